package com.mg.ailths.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import static java.nio.charset.StandardCharsets.UTF_8;

/** The commands of the backend stand-in (POST /api, see BackendServer) and the state they keep. */
final class Commands {
    static final int FREE_TIMES = 3;
    private static final String[] PROFILE = {"name", "sex", "qq", "weixin", "telephone", "email", "photo"};
    private static final String[] INVOICE = {"header_type", "header_title", "tax_id", "email", "phone",
            "enterprise_phone", "enterprise_address", "open_bank", "bank_account", "id_card"};
    private static final Map<String, User> users = new HashMap<>();
    private static final Map<String, Integer> smsCodes = new HashMap<>();
    private static final Map<String, JsonObject> orders = new HashMap<>();
    private static final List<JsonObject> feedback = new ArrayList<>();
    private static final Random random = new SecureRandom();
    private static int nextId = 10001;

    static final class User {
        String id, sid, auth, vipEnd = "";
        final JsonObject profile = new JsonObject();
        int points = FREE_TIMES;
        final int[] used = new int[4];
        boolean banned;
        final List<JsonObject> bills = new ArrayList<>();
    }

    /** A refused command: its status and Chinese message go back in the reply envelope. */
    static final class Refusal extends RuntimeException {
        final String status;

        Refusal(String status, String message) {
            super(message);
            this.status = status;
        }
    }

    private Commands() {
    }

    static void api(HttpExchange ex, String text) throws IOException {
        JsonObject request;
        try {
            request = JsonParser.parseString(text).getAsJsonObject();
        } catch (RuntimeException e) {
            BackendServer.sendJson(ex, 400, obj("status", "100000", "descinfo", "请求格式错误"));
            return;
        }
        String cmd = str(request, "cmd");
        int kind = request.has("kind") ? request.get("kind").getAsInt() : 6;
        BackendServer.record(cmd, text);
        JsonObject base = request.has("base") && request.get("base").isJsonObject() ? request.getAsJsonObject("base") : new JsonObject();
        JsonElement param = request.get("param");
        if (param != null && param.isJsonPrimitive()) {
            param = param.getAsString().trim().isEmpty() ? null : JsonParser.parseString(param.getAsString());
        }
        JsonObject p = param != null && param.isJsonObject() ? param.getAsJsonObject() : new JsonObject();
        JsonObject reply;
        if (kind == 5) {
            reply = chat(cmd, p, base);
        } else {
            try {
                JsonElement payload;
                synchronized (Commands.class) {
                    payload = run(cmd, kind, p, base);
                }
                reply = payload == null ? null : kind == 7 ? obj("code", 200, "data", payload, "descinfo", "")
                        : merge(obj("status", "0", "descinfo", ""), payload.getAsJsonObject());
            } catch (Refusal r) {
                reply = kind == 7 ? obj("code", Integer.parseInt(r.status), "descinfo", r.getMessage())
                        : obj("status", r.status, "descinfo", r.getMessage());
            }
        }
        if (reply == null) {
            BackendServer.sendJson(ex, 404, obj("status", "100404", "descinfo", "未知命令"));
        } else {
            BackendServer.sendJson(ex, 200, reply);
        }
    }

