/*
 * Wires each row of the feed list to the fields of a DynamicFragment.ViewHold. inject looks up
 * seventeen views by id under the inflated row and casts each to its field's type, and reset nulls
 * the same seventeen fields. ViewHold.createView calls ButterKnife.inject right after inflating
 * adapter_dynamic_item, so every field is set before infoView's max lines are read and before any
 * row is bound.
 */
package com.share.MomLove.ui.main;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dv.Widgets.DvRoundedImageView;
import com.share.MomLove.R;

public class DynamicFragment$ViewHold$$ViewInjector<T extends DynamicFragment.ViewHold> implements ButterKnife.Injector<T> {
  /**
   * findRequiredView throws when an id is missing from the row, and castView throws when the found
   * view is not of the field's type, so removing or retyping any of these ids in the row layout
   * breaks inflation. The quoted strings only name the field in those error messages, and several
   * differ from the real field names (tvDeparment for tvDepartment, title for titleView, cbSupper
   * for supportBox), so search by id, not by message.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.im_userHead, "field 'imUserHead'");
    target.imUserHead = (DvRoundedImageView) finder.castView(view, R.id.im_userHead, "field 'imUserHead'");
    view = finder.findRequiredView(source, R.id.tv_dotName, "field 'tvDotName'");
    target.tvDotName = (TextView) finder.castView(view, R.id.tv_dotName, "field 'tvDotName'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = (TextView) finder.castView(view, R.id.tv_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.tv_deparment, "field 'tvDeparment'");
    target.tvDepartment = (TextView) finder.castView(view, R.id.tv_deparment, "field 'tvDeparment'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_feed_info, "field 'tvFeedInfo'");
    target.tvFeedInfo = (TextView) finder.castView(view, R.id.tv_feed_info, "field 'tvFeedInfo'");
    view = finder.findRequiredView(source, R.id.ly_title, "field 'lyTitle'");
    target.lyTitle = (LinearLayout) finder.castView(view, R.id.ly_title, "field 'lyTitle'");
    view = finder.findRequiredView(source, R.id.ly_image_top, "field 'lyImageTop'");
    target.lyImageTop = (LinearLayout) finder.castView(view, R.id.ly_image_top, "field 'lyImageTop'");
    view = finder.findRequiredView(source, R.id.ly_image_bottom, "field 'lyImageBottom'");
    target.lyImageBottom = (LinearLayout) finder.castView(view, R.id.ly_image_bottom, "field 'lyImageBottom'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.titleView = (TextView) finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.im_pic, "field 'imPic'");
    target.picView = (ImageView) finder.castView(view, R.id.im_pic, "field 'imPic'");
    view = finder.findRequiredView(source, R.id.tv_info, "field 'tvInfo'");
    target.infoView = (TextView) finder.castView(view, R.id.tv_info, "field 'tvInfo'");
    view = finder.findRequiredView(source, R.id.ly_org_view, "field 'lyOrgView'");
    target.lyOrgView = (LinearLayout) finder.castView(view, R.id.ly_org_view, "field 'lyOrgView'");
    view = finder.findRequiredView(source, R.id.cb_collect, "field 'cbCollect'");
    target.collectBox = (CheckedTextView) finder.castView(view, R.id.cb_collect, "field 'cbCollect'");
    view = finder.findRequiredView(source, R.id.cb_supper, "field 'cbSupper'");
    target.supportBox = (CheckedTextView) finder.castView(view, R.id.cb_supper, "field 'cbSupper'");
    view = finder.findRequiredView(source, R.id.tv_reply_number, "field 'tvReplyNumber'");
    target.replyNumber = (TextView) finder.castView(view, R.id.tv_reply_number, "field 'tvReplyNumber'");
    view = finder.findRequiredView(source, R.id.ry_supper, "field 'rySupper'");
    target.supportLayout = (RelativeLayout) finder.castView(view, R.id.ry_supper, "field 'rySupper'");
  }

  /**
   * Drops every view reference that inject set; after this, bindFeed on the same holder would hit
   * null fields until inject runs again.
   */
  @Override public void reset(T target) {
    target.imUserHead = null;
    target.tvDotName = null;
    target.tvTime = null;
    target.tvDepartment = null;
    target.tvTitle = null;
    target.tvFeedInfo = null;
    target.lyTitle = null;
    target.lyImageTop = null;
    target.lyImageBottom = null;
    target.titleView = null;
    target.picView = null;
    target.infoView = null;
    target.lyOrgView = null;
    target.collectBox = null;
    target.supportBox = null;
    target.replyNumber = null;
    target.supportLayout = null;
  }
}
