/*
 * Tests BillsActivity against the local BackendServer. As a guest, the screen must not fetch
 * bills. The test then places a paid order, files an invoice application and checks the "under
 * review" state. Helpers poll with TestSupport.waitFor because the list and the invoice sheet
 * arrive asynchronously. tapBill compares dialogs, because a sheet from an earlier tap stays
 * reachable as the latest dialog.
 */
package com.mg.ailths.aiui.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mg.ailths.R;
import com.mg.ailths.TestSupport;
import com.mg.ailths.api.ApiRequests;
import com.mg.ailths.api.Net;
import com.mg.ailths.server.BackendServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BillsActivityTest {

    /**
     * Builds a fresh screen and waits until the adapter holds exactly the expected number of rows.
     * A count of 0 passes as soon as the adapter is empty.
     */
    private static BillsActivity open(int bills) {
        BillsActivity activity = Robolectric.buildActivity(BillsActivity.class).setup().get();
        TestSupport.waitFor("the bills", () -> activity.mBillLv.getAdapter().getCount() == bills);
        return activity;
    }

    /** Taps the first bill and returns the invoice sheet it opens. */
    private static Dialog tapBill(BillsActivity activity) {
        // Remembered so the wait below ignores a sheet that an earlier tap already opened.
        Dialog before = ShadowDialog.getLatestDialog();
        activity.mBillLv.performItemClick(null, 0, 0);
        // The apply_for check ensures the new dialog is the invoice sheet and not some other
        // dialog.
        TestSupport.waitFor("the invoice sheet", () -> ShadowDialog.getLatestDialog() != before
                && ShadowDialog.getLatestDialog().findViewById(R.id.apply_for) != null);
        return ShadowDialog.getLatestDialog();
    }

    private static void type(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        // Idling runs the handlers posted by the click, such as layout switches and toasts, before
        // the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void billsAreListedAndAnInvoiceIsRequestedOnTheFormShown() throws Exception {
        BackendServer.start();
        // Snapshot of the bills request count; an unchanged count after opening proves that a
        // guest triggers no fetch.
        int asked = BackendServer.requests("bills");
        BillsActivity guest = open(0);
        assertEquals(asked, BackendServer.requests("bills"));
        assertEquals(View.VISIBLE, guest.mEmptyLl.getVisibility());

        Net.login("13800000201");
        Net.Result order = new Net.Result();
        // Places a monthly VIP order for 19.9 through request "1127". The reply carries
        // out_trade_no, which identifies the bill listed below.
        ApiRequests.getData(RuntimeEnvironment.getApplication(), "1127",
                "{\"productName\":\"vip_month\",\"fee\":\"19.9\",\"originPrice\":\"19.9\",\"type\":\"1\"}", order);
        String tradeNo = new JSONObject(order.await().success).getString("out_trade_no");
        // Only a paid order appears as a bill, so open(1) can wait for one row.
        BackendServer.markPaid(tradeNo);
        BillsActivity activity = open(1);
        View row = activity.mBillLv.getAdapter().getView(0, null, activity.mBillLv);
        assertEquals("购买月度会员", text(row, R.id.desc));
        assertEquals("19.9元", text(row, R.id.coins));
        assertEquals("开发票", text(row, R.id.type_tv));
        // The trade text begins with the serial label, the trade number and a newline; anything
        // after the newline is not checked.
        assertTrue(text(row, R.id.trade).startsWith("流水号:" + tradeNo + "\n"));

        Dialog sheet = tapBill(activity);
        click(sheet, R.id.heading_type_enterprise);
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.enterprise_ll).getVisibility());
        // Only the company name is filled, so the form is incomplete.
        type(sheet, R.id.enterprise_name_et, "某某公司");
        int applied = BackendServer.requests("1189");
        click(sheet, R.id.apply_for);
        assertEquals("请填写完整的信息!", ShadowToast.getTextOfLatestToast());
        // The unchanged "1189" count shows the incomplete form is refused locally and never
        // reaches the server.
        assertEquals(applied, BackendServer.requests("1189"));
        click(sheet, R.id.close_iv);

        sheet = tapBill(activity);
        // A reopened sheet starts on the personal form, not the enterprise one chosen before
        // closing.
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.person_ll).getVisibility());
        type(sheet, R.id.person_name_et, "张三");
        type(sheet, R.id.person_num_et, "13800000201");
        type(sheet, R.id.person_mailbox_et, "zs@example.com");
        click(sheet, R.id.apply_for);
        // A successful application finishes the screen, so finishing is the signal that the reply
        // arrived.
        TestSupport.waitFor("the application", activity::isFinishing);
        assertEquals("申请成功", ShadowToast.getTextOfLatestToast());
        assertTrue(BackendServer.lastRequest("1189").contains("张三"));

        // A fresh screen reloads the bill, whose status and sheet now show the application under
        // review with no apply button.
        activity = open(1);
        assertEquals("审核中", text(activity.mBillLv.getAdapter().getView(0, null, activity.mBillLv), R.id.type_tv));
        sheet = tapBill(activity);
        assertEquals("开票审核中", text(sheet.getWindow().getDecorView(), R.id.status_tv));
        assertEquals(View.GONE, sheet.findViewById(R.id.apply_for).getVisibility());
    }
}
