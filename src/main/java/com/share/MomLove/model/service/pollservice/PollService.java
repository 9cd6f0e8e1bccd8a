package com.share.MomLove.model.service.pollservice;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import com.dv.Utils.DvLog;
import com.share.MomLove.Entity.IM.Message;
import com.share.MomLove.model.GlobalContext;
import com.share.MomLove.model.MyApplication;
import com.share.MomLove.model.db.MyDB;
import com.share.MomLove.model.http.HttpRequest;
import com.share.MomLove.model.http.SimpRequestListener;
import com.share.MomLove.tools.Utils;

import org.json.JSONObject;

import java.util.List;

/**
 * Polls the doctor's chat lists while a user is logged in: every IntervalForDoctor seconds, or
 * every ChatInterval seconds while a chat screen is bound (restartPolling). A chat whose latest
 * message is unread and not yet stored locally yields a new message: it is stored and handed on
 * as the ordered broadcast ACTION (extra "message"), which the open chat, then the main page,
 * receive.
 */
public class PollService extends Service {

    private static final String ACTION = "com.share.MomLove.ui.message.ChatActivity";

    private static final int TAG_ONE_TO_ONE = 0x2001, TAG_DIAGNOSIS = 0x2002;

    private final Handler handler = new Handler();
    private int intervalMs;

    private final Runnable poll = new Runnable() {
        @Override
        public void run() {
            pollMessages();
            handler.postDelayed(this, intervalMs);
        }
    };

    /**
     * 1:1 chats (types 2-4) come as a list in Data, free consultations (type 1) in
     * Data.LatestChatList.
     */
    private final SimpRequestListener<JSONObject> listener = new SimpRequestListener<JSONObject>() {
        @Override
        public void onSuccess2(JSONObject response, int tag) {
            try {
                String list = tag == TAG_ONE_TO_ONE ? response.getString("Data")
                        : response.getJSONObject("Data").getString("LatestChatList");
                handOnNewMessages(Message.getMessages(list));
            } catch (Exception e) {
                DvLog.e(PollService.class, e);
            }
        }
    };

    public class MsgBinder extends Binder {
        public PollService getService() {
            return PollService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        restartPolling(GlobalContext.doctorIntervalMs);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new MsgBinder();
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(poll);
        super.onDestroy();
    }

    /**
     * Polls now, then every intervalMs.
     */
    public void restartPolling(int intervalMs) {
        this.intervalMs = intervalMs;
        handler.removeCallbacks(poll);
        handler.post(poll);
    }

    private void pollMessages() {
        if (Utils.isUserInfoIncomplete(MyApplication.getInstance().getCurrentUser())) {
            return;
        }
        HttpRequest.postJson("http://api.service.example//ApiDoctor/GetMyOneToOneMessage", null, TAG_ONE_TO_ONE, listener);
        HttpRequest.postJson("http://api.service.example//ApiDoctor/GetMyDiagnosisMessage", null, TAG_DIAGNOSIS, listener);
    }

    private void handOnNewMessages(List<Message> latest) {
        if (latest == null) {
            return;
        }
        for (Message message : latest) {
            if (message.getNotReadCount() <= 0 || TextUtils.isEmpty(message.getClientMsgId())
                    || MyDB.getUserDb(this).queryById(message.getClientMsgId(), Message.class) != null) {
                continue;
            }
            message.setRead(Message.Read.UnRead);
            MyDB.getUserDb(this).save(message);
            Intent intent = new Intent(ACTION);
            // the patients' messages stay inside the app
            intent.setPackage(getPackageName());
            intent.putExtra("message", message);
            sendOrderedBroadcast(intent, null);
        }
    }
}
