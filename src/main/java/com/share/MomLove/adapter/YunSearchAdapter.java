/*
 * Binds one FansSicks entry into a view_fan_item row, showing a head image, a display name and a
 * status icon.
 */
package com.share.MomLove.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dv.List.ViewHolderBase;
import com.dv.Utils.DvStrUtil;
import com.dv.Widgets.DvRoundedImageView;
import com.share.MomLove.Entity.FansSicks;
import com.share.MomLove.R;
import com.share.MomLove.tools.Image;
import com.share.MomLove.tools.Utils;

public class YunSearchAdapter extends ViewHolderBase {
	DvRoundedImageView headImage;
	ImageView statusIcon;
	TextView nameView;
	Context context;

	public YunSearchAdapter(Context context) {
		this.context = context;
	}

	@Override
	public View createView(LayoutInflater layoutInflater, ViewGroup parent) {
		View view = layoutInflater.inflate(R.layout.view_fan_item, parent, false);
		// The three child views are looked up once per inflated row and kept in fields for
		// bindData to fill.
		headImage = (DvRoundedImageView) view.findViewById(R.id.tv_head);
		statusIcon = (ImageView) view.findViewById(R.id.tv_user_tag);
		nameView = (TextView) view.findViewById(R.id.tv_user_name);
		return view;
	}

	@Override
	public void showData(int position, Object itemData) {
		// The item must be a FansSicks, otherwise the cast throws.
		bindData(position, (FansSicks) itemData);
	}

	public void bindData(int position, FansSicks info) {
		// Loads the picture from a fixed base path plus HeadPic, with icon_default_header as the
		// fallback resource.
		Image.displayImageWithResId("http://api.service.example//UploadFile/Mobsml/"+info.HeadPic,headImage,R.drawable.icon_default_header);
		// The note name wins when it is set; an empty one falls back to the nickname.
		if(DvStrUtil.isEmpty(info.NoteName)) {
            Utils.setTextOrEmpty(nameView, info.NickName);
		}else {
            Utils.setTextOrEmpty(nameView, info.NoteName);
		}

		// Only the exact string "1" selects the sick icon; null or any other value shows the fans
		// icon.
		if("1".equals(info.IsAccept)) {
		    statusIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_font_sick));
		}else {
            statusIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_font_fans));
        }
	}

}
