/*
 * Shows a list of Fans as rounded head images in a RecyclerView. Each image comes from the mobsml
 * image server path plus the fan's UserHead. The adapter works on the list the caller passes in:
 * addFans, removeFans and a tap on a head all change it in place. The two add and remove methods
 * send item-level notifications, while a tap reports the position to the click listener, then
 * removes that entry and refreshes everything.
 */
package com.share.MomLove.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.dv.Widgets.DvRoundedImageView;
import com.share.MomLove.Entity.Fans;
import com.share.MomLove.R;
import com.share.MomLove.model.GlobalContext;
import com.share.MomLove.model.listener.AdapterCilckListener;
import com.share.MomLove.tools.Image;

import java.util.ArrayList;

public class UserHeadAdapter extends RecyclerView.Adapter<UserHeadAdapter.ViewHolder> {
    private ArrayList<Fans> fansList;
    private AdapterCilckListener clickListener;

    public UserHeadAdapter(ArrayList<Fans> fansList,AdapterCilckListener clickListener) {
        this.fansList = fansList;
        this.clickListener = clickListener;
    }

    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflating with a null parent means the root layout params of the item layout are not
        // taken from the RecyclerView.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_select_user_head_item, null);
        return new ViewHolder(v);
    }

    public void addFans(Fans fans){
        fansList.add(fans);
        // The fan is appended, so its position is the last index; with 3 fans already, the new one
        // is announced at index 3.
        notifyItemInserted(fansList.size() - 1);
    }
    public void removeFans(Fans fans){
        // indexOf matches by Fans.equals; a fan not in the list gives -1, and then nothing is
        // removed or notified.
        int index = fansList.indexOf(fans);
        if (index >= 0) {
            fansList.remove(index);
            notifyItemRemoved(index);
        }
    }

    public ArrayList<Fans> getFans(){
        return fansList;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder,final int position){
        Image.displayPicture(GlobalContext.mobsmlServer+fansList.get(position).UserHead, holder.imUserHead);
        holder.imUserHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before the removal, so at that moment position still refers to
                // the tapped fan in fansList.
                clickListener.onItemClick(position);
                fansList.remove(position);
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Holder whose imUserHead field is filled by ButterKnife.inject from the item view at
     * construction.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        DvRoundedImageView imUserHead;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.inject(this, view);
        }
    }

    @Override
    public int getItemCount() {
        return fansList.size();
    }

}
