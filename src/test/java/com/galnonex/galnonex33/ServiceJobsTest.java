/*
 * Robolectric tests that walk membership, the SVIP upgrade, insurance, SIM recharge, roadside
 * repair and feedback by tapping real views, following each started screen with AppRun and waiting
 * for the backend's answers. Owners of a vehicle go through logInWithVehicle, which binds and
 * activates each IMEI only once per class run and records it in ACTIVATED, so later tests for that
 * IMEI only log in. WeChat and Alipay answers are fed straight into the app's pay entry and
 * handlers, and camera or gallery requests are answered with a JPEG from photo(). Before each test
 * FileProvider's static root cache is emptied; after each, SMS countdowns stop.
 */
package com.galnonex.galnonex33;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galnonex.galnonex33.activity.ScActiveActivity;
import com.galnonex.galnonex33.activity.ScActiveSucceedActivity;
import com.galnonex.galnonex33.activity.ScHomeActivity;
import com.galnonex.galnonex33.activity.ScInputIMEIActivity;
import com.galnonex.galnonex33.activity.ScMembershipActivity;
import com.galnonex.galnonex33.activity.ScMyCoinActivity;
import com.galnonex.galnonex33.activity.ScMyTicketsActivity;
import com.galnonex.galnonex33.activity.ScNotificationActivity;
import com.galnonex.galnonex33.activity.ScPaySuccessActivity;
import com.galnonex.galnonex33.activity.ScSplashActivity;
import com.galnonex.galnonex33.activity.ScUpgradeVipActivity;
import com.galnonex.galnonex33.activity.insurance.InsuranceHistoryActivity;
import com.galnonex.galnonex33.activity.insurance.InsuranceHomePageActivity;
import com.galnonex.galnonex33.activity.insurance.InsuranceInfoActivity;
import com.galnonex.galnonex33.activity.insurance.InsuranceListActivity;
import com.galnonex.galnonex33.activity.insurance.InsurancePayConfirmActivity;
import com.galnonex.galnonex33.activity.insurance.InsurancePaySuccessActivity;
import com.galnonex.galnonex33.activity.insurance.SubmitOrderActivity;
import com.galnonex.galnonex33.activity.repair.SocoRepairCallActivity;
import com.galnonex.galnonex33.activity.repair.SocoRepairCallSuccessActivity;
import com.galnonex.galnonex33.activity.repair.SocoRepairDetailActivity;
import com.galnonex.galnonex33.activity.repair.SocoRepairFinishSuccessActivity;
import com.galnonex.galnonex33.activity.repair.UserFeedBackActivity;
import com.galnonex.galnonex33.activity.repair.UserFeedBackSuccessActivity;
import com.galnonex.galnonex33.activity.simcard.SocoSimcardAgreementActivity;
import com.galnonex.galnonex33.activity.simcard.SocoSimcardCarlistActivity;
import com.galnonex.galnonex33.activity.simcard.SocoSimcardChargeActivity;
import com.galnonex.galnonex33.wxapi.WXPayEntryActivity;
import com.galnonex.lib.utils.SharedPrefsUtils;
import com.tencent.mm.opensdk.modelpay.PayResp;

import app.dialog.RepairStationDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestWatcher;
import org.junit.runner.Description;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

/** Jobs M1-M6: membership, pay and services. */
@RunWith(RobolectricTestRunner.class)
public class ServiceJobsTest {

    /** Bound to no vehicle: membership and the SVIP upgrade. */
    private static final String MEMBER = "13920000001";
    /** Binds the seed's last vehicle (a TC) and activates its warranty: insurance, SIM, repair, feedback. */
    private static final String OWNER = "13920000002";
    /**
     * IMEI bound by OWNER through logInWithVehicle.
     */
    private static final String OWNER_IMEI = "861230010000055";
    /** Binds the seed's last but one vehicle (a CPX) for the insurance rules, whose order stays open. */
    private static final String RULES_OWNER = "13920000003";
    /**
     * A second IMEI, so the open insurance order of the rules test is not on OWNER's vehicle.
     */
    private static final String RULES_IMEI = "861230010000044";
    /** The vehicles whose warranty this run has activated (the backend stand-in lives as long as this class). */
    private static final Set<String> ACTIVATED = new HashSet<>();

    /** What the app last toasted, to tell why a step did not come. */
    @Rule
    public final TestWatcher lastToast = new TestWatcher() {
        @Override
        protected void failed(Throwable e, Description description) {
            // Printed to standard output only when a test fails, to show what the app said last.
            System.out.println(description.getMethodName() + " failed; last toast: " + ShadowToast.getTextOfLatestToast());
        }
    };

    @Test
    public void membershipShowsLevelCouponsAndCoins() {
        AppRun.logIn(MEMBER);
        ScHomeActivity home = home();
        ScMembershipActivity membership = openFromMe(home, R.id.textView_membership, ScMembershipActivity.class);
        // contentEquals compares with the view's CharSequence; the wait covers the backend's
        // membership answer.
        AppRun.waitFor(() -> "VIP".contentEquals(text(membership, R.id.textView_vip_name)));
        AppRun.waitFor(() -> "2".contentEquals(text(membership, R.id.textView_memeber_count)));

        membership.findViewById(R.id.linearLayout_coupon).performClick();
        ScMyTicketsActivity tickets = AppRun.next(membership, ScMyTicketsActivity.class);
        AppRun.waitFor(() -> findText(tickets, "Welcome coupon") != null);

        ScMyCoinActivity coins = openFromMe(home, R.id.textView_coin, ScMyCoinActivity.class);
        AppRun.waitFor(() -> findText(coins, "100 coins = 1 yuan") != null);
        // The coin count is parsed from the number view and must be at least 100.
        assertTrue(Integer.parseInt(text(coins, R.id.textView_number).toString()) >= 100);
    }

