/*
 * Builds a calendar view entirely in code: a header with previous and next month buttons around a
 * title, a row of weekday names, and a column of week rows that refresh rebuilds from the
 * CalendarManager given to init. Tapping a day selects it in the manager, redraws, then notifies
 * the date listener. The arrow buttons move the shown month and either leave the redraw to the
 * month listener or redraw at once. Vertical drags switch the manager between MONTH and WEEK and
 * redraw, and WEEK hides all but one week row. init must come before anything that reads the
 * manager.
 */
package com.share.ibaby.view.calender.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.share.ibaby.common.client.PECountForMonth;

import org.joda.time.LocalDate;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A month calendar (weeks start on Sunday) with a header to change month. Dragging up collapses it
 * to the selected day's week, dragging down opens the month again. Days given to setDayOfMark
 * carry a dot.
 */
public class CollapseCalendarView extends LinearLayout {

    public interface OnDateSelect {
        void onDateSelected(LocalDate date);
    }

    public interface OnMonthSelect {
        void onMonthSelect(View view);
    }

    /**
     * Headers run Sunday to Saturday, matching the Sunday-first rows that refresh builds.
     */
    private static final String[] WEEK_DAYS = {"日", "一", "二", "三", "四", "五", "六"};
    private static final int SELECTED_COLOR = Color.rgb(255, 120, 150);

    private CalendarManager manager;
    private OnDateSelect onDateSelect;
    private OnMonthSelect onMonthSelect;
    /**
     * Day-of-month numbers that get a dot; they carry no month, so changeMonth clears them.
     */
    private final Set<Integer> markedDays = new HashSet<>();
    private final TextView titleView;
    private final LinearLayout weeksLayout;
    /**
     * Minimum vertical move in pixels before a drag counts: 24dp, e.g. 48 px at density 2.
     */
    private final int dragSlop;
    /**
     * Raw screen Y where the current drag was measured from; onTouchEvent resets it after each
     * state switch.
     */
    private float downY;

    public CollapseCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        dragSlop = (int) (24 * getResources().getDisplayMetrics().density);

