// Stand-in for the app's backend: the doctor's tools (note templates, schedule, case records, obstetrics reference), wallet, income, clinic dashboard and settings.
package com.share.stubserver;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static com.share.stubserver.Api.csv;
import static com.share.stubserver.Api.fail;
import static com.share.stubserver.Api.newestOf;
import static com.share.stubserver.Api.ok;
import static com.share.stubserver.State.num;
import static com.share.stubserver.State.rec;
import static com.share.stubserver.State.str;

/**
 * Registers ApiDoctor routes for a doctor's tools on the shared State; each handler gets an
 * Api.Req, where r.me() is the calling doctor, and answers with ok, fail or Api.page. Notes,
 * schedules, cases, search history and bank cards are State table rows, mostly matched by
 * DoctorId, and schedule and case dates are rewritten as yyyy-MM-dd through State.date. Wallet,
 * income and clinic scores come from ledger rows written by State.addCoins: months sums the
 * positive scores per yyyyMM, newest first, and ten coins make one unit of money in settlement and
 * withdrawal. A search replaces any earlier history entry with the same keyword and raises Hits on
 * each matching article, and Hits orders the common-use list.
 */
final class ToolApi {
    private ToolApi() {
    }

    static Map<String, Object> caseFields(Map<String, Object> c, Api.Req r) {
        // the app sends "2024-5-7" and reads the first 10 characters back as the date
        LocalDate checked = State.date(r.p("CheckTime"));
        c.putAll(rec("HospitalId", r.p("HospitalId"), "HospitalName", r.p("HospitalId"), "MMUserName", r.p("MMUserName"), "Age", r.p("age"),
                "Info", r.p("Info"), "Voice", r.p("Voice"), "Sex", r.b("Sex"), "CheckTime", checked == null ? r.p("CheckTime") : checked.toString(),
                "PicList", r.p("PicList")));
        return c;
    }

    /** Love coins earned per month ("yyyyMM"), from the coin ledger. */
    static Map<String, Integer> months(State s, String me) {
        Map<String, Integer> out = new TreeMap<>(Collections.reverseOrder());
        for (Map<String, Object> e : s.where("ledger", "DoctorId", me))
            if (num(e.get("Score")) > 0) out.merge(str(e.get("Created")).substring(0, 7).replace("-", ""), num(e.get("Score")), Integer::sum);
        return out;
    }

    static Map<String, Object> ranking(Map<String, Object> d, int num) {
        return rec("Name", d.get("RealName"), "HeadPic", d.get("HeadPic"), "DepartmentsName", d.get("DepartmentsName"),
                "JobTitleName", d.get("JobTitleName"), "Integral", num(d.get("Integral")), "Num", num);
    }

    static Map<String, Object> card(State s, Map<String, Object> c) {
        Map<String, Object> bank = s.find("banks", "Id", c.get("BankId"));
        return rec("Id", c.get("Id"), "BankName", bank.get("BankName"), "BankPic", bank.get("BankPic"), "CardNum", c.get("CardNum"), "BankBranchName", c.get("BankBranchName"));
    }

    static String checkCard(State s, Map<String, Object> d, Api.Req r) {
        if (s.find("banks", "Id", r.p("bankId")) == null) return "请选择银行";
        if (!r.p("cardNum").replace(" ", "").matches("\\d{16,19}")) return "银行卡信息填写有误";
        if (!s.smsOk(str(d.get("Phone")), "5", r.p("msgCode"))) return "验证码错误";
        return null;
    }