    private static JsonElement run(String cmd, int kind, JsonObject p, JsonObject base) {
        switch (cmd) {
            case "1066":
                if (str(p, "authunionid").isEmpty()) {
                    p.addProperty("authunionid", str(p, "authname"));
                }
                return login(p);
            case "1090":
                return login(p);
            case "1057": {
                int code = 100000 + random.nextInt(900000);
                smsCodes.put(phone(p), code);
                return obj("authcode", code, "descinfo", "验证码已发送");
            }
            case "1092": {
                String token = str(p, "accessToken");
                if (!token.matches("gateway:1\\d{10}")) {
                    throw new Refusal("100010", "一键登录认证失败，请使用验证码登录");
                }
                return obj("telephone", token.substring(8));
            }
            case "1037": {
                User u = byAuth(str(p, "authtype") + ":" + str(p, "authunionid"));
                users.remove((u != null ? u : session(base)).id);
                return obj("descinfo", "注销成功");
            }
            case "1058":
                return obj("Token", UUID.randomUUID().toString().replace("-", ""),
                        "ExpireTime", String.valueOf(System.currentTimeMillis() / 1000 + 86400), "Appkey", "ailths-asr");
            case "1104": {
                User u = users.get(str(base, "userid"));
                JsonArray list = new JsonArray();
                boolean banned = u != null && u.sid.equals(str(base, "sid")) && u.banned;
                list.add(obj("userid", str(base, "userid"), "status", banned ? "1" : "0"));
                return obj("users", list);
            }
            case "1113":
                return obj("descinfo", "已是最新版本", "newVersionCode", data("config").getAsJsonObject().get("newVersionCode"));
            case "1117": {
                User u = session(base);
                return obj("aiWriteLimit", FREE_TIMES, "aiWriteNum", u.used[1], "seniorLimit", FREE_TIMES,
                        "seniorNum", u.used[2], "originalLimit", FREE_TIMES, "originalNum", u.used[3]);
            }
            case "1043":
                return p.has("star") ? horoscope(str(p, "star")) : consume(session(base), p);
            case "1041":
                if (kind == 7) {
                    JsonArray questions = data("mbti").getAsJsonObject().getAsJsonArray("questions");
                    questions.forEach(q -> q.getAsJsonObject().addProperty("isSelected", ""));
                    return questions;
                }
                return obj("product", data("products"));
            case "1042":
                return mbti(str(p, "answer"));
            case "1146":
                return obj("list", data("stages"));
            case "1147":
                return talks(p);
            case "1083":
            case "1084": {
                if (str(p, "code").isEmpty()) {
                    throw new Refusal("100003", "参数错误");
                }
                String key = cmd.equals("1083") ? "emoji" : "type";
                return obj(key, data("emoji").getAsJsonObject().get(key));
            }
            case "1127":
                return createOrder(session(base), p);
            case "1128": {
                JsonObject order = orders.get(str(p, "out_trade_no"));
                if (order == null) {
                    throw new Refusal("100021", "订单不存在");
                }
                return obj("result", obj("out_trade_no", str(order, "out_trade_no"), "fee", str(order, "fee"),
                        "orderStatus", order.get("paid").getAsBoolean() ? "TRADE_SUCCESS" : "WAIT_BUYER_PAY"));
            }
            case "1189": {
                JsonObject bill = bill(session(base), str(p, "bill_id"));
                if (str(bill, "state").equals("1") || str(bill, "state").equals("3")) {
                    throw new Refusal("100022", "该账单已申请开票");
                }
                for (String field : INVOICE) {
                    bill.addProperty(field, str(p, field));
                }
                bill.addProperty("state", "1");
                bill.addProperty("state_msg", "");
                return obj("descinfo", "申请成功");
            }
            case "1190":
                return obj("data", bill(session(base), str(p, "bill_id")));
            case "userinfo":
                return profile(session(base));
            case "vipinfo": {
                JsonObject profile = profile(session(base));
                return obj("vipStatus", profile.get("vipStatus"), "vipEndTime", profile.get("vipEndTime"));
            }
            case "config":
                return data("config");
            case "coupon": {
                JsonArray list = new JsonArray();
                for (JsonElement e : data("coupons").getAsJsonArray()) {
                    JsonObject c = e.getAsJsonObject();
                    c.addProperty("endtime", time(System.currentTimeMillis() + c.remove("hours").getAsLong() * 3600_000L));
                    list.add(c);
                }
                return obj("coupo", list);
            }
            case "bills": {
                JsonArray list = new JsonArray();
                List<JsonObject> bills = session(base).bills;
                for (int i = bills.size() - 1; i >= 0; i--) {
                    list.add(bills.get(i));
                }
                return obj("history", list);
            }
            case "feedback":
                if (str(p, "content").isEmpty()) {
                    throw new Refusal("100003", "反馈内容不能为空");
                }
                feedback.add(merge(p.deepCopy(), obj("userid", str(base, "userid"), "time", time(System.currentTimeMillis()))));
                return obj("descinfo", "提交成功");
            case "bindphone": {
                User u = session(base);
                String tel = phone(p);
                if (p.has("authcode") && !str(p, "authcode").equals(String.valueOf(smsCodes.get(tel)))) {
                    throw new Refusal("100011", "验证码错误");
                }
                u.profile.addProperty("telephone", tel);
                return profile(u);
            }
            case "profile": {
                User u = session(base);
                for (String key : PROFILE) {
                    if (p.has(key)) {
                        u.profile.addProperty(key, str(p, key));
                    }
                }
                return profile(u);
            }
            default:
                return null;
        }
    }

