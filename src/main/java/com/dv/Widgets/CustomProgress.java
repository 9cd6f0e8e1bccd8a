/*
 * Builds a dialog with no title whose content is a rounded, dark, see-through panel with a spinner
 * above a white message, on a transparent window with light dimming. Callers use
 * getCustomLoadingProgressDialog, which creates the dialog and sets the message, cancelability and
 * cancel listener, or show, which does the same and then displays the dialog.
 */
package com.dv.Widgets;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** A loading dialog: a spinner over a message. */
public class CustomProgress extends Dialog {

    private final TextView message;

    protected CustomProgress(Context context) {
        super(context);
        // Must come before setContentView, since window features cannot be requested once the
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float dp = context.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        int pad = (int) (20 * dp);
        root.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        // Black at alpha 0xCC, about 80% opaque.
        bg.setColor(0xCC000000);
        bg.setCornerRadius(8 * dp);
        root.setBackground(bg);
        root.addView(new ProgressBar(context));
        message = new TextView(context);
        message.setTextColor(Color.WHITE);
        // Half the panel padding separates the text from the spinner.
        message.setPadding(0, pad / 2, 0, 0);
        root.addView(message);
        setContentView(root);
        // A transparent window background lets only the rounded panel show.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setDimAmount(0.2f);
    }

    protected void setText(CharSequence text) {
        message.setText(text);
        // An empty or null message hides the text view, leaving just the spinner.
        message.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    public static CustomProgress getCustomLoadingProgressDialog(Context context, CharSequence text, boolean cancelable,
                                                                DialogInterface.OnCancelListener cancelListener) {
        CustomProgress dialog = new CustomProgress(context);
        dialog.setText(text);
        // With cancelable false, the back key does not dismiss the dialog, so the cancel listener
        // is not called that way.
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(cancelListener);
        return dialog;
    }

    public static CustomProgress show(Context context, CharSequence text, boolean cancelable,
                                      DialogInterface.OnCancelListener cancelListener) {
        CustomProgress dialog = getCustomLoadingProgressDialog(context, text, cancelable, cancelListener);
        dialog.show();
        return dialog;
    }
}
