/*
 * Lists the app's stored photos and videos in a four-column grid. initView shows a loading dialog
 * and starts a background thread that clears the presenter's item list, collects PNG and JPG files
 * from the EmrAlbum folder and MOV and MP4 files from the Camera folder under the root path and
 * package name, and passes each list to the presenter. The thread then posts a view step, an
 * adapter and layout-manager step, a second view step and a step holding the dialog to the main
 * thread, in that order. A result with request code 50 and result code 100 deletes the item at the
 * returned index and refreshes the list.
 */
package com.example.overseagrapher.Activity;

import app.ui.ActivityDialogHolder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.example.overseagrapher.Activity.Base.BaseActivity;
import com.example.overseagrapher.Activity.Base.BaseTitleActivity;
import com.example.overseagrapher.Bean.VOEItemBean;
import com.example.overseagrapher.DialogFragment.LoadingDialog;
import com.example.overseagrapher.Presenter.InitViewsRunnable;
import com.example.overseagrapher.Presenter.LocalAlbumPresenter;
import com.example.overseagrapher.R;
import com.example.overseagrapher.View.ButtonAnimationLinearlayout;

import mvp.BasePresenter;

import contract.LocalAlbumView;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

public class LocalAlbumActivity extends BaseTitleActivity<LocalAlbumView, LocalAlbumPresenter> implements LocalAlbumView {

    /**
     * Index used when the result intent has no "POSITION1" extra.
     */
    public static final int DEFAULT_INDEX = 0;

