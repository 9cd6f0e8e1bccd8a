/*
 * Shows the live list from getDataList() in a ListView. Callers change that list and then notify
 * the adapter. Each new row gets a holder from the creator, which builds the view once and is kept
 * in the view's tag, so recycled rows only run showData again.
 */
package com.dv.List;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * A list adapter over getDataList() whose rows are made and filled by view holders from the
 * creator.
 */
public class ListViewDataAdapter<T> extends BaseAdapter {
    private final ViewHolderCreator<T> creator;
    private final ArrayList<T> dataList = new ArrayList<>();

    public ListViewDataAdapter(ViewHolderCreator<T> creator) {
        this.creator = creator;
    }

    public ArrayList<T> getDataList() {
        return dataList;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public T getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolderBase<T> holder;
        // A new row gets its resources before createView, so both createView and showData can use
        // them. The holder is stored as the view's tag, and recycled rows read it back from there.
        if (convertView == null) {
            holder = creator.createViewHolder();
            holder.resources = parent.getContext().getResources();
            convertView = holder.createView(LayoutInflater.from(parent.getContext()), parent);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolderBase<T>) convertView.getTag();
        }
        holder.showData(position, getItem(position));
        return convertView;
    }
}
