package com.welmevia.android.pos.interfaces;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Paging scroll listener for the lists. onScrollUp and onScrollDown report the scroll direction.
 * onLoadMore fires once when a downward scroll shows the last row; it fires again only after the
 * list has grown, so a page that is still loading is not asked for twice. A list that shrinks (a
 * new filter or search) starts over.
 */
public abstract class RecyclerViewScrollListener extends RecyclerView.OnScrollListener {

    private int previousTotal = 0;
    private boolean loading = false;

    public abstract void onScrollUp();

    public abstract void onScrollDown();

    public abstract void onLoadMore();

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (dy > 0) {
            onScrollDown();
        } else if (dy < 0) {
            onScrollUp();
        }

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        int totalItemCount = layoutManager.getItemCount();
        if (totalItemCount < previousTotal) {
            previousTotal = totalItemCount;
            loading = false;
        } else if (loading && totalItemCount > previousTotal) {
            previousTotal = totalItemCount;
            loading = false;
        }

        if (!loading && dy > 0 && totalItemCount > 0
                && lastVisibleItemPosition(layoutManager) >= totalItemCount - 1) {
            previousTotal = totalItemCount;
            loading = true;
            onLoadMore();
        }
    }

    private static int lastVisibleItemPosition(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        }
        View lastChild = layoutManager.getChildAt(layoutManager.getChildCount() - 1);
        return lastChild == null ? RecyclerView.NO_POSITION : layoutManager.getPosition(lastChild);
    }
}
