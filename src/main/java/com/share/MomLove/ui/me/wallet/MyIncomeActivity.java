/*
 * 我的收入 screen for the signed-in doctor: shows the withdrawable coin total, an income share arc,
 * the doctor's own ranking, a ranking list and the latest monthly bill. onCreate injects views,
 * fires request 564 and writes the stored coin balance at once; onSuccess2 parses the reply into
 * income and renderIncome fills the rest from it. Clicks on the next button, history button and
 * bill card open the withdrawal screen, HistoricalBillActivity or a web bill page, the last one
 * reading the latest statement from income.
 */
package com.share.MomLove.ui.me.wallet;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dv.Http.RequestParams;
import com.dv.Utils.DvLog;
import com.dv.Utils.DvStrUtil;
import com.dv.Utils.DvViewUtil;
import com.dv.Widgets.DvRoundedImageView;
import com.share.MomLove.Entity.Income;
import com.share.MomLove.R;
import com.share.MomLove.model.GlobalContext;
import com.share.MomLove.model.MyApplication;
import com.share.MomLove.model.http.HttpRequest;
import com.share.MomLove.tools.Image;
import com.share.MomLove.tools.Utils;
import com.share.MomLove.ui.base.BaseActivity;
import com.share.MomLove.ui.tool.WebActivity;
import com.share.MomLove.widets.testView;
import com.share.tools.security.AESUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的收入
 */
public class MyIncomeActivity extends BaseActivity implements View.OnClickListener {
    testView sectorView;
    TextView withdrawalsCoinView;
    Button nextButton;
    DvRoundedImageView userHeadView;
    TextView nameView;
    TextView departmentView;
    TextView myRankingView;
    LinearLayout doctorMoneyLayout;
    TextView monthTitleView;
    TextView monthView;
    TextView coinView;
    Button historyButton;
    FrameLayout itemLayout;

    /**
     * Set only by a successful reply; the bill card's click handler reads its LatestStatementInfo.
     */
    private Income income;

    /**
     * Point at the views of the most recently inflated ranking row; bindViews overwrites them for
     * each row.
     */
    private TextView                itemRankingView;
    private DvRoundedImageView itemUserHeadView;
    private TextView                itemNameView;
    private TextView                itemDepartmentView;
    private TextView                itemCoinNumView;

    /**
     * Looks views up inside a ranking row, not in the activity layout, even though some ids match
     * ones the injector binds.
     */
    private void bindViews(View view) {
        itemRankingView = (TextView) view.findViewById(R.id.tv_ranking);
        itemUserHeadView = (DvRoundedImageView) view.findViewById(R.id.im_userHead);
        itemNameView = (TextView) view.findViewById(R.id.tv_name);
        itemDepartmentView = (TextView) view.findViewById(R.id.tv_department);
        itemCoinNumView = (TextView) view.findViewById(R.id.tv_coin_num);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_income;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be injected before showExistingCoinLink and bindClickListeners touch them.
        ButterKnife.inject(this);
        setBarTitle("我的收入");
        setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        this.loadData(564);
        // The balance comes from the stored current user, so this text appears before the network
        // reply.
        this.showExistingCoinLink(MyApplication.getInstance().getCurrentUser().Integral);
        bindClickListeners();
    }


    private void bindClickListeners() {
        nextButton.setOnClickListener(this);
        historyButton.setOnClickListener(this);
        itemLayout.setOnClickListener(this);
    }

