package com.share.MomLove.ui.main;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dv.View.PullToRefresh.DvScrollView;
import com.dv.View.Swipemenulistview.SwipeListView;
import com.dv.Widgets.DvRoundedImageView;
import com.share.MomLove.R;

// Generated code from Butter Knife. Do not modify!
public class ChatHistoryFragment$$ViewInjector<T extends ChatHistoryFragment> implements ButterKnife.Injector<T> {
  /**
   * findRequiredView throws when an id is missing from the layout. The quoted names only label
   * that error and need not match the target fields.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every field set here must also be nulled in reset, so the two method bodies must list the
    // same fields.
    view = finder.findRequiredView(source, R.id.lv_list, "field 'mLvList'");
    target.listView = finder.castView(view, R.id.lv_list, "field 'mLvList'");
    view = finder.findRequiredView(source, R.id.sl_msg, "field 'mSlMsg'");
    target.scrollView = finder.castView(view, R.id.sl_msg, "field 'mSlMsg'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.timeText = finder.castView(view, R.id.tv_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.tv_ls_msg, "field 'tvLsMsg'");
    target.lastMsgText = finder.castView(view, R.id.tv_ls_msg, "field 'tvLsMsg'");
    view = finder.findRequiredView(source, R.id.msg_state, "field 'msgState'");
    target.msgStateText = finder.castView(view, R.id.msg_state, "field 'msgState'");
    view = finder.findRequiredView(source, R.id.ry_msg_list, "field 'ryMsgList'");
    target.msgListLayout = finder.castView(view, R.id.ry_msg_list, "field 'ryMsgList'");
    view = finder.findRequiredView(source, R.id.tv_time2, "field 'tvTime2'");
    target.timeText2 = finder.castView(view, R.id.tv_time2, "field 'tvTime2'");
    view = finder.findRequiredView(source, R.id.tv_time3, "field 'tvTime3'");
    target.timeText3 = finder.castView(view, R.id.tv_time3, "field 'tvTime3'");
    view = finder.findRequiredView(source, R.id.tv_ls_msg2, "field 'tvLsMsg2'");
    target.lastMsgText2 = finder.castView(view, R.id.tv_ls_msg2, "field 'tvLsMsg2'");
    view = finder.findRequiredView(source, R.id.tv_ls_msg3, "field 'tvLsMsg3'");
    target.lastMsgText3 = finder.castView(view, R.id.tv_ls_msg3, "field 'tvLsMsg3'");
    view = finder.findRequiredView(source, R.id.msg_state2, "field 'msgState2'");
    target.msgStateText2 = finder.castView(view, R.id.msg_state2, "field 'msgState2'");
    view = finder.findRequiredView(source, R.id.msg_state3, "field 'msgState3'");
    target.msgStateText3 = finder.castView(view, R.id.msg_state3, "field 'msgState3'");
    view = finder.findRequiredView(source, R.id.ry_msg_list2, "field 'ryMsgList2'");
    target.msgListLayout2 = finder.castView(view, R.id.ry_msg_list2, "field 'ryMsgList2'");
    view = finder.findRequiredView(source, R.id.ry_msg_list3, "field 'ryMsgList3'");
    target.msgListLayout3 = finder.castView(view, R.id.ry_msg_list3, "field 'ryMsgList3'");
    view = finder.findRequiredView(source, R.id.im_userHead2, "field 'imUserHead2'");
    target.headImage = finder.castView(view, R.id.im_userHead2, "field 'imUserHead2'");
    view = finder.findRequiredView(source, R.id.ry_search, "field 'mRySearch'");
    target.searchLayout = finder.castView(view, R.id.ry_search, "field 'mRySearch'");
  }

  /**
   * Called through ButterKnife.reset from onDestroyView. Afterwards every field is null, which the
   * fragment's listView null check relies on.
   */
  @Override public void reset(T target) {
    target.listView = null;
    target.scrollView = null;
    target.timeText = null;
    target.lastMsgText = null;
    target.msgStateText = null;
    target.msgListLayout = null;
    target.timeText2 = null;
    target.timeText3 = null;
    target.lastMsgText2 = null;
    target.lastMsgText3 = null;
    target.msgStateText2 = null;
    target.msgStateText3 = null;
    target.msgListLayout2 = null;
    target.msgListLayout3 = null;
    target.headImage = null;
    target.searchLayout = null;
  }
}
