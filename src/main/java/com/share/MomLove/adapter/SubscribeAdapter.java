/*
 * Shows one subscribed company per search result row. createView inflates the row and looks up the
 * head image and name views. showData casts the item to Subscribe, and bindData sets the company
 * name and loads the head picture from a path on mobsmlServer.
 */
package com.share.MomLove.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dv.List.ViewHolderBase;
import com.share.MomLove.Entity.Subscribe;
import com.share.MomLove.R;
import com.share.MomLove.model.GlobalContext;
import com.share.MomLove.tools.Image;

/**
 * 搜索公司适配器
 */
public class SubscribeAdapter extends ViewHolderBase {
    ImageView headImage;
    TextView nameView;

    @Override
    public void showData(int position, Object itemData) {
        bindData(position, (Subscribe) itemData);
    }

    @Override
    public View createView(LayoutInflater layoutInflater, ViewGroup parent) {
        View view = layoutInflater.inflate(R.layout.view_search_item, parent,
                false);
        headImage = (ImageView) view.findViewById(R.id.im_userHead);
        // bindData writes into these two fields, so it relies on createView having run for the
        // row.
        nameView = (TextView) view.findViewById(R.id.tv_friend_name);
        return view;
    }

    public void bindData(int po, Subscribe subscribe) {
        nameView.setText(subscribe.getCompName());
        Image.displayPicture(
                GlobalContext.mobsmlServer + subscribe.getHeadPic(), headImage);
    }
}
