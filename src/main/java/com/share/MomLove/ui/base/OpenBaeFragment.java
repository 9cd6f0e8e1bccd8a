/*
 * Gives fragments the same frame as the activity base. onCreateView inflates the toolbar layout as
 * the root and installs its toolbar as the host activity's support action bar, with a centred
 * title and back arrow. It then adds the subclass layout from getLayoutId, binds ButterKnife
 * fields and calls initViews. Page starts and ends go to the analytics agent on resume and pause,
 * and the bindings are reset in onDestroyView. Of the HttpRequestListener defaults, only
 * onException acts, showing a toast on timeouts.
 */
package com.share.MomLove.ui.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dv.Utils.DvLog;
import com.dv.Utils.DvStrUtil;
import com.share.MomLove.R;
import com.share.MomLove.model.http.HttpRequestListener;
import com.share.MomLove.tools.Utils;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

public abstract class OpenBaeFragment extends Fragment implements HttpRequestListener<JSONObject> {
    protected Toolbar toolbar;
    protected TextView barTitle;
    protected LinearLayout rootView;
    protected ActionBar actionBar;

    /**
     * Saved by onCreateOptionsMenu, which the framework calls only after setHasOptionsMenu(true);
     * both stay null until then.
     */
    Menu menu;
    MenuInflater menuInflater;

    protected abstract int getLayoutId();

    protected abstract void initViews();


    private void bindToolbar(View view) {
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        barTitle = (TextView) view.findViewById(R.id.bar_title);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order is fixed. Toolbar and title are found first because setupActionBar uses them.
        // The content layout is added before ButterKnife.inject so views in the subclass layout
        // can be bound. initViews comes last so it sees bound fields.
        rootView = (LinearLayout) inflater.inflate(R.layout.toolsbar_activity, null);

        bindToolbar(rootView);
        setupActionBar();
        addContentLayout();

        ButterKnife.inject(this,rootView);

        initViews();

        return rootView;
    }

    /**
     * The host must be an AppCompatActivity or the cast fails. This fragment's toolbar replaces
     * the activity's action bar, and actionBar is set only once onCreateView has run.
     */
    protected void setupActionBar() {
        ((AppCompatActivity)getActivity()).setSupportActionBar(toolbar);
        actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.back);

        Toolbar.LayoutParams layoutParams = new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        barTitle.setLayoutParams(layoutParams);
    }

    protected void setBarTitle(String title) {
        if (!DvStrUtil.isEmpty(title))
            barTitle.setText(title);
    }

    /**
     * Uses actionBar from setupActionBar, so it must not be called before onCreateView.
     */
    protected void hideActionBar() {
        actionBar.hide();
    }

    private void addContentLayout() {
        // A layout id of 0 adds nothing and leaves only the toolbar.
        if (getLayoutId() != 0)
            rootView.addView(
                    LayoutInflater.from(getActivity()).inflate(getLayoutId(), null),
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onResume() {
        super.onResume();

        MobclickAgent.onPageStart(getClass().getSimpleName());
        DvLog.i("Fragment Name", getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();

        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        this.menu = menu;
        this.menuInflater = inflater;
    }

    /**
     * Unlike the activity version, this sets only the tip text and leaves the button as the layout
     * defines it.
     */
    public View createEmptyView(String text) {
        View view = View.inflate(getActivity(), R.layout.view_empty_private_doctor, null);
        TextView textView = (TextView) view.findViewById(R.id.tv_tips_content);
        textView.setText(text);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Clears the bound fields once the view is gone; they stay null until the next
        // onCreateView binds them again.
        ButterKnife.reset(this);
    }


    /*下面是回调接口的默认实现*/
    protected void onLoadStateChanged(int flag) {}

    @Override
    public void onSuccess2(JSONObject object, int flag) {}

    @Override
    public void onMessage(String response, JSONObject extras, int flag) {}

    @Override
    public void onException(Exception error, JSONObject msg, int flag) {
        // Same timeout check as the activity base, but without logging the message.
        if(error != null && DvStrUtil.parseEmpty(error.getMessage()).contains("TimeoutException")){
            Utils.showToast("当前网络环境较差");
        }
    }

    @Override
    public void onProgress(long total, long current, int flag) {}

}
