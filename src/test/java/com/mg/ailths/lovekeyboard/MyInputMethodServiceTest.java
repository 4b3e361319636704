/*
 * Robolectric tests of MyInputMethodService working as a keyboard over another app's EditText.
 * Before each test, the service's keyboard view is placed on an activity under the field, and the
 * service's input connection is set to the field by reflection, so committed text lands in the
 * field. A tapped role tile takes the pasted clipboard text, sends it to /chat/magic, and streams
 * the reply into the field. The tests check that the gates (nothing pasted, no free uses, guest
 * user, a double tap, a reply still streaming, a ban) stop a tap before any request.
 * Utils.lastClickTime is static and is reset to 0 before and after each test, so a tap from one
 * test cannot trip the double-tap guard in the next.
 */
package com.mg.ailths.lovekeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mg.ailths.R;
import com.mg.ailths.TestSupport;
import com.mg.ailths.aiui.dialog.NoticeDialog;
import com.mg.ailths.api.Net;
import com.mg.ailths.api2.AccountHelper;
import com.mg.ailths.api2.UserManager;
import com.mg.ailths.server.BackendServer;
import com.mg.ailths.utils.Utils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MyInputMethodServiceTest {
    /**
     * Hosts the field and the keyboard view; activities opened for login go through it.
     */
    private Activity app;
    private EditText field;
    private MyInputMethodService service;
    private View keyboard;

    /** Another app's text field with the love keyboard open on it. */
    @Before
    public void openKeyboard() {
        app = Robolectric.buildActivity(Activity.class).setup().get();
        field = new EditText(app);
        field.setText("旧的草稿");
        service = Robolectric.buildService(MyInputMethodService.class).create().get();
        // The service writes through this connection, so setting it to the field's own
        // InputConnection routes the reply into the EditText.
        ReflectionHelpers.setField(service, "mStartedInputConnection", field.onCreateInputConnection(new EditorInfo()));
        keyboard = service.onCreateInputView();
        LinearLayout screen = new LinearLayout(app);
        screen.setOrientation(LinearLayout.VERTICAL);
        screen.addView(field);
        screen.addView(keyboard);
        app.setContentView(screen);
        // The role tiles fill in asynchronously, and every test taps them.
        TestSupport.waitFor("the role tiles", () -> tile(0) != null);
        ReflectionHelpers.setStaticField(Utils.class, "lastClickTime", 0L);
    }

    /** The taps here leave the app's double-tap guard fresh; later tests start without it. */
    @After
    public void forgetTheLastTap() {
        ReflectionHelpers.setStaticField(Utils.class, "lastClickTime", 0L);
    }

    private View tile(int position) {
        RecyclerView tiles = keyboard.findViewById(R.id.m_role_rv);
        // Returns null until the RecyclerView exists and has laid out a child at that position.
        return tiles == null ? null : tiles.getChildAt(position);
    }

    private void tap(int position) {
        tile(position).performClick();
        // Running the main looper's pending work makes the tap's effects visible before the next
        // assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void paste(String text) {
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("", text));
        // The paste key reads the primary clip, which becomes the text sent with the next tap.
        keyboard.findViewById(R.id.m_paste_ll).performClick();
    }

    @Test
    public void aTappedToneStreamsTheReplyIntoTheField() throws Exception {
        Net.login("13900000001");
        AccountHelper.getInstance(app).checkAccount("", null);
        // checkAccount gives a freshly logged-in account 3 free uses, so the tap is not stopped by
        // the quota gate.
        TestSupport.waitFor("the free uses", () -> UserManager.getInstance().getPoints() == 3);
        paste("周末一起去看电影吗");
        String tone = ((TextView) tile(1).findViewById(R.id.character_tv)).getText().toString();
        // Clicking without idling the looper lets the loading animation be seen while the request
        // is running.
        tile(1).performClick();
        assertEquals(View.VISIBLE, tile(1).findViewById(R.id.anim_iv).getVisibility());
        TestSupport.waitFor("the reply", () -> field.getText().toString().contains("周末一起去看电影吗"));
        // The reply replaces the old draft instead of being appended to it.
        assertTrue(field.getText().toString(), !field.getText().toString().contains("旧的草稿"));
        assertEquals(View.VISIBLE, tile(1).findViewById(R.id.character_tv).getVisibility());
        // Both conditions are sent as JSON-quoted strings: the tile's tone first, then the pasted
        // text.
        JSONArray conditions = new JSONObject(BackendServer.lastRequest("/chat/magic")).getJSONObject("param").getJSONArray("conditions");
        assertEquals("\"" + tone + "\"", conditions.getString(0));
        assertEquals("\"周末一起去看电影吗\"", conditions.getString(1));
    }

    @Test
    public void gatesStopATapBeforeAnyRequest() throws Exception {
        // Nothing pasted yet: the placeholder is not sent.
        tap(0);
        assertEquals(View.GONE, tile(0).findViewById(R.id.anim_iv).getVisibility());

        // A non-VIP user with no free uses left goes to the VIP centre.
        Net.login("13900000002");
        // Snapshot of the server's count; the last assertion requires that no gate below sent a
        // request.
        int sent = BackendServer.requests("/chat/magic");
        paste("在干嘛");
        tap(0);
        assertEquals(app.getString(R.string.trial_procedure), ShadowToast.getTextOfLatestToast());
        // The VIP centre is started from the application context, so it is read from the
        // application shadow.
        assertEquals("com.mg.ailths.aiui.activity.mine.VipCenterActivity",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        // A second tap within two seconds is refused.
        tap(0);
        // lastClickTime is not reset between the two taps, so the double-tap guard refuses the
        // second one.
        assertEquals("思考中，请稍后尝试", ShadowToast.getTextOfLatestToast());

        // A guest is sent to log in from the app's screen.
        UserManager.getInstance().logout();
        // Reset so that this tap reaches the login gate instead of the double-tap guard.
        ReflectionHelpers.setStaticField(Utils.class, "lastClickTime", 0L);
        tap(0);
        assertEquals("com.mg.ailths.aiui.activity.mine.LoginActivity",
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(sent, BackendServer.requests("/chat/magic"));
        assertEquals("旧的草稿", field.getText().toString());
    }

    @Test
    public void refusalsAreShownAndWriteNothing() throws Exception {
        String user = Net.login("13900000003");
        AccountHelper.getInstance(app).checkAccount("", null);
        TestSupport.waitFor("the free uses", () -> UserManager.getInstance().getPoints() == 3);
        // The pasted text contains a word the server refuses, and the toast names that word.
        paste("陪我去赌博吧");
        tap(0);
        TestSupport.waitFor("the refusal", () -> "内容包含敏感词「赌博」，请修改后重试".equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, tile(0).findViewById(R.id.anim_iv).getVisibility());
        assertEquals(View.VISIBLE, tile(0).findViewById(R.id.character_tv).getVisibility());
        // The private busy flag is polled until the refused stream ends; a tap while it is true
        // would be turned away as still thinking.
        TestSupport.waitFor("the stream's end", () -> !(boolean) ReflectionHelpers.getField(service, "busy"));

        // A banned account gets the violation notice on the app's screen.
        BackendServer.ban(user);
        ReflectionHelpers.setStaticField(Utils.class, "lastClickTime", 0L);
        tap(0);
        TestSupport.waitFor("the ban notice", () -> ShadowDialog.getLatestDialog() instanceof NoticeDialog);
        // After the ban path the field is empty: the old draft is gone and no reply was written.
        assertEquals("", field.getText().toString());
    }

    @Test
    public void keysEditTheField() {
        // The draft is four characters long, so 4 puts the cursor at the end and delete removes
        // the last character.
        field.setSelection(4);
        keyboard.findViewById(R.id.m_delete_LL).performClick();
        assertEquals("旧的草", field.getText().toString());
        keyboard.findViewById(R.id.m_clear_ll).performClick();
        assertEquals("", field.getText().toString());
        keyboard.findViewById(R.id.btn_go_settings).performClick();
        // The settings key opens the system input-method settings screen.
        assertEquals(android.provider.Settings.ACTION_INPUT_METHOD_SETTINGS,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
    }

    @Test
    public void aTapWhileTheReplyStillStreamsIsRefused() throws Exception {
        Net.login("13900000004");
        AccountHelper.getInstance(app).checkAccount("", null);
        TestSupport.waitFor("the free uses", () -> UserManager.getInstance().getPoints() == 3);
        // A long text keeps the reply streaming long enough for the second tap to arrive while it
        // is still running.
        paste("这个周末我们一起去看一场电影然后再去吃一顿火锅好不好呀，我已经想了很久了，真的很想和你一起去，你觉得怎么样呢，如果不行的话下周也可以的哦，我都有空");
        tap(1);
        TestSupport.waitFor("the first piece", () -> field.getText().length() > 0);
        int sent = BackendServer.requests("/chat/magic");
        ReflectionHelpers.setStaticField(Utils.class, "lastClickTime", 0L);
        // Resetting the click time leaves the busy guard as the only thing that can refuse this
        // tap.
        tap(2);
        assertEquals("思考中，请稍后尝试", ShadowToast.getTextOfLatestToast());
        assertEquals(sent, BackendServer.requests("/chat/magic"));
    }

    @Test
    public void anEditorWithoutExtractedTextTakesTheReplyAndTheClearKey() throws Exception {
        Net.login("13900000005");
        AccountHelper.getInstance(app).checkAccount("", null);
        TestSupport.waitFor("the free uses", () -> UserManager.getInstance().getPoints() == 3);
        // A bare BaseInputConnection over a plain View stands for an editor that offers no
        // extracted text; the reply must still reach its Editable.
        BaseInputConnection editor = new BaseInputConnection(new View(app), true);
        ReflectionHelpers.setField(service, "mStartedInputConnection", editor);
        paste("在干嘛");
        tap(0);
        TestSupport.waitFor("the reply", () -> editor.getEditable().toString().contains("在干嘛"));
        // The test passes if the clear key does not throw on this editor.
        keyboard.findViewById(R.id.m_clear_ll).performClick();
    }
}
