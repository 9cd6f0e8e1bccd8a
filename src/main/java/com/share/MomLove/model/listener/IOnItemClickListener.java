/*
 * Callbacks for a click and a long click on a RecyclerView item, each passing the item's holder
 * and a text value.
 */
package com.share.MomLove.model.listener;

import android.support.v7.widget.RecyclerView;

/**
 * Item 点击回调
 */
public interface IOnItemClickListener {
	public void onItemClick(RecyclerView.ViewHolder holder, String text);

	public void onItemLongClick(RecyclerView.ViewHolder holder, String text);
}
