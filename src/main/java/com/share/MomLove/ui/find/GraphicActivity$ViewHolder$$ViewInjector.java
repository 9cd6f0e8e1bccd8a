/*
 * Fills the four widgets of one paid-patient row on a GraphicActivity.ViewHolder from the row view
 * passed as source: the round avatar, the name text, the label icon and the pregnancy-week text.
 * reset drops all four references so the holder stops pointing at the row's views.
 */
package com.share.MomLove.ui.find;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import de.hdodenhof.circleimageview.CircleImageView;
import com.share.MomLove.R;

public class GraphicActivity$ViewHolder$$ViewInjector<T extends com.share.MomLove.ui.find.GraphicActivity.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a row layout lacking one of these IDs makes inject fail rather
    // than leaving a null field for bind to hit.
    view = finder.findRequiredView(source, R.id.im_userHead, "field 'imUserHead'");
    target.avatarView = (CircleImageView) finder.castView(view, R.id.im_userHead, "field 'imUserHead'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.nameView = (TextView) finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.im_user_label, "field 'imUserLabel'");
    target.labelView = (ImageView) finder.castView(view, R.id.im_user_label, "field 'imUserLabel'");
    view = finder.findRequiredView(source, R.id.tv_user_weak, "field 'tvUserWeak'");
    target.weekView = (TextView) finder.castView(view, R.id.tv_user_weak, "field 'tvUserWeak'");
  }

  @Override public void reset(T target) {
    target.avatarView = null;
    target.nameView = null;
    target.labelView = null;
    target.weekView = null;
  }
}
