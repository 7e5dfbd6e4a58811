/*
 * Collects a repair request made of a name, a phone number, a problem description, up to three
 * photos, a located address and a nearby repair station, and posts it to the repair service.
 * initView wires the views and starts the bind-list, policy and location work. A location fix
 * feeds reverse geocoding, which fills address, and queryNearbyStations, which fills stations and
 * preselects the first one through onStationPicked. A photo tap sets pendingPhotoView before the
 * gallery or camera is opened, and onActivityResult then hands the file to addPhoto for that slot.
 * Submit validates the inputs, then either uploads the photos through a shared multipart builder
 * or calls submitFeedback(null) directly.
 */
package com.galnonex.galnonex33.activity.repair

import android.content.Intent
import android.location.Location
import android.location.LocationListener
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.FileProvider
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import app.repair.callback.RepairCallPolicyCallback
import app.repair.callback.UploadCompletionObserver
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.search.geocode.GeoCodeResult
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult
import com.baidu.mapapi.utils.CoordinateConverter
import com.branodex.cocoadialog.CocoaDialog
import com.bumptech.glide.Glide
import com.galnonex.lib.network.DelegatingCancelListener
import com.galnonex.lib.network.RequestCallback
import com.galnonex.lib.network.SocoRequest
import com.galnonex.lib.ui.DialogBuilder
import com.galnonex.lib.utils.DialogUtils
import com.galnonex.lib.utils.LocationUtils
import com.galnonex.lib.utils.ViewUtils
import com.galnonex.galnonex33.R
import com.galnonex.galnonex33.activity.ScBaseActivity
import com.galnonex.galnonex33.fragment.BindListCallback
import com.galnonex.galnonex33.network.ScBaseResponse
import com.galnonex.galnonex33.network.bean.RepairStationBean
import com.galnonex.galnonex33.network.bean.ScPageBean
import com.galnonex.galnonex33.network.bean.ScPolicyBean
import com.galnonex.galnonex33.network.bean.SeBindListBean
import com.galnonex.galnonex33.network.bean.SocoFeedbackBody
import com.galnonex.galnonex33.network.body.RepairBody
import com.galnonex.galnonex33.network.body.ScPageBody
import com.galnonex.galnonex33.ui.ScTitleBar
import com.galnonex.galnonex33.util.AppUtils
import com.galnonex.galnonex33.util.SessionCache
import confirm.DeleteConfirmListener
import app.dialog.DialogFactory
import app.dialog.RepairStationDialog
import app.map.GeoCodeHelper as GeoCoder
import java.io.File
import app.network.ApiClient
import app.network.RepairApiClient
import app.network.ResponseCallback
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import pub.devrel.easypermissions.EasyPermissions
import io.reactivex.schedulers.Schedulers
import top.zibin.luban.OnCompressListener
import app.ui2.ViewTaskRunnable

