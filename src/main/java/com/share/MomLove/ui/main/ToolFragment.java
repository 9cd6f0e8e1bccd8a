/*
 * Shows a tools screen whose six tappable views all route to one click handler that either opens a
 * matching screen or starts a phone call. The layout comes from getLayoutId, the view fields are
 * filled by the injector for this class, and initViews sets the bar title and registers this
 * fragment as the listener on each field. The fields must therefore be bound before initViews
 * runs, or the listener calls throw NullPointerException.
 */
package com.share.MomLove.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.studio.os.IntentUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.share.MomLove.R;
import com.share.MomLove.ui.base.BaseFragment;
import com.share.MomLove.ui.tool.CaseActivity;
import com.share.MomLove.ui.tool.NoteActivity;
import com.share.MomLove.ui.tool.PatientVisitActivity;
import com.share.MomLove.ui.tool.ScheduleActivity;
import com.share.MomLove.ui.tool.quicksearch.QuickObstetricsActivity;

/**
 * 工具
 */
public class ToolFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Set by the injector from the layout; null before injection and after reset.
     */
    LinearLayout lyIlless;
    LinearLayout lyAskNote;
    LinearLayout lyAskCalendar;
    LinearLayout quickObstetrics;
    ImageView bannerImage;
    LinearLayout patientVisitLayout;

    /**
     * Builds the fragment without any arguments bundle.
     */
    public static ToolFragment newInstance() {
        ToolFragment fragment = new ToolFragment();

        return fragment;
    }

    @Override
    protected void initViews() {
        setBarTitle("工具");
        lyAskCalendar.setOnClickListener(this);
        lyAskNote.setOnClickListener(this);
        lyIlless.setOnClickListener(this);
        quickObstetrics.setOnClickListener(this);
        bannerImage.setOnClickListener(this);
        patientVisitLayout.setOnClickListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tool;
    }


    /**
     * Dispatches on the clicked view's id; ids not listed fall through without action, and the
     * shared Intent is only configured in the four activity cases.
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.ly_askNote:
                intent.setClass(getActivity(), NoteActivity.class);
                startActivity(intent);
                break;
            case R.id.ly_askcalendar:
                intent.setClass(getActivity(), ScheduleActivity.class);
                startActivity(intent);
                break;
            case R.id.quick_obstetrics:
                intent.setClass(getActivity(), QuickObstetricsActivity.class);
                startActivity(intent);
                break;
            case R.id.ly_illess:
                intent.setClass(getActivity(), CaseActivity.class);
                startActivity(intent);
                break;
            case R.id.imgBanner:
                // Passes a fixed number string to IntentUtils.startTel instead of launching an
                // activity.
                IntentUtils.startTel(getActivity(), "4000000000");
                break;
            case R.id.patientVisitLayout:
                PatientVisitActivity.start(getActivity());
                break;
        }
    }
}
