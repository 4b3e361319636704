/*
 * Exercises the VIP purchase screen under Robolectric against the local BackendServer. It checks
 * the plan list, the benefit, law and terms links, and a channel payment that ends unpaid. It also
 * checks order polling on a configured channel and the coupon offered when leaving without VIP.
 * Each test signs in through Net, or stays signed out, before open() builds the activity. The
 * click, tip and toast helpers then drive the dialogs in the order the screen shows them. tearDown
 * resets the static AppConfig.channel so a channel set by one test does not carry into the next.
 */
package com.mg.ailths.aiui.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.mg.ailths.AppConfig;
import com.mg.ailths.R;
import com.mg.ailths.TestSupport;
import com.mg.ailths.aiui.dialog.EquityDialog;
import com.mg.ailths.aiui.dialog.PayDialog;
import com.mg.ailths.aiui.dialog.ShowVipXieyiDialog;
import com.mg.ailths.aiui.dialog.UseCouponDialog;
import com.mg.ailths.api.Net;
import com.mg.ailths.api2.RemoteConfig;
import com.mg.ailths.api2.UserManager;
import com.mg.ailths.api2.VipManager;
import com.mg.ailths.manager.bean.ChargeInfo;
import com.mg.ailths.server.BackendServer;
import com.mg.ailths.utils.SPUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.xiaomi.gamecenter.appjoint.MiCommplatform;

