/*
 * Feeds a 42-cell month grid (six rows of seven) for the schedule screen. The full constructor
 * turns the current date plus a month offset into a target year and month. updateCalendar then
 * asks SpecialCalendar for the month's length and first weekday, so fillDayTexts can fill the
 * trailing days of the previous month, this month's days and the leading days of the next. getView
 * hides cells outside the month and styles the rest against the static schedule lists in
 * ScheduleActivity. Its editing flag decides whether a tap is reported to SelectCalk or toggles
 * the day in selectedSchedules.
 */
package com.share.MomLove.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dv.Utils.DvLog;
import com.share.MomLove.Entity.Schedule;
import com.share.MomLove.R;
import com.share.MomLove.tools.SpecialCalendar;
import com.share.MomLove.ui.tool.ScheduleActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CalendarAdapter extends BaseAdapter {

    // 上月有多少天
    private int prevMonthDays = 0;

    // 每个格子显示的日期
    private String dayTexts[] = new String[42];
    // 这个月第一天在第一行中的位置(以0开始)
    private int firstWeekOffset = 0;

    // 这个月有多少天
    private int monthDays = 0;

    // 闰年的判断
    private boolean leapYear = false;

    // 特别日期类
    private SpecialCalendar specialCalendar = null;

    // 额外材料
    private Resources resources = null;
    // 当天日期背景
    private Drawable currentDayDrawable = null;

    private String yearText = "";

    private String monthText = "";

    private String dayText = "";

    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-M-d");

    /**
     * Grid index of today's cell; it stays -1 unless fillDayTexts finds today in the shown month.
     */
    private int todayIndex = -1;

    /**
     * year and month are set while fillDayTexts walks this month's cells; getYear and getMonth
     * feed them into the date keys matched against schedules.
     */
    private String year = "";
    private String month = "";
    private String currentDate = "";

    private Context context;
    SelectCalk selectListener;

    /**
     * Indices passed here index ScheduleActivity.schedules. The first two calls come only from
     * taps in editing mode; onScheduleUnselected comes from a tap outside editing on a day that
     * already has a schedule.
     */
    public interface SelectCalk {
        void onScheduleSelected(int scheduleArrayIndex);

        void onScheduleNotFound();

        void onScheduleUnselected(int scheduleArrayIndex);
    }

    public CalendarAdapter() {
        Date date = new Date();
        // The pattern yyyy-M-d gives unpadded parts, e.g. "5" rather than "05", so they compare
        // equal to the String.valueOf(int) values used in fillDayTexts.
        currentDate = dateFormat.format(date);
        todayYear = currentDate.split("-")[0];
        todayMonth = currentDate.split("-")[1];
        todayDay = currentDate.split("-")[2];

    }

    /**
     * Although declared after the constructor, these initializers run before any constructor body,
     * so the values assigned in CalendarAdapter() are not overwritten.
     */
    private String todayYear = "";
    private String todayMonth = "";
    private String todayDay = "";

    public CalendarAdapter(Context context, Resources resources, int jumpMonth, int jumpYear, int year_c, int
            month_c, int day_c, SelectCalk
            selectListener) {
        // Runs the no-arg constructor first so today's year, month and day are known before the
        // grid is filled.
        this();
        this.selectListener = selectListener;
        this.context = context;
        specialCalendar = new SpecialCalendar();
        this.resources = resources;
        int stepYear = year_c + jumpYear;
        int stepMonth = month_c + jumpMonth;
        // Positive months roll over into later years: e.g. month_c 11 with jumpMonth 1 gives 12,
        // which stays December of year_c; month_c 5 with jumpMonth 10 gives 15, which becomes
        // month 3 of year_c + 1.
        if (stepMonth > 0) {
            // 往下一个月滑动
            if (stepMonth % 12 == 0) {
                stepYear = year_c + stepMonth / 12 - 1;
                stepMonth = 12;
            } else {
                stepYear = year_c + stepMonth / 12;
                stepMonth = stepMonth % 12;
            }
        } else {// 往上一个日历滑动
            // Zero or negative months count back into earlier years: e.g. month 0 becomes 12 of
            // year_c - 1, and -13 becomes 11 of year_c - 2, because Java's % keeps the sign, so 12
            // is added.
            stepYear = year_c - 1 + stepMonth / 12;
            stepMonth = stepMonth % 12 + 12;
            if (stepMonth % 12 == 0) {
            }
        }
        yearText = String.valueOf(stepYear);
        monthText = String.valueOf(stepMonth);
        dayText = String.valueOf(day_c);
        // Builds the grid for the computed month; getYear and getMonth are empty until this runs.
        updateCalendar(Integer.parseInt(yearText), Integer.parseInt(monthText));

    }

    @Override
    public int getCount() {
        // Always 42, so the grid never changes size; cells outside the month are hidden in getView
        // instead.
        return dayTexts.length;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.view_calendar_item, null);

        }
        final TextView tv = (TextView) convertView.findViewById(R.id.tvtext);

        // e.g. "28." becomes "28"; this is the text shown in the cell.
        final String lastDay = dayTexts[position].split("\\.")[0];
        SpannableString sp = new SpannableString(lastDay);
        sp.setSpan(new StyleSpan(Typeface.BOLD), 0, lastDay.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new RelativeSizeSpan(1.2f), 0, lastDay.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);        //设置需要修转大小的字符串
        String s;
        // Zero-pads single-digit days, e.g. "5" becomes "05", so the key matches a schedule's
        // DayTime.
        if (Integer.parseInt(lastDay) <= 9) {
            s = "0" + lastDay;

        } else {
            s = lastDay;
        }

        tv.setText(sp);
        tv.setTextColor(Color.GRAY);

        // Only this month's cells stay visible, e.g. with an offset of 3 and 31 days, positions 3
        // to 33.
        if (position < monthDays + firstWeekOffset && position >= firstWeekOffset) {

            tv.setVisibility(View.VISIBLE);
            tv.setTextColor(Color.BLACK);
            currentDayDrawable = resources.getDrawable(
                    R.drawable.current_day_bgc);

        } else {
            tv.setVisibility(View.GONE);
        }

        // ScheduleActivity.editing is static, so the whole grid switches style together with the
        // activity's mode.
        if (ScheduleActivity.editing) {
            styleDayCell(tv, position, s);

        } else {
            // Key such as year-03-05, built from the padded month and day; days with a matching
            // schedule get the tag background.
            final String time = getYear() + "-" + getMonth() + "-" + s;
            tv.setBackgroundResource(R.drawable.read_ring);
            DvLog.i("time ");

            if (!ScheduleActivity.schedules.isEmpty()) {
                for (Schedule schedule : ScheduleActivity.schedules) {
                    if (schedule.DayTime.equals(time)) {
                        tv.setBackgroundResource(R.drawable.calendar_bg_tag);
                    }
                }

            }

        }
        final String ss = s;
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String daytime = getYear() + "-" + getMonth() + "-" + ss;
                // In editing mode a tap on a scheduled day reports the first matching schedule's
                // index and stops there.
                if (ScheduleActivity.editing) {
                    int scheduleCount = ScheduleActivity.schedules.size();
                    for (int i = 0; i < scheduleCount; i++) {
                        Schedule schedule = ScheduleActivity.schedules.get(i);
                        if (schedule.DayTime.equals(daytime)) {
                            selectListener.onScheduleSelected(i);
                            return;
                        }
                    }
                    // No schedule on that day: the listener is told, the cell is highlighted, and
                    // the adapter redraws.
                    selectListener.onScheduleNotFound();
                    if (todayIndex == position) {
                        //当天
                        tv.setTextColor(Color.WHITE);
                    }

                    tv.setBackgroundResource(R.drawable.current_day_bgc);

                    notifyDataSetChanged();
                    return;
                } else {
                    Schedule schedule = new Schedule();
                    // DayTime takes the cell's shown day text, not the padded ss, so it is the
                    // same string the selectedSchedules lookup below compares against.
                    schedule.DayTime = (getYear() + "-" + getMonth() + "-" + tv.getText().toString());
                    try {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                        Date date1 = sdf.parse(schedule.DayTime);
                        Date today = sdf.parse(sdf.format(new Date()));
                        // Days before today are ignored; today itself can still be picked.
                        if (date1.before(today)) {
                            //不能选今天以前的日期
                            return;
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                        return;
                    }
                    // A day that already has a schedule is reset to the plain ring, and its index
                    // is reported as unselected.
                    int scheduleCount = ScheduleActivity.schedules.size();
                    for (int i = 0; i < scheduleCount; i++) {
                        Schedule schedule1 = ScheduleActivity.schedules.get(i);
                        if (schedule1.DayTime.equals(daytime)) {
                            tv.setTextColor(Color.BLACK);
                            tv.setBackgroundResource(R.drawable.read_ring);
                            selectListener.onScheduleUnselected(i);
                            return;
                        }
                    }
                    // The "tag" marker makes a second tap undo the first: the mark is cleared, the
                    // cell greys, and the first entry with the same DayTime leaves
                    // selectedSchedules.
                    if (v.getTag() != null) {
                        if (v.getTag().equals("tag")) {
                            v.setTag("");

                            tv.setTextColor(Color.BLACK);
                            tv.setBackgroundResource(R.drawable.ring_huise);//DayTime
                            int size = ScheduleActivity.selectedSchedules.size();
                            for (int i = 0; i < size; i++) {
                                Schedule s = ScheduleActivity.selectedSchedules.get(i);
                                if (s.DayTime.equals(schedule.DayTime)) {
                                    ScheduleActivity.selectedSchedules.remove(i);
                                    break;
                                }
                            }
                            return;
                        }

                    }
                    // First tap marks the cell and appends the new Schedule to the shared
                    // selectedSchedules list.
                    tv.setTag("tag");
                    tv.setTextColor(Color.BLACK);
                    tv.setBackgroundResource(R.drawable.c_select);
                    ScheduleActivity.selectedSchedules.add(schedule);

                }

            }
        });

        return convertView;
    }

    private void styleDayCell(TextView tv, int position, String day) {
        // Today gets the highlight drawable and white text; other days get a grey ring, or the tag
        // background plus a "check" tag when a schedule falls on them.
        if (todayIndex == position) {

            //当天
            currentDayDrawable = resources.getDrawable(R.drawable.current_day_bgc);
            tv.setBackgroundDrawable(currentDayDrawable);
            tv.setTextColor(Color.WHITE);

        } else {
            String time = getYear() + "-" + getMonth() + "-" + day;
            tv.setBackgroundResource(R.drawable.ring_huise);
            if (!ScheduleActivity.schedules.isEmpty()) {
                for (Schedule schedule : ScheduleActivity.schedules) {
                    DvLog.d("CalendarAdapter=", schedule.DayTime + ",data=" + time);
                    if (schedule.DayTime.equals(time)) {
                        tv.setBackgroundResource(R.drawable.calendar_bg_tag);
                        tv.setTag("check");
                    }
                }

            }

        }
    }


    public void updateCalendar(int stepYear, int stepMonth) {

        leapYear = specialCalendar.isLeapYear(stepYear); // 是否为闰年
        monthDays = specialCalendar.getDaysInMonth(leapYear, stepMonth); // 某月的总天数
        int firstWeekDays = specialCalendar.getFirstWeekday(stepYear, stepMonth); // 当月第一天是星期几

        firstWeekOffset = firstWeekDays;

        // The previous month's length uses this year's leap flag; it only sets how many trailing
        // days appear before day 1.
        prevMonthDays = specialCalendar.getDaysInMonth(leapYear, stepMonth - 1);
        Log.d("DAY", leapYear + " ======  " + monthDays + "  ============  "
                + firstWeekOffset + "  =========   " + prevMonthDays);

        fillDayTexts(stepYear, stepMonth);
    }

    private void fillDayTexts(int year, int month) {
        int nextDay = 1;

        // 上个月
        for (int i = 0; i < dayTexts.length; i++) {
            if (i < firstWeekOffset) {
                // e.g. offset 3 with a 30-day previous month gives temp 28, so cells 0 to 2 hold
                // 28, 29 and 30.
                int temp = prevMonthDays - firstWeekOffset + 1;
                dayTexts[i] = (temp + i) + ".";
            }
            // 这个月
            else if (i < monthDays + firstWeekOffset) {
                String day = String.valueOf((i - firstWeekOffset) + 1);
                dayTexts[i] = (i - firstWeekOffset + 1) + ".";
                // Matches today only when year, month and day all agree as unpadded strings.
                if (todayYear.equals(String.valueOf(year)) && todayMonth.equals(String.valueOf(month)) && todayDay
                        .equals(day)) {
                    todayIndex = i;
                }
                // Set on each of this month's cells with the same values, so year and month stay
                // empty if monthDays is 0.
                setYear(String.valueOf(year));
                setMonth(String.valueOf(month));
            }
            // 下个月
            else {
                dayTexts[i] = (nextDay) + ".";
                nextDay++;
            }
        }

        // Joins all 42 entries with ":" for one debug log line.
        String dayTextLog = "";
        for (int i = 0; i < dayTexts.length; i++) {
            dayTextLog = dayTextLog + dayTexts[i] + ":";
        }
        Log.d("DAYNUMBER", dayTextLog);
    }


    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getMonth() {
        // Pads to two digits, e.g. "3" becomes "03"; month must already hold a number, or parseInt
        // throws.
        if (Integer.parseInt(month) > 9) {
            return month;
        } else {
            return "0" + month;
        }
    }

    public void setMonth(String month) {
        this.month = month;
    }

    private String unuseText1 = "";
    private String unuseText2 = "";
    private String unuseText3 = "";

    public void setSelectListener(SelectCalk selectListener) {
        this.selectListener = selectListener;
    }
}