    /**
     * Builds "现有" + coin + "爱心币可以提现" with only the coin number styled; for coin "120" the span
     * covers characters 0 to 3 of the inserted number.
     */
    private void showExistingCoinLink(String coin) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append("现有");
        SpannableString spannableString = new SpannableString(coin);
        spannableString.setSpan(new ClickableSpan() {
                                    @Override
                                    public void onClick(View widget) {

                                    }

                                    @Override
                                    public void updateDrawState(TextPaint ds) {
                                        // The coin is drawn orange, at 20sp converted to pixels,
                                        // and underlined.
                                        super.updateDrawState(ds);
                                        ds.setColor(Color.rgb(0xf4, 0xa5, 0x23));
                                        ds.setTextSize(DvViewUtil.sp2px(MyIncomeActivity.this, 20));
                                        ds.setUnderlineText(true);
                                    }
                                },
                0, coin.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ssb.append(spannableString).append("爱心币可以提现");
        withdrawalsCoinView.setText(ssb);
        // A ClickableSpan only receives taps when the TextView uses LinkMovementMethod.
        withdrawalsCoinView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Only type 564 sends a request, with just the doctor id; other types show loading and send
     * nothing.
     */
    protected void loadData(int type) {
        showLoading();
        switch (type) {
            case 564:
                RequestParams params = new RequestParams();
                params.put("doctorId", MyApplication.getInstance().getCurrentUser().Id);
                HttpRequest.postJson("http://api.service.example//ApiDoctor/GetMyIncomeInfo", params, 564, this);
                break;
            default:
                break;
        }

    }

    @Override
    public void onSuccess2(JSONObject response, int type) {
        dismissProgress();
        switch (type) {
            case 564:
                try {
                    // If Data is missing or malformed the exception is logged and nothing on
                    // screen changes.
                    income = Income.getIncome(response.getString("Data"));
                    renderIncome();
                } catch (JSONException e) {
                    DvLog.e(MyIncomeActivity.class, e);
                }

                break;
            default:
                break;
        }
    }

    private void renderIncome() {

        // The arc is drawn only when exactly two income entries come back; any other count leaves
        // the sector view untouched.
        if (income.UserIncomeList.size() == 2) {
            renderSector(income.UserIncomeList.get(0));
            renderSector(income.UserIncomeList.get(1));
        }

        // The user's own ranking row is filled only when the reply includes it.
        if (income.MyIncomeRanking != null) {
            Image.displayPicture(GlobalContext.mobsmlServer + income.MyIncomeRanking.HeadPic, userHeadView);
            Utils.setTextOrEmpty(nameView, income.MyIncomeRanking.Name);
            Utils.setTextOrEmpty(departmentView, income.MyIncomeRanking.DepartmentsName + " | " + income.MyIncomeRanking.JobTitleName);
            Utils.setTextOrEmpty(myRankingView, income.MyIncomeRanking.Num + "");
        }

        // The ranking container appears only when at least one entry exists; each call appends
        // rows without clearing earlier ones.
        if (income.UserIncomeRankingList != null && !income.UserIncomeRankingList.isEmpty()) {
            doctorMoneyLayout.setVisibility(View.VISIBLE);
            addRankingItems(income.UserIncomeRankingList);
        }

        // The bill card is hidden when there is no latest statement, so its click handler is only
        // reachable when LatestStatementInfo is set.
        if (income.LatestStatementInfo != null) {
            itemLayout.setVisibility(View.VISIBLE);
            monthTitleView.setText(income.LatestStatementInfo.Year + "年" + income.LatestStatementInfo.Month + "月账单");
            monthView.setText("本月总收入爱心币（个）");
            coinView.setText(income.LatestStatementInfo.TotalIntegral + "");
        }else{
            itemLayout.setVisibility(View.GONE);
        }


    }

    /**
     * 添加列表条目
     * @param UserIncomeRankingList
     */
    private void addRankingItems(ArrayList<Income.UserIncomeRankingList> UserIncomeRankingList) {
        // For each entry: inflate a row, fill it, then add a 1dp spacer view before the row, so N
        // entries add 2N children.
        for (Income.UserIncomeRankingList u : UserIncomeRankingList) {
            View view = getLayoutInflater().inflate(R.layout.view_income_item, null);
            // The item fields now refer to this row's views, so the lines that follow fill this
            // row only.
            bindViews(view);
            Image.displayImageWithResId(GlobalContext.mobsmlServer + u.HeadPic, itemUserHeadView, R.drawable.deflate_icon);
            Utils.setTextOrEmpty(itemNameView, u.Name);
            Utils.setTextOrEmpty(itemDepartmentView, u.DepartmentsName + " | " + u.JobTitleName);
            Utils.setTextOrEmpty(itemRankingView, u.Num + "");
            Utils.setTextOrEmpty(itemCoinNumView, u.Integral + "爱心币");
            View view1 = new View(this);
            view1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) DvViewUtil.dip2px(this, 1)));
            doctorMoneyLayout.addView(view1);
            doctorMoneyLayout.addView(view);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the ranking rows and spacers added at runtime once the activity is destroyed.
        if (doctorMoneyLayout.getChildCount() != 0) {
            doctorMoneyLayout.removeAllViews();
        }
    }

    private void renderSector(Income.UserIncomeList incomeList) {

        // Only the "付费咨询" entry sets the arc; for IncomeScore 0.25 the arc end is 0.25 × 360 = 90.
        switch (incomeList.IncomeName) {
            case "付费咨询":
                sectorView.setArcend((float) multiply2(incomeList.IncomeScore, 360));
                break;
            default:
                break;
        }

    }


    /**
     * Multiplies through BigDecimal built from each double's decimal string, so the product
     * follows the printed digits rather than the raw binary values.
     */
    public static double multiply2(double d1,double d2){
        BigDecimal bd1=new BigDecimal(Double.toString(d1));
        BigDecimal bd2=new BigDecimal(Double.toString(d2));
        return bd1.multiply(bd2).doubleValue();
    }

    @Override
    public void onMessage(String responseString, JSONObject response, int requestType) {
        // Server messages are shown to the user as a toast.
        Utils.showToast(responseString);
    }

    @Override
    public void onException(Exception ex, JSONObject errorInfo, int type) {
        // Only the progress indicator is removed; earlier rendered data stays.
        dismissProgress();

    }

    @Override
    public void onClick(View v) {
        // One Intent is reused; each case sets the target class before starting it.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.btn_next:
                intent.setClass(this, WithdrawalsActivity.class);
                // Tells WithdrawalsActivity not to use a dynamic title.
                intent.putExtra("dynamic_title", false);
                startActivity(intent);
                break;
            case R.id.btn_history:
                startActivity(intent.setClass(this, HistoricalBillActivity.class));
                break;
            case R.id.item_layout:
                // The token is the stored certificate (empty when absent) joined by "+" to the
                // current time in milliseconds, AES-encoded and then URL-encoded, followed by the
                // latest statement's year and month.
                startActivity(intent.setClass(this, WebActivity.class)
                        .putExtra("jump_type", false).putExtra("net_address", "/LoveMoney/CoinBill?token=" + Uri.encode(AESUtil.Encode(DvStrUtil.parseEmpty(MyApplication.getInstance().getCertificate()) + "+" + String.valueOf(new Date().getTime())))+"&year="+income.LatestStatementInfo.Year+"&month="+income.LatestStatementInfo.Month)
                );
                break;
            default:
                break;
        }
    }
}
