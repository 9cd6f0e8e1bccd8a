/*
 * Lists the logged-in doctor's collected items of type 1 in a paged pull-to-refresh list. Tapping
 * a row opens a details screen, and each row's delete control removes that entry. Loading starts
 * from page 1 in initViews and again on every onResume, while pull-up advances pageIndex and
 * appends. The list callback replaces or appends rows by tag and sets the pull mode, a failed
 * load-more steps pageIndex back, and a successful delete reloads page 1.
 */
package com.share.MomLove.ui.me;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dv.Http.RequestParams;
import com.dv.List.ListViewDataAdapter;
import com.dv.List.ViewHolderBase;
import com.dv.List.ViewHolderCreator;
import com.dv.Utils.DvDateUtil;
import com.dv.Utils.DvLog;
import com.dv.View.PullToRefresh.DvListView;
import com.dv.View.PullToRefresh.DvPullToRefreshBase;
import com.share.MomLove.Entity.MeCollectList;
import com.share.MomLove.R;
import com.share.MomLove.model.MyApplication;
import com.share.MomLove.model.http.HttpRequest;
import com.share.MomLove.model.http.SimpRequestListener;
import com.share.MomLove.tools.Utils;
import com.share.MomLove.ui.base.BaseFragment;
import com.share.MomLove.ui.dynamic.DynamicDetailsActivity;

import org.json.JSONObject;

public class DynamicCollectFragment extends BaseFragment {
    /**
     * Package-private so the generated injector can assign it.
     */
    DvListView listView;
    /**
     * pageIndex is 1-based; totalRows keeps the Rows value from the last successful list response.
     */
    int pageSize = 10, pageIndex = 1,totalRows;
    ListViewDataAdapter<MeCollectList> adapter = null;
    private final String deleteTag="delete_DynamicCollectFragment";

    @Override
    protected void initViews() {
        initListView();

        pageIndex = 1;
        loadCollects("Refresh_DynamicCollectFragment");
    }

