/*
 * Builds a MaterialDialog that lists the subfolders of a current folder, starting at the external
 * storage root. Each call to listItems rebuilds subFolders and the shown labels together, and the
 * item callback turns a tapped position back into a folder by the same ".." rule. Because
 * autoDismiss is off, tapping a folder only refreshes the title and list, and the dialog stays
 * open. Choose dismisses and reports currentFolder to the callback set through setmCallback;
 * Cancel only dismisses.
 */
package com.welmevia.android.pos.views;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Lets the user walk the folders of external storage and pick one to save a PDF or export in.
 * Tapping a folder opens it, ".." goes up, and Choose hands the open folder to the callback.
 */
public class FolderChooserDialog extends DialogFragment {

    /**
     * Label of the parent entry; it appears only when currentFolder has a parent, and then always
     * at position 0.
     */
    private static final String PARENT = "..";

    /**
     * May be null, in which case Choose just closes the dialog.
     */
    private FolderSelectionCallback mCallback;
    /**
     * Kept on the fragment instance and set only when null, so a second onCreateDialog on the same
     * instance reopens the last folder shown.
     */
    private File currentFolder;
    /**
     * Replaced by every listItems call; tap positions index into it, so it must always match the
     * labels on screen.
     */
    private List<File> subFolders = new ArrayList<>();

    public interface FolderSelectionCallback {
        void onFolderSelection(@NonNull File folder);
    }

    public void setmCallback(FolderSelectionCallback mCallback) {
        this.mCallback = mCallback;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (currentFolder == null) {
            currentFolder = Environment.getExternalStorageDirectory();
        }
        return new MaterialDialog.Builder(getActivity())
                .title(currentFolder.getAbsolutePath())
                .items(listItems())
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                        // With a parent folder the list starts with "..", so folder n sits at n + 1.
                        if (currentFolder.getParentFile() != null) {
                            if (position == 0) {
                                currentFolder = currentFolder.getParentFile();
                            } else {
                                // Example: with a parent and subfolders [A, B], the labels are
                                // ["..", "A", "B"], so tapping position 2 gives subFolders.get(1),
                                // which is B.
                                currentFolder = subFolders.get(position - 1);
                            }
                        } else {
                            currentFolder = subFolders.get(position);
                        }
                        dialog.setTitle(currentFolder.getAbsolutePath());
                        // listItems must run after currentFolder changes, because it also rebuilds
                        // subFolders for the next tap.
                        dialog.setItems(listItems());
                    }
                })
                .autoDismiss(false)
                .positiveText("Choose")
                .negativeText("Cancel")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // With autoDismiss off, the button has to close the dialog itself.
                        dialog.dismiss();
                        if (mCallback != null) {
                            mCallback.onFolderSelection(currentFolder);
                        }
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .build();
    }

    /**
     * Reads the visible subfolders of currentFolder, sorted by name, and returns the list labels.
     */
    private CharSequence[] listItems() {
        subFolders = new ArrayList<>();
        // listFiles returns null when the folder can't be read, so the null check below leaves an
        // empty list.
        File[] folders = currentFolder.listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                return file.isDirectory() && !file.isHidden();
            }
        });
        if (folders != null) {
            // File order compares the full paths case-sensitively; since every entry has the same
            // parent, this sorts them by name.
            Arrays.sort(folders);
            subFolders.addAll(Arrays.asList(folders));
        }
        List<CharSequence> items = new ArrayList<>();
        // Uses the same parent test as onSelection, so the ".." offset stays consistent between
        // the list and the tap handler.
        if (currentFolder.getParentFile() != null) {
            items.add(PARENT);
        }
        for (File folder : subFolders) {
            items.add(folder.getName());
        }
        return items.toArray(new CharSequence[0]);
    }
}
