/*
 * Delete button on the online media viewer. It asks for confirmation, naming the current file. On
 * the dialog's negative callback it returns result code 300 with an OnlineDeleteBean for the
 * current item and closes the viewer, leaving the caller to act on it.
 */
package com.example.overseagrapher.Presenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.example.overseagrapher.Bean.EventBusBean.OnlineDeleteBean;
import com.example.overseagrapher.DialogFragment.IosAlertDialog;
import com.example.overseagrapher.R;

public class DeleteClickListener implements View.OnClickListener {

    public final OnlineAAVPresenter presenter;

    public DeleteClickListener(OnlineAAVPresenter presenter) {
        this.presenter = presenter;
    }

    public void onClick(View view) {
        // The message is the file name, or empty when no item info is loaded; the button texts are
        // the cancel and confirm strings.
        IosAlertDialog.getInstance().setTexts(presenter.activity.getStringById(R.string.onlinedeletetitle).toString(), (presenter.currentInfo != null ? presenter.currentInfo.fileName : "").toString(), presenter.activity.getStringById(R.string.albumacancel).toString(), presenter.activity.getStringById(R.string.dialogconfirm).toString(), new IosAlertDialog.IosAlertDialogCallback() {
            public void onPositiveClick() {
            }

            public void onNegativeClick() {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // The bean holds 0 and the current item. It goes into a Bundle under "DATAS", and
                // that Bundle goes into the Intent under the same key, so the receiver must unwrap
                // twice.
                bundle.putParcelable("DATAS", new OnlineDeleteBean(0, presenter.currentItem));
                intent.putExtra("DATAS", bundle);
                presenter.activity.setResult(300, intent);
                presenter.activity.finish();
            }
        }).show(presenter.activity.getSupportFragmentManager());
    }
}
