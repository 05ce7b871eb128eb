/*
 * Lets the user choose between the "ahead" and "keyword" search methods and saves the choice
 * through POSUtil. The isAhead and isKeyWord flags start from the stored settings. The radio
 * listener keeps them mutually exclusive, and the save menu item reads them. The listener is
 * attached before the buttons are checked from stored settings, so those initial setChecked calls
 * also run it and align the flags with the group.
 */
package com.welmevia.android.pos.fragments.settingfragment;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.welmevia.android.pos.R;
import com.welmevia.android.pos.util.POSUtil;
import com.welmevia.android.pos.views.FusionToast;

public class SearchMethodSettingFragment extends Fragment {

    private View mainLayoutView;
    private Context context;

    private RadioGroup rdRadioGroup;
    private RadioButton s_ahead, s_keyword;

    /**
     * Once a button has been checked, the listener keeps at most one of these flags true.
     */
    private boolean isAhead;
    private boolean isKeyWord;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mainLayoutView = inflater.inflate(R.layout.search_method_setting, null);
        context = getContext();
        setHasOptionsMenu(true);

        // These values are provisional; checking a button below runs the listener, which
        // overwrites them.
        isAhead = POSUtil.isAheadMethod(getContext());
        isKeyWord = POSUtil.isKeyWordMethod(getContext());

        rdRadioGroup = (RadioGroup) mainLayoutView.findViewById(R.id.rd_group);
        s_ahead = (RadioButton) mainLayoutView.findViewById(R.id.ahead_rd);
        s_keyword = (RadioButton) mainLayoutView.findViewById(R.id.keyword_rd);

        TypedArray ta = context.getTheme().obtainStyledAttributes(new int[]{R.attr.search_method_setting});
        String text = ta.getString(0);
        ta.recycle();
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(text);

        rdRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // A checkedId matching neither button, such as -1 when the group is cleared,
                // leaves both flags unchanged.
                if (s_ahead.getId() == checkedId) {
                    isAhead = true;
                    isKeyWord = false;
                } else if (s_keyword.getId() == checkedId) {
                    isKeyWord = true;
                    isAhead = false;
                }
            }
        });

        // If both methods are stored as set, keyword is checked last, so the group unchecks ahead
        // and the listener leaves only isKeyWord true.
        if (POSUtil.isAheadMethod(context)) {
            s_ahead.setChecked(true);
        } else {
            s_ahead.setChecked(false);
        }

        if (POSUtil.isKeyWordMethod(context)) {
            s_keyword.setChecked(true);
        } else {
            s_keyword.setChecked(false);
        }

        return mainLayoutView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.save) {
            // Whichever flag is true decides the stored method; if neither button was ever
            // checked, neither flag is true and nothing is written.
            if (isAhead) {
                POSUtil.setSearchMethod(getContext(), "ahead");
            }
            if (isKeyWord) {
                POSUtil.setSearchMethod(getContext(), "keyword");

            }

            // The success toast shows whenever save is tapped, including when nothing was written.
            FusionToast.toast(getContext(), FusionToast.TOAST_TYPE.SUCCESS);
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The stock_from menu supplies the item with id R.id.save handled above.
        getActivity().getMenuInflater().inflate(R.menu.stock_from, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }
}
