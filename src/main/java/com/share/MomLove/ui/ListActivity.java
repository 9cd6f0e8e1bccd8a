/*
 * Shows a selectable list of hospitals, departments or job titles and returns the chosen item to
 * the caller. The intent extra title names which list to fetch, and loadData sets the bar title
 * and sends the matching request. onJsonResponse parses the Data string into the typed list for
 * that kind and copies it into the shared adapter. Tapping a row sends back its id, and its
 * display name as the message extra, with RESULT_OK and closes the screen.
 */
package com.share.MomLove.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dv.List.ListViewDataAdapter;
import com.dv.List.ViewHolderBase;
import com.dv.List.ViewHolderCreator;
import com.dv.Utils.DvLog;
import com.dv.Widgets.MyProgressDialog;
import com.share.MomLove.Entity.Departments;
import com.share.MomLove.Entity.Hospital;
import com.share.MomLove.Entity.JobTitle;
import com.share.MomLove.R;
import com.share.MomLove.model.http.HttpCallback;
import com.share.MomLove.model.http.HttpUtil;
import com.share.MomLove.ui.base.BaseActivity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ListActivity extends BaseActivity  implements AdapterView.OnItemClickListener,HttpCallback {

    /**
     * Bound by ButterKnife.inject in onCreate through the generated injector, so it is null before
     * that call.
     */
    ListView listView;
    MyProgressDialog progressDialog;
    ListViewDataAdapter<Object> adapter;

    ArrayList<Hospital> hospitals = null;
    ArrayList<Departments> departments = null;
    ArrayList<JobTitle> jobTitles = null;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initView, which sets the adapter on listView.
        ButterKnife.inject(this);
        setBackListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ListActivity.this.onBackPressed();
                    }
                }
        );
        // initView reads listType and loadData switches on it, so these two calls must stay in
        // this order, because switching on a null String throws NullPointerException.
        initView();
        loadData();

        listView.setOnItemClickListener(this);
    }

    private void initView() {
        progressDialog = MyProgressDialog.createDialog(this);
        progressDialog.setMessage("努力加载中…").show();
        adapter = new ListViewDataAdapter<>(new ViewHolderCreator<Object>() {
            @Override
            public ViewHolderBase<Object> createViewHolder() {
                return new ListActivity.ViewHolder();
            }
        });
        listView.setAdapter(adapter);
        // Expected to be GetAllHospital, GetAllDepartments or GetAllJobTitle. Any other value
        // matches no case in loadData, so nothing is requested.
        listType = getIntent().getStringExtra("title");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_list;
    }
    private String listType;

    private class ViewHolder extends ViewHolderBase<Object> {

        private TextView nameView;
        @Override
        public View createView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
            // attachToRoot is false because the ListView attaches the row itself.
            View view = layoutInflater.inflate(R.layout.view_simp_item, viewGroup,false);
            nameView = (TextView) view.findViewById(R.id.tv_item);
            return view;
        }

        @Override
        public void showData(int position, Object itemData) {
            // The row text is chosen by the item's runtime type, and an item of any other type
            // leaves the text as it was.
            if (itemData instanceof Hospital){
                nameView.setText(((Hospital)itemData).HospitalName);
            }
            else if (itemData instanceof Departments){
                nameView.setText(((Departments)itemData).DepartmentsName);
            }
            else if (itemData instanceof JobTitle){
                nameView.setText(((JobTitle)itemData).getJobTitleName());
            }
        }
    }

    private void loadData() {
        switch (listType){
            // Each case label is also the request name passed to HttpUtil, and onJsonResponse
            // compares request_name against these same strings to pick the parser.
            case "GetAllHospital":
                setBarTitle("选择医院");
                hospitals = new ArrayList<>();
                HttpUtil.request(null, "GetAllHospital",
                        "http://api.service.example//ApiDoctor/GetAllHospital",
                        this,null);
                break;
            case "GetAllDepartments":
                setBarTitle("选择科室");
                departments = new ArrayList<>();
                HttpUtil.request(null, "GetAllDepartments",
                        "http://api.service.example//ApiDoctor/GetAllDepartments",
                        this,null);
                break;
            case "GetAllJobTitle":
                setBarTitle("选择职称");
                jobTitles = new ArrayList<>();
                HttpUtil.request(null, "GetAllJobTitle",
                        "http://api.service.example//ApiDoctor/GetAllJobTitle",
                        this,null);
                break;
        }
    }

    @Override
    public void onJsonResponse(int request_code, JSONObject response,
                               String request_name, String tag) {
        try {
            // The adapter list is cleared before being refilled from the typed list. If Data is
            // missing, getString throws JSONException, which is logged, and the finally block
            // still dismisses the dialog.
            adapter.getDataList().clear();
            String str = response.getString("Data");
            // The progress dialog is dismissed once the response has been handled.
            if (!TextUtils.isEmpty(str)) {
                if ("GetAllHospital".equals(request_name)) {
                    hospitals.addAll(Hospital.getHospitals(str));
                    adapter.getDataList().addAll(hospitals);
                } else if ("GetAllDepartments".equals(request_name)) {
                    departments.addAll(Departments.getDepartmentses(str));
                    adapter.getDataList().addAll(departments);
                } else if ("GetAllJobTitle".equals(request_name)) {
                    jobTitles.addAll(JobTitle.getJobTitles(str));
                    adapter.getDataList().addAll(jobTitles);
                }

                // Only reached when Data is non-empty, so an empty Data string leaves the list
                // cleared.
                adapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            DvLog.e(ListActivity.class,e);
        } finally {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onResponseWithMsg(int request_code, String request_name,
                                  String message, String tag) {

    }

    @Override
    public void onResponse(int request_code, String request_name, String tag) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        switch (listType) {
            case "GetAllHospital":
                // position indexes the typed list directly, which matches the rows because the
                // adapter was filled from that same list in order.
                intent.putExtra("id",hospitals.get(position).Id);
                intent.putExtra("message", hospitals.get(position).HospitalName);
                break;
            case "GetAllDepartments":
                intent.putExtra("id",departments.get(position).Id);
                intent.putExtra("message",departments.get(position).DepartmentsName);
                break;
            case "GetAllJobTitle":
                intent.putExtra("id",jobTitles.get(position).getId());
                intent.putExtra("message",jobTitles.get(position).getJobTitleName());
                break;
        }
        // Returns the extras id and message to the activity that started this one for a result.
        setResult(Activity.RESULT_OK,intent);
        this.finish();
    }
}
