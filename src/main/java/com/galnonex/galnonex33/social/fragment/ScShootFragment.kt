/*
 * Shows a CameraX preview and turns touches on the shoot button into captures: a single tap saves
 * a JPEG photo, and a long press starts an MP4 recording that is stopped after 30 seconds. Both
 * are written into the MediaStore collections. A successful save sends its Uri and media type to
 * ScShootResultActivity, together with any topic from a hosting ScGalleryActivity and the host's
 * "intent_from" class. When the host intent carries "intent_key0", the result screen is launched
 * for a result, and an OK reply becomes the host's own result before it finishes. Camera and
 * microphone permissions decide, on every resume, whether the preview and shoot button appear.
 */
package com.galnonex.galnonex33.social.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.ContentValues
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.view.CameraController
import androidx.camera.view.LifecycleCameraController
import androidx.camera.video.MediaStoreOutputOptions
import androidx.camera.video.Recording
import androidx.camera.video.VideoRecordEvent
import androidx.camera.view.video.AudioConfig
import com.galnonex.lib.utils.AppInfo
import com.galnonex.lib.utils.SocoHandlerUtil
import com.galnonex.lib.utils.SocoLogger
import com.galnonex.lib.utils.ViewUtils
import com.galnonex.lib.utils.getAppContext
import com.galnonex.galnonex33.R
import com.galnonex.galnonex33.activity.MultiTouchListener
import com.galnonex.galnonex33.databinding.FragmentShootBinding
import com.galnonex.galnonex33.fragment.ScBaseFragment
import com.galnonex.galnonex33.social.activity.ScGalleryActivity
import com.galnonex.galnonex33.social.activity.ScShootResultActivity
import com.galnonex.galnonex33.social.bean.ScMediaBean
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.Executors
import pub.devrel.easypermissions.EasyPermissions

/**
 * Suppresses lint's opt-in error for CameraX APIs marked as requiring explicit opt-in that this
 * class calls.
 */
@SuppressLint("UnsafeOptInUsageError")
class ScShootFragment : ScBaseFragment() {
  /**
   * Built on first access and bound to this fragment's lifecycle, so the camera follows the
   * fragment's start and stop. It begins in image-capture mode; photo and video switch use cases
   * on this single controller, so only one mode is enabled at a time.
   */
  private val cameraControllerLazy: LifecycleCameraController by lazy {
    val lifecycleCameraController = LifecycleCameraController(getAppContext())
    lifecycleCameraController.bindToLifecycle(this)
    lifecycleCameraController.setEnabledUseCases(CameraController.IMAGE_CAPTURE)
    return@lazy lifecycleCameraController
  }
  val cameraController: LifecycleCameraController
    get() {
      return cameraControllerLazy
    }
  private lateinit var resultLauncher: ActivityResultLauncher<Intent>
  /**
   * Only the presence of "intent_key0" on the host intent matters here; its value is never read.
   */
  private var resultExpected = false
  /**
   * A single background thread receives both the photo-saved callback and the recording events, so
   * those handlers run off the main thread; it is shut down in onDestroy.
   */
  private val executor = Executors.newSingleThreadExecutor()
  private lateinit var binding: FragmentShootBinding
  private val permissions = listOf(
      Manifest.permission.CAMERA,
      Manifest.permission.RECORD_AUDIO
  )
  /**
   * Limits the automatic prompt in onResume to once per fragment instance; after that the user
   * must tap the permission view.
   */
  private var shouldRequestPermissions = true

  override fun onViewClicked(view: View) {
    when (view.id) {
      R.id.imageView_reverseCamera -> {
        // Any selector other than the front one, including the initial default, switches to the
        // front camera.
        if (cameraController.cameraSelector == CameraSelector.DEFAULT_FRONT_CAMERA) {
          cameraController.cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA
        } else {
          cameraController.cameraSelector = CameraSelector.DEFAULT_FRONT_CAMERA
        }
      }
      R.id.imageView_closeCamera -> {
        // Closing is delegated to the host activity's back handling.
        activity?.onBackPressed()
      }
      R.id.linearLayout_permission -> {
        requestCameraPermissions()
      }
      R.id.imageView_shoot -> {
        startVideoRecording()
      }
    }
  }

