/*
 * Binds the four view fields of ReplyRemindActivity to views in its layout and clears them again.
 * ButterKnife.inject in the activity's onCreate runs inject, and reset nulls the same fields.
 */
package com.share.MomLove.ui.me;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.dv.View.PullToRefresh.DvListView;
import com.share.MomLove.R;

public class ReplyRemindActivity$$ViewInjector<T extends ReplyRemindActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        // Each field is looked up as a required view by id and then cast to the field's type. The
        // quoted field name labels the error ButterKnife raises when the view is missing or has
        // another type.
        target.imContentEd = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.im_content_ed, "field 'imContentEd'"), R.id.im_content_ed, "field 'imContentEd'");
        target.imBtnSend = (Button) finder.castView((View) finder.findRequiredView(source, R.id.im_btn_send, "field 'imBtnSend'"), R.id.im_btn_send, "field 'imBtnSend'");
        target.lyReply = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.ly_reply, "field 'lyReply'"), R.id.ly_reply, "field 'lyReply'");
        target.mLvPull = (DvListView) finder.castView((View) finder.findRequiredView(source, R.id.lv_pull, "field 'mLvPull'"), R.id.lv_pull, "field 'mLvPull'");
    }

    @Override
    public void reset(T target) {
        target.imContentEd = null;
        target.imBtnSend = null;
        target.lyReply = null;
        target.mLvPull = null;
    }
}