    @Test
    public void upgradeToSvipByWeChatPayEndsUnpaidUntilWeChatReportsPaid() {
        AppRun.logIn(MEMBER);
        ScHomeActivity home = home();
        ScUpgradeVipActivity upgrade = openSvipUpgrade(home);
        upgrade.findViewById(R.id.textView_pay).performClick();
        // The loading dialog closes once the order request has returned.
        AppRun.waitFor(() -> !upgrade.getLoadingDialog().isShowing());
        // The backend created the order and told the user it waits for payment.
        home.findViewById(R.id.relativeLayout_message).performClick();
        Activity messages = AppRun.next(home, ScNotificationActivity.class);
        BaseQuickAdapter<?, ?> items = (BaseQuickAdapter<?, ?>) ((RecyclerView) messages.findViewById(R.id.recyclerView)).getAdapter();
        // The order message is read as the fourth notification; the wait repeats until its detail
        // text has arrived.
        AppRun.waitFor(() -> "SVIP order created".equals(((ScNotificationActivity.NotificationItem) items.getData().get(3)).getDetail()));

        // WeChat's answer reaches the app's pay entry: cancelled, then (set by this test) paid.
        WXPayEntryActivity cancelled = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        // Error code -2 is the cancelled answer; the app toasts pay failed and closes its entry
        // screen.
        cancelled.onResp(payResp(-2, null));
        assertEquals(upgrade.getString(R.string.pay_failed), ShadowToast.getTextOfLatestToast());
        assertTrue(cancelled.isFinishing());
        WXPayEntryActivity paid = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        // Code 0 with no extra data takes the SVIP path and opens the pay success screen.
        paid.onResp(payResp(0, null));
        ScPaySuccessActivity success = AppRun.next(paid, ScPaySuccessActivity.class);
        assertEquals(upgrade.getString(R.string.congratulations_to_svip), text(success, R.id.textView_info).toString());
        // The success screen's button leads back to membership.
        success.findViewById(R.id.textView_button).performClick();
        AppRun.next(success, ScMembershipActivity.class);
    }

    @Test
    public void insuranceIsOrderedAndPutInForceByActivationCode() {
        logInWithVehicle(OWNER, OWNER_IMEI);
        ScHomeActivity home = home();
        InsuranceHomePageActivity insurance = openFromMe(home, R.id.textView_insurance, InsuranceHomePageActivity.class);
        insurance.findViewById(R.id.apply).performClick();
        SubmitOrderActivity form = AppRun.next(insurance, SubmitOrderActivity.class);
        // The picker exists only once the form has loaded the owner's vehicles.
        AppRun.waitFor(() -> form.optionsPicker != null);
        form.findViewById(R.id.view_bg_select).performClick();
        settle();
        // Picks the first vehicle in the dialog's list.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        // The insured name comes from the owner name given at activation in logInWithVehicle.
        AppRun.waitFor(() -> "Li Lei".contentEquals(form.tv_insurance_name.getText()));
        // The form shows the price with its currency sign; the confirm screen shows the bare
        // amount.
        assertEquals("￥199.00", text(form, R.id.tv_submit_price_num).toString());
        // Both consent toggles must be on for the order to be submitted.
        form.findViewById(R.id.toggleLayout1).performClick();
        form.findViewById(R.id.toggleLayout2).performClick();
        form.findViewById(R.id.tv_submit_order).performClick();
        InsurancePayConfirmActivity confirm = nextAfter(form, InsurancePayConfirmActivity.class);
        assertEquals("199.00", text(confirm, R.id.tv_submit_price_num).toString());
        ((EditText) confirm.findViewById(R.id.met_insurance_pay_confirm_barcode)).setText("ACT-MOPED-0001");
        // The code is checked by the backend; a valid one opens the paid screen.
        confirm.findViewById(R.id.tv_submit_order).performClick();
        InsurancePaySuccessActivity paid = nextAfter(confirm, InsurancePaySuccessActivity.class);
        // The effect-time text must contain the marker string the test looks for.
        assertTrue(text(paid, R.id.tv_insurance_effect_time).toString().contains("生效"));

        paid.findViewById(R.id.back).performClick();
        InsuranceInfoActivity detail = AppRun.next(paid, InsuranceInfoActivity.class);
        // The policy number starts with "P" once the detail has loaded.
        AppRun.waitFor(() -> text(detail, R.id.textView118).toString().startsWith("P"));
        // The frame number belongs to OWNER's bound vehicle.
        assertEquals("LGXTC2023000055", text(detail, R.id.textView116).toString());

        // insurance is still alive below, so its "mine" entry opens the list of policies.
        insurance.findViewById(R.id.mine).performClick();
        InsuranceListActivity list = AppRun.next(insurance, InsuranceListActivity.class);
        AppRun.waitFor(() -> findText(list, "199.00") != null);
        list.findViewById(R.id.titlebar_rightText).performClick();
        InsuranceHistoryActivity history = AppRun.next(list, InsuranceHistoryActivity.class);
        // The empty view is set once the history has loaded; then it has no entries.
        AppRun.waitFor(() -> history.listAdapter.getEmptyView() != null);
        assertEquals(0, history.listAdapter.getData().size());
    }

