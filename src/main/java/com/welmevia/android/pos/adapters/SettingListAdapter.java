/*
 * Shows a list of settings followed by one extra row that holds a language switch. getItemCount
 * reports the settings plus one, and getItemViewType returns LANGUAGE_VIEW for the position equal
 * to the list size. onCreateViewHolder therefore inflates the language layout for that row and the
 * setting layout for all others. Clicks on setting rows reach an optional ClickListener by
 * position, while the switch forwards its changes to a LanguageViewOnCheckChangeListener. The
 * holder of the row named Theme is remembered so that its clickability can be changed later.
 */
package com.welmevia.android.pos.adapters;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welmevia.android.pos.R;
import com.welmevia.android.pos.database.model.SettingList;
import com.welmevia.android.pos.util.POSUtil;
import com.welmevia.android.pos.util.ThemeUtil;

import java.util.ArrayList;

public class SettingListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<SettingList> settingLists;
    /**
     * Must differ from 0, the view type returned by super.getItemViewType; every other viewType
     * produces a setting row.
     */
    private final int LANGUAGE_VIEW = 1;
    private ClickListener clickListener;
    /**
     * Set while binding the row whose name equals Theme, ignoring case; it stays null until that
     * row has been bound.
     */
    private ViewHolder themeSettingViewHolder;
    private LanguageViewOnCheckChangeListener languageViewOnCheckChangeListener;

    public SettingListAdapter(ArrayList<SettingList> settingLists) {
        this.settingLists = settingLists;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (LANGUAGE_VIEW == viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.language, parent, false);
            return new LanguageViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.setting_item_view, parent, false);
            return new ViewHolder(v);
        }

    }

    /**
     * For the language row, the method reference is taken at bind time.
     * setLanguageViewOnCheckChangeListener must therefore be called before that row binds, or
     * taking the reference throws NullPointerException.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof ViewHolder) {
            ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.txt.setText(settingLists.get(position).getSettingName());
            viewHolder.photo.setImageDrawable(settingLists.get(position).getSettingImage());
            // The description view shows only a hint, the no_description string that the holder
            // read from the theme.
            viewHolder.descriptionTextView.setHint(viewHolder.nodes);
            // getSettingName() must not be null here, or equalsIgnoreCase throws. Because holders
            // are recycled, this field points to whichever holder last bound the Theme row.
            if (settingLists.get(position).getSettingName().equalsIgnoreCase("Theme")) {
                themeSettingViewHolder = viewHolder;
            }

            // The lambda reports the position captured at bind time; with no listener set, a click
            // does nothing.
            holder.itemView.setOnClickListener(view -> {
                if (clickListener != null)
                    clickListener.onClick(position);

            });
        } else if (holder instanceof LanguageViewHolder) {
            ((LanguageViewHolder) holder).languageSwitch.setOnCheckedChangeListener(languageViewOnCheckChangeListener::onCheckedChanged);

        }

    }

    public ClickListener getClickListener() {
        return clickListener;
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public ArrayList<SettingList> getSettingLists() {
        return settingLists;
    }

    /**
     * Replaces only the list, so the language row moves to the new size. The caller must notify
     * the RecyclerView.
     */
    public void setSettingLists(ArrayList<SettingList> settingLists) {
        this.settingLists = settingLists;
    }

    @Override
    public int getItemViewType(int position) {
        // the extra row after the settings is the language switch
        if (position == settingLists.size())
            return LANGUAGE_VIEW;
        else
            return super.getItemViewType(position);
    }

    /**
     * Throws NullPointerException if no Theme row has been bound yet, because
     * themeSettingViewHolder is then still null.
     */
    public void setClickableTheme(boolean clickable) {
        themeSettingViewHolder.itemView.setClickable(clickable);
    }

    @Override
    public int getItemCount() {
        // For example, with 5 settings this returns 6: positions 0 to 4 are settings and position
        // 5 is the language switch.
        return settingLists.size() + 1;
    }

    public void setLanguageViewOnCheckChangeListener(LanguageViewOnCheckChangeListener languageViewOnCheckChangeListener) {
        this.languageViewOnCheckChangeListener = languageViewOnCheckChangeListener;
    }

    public interface ClickListener {
        void onClick(int pos);
    }

    public interface LanguageViewOnCheckChangeListener {
        void onCheckedChanged(CompoundButton buttonView, boolean isChecked);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.setting_name)
        TextView txt;
        @BindView(R.id.setting_photo)
        ImageView photo;
        @BindView(R.id.setting_description)
        TextView descriptionTextView;
        private String nodes;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Read once per holder from the current theme, so a row keeps the hint of the theme
            // that was active when it was created.
            nodes = ThemeUtil.getString(itemView.getContext(), R.attr.no_description);

        }
    }

    public static class LanguageViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.language_switch)
        SwitchCompat languageSwitch;

        LanguageViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // The switch starts unchecked for Myanmar and checked otherwise. It is set in the
            // constructor, before onBindViewHolder attaches the listener, so this initial state
            // does not fire the listener.
            if (POSUtil.isMyanmarLanguage(view.getContext()))
                languageSwitch.setChecked(false);
            else
                languageSwitch.setChecked(true);
        }
    }

}
