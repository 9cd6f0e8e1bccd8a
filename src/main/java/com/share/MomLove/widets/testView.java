/*
 * Draws a filled circle with a filled sector on top of it, taking colors and angles from XML
 * attributes or setters. The constructors read the styled attributes, onMeasure sets measuredSize
 * to the smaller side, and onDraw paints both shapes in a square of that size from the top-left
 * corner. The setters only store values, so a change appears only after the view is redrawn.
 */
package com.share.MomLove.widets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.dv.Utils.DvViewUtil;
import com.share.MomLove.R;

/**
* 圆形扇形view
*/
public class testView extends View {
    int circleColor = Color.WHITE;
    int arcColor;
    float arcStart;
    float arcEnd;
    int measuredSize;
    public testView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The indices 0 to 3 below are positions in the testView_circle_res attribute array, so
        // reordering that declaration changes which value lands in which field.
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.testView_circle_res,/*declare-styleable*/
                defStyleAttr, 0);
        try {
            circleColor = typedArray.getColor(0,
                    circleColor/*default value*/);
            arcColor = typedArray.getColor(1,
                    Color.WHITE);
            arcStart = typedArray.getFloat(2,0f);
            arcEnd = typedArray.getFloat(3,0f);
        } finally {
            // Calling recycle in finally releases the TypedArray even if a read throws; it must
            // not be used after this.
            typedArray.recycle();
        }
    }

    public testView(Context context) {
        // Passes circle_color as the default style attribute, so a theme value for it can supply
        // defaults when no XML attributes exist.
        this(context, null, R.attr.circle_color);/*default theme attr-item*/
    }

    public testView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int width = getWidth() ;
        int height = getHeight();
        // The width mode is checked first, but the height-mode block below also assigns both
        // sides, so a height mode of EXACTLY or AT_MOST overrides this result.
        if (View.MeasureSpec.getMode(widthMeasureSpec) == View.MeasureSpec.EXACTLY) {
            width = widthSize;
            height = heightSize;

        }else if (View.MeasureSpec.getMode(widthMeasureSpec) == View.MeasureSpec.AT_MOST) {
            // AT_MOST takes the padding plus 150dp converted to pixels, capped by the offered
            // size. For example, 300 px of content with no padding against 500 offered gives 300.
            width = (int) Math.min(paddingLeft + paddingRight + DvViewUtil.dip2px(getContext(), 150), widthSize);
            height = (int) Math.min(paddingTop + paddingBottom + DvViewUtil.dip2px(getContext(), 150), heightSize);


        }
        if (View.MeasureSpec.getMode(heightMeasureSpec) == View.MeasureSpec.EXACTLY) {
            width = widthSize;
            height = heightSize;

        } else if (View.MeasureSpec.getMode(heightMeasureSpec) == View.MeasureSpec.AT_MOST) {
            width = (int) Math.min(paddingLeft + paddingRight + DvViewUtil.dip2px(getContext(), 150), widthSize);
            height = (int) Math.min(paddingTop + paddingBottom + DvViewUtil.dip2px(getContext(), 150), heightSize);
        }
        // 取宽高中较小的一边作为圆的直径
        if(height>width){
            measuredSize = width;
        }else {
            measuredSize = height;
        }

    }
    public void setCirclecolor(int circleColor){
        this.circleColor = circleColor;
    }
    public void  setArccolor(int arcColor){
        this.arcColor = arcColor;
    }
    public void setArcstart(float arcStart){
        this.arcStart = arcStart;
    }
    public void setArcend(float arcEnd){
        this.arcEnd = arcEnd;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint paint = new Paint();
        // The circle and the sector share the square from (0,0) to measuredSize, so padding is not
        // applied when drawing.
        RectF rectf = new RectF(0,0,measuredSize,measuredSize);
        paint.setAntiAlias(true);
        paint.setColor(circleColor);
        canvas.drawCircle(measuredSize/2, measuredSize/2,measuredSize/2,paint);
        paint.setColor(arcColor);
        // Canvas.drawArc takes a start angle and a sweep in degrees, measured clockwise from the 3
        // o'clock position, so arcEnd acts as the sweep. A start of -90 with 90 fills the quarter
        // from 12 to 3 o'clock, and useCenter true closes it into a pie slice.
        canvas.drawArc(rectf,arcStart,arcEnd,true,paint);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

    }
}
