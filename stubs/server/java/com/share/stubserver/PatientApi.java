// Stand-in for the app's backend: a doctor's followers and card patients, remarks, labels and the mothers' prenatal-check follow-up.
package com.share.stubserver;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.share.stubserver.Api.csv;
import static com.share.stubserver.Api.fail;
import static com.share.stubserver.Api.ok;
import static com.share.stubserver.State.num;
import static com.share.stubserver.State.rec;
import static com.share.stubserver.State.str;

final class PatientApi {
    private PatientApi() {
    }

    /** A follower as Fans / FansSicks / MarkUser read it. */
    static Map<String, Object> fan(State s, Map<String, Object> a) {
        Map<String, Object> u = s.mom(a.get("UserId"));
        int days = Math.max(State.pregnantDays(u), 0);
        return rec("Id", a.get("Id"), "UserId", a.get("UserId"), "UserName", u.get("RealName"), "NickName", u.get("NickName"),
                "UserHead", u.get("HeadPic"), "HeadPic", u.get("HeadPic"), "IsAccept", a.get("IsAccept"), "NoteName", a.get("NoteName"),
                "YunWeek", days / 7, "YunDay", days % 7, "DueDate", u.get("DueDate"), "Age", str(u.get("Age")), "Area", u.get("Area"));
    }

    static List<Map<String, Object>> labels(State s, String me) {
        List<Map<String, Object>> l = s.where("labels", "DoctorId", me);
        l.sort((a, b) -> num(a.get("Weight")) - num(b.get("Weight")));
        return l;
    }

    /** The doctor's labels that the attention carries; none without an attention. */
    static List<Map<String, Object>> labelsOf(State s, String me, Map<String, Object> a) {
        List<Map<String, Object>> out = new ArrayList<>();
        if (a != null)
            for (Map<String, Object> l : labels(s, me))
                if (s.find("labelMembers", "LabelId", l.get("Id"), "AttentionId", a.get("Id")) != null) out.add(l);
        return out;
    }

    static Map<String, Object> addLabel(State s, String me, String name) {
        return s.add("labels", "Id", s.newId(), "Name", name, "Created", State.now(), "Weight", String.valueOf(labels(s, me).size() + 1), "DoctorId", me);
    }

    static void attach(State s, Object labelId, Object attentionId) {
        if (s.find("labelMembers", "LabelId", labelId, "AttentionId", attentionId) == null)
            s.add("labelMembers", "LabelId", labelId, "AttentionId", attentionId);
    }

