package android.studio.app.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.Toast;

public class DialogUtils {

    /**
     * A dialog with the message and an OK button.
     */
    public static void showAlert(Context context, String message) {
        new AlertDialog.Builder(context).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
    }

    /**
     * A short toast with the message.
     */
    public static void showMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
