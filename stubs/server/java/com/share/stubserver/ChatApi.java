// Stand-in for the app's backend: consultations (free questions, paid image-text consults) and the HTTP chat between doctors and mothers or peers.
package com.share.stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static com.share.stubserver.Api.fail;
import static com.share.stubserver.Api.newestOf;
import static com.share.stubserver.Api.ok;
import static com.share.stubserver.State.num;
import static com.share.stubserver.State.rec;
import static com.share.stubserver.State.str;

final class ChatApi {
    private ChatApi() {
    }

    /** The card-patient chat (objectType 1, a mother) or friend chat (objectType 2, a doctor) of a doctor, made when missing. */
    static Map<String, Object> chatWith(State s, Object doctorId, int objectType, Object objectId) {
        for (Map<String, Object> c : s.table("chats")) {
            if (objectType == 1 && num(c.get("ChatType")) == 3 && str(c.get("DoctorId")).equals(str(doctorId)) && str(c.get("UserId")).equals(str(objectId)))
                return c;
            if (objectType == 2 && num(c.get("ChatType")) == 4 && (mine(c, doctorId) && mine(c, objectId))) return c;
        }
        return s.add("chats", "ChatMainId", s.newId(), "ChatType", objectType == 1 ? 3 : 4, "DoctorId", doctorId,
                objectType == 1 ? "UserId" : "PeerId", objectId, "State", 2, "Created", State.now());
    }

    static boolean mine(Map<String, Object> chat, Object doctorId) {
        return str(chat.get("DoctorId")).equals(str(doctorId)) || str(chat.get("PeerId")).equals(str(doctorId));
    }

    /** The other party of a chat for the doctor: {type, id}. */
    static Object[] other(Map<String, Object> chat, Object me) {
        if (num(chat.get("ChatType")) != 4) return new Object[]{1, chat.get("UserId")};
        return new Object[]{2, str(chat.get("DoctorId")).equals(str(me)) ? chat.get("PeerId") : chat.get("DoctorId")};
    }

    static List<Map<String, Object>> messages(State s, Map<String, Object> chat) {
        return s.where("messages", "ChatMainId", chat.get("ChatMainId"));
    }

    static Map<String, Object> message(State s, Map<String, Object> m, Map<String, Object> chat) {
        int from = num(m.get("FromType"));
        return rec("ClientMsgId", m.get("ClientMsgId"), "ChatMainId", m.get("ChatMainId"), "ChatType", chat.get("ChatType"),
                "ObjectType", from, "ObjectId", m.get("FromId"), "ObjectName", s.name(from, m.get("FromId")), "ObjectHead", s.head(from, m.get("FromId")),
                "Content", m.get("Content"), "ContentType", m.get("ContentType"), "ContentUrl", m.get("ContentUrl"),
                "ExpandJson", m.get("ExpandJson"), "Created", m.get("Created"), "NotReadCount", 0);
    }

    static Map<String, Object> talk(Map<String, Object> m) {
        return rec("Id", m.get("ClientMsgId"), "freeDiagnosisId", m.get("ChatMainId"), "ObjectType", m.get("FromType"), "ObjectId", m.get("FromId"),
                "Contents", m.get("Content"), "ContentType", m.get("ContentType"), "ContentUrl", m.get("ContentUrl"), "Created", m.get("Created"));
    }

