/*
 * Shows a full-screen guide of three pages that cannot be cancelled, and records in a preference
 * when the user has seen it. Callers check shouldShowGuide and then call show, which runs
 * onCreate. onCreate builds the pager and starts it at the index of the radio button checked in
 * the layout. Page changes then keep the radio group and the indicator in step with the pager.
 * Only the button closes the dialog and clears the flag, and the page listener is removed when the
 * dialog leaves the window.
 */
package com.share.MomLove.ui.message.chat;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.studio.os.PreferencesUtils;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.share.MomLove.R;
import com.share.ibaby.view.SimplePagerAdapter;
import com.share.ibaby.view.indicator.CirclePageIndicator;

public class ChatGuideDialog extends Dialog implements ViewPager.OnPageChangeListener, View.OnClickListener {

    Button knowButton;
    RadioGroup tabGroup;
    ViewPager viewPager;
    CirclePageIndicator indicator;

    ContactPagerAdapter pagerAdapter;

    /**
     * Reads the stored flag and defaults to true, so the guide shows on first use until
     * markGuideShown stores false.
     */
    public static boolean shouldShowGuide() {
        return PreferencesUtils.getBoolean("guide_flag", true);
    }

    public static void markGuideShown() {
        PreferencesUtils.setBoolean("guide_flag", false);
    }

    public ChatGuideDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Uses the full-screen style, and showing it at once runs onCreate, so the returned dialog is
     * already visible and its views are bound.
     */
    public static ChatGuideDialog show(Context context) {
        ChatGuideDialog dialog = new ChatGuideDialog(context, R.style.DialogFullscreen);
        dialog.show();
        return dialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With both turned off, back presses and outside taps do nothing, so knowButton is the
        // only way out and the only path that marks the guide as seen.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(View.inflate(getContext(), R.layout.activity_inquiry_guide_dialog, null),
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        tabGroup = (RadioGroup) findViewById(R.id.btn_tab_group);
        viewPager = (ViewPager) findViewById(R.id.view_page);
        indicator = (CirclePageIndicator) findViewById(R.id.indicator);
        knowButton = (Button) findViewById(R.id.btnIKnow);

        pagerAdapter = new ContactPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        // Passing false jumps without animation. The indicator is attached first and then set to
        // the same index, so the pager and the indicator start on the same page.
        viewPager.setCurrentItem(getCurrentPosition(), false);
        viewPager.addOnPageChangeListener(this);

        indicator.setViewPager(viewPager);
        indicator.setCurrentItem(getCurrentPosition());
        knowButton.setOnClickListener(this);
    }

    private int getCurrentPosition() {
        int rdbId = tabGroup.getCheckedRadioButtonId();
        return getPositionForId(rdbId);
    }

    /**
     * Returns the index of the child whose id matches, or 0 when nothing matches, which includes
     * no checked button (id -1). For example, if the second button is checked, the loop stops at i
     * = 1 and the pager opens on page 1.
     */
    private int getPositionForId(int id) {
        int position = 0;
        for (int i = 0; i < tabGroup.getChildCount(); i++) {
            View button = tabGroup.getChildAt(i);
            if (button.getId() == id) {
                position = i;
                break;
            }
        }
        return position;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes the listener added in onCreate, so the pager stops calling back into this dialog
        // after it is gone.
        viewPager.removeOnPageChangeListener(this);
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int position) {
        // Expects a radio child at every page index. Checking by id keeps the group's single
        // selection on the tab for the current page.
        View button = tabGroup.getChildAt(position);
        tabGroup.check(button.getId());
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onClick(View v) {
        // The guide is marked as seen only here, so shouldShowGuide returns false from then on.
        dismiss();
        markGuideShown();
    }

    /**
     * Builds one page per title, and getCount uses titles.length. guideImages must therefore have
     * at least as many entries, since both arrays are read at the same index.
     */
    public class ContactPagerAdapter extends SimplePagerAdapter {
        protected final String[] titles = {"患者信息", "患者聊天", "产检日程"};
        private final int[] guideImages = {R.drawable.chat_guide_01,
                R.drawable.chat_guide_02,
                R.drawable.chat_guide_03};

        public ContactPagerAdapter() {
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public View createPageView(ViewGroup container, int position) {
            // Each call inflates a fresh page view and sets the image and title for this position
            // from the two arrays at the same index.
            View pageView = View.inflate(ChatGuideDialog.this.getContext(), R.layout.activity_inquiry_guide_dialog_pager, null);
            ImageView imageView = (ImageView) pageView.findViewById(R.id.imageView);
            TextView textView = (TextView) pageView.findViewById(R.id.txtTitle);
            imageView.setImageResource(guideImages[position]);
            textView.setText(titles[position]);
            return pageView;
        }

    }
}
