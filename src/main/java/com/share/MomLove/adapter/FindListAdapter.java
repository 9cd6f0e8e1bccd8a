/*
 * Base for alphabetic friend lists. It holds the friends, answers count and item lookups, and
 * implements SectionIndexer on the upper-cased first character of each friend's first letter.
 * Subclasses use this to show a letter header on the first row of each letter, and they supply
 * getView.
 */
package com.share.MomLove.adapter;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;

import com.share.MomLove.Entity.Friend;

import java.util.List;

public abstract class FindListAdapter extends BaseAdapter implements SectionIndexer {

    public Context context;
    public List<Friend> friends = null;

    public FindListAdapter(Context context, List<Friend> datas) {
        this.context = context;
        this.friends = datas;
    }

    public void updateFriends(List<Friend> data) {
        // Clears and refills the list given to the constructor in place, so the caller's list
        // changes too; null leaves it empty. Passing that same list clears it before addAll, so it
        // ends up empty.
        friends.clear();
        if (data != null) {
            friends.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return friends.size();
    }

    @Override
    public Object getItem(int position) {
        return getFriend(position);
    }

    public Friend getFriend(int position) {
        return friends.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Uses the upper-cased first letter, for example "b" gives 66. getFirstLetter() must be
     * non-empty or charAt throws.
     */
    @Override
    public int getSectionForPosition(int position) {
        return friends.get(position).getFirstLetter().toUpperCase().charAt(0);
    }

    @Override
    public int getPositionForSection(int section) {
        // Linear scan for the first friend whose letter matches. With letters a, b, b, section 66
        // returns 1; a letter that is absent returns -1.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = friends.get(i).getFirstLetter().toUpperCase();
            char firstChar = sortStr.charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public Object[] getSections() {
        return null;
    }
}
