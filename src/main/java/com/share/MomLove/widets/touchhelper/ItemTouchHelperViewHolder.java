package com.share.MomLove.widets.touchhelper;

/**
 * A view holder told when its item is picked up for a drag and when it is let go.
 */
public interface ItemTouchHelperViewHolder {

    void onItemSelected();

    void onItemClear();
}
