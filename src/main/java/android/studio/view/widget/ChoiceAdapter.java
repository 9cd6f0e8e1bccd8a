/*
 * Tracks selected items, not positions, in an insertion-ordered set beside the inherited item
 * list, and notifies after each change. Single-choice mode clears the set before each add. Row
 * taps are sent to a listener set here.
 */
package android.studio.view.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * A SimpleAdapter whose items can be selected. Selecting one item clears the others unless
 * setChoiceEnabled(true) allows several. A tap on a row goes to the item click listener.
 */
public abstract class ChoiceAdapter<T> extends SimpleAdapter<T> {
    /**
     * Items that are equal by equals share one entry, so equal items at two positions are selected
     * together.
     */
    private final Set<T> selected = new LinkedHashSet<>();
    private boolean multipleChoice;
    private AdapterView.OnItemClickListener onItemClickListener;

    public ChoiceAdapter(Context context) {
        super(context);
    }

    public void setChoiceEnabled(boolean multipleChoice) {
        // Switching to single choice keeps the items already selected until the next selection.
        this.multipleChoice = multipleChoice;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public boolean isSelected(int position) {
        return selected.contains(getItem(position));
    }

    public void setSelected(T item, boolean select) {
        if (select) {
            if (!multipleChoice) selected.clear();
            selected.add(item);
        } else {
            selected.remove(item);
        }
        notifyDataSetChanged();
    }

    public void toggleSelection(int position) {
        // For example, in single choice with item 2 selected, toggling 5 clears 2 and selects 5;
        // toggling 5 again deselects it.
        setSelected(getItem(position), !isSelected(position));
    }

    public void setSelectAll(boolean select) {
        selected.clear();
        // Selects every item, even in single-choice mode.
        if (select) selected.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * The selected items in the order they were selected.
     */
    public List<T> getSelectedItems() {
        // A copy, so changing it leaves the selection alone.
        return new ArrayList<>(selected);
    }

    /**
     * The first selected item, or null when none is.
     */
    public T getSelectedItem() {
        return selected.isEmpty() ? null : selected.iterator().next();
    }

    public void clear() {
        items.clear();
        selected.clear();
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is set on each bind, so a recycled row reports its current
                // position; parent must be an AdapterView.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick((AdapterView<?>) parent, v, position, getItemId(position));
                }
            }
        });
        return view;
    }
}
