/*
 * Tests the discover tab and the label, remark, fan and paid-consultation screens under
 * Robolectric against a test server. Each test seeds followers with `server.follow`; as the counts
 * show, a true flag makes the follower a patient and false leaves them only a fan. Labels are
 * added with `tagPatient`, then a screen is opened and driven by taps, dialogs and menu items.
 * Outcomes are read back from the server's "attentions", "labels" and "labelMembers" tables
 * through `attention`, `labelNames` and `labelsOf`, which order labels by their Weight. `rows` and
 * `headerTexts` build rows from the adapter instead of reading laid-out children, and
 * `clickInDialog` idles the main looper after each click.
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
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.dv.View.PullToRefresh.DvListView;
import com.dv.View.PullToRefresh.DvPullToRefreshBase;
import com.share.MomLove.adapter.RecyclerListAdapter;
import com.share.MomLove.ui.dynamic.SendFeedActivity;
import com.share.MomLove.ui.find.AddDoctorMark;
import com.share.MomLove.ui.find.CreateLabelActivity;
import com.share.MomLove.ui.find.EditLabelActivity;
import com.share.MomLove.ui.find.FansInfoActivity;
import com.share.MomLove.ui.find.FansListActivity;
import com.share.MomLove.ui.find.GraphicActivity;
import com.share.MomLove.ui.find.LabelManagerActivity;
import com.share.MomLove.ui.find.YunActivity;
import com.share.MomLove.ui.main.DiscoverFragment;
import com.share.MomLove.ui.main.MainPageActivity;
import com.share.MomLove.ui.message.InquiryActivity;
import com.share.MomLove.ui.tool.CaseActivity;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

public class FindTest extends JobTest {

    @Test
    public void browseMyPatientsAllUngroupedAndByLabel() throws Exception {
        String me = signIn();
        // Users 81 and 82 become patients and 83 only a fan. Only 81 is labelled, so the all view
        // counts two patients and the ungrouped view counts one (李甜).
        server.follow("81", me, true);
        server.follow("82", me, true);
        server.follow("83", me, false);
        tagPatient("81", "高危");
        DiscoverFragment find = openDiscover();
        View v = find.getView();
        waitFor("patients", () -> "患者(2)".equals(text(v, R.id.tv_has_label)));
        // The patient list has no id and is found by its "my_view" tag.
        ListView list = (ListView) v.findViewWithTag("my_view");
        assertEquals(Arrays.asList("王雨", "李甜"), rows(list, R.id.tv_mom_name));

        v.findViewById(R.id.rb_no_group).performClick();
        waitFor("ungrouped", () -> "患者(1)".equals(text(v, R.id.tv_has_label)));
        assertEquals(Arrays.asList("李甜"), rows(list, R.id.tv_mom_name));

        v.findViewById(R.id.rb_select_label).performClick();
        View pop = find.labelPopup.getContentView();
        waitFor("label chips", () -> ((ViewGroup) pop.findViewById(R.id.tag_group_large)).getChildCount() == 1);
        // Idles the main looper for 300 ms so that work posted with a delay runs before the popup
        // is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(find.labelPopup.isShowing());
        View ok = pop.findViewById(R.id.btn_is_OK);
        // The OK button stays unclickable until at least one label chip is ticked.
        assertFalse("OK waits for a ticked label", ok.isClickable());
        ((ViewGroup) pop.findViewById(R.id.tag_group_large)).getChildAt(0).performClick();
        assertTrue(ok.isClickable());
        ok.performClick();
        waitFor("labelled", () -> rows(list, R.id.tv_mom_name).equals(Arrays.asList("王雨")));

        // This list has no header rows, so position 0 is the first patient, 王雨 (81). The intent
        // opens a chat with chattype 3 and tabIndex 0.
        list.performItemClick(null, 0, 0);
        Intent chat = nextIntent();
        assertEquals(InquiryActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("81", chat.getStringExtra("id"));
        assertEquals(3, chat.getIntExtra("chattype", 0));
        assertEquals(0, chat.getIntExtra("tabIndex", 1));
    }

    @Test
    public void removePatientAndRemoveFromLabel() throws Exception {
        String me = signIn();
        server.follow("81", me, true);
        server.follow("82", me, true);
        tagPatient("81", "高危");
        DiscoverFragment find = openDiscover();
        View v = find.getView();
        waitFor("patients", () -> "患者(2)".equals(text(v, R.id.tv_has_label)));
        ListView list = (ListView) v.findViewWithTag("my_view");
        // Position 1 is the second patient, 82, whose removal is confirmed in two dialogs.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
        clickInDialog("删除患者");
        clickInDialog("确定");
        waitFor("one patient left", () -> "患者(1)".equals(text(v, R.id.tv_has_label)));
        // The attention row stays and only its IsAccept becomes "0", so `attention` still finds
        // it.
        assertEquals("0", attention(me, "82").get("IsAccept"));

        v.findViewById(R.id.fy_find_label_management).performClick();
        // The label view reuses the header text; its count of 2 is the 高危 label plus the 未标注 group
        // of unlabelled patients.
        waitFor("label rows", () -> "已有标签(2)".equals(text(v, R.id.tv_has_label)));
        ViewGroup labels = (ViewGroup) v.findViewById(R.id.find_ex_list);
        assertEquals("1", text(labels.getChildAt(0), R.id.tv_num));
        // Tapping a label name expands it into a nested patient list that carries the same
        // "my_view" tag inside the label list.
        labels.getChildAt(0).findViewById(R.id.tv_label_name).performClick();
        waitFor("label's patients", () -> labels.findViewWithTag("my_view") != null);
        ListView inLabel = (ListView) labels.findViewWithTag("my_view");
        assertEquals(Arrays.asList("王雨"), rows(inLabel, R.id.tv_mom_name));
        inLabel.getOnItemLongClickListener().onItemLongClick(inLabel, null, 0, 0);
        clickInDialog("从标签中移除");
        // Removing the patient from the label lowers the row's count from 1 to 0 and leaves 81
        // with no labels on the server.
        waitFor("count lowered", () -> "0".equals(text(labels.getChildAt(0), R.id.tv_num)));
        assertTrue(labelsOf(me, "81").isEmpty());
    }

    @Test
    public void manageLabels() throws Exception {
        String me = signIn();
        server.follow("81", me, true);
        tagPatient("81", "高危");
        LabelManagerActivity m = Robolectric.buildActivity(LabelManagerActivity.class).setup().get();
        RecyclerView rv = (RecyclerView) m.findViewById(R.id.ry_show_user_head);
        waitFor("labels", () -> rv.getAdapter().getItemCount() == 1);
        // The RecyclerView is given a size by hand so that it creates view holders, without which
        // `findViewHolderForAdapterPosition` returns null.
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        // A long press on a label's name opens a dialog prefilled with that name for renaming.
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_name).performLongClick();
        assertEquals("高危", dialogEdit().getText().toString());
        dialogEdit().setText("高危妊娠");
        clickInDialog("确定");
        waitFor("label renamed", () -> labelNames(me).equals(Arrays.asList("高危妊娠")));
        m.findViewById(R.id.tv_new_label).performClick();
        // Confirming the new-label dialog while empty only toasts. The same dialog is then filled
        // for the first name in the loop without being reopened.
        clickInDialog("确定");
        assertEquals("标签不能为空", lastToast());
        for (String name : new String[]{"孕早期", "孕晚期"}) {
            int before = rv.getAdapter().getItemCount();
            dialogEdit().setText(name);
            clickInDialog("确定");
            waitFor("label added", () -> rv.getAdapter().getItemCount() == before + 1);
            // Reopens the dialog for the next name; after the loop it is open again for the
            // duplicate check.
            m.findViewById(R.id.tv_new_label).performClick();
        }
        dialogEdit().setText("高危妊娠");
        clickInDialog("确定");
        // "高危妊娠" already exists after the rename, so adding it again is refused by a toast.
        waitFor("duplicate refused", () -> "该标签已存在！".equals(lastToast()));

        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        // The list now holds 高危妊娠, 孕早期 and 孕晚期; position 2, 孕晚期, is deleted and two labels remain.
        rv.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.im_delete_label).performClick();
        clickInDialog("确定");
        waitFor("label deleted", () -> rv.getAdapter().getItemCount() == 2);
        ((RecyclerListAdapter) rv.getAdapter()).onItemMove(1, 0);
        // The menu item with id 291 saves the order; the screen finishes and returns "jump_type"
        // true.
        shadowOf(m).clickMenuItem(291);
        waitFor("order saved", m::isFinishing);
        assertEquals("保存成功", lastToast());
        assertTrue(shadowOf(m).getResultIntent().getBooleanExtra("jump_type", false));
        assertEquals(Arrays.asList("孕早期", "高危妊娠"), labelNames(me));
    }

    @Test
    public void editAndDeleteLabelsFromTheLabelTab() throws Exception {
        String me = signIn();
        server.follow("81", me, true);
        server.follow("82", me, true);
        tagPatient("81", "高危");
        DiscoverFragment find = openDiscover();
        View v = find.getView();
        v.findViewById(R.id.fy_find_label_management).performClick();
        waitFor("label rows", () -> "已有标签(2)".equals(text(v, R.id.tv_has_label)));
        ViewGroup labels = (ViewGroup) v.findViewById(R.id.find_ex_list);
        // The second row is the 未标注 group, which holds the one unlabelled patient, 82.
        assertEquals("未标注", text(labels.getChildAt(1), R.id.tv_label_name));
        assertEquals("1", text(labels.getChildAt(1), R.id.tv_num));
        labels.getChildAt(0).findViewById(R.id.tv_label_name).performLongClick();
        clickInDialog("编辑标签");
        Intent edit = nextIntent();
        // The editor is built from the intent the long-press menu started, and it lists the
        // label's one member.
        CreateLabelActivity create = Robolectric.buildActivity(CreateLabelActivity.class, edit).setup().get();
        ListView members = (ListView) create.findViewById(R.id.lv_members);
        waitFor("members", () -> members.getAdapter().getCount() == 1);
        type(create, R.id.et_label_name, "高危妊娠");
        click(create, R.id.customMenu);
        waitFor("renamed", create::isFinishing);
        assertEquals(Arrays.asList("高危妊娠"), labelNames(me));

        labels.getChildAt(0).findViewById(R.id.tv_label_name).performLongClick();
        clickInDialog("删除标签");
        clickInDialog("确定");
        // Only the 未标注 group is left after deleting, so the header count falls to 1.
        waitFor("label gone", () -> "已有标签(1)".equals(text(v, R.id.tv_has_label)));
        assertTrue(labelNames(me).isEmpty());
    }

    @Test
    public void editOnePatientsLabels() throws Exception {
        String me = signIn();
        server.follow("81", me, true);
        server.follow("82", me, true);
        tagPatient("81", "高危");
        tagPatient("81", "复诊");
        // After these three calls, 81 holds 高危 and 复诊, 82 holds 孕早期, and the doctor has three
        // labels.
        tagPatient("82", "孕早期");
        EditLabelActivity edit = Robolectric.buildActivity(EditLabelActivity.class, new Intent().putExtra("id", "81")).setup().get();
        ViewGroup mine = (ViewGroup) edit.findViewById(R.id.tag_group_create);
        ViewGroup all = (ViewGroup) edit.findViewById(R.id.tag_group_large);
        // The patient's own group holds two chips plus the text box, three children. The full
        // group lists the doctor's three labels, with the patient's ones ticked.
        waitFor("labels", () -> mine.getChildCount() == 3 && all.getChildCount() == 3);
        assertTrue(((CheckedTextView) withText(all, "高危")).isChecked());
        assertFalse(((CheckedTextView) withText(all, "孕早期")).isChecked());

        withText(mine, "复诊").performClick();
        // Clicking the popup that a tapped chip opens removes 复诊 from the patient.
        popup().performClick();
        withText(all, "孕早期").performClick();
        EditText box = (EditText) mine.findViewWithTag("EDITTEXT");
        box.setText("孕早期");
        box.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // 孕早期 was just ticked in the full list, so typing it in the box is refused as a duplicate.
        assertEquals("该标签已存在！", lastToast());
        box.setText("双胎");
        box.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // 高危, 孕早期, the new 双胎 and the text box make four children.
        assertEquals(4, mine.getChildCount());

        edit.onBackPressed();
        // Backing out with changes asks to save; choosing 保存 stores the labels and closes the
        // screen.
        clickInDialog("保存");
        waitFor("saved", edit::isFinishing);
        assertEquals("保存成功", lastToast());
        // `labelsOf` orders by label Weight, so 双胎, the newest label, comes last.
        assertEquals(Arrays.asList("高危", "孕早期", "双胎"), labelsOf(me, "81"));
    }

    @Test
    public void replaceAPatientsOnlyLabel() throws Exception {
        String me = signIn();
        server.follow("81", me, true);
        tagPatient("81", "高危");
        EditLabelActivity edit = Robolectric.buildActivity(EditLabelActivity.class, new Intent().putExtra("id", "81")).setup().get();
        ViewGroup mine = (ViewGroup) edit.findViewById(R.id.tag_group_create);
        // Two children: the one label 高危 and the text box.
        waitFor("labels", () -> mine.getChildCount() == 2);
        withText(mine, "高危").performClick();
        popup().performClick();
        EditText box = (EditText) mine.findViewWithTag("EDITTEXT");
        box.setText("双胎");
        box.onEditorAction(EditorInfo.IME_ACTION_DONE);
        edit.onBackPressed();
        clickInDialog("保存");
        waitFor("saved", edit::isFinishing);
        assertEquals(Arrays.asList("双胎"), labelsOf(me, "81"));
    }

    @Test
    public void labelScreenNeedsAUserId() throws Exception {
        signIn();
        // Without an "id" extra, the screen toasts the missing user id.
        Robolectric.buildActivity(EditLabelActivity.class).setup();
        assertEquals("用户ID不能为空", lastToast());
    }

    @Test
    public void setARemarkName() throws Exception {
        String me = signIn();
        server.follow("81", me, true);
        DiscoverFragment find = openDiscover();
        View v = find.getView();
        waitFor("patients", () -> "患者(1)".equals(text(v, R.id.tv_has_label)));
        ListView list = (ListView) v.findViewWithTag("my_view");
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        clickInDialog("添加备注");
        Intent open = nextIntent();
        AddDoctorMark mark = Robolectric.buildActivity(AddDoctorMark.class, open).setup().get();
        // The remark field opens prefilled with 小雨.
        assertEquals("小雨", text(mark.getWindow().getDecorView(), R.id.det_doctor_code));
        // The text is 21 characters, one over the limit, so the save is refused by a toast.
        type(mark, R.id.det_doctor_code, "一二三四五六七八九十一二三四五六七八九十一");
        click(mark, R.id.customMenu);
        assertEquals("备注长度超过20字符", lastToast());
        type(mark, R.id.det_doctor_code, " 雨妈妈 ");
        click(mark, R.id.customMenu);
        waitFor("saved", mark::isFinishing);
        assertEquals("备注设置成功", lastToast());
        // The saved remark has the surrounding spaces of " 雨妈妈 " removed.
        assertEquals("雨妈妈", attention(me, "81").get("NoteName"));
        // The remark screen was built separately rather than started for result by the fragment,
        // so its result intent is passed back by hand with request code 273.
        find.onActivityResult(273, Activity.RESULT_OK, shadowOf(mark).getResultIntent());
        waitFor("row renamed", () -> rows(list, R.id.tv_mom_name).equals(Arrays.asList("雨妈妈")));
    }

    @Test
    public void remarkForSomeoneWhoIsNoFanShowsTheServerMessage() throws Exception {
        signIn();
        AddDoctorMark mark = Robolectric.buildActivity(AddDoctorMark.class,
                new Intent().putExtra("userId", "83").putExtra("noteName", "")).setup().get();
        type(mark, R.id.det_doctor_code, "阿静");
        click(mark, R.id.customMenu);
        waitFor("refused", () -> "该用户未关注您".equals(lastToast()));
        assertFalse(mark.isFinishing());
    }

    @Test
    public void fansListProfileAndCaseReports() throws Exception {
        String me = signIn();
        server.follow("83", me, false);
        FansListActivity fans = Robolectric.buildActivity(FansListActivity.class).setup().get();
        ListView list = ((DvListView) fans.findViewById(R.id.lv_pull)).getRefreshableView();
        waitFor("fans", () -> rows(list, R.id.tv_name).equals(Arrays.asList("陈静")));
        assertEquals(Arrays.asList("共有1位粉丝"), headerTexts(list));
        // The list's header rows take the first positions; a click at position 1 opens nothing,
        // and position 2 is the first fan.
        list.performItemClick(null, 1, 0);
        assertNull(nextIntent());
        list.performItemClick(null, 2, 0);
        Intent open = nextIntent();
        assertEquals("83", open.getStringExtra("id"));
        FansInfoActivity fan = Robolectric.buildActivity(FansInfoActivity.class, open).setup().get();
        waitFor("profile", () -> "26".equals(text(fan.getWindow().getDecorView(), R.id.tv_age)));
        assertEquals("阿静", text(fan.getWindow().getDecorView(), R.id.tv_user_name));
        // 83 is only a fan, so the send-message button is hidden.
        assertEquals(View.GONE, fan.findViewById(R.id.btn_send_msg).getVisibility());

        server.follow("81", me, true);
        FansInfoActivity patient = Robolectric.buildActivity(FansInfoActivity.class,
                new Intent().putExtra("id", "81").putExtra("message", "王雨").putExtra("jump_type", "1")).setup().get();
        waitFor("profile", () -> "广州市".equals(text(patient.getWindow().getDecorView(), R.id.tv_locad)));
        click(patient, R.id.btn_send_msg);
        Intent chat = nextIntent();
        assertEquals(InquiryActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(3, chat.getIntExtra("chattype", 0));
        click(patient, R.id.ly_repo);
        Intent reports = nextIntent();
        assertEquals("fans_repo", reports.getStringExtra("title"));
        CaseActivity cases = Robolectric.buildActivity(CaseActivity.class, reports).setup().get();
        ListView caseList = ((DvListView) cases.findViewById(R.id.lv_pull)).getRefreshableView();
        waitFor("reports", () -> rows(caseList, R.id.case_name).equals(Arrays.asList("王雨")));
        // Position 1 here is the first report row; confirming the dialog copies the report into
        // the doctor's cases table.
        caseList.getOnItemLongClickListener().onItemLongClick(caseList, null, 1, 0);
        clickInDialog("确定");
        waitFor("copied", () -> "备份成功".equals(lastToast()));
        assertTrue(server.table("cases").stream().anyMatch(c -> me.equals(c.get("DoctorId"))));
    }

    @Test
    public void patientsAndFansAreCountedWithTodaysNewOnes() throws Exception {
        String me = signIn();
        server.follow("81", me, true);
        server.follow("82", me, false);
        server.follow("83", me, false);
        // Holds the server's lock while editing its row, so the edit does not interleave with
        // requests the server handles.
        synchronized (server) {
            // Back-dating fan 83 leaves 82 as the only fan added today, so the counts read two
            // fans in all and one today.
            attention(me, "83").put("Created", "2020-01-01 10:00:00");
        }
        YunActivity yun = Robolectric.buildActivity(YunActivity.class).setup().get();
        waitFor("patients", () -> "您有1位病人".equals(text(yun, R.id.tv_total)));
        assertEquals("今日新增1位病人", text(yun, R.id.tv_add));
        // Switching to the fans tab updates both texts at once, with no wait.
        click(yun, R.id.rb_my_fans);
        assertEquals("您有2位粉丝", text(yun, R.id.tv_total));
        assertEquals("今日新增1位粉丝", text(yun, R.id.tv_add));
    }

    @Test
    public void noFansOffersToPostAFeed() throws Exception {
        signIn();
        FansListActivity fans = Robolectric.buildActivity(FansListActivity.class).setup().get();
        waitFor("empty view", () -> withText(fans.getWindow().getDecorView(), "发动态，吸引孕妈关注") != null);
        withText(fans.getWindow().getDecorView(), "发动态，吸引孕妈关注").performClick();
        assertEquals(SendFeedActivity.class.getName(), nextActivity());
    }

    @Test
    public void paidImageTextPatients() throws Exception {
        String me = signIn();
        // Seeds a paid consultation from user 82 and keeps the returned chat id for the intent
        // check.
        String chatId = server.buyConsultation("82", me, 3, "最近总是头晕");
        GraphicActivity paid = Robolectric.buildActivity(GraphicActivity.class).setup().get();
        ListView list = ((DvListView) paid.findViewById(R.id.lv_pull)).getRefreshableView();
        waitFor("paid patients", () -> rows(list, R.id.tv_name).equals(Arrays.asList("糖糖")));
        assertEquals(Arrays.asList("共1位患者"), headerTexts(list));
        list.performItemClick(null, 1, 0);
        assertNull(nextIntent());
        list.performItemClick(null, 2, 0);
        Intent chat = nextIntent();
        assertEquals(chatId, chat.getStringExtra("jump_mian_id"));
        assertEquals("82", chat.getStringExtra("id"));
        // Paid chats open with chattype 2, where patient chats use 3.
        assertEquals(2, chat.getIntExtra("chattype", 0));
    }

    @Test
    public void paidImageTextPatientsPullUpForTheNextPage() throws Exception {
        String me = signIn();
        server.buyConsultation("81", me, 3, "孕吐厉害");
        server.buyConsultation("82", me, 3, "最近总是头晕");
        ActivityController<GraphicActivity> controller = Robolectric.buildActivity(GraphicActivity.class);
        // one patient a page, so that the two patients make two pages
        ReflectionHelpers.setField(controller.get(), "pageSize", 1);
        DvListView pull = (DvListView) controller.setup().get().findViewById(R.id.lv_pull);
        ListView list = pull.getRefreshableView();
        waitFor("first page", () -> rows(list, R.id.tv_name).equals(Arrays.asList("糖糖")));
        finishPendingAnswers();
        // The pull-up listener is fetched from the private "onRefreshListener2" field and called
        // directly, instead of with a drag gesture, to ask for the next page.
        ReflectionHelpers.<DvPullToRefreshBase.OnRefreshListener2<ListView>>getField(pull, "onRefreshListener2").onPullUpToRefresh(pull);
        waitFor("second page below the first", () -> rows(list, R.id.tv_name).equals(Arrays.asList("糖糖", "小雨")));
        // The header counts both patients even though each page holds one.
        assertEquals(Arrays.asList("共2位患者"), headerTexts(list));
    }

    /** Gives a patient a label the doctor has not made yet, through the patient's label screen. */
    private void tagPatient(String userId, String label) throws Exception {
        EditLabelActivity edit = Robolectric.buildActivity(EditLabelActivity.class,
                new Intent().putExtra("id", userId)).setup().get();
        // The new-label box is found by its "EDITTEXT" tag inside the patient's label group; the
        // done action adds the typed label as a chip.
        EditText box = (EditText) edit.findViewById(R.id.tag_group_create).findViewWithTag("EDITTEXT");
        box.setText(label);
        box.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // The menu item with id 257 saves the patient's labels; the wait lasts until the screen
        // closes.
        shadowOf(edit).clickMenuItem(257);
        waitFor("labels saved", edit::isFinishing);
    }

    private DiscoverFragment openDiscover() {
        MainPageActivity main = Robolectric.buildActivity(MainPageActivity.class).setup().get();
        // Searches the main page's fragments; if there is no `DiscoverFragment`, the
        // `AssertionError` fails the test.
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof DiscoverFragment) return (DiscoverFragment) f;
        throw new AssertionError("no discover tab");
    }

    private Map<String, Object> attention(String doctorId, String userId) {
        // Returns the first row that matches both ids, or null; `labelsOf` dereferences the
        // result, so the attention must exist.
        for (Map<String, Object> a : server.table("attentions"))
            if (doctorId.equals(a.get("DoctorId")) && userId.equals(a.get("UserId"))) return a;
        return null;
    }

    private List<String> labelNames(String doctorId) {
        List<Map<String, Object>> mine = new ArrayList<>();
        for (Map<String, Object> l : server.table("labels")) if (doctorId.equals(l.get("DoctorId"))) mine.add(l);
        // Weights are stored as strings and parsed for the sort; for example, weights "2" and "1"
        // put the label with "1" first.
        mine.sort((a, b) -> Integer.parseInt((String) a.get("Weight")) - Integer.parseInt((String) b.get("Weight")));
        List<String> out = new ArrayList<>();
        for (Map<String, Object> l : mine) out.add((String) l.get("Name"));
        return out;
    }

    /** The names of the doctor's labels that hold the patient, in label order. */
    private List<String> labelsOf(String doctorId, String userId) {
        Object attentionId = attention(doctorId, userId).get("Id");
        List<String> out = new ArrayList<>();
        // Walks the names in Weight order and, for each, the doctor's label rows with that name
        // and their member rows for this attention. A name is added once per matching membership,
        // so duplicate member rows repeat it.
        for (String name : labelNames(doctorId))
            for (Map<String, Object> l : server.table("labels"))
                if (doctorId.equals(l.get("DoctorId")) && name.equals(l.get("Name")))
                    for (Map<String, Object> m : server.table("labelMembers"))
                        if (l.get("Id").equals(m.get("LabelId")) && attentionId.equals(m.get("AttentionId"))) out.add(name);
        return out;
    }

    /** The texts of the list's header rows that are text views. */
    static List<String> headerTexts(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getHeaderViewsCount(); i++) {
            // For positions below the header count, the adapter returns the header views; only
            // those that are visible TextViews are kept.
            View h = list.getAdapter().getView(i, null, list);
            if (h instanceof TextView && h.getVisibility() == View.VISIBLE) out.add(((TextView) h).getText().toString());
        }
        return out;
    }

    /** The texts of one view of each list row, as the rows are drawn. */
    static List<String> rows(AdapterView<?> list, int id) {
        List<String> out = new ArrayList<>();
        Adapter a = list.getAdapter();
        for (int i = 0; a != null && i < a.getCount(); i++) {
            // Each adapter position gets a freshly built row, so rows not laid out on screen are
            // included too, unlike FeedTest's `row`. Rows lacking the requested view, such as
            // headers, are skipped, and a null adapter yields an empty list.
            View row = a.getView(i, null, list);
            if (row != null && row.findViewById(id) != null) out.add(text(row, id));
        }
        return out;
    }

    /** Clicks the view showing this text in the dialog on top. */
    static void clickInDialog(String label) {
        View found = withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), label);
        // Fails with the missing label when the top dialog has no such text, instead of a
        // NullPointerException.
        if (found == null) throw new AssertionError("no " + label + " in the dialog");
        found.performClick();
        // Idles the main looper so that work posted by the click runs before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
