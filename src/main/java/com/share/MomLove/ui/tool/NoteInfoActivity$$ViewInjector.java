/*
 * Binds the tag and content TextViews of NoteInfoActivity's layout (tv_note_tag and
 * tv_note_context) into tagView and contentView, failing if either is missing, and nulls both on
 * reset.
 */
package com.share.MomLove.ui.tool;

import butterknife.ButterKnife;

import com.share.MomLove.R;

public class NoteInfoActivity$$ViewInjector<T extends NoteInfoActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        target.tagView = finder.castView(finder.findRequiredView(source, R.id.tv_note_tag, "field 'mTvNoteTag'"), R.id.tv_note_tag, "field 'mTvNoteTag'");
        target.contentView = finder.castView(finder.findRequiredView(source, R.id.tv_note_context, "field 'mTvNoteContext'"), R.id.tv_note_context, "field 'mTvNoteContext'");
    }

    @Override public void reset(T target) {
        target.tagView = null;
        target.contentView = null;
    }
}
