/*
 * Robolectric tests of the doctor account screens. They cover the guide pages, login and where
 * each login state leads, sign-up with captcha and SMS code, completing the profile and the audit
 * screen, password reset and change, logout, platform binding, the update check and the pages
 * loaded from the server. Each test drives real activities by typing and clicking, then checks
 * field errors, toasts, started intents and the doctor's row on the test server. Server answers
 * arrive asynchronously, so checks that depend on them poll with waitFor, while local form checks
 * are read straight after the click. Private helpers at the end bundle the multi-step flows the
 * tests share.
 */
package com.share.MomLove;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.dv.List.ListViewDataAdapter;
import com.share.MomLove.model.GlobalContext;
import com.share.MomLove.ui.GuideActivity;
import com.share.MomLove.ui.login.AddHospitalActivity;
import com.share.MomLove.ui.login.AuditActivity;
import com.share.MomLove.ui.login.ForgotActivity;
import com.share.MomLove.ui.login.LoginActivity;
import com.share.MomLove.ui.login.RegisterActivity;
import com.share.MomLove.ui.login.RegisterInfoActivity;
import com.share.MomLove.ui.main.MainPageActivity;
import com.share.MomLove.ui.me.AboutUsActivity;
import com.share.MomLove.ui.me.BindingActivity;
import com.share.MomLove.ui.me.ChangePasswordActivity;
import com.share.MomLove.ui.me.SystemSetActivity;
import com.share.MomLove.tools.Code;
import com.share.tools.security.AESUtil;
import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * Extends JobTest, which supplies server, PWD and the logIn, click, type, waitFor and toast
 * helpers used throughout.
 */
public class AccountTest extends JobTest {

