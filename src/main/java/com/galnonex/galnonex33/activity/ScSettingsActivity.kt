/*
 * Shows the account settings screen. It fills the avatar and two notification switches from the
 * cached user and shared preferences, sends taps on the listed views to other screens or
 * confirmation dialogs, and saves the notification switch to the server. Turning that switch off
 * first asks for confirmation through SwitchConfirmListener. Turning it on calls saveWarnPush at
 * once, and WarnPushCallback then updates the cached user or flips the switch back. The cache size
 * label is recomputed on each resume.
 */
package com.galnonex.galnonex33.activity

import android.view.View
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import app.dialog.DialogFactory
import app.network.ApiClient
import com.bumptech.glide.Glide
import com.kyleduo.switchbutton.SwitchButton
import com.galnonex.lib.network.SocoRequest
import com.galnonex.lib.utils.FileUtils
import com.galnonex.lib.utils.SharedPrefsUtils
import com.galnonex.galnonex33.R
import com.galnonex.galnonex33.util.AppUtils
import com.galnonex.galnonex33.util.SessionCache

/**
 * 设置
 */
class ScSettingsActivity : ScBaseActivity(), CompoundButton.OnCheckedChangeListener {
    override fun getLayoutId(): Int {
        return R.layout.activity_settings
    }

    override fun initView() {
        setClickListeners(
            R.id.textView_privacy,
            R.id.linearLayout_avatar,
            R.id.textView_userContract,
            R.id.textView_cancelAccount,
            R.id.textView_changePassword,
            R.id.linearLayout_cache,
            R.id.linearLayout_timeZone,
            R.id.textView_aboutSOCO,
            R.id.textView_signOut)
        // The avatar and notification state come from the cached user only when one exists;
        // otherwise the switch keeps its layout default.
        if (SessionCache.user != null) {
            val avatarImageView = findViewById<ImageView>(R.id.imageView_avatar)
            Glide.with(avatarImageView).load("https://files.scooter-app.example/" + SessionCache.user!!.userAvatar).into(avatarImageView)
            val warn: SwitchButton = findViewById(R.id.switchButton_notification)
            warn.setChecked(SessionCache.user!!.isWarnPush == 1)
        }
        // The listener is attached only after the initial checked state is set, so restoring the
        // saved value triggers neither a request nor a dialog.
        val swUnit: SwitchButton = findViewById(R.id.switchButton_notification)
        swUnit.setOnCheckedChangeListener(this)
        val swPersonalNotification = findViewById<SwitchButton>(R.id.switchButton_personal)
        // Personal notifications are a local preference that defaults to on when it has never been
        // saved.
        swPersonalNotification.isChecked = SharedPrefsUtils.prefs.getBoolean("personal_notification", true)
        swPersonalNotification.setOnCheckedChangeListener(PersonalNotificationSwitchListener.INSTANCE)
    }

    /**
     * uncheck true sends "1" and false sends "0". loadingDialog is shown while the request runs,
     * and WarnPushCallback applies the same flag to the result.
     */
    fun saveWarnPush(button: CompoundButton, uncheck: Boolean) {
        SocoRequest.Builder<String>().apply {
            listener = this@ScSettingsActivity
            dialog = loadingDialog
            showDialog = true
            withObservable(ApiClient.getInstance().setWarnPush(if (uncheck) "1" else "0"))
            callback = WarnPushCallback(button, uncheck)
            build().execute()
        }
    }

    fun updateCacheSize() {
        // Any failure while measuring the cache is printed, and the label keeps its previous text.
        try {
            val textView = findViewById<TextView>(R.id.textView_cache)
            textView.text = FileUtils.getCacheSize(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // Without a logged-in session, switch changes are ignored and nothing is saved.
        if (SessionCache.isLoggedOut) {
            return
        } else {
            if (buttonView.id == R.id.switchButton_notification) {
                if (!isChecked) {
                    DialogFactory.showMessageDialog(this,
                        getString(R.string.turn_off_notification), null,"",
                        SwitchConfirmListener(buttonView, this),
                        AppUtils.getString(R.string.ok),
                        SwitchConfirmListener(this, buttonView)).show()
                } else {
                    saveWarnPush(buttonView, true)
                }
            }
        }
    }


    override fun onClicked(v: View) {
        when (v.id) {
            R.id.linearLayout_avatar -> openActivity(ScProfileActivity::class.java)

            R.id.linearLayout_cache -> {
                // Confirming the wipe passes code 1 to SettingsDialogListener, while the sign-out
                // dialog below passes 0.
                DialogFactory.showMessageDialog(this,
                    AppUtils.getString(R.string.wipe_cache_title),
                    AppUtils.getString(R.string.wipe_cache_choose), AppUtils.getString(R.string.cancel), null,
                    AppUtils.getString(R.string.btn_ok), SettingsDialogListener(this, 1)).show()
            }

            R.id.textView_changePassword -> {
                // A logged-out session goes to logout instead of opening the password screen.
                if (SessionCache.isLoggedOut) {
                    AppUtils.logout(this)
                } else {
                    openActivity(ScChangePwdActivity::class.java)
                }
            }

            R.id.textView_privacy -> {

                openActivity(ScPrivacySettingActivity::class.java)
            }

            R.id.textView_userContract -> {

                openActivity(ScUserContractActivity::class.java)
            }

            R.id.textView_aboutSOCO -> {
                openActivity(ScAboutActivity::class.java)
            }

            R.id.textView_cancelAccount -> {

                openActivity(ScCancelAccountActivity::class.java)
            }

            R.id.textView_signOut -> {
                if (SessionCache.isLoggedOut) {
                    AppUtils.logout(this)
                } else {
                    DialogFactory.showMessageDialog(this,
                        AppUtils.getString(R.string.log_out_confirm), null, AppUtils.getString(R.string.cancel),
                        null,
                        AppUtils.getString(R.string.btn_ok), SettingsDialogListener(this, 0)).show()
                }
            }


            else -> {}
        }
    }

    /**
     * The cache size is recomputed each time the screen returns to the foreground.
     */
    override fun onResume() {
        super.onResume()
        updateCacheSize()
    }

    override fun requiresLogin(): Boolean {
        return true
    }

    companion object {
        const val ZERO_FLAG = 0
    }
}
