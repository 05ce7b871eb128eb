/*
 * Shows a stock item's stored images as pages of a ViewPager, one page per StockImage.
 * instantiateItem inflates a page, decodes that image's bytes into a bitmap through POSUtil, makes
 * the image square to the container width, and adds the page to the container. destroyItem removes
 * the page again. The page view itself serves as the key object, so isViewFromObject compares by
 * identity.
 */
package com.welmevia.android.pos.adapters.autocompleteadapter;

import android.content.Context;
import android.graphics.Point;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welmevia.android.pos.R;
import com.welmevia.android.pos.database.model.StockImage;
import com.welmevia.android.pos.util.POSUtil;

import java.util.List;

public class StockImagePagerAdapter extends PagerAdapter {
    Context mContext;
    LayoutInflater mLayoutInflater;
    private List<StockImage> stockImageList;

    public StockImagePagerAdapter(Context context, @NonNull List<StockImage> stockImageList) {
        mContext = context;
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The list is kept as given. getCount follows its size, so the pager only sees changes
        // after notifyDataSetChanged.
        this.stockImageList = stockImageList;
    }

    @Override
    public int getCount() {
        return stockImageList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View itemView = mLayoutInflater.inflate(R.layout.theme_image_view, container, false);

        ImageView imageView = (ImageView) itemView.findViewById(R.id.imageView);
        // The bitmap is decoded again each time the page is instantiated.
        imageView.setImageBitmap(POSUtil.getBitmapFromByteArray(stockImageList.get(position).getImage()));
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        Point p = new Point();
        // Container width is used for both sides, giving a square page. FIT_XY stretches the
        // bitmap to fill it. The image sits in the page layout's LinearLayout, hence its params.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(container.getWidth(), container.getWidth());
        // If the container has not been laid out yet, its width is 0 and the image gets no size.
        imageView.setLayoutParams(layoutParams);

        container.addView(itemView);

        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the page view that instantiateItem returned for this position.
        container.removeView((View) object);
    }
}
