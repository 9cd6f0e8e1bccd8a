/*
 * Backs a ViewPager with a caller-supplied fragment list held by reference: getItem indexes it by
 * page position and getCount is its size. A null list is treated as empty, so no pages appear.
 */
package com.share.MomLove.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class MyFragmentPagerAdapter extends FragmentPagerAdapter{
	List<Fragment> fragments;
	public MyFragmentPagerAdapter(FragmentManager fm,List<Fragment> list) {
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

}
