package com.share.MomLove.widets.touchhelper;

/**
 * An adapter whose items can be moved and removed by touch.
 */
public interface ItemTouchHelperAdapter {

    boolean onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);
}
