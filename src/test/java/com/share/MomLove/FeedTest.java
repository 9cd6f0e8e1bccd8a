/*
 * Tests the doctor's feed screens under Robolectric against a test server whose tables are read
 * back to see what the app sent. A feed is published by filling the publish screen and tapping
 * send. `runUpload` then runs the upload service that the tap started, and `mood` blocks until the
 * server's moods table holds a row with that title. Later steps open the feed tab of the main page
 * or the details screen for that row and drive likes, collects, comments, reports and deletes.
 * Results are checked through toasts, dialogs, started intents and the server tables shared
 * through the inherited `server` field.
 */
package com.share.MomLove;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.dv.View.PullToRefresh.DvListView;
import com.share.MomLove.model.service.UploadService;
import com.share.MomLove.ui.dynamic.DynamicDetailsActivity;
import com.share.MomLove.ui.dynamic.SendFeedActivity;
import com.share.MomLove.ui.main.DynamicFragment;
import com.share.MomLove.ui.main.MainPageActivity;
import com.share.MomLove.ui.tool.WebActivity;
import java.util.ArrayList;
import java.util.Map;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class FeedTest extends JobTest {

    /** Runs the upload queue that the screen started, as the system would. */
    static void runUpload() {
        // Builds the upload service from the intent the screen used to start it, creates it and
        // delivers one start command (flags 0, start id 1). It must therefore come after the tap
        // that queues an upload.
        Robolectric.buildService(UploadService.class, nextStartedService(UploadService.class)).create().startCommand(0, 1);
    }

    /** A photo on the device's (mounted) storage, as the picker returns it. */
    static ArrayList<String> picture() throws Exception {
        // A one-element list, the same shape the picker puts in its "select_result" extra.
        ArrayList<String> picked = new ArrayList<>();
        picked.add(galleryPhoto("pic.jpg"));
        return picked;
    }

    /** The list row that shows the text, or null. */
    static View row(ListView list, String text) {
        // Only the child views the ListView holds at the moment are searched, so a row that has
        // not been laid out is reported as null. With two matching rows, the first child wins.
        for (int i = 0; i < list.getChildCount(); i++)
            if (withText(list.getChildAt(i), text) != null) return list.getChildAt(i);
        return null;
    }

    /**
     * The table is read twice: once inside the wait and once to fetch the row. With duplicate
     * titles the first matching row is returned.
     */
    private Map<String, Object> mood(String title) throws Exception {
        waitFor("mood " + title, () -> server.table("moods").stream().anyMatch(m -> title.equals(m.get("Title"))));
        return server.table("moods").stream().filter(m -> title.equals(m.get("Title"))).findFirst().get();
    }

    /** Publishes a text feed through the publish screen and the upload queue. */
    private void publish(String title) throws Exception {
        SendFeedActivity send = Robolectric.buildActivity(SendFeedActivity.class).setup().get();
        type(send, R.id.tv_title, title);
        type(send, R.id.ed_context, title + "的内容");
        // The custom menu is the send action; the screen hands the feed to the upload queue, so
        // nothing reaches the server until `runUpload`.
        click(send, R.id.customMenu);
        runUpload();
        // Called for its wait only, so that `publish` returns once the server holds the feed.
        mood(title);
    }

    private DynamicFragment openFeeds() {
        DynamicFragment.clearInstance();
        MainPageActivity main = Robolectric.buildActivity(MainPageActivity.class).setup().get();
        // Searches the fragments attached to the main page; if there is no `DynamicFragment`, the
        // `AssertionError` fails the test.
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof DynamicFragment) return (DynamicFragment) f;
        throw new AssertionError("no feed tab");
    }

    @Test
    public void browseLikeAndCollect() throws Exception {
        String me = signIn();
        publish("孕期营养讲座");
        DynamicFragment feeds = openFeeds();
        // `DvListView` wraps the real ListView, which `getRefreshableView` returns and which holds
        // the feed rows.
        ListView list = ((DvListView) feeds.getView().findViewById(R.id.lv_pull)).getRefreshableView();
        waitFor("my feed", () -> row(list, "主题：孕期营养讲座") != null);
        // The row is looked up anew before each action rather than kept, since the list may redraw
        // between steps.
        row(list, "主题：孕期营养讲座").findViewById(R.id.cb_supper).performClick();
        // After a successful like, the like box's text shows the count, here "1" for one like.
        waitFor("like", () -> "1".equals(((TextView) row(list, "主题：孕期营养讲座").findViewById(R.id.cb_supper)).getText().toString()));
        row(list, "主题：孕期营养讲座").findViewById(R.id.cb_supper).performClick();
        // A second like does not add to the count; only a toast refuses it.
        waitFor("second like refused", () -> "亲，赞一次就可以了。".equals(lastToast()));
        row(list, "主题：孕期营养讲座").findViewById(R.id.cb_collect).performClick();
        waitFor("collect", () -> "收藏成功".equals(lastToast()));
        CheckedTextView collect = (CheckedTextView) row(list, "主题：孕期营养讲座").findViewById(R.id.cb_collect);
        // The collect box shows its count after the word, so one collect reads "收藏1".
        assertEquals("收藏1", collect.getText().toString());
        collect.performClick();
        assertEquals("已经收藏过了。", lastToast());
        // The repeated collect only toasts, so the collects table holds exactly one row for this
        // doctor.
        assertEquals(1, server.table("collects").stream().filter(c -> me.equals(c.get("DoctorId"))).count());

        // The title bar opens a popup that switches the list between subscriptions, where the
        // doctor's own feed is absent, and the doctor's own posts, where it appears.
        feeds.getView().findViewById(R.id.bar_title).performClick();
        popup().findViewById(R.id.tv_rss).performClick();
        waitFor("my subscriptions", () -> row(list, "主题：孕期营养讲座") == null);
        feeds.getView().findViewById(R.id.bar_title).performClick();
        popup().findViewById(R.id.tv_send).performClick();
        waitFor("my posts", () -> row(list, "主题：孕期营养讲座") != null);
        View mine = row(list, "主题：孕期营养讲座");
        // Clicking the row must open the details screen with the mood's Id as "id", its ObjectId
        // as "CompId" and "message" set to true.
        list.performItemClick(mine, list.getPositionForView(mine), 0);
        Intent details = nextIntent();
        Map<String, Object> m = mood("孕期营养讲座");
        assertEquals(DynamicDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(m.get("Id"), details.getStringExtra("id"));
        assertEquals(m.get("ObjectId"), details.getStringExtra("CompId"));
        assertTrue(details.getBooleanExtra("message", false));
    }

    @Test
    public void publishFeedWithPicture() throws Exception {
        String me = signIn();
        SendFeedActivity send = Robolectric.buildActivity(SendFeedActivity.class).setup().get();
        type(send, R.id.tv_title, "门诊通知");
        type(send, R.id.ed_context, "周五停诊");
        click(send, R.id.fy_take);
        // The pick button starts an activity for result; feeding that request's intent back with
        // RESULT_OK stands in for the user choosing a photo.
        Intent picker = shadowOf(send).getNextStartedActivityForResult().intent;
        shadowOf(send).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picture()));
        click(send, R.id.customMenu);
        // The screen closes as soon as send is tapped, before the upload has run.
        assertTrue(send.isFinishing());
        runUpload();
        Map<String, Object> m = mood("门诊通知");
        assertEquals(me, m.get("PublisherId"));
        assertEquals("周五停诊", m.get("Content"));
        // The attachment is checked by the width of what `uploaded` returns for the AttachmentList
        // value.
        assertEquals(64, uploaded((String) m.get("AttachmentList")).getWidth());
    }

    @Test
    public void publishRules() throws Exception {
        SendFeedActivity send = Robolectric.buildActivity(SendFeedActivity.class).setup().get();
        click(send, R.id.customMenu);
        // With no title, send puts an error on the title field instead of a toast.
        assertEquals("请填写标题", ((EditText) send.findViewById(R.id.tv_title)).getError().toString());
        type(send, R.id.tv_title, "标题");
        click(send, R.id.customMenu);
        // With a title but no content, a toast refuses the post and the screen stays open.
        assertEquals("说点什么吧", lastToast());
        assertFalse(send.isFinishing());

        ArrayList<String> six = new ArrayList<>();
        // Six paths are enough; they need not exist because only the picker's result list is
        // handed back.
        for (int i = 0; i < 6; i++) six.add("/sdcard/p" + i + ".jpg");
        click(send, R.id.fy_take);
        Intent picker = shadowOf(send).getNextStartedActivityForResult().intent;
        shadowOf(send).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", six));
        // Once six pictures are held, a further tap on the pick button toasts the limit and starts
        // no picker, so the next started-for-result activity is null.
        click(send, R.id.fy_take);
        assertEquals("最多选择6张图片", lastToast());
        assertNull(shadowOf(send).getNextStartedActivityForResult());

        // Back with unsaved edits asks for confirmation in a dialog instead of closing.
        send.onBackPressed();
        assertFalse(send.isFinishing());
        assertTrue(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "是否放弃编辑？") != null);
    }

    private DynamicDetailsActivity openDetails(String title) throws Exception {
        Map<String, Object> m = mood(title);
        // Builds the same extras that a click in the feed list sends, so the details screen opens
        // as it would from the list.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), DynamicDetailsActivity.class)
                .putExtra("id", (String) m.get("Id")).putExtra("CompId", (String) m.get("ObjectId")).putExtra("message", true);
        DynamicDetailsActivity a = Robolectric.buildActivity(DynamicDetailsActivity.class, i).setup().get();
        // The details title uses a half-width colon and a space, "主题: ", unlike the full-width
        // "主题：" of the list rows.
        waitFor("details", () -> ("主题: " + title).equals(((TextView) a.findViewById(R.id.tv_title)).getText().toString()));
        return a;
    }

    @Test
    public void feedDetailsCommentsAndReply() throws Exception {
        String me = signIn();
        publish("产检提醒");
        String moodId = (String) mood("产检提醒").get("ObjectId");
        // Seeds a comment by user "81" on the mood and keeps its id to compare with the reply's
        // ParentId.
        String commentId = server.comment("81", moodId, "谢谢医生");
        DynamicDetailsActivity details = openDetails("产检提醒");
        ListView list = ((DvListView) details.findViewById(R.id.lv_pull)).getRefreshableView();
        waitFor("comment", () -> row(list, "谢谢医生") != null);
        // Replying goes through the comment row's reply link, so the text typed next is sent as a
        // reply to that comment.
        row(list, "谢谢医生").findViewById(R.id.tv_reply_it).performClick();
        type(details, R.id.im_content_ed, "不客气");
        click(details, R.id.im_btn_send);
        waitFor("reply", () -> row(list, "王医生回复小雨") != null);
        Map<String, Object> reply = server.table("comments").stream().filter(c -> "不客气".equals(c.get("CommentInfo"))).findFirst().get();
        assertEquals(commentId, reply.get("ParentId"));
        assertEquals(me, reply.get("UserId"));
        // The counter includes the reply, so one comment plus one reply reads "评论2".
        assertEquals("评论2", ((TextView) details.findViewById(R.id.tv_reply_number)).getText().toString());

        click(details, R.id.fy_chat);
        // The plain comment box is opened and sent empty; after the looper idles, the table still
        // holds only the two earlier rows for this mood.
        type(details, R.id.im_content_ed, "");
        click(details, R.id.im_btn_send);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, server.table("comments").stream().filter(c -> moodId.equals(c.get("MoodId"))).count());
    }

    @Test
    public void feedDetailsMenu() throws Exception {
        signIn();
        publish("出诊调整");
        String feedId = (String) mood("出诊调整").get("Id");
        DynamicDetailsActivity details = openDetails("出诊调整");
        click(details, R.id.fy_supper);
        // The wait needs both the server row and the checked box, so it covers the request and the
        // screen's update.
        waitFor("like", () -> server.table("supports").stream().anyMatch(x -> feedId.equals(x.get("FeedId")))
                && ((Checkable) details.findViewById(R.id.cb_supper)).isChecked());
        click(details, R.id.fy_supper);
        waitFor("second like refused", () -> "亲，赞一次就可以了。".equals(lastToast()));

        click(details, R.id.customMenu);
        // The menu popup is found once and its view is clicked several times.
        View menu = popup();
        menu.findViewById(R.id.tv_info_collect).performClick();
        waitFor("collect", () -> "收藏1".equals(((TextView) details.findViewById(R.id.cb_collect)).getText().toString()));
        menu.findViewById(R.id.tv_info_repot).performClick();
        waitFor("report", () -> "感谢您的举报，我们会尽快处理。".equals(lastToast()));
        // ReportType is compared through String.valueOf so a numeric or a string 2 both match.
        assertTrue(server.table("reports").stream().anyMatch(x -> feedId.equals(x.get("ReportId")) && "2".equals(String.valueOf(x.get("ReportType")))));
        menu.findViewById(R.id.tv_who_supper).performClick();
        Intent likers = shadowOf(details).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), likers.getComponent().getClassName());
        // The likers list opens as a web page whose address is a relative path carrying the mood's
        // ObjectId.
        assertEquals("/PhoneDisplay/AppreciateMe?moodId=" + mood("出诊调整").get("ObjectId"), likers.getStringExtra("net_address"));

        menu.findViewById(R.id.tv_info_delete).performClick();
        // Deleting closes the screen, and the moods table no longer has a row with the feed's Id.
        waitFor("deleted", details::isFinishing);
        assertTrue(server.table("moods").stream().noneMatch(x -> feedId.equals(x.get("Id"))));
    }

    @Test
    public void deletedFeedCannotBeOpened() throws Exception {
        signIn();
        // The ids "none" match no mood, so loading the details fails with the deleted message.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), DynamicDetailsActivity.class).putExtra("id", "none").putExtra("CompId", "none");
        DynamicDetailsActivity details = Robolectric.buildActivity(DynamicDetailsActivity.class, i).setup().get();
        waitFor("error", () -> ShadowDialog.getLatestDialog() != null
                && withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "该动态已删除") != null);
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        // Confirming the error dialog closes the screen.
        assertTrue(details.isFinishing());
    }
}
