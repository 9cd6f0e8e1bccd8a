/*
 * Wraps ViewPager's touch handling so that an IllegalArgumentException thrown inside it is caught
 * instead of crashing the app. When that happens, the event is reported as not handled or not
 * intercepted, so only that event is dropped and later events go through as usual.
 */
package com.share.MomLove.widets;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.dv.Utils.DvLog;

public class ViewPagerFixed extends ViewPager {
	    public ViewPagerFixed(Context context) {
	        super(context);
	    }

	    public ViewPagerFixed(Context context, AttributeSet attrs) {
	        super(context, attrs);
	    }
	 
	    @Override
	    public boolean onTouchEvent(MotionEvent e) {
            boolean touchEvent=false;
            try {
                touchEvent = super.onTouchEvent(e);
            }catch (IllegalArgumentException ex){
                DvLog.e(ViewPagerFixed.class,ex);
            }
            return touchEvent;
	    }
	 
	    @Override
	    public boolean onInterceptTouchEvent(MotionEvent e) {
            boolean intercepted=false;
		    try {
                intercepted = super.onInterceptTouchEvent(e);
            }catch (IllegalArgumentException ex){
                // Unlike onTouchEvent, which logs through DvLog, this path only prints the stack
                // trace.
                ex.printStackTrace();
            }
            return intercepted;
		}
	}
