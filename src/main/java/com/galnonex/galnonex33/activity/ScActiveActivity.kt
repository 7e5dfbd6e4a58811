/*
 * Drives a form that creates or edits a vehicle policy. If a policy arrives in the intent, its
 * fields prefill the form; otherwise car details are requested by device number. Clicks go through
 * onClicked to photo capture, an ID-type sheet, a cascading province/city/area picker, and a
 * submit step that validates the form, builds an ScPolicyBody and calls save or update. In the
 * picker chain each level loads the next level's list for its first entry, and fetched lists are
 * cached by parent id. Views are reached through getCachedView, and the certificate bitmap must
 * come in through onActivityResult before submit can pass.
 */
package com.galnonex.galnonex33.activity

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.text.TextUtils
import android.util.Base64
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.branodex.cocoadialog.CocoaDialogStyle
import com.branodex.cocoadialog.CocoaDialog
import com.galnonex.lib.network.SocoRequest
import com.galnonex.lib.ui.SocoPickerView
import com.galnonex.lib.utils.DialogUtils
import com.galnonex.lib.utils.ImageCaptureHelper
import com.galnonex.lib.utils.ViewUtils
import com.galnonex.galnonex33.R
import com.galnonex.galnonex33.network.ScBaseResponse
import com.galnonex.galnonex33.network.bean.ScAreaBean
import com.galnonex.galnonex33.network.bean.ScCarinfoBean
import com.galnonex.galnonex33.network.bean.ScCityBean
import com.galnonex.galnonex33.network.bean.ScPolicyBean
import com.galnonex.galnonex33.network.bean.ScProvinceBean
import com.galnonex.galnonex33.network.body.ScPolicyBody
import com.galnonex.galnonex33.util.AppUtils
import com.galnonex.galnonex33.util.SessionCache
import app.dialog.DialogFactory
import app.network.ApiClient
import app.network.ResponseCallback
import java.io.ByteArrayOutputStream

class ScActiveActivity : ScBaseActivity() {

    companion object{
        const val defaultValue = 0
    }

    /**
     * Set only in onActivityResult from the image helper. Submit stops while it is null and
     * otherwise sends it as a Base64 JPEG.
     */
    var certificateBitmap: Bitmap? = null
    /**
     * Non-null means an existing policy is being edited: its id goes into the body and submit
     * calls updatePolicy instead of savePolicy.
     */
    var policyBean : ScPolicyBean? = null
    var imagePicker: ImageCaptureHelper? = null

    /**
     * Submit requires all three selections to be non-null and sends their ids as the province,
     * city and area codes.
     */
    var selectedProvince: ScProvinceBean? = null// 选中的省
    var selectedCity: ScCityBean? = null// 选中的市
    var selectedArea: ScAreaBean? = null// 选中的县/市辖区

    /**
     * The view, the three pickers and the dialog are created together on the first showProvinces
     * call and reused afterwards.
     */
    var pickerDialogView: View? = null
    var provincePicker: SocoPickerView<ScProvinceBean>? = null
    var cityPicker: SocoPickerView<ScCityBean>? = null
    var areaPicker: SocoPickerView<ScAreaBean>? = null
    var pickerDialog: CocoaDialog? = null


    /**
     * While empty, tapping the area icon requests provinces instead of opening the picker.
     */
    val provinceList = ArrayList<ScProvinceBean>()
    /**
     * Keyed by province id. Only non-empty lists are stored, because empty responses return before
     * caching.
     */
    val cityCache = HashMap<String, ArrayList<ScCityBean>>()
    /**
     * Keyed by city id, with the same non-empty rule as cityCache.
     */
    val areaCache = HashMap<String, ArrayList<ScAreaBean>>()
    /**
     * Camera is needed to take the certificate photo, and the storage permissions to pick it from
     * the album.
     */
    override fun getPermissions(): Array<String> = arrayOf(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE
        )

