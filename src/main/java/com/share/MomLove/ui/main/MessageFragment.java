/*
 * Hosts the message tab: a two-page pager with an order page and an inquiry page, kept in step
 * with two radio buttons, plus an action-bar item that opens message history. Checking a button
 * moves the pager to its page. Swiping the pager checks the matching button, and that check then
 * dims the other button to half opacity.
 */
package com.share.MomLove.ui.main;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dv.View.LazyViewPager;
import com.share.MomLove.R;
import com.share.MomLove.adapter.MessagePageAdapter;
import com.share.MomLove.ui.base.OpenBaeFragment;
import com.share.MomLove.ui.message.HistoryMessageActivity;

import java.util.ArrayList;

/**
 * 消息
 */
public class MessageFragment extends OpenBaeFragment implements
        RadioGroup.OnCheckedChangeListener,LazyViewPager.OnPageChangeListener{
    RadioButton orderButton;
    RadioButton inquiryButton;
    LazyViewPager messagePager;
    RadioGroup tabGroup;

    /**
     * Page order is fixed: index 0 is the order page and index 1 is the inquiry page.
     * onCheckedChanged and onPageSelected both rely on these indexes.
     */
    ArrayList<Fragment> fragments;

    public static MessageFragment newInstance() {
        MessageFragment messageFragment = new MessageFragment();
        return messageFragment;
    }
    private MessagePageAdapter pageAdapter;

    @Override
    protected void initViews() {
        actionBar.setDisplayHomeAsUpEnabled(false);
        setHasOptionsMenu(true);
        setBarTitle("消息");
        initPages();
        tabGroup.setOnCheckedChangeListener(this);
        messagePager.setOnPageChangeListener(this);
    }

    private void initPages(){
        fragments=new ArrayList<>();
        fragments.add(MessageOrderFragment.newInstance());
        fragments.add(MessageInquiryFragment.newInstance());
        pageAdapter=new MessagePageAdapter(getChildFragmentManager(),fragments);
        messagePager.setAdapter(pageAdapter);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The item id Menu.FIRST + 17 must match the case in onOptionsItemSelected.
        menu.add(0, Menu.FIRST + 17, 1, "历史消息").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case Menu.FIRST + 17:
                startActivity(new Intent(getActivity(), HistoryMessageActivity.class));
                break;
        }
        // Returns true for every item, so no item selection reaches other handlers.
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_message;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch(checkedId){
            case R.id.btn_order:
                orderButton.setAlpha(1f);
                inquiryButton.setAlpha(0.5f);
                messagePager.setCurrentItem(0);
                break;
            case R.id.btn_inquiry:
                orderButton.setAlpha(0.5f);
                inquiryButton.setAlpha(1f);
                messagePager.setCurrentItem(1);
                break;
        }

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        switch(position){
            case 0:
                orderButton.setChecked(true);
                break;
            case 1:
                inquiryButton.setChecked(true);
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
