/*
 * Shows the stored email recipients in a swipeable list and deletes one after the user confirms.
 * onCreateView fetches recipients through EmailSettingManager, builds the confirm dialog and the
 * adapter, then wires the adapter's delete callback to remember the position and open the dialog.
 * The dialog's save button deletes that recipient from the database and from recipientList, then
 * notifies the adapter. The dialog must be built before its button gets a listener, and the
 * adapter is created after loading so it receives the fetched list.
 */
package com.welmevia.android.pos.fragments.settingfragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.welmevia.android.pos.R;
import com.welmevia.android.pos.activities.MainActivity;
import com.welmevia.android.pos.adapters.rvswipeadapter.RVSwipeAdapterForRecipientList;
import com.welmevia.android.pos.database.business.EmailSettingManager;
import com.welmevia.android.pos.database.model.Recipient;
import com.welmevia.android.pos.util.ThemeUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RecipientListFragment extends Fragment implements Serializable {

    private View mainLayout;
    private RecyclerView client_list_recycler_view;
    private RVSwipeAdapterForRecipientList rvSwipeAdapterForRecipientList;

    private List<Recipient> recipientList;
    private Context context;
    private EmailSettingManager emailSettingManager;
    private MaterialDialog deleteAlertDialog;
    /**
     * Position recorded by the delete callback and read by the confirm button; it is only
     * meaningful while the dialog is open.
     */
    private int deletepos;
    private Button confirmDeleteButton;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mainLayout = inflater.inflate(R.layout.fragment_recipient_list, null);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(ThemeUtil.getString(getContext(), R.attr.email_setting));
        MainActivity.setCurrentFragment(RecipientListFragment.this);
        context = getContext();
        // This empty list is replaced two lines later by the one loaded from EmailSettingManager.
        recipientList = new ArrayList<>();
        emailSettingManager =new EmailSettingManager(context);
        loadRecipientList();
        loadUI();
        loadData();

        buildAlertDialog();
        configRecycler();

        //delete recipient & show confirm dialog
        rvSwipeAdapterForRecipientList.setDeleteClickLister(pos -> {
            deletepos = pos;
            deleteAlertDialog.show();
        });

        //dialog delete confirm
        confirmDeleteButton.setOnClickListener(v -> {

            // The database row is deleted by id before the list entry is removed, because the id
            // is read from the entry at deletepos.
            emailSettingManager.deleteRecipient(recipientList.get(deletepos).getId());
            // Removing the only item refreshes the whole adapter.
            if (recipientList.size() == 1) {
                recipientList.remove(deletepos);
                rvSwipeAdapterForRecipientList.setRecipientList(recipientList);
                rvSwipeAdapterForRecipientList.notifyDataSetChanged();
            } else {
                // Otherwise the removal is animated, and the rows after it are rebound because
                // their positions shift down by one. For example, with three items, deleting
                // position 0 leaves two and notifies the range starting at 0 with count 2.
                recipientList.remove(deletepos);
                rvSwipeAdapterForRecipientList.notifyItemRemoved(deletepos);
                rvSwipeAdapterForRecipientList.notifyItemRangeChanged(deletepos, recipientList.size());
            }
            deleteAlertDialog.dismiss();

        });

        return mainLayout;
    }

    private void buildAlertDialog() {
        // The dialog uses the confirm_dialog layout; its title, save and cancel views are looked
        // up after build() and exist only inside that layout.
        deleteAlertDialog = new MaterialDialog.Builder(context)
                .customView(R.layout.confirm_dialog, true)
                .typeface("Zawgyi-One.ttf", "Zawgyi-One.ttf")
                .build();
        String title = ThemeUtil.getString(context, R.attr.are_you_sure_want_to_delete);
        TextView mTitle = (TextView) deleteAlertDialog.findViewById(R.id.title);
        mTitle.setText(title);
        confirmDeleteButton = (Button) deleteAlertDialog.findViewById(R.id.save);

        // Cancel only closes the dialog; nothing is deleted, and deletepos is overwritten on the
        // next delete tap.
        deleteAlertDialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteAlertDialog.dismiss();
            }
        });
    }

    private void configRecycler() {
        // The adapter is given recipientList, the same field the confirm handler edits before
        // notifying it.
        rvSwipeAdapterForRecipientList = new RVSwipeAdapterForRecipientList(recipientList);
        client_list_recycler_view.setLayoutManager(new LinearLayoutManager(context));
        client_list_recycler_view.setAdapter(rvSwipeAdapterForRecipientList);
    }

    private void loadUI() {
        client_list_recycler_view = (RecyclerView) mainLayout.findViewById(R.id.client_list_recycler_view);
    }

    private void loadData() {

    }

    private void loadRecipientList() {
        //load list
        recipientList = emailSettingManager.getAllRecipient();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