    override fun initView() {
        // Created here so that onActivityResult can forward results to it. onActivityResult
        // returns early if this is still null.
        imagePicker = ImageCaptureHelper(this)
        setClickListeners(
            R.id.linearLayout_idType,
            R.id.textView_upload,
            R.id.textView_submit,
            R.id.imageView_help,
            R.id.imageView_area
        )

        // Edit mode applies when the policy extra is present. Otherwise the device number extra
        // drives a car-info request, whose result CarInfoCallback handles.
        policyBean = getExtra<ScPolicyBean>("intent_key0")
        if (policyBean != null) {
            // A local copy lets the smart cast hold for the mutable nullable property.
            val policyBean = policyBean!!
            setTextById(R.id.textView_ownerName, policyBean.userName)
            // Card type "1" shows ID card and "2" shows passport. Any other value, including null,
            // falls back to others.
            var stringRes = R.string.others
            if ("1" == policyBean.cardType) {
                stringRes = R.string.id_card
            } else if ("2" == policyBean.cardType) {
                stringRes = R.string.passport
            }
            setTextById(R.id.textView_idType, getString(stringRes))
            setTextById(R.id.textView_mobileNumber, policyBean.userMobile)
            setTextById(R.id.textView_imeiNumber, policyBean.ecuNumber)
            setTextById(R.id.textView_vin, policyBean.frameNumber)
            setTextById(R.id.textView_engineNumber, policyBean.engineNum)
            setTextById(R.id.textView_carType, policyBean.carType)
            setTextById(R.id.textView_carColor, policyBean.carColor)
            setTextById(R.id.textView_remark, policyBean.mark)
        }
        else {
            val deviceNo = intent.getStringExtra("intent_key1")
            val builder =
                SocoRequest.Builder<ScBaseResponse<ScCarinfoBean?>>()
                    .setListener(this)
                    .withObservable<ScBaseResponse<ScCarinfoBean?>>(ApiClient.getInstance().getCarInfoByDeviceNo(deviceNo))
                    .setCallback<ScBaseResponse<ScCarinfoBean?>>(CarInfoCallback(this))
            builder.build().execute()
        }
    }

    fun setPickerView(view: View?) {
        this.pickerDialogView = view
    }


