/*
 * Shows whether the user's QQ, Sina Weibo and WeChat accounts are bound, and starts authorization
 * through MyApplication when a row is tapped. The bound state lives in shared preferences under
 * the keys "qq", "sine" and "wechat", and refreshBindingStatus reads it once in onCreate. Results
 * arrive as a broadcast with action "com.share.MomLove.ui.me.BindingActivity.binding" carrying an
 * integer "id". BindingSuccess passes that id to updateBinding, which stores the flag and relabels
 * the row. The receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.share.MomLove.ui.me;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dv.Utils.DvSharedPreferences;
import com.share.MomLove.R;
import com.share.MomLove.model.MyApplication;
import com.share.MomLove.ui.base.BaseActivity;

/***
 * 绑定账户
 */

public class BindingActivity extends BaseActivity implements View.OnClickListener{
    TextView            tvQq;
    RelativeLayout      ryQq;
    TextView            tvSine;
    RelativeLayout      rySine;
    TextView            tvWechat;
    RelativeLayout      ryWechat;
    BroadcastReceiver receiver;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.inject(this);
        setBarTitle("绑定账户");
        setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ryQq.setOnClickListener(this);
        rySine.setOnClickListener(this);
        ryWechat.setOnClickListener(this);
        // The instance is kept in a field so onDestroy can unregister this same receiver;
        // unregistering a receiver that was never registered throws IllegalArgumentException.
        receiver =new BindingSuccess();
             IntentFilter  mIntentFilter1=new IntentFilter( "com.share.MomLove.ui.me.BindingActivity.binding");
        registerReceiver(receiver,mIntentFilter1);
        refreshBindingStatus();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bindingt;
    }

    @Override
    public void onClick(View view) {
        // A tap only starts authorization; the label changes later, when the result broadcast
        // reaches BindingSuccess.
        switch (view.getId()) {
            // 新浪微博图标被点击
            case R.id.ry_sine:
                MyApplication.getInstance().authorizeSinaWeibo();
                break;
            // 微信图标被点击
            case R.id.ry_wechat:
                MyApplication.getInstance().authorizeWechat();
                break;
            // QQ图标被点击
            case R.id.ry_qq:
                MyApplication.getInstance().authorizeQQ();
                break;
        }
    }
    //更新绑定状态
    private void refreshBindingStatus() {
       // These keys must match the ones updateBinding writes, or a stored binding would never show
       // as bound.
       boolean bwx=isBound("wechat");
        boolean bqq=isBound("qq");
        boolean bsine=isBound("sine");
        if(bwx){
            tvWechat.setText("微信(已绑定)");
        }else
            tvWechat.setText("微信(未绑定)");
        if(bqq){
            tvQq.setText("QQ(已绑定)");
        }else
            tvQq.setText("QQ(未绑定)");
        if(bsine){
            tvSine.setText("微博(已绑定)");
        }else
            tvSine.setText("微博(未绑定)");
    }
    private boolean isBound(String key){
        // A key never written yields false, so an account shows as unbound until a success
        // broadcast has stored true for it.
        return (boolean)DvSharedPreferences.getParam(this,key,false);
    }
    /**
     * The id selects the account: 2 is QQ, 3 Sina Weibo, 4 WeChat. Any other id, including the
     * default 0 when the extra is missing, changes nothing. A false result only relabels the row
     * and leaves any stored flag in place.
     */
    private void updateBinding(int id, boolean result) {
        switch (id) {
            case 2: // qq
                if(result){
                    DvSharedPreferences.setParam(this,"qq",true);
                    tvQq.setText("QQ(已绑定)");
                }else
                    tvQq.setText("QQ(未绑定)");
                break;
            case 3: // sina
                if(result){
                    DvSharedPreferences.setParam(this,"sine",true);
                    tvSine.setText("微博(已绑定)");
                }else
                    tvSine.setText("微博(未绑定)");
                break;
            case 4: // wechat
                if(result){
                    DvSharedPreferences.setParam(this,"wechat",true);
                    tvWechat.setText("微信(已绑定)");
                }else
                    tvWechat.setText("微信(未绑定)");
                break;
            default:
                break;
        }
    }
    class BindingSuccess extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            // Every broadcast is treated as a success; for example, id 4 stores "wechat" = true
            // and relabels the WeChat row as bound.
            int id=intent.getIntExtra("id",0);
            updateBinding(id,true);
        }
    }
}
