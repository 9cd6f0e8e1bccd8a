/*
 * Shows the signed-in user's wallet: a bank card panel or an add-card prompt, a coin balance,
 * settlement figures and one row per monthly bill. onCreate and onNewIntent both show any card
 * cached in the user database first, then post request 561. The reply reaches onSuccess2, which
 * parses a Wallet and hands it to showWallet, then to showBankCard and showBillList. The bankCard
 * field and the bill-row view fields are shared state rewritten on every pass. Taps are routed by
 * view id through onClick to other screens.
 */
package com.share.MomLove.ui.me.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.studio.plugins.GsonUtils;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dv.Utils.DvLog;
import com.dv.Utils.DvStrUtil;
import com.dv.Widgets.DvRoundedImageView;
import com.share.MomLove.Entity.BankCard;
import com.share.MomLove.Entity.Wallet;
import com.share.MomLove.R;
import com.share.MomLove.model.GlobalContext;
import com.share.MomLove.model.MyApplication;
import com.share.MomLove.model.db.MyDB;
import com.share.MomLove.model.http.HttpRequest;
import com.share.MomLove.tools.Image;
import com.share.MomLove.tools.Utils;
import com.share.MomLove.ui.base.BaseActivity;
import com.share.MomLove.ui.tool.WebActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for its own views and as the receiver of network callbacks, which
 * carry back the request code given to requestData.
 */
