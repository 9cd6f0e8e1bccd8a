/*
 * Runs a keyword search over obstetric knowledge entries and shows the hits in a pull-to-refresh
 * list whose pull mode is switched off. On creation it reads the suggestion list ("name") and the
 * search history ("message") from the launching intent. If a "jump_image" keyword is present it
 * searches straight away; otherwise it adds a history header and a suggestions footer to the inner
 * ListView. The search button, the voice screen's result and taps on history or suggestion rows
 * all lead to loadData(561). onSuccess2 then replaces the header, footer and rows with the results
 * or with an empty-state panel, and tapping a result opens WebActivity with a path built from that
 * entry's Id.
 */
package com.share.MomLove.ui.tool.quicksearch;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dv.Http.RequestParams;
import com.dv.List.ListViewDataAdapter;
import com.dv.List.ViewHolderBase;
import com.dv.List.ViewHolderCreator;
import com.dv.Utils.DvLog;
import com.dv.Utils.DvStrUtil;
import com.dv.Utils.DvViewUtil;
import com.dv.View.PullToRefresh.DvListView;
import com.dv.View.PullToRefresh.DvPullToRefreshBase;
import com.dv.Widgets.DvClearEditText;
import com.share.MomLove.Entity.CommonUseInfoList;
import com.share.MomLove.Entity.SearchHistory;
import com.share.MomLove.R;
import com.share.MomLove.adapter.ObstetricsSearchAdapter;
import com.share.MomLove.model.MyApplication;
import com.share.MomLove.model.http.HttpRequest;
import com.share.MomLove.tools.Utils;
import com.share.MomLove.ui.base.BaseActivity;
import com.share.MomLove.ui.tool.WebActivity;

import java.util.ArrayList;

import org.json.JSONObject;

