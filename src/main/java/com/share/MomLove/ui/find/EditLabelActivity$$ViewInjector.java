/*
 * Binds the three views of EditLabelActivity's layout to its fields and clears them again. inject
 * looks up each id with findRequiredView, passing a field description for its error message, then
 * casts the view to the field's type. reset nulls the same three fields.
 */
package com.share.MomLove.ui.find;

import android.view.View;
import android.widget.ScrollView;

import butterknife.ButterKnife;

import com.dv.View.FlowLayout;
import com.share.MomLove.R;

public class EditLabelActivity$$ViewInjector<T extends EditLabelActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tag_group_create, "field 'tagGroupCreate'");
        target.tagGroupCreate = finder.castView(view, R.id.tag_group_create, "field 'tagGroupCreate'");
        view = finder.findRequiredView(source, R.id.tag_group_large, "field 'tagGroupLarge'");
        target.tagGroupLarge = finder.castView(view, R.id.tag_group_large, "field 'tagGroupLarge'");
        view = finder.findRequiredView(source, R.id.sl_edit_view, "field 'slEditView'");
        target.slEditView = finder.castView(view, R.id.sl_edit_view, "field 'slEditView'");
    }

    @Override public void reset(T target) {
        target.tagGroupCreate = null;
        target.tagGroupLarge = null;
        target.slEditView = null;
    }
}
