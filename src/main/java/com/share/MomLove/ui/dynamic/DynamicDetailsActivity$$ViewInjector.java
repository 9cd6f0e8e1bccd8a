/*
 * Binds the detail screen's eight layout views to the activity's fields and clears them again.
 * inject looks up each view by id in the given source, casts it to the field's type and stores it
 * on the target; reset sets the same eight fields back to null. ButterKnife.inject in the
 * activity's onCreate runs this binding before the activity touches any of these fields.
 */
package com.share.MomLove.ui.dynamic;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.dv.View.PullToRefresh.DvListView;
import com.share.MomLove.R;

public class DynamicDetailsActivity$$ViewInjector<T extends DynamicDetailsActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error quoting the description string when the id is absent,
    // so each of these views must exist in the activity layout. The description strings appear
    // only in such messages.
    view = finder.findRequiredView(source, R.id.fy_supper, "field 'fySupper'");
    target.supportLayout = (FrameLayout) finder.castView(view, R.id.fy_supper, "field 'fySupper'");
    view = finder.findRequiredView(source, R.id.fy_chat, "field 'fyChat'");
    target.chatLayout = (FrameLayout) finder.castView(view, R.id.fy_chat, "field 'fyChat'");
    view = finder.findRequiredView(source, R.id.im_btn_send, "field 'imBtnSend'");
    target.sendButton = (Button) finder.castView(view, R.id.im_btn_send, "field 'imBtnSend'");
    view = finder.findRequiredView(source, R.id.ly_reply, "field 'lyReply'");
    target.replyLayout = (RelativeLayout) finder.castView(view, R.id.ly_reply, "field 'lyReply'");
    view = finder.findRequiredView(source, R.id.im_content_ed, "field 'imContentEd'");
    target.contentEdit = (EditText) finder.castView(view, R.id.im_content_ed, "field 'imContentEd'");
    view = finder.findRequiredView(source, R.id.fy_dynamic_foot, "field 'fyDynamicFoot'");
    target.footLayout = (FrameLayout) finder.castView(view, R.id.fy_dynamic_foot, "field 'fyDynamicFoot'");
    view = finder.findRequiredView(source, R.id.cb_supper, "field 'cbDynaSupper'");
    target.supportBox = (CheckBox) finder.castView(view, R.id.cb_supper, "field 'cbDynaSupper'");
    view = finder.findRequiredView(source, R.id.lv_pull, "field 'lvPull'");
    target.listView = (DvListView) finder.castView(view, R.id.lv_pull, "field 'lvPull'");
  }

  /**
   * Each field assigned in inject is nulled here, so after a reset the target no longer references
   * the layout's views.
   */
  @Override public void reset(T target) {
    target.supportLayout = null;
    target.chatLayout = null;
    target.sendButton = null;
    target.replyLayout = null;
    target.contentEdit = null;
    target.footLayout = null;
    target.supportBox = null;
    target.listView = null;
  }
}
