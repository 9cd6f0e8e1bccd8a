/*
 * Shows the user's collected items on two swipeable pages, OrgCollectFragment then
 * DynamicCollectFragment, with two segmented radio buttons acting as tabs. Swiping and tapping are
 * kept in step both ways. A page change stores currentPage and checks the matching button.
 * Checking a button stores currentPage and moves the pager. updateTabs also swaps the two buttons'
 * text colours so the selected one shows white.
 */
package com.share.MomLove.ui.me;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import com.dv.Widgets.DvSegmentedGroup;
import com.share.MomLove.R;
import com.share.MomLove.adapter.MyFragmentPagerAdapter;
import com.share.MomLove.ui.base.BaseActivity;

import java.util.ArrayList;

/***
 * 我的收藏
 */

public class CollectActivity extends BaseActivity implements
        RadioGroup.OnCheckedChangeListener {

    ViewPager mainPage;
    RadioButton mButton21;
    RadioButton mButton22;
    DvSegmentedGroup mSegmented2;
    private MyFragmentPagerAdapter pagerAdapter;
    /**
     * Index of the page shown, 0 or 1, shared by the pager listener and the radio group listener.
     */
    private int currentPage = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.inject(this);
        setBarTitle("我的收藏");
        setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        initPager();
        setPageChangeListener();
        mSegmented2.setOnCheckedChangeListener(this);
        // The listener is set first, so if button 21 was not already checked, checking it here
        // also fires onCheckedChanged and moves the pager to page 0.
        updateTabs(currentPage);
    }

    /*##                view 页卡切换                   */

    // 初始化页卡
    private void initPager() {
        ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
        // 预加载页面
        mainPage.setOffscreenPageLimit(4);

        // 装载页卡对象
        fragmentList.add(new OrgCollectFragment());
        // The order here fixes the indexes that updateTabs and onCheckedChanged rely on: 0 is
        // OrgCollectFragment and 1 is DynamicCollectFragment.
        fragmentList.add(new DynamicCollectFragment());
        pagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(),
                fragmentList);
        mainPage.setAdapter(pagerAdapter);
        mSegmented2.setTintColor(getResources().getColor(R.color.collect));

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_collect;
    }

    /*
    * 页卡切换监听
    */
    private void setPageChangeListener() {
        mainPage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                updateTabs(currentPage);
                if (position == 0) {
                    mainPage.setEnabled(false);
                } else {
                    mainPage.setEnabled(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * 更新頁簽
     */
    private void updateTabs(int currentPage) {
        // Any index other than 0 is treated as the second tab.
        if (currentPage == 0) {
            mButton21.setChecked(true);
            mButton22.setTextColor(getResources()
                    .getColor(R.color.title_bar));
            mButton21.setTextColor(getResources().getColor(
                    R.color.white));
        } else {
            mButton22.setChecked(true);
            mButton22.setTextColor(getResources().getColor(
                    R.color.white));
            mButton21.setTextColor(getResources()
                    .getColor(R.color.title_bar));
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // An id other than the two buttons leaves currentPage unchanged, so setCurrentItem below
        // reselects the page already shown.
        switch (checkedId) {
            case R.id.button21:
                currentPage = 0;
                break;
            case R.id.button22:
                currentPage = 1;
                break;
            default:
                break;
        }
        // After a swipe, this targets the page already shown, and ViewPager does not fire
        // onPageSelected again for it, so the two listeners do not loop.
        mainPage.setCurrentItem(currentPage);
    }
}
