/*
 * Opens a file picker dialog with default properties on click and passes the chosen paths to a
 * FilePickerResultListener, which uploads them for the RealTimeFragment.
 */
package com.example.overseagrapher.Fragment;

import android.view.View;

import com.github.angads25.filepicker.model.DialogProperties;
import com.github.angads25.filepicker.view.FilePickerDialog;

public class FilePickerClickListener implements View.OnClickListener {
    public final RealTimeFragment fragment;

    public FilePickerClickListener(RealTimeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Properties are left at the library's defaults, so no selection mode or start folder is
        // set here.
        DialogProperties properties = new DialogProperties();

        FilePickerDialog dialog = new FilePickerDialog(fragment.getActivity(), properties);
        dialog.setTitle("Select a File");
        dialog.setDialogSelectionListener(new FilePickerResultListener(fragment));
        dialog.show();
    }
}
