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

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class VipCenterActivityTest {
    private VipCenterActivity activity;

    @After
    public void tearDown() {
        AppConfig.channel = "";
    }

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

    private static void confirmPayTip() {
        AlertDialog tip = ShadowAlertDialog.getLatestAlertDialog();
        tip.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static void waitForToast(String text) {
        TestSupport.waitFor(text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void showsThePlansDearestFirstWithTheBenefitsAndTheTerms() throws Exception {
        open();
        assertEquals(3, activity.mVipGv.getAdapter().getCount());
        assertEquals("vip_life", ((ChargeInfo) activity.mVipGv.getAdapter().getItem(0)).getProductId());
        assertEquals("vip_month", ((ChargeInfo) activity.mVipGv.getAdapter().getItem(2)).getProductId());
        assertEquals("确认协议并支付￥198", activity.payGv.getText());
        View month = activity.mVipGv.getAdapter().getView(2, null, activity.mVipGv);
        assertEquals("月度会员", ((TextView) month.findViewById(R.id.m_time_tv)).getText().toString());
        assertEquals("0.7元/天", ((TextView) month.findViewById(R.id.m_tip_tv)).getText().toString());
        View life = activity.mVipGv.getAdapter().getView(0, null, activity.mVipGv);
        assertEquals("终身会员", ((TextView) life.findViewById(R.id.m_time_tv)).getText().toString());

        activity.mVipGv.performItemClick(null, 2, 2);
        assertEquals("确认协议并支付￥19.9", activity.payGv.getText());
        assertEquals(2, activity.chargeAdapter.selectedIndex);

        assertEquals(4, activity.mEquityGv.getAdapter().getCount());
        activity.mEquityGv.performItemClick(null, 1, 1);
        assertTrue(ShadowDialog.getLatestDialog() instanceof EquityDialog);
        ShadowDialog.getLatestDialog().dismiss();

        Spanned tip = (Spanned) activity.mTipTv.getText();
        tip.getSpans(40, 41, ClickableSpan.class)[0].onClick(activity.mTipTv);
        TextView law = ShadowDialog.getLatestDialog().findViewById(R.id.title);
        assertEquals("消费者权益保护法", law.getText().toString());

        click(activity.mXieyiTv);
        Intent terms = shadowOf(activity).getNextStartedActivity();
        assertEquals(HelpActivity.class.getName(), terms.getComponent().getClassName());
        assertEquals("会员协议", terms.getStringExtra("title"));
        assertTrue(terms.getStringExtra("key_url").startsWith("https://"));

        click(activity.payGv);
        assertTrue(shadowOf(activity).getNextStartedActivity().getComponent().getClassName().endsWith("LoginActivity"));
    }
}
