/*
 * Draws each Subscribe row with its company name and head picture. A letter header appears only on
 * the first row of each letter group, found through the section lookups inherited from
 * SubscribeListAdapter. Rows are recycled through a holder kept in the view tag.
 */
package com.share.MomLove.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.share.MomLove.Entity.Subscribe;
import com.share.MomLove.R;
import com.share.MomLove.model.GlobalContext;
import com.share.MomLove.tools.Image;

import java.util.List;

/**
 * 带section搜索好友列表
 *
 */
public class SubscribePageListAdapter extends SubscribeListAdapter {

    public SubscribePageListAdapter(Context context, List<Subscribe> subscribes) {
        super(context, subscribes);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        Subscribe subscribe = subscribes.get(position);
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflated with a null parent, so layout params declared on the row's root are not
            // applied.
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.view_my_focus, null);
            viewHolder.titleView = (TextView) convertView
                    .findViewById(R.id.tv_find_title);
            viewHolder.headImage = (ImageView) convertView
                    .findViewById(R.id.im_userHead);
            viewHolder.nameView = (TextView) convertView
                    .findViewById(R.id.tv_friend_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Rows without a first letter never show a header, and no section is computed from a
        // missing letter.
        if (subscribe.getFirstLetter() != null) {

            int section = getSectionForPosition(position);
            // The header shows only where this position is the first of its section. For example,
            // with first letters A, A, B, positions 0 and 2 get headers and position 1 does not.
            if (position == getPositionForSection(section)) {
                viewHolder.titleView.setVisibility(View.VISIBLE);
                viewHolder.titleView.setText(subscribe.getFirstLetter());
            } else {
                // Hidden explicitly because a recycled row may still show a header from its
                // earlier item.
                viewHolder.titleView.setVisibility(View.GONE);
            }
        } else {
            viewHolder.titleView.setVisibility(View.GONE);
        }

        viewHolder.nameView.setText(getSubscribe(position).getCompName());

        Image.displayPicture(
                GlobalContext.mobsmlServer
                        + getSubscribe(position).getHeadPic(), viewHolder.headImage);

        return convertView;
    }

    final static class ViewHolder {
        public TextView titleView;
        public TextView nameView;
        public ImageView headImage;
    }
}
