/*
 * Robolectric tests for paid products, coupons, free-use and coin deductions, order payment and
 * account bans, run against the local BackendServer. The tests log a fresh account in through Net
 * so each one starts from its own server-side state. Asynchronous callbacks write into one-element
 * arrays, and the tests poll them with TestSupport.waitFor. The ban test mixes two separate
 * states: the local violation count kept by BanAccountManager, and the server's ban list read
 * through ConfigFetcher.
 */
package com.mg.ailths.api2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.mg.ailths.R;
import com.mg.ailths.TestSupport;
import com.mg.ailths.api.BillsLoader;
import com.mg.ailths.api.CoinConsumer;
import com.mg.ailths.api.ChargeListLoader;
import com.mg.ailths.api.ConfigFetcher;
import com.mg.ailths.api.ConsumeLimitManager;
import com.mg.ailths.api.CouponFetcher;
import com.mg.ailths.api.Net;
import com.mg.ailths.api2.pay.PayChannelB;
import com.mg.ailths.manager.bean.ChargeInfo;
import com.mg.ailths.network.bean.BanBean;
import com.mg.ailths.network.bean.Bills;
import com.mg.ailths.network.bean.CouponInfos;
import com.mg.ailths.server.BackendServer;
import com.mg.ailths.utils.GsonUtils;
import com.qiyukf.unicorn.core.UnicornCore;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VipAndLimitsTest {
    /**
     * A new activity per test instance supplies the Context and the window the dialogs attach to.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void theProductsAndTheCouponComeFromTheServer() throws Exception {
        BackendServer.start();
        // A raw array holder lets the anonymous callback store the list; the cast back to
        // ChargeInfo happens at the assertion.
        List<?>[] products = new List<?>[1];
        new ChargeListLoader(activity).loadChargeProducts(new ChargeListLoader.ChargeListCallback() {
            @Override
            public void onLoaded(List<ChargeInfo> loaded) {
                products[0] = loaded;
            }

            @Override
            public void onError(String errorMessage) {
            }
        });
        TestSupport.waitFor("the products", () -> products[0] != null);
        // The quantity arrives as a string and must parse to a positive number.
        assertTrue(Integer.parseInt(((ChargeInfo) products[0].get(0)).getQuantity()) > 0);

        Net.Result coupon = new Net.Result();
        new CouponFetcher(activity).fetch(coupon);
        CouponInfos coupons = GsonUtils.jsonToBean(coupon.await().success, CouponInfos.class);
        // The coupon end time must be in the form yyyy-MM-dd HH:mm:ss.
        assertTrue(coupons.coupo.get(0).endtime.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
    }

    @Test
    public void eachUseTakesOneFreeUse() throws Exception {
        Net.login("13600000000");
        new ConsumeLimitManager(activity).refreshOrConsume(1, true);
        // A single use must leave the account at 2 points; the value is read from the server
        // asynchronously, so it is polled, and PointsManager must then report the same count.
        TestSupport.waitFor("the account after the use", () -> UserManager.getInstance().getPoints() == 2);
        assertEquals(2, PointsManager.getInstance().getRemainingCount());

        String[] coins = new String[2];
        for (int i = 0; i < 2; i++) {
            // An effectively final copy of i is needed for the callbacks and the wait lambda to
            // capture.
            int at = i;
            new CoinConsumer(activity).consumeCoins(new CoinConsumer.ConsumeCallback() {
                @Override
                public void onSuccess(String left) {
                    coins[at] = left;
                }

                @Override
                public void onError(String errorMessage) {
                    coins[at] = errorMessage;
                }
            }, "1", "扣除金币", "1");
            // Each deduction is awaited before the next starts, so the second sees the balance the
            // first left.
            TestSupport.waitFor("the coins", () -> coins[at] != null);
        }
        // After two deductions of 1 coin each, the second call reports 0 coins left.
        assertEquals("0", coins[1]);
    }

    @Test
    public void anOrderStaysUnpaidUntilTheTestPaysItThenItsBillIsListed() throws Exception {
        Net.login("13600000001");
        String[] result = new String[2];
        PayChannelB.getInstance(activity).pay("vip_month", "1", 19.9, 30, 1, (code, order) -> {
            result[0] = String.valueOf(code);
            result[1] = order;
        });
        TestSupport.waitFor("the payment", () -> result[0] != null);
        // This code, together with the WAIT_BUYER_PAY status checked below, shows that an order
        // was created but not paid.
        assertEquals("-4000", result[0]);
        Net.Result status = new Net.Result();
        // The order number returned by the payment is used to ask the server for that order's
        // status.
        com.mg.ailths.api.ApiRequests.getData(activity, "1128", "{\"out_trade_no\":\"" + result[1] + "\"}", status);
        assertEquals("WAIT_BUYER_PAY", new JSONObject(status.await().success).getJSONObject("result").getString("orderStatus"));

        // The server marks the order paid; only after this are the bill and the VIP status
        // expected.
        BackendServer.markPaid(result[1]);
        Bills[] bills = new Bills[1];
        new BillsLoader(activity).fetchBills(new BillsLoader.BillsCallback() {
            @Override
            public void onSuccess(Bills loaded) {
                bills[0] = loaded;
            }

            @Override
            public void onError(String message) {
            }
        });
        TestSupport.waitFor("the bills", () -> bills[0] != null);
        // The newest bill in the history must be the order just paid.
        assertEquals(result[1], bills[0].getHistory().get(0).getTradeno());
        VipManager.getInstance().queryVipInfo("");
        // queryVipInfo answers asynchronously, so isVip is polled until it turns true.
        TestSupport.waitFor("the VIP status", () -> VipManager.getInstance().isVip());
    }

    @Test
    public void violationsAreCountedUpToABanAndTheNoticeLeadsToCustomerService() throws Exception {
        String user = Net.login("13600000002");
        BanAccountManager bans = BanAccountManager.getInstance();
        // Clearing this user's record first keeps counts from an earlier run from leaking in, so
        // the loop starts from zero.
        bans.removeBan(user);
        assertTrue(bans.isEnabled());
        for (int i = 0; i < 3; i++) {
            // Each call records a violation and shows the notice dialog; after three calls the
            // count is "3" and the state is "1".
            bans.recordAndShowBan(activity, user);
        }
        assertEquals("3", bans.getBanInfo(user).number);
        assertEquals("1", bans.getBanInfo(user).state);
        Dialog notice = ShadowDialog.getLatestDialog();
        assertEquals("您的账号存在违规，请联系客服解封", ((TextView) notice.findViewById(R.id.m_tip_tv)).getText().toString());
        // The SDK is initialised before the tap so that the confirm button can open a
        // customer-service session, which must exist afterwards.
        SdkInitializer.getInstance().init();
        notice.findViewById(R.id.m_sure_ll).performClick();
        assertFalse(notice.isShowing());
        assertFalse(UnicornCore.session(SdkInitializer.SERVICE_APP_KEY) == null);

        // The server-side ban is separate from the local count and is read back through
        // ConfigFetcher.
        BackendServer.ban(user);
        Net.Result status = new Net.Result();
        new ConfigFetcher().requestBanInfo(status);
        assertEquals("1", GsonUtils.jsonToBean(status.await().success, BanBean.class).getUsers().get(0).getStatus());
        // clearBans drops every local record, so this user's info becomes null.
        bans.clearBans();
        assertNull(bans.getBanInfo(user));
    }
}
