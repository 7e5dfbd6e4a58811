/*
 * Hosts a feedback form where the user picks reasons from a server-loaded grid, types a
 * description and attaches up to three images. initView binds the views and requests the reason
 * types, and ErrorListCallback later fills the grid and attaches every control listener. Image
 * slots fill one at a time, with selectedImageView naming the slot the current pick goes to.
 * onActivityResult turns a gallery or camera result into a File for that slot, advances
 * selectedCount, reveals the next slot and redraws the n/3 counter. uploadImages sends the files,
 * and submitFeedback posts the feedback body, then opens UserFeedBackSuccessActivity and finishes
 * this screen.
 */
package com.galnonex.galnonex33.activity.repair;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.branodex.cocoadialog.CocoaDialogActionStyle;
import com.branodex.cocoadialog.CocoaDialogStyle;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.overseagrapher.View.MyEditText;
import com.galnonex.lib.network.SocoRequest;
import com.galnonex.lib.utils.DialogItemListener;
import com.galnonex.lib.utils.DialogUtils;
import com.galnonex.galnonex33.R;
import com.galnonex.galnonex33.activity.ScBaseActivity;
import com.galnonex.galnonex33.network.bean.ErrorFeedBackBean;
import com.galnonex.galnonex33.network.body.SocoAddFeedbackBody;
import com.galnonex.galnonex33.util.SessionCache;

import java.io.File;
import java.util.List;

import okhttp3.MultipartBody;

import pub.devrel.easypermissions.EasyPermissions;

import app.repair.callback.ImagePickerCallback;
import app.repair.callback.UserFeedBackCallback;

import app.network.ApiClient;
import app.network.RepairApiClient;
import app.network.ResponseCallback;

public class UserFeedBackActivity extends ScBaseActivity{


    /**
     * Number of filled image slots, from 0 to 3. It tracks the highest slot picked, never falls,
     * and drives the counter text.
     */
    public int selectedCount;
    public static final int DEFAULT_CODE = 0b00000000;
    public RecyclerView reasonRecycler;
    public MyEditText descriptionInput;
    public ImageView firstImageView;
    public ImageView secondImageView;
    public ImageView thirdImageView;
    public Button submitButton;
    public TextView countView;
    public TextView numberTextView2;
    /**
     * Reason beans in the server map's iteration order. The adapter shows a rotated copy, so
     * positions here and in the adapter differ.
     */
    public List<ErrorFeedBackBean> errorBeans ;
    public FeedBackReasonAdapter errorAdapter;
    /**
     * Uri of the latest picked or captured image, overwritten on each result.
     */
    public Uri imageUri;

    /**
     * Per-slot files set by assignFile. A gallery pick whose path cannot be resolved leaves the
     * slot's earlier file in place, while the preview still shows the new image.
     */
    public File firstImageFile;
    public File secondImageFile;
    public File thirdImageFile;

    /**
     * Target file of a camera capture. The camera branch of onActivityResult runs only while this
     * is non-null.
     */
    public File photoFile;

    /**
     * Slot the next image goes to. assignFile and advanceSelectedCount both compare it by
     * reference against the three slot views.
     */
    public ImageView selectedImageView;

    /**
     * Sends the caller-built multipart files in one batch upload with the activity as request
     * listener. UserFeedBackCallback receives the type and description so it can act on them once
     * the upload answers.
     */
    public static void uploadImages(UserFeedBackActivity activity, String typeStr, String feedbackStr, MultipartBody.Builder builder) {
        SocoRequest.Builder requestBuilder = new SocoRequest.Builder();
        requestBuilder.listener = activity;
        requestBuilder.withObservable(ApiClient.createRepairService().uploadBatchFiles(builder.build()));
        requestBuilder.callback = new UserFeedBackCallback(activity, typeStr, feedbackStr);
        requestBuilder.build().execute();
    }

