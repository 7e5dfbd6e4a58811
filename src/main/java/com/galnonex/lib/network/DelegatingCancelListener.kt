/*
 * Routes a dialog cancel to one of five targets chosen at construction: a request is cancelled
 * through its own handleCancel, the PDF screen goes back, and the other three screens close. The
 * private constructor pairs each kind with a matching target, so each cast in onCancel matches.
 */
package com.galnonex.lib.network

import android.content.DialogInterface
import com.galnonex.galnonex33.activity.ScPdfActivity
import com.galnonex.galnonex33.activity.ScUpgradeVipActivity
import com.galnonex.galnonex33.activity.repair.SocoRepairCallActivity
import com.galnonex.galnonex33.social.activity.ScReportActivity

class DelegatingCancelListener private constructor(
    private val kind: Int,
    private val target: Any,
) : DialogInterface.OnCancelListener {
    constructor(request: SocoRequest<*>) :
        this(TargetKind.REQUEST, request)

    constructor(activity: ScPdfActivity) :
        this(TargetKind.SOCO_PDF, activity)

    constructor(upgradeVipActivity: ScUpgradeVipActivity) :
        this(TargetKind.UPGRADE_VIP, upgradeVipActivity)

    constructor(activity: SocoRepairCallActivity) :
        this(TargetKind.SOCO_REPAIR_CALL, activity)

    constructor(activity: ScReportActivity) :
        this(TargetKind.SC_REPORT, activity)

    override fun onCancel(dialog: DialogInterface?) {
        when (kind) {
            TargetKind.REQUEST -> {
                val request = target as SocoRequest<*>
                // handleCancel returns at once if the request is already done, so a cancel after
                // the response has no effect.
                request.handleCancel(request)
            }
            TargetKind.SOCO_PDF -> {
                val pdfActivity = target as ScPdfActivity
                // This uses a back press rather than finish, so the activity's own back handling
                // runs.
                pdfActivity.onBackPressed()
            }
            TargetKind.UPGRADE_VIP -> {
                val upgradeVipActivity = target as ScUpgradeVipActivity
                upgradeVipActivity.finish()
            }
            TargetKind.SOCO_REPAIR_CALL -> {
                val repairCallActivity =
                    target as SocoRepairCallActivity
                repairCallActivity.finish()
            }
            TargetKind.SC_REPORT -> {
                val reportActivity = target as ScReportActivity
                reportActivity.finish()
            }
        }
    }

    /**
     * Only the distinctness of these values matters; each one is set by exactly one constructor.
     */
    private object TargetKind {
        const val REQUEST = 0
        const val SOCO_PDF = 1
        const val UPGRADE_VIP = 2
        const val SOCO_REPAIR_CALL = 3
        const val SC_REPORT = 4
    }
}
