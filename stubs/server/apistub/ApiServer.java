package apistub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's API server (the real backend can't be had): an HTTP server on loopback that answers the
 * paths, verbs and parameters the app sends (net/RequestData and the screens), from in-memory state seeded from
 * apistub/seed.json. Errors are 4xx with {"error":...}; 402 = log in first, 401 = token refused.
 */
public class ApiServer {

    interface H { Object h(Req r) throws Exception; }

    static class Err extends RuntimeException {
        final int status;
        Err(int status, String msg) { super(msg); this.status = status; }
    }

    static class Req {
        String method, path;
        final Map<String, String> p = new HashMap<>();
        byte[] file;
        /**
         * A missing key reads as "" and a missing or non-numeric one as 0, so handlers treat 0 as
         * "not given" for ids, cursors and page sizes.
         */
        String s(String k) { String v = p.get(k); return v == null ? "" : v.trim(); }
        int i(String k) { try { return Integer.parseInt(s(k)); } catch (NumberFormatException e) { return 0; } }
    }

    static String base;
    static HttpServer server;
    static JSONObject seed;
    static final SecureRandom rnd = new SecureRandom();
    static final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    static final Map<String, H> routes = new HashMap<>();
    static final Map<Integer, JSONObject> users = new LinkedHashMap<>(), lecturers = new LinkedHashMap<>(),
            feeds = new LinkedHashMap<>(), products = new LinkedHashMap<>(), gifts = new LinkedHashMap<>();
    static final Map<String, Integer> tokens = new HashMap<>();           // token -> user id, 0 = tourist
    /**
     * codes holds issued codes awaiting use; check_captcha moves a code into verified; lastCodes
     * keeps every last issued code, even after it is used, for lastCaptcha.
     */
    static final Map<String, String> codes = new HashMap<>(), verified = new HashMap<>(), lastCodes = new HashMap<>();
    static final Map<Integer, Set<Integer>> likes = new HashMap<>();       // feed -> users who liked it
    static final Map<Integer, List<Integer>> follows = new HashMap<>();    // user -> lecturers, pinned first
    static final Map<Integer, Set<Integer>> pinned = new HashMap<>();
    static final Map<Integer, List<Integer>> collections = new HashMap<>(); // user -> feeds, newest first
    static final List<JSONObject> messages = new ArrayList<>(), orders = new ArrayList<>(),
            creditLog = new ArrayList<>(), feedbacks = new ArrayList<>();
    static final Map<String, byte[]> files = new HashMap<>();
    static long start, lastStamp;
    /**
     * One counter serves feeds, users, orders, messages and avatar names, so ids never repeat
     * across kinds.
     */
    static int nextId = 1000;

