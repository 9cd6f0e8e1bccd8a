/*
 * Shows up to five common search terms passed in by the caller, plus a button that opens a
 * speech-recognition dialog, and turns a tapped term or the first recognised item into a search.
 * onCreate binds the views, fills the term list and builds the dialog, and only then attaches
 * listeners, because bindListeners needs the dialog. Both paths read the shared jumpType: 1 hands
 * the term back to the caller as the result, and 2 starts ObstetricsSearchActivity with the term
 * and the full term list. The button label follows the dialog: it changes on open, resets on
 * dismiss and changes again on an empty result.
 */
package com.share.MomLove.ui.tool.quicksearch;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.baidu.voicerecognition.android.ui.BaiduASRDigitalDialog;
import com.baidu.voicerecognition.android.ui.DialogRecognitionListener;
import com.dv.Utils.DvLog;
import com.share.MomLove.Entity.CommonUseInfoList;
import com.share.MomLove.R;
import com.share.MomLove.tools.Utils;
import com.share.MomLove.ui.base.BaseActivity;

import java.util.ArrayList;

import org.json.JSONObject;

public class VoiceSearchActivity extends BaseActivity implements DialogInterface.OnDismissListener, View.OnClickListener {
    ImageView imBack;
    TextView tvHot1;
    TextView tvHot2;
    TextView tvHot3;
    TextView tvHot4;
    TextView tvHot5;
    LinearLayout linearLayout;
    Button btnIsOK;

    BaiduASRDigitalDialog voiceDialog;
    DialogRecognitionListener recognitionListener;
    private ArrayList<CommonUseInfoList> commonUseList;
    /**
     * Filled only when the intent carries a non-empty list; otherwise it stays null and no term
     * view is made visible.
     */
    TextView[] hotViews = null;
    /**
     * Read from the intent extra "jump_type" and defaults to 2; with any value other than 1 or 2,
     * a tap or a recognised item does nothing.
     */
    private int jumpType;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_voice_search;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to run before initHotList, which reads the injected view fields;
        // otherwise those fields are still null.
        ButterKnife.inject(this);
        hideActionBar();

        initHotList();
        // Must stay before bindListeners, which calls setOnDismissListener on voiceDialog and
        // would throw on a null dialog.
        initVoiceDialog();
        bindListeners();
    }

    private void initHotList() {
        commonUseList = getIntent().getParcelableArrayListExtra("message");
        jumpType = getIntent().getIntExtra("jump_type", 2);
        if (commonUseList != null && !commonUseList.isEmpty()) {
            linearLayout.setVisibility(View.VISIBLE);
            hotViews = new TextView[]{tvHot1, tvHot2, tvHot3, tvHot4, tvHot5};

            // Caps the loop at the five term views. With 3 terms, only tvHot1 to tvHot3 get a
            // title, become visible and take a click; with 8 terms, the last three are never
            // shown.
            for (int i = 0, len = Math.min(commonUseList.size(), 5); i < len; i++) {
                // The anonymous listener needs a final copy of i to capture; each listener then
                // reads its own list entry when clicked.
                final int index = i;
                Utils.setTextOrEmpty(hotViews[i], commonUseList.get(i).Title);
                hotViews[i].setVisibility(View.VISIBLE);
                hotViews[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.putExtra("jump_image", commonUseList.get(index).Title);
                        // 1：把结果返回给调用方；2：打开产科搜索页
                        switch (jumpType) {
                            case 1:
                                setResult(RESULT_OK, intent);
                                finish();
                                break;
                            case 2:
                                intent.setClass(VoiceSearchActivity.this, ObstetricsSearchActivity.class);
                                // Passes the whole list on, not only the tapped title, so the next
                                // screen gets the same terms.
                                intent.putParcelableArrayListExtra("name", commonUseList);
                                startActivity(intent);
                                finish();
                                break;
                        }
                    }
                });

            }
        }
    }

    private void bindListeners() {
        voiceDialog.setOnDismissListener(this);
        btnIsOK.setOnClickListener(this);
        imBack.setOnClickListener(this);
    }

    private void initVoiceDialog() {
        Bundle params = new Bundle();
        params.putString("open_api_key", "YOUR_BAIDU_API_KEY");
        params.putString("open_secret_key", "YOUR_BAIDU_SECRET_KEY");

        params.putInt("prop", 10052);
        params.putString("language", "cmn-Hans-CN");

        /*
         *设置是否需要语义理解
		 *参数值类型：boolean
		 */
        params.putBoolean("nlu_enable", true);
        params.putInt("BaiduASRDigitalDialog_theme", 16777219);// 设置dialog主题
        voiceDialog = new BaiduASRDigitalDialog(this, params);
        recognitionListener = new DialogRecognitionListener() {
            @Override
            public void onResults(Bundle results) {
                try {
                    // Takes only the first candidate string and parses it as JSON; a missing
                    // bundle or an empty list leaves the label unchanged.
                    ArrayList<String> rs = results != null ? results.getStringArrayList("results_recognition") : null;
                    if (rs != null && !rs.isEmpty()) {
                        JSONObject json_res = null;
                        json_res = new JSONObject( rs.get(0));
                        // Requires a non-empty "item" array, whose first element becomes the term;
                        // when the array holds several entries, only the first is used.
                        if (json_res.has("item") && json_res.getJSONArray("item").length() != 0) {
                            btnIsOK.setText("点击说话");
                            Intent intent = new Intent();
                            intent.putExtra("jump_image", json_res.getJSONArray("item").getString(0));
                            switch (jumpType) {
                                case 1:
                                    setResult(RESULT_OK, intent);
                                    finish();
                                    break;
                                case 2:
                                    intent.setClass(VoiceSearchActivity.this, ObstetricsSearchActivity.class);
                                    intent.putParcelableArrayListExtra("name", commonUseList);
                                    startActivity(intent);
                                    finish();
                                    break;
                            }
                        }else {
                            btnIsOK.setText("点击请重试");
                        }
                    }
                } catch (Exception e) {
                    // Malformed JSON, or a wrong type inside it, ends up here and is only logged,
                    // so the user sees no change.
                    DvLog.e(VoiceSearchActivity.class, e);
                }

            }
        };
        voiceDialog.setDialogRecognitionListener(recognitionListener);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs on every dismissal, including after a successful result, so the label always goes
        // back to its idle text.
        btnIsOK.setText("点击说话");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_back:
                finish();
                break;
            case R.id.btn_is_OK:
                // The label shows the in-progress text while the dialog is open; onDismiss or an
                // empty result replaces it.
                btnIsOK.setText("处理中");
                voiceDialog.show();
                break;
        }
    }


}
