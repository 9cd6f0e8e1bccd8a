/*
 * Edits which check projects belong to one report. The caller's list of current projects is handed
 * over through a static field before the activity starts, and onCreate draws one tag per entry in
 * the flow layout. It then fetches the user's full project list and pre-selects the entries whose
 * Id matches the handed-over list. Tapping a list row toggles its selection and adds or removes
 * the matching tag, while tapping a tag removes it and deselects the row. Saving asks for
 * confirmation, posts the selected ids joined by commas, and on success rewrites the shared list
 * in place, sets RESULT_OK and finishes.
 */
package com.share.MomLove.ui.message;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.studio.app.dialog.DialogUtils;
import android.studio.view.widget.ChoiceAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dv.Http.RequestParams;
import com.dv.Utils.DvDialog;
import com.dv.View.FlowLayout;
import com.share.MomLove.R;
import com.share.MomLove.model.http.HttpRequest;
import com.share.MomLove.ui.base.BaseActivity;
import com.share.ibaby.common.client.JsonResult;
import com.share.ibaby.common.client.JsonResultVoid;
import com.share.ibaby.common.client.PEProjectList;
import com.share.ibaby.common.client.PEReportInfo;

import java.util.Iterator;
import java.util.List;

/**
 * Edits the set of check projects for one report. On a successful save the shared list is
 * rewritten and the result is RESULT_OK.
 */
