/*
 * Screen where the current user writes a feed post with a title, text, up to six images and a
 * visibility scope, then hands the post to a background upload service. selectedPaths is the
 * shared list of chosen image paths. The image selector and the photo viewer each return a
 * replacement list, which is pushed into the grid adapter. Submitting, the back check and the
 * six-image limit all read that list. issueRange holds the chosen scope, which the popup buttons
 * set.
 */
package com.share.MomLove.ui.dynamic;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dv.Http.RequestParams;
import com.dv.SelectImage.MultiImageSelectorActivity;
import com.dv.Utils.DvDialog;
import com.dv.Utils.DvStrUtil;
import com.share.ibaby.view.NoScrollGridView;
import com.dv.Widgets.DvClearEditText;
import com.share.MomLove.Entity.Upload;
import com.share.MomLove.R;
import com.share.MomLove.adapter.GridAdapter;
import com.share.MomLove.model.MyApplication;
import com.share.MomLove.model.service.UploadService;
import com.share.MomLove.tools.Utils;
import com.share.MomLove.ui.PhotoActivity;
import com.share.MomLove.ui.base.BaseActivity;

import java.util.ArrayList;

/*************
 *Description: 动态
 *
 ****************/
public class SendFeedActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    RelativeLayout sendScopeLayout;
    DvClearEditText titleEdit;
    EditText contentEdit;
    NoScrollGridView photoGrid;
    ImageView takePhotoButton;
    TextView sendToText;

    private GridAdapter imageAdapter;
    /**
     * Scope code sent as issueRange. It stays 1 until a popup choice changes it, and the popup
     * maps tv_all, tv_momo and tv_doctor to 1, 2 and 3.
     */
    private int issueRange = 1;
    /**
     * Rebuilt on every showScopePopup call, so the popup button handlers dismiss whichever
     * instance was created last.
     */
    private PopupWindow scopePopup;
    /**
     * Created empty in onCreate so the size and isEmpty checks work before any image is picked.
     * Activity results replace the whole list rather than editing it.
     */
    private ArrayList<String> selectedPaths;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be injected before the listeners and the grid setup below touch them.
        ButterKnife.inject(this);
        setBarTitle("发布");
        showMenu("确认", new View.OnClickListener() {
            public void onClick(View v) {
                submitFeed();
            }
        });
        setBackListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });
        selectedPaths = new ArrayList<>();
        takePhotoButton.setOnClickListener(this);
        sendScopeLayout.setOnClickListener(this);
        initGridView();
    }

    //    初始化图片列表
    private void initGridView() {
        // The grid starts with an empty list. Images reach it only through setImages in
        // onActivityResult.
        imageAdapter = new GridAdapter(this, new ArrayList<String>(), true);
        photoGrid.setAdapter(imageAdapter);
        imageAdapter.notifyDataSetChanged();
        photoGrid.setOnItemClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 2 is the multi-image selector, which returns its list under select_result.
        // Request 18 is PhotoActivity, which returns its list under message. Either list replaces
        // selectedPaths.
        if (requestCode == 2 && resultCode == RESULT_OK) {
            selectedPaths = data.getStringArrayListExtra("select_result");
            imageAdapter.setImages(selectedPaths);
        }
        if (requestCode == 18 && resultCode == RESULT_OK) {
            selectedPaths = data.getStringArrayListExtra("message");
            imageAdapter.setImages(selectedPaths);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_send_feed;
    }

    private void openImageSelector() {
        Intent selector = new Intent(this, MultiImageSelectorActivity.class);
        selector.putExtra("show_camera", true);
        // The limit of six matches the check the camera button makes in onClick.
        selector.putExtra("max_select_count", 6);
        selector.putExtra("select_count_mode", 1);
        // The current paths are handed over as default_list only when there are some. The returned
        // list then replaces selectedPaths entirely in onActivityResult.
        if (selectedPaths != null && selectedPaths.size() > 0) {
            selector.putExtra("default_list", selectedPaths);
        }
        startActivityForResult(selector, 2);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ry_send_scope:
                showScopePopup(sendScopeLayout);
                break;
            case R.id.fy_take:
                // With six paths already chosen, the selector is not opened and a toast reports
                // the six-image limit instead.
                if (selectedPaths.size() >= 6) {
                    Utils.showToast("最多选择6张图片");
                    return;
                } else {
                    openImageSelector();
                }
                break;
            // The next three ids belong to the popup view, whose children were given this listener
            // in showScopePopup. Each one sets the scope code, updates the label and dismisses the
            // popup.
            case R.id.tv_all:
                issueRange = 1;
                sendToText.setText("发布范围：全部可见");
                scopePopup.dismiss();
                break;
            case R.id.tv_momo:
                issueRange = 2;
                sendToText.setText("发布范围：孕妈可见");
                scopePopup.dismiss();
                break;
            case R.id.tv_doctor:
                issueRange = 3;
                sendToText.setText("发布范围：医生可见");
                scopePopup.dismiss();
                break;
            case R.id.btn_cancel:
                scopePopup.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * 确认提交数据
     */
    private void submitFeed() {
        String title = titleEdit.getText().toString();
        String content = contentEdit.getText().toString();
        // The title is required: showErrorIfEmpty marks the field and returns true when it is
        // blank. The text may be empty only if at least one image is chosen, so a title plus two
        // photos passes with no content.
        if (showErrorIfEmpty(titleEdit, "请填写标题")) {
            return;
        }
        if (TextUtils.isEmpty(content) && selectedPaths.isEmpty()) {
            Utils.showToast("说点什么吧");
            return;
        }
        // The post is not sent from here. The form values and image paths are packed into an
        // Upload that records the DoctorAddMood path and the PicList image field, and
        // UploadService receives it. The loading indicator is closed and the screen finished as
        // soon as the service is started.
        showLoading();
        RequestParams params = new RequestParams();
        params.put("issueRange", issueRange);
        params.put("Title", title);
        params.put("Content", content);
        params.put("DoctorId", MyApplication.getInstance().getCurrentUser().getId());
        params.put("AttachmentType", 1);
        Upload upload = new Upload();
        upload.params = params;
        upload.picField = "PicList";
        upload.lastUrl = "/ApiDoctor/DoctorAddMood";
        upload.modifyPic = selectedPaths;
        Intent i = new Intent(this, UploadService.class);
        i.putExtra("message", upload);
        startService(i);
        dismissProgress();
        finish();
    }

    /**
     * @return false-检验正确，true-检验错误
     */
    public boolean showErrorIfEmpty(EditText view, String emptyHint) {
        // Returns true when the check fails. On an empty field it shows emptyHint as the field
        // error and moves focus there.
        if (DvStrUtil.isEmpty(view.getText().toString())) {
            view.setError(emptyHint);
            view.requestFocus();
            return true;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // The screen closes directly only when nothing was entered: no images, an empty title and
        // empty text. Otherwise a dialog asks whether to discard the post. Confirming finishes the
        // screen, and cancelling does nothing, so editing continues.
        if (selectedPaths.isEmpty() && TextUtils.isEmpty(titleEdit.getText().toString()) && TextUtils.isEmpty(contentEdit.getText().toString())) {
            super.onBackPressed();
        } else {
            DvDialog.UIAlter(this, "放弃编辑", "是否放弃编辑？", "确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            }, "取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            }).show();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cell at index selectedPaths.size(), just past the last image, opens the selector.
        // For example, with three images, position 3 adds more. Positions 0 to 2 open
        // PhotoActivity on that image with the whole list, and its result comes back as request
        // 18.
        if (selectedPaths != null && position == selectedPaths.size()) {
            openImageSelector();
        } else {
            Intent i = new Intent(this, PhotoActivity.class);
            i.putStringArrayListExtra("message", selectedPaths);
            i.putExtra("ID", position);
            startActivityForResult(i, 18);
        }
    }

    private PopupWindow showScopePopup(View parent) {
        // The popup view is inflated fresh each time, with this activity as the listener for the
        // three scope rows and cancel. The popup fills the screen over a half_color background and
        // takes focus, and one of those four buttons dismisses it.
        View view = getLayoutInflater().inflate(R.layout.pop_select_dynamic, null);
        view.findViewById(R.id.tv_all).setOnClickListener(this);
        view.findViewById(R.id.tv_momo).setOnClickListener(this);
        view.findViewById(R.id.tv_doctor).setOnClickListener(this);
        view.findViewById(R.id.btn_cancel).setOnClickListener(this);
        scopePopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ColorDrawable dw = new ColorDrawable(getResources().getColor(R.color.half_color));
        scopePopup.setBackgroundDrawable(dw);
        scopePopup.setOutsideTouchable(false);
        scopePopup.setFocusable(true);
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        scopePopup.showAtLocation(parent, Gravity.CENTER, 0, 0);
        return scopePopup;
    }
}
