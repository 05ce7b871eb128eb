/*
 * RecyclerView whose onMeasure drops the height constraint from its parent and measures with at
 * most 525 pixels of height; each constructor also keeps the given Context.
 */
package com.welmevia.android.pos.views;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class CustomRecyclerView extends RecyclerView {
    private Context context;
    public CustomRecyclerView(Context context) {
        super(context);
        this.context = context;
    }

    public CustomRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public CustomRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }


    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {

        // Example: a parent spec of EXACTLY 800 becomes AT_MOST 525, so the view is no taller than
        // 525 pixels and may measure smaller.
        heightSpec = View.MeasureSpec.makeMeasureSpec(525,
                View.MeasureSpec.AT_MOST);

        super.onMeasure(widthSpec, heightSpec);
    }

}
