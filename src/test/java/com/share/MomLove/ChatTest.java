/*
 * Tests the patient chat screen InquiryActivity and the screens it opens under Robolectric: chat
 * lookup and tabs, peer chats, sending text and pictures, receiving by polling, grabbing, ignoring
 * and closing free questions, deleting a patient, follow-up reports with advice and check items,
 * and paged note templates. Each test signs in, seeds the fake `server`, opens the screen with
 * `open`, and waits with `waitFor` for the asynchronous loads. Assertions read both views and the
 * server's tables (chats, messages, attentions, peReports) through `chat` and `message`. The
 * static helpers are package-visible so other tests can reuse them.
 */
package com.share.MomLove;

import static com.share.MomLove.MessagesTest.fragment;
import static com.share.MomLove.MessagesTest.rowAt;
import static com.share.MomLove.MessagesTest.windowView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import com.dv.View.PullToRefresh.DvListView;
import com.dv.View.PullToRefresh.DvPullToRefreshBase;
import com.share.MomLove.Entity.IM.Message;
import com.share.MomLove.model.db.MyDB;
import com.share.MomLove.model.service.pollservice.PollService;
import com.share.MomLove.ui.message.ChatNoteActivty;
import com.share.MomLove.ui.message.InquiryActivity;
import com.share.MomLove.ui.message.ModifyCheckItemActivity;
import com.share.MomLove.ui.message.PatientCareReportActivity;
import com.share.MomLove.ui.message.PatientCareReportAdviceActivity;
import com.share.MomLove.ui.message.ShowBigImage;
import com.share.MomLove.ui.message.chat.ChatGuideDialog;
import com.share.MomLove.ui.message.chat.PatientChatFragment;
import com.share.MomLove.ui.message.chat.PatientInfoFragment;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

public class ChatTest extends JobTest {

    @Test
    public void openingAPatientLooksUpTheChatAndShowsThreeTabs() throws Exception {
        String id = signIn();
        server.follow("81", id, true);
        // as the patient list opens it: no chat id yet, on the first tab
        InquiryActivity inq = open(null, "81", "小雨", 3, 0);
        // Dismisses the chat guide dialog; afterwards `shouldShowGuide` reports false.
        windowView(R.id.btnIKnow).performClick();
        assertFalse(ChatGuideDialog.shouldShowGuide());
        // The chat status stays null until the lookup returns; the id it found must match the
        // server's chats row for this doctor and patient 81.
        waitFor("chat state", () -> inq.getChatStatus() != null);
        assertEquals(chat(id, "81").get("ChatMainId"), inq.getChatMainId());
        assertEquals("小雨", ((TextView) inq.findViewById(R.id.bar_title)).getText().toString());
        assertEquals(View.VISIBLE, inq.findViewById(R.id.patientLayout).getVisibility());
        // Tab 0 ends up with the patient info button checked.
        waitFor("info tab", () -> ((RadioButton) inq.findViewById(R.id.btn_patient_info)).isChecked());
    }

    @Test
    public void anotherDoctorsChatIsRefusedAndAPeerChatIsOnePane() throws Exception {
        String id = signIn();
        // a chat the doctor may not see
        String other = server.buyConsultation("83", server.createDoctor(newPhone(), "pw123456", "赵医生"), 2, "别人的咨询");
        open(other, "83", "阿静", 2, 1);
        waitFor("error", () -> "会话不存在".equals(lastToast()));

        // a peer: one chat pane, and the text goes to the doctor
        String peer = server.createDoctor(newPhone(), "pw123456", "李医生");
        // A friends row with State 1 from the peer to this doctor makes them peers; Map.of is
        // immutable, so the row is copied into a HashMap like the server's other rows.
        server.table("friends").add(new HashMap<>(Map.of("Id", "f" + peer, "FromId", peer, "ToId", id, "State", 1)));
        // Chat type 4 opens the peer layout with only the chat pane.
        InquiryActivity friend = open(null, peer, "李医生", 4, 1);
        waitFor("peer chat", () -> fragment(friend, PatientChatFragment.class) != null);
        assertEquals(View.VISIBLE, friend.findViewById(R.id.friendLayout).getVisibility());
        assertEquals(View.GONE, friend.findViewById(R.id.patientLayout).getVisibility());
        send(fragment(friend, PatientChatFragment.class), "周末会诊" + id);
        // Content type 10 is text; `sent` waits until it is shown and stored as sent.
        sent(chatList(friend), 10);
        // The stored message goes to the peer with ToType 2.
        assertEquals(2, message("周末会诊" + id).get("ToType"));
        assertEquals(peer, message("周末会诊" + id).get("ToId"));
    }

