/*
 * Binds DiscoverFragment's view fields to the views in its layout through ButterKnife, and clears
 * them again. inject looks up each field's id in the given source with the Finder, then casts the
 * result to the field's declared type. reset sets the same 23 fields back to null. inject must run
 * once the layout exists, and reset after the view is torn down; the fragment calls
 * ButterKnife.reset in onDestroyView.
 */
package com.share.MomLove.ui.main;

import android.view.View;

import butterknife.ButterKnife;

import com.share.MomLove.R;

/**
 * Bound to DiscoverFragment or a subclass, so every field written here must stay visible to this
 * package and keep the type it is cast to.
 */
public class DiscoverFragment$$ViewInjector<T extends com.share.MomLove.ui.main.DiscoverFragment> implements ButterKnife.Injector<T> {
  /**
   * source is the root that the Finder searches. The quoted text in each call names the field, so
   * ButterKnife's error for a missing id or a wrong view type says which field failed.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each pair reuses the same local: it looks up a required id, which fails at once if the
    // layout lacks it, then casts the view to the field's type. A field added to the fragment
    // needs a pair here and a line in reset.
    view = finder.findRequiredView(source, R.id.find_top, "field 'search'");
    target.search = finder.castView(view, R.id.find_top, "field 'search'");
    view = finder.findRequiredView(source, R.id.find_peer, "field 'findPeer'");
    target.findPeer = finder.castView(view, R.id.find_peer, "field 'findPeer'");
    view = finder.findRequiredView(source, R.id.find_patients, "field 'findPatients'");
    target.findPatients = finder.castView(view, R.id.find_patients, "field 'findPatients'");
    view = finder.findRequiredView(source, R.id.find_subscription, "field 'findSubscription'");
    target.findSubscription = finder.castView(view, R.id.find_subscription, "field 'findSubscription'");
    view = finder.findRequiredView(source, R.id.fans, "field 'fans'");
    target.fans = finder.castView(view, R.id.fans, "field 'fans'");
    view = finder.findRequiredView(source, R.id.tv_find_my_peer, "field 'tvFindMyPeer'");
    target.tvFindMyPeer = finder.castView(view, R.id.tv_find_my_peer, "field 'tvFindMyPeer'");
    view = finder.findRequiredView(source, R.id.tv_find_label_line_1, "field 'tvFindLabelLine1'");
    target.tvFindLabelLine1 = finder.castView(view, R.id.tv_find_label_line_1, "field 'tvFindLabelLine1'");
    view = finder.findRequiredView(source, R.id.fy_find_my_peer, "field 'fyFindMyPeer'");
    target.fyFindMyPeer = finder.castView(view, R.id.fy_find_my_peer, "field 'fyFindMyPeer'");
    view = finder.findRequiredView(source, R.id.tv_find_label_management, "field 'tvFindLabelManagement'");
    target.tvFindLabelManagement = finder.castView(view, R.id.tv_find_label_management, "field 'tvFindLabelManagement'");
    view = finder.findRequiredView(source, R.id.tv_find_label_line_2, "field 'tvFindLabelLine2'");
    target.tvFindLabelLine2 = finder.castView(view, R.id.tv_find_label_line_2, "field 'tvFindLabelLine2'");
    view = finder.findRequiredView(source, R.id.fy_find_label_management, "field 'fyFindLabelManagement'");
    target.fyFindLabelManagement = finder.castView(view, R.id.fy_find_label_management, "field 'fyFindLabelManagement'");
    view = finder.findRequiredView(source, R.id.rb_patients, "field 'rbPatients'");
    target.rbPatients = finder.castView(view, R.id.rb_patients, "field 'rbPatients'");
    view = finder.findRequiredView(source, R.id.rb_no_group, "field 'rbNoGroup'");
    target.rbNoGroup = finder.castView(view, R.id.rb_no_group, "field 'rbNoGroup'");
    view = finder.findRequiredView(source, R.id.rb_select_label, "field 'rbSelectLabel'");
    target.rbSelectLabel = finder.castView(view, R.id.rb_select_label, "field 'rbSelectLabel'");
    view = finder.findRequiredView(source, R.id.rg_label_group, "field 'rgLabelGroup'");
    target.rgLabelGroup = finder.castView(view, R.id.rg_label_group, "field 'rgLabelGroup'");
    view = finder.findRequiredView(source, R.id.ly_move_view, "field 'lyMoveView'");
    target.lyMoveView = finder.castView(view, R.id.ly_move_view, "field 'lyMoveView'");
    view = finder.findRequiredView(source, R.id.tv_has_label, "field 'tvHasLabel'");
    target.tvHasLabel = finder.castView(view, R.id.tv_has_label, "field 'tvHasLabel'");
    view = finder.findRequiredView(source, R.id.find_ex_list, "field 'findExList'");
    target.findExList = finder.castView(view, R.id.find_ex_list, "field 'findExList'");
    view = finder.findRequiredView(source, R.id.find_sl_viwe, "field 'findSlViwe'");
    target.findSlViwe = finder.castView(view, R.id.find_sl_viwe, "field 'findSlViwe'");
    view = finder.findRequiredView(source, R.id.ftb_new, "field 'ftbNew'");
    target.ftbNew = finder.castView(view, R.id.ftb_new, "field 'ftbNew'");
    view = finder.findRequiredView(source, R.id.ftb_manmager, "field 'ftbManmager'");
    target.ftbManmager = finder.castView(view, R.id.ftb_manmager, "field 'ftbManmager'");
    view = finder.findRequiredView(source, R.id.ftb_edit, "field 'ftbEdit'");
    target.ftbEdit = finder.castView(view, R.id.ftb_edit, "field 'ftbEdit'");
    view = finder.findRequiredView(source, R.id.find_ly_view, "field 'findLyView'");
    target.findLyView = finder.castView(view, R.id.find_ly_view, "field 'findLyView'");
  }

  /**
   * Drops every view reference written by inject, so the fragment holds no views from a destroyed
   * layout. This list must name the same fields as inject, or a stale view would outlive its
   * layout.
   */
  @Override public void reset(T target) {
    target.search = null;
    target.findPeer = null;
    target.findPatients = null;
    target.findSubscription = null;
    target.fans = null;
    target.tvFindMyPeer = null;
    target.tvFindLabelLine1 = null;
    target.fyFindMyPeer = null;
    target.tvFindLabelManagement = null;
    target.tvFindLabelLine2 = null;
    target.fyFindLabelManagement = null;
    target.rbPatients = null;
    target.rbNoGroup = null;
    target.rbSelectLabel = null;
    target.rgLabelGroup = null;
    target.lyMoveView = null;
    target.tvHasLabel = null;
    target.findExList = null;
    target.findSlViwe = null;
    target.ftbNew = null;
    target.ftbManmager = null;
    target.ftbEdit = null;
    target.findLyView = null;
  }
}
