/*
 * Binds the five views of one comment row to a DynamicDetailsActivity.ViewHolder and clears them
 * again. The source searched is the freshly inflated row that the holder's createView passes to
 * ButterKnife.inject, not an activity. reset nulls the same five fields.
 */
package com.share.MomLove.ui.dynamic;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dv.Widgets.DvRoundedImageView;
import com.share.MomLove.R;

public class DynamicDetailsActivity$ViewHolder$$ViewInjector<T extends DynamicDetailsActivity.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every lookup is required, so the row layout must contain all five ids or binding fails with
    // the description text in the error.
    view = finder.findRequiredView(source, R.id.im_userHead, "field 'imUserHead'");
    target.avatarView = (DvRoundedImageView) finder.castView(view, R.id.im_userHead, "field 'imUserHead'");
    view = finder.findRequiredView(source, R.id.tv_dotName, "field 'tvDotName'");
    target.nameView = (TextView) finder.castView(view, R.id.tv_dotName, "field 'tvDotName'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.timeView = (TextView) finder.castView(view, R.id.tv_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.tv_reply_it, "field 'tvReplyIt'");
    target.replyButton = (Button) finder.castView(view, R.id.tv_reply_it, "field 'tvReplyIt'");
    view = finder.findRequiredView(source, R.id.tv_reply_text, "field 'tvReplyText'");
    target.contentView = (TextView) finder.castView(view, R.id.tv_reply_text, "field 'tvReplyText'");
  }

  @Override public void reset(T target) {
    target.avatarView = null;
    target.nameView = null;
    target.timeView = null;
    target.replyButton = null;
    target.contentView = null;
  }
}
