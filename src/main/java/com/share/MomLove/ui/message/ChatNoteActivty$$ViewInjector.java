/*
 * Binds the back image, the search bar and the pull-to-refresh list of a ChatNoteActivty by view
 * id, and clears them again in reset.
 */
package com.share.MomLove.ui.message;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.dv.View.PullToRefresh.DvListView;
import com.share.MomLove.R;

public class ChatNoteActivty$$ViewInjector<T extends ChatNoteActivty> implements ButterKnife.Injector<T> {
    /**
     * A missing id or a wrong view type throws here, leaving the later fields unset.
     */
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.imageView, "field 'mImageView'");
        target.backImage = (ImageView) finder.castView(view, R.id.imageView, "field 'mImageView'");
        view = finder.findRequiredView(source, R.id.ry_search, "field 'mRySearch'");
        target.searchLayout = (RelativeLayout) finder.castView(view, R.id.ry_search, "field 'mRySearch'");
        view = finder.findRequiredView(source, R.id.lv_list, "field 'lv_list'");
        target.listView = (DvListView) finder.castView(view, R.id.lv_list, "field 'lv_list'");
    }

    /**
     * Drops the same three references that inject sets.
     */
    @Override public void reset(T target) {
        target.backImage = null;
        target.searchLayout = null;
        target.listView = null;
    }
}