    override fun onClicked(v: View) {
        when (v.id) {
            R.id.imageView_help -> openActivity(ScActiveTipsActivity::class.java)
            R.id.textView_upload -> {
                // The sheet hands back the chosen label, so the action is picked by comparing it
                // with these same localized strings.
                val takePhoto = AppUtils.getString(R.string.take_a_photo)
                val pickFromAlbum = AppUtils.getString(R.string.pick_from_album)
                DialogFactory.showBottomSheetDefault(
                    this, { _, item ->
                        when (item) {
                            takePhoto -> imagePicker?.takePhoto()
                            pickFromAlbum -> imagePicker?.pickImage()
                        }
                    },
                    takePhoto, pickFromAlbum
                ).show()
            }

            R.id.imageView_area -> {
                // Provinces are requested only while none are loaded. A loaded list reopens the
                // picker without a network call.
                if (provinceList.isNotEmpty()) showProvinces(provinceList)
                else getProvinces()
            }

            // The chosen label is written into the ID-type field, and submit later maps it back to
            // a card-type code.
            R.id.linearLayout_idType //证件类型
            -> DialogFactory.showBottomSheetDefault(
                this,
                { _, item -> (getCachedView(R.id.textView_idType) as TextView).text = item },
                getString(R.string.id_card),
                getString(R.string.passport),
                getString(R.string.others)
            ).show()

            // Checks run in a fixed order: car info, owner name, ID type, ID number, certificate,
            // address. The first failure shows its toast and ends the submit.
            R.id.textView_submit -> {
                //check carinfo
                if ((getCachedView(R.id.textView_imeiNumber) as TextView).text.isEmpty()
                    || (getCachedView(R.id.textView_vin) as TextView).text.isEmpty()
                    || (getCachedView(R.id.textView_engineNumber) as TextView).text.isEmpty()
                    || (getCachedView(R.id.textView_carType) as TextView).text.isEmpty()
                    || (getCachedView(R.id.textView_carColor) as TextView).text.isEmpty()
                ) {
                    ViewUtils.showToastResource(R.string.carinfo_error)
                    return
                }

                //ownerName
                if ((getCachedView(R.id.textView_ownerName) as EditText).text.isEmpty()) {
                    ViewUtils.showToastResource(R.string.check_name)
                    return
                }

                //idType
                if ((getCachedView(R.id.textView_idType) as TextView).text.isEmpty()) {
                    ViewUtils.showToastResource(R.string.choose_id_type)
                    return
                }

                //idNumber
                if ((getCachedView(R.id.textView_idNumber) as EditText).text.isEmpty()) {
                    ViewUtils.showToastResource(R.string.check_id_number)
                    return
                }

                //check certificate
                if (certificateBitmap == null) {
                    // Only a bitmap delivered through onActivityResult satisfies this check.
                    ViewUtils.showToastResource(R.string.upload_certificate)
                    return
                }

                //选择省市区
                if (selectedProvince == null || selectedCity == null || selectedArea == null || TextUtils.isEmpty(
                        (getCachedView(R.id.textView_address) as EditText).text.toString()
                    )
                ) {
                    ViewUtils.showToastResource(R.string.input_address)
                    return
                }

                // The body is built only after every check has passed, so every field it reads
                // here is non-empty.
                val body = ScPolicyBody()
                // The id is set only in edit mode, so a new policy goes out without one.
                if (policyBean != null) body.id = policyBean!!.id
                //ownerName
                body.userName = (getCachedView(R.id.textView_ownerName) as EditText).text.toString()
                //idNumber
                body.userCard = (getCachedView(R.id.textView_idNumber) as EditText).text.toString()
                //mobileNumber
                body.userMobile = (getCachedView(R.id.textView_mobileNumber) as EditText).text.toString()
                //carinfo
                body.ecuNumber = (getCachedView(R.id.textView_imeiNumber) as TextView).text.toString()
                body.frameNumber = (getCachedView(R.id.textView_vin) as TextView).text.toString()
                body.engineNum = (getCachedView(R.id.textView_engineNumber) as TextView).text.toString()
                body.carType = (getCachedView(R.id.textView_carType) as TextView).text.toString()
                body.carColor = (getCachedView(R.id.textView_carColor) as TextView).text.toString()
                //remark
                body.remark = (getCachedView(R.id.textView_remark) as EditText).text.toString()

                //userId
                body.userId = if (SessionCache.user != null) SessionCache.user?.userId else ""
                //address
                body.provinceCode = selectedProvince?.provinceid
                body.cityCode = selectedCity?.cityid
                body.areaCode = selectedArea?.areaid
                body.address = (getCachedView(R.id.textView_address) as EditText).text.toString()

                //idType
                val idType = (getCachedView(R.id.textView_idType) as TextView).text.toString()
                // The displayed label is mapped back to a code. For example, passport gives "2". A
                // label that matches none of the three leaves cardType unset.
                if (idType == getString(R.string.id_card)) body.cardType = "1"
                else if (idType == getString(R.string.passport)) body.cardType = "2"
                else if (idType == getString(R.string.others)) body.cardType = "3"

                //certificate
                if (certificateBitmap != null) {
                    val baos = ByteArrayOutputStream()
                    // Quality 100 is the highest JPEG setting. NO_WRAP keeps the Base64 text free
                    // of line breaks, so picUrl carries the encoded image bytes as one string.
                    certificateBitmap!!.compress(Bitmap.CompressFormat.JPEG, 100, baos)
                    body.picUrl = Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP)
                }

                // The loading dialog is attached to whichever request is chosen below.
                val builder =
                    SocoRequest.Builder<ScBaseResponse<String?>>()
                        .setListener(this)
                        .withLoadingDialog(getLoadingDialog())

                // policyBean decides the endpoint: null saves a new policy and non-null updates
                // the existing one. Both share the same body and callback.
                val call =
                    if (policyBean == null) ApiClient.getInstance().savePolicy(body)
                    else ApiClient.getInstance().updatePolicy(body)

                builder.withObservable<ScBaseResponse<String?>>(call)
                    .setCallback<ScBaseResponse<String?>>(object : ResponseCallback<String?>() {
                        override fun onSuccess(data: String?) {
                            // On success, the car type just submitted is passed to the success
                            // screen under intent_key0. This screen then finishes, so going back
                            // does not return to the filled form.
                            startActivity(
                                Intent(this@ScActiveActivity, ScActiveSucceedActivity::class.java)
                                    .putExtra(
                                        "intent_key0", body.carType
                                    )
                            )
                            finish()
                        }
                    })
                builder.build().execute()
            }
        }
    }


    fun showProvinces(provinces: ArrayList<ScProvinceBean>) {
        // An empty argument clears the province picker and opens nothing.
        if (provinces.size <= 0) {
            if (provincePicker != null) provincePicker!!.setData(null)
            return
        }

        // add extra empty bean at last
        val paddedList = ArrayList(provinceList)
        // Four blank beans are appended after the real entries, so index 0 is still a real
        // province. With 34 provinces, the picker gets 38 rows.
        for (i in 0..3) paddedList.add(ScProvinceBean())

        // This starts the cascade: the first province's cities load, and showCities in turn loads
        // the areas of its first city.
        loadCities(paddedList[0].provinceid)
        val finalNextButton: View?

        if (pickerDialog == null) {
            setPickerView(
                LayoutInflater.from(this)
                    .inflate(
                        R.layout.dialog_city_picker, getCachedView(R.id.linearLayout_city) as LinearLayout?,
                        false
                    )
            )

            provincePicker = pickerDialogView?.findViewById(R.id.pickerView_province)
            cityPicker = pickerDialogView?.findViewById(R.id.pickerView_city)
            areaPicker = pickerDialogView?.findViewById(R.id.pickerView_area)
            finalNextButton = pickerDialogView?.findViewById(R.id.textView_next)

            val dialogBuilder = CocoaDialog.Builder(this, CocoaDialogStyle.custom)
            dialogBuilder.f = pickerDialogView
            dialogBuilder.d = ViewGroup.LayoutParams.WRAP_CONTENT
            dialogBuilder.c = ViewGroup.LayoutParams.MATCH_PARENT
            dialogBuilder.e = Gravity.BOTTOM
            dialogBuilder.g = R.style.BottomDialogAnim
            // The dialog is built only while pickerDialog is null. Later calls skip this block and
            // just refresh the data and show the same dialog.
            pickerDialog = dialogBuilder.b()

            if (provincePicker != null) provincePicker!!.setOnItemSelectedListener(
                ProvinceSelectListener(
                    this
                )
            )
            if (cityPicker != null) cityPicker!!.setOnItemSelectedListener(CitySelectListener(this))

            if (pickerDialogView != null) {
                val closeImage = pickerDialogView!!.findViewById<ImageView>(R.id.imageView_close)
                // The close icon and the next button share ActiveDialogClickListener and are told
                // apart by the second argument: 0 for close, 1 for next.
                if (closeImage != null) closeImage.setOnClickListener(ActiveDialogClickListener(this, 0))
            }
            if (finalNextButton != null) finalNextButton.setOnClickListener(
                ActiveDialogClickListener(
                    this,
                    1
                )
            )
        }

        if (!provinceList.isEmpty()) {
            if (provincePicker != null) provincePicker!!.setData(paddedList)
            // Posting queues the runnable on the picker's message queue, so it runs after this
            // call has set the data. The index 0 marks the province column; 1 and 2 are used for
            // city and area.
            if (provincePicker != null) provincePicker!!.post(ScrollToTopRunnable(this, 0))
        }

        if (pickerDialog != null) pickerDialog!!.show()
    }

    fun loadCities(provinceId: String?) {
        // A null id, such as the one from a blank padding bean, loads nothing and leaves the city
        // picker as it was.
        if (provinceId == null) return

        val cityList0 = cityCache[provinceId]
        // A cached non-empty list is shown at once. Otherwise the list is fetched and shown from
        // the callback.
        if (cityList0 == null || cityList0.isEmpty()) {
            val builder = SocoRequest.Builder<ScBaseResponse<ArrayList<ScCityBean>>>()
                .setListener(this)
                .withLoadingDialog(getLoadingDialog())
                .withObservable<ScBaseResponse<ArrayList<ScCityBean>>>(
                    ApiClient.getInstance().listCities(
                        provinceId
                    )
                )
                .setCallback<ScBaseResponse<ArrayList<ScCityBean>>>(object :
                    ResponseCallback<ArrayList<ScCityBean>?>() {
                    override fun onSuccess(cityList: ArrayList<ScCityBean>?) {
                        // An empty or null response is ignored, which leaves the city picker
                        // showing whatever it held before.
                        if (cityList == null || cityList.isEmpty()) {
                            return
                        }

                        cityCache.remove(provinceId)
                        cityCache.put(provinceId, cityList)
                        showCities(cityList)
                    }

                    override fun onError(e: Throwable?) {
                        // A failure only closes the loading dialog. Nothing is cached, so the next
                        // time this province is chosen the request is retried.
                        DialogUtils.dismissDialog(getLoadingDialog())
                    }

                    override fun onComplete() {
                    }
                })
            builder.build().execute()
        } else {
            showCities(cityList0)
        }
    }

   /**
    * Pads the list the same way as showProvinces. It then loads areas for the first real city,
    * which completes the cascade started by loadCities.
    */
   fun showCities(cities: ArrayList<ScCityBean>) {
        if (cities.size <= 0) {
            if (cityPicker != null) cityPicker!!.setData(null)
            return
        }

        // add extra empty bean at last
        val cityList = ArrayList(cities)
        for (i in 0..3) cityList.add(ScCityBean())


        // The data is set before the scroll runnable is posted, so the scroll acts on the padded
        // list.
        if (cityPicker != null) cityPicker!!.setData(cityList)
        if (cityPicker != null) cityPicker!!.post(ScrollToTopRunnable(this, 1))

        loadAreas(cityList[0].cityid)
    }



    /**
     * Mirrors loadCities but is keyed by city id. There is no onError override here.
     */
    fun loadAreas(cityId: String?) {
        if (cityId == null) return
        val areaList1 = areaCache[cityId]
        if (areaList1 != null && !areaList1.isEmpty()) {
            showAreas(areaList1)
        } else {
            val builder = SocoRequest.Builder<ScBaseResponse<ArrayList<ScAreaBean>>>()
                .setListener(this)
                .withLoadingDialog(getLoadingDialog())
                .withObservable<ScBaseResponse<ArrayList<ScAreaBean>>>(ApiClient.getInstance().listAreas(cityId))
                .setCallback<ScBaseResponse<ArrayList<ScAreaBean>>>(object :
                    ResponseCallback<ArrayList<ScAreaBean>?>() {
                    override fun onSuccess(areaList: ArrayList<ScAreaBean>?) {
                        // An empty response caches nothing and keeps the previous areas in the
                        // picker.
                        if (areaList == null || areaList.isEmpty()) {
                            return
                        }

                        areaCache.remove(cityId)
                        areaCache.put(cityId, areaList)
                        showAreas(areaList)
                    }
                })
            builder.build().execute()
        }
    }

    /**
     * The last level of the cascade: it pads with four blanks and posts the scroll for column 2,
     * with no further loading.
     */
    fun showAreas(areaList: ArrayList<ScAreaBean>) {
        if (areaList.size <= 0) {
            if (areaPicker != null) areaPicker!!.setData(null)
            return
        }

        // add extra empty bean at last
        val list = ArrayList(areaList)
        for (i in 0..3) list.add(ScAreaBean())

        if (areaPicker != null) areaPicker!!.setData(list)
        if (areaPicker != null) areaPicker!!.post(ScrollToTopRunnable(this, 2))
    }

    /**
     * The result goes to ProvincesCallback. This method itself does not touch provinceList.
     */
    private fun getProvinces() {
        val builder = SocoRequest.Builder<ScBaseResponse<ArrayList<ScProvinceBean>>>()
            .setListener(this)
            .withLoadingDialog(getLoadingDialog())
            .withObservable<ScBaseResponse<ArrayList<ScProvinceBean>>>(ApiClient.getInstance().listProvinces())
            .setCallback<ScBaseResponse<ArrayList<ScProvinceBean>>>(ProvincesCallback(this))
        builder.build().execute()
    }

    override fun getLayoutId() = R.layout.activity_active

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (imagePicker == null) return
        // The helper turns the camera or album result into a bitmap. Its return value replaces
        // certificateBitmap even when null, and only a non-null bitmap is put into the preview.
        certificateBitmap = imagePicker!!.onActivityResult(requestCode, resultCode, data)
        if (certificateBitmap != null) {
            val size = certificateBitmap!!.byteCount
            (getCachedView(R.id.imageView_certificate) as ImageView).setImageBitmap(certificateBitmap)
        }
    }

    private val viewCache2: MutableMap<Int, View> = LinkedHashMap()
     /**
      * Each id is looked up once and found views are kept. Ids that findViewById cannot resolve
      * are not stored, so they are looked up again on every call.
      */
     fun getCachedView(id: Int): View? {
        var view = viewCache2[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                viewCache2[id] = view
            }
        }
        return view
    }
}
