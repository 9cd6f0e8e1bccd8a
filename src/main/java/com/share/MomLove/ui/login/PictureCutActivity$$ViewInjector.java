/*
 * Binds the image-cut screen's clip layout and its cancel and OK buttons to fields of a
 * PictureCutActivity. inject finds each view by resource id in the source and casts it to the
 * field's type, and reset nulls the same three fields. It must run after the activity's layout is
 * set.
 */
package com.share.MomLove.ui.login;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.share.MomLove.R;
import com.share.MomLove.widets.iamgecut.ClipImageLayout;

public class PictureCutActivity$$ViewInjector<T extends PictureCutActivity> implements ButterKnife.Injector<T> {
    @Override
    @SuppressWarnings("unchecked")
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.id_clipImageLayout, "field 'idClipImageLayout'");
        target.clipImageLayout = (ClipImageLayout) finder.castView(view, R.id.id_clipImageLayout, "field 'idClipImageLayout'");
        view = finder.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel'");
        target.cancelButton = (Button) finder.castView(view, R.id.btn_cancel, "field 'btnCancel'");
        view = finder.findRequiredView(source, R.id.btn_ok, "field 'btnOk'");
        target.okButton = (Button) finder.castView(view, R.id.btn_ok, "field 'btnOk'");
    }

    @Override
    public void reset(T target) {
        target.clipImageLayout = null;
        target.cancelButton = null;
        target.okButton = null;
    }
}
