/*
 * Fills a PatientCareAdapter.ViewHolder from one row view. inject looks up five required views by
 * id. It stores checkItemMark as a plain View and casts the other four to the holder's field
 * types. reset sets all five back to null. The quoted strings are only labels used in the error
 * raised when a lookup fails.
 */
package com.share.MomLove.ui.message.chat;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.share.MomLove.R;

public class PatientCareFragment$PatientCareAdapter$ViewHolder$$ViewInjector<T extends com.share.MomLove.ui.message.chat.PatientCareFragment.PatientCareAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails at once if the row layout lacks the id. Removing any of these views
    // from the layout therefore breaks binding when the row is created, not later.
    view = finder.findRequiredView(source, R.id.checkItemMark, "field 'checkItemMark'");
    target.checkItemMark = view;
    view = finder.findRequiredView(source, R.id.txt_name, "field 'txtName'");
    target.nameText = finder.castView(view, R.id.txt_name, "field 'txtName'");
    view = finder.findRequiredView(source, R.id.txt_week, "field 'txtWeek'");
    target.weekText = finder.castView(view, R.id.txt_week, "field 'txtWeek'");
    view = finder.findRequiredView(source, R.id.txt_check_date, "field 'txtCheckDate'");
    target.checkDateText = finder.castView(view, R.id.txt_check_date, "field 'txtCheckDate'");
    view = finder.findRequiredView(source, R.id.checkState, "field 'checkState'");
    target.checkStateIcon = finder.castView(view, R.id.checkState, "field 'checkState'");
  }

  @Override public void reset(T target) {
    target.checkItemMark = null;
    target.nameText = null;
    target.weekText = null;
    target.checkDateText = null;
    target.checkStateIcon = null;
  }
}
