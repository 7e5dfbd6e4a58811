/*
 * Handles the policy lookup for a repair request. It stores the returned policy on the activity
 * and closes the screen when no warranty record exists or the logged-in user does not own the
 * vehicle; otherwise it fills in the name, phone and frame number. If the frame number is still
 * empty and a device is bound, the bound vehicle's frame number is used, and if none is available
 * the screen shows an error and finishes.
 */
package app.repair.callback;

import android.text.TextUtils;

import com.galnonex.lib.utils.ViewUtils;
import com.galnonex.galnonex33.R;
import com.galnonex.galnonex33.activity.repair.SocoRepairCallActivity;
import com.galnonex.galnonex33.network.bean.ScPolicyBean;
import com.galnonex.galnonex33.network.bean.SeBindListBean;
import com.galnonex.galnonex33.util.SessionCache;

import app.network.ResponseCallback;

/**
 * 车辆故障报修获取保单回调接口
 *
 */
public class RepairCallPolicyCallback extends ResponseCallback<ScPolicyBean> {
    public final SocoRepairCallActivity activity;

    public RepairCallPolicyCallback(SocoRepairCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        activity.loadingDialog.dismiss();
    }

    @Override
    public void onSuccess(ScPolicyBean data) {
        activity.policy = data;
        if (data != null){
            //查询到保单信息
            if (data.getStatus().equals("0")){
                ViewUtils.showToastMessage("未查询到三包信息");
                activity.finish();
                return;
            }
            //有可能不是车主账户
            if (SessionCache.user!=null && SessionCache.user.getUserId()!=null
                    && !SessionCache.user.getUserId().equals(activity.policy.getUserId())){
                ViewUtils.showToastMessage("当前账户并非车主账户，暂无使用权限。");
                activity.finish();
                return;
            }
            //填写信息
            activity.nameInput.setText(activity.policy.getUserName());
            activity.phoneInput.setText(activity.policy.getUserMobile());
            //车架号填写
            activity.frameNumView.setText(activity.policy.getFrameNumber());
            //车架号存在
            activity.carNumberMissing = false;
        }


        //APP绑定了车辆则使用，没绑定或者没返回车辆则返回。
        if (activity.frameNumView.getText().length() == 0 && SessionCache.device != null) {
            SeBindListBean bindListBean = SessionCache.bindList;
            if (bindListBean != null && !TextUtils.isEmpty(bindListBean.getCarFrameNumber())) {
                activity.frameNumView.setText(SessionCache.bindList.getCarFrameNumber());
                activity.carNumberMissing = false;
            } else {
                activity.frameNumView.setText("未查询到车架号，请联系客服");
                activity.frameNumView.setTextColor(activity.getResources().getColor(R.color.red_d11e26));
                activity.carNumberMissing = true;
                activity.finish();
            }
        }
    }
}
