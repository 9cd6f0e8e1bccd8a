/*
 * Drives the Me tab and the screens it opens (profile, love-coin bill, clinic dashboard, patient
 * statistics, evaluations, settings, QR business card, invitations, system messages, reply
 * reminders, collections, article sharing) end to end under Robolectric, against the backend state
 * held in the inherited server field. Each test signs in a fresh doctor and seeds rows, either
 * straight into the server's tables or through api(), which posts form fields the way other apps
 * would. It then builds an activity, uses waitFor until the HTTP answers have filled its views,
 * and asserts on view texts, started intents and server rows. Table lookups here hold the server's
 * monitor while they stream over rows. The list helpers count and render rows past the header and
 * footer views of the pull-to-refresh lists.
 */
package com.share.MomLove;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.dv.Utils.DvSharedPreferences;
import com.dv.View.PullToRefresh.DvListView;
import com.dv.View.PullToRefresh.DvPullToRefreshBase;
import com.dv.Widgets.DvSlideSwitch;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.share.MomLove.Entity.UserInfo;
import com.share.MomLove.ui.clinic.ClinicCommentActivity;
import com.share.MomLove.ui.clinic.MyClinicActivity;
import com.share.MomLove.ui.clinic.PatientStatisticsActivity;
import com.share.MomLove.ui.clinic.PushActivity;
import com.share.MomLove.ui.find.FansInfoActivity;
import com.share.MomLove.ui.find.FriendInfoActivity;
import com.share.MomLove.ui.find.OrgSendInfoActivity;
import com.share.MomLove.ui.main.MainPageActivity;
import com.share.MomLove.ui.main.MeFragment;
import com.share.MomLove.ui.me.CollectActivity;
import com.share.MomLove.ui.me.DynamicCollectFragment;
import com.share.MomLove.ui.me.EditInfoActivity;
import com.share.MomLove.ui.me.InviteActivity;
import com.share.MomLove.ui.me.InviteFromPhoneActivity;
import com.share.MomLove.ui.me.OrgCollectFragment;
import com.share.MomLove.ui.me.QRCodeActivity;
import com.share.MomLove.ui.me.ReplyRemindActivity;
import com.share.MomLove.ui.me.SystemInfoActivity;
import com.share.MomLove.ui.me.wallet.HistoricalBillActivity;
import com.share.MomLove.ui.tool.WebActivity;
import com.share.ibaby.common.config.AppConfig;
import com.share.stubserver.State;
import com.share.tools.security.AESUtil;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.view.ColumnChartView;
import lecho.lib.hellocharts.view.LineChartView;
import lecho.lib.hellocharts.view.PieChartView;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * Inherits startServer, which clears the static databases and the plain-call log before each test,
 * and the after-step that drains late HTTP answers on the main looper.
 */
public class MeTest extends JobTest {

    // ---- helpers ----

    /** Signs in a new doctor who has already earned the coins (the login answer carries them). */
    static String signInWithCoins(State server, int coins) throws Exception {
        String phone = newPhone();
        String id = server.createDoctor(phone, PWD, "王医生");
        // Credited before logIn so that the login answer already includes the coins;
        // meHeaderAndProfile reads the header right after sign-in with no refresh.
        earn(server, id, coins, LocalDate.now());
        logIn(phone, PWD);
        // nextActivity consumes each started intent it polls, so any activity started before the
        // main page is dropped from the queue here.
        waitFor("main page", () -> MainPageActivity.class.getName().equals(nextActivity()));
        return id;
    }

    /** Love coins the doctor earned on a day (as answering consultations would credit them). */
    static void earn(State server, String id, int coins, LocalDate day) {
        // Holding the server's monitor makes the read-modify-write of Integral and the ledger
        // insert one step for any server thread also touching these rows.
        synchronized (server) {
            Map<String, Object> d = doctor(server, id);
            // Integral is kept as a decimal string: for example "0" plus 35 is parsed, summed and
            // written back as "35"; a non-numeric value would throw here.
            d.put("Integral", String.valueOf(Integer.parseInt((String) d.get("Integral")) + coins));
            // The row is copied into a HashMap because Map.of is immutable and the server may
            // change ledger rows later; Created joins the ISO day with a fixed 10:00 time.
            server.table("ledger").add(new HashMap<>(Map.of("DoctorId", id, "Score", coins, "IncomeName", "图文咨询", "Created", day + " 10:00:00")));
        }
    }

