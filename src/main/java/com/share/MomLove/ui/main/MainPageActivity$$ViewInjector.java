/*
 * Binds the views of the MainPageActivity layout to the activity's fields, and clears them again.
 * inject looks up each view by its resource id in source through ButterKnife's Finder, which fails
 * when a required view is missing. It then casts the view to the field's type. reset nulls the
 * same seventeen fields so the activity stops holding the views. inject must run after the content
 * view is set, as MainPageActivity.onCreate does through ButterKnife.inject.
 */
package com.share.MomLove.ui.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.share.MomLove.R;
import com.share.MomLove.widets.CustomViewPager;

/**
 * Typed on T so that the same bindings also serve any subclass of MainPageActivity.
 */
public class MainPageActivity$$ViewInjector<T extends MainPageActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        // Each line finds the view by id, then castView checks it against the field's type. The
        // quoted text only labels the field in the exception raised when the view is absent or has
        // the wrong type.
        target.mainPage=(CustomViewPager)finder.castView((View)finder.findRequiredView(source,R.id.main_page,"field 'mainPage'"),R.id.main_page,"field 'mainPage'");
        target.chatIcon=(ImageView)finder.castView((View)finder.findRequiredView(source, R.id.im_chat, "field 'mImChat'"),R.id.im_chat, "field 'mImChat'");
        target.chatLabel=(TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_chat, "field 'mTvChat'"),R.id.tv_chat, "field 'mTvChat'");
        // Each of the five tab groups binds an icon, a label and a clickable layout. The chat
        // layout is a RelativeLayout, while the other four are LinearLayouts.
        target.chatLayout=(RelativeLayout)finder.castView((View)finder.findRequiredView(source, R.id.ly_chat, "field 'mLyChat'"),R.id.ly_chat, "field 'mLyChat'");

        target.findIcon=(ImageView)finder.castView((View)finder.findRequiredView(source, R.id.im_find, "field 'mImFind'"),R.id.im_find, "field 'mImFind'");
        target.findLabel=(TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_find, "field 'mTvFind'"),R.id.tv_find, "field 'mTvFind'");
        target.findLayout=(LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.ly_find, "field 'mLyFind'"),R.id.ly_find, "field 'mLyFind'");

        target.dynamicIcon=(ImageView)finder.castView((View)finder.findRequiredView(source, R.id.im_dynamic, "field 'mImDynamic'"),R.id.im_dynamic, "field 'mImDynamic'");
        target.dynamicLabel=(TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_dynamic, "field 'mTvDynamic'"),R.id.tv_dynamic, "field 'mTvDynamic'");
        target.dynamicLayout=(LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.ly_dynamic, "field 'mLyDynamic'"),R.id.ly_dynamic, "field 'mLyDynamic'");

        target.peerIcon=(ImageView)finder.castView((View)finder.findRequiredView(source, R.id.im_peer, "field 'mImPeer'"),R.id.im_peer, "field 'mImPeer'");
        target.peerLabel=(TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_peer, "field 'mTvPeer'"),R.id.tv_peer, "field 'mTvPeer'");
        target.peerLayout=(LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.ly_peer, "field 'mLyPeer'"),R.id.ly_peer, "field 'mLyPeer'");

        target.meIcon=(ImageView)finder.castView((View)finder.findRequiredView(source, R.id.im_me, "field 'mImMe'"),R.id.im_me, "field 'mImMe'");
        target.meLabel=(TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_me, "field 'mTvMe'"),R.id.tv_me, "field 'mTvMe'");
        target.meLayout=(LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.ly_me, "field 'mLyMe'"),R.id.ly_me, "field 'mLyMe'");
        // The unread marker bound here is shown or hidden by MainPageActivity.updateUnreadDot.
        target.unreadLabel=(TextView)finder.castView((View)finder.findRequiredView(source,R.id.tv_unm,"field 'mTvUnm'"),R.id.tv_unm,"field 'mTvUnm'");
    }

    @Override
    public void reset(T target) {
        // Clears exactly the fields set in inject, so any field added there must be nulled here as
        // well.
        target.mainPage=null;
        target.chatIcon=null;
        target.chatLabel=null;
        target.chatLayout=null;

        target.findIcon=null;
        target.findLabel=null;
        target.findLayout=null;

        target.dynamicIcon=null;
        target.dynamicLabel=null;
        target.dynamicLayout=null;

        target.peerIcon=null;
        target.peerLabel=null;
        target.peerLayout=null;

        target.meIcon=null;
        target.meLabel=null;
        target.meLayout=null;
        target.unreadLabel=null;
    }
}
