// Stand-in for the app's backend: config, version, uploads, place/hospital lookups and the doctor's account (login, SMS codes, registration, profile, passwords).
package com.share.stubserver;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static com.share.stubserver.Api.fail;
import static com.share.stubserver.Api.ok;
import static com.share.stubserver.State.num;
import static com.share.stubserver.State.rec;
import static com.share.stubserver.State.str;

final class AccountApi {
    private AccountApi() {
    }

    /** The district node with the code, searched through the province/city/district tree. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> node(List<Map<String, Object>> list, Object code) {
        if (list == null) return null;
        for (Map<String, Object> c : list) {
            if (str(c.get("CityCode")).equals(str(code)) || str(c.get("Name")).equals(str(code))) return c;
            Map<String, Object> sub = node((List<Map<String, Object>>) c.get("SubList"), code);
            if (sub != null) return sub;
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static void codes(Map<String, Object> node, List<String> out) {
        out.add(str(node.get("CityCode")));
        if (node.get("SubList") != null) for (Map<String, Object> c : (List<Map<String, Object>>) node.get("SubList")) codes(c, out);
    }

    static String cityName(State s, Object code) {
        Map<String, Object> n = node(s.table("districts"), code);
        return n == null ? "" : str(n.get("Name"));
    }

    static Map<String, Object> login(Map<String, Object> d) {
        return ok(rec("DoctorInfo", d));
    }

    static void register(Map<String, Api> m, State s) {
        m.put("Home/GetSysConfig", r -> {
            Map<String, Object> c = rec("ChatInterval", s.config.get("ChatInterval"), "IntervalForMother", s.config.get("IntervalForMother"),
                    "IntervalForDoctor", s.config.get("IntervalForDoctor"), "ServerTime", State.now(), "ImageServer", s.config.get("ImageServer"));
            return ok(c);
        });
        m.put("ApiCommon/GetServerTime", r -> ok(State.now()));
        m.put("ApiDoctor/DoctorAppVersion", r -> {
            int current = num(r.p("number", "Number"));
            Map<String, Object> latest = null;
            boolean force = false;
            for (Map<String, Object> v : s.table("releases")) {
                if (num(v.get("VersionNum")) <= current) continue;
                force |= Boolean.TRUE.equals(v.get("Type"));
                if (latest == null || num(v.get("VersionNum")) > num(latest.get("VersionNum"))) latest = v;
            }
            if (latest == null) return fail("当前版本为最新版本！");
            Map<String, Object> v = rec();
            v.putAll(latest);
            v.put("Type", force);
            return ok(v);
        });
        m.put("uploadfileapi/UploadFile2", r -> {
            byte[] data = r.files.get("imgfile");
            if (data == null) return fail("没有上传文件");
            String original = r.fileNames.get("imgfile");
            String name = UUID.randomUUID().toString().replace("-", "") + (original.contains(".") ? original.substring(original.lastIndexOf('.')) : "");
            try {
                Files.write(new File(s.files, name).toPath(), data);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            return ok(null, "Msg", name);
        });
        m.put("ApiDoctor/GetCityCodeByName", r -> {
            Map<String, Object> n = node(s.table("districts"), r.p("cityName"));
            return n == null ? fail("未找到该城市") : ok(n.get("CityCode"));
        });
        m.put("ApiDoctor/GetDistrictInfo", r -> ok(s.table("districts")));
        m.put("ApiDoctor/GetAllHospital", r -> {
            List<String> codes = new ArrayList<>();
            Map<String, Object> n = node(s.table("districts"), r.p("cityCode"));
            if (n != null) codes(n, codes);
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> h : s.table("hospitals"))
                if (r.p("cityCode").isEmpty() || codes.contains(str(h.get("CityCode")))) out.add(rec("Id", h.get("Id"), "HospitalName", h.get("HospitalName")));
            return ok(out);
        });
        m.put("ApiDoctor/AddHospital", r -> {
            String name = r.p("HospitalName").trim();
            if (name.isEmpty()) return fail("请填写医院名称");
            if (node(s.table("districts"), r.p("CityCode")) == null) return fail("请先选择地区");
            Map<String, Object> h = s.find("hospitals", "HospitalName", name, "CityCode", r.p("CityCode"));
            if (h == null) h = s.add("hospitals", "Id", s.newId(), "HospitalName", name, "CityCode", r.p("CityCode"), "DoctorId", r.p("DoctorId"));
            return ok(rec("Id", h.get("Id"), "HospitalName", h.get("HospitalName")));
        });
        m.put("ApiDoctor/GetAllDepartments", r -> ok(s.table("departments")));
        m.put("ApiDoctor/GetAllJobTitle", r -> ok(s.table("jobTitles")));

        m.put("ApiDoctor/login", r -> {
            Map<String, Object> d = s.find("doctors", "Phone", r.p("phone"));
            if (d == null) return refused(r.p("phone"), 2);
            if (!str(d.get("Pwd")).equals(r.p("pwd"))) return refused(r.p("phone"), 4);
            d.put("MobileCode", r.p("mobilecode"));
            return login(d);
        });
        m.put("ApiDoctor/AutoLogin", r -> {
            Map<String, Object> d = s.doctor(r.tokenDoctor());
            return d == null ? fail("请重新登录") : login(d);
        });
        m.put("ApiDoctor/GetSmsCode", r -> {
            String phone = r.p("phone"), type = r.p("type");
            if (!phone.matches("1\\d{10}")) return fail("手机号码格式不正确");
            boolean known = s.find("doctors", "Phone", phone) != null;
            if ("1".equals(type) && known) {
                Map<String, Object> a = fail("该手机号已注册");
                a.put("Data", 2);
                return a;
            }
            if (!"1".equals(type) && !known) return fail("该手机号未注册");
            s.smsSend(phone, type);
            return ok(1, "Msg", "短信已发送");
        });
        m.put("ApiDoctor/CheckMsgCode", r -> s.smsOk(r.p("phone"), r.p("type"), r.p("msgCode")) ? ok(null) : fail("验证码错误"));
        m.put("ApiDoctor/RegistDoc", r -> {
            if (s.find("doctors", "Phone", r.p("phone")) != null) return fail("该手机号已注册");
            if (r.p("pwd").isEmpty() || r.p("realName").isEmpty()) return fail("请填写姓名和密码");
            Map<String, Object> inviter = r.p("inviteCode").isEmpty() ? null : s.find("doctors", "InviteCode", r.p("inviteCode"));
            if (!r.p("inviteCode").isEmpty() && inviter == null) return fail("邀请码不存在");
            Map<String, Object> d = s.newDoctor(r.p("phone"), r.p("pwd"), r.p("realName"), r.p("nickName"));
            d.put("MobileCode", r.p("mobilecode"));
            if (inviter != null) d.put("InvitedBy", inviter.get("Id"));
            return ok(d);
        });
        m.put("ApiDoctor/ChangeDoctorInfo", r -> {
            Map<String, Object> d = s.doctor(r.p("Id"));
            if (d == null) return fail("该账号不存在");
            Map<String, Object> h = s.find("hospitals", "Id", r.p("HospitalId"));
            Map<String, Object> dep = s.find("departments", "Id", r.p("DepartmentsId"));
            Map<String, Object> job = s.find("jobTitles", "Id", r.p("JobTitleId"));
            if (h == null || dep == null || job == null) return fail("请选择医院、科室和职称");
            if (r.p("HeadPic").isEmpty() || r.p("Certificatephoto").isEmpty()) return fail("请上传头像和证件照");
            s.place(d, h, dep, job);
            d.put("HeadPic", r.p("HeadPic"));
            d.put("Certificatephoto", r.p("Certificatephoto"));
            d.put("Sex", r.b("sex"));
            // certification is audited by the back office (State.certify)
            d.put("LoginState", 6);
            d.put("Status", "2");
            return ok(d);
        });
        m.put("ApiDoctor/ChangePwdByPhone", r -> {
            Map<String, Object> d = s.find("doctors", "Phone", r.p("phone"));
            if (d == null) return fail("该手机号未注册");
            if (!s.smsOk(r.p("phone"), "2", r.p("smsCode"))) return fail("验证码错误");
            if (r.p("newPwd").isEmpty()) return fail("密码不能为空");
            d.put("Pwd", r.p("newPwd"));
            return ok(null);
        });
        m.put("ApiDoctor/ChangeDoctorPwd", r -> {
            Map<String, Object> d = s.doctor(r.me());
            if (d == null) return fail("请先登录");
            if (!str(d.get("Pwd")).equals(r.p("OldPwd"))) return fail("原密码错误");
            if (r.p("NewPwd").isEmpty()) return fail("密码不能为空");
            d.put("Pwd", r.p("NewPwd"));
            return ok(null);
        });
        m.put("ApiDoctor/GetDoctorById", r -> {
            Map<String, Object> d = s.doctor(r.p("id"));
            return d == null ? fail("医生信息查找失败") : ok(d);
        });
        m.put("ApiDoctor/DocBindThird", r -> {
            Map<String, Object> d = s.doctor(r.me());
            if (d == null || r.p("OpenId").isEmpty()) return fail("绑定失败");
            d.put("Bind" + r.p("AuthType"), r.p("OpenId"));
            return ok(null);
        });
        m.put("ApiDoctor/ShareArticle", r -> {
            Map<String, Object> d = s.doctor(r.p("objectId"));
            if (d == null) return fail("请先登录");
            s.addCoins(d, num(s.config.get("ShareReward")), "分享文章");
            return ok(rec("TotalScore", s.coins(d)));
        });
    }

    /** A refused login answers Success with the LoginState (2 no account, 4 wrong password) that the app turns into its message. */
    private static Map<String, Object> refused(String phone, int loginState) {
        return login(rec("Id", "", "Phone", phone, "LoginState", loginState));
    }
}
