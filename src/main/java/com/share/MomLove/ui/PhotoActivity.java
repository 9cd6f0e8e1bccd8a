/*
 * Shows a list of image paths as swipeable full-screen pages and lets the user delete pages before
 * returning the resulting list to the caller. onCreate copies the "message" paths into two lists,
 * builds one ImageView per path through addPage, and hands the views to MyPageAdapter. The delete
 * button keeps remainingUrls, pageViews and the adapter's own copy in step by index. Every exit
 * goes through returnResult, which finishes with RESULT_OK.
 */
package com.share.MomLove.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.share.MomLove.R;
import com.share.MomLove.model.GlobalContext;
import com.share.MomLove.tools.Image;
import com.share.MomLove.tools.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件名：PhotoActivity
 * <p/>
 * 描述：浏览图片页
 */
public class PhotoActivity extends AppCompatActivity {
    /**
     * Overlay root; onCreate shows or hides it from the "jump_type" extra.
     */
    RelativeLayout rootLayout;
    private int currentPosition; // 当前页面ID
    /**
     * Created lazily by addPage and holds one view per path in intent order, so page i shows
     * remainingUrls entry i until a delete removes both.
     */
    private ArrayList<View> pageViews = null;
    // 浏览的图片列表
    public ArrayList<String> photoUrls = new ArrayList<>();
    /**
     * Starts as a copy of the incoming paths and shrinks with each delete; the confirm button
     * returns it, while photoUrls keeps the original list for cancel.
     */
    public List<String> remainingUrls = new ArrayList<>();
    /**
     * 滑动类
     */
    private MyPageAdapter pageAdapter;
    private ViewPager viewPager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo);
        rootLayout= (RelativeLayout) findViewById(R.id.photo_relativeLayout);
        // 0x70000000 is ARGB: black at alpha 0x70 of 0xFF, so the overlay is semi-transparent.
        rootLayout.setBackgroundColor(0x70000000);

        // A missing "jump_type" extra counts as true, so the overlay is hidden only when the
        // caller passes false explicitly.
        if(getIntent().getBooleanExtra("jump_type",true)){
            rootLayout.setVisibility(View.VISIBLE);
        }else{
            rootLayout.setVisibility(View.GONE);
        }
        ArrayList<String> paths = getIntent().getStringArrayListExtra("message");
        photoUrls.addAll(paths);
        remainingUrls.addAll(paths);
                /*初始话数控件*/
        viewPager = (ViewPager) findViewById(R.id.viewpager);
            /*设置切换动作监听*/
        viewPager.setOnPageChangeListener(pageChangeListener);
        // Pages are built up front, one per path, before the adapter exists.
        for (String path : paths) {
            addPage(path);
        }
        // The adapter copies this list, so later changes to pageViews reach it only through
        // updatePages.
        pageAdapter = new MyPageAdapter(pageViews);
        viewPager.setAdapter(pageAdapter);
        // Opens on the page given by "ID", or the first page when it is absent.
        int idx = getIntent().getIntExtra("ID", 0);
        viewPager.setCurrentItem(idx);
        Button cancelBt = (Button) findViewById(R.id.photo_bt_exit);
        cancelBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel hands back photoUrls, which deletes never touch, so the caller gets its
                // original list.
                returnResult(photoUrls);
            }
        });

        Button delBt = (Button) findViewById(R.id.photo_bt_del);
        delBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                 // Example: with paths [a, b, c] on page 1, b is dropped from remainingUrls and
                 // then its view from pageViews, leaving [a, c].
                 int i=viewPager.getCurrentItem();
                remainingUrls.remove(i);
                // Deleting the last page closes the screen at once with an empty list.
                if (remainingUrls.isEmpty()) {
                    photoUrls.clear();
                    returnResult(photoUrls);
                } else {
                    // All child views are detached so the adapter can re-add pages from the new
                    // list.
                    viewPager.removeAllViews();
                    pageViews.remove(viewPager.getCurrentItem());
                    // Pushes the shortened list into the adapter's copy and triggers a rebuild.
                    pageAdapter.updatePages(pageViews);
                }
            }
        });

        Button enterBt = (Button) findViewById(R.id.photo_bt_enter);
        enterBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replaces the original list with the survivors, so the caller gets only the pages
                // that were not deleted.
                photoUrls.clear();
                photoUrls.addAll(remainingUrls);
                returnResult(photoUrls);
            }
        });
    }

    private void returnResult(ArrayList<String> filePath) {
        Intent rsIntent = new Intent();
        rsIntent.putStringArrayListExtra("message", filePath);
        // The list goes back under the same "message" key it arrived with.
        setResult(RESULT_OK, rsIntent);
        finish();
    }

    /**
     * 添加页面
     */
    private void addPage(String path) {
        // The first call creates the list, so onCreate needs no separate setup for it.
        if (pageViews == null) {
            pageViews = new ArrayList<>();
        }

        ImageView imageView = new ImageView(this);
        imageView.setBackgroundColor(Color.BLACK);
        // Paths that Utils.isNotStoragePath accepts load from the image server, e.g. "x.jpg"
        // becomes imageServer + "/Mobbig/x.jpg"; all others load as local files.
        if (Utils.isNotStoragePath(path)) {
            Image.displayPicture(GlobalContext.imageServer + "/Mobbig/" + path, imageView);
        } else {
            Image.displayLocalFile(path, imageView);
        }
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
         * Private copy of the page views, refilled only by the constructor and updatePages.
         */
        private ArrayList<View> pageViews = new ArrayList<>();

        public MyPageAdapter(ArrayList<View> pageViews) {
            this.pageViews.addAll(pageViews);
        }

        /**
         * Clearing before addAll makes the copy match the new list exactly, with no stale views
         * left.
         */
        public void updatePages(ArrayList<View> pageViews) {
            this.pageViews.clear();
            this.pageViews.addAll(pageViews);
            notifyDataSetChanged();
        }

        /**
         * POSITION_NONE makes ViewPager destroy and re-create every page on notifyDataSetChanged,
         * which is how a deleted page disappears.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        public int getCount() {
            return pageViews.size();
        }

        /**
         * Detaches the view for this position, wrapped by the page count.
         */
        public void destroyItem(View v, int position, Object lmObj) {
            ((ViewPager) v).removeView(pageViews.get(position % getCount()));
        }

        /**
         * Any exception from addView is swallowed and the view is still returned as the page key.
         */
        public Object instantiateItem(View v, int position) {
            try {
                ((ViewPager) v).addView(pageViews.get(position % getCount()), 0);
            } catch (Exception e) {

            }

            return pageViews.get(position);

        }

        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    }
}
