/*
 * Binds eleven views from the source onto FansInfoActivity's fields by resource id, so the
 * activity can read them as ordinary fields after it calls ButterKnife.inject(this) in onCreate.
 * reset clears the same eleven fields.
 */
package com.share.MomLove.ui.find;

import android.view.View;

import butterknife.ButterKnife;

import com.share.MomLove.R;

public class FansInfoActivity$$ViewInjector<T extends com.share.MomLove.ui.find.FansInfoActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup uses ButterKnife's required-view lookup, so an id that is absent from the
    // inflated layout stops injection with an error that carries the quoted description. castView
    // then casts the view to the type of the field it is assigned to.
    view = finder.findRequiredView(source, R.id.im_user_head, "field 'mImUserHead'");
    target.headImage = finder.castView(view, R.id.im_user_head, "field 'mImUserHead'");
    view = finder.findRequiredView(source, R.id.tv_user_name, "field 'mTvUserName'");
    target.nameText = finder.castView(view, R.id.tv_user_name, "field 'mTvUserName'");
    view = finder.findRequiredView(source, R.id.im_edit_mark, "field 'mEditMark'");
    target.editMarkButton = finder.castView(view, R.id.im_edit_mark, "field 'mEditMark'");
    view = finder.findRequiredView(source, R.id.ry_name, "field 'mRyName'");
    target.ryNameLayout = finder.castView(view, R.id.ry_name, "field 'mRyName'");
    view = finder.findRequiredView(source, R.id.cyc, "field 'mCyc'");
    target.pregnancyText = finder.castView(view, R.id.cyc, "field 'mCyc'");
    view = finder.findRequiredView(source, R.id.info, "field 'mInfo'");
    target.infoLayout = finder.castView(view, R.id.info, "field 'mInfo'");
    view = finder.findRequiredView(source, R.id.btn_send_msg, "field 'mBtnSendMsg'");
    target.sendMsgButton = finder.castView(view, R.id.btn_send_msg, "field 'mBtnSendMsg'");
    view = finder.findRequiredView(source, R.id.tv_age, "field 'mTvAge'");
    target.ageText = finder.castView(view, R.id.tv_age, "field 'mTvAge'");
    view = finder.findRequiredView(source, R.id.tv_locad, "field 'mTvLocad'");
    target.cityText = finder.castView(view, R.id.tv_locad, "field 'mTvLocad'");
    view = finder.findRequiredView(source, R.id.real_name, "field 'mRealName'");
    target.realNameText = finder.castView(view, R.id.real_name, "field 'mRealName'");
    view = finder.findRequiredView(source, R.id.ly_repo, "field 'mLyRepo'");
    target.caseLayout = finder.castView(view, R.id.ly_repo, "field 'mLyRepo'");
  }

  /**
   * Sets every injected field back to null so the target no longer holds references to the views.
   * Reading one of these fields after a reset gives null.
   */
  @Override public void reset(T target) {
    target.headImage = null;
    target.nameText = null;
    target.editMarkButton = null;
    target.ryNameLayout = null;
    target.pregnancyText = null;
    target.infoLayout = null;
    target.sendMsgButton = null;
    target.ageText = null;
    target.cityText = null;
    target.realNameText = null;
    target.caseLayout = null;
  }
}
