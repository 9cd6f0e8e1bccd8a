/*
 * Shows a doctor's followers as two lists, patients and fans, in one list view whose contents
 * follow a two-button tab. Each onResume clears both caches, and requestData posts two requests.
 * Each response fills its own cache and counters, then calls updateHeader and refreshList to
 * redraw the header and copy the selected cache into the adapter. Switching tabs only redraws from
 * the caches. A long press opens an action sheet for adding a note; for patients it can also
 * remove the patient, and a successful removal reloads both lists.
 */
package com.share.MomLove.ui.find;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dv.Http.RequestParams;
import com.dv.List.ListViewDataAdapter;
import com.dv.List.ViewHolderBase;
import com.dv.List.ViewHolderCreator;
import com.dv.Utils.DvDialog;
import com.dv.Utils.DvLog;
import com.dv.Utils.DvStrUtil;
import com.dv.View.PullToRefresh.DvListView;
import com.dv.Widgets.DvActionSheet;
import com.dv.Widgets.DvRoundedImageView;
import com.dv.Widgets.MyProgressDialog;
import com.share.MomLove.Entity.Fans;
import com.share.MomLove.R;
import com.share.MomLove.model.MyApplication;
import com.share.MomLove.model.eventbus.YunTime;
import com.share.MomLove.model.http.HttpRequest;
import com.share.MomLove.model.http.SimpRequestListener;
import com.share.MomLove.tools.BusProvider;
import com.share.MomLove.tools.Image;
import com.share.MomLove.tools.Utils;
import com.share.MomLove.ui.SearchActivity;
import com.share.MomLove.ui.base.BaseActivity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own list click, long-click and tab-change listener; onCreate registers it
 * for each.
 */
public class YunActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, RadioGroup.OnCheckedChangeListener {


    /**
     * The fields without the private modifier are assigned by YunActivity$$ViewInjector during
     * ButterKnife.inject in onCreate and stay null until then.
     */
    DvListView listView;
    RadioButton rbMyPatient;
    RadioButton rbMyFans;
    RadioGroup rgMyPatientFans;
    TextView tvTipsForAllFans;
    TextView tvTotal;
    TextView tvAdd;
    /**
     * Created on the first refresh that finds an empty list, then reused; only its text is swapped
     * between the patient and fan messages.
     */
    private View emptyView;

    /**
     * Header counters filled from the two responses. They stay 0 until a response arrives, so the
     * header first shows zero counts.
     */
    private int attentionNum, attentionTodayNum, acceptNum, acceptTodayNum;

