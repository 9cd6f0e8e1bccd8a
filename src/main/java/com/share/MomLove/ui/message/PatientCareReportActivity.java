/*
 * Shows one patient's check report. onCreate reads the launch extras, posts the report id to the
 * server, and on a successful reply stores the PEReportInfo in reportInfo and fills the header,
 * doctor advice, check item chips and picture grid from it. The click handlers guard on
 * reportInfo, so edits and the reminder are ignored until that reply arrives. Editing check items
 * or advice starts child screens with request codes 1 and 2, whose RESULT_OK replies make
 * onActivityResult rebind the page. The remind action composes a message, then either posts it as
 * a draft on the event bus or opens InquiryActivity, and finishes.
 */
package com.share.MomLove.ui.message;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.studio.app.dialog.DialogUtils;
import android.studio.view.widget.BaseAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dv.Http.RequestParams;
import com.dv.View.FlowLayout;
import com.dv.Widgets.DvRoundedImageView;
import com.share.MomLove.R;
import com.share.MomLove.model.http.HttpRequest;
import com.share.MomLove.tools.BusProvider;
import com.share.MomLove.tools.Image;
import com.share.MomLove.ui.base.OpenBaeActivity;
import com.share.ibaby.common.client.JsonResult;
import com.share.ibaby.common.client.PEReportInfo;
import com.share.ibaby.common.event.DraftContentEvent;
import com.share.ibaby.view.NoScrollGridView;

import java.util.Iterator;

/**
 * 检查报告中的信息
 */
public class PatientCareReportActivity extends OpenBaeActivity {

    /**
     * These view fields are assigned by PatientCareReportActivity$$ViewInjector during
     * ButterKnife.inject in onCreate and are null before that call.
     */
    DvRoundedImageView imgIcon;
    TextView txtName;
    TextView txtWeek;
    TextView txtCheckName;
    TextView txtEditCheckItem;
    FlowLayout checkItemLayout;
    NoScrollGridView gridCheckPic;
    TextView txtRemark;
    TextView txtEditAdvice;
    TextView txtDoctorAdvice;
    Button btnRemind;

    /**
     * Both start variants pack the same extras through createIntent; only startForResult adds
     * forResult, which makes goToInquiry post a draft instead of opening the chat screen.
     */
    public static void start(Context context, String userId, String chatMainId, int chatType, int templateId, String reportId, boolean modifyCheckItem) {
        Intent intent = createIntent(context, userId, chatMainId, chatType, templateId, reportId, modifyCheckItem);
        context.startActivity(intent);
    }

    private static Intent createIntent(Context context, String userId, String chatMainId, int chatType, int templateId, String reportId, boolean modifyCheckItem) {
        Intent intent = new Intent(context, PatientCareReportActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("chatMainId", chatMainId);
        intent.putExtra("chatType", chatType);
        intent.putExtra("templateId", templateId);
        // The key is spelled reprotId here, in parseIntent and in the report request parameter;
        // all three must stay identical, or the report id is read back as null.
        intent.putExtra("reprotId", reportId);
        intent.putExtra("modifyCheckItem", modifyCheckItem);
        return intent;
    }

    public static void startForResult(Context context, String userId, String chatMainId, int chatType, int templateId, String reportId, boolean modifyCheckItem) {
        Intent intent = createIntent(context, userId, chatMainId, chatType, templateId, reportId, modifyCheckItem);
        intent.putExtra("forResult", true);
        context.startActivity(intent);
    }

    boolean forResult = false;
    boolean modifyCheckItem;
    String userId;
    String chatMainId;
    int chatType;
    int templateId;
    String templateItemId;
    String reprotId;
    /**
     * Null until the report request succeeds; the three click handlers return early while it is
     * null.
     */
    PEReportInfo reportInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before any view access, and parseIntent must run before the next
        // lines read modifyCheckItem and reprotId.
        ButterKnife.inject(this);

        parseIntent(getIntent());

        setBarTitle("随访详情");
        // The check item edit link is shown only when the launcher passed modifyCheckItem as true.
        txtEditCheckItem.setVisibility(modifyCheckItem ? View.VISIBLE : View.GONE);

        RequestParams params = new RequestParams();
        params.put("reprotId", reprotId);
        HttpRequest.post2("http://api.app.example//ApiDoctor/GetPEReportInfo", params, new HttpRequest.JsonRequestCallback<JsonResult<PEReportInfo>>() {
            @Override
            public void onSuccess(int statusCode, JsonResult<PEReportInfo> returnData) {
                // A reply whose isSuccess is false shows its message and leaves reportInfo null,
                // so the page stays unfilled and the actions stay inert.
                if(returnData.isSuccess()){
                    reportInfo = returnData.getData();
                    bindReportInfo();
                }else{
                    DialogUtils.showMessage(PatientCareReportActivity.this, returnData.getMsg());
                }
            }
        });
    }

    /**
     * 从Intent中提取信息
     */
    protected void parseIntent(Intent intent) {
        userId = intent.getStringExtra("userId");
        chatMainId = intent.getStringExtra("chatMainId");
        chatType = intent.getIntExtra("chatType", -1);
        templateId = intent.getIntExtra("templateId", -1);
        templateItemId = intent.getStringExtra("templateItemId");
        reprotId = intent.getStringExtra("reprotId");
        modifyCheckItem = intent.getBooleanExtra("modifyCheckItem", false);
        forResult = intent.getBooleanExtra("forResult", false);
    }

