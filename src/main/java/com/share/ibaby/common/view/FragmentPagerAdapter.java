package com.share.ibaby.common.view;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.share.MomLove.adapter.MyFragmentPagerAdapter;

import java.util.List;

/**
 * The app's pager over a fixed list of fragments, under the name that InquiryActivity imports.
 */
public class FragmentPagerAdapter extends MyFragmentPagerAdapter {

    public FragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm, fragments);
    }
}
