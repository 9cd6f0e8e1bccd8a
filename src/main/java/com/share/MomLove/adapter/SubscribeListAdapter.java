/*
 * Base for lists of Subscribe items that can jump by initial letter. It keeps the list, serves
 * counts and items by position, and maps positions to sections and back, leaving getView to
 * subclasses. A section is the upper-cased first character of getFirstLetter, taken as a number,
 * so 'a' and 'A' both give section 65.
 */
package com.share.MomLove.adapter;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;

import com.share.MomLove.Entity.Subscribe;

import java.util.List;

/**
 * 通讯录SectionIndexer接口
 *
 */
public abstract class SubscribeListAdapter extends BaseAdapter implements
        SectionIndexer {
    public Context context;
    public List<Subscribe> subscribes = null;

    public SubscribeListAdapter(Context context, List<Subscribe> subscribes) {
        this.context = context;
        this.subscribes = subscribes;
    }

    /**
     * 设置数据
     */
    public void setSubscribes(List<Subscribe> subscribes) {
        // Clears the held list in place, so that list must be non-null, and anyone holding it sees
        // the change. A null argument leaves the list empty.
        this.subscribes.clear();
        if (subscribes != null)
            this.subscribes.addAll(subscribes);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.subscribes.size();
    }

    @Override
    public Object getItem(int position) {
        return getSubscribe(position);
    }

    public Subscribe getSubscribe(int position) {
        return subscribes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getSectionForPosition(int position) {
        return subscribes.get(position).getFirstLetter().toUpperCase().charAt(0);
    }

    @Override
    public int getPositionForSection(int section) {
        // Scans in order and returns the first item of that section, skipping items with no first
        // letter. It returns -1 when no item starts with that letter.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = subscribes.get(i).getFirstLetter();
            if (sortStr == null)
                continue;
            char firstChar = sortStr.toUpperCase().charAt(0);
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