class SocoRepairCallActivity : ScBaseActivity(), RepairStationDialog.OnStationPickedListener,
    TextWatcher, EasyPermissions.PermissionCallbacks {
    lateinit var nameInput: EditText
    lateinit var phoneInput: EditText
    lateinit var problemInput: EditText
    lateinit var frameNumView: TextView
    lateinit var selectRepairView: TextView
    /**
     * Filled by the reverse geocoding callbacks in initView and sent as localtionAddress; it stays
     * null if submit happens before geocoding returns.
     */
    var address: String? = null
    lateinit var shopNameView: TextView
    lateinit var distanceView: TextView
    lateinit var phoneView: TextView
    lateinit var addressView: TextView
    lateinit var stationLayout: View
    /**
     * Lets only the first update from the location listener start geocoding and the station query,
     * so later fixes do not repeat them.
     */
    var firstLocation = true
    /**
     * Replaced as a whole by non-empty query results; its size picks isBlind, and the same list is
     * handed to the station dialog.
     */
    var stations = ArrayList<RepairStationBean>()
    /**
     * Set only by onStationPicked; when it is null, shopId is left unset and the blind success
     * screen is opened.
     */
    var selectedStation: RepairStationBean? = null
    var stationDialog: RepairStationDialog? = null
    /**
     * The photo slot the user last chose a source for; addPhoto finds the slot by comparing views
     * by identity against it.
     */
    var pendingPhotoView: View? = null
    /**
     * photoViews and photoFiles are parallel arrays of equal size: file i belongs to view i, and
     * null means that slot is empty.
     */
    var photoViews = arrayOfNulls<ImageView>(3)
    var photoFiles = arrayOfNulls<File>(photoViews.size)
    lateinit var photoCountView: TextView
    lateinit var submitView: TextView
    @JvmField
    var policy: ScPolicyBean? = null
    var cameraFile: File? = null
    @JvmField
    var carNumberMissing = true

    /**
     * Builds the request body from the form fields and the selection. list holds the uploaded
     * image values by position, and only its first three non-empty entries are used.
     */
    fun submitFeedback(list: List<String>?) {
        val socoFeedbackBody = SocoFeedbackBody()
        if (SessionCache.user != null) {
            StringBuilder().run {
                append(SessionCache.user.userId)
                socoFeedbackBody.userId = toString()
            }
        }
        // "1" is sent when no station was found and "2" otherwise, whatever station is selected.
        socoFeedbackBody.isBlind = if (stations.size == 0) "1" else "2"
        socoFeedbackBody.localtionAddress = address
        socoFeedbackBody.userName = nameInput.text.toString()
        socoFeedbackBody.userPhone = phoneInput.text.toString()
        socoFeedbackBody.carNumber = frameNumView.text.toString()
        selectedStation?.run {
            StringBuilder().run {
                append(id)
                socoFeedbackBody.shopId = toString()
            }
        }
        socoFeedbackBody.problemState = problemInput.text.toString()
        // For example, ["a", "", "c"] sets repairImg1 to "a" and repairImg3 to "c", and leaves
        // repairImg2 unset; a null or empty list sends no images.
        if (list != null) {
            if (list.size >= 1 && !TextUtils.isEmpty(list[0])) {
                socoFeedbackBody.repairImg1 = list[0]
            }
            if (list.size >= 2 && !TextUtils.isEmpty(list[1])) {
                socoFeedbackBody.repairImg2 = list[1]
            }
            if (list.size >= 3 && !TextUtils.isEmpty(list[2])) {
                socoFeedbackBody.repairImg3 = list[2]
            }
        }

        // A loading dialog is shown for the request, and only success is handled here: the success
        // screen opens and this screen finishes.
        SocoRequest.Builder<Any?>().run {
            listener = this@SocoRepairCallActivity
            withDialog(DialogFactory.showLoadingDialog(this@SocoRepairCallActivity))
            withObservable(RepairApiClient.createRepairService().addRepair(socoFeedbackBody))
            callback = object : ResponseCallback<Any?>() {
                override fun onSuccess(str: Any?) {
                    // selectedStation is read when the response arrives, so a station picked while
                    // the request runs decides which success screen opens.
                    openActivity(
                        if (selectedStation == null) SocoRepairCallBlindSuccessActivity::class.java
                        else SocoRepairCallSuccessActivity::class.java
                    )
                    finish()
                }

            }
            build()
        }.run { execute() }
    }

    /**
     * Takes the coordinates as strings. A null or empty response leaves the earlier list and the
     * station card untouched, and errors are ignored.
     */
    fun queryNearbyStations(lat: String, lng: String) {
        val repairBody = RepairBody()
        repairBody.lat = lat
        repairBody.lng = lng
        SocoRequest.Builder<Any?>().run {
            listener = this@SocoRepairCallActivity
            withObservable(RepairApiClient.createRepairService().queryNearRepair(repairBody))
            callback = object : RequestCallback<ScBaseResponse<List<RepairStationBean>?>>() {
                override fun onSuccess(response: ScBaseResponse<List<RepairStationBean>?>) {
                    val data = response.data
                    if (data != null) {
                        response.data?.let { it ->
                            if (it.size > 0) {
                                stations.clear()
                                stations.addAll(response.data!!)
                                // Preselects the first returned station, so the card shows content
                                // before the layout is made visible.
                                onStationPicked(response.data!![0])
                                stationLayout.visibility = View.VISIBLE
                            }
                        }
                    }
                }

                override fun onError(th: Throwable?) {
                }
            }
            build()
        }.run { execute() }
    }

    /**
     * Stores a picked or captured image in the slot that matches pendingPhotoView, shows it,
     * reveals the next slot and refreshes the counter. An unreadable file is dropped with no
     * message.
     */
    fun addPhoto(file: File) {
        if (!file.canRead()) {
            return
        }
        var indexOfView = -1
        var photoView: ImageView? = null
        for (i in photoViews.indices) {
            if (photoViews[i] == pendingPhotoView) {
                photoView = photoViews[i]
                photoFiles[i] = file
                indexOfView = i
                break
            }
        }
        // If no slot matches, for example when pendingPhotoView is null, nothing is stored or
        // loaded, but the counter is still redrawn.
        val data = Uri.fromFile(file)
        if (indexOfView >= 0 && photoView != null) {
            Glide.with(this).load(data).into(photoView)
        }
        // Filling slot 0 reveals slot 1, and filling slot 1 reveals slot 2; slot 2 is the last and
        // reveals nothing.
        if (indexOfView in 0..1) {
            photoViews[indexOfView + 1]?.visibility = View.VISIBLE
        }
        var photoNum = 0
        for (photo in photoFiles) {
            if (photo != null) {
                photoNum++
            }
        }
        // With two files stored the text reads "2/3". The red span covers only index 0 to 1, which
        // is the single-digit count.
        val photoSpan = SpannableString("$photoNum/${photoViews.size}")
        if (photoNum > 0) {
            photoSpan.setSpan(
                ForegroundColorSpan(resources.getColor(R.color.red_d11e26)),
                0,
                1,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }
        photoCountView.text = photoSpan
    }

    /**
     * i2 is compared with -1, which is Activity.RESULT_OK. Request 1 is the gallery pick and
     * request 2 is the camera capture; both are started from onClicked.
     */
    override fun onActivityResult(i: Int, i2: Int, intent: Intent?) {
        super.onActivityResult(i, i2, intent)
        if (i2 != -1) {
            return
        }
        if (i == 1) {
            val data = intent?.data ?: return
            // Turns the picked content URI into a file path through the "_data" column; a missing
            // URI, cursor, column, row or path ends the handling silently.
            val managedQuery = managedQuery(data, arrayOf("_data"), null, null, null) ?: return
            val columnIndexOrThrow = managedQuery.getColumnIndex("_data")
            if (columnIndexOrThrow < 0 || !managedQuery.moveToFirst()) return
            val path = managedQuery.getString(columnIndexOrThrow) ?: return
            addPhoto(File(path))
        } else if (i == 2) {
            // The camera wrote straight into cameraFile through the output extra, so its path is
            // read back from that file.
            val file = cameraFile ?: return
            addPhoto(File(Uri.fromFile(file).path!!))
        }
    }

    override fun getPermissions() = arrayOf(
        "android.permission.ACCESS_COARSE_LOCATION",
        "android.permission.ACCESS_FINE_LOCATION"
    )
    override fun getLayoutId(): Int {
        return R.layout.activity_repair_call
    }

    override fun isFullScreen(): Boolean {
        return false
    }

    /**
     * Runs the setup in this order: the bind-list request, view lookup and listeners, the loading
     * dialog, the policy request, and then the location work.
     */
    override fun initView() {
        val body = ScPageBody()
        body.pageNum = 1
        // Int.MAX_VALUE as the page size asks for the whole bound list in one page.
        body.pageSize = Int.MAX_VALUE
        SocoRequest.Builder<Any?>().run {
            listener = this@SocoRepairCallActivity
            val bindListCall: Observable<ScBaseResponse<ScPageBean<SeBindListBean>>> =
                ApiClient.getInstance().getBindPage(body)
            withObservable(bindListCall)
            callback = BindListCallback()
            build()
        }.run { execute() }
        findViewById<ScTitleBar>(R.id.titlebar).run {
            rightTextView.setOnClickListener(this@SocoRepairCallActivity)
            // -1 is opaque white as an ARGB int.
            container.setBackgroundColor(-1)
        }

        nameInput = findViewById(R.id.editText_name)
        phoneInput = findViewById(R.id.editText_phone)
        problemInput = findViewById(R.id.problem)
        frameNumView = findViewById<TextView>(R.id.textView_frameNum)
        photoCountView = findViewById<TextView>(R.id.textView_photoCount)
        submitView = findViewById<TextView>(R.id.submit)
        submitView.setOnClickListener(this)

        selectRepairView = findViewById(R.id.selectRepair)
        selectRepairView.setOnClickListener(this)

        stationLayout = findViewById(R.id.stationLayout)
        // The station card's text views are looked up inside the included station view, not in the
        // activity root.
        findViewById<View>(R.id.station).run {
            shopNameView = findViewById(R.id.name)
            distanceView = findViewById(R.id.distance)
            addressView = findViewById(R.id.address)
            phoneView = findViewById(R.id.phone)
        }

        photoViews[0] = findViewById(R.id.photo0)
        photoViews[1] = findViewById(R.id.photo1)
        photoViews[2] = findViewById(R.id.photo2)
        for (imageView in photoViews) {
            imageView?.setOnClickListener(this)
        }

        // All three inputs report to afterTextChanged, which recolors the submit button.
        phoneInput.addTextChangedListener(this)
        nameInput.addTextChangedListener(this)
        problemInput.addTextChangedListener(this)

        // Posting queues the task on the view's message queue, so it runs later on the UI thread
        // and not inside initView.
        photoViews[0]?.post(ViewTaskRunnable(this))

        // An existing loadingDialog is reused; otherwise a new one is created, and either way its
        // cancel is routed through DelegatingCancelListener.
        if (null == loadingDialog) {
            loadingDialog = DialogFactory.showLoadingDialog(this)
        }
        loadingDialog?.run {
            setOnCancelListener(DelegatingCancelListener(this@SocoRepairCallActivity))
            show()
        }
        AppUtils.requestPolicy(this, null, RepairCallPolicyCallback(this))

        // A last known fix is used at once. Its GPS coordinates are converted before reverse
        // geocoding, but queryNearbyStations receives the raw latitude and longitude.
        val bestLastLocation = LocationUtils.getBestLastLocation(this)
        if (bestLastLocation != null) {
            val latLng = LatLng(bestLastLocation.latitude, bestLastLocation.longitude)
            val converter = CoordinateConverter()
            converter.from(CoordinateConverter.CoordType.GPS)
            converter.coord(latLng)
            GeoCoder.reverseGeoCode(converter.convert(), object: OnGetGeoCoderResultListener {
                override fun onGetReverseGeoCodeResult(result: ReverseGeoCodeResult?) {
                    if (result == null) {
                        return
                    }
                    // For example, province "A", city "B", district "C", street "D", streetNumber
                    // "5" and sematicDescription "E" give "ABCD5号(E)". An empty street number
                    // drops the suffix, and an empty description drops the parentheses.
                    val addressDescription = result.addressDetail?.run {
                        StringBuilder().run {
                            append(province).append(city)
                            append(district).append(street).append(streetNumber)
                            append(if (TextUtils.isEmpty(streetNumber)) "" else "号")
                            val sematicDescription = result.sematicDescription
                            append(if(TextUtils.isEmpty(sematicDescription)) "" else "(")
                            append(sematicDescription)
                            append(if(TextUtils.isEmpty(sematicDescription)) "" else ")")
                            toString()
                        }
                    }
                    // If addressDetail is null, the geocoder's plain address is used.
                    address = addressDescription ?: result.address
                }

                override fun onGetGeoCodeResult(result: GeoCodeResult?) {}
            })
            queryNearbyStations(bestLastLocation.latitude.toString(), bestLastLocation.longitude.toString())
        } else {
            // With no last fix, the location is requested, and the raw coordinates are passed to
            // reverse geocoding without conversion.
            LocationUtils.requestLocation(this, object : LocationListener {
                override fun onLocationChanged(location: Location) {
                    val lat = location.latitude.toString()
                    val lng = location.longitude.toString()
                    if (firstLocation) {
                        firstLocation = false
                        GeoCoder.reverseGeoCode(location.latitude, location.longitude, object: OnGetGeoCoderResultListener {
                            override fun onGetReverseGeoCodeResult(result: ReverseGeoCodeResult?) {
                                if (result == null) {
                                    return
                                }
                                val addressDescription = result.addressDetail?.run {
                                    StringBuilder().run {
                                        append(province).append(city)
                                        append(district).append(street).append(streetNumber)
                                        append(if (TextUtils.isEmpty(streetNumber)) "" else "号")
                                        val sematicDescription = result.sematicDescription
                                        append(if(TextUtils.isEmpty(sematicDescription)) "" else "(")
                                        append(sematicDescription)
                                        append(if(TextUtils.isEmpty(sematicDescription)) "" else ")")
                                        toString()
                                    }
                                }
                                address = addressDescription ?: result.address
                            }

                            override fun onGetGeoCodeResult(result: GeoCodeResult?) {}
                        })
                        queryNearbyStations(lat, lng)
                    }
                }

                override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {}

                override fun onProviderEnabled(provider: String?) {}

                override fun onProviderDisabled(provider: String?) {}

            }, getString(R.string.open_gps))
        }
    }

    override fun requiresLogin(): Boolean {
        return true
    }

    /**
     * Handles clicks in this order: submit, the title bar's right text, the station selector, then
     * every other view. The storage and camera permission check runs before the view is confirmed
     * to be a photo slot.
     */
    override fun onClicked(v: View) {
        if (v == submitView) {
            // The first empty field or the missing car number shows its toast and stops, so only
            // one message appears per tap.
            if (TextUtils.isEmpty(problemInput.text.toString())) {
                ViewUtils.showToastMessage("请输入问题的具体描述")
                return
            } else if (TextUtils.isEmpty(nameInput.text.toString())) {
                ViewUtils.showToastMessage("请输入姓名")
                return
            } else if (TextUtils.isEmpty(phoneInput.text.toString())) {
                ViewUtils.showToastMessage("请输入联系方式")
                return
            } else if (carNumberMissing) {
                ViewUtils.showToastMessage("未查询到车架号，请联系客服")
                return
            }
            var hasPhotos = false
            for (file in photoFiles) {
                if (file != null) {
                    hasPhotos = true
                    break
                }
            }
            // The same multipart builder goes to both the source and the observer, and the photo
            // count goes to the observer. Both subscription and observation run on the io
            // scheduler.
            if (hasPhotos) {
                var photoCount = 0
                for (file2 in photoFiles) {
                    if (file2 != null) {
                        photoCount++
                    }
                }
                val newBuilder = MultipartBody.Builder().setType(MultipartBody.FORM)
                Observable.create(DeleteConfirmListener(this, newBuilder))
                    .subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                    .subscribe(UploadCompletionObserver(this, photoCount, newBuilder))
                return
            }
            // With no photos, the request is sent at once with no image values.
            submitFeedback(null)
        } else if (v.id == R.id.titlebar_rightText) {
            openActivity(UserFeedBackActivity::class.java)
        } else if (v == selectRepairView) {
            // Any open station dialog is dismissed first, so only one exists; it gets the current
            // stations list, which may be empty.
            DialogUtils.dismissDialog(stationDialog)
            stationDialog = RepairStationDialog(this, stations).apply {
                show()
            }
            return
        } else if (!EasyPermissions.hasPermissions(
                this,
                "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.CAMERA"
            )
        ) {
            EasyPermissions.requestPermissions(
                this,
                getString(R.string.read_external_rationale),
                0,
                "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.CAMERA"
            )
        } else {
            // Clicks on views that are not photo slots end here once permissions are held.
            var viewMatch = false
            for (imageView in photoViews) {
                if (v != imageView) {
                    continue
                }
                viewMatch = true
                break
            }
            if (!viewMatch) {
                return
            }
            DialogFactory.showMessageDialog(
                this,
                getString(R.string.productactivepostpicture),
                getString(R.string.productactivepostpicturestyle),
                getString(R.string.productactivelocalpicture),
                object : DialogBuilder.OnButtonClickListener {
                    override fun onButtonClick(dialog: CocoaDialog?, which: Int) {
                        // pendingPhotoView is set only when a source button is pressed, so
                        // cancelling the dialog leaves the earlier slot in place.
                        pendingPhotoView = v
                        val intent =
                            Intent().apply {
                                action = Intent.ACTION_PICK
                                type = "image/*"
                            }; startActivityForResult(intent, 1)
                    }
                },
                getString(R.string.productactivetakephoto),
                object : DialogBuilder.OnButtonClickListener {
                    override fun onButtonClick(dialog: CocoaDialog?, which: Int) {
                        pendingPhotoView = v
                        // The capture file goes under the package-named Photo folder on external
                        // storage and is named after the current time in milliseconds. It is
                        // remembered in cameraFile for the result.
                        val file =
                            File(
                                Environment.getExternalStorageDirectory().absolutePath + "/" + packageName + "/Photo",
                                "${System.currentTimeMillis()}.jpg"
                            )
                        cameraFile = file
                        val parentFile = file.parentFile
                        if (!(parentFile.exists() || parentFile.mkdirs())) {
                            ViewUtils.showToastMessage("创建目录失败")
                            return
                        }
                        val uriForFile =
                            if (Build.VERSION.SDK_INT >= 24)
                                FileProvider.getUriForFile(this@SocoRepairCallActivity, "com.galnonex.galnonex33.fileprovider", file)
                            else Uri.fromFile(file)
                        startActivityForResult(Intent("android.media.action.IMAGE_CAPTURE").apply {
                            // Flag 1 is FLAG_GRANT_READ_URI_PERMISSION, and "output" is the
                            // MediaStore.EXTRA_OUTPUT key that tells the camera where to write.
                            addFlags(1)
                            putExtra("output", uriForFile)
                        }, 2)
                    }
                }
            ).show()
        }
    }

    /**
     * Called both by the station dialog and by queryNearbyStations for the first result; it
     * records the choice and fills the card.
     */
    override fun onStationPicked(item: RepairStationBean) {
        selectedStation = item
        shopNameView.text = item.shopName
        distanceView.text = item.distance
        phoneView.text = String.format("电话：%s", item.mobile)
        addressView.text = item.address
    }

    /**
     * Only recolors the button: red when all three inputs have text and the car number is present,
     * gray otherwise. Changes to carNumberMissing alone do not refresh it, and onClicked validates
     * on its own.
     */
    override fun afterTextChanged(s: Editable?) {
        if ((nameInput.text.length > 0) &&
            (phoneInput.text.length > 0) &&
            (problemInput.text.length > 0) &&
            !carNumberMissing) {
            submitView.setBackgroundColor(resources.getColor(R.color.red_ff3b30))
        } else {
            submitView.setBackgroundColor(resources.getColor(R.color.gray_7e7e7e))
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    /**
     * Passes the result to EasyPermissions, which then calls onPermissionsGranted or
     * onPermissionsDenied.
     */
    override fun onRequestPermissionsResult(
        i: Int,
        strArr: Array<out String>,
        iArr: IntArray
    ) {
        super.onRequestPermissionsResult(i, strArr, iArr)
        EasyPermissions.onRequestPermissionsResult(i, strArr, iArr)
    }

    override fun onPermissionsGranted(i: Int, list: List<String>) {
        // Nothing waits on the grant: the user repeats the tap that asked for it.
    }

    /**
     * On denial the rationale text is shown as a toast, and the photo dialog stays closed.
     */
    override fun onPermissionsDenied(i: Int, list: List<String>) {
        ViewUtils.showToastResource(R.string.read_external_rationale)
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }

    /**
     * index is the photo slot, and the shared builder collects one "files" form part per image.
     */
    inner class PhotoCompressListener(val index: Int, val builder: MultipartBody.Builder, val emitter: ObservableEmitter<Any>) : OnCompressListener {
        override fun onStart() {
        }

        override fun onSuccess(file: File) {
            // The part name is built from index + 1, so slot 0 is uploaded as
            // "android_image_files01.jpg".
            builder.addFormDataPart(
                "files",
                "${"android_image_files0"}${index + 1}.jpg",
                file.asRequestBody("image/*".toMediaTypeOrNull())
            )
            // Emits once per image. A compression error sends that image uncompressed.
            emitter.onNext(Any())
        }

        override fun onError(e: Throwable) {
            // If that slot's file is null, the error is dropped and nothing is emitted for it.
            onSuccess(photoFiles[index] ?: return)
        }
    }
}
