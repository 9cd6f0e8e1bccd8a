/*
 * Lets a doctor view and change clinic and notification settings kept on the server. On create,
 * the screen shows progress and fetches the doctor's config with code 288. onSuccess2 turns the
 * reply into switch states through applyConfig, and only after that are the switch listeners
 * attached. Each save uses code 291 and posts all six flags at once, read straight from the
 * switches. The sound and vibration switches also write their states to AppConfig and show or hide
 * their rows, while the message switch follows whether either one is on.
 */
package com.share.MomLove.ui.clinic;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.dv.Http.RequestParams;
import com.dv.Utils.DvLog;
import com.dv.Utils.DvStrUtil;
import com.dv.Widgets.DvSlideSwitch;
import com.share.MomLove.R;
import com.share.MomLove.model.MyApplication;
import com.share.MomLove.model.http.HttpRequest;
import com.share.MomLove.tools.Utils;
import com.share.MomLove.ui.base.OpenBaeActivity;
import com.share.ibaby.common.config.AppConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 跟消息推送有关的所有操作可以到这里来修改
 *
 */
public class PushActivity extends OpenBaeActivity
{
    // 改变当前医生的是否开启免费诊断
    DvSlideSwitch orderSwitch;
    // 改变当前医生的是否开启图文咨询
    DvSlideSwitch askSwitch;
    // 改变当前医生的是否开启关注提示
    DvSlideSwitch remindSwitch;
    // 改变当前医生的是否开启二维码自动添加病人
    DvSlideSwitch qrcodeSwitch;
    // 改变当前是否开启消息推送
    DvSlideSwitch msgRemindSwitch;
    // 改变当前是否开启声音提示
    DvSlideSwitch soundSwitch;
    // 改变当前是否开启震动提示
    DvSlideSwitch vibrationSwitch;

