/*
 * Keeps a polling service running for a chat screen, or sends users whose account info is
 * incomplete to the login screen instead. When info is complete, onCreate starts and binds
 * PollService, and the connection callback stores the service and sets the chat polling interval.
 * While the service is running, onResume switches polling to the chat interval and onPause
 * switches it to the doctor interval. chatEnabled gates both hooks and the unbind in onDestroy, so
 * nothing touches a service that was never bound.
 */
package com.share.MomLove.ui.message;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import com.dv.Utils.DvAppUtil;
import com.dv.Utils.DvLog;
import com.share.MomLove.model.GlobalContext;
import com.share.MomLove.model.MyApplication;
import com.share.MomLove.model.service.pollservice.PollService;
import com.share.MomLove.tools.Utils;
import com.share.MomLove.ui.base.OpenBaeActivity;
import com.share.MomLove.ui.login.LoginActivity;

public abstract class ChatServiceActivity extends OpenBaeActivity {


    protected PollService pollService;
    /**
     * True only after onCreate binds the service. It is false after the login redirect and after
     * onDestroy unbinds, which stops the later hooks from using or unbinding an unbound service.
     */
    protected boolean chatEnabled;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Utils.isUserInfoIncomplete(MyApplication.getInstance().getCurrentUser())) {
            chatEnabled = false;
            Utils.showToast("请先登录");
            startActivity(new Intent(this, LoginActivity.class));
            finish();

        } else {

            Intent intent = new Intent(this, PollService.class);
            chatEnabled = true;
            if (pollService == null || !DvAppUtil.isServiceRunning(this, PollService.class.getName())) {
                startService(intent);
            }
            startService(intent);
            // Binding is asynchronous, so pollService stays null until onServiceConnected runs;
            // the lifecycle hooks therefore check it for null.
            bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On the first resume pollService may still be null, and onServiceConnected then applies
        // this same chat interval.
        if (chatEnabled && pollService != null && DvAppUtil.isServiceRunning(this, PollService.class.getName())) {
            pollService.restartPolling(GlobalContext.chatIntervalMs);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (chatEnabled && serviceConnection != null && pollService != null && DvAppUtil.isServiceRunning(this, PollService.class.getName())) {
            pollService.restartPolling(GlobalContext.doctorIntervalMs);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(chatEnabled&&serviceConnection != null) {
            unbindService(serviceConnection);
            chatEnabled = false;
        }
    }

    private ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {}

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder is cast to PollService.MsgBinder to reach the service, and its first rate
            // matches the one onResume sets.
            pollService = ((PollService.MsgBinder) service).getService();
            pollService.restartPolling(GlobalContext.chatIntervalMs);
            DvLog.i("onServiceConnected");
        }
    };


}
