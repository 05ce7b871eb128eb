package com.welmevia.android.pos.util;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.welmevia.android.pos.R;

/**
 * Utility class related to tabs.
 */
public class TabUtil {
    /**
     * Returns a custom tab view showing the given title.
     *
     * @param context context used for inflating
     * @param title   string resource id of the title
     * @return the inflated tab view
     */
    public static View renderTabView(Context context, int title) {
        // Inflate the custom view from the XML layout.
        FrameLayout layout = (FrameLayout) LayoutInflater.from(context).inflate(
                R.layout.tab_with_badge_view, null
        );
        // With a null parent, inflate drops the root's XML layout params, so params are set here
        // so the view fills the tab.
        layout.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));
        // Set the tab text.
        ((TextView) layout.findViewById(R.id.tab_text)).setText(title);
        // Return container that holds text and the badge view.
        return layout;
    }

    /**
     * Returns a custom tab view showing the given title.
     *
     * @param context context used for inflating
     * @param title   the title text
     * @return the inflated tab view
     */
    public static View renderTabView(Context context, String title) {
        // Inflate the custom view from the XML layout.
        FrameLayout layout = (FrameLayout) LayoutInflater.from(context).inflate(
                R.layout.tab_with_badge_view, null
        );
        // Same as above: the null parent means the params must be set here.
        layout.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));
        // Set the tab text.
        ((TextView) layout.findViewById(R.id.tab_text)).setText(title);
        // Return container that holds text and the badge view.
        return layout;
    }
    /**
     * Returns a custom tab view showing the given title and badge.
     *
     * @param context    context used for inflating
     * @param title      string resource id of the title
     * @param badgeCount number shown in the badge
     * @return the inflated tab view
     */
    public static View renderTabView(Context context, int title, int badgeCount) {
        // title is a string resource id. setText(int) looks it up, so a plain number that is not a
        // resource throws Resources.NotFoundException.
        int tabTitleId = title;

        // Inflate the custom view from the XML layout.
        FrameLayout layout = (FrameLayout) LayoutInflater.from(context).inflate(
                R.layout.tab_with_badge_view2, null
        );

        // Params are needed here too, because inflating with a null parent dropped them.
        layout.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));

        // Set the tab text.
        ((TextView) layout.findViewById(R.id.tab_text)).setText(tabTitleId);
        // Update the badge.
        updateTabBadge((TextView) layout.findViewById(R.id.tab_badge), badgeCount);
        // Return container that holds text and the badge view.
        return layout;
    }

    /**
     * Returns a custom tab view showing the given title and badge.
     *
     * @param context    context used for inflating
     * @param title      the title text
     * @param badgeCount number shown in the badge
     * @return the inflated tab view
     */
    public static View renderTabView(Context context, String title, int badgeCount) {
        // Inflate the custom view from the XML layout.
        FrameLayout layout = (FrameLayout) LayoutInflater.from(context).inflate(
                R.layout.tab_with_badge_view2, null
        );
        // Set for the same reason: no parent was given when inflating.
        layout.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));
        // Set the tab text.
        ((TextView) layout.findViewById(R.id.tab_text)).setText(title);
        // Update the badge.
        updateTabBadge((TextView) layout.findViewById(R.id.tab_badge), badgeCount);
        // Return container that holds text and the badge view.
        return layout;
    }

    /**
     * Accesses the tab's badge view.
     *
     * @param tab        The tab whose custom view holds the badge
     * @param badgeCount The number of items to update the badge with
     */
    public static void updateTabBadge(TabLayout.Tab tab, int badgeCount) {
        // The tab must have a custom view that contains R.id.tab_badge. Otherwise a
        // NullPointerException is thrown here.
        TextView badge = (TextView) tab.getCustomView().findViewById(R.id.tab_badge);
        updateTabBadge(badge, badgeCount);
    }

    /**
     * Shows the count in the badge, or hides the badge when the count is not positive.
     *
     * @param badge      The badge view
     * @param badgeCount The number of items to update the badge with
     */
    private static void updateTabBadge(TextView badge, int badgeCount) {

        // Zero and negative counts hide the badge. GONE, unlike INVISIBLE, also frees its space.
        if (badgeCount > 0) {
            // Update the badge.
            badge.setVisibility(View.VISIBLE);
            // The count is converted to text so that setText(int) does not treat it as a resource
            // id.
            badge.setText(Integer.toString(badgeCount));
        } else {
            badge.setVisibility(View.GONE);
        }

    }
}
