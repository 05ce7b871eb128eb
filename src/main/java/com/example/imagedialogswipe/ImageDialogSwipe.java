/*
 * Shows a list of images, given as byte arrays, in a square dialog sized to 90 percent of the
 * screen width, and pages through them with a ViewPager backed by ImagePagerAdapter. The left and
 * right arrow buttons move the pager one page at a time. decideArrowVisibility hides whichever
 * arrow would point past the first or last page. A tap on the pager hides both arrows, or shows
 * them again for the current position, and every page change recomputes them. setCurrentPos must
 * be called before onCreateView, because that is where the stored position is applied to the
 * pager.
 */
package com.example.imagedialogswipe;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.welmevia.android.pos.R;

import java.util.List;

@SuppressLint("ValidFragment")
public class ImageDialogSwipe extends DialogFragment implements View.OnTouchListener,ViewPager.OnPageChangeListener {

    Handler handler = new Handler();
    private List<byte[]> imagelist;
    private View mainLayoutView;
    private ViewPager viewPager;
    private ImageButton leftNavBtn,rightNavBtn;
    /**
     * Page index shown when the view is created; the arrow handlers also overwrite it with the
     * pager's current item before stepping.
     */
    private int currentPos;
    private Dialog mDialog;
    private Context context;

    @SuppressLint("ValidFragment")
    public ImageDialogSwipe(List<byte[]> images){
        imagelist = images;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dlg = super.onCreateDialog(savedInstanceState);
        dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The square side is 90 percent of the display width, truncated to int; a 1080 pixel wide
        // display gives 972 by 972.
        int wh = (int) (((double) getResources().getDisplayMetrics().widthPixels) * 0.9d);
        dlg.getWindow().setLayout(wh, wh);
        mDialog = dlg;
        return dlg;
    }

    @Override
    public Dialog getDialog() {
        return mDialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        int wh = (int) (((double) getResources().getDisplayMetrics().widthPixels) * 0.9d);
        getDialog().getWindow().setLayout(wh, wh);
        context = getContext();
        mainLayoutView = inflater.inflate(R.layout.dialog_layout, null);
        viewPager = (ViewPager) mainLayoutView.findViewById(R.id.viewpager);
        ImagePagerAdapter adapter = new ImagePagerAdapter(getContext(),imagelist);
        viewPager.setAdapter(adapter);
        // The pager gets the same square size as the window, so each page fills the dialog.
        viewPager.setLayoutParams(new FrameLayout.LayoutParams(wh,wh));

        leftNavBtn = (ImageButton) mainLayoutView.findViewById(R.id.left);
        rightNavBtn = (ImageButton) mainLayoutView.findViewById(R.id.right);
        // Applies the position given through setCurrentPos; if none was given it stays 0, the
        // first image.
        viewPager.setCurrentItem(currentPos);
        viewPager.setOnTouchListener(this);
        leftNavBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the pager's item first because a swipe changes the page without updating
                // currentPos.
                currentPos = viewPager.getCurrentItem();
                if (currentPos > 0) {
                    viewPager.setCurrentItem(--currentPos);
                }
            }
        });
        rightNavBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentPos = viewPager.getCurrentItem();
                if (currentPos < imagelist.size() - 1 ){
                    viewPager.setCurrentItem(++currentPos);
                }

            }
        });
        viewPager.addOnPageChangeListener(this);
        // Sets the starting arrow state for the initial page; it has to run after both buttons
        // have been found.
        decideArrowVisibility();
        return mainLayoutView;

    }

    public void setCurrentPos(int currentPos) {
        // Rejects positions at or past the end of the list; imagelist is already set by the
        // constructor.
        if (currentPos >= imagelist.size())
            throw new ArrayIndexOutOfBoundsException("Current Position can't be greater than Array Size!!");
        this.currentPos = currentPos;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // If either arrow is showing, a press on the pager hides both; otherwise it brings
            // them back according to the current page.
            if (leftNavBtn.getVisibility() == View.VISIBLE || rightNavBtn.getVisibility() == View.VISIBLE) {
                rightNavBtn.setVisibility(View.GONE);
                leftNavBtn.setVisibility(View.GONE);
            } else {
                decideArrowVisibility();
            }
        }
        // Returning false leaves the event to the pager, so swiping still works.
        return false;
    }

    /**
     * First page hides the left arrow, last page hides the right, and any middle page shows both.
     */
    private void decideArrowVisibility() {
        leftNavBtn.setVisibility(viewPager.getCurrentItem() == 0 ? View.GONE : View.VISIBLE);
        rightNavBtn.setVisibility(viewPager.getCurrentItem() == imagelist.size() - 1 ? View.GONE : View.VISIBLE);

    }

    @Override
    public void onPageSelected(int position) {
        // Runs after a swipe or an arrow click lands on a page, so the arrows reappear even if a
        // tap had hidden them.
        decideArrowVisibility();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

    @Override
    public void onPageScrollStateChanged(int state) {}
}
