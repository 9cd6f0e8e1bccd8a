package com.dv.Utils;

import android.content.Context;
import android.view.View;

import com.dv.Widgets.DvAlterDialog;

/**
 * Builds alert dialogs; the caller shows them.
 */
public class DvDialog {

    /**
     * One "确定" button.
     */
    public static DvAlterDialog UIAlter(Context context, String title, String message, View.OnClickListener ok) {
        return UIAlter(context, title, message, "确定", ok);
    }

    public static DvAlterDialog UIAlter(Context context, String title, String message, String okText, View.OnClickListener ok) {
        return new DvAlterDialog(context, title, message, okText, ok, null, null);
    }

    /**
     * titleOrView is the title with text as the message, or a View shown as the body with text
     * as the title.
     */
    public static DvAlterDialog UIAlter(Context context, Object titleOrView, String text, String okText,
                                        View.OnClickListener ok, String cancelText, View.OnClickListener cancel) {
        return new DvAlterDialog(context, titleOrView, text, okText, ok, cancelText, cancel);
    }
}
