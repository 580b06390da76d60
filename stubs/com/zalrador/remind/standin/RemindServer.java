// Stand-in for the app's server (the .ashx JSON service behind MyHttpRequest and the URLs the
// activities write inline), which can't be had. A plain Java program on com.sun.net.httpserver that
// keeps members, SMS codes, backups and attachments in memory while it runs. Payment is a
// billing service: orders stay unpaid and GetAppAuthStatus never grants the paid licence.
// TitleToReminder makes a one-time reminder at the next full hour from any text: reading dates
// out of the text is not rebuilt.
// Start: java -cp <gson jar> stubs/com/zalrador/remind/standin/RemindServer.java 8080
// and point the app at it with the system property remind.server=http://127.0.0.1:8080
package com.zalrador.remind.standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

/**
 * The stand-in server: every endpoint the app calls, answered from data held in memory.
 */
public class RemindServer {
    static final int RESULT_OK = 0;
    static final int RESULT_EXISTS = 1;
    static final int RESULT_BAD_CODE = 2;
    static final int RESULT_NOT_LOGGED_IN = 3;
    static final int RESULT_NOT_FOUND = 5;
    static final int RESULT_UNPAID = 8;
    static final int RESULT_NO_USER = 11;
    static final int RESULT_BAD_PASSWORD = 12;

    static final String DATA_VERSION = "1";
    static final String LATEST_APP_VERSION = "1.0";
    static final String PRO_TAG = "UpgradeToProForAndroid";

    private static HttpServer server;
    private static RemindServer current;

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final Map<Integer, JsonObject> members = new LinkedHashMap<>();
    private final Map<Integer, String> passwords = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<Integer, JsonObject> records = new LinkedHashMap<>();
    private final Map<Integer, Attachment> attachments = new HashMap<>();
    private final Map<String, Integer> customerApps = new HashMap<>();
    private int nextId = 1000;

    /** One stored file. */
    static class Attachment {
        String name;
        String contentType;
        byte[] bytes;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        port = start(port);
        System.out.println("RemindServer listening on http://127.0.0.1:" + port);
    }

