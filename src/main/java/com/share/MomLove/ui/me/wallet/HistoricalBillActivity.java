/*
 * 历史账单 screen: lists monthly income statements for the current doctor and lets the user narrow
 * them by year. onCreate injects views, sets up the toolbar menu as a year picker and fires
 * request 564; onSuccess2 stores the parsed Bill, prepends "全部" to its year list and swaps the
 * statement rows into the adapter. Tapping the menu opens a popup built from that stored Bill;
 * picking a year stores it in year and repeats request 564. Tapping a row opens WebActivity on
 * that month's coin bill page.
 */
package com.share.MomLove.ui.me.wallet;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dv.Http.RequestParams;
import com.dv.List.ListViewDataAdapter;
import com.dv.List.ViewHolderBase;
import com.dv.List.ViewHolderCreator;
import com.dv.Utils.DvAppUtil;
import com.dv.Utils.DvLog;
import com.dv.Utils.DvViewUtil;
import com.dv.View.PullToRefresh.DvListView;
import com.dv.View.PullToRefresh.DvPullToRefreshBase;
import com.share.MomLove.Entity.Bill;
import com.share.MomLove.R;
import com.share.MomLove.model.MyApplication;
import com.share.MomLove.model.http.HttpRequest;
import com.share.MomLove.ui.base.BaseActivity;
import com.share.MomLove.ui.tool.WebActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 历史账单
 */
public class HistoricalBillActivity extends BaseActivity implements AdapterView.OnItemClickListener, ViewHolderCreator<Bill.StatementListEntity> {
    /**
     * Left package-private and unannotated because the injector class assigns it directly by field
     * access.
     */
    DvListView pullListView;
    private ListViewDataAdapter<Bill.StatementListEntity> adapter;
    /**
     * Last parsed response; both the year popup and row clicks read from it, so both depend on a
     * response having arrived.
     */
    private Bill bill;
    /**
     * Sent as the year parameter; empty on the first request, then whatever entry the popup list
     * returned, including the "全部" placeholder.
     */
    private String year = "";
    /**
     * Rebuilt on each menu tap; the field lets the item listener inside the popup dismiss the
     * window it belongs to.
     */
    private PopupWindow popupWindow = null;
    private ListView popListView;


