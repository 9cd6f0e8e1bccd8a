/*
 * Binds the views of the patient selection screen to the fields of its activity. inject looks up
 * each view id in the given source through the finder and casts it to the field's type, and it
 * fails on a missing view or a wrong type. reset clears the same fields to null so the views can
 * be released.
 */
package com.share.MomLove.ui.find;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dv.Widgets.DvClearEditText;
import com.share.MomLove.R;

public class SelectPatientActivity$$ViewInjector<T extends com.share.MomLove.ui.find.SelectPatientActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent, and the quoted text names the target in that
    // error. The pairs run in a fixed order but do not depend on each other.
    view = finder.findRequiredView(source, R.id.rb_patients, "field 'rbPatients'");
    target.rbPatients = (RadioButton) finder.castView(view, R.id.rb_patients, "field 'rbPatients'");
    view = finder.findRequiredView(source, R.id.rb_select_label, "field 'rbSelectLabel'");
    target.rbSelectLabel = (RadioButton) finder.castView(view, R.id.rb_select_label, "field 'rbSelectLabel'");
    view = finder.findRequiredView(source, R.id.rg_label_group, "field 'rgLabelGroup'");
    target.rgLabelGroup = (RadioGroup) finder.castView(view, R.id.rg_label_group, "field 'rgLabelGroup'");
    view = finder.findRequiredView(source, R.id.ls_view, "field 'lsView'");
    target.lsView = (ListView) finder.castView(view, R.id.ls_view, "field 'lsView'");
    view = finder.findRequiredView(source, R.id.ry_show_user_head, "field 'ryShowUserHead'");
    target.ryShowUserHead = (RecyclerView) finder.castView(view, R.id.ry_show_user_head, "field 'ryShowUserHead'");
    view = finder.findRequiredView(source, R.id.tv_search, "field 'tvSearch'");
    target.tvSearch = (TextView) finder.castView(view, R.id.tv_search, "field 'tvSearch'");
    view = finder.findRequiredView(source, R.id.search_box, "field 'searchBox'");
    target.searchBox = (DvClearEditText) finder.castView(view, R.id.search_box, "field 'searchBox'");
    // The view with id search is stored in searchLayout, and fy_search_edittext is stored in
    // searchEditFrame. The quoted labels follow the ids, not the field names.
    view = finder.findRequiredView(source, R.id.search, "field 'search'");
    target.searchLayout = (RelativeLayout) finder.castView(view, R.id.search, "field 'search'");
    view = finder.findRequiredView(source, R.id.fy_search_edittext, "field 'fySearchEdittext'");
    target.searchEditFrame = (FrameLayout) finder.castView(view, R.id.fy_search_edittext, "field 'fySearchEdittext'");
  }

  /**
   * Nulls every field that inject sets, one for one, so it must be kept in step whenever a binding
   * is added or removed.
   */
  @Override public void reset(T target) {
    target.rbPatients = null;
    target.rbSelectLabel = null;
    target.rgLabelGroup = null;
    target.lsView = null;
    target.ryShowUserHead = null;
    target.tvSearch = null;
    target.searchBox = null;
    target.searchLayout = null;
    target.searchEditFrame = null;
  }
}
