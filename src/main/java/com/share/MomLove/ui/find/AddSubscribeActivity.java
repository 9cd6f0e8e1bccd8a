/*
 * Screen where the current doctor searches organisations and subscribes to them. A search request
 * runs on every resume and on the search button, and its results fill the list adapter. Each row's
 * subscribe button sends a separate request and remembers its item in pendingSubscribe. Both kinds
 * of reply reach onJsonResponse, which tells them apart by tag. Search replies replace the list
 * contents, and subscribe replies mark the remembered item as subscribed and redraw the list.
 * Tapping a row opens OrgInfoActivity for that organisation.
 */
package com.share.MomLove.ui.find;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dv.Http.RequestParams;
import com.dv.List.ListViewDataAdapter;
import com.dv.List.ViewHolderBase;
import com.dv.List.ViewHolderCreator;
import com.dv.Utils.DvLog;
import com.dv.Utils.DvStrUtil;
import com.dv.Widgets.DvClearEditText;
import com.dv.Widgets.DvRoundedImageView;
import com.dv.Widgets.MyProgressDialog;
import com.share.MomLove.Entity.Subscribe;
import com.share.MomLove.R;
import com.share.MomLove.model.GlobalContext;
import com.share.MomLove.model.MyApplication;
import com.share.MomLove.model.http.HttpCallback;
import com.share.MomLove.model.http.HttpUtil;
import com.share.MomLove.tools.Image;
import com.share.MomLove.tools.Utils;
import com.share.MomLove.ui.base.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

/*************
 *Description: 添加机构
 *
 ****************/
public class AddSubscribeActivity extends BaseActivity implements View.OnClickListener,
        HttpCallback {
    DvClearEditText searchEdit;
    Button searchButton;
    ListView resultList;

    private ListViewDataAdapter<Subscribe> resultAdapter;
    /**
     * Text taken from the field when the search button was pressed. It is null until then, which
     * makes doSearch send no keyWord.
     */
    private String keyword;
    MyProgressDialog progressDialog;
    /**
     * Tag that marks search replies; the subscribe request uses the tag 0x001001 instead.
     */
    public final String searchTag = "search";
    /**
     * Item whose subscribe request was sent last. The 0x001001 response marks it subscribed.
     */
    private Subscribe pendingSubscribe;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.inject(this);
        setBarTitle("添加订阅");
        setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // initList creates the progress dialog and the adapter that doSearch and the callbacks
        // use, so it must run before any search. The first search then runs from onResume.
        initList();
        bindListeners();
    }

    private void bindListeners() {
        searchButton.setOnClickListener(this);
        resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(AddSubscribeActivity.this, OrgInfoActivity.class);
                // compid carries the id of the organisation read from the adapter at the tapped
                // position.
                intent.putExtra("compid", resultAdapter.getItem(position).getId());
                startActivity(intent);
            }

        });
    }

    private void initList() {
        progressDialog = MyProgressDialog.createDialog(this);
        resultAdapter = new ListViewDataAdapter<Subscribe>(new ViewHolderCreator<Subscribe>() {
            @Override
            public ViewHolderBase<Subscribe> createViewHolder() {
                return new ViewHold();
            }
        });
        resultList.setAdapter(resultAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is reloaded every time the screen returns to the foreground, using the last
        // keyword.
        doSearch();
    }

    private void doSearch() {
        progressDialog.setMessage("努力加载中…").show();
        RequestParams params = new RequestParams();
        // An empty or null keyword leaves out keyWord, so the search is sent with doctorId alone.
        if (!DvStrUtil.isEmpty(keyword))
            params.put("keyWord", keyword);
        params.add("doctorId", MyApplication.getInstance().getCurrentUser().getId());
        HttpUtil.request(params, searchTag, "http://api.service.example//ApiDoctor/SearchComp", this,
                null);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_subscribe;
    }


    @Override
    public void onJsonResponse(int code, JSONObject response, String tag, String msg) {
        try {
            progressDialog.dismiss();
            if (searchTag.equals(tag)) {
                // The list contents are replaced in place: the list is cleared, the parsed Data
                // array is added, and the view is redrawn.
                resultAdapter.getDataList().clear();
                resultAdapter.getDataList().addAll(Subscribe.getList(response.getString("Data")));
                resultAdapter.notifyDataSetChanged();
            } else if ("0x001001".equals(tag)) {
                Utils.showToast("已关注");
                // Only the item remembered from the last button tap is marked.
                // notifyDataSetChanged then redraws it with the label in place of the button.
                if (pendingSubscribe != null)
                    pendingSubscribe.IsSubscribe = true;
                resultAdapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            DvLog.e(AddSubscribeActivity.class, e);
        }
    }

    @Override
    public void onResponseWithMsg(int code, String tag, String msg, String url) {
        progressDialog.dismiss();
    }

    @Override
    public void onResponse(int code, String tag, String url) {
        progressDialog.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_search:
                // The field's text is stored so later searches, including the one on resume, reuse
                // it.
                keyword = searchEdit.getText().toString();
                doSearch();
                break;
        }
    }

    /**
     * Row holder made by the adapter's creator for each new row. createView inflates the row and
     * binds its views once, and showData rebinds them each time the row shows an item.
     */
    class ViewHold extends ViewHolderBase {
        DvRoundedImageView headImage;
        TextView nameText;
        TextView subscribeStateText;
        Button subscribeButton;


        @Override
        public void showData(int position, Object itemData) {
            bindData(position, (Subscribe) itemData);
        }

        @Override
        public View createView(LayoutInflater inflater, ViewGroup parent) {
            View view = inflater.inflate(R.layout.view_search_item2, parent, false);
            ButterKnife.inject(this, view);
            return view;
        }

        public void bindData(final int position, final Subscribe subscribe) {
            nameText.setText(subscribe.getCompName());
            // Exactly one of the subscribed label and the subscribe button is visible, chosen by
            // IsSubscribe.
            if (subscribe.IsSubscribe) {
                subscribeStateText.setVisibility(View.VISIBLE);
                subscribeButton.setVisibility(View.GONE);
            } else {
                subscribeStateText.setVisibility(View.GONE);
                subscribeButton.setVisibility(View.VISIBLE);
            }
            // A new listener is set on every bind so a reused row sends and records the item now
            // shown.
            subscribeButton.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RequestParams params = new RequestParams();
                    params.put("CompId", subscribe.getId());
                    params.put("doctorId", MyApplication.getInstance().getCurrentUser().getId());
                    HttpUtil.request(params, "0x001001",
                            "http://api.service.example//ApiDoctor/DoctorSubscribeAdd",
                            AddSubscribeActivity.this, null);
                    pendingSubscribe = subscribe;
                }
            });
            // The avatar URL is the item's head picture path appended to
            // GlobalContext.mobsmlServer.
            Image.displayPicture(GlobalContext.mobsmlServer + subscribe.getHeadPic(), headImage);
        }
    }

}
