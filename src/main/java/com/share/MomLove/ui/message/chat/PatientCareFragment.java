/*
 * Lists a patient's check items inside InquiryActivity and opens the report screen for a tapped
 * item. onAttach keeps the host. onCreateView binds the list and copies the chat id, user id and
 * chat type from the host. onViewCreated posts the user id to fetch the items and appends a
 * successful result to the adapter. The adapter colors each row from the item's State, its expiry,
 * and what PEList.isCheckFuture reports for it against all loaded items.
 */
package com.share.MomLove.ui.message.chat;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.studio.view.widget.SimpleAdapter;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dv.Http.RequestParams;
import com.share.MomLove.R;
import com.share.MomLove.model.http.HttpRequest;
import com.share.MomLove.ui.message.InquiryActivity;
import com.share.MomLove.ui.message.PatientCareReportActivity;
import com.share.ibaby.common.client.JsonResult;
import com.share.ibaby.common.client.PEList;

import java.util.List;

public class PatientCareFragment extends Fragment implements AdapterView.OnItemClickListener {

    ListView listView;
    PatientCareAdapter adapter;
    InquiryActivity activity;

    String inquiryId;
    int careType;
    String userId;

    public static PatientCareFragment newInstance() {
        return new PatientCareFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast requires the host to be an InquiryActivity, and any other host throws
        // ClassCastException here.
        this.activity = (InquiryActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_patient_care, container, false);
        ButterKnife.inject(this, view);

        // Runs after onAttach has set activity, which loadArguments reads from. That order keeps
        // inquiryId, userId and careType filled before onViewCreated uses userId.
        loadArguments(getArguments());

        return view;
    }

    private void loadArguments(Bundle args) {
        inquiryId = activity.getChatMainId();
        userId = activity.getObjectId();
        careType = activity.getChatType();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter is created after inject has set listView. The list starts empty because the
        // request below fills it later.
        adapter = new PatientCareAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        RequestParams params = new RequestParams();
        params.put("userId", userId);

        // Only a successful result adds rows, and addAll appends them to whatever the adapter
        // already holds. A failed or unsuccessful response leaves the list unchanged.
        HttpRequest.post2("http://api.service.example//ApiDoctor/GetPEList", params,
                new HttpRequest.JsonRequestCallback<JsonResult<List<PEList>>>() {
                    @Override
                    public void onSuccess(int statusCode, JsonResult<List<PEList>> result) {
                        if (result.isSuccess()) {
                            adapter.addAll(result.getData());
                        }
                    }
                });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Calls the injector's reset, which sets listView to null so the fragment keeps no
        // reference to the destroyed view.
        ButterKnife.reset(this);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Only careType 3 opens the report screen, and taps do nothing for other types. The tapped
        // item supplies the template id, the report id, and whether the check item may be changed.
        if (careType == 3) {
            PEList peItem = adapter.getItem(i);
            //跳转到产检项目的报告填写页面
            PatientCareReportActivity.startForResult(getActivity(),
                    userId,
                    inquiryId,
                    careType,
                    peItem.TemplateId,
                    peItem.ReprotId,
                    peItem.isModifyCheckItem());
        }
    }

    static class PatientCareAdapter extends SimpleAdapter<PEList> {

        public PatientCareAdapter(Context context) {
            super(context);
        }

        @Override
        public View newView(Context context, ViewGroup parent, int position) {
            // Stores a ViewHolder as the row's tag, which bindView casts back. Every row passed to
            // bindView must therefore have been created here.
            View view = View.inflate(mContext, R.layout.activity_patient_care_item, null);
            ViewHolder holder = new ViewHolder(view);
            view.setTag(holder);
            return view;
        }

        @Override
        public void bindView(Context context, View convertView, int position) {
            PEList item = getItem(position);
            ViewHolder holder = (ViewHolder) convertView.getTag();
            holder.nameText.setText(item.Name);
            holder.weekText.setText(item.getYunWeek());
            holder.checkDateText.setText(item.getCheckDate());
            // Resets the mark color on every bind, because a reused row may still show the
            // highlight set below for an earlier item.
            holder.checkItemMark.setBackgroundColor(Color.parseColor("#D5D5D5"));

            // States 0, 1 and 2 each pick an icon. Any other value leaves the icon from the row's
            // previous binding unchanged.
            switch (item.State) {
                case 0:
                    holder.checkStateIcon.setImageResource(R.drawable.btn_ic_check_normal);
                    break;
                case 1:
                    holder.checkStateIcon.setImageResource(R.drawable.btn_ic_check_selected);
                    break;
                case 2:
                    holder.checkStateIcon.setImageResource(R.drawable.btn_ic_check_disable);
                    break;
            }

            // An expired item gets the first text color and, at State 0, replaces the icon just
            // set. Otherwise, an item accepted by isCheckFuture against all items gets the
            // highlight text color and, at State 0, a highlighted mark and the unselected icon.
            // For example, an unexpired State 0 item that isCheckFuture accepts ends with
            // btn_ic_check_unselected, not btn_ic_check_normal.
            if (item.isExpire()) {
                holder.nameText.setTextColor(Color.parseColor("#B8B8B8"));

                if (item.State == 0) {
                    holder.checkStateIcon.setImageResource(R.drawable.btn_ic_check_unselected);
                }
            } else {
                if (PEList.isCheckFuture(getItems(), item)) {
                    holder.nameText.setTextColor(Color.parseColor("#F5A623"));
                    if (item.State == 0) {
                        holder.checkItemMark.setBackgroundColor(Color.parseColor("#E0AB55"));
                        holder.checkStateIcon.setImageResource(R.drawable.btn_ic_check_unselected);
                    }
                } else {
                    holder.nameText.setTextColor(Color.parseColor("#8C8C8C"));
                }
            }
        }

        /**
         * The fields are package-private so the injector can assign them directly. The constructor
         * binds them at once from the row view.
         */
        static class ViewHolder {
            View checkItemMark;
            TextView nameText;
            TextView weekText;
            TextView checkDateText;
            ImageView checkStateIcon;

            ViewHolder(View view) {
                ButterKnife.inject(this, view);
            }
        }
    }
}
