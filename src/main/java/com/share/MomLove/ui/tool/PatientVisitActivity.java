/*
 * Screen where a doctor sees, day by day, which patients have a check-up scheduled and how many
 * are finished. On create and on each month change it posts the header year and month to fetch
 * per-day counts, marks them on the collapsible calendar, and then fetches the report for the
 * selected day. That report fills a fresh expandable list with five stage groups of patients, or
 * shows an empty hint. For a future day, the update button moves that day's visits to another
 * future date and then reloads the month, which chains back into the day report.
 */
package com.share.MomLove.ui.tool;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.studio.app.dialog.DialogUtils;
import android.studio.util.DateUtils;
import android.studio.view.widget.BaseExpandableListAdapter;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dv.Http.RequestParams;
import com.dv.Widgets.DvRoundedImageView;
import com.share.MomLove.R;
import com.share.MomLove.model.http.HttpRequest;
import com.share.MomLove.tools.Image;
import com.share.MomLove.ui.base.BaseActivity;
import com.share.MomLove.ui.message.PatientCareReportActivity;
import com.share.ibaby.app.DatePickerDialog;
import com.share.ibaby.common.client.JsonResult;
import com.share.ibaby.common.client.PECountForMonth;
import com.share.ibaby.common.client.PERoprtListByDay;
import com.share.ibaby.view.calender.CExpandableListView;
import com.share.ibaby.view.calender.widget.CalendarManager;
import com.share.ibaby.view.calender.widget.CollapseCalendarView;

import java.util.Date;
import java.util.List;

import org.joda.time.LocalDate;

/**
 * 病患随访
 */

