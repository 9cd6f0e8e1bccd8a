package com.dv.Widgets;

import android.content.Context;

/** The loading dialog whose message is set after it is made. */
public class MyProgressDialog extends CustomProgress {

    private MyProgressDialog(Context context) {
        super(context);
        setText(null);
    }

    public static MyProgressDialog createDialog(Context context) {
        return new MyProgressDialog(context);
    }

    public MyProgressDialog setMessage(String text) {
        setText(text);
        return this;
    }
}