    RelativeLayout voiceLayout;
    RelativeLayout vibrationLayout;
    LinearLayout remindLayout;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Binding must finish before initViews starts the request whose reply sets the switches.
        ButterKnife.inject(this);
        setBarTitle("诊所设置");
        initViews();
    }

    /**
     * 初始化相关数据
     */
    private void initViews()
    {
        showProgress();
        // Code 288 selects the config fetch in both onLoadStateChanged and onSuccess2. The
        // progress shown above is closed in onSuccess2 or onException.
        onLoadStateChanged(288);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
                this.onBackPressed();
                break;
            default:
                break;
        }
        // Home is handled here, and the item is still passed on to the base class.
        return super.onOptionsItemSelected(item);
    }

    private void attachSwitchListeners()
    {
        // Each of these four switches saves on both open and close. The saved values are read from
        // all switches when the request is built, not taken from this listener.
        orderSwitch.setSlideListener(new DvSlideSwitch.SlideListener()
        {
            @Override
            public void open()
            {
                onLoadStateChanged(291);
            }

            @Override
            public void close()
            {
                onLoadStateChanged(291);
            }
        });
        askSwitch.setSlideListener(new DvSlideSwitch.SlideListener()
        {
            @Override
            public void open()
            {
                onLoadStateChanged(291);
            }

            @Override
            public void close()
            {
                onLoadStateChanged(291);
            }
        });
        remindSwitch.setSlideListener(new DvSlideSwitch.SlideListener()
        {
            @Override
            public void open()
            {
                onLoadStateChanged(291);
            }

            @Override
            public void close()
            {
                onLoadStateChanged(291);
            }
        });
        qrcodeSwitch.setSlideListener(new DvSlideSwitch.SlideListener()
        {
            @Override
            public void open()
            {
                onLoadStateChanged(291);
            }

            @Override
            public void close()
            {
                onLoadStateChanged(291);
            }
        });
        // The message switch sends no request itself. It only sets sound and vibration to its own
        // state.
        msgRemindSwitch.setSlideListener(new DvSlideSwitch.SlideListener()
        {
            @Override
            public void open()
            {
                soundSwitch.setState(true);
                vibrationSwitch.setState(true);
            }

            @Override
            public void close()
            {
                soundSwitch.setState(false);
                vibrationSwitch.setState(false);
            }
        });
        soundSwitch.setSlideListener(new DvSlideSwitch.SlideListener()
        {
            @Override
            public void open()
            {
                // syncSoundAndVibration runs first so AppConfig and row visibility are updated before the
                // save request reads the switch states.
                syncSoundAndVibration();
                onLoadStateChanged(291);
            }

            @Override
            public void close()
            {
                syncSoundAndVibration();
                onLoadStateChanged(291);
            }
        });
        vibrationSwitch.setSlideListener(new DvSlideSwitch.SlideListener()
        {
            @Override
            public void open()
            {
                syncSoundAndVibration();
                onLoadStateChanged(291);
            }

            @Override
            public void close()
            {
                syncSoundAndVibration();
                onLoadStateChanged(291);
            }
        });
    }

    /**
     * Writes both switch states to AppConfig. When both are off, it hides the sound and vibration
     * rows and turns the message switch off; otherwise it shows both rows. For example, sound off
     * with vibration on keeps both rows visible.
     */
    private void syncSoundAndVibration()
    {
        AppConfig.setOpenSound(soundSwitch.getState());
        AppConfig.setOpenVibration(vibrationSwitch.getState());
        if (!soundSwitch.getState() && !vibrationSwitch.getState())
        {
            msgRemindSwitch.setState(false);
            voiceLayout.setVisibility(View.GONE);
            vibrationLayout.setVisibility(View.GONE);
        } else
        {
            voiceLayout.setVisibility(View.VISIBLE);
            vibrationLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A flag of 1 means on, and any other value, including 0, turns the switch off. The rows and
     * the message switch show on when either sound or vibration is 1. For example, sound 0 with
     * vibration 1 gives visible rows, message on, sound off and vibration on.
     */
    private void applyConfig(int freeDiagnosis, int attentionNotice, int imageTextConsult, int autoSetPatient, int isOpenSound, int IsOpenVibration)
    {
        orderSwitch.setState(freeDiagnosis == 1 ? true : false);
        askSwitch.setState(imageTextConsult == 1 ? true : false);
        remindSwitch.setState(attentionNotice == 1 ? true : false);
        qrcodeSwitch.setState(autoSetPatient == 1 ? true : false);
        if (isOpenSound == 1 || IsOpenVibration == 1)
        {
            voiceLayout.setVisibility(View.VISIBLE);
            vibrationLayout.setVisibility(View.VISIBLE);
            msgRemindSwitch.setState(true);
        } else
        {
            voiceLayout.setVisibility(View.GONE);
            vibrationLayout.setVisibility(View.GONE);
            msgRemindSwitch.setState(false);
        }
        soundSwitch.setState(isOpenSound == 1 ? true : false);
        vibrationSwitch.setState(IsOpenVibration == 1 ? true : false);
        // Listeners are attached only after every switch holds its loaded state. Until this runs,
        // sliding a switch saves nothing.
        attachSwitchListeners();//开启监听
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_push;
    }

    @Override
    protected void onLoadStateChanged(int stateCode)
    {
        RequestParams params = new RequestParams();
        params.put("doctorId", MyApplication.getInstance().getCurrentUser().getId());
        // Any code other than 288 or 291 builds the parameters but sends nothing.
        switch (stateCode)
        {
            case 288:
                HttpRequest.postJson("http://api.clinic.example//ApiDoctor/GetDoctorConfig", params, stateCode, this);
                break;
            case 291:
                // All six flags go out in every save, each as 1 or 0 from the switch's current
                // state.
                params.put("freeDiagnosis", orderSwitch.getState() ? 1 : 0);
                params.put("imageTextConsult", askSwitch.getState() ? 1 : 0);
                params.put("attentionNotice", remindSwitch.getState() ? 1 : 0);
                params.put("AutoSetPatient", qrcodeSwitch.getState() ? 1 : 0);
                params.put("IsOpenSound", soundSwitch.getState() ? 1 : 0);
                params.put("IsOpenVibration", vibrationSwitch.getState() ? 1 : 0);
                HttpRequest.postJson("http://api.clinic.example//ApiDoctor/UpdateDoctorConfig", params, stateCode, this);
                break;
        }
    }

    @Override
    public void onSuccess2(JSONObject jsonArray, int stateCode)
    {
        super.onSuccess2(jsonArray, stateCode);
        // Only the fetch reply is handled here, so a successful save reply changes nothing on
        // screen.
        switch (stateCode)
        {
            case 288:
                try
                {
                    // The progress is closed before parsing, so it closes even if the reply is
                    // malformed.
                    dismissProgress();
                    // If Data is missing or not an object, or any key below is missing, a
                    // JSONException is thrown and logged. applyConfig then does not run, so the
                    // switches keep their layout states and get no listeners.
                    JSONObject object = jsonArray.getJSONObject("Data");
                    if (!DvStrUtil.isEmpty(object.toString()))
                    {
                        int freeDiagnosis = object.getInt("FreeDiagnosis");//免费诊断
                        int attentionNotice = object.getInt("AttentionNotice");//关注提示
                        int imageTextConsult = object.getInt("ImageTextConsult");//图文咨询
                        int autoSetPatient = object.getInt("AutoSetPatient");//自动添加病人
                        int IsOpenSound = object.getInt("IsOpenSound");//声音开关
                        int IsOpenVibration = object.getInt("IsOpenVibration");//震动
                        applyConfig(freeDiagnosis, attentionNotice, imageTextConsult, autoSetPatient, IsOpenSound, IsOpenVibration);
                    }
                } catch (JSONException e)
                {
                    DvLog.e(PushActivity.class, e);
                }
                break;
        }
    }

    @Override
    public void onMessage(String message, JSONObject result, int stateCode)
    {
        super.onMessage(message, result, stateCode);
        // The server's message for either request is shown as a toast.
        Utils.showToast(message);
    }

    @Override
    public void onException(Exception e, JSONObject jsonArray, int stateCode)
    {
        super.onException(e, jsonArray, stateCode);
        // Closes the progress opened for the fetch when the request fails with an exception.
        dismissProgress();
    }
}