public class PatientVisitActivity extends BaseActivity
        implements ExpandableListView.OnChildClickListener, CollapseCalendarView.OnDateSelect, CollapseCalendarView.OnMonthSelect {

    /**
     * Needs no extras; the screen starts on the calendar's own initial month and day.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, PatientVisitActivity.class));
    }


    CollapseCalendarView mCalendarView;

    TextView txtTitle;

    Button btnUpdate;

    TextView txtCount;

    TextView txtEmptyHint;

    LinearLayout listLayout;

    CExpandableListView expandableListView;

    /**
     * Last day report shown; btnUpdateClick reads its TotalCount for the dialog text.
     */
    PERoprtListByDay report;

    PatientAdapter adapter;

    /**
     * Day whose report is shown, as a date string sent as selectDay and oldCheckDate and checked
     * by isFutureDate; onMonthSelect leaves it unchanged.
     */
    private String selectedDate;
    private List<PECountForMonth> monthCounts;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_patient_visit;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must come before anything below touches mCalendarView or the list fields.
        ButterKnife.inject(this);
        setBarTitle("病患随访");
        setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The calendar starts in month state, so the header year and month read below describe the
        // visible month.
        CalendarManager manager = new CalendarManager(CalendarManager.State.MONTH);
        mCalendarView.init(manager);


        mCalendarView.setOnMonthSelect(this);
        mCalendarView.setOnDateSelectListener(this);

        // Links the list to the calendar so the two can coordinate.
        expandableListView.setCalendarView(mCalendarView);
        final int year = mCalendarView.getHeaderYear();
        final int month = mCalendarView.getHeaderMonth();
        // Captured before loadMonthCounts, since applyMonthCounts reloads the report for this day
        // once the counts arrive.
        selectedDate = mCalendarView.getSelectedDate().toString();
        loadMonthCounts(year, month);
        // Both the list and the empty hint stay hidden until the first day report decides which
        // one to show.
        listLayout.setVisibility(View.GONE);
        txtEmptyHint.setVisibility(View.GONE);
    }

    /**
     * First step of the load chain: a successful reply goes to applyMonthCounts, which then loads
     * the day report, so one call refreshes both the calendar marks and the list.
     */
    private void loadMonthCounts( int year, int month) {
        showLoading();
        RequestParams params = new RequestParams();
        params.put("year", year);
        params.put("month", month);
        String url = "https://api.clinic.example//ApiDoctor/GetPECountForMonth";
        HttpRequest.post2(url, params, new HttpRequest.JsonRequestCallback<JsonResult<List<PECountForMonth>>>() {


            @Override
            public void onSuccess(int statusCode, JsonResult<List<PECountForMonth>> result) {
                PatientVisitActivity.this.dismissProgress();
                // A reply can arrive with isSuccess false; its message is shown and the chain
                // stops, leaving the list as it was.
                if (result.isSuccess()) {
                    applyMonthCounts(result.getData());
                } else {
                    DialogUtils.showMessage(PatientVisitActivity.this, result.getMsg());

                }
            }

            @Override
            public void onFailure(int statusCode, String errorStr, Throwable error) {
                super.onFailure(statusCode, errorStr, error);
                PatientVisitActivity.this.dismissProgress();
                DialogUtils.showMessage(PatientVisitActivity.this, "访问服务器出错");
            }

        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The calendar gets the touch first; the activity's own handling runs only when the
        // calendar does not use the event.
        boolean handled = mCalendarView.onTouchEvent(event);
        return handled ? handled : super.onTouchEvent(event);
    }

    @Override
    public void onMonthSelect(View view) {
        // Redraws the calendar for the new month before its header year and month are sent for
        // counts.
        mCalendarView.refresh();
        loadMonthCounts(mCalendarView.getHeaderYear(), mCalendarView.getHeaderMonth());
    }

    private void applyMonthCounts(List<PECountForMonth> data) {
        monthCounts = data;
        // Marks the days that have counts, then reloads the report for the day still selected.
        mCalendarView.setDayOfMark(data);
        loadReportsByDay(selectedDate);
    }

    @Override
    public void onDateSelected(LocalDate dateTime) {
        selectedDate = dateTime.toString();
        loadReportsByDay(selectedDate);
    }

    /**
     * 显示空提示.
     */
    public void showEmptyHint() {
        txtEmptyHint.setVisibility(View.VISIBLE);
        listLayout.setVisibility(View.GONE);
    }

    /**
     * 显示列表
     */
    public void showList() {
        listLayout.setVisibility(View.VISIBLE);
        txtEmptyHint.setVisibility(View.GONE);
    }

    /**
     * 加载当日报告
     */
    public void loadReportsByDay(String selectedDate) {
        // Shows the day report via showReport on success; on failure the progress is dismissed and
        // the current list stays.
        showLoading();
        RequestParams params = new RequestParams();
        params.put("selectDay", selectedDate);
        String url = "https://api.clinic.example//ApiDoctor/GetPERoprtListByDay";
        HttpRequest.post2(url, params, new HttpRequest.JsonRequestCallback<JsonResult<PERoprtListByDay>>() {

            @Override
            public void onSuccess(int statusCode, JsonResult<PERoprtListByDay> result) {
                PatientVisitActivity.this.dismissProgress();
                if (result.isSuccess()) {
                    showReport(result.getData());
                } else {
                    DialogUtils.showMessage(PatientVisitActivity.this, result.getMsg());

                }
            }

            @Override
            public void onFailure(int statusCode, String errorStr, Throwable error) {
                super.onFailure(statusCode, errorStr, error);
                PatientVisitActivity.this.dismissProgress();
            }
        });
    }

    /**
     * Kept in a field even when null, so btnUpdateClick always sees the latest reply.
     */
    private void showReport(PERoprtListByDay report) {
        this.report = report;
        // A null report or a TotalCount of zero counts as an empty day.
        if (report == null || report.TotalCount == 0) {
            showEmptyHint();
        } else {
            showList();

            // The update button appears only for days after today, matching the rule
            // btnUpdateClick enforces on the new date.
            btnUpdate.setVisibility(isFutureDate(selectedDate) ? View.VISIBLE : View.GONE);
            txtTitle.setText(String.format("今日共有%s个孕妈就诊", report.TotalCount));
            txtCount.setText(String.format("%s/%s", report.FinishCount, report.TotalCount));

            // Removes the default group arrow, since getGroupView draws its own with a compound
            // drawable.
            expandableListView.setGroupIndicator(null);
            // A new adapter per report replaces the old groups rather than appending to them on
            // each reload.
            adapter = new PatientAdapter(this);
            expandableListView.setAdapter(adapter);

            expandableListView.setOnChildClickListener(this);


            // Group order here is display order: pre-pregnancy, early, middle and late pregnancy,
            // then postpartum, each with its own list as children.
            adapter.addGroup(createGroup("备孕期", report, report.PrepareList), report.PrepareList);
            adapter.addGroup(createGroup("孕早期", report, report.EarlyList), report.EarlyList);
            adapter.addGroup(createGroup("孕中期", report, report.MidList), report.MidList);
            adapter.addGroup(createGroup("孕晚期", report, report.LateList), report.LateList);
            adapter.addGroup(createGroup("产后", report, report.PostList), report.PostList);


        }
    }

    /**
     * Totals come from the list size and finished counts from the report, e.g. a list of 5 with 3
     * finished gives a group showing 3/5.
     */
    private PatientAdapter.GroupEntity createGroup(String title, PERoprtListByDay report, List<PERoprtListByDay.PatientListEntity> list) {
        return new PatientAdapter.GroupEntity(title, list.size(), report.getPatientListFinishCount(list));
    }

    public void btnUpdateClick() {

        // The dialog text quotes the visit count of the day being moved.
        DatePickerDialog.show(this, "日程变更", String.format("今日共有%s位孕妈就诊，变更日程将同时修改孕妈就诊日期", report.TotalCount), new DatePickerDialog.OnDatePickerClickListener() {
            @Override
            public void onDatePicked(final Dialog dialog, String date, boolean doNotADay) {

                // The new date must also fall after today; otherwise a message is shown and the
                // dialog stays open for another pick.
                if (!isFutureDate(date)) {
                    DialogUtils.showMessage(PatientVisitActivity.this, "就诊日期不能小于或等于当天");
                } else {
                    dialog.dismiss();
                    showLoading();
                    RequestParams params = new RequestParams();
                    String url = "https://api.clinic.example//ApiDoctor/UpdateCheckDate";
                    // The server moves visits from the selected day to the picked day.
                    params.put("oldCheckDate", selectedDate);
                    params.put("newCheckDate", date);
                    HttpRequest.post2(url, params, new HttpRequest.JsonRequestCallback<JsonResult<Void>>() {


                        @Override
                        public void onSuccess(int statusCode, JsonResult<Void> jsonResult) {
                            PatientVisitActivity.this.dismissProgress();
                            if (jsonResult.isSuccess()) {
                                // Reloading the month refreshes the day marks and, through
                                // applyMonthCounts, the selected day's list.
                                loadMonthCounts(mCalendarView.getHeaderYear(), mCalendarView.getHeaderMonth());
                            } else {
                                DialogUtils.showMessage(PatientVisitActivity.this, jsonResult.getMsg());
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, String errorStr, Throwable error) {
                            super.onFailure(statusCode, errorStr, error);
                            PatientVisitActivity.this.dismissProgress();
                        }
                    });
                }
            }
        }).show();
    }

    /**
     * 是否未来日期（晚于当天）
     */
    private boolean isFutureDate(String date) {
        // Today is formatted and parsed back so both sides go through the same format; a date
        // equal to today then gives equal times and returns false, and only a later day returns
        // true.
        return DateUtils.parseDate(date).getTime() > DateUtils.parseDate(DateUtils.formatDate(new Date())).getTime();
    }


    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // Opens the care report for the tapped patient using its user, template and report ids,
        // and whether its check items may be edited.
        PERoprtListByDay.PatientListEntity item = adapter.getChild(groupPosition, childPosition);
        PatientCareReportActivity.start(this, item.UserId, null, 3, item.TemplateId, item.ReportId, item.isEditCheckItem());
        return false;
    }

    /**
     * Expandable list adapter whose groups are stage headers with counts and whose children are
     * the patients in that stage.
     */
    static class PatientAdapter extends BaseExpandableListAdapter<PatientAdapter.GroupEntity, PERoprtListByDay.PatientListEntity> {

        Context context;

        public PatientAdapter(Context context) {
            this.context = context;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            // Rows are inflated only when no recycled view is offered; the lookups and data
            // binding below run on every call because a reused row may show another group.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.activity_patient_visit_item_group, null);
            }
            TextView titleText = (TextView) convertView.findViewById(R.id.txtTitle);
            TextView countText = (TextView) convertView.findViewById(R.id.txtCount);

            GroupEntity group = getGroup(groupPosition);
            titleText.setText(group.title);
            // Swaps the left arrow drawable by expanded state, replacing the default indicator
            // turned off in showReport.
            titleText.setCompoundDrawablesWithIntrinsicBounds(isExpanded ? R.drawable.expandablelistviewindicatordown : R.drawable.expandablelistviewindicator, 0, 0, 0);

            countText.setText(group.getCountText());
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

            if (convertView == null) {
                convertView = View.inflate(context, R.layout.activity_patient_visit_item_child, null);
            }
            DvRoundedImageView headImage = (DvRoundedImageView) convertView.findViewById(R.id.imgIcon);
            TextView nameText = (TextView) convertView.findViewById(R.id.txtName);
            TextView btnCheckItem = (TextView) convertView.findViewById(R.id.btnCheckItem);
            TextView textYingWeek = (TextView) convertView.findViewById(R.id.txtYunWeek);
            // The check box uses the row layout's txtCount id.
            CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.txtCount);

            PERoprtListByDay.PatientListEntity child = getChild(groupPosition, childPosition);

            Image.displayPicture(child.getHeadPic(), headImage);
            nameText.setText(child.NickName);

            btnCheckItem.setText(String.format("%s", child.Name));
            textYingWeek.setText(String.format("孕%s周", child.YunWeek));

            // Only finished checks show a ticked box; INVISIBLE keeps the space so unfinished rows
            // stay aligned with finished ones.
            if (child.isCheckFinish()) {
                checkBox.setVisibility(View.VISIBLE);
                checkBox.setChecked(child.isCheckFinish());
            } else {
                checkBox.setVisibility(View.INVISIBLE);
            }

            return convertView;
        }

        /**
         * Holds a header's title and counts, fixed when showReport builds the groups.
         */
        static class GroupEntity {
            public GroupEntity(String title, int totalCount, int finishCount) {
                this.title = title;
                this.totalCount = totalCount;
                this.finishCount = finishCount;
            }

            public String title;
            public int totalCount;
            public int finishCount;

            /**
             * Finished before total, e.g. 2 of 7 done gives 2/7.
             */
            public String getCountText() {
                return String.format("%d/%d", finishCount, totalCount);
            }

        }
    }
}