    /** Starts a fresh server (empty data) on the port; 0 picks a free port. Returns the port. */
    public static synchronized int start(int port) throws IOException {
        stop();
        final RemindServer state = new RemindServer();
        current = state;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new com.sun.net.httpserver.HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                state.handle(ex);
            }
        });
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        return server.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
            current = null;
        }
    }

    // ---------------------------------------------------------------- transport

    void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().toLowerCase(Locale.ROOT);
            Map<String, String> p = new HashMap<>();
            List<Attachment> files = new ArrayList<>();
            parseQuery(ex.getRequestURI().getRawQuery(), p);
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), p, files);
            } else if (body.length > 0) {
                parseQuery(new String(body, StandardCharsets.UTF_8), p);
            }
            if (path.endsWith("/download.ashx") || path.endsWith("/sharedownload.ashx")) {
                Attachment a;
                synchronized (this) {
                    a = attachments.get(toInt(p.get("attachmentid")));
                }
                if (a == null) send(ex, 404, "text/plain", "no such attachment".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, a.contentType, a.bytes);
                return;
            }
            if (path.startsWith("/uploadfile/")) {
                // This stub looks up no stored file for any /uploadfile/ path. It returns a 16x16
                // PNG in one colour, and that colour comes from the path's hash. The OR with
                // 0xC0C0C0 keeps every channel at least 0xC0, so the colours stay light.
                send(ex, 200, "image/png", placeholderPng(path));
                return;
            }
            String host = ex.getRequestHeaders().getFirst("Host");
            JsonObject reply;
            synchronized (this) {
                reply = route(path.substring(path.lastIndexOf('/') + 1), p, files, "http://" + host);
            }
            if (reply == null) {
                send(ex, 404, "text/plain", ("unknown endpoint " + path).getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, "application/json; charset=utf-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Parameter names are kept lower case: the app writes "Name" and "name" for the same thing. */
    static void parseQuery(String q, Map<String, String> into) {
        if (q == null || q.isEmpty()) return;
        for (String pair : q.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                into.put(URLDecoder.decode(k, "UTF-8").toLowerCase(Locale.ROOT), URLDecoder.decode(v, "UTF-8"));
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Form fields go to params, file parts (with a filename) to files in their order. */
    static void parseMultipart(byte[] body, String boundary, Map<String, String> params, List<Attachment> files) {
        String s = new String(body, StandardCharsets.ISO_8859_1);
        String delim = "--" + boundary.replace("\"", "");
        for (String part : s.split(java.util.regex.Pattern.quote(delim))) {
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd < 0) continue;
            String head = part.substring(0, headEnd);
            String content = part.substring(headEnd + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            String name = headerValue(head, "name=\"");
            String fileName = headerValue(head, "filename=\"");
            if (fileName != null) {
                Attachment a = new Attachment();
                a.name = new String(fileName.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
                a.bytes = content.getBytes(StandardCharsets.ISO_8859_1);
                String ct = null;
                for (String line : head.split("\r\n")) {
                    if (line.toLowerCase(Locale.ROOT).startsWith("content-type:")) ct = line.substring(13).trim();
                }
                a.contentType = ct == null ? "application/octet-stream" : ct;
                files.add(a);
            } else if (name != null) {
                params.put(name.toLowerCase(Locale.ROOT),
                        new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static String headerValue(String head, String key) {
        int i = head.indexOf(key);
        if (i < 0 || (key.startsWith("name") && i > 0 && head.charAt(i - 1) != ' ' && head.charAt(i - 1) != ';')) {
            return null;
        }
        int end = head.indexOf('"', i + key.length());
        return end < 0 ? null : head.substring(i + key.length(), end);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        OutputStream os = ex.getResponseBody();
        os.write(bytes);
        os.close();
    }

    /** A 16x16 image in one colour picked from the path, for card and product pictures. */
    private static byte[] placeholderPng(String path) throws IOException {
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(16, 16, java.awt.image.BufferedImage.TYPE_INT_RGB);
        int rgb = 0xC0C0C0 | (path.hashCode() & 0x3F3F3F);
        for (int x = 0; x < 16; x++) for (int y = 0; y < 16; y++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- endpoints

    JsonObject route(String endpoint, Map<String, String> p, List<Attachment> files, String base) {
        switch (endpoint) {
            case "sendregistersmscode.ashx": return sendCode(p);
            case "verifysmscode.ashx": return checkCode(p.get("name"), p.get("smscode"), false);
            case "register.ashx": return register(p);
            case "login.ashx": return login(p);
            case "loginwithsns.ashx": return loginWithSns(p);
            case "modifyinfo.ashx": return modifyInfo(p, files);
            case "changepassword.ashx": return changePassword(p);
            case "bindphone.ashx": return bindPhone(p);
            case "verify.ashx": return verify(p);
            case "active.ashx": return active(p);
            case "getupgradeinfo.ashx": return upgradeInfo(p);
            case "getappauthstatus.ashx": return appAuthStatus(p);
            case "insert.ashx": return backupInsert(p);
            case "upload.ashx": return upload(p, files);
            case "getrecordlist.ashx": return recordList(p);
            case "getrecordandattachment.ashx": return recordAndAttachment(p);
            case "delete.ashx": return deleteRecord(p);
            case "remind.ashx": return commonReminders();
            case "bless.ashx": return blessings();
            case "card.ashx": return cards(base);
            case "today.ashx": return today();
            case "titletoreminder.ashx": return titleToReminder(p.get("title"));
            case "getproductbytag.ashx": return productByTag(p.get("tag"));
            case "createproorder.ashx": return createOrder(p);
            case "payforappauthorder.ashx": return payForOrder(p);
            default: return null;
        }
    }

    private static JsonObject result(int code, String description) {
        JsonObject o = new JsonObject();
        o.addProperty("result", code);
        o.addProperty("description", description);
        return o;
    }

    private JsonObject sendCode(Map<String, String> p) {
        String phone = p.get("phone");
        if (phone == null || phone.trim().isEmpty()) return result(RESULT_BAD_CODE, "手机号码不能为空");
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        smsCodes.put(phone.trim(), code);
        // The reply says the code was sent, but in this stub nothing reaches the phone. The
        // six-digit code is printed to standard output and held in smsCodes, and lastSmsCode can
        // read it back.
        System.out.println("SMS code for " + phone.trim() + ": " + code);
        JsonObject o = result(RESULT_OK, "验证码已发送");
        o.addProperty("seconds", 60);
        return o;
    }

    /** The last code sent to this phone, or null (for tests; the server also logs it). */
    public static String lastSmsCode(String phone) {
        RemindServer state = current;
        if (state == null) return null;
        synchronized (state) {
            return state.smsCodes.get(phone);
        }
    }

    private JsonObject checkCode(String phone, String code, boolean consume) {
        String sent = phone == null ? null : smsCodes.get(phone.trim());
        if (sent == null || !sent.equals(code)) return result(RESULT_BAD_CODE, "验证码错误");
        if (consume) smsCodes.remove(phone.trim());
        return result(RESULT_OK, "验证成功");
    }

    private JsonObject findMember(String nameOrPhone) {
        for (JsonObject m : members.values()) {
            if (nameOrPhone.equals(str(m, "name")) || nameOrPhone.equals(str(m, "phone"))) return m;
        }
        return null;
    }

    /** The member whose memberID and token match, or null. */
    private JsonObject authed(Map<String, String> p) {
        JsonObject m = members.get(toInt(p.get("memberid")));
        String token = p.get("token");
        return m != null && token != null && token.equals(str(m, "token")) ? m : null;
    }

    private JsonObject withMember(int code, String description, JsonObject member) {
        JsonObject o = result(code, description);
        o.addProperty("success", 1);
        o.add("member", member.deepCopy());
        return o;
    }

    private JsonObject newMember(String name, String phone, int kind) {
        JsonObject m = new JsonObject();
        m.addProperty("memberID", nextId++);
        m.addProperty("name", name);
        m.addProperty("nick", "");
        m.addProperty("phone", phone);
        m.addProperty("token", UUID.randomUUID().toString());
        m.addProperty("kind", kind);
        m.addProperty("hasPassword", 0);
        m.addProperty("hasSetName", 0);
        m.addProperty("imageAttachmentID", 0);
        members.put(m.get("memberID").getAsInt(), m);
        return m;
    }

    private JsonObject register(Map<String, String> p) {
        String name = p.get("name");
        String password = p.get("password");
        if (name == null || name.trim().isEmpty() || password == null || password.isEmpty()) {
            return result(RESULT_NO_USER, "用户名或密码为空");
        }
        name = name.trim();
        JsonObject check = checkCode(name, p.get("smscode"), false);
        if (check.get("result").getAsInt() != RESULT_OK) return check;
        JsonObject m = findMember(name);
        boolean reset = "1".equals(p.get("isresetpassword"));
        if (reset && m == null) return result(RESULT_NO_USER, "用户不存在");
        if (!reset && m != null) return result(RESULT_EXISTS, "该手机号已注册");
        if (m == null) m = newMember(name, name, 0);
        passwords.put(m.get("memberID").getAsInt(), password);
        m.addProperty("hasPassword", 1);
        smsCodes.remove(name);
        return withMember(RESULT_OK, reset ? "密码已重置" : "注册成功", m);
    }

    private JsonObject login(Map<String, String> p) {
        String name = p.get("name") == null ? "" : p.get("name").trim();
        JsonObject m = findMember(name);
        if (m == null) return result(RESULT_NO_USER, "用户不存在");
        String password = passwords.get(m.get("memberID").getAsInt());
        if (password == null || !password.equals(p.get("password"))) return result(RESULT_BAD_PASSWORD, "密码错误");
        m.addProperty("token", UUID.randomUUID().toString());
        return withMember(RESULT_OK, "登录成功", m);
    }

    private JsonObject loginWithSns(Map<String, String> p) {
        String userId = p.get("userid");
        if (userId == null || userId.isEmpty() || "null".equals(userId)) return result(RESULT_NO_USER, "用户错误");
        int kind = toInt(p.get("kind"));
        String key = "sns:" + kind + ":" + userId;
        JsonObject m = findMember(key);
        if (m == null) {
            m = newMember(key, "", kind);
            String nick = p.get("nickname");
            if (nick != null && !"null".equals(nick)) m.addProperty("nick", nick);
        }
        m.addProperty("token", UUID.randomUUID().toString());
        return withMember(RESULT_OK, "登录成功", m);
    }

    private JsonObject modifyInfo(Map<String, String> p, List<Attachment> files) {
        JsonObject m = authed(p);
        if (m == null) return result(RESULT_NOT_LOGGED_IN, "请先登录");
        String name = p.get("name");
        if (name != null && !name.trim().isEmpty() && !name.trim().equals(str(m, "name"))) {
            if (findMember(name.trim()) != null) return result(RESULT_EXISTS, "用户名已存在");
            m.addProperty("name", name.trim());
            m.addProperty("hasSetName", 1);
        }
        String nick = p.get("nick");
        if (nick != null && !nick.isEmpty()) m.addProperty("nick", nick);
        if (!files.isEmpty()) {
            m.addProperty("imageAttachmentID", store(files.get(0)));
        }
        return withMember(RESULT_OK, "修改成功", m);
    }

    private JsonObject changePassword(Map<String, String> p) {
        JsonObject m = authed(p);
        if (m == null) return result(RESULT_NOT_LOGGED_IN, "请先登录");
        int id = m.get("memberID").getAsInt();
        if (m.get("hasPassword").getAsInt() == 1 && !passwords.get(id).equals(p.get("oldpassword"))) {
            return result(RESULT_BAD_PASSWORD, "原密码错误");
        }
        String newPassword = p.get("newpassword");
        if (newPassword == null || newPassword.isEmpty()) return result(RESULT_BAD_PASSWORD, "新密码为空");
        passwords.put(id, newPassword);
        m.addProperty("hasPassword", 1);
        return withMember(RESULT_OK, "修改成功", m);
    }

    private JsonObject bindPhone(Map<String, String> p) {
        JsonObject m = authed(p);
        if (m == null) return result(RESULT_NOT_LOGGED_IN, "请先登录");
        String phone = p.get("phone") == null ? "" : p.get("phone").trim();
        JsonObject check = checkCode(phone, p.get("code"), true);
        if (check.get("result").getAsInt() != RESULT_OK) return check;
        if ("1".equals(p.get("isunbound"))) {
            if (!phone.equals(str(m, "phone"))) return result(RESULT_NOT_FOUND, "该手机号未绑定此账号");
            m.addProperty("phone", "");
            return result(RESULT_OK, "解绑成功");
        }
        JsonObject other = findMember(phone);
        if (other != null && other != m) return result(RESULT_EXISTS, "该手机号已绑定其他账号");
        m.addProperty("phone", phone);
        return result(RESULT_OK, "绑定成功");
    }

    private JsonObject verify(Map<String, String> p) {
        JsonObject m = authed(p);
        return m == null ? result(RESULT_NOT_LOGGED_IN, "请先登录") : withMember(RESULT_OK, "有效", m);
    }

    private JsonObject active(Map<String, String> p) {
        String uid = p.get("uid") == null ? "" : p.get("uid");
        Integer id = customerApps.get(uid);
        if (id == null) {
            id = nextId++;
            customerApps.put(uid, id);
        }
        JsonObject o = result(RESULT_OK, "");
        o.addProperty("CustomerAppID", id);
        o.addProperty("BlessVersion", DATA_VERSION);
        o.addProperty("CardVersion", DATA_VERSION);
        o.addProperty("RemindCategoryVersion", DATA_VERSION);
        o.addProperty("ADPositionVersion", DATA_VERSION);
        o.addProperty("CustomerArgs", "");
        return o;
    }

    private JsonObject upgradeInfo(Map<String, String> p) {
        // The latest version is fixed at 1.0. A reported version whose dot-separated parts compare
        // at or above 1.0 (1.0, 1.0.0, 2) is told it is up to date. A missing or unparsable
        // version counts as 0 and always gets the upgrade reply with a fixed download URL.
        if (compareVersions(LATEST_APP_VERSION, p.get("currentversion")) <= 0) {
            return result(RESULT_OK, "已是最新版本");
        }
        JsonObject o = result(1, "发现新版本 " + LATEST_APP_VERSION);
        JsonObject info = new JsonObject();
        info.addProperty("versionDescription", "版本 " + LATEST_APP_VERSION);
        info.addProperty("downloadUrl", "http://www.remind.example/download/" + LATEST_APP_VERSION + ".apk");
        o.add("newVersionInfo", info);
        return o;
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = (b == null ? "" : b).split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int c = Integer.compare(i < x.length ? toInt(x[i]) : 0, i < y.length ? toInt(y[i]) : 0);
            if (c != 0) return c;
        }
        return 0;
    }

    /** Billing: no order is ever paid, so no member has the licence. */
    private JsonObject appAuthStatus(Map<String, String> p) {
        if (authed(p) == null) return result(RESULT_NOT_LOGGED_IN, "请先登录");
        JsonObject o = result(RESULT_OK, "您尚未购买专业版");
        JsonObject auth = new JsonObject();
        auth.addProperty("hasAuth", 0);
        auth.addProperty("expiredTime", "");
        o.add("authStatus", auth);
        return o;
    }

    // ------------------------------------------------------------------ backup

    private int store(Attachment a) {
        int id = nextId++;
        attachments.put(id, a);
        return id;
    }

    private JsonObject backupInsert(Map<String, String> p) {
        boolean anonymous = "1".equals(p.get("allowanonymous"));
        JsonObject m = authed(p);
        if (m == null && !anonymous) return result(RESULT_NOT_LOGGED_IN, "请先登录");
        JsonObject record;
        try {
            record = JsonParser.parseString(p.get("backup")).getAsJsonObject();
        } catch (RuntimeException e) {
            return result(4, "备份数据格式错误");
        }
        int id = nextId++;
        record.addProperty("id", id);
        record.addProperty("memberID", m == null ? 0 : m.get("memberID").getAsInt());
        record.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(new Date()));
        if ("1".equals(p.get("isautobackup"))) record.addProperty("isAutoBackup", 1);
        record.addProperty("shared", anonymous);
        records.put(id, record);
        JsonObject o = result(RESULT_OK, "备份成功");
        o.addProperty("recordID", id);
        return o;
    }

    private JsonObject upload(Map<String, String> p, List<Attachment> files) {
        if (authed(p) == null && !"1".equals(p.get("allowanonymous"))) return result(RESULT_NOT_LOGGED_IN, "请先登录");
        JsonArray list = new JsonArray();
        for (Attachment a : files) {
            JsonObject item = new JsonObject();
            item.addProperty("id", String.valueOf(store(a)));
            list.add(item);
        }
        JsonObject o = result(RESULT_OK, "上传成功");
        o.add("attachments", list);
        return o;
    }

    private JsonObject recordList(Map<String, String> p) {
        JsonObject m = authed(p);
        if (m == null) return result(RESULT_NOT_LOGGED_IN, "请先登录");
        int memberId = m.get("memberID").getAsInt();
        int kind = toInt(p.get("datakind"));
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject r : records.values()) {
            if (!r.get("shared").getAsBoolean() && r.get("memberID").getAsInt() == memberId
                    && (kind == 0 || (r.has("dataKind") && r.get("dataKind").getAsInt() == kind))) {
                JsonObject row = r.deepCopy();
                row.remove("data");
                row.remove("shared");
                mine.add(0, row);
            }
        }
        JsonObject o = result(RESULT_OK, "");
        o.add("backupRecords", gson.toJsonTree(mine));
        return o;
    }

    /** Own records only, unless allowAnonymous=1 asks for a shared one by its id. */
    private JsonObject findRecord(Map<String, String> p) {
        JsonObject r = records.get(toInt(p.get("recordid")));
        if (r == null) return null;
        if ("1".equals(p.get("allowanonymous"))) return r;
        JsonObject m = authed(p);
        return m != null && r.get("memberID").getAsInt() == m.get("memberID").getAsInt() ? r : null;
    }

    private JsonObject recordAndAttachment(Map<String, String> p) {
        JsonObject r = findRecord(p);
        if (r == null) return result(RESULT_NOT_FOUND, "记录不存在");
        JsonObject record = r.deepCopy();
        record.remove("shared");
        JsonObject o = result(RESULT_OK, "");
        o.add("backupRecord", record);
        return o;
    }

    private JsonObject deleteRecord(Map<String, String> p) {
        if (authed(p) == null) return result(RESULT_NOT_LOGGED_IN, "请先登录");
        JsonObject r = findRecord(p);
        if (r == null) return result(RESULT_NOT_FOUND, "记录不存在");
        records.remove(r.get("id").getAsInt());
        return result(RESULT_OK, "删除成功");
    }

    // -------------------------------------------------------------- content feeds

    /** Festivals: {id, tag, title, month-day}. */
    private static final String[][] FESTIVALS = {
            {"2001", "YuanDan", "元旦", "01-01"},
            {"2002", "QingRenJie", "情人节", "02-14"},
            {"2003", "FuNvJie", "妇女节", "03-08"},
            {"2004", "LaoDongJie", "劳动节", "05-01"},
            {"2005", "ErTongJie", "儿童节", "06-01"},
            {"2006", "JiaoShiJie", "教师节", "09-10"},
            {"2007", "GuoQingJie", "国庆节", "10-01"},
            {"2008", "ShengDanJie", "圣诞节", "12-25"},
    };

    private static JsonObject festivalReminder(String[] f) {
        JsonObject r = new JsonObject();
        r.addProperty("reminderID", Integer.parseInt(f[0]));
        r.addProperty("kind", 2);
        r.addProperty("tag", f[1]);
        r.addProperty("title", f[2]);
        r.addProperty("uuid", "festival-" + f[1]);
        r.addProperty("time", "09:00");
        r.addProperty("remindOrNot", true);
        r.addProperty("explicitDateInServer", 1);
        JsonObject date = new JsonObject();
        date.addProperty("calendarType", 0);
        date.addProperty("knowYear", false);
        // The solar date is always put in the current year. The reminder kind, the 09:00 time and
        // the server-side date flag are the same for every festival.
        date.addProperty("solarDate", Calendar.getInstance().get(Calendar.YEAR) + "-" + f[3]);
        date.addProperty("solarLunarBothRemind", false);
        r.add("date", date);
        return r;
    }

    private JsonObject commonReminders() {
        JsonArray list = new JsonArray();
        for (String[] f : FESTIVALS) list.add(festivalReminder(f));
        JsonObject category = new JsonObject();
        category.addProperty("ID", 1);
        category.addProperty("Tag", "Festival");
        category.addProperty("Name", "节日");
        category.addProperty("Image", "");
        category.add("Reminders", list);
        JsonArray categories = new JsonArray();
        categories.add(category);
        JsonObject o = new JsonObject();
        o.addProperty("Result", RESULT_OK);
        o.addProperty("Version", DATA_VERSION);
        o.add("Categories", categories);
        return o;
    }

    private JsonObject today() {
        String md = new SimpleDateFormat("MM-dd", Locale.ROOT).format(new Date());
        JsonArray list = new JsonArray();
        // Only the eight fixed festivals in FESTIVALS exist, all on solar month-days. On most days
        // the list is empty.
        for (String[] f : FESTIVALS) if (f[3].equals(md)) list.add(festivalReminder(f));
        JsonObject o = result(RESULT_OK, "");
        o.addProperty("version", DATA_VERSION);
        o.add("reminders", list);
        return o;
    }

    private static JsonObject kind(String name, String tag, String blessType, JsonArray messages) {
        JsonObject k = new JsonObject();
        k.addProperty("name", name);
        k.addProperty("tag", tag);
        k.addProperty("blessType", blessType);
        k.add("messages", messages);
        return k;
    }

    /** A reply with the feed: the app shows the kinds of every reply with result 0. */
    private static JsonObject feed(JsonArray kinds) {
        JsonObject o = result(RESULT_OK, "");
        o.addProperty("version", DATA_VERSION);
        o.add("messageKinds", kinds);
        return o;
    }

    private JsonObject blessings() {
        // The blessing feed is three fixed kinds with two messages each. Every reply carries the
        // same DATA_VERSION, which the active endpoint also reports.
        String[][] texts = {
                {"生日", "Birthday", "Birthday", "祝你生日快乐，天天开心！", "愿你新的一岁平安喜乐，万事胜意。"},
                {"元旦", "YuanDan", "Festival", "新年快乐，愿新的一年一切顺利！", "元旦到了，祝你和家人幸福安康。"},
                {"国庆节", "GuoQingJie", "Festival", "国庆快乐，假期愉快！", "祝你国庆节玩得开心。"},
        };
        JsonArray kinds = new JsonArray();
        for (String[] t : texts) {
            JsonArray messages = new JsonArray();
            for (int i = 3; i < t.length; i++) {
                JsonObject m = new JsonObject();
                m.addProperty("messageContent", t[i]);
                messages.add(m);
            }
            kinds.add(kind(t[0], t[1], t[2], messages));
        }
        return feed(kinds);
    }

    private JsonObject cards(String base) {
        String[][] cards = {{"生日", "Birthday", "Birthday"}, {"元旦", "YuanDan", "Festival"}, {"国庆节", "GuoQingJie", "Festival"}};
        JsonArray kinds = new JsonArray();
        for (String[] c : cards) {
            JsonArray messages = new JsonArray();
            for (int i = 1; i <= 2; i++) {
                JsonObject m = new JsonObject();
                // Card URLs are built on the request's Host header under /uploadFile/Card. handle
                // lowercases the path before matching, so these requests come back as placeholder
                // PNGs.
                String file = base + "/uploadFile/Card/" + c[1] + "_" + i;
                m.addProperty("imageUrl", file + ".png");
                m.addProperty("thumbImageUrl", file + "_thumb.png");
                messages.add(m);
            }
            kinds.add(kind(c[0], c[1], c[2], messages));
        }
        return feed(kinds);
    }

    /** A one-time reminder with the title as sent, due at the next full hour. */
    private JsonObject titleToReminder(String title) {
        if (title == null || title.trim().isEmpty()) {
            JsonObject o = result(1, "内容为空");
            o.add("reminders", new JsonArray());
            return o;
        }
        Calendar due = Calendar.getInstance();
        due.add(Calendar.HOUR_OF_DAY, 1);
        due.set(Calendar.MINUTE, 0);
        JsonObject r = new JsonObject();
        r.addProperty("reminderID", 0);
        r.addProperty("kind", 5);
        r.addProperty("title", title.trim());
        r.addProperty("uuid", UUID.randomUUID().toString());
        r.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date()));
        r.addProperty("time", new SimpleDateFormat("HH:mm", Locale.ROOT).format(due.getTime()));
        r.addProperty("remindOrNot", true);
        JsonObject date = new JsonObject();
        date.addProperty("calendarType", 0);
        date.addProperty("knowYear", true);
        date.addProperty("solarDate", new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(due.getTime()));
        date.addProperty("solarLunarBothRemind", false);
        r.add("date", date);
        JsonArray list = new JsonArray();
        list.add(r);
        JsonObject o = result(RESULT_OK, "");
        o.addProperty("completedTitle", title.trim());
        o.add("reminders", list);
        return o;
    }

    // ------------------------------------------------------------------ billing

    private JsonObject product() {
        JsonObject product = new JsonObject();
        product.addProperty("externalID", "pro_365");
        product.addProperty("priceTag", "¥18.00/年");
        product.addProperty("validDays", 365);
        JsonArray details = new JsonArray();
        String[][] lines = {{"云备份", "提醒自动备份到云端"}, {"语音添加", "说一句话就能添加提醒"}, {"跳过提醒", "跳过不需要的单次提醒"}};
        for (int i = 0; i < lines.length; i++) {
            JsonObject d = new JsonObject();
            d.addProperty("imageUrl", "/uploadFile/Product/" + (i + 1) + ".png");
            d.addProperty("title", lines[i][0]);
            d.addProperty("description", lines[i][1]);
            details.add(d);
        }
        product.add("details", details);
        return product;
    }

    private JsonObject productByTag(String tag) {
        // Only the tag UpgradeToProForAndroid gives a product, and that product is the single
        // fixed yearly plan built in product(). Any other tag gets result 6.
        if (!PRO_TAG.equals(tag)) return result(6, "商品不存在");
        JsonObject o = result(RESULT_OK, "");
        o.add("product", product());
        return o;
    }

    private JsonObject createOrder(Map<String, String> p) {
        JsonObject m = authed(p);
        if (m == null) return result(RESULT_NOT_LOGGED_IN, "请先登录");
        if (!PRO_TAG.equals(p.get("producttag"))) return result(6, "商品不存在");
        String platform = p.get("platform");
        String orderNo = "R" + (nextId++);
        JsonObject o = result(RESULT_OK, "订单已创建");
        if ("2".equals(platform)) {
            JsonObject wx = new JsonObject();
            // In this stub the WeChat request carries a fixed app id, partner id "0" and an empty
            // sign, and the Alipay string is an unsigned order text. payForOrder answers
            // RESULT_UNPAID for every order, so neither request ever leads to a paid licence.
            wx.addProperty("appid", "WECHAT_APP_ID");
            wx.addProperty("partnerid", "0");
            wx.addProperty("prepayid", orderNo);
            wx.addProperty("package", "Sign=WXPay");
            wx.addProperty("noncestr", UUID.randomUUID().toString().replace("-", ""));
            wx.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            wx.addProperty("sign", "");
            o.addProperty("wechatPayRequest", gson.toJson(wx));
        } else if ("3".equals(platform)) {
            JsonObject ali = new JsonObject();
            ali.addProperty("orderString", "out_trade_no=" + orderNo + "&total_amount=18.00&subject=Pro");
            o.add("alipayRequest", ali);
        } else {
            return result(7, "不支持的支付方式");
        }
        return o;
    }

    /** No payment ever arrives, so the order is reported unpaid and no licence is granted. */
    private JsonObject payForOrder(Map<String, String> p) {
        if (authed(p) == null) return result(RESULT_NOT_LOGGED_IN, "请先登录");
        return result(RESULT_UNPAID, "未收到付款，订单未支付");
    }

    // ------------------------------------------------------------------ helpers

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static int toInt(String s) {
        try {
            return s == null ? 0 : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
