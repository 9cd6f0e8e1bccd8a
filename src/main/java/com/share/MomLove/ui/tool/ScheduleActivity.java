/*
 * Shows the signed-in doctor a month calendar of visiting days, where the doctor can select days
 * to add a visiting schedule or deselect an existing one to delete it. Swipes on the grid, the
 * scroll view or the activity go through a GestureDetector to onFling, which shifts the static
 * offsets and rebuilds the CalendarAdapter. Every rebuild passes through updateMonthTitle, which
 * reloads that period's schedules from the server. Requests carry tags 8194 (load), 8193 (add) and
 * 8195 (delete), and onSuccess2 routes each response by its tag; a completed add triggers a
 * reload. The static editing flag is true while browsing and false while the add form is open;
 * selectedSchedules is only read, updated and cleared here.
 */
package com.share.MomLove.ui.tool;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dv.Http.RequestParams;
import com.dv.Utils.DvLog;
import com.dv.Utils.DvUtil;
import com.dv.Widgets.DvActionSheet;
import com.dv.Widgets.DvRoundedImageView;
import com.dv.Widgets.MyProgressDialog;
import com.share.MomLove.Entity.Schedule;
import com.share.MomLove.R;
import com.share.MomLove.adapter.CalendarAdapter;
import com.share.MomLove.model.GlobalContext;
import com.share.MomLove.model.MyApplication;
import com.share.MomLove.model.http.HttpRequest;
import com.share.MomLove.tools.Image;
import com.share.MomLove.tools.SpecialCalendar;
import com.share.MomLove.tools.Utils;
import com.share.MomLove.ui.base.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own gesture listener for swipes, click listener for the time popup buttons, and
 * selection callback for the calendar adapter.
 */
public class ScheduleActivity extends BaseActivity implements GestureDetector.OnGestureListener,View.OnClickListener,CalendarAdapter.SelectCalk {
    DvRoundedImageView imHead;
    TextView nameText;
    TextView daysText;
    TextView yearText;
    GridView gridView;
    TextView timeText;
    TextView locationText;
    LinearLayout addLayout;
    TextView activityText;
    ScrollView rootLayout;
    SpecialCalendar calendar;
    private GestureDetector gestureDetector = null;
    private CalendarAdapter calendarAdapter = null;
    /**
     * Static, so the offsets outlive a single instance of the screen; refreshCalendar sets both to
     * zero, and onFling is the only code here that changes yearOffset.
     */
    private static int yearOffset = 0;
    private static int monthOffset = 0;
    public  static boolean editing = true;
    private              TranslateAnimation slideInFromRight;
    private              TranslateAnimation slideInFromLeft;
    MyProgressDialog progressDialog;
    /**
     * Holds the schedules for the shown period: requestSchedules clears it before each load and
     * the 8194 response refills it. Positions passed to the selection callbacks index into this
     * list.
     */
    public static ArrayList<Schedule> schedules=new ArrayList<Schedule>();
    public static ArrayList<Schedule> selectedSchedules=new ArrayList<Schedule>();
    /**
     * Field initializers below run before this body despite their position, so the values parsed
     * here are the ones that remain. The pattern yyyy-M-d does not zero-pad month or day, so a
     * string like Y-3-7 splits into 3 and 7.
     */
    public ScheduleActivity() {
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");
        today = sdf.format(date); //当期日期
        currentYear = Integer.parseInt(today.split("-")[0]); // 得到当前的年份
        currentMonth = Integer.parseInt(today.split("-")[1]); // 得到本月
        currentDay = Integer.parseInt(today.split("-")[2]); // 得到当前日期是哪天
    }

