// Stand-in for AndroidSwipeLayout's SwipeLayout (com.daimajia.swipe): a row whose last child (the
// surface) slides sideways to reveal the bottom view of the edge it is dragged from. The bottom
// views come from addDrag, or else from their layout_gravity (left or start means the left edge,
// anything else the right). No fling or settle animation: a release opens the row when it was
// dragged past half of the bottom view, and closes it otherwise. A tap closes an open row; on a
// closed row it is the row's click.
package com.daimajia.swipe;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class SwipeLayout extends FrameLayout {

    public enum DragEdge {
        Left, Right
    }

    public interface SwipeListener {
        void onStartOpen(SwipeLayout layout);

        void onOpen(SwipeLayout layout);

        void onStartClose(SwipeLayout layout);

        void onClose(SwipeLayout layout);

        void onUpdate(SwipeLayout layout, int leftOffset, int topOffset);

        void onHandRelease(SwipeLayout layout, float xvel, float yvel);
    }

    private enum Status {
        CLOSE, MIDDLE, OPEN
    }

    private final Map<DragEdge, View> dragViews = new EnumMap<>(DragEdge.class);
    private final List<SwipeListener> listeners = new ArrayList<>();
    private final int touchSlop;
    private boolean swipeEnabled = true;
    private Status status = Status.CLOSE;
    private DragEdge openEdge;
    private float offset;
    private float downX;
    private float downY;
    private float startOffset;
    private boolean dragging;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void addDrag(DragEdge edge, View child) {
        dragViews.put(edge, child);
        applyOffset();
    }

    public void addSwipeListener(SwipeListener listener) {
        listeners.add(listener);
    }

    public void removeSwipeListener(SwipeListener listener) {
        listeners.remove(listener);
    }

    public void setSwipeEnabled(boolean enabled) {
        swipeEnabled = enabled;
    }

    public void close() {
        close(true);
    }

    /** Closes at once; there is no smooth slide in this stand-in. */
    public void close(boolean smooth) {
        if (status == Status.CLOSE) {
            moveSurface(0f);
            return;
        }
        if (status == Status.OPEN) {
            for (SwipeListener l : new ArrayList<>(listeners)) {
                l.onStartClose(this);
            }
        }
        moveSurface(0f);
        status = Status.CLOSE;
        openEdge = null;
        for (SwipeListener l : new ArrayList<>(listeners)) {
            l.onClose(this);
        }
    }

    public void open(DragEdge edge) {
        View bottom = getBottomView(edge);
        if (bottom == null) {
            return;
        }
        if (status == Status.CLOSE) {
            for (SwipeListener l : new ArrayList<>(listeners)) {
                l.onStartOpen(this);
            }
        }
        openEdge = edge;
        moveSurface(edge == DragEdge.Left ? bottom.getWidth() : -bottom.getWidth());
        status = Status.OPEN;
        for (SwipeListener l : new ArrayList<>(listeners)) {
            l.onOpen(this);
        }
    }

    /** The edge whose bottom view is showing, or null while the row is closed. */
    public DragEdge getOpenEdge() {
        return openEdge;
    }

    /** Puts the row open or closed without telling the listeners, as a recycled row is rebound. */
    public void setOpenSilently(DragEdge edge) {
        View bottom = edge == null ? null : getBottomView(edge);
        if (bottom == null) {
            status = Status.CLOSE;
            openEdge = null;
            moveSurface(0f);
        } else {
            status = Status.OPEN;
            openEdge = edge;
            moveSurface(edge == DragEdge.Left ? bottom.getWidth() : -bottom.getWidth());
        }
    }

    private View getSurfaceView() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    private View getBottomView(DragEdge edge) {
        View view = dragViews.get(edge);
        if (view != null) {
            return view;
        }
        for (int i = 0; i < getChildCount() - 1; i++) {
            View child = getChildAt(i);
            if (dragViews.containsValue(child)) {
                continue;
            }
            int gravity = ((LayoutParams) child.getLayoutParams()).gravity;
            int horizontal = Gravity.getAbsoluteGravity(gravity, getLayoutDirection())
                    & Gravity.HORIZONTAL_GRAVITY_MASK;
            boolean left = gravity != -1 && horizontal == Gravity.LEFT;
            if (left == (edge == DragEdge.Left)) {
                return child;
            }
        }
        return null;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View leftView = getBottomView(DragEdge.Left);
        if (leftView != null) {
            leftView.layout(getPaddingLeft(), leftView.getTop(),
                    getPaddingLeft() + leftView.getMeasuredWidth(), leftView.getBottom());
        }
        View rightView = getBottomView(DragEdge.Right);
        if (rightView != null) {
            int r = right - left - getPaddingRight();
            rightView.layout(r - rightView.getMeasuredWidth(), rightView.getTop(), r, rightView.getBottom());
        }
        if (status == Status.OPEN) {
            setOpenSilently(openEdge);
        } else {
            applyOffset();
        }
    }

    private void moveSurface(float newOffset) {
        offset = newOffset;
        applyOffset();
        View surface = getSurfaceView();
        if (surface != null) {
            for (SwipeListener l : new ArrayList<>(listeners)) {
                l.onUpdate(this, surface.getLeft() + (int) offset, surface.getTop());
            }
        }
    }

    private void applyOffset() {
        View surface = getSurfaceView();
        if (surface == null) {
            return;
        }
        surface.setTranslationX(offset);
        View leftView = getBottomView(DragEdge.Left);
        View rightView = getBottomView(DragEdge.Right);
        if (leftView != null && leftView != surface) {
            leftView.setVisibility(offset > 0 ? VISIBLE : INVISIBLE);
        }
        if (rightView != null && rightView != surface) {
            rightView.setVisibility(offset < 0 ? VISIBLE : INVISIBLE);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!swipeEnabled) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                startOffset = offset;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                    dragging = true;
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!swipeEnabled) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                startOffset = offset;
                dragging = false;
                super.onTouchEvent(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                if (!dragging && Math.abs(dx) > touchSlop) {
                    dragging = true;
                    cancelPress(ev);
                }
                if (dragging) {
                    drag(startOffset + dx);
                } else {
                    super.onTouchEvent(ev);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    release();
                } else if (status == Status.OPEN) {
                    cancelPress(ev);
                    close();
                } else if (isClickable()) {
                    super.onTouchEvent(ev);
                } else {
                    cancelPress(ev);
                    clickItem();
                }
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    release();
                }
                dragging = false;
                super.onTouchEvent(ev);
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    private void cancelPress(MotionEvent ev) {
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.onTouchEvent(cancel);
        cancel.recycle();
    }

    private void drag(float wanted) {
        View leftView = getBottomView(DragEdge.Left);
        View rightView = getBottomView(DragEdge.Right);
        float max = leftView == null ? 0f : leftView.getWidth();
        float min = rightView == null ? 0f : -rightView.getWidth();
        float next = Math.max(min, Math.min(max, wanted));
        if (next == offset) {
            return;
        }
        if (status != Status.MIDDLE) {
            for (SwipeListener l : new ArrayList<>(listeners)) {
                if (status == Status.CLOSE) {
                    l.onStartOpen(this);
                } else {
                    l.onStartClose(this);
                }
            }
            status = Status.MIDDLE;
        }
        moveSurface(next);
    }

    private void release() {
        for (SwipeListener l : new ArrayList<>(listeners)) {
            l.onHandRelease(this, 0f, 0f);
        }
        DragEdge edge = offset > 0 ? DragEdge.Left : DragEdge.Right;
        View bottom = offset == 0 ? null : getBottomView(edge);
        if (bottom != null && Math.abs(offset) > bottom.getWidth() / 2f) {
            status = Status.MIDDLE;
            open(edge);
        } else {
            close();
        }
    }

    /**
     * A tap on a closed row that is not clickable itself goes to the row's own click listener: the
     * nearest enclosing view with one, up to the list item.
     */
    private void clickItem() {
        ViewParent parent = getParent();
        while (parent instanceof View) {
            View view = (View) parent;
            if (view.hasOnClickListeners()) {
                view.performClick();
                return;
            }
            ViewParent next = view.getParent();
            if (next instanceof RecyclerView || next instanceof AdapterView) {
                return;
            }
            parent = next;
        }
    }
}