    private ListViewDataAdapter<Fans> adapter;
    /**
     * Caches the result of each request. The adapter receives a copy of one of them, so switching
     * tabs needs no network call.
     */
    private ArrayList<Fans> fansList = new ArrayList<Fans>();
    private ArrayList<Fans> patientList = new ArrayList<Fans>();
    private int selectedTab = 0; // 0表示我的病人，1我的粉丝
    /**
     * Shared by the initial load and by the delete flow; whichever callback finishes first
     * dismisses the dialog.
     */
    MyProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any use of the view fields below, which are null until inject assigns
        // them.
        ButterKnife.inject(this);
        setBarTitle("我的患者");
        setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        showMenu(R.drawable.btn_search, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent search = new Intent(YunActivity.this, SearchActivity.class);
                // The extra tells SearchActivity which screen opened it.
                search.putExtra("activity_name", YunActivity.class.getSimpleName());
                startActivity(search);
            }
        });

        // Each row gets a new ViewHold, which inflates and binds the row layout.
        adapter = new ListViewDataAdapter<Fans>(new ViewHolderCreator<Fans>() {
            @Override
            public ViewHolderBase<Fans> createViewHolder() {
                return new ViewHold();
            }
        });

        rgMyPatientFans.setOnCheckedChangeListener(this);
        // Runs before any data arrives, so the header first shows the patient tab with zero
        // counts.
        updateHeader();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // The long-click listener goes on the inner list returned by getRefreshableView, while the
        // item-click listener goes on the DvListView wrapper.
        listView.getRefreshableView().setOnItemLongClickListener(this);

        progressDialog = MyProgressDialog.createDialog(this);
        // The dialog is shown only here, so later reloads from onResume run without it.
        progressDialog.setMessage("努力加载中…").show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first start and on every return to the screen, so both lists are fetched again
        // each time.
        fansList.clear();
        patientList.clear();
        requestData();
    }

    /**
     * Posts two requests for the current user's id that differ only in "type". Type 0 fills
     * fansList and the attention counters; type 1 fills patientList and the accept counters. The
     * responses may arrive in either order, and each one redraws the header and the list by
     * itself.
     */
    private void requestData() {
        RequestParams params = new RequestParams();
        params.put("doctorId", MyApplication.getInstance().getCurrentUser().getId());
        params.put("type", 0);
        // 我的粉丝
        HttpRequest.postJson("http://api.app.example//ApiDoctor/GetAttentionUser", params, 37, new SimpRequestListener<JSONObject>() {
            @Override
            public void onSuccess2(JSONObject obj, int tag) {
                super.onSuccess2(obj, tag);

                try {
                    DvLog.i(obj.toString());
                    // A missing "Data" object or count key throws before the list is cleared, so
                    // the earlier values stay; the exception is only printed.
                    JSONObject dataObj = obj.getJSONObject("Data");
                    attentionNum = dataObj.getInt("AttentionNum");
                    attentionTodayNum = dataObj.getInt("AttentionTodayNum");
                    fansList.clear();
                    // 我的关注列表
                    fansList.addAll(Fans.getFanses(dataObj.getString("ItemList")));
                    updateHeader();
                    refreshList();

                    // Posted after each successful parse, so one full reload posts a YunTime event
                    // twice.
                    BusProvider.getBus().post(new YunTime());
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            }

            @Override
            public void onException(Exception paramException, JSONObject paramT, int paramInt) {
                super.onException(paramException, paramT, paramInt);
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });

        // Reuses the same params object and sets "type" to 1 for the patient request.
        params.put("doctorId", MyApplication.getInstance().getCurrentUser().getId());
        params.put("type", 1);
        // 我的病人
        HttpRequest.postJson("http://api.app.example//ApiDoctor/GetAttentionUser", params, 38, new SimpRequestListener<JSONObject>() {
            @Override
            public void onSuccess2(JSONObject obj, int tag) {
                super.onSuccess2(obj, tag);

                try {
                    DvLog.i(obj.toString());
                    JSONObject dataObj = obj.getJSONObject("Data");
                    // The patient response carries its own accept counters, which the header shows
                    // on tab 0.
                    acceptNum = dataObj.getInt("AcceptNum");
                    acceptTodayNum = dataObj.getInt("AcceptTodayNum");
                    patientList.clear();
                    // 我的病人列表
                    patientList.addAll(Fans.getFanses(dataObj.getString("ItemList")));
                    updateHeader();
                    refreshList();

                    BusProvider.getBus().post(new YunTime());
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            }

            @Override
            public void onException(Exception paramException, JSONObject paramT, int paramInt) {
                super.onException(paramException, paramT, paramInt);
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_yun_list;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // 列表头部占一位
        Fans bean = adapter.getItem(i - 1);
        startActivity(new Intent(this, FansInfoActivity.class).putExtra("message", bean.UserName)
                        .putExtra("id", bean.UserId).putExtra("jump_type", bean.IsAccept)
        );
    }

    /**
     * Index 0 gives the patient button the green background with white text and gives the fans
     * button the inverse colours. Any other index does the opposite.
     */
    private void updateTabButtons(int index) {
        if (index == 0) {
            rbMyPatient.setTextColor(getResources().getColor(R.color.white));
            rbMyPatient.setBackgroundResource(R.color.color_yun_green);
            rbMyFans.setTextColor(getResources().getColor(R.color.color_yun_green));
            rbMyFans.setBackgroundResource(R.color.white);
        } else {
            rbMyFans.setTextColor(getResources().getColor(R.color.white));
            rbMyFans.setBackgroundResource(R.color.color_yun_green);
            rbMyPatient.setTextColor(getResources().getColor(R.color.color_yun_green));
            rbMyPatient.setBackgroundResource(R.color.white);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // Ids other than the two buttons leave selectedTab unchanged, but the header and the list
        // are still redrawn.
        switch (i) {
            case R.id.rb_my_patient: // 我的病人
                selectedTab = 0;
                break;
            case R.id.rb_my_fans: // 我的粉丝
                selectedTab = 1;
                break;
        }
        updateHeader();
        refreshList();
    }

    /**
     * Rebuilds the adapter's data from the cache of the selected tab. For an empty cache it hides
     * the three header texts and shows the empty view with that tab's message; otherwise it shows
     * the texts and copies the cache in. The adapter is notified in both cases, so an empty tab
     * also clears rows left over from the other tab.
     */
    private void refreshList() {
        adapter.getDataList().clear();
        if (selectedTab == 0) {
            if (patientList.size() <= 0) {
                tvTipsForAllFans.setVisibility(View.GONE);
                tvTotal.setVisibility(View.GONE);
                tvAdd.setVisibility(View.GONE);
                if (emptyView == null) {
                    // The empty view is built with the message of whichever tab is first found
                    // empty. Later empty tabs only rewrite its tv_tips_content text.
                    emptyView = createEmptyView(getResources().getString(R.string.tv_tips_content), null, null);
                    listView.setEmptyView(emptyView);
                } else {
                    ((TextView) emptyView.findViewById(R.id.tv_tips_content)).setText(getResources()
                            .getString(R.string.tv_tips_content));
                }
            } else {
                tvTipsForAllFans.setVisibility(View.VISIBLE);
                tvTotal.setVisibility(View.VISIBLE);
                tvAdd.setVisibility(View.VISIBLE);
                adapter.getDataList().addAll(patientList);
            }
        } else {
            if (fansList.size() <= 0) {
                tvTipsForAllFans.setVisibility(View.GONE);
                tvTotal.setVisibility(View.GONE);
                tvAdd.setVisibility(View.GONE);
                if (emptyView == null) {
                    emptyView = createEmptyView(getResources().getString(R.string.tv_tips_content2), null, null);
                    listView.setEmptyView(emptyView);
                } else {
                    ((TextView) emptyView.findViewById(R.id.tv_tips_content)).setText(getResources()
                            .getString(R.string.tv_tips_content2));
                }
            } else {
                tvTipsForAllFans.setVisibility(View.VISIBLE);
                tvTotal.setVisibility(View.VISIBLE);
                tvAdd.setVisibility(View.VISIBLE);
                adapter.getDataList().addAll(fansList);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Sets the tab colours and the three header texts from the current counters. For example,
     * acceptNum 5 and acceptTodayNum 2 on tab 0 give "您有5位病人" and "今日新增2位病人". A selectedTab other
     * than 0 or 1 only updates the buttons.
     */
    private void updateHeader() {
        updateTabButtons(selectedTab);

        if (selectedTab == 0) {
            Utils.setTextOrEmpty(tvTipsForAllFans, getResources().getString(R.string.my_patient_tips));
            Utils.setTextOrEmpty(tvTotal, "您有" + acceptNum + "位病人");
            Utils.setTextOrEmpty(tvAdd, "今日新增" + acceptTodayNum + "位病人");
        } else if (selectedTab == 1) {
            Utils.setTextOrEmpty(tvTipsForAllFans, getResources().getString(R.string.my_fans_tips));
            Utils.setTextOrEmpty(tvTotal, "您有" + attentionNum + "位粉丝");
            Utils.setTextOrEmpty(tvAdd, "今日新增" + attentionTodayNum + "位粉丝");
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Uses the same one-row header offset as onItemClick.
        Fans item = adapter.getItem(i - 1);
        // An IsAccept of "1" marks a patient, which gets the menu with the delete entry; any other
        // value gets the fan menu.
        if (item.IsAccept.equals("1")) {
            showPatientMenu(item);
        } else {
            showFanMenu(item);
        }
        // Returning true consumes the long press, so onItemClick does not also run for it.
        return true;
    }

    /**
     * 粉丝操作菜单项
     */
    public void showFanMenu(final Fans item) {
        final RequestParams params = new RequestParams();
        params.put("attionId", item.Id);
        // Offers a single "备注" entry, which opens AddDoctorMark with the row's UserId.
        new DvActionSheet(this).builder()
                .setCancelable(false)
                .setCanceledOnTouchOutside(true)
                .addSheetItem("备注", DvActionSheet.SheetItemColor.Blue,
                        new DvActionSheet.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                Intent addDoctorMark = new Intent(YunActivity.this, AddDoctorMark.class);
                                addDoctorMark.putExtra("id", item.UserId); // 用户id
                                startActivity(addDoctorMark);
                            }
                        })
                .show();

    }

    /**
     * 病人操作菜单项
     */
    public void showPatientMenu(final Fans item) {
        final RequestParams params = new RequestParams();
        params.put("attionId", item.Id);
        // Offers the same note entry as showFanMenu, plus a delete entry behind a confirmation
        // dialog.
        new DvActionSheet(this).builder()
                .setCancelable(false)
                .setCanceledOnTouchOutside(true)
                .addSheetItem("备注", DvActionSheet.SheetItemColor.Blue,
                        new DvActionSheet.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                Intent addDoctorMark = new Intent(YunActivity.this, AddDoctorMark.class);
                                addDoctorMark.putExtra("id", item.UserId); // 用户id
                                startActivity(addDoctorMark);
                            }
                        })
                .addSheetItem("删除病人", DvActionSheet.SheetItemColor.Red,
                        new DvActionSheet.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                DvDialog.UIAlter(YunActivity.this, "删除病人" + item.UserName + "？",
                                        "删除病人后，患者将不能向您提问或者咨询。",
                                        "确认", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                // Sends isAccept 0 together with the row's Id as
                                                // attionId. On success both caches are cleared and
                                                // requestData reloads them, and the dialog is
                                                // dismissed by those reload callbacks rather than
                                                // here.
                                                params.put("isAccept", 0);
                                                // Replaces the shared progressDialog reference, so
                                                // the reload callbacks dismiss this new dialog and
                                                // not the one from onCreate.
                                                progressDialog = MyProgressDialog.createDialog(YunActivity.this);
                                                progressDialog.setMessage("努力加载中…").show();
                                                HttpRequest.postJson("http://api.app.example//ApiDoctor/SetMMBeMyAttention",
                                                        params, 38, new SimpRequestListener<JSONObject>() {
                                                            @Override
                                                            public void onSuccess2(JSONObject obj, int tag) {
                                                                super.onSuccess2(obj, tag);
                                                                fansList.clear();
                                                                patientList.clear();
                                                                requestData();
                                                            }

                                                            @Override
                                                            public void onException(Exception paramException, JSONObject paramT, int paramInt) {
                                                                super.onException(paramException, paramT, paramInt);
                                                                if (progressDialog != null && progressDialog.isShowing()) {
                                                                    progressDialog.dismiss();
                                                                }
                                                            }
                                                        });
                                            }
                                        }, "取消", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {

                                            }
                                        }
                                ).show();
                            }
                        })
                .show();

    }

    /**
     * Row holder: createView inflates the row layout and binds its two views; showData casts the
     * item to Fans and fills them.
     */
    class ViewHold extends ViewHolderBase {

        DvRoundedImageView headImage;
        TextView friendName;

        @Override
        public void showData(int position, Object itemData) {
            // The cast relies on the adapter being typed ListViewDataAdapter<Fans>, so every item
            // is a Fans.
            bindData(position, (Fans) itemData);
        }

        @Override
        public View createView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
            View view = layoutInflater.inflate(R.layout.view_fans_list_item, viewGroup, false);
            ButterKnife.inject(this, view);
            return view;
        }

        public void bindData(int position, Fans fans) {
            // The avatar location is a fixed server image path with fans.UserHead appended.
            Image.displayHeaderImage("http://api.app.example//UploadFile/Mobsml/" + fans.UserHead, headImage);
            // A non-empty note name is shown instead of the user name.
            if (DvStrUtil.isEmpty(fans.NoteName)) {
                friendName.setText(fans.UserName);
            } else {
                friendName.setText(fans.NoteName);
            }
        }
    }
}
