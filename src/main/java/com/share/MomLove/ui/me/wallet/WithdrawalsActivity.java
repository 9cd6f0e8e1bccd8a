/*
 * Turns the user's coins (爱心币) into a cash withdrawal to the bank card cached in the local
 * database, at ten coins per yuan. On create it loads the first stored card. With none, it hides
 * the card display; otherwise it shows the card and balance and builds a password dialog once.
 * Next checks the amount against the balance and opens that dialog. The dialog's continue button
 * compares the password locally, then posts the withdrawal under id 529. On success the cached
 * balance is lowered and saved back through onLogin.
 */
package com.share.MomLove.ui.me.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dv.Http.RequestParams;
import com.dv.Utils.DvDialog;
import com.dv.Utils.DvStrUtil;
import com.dv.Utils.DvViewUtil;
import com.dv.Widgets.DvAlterDialog;
import com.dv.Widgets.DvClearEditText;
import com.dv.Widgets.DvRoundedImageView;
import com.share.MomLove.Entity.BankCard;
import com.share.MomLove.Entity.UserInfo;
import com.share.MomLove.R;
import com.share.MomLove.model.GlobalContext;
import com.share.MomLove.model.MyApplication;
import com.share.MomLove.model.db.MyDB;
import com.share.MomLove.model.http.HttpRequest;
import com.share.MomLove.tools.Image;
import com.share.MomLove.tools.Utils;
import com.share.MomLove.ui.base.BaseActivity;
import com.share.tools.security.AESUtil;

import java.util.ArrayList;

import org.json.JSONObject;

public class WithdrawalsActivity extends BaseActivity implements View.OnClickListener
{

    /**
     * These fields are package-visible so the view injector can assign them directly.
     */
    Button btnAddCard;
    RelativeLayout addCard;
    DvRoundedImageView imBlankIcon;
    TextView tvBlankName;
    TextView tvBlankInfo;
    LinearLayout lyBlankInfo;
    LinearLayout lyShowBank;
    EditText edMoney;
    Button btnNext;
    TextView tvCanBe;
    TextView tvMoneyCoin;

    /**
     * These are set only when a stored card exists. Otherwise confirmDialog stays null, and the
     * Next handler checks for that.
     */
    private BankCard bankCard;
    private DvClearEditText passwordEdit;
    private DvAlterDialog confirmDialog;
    private TextView amountText;
    private LinearLayout container;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        ButterKnife.inject(this);
        setBarTitle("提现");

        setBackListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onBackPressed();
            }
        });

        loadBankCard();

        btnAddCard.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        lyBlankInfo.setOnClickListener(this);
    }

    private void loadBankCard()
    {
        try
        {
            // Any exception in here is caught and printed, which can leave the screen only partly
            // set up.
            ArrayList<BankCard> bankCards = MyDB.getUserDb(this).query(BankCard.class);
            if (bankCards == null || bankCards.isEmpty())
            {
                // With no card, the add-card area stays visible and no dialog is built, so Next
                // never opens one.
                lyShowBank.setVisibility(View.GONE);
            }
            else
            {
                addCard.setVisibility(View.GONE);
                // Runs the query again and keeps the first row as the card to withdraw to.
                bankCard = MyDB.getUserDb(this).query(BankCard.class).get(0);
                if (bankCard == null)
                {
                    Utils.showToast("银行卡信息错误，请重试！");
                    finish();
                    return;
                }
                // Next is made clickable and restyled only when a card exists.
                btnNext.setClickable(true);
                btnNext.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_login));
                showBankInfo();
                // Dialog content: an amount line above a masked password field. The field is 45 dp
                // tall with a 5 dp top margin, and both are converted to pixels for the layout
                // params.
                amountText = new TextView(this);
                amountText.setTextColor(this.resources.getColor(R.color.black_text2));
                amountText.setTextSize(10.0f);
                amountText.setGravity(Gravity.CENTER);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) DvViewUtil.dip2px(this, 45.0f));
                params.setMargins(0, (int) DvViewUtil.dip2px(this, 5.0f), 0, 0);
                this.passwordEdit = new DvClearEditText(this);
                passwordEdit.setBackgroundDrawable(resources.getDrawable(R.drawable.btn_send_remove));
                passwordEdit.setTextSize(13.0f);
                passwordEdit.setLayoutParams(params);
                passwordEdit.setHint("请输入登录密码");
                passwordEdit.setTextColor(this.resources.getColor(R.color.black_text2));
                passwordEdit.setHintTextColor(this.resources.getColor(R.color.nav_normal));
                passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                this.container = new LinearLayout(this);
                this.container.setOrientation(LinearLayout.VERTICAL);
                this.container.addView(this.amountText);
                this.container.addView(this.passwordEdit);
                // Built once and reused for every Next press. The cancel listener does nothing
                // itself, and the click class handles continue.
                confirmDialog = DvDialog.UIAlter(WithdrawalsActivity.this, container, "请输入iBaby登录密码", "继续", new click(), "取消", new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {

                    }
                });
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void showBankInfo()
    {
        // The icon URL is the server prefix followed by the card's picture path.
        Image.displayPicture(GlobalContext.mobsmlServer + bankCard.BankPic, imBlankIcon);
        Utils.setTextOrEmpty(tvBlankName, bankCard.BankName);
        Utils.setTextOrEmpty(tvBlankInfo, bankCard.CardNum);
        // Integral is stored as a String. For example, 125 shows "125爱心币 = 12.5元", because
        // dividing by 10.0 gives a decimal.
        int integral = Integer.parseInt(MyApplication.getInstance().getCurrentUser().Integral);
        showIntegral(integral + "爱心币");
        tvMoneyCoin.setText(integral + "爱心币 = " + integral / 10.0 + "元");
    }

    /**
     * Puts "现有" in front of the given text, which gets a red, non-underlined span. The span's
     * click does nothing; LinkMovementMethod is what lets the TextView handle the span.
     */
    private void showIntegral(String text)
    {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append("现有");

        SpannableString s = new SpannableString(text);
        s.setSpan(new ClickableSpan()
        {
            @Override
            public void onClick(View view)
            {
            }

            @Override
            public void updateDrawState(TextPaint ds)
            {
                super.updateDrawState(ds);
                ds.setColor(resources.getColor(R.color.red));
                ds.setUnderlineText(false);
            }
        }, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(s);
        tvCanBe.setText(builder);
        tvCanBe.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_withdrawals;
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.btn_next:
                // The empty string is appended to turn the Editable into a String before the empty
                // check, and the check runs before parseInt below.
                if (DvStrUtil.isEmpty(edMoney.getText() + ""))
                {
                    edMoney.setError("请填写提现金额");
                    break;
                }
                // The dialog opens only when a card exists and the amount passes the checks; the
                // amount is shown with ".00元".
                if (confirmDialog != null && checkWithdrawAmount(Integer.parseInt(edMoney.getText().toString())))
                {

                    amountText.setText(edMoney.getText().toString() + ".00元");
                    confirmDialog.show();

                }
                break;
            case R.id.btn_add_card:
                // Opens the add-card screen with jump type 290 and finishes this one.
                startActivity(new Intent(this, AddBankCardActivity.class).putExtra("jump_type", 290));
                finish();
                break;
            case R.id.ly_blank_info:
                startActivity(new Intent(this, BankCardInfoActivity.class));
                break;
        }

    }

    /**
     * An amount must be at least 50, a multiple of 50, and cost no more coins than the balance, at
     * ten coins per unit. Casting to long keeps amount * 10 from overflowing int. For example,
     * with a balance of 1200, 120 fails the multiple rule, 150 needs 1500 and fails, and 100 needs
     * 1000 and passes.
     */
    private boolean checkWithdrawAmount(int amount)
    {
        boolean success = false;
        if (amount < 50 || amount % 50 != 0)
        {
            showWarning("提现金额必须为50的倍数。");
        }
        else if ((long) amount * 10 > Integer.parseInt(MyApplication.getInstance().getCurrentUser().Integral))
        {
            showWarning("爱心币不足。");
        }
        else
        {
            success = true;
        }
        return success;
    }

    private void showWarning(String message)
    {
        // A one-button notice whose listener does nothing itself.
        DvDialog.UIAlter(this, "温馨提示", message, new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {

            }
        }).show();
    }

    /**
     * Only id 529 is handled. It sends the amount as typed and the password from the dialog.
     */
    protected void sendRequest(int id)
    {
        showLoading();
        RequestParams params = new RequestParams();
        switch (id)
        {
            case 529:
                params.put("doctorId", MyApplication.getInstance().getCurrentUser().Id);
                params.put("money", edMoney.getText().toString());
                params.put("pwd", passwordEdit.getText().toString());
                HttpRequest.postJson("https://api.app.example//ApiDoctor/WithdrawUserScore", params, id, this);
                break;
        }
    }

    @Override
    public void onSuccess2(JSONObject responseInfo, int id)
    {
        dismissProgress();
        switch (id)
        {
            case 529:
                // Closes the dialog and clears the password, so a new withdrawal needs it typed
                // again.
                confirmDialog.dismiss();
                passwordEdit.getText().clear();
                String message = "您的提现申请已经成功，我们将在2-3个工作日内处理。\n如有疑问，请致电：4000-123-456。";
                DvDialog.UIAlter(this, "温馨提示", message, "知道了", new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        UserInfo userInfo = MyApplication.getInstance().getCurrentUser();
                        // Subtracts the amount times ten from the balance and reads the amount
                        // field when the button is pressed. For example, 2000 - 150 * 10 = 500.
                        // Because the result is then parsed as a double, the labels read "500.0爱心币
                        // = 50.0元", not the integer form shown on load.
                        userInfo.Integral = String.valueOf(Integer.parseInt(userInfo.Integral) - Integer.parseInt(edMoney.getText().toString()) * 10);
                        double integral = Double.parseDouble(userInfo.Integral);
                        showIntegral(integral + "爱心币");
                        tvMoneyCoin.setText(integral + "爱心币 = " + integral / 10 + "元");
                        // Saves the changed user through onLogin as its serialized string, so the
                        // lower balance persists beyond this screen.
                        MyApplication.getInstance().onLogin(UserInfo.getString(userInfo));
                    }
                }).setCancelable(false).show();
                break;
        }
    }

    /**
     * Server messages for the withdrawal are ignored, and progress is not dismissed here.
     */
    @Override
    public void onMessage(String msg, JSONObject responseInfo, int id)
    {

    }

    @Override
    public void onException(Exception e, JSONObject jsonString, int id)
    {
        dismissProgress();
        switch (id)
        {
            case 529:
                // On failure the dialog stays open: the password is cleared and a red hint asks
                // the user to retry later.
                passwordEdit.getText().clear();
                passwordEdit.setHint("提现失败，请稍后重试");
                passwordEdit.setHintTextColor(this.resources.getColor(R.color.red));
                break;
        }
    }

    /**
     * Continue handler for the password dialog. An empty field gets an error. Otherwise the typed
     * text is compared with the stored password after AESUtil.Decode, and the request is sent only
     * on a match. A mismatch clears the field and shows a red hint, and the dialog stays open.
     */
    class click implements View.OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            if (DvStrUtil.isEmpty(passwordEdit.getText() + ""))
            {
                passwordEdit.setError("请填写密码");
            }
            else if (TextUtils.equals(passwordEdit.getText().toString(), AESUtil.Decode(MyApplication.getInstance().getPassword())))
            {
                sendRequest(529);
            }
            else
            {
                passwordEdit.getText().clear();
                passwordEdit.setHint("密码错误，请核对后再输入");
                passwordEdit.setHintTextColor(resources.getColor(R.color.red));
            }
        }
    }
}