        LinearLayout header = new LinearLayout(context);
        TextView prev = cell("<");
        TextView next = cell(">");
        titleView = cell("");
        header.addView(prev);
        // The title takes weight 5 of the header width, while the arrow cells keep their natural
        // size.
        header.addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 5));
        header.addView(next);
        addView(header);
        prev.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                changeMonth(v, -1);
            }
        });
        next.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                changeMonth(v, 1);
            }
        });

        LinearLayout weekDays = new LinearLayout(context);
        for (String day : WEEK_DAYS) {
            // Equal weights give each weekday a seventh of the width, lining up with the day cells
            // in refresh.
            weekDays.addView(cell(day), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        addView(weekDays);
        weeksLayout = new LinearLayout(context);
        weeksLayout.setOrientation(VERTICAL);
        addView(weeksLayout);
    }

    /**
     * Must be called before the view is used, since every getter and refresh reads the manager.
     */
    public void init(CalendarManager manager) {
        this.manager = manager;
        refresh();
    }

    public void setOnDateSelectListener(OnDateSelect listener) {
        onDateSelect = listener;
    }

    public void setOnMonthSelect(OnMonthSelect listener) {
        onMonthSelect = listener;
    }

    public int getHeaderYear() {
        return manager.getMonth().getYear();
    }

    public int getHeaderMonth() {
        return manager.getMonth().getMonthOfYear();
    }

    public LocalDate getSelectedDate() {
        return manager.getSelected();
    }

    public CalendarManager.State getState() {
        return manager.getState();
    }

    /**
     * Marks the days of the month shown that have a count above 0.
     */
    public void setDayOfMark(List<PECountForMonth> counts) {
        // New counts replace the old marks, and null clears them all; a day that appears twice is
        // stored once.
        markedDays.clear();
        if (counts != null) {
            for (PECountForMonth count : counts) {
                if (count.Count > 0) {
                    // Only the day of month is kept, so the counts are taken to belong to the
                    // month shown.
                    markedDays.add(count.Day);
                }
            }
        }
        refresh();
    }

    /**
     * Moving the month puts the view back in MONTH state and drops the old marks. With a month
     * listener set, the redraw is left to it, for instance through setDayOfMark, which calls
     * refresh; without one the view redraws here.
     */
    private void changeMonth(View view, int months) {
        manager.moveMonth(months);
        manager.setState(CalendarManager.State.MONTH);
        markedDays.clear();
        if (onMonthSelect != null) {
            onMonthSelect.onMonthSelect(view);
        } else {
            refresh();
        }
    }

    /**
     * Draws the header and the weeks of the month shown again.
     */
    public void refresh() {
        LocalDate month = manager.getMonth();
        titleView.setText(month.getYear() + "年" + month.getMonthOfYear() + "月");
        // Week rows are rebuilt from scratch on every refresh.
        weeksLayout.removeAllViews();
        LocalDate selected = manager.getSelected();
        // In WEEK state this decides which row stays visible: the selected day's week, or the
        // first week when the selection lies in another month.
        boolean inMonth = selected.getYear() == month.getYear() && selected.getMonthOfYear() == month.getMonthOfYear();
        // Sunday on or before the 1st (joda: Monday 1 .. Sunday 7)
        LocalDate day = month.minusDays(month.getDayOfWeek() % 7);
        // Adds whole weeks until the next month's 1st is reached; a 30-day month starting on
        // Saturday starts 6 days back and needs 36 cells, so 6 rows.
        while (day.isBefore(month.plusMonths(1))) {
            LinearLayout week = new LinearLayout(getContext());
            boolean hasSelected = false;
            for (int i = 0; i < 7; i++, day = day.plusDays(1)) {
                TextView cell = cell("");
                week.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
                // Days of the neighbouring months stay blank, with no click handler.
                if (day.getMonthOfYear() != month.getMonthOfYear()) {
                    continue;
                }
                bindDay(cell, day);
                hasSelected |= day.equals(selected);
            }
            // the week view shows the selected day's week, or the first week of another month
            boolean shown = manager.getState() == CalendarManager.State.MONTH || hasSelected
                    || (!inMonth && weeksLayout.getChildCount() == 0);
            week.setVisibility(shown ? VISIBLE : GONE);
            weeksLayout.addView(week);
        }
    }

    private void bindDay(TextView cell, final LocalDate day) {
        // The second line holds a dot or a space, so marked and unmarked cells have the same
        // number of lines.
        cell.setText(day.getDayOfMonth() + (markedDays.contains(day.getDayOfMonth()) ? "\n•" : "\n "));
        // Cells are created fresh on each refresh, so only the selected day needs colouring and
        // nothing has to be reset.
        if (day.equals(manager.getSelected())) {
            cell.setBackgroundColor(SELECTED_COLOR);
            cell.setTextColor(Color.WHITE);
        }
        cell.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // select also moves the shown month to the tapped day's month; the redraw happens
                // before the listener hears of the date.
                manager.select(day);
                refresh();
                if (onDateSelect != null) {
                    onDateSelect.onDateSelected(day);
                }
            }
        });
    }

    private TextView cell(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        view.setTextColor(Color.DKGRAY);
        // 8dp of side padding, and half that at top and bottom.
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding / 2, padding, padding / 2);
        return view;
    }

    /**
     * A vertical drag (on the calendar, or passed on by the list below it) collapses the month to
     * one week (up) or opens it again (down). Raw coordinates, since events come from both.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // The start of every gesture is recorded, even when it is not taken over, so later moves
        // can be measured from it.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getRawY();
        }
        // Takes over the gesture once the finger has moved more than dragSlop vertically in either
        // direction; horizontal movement plays no part.
        return event.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(event.getRawY() - downY) > dragSlop;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getRawY();
                // Claims the gesture so that the following moves are delivered here.
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getRawY() - downY;
                CalendarManager.State state = manager.getState();
                // Up past the slop collapses MONTH to WEEK, down past it opens WEEK to MONTH; any
                // other move is left unconsumed.
                if (dy < -dragSlop && state == CalendarManager.State.MONTH) {
                    manager.setState(CalendarManager.State.WEEK);
                } else if (dy > dragSlop && state == CalendarManager.State.WEEK) {
                    manager.setState(CalendarManager.State.MONTH);
                } else {
                    return false;
                }
                // Measuring again from the switch point means that a further drag the same way
                // does nothing, since the state already matches.
                downY = event.getRawY();
                refresh();
                return true;
            default:
                return false;
        }
    }
}
