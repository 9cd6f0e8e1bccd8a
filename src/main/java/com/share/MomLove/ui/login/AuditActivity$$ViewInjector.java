/*
 * Binds the audit screen's image, title and body text views, its two buttons and the failure
 * layout by id into AuditActivity's fields, casting each to its field type. reset nulls all six
 * fields. Every lookup is required, so a layout lacking any of these ids makes inject throw before
 * showAuditFailed can touch them.
 */
package com.share.MomLove.ui.login;

import android.view.View;

import butterknife.ButterKnife;

import com.share.MomLove.R;

// Generated code from Butter Knife. Do not modify!
public class AuditActivity$$ViewInjector<T extends com.share.MomLove.ui.login.AuditActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.im_showImage, "field 'imShowImage'");
    target.showImage = finder.castView(view, R.id.im_showImage, "field 'imShowImage'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.titleView = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_context, "field 'tvContext'");
    target.contextView = finder.castView(view, R.id.tv_context, "field 'tvContext'");
    view = finder.findRequiredView(source, R.id.btn_modify, "field 'btnModify'");
    target.modifyButton = finder.castView(view, R.id.btn_modify, "field 'btnModify'");
    view = finder.findRequiredView(source, R.id.btn_call, "field 'btnCall'");
    target.callButton = finder.castView(view, R.id.btn_call, "field 'btnCall'");
    view = finder.findRequiredView(source, R.id.ly_fail, "field 'lyFail'");
    target.failLayout = finder.castView(view, R.id.ly_fail, "field 'lyFail'");
  }

  @Override public void reset(T target) {
    target.showImage = null;
    target.titleView = null;
    target.contextView = null;
    target.modifyButton = null;
    target.callButton = null;
    target.failLayout = null;
  }
}
