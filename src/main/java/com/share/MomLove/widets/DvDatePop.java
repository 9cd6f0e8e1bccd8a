/*
 * Builds a popup with year, month and day number pickers and keeps the chosen date in static
 * strings. The constructor parses the starting date. The title and button setters must be called
 * before createPopup, since buildView reads them once when it inflates the layout. Changing the
 * year or month recomputes the day picker's range, and every change writes back to the static
 * fields. Because those fields are static, all instances and the static getDate share one date,
 * and the last picker changed on any instance decides it.
 */
package com.share.MomLove.widets;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dv.Utils.DvAppUtil;
import com.dv.Utils.DvLog;
import com.share.MomLove.R;

import java.sql.Date;
import java.util.Calendar;

public class DvDatePop {

    private Context context;
    private String title;
    private String backText, confirmText;
    private int backgroundColor;
    private View.OnClickListener backListener, confirmListener;

    private NumberPicker yearPicker, monthPicker, dayPicker;
    /**
     * These start as today's date, unpadded, and keep it until setDate or a picker changes them;
     * they belong to the class, not to each instance.
     */
    private static String year = Calendar.getInstance().get(Calendar.YEAR) + "";
    private static String month = (Calendar.getInstance().get(Calendar.MONTH) + 1) + "";
    private static String day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH) + "";

    public DvDatePop(Context context,String curDate) {
        this.context = context;
        setDate(curDate);
    }

    /**
     * Expects the yyyy-[m]m-[d]d form read by java.sql.Date.valueOf. A null or any other form
     * throws, the error is logged, and the previous year, month and day stay in place.
     */
    public void setDate(String date){
        try {
            java.sql.Date sqlDate = java.sql.Date.valueOf(date);
            java.util.Calendar calendar = java.util.Calendar.getInstance();
            calendar.setTime(sqlDate);
            year=calendar.get(java.util.Calendar.YEAR)+"";
            // Calendar months run from 0, so 1 is added to store the usual month number.
            month=(calendar.get(java.util.Calendar.MONTH)+1)+"";
            day=calendar.get(java.util.Calendar.DAY_OF_MONTH)+"";
        } catch (Exception e) {
            DvLog.e(DvDatePop.class,e);
        }
    }

    /**
     * The popup fills the width and wraps its height; its background is the color passed here.
     */
    public PopupWindow createPopup(int color) {
        View contentView = buildView();
        int width= ViewGroup.LayoutParams.FILL_PARENT;
        int height= ViewGroup.LayoutParams.WRAP_CONTENT;
        final PopupWindow pop = new PopupWindow(contentView,width,height);
        pop.setBackgroundDrawable(new ColorDrawable(color));
        pop.setOutsideTouchable(false);
        pop.setFocusable(true);

        // Measuring with 0 for both specs means UNSPECIFIED mode, which gives the content a
        // measured size before the popup is shown.
        contentView.measure(0,0);
        return pop;
    }

    private View buildView() {
        View view = View.inflate(context, R.layout.date_dialog_pop, null);
        yearPicker = (NumberPicker) view.findViewById(R.id.np1);
        monthPicker = (NumberPicker) view.findViewById(R.id.np2);
        dayPicker = (NumberPicker) view.findViewById(R.id.np3);
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.ly_id);
        DisplayMetrics dm = DvAppUtil.getDisplayMetrics(context);
        int width = dm.widthPixels; // 获取屏幕分辨率宽度
        // Sets the picker row to the full screen width in pixels.
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(width,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        // The year range is set before the value because NumberPicker keeps its value within the
        // current bounds.
        yearPicker.setMaxValue(2100);
        yearPicker.setMinValue(1970);
        yearPicker.setValue(Integer.valueOf(year));

        DvLog.d("DvDateDialog=",year+"-"+month+"-"+day);
        yearPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
                year = yearPicker.getValue()+"";
                // Leap-year test, where && binds tighter than ||, so it reads (y%4==0 && y%100!=0)
                // || y%400==0. For 2100, 2100%4 is 0, but 2100%100 is also 0 and 2100%400 is 100,
                // so February gets 28 days.
                if(Integer.parseInt(year) % 4 == 0&&Integer.parseInt(year)%100!=0||Integer.parseInt(year)%400==0){
                    if((month.equals("1"))||(month.equals("3"))||(month.equals("5"))||(month.equals("7"))||(month.equals("8"))||(month.equals("10"))||(month.equals("12"))){
                        dayPicker.setMaxValue(31);
                        dayPicker.setMinValue(1);
                    }else if((month.equals("4"))||(month.equals("6"))||(month.equals("9"))||(month.equals("11"))){
                        dayPicker.setMaxValue(30);
                        dayPicker.setMinValue(1);
                    }else{
                        dayPicker.setMaxValue(29);
                        dayPicker.setMinValue(1);
                    }
                }else{
                    if((month.equals("1"))||(month.equals("3"))||(month.equals("5"))||(month.equals("7"))||(month.equals("8"))||(month.equals("10"))||(month.equals("12"))){
                        dayPicker.setMaxValue(31);
                        dayPicker.setMinValue(1);
                    }else if((month.equals("4"))||(month.equals("6"))||(month.equals("9"))||(month.equals("11"))){
                        dayPicker.setMaxValue(30);
                        dayPicker.setMinValue(1);
                    }else{
                        dayPicker.setMaxValue(28);
                        dayPicker.setMinValue(1);
                    }
                }
                // 最大值变小时日期选择器会截断当前值，同步保存的日期
                day = dayPicker.getValue()+"";
            }
        });
        monthPicker.setMaxValue(12);
        monthPicker.setMinValue(1);
        monthPicker.setValue(Integer.valueOf(month));
        monthPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
                // The month is stored first so the day range below and getDate both see the new
                // value; only February depends on the year.
                month = monthPicker.getValue()+"";
                if((month.equals("1"))||(month.equals("3"))||(month.equals("5"))||(month.equals("7"))||(month.equals("8"))||(month.equals("10"))||(month.equals("12"))){
                    dayPicker.setMaxValue(31);
                    dayPicker.setMinValue(1);
                }else if((month.equals("4"))||(month.equals("6"))||(month.equals("9"))||(month.equals("11"))){
                    dayPicker.setMaxValue(30);
                    dayPicker.setMinValue(1);
                }else{
                    if(Integer.parseInt(year) % 4 == 0&&Integer.parseInt(year)%100!=0||Integer.parseInt(year)%400==0){
                        dayPicker.setMaxValue(29);
                        dayPicker.setMinValue(1);
                    }else{
                        dayPicker.setMaxValue(28);
                        dayPicker.setMinValue(1);
                    }
                }
                day = dayPicker.getValue()+"";
            }
        });

        // clear() drops the current time fields so that only the year, the month and day 1 are
        // set. month - 1 converts to Calendar's zero-based month, and getActualMaximum then gives
        // that month's length, such as 29 for February of a leap year.
        Calendar monthCal = Calendar.getInstance();
        monthCal.clear();
        monthCal.set(Integer.parseInt(year), Integer.parseInt(month) - 1, 1);
        dayPicker.setMaxValue(monthCal.getActualMaximum(Calendar.DAY_OF_MONTH));
        dayPicker.setMinValue(1);
        // The day is applied only after its range is known, since NumberPicker keeps values within
        // its current bounds.
        dayPicker.setValue(Integer.valueOf(day));
        dayPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
                day = dayPicker.getValue()+"";
            }
        });

        // A null title keeps the layout's own text, and a null button text hides that button. A
        // button with text but a null listener is shown but gets no click handler here.
        if (title != null) ((TextView) view.findViewById(R.id.dialog_title)).setText(title);
        if (backText != null) {
            Button btn = ((Button) view.findViewById(R.id.dialog_back));
            btn.setText(backText);
            if (backListener != null) btn.setOnClickListener(backListener);
        } else view.findViewById(R.id.dialog_back).setVisibility(View.GONE);

        if (confirmText != null) {
            Button btn = ((Button) view.findViewById(R.id.dialog_confirm));
            btn.setText(confirmText);
            if (confirmListener != null) btn.setOnClickListener(confirmListener);
        } else view.findViewById(R.id.dialog_confirm).setVisibility(View.GONE);

        return view;
    }

    public void setTitle(String text) {
        this.title = text;
    }

    public void setBackButton(String text, View.OnClickListener listener) {
        this.backText = text;
        this.backListener = listener;
    }

    public void setBackgroundColor(int color) {
        this.backgroundColor = color;
    }

    public void setConfirmButton(String text, View.OnClickListener listener) {
        this.confirmText = text;
        this.confirmListener = listener;
    }
    /**
     * Joins the shared fields as year-month-day without padding, so month 3 and day 5 end in
     * "-3-5"; this is also a form setDate accepts.
     */
    public static String getDate(){
        return year+"-"+month+"-"+day;
    }
}
