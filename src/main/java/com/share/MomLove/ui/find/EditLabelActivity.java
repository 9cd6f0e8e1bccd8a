/*
 * Screen where a user's labels are edited: the upper flow layout holds the user's current labels
 * followed by a text box for new names, and the lower one holds the full label catalogue loaded
 * through LabelMod. Two asynchronous loads fill them: the user's labels arrive by an HTTP post
 * answered in onSuccess2, and the catalogue arrives in onSuccess. Whichever load finishes second
 * is the one that marks the matching catalogue entries as checked. Every label view carries a
 * string tag naming its origin. On save, the upper layout's children are sorted by that tag into
 * names to create, catalogue ids to attach and user-label ids to remove, then posted, and a
 * successful reply closes the screen with RESULT_OK.
 */
package com.share.MomLove.ui.find;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.studio.plugins.GsonUtils;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dv.Http.RequestParams;
import com.dv.Utils.DvDialog;
import com.dv.Utils.DvLog;
import com.dv.Utils.DvStrUtil;
import com.dv.Utils.DvViewUtil;
import com.dv.View.FlowLayout;
import com.google.gson.reflect.TypeToken;
import com.share.MomLove.Entity.Label;
import com.share.MomLove.R;
import com.share.MomLove.model.biz.LabelMod;
import com.share.MomLove.model.http.HttpRequest;
import com.share.MomLove.tools.Utils;
import com.share.MomLove.ui.base.OpenBaeActivity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own touch listener for the scroll view, editor listener for the input box and
 * receiver of LabelMod's catalogue callback.
 */
public class EditLabelActivity extends OpenBaeActivity implements View.OnTouchListener, TextView.OnEditorActionListener, LabelMod.LabelModback {
    private String userId;
    /**
     * Catalogue labels from LabelMod; used to look up ids for names picked from the catalogue and
     * to reject typed names that already exist there.
     */
    private ArrayList<Label> docLabels;
    private ArrayList<String> selectedLabelNames;
    /**
     * Labels the server reports for this user at load time; the baseline that onBackPressed
     * compares against and from which delLabelIds is derived.
     */
    private ArrayList<Label> userLabels;
    private ArrayList<String> tempLabels;
    FlowLayout tagGroupCreate;
    FlowLayout tagGroupLarge;
    ScrollView slEditView;

