package com.galnonex.galnonex33.activity

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Parcelable
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

import app.dialog.DialogFactory
import com.bumptech.glide.Glide
import com.galnonex.lib.network.RequestListener
import com.galnonex.lib.network.SocoRequest
import com.galnonex.lib.utils.ClickThrottle
import com.galnonex.lib.utils.KeyboardAdjuster
import com.galnonex.lib.utils.SocoHandlerUtil
import com.galnonex.galnonex33.R
import com.galnonex.galnonex33.util.AppUtils
import com.galnonex.lib.utils.SystemBars

import java.util.Hashtable

import pub.devrel.easypermissions.AppSettingsDialog

/**
 * Base screen: drops throttled clicks, cancels tracked requests and dismisses tracked dialogs on
 * destroy, and asks for any permissions from getPermissions() that are not yet granted.
 */
abstract class ScBaseActivity : FragmentActivity(), View.OnClickListener, RequestListener {

    /**
     * Every access is synchronized on this list, so it can be changed from request callbacks while
     * onDestroy walks it.
     */
    private val pendingRequests = mutableListOf<SocoRequest<*>>()
    /**
     * Dialogs shown through showDialog and the message and loading dialogs DialogFactory makes for
     * this activity; onDestroy dismisses those still showing.
     */
    @JvmField
    val dialogs = mutableListOf<Dialog>()

    /**
     * The loading dialog, made in onCreate by createLoadingDialog. Java reads the field; the
     * getter is renamed so getLoadingDialog() below stays callable from Kotlin.
     */
    @get:JvmName("loadingDialogValue")
    lateinit var loadingDialog: Dialog

    @JvmField
    val handler: Handler = SocoHandlerUtil.getMainHandler()

    /**
     * click the button
     *
     * @param v the view
     */
    override fun onClick(v : View) {
        // Throttled clicks are dropped, so subclasses override onClicked rather than onClick.
        if(ClickThrottle.isDoubleClick(v)) return
        onClicked(v)
    }

    open fun onClicked(v : View) {

    }

    /**
     * Registers a running network request so it can be cancelled on destroy.
     */
    override fun onRequestStarted(request: SocoRequest<*>) {
        // Adds the request to the list cancelled in onDestroy; adding the same request twice
        // stores it twice.
        synchronized(pendingRequests) { pendingRequests.add(request) }
    }

    /**
     * Unregisters a network request.
     */
    override fun onRequestFinished(request: SocoRequest<*>) {
        synchronized(pendingRequests) { pendingRequests.remove(request) }
    }

    /**
     * Set the click listener to the views.
     *
     * @param viewIds the view ids
     */
    protected fun setClickListeners(vararg viewIds: Int) {
        if (viewIds.isEmpty()) {
            return
        }
        for (viewId in viewIds) {
            // Ids that are not in the layout are skipped. This only finds views after
            // setContentView, so call it from initView or later.
            findViewById<View>(viewId)?.setOnClickListener(this)
        }
    }

    abstract fun initView()

    abstract fun getLayoutId(): Int

    /**
     * Null or empty means no permission request in onCreate and no second initView after a grant.
     */
    open fun getPermissions(): Array<String>? {
        return null
    }

    /**
     * Get the extra param from an Activity.
     *
     * @param param the param name
     * @return the value of the param
     */
    protected fun <T> getExtra(param: String?): T? {
        // Tries the Serializable extra first, then the Parcelable one. A missing key or a null
        // value gives null. The cast is unchecked, so a wrong T only fails where the caller uses
        // the value.
        intent?.takeIf { it.hasExtra(param) }?.apply {
            (getSerializableExtra(param))?.apply {
                return this as T
            } ?: (getParcelableExtra<Parcelable>(param))?.apply {
                return this as T
            } ?: return null
        }
        return null
    }

    /**
     * request login if needed
     *
     * @return true to request login
     */
    protected open fun requiresLogin(): Boolean {
        return this is ScAfterSaleInfoActivity
    }

    open fun initContentView() {
        // A layout id of 0 skips setContentView, leaving the content to the subclass.
        if (getLayoutId() != 0) {
            setContentView(getLayoutId())
        }
    }

