/*
 * Shows every stored discount as one text line in a ListView. Taps and the add button open
 * DetailActivity's add/edit-discount screen, and a long press opens a shared delete dialog. Each
 * load rebuilds the discountList field and sets a new adapter built from that same list. Because
 * both listeners index discountList by ListView position, rows and positions stay matched. Loading
 * happens in onResume and after each confirmed delete, so the list stays empty until the fragment
 * first resumes.
 */
package com.welmevia.android.pos.fragments.settingfragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.welmevia.android.pos.R;
import com.welmevia.android.pos.activities.DetailActivity;
import com.welmevia.android.pos.database.business.SettingManager;
import com.welmevia.android.pos.database.model.Discount;
import com.welmevia.android.pos.util.ThemeUtil;
import com.welmevia.android.pos.views.FusionToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the discounts. Tapping a row opens it in AddEdiDiscountFragment, the add button opens an
 * empty form, and a long press asks before deleting.
 */
public class DiscountSetupFragment extends Fragment {

    private View mainLayoutView;
    private Context context;
    private ListView discountListView;
    private FloatingActionButton addNewDiscountFab;
    private SettingManager settingManager;
    private List<Discount> discountList;
    private MaterialDialog deleteAlertDialog;
    /**
     * ListView position of the row chosen for deletion. The long-press handler sets it before
     * showing the dialog, and the confirm button reads it.
     */
    private int deletepos;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mainLayoutView = inflater.inflate(R.layout.setting_item_list, null);
        context = getContext();
        settingManager = new SettingManager(context);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(ThemeUtil.getString(context, R.attr.new_discount));

        discountListView = (ListView) mainLayoutView.findViewById(R.id.item_list);
        addNewDiscountFab = (FloatingActionButton) mainLayoutView.findViewById(R.id.add_new_item);
        buildAlertDialog();

        // Passing null makes editIntent leave out the id, so the add/edit screen opens as an empty
        // form.
        addNewDiscountFab.setOnClickListener(v -> startActivity(editIntent(null)));
        discountListView.setOnItemClickListener((parent, view, position, id) ->
                startActivity(editIntent(discountList.get(position).getId())));
        discountListView.setOnItemLongClickListener((parent, view, position, id) -> {
            deletepos = position;
            deleteAlertDialog.show();
            // Returning true consumes the long press, so it is not also treated as a tap that
            // would open the edit screen.
            return true;
        });
        return mainLayoutView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloaded on every resume, so the list shows what the add/edit screen saved.
        loadDiscountList();
    }

    /**
     * Builds one row string per discount: the name, two spaces and the amount, then " %" only when
     * isPercent is exactly 1 and "  *" only when isDefault is exactly 1. For example, a discount
     * named Member with both flags set to 1 reads "Member  ", then its amount, then " %  *".
     */
    private void loadDiscountList() {
        discountList = settingManager.getAllDiscounts();
        List<String> rows = new ArrayList<>();
        for (Discount discount : discountList) {
            rows.add(discount.getName() + "  " + discount.getAmount() + (discount.getIsPercent() == 1 ? " %" : "")
                    + (discount.getIsDefault() == 1 ? "  *" : ""));
        }
        // A new adapter is set on each load instead of updating the old one, so row positions
        // always follow the freshly loaded list.
        discountListView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, rows));
    }

    /**
     * Builds the DetailActivity intent for the add/edit screen. A null id means a new discount, so
     * KEY_ID is added only for an existing one.
     */
    private Intent editIntent(Long discountId) {
        Intent intent = new Intent(context, DetailActivity.class);
        intent.putExtra(DetailActivity.TYPE_KEY, DetailActivity.DETAILS_TYPE.ADD_EDIT_DISCOUNT);
        if (discountId != null) {
            intent.putExtra(AddEdiDiscountFragment.KEY_ID, discountId);
        }
        return intent;
    }

    private void buildAlertDialog() {
        deleteAlertDialog = new MaterialDialog.Builder(context)
                .customView(R.layout.confirm_dialog, true)
                .build();
        TextView mTitle = (TextView) deleteAlertDialog.findViewById(R.id.title);
        mTitle.setText(ThemeUtil.getString(context, R.attr.are_you_sure_want_to_delete));
        Button confirmDeleteButton = (Button) deleteAlertDialog.findViewById(R.id.save);
        confirmDeleteButton.setOnClickListener(v -> {
            // The list is reloaded even when deleteDiscount returns false, so the rows match the
            // database either way; only a successful delete shows a toast.
            if (settingManager.deleteDiscount(discountList.get(deletepos).getId())) {
                FusionToast.toast(context, FusionToast.TOAST_TYPE.SUCCESS);
            }
            loadDiscountList();
            deleteAlertDialog.dismiss();
        });
        deleteAlertDialog.findViewById(R.id.cancel).setOnClickListener(v -> deleteAlertDialog.dismiss());
    }
}
