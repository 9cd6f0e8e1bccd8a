/*
 * Renders one City row for a ViewHolderBase list: createView inflates the row and keeps its text
 * view, and showData then writes that city's Name into it.
 */
package com.share.MomLove.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dv.List.ViewHolderBase;
import com.share.MomLove.Entity.City;
import com.share.MomLove.R;
import com.share.MomLove.tools.Utils;

/**
 * 城市选择列表选项
 */
public class CityAdapter extends ViewHolderBase {
    private TextView nameView;

    @Override
    public void showData(int position, Object itemData) {
        // Any item that is not a City throws ClassCastException here.
        bindCity(position, (City) itemData);
    }

    @Override
    public View createView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        View convertView = layoutInflater.inflate(R.layout.adapter_find_menu, viewGroup, false);
        nameView = (TextView) convertView.findViewById(R.id.tv_list_item);
        return convertView;
    }

    public void bindCity(int position, City city) {
        Utils.setTextOrEmpty(nameView, city.Name);
    }
}
