/*
 * Binds the eight view fields of an OrgInfoActivity to the views with matching ids in the given
 * source, and clears them again. inject looks up each id, fails if it is absent, and casts the
 * view to the field's type. reset sets every field back to null, so the activity must not touch
 * them afterwards until inject runs again.
 */
package com.share.MomLove.ui.find;

import butterknife.ButterKnife;

import com.share.MomLove.R;

public class OrgInfoActivity$$ViewInjector<T extends OrgInfoActivity> implements ButterKnife.Injector<T> {
  /**
   * The text passed with each lookup names the field in the error that findRequiredView throws
   * when the layout has no view with that id.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    target.headImageView = finder.castView(finder.findRequiredView(source, R.id.im_user_head, "field 'mImUserHead'"), R.id.im_user_head, "field 'mImUserHead'");
    target.nameText = finder.castView(finder.findRequiredView(source, R.id.tv_user_name, "field 'mTvUserName'"), R.id.tv_user_name, "field 'mTvUserName'");
    target.nameLayout = finder.castView(finder.findRequiredView(source, R.id.ry_name, "field 'mRyName'"), R.id.ry_name, "field 'mRyName'");
    target.intoButton = finder.castView(finder.findRequiredView(source, R.id.btn_into, "field 'mBtnInto'"), R.id.btn_into, "field 'mBtnInto'");
    target.removeButton = finder.castView(finder.findRequiredView(source, R.id.btn_remove, "field 'mBtnRemove'"), R.id.btn_remove, "field 'mBtnRemove'");
    target.orgInfoText = finder.castView(finder.findRequiredView(source, R.id.tv_org_info, "field 'mTvOrgInfo'"), R.id.tv_org_info, "field 'mTvOrgInfo'");
    target.recMsgSwitch = finder.castView(finder.findRequiredView(source, R.id.sb_rec_msg, "field 'mSbRecMsg'"), R.id.sb_rec_msg, "field 'mSbRecMsg'");
    target.pushLayout = finder.castView(finder.findRequiredView(source, R.id.ry_push, "field 'mRyPush'"), R.id.ry_push, "field 'mRyPush'");
  }

  /**
   * Drops every view reference so the views can be released with their layout.
   */
  @Override public void reset(T target) {
    target.headImageView = null;
    target.nameText = null;
    target.nameLayout = null;
    target.intoButton = null;
    target.removeButton = null;
    target.orgInfoText = null;
    target.recMsgSwitch = null;
    target.pushLayout = null;
  }
}
