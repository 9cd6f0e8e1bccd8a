/*
 * Supplies a ViewPager with fragments from a list fixed at construction: getItem returns the
 * fragment at the page position and getCount is the list size. A null list becomes an empty one,
 * so the pager has no pages.
 */
package com.share.MomLove.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import java.util.ArrayList;

public class MessagePageAdapter extends FragmentPagerAdapter implements
		ViewPager.OnPageChangeListener {
	/**
	 * Held by reference rather than copied, so the caller's list and the pages are the same list.
	 */
	ArrayList<Fragment> fragments;
	public MessagePageAdapter(FragmentManager fm,ArrayList<Fragment> list) {
		super(fm);
		if(list==null)
			fragments=new ArrayList<Fragment>();
		else
			fragments=list;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
	}
}
