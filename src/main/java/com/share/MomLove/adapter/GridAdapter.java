/*
 * Shows picture paths in a three-column grid, with an optional trailing add-picture cell. It keeps
 * its own copy of the paths, which setImages replaces. Each cell is sized from the screen width,
 * and each path is loaded either as a server picture or as a local file, depending on
 * Utils.isNotStoragePath.
 */
package com.share.MomLove.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dv.Utils.DvViewUtil;
import com.share.MomLove.R;
import com.share.MomLove.model.GlobalContext;
import com.share.MomLove.tools.Image;
import com.share.MomLove.tools.Utils;

import java.util.ArrayList;

@SuppressLint("HandlerLeak")
public class GridAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * Own list: the constructor and setImages copy into it, so later changes to the caller's list
     * do not show here.
     */
    private ArrayList<String> imageList = new ArrayList<String>();
    private Activity activity;

    private boolean showAddButton;

    public GridAdapter(Activity activity, ArrayList<String> imageList, boolean showAddButton) {
        this.imageList.addAll(imageList);
        this.showAddButton = showAddButton;
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
    }

    /**
     * Null or empty input empties the grid; in every case the grid redraws.
     */
    public void setImages(ArrayList<String> images) {
        this.imageList.clear();
        if (images != null && !images.isEmpty()) {
            this.imageList.addAll(images);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The add cell is appended only when showAddButton is set and the count is not exactly 6.
        // For example, 4 pictures give 5 cells and 6 pictures give 6.
        return showAddButton && imageList.size() != 6 ? imageList.size() + 1 : imageList.size();
    }

    @Override
    public Object getItem(int position) {
        return getImage(position);
    }

    public String getImage(int position) {
        return imageList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.view_published_grida_item,
                    parent, false);
            holder = new ViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.item_grida_image);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Square cells: the screen width minus 55dp, divided by 3. With a 1080-pixel width and
        // dip2px giving 165, each side is (1080 - 165) / 3 = 305 pixels.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) ((DvViewUtil.getScreenWidth(activity) - DvViewUtil.dip2px(activity, 55f)) / 3f), (int) ((DvViewUtil.getScreenWidth(activity) - DvViewUtil.dip2px(activity, 55f)) / 3f));
        params.gravity = Gravity.CENTER;
        holder.imageView.setLayoutParams(params);
        // Without the add cell, every position is a picture.
        if (!showAddButton || imageList.size() == 6) {
            if (Utils.isNotStoragePath(getImage(position))) {
                Image.displayPicture(GlobalContext.mobsmlServer + getImage(position), holder.imageView);
            } else {
                Image.displayLocalFile(getImage(position),holder.imageView);
            }
        } else {
            // The position equal to the picture count is the trailing add cell; all lower
            // positions are pictures.
            if (position == imageList.size()) {
                Image.displayResource(R.drawable.icon_addpic_unfocused, holder.imageView);
            } else {
                // Paths that isNotStoragePath accepts get the server prefix; the rest load as
                // local files.
                if (Utils.isNotStoragePath(getImage(position))) {
                    Image.displayPicture(GlobalContext.mobsmlServer + getImage(position), holder.imageView);
                } else {
                    Image.displayLocalFile(getImage(position), holder.imageView);
                }
            }
        }

        return convertView;
    }

    public class ViewHolder {
        public ImageView imageView;
    }
}
