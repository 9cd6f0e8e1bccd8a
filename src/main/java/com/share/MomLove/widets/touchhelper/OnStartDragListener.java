/*
 * Callback asked to begin dragging the given row's view holder.
 */
package com.share.MomLove.widets.touchhelper;

import android.support.v7.widget.RecyclerView;

public interface OnStartDragListener {

    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
