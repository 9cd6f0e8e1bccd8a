/*
 * Binds the six views of the feed-posting screen onto its package-visible fields and clears them
 * again. inject looks each view up by resource id in the given source, casts it to the field's
 * type and stores it on the target. reset sets the same six fields back to null so the target no
 * longer holds the views.
 */
package com.share.MomLove.ui.dynamic;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.share.ibaby.view.NoScrollGridView;
import com.dv.Widgets.DvClearEditText;
import com.share.MomLove.R;

public class SendFeedActivity$$ViewInjector<T extends SendFeedActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when the id is absent from source. The quoted description only
        // labels the field in that failure message, so it need not match the field name it is
        // assigned to.
        view = finder.findRequiredView(source, R.id.ry_send_scope, "field 'rySendScope'");
        target.sendScopeLayout = (RelativeLayout) finder.castView(view, R.id.ry_send_scope, "field 'rySendScope'");
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
        target.titleEdit = (DvClearEditText) finder.castView(view, R.id.tv_title, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.ed_context, "field 'edContext'");
        target.contentEdit = (EditText) finder.castView(view, R.id.ed_context, "field 'edContext'");
        view = finder.findRequiredView(source, R.id.noScrollgridview, "field 'noScrollgridview'");
        target.photoGrid = (NoScrollGridView) finder.castView(view, R.id.noScrollgridview, "field 'noScrollgridview'");
        view = finder.findRequiredView(source, R.id.fy_take, "field 'fyTake'");
        target.takePhotoButton = (ImageView) finder.castView(view, R.id.fy_take, "field 'fyTake'");
        view = finder.findRequiredView(source, R.id.tv_send_to, "field 'tvSendTo'");
        target.sendToText = (TextView) finder.castView(view, R.id.tv_send_to, "field 'tvSendTo'");
    }

    @Override
    public void reset(T target) {
        // Clears exactly the fields that inject assigned.
        target.sendScopeLayout = null;
        target.titleEdit = null;
        target.contentEdit = null;
        target.photoGrid = null;
        target.takePhotoButton = null;
        target.sendToText = null;
    }
}
