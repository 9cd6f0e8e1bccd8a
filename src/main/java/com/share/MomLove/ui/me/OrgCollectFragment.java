/*
 * Shows the current user's collected items of type 2 as a paged list, with pull-down to reload and
 * pull-up to add the next page. initViews builds the adapter and listeners, then requests page 1.
 * Every load goes through requestCollectList, and its action string decides whether the shared
 * adapter list is cleared first. pageIndex is shared state: pull-up raises it before the request,
 * and a failed append lowers it again. Each row's delete link posts a delete and then reloads from
 * page 1, and tapping a row opens OrgSendInfoActivity for that item.
 */
package com.share.MomLove.ui.me;

import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dv.Http.RequestParams;
import com.dv.List.ListViewDataAdapter;
import com.dv.List.ViewHolderBase;
import com.dv.List.ViewHolderCreator;
import com.dv.Utils.DvDateUtil;
import com.dv.Utils.DvLog;
import com.dv.Utils.DvStrUtil;
import com.dv.View.PullToRefresh.DvListView;
import com.dv.View.PullToRefresh.DvPullToRefreshBase;
import com.dv.Widgets.DvBadgeView;
import com.dv.Widgets.MyProgressDialog;
import com.share.MomLove.Entity.MeCollectList;
import com.share.MomLove.R;
import com.share.MomLove.model.GlobalContext;
import com.share.MomLove.model.MyApplication;
import com.share.MomLove.model.http.HttpRequest;
import com.share.MomLove.model.http.SimpRequestListener;
import com.share.MomLove.tools.Image;
import com.share.MomLove.tools.Utils;
import com.share.MomLove.ui.base.BaseFragment;
import com.share.MomLove.ui.find.OrgSendInfoActivity;

import org.json.JSONObject;

/*
机构收藏页面
 */
public class OrgCollectFragment extends BaseFragment implements AdapterView.OnItemClickListener{

    /**
     * Filled by OrgCollectFragment$$ViewInjector from R.id.lv_pull, and used at once by
     * initListView, so it must be bound before initViews runs.
     */
    DvListView listView;
    MyProgressDialog progressDialog;
    /**
     * pageIndex starts at 1 and is set back to 1 before each refresh request in this class.
     */
    int pageSize = 10;
    int pageIndex = 1;
    /**
     * Holds the last Rows value from a response; it is compared with pageIndex to decide whether
     * pull-up stays enabled.
     */
    int totalRows;
    ListViewDataAdapter<MeCollectList> adapter = null;
    private final String deleteAction = "delete_DynamicCollectFragment";

    /**
     * progressDialog is only created at the end of initListView, so initListView must run before
     * the dialog is shown right after the page-1 request is issued.
     */
    @Override
    protected void initViews() {
        initListView();
        pageIndex = 1;
        requestCollectList("Refresh_DynamicCollectFragment");
        progressDialog.setMessage("努力加载中…").show();
    }