    public static void showImagePicker(UserFeedBackActivity activity) {
        // The choice dialog opens only when both storage read and camera permissions are held.
        // Otherwise the method requests them with request code 0 and shows nothing.
        if (EasyPermissions.hasPermissions(activity, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)) {
            ImagePickerCallback callback = new ImagePickerCallback(activity);
            Resources resources = activity.getResources();
            String title = resources.getString(R.string.productactivepostpicture);
            String message = resources.getString(R.string.productactivepostpicturestyle);
            String localPicture = resources.getString(R.string.productactivelocalpicture);
            String takePhoto = resources.getString(R.string.productactivetakephoto);
            com.branodex.cocoadialog.CocoaDialog.Builder dialogBuilder = new com.branodex.cocoadialog.CocoaDialog.Builder(activity, CocoaDialogStyle.alert);
            // An empty title or message string leaves the builder's own value in place.
            if (!TextUtils.isEmpty(title)) {
                dialogBuilder.h = title;
            }
            if (!TextUtils.isEmpty(message)) {
                dialogBuilder.i = message;
            }
            // 0：相册，1：拍照
            dialogBuilder.a(localPicture, CocoaDialogActionStyle.cancel, new DialogItemListener(callback, 0));
            // DialogItemListener hands its index to ImagePickerCallback, so the two actions differ
            // only by the 0 or 1 passed here.
            dialogBuilder.a(takePhoto, CocoaDialogActionStyle.normal, new DialogItemListener(callback, 1));
            Dialog dialog = dialogBuilder.b();
            // The dialog is built either way but shown only while the activity is alive, since
            // Android rejects showing a dialog on a finishing or destroyed activity.
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                dialog.show();
            }
        } else {
            EasyPermissions.requestPermissions(activity,
                    activity.getString(R.string.read_external_rationale), 0,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA);
        }
    }

    /**
     * Binds each reason bean to the one registered item layout.
     */
    public class FeedBackReasonAdapter extends BaseMultiItemQuickAdapter<ErrorFeedBackBean, BaseViewHolder> {
        private static final int ADAPTER_FEEDBACK_REASON_TYPE = 1;
        public FeedBackReasonAdapter(List<ErrorFeedBackBean> data) {
            super(data);
            addItemType(ADAPTER_FEEDBACK_REASON_TYPE, R.layout.activity_user_feedback_item);
        }

        @Override
        public void convert(BaseViewHolder helper, ErrorFeedBackBean errorFeedBackBean) {
            helper.setText(R.id.activity_user_feedback_item_tv_errorstr,errorFeedBackBean.getErrorStr());
            if(!errorFeedBackBean.isHasBeanChoosed()){
                helper.getView(R.id.activity_user_feedback_item_tv_errorstr).setBackgroundResource(R.drawable.activity_user_feedback_normal_style);
            }
            // Registering the text view as a child click target lets taps reach the item child
            // click listener that ErrorListCallback attaches.
            helper.addOnClickListener(R.id.activity_user_feedback_item_tv_errorstr);
        }

        /**
         * Delegates to the base class, which takes the view type from each bean's item type.
         */
        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }
    }


    @Override
    public void initView() {
        // Views must be bound before the request below, because ErrorListCallback writes adapters
        // and listeners onto them when the response arrives.
        reasonRecycler = findViewById(R.id.activity_user_feedback_rcy_reason);

        descriptionInput = findViewById(R.id.activity_user_feedback_met_input);
        countView = findViewById(R.id.activity_user_feedback_tv_number_01);
        numberTextView2 = findViewById(R.id.activity_user_feedback_tv_number_02);

        firstImageView = (ImageView) findViewById(R.id.activity_user_feedback_iv_upload_01);
        secondImageView = (ImageView) findViewById(R.id.activity_user_feedback_iv_upload_02);
        thirdImageView = (ImageView) findViewById(R.id.activity_user_feedback_iv_upload_03);
        submitButton = (Button) findViewById(R.id.activity_login_btn_login);


        // This request is the only call made here. The grid, image slots and submit button stay
        // inert until its success callback runs.
        SocoRequest.Builder builder = new SocoRequest.Builder();
        builder.listener = this;
        builder.withObservable(RepairApiClient.createRepairService().queryFeedBackTypes());
        builder.callback = new ErrorListCallback(this);// 请求完成的回调
        SocoRequest socoRequest = builder.build();
        //网络请求执行
        socoRequest.execute();
    }



    /**
     * Builds the feedback body from the reason type, the description and up to three image strings
     * taken in order. For example, a two-entry list sets the first and second image fields and
     * leaves the third unset; a null list sets none, and entries past the third are ignored.
     */
    public final void submitFeedback(String type, String describe, List<String> images) {
        SocoAddFeedbackBody body = new SocoAddFeedbackBody();
        // With no cached session user the id is sent as an empty string.
        body.setId(SessionCache.user == null ? "" : SessionCache.user.getUserId());
        body.setBackType(type);
        if (images != null) {
            if(images.size()>=1)
                body.setFeedbackImg1(images.get(0));
            if(images.size()>=2)
                body.setFeedbackImg2(images.get(1));
            if(images.size()>=3)
                body.setFeedbackImg3(images.get(2));
        }
        body.setProblemState(describe);
        SocoRequest.Builder builder = new SocoRequest.Builder();
        builder.listener = this;
        builder.withObservable(RepairApiClient.createRepairService().addFeedBack(body));
        // Only onSuccess is overridden here. It dismisses the base class loading dialog, opens the
        // success screen and finishes this form.
        builder.callback = new ResponseCallback<String>() {
            @Override
            public void onSuccess(String result) {
                DialogUtils.dismissDialog(loadingDialog);
                openActivity(UserFeedBackSuccessActivity.class);
                finish();
            }
        };
        SocoRequest socoRequest = builder.build();
        //网络请求执行
        socoRequest.execute();
    }

    @Override
    public void onClicked(View v) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_feedback;
    }

    @Override
    public boolean isFullScreen() {
        return false;
    }

    //选择图片后返回图片地址
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Neither branch checks resultCode. The gallery branch needs request code 300 and non-null
        // data, and the camera branch needs 350, a set photoFile and that file present on disk.
        super.onActivityResult(requestCode, resultCode, data);
        // 相册返回的Uri
        if (requestCode == 300 && data != null) {
            // The count advances before the path lookup, so a pick whose path cannot be resolved
            // still raises the count and shows a preview.
            advanceSelectedCount();
            imageUri = data.getData();
            String uriString = imageUri.toString();
            // Uris from the media provider's documents authority carry a document id such as
            // image:42. The part after the colon is the MediaStore _ID used to look up the file
            // path.
            int indexOfSql = uriString.indexOf("com.android.providers.media.");
            String imagePath =null;
            if(indexOfSql!=-1){
                String id = DocumentsContract.getDocumentId(imageUri).split(":")[1];
                String[] imgs = {MediaStore.Images.Media.DATA};
                Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imgs, MediaStore.Images.Media._ID + "=?", new String[]{id}, null);
                int imgsIndex = cursor.getColumnIndex(imgs[0]);
                // 获取图片绝对路径
                if (cursor.moveToFirst()) {
                    imagePath = cursor.getString(imgsIndex);
                }
                cursor.close();
            }else{
                // Other Uris are queried directly for the DATA column. A null cursor, an empty
                // result or a missing column leaves imagePath null.
                Cursor cursor = null;
                try {
                    final String[] projection = { MediaStore.Images.Media.DATA };
                    cursor = getContentResolver().query(imageUri, projection, null, null, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                        if (column_index >= 0) imagePath = cursor.getString(column_index);
                    }
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }

            // Only a resolved, non-empty path becomes the slot's file.
            if (!TextUtils.isEmpty(imagePath)) {
                File destinationFile = new File(imagePath);
                assignFile(destinationFile);
            }

            Glide.with(this).load(imageUri).into(selectedImageView);
        }else if(requestCode ==350&&photoFile!=null){
            // 拍照返回
            imageUri = Uri.fromFile(photoFile);
            // The capture counts only if the file exists, since the camera can return without
            // writing it.
            if(new File(imageUri.getPath()).exists()) {
                advanceSelectedCount();
                Glide.with(this).load(imageUri).into(selectedImageView);
                File originalFile = photoFile;
                // The media scanner broadcast adds the new photo to the device's media index.
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri uri = Uri.fromFile(originalFile);
                intent.setData(uri);
                sendBroadcast(intent);
                assignFile(photoFile);
            }


        }
        // The counter is recomputed after every result, including request codes neither branch
        // handles.
        if(selectedCount>3)
            selectedCount=3;
        // Example: a count of 2 gives the text 2/3. The span [0,1) covering the 2 turns red, and
        // the span from index 2 covering the 3 takes the picker centre colour, leaving the slash
        // unstyled. At 0 no spans are set.
        int lengthOfFirstNumber = String.valueOf(selectedCount).length();
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(selectedCount).append("/").append(3);
        SpannableString spannableString = new SpannableString(stringBuffer.toString());
        if(selectedCount>0){
            ForegroundColorSpan foregroundColorSpan1 = new ForegroundColorSpan(getResources().getColor(R.color.red_c8161d));
            ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(getResources().getColor(R.color.pickerview_wheelview_textcolor_center));

            spannableString.setSpan(foregroundColorSpan1, 0, lengthOfFirstNumber, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(foregroundColorSpan2, lengthOfFirstNumber + 1, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        numberTextView2.setText(spannableString);
    }

    /**
     * Raises selectedCount to the index of the chosen slot and reveals the next slot. Re-picking
     * an earlier slot changes nothing: with a count of 2 and the first slot chosen, the count
     * stays 2 and no visibility changes.
     */
    public void advanceSelectedCount(){
        if(selectedImageView==firstImageView&&selectedCount<1) {
            selectedCount = 1;
            secondImageView.setVisibility(View.VISIBLE);
        }else if(selectedImageView==secondImageView&&selectedCount<2) {
            selectedCount = 2;
            thirdImageView.setVisibility(View.VISIBLE);
        }else if(selectedImageView==thirdImageView){
            selectedCount=3;
        }
    }

    /**
     * Stores the file for whichever slot selectedImageView points to. It must be set before the
     * picker opens. If it matches no slot, the file is dropped.
     */
    public final void assignFile(File destinationFile) {
        if(selectedImageView==firstImageView) {
            firstImageFile = destinationFile;
        }else if(selectedImageView==secondImageView) {
            secondImageFile = destinationFile;
        }else if(selectedImageView==thirdImageView) {
            thirdImageFile = destinationFile;
        }
    }
}
