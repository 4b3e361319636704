/*
 * Robolectric tests of ChatClient's streamed chats against BackendServer. Events collects every
 * streamed event and how the stream ended, and its await polls until end is set, so a stream must
 * call onComplete or onFailure for a test to go on. tool builds a request for prompt 343 whose
 * second quoted condition carries the user's text, which the server echoes in its answer. Refusals
 * (logged out, sensitive text, uses run out, banned) arrive as one completed event whose JSON code
 * tells them apart.
 */
package com.mg.ailths.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mg.ailths.TestSupport;
import com.mg.ailths.api.callback.StreamCallback;
import com.mg.ailths.api2.UserManager;
import com.mg.ailths.network.bean.ParamsInfos;
import com.mg.ailths.network.bean.StreamChatInfo;
import com.mg.ailths.network.bean.StreamChatStrInfo;
import com.mg.ailths.server.BackendServer;
import com.mg.ailths.utils.GsonUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import streaming.call.StreamCall;

@RunWith(RobolectricTestRunner.class)
public class ChatClientTest {

    /** Keeps the events of one stream and how it ended. */
    static class Events implements StreamCallback {
        /**
         * The events are added before end is set, and end is volatile. A test that has seen end
         * set through await therefore also sees every event added before it.
         */
        final List<String> data = new ArrayList<>();
        volatile String end;

        @Override
        public void onEvent(StreamCall call, String id, String type, String event) {
            data.add(event);
        }

        @Override
        public void onComplete() {
            end = "complete";
        }

        @Override
        public void onFailure() {
            end = "failure";
        }

        Events await() {
            TestSupport.waitFor("the stream's end", () -> end != null);
            return this;
        }
    }

    /**
     * content is empty. Each condition is a JSON-quoted string: a fixed style, then the text to
     * answer.
     */
    private static ParamsInfos tool(String text) {
        ParamsInfos infos = new ParamsInfos();
        infos.content = "";
        infos.promptId = "343";
        infos.conditions = new ArrayList<>(Arrays.asList("\"幽默\"", "\"" + text + "\""));
        return infos;
    }

    @Test
    public void aToolsAnswerArrivesEventByEventThenCompletes() throws Exception {
        String user = Net.login("13800000000");
        Events events = new Events();
        ChatClient.getInstance().sendMagicChat(tool("周末去看电影吗"), events);
        events.await();
        assertEquals("complete", events.end);
        // More than two events means the answer was split into pieces. Every piece carries code
        // 200, and the pieces joined must contain the text that was sent.
        assertTrue(events.data.size() > 2);
        StringBuilder answer = new StringBuilder();
        for (String event : events.data) {
            StreamChatStrInfo chunk = GsonUtils.jsonToBean(event, StreamChatStrInfo.class);
            assertEquals(200, chunk.code);
            answer.append(chunk.getChatInfo());
        }
        assertTrue(answer.toString(), answer.toString().contains("周末去看电影吗"));
        // lastRequest gives the body the server got on /chat/magic: the logged-in user under base,
        // and the prompt id under param.
        JSONObject sent = new JSONObject(BackendServer.lastRequest("/chat/magic"));
        assertEquals(user, sent.getJSONObject("base").getString("userid"));
        assertEquals("343", sent.getJSONObject("param").getString("promptId"));
    }

    @Test
    public void aLoversAnswerStreamsFromTheConversation() throws Exception {
        Net.login("13800000001");
        Events events = new Events();
        // The conversation is passed as a JSON array of messages and the persona as a separate
        // prompt, and the name from that prompt must come back in the answer.
        ChatClient.getInstance().sendStreamNew("[{\"role\":\"user\",\"content\":\"想你了\"}]", "你是小雪，温柔体贴。", events);
        events.await();
        assertEquals("complete", events.end);
        StringBuilder answer = new StringBuilder();
        for (String event : events.data) {
            answer.append(GsonUtils.jsonToBean(event, StreamChatInfo.class).getChatInfo());
        }
        assertTrue(answer.toString(), answer.toString().contains("小雪"));
    }

    @Test
    public void refusalsComeAsOneEventWithTheirCode() throws Exception {
        Events loggedOut = new Events();
        // The server is restarted and the session cleared, so the first request is sent logged out
        // and gets 401.
        BackendServer.start();
        UserManager.getInstance().logout();
        ChatClient.getInstance().sendMagicChat(tool("你好"), loggedOut);
        assertEquals(401, code(loggedOut.await()));

        String user = Net.login("13800000002");
        Events sensitive = new Events();
        ChatClient.getInstance().sendMagicChat(tool("去赌博"), sensitive);
        assertEquals(400, code(sensitive.await()));
        assertTrue(new JSONObject(sensitive.data.get(0)).getString("message").contains("illegalTexts"));

        // Each login registers a new phone. Three accepted requests use up what this user is
        // allowed, so the fourth gets 402.
        for (int i = 0; i < 3; i++) {
            Events used = new Events();
            ChatClient.getInstance().sendMagicChat(tool("第" + i + "句"), used);
            assertTrue(used.await().data.size() > 1);
        }
        Events noneLeft = new Events();
        ChatClient.getInstance().sendMagicChat(tool("还有吗"), noneLeft);
        assertEquals(402, code(noneLeft.await()));

        // Once the server bans the user, the same request gets 406.
        BackendServer.ban(user);
        Events banned = new Events();
        ChatClient.getInstance().sendMagicChat(tool("你好"), banned);
        assertEquals(406, code(banned.await()));
    }

    /**
     * A refusal must complete normally with exactly one event, and its code is read from that
     * event's JSON.
     */
    private static int code(Events events) throws Exception {
        assertEquals("complete", events.end);
        assertEquals(1, events.data.size());
        return new JSONObject(events.data.get(0)).getInt("code");
    }

    @Test
    public void aCancelledStreamGetsNoMoreEventsAndFinishes() throws Exception {
        Net.login("13800000003");
        List<String> responses = new ArrayList<>();
        String[] end = new String[1];
        // The listener cancels the stream inside its first response, so only one message should
        // ever arrive.
        ChatClient.getInstance().sendMagicChat(tool("讲个很长很长很长很长的故事吧"), new ChatListener() {
            @Override
            public void onResponse(StreamCall call, String id, String type, String message) {
                responses.add(message);
                ChatClient.getInstance().cancelStream();
            }

            @Override
            public void onFinish() {
                end[0] = "finish";
            }

            @Override
            public void onCancel() {
                end[0] = "cancel";
            }
        });
        TestSupport.waitFor("the stream's end", () -> end[0] != null);
        // The pause lets any late events or callbacks land before the checks. The stream must end
        // through onFinish rather than onCancel, with a single response.
        Thread.sleep(200);
        assertEquals("finish", end[0]);
        assertEquals(1, responses.size());
    }
}
