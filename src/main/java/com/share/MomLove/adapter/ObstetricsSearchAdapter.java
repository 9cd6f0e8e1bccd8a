/*
 * Shows each knowledge search result as a single title row. createView inflates the group row
 * layout and binds titleView. showData casts the item to CommonUseInfoList and sets its Title.
 */
package com.share.MomLove.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dv.List.ViewHolderBase;
import com.dv.Utils.DvViewUtil;
import com.share.MomLove.Entity.CommonUseInfoList;
import com.share.MomLove.R;

/**
 * 搜索知识庫适配器
 */
public class ObstetricsSearchAdapter extends ViewHolderBase {
    TextView titleView;

    @Override
    public void showData(int position, Object itemData) {
        bindData(position, (CommonUseInfoList) itemData);
    }

    @Override
    public View createView(LayoutInflater layoutInflater, ViewGroup parent) {
        View view = layoutInflater.inflate(R.layout.adapter_obstetrics_group,
                null);
        ButterKnife.inject(this, view);
        // Inflating with a null parent drops the root's layout params. List params are therefore
        // set here: full width, and the height dip2px returns for 50.
        view.setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, (int) DvViewUtil
                .dip2px(layoutInflater.getContext(), 50)));
        return view;
    }

    public void bindData(int position, final CommonUseInfoList searchInfo) {
        titleView.setText(searchInfo.Title);
    }
}
