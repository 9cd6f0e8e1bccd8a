package com.share.ibaby.view.calender.widget;

import org.joda.time.LocalDate;

/**
 * State of a CollapseCalendarView: month or single-week view, the selected day and the month
 * shown.
 */
public class CalendarManager {

    public enum State {MONTH, WEEK}

    private State state;
    private LocalDate selected = LocalDate.now();
    private LocalDate month = selected.withDayOfMonth(1);

    public CalendarManager(State state) {
        this.state = state;
    }

    public State getState() {
        return state;
    }

    void setState(State state) {
        this.state = state;
    }

    LocalDate getSelected() {
        return selected;
    }

    void select(LocalDate date) {
        selected = date;
        month = date.withDayOfMonth(1);
    }

    /**
     * First day of the month shown.
     */
    LocalDate getMonth() {
        return month;
    }

    void moveMonth(int months) {
        month = month.plusMonths(months);
    }
}