    @Test
    public void guidePagesThroughFourImagesThenSkipsToLogin() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pager = guide.findViewById(R.id.viewpager);
        // Four guide pages, starting at the first.
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        click(guide, R.id.tv_jump);
        assertEquals(LoginActivity.class.getName(), nextActivity());
        // The guide finishes itself, so it does not stay on the back stack behind login.
        assertTrue(guide.isFinishing());
    }

    @Test
    public void guideShowsOnceAndASwipePastTheLastPageLogsIn() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pager = guide.findViewById(R.id.viewpager);
        // Index 3 is the last of the four pages.
        pager.setCurrentItem(3);
        // the user drags on the last page and lets go without a page change
        guide.onPageScrollStateChanged(ViewPager.SCROLL_STATE_DRAGGING);
        guide.onPageScrollStateChanged(ViewPager.SCROLL_STATE_IDLE);
        assertEquals(LoginActivity.class.getName(), nextActivity());

        // A second launch goes straight to login, so the guide counts as seen after one pass.
        Robolectric.buildActivity(GuideActivity.class).setup();
        assertEquals(LoginActivity.class.getName(), nextActivity());
    }

    // happy path: StartupTest.loginOpensTheMainPage
    @Test
    public void loginChecksTheFormAndTheCredentials() throws Exception {
        // Empty fields are rejected locally: the error is set on the field itself, without waiting
        // for the server.
        LoginActivity login = logIn("", PWD);
        assertEquals("手机号码不能为空", error(login, R.id.ed_phone));
        login = logIn(newPhone(), "");
        assertEquals("密码不能为空", error(login, R.id.ed_pwd));

        // The phone is unknown to the server, so the answer comes as a toast and has to be polled
        // for.
        logIn(newPhone(), PWD);
        waitFor("unknown phone", () -> "该账号不存在".equals(lastToast()));
        String phone = newPhone();
        String id = server.createDoctor(phone, PWD, "李医生");
        logIn(phone, "wrong");
        waitFor("wrong password", () -> "账户或密码错误".equals(lastToast()));
        // Setting LoginState to 8 on the row is expected to produce the disabled-account toast.
        doctor(server, id).put("LoginState", 8);
        logIn(phone, PWD);
        waitFor("disabled", () -> "该账户已被禁用".equals(lastToast()));
        // None of the failed logins starts another screen.
        assertNull(nextActivity());
    }

    @Test
    public void loginSendsUncertifiedDoctorsOnToTheirNextStep() throws Exception {
        String phone = newPhone();
        String id = server.createDoctor(phone, PWD, "李医生");
        // The login screen routes by the server row's LoginState: 5 opens the profile form.
        doctor(server, id).put("LoginState", 5);
        logIn(phone, PWD);
        next(RegisterInfoActivity.class);
        doctor(server, id).put("LoginState", 6);
        logIn(phone, PWD);
        // State 6 opens the audit screen, with the state passed as its int extra; 0 would mean the
        // extra is missing.
        assertEquals(6, next(AuditActivity.class).getIntExtra("id", 0));
        server.certify(id, false);
        logIn(phone, PWD);
        // A rejected certification comes back as state 7.
        assertEquals(7, next(AuditActivity.class).getIntExtra("id", 0));
        // certified but the profile lacks a hospital
        server.certify(id, true);
        doctor(server, id).put("HospitalId", "");
        logIn(phone, PWD);
        next(RegisterInfoActivity.class);
    }

    @Test
    public void bindingAnUnreachablePlatformLeavesTheAccountUnbound() throws Exception {
        // signIn returns the signed-in doctor's id, which is used to read the server row.
        String id = signIn();
        BindingActivity binding = Robolectric.buildActivity(BindingActivity.class).setup().get();
        click(binding, R.id.ry_qq);
        click(binding, R.id.ry_sine);
        click(binding, R.id.ry_wechat);
        // Runs the queued main-thread work, so every outcome of the three binding attempts has
        // reached the labels.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("QQ(未绑定)", text(binding, R.id.tv_qq));
        assertEquals("微博(未绑定)", text(binding, R.id.tv_sine));
        assertEquals("微信(未绑定)", text(binding, R.id.tv_wechat));
        // No Bind2, Bind3 or Bind4 key was written to the doctor's row.
        assertFalse(doctor(server, id).containsKey("Bind2") || doctor(server, id).containsKey("Bind3") || doctor(server, id).containsKey("Bind4"));
    }

    @Test
    public void registerANewDoctorWithTheSmsCode() throws Exception {
        String phone = newPhone();
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        stepOne(reg, phone);
        // Step one asks for confirmation in a dialog before the SMS is sent.
        tapDialogButton("确定");
        waitFor("step two", () -> reg.findViewById(R.id.register_view_two).getVisibility() == View.VISIBLE);
        type(reg, R.id.ed_phone, server.smsCode(phone));
        click(reg, R.id.btn_is_OK);
        waitFor("step three", () -> reg.findViewById(R.id.register_view_three).getVisibility() == View.VISIBLE);
        type(reg, R.id.ed_name, "张医生");
        type(reg, R.id.ed_pwd, PWD);
        type(reg, R.id.ed_pwd2, PWD);
        click(reg, R.id.btn_is_OK);
        next(RegisterInfoActivity.class);
        Map<String, Object> d = doctorByPhone(phone);
        assertEquals("张医生", d.get("RealName"));
        assertEquals(PWD, d.get("Pwd"));
        // The new doctor becomes the current user and a certificate is stored, so the account is
        // signed in at once.
        assertEquals(d.get("Id"), app().getCurrentUser().getId());
        assertTrue(app().getCertificate() != null);
        // The registration request went over TLS.
        assertSentOverTls("ApiDoctor/RegistDoc");
    }

    @Test
    public void registerChecksTheFormTheCodesAndKnownPhones() throws Exception {
        // With an empty phone, the first submit fails the phone check before anything else.
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        click(reg, R.id.btn_is_OK);
        assertEquals("请输入正确的手机号码", error(reg, R.id.ed_input_phone));
        type(reg, R.id.ed_input_phone, "1390000");
        // The captcha currently drawn is kept so that a redraw can be detected.
        String shown = Code.getInstance().getCode();
        type(reg, R.id.ed_input_code, "?");
        click(reg, R.id.btn_is_OK);
        // a wrong captcha is cleared and a new one drawn
        assertEquals("", text(reg, R.id.ed_input_code));
        // The wrong captcha was cleared and replaced by a different one.
        assertNotEquals(shown, Code.getInstance().getCode());
        type(reg, R.id.ed_input_code, Code.getInstance().getCode());
        click(reg, R.id.btn_is_OK);
        // Once the captcha matches, the short phone fails a second check, whose message ends with
        // a full-width exclamation mark.
        assertEquals("请输入正确的手机号码！", error(reg, R.id.ed_input_phone));

        // a registered phone is offered the login screen
        String known = newPhone();
        // A phone already on the server makes the flow offer the login screen after the
        // confirmation dialog.
        server.createDoctor(known, PWD, "李医生");
        stepOne(reg, known);
        tapDialogButton("确定");
        // The offer only appears after the server answers, so tapping is retried until it
        // succeeds.
        waitFor("already registered", () -> tapDialogButton("去登录"));
        assertEquals(LoginActivity.class.getName(), nextActivity());

        String phone = newPhone();
        stepOne(reg, phone);
        tapDialogButton("确定");
        waitFor("step two", () -> reg.findViewById(R.id.register_view_two).getVisibility() == View.VISIBLE);
        // On step two the SMS code goes into the field with id ed_phone; a wrong code keeps step
        // two visible.
        type(reg, R.id.ed_phone, "000000");
        click(reg, R.id.btn_is_OK);
        waitFor("wrong code", () -> "验证码错误".equals(lastToast()));
        assertEquals(View.VISIBLE, reg.findViewById(R.id.register_view_two).getVisibility());
        type(reg, R.id.ed_phone, server.smsCode(phone));
        click(reg, R.id.btn_is_OK);
        waitFor("step three", () -> reg.findViewById(R.id.register_view_three).getVisibility() == View.VISIBLE);
        type(reg, R.id.ed_name, "张医生");
        type(reg, R.id.ed_pwd, PWD);
        // The confirmation differs from the password by one character.
        type(reg, R.id.ed_pwd2, PWD + "x");
        click(reg, R.id.btn_is_OK);
        assertEquals("两次密码不一致！", error(reg, R.id.ed_pwd2));
        // No doctor row exists until step three passes.
        assertNull(doctorByPhone(phone));
    }

    @Test
    public void completeTheProfileAndSubmitItForCertification() throws Exception {
        // the photos are scaled into the app's folder on the SD card
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Leaves a doctor at state 5, signed in and on the profile form.
        String id = uncertifiedDoctor();
        RegisterInfoActivity info = Robolectric.buildActivity(RegisterInfoActivity.class).setup().get();
        // pick confirms the first choice of a picker row.
        pick(info, R.id.ry_sex);
        // The region list has to be loaded before the region popup can show any districts.
        waitForLoads(info);
        click(info, R.id.ry_region);
        waitFor("districts", () -> ((ListView) popup().findViewById(R.id.rootcategory)).getAdapter().getCount() > 0);
        View region = popup();
        // Province 0, city 0, county 1 of the test server's districts give the region text
        // asserted below.
        choose(region, R.id.rootcategory, 0);
        choose(region, R.id.childcategory, 0);
        choose(region, R.id.county, 1);
        assertEquals("广东省-广州市-越秀区", text(info, R.id.tv_region_context));
        // Choosing a county loads its hospitals behind a progress dialog; the dialog closing means
        // the list has arrived.
        waitFor("hospitals", () -> !ShadowDialog.getLatestDialog().isShowing());
        pick(info, R.id.ry_hos);
        assertEquals("越秀区人民医院", text(info, R.id.tv_hos_context));
        pick(info, R.id.ry_ks);
        pick(info, R.id.ry_zc);
        // Head and ID photos are supplied as the gallery and crop screens would return them.
        choosePhotos(info, id);
        click(info, R.id.btn_is_OK);
        // Submitting sends the doctor to the audit screen with state 6.
        assertEquals(6, next(AuditActivity.class).getIntExtra("id", 0));
        Map<String, Object> d = doctor(server, id);
        assertEquals("12", d.get("HospitalId"));
        assertEquals("产科", d.get("DepartmentsName"));
        assertEquals("主任医师", d.get("JobTitleName"));
        // Both uploaded photos were scaled down to 64 pixels wide.
        assertEquals(64, uploaded((String) d.get("HeadPic")).getWidth());
        assertEquals(64, uploaded((String) d.get("Certificatephoto")).getWidth());
        assertEquals(6, d.get("LoginState"));
    }

    @Test
    public void profileNeedsEveryChoiceAndTakesAHospitalTypedIn() throws Exception {
        // Checks run in order: sex first, then region, with the hospital row refusing to open
        // before a region is chosen.
        uncertifiedDoctor();
        RegisterInfoActivity info = Robolectric.buildActivity(RegisterInfoActivity.class).setup().get();
        click(info, R.id.btn_is_OK);
        assertEquals("请选择性别", lastToast());
        click(info, R.id.ry_hos);
        assertEquals("请先选择所在地区", lastToast());
        pick(info, R.id.ry_sex);
        click(info, R.id.btn_is_OK);
        assertEquals("请选择地区", lastToast());

        // the hospital is not in the list: "没有" opens the form to type it in
        waitForLoads(info);
        click(info, R.id.ry_region);
        waitFor("districts", () -> ((ListView) popup().findViewById(R.id.rootcategory)).getAdapter().getCount() > 0);
        View region = popup();
        choose(region, R.id.rootcategory, 0);
        choose(region, R.id.childcategory, 1);
        choose(region, R.id.county, 0);
        waitFor("hospitals", () -> !ShadowDialog.getLatestDialog().isShowing());
        click(info, R.id.ry_hos);
        // btn_no_one in the hospital popup starts AddHospitalActivity for a result.
        popup().findViewById(R.id.btn_no_one).performClick();
        Intent add = shadowOf(info).getNextStartedActivityForResult().intent;
        // CompId carries the code of the county chosen above.
        assertEquals("440305", add.getStringExtra("CompId"));
        AddHospitalActivity form = Robolectric.buildActivity(AddHospitalActivity.class, add).setup().get();
        click(form, R.id.customMenu);
        assertEquals("请填写医院名称", error(form, R.id.ed_hospital_name));
        type(form, R.id.ed_hospital_name, "南山区新医院");
        click(form, R.id.customMenu);
        waitFor("hospital added", form::isFinishing);
        // Built activities do not pass results to each other, so the form's result intent is
        // handed back to the profile screen by hand.
        shadowOf(info).receiveResult(add, Activity.RESULT_OK, shadowOf(form).getResultIntent());
        assertEquals("南山区新医院", text(info, R.id.tv_hos_context));
        pick(info, R.id.ry_ks);
        pick(info, R.id.ry_zc);
        click(info, R.id.btn_is_OK);
        // With every choice made, the missing head photo is the next check.
        assertEquals("请添加头像", lastToast());
    }

    @Test
    public void rejectedDoctorCanEditTheProfileCallOrLeave() throws Exception {
        String phone = newPhone();
        String id = server.createDoctor(phone, PWD, "李医生");
        server.certify(id, false);
        logIn(phone, PWD);
        Intent audit = next(AuditActivity.class);
        AuditActivity screen = Robolectric.buildActivity(AuditActivity.class, audit).setup().get();
        // A rejected doctor's audit screen has the rejection title and shows the failure panel.
        assertEquals("审核未通过", text(screen, R.id.tv_title));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ly_fail).getVisibility());
        click(screen, R.id.btn_modify);
        assertEquals(RegisterInfoActivity.class.getName(), nextActivity());
        // The call button opens the dialler with the support number.
        click(screen, R.id.btn_call);
        Intent dial = nextIntent();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());
        // Back from the audit screen returns to login and drops the certificate, so the doctor is
        // signed out.
        screen.onBackPressed();
        assertEquals(LoginActivity.class.getName(), nextActivity());
        assertNull(app().getCertificate());

        // Built straight from id 6, the screen hides the failure panel but still shows a title.
        AuditActivity review = Robolectric.buildActivity(AuditActivity.class, new Intent().putExtra("id", 6)).setup().get();
        assertEquals(View.GONE, review.findViewById(R.id.ly_fail).getVisibility());
        assertFalse(text(review, R.id.tv_title).isEmpty());
    }

    @Test
    public void resetThePasswordBySms() throws Exception {
        String phone = newPhone();
        String id = server.createDoctor(phone, PWD, "李医生");
        // Leaves the reset screen on its SMS step, with the code already sent.
        ForgotActivity forgot = smsSentForReset(phone);
        type(forgot, R.id.tv_newPwd, "newpw789");
        type(forgot, R.id.tv_newPwd_two, "newpw789");
        type(forgot, R.id.ed_verify_box, server.smsCode(phone));
        click(forgot, R.id.btn_ok);
        next(LoginActivity.class);
        // After the reset the user is sent to log in again, with a toast saying so.
        assertEquals("密码修改成功，请重新登录", lastToast());
        assertEquals("newpw789", doctor(server, id).get("Pwd"));
        // The reset request went over TLS.
        assertSentOverTls("ApiDoctor/ChangePwdByPhone");
    }

    @Test
    public void resetChecksThePhoneThePasswordsAndTheCode() throws Exception {
        // A 3-digit phone fails the phone check before the captcha is looked at.
        ForgotActivity forgot = Robolectric.buildActivity(ForgotActivity.class).setup().get();
        type(forgot, R.id.ed_phone, "139");
        click(forgot, R.id.btn_ok);
        assertEquals("请输入正确的手机号码！", error(forgot, R.id.ed_phone));
        type(forgot, R.id.ed_phone, newPhone());
        type(forgot, R.id.ed_input_code, Code.getInstance().getCode());
        click(forgot, R.id.btn_ok);
        tapDialogButton("确定");
        waitFor("unknown phone", () -> "该手机号未注册".equals(lastToast()));
        // After the unknown-phone toast, the send-SMS layout stays visible.
        assertEquals(View.VISIBLE, forgot.findViewById(R.id.ly_send_sms).getVisibility());

        String phone = newPhone();
        String id = server.createDoctor(phone, PWD, "李医生");
        forgot = smsSentForReset(phone);
        type(forgot, R.id.tv_newPwd, "newpw789");
        // Mismatched new passwords clear both fields instead of setting an error.
        type(forgot, R.id.tv_newPwd_two, "newpw780");
        click(forgot, R.id.btn_ok);
        assertEquals("", text(forgot, R.id.tv_newPwd) + text(forgot, R.id.tv_newPwd_two));
        type(forgot, R.id.tv_newPwd, "newpw789");
        type(forgot, R.id.tv_newPwd_two, "newpw789");
        click(forgot, R.id.btn_ok);
        // Matching passwords with no code fail on the code field.
        assertEquals("请输入验证码", error(forgot, R.id.ed_verify_box));
        type(forgot, R.id.ed_verify_box, "000000");
        click(forgot, R.id.btn_ok);
        waitFor("wrong code", () -> "验证码错误".equals(lastToast()));
        // After the wrong SMS code, the server still holds the old password.
        assertEquals(PWD, doctor(server, id).get("Pwd"));
    }

    @Test
    public void changeThePassword() throws Exception {
        // Signs in a doctor and returns the id of its server row.
        String id = signIn();
        ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        type(change, R.id.ed_old, PWD);
        type(change, R.id.ed_pwd, "newpw789");
        type(change, R.id.ed_pwdt, "newpw789");
        click(change, R.id.customMenu);
        next(LoginActivity.class);
        assertEquals("修改成功", lastToast());
        assertEquals("newpw789", doctor(server, id).get("Pwd"));
        // A changed password drops the certificate, so the doctor must log in again.
        assertNull(app().getCertificate());
        // The change request went over TLS.
        assertSentOverTls("ApiDoctor/ChangeDoctorPwd");
        // kept encoded, as the login keeps it, for the withdrawal and card screens to compare
        assertEquals("newpw789", AESUtil.Decode(app().getPassword()));
    }

    @Test
    public void changeChecksTheNewPasswordAndTheOldOne() throws Exception {
        String id = signIn();
        ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        // Checks run in order: empty old password, mismatch, new equal to old, length, then the
        // server's check of the old one.
        click(change, R.id.customMenu);
        assertEquals("旧密码不能为空", error(change, R.id.ed_old));
        type(change, R.id.ed_old, PWD);
        type(change, R.id.ed_pwd, "newpw789");
        type(change, R.id.ed_pwdt, "newpw780");
        click(change, R.id.customMenu);
        // As with reset, a mismatch clears both new fields.
        assertEquals("", text(change, R.id.ed_pwd) + text(change, R.id.ed_pwdt));
        type(change, R.id.ed_pwd, PWD);
        type(change, R.id.ed_pwdt, PWD);
        click(change, R.id.customMenu);
        // A new password equal to the old one is refused with a toast.
        assertEquals("新旧密码相同啦", lastToast());
        type(change, R.id.ed_old, PWD);
        type(change, R.id.ed_pwd, "123456789012345678901");
        type(change, R.id.ed_pwdt, "123456789012345678901");
        click(change, R.id.customMenu);
        // A 21-character new password is refused by clearing both fields.
        assertEquals("", text(change, R.id.ed_pwd) + text(change, R.id.ed_pwdt));
        type(change, R.id.ed_old, "wrong");
        type(change, R.id.ed_pwd, "newpw789");
        type(change, R.id.ed_pwdt, "newpw789");
        click(change, R.id.customMenu);
        // A wrong old password is only caught by the server, so its toast is polled for.
        waitFor("wrong old password", () -> "原密码错误".equals(lastToast()));
        assertEquals(PWD, doctor(server, id).get("Pwd"));
        // The stored password is unchanged and no screen was started.
        assertNull(nextActivity());
    }

    @Test
    public void logOutFromTheSettings() throws Exception {
        String phone = newPhone();
        String id = server.createDoctor(phone, PWD, "李医生");
        logIn(phone, PWD);
        next(MainPageActivity.class);
        SystemSetActivity settings = Robolectric.buildActivity(SystemSetActivity.class).setup().get();
        // Logging out asks for confirmation first.
        click(settings, R.id.ry_loginout);
        tapDialogButton("取消");
        // Cancelling keeps the doctor signed in.
        assertEquals(id, app().getCurrentUser().getId());
        click(settings, R.id.ry_loginout);
        tapDialogButton("确定");
        next(LoginActivity.class);
        assertNull(app().getCertificate());
        // Confirming clears both the certificate and the current user's id.
        assertNull(app().getCurrentUser().getId());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The login screen still fills in the last phone used.
        assertEquals(phone, text(login, R.id.ed_phone));
    }

    @Test
    public void settingsOfferANewerVersionForDownload() throws Exception {
        Map<String, Object> release = new LinkedHashMap<>();
        // VersionNum 99 is higher than the app's own, so this release counts as newer.
        release.put("VersionNum", 99);
        release.put("Name", "9.9");
        release.put("DownUrl", "http://update.example/ibaby-9.9.apk");
        release.put("Info", "修复若干问题");
        release.put("Type", false);
        // The server's tables are changed under its lock, as doctorByPhone reads them.
        synchronized (server) {
            server.table("releases").add(release);
        }
        try {
            SystemSetActivity settings = Robolectric.buildActivity(SystemSetActivity.class).setup().get();
            // The popup opens by itself when the settings screen starts, once the version answer
            // arrives.
            waitFor("upgrade popup", () -> latestPopup() != null && latestPopup().isShowing());
            View pop = popup();
            assertEquals("修复若干问题", ((TextView) pop.findViewById(R.id.tv_info)).getText().toString());
            assertEquals("跳过", ((TextView) pop.findViewById(R.id.tv_jump)).getText().toString());
            // Confirming closes the popup and enqueues exactly one download of DownUrl.
            pop.findViewById(R.id.btn_is_OK).performClick();
            assertFalse(latestPopup().isShowing());
            DownloadManager dm = (DownloadManager) settings.getSystemService(Context.DOWNLOAD_SERVICE);
            assertEquals(1, shadowOf(dm).getRequestCount());
            // downloadId is read from the activity by reflection to look up the enqueued request.
            assertEquals(Uri.parse("http://update.example/ibaby-9.9.apk"), shadowOf(shadowOf(dm).getRequest(ReflectionHelpers.getField(settings, "downloadId"))).getUri());
            assertSentOverTls("ApiDoctor/DoctorAppVersion");
        } finally {
            synchronized (server) {
                server.table("releases").remove(release);
            }
        }
    }

    @Test
    public void settingsSayTheAppIsUpToDate() throws Exception {
        // The click is repeated inside the poll until the up-to-date toast shows; no popup is ever
        // opened.
        SystemSetActivity settings = Robolectric.buildActivity(SystemSetActivity.class).setup().get();
        waitFor("version answer", () -> {
            click(settings, R.id.ry_update);
            return "当前版本为最新版本！".equals(lastToast());
        });
        assertNull(latestPopup());
    }

    @Test
    public void agreementAndAboutPagesLoadFromTheServer() throws Exception {
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        TextView prompt = reg.findViewById(R.id.tv_prompt);
        Spanned text = (Spanned) prompt.getText();
        // Follows the agreement link, the first clickable span in the prompt text, as a tap would.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(prompt);
        assertEquals("http://api.service.example//News/ProtocolDoctor", loadedPage(next(AboutUsActivity.class)));

        SystemSetActivity settings = Robolectric.buildActivity(SystemSetActivity.class).setup().get();
        click(settings, R.id.ry_aboutus);
        // The about page is the server base joined with GlobalContext.aboutUsUrl, whose path
        // starts with the about page and a version query.
        assertEquals("http://api.service.example/" + GlobalContext.aboutUsUrl, loadedPage(next(AboutUsActivity.class)));
        assertTrue(GlobalContext.aboutUsUrl.startsWith("/News/AboutUs?v=1.0"));
    }

    // ---- helpers ----

    /** A doctor whose profile still has to be completed, signed in through the login screen. */
    private String uncertifiedDoctor() throws Exception {
        String phone = newPhone();
        String id = server.createDoctor(phone, PWD, "张医生");
        // State 5 sends the login to the profile form, as the routing test shows.
        doctor(server, id).put("LoginState", 5);
        logIn(phone, PWD);
        next(RegisterInfoActivity.class);
        return id;
    }

    /**
     * Fills step one with the phone and the captcha currently drawn, then submits; the
     * confirmation dialog is left to the caller.
     */
    private void stepOne(RegisterActivity reg, String phone) {
        type(reg, R.id.ed_input_phone, phone);
        type(reg, R.id.ed_input_code, Code.getInstance().getCode());
        click(reg, R.id.btn_is_OK);
    }

    /**
     * Brings a fresh reset screen to its SMS step for the phone and returns it.
     */
    private ForgotActivity smsSentForReset(String phone) throws Exception {
        ForgotActivity forgot = Robolectric.buildActivity(ForgotActivity.class).setup().get();
        type(forgot, R.id.ed_phone, phone);
        // The captcha is typed upper-cased, so the reset screen has to accept it whatever its
        // case.
        type(forgot, R.id.ed_input_code, Code.getInstance().getCode().toUpperCase());
        click(forgot, R.id.btn_ok);
        tapDialogButton("确定");
        waitFor("sms step", () -> forgot.findViewById(R.id.ly_verify_sms).getVisibility() == View.VISIBLE);
        assertEquals("短信已发送", lastToast());
        return forgot;
    }

    /** Waits until the screen's first loads (districts, job titles, departments) have answered, as a person waits out the loading. */
    private static void waitForLoads(RegisterInfoActivity info) throws Exception {
        // regionAdapter, departments and jobTitles are read by reflection; the loads count as done
        // once the first holds data and the other two are set.
        waitFor("first loads", () -> !((ListViewDataAdapter<?>) ReflectionHelpers.getField(info, "regionAdapter")).getDataList().isEmpty()
                && ReflectionHelpers.getField(info, "departments") != null && ReflectionHelpers.getField(info, "jobTitles") != null);
    }

    /** Opens a picker row and confirms its first choice; until the choices have loaded the row only says so. */
    private static void pick(Activity a, int row) throws Exception {
        waitFor("choices", () -> {
            // The click is repeated on each poll, because until the choices load the row only
            // shows a toast; it is done once a popup with a confirm button is showing.
            click(a, row);
            return latestPopup().isShowing() && popup().findViewById(R.id.btn_dialog_confirm) != null;
        });
        popup().findViewById(R.id.btn_dialog_confirm).performClick();
    }

    private static void choose(View popup, int list, int position) {
        ListView l = popup.findViewById(list);
        // With a null view, performItemClick still calls the list's item listener for position,
        // and the position is passed as the id too.
        l.performItemClick(null, position, position);
    }

    /** Picks a head photo (cropped by the system's crop screen) and an ID photo, as those screens would hand them back. */
    private void choosePhotos(RegisterInfoActivity info, String id) throws Exception {
        // The gallery result lists one photo under select_result; the head photo then goes through
        // the crop step, the ID photo does not.
        ShadowActivity screen = shadowOf(info);
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(galleryPhoto("photo.jpg"));
        Intent picked = new Intent().putStringArrayListExtra("select_result", chosen);
        click(info, R.id.im_user_head);
        screen.receiveResult(screen.getNextStartedActivityForResult().intent, Activity.RESULT_OK, picked);
        Intent crop = screen.getNextStartedActivityForResult().intent;
        Uri out = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The crop output file is named after the doctor's id.
        assertTrue(out.getPath().endsWith(id + "_head.jpg"));
        // No crop screen runs, so the output file is written here before success is reported.
        jpeg(new File(out.getPath()));
        screen.receiveResult(crop, Activity.RESULT_OK, new Intent());
        click(info, R.id.im_idcard);
        // The ID photo reuses the same gallery result.
        screen.receiveResult(screen.getNextStartedActivityForResult().intent, Activity.RESULT_OK, picked);
    }

    private static String loadedPage(Intent about) {
        AboutUsActivity a = Robolectric.buildActivity(AboutUsActivity.class, about).setup().get();
        // Returns the URL the about screen last loaded into its WebView.
        return shadowOf((WebView) a.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    /** Waits for the next started screen of the class and returns its intent. */
    private static Intent next(Class<?> screen) throws Exception {
        // The one-element array lets the lambda hand the found intent back out.
        Intent[] found = new Intent[1];
        waitFor(screen.getSimpleName(), () -> {
            Intent i = nextIntent();
            // An intent is kept only when its component is the requested class.
            if (i != null && i.getComponent() != null && screen.getName().equals(i.getComponent().getClassName())) found[0] = i;
            return found[0] != null;
        });
        return found[0];
    }

    private static String error(Activity a, int id) {
        // String.valueOf turns a missing error into the text null, so the equality checks fail
        // with a readable value.
        return String.valueOf(((EditText) a.findViewById(id)).getError());
    }

    /** The doctor's row with the phone on the server, or null. */
    private Map<String, Object> doctorByPhone(String phone) {
        // Scans the doctors table under the server's lock and compares phones as text.
        synchronized (server) {
            for (Map<String, Object> d : server.table("doctors"))
                if (phone.equals(String.valueOf(d.get("Phone")))) return d;
        }
        return null;
    }
}
