/*
 * Lets the user view, reorder, add, rename and delete labels, then returns to the caller with a
 * flag telling whether anything changed. Labels are loaded through LabelMod into a
 * RecyclerListAdapter, and an ItemTouchHelper drives the drags started through onStartDrag. Add
 * and rename share one EditText inside inputLayout, shown either in addDialog or in an editDialog
 * rebuilt on each long press; a tap on a row opens a delete confirmation. Save and add go through
 * onLoadStateChanged and their replies meet in onSuccess2. The changed flag is set on each
 * successful save, add, rename or delete, and finishWithResult reports it.
 */
package com.share.MomLove.ui.find;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dv.Http.RequestParams;
import com.dv.Utils.DvDialog;
import com.dv.Utils.DvStrUtil;
import com.dv.Utils.DvViewUtil;
import com.dv.Widgets.DvAlterDialog;
import com.share.MomLove.Entity.Label;
import com.share.MomLove.R;
import com.share.MomLove.adapter.RecyclerListAdapter;
import com.share.MomLove.model.biz.LabelMod;
import com.share.MomLove.model.http.HttpRequest;
import com.share.MomLove.model.http.SimpRequestListener;
import com.share.MomLove.model.listener.IOnItemClickListener;
import com.share.MomLove.tools.Utils;
import com.share.MomLove.ui.base.OpenBaeActivity;
import com.share.MomLove.widets.touchhelper.OnStartDragListener;
import com.share.MomLove.widets.touchhelper.SimpleItemTouchHelperCallback;

import java.util.ArrayList;

import org.json.JSONObject;

