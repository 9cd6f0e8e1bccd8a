/*
 * Plays a short vibration and then the default notification sound. Each getInstace call wraps the
 * application context in a new instance.
 */
package com.dv.Utils;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Vibrator;

public class DvVibrateUtil {
    private final Context context;

    private DvVibrateUtil(Context context) {
        this.context = context.getApplicationContext();
    }

    public static DvVibrateUtil getInstace(Context context) {
        return new DvVibrateUtil(context);
    }

    /**
     * Vibrates briefly and plays the default notification sound.
     */
    public void doVibrateARing() {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            // The pattern waits 0 ms, vibrates 200 ms, pauses 100 ms and vibrates 200 ms; repeat
            // index -1 plays it once.
            vibrator.vibrate(new long[]{0, 200, 100, 200}, -1);
        }
        Ringtone ringtone = RingtoneManager.getRingtone(context,
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        if (ringtone != null) {
            ringtone.play();
        }
    }
}