    /** Kind 5 (sendChatMessage): 1018 content lists as NetBean, the other codes as ChatInfo. */
    private static JsonObject chat(String cmd, JsonObject p, JsonObject base) {
        if (cmd.equals("1018")) {
            String file = Map.of("loveGuidance", "tools", "chatRoleAnchor", "lovers", "chatAnchor", "sounds")
                    .get(str(p, "content"));
            return file == null ? obj("code", 400, "message", "未知内容", "data", "[]")
                    : obj("code", 200, "message", "", "data", data(file).toString());
        }
        if (!cmd.matches("1005|1007|1008|1009|1011")) {
            return null;
        }
        String text = str(p, "content");
        JsonObject refusal = admit(base, text);
        if (refusal != null) {
            return refusal;
        }
        JsonArray results = new JsonArray();
        results.add(ChatStreams.magicAnswer(str(p, "promptId"), "", text));
        return obj("code", 200, "message", "", "data", obj("results", results));
    }

    /**
     * Lets a chat answer go to the user in base, taking one free use from a non-VIP; otherwise the
     * ChatInfo to send instead (401 no session, 406 banned, 400 sensitive word, 402 no uses left).
     */
    static synchronized JsonObject admit(JsonObject base, String... texts) {
        User u = users.get(str(base, "userid"));
        if (u == null || !u.sid.equals(str(base, "sid"))) {
            return obj("code", 401, "message", "用户id不存在");
        }
        if (u.banned) {
            return obj("code", 406, "message", "您的账号因多次违规已被限制使用，如有疑问请联系客服");
        }
        for (JsonElement word : data("chat").getAsJsonObject().getAsJsonArray("sensitive")) {
            for (String text : texts) {
                if (text.contains(word.getAsString())) {
                    JsonArray illegal = new JsonArray();
                    illegal.add(word);
                    String result = "内容包含敏感词「" + word.getAsString() + "」，请修改后重试";
                    return obj("code", 400, "message", obj("result", result, "illegalTexts", illegal).toString());
                }
            }
        }
        if (!isVip(u)) {
            if (u.points <= 0) {
                return obj("code", 402, "message", "免费次数已用完，开通会员可无限畅聊");
            }
            u.points--;
        }
        u.used[1]++;
        return null;
    }

    static synchronized void setVip(String userId, String endTime) {
        users.get(userId).vipEnd = endTime;
    }

    static synchronized void ban(String userId) {
        users.get(userId).banned = true;
    }

    /** The order is paid: its product's months are added to the buyer's VIP time, and a bill is made. */
    static synchronized void markPaid(String outTradeNo) {
        JsonObject order = orders.get(outTradeNo);
        order.addProperty("paid", true);
        User u = users.get(str(order, "userid"));
        JsonObject product = product(str(order, "productId"));
        Calendar end = Calendar.getInstance();
        end.setTimeInMillis(System.currentTimeMillis());
        if (isVip(u)) {
            try {
                end.setTime(format().parse(u.vipEnd));
            } catch (ParseException ignored) {
                // a malformed end time counts from now
            }
        }
        end.add(Calendar.MONTH, Integer.parseInt(str(product, "quantity")));
        u.vipEnd = time(end.getTimeInMillis());
        JsonObject bill = obj("bill_id", "B" + outTradeNo, "type", "12", "state", "0", "state_msg", "",
                "fee", str(order, "fee"), "description", "购买" + str(product, "title"), "tradeno", outTradeNo,
                "time", time(System.currentTimeMillis()));
        for (String field : INVOICE) {
            bill.addProperty(field, "");
        }
        u.bills.add(bill);
    }

    private static JsonObject login(JsonObject p) {
        String type = str(p, "authtype");
        String union = str(p, "authunionid");
        if (type.isEmpty() || union.isEmpty()) {
            throw new Refusal("100001", "登录信息不完整");
        }
        User u = byAuth(type + ":" + union);
        boolean first = u == null;
        if (first) {
            u = new User();
            u.id = String.valueOf(nextId++);
            u.auth = type + ":" + union;
            for (String key : PROFILE) {
                u.profile.addProperty(key, "");
            }
            u.profile.addProperty("name", "用户" + u.id);
            u.profile.addProperty("sex", "0");
            u.profile.addProperty("photo", BackendServer.base + "/img/avatar-" + u.id + ".png");
            users.put(u.id, u);
        }
        for (String key : PROFILE) {
            if (!str(p, key).isEmpty()) {
                u.profile.addProperty(key, str(p, key));
            }
        }
        u.sid = UUID.randomUUID().toString();
        return merge(profile(u), obj("isFirstLogin", first, "descinfo", "登录成功"));
    }