import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class VipCenterActivityTest {
    private VipCenterActivity activity;

    /**
     * AppConfig.channel is a static field, and the polling test sets it, so it must be cleared
     * after every test whatever the outcome.
     */
    @After
    public void tearDown() {
        AppConfig.channel = "";
    }

    /**
     * The server is started before the activity is built so that the plan request made during
     * setup is answered. A non-null chargeAdapter is the sign that the plans have arrived. The
     * coupon test calls this several times, and each call builds a fresh activity.
     */
    private void open() throws Exception {
        BackendServer.start();
        activity = Robolectric.buildActivity(VipCenterActivity.class).setup().get();
        TestSupport.waitFor("the plans", () -> activity.chargeAdapter != null);
    }

    /** Clicks a view, then lets the click debouncer reset. */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void clickIn(Dialog dialog, int id) {
        click(dialog.findViewById(id));
    }

    /**
     * Presses the positive button of the newest AlertDialog, which is the tip shown after a pay
     * method is chosen; called any earlier, it would press an older dialog.
     */
    private static void confirmPayTip() {
        AlertDialog tip = ShadowAlertDialog.getLatestAlertDialog();
        tip.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Only the newest toast is compared, so a toast with the same text left by an earlier step
     * satisfies the wait at once.
     */
    private static void waitForToast(String text) {
        TestSupport.waitFor(text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void showsThePlansDearestFirstWithTheBenefitsAndTheTerms() throws Exception {
        open();
        // The plans come dearest first: index 0 is the lifetime plan at 198 and index 2 the
        // monthly plan at 19.9, and the pay button starts on the first one.
        assertEquals(3, activity.mVipGv.getAdapter().getCount());
        assertEquals("vip_life", ((ChargeInfo) activity.mVipGv.getAdapter().getItem(0)).getProductId());
        assertEquals("vip_month", ((ChargeInfo) activity.mVipGv.getAdapter().getItem(2)).getProductId());
        assertEquals("确认协议并支付￥198", activity.payGv.getText());
        View month = activity.mVipGv.getAdapter().getView(2, null, activity.mVipGv);
        assertEquals("月度会员", ((TextView) month.findViewById(R.id.m_time_tv)).getText().toString());
        assertEquals("0.7元/天", ((TextView) month.findViewById(R.id.m_tip_tv)).getText().toString());
        View life = activity.mVipGv.getAdapter().getView(0, null, activity.mVipGv);
        assertEquals("终身会员", ((TextView) life.findViewById(R.id.m_time_tv)).getText().toString());

        // A null view is enough here; the click moves the adapter's selectedIndex to 2, and the
        // pay label follows the selected plan's price.
        activity.mVipGv.performItemClick(null, 2, 2);
        assertEquals("确认协议并支付￥19.9", activity.payGv.getText());
        assertEquals(2, activity.chargeAdapter.selectedIndex);

        assertEquals(4, activity.mEquityGv.getAdapter().getCount());
        activity.mEquityGv.performItemClick(null, 1, 1);
        assertTrue(ShadowDialog.getLatestDialog() instanceof EquityDialog);
        ShadowDialog.getLatestDialog().dismiss();

        // The clickable span covering character 40 of the tip opens the law dialog, so these
        // offsets must move if the tip text changes.
        Spanned tip = (Spanned) activity.mTipTv.getText();
        tip.getSpans(40, 41, ClickableSpan.class)[0].onClick(activity.mTipTv);
        TextView law = ShadowDialog.getLatestDialog().findViewById(R.id.title);
        assertEquals("消费者权益保护法", law.getText().toString());

        click(activity.mXieyiTv);
        Intent terms = shadowOf(activity).getNextStartedActivity();
        assertEquals(HelpActivity.class.getName(), terms.getComponent().getClassName());
        assertEquals("会员协议", terms.getStringExtra("title"));
        assertTrue(terms.getStringExtra("key_url").startsWith("https://"));

        // No one is signed in in this test, so paying leads to the login screen instead of the
        // terms dialog.
        click(activity.payGv);
        assertTrue(shadowOf(activity).getNextStartedActivity().getComponent().getClassName().endsWith("LoginActivity"));
    }

    @Test
    public void payingThroughAChannelOrdersTheChosenPlanAndEndsUnpaid() throws Exception {
        Net.login("13800000101");
        open();
        activity.mVipGv.performItemClick(null, 1, 1);
        click(activity.payGv);
        Dialog terms = ShadowDialog.getLatestDialog();
        assertTrue(terms instanceof ShowVipXieyiDialog);
        // Agreeing to the terms sets xieyiAgreed and opens the PayDialog straight away, which the
        // next lines rely on.
        clickIn(terms, R.id.m_sure_tv);
        assertTrue(activity.xieyiAgreed);
        Dialog pay = ShadowDialog.getLatestDialog();
        assertTrue(pay instanceof PayDialog);
        // The order count is read just before paying, so the check below proves exactly one new
        // order was sent.
        int orders = BackendServer.requests("1127");
        clickIn(pay, R.id.m_wx_ll);
        confirmPayTip();
        waitForToast("支付失败!");
        assertEquals(orders + 1, BackendServer.requests("1127"));
        // The order carries the product id of the plan at index 1, the one selected above, not the
        // default first plan.
        assertTrue(BackendServer.lastRequest("1127").contains("vip_year"));
        assertFalse(VipManager.getInstance().isVip());
    }

    /** Runs the main looper a second at a time until done holds. */
    private static void waitSeconds(String what, BooleanSupplier done) {
        // Advancing the looper clock a second each round lets delayed main-thread posts, such as
        // the repeated order queries, come due.
        TestSupport.waitFor(what, () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return done.getAsBoolean();
        });
    }

    /**
     * The previous outTradeNo is kept so that the wait ends only when this payment has created a
     * new order. Otherwise the fail toast from an earlier order could end it too early.
     */
    private void payOnXiaomi() {
        String before = activity.outTradeNo;
        click(activity.payGv);
        clickIn(ShadowDialog.getLatestDialog(), R.id.m_alipay_ll);
        confirmPayTip();
        TestSupport.waitFor("the order", () -> activity.outTradeNo != null && !activity.outTradeNo.equals(before));
        waitForToast("支付失败!");
    }

    @Test
    public void onXiaomiTheOrderIsPolledUntilItIsPaidOrTheQueriesRunOut() throws Exception {
        Net.login("13800000102");
        AppConfig.channel = "xiaomi2";
        open();
        // The channel SDK must report a login before paying; the callback does nothing because
        // only getLoginInfo is checked.
        MiCommplatform.getInstance().miLogin(activity, (code, account) -> { }, 0, "", "");
        TestSupport.waitFor("the sign-in", () -> MiCommplatform.getInstance().getLoginInfo() != null);
        // After this click, paying opens the pay dialog directly, since payOnXiaomi treats the
        // latest dialog as that dialog.
        click(activity.mChoiceIv);
        payOnXiaomi();
        assertFalse(VipManager.getInstance().isVip());

        int queries = BackendServer.requests("1128");
        // This result code makes the activity query the order behind a loading dialog, which stays
        // up while the order is unpaid.
        activity.finishPayProcess(-4006, null);
        Dialog loading = ShadowDialog.getLatestDialog();
        waitSeconds("two queries", () -> BackendServer.requests("1128") >= queries + 2);
        assertTrue(loading.isShowing());
        // Once the order is marked paid, the next query ends the polling with the success toast,
        // closes the loading dialog and grants VIP.
        BackendServer.markPaid(activity.outTradeNo);
        waitSeconds("the payment", () -> "支付成功!".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(loading.isShowing());
        TestSupport.waitFor("VIP", () -> VipManager.getInstance().isVip());

        // The second order is never paid, so the polling stops after exactly ten queries, counted
        // from before it started, and shows the give-up toast.
        payOnXiaomi();
        int before = BackendServer.requests("1128");
        activity.finishPayProcess(-4006, null);
        waitSeconds("the give-up", () -> "查询失败，请联系客服!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(10, BackendServer.requests("1128") - before);
        assertFalse(loading.isShowing());
    }

    @Test
    public void leavingWithoutVipOffersTheCouponOnceAndUsingItLowersThePrice() throws Exception {
        String user = Net.login("13800000103");
        boolean[] config = {false};
        // The remote config must be fetched before opening, and the coupon test waits for it.
        RemoteConfig.getInstance().fetch(() -> config[0] = true);
        TestSupport.waitFor("the config", () -> config[0]);
        open();
        TestSupport.waitFor("the coupon", () -> activity.coupon != null);
        // Leaving without VIP while a coupon exists shows the offer and keeps the activity open.
        click(activity.findViewById(R.id.m_back_iv));
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer instanceof UseCouponDialog);
        assertFalse(activity.isFinishing());
        assertEquals("新人专享立减券", ((TextView) offer.findViewById(R.id.m_name_tv)).getText().toString());
        assertEquals("10", ((TextView) offer.findViewById(R.id.m_price_tv)).getText().toString());
        // end_time is in seconds: a coupon ending an hour from now leaves 3600 seconds, and the
        // window 3500 to 3600 allows for time already spent in the test.
        long left = Long.parseLong(activity.coupon.end_time) - System.currentTimeMillis() / 1000;
        assertTrue(left > 3500 && left <= 3600);

        // Using the coupon shows its row and takes 10 off the 198 plan, giving 188.0; the terms
        // dialog opens next.
        clickIn(offer, R.id.m_use_iv);
        assertEquals(View.VISIBLE, activity.mCouponLl.getVisibility());
        assertEquals("10元", activity.mCouponPriceTv.getText().toString());
        assertEquals("确认协议并支付￥188.0", activity.payGv.getText());
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShowVipXieyiDialog);
        // A second back press finishes the screen, so the offer is made only once.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        // A fresh activity still shows 188.0, so the applied coupon is remembered, and back
        // finishes without a new offer.
        open();
        assertEquals("确认协议并支付￥188.0", activity.payGv.getText());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        // Removing these two SPUtils keys clears the remembered coupon and the shown-offer mark.
        // With VIP set on the server, back still finishes even though a coupon loads.
        SPUtils.remove("vip_coupon");
        SPUtils.remove("ShowCoupou");
        BackendServer.setVip(user, "2099-01-01 00:00:00");
        open();
        TestSupport.waitFor("VIP", () -> VipManager.getInstance().isVip() && activity.coupon != null);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
