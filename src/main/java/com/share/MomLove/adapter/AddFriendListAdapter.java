/*
 * Lists friends for the add-friend screen, building on FindListAdapter's friend list and section
 * lookup. A row with the first letter "荐" offers to add a recommended user. Any other row offers
 * to invite a contact. A click hands the action label, together with the friend's Id or phone, to
 * the ItemClick callback. Letter headers appear only on the first row of each section.
 */
package com.share.MomLove.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dv.Utils.DvViewUtil;
import com.share.MomLove.Entity.Friend;
import com.share.MomLove.R;
import com.share.MomLove.tools.Utils;

import java.util.List;

public class AddFriendListAdapter extends FindListAdapter {
    private ItemClick itemClickListener;
    LinearLayout.LayoutParams inviteLayoutParams = null;
    LinearLayout.LayoutParams recommendLayoutParams = null;

    public AddFriendListAdapter(Context context, List<Friend> friends, ItemClick itemClickListener) {
        super(context, friends);
        this.itemClickListener = itemClickListener;


        // Row heights shared by all rows: 40dp for invite rows and 50dp for "荐" rows, which also
        // show a hospital line; both are built once here and reused.
        inviteLayoutParams = new LinearLayout.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, (int) DvViewUtil.dip2px
                (context, 40));
        recommendLayoutParams = new LinearLayout.LayoutParams(WindowManager
                .LayoutParams.MATCH_PARENT, (int) DvViewUtil.dip2px
                (context, 50));
    }


    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {


        final Friend friend = friends.get(position);

        ViewHolder holder;
        // Standard view recycling: the holder rides in the view's tag, so a reused row skips
        // inflation and the ButterKnife lookup.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_add_friend, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Both branches set visibility, text, icon, height and click listener, because a recycled
        // row may still carry the other kind's state.
        if (TextUtils.equals(friend.getFirstLetter(), "荐")) {
            holder.tvHostLoad.setVisibility(View.VISIBLE);
            holder.tvInvitation.setText("添加");
            Drawable drawable = context.getResources().getDrawable(R.drawable.friend_add);
            if (drawable != null) {
                // setCompoundDrawables draws with the drawable's own bounds, so the bounds are
                // first set to 20x20dp.
                drawable.setBounds(0, 0, (int) DvViewUtil.dip2px(context, 20), (int) DvViewUtil.dip2px
                        (context, 20));
                holder.tvInvitation.setCompoundDrawables(drawable, null, null, null);
            }
            Utils.setTextOrEmpty(holder.tvHostLoad, friend.getHospitalName());
            holder.ryMsgList.setLayoutParams(recommendLayoutParams);
            holder.tvInvitation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Recommended users are reported by their Id.
                    itemClickListener.onItemClick("添加", friend.Id);
                }
            });
        } else {
            holder.tvHostLoad.setVisibility(View.GONE);
            holder.tvInvitation.setText("邀请");
            holder.tvInvitation.setCompoundDrawables(null, null, null, null);
            holder.ryMsgList.setLayoutParams(inviteLayoutParams);
            holder.tvInvitation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Invite rows report the phone number instead of the Id.
                    itemClickListener.onItemClick("邀请", friend.phone);
                }
            });
        }

        if (friend.getFirstLetter() != null) {
            // A header shows only when this row is the first position of its section, e.g. the
            // first friend under "B"; "荐" rows never show one, even when they start their section.
            int section = getSectionForPosition(position);
            if (position == getPositionForSection(section) && !TextUtils.equals
                    (friend.getFirstLetter(), "荐")) {
                holder.tvFindTitle.setVisibility(View.VISIBLE);
                holder.tvFindTitle.setText(friend.getFirstLetter());
            } else {
                holder.tvFindTitle.setVisibility(View.GONE);
            }
        } else {
            holder.tvFindTitle.setVisibility(View.GONE);
        }
        holder.tvFriendName.setText(getFriend(position).getNickName());

        return convertView;
    }


    static class ViewHolder {
        TextView tvFindTitle;
        TextView tvFriendName;
        TextView tvHostLoad;
        TextView tvInvitation;
        LinearLayout ryMsgList;

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }

    }

    /**
     * s is the action label, "添加" or "邀请"; user is the friend's Id for the first and the phone
     * number for the second.
     */
    public interface ItemClick {
        void onItemClick(String s, String user);
    }
}
