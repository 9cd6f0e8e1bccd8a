/*
 * Shows friends in an alphabetic list, each row with an optional letter header, the nickname and
 * the head picture. A header appears only on the first row of each letter, found by mapping the
 * row to its section and back to a position.
 */
package com.share.MomLove.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.share.MomLove.Entity.Friend;
import com.share.MomLove.R;
import com.share.MomLove.model.GlobalContext;
import com.share.MomLove.tools.Image;

import java.util.List;

public class FindPageListAdapter extends FindListAdapter {

    static final class ViewHolder {
        public TextView titleView;
        public TextView nameView;
        public ImageView headView;

    }

    public FindPageListAdapter(Context context, List<Friend> datas) {
        super(context, datas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        Friend user = friends.get(position);

        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflated without a parent; the holder goes into the tag for reuse.
            convertView = LayoutInflater.from(context).inflate(R.layout.view_find_item, null);

            viewHolder.titleView = (TextView) convertView.findViewById(R.id.tv_find_title);
            viewHolder.headView = (ImageView) convertView.findViewById(R.id.im_userHead);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_friend_name);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // A null letter means no header, and checking it first keeps getSectionForPosition from
        // calling toUpperCase on null.
        if (user.getFirstLetter() != null) {
            int position_section = getPositionForSection(getSectionForPosition(position));
            // Example: letters A, A, B give section 65 for row 1, which maps back to row 0, so row
            // 1 hides its header while rows 0 and 2 show theirs.
            if (position == position_section) {
                viewHolder.titleView.setVisibility(View.VISIBLE);
                viewHolder.titleView.setText(user.getFirstLetter());
            } else {
                viewHolder.titleView.setVisibility(View.GONE);
            }
        } else {
            viewHolder.titleView.setVisibility(View.GONE);
        }
        viewHolder.nameView.setText(getFriend(position).getNickName());
        // The head picture URL is the server prefix plus getHeadPic().
        Image.displayHeaderImage(GlobalContext.mobsmlServer + getFriend(position).getHeadPic(), viewHolder.headView);
        return convertView;
    }
}
