/*
 * Supplies one pager page per ThemeObj, each an inflated image view showing that theme's image
 * resource. Each page view is itself the key that instantiateItem returns. isViewFromObject
 * matches that key by identity, and destroyItem removes it from the container.
 */
package com.welmevia.android.pos.adapters.autocompleteadapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welmevia.android.pos.R;
import com.welmevia.android.pos.database.ThemeObj;

import java.util.List;

public class ThemePagerAdapter extends PagerAdapter {

    Context mContext;
    LayoutInflater mLayoutInflater;
    private List<ThemeObj> themeObjList;

    public ThemePagerAdapter(Context context, @NonNull List<ThemeObj> themeObjList) {

        this.mContext = context;

        this.mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        this.themeObjList = themeObjList;
    }

    @Override
    public int getCount() {
        return themeObjList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // Inflated with attachToRoot false and added by hand below, so the same view can be
        // returned as the page key.
        View itemView = mLayoutInflater.inflate(R.layout.theme_image_view, container, false);


        ImageView themeImageView = (ImageView) itemView.findViewById(R.id.imageView);
        themeImageView.setImageResource(themeObjList.get(position).getImageResource());

        container.addView(itemView);

        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast needs the root of theme_image_view to be a LinearLayout; any other root throws
        // ClassCastException here.
        container.removeView((LinearLayout) object);
    }
}