    /**
     * Shared layout params (28dp tall, 2dp margins) given to every label view and to the input
     * box.
     */
    FlowLayout.LayoutParams lp;
    /**
     * Request codes passed to HttpRequest and routed back through onLoadStateChanged and
     * onSuccess2.
     */
    private final int requestLoadLabels = 18;
    private final int requestSaveLabels = 19;
    private final int menuSaveId = 257;
    PopupWindow PopWindow;
    /**
     * View tags: EDITTEXT marks the input box; the others mark label views as catalogue entries,
     * newly typed names, labels loaded for the user, or catalogue labels picked into the upper
     * layout.
     */
    private final String tagEditText = "EDITTEXT";
    private final String tagAddLabel = "ADD_LABEL";
    private final String tagDocLabel = "DOC_LABEL";
    private final String tagUserLabel = "USER_LABEL";
    private final String tagHasLabel = "HAS_LABEL";


    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_label;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.inject(this);
        setBarTitle("编辑标签");
        addContentLayout();
        initViews();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, menuSaveId, 1, "保存").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Save hides the keyboard first, then issues the save request; the reply is handled in
        // onSuccess2.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case menuSaveId:
                hideKeyboard();
                onLoadStateChanged(requestSaveLabels);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void initViews() {
        slEditView.setOnTouchListener(this);
    }

    private void addContentLayout() {
        // Lists are created before loadLabels starts, since its callback and the later HTTP reply
        // read and write them.
        userLabels = new ArrayList<>();
        tempLabels = new ArrayList<>();
        selectedLabelNames = new ArrayList<>();
        userId = getIntent().getStringExtra("id");
        if (TextUtils.isEmpty(userId)) {
            Utils.showToast("用户ID不能为空");
        }
        docLabels = new ArrayList<>();
        LabelMod.getInstance().loadLabels(this, false);
        float height = DvViewUtil.dip2px(this, 28);
        // lp must exist before createInputBox runs, because the box is given these params.
        lp = new FlowLayout.LayoutParams(FlowLayout.LayoutParams.WRAP_CONTENT, (int) height);
        int margin = (int) DvViewUtil.dip2px(this, 2);
        lp.setMargins(margin, margin, margin, margin);
        // The input box always stays the last child of tagGroupCreate
        tagGroupCreate.addView(createInputBox());
        // Starts the user-label request; the input box is already in place, so the loaded labels
        // can be inserted in front of it.
        onLoadStateChanged(requestLoadLabels);
    }


    /**
     * Builds the box for typing new label names; the EDITTEXT tag lets onTouch find it among the
     * label views.
     */
    private EditText createInputBox() {
        EditText et = (EditText) getLayoutInflater().inflate(R.layout.view_label_editbox, null);
        et.setLayoutParams(lp);
        et.setTag(tagEditText);
        et.setOnEditorActionListener(this);
        return et;
    }

    /**
     * Catalogue labels use the showbox layout and every other type uses the user layout; the tag
     * records the type, which the click handler and the save step switch on.
     */
    private CheckedTextView createLabelView(Label label, String type) {
        CheckedTextView ctv;
        if (TextUtils.equals(type, tagDocLabel)) {
            ctv = (CheckedTextView) getLayoutInflater().inflate(R.layout.view_label_showbox, null);
        } else {
            ctv = (CheckedTextView) getLayoutInflater().inflate(R.layout.view_label_showbox_user, null);

        }
        ctv.setText(DvStrUtil.parseEmpty(label.getName()));
        ctv.setChecked(false);
        ctv.setTag(type);
        ctv.setLayoutParams(lp);
        ctv.setOnClickListener(new userTextClick());
        return ctv;
    }

    /**
     * Same as the Label overload but built from a bare name, as used for typed names and catalogue
     * picks.
     */
    private CheckedTextView createLabelView(String name, String type) {
        CheckedTextView ctv;
        if (TextUtils.equals(type, tagDocLabel)) {
            ctv = (CheckedTextView) getLayoutInflater().inflate(R.layout.view_label_showbox, null);
        } else {
            ctv = (CheckedTextView) getLayoutInflater().inflate(R.layout.view_label_showbox_user, null);

        }
        ctv.setText(DvStrUtil.parseEmpty(name));
        ctv.setChecked(false);
        ctv.setTag(type);
        ctv.setLayoutParams(lp);
        ctv.setOnClickListener(new userTextClick());
        return ctv;
    }

    @Override
    public void onBackPressed() {
        // Counts children minus the input box and compares names position by position with
        // userLabels. For example, userLabels [A, B] with children A, B, box passes; any added,
        // removed or reordered label asks whether to save instead.
        if (tagGroupCreate.getChildCount() - 1 == userLabels.size()) {
            for (int i = 0; i < userLabels.size(); i++) {
                CheckedTextView ctv = (CheckedTextView) tagGroupCreate.getChildAt(i);
                String str = ctv.getText().toString();
                str = DvStrUtil.parseEmpty(str);
                String user = userLabels.get(i).getName();
                if (!str.equals(user)) {
                    showSaveDialog();
                    return;
                }
            }
            // Leaving with the labels unchanged returns RESULT_OK with jump_type true, the same
            // result as a successful save.
            Intent intent = new Intent();
            intent.putExtra("jump_type", true);
            setResult(RESULT_OK, intent);
            super.onBackPressed();
        } else {
            showSaveDialog();
        }
    }

    private void showSaveDialog() {
        DvDialog.UIAlter(EditLabelActivity.this, "温馨提示", "用户所属标签已修改，是否保存", "保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLoadStateChanged(requestSaveLabels);
            }
        }, "放弃", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditLabelActivity.this.finish();
            }
        }).show();
    }

    @Override
    protected void onLoadStateChanged(int state) {
        super.onLoadStateChanged(state);
        RequestParams params = new RequestParams();
        switch (state) {
            case requestLoadLabels:
                params.put("UserId", userId);
                HttpRequest.postJson("http://api.sample.example//ApiDoctor/GetLabelByUserId", params, state, this);
                break;
            case requestSaveLabels:
                StringBuilder sbAdd = new StringBuilder();
                ArrayList<String> newLabels = new ArrayList<>();
                ArrayList<String> hasLabels = new ArrayList<>();
                // Children before the last one (the input box) are label views; when there are
                // none, every label the user had is sent for deletion.
                if (tagGroupCreate.getChildCount() - 1 > 0) {
                    for (int i = 0; i < tagGroupCreate.getChildCount() - 1; i++) {
                        CheckedTextView ctv = (CheckedTextView) tagGroupCreate.getChildAt(i);
                        String type = (String) ctv.getTag();
                        if (type != null) {
                            switch (type) {
                                case tagAddLabel:
                                    String txt = ctv.getText().toString();
                                    // Typed names are joined with commas and the trailing comma is
                                    // cut below, so names a and b become a,b.
                                    sbAdd.append(txt).append(",");
                                    break;
                                case tagUserLabel:
                                    newLabels.add(ctv.getText().toString());
                                    break;
                                case tagHasLabel:
                                    hasLabels.add(ctv.getText().toString());
                                    break;
                            }
                        }
                    }
                    if (!DvStrUtil.isEmpty(sbAdd.toString())) {
                        params.put("addLabelNames", sbAdd.substring(0, sbAdd.length() - 1));
                    }
                    if (!hasLabels.isEmpty()) {
                        // Names picked from the catalogue are turned back into catalogue ids.
                        String addDel = joinSelectedLabelIds(hasLabels, docLabels);
                        params.put("selectLabelIds", addDel);
                    }
                    if (!userLabels.isEmpty()) {
                        // Ids of loaded user labels whose USER_LABEL view no longer appears in the
                        // layout, meaning the user deleted them.
                        String newDel = joinUnselectedLabelIds(newLabels, userLabels);
                        params.put("delLabelIds", newDel);
                    }
                } else {
                    params.put("delLabelIds", joinLabelIds(userLabels));
                }
                params.put("userId", userId);
                HttpRequest.postJson("http://api.sample.example//ApiDoctor/ChanagePatientLabel", params, state, this);
                break;
        }
    }

    /**
     * Returns the comma-joined ids of labels whose name appears in listOld, in the order of
     * labels. For example, labels {1 A}, {2 B} with names [B] gives 2. A name listed twice yields
     * its id twice, and no match gives an empty string.
     */
    private String joinSelectedLabelIds(ArrayList<String> listOld, ArrayList<Label> labels) {
        StringBuilder sbAdd = new StringBuilder();
        for (Label label : labels) {
            for (String str1 : listOld) {
                if (TextUtils.equals(str1, label.getName()))
                    sbAdd.append(label.getId()).append(",");

            }
        }
        String add = sbAdd.toString();
        return DvStrUtil.isEmpty(add) ? "" : add.substring(0, add.length() - 1);
    }

    /**
     * Returns the comma-joined ids of labels whose name is not in listNew. For example, user
     * labels {5 X}, {6 Y} with [Y] remaining gives 5.
     */
    private String joinUnselectedLabelIds(ArrayList<String> listNew, ArrayList<Label> labels) {
        StringBuilder del = new StringBuilder();
        for (Label label : labels) {
            if (!listNew.contains(label.getName())) {
                del.append(label.getId()).append(",");
            }
        }
        String delStr = del.toString();
        return DvStrUtil.isEmpty(delStr) ? "" : delStr.substring(0, delStr.length() - 1);
    }

    /**
     * Joins every id; used when the upper layout holds no label views.
     */
    private String joinLabelIds(ArrayList<Label> labels) {
        StringBuilder del = new StringBuilder();
        for (Label label : labels) {
            del.append(label.getId()).append(",");
        }
        String delStr = del.toString();
        return DvStrUtil.isEmpty(delStr) ? "" : delStr.substring(0, delStr.length() - 1);
    }

    /**
     * Catalogue callback from LabelMod. The old list is cleared and replaced by the given one. A
     * view is appended for each label without removing earlier views, and checks are applied only
     * if the user's labels have already arrived.
     */
    @Override
    public void onSuccess(ArrayList<Label> labels) {
        docLabels.clear();
        if (labels != null) {
            docLabels = labels;
        }
        if (labels == null || labels.isEmpty()) {
            if (tagGroupLarge.getChildCount() != 0) {
                tagGroupLarge.removeAllViews();
            }
        } else {
            for (Label label : labels) {
                tagGroupLarge.addView(createLabelView(label, tagDocLabel));
            }
            if (!userLabels.isEmpty()) {
                markCheckedLabels(userLabels);
            }
        }
    }

    /**
     * Checks each catalogue view whose text equals the name of any given label; views are never
     * unchecked here.
     */
    private void markCheckedLabels(ArrayList<Label> userLabels) {
        for (int i = 0; i < tagGroupLarge.getChildCount(); i++) {
            CheckedTextView child = (CheckedTextView) tagGroupLarge.getChildAt(i);
            String strChild = child.getText().toString();
            for (Label label : userLabels) {
                if (TextUtils.equals(label.getName(), strChild)) {
                    child.setChecked(true);
                }
            }
        }
    }

    @Override
    public void onError2(String msg) {
        Utils.showToast(msg);
    }

    @Override
    public void onSuccess2(JSONObject rawJsonData, int requestCode) {
        super.onSuccess2(rawJsonData, requestCode);
        switch (requestCode) {
            case requestLoadLabels:
                try {
                    String Data = rawJsonData.getString("Data");
                    // The Data field is parsed as a Label list; a null result becomes an empty
                    // list so the code below can iterate it.
                    userLabels = GsonUtils.jsonDeserializer(Data, new TypeToken<ArrayList<Label>>() {
                    });
                    if (userLabels == null) {
                        userLabels = new ArrayList<>();
                    }
                    if (userLabels != null && !userLabels.isEmpty()) {
                        for (Label label : userLabels) {
                            // Each view is inserted at childCount minus one, just before the input
                            // box, so the box stays last.
                            tagGroupCreate.addView(createLabelView(label, tagUserLabel), tagGroupCreate.getChildCount() - 1);
                        }
                    }
                    // If the catalogue has not arrived yet, nothing is checked here, and onSuccess
                    // applies the checks later.
                    markCheckedLabels(userLabels);
                } catch (JSONException e) {
                    DvLog.e(EditLabelActivity.class, e);
                }
                break;
            case requestSaveLabels:
                Utils.showToast("保存成功");
                Intent intent = new Intent();
                intent.putExtra("jump_type", true);
                setResult(RESULT_OK, intent);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onMessage(String errMsg, JSONObject rawJsonResponse, int requestCode) {
        super.onMessage(errMsg, rawJsonResponse, requestCode);
        Utils.showActivityToast(errMsg, this);
    }

    @Override
    public void onException(Exception error, JSONObject rawJsonObject, int requestCode) {
        super.onException(error, rawJsonObject, requestCode);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        // Only the Done action with non-empty text is consumed. A name already in the catalogue
        // shows a toast and is dropped, but the box is cleared either way.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            if (!DvStrUtil.isEmpty(v.getText().toString())) {
                if (!labelExists(v.getText().toString())) {
                    tagGroupCreate.addView(createLabelView(v.getText().toString(), tagAddLabel), tagGroupCreate.getChildCount() - 1);
                }
                v.setText("");
                handled = true;
            }
        }
        return handled;
    }

    /**
     * Compares only against the catalogue, not against labels already in the upper layout.
     */
    private boolean labelExists(String str) {
        for (Label label : docLabels) {
            if (TextUtils.equals(str, label.getName())) {
                Utils.showToast("该标签已存在！");
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                if (!DvStrUtil.isEmpty(((EditText) tagGroupCreate.findViewWithTag(tagEditText)).getText().toString())) {
                    EditText et = (EditText) tagGroupCreate.findViewWithTag(tagEditText);
                    tagGroupCreate.addView(createLabelView(et.getText().toString(), tagAddLabel), tagGroupCreate.getChildCount() - 1);
                    et.getText().clear();
                    return true;
                }
                break;
        }
        return false;
    }

    /**
     * Removes the first upper-layout label with this text, whatever its tag; the input box is
     * excluded from the scan.
     */
    private void removeAddedLabelView(String str) {
        int size = tagGroupCreate.getChildCount() - 1;
        for (int i = 0; i < size; i++) {
            CheckedTextView child = (CheckedTextView) tagGroupCreate.getChildAt(i);
            if (TextUtils.equals(child.getText().toString(), str)) {
                tagGroupCreate.removeViewAt(i);
                break;
            }
        }
    }

    /**
     * Unchecks the first catalogue view with this text, so the catalogue reflects a label deleted
     * above.
     */
    private void uncheckDocLabel(String str) {
        int size = tagGroupLarge.getChildCount();
        for (int i = 0; i < size; i++) {
            CheckedTextView ctv = (CheckedTextView) tagGroupLarge.getChildAt(i);
            if (TextUtils.equals(ctv.getText().toString(), str)) {
                ctv.setChecked(false);
                break;
            }
        }
    }

    /**
     * Shows a 50 by 30 dp delete button over the label. Tapping it removes the label and unchecks
     * its catalogue twin. Any dismissal unchecks the label, so its checked state means a popup is
     * open.
     */
    private void showDeletePopup(final CheckedTextView view) {

        View layout = getLayoutInflater().inflate(R.layout.pop_label_delete, null);
        PopWindow = new PopupWindow(layout, (int) DvViewUtil.dip2px(this, 50), (int) DvViewUtil.dip2px(this, 30));
        ColorDrawable dw = new ColorDrawable(getResources().getColor(R.color.no_color));
        PopWindow.setBackgroundDrawable(dw);
        PopWindow.setOutsideTouchable(true);
        PopWindow.setFocusable(true);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopWindow.dismiss();
                tagGroupCreate.removeView(view);
                uncheckDocLabel(view.getText().toString());
            }
        });
        PopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                view.setChecked(false);
            }
        });
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // Centres the popup over the label by taking half the label width minus half the popup
        // width. For example, a label at x 100 with width 80, where 25dp is 50px, gives 100 + 40 -
        // 50 = 90. y is raised by the popup height so the popup sits just above the label.
        int x = (int) (location[0] + view.getWidth() / 2 - DvViewUtil.dip2px(this, 25));
        int y = location[1];
        PopWindow.showAtLocation(view, Gravity.NO_GRAVITY, x, y - (int) DvViewUtil.dip2px(this, 30));

    }

    /**
     * Handles taps on every label view, dispatching on its tag.
     */
    class userTextClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (v.getTag() != null) {
                final CheckedTextView ctv = (CheckedTextView) v;
                switch ((String) v.getTag()) {
                    case tagDocLabel:
                        // Toggling a catalogue entry adds or removes a HAS_LABEL copy just before
                        // the input box and keeps selectedLabelNames in step.
                        if (ctv.isChecked()) {
                            ctv.setChecked(false);
                            selectedLabelNames.remove(ctv.getText().toString());
                            removeAddedLabelView(ctv.getText().toString());
                        } else {
                            ctv.setChecked(true);
                            selectedLabelNames.add(ctv.getText().toString());
                            tagGroupCreate.addView(createLabelView(ctv.getText().toString(), tagHasLabel), tagGroupCreate.getChildCount() - 1);
                        }
                        break;
                    case tagAddLabel:
                    case tagUserLabel:
                    case tagHasLabel:
                        // The popup is always opened first. If the label was already checked from
                        // an earlier tap, it is unchecked and the new popup closed at once, so a
                        // second tap acts as a cancel.
                        showDeletePopup(ctv);
                        if (ctv.isChecked()) {
                            ctv.setChecked(false);
                            PopWindow.dismiss();

                        } else {
                            ctv.setChecked(true);
                        }
                        break;

                }
            }
        }
    }
}
