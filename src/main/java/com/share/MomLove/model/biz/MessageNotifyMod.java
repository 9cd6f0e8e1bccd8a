/*
 * Builds and posts a chat notification that opens the inquiry screen for the sender. The text
 * comes from getMessageDigest, and sound and vibration follow the app settings.
 */
package com.share.MomLove.model.biz;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.RingtoneManager;
import android.support.v4.app.NotificationCompat;

import com.dv.Utils.DvStrUtil;
import com.share.MomLove.R;
import com.share.MomLove.model.MyApplication;
import com.share.MomLove.ui.message.InquiryActivity;
import com.share.ibaby.common.config.AppConfig;

import java.util.Random;

public class MessageNotifyMod {
    /**
     * The caller supplies the builder and the NotificationManager, and the builder is changed in
     * place before nm.notify posts it.
     */
    public static void showNotification(final int chatType, final String send_id, String userName,
                                        String objectId, String userPic, String body, int contentType,
                                        NotificationCompat.Builder builder, NotificationManager nm) {
        Intent ii = InquiryActivity.createIntent(MyApplication.getInstance().getApplicationContext(), send_id, objectId, userName, userPic, chatType, null);
        // A random request code keeps this PendingIntent from matching an earlier one, so
        // FLAG_UPDATE_CURRENT does not overwrite the extras of a notification that is already
        // shown.
        PendingIntent pi = PendingIntent.getActivity(MyApplication.getInstance().getApplicationContext(), Math.abs(new Random().nextInt()), ii, PendingIntent.FLAG_UPDATE_CURRENT);
        // The notification id is derived from the sender id; a new notification with the same id
        // replaces the one already shown.
        int mId = Integer.parseInt(MD5.hash(send_id));
        // An empty userName gives the title "好友" (friend) alone; otherwise the title is the name
        // followed by "发来条消息" (sent a message).
        builder.setContentTitle(DvStrUtil.isEmpty(userName) ? "好友" : userName + "发来条消息");
        builder.setContentText(MessageNotifyMod.getMessageDigest(contentType, body));
        builder.setTicker(DvStrUtil.isEmpty(userName) ? "好友" : userName + "发来条消息");
        builder.setAutoCancel(true);
        builder.setWhen(System.currentTimeMillis());
        builder.setSmallIcon(R.drawable.ibaby).setContentIntent(pi);
        if (AppConfig.isOpenSound()) builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        // As an Android vibrate pattern this means wait 0 ms, vibrate 300 ms, pause 300 ms, then
        // vibrate 700 ms.
        if (AppConfig.isOpenVibration()) builder.setVibrate(new long[]{0, 300, 300, 700});//定制震动
        nm.notify(mId, builder.build());
    }

    /**
     * Type 10 returns the text itself, and 11, 12, 13 and 15 return fixed bracketed labels. Any
     * other type, including 14, returns null.
     */
    public static String getMessageDigest(int contentType, String content) {
        String str = null;
        switch (contentType) {
            case 10:
                // Concatenating with "" turns a null content into the string "null".
                str = "" + content;
                break;
            case 11:
                str = "[图片]";
                break;
            case 12:
                str = "[位置]";
                break;
            case 13:
                str = "[语音]";
                break;
            case 15:
                str = "[连接]";
                break;
        }
        return str;
    }
}
