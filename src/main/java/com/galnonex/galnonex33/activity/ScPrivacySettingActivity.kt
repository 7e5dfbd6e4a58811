/*
 * Shows four privacy switches and saves each flip to the server as soon as it happens. The
 * footprint switch starts from the cached user's historyLocusSwitch. The follow, fans and like
 * list switches are filled from getForumPrivacyState once that request returns. onCheckedChanged
 * sends the change for the switch that fired, and on error the switch is set back without firing
 * the listener, so a failed save does not start another request.
 */
package com.galnonex.galnonex33.activity

import android.widget.CompoundButton
import app.network.ResponseCallback
import com.kyleduo.switchbutton.SwitchButton
import com.galnonex.galnonex33.R
import com.galnonex.galnonex33.network.ScBaseResponse
import com.galnonex.galnonex33.network.bean.ScForumPrivacyStatusBean
import com.galnonex.galnonex33.util.SessionCache
import com.galnonex.galnonex33.util.createRequest
import com.galnonex.galnonex33.util.getSharedInstance
import com.galnonex.galnonex33.util.withCallbacks

/**
 * 隐私设置<br>
 * 其他用户访问首页时<br>
 * 是否允许其他用户查看我的动态足迹;
 * 关注列表是否允许被他人查看;
 * 粉丝列表是否允许被他人查看;
 * 点赞列表是否允许被他人查看;
 */
class ScPrivacySettingActivity : ScBaseActivity(), CompoundButton.OnCheckedChangeListener {

    override fun getLayoutId(): Int {
        return R.layout.activity_privacy_settings
    }

    override fun initView() {
        // Only the value 1 turns the footprint switch on; a missing user or any other value leaves
        // it off.
        findViewById<SwitchButton>(R.id.switchButton_track).setCheckedNoEvent(SessionCache.user?.historyLocusSwitch == 1)
        // The listener is attached before the server state arrives, so the later updates below
        // must not fire it.
        arrayOf(
            findViewById<SwitchButton>(R.id.switchButton_track),
            findViewById(R.id.switchButton_allowFocusList),
            findViewById(R.id.switchButton_allowFansList),
            findViewById(R.id.switchButton_allowLikeList),
        ).forEach { sb -> sb.setOnCheckedChangeListener(this) }

        createRequest<ScForumPrivacyStatusBean>()
            .withObservable(getSharedInstance().getForumPrivacyState())
            .withCallbacks(onSuccess = {
                if (it != null) {
                    // setCheckedNoEvent keeps these updates from reaching onCheckedChanged and
                    // sending the same state straight back to the server. Only the string "1"
                    // counts as allowed, and a null response leaves the switches at their layout
                    // defaults.
                    findViewById<SwitchButton>(R.id.switchButton_allowFocusList).setCheckedNoEvent(it.selectFollow == "1")
                    findViewById<SwitchButton>(R.id.switchButton_allowFansList).setCheckedNoEvent(it.selectFans == "1")
                    findViewById<SwitchButton>(R.id.switchButton_allowLikeList).setCheckedNoEvent(it.selectlove == "1")
                }
            })
            .applyDialog(loadingDialog)
            .build()
            .execute()
    }

    /**
     * Sends one list's visibility, where type is "0" for follow, "1" for fans and "2" for likes,
     * and status "1" means allowed. On error it flips the switch from its current state, which by
     * then is the new value, so the previous state comes back.
     */
    fun setForumStatus(switchButton: SwitchButton, type: String, status: String) {
        createRequest<String>()
            .withObservable(getSharedInstance().setForumPrivacy(type, status))
            .withCallbacks(
                onSuccess = { },
                onError = {
                    ResponseCallback.log(it)
                    switchButton.setCheckedNoEvent(!switchButton.isChecked)
                }
            )
            .apply {
                dialog = loadingDialog
                dialogCancelable = true
            }
            .build()
            .execute()
    }

    /**
     * Each branch compares the sender with a fresh findViewById lookup, so a button with any other
     * id matches no branch and nothing is sent.
     */
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        when {
            buttonView == findViewById<SwitchButton>(R.id.switchButton_track) -> {

                val switchButton = findViewById<SwitchButton>(R.id.switchButton_track)

                createRequest<String>()
                    .withObservable(getSharedInstance().setHistoryLocusSwitch(if (isChecked) "1" else "0"))
                    .withCallbacks(
                        onSuccess = {
                            SessionCache.user?.apply {
                                // The cache is updated only after the server accepts the change,
                                // so reopening the screen shows the saved value.
                                historyLocusSwitch = if (isChecked) 1 else 0
                            }
                        },
                        onError = {
                            ResponseCallback.log(it)
                            switchButton.setCheckedNoEvent(!isChecked)
                        }
                    )
                    .applyDialog(loadingDialog)
                    .build()
                    .execute()

            }
            buttonView == findViewById<SwitchButton>(R.id.switchButton_allowFocusList) -> {

                setForumStatus(
                    switchButton = findViewById(R.id.switchButton_allowFocusList),
                    type = "0",
                    status = if (isChecked) "1" else "0"
                )

            }
            buttonView == findViewById<SwitchButton>(R.id.switchButton_allowFansList) -> {

                setForumStatus(
                    switchButton = findViewById(R.id.switchButton_allowFansList),
                    type = "1",
                    status = if (isChecked) "1" else "0"
                )

            }
            buttonView == findViewById<SwitchButton>(R.id.switchButton_allowLikeList) -> {

                setForumStatus(
                    switchButton = findViewById(R.id.switchButton_allowLikeList),
                    type = "2",
                    status = if (isChecked) "1" else "0"
                )

            }
        }
    }

}
