/*
 * Exercises the lover chat. CallActivity hosts CallFragment, which sends typed or spoken text to
 * the local server's /chat/stream with the lover's system prompt. The fragment streams the answer
 * into displayList and saves the chat in SPUtils under "call_data", keyed by the lover's name. The
 * helpers login, click, pause, waitFor and question are shared from ChatFragmentTest. open()
 * builds the activity from a VirtualLoverBean extra and waits for the expected rows, and texts()
 * flattens the rows as "role:content" so whole chats compare as one string. The cases cover
 * sending, favourites, hold-to-talk, voice calls, the length limit, a nameless lover and failed or
 * empty streams.
 */
package com.mg.ailths.aiui.fragment;

import static com.mg.ailths.aiui.fragment.ChatFragmentTest.click;
import static com.mg.ailths.aiui.fragment.ChatFragmentTest.login;
import static com.mg.ailths.aiui.fragment.ChatFragmentTest.pause;
import static com.mg.ailths.aiui.fragment.ChatFragmentTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.mg.ailths.R;
import com.mg.ailths.aiui.activity.main.CallActivity;
import com.mg.ailths.aiui.activity.main.CallUpActivity;
import com.mg.ailths.aiui.activity.permission.PermissionActivity;
import com.mg.ailths.aiui.adapter.chat.ChatStreamAdapter;
import com.mg.ailths.aiui.dialog.RecordDialog;
import com.mg.ailths.api2.RemoteConfig;
import com.mg.ailths.db.AppDatabase;
import com.mg.ailths.db.entity.ChatRecord;
import com.mg.ailths.network.bean.StreamInfo;
import com.mg.ailths.network.bean.VirtualLoverBean;
import com.mg.ailths.server.BackendServer;
import com.mg.ailths.utils.GsonUtils;
import com.mg.ailths.utils.SPUtils;
import com.tencent.aai.audio.data.MicrophoneDataSource;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CallFragmentTest {
    /**
     * firstContent becomes the opening assistant row, system is sent as param.system with every
     * request, and name keys the saved chat.
     */
    static final String LOVER = "{\"name\":\"小雅\",\"subName\":\"嗨\",\"firstContent\":\"嗨，今天有没有想我呀？\",\"system\":\"你是小雅，一个温柔体贴的邻家女孩。\"}";

    CallActivity activity;
    CallFragment fragment;

    void open() {
        open(LOVER, "[assistant:嗨，今天有没有想我呀？]");
    }

    /** Opens the chat of a lover and waits until it shows these rows. */
    void open(String lover, String shown) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CallActivity.class)
                .putExtra("CALL", GsonUtils.jsonToBean(lover, VirtualLoverBean.class));
        activity = Robolectric.buildActivity(CallActivity.class, intent).setup().get();
        fragment = (CallFragment) activity.getSupportFragmentManager().findFragmentByTag("CallFragment");
        // The wait is for exactly these rows, so reopening a chat passes only if the saved history
        // is restored.
        waitFor("the greeting", () -> texts().equals(shown));
        // All-files access is set as allowed for this app, so code that checks this app op sees it
        // granted.
        AppOpsManager appOps = activity.getSystemService(AppOpsManager.class);
        appOps.setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(), activity.getPackageName(), AppOpsManager.MODE_ALLOWED);
    }

    /**
     * For example, the greeting alone gives "[assistant:嗨，今天有没有想我呀？]", since List.toString joins
     * rows with ", ".
     */
    String texts() {
        List<String> texts = new ArrayList<>();
        for (StreamInfo info : fragment.displayList) {
            texts.add(info.getRole() + ":" + info.getContent());
        }
        return texts.toString();
    }

    /**
     * An answered message leaves three rows: the greeting, the question and the answer. Waiting on
     * the request count and the typing flags as well keeps a half-typed answer from passing.
     */
    void waitForAnswer(int streams) {
        waitFor("the answer", () -> BackendServer.requests("/chat/stream") == streams && !fragment.requesting
                && !fragment.chatAdapter.isTyping() && fragment.displayList.size() == 3);
    }

    void touch(int action) {
        fragment.mHoldToTalk.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
        waitFor("the touch", () -> true);
    }

    @Before
    public void waitOutEarlierClicks() {
        // Resets the shared lastSend time to now, so timing checks in each test count from this
        // test's start and not from another test's send.
        ChatFragmentTest.lastSend = System.currentTimeMillis();
    }

    @Test
    public void aMessageIsAnsweredWithTheLoversPromptKeptAndCollected() throws Exception {
        login("13900000311");
        open();
        int streams = BackendServer.requests("/chat/stream");
        pause();
        // Blank input is not sent, so only the greeting row stays.
        fragment.mInputEt.setText("  ");
        click(fragment.mSendIv);
        assertEquals(1, fragment.displayList.size());

        fragment.mInputEt.setText("今天好累");
        click(fragment.mSendIv);
        waitForAnswer(streams + 1);
        JSONObject param = new JSONObject(BackendServer.lastRequest("/chat/stream")).getJSONObject("param");
        assertEquals("你是小雅，一个温柔体贴的邻家女孩。", param.getString("system"));
        assertTrue(param.getString("messages").contains("今天好累"));
        String answer = fragment.displayList.get(2).getContent();
        assertFalse(answer.isEmpty());
        // The answer must be written to the chat saved under the lover's name.
        assertTrue(((String) SPUtils.get("call_data", "小雅", "")).contains(answer));

        RecyclerView list = fragment.mRecyclerView;
        // Robolectric creates the view holders only after a measure and layout. A 10000 high limit
        // lets every row be laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        // Long-pressing the answer row opens the popup menu, whose collect item stores the answer
        // as a favourite.
        list.findViewHolderForAdapterPosition(2).itemView.performLongClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        click(menu.getContentView().findViewById(R.id.collect_tv));
        LiveData<List<ChatRecord>> favorites = AppDatabase.favoriteDao().getRecentRecords(10);
        List<List<ChatRecord>> values = new ArrayList<>();
        // There is no lifecycle owner here, so the LiveData is observed forever. The wait ends
        // when the newest emission holds a record.
        favorites.observeForever(values::add);
        waitFor("the favourite", () -> !values.isEmpty() && !values.get(values.size() - 1).isEmpty());
        assertEquals(answer, values.get(values.size() - 1).get(0).record);
    }

    @Test
    public void heldVoiceIsRecognisedAndSentAndReleasingWithoutPermissionIsHarmless() throws Exception {
        login("13900000312");
        boolean[] fetched = {false};
        // The remote settings are fetched before opening, so the fragment reads the fetched
        // values.
        RemoteConfig.getInstance().fetch(() -> fetched[0] = true);
        waitFor("the settings", () -> fetched[0]);
        open();
        click(fragment.mInputSwitch);
        assertEquals(View.VISIBLE, fragment.mInputSwitch2Ll.getVisibility());

        // Without the microphone permission, pressing and releasing sends the user to
        // PermissionActivity and records nothing.
        touch(MotionEvent.ACTION_DOWN);
        touch(MotionEvent.ACTION_UP);
        assertEquals(PermissionActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // The phrase is queued before the press so the recogniser has it to return.
        MicrophoneDataSource.speak("想你了");
        int streams = BackendServer.requests("/chat/stream");
        pause();
        touch(MotionEvent.ACTION_DOWN);
        // Holding shows the RecordDialog, and the recognised text fills the input. Releasing
        // closes the dialog and sends the text.
        assertTrue(ShadowDialog.getLatestDialog() instanceof RecordDialog && ShadowDialog.getLatestDialog().isShowing());
        waitFor("the recognised text", () -> "想你了".equals(fragment.mInputEt.getText().toString()));
        touch(MotionEvent.ACTION_UP);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        waitForAnswer(streams + 1);
        assertEquals("user:想你了", texts().split(", ")[1]);
    }

    @Test
    public void aVoiceCallIsAnsweredAndItsTurnsJoinTheChat() throws Exception {
        login("13900000313");
        open();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // With the permission granted, the call button starts CallUpActivity for a result.
        click(fragment.getView().findViewById(R.id.m_call_iv));
        ShadowActivity.IntentForResult call = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CallUpActivity.class.getName(), call.intent.getComponent().getClassName());

        // The spoken phrase must be queued before CallUpActivity is built, since the call listens
        // as soon as it starts.
        MicrophoneDataSource.speak("晚上好");
        CallUpActivity up = Robolectric.buildActivity(CallUpActivity.class, call.intent).setup().get();
        List<StreamInfo> turns = ((ChatStreamAdapter) ((RecyclerView) up.findViewById(R.id.recycler_view)).getAdapter()).getItems();
        waitFor("the answer", () -> turns.size() == 2 && !turns.get(1).getContent().isEmpty());
        assertEquals("晚上好", turns.get(0).getContent());
        click(up.findViewById(R.id.m_subtitles_tv));
        assertEquals(View.VISIBLE, up.findViewById(R.id.nested_scrollview).getVisibility());
        // Hanging up finishes the call and saves its two turns, the question and the answer, to
        // the lover's chat.
        click(up.findViewById(R.id.m_hang_up_iv));
        assertTrue(up.isFinishing());
        List<StreamInfo> saved = GsonUtils.jsonToList((String) SPUtils.get("call_data", "小雅", ""), StreamInfo.class);
        assertEquals(2, saved.size());

        // Returning the result merges the call into the chat, so the greeting and the two turns
        // make three rows, and the saved chat grows to three.
        shadowOf(activity).receiveResult(call.intent, Activity.RESULT_OK, null);
        assertEquals("[assistant:嗨，今天有没有想我呀？, user:晚上好, assistant:" + saved.get(1).getContent() + "]", texts());
        assertEquals(3, GsonUtils.jsonToList((String) SPUtils.get("call_data", "小雅", ""), StreamInfo.class).size());
    }

    @Test
    public void aMessageAtTheLengthLimitIsRefusedWithoutALoadingRowLeft() throws Exception {
        login("13900000314");
        open();
        int streams = BackendServer.requests("/chat/stream");
        // Alone, as a history of one, it passes the limit that the history is trimmed to.
        fragment.mInputEt.setText(ChatFragmentTest.question(1999));
        pause();
        click(fragment.mSendIv);
        // The refusal sends nothing, and the last row is still the user's, so no loading row is
        // left behind.
        assertEquals("请精简提问内容后重试", ShadowToast.getTextOfLatestToast());
        assertEquals(streams, BackendServer.requests("/chat/stream"));
        assertEquals("user", fragment.displayList.get(fragment.displayList.size() - 1).getRole());
    }

    @Test
    public void theChatWithALoverWithoutANameIsKept() throws Exception {
        login("13900000315");
        // Without a name the chat is still saved and restored, so reopening with the rows shown
        // before the finish must find the same rows.
        String lover = "{\"subName\":\"嗨\",\"firstContent\":\"嗨，今天有没有想我呀？\",\"system\":\"你是小雅。\"}";
        open(lover, "[assistant:嗨，今天有没有想我呀？]");
        int streams = BackendServer.requests("/chat/stream");
        fragment.mInputEt.setText("在吗");
        pause();
        click(fragment.mSendIv);
        waitForAnswer(streams + 1);
        String shown = texts();
        activity.finish();
        open(lover, shown);
    }

    static String piece(String text) {
        // Builds one stream chunk whose result is the given text, marked as not the end.
        return "{\"code\":200,\"message\":\"\",\"answer\":{\"result\":\"" + text + "\",\"sentenceId\":\"s\",\"isEnd\":false}}";
    }

    /** Sends text and waits for the stream's end, whatever it brought. */
    void sendAndWaitForTheEnd(String text) throws InterruptedException {
        fragment.mInputEt.setText(text);
        pause();
        int before = BackendServer.requests("/chat/stream");
        click(fragment.mSendIv);
        // Waits for the new request and for requesting, keep-alive and typing to be off, then
        // idles once more so late posts settle.
        waitFor("the stream's end", () -> BackendServer.requests("/chat/stream") > before && !fragment.requesting
                && !fragment.chatAdapter.isKeepAlive() && !fragment.chatAdapter.isTyping());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aStreamThatFailsOrBringsNoTextLeavesNoLoadingRow() throws Exception {
        login("13900000316");
        open();
        // A stream with no pieces leaves only the user row. The laid-out list has two children, so
        // no loading row remains.
        BackendServer.nextStream();
        sendAndWaitForTheEnd("在吗");
        assertEquals("[assistant:嗨，今天有没有想我呀？, user:在吗]", texts());
        RecyclerView list = fragment.mRecyclerView;
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        assertEquals(2, list.getChildCount());

        // A stream may open with an empty piece.
        BackendServer.nextStream(piece(""), piece("你好"), piece("呀"));
        sendAndWaitForTheEnd("还在吗");
        // The empty first piece adds nothing, and "你好" and "呀" join into a single answer row.
        assertEquals("assistant:你好呀", texts().split(", ")[3].replace("]", ""));

        // A body that is not a chunk fails the stream: the rows grow from four to five with the
        // new question and no answer row.
        BackendServer.nextStream("upstream timeout");
        sendAndWaitForTheEnd("人呢");
        assertEquals(5, fragment.displayList.size());
        assertEquals("user:人呢", texts().split(", ")[4].replace("]", ""));
    }
}
