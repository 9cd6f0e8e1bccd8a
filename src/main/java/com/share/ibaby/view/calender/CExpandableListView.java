/*
 * Expandable list that works with a CollapseCalendarView set through setCalendarView. A group
 * click toggles that group, and each expansion collapses every other group, so at most one group
 * stays open. Touches are shared with the calendar: a press is forwarded to it, and the first move
 * after the press is swallowed. Later moves go to the list's own scrolling, except upward drags
 * while the calendar shows a month and downward drags while scrollOffset is 0, which the list does
 * not handle. setCalendarView must be called before the first touch, because press and move events
 * use calendarView.
 */
package com.share.ibaby.view.calender;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.share.ibaby.view.calender.widget.CalendarManager;
import com.share.ibaby.view.calender.widget.CollapseCalendarView;

public class CExpandableListView extends ExpandableListView implements ExpandableListView.OnGroupClickListener, ExpandableListView.OnGroupExpandListener
{

    private CollapseCalendarView calendarView;
    /**
     * True after a click expanded a group, false after a click collapsed one.
     */
    private boolean expandByClick = false;
    /**
     * Set on a press and cleared by any move after the first one. ACTION_UP runs the list's own
     * handling only while it is still true.
     */
    private boolean calendarTouched = false;
    float lastTouchY = 0;
    /**
     * Updated both from the drag distance since the press and from overScrollBy. It is compared
     * with 0 to decide whether a downward drag reaches the list.
     */
    int scrollOffset;//向上或向下滚动的距离
    /**
     * Bit 0x01 marks a press that has not yet been followed by a move.
     */
    int touchState = 0;
    int downY = 0;

    public CExpandableListView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initListeners(context);
    }

    public CExpandableListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initListeners(context);
    }

    public CExpandableListView(Context context)
    {
        super(context);
        initListeners(context);
    }

    private void initListeners(Context context)
    {
        setOnGroupClickListener(this);
        setOnGroupExpandListener(this);
    }

    public void setCalendarView(CollapseCalendarView v)
    {
        this.calendarView = v;
    }

    @Override
    public boolean onGroupClick(ExpandableListView elv, View v, int groupPosition, long id)
    {
        if (elv.isGroupExpanded(groupPosition))
        {
            expandByClick = false;
            elv.collapseGroup(groupPosition);
        }
        else
        {
            expandByClick = true;
            // Passing false expands the group without animation.
            elv.expandGroup(groupPosition, false);
        }
        // Returning true marks the click as handled, so the base class does not toggle the group a
        // second time.
        return true;

    }

    @Override
    public void onGroupExpand(int groupPosition)
    {

        ExpandableListAdapter adapter = this.getExpandableListAdapter();
        //关闭其他组
        for (int i = 0; i < adapter.getGroupCount(); i++)
        {
            if (groupPosition != i)
            {
                // Example: expanding group 2 of 4 collapses groups 0, 1 and 3.
                this.collapseGroup(i);
            }

        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        switch (MotionEventCompat.getActionMasked(event))
        {
            case MotionEvent.ACTION_DOWN:
                calendarTouched = true;
                calendarView.onTouchEvent(event);
                lastTouchY = event.getY();
                downY = (int) event.getY();
                touchState = 0x01;
                // Returning true on the press keeps the rest of the gesture coming to this view.
                return true;
            case MotionEvent.ACTION_UP:

                if (calendarTouched)
                    super.onTouchEvent(event);
                // Returns false whether or not the base handling ran.
                return false;
            case MotionEvent.ACTION_MOVE:
                //屏蔽CLICK事件
                if ((touchState & 0x01) == 0x01)
                {
                    touchState = 0;//重置状态
                    return true;
                }
                calendarTouched = false;
                // A positive value means the finger moved up: lastTouchY 300 and a new y of 280
                // give 20.
                float y = lastTouchY - event.getY();
                lastTouchY = event.getY();
                //上滑且日历为月视图时，屏蔽滚动不往下传
                if (y > 0 && calendarView.getState() == CalendarManager.State.MONTH)
                {
                    calendarTouched = false;
                    return false;
                }
                //下滑且未滚动时，屏蔽滚动不往下传
                if (y < 0 && this.scrollOffset == 0)
                {
                    calendarTouched = false;
                    return false;
                }
            // A move that passes both checks above falls through to here, since there is no break,
            // so it also updates the offset and scrolls the list.
            default:
                //更新滚动的位置
                scrollOffset = (int) event.getY() - downY;
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent)
    {
        //记录滚动偏移，不小于0
        this.scrollOffset = deltaY >= 0 ? deltaY : 0;
        // A deltaY of -5 stores 0 and a deltaY of 12 stores 12. The base class still receives the
        // original delta.
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
    }
}
