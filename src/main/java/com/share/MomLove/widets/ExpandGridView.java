/*
 * Lets a grid sit inside another scrolling container by measuring it at an effectively unlimited
 * height, so it grows to show every row instead of scrolling itself.
 */
package com.share.MomLove.widets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class ExpandGridView extends GridView {
   /** 构造函数 */  
    public ExpandGridView(Context context, AttributeSet attrs)  { 
        super(context, attrs);  
    }  
  
    public ExpandGridView(Context context)  {  
        super(context);  
    }  
 @Override  
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)  {  
      
   //以最大的AT_MOST高度测量，使所有条目都显示出来
   heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);  
   super.onMeasure(widthMeasureSpec, heightMeasureSpec);  
  
  }  
}
