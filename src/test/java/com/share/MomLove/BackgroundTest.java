/*
 * Tests the app's background paths under Robolectric: push broadcasts handled by DyanmicServer,
 * city code lookup, UploadService posting a feed, PollService fetching patient messages into
 * notifications, the incoming voice call broadcast, and application start. Each test signs in
 * through the JobTest helpers and seeds the fake `server`'s tables. It then triggers the
 * background entry point and polls with `waitFor` or `settle` until shared preferences, the user
 * database, the notification manager or views show the result. Services are never run by
 * Robolectric on their own, so the tests take the start intent and build the service from it.
 */
package com.share.MomLove;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import com.dv.Http.RequestParams;
import com.dv.Utils.DvSharedPreferences;
import com.easemob.chat.EMChatManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.share.MomLove.Entity.FreeDiagnosis;
import com.share.MomLove.Entity.SystemInfo;
import com.share.MomLove.Entity.Upload;
import com.share.MomLove.model.GlobalContext;
import com.share.MomLove.model.MyApplication;
import com.share.MomLove.model.db.MyDB;
import com.share.MomLove.model.eventbus.ReplySuccessEvent;
import com.share.MomLove.model.service.DyanmicServer;
import com.share.MomLove.model.service.UploadService;
import com.share.MomLove.model.service.pollservice.PollService;
import com.share.MomLove.tools.BusProvider;
import com.share.MomLove.ui.chat.im.VoiceCallActivity;
import com.share.MomLove.ui.main.MainPageActivity;
import com.share.MomLove.ui.message.InquiryActivity;
import com.share.ibaby.common.config.AppConfig;
import com.squareup.otto.Subscribe;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;

public class BackgroundTest extends JobTest {

    /** A push as the SDK delivers it (custom content: jump type, entity id, message text); the app's receiver starts DyanmicServer. */
    private static void push(int type, String compId, String message) throws Exception {
        // The custom content carries the jump type under "id", the entity under "CompId" and the
        // text under "message"; the tests below show each type number taking a different branch.
        String custom = new JSONObject().put("id", type).put("CompId", compId).put("message", message).toString();
        app().sendBroadcast(new Intent("com.tencent.android.tpush.action.PUSH_MESSAGE").putExtra("custom_content", custom));
        // Runs the receiver on the main looper so it has started DyanmicServer before
        // `nextStartedService` looks for that intent.
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric only records started services, so the service is built from the captured
        // intent and given one start command (flags 0, startId 1).
        Robolectric.buildService(DyanmicServer.class, nextStartedService(DyanmicServer.class)).create().startCommand(0, 1);
    }

    private static int pref(String key) {
        // A key never written reads as the default 0; the cast expects the stored value to be an
        // Integer.
        return (Integer) DvSharedPreferences.getParam(app(), key, 0);
    }

    private static List<SystemInfo> systemInfos() {
        return MyDB.getUserDb(app()).query(SystemInfo.class);
    }

