package com.welmevia.android.pos.views.BlurNavigationDrawer;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Drawer toggle that blurs the screen content behind an opening drawer. On the first slide the
 * content view is drawn into a bitmap shrunk by the down-scale factor, box-blurred with the radius,
 * and laid over the content; its opacity follows the slide offset. Closing the drawer removes it.
 */
public class BlurActionBarDrawerToggle extends ActionBarDrawerToggle {

    private final Activity activity;
    private final DrawerLayout drawerLayout;
    private int radius = 10;
    private float downScaleFactor = 4.0f;
    private ImageView blurredImageView;

    public BlurActionBarDrawerToggle(Activity activity, DrawerLayout drawerLayout,
                                     int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        super(activity, drawerLayout, openDrawerContentDescRes, closeDrawerContentDescRes);
        this.activity = activity;
        this.drawerLayout = drawerLayout;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setDownScaleFactor(float downScaleFactor) {
        this.downScaleFactor = downScaleFactor;
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
        super.onDrawerSlide(drawerView, slideOffset);
        if (slideOffset == 0f) {
            clearBlurImage();
        } else {
            if (blurredImageView == null) {
                createBlurImage();
            }
            if (blurredImageView != null) {
                blurredImageView.setAlpha(slideOffset);
            }
        }
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        super.onDrawerClosed(drawerView);
        clearBlurImage();
    }

    private void createBlurImage() {
        View content = findContentView();
        if (content == null) {
            return;
        }
        int width = (int) (content.getWidth() / downScaleFactor);
        int height = (int) (content.getHeight() / downScaleFactor);
        if (width <= 0 || height <= 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.scale(1f / downScaleFactor, 1f / downScaleFactor);
        content.draw(canvas);
        boxBlur(bitmap, radius);

        blurredImageView = new ImageView(activity);
        blurredImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        blurredImageView.setImageBitmap(bitmap);
        blurredImageView.setClickable(false);
        // Right after the content, so the drawer is still drawn above the blur.
        drawerLayout.addView(blurredImageView, drawerLayout.indexOfChild(content) + 1,
                new DrawerLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void clearBlurImage() {
        if (blurredImageView != null) {
            drawerLayout.removeView(blurredImageView);
            blurredImageView = null;
        }
    }

    /**
     * The content is the child without a drawer gravity.
     */
    private View findContentView() {
        for (int i = 0; i < drawerLayout.getChildCount(); i++) {
            View child = drawerLayout.getChildAt(i);
            if (((DrawerLayout.LayoutParams) child.getLayoutParams()).gravity == Gravity.NO_GRAVITY) {
                return child;
            }
        }
        return null;
    }

    /**
     * Averages each pixel with its neighbours up to radius away, first along rows, then along
     * columns, using running sums per channel.
     */
    private static void boxBlur(Bitmap bitmap, int radius) {
        if (radius < 1) {
            return;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        int[] out = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        blurPass(pixels, out, w, h, radius, 1, w);
        blurPass(out, pixels, h, w, radius, w, 1);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
    }

    /**
     * Blurs lines of length len; step is the distance between neighbours in a line and lineStep
     * the distance between the starts of lines.
     */
    private static void blurPass(int[] in, int[] out, int len, int lines, int radius, int step, int lineStep) {
        for (int line = 0; line < lines; line++) {
            int start = line * lineStep;
            long a = 0, r = 0, g = 0, b = 0;
            int count = 0;
            for (int i = 0; i <= Math.min(radius, len - 1); i++) {
                int p = in[start + i * step];
                a += p >>> 24; r += (p >> 16) & 0xff; g += (p >> 8) & 0xff; b += p & 0xff;
                count++;
            }
            for (int i = 0; i < len; i++) {
                out[start + i * step] = (int) (a / count) << 24 | (int) (r / count) << 16
                        | (int) (g / count) << 8 | (int) (b / count);
                int add = i + radius + 1;
                if (add < len) {
                    int p = in[start + add * step];
                    a += p >>> 24; r += (p >> 16) & 0xff; g += (p >> 8) & 0xff; b += p & 0xff;
                    count++;
                }
                int remove = i - radius;
                if (remove >= 0) {
                    int p = in[start + remove * step];
                    a -= p >>> 24; r -= (p >> 16) & 0xff; g -= (p >> 8) & 0xff; b -= p & 0xff;
                    count--;
                }
            }
        }
    }
}
