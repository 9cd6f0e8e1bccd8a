/*
 * setTintColor restyles only the RadioButton children that exist at the moment it is called;
 * buttons added later keep their default look, so call it after the children are in place. Each
 * button gets its own state drawables: filled with the tint and with white text when checked,
 * outlined in the tint and with tint-coloured text otherwise. The radio circle is removed.
 */
package com.dv.Widgets;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/** A RadioGroup drawn as a row of segments: the checked one filled with the tint colour. */
public class DvSegmentedGroup extends RadioGroup {

    public DvSegmentedGroup(Context context) {
        super(context);
    }

    public DvSegmentedGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTintColor(int color) {
        // The stroke is one dp truncated to whole pixels; density 2.75 gives a 2px stroke.
        int stroke = (int) getResources().getDisplayMetrics().density;
        for (int i = 0; i < getChildCount(); i++) {
            if (!(getChildAt(i) instanceof RadioButton)) continue;
            RadioButton button = (RadioButton) getChildAt(i);
            GradientDrawable checked = new GradientDrawable();
            checked.setColor(color);
            checked.setStroke(stroke, color);
            GradientDrawable unchecked = new GradientDrawable();
            unchecked.setColor(Color.TRANSPARENT);
            unchecked.setStroke(stroke, color);
            StateListDrawable background = new StateListDrawable();
            background.addState(new int[]{android.R.attr.state_checked}, checked);
            // StateListDrawable uses the first state set that matches, so the empty set must come
            // last as the fallback; placed first, it would always match and hide the checked look.
            background.addState(new int[]{}, unchecked);
            button.setBackground(background);
            button.setButtonDrawable(null);
            // ColorStateList applies the same first-match rule, so the checked colour is listed
            // before the empty fallback.
            button.setTextColor(new ColorStateList(new int[][]{{android.R.attr.state_checked}, {}},
                    new int[]{Color.WHITE, color}));
        }
    }
}
