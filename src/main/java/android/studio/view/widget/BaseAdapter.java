/*
 * Holds items in a list shared with subclasses and answers count, item and id from it. Ids are
 * positions, so they shift when the list changes.
 */
package android.studio.view.widget;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A list adapter over items; subclasses make the row views.
 */
public abstract class BaseAdapter<T> extends android.widget.BaseAdapter {
    protected final Context mContext;
    protected final List<T> items = new ArrayList<>();

    public BaseAdapter(Context context) {
        mContext = context;
    }

    public void setItems(T[] items) {
        this.items.clear();
        // The array's elements are copied in, so later changes to the array are not seen.
        this.items.addAll(Arrays.asList(items));
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