    static void register(Map<String, Api> m, State s) {
        m.put("ApiDoctor/GetDoctorNoteList", r -> Api.page(newestOf(s, "notes", "DoctorId", r.me()), r.i("pageIndex", 1), r.i("pageSize", 20)));
        m.put("ApiDoctor/GetDoctorNoteInfo", r -> {
            Map<String, Object> n = s.find("notes", "Id", r.p("noteId"));
            return n == null ? fail("笔记不存在") : ok(n);
        });
        m.put("ApiDoctor/AddDoctorNote", r -> {
            if (r.p("NotesTag").trim().isEmpty() || r.p("NotesInfo").trim().isEmpty()) return fail("请输入标签和内容");
            s.add("notes", "Id", s.newId(), "DoctorId", r.me(), "NotesInfo", r.p("NotesInfo"), "NotesType", r.p("NotesType"),
                    "NotesTag", r.p("NotesTag"), "AddTime", State.now());
            return ok(null);
        });
        m.put("ApiDoctor/ChangeDoctorNote", r -> {
            Map<String, Object> n = s.find("notes", "Id", r.p("Id"), "DoctorId", r.me());
            if (n == null) return fail("笔记不存在");
            if (r.p("NotesTag").trim().isEmpty() || r.p("NotesInfo").trim().isEmpty()) return fail("请输入标签和内容");
            n.putAll(rec("NotesInfo", r.p("NotesInfo"), "NotesType", r.p("NotesType"), "NotesTag", r.p("NotesTag")));
            return ok(null);
        });

        m.put("ApiDoctor/DoctorScheduleList", r -> {
            LocalDate from = State.date(r.p("startTime")), to = State.date(r.p("endTime"));
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> x : s.where("schedules", "DoctorId", r.me())) {
                LocalDate d = State.date(x.get("DayTime"));
                if (from != null && to != null && !d.isBefore(from) && !d.isAfter(to)) out.add(x);
            }
            return ok(out);
        });
        m.put("ApiDoctor/DoctorAddSchedule", r -> {
            List<String> days = csv(r.p("daylist"));
            if (days.isEmpty()) return fail("未选择日期");
            if (r.p("time").isEmpty()) return fail("请选择时间段");
            if (r.p("hospitalName").isEmpty()) return fail("请填写出诊医院");
            for (String day : days) {
                LocalDate date = State.date(day);
                if (date == null) return fail("日期格式不正确");
                // the app sends days unpadded ("2024-05-7") and compares the list's DayTime as yyyy-MM-dd
                s.add("schedules", "Id", s.newId(), "DoctorId", r.me(), "DayTime", date.toString(), "Time", r.p("time"), "HospitalName", r.p("hospitalName"),
                        "Info", r.p("info"), "AddTime", State.now());
            }
            return ok(null);
        });
        m.put("ApiDoctor/DoctorDelSchedule", r -> {
            Map<String, Object> x = s.find("schedules", "Id", r.p("Scheduleid"), "DoctorId", r.me());
            if (x == null) return fail("出诊信息不存在");
            s.table("schedules").remove(x);
            return ok(null);
        });

        m.put("ApiDoctor/DoctorCasePage", r -> Api.page(newestOf(s, "cases", "DoctorId", r.me()), r.i("pageIndex", 1), r.i("pageSize", 20)));
        m.put("ApiDoctor/DoctorAddCase", r -> {
            if (r.p("HospitalId").isEmpty() || r.p("MMUserName").isEmpty() || r.p("age").isEmpty() || r.p("CheckTime").isEmpty())
                return fail("请填写医院、姓名、年龄和就诊日期");
            s.table("cases").add(caseFields(rec("Id", s.newId(), "DoctorId", r.me(), "UserId", "", "AddTime", State.now()), r));
            return ok(null);
        });
        m.put("ApiDoctor/DoctorUpdateCase", r -> {
            Map<String, Object> c = s.find("cases", "Id", r.p("Id"), "DoctorId", r.me());
            if (c == null) return fail("病历不存在");
            caseFields(c, r);
            return ok(null);
        });
        m.put("ApiDoctor/DoctorDelCase", r -> {
            Map<String, Object> c = s.find("cases", "Id", r.p("caseId"), "DoctorId", r.me());
            if (c == null) return fail("病历不存在");
            s.table("cases").remove(c);
            return ok(null);
        });
        m.put("ApiDoctor/UsersCasePage", r -> Api.page(newestOf(s, "cases", "UserId", r.p("userId"), "DoctorId", ""), r.i("pageIndex", 1), r.i("pageSize", 20)));
        m.put("ApiDoctor/DoctorCopyCase", r -> {
            Map<String, Object> c = s.find("cases", "Id", r.p("reportId"), "DoctorId", "");
            if (c == null) return fail("病历不存在");
            if (s.find("cases", "CopyOf", c.get("Id"), "DoctorId", r.me()) != null) return fail("已备份到病历夹");
            Map<String, Object> copy = new LinkedHashMap<>(c);
            copy.putAll(rec("Id", s.newId(), "DoctorId", r.me(), "CopyOf", c.get("Id"), "AddTime", State.now()));
            s.table("cases").add(copy);
            return ok(null, "Msg", "备份成功");
        });

