/*
 * Blocks swipe paging until setPagingEnabled(true) is called. Until then it neither intercepts nor
 * consumes touches, so child views still receive them and pages change only through code such as
 * setCurrentItem.
 */
package com.share.MomLove.widets;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CustomViewPager extends ViewPager {
    private boolean pagingEnabled = false;
        
    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
        
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return this.pagingEnabled ? super.onTouchEvent(event) : false;       
    }
        
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return this.pagingEnabled ? super.onInterceptTouchEvent(event) : false;  
    }
   
    public void setPagingEnabled(boolean enabled) {
        this.pagingEnabled = enabled;      
    }
}
