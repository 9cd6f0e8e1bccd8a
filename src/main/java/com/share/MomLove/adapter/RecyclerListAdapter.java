/*
 * Backs a RecyclerView of labels that the user can reorder and delete. setLabels copies a new list
 * into the adapter's own list, and bindItem wires each row's handle, delete icon and name.
 * onItemMove and onItemDismiss, the ItemTouchHelperAdapter callbacks, change that list in place,
 * so getLabels always reflects the current order. A press on the handle asks the drag listener to
 * start a drag. onItemSelected turns a row light gray and onItemClear removes that background.
 */
package com.share.MomLove.adapter;

import android.graphics.Color;
import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.share.MomLove.Entity.Label;
import com.share.MomLove.R;
import com.share.MomLove.model.biz.MD5;
import com.share.MomLove.model.listener.IOnItemClickListener;
import com.share.MomLove.widets.touchhelper.ItemTouchHelperAdapter;
import com.share.MomLove.widets.touchhelper.ItemTouchHelperViewHolder;
import com.share.MomLove.widets.touchhelper.OnStartDragListener;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Label list reordered by dragging a handle; taps on delete and on the name go to the click
 * listener with the label id, a long press on the name to its long-click callback.
 */
public class RecyclerListAdapter extends RecyclerView.Adapter<RecyclerListAdapter.ItemViewHolder>
        implements ItemTouchHelperAdapter {

    /**
     * Owned by the adapter and never replaced: setLabels refills this list, so a list obtained
     * earlier from getLabels stays current.
     */
    private final ArrayList<Label> labels;

    private final OnStartDragListener dragListener;

    private IOnItemClickListener itemClickListener;

    public RecyclerListAdapter(OnStartDragListener dragListener, IOnItemClickListener itemClickListener) {
        this.dragListener = dragListener;
        this.itemClickListener = itemClickListener;
        labels = new ArrayList<Label>();
    }

    public ArrayList<Label> getLabels() {
        return labels;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        return createItemViewHolder(parent, i);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder itemViewHolder, int i) {
        bindItem(itemViewHolder, i);
    }

    public ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_label_manager, parent, false);
        return new ItemViewHolder(itemView);
    }

    @Override
    public long getItemId(int i) {
        String id = labels.get(i).getId();
        return Integer.parseInt(MD5.encode(id));
    }

    public void bindItem(final ItemViewHolder itemViewHolder, int i) {
        itemViewHolder.nameView.setText(labels.get(i).getName());
        itemViewHolder.handleView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_DOWN starts the drag, so dragging begins as soon as the handle is
                // pressed. Returning false leaves the event to other handlers.
                if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN) {
                    dragListener.onStartDrag(itemViewHolder);
                }
                return false;
            }
        });
        itemViewHolder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition is read at click time instead of the bind index i. Moves and
                // removals shift rows without rebinding them, and this keeps the reported id
                // correct.
                itemClickListener.onItemClick(itemViewHolder, labels.get(itemViewHolder.getAdapterPosition()).getId());
            }
        });
        itemViewHolder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onItemClick(itemViewHolder, labels.get(itemViewHolder.getAdapterPosition()).getId());
            }
        });
        itemViewHolder.nameView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so no ordinary click follows it.
                itemClickListener.onItemLongClick(itemViewHolder, labels.get(itemViewHolder.getAdapterPosition()).getId());
                return true;
            }
        });
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder
            implements ItemTouchHelperViewHolder {
        public final TextView nameView;
        public final ImageView handleView;
        public final ImageView deleteView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            handleView = (ImageView) itemView.findViewById(R.id.handle);
            deleteView = (ImageView) itemView.findViewById(R.id.im_delete_label);
        }

        @Override
        public void onItemSelected() {
            itemView.setBackgroundColor(Color.LTGRAY);
        }

        @Override
        public void onItemClear() {
            // 0 is a fully transparent color, which clears the drag highlight.
            itemView.setBackgroundColor(0);
        }
    }

    public void setLabels(ArrayList<Label> labels) {
        // The argument must be non-null, since addAll reads it. Copying into the held list keeps
        // any reference from getLabels valid.
        this.labels.clear();
        this.labels.addAll(labels);
        notifyDataSetChanged();
    }

    @Override
    public void onItemDismiss(int position) {
        // After a removal, the rows from position onward are rebound so their positions are
        // current. For example, removing index 1 of 5 leaves 4 labels and rebinds 3 rows starting
        // at index 1.
        labels.remove(position);
        notifyItemRemoved(position);
        if (position != labels.size() - 1) {
            notifyItemRangeChanged(position, labels.size() - position);
        }
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // A swap exchanges only the two entries, which equals a move when they are adjacent. For
        // example, moving from 2 to 3 swaps labels 2 and 3.
        Collections.swap(labels, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public int getItemCount() {
        return labels.size();
    }
}