    @Test
    public void simDataPlanIsChosenAndOrderedForTheBoundVehicle() {
        SocoSimcardChargeActivity charge = openSimCharge();

        // The agreement link opens its own screen with text.
        charge.findViewById(R.id.agreement).performClick();
        SocoSimcardAgreementActivity agreement = AppRun.next(charge, SocoSimcardAgreementActivity.class);
        assertTrue(text(agreement, R.id.textView).length() > 0);
        // The agreement is accepted and WeChat Pay chosen before submitting.
        charge.findViewById(R.id.agreementLayout).performClick();
        charge.findViewById(R.id.layout_wechatpay).performClick();
        charge.findViewById(R.id.tv_submit_order).performClick();
        // No WeChat package is installed yet, so the app toasts its install prompt.
        assertEquals("请先下载安装微信", ShadowToast.getTextOfLatestToast());

        // With WeChat on the phone the order is created and handed to WeChat; its answer (paid,
        // set by this test) goes back to the vehicle list with the backend's message.
        installWeChat();
        // The button guards against repeat taps for 750 ms of wall time, so the second tap waits
        // past it.
        tapAgain(charge.findViewById(R.id.tv_submit_order), 750);
        // The static message is set once the backend has created the order.
        AppRun.waitFor(() -> SocoSimcardChargeActivity.lastMessage != null);
        WXPayEntryActivity paid = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        // The extra data "Sim" sends the answer down the SIM path, which toasts the backend's
        // message and finishes the charge screen.
        paid.onResp(payResp(0, "Sim"));
        assertEquals("Order created", ShadowToast.getTextOfLatestToast());
        assertTrue(charge.isFinishing());
    }

    @Test
    public void roadsideRepairIsRequestedWithStationAndPhotoThenClosed() {
        logInWithVehicle(OWNER, OWNER_IMEI);
        SocoRepairCallActivity request = openRepair();
        request.findViewById(R.id.selectRepair).performClick();
        // Tapping selectRepair shows the station dialog held by the request screen.
        RepairStationDialog stations = request.getStationDialog();
        assertTrue(stations.isShowing());
        // Lets the dialog lay out its rows before one is read.
        settle();
        RecyclerView list = stations.findViewById(R.id.list);
        // Row 1 is the second station; the request must name the same station as its own list at
        // index 1, so the dialog shows stations in that order.
        list.getChildAt(1).findViewById(R.id.container).performClick();
        assertEquals(request.getStations().get(1).getShopName(), text(request, R.id.name).toString());
        takePhoto(request, request.findViewById(R.id.photo0));
        // One of three photo slots is used.
        assertEquals("1/3", text(request, R.id.textView_photoCount).toString());
        ((EditText) request.findViewById(R.id.problem)).setText("The rear tyre is flat.");
        request.findViewById(R.id.submit).performClick();
        // Submitting waits for the backend and then opens the submitted screen.
        SocoRepairCallSuccessActivity submitted = nextAfter(request, SocoRepairCallSuccessActivity.class);

        submitted.findViewById(R.id.button).performClick();
        SocoRepairDetailActivity detail = nextAfter(submitted, SocoRepairDetailActivity.class);
        assertEquals("The rear tyre is flat.", text(detail, R.id.problem).toString());
        detail.findViewById(R.id.finish).performClick();
        // Finishing asks for confirmation in a dialog; its OK leads to the finish screen.
        tapText(detail.getString(R.string.ok));
        nextAfter(detail, SocoRepairFinishSuccessActivity.class);
    }

    /** M5's station search: a word that finds stations lists just them; then one that finds none drops them for the no-station view. */
    @Test
    public void stationSearchThatFindsNothingShowsTheNoStationView() {
        logInWithVehicle(OWNER, OWNER_IMEI);
        SocoRepairCallActivity request = openRepair();
        request.findViewById(R.id.selectRepair).performClick();
        RepairStationDialog stations = request.getStationDialog();
        search(stations, "rescue");
        // The lowercase word finds two stations whose names contain "Rescue".
        AppRun.waitFor(() -> stations.adapter.getData().size() == 2);
        assertTrue(stations.adapter.getData().get(0).getShopName().contains("Rescue"));
        search(stations, "nowhere");
        AppRun.waitFor(() -> stations.adapter.getData().isEmpty());
        // The empty view shows only after layout, so the looper is settled first.
        settle();
        assertTrue(stations.emptyView.isShown());
    }

    /** M5: after a search replaces the station list, the tapped row is the station the request gets. */
    @Test
    public void stationTappedAfterASearchIsTheFoundOne() {
        logInWithVehicle(OWNER, OWNER_IMEI);
        SocoRepairCallActivity request = openRepair();
        request.findViewById(R.id.selectRepair).performClick();
        RepairStationDialog stations = request.getStationDialog();
        search(stations, "Roadside Rescue Pudong");
        // A full name narrows the list to one station.
        AppRun.waitFor(() -> stations.adapter.getData().size() == 1);
        // The single row must be laid out before it is tapped.
        settle();
        ((RecyclerView) stations.findViewById(R.id.list)).getChildAt(0).findViewById(R.id.container).performClick();
        assertEquals("Roadside Rescue Pudong", text(request, R.id.name).toString());
    }

