/*
 * Callback for a click on an adapter item, identified only by its position.
 */
package com.share.MomLove.model.listener;

public interface AdapterCilckListener {
	public void onItemClick(int position);
}
