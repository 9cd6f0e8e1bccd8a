/*
 * Shows the profile of the person in the current chat inside InquiryActivity: avatar, name,
 * gestation age, age, city, label and note name. The host activity supplies the user id, nickname
 * and chat type. In onViewCreated the chat type decides which rows appear; only type 3 shows the
 * label row and delete button, and type 1 hides the note row. The profile is fetched from the
 * server in onViewCreated and again in every onResume, so changes made in the label or note
 * screens appear on return. Delete asks for confirmation, calls CancelPatient, posts
 * DeletePatientEvent on the bus and closes the activity.
 */
package com.share.MomLove.ui.message.chat;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.studio.app.dialog.DialogUtils;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dv.Http.RequestParams;
import com.dv.Utils.DvDateUtil;
import com.dv.Utils.DvDialog;
import com.dv.Utils.DvLog;
import com.dv.Widgets.DvRoundedImageView;
import com.dv.Widgets.MyProgressDialog;
import com.share.MomLove.R;
import com.share.MomLove.model.GlobalContext;
import com.share.MomLove.model.MyApplication;
import com.share.MomLove.model.http.HttpRequest;
import com.share.MomLove.tools.BusProvider;
import com.share.MomLove.tools.Image;
import com.share.MomLove.ui.find.AddDoctorMark;
import com.share.MomLove.ui.find.EditLabelActivity;
import com.share.MomLove.ui.message.InquiryActivity;
import com.share.ibaby.common.client.JsonResult;
import com.share.ibaby.common.client.PatientInfo;
import com.share.ibaby.common.event.DeletePatientEvent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class PatientInfoFragment extends Fragment {

    private InquiryActivity inquiryActivity;

    DvRoundedImageView avatarView;
    TextView nameView;
    TextView serviceTypeView;
    LinearLayout tagLayout;
    TextView tagView;
    LinearLayout remarkLayout;
    TextView remarkView;
    TextView gestationAgeView;
    TextView ageView;
    TextView districtView;
    Button deleteButton;


    String userId;
    String nickName;
    int serviceType;
    String remark;
    AsyncTask task;

    PatientInfo patientInfo;

    public PatientInfoFragment() {
        // Required empty public constructor
    }

    public static PatientInfoFragment newInstance() {
        PatientInfoFragment fragment = new PatientInfoFragment();
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast is a precondition: attaching this fragment to any other activity throws
        // ClassCastException.
        inquiryActivity = (InquiryActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_patient_info,
                container, false);
        ButterKnife.inject(this, view);
        // Reads from inquiryActivity, which onAttach set before onCreateView ran, so userId is
        // ready before onViewCreated and onResume send requests.
        loadArguments(getArguments());
        return view;
    }

    private void loadArguments(Bundle args) {

        // userId keys every request in this class and is passed to both editor screens.
        userId = inquiryActivity.getObjectId();
        nickName = inquiryActivity.getObjectName();
        serviceType = inquiryActivity.getChatType();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume follows onViewCreated, so on first display the profile is requested twice; on
        // later returns only this call refreshes it.
        loadRemark();
        loadPatientInfo();
    }

    private void loadRemark() {
        // The note name comes from the application's local store, not from the server response.
        remark = MyApplication.getInstance().getNoteName(userId);
        remarkView.setText(remark);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        deleteButton.setVisibility(View.GONE);
        tagLayout.setVisibility(View.GONE);

        // Chat types 1 to 4 are handled; any other value keeps the layout's default text with the
        // delete button and label row hidden.
        switch (serviceType) {
            case 1:
                serviceTypeView.setText("免费问诊");
                serviceTypeView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                remarkLayout.setVisibility(View.GONE);
                break;
            case 2:
                serviceTypeView.setText("购买的服务");
                serviceTypeView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.buy, 0, 0, 0);

                break;
            case 3:
                serviceTypeView.setText("建卡患者");
                serviceTypeView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                deleteButton.setVisibility(View.VISIBLE);
                tagLayout.setVisibility(View.VISIBLE);
                break;
            case 4:
                serviceTypeView.setText("好友");
                serviceTypeView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.friend_chat, 0, 0, 0);

                break;
        }
        loadPatientInfo();
    }

    private void loadPatientInfo() {
        RequestParams params = new RequestParams();
        params.put("Id", userId);
        HttpRequest.post2("http://api.clinic.example//ApiDoctor/GetUserInfo", params,
                new HttpRequest.JsonRequestCallback<JsonResult<PatientInfo>>() {

                    @Override
                    public void onFailure(int statusCode, String error,
                                          Throwable ex) {
                        // The reply can arrive after onDestroyView has nulled the bound fields, so
                        // a null view ends the callback before anything touches them.
                        if (getView() == null) {
                            return;
                        }
                        DialogUtils.showMessage(getActivity(), "加载失败，请重试!");
                    }

                    @Override
                    public void onSuccess(int statusCode,
                                          JsonResult<PatientInfo> result) {
                        if (getView() == null) {
                            return;
                        }
                        if (!result.isSuccess()) {
                            DialogUtils.showMessage(getActivity(),
                                    result.getMsg());
                            return;
                        }
                        showPatientInfo(result.getData());
                    }
                });
    }

    private void showPatientInfo(PatientInfo data) {
        this.patientInfo = data;
        // The avatar URL is the server base address with the relative HeadPic path appended.
        Image.displayPicture(GlobalContext.mobsmlServer + data.HeadPic, avatarView);

        if (!TextUtils.isEmpty(data.DueDate)) {
            int days = getGestationDays(data.DueDate);
            // Weeks are capped at 40, and from 40 weeks on the extra days are 0; for example days
            // = 100 gives 101 / 7 = 14 weeks and 100 % 7 + 1 = 3 days, shown as 孕14周+3天.
            int weeks = (days + 1) / 7 > 40 ? 40 : (days + 1) / 7;
            // A remainder of 0 shows as 1, and a remainder of 6 wraps to 0; for example days = 104
            // gives 105 / 7 = 15 weeks and 6 + 1 = 7, which becomes 0, shown as 孕15周+0天.
            int gestationdays = weeks >= 40 ? 0 :
                    days % 7 == 0 ? 1 : days % 7 + 1 == 7 ? 0 : days % 7 + 1;
            gestationAgeView.setText("孕" + weeks + "周+" + gestationdays + "天");
        }
        tagView.setText(data.PatientLabel);

        nickName = data.NickName;
        nameView.setText(nickName);
        // The note name from loadRemark is shown again because the server data carries no note.
        remarkView.setText(remark);
        ageView.setText("" + data.Age);
        districtView.setText(data.City);

        // For purchased services the fixed label set in onViewCreated is replaced by the expiry
        // text and the product's own icon.
        if (serviceType == 2) {
            //设置服务的失效时间
            serviceTypeView.setText(data.getExpireTime());
            serviceTypeView.setCompoundDrawablesWithIntrinsicBounds(data.getProductTypeResId(), 0, 0, 0);
        }
    }

    /**
     * Parses a yyyy-MM-dd due date, moves it back 280 days, and returns the day count between now
     * and that date; a parse failure is logged and the finally block returns 0, which
     * showPatientInfo displays as 孕0周+1天.
     */
    public int getGestationDays(String dueDate) {
        int days = 0;
        try {

            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            Date date = format.parse(dueDate);
            calendar.setTime(date);
            calendar.add(Calendar.DATE, -280);
            days = DvDateUtil
                    .daysBetween(Calendar.getInstance().getTime(), calendar.getTime());
        } catch (ParseException e) {
            DvLog.e(PatientInfoFragment.class, e);
        } finally {
            return days;
        }
    }

    public void txtTagClick() {
        // The label editor gets the user id under the key "id"; onResume reloads the profile so
        // the new label appears on return.
        startActivity(new Intent(getActivity(), EditLabelActivity.class)
                .putExtra("id", userId));
    }

    public void txtRemarkClick() {
        // The note editor starts with the current note name, and loadRemark picks up the saved
        // value in onResume.
        AddDoctorMark.launch(getActivity(), userId, remark);
    }

    public void btnDeleteClick() {
        // Only the confirm button has a listener; the cancel button gets null and closes the
        // dialog with no request.
        DvDialog.UIAlter(getActivity(), "系统提示", "您确定要删除吗?", "确定",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The progress dialog is dismissed in both the success and failure
                        // callbacks so it never stays on screen.
                        final MyProgressDialog progressDialog = MyProgressDialog.createDialog(getActivity());
                        progressDialog.setMessage("努力加载中…").show();
                        RequestParams params = new RequestParams();
                        params.put("userId", userId);
                        HttpRequest.post2("http://api.clinic.example//ApiDoctor/CancelPatient", params, new HttpRequest
                                .JsonRequestCallback<JsonResult<Void>>() {
                            @Override
                            public void onSuccess(int statusCode, JsonResult<Void> result) {
                                progressDialog.dismiss();
                                if (result.isSuccess()) {
                                    // Bus subscribers learn that the patient was removed before
                                    // the chat activity closes.
                                    BusProvider.getBus().post(new DeletePatientEvent());
                                    getActivity().finish();
                                } else {
                                    DialogUtils.showMessage(getActivity(), result.getMsg());
                                }
                            }

                            @Override
                            public void onFailure(int statusCode, String error, Throwable ex) {
                                // The superclass failure handling runs first, then the progress
                                // dialog is closed and a retry message is shown.
                                super.onFailure(statusCode, error, ex);
                                progressDialog.dismiss();
                                DialogUtils.showMessage(getActivity(), "删除失败，请重试!");
                            }
                        });
                    }
                }, "取消", null).show();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls every injected view so that late network callbacks see no view, and the fragment
        // does not hold the old view tree.
        ButterKnife.reset(this);
        if (task != null) {
            task.cancel(true);
        }
    }
}