    @Test
    public void feedbackIsSentWithReasonTextAndPhoto() {
        logInWithVehicle(OWNER, OWNER_IMEI);
        SocoRepairCallActivity request = openRepair();
        request.findViewById(R.id.titlebar_rightText).performClick();
        UserFeedBackActivity feedback = AppRun.next(request, UserFeedBackActivity.class);
        // The reasons adapter exists only once the reasons have loaded.
        AppRun.waitFor(() -> feedback.errorAdapter != null);
        settle();
        // Throws if no view shows the reason, failing the test there.
        findText(feedback, "Vehicle not connecting").performClick();
        ((EditText) feedback.findViewById(R.id.activity_user_feedback_met_input)).setText("The app loses the vehicle every morning.");
        feedbackPhoto(feedback, feedback.firstImageView);
        assertEquals("1/3", text(feedback, R.id.activity_user_feedback_tv_number_02).toString());
        feedback.findViewById(R.id.activity_login_btn_login).performClick();
        nextAfter(feedback, UserFeedBackSuccessActivity.class);
    }

    // ---- rules and error paths ----

    @Test
    public void svipPaymentThatIsNotPaidShowsPayFailed() {
        AppRun.logIn(MEMBER);
        ScHomeActivity home = home();
        ScUpgradeVipActivity upgrade = openSvipUpgrade(home);
        upgrade.findViewById(R.id.linearLayout_zhifubao).performClick();
        // The Alipay and WeChat toggles are exclusive: choosing one clears the other.
        assertTrue(((ToggleButton) upgrade.findViewById(R.id.toggleButton_zhifubao)).isChecked());
        assertFalse(((ToggleButton) upgrade.findViewById(R.id.toggleButton_wechat)).isChecked());
        upgrade.findViewById(R.id.textView_pay).performClick();
        // No Alipay app takes the order, so Alipay's answer is not "9000" (paid).
        AppRun.waitFor(() -> upgrade.getString(R.string.pay_failed).equals(ShadowToast.getTextOfLatestToast()));
        // A failed payment starts no screen.
        assertNull(shadowOf(upgrade).peekNextStartedActivity());
    }

    @Test
    public void insuranceFormNeedsEveryFieldTheBackendChecksTheCodeOrWeChatPays() {
        logInWithVehicle(RULES_OWNER, RULES_IMEI);
        ScHomeActivity home = home();
        InsuranceHomePageActivity insurance = openFromMe(home, R.id.textView_insurance, InsuranceHomePageActivity.class);
        insurance.findViewById(R.id.apply).performClick();
        SubmitOrderActivity form = AppRun.next(insurance, SubmitOrderActivity.class);
        AppRun.waitFor(() -> form.optionsPicker != null);
        form.findViewById(R.id.toggleLayout1).performClick();
        form.findViewById(R.id.toggleLayout2).performClick();
        // Consent alone is not enough without a chosen vehicle.
        assertFalse("no car chosen", form.findViewById(R.id.tv_submit_order).isEnabled());
        form.findViewById(R.id.view_bg_select).performClick();
        settle();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        AppRun.waitFor(() -> form.findViewById(R.id.tv_submit_order).isEnabled());
        // Clearing the ID number disables submit; restoring it enables it again.
        form.tv_insurance_idnum.setText("");
        assertFalse("empty ID number", form.findViewById(R.id.tv_submit_order).isEnabled());
        form.tv_insurance_idnum.setText("110101199001011234");
        // Two taps withdraw consent and then give it again.
        form.findViewById(R.id.toggleLayout2).performClick();
        assertFalse("consent withdrawn", form.findViewById(R.id.tv_submit_order).isEnabled());
        form.findViewById(R.id.toggleLayout2).performClick();
        form.findViewById(R.id.tv_submit_order).performClick();
        InsurancePayConfirmActivity confirm = nextAfter(form, InsurancePayConfirmActivity.class);

        EditText code = confirm.findViewById(R.id.met_insurance_pay_confirm_barcode);
        // A two-character code keeps submit disabled.
        code.setText("AB");
        assertFalse(confirm.findViewById(R.id.tv_submit_order).isEnabled());
        code.setText("ACT-WRONG-0001");
        // A code the backend doesn't know is refused with its toast.
        confirm.findViewById(R.id.tv_submit_order).performClick();
        AppRun.waitFor(() -> "The activation code is not valid".equals(ShadowToast.getTextOfLatestToast()));
        code.setText("ACT-BIKE-0001");
        // This screen's guard against double taps is 3000 ms, so the next tap waits past it.
        tapAgain(confirm.findViewById(R.id.tv_submit_order), 3000);
        // A code valid for another insurance is refused as well, and no screen opens.
        AppRun.waitFor(() -> "The activation code is for another insurance".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(confirm).peekNextStartedActivity());

        // Paying instead: the order goes to WeChat Pay, whose answer (paid, set by this test) opens
        // the paid screen for it.
        confirm.findViewById(R.id.textView_wechatPay).performClick();
        // The static serial number is set when the order goes to WeChat, and must match this
        // screen's order.
        AppRun.waitFor(() -> confirm.serialNumber.equals(InsurancePayConfirmActivity.paidSerialNumber));
        WXPayEntryActivity paid = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        // Extra data "insurance" routes the paid answer to the insurance path, which opens the
        // paid screen for that order.
        paid.onResp(payResp(0, "insurance"));
        InsurancePaySuccessActivity success = AppRun.next(paid, InsurancePaySuccessActivity.class);
        assertEquals(confirm.serialNumber, success.orderNo);
        assertTrue(text(success, R.id.tv_insurance_effect_time).toString().contains("生效"));

        // Or by Alipay: its answer reaches the screen's payment handler with the order; unpaid, no
        // screen opens; the same answer paid (set by this test) opens the paid screen for the order.
        List<Map<String, String>> answers = new CopyOnWriteArrayList<>();
        // The original handler is kept to deliver the paid answer directly later.
        InsurancePayConfirmActivity.PayResultHandler handler = confirm.payHandler;
        // The wrapper records each answer's map and then hands it to the normal handling.
        confirm.payHandler = new InsurancePayConfirmActivity.PayResultHandler(confirm) {
            @Override
            @SuppressWarnings("unchecked")
            public void handleMessage(Message msg) {
                answers.add((Map<String, String>) msg.obj);
                super.handleMessage(msg);
            }
        };
        confirm.findViewById(R.id.textView_alipay).performClick();
        // Waits for Alipay's first answer to reach the handler.
        AppRun.waitFor(() -> !answers.isEmpty());
        // With no Alipay app present, the status is not the paid code "9000".
        assertNotEquals("9000", answers.get(0).get("resultStatus"));
        // The answer carries this screen's serial number as its order.
        assertEquals(confirm.serialNumber, answers.get(0).get("order"));
        // Runs any posted work so a screen started by the unpaid answer would show up; none must.
        settle();
        assertNull(shadowOf(confirm).peekNextStartedActivity());
        // A copy of the real answer with only the status changed to paid, sent to the kept
        // handler.
        Map<String, String> paidByAlipay = new HashMap<>(answers.get(0));
        paidByAlipay.put("resultStatus", "9000");
        handler.handleMessage(Message.obtain(handler, 0, paidByAlipay));
        InsurancePaySuccessActivity alipaySuccess = AppRun.next(confirm, InsurancePaySuccessActivity.class);
        assertEquals(confirm.serialNumber, alipaySuccess.orderNo);
    }

