/*
 * Download button on the online media viewer, with two paths. In photo mode it takes the image
 * drawn by the visible PhotoView and saves it through ImageSaver under /EmrAlbum. It then shows a
 * message and inserts a MediaStore row that receives a JPEG of the same bitmap. In video mode an
 * active download only toggles the button animation. Otherwise the first ball button hides and the
 * second shows, and when that ends a DownloadService starts with the camera path, the local target
 * path and the serialized download helper.
 */
package com.example.overseagrapher.Presenter;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import app.storage.StoragePaths;
import state.AppState;
import com.example.overseagrapher.Bean.MediaDataInfo;
import com.example.overseagrapher.Helper.DownloadDaoHelper;
import com.example.overseagrapher.R;
import com.example.overseagrapher.Service.DownloadService;
import com.example.overseagrapher.View.ButtonAnimationLinearlayout;
import com.example.overseagrapher.View.PhotoView;

import com.example.overseagrapher.Utils.ImageSaver;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

public class DownloadClickListener implements View.OnClickListener {

    public final OnlineAAVPresenter presenter;

    public DownloadClickListener(OnlineAAVPresenter presenter) {
        this.presenter = presenter;
    }

    public void onClick(View view) {
        if (this.presenter.photoMode) {
            Bitmap bitmap;
            // The PhotoView is found by the pager's horizontal centre, center = scrollX + width /
            // 2, and a child matches when left <= center < right. Width 1080 and scrollX 2160 give
            // 2700, inside the child spanning 2160 to 3240. The loop has no break, so the last
            // match wins, and the result is cached for later clicks.
            if(presenter.photoView == null){
                ViewGroup pager = presenter.getView().getViewPager();
                int center = pager.getScrollX() + pager.getWidth() / 2;
                for (int i = 0; i < pager.getChildCount(); i++) {
                    View currentView = pager.getChildAt(i);
                    if(currentView instanceof PhotoView && currentView.getLeft() <= center && center < currentView.getRight()){
                        presenter.photoView = (PhotoView)currentView;
                    }
                }
            }

            Drawable drawable = presenter.photoView == null ? null : presenter.photoView.getDrawable();
            // Only bitmap and nine-patch drawables yield a bitmap; any other type, or no drawable,
            // leaves it null.
            if (drawable == null){
                bitmap = null;
            }else if (drawable instanceof BitmapDrawable){
                bitmap = ((BitmapDrawable)drawable).getBitmap();
            }else if (drawable instanceof NinePatchDrawable) {
                // A nine-patch is drawn at its intrinsic size into a new bitmap. An opacity of -1
                // (PixelFormat.OPAQUE) needs no alpha, so RGB_565 is used; otherwise ARGB_8888.
                Bitmap bitmap2 = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                        drawable.getIntrinsicHeight(), drawable.getOpacity() != -1 ?
                                Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
                Canvas canvas = new Canvas(bitmap2);
                drawable.setBounds(0,
                        0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                drawable.draw(canvas);
                bitmap = bitmap2;
            }else {
                bitmap = null;
            }
            MediaDataInfo currentInfo = presenter.currentItem.getMediaDataInfo();
            // The saved name is "Emr" plus the file name without its extension, so "IMG0001.JPG"
            // becomes "EmrIMG0001"; with no item info it is just "Emr".
            String replace = "";
            if (currentInfo != null) {
                replace = currentInfo.fileName;
                replace = replace.substring(0, replace.lastIndexOf("."));
            }
            String saveMediaToStorage = ImageSaver.saveBitmap(presenter.activity, "Emr" + replace, "/EmrAlbum", bitmap);
            // An empty path from ImageSaver shows the onlinedownhasloadpic message and returns
            // before any MediaStore row is added.
            if (TextUtils.isEmpty(saveMediaToStorage)) {
                presenter.progressHud.showInfo(presenter.activity.getStringById(R.string.onlinedownhasloadpic).toString());
                return;
            }
            presenter.progressHud.showSuccess(presenter.activity.getStringById(R.string.onlinedownloadcomplete).toString());
            // Registers the photo with MediaStore so galleries list it. "_display_name" and
            // "mime_type" are its DISPLAY_NAME and MIME_TYPE columns; the store picks the row's file
            // (it refuses a given "_data"), and the same JPEG is written through the row's Uri.
            ContentValues contentValues = new ContentValues();
            contentValues.put("_display_name", new File(saveMediaToStorage).getName());
            contentValues.put("mime_type", "image/jpeg");
            Uri uri = presenter.activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            try (OutputStream out = presenter.activity.getContentResolver().openOutputStream(uri)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (presenter.downloadDaoHelper.hasDownloads()) {
            // While the helper reports downloads, a tap only toggles the button animation and
            // starts nothing new.
            presenter.toggleButtonAnimation();
        } else {
            // The download starts only after ballButton1 has hidden and ballButton2 has shown,
            // chaining the two animation callbacks.
            presenter.getView().getBallButton1().hide(new ButtonAnimationLinearlayout.AnimationListener() {
                @Override
                public void onHidden() {
                    presenter.getView().getBallButton2().show(new ButtonAnimationLinearlayout.AnimationListener() {
                        @Override
                        public void onHidden() {
                        }

                        @Override
                        public void onShown() {
                            // Checked again when the animation ends, because a download may have
                            // begun during it; in that case no service is started.
                            if (presenter.downloadDaoHelper.hasDownloads()) {
                                return;
                            }
                            Bundle bundle = new Bundle();
                            // DATAS carries the camera-side path, or "" when there is no item
                            // info, which also makes the file name below "".
                            bundle.putString("DATAS", presenter.currentInfo == null ? "" : presenter.currentInfo.filePath);
                            String filePath = presenter.currentInfo != null ? presenter.currentInfo.filePath : "";
                            // The last path segment names the local copy, so "/DCIM/MOV/A001.MP4"
                            // gives "A001.MP4"; a path without "/" is used whole, since -1 + 1 =
                            // 0.
                            String simpleFileName = filePath.substring(filePath.lastIndexOf("/") + 1, filePath.length());
                            StringBuilder builder = new StringBuilder().append(StoragePaths.rootPath);
                            // The target folder is StoragePaths.rootPath + AppState.deviceDir +
                            // "/Camera", created with any missing parents before its path goes
                            // into DATAS1.
                            String local = builder.append(AppState.deviceDir).append("/Camera").toString();
                            File fileSavePath = new File(local);
                            if (!fileSavePath.exists()) {
                                fileSavePath.mkdirs();
                            }
                            bundle.putString("DATAS1", new File(fileSavePath, simpleFileName).getAbsolutePath());
                            DownloadDaoHelper downloadDaoHelper = presenter.downloadDaoHelper;
                            byte[] writeObjToBytes = null;
                            ObjectOutputStream objectStream = null;
                            try {
                                ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
                                objectStream = new ObjectOutputStream(byteStream);
                                // The helper reaches the service as Java-serialized bytes under
                                // DATAS2. writeObject needs it to be Serializable, and after an
                                // IOException DATAS2 is null.
                                objectStream.writeObject(downloadDaoHelper);
                                writeObjToBytes = byteStream.toByteArray();
                            } catch (IOException e) {
                                e.printStackTrace();
                            } finally {
                                if (objectStream != null) {
                                    try {
                                        objectStream.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            bundle.putByteArray("DATAS2", writeObjToBytes);
                            Activity activity = presenter.activity;
                            Intent intent = new Intent();
                            intent.putExtra("DATAS", bundle);
                            intent.setClass(activity, DownloadService.class);
                            activity.startService(intent);
                        }
                    });
                }

                @Override
                public void onShown() {
                }
            });
        }
    }
}
