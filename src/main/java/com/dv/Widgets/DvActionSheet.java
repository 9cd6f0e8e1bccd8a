/*
 * Builds a dialog anchored to the bottom of the screen, entirely in code. builder() must run
 * first, because it creates the dialog and the items column that every other method uses.
 * addSheetItem appends items to that column in call order; a click on an item dismisses the dialog
 * and then calls its listener with a number fixed when the item was added. show() stretches the
 * window to the full screen width once the dialog is showing.
 */
package com.dv.Widgets;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A sheet of items at the bottom of the screen with a cancel item below them. */
public class DvActionSheet {

    /**
     * Each constant carries an ARGB colour, which addSheetItem uses as the item's text colour.
     */
    public enum SheetItemColor {
        Blue(0xFF037BFF), Red(0xFFFD4A2E), Black(Color.BLACK);

        private final int color;

        SheetItemColor(int color) {
            this.color = color;
        }
    }

    public interface OnSheetItemClickListener {
        /** which counts the items from 1. */
        void onClick(int which);
    }

    private final Context context;
    private Dialog dialog;
    private LinearLayout items;

    public DvActionSheet(Context context) {
        this.context = context;
    }

    /**
     * Calling this again makes a new dialog and a new column, so items added before that call are
     * not in the new dialog.
     */
    public DvActionSheet builder() {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFEEEEEE);
        items = new LinearLayout(context);
        items.setOrientation(LinearLayout.VERTICAL);
        root.addView(items);
        // The cancel item goes into root after the items column, so items added later still appear
        // above it; its 8dp top margin sets it apart from them.
        TextView cancel = item("取消", Color.BLACK);
        ((LinearLayout.LayoutParams) cancel.getLayoutParams()).topMargin = dp(8);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        root.addView(cancel);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        // The transparent window background removes the default dialog frame, so only the grey
        // root and its white items show.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        return this;
    }

    private int dp(int value) {
        // Converts dp to pixels by the display density and truncates the result; for example, 48
        // at density 2.75 gives 132.
        return (int) (value * context.getResources().getDisplayMetrics().density);
    }

    private TextView item(String text, int color) {
        TextView t = new TextView(context);
        t.setText(text);
        t.setTextSize(18);
        t.setTextColor(color);
        t.setGravity(Gravity.CENTER);
        t.setBackgroundColor(Color.WHITE);
        t.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));
        return t;
    }

    public DvActionSheet setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public DvActionSheet setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public DvActionSheet addSheetItem(String text, SheetItemColor color, final OnSheetItemClickListener listener) {
        TextView t = item(text, color.color);
        ((LinearLayout.LayoutParams) t.getLayoutParams()).topMargin = items.getChildCount() > 0 ? 1 : 0;
        // Items are numbered from 1 in the order they are added: the third item gets which = 3.
        // The number is captured here, so it never changes.
        final int which = items.getChildCount() + 1;
        t.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener runs.
                dialog.dismiss();
                listener.onClick(which);
            }
        });
        items.addView(t);
        return this;
    }

    public void show() {
        dialog.show();
        // The layout is set after show(): the width is the full display width in pixels and the
        // height wraps the content.
        dialog.getWindow().setLayout(context.getResources().getDisplayMetrics().widthPixels,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
