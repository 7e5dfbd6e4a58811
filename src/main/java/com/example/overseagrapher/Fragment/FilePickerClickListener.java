package com.example.overseagrapher.Fragment;

import android.view.View;

import picker.PickerProperties;

public class FilePickerClickListener implements View.OnClickListener {
    public final RealTimeFragment fragment;

    public FilePickerClickListener(RealTimeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Built with its defaults; nothing is changed before it is passed to the dialog.
        PickerProperties properties = new PickerProperties();

        com.github.angads25.filepicker.view.a_2 dialog = new com.github.angads25.filepicker.view.a_2(fragment.getActivity(), properties);
        dialog.setTitle("Select a File");
        dialog.g = new FilePickerResultListener(fragment);
        // Shown only after its title and fields are set.
        dialog.show();
    }
}
