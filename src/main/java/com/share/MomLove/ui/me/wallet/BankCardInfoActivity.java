/*
 * Shows the card stored in the user database and guards its editing behind the login password.
 * onCreate sets the bar, adds a modify menu and calls loadCardInfo, which fills the three text
 * views and builds a password dialog; the menu only shows that dialog. A confirmed password equal
 * to the decoded stored one is kept in GlobalContext, and the screen opens AddBankCardActivity in
 * modify mode (292) and finishes. A wrong password clears the field and turns its hint red.
 */
package com.share.MomLove.ui.me.wallet;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dv.Utils.DvDialog;
import com.dv.Utils.DvLog;
import com.dv.Utils.DvStrUtil;
import com.dv.Widgets.DvAlterDialog;
import com.dv.Widgets.DvClearEditText;
import com.share.MomLove.Entity.BankCard;
import com.share.MomLove.R;
import com.share.MomLove.model.GlobalContext;
import com.share.MomLove.model.MyApplication;
import com.share.MomLove.model.db.MyDB;
import com.share.MomLove.tools.Utils;
import com.share.MomLove.ui.base.BaseActivity;
import com.share.tools.security.AESUtil;

import java.util.ArrayList;

public class BankCardInfoActivity extends BaseActivity {
    TextView cardholderText;
    TextView cardNumberText;
    TextView depositBankText;
    /**
     * First row of the BankCard table; when it is null, the screen finishes.
     */
    private BankCard bankCard;
    private DvClearEditText passwordEdit;
    private DvAlterDialog confirmDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.inject(this);
        setBarTitle("银行卡详情");
        setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        showMenu("修改", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showConfirmDialog();
            }
        });
        loadCardInfo();

    }

    private void showConfirmDialog() {
        // confirmDialog is built only after loadCardInfo has found a card, so the menu depends on
        // that call having run first.
        confirmDialog.show();
    }


    /**
     * Closes the dialog, passes the typed password on through GlobalContext.password, and replaces
     * this screen with the modify form, which reads the same stored card itself.
     */
    private void openEditPage(String text, DvAlterDialog dialog) {
        dialog.dismiss();
        Intent intent = new Intent(BankCardInfoActivity.this, AddBankCardActivity.class);
        // 292: modify the stored card
        intent.putExtra("jump_type", 292);
        GlobalContext.password = text;
        startActivity(intent);
        finish();
    }

    private void loadCardInfo() {
        try {
            ArrayList<BankCard> cardList = MyDB.getUserDb(this).query(BankCard.class);
            // An empty table becomes null here, so the branch below shows a toast and finishes
            // instead of throwing.
            bankCard = cardList.isEmpty() ? null : cardList.get(0);
            if (bankCard == null) {
                Utils.showToast("银行卡信息有误");
                finish();
            } else {
                // The password field is created in code and handed to the dialog, so the click
                // handler reads it directly.
                passwordEdit = new DvClearEditText(this);
                passwordEdit.setBackgroundDrawable(resources
                        .getDrawable(R.drawable.btn_send_remove));
                passwordEdit.setHint("请输入登录密码");
                passwordEdit.setTextColor(resources.getColor(R.color.black_text2));
                passwordEdit.setHintTextColor(resources.getColor(R.color.nav_normal));
                passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                passwordEdit
                        .setTransformationMethod(PasswordTransformationMethod
                                .getInstance());
                Utils.setTextOrEmpty(cardholderText, MyApplication.getInstance().getCurrentUser().RealName);
                Utils.setTextOrEmpty(cardNumberText, bankCard.CardNum);
                // The bank and branch names are joined with no separator.
                Utils.setTextOrEmpty(depositBankText, bankCard.BankName + bankCard.BankBranchName);
                confirmDialog = DvDialog.UIAlter(this, passwordEdit, "温馨提示",
                        "确定", new click(), "取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                return;
                            }
                        });
            }
        } catch (Resources.NotFoundException e) {
            DvLog.e(BankCardInfoActivity.class, e);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_blank_card_info;
    }


    /**
     * Confirm handler of the password dialog. Only the success path dismisses the dialog
     * explicitly, through openEditPage.
     */
    class click implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (DvStrUtil.isEmpty("" + passwordEdit.getText())) {
                passwordEdit.setError("请填写密码");
                return;
            }
            // Compares the plain text with AESUtil.Decode of the stored password, so an exact,
            // case-sensitive match is required.
            if (TextUtils.equals(passwordEdit.getText().toString(), AESUtil.Decode(MyApplication.getInstance().getPassword()))) {
                openEditPage(passwordEdit.getText().toString(), confirmDialog);
            } else {
                // On a mismatch the text is cleared and the hint rewritten in red, so the message
                // shows inside the now-empty field.
                passwordEdit.getText().clear();
                passwordEdit.setHint("密码错误，请核对后再输入");
                passwordEdit.setHintTextColor(BankCardInfoActivity.this.resources
                        .getColor(R.color.red));
                return;
            }
        }
    }
}