public class ModifyCheckItemActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    FlowLayout checkItemLayout;
    ListView listCheck;

    /**
     * Holds the caller's own list object, not a copy, so the in-place rewrite in
     * updateSelectedItems is what the caller sees after RESULT_OK.
     */
    static List<PEReportInfo.PEProjctListEntity> selectedItems;
    String userId;
    int templateId;
    String reportId;

    /**
     * The list must be stored before the activity starts, because onCreate reads it. The
     * requestCode comes back to the caller with the result.
     */
    public static void start(Activity activity, int requestCode, String userId, int templateId, String reportId,
                             List<PEReportInfo.PEProjctListEntity> selectedItems) {
        ModifyCheckItemActivity.selectedItems = selectedItems;
        Intent intent = new Intent(activity, ModifyCheckItemActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("templateId", templateId);
        // The key "reprotId" must match the one read in handleIntent.
        intent.putExtra("reprotId", reportId);
        activity.startActivityForResult(intent, requestCode);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_modify_check_item;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Prevents the next instance from seeing this caller's list. A rotation's new instance
        // still needs it.
        if (isFinishing())
            selectedItems = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.inject(this);
        setBarTitle("修改检查项");
        setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        showMenu("保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmSave();
            }
        });

        // Tags are drawn from the handed-over list before the network call, so they appear even if
        // the fetch fails.
        populateCheckItems();
        checkItemAdapter = new CheckItemAdapter(this);
        checkItemAdapter.setOnItemClickListener(this);
        listCheck.setAdapter(checkItemAdapter);

        showProgress();
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        // On success every fetched project is added, then each handed-over entry is selected by
        // Id. An entry with no matching fetched project stays a tag but has no selected row.
        HttpRequest.post2("http://api.service.example//ApiDoctor/GetPEProjectList", params, new HttpRequest.JsonRequestCallback<JsonResult<List<PEProjectList>>>() {
            @Override
            public void onSuccess(int requestType, JsonResult<List<PEProjectList>> result) {
                dismissProgress();
                if (result.isSuccess()) {
                    checkItemAdapter.addAll(result.getData());
                    if (selectedItems != null) {
                        for (PEReportInfo.PEProjctListEntity item : selectedItems) {
                            checkItemAdapter.selectById(item.Id);
                        }
                    }
                } else {
                    DialogUtils.showAlert(ModifyCheckItemActivity.this, result.getMsg());
                }
            }

            @Override
            public void onFailure(int requestType, String message, Throwable throwable) {
                // Only the progress indicator is cleared here; any further failure handling is
                // left to the base callback.
                super.onFailure(requestType, message, throwable);
                dismissProgress();
            }
        });
    }

    private void populateCheckItems() {
        // Clears old tags first so the flow layout mirrors the list exactly.
        checkItemLayout.removeAllViewsInLayout();
        if (selectedItems != null) {
            for (PEReportInfo.PEProjctListEntity item : selectedItems) {
                addCheckItemButton(item);
            }
        }
    }

    /**
     * The tag stores the item's Id, which removeCheckItemButton matches against. Tapping the name
     * removes this tag and deselects the row with the same Id.
     */
    private void addCheckItemButton(final PEReportInfo.PEProjctListEntity item) {
        View child = View.inflate(this, R.layout.activity_modify_check_item_button, null);
        child.setTag(item.Id);
        TextView txtName = (TextView) child.findViewById(R.id.txtName);
        txtName.setText(item.Name);
        txtName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeCheckItemButton(item);
                // The match is by Id because this item is a PEProjctListEntity while the adapter
                // holds PEProjectList objects.
                for (PEProjectList selected : checkItemAdapter.getSelectedItems()) {
                    if (item.Id.equals(selected.Id)) {
                        checkItemAdapter.setSelected(selected, false);
                        break;
                    }
                }
            }
        });
        checkItemLayout.addView(child);
    }

    /**
     * Removes only the first child whose tag equals the Id, so duplicate tags need one removal
     * each.
     */
    private void removeCheckItemButton(PEReportInfo.PEProjctListEntity item) {
        for (int i = 0; i < checkItemLayout.getChildCount(); i++) {
            View view = checkItemLayout.getChildAt(i);
            if (item.Id.equals(view.getTag())) {
                checkItemLayout.removeViewAt(i);
                break;
            }
        }
    }

    /**
     * A missing templateId reads as 0.
     */
    @Override
    protected void handleIntent(Intent intent) {
        userId = intent.getStringExtra("userId");
        templateId = intent.getIntExtra("templateId", 0);
        reportId = intent.getStringExtra("reprotId");
    }

    /**
     * Nothing is sent until the user presses the confirm button.
     */
    private void confirmSave() {
        DvDialog.UIAlter(ModifyCheckItemActivity.this, "温馨提醒", "您即将修改本次检查项目。修改后，孕妈检查时将按本次修改结果进行检查。", "确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgress();
                RequestParams params = new RequestParams();
                params.put("reportId", reportId);
                // Example: selected projects with Ids "3", "7" and "9" are sent as "3,7,9".
                params.put("projectIds", getProjectIds());

                HttpRequest.post2("http://api.service.example//ApiDoctor/UpdatePEReportProject", params, new HttpRequest.JsonRequestCallback<JsonResultVoid>() {
                    @Override
                    public void onSuccess(int requestType, JsonResultVoid result) {
                        dismissProgress();
                        if (result.isSuccess()) {
                            // The shared list is rewritten before finishing, so the caller reads
                            // the new selection when it handles RESULT_OK.
                            updateSelectedItems(checkItemAdapter.getSelectedItems());
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            DialogUtils.showAlert(ModifyCheckItemActivity.this, result.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(int requestType, String message, Throwable throwable) {
                        super.onFailure(requestType, message, throwable);
                        dismissProgress();
                        DialogUtils.showAlert(ModifyCheckItemActivity.this, "执行失败,请重试.");
                    }
                });
            }
        }, "取消", null).show();
    }

    /**
     * Replaces the list's contents in place. When the static list is null, the new selection is
     * not kept anywhere.
     */
    private void updateSelectedItems(List<PEProjectList> items) {
        if (selectedItems != null) {
            selectedItems.clear();
            for (PEProjectList item : items) {
                selectedItems.add(item);
            }
        }
    }

    /**
     * Turns on the choice mode of the base ChoiceAdapter, which tracks which rows are selected.
     */
    static class CheckItemAdapter extends ChoiceAdapter<PEProjectList> {
        public CheckItemAdapter(Context context) {
            super(context);
            setChoiceEnabled(true);
        }

        @Override
        public View newView(Context context, ViewGroup parent, int position) {
            View child = View.inflate(context, R.layout.activity_modify_check_item_item, null);
            child.setTag(new ViewHolder(child));
            return child;
        }

        @Override
        public void bindView(Context context, View view, int position) {
            PEProjectList item = getItem(position);
            ViewHolder holder = (ViewHolder) view.getTag();
            // Every bind resets the check box from the adapter's selection, so recycled rows never
            // show a stale check.
            holder.checkBox.setChecked(isSelected(position));
            holder.txtName.setText(item.Name);
        }

        /**
         * Selects the first item with that Id; an unknown Id changes nothing.
         */
        public void selectById(String id) {
            for (PEProjectList item : items) {
                if (item.Id.equals(id)) {
                    setSelected(item, true);
                    break;
                }
            }
        }

        /**
         * Created once per inflated row and stored as the row's tag, so bindView can skip repeated
         * view lookups.
         */
        static class ViewHolder {
            CheckBox checkBox;
            TextView txtName;


            ViewHolder(View view) {
                ButterKnife.inject(this, view);
            }
        }
    }

    /**
     * Joins the selected Ids in getSelectedItems order, with commas only between items. No
     * selection gives an empty string, and one selection gives just its Id.
     */
    public String getProjectIds() {
        StringBuffer buffer = new StringBuffer();
        Iterator<PEProjectList> iterator = checkItemAdapter.getSelectedItems().iterator();
        while (iterator.hasNext()) {
            PEProjectList item = iterator.next();
            buffer.append(item.Id);
            if (iterator.hasNext()) {
                buffer.append(",");
            }
        }
        return buffer.toString();
    }

    CheckItemAdapter checkItemAdapter;

    /**
     * The selection is toggled first and then read back. For example, tapping an unselected row
     * selects it and adds its tag, and tapping it again removes the tag.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        checkItemAdapter.toggleSelection(position);
        if (checkItemAdapter.isSelected(position)) {
            addCheckItemButton(checkItemAdapter.getItem(position));
        } else {
            removeCheckItemButton(checkItemAdapter.getItem(position));
        }
    }
}
