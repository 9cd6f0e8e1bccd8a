/*
 * Friend picker: each row shows a letter header on the first row of its letter, the real name and
 * a checkbox. Checked friends are held in selectedFriends, keyed by row position. Every toggle
 * animates the box, updates that map and then calls ItemChecked, so the host can read
 * getSelectedFriends.
 */
package com.share.MomLove.adapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dv.Utils.DvStrUtil;
import com.share.MomLove.Entity.Friend;
import com.share.MomLove.R;

import java.util.List;

public class InvitePhoneAdapter extends FindListAdapter {

    public final String selectType = "selete";
    /**
     * Keys are row positions, not friend ids, so if the list is reordered or replaced, a selection
     * stays with the position rather than the friend.
     */
    private SparseArray<Friend> selectedFriends = null;
    ItemChecked itemCheckedListener;

    public InvitePhoneAdapter(Context context, List<Friend> datas, ItemChecked checkedListener) {
        super(context, datas);
        itemCheckedListener = checkedListener;
        selectedFriends = new SparseArray<>();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        final Friend user = friends.get(position);

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.view_select_phone_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if (user.getFirstLetter() != null) {
            int position_section = getPositionForSection(getSectionForPosition(position));
            if (position == position_section) {
                viewHolder.titleView.setVisibility(View.VISIBLE);
                viewHolder.titleView.setText(user.getFirstLetter());
            } else {
                viewHolder.titleView.setVisibility(View.GONE);
            }
        } else {
            viewHolder.titleView.setVisibility(View.GONE);
        }
        viewHolder.colorTitleView.setText(DvStrUtil.parseEmpty(getFriend(position).getRealName()));

        // Cleared before setChecked, so restoring a recycled box's state does not run the listener
        // left by the row it showed before and change that row's selection.
        viewHolder.selectBox.setOnCheckedChangeListener(null);
        // The box's state comes from the map, not from whatever the recycled view showed.
        if (selectedFriends.get(position) != null) {
            viewHolder.selectBox.setChecked(true);
        } else {
            viewHolder.selectBox.setChecked(false);
        }
        viewHolder.selectBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                animateView(viewHolder.selectBox);
                if (isChecked) {
                    // Stores the friend captured at bind time under this position.
                    selectedFriends.put(position, user);
                } else {
                    if (selectedFriends.get(position) != null) {
                        selectedFriends.delete(position);
                    }
                }
                // Runs after the map is updated, so the listener sees the new selection.
                itemCheckedListener.onItemChecked();
            }
        });
        return convertView;
    }

    private void animateView(View view) {
        // Fourteen keyframes played over 150 ms: the box grows from half size to 1.3 times, then
        // settles back to normal size.
        final float scale[] = {0.5f, 0.6f, 0.7f, 0.8f, 0.9f, 1.0f, 1.1f, 1.2f, 1.3f, 1.25f, 1.2f, 1.15f, 1.1f, 1.0f};
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(view, "scaleX", scale),
                ObjectAnimator.ofFloat(view, "scaleY", scale));
        set.setDuration(150L);
        set.start();
    }

    /**
     * Host callback, called after each checkbox change.
     */
    public interface ItemChecked {
        public void onItemChecked();
    }

    /**
     * View Holder内部类，定义内部元素
     */
    static class ViewHolder {
        TextView titleView;         //首字母
        CheckBox selectBox;         //选择人员
        TextView colorTitleView;

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    /**
     * Returns the adapter's own map, not a copy, so changes to it alter the selection.
     */
    public SparseArray<Friend> getSelectedFriends() {
        return selectedFriends;
    }
}
