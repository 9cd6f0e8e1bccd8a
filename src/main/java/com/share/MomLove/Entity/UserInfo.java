/*
 * Keeps the signed-in doctor's profile and account state as public fields, and turns the whole
 * object into JSON and back through getString and getUserInfo. Field names serve as the JSON keys
 * as written, so renaming one, such as IsAuth or Certificatephoto, changes which key it maps to.
 * Getters and setters only read and write the matching field.
 */
package com.share.MomLove.Entity;

import android.studio.plugins.GsonUtils;

/**
 * 记录用户信息
 */
public class UserInfo  {


    public String  Phone;

    /**
     * 登录状态
     */
    public int  LoginState;


    public String  HospitalCity;

    public String  Id;

    public String  HeadPic;
    public String  Info;

    public String  NickName;

    /**
     * The codes are kept as a string even though they are numbers, so comparisons must use string
     * values such as "1".
     */
    public String  Status;// 状态 -1是未认证;0是未通过,1通过,2认证中,3 ,重新认证"

    /**
     * This flag is separate from Status, and nothing here keeps the two in step.
     */
    public boolean  IsAuth=false;// 是否认证过
    public boolean  Sex;//, 男(true) / 女 (false)

    public String  DepartmentsId;

    public String  HospitalName;//医院名,

    public String  Certificatephoto;//证书路径

    public String  JobTitleName;//医师级别,

    public String  Pwd;

    public String  Addtime;// 添加时间 ,
    /**
     * Points exist in two forms, CurrentIntegral as an int and Integral as a string. Each has its
     * own accessors and is set independently.
     */
    public int CurrentIntegral ;
    public String Integral;
    public String  DepartmentsName;

    public String  HospitalId;

    public String  JobTitleId;

    public String  RealName;

    public String InviteCode;

    /**
     * Each accessor below reads or writes one public field directly, so code may also bypass them
     * and use the field itself.
     */
    public String getHospitalCity() {
        return HospitalCity;
    }


    public void setHospitalCity(String hospitalCity) {
        HospitalCity = hospitalCity;
    }


    public int getLoginState() {
        return LoginState;
    }

    public void setLoginState(int loginState) {
        this.LoginState = loginState;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    /**
     * Although it is declared among the accessors, this is a public serialized field like the
     * rest. It holds text rather than a number.
     */
    public String NotReadReplyCount;//消息提示语


    /**
     * @return 消息
     */
    public String getNotReadReplyCount() {
        return NotReadReplyCount;
    }
    public void setNotReadReplyCount(String notReadReplyCount) {
        NotReadReplyCount = notReadReplyCount;
    }

    public boolean isAuth() {
        return IsAuth;
    }

    public void setIsAuth(boolean auth) {
        IsAuth = auth;
    }

    public String getIntegral() {
        return Integral;
    }

    public void setIntegral(String integral) {
        Integral = integral;
    }

    public String getDepartmentsName() {
        return DepartmentsName;
    }

    public void setDepartmentsName(String departmentsName) {
        DepartmentsName = departmentsName;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    public String getHospitalId() {
        return HospitalId;
    }

    public void setHospitalId(String hospitalId) {
        HospitalId = hospitalId;
    }

    public String getPwd() {
        return Pwd;
    }

    public void setPwd(String pwd) {
        Pwd = pwd;
    }

    public String getDepartmentsId() {
        return DepartmentsId;
    }

    public void setDepartmentsId(String departmentsId) {
        DepartmentsId = departmentsId;
    }

    public String getHeadPic() {
        return HeadPic;
    }

    public void setHeadPic(String headPic) {
        HeadPic = headPic;
    }

    public String getRealName() {
        return RealName;
    }

    public void setRealName(String realName) {
        RealName = realName;
    }

    public String getJobTitleName() {
        return JobTitleName;
    }

    public void setJobTitleName(String jobTitleName) {
        JobTitleName = jobTitleName;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getHospitalName() {
        return HospitalName;
    }

    public void setHospitalName(String hospitalName) {
        HospitalName = hospitalName;
    }

    public String getJobTitleId() {
        return JobTitleId;
    }

    public void setJobTitleId(String jobTitleId) {
        JobTitleId = jobTitleId;
    }

    public String getInfo() {
        return Info;
    }

    public void setInfo(String info) {
        Info = info;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getAddtime() {
        return Addtime;
    }

    public void setAddtime(String addtime) {
        Addtime = addtime;
    }

    public boolean isSex() {
        return Sex;
    }

    public void setSex(boolean sex) {
        Sex = sex;
    }

    public int getCurrentIntegral() {
        return CurrentIntegral;
    }

    public void setCurrentIntegral(int currentIntegral) {
        CurrentIntegral = currentIntegral;
    }

    public String getInviteCode() {
        return InviteCode;
    }

    public void setInviteCode(String inviteCode) {
        InviteCode = inviteCode;
    }

    public String getCertificatephoto() {
        return Certificatephoto;
    }

    public void setCertificatephoto(String certificatephoto) {
        Certificatephoto = certificatephoto;
    }

    /**
     * 返回json字符串
     * @param info
     * @return
     */
    public static String getString(UserInfo info){
        return GsonUtils.jsonSerializer(info);
    }

    /**
     * Returns a new UserInfo built from the JSON. Fields missing from the JSON keep their Java
     * defaults; for example, a JSON without LoginState gives 0.
     */
    public static UserInfo getUserInfo(String infoJson){
        return GsonUtils.jsonDeserializer(infoJson,UserInfo.class);
    }
}
