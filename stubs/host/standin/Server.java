/*
 * Stand-in for the app's back end (the real server is not available): a small HTTP server on
 * localhost:18080 answering every OkGoUtils request (POST /<method name>, form-url-encoded, or
 * multipart for upFielToerver) with JSON {code, msg, info}, code 0 = ok. It keeps real state: an RSA
 * key pair, tokens and sessions, accounts, merchants, shops, devices bound to shops, an audio
 * catalogue served under /audio/, and visitor counts per device and hour. Seed data:
 * /standin/seed.json on the test class path; Moshi reads it and writes the replies.
 */
package standin;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import de.sciss.jump3r.lowlevel.LameEncoder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.crypto.Cipher;
import javax.sound.sampled.AudioFormat;

public class Server implements HttpHandler {
    public static final int PORT = 18080;
    public static final String BASE = "http://localhost:" + PORT + "/";
    private static final String PROP = "standin.server";
    private static final String[] SHOP_FIELDS = {"shopname", "province", "city", "area", "address", "contact", "phone"};
    private static final String[] MER_FIELDS = {"mername", "province", "city", "area", "address", "contact", "phone"};
    private static final Moshi MOSHI = new Moshi.Builder().build();
    private static final JsonAdapter<Object> JSON = MOSHI.adapter(Object.class).serializeNulls();

    private HttpServer http;
    private final SecureRandom random = new SecureRandom();
    private final KeyPair keys;
    private final String lastest;
    private final Map<String, String> sessions = new HashMap<>(); // token -> loginname ("" before login)
    private final Map<String, String> phones = new HashMap<>(); // imei -> loginname of that phone's last login
    private final Map<String, Map<String, String>> accounts = new LinkedHashMap<>();
    private final Map<String, Map<String, String>> merchants = new LinkedHashMap<>();
    private final Map<String, Map<String, String>> shops = new LinkedHashMap<>();
    private final Map<String, Map<String, String>> devices = new LinkedHashMap<>();
    private final Map<String, List<Map<String, String>>> audio = new LinkedHashMap<>();
    private final Map<String, byte[]> files = new HashMap<>(); // served under /audio/
    private final Map<String, TreeMap<LocalDateTime, int[]>> visits = new HashMap<>();
    private final Object regions;
    private int seq = 100;

    /** Starts the server with its seed state; one running before (from any class loader) is stopped first. */
    public static synchronized Server start() {
        Object old = System.getProperties().get(PROP);
        try {
            if (old != null) old.getClass().getMethod("stop").invoke(old);
            Server s = new Server();
            s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
            s.http.createContext("/", s);
            s.http.start();
            System.getProperties().put(PROP, s);
            return s;
        } catch (Exception e) {
            throw new IllegalStateException("stand-in server did not start", e);
        }
    }

    public synchronized void stop() {
        http.stop(0);
        System.getProperties().remove(PROP);
    }

    private Server() throws Exception {
        KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
        g.initialize(1024);
        keys = g.generateKeyPair();
        Seed seed;
        try (InputStream in = Server.class.getResourceAsStream("/standin/seed.json")) {
            seed = MOSHI.adapter(Seed.class).fromJson(new String(readAll(in), StandardCharsets.UTF_8));
        }
        lastest = seed.lastest;
        regions = seed.regions;
        for (Map<String, String> m : seed.merchants) {
            Map<String, String> mer = new LinkedHashMap<>(m);
            merchants.put(mer.get("merid"), mer);
            account(mer.get("loginname"), mer.get("password"), "merchant", mer.get("oprname")).put("merchant", mer.get("merid"));
        }
        for (Map<String, String> m : seed.shops) shops.put(m.get("shopid"), new LinkedHashMap<>(m));
        for (Map<String, String> m : seed.devices) {
            Map<String, String> d = device(m.get("dvccode"), "DR01");
            d.putAll(m);
            d.put("merid", shops.get(d.get("shopid")).get("merid"));
        }
        for (Map.Entry<String, List<String>> c : seed.audio.entrySet()) {
            List<Map<String, String>> list = new ArrayList<>();
            int i = 0;
            for (String name : c.getValue()) {
                Map<String, String> a = new LinkedHashMap<>();
                String cid = c.getKey() + String.format("%02d", ++i);
                a.put("cid", cid);
                a.put("catid", c.getKey());
                a.put("name", name + ".mp3");
                a.put("path", BASE + "audio/" + cid + ".mp3");
                list.add(a);
            }
            audio.put(c.getKey(), list);
        }
        LocalDate today = LocalDate.now();
        for (Map.Entry<String, Map<String, List<List<Integer>>>> v : seed.visits.entrySet()) {
            Map<String, List<List<Integer>>> d = v.getValue();
            if (d.containsKey("hours")) {
                for (List<Integer> h : d.get("hours")) count(v.getKey(), today.atTime(h.get(0), 0), h.get(1), h.get(2));
            }
            if (d.containsKey("days")) { // [from days ago, to days ago, in, out]: that total each day, spread over 10:00-19:59
                for (List<Integer> r : d.get("days")) {
                    for (int ago = r.get(0); ago <= r.get(1); ago++) {
                        for (int h = 0; h < 10; h++) {
                            count(v.getKey(), today.minusDays(ago).atTime(10 + h, 0), r.get(2) / 10 + (h < r.get(2) % 10 ? 1 : 0), r.get(3) / 10 + (h < r.get(3) % 10 ? 1 : 0));
                        }
                    }
                }
            }
        }
    }