    private static JsonObject profile(User u) {
        return merge(merge(obj("userid", u.id, "sid", u.sid), u.profile),
                obj("points", u.points, "vipStatus", isVip(u) ? "1" : "0", "vipEndTime", u.vipEnd));
    }

    private static JsonObject consume(User u, JsonObject p) {
        int type = p.has("type") ? Math.min(Math.max(p.get("type").getAsInt(), 1), 3) : 1;
        if (!isVip(u)) {
            if (u.points <= 0) {
                throw new Refusal("100030", "免费次数已用完，请开通会员");
            }
            u.points--;
        }
        u.used[type]++;
        return obj("descinfo", "扣除成功", "coins", u.points);
    }

    private static JsonObject createOrder(User u, JsonObject p) {
        JsonObject product = product(str(p, "productName"));
        if (product == null) {
            throw new Refusal("100020", "商品不存在");
        }
        String no = "T" + System.currentTimeMillis() + orders.size();
        String fee = str(p, "fee").isEmpty() ? str(product, "promotionPrice") : str(p, "fee");
        orders.put(no, obj("out_trade_no", no, "userid", u.id, "productId", str(product, "productId"), "fee", fee, "paid", false));
        return obj("out_trade_no", no);
    }

    /** The MBTI type from the answers: the letter chosen more often in each pair (ties go to the first). */
    private static JsonObject mbti(String answer) {
        Map<String, Integer> counts = new HashMap<>();
        for (String letter : answer.split(",")) {
            counts.merge(letter.trim().toUpperCase(), 1, Integer::sum);
        }
        JsonObject letters = data("mbti").getAsJsonObject().getAsJsonObject("letters");
        if (counts.keySet().stream().noneMatch(letters::has)) {
            throw new Refusal("100040", "请先完成答题");
        }
        StringBuilder type = new StringBuilder();
        List<String> names = new ArrayList<>(), chars = new ArrayList<>(), summaries = new ArrayList<>(),
                fields = new ArrayList<>(), jobs = new ArrayList<>();
        for (String pair : new String[]{"EI", "SN", "TF", "JP"}) {
            String a = pair.substring(0, 1), b = pair.substring(1);
            String letter = counts.getOrDefault(a, 0) >= counts.getOrDefault(b, 0) ? a : b;
            JsonObject l = letters.getAsJsonObject(letter);
            type.append(letter);
            names.add(str(l, "name"));
            chars.add(str(l, "characteristic"));
            summaries.add(str(l, "summary"));
            fields.add(str(l, "field"));
            jobs.add(str(l, "job"));
        }
        return obj("type", type.toString(), "name", String.join("·", names) + "型", "characteristic", String.join("", chars),
                "summary", String.join("，", summaries) + "。", "field", String.join("、", fields), "job", String.join("、", jobs));
    }

    /** Five forecasts (day to year) for a star: ratings drawn from the star and the period, texts from the ratings. */
    private static JsonObject horoscope(String star) {
        JsonObject h = data("horoscopes").getAsJsonObject();
        JsonObject s = null;
        for (Map.Entry<String, JsonElement> e : h.getAsJsonObject("stars").entrySet()) {
            if (e.getKey().equals(star) || str(e.getValue().getAsJsonObject(), "name").equals(star)) {
                s = e.getValue().getAsJsonObject();
            }
        }
        if (s == null) {
            throw new Refusal("100006", "未知星座");
        }
        long day = System.currentTimeMillis() / 86400_000L;
        String[] periods = {"day", "tomorrow", "week", "month", "year"};
        String[] words = {"今天", "明天", "本周", "本月", "今年"};
        long[] keys = {day, day + 1, day / 7, day / 30, day / 365};
        String[] aspects = {"summary", "love", "work", "money"};
        String[] kinds = {"general", "love", "work", "money"};
        JsonObject texts = h.getAsJsonObject("texts");
        JsonObject r = new JsonObject();
        for (int i = 0; i < periods.length; i++) {
            Random rnd = new Random((star + periods[i] + keys[i]).hashCode());
            JsonObject f = new JsonObject();
            for (int a = 0; a < aspects.length; a++) {
                int stars = 1 + rnd.nextInt(5);
                f.addProperty(aspects[a] + "_star", stars);
                f.addProperty(kinds[a] + "_index", (stars * 20 - rnd.nextInt(10)) + "%");
                String text = texts.getAsJsonArray(kinds[a]).get(stars <= 2 ? 0 : stars == 3 ? 1 : 2).getAsString();
                f.addProperty(kinds[a] + "_txt", text.replace("{name}", str(s, "name")).replace("{when}", words[i]));
            }
            JsonArray colors = h.getAsJsonArray("colors");
            JsonArray notices = h.getAsJsonArray("notices");
            JsonArray health = texts.getAsJsonArray("health");
            String healthText = health.get(rnd.nextInt(health.size())).getAsString();
            r.add(periods[i], merge(f, obj("lucky_color", colors.get(rnd.nextInt(colors.size())),
                    "lucky_num", String.valueOf(1 + rnd.nextInt(9)), "day_notice", notices.get(rnd.nextInt(notices.size())),
                    "health_txt", healthText.replace("{name}", str(s, "name")).replace("{when}", words[i]), "grxz", str(s, "match"))));
        }
        return r;
    }