public class LabelManagerActivity extends OpenBaeActivity implements View.OnClickListener, LabelMod.LabelModback,
        IOnItemClickListener, OnStartDragListener {
    /**
     * Both are assigned by ButterKnife.inject; package-private so the injector can set them.
     */
    TextView newLabelView;
    RecyclerView recyclerView;

    private RecyclerListAdapter adapter;
    private EditText labelEdit;
    /**
     * Request ids for the server calls; onSuccess2 tells replies apart by them, and saveMenuId is
     * also the id of the 完成 menu item.
     */
    private final int saveMenuId = 291;
    private final int addLabelId = 292;
    private final int deleteLabelId = 293;
    private final int updateLabelId = 294;
    /**
     * Returned to the caller as the jump_type extra; set true after each successful save, add,
     * rename or delete and never reset to false.
     */
    private boolean changed = false;
    /**
     * The one input row, labelEdit plus its counter, placed in both the add dialog and every
     * rename dialog, so typed text carries between them.
     */
    private LinearLayout inputLayout;

    private DvAlterDialog addDialog, editDialog;

    private ItemTouchHelper touchHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBarTitle("管理标签");
        // Must precede addContentLayout, which sets a listener on newLabelView.
        ButterKnife.inject(this);
        addContentLayout();
        initViews();
    }


    private void addContentLayout() {
        newLabelView.setOnClickListener(this);
        // Builds inputLayout and labelEdit, which initDialogs hands to both dialogs, so it must
        // run first.
        initInputView();
        initDialogs();

    }

    private void initDialogs() {
        addDialog = DvDialog.UIAlter(this, inputLayout, "添加标签", "确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DvStrUtil.isEmpty(labelEdit.getText().toString())) {
                    Utils.showActivityToast("标签不能为空", LabelManagerActivity.this);
                } else {
                    // onLoadStateChanged reads the name from labelEdit, so the field is cleared
                    // only after the request is posted.
                    onLoadStateChanged(addLabelId);
                    boolean contentEmpty = DvStrUtil.isEmpty("" + labelEdit.getText());
                    if (!contentEmpty) {
                        labelEdit.getText().clear();
                    }
                }

            }
        }, "取消", new View.OnClickListener() {
            // Cancel leaves labelEdit's text in place; it shows again the next time a dialog
            // holding inputLayout opens.
            @Override
            public void onClick(View v) {

            }
        });


        editDialog = DvDialog.UIAlter(this, inputLayout, "修改标签", "确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DvStrUtil.isEmpty(labelEdit.getText().toString())) {
                    Utils.showActivityToast("标签不能为空", LabelManagerActivity.this);
                } else if (!isLabelExists(labelEdit.getText().toString())) {
                    onLoadStateChanged(addLabelId);
                    if (!DvStrUtil.isEmpty("" + labelEdit.getText())) {
                        labelEdit.getText().clear();
                    }
                }

            }
        }, "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    private void initInputView() {
        inputLayout = new LinearLayout(this);
        inputLayout.setOrientation(LinearLayout.HORIZONTAL);
        inputLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_send_remove));
        labelEdit = new EditText(this);
        labelEdit.setBackgroundDrawable(null);

        final TextView counterView = new TextView(this);
        counterView.setPadding((int) DvViewUtil.dip2px(this, 5), 0, (int) DvViewUtil.dip2px(this, 5), 0);
        inputLayout.addView(labelEdit);
        inputLayout.addView(counterView);

        counterView.setTextColor(getResources().getColor(R.color.find_menu_color));
        labelEdit.setTextSize(15);
        labelEdit.setSingleLine();
        labelEdit.setGravity(Gravity.CENTER_VERTICAL);
        // Caps input at 20 characters, the limit shown by the counter.
        labelEdit.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(20)
        });
        // params sizes the whole row: full width, 45dp high, with the 5dp top margin set below;
        // params1 gives labelEdit weight 1 so it takes the width left beside the counter.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, (int) DvViewUtil.dip2px(this, 45));
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, (int) DvViewUtil.dip2px(this, 45));
        params1.weight = 1;
        labelEdit.setLayoutParams(params1);
        params.setMargins(0, (int) DvViewUtil.dip2px(this, 5), 0, 0);
        labelEdit.setHint("请输入标签");

        inputLayout.setLayoutParams(params);
        labelEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // e.g. seven characters show 7/20; the counter stays blank until the text first
                // changes, which includes the setText in onItemLongClick.
                counterView.setText(s.length() + "/20");
            }
        });


    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Order 1 and SHOW_AS_ACTION_ALWAYS keep 完成 visible in the action bar.
        menu.add(0, saveMenuId, 1, "完成").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case saveMenuId:
                // With no labels there is no order to save, so the screen closes without a
                // request.
                if (adapter.getLabels().isEmpty()) {
                    finishWithResult();
                    return super.onOptionsItemSelected(item);
                }
                // Otherwise the order is posted, and the screen closes in onSuccess2 once the
                // server accepts it.
                onLoadStateChanged(saveMenuId);
                return super.onOptionsItemSelected(item);
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Back always ends through finishWithResult, so the caller gets RESULT_OK with the changed
     * flag instead of a cancelled result.
     */
    @Override
    public void onBackPressed() {
        finishWithResult();
    }

    private void finishWithResult() {
        Intent intent = new Intent();
        intent.putExtra("jump_type", changed);
        setResult(RESULT_OK, intent);
        finish();
    }


    @Override
    protected void onLoadStateChanged(int requestId) {
        super.onLoadStateChanged(requestId);
        RequestParams params = new RequestParams();
        // Only save and add pass through here; rename and delete post their own requests.
        switch (requestId) {
            case saveMenuId:
                // Only the save request shows progress; onSuccess2 dismisses it.
                showProgress();
                params.put("labelIds", Label.toString(adapter.getLabels()));
                HttpRequest.postJson("http://api.service.example//ApiDoctor/UpdateLabelWeight", params, requestId, this);
                break;
            case addLabelId:

                // The add dialog is closed before the request; the name below is read before the
                // caller clears labelEdit.
                addDialog.dismiss();

                params.put("name", labelEdit.getText().toString());
                params.put("attentionIds", "");
                HttpRequest.postJson("http://api.service.example//ApiDoctor/AddLabel", params, requestId, this);
                break;
        }
    }

    @Override
    public void onSuccess2(JSONObject json, int requestId) {
        // The base class handles the reply first; each branch then acts on its request id.
        super.onSuccess2(json, requestId);
        switch (requestId) {
            case saveMenuId:
                dismissProgress();
                Utils.showActivityToast("保存成功", this);
                changed = true;
                finishWithResult();
                finish();
                break;
            case addLabelId:
                // Reloads the list so the new label appears; the result arrives in onSuccess,
                // which replaces the adapter's labels.
                LabelMod.getInstance().loadLabels(this, false);
                changed = true;
                break;
            case updateLabelId:
                Utils.showActivityToast("修改成功", this);
                LabelMod.getInstance().loadLabels(this, false);
                changed = true;
                break;
        }
    }

    @Override
    public void onMessage(String message, JSONObject json, int requestId) {
        super.onMessage(message, json, requestId);
        Utils.showToast(message);
    }


    @Override
    public void onException(Exception e, JSONObject json, int requestId) {
        // Failures get only the base class handling; no screen state is changed here.
        super.onException(e, json, requestId);
    }


    void initViews() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RecyclerListAdapter(this, this);

        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);

        // The callback wraps the adapter so drag and swipe events reach it; touchHelper must be
        // set before any onStartDrag call.
        ItemTouchHelper.Callback callback =
                new SimpleItemTouchHelperCallback(adapter);
        touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(recyclerView);

        // Progress stays up until LabelMod answers through onSuccess or onError2.
        showProgress();
        LabelMod.getInstance().loadLabels(this, false);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_label_manager;
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        touchHelper.startDrag(viewHolder);
    }

    @Override
    public void onSuccess(ArrayList<Label> labels) {
        dismissProgress();
        // Replaces the shown labels with the loaded list; the reloads after add and rename also
        // land here.
        adapter.setLabels(labels);

    }

    @Override
    public void onError2(String message) {
        dismissProgress();
        Utils.showToast(message);
    }

    @Override
    public void onClick(View v) {
        // Only newLabelView registers this listener, so every click here opens the add dialog.
        addDialog.show();
    }

    @Override
    public void onItemClick(final RecyclerView.ViewHolder holder, final String labelId) {

        // A fresh dialog is built for each tap, capturing this row's holder and labelId.
        final DvAlterDialog deleteDialog = DvDialog.UIAlter(this, "温馨提示", "删除该标签后，标签内的患者将不会被删除。继续删除？", "确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when 确定 is pressed, so it is the row's place in the adapter
                // at that moment.
                deleteLabel(holder.getAdapterPosition(), labelId);
            }
        }, "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        deleteDialog.show();
    }

    /**
     * Uses its own listener rather than this activity, so onSuccess2 above never sees
     * deleteLabelId. The row at position is removed only after the server confirms, so a failed
     * delete leaves the list as it was.
     */
    private void deleteLabel(final int position, String labelId) {

        RequestParams params = new RequestParams();
        params.put("labelId", labelId);
        HttpRequest.postJson("http://api.service.example//ApiDoctor/DeleteLabel", params, deleteLabelId, new SimpRequestListener<JSONObject>() {
            @Override
            public void onSuccess2(JSONObject jsonObject, int requestId) {
                super.onSuccess2(jsonObject, requestId);
                adapter.onItemDismiss(position);
                changed = true;
            }

            @Override
            public void onMessage(String message, JSONObject json, int requestId) {
                super.onMessage(message, json, requestId);
                Utils.showToast(message);
            }

            @Override
            public void onException(Exception e, JSONObject json, int requestId) {
                super.onException(e, json, requestId);
            }
        });
    }

    @Override
    public void onItemLongClick(RecyclerView.ViewHolder holder, final String labelId) {
        // Prefills the current name from the row's layout position; this also updates the counter.
        labelEdit.setText(adapter.getLabels().get(holder.getLayoutPosition()).getName());
        // A new dialog replaces editDialog on each long press, so its handler captures this row's
        // labelId; updateLabelName dismisses whichever editDialog is current.
        editDialog = DvDialog.UIAlter(this, inputLayout, "修改标签", "确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean amount = DvStrUtil.isEmpty("" + labelEdit.getText());
                if (amount) {
                    Utils.showActivityToast("标签不能为空", LabelManagerActivity.this);
                } else if (isLabelExists(labelEdit.getText().toString())) {
                    Utils.showActivityToast("标签已存在", LabelManagerActivity.this);
                } else {
                    RequestParams params = new RequestParams();
                    params.put("labelId", labelId);
                    params.put("Name", labelEdit.getText().toString());

                    // params already holds the text, so clearing labelEdit afterwards does not
                    // affect the request.
                    updateLabelName(params);

                    boolean contentEmpty = DvStrUtil.isEmpty("" + labelEdit.getText());
                    if (!contentEmpty) {
                        labelEdit.getText().clear();
                    }
                }
            }
        }, "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Cancel clears the prefilled name so the add dialog, which shares labelEdit,
                // opens empty.
                boolean contentEmpty = DvStrUtil.isEmpty("" + labelEdit.getText());
                if (!contentEmpty) {
                    labelEdit.getText().clear();
                }

            }
        });
        editDialog.show();

    }

    /**
     * Exact, case-sensitive match against every loaded label, with no trimming: "Work " and "Work"
     * count as different.
     */
    private boolean isLabelExists(String label) {
        for (Label entityLabel : adapter.getLabels()) {
            if (TextUtils.equals(entityLabel.getName(), label)) {
                return true;
            }
        }
        return false;
    }

    private void updateLabelName(RequestParams params) {
        // The reply comes back to onSuccess2 under updateLabelId, which reloads the labels and
        // sets changed.
        editDialog.dismiss();
        HttpRequest.postJson("http://api.service.example//ApiDoctor/UpdateLabelName", params, updateLabelId, this);
    }
}
