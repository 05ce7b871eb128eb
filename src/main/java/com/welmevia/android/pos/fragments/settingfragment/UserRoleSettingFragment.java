/*
 * Shows every user from ApiManager.getAllUserRoles as a "name  (role)" row and sends adds and
 * edits to DetailActivity. onCreateView wires the views, the listeners and a single delete dialog,
 * and onResume fills the list, so userList and the adapter are rebuilt each time the screen comes
 * back. The row position is the shared key: the row click, the long click and the dialog's confirm
 * button all index into userList, which loadUserList keeps in the same order as the adapter rows.
 * A long press stores its position in deletepos before it shows the dialog, and the confirm button
 * reads it back.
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
import com.welmevia.android.pos.database.business.ApiManager;
import com.welmevia.android.pos.database.model.User;
import com.welmevia.android.pos.util.ThemeUtil;
import com.welmevia.android.pos.views.FusionToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the users who can log in with a passcode, with their roles. Tapping a row opens it in
 * AddEditUserFragment, the add button opens an empty form, and a long press asks before deleting.
 * The Owner is kept.
 */
public class UserRoleSettingFragment extends Fragment {

    private View mainLayoutView;
    private Context context;
    private ListView userListView;
    private FloatingActionButton addNewUserFab;
    private ApiManager apiManager;
    /**
     * Same order as the adapter rows, so a list position indexes straight into it. It is replaced
     * on every reload.
     */
    private List<User> userList;
    private MaterialDialog deleteAlertDialog;
    /**
     * Position from the last accepted long press. It is set before the dialog opens and read only
     * by the dialog's confirm button.
     */
    private int deletepos;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mainLayoutView = inflater.inflate(R.layout.setting_item_list, null);
        context = getContext();
        apiManager = new ApiManager(context);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(ThemeUtil.getString(context, R.attr.user_role));

        userListView = (ListView) mainLayoutView.findViewById(R.id.item_list);
        addNewUserFab = (FloatingActionButton) mainLayoutView.findViewById(R.id.add_new_item);
        // The dialog is built once and reused for every delete. Its confirm listener reads
        // userList when clicked, not when built.
        buildAlertDialog();

        // A null id leaves KEY_ID out of the intent, which is what makes this the add form rather
        // than an edit form.
        addNewUserFab.setOnClickListener(v -> startActivity(editIntent(null)));
        userListView.setOnItemClickListener((parent, view, position, id) ->
                startActivity(editIntent(userList.get(position).getId())));
        userListView.setOnItemLongClickListener((parent, view, position, id) -> {
            // The role text is matched case-insensitively, so "owner" also counts. Returning false
            // leaves the long press unconsumed, and no dialog opens.
            if (User.ROLE.Owner.toString().equalsIgnoreCase(userList.get(position).getRole())) {
                return false;
            }
            deletepos = position;
            deleteAlertDialog.show();
            // True consumes the long press, so it is not also handled as a normal row click.
            return true;
        });
        return mainLayoutView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloaded on every resume, so the list shows what the add/edit screen saved.
        loadUserList();
    }

    private void loadUserList() {
        userList = apiManager.getAllUserRoles();
        List<String> rows = new ArrayList<>();
        for (User user : userList) {
            // For example, a user "Ann" with role "Cashier" becomes the row "Ann  (Cashier)", with
            // two spaces before the bracket.
            rows.add(user.getUserName() + "  (" + user.getRole() + ")");
        }
        // A new adapter is set each time rather than the old one being updated, so the rows always
        // follow userList in order.
        userListView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, rows));
    }

    private Intent editIntent(Long userId) {
        Intent intent = new Intent(context, DetailActivity.class);
        intent.putExtra(DetailActivity.TYPE_KEY, DetailActivity.DETAILS_TYPE.ADD_EDIT_USER);
        if (userId != null) {
            intent.putExtra(AddEditUserFragment.KEY_ID, userId);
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
            // If the delete fails, no toast shows, but the list still reloads and the dialog still
            // closes.
            if (apiManager.deleteUser(userList.get(deletepos).getId())) {
                FusionToast.toast(context, FusionToast.TOAST_TYPE.SUCCESS);
            }
            // Reloading after the delete keeps userList and the rows aligned, so later positions
            // still point at the right user.
            loadUserList();
            deleteAlertDialog.dismiss();
        });
        deleteAlertDialog.findViewById(R.id.cancel).setOnClickListener(v -> deleteAlertDialog.dismiss());
    }
}