    private static JsonObject talks(JsonObject p) {
        int page = Math.max(1, str(p, "page").matches("\\d+") ? Integer.parseInt(str(p, "page")) : 1);
        String category = str(p, "category_id");
        String keyword = str(p, "keyword").trim();
        List<JsonObject> hits = new ArrayList<>();
        for (JsonElement e : data("talks").getAsJsonArray()) {
            JsonObject talk = e.getAsJsonObject();
            String lines = talk.get("chat_content").toString();
            if ((category.isEmpty() || category.equals(str(talk, "category_id")))
                    && (keyword.isEmpty() || str(talk, "chat_name").contains(keyword) || lines.contains(keyword))) {
                talk.addProperty("chat_content", lines);
                hits.add(talk);
            }
        }
        JsonArray list = new JsonArray();
        hits.stream().skip((page - 1) * 10L).limit(10).forEach(list::add);
        return obj("data", obj("list", list, "page", page, "total", hits.size()));
    }

    private static JsonObject bill(User u, String billId) {
        for (JsonObject bill : u.bills) {
            if (str(bill, "bill_id").equals(billId)) {
                return bill;
            }
        }
        throw new Refusal("100023", "账单不存在");
    }

    private static User session(JsonObject base) {
        User u = users.get(str(base, "userid"));
        if (u == null || !u.sid.equals(str(base, "sid"))) {
            throw new Refusal("100002", "用户id不存在");
        }
        return u;
    }

    private static User byAuth(String auth) {
        return users.values().stream().filter(u -> u.auth.equals(auth)).findFirst().orElse(null);
    }

    private static JsonObject product(String productId) {
        for (JsonElement e : data("products").getAsJsonArray()) {
            if (str(e.getAsJsonObject(), "productId").equals(productId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static String phone(JsonObject p) {
        String tel = str(p, "telephone");
        if (!tel.matches("1\\d{10}")) {
            throw new Refusal("100004", "手机号格式不正确");
        }
        return tel;
    }

    private static boolean isVip(User u) {
        return u.vipEnd.compareTo(time(System.currentTimeMillis())) > 0;
    }

    /** A content file of stubs/server/data, with "{base}" replaced by this server's address. */
    static JsonElement data(String name) {
        try {
            String text = new String(Files.readAllBytes(new File(BackendServer.DATA, name + ".json").toPath()), UTF_8);
            return JsonParser.parseString(text.replace("{base}", BackendServer.base));
        } catch (IOException e) {
            throw new IllegalStateException("stand-in data file missing: " + name, e);
        }
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** A JSON object from key, value pairs (a value is a JsonElement, number, boolean or text). */
    static JsonObject obj(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            Object v = pairs[i + 1];
            if (v instanceof JsonElement) {
                o.add((String) pairs[i], (JsonElement) v);
            } else if (v instanceof Number) {
                o.addProperty((String) pairs[i], (Number) v);
            } else if (v instanceof Boolean) {
                o.addProperty((String) pairs[i], (Boolean) v);
            } else {
                o.addProperty((String) pairs[i], String.valueOf(v));
            }
        }
        return o;
    }

    /** Puts every entry of from into to (replacing same keys) and returns to. */
    private static JsonObject merge(JsonObject to, JsonObject from) {
        for (Map.Entry<String, JsonElement> e : from.entrySet()) {
            to.add(e.getKey(), e.getValue());
        }
        return to;
    }

    private static SimpleDateFormat format() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    }

    static String time(long millis) {
        return format().format(new Date(millis));
    }
}