    @Override
    protected int getLayoutId() {
        return R.layout.view_pull_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run right after super.onCreate so pullListView is set before initListView and
        // before any response needs the adapter.
        ButterKnife.inject(this);
        setBarTitle("我的收入");
        setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The toolbar menu shows the current filter text with a dropdown arrow drawn 5dp to its
        // right.
        menuView.setText("全部");
        menuView.setCompoundDrawablePadding((int) DvViewUtil.dip2px(this, 5));
        menuView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.arrow_comment), null);
        menuView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showYearPopup();
            }
        });
        menuView.setVisibility(View.VISIBLE);
        // The request is sent before initListView creates the adapter; onSuccess2 relies on the
        // adapter already existing when the reply is delivered.
        this.loadData(564);
        initListView();

    }

    private void initListView() {
        // Pull gestures are switched off, so new data only comes from the year picker.
        pullListView.setMode(DvPullToRefreshBase.Mode.DISABLED);
        adapter = new ListViewDataAdapter<>(this);
        pullListView.setAdapter(adapter);
        pullListView.setOnItemClickListener(this);
    }

    /**
     * Only type 564 builds and sends a request; any other type still shows the loading indicator
     * but sends nothing.
     */
    protected void loadData(int type) {
        showLoading();
        RequestParams params = new RequestParams();
        switch (type) {
            case 564:
                params.put("doctorId", MyApplication.getInstance().getCurrentUser().Id);
                params.put("year", this.year);
                // The same type code is passed as the request type so the reply comes back to
                // onSuccess2 with it.
                HttpRequest.postJson("http://api.service.example//ApiDoctor/GetMyHistoryIncomeInfo", params, type, this);
                break;
            default:
                break;
        }

    }

    @Override
    public void onSuccess2(JSONObject response, int type) {
        dismissProgress();
        // Every reply is handled as the history income response, whatever type it carries.
        switch (564) {
            case 564:
                try {
                    bill = Bill.getBill(response.getString("Data"));
                    // Puts "全部" at index 0 so the popup's first entry matches the menu's starting
                    // text and popup positions line up with YearList indices.
                    bill.YearList.add(0, "全部");
                    // The adapter's list is cleared and refilled in place rather than replaced, so
                    // the list view keeps the same adapter across year changes.
                    adapter.getDataList().clear();
                    adapter.getDataList().addAll(bill.StatementList);
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    DvLog.e(HistoricalBillActivity.class, e);
                }
        }
    }

    @Override
    public void onMessage(String responseString, JSONObject response, int requestType) {

    }

    @Override
    public void onException(Exception ex, JSONObject errorInfo, int type) {
        // Only the progress indicator is removed; the previous list contents and bill stay as they
        // were.
        dismissProgress();
    }

    private void bindPopupViews(View view) {
        popListView = (ListView) view.findViewById(R.id.lv_pop);
    }


    private void showYearPopup() {
        // The popup is not shown until a response has filled bill, so early taps on the menu do
        // nothing.
        if (bill == null || bill.YearList == null) {
            return;
        }
        View contentView = getLayoutInflater().inflate(R.layout.pop_historical_dialog, null);
        bindPopupViews(contentView);

        // The popup is 120dp wide and as tall as its content; the colour background together with
        // outside-touchable and focusable lets a touch outside or the back key close it.
        popupWindow = new PopupWindow(contentView, (int) DvViewUtil.dip2px(this, 120), ViewGroup.LayoutParams.WRAP_CONTENT);
        ColorDrawable dw = new ColorDrawable(getResources().getColor(R.color.no_color));
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);

        // This local adapter holds the year strings for the popup and shadows the activity's
        // statement adapter inside this method.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.adapter_historical_menu, R.id.tv_list_item);
        adapter.addAll(bill.YearList);
        popListView.setAdapter(adapter);
        popListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes bill.YearList directly, so tapping the first row sets year to
                // "全部" and sends that string as the filter.
                year = bill.YearList.get(position);
                loadData(564);
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });
        // measure(0, 0) measures the content with unspecified size before the popup is shown.
        contentView.measure(0, 0);
        int[] location = new int[2];
        menuView.getLocationOnScreen(location);
        DisplayMetrics dm = DvAppUtil.getDisplayMetrics(this);
        int x = dm.widthPixels;
        // x is the full screen width, pushing the popup to the right edge; y is the menu's top on
        // screen plus the toolbar height, so it opens just below the toolbar.
        popupWindow.showAtLocation(menuView, Gravity.NO_GRAVITY, x, location[1] + toolbar.getHeight());
    }


    @Override
    public ViewHolderBase<Bill.StatementListEntity> createViewHolder() {
        return new ViewHolder();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list index is shifted back by one before reading bill.StatementList; the chosen
        // statement's Year and Month go into the query of the relative page path.
        startActivity(new Intent(this, WebActivity.class).putExtra("jump_type", false).
                putExtra("net_address", "/LoveMoney/CoinBill?year=" + bill.StatementList.get(position - 1).Year + "&month=" + bill.StatementList.get(position - 1).Month));
    }


    /**
     * Row holder created through createViewHolder for each list row; its fields are filled by the
     * injector when createView inflates the row.
     */
    public class ViewHolder extends ViewHolderBase {

        TextView monthTitleView;
        TextView monthView;
        TextView coinView;


        @Override
        public View createView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
            View view = layoutInflater.inflate(R.layout.adapter_historical_bill, null);
            ButterKnife.inject(this, view);
            return view;
        }

        @Override
        public void showData(int position, Object itemData) {
            // The adapter passes an untyped item, so it is cast to the statement type before
            // binding.
            bindData(position, (Bill.StatementListEntity) itemData);
        }

        public void bindData(int position, Bill.StatementListEntity statementListEntity) {
            // For Year 2016 and Month 3 the title reads "2016年3月账单", and the coin text is
            // TotalIntegral turned into a string.
            monthTitleView.setText(statementListEntity.Year + "年" + statementListEntity.Month + "月账单");
            monthView.setText("本月总收入爱心币（个）");
            coinView.setText(statementListEntity.TotalIntegral + "");
        }


    }


}
