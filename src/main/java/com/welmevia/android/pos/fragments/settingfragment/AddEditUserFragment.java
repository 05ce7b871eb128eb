/*
 * Builds the passcode-user form through ApiDAO: it loads the user for a passed id, builds the role
 * choices, and inserts or updates the user on save. roleList both feeds the spinner and maps the
 * selected position back to a role string, so the two must stay in step. The user field, null when
 * adding, picks addNewUser or updateUserRole and supplies the id.
 */
package com.welmevia.android.pos.fragments.settingfragment;

import android.content.Context;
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
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.welmevia.android.pos.R;
import com.welmevia.android.pos.database.dao.ApiDAO;
import com.welmevia.android.pos.database.model.User;
import com.welmevia.android.pos.util.ThemeUtil;
import com.welmevia.android.pos.views.FusionToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Form for one passcode user: name, 4-digit passcode and role. With KEY_ID in the arguments the
 * stored user is edited and the passcode is entered again; otherwise a new one is added. The Owner
 * keeps the Owner role, and no other user can be given it.
 */
public class AddEditUserFragment extends Fragment {

    public static final String KEY_ID = "user_id";

    private View mainLayoutView;
    private Context context;
    private EditText userNameEditText, passcodeEditText;
    private Spinner roleSpinner;
    /**
     * Role names in spinner order; a save reads the role from here by spinner position.
     */
    private List<String> roleList;
    private ApiDAO apiDAO;
    private User user;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mainLayoutView = inflater.inflate(R.layout.add_edit_user, null);
        context = getContext();
        apiDAO = ApiDAO.getApiDAOInstance(context);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(ThemeUtil.getString(context, R.attr.user_role));
        setHasOptionsMenu(true);

        userNameEditText = (EditText) mainLayoutView.findViewById(R.id.user_name_edt);
        passcodeEditText = (EditText) mainLayoutView.findViewById(R.id.passcode_edt);
        roleSpinner = (Spinner) mainLayoutView.findViewById(R.id.role_spinner);

        if (getArguments() != null && getArguments().containsKey(KEY_ID)) {
            user = apiDAO.getUser(getArguments().getLong(KEY_ID));
        }
        roleList = new ArrayList<>();
        // Every role except Owner is offered, so neither a new user nor an existing non-owner can
        // be given Owner here.
        for (User.ROLE role : User.ROLE.values()) {
            if (role != User.ROLE.Owner) {
                roleList.add(role.toString());
            }
        }
        // The role is compared ignoring case, so a stored "owner" also counts as the Owner.
        boolean isOwner = user != null && User.ROLE.Owner.toString().equalsIgnoreCase(user.getRole());
        if (isOwner) {
            // For the Owner the list shrinks to that single role, so a save keeps Owner whatever
            // else changes.
            roleList.clear();
            roleList.add(User.ROLE.Owner.toString());
        }
        roleSpinner.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, roleList));

        if (user != null) {
            // Only the name is filled; the passcode field stays empty, so validation makes every
            // edit re-enter it.
            userNameEditText.setText(user.getUserName());
            // indexOf matches exact case; a role not in the list leaves the spinner on its first
            // entry, and that is what a save then writes.
            if (roleList.indexOf(user.getRole()) >= 0) {
                roleSpinner.setSelection(roleList.indexOf(user.getRole()));
            }
        }
        return mainLayoutView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.save && checkValidation()) {
            String userName = userNameEditText.getText().toString().trim();
            String passcode = passcodeEditText.getText().toString().trim();
            // The spinner position indexes straight into roleList, which backs the adapter.
            String role = roleList.get(roleSpinner.getSelectedItemPosition());
            boolean saved;
            if (user == null) {
                saved = apiDAO.addNewUser(userName, passcode, role, null);
            } else {
                // updateUserRole returns a count; at least one changed row counts as saved.
                saved = apiDAO.updateUserRole(user.getId(), userName, passcode, role, null) > 0;
            }
            if (saved) {
                FusionToast.toast(context, FusionToast.TOAST_TYPE.SUCCESS);
                getActivity().onBackPressed();
            } else {
                FusionToast.toast(context, FusionToast.TOAST_TYPE.ERROR);
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The name is required and unique, and the passcode is the four digits the passcode screen
     * takes.
     */
    private boolean checkValidation() {
        // Fields are checked in order and only the first failure is marked.
        String userName = userNameEditText.getText().toString().trim();
        if (userName.isEmpty()) {
            userNameEditText.setError(ThemeUtil.getString(context, R.attr.enter_user_name));
            return false;
        }
        // When editing, a name equal to the current one ignoring case skips the taken-name check,
        // so the user is not flagged against itself.
        if ((user == null || !userName.equalsIgnoreCase(user.getUserName())) && apiDAO.userNameAlreadyExist(userName)) {
            userNameEditText.setError(ThemeUtil.getString(context, R.attr.enter_user_name));
            return false;
        }
        // matches with \d{4} needs exactly four ASCII digits in the trimmed text: "0420" passes,
        // while "420" and "04201" fail.
        if (!passcodeEditText.getText().toString().trim().matches("\\d{4}")) {
            passcodeEditText.setError(ThemeUtil.getString(context, R.attr.wrong_passcode));
            return false;
        }
        return true;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The stock_from menu supplies the save item handled above.
        getActivity().getMenuInflater().inflate(R.menu.stock_from, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }
}