    /** Messages to the doctor not read yet; marked read once handed out. */
    static List<Map<String, Object>> takeUnread(State s, Map<String, Object> chat, Object me) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : messages(s, chat))
            if (unreadBy(m, me)) {
                m.put("Read", true);
                out.add(m);
            }
        return out;
    }

    static boolean unreadBy(Map<String, Object> m, Object me) {
        return num(m.get("ToType")) == 2 && str(m.get("ToId")).equals(str(me)) && !Boolean.TRUE.equals(m.get("Read"));
    }

    /** A row of the latest-chats / one-to-one lists: the other party, the last message and the unread count. */
    static Map<String, Object> row(State s, Map<String, Object> chat, Object me) {
        Object[] o = other(chat, me);
        List<Map<String, Object>> ms = messages(s, chat);
        Map<String, Object> last = ms.isEmpty() ? rec("ContentType", 10, "Content", chat.get("Content"), "Created", chat.get("Created")) : ms.get(ms.size() - 1);
        int unread = 0;
        for (Map<String, Object> m : ms)
            if (unreadBy(m, me)) unread++;
        return rec("ChatMainId", chat.get("ChatMainId"), "ChatType", chat.get("ChatType"), "ObjectType", o[0], "ObjectId", o[1],
                "ObjectName", s.name((Integer) o[0], o[1]), "ObjectHead", s.head((Integer) o[0], o[1]), "ContentType", last.get("ContentType"),
                "ClientMsgId", last.get("ClientMsgId"), "Content", last.get("Content"), "ContentUrl", last.get("ContentUrl"),
                "ExpandJson", last.get("ExpandJson"), "Created", last.get("Created"), "NotReadCount", unread);
    }

    static boolean active(Map<String, Object> chat) {
        String exp = str(chat.get("ExpireTime"));
        return num(chat.get("State")) <= 2 && (exp.isEmpty() || exp.compareTo(State.now()) > 0);
    }

    /** A doctor sees the state of his chats and of every free question (to grab it or learn it was taken). */
    static Map<String, Object> visible(State s, String chatMainId, Object me) {
        Map<String, Object> c = s.find("chats", "ChatMainId", chatMainId);
        return c != null && (mine(c, me) || num(c.get("ChatType")) == 1) ? c : null;
    }

    static void register(Map<String, Api> m, State s) {
        m.put("ApiDoctor/GetMyDiagnosisMessage", r -> {
            String me = r.me();
            Map<String, Object> d = s.doctor(me);
            if (d == null) return fail("请先登录");
            List<Map<String, Object>> open = new ArrayList<>(), latest = new ArrayList<>();
            boolean takesFree = num(((Map<?, ?>) d.get("Config")).get("FreeDiagnosis")) == 1;
            for (Map<String, Object> c : s.where("chats", "ChatType", 1)) {
                if (takesFree && num(c.get("State")) == 1 && c.get("DoctorId") == null) {
                    Map<String, Object> u = s.mom(c.get("UserId"));
                    open.add(rec("Id", c.get("ChatMainId"), "UserId", c.get("UserId"), "NickName", u.get("NickName"), "HeadPic", u.get("HeadPic"),
                            "Content", c.get("Content"), "Attachment", c.get("Attachment"), "Created", c.get("Created"), "State", c.get("State"), "DoctorId", ""));
                } else if (mine(c, me) && num(c.get("State")) == 2) {
                    latest.add(row(s, c, me));
                }
            }
            Collections.reverse(open);
            return ok(rec("NotAnswerDiagnosisList", open, "LatestChatList", Api.newest(latest, "Created"),
                    "EvaluationCount", s.where("evaluations", "DoctorId", me).size()));
        });
        m.put("ApiDoctor/GetMyOneToOneMessage", r -> {
            String me = r.me();
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> c : s.table("chats"))
                if (mine(c, me) && num(c.get("ChatType")) > 1 && (num(c.get("ChatType")) == 2 || !messages(s, c).isEmpty())) rows.add(row(s, c, me));
            return ok(Api.newest(rows, "Created"));
        });
        m.put("ApiDoctor/GetHistoryDiagnosisMessage", r -> {
            String me = r.me();
            int type = r.i("type", 0);
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> c : s.table("chats")) {
                int t = num(c.get("ChatType"));
                if (!mine(c, me) || t > 2 || (type != 0 && t != type) || num(c.get("State")) < 3) continue;
                Map<String, Object> row = row(s, c, me);
                rows.add(rec("ChatMainId", c.get("ChatMainId"), "ChatType", t, "ChatUserId", row.get("ObjectId"), "ChatUserName", row.get("ObjectName"),
                        "ChatUserPhoto", row.get("ObjectHead"), "LatestContent", row.get("Content"), "LatestContentTime", row.get("Created")));
            }
            return Api.page(Api.newest(rows, "LatestContentTime"), r.i("pageNum", 1), r.i("pageSize", 10));
        });
        m.put("ApiCommon/GetExistChatInfo", r -> {
            String me = r.me();
            int objectType = r.i("objectType", 1);
            String objectId = r.p("objectId");
            boolean patient = objectType == 1 && s.isPatient(me, objectId);
            boolean friend = objectType == 2 && s.isFriend(me, objectId);
            String chatId = "";
            boolean paid = false;
            if (patient || friend) chatId = str(chatWith(s, me, objectType, objectId).get("ChatMainId"));
            else
                for (Map<String, Object> c : s.where("chats", "ChatType", 2, "DoctorId", me, "UserId", objectId))
                    if (active(c)) {
                        paid = true;
                        chatId = str(c.get("ChatMainId"));
                    }
            return ok(rec("ChatMainId", chatId, "IsPatient", patient, "IsFriend", friend, "HasImageDiagnosis", paid));
        });
        m.put("ApiCommon/GetChatState", r -> {
            String me = r.me();
            Map<String, Object> c = visible(s, r.p("chatMainId"), me);
            if (c == null) return fail("会话不存在");
            Object[] o = other(c, me);
            int type = num(c.get("ChatType"));
            boolean patient = (Integer) o[0] == 1 && s.isPatient(me, o[1]);
            boolean friend = (Integer) o[0] == 2 && s.isFriend(me, o[1]);
            int state = type == 3 ? (patient ? 2 : 3) : type == 4 ? (friend ? 2 : 3) : num(c.get("State"));
            Map<String, Object> info = type > 2 ? null : rec("DoctorId", str(c.get("DoctorId")), "Content", c.get("Content"), "Attachment", c.get("Attachment"),
                    "ProductClass", c.get("ProductClass"), "Created", c.get("Created"), "AnswerTime", c.get("AnswerTime"));
            return ok(rec("DiagnosisState", state, "IsPatient", patient, "IsFriend", friend, "ObjectType", o[0], "ObjectId", o[1],
                    "ObjectName", s.name((Integer) o[0], o[1]), "ObjectHead", s.head((Integer) o[0], o[1]), "DiagnosisInfo", info));
        });
        m.put("ApiCommon/GetChatItem", r -> {
            String me = r.me();
            Map<String, Object> c = visible(s, r.p("chatMainId"), me);
            if (c == null) return fail("会话不存在");
            String before = r.p("dateTime");
            List<Map<String, Object>> older = new ArrayList<>();
            // another doctor's conversation on a free question stays private
            if (mine(c, me) || c.get("DoctorId") == null)
                for (Map<String, Object> msg : messages(s, c))
                    if (before.isEmpty() || str(msg.get("Created")).compareTo(before) < 0) older.add(msg);
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> msg : older.subList(Math.max(0, older.size() - r.i("pageSize", 10)), older.size())) {
                if (num(msg.get("ToType")) == 2 && str(msg.get("ToId")).equals(me)) msg.put("Read", true);
                out.add(message(s, msg, c));
            }
            return ok(out);
        });
        m.put("ApiCommon/ChatForUser", r -> {
            String me = r.p("FromId");
            if (s.doctor(me) == null) return fail("请先登录");
            int toType = r.i("ToType", 1);
            Map<String, Object> c = r.p("ChatMainId").isEmpty() ? chatWith(s, me, toType, r.p("ToId")) : s.find("chats", "ChatMainId", r.p("ChatMainId"));
            if (c == null || !mine(c, me)) return fail("会话不存在");
            int type = num(c.get("ChatType"));
            if (type <= 2 && num(c.get("State")) != 2) return fail(num(c.get("State")) < 2 ? "请先抢答该问题" : "问诊已结束");
            if (type == 2 && !active(c)) return fail("服务已到期");
            if (type == 3 && !s.isPatient(me, c.get("UserId"))) return fail("对方已不是您的患者");
            if (type == 4 && !s.isFriend(me, other(c, me)[1])) return fail("你们还不是好友");
            Map<String, Object> msg = s.find("messages", "ClientMsgId", r.p("ClientMsgId"));
            if (msg == null) {
                Object[] o = other(c, me);
                msg = s.addMessage(c, r.p("ClientMsgId"), 2, me, (Integer) o[0], o[1], r.i("ContentType", 10),
                        r.p("Content"), r.p("ContentUrl"), r.p("ExpandJson"));
            }
            List<Map<String, Object>> unread = new ArrayList<>();
            for (Map<String, Object> u : takeUnread(s, c, me)) unread.add(message(s, u, c));
            return ok(rec("ClientMsgId", msg.get("ClientMsgId"), "ChatMainId", c.get("ChatMainId"), "Created", msg.get("Created"), "NotReadList", unread));
        });
        m.put("ApiDoctor/AnswerQuestionFirst", r -> {
            Map<String, Object> d = s.doctor(r.me());
            Map<String, Object> c = s.find("chats", "ChatMainId", r.p("questionId"));
            if (d == null || c == null || num(c.get("ChatType")) > 2) return fail("问题不存在");
            if (c.get("DoctorId") != null && !mine(c, d.get("Id")) || num(c.get("State")) != 1) return fail("该问题已被抢答");
            if (num(c.get("ChatType")) == 1 && num(((Map<?, ?>) d.get("Config")).get("FreeDiagnosis")) != 1) return fail("您已关闭免费问诊");
            c.put("DoctorId", d.get("Id"));
            c.put("State", 2);
            c.put("AnswerTime", State.now());
            if (num(c.get("ChatType")) == 1) s.addCoins(d, num(s.config.get("AnswerReward")), "免费问诊");
            return ok(rec("Integral", d.get("Integral")));
        });
        m.put("ApiDoctor/CompleteDiagnosis", r -> {
            Map<String, Object> d = s.doctor(r.me());
            Map<String, Object> c = s.find("chats", "ChatMainId", r.p("questionId"));
            if (d == null || c == null || !mine(c, d.get("Id")) || num(c.get("ChatType")) > 2) return fail("问题不存在");
            if (num(c.get("State")) != 2) return fail("该问诊不能关闭");
            c.put("State", 3);
            s.addCoins(d, num(s.config.get("CompleteReward")), num(c.get("ChatType")) == 1 ? "免费问诊" : "图文咨询");
            return ok(rec("Integral", d.get("Integral")));
        });
        m.put("ApiDoctor/GetImageTextChat", r -> {
            String me = r.me();
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> c : newestOf(s, "chats", "ChatType", 2, "DoctorId", me)) {
                Map<String, Object> u = s.mom(c.get("UserId"));
                Map<String, Object> a = s.attention(me, c.get("UserId"));
                int days = State.pregnantDays(u);
                rows.add(rec("ChatMainId", c.get("ChatMainId"), "UserId", c.get("UserId"), "ChatType", 2, "NickName", u.get("NickName"),
                        "NoteName", a == null ? "" : a.get("NoteName"), "HeadPic", u.get("HeadPic"), "YunWeek", Math.max(days, 0) / 7,
                        "YunDay", Math.max(days, 0) % 7, "Age", u.get("Age"), "City", u.get("City"), "ProductType", c.get("ProductClass"),
                        "ExpireTime", c.get("ExpireTime"), "DueDate", u.get("DueDate"), "HospitalName", u.get("HospitalName"),
                        "IsAccept", s.isPatient(me, c.get("UserId")), "BuyState", active(c) ? 1 : 2));
            }
            return Api.page(rows, r.i("pageNum", 1), r.i("pageSize", 10));
        });
        m.put("ApiDoctor/GetNewTalk", r -> {
            Map<String, Object> c = s.find("chats", "ChatMainId", r.p("FreeDiagnosisId"));
            if (c == null) return fail("问题不存在");
            List<Map<String, Object>> items = new ArrayList<>();
            for (Map<String, Object> msg : takeUnread(s, c, r.me())) items.add(talk(msg));
            return ok(rec("State", c.get("State"), "ItemList", items));
        });
        m.put("MMUser/GetDoctorPrice", r -> {
            if (s.doctor(r.p("userId")) != null) return ok(rec("ObjectType", 2));
            String diagnosis = "";
            int state = 0;
            for (Map<String, Object> c : s.where("chats", "ChatType", 2, "DoctorId", r.me(), "UserId", r.p("userId"))) {
                diagnosis = str(c.get("ChatMainId"));
                state = num(c.get("State"));
            }
            return ok(rec("ImageTextConsultPrice", s.config.get("ImageTextConsultPrice"), "DiagnosisId", diagnosis,
                    "IsAccept", s.isPatient(r.me(), r.p("userId")), "DiagnosisState", state));
        });
        m.put("MMUser/GetDiagnosisInfo", r -> {
            Map<String, Object> c = s.find("chats", "ChatMainId", r.p("FreeDiagnosisId"));
            if (c == null) return fail("问题不存在");
            return ok(rec("Id", c.get("ChatMainId"), "Content", c.get("Content"), "DoctorHeadPic", s.head(2, c.get("DoctorId")),
                    "DoctorId", c.get("DoctorId"), "DoctorName", s.name(2, c.get("DoctorId")), "UserHeadPic", s.head(1, c.get("UserId")),
                    "UserId", c.get("UserId"), "UserName", s.name(1, c.get("UserId")), "Created", c.get("Created"),
                    "ProductType", str(c.get("ProductClass")), "State", c.get("State")));
        });
        m.put("MMUser/FreeDiagnosisForTalk", r -> {
            String me = r.p("ObjectId");
            Map<String, Object> c = s.find("chats", "ChatMainId", r.p("FreeDiagnosisId"));
            if (c == null || !mine(c, me)) return fail("问题不存在");
            if (num(c.get("State")) != 2) return fail("问诊已结束");
            int type = r.i("ContentType", 10);
            Map<String, Object> msg = s.addMessage(c, java.util.UUID.randomUUID().toString(), 2, me, 1, c.get("UserId"), type,
                    type == 10 ? r.p("Contents") : "", type == 10 ? "" : r.p("ContentUrl"), "");
            List<Map<String, Object>> items = new ArrayList<>();
            for (Map<String, Object> u : takeUnread(s, c, me)) items.add(talk(u));
            return ok(rec("OwnItem", talk(msg), "State", c.get("State"), "ItemList", items));
        });
        m.put("MMUser/GetAllTalk", r -> {
            Map<String, Object> c = s.find("chats", "ChatMainId", r.p("FreeDiagnosisId"));
            if (c == null) return fail("问题不存在");
            List<Map<String, Object>> items = new ArrayList<>();
            for (Map<String, Object> msg : messages(s, c)) items.add(talk(msg));
            return ok(items);
        });
    }
}
