/*
 * The clear icon lives in the right compound-drawable slot. onFocusChanged and onTextChanged put
 * it there or remove it. onTouchEvent treats a finger lifted over that slot as a tap on the icon
 * and empties the text. Because hiding the icon removes the drawable, the touch test checks for it
 * first, so a hidden icon cannot clear anything.
 */
package com.dv.Widgets;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/** An EditText with a clear button at its right end, shown while it has focus and text. */
public class DvClearEditText extends EditText {

    private Drawable clearDrawable;

    public DvClearEditText(Context context) {
        this(context, null);
    }

    public DvClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.editTextStyle);
        // An icon set as the right drawable in the layout is used; if there is none, the platform
        // clear icon is used instead.
        clearDrawable = getCompoundDrawables()[2];
        if (clearDrawable == null) {
            clearDrawable = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        }
        // The icon is a square 1.2 times the text size; for example, 40px text gives a 48px icon.
        int size = (int) (getTextSize() * 1.2f);
        clearDrawable.setBounds(0, 0, size, size);
        setClearIconVisible(false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The right drawable occupies the band between getWidth()-getTotalPaddingRight() and
        // getWidth()-getPaddingRight(). Lifting a finger inside that band clears the text, and the
        // resulting onTextChanged then removes the icon.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() > getWidth() - getTotalPaddingRight()
                && event.getX() < getWidth() - getPaddingRight()) {
            setText("");
        }
        // The event is still passed on to super, so normal cursor and focus handling happen as
        // usual.
        return super.onTouchEvent(event);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        setClearIconVisible(focused && length() > 0);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        setClearIconVisible(isFocused() && text.length() > 0);
    }

    private void setClearIconVisible(boolean visible) {
        if (clearDrawable == null) return; // still in the EditText constructor
        Drawable[] d = getCompoundDrawables();
        setCompoundDrawables(d[0], d[1], visible ? clearDrawable : null, d[3]);
    }
}