    private int currentYear = 0;
    private int currentMonth = 0;
    private int currentDay = 0;
    private String today = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every step that follows uses the bound fields, so injection has to come first.
        ButterKnife.inject(this);
        setBarTitle("出诊时间");
        editing=true;
        setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        progressDialog = MyProgressDialog.createDialog(this);
        headerEditView.setVisibility(View.VISIBLE);
        initAnimations();
        timeText.setHint("点击选择时间段");
        calendar = new SpecialCalendar();
        gestureDetector = new GestureDetector(this);
        // The offsets start from whatever the static fields hold; refreshCalendar below replaces
        // this adapter with one built at zero offsets.
        calendarAdapter = new CalendarAdapter(this, getResources(), yearOffset,monthOffset, currentYear, currentMonth,currentDay,this);
        bindGridTouch();
        gridView.setAdapter(calendarAdapter);
        gridView.setLayoutAnimation(createLayoutAnimation());
        Image.displayPicture(GlobalContext.mobsmlServer + MyApplication.getInstance().getCurrentUser().getHeadPic(), imHead);
        nameText.setText(MyApplication.getInstance().getCurrentUser().getNickName());

        // Returns to the current month and, through updateMonthTitle, starts the first schedule
        // load.
        refreshCalendar();
        locationText.setText(MyApplication.getInstance().getCurrentUser().getHospitalName());
        headerActionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leaving the add form closes it only when addSchedules sent a request. If the
                // DvUtil.NotNull check fails, addSchedules has already switched back itself; on
                // its other failures it shows a toast and the form stays open.
                if(!editing){
                    if(addSchedules()){
                    editing=!editing;
                    addLayout.setVisibility(View.GONE);
                    activityText.setVisibility(View.VISIBLE);
                    headerEditView.setVisibility(View.VISIBLE);
                    headerDoneView.setVisibility(View.GONE);
                    calendarAdapter.notifyDataSetChanged() ;
                }}else {
                    editing=!editing;
                    addLayout.setVisibility(View.VISIBLE);
                    activityText.setVisibility(View.GONE);
                    headerEditView.setVisibility(View.GONE);
                    headerDoneView.setVisibility(View.VISIBLE);
                    calendarAdapter.notifyDataSetChanged() ;
                }
                // Runs on both branches, so the shown schedule details are cleared whenever the
                // mode changes.
                activityText.setText("");
            }
        });

        rootLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });
        calendarAdapter.setSelectListener(this);
        rootLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });
    }

    /**
     * Requests the adapter's shown month from day 01 to its last day as given by SpecialCalendar.
     * The month is not padded, so March gives startTime Y-3-01. The dialog and both lists are
     * reset first; onSuccess2 dismisses the dialog and refills schedules when the tag 8194
     * response returns.
     */
    private void requestSchedules(){
        progressDialog.setMessage("努力加载中...").show();
        selectedSchedules.clear();
        schedules.clear();
        RequestParams params = new RequestParams();
        params.put("doctorId", MyApplication.getInstance().getCurrentUser().getId());
        params.put("startTime", calendarAdapter.getYear()+"-"+calendarAdapter.getMonth()+"-"+"01");
        params.put("endTime", calendarAdapter.getYear()+"-"+calendarAdapter.getMonth()+"-"+calendar.getDaysInMonth(calendar.isLeapYear(Integer.parseInt(calendarAdapter.getYear())),Integer.parseInt(calendarAdapter.getMonth())));
        DvLog.i(params.toString());
        HttpRequest.postJson("http://api.clinic.example//ApiDoctor/DoctorScheduleList", params, 8194, this);
    }

    /**
     * Offers two fixed periods, which write straight to timeText, and a custom option that opens
     * the hour and minute popup.
     */
    void showTimeSheet() {
        new DvActionSheet(this).builder().setCancelable(false).setCanceledOnTouchOutside(true).addSheetItem("8:30~12:00", DvActionSheet.SheetItemColor.Blue, new DvActionSheet.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                timeText.setText("8:30~12:00");
            }
        }).addSheetItem("14:30~18:00", DvActionSheet.SheetItemColor.Blue, new DvActionSheet.OnSheetItemClickListener() {

            @Override
            public void onClick(int which) {
                timeText.setText("14:30~18:00");
            }
        }).addSheetItem("自定义", DvActionSheet.SheetItemColor.Blue, new DvActionSheet.OnSheetItemClickListener() {

            @Override
            public void onClick(int which) {
                showTimePicker();
            }
        }).show();

    }
    /**
     * Returns true only when the add request was sent; the header click uses this result to decide
     * whether to close the form.
     */
    private boolean addSchedules(){
        if(!DvUtil.NotNull(selectedSchedules)){
            addLayout.setVisibility(View.GONE);
            activityText.setVisibility(View.VISIBLE);
            headerEditView.setVisibility(View.VISIBLE);
            headerDoneView.setVisibility(View.GONE);
            editing = !editing;
            calendarAdapter.notifyDataSetChanged();
            return false;
        }
        StringBuilder stringBuilder=new StringBuilder();
        if(selectedSchedules.isEmpty()){
            Utils.showToast("未选择日期");
            return false;
        }else {
        // Appends each selected DayTime followed by a comma, and the trailing comma is trimmed
        // below: days A and B build A,B, and are sent as A,B. The list is known to be non-empty
        // here, so the trim never meets an empty builder.
        for(Schedule schedule:selectedSchedules){
            stringBuilder.append(schedule.DayTime).append(",");
        }
        String time=timeText.getText().toString();
        String location =locationText.getText().toString();
        if(TextUtils.isEmpty(time)){
            Utils.showToast("请选择时间段");
            return false;
        }
        if(TextUtils.isEmpty(location)){
            Utils.showToast("请选择则所在医院");
            return false;
        }
            // Copies the chosen period and hospital onto each selected entry before sending.
            for(int i=0;i<selectedSchedules.size();i++){
                selectedSchedules.get(i).Time=time;
                selectedSchedules.get(i).HospitalName= location;
            }
            progressDialog.setMessage("增在添加中···").show();
        RequestParams params = new RequestParams();
        params.put("doctorId", MyApplication.getInstance().getCurrentUser().getId());
        params.put("daylist", stringBuilder.substring(0, stringBuilder.length() - 1));
        params.put("time", time);
        // Sends the user's own hospital name, which onCreate also wrote into locationText.
        params.put("hospitalName", MyApplication.getInstance().getCurrentUser().getHospitalName());
        params.put("info", "");
        DvLog.i(params.toString());
        // Tag 8193 makes onSuccess2 reload the period, so the added days appear.
        HttpRequest.postJson("http://api.clinic.example//ApiDoctor/DoctorAddSchedule", params, 8193, this);
        return true;
    }}
    /**
     * Clicking the days label jumps back to the current month.
     */
    void onDaysClick() {
       refreshCalendar();
    }

    /**
     * Re-reads the date from the today string set in the constructor, zeroes both offsets,
     * re-attaches the grid touch listener and installs a fresh adapter. updateMonthTitle then
     * reloads schedules for that adapter.
     */
    private void refreshCalendar(){
        yearOffset=0;
        monthOffset=0;
        bindGridTouch();
        currentYear = Integer.parseInt(today.split("-")[0]); // 得到当前的年份
        currentMonth = Integer.parseInt(today.split("-")[1]); // 得到本月
        currentDay = Integer.parseInt(today.split("-")[2]); // 得到当前日期是哪天
        calendarAdapter = new CalendarAdapter(this, getResources(), yearOffset,monthOffset, currentYear, currentMonth,currentDay,this);
        gridView.setAdapter(calendarAdapter);
        updateMonthTitle(yearText);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_schedule;
    }

    /**
     * Both slides run for 500 ms, from one full parent width off screen on their side to the
     * resting position, with no vertical movement.
     */
    private void initAnimations() {
        slideInFromRight = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 1f, Animation.RELATIVE_TO_PARENT,
                0f, Animation.RELATIVE_TO_PARENT, 0f,
                Animation.RELATIVE_TO_PARENT, 0f);
        slideInFromLeft = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, -1f, Animation.RELATIVE_TO_PARENT,
                0f, Animation.RELATIVE_TO_PARENT, 0f,
                Animation.RELATIVE_TO_PARENT, 0f);
        slideInFromRight.setDuration(500);
        slideInFromLeft.setDuration(500);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        // Flings count only while browsing and only when both events are present. Horizontal
        // travel must pass 80 px in either direction: a drag from x 400 to x 250 gives 150 and
        // moves forward, and one from 250 to 400 gives -150 and moves back.
        if (e1 != null && e2 != null&&editing) {
            activityText.setVisibility(View.INVISIBLE);
            // Increments yearOffset and rebuilds the adapter from it; the new adapter's getYear
            // and getMonth then drive the title and the reload.
            if (e1.getX() - e2.getX() > 80) {
                bindGridTouch();
                gridView.startAnimation(slideInFromRight);
                yearOffset++;
                calendarAdapter = new CalendarAdapter(this, getResources(), yearOffset,monthOffset, currentYear, currentMonth,currentDay,this);
                gridView.setAdapter(calendarAdapter);
                updateMonthTitle(yearText);

                return true;

            } else if (e1.getX() - e2.getX() < -80) {
                bindGridTouch();

                gridView.startAnimation(slideInFromLeft);
                yearOffset--;
                calendarAdapter = new CalendarAdapter(this, getResources(), yearOffset,monthOffset, currentYear, currentMonth,currentDay,this);
                gridView.setAdapter(calendarAdapter);
                updateMonthTitle(yearText);
                return true;
            }

        }
        // Returning false leaves shorter drags and any fling in the add form to the views
        // themselves.
        return false;
    }

    /**
     * Each grid cell fades in while sliding down from one cell height above, over 100 ms. A delay
     * of 0.5 starts each cell half that duration, 50 ms, after the previous one, in index order.
     */
    protected LayoutAnimationController createLayoutAnimation() {
        AnimationSet set = new AnimationSet(true);

        Animation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(100);
        set.addAnimation(animation);

        animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        animation.setDuration(100);
        set.addAnimation(animation);

        LayoutAnimationController controller = new LayoutAnimationController(
                set, 0.5f);
        controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
        return controller;
    }

    /**
     * Touches that reach the activity itself also feed the detector, so swipes outside the grid
     * and the scroll view still count.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }



    /**
     * Returning false here and in the other unused callbacks leaves taps and scrolls to the views;
     * only onFling claims events.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    /**
     * Besides setting the title, this starts a schedule request, so every path that changes the
     * adapter also reloads data. The adapter must already be the new one when this runs.
     */
    public void updateMonthTitle(TextView textView) {
        StringBuffer textDate = new StringBuffer();
        requestSchedules();
            textDate.append(calendarAdapter.getYear()).append("年").append(
                    calendarAdapter.getMonth()).append("月").append("\t");

        textView.setText(textDate);
        textView.setTextColor(Color.WHITE);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
    }



    /**
     * setOnTouchListener replaces the grid's previous listener, so repeat calls do not stack
     * listeners on the same detector.
     */
    private void bindGridTouch(){
        gridView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });
    }
    /**
     * Each response first dismisses the dialog and is then routed by the tag its request was sent
     * with.
     */
    @Override
    public void onSuccess2(JSONObject response, int tag) {
        super.onSuccess2(response, tag);
        progressDialog.dismiss();
        switch (tag) {
            case 8194:
                try {
                    // Appends to the list that requestSchedules already cleared; a JSON error
                    // leaves the list empty and is only logged.
                    schedules.addAll(Schedule.getSchedules(response.getString("Data")));
                    calendarAdapter.notifyDataSetChanged() ;
                } catch (final JSONException e) {
                    DvLog.e(ScheduleActivity.class,e);
                }
                break;
            case 8193:
                requestSchedules();
                break;
            case 8195:
                // Removes the entry at the position that onScheduleUnselected stored when it sent
                // the request; the response body is not read here.
                schedules.remove(selectedPosition);
                calendarAdapter.notifyDataSetChanged() ;
                break;
            default:
                break;
        }
    }

    @Override
    public void onException(Exception e, JSONObject response, int tag) {
        super.onException(e, response, tag);
        progressDialog.dismiss();
    }

    @Override
    public void onMessage(String msg, JSONObject response, int tag) {
        super.onMessage(msg, response, tag);
    }

    @Override
    protected void onDestroy() {
        if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
        if (timePopup != null && timePopup.isShowing()) timePopup.dismiss();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if(progressDialog.isShowing()){
            progressDialog.dismiss();
            finish();
        }
        super.onBackPressed();
    }

    @Override
    public void onScheduleSelected(int position) {
        activityText.setVisibility(View.VISIBLE);
        activityText.setText(schedules.get(position).DayTime + " " + schedules.get(position).Time + " \n" + schedules.get(position).HospitalName + " 出诊");
    }

    public int selectedPosition;
    @Override
    public void onScheduleUnselected(int position) {
        selectedPosition=position;
        RequestParams params = new RequestParams();
        params.put("Scheduleid",schedules.get(position).Id);
        params.put("DoctorId", MyApplication.getInstance().getCurrentUser().getId());
        HttpRequest.postJson("http://api.clinic.example//ApiDoctor/DoctorDelSchedule", params, 8195, this);
        progressDialog.setMessage("正在取消中···").show();
    }

    @Override
    public void onScheduleNotFound() {
        activityText.setText("");
    }

    /**
     * 时间点击弹出框相关
     */
    private PopupWindow    timePopup;
    private NumberPicker startHourPicker, startMinutePicker, endHourPicker, endMinutePicker;
    /**
     * These fields mirror the picker values and start at 8:30, because the listeners fire only on
     * a change and an untouched picker must already match its field.
     */
    private int startHour = 8, startMinute = 30, endHour = 8, endMinute = 30;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                timePopup.dismiss();
                break;
            case R.id.btn_ok:
                if (startHour > endHour) {
                    Utils.showToast("出诊结束时间不能小于开始时间");
                    break;
                } else if(startHour == endHour && startMinute >= endMinute){
                    Utils.showToast("出诊结束时间不能小于开始时间");
                    break;
                }
                timePopup.dismiss();
                Utils.setTextOrEmpty(timeText, new StringBuilder().append(startHour).append(":").append((startMinute > 9 ? startMinute : "0" + startMinute) + "~").append(endHour).append(":").append(endMinute > 9 ? endMinute : "0" + endMinute).toString());
                break;
        }
    }

    /**
     * Builds a new popup on each call and resets the four fields to match the pickers' initial
     * 8:30.
     */
    public void showTimePicker() {
        View view = View.inflate(this, R.layout.view_choice_time, null);
        view.findViewById(R.id.btn_cancel).setOnClickListener(this);
        view.findViewById(R.id.btn_ok).setOnClickListener(this);
        startHour = 8; startMinute = 30; endHour = 8; endMinute = 30;

        startHourPicker = (NumberPicker) view.findViewById(R.id.np_numbers_start);
        // Hours run from 1 to 24 and minutes from 0 to 59.
        startHourPicker.setMaxValue(24);
        startHourPicker.setMinValue(1);
        startHourPicker.setValue(8);
        startHourPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                startHour = picker.getValue();
            }
        });
        startMinutePicker = (NumberPicker) view.findViewById(R.id.np_numbers_start2);
        startMinutePicker.setMaxValue(59);
        startMinutePicker.setMinValue(0);
        startMinutePicker.setValue(30);
        startMinutePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                startMinute = picker.getValue();
            }
        });

        endHourPicker = (NumberPicker) view.findViewById(R.id.np_numbers_end);
        endHourPicker.setMaxValue(24);
        endHourPicker.setMinValue(1);
        endHourPicker.setValue(8);
        endHourPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                endHour = picker.getValue();
            }
        });
        endMinutePicker = (NumberPicker) view.findViewById(R.id.np_numbers_end2);
        endMinutePicker.setMaxValue(59);
        endMinutePicker.setMinValue(0);
        endMinutePicker.setValue(30);
        endMinutePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                endMinute = picker.getValue();
            }
        });

        // The popup fills the screen and takes focus, so touches do not reach the screen behind it
        // while it is open.
        timePopup = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // 设置弹框以外点击不能失焦
        timePopup.setOutsideTouchable(false);
        //获取焦点,外面点击无效
        timePopup.setFocusable(true);

        view.measure(0, 0);
        // rootLayout only supplies the window to attach to, and the popup is centered vertically.
        timePopup.showAtLocation(rootLayout, Gravity.CENTER_VERTICAL, 0, 0);
    }
}
