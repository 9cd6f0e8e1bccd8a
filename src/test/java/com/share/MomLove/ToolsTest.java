/*
 * Covers the tool screens: note templates, the outpatient schedule calendar, case records, the
 * obstetrics quick reference and its search, the patient follow-up calendar, and the service and
 * rating links. Tests sign in, build screens with Robolectric and follow each started intent into
 * the next screen with next. Before checking the stub server's tables they call runUpload so that
 * saved items reach the server. Some checks read static fields (ScheduleActivity.schedules,
 * CaseActivity.shouldReload, UploadService.uploading), whose values carry across screens within a
 * test. Gestures are built from raw MotionEvents, and pickDate sets wheel items relative to the
 * current year.
 */
package com.share.MomLove;

import static com.share.MomLove.FeedTest.row;
import static com.share.MomLove.FeedTest.runUpload;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import com.dv.View.PullToRefresh.DvListView;
import com.share.MomLove.Entity.CaseInfo;
import com.share.MomLove.Entity.CommonUseInfoList;
import com.share.MomLove.model.service.UploadService;
import com.share.MomLove.ui.PublishedActivity;
import com.share.MomLove.ui.SearchActivity;
import com.share.MomLove.ui.main.MainPageActivity;
import com.share.MomLove.ui.main.MeFragment;
import com.share.MomLove.ui.main.ToolFragment;
import com.share.MomLove.ui.message.PatientCareReportActivity;
import com.share.MomLove.ui.tool.AddCaseActivity;
import com.share.MomLove.ui.tool.CaseActivity;
import com.share.MomLove.ui.tool.NoteActivity;
import com.share.MomLove.ui.tool.NoteInfoActivity;
import com.share.MomLove.ui.tool.PatientVisitActivity;
import com.share.MomLove.ui.tool.ScheduleActivity;
import com.share.MomLove.ui.tool.quicksearch.ObstetricsSearchActivity;
import com.share.MomLove.ui.tool.quicksearch.QuickObstetricsActivity;
import com.share.MomLove.ui.tool.quicksearch.VoiceSearchActivity;
import com.share.ibaby.view.calender.widget.CollapseCalendarView;
import com.share.stubserver.State;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import kankan.wheel.widget.WheelView;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class ToolsTest extends JobTest {

    /** Builds the screen that the activity started last. */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent it returns, so each started screen can be
        // followed once; the class check fails at once when navigation went elsewhere.
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(type, i).setup().get();
    }

    static View dialog() {
        // Decor view of the most recently created dialog, so withText can search its items; it
        // fails with a null pointer if no dialog was created.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    @Test
    public void noteTemplates() throws Exception {
        String me = signIn();
        NoteActivity notes = Robolectric.buildActivity(NoteActivity.class).setup().get();
        click(notes, R.id.customMenu);
        // The menu button on the notes list opens the editor in add mode.
        PublishedActivity add = next(notes, PublishedActivity.class);
        type(add, R.id.tv_title, "早孕");
        type(add, R.id.ed_context, "首次产检需空腹");
        click(add, R.id.customMenu);
        // Saving finishes the editor before the note is on the server; runUpload then performs the
        // queued upload and the list shows the new row.
        assertTrue(add.isFinishing());
        runUpload();
        ListView list = (ListView) notes.findViewById(R.id.listView);
        waitFor("new note", () -> row(list, "早孕") != null);

        click(notes, R.id.search);
        SearchActivity search = next(notes, SearchActivity.class);
        ListView found = (ListView) search.findViewById(R.id.lv_search);
        type(search, R.id.ed_search, "晚孕");
        // Search filters as text is typed: a term with no match empties the adapter, and a prefix
        // of the label matches.
        waitFor("no match", () -> found.getAdapter().getCount() == 0);
        type(search, R.id.ed_search, "早");
        waitFor("match", () -> row(found, "早孕") != null);
        found.performItemClick(row(found, "早孕"), 0, 0);
        NoteInfoActivity info = next(search, NoteInfoActivity.class);
        // The detail screen loads the note's content after setup, so the test waits for it.
        waitFor("note", () -> "首次产检需空腹".equals(((TextView) info.findViewById(R.id.tv_note_context)).getText().toString()));

        click(info, R.id.customMenu);
        PublishedActivity edit = next(info, PublishedActivity.class);
        assertEquals("早孕", ((TextView) edit.findViewById(R.id.tv_title)).getText().toString());
        type(edit, R.id.ed_context, "首次产检需空腹，带身份证");
        click(edit, R.id.customMenu);
        runUpload();
        // The server row itself is kept, so the wait below sees the edited text once the upload
        // lands.
        Map<String, Object> note = server.table("notes").stream().filter(n -> me.equals(n.get("DoctorId"))).findFirst().get();
        waitFor("changed", () -> "首次产检需空腹，带身份证".equals(note.get("NotesInfo")));
    }

    @Test
    public void noteTemplateRules() throws Exception {
        // The sendForNote title puts the editor into note mode without signing in.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), PublishedActivity.class).putExtra("title", "sendForNote");
        PublishedActivity add = Robolectric.buildActivity(PublishedActivity.class, i).setup().get();
        // The label is checked before the content: an empty form gives the label toast first.
        click(add, R.id.customMenu);
        assertEquals("请输入标签", lastToast());
        type(add, R.id.tv_title, "标签");
        click(add, R.id.customMenu);
        assertEquals("请输入内容", lastToast());
        type(add, R.id.ed_context, "内容");
        // Back with unsaved text asks for confirmation instead of finishing; the finish happens
        // only after confirming and idling the main looper.
        add.onBackPressed();
        assertFalse(add.isFinishing());
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定放弃修改？", shadowOf(confirm).getMessage().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(add.isFinishing());

        // Without the title extra the editor has no mode, so it shows the network-error toast and
        // finishes at once.
        PublishedActivity noMode = Robolectric.buildActivity(PublishedActivity.class).setup().get();
        assertEquals("网络异常，请重试", lastToast());
        assertTrue(noMode.isFinishing());
    }

    /** The day cell of the shown month. */
    private static TextView day(ScheduleActivity a, int day) {
        // Idles the main looper first so pending grid updates are applied; only visible cells
        // count, so hidden cells with the same number are skipped.
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = (GridView) a.findViewById(R.id.gridview);
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView t = (TextView) grid.getChildAt(i).findViewById(R.id.tvtext);
            if (t.getVisibility() == View.VISIBLE && t.getText().toString().equals(String.valueOf(day))) return t;
        }
        // Fails the test when the shown month has no visible cell for that day.
        throw new AssertionError("no day " + day);
    }

    private static void swipeLeft(View v) {
        // Down at x 500, a move to 300 and up at 100, all at y 100 within 20 ms: a 400 px leftward
        // drag that turns the calendar to the next month.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 500, 100, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 300, 100, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 100, 100, 0));
    }

    @Test
    public void outpatientSchedule() throws Exception {
        String me = signIn();
        // The saved schedule must carry the doctor's own hospital, read from the server's doctor
        // row.
        String hospital = (String) doctor(server, me).get("HospitalName");
        // Day 5 of next month; for example, from the 20th of one month it gives the 5th of the
        // following month, and plusMonths clamping a long month's end doesn't matter because the
        // day is then set to 5.
        LocalDate fifth = LocalDate.now().plusMonths(1).withDayOfMonth(5);
        ScheduleActivity schedule = Robolectric.buildActivity(ScheduleActivity.class).setup().get();
        swipeLeft(schedule.findViewById(R.id.root_layout));
        // The header reads year, the two-digit month taken from characters 5 to 7 of the ISO date
        // (month 3 gives "03"), the month character and a tab.
        assertEquals(fifth.getYear() + "年" + fifth.toString().substring(5, 7) + "月\t", ((TextView) schedule.findViewById(R.id.year)).getText().toString());
        // header_action enters edit mode; pressing it again after a day and a slot are picked
        // saves.
        click(schedule, R.id.header_action);
        day(schedule, 5).performClick();
        click(schedule, R.id.tv_time);
        withText(dialog(), "8:30~12:00").performClick();
        click(schedule, R.id.header_action);
        // The new row must carry the picked date, the slot text and the hospital.
        waitFor("added", () -> server.table("schedules").stream().anyMatch(x -> me.equals(x.get("DoctorId"))));
        Map<String, Object> added = server.table("schedules").stream().filter(x -> me.equals(x.get("DoctorId"))).findFirst().get();
        assertEquals(fifth.toString(), added.get("DayTime"));
        assertEquals("8:30~12:00", added.get("Time"));
        assertEquals(hospital, added.get("HospitalName"));
        // schedules is static and refilled when the screen reloads after saving; one entry means
        // the new visit is listed.
        waitFor("reloaded", () -> ScheduleActivity.schedules.size() == 1);
        day(schedule, 5).performClick();
        // Tapping the booked day outside edit mode shows date, slot, hospital and the visiting
        // label.
        assertEquals(fifth + " 8:30~12:00 \n" + hospital + " 出诊", ((TextView) schedule.findViewById(R.id.tv_activity)).getText().toString());

        // In edit mode, tapping the booked day again removes it from the server.
        click(schedule, R.id.header_action);
        day(schedule, 5).performClick();
        waitFor("removed", () -> server.table("schedules").stream().noneMatch(x -> me.equals(x.get("DoctorId"))));
    }

    @Test
    public void aScheduleOfThisMonthIsListedOnce() throws Exception {
        String me = signIn();
        // Seeds a visit for today straight into the table; the HashMap copy is needed because
        // Map.of returns an immutable map.
        synchronized (server) {
            server.table("schedules").add(new HashMap<>(Map.of("Id", "s" + me, "DoctorId", me, "DayTime", LocalDate.now().toString(),
                    "Time", "8:30~12:00", "HospitalName", "市妇幼", "Info", "", "AddTime", "2024-01-01 10:00:00")));
        }
        Robolectric.buildActivity(ScheduleActivity.class).setup();
        waitFor("listed", () -> !ScheduleActivity.schedules.isEmpty());
        // Letting pending responses finish means a second load that appended instead of replacing
        // would show up as two entries.
        finishPendingAnswers();
        assertEquals(1, ScheduleActivity.schedules.size());
    }

    @Test
    public void scheduleRules() throws Exception {
        String me = signIn();
        ScheduleActivity schedule = Robolectric.buildActivity(ScheduleActivity.class).setup().get();
        // Pressing the action twice leaves edit mode again, with the edit header shown.
        click(schedule, R.id.header_action);
        click(schedule, R.id.header_action);
        assertEquals(View.VISIBLE, schedule.findViewById(R.id.header_edit).getVisibility());

        swipeLeft(schedule.findViewById(R.id.root_layout));
        click(schedule, R.id.header_action);
        day(schedule, 5).performClick();
        // Saving with a day but no slot is refused with a toast, and the screen stays in edit
        // mode.
        click(schedule, R.id.header_action);
        assertEquals("请选择时间段", lastToast());
        assertEquals(View.VISIBLE, schedule.findViewById(R.id.header_done).getVisibility());
        click(schedule, R.id.tv_time);
        // Confirming the custom time picker without changing it fails the end-after-start check.
        withText(dialog(), "自定义").performClick();
        popup().findViewById(R.id.btn_ok).performClick();
        assertEquals("出诊结束时间不能小于开始时间", lastToast());
        shadowOf(Looper.getMainLooper()).idle();
        // After idling, none of these attempts may have created a schedule.
        assertTrue(server.table("schedules").stream().noneMatch(x -> me.equals(x.get("DoctorId"))));
    }

    @Test
    public void caseRecords() throws Exception {
        String me = signIn();
        // as on a fresh start, the empty list loads twice on opening
        CaseActivity.shouldReload = true;
        CaseActivity cases = Robolectric.buildActivity(CaseActivity.class).setup().get();
        click(cases, R.id.customMenu);
        AddCaseActivity add = next(cases, AddCaseActivity.class);
        type(add, R.id.add_case_input_hospital, "市妇幼");
        type(add, R.id.add_case_input_name, "李梅");
        type(add, R.id.add_case_input_age, "29");
        click(add, R.id.add_case_choice_sex);
        withText(dialog(), "女").performClick();
        click(add, R.id.add_case_choice_date);
        // Confirms the date pop-up as it opens; the chosen date is read back with the y-M-d
        // pattern, which accepts both padded and unpadded numbers.
        withText(popup(), "确定").performClick();
        LocalDate picked = LocalDate.parse(((TextView) add.findViewById(R.id.add_case_choice_date)).getText(), DateTimeFormatter.ofPattern("y-M-d"));
        click(add, R.id.ad_case_take_picture);
        // Stands in for the picture picker returning one picture path under select_result.
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", FeedTest.picture()));
        click(add, R.id.customMenu);
        runUpload();
        ListView list = ((DvListView) cases.findViewById(R.id.lv_pull)).getRefreshableView();
        waitFor("new case", () -> row(list, "李梅") != null);
        View empty = withText(cases.getWindow().getDecorView(), "当前没有病例");
        // The empty-list text may still exist in the layout but must not be shown once a row
        // exists.
        assertFalse(empty != null && empty.isShown());
        Map<String, Object> c = server.table("cases").stream().filter(x -> me.equals(x.get("DoctorId"))).findFirst().get();
        assertEquals("市妇幼", c.get("HospitalName"));
        // Choosing the female option stores Sex as false.
        assertEquals(false, c.get("Sex"));
        // The stored picture, loaded through uploaded, must be 64 pixels wide.
        assertEquals(64, uploaded((String) c.get("PicList")).getWidth());

        View row = row(list, "李梅");
        // Here the real list position of the row is used, so no header offset needs working out.
        list.performItemClick(row, list.getPositionForView(row), 0);
        AddCaseActivity edit = next(cases, AddCaseActivity.class);
        assertEquals("29", ((TextView) edit.findViewById(R.id.add_case_input_age)).getText().toString());
        // When editing, the date is shown in ISO form even if the list field showed it unpadded.
        assertEquals(picked.toString(), ((TextView) edit.findViewById(R.id.add_case_choice_date)).getText().toString());
        type(edit, R.id.add_case_input_age, "30");
        click(edit, R.id.customMenu);
        runUpload();
        // c is the live server row, so the new age shows up once the upload lands.
        waitFor("updated", () -> "30".equals(c.get("Age")));

        View updated = row(list, "李梅");
        list.getOnItemLongClickListener().onItemLongClick(list, updated, list.getPositionForView(updated), 0);
        // Deleting goes through the dialog's confirm button, then the row and the server record
        // both go.
        withText(dialog(), "确定").performClick();
        waitFor("deleted", () -> row(list, "李梅") == null);
        assertTrue(server.table("cases").stream().noneMatch(x -> me.equals(x.get("DoctorId"))));
    }

    @Test
    public void caseRules() throws Exception {
        signIn();
        AddCaseActivity add = Robolectric.buildActivity(AddCaseActivity.class).setup().get();
        click(add, R.id.customMenu);
        // Validation runs in field order: hospital, name, age, then date, each setting an error on
        // its field, and the screen stays open.
        assertEquals("请输入医院名称", ((TextView) add.findViewById(R.id.add_case_input_hospital)).getError().toString());
        type(add, R.id.add_case_input_hospital, "市妇幼");
        click(add, R.id.customMenu);
        assertEquals("请输入姓名", ((TextView) add.findViewById(R.id.add_case_input_name)).getError().toString());
        type(add, R.id.add_case_input_name, "李梅");
        click(add, R.id.customMenu);
        assertEquals("请输入年龄", ((TextView) add.findViewById(R.id.add_case_input_age)).getError().toString());
        type(add, R.id.add_case_input_age, "29");
        click(add, R.id.customMenu);
        assertEquals("请选择检查时间", ((TextView) add.findViewById(R.id.add_case_choice_date)).getError().toString());
        assertFalse(add.isFinishing());

        // a case with a photo is still uploading when the next one is saved
        click(add, R.id.ad_case_take_picture);
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", FeedTest.picture()));
        click(add, R.id.add_case_choice_date);
        withText(popup(), "确定").performClick();
        click(add, R.id.customMenu);
        // A second editor opens while the first save's photo upload is queued; once runUpload
        // starts it, saving the second is refused while UploadService.uploading is set.
        AddCaseActivity next = Robolectric.buildActivity(AddCaseActivity.class).setup().get();
        runUpload();
        click(next, R.id.customMenu);
        assertEquals("上传中，请稍后", lastToast());
        waitFor("upload done", () -> !UploadService.uploading);

        Bundle shown = new Bundle();
        // A case parsed from a one-item JSON array with unquoted keys, passed in a bundle; the
        // fans_repo title shows it read-only, with the name field disabled and the bottom bar
        // gone.
        shown.putParcelable("caseInfo", CaseInfo.getCaseInfo("[{Id:'121',MMUserName:'王雨',CheckTime:'2024-05-06'}]").get(0));
        Intent view = new Intent(RuntimeEnvironment.getApplication(), AddCaseActivity.class).putExtra("bundle", shown).putExtra("title", "fans_repo");
        AddCaseActivity report = Robolectric.buildActivity(AddCaseActivity.class, view).setup().get();
        assertFalse(report.findViewById(R.id.add_case_input_name).isEnabled());
        assertEquals(View.GONE, report.findViewById(R.id.add_case_bottom_layout).getVisibility());
    }

    @Test
    public void obstetricsQuickReference() throws Exception {
        String me = signIn();
        QuickObstetricsActivity quick = Robolectric.buildActivity(QuickObstetricsActivity.class).setup().get();
        ExpandableListView groups = (ExpandableListView) quick.findViewById(R.id.dv_exlv);
        // Waits for both the category row and the latest dialog to be closed, so the initial loads
        // have finished.
        waitFor("categories and hot list", () -> row(groups, "孕期检查") != null && !ShadowDialog.getLatestDialog().isShowing());
        View group = row(groups, "孕期检查");
        // Clicking a group expands it, and the articles load into it.
        groups.performItemClick(group, groups.getPositionForView(group), 0);
        waitFor("articles", () -> row(groups, "唐氏筛查") != null);
        row(groups, "唐氏筛查").performClick();
        // The article intent carries a knowledge path ending in the article id.
        assertEquals("/PhoneDisplay/KnowledgeObstetricInfo/52", shadowOf(quick).getNextStartedActivity().getStringExtra("net_address"));

        click(quick, R.id.tv_search);
        ObstetricsSearchActivity search = next(quick, ObstetricsSearchActivity.class);
        ListView results = ((DvListView) search.findViewById(R.id.lv_search)).getRefreshableView();
        // Before any search, the results list shows the hot-search header.
        assertTrue(withText(results, "热门搜索") != null);
        type(search, R.id.ed_search, "糖");
        // The button reads search while the field has text and cancel when it is empty, and in
        // that state it finishes the screen.
        assertEquals("搜索", ((TextView) search.findViewById(R.id.search)).getText().toString());
        click(search, R.id.search);
        waitFor("results", () -> withText(results, "热门搜索") == null && row(results, "糖耐量试验") != null);
        View hit = row(results, "糖耐量试验");
        results.performItemClick(hit, results.getPositionForView(hit), 0);
        assertEquals("/PhoneDisplay/KnowledgeObstetricInfo/53", shadowOf(search).getNextStartedActivity().getStringExtra("net_address"));
        // The keyword must be stored in searchHistory for this doctor.
        assertTrue(server.table("searchHistory").stream().anyMatch(h -> me.equals(h.get("DoctorId")) && "糖".equals(h.get("Keyword"))));
    }

    @Test
    public void obstetricsSearchByVoiceAndWithoutResults() throws Exception {
        signIn();
        // The hot list is passed to the search screen as the "name" extra.
        ArrayList<CommonUseInfoList> hot = CommonUseInfoList.getList("[{Id:'56',Title:'孕吐'}]");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ObstetricsSearchActivity.class).putParcelableArrayListExtra("name", hot);
        ObstetricsSearchActivity search = Robolectric.buildActivity(ObstetricsSearchActivity.class, i).setup().get();
        ListView results = ((DvListView) search.findViewById(R.id.lv_search)).getRefreshableView();
        type(search, R.id.ed_search, "不存在的词");
        click(search, R.id.search);
        // A term with no results shows suggestions taken from the hot list; clicking a
        // suggestion's parent row searches for it.
        waitFor("suggestions", () -> withText(search.getWindow().getDecorView(), "您可以尝试一下关键字搜素") != null);
        ((View) withText(search.getWindow().getDecorView(), "孕吐").getParent()).performClick();
        waitFor("suggested search", () -> row(results, "孕吐") != null);

        click(search, R.id.im_voice_btn);
        Intent voiceIntent = shadowOf(search).getNextStartedActivityForResult().intent;
        VoiceSearchActivity voice = Robolectric.buildActivity(VoiceSearchActivity.class, voiceIntent).setup().get();
        // Pressing the voice button and idling returns its label to the speak prompt, and the
        // screen stays open.
        click(voice, R.id.btn_is_OK);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("点击说话", ((TextView) voice.findViewById(R.id.btn_is_OK)).getText().toString());
        assertFalse(voice.isFinishing());
        // Tapping a hot word finishes the voice screen with that word in jump_image.
        click(voice, R.id.tv_hot_1);
        assertTrue(voice.isFinishing());
        assertEquals("孕吐", shadowOf(voice).getResultIntent().getStringExtra("jump_image"));

        type(search, R.id.ed_search, "");
        assertEquals("取消", ((TextView) search.findViewById(R.id.search)).getText().toString());
        click(search, R.id.search);
        assertTrue(search.isFinishing());
    }

    /** A vertical drag on the view: up folds the month calendar to the selected week, down opens it. */
    private static void drag(View v, int dy) {
        // Down at y 300, moves to 300+dy/2 and 300+dy, then up: dy 200 ends at y 500 and dy -200
        // at y 100, all at x 100.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 300, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, 300 + dy / 2, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 100, 300 + dy, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, 100, 300 + dy, 0));
    }

    /** Taps the marked day of the follow-up calendar (turning to its month first), then folds the calendar to show the list. */
    private static void tapVisitDay(PatientVisitActivity a, LocalDate day) throws Exception {
        CollapseCalendarView calendar = (CollapseCalendarView) a.findViewById(R.id.calendar);
        // Dragging down opens the month view; the next-month arrow is pressed at most once, so the
        // day must fall in the shown or the following month.
        drag(calendar, 200);
        if (day.getMonthValue() != calendar.getHeaderMonth()) withText(calendar, ">").performClick();
        // A marked day shows its number, a newline and a dot.
        waitFor("marked " + day, () -> withText(calendar, day.getDayOfMonth() + "\n•") != null);
        withText(calendar, day.getDayOfMonth() + "\n•").performClick();
        // Dragging up folds the calendar to the selected week and shows the day's list.
        drag(calendar, -200);
        waitFor("visits", () -> a.findViewById(R.id.listLayout).getVisibility() == View.VISIBLE);
    }

    /** Turns the reschedule dialog's wheels to the date and confirms. */
    private static void pickDate(Dialog picker, LocalDate date) {
        ((WheelView) picker.findViewById(R.id.year)).setCurrentItem(10 + date.getYear() - LocalDate.now().getYear());
        ((WheelView) picker.findViewById(R.id.month)).setCurrentItem(date.getMonthValue() - 1);
        ((WheelView) picker.findViewById(R.id.day)).setCurrentItem(date.getDayOfMonth() - 1);
        // The year wheel has the current year at item 10, so next year is item 11; the month and
        // day wheels start at 0.
        picker.findViewById(R.id.btnOk).performClick();
    }

    private static String checkDate(State server, String reportId) {
        // Returns the CheckDate of the peReports row with that Id as a string; get() throws if no
        // such row exists.
        return String.valueOf(server.table("peReports").stream().filter(r -> reportId.equals(r.get("Id"))).findFirst().get().get("CheckDate"));
    }

    @Test
    public void patientFollowUpCalendar() throws Exception {
        String me = signIn();
        server.follow("82", me, true);
        server.follow("83", me, true);
        // The seeded reports 103 and 104 are expected on the day five days ahead, and moved is the
        // day after that.
        LocalDate visit = LocalDate.now().plusDays(5), moved = visit.plusDays(1);
        PatientVisitActivity a = Robolectric.buildActivity(PatientVisitActivity.class).setup().get();
        // Today has no visits, so the empty hint shows.
        waitFor("no visits today", () -> a.findViewById(R.id.txtEmptyHint).getVisibility() == View.VISIBLE);
        tapVisitDay(a, visit);
        // The title counts the day's two patients, and the counter starts at 0 of 2.
        assertEquals("今日共有2个孕妈就诊", ((TextView) a.findViewById(R.id.txtTitle)).getText().toString());
        assertEquals("0/2", ((TextView) a.findViewById(R.id.txtCount)).getText().toString());
        ExpandableListView groups = (ExpandableListView) a.findViewById(R.id.expandableListView);
        waitFor("stages", () -> row(groups, "孕早期") != null);
        View early = row(groups, "孕早期");
        groups.performItemClick(early, groups.getPositionForView(early), 0);
        // Expanding the early-stage group and selecting group 1 shows its patients.
        groups.setSelectedGroup(1);
        waitFor("patient", () -> row(groups, "阿静") != null);
        View mom = row(groups, "阿静");
        groups.performItemClick(mom, groups.getPositionForView(mom), 0);
        Intent report = shadowOf(a).getNextStartedActivity();
        assertEquals(PatientCareReportActivity.class.getName(), report.getComponent().getClassName());

        click(a, R.id.btnUpdate);
        Dialog picker = ShadowDialog.getLatestDialog();
        picker.findViewById(R.id.btnOk).performClick();
        // Confirming the unchanged date is refused, because a new date must be after today.
        assertEquals("就诊日期不能小于或等于当天", lastToast());
        pickDate(picker, moved);
        // Rescheduling moves every visit of the day, so both reports change and the old day
        // empties.
        waitFor("moved", () -> checkDate(server, "103").startsWith(moved.toString()));
        waitFor("day emptied", () -> a.findViewById(R.id.txtEmptyHint).getVisibility() == View.VISIBLE);
        assertTrue(checkDate(server, "104").startsWith(moved.toString()));

        // put the seeded visits back on their day
        tapVisitDay(a, moved);
        // Moving the visits back restores the seeded data for other tests.
        click(a, R.id.btnUpdate);
        pickDate(ShadowDialog.getLatestDialog(), visit);
        waitFor("moved back", () -> checkDate(server, "103").startsWith(visit.toString()) && checkDate(server, "104").startsWith(visit.toString()));
        waitFor("day emptied", () -> a.findViewById(R.id.txtEmptyHint).getVisibility() == View.VISIBLE);
    }

    @Test
    public void contactServiceAndRateApp() throws Exception {
        signIn();
        MainPageActivity main = Robolectric.buildActivity(MainPageActivity.class).setup().get();
        // Only the tool and me fragments are used: the tool banner and feedback each start one
        // intent, and the rating entry starts another.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ToolFragment) f.getView().findViewById(R.id.imgBanner).performClick();
            if (f instanceof MeFragment) {
                f.getView().findViewById(R.id.tv_feedback).performClick();
                f.getView().findViewById(R.id.tv_app_comment).performClick();
            }
        }
        List<Intent> started = new ArrayList<>();
        // Drains every intent the main page started, in order.
        for (Intent i; (i = shadowOf(main).getNextStartedActivity()) != null; ) started.add(i);
        // Exactly two of them dial the service number: one from the banner and one from feedback.
        assertEquals(2, started.stream().filter(i -> Intent.ACTION_DIAL.equals(i.getAction()) && "tel:4000000000".equals(i.getDataString())).count());
        // Rating opens the market page for the app's own package.
        assertTrue(started.stream().anyMatch(i -> Intent.ACTION_VIEW.equals(i.getAction()) && "market://details?id=com.share.MomLove".equals(i.getDataString())));
    }
}
