/*
 * Binds two toolbar buttons by id to PatientChatToolbar actions using debounced click listeners.
 * The more button toggles the more panel, and the send button sends the typed text.
 */
package com.share.MomLove.ui.message.chat;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.share.MomLove.R;

public class PatientChatToolbar$$ViewInjector<T extends PatientChatToolbar> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView throws when the id is absent from source; the quoted text names the
        // binding in that error.
        View view1 = (View)finder.findRequiredView(source, R.id.btn_more, "method 'btnMoreClick'");
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toggleMorePanel();
            }
        });

        view1 = (View)finder.findRequiredView(source, R.id.btn_send_image_text, "method 'btnSendImageTextClick'");
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.sendInputText();
            }
        });
    }

    /**
     * Nothing to clear here, because the injector stores no view fields on the target.
     */
    @Override
    public void reset(T target) {
    }
}
