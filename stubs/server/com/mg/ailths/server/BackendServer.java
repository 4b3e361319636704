package com.mg.ailths.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Stand-in for the app's backend server, which cannot be had: a small HTTP server on 127.0.0.1,
 * started by the start's launcher and by the tests. {@link #start()} points the app's base-address
 * setting (system property {@value #BASE_URL_PROPERTY}) at it. State (users, sessions, SMS codes,
 * VIP status, orders, bills, feedback, uploads) is kept in memory; content lists come from the JSON
 * files in stubs/server/data ("{base}" in them becomes this server's address).
 *
 * Protocol ({base} = http://127.0.0.1:port):
 *
 * POST {base}/api, JSON {"cmd":"<code>","kind":5|6|7,"appid":"ailths","base":{"userid","sid",
 *   "deviceid","df","version","osid","lg","ua","sha1","ap","appid"},"param":{...}} ("param" may also
 *   be the params as JSON text; "" means {}). Reply (HTTP 200) by kind:
 *   6: {"status":"0","descinfo":"",<payload keys>}; refused: {"status":"1000xx","descinfo":"<中文>"}.
 *   7: {"code":200,"data":<payload>,"descinfo":""}; refused: {"code":1000xx,"descinfo":"<中文>"}.
 *   5: 1018 → {"code":200,"message":"","data":"<JSON text of the list>"}; 1005/1007/1008/1009/1011 →
 *      ChatInfo {"code":200,"message":"","data":{"results":["<answer>"]}} or {"code":4xx,"message"}.
 *   A body that is not JSON → HTTP 400; an unknown cmd → HTTP 404 (the client's fail(code) path).
 *   "session" = base.userid and base.sid of a logged-in user; without it → 100002 "用户id不存在".
 *
 *   cmd        kind params                                      payload
 *   1090       6    authtype, authunionid (required), name,    userid, sid, name, sex, qq, weixin,
 *                   sex, qq, telephone, weixin, email, photo   telephone, email, photo (strings),
 *                   (a user is found or made per authtype+      points (int), vipStatus ("1"/"0"),
 *                   authunionid; each login makes a new sid)    vipEndTime, isFirstLogin (boolean)
 *   1066       6    as 1090 (authunionid defaults to authname)  as 1090 (telephone, descinfo)
 *   1057       6    telephone (11 digits), signname             authcode (int, 6 digits)
 *   1092       6    accessToken ("gateway:" + phone)            telephone; other tokens → 100010
 *   1037       6    authtype, authunionid, or the session       the user is deleted
 *   1058       6    -                                           Token, ExpireTime (epoch s), Appkey
 *   1104       6    - (session optional)                        users: [{userid, status "0"|"1" banned}] (one entry, "0" without a session)
 *   1113       6    -                                           newVersionCode (descinfo says current)
 *   1117       6    session                                     aiWriteLimit, aiWriteNum, seniorLimit,
 *                                                               seniorNum, originalLimit, originalNum
 *   1043       6    session; type (1-3), consumecoins,          coins (int, free uses left); VIP users
 *                   descinfo, consumetype                       are not charged; none left → 100030
 *   1043       6    star (aries..pisces or 白羊座..),            day, tomorrow, week, month, year: each
 *                   needMonth/needTomorrow/needWeek/needYear    {summary_star, love_star, work_star,
 *                   (told apart from consume by "star")         money_star (ints), general_index,
 *                                                               love_index, work_index, money_index,
 *                                                               lucky_color, lucky_num, day_notice,
 *                                                               health_txt, grxz, general_txt, love_txt,
 *                                                               work_txt, money_txt}
 *   1041       6    -                                           product: [{productId, price,
 *                                                               promotionPrice, quantity (months),
 *                                                               title, productType}] (strings)
 *   1041       7    -                                           data: [{question, answer1, answer2,
 *                                                               type1, type2, isSelected}]
 *   1042       7    answer ("E,I,S,..." letters)                data: {type, name, field,
 *                                                               characteristic, summary, job}
 *   1146       6    -                                           list: [{id, parent_id, name, level,
 *                                                               recommended, img, children: [...]}]
 *   1147       6    page (from 1, 10 a page), category_id,      data: {list: [{category_id, chat_name,
 *                   keyword (in chat_name or the lines)         chat_content: "<JSON text of
 *                                                               [{content, ansSex 1|2}]>"}], page, total}
 *   1083       6    code (opaque token, required)               emoji: [{gif, type}]
 *   1084       6    code                                        type: [{name, type}]
 *   1127       6    session; productName (= productId), fee,    out_trade_no
 *                   originPrice, type, neednotifyadd
 *   1128       6    out_trade_no, uid                           result: {out_trade_no, orderStatus
 *                                                               "WAIT_BUYER_PAY"|"TRADE_SUCCESS", fee}
 *   1189       6    session; bill_id, header_type, header_title, the bill goes to state "1" (review)
 *                   email, phone, tax_id, enterprise_phone,
 *                   enterprise_address, open_bank, bank_account, id_card
 *   1190       6    session; bill_id                            data: {bill}
 *   userinfo   6    session (account refresh)                   as 1090, without isFirstLogin
 *   vipinfo    6    session                                     vipStatus ("1" = VIP), vipEndTime
 *                                                               ("yyyy-MM-dd HH:mm:ss" or "")
 *   config     6    -                                           adDef, banNum, contactNumber,
 *                                                               couponTime, equityPicUrl, freeRecordTime,
 *                                                               takePictureFreeTime, newVersionCode (0 =
 *                                                               none), nextReleaseVersion (0), newVersionDesc,
 *                                                               newVersionUrl, recognizerAppId,
 *                                                               recognizerSecretId, recognizerSecretKey,
 *                                                               txRecordId, txRecordKey
 *   coupon     6    -                                           coupo: [{price, desc, endtime
 *                                                               "yyyy-MM-dd HH:mm:ss"}]
 *   bills      6    session                                     history: [{bill}] (newest first)
 *   feedback   6    title, type, content (required), contact,   descinfo
 *                   picture
 *   bindphone  6    session; telephone, authcode (checked       as userinfo
 *                   against 1057's code when sent)
 *   profile    6    session; any of name, sex, qq, weixin,      as userinfo
 *                   telephone, email, photo
 *   1018       5    content: loveGuidance | chatRoleAnchor |    data: JSON text of the tools, lovers or
 *                   chatAnchor                                  sounds list
 *   A bill: {bill_id, type "12", state "0" none|"1" review|"2" rejected|"3" issued, state_msg, fee,
 *   description, tradeno, time, header_type, header_title, tax_id, email, phone, enterprise_phone,
 *   enterprise_address, open_bank, bank_account, id_card}; one is made when an order is paid.
 *   New users have 3 free uses ("points"); each chat answer to a non-VIP user takes one.
 *
 * Chat streams, reply text/event-stream: several "data: <json>\n\n" events, then the stream closes.
 *   POST {base}/chat/magic  {"base":{..},"param":{"content","promptId","conditions":["\"tone\"",
 *                           "\"text\""]}} → {"code":200,"message":"","answer":"<chunk>"} per event
 *   POST {base}/chat/stream {"base":{..},"param":{"messages":[{role,content,..}] (or its JSON text),
 *                           "system":"<prompt>"}} → {"code":200,"message":"","answer":{"result":
 *                           "<chunk>","sentenceId","isEnd","needClearHistory":false,"banRound":null}}
 *   Refusals come as one event: no session → {"code":401,"message":"用户id不存在"}; banned →
 *   {"code":406,"message"}; a sensitive word → {"code":400,"message":"{\"result\":..,
 *   \"illegalTexts\":[..]}"}; no free uses left (non-VIP) → {"code":402,"message"}.
 *
 * Other paths:
 *   POST {base}/upload (multipart, the part with a filename) → {"status":"0","url":"{base}/files/<n>"}
 *   GET {base}/files/<n>, {base}/pages/privacy.html, {base}/pages/terms.html,
 *   GET {base}/img/<name>.png|gif|jpg (a solid placeholder), {base}/media/<name>.wav (a short tone)
 *   POST {base}/ocr: image as form field image=<base64>, JSON {"image":"<base64>"} or a multipart
 *     part → {"log_id","words_result_num","words_result":[{"words"}]} (Debian's tesseract), or
 *     {"error_code","error_msg","log_id"}
 *   POST {base}/bizad/... (ad tracking) → {"status":"0","descinfo":""}, counted per path.
 */
public final class BackendServer {
    public static final String BASE_URL_PROPERTY = "ailths.base.url";
    static final File DATA = new File(System.getProperty("basedir", "."), "stubs/server/data");
    static String base;
    private static HttpServer server;
    private static File uploads;
    private static final AtomicLong ids = new AtomicLong(System.currentTimeMillis());
    private static final Map<String, Integer> counts = new ConcurrentHashMap<>();
    private static final Map<String, String> lastBodies = new ConcurrentHashMap<>();

    private BackendServer() {
    }

    /** Starts the server once on a free port of 127.0.0.1 and returns its base address. */
    public static synchronized String start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/", BackendServer::handle);
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "backend-stand-in");
                t.setDaemon(true);
                return t;
            }));
            server.start();
            base = "http://127.0.0.1:" + server.getAddress().getPort();
            uploads = Files.createTempDirectory("ailths-uploads").toFile();
        }
        System.setProperty(BASE_URL_PROPERTY, base);
        return base;
    }

    /** Test hook: makes the user a VIP until endTime ("yyyy-MM-dd HH:mm:ss"). */
    public static void setVip(String userId, String endTime) {
        Commands.setVip(userId, endTime);
    }

    /** Test hook: the payment of the order arrived (VIP time is added and a bill is made). */
    public static void markPaid(String outTradeNo) {
        Commands.markPaid(outTradeNo);
    }

    /** Test hook: the user is banned (chat answers code 406, 1104 reports status "1"). */
    public static void ban(String userId) {
        Commands.ban(userId);
    }

    /**
     * Test hook: the next chat stream (either path) sends events with these data, as they are, instead of its
     * answer; with none it answers HTTP 503 (the stream cannot be opened).
     */
    public static void nextStream(String... events) {
        ChatStreams.next = events;
    }

    /** How many requests came for a cmd (POST /api) or a path (everything else). */
    public static int requests(String key) {
        return counts.getOrDefault(key, 0);
    }

    /** The body of the last request for a cmd or a path, as text. */
    public static String lastRequest(String key) {
        return lastBodies.get(key);
    }

    static void record(String key, String body) {
        counts.merge(key, 1, Integer::sum);
        lastBodies.put(key, body);
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String name = path.substring(path.lastIndexOf('/') + 1);
            byte[] body = ex.getRequestBody().readAllBytes();
            boolean post = "POST".equals(ex.getRequestMethod());
            if (post && path.equals("/api")) {
                Commands.api(ex, new String(body, UTF_8));
                return;
            }
            if (!path.equals("/api")) {
                record(path, new String(body, UTF_8));
            }
            if (post && path.startsWith("/chat/")) {
                ChatStreams.handle(ex, path, new String(body, UTF_8));
            } else if (post && path.startsWith("/bizad/")) {
                send(ex, 200, "application/json; charset=utf-8", "{\"status\":\"0\",\"descinfo\":\"\"}".getBytes(UTF_8));
            } else if (post && path.equals("/ocr")) {
                ocr(ex, body);
            } else if (post && path.equals("/upload")) {
                upload(ex, body);
            } else if (path.startsWith("/files/") && new File(uploads, name).isFile()) {
                send(ex, 200, URLConnection.guessContentTypeFromName(name), Files.readAllBytes(new File(uploads, name).toPath()));
            } else if (path.startsWith("/pages/") && new File(DATA, "pages/" + name).isFile()) {
                send(ex, 200, "text/html; charset=utf-8", Files.readAllBytes(new File(DATA, "pages/" + name).toPath()));
            } else if (path.startsWith("/img/") && name.matches(".+\\.(png|gif|jpg)")) {
                send(ex, 200, URLConnection.guessContentTypeFromName(name), image(name));
            } else if (path.startsWith("/media/") && name.endsWith(".wav")) {
                send(ex, 200, "audio/wav", tone(name));
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(UTF_8));
        } finally {
            ex.close();
        }
    }

    static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        ex.getResponseBody().write(bytes);
    }

    static void sendJson(HttpExchange ex, int code, JsonObject json) throws IOException {
        send(ex, code, "application/json; charset=utf-8", json.toString().getBytes(UTF_8));
    }

    /** The parts of a multipart/form-data body: {name, filename or null, bytes}. */
    private static List<Object[]> multipart(HttpExchange ex, byte[] body) {
        List<Object[]> parts = new ArrayList<>();
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")));
        if (!b.find()) {
            return parts;
        }
        byte[] delimiter = ("--" + b.group(1)).getBytes(UTF_8);
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length + 2;
            int next = indexOf(body, delimiter, start);
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(UTF_8), start);
            if (next < 0 || headEnd < 0 || headEnd > next) {
                break;
            }
            String head = new String(body, start, headEnd - start, UTF_8);
            Matcher name = Pattern.compile("\\bname=\"([^\"]*)\"").matcher(head);
            Matcher file = Pattern.compile("\\bfilename=\"([^\"]*)\"").matcher(head);
            parts.add(new Object[]{name.find() ? name.group(1) : "", file.find() ? file.group(1) : null,
                    Arrays.copyOfRange(body, headEnd + 4, next - 2)});
            at = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        for (int i = Math.max(from, 0); i <= data.length - part.length; i++) {
            int j = 0;
            while (j < part.length && data[i + j] == part[j]) {
                j++;
            }
            if (j == part.length) {
                return i;
            }
        }
        return -1;
    }

    private static void upload(HttpExchange ex, byte[] body) throws IOException {
        JsonObject reply = new JsonObject();
        for (Object[] part : multipart(ex, body)) {
            if (part[1] != null) {
                String name = ids.incrementAndGet() + "-" + ((String) part[1]).replaceAll("[^\\w.-]", "_");
                Files.write(new File(uploads, name).toPath(), (byte[]) part[2]);
                reply.addProperty("status", "0");
                reply.addProperty("url", base + "/files/" + name);
                sendJson(ex, 200, reply);
                return;
            }
        }
        reply.addProperty("status", "100000");
        reply.addProperty("descinfo", "没有收到文件");
        sendJson(ex, 400, reply);
    }

    /** Baidu-style general OCR: the image goes to Debian's tesseract, one result per text line. */
    private static void ocr(HttpExchange ex, byte[] body) throws IOException {
        JsonObject reply = new JsonObject();
        reply.addProperty("log_id", ids.incrementAndGet());
        byte[] image = null;
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        try {
            if (type.startsWith("multipart/")) {
                for (Object[] part : multipart(ex, body)) {
                    if (part[1] != null || "image".equals(part[0])) {
                        image = (byte[]) part[2];
                        break;
                    }
                }
            } else {
                String text = new String(body, UTF_8).trim();
                String encoded = null;
                if (text.startsWith("{")) {
                    JsonObject json = JsonParser.parseString(text).getAsJsonObject();
                    encoded = json.has("image") ? json.get("image").getAsString() : null;
                } else {
                    for (String field : text.split("&")) {
                        if (field.startsWith("image=")) {
                            encoded = URLDecoder.decode(field.substring(6), UTF_8);
                        }
                    }
                }
                image = encoded == null || encoded.isEmpty() ? null : Base64.getMimeDecoder().decode(encoded);
            }
        } catch (RuntimeException e) {
            image = null;
        }
        String text = null;
        if (image != null && image.length > 0) {
            File file = File.createTempFile("ocr", ".img");
            Files.write(file.toPath(), image);
            text = tesseract(file, "chi_sim+eng");
            if (text == null) {
                text = tesseract(file, "eng");
            }
            file.delete();
        }
        if (text == null) {
            reply.addProperty("error_code", image == null ? 216101 : 282000);
            reply.addProperty("error_msg", image == null ? "param image not exist" : "image could not be recognized");
            sendJson(ex, 200, reply);
            return;
        }
        com.google.gson.JsonArray words = new com.google.gson.JsonArray();
        for (String line : text.split("\n")) {
            // chi_sim output puts spaces between Chinese characters; drop those.
            line = line.replaceAll("(?<=[\\u4e00-\\u9fff]) +(?=[\\u4e00-\\u9fff])", "").trim();
            if (!line.isEmpty()) {
                JsonObject item = new JsonObject();
                item.addProperty("words", line);
                words.add(item);
            }
        }
        reply.addProperty("words_result_num", words.size());
        reply.add("words_result", words);
        sendJson(ex, 200, reply);
    }

    /** Runs tesseract on the file; its text, or null when it fails (no such language, not an image). */
    private static String tesseract(File file, String languages) {
        try {
            Process process = new ProcessBuilder("tesseract", file.getPath(), "stdout", "-l", languages)
                    .redirectError(ProcessBuilder.Redirect.DISCARD).start();
            try (InputStream in = process.getInputStream()) {
                String text = new String(in.readAllBytes(), UTF_8);
                return process.waitFor() == 0 ? text : null;
            }
        } catch (IOException | InterruptedException e) {
            return null;
        }
    }

    /** A solid 96x96 placeholder, its colour taken from the name. */
    private static byte[] image(String name) throws IOException {
        BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        int rgb = java.awt.Color.HSBtoRGB(Math.floorMod(name.hashCode(), 360) / 360f, 0.45f, 0.9f);
        Arrays.fill(((DataBufferInt) img.getRaster().getDataBuffer()).getData(), rgb);
        String format = name.substring(name.lastIndexOf('.') + 1);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, format.equals("jpg") ? "jpeg" : format, out);
        return out.toByteArray();
    }

    /** A one-second 16-bit mono tone, its pitch taken from the name. */
    private static byte[] tone(String name) throws IOException {
        int rate = 8000;
        double hz = 300 + Math.floorMod(name.hashCode(), 500);
        byte[] pcm = new byte[rate * 2];
        for (int i = 0; i < rate; i++) {
            short s = (short) (Math.sin(2 * Math.PI * hz * i / rate) * 8000);
            pcm[2 * i] = (byte) s;
            pcm[2 * i + 1] = (byte) (s >> 8);
        }
        AudioFormat format = new AudioFormat(rate, 16, 1, true, false);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(pcm), format, rate), AudioFileFormat.Type.WAVE, out);
        return out.toByteArray();
    }
}
