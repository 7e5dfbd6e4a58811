package com.galnonex.galnonex33.activity;

import com.galnonex.lib.network.RequestCallback;
import com.galnonex.galnonex33.network.ScBaseResponse;
import com.galnonex.galnonex33.network.bean.ScPolicyBean;

/**
 * The policy check of ScInputIMEIActivity: the request callback that also owns the dialog shown
 * when another user's policy blocks the bind (its DialCallback dials the hotline from activity).
 */
public abstract class ImeiDialogListener extends RequestCallback<ScBaseResponse<ScPolicyBean>> {
    public final ScInputIMEIActivity activity;

    public ImeiDialogListener(ScInputIMEIActivity activity) {
        this.activity = activity;
    }
}
