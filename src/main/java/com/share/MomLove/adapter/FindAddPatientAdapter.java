/*
 * Lays out a patient grid: one cell per Fans entry, then a "+" add cell and, once the list has
 * entries, a "−" cell that reflects edit mode. In edit mode each patient cell shows a delete
 * badge. Tapping it removes that entry from the shared list, redraws, and passes the removed
 * position to the click listener. toggleEditMode flips the mode and redraws, and getCount switches
 * edit mode off whenever the list is empty.
 */
package com.share.MomLove.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dv.Widgets.DvRoundedImageView;
import com.share.MomLove.Entity.Fans;
import com.share.MomLove.R;
import com.share.MomLove.model.GlobalContext;
import com.share.MomLove.model.listener.AdapterCilckListener;
import com.share.MomLove.tools.Utils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

@SuppressLint("HandlerLeak")
public class FindAddPatientAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Activity activity;
    private ArrayList<Fans> fansList;
    private AdapterCilckListener clickListener;
    private boolean editMode;

    public FindAddPatientAdapter(Activity activity, ArrayList<Fans> fansList, AdapterCilckListener clickListener) {
        this.fansList = fansList;
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        this.clickListener = clickListener;
        this.editMode = false;
    }

    @Override
    public int getCount() {
        // An empty list gives 1 cell, the add cell at position 0. Otherwise the count is size plus
        // 2: with 3 entries, positions 0 to 2 are patients, 3 is add and 4 is remove.
        int size = 0;
        if (fansList.isEmpty()) {
            editMode = false;
            size = fansList.size() + 1;
        } else {
            size = fansList.size() + 2;
        }
        return size;
    }

    @Override
    public Object getItem(int position) {
        return getFans(position);
    }

    public void toggleEditMode() {
        editMode = !editMode;
        notifyDataSetChanged();
    }

    /**
     * Valid only for positions below the list size; the add and remove cells have no Fans, and
     * asking for them throws IndexOutOfBoundsException.
     */
    public Fans getFans(int position) {
        return fansList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.adapter_find_item, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        // With no entries the only cell is position 0, the add cell, so no delete badge is shown.
        if (fansList.isEmpty()) {
            viewHolder.deleteView.setVisibility(View.GONE);
            if (position == fansList.size()) {
                viewHolder.userHead.setImageDrawable(activity.getResources().getDrawable(R.drawable.label_add_illess));
                viewHolder.findItemView.setVisibility(View.GONE);
            }
        } else {
            if (editMode) {
                viewHolder.deleteView.setVisibility(View.VISIBLE);
                viewHolder.deleteView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses the position captured when this cell was bound. The entry is
                        // removed before the redraw, and the listener then gets that same index.
                        fansList.remove(position);
                        notifyDataSetChanged();
                        clickListener.onItemClick(position);
                    }
                });
            } else {
                viewHolder.deleteView.setVisibility(View.GONE);
            }
            // Cancels any pending Picasso load for this recycled view, so an earlier cell's head
            // picture cannot land on it.
            Picasso.with(activity).cancelRequest(viewHolder.userHead);
            if (position == fansList.size()) {  //"+"添加按钮
                viewHolder.deleteView.setVisibility(View.GONE);
                viewHolder.userHead.setImageResource(R.drawable.label_add_illess);
                viewHolder.findItemView.setVisibility(View.GONE);
            } else if (position == fansList.size() + 1) {   //"-"减少删除
                viewHolder.deleteView.setVisibility(View.GONE);
                // The remove cell shows its pressed icon while edit mode is on.
                viewHolder.userHead.setImageResource(editMode ? R.drawable.label_delete_pressed : R.drawable.label_delete_normal);
                viewHolder.findItemView.setVisibility(View.GONE);
            } else {
                // The head URL is the server prefix plus UserHead; head_pic shows until the load
                // completes.
                Picasso.with(activity).load(GlobalContext.mobsmlServer + getFans(position).UserHead).placeholder(R.drawable.head_pic).into(viewHolder.userHead);
                Utils.setTextOrEmpty(viewHolder.findItemView, getFans(position).getUserName());
                viewHolder.findItemView.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }

    static class ViewHolder {
        DvRoundedImageView userHead;
        ImageView deleteView;
        TextView findItemView;

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