    /**
     * Wires the adapter, item clicks and both pull directions; each row view comes from a new
     * ViewHold.
     */
    private void initListView() {
        /*
        用户收藏列表适配器
         */
        adapter = new ListViewDataAdapter<>(new ViewHolderCreator<MeCollectList>() {
            @Override
            public ViewHolderBase<MeCollectList> createViewHolder() {
                return new ViewHold();
            }
        });
        listView.setDividerDrawable(getResources().getDrawable(android.R.drawable.divider_horizontal_bright));

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnRefreshListener(new DvPullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(DvPullToRefreshBase<ListView> refreshView) {
                //下拉刷新事件处理
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(DvDateUtil.getDateTime(getActivity()));  //下拉刷新，重置时间
                // Pull-down restarts at page 1 with the refresh action, so the response replaces
                // the list instead of appending to it.
                pageIndex = 1;
                requestCollectList("Refresh_DynamicCollectFragment");
            }

            @Override
            public void onPullUpToRefresh(DvPullToRefreshBase<ListView> refreshView) {
                //加载更多事件处理
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(DvDateUtil.getDateTime(getActivity()));  //重置时间
                // The page is advanced before it is requested. If the request fails, onException
                // steps it back, so the same page is asked for next time: pageIndex 2 becomes 3,
                // and a failure returns it to 2.
                pageIndex++;
                requestCollectList("more_DynamicCollectFragment");
            }
        });
        progressDialog = MyProgressDialog.createDialog(getActivity());
    }

    /**
     * Sends the user id, pageSize, pageIndex and type 2. Only the exact string
     * "Refresh_DynamicCollectFragment" clears the list on success; any other action appends the
     * page.
     */
    private void requestCollectList(final String action) {
        //获取用户收藏列表
        RequestParams params = new RequestParams();
        params.put("doctorId", MyApplication.getInstance().getCurrentUser().getId());  //用户id
        params.put("pageSize", pageSize);
        params.put("pageIndex", pageIndex);
        params.put("type", 2);  //机构

        HttpRequest.postJson("http://api.service.example//ApiDoctor/DoctorCollectNewsPage", params, 4099, new SimpRequestListener<JSONObject>() {
            @Override
            public void onSuccess2(JSONObject json, int requestCode) {
                try {
                    if ("Refresh_DynamicCollectFragment".equals(action)) {
                        adapter.getDataList().clear();
                    }

                    // If Data or Rows is missing or cannot be read, the exception is only logged,
                    // and the finally block still ends the refresh and closes the dialog.
                    String data = json.getString("Data");  //获取到 MeCollectList 对象列表
                    adapter.getDataList().addAll(MeCollectList.getList(data));
                    adapter.notifyDataSetChanged();
                    totalRows = json.getInt("Rows");
                    // Pull-up is turned off when Rows equals pageIndex. For example, Rows 3 at
                    // pageIndex 3 leaves only pull-down, while Rows 3 at pageIndex 2 allows both
                    // directions.
                    if (totalRows == pageIndex) {
                        listView.setMode(DvPullToRefreshBase.Mode.PULL_FROM_START);

                    } else {
                        listView.setMode(DvPullToRefreshBase.Mode.BOTH);
                    }
                } catch (Exception e) {
                    DvLog.e(OrgCollectFragment.class, e);
                } finally {
                    listView.onRefreshComplete();
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }

            }

            @Override
            public void onException(Exception ex, JSONObject response, int requestCode) {
                super.onException(ex, response, requestCode);
                // Only a failed append undoes the pageIndex increment made by pull-up; a failed
                // refresh stays on page 1.
                if (!"Refresh_DynamicCollectFragment".equals(action)) {
                    pageIndex--;
                }
                listView.onRefreshComplete();
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onMessage(String errorString, JSONObject response, int requestCode) {
                super.onMessage(errorString, response, requestCode);
                Utils.showToast(errorString);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_pull_list;
    }

    /**
     * createView finds and keeps the child views of view_dynamic_item, and bindData fills them for
     * each item.
     */
    class ViewHold extends ViewHolderBase<MeCollectList>{

        com.dv.Widgets.DvBadgeView badgeView;
        TextView timeView;
        TextView titleView;
        ImageView picView;
        TextView infoView;
        TextView deleteView;

        @Override
        public void showData(int position, MeCollectList itemData) {
            bindData(position, itemData);
        }

        @Override
        public View createView(LayoutInflater layoutInflater, ViewGroup parent) {
            View convertView = layoutInflater.inflate(R.layout.view_dynamic_item, parent, false);
            titleView = (TextView) convertView.findViewById(R.id.title);
            timeView = (TextView) convertView.findViewById(R.id.time);
            picView = (ImageView) convertView.findViewById(R.id.im_pic);
            infoView = (TextView) convertView.findViewById(R.id.tv_info);
            deleteView = (TextView) convertView.findViewById(R.id.delete);
            TextView textView = (TextView) convertView.findViewById(R.id.add_time);
            // The badge is attached to the add_time view and styled once here; bindData either
            // sets its text or hides it for each row.
            badgeView = new DvBadgeView(getActivity(), textView);
            badgeView.setTextColor(Color.WHITE);
            badgeView.setTextSize(12);
            badgeView.setBadgePosition(2);
            badgeView.setBadgeBackgroundColor(getActivity().getResources().getColor(R.color.background2));
            return convertView;
        }

        /**
         * Each field hides its view when empty, so a row shows only the parts its item has. The
         * same friendly time text goes to both the badge and timeView.
         */
        public void bindData(int position, final MeCollectList itemInfo) {
            //添加时间
            if (!DvStrUtil.isEmpty(itemInfo.AddTime)) {
                badgeView.setText(DvDateUtil.getFriendTime(DvStrUtil.parseEmpty(itemInfo.AddTime), getActivity()));
                badgeView.show();
                timeView.setVisibility(View.VISIBLE);
                timeView.setText(DvDateUtil.getFriendTime(DvStrUtil.parseEmpty(itemInfo.AddTime), getActivity()));
            } else {
                badgeView.hide();
                timeView.setVisibility(View.GONE);
            }
            //标题
            if (!DvStrUtil.isEmpty(itemInfo.Title)) {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(itemInfo.Title);
            } else {
                titleView.setVisibility(View.GONE);
            }
            //图片
            if (!DvStrUtil.isEmpty(itemInfo.NewPic)) {
                picView.setVisibility(View.VISIBLE);
                Image.displayPicture(GlobalContext.mobsmlServer + itemInfo.NewPic, picView);
            } else {
                picView.setVisibility(View.GONE);
            }
            //内容
            if (!DvStrUtil.isEmpty(itemInfo.Content)) {
                infoView.setVisibility(View.VISIBLE);
                infoView.setText(itemInfo.Content);
            } else {
                infoView.setVisibility(View.GONE);
            }

            // The listener is replaced on every bind, so a click deletes the item this holder
            // shows now and not one bound earlier.
            deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteCollect(itemInfo.Id);
                }
            });
        }
    }

    /**
     * Posts the collect id for deletion. On success the list reloads from page 1 with the refresh
     * action, which replaces all rows.
     */
    private void deleteCollect(String collectId) {
        //删除机构收藏
        RequestParams params = new RequestParams();
        params.put("collectId", collectId);

        HttpRequest.postJson("http://api.service.example//ApiDoctor/DeleteCollectInfo", params, 4100, new SimpRequestListener<JSONObject>() {
            @Override
            public void onSuccess2(JSONObject json, int requestCode) {
                pageIndex = 1;
                requestCollectList("Refresh_DynamicCollectFragment");
            }

            @Override
            public void onMessage(String errorString, JSONObject response, int requestCode) {
                super.onMessage(errorString, response, requestCode);
                Utils.showToast(errorString);
            }
        });
    }


    /**
     * Positions are shifted by one here, so position 1 maps to the adapter's first item. NewId is
     * passed as net_address and PublisherId as CompId.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), OrgSendInfoActivity.class);  //查看机构通知详情
        intent.putExtra("net_address", adapter.getItem(position-1).NewId);
        intent.putExtra("CompId", adapter.getItem(position-1).PublisherId);  //机构id
        startActivity(intent);
    }
}