    @Test
    public void chatSendsTextAndReceivesByPolling() throws Exception {
        String id = signIn();
        server.follow("81", id, true);
        String chat = server.sendMessage("81", id, null, "医生您好" + id);
        InquiryActivity inq = open(chat, "81", "小雨", 3, 1);
        ListView list = chatList(inq);
        waitFor("history", () -> rowAt(list, "医生您好" + id) >= 0);

        PatientChatFragment f = fragment(inq, PatientChatFragment.class);
        // The send button stays GONE while the input is empty.
        assertEquals(View.GONE, f.getView().findViewById(R.id.btn_send_image_text).getVisibility());
        send(f, "多喝水" + id);
        // The row `sent` found must be the row holding this text.
        assertEquals(rowAt(list, "多喝水" + id), sent(list, 10));
        assertEquals(chat, message("多喝水" + id).get("ChatMainId"));
        assertEquals("81", message("多喝水" + id).get("ToId"));

        server.sendMessage("81", id, chat, "好的谢谢" + id);
        // A PollService built without an intent picks up the patient's reply into the open list.
        Robolectric.buildService(PollService.class).create();
        waitFor("received", () -> rowAt(list, "好的谢谢" + id) >= 0);
        // After sending, the input has been cleared.
        assertEquals("", ((EditText) f.getView().findViewById(R.id.edt_image_text)).getText().toString());
    }

    @Test
    public void sendingToAnExpiredServiceShowsTheServerMessage() throws Exception {
        String id = signIn();
        String paid = server.buyConsultation("82", id, 2, "复查" + id);
        answered(paid, id, 2);
        // An expiry in the past makes the server refuse the next message with 服务已到期, and no
        // message row is stored.
        chat(paid).put("ExpireTime", "2000-01-01 00:00:00");
        InquiryActivity inq = open(paid, "82", "糖糖", 2, 1);
        ListView list = chatList(inq);
        waitFor("question shown", () -> rowAt(list, "复查" + id) >= 0);
        send(fragment(inq, PatientChatFragment.class), "还好吗" + id);
        waitFor("refused", () -> "服务已到期".equals(lastToast()));
        assertNull(message("还好吗" + id));
    }

    @Test
    public void grabAFreeQuestionThenCloseIt() throws Exception {
        String id = signIn();
        String q = server.askFreeQuestion("83", "能喝咖啡吗" + id);
        InquiryActivity inq = open(q, "83", "阿静", 1, 1);
        ListView list = chatList(inq);
        // The answer bar exists only after the question has loaded.
        View answer = waitForView(inq, R.id.answer_layout);
        waitFor("answer bar and question", () -> answer.getVisibility() == View.VISIBLE && rowAt(list, "能喝咖啡吗" + id) >= 0);
        click(inq, R.id.btn_answer);
        // Grabbing sets the chat's DoctorId to this doctor and shows the chat toolbar.
        waitFor("grabbed", () -> id.equals(chat(q).get("DoctorId")) && inq.findViewById(R.id.chat_toolbar_layout).getVisibility() == View.VISIBLE);
        assertEquals(2, chat(q).get("State"));
        assertEquals(View.GONE, answer.getVisibility());
        // The integral reads "10" after the grab and "30" after closing, so closing adds 20.
        assertEquals("10", app().getCurrentUser().getIntegral());

        TextView close = (TextView) inq.findViewById(R.id.customMenu);
        assertEquals("关闭问诊", close.getText().toString());
        close.performClick();
        // Confirms with the dialog's 结束 button; the chat's State then becomes 3 and the screen
        // finishes.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "结束");
        waitFor("closed", inq::isFinishing);
        assertEquals(3, chat(q).get("State"));
        assertEquals("30", app().getCurrentUser().getIntegral());
    }

