/*
 * Runnable whose behaviour depends on which constructor built it. With the event constructor, run
 * forwards an upstream-discarded event to the listener. With the Uri constructor, run copies the
 * content behind the Uri into targetVideo.mp4 in the app's external "transform" directory, reads
 * its width, height and bitrate, and configures a processor that is given transferVideo.mp4 as its
 * output path. Arguments are kept as untyped fields and cast back in run, so each field's meaning
 * depends on the constructor that set it. Callbacks run on whatever thread executes run.
 */
package com.google.android.exoplayer2.source

import android.media.MediaMetadataRetriever
import android.net.Uri
import androidx.camera.core.impl.h_2
import com.galnonex.lib.utils.AppInfo
import com.galnonex.lib.utils.getAppContext
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

class g_2 : Runnable {
    /**
     * Mode selector: 0 from the event constructor and 1 from the Uri constructor; run treats any
     * non-zero value as the Uri path.
     */
    val a: Int
    val b_3: Any
    val c: Any
    val d: Any
    val e: Any

    constructor(
        primary: MediaSourceEventListener.EventDispatcher,
        secondary: MediaSourceEventListener,
        tertiary: MediaSource.MediaPeriodId,
        quaternary: MediaLoadData,
    ) : super() {
        this.a = 0
        this.b_3 = primary
        this.c = secondary
        this.d = tertiary
        this.e = quaternary
    }

    constructor(
        primary: Uri,
        secondary: (File) -> Unit,
        tertiary: (Exception) -> Unit,
        quaternary: Function1<*, *>,
    ) : super() {
        this.a = 1
        this.b_3 = primary
        this.c = secondary
        this.d = tertiary
        this.e = quaternary
    }

    override fun run() {
        // 0 dispatches a media source event; otherwise the video behind the uri is copied and re-encoded
        when (a) {
            0 -> (c as MediaSourceEventListener).onUpstreamDiscarded(
                (b_3 as MediaSourceEventListener.EventDispatcher).windowIndex,
                d as MediaSource.MediaPeriodId,
                e as MediaLoadData,
            )
            else -> {
                val uri = b_3 as Uri
                val onSuccess = c as (File) -> Unit
                val onFailed = d as (Exception) -> Unit
                val onProgress = e as Function1<*, *>
                val name1: String
                val name2: String
                try {
                    val dir = getAppContext().getExternalFilesDir("transform")
                    name1 = dir.toString() + "/targetVideo.mp4"
                    name2 = dir.toString() + "/transferVideo.mp4"
                    // The Uri is opened read-only through the content resolver, so content Uris
                    // work, and the descriptor is closed when use ends.
                    getAppContext().getContentResolver().openFileDescriptor(uri, "r").use { pfd ->
                        val fdis = FileInputStream(pfd!!.fileDescriptor)
                        // The whole video is read into memory before it is written out, so the
                        // largest file this can handle is bounded by available heap.
                        val byteArr = fdis.use { it.readBytes() }
                        val tmpDir = File(dir.toString())
                        if (!tmpDir.exists()) {
                            tmpDir.createNewFile()
                        }
                        val targetFile = File(name1)
                        println("targetFile:" + targetFile)
                        // Any earlier copy is removed so each run starts from an empty target
                        // file.
                        if (targetFile.exists()) {
                            targetFile.delete()
                        }
                        targetFile.createNewFile()
                        FileOutputStream(targetFile).use { fos ->
                            fos.write(byteArr)
                        }
                        fdis.close()
                    }
                } catch (exb: Exception) {
                    exb.printStackTrace()
                    onFailed.invoke(exb)
                    // This return lets the Kotlin compiler treat name1 and name2 as definitely
                    // assigned below. It also keeps the processing step from running after a
                    // failed copy.
                    return
                }
                try {
                    val transferFile = File(name2)
                    val file_msg = "file:" + transferFile
                    println(file_msg)
                    if (transferFile.exists()) {
                        transferFile.delete()
                    }
                    transferFile.createNewFile()
                    val retreive = MediaMetadataRetriever()
                    var width = 0
                    var height = 0
                    var bitrate = 0
                    try {
                        retreive.setDataSource(name1)
                        // If width, height or bitrate is absent, an exception is thrown and
                        // onFailed is called.
                        width = retreive.extractMetadata(18)?.toInt()
                            ?: throw IllegalStateException("width metadata missing")
                        height = retreive.extractMetadata(19)?.toInt()
                            ?: throw IllegalStateException("height metadata missing")
                        bitrate = retreive.extractMetadata(20)?.toInt()
                            ?: throw IllegalStateException("bitrate metadata missing")
                    } finally {
                        // Released in finally so the retriever is freed even when a metadata value
                        // is missing or cannot be parsed.
                        retreive.release()
                    }
                    var scaleWidth: Int
                    var scaleHeight: Int
                    // Width is capped at 720 and height is scaled by the same ratio with integer
                    // division: 1920x1080 becomes 720x405, while 640x360 is kept as is.
                    if (width > 720) {
                        scaleWidth = 720
                        scaleHeight = height * 720 / width
                    } else {
                        scaleWidth = width
                        scaleHeight = height
                    }
                    val processor = com.hw.videoprocessor.e_2(AppInfo.application)
                    processor.b_3 = com.hw.videoprocessor.d_2(name1)
                    processor.f = Math.min(4194304, bitrate)
                    processor.d = scaleWidth
                    processor.e = scaleHeight
                    processor.c = name2
                    // The cast to an Int callback is unchecked because of type erasure, so a
                    // lambda with the wrong parameter type fails only when it is invoked.
                    processor.h = h_2(onProgress as (Int) -> Unit)
                    processor.a()
                    // onSuccess is reached only after processor.a() returns normally; any
                    // exception from file setup, metadata or processing goes to onFailed instead.
                    onSuccess.invoke(transferFile)
                } catch (ex: Exception) {
                    ex.printStackTrace()
                    onFailed.invoke(ex)
                    return
                }
            }
        }
    }

}
