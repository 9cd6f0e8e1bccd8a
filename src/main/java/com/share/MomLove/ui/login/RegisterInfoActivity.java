/*
 * Collects a doctor's sex, region, hospital, department, job title, head photo and ID-card photo,
 * then submits them. loadData sends each HTTP request under a request code, and onSuccess2,
 * onException and onProgress switch on that same code. Choices are made in bottom popups: a
 * three-level region list, a hospital NumberPicker and a generic picker. Each popup keeps a
 * pending value that becomes the selected value on confirm. Submitting uploads the head image,
 * then the ID-card image, then posts the profile with both returned URLs. The login state in the
 * reply picks the next screen.
 */
package com.share.MomLove.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.baidu.location.BDLocation;
import com.dv.Http.RequestParams;
import com.dv.List.ListViewDataAdapter;
import com.dv.List.ViewHolderBase;
import com.dv.List.ViewHolderCreator;
import com.dv.SelectImage.MultiImageSelectorActivity;
import com.dv.Utils.DvAppUtil;
import com.dv.Utils.DvLog;
import com.dv.Utils.DvStrUtil;
import com.dv.Widgets.DvRoundedImageView;
import com.dv.Widgets.MyProgressDialog;
import com.share.MomLove.Entity.City;
import com.share.MomLove.Entity.Departments;
import com.share.MomLove.Entity.Hospital;
import com.share.MomLove.Entity.JobTitle;
import com.share.MomLove.Entity.UserInfo;
import com.share.MomLove.R;
import com.share.MomLove.adapter.CityAdapter;
import com.share.MomLove.model.MyApplication;
import com.share.MomLove.model.http.HttpRequest;
import com.share.MomLove.tools.Image;
import com.share.MomLove.tools.Utils;
import com.share.MomLove.tools.im.PathUtil;
import com.share.MomLove.tools.im.PhotoUtil;
import com.share.MomLove.ui.base.BaseActivity;
import com.share.MomLove.ui.main.MainPageActivity;
import com.share.MomLove.ui.main.MeFragment;
import com.share.MomLove.ui.tool.WebActivity;
import com.share.ibaby.UserLogin;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 基本信息界面
 */