    /** What another app (a mother's, another doctor's) sends to the backend. */
    static JSONObject api(String path, String... kv) throws Exception {
        StringBuilder form = new StringBuilder();
        // kv alternates key and value, so an odd count throws on kv[i + 1]; for example ("a", "1",
        // "b", "x y") gives "a=1&b=x+y", with only the values URL-encoded.
        for (int i = 0; i < kv.length; i += 2)
            form.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        // Goes over plain HTTP to the API host; setDoOutput makes the connection send the form as
        // a POST body.
        HttpURLConnection c = (HttpURLConnection) new URL("http://api.service.example/" + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        // The "\\A" delimiter makes next() return the whole body as one token; an empty body
        // throws NoSuchElementException and a non-object body fails in the JSONObject constructor.
        try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
            return new JSONObject(in.useDelimiter("\\A").next());
        }
    }

    /** All texts under a view, joined by "|". */
    static String texts(View v) {
        // Buttons and EditTexts count as TextViews; each text is followed by "|", so a row with
        // two labels yields "A|B|", and views that are neither add nothing.
        if (v instanceof TextView) return ((TextView) v).getText() + "|";
        StringBuilder s = new StringBuilder();
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) s.append(texts(((ViewGroup) v).getChildAt(i)));
        return s.toString();
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    static ListView list(View root) {
        // The DvListView wraps the real ListView; rows, adapter and header counts live on the
        // inner view.
        return ((DvListView) root.findViewById(R.id.lv_pull)).getRefreshableView();
    }

    static int rows(ListView l) {
        // The adapter count includes header and footer views; for example 1 header, 2 data rows
        // and 1 footer give 4 - 1 - 1 = 2.
        return l.getAdapter().getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount();
    }

    static View row(ListView l, int i) {
        // The position is shifted past the headers, and no view is offered for reuse, so the
        // result is not the view shown on screen.
        return l.getAdapter().getView(l.getHeaderViewsCount() + i, null, l);
    }

    static void clickRow(ListView l, int i) {
        // Uses the same header-shifted position as row(), so clickRow(l, 0) reaches the list's
        // click listener for the first data row.
        l.performItemClick(row(l, i), l.getHeaderViewsCount() + i, 0);
    }

