/*
 * Edits the doctor advice for one report. handleIntent loads the ids and the current advice from
 * the launch extras, onCreate fills the editor and the remaining-count label, and the save menu
 * posts the trimmed text to the server. On a successful reply the screen finishes with RESULT_OK
 * and a result Intent whose action is the new text, which the caller reads back. A TextWatcher
 * caps the input at 200 weighted units and refreshes the counter after every change.
 */
package com.share.MomLove.ui.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.studio.app.dialog.DialogUtils;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dv.Http.RequestParams;
import com.dv.Utils.DvStrUtil;
import com.share.MomLove.R;
import com.share.MomLove.model.http.HttpRequest;
import com.share.MomLove.tools.Utils;
import com.share.MomLove.ui.base.BaseActivity;
import com.share.ibaby.common.client.JsonResultVoid;

public class PatientCareReportAdviceActivity extends BaseActivity {

    EditText edtRemark;
    TextView txtWordCount;

    /**
     * requestCode comes first; "reprotId" matches the key read in handleIntent.
     */
    public static void start(int requestCode, Activity activity, String userId, int templateId, String reportId, String doctorAdvice) {
        // Launched with startActivityForResult so the caller's onActivityResult receives the given
        // code; PatientCareReportActivity passes 2.
        Intent intent = new Intent(activity, PatientCareReportAdviceActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("templateId", templateId);
        intent.putExtra("reprotId", reportId);
        intent.putExtra("doctorAdvice", doctorAdvice);
        activity.startActivityForResult(intent, requestCode);
    }

    String userId;
    int templateId;
    String reportId;
    String doctorAdvice;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.inject(this);
        setBarTitle("编辑医嘱");
        // doctorAdvice must already be set by handleIntent; when it is non-empty, the cursor is
        // then moved to the end of the existing advice.
        edtRemark.setText(doctorAdvice);
        if(!TextUtils.isEmpty(doctorAdvice)){
            edtRemark.setSelection(doctorAdvice.length());
        }
        // The watcher is attached after setText, so the preset advice does not pass through it;
        // updateWordCount then shows the starting count.
        edtRemark.addTextChangedListener(wordLimitWatcher);
        updateWordCount();

        setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        showMenu("保存", new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // The trimmed text is checked with DvStrUtil.isEmpty before any request is sent.
                final String text = edtRemark.getText().toString().trim();
                if(DvStrUtil.isEmpty(text)){
                    Utils.showToast("备注不能为空。");
                }else{
                    showLoading();
                    RequestParams params = new RequestParams();
                    // The server parameter is named reportId, while the extra it comes from is
                    // keyed reprotId.
                    params.put("templateId", templateId);
                    params.put("userId", userId);
                    params.put("reportId", reportId);
                    params.put("doctorAdvice", text);
                    HttpRequest.post2("http://api.app.example//ApiDoctor/AddDoctorAdvice", params, new HttpRequest.JsonRequestCallback<JsonResultVoid>() {
                        @Override
                        public void onSuccess(int statusCode, JsonResultVoid returnData) {
                            dismissProgress();
                            if(returnData.isSuccess()){
                                // The saved text travels in the result Intent's action, which
                                // PatientCareReportActivity copies into its cached advice.
                                setResult(RESULT_OK, new Intent(text));
                                finish();
                            }else{
                                DialogUtils.showMessage(PatientCareReportAdviceActivity.this, returnData.getMsg());
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, String content, Throwable error) {
                            // On a transport failure the loader is dismissed and the editor stays
                            // open, so the user can save again.
                            super.onFailure(statusCode, content, error);
                            dismissProgress();
                            DialogUtils.showMessage(PatientCareReportAdviceActivity.this, "执行失败,请重试.");
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void handleIntent(Intent intent) {
        userId = intent.getStringExtra("userId");
        // Defaults to 0 when absent, unlike the -1 default PatientCareReportActivity uses for the
        // same extra.
        templateId = intent.getIntExtra("templateId", 0);
        reportId = intent.getStringExtra("reprotId");
        doctorAdvice = getIntent().getStringExtra("doctorAdvice");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.patient_care_info_advice;
    }

    /**
     * Enforces the 200-unit cap after each edit by deleting characters just before the cursor,
     * then refreshes the counter.
     */
    private TextWatcher wordLimitWatcher = new TextWatcher() {
        private int editStart = 0;
        private int editEnd = 0;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Captures the cursor before trimming, and removes the watcher so that s.delete does
            // not re-enter afterTextChanged.
            editStart = edtRemark.getSelectionStart();
            editEnd = edtRemark.getSelectionEnd();
            edtRemark.removeTextChangedListener(wordLimitWatcher);
            // Removes one character before the cursor per pass: 199 full-width characters plus
            // three pasted at the end, with the cursor at 202, weigh 202, so the loop deletes at
            // 201 and then at 200 and stops at weight 200.
            while (countWeightedLength(s.toString()) > 200) {
                s.delete(editStart - 1, editEnd);
                editStart--;
                editEnd--;
            }
            edtRemark.setSelection(editStart);
            edtRemark.addTextChangedListener(wordLimitWatcher);
            updateWordCount();
        }
    };

    //region 字数统计
    private void updateWordCount() {
        // Shows the remaining units, so 150 weighted units used gives 50/200.
        txtWordCount.setText(String.format("%s/200", 200 - getWordCount()));
    }

    private long getWordCount() {
        return countWeightedLength(edtRemark.getText().toString());
    }

    // ASCII characters count as half a character, all others as one
    private long countWeightedLength(CharSequence sequence) {
        // Characters with code 1 to 126 add 0.5 and all others add 1, summed in a double and then
        // rounded: "ab中" gives 0.5+0.5+1 = 2, and "abc" gives 1.5, which Math.round turns into 2.
        double result = 0;
        int length = sequence.length();
        for (int i = 0; i < length; i++) {
            char c = sequence.charAt(i);
            if (c > 0 && c < 127) {
                result += 0.5;
            } else {
                result++;
            }
        }
        return Math.round(result);
    }
    //endregion
}
