/*
 * Implements getView by reusing the recycled row when one is given and making one with newView
 * otherwise, then always calling bindView.
 */
package android.studio.view.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collection;
import java.util.List;

/**
 * An adapter whose rows are made by newView and filled by bindView.
 */
public abstract class SimpleAdapter<T> extends BaseAdapter<T> {

    public SimpleAdapter(Context context) {
        super(context);
    }

    public abstract View newView(Context context, ViewGroup parent, int position);

    /**
     * Runs for every shown row, recycled or new, so it must set all of the row's state.
     */
    public abstract void bindView(Context context, View view, int position);

    public List<T> getItems() {
        // The live list; changes made through it need notifyDataSetChanged.
        return items;
    }

    public void add(T item) {
        items.add(item);
        notifyDataSetChanged();
    }

    public void addAll(Collection<? extends T> newItems) {
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : newView(mContext, parent, position);
        bindView(mContext, view, position);
        return view;
    }
}
