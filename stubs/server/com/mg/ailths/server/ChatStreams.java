package com.mg.ailths.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * The chat streams of the backend stand-in (see BackendServer): an answer built from the request,
 * sent as Server-Sent Events a few characters at a time.
 */
final class ChatStreams {
    private static final int CHUNK = 6;
    /** Set by BackendServer.nextStream: the data of the events the next stream sends instead (none: HTTP 503). */
    static volatile String[] next;

    private ChatStreams() {
    }

    static void handle(HttpExchange ex, String path, String text) throws IOException {
        JsonObject request = JsonParser.parseString(text).getAsJsonObject();
        JsonObject base = request.has("base") ? request.getAsJsonObject("base") : new JsonObject();
        JsonObject p = json(request.get("param")).getAsJsonObject();
        boolean magic = path.equals("/chat/magic");
        String answer;
        JsonObject refusal;
        if (magic) {
            List<String> conditions = new ArrayList<>();
            if (p.has("conditions")) {
                for (JsonElement c : json(p.get("conditions")).getAsJsonArray()) {
                    String s = c.isJsonNull() ? "" : c.getAsString().replaceAll("^\"|\"$", "");
                    conditions.add(s.equals("null") ? "" : s);
                }
            }
            String content = Commands.str(p, "content");
            String said = !content.isEmpty() ? content : conditions.isEmpty() ? "" : conditions.get(conditions.size() - 1);
            String tone = conditions.size() > 1 ? conditions.get(0) : "";
            List<String> all = new ArrayList<>(conditions);
            all.add(content);
            refusal = Commands.admit(base, all.toArray(new String[0]));
            answer = magicAnswer(Commands.str(p, "promptId"), tone, said);
        } else {
            String said = "";
            int turns = 0;
            for (JsonElement m : p.has("messages") ? json(p.get("messages")).getAsJsonArray() : new JsonArray()) {
                if ("user".equals(Commands.str(m.getAsJsonObject(), "role"))) {
                    said = Commands.str(m.getAsJsonObject(), "content");
                    turns++;
                }
            }
            refusal = Commands.admit(base, said);
            answer = loverAnswer(Commands.str(p, "system"), said, turns);
        }
        String[] scripted = next;
        next = null;
        if (scripted != null && scripted.length == 0) {
            BackendServer.send(ex, 503, "text/plain", "busy".getBytes(UTF_8));
            return;
        }
        ex.getResponseHeaders().set("Content-Type", "text/event-stream; charset=utf-8");
        ex.getResponseHeaders().set("Cache-Control", "no-cache");
        ex.sendResponseHeaders(200, 0);
        OutputStream out = ex.getResponseBody();
        if (scripted != null) {
            try {
                for (String data : scripted) {
                    out.write(("data: " + data + "\n\n").getBytes(UTF_8));
                    out.flush();
                    Thread.sleep(40);
                }
            } catch (IOException | InterruptedException cancelled) {
                // the client closed the stream
            }
            return;
        }
        if (refusal != null) {
            event(out, refusal);
            return;
        }
        String sentence = Long.toHexString(System.nanoTime());
        try {
            for (int i = 0; i < answer.length(); i += CHUNK) {
                String chunk = answer.substring(i, Math.min(answer.length(), i + CHUNK));
                JsonObject ev = Commands.obj("code", 200, "message", "");
                if (magic) {
                    ev.addProperty("answer", chunk);
                } else {
                    JsonObject a = new JsonObject();
                    a.addProperty("result", chunk);
                    a.addProperty("sentenceId", sentence + "-" + i / CHUNK);
                    a.addProperty("isEnd", i + CHUNK >= answer.length());
                    a.addProperty("needClearHistory", false);
                    a.add("banRound", JsonNull.INSTANCE);
                    ev.add("answer", a);
                }
                event(out, ev);
                Thread.sleep(40);
            }
        } catch (IOException | InterruptedException cancelled) {
            // the client closed the stream (cancelStream): nothing more to send
        }
    }

    /** A reply to the user's text, shaped by the prompt (its templates and tool name) and the tone. */
    static String magicAnswer(String promptId, String tone, String said) {
        JsonObject magic = Commands.data("chat").getAsJsonObject().getAsJsonObject("magic");
        JsonArray templates = magic.has(promptId) ? magic.getAsJsonArray(promptId) : magic.getAsJsonArray("default");
        String name = "恋爱助手";
        for (JsonElement tool : Commands.data("tools").getAsJsonArray()) {
            if (promptId.equals(Commands.str(tool.getAsJsonObject(), "promptId"))) {
                name = Commands.str(tool.getAsJsonObject(), "name");
            }
        }
        return pick(templates, said).replace("{name}", name).replace("{tone}", tone.isEmpty() ? "自然" : tone)
                .replace("{text}", said.isEmpty() ? "你的话" : said);
    }

    /** A virtual lover's reply: the name comes from the system prompt ("你是<name>，..."). */
    private static String loverAnswer(String system, String said, int turns) {
        Matcher m = Pattern.compile("你是([^，,。]{1,8})").matcher(system);
        String name = m.find() ? m.group(1) : "我";
        JsonArray templates = Commands.data("chat").getAsJsonObject().getAsJsonArray("lover");
        return pick(templates, said + turns).replace("{name}", name).replace("{text}", said.isEmpty() ? "……" : said);
    }

    private static String pick(JsonArray templates, String key) {
        return templates.get(Math.floorMod(key.hashCode(), templates.size())).getAsString();
    }

    /** The element itself, or the JSON it holds as text. */
    private static JsonElement json(JsonElement e) {
        if (e == null || e.isJsonNull() || e.isJsonPrimitive() && e.getAsString().trim().isEmpty()) {
            return new JsonObject();
        }
        return e.isJsonPrimitive() ? JsonParser.parseString(e.getAsString()) : e;
    }

    private static void event(OutputStream out, JsonObject json) throws IOException {
        out.write(("data: " + json + "\n\n").getBytes(UTF_8));
        out.flush();
    }
}