    /** My patients' check-ups, for the follow-up calendar. */
    static List<Map<String, Object>> patientChecks(State s, String me) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> a : s.where("attentions", "DoctorId", me, "IsAccept", "1")) out.addAll(s.where("peReports", "UserId", a.get("UserId")));
        return out;
    }

    static void register(Map<String, Api> m, State s) {
        m.put("ApiDoctor/GetAttentionUser", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            // type 1 asks for patients, type 0 for fans
            boolean patients = r.i("type", 0) == 1;
            String day = State.day(0);
            int today = 0;
            for (Map<String, Object> a : s.where("attentions", "DoctorId", r.me(), "IsAccept", patients ? "1" : "0")) {
                out.add(fan(s, a));
                if (str(a.get("Created")).startsWith(day)) today++;
            }
            String kind = patients ? "Accept" : "Attention";
            return ok(rec("ItemList", out, kind + "Num", out.size(), kind + "TodayNum", today));
        });
        m.put("ApiDoctor/SearchAttentionUser", r -> {
            String key = r.p("searchKey").trim();
            int want = r.i("isAccept", 2);
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> a : s.where("attentions", "DoctorId", r.me())) {
                Map<String, Object> u = s.mom(a.get("UserId"));
                boolean accepted = want == 2 || str(want).equals(a.get("IsAccept"));
                if (accepted && !key.isEmpty() && (str(u.get("NickName")).contains(key) || str(u.get("RealName")).contains(key)
                        || str(a.get("NoteName")).contains(key) || str(u.get("Phone")).contains(key))) out.add(fan(s, a));
            }
            return ok(out);
        });
        m.put("ApiDoctor/GetUserInfo", r -> {
            String me = r.me();
            Map<String, Object> u = s.mom(r.p("Id"));
            if (u == null) return fail("用户不存在");
            Map<String, Object> a = s.attention(me, u.get("Id"));
            int days = State.pregnantDays(u);
            List<String> names = new ArrayList<>();
            for (Map<String, Object> l : labelsOf(s, me, a)) names.add(str(l.get("Name")));
            Map<String, Object> chat = null;
            int chatType = 0;
            boolean patient = s.isPatient(me, u.get("Id"));
            if (patient) {
                chat = ChatApi.chatWith(s, me, 1, u.get("Id"));
                chatType = 3;
            } else {
                for (Map<String, Object> c : s.where("chats", "DoctorId", me, "UserId", u.get("Id")))
                    if (num(c.get("ChatType")) <= 2 && ChatApi.active(c)) {
                        chat = c;
                        chatType = num(c.get("ChatType"));
                    }
            }
            Map<String, Object> info = new LinkedHashMap<>(u);
            info.putAll(rec("UserId", u.get("Id"), "NoteName", a == null ? "" : a.get("NoteName"), "YunWeek", Math.max(days, 0) / 7,
                    "YunDay", Math.max(days, 0) % 7, "Week", Math.max(days, 0) / 7, "PregnantStatus", days < 0 ? 0 : days > 280 ? 2 : 1,
                    "YunStatus", days < 0 ? 0 : days > 280 ? 2 : 1, "PatientLabel", String.join(",", names),
                    "ChatMainId", chat == null ? "" : chat.get("ChatMainId"), "ChatType", chatType,
                    "ProductType", chat == null ? 0 : num(chat.get("ProductClass")), "ExpireTime", chat == null ? "" : str(chat.get("ExpireTime")),
                    "BuyState", chat != null && chatType == 2 ? 1 : 0, "IsAccept", patient));
            return ok(info);
        });
        m.put("ApiDoctor/CancelPatient", r -> {
            Map<String, Object> a = s.attention(r.me(), r.p("userId"));
            if (a == null || !"1".equals(a.get("IsAccept"))) return fail("该用户不是您的患者");
            a.put("IsAccept", "0");
            return ok(null);
        });
        m.put("ApiDoctor/SetMMBeMyAttention", r -> {
            Map<String, Object> a = s.find("attentions", "Id", r.p("attionId"));
            if (a == null || (r.me() != null && !str(a.get("DoctorId")).equals(r.me()))) return fail("关注关系不存在");
            a.put("IsAccept", r.i("isAccept", 0) == 1 ? "1" : "0");
            return ok(null);
        });
        m.put("ApiDoctor/AddNoteName", r -> {
            Map<String, Object> a = s.attention(r.me(), r.p("userId"));
            if (a == null) return fail("该用户未关注您");
            if (r.p("noteName").trim().length() > 20) return fail("备注长度超过20字符");
            a.put("NoteName", r.p("noteName").trim());
            return ok(null);
        });
        m.put("ApiDoctor/GetAttentionNoteUser", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> a : s.where("attentions", "DoctorId", r.me())) if (!str(a.get("NoteName")).isEmpty()) out.add(fan(s, a));
            return ok(out);
        });

        m.put("ApiDoctor/GetLabelByDoctor", r -> {
            String me = r.me();
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> l : labels(s, me)) {
                Map<String, Object> row = new LinkedHashMap<>(l);
                row.put("TotalCount", s.where("labelMembers", "LabelId", l.get("Id")).size());
                out.add(row);
            }
            if (r.b("isStat")) {
                int none = 0;
                for (Map<String, Object> a : s.where("attentions", "DoctorId", me, "IsAccept", "1"))
                    if (s.where("labelMembers", "AttentionId", a.get("Id")).isEmpty()) none++;
                out.add(rec("Id", "0", "Name", "未标注", "Created", "", "Weight", "0", "DoctorId", me, "TotalCount", none));
            }
            return ok(out);
        });
        m.put("ApiDoctor/GetLabelByUserId", r -> {
            String me = r.me();
            return ok(labelsOf(s, me, s.attention(me, r.p("UserId"))));
        });
        m.put("ApiDoctor/GetPatientByLabel", r -> {
            List<String> ids = csv(r.p("labelIds"));
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> a : s.where("attentions", "DoctorId", r.me(), "IsAccept", "1")) {
                boolean hit = ids.isEmpty() || ids.contains("0") ? s.where("labelMembers", "AttentionId", a.get("Id")).isEmpty() : false;
                for (String id : ids) hit |= s.find("labelMembers", "LabelId", id, "AttentionId", a.get("Id")) != null;
                if (hit) out.add(fan(s, a));
            }
            Map<String, Object> page = Api.page(out, r.i("pageIndex", 1), r.i("pageSize", 9999));
            page.put("Pages", page.get("Rows"));
            page.put("Rows", out.size());
            return page;
        });
        m.put("ApiDoctor/AddLabel", r -> {
            String me = r.me(), name = r.p("name").trim();
            if (name.isEmpty() || name.length() > 20) return fail("标签名称为1-20个字");
            if (s.find("labels", "DoctorId", me, "Name", name) != null) return fail("该标签已存在！");
            Map<String, Object> l = addLabel(s, me, name);
            for (String id : csv(r.p("attentionIds"))) attach(s, l.get("Id"), id);
            return ok(l);
        });
        m.put("ApiDoctor/UpdateLabelName", r -> {
            Map<String, Object> l = s.find("labels", "Id", r.p("labelId"), "DoctorId", r.me());
            if (l == null) return fail("标签不存在");
            if (r.p("Name").trim().isEmpty()) return fail("标签名称不能为空");
            Map<String, Object> same = s.find("labels", "DoctorId", r.me(), "Name", r.p("Name").trim());
            if (same != null && same != l) return fail("该标签已存在！");
            l.put("Name", r.p("Name").trim());
            return ok(null);
        });
        m.put("ApiDoctor/UpdateLabelWeight", r -> {
            List<String> ids = csv(r.p("labelIds"));
            for (int i = 0; i < ids.size(); i++) {
                Map<String, Object> l = s.find("labels", "Id", ids.get(i), "DoctorId", r.me());
                if (l != null) l.put("Weight", String.valueOf(i + 1));
            }
            return ok(null);
        });
        m.put("ApiDoctor/DeleteLabel", r -> {
            Map<String, Object> l = s.find("labels", "Id", r.p("labelId"), "DoctorId", r.me());
            if (l == null) return fail("标签不存在");
            s.table("labels").remove(l);
            s.table("labelMembers").removeAll(s.where("labelMembers", "LabelId", l.get("Id")));
            return ok(null);
        });
        m.put("ApiDoctor/DeletePatientLabel", r -> {
            Map<String, Object> member = s.find("labelMembers", "LabelId", r.p("labelId"), "AttentionId", r.p("attentionId"));
            if (member == null) return fail("该患者不在此标签中");
            s.table("labelMembers").remove(member);
            return ok(null);
        });
        m.put("ApiDoctor/ChanagePatientLabel", r -> {
            String me = r.me();
            Map<String, Object> a = s.attention(me, r.p("userId"));
            if (a == null) return fail("用户ID不能为空");
            for (String id : csv(r.p("delLabelIds"))) s.table("labelMembers").removeAll(s.where("labelMembers", "LabelId", id, "AttentionId", a.get("Id")));
            for (String id : csv(r.p("selectLabelIds"))) if (s.find("labels", "Id", id, "DoctorId", me) != null) attach(s, id, a.get("Id"));
            for (String name : csv(r.p("addLabelNames"))) {
                Map<String, Object> l = s.find("labels", "DoctorId", me, "Name", name);
                attach(s, (l == null ? addLabel(s, me, name) : l).get("Id"), a.get("Id"));
            }
            return ok(null);
        });

        m.put("ApiDoctor/GetPEList", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> p : s.where("peReports", "UserId", r.p("userId")))
                out.add(rec("ReprotId", p.get("Id"), "TemplateId", p.get("TemplateId"), "TemplateItemId", p.get("TemplateItemId"), "Name", p.get("Name"),
                        "CheckDate", p.get("CheckDate"), "CheckWeek", p.get("CheckWeek"), "CheckDay", p.get("CheckDay"), "State", p.get("State"), "Created", p.get("CheckDate")));
            out.sort((x, y) -> str(x.get("CheckDate")).compareTo(str(y.get("CheckDate"))));
            return ok(out);
        });
        m.put("ApiDoctor/GetPEReportInfo", r -> {
            Map<String, Object> p = s.find("peReports", "Id", r.p("reprotId"));
            if (p == null) return fail("报告不存在");
            Map<String, Object> u = s.mom(p.get("UserId"));
            int days = Math.max(State.pregnantDays(u), 0);
            List<Map<String, Object>> projects = new ArrayList<>();
            for (String id : csv(str(p.get("ProjectIds")))) projects.add(s.find("peProjects", "Id", id));
            Map<String, Object> item = rec("Id", p.get("TemplateItemId"), "TemplateId", p.get("TemplateId"), "Name", p.get("Name"), "CheckWeek", p.get("CheckWeek"),
                    "CheckDay", p.get("CheckDay"), "AdvanceDay", p.get("AdvanceDay"), "AdvanceTime", "09:00", "Interpretation", p.get("Interpretation"),
                    "KeyNote", p.get("KeyNote"), "Created", p.get("CheckDate"));
            LocalDate check = State.date(p.get("CheckDate"));
            Map<String, Object> report = rec("Id", p.get("Id"), "UserId", p.get("UserId"), "TemplateId", p.get("TemplateId"), "Name", p.get("Name"),
                    "CheckDate", p.get("CheckDate"), "RemindDate", check.minusDays(num(p.get("AdvanceDay"))) + " 09:00:00", "HospitalName", u.get("HospitalName"),
                    "ReportPic", p.get("ReportPic"), "ReportRemarks", p.get("ReportRemarks"), "ItemRemarks", "", "DoctorAdvice", p.get("DoctorAdvice"),
                    "State", p.get("State"), "Created", p.get("CheckDate"));
            return ok(rec("UserId", u.get("Id"), "NickName", u.get("NickName"), "Name", p.get("Name"), "HeadPic", u.get("HeadPic"), "YunWeek", days / 7,
                    "YunDay", days % 7, "PEProjctList", projects, "PETemplateItem", item, "Report", report));
        });
        m.put("ApiDoctor/GetPEProjectList", r -> ok(s.table("peProjects")));
        m.put("ApiDoctor/UpdatePEReportProject", r -> {
            Map<String, Object> p = s.find("peReports", "Id", r.p("reportId"));
            if (p == null) return fail("报告不存在");
            if (num(p.get("State")) != 0) return fail("该产检已完成，不能修改检查项");
            for (String id : csv(r.p("projectIds"))) if (s.find("peProjects", "Id", id) == null) return fail("检查项不存在");
            p.put("ProjectIds", String.join(",", csv(r.p("projectIds"))));
            return ok(null);
        });
        m.put("ApiDoctor/AddDoctorAdvice", r -> {
            Map<String, Object> p = s.find("peReports", "Id", r.p("reportId"), "UserId", r.p("userId"));
            if (p == null) return fail("报告不存在");
            if (r.p("doctorAdvice").trim().isEmpty()) return fail("备注不能为空。");
            p.put("DoctorAdvice", r.p("doctorAdvice").trim());
            return ok(null);
        });
        m.put("ApiDoctor/GetPECountForMonth", r -> {
            Map<Integer, Integer> days = new java.util.TreeMap<>();
            for (Map<String, Object> p : patientChecks(s, r.me())) {
                LocalDate d = State.date(p.get("CheckDate"));
                if (d.getYear() == r.i("year", 0) && d.getMonthValue() == r.i("month", 0)) days.merge(d.getDayOfMonth(), 1, Integer::sum);
            }
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map.Entry<Integer, Integer> e : days.entrySet()) out.add(rec("Day", e.getKey(), "Count", e.getValue()));
            return ok(out);
        });
        m.put("ApiDoctor/GetPERoprtListByDay", r -> {
            LocalDate day = State.date(r.p("selectDay"));
            String[] groups = {"PrepareList", "EarlyList", "MidList", "LateList", "PostList"};
            Map<String, Object> out = new LinkedHashMap<>();
            for (String g : groups) out.put(g, new ArrayList<Map<String, Object>>());
            int finished = 0, total = 0;
            for (Map<String, Object> p : patientChecks(s, r.me())) {
                if (!State.date(p.get("CheckDate")).equals(day)) continue;
                Map<String, Object> u = s.mom(p.get("UserId"));
                int days = State.pregnantDays(u);
                String g = days < 0 ? groups[0] : days < 13 * 7 ? groups[1] : days < 28 * 7 ? groups[2] : days <= 280 ? groups[3] : groups[4];
                @SuppressWarnings("unchecked")
                List<Map<String, Object>> list = (List<Map<String, Object>>) out.get(g);
                list.add(rec("UserId", u.get("Id"), "NickName", u.get("NickName"), "Name", p.get("Name"), "HeadPic", u.get("HeadPic"), "DueDate", u.get("DueDate"),
                        "YunWeek", Math.max(days, 0) / 7, "ReportId", p.get("Id"), "TemplateId", p.get("TemplateId"), "State", p.get("State")));
                total++;
                if (num(p.get("State")) != 0) finished++;
            }
            out.put("FinishCount", finished);
            out.put("TotalCount", total);
            return ok(out);
        });
        m.put("ApiDoctor/UpdateCheckDate", r -> {
            LocalDate from = State.date(r.p("oldCheckDate")), to = State.date(r.p("newCheckDate"));
            if (from == null || to == null) return fail("日期格式不正确");
            if (!to.isAfter(LocalDate.now())) return fail("就诊日期不能小于或等于当天");
            for (Map<String, Object> p : patientChecks(s, r.me()))
                if (from.equals(State.date(p.get("CheckDate"))) && num(p.get("State")) == 0) p.put("CheckDate", to + " 09:00:00");
            return ok(null);
        });
    }
}