    /**
     * base is set before load() because load replaces {HOST} with it; it is reset to null on
     * failure so that a later call tries again. Port 0 lets the OS pick a free port.
     */
    public static synchronized String startOnce() {
        if (base != null) return base;
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            load();
            routes();
            server.createContext("/", ApiServer::serve);
            server.setExecutor(Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "apistub"); t.setDaemon(true); return t; }));
            server.start();
        } catch (Exception e) {
            base = null;
            throw new RuntimeException(e);
        }
        System.setProperty("syveria.host", base);
        return base;
    }

    public static void main(String[] args) {
        System.out.println(startOnce());
    }

    /** The captcha code last issued for a phone (tests read it; the server also prints it). */
    public static String lastCaptcha(String phone) {
        synchronized (ApiServer.class) { return lastCodes.get(phone); }
    }

    /** An adviser posts a feed now (the app has no call for it; tests use it to see polling); returns its id. */
    public static int publish(int lecturer, String summary) {
        synchronized (ApiServer.class) {
            int id = ++nextId;
            feeds.put(id, o("id", id, "lecturer_id", lecturer, "top", false, "has_img", false, "has_lock", false, "like_count", 0,
                    "summary", summary, "content", "<p>" + summary + "</p>", "published_at", stamp()));
            return id;
        }
    }

    /** A new app version is released (tests call this): its code, the highest installed code told of it, whether it is forced. */
    public static void release(int versionCode, int noticeVersion, boolean must) {
        synchronized (ApiServer.class) {
            try {
                seed.optJSONObject("version").put("version_code", versionCode).put("notice_version", noticeVersion).put("is_must", must);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Takes a posted feed back. */
    public static void withdraw(int feed) {
        synchronized (ApiServer.class) { feeds.remove(feed); likes.remove(feed); }
    }

    // ---------------------------------------------------------------- state

    static void load() throws Exception {
        InputStream in = ApiServer.class.getResourceAsStream("seed.json");
        if (in == null) in = new FileInputStream(new File("stubs/server/apistub/seed.json"));
        String text;
        try (InputStream i = in) { text = new String(i.readAllBytes(), StandardCharsets.UTF_8); }
        // Seed URLs written with {HOST} end up pointing at this server.
        seed = new JSONObject(text.replace("{HOST}", base));
        start = System.currentTimeMillis();
        lastStamp = start;
        for (JSONObject l : list(seed.optJSONArray("lecturers"))) lecturers.put(l.optInt("id"), l);
        for (JSONObject f : list(seed.optJSONArray("feeds"))) { f.put("published_at", ago(f)); feeds.put(f.optInt("id"), f); }
        for (JSONObject p : list(seed.optJSONArray("products"))) products.put(p.optInt("id"), p);
        for (JSONObject g : list(seed.optJSONArray("gifts"))) gifts.put(g.optInt("id"), g);
        for (JSONObject u : list(seed.optJSONArray("users"))) {
            int id = u.optInt("id");
            users.put(id, u);
            follows.put(id, ints(u.optJSONArray("follows")));
            pinned.put(id, new HashSet<>(ints(u.optJSONArray("pinned"))));
            collections.put(id, ints(u.optJSONArray("collections")));
            for (int f : ints(u.optJSONArray("likes"))) likers(f).add(id);
            for (JSONObject o : list(u.optJSONArray("orders"))) {
                o.put("id", ++nextId).put("user_id", id).put("created_at", ago(o));
                if (o.optBoolean("paid")) o.put("paid_at", o.optString("created_at"));
                orders.add(o);
            }
            for (JSONObject c : list(u.optJSONArray("credit_log"))) creditLog.add(c.put("user_id", id).put("date", ago(c)));
        }
        for (JSONObject m : list(seed.optJSONArray("messages"))) messages.add(m.put("id", ++nextId).put("created_at", ago(m)));
    }

    /**
     * "ago" is in minutes before start; for example, ago 90 with start at 12:00:00 gives 10:30:00
     * on the same day.
     */
    static String ago(JSONObject o) { return sdf.format(new Date(start - o.optLong("ago") * 60000L)); }

    /** A fresh time, later than any given before, so time cursors never tie. */
    static String stamp() {
        // Two calls within one second still differ: the first gives now, the second now + 1000 ms.
        // Because lastStamp begins at start, new items always sort after the seeded ones.
        lastStamp = Math.max(System.currentTimeMillis(), lastStamp + 1000);
        return sdf.format(new Date(lastStamp));
    }

    static List<JSONObject> list(JSONArray a) {
        List<JSONObject> l = new ArrayList<>();
        for (int i = 0; a != null && i < a.length(); i++) l.add(a.optJSONObject(i));
        return l;
    }

    static List<Integer> ints(JSONArray a) {
        List<Integer> l = new ArrayList<>();
        for (int i = 0; a != null && i < a.length(); i++) l.add(a.optInt(i));
        return l;
    }

    static JSONObject o(Object... kv) {
        JSONObject j = new JSONObject();
        try {
            for (int i = 0; i < kv.length; i += 2) j.put((String) kv[i], kv[i + 1]);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return j;
    }

    static <T> List<T> filter(Collection<T> c, Predicate<T> keep) {
        List<T> l = new ArrayList<>();
        for (T t : c) if (keep.test(t)) l.add(t);
        return l;
    }

    /**
     * Times use "yyyy-MM-dd HH:mm:ss", so comparing them as strings orders them by time; every
     * cursor in this file relies on that.
     */
    static List<JSONObject> newestFirst(Collection<JSONObject> c, String key) {
        List<JSONObject> l = new ArrayList<>(c);
        l.sort((a, b) -> b.optString(key).compareTo(a.optString(key)));
        return l;
    }

    static Set<Integer> likers(int feed) { return likes.computeIfAbsent(feed, k -> new HashSet<>()); }

    static int per(Req r, String key, int dflt) { int n = r.i(key); return n > 0 ? n : dflt; }

    /** The user id behind the token (0 for a tourist); an unknown token is refused with 401. */
    static int who(Req r) {
        // A missing token reads as "", which is never a key, so it gets 401.
        Integer u = tokens.get(r.s("token"));
        if (u == null) throw new Err(401, "登录已失效，请重新登录");
        return u;
    }

    /** The logged-in user; a tourist gets 402 (log in first). */
    static JSONObject me(Req r) {
        int u = who(r);
        if (u == 0) throw new Err(402, "抱歉，您现在未登录，请先登录");
        return users.get(u);
    }

    static JSONObject lec(int id) {
        JSONObject l = lecturers.get(id);
        if (l == null) throw new Err(404, "没有找到该高手");
        return l;
    }

    static JSONObject feed(int id) {
        JSONObject f = feeds.get(id);
        if (f == null) throw new Err(404, "没有找到该直播");
        return f;
    }

    static String newToken(int uid) {
        String t = Long.toHexString(rnd.nextLong()) + Long.toHexString(rnd.nextLong());
        tokens.put(t, uid);
        return t;
    }

    static JSONObject userByMobile(String m) {
        for (JSONObject u : users.values()) if (u.optString("mobile").equals(m)) return u;
        return null;
    }

    static JSONObject userJson(JSONObject u) {
        return o("id", u.optInt("id"), "nickname", u.optString("nickname"), "mobile", u.optString("mobile"),
                "full_avatar_url", u.optString("avatar").isEmpty() ? base + "img/user.png" : u.optString("avatar"), "bind_wx", false);
    }

    static JSONObject login(JSONObject u) { return o("token", newToken(u.optInt("id")), "user", userJson(u)); }

    static JSONObject profile(JSONObject u) throws Exception {
        JSONObject j = userJson(u);
        for (String k : new String[]{"gender", "birthday", "province", "city"}) if (u.has(k)) j.put(k, u.optString(k));
        return j;
    }

    static void checkMobile(String m) { if (!m.matches("1\\d{10}")) throw new Err(422, "请输入正确的手机号"); }

    static void checkPassword(String p) {
        if (p.length() < 6 || p.length() > 18) throw new Err(422, "密码长度为6-18位");
    }

    static JSONObject issueCode(String mobile) {
        // Always four digits: 42 becomes "0042".
        String c = String.format("%04d", rnd.nextInt(10000));
        codes.put(mobile, c);
        lastCodes.put(mobile, c);
        System.out.println("[apistub] captcha for " + mobile + ": " + c);
        return o();
    }

    /** Takes a code issued for the phone (or already checked by users/check_captcha); each code works once. */
    static boolean useCode(String mobile, String code) {
        if (code.isEmpty()) return false;
        if (code.equals(codes.get(mobile))) { codes.remove(mobile); return true; }
        if (code.equals(verified.get(mobile))) { verified.remove(mobile); return true; }
        return false;
    }

    // ---------------------------------------------------------------- lecturers and feeds

    static boolean follows(int uid, int lecturer) { return uid != 0 && follows.get(uid).contains(lecturer); }

    /** A paid product of the lecturer whose service time is not over. */
    static long vipUntil(int uid, int lecturer) {
        long until = 0;
        for (JSONObject ord : orders) {
            JSONObject p = products.get(ord.optInt("live_product_id"));
            if (ord.optInt("user_id") != uid || !ord.optBoolean("paid") || p == null || p.optInt("lecturer_id") != lecturer) continue;
            try {
                // A paid order grants days × amount days from paid_at, with amount defaulting to
                // 1; overlapping orders take the latest end and are not added together. For
                // example, 2 units of a 30-day product run 60 days from payment. The result is 0
                // when no order matches.
                until = Math.max(until, sdf.parse(ord.optString("paid_at")).getTime() + p.optLong("days") * ord.optInt("amount", 1) * 86400000L);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        return until;
    }

    static boolean vip(int uid, int lecturer) { return uid != 0 && vipUntil(uid, lecturer) > System.currentTimeMillis(); }

    static boolean charges(int lecturer) {
        for (JSONObject p : products.values()) if (p.optInt("lecturer_id") == lecturer) return true;
        return false;
    }

    static List<JSONObject> feedsOf(int lecturer) { return filter(feeds.values(), f -> f.optInt("lecturer_id") == lecturer); }

    static JSONObject lecJson(JSONObject l, int uid) {
        int id = l.optInt("id"), fans = l.optInt("fans"), today = 0;
        // The seeded fan count is added to the number of users who follow now.
        for (List<Integer> f : follows.values()) if (f.contains(id)) fans++;
        // "today" means the last 24 hours, not the calendar day.
        String dayAgo = sdf.format(new Date(System.currentTimeMillis() - 86400000L)), last = "";
        boolean locked = false;
        for (JSONObject f : feedsOf(id)) {
            String at = f.optString("published_at");
            if (at.compareTo(dayAgo) > 0) today++;
            if (at.compareTo(last) > 0) last = at;
            locked |= f.optBoolean("has_lock");
        }
        return o("id", id, "name", l.optString("name"), "full_avatar_url", l.optString("avatar"), "title", l.optString("title"),
                "intro", l.optString("intro"), "flag", l.optInt("flag"), "fans_count", fans, "day_talk_count", today,
                "is_follow", follows(uid, id), "is_talkable", l.optBoolean("is_talkable"), "has_lock", locked,
                "can_read", !locked || vip(uid, id), "last_feed_at", last);
    }

    static boolean canRead(JSONObject f, int uid) { return !f.optBoolean("has_lock") || vip(uid, f.optInt("lecturer_id")); }

    static JSONObject feedJson(JSONObject f, int uid) {
        JSONObject l = lecturers.get(f.optInt("lecturer_id"));
        int id = f.optInt("id");
        return o("id", id, "lecturer_id", l.optInt("id"), "lecturer_name", l.optString("name"), "lecturer_avatar_url", l.optString("avatar"),
                "lecturer_level", l.optInt("flag"), "summary", f.optString("summary"), "published_at", f.optString("published_at"),
                "like_count", f.optInt("like_count") + likers(id).size(), "has_img", f.optBoolean("has_img"),
                "has_lock", f.optBoolean("has_lock"), "can_read", canRead(f, uid), "is_liked", likers(id).contains(uid),
                "is_talkable", l.optBoolean("is_talkable"));
    }

    /** Page one: the pinned feeds (when pins) then the newest; later pages: feeds older than published_at. */
    static JSONObject feedPage(Req r, int uid, Predicate<JSONObject> keep, boolean pins) {
        String at = r.s("published_at");
        int per = per(r, "per", 10), top = 0, n = 0;
        List<JSONObject> all = newestFirst(filter(feeds.values(), keep), "published_at");
        JSONArray out = new JSONArray();
        // On page one the pinned feeds come first and do not count against per. On later pages
        // they are skipped, because the pins branch below excludes them.
        if (pins && at.isEmpty()) for (JSONObject f : all) if (f.optBoolean("top")) { out.put(feedJson(f, uid)); top++; }
        for (JSONObject f : all) {
            if (pins && f.optBoolean("top") || !at.isEmpty() && f.optString("published_at").compareTo(at) >= 0) continue;
            // The post-increment lets exactly per feeds through: with per 10, n runs 0 to 9 and
            // the 11th match breaks.
            if (n++ == per) break;
            out.put(feedJson(f, uid));
        }
        return o("ontop_count", top, "lecturer_feeds", out);
    }

    /** Feeds newer than published_at (what the polling services ask for). */
    static JSONArray newer(Req r, int uid, Predicate<JSONObject> keep) {
        String at = r.s("published_at");
        JSONArray out = new JSONArray();
        // With no cursor the array stays empty, so a poll that sends no time gets nothing back.
        if (!at.isEmpty()) for (JSONObject f : newestFirst(filter(feeds.values(), keep), "published_at"))
            if (f.optString("published_at").compareTo(at) > 0) out.put(feedJson(f, uid));
        return out;
    }

    static Predicate<JSONObject> followed(int uid, boolean charged) {
        return f -> follows(uid, f.optInt("lecturer_id")) && (!charged || vip(uid, f.optInt("lecturer_id")));
    }

    /** Lecturers in the given order that come after the one named by lecturer_id (the paging cursor). */
    static JSONObject lecPage(Req r, int uid, List<Integer> ids) {
        // A cursor that is not in the list gives indexOf -1, so paging restarts at 0.
        int after = r.i("lecturer_id"), per = per(r, "per", 10), from = after > 0 ? ids.indexOf(after) + 1 : 0;
        JSONArray out = new JSONArray();
        for (int i = from; i < ids.size() && out.length() < per; i++) out.put(lecJson(lecturers.get(ids.get(i)), uid));
        return o("lecturers", out);
    }

    static JSONObject follow(JSONObject u, int lecturer, boolean on) throws Exception {
        int uid = u.optInt("id");
        lec(lecturer);
        List<Integer> l = follows.get(uid);
        if (on && !l.contains(lecturer)) {
            int i = 0;
            while (i < l.size() && pinned.get(uid).contains(l.get(i))) i++;
            l.add(i, lecturer);
            award(u, "follow");
        } else if (!on) {
            if (!l.remove((Integer) lecturer)) throw new Err(422, "您还未关注该高手");
            pinned.get(uid).remove(lecturer);
        }
        return o("is_follow", on, "fans_count", lecJson(lecturers.get(lecturer), uid).optInt("fans_count"));
    }

    // ---------------------------------------------------------------- points, orders, messages

    static JSONObject rule(String action) {
        for (JSONObject c : list(seed.optJSONArray("credit_rules"))) if (c.optString("action").equals(action)) return c;
        return null;
    }

    static int credit(JSONObject u) { return u.optInt("credit"); }

    static void log(JSONObject u, int amount, String name, String action) throws Exception {
        u.put("credit", credit(u) + amount);
        creditLog.add(o("user_id", u.optInt("id"), "credit", (amount > 0 ? "+" : "") + amount, "name", name, "action", action, "date", stamp()));
    }

    /** Points for an action, up to the rule's daily limit; returns the points given. */
    static int award(JSONObject u, String action) throws Exception {
        JSONObject rule = rule(action);
        if (rule == null) return 0;
        // The daily limit counts by calendar date (the first 10 characters); a rule with no
        // daily_limit is unlimited.
        String today = sdf.format(new Date()).substring(0, 10);
        int done = 0;
        for (JSONObject c : creditLog)
            if (c.optInt("user_id") == u.optInt("id") && action.equals(c.optString("action")) && c.optString("date").startsWith(today)) done++;
        if (done >= rule.optInt("daily_limit", Integer.MAX_VALUE)) return 0;
        log(u, rule.optInt("credit"), rule.optString("name"), action);
        return rule.optInt("credit");
    }

    static JSONObject giftJson(JSONObject g, JSONObject u) {
        int cost = g.optInt("point");
        return o("id", g.optInt("id"), "name", g.optString("name"), "price", g.optString("price"), "img", g.optString("img"),
                "success_img", g.optString("success_img"), "type_id", g.optInt("type_id"), "max_num", g.optInt("max_num"),
                "usable_virtual_prize_num", g.optInt("type_id") == 0 && u != null && cost > 0 ? credit(u) / cost : 0);
    }

    /** Records an unpaid order and answers with what the chosen payment service needs to start paying. */
    static JSONObject order(JSONObject u, String kind, String title, int amount, int price, int payWay, JSONObject extra) throws Exception {
        if (payWay != 1 && payWay != 2) throw new Err(422, "请选择支付方式");
        int id = ++nextId;
        // num is "SY", then the 14 digits of the stamp, then the id.
        String at = stamp(), num = "SY" + at.replaceAll("\\D", "") + id;
        JSONObject ord = o("id", id, "user_id", u.optInt("id"), "kind", kind, "title", title, "amount", amount,
                "total_price", price, "pay_way", payWay, "paid", false, "num", num, "created_at", at);
        for (java.util.Iterator<String> k = extra.keys(); k.hasNext(); ) { String key = k.next(); ord.put(key, extra.opt(key)); }
        orders.add(ord);
        // pay_way 2 answers with a sign string; pay_way 1 answers with WeChat-style fields built
        // from seed.wechat_pay.
        if (payWay == 2)
            return o("order_id", id, "sign_string", "out_trade_no=\"" + num + "\"&subject=\"" + title + "\"&total_fee=\"" + price + "\"");
        JSONObject wx = seed.optJSONObject("wechat_pay");
        return o("order_id", id, "result", o("appid", wx.optString("appid"), "partnerid", wx.optString("partnerid"),
                "prepayid", "wx" + num, "noncestr", Long.toHexString(rnd.nextLong()), "timestamp", String.valueOf(System.currentTimeMillis() / 1000),
                "package", "Sign=WXPay", "sign", Integer.toHexString((num + price).hashCode())));
    }

    static List<JSONObject> myOrders(int uid, boolean paidProducts) {
        return filter(orders, ord -> ord.optInt("user_id") == uid && (!paidProducts || ord.optBoolean("paid") && "product".equals(ord.optString("kind"))));
    }

    static JSONObject service() { return seed.optJSONObject("service"); }

    static JSONObject msgJson(JSONObject m, JSONObject u) {
        int lecturer = m.optInt("lecturer_id");
        String avatar = lecturer == 0 ? service().optString("avatar") : lecturers.get(lecturer).optString("avatar");
        return o("id", m.optInt("id"), "content", m.optString("content"), "lecturer_avatar", avatar, "lecturer_id", String.valueOf(lecturer),
                "mtype", !m.optBoolean("from_user"), "user_avatar", u.optString("avatar"), "user_id", String.valueOf(u.optInt("id")),
                "created_at", m.optString("created_at"));
    }

    static List<JSONObject> talk(int uid, int lecturer) {
        return newestFirst(filter(messages, m -> m.optInt("user_id") == uid && m.optInt("lecturer_id") == lecturer), "created_at");
    }

    static int unread(int uid, int lecturer) {
        int n = 0;
        for (JSONObject m : talk(uid, lecturer)) if (!m.optBoolean("from_user") && !m.optBoolean("read")) n++;
        return n;
    }

    /** One page of a conversation, newest first, older than created_at; reading marks the other side's messages read. */
    static JSONArray talkPage(Req r, JSONObject u, int lecturer, boolean newer) throws Exception {
        String at = r.s("created_at");
        JSONArray out = new JSONArray();
        for (JSONObject m : talk(u.optInt("id"), lecturer)) {
            // With an empty cursor c is -1: an older-page read returns the newest messages, while
            // a newer read returns none.
            int c = at.isEmpty() ? -1 : m.optString("created_at").compareTo(at);
            // Only the messages returned are marked read; once per is reached the rest are
            // skipped, not marked.
            if (newer ? c <= 0 : c >= 0 || out.length() == per(r, "per", 10)) continue;
            m.put("read", true);
            out.put(msgJson(m, u));
        }
        return out;
    }

    static JSONObject send(Req r, JSONObject u, int lecturer) {
        if (r.s("content").isEmpty()) throw new Err(422, "请输入留言内容");
        JSONObject m = o("id", ++nextId, "user_id", u.optInt("id"), "lecturer_id", lecturer, "from_user", true,
                "content", r.s("content"), "created_at", stamp());
        messages.add(m);
        return msgJson(m, u);
    }

    // ---------------------------------------------------------------- routes

    static void on(String key, H h) { routes.put(key, h); }

    static void routes() {
        // (1) start: tourist token, ad, login/logout, home feeds, banners, version
        on("POST tourists", r -> o("token", newToken(0)));
        on("GET tourists/event_url_v2", r -> { who(r); return seed.optJSONObject("ad"); });
        on("GET users", r -> {
            who(r);
            for (JSONObject u : users.values())
                if ((u.optString("mobile").equals(r.s("logname")) || u.optString("nickname").equals(r.s("logname")))
                        && u.optString("password").equals(r.p.get("password"))) return login(u);
            throw new Err(422, "用户名或密码错误");
        });
        on("POST users/logout", r -> { me(r); tokens.remove(r.s("token")); return o(); });
        on("GET lecturer_feeds/welcome", r -> feedPage(r, who(r), f -> true, true));
        on("GET lecturer_feeds/welcome_new", r -> {
            JSONArray a = newer(r, who(r), f -> !f.optBoolean("top"));
            return o("lecturer_feeds_count", a.length(), "lecturer_feeds", a);
        });
        on("GET tourists/banners", r -> {
            who(r);
            return o("banners", new JSONArray(filter(list(seed.optJSONArray("banners")), b -> r.s("banner_type").isEmpty()
                    || r.s("banner_type").equals(b.optString("banner_type")))));
        });
        on("GET tourists/index_float_banners", r -> { who(r); return o("banner", seed.optJSONArray("float_banners")); });
        on("GET tourists/andriod_version", r -> { who(r); return seed.optJSONObject("version"); });
        on("GET download/*", r -> new Object[]{"application/vnd.android.package-archive",
                seed.optString("package_text").getBytes(StandardCharsets.UTF_8)});
        on("GET img/*", r -> new Object[]{"image/png", image(r.path)});

        // (2) account
        on("POST users/captcha", r -> { who(r); checkMobile(r.s("mobile")); return issueCode(r.s("mobile")); });
        on("POST users/captcha_for_new", r -> {
            who(r);
            checkMobile(r.s("mobile"));
            if (userByMobile(r.s("mobile")) != null) throw new Err(431, "该手机号已注册");
            return issueCode(r.s("mobile"));
        });
        on("POST users/captcha_for_old", r -> {
            who(r);
            checkMobile(r.s("mobile"));
            if (userByMobile(r.s("mobile")) == null) throw new Err(431, "该手机号尚未注册");
            return issueCode(r.s("mobile"));
        });
        on("GET users/check_captcha", r -> {
            who(r);
            String m = r.s("mobile");
            if (r.s("captcha").isEmpty() || !r.s("captcha").equals(codes.get(m))) throw new Err(431, "验证码错误");
            // Moves the code into verified, where POST users, change_mobile or find_password can
            // use it once.
            verified.put(m, codes.remove(m));
            return o();
        });
        on("GET lecturers/from_invite_code", r -> {
            who(r);
            for (JSONObject l : lecturers.values())
                if (l.optString("invite_code").equalsIgnoreCase(r.s("invite_code"))) return o("id", l.optInt("id"), "name", l.optString("name"));
            throw new Err(404, "未找到对应高手");
        });
        on("GET users/check_nickname", r -> {
            who(r);
            checkNickname(r.s("nickname"), 0);
            return o();
        });
        on("POST users", r -> {
            who(r);
            String m = r.s("mobile");
            checkMobile(m);
            if (userByMobile(m) != null) throw new Err(422, "该手机号已注册");
            checkPassword(r.s("password"));
            checkNickname(r.s("nickname"), 0);
            if (!useCode(m, r.s("captcha"))) throw new Err(422, "验证码错误");
            int id = ++nextId;
            JSONObject u = o("id", id, "mobile", m, "password", r.s("password"), "nickname", r.s("nickname"), "avatar", "",
                    "gender", "", "birthday", "", "province", "", "city", "", "credit", 0, "channel", r.s("channel"));
            users.put(id, u);
            follows.put(id, new ArrayList<>());
            pinned.put(id, new HashSet<>());
            collections.put(id, new ArrayList<>());
            award(u, "register");
            for (JSONObject l : lecturers.values())
                if (!r.s("invite_code").isEmpty() && l.optString("invite_code").equalsIgnoreCase(r.s("invite_code"))) follow(u, l.optInt("id"), true);
            return login(u);
        });
        H wechat = r -> { throw new Err(422, "暂不支持微信登录，请使用手机号"); };
        for (String k : new String[]{"GET users/wechat", "POST users/wechat", "POST users/mobile_bind_wechat", "POST users/bind_wechat",
                "POST users/captcha_for_wechat_bind"}) on(k, wechat);
        on("PUT users/find_password", r -> {
            who(r);
            JSONObject u = userByMobile(r.s("mobile"));
            if (u == null) throw new Err(422, "该手机号尚未注册");
            if (verified.remove(r.s("mobile")) == null) throw new Err(422, "请先验证手机号");
            checkPassword(r.s("password"));
            u.put("password", r.s("password"));
            return o("success", "true");
        });
        on("PUT users/change_password", r -> {
            JSONObject u = me(r);
            if (!u.optString("password").equals(r.p.get("old_password"))) throw new Err(422, "原密码错误");
            checkPassword(r.s("password"));
            u.put("password", r.s("password"));
            return o();
        });
        on("GET users/check_password", r -> {
            if (!me(r).optString("password").equals(r.p.get("password"))) throw new Err(431, "密码错误");
            return o();
        });
        on("PUT users/change_mobile", r -> {
            JSONObject u = me(r);
            String m = r.s("mobile");
            checkMobile(m);
            if (userByMobile(m) != null) throw new Err(422, "该手机号已注册");
            if (!useCode(m, r.s("captcha"))) throw new Err(422, "验证码错误");
            u.put("mobile", m);
            return userJson(u);
        });
        on("POST users/app_user_msg", r -> profile(me(r)));
        on("POST users/edit_app_user", r -> {
            JSONObject u = me(r);
            for (String k : new String[]{"gender", "birthday", "province", "city"}) if (r.p.containsKey(k)) u.put(k, r.s(k));
            return profile(u);
        });
        on("POST users/update_avatar", r -> {
            JSONObject u = me(r);
            if (r.file == null || r.file.length == 0) throw new Err(422, "请选择图片");
            String name = "avatars/" + u.optInt("id") + "_" + (++nextId) + ".jpg";
            files.put(name, r.file);
            u.put("avatar", base + name);
            return o("full_avatar_url", base + name);
        });
        on("GET avatars/*", r -> {
            byte[] b = files.get(r.path);
            if (b == null) throw new Err(404, "没有这个文件");
            return new Object[]{"image/jpeg", b};
        });

        // (3) lecturers: follow, lists, feeds, detail, likes, search
        on("POST lecturers/follow", r -> follow(me(r), r.i("lecturer_id"), true));
        on("POST lecturers/unfollow", r -> follow(me(r), r.i("lecturer_id"), false));
        on("POST lecturers/follow_lecturer_to_top", r -> {
            int uid = me(r).optInt("id"), id = r.i("lecturer_id");
            if (!follows.get(uid).remove((Integer) id)) throw new Err(422, "您还未关注该高手");
            // Pinning moves the lecturer to the front and marks it so later follows are inserted
            // after it.
            follows.get(uid).add(0, id);
            pinned.get(uid).add(id);
            return o();
        });
        on("GET lecturers/follow_v21", r -> { int uid = me(r).optInt("id"); return lecPage(r, uid, follows.get(uid)); });
        on("GET lecturers/unfollow", r -> {
            int uid = who(r);
            return lecPage(r, uid, filter(new ArrayList<>(lecturers.keySet()), id -> !follows(uid, id)));
        });
        on("GET lecturers/feeds_v2_1", r -> {
            int uid = who(r), id = r.i("lecturer_id");
            JSONObject l = lec(id), page = feedPage(r, uid, f -> f.optInt("lecturer_id") == id, true);
            return page.put("lecturer", lecJson(l, uid)).put("lecturer_message", uid == 0 ? 0 : unread(uid, id))
                    .put("service_message", uid == 0 ? 0 : unread(uid, 0)).put("share_image", l.optString("avatar"))
                    .put("share_title", l.optString("name") + "的直播间").put("share_description", l.optString("intro"))
                    .put("address", seed.optString("share_url") + "lecturers/" + id);
        });
        on("GET lecturers/feeds_new_v2_1", r -> {
            int id = r.i("lecturer_id");
            JSONArray a = newer(r, who(r), f -> f.optInt("lecturer_id") == id && !f.optBoolean("top"));
            return o("lecturer_feeds_count", a.length(), "lecturer_feeds", a);
        });
        on("GET lecturers/menu", r -> {
            who(r);
            JSONArray m = new JSONArray().put(o("name", "提问", "action", "leave_message")).put(o("name", "客服", "action", "customer_service"))
                    .put(o("name", "分享", "action", "share"));
            if (charges(lec(r.i("lecturer_id")).optInt("id"))) m.put(o("name", "订阅", "action", "buy"));
            return o("menu", m);
        });
        on("GET lecturer_feeds/show_v3", r -> {
            int uid = who(r);
            JSONObject f = feed(r.i("lecturer_feed_id")), l = lecturers.get(f.optInt("lecturer_id")), j = feedJson(f, uid);
            boolean read = canRead(f, uid);
            j.put("content", read ? f.optString("content") : seed.optString("locked_content")).put("signature", l.optString("signature"));
            JSONObject prev = o("id", 0, "published_at", ""), next = o("id", 0, "published_at", "");
            for (JSONObject g : feedsOf(l.optInt("id"))) {
                String at = g.optString("published_at"), mine = f.optString("published_at");
                if (at.compareTo(mine) < 0 && at.compareTo(prev.optString("published_at")) > 0) prev = o("id", g.optInt("id"), "published_at", at);
                if (at.compareTo(mine) > 0 && (next.optInt("id") == 0 || at.compareTo(next.optString("published_at")) < 0))
                    next = o("id", g.optInt("id"), "published_at", at);
            }
            JSONArray names = new JSONArray();
            for (int u : likers(f.optInt("id"))) names.put(users.get(u).optString("nickname"));
            return o("lecturer", lecJson(l, uid), "lecturer_feed", j, "lecturer_message", uid == 0 ? 0 : unread(uid, l.optInt("id")),
                    "service_message", uid == 0 ? 0 : unread(uid, 0), "is_collection", uid != 0 && collections.get(uid).contains(f.optInt("id")),
                    "address", seed.optString("share_url") + "feeds/" + f.optInt("id"), "prompt", seed.optString("prompt"),
                    "next_feed", next, "previous_feed", prev, "share_image", l.optString("avatar"), "share_title", l.optString("name"),
                    "share_description", f.optString("summary"), "like_users", names);
        });
        on("GET lecturer_feeds/new_menu", r -> {
            int uid = who(r);
            JSONObject f = feed(r.i("lecturer_feed_id"));
            JSONArray m = new JSONArray().put(o("name", "提问", "action", "leave_message")).put(o("name", "客服", "action", "customer_service"))
                    .put(o("name", "送礼", "action", "gift")).put(o("name", "分享", "action", "share"));
            if (charges(f.optInt("lecturer_id"))) m.put(o("name", "订阅", "action", "buy"));
            JSONArray g = new JSONArray();
            for (JSONObject gift : gifts.values()) g.put(giftJson(gift, users.get(uid)));
            return o("menu", m, "gifts", g);
        });
        on("POST lecturer_feeds/like_lecturer_feed", r -> {
            JSONObject u = me(r), f = feed(r.i("lecturer_feed_id"));
            if (!likers(f.optInt("id")).add(u.optInt("id"))) throw new Err(422, "您已经赞过了");
            award(u, "like");
            return o("like_count", feedJson(f, u.optInt("id")).optInt("like_count"), "is_liked", true);
        });
        on("GET lecturers/search", r -> {
            who(r);
            String name = r.s("name");
            if (name.isEmpty()) throw new Err(422, "请输入要搜索的高手");
            JSONArray out = new JSONArray();
            for (JSONObject l : lecturers.values())
                if (l.optString("name").contains(name))
                    out.put(o("id", l.optInt("id"), "name", l.optString("name"), "full_avatar_url", l.optString("avatar"), "flag", l.optInt("flag")));
            return o("lecturers", out);
        });
        on("GET lecturers/hot_search", r -> { who(r); return o("hot_names", seed.optJSONArray("hot_names")); });
        on("POST lecturer_feeds/follow_lecturer", r -> {
            int uid = me(r).optInt("id");
            return feedPage(r, uid, followed(uid, "true".equals(r.s("is_charge"))), false);
        });
        on("GET lecturer_feeds/follow_lecturer_new", r -> {
            int uid = me(r).optInt("id");
            JSONArray a = newer(r, uid, followed(uid, "true".equals(r.s("is_charge"))));
            return o("lecturer_feeds_count", a.length(), "lecturer_feeds", o("lecturer_feeds", a));
        });

        // (4) points, products, orders, gifts, collections, premium services
        on("POST users/my_credit", r -> o("user_credit", credit(me(r)), "rule_link", seed.optString("rule_link"),
                "credits", seed.optJSONArray("credit_rules"), "banners", seed.optJSONArray("credit_banners")));
        on("POST users/credit_details", r -> {
            // Pages start at 1, and 0 or missing means page 1: with per 15, page 2 covers entries
            // 15 to 29.
            int uid = me(r).optInt("id"), per = per(r, "per_page", 15), page = Math.max(1, r.i("page"));
            List<JSONObject> l = newestFirst(filter(creditLog, c -> c.optInt("user_id") == uid), "date");
            JSONArray out = new JSONArray();
            for (int i = (page - 1) * per; i < Math.min(l.size(), page * per); i++)
                out.put(o("credit", l.get(i).optString("credit"), "name", l.get(i).optString("name"), "date", l.get(i).optString("date")));
            return o("credit_details", out);
        });
        on("POST users/get_credit", r -> {
            JSONObject u = me(r);
            int got = "1".equals(r.s("type")) ? award(u, "share") : 0;
            return o("credit", got, "user_credit", credit(u));
        });
        on("POST orders/virtual_gift", r -> {
            JSONObject u = me(r), g = gifts.get(r.i("gift_id"));
            lec(r.i("lecturer_id"));
            int n = r.i("amount");
            if (g == null || g.optInt("type_id") != 0) throw new Err(404, "没有这个礼物");
            if (n < 1 || n > g.optInt("max_num")) throw new Err(422, "礼物数量不对");
            if (credit(u) < n * g.optInt("point")) throw new Err(422, "积分不足");
            log(u, -n * g.optInt("point"), "送礼物：" + g.optString("name") + "×" + n, "gift");
            return giftJson(g, u).put("user_credit", credit(u));
        });
        on("GET orders/lecturer_live_product_v2_1", r -> {
            who(r);
            int id = lec(r.i("lecturer_id")).optInt("id");
            JSONArray out = new JSONArray();
            for (JSONObject p : products.values())
                if (p.optInt("lecturer_id") == id)
                    {
                    JSONObject ip = p.optJSONObject("invest_product"), j = o();
                    for (String k : new String[]{"id", "name", "info", "provider", "price", "invester_name", "title", "number"}) j.put(k, ip.opt(k));
                    out.put(o("id", p.optInt("id"), "point", p.optInt("point"), "quantity", p.optInt("quantity"), "invest_product", j));
                }
            return o("products", out);
        });
        on("GET orders/live_product_desc", r -> {
            who(r);
            JSONObject p = products.get(r.i("live_product_id"));
            if (p == null) throw new Err(404, "没有这个产品");
            return o("live_product_desc", p.optString("desc"));
        });
        on("GET orders/buy_now", r -> {
            JSONObject u = me(r);
            lec(r.i("lecturer_id"));
            String level = u.optString("evaluation");
            return o("is_evaluation", !level.isEmpty(), "is_show", "保守型".equals(level),
                    "content", "您的风险承受能力评估结果为" + level + "，该产品风险等级高于您的承受能力，请谨慎购买。",
                    "url", seed.optString("evaluation_url") + "?token=" + r.s("token"));
        });
        // the risk questionnaire page that EvaluationActivity shows; submitting it records the level, then leaves by tnb::EvaluationDone
        on("GET app/evaluation", r -> {
            me(r);
            StringBuilder h = new StringBuilder("<html><body><h3>风险承受能力测评</h3><form method=\"post\"><input type=\"hidden\" name=\"token\" value=\"" + r.s("token") + "\">");
            List<JSONObject> qs = list(seed.optJSONArray("evaluation_questions"));
            for (int i = 0; i < qs.size(); i++) {
                h.append("<p>").append(qs.get(i).optString("q")).append("</p>");
                JSONArray opts = qs.get(i).optJSONArray("options");
                for (int v = 0; v < opts.length(); v++) h.append("<label><input type=\"radio\" name=\"q" + i + "\" value=\"" + (v + 1) + "\">" + opts.optString(v) + "</label><br>");
            }
            return new Object[]{"text/html; charset=utf-8", h.append("<button>提交</button></form></body></html>").toString().getBytes(StandardCharsets.UTF_8)};
        });
        on("POST app/evaluation", r -> {
            JSONObject u = me(r);
            int n = seed.optJSONArray("evaluation_questions").length(), score = 0;
            for (int i = 0; i < n; i++) {
                if (r.i("q" + i) < 1 || r.i("q" + i) > 3) throw new Err(422, "请回答全部问题");
                score += r.i("q" + i);
            }
            // Each answer is 1 to 3. With n = 5 questions, a score of 5–6 gives 保守型, 7–11 gives
            // 稳健型 and 12–15 gives 积极型.
            u.put("evaluation", score <= n + 1 ? "保守型" : score <= 2 * n + 1 ? "稳健型" : "积极型");
            return new Object[]{"text/html; charset=utf-8", "<html><body><script>location.href='tnb::EvaluationDone';</script></body></html>".getBytes(StandardCharsets.UTF_8)};
        });
        on("POST orders/pay_order", r -> {
            JSONObject u = me(r), p = products.get(r.i("live_product_id"));
            if (p == null) throw new Err(404, "没有这个产品");
            int n = r.i("amount");
            if (n < 1 || n > p.optInt("quantity")) throw new Err(422, "最多购买" + p.optInt("quantity") + "份该产品");
            JSONObject ip = p.optJSONObject("invest_product");
            return order(u, "product", ip.optString("name"), n, n * p.optInt("point"), r.i("pay_way"),
                    o("live_product_id", p.optInt("id"), "invest_product_id", ip.optInt("id"), "total_point", n * p.optInt("point")));
        });
        on("POST orders/pay_gift_order", r -> {
            JSONObject u = me(r), g = gifts.get(r.i("gift_id"));
            int l = lec(r.i("lecturer_id")).optInt("id"), n = r.i("amount");
            if (g == null || g.optInt("type_id") != 1) throw new Err(404, "没有这个礼物");
            if (n < 1 || n > g.optInt("max_num")) throw new Err(422, "礼物数量不对");
            // The price is truncated to an int, so "9.9" is charged as 9 per unit.
            return order(u, "gift", "礼物：" + g.optString("name"), n, n * (int) Double.parseDouble(g.optString("price")), r.i("pay_way"),
                    o("gift_id", g.optInt("id"), "lecturer_id", l));
        });
        on("POST orders/pay_guess_order", r -> {
            JSONObject u = me(r);
            double price;
            try { price = Double.parseDouble(r.s("price")); } catch (NumberFormatException e) { throw new Err(422, "金额不对"); }
            if (price <= 0) throw new Err(422, "金额不对");
            // Rounds up, so "0.5" becomes 1.
            return order(u, "guess", "猜股票答案", 1, (int) Math.ceil(price), r.i("pay_way"), o());
        });
        on("GET orders/my_order", r -> {
            int uid = me(r).optInt("id"), before = r.i("order_id");
            JSONArray out = new JSONArray();
            for (JSONObject ord : newestFirst(myOrders(uid, false), "created_at")) {
                // The cursor compares order ids while the sort is by created_at; it keeps only
                // orders whose id is below order_id.
                if (before > 0 && ord.optInt("id") >= before || out.length() == per(r, "per", 10)) continue;
                out.put(o("id", ord.optInt("id"), "invest_product_name", ord.optString("title"), "count", ord.optInt("amount"),
                        "created_at", ord.optString("created_at"), "total_point", ord.optInt("total_point"), "total_price", ord.optInt("total_price"),
                        "status", ord.optBoolean("paid") ? "已支付" : "待支付", "point_order_id", ord.optInt("id"),
                        "invest_product_id", ord.optInt("invest_product_id"), "num", ord.optString("num")));
            }
            return o("orders", out);
        });
        on("GET orders/my_lecturer_list", r -> {
            int uid = me(r).optInt("id");
            List<Integer> ids = new ArrayList<>();
            for (JSONObject ord : newestFirst(myOrders(uid, true), "created_at")) {
                int l = products.get(ord.optInt("live_product_id")).optInt("lecturer_id");
                if (!ids.contains(l)) ids.add(l);
            }
            int after = r.i("last_id");
            JSONArray out = new JSONArray();
            for (int i = after > 0 ? ids.indexOf(after) + 1 : 0; i < ids.size() && out.length() < per(r, "per", 10); i++) {
                JSONObject l = lecturers.get(ids.get(i));
                long left = vipUntil(uid, l.optInt("id")) - System.currentTimeMillis();
                out.put(o("id", l.optInt("id"), "name", l.optString("name"), "full_avatar_url", l.optString("avatar"),
                        "rest_time", left > 0 ? (left / 86400000L + 1) + "天" : ""));
            }
            return o("lecturers", out);
        });
        on("GET orders/my_invest_product", r -> {
            int uid = me(r).optInt("id");
            List<JSONObject> mine = new ArrayList<>();
            for (JSONObject ord : newestFirst(myOrders(uid, true), "created_at")) {
                JSONObject ip = products.get(ord.optInt("live_product_id")).optJSONObject("invest_product");
                if (filter(mine, j -> j.optInt("id") == ip.optInt("id")).isEmpty()) mine.add(ip);
            }
            int after = r.i("order_id"), from = 0;
            for (int i = 0; after > 0 && i < mine.size(); i++) if (mine.get(i).optInt("id") == after) from = i + 1;
            JSONArray out = new JSONArray();
            for (int i = from; i < mine.size() && out.length() < per(r, "per", 10); i++)
                out.put(o("id", mine.get(i).optInt("id"), "name", mine.get(i).optString("name"), "author", mine.get(i).optString("author"),
                        "created_at", ago(mine.get(i))));
            return o("products", out);
        });
        on("GET orders/product_show", r -> {
            int uid = me(r).optInt("id");
            for (JSONObject ord : myOrders(uid, true)) {
                JSONObject ip = products.get(ord.optInt("live_product_id")).optJSONObject("invest_product");
                if (ip.optInt("id") == r.i("id"))
                    return o("product", o("name", ip.optString("name"), "created_at", ago(ip), "author", ip.optString("author"), "content", ip.optString("content")));
            }
            throw new Err(422, "您尚未购买该产品");
        });
        on("GET orders/show_convert_list", r -> {
            int uid = me(r).optInt("id");
            for (JSONObject ord : myOrders(uid, false))
                if (ord.optInt("id") == r.i("point_order_id")) {
                    String end = ord.optString("paid_at");
                    JSONObject p = products.get(ord.optInt("live_product_id"));
                    if (p != null && !end.isEmpty()) end = sdf.format(new Date(sdf.parse(end).getTime() + p.optLong("days") * ord.optInt("amount") * 86400000L));
                    return o("order", o("name", ord.optString("title"), "unit", ord.optInt("amount") + "份", "total_point", ord.optInt("total_point"),
                            "created_at", ord.optString("created_at"), "start_at", ord.optString("paid_at"), "end_at", end));
                }
            throw new Err(404, "没有找到兑换记录");
        });
        on("GET orders/question_paper", r -> {
            JSONObject u = me(r);
            List<JSONObject> mine = newestFirst(filter(myOrders(u.optInt("id"), false), ord -> "product".equals(ord.optString("kind"))), "created_at");
            if (mine.isEmpty() || u.has("answer")) return o("is_show", false);
            JSONObject ip = products.get(mine.get(0).optInt("live_product_id")).optJSONObject("invest_product");
            return o("is_show", true, "user", u.optString("nickname"), "date", sdf.format(new Date()).substring(0, 10),
                    "number", ip.optString("number"), "invester", ip.optString("invester_name"));
        });
        on("POST orders/paper_answer", r -> {
            JSONObject u = me(r);
            if (r.s("answer").isEmpty()) throw new Err(422, "请完成问卷");
            u.put("answer", r.s("answer"));
            return o();
        });
        on("GET lecturer_feeds/lecturer_feed_collection_list", r -> {
            int uid = me(r).optInt("id"), per = per(r, "per_page", 15), page = Math.max(1, r.i("page"));
            List<Integer> l = collections.get(uid);
            JSONArray out = new JSONArray();
            for (int i = (page - 1) * per; i < Math.min(l.size(), page * per); i++) out.put(feedJson(feeds.get(l.get(i)), uid));
            return o("lecturer_feeds", out);
        });
        on("POST lecturer_feeds/lecturer_feed_collection", r -> {
            int uid = me(r).optInt("id"), id = feed(r.i("lecturer_feed_id")).optInt("id");
            if (!collections.get(uid).contains(id)) collections.get(uid).add(0, id);
            return o("is_collection", true);
        });
        on("POST lecturer_feeds/lecturer_feed_uncollection", r -> {
            int uid = me(r).optInt("id");
            if (!collections.get(uid).remove((Integer) r.i("lecturer_feed_id"))) throw new Err(422, "您还未收藏该直播");
            return o("is_collection", false);
        });

        // (5) messages, customer service, do-not-disturb, feedback, help, notices
        on("GET users/my_message", r -> {
            JSONObject u = me(r);
            int uid = u.optInt("id");
            Set<Integer> with = new HashSet<>();
            for (JSONObject m : messages) if (m.optInt("user_id") == uid) with.add(m.optInt("lecturer_id"));
            List<JSONObject> rows = new ArrayList<>();
            for (int l : with) {
                JSONObject last = talk(uid, l).get(0);
                // substring(2, 16) drops the century and the seconds, giving "yy-MM-dd HH:mm".
                rows.add(o("id", l, "name", l == 0 ? service().optString("name") : lecturers.get(l).optString("name"),
                        "img", l == 0 ? service().optString("avatar") : lecturers.get(l).optString("avatar"), "msg", last.optString("content"),
                        "time", last.optString("created_at").substring(2, 16), "sort", last.optString("created_at"),
                        "unread_no", unread(uid, l), "is_system", l == 0, "mtype", !last.optBoolean("from_user")));
            }
            return o("my_messages", new JSONArray(newestFirst(rows, "sort")));
        });
        on("DELETE users/delete_message", r -> {
            int uid = me(r).optInt("id"), l = r.i("id");
            // The service conversation (id 0) cannot be deleted; it answers 404.
            if (l == 0 || !messages.removeIf(m -> m.optInt("user_id") == uid && m.optInt("lecturer_id") == l)) throw new Err(404, "没有这条留言");
            return o();
        });
        on("GET lecturer_messages", r -> {
            JSONObject u = me(r), l = lec(r.i("lecturer_id"));
            return o("pub_messages", talkPage(r, u, l.optInt("id"), false), "is_follow", follows(u.optInt("id"), l.optInt("id")),
                    "is_talkable", l.optBoolean("is_talkable"));
        });
        on("POST lecturer_messages/send", r -> {
            JSONObject u = me(r), l = lec(r.i("lecturer_id"));
            if (!l.optBoolean("is_talkable")) throw new Err(422, "抱歉，此讲师还未开通留言功能");
            if (!follows(u.optInt("id"), l.optInt("id"))) throw new Err(422, "您还未关注该牛人！");
            return send(r, u, l.optInt("id"));
        });
        on("GET lecturer_messages/get_new", r -> {
            JSONObject u = me(r);
            return o("pub_messages", talkPage(r, u, lec(r.i("lecturer_id")).optInt("id"), true));
        });
        on("GET service_messages", r -> o("pub_messages", talkPage(r, me(r), 0, false)));
        on("POST service_messages/send", r -> send(r, me(r), 0));
        on("GET service_messages/get_new", r -> o("pub_messages", talkPage(r, me(r), 0, true)));
        on("GET users/bother_setting", r -> {
            JSONObject u = me(r);
            int uid = u.optInt("id");
            JSONArray out = new JSONArray();
            for (int id : follows.get(uid)) {
                JSONObject l = lecturers.get(id);
                out.put(o("lecturer_id", id, "lecturer_name", l.optString("name"), "lecturer_avatar", l.optString("avatar"),
                        "is_vip", vip(uid, id), "is_charge", charges(id), "bother", u.optJSONObject("bother") == null ? 0 : u.optJSONObject("bother").optInt("" + id)));
            }
            return o("all", u.optInt("bother_all"), "lecturers", out);
        });
        on("PUT users/change_lecturer_bother", r -> {
            JSONObject u = me(r);
            int id = lec(r.i("lecturer_id")).optInt("id"), b = r.i("bother");
            if (b < 0 || b > 2) throw new Err(422, "设置不对");
            if (b == 1 && !vip(u.optInt("id"), id)) throw new Err(422, "开通该高手的VIP服务后才能设置");
            if (u.optJSONObject("bother") == null) u.put("bother", o());
            u.optJSONObject("bother").put("" + id, b);
            return o("lecturer_id", id, "bother", b);
        });
        on("PUT users/change_user_bother", r -> {
            JSONObject u = me(r);
            if (r.i("bother") < 0 || r.i("bother") > 2) throw new Err(422, "设置不对");
            u.put("bother_all", r.i("bother"));
            return o("all", r.i("bother"));
        });
        on("POST users/feedbacks", r -> {
            JSONObject u = me(r);
            if (r.s("content").isEmpty()) throw new Err(422, "请您输入反馈意见");
            feedbacks.add(o("user_id", u.optInt("id"), "content", r.s("content"), "created_at", stamp()));
            return o();
        });
        on("POST tourists/help_list", r -> { who(r); return o("helps", seed.optJSONArray("helps")); });
        on("POST tourists/get_menu_notice", r -> {
            int uid = who(r);
            if (uid == 0) return o("follow_count", 0, "lecturer_message", 0, "service_message", 0);
            int lm = 0;
            for (int l : lecturers.keySet()) lm += unread(uid, l);
            // A throwaway Req lets newer() reuse follow_page_time as its published_at cursor.
            Req since = new Req();
            since.p.put("published_at", r.s("follow_page_time"));
            return o("follow_count", newer(since, uid, followed(uid, false)).length(),
                    "lecturer_message", lm, "service_message", unread(uid, 0));
        });
    }

    static void checkNickname(String n, int self) {
        if (n.isEmpty()) throw new Err(422, "请输入昵称");
        if (n.length() > 16) throw new Err(422, "昵称最多16个字");
        for (JSONObject u : users.values())
            if (u.optString("nickname").equals(n) && u.optInt("id") != self) throw new Err(422, "该昵称已被使用");
    }

    /** A plain placeholder picture: one solid colour per name. */
    static byte[] image(String name) throws Exception {
        byte[] b = files.get(name);
        if (b != null) return b;
        BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        // The hue comes from the low 16 bits of the name's hash, so the same name always gets the
        // same colour; the PNG is cached in files.
        Color c = Color.getHSBColor((name.hashCode() & 0xffff) / 65536f, 0.45f, 0.85f);
        for (int x = 0; x < 96; x++) for (int y = 0; y < 96; y++) img.setRGB(x, y, c.getRGB());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        files.put(name, out.toByteArray());
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- HTTP

    static void serve(HttpExchange ex) {
        int status = 200;
        byte[] out;
        String type = "application/json; charset=utf-8", path = "?";
        try {
            Req r = parse(ex);
            path = r.method + " " + r.path;
            H h = routes.get(path);
            if (h == null && r.path.contains("/")) h = routes.get(r.method + " " + r.path.substring(0, r.path.indexOf('/') + 1) + "*");
            if (h == null) throw new Err(404, "没有这个接口");
            Object res;
            synchronized (ApiServer.class) { res = h.h(r); }
            if (res instanceof Object[]) {
                type = (String) ((Object[]) res)[0];
                out = (byte[]) ((Object[]) res)[1];
            } else {
                out = res.toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (Err e) {
            status = e.status;
            out = o("error", e.getMessage()).toString().getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            out = o("error", "服务器错误").toString().getBytes(StandardCharsets.UTF_8);
        }
        System.out.println("[apistub] " + path + " -> " + status);
        try {
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(status, out.length);
            ex.getResponseBody().write(out);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ex.close();
        }
    }

    static Req parse(HttpExchange ex) throws Exception {
        Req r = new Req();
        r.method = ex.getRequestMethod().toUpperCase();
        String uri = ex.getRequestURI().toString(), query = "";
        int q = uri.indexOf('?');
        if (q >= 0) { query = uri.substring(q + 1); uri = uri.substring(0, q); }
        // "//img//x.png" becomes "img/x.png".
        r.path = decode(uri).trim().replaceAll("^/+", "").replaceAll("/+", "/");
        form(r, query);
        byte[] body = ex.getRequestBody().readAllBytes();
        // A missing header becomes "null", so such a body is read as a form or as JSON.
        String ctype = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (ctype.startsWith("multipart/")) {
            multipart(r, body, ctype.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"));
        } else {
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (text.startsWith("{")) {
                JSONObject j;
                try { j = new JSONObject(text); } catch (Exception e) { throw new Err(400, "请求格式错误"); }
                // Body fields are put after the query string's, so they win on a clash; nested
                // values arrive as their JSON text.
                for (java.util.Iterator<String> k = j.keys(); k.hasNext(); ) { String key = k.next(); r.p.put(key, j.optString(key)); }
            } else {
                form(r, text);
            }
        }
        return r;
    }

    static String decode(String s) {
        try { return URLDecoder.decode(s, "UTF-8"); } catch (Exception e) { return s; }
    }

    static void form(Req r, String s) {
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            int e = kv.indexOf('=');
            r.p.put(decode(e < 0 ? kv : kv.substring(0, e)), e < 0 ? "" : decode(kv.substring(e + 1)));
        }
    }

    static void multipart(Req r, byte[] body, String boundary) {
        // ISO-8859-1 maps each byte to one char, so splitting keeps file bytes intact; text fields
        // are decoded again as UTF-8 below.
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0) continue;
            String head = part.substring(0, h), content = part.substring(h + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            String name = head.replaceAll("(?s).*name=\"([^\"]*)\".*", "$1");
            // Only the last file part is kept.
            if (head.contains("filename=")) r.file = content.getBytes(StandardCharsets.ISO_8859_1);
            else r.p.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8).trim());
        }
    }
}
