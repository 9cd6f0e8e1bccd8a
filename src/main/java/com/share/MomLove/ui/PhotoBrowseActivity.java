/*
 * Shows remote images as zoomable pages in a ViewPagerFixed, starting at the page the caller asks
 * for. onCreate reads image names from the intent and builds every page up front through
 * loadImage. It then gives the list to MyPageAdapter, which keeps a reference to that list and a
 * page count fixed at construction.
 */
package com.share.MomLove.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.dv.Widgets.MyProgressDialog;
import com.share.MomLove.R;
import com.share.MomLove.model.GlobalContext;
import com.share.MomLove.tools.Image;
import com.share.MomLove.widets.ViewPagerFixed;
import com.share.MomLove.widets.photoview.PhotoView;
import com.share.MomLove.widets.photoview.PhotoViewAttacher;

import java.util.ArrayList;

/**
 * 文件名：PhotoBrowseActivity
 * <p/>
 * 描述：浏览图片页
 */
public class PhotoBrowseActivity extends Activity {
    /**
     * Image names from the "message" extra; each is appended to the server paths in loadImage.
     */
    private ArrayList<String> imageUrls;

    private int currentPosition; // 当前页面ID
    private ArrayList<View> pageViews = null;
    MyProgressDialog progressDialog;
    int position;
    ViewPagerFixed viewPager;
    /**
     * 滑动类
     */
    private MyPageAdapter pageAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        // Fills viewPager through the generated injector, so it must run before the listener and
        // adapter are set.
        ButterKnife.inject(this);
        imageUrls = getIntent().getStringArrayListExtra("message");
        // Start page comes from the lowercase "id" extra and defaults to 0.
        position = getIntent().getIntExtra("id", 0);
        progressDialog = MyProgressDialog.createDialog(this);

        pageViews = new ArrayList<>();
                /*设置切换动作监听*/
        viewPager.setOnPageChangeListener(pageChangeListener);
        // Builds every page before the adapter is created, because the adapter's count is fixed
        // from the list size at that point.
        for (int i = 0; i < imageUrls.size(); i++) {
            loadImage(i);
        }
        pageAdapter = new MyPageAdapter(pageViews);
        viewPager.setAdapter(pageAdapter);
        viewPager.setCurrentItem(position);
    }

    private void loadImage(int i) {
        final PhotoView imageView = new PhotoView(PhotoBrowseActivity.this);
        final PhotoViewAttacher attacher = new PhotoViewAttacher(imageView);
        // The full image is fetched from a fixed host under "/Mobbig/" plus the name, while the
        // placeholder options are built from mobsmlServer plus the same name.
        ImageLoader.getInstance().displayImage("http://api.images.example//Mobbig/" + imageUrls.get(i), imageView, Image.getPlaceholderOptions(PhotoBrowseActivity.this, GlobalContext.mobsmlServer + imageUrls.get(i)), new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // Refreshes the attacher once the loaded bitmap replaces the placeholder in the
                // view.
                attacher.refresh();
            }
        });
        imageView.setBackgroundColor(Color.BLACK);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        pageViews.add(imageView);
    }

    /**
     * Viewpager切换动作监听
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int arg0) {
            currentPosition = arg0;
        }

    };

    /**
     * Viewpager适配器  自定义滑动切换
     */
    class MyPageAdapter extends PagerAdapter {
        /**
         * Holds the activity's own list, not a copy, so views added after construction are stored
         * but not counted.
         */
        private ArrayList<View> pageViews;
        /**
         * Set once in the constructor, and 0 for a null list.
         */
        private int count;

        public MyPageAdapter(ArrayList<View> pageViews) {
            this.pageViews = pageViews;
            count = pageViews == null ? 0 : pageViews.size();
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        public int getCount() {
            return count;
        }

        /**
         * position % count equals position while it stays below count; with 3 pages, position 2
         * maps to view 2.
         */
        public void destroyItem(View v, int position, Object lmObj) {
            ((ViewPager) v).removeView(pageViews.get(position % count));
        }

        /**
         * Exceptions from addView are swallowed, and the view at the wrapped position is still
         * returned as the page key.
         */
        public Object instantiateItem(View v, int position) {
            try {
                ((ViewPager) v).addView(pageViews.get(position % count), 0);
            } catch (Exception e) {

            }
            return pageViews.get(position % count);
        }

        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        public void finishUpdate(View arg0) {
        }
    }
}
