/*
 * Handles the result of a snapshot request for RealTimeFragment. Both outcomes move to the UI
 * thread, re-enable the snapshot button and dismiss the fragment's progress dialog. On success the
 * file at filePath is decoded: if that fails an alert dialog is shown, otherwise the bitmap goes
 * to ImageSaver.saveBitmap with a timestamp name and "/EmrAlbum", and a styled snackbar offers to
 * open LocalAAVActivity on a one-item list describing the saved picture. Progress and raw
 * responses are ignored.
 */
package com.example.overseagrapher.Fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.example.overseagrapher.Activity.LocalAAVActivity;
import com.example.overseagrapher.Bean.VOEBean;
import com.example.overseagrapher.Bean.VOEItemBean;
import com.example.overseagrapher.DialogFragment.IosSureDialog;
import com.example.overseagrapher.R;
import com.google.android.material.snackbar.Snackbar;

import com.example.overseagrapher.Utils.FileSizeFormatter;
import progress.ProgressCallback;
import com.example.overseagrapher.Utils.ImageSaver;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

public class SnapshotCallback implements ProgressCallback {
    public final RealTimeFragment fragment;

    public SnapshotCallback(RealTimeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgress(double progress, double size) {
    }

    @Override
    public void onFailure(Call call, IOException ioe) {
        // View changes must run on the UI thread; runOnUiThread posts the work there, or runs it
        // at once if already on it.
        fragment.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                fragment.fragment_realtime_btn.setEnabled(true);
                fragment.progressDialog.dismiss();
            }
        });
    }

    @Override
    public void onSuccess(String filePath) {
        fragment.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                fragment.fragment_realtime_btn.setEnabled(true);
                // decodeFile returns null when the file is missing or not a decodable image, which
                // selects the alert branch.
                Bitmap bitmap = BitmapFactory.decodeFile(filePath);
                if (bitmap == null) {
                    IosSureDialog.getInstance()
                            .setResIds(R.string.permissionalerttitlre, R.string.realnophoto, R.string.dialogconfirm, new IosSureDialog.IosSureDialogCallback() {
                                @Override
                                public void onConfirm(IosSureDialog dialog) {

                                }
                            }).show(fragment.activity.getSupportFragmentManager());

                } else {
                    //保存到相册
                    String savedPath = ImageSaver.saveBitmap(fragment.activity, fragment.formatCurrentTime(), "/EmrAlbum", bitmap);
                    // The action runs only if tapped, so the file checks inside it reflect the
                    // saved file at tap time.
                    Snackbar snackbar = Snackbar.make(fragment.fragment_realtime_container, fragment.activity.getStringById(R.string.realtimesavetolocal), Snackbar.LENGTH_LONG)
                            .setAction(fragment.activity.getStringById(R.string.realtimeseeall), new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Bundle bundle = new Bundle();
                                    VOEItemBean voeItemBean = new VOEItemBean();
                                    VOEBean voeBean = new VOEBean();
                                    voeItemBean.setEmrAlbum(true);
                                    voeItemBean.setSelected(false);
                                    voeBean.setAlbumUrl(savedPath);
                                    // decode bounds only to read width and height
                                    File imageFile = new File(savedPath);
                                    String picWAHStr;
                                    // An empty size string is stored when the saved path does not
                                    // point at an existing file.
                                    if (!imageFile.exists()) {
                                        picWAHStr = "";
                                    } else {
                                        BitmapFactory.Options options = new BitmapFactory.Options();
                                        options.inJustDecodeBounds = true;
                                        // With inJustDecodeBounds set, the call returns null and
                                        // only fills outWidth and outHeight, which stay -1 if the
                                        // file cannot be decoded.
                                        BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);
                                        int outWidth = options.outWidth;
                                        int outHeight = options.outHeight;
                                        // Width and height are joined with nothing between them:
                                        // 1920 by 1080 becomes 19201080.
                                        picWAHStr = new StringBuffer().append(outWidth).append("").append(outHeight).toString();
                                    }
                                    voeBean.setPicWAHStr(picWAHStr);
                                    Log.i("", "filePath:" + savedPath);
                                    File file = new File(savedPath);
                                    Log.i("", "file:" + file.getAbsolutePath());
                                    // file.length() gives bytes, formatted by FileSizeFormatter; a
                                    // missing file gives an empty string.
                                    voeBean.setFileSize(file.exists() ? FileSizeFormatter.format(file.length()) : "");
                                    voeBean.setTimemillis(System.currentTimeMillis());
                                    voeItemBean.setVoeBean(voeBean);
                                    // The double-brace form builds an anonymous ArrayList subclass
                                    // holding only voeItemBean.
                                    bundle.putParcelableArrayList("DATAS", new ArrayList<VOEItemBean>() {{
                                        add(voeItemBean);
                                    }});
                                    bundle.putBoolean("DATAS1", true);
                                    bundle.putInt("POSITION", 0);
                                    bundle.putInt("POSITION1", 0);
                                    fragment.activity.startActivityWithBundle(LocalAAVActivity.class, bundle);
                                }
                            });
                    snackbar.setActionTextColor(fragment.getResources().getColor(R.color.action_text_color));
                    View view = snackbar.getView();
                    // snackbar_text and snackbar_action are the Material library's ids for the
                    // message and action views inside the snackbar layout; the message, action and
                    // background get app colours, and the action keeps its own letter case.
                    TextView textview = view.findViewById(R.id.snackbar_text);
                    TextView textview_action = ((Snackbar.SnackbarLayout) snackbar.getView()).findViewById(R.id.snackbar_action);
                    textview_action.setAllCaps(false);
                    textview.setTextColor(fragment.getResources().getColor(R.color.base_text_color_01));
                    view.setBackgroundColor(fragment.getResources().getColor(R.color.snackbar_bag));
                    snackbar.show();
                }
                // Reached in both branches, after the alert or the snackbar is shown.
                fragment.progressDialog.dismiss();
            }
        });
    }

    /**
     * Left empty; all UI work in this class happens through onSuccess and onFailure.
     */
    @Override
    public void onResponse(Call call, okhttp3.Response response) throws IOException {
        //do nothing
    }
}