    /**
     * Can run again after an edit because it clears checkItemLayout before adding chips and
     * replaces the grid adapter whenever pictures exist.
     */
    private void bindReportInfo(){
        Image.displayLocalFile(reportInfo.HeadPic, imgIcon);
        txtName.setText(reportInfo.NickName);
        txtWeek.setText(reportInfo.getYunWeekDay());
        txtCheckName.setText(reportInfo.Name);

        if(reportInfo.Report != null){
            txtDoctorAdvice.setText(reportInfo.Report.DoctorAdvice);
            // The remind button is hidden once the report says the check is finished.
            btnRemind.setVisibility(reportInfo.Report.isCheckFinish() ? View.GONE : View.VISIBLE);

            if(reportInfo.Report.ReportPic != null){
                // ReportPic is a comma-separated list: "a.jpg,b.jpg" gives two grid cells, and an
                // empty string still yields one empty entry.
                String[] pics = reportInfo.Report.ReportPic.split(",");
                gridCheckPic.setAdapter(new ItemPicAdapter(this, pics));
            }

            // The button shows the add label when the advice is null or empty, and the modify
            // label otherwise.
            if(TextUtils.isEmpty(reportInfo.Report.DoctorAdvice)){
                txtEditAdvice.setText("添加");
            }else{
                txtEditAdvice.setText("修改");
            }
        }

        // Clearing first keeps a rebind from onActivityResult from duplicating the chips.
        checkItemLayout.removeAllViews();
        if(reportInfo.PEProjctList != null){
            for(PEReportInfo.PEProjctListEntity i : reportInfo.PEProjctList){
                View checkItemView = createCheckItemView(i);
                checkItemLayout.addView(checkItemView);
            }
        }
    }

    private View createCheckItemView(PEReportInfo.PEProjctListEntity i){
        // Each check item gets its own inflated row, which shows only the item's name.
        View view = View.inflate(this, R.layout.activity_patient_care_info_check_item, null);
        TextView txtName = (TextView)view.findViewById(R.id.txtName);
        txtName.setText(i.Name);
        return view;
    }

    public void openModifyCheckItem() {
        if(reportInfo != null){
            // Request code 1 matches the case in onActivityResult that rebinds from reportInfo on
            // RESULT_OK; the current PEProjctList is handed to the editor.
            ModifyCheckItemActivity.start(this, 1, userId, templateId, reprotId, reportInfo.PEProjctList);
        }
    }

    public void openAdviceEditor() {
        if(reportInfo != null && reportInfo.Report != null){
            // Request code 2; the advice editor returns the saved text as the result Intent's
            // action string.
            PatientCareReportAdviceActivity.start(2, this, userId, templateId, reprotId, reportInfo.Report.DoctorAdvice);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed child screens leave the page unchanged.
        if(resultCode == Activity.RESULT_OK){
            switch (requestCode){
                case 1:
                    bindReportInfo();
                    break;
                case 2:
                    if(reportInfo != null && reportInfo.Report != null){
                        // PatientCareReportAdviceActivity builds its result as new Intent(text),
                        // so the saved advice arrives in the action field and is written into the
                        // cached report instead of being fetched again.
                        reportInfo.Report.DoctorAdvice = data.getAction();
                        bindReportInfo();
                    }
                    break;
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_patient_care_info;
    }


    public void goToInquiry() {
        if(reportInfo == null
                || reportInfo.Report == null){
            return;
        }

        String text = "";
        // A finished check gets a follow-up invitation; an unfinished one gets a reminder with the
        // check date and the joined item names.
        if (reportInfo.Report.isCheckFinish()) {
            text = String.format("%s，您好！您已完成本次产检，如您对检查结果有疑问，可上传检查报告，我将为您解答。", reportInfo.NickName);
        } else {
            String checkItemNames = buildCheckItemNames();
            text = String.format("%s，您好！%s别忘了做‘产检名称’。检查项目包括:%s。完成检查后，" +
                            "如您对检查结果有疑问，可上传检查报告，我将为您解答。"
                    , reportInfo.NickName
                    , reportInfo.Report.getCheckDate()
                    , checkItemNames
            );
        }

        // When launched for a result, the text goes onto the event bus as a DraftContentEvent for
        // whichever subscriber fills the draft, instead of a new chat screen being opened.
        if (forResult) {
            //返回填充草稿
            BusProvider.getBus().post(new DraftContentEvent(text));
        } else {
            InquiryActivity.start(
                    this,
                    chatMainId,
                    userId,
                    reportInfo.NickName,
                    reportInfo.HeadPic,
                    chatType,
                    text
            );
        }
        // Finishes in both branches, so this screen does not remain under the chat or the draft.
        finish();
    }

    /**
     * Joins item names with 、 and uses the iterator's hasNext to avoid a trailing separator: A, B,
     * C gives A、B、C, a single item gives just its name, and a null or empty list gives an empty
     * string.
     */
    private String buildCheckItemNames(){
        StringBuilder sb = new StringBuilder();
        if(reportInfo.PEProjctList == null){
            return "";
        }
        for(Iterator<PEReportInfo.PEProjctListEntity> it = reportInfo.PEProjctList.iterator(); it.hasNext();){
            PEReportInfo.PEProjctListEntity i = it.next();
            sb.append(i.Name);
            if(it.hasNext()){
                sb.append("、");
            }
        }
        return sb.toString();
    }

    /**
     * Grid adapter over the picture strings split from ReportPic; each cell loads its picture
     * through Image.displayLocalFile.
     */
    private class ItemPicAdapter extends BaseAdapter<String> {

        public ItemPicAdapter(Context context, String[] picArr) {
            super(context);
            setItems(picArr);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates only when no recycled view is offered; the image is always rebound because
            // a recycled cell may still hold another position's picture.
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.activity_patient_care_info_report_pic, null);
            }
            ImageView imagePic = (ImageView) convertView.findViewById(R.id.imagePic);
            Image.displayLocalFile(getItem(position), imagePic);
            return convertView;
        }
    }
}