public class ObstetricsSearchActivity extends BaseActivity implements TextWatcher,
        View.OnClickListener, AdapterView.OnItemClickListener, ViewHolderCreator<CommonUseInfoList> {
    /**
     * Assigned by the generated injector, which needs them package-visible; they are null before
     * inject and after its reset.
     */
    DvClearEditText searchEdit;
    ImageView voiceButton;
    Button searchButton;
    DvListView listView;

    /**
     * The ListView inside listView; headers, footers and the item-click listener are attached here
     * rather than to the wrapper.
     */
    ListView contentListView;
    LinearLayout headerView;
    LinearLayout footerView;

    /**
     * Holds result rows only; each row's holder comes from createViewHolder, because this activity
     * is passed in as the ViewHolderCreator.
     */
    private ListViewDataAdapter<CommonUseInfoList> adapter;
    /**
     * Both lists come from the launching intent and may be null; commonUseInfos also supplies the
     * empty-state suggestions.
     */
    private ArrayList<SearchHistory> searchHistories;
    private ArrayList<CommonUseInfoList> commonUseInfos;

    private LinearLayout headContainer;
    private LinearLayout footerContainer;
    private LinearLayout emptyContainer;

    private TextView headTitle;
    private TextView headBottom;
    /**
     * Shared scratch reference that is rebound for every inflated row, so it is valid only until
     * the next bindGroupViews call.
     */
    private TextView groupTitle;
    private TextView footerTitle;
    private TextView emptyBottom;
    private TextView emptyTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.inject(this);
        hideActionBar();
        // Order matters: setupListView assigns contentListView and adapter, which
        // setupHeaderAndFooter needs, and headers and footers are added before setAdapter, as
        // older ListView versions require.
        setupListView();
        setupHeaderAndFooter();
        listView.setAdapter(adapter);
        bindListeners();
    }

    private void setupHeaderAndFooter() {
        commonUseInfos = getIntent().getParcelableArrayListExtra("name");
        // An empty or missing jump_image means the screen opened without a keyword, so it shows
        // history and suggestions instead of searching.
        if (DvStrUtil.isEmpty(getIntent().getStringExtra("jump_image"))) {
            searchHistories = getIntent().getParcelableArrayListExtra("message");
            // Every row gets a full-width layout 50dp high, converted to pixels for this screen's
            // density.
            LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) DvViewUtil.dip2px(this, 50));
            if (searchHistories != null && !searchHistories.isEmpty()) {
                headerView = (LinearLayout) getLayoutInflater().inflate(R.layout.adapter_obstetrics_search_head, null);
                bindHeaderViews(headerView);
                contentListView.addHeaderView(headerView);
                setupHistoryHeader(layoutParam);
            }
            if (commonUseInfos != null && !commonUseInfos.isEmpty()) {
                // Header and footer inflate the same layout; the footer binds only its title and
                // container and leaves the bottom link as the layout defines it.
                footerView = (LinearLayout) getLayoutInflater().inflate(R.layout.adapter_obstetrics_search_head, null);
                bindFooterViews(footerView);
                contentListView.addFooterView(footerView);
                addGroupItems(footerTitle, "热门搜索", footerContainer, layoutParam);
            }
        } else {
            doSearch(getIntent().getStringExtra("jump_image"));
        }
    }

    private void bindHeaderViews(View headView) {
        headTitle = (TextView) headView.findViewById(R.id.tv_head);
        headContainer = (LinearLayout) headView.findViewById(R.id.ly_item_container);
        headBottom = (TextView) headView.findViewById(R.id.tv_head_bottom);
    }

    private void bindFooterViews(View view) {
        footerTitle = (TextView) view.findViewById(R.id.tv_head);
        footerContainer = (LinearLayout) view.findViewById(R.id.ly_item_container);
    }

    private void bindEmptyViews(View view) {
        emptyTitle = (TextView) view.findViewById(R.id.tv_head);
        emptyContainer = (LinearLayout) view.findViewById(R.id.ly_item_container);
        emptyBottom = (TextView) view.findViewById(R.id.tv_head_bottom);
    }

    private void setupListView() {
        // Pull-to-refresh is switched off; the wrapper serves only as a list with an empty-view
        // slot, which showEmptyState fills.
        listView.setMode(DvPullToRefreshBase.Mode.DISABLED);
        contentListView = listView.getRefreshableView();
        adapter = new ListViewDataAdapter<>(this);
    }

    private void bindListeners() {
        searchEdit.addTextChangedListener(this);
        voiceButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        contentListView.setOnItemClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_obstetrics_search;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // An empty box turns the button into Cancel (取消) and any text turns it into Search (搜索);
        // onClick uses the same test to choose between closing and searching.
        if (DvStrUtil.isEmpty(searchEdit.getText().toString())) {
            searchButton.setText("取消");
        } else {
            searchButton.setText("搜索");
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search:
                // 搜索
                if (DvStrUtil.isEmpty(searchEdit.getText().toString())) {
                    // Empty text means the button reads Cancel, so the screen closes.
                    finish();
                    return;
                }
                // 561 is the keyword search request code, and onSuccess2 dispatches on it.
                loadData(561);
                break;
            case R.id.im_voice_btn:
                // 语音搜索
                Intent voiceIntent = new Intent(ObstetricsSearchActivity.this, VoiceSearchActivity.class);
                // jump_type 1 together with request code 562 marks a voice search started from
                // here, whose keyword comes back under jump_image in onActivityResult.
                voiceIntent.putParcelableArrayListExtra("message", commonUseInfos);
                voiceIntent.putExtra("jump_type", 1);
                startActivityForResult(voiceIntent, 562);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from request 562 is handled; its jump_image keyword is passed
        // to doSearch.
        if (requestCode == 562 && resultCode == RESULT_OK) {
            doSearch(data.getStringExtra("jump_image"));
            searchButton.setText("搜索");
        }
    }

    private void doSearch(String search) {
        // Empty keywords are ignored; otherwise the keyword is put into the box, the button is set
        // to Search and request 561 is sent, so every tap path searches the same way.
        if (!DvStrUtil.isEmpty(search)) {
            searchButton.setText("搜索");
            Utils.setTextOrEmpty(searchEdit, search);
            loadData(561);
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position is reduced by one before it indexes the result list, so row position 1 maps to
        // the first result at index 0.
        startActivity(new Intent(this, WebActivity.class).
                putExtra("jump_type", false).
                putExtra("net_address", String.format("/PhoneDisplay/KnowledgeObstetricInfo/%s", adapter.getDataList().get(position - 1).Id)));
    }

    protected void loadData(int requestCode) {
        showLoading();
        RequestParams params = new RequestParams();
        switch (requestCode) {
            case 561:
                // An empty box is sent as an empty keyWord, and the current doctor's Id goes with
                // every search.
                params.put("keyWord", DvStrUtil.isEmpty(searchEdit.getText().toString()) ? "" : searchEdit.getText().toString());
                params.put("doctorId", MyApplication.getInstance().getCurrentUser().Id);
                HttpRequest.postJson("http://api.service.example//ApiDoctor/SearchObstetrics",
                        params,
                        requestCode,
                        this);
                break;
            default:
                break;
        }
    }

    @Override
    public void onSuccess2(JSONObject response, int requestCode) {
        dismissProgress();
        switch (requestCode) {
            case 561:
                try {
                    // The history header and suggestions footer are removed before results are
                    // shown, so only result rows remain; the count checks skip removal when
                    // nothing was added.
                    if (contentListView.getHeaderViewsCount() != 0) {
                        contentListView.removeHeaderView(headerView);
                    }
                    if (contentListView.getFooterViewsCount() != 0) {
                        contentListView.removeFooterView(footerView);
                    }
                    adapter.getDataList().clear();
                    // Any failure here, including a missing "Data" key, is logged and the cleared
                    // list is shown.
                    if (CommonUseInfoList.getList(response.getString("Data")).isEmpty()) {
                        showEmptyState();
                    } else {
                        // Data is parsed a second time here to fill the list; in the empty case
                        // the list stays cleared and the empty panel is shown instead.
                        adapter.getDataList().addAll(CommonUseInfoList.getList(response.getString("Data")));
                    }
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    DvLog.e(ObstetricsSearchActivity.class, e);
                    adapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }

    private void showEmptyState() {
        // A new empty panel is inflated for each empty result, set as the wrapper's empty view and
        // filled with up to five suggestions.
        View contentView = getLayoutInflater().inflate(R.layout.adapter_obstetrics_empty, null);
        bindEmptyViews(contentView);
        listView.setEmptyView(contentView);
        addGroupItems(emptyTitle, "您可以尝试一下关键字搜素", emptyContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) DvViewUtil.dip2px(this, 50)));
    }

    private void bindGroupViews(View convertView) {
        groupTitle = (TextView) convertView.findViewById(R.id.tv_group_title);
    }

    /**
     * Fills layout with at most five suggestion rows taken from commonUseInfos: eight entries give
     * five rows and three give three. Tapping a row searches its Title.
     */
    private void addGroupItems(TextView title, String text, LinearLayout layout, LinearLayout.LayoutParams params) {
        int itemSize = commonUseInfos.size() <= 5 ? commonUseInfos.size() : 5;
        title.setText(text);
        for (int i = 0; i < itemSize; i++) {
            View contentView = getLayoutInflater().inflate(R.layout.adapter_obstetrics_group, null);
            bindGroupViews(contentView);
            contentView.setLayoutParams(params);
            groupTitle.setText(commonUseInfos.get(i).Title);
            // Copied into a final local so each click listener keeps its own index.
            final int position = i;
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doSearch(commonUseInfos.get(position).Title);
                }
            });
            layout.addView(contentView);
        }
    }

    /**
     * Shows up to five history rows plus the bottom link. Tapping the link rebuilds the container
     * with every entry and hides the link, so twelve entries go from five rows to twelve.
     */
    private void setupHistoryHeader(final LinearLayout.LayoutParams layoutParam) {
        int itemSize = searchHistories.size() <= 5 ? searchHistories.size() : 5;
        headTitle.setText("搜索历史");
        headBottom.setVisibility(View.VISIBLE);
        addHistoryItems(itemSize, layoutParam);
        headBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing first keeps the first five rows from appearing twice when all entries
                // are added again.
                headContainer.removeAllViews();
                addHistoryItems(searchHistories.size(), layoutParam);
                headBottom.setVisibility(View.GONE);
            }
        });
    }

    private void addHistoryItems(int itemSize, final LinearLayout.LayoutParams layoutParam) {
        for (int i = 0; i < itemSize; i++) {
            View contentView = getLayoutInflater().inflate(R.layout.adapter_obstetrics_search_hot, null);
            bindGroupViews(contentView);
            contentView.setLayoutParams(layoutParam);
            groupTitle.setText(searchHistories.get(i).Keyword);
            final int position = i;
            // Here the click is set on the title text, not on the whole row as in addGroupItems.
            groupTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doSearch(searchHistories.get(position).Keyword);
                }
            });
            headContainer.addView(contentView);
        }
    }

    @Override
    public void onMessage(String message, JSONObject response, int requestCode) {
        super.onMessage(message, response, requestCode);
    }

    @Override
    public void onException(Exception exception, JSONObject response, int requestCode) {
        // Any failure only dismisses the progress display, and the list is left as it was.
        dismissProgress();
    }

    @Override
    public ViewHolderBase<CommonUseInfoList> createViewHolder() {
        // Each result row is rendered by an ObstetricsSearchAdapter holder.
        return new ObstetricsSearchAdapter();
    }
}
