/*
 * Starts a camera capture or a gallery pick with startActivityForResult, and turns the result into
 * a Bitmap that is rotated to match its EXIF orientation. takePhoto stores the capture destination
 * in imageUri, and also in imagePath on older SDKs. The host activity must then forward its
 * onActivityResult here, which reads those fields back. The request codes keep camera results and
 * gallery results apart. On Android 10 and later the camera writes into a new MediaStore row; on
 * older versions it writes to a file in the app's pictures directory.
 */
package com.galnonex.lib.utils

import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.ExifInterface
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import androidx.core.content.FileProvider
import androidx.core.os.EnvironmentCompat
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class ImageCaptureHelper(var activity: Activity) {

    /**
     * These codes are passed to startActivityForResult and checked again in onActivityResult.
     */
    val captureRequestCode = 10022
    val pickRequestCode = 33022

    /**
     * These hold the capture destination between takePhoto and onActivityResult. imagePath is set
     * only on the older-SDK file path.
     */
    var imageUri: Uri? = null
    var imagePath: String? = null

    /**
     * The file name is the timestamp alone, with no extension. The `!!` throws if the app's
     * external files directory is unavailable.
     */
    fun Context.createImageFile(): File? {
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
        val albumDir = this.getExternalFilesDir(Environment.DIRECTORY_PICTURES)!!

        if (!albumDir.exists()) {
            albumDir.mkdir()
        }
        val imageFile = File(albumDir, timeStamp)

        // Returns null unless the storage holding the file reports itself as mounted.
        return if ("mounted" == EnvironmentCompat.getStorageState(imageFile)) imageFile else null
    }

    /**
     * Returns null when the result is not RESULT_OK, when the request code is unknown, when a pick
     * has no URI, or when any exception is thrown along the way (it is caught and printed).
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Bitmap? {
        var bitmap: Bitmap? = null
        if (resultCode == Activity.RESULT_OK) {
            try {
                val contentResolver = activity.contentResolver
                if (requestCode == captureRequestCode) {
                    // This test matches takePhoto's check against P (28), so the decode reads from
                    // the same place takePhoto chose for the output.
                    if (Build.VERSION.SDK_INT > 28) { //android sdk 大于28 Android Q
                        bitmap = contentResolver.openInputStream(imageUri!!)?.use { BitmapFactory.decodeStream(it) }
                        // A second stream is opened because the first one was used up and closed
                        // by the decode. EXIF read errors leave the orientation at 0.
                        val inStream = contentResolver.openInputStream(imageUri!!)

                        var exifInsterface: ExifInterface? = null
                        var orientation = 0;
                        try {
                            exifInsterface = ExifInterface(inStream!!)
                            orientation = BitmapRotateUtil.getExifDegree(exifInsterface)
                        } catch (e: IOException) {
                            e.printStackTrace()
                        } finally {
                            inStream?.close()
                        }
                        if (orientation != 0) {
                            bitmap = BitmapRotateUtil.rotateBitmap(orientation, bitmap)
                        }
                    } else {
                        // This reads the file path that takePhoto stored when it used its
                        // older-SDK branch.
                        bitmap = BitmapFactory.decodeFile(imagePath)

                        var orientation = 0;
                        try {
                            val exifInterface = ExifInterface(imagePath!!)
                            orientation = BitmapRotateUtil.getExifDegree(exifInterface)
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }
                        if (orientation != 0) {
                            bitmap = BitmapRotateUtil.rotateBitmap(orientation, bitmap)
                        }
                    }
                } else if (requestCode == pickRequestCode) {
                    // Returns early when the picker returned no URI.
                    if (data?.data == null) return null
                    bitmap = contentResolver.openInputStream(
                        data?.data!!
                    )?.use { BitmapFactory.decodeStream(it) }
                    var orientation = 0;
                    // Orientation comes from a file descriptor on the same picked URI. If the
                    // descriptor cannot be opened, the bitmap is returned unrotated.
                    val parcelFileDescriptor = contentResolver.openFileDescriptor(data?.data!!, "r")
                    parcelFileDescriptor?.use { pfd ->
                        val fileDescriptor = pfd.fileDescriptor
                        if (fileDescriptor != null) {
                            try {
                                val exifInterface = ExifInterface(fileDescriptor)
                                orientation = BitmapRotateUtil.getExifDegree(exifInterface)
                            } catch (e: IOException) {
                                e.printStackTrace()
                            }
                            if (orientation != 0) {
                                bitmap = BitmapRotateUtil.rotateBitmap(orientation, bitmap)
                            }
                        }
                    }

                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return bitmap
    }

    /**
     * Does nothing unless some app can handle image capture.
     */
    fun takePhoto() {
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        if (takePictureIntent.resolveActivity(activity.packageManager) != null) {
            var photoUri: Uri? = null
            // Newer SDKs insert a JPEG row named photo_<timestamp>.jpeg into the shared images
            // collection under DCIM/GalnoNex. That row's URI is where the camera writes.
            if(Build.VERSION.SDK_INT > Build.VERSION_CODES.P){
                val timeStamp = SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.CHINA).format(Date())
                val imageFileName = "photo_"+timeStamp+".jpeg"

                val values = ContentValues()
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, imageFileName)
                values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
                val externalStorageState = Environment.getExternalStorageState()
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
                    values.put(MediaStore.MediaColumns.RELATIVE_PATH, "DCIM/GalnoNex")
                }
                // insert may return null, and then no camera is launched.
                photoUri = activity.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)

            }else{
                // Older SDKs create a file in the app's pictures directory and keep its path for
                // decoding later.
                var photoFile: File? = null
                try {
                    photoFile = activity.createImageFile()
                } catch (ex: IOException) {
                    ex.printStackTrace()
                }

                if (photoFile != null) {
                    imagePath = photoFile.absolutePath
                    photoUri = photoFileUri(photoFile)
                }
            }

            // This is stored before launching, so that onActivityResult can find the output. The
            // write grant lets the camera app write to this URI.
            this.imageUri = photoUri

            if (imageUri != null) {
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri)
                takePictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                activity.startActivityForResult(takePictureIntent, captureRequestCode)
            }
        }
    }

    private fun photoFileUri(photoFile: File): Uri {
        var photoUri: Uri? = null
        // On N and later this uses a content URI from FileProvider, whose authority
        // "<package>.fileprovider" has to match a provider declared for the app. Below N it uses a
        // plain file URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { //设置7.0中共享文件
            photoUri = FileProvider.getUriForFile(
                activity,
                "${activity.packageName}.fileprovider",
                photoFile
            );
        } else photoUri = Uri.fromFile(photoFile)
        return photoUri
    }

    /**
     * The chosen image's URI comes back in data.data, under pickRequestCode.
     */
    fun pickImage() {
        val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        activity.startActivityForResult(intent, pickRequestCode);
    }
}