  @SuppressLint("ClickableViewAccessibility")
  override fun initView(view: View) {
    if (activity?.intent?.getSerializableExtra("intent_key0") != null) {
      resultExpected = true
    }
    bindClicks(
        R.id.imageView_reverseCamera,
        R.id.linearLayout_permission,
        R.id.imageView_closeCamera
    )

    // listen for single tap to capture image
    val gestureDetector =
      GestureDetector(view.context, object : GestureDetector.OnGestureListener {
        // Returning true marks the down event as handled, which the detector needs before it can
        // report the tap or long press that follows.
        override fun onDown(e: MotionEvent?): Boolean {
          SocoLogger.e(e)
          return true
        }

        override fun onShowPress(e: MotionEvent?) {
          SocoLogger.e(e)
        }

        override fun onSingleTapUp(e: MotionEvent?): Boolean {
          SocoLogger.e(e)
          // switch back to image capture mode
          cameraController.setEnabledUseCases(CameraController.IMAGE_CAPTURE)

          // The name carries the time only to the second, so two shots in the same second get the
          // same display name.
          val name = "photo_" + SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.CHINA).format(Date()) + ".jpeg"
          val contentValues = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, name)
            put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
            // RELATIVE_PATH exists only from Android 10 (API 29); older versions get no subfolder
            // entry.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
              put(
                  MediaStore.Images.Media.RELATIVE_PATH,
                  "DCIM/ExampleApp"
              )
            }
          }

          // Saving through the content resolver into the external images collection means savedUri
          // is a content Uri rather than a file path.
          val outputOptions = ImageCapture.OutputFileOptions.Builder(
              getAppContext().contentResolver,
              MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
              contentValues
          ).build()