    /** Lets answers that may still come in (or not) arrive for half a second. */
    private static void settle() throws InterruptedException {
        // 25 rounds of 20 ms is about 500 ms, each idling the main looper so callbacks posted from
        // worker threads can run; used where a test asserts that something did not change, which
        // `waitFor` cannot wait for.
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static List<Notification> notifications() {
        return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void systemMessagePushIsSavedAndShownOnTheMeTab() throws Exception {
        String me = signIn();
        server.follow("81", me, false);
        push(3, "", "");
        // Type 3: the saved message is unread, system_count becomes 1, and the newest row of the
        // server's sysMessages table is marked Delivered.
        waitFor("system message saved", () -> systemInfos().size() == 1);
        assertFalse(systemInfos().get(0).isRead);
        assertEquals(1, pref("system_count"));
        assertEquals(true, server.table("sysMessages").get(server.table("sysMessages").size() - 1).get("Delivered"));

        MainPageActivity main = Robolectric.buildActivity(MainPageActivity.class).setup().get();
        click(main, R.id.ly_me);
        // The badge is filled asynchronously after the tab click, so its text is polled rather
        // than read once.
        waitFor("badge", () -> "1".equals(((TextView) main.findViewById(R.id.system_num)).getText().toString()));
    }

    @Test
    public void eachPushTypeDoesItsOwnPart() throws Exception {
        String me = signIn();
        // 7 saves system messages without counting them
        server.follow("82", me, false);
        push(7, "", "");
        waitFor("system message saved", () -> systemInfos().size() == 1);
        // Unlike type 3, type 7 stores the message but leaves system_count at 0.
        assertEquals(0, pref("system_count"));
        // 6 keeps the latest comment and counts each one
        push(6, "m1", "第一条");
        push(6, "m2", "第二条");
        // Two type-6 pushes give a count of 2, while content and id hold only the second push's
        // values.
        assertEquals(2, pref("new_comment_count"));
        assertEquals("第二条", DvSharedPreferences.getParam(app(), "share_comments_content", ""));
        assertEquals("m2", DvSharedPreferences.getParam(app(), "new_comment_id", ""));
        // 2 fetches the new talk of a free question
        String question = server.askFreeQuestion("81", "孕32周腿抽筋怎么办");
        server.sendMessage("81", me, question, "晚上更严重");
        // Type 2 carries the question id in CompId; the handler stores a FreeDiagnosis under that
        // id whose Content is the newest message, "晚上更严重".
        push(2, question, "");
        waitFor("talk saved", () -> MyDB.getUserDb(app()).queryById(question, FreeDiagnosis.class) != null);
        assertEquals("晚上更严重", MyDB.getUserDb(app()).queryById(question, FreeDiagnosis.class).Content);
        // 5 raises the feed badge
        MainPageActivity main = Robolectric.buildActivity(MainPageActivity.class).setup().get();
        // `!= VISIBLE` accepts both GONE and INVISIBLE before the push.
        assertTrue(main.dynamicBadge.getVisibility() != View.VISIBLE);
        push(5, "", "");
        // The badge must change on the already open activity, so the test gives the handler half a
        // second before checking both the preference and the badge.
        settle();
        assertEquals(1, pref("subscribe_count"));
        assertEquals(View.VISIBLE, main.dynamicBadge.getVisibility());
    }

    @Test
    public void cityNameGivesItsCode() throws Exception {
        app().fetchCityCode("深圳市");
        // "440300" is the code the fake server gives for 深圳市.
        waitFor("city code", () -> "440300".equals(DvSharedPreferences.getParam(app(), "my_city_code", "")));
        // an unknown city leaves the code as it was
        app().fetchCityCode("火星市");
        // Nothing is expected to change, so the test settles instead of waiting for a condition,
        // then checks the earlier code is kept.
        settle();
        assertEquals("440300", DvSharedPreferences.getParam(app(), "my_city_code", ""));
    }

    /**
     * Builds a feed upload for "/ApiDoctor/DoctorAddMood": `originalPic` names pictures already on
     * the server, `pictures` local files still to send; the test below shows the posted
     * AttachmentList as the original names followed by the uploaded ones.
     */
    private static Upload feed(String title, ArrayList<String> originalPic, ArrayList<String> pictures) {
        RequestParams params = new RequestParams();
        params.put("issueRange", 1);
        params.put("Title", title);
        params.put("Content", "");
        params.put("DoctorId", app().getCurrentUser().getId());
        params.put("AttachmentType", 1);
        return new Upload(originalPic, pictures, params, "/ApiDoctor/DoctorAddMood", "PicList");
    }

    private static void upload(Upload upload) {
        // The Upload travels to the service in the "message" extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UploadService.class).putExtra("message", upload);
        Robolectric.buildService(UploadService.class, intent).create().startCommand(0, 1);
    }

    @Test
    public void picturesAreUploadedThenTheFormIsPosted() throws Exception {
        String me = signIn();
        // External storage is reported mounted before the picture is written and uploaded.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File picture = jpeg(File.createTempFile("photo", ".jpg"));
        AtomicInteger done = new AtomicInteger();
        // Otto calls the `@Subscribe` method of a registered object; this one counts each
        // ReplySuccessEvent posted on the bus.
        Object listener = new Object() {
            @Subscribe
            public void on(ReplySuccessEvent e) {
                done.incrementAndGet();
            }
        };
        BusProvider.getBus().register(listener);
        // The bus is shared across tests, so the listener is unregistered in `finally` even when
        // an assertion fails.
        try {
            upload(feed("门诊时间调整", new ArrayList<>(Arrays.asList("old.jpg")), new ArrayList<>(Arrays.asList(picture.getPath()))));
            waitFor("feed posted", () -> done.get() == 1);
            Map<String, Object> mood = server.table("moods").get(server.table("moods").size() - 1);
            assertEquals(me, mood.get("PublisherId"));
            // AttachmentList is comma-joined: index 0 is the kept "old.jpg", index 1 the name
            // given to the uploaded file.
            String[] pics = String.valueOf(mood.get("AttachmentList")).split(",");
            assertEquals("old.jpg", pics[0]);
            assertTrue(pics[1].endsWith(".jpg"));
            // The static `uploading` flag must be cleared for the next upload to start; the
            // refused upload below waits on it.
            assertFalse(UploadService.uploading);
            // the progress notification goes away once every picture is up
            assertTrue(notifications().isEmpty());

            // the server refuses an empty feed: no success event, and the queue is free again
            int moods = server.table("moods").size();
            // Empty title, no original pictures and no new ones.
            upload(feed("", null, new ArrayList<>()));
            waitFor("refused", () -> !UploadService.uploading);
            // `done` is still 1: the refused post raised no success event and added no row to
            // moods.
            assertEquals(1, done.get());
            assertEquals(moods, server.table("moods").size());
        } finally {
            BusProvider.getBus().unregister(listener);
        }
    }

    @Test
    public void patientMessageIsPolledAndNotified() throws Exception {
        String me = signIn();
        // Takes the PollService start intent queued by sign-in, so the service can be built from
        // it below.
        Intent started = nextStartedService(PollService.class);
        MainPageActivity main = Robolectric.buildActivity(MainPageActivity.class).setup().get();
        server.follow("81", me, true);
        server.sendMessage("81", me, null, "医生您好，我想咨询一下");
        // Only `create()` is called; the notification that follows shows polling starts there.
        ServiceController<PollService> poll = Robolectric.buildService(PollService.class, started).create();
        waitFor("notification", () -> !notifications().isEmpty());
        Notification n = notifications().get(0);
        // The title is built from the patient's name the fake server holds for id 81.
        assertEquals("小雨发来条消息", shadowOf(n).getContentTitle().toString());
        assertEquals("医生您好，我想咨询一下", shadowOf(n).getContentText().toString());
        assertTrue(n.sound != null && n.vibrate != null);
        // Robolectric keeps the intent behind the PendingIntent, so the tap target can be checked
        // without tapping.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(InquiryActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_unm).getVisibility());

        // a message is handed on once
        poll.get().restartPolling(GlobalContext.doctorIntervalMs);
        settle();
        assertEquals(1, handedOn());
        // the next one replaces the chat's notification, silent when sound and vibration are off
        AppConfig.setOpenSound(false);
        AppConfig.setOpenVibration(false);
        server.sendMessage("81", me, null, "还有一个问题");
        poll.get().restartPolling(GlobalContext.doctorIntervalMs);
        // Index 0 and a size of 1 show the second message replaced the chat's notification instead
        // of adding one.
        waitFor("second message", () -> "还有一个问题".equals(shadowOf(notifications().get(0)).getContentText().toString()));
        assertEquals(1, notifications().size());
        assertNull(notifications().get(0).sound);
        assertNull(notifications().get(0).vibrate);
        poll.destroy();
    }

    /**
     * Counts the app's recorded broadcasts whose action is the ChatActivity action, i.e. messages
     * handed on to an open chat.
     */
    private static int handedOn() {
        int count = 0;
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents())
            if ("com.share.MomLove.ui.message.ChatActivity".equals(i.getAction())) count++;
        return count;
    }

    @Test
    public void incomingVoiceCallOpensTheCallScreen() throws Exception {
        signIn();
        // The IM SDK's incoming voice call action, with the caller id in "from".
        app().sendBroadcast(new Intent(EMChatManager.getInstance().getIncomingVoiceCallBroadcastAction()).putExtra("from", "81"));
        shadowOf(Looper.getMainLooper()).idle();
        // The receiver starts VoiceCallActivity; its intent is taken and used to build the screen.
        Intent next = nextIntent();
        assertEquals(VoiceCallActivity.class.getName(), next.getComponent().getClassName());
        VoiceCallActivity call = Robolectric.buildActivity(VoiceCallActivity.class, next).setup().get();
        assertEquals("81", ((TextView) call.findViewById(R.id.tv_nick)).getText().toString());
        assertEquals("邀请您进行语音通话", ((TextView) call.findViewById(R.id.tv_call_state)).getText().toString());
        // the IM cloud isn't there, so no call can be answered
        click(call, R.id.btn_answer_call);
        assertEquals("接听失败", lastToast());
        assertTrue(call.isFinishing());
    }

    @Test
    public void applicationStartPreparesItsTools() throws Exception {
        // Runs no action of its own; it checks what application start already did.
        assertTrue(ImageLoader.getInstance().isInited());
        assertTrue(new File(MyApplication.appDir, ".nomedia").exists());
        // The cache dir strings are joined to ".nomedia" by plain concatenation, so they must end
        // with a separator, while `appDir` goes through the File constructor.
        assertTrue(new File(GlobalContext.imageCacheDir + ".nomedia").exists());
        assertTrue(new File(GlobalContext.voiceCacheDir + ".nomedia").exists());
    }
}
