// Stand-in for the app's backend: the stub server's state in memory, seeded from data.json, with the Java API that tests use (SMS codes, doctors, what the mothers' app does).
package com.share.stubserver;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class State {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    final Map<String, List<Map<String, Object>>> tables = new HashMap<>();
    final Map<String, Object> config;
    final File files;
    /** The routes that have been called over plain HTTP, where the network can read them. */
    public final Set<String> plainCalls = ConcurrentHashMap.newKeySet();
    private final Random random = new Random();
    private int nextId = 1000;

    @SuppressWarnings("unchecked")
    State(File data, File files) throws IOException {
        this.files = files;
        Map<String, Object> seed = (Map<String, Object>) clean(new Gson().fromJson(new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8), Object.class));
        config = (Map<String, Object>) seed.remove("config");
        for (Map.Entry<String, Object> e : seed.entrySet()) tables.put(e.getKey(), (List<Map<String, Object>>) e.getValue());
        // seed dates are given relative to today
        for (Map<String, Object> m : table("moms")) m.put("DueDate", day(num(m.remove("DueInDays"))));
        for (Map<String, Object> r : table("peReports")) r.put("CheckDate", day(num(r.remove("CheckInDays"))) + " 09:00:00");
        for (Map<String, Object> n : table("news")) n.put("AddTime", day(num(n.remove("AddDays"))) + " 08:00:00");
    }

    private static Object clean(Object o) {
        if (o instanceof Double) return ((Double) o) % 1 == 0 ? (Object) ((Double) o).intValue() : o;
        if (o instanceof List) {
            List<Object> l = new ArrayList<>();
            for (Object x : (List<?>) o) l.add(clean(x));
            return l;
        }
        if (o instanceof Map) {
            Map<String, Object> m = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) m.put((String) e.getKey(), clean(e.getValue()));
            return m;
        }
        return o;
    }

    // ---- helpers for the handlers ----

    public synchronized List<Map<String, Object>> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    String newId() {
        return String.valueOf(nextId++);
    }

    static Map<String, Object> rec(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    Map<String, Object> add(String table, Object... kv) {
        Map<String, Object> m = rec(kv);
        table(table).add(m);
        return m;
    }

    /** Rows of a table whose fields equal the given values (compared as text). */
    List<Map<String, Object>> where(String table, Object... kv) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : table(table)) {
            boolean ok = true;
            for (int i = 0; i < kv.length && ok; i += 2) ok = String.valueOf(kv[i + 1]).equals(String.valueOf(m.get(kv[i])));
            if (ok) out.add(m);
        }
        return out;
    }

    Map<String, Object> find(String table, Object... kv) {
        List<Map<String, Object>> l = where(table, kv);
        return l.isEmpty() ? null : l.get(0);
    }

    static String str(Object o) {
        return o == null ? "" : String.valueOf(o);
    }

    static int num(Object o) {
        if (o instanceof Number) return ((Number) o).intValue();
        try {
            return Integer.parseInt(str(o).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String now() {
        return LocalDateTime.now().format(TIME);
    }

    static String day(int offset) {
        return LocalDate.now().plusDays(offset).toString();
    }

    /** Parses "2024-5-7", "2024-05-07" or a time stamp into a date; null when it is none. */
    static LocalDate date(Object s) {
        String[] p = str(s).trim().split("[^0-9]+");
        try {
            return LocalDate.of(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]));
        } catch (RuntimeException e) {
            return null;
        }
    }

    Map<String, Object> doctor(Object id) {
        return find("doctors", "Id", id);
    }

    Map<String, Object> mom(Object id) {
        return find("moms", "Id", id);
    }

    String name(int type, Object id) {
        Map<String, Object> u = type == 2 ? doctor(id) : mom(id);
        return u == null ? "" : str(type == 2 ? u.get("RealName") : u.get("NickName"));
    }

    String head(int type, Object id) {
        Map<String, Object> u = type == 2 ? doctor(id) : mom(id);
        return u == null ? "" : str(u.get("HeadPic"));
    }

    /** Days of pregnancy from the due date (280 days), or -1 without one. */
    static int pregnantDays(Map<String, Object> mom) {
        LocalDate due = date(mom.get("DueDate"));
        return due == null ? -1 : 280 - (int) ChronoUnit.DAYS.between(LocalDate.now(), due);
    }

    int coins(Map<String, Object> doctor) {
        return num(doctor.get("Integral"));
    }

    /** Credits (or debits) love coins and keeps the entry for the wallet and income pages. */
    void addCoins(Map<String, Object> doctor, int score, String name) {
        doctor.put("Integral", String.valueOf(coins(doctor) + score));
        add("ledger", "DoctorId", doctor.get("Id"), "Score", score, "IncomeName", name, "Created", now());
    }

    void notify(Object doctorId, int linkType, Object linkId, String title, String content) {
        add("sysMessages", "Id", newId(), "Title", title, "Content", content, "Icon", "", "LinkType", linkType,
                "LinkId", linkId, "ReceiveId", doctorId, "Created", now(), "Delivered", false);
    }

    Map<String, Object> attention(Object doctorId, Object userId) {
        return find("attentions", "DoctorId", doctorId, "UserId", userId);
    }

    boolean isPatient(Object doctorId, Object userId) {
        Map<String, Object> a = attention(doctorId, userId);
        return a != null && "1".equals(a.get("IsAccept"));
    }

    boolean isFriend(Object a, Object b) {
        return !where("friends", "FromId", a, "ToId", b, "State", 1).isEmpty()
                || !where("friends", "FromId", b, "ToId", a, "State", 1).isEmpty();
    }

    Map<String, Object> addMessage(Map<String, Object> chat, String clientMsgId, int fromType, Object fromId, int toType, Object toId,
                                   int contentType, String content, String contentUrl, String expandJson) {
        return add("messages", "ClientMsgId", clientMsgId, "ChatMainId", chat.get("ChatMainId"), "FromType", fromType, "FromId", fromId,
                "ToType", toType, "ToId", toId, "ContentType", contentType, "Content", content, "ContentUrl", contentUrl,
                "ExpandJson", expandJson, "Created", now(), "Read", false);
    }

    // ---- Java API for tests ----

    /** The last SMS code sent to the phone, as the phone would receive it; null if none. */
    public synchronized String smsCode(String phone) {
        List<Map<String, Object>> sent = where("sms", "Phone", phone);
        return sent.isEmpty() ? null : str(sent.get(sent.size() - 1).get("Code"));
    }

    /** Puts the hospital (with its city), department and job title on the doctor's profile. */
    void place(Map<String, Object> d, Map<String, Object> h, Map<String, Object> dep, Map<String, Object> job) {
        d.put("HospitalId", h.get("Id"));
        d.put("HospitalName", h.get("HospitalName"));
        d.put("HospitalCity", AccountApi.cityName(this, h.get("CityCode")));
        d.put("DepartmentsId", dep.get("Id"));
        d.put("DepartmentsName", dep.get("DepartmentsName"));
        d.put("JobTitleId", job.get("Id"));
        d.put("JobTitleName", job.get("JobTitleName"));
    }

    /** Creates a certified doctor with a complete profile (first seeded hospital, department and title); returns the Id. */
    public synchronized String createDoctor(String phone, String pwd, String realName) {
        Map<String, Object> d = newDoctor(phone, pwd, realName, "");
        place(d, table("hospitals").get(0), table("departments").get(0), table("jobTitles").get(0));
        certify(str(d.get("Id")), true);
        return str(d.get("Id"));
    }

    Map<String, Object> newDoctor(String phone, String pwd, String realName, String nickName) {
        String id = newId();
        Map<String, Object> config = rec("FreeDiagnosis", 1, "AttentionNotice", 1, "ImageTextConsult", 1, "AutoSetPatient", 0,
                "IsOpenSound", 1, "IsOpenVibration", 1);
        return add("doctors", "Id", id, "Phone", phone, "Pwd", pwd, "LoginState", 5, "RealName", realName, "NickName", nickName,
                "Sex", false, "HeadPic", "", "Certificatephoto", "", "Info", "", "Status", "-1", "IsAuth", false, "Addtime", now(),
                "Integral", "0", "CurrentIntegral", 0, "InviteCode", "D" + id, "NotReadReplyCount", "0", "Config", config);
    }

    /** The back office's decision on a doctor's certification: LoginState 1 (passed) or 7 (rejected). */
    public synchronized void certify(String doctorId, boolean pass) {
        Map<String, Object> d = doctor(doctorId);
        d.put("LoginState", pass ? 1 : 7);
        d.put("Status", pass ? "1" : "0");
        d.put("IsAuth", pass);
    }

    /** A mother follows a doctor; as a card patient when patient is true (or when the doctor sets followers as patients). */
    public synchronized void follow(String momId, String doctorId, boolean patient) {
        Map<String, Object> d = doctor(doctorId);
        boolean asPatient = patient || num(((Map<?, ?>) d.get("Config")).get("AutoSetPatient")) == 1;
        Map<String, Object> a = attention(doctorId, momId);
        if (a == null)
            a = add("attentions", "Id", newId(), "DoctorId", doctorId, "UserId", momId, "NoteName", "", "Created", now(), "Source", patient ? 1 : 2);
        a.put("IsAccept", asPatient ? "1" : "0");
        if (num(((Map<?, ?>) d.get("Config")).get("AttentionNotice")) == 1)
            notify(doctorId, 1, momId, "新的关注", name(1, momId) + (asPatient ? "成为了您的患者" : "关注了您"));
    }

    /** A mother asks a free question that any doctor may grab; returns its id (the chat's ChatMainId). */
    public synchronized String askFreeQuestion(String momId, String content) {
        String id = newId();
        add("chats", "ChatMainId", id, "ChatType", 1, "UserId", momId, "DoctorId", null, "Content", content, "Attachment", "",
                "State", 1, "ProductClass", 2, "Created", now(), "AnswerTime", "", "ExpireTime", "");
        return id;
    }

    /** A mother buys an image-text consultation of a doctor (productClass 2 once, 3 week, 4 month, 5 quarter); returns its ChatMainId. */
    public synchronized String buyConsultation(String momId, String doctorId, int productClass, String content) {
        String id = newId();
        int days = productClass == 3 ? 7 : productClass == 4 ? 30 : productClass == 5 ? 90 : 2;
        add("chats", "ChatMainId", id, "ChatType", 2, "UserId", momId, "DoctorId", doctorId, "Content", content, "Attachment", "",
                "State", 1, "ProductClass", productClass, "Created", now(), "AnswerTime", "",
                "ExpireTime", LocalDateTime.now().plusDays(days).format(TIME));
        return id;
    }

    /** A mother sends a text message in a chat (a card-patient chat is opened with chatMainId null); returns its ChatMainId. */
    public synchronized String sendMessage(String momId, String doctorId, String chatMainId, String text) {
        Map<String, Object> chat = chatMainId == null ? ChatApi.chatWith(this, doctorId, 1, momId) : find("chats", "ChatMainId", chatMainId);
        addMessage(chat, java.util.UUID.randomUUID().toString(), 1, momId, 2, doctorId, 10, text, "", "");
        return str(chat.get("ChatMainId"));
    }

    /** A mother comments on a doctor's mood (the feed's ObjectId); returns the comment id. */
    public synchronized String comment(String momId, String moodId, String text) {
        String id = newId();
        add("comments", "Id", id, "MoodId", moodId, "UserId", momId, "UserType", 1, "CommentInfo", text, "ParentId", "0",
                "ToParentComentUserId", "", "ParentComentUserName", "", "AddTime", now(), "Notified", false);
        return id;
    }

    /** A mother rates a finished consultation (score 1-5). */
    public synchronized void rate(String chatMainId, int score, String content) {
        Map<String, Object> c = find("chats", "ChatMainId", chatMainId);
        c.put("State", 4);
        Map<String, Object> m = mom(c.get("UserId"));
        add("evaluations", "Id", newId(), "ObjectType", c.get("ChatType"), "ObjectId", chatMainId, "DoctorId", c.get("DoctorId"),
                "UserId", c.get("UserId"), "UserPhone", m.get("Phone"), "Score", score, "Content", content, "Created", now());
    }

    String smsSend(String phone, String type) {
        String code = String.valueOf(100000 + random.nextInt(900000));
        add("sms", "Phone", phone, "Type", type, "Code", code);
        return code;
    }

    boolean smsOk(String phone, String type, String code) {
        List<Map<String, Object>> sent = where("sms", "Phone", phone, "Type", type);
        return !sent.isEmpty() && str(sent.get(sent.size() - 1).get("Code")).equals(code);
    }
}