    private void initListView() {
        adapter = new ListViewDataAdapter<>(new ViewHolderCreator<MeCollectList>() {
            @Override
            public ViewHolderBase<MeCollectList> createViewHolder() {
                return new ViewHold();
            }
        });
        listView.setDividerDrawable(getResources().getDrawable(android.R.drawable.divider_horizontal_bright));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), DynamicDetailsActivity.class);
                // Click positions are one higher than adapter indices, so position 1 opens the
                // first item. The intent carries the feed id, whether the current user published
                // the item, and the item's NewId.
                intent.putExtra("id", adapter.getItem(position-1).FeedId);
                intent.putExtra("message",TextUtils.equals(MyApplication.getInstance().getCurrentUser().getId(),adapter.getItem(position-1).PublisherId));
                intent.putExtra("CompId",adapter.getItem(position-1).NewId);
                startActivity(intent);
            }
        });
        listView.setOnRefreshListener(new DvPullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(DvPullToRefreshBase<ListView> dvPullToRefreshBase) {
                dvPullToRefreshBase.getLoadingLayoutProxy().setLastUpdatedLabel(DvDateUtil.getDateTime(getActivity()));
                pageIndex=1;
                loadCollects("Refresh_DynamicCollectFragment");
            }

            @Override
            public void onPullUpToRefresh(DvPullToRefreshBase<ListView> dvPullToRefreshBase) {
                dvPullToRefreshBase.getLoadingLayoutProxy().setLastUpdatedLabel(DvDateUtil.getDateTime(getActivity()));
                // Advanced before the request so the next page is fetched; onException undoes this
                // if the load fails.
                pageIndex++;
                loadCollects("more_DynamicCollectFragment");
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from page 1 every time the fragment resumes, e.g. after returning from the
        // details screen, replacing the current rows.
        pageIndex=1;
        loadCollects("Refresh_DynamicCollectFragment");
    }

    class ViewHold extends ViewHolderBase {
        TextView timeView,nameView,replyView,deleteView;
        @Override
        public void showData(int position, Object itemData) {
            bind(position, (MeCollectList) itemData);
        }

        @Override
        public View createView(LayoutInflater layoutInflater, ViewGroup container) {
            View view = layoutInflater.inflate(R.layout.view_dynamic_collect_item, container, false);
            timeView = (TextView) view.findViewById(R.id.tv_time);
            deleteView = (TextView) view.findViewById(R.id.delete);
            nameView = (TextView) view.findViewById(R.id.tv_name);
            replyView = (TextView) view.findViewById(R.id.tv_reply);

            return view;
        }

        /**
         * Each bind replaces the delete listener with one capturing this row's item, so a reused
         * view deletes the item it currently shows.
         */
        public void bind(int position, final MeCollectList collectList) {
            timeView.setText(collectList.Title);
            replyView.setText(collectList.CommentNum);
            nameView.setText(collectList.Publisher);
            deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteCollect(collectList.Id);
                }
            });
        }
    }

    private void loadCollects(final String tag) {
        RequestParams params = new RequestParams();
        params.put("doctorId", MyApplication.getInstance().getCurrentUser().getId());
        params.put("pageSize", pageSize);
        params.put("pageIndex", pageIndex);
        // type is fixed at 1, and request code 4098 marks list loads, while deleteCollect uses
        // 4099.
        params.put("type", 1);
        HttpRequest.postJson("http://api.app.example//ApiDoctor/DoctorCollectNewsPage", params, 4098, new SimpRequestListener<JSONObject>() {
            @Override
            public void onSuccess2(JSONObject object, int requestCode) {
                super.onSuccess2(object, requestCode);
                try {
                    // Only the refresh tag clears old rows; load-more results are appended.
                    if ("Refresh_DynamicCollectFragment".equals(tag)) {
                        adapter.getDataList().clear();
                    }
                    adapter.getDataList().addAll(MeCollectList.getList(object.getString("Data")));
                    adapter.notifyDataSetChanged();
                    // Rows is read after the rows are added, so a response without Rows still
                    // shows the new rows but skips the mode update.
                    totalRows=object.getInt("Rows");
                    // Pull-up is turned off once Rows equals the current page, e.g. Rows 2 on page
                    // 2; otherwise both directions stay enabled.
                    if (totalRows==pageIndex) {
                        listView.setMode(DvPullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        listView.setMode(DvPullToRefreshBase.Mode.BOTH);
                    }
                } catch (Exception e) {
                    DvLog.e(DynamicCollectFragment.class, e);
                }finally {
                    // Runs whether parsing succeeded or threw, so a successful response always
                    // stops the indicator.
                    listView.onRefreshComplete();
                }
            }

            @Override
            public void onMessage(String message, JSONObject jsonObject, int requestCode) {
                super.onMessage(message, jsonObject, requestCode);
                // Server messages are shown to the user as a toast.
                Utils.showToast(message);

            }

            @Override
            public void onException(Exception e, JSONObject jsonObject, int requestCode) {
                super.onException(e, jsonObject, requestCode);
                // A failed load-more steps pageIndex back, e.g. from 3 to 2, so the next pull-up
                // asks for page 3 again; a failed refresh stays on page 1.
                if (!"Refresh_DynamicCollectFragment".equals(tag)) {
                    pageIndex--;
                }
                listView.onRefreshComplete();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_pull_list;
    }

    /**
     * Deletes one collected item by its Id; on success the list is rebuilt from page 1 so the
     * removed row disappears.
     */
    private void deleteCollect(final String id) {
        RequestParams params = new RequestParams();
        params.put("collectId",id);
        HttpRequest.postJson("http://api.app.example//ApiDoctor/DeleteCollectInfo",params, 4099, new SimpRequestListener<JSONObject>() {
            @Override
            public void onSuccess2(JSONObject jsonObject, int requestCode) {
                super.onSuccess2(jsonObject, requestCode);
                    pageIndex=1;
                    loadCollects("Refresh_DynamicCollectFragment");
            }

            @Override
            public void onMessage(String message, JSONObject jsonObject, int requestCode) {
                super.onMessage(message, jsonObject, requestCode);
                Utils.showToast(message);
            }
        });
    }
}