public class RegisterInfoActivity extends BaseActivity implements View.OnClickListener, ViewHolderCreator<City> {
    /**
     * Assigned by ButterKnife.inject in onCreate from the matching view ids; kept package-private
     * so the injector can write them.
     */
    DvRoundedImageView headImage;
    ImageView idCardImage;
    LinearLayout regLayout;
    Button submitButton;
    TextView regionLabel;
    TextView regionText;
    RelativeLayout regionRow;
    TextView hospitalText;
    RelativeLayout hospitalRow;
    TextView departmentText;
    RelativeLayout departmentRow;
    TextView jobTitleText;
    RelativeLayout jobTitleRow;
    TextView sexText;
    RelativeLayout sexRow;
    TextView photoDemoText;
    TextView cardDemoText;
    /**
     * Request codes shared by loadData and the response handlers: 275 departments, 276 job titles,
     * 277 hospitals (also the startActivityForResult code for AddHospitalActivity), 278 districts,
     * 279 head upload, 280 ID-card upload, 281 profile submission. None collides with the image
     * codes 2, 19 and 20.
     */
    private final int REQUEST_DEPARTMENTS = 275;
    private final int REQUEST_JOB_TITLES = REQUEST_DEPARTMENTS + 1;
    private final int REQUEST_HOSPITALS = REQUEST_DEPARTMENTS + 2;
    private final int REQUEST_DISTRICTS = REQUEST_DEPARTMENTS + 3;
    private final int REQUEST_UPLOAD_HEAD = REQUEST_DEPARTMENTS + 4;
    private final int REQUEST_UPLOAD_ID_CARD = REQUEST_DEPARTMENTS + 5;
    private final int REQUEST_REGISTER = REQUEST_DEPARTMENTS + 6;
    /**
     * Used only for the two upload steps, apart from showProgress/dismissProgress; it is created
     * on the first upload and reused afterwards.
     */
    private MyProgressDialog progressDialog;
    /**
     * Null means not loaded yet. onClick relies on this to fetch the list instead of opening a
     * picker. The same holds for jobTitles and hospitals.
     */
    private ArrayList<Departments> departments = null;
    private ArrayList<JobTitle> jobTitles = null;
    private PopupWindow regionPopup;
    private Button backButton, confirmButton;
    private ListView provinceList;
    private FrameLayout cityLayout;
    private ListView cityList;
    private FrameLayout countyLayout;
    private ListView countyList;
    private FrameLayout regionPopupView;
    private ListViewDataAdapter<City> regionAdapter;
    private ListViewDataAdapter<City> cityAdapter;
    private ListViewDataAdapter<City> countyAdapter;
    /**
     * Builds the region label during the drill-down: "A-" after province A, "A-B-" after city B,
     * "A-B-C" after county C.
     */
    private StringBuilder regionBuilder = new StringBuilder();
    /**
     * Code of the chosen county, or of the city when location matching finds no district. The
     * hospital request sends it, and the hospital row will not open while it is empty.
     */
    private String cityCode;
    /**
     * Shared by both picker popups; each show call overwrites it with the picker from the newly
     * inflated view.
     */
    private NumberPicker numberPicker;
    private ArrayList<Hospital> hospitals;
    private Departments selectedDepartment;
    private JobTitle selectedJobTitle;
    private PopupWindow hospitalPopup, pickerPopup;
    /**
     * Items for the sex picker; submitInfo sends sex=true only when the label equals the second
     * entry.
     */
    String[] sexes = new String[]{"女士", "先生"};
    private String selectedSex;
    private Hospital selectedHospital;
    /**
     * While a popup is open, these track the row the picker is on; confirm copies them into the
     * selected fields. They are reset to the first item each time a popup is shown.
     */
    private Hospital pendingHospital;
    private Departments pendingDepartment;
    private JobTitle pendingJobTitle;
    private String pendingSex;
    /**
     * Result list from the image selector; after the ID-card pick its first entry becomes
     * idCardImagePath.
     */
    private ArrayList<String> selectedImages;
    /**
     * Local file paths; headImagePath is set only once the crop step returns, never from the raw
     * pick.
     */
    private String idCardImagePath;
    private String headImagePath;
    /**
     * Remote URLs read from the "Msg" field of the two upload replies; submitInfo sends both.
     */
    private String headUrl;
    private String idCardUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.inject(this);
        setBarTitle("完善资料");
        setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The three adapters use this activity as their ViewHolderCreator and live as long as the
        // activity. Region data therefore survives each rebuild of the region popup.
        regionAdapter = new ListViewDataAdapter<>(this);
        cityAdapter = new ListViewDataAdapter<>(this);
        countyAdapter = new ListViewDataAdapter<>(this);
        regionRow.setOnClickListener(this);
        hospitalRow.setOnClickListener(this);
        jobTitleRow.setOnClickListener(this);
        idCardImage.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        sexRow.setOnClickListener(this);
        headImage.setOnClickListener(this);
        departmentRow.setOnClickListener(this);
        photoDemoText.setOnClickListener(this);
        cardDemoText.setOnClickListener(this);

