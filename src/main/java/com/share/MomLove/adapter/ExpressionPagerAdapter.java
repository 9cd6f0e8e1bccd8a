/*
 * Serves a fixed list of prebuilt views as pager pages: the page count is the list size and a
 * page's position is its list index, so createPageView hands back the list's own view objects
 * rather than new ones.
 */
package com.share.MomLove.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.share.ibaby.view.SimplePagerAdapter;

import java.util.List;

/**
 * 表情页adapter: one given view per page.
 */
public class ExpressionPagerAdapter extends SimplePagerAdapter {

	private List<View> views;

	public ExpressionPagerAdapter(List<View> views) {
		this.views = views;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public View createPageView(ViewGroup container, int position) {
		return views.get(position);
	}
}