    @Test
    public void questionsTakenByOthersCannotBeGrabbedAndCanBeIgnored() throws Exception {
        String id = signIn();
        String other = server.createDoctor(newPhone(), "pw123456", "赵医生");
        String taken = server.askFreeQuestion("81", "早就被抢" + id);
        answered(taken, other, 2);
        InquiryActivity late = open(taken, "81", "小雨", 1, 1);
        ListView list = chatList(late);
        // A question already answered by another doctor still shows, with the 该单已被其他医生回答 toast and
        // neither the answer bar nor the toolbar.
        waitFor("told", () -> "该单已被其他医生回答".equals(lastToast()) && rowAt(list, "早就被抢" + id) >= 0);
        assertEquals(View.GONE, late.findViewById(R.id.answer_layout).getVisibility());
        assertEquals(View.GONE, late.findViewById(R.id.chat_toolbar_layout).getVisibility());

        // taken while the doctor looks at it
        String race = server.askFreeQuestion("82", "刚被抢" + id);
        InquiryActivity inq = open(race, "82", "糖糖", 1, 1);
        View answer = waitForView(inq, R.id.answer_layout);
        waitFor("answer bar", () -> answer.getVisibility() == View.VISIBLE);
        // The question is taken after the bar is shown, so the click reaches the server and is
        // refused with 该问题已被抢答.
        answered(race, other, 2);
        click(inq, R.id.btn_answer);
        waitFor("refused", () -> "该问题已被抢答".equals(lastToast()));
        assertEquals(View.GONE, answer.getVisibility());
        assertEquals(other, chat(race).get("DoctorId"));

        String ignored = server.askFreeQuestion("83", "忽略我" + id);
        InquiryActivity skip = open(ignored, "83", "阿静", 1, 1);
        View bar = waitForView(skip, R.id.answer_layout);
        waitFor("answer bar", () -> bar.getVisibility() == View.VISIBLE);
        // Ignoring finishes the screen at once and leaves the chat in State 1.
        click(skip, R.id.btn_ignore);
        assertTrue(skip.isFinishing());
        assertEquals(1, chat(ignored).get("State"));
    }

    @Test
    public void patientProfileShowsTheMotherAndDeletesThePatient() throws Exception {
        String id = signIn();
        server.follow("82", id, true);
        InquiryActivity inq = open(null, "82", "糖糖", 3, 0);
        View info = waitForFragment(inq, PatientInfoFragment.class);
        waitFor("profile", () -> "糖糖".equals(text(info, R.id.txt_name)));
        // Age, district, gestation and service type come from the fake server's data for patient
        // 82.
        assertEquals("31", text(info, R.id.txt_age));
        assertEquals("广州市", text(info, R.id.txt_district));
        assertEquals("孕34周+3天", text(info, R.id.txt_gestation_age));
        assertEquals("建卡患者", text(info, R.id.txt_service_type));

        info.findViewById(R.id.btn_delete).performClick();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        waitFor("deleted", inq::isFinishing);
        // Deleting the patient sets this doctor's attention row IsAccept to the string "0".
        assertEquals("0", server.table("attentions").stream().filter(a -> id.equals(a.get("DoctorId"))).findFirst().get().get("IsAccept"));
    }

    @Test
    public void paidServiceShowsItsExpiryAndAFailedDeleteIsShown() throws Exception {
        String id = signIn();
        String paid = server.buyConsultation("83", id, 4, "咨询" + id);
        View info = waitForFragment(open(paid, "83", "阿静", 2, 0), PatientInfoFragment.class);
        // Turns "YYYY-MM-DD hh:mm:ss" into "YYYY年MM月DD日到期": `substring(0, 10)` keeps the date,
        // `replaceFirst` turns the first dash into 年, `replace` the remaining one into 月.
        String expiry = ((String) chat(paid).get("ExpireTime")).substring(0, 10).replaceFirst("-", "年").replace("-", "月") + "日到期";
        waitFor("expiry", () -> expiry.equals(text(info, R.id.txt_service_type)));
        // A paid patient cannot be deleted from the profile.
        assertEquals(View.GONE, info.findViewById(R.id.btn_delete).getVisibility());

        // the patient was removed meanwhile (from another screen)
        server.follow("81", id, true);
        String card = server.sendMessage("81", id, null, "在吗" + id);
        InquiryActivity first = open(card, "81", "小雨", 3, 0);
        // Two screens on the same chat: after the first deletes the patient, the second's delete
        // is refused with 该用户不是您的患者 and the screen stays open.
        InquiryActivity second = open(card, "81", "小雨", 3, 0);
        View one = waitForFragment(first, PatientInfoFragment.class), two = waitForFragment(second, PatientInfoFragment.class);
        one.findViewById(R.id.btn_delete).performClick();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        waitFor("deleted", first::isFinishing);
        // Idling runs the first screen's finish and pending work before the second delete.
        shadowOf(Looper.getMainLooper()).idle();
        two.findViewById(R.id.btn_delete).performClick();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        waitFor("refused", () -> "该用户不是您的患者".equals(lastToast()));
        assertFalse(second.isFinishing());
    }