    /**
     * Shows the status bar with the grey mask color.
     */
    fun showMask() {
        SystemBars.with(this).apply {
            statusBarFitWindow = false
            val drawable = ColorDrawable(resources.getColor(R.color.grey_mask))
            statusBarBackground = drawable
            if (!statusBarFallbackSet) statusBarFallback = drawable
            statusBarFallback = ColorDrawable(resources.getColor(R.color.grey_mask))
            statusBarFallbackSet = true
        }.build().apply()
    }

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Created before the login check so onDestroy's getLoadingDialog() never reads an unset
        // lateinit, even when the activity finishes early.
        createLoadingDialog()

        // Without login, content, views and permissions are never set up; the activity finishes
        // straight away.
        if (requiresLogin() && AppUtils.isLoggedIn().not()) {
            AppUtils.gotoLogin(this)
            finish()
            return
        }
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        // Flags are collected and written once at the end; assigning systemUiVisibility replaces
        // every earlier flag.
        var uiFlags = if (isFullScreen()) View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN else 0
        if (isTransparentBar()) {
            // The light status bar flag needs API 23, the light navigation bar flag API 26.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                uiFlags = uiFlags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR // set status text dark
                if (isTransparentBar() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    uiFlags = uiFlags or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR // set navigation bar icons dark
                }
            }
        }

        val statusBarColor = if (isTransparentBar()) Color.WHITE else getDefaultBarColor()
        // Full-screen layouts draw under the status bar, so its color is left unchanged.
        if (!isFullScreen()) {
            window.statusBarColor = statusBarColor
        }
        window.navigationBarColor = if (isTransparentBar()) Color.WHITE else getDefaultBarColor()
        window.decorView.systemUiVisibility = uiFlags

        // Content is set before initView so view lookups in initView find the layout.
        initContentView()
        initView()

        if (isFullScreen() && this is ScInputIMEIActivity) {
            try {
                KeyboardAdjuster(this)
            } catch (_: Exception) {
            }
        }

        // getPermissions() is called again below, so overrides must return the same non-empty
        // array each time.
        if (getPermissions().isNullOrEmpty()) {
            return
        }
        val deniedPermissions = ArrayList<String>()
        getPermissions()!!.forEach {
            // Only ungranted permissions are requested, with request code 0;
            // onRequestPermissionsResult handles the answer.
            if (ContextCompat.checkSelfPermission(this, it) != PackageManager.PERMISSION_GRANTED) {
                deniedPermissions.add(it)
            }
        }
        if (deniedPermissions.size > 0) {
            ActivityCompat.requestPermissions(
                this, deniedPermissions.toTypedArray(), 0
            )
        }
    }

    /**
     * Shows a message dialog using the "intent_key1" extra as title and "intent_key0" as content.
     * It only receives between onResume and onPause.
     */
    private var receiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val title = intent.getStringExtra("intent_key1")
            val content = intent.getStringExtra("intent_key0")
            val dialog = DialogFactory.showMessageDialog(
                context, title, content, AppUtils.getString(R.string.close)
            , null, AppUtils.getString(R.string.detail), DetailClickListener(this@ScBaseActivity))
            dialog.show()
        }
    }

    /**
     * Only non-null views are stored, since Hashtable rejects null values; ids not found are
     * looked up again next time.
     */
    private val viewCache = Hashtable<Int, View>()

    /**
     * Find the view by the id.
     *
     * @param id
     * @return the view cached
     */
    fun <T : View> findView(id: Int): T? {
        return findView(id, null)
    }

    /**
     * Find the view by the id.
     *
     * @param id
     * @param clazz
     * @return the view cached
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : View> findView(id: Int, clazz: Class<T>?): T? {
        var view: T? = null
        if (viewCache.containsKey(id)) {
            viewCache[id]?.let {
                if (it is View) view = it as T
            }

        } else {
            findViewById<View>(id)?.let {
                view = it as T
                viewCache[id] = it
            }
        }
        return view
    }

    /**
     * findView for callers outside the activity.
     */
    fun findCachedViewById(id: Int): View? = findView(id)

    /**
     * Like findView, for a view the layout must hold: a missing id throws.
     */
    fun <T : View> findViewOfType(id: Int, clazz: Class<T>): T {
        return findView(id, clazz) ?: throw IllegalStateException("No view with id $id in ${javaClass.simpleName}")
    }

    /**
     * Valid only once onCreate has run.
     */
    fun getLoadingDialog(): Dialog {
        return loadingDialog
    }

    /**
     * Makes a new loading dialog (tracked in dialogs) and keeps it as loadingDialog.
     */
    fun createLoadingDialog(): Dialog {
        loadingDialog = DialogFactory.showLoadingDialog(this)
        return loadingDialog
    }

    /**
     * Loads the image at url into the ImageView with this id, if the layout has one.
     */
    fun loadImage(viewId: Int, url: String?) {
        findViewById<ImageView>(viewId)?.let { Glide.with(this).load(url).into(it) }
    }

    /**
     * By default only ScTopicDetailActivity uses the white transparent bars; every other screen is
     * full screen with getDefaultBarColor().
     */
    protected open fun isTransparentBar(): Boolean {
        return this is ScTopicDetailActivity
    }

    protected open fun isFullScreen(): Boolean {
        return this !is ScTopicDetailActivity
    }

    /**
     * get the default navigation bar color
     *
     * @return color
     */
    protected open fun getDefaultBarColor(): Int {
        return ContextCompat.getColor(this, R.color.grey_212126)
    }

    /**
     * Every tracked request is cancelled. Exceptions from dismissing a tracked dialog are ignored
     * so the remaining dialogs still get dismissed.
     */
    override fun onDestroy() {
        super.onDestroy()
        synchronized(pendingRequests) {
            pendingRequests.forEach {
                it.cancel()
            }
        }
        if (getLoadingDialog().isShowing) {
            getLoadingDialog().dismiss()
        }
        if (dialogs.isNotEmpty()) {
            dialogs.forEach {
                if (it.isShowing) {
                    try {
                        it.dismiss()
                    } catch (e: Exception) {
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Registration here must stay paired with unregisterReceiver in onPause; an unbalanced
        // unregister throws IllegalArgumentException. NOT_EXPORTED limits it to this app's
        // broadcasts.
        val intentFilter = IntentFilter("intent_notification")
        ContextCompat.registerReceiver(this, receiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED)
    }

    override fun onPause() {
        super.onPause()
        unregisterReceiver(receiver)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        var deniedPermission = false
        // return@forEach only moves on to the next element; one denial is enough to keep the flag
        // true.
        grantResults.forEach {
            if (it == PackageManager.PERMISSION_DENIED) {
                deniedPermission = true
                return@forEach
            }
        }
        // An empty grantResults counts as granted. When permissions are declared, initView runs a
        // second time, so initView must allow being called twice.
        if (!deniedPermission) {
            if (getPermissions().isNullOrEmpty()) {
                return
            }
            initView()
        } else {
            // Falls back to the library's strings when the app's strings are empty.
            var rationale: String? = getString(R.string.permission_not_granted)
            var title: String? = getString(R.string.permission_dialog_title)

            rationale =
                if (TextUtils.isEmpty(rationale)) getString(pub.devrel.easypermissions.R.string.rationale_ask_again) else rationale
            title =
                if (TextUtils.isEmpty(title)) getString(pub.devrel.easypermissions.R.string.title_settings_dialog) else title
            AppSettingsDialog.Builder(this).setThemeResId(R.style.PermissionDialog)
                .setRationale(rationale).setTitle(title)
                .setPositiveButton(
                    if (TextUtils.isEmpty(getString(R.string.goto_permissions))) getString(android.R.string.ok) else getString(
                        R.string.goto_permissions
                    )
                )
                .setNegativeButton(
                    if (TextUtils.isEmpty(getString(R.string.cancel))) getString(android.R.string.cancel) else getString(
                        R.string.cancel
                    )
                )
                .setRequestCode(AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE).build().show()

        }
    }

    /**
     * Set the text of a TextView by the view Id.
     *
     * @param viewId         the view Id
     * @param text           the text
     */
    fun setTextById(viewId: Int, text: CharSequence?) {
        (findViewById<TextView>(viewId) ?: return).apply {
            this.text = text
        }
    }

    protected fun showDialog(dialog: Dialog) {
        // A finishing or destroyed activity cannot show a window. The list check keeps one entry
        // per dialog.
        if (isFinishing || isDestroyed) return
        if (!dialogs.contains(dialog)) {
            dialogs.add(dialog)
        }
        dialog.show()
    }

    /**
     * 跳转Activity
     * @param clz the activity class
     */
    fun openActivity(clz: Class<*>?) {
        startActivity(Intent(this, clz))
    }

    /**
     * 跳转Activity
     * @param clz the activity class
     * @param extras the extras
     */
    fun openActivityWithExtras(clz: Class<*>?, extras: Bundle) {
        startActivity(Intent(this, clz).putExtras(extras))
    }
}
