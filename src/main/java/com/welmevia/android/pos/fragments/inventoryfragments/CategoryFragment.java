/*
 * Loads every category through CategoryManager each time the fragment resumes and keeps them in
 * categoryList, whose order matches the ListView rows, so each click handler turns a row position
 * straight into a Category. Taps and the add button start DetailActivity in its add/edit-category
 * mode. A long press stores the row in deletepos and shows a confirm dialog, built once in
 * onCreateView, whose confirm button deletes that row's category and reloads. onCreateView must
 * run before onResume, because loading needs the manager and list view it sets up.
 */
package com.welmevia.android.pos.fragments.inventoryfragments;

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
import com.welmevia.android.pos.database.business.CategoryManager;
import com.welmevia.android.pos.database.model.Category;
import com.welmevia.android.pos.fragments.settingfragment.AddEditCategoryFragment;
import com.welmevia.android.pos.util.ThemeUtil;
import com.welmevia.android.pos.views.FusionToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the stock categories. Tapping a row opens it in AddEditCategoryFragment, the add button
 * opens an empty form, and a long press asks before deleting; the stock of a deleted category
 * moves to the Default category (id 1), which itself is kept.
 */
public class CategoryFragment extends Fragment {

    /**
     * A long press on the row with this id is left unhandled, so it never reaches the delete
     * dialog.
     */
    private static final long DEFAULT_CATEGORY_ID = 1L;

    private View mainLayoutView;
    private Context context;
    private ListView categoryListView;
    private FloatingActionButton addNewCategoryFab;
    private CategoryManager categoryManager;
    private List<Category> categoryList;
    private MaterialDialog deleteAlertDialog;
    /**
     * Position from the last accepted long press; the confirm button reads it when tapped rather
     * than capturing a row.
     */
    private int deletepos;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mainLayoutView = inflater.inflate(R.layout.category_unit_list, null);
        context = getContext();
        categoryManager = new CategoryManager(context);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(ThemeUtil.getString(context, R.attr.category));

        categoryListView = (ListView) mainLayoutView.findViewById(R.id.item_list);
        addNewCategoryFab = (FloatingActionButton) mainLayoutView.findViewById(R.id.add_new_item);
        // Built once here and reused for every delete, so it must exist before the long-press
        // listener below can show it.
        buildDeleteAlertDialog();

        // With a null category, editIntent puts no KEY extras, so DetailActivity receives only the
        // screen type.
        addNewCategoryFab.setOnClickListener(v -> startActivity(editIntent(null)));
        categoryListView.setOnItemClickListener((parent, view, position, id) ->
                startActivity(editIntent(categoryList.get(position))));
        categoryListView.setOnItemLongClickListener((parent, view, position, id) -> {
            // Returning false leaves the press unconsumed and shows nothing, so the category with
            // the default id cannot be deleted from here.
            if (categoryList.get(position).getId() == DEFAULT_CATEGORY_ID) {
                return false;
            }
            deletepos = position;
            deleteAlertDialog.show();
            // Returning true consumes the long press, so the row is not also treated as a tap that
            // would open the edit screen.
            return true;
        });
        return mainLayoutView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloaded on every resume, so the list shows what the add/edit screen saved.
        loadCategoryList();
    }

    /**
     * Builds one name per category in the same order, so row n shows categoryList.get(n). A new
     * ArrayAdapter replaces the old one on every call. An empty result gives an empty list.
     */
    private void loadCategoryList() {
        categoryList = categoryManager.getAllCategories();
        List<String> rows = new ArrayList<>();
        for (Category category : categoryList) {
            rows.add(category.getName());
        }
        categoryListView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, rows));
    }

    /**
     * Puts the screen type under DetailActivity.TYPE_KEY so DetailActivity opens the add/edit
     * form. For an existing category it adds the id, name and description under
     * AddEditCategoryFragment's keys.
     */
    private Intent editIntent(Category category) {
        Intent intent = new Intent(context, DetailActivity.class);
        intent.putExtra(DetailActivity.TYPE_KEY, DetailActivity.DETAILS_TYPE.ADD_EDIT_CATEGORY);
        if (category != null) {
            intent.putExtra(AddEditCategoryFragment.KEY_ID, category.getId());
            intent.putExtra(AddEditCategoryFragment.KEY_NAME, category.getName());
            intent.putExtra(AddEditCategoryFragment.KEY_DESCRIPTION, category.getDescription());
        }
        return intent;
    }

    private void buildDeleteAlertDialog() {
        deleteAlertDialog = new MaterialDialog.Builder(context)
                .customView(R.layout.confirm_dialog, true)
                .build();
        TextView title = (TextView) deleteAlertDialog.findViewById(R.id.title);
        title.setText(ThemeUtil.getString(context, R.attr.are_you_sure_want_to_delete));
        Button confirmDeleteButton = (Button) deleteAlertDialog.findViewById(R.id.save);
        confirmDeleteButton.setOnClickListener(v -> {
            // The success toast appears only when deleteCategory returns true. The list reloads
            // and the dialog closes either way.
            if (categoryManager.deleteCategory(categoryList.get(deletepos).getId())) {
                FusionToast.toast(context, FusionToast.TOAST_TYPE.SUCCESS);
            }
            loadCategoryList();
            deleteAlertDialog.dismiss();
        });
        deleteAlertDialog.findViewById(R.id.cancel).setOnClickListener(v -> deleteAlertDialog.dismiss());
    }
}
