/*
 * Shows each theme with its preview image and name, checking the row whose id matches
 * currentTheme. currentTheme starts null, and equalsIgnoreCase(null) is false, so no row is
 * checked until setCurrentTheme is called. A tap makes the tapped theme current, which rebinds all
 * rows, and only then calls the listener with the view and position.
 */
package com.welmevia.android.pos.adapters.rvadapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.welmevia.android.pos.R;
import com.welmevia.android.pos.database.ThemeObj;
import com.welmevia.android.pos.util.POSUtil;

import java.util.List;

/**
 * Lists the themes with their colour circle and name. The current theme, matched by its
 * themeNameID ignoring case, has its radio button checked; a tapped row becomes the checked one.
 */
public class RVAdapterForTheme extends RecyclerView.Adapter<RVAdapterForTheme.ThemeViewHolder> {

    private List<ThemeObj> themeObjList;
    /**
     * Compared ignoring case, so ids that differ only in letter case count as the same theme.
     */
    private String currentTheme;
    private OnItemClickListener mItemClickListener;

    public RVAdapterForTheme(List<ThemeObj> themeObjList) {
        this.themeObjList = themeObjList;
    }

    @Override
    public ThemeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.theme_item_view, parent, false);
        return new ThemeViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ThemeViewHolder holder, final int position) {
        // Final so the click listener below captures the theme of this binding.
        final ThemeObj themeObj = themeObjList.get(position);
        holder.imageView.setImageResource(themeObj.getImageResource());
        holder.nameTextView.setText(themeObj.getThemeName());
        holder.rb.setChecked(themeObj.getThemeNameID().equalsIgnoreCase(currentTheme));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Updating the check before the callback means the listener already sees the new
                // row checked.
                setCurrentTheme(themeObj.getThemeNameID());
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(view, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return themeObjList.size();
    }

    public void setCurrentTheme(String currentTheme) {
        this.currentTheme = currentTheme;
        // Rebinds every row, since both the old and the new checked row must redraw their radio
        // buttons.
        notifyDataSetChanged();
    }

    public void setmItemClickListener(OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public class ThemeViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView nameTextView;
        RadioButton rb;

        public ThemeViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.theme_color_image_view);
            nameTextView = (TextView) itemView.findViewById(R.id.theme_name_text_view);
            // The adapter keeps no Context, so the typeface comes from the row view's own context.
            nameTextView.setTypeface(POSUtil.getTypeFace(itemView.getContext()));
            rb = (RadioButton) itemView.findViewById(R.id.rb);
        }
    }
}
