/*
 * Lets the user enter or change a bank card (holder, number, opening bank and branch) and, after
 * checking the form and an image captcha, passes the data to VerifyPhoneActivity for SMS
 * confirmation. onCreate injects the views, wires the listeners, shows a captcha, requests the
 * bank list with code 274, and then fills the form according to the jump_type extra. The list
 * arrives in onSuccess2 and feeds a NumberPicker popup whose pick is kept in selectedBankCard.
 * Next is enabled only while number, bank and branch are all non-empty, and its click runs the
 * validation chain before a dialog starts the next screen.
 */
package com.share.MomLove.ui.me.wallet;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dv.Http.RequestParams;
import com.dv.Utils.DvAppUtil;
import com.dv.Utils.DvDialog;
import com.dv.Utils.DvLog;
import com.dv.Utils.DvStrUtil;
import com.dv.Widgets.DvClearEditText;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.share.MomLove.Entity.BankCard;
import com.share.MomLove.R;
import com.share.MomLove.model.MyApplication;
import com.share.MomLove.model.db.MyDB;
import com.share.MomLove.model.http.HttpRequest;
import com.share.MomLove.tools.Code;
import com.share.MomLove.tools.Utils;
import com.share.MomLove.ui.base.BaseActivity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AddBankCardActivity extends BaseActivity implements TextWatcher, View.OnClickListener {
    MaterialEditText cardUserEdit;
    MaterialEditText cardNumberEdit;
    Button nextButton;
    MaterialEditText branchBankEdit;
    LinearLayout openBankLayout;
    MaterialEditText openBankEdit;
    DvClearEditText inputCodeEdit;
    ImageView codeImage;
    LinearLayout codeViewLayout;

    /**
     * Banks returned by request 274. It stays null until onSuccess2 parses it, and tapping the
     * bank field while it is null repeats the request instead of opening the picker.
     */
    private ArrayList<BankCard> bankCardList;
    /**
     * Bank chosen in the picker, whose Id becomes the CompId extra. It is set to the first bank
     * when the picker opens, and it is restored on dismiss unless its name was confirmed into
     * openBankEdit.
     */
    private BankCard  selectedBankCard;
    /**
     * Either 290 or 292 from the launching intent; it is read in initByJumpType and used again to
     * choose the extras for VerifyPhoneActivity.
     */
    private int jumpType;
    private NumberPicker numberPicker;
    private PopupWindow popupWindow;
    /**
     * Id of the stored card in modify mode, forwarded as the jump_image extra.
     */
    private String cardId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.inject(this);
        setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        nextButton.setOnClickListener(this);
        // This watcher groups the card digits in fours. It also repeats the enable check from the
        // activity's own onTextChanged, because the number field is not registered with the
        // activity as a TextWatcher.
        cardNumberEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                lastTextLength = s.length(); //文本改变之前的长度
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (DvStrUtil.isEmpty("" + openBankEdit.getText()) || DvStrUtil.isEmpty("" + cardNumberEdit.getText()) || DvStrUtil.isEmpty("" + branchBankEdit.getText())) {
                    nextButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_gray));
                    nextButton.setClickable(false);
                } else {
                    nextButton.setClickable(true);
                    nextButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_login));
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                String edstr = cardNumberEdit.getText().toString();
                currentTextLength = edstr.length();//文本改变后的长度
                // When the text grows to a length divisible by 5, a space is inserted before the
                // last character. Typing the fifth digit of "12345" gives "1234 5", and the tenth
                // character of "1234 56789" gives "1234 5678 9". The setText call re-enters this
                // watcher, but the new length (6 or 11) is not a multiple of 5, so the recursion
                // stops there.
                if (currentTextLength > lastTextLength) {
                    if (edstr.length() % 5 == 0) {
                        cardNumberEdit.setText(new StringBuffer(edstr).insert(edstr.length() - 1, " ").toString());
                        cardNumberEdit.setSelection(cardNumberEdit.getText().length());
                    }
                } else {
                    // On deletion a trailing space goes with the digit. Erasing the 5 in "1234 5"
                    // leaves "1234 ", which this branch trims to "1234".
                    if (edstr.endsWith(" ")){
                        cardNumberEdit.setText(new StringBuffer(edstr).delete(currentTextLength - 1, currentTextLength).toString());
                        cardNumberEdit.setSelection(cardNumberEdit.getText().length());
                    }

                }
            }
        });

        branchBankEdit.addTextChangedListener(this);
        openBankEdit.addTextChangedListener(this);
        openBankLayout.setOnClickListener(this);
        openBankEdit.setOnClickListener(this);
        codeImage.setOnClickListener(this);
        // The button starts disabled; the watchers turn it on once number, bank and branch all
        // hold text.
        nextButton.setClickable(false);
        // Draws the first captcha image. The typed text is later compared, ignoring case, with
        // Code.getInstance().getCode().
        Bitmap bp = Code.getInstance().createBitmap();
        inputCodeEdit.getText().clear();
        codeImage.setImageBitmap(bp);
        // 274: load the bank list
        requestData(274);
        // Runs after requestData, so the form fills while the bank list is still loading. In
        // modify mode selectedBankCard stays null, and the bank Id is resolved by name when the
        // form is submitted.
        initByJumpType();

    }

    /**
     * Strips every space so that grouped input can be measured; for example "1234 5678 9012 3456"
     * becomes 16 digits.
     */
    public String removeSpaces(String s) {
        return s.replace(" ", "");
    }

    /**
     * 根据绑定页面的是添加银行卡还是修改银行卡来判断不同做不同的处理
     */
    private void initByJumpType() {
        // 290: add a card, 292: modify the stored card
        jumpType = getIntent().getIntExtra("jump_type", 290);
        switch (jumpType) {
            case 290:
                setBarTitle("添加银行卡");
                Utils.setTextOrEmpty(cardUserEdit, MyApplication.getInstance().getCurrentUser().RealName);
                break;
            case 292:
                try {
                    // Modify mode reads the card stored in the user database. With no stored card,
                    // get(0) throws and the catch below logs it, so the form keeps only its layout
                    // defaults.
                    ArrayList<BankCard> cardList = MyDB.getUserDb(this).query(BankCard.class);
                    BankCard bankCard = cardList.get(0);
                    if (bankCard == null) {
                        Utils.showToast("银行卡信息有误！");
                        finish();
                        return;
                    }
                    cardId = bankCard.Id;
                    setBarTitle("修改银行卡");
                    Utils.setTextOrEmpty(cardUserEdit, MyApplication.getInstance().getCurrentUser().RealName);
                    Utils.setTextOrEmpty(cardNumberEdit, bankCard.CardNum);
                    Utils.setTextOrEmpty(openBankEdit, bankCard.BankName);
                    Utils.setTextOrEmpty(branchBankEdit, bankCard.BankBranchName);
                } catch (Exception e) {
                    DvLog.e(AddBankCardActivity.class, e);
                }
                break;

        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_blank_card;
    }

    /**
     * Lengths before and after each edit of the card number. They are shared with the anonymous
     * watcher to tell typing apart from deleting.
     */
    int lastTextLength = 0;
    int currentTextLength = 0;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ly_open_bank:
            case R.id.tv_open_bank:
                hideKeyboard();
                // If the bank list has not arrived or failed to parse, this tap only re-requests
                // it, and the picker opens on a later tap.
                if (bankCardList == null) {
                    requestData(274);
                    break;
                }
                showBankPicker("请选择银行", BankCard.getStrings(bankCardList), openBankEdit);
                break;
            case R.id.iv_showCode:
                // Tapping the image draws a new captcha, which replaces the code that the submit
                // check compares against.
                Bitmap bp = Code.getInstance().createBitmap();
                codeImage.setImageBitmap(bp);
                System.gc();
                break;
            case R.id.btn_next:
                // Checks run in this order, and each failure marks its field and stops: empty
                // number, empty branch, empty bank, no picked bank in add mode, digit count
                // outside 16 to 19, and a wrong captcha.
                if (checkEmpty(cardNumberEdit, "请填写银行卡账号"))
                    return;
                if (checkEmpty(branchBankEdit, "请填写支行名称"))
                    return;
                if (checkEmpty(openBankEdit, "请选择开户银行"))
                    return;
                // In add mode a bank name alone is not enough; the Id must come from the picker.
                // Modify mode can skip this check and look the Id up by name later.
                if (selectedBankCard == null && jumpType == 290) {
                    openBankEdit.setError("请选择开户银行");
                    return;
                }
                // Spaces added by the formatter are removed before counting, so the 19-character
                // "1234 5678 9012 3456" passes as 16 digits.
                if (removeSpaces(cardNumberEdit.getText().toString()).length() < 16 || removeSpaces(cardNumberEdit.getText().toString()).length() > 19) {
                    cardNumberEdit.setError("银行卡号为16-19位");
                    return;
                }

                // The captcha comparison ignores case. On a mismatch a new image is drawn and the
                // input cleared, so each wrong guess replaces the old captcha.
                if (!TextUtils.equals(Code.getInstance().getCode().toLowerCase(), inputCodeEdit.getText().toString().toLowerCase())) {
                    inputCodeEdit.setError("请输入正确的验证码！");
                    inputCodeEdit.requestFocus();
                    Bitmap bp2 = Code.getInstance().createBitmap();
                    inputCodeEdit.getText().clear();
                    codeImage.setImageBitmap(bp2);
                    return;
                }
                DvDialog.UIAlter(this, "温馨提示", "我们将向您的手机号:" + MyApplication.getInstance().getCurrentUser().Phone + "发送短信验证", "确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(AddBankCardActivity.this, VerifyPhoneActivity.class);
                        // The card number is passed with its grouping spaces as the "id" extra,
                        // and the branch name as "title".
                        intent.putExtra("id", cardNumberEdit.getText().toString());
                        intent.putExtra("title", branchBankEdit.getText().toString());
                        switch (jumpType) {
                            case 290:
                                // In add mode selectedBankCard is non-null here, because the check
                                // before the dialog returns otherwise.
                                intent.putExtra("CompId", selectedBankCard.Id);
                                intent.putExtra("jump_type", 279);
                                startActivity(intent);
                                finish();
                                break;
                            case 292:
                                // Without a fresh pick, the Id is looked up in bankCardList by the
                                // displayed bank name. findBankId yields an empty string and a
                                // toast when no bank matches.
                                if (selectedBankCard == null)
                                    intent.putExtra("CompId", findBankId(openBankEdit.getText().toString()));
                                else
                                    intent.putExtra("CompId", selectedBankCard.Id);
                                intent.putExtra("jump_type", 294);
                                intent.putExtra("jump_image", cardId);
                                startActivity(intent);
                                finish();
                                break;
                            default:
                                break;
                        }
                    }
                }, "取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        return;
                    }
                }).show();

                break;
            case R.id.btn_dialog_back:
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                break;
            case R.id.btn_dialog_confirm:
                // Confirm copies the picked bank's name into the field before dismissing, and that
                // match makes the dismiss listener keep the pick.
                if (popupWindow != null && popupWindow.isShowing() && selectedBankCard != null) {
                    openBankEdit.setText(selectedBankCard.BankName);
                    popupWindow.dismiss();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns the Id that BankCard.findID matches to the given bank name. When none matches, it
     * shows a toast and returns an empty string.
     */
    private String findBankId(String text) {
        String id = BankCard.findID(bankCardList, text);
        if (DvStrUtil.isEmpty(id)) {
            Utils.showToast("请选择开户银行");
            return "";
        }
        return id;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.gc();
    }

    /**
     * Shows the loading indicator and posts request 274 with this activity as the callback;
     * onSuccess2 or onException hides the indicator again.
     */
    protected void requestData(int requestCode) {
        showLoading();
        RequestParams requestParams = new RequestParams();
        switch (requestCode) {
            case 274:
                HttpRequest.postJson("http://api.service.example//ApiDoctor/QueryBank", null, requestCode, this);
                break;
            default:
                break;
        }
    }

    @Override
    public void onSuccess2(JSONObject jsonObject, int requestCode) {
        dismissProgress();
        switch (requestCode) {
            case 274:
                try {
                    // Parses the "Data" string into bankCardList. A JSONException is only logged
                    // and leaves the list unchanged, so a null list makes the next bank tap
                    // request it again.
                    bankCardList = BankCard.getList(jsonObject.getString("Data"));

                } catch (JSONException e) {
                    DvLog.e(AddBankCardActivity.class, e);
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onMessage(String msg, JSONObject result, int requestCode) {
        super.onMessage(msg, result, requestCode);
    }

    @Override
    public void onException(Exception error, JSONObject result, int requestCode) {
        // Only hides the loading indicator; bankCardList keeps its previous value, which is null
        // after a first failure.
        dismissProgress();
    }

    /**
     * Returns true after setting the error text when the field is empty, so callers can return at
     * once.
     */
    private boolean checkEmpty(MaterialEditText edittext, String message) {
        if (DvStrUtil.isEmpty("" + edittext.getText())) {
            edittext.setError(message);
            return true;
        }
        return false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Shared by the branch and bank fields. Next becomes clickable, with the login style, only
        // when number, bank and branch are all non-empty; otherwise it is grey and unclickable.
        if (DvStrUtil.isEmpty("" + openBankEdit.getText()) || DvStrUtil.isEmpty("" + cardNumberEdit.getText()) || DvStrUtil.isEmpty("" + branchBankEdit.getText())) {
            nextButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_gray));
            nextButton.setClickable(false);
        } else {

            nextButton.setClickable(true);
            nextButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_login));
        }

    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    /**
     * Builds a full-width popup with a NumberPicker over values. The values must line up index for
     * index with bankCardList, because the picker index selects the card. The previous selection
     * is remembered and restored on dismiss, unless confirm has written the picked name into
     * openBankEdit. Back only dismisses, so the old choice returns.
     */
    public void showBankPicker(String title, final String[] values, View view) {
        View contentView = View.inflate(AddBankCardActivity.this,
                R.layout.view_number_dialog, null);
        ((TextView) contentView.findViewById(R.id.btn_dialog_title))
                .setText(title);
        // Confirm is handled by the activity's onClick under btn_dialog_confirm, while back gets
        // its own listener below.
        contentView.findViewById(R.id.btn_dialog_confirm).setOnClickListener(this);
        contentView.findViewById(R.id.btn_dialog_back).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                    }
                });
        LinearLayout lininner = (LinearLayout) contentView
                .findViewById(R.id.ly_id);
        DisplayMetrics display = DvAppUtil
                .getDisplayMetrics(AddBankCardActivity.this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                display.widthPixels, LinearLayout.LayoutParams.WRAP_CONTENT);
        lininner.setLayoutParams(layoutParams);

        numberPicker = (NumberPicker) contentView.findViewById(R.id.np_numbers);
        numberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        final BankCard previousCard = selectedBankCard;
        // With no banks the picker is hidden and selectedBankCard keeps its prior value.
        if (bankCardList.isEmpty())
            numberPicker.setVisibility(View.GONE);
        else {
            // Preselects the first bank, because the picker starts at index 0 and onValueChange
            // fires only when the value changes.
            selectedBankCard = bankCardList.get(0);
            numberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    selectedBankCard = bankCardList.get(picker.getValue());
                }
            });

            numberPicker.setValue(0);
            // Sets the range 0 to length-1 with the bank names as labels; for example, three banks
            // give indices 0, 1 and 2.
            if (values.length > 0) {
                numberPicker.setMaxValue(values.length - 1);
                numberPicker.setMinValue(0);
                numberPicker.setDisplayedValues(values);
            }
        }
        popupWindow = new PopupWindow(contentView,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);

        ColorDrawable dw = new ColorDrawable(getResources().getColor(R.color.GREE));
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // If the field does not show the picked bank's name, the pick was not confirmed,
                // so the earlier choice comes back, possibly null.
                if (selectedBankCard != null && !TextUtils.equals(selectedBankCard.BankName, openBankEdit.getText().toString())) {
                    selectedBankCard = previousCard;
                }
            }
        });
        contentView.measure(0, 0);
        // The given view only supplies the window to attach to; the popup is placed at the bottom
        // of the screen.
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);

    }

}
