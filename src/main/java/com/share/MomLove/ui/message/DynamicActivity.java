/*
 * Lets the current user pick one NewFeed item from a paged, pull-to-refresh list and return it to
 * a PatientChatFragment that opened the screen for a result. onCreate injects the list view,
 * builds the adapter and refresh callbacks, and loads page one. loadData posts the paging
 * parameters and either replaces or appends the returned items; pageIndex is shared between the
 * refresh callbacks and the response handlers. The Send menu returns the chosen item wrapped in a
 * NewFeedMessageExpand under the "result" extra.
 */
package com.share.MomLove.ui.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.studio.view.widget.ChoiceAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dv.Http.RequestParams;
import com.dv.Utils.DvDateUtil;
import com.dv.View.PullToRefresh.DvListView;
import com.dv.View.PullToRefresh.DvPullToRefreshBase;
import com.share.MomLove.R;
import com.share.MomLove.model.GlobalContext;
import com.share.MomLove.model.MyApplication;
import com.share.MomLove.model.http.HttpRequest;
import com.share.MomLove.tools.Image;
import com.share.MomLove.ui.base.BaseActivity;
import com.share.MomLove.ui.message.chat.PatientChatFragment;
import com.share.ibaby.common.client.JsonRowResult;
import com.share.ibaby.common.client.chat.NewFeed;
import com.share.ibaby.common.client.chat.NewFeedMessageExpand;
import com.share.ibaby.utils.ToastUtils;

import java.util.List;

