/*
 * Shows a four-page full-screen image guide on first launch and then hands off to LoginActivity. A
 * shared-preferences flag decides whether the guide appears, and initViews clears it so the guide
 * shows once. The user leaves by tapping the skip text or by dragging onward from the last page.
 * onPageScrollStateChanged detects that drag using the notDragging flag.
 */
package com.share.MomLove.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dv.Utils.DvSharedPreferences;
import com.share.MomLove.R;
import com.share.MomLove.model.GlobalContext;
import com.share.MomLove.tools.Image;
import com.share.MomLove.ui.login.LoginActivity;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends Activity implements ViewPager.OnPageChangeListener,View.OnClickListener {

	private ViewPager viewPager;
	private TextView jumpButton;
	private List<ImageView> pageViews;
	/**
	 * Set false when a drag starts and back to true when the pager settles or goes idle, so it is
	 * false at idle only if a drag ended without settling.
	 */
	boolean notDragging = true;//是否停止拖拽

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		setTheme(android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		// The default of true means a missing key, as on a fresh install, shows the guide.
		boolean isFirstRun = (Boolean) DvSharedPreferences.getParam(this, GlobalContext.firstRunKey, true);
		if (!isFirstRun){
			/**
			 * 不是第一次启动 跳登录界面
			 */
			startActivity(new Intent(this, LoginActivity.class));
			GuideActivity.this.finish();
		}
		initViews();
	    viewPager.setCurrentItem(0);
	}

	public void initViews(){
		DvSharedPreferences.setParam(this, GlobalContext.firstRunKey,false);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		jumpButton = (TextView) findViewById(R.id.tv_jump);
		initPageViews();
		jumpButton.setOnClickListener(this);

		ViewPagerAdapter pagerAdapter = new ViewPagerAdapter();
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(this);
		// Largest multiple of the page count not above Integer.MAX_VALUE / 2: with four pages,
		// 1073741823 - 3 = 1073741820, which is page index 0 modulo 4.
		int currentItem = Integer.MAX_VALUE / 2 - (Integer.MAX_VALUE / 2) % pageViews.size();
		viewPager.setCurrentItem(currentItem);
	}

	private void initPageViews(){
		pageViews = new ArrayList<ImageView>();
		int[] iids = getPageImageIds();
		for (int i = 0; i < iids.length; i++) {
			ImageView iv = new ImageView(this);
			Image.displayResource(iids[i], iv);
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			pageViews.add(iv);
		}
	}

	private int[] getPageImageIds(){
		return new int[]{
				R.drawable.into_one, 
				R.drawable.into_two, 
				R.drawable.into_three,
				R.drawable.into_four};
	}

	class ViewPagerAdapter extends PagerAdapter{
		@Override  
        public int getCount() {  
            return pageViews.size();  
        }  
		@Override  
        public boolean isViewFromObject(View view, Object object) {  
            return (view == object);  
        }

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the same ImageView instance that instantiateItem added. The view itself
			// serves as the page key, which isViewFromObject compares by identity.
			container.removeView(pageViews.get(position % pageViews.size())); 
		}

		@Override  
        public Object instantiateItem(ViewGroup container, int position) {  
            container.addView(pageViews.get(position));  
            return pageViews.get(position);  
        }
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		switch (state) {
		case ViewPager.SCROLL_STATE_IDLE:// 闲置中
			// A drag on the last page that cannot move to another page reaches idle without
			// settling, which is how pulling past the final image is detected.
			if (viewPager.getCurrentItem() == viewPager.getAdapter().getCount() - 1 && !notDragging) {
				// From then on any touch on the pager is consumed and also leads to login.
				viewPager.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						gotoLogin();
						return true;
					}
				});
				gotoLogin();
			}
			notDragging = true;
			break;
		case ViewPager.SCROLL_STATE_DRAGGING:// 拖拽中
			notDragging = false;
			break;
		case ViewPager.SCROLL_STATE_SETTLING:// 已松开
			notDragging = true;
			break;
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int selectItem) {
	}

	@Override
	public void onClick(View view) {
		gotoLogin();
	}

	private void gotoLogin(){
		Intent intent = new Intent(this,LoginActivity.class);
		startActivity(intent);
		finish();
	}
}