        m.put("ApiDoctor/GetObstetricsSearchHomePage", r -> ok(rec("ObstetricTypeList", s.table("obstetrics"))));
        m.put("ApiDoctor/GetObstetricsSearchSearchHistory", r -> {
            List<Map<String, Object>> history = new ArrayList<>();
            for (Map<String, Object> h : newestOf(s, "searchHistory", "DoctorId", r.me())) history.add(rec("Id", h.get("Id"), "Keyword", h.get("Keyword")));
            int from = Math.min((Math.max(r.i("pageIndex", 1), 1) - 1) * r.i("pageSize", 20), history.size());
            List<Map<String, Object>> hot = new ArrayList<>();
            for (Map<?, ?> t : s.table("obstetrics"))
                for (Object a : (List<?>) t.get("ObstetricList")) hot.add(rec("Id", ((Map<?, ?>) a).get("Id"), "Title", ((Map<?, ?>) a).get("Title"), "Hits", num(((Map<?, ?>) a).get("Hits"))));
            hot.sort((a, b) -> num(b.get("Hits")) - num(a.get("Hits")));
            return ok(rec("SearchHistoryList", history.subList(from, Math.min(from + r.i("pageSize", 20), history.size())),
                    "CommonUseInfoList", hot.subList(0, Math.min(10, hot.size()))));
        });
        m.put("ApiDoctor/SearchObstetrics", r -> {
            String key = r.p("keyWord").trim();
            if (key.isEmpty()) return fail("请输入关键字");
            s.table("searchHistory").removeAll(s.where("searchHistory", "DoctorId", r.me(), "Keyword", key));
            s.add("searchHistory", "Id", s.newId(), "DoctorId", r.me(), "Keyword", key);
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<?, ?> t : s.table("obstetrics"))
                for (Object o : (List<?>) t.get("ObstetricList")) {
                    @SuppressWarnings("unchecked")
                    Map<String, Object> a = (Map<String, Object>) o;
                    if (str(a.get("Title")).contains(key)) {
                        a.put("Hits", num(a.get("Hits")) + 1);
                        out.add(rec("Id", a.get("Id"), "Title", a.get("Title")));
                    }
                }
            return ok(out);
        });

        m.put("ApiDoctor/GetMyWalletInfo", r -> {
            Map<String, Object> d = s.doctor(r.me());
            if (d == null) return fail("请先登录");
            Map<String, Object> c = s.find("bankCards", "DoctorId", d.get("Id"));
            int day = num(s.config.get("SettlementDay"));
            LocalDate today = LocalDate.now(), next = today.withDayOfMonth(day);
            if (!next.isAfter(today)) next = next.plusMonths(1);
            String month = today.toString().substring(0, 7).replace("-", "");
            List<Map<String, Object>> bills = new ArrayList<>();
            int open = 0, earned = 0;
            for (Map.Entry<String, Integer> e : months(s, str(d.get("Id"))).entrySet()) {
                boolean settled = e.getKey().compareTo(month) < 0;
                earned += e.getValue();
                if (!settled) open += e.getValue();
                LocalDate paid = LocalDate.of(num(e.getKey().substring(0, 4)), num(e.getKey().substring(4)), day).plusMonths(1);
                bills.add(rec("Id", e.getKey(), "DoctorId", d.get("Id"), "BillingDate", e.getKey(), "BillMoney", e.getValue(), "Status", settled ? 2 : 1,
                        "SettlementMoney", e.getValue() / 10.0, "SettlementTime", settled ? paid + " 00:00:00" : "", "Created", State.now()));
            }
            return ok(rec("CurrentIntegral", s.coins(d), "IncomeMoney", earned / 10.0, "IntervalSettlementTime", ChronoUnit.DAYS.between(today, next),
                    "SettlementDay", day, "NotSettlementMoney", open, "BackCardInfo", c == null ? null : card(s, c), "DoctorBillList", bills));
        });
        m.put("ApiDoctor/QueryBank", r -> ok(s.table("banks")));
        m.put("ApiDoctor/AddBankCard", r -> {
            Map<String, Object> d = s.doctor(r.me());
            if (d == null) return fail("请先登录");
            if (s.find("bankCards", "DoctorId", d.get("Id")) != null) return fail("已绑定银行卡");
            String error = checkCard(s, d, r);
            if (error != null) return fail(error);
            s.add("bankCards", "Id", s.newId(), "DoctorId", d.get("Id"), "AccountName", r.p("accountName"), "CardNum", r.p("cardNum"),
                    "BankBranchName", r.p("branchName"), "BankId", r.p("bankId"));
            return ok(null);
        });
        m.put("ApiDoctor/EditBankCard", r -> {
            Map<String, Object> d = s.doctor(r.me());
            Map<String, Object> c = s.find("bankCards", "Id", r.p("cardId"), "DoctorId", r.me());
            if (d == null || c == null) return fail("银行卡不存在");
            if (!str(d.get("Pwd")).equals(r.p("pwd"))) return fail("密码错误");
            String error = checkCard(s, d, r);
            if (error != null) return fail(error);
            c.putAll(rec("AccountName", r.p("accountName"), "CardNum", r.p("cardNum"), "BankBranchName", r.p("branchName"), "BankId", r.p("bankId")));
            return ok(null);
        });
        m.put("ApiDoctor/WithdrawUserScore", r -> {
            Map<String, Object> d = s.doctor(r.me());
            if (d == null) return fail("请先登录");
            int money = r.i("money", 0);
            if (!str(d.get("Pwd")).equals(r.p("pwd"))) return fail("密码错误");
            if (s.find("bankCards", "DoctorId", d.get("Id")) == null) return fail("请先绑定银行卡");
            if (money < 50 || money % 50 != 0) return fail("提现金额须为50的整数倍");
            if (money * 10 > s.coins(d)) return fail("爱心币不足。");
            s.addCoins(d, -money * 10, "提现");
            return ok(null);
        });
        m.put("ApiDoctor/GetMyIncomeInfo", r -> {
            String me = r.me();
            Map<String, Object> d = s.doctor(me);
            if (d == null) return fail("请先登录");
            Map<String, Integer> byName = new LinkedHashMap<>();
            int total = 0;
            for (Map<String, Object> e : s.where("ledger", "DoctorId", me))
                if (num(e.get("Score")) > 0) {
                    byName.merge(str(e.get("IncomeName")), num(e.get("Score")), Integer::sum);
                    total += num(e.get("Score"));
                }
            List<Map<String, Object>> incomes = new ArrayList<>();
            for (Map.Entry<String, Integer> e : byName.entrySet())
                incomes.add(rec("IncomeName", e.getKey(), "IncomeScore", e.getValue(), "Percentage", e.getValue() * 100 / total));
            List<Map<String, Object>> doctors = new ArrayList<>(s.where("doctors", "LoginState", 1));
            doctors.sort((a, b) -> num(b.get("Integral")) - num(a.get("Integral")));
            List<Map<String, Object>> ranks = new ArrayList<>();
            for (int i = 0; i < Math.min(10, doctors.size()); i++) ranks.add(ranking(doctors.get(i), i + 1));
            Map<String, Integer> months = months(s, me);
            Map<String, Object> latest = null;
            if (!months.isEmpty()) {
                String ym = months.keySet().iterator().next();
                latest = rec("TotalIntegral", months.get(ym), "YearMonth", ym, "Year", num(ym.substring(0, 4)), "Month", num(ym.substring(4)));
            }
            return ok(rec("UserIncomeList", incomes, "UserIncomeRankingList", ranks, "MyIncomeRanking", ranking(d, doctors.indexOf(d) + 1),
                    "LatestStatementInfo", latest));
        });
        m.put("ApiDoctor/GetMyHistoryIncomeInfo", r -> {
            List<String> years = new ArrayList<>();
            List<Map<String, Object>> statements = new ArrayList<>();
            for (Map.Entry<String, Integer> e : months(s, r.me()).entrySet()) {
                String year = e.getKey().substring(0, 4);
                if (!years.contains(year)) years.add(year);
                // "" or "全部" (the app's first year entry) asks for every year
                if (year.equals(r.p("year")) || !r.p("year").matches("\\d{4}"))
                    statements.add(rec("Year", num(year), "Month", num(e.getKey().substring(4)), "YearMonth", e.getKey(), "TotalIntegral", e.getValue()));
            }
            return ok(rec("YearList", years, "StatementList", statements));
        });

        m.put("ApiDoctor/MyClinicHomePage", r -> {
            String me = r.me();
            List<Map<String, Object>> week = new ArrayList<>();
            List<Map<String, Object>> chats = s.where("chats", "DoctorId", me);
            int orders = 0;
            for (int i = 6; i >= 0; i--) {
                String day = State.day(-i);
                int n = 0;
                for (Map<String, Object> c : chats)
                    if (num(c.get("ChatType")) <= 2 && str(c.get("AnswerTime")).startsWith(day)) n++;
                orders += n;
                week.add(rec("WeekDay", LocalDate.parse(day).getDayOfWeek().getValue() % 7, "OrderNum", n, "Date", day));
            }
            Map<String, Integer> months = months(s, me);
            int got = 0;
            for (int v : months.values()) got += v;
            Integer open = months.get(LocalDate.now().toString().substring(0, 7).replace("-", ""));
            return ok(rec("OrderNumList", week, "OrderNum", orders, "GetScore", got, "NotGetScore", open == null ? 0 : open));
        });
        m.put("ApiDoctor/MyPatientStatistics", r -> {
            String me = r.me();
            List<Map<String, Object>> patients = s.where("attentions", "DoctorId", me, "IsAccept", "1");
            List<Map<String, Object>> all = s.where("attentions", "DoctorId", me);
            List<Map<String, Object>> weeks = new ArrayList<>();
            // this week and the six before it, oldest first, as the app labels them
            for (int w = 6; w >= 0; w--) {
                String from = State.day(-7 * w - 6), to = State.day(-7 * w);
                int n = 0;
                for (Map<String, Object> a : all) {
                    String d = str(a.get("Created")).substring(0, 10);
                    if (d.compareTo(from) >= 0 && d.compareTo(to) <= 0) n++;
                }
                weeks.add(rec("WeekNum", 7 - w, "GrowCount", n));
            }
            Map<Integer, Integer> sources = new TreeMap<>();
            for (Map<String, Object> a : all) sources.merge(num(a.get("Source")), 1, Integer::sum);
            List<Map<String, Object>> src = new ArrayList<>();
            for (Map.Entry<Integer, Integer> e : sources.entrySet()) src.add(rec("SourceType", e.getKey(), "Count", e.getValue()));
            return ok(rec("PatientCount", patients.size(), "WeekGrowDataList", weeks, "AttentionSourceList", src));
        });
        m.put("ApiDoctor/MyEvaluation", r -> {
            List<Map<String, Object>> out = newestOf(s, "evaluations", "DoctorId", r.me());
            int score = r.i("searchScore", 0);
            out.removeIf(e -> score != 0 && num(e.get("Score")) != score);
            return Api.page(out, r.i("pageIndex", 1), r.i("pageSize", 10));
        });
        m.put("ApiDoctor/GetDoctorConfig", r -> {
            Map<String, Object> d = s.doctor(r.me());
            return d == null ? fail("请先登录") : ok(d.get("Config"));
        });
        m.put("ApiDoctor/UpdateDoctorConfig", r -> {
            Map<String, Object> d = s.doctor(r.me());
            if (d == null) return fail("请先登录");
            @SuppressWarnings("unchecked")
            Map<String, Object> c = (Map<String, Object>) d.get("Config");
            String[][] keys = {{"FreeDiagnosis", "freeDiagnosis"}, {"ImageTextConsult", "imageTextConsult"}, {"AttentionNotice", "attentionNotice"},
                    {"AutoSetPatient", "AutoSetPatient"}, {"IsOpenSound", "IsOpenSound"}, {"IsOpenVibration", "IsOpenVibration"}};
            for (String[] k : keys) if (r.params.containsKey(k[1])) c.put(k[0], r.b(k[1]) ? 1 : 0);
            return ok(null);
        });
    }
}