          cameraController.takePicture(outputOptions, executor, object : ImageCapture.OnImageSavedCallback {
            override fun onImageSaved(result: ImageCapture.OutputFileResults) {
              SocoLogger.e(result.savedUri?.path)
              val intent = Intent(getAppContext(), ScShootResultActivity::class.java).apply {
                putExtra("intent_key0", result.savedUri)
                putExtra("intent_key1", ScMediaBean.Type.Image)
                // The topic is attached only when the host is ScGalleryActivity and its topicBean
                // is non-null.
                if (activity is ScGalleryActivity) {
                  (activity as ScGalleryActivity).topicBean?.let { topic ->
                    putExtra("intent_key5", topic)
                  }
                }
                // "intent_from" is passed on only when the host stored a Class object under that
                // key.
                if (activity?.intent?.getSerializableExtra("intent_from") is Class<*>) {
                  putExtra("intent_from", activity?.intent?.getSerializableExtra("intent_from"))
                }
              }
              // "intent_key4" tells the result screen it was opened for a result; the reply is
              // handled by the launcher registered in onCreate.
              if (resultExpected) {
                intent.putExtra("intent_key4", true)
                resultLauncher.launch(intent)
              } else {
                startActivity(intent)
              }
            }

            override fun onError(exception: ImageCaptureException) {
              // A failed save only shows a toast; no screen is opened.
              ViewUtils.showToastResource(R.string.save_error)
            }

          })
          return true
        }

        // Scrolls and flings are logged and consumed but trigger no action.
        override fun onScroll(
            e1: MotionEvent?,
            e2: MotionEvent?,
            distanceX: Float,
            distanceY: Float
        ): Boolean {
          SocoLogger.e(e1)
          return true
        }

        override fun onLongPress(e: MotionEvent?) {
          SocoLogger.e(e)
          // The toast appears as soon as the recording call returns.
          startVideoRecording()
          ViewUtils.showToastResource(R.string.start_recording)
        }

        override fun onFling(
            e1: MotionEvent?,
            e2: MotionEvent?,
            velocityX: Float,
            velocityY: Float
        ): Boolean {
          SocoLogger.e(e1)
          return true
        }

      })
    // The detector receives the shoot button's touches through MultiTouchListener, so taps and
    // long presses on that view drive the captures.
    view.findViewById<ImageView>(R.id.imageView_shoot).setOnTouchListener(MultiTouchListener(this, gestureDetector))
  }

  /**
   * Uses the host activity and CAMERA_AUDIO_PERM as the request code, so the permission result is
   * delivered there.
   */
  private fun requestCameraPermissions() {
    EasyPermissions.requestPermissions(
        requireActivity(),
        getString(R.string.camera_audio_rationale),
        CAMERA_AUDIO_PERM,
        *REQUIRED_PERMISSIONS
    )
  }

  // ends a recording after the time limit
  var recording: Recording? = null
  /**
   * Posted on the main handler; the safe call makes it a no-op when no recording has been started.
   */
  private val stopRecordingTask = Runnable { recording?.stop() }
  /**
   * Reached from a long press or from a click on the shoot view.
   */
  private fun startVideoRecording() {
    // switch to video capture mode
    cameraController.setEnabledUseCases(CameraController.VIDEO_CAPTURE)

    // Same per-second naming as photos, with an .mp4 extension.
    val name = "video_" + SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.CHINA).format(Date()) + ".mp4"
    val contentValues = ContentValues().apply {
      put(MediaStore.Video.Media.DISPLAY_NAME, name)
      put(MediaStore.Video.Media.MIME_TYPE, "video/mp4")
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        put(
            MediaStore.Video.Media.RELATIVE_PATH,
            "DCIM/ExampleApp"
        )
      }
    }

    // AudioConfig.create(true) records sound too, which relies on RECORD_AUDIO being granted. The
    // listener ignores every event except Finalize, which arrives once the file is closed, whether
    // by the timer or otherwise.
    recording = cameraController.startRecording(
        MediaStoreOutputOptions.Builder(
            getAppContext().contentResolver,
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        ).setContentValues(contentValues).build(),
        AudioConfig.create(true),
        executor
    ) { event ->
          if (event !is VideoRecordEvent.Finalize) return@startRecording
          // Drops the pending 30-second stop, because the task reads the shared recording field
          // and would otherwise stop a recording started later.
          SocoHandlerUtil.getMainHandler().removeCallbacks(stopRecordingTask)
          // Only an error-free finalize opens the result screen, with the same extras as a photo
          // but the Video type.
          if (!event.hasError()) {
            val savedUri = event.outputResults.outputUri
            SocoLogger.e(savedUri.path)
            val intent = Intent(getAppContext(), ScShootResultActivity::class.java).apply {
              putExtra("intent_key0", savedUri)
              putExtra("intent_key1", ScMediaBean.Type.Video)
              if (activity is ScGalleryActivity) {
                (activity as ScGalleryActivity).topicBean?.let { topic ->
                  putExtra("intent_key5", topic)
                }
              }
              if (activity?.intent?.getSerializableExtra("intent_from") is Class<*>) {
                putExtra("intent_from", activity?.intent?.getSerializableExtra("intent_from"))
              }
            }
            if (resultExpected) {
              intent.putExtra("intent_key4", true)
              resultLauncher.launch(intent)
            } else {
              startActivity(intent)
            }
          } else {
            // A finalize with an error shows a toast and opens nothing.
            ViewUtils.showToastResource(R.string.save_error)
          }
    }
    // Stops recording automatically after 30 * 1000 = 30000 ms, so a clip is at most 30 seconds.
    // An earlier recording's pending stop is dropped first.
    SocoHandlerUtil.getMainHandler().removeCallbacks(stopRecordingTask)
    SocoHandlerUtil.getMainHandler().postDelayed(stopRecordingTask, 30 * 1000L)
  }

  override fun getLayoutId(): Int = R.layout.fragment_shoot

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Registered in onCreate because the Activity Result API requires launchers to exist before
    // the fragment is started.
    resultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
      if (result.resultCode == Activity.RESULT_OK) {
        activity?.run {
          setResult(Activity.RESULT_OK, result.data)
          finish()
        }
      }
    }
  }

  override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
  ): View? {
    // The base result is ignored; the view comes from the binding and is stored in rootView.
    super.onCreateView(inflater, container, savedInstanceState)
    binding = FragmentShootBinding.inflate(layoutInflater, container, false)
    rootView = binding.root
    return rootView
  }

  override fun onResume() {
    super.onResume()
    if (EasyPermissions.hasPermissions(
            AppInfo.application,
            *REQUIRED_PERMISSIONS
        )
    ) {
      // The controller is attached only once, so repeated resumes do not rebind the preview.
      if (binding.previewView.controller == null) {
        binding.previewView.controller = cameraController
      }
    } else if (shouldRequestPermissions) {
      shouldRequestPermissions = false
      requestCameraPermissions()
    }
    // The shoot button shows only when all required permissions are held; otherwise the permission
    // prompt view shows instead.
    val granted = EasyPermissions.hasPermissions(
        AppInfo.application,
        *REQUIRED_PERMISSIONS
    )
    binding.imageViewShoot.visibility = if (granted) View.VISIBLE else View.GONE
    binding.linearLayoutPermission.visibility = if (granted) View.GONE else View.VISIBLE
  }

  override fun onDestroy() {
    super.onDestroy()
    // Stops the callback thread when the fragment is destroyed.
    executor.shutdown()
  }


  companion object {
    /**
     * Request code passed to EasyPermissions with the camera and audio request.
     */
    private const val CAMERA_AUDIO_PERM = 1

    /**
     * Camera and microphone; storage only before Android 10, where recordings are written to
     * shared storage with it (later versions write through MediaStore and never grant it).
     */
    private val REQUIRED_PERMISSIONS =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        else arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE)

    const val DEFAULT_CODE = 0
  }
}