public class MyWalletActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Filled by the injector in ButterKnife.inject. Each is null before that call and after a
     * reset.
     */
    Button btnAddCard;
    RelativeLayout addCard;
    DvRoundedImageView imBlankIcon;
    TextView tvBlankName;
    TextView tvBlankInfo;
    LinearLayout lyBlankInfo;
    TextView tvOrder;
    TextView tvArrival;
    ImageView imHelp;
    TextView tvOutDate;
    TextView tvMonthTitle;
    TextView tvOutAccount;
    TextView tvCloseDay;
    LinearLayout lyOutAccount;
    LinearLayout lyMyOrder;
    LinearLayout lyMonthOrder;
    LinearLayout lyOrderView;
    RelativeLayout ryArrival;
    TextView tvSettlementday;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any use of the view fields below, because every later step in onCreate
        // writes to them.
        ButterKnife.inject(this);
        setBarTitle("我的钱包");
        setBackListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        loadBankCard();
        // The card panel is shown before the network reply arrives, and onSuccess2 may hide it
        // again if the server reports no card.
        lyBlankInfo.setVisibility(View.VISIBLE);
        bindClickListeners();
        // Rounds the Integral value down to a multiple of 500 through integer division, e.g.
        // "1234" gives 1234 / 500 = 2, times 500 = 1000. parseInt throws if Integral is not a
        // decimal integer.
        showCoinBalance((Integer.parseInt(MyApplication.getInstance().getCurrentUser().Integral) / 500) * 500 + "爱心币");
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The activity can be reused for a new intent, so the card and balance are rebuilt here
        // rather than only in onCreate.
        loadBankCard();
        showCoinBalance((Integer.parseInt(MyApplication.getInstance().getCurrentUser().Integral) / 500) * 500 + "爱心币");
    }

    /**
     * Shared between loadBankCard, showWallet and showBankCard. It must be set to a non-null card
     * before showBankCard runs.
     */
    private BankCard bankCard;

    private void loadBankCard() {
        try {
            //先显示本地数据
            if (MyDB.getUserDb(this).query(BankCard.class) != null && !MyDB.getUserDb(this).query(BankCard.class).isEmpty()) {
                lyBlankInfo.setVisibility(View.VISIBLE);
                addCard.setVisibility(View.GONE);
                bankCard = MyDB.getUserDb(this).query(BankCard.class).get(0);
                showBankCard();
            }
            //网络获取最新数据
            requestData(561);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showCoinBalance(String coin) {
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        stringBuilder.append("现有");
        SpannableString coinSpan = new SpannableString(coin);
        // Colours the coin amount red and removes the underline. onClick is empty, so tapping the
        // amount does nothing.
        coinSpan.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View view) {
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(resources.getColor(R.color.red));
                ds.setUnderlineText(false);
            }

        }, 0, coin.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringBuilder.append(coinSpan).append("可以提现");
        tvOrder.setText(stringBuilder);
    }

    private void bindClickListeners() {
        btnAddCard.setOnClickListener(this);
        lyBlankInfo.setOnClickListener(this);
        ryArrival.setOnClickListener(this);
        imHelp.setOnClickListener(this);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_wallet;
    }

    /**
     * Calls showLoading before the switch; 561 is the only code that posts a request. The code
     * travels with the request and comes back as which in onSuccess2, onMessage and onException,
     * with this activity as the listener.
     */
    protected void requestData(int which) {
        showLoading();
        switch (which) {
            case 561:
                HttpRequest.postJson("http://api.wallet.example//ApiDoctor/GetMyWalletInfo", null, which, this);
                break;
        }
    }

    @Override
    public void onSuccess2(JSONObject json, int which) {
        dismissProgress();
        switch (which) {
            case 561:
                try {
                    // A missing or empty Data value is handled as "no bank card": the card panel
                    // is hidden and the add-card prompt is shown.
                    if (json.has("Data") && !DvStrUtil.isEmpty(json.getString("Data"))) {
                        lyBlankInfo.setVisibility(View.VISIBLE);
                        addCard.setVisibility(View.GONE);
                        Wallet wallet = GsonUtils.jsonDeserializer(json.getString("Data"), Wallet.class);
                        showWallet(wallet);
                    } else {
                        //没有银行卡

                        lyBlankInfo.setVisibility(View.GONE);
                        addCard.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    // A malformed reply is only logged, leaving the views in whatever state they
                    // were in before.
                    DvLog.e(MyWalletActivity.class, e);
                }
                break;
        }
    }


    /**
     * Both fields are stored before getTime recomputes, so the result is day 1 of next month even
     * when today is the 31st. In December, month index 11 + 1 = 12 rolls into January of the next
     * year because Calendar is lenient.
     */
    public String getNextMonthStart() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) + 1);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        return format.format(calendar.getTime());
    }

    /**
     * Expects yyyyMM text and throws ParseException otherwise. Date.getYear counts from 1900,
     * hence the added 1900.
     */
    public int parseYear(String date) throws ParseException {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMM", Locale.getDefault());
        Date date1 = simpleDateFormat.parse(date);
        return date1.getYear() + 1900;
    }

    /**
     * Date.getMonth is zero-based, so a month part of "03" gives 2 and this returns 3.
     */
    public int parseMonth(String date) throws ParseException {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMM", Locale.getDefault());
        Date date1 = simpleDateFormat.parse(date);
        return date1.getMonth() + 1;
    }

    /**
     * Saves the card first, so a card arriving from the server becomes the cached copy that
     * loadBankCard shows next time.
     */
    private void showBankCard() {
        MyDB.getUserDb(this).save(bankCard);
        Image.displayPicture(GlobalContext.mobsmlServer + bankCard.BankPic, imBlankIcon);
        Utils.setTextOrEmpty(tvBlankName, bankCard.BankName);
        // Takes the last five characters. The length check keeps the start index at zero or above,
        // e.g. length 5 gives substring(0, 5); for four or fewer characters the field is left
        // unchanged.
        if (bankCard.CardNum.length() > 4) {
            Utils.setTextOrEmpty(tvBlankInfo, "尾号" + DvStrUtil.parseEmpty(bankCard.CardNum.substring(bankCard.CardNum.length() - 5, bankCard.CardNum.length())));
        }
    }

    /**
     * A wallet with no BackCardInfo switches to the add-card prompt, even if a cached card was
     * shown earlier.
     */
    private void showWallet(Wallet wallet) {
        bankCard = wallet.BackCardInfo;
        if (bankCard != null) {
            showBankCard();
        } else {
            lyBlankInfo.setVisibility(View.GONE);
            addCard.setVisibility(View.VISIBLE);
        }
        tvOutDate.setText("本月收入将于" + getNextMonthStart() + "出账，请注意查收账单");
        Utils.setTextOrEmpty(tvOutAccount, wallet.NotSettlementMoney + "");
        tvCloseDay.setText("距离结算日还有" + wallet.IntervalSettlementTime + "天");
        tvArrival.setText(wallet.CurrentIntegral + "");
        tvSettlementday.setText("当月账单将在次月" + wallet.SettlementDay + "号发放");
        // The bill section is shown only when there is at least one bill, which showBillList
        // requires because it reads index 0.
        if (wallet.DoctorBillList != null && !wallet.DoctorBillList.isEmpty()) {
            lyMonthOrder.setVisibility(View.VISIBLE);
            showBillList(wallet.DoctorBillList, wallet);

        } else {
            lyMonthOrder.setVisibility(View.GONE);
        }
    }

    /**
     * Point at the views of whichever bill row was bound last. bindBillViews overwrites them for
     * each row, so every setText and listener for a row must happen before the next row is bound.
     */
    LinearLayout lyActual, lyHistory, lyCount, lyThisMonth;
    TextView tvThisMonth, tvCount, tvHistory, tvActual, tvMonthTitleOther, tvHelp;
    TextView tvItemMonthTitle;

    public void showBillList(ArrayList<Wallet.DoctorBillList> billLists, final Wallet wallet) {
        try {
            // Clears rows from an earlier reply, so a later request does not duplicate the list.
            lyMonthOrder.removeAllViews();
            final Wallet.DoctorBillList bill = billLists.get(0);
            View view = createBillView();
            // Must follow createBillView for the same row, or the fields would still point at the
            // previous row's views.
            bindBillViews(view);

            //显示未结算数据
            lyThisMonth.setVisibility(View.VISIBLE);
            lyCount.setVisibility(View.VISIBLE);
            lyHistory.setVisibility(View.VISIBLE);
            lyActual.setVisibility(View.VISIBLE);

            tvItemMonthTitle.setText((parseMonth(bill.BillingDate)) + "月账单");
            tvThisMonth.setText(bill.BillMoney + "爱心币");
            tvCount.setText(bill.BillMoney / 10 + "元");
            // With NotSettlementMoney 300 and BillMoney 100, the figure is 300 / 10 - 100 / 10 =
            // 30 - 10 = 20.
            tvHistory.setText(wallet.NotSettlementMoney / 10 - bill.BillMoney / 10 + "元");
            // Status 2 shows the bill's own SettlementMoney; any other status shows the wallet's
            // IncomeMoney. Both are cast to int, dropping the fraction.
            if (bill.Status == 2) {
                tvActual.setText((int) bill.SettlementMoney + "元");
            } else {
                tvActual.setText((int) wallet.IncomeMoney + "元");
            }
            // The listener captures this bill, so the year and month are parsed from BillingDate
            // only when the row is tapped. A parse failure then is logged instead of opening the
            // page.
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    try {
                        startActivity(new Intent(MyWalletActivity.this, WebActivity.class).putExtra("jump_type", false).putExtra("net_address", "/LoveMoney/CoinBill?year=" + parseYear(bill.BillingDate) + "&month=" + parseMonth(bill.BillingDate)));

                    } catch (ParseException e) {
                        DvLog.e(MyWalletActivity.class, e);
                    }
                }
            });
            tvHelp.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    startActivity(new Intent(MyWalletActivity.this, WebActivity.class).putExtra("jump_type", false).putExtra("net_address", "PhoneDisplay/DoctorSettlement"));
                }
            });
            lyMonthOrder.addView(view);
            final int size = billLists.size();
            // Starts at 1 because index 0 was rendered above with the extra history and income
            // figures.
            for (int i = 1; i < size; i++) {
                View viewMore = createBillView();
                final Wallet.DoctorBillList billMore = billLists.get(i);
                bindBillViews(viewMore);
                // Later rows never show the history block. Their actual-amount block is made
                // visible only for status 2; otherwise the side title is set to the carry-over
                // text.
                lyThisMonth.setVisibility(View.VISIBLE);
                lyCount.setVisibility(View.VISIBLE);
                //判断第二次显示状态
                if (billMore.Status == 2) {
                    lyActual.setVisibility(View.VISIBLE);
                    tvActual.setText((int) billMore.SettlementMoney + "元");
                    tvMonthTitleOther.setText("");
                } else {
                    tvMonthTitleOther.setText("累积到下月结算");
                }

                tvItemMonthTitle.setText((parseMonth(billMore.BillingDate) + "月账单"));
                tvThisMonth.setText(billMore.BillMoney + "爱心币");
                tvCount.setText(billMore.BillMoney / 10 + "元");

                // billMore is declared final inside each pass, so each row's listener keeps its
                // own bill rather than the last one.
                viewMore.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        try {
                            startActivity(new Intent(MyWalletActivity.this, WebActivity.class).putExtra("jump_type", false).putExtra("net_address", "/LoveMoney/CoinBill?year=" + parseYear(billMore.BillingDate) + "&month=" + parseMonth(billMore.BillingDate)));
                        } catch (ParseException e) {
                            DvLog.e(MyWalletActivity.class, e);
                        }
                    }
                });
                tvHelp.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        startActivity(new Intent(MyWalletActivity.this, WebActivity.class).putExtra("jump_type", false).putExtra("net_address", "PhoneDisplay/DoctorSettlement"));
                    }
                });
                lyMonthOrder.addView(viewMore);
            }

        } catch (ParseException e) {
            // A bad BillingDate on any row hides the whole bill section, including rows already
            // added.
            DvLog.e(MyWalletActivity.class, e);
            lyMonthOrder.setVisibility(View.GONE);
        }
    }


    private View createBillView() {
        // With no parent at inflate time, the row root's layout attributes are not applied, and
        // addView later gives it the container's default layout params.
        return getLayoutInflater().inflate(R.layout.adapter_month_order, null);
    }

    private void bindBillViews(View view) {
        tvItemMonthTitle = (TextView) view.findViewById(R.id.tv_month_title);
        tvThisMonth = (TextView) view.findViewById(R.id.tv_this_month);
        lyThisMonth = (LinearLayout) view.findViewById(R.id.ly_this_month);
        tvCount = (TextView) view.findViewById(R.id.tv_count);
        lyCount = (LinearLayout) view.findViewById(R.id.ly_count);
        tvHistory = (TextView) view.findViewById(R.id.tv_history);
        lyHistory = (LinearLayout) view.findViewById(R.id.ly_history);
        tvActual = (TextView) view.findViewById(R.id.tv_actual);
        tvMonthTitleOther = (TextView) view.findViewById(R.id.tv_month_title_other);
        lyActual = (LinearLayout) view.findViewById(R.id.ly_actual);
        // Inside a bill row, the im_help id is looked up as a TextView. This is distinct from the
        // activity's imHelp icon, which has its own listener in onClick.
        tvHelp = (TextView) view.findViewById(R.id.im_help);

    }

    @Override
    public void onMessage(String msg, JSONObject json, int which) {
        // Shows the server message but leaves the loading indicator from requestData in place.
        Utils.showToast(msg);
    }

    @Override
    public void onException(Exception error, JSONObject json, int which) {
        // Only dismisses the loading indicator. The views keep whatever the cache or a previous
        // reply showed.
        dismissProgress();
    }

    @Override
    public void onClick(View v) {
        // Only the four views registered in bindClickListeners reach this switch; any other id
        // does nothing.
        switch (v.getId()) {

            case R.id.btn_add_card:
                //添加银行卡
                startActivity(new Intent(this, AddBankCardActivity.class).putExtra("jump_type", 290));
                break;
            case R.id.ly_blank_info:
                //银行卡信息
                startActivity(new Intent(this, BankCardInfoActivity.class));
                break;
            case R.id.ry_arrival:
                //历史账单
                startActivity(new Intent(this, WebActivity.class).putExtra("jump_type", false).putExtra("net_address", "/LoveMoney/CoinBill"));
                break;
            case R.id.im_help:
                //帮助
                startActivity(new Intent(this, WebActivity.class).putExtra("jump_type", false).putExtra("net_address", "/News/DoctorIntegral"));
                break;
        }
    }


}
