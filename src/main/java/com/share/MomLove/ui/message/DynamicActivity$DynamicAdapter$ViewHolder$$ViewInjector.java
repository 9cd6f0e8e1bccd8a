/*
 * Fills a DynamicAdapter.ViewHolder from its row: inject finds the check box, icon, name and
 * content views by id and casts each into the matching field. The quoted text names the field in
 * the error raised when a view is absent. The holder's constructor reaches this through
 * ButterKnife.inject, and reset nulls all four fields.
 */
package com.share.MomLove.ui.message;

import android.view.View;

import butterknife.ButterKnife;

import com.share.MomLove.R;

public class DynamicActivity$DynamicAdapter$ViewHolder$$ViewInjector<T extends DynamicActivity.DynamicAdapter.ViewHolder> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.chk_Item, "field 'chkItem'");
        target.checkBox = finder.castView(view, R.id.chk_Item, "field 'chkItem'");
        view = finder.findRequiredView(source, R.id.img_icon, "field 'imgIcon'");
        target.imageIcon = finder.castView(view, R.id.img_icon, "field 'imgIcon'");
        view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
        target.nameView = finder.castView(view, R.id.tv_name, "field 'tvName'");
        view = finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'");
        target.contentView = finder.castView(view, R.id.tv_content, "field 'tvContent'");
    }

    @Override public void reset(T target) {
        target.checkBox = null;
        target.imageIcon = null;
        target.nameView = null;
        target.contentView = null;
    }
}
