/*
 * Backs a pager with one page per byte array: getCount sizes the pager from the list,
 * instantiateItem builds an ImageView for a position, attaches it to the container and returns it,
 * and destroyItem detaches that same view. Because the returned key object is the page view
 * itself, isViewFromObject can match pages by identity.
 */
package com.example.imagedialogswipe;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * One page per image, each decoded from its raw bytes and shown whole in the middle of the page.
 */
public class ImagePagerAdapter extends PagerAdapter {

    private final Context context;
    private final List<byte[]> images;

    public ImagePagerAdapter(Context context, List<byte[]> images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages, so instantiateItem is never asked to read from it.
        return images == null ? 0 : images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity is enough because instantiateItem returns the very view it added to the
        // container.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        byte[] image = images.get(position);
        // A null entry leaves a blank page; bytes that BitmapFactory cannot decode give a null
        // bitmap and so a blank page too.
        if (image != null) {
            imageView.setImageBitmap(BitmapFactory.decodeByteArray(image, 0, image.length));
        }
        container.addView(imageView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the ImageView that instantiateItem returned for this position.
        container.removeView((View) object);
    }
}