    @BindView(value = R.id.activity_local_album_rcy)
    public RecyclerView localAlbumRcy;
    @BindView(value = R.id.activity_local_album_ball)
    public ButtonAnimationLinearlayout ball;
    @BindView(value = R.id.activity_local_album_tv_delete)
    public TextView tv_delete;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_local_albun;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        super.initView();
        swipeBackEnabled = false;
        // The title text comes from getStringById and is cast to String here.
        setTitleBar(R.drawable.back_b_icon,
                ((String) getStringById(R.string.albumtitle)).toString(),
                false,
                R.color.locl_album_text_color_01,
                0, false, getResources().getString(R.string.albumselect),
                R.color.locl_album_text_color_02, 0);
        Bundle bundle = new Bundle();
        bundle.putString("LOADINGSTR", getResources().getString(R.string.loading_local_albus));
        final LoadingDialog loadingDialog = new LoadingDialog();
        loadingDialog.withArguments(bundle);
        // The dialog is shown before the scan starts; the thread's last posted step receives it
        // through dialogHolder.
        loadingDialog.show(getSupportFragmentManager(), loadingDialog.TAG);
        // Folder scanning runs off the main thread; every step that touches views is sent back
        // with runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                LocalAlbumActivity activity = LocalAlbumActivity.this;
                LocalAlbumPresenter albumPresenter = activity.presenter4;
                // The managers are copied into the presenter before settingsManager.getRootPath()
                // is read below.
                albumPresenter.sessionManager = activity.sessionManager;
                albumPresenter.settingsManager = activity.settingsManager;
                ActivityDialogHolder dialogHolder = new ActivityDialogHolder(activity, loadingDialog);
                List<VOEItemBean> allItems = albumPresenter.allItems;
                // Clearing first keeps a repeated scan from adding every file a second time; a
                // null list is left as it is.
                if (allItems != null) {
                    allItems.clear();
                }
                // photos: PNG and JPG files in <storage>/<package>/EmrAlbum
                String albumPath = new StringBuffer().append(albumPresenter.settingsManager.getRootPath()).append("/")
                        .append(albumPresenter.context.getPackageName()).append("/EmrAlbum").toString();
                File albumDir = new File(albumPath);
                boolean albumExists = albumDir.exists();
                LinkedList<File> videoFiles = null;
                LinkedList<File> photoFiles;
                // listFiles returns null for a path that is not a readable directory, so that case
                // and a missing folder both pass null to addMediaFiles.
                if (albumExists && albumDir.listFiles() != null) {
                    photoFiles = new LinkedList<>();
                    for (File file : albumDir.listFiles()) {
                        String name = file.getName();
                        boolean isPhoto;
                        if (!TextUtils.isEmpty(name)) {
                            // The extension is whatever follows the last dot, compared
                            // case-insensitively: "IMG_1.JPG" gives "JPG" and counts. A name with
                            // no dot gives lastIndexOf -1, so the whole name is compared and a
                            // file named "png" counts too.
                            String extension = name.substring(name.lastIndexOf(".") + 1, name.length());
                            isPhoto = extension.equalsIgnoreCase("PNG") || extension.equalsIgnoreCase("JPG");
                        } else {
                            isPhoto = false;
                        }
                        if (isPhoto) {
                            photoFiles.add(file);
                        }
                    }
                } else {
                    photoFiles = null;
                }
                // Photos go in first with false, then videos with true, so the presenter receives
                // the two lists in that order.
                albumPresenter.addMediaFiles(photoFiles, false);
                // videos: MOV and MP4 files in <storage>/<package>/Camera
                String cameraPath = new StringBuffer().append(albumPresenter.settingsManager.getRootPath()).append("/")
                        .append(albumPresenter.context.getPackageName()).append("/Camera").toString();
                File cameraDir = new File(cameraPath);
                // Same test as the photo folder; videoFiles stays null when the Camera folder is
                // missing or unreadable.
                if (cameraDir.exists() && cameraDir.listFiles() != null) {
                    videoFiles = new LinkedList<>();
                    for (File file : cameraDir.listFiles()) {
                        String name = file.getName();
                        boolean isVideo;
                        if (!TextUtils.isEmpty(name)) {
                            String extension = name.substring(name.lastIndexOf(".") + 1, name.length());
                            isVideo = extension.equalsIgnoreCase("MOV") || extension.equalsIgnoreCase("MP4");
                        } else {
                            isVideo = false;
                        }
                        if (isVideo) {
                            videoFiles.add(file);
                        }
                    }
                }
                albumPresenter.addMediaFiles(videoFiles, true);
                Context context = albumPresenter.context;
                // Four columns per row.
                GridLayoutManager layoutManager = new GridLayoutManager(context, 4);
                // These casts require the presenter's context to be a BaseActivity; otherwise a
                // ClassCastException ends the thread before any step is posted.
                Activity hostActivity = (BaseActivity) albumPresenter.context;
                InitViewsRunnable firstRunnable = new InitViewsRunnable(albumPresenter, 1);
                // runOnUiThread only calls run() on these Thread objects, so they act as plain
                // Runnables and are never started; posted from this thread, the steps run on the
                // main thread in the order posted.
                hostActivity.runOnUiThread(new Thread(firstRunnable));
                // The adapter is built off the main thread, and only when the presenter holds
                // none, so later scans reuse it.
                if (albumPresenter.albumAdapter == null) {
                    albumPresenter.albumAdapter = albumPresenter.new AlbumAdapter();
                }
                Activity adapterActivity = (BaseActivity) albumPresenter.context;
                androidx.constraintlayout.motion.widget.a_2 adapterRunnable =
                        new androidx.constraintlayout.motion.widget.a_2(albumPresenter, layoutManager);
                adapterActivity.runOnUiThread(new Thread(adapterRunnable));
                Activity lastActivity = (BaseActivity) albumPresenter.context;
                InitViewsRunnable lastRunnable = new InitViewsRunnable(albumPresenter, 0);
                lastActivity.runOnUiThread(new Thread(lastRunnable));
                Activity dialogActivity = dialogHolder.activity;
                LoadingDialog dialog = dialogHolder.dialog;
                androidx.constraintlayout.motion.widget.a_2 dialogRunnable =
                        new androidx.constraintlayout.motion.widget.a_2(dialogHolder, dialog);
                // The dialog step is posted last, after all setup steps above.
                dialogActivity.runOnUiThread(new Thread(dialogRunnable));
            }
        }).start();
    }

    @Override
    public BasePresenter createPresenter() {
        return new LocalAlbumPresenter(this);
    }

    @Override
    public ButtonAnimationLinearlayout getBallView() {
        return ball;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return localAlbumRcy;
    }

    @Override
    public TextView getHeaderTextView() {
        return titleLabel;
    }

    /**
     * Returns the title bar's right-hand text, while getHeaderTextView returns titleLabel.
     */
    @Override
    public TextView getTitleView() {
        return titleRightText;
    }

    @Override
    public TextView getDeleteTextView() {
        return tv_delete;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 50 with result 100 deletes; "POSITION1" is the same key LocalAAVActivity
        // reads its currentPosition from.
        if (requestCode == 50 && resultCode == 100) {
            int index = data.getIntExtra("POSITION1", DEFAULT_INDEX);
            // data must be non-null and the index must lie inside allItems, or this lookup throws.
            presenter4.deleteItem(presenter4.allItems.get(index), index);
            presenter4.refreshItems();
        }
    }
}