    @Test
    public void followUpReportTakesAdviceAndRemindsInTheChat() throws Exception {
        String id = signIn();
        server.follow("81", id, true);
        InquiryActivity inq = open(null, "81", "小雨", 3, 2);
        ListView plan = (ListView) waitForView(inq, R.id.lst_care);
        waitFor("plan", () -> rowAt(plan, "第二次产检") >= 0 && rowAt(plan, "第三次产检") >= 0);
        MessagesTest.clickRow(plan, "第三次产检");
        Intent next = nextIntent();
        // The report id travels in the "reprotId" extra; the plan row for 第三次产检 carries "102".
        assertEquals("102", next.getStringExtra("reprotId"));
        PatientCareReportActivity report = Robolectric.buildActivity(PatientCareReportActivity.class, next).setup().get();
        View page = report.findViewById(R.id.root_view);
        waitFor("report", () -> "第三次产检".equals(text(page, R.id.txt_check_name)));
        assertEquals("小雨", text(page, R.id.txt_name));
        // The expected string lists the check items, each followed by "|".
        assertEquals("血常规|B超|", MessagesTest.text(report.findViewById(R.id.checkItemLayout)));
        assertEquals("添加", text(page, R.id.txt_edit_advice));

        click(report, R.id.txt_edit_advice);
        Intent edit = shadowOf(report).getNextStartedActivityForResult().intent;
        PatientCareReportAdviceActivity advice = Robolectric.buildActivity(PatientCareReportAdviceActivity.class, edit).setup().get();
        click(advice, R.id.customMenu);
        // Saving an empty remark is refused with the 备注不能为空。 toast before any request.
        assertEquals("备注不能为空。", lastToast());
        type(advice, R.id.edt_remark, "注意休息" + id);
        click(advice, R.id.customMenu);
        waitFor("saved", advice::isFinishing);
        assertEquals("注意休息" + id, server.table("peReports").stream().filter(r -> "102".equals(r.get("Id"))).findFirst().get().get("DoctorAdvice"));
        // Robolectric does not pass results between activities, so the advice screen's result
        // intent is handed to the report by hand.
        shadowOf(report).receiveResult(edit, Activity.RESULT_OK, shadowOf(advice).getResultIntent());
        assertEquals("注意休息" + id, text(page, R.id.txt_doctor_advice));
        // Once advice exists, the edit label switches from 添加 to 修改.
        assertEquals("修改", text(page, R.id.txt_edit_advice));

        shadowOf(Looper.getMainLooper()).idle();
        // Remind finishes the report and leaves a greeting draft naming the patient and the check
        // items in the chat input.
        click(report, R.id.btn_remind);
        assertTrue(report.isFinishing());
        String draft = ((EditText) waitForView(inq, R.id.edt_image_text)).getText().toString();
        // The draft is passed as the assertion message so a failure shows it.
        assertTrue(draft, draft.startsWith("小雨，您好！") && draft.contains("血常规、B超"));
    }