    private MeFragment openMe() {
        // A new main activity is built each call; the tab click is what adds MeFragment, so the
        // search must come after it.
        MainPageActivity main = Robolectric.buildActivity(MainPageActivity.class).setup().get();
        click(main, R.id.ly_me);
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof MeFragment) return (MeFragment) f;
        // Fails the test if no fragment of that class is attached after the tab click.
        throw new AssertionError("no me tab");
    }

    // ---- view my profile, Me header ----

    @Test
    public void meHeaderAndProfile() throws Exception {
        // 35 coins are credited before login, so the header must show exactly that count.
        String id = signInWithCoins(server, 35);
        View me = openMe().getView();
        assertEquals("王医生", text(me, R.id.name));
        assertEquals("爱心币：35", text(me, R.id.tv_integ));
        // The invite code is the doctor's id prefixed with "D".
        assertEquals("邀请码：D" + id, text(me, R.id.tv_invitation_code));

        me.findViewById(R.id.ly_user_info).performClick();
        // The profile screen is built from the intent the click queued, which nextIntent consumes.
        EditInfoActivity info = Robolectric.buildActivity(EditInfoActivity.class, nextIntent()).setup().get();
        Map<String, Object> d = doctor(server, id);
        assertEquals("王医生", text(info, R.id.tv_name));
        // Sex is checked against a fixed value, while the location, hospital, department and title
        // are compared with the doctor's row.
        assertEquals("女", text(info, R.id.tv_sex));
        assertEquals(d.get("HospitalCity"), text(info, R.id.tv_address));
        assertEquals(d.get("HospitalName"), text(info, R.id.tv_hospital));
        assertEquals(d.get("DepartmentsName"), text(info, R.id.tv_deparment));
        assertEquals(d.get("JobTitleName"), text(info, R.id.tv_job));
    }

    // ---- love-coin bill (web) ----

    @Test
    public void coinBillPageGetsTheDoctorsToken() throws Exception {
        signIn();
        openMe().getView().findViewById(R.id.tv_integ).performClick();
        WebActivity web = Robolectric.buildActivity(WebActivity.class, nextIntent()).setup().get();
        WebView view = (WebView) web.findViewById(R.id.webview);
        // The doubled slash comes from joining the base address with the bill path and is part of
        // the expected URL.
        assertEquals("https://api.appservice.example//LoveMoney/CoinBill", shadowOf(view).getLastLoadedUrl());
        Map<String, String> headers = shadowOf(view).getLastAdditionalHttpHeaders();
        // Only the decrypted prefix of the token is checked: the current user's certificate
        // followed by "+"; the rest varies.
        assertTrue(AESUtil.Decode(headers.get("token")).startsWith(app().getCertificate() + "+"));
        assertFalse(headers.get("Version").isEmpty());
    }

    @Test
    public void webPageRules() throws Exception {
        signIn();
        // another host gets no headers; "提现" opens the withdrawal screen
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra("net_address", "https://www.other.example/page").putExtra("message", "提现");
        // Built from a hand-made intent, since no screen in this flow opens an outside page.
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        WebView view = (WebView) web.findViewById(R.id.webview);
        assertEquals("https://www.other.example/page", shadowOf(view).getLastLoadedUrl());
        // No headers at all are sent to a host other than the app's own.
        assertNull(shadowOf(view).getLastAdditionalHttpHeaders());
        assertEquals("提现", text(web, R.id.customMenu));
        click(web, R.id.customMenu);
        assertEquals("com.share.MomLove.ui.me.wallet.WithdrawalsActivity", nextActivity());
    }

    // ---- clinic dashboard, patient statistics, evaluations ----

    @Test
    public void clinicDashboard() throws Exception {
        String id = signInWithCoins(server, 50);
        // User "81" buys a consultation from the doctor; the follow-up api call has the doctor
        // grab it, which is what makes the order count 1.
        String chat = server.buyConsultation("81", id, 2, "宝宝胎动少");
        api("ApiDoctor/AnswerQuestionFirst", "doctorId", id, "questionId", chat);
        MyClinicActivity clinic = Robolectric.buildActivity(MyClinicActivity.class).setup().get();
        waitFor("dashboard", () -> text(clinic, R.id.tv_order_number).equals("诊所服务订单数1(次)"));
        // Both the entered and the not-yet-entered totals show the 50 coins earned before login.
        assertEquals("累计已入账50(爱心币)，未入账50(爱心币)", text(clinic, R.id.tv_integer_info));
        LineChartView chart = (LineChartView) clinic.findViewById(R.id.line_chart_view);
        // getDayOfWeek runs 1 for Monday to 7 for Sunday, so subtracting 1 gives the chart's point
        // index, Monday 0 to Sunday 6; today's point must have y 1 for the one order.
        int today = LocalDate.now().getDayOfWeek().getValue() - 1;
        assertEquals(1f, chart.getLineChartData().getLines().get(0).getValues().get(today).getY(), 0);

        // links and screens are parallel arrays: each click must start the class at the same
        // index, so the two must keep the same length and order.
        int[] links = {R.id.tv_my_clinic_collect, R.id.tv_income_analyze, R.id.tv_comment_text, R.id.tv_my_clinic_set};
        Class<?>[] screens = {PatientStatisticsActivity.class, HistoricalBillActivity.class, ClinicCommentActivity.class, PushActivity.class};
        for (int i = 0; i < links.length; i++) {
            click(clinic, links[i]);
            assertEquals(screens[i].getName(), nextActivity());
        }
        click(clinic, R.id.tv_user_book);
        // The user manual opens in a web screen with a relative address in net_address.
        assertEquals("phonedisplay/UseManual", nextIntent().getStringExtra("net_address"));
    }

    @Test
    public void patientStatistics() throws Exception {
        String id = signIn();
        // Two users follow the doctor, one with the flag true and one with it false; the expected
        // counts are 1 current patient and 2 new this week.
        server.follow("81", id, true);
        server.follow("82", id, false);
        PatientStatisticsActivity stats = Robolectric.buildActivity(PatientStatisticsActivity.class).setup().get();
        waitFor("statistics", () -> text(stats, R.id.tv_current_patient).equals("当前病人数1人"));
        assertEquals("2", text(stats, R.id.tv_this_week));
        assertEquals("上周增长0", text(stats, R.id.tv_last_week));
        List<AxisValue> weeks = ((ColumnChartView) stats.findViewById(R.id.column_chart_view)).getColumnChartData().getAxisXBottom().getValues();
        // The last x-axis label is this week's; labels are char arrays, hence the String copy.
        assertEquals("本周", new String(weeks.get(weeks.size() - 1).getLabelAsChars()));
        // The fans pie chart must have two slices.
        assertEquals(2, ((PieChartView) stats.findViewById(R.id.pie_chart_view_fans_number)).getPieChartData().getValues().size());
        click(stats, R.id.tv_how_get_more_focus);
        assertEquals("PhoneDisplay/HowGetMoreMoney", nextIntent().getStringExtra("net_address"));
    }

    @Test
    public void evaluationsAndStarFilter() throws Exception {
        String id = signIn();
        // Each rate call closes a consultation with a star count and a comment: 5 stars first,
        // then 3.
        server.rate(server.buyConsultation("81", id, 2, "孕吐"), 5, "很耐心");
        server.rate(server.buyConsultation("82", id, 2, "失眠"), 3, "回复有点慢");
        ClinicCommentActivity comments = Robolectric.buildActivity(ClinicCommentActivity.class).setup().get();
        ListView l = list(comments.getWindow().getDecorView());
        waitFor("evaluations", () -> rows(l) == 2);
        // Row 0 holds the later, 3-star rating.
        assertTrue(texts(row(l, 0)).contains("评价：回复有点慢"));
        // Row 1 starts with the rating user's phone as the server lists it, then the comment.
        assertTrue(texts(row(l, 1)).startsWith("13900000001|评价：很耐心|"));

        click(comments, R.id.customMenu);
        ListView stars = (ListView) popup().findViewById(R.id.lv_choice);
        // The star list is clicked by position with no view; position 5 is the entry that leaves
        // only the 5-star row and relabels the menu.
        stars.performItemClick(null, 5, 0);
        waitFor("five stars", () -> rows(l) == 1);
        assertTrue(texts(row(l, 0)).contains("评价：很耐心"));
        assertEquals("五颗星", text(comments, R.id.customMenu));
    }

    // ---- clinic / notification settings ----

    private static void tap(Activity a, int id) {
        // Sends a single ACTION_UP at the origin through dispatchTouchEvent instead of
        // performClick to flip the slide switch.
        a.findViewById(id).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    private static boolean on(Activity a, int id) {
        // getState is true while the switch is on.
        return ((DvSlideSwitch) a.findViewById(id)).getState();
    }

    @Test
    public void clinicSettings() throws Exception {
        String id = signIn();
        Map<?, ?> config = (Map<?, ?>) doctor(server, id).get("Config");
        PushActivity push = Robolectric.buildActivity(PushActivity.class).setup().get();
        // The order switch turning on shows that the settings answer has reached the screen;
        // earlier reads would see defaults.
        waitFor("settings", () -> on(push, R.id.sd_order));
        assertTrue(on(push, R.id.ss_ask) && on(push, R.id.ss_remind) && on(push, R.id.msg_remind));
        assertFalse(on(push, R.id.ds_qrcode));

        // Each tap must show in the doctor's Config row: the QR switch sets AutoSetPatient to 1
        // and the ask switch sets ImageTextConsult to 0.
        tap(push, R.id.ds_qrcode);
        waitFor("patients added by QR code", () -> Integer.valueOf(1).equals(config.get("AutoSetPatient")));
        tap(push, R.id.ss_ask);
        waitFor("no image-text consultations", () -> Integer.valueOf(0).equals(config.get("ImageTextConsult")));

        // sound and vibration off: the master switch goes off, both rows hide, notifications go quiet
        tap(push, R.id.sound_open);
        // each tap saves all switches: the next tap waits for the save before it, as a user's would
        waitFor("sound off", () -> Integer.valueOf(0).equals(config.get("IsOpenSound")));
        // Turning vibration off with sound already off leaves both off, which is the quiet case
        // the assertions below check.
        tap(push, R.id.vibration_open);
        waitFor("quiet", () -> Integer.valueOf(0).equals(config.get("IsOpenVibration")));
        // Rechecked because each save sends every switch, so the vibration save must not restore
        // sound.
        assertEquals(0, config.get("IsOpenSound"));
        assertFalse(on(push, R.id.msg_remind));
        assertEquals(View.GONE, push.findViewById(R.id.ry_voice).getVisibility());
        // The app's own sound and vibration flags follow the switches, not only the server row.
        assertFalse(AppConfig.isOpenSound() || AppConfig.isOpenVibration());
        // FreeDiagnosis was never tapped and must still be 1 after three full saves.
        assertEquals(1, config.get("FreeDiagnosis"));
    }

    // ---- business-card QR code ----

    private static String qrText(Activity a) throws Exception {
        // Reads the bitmap the card screen drew into im_code; the cast fails if the image is not a
        // BitmapDrawable.
        Bitmap b = ((BitmapDrawable) ((ImageView) a.findViewById(R.id.im_code)).getDrawable()).getBitmap();
        int[] pixels = new int[b.getWidth() * b.getHeight()];
        b.getPixels(pixels, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        // the code's light modules are transparent: on screen they show the white page
        for (int i = 0; i < pixels.length; i++) if (pixels[i] >>> 24 == 0) pixels[i] = 0xFFFFFFFF;
        // The pixels are ARGB ints; decode throws if no QR code is found, which fails the test.
        RGBLuminanceSource source = new RGBLuminanceSource(b.getWidth(), b.getHeight(), pixels);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    @Test
    public void businessCard() throws Exception {
        String id = signIn();
        openMe().getView().findViewById(R.id.tv_my_business).performClick();
        QRCodeActivity card = Robolectric.buildActivity(QRCodeActivity.class, nextIntent()).setup().get();
        // The card encodes a URL ending with the invite code, "D" plus the doctor's id.
        assertEquals("http://www.service.example/DShareMM/D" + id, qrText(card));
    }

    @Test
    public void businessCardFetchesAMissingInviteCode() throws Exception {
        String id = signIn();
        UserInfo me = app().getCurrentUser();
        // The invite code is blanked and passed back through onLogin so the app's current user
        // carries the empty code.
        me.setInviteCode("");
        app().onLogin(UserInfo.getString(me));
        // Built with no intent, so the screen has only the current user to go on and must fetch
        // the code from the server.
        QRCodeActivity card = Robolectric.buildActivity(QRCodeActivity.class).setup().get();
        // The fetch stores the code on the current user first; the card is drawn only after that.
        waitFor("invite code", () -> ("D" + id).equals(app().getCurrentUser().getInviteCode()));
        waitFor("card drawn", () -> ((ImageView) card.findViewById(R.id.im_code)).getDrawable() instanceof BitmapDrawable);
    }

    // ---- invite colleagues ----

    /** The phone's address book. */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // MatrixCursor requires each row to match the projection's length, so this works only
            // while the caller asks for exactly four columns, read in its own order.
            MatrixCursor c = new MatrixCursor(projection);
            // The first number keeps its spaces and the second is compact, so both number forms
            // reach the screen; uri, selection and order are ignored.
            c.addRow(new Object[]{"张医生", "138 0000 1111", 0, 1});
            c.addRow(new Object[]{"李医生", "13900002222", 0, 2});
            return c;
        }

        @Override
        public String getType(Uri uri) { return null; }

        @Override
        public Uri insert(Uri uri, ContentValues values) { return null; }

        @Override
        public int delete(Uri uri, String selection, String[] args) { return 0; }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void inviteColleagues() throws Exception {
        String id = signIn();
        openMe().getView().findViewById(R.id.ry_invitation).performClick();
        InviteActivity invite = Robolectric.buildActivity(InviteActivity.class, nextIntent()).setup().get();
        // no WeChat here: the share SDK's stand-in reports an error
        click(invite, R.id.ry_wechat);
        // The toast comes back through the share callback, so it is awaited rather than read at
        // once.
        waitFor("share failed", () -> "分享失败".equals(lastToast()));

        click(invite, R.id.ry_phone);
        Intent pick = nextIntent();
        // The invite code travels to the contacts screen in the "message" extra.
        assertEquals("D" + id, pick.getStringExtra("message"));
        // Must be registered before the contacts screen is built, so that its queries on the
        // contacts authority reach the Contacts provider.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        InviteFromPhoneActivity contacts = Robolectric.buildActivity(InviteFromPhoneActivity.class, pick).setup().get();
        ListView l = (ListView) contacts.findViewById(R.id.ls_view);
        waitFor("contacts", () -> rows(l) == 2);
        click(contacts, R.id.btn_is_OK);
        // Confirming with nothing selected only shows a toast and starts no activity.
        assertEquals("请选择通讯录好友", lastToast());
        assertNull(nextIntent());
        // Row 0 holds the second cursor row, so the screen's order differs from the cursor's.
        View li = row(l, 0);
        assertTrue(texts(li).contains("李医生"));
        li.findViewById(R.id.im_no_select).performClick();
        assertEquals("已邀请1位医生", text(contacts, R.id.tv_size));
        click(contacts, R.id.btn_is_OK);
        Intent sms = nextIntent();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // The SMS goes to the selected contact's number.
        assertEquals("smsto:13900002222", sms.getDataString());
        assertTrue(sms.getStringExtra("sms_body").contains("邀请码：D" + id));
        // The SMS body names the invite code and ends with the invite link for the same code.
        assertTrue(sms.getStringExtra("sms_body").endsWith("http://www.cradle.example/sd/D" + id));

        // Built with no intent, so the "message" extra is missing; the screen shows an error toast
        // and finishes.
        InviteFromPhoneActivity noCode = Robolectric.buildActivity(InviteFromPhoneActivity.class).setup().get();
        assertEquals("医生信息查找失败，请重试！", lastToast());
        assertTrue(noCode.isFinishing());
    }

    // ---- system notifications and friend requests ----

    private Map<String, Object> friendRequest(String from) {
        synchronized (server) {
            // Finds the first request sent by that doctor; get() throws if there is none.
            return server.table("friends").stream().filter(f -> from.equals(f.get("FromId"))).findFirst().get();
        }
    }

    @Test
    public void systemMessagesAndFriendRequests() throws Exception {
        String id = signIn();
        // One follow and two friend requests give the three rows awaited below.
        server.follow("81", id, true);
        String li = server.createDoctor(newPhone(), "pw123456", "李医生");
        String zhang = server.createDoctor(newPhone(), "pw123456", "张医生");
        api("ApiDoctor/AddFriend", "doctorId", li, "TodoctorId", id);
        api("ApiDoctor/AddFriend", "doctorId", zhang, "TodoctorId", id);
        openMe().getView().findViewById(R.id.system_msg).performClick();
        SystemInfoActivity system = Robolectric.buildActivity(SystemInfoActivity.class, nextIntent()).setup().get();
        ListView l = list(system.getWindow().getDecorView());
        waitFor("messages", () -> rows(l) == 3);
        // Row 1 holds li's request; row 0 holds zhang's, sent after it.
        View fromLi = row(l, 1);
        assertEquals("好友请求", text(fromLi, R.id.tv_friend_name));
        assertEquals("李医生请求添加您为好友", text(fromLi, R.id.tv_friend_info));
        View follow = row(l, 2);
        assertEquals("新的关注", text(follow, R.id.tv_tips_title));
        assertEquals("小雨成为了您的患者", text(follow, R.id.tv_content_info));

        // li's request is accepted and zhang's refused; the server marks them State 1 and State 2.
        fromLi.findViewById(R.id.btn_sure).performClick();
        row(l, 0).findViewById(R.id.btn_no).performClick();
        waitFor("answered", () -> Integer.valueOf(1).equals(friendRequest(li).get("State")) && Integer.valueOf(2).equals(friendRequest(zhang).get("State")));

        // Clicking the follow row opens the fan's screen with the follower's id "81".
        clickRow(l, 2);
        Intent fan = nextIntent();
        assertEquals(FansInfoActivity.class.getName(), fan.getComponent().getClassName());
        assertEquals("81", fan.getStringExtra("id"));
        clickRow(l, 1);
        assertEquals(FriendInfoActivity.class.getName(), nextActivity());
    }

    // ---- reply reminders ----

    @Test
    public void replyToACommentOnMyFeed() throws Exception {
        String id = signIn();
        api("ApiDoctor/DoctorAddMood", "doctorId", id, "Content", "今天门诊很忙");
        Map<String, Object> mood;
        synchronized (server) {
            mood = server.table("moods").stream().filter(m -> id.equals(m.get("PublisherId"))).findFirst().get();
        }
        // Moods carry two keys: ObjectId identifies the feed for comments and lookups, Id is what
        // the detail screen receives.
        String moodId = (String) mood.get("ObjectId");
        String commentId = server.comment("81", moodId, "辛苦了医生");
        openMe().getView().findViewById(R.id.reply_msg).performClick();
        ReplyRemindActivity replies = Robolectric.buildActivity(ReplyRemindActivity.class, nextIntent()).setup().get();
        // Opening the reminders resets the unread count; the default of 1 makes a missing key fail
        // the check too.
        assertEquals(0, DvSharedPreferences.getParam(replies, "new_comment_count", 1));
        ListView l = list(replies.getWindow().getDecorView());
        waitFor("comments", () -> rows(l) == 1);
        View comment = row(l, 0);
        assertEquals("小雨", text(comment, R.id.tv_dotName));
        // The reply text reads as the commenter answering the doctor, followed by the comment
        // itself.
        assertEquals("回复 王医生：辛苦了医生", text(comment, R.id.tv_reply_text));
        assertEquals("今天门诊很忙", text(comment, R.id.tv_dynamic_info));

        row(l, 0).findViewById(R.id.tv_reply_it).performClick();
        // Tapping reply on a row shows the input bar.
        assertEquals(View.VISIBLE, replies.findViewById(R.id.ly_reply).getVisibility());
        type(replies, R.id.im_content_ed, "谢谢关心");
        click(replies, R.id.im_btn_send);
        waitFor("reply shown", () -> texts(row(l, 0)).contains("谢谢关心"));
        Map<String, Object> reply;
        synchronized (server) {
            reply = server.table("comments").stream().filter(c -> "谢谢关心".equals(c.get("CommentInfo"))).findFirst().get();
        }
        // The reply is stored under the original comment and addressed to its author, with
        // UserType 2.
        assertEquals(commentId, reply.get("ParentId"));
        assertEquals("81", reply.get("ToParentComentUserId"));
        assertEquals(2, reply.get("UserType"));

        // The row's layout opens the feed details; the intent carries the mood's Id as "id" and
        // its ObjectId as "CompId".
        row(l, 0).findViewById(R.id.layout).performClick();
        Intent details = nextIntent();
        assertEquals(mood.get("Id"), details.getStringExtra("id"));
        assertEquals(moodId, details.getStringExtra("CompId"));
    }

    @Test
    public void replyChecks() throws Exception {
        String id = signIn();
        api("ApiDoctor/DoctorAddMood", "doctorId", id, "Content", "今天门诊很忙");
        // moodOf looks the feed up by author and content, so it stays right once the doctor has
        // more than one feed.
        String moodId = moodOf(id, "今天门诊很忙");
        server.comment("81", moodId, "辛苦了医生");
        ReplyRemindActivity replies = Robolectric.buildActivity(ReplyRemindActivity.class).setup().get();
        ListView l = list(replies.getWindow().getDecorView());
        waitFor("comments", () -> rows(l) == 1);
        // an empty reply sends nothing
        row(l, 0).findViewById(R.id.tv_reply_it).performClick();
        click(replies, R.id.im_btn_send);
        // the feed is deleted meanwhile
        api("ApiDoctor/DoctorDelMood", "doctorId", id, "moodId", moodId);
        row(l, 0).findViewById(R.id.tv_reply_it).performClick();
        type(replies, R.id.im_content_ed, "谢谢关心");
        click(replies, R.id.im_btn_send);
        // The refusal comes back from the server, so its toast is awaited.
        waitFor("refused", () -> "该主题暂时不能回复".equals(lastToast()));
        synchronized (server) {
            // Only the seeded comment remains: neither the empty send nor the refused one added a
            // row.
            assertEquals(1, server.table("comments").stream().filter(c -> moodId.equals(c.get("MoodId"))).count());
        }
    }

    @Test
    public void aReusedReplyRowShowsTheNextFeedsPicture() throws Exception {
        String id = signIn();
        api("ApiDoctor/DoctorAddMood", "doctorId", id, "Content", "今天门诊很忙");
        server.comment("81", moodOf(id, "今天门诊很忙"), "辛苦了医生");
        ReplyRemindActivity replies = Robolectric.buildActivity(ReplyRemindActivity.class).setup().get();
        DvListView pull = (DvListView) replies.findViewById(R.id.lv_pull);
        ListView l = pull.getRefreshableView();
        // The first load holds only the text-only feed.
        waitFor("text-only feed", () -> FeedTest.row(l, "今天门诊很忙") != null);
        api("ApiDoctor/DoctorAddMood", "doctorId", id, "Content", "产检照片", "PicList", "scan.jpg");
        server.comment("81", moodOf(id, "产检照片"), "看到了");
        // Reads the private onRefreshListener2 field by reflection and calls its pull-down method
        // directly, as a drag would; renaming that field breaks this line.
        ReflectionHelpers.<DvPullToRefreshBase.OnRefreshListener2<ListView>>getField(pull, "onRefreshListener2").onPullDownToRefresh(pull);
        waitFor("feed with a picture", () -> FeedTest.row(l, "产检照片") != null);
        // The picture feed's row must show its image view even though the list first held a
        // text-only row.
        assertEquals(View.VISIBLE, FeedTest.row(l, "产检照片").findViewById(R.id.tv_dynamic_image).getVisibility());
    }

    private String moodOf(String doctorId, String content) {
        synchronized (server) {
            // Throws NoSuchElementException if that doctor has no feed with this content.
            return (String) server.table("moods").stream()
                    .filter(m -> doctorId.equals(m.get("PublisherId")) && content.equals(m.get("Content"))).findFirst().get().get("ObjectId");
        }
    }

    // ---- my collections ----

    @Test
    public void myCollections() throws Exception {
        String id = signIn();
        String li = server.createDoctor(newPhone(), "pw123456", "李医生");
        api("ApiDoctor/DoctorAddMood", "doctorId", li, "Title", "妊娠糖尿病饮食", "Content", "少食多餐");
        Map<String, Object> mood;
        synchronized (server) {
            mood = server.table("moods").stream().filter(m -> li.equals(m.get("PublisherId"))).findFirst().get();
        }
        // collectType "2" collects the news item "71" and "1" collects li's feed by its Id.
        api("ApiDoctor/CollectNews", "doctorId", id, "collectType", "2", "newsId", "71");
        api("ApiDoctor/CollectNews", "doctorId", id, "collectType", "1", "newsId", (String) mood.get("Id"));
        openMe().getView().findViewById(R.id.tv_collect).performClick();
        CollectActivity collect = Robolectric.buildActivity(CollectActivity.class, nextIntent()).setup().get();
        ListView org = null, feeds = null;
        // Each tab's fragment supplies its own pull list; a fragment not found leaves its list
        // null and rows() then throws.
        for (Fragment f : collect.getSupportFragmentManager().getFragments()) {
            if (f instanceof OrgCollectFragment) org = list(f.getView());
            if (f instanceof DynamicCollectFragment) feeds = list(f.getView());
        }
        // org and feeds are reassigned in the loop, so they cannot be captured by the lambda;
        // these effectively final copies can.
        ListView news = org, moods = feeds;
        waitFor("collections", () -> rows(news) == 1 && rows(moods) == 1);
        // A news row starts with its title and ends with its summary.
        assertTrue(texts(row(news, 0)).startsWith("孕早期需要注意什么|"));
        assertTrue(texts(row(news, 0)).endsWith("|孕早期饮食与作息建议|"));
        clickRow(news, 0);
        Intent orgNews = nextIntent();
        assertEquals(OrgSendInfoActivity.class.getName(), orgNews.getComponent().getClassName());
        // The news screen gets the news id as net_address and a CompId from the server's news row.
        assertEquals("71", orgNews.getStringExtra("net_address"));
        assertEquals("61", orgNews.getStringExtra("CompId"));

        // The whole feed row reads author, title, the delete label and a count of 0.
        assertEquals("李医生|妊娠糖尿病饮食|删除|0|", texts(row(moods, 0)));
        clickRow(moods, 0);
        Intent feed = nextIntent();
        assertEquals(mood.get("Id"), feed.getStringExtra("id"));
        assertEquals(mood.get("ObjectId"), feed.getStringExtra("CompId"));

        row(news, 0).findViewById(R.id.delete).performClick();
        // Deleting removes the row from the list without a reload.
        waitFor("deleted", () -> rows(news) == 0);
        synchronized (server) {
            // Only the feed collection is left for this doctor on the server.
            assertEquals(1, server.table("collects").stream().filter(c -> id.equals(c.get("DoctorId"))).count());
        }
    }

    // ---- share a web article ----

    @Test
    public void shareArticleCancelledEarnsNothing() throws Exception {
        String id = signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra("net_address", "News/KnowledgeInfo/5").putExtra("jump_type", true);
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        click(web, R.id.customMenu);
        PopupWindow share = latestPopup();
        assertTrue(share.isShowing());
        share.getContentView().findViewById(R.id.wechat).performClick();
        // Choosing WeChat dismisses the popup before any share result arrives.
        assertFalse(share.isShowing());
        // the share SDK's stand-in reports a cancel: no coins
        shadowOf(Looper.getMainLooper()).idle();
        // Neither the app's current user nor the server row gains coins from a cancelled share.
        assertEquals("0", app().getCurrentUser().Integral);
        assertEquals("0", doctor(server, id).get("Integral"));
    }
}