    // ---- state for tests and the launcher ----

    /** True when an account with this login name has this password. */
    public synchronized boolean checkLogin(String loginname, String password) {
        Map<String, String> a = accounts.get(loginname);
        return a != null && a.get("password").equals(password);
    }

    /** The merchant id of an account ("" when it has none), or null for an unknown login name. */
    public synchronized String merchantOf(String loginname) {
        Map<String, String> a = accounts.get(loginname);
        return a == null ? null : a.get("merchant");
    }

    /** Copies of a merchant's shops (shopid, merid, shopname, province, city, area, address, contact, phone). */
    public synchronized List<Map<String, String>> shops(String merid) {
        List<Map<String, String>> r = new ArrayList<>();
        for (Map<String, String> s : shops.values()) if (s.get("merid").equals(merid)) r.add(new LinkedHashMap<>(s));
        return r;
    }

    /** The shop a device is bound to, or null. */
    public synchronized String shopOfDevice(String dvccode) {
        Map<String, String> d = devices.get(dvccode);
        return d == null ? null : d.get("shopid");
    }

    // ---- HTTP ----

    @Override
    public synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] out;
        int status = 200;
        String type = "application/json; charset=utf-8";
        if (path.startsWith("/audio/")) {
            for (List<Map<String, String>> l : audio.values()) {
                for (Map<String, String> a : l) if (path.equals("/audio/" + a.get("cid") + ".mp3")) mp3(a);
            }
            out = files.get(path.substring(7));
            type = "audio/mpeg";
            if (out == null) {
                status = 404;
                out = new byte[0];
            }
        } else {
            Object reply;
            try {
                reply = call(path.substring(1), form(ex));
            } catch (Fail f) {
                reply = reply(f.code, f.getMessage(), null);
            } catch (RuntimeException e) {
                e.printStackTrace();
                reply = reply(500, "服务器错误: " + e, null);
            }
            if (reply == null) {
                status = 404;
                reply = reply(404, "没有这个接口: " + path, null);
            }
            out = JSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(out);
        }
    }

    private Object call(String method, Map<String, String> f) {
        Map<String, Object> info = new LinkedHashMap<>();
        switch (method) {
            case "initReportInfo": {
                String token = hex(16);
                sessions.put(token, "");
                info.put("token", token);
                info.put("rsakey", Base64.getEncoder().encodeToString(keys.getPublic().getEncoded()));
                info.put("lastest", lastest);
                break;
            }
            case "userSign": {
                String name = need(f, "loginname"), type = opt(f, "logintype", "merchant"), p = decrypt(need(f, "p"));
                token(f);
                Map<String, String> a = accounts.get(name);
                if (a == null && type.equals("device")) { // every speaker has its own account, password 123456
                    a = account(name, "123456", "device", name);
                    a.put("dvmid", opt(f, "dvmid", "DR01"));
                }
                if (a == null || !a.get("type").equals(type) || !a.get("password").equals(p)) throw new Fail(4, "用户名或密码错误");
                return login(a, f, info);
            }
            case "userSign2": {
                String key = decrypt(need(f, "loginkey")), type = opt(f, "logintype", "merchant");
                token(f);
                for (Map<String, String> a : accounts.values()) {
                    if (a.get("loginkey").equals(key) && a.get("type").equals(type)) return login(a, f, info);
                }
                throw new Fail(4, "登录已失效，请重新登录");
            }
            case "addMerchant": {
                Map<String, String> a = session(f);
                String name = need(f, "mername");
                if (!a.get("merchant").isEmpty()) throw new Fail(1, "该账号已有商户");
                Map<String, String> m = new LinkedHashMap<>();
                m.put("merid", "M" + (++seq));
                for (String k : MER_FIELDS) m.put(k, opt(f, k, ""));
                m.put("mername", name);
                merchants.put(m.get("merid"), m);
                a.put("merchant", m.get("merid"));
                info.put("merchant", m.get("merid"));
                info.put("uid", a.get("uid"));
                info.put("loginname", a.get("loginname"));
                break;
            }
            case "createShop": {
                String merid = own(session(f), f);
                String shopid = opt(f, "shopid", "");
                Map<String, String> s = shopid.isEmpty() ? new LinkedHashMap<String, String>() : shops.get(shopid);
                if (s == null || !shopid.isEmpty() && !s.get("merid").equals(merid)) throw new Fail(3, "店铺不存在");
                if (shopid.isEmpty()) {
                    s.put("shopid", "S" + (++seq));
                    s.put("merid", merid);
                    for (String k : SHOP_FIELDS) s.put(k, "");
                    shops.put(s.get("shopid"), s);
                }
                for (String k : SHOP_FIELDS) if (f.containsKey(k)) s.put(k, f.get(k));
                if (s.get("shopname").isEmpty()) s.put("shopname", "我的店铺");
                info.put("shopid", s.get("shopid"));
                info.put("merid", merid);
                break;
            }
            case "bangDingDevice": {
                Map<String, String> a = session(f);
                String merid = own(a, f), code = need(f, "dvccode");
                Map<String, String> s = shops.get(need(f, "shopid"));
                if (s == null || !s.get("merid").equals(merid)) throw new Fail(3, "店铺不存在");
                Map<String, String> d = devices.get(code);
                if (d != null && d.containsKey("merid") && !d.get("merid").equals(merid)) throw new Fail(3, "设备已绑定其他商户");
                Map<String, String> da = accounts.get(code);
                if (d == null) d = device(code, da != null && da.containsKey("dvmid") ? da.get("dvmid") : "DR01");
                d.put("merid", merid);
                d.put("shopid", s.get("shopid"));
                info.put("dvccode", code);
                info.put("dvcid", d.get("dvcid"));
                info.put("shopid", s.get("shopid"));
                break;
            }
            case "changemypwd": {
                Map<String, String> a = session(f);
                String oldp = decrypt(need(f, "oldp")), newp = decrypt(need(f, "newp"));
                if (!a.get("password").equals(oldp)) throw new Fail(4, "原密码错误");
                if (newp.isEmpty()) throw new Fail(1, "新密码不能为空");
                a.put("password", newp);
                return reply(0, "修改成功", null);
            }
            case "chaxunDianPu": {
                String merid = session(f).get("merchant");
                int size = num(f, "size", 50);
                List<Object> list = new ArrayList<>();
                for (Map<String, String> s : shops.values()) {
                    if (list.size() >= size || !s.get("merid").equals(merid) || !inRegion(s, f)) continue;
                    Map<String, Object> r = new LinkedHashMap<String, Object>(s);
                    List<Object> devs = new ArrayList<>();
                    for (Map<String, String> d : devices.values()) if (s.get("shopid").equals(d.get("shopid"))) devs.add(d);
                    r.put("devices", devs);
                    list.add(r);
                }
                return list.isEmpty() ? reply(0, "该地区还没有店铺", null) : reply(0, "ok", list);
            }
            case "getDiqu":
                return reply(0, "ok", regions);
            case "getAudio": {
                List<Map<String, String>> list = audio.get(need(f, "catid"));
                if (list == null) throw new Fail(1, "没有这个分类");
                int page = num(f, "page", 1), size = num(f, "size", 50);
                List<Object> data = new ArrayList<>();
                for (int i = (page - 1) * size; i >= 0 && i < list.size() && i < page * size; i++) data.add(mp3(list.get(i)));
                info.put("data", data);
                info.put("total", list.size());
                break;
            }
            case "dataReport":
                return report(f);
            case "upFielToerver": {
                session(f);
                need(f, "catid");
                if (!f.containsKey("file")) throw new Fail(1, "缺少文件");
                return reply(0, "上传成功", null);
            }
            default:
                return null;
        }
        return reply(0, "ok", info);
    }

    /** Summary per device (when "group" is sent) or one series by hour ("1h") or day ("1d"). */
    private Object report(Map<String, String> f) {
        String merid = own(session(f), f), shopid = opt(f, "shopid", ""), code = opt(f, "dvccode", ""), type = need(f, "reporttype");
        LocalDate from = date(need(f, "starttime")), to = date(need(f, "endtime"));
        if (from.isAfter(to) || !type.equals("1h") && !type.equals("1d")) throw new Fail(1, "统计参数错误");
        if (!shopid.isEmpty() && (!shops.containsKey(shopid) || !shops.get(shopid).get("merid").equals(merid))) throw new Fail(3, "店铺不存在");
        List<String> sel = new ArrayList<>();
        for (Map<String, String> d : devices.values()) {
            if (merid.equals(d.get("merid")) && (shopid.isEmpty() || shopid.equals(d.get("shopid")))
                    && (code.isEmpty() || code.equals(d.get("dvccode"))) && inRegion(shops.get(d.get("shopid")), f)) sel.add(d.get("dvccode"));
        }
        if (!code.isEmpty() && sel.isEmpty()) throw new Fail(3, "设备不存在");
        List<Object> info = new ArrayList<>();
        if (f.containsKey("group")) {
            for (String c : sel) {
                TreeMap<LocalDateTime, int[]> v = visits.get(c);
                if (v == null || v.subMap(from.atStartOfDay(), to.plusDays(1).atStartOfDay()).isEmpty()) continue; // no records
                Map<String, String> d = devices.get(c), r = new LinkedHashMap<>();
                int[] n = sum(c, from.atStartOfDay(), to.plusDays(1).atStartOfDay());
                for (String k : new String[] {"merid", "shopid", "dvccode", "name"}) r.put(k, d.get(k));
                r.put("inusers", String.valueOf(n[0]));
                r.put("outusers", String.valueOf(n[1]));
                info.add(r);
            }
            return reply(0, "ok", info);
        }
        boolean hourly = type.equals("1h");
        DateTimeFormatter label = DateTimeFormatter.ofPattern(!hourly ? "MM-dd" : from.equals(to) ? "HH:00" : "MM-dd HH:00");
        List<Object> data = new ArrayList<>();
        for (LocalDateTime t = from.atStartOfDay(); t.isBefore(to.plusDays(1).atStartOfDay()); t = hourly ? t.plusHours(1) : t.plusDays(1)) {
            int in = 0, out = 0;
            for (String c : sel) {
                int[] n = sum(c, t, hourly ? t.plusHours(1) : t.plusDays(1));
                in += n[0];
                out += n[1];
            }
            Map<String, Object> p = new LinkedHashMap<>();
            p.put("ttlday", t.toLocalDate().toString());
            p.put("ttltime", hourly ? String.format("%02d:00", t.getHour()) : "");
            p.put("inusers", in);
            p.put("outusers", out);
            p.put("label", t.format(label));
            data.add(p);
        }
        Map<String, Object> series = new LinkedHashMap<>();
        series.put("dvccode", code);
        series.put("data", data);
        info.add(series);
        return reply(0, "ok", info);
    }

    // ---- state helpers ----

    private Map<String, String> account(String name, String password, String type, String oprname) {
        Map<String, String> a = new LinkedHashMap<>();
        a.put("loginname", name);
        a.put("password", password);
        a.put("type", type);
        a.put("oprname", oprname);
        a.put("merchant", "");
        a.put("uid", "U" + (++seq));
        a.put("loginkey", hex(16));
        accounts.put(name, a);
        return a;
    }

    private Map<String, String> device(String code, String dvmid) {
        Map<String, String> d = new LinkedHashMap<>();
        d.put("dvcid", "D" + (++seq));
        d.put("dvccode", code);
        d.put("dvmid", dvmid);
        d.put("name", code);
        devices.put(code, d);
        return d;
    }

    private Object login(Map<String, String> a, Map<String, String> f, Map<String, Object> info) {
        Map<String, String> d = devices.get(a.get("loginname"));
        if (a.get("merchant").isEmpty() && a.get("type").equals("device") && d != null && d.containsKey("merid")) {
            a.put("merchant", d.get("merid")); // a bound speaker logs in to its shop's merchant
        }
        sessions.put(f.get("token"), a.get("loginname"));
        if (!opt(f, "imei", "").isEmpty()) phones.put(f.get("imei"), a.get("loginname"));
        for (String k : new String[] {"loginname", "loginkey", "oprname"}) info.put(k, a.get(k));
        if (!a.get("merchant").isEmpty()) {
            info.put("merchant", a.get("merchant"));
            StringBuilder b = new StringBuilder();
            for (Map<String, String> s : shops.values()) {
                if (s.get("merid").equals(a.get("merchant"))) b.append(b.length() > 0 ? "," : "").append(s.get("shopid"));
            }
            info.put("shops", b.toString());
        }
        info.put("clientid", opt(f, "clientid", ""));
        info.put("imei", opt(f, "imei", ""));
        return reply(0, "登录成功", info);
    }

    private void token(Map<String, String> f) {
        if (!sessions.containsKey(need(f, "token"))) throw new Fail(2, "token无效");
    }

    private Map<String, String> session(Map<String, String> f) {
        token(f);
        String name = sessions.get(f.get("token"));
        if (name.isEmpty()) name = opt(phones, opt(f, "imei", ""), ""); // a phone stays logged in on its fresh tokens
        if (name.isEmpty()) throw new Fail(2, "请先登录");
        return accounts.get(name);
    }

    private String own(Map<String, String> a, Map<String, String> f) {
        String merid = need(f, "merid");
        if (!merid.equals(a.get("merchant"))) throw new Fail(3, "无权操作该商户");
        return merid;
    }

    private static boolean inRegion(Map<String, String> s, Map<String, String> f) {
        String area = opt(f, "area", ""), q = opt(f, "q", "");
        return (opt(f, "province", "").isEmpty() || f.get("province").equals(s.get("province")))
                && (opt(f, "city", "").isEmpty() || f.get("city").equals(s.get("city")))
                && (area.isEmpty() || area.equals(s.get("province")) || area.equals(s.get("city")) || area.equals(s.get("area")))
                && (q.isEmpty() || (s.get("shopname") + s.get("province") + s.get("city") + s.get("area") + s.get("address")).contains(q));
    }

    private void count(String code, LocalDateTime hour, int in, int out) {
        TreeMap<LocalDateTime, int[]> v = visits.get(code);
        if (v == null) visits.put(code, v = new TreeMap<>());
        int[] n = v.get(hour);
        if (n == null) v.put(hour, n = new int[2]);
        n[0] += in;
        n[1] += out;
    }

    private int[] sum(String code, LocalDateTime from, LocalDateTime to) {
        int[] r = new int[2];
        if (visits.containsKey(code)) {
            for (int[] n : visits.get(code).subMap(from, to).values()) {
                r[0] += n[0];
                r[1] += n[1];
            }
        }
        return r;
    }

    /** Fills in an audio entry's file fields, making its MP3 on first use (a short tune from the name). */
    private Map<String, String> mp3(Map<String, String> a) {
        if (files.containsKey(a.get("cid") + ".mp3")) return a;
        String name = a.get("name").replace(".mp3", "");
        int rate = 16000, note = rate * 2 / 5; // 0.4 s per character
        byte[] pcm = new byte[name.length() * note * 2];
        for (int i = 0; i < pcm.length / 2; i++) {
            double hz = 330 + (name.charAt(i / note) % 16) * 40;
            short v = (short) (9000 * Math.sin(2 * Math.PI * hz * i / rate) * Math.min(1, (note - i % note) / 800.0));
            pcm[2 * i] = (byte) v;
            pcm[2 * i + 1] = (byte) (v >> 8);
        }
        LameEncoder enc = new LameEncoder(new AudioFormat(rate, 16, 1, true, false), 32, LameEncoder.CHANNEL_MODE_MONO, LameEncoder.QUALITY_LOWEST, false);
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        byte[] buf = new byte[enc.getMP3BufferSize()];
        for (int p = 0; p < pcm.length; p += enc.getPCMBufferSize()) {
            o.write(buf, 0, enc.encodeBuffer(pcm, p, Math.min(enc.getPCMBufferSize(), pcm.length - p), buf));
        }
        o.write(buf, 0, enc.encodeFinish(buf));
        enc.close();
        byte[] bytes = o.toByteArray();
        files.put(a.get("cid") + ".mp3", bytes);
        try {
            StringBuilder md5 = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) md5.append(String.format("%02x", b));
            a.put("filemd5", md5.toString());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        a.put("merid", "");
        a.put("mername", "");
        a.put("bitrate", "32");
        a.put("filesize", String.valueOf(bytes.length));
        a.put("duration", String.valueOf((int) Math.ceil(name.length() * 0.4)));
        a.put("suffix", "mp3");
        return a;
    }

    // ---- small helpers ----

    private String decrypt(String base64) {
        try {
            Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            c.init(Cipher.DECRYPT_MODE, keys.getPrivate());
            return new String(c.doFinal(Base64.getMimeDecoder().decode(base64)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new Fail(1, "解密失败");
        }
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    private static String need(Map<String, String> f, String key) {
        String v = f.get(key);
        if (v == null || v.isEmpty()) throw new Fail(1, "缺少参数" + key);
        return v;
    }

    private static String opt(Map<String, String> f, String key, String def) {
        String v = f.get(key);
        return v == null ? def : v;
    }

    private static int num(Map<String, String> f, String key, int def) {
        try {
            int n = Integer.parseInt(opt(f, key, String.valueOf(def)));
            if (n > 0) return n;
        } catch (NumberFormatException e) {
            // answered below
        }
        throw new Fail(1, "参数错误" + key);
    }

    private static LocalDate date(String s) {
        try {
            return LocalDate.parse(s.length() > 10 ? s.substring(0, 10) : s);
        } catch (RuntimeException e) {
            throw new Fail(1, "日期格式错误" + s);
        }
    }

    private static Map<String, Object> reply(int code, String msg, Object info) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("code", code);
        r.put("msg", msg);
        if (info != null) r.put("info", info);
        return r;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) o.write(b, 0, n);
        return o.toByteArray();
    }

    /** Body fields; a multipart body gives its fields, plus "file" (bytes as ISO-8859-1) and "filename". */
    private static Map<String, String> form(HttpExchange ex) throws IOException {
        Map<String, String> f = new HashMap<>();
        byte[] body = readAll(ex.getRequestBody());
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        if (ct != null && ct.startsWith("multipart/")) {
            Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(ct);
            String all = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : b.find() ? all.split(Pattern.quote("--" + b.group(1))) : new String[0]) {
                int h = part.indexOf("\r\n\r\n");
                if (h < 0 || !part.endsWith("\r\n")) continue;
                Matcher n = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(part.substring(0, h));
                Matcher fn = Pattern.compile("filename=\"([^\"]*)\"").matcher(part.substring(0, h));
                String value = part.substring(h + 4, part.length() - 2);
                boolean isFile = fn.find();
                if (isFile) f.put("filename", utf8(fn.group(1)));
                if (n.find()) f.put(n.group(1), isFile ? value : utf8(value));
            }
        } else if (body.length > 0) {
            for (String kv : new String(body, StandardCharsets.UTF_8).split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) f.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
            }
        }
        return f;
    }

    private static String utf8(String iso) {
        return new String(iso.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
    }

    /** The seed file's shape. */
    private static class Seed {
        String lastest;
        List<Map<String, String>> merchants;
        List<Map<String, String>> shops;
        List<Map<String, String>> devices;
        Map<String, List<String>> regions;
        Map<String, List<String>> audio;
        Map<String, Map<String, List<List<Integer>>>> visits; // device -> "hours" [hour, in, out] / "days" [from, to, in, out]
    }

    private static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }
}