    /** M2's rule: with the network lost, paying for the SVIP upgrade shows the network error. */
    @Test
    public void svipOrderShowsANetworkFailure() {
        AppRun.logIn(MEMBER);
        ScHomeActivity home = home();
        ScUpgradeVipActivity upgrade = openSvipUpgrade(home);
        AppRun.backend().setReachable(false);
        try {
            upgrade.findViewById(R.id.textView_pay).performClick();
            AppRun.waitFor(() -> upgrade.getString(R.string.bad_network).equals(ShadowToast.getTextOfLatestToast()));
            assertNull(shadowOf(upgrade).peekNextStartedActivity());
        } finally {
            AppRun.backend().setReachable(true);
        }
    }

    @Test
    public void simRechargeNeedsTheAgreementAndAPayApp() {
        SocoSimcardChargeActivity charge = openSimCharge();
        charge.findViewById(R.id.layout_alipay).performClick();
        assertFalse("agreement not accepted", charge.findViewById(R.id.tv_submit_order).isEnabled());
        charge.findViewById(R.id.agreementLayout).performClick();
        assertTrue(charge.findViewById(R.id.tv_submit_order).isEnabled());
        charge.findViewById(R.id.tv_submit_order).performClick();
        assertEquals("请先下载安装支付宝", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void repairRequestChecksItsFieldsAndAWorkOrderCanBeCancelled() {
        logInWithVehicle(OWNER, OWNER_IMEI);
        SocoRepairCallActivity request = openRepair();
        EditText name = request.findViewById(R.id.editText_name);
        EditText phone = request.findViewById(R.id.editText_phone);
        // The name is prefilled; it is kept so it can be restored after the empty-name check.
        String ownerName = name.getText().toString();
        // With no problem text the first check fires.
        request.findViewById(R.id.submit).performClick();
        assertEquals("请输入问题的具体描述", ShadowToast.getTextOfLatestToast());
        ((EditText) request.findViewById(R.id.problem)).setText("The brake squeaks.");
        name.setText("");
        // Each later tap waits past the 750 ms guard.
        tapAgain(request.findViewById(R.id.submit), 750);
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        name.setText(ownerName);
        phone.setText("");
        tapAgain(request.findViewById(R.id.submit), 750);
        assertEquals("请输入联系方式", ShadowToast.getTextOfLatestToast());
        // With every field filled again the submit goes through.
        phone.setText(OWNER);

        tapAgain(request.findViewById(R.id.submit), 750);
        SocoRepairCallSuccessActivity submitted = nextAfter(request, SocoRepairCallSuccessActivity.class);
        submitted.findViewById(R.id.button).performClick();
        SocoRepairDetailActivity detail = nextAfter(submitted, SocoRepairDetailActivity.class);
        assertEquals("The brake squeaks.", text(detail, R.id.problem).toString());
        // Cancelling asks for confirmation; after OK the detail screen finishes.
        detail.findViewById(R.id.cancel).performClick();
        tapText(detail.getString(R.string.ok));
        AppRun.waitFor(detail::isFinishing);
    }

    /** M5: the BACK key on the submitted screen does what its button does: the work order opens once the backend answers. */
    @Test
    public void backKeyOnTheSubmittedScreenOpensTheWorkOrder() {
        logInWithVehicle(OWNER, OWNER_IMEI);
        SocoRepairCallActivity request = openRepair();
        ((EditText) request.findViewById(R.id.problem)).setText("The horn is silent.");
        request.findViewById(R.id.submit).performClick();
        SocoRepairCallSuccessActivity submitted = nextAfter(request, SocoRepairCallSuccessActivity.class);
        // A whole key press, down then up, is sent.
        submitted.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        submitted.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // On a phone a finished screen is destroyed and its request cancelled; here it must stay open until the answer.
        assertFalse("closed before the backend answered", submitted.isFinishing());
        SocoRepairDetailActivity detail = nextAfter(submitted, SocoRepairDetailActivity.class);
        assertEquals("The horn is silent.", text(detail, R.id.problem).toString());
    }

    @Test
    public void feedbackChecksReasonLengthAndPhotoSlots() {
        logInWithVehicle(OWNER, OWNER_IMEI);
        SocoRepairCallActivity request = openRepair();
        request.findViewById(R.id.titlebar_rightText).performClick();
        UserFeedBackActivity feedback = AppRun.next(request, UserFeedBackActivity.class);
        AppRun.waitFor(() -> feedback.errorAdapter != null);
        // The backend offers exactly nine reasons.
        assertEquals(9, feedback.errorAdapter.getData().size());
        EditText input = feedback.findViewById(R.id.activity_user_feedback_met_input);
        View submit = feedback.findViewById(R.id.activity_login_btn_login);

        input.setText("Slow");
        // Short text with no reason chosen gives the first warning.
        submit.performClick();
        assertEquals(feedback.getString(R.string.feedbackwaring01), ShadowToast.getTextOfLatestToast());
        findText(feedback, "Can't log in").performClick();
        // Once a reason is chosen, the same text gives the second warning.
        tapAgain(submit, 750);
        assertEquals(feedback.getString(R.string.feedbackwaring02), ShadowToast.getTextOfLatestToast());

        // 201 'x' characters are typed; the field keeps 200 and its counter reads 200/200.
        input.setText(new String(new char[201]).replace('\0', 'x'));
        assertEquals(200, input.getText().length());
        assertEquals("200/200", text(feedback, R.id.activity_user_feedback_tv_number_01).toString());

        // The third slot is hidden until the first two hold photos.
        assertEquals(View.GONE, feedback.thirdImageView.getVisibility());
        feedbackPhoto(feedback, feedback.firstImageView);
        feedbackPhoto(feedback, feedback.secondImageView);
        assertEquals(View.VISIBLE, feedback.thirdImageView.getVisibility());
        feedbackPhoto(feedback, feedback.thirdImageView);
        assertEquals("3/3", text(feedback, R.id.activity_user_feedback_tv_number_02).toString());
        // After the third photo its file is set.
        assertNotNull(feedback.thirdImageFile);
    }

    // ---- helpers ----

    /**
     * FileProvider keeps the roots it read in a static cache, while each test gets new storage
     * directories: the cache is emptied as a new phone would have it.
     */
    @After
    public void endCountdowns() throws InterruptedException {
        // Stops countdowns still posting to the main looper before the next test.
        AppRun.stopSmsCountdowns();
    }

    @Before
    public void freshFileProviderRoots() throws ReflectiveOperationException {
        // sCache is a private static field of FileProvider, reached by reflection; clearing the
        // map makes the next FileProvider lookup read its roots again.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** The owner's SIM recharge, from the "me" tab's SIM entry and the bound vehicle's row, with its price shown. */
    private static SocoSimcardChargeActivity openSimCharge() {
        // OWNER is logged in with the vehicle bound, so the SIM list has a row.
        logInWithVehicle(OWNER, OWNER_IMEI);
        ScHomeActivity home = home();
        SocoSimcardCarlistActivity vehicles = openFromMe(home, R.id.textView_simCard, SocoSimcardCarlistActivity.class);
        // The list shows the bound IMEI once loaded.
        AppRun.waitFor(() -> findText(vehicles, OWNER_IMEI) != null);
        vehicles.findViewById(R.id.charge).performClick();
        SocoSimcardChargeActivity charge = AppRun.next(vehicles, SocoSimcardChargeActivity.class);
        // The plan's price of 30.00 shows once the charge screen has loaded.
        AppRun.waitFor(() -> "¥30.00".contentEquals(text(charge, R.id.tv_submit_price_num)));
        return charge;
    }

    /** The SVIP upgrade, from the "me" tab's membership entry, with its price shown. */
    private static ScUpgradeVipActivity openSvipUpgrade(ScHomeActivity home) {
        ScMembershipActivity membership = openFromMe(home, R.id.textView_membership, ScMembershipActivity.class);
        membership.findViewById(R.id.textView_upgradeVIP).performClick();
        ScUpgradeVipActivity upgrade = AppRun.next(membership, ScUpgradeVipActivity.class);
        // The upgrade price shows once loaded.
        AppRun.waitFor(() -> "99.00".contentEquals(text(upgrade, R.id.textView_price)));
        return upgrade;
    }

    /** The app from its launcher: the splash, its agreement dialog, then home (its shop ad closed). */
    private static ScHomeActivity home() {
        Application app = RuntimeEnvironment.getApplication();
        // Drains every activity started earlier, so AppRun.next later sees only screens started
        // from here on.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the screens started before the app's start are not followed
        }
        SharedPrefsUtils.prefs.edit().putBoolean("guide", false).apply();
        ScSplashActivity splash = Robolectric.buildActivity(ScSplashActivity.class).setup().get();
        // The splash shows its agreement dialog asynchronously.
        AppRun.waitFor(() -> splash.getDialog() != null && splash.getDialog().isShowing());
        splash.getDialog().getWindow().getDecorView().findViewById(R.id.textView_agree).performClick();
        ScHomeActivity home = AppRun.next(splash, ScHomeActivity.class);
        settle();
        // Closes the shop ad with the helper from AccountSettingsJobsTest.
        AccountSettingsJobsTest.closeShopAd(home);
        return home;
    }

    /** Taps an entry of the "me" tab and follows the screen it opens. */
    private static <T extends Activity> T openFromMe(ScHomeActivity home, int entry, Class<T> screen) {
        home.findViewById(R.id.linearLayout_me).performClick();
        settle();
        // The "me" tab is the fourth fragment of home; its view must exist once the tab is shown.
        View me = home.getFragments().get(3).getView();
        assertNotNull(me);
        me.findViewById(entry).performClick();
        // nextAfter waits for the backend before following the screen.
        return nextAfter(home, screen);
    }

    /**
     * Logs in and makes sure the vehicle is bound with its warranty in force, through the IMEI screen and,
     * the first time, the warranty activation form it opens.
     */
    static void logInWithVehicle(String phone, String imei) {
        AppRun.logIn(phone);
        // add returns false when the IMEI is already recorded, so later calls stop after logging
        // in.
        if (!ACTIVATED.add(imei)) {
            return;
        }
        // The IMEI screen is built directly rather than reached through menus.
        ScInputIMEIActivity input = Robolectric.buildActivity(ScInputIMEIActivity.class).setup().get();
        ((EditText) input.findViewById(R.id.editText_input)).setText(imei);
        input.findViewById(R.id.textView_button).performClick();
        ScActiveActivity active = nextAfter(input, ScActiveActivity.class);
        // The VIN appears once the backend has found the IMEI's vehicle.
        AppRun.waitFor(() -> text(active, R.id.textView_vin).length() > 0);
        ((EditText) active.findViewById(R.id.textView_ownerName)).setText("Li Lei");
        ((EditText) active.findViewById(R.id.textView_idNumber)).setText("110101199001011234");
        ((EditText) active.findViewById(R.id.textView_mobileNumber)).setText(phone);
        ((EditText) active.findViewById(R.id.textView_address)).setText("88 Nanjing East Road");
        active.findViewById(R.id.linearLayout_idType).performClick();
        // The ID type menu is answered with the ID card option.
        tapText(active.getString(R.string.id_card));
        active.findViewById(R.id.textView_upload).performClick();
        tapText(active.getString(R.string.pick_from_album));
        // Choosing the album starts a pick; the overload taking an action returns its intent, and
        // the pick is answered with a JPEG file.
        Intent pick = startedForResult(active, Intent.ACTION_PICK);
        shadowOf(active).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo())));
        active.findViewById(R.id.imageView_area).performClick();
        // The area picker loads asynchronously; its next button is tapped only once it has a
        // selected item.
        AppRun.waitFor(() -> active.getPickerDialog() != null && active.getAreaPicker() != null
                && active.getAreaPicker().getSelectedItem() != null);
        active.getPickerDialogView().findViewById(R.id.textView_next).performClick();
        active.findViewById(R.id.textView_submit).performClick();
        // The activation succeeded screen confirms the warranty is in force.
        nextAfter(active, ScActiveSucceedActivity.class);
    }

    /** The screen that [from] starts once the backend has answered. */
    private static <T extends Activity> T nextAfter(Activity from, Class<T> expected) {
        // Waits until a real screen is started, so AppRun.next is not called while the backend is
        // still answering.
        startedScreen(from);
        T next = AppRun.next(from, expected);
        // Lets the new screen's posted work and layout run before it is used.
        settle();
        return next;
    }

    /** The next screen [from] started, once there is one; requests without a screen (for permissions) are dropped. */
    private static Intent startedScreen(Activity from) {
        AppRun.waitFor(() -> {
            Intent started = shadowOf(from).peekNextStartedActivity();
            // Intents without a component, such as permission requests, are consumed and dropped.
            while (started != null && started.getComponent() == null) {
                shadowOf(from).getNextStartedActivity();
                started = shadowOf(from).peekNextStartedActivity();
            }
            return started != null;
        });
        // Peeked, not taken, so AppRun.next can still consume the same intent.
        return shadowOf(from).peekNextStartedActivity();
    }

    /** The repair request from the "me" tab, with the phone's last position in Shanghai. */
    private static SocoRepairCallActivity openRepair() {
        Application app = RuntimeEnvironment.getApplication();
        // Location, camera and storage permissions are granted before the request screen asks for
        // them.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(31.236);
        here.setLongitude(121.481);
        here.setTime(System.currentTimeMillis());
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The simulated fix is what the location manager reports at that point.
        shadowOf(locations).simulateLocation(here);
        ScHomeActivity home = home();
        SocoRepairCallActivity request = openFromMe(home, R.id.textView_repair, SocoRepairCallActivity.class);
        // The frame number shows once the vehicle has loaded; stations load separately.
        AppRun.waitFor(() -> text(request, R.id.textView_frameNum).length() > 0);
        AppRun.waitFor(() -> !request.getStations().isEmpty());
        return request;
    }

    /** Types the word in the station picker's search box and presses Enter. */
    private static void search(RepairStationDialog stations, String word) {
        stations.searchInput.setText(word);
        // Only the key-down of Enter is sent; the search box acts on it.
        stations.searchInput.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    /** Taps a photo slot of the repair request, picks the camera and returns a photo from it. */
    private static void takePhoto(SocoRepairCallActivity request, View slot) {
        slot.performClick();
        tapText(request.getString(R.string.productactivetakephoto));
        Intent camera = startedForResult(request, MediaStore.ACTION_IMAGE_CAPTURE);
        // The photo is copied to the file the screen gave the camera; the camera answer itself
        // carries no intent.
        copy(photo(), request.getCameraFile());
        shadowOf(request).receiveResult(camera, Activity.RESULT_OK, null);
        settle();
    }

    /** Taps a photo slot of the feedback screen, picks the camera and returns a photo from it. */
    private static void feedbackPhoto(UserFeedBackActivity feedback, View slot) {
        slot.performClick();
        tapText(feedback.getString(R.string.productactivetakephoto));
        Intent camera = startedForResult(feedback, MediaStore.ACTION_IMAGE_CAPTURE);
        copy(photo(), feedback.photoFile);
        shadowOf(feedback).receiveResult(camera, Activity.RESULT_OK, null);
        settle();
    }

    private static void copy(File from, File to) {
        try {
            // Makes the parent directory first, since the camera file's directory may not exist
            // yet.
            to.getParentFile().mkdirs();
            Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            // An I/O failure fails the test as an assertion error.
            throw new AssertionError(e);
        }
    }

    /** WeChat on the phone, as far as the WeChat SDK looks for it. */
    private static void installWeChat() {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.applicationInfo = new ApplicationInfo();
        weChat.applicationInfo.packageName = weChat.packageName;
        weChat.signatures = new Signature[] {new Signature("00")};
        // The package is added to the shadow package manager, so later lookups for it find it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
    }

    /** WeChat Pay's answer as its SDK hands it to the pay entry. */
    private static PayResp payResp(int errCode, String extData) {
        // The response is built by hand with the given code and extra data; everything else keeps
        // its defaults.
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        resp.extData = extData;
        return resp;
    }

    /** The request the activity started for a result with the action, past the permission requests. */
    private static Intent startedForResult(Activity activity, String action) {
        // Settles so the request has been started before the queue is read.
        settle();
        for (ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult(); started != null;
                started = shadowOf(activity).getNextStartedActivityForResult()) {
            // Requests with other actions are consumed and skipped.
            if (action.equals(started.intent.getAction())) {
                return started.intent;
            }
        }
        // Thrown when no queued request has the action.
        throw new AssertionError("nothing started for " + action);
    }

    /** Taps a view again once the screen's guard against double taps (on the wall clock) has passed. */
    private static void tapAgain(View view, long guardMillis) {
        try {
            // The guard runs on the wall clock, so a real sleep is needed; 50 ms more than the
            // guard leaves a margin.
            Thread.sleep(guardMillis + 50);
        } catch (InterruptedException e) {
            // Restores the interrupt flag and still taps.
            Thread.currentThread().interrupt();
        }
        view.performClick();
    }

    /** Lets posted work and layout passes run. */
    private static void settle() {
        // Advances the main looper's clock by 200 ms, running whatever falls due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    private static CharSequence text(Activity activity, int id) {
        // Throws if the view is missing or not a TextView.
        return ((TextView) activity.findViewById(id)).getText();
    }

    private static TextView findText(Activity activity, String text) {
        // Settles so views added by posted work are present before the search.
        settle();
        return findText(activity.getWindow().getDecorView(), text);
    }

    private static TextView findText(View view, String text) {
        return findText(view, text, false);
    }

    /** The first text view showing [text], or showing just [text] when [whole]. */
    private static TextView findText(View view, String text, boolean whole) {
        // The view itself is checked before its children, so the outermost match in tree order
        // wins.
        if (view instanceof TextView && (whole ? ((TextView) view).getText().toString().equals(text)
                : ((TextView) view).getText().toString().contains(text))) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text, whole);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the view showing just the text in the newest shown dialog that has one. */
    private static void tapText(String text) {
        settle();
        // Dialogs are walked from newest to oldest.
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            // Dialogs that are closed or have no window are skipped.
            if (dialogs.get(i).isShowing() && dialogs.get(i).getWindow() != null) {
                // The whole text: a button's "确定" is also the start of a message such as "确定关闭该工单？".
                TextView found = findText(dialogs.get(i).getWindow().getDecorView(), text, true);
                if (found != null) {
                    found.performClick();
                    settle();
                    return;
                }
            }
        }
        // Thrown when no shown dialog has a view with exactly this text.
        throw new AssertionError("no dialog shows " + text);
    }

    /** A small JPEG as the camera or gallery would give. */
    private static File photo() {
        try {
            File file = File.createTempFile("photo", ".jpg");
            // A blank 64 by 48 RGB image, written as a JPEG to a fresh temp file on each call.
            ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", file);
            return file;
        } catch (IOException e) {
            // An I/O failure fails the test as an assertion error.
            throw new AssertionError(e);
        }
    }
}