    @Test
    public void checkItemsOfAPendingCheckCanBeChanged() throws Exception {
        server.follow("83", signIn(), true);
        PatientCareReportActivity report = Robolectric.buildActivity(PatientCareReportActivity.class,
                new Intent(app(), PatientCareReportActivity.class).putExtra("userId", "83").putExtra("reprotId", "104")
                        .putExtra("chatType", 3).putExtra("modifyCheckItem", true)).setup().get();
        waitFor("report", () -> MessagesTest.text(report.findViewById(R.id.checkItemLayout)).equals("血常规|尿常规|B超|"));
        click(report, R.id.txt_edit_check_item);
        Intent edit = shadowOf(report).getNextStartedActivityForResult().intent;
        ActivityController<ModifyCheckItemActivity> controller = Robolectric.buildActivity(ModifyCheckItemActivity.class, edit).setup();
        // a rotation while editing keeps the report's items
        ModifyCheckItemActivity modify = controller.recreate().get();
        assertEquals("血常规|尿常规|B超|", MessagesTest.text(modify.findViewById(R.id.checkItemLayout)));
        ListView all = (ListView) modify.findViewById(R.id.listCheck);
        waitFor("projects", () -> all.getAdapter().getCount() == 4);
        // Clicking 尿常规 in the item layout removes it before saving.
        clickText(modify.findViewById(R.id.checkItemLayout), "尿常规");
        click(modify, R.id.customMenu);
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        waitFor("saved", modify::isFinishing);
        // The saved ProjectIds hold the ids of the two remaining items, comma-joined.
        assertEquals("91,93", server.table("peReports").stream().filter(r -> "104".equals(r.get("Id"))).findFirst().get().get("ProjectIds"));
        // The result carries no data; the report updates to the two remaining items.
        shadowOf(report).receiveResult(edit, Activity.RESULT_OK, null);
        assertEquals("血常规|B超|", MessagesTest.text(report.findViewById(R.id.checkItemLayout)));
    }

    @Test
    public void noteTemplatesPullUpForTheNextPage() throws Exception {
        String id = signIn();
        // 21 notes are one more than the first page of 20.
        for (int i = 1; i <= 21; i++)
            MeTest.api("ApiDoctor/AddDoctorNote", "DoctorId", id, "NotesTag", "模板" + i, "NotesInfo", "内容" + i, "NotesType", "1");
        ChatNoteActivty notes = Robolectric.buildActivity(ChatNoteActivty.class).setup().get();
        DvListView pull = (DvListView) notes.findViewById(R.id.lv_list);
        ListView list = pull.getRefreshableView();
        waitFor("first page", () -> MeTest.rows(list) == 20);
        // Mode BOTH allows pulling up for more; reflection reads the private field because the
        // view does not expose it.
        assertEquals(DvPullToRefreshBase.Mode.BOTH, ReflectionHelpers.getField(pull, "mode"));
        // Calls the pull-up listener directly in place of a gesture.
        ReflectionHelpers.<DvPullToRefreshBase.OnRefreshListener2<ListView>>getField(pull, "onRefreshListener2").onPullUpToRefresh(pull);
        waitFor("second page below the first", () -> MeTest.rows(list) == 21);
        // After the last page is added below the first, pull-up is switched off and only
        // pull-from-start remains.
        assertEquals(DvPullToRefreshBase.Mode.PULL_FROM_START, ReflectionHelpers.getField(pull, "mode"));
    }

    @Test
    public void imageIsUploadedSentAndShownLarge() throws Exception {
        String id = signIn();
        server.follow("81", id, true);
        String chat = server.sendMessage("81", id, null, "看看报告" + id);
        InquiryActivity inq = open(chat, "81", "小雨", 3, 1);
        ListView list = chatList(inq);
        waitFor("history", () -> list.getAdapter().getCount() > 0);
        File picture = jpeg(File.createTempFile("report", ".jpg"));
        // Opens the more panel, then the photo entry, which starts an ACTION_PICK for a result.
        click(inq, R.id.btn_more);
        click(inq, R.id.view_photo);
        ShadowActivity.IntentForResult pick = shadowOf(inq).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // Hands back the temp file's Uri as the picked picture.
        shadowOf(inq).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // Content type 11 is a picture; `sent` returns its row.
        int at = sent(list, 11);
        assertSentOverTls("uploadfileapi/UploadFile2");
        // ContentUrl of the stored picture message is the name the upload got on the server.
        String name = (String) server.table("messages").stream().filter(m -> chat.equals(m.get("ChatMainId")) && Integer.valueOf(11).equals(m.get("ContentType"))).findFirst().get().get("ContentUrl");

        // the own picture opens from the phone, a received one from the image server
        list.getAdapter().getView(at, null, list).findViewById(R.id.sendContentLayout).performClick();
        Intent big = nextIntent();
        assertEquals(picture.getPath(), big.getStringExtra("jump_image"));
        // Restarts ShowBigImage with the server name in place of the local path, to cover a
        // received picture loaded from the image server.
        ShowBigImage shown = Robolectric.buildActivity(ShowBigImage.class, big.putExtra("jump_image", name)).setup().get();
        waitFor("loaded", () -> ((ImageView) shown.findViewById(R.id.photoView)).getDrawable() != null);
    }

