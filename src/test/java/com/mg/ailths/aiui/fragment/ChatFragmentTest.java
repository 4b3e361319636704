/*
 * Drives a tool's chat screen end to end under Robolectric, with BackendServer answering logins
 * and chat requests and counting them. Each test logs in a phone number no other test uses, so the
 * account starts at 3 free uses, and opens ChatActivity with a tool's JSON as its extras. It then
 * acts through the fragment's views and checks three things: the entries in chatAdapter, the body
 * BackendServer last saw on /chat/magic, and the chat kept in SPUtils under chat_data. All waiting
 * goes through waitFor, which moves the paused main looper's clock 100 ms per poll. Every send
 * first calls pause so the screen's gate between two sends lets it through.
 */
package com.mg.ailths.aiui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.dmcbig.mediapicker.PickerActivity;
import com.dmcbig.mediapicker.entity.Media;
import com.mg.ailths.R;
import com.mg.ailths.TestSupport;
import com.mg.ailths.aiui.activity.CropActivity;
import com.mg.ailths.aiui.activity.FavoriteRecordsActivity;
import com.mg.ailths.aiui.activity.main.ChatActivity;
import com.mg.ailths.aiui.activity.mine.VipCenterActivity;
import com.mg.ailths.api.Net;
import com.mg.ailths.api2.AccountHelper;
import com.mg.ailths.api2.ClipboardHelper;
import com.mg.ailths.aiui.dialog.CameraLimitDialog;
import com.mg.ailths.aiui.dialog.NoticeDialog;
import com.mg.ailths.api2.BanAccountManager;
import com.mg.ailths.api2.PointsManager;
import com.mg.ailths.api2.RemoteConfig;
import com.mg.ailths.api2.UserManager;
import com.mg.ailths.db.AppDatabase;
import com.mg.ailths.db.entity.ChatRecord;
import com.mg.ailths.network.bean.StreamInfo;
import com.mg.ailths.network.bean.ToolsBean;
import com.mg.ailths.server.BackendServer;
import com.mg.ailths.utils.CommonSetting;
import com.mg.ailths.utils.GsonUtils;
import com.mg.ailths.utils.SPUtils;
import com.mg.ailths.utils.Utils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class ChatFragmentTest {
    /** The chat-script tool as the home tab opens it. */
    static final String CHAT_SCRIPT = "{\"name\":\"聊天话术\",\"subName\":\"你好\",\"promptId\":\"343\",\"firstContent\":\"\",\"secondContent\":\"好的请开始你的提问\"}";
    /** A tool that opens with an exchange. */
    static final String OPENING = "{\"name\":\"开场白\",\"subName\":\"一句话打开话题\",\"promptId\":\"101\",\"firstContent\":\"帮我想一句开场白\",\"secondContent\":\"好的，告诉我对方最近在做什么吧\"}";
    /** A guided tool (questions to pick) as the love-guidance tab lists it. */
    static final String QA = "{\"name\":\"恋爱问答\",\"subName\":\"常见问题一点就通\",\"promptId\":\"104\",\"questionList\":[{\"content\":\"刚认识怎么聊天才不尬？\"},{\"content\":\"对方回复很慢怎么办？\"}]}";

    /**
     * Set by open and replaced whenever a test reopens a tool; the fragment is found by the tag
     * ChatFragment, and findFragmentByTag gives null if no fragment carries that tag.
     */
    ChatActivity activity;
    ChatFragment fragment;

    /** Logs a new user in, then takes the account (3 free uses) as the app does when it starts. */
    static void login(String phone) throws Exception {
        Net.login(phone);
        // The free-use count is polled after checkAccount rather than read at once, because every
        // test that follows counts down from 3.
        AccountHelper.getInstance(RuntimeEnvironment.getApplication()).checkAccount("", null);
        waitFor("the account", () -> PointsManager.getInstance().getFreeTimes() == 3);
    }

    /** Opens the chat of a tool the way its callers do (TITLE, PROMPT_ID, TEXT). */
    void open(String tool) {
        // The whole bean goes in as the TEXT extra, so ToolsBean has to be Serializable or
        // Parcelable for putExtra to take it.
        ToolsBean bean = GsonUtils.jsonToBean(tool, ToolsBean.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("TITLE", bean.getName()).putExtra("PROMPT_ID", bean.promptId).putExtra("TEXT", bean);
        // setup takes the activity through create, start, postCreate, resume and visible, so the
        // fragment and its views exist when this returns.
        activity = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        fragment = (ChatFragment) activity.getSupportFragmentManager().findFragmentByTag("ChatFragment");
    }

    /** Runs the main looper, its clock moving on, until done holds. */
    static void waitFor(String what, BooleanSupplier done) {
        TestSupport.waitFor(what, () -> {
            // idleFor also advances the looper's clock, so delayed posts fire; plain idle would
            // run only the tasks already due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return done.getAsBoolean();
        });
    }

    static void click(View view) {
        // performClick returns true only when a click listener ran, so a view with no listener
        // fails here instead of silently doing nothing.
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    static void clickRow(RecyclerView list, int position) {
        // Holders exist only after measure and layout; 1080 wide exactly and at most 1920 high
        // binds the rows that fit, and a row beyond them gives null from
        // findViewHolderForAdapterPosition and a NullPointerException on the next line.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        click(list.findViewHolderForAdapterPosition(position).itemView);
    }

    List<StreamInfo> messages() {
        return fragment.chatAdapter.getItems();
    }

    String contents() {
        List<String> texts = new ArrayList<>();
        for (StreamInfo info : messages()) {
            // Each entry becomes role:content, so the result reads like [user:在吗, assistant:…] and
            // tests compare the whole string.
            texts.add(info.getRole() + ":" + info.getContent());
        }
        return texts.toString();
    }

    /**
     * Sends text with the send button and waits until the answer is typed out; the answer. Every piece clears
     * isRequesting, so the stream's end (keepAlive off) is awaited too, save for a refusal: one piece, and a ban
     * resets the adapter.
     */
    String send(String text) throws InterruptedException {
        pause();
        // The count taken before the click lets the wait tell this send's request from earlier
        // ones.
        int before = BackendServer.requests("/chat/magic");
        fragment.mInputEt.setText(text);
        click(fragment.mSendIv);
        // When a send is turned away before any request, as with no free uses or an overlong
        // question, this never holds; those cases click the button themselves instead of calling
        // send.
        waitFor("the answer to " + text, () -> BackendServer.requests("/chat/magic") > before && !fragment.isRequesting
                && (!fragment.chatAdapter.isKeepAlive() || last().isSensitiveWords()) && !fragment.chatAdapter.isTyping()
                && "assistant".equals(last().getRole()));
        return last().getContent();
    }

    /**
     * Static, so it carries over between tests in the class; pause reads and updates it, and each
     * test resets it to its start time.
     */
    static long lastSend;

    /** Counts the tests run before as a send: their clicks also feed the screens' double-click gate. */
    @Before
    public void waitOutEarlierClicks() {
        // The first send of a test therefore waits the full 2.1 s from the test's start.
        lastSend = System.currentTimeMillis();
    }

    /** Lets the 2 s the screen wants between two sends pass. */
    static void pause() throws InterruptedException {
        // Worked example: lastSend 10 000 and now 11 500 give 10 000 + 2100 − 11 500 = 600 ms of
        // sleep; a gap already past 2.1 s gives 0, and the 100 ms over the screen's 2 s is margin.
        Thread.sleep(Math.max(0, lastSend + 2100 - System.currentTimeMillis()));
        lastSend = System.currentTimeMillis();
    }

    StreamInfo last() {
        // Throws IndexOutOfBoundsException on an empty chat.
        return messages().get(messages().size() - 1);
    }

    static List<String> conditions() throws Exception {
        List<String> list = new ArrayList<>();
        // Reads param.conditions from the last /chat/magic body; as the assertions show, each
        // element keeps its double quotes, so the expected values are written as "\"幽默\"".
        for (Object c : GsonUtils.jsonToList(new JSONObject(BackendServer.lastRequest("/chat/magic")).getJSONObject("param").getJSONArray("conditions").toString(), String.class)) {
            list.add((String) c);
        }
        return list;
    }

    @Test
    public void theAnswerToTheTextSentIsTypedOutAndTheChatIsKept() throws Exception {
        login("13900000101");
        open(CHAT_SCRIPT);
        // A fresh login shows 3 free uses in the label.
        assertEquals("免费次数3", fragment.mFreeTimesTv.getText().toString());

        // Nothing typed: the button opens the panel and sends nothing.
        int sent = BackendServer.requests("/chat/magic");
        click(fragment.mSendIv);
        assertEquals(View.VISIBLE, fragment.sendBottomRecycler.getVisibility());
        assertEquals(sent, BackendServer.requests("/chat/magic"));

        String answer = send("在吗");
        // BackendServer's reply starts with the tone and echoes the text sent, which ties this
        // answer to this request.
        assertTrue(answer, answer.startsWith("幽默回复") && answer.contains("在吗"));
        // promptId is taken from the opened tool's JSON, here CHAT_SCRIPT's.
        assertEquals("343", new JSONObject(BackendServer.lastRequest("/chat/magic")).getJSONObject("param").getString("promptId"));
        // The chosen tone comes first, 幽默 by default, then the text sent.
        assertEquals(List.of("\"幽默\"", "\"在吗\""), conditions());
        assertEquals("", fragment.mInputEt.getText().toString());
        // One free use goes per answered send; the label updates after the answer, so it is
        // polled.
        waitFor("the free uses left", () -> "免费次数2".equals(fragment.mFreeTimesTv.getText().toString()));

        // The chat is kept under chat_data with the tool's name as key, and reopening the tool
        // restores it entry for entry.
        String kept = (String) SPUtils.get("chat_data", "聊天话术", "");
        assertTrue(kept, kept.contains("在吗") && kept.contains(answer));
        activity.finish();
        open(CHAT_SCRIPT);
        assertEquals("[user:在吗, assistant:" + answer + "]", contents());

        // No free use left: the VIP centre instead of a request.
        PointsManager.getInstance().savePoints(0);
        // The gate still applies to a send that will be turned away; without this wait, the click
        // could be stopped by the gate instead of by the zero points.
        pause();
        sent = BackendServer.requests("/chat/magic");
        fragment.mInputEt.setText("还在吗");
        click(fragment.mSendIv);
        assertEquals(VipCenterActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(activity.getString(R.string.trial_procedure), ShadowToast.getTextOfLatestToast());
        // An unchanged count shows that no request left after the VIP screen opened.
        assertEquals(sent, BackendServer.requests("/chat/magic"));
    }

    @Test
    public void theToneChosenInTheRowOrTheSheetGoesIntoTheNextRequest() throws Exception {
        login("13900000102");
        open(CHAT_SCRIPT);
        // The tone row starts at 幽默, the default that the first test's conditions show.
        assertEquals("幽默", fragment.shownTones.get(0).getTone());
        // Row 1 picks 宠溺, which takes the first slot of the next request's conditions.
        clickRow(fragment.mToneRv, 1);
        send("晚安");
        assertEquals(List.of("\"宠溺\"", "\"晚安\""), conditions());

        // Row 3 opens a sheet of every tone instead of picking one; row 5 there plus submit_gv
        // chooses 林黛玉式 and closes the sheet.
        clickRow(fragment.mToneRv, 3);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        clickRow(sheet.findViewById(R.id.tone_all_rv), 5);
        click(sheet.findViewById(R.id.submit_gv));
        assertFalse(sheet.isShowing());
        assertTrue(send("早安").startsWith("林黛玉式回复"));
        assertEquals(List.of("\"林黛玉式\"", "\"早安\""), conditions());
    }

    @Test
    public void anExampleOrAGuidedQuestionIsSentWhenTapped() throws Exception {
        login("13900000103");
        open(CHAT_SCRIPT);
        // The example grid holds 5 entries, and the title of the one at index 2 is what gets sent.
        assertEquals(5, fragment.mExampleGv.getCount());
        String example = fragment.exampleAdapter.getItem(2).title;
        pause();
        // performItemClick with a null view calls the grid's item listener for position 2, id 2,
        // which sends at once without the send button.
        fragment.mExampleGv.performItemClick(null, 2, 2);
        waitFor("the answer", () -> !fragment.isRequesting && !fragment.chatAdapter.isKeepAlive() && !fragment.chatAdapter.isTyping() && "assistant".equals(last().getRole()));
        assertEquals(List.of("\"幽默\"", "\"" + example + "\""), conditions());

        activity.finish();
        open(QA);
        // A tool with a questionList hides the tone row, and a tapped question is sent alone, with
        // no tone condition.
        assertEquals(View.GONE, fragment.mToneLl.getVisibility());
        pause();
        clickRow(fragment.mGuidanceExpRv, 1);
        waitFor("the answer", () -> !fragment.isRequesting && !fragment.chatAdapter.isKeepAlive() && !fragment.chatAdapter.isTyping() && "assistant".equals(last().getRole()));
        assertEquals(List.of("\"对方回复很慢怎么办？\""), conditions());
        assertTrue(last().getContent().contains("对方回复很慢怎么办？"));
    }

    @Test
    public void messagesAreDeletedCopiedCollectedClearedResetAndStopped() throws Exception {
        login("13900000104");
        open(OPENING);
        // OPENING has both firstContent and secondContent, so the chat starts with that exchange
        // as two entries before anything is sent.
        String opening = "[user:帮我想一句开场白, assistant:好的，告诉我对方最近在做什么吧]";
        waitFor("the opening", () -> contents().equals(opening));
        String first = send("你好");
        assertEquals(View.VISIBLE, fragment.mResetTv.getVisibility());

        // The long-press menu of the first answer: collect, copy, delete.
        PopupWindow menu = longPress(3);
        click(menu.getContentView().findViewById(R.id.collect_tv));
        // observeForever collects every list the LiveData emits; the wait looks for a non-empty
        // latest list rather than taking the first emission.
        LiveData<List<ChatRecord>> favorites = AppDatabase.favoriteDao().getRecentRecords(10);
        List<List<ChatRecord>> values = new ArrayList<>();
        favorites.observeForever(values::add);
        waitFor("the favourite", () -> !values.isEmpty() && !values.get(values.size() - 1).isEmpty());
        assertEquals(first, values.get(values.size() - 1).get(0).record);
        // Each action uses the menu of a new long press on the same row.
        menu = longPress(3);
        click(menu.getContentView().findViewById(R.id.copy_tv));
        // Copying asks for confirmation first; only the positive button puts the answer on the
        // clipboard.
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(first, ClipboardHelper.getInstance().getClipboardText());
        click(longPress(3).getContentView().findViewById(R.id.del_tv));
        // Positions were 0 and 1 for the opening, 2 for the question and 3 for the answer, so
        // deleting the answer leaves 3, and the kept chat drops it too.
        assertEquals(3, messages().size());
        assertFalse(((String) SPUtils.get("chat_data", "开场白", "")).contains(first));

        // Reset, confirmed on the right: the tool's opening again, and two condition slots as before.
        click(fragment.mResetTv);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_common_tv_rigth));
        waitFor("the opening", () -> contents().equals(opening));
        send("早");
        assertEquals(List.of("\"幽默\"", "\"早\""), conditions());

        // Stop while the answer is typed.
        pause();
        fragment.mInputEt.setText("停");
        click(fragment.mSendIv);
        // The stop button has to be pressed before the answer ends, so the wait is for typing to
        // start, not for the whole send.
        waitFor("the typing", () -> fragment.chatAdapter.isTyping());
        assertEquals(View.VISIBLE, fragment.mStopAnswer.getVisibility());
        click(fragment.mStopAnswer);
        // pieces already handed to the screen may still be typed until the stream's end resets the adapter
        waitFor("the stream's end", () -> !fragment.isRequesting && !fragment.chatAdapter.isTyping());
        String typed = last().getContent();
        // Three more seconds of looper time must leave the answer as it was, showing that nothing
        // keeps typing after the stop.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(typed, last().getContent());

        // The delete button a swiped row shows.
        int shown = messages().size();
        // Row 2's own del_tv is clicked directly, with no swipe gesture; afterwards the kept chat
        // equals the adapter's list serialized.
        click(row(2).findViewById(R.id.del_tv));
        assertEquals(shown - 1, messages().size());
        assertEquals(GsonUtils.beanToJson(messages()), SPUtils.get("chat_data", "开场白", ""));

        // Clear from the menu.
        click(longPress(1).getContentView().findViewById(R.id.del_all_tv));
        assertEquals(0, messages().size());
        assertEquals("[]", SPUtils.get("chat_data", "开场白", ""));
    }

    View row(int position) {
        RecyclerView list = fragment.mRecyclerView;
        // Same as clickRow but bounded at 10000 high, so longer chats still have the rows these
        // tests reach laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    PopupWindow longPress(int position) {
        // The long press shows a PopupWindow, and the application's shadow keeps the latest one,
        // which is this press's menu.
        row(position).performLongClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void thePanelOpensTheFavourites() throws Exception {
        login("13900000105");
        // A kept chat with no message of the user's is dropped; the panel is there all the same.
        SPUtils.put("chat_data", "聊天话术", "[{\"role\":\"assistant\",\"content\":\"好的\"}]");
        open(CHAT_SCRIPT);
        // Opening has already rewritten the kept chat to [], since it held no user entry.
        assertEquals("[]", SPUtils.get("chat_data", "聊天话术", ""));
        // With the input empty, the send button opens the panel, and its row 1 opens the
        // favourites screen.
        click(fragment.mSendIv);
        clickRow(fragment.sendBottomRecycler, 1);
        assertEquals(FavoriteRecordsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theTextOfAPictureFromTheAlbumReachesTheInputWhileFreeUsesLast() throws Exception {
        login("13900000106");
        boolean[] fetched = {false};
        // The remote settings are fetched first, because the free picture limit used near the end
        // comes from RemoteConfig.
        RemoteConfig.getInstance().fetch(() -> fetched[0] = true);
        waitFor("the settings", () -> fetched[0]);
        Utils.createCacheDirectory();
        Application app = RuntimeEnvironment.getApplication();
        // Storage set up before opening: the cache directory made and the manage-external-storage
        // app op allowed for this uid and package.
        app.getSystemService(AppOpsManager.class).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        open(CHAT_SCRIPT);

        click(activity.findViewById(R.id.photo_fetch_iv));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_album_addition));
        // The album start shows up in two queues, once as for-result with request code 66 and once
        // as a plain start, and each is read here.
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(66, picker.requestCode);
        assertEquals(PickerActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // A white 520 by 120 picture with HELLO OCR in 64 px text, drawn from x 20 at baseline 85,
        // then saved as PNG in the cache.
        Bitmap bitmap = Bitmap.createBitmap(520, 120, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(64);
        new Canvas(bitmap).drawText("HELLO OCR", 20, 85, paint);
        File picture = new File(app.getCacheDir(), "note.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<Media> chosen = new ArrayList<>(List.of(new Media(picture.getPath())));
        // The picker result carries the picture as a one-item select_result list of Media; the
        // intent this starts is used to build CropActivity, whose confirm button is then clicked.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("select_result", chosen));
        CropActivity crop = Robolectric.buildActivity(CropActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        click(crop.findViewById(R.id.m_confirm_iv));
        // The crop screen is polled until it finishes, by which time the text read from the
        // picture is in the input.
        waitFor("the text", crop::isFinishing);
        assertEquals("HELLO OCR", fragment.mInputEt.getText().toString());

        // The free uses spent: the limit dialog instead of the album; its button opens the VIP centre.
        CommonSetting.instance().setCameraFreeNums(RemoteConfig.getInstance().getTakePictureFreeTime());
        click(activity.findViewById(R.id.photo_fetch_iv));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_album_addition));
        Dialog limit = ShadowDialog.getLatestDialog();
        assertTrue(limit instanceof CameraLimitDialog);
        click(limit.findViewById(R.id.m_sure_tv));
        assertEquals(VipCenterActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aSensitiveWordOrABanIsTypedInThePlaceOfTheAnswer() throws Exception {
        login("13900000107");
        open(CHAT_SCRIPT);
        assertEquals("内容包含敏感词「赌博」，请修改后重试", send("约我去赌博"));
        // The refusal arrives as a single piece flagged isSensitiveWords and takes the answer's
        // place.
        assertTrue(last().isSensitiveWords());

        String userId = UserManager.getInstance().userId;
        // After the ban, the next answer is the ban notice, a NoticeDialog shows, and
        // BanAccountManager records number "1" for this user.
        BackendServer.ban(userId);
        assertEquals("您的账号因多次违规已被限制使用，如有疑问请联系客服", send("你好"));
        assertTrue(ShadowDialog.getLatestDialog() instanceof NoticeDialog);
        assertEquals("1", BanAccountManager.getInstance().getBanInfo(userId).number);
    }

    @Test
    public void everyPieceIsTypedIntoTheAnswerWhileTheQuestionIsDeleted() throws Exception {
        login("13900000108");
        open(CHAT_SCRIPT);
        // The answer's pieces: "幽默回复：“", "哈哈哈哈哈哈" twice, "？哈哈，这个", ...
        fragment.mInputEt.setText("哈哈哈哈哈哈哈哈哈哈哈哈");
        pause();
        click(fragment.mSendIv);
        waitFor("the typing", () -> fragment.chatAdapter.isTyping());
        // The question row is deleted while pieces are still being typed; no piece may be lost, so
        // the answer must still start with the whole run of 哈 and be the only entry left.
        click(row(0).findViewById(R.id.del_tv));
        waitFor("the answer", () -> !fragment.isRequesting && !fragment.chatAdapter.isKeepAlive() && !fragment.chatAdapter.isTyping());
        String answer = last().getContent();
        assertTrue(answer, answer.startsWith("幽默回复：“哈哈哈哈哈哈哈哈哈哈哈哈？哈哈"));
        assertEquals(1, messages().size());
        // The row's text matches the entry, so the adapter redrew the row after the delete.
        assertEquals(answer, ((TextView) row(0).findViewById(R.id.content_tv)).getText().toString());
    }

    /** A question whose entry serializes to length characters. */
    static String question(int length) {
        StreamInfo info = new StreamInfo("user");
        info.setContent("");
        // Example: if an empty user entry serializes to 40 characters, question(1999) returns 1959
        // letters a, and the entry then serializes to exactly 1999, because each a adds one
        // unescaped character; a length below the empty entry's makes repeat throw.
        return "a".repeat(length - GsonUtils.beanToJson(info).length());
    }

    static String piece(String text) {
        // The text is inserted unescaped, so it must hold no double quote or backslash for the
        // piece to stay valid JSON.
        return "{\"code\":200,\"message\":\"\",\"answer\":\"" + text + "\"}";
    }

    @Test
    public void aQuestionAtTheLengthLimitIsRefused() throws Exception {
        login("13900000109");
        open(CHAT_SCRIPT);
        // Alone, as a history of one, it reaches the limit that the history is trimmed to.
        fragment.mInputEt.setText(question(1999));
        pause();
        int sent = BackendServer.requests("/chat/magic");
        click(fragment.mSendIv);
        // The refusal is a toast before any request, and the question stays on as the last entry.
        assertEquals("请精简提问内容后重试", ShadowToast.getTextOfLatestToast());
        assertEquals(sent, BackendServer.requests("/chat/magic"));
        assertEquals("user", last().getRole());
    }

    /** Sends text and waits for the stream's end, whatever it brought. */
    void sendAndWaitForTheEnd(String text) throws InterruptedException {
        // Unlike send, this needs no assistant entry at the end, so it also covers streams that
        // bring nothing.
        fragment.mInputEt.setText(text);
        pause();
        int before = BackendServer.requests("/chat/magic");
        click(fragment.mSendIv);
        waitFor("the stream's end", () -> BackendServer.requests("/chat/magic") > before && !fragment.isRequesting
                && !fragment.chatAdapter.isKeepAlive() && !fragment.chatAdapter.isTyping());
        // A final idle runs whatever the stream's end posted before the test reads the list.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aStreamThatFailsOrBringsNoTextLeavesNoPlaceholder() throws Exception {
        login("13900000110");
        open(CHAT_SCRIPT);
        // With no pieces, the next stream brings no text at all.
        BackendServer.nextStream();
        sendAndWaitForTheEnd("在吗");
        assertEquals("[user:在吗]", contents());
        // row lays the list out, so getChildCount counts real rows, and 1 shows that no empty
        // assistant row was left behind.
        row(0);
        assertEquals(1, fragment.mRecyclerView.getChildCount());

        // A stream may open with an empty piece.
        BackendServer.nextStream(piece(""), piece("你好"), piece("呀"));
        assertEquals("你好呀", send("还在吗"));

        // A stream that is not made of JSON pieces ends with no answer, so only the question is
        // added.
        BackendServer.nextStream("upstream timeout");
        sendAndWaitForTheEnd("人呢");
        assertEquals("[user:在吗, user:还在吗, assistant:你好呀, user:人呢]", contents());
    }
}