        // All three requests run asynchronously. Only districts shows a progress indicator. The
        // districts reply also runs matchLocationToCity, which may fill in the region and fetch
        // hospitals.
        loadData(REQUEST_DISTRICTS);
        loadData(REQUEST_JOB_TITLES);
        loadData(REQUEST_DEPARTMENTS);
    }

    /**
     * Fills in the region from the application's last known location. It searches the loaded
     * province, city and district tree with contains(). The first district match wins; if the city
     * matches but no district does, it falls back to the city's code. Either way it requests
     * hospitals when a code is found. With no location, or no province and city match, the region
     * label is cleared.
     */
    private void matchLocationToCity() {
        try {
            if (MyApplication.getInstance().location != null) {
                BDLocation location = MyApplication.getInstance().location;
                int size = regionAdapter.getDataList().size();
                for (int i = 0; i < size; i++) {
                    // contains() lets a longer location name match a shorter list entry; a
                    // location province "X Province" matches an entry named "X".
                    if (location.getProvince().contains(regionAdapter.getDataList().get(i).Name)) {
                        int size1 = regionAdapter.getDataList().get(i).SubList.size();
                        for (int j = 0; j < size1; j++) {
                            if (location.getCity().contains(regionAdapter.getDataList().get(i).SubList.get(j).Name)) {
                                int size2 = regionAdapter.getDataList().get(i).SubList.get(j).SubList.size();
                                for (int k = 0; k < size2; k++) {
                                    if (location.getDistrict().contains(regionAdapter.getDataList().get(i).SubList.get(j).SubList.get(k).Name)) {
                                        cityCode = regionAdapter.getDataList().get(i).SubList.get(j).SubList.get(k).CityCode;
                                        Utils.setTextOrEmpty(regionText, location.getProvince() + "-" + location.getCity() + "-" + location.getDistrict());
                                        if (!DvStrUtil.isEmpty(cityCode)) {
                                            loadData(REQUEST_HOSPITALS);
                                        }
                                        return;
                                    }
                                }
                                // Reached only when no district under the matched city matched, so
                                // the city's own code is used.
                                cityCode = regionAdapter.getDataList().get(i).SubList.get(j).CityCode;
                                Utils.setTextOrEmpty(regionText, location.getProvince() + "-" + location.getCity() + "-" + location.getCity() + "区");
                                if (!DvStrUtil.isEmpty(cityCode)) {
                                    loadData(REQUEST_HOSPITALS);
                                }
                                return;
                            }
                        }
                    }
                }
            }
            // Reached with no location, or when no province/city pair matched, since every match
            // path returns early.
            regionText.setText("");
        } catch (Exception e) {
            DvLog.e(RegisterInfoActivity.class, e);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register_info;
    }

    /**
     * Sends the request for one code; results arrive in the handlers below under the same code. A
     * code not listed here sends nothing, and REQUEST_REGISTER is posted from submitInfo instead.
     */
    protected void loadData(int request_code) {
        // Only the hospital and upload cases add to params. The districts call sends it empty, and
        // the departments and job-titles calls pass null.
        RequestParams params = new RequestParams();
        switch (request_code) {
            case REQUEST_DEPARTMENTS:
                HttpRequest.postJson("http://api.clinic-app.example//ApiDoctor/GetAllDepartments", null, request_code, this);
                break;
            case REQUEST_JOB_TITLES:
                HttpRequest.postJson("http://api.clinic-app.example//ApiDoctor/GetAllJobTitle", null, request_code, this);
                break;
            case REQUEST_HOSPITALS:
                showProgress("努力加载中...");
                params.put("cityCode", cityCode);
                HttpRequest.postJson("http://api.clinic-app.example//ApiDoctor/GetAllHospital", params, request_code, this);
                break;
            case REQUEST_DISTRICTS:
                showProgress("努力加载中...");
                HttpRequest.postJson("http://api.clinic-app.example//ApiDoctor/GetDistrictInfo", params, request_code, this);
                break;
            case REQUEST_UPLOAD_HEAD:
                // The dialog is created on first use. onException and onProgress dereference it
                // for the upload codes, and this step guarantees it exists before either can run.
                if (progressDialog == null) {
                    progressDialog = MyProgressDialog.createDialog(this);
                }
                progressDialog.setMessage("上传头像中").show();
                uploadFile(params, headImagePath, request_code);
                break;
            case REQUEST_UPLOAD_ID_CARD:
                if (progressDialog == null) {
                    progressDialog = MyProgressDialog.createDialog(this);
                }
                progressDialog.setMessage("上传证件照中").show();
                uploadFile(params, idCardImagePath, request_code);
                break;
        }
    }

    @Override
    public void onSuccess2(JSONObject data, int request_code) {
        switch (request_code) {
            case REQUEST_DEPARTMENTS:
                try {
                    dismissProgress();
                    if (departments == null) {
                        departments = new ArrayList<>();
                    }
                    departments.clear();
                    departments.addAll(Departments.getDepartmentses(data.getString("Data")));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case REQUEST_JOB_TITLES:
                try {
                    dismissProgress();
                    if (jobTitles == null) {
                        jobTitles = new ArrayList<>();
                    }
                    jobTitles.clear();
                    jobTitles.addAll(JobTitle.getJobTitles(data.getString("Data")));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case REQUEST_HOSPITALS:
                try {
                    dismissProgress();
                    if (hospitals == null) {
                        hospitals = new ArrayList<>();
                    }
                    hospitals.clear();
                    hospitals.addAll(Hospital.getHospitals(data.getString("Data")));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case REQUEST_DISTRICTS:
                try {
                    dismissProgress();
                    // The adapter is refilled and notified before matching, because
                    // matchLocationToCity walks regionAdapter's data.
                    regionAdapter.getDataList().clear();
                    regionAdapter.getDataList().addAll(City.getCitys(data.getString("Data")));
                    regionAdapter.notifyDataSetChanged();
                    matchLocationToCity();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case REQUEST_UPLOAD_HEAD:
                try {
                    progressDialog.dismiss();
                    // The upload reply carries the file URL in "Msg". An empty value stops the
                    // chain with a toast, so the ID-card upload and submission never start.
                    headUrl = data.getString("Msg");
                    if (DvStrUtil.isEmpty(headUrl)) {
                        Utils.showToast("图片上传失败,请重试！");
                        return;
                    }
                    // Second link of the chain: the ID-card upload starts only after the head URL
                    // is stored.
                    loadData(REQUEST_UPLOAD_ID_CARD);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case REQUEST_UPLOAD_ID_CARD:
                try {
                    progressDialog.dismiss();
                    idCardUrl = data.getString("Msg");
                    if (DvStrUtil.isEmpty(idCardUrl)) {
                        Utils.showToast("图片上传失败,请重试！");
                        return;
                    }
                    // Both URLs are now set, so the profile can be posted.
                    submitInfo(idCardUrl, headUrl);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case REQUEST_REGISTER:
                try {
                    dismissProgress();
                    // The login state picks the outcome. 1 logs in and opens the main page. 2, 3
                    // and 4 return to login. 5 reopens this screen. 6 and 7 log in and open
                    // AuditActivity with the state as "id". 8 returns to login with SINGLE_TOP.
                    // Any other value does nothing.
                    UserInfo infos = UserInfo.getUserInfo(data.getString("Data"));
                    // currentUser is replaced before the switch, whatever the state turns out to
                    // be.
                    MyApplication.currentUser = UserLogin.getUserInfo();
                    Intent intent = new Intent();
                    switch (infos.getLoginState()) {
                        case 1:
                            MyApplication.getInstance().onLogin(data
                                    .getString("Data"));
                            MyApplication.getInstance().saveLoginInfo(MyApplication.getInstance().getCurrentUser());
                            startActivity(new Intent(RegisterInfoActivity.this, MainPageActivity.class));
                            finish();
                            break;
                        case 2:
                            Utils.showToast("该账号不存在");
                            startActivity(new Intent(RegisterInfoActivity.this, LoginActivity.class));
                            finish();
                            break;
                        case 3:
                            Utils.showToast("该账号被删除");
                            startActivity(new Intent(RegisterInfoActivity.this, LoginActivity.class));
                            finish();
                            break;
                        case 4:
                            Utils.showToast("账户或密码错误");
                            startActivity(new Intent(RegisterInfoActivity.this, LoginActivity.class));
                            finish();
                            break;
                        case 5:
                            Utils.showToast("账户完善失败！");
                            intent.setClass(RegisterInfoActivity.this, RegisterInfoActivity.class);
                            startActivity(intent);
                            break;
                        case 6:
                            MyApplication.getInstance().onLogin(data
                                    .getString("Data"));
                            MyApplication.getInstance().saveLoginInfo(MyApplication.getInstance().getCurrentUser());
                            intent.setClass(RegisterInfoActivity.this, AuditActivity.class);
                            intent.putExtra("id", 6);
                            startActivity(intent);
                            break;
                        case 7:
                            MyApplication.getInstance().onLogin(data
                                    .getString("Data"));
                            MyApplication.getInstance().saveLoginInfo(MyApplication.getInstance().getCurrentUser());
                            intent.setClass(RegisterInfoActivity.this, AuditActivity.class);
                            intent.putExtra("id", 7);
                            startActivity(intent);
                            break;
                        case 8:
                            Utils.showToast("该账户已被禁用");
                            intent.setClass(RegisterInfoActivity.this, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(intent);
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onMessage(String msg, JSONObject data, int request_code) {
        super.onMessage(msg, data, request_code);
        Utils.showToast(msg);
    }

    @Override
    public void onException(Exception e, JSONObject data, int request_code) {
        super.onException(e, data, request_code);
        switch (request_code) {
            case REQUEST_UPLOAD_HEAD:
            case REQUEST_UPLOAD_ID_CARD:
                progressDialog.dismiss();
                break;
            default:
                dismissProgress();
                break;
        }
    }

    @Override
    public void onProgress(long current, long count, int request_code) {
        switch (request_code) {
            case REQUEST_UPLOAD_HEAD:
                progressDialog.setMessage("上传头像 " + (count > 0 ? current * 100 / count : 0) + "%").show();
                break;
            case REQUEST_UPLOAD_ID_CARD:
                progressDialog.setMessage("上传证件照 " + (count > 0 ? current * 100 / count : 0) + "%").show();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_user_head:
                selectImage(19);
                break;
            case R.id.btn_is_OK:
                // checkNotEmpty returns true when the label is empty, so each check stops the
                // submission. The order of the checks decides which toast the user sees first.
                if (checkNotEmpty(sexText, "请选择性别")) {
                    return;
                }
                if (checkNotEmpty(regionText, "请选择地区")) {
                    return;
                }
                if (checkNotEmpty(hospitalText, "请选择医院")) {
                    return;
                }
                if (checkNotEmpty(departmentText, "请选择科室")) {
                    return;
                }
                if (checkNotEmpty(jobTitleText, "请选择职称")) {
                    return;
                }
                // Image paths are checked after the text fields, so a missing photo is reported
                // only once every label is filled.
                if (DvStrUtil.isEmpty(headImagePath)) {
                    Utils.showToast("请添加头像");
                    break;
                }
                if (DvStrUtil.isEmpty(idCardImagePath)) {
                    Utils.showToast("请添加证件照");
                    break;
                }
                // Starts the chain: head upload, then ID-card upload, then submitInfo.
                loadData(REQUEST_UPLOAD_HEAD);
                break;
            case R.id.tv_photo_demo:
                startActivity(new Intent(RegisterInfoActivity.this, WebActivity.class)
                        .putExtra("net_address", "/News/UploadPhotos"));
                break;
            case R.id.ry_sex:
                // Picker type 35 makes showPickerDialog write the choice to selectedSex and
                // sexText.
                showPickerDialog("选择性别", sexes, sexRow, 35);
                break;
            case R.id.ry_region:
                // With no regions loaded, the request is sent and the popup opens at once. The
                // districts reply notifies regionAdapter, so the list fills in while it is
                // showing.
                if (regionAdapter.getDataList().isEmpty()) {
                    loadData(REQUEST_DISTRICTS);
                    showRegionPopup();
                } else {
                    showRegionPopup();
                }
                break;
            case R.id.ry_hos:
                // Hospitals depend on the region's code, so the region must be chosen or matched
                // first.
                if (DvStrUtil.isEmpty(cityCode)) {
                    Utils.showToast("请先选择所在地区");
                    return;
                }
                // When the list has not loaded, this tap only requests it; the user must tap again
                // to open the picker.
                if (hospitals == null) {
                    Utils.showToast("努力加载中...");
                    loadData(REQUEST_HOSPITALS);
                } else {
                    showNumberPicker("选择医院", Hospital.getStrings(hospitals), hospitalRow);
                }
                break;
            case R.id.ry_ks:
                if (departments == null) {
                    Utils.showToast("努力加载中...");
                    loadData(REQUEST_DEPARTMENTS);
                } else {
                    showPickerDialog("选择科室", Departments.getStrings(departments), departmentRow, 33);
                }
                break;
            case R.id.ry_zc:
                if (jobTitles == null) {
                    Utils.showToast("努力加载中...");
                    loadData(REQUEST_JOB_TITLES);
                } else {
                    showPickerDialog("选择职称", JobTitle.getStrings(jobTitles), jobTitleRow, 34);
                }
                break;
            case R.id.im_idcard:
                selectImage(2);
                break;
            case R.id.tv_card_demo:
                startActivity(new Intent(RegisterInfoActivity.this, WebActivity.class)
                        .putExtra("net_address", "/News/UploadDocuments"));
                break;
            // Both region buttons just close the popup, because the selection was already applied
            // when the county was tapped.
            case R.id.btn_back:
            case R.id.btn_confirm:
                regionPopup.dismiss();
                break;
            case R.id.btn_dialog_back:
                if (hospitalPopup != null && hospitalPopup.isShowing()) {
                    hospitalPopup.dismiss();
                }
                break;
            // A null pending hospital, as happens when the list was empty, leaves any earlier
            // selection in place.
            case R.id.btn_dialog_confirm:
                hospitalPopup.dismiss();
                if (pendingHospital != null) {
                    selectedHospital = pendingHospital;
                }
                if (selectedHospital != null) {
                    Utils.setTextOrEmpty(hospitalText, selectedHospital.HospitalName);
                }
                break;
            // The user's hospital is not in the list, so AddHospitalActivity is opened with the
            // city code. Its result comes back under REQUEST_HOSPITALS in onActivityResult.
            case R.id.btn_no_one:
                if (hospitalPopup != null && hospitalPopup.isShowing()) {
                    hospitalPopup.dismiss();
                }
                startActivityForResult(new Intent(RegisterInfoActivity.this, AddHospitalActivity.class)
                        .putExtra("CompId", cityCode), REQUEST_HOSPITALS);
                break;
        }
    }

    /**
     * Returns true, after a toast, when the label text is empty; true therefore means "stop".
     */
    public boolean checkNotEmpty(TextView textView, String message) {
        if (DvStrUtil.isEmpty(textView.getText().toString())) {
            Utils.showToast(message);
            return true;
        }
        return false;
    }

    /**
     * Posts the profile under REQUEST_REGISTER. It reads selectedJobTitle, selectedDepartment and
     * selectedHospital, so they must be set by the time both uploads have finished.
     */
    private void submitInfo(String idCardUrl, String headUrl) {
        showProgress("努力加载中...");
        RequestParams params = new RequestParams();
        params.put("Id", MyApplication.getInstance().getCurrentUser().getId());
        params.put("JobTitleId", selectedJobTitle.Id);
        params.put("DepartmentsId", selectedDepartment.Id);
        params.put("HospitalId", selectedHospital.Id);
        params.put("Certificatephoto", idCardUrl);
        params.put("HeadPic", headUrl);
        // Sends a boolean, true only when the label equals the second entry of sexes.
        params.put("sex", TextUtils.equals(sexText.getText(), "先生"));
        DvLog.i(params.toString());
        HttpRequest.postJson("http://api.clinic-app.example//ApiDoctor/ChangeDoctorInfo", params, REQUEST_REGISTER, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            selectedImages = data.getStringArrayListExtra("select_result");
            idCardImagePath = selectedImages.get(0);
            Image.displayLocalFile(idCardImagePath, idCardImage);
        }
        if (requestCode == 19 && resultCode == Activity.RESULT_OK) {
            ArrayList<String> paths = data.getStringArrayListExtra("select_result");
            // Only the first path is used; the selector is limited to one image.
            cropHeadImage(Uri.fromFile(new File(paths.get(0))));
        }
        if (requestCode == REQUEST_HOSPITALS && resultCode == Activity.RESULT_OK) {
            // The new hospital is built from the "id" and "message" extras and selected directly,
            // without going through the picker.
            selectedHospital = new Hospital(data.getStringExtra("id"), data.getStringExtra("message"));
            Utils.setTextOrEmpty(hospitalText, selectedHospital.HospitalName);
        }
        if (requestCode == 20 && resultCode == Activity.RESULT_OK) {
            // Must match the savePath in cropHeadImage, because the crop result is read from that
            // file rather than from the returned intent.
            headImagePath = PathUtil.getInstance().getImageDir() + "/"
                    + MyApplication.getInstance().getCurrentUser().getId() + "_head.jpg";
            Image.displayLocalFile(headImagePath, headImage);
        }
    }

    /**
     * Clears the previous selection, then opens the selector; the request code decides which image
     * the result fills.
     */
    private void selectImage(int request_code) {
        if (selectedImages == null) {
            selectedImages = new ArrayList<>();
        }
        selectedImages.clear();
        startImageSelector(request_code);
    }

    /**
     * Single-image selection with the camera offered. The previous picks are passed as defaults
     * only when the list is non-empty.
     */
    private void startImageSelector(int request_code) {
        Intent intent = new Intent(RegisterInfoActivity.this, MultiImageSelectorActivity.class);
        intent.putExtra("show_camera", true);
        intent.putExtra("max_select_count", 1);
        intent.putExtra("select_count_mode", 1);
        if (selectedImages != null && selectedImages.size() > 0) {
            intent.putExtra("default_list", selectedImages);
        }
        startActivityForResult(intent, request_code);
    }

    /**
     * Asks the system crop activity for a 1:1 crop of the picked image, written as JPEG to a
     * per-user file. The result returns under code 20.
     */
    public void cropHeadImage(Uri uri) {
        String savePath = PathUtil.getInstance().getImageDir() + "/"
                + MyApplication.getInstance().getCurrentUser().getId() + "_head.jpg";
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        Uri imageUri = Uri.fromFile(new File(savePath));
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        intent.putExtra("outputFormat", "JPEG");
        startActivityForResult(intent, 20);
    }

    /**
     * key is a local image path. The image is loaded scaled, saved again, and that file is
     * attached as "imgfile". On any failure the upload dialog is dismissed and a toast is shown,
     * so the chain stops here.
     */
    private void uploadFile(RequestParams params, String key, int request_code) {
        try {
            params.put("imgfile", new File(PhotoUtil.saveBitmap(PhotoUtil.loadScaledBitmap(key))));
            HttpRequest.postJson("http://api.clinic-app.example//api/uploadfileapi/UploadFile2", params, request_code, this);
        } catch (Exception e) {
            DvLog.e(MeFragment.class, e);
            progressDialog.dismiss();
            Utils.showToast("图片上传失败,请重试！");
        }
    }

    /**
     * Hospital picker. strings must run parallel to hospitals, because picker index i selects
     * hospitals.get(i). Its buttons use this activity's onClick.
     */
    public void showNumberPicker(String title, final String[] strings, View parentView) {
        final View selectView = View.inflate(this, R.layout.pop_number_dialog, null);
        TextView title_view = (TextView) selectView.findViewById(R.id.btn_dialog_title);
        title_view.setText(title);
        selectView.findViewById(R.id.btn_dialog_confirm).setOnClickListener(this);
        selectView.findViewById(R.id.btn_dialog_back).setOnClickListener(this);
        selectView.findViewById(R.id.btn_no_one).setOnClickListener(this);
        LinearLayout layout = (LinearLayout) selectView.findViewById(R.id.ly_id);
        DisplayMetrics dm = DvAppUtil.getDisplayMetrics(RegisterInfoActivity.this);
        int width = dm.widthPixels;
        layout.setLayoutParams(new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        numberPicker = (NumberPicker) selectView.findViewById(R.id.np_numbers);
        // With no hospitals the picker is hidden, leaving only the "no one" path to
        // AddHospitalActivity.
        if (hospitals.isEmpty()) {
            numberPicker.setVisibility(View.GONE);
            pendingHospital = null;
        } else {
            // The first hospital is pending before any scroll, so confirming without moving the
            // picker selects index 0.
            pendingHospital = hospitals.get(0);
            numberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    pendingHospital = hospitals.get(picker.getValue());
                }
            });
            numberPicker.setValue(0);
            if (strings.length > 0) {
                numberPicker.setMaxValue(strings.length == 0 ? 0 : strings.length - 1);
                numberPicker.setMinValue(0);
                numberPicker.setValue(0);
                numberPicker.setDisplayedValues(strings);
            }
        }

        // A new popup is created on every call and replaces the previous reference in
        // hospitalPopup.
        hospitalPopup = new PopupWindow(selectView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        ColorDrawable colorDrawable = new ColorDrawable(getResources().getColor(R.color.GREE));
        hospitalPopup.setBackgroundDrawable(colorDrawable);
        hospitalPopup.setOutsideTouchable(false);
        hospitalPopup.setFocusable(true);
        // Measures the content before the popup is shown at the bottom of the screen.
        selectView.measure(0, 0);
        hospitalPopup.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Generic picker. pickerType picks the target: 33 department, 34 job title, 35 sex. Its
     * buttons have their own listeners, so onClick is not involved.
     */
    public void showPickerDialog(String title, final String[] strings, View parentView, final int pickerType) {
        final View selectView = View.inflate(this, R.layout.view_number_dialog, null);
        TextView title_view = (TextView) selectView.findViewById(R.id.btn_dialog_title);
        title_view.setText(title);
        selectView.findViewById(R.id.btn_dialog_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (pickerType) {
                    case 33:
                        selectedDepartment = pendingDepartment;
                        Utils.setTextOrEmpty(departmentText, selectedDepartment.DepartmentsName);
                        break;
                    case 34:
                        selectedJobTitle = pendingJobTitle;
                        Utils.setTextOrEmpty(jobTitleText, selectedJobTitle.JobTitleName);
                        break;
                    case 35:
                        selectedSex = pendingSex;
                        Utils.setTextOrEmpty(sexText, selectedSex);
                        break;
                }
                pickerPopup.dismiss();
            }
        });
        selectView.findViewById(R.id.btn_dialog_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickerPopup.dismiss();
            }
        });
        LinearLayout layout = (LinearLayout) selectView.findViewById(R.id.ly_id);
        DisplayMetrics dm = DvAppUtil.getDisplayMetrics(RegisterInfoActivity.this);
        int width = dm.widthPixels;
        layout.setLayoutParams(new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        numberPicker = (NumberPicker) selectView.findViewById(R.id.np_numbers);
        // The first item is pending by default, so confirming without scrolling picks index 0.
        // This reads element 0, so the source list must not be empty.
        switch (pickerType) {
            case 33:
                pendingDepartment = departments.get(0);
                break;
            case 34:
                pendingJobTitle = jobTitles.get(0);
                break;
            case 35:
                pendingSex = sexes[0];
                break;
        }
        // Row index maps straight to the source list, so strings must be in the same order as
        // departments, jobTitles or sexes.
        numberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                switch (pickerType) {
                    case 33:
                        pendingDepartment = departments.get(picker.getValue());
                        break;
                    case 34:
                        pendingJobTitle = jobTitles.get(picker.getValue());
                        break;
                    case 35:
                        pendingSex = sexes[picker.getValue()];
                        break;
                }
            }
        });
        numberPicker.setValue(0);
        if (strings.length > 0) {
            numberPicker.setMaxValue(strings.length - 1);
            numberPicker.setMinValue(0);
            numberPicker.setDisplayedValues(strings);
        }

        pickerPopup = new PopupWindow(selectView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        ColorDrawable colorDrawable = new ColorDrawable(getResources().getColor(R.color.GREE));
        pickerPopup.setBackgroundDrawable(colorDrawable);
        pickerPopup.setOutsideTouchable(false);
        pickerPopup.setFocusable(true);
        selectView.measure(0, 0);
        pickerPopup.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Binds the freshly inflated popup's widgets. It also clears regionBuilder, so every opening
     * starts a new label.
     */
    private void bindPopupViews(View regionSelectView) {
        backButton = (Button) regionSelectView.findViewById(R.id.btn_back);
        confirmButton = (Button) regionSelectView.findViewById(R.id.btn_confirm);
        provinceList = (ListView) regionSelectView.findViewById(R.id.rootcategory);
        cityLayout = (FrameLayout) regionSelectView.findViewById(R.id.child_lay);
        cityList = (ListView) regionSelectView.findViewById(R.id.childcategory);
        countyLayout = (FrameLayout) regionSelectView.findViewById(R.id.child_county);
        countyList = (ListView) regionSelectView.findViewById(R.id.county);
        regionBuilder.delete(0, regionBuilder.length());
    }

    /**
     * Rebuilds the region popup on each call, but reuses the three long-lived adapters. Province,
     * city and county lists reveal one level at a time, and a county tap commits the choice.
     */
    private void showRegionPopup() {

        regionPopupView = (FrameLayout) LayoutInflater.from(this).inflate(R.layout.popup_category, null);
        bindPopupViews(regionPopupView);

        // Any touch that reaches the root view closes the popup.
        regionPopupView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                regionPopup.dismiss();
                return true;
            }
        });
        backButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        provinceList.setAdapter(regionAdapter);
        cityList.setAdapter(cityAdapter);
        countyList.setAdapter(countyAdapter);

        // Deeper levels start hidden and appear only after a parent item is tapped.
        cityLayout.setVisibility(View.GONE);
        countyLayout.setVisibility(View.GONE);
        // Half the screen height, e.g. 1920 px gives 960. The last argument makes the popup
        // focusable.
        regionPopup = new PopupWindow(regionPopupView, ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (DvAppUtil.getDisplayMetrics(this).heightPixels * 0.5), true);

        ColorDrawable colorDrawable = new ColorDrawable(getResources().getColor(R.color.tra_glay));
        regionPopup.setBackgroundDrawable(colorDrawable);
        regionPopup.setOutsideTouchable(true);
        provinceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A province tap restarts the label, so picking a new province discards any city
                // or county text.
                regionBuilder.delete(0, regionBuilder.length());
                regionBuilder.append(regionAdapter.getItem(position).Name).append("-");
                // A province with no sub-list leaves the label at "A-" and shows no city level.
                if (regionAdapter.getItem(position).SubList == null || regionAdapter.getItem(position).SubList.isEmpty()) {
                    return;
                }
                cityLayout.setVisibility(View.VISIBLE);
                // The county level is hidden again so a county from the previous province cannot
                // be tapped.
                countyLayout.setVisibility(View.GONE);
                cityAdapter.getDataList().clear();
                cityAdapter.getDataList().addAll(regionAdapter.getItem(position).SubList);
                cityAdapter.notifyDataSetChanged();
            }
        });
        cityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Cuts the label back to just after the first dash, e.g. "A-B-" becomes "A-", so
                // picking another city replaces the old one.
                regionBuilder.setLength(regionBuilder.indexOf("-") + 1);
                regionBuilder.append(cityAdapter.getItem(position).Name).append("-");
                if (cityAdapter.getItem(position).SubList == null || cityAdapter.getItem(position).SubList.isEmpty()) {
                    return;
                }
                countyLayout.setVisibility(View.VISIBLE);
                countyAdapter.getDataList().clear();
                countyAdapter.getDataList().addAll(cityAdapter.getItem(position).SubList);
                countyAdapter.notifyDataSetChanged();
            }
        });
        countyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // "A-B-" plus county C gives "A-B-C". The county's code becomes cityCode and
                // hospitals are re-fetched for it.
                regionBuilder.append(countyAdapter.getItem(position).Name);
                Utils.setTextOrEmpty(regionText, regionBuilder.toString());
                cityCode = countyAdapter.getItem(position).CityCode;
                loadData(REQUEST_HOSPITALS);
                // The old hospital belonged to the previous region, so both the label and
                // selectedHospital are cleared.
                hospitalText.setText("");
                selectedHospital = null;
                regionPopup.dismiss();
            }
        });
        // Anchored on regionLabel only to reach its window; the gravity places the popup at the
        // bottom of the screen.
        regionPopup.showAtLocation(regionLabel, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public ViewHolderBase<City> createViewHolder() {
        return new CityAdapter();
    }
}
