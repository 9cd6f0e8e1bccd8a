/*
 * Binds the chat fragment's list, refresh layout, answer bar and two buttons from its inflated
 * layout into the fragment's fields, and wires the buttons so that the answer button calls
 * answerQuestion and the ignore button calls closeActivity. inject must run after the layout is
 * inflated, and reset clears the same five fields.
 */
package com.share.MomLove.ui.message.chat;

import android.view.View;

import butterknife.ButterKnife;

import com.share.MomLove.R;

public class PatientChatFragment$$ViewInjector<T extends PatientChatFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is missing from the layout, so
    // every binding here is mandatory.
    view = finder.findRequiredView(source, R.id.lst_chat, "field 'lstChat'");
    target.chatList = finder.castView(view, R.id.lst_chat, "field 'lstChat'");
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.refresh_layout, "field 'refreshLayout'");
    view = finder.findRequiredView(source, R.id.answer_layout, "field 'answerLayout'");
    target.answerLayout = finder.castView(view, R.id.answer_layout, "field 'answerLayout'");
    view = finder.findRequiredView(source, R.id.btn_answer, "field 'btnAnswer' and method 'btnAnswerClick'");
    target.answerButton = finder.castView(view, R.id.btn_answer, "field 'btnAnswer'");
    // ButterKnife's debouncing listener drops a click that arrives right after another one, so a
    // quick double tap does not fire the action twice.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.answerQuestion();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_ignore, "field 'btnIgnore' and method 'btnIgnoreClick'");
    target.ignoreButton = finder.castView(view, R.id.btn_ignore, "field 'btnIgnore'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.closeActivity();
        }
      });
  }

  /**
   * Drops the view references so the fragment holds no views once its view is gone.
   */
  @Override public void reset(T target) {
    target.chatList = null;
    target.refreshLayout = null;
    target.answerLayout = null;
    target.answerButton = null;
    target.ignoreButton = null;
  }
}
