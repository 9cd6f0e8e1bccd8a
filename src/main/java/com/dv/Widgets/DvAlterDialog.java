package com.dv.Widgets;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * An alert dialog with a title, a body and one or two buttons, as DvDialog.UIAlter builds it.
 * The body is a message, or a View (then text is the title). The cancel button always closes the
 * dialog; the ok button closes it too, unless the body is a View whose input the caller checks
 * and then dismisses the dialog itself.
 */
public class DvAlterDialog {

    private final Dialog dialog;
    private final LinearLayout body;
    private final View view;

    public DvAlterDialog(Context context, Object titleOrView, String text, String okText,
                         View.OnClickListener ok, String cancelText, View.OnClickListener cancel) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        float dp = context.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * dp);
        root.setPadding(pad, pad, pad, pad / 2);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(8 * dp);
        root.setBackground(bg);
        view = titleOrView instanceof View ? (View) titleOrView : null;
        String title = view != null ? text : (String) titleOrView;
        root.addView(text(context, title, 18, Color.BLACK));
        body = new LinearLayout(context);
        body.setOrientation(LinearLayout.VERTICAL);
        body.setPadding(0, pad / 2, 0, pad / 2);
        if (view == null) body.addView(text(context, text, 15, Color.DKGRAY));
        root.addView(body);
        LinearLayout buttons = new LinearLayout(context);
        if (cancelText != null) buttons.addView(button(context, cancelText, cancel, true));
        buttons.addView(button(context, okText, ok, view == null));
        root.addView(buttons);
        dialog.setContentView(root);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private static TextView text(Context context, String s, int sp, int color) {
        TextView t = new TextView(context);
        t.setText(s);
        t.setTextSize(sp);
        t.setTextColor(color);
        t.setGravity(Gravity.CENTER);
        t.setVisibility(s == null || s.trim().length() == 0 ? View.GONE : View.VISIBLE);
        return t;
    }

    private Button button(Context context, String s, final View.OnClickListener listener, final boolean close) {
        Button b = new Button(context);
        b.setText(s);
        b.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (close) dialog.dismiss();
                if (listener != null) listener.onClick(v);
            }
        });
        return b;
    }

    public DvAlterDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public void show() {
        // The same view may serve several dialogs (LabelManagerActivity): take it over on show.
        if (view != null && view.getParent() != body) {
            if (view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
            body.addView(view);
        }
        dialog.show();
        dialog.getWindow().setLayout((int) (dialog.getContext().getResources().getDisplayMetrics().widthPixels * 0.8),
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