    // ---- helpers ----

    /** InquiryActivity as the lists start it. */
    static InquiryActivity open(String chatMainId, String objectId, String name, int chatType, int tab) {
        // Adds the "tabIndex" extra to the intent `createIntent` builds, choosing the tab the
        // screen opens on.
        Intent i = InquiryActivity.createIntent(app(), chatMainId, objectId, name, "", chatType, null).putExtra("tabIndex", tab);
        return Robolectric.buildActivity(InquiryActivity.class, i).setup().get();
    }

    static ListView chatList(InquiryActivity inq) throws Exception {
        return (ListView) waitForView(inq, R.id.lst_chat);
    }

    static View waitForView(InquiryActivity inq, int id) throws Exception {
        // The view may be inflated later by a fragment, so its presence is polled first.
        waitFor("view " + id, () -> inq.findViewById(id) != null);
        return inq.findViewById(id);
    }

    static View waitForFragment(FragmentActivity a, Class<? extends Fragment> type) throws Exception {
        // Waits until the fragment is attached and its view created, since `getView` is null
        // before that.
        waitFor(type.getSimpleName(), () -> fragment(a, type) != null && fragment(a, type).getView() != null);
        return fragment(a, type).getView();
    }

    /** Waits until the app shows its last message of the type as sent and has kept it so; returns its row. */
    static int sent(ListView list, int contentType) throws Exception {
        // Holds the last row checked, so the index is still set when `waitFor` succeeds.
        AtomicInteger at = new AtomicInteger(-1);
        waitFor("sent", () -> {
            // Scanning from the bottom means only the newest message of the type is checked; the
            // loop returns on the first match, so older ones never count.
            for (int i = list.getCount() - 1; i >= 0; i--) {
                Message m = (Message) list.getAdapter().getItem(i);
                if (m.getContentType() != contentType) continue;
                // The client message id is the key of the copy kept in the user database, whose
                // status must be SUCCESS too.
                Message kept = MyDB.getUserDb(app()).queryById(m.getClientMsgId(), Message.class);
                at.set(i);
                return m.getStatus() == Message.Status.SUCCESS && kept != null && kept.getStatus() == Message.Status.SUCCESS;
            }
            return false;
        });
        return at.get();
    }

    static void send(Fragment chat, String text) {
        ((EditText) chat.getView().findViewById(R.id.edt_image_text)).setText(text);
        // The click sends whatever text was set just before.
        chat.getView().findViewById(R.id.btn_send_image_text).performClick();
    }

    /** Clicks the view whose whole text is the text (a dialog's button). */
    static void clickText(View root, String text) {
        ArrayList<View> views = new ArrayList<>();
        // `findViewsWithText` also matches parts of a text, so the filter keeps only views whose
        // whole text is equal; `get` throws if none matches.
        root.findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
        views.stream().filter(v -> text.equals(((TextView) v).getText().toString())).findFirst().get().performClick();
    }

    private Map<String, Object> chat(String chatMainId) {
        // `get` throws when no row has the id, so a missing chat fails the test at once.
        return server.table("chats").stream().filter(c -> chatMainId.equals(c.get("ChatMainId"))).findFirst().get();
    }

    private Map<String, Object> chat(String doctorId, String momId) {
        return server.table("chats").stream().filter(c -> doctorId.equals(c.get("DoctorId")) && momId.equals(c.get("UserId"))).findFirst().get();
    }

    private Map<String, Object> message(String content) {
        // Returns null when no message has the content, so tests can assert one was never stored.
        return server.table("messages").stream().filter(m -> content.equals(m.get("Content"))).findFirst().orElse(null);
    }
}
