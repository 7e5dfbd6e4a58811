/*
 * Saves a downloaded video into the shared MediaStore video collection under DCIM/Camera. A
 * successful response body is buffered in memory, a new media row is inserted, and the bytes are
 * written through the content resolver. Every result, success or failure, is reported by posting a
 * runnable to the main handler. Each failure path posts its own runnable: missing body, failed
 * insert or write, non-success HTTP status, and call failure.
 */
package com.galnonex.galnonex33.util

import android.content.ContentResolver
import android.content.ContentValues
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import androidx.camera.core.u_2
import com.galnonex.lib.utils.SocoHandlerUtil
import com.galnonex.lib.utils.getAppContext
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class VideoDownloadCallback : Callback<ResponseBody> {
    override fun onResponse(
        call: Call<ResponseBody?>?,
        response: Response<ResponseBody>,
    ) {
        if (response.isSuccessful) {
            // A missing body makes this null, which the check below reports with
            // DownloadFailedToastH.
            val fileInputStream: InputStream? = response.body()?.byteStream()
            if (fileInputStream == null) {
                SocoHandlerUtil.getMainHandler().post(DownloadFailedToastH.INSTANCE)
                return
            }
            // The current time in milliseconds makes the name unique per call, for example
            // GalnoNexVideo_1700000000000.mp4.
            val name = "GalnoNexVideo_${System.currentTimeMillis()}.mp4"
            //step 1. 创建ContentValues参数对
            val values = ContentValues()
            //设置文件描述
            values.put(MediaStore.Images.ImageColumns.DESCRIPTION, "Download video")
            //设置文件显示名称，这里以文件名代替
            values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, name)
            //设置媒体类型
            values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "video/mp4")
            //设置文件标题，这里以文件名为标题

            values.put(MediaStore.Images.ImageColumns.TITLE, name)
            // On API 28 and below, the full file path goes in DATA. On newer versions, only
            // RELATIVE_PATH is set, and MediaStore picks the location.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {

                values.put(
                    MediaStore.Images.ImageColumns.DATA,  //设置文件目录
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                        .toString() + "/Camera/" + name
                )
            } else {
                //设置文件父路径

                values.put(
                    MediaStore.Images.ImageColumns.RELATIVE_PATH,
                    Environment.DIRECTORY_DCIM + "/Camera"
                )
            }
            //step 2. 获取媒体集合的Uri
            val collection: Uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
            //step 3. 获取ContentResolver
            val resolver: ContentResolver = getAppContext().contentResolver
            //step 4. 往媒体库插入新视频
            val uri = resolver.insert(collection, values)
            //判断插入结果是否为空
            if (uri != null) {
                //输出文件流
                try {
                    // use closes the output stream even when writing throws, before the catch
                    // below runs.
                    resolver.openOutputStream(uri).use { outputStream ->
                        if (outputStream != null) {
                            // The whole video is held in memory. The buffer starts at 8192 bytes
                            // or at available(), whichever is larger.
                            val byteStream = ByteArrayOutputStream(Math.max(8192, fileInputStream.available()))
                            fileInputStream.copyTo(byteStream)
                            val byteArray = byteStream.toByteArray()
                            outputStream.write(byteArray)
                        }
                        SocoHandlerUtil.getMainHandler().post(u_2.c)
                    }
                } catch (e: IOException) {
                    // Removes the inserted row so a failed write does not leave an empty or
                    // partial entry in the media library.
                    resolver.delete(uri, null, null)
                    SocoHandlerUtil.getMainHandler().post(DownloadFailedToast.INSTANCE)
                } finally {
                    // The input stream is closed on both the success and the IOException path once
                    // a row was inserted.
                    fileInputStream.close()
                }
            } else {
                // insert returned null, so nothing was written, and the input stream is closed
                // here instead.
                fileInputStream.close()
                SocoHandlerUtil.getMainHandler().post(DownloadFailedToast.INSTANCE)
            }
        } else {
            // Non-2xx responses never touch MediaStore.
            SocoHandlerUtil.getMainHandler().post(DownloadFailedToastI.INSTANCE)
        }

    }

    override fun onFailure(call: Call<ResponseBody?>?, t: Throwable?) {
        // Transport-level failures, where no response arrived, post DownloadFailedToastJ.
        SocoHandlerUtil.getMainHandler().post(DownloadFailedToastJ.INSTANCE)
    }
}