public class DynamicActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    DvListView listView;
    DynamicAdapter adapter;

    /**
     * pageIndex is 1-based and is moved before a request is issued; pageSize stays 10 for every
     * request.
     */
    private int pageIndex = 1, pageSize = 10;
    private final int choiceNone = 0, choiceSingle = 1;
    private View emptyView;

    public static void start(int requestCode, PatientChatFragment fragment) {
        Intent intent = new Intent(fragment.getActivity(), DynamicActivity.class);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection fills listView, which initList uses, so it must come before initList.
        ButterKnife.inject(this);
        setBarTitle("选择动态");
        setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        showMenu("发送", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no selection the screen stays open and shows a toast instead of returning.
                NewFeed selectedItem = adapter.getSelectedItem();
                if (selectedItem == null) {
                    ToastUtils.show(DynamicActivity.this, "请选择动态");
                } else {
                    setResult(RESULT_OK, new Intent().putExtra("result", new NewFeedMessageExpand(selectedItem)));
                    finish();
                }
            }
        });
        initList();
        // The first load runs with pageIndex 1 and what 0, so the adapter starts from an empty
        // list.
        loadData(0);
        // Looks up and labels the empty layout and starts it hidden; the response handler later
        // sets its visibility through setEmptyVisible.
        showEmptyText("你还没有添加动态");
    }

    private void showEmptyText(String text) {
        emptyView = findViewById(R.id.emptyLayout);
        ((TextView) emptyView.findViewById(R.id.txtContent)).setText(text);
        emptyView.setVisibility(View.GONE);
    }

    private void setEmptyVisible(boolean visible) {
        emptyView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void initList() {
        adapter = new DynamicAdapter(this);
        adapter.setOnItemClickListener(this);
        listView.setAdapter(adapter);
        listView.getRefreshableView().setDivider(getResources().getDrawable(android.R.drawable.divider_horizontal_bright));

        listView.setRefreshing(false);
        listView.setOnRefreshListener(new DvPullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(DvPullToRefreshBase<ListView> refreshView) {
                String label = DvDateUtil.getDateTime(DynamicActivity.this);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // Pull-down restarts at page 1 and replaces the whole list.
                pageIndex = 1;
                loadData(0);
            }

            @Override
            public void onPullUpToRefresh(DvPullToRefreshBase<ListView> refreshView) {
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(DvDateUtil.getDateTime(DynamicActivity.this));
                // Pull-up moves to the next page before the request and appends. If that request
                // fails, pageIndex steps back, for example 2 to 3 and back to 2, so the next
                // pull-up asks for the same page again.
                pageIndex++;
                loadData(1);
            }
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.dynamic_choice;
    }

    /**
     * The request sends PageIndex, PageSize, ObjectType "1", the current user's id as doctorId and
     * an empty KeyWord. The what value also tells the failure paths whether to undo a pull-up's
     * page increment.
     */
    public void loadData(final int what) {
        RequestParams params = new RequestParams();
        params.put("PageIndex", pageIndex);
        params.put("PageSize", pageSize);
        params.put("ObjectType", "1");
        params.put("doctorId", MyApplication.getInstance().getCurrentUser().getId());
        params.put("KeyWord", "");
        String url = "http://api.service.example/ApiDoctor/SearchNewFeeds";

        HttpRequest.post2(url, params, new HttpRequest.JsonRequestCallback<JsonRowResult<List<NewFeed>>>() {
            @Override
            public void onSuccess(int statusCode, JsonRowResult<List<NewFeed>> result) {
                // The refresh indicator is stopped first, so it ends even when the result reports
                // no success.
                listView.onRefreshComplete();
                if (result.isSuccess()) {
                    // Existing items are replaced only when what is 0. Any other value
                    // appends this page to what is already listed.
                    if (what == 0) {
                        adapter.clear();
                    }
                    // The empty view shows only when the list holds no items.
                    adapter.addAll(result.getData());
                    setEmptyVisible(adapter.getCount() == 0);
                    // 让上拉下拉功能显示状态
                    if (pageIndex >= result.Rows) {
                        listView.setMode(DvPullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        listView.setMode(DvPullToRefreshBase.Mode.BOTH);
                    }
                } else if (what == 1) {
                    pageIndex--;
                }
            }

            @Override
            public void onFailure(int statusCode, String msg, Throwable error) {
                super.onFailure(statusCode, msg, error);
                listView.onRefreshComplete();
                if (what == 1) {
                    pageIndex--;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_all:
                // Returns RESULT_OK with an empty intent that carries no "result" extra.
                setResult(RESULT_OK, new Intent());
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // All selections are cleared before the tapped position is toggled, so choosing a new row
        // drops the previous one.
        adapter.setSelectAll(false);
        adapter.toggleSelection(position);
    }

    /**
     * newView inflates a row and caches a ViewHolder in its tag. bindView reads that holder back
     * and fills it with the item's title, content, selection state and first attachment image.
     */
    static class DynamicAdapter extends ChoiceAdapter<NewFeed> {
        public DynamicAdapter(Context context) {
            super(context);
        }

        @Override
        public View newView(Context context, ViewGroup parent, int position) {
            View view = View.inflate(context, R.layout.dynamic_choice_item, null);
            ViewHolder holder = new ViewHolder(view);
            view.setTag(holder);
            return view;
        }

        @Override
        public void bindView(Context context, View view, int position) {
            NewFeed item = getItem(position);
            ViewHolder holder = (ViewHolder) view.getTag();

            holder.checkBox.setChecked(isSelected(position));
            holder.nameView.setText(item.Title);
            holder.contentView.setText(item.Content);
            holder.checkBox.setChecked(isSelected(position));
            String imgUrl = item.getAttachmentFirst();
            // A null attachment hides the icon, so a reused row does not keep showing another
            // item's picture.
            if (imgUrl != null) {
                holder.imageIcon.setVisibility(View.VISIBLE);
                // The old bitmap is cleared before loading, so a reused row does not show the
                // previous item's image while the new one loads.
                holder.imageIcon.setImageBitmap(null);
                // The attachment path is appended to GlobalContext.mobsmlServer to form the
                // address that is loaded.
                Image.displayPicture(GlobalContext.mobsmlServer + imgUrl, holder.imageIcon);
            } else {
                holder.imageIcon.setVisibility(View.GONE);
            }
        }

        static class ViewHolder {
            CheckBox checkBox;
            ImageView imageIcon;
            TextView nameView;
            TextView contentView;

            /**
             * Injection fills all four fields from the row view, so dynamic_choice_item must
             * contain each of their ids.
             */
            ViewHolder(View view) {
                ButterKnife.inject(this, view);
            }
        }
    }
}
