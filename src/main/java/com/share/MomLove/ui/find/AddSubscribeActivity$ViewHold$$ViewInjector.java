/*
 * Binds the four views of one search-result row onto a ViewHold: avatar, name, subscribed label
 * and subscribe button. inject runs once per inflated row, from ViewHold.createView with the row
 * view as source. reset nulls the four fields.
 */
package com.share.MomLove.ui.find;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dv.Widgets.DvRoundedImageView;
import com.share.MomLove.R;

public class AddSubscribeActivity$ViewHold$$ViewInjector<T extends AddSubscribeActivity.ViewHold> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each required lookup fails if the row layout lacks the id. The quoted text only names
        // the field in that message.
        view = finder.findRequiredView(source, R.id.im_userHead, "field 'mImUserHead'");
        target.headImage = (DvRoundedImageView) finder.castView(view, R.id.im_userHead, "field 'mImUserHead'");
        view = finder.findRequiredView(source, R.id.tv_friend_name, "field 'mTvFriendName'");
        target.nameText = (TextView) finder.castView(view, R.id.tv_friend_name, "field 'mTvFriendName'");
        view = finder.findRequiredView(source, R.id.tv_be_subscribe, "field 'tvBeSubscribe'");
        target.subscribeStateText = (TextView) finder.castView(view, R.id.tv_be_subscribe, "field 'tvBeSubscribe'");
        view = finder.findRequiredView(source, R.id.tv_subscribe, "field 'tvSubscribe'");
        target.subscribeButton = (Button) finder.castView(view, R.id.tv_subscribe, "field 'tvSubscribe'");
    }

    @Override
    public void reset(T target) {
        target.headImage = null;
        target.nameText = null;
        target.subscribeStateText = null;
        target.subscribeButton = null;
    }
}
