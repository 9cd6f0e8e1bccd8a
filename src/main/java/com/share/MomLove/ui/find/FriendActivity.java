package com.share.MomLove.ui.find;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.share.MomLove.R;
import com.share.MomLove.ui.base.BaseActivity;

/**
 * 添加朋友: the search bar opens FindSearchActivity in its add-friend mode (doctor by phone,
 * phone contacts, invitation by SMS).
 */
public class FriendActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected int getLayoutId() {
		return R.layout.activity_friend;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBarTitle("添加朋友");
		findViewById(R.id.tv_search).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		startActivity(new Intent(this, FindSearchActivity.class)
				.putExtra("activity_name", FriendActivity.class.getSimpleName()));
	}
}
