/*
 * Lists the signed-in doctor's reviews in a pull-to-refresh list with a header view, requesting
 * pages of 20 from the server. Pulling down, or picking a star filter from the toolbar popup,
 * resets to page 1 and replaces the rows. Pulling up asks for the next page and appends it. Each
 * request carries its mode as the flag, which onSuccess2 and onException use to decide whether to
 * clear rows or roll back pageIndex. searchScore is shared by the popup, the request and the menu
 * label.
 */
package com.share.MomLove.ui.clinic;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dv.Http.RequestParams;
import com.dv.List.ListViewDataAdapter;
import com.dv.List.ViewHolderBase;
import com.dv.List.ViewHolderCreator;
import com.dv.Utils.DvDateUtil;
import com.dv.Utils.DvLog;
import com.dv.Utils.DvStrUtil;
import com.dv.Utils.DvViewUtil;
import com.dv.View.PullToRefresh.DvListView;
import com.dv.View.PullToRefresh.DvPullToRefreshBase;
import com.share.MomLove.Entity.Evaluate;
import com.share.MomLove.R;
import com.share.MomLove.model.MyApplication;
import com.share.MomLove.model.http.HttpRequest;
import com.share.MomLove.tools.Utils;
import com.share.MomLove.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ClinicCommentActivity extends BaseActivity {

    /**
     * Set by ButterKnife.inject in onCreate; it must be set before initHeaderAndAdapter reads it.
     */
    DvListView listView;

    private TextView rateView;
    private TextView ruleView;
    private View header;
    private Context context;
    private ArrayList<Evaluate> evaluates;
    private ListViewDataAdapter<Evaluate> adapter;
    private PopupWindow popupWindow;
    private View dialogView;
    /**
     * Request flags passed through HttpRequest and handed back to the callbacks, telling a
     * load-more from a refresh.
     */
    private final int loadMoreMode = 0x1002;
    private final int refreshMode = 0x1001;
    /**
     * pageIndex starts at 0, but every request path first sets it to 1 or increments it from
     * there, so pages count from 1. Load-more increments it and failures step it back.
     */
    int pageSize = 20, pageIndex = 0;
    /**
     * Score filter: 0 means all reviews and 1 to 5 means a star count; it equals the chosen popup
     * row position.
     */
    private int searchScore = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Injection must come before initHeaderAndAdapter, which uses listView.
        ButterKnife.inject(this);
        context = this;
        initHeaderAndAdapter();
        setBarTitle("我的评价");

        setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The arrow drawable goes to the right of the inherited menu text before showMenu makes it
        // visible with the filter label.
        menuView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_comment, 0);
        showMenu("筛选", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 用来装载 popupWindow 布局
                dialogView = getLayoutInflater().inflate(R.layout.view_list_dialog2, null);
                // The popup view is rebuilt on every tap, so its checked row always reflects the
                // current searchScore.
                ListView listView = (ListView) dialogView.findViewById(R.id.lv_choice);
                List<Map<String, Object>> dList = new ArrayList<Map<String, Object>>();
                // Six rows whose position equals the score: 0 is all, and 1 to 5 are star counts,
                // matching getScoreLabel.
                for (int i = 0; i < 6; i++) {
                    Map<String, Object> map = new HashMap<String, Object>();
                    // With searchScore 3, row 3 (three stars) is marked checked and the other five
                    // are unchecked.
                    if(i == searchScore){
                        map.put("checked", true);
                    } else {
                        map.put("checked", false);
                    }
                    map.put("week", getScoreLabel(i));
                    dList.add(map);
                }
                MyAdapter myAdapter = new MyAdapter(dList, getLayoutInflater());
                listView.setAdapter(myAdapter);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View _view, int position, long id) {
                        // Picking a row starts a new filtered query from page 1 as a refresh, so
                        // the current rows are replaced, and the toolbar button shows the chosen
                        // label. For example, position 5 sets searchScore to 5 and shows the
                        // five-star label.
                        searchScore = position;
                        popupWindow.dismiss();
                        pageIndex = 1;
                        Utils.setTextOrEmpty(menuView, getScoreLabel(position));
                        requestEvaluates(refreshMode);
                    }
                });

                // Width is 120 dp converted to pixels; height wraps the six rows.
                popupWindow = new PopupWindow(dialogView, (int) DvViewUtil.dip2px(ClinicCommentActivity.this, 120), ViewGroup.LayoutParams.WRAP_CONTENT);

                // A background drawable together with outside-touchable and focusable lets a tap
                // outside the popup close it.
                ColorDrawable dw = new ColorDrawable(getResources().getColor(R.color.no_color));
                popupWindow.setBackgroundDrawable(dw);
                popupWindow.setOutsideTouchable(true);
                popupWindow.setFocusable(true);

                dialogView.measure(0, 0);
                // The popup drops down below the toolbar menu button.
                popupWindow.showAsDropDown(menuView);

            }
        });

        // The first load is a refresh of page 1 with searchScore still 0, the all-reviews filter.
        pageIndex = 1;
        requestEvaluates(refreshMode);
    }


    /**
     * Positions 1 to 5 give star-count labels; 0 and any other value give the all-reviews label.
     */
    private String getScoreLabel(int position) {
        String label;
        switch (position) {
            case 1:
                label = "一颗星";
                break;
            case 2:
                label = "二颗星";
                break;
            case 3:
                label = "三颗星";
                break;
            case 4:
                label = "四颗星";
                break;
            case 5:
                label = "五颗星";
                break;
            default:
                label = "全部评价";
                break;
        }
        return label;
    }

    private void initHeaderAndAdapter() {
        // The header holding rateView and ruleView is added before the adapter is set, which
        // ListView on older platform versions requires.
        header = View.inflate(this, R.layout.header_layout_clinic_comment, null);
        rateView = (TextView) header.findViewById(R.id.tv_comment_rate);
        ruleView = (TextView) header.findViewById(R.id.tv_comment_rule);
        listView.getRefreshableView().addHeaderView(header);

        // Rows are built by ViewHolder below; the adapter's data list is the one onSuccess2 clears
        // and fills.
        adapter = new ListViewDataAdapter<Evaluate>(new ViewHolderCreator<Evaluate>() {
            @Override
            public ViewHolderBase<Evaluate> createViewHolder() {
                return new ViewHolder();
            }
        });


        listView.setAdapter(adapter);
        listView.setOnRefreshListener(new DvPullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(DvPullToRefreshBase<ListView> refreshView) {
                // Pull-down stamps the current time and restarts from page 1 as a refresh.
                refreshView.getLoadingLayoutProxy().
                        setLastUpdatedLabel(DvDateUtil.getDateTime(context));
                pageIndex = 1;
                requestEvaluates(refreshMode);
            }

            @Override
            public void onPullUpToRefresh(DvPullToRefreshBase<ListView> refreshView) {
                refreshView.getLoadingLayoutProxy().
                        setLastUpdatedLabel(DvDateUtil.getDateTime(context));
                // Pull-up asks for the next page as a load-more. From page 2 it requests 3, and a
                // failure in onSuccess2 or onException sets it back to 2.
                pageIndex++;
                requestEvaluates(loadMoreMode);

            }
        });
    }

    /**
     * Redraws the rows, stops the pull indicator and enables pulling in both directions.
     */
    private void refreshList() {
        adapter.notifyDataSetChanged();
        listView.onRefreshComplete();
        listView.setMode(DvPullToRefreshBase.Mode.BOTH);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_pull_divider_list;
    }

    /**
     * Sends the current user's id with pageIndex, pageSize and searchScore. mode goes along as the
     * flag, so each response is handled by the mode its request was sent with.
     */
    private void requestEvaluates(int mode) {
        RequestParams params = new RequestParams();

        params.put("doctorId", MyApplication.getInstance().getCurrentUser().getId());
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        params.put("searchScore", searchScore);

        HttpRequest.postJson("http://api.service.example//ApiDoctor/MyEvaluation", params, mode, this);
    }

    @Override
    public void onSuccess2(JSONObject object, int flag) {
        super.onSuccess2(object, flag);
        try {
            // A missing Data key throws into the catch, which stops the refresh indicator. An
            // empty Data leaves a load-more's list unchanged and empties a refresh's.
            String data = object.getString("Data");
            // A refresh clears the old rows before adding the new page; a load-more appends.
            // Clearing evaluates after addAll leaves the adapter's copies of the references in
            // place.
            if (!DvStrUtil.isEmpty(data)) {
                if(evaluates == null){
                    evaluates = new ArrayList<>();
                }
                evaluates = Evaluate.getEvaluates(data);
                if (refreshMode == flag) {
                    adapter.getDataList().clear();
                }
                adapter.getDataList().addAll(evaluates);
                refreshList();
                evaluates.clear();
            } else {
                // With empty Data, a refresh shows no rows; in both modes the pull indicator
                // stops, and the pull mode is not changed here.
                if (refreshMode == flag) adapter.getDataList().clear();
                adapter.notifyDataSetChanged();
                listView.onRefreshComplete();
            }

        } catch (Exception e) {
            // A failed load-more steps pageIndex back so the next pull-up asks for the same page
            // again; a refresh stays on page 1.
            if (loadMoreMode == flag) pageIndex--;
            listView.onRefreshComplete();
            DvLog.e(context.getClass(), e);
        }
    }

    @Override
    public void onException(Exception error, JSONObject msg, int flag) {
        super.onException(error, msg, flag);
        // Network failures get the same page rollback as parse failures, after the inherited
        // handling.
        if (loadMoreMode == flag) pageIndex--;
        listView.onRefreshComplete();
    }

    /**
     * Adapter for the filter popup's six rows; each item map holds a Boolean under checked and the
     * label under week.
     */
    class MyAdapter extends BaseAdapter {

        private List<Map<String, Object>> items;
        private LayoutInflater inflater;

        public MyAdapter(List<Map<String, Object>> items, LayoutInflater inflater) {
            this.items = items;
            this.inflater = inflater;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Rows are inflated once and then reused through the tag that holds their text view.
            if (null == convertView) {
                //初始化一个自定义的布局作为Item

                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.adapter_list_for_number, null);
                holder.weekView = (TextView) convertView.findViewById(R.id.tv_check_week);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The checked row is drawn blue-grey and the rest deep grey. The cast unboxes with no
            // null check, so every map needs a checked entry, which the popup loop supplies.
            if ((Boolean) items.get(position).get("checked")) {
                holder.weekView.setTextColor(getResources().getColor(R.color.blue_grey));
            } else {
                holder.weekView.setTextColor(getResources().getColor(R.color.color_deep_grey));
            }
            Utils.setTextOrEmpty(holder.weekView, (String) items.get(position).get("week"));

            return convertView;
        }

        class ViewHolder {
            TextView weekView;
        }
    }

    /**
     * Row holder for one Evaluate in the review list; its four view fields are filled by
     * ButterKnife in createView.
     */
    class ViewHolder extends ViewHolderBase {

        TextView phoneView;
        RatingBar ratingBar;
        TextView infoView;
        TextView timeView;

        @Override
        public void showData(int i, Object itemData) {
            bindData(i, (Evaluate) itemData);
        }

        @Override
        public View createView(LayoutInflater layoutInflater, ViewGroup viewGroup) {

            // Inflated against the parent without attaching, so the row keeps its layout params
            // when the list adds it.
            View view = layoutInflater.inflate(R.layout.adapter_doctor_item, viewGroup, false);
            ButterKnife.inject(this, view);
            return view;
        }

        /**
         * Shows the user's phone, the content after a review prefix, the score as the star rating,
         * and the Created value passed through parseEmpty and formatted by DvDateUtil.getTime.
         */
        public void bindData(final int position, final Evaluate evaluate) {
            Utils.setTextOrEmpty(phoneView, evaluate.UserPhone);
            Utils.setTextOrEmpty(infoView, "评价：" + evaluate.Content);
            ratingBar.setRating(evaluate.Score);
            Utils.setTextOrEmpty(timeView, DvDateUtil.getTime(DvStrUtil.parseEmpty(evaluate.Created)));
        }

    }
}
