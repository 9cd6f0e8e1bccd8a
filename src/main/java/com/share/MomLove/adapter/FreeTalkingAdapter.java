/*
 * Binds a chat conversation's list of TalkingInfo messages to list rows, using a received-message
 * layout or a sent-message layout. getView picks the layout from ObjectType, reuses or builds a
 * view holder, and then dispatches on ContentType to one show method per side for text, image,
 * voice, shared topic or location. Each show method resets the visibility of every content view,
 * because a recycled row may have last shown a different kind of message. Sent rows also show a
 * progress bar or status icon driven by mStatus. Sent images whose status matches none of the
 * listed cases are uploaded on bind, and the upload callbacks update mStatus and call
 * notifyDataSetChanged to redraw.
 */
package com.share.MomLove.adapter;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dv.Http.RequestParams;
import com.dv.Utils.DvDateUtil;
import com.dv.Utils.DvDialog;
import com.dv.Utils.DvLog;
import com.dv.Utils.DvStrUtil;
import com.dv.Utils.DvUtil;
import com.dv.Utils.FileUtil;
import com.dv.Widgets.DvActionSheet;
import com.easemob.chat.EMMessage;
import com.easemob.util.DateUtils;
import com.share.MomLove.Entity.TalkingInfo;
import com.share.MomLove.R;
import com.share.MomLove.model.GlobalContext;
import com.share.MomLove.model.MyApplication;
import com.share.MomLove.model.eventbus.ChatEvent;
import com.share.MomLove.model.http.HttpRequest;
import com.share.MomLove.model.http.SimpRequestListener;
import com.share.MomLove.tools.BusProvider;
import com.share.MomLove.tools.Image;
import com.share.MomLove.tools.Utils;
import com.share.MomLove.tools.im.PhotoUtil;
import com.share.MomLove.tools.im.SmileUtils;
import com.share.MomLove.ui.message.BaiduMapActivity;
import com.share.MomLove.ui.message.ShowBigImage;
import com.share.MomLove.ui.find.FansInfoActivity;
import com.share.MomLove.ui.talk.FreeTalkingActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class FreeTalkingAdapter extends BaseAdapter {

	/**
	 * Read only when a received row's avatar is tapped, so setTargetUserId affects rows that are
	 * already inflated; while it is null, the tap does nothing.
	 */
	private String	targetUserId= null;
	private LayoutInflater inflater;
	private Context context;
	private Activity activity;
	/**
	 * The caller's list itself; getTalkingInfos returns this same reference, so edits made through
	 * it show up after notifyDataSetChanged.
	 */
	private ArrayList<TalkingInfo> talkingInfos;
	/**
	 * File name appended to the server image path for avatars on received rows; sent rows use the
	 * current user's head picture instead.
	 */
	private String headPic;
	private String userId;

	@Override
	public Object getItem(int position) {
		return getTalkingInfo(position);
	}

	public FreeTalkingAdapter(Context context, String user, ArrayList<TalkingInfo> infoList, String headPic) {
		this.userId = user;
		this.headPic = headPic;
		this.context = context;
		inflater = LayoutInflater.from(context);
		// The constructor needs an Activity or the cast throws; the image upload callback further
		// casts context to FreeTalkingActivity.
		activity = (Activity) context;
		this.talkingInfos = infoList;
	}

	public int getCount() {
		return talkingInfos.size();
	}

	public void setHeadPic(String url){
		this.headPic = url;
	}

	public ArrayList<TalkingInfo> getTalkingInfos(){ return talkingInfos;}

	public TalkingInfo getTalkingInfo(int position) {
		return talkingInfos.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * ObjectType 2 selects type 1, the sent layout; any other value, including 1, selects type 0,
	 * the received layout.
	 */
	public int getItemViewType(int position) {
		TalkingInfo info = getTalkingInfo(position);
		return info.ObjectType == 2 ? 1 : 0;
	}

	/**
	 * Must equal the number of distinct values getItemViewType returns, so ListView only passes
	 * back a convertView of the same layout and the getTag casts below hold.
	 */
	public int getViewTypeCount() {
		return 2;
	}

	/**
	 * Works in three steps: it obtains a holder for the row's side, fills content through the
	 * matching show method, and then decides whether to show the timestamp header by comparing
	 * with the previous message.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		LeftViewHolder leftViewHolder = null;
		RightViewHolder rightViewHolder = null;

		int itemType = getItemViewType(position);

		// Holders are built only when a fresh view is inflated; recycled views carry their holder
		// as the tag.
		if(itemType == 0 && convertView == null) {
			leftViewHolder = new LeftViewHolder();
			convertView = inflater.inflate(R.layout.row_received_message, null);
			// All lookups share one try, so if one throws, the fields after it stay null and the
			// partly filled holder is still tagged.
			try {
				leftViewHolder.avatar = (ImageView) convertView.findViewById(R.id.iv_userhead);
				leftViewHolder.contentText = (TextView) convertView.findViewById(R.id.tv_chatcontent);
				leftViewHolder.imageContent = (ImageView) convertView.findViewById(R.id.im_chatcontent);
				leftViewHolder.locationText = (TextView) convertView.findViewById(R.id.tv_location);
				leftViewHolder.voiceIcon = (ImageView) convertView.findViewById(R.id.iv_voice);
				leftViewHolder.newMsgIcon = (ImageView)convertView.findViewById(R.id.new_msg);
				leftViewHolder.timeText = (TextView) convertView.findViewById(R.id.time);

				leftViewHolder.userIdText = (TextView)convertView.findViewById(R.id.tv_userid);
				// Installed once per inflated row rather than on each bind, since it reads
				// targetUserId only at click time.
				leftViewHolder.avatar.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if(targetUserId != null)
						{
							Intent intent = new Intent();
							intent.setClass(activity, FansInfoActivity.class);
							intent.putExtra("id", targetUserId);
							intent.putExtra("jump_type","0");
							activity.startActivity(intent);
						}
					}
				});
			} catch (Exception e) {
			    DvLog.e(FreeTalkingAdapter.class, e);
			}
			convertView.setTag(leftViewHolder);
		}

		else if(itemType == 1 && convertView == null) {
			rightViewHolder = new RightViewHolder();
			convertView = inflater.inflate(R.layout.row_sent_message, null);
			try {
				rightViewHolder.avatar = (ImageView) convertView.findViewById(R.id.iv_userhead);
				rightViewHolder.contentText = (TextView) convertView.findViewById(R.id.tv_chatcontent);
				rightViewHolder.imageContent = (ImageView) convertView.findViewById(R.id.im_chatcontent);
				rightViewHolder.locationText = (TextView) convertView.findViewById(R.id.tv_location);
				rightViewHolder.voiceIcon = (ImageView) convertView.findViewById(R.id.iv_voice);
				rightViewHolder.newMsgIcon = (ImageView)convertView.findViewById(R.id.new_msg);
				rightViewHolder.timeText = (TextView) convertView.findViewById(R.id.time);
				rightViewHolder.statusIcon = (ImageView) convertView.findViewById(R.id.msg_status);
				rightViewHolder.sendingProgress = (ProgressBar) convertView.findViewById(R.id.pb_sending);
			} catch (Exception e) {
                DvLog.e(FreeTalkingAdapter.class, e);
			}
			convertView.setTag(rightViewHolder);
		}
		else{
			// Recycled view: the holder type matches itemType because of getViewTypeCount.
			if(itemType == 0) {
				leftViewHolder = (LeftViewHolder) convertView.getTag();
			}
			else if(itemType == 1) {
				rightViewHolder = (RightViewHolder) convertView.getTag();
			}
		}


		TalkingInfo info = getTalkingInfo(position);

		if(itemType == 1 && rightViewHolder != null) {
			// Replaced on every bind because it captures this row's position; confirming posts a
			// ChatEvent carrying that position on the bus, and cancelling does nothing.
			rightViewHolder.statusIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					DvDialog.UIAlter(activity, "提示", activity.getString(R.string.confirm_resend), "确定", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							BusProvider.getBus().post(new ChatEvent(position));
						}
					}, "取消", new View.OnClickListener() {
						@Override
						public void onClick(View v) {

						}
					}).show();
				}
			});

			try {
				// Sent rows show the logged-in user's head picture, not the headPic field.
				Image.displayHeaderImage(
						"http://api.chat.example//UploadFile/Mobsml/" + MyApplication.getInstance().getCurrentUser().getHeadPic(),
						rightViewHolder.avatar);
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				// 10 is text, 11 image, 13 voice, 14 shared topic and 12 location; any other value
				// leaves the recycled views as they were.
				switch (info.ContentType) {
					case 10:
						showRightText(info, rightViewHolder, info.Contents);
						break;
					case 11:
						showRightImage(info, rightViewHolder, info.ContentUrl);
						break;
					case 13:
						showRightVoice(info, rightViewHolder, info.ContentUrl);
						break;
					case 14:
						showRightShare(info, rightViewHolder, info.Contents);
						break;
					case 12:
						showRightLocation(info, rightViewHolder, position, info.Contents);
						break;
					default:
						break;
				}
			} catch (Exception e) {
				// An exception from a show method is only printed, so the row is returned partly
				// bound.
				e.printStackTrace();
			}

		}
		else if(itemType == 0 && leftViewHolder != null) {
			try {
				Image.displayHeaderImage("http://api.chat.example//UploadFile/Mobsml/"
						+ headPic, leftViewHolder.avatar);
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				switch (info.ContentType) {
					case 10:
						showLeftText(info, leftViewHolder, info.Contents);
						break;
					case 11:
						showLeftImage(info, leftViewHolder, info.ContentUrl);
						break;
					case 13:
						showLeftVoice(info, leftViewHolder, info.ContentUrl);
						break;
					case 14:
						showLeftShare(info, leftViewHolder, info.Contents);
						break;
					case 12:
						showLeftLocation(info, leftViewHolder, position, info.Contents);
						break;
					default:
						break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Looked up on every bind, since holders do not store the timestamp view.
		TextView timestamp = (TextView) convertView.findViewById(R.id.timestamp);
		try
		{
			// Row 0 always shows its time; later rows hide it when DateUtils judges this message
			// close enough in time to the previous one. Both are parsed as yyyy-MM-dd HH:mm:ss,
			// and a parse failure leaves the recycled view's visibility and text unchanged.
			if (position == 0) {
				timestamp.setText(DateUtils.getTimestampString(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(info.Created)));
				timestamp.setVisibility(View.VISIBLE);
			} else {
				// 两条消息时间离得如果稍长，显示时间
				if (DateUtils.isCloseEnough(DvDateUtil.getlongTime(info.Created, "yyyy-MM-dd HH:mm:ss"), DvDateUtil.getlongTime(talkingInfos.get(position - 1).Created, "yyyy-MM-dd HH:mm:ss"))) {
					timestamp.setVisibility(View.GONE);
				} else {
					timestamp.setText(DateUtils.getTimestampString(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(info.Created)));
					timestamp.setVisibility(View.VISIBLE);
				}
			}
		}catch(Exception e)
		{ e.printStackTrace();}

		return convertView;
	}

	/**
	 * Shows only the image view and picks a local or server source from mStatus; tapping opens
	 * ShowBigImage with the same path.
	 */
	private void showLeftImage(TalkingInfo info, LeftViewHolder holder, final String imageUrl) throws FileNotFoundException {
		// 显示图片view
		if (holder.imageContent.getVisibility() != View.VISIBLE) {
			holder.imageContent.setVisibility(View.VISIBLE);
		}
		// 隐藏文字内容view
		if (holder.contentText.getVisibility() != View.GONE) {
			holder.contentText.setVisibility(View.GONE);
		}
		// 隐藏位置view
		if (holder.locationText.getVisibility() != View.GONE) {
			holder.locationText.setVisibility(View.GONE);
		}
		// 隐藏语音相关view
		if (holder.voiceIcon.getVisibility() != View.GONE) {
			holder.voiceIcon.setVisibility(View.GONE);
		}
		if (holder.timeText.getVisibility() != View.GONE) {
			holder.timeText.setVisibility(View.GONE);
		}

		// 状态为1或3时加载本地图片，否则加载服务器图片
		if ((info.mStatus == 1
				|| info.mStatus == 3)) {

			// Status 1 or 3 means imageUrl is still a local file path; any other status treats it
			// as a server file name.
			Image.displayLocalFile(imageUrl, holder.imageContent);
		} else {
			DvLog.i(imageUrl);
			// The server name is appended to the upload path, with the default header drawable
			// shown as a placeholder.
			Image.displayImageWithResId("http://api.chat.example//UploadFile/Mobsml/"
					+imageUrl, holder.imageContent,R.drawable.icon_default_header);
		}

		holder.imageContent.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, ShowBigImage.class);
				// For a sent message with non-zero status whose path exists as a file, an extra
				// message="location" is added next to jump_image; every other case passes only
				// jump_image.
				if (info.ObjectType == 2 && info.mStatus != 0) {
					if (FileUtil.existsFile(imageUrl)) {
						intent.putExtra("jump_image", imageUrl);
						intent.putExtra("message", "location");
					} else {
						intent.putExtra("jump_image", imageUrl);
					}
				} else {
					intent.putExtra("jump_image", imageUrl);
				}
				activity.startActivity(intent);
			}
		});

	}

	/**
	 * Does the same as showLeftImage, and also manages the send indicators and, in the switch's
	 * default branch, starts the upload of the image.
	 */
	private void showRightImage(final TalkingInfo info, RightViewHolder holder, final String imageUrl) throws FileNotFoundException {
		// 显示图片view
		if (holder.imageContent.getVisibility() != View.VISIBLE) {
			holder.imageContent.setVisibility(View.VISIBLE);
		}
		// 隐藏文字内容view
		if (holder.contentText.getVisibility() != View.GONE) {
			holder.contentText.setVisibility(View.GONE);
		}
		// 隐藏位置view
		if (holder.locationText.getVisibility() != View.GONE) {
			holder.locationText.setVisibility(View.GONE);
		}
		// 隐藏语音相关view
		if (holder.voiceIcon.getVisibility() != View.GONE) {
			holder.voiceIcon.setVisibility(View.GONE);
		}
		if (holder.timeText.getVisibility() != View.GONE) {
			holder.timeText.setVisibility(View.GONE);
		}

		// 状态为1或3时加载本地图片，否则加载服务器图片
		if ((info.mStatus == 1
				|| info.mStatus == 3)
				) {

			Image.displayLocalFile(imageUrl, holder.imageContent);

		} else {
			DvLog.i(imageUrl);
			Image.displayImageWithResId("http://api.chat.example//UploadFile/Mobsml/"
					+imageUrl, holder.imageContent,R.drawable.icon_default_header);
			// Hidden first for server-sourced images; the status switch below may show one of them
			// again.
			holder.sendingProgress.setVisibility(View.GONE);
			holder.statusIcon.setVisibility(View.GONE);
		}
		holder.imageContent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity,
						ShowBigImage.class);
				if (info.ObjectType == 2 && info.mStatus != 0) {
					if (FileUtil.existsFile(imageUrl)) {
						intent.putExtra("jump_image", imageUrl);
						intent.putExtra("message", "location");
					} else {
						intent.putExtra("jump_image", imageUrl);
					}
				} else {
					intent.putExtra("jump_image", imageUrl);
				}
				activity.startActivity(intent);
			}
		});
		// Status 2 hides both indicators, 3 shows the progress bar and 4 shows the status icon
		// that offers resend; any other non-zero status, such as 1, falls to the upload branch.
		if (info.ObjectType == 2 && info.mStatus != 0) {
			// 显示发送图片状态
			switch (info.mStatus) {
				case 2:
					holder.sendingProgress.setVisibility(View.GONE);
					holder.statusIcon.setVisibility(View.GONE);
					break;
				case 3:
					holder.sendingProgress.setVisibility(View.VISIBLE);
					holder.statusIcon.setVisibility(View.GONE);
					break;
				case 4:
					holder.sendingProgress.setVisibility(View.GONE);
					holder.statusIcon.setVisibility(View.VISIBLE);
					break;
				default:
					holder.statusIcon.setVisibility(View.GONE);
					holder.sendingProgress.setVisibility(View.VISIBLE);
					// Always true here given the enclosing check; it repeats the outer condition
					// before uploading.
					if (info.ObjectType == 2 && info.mStatus != 0) {
						holder.sendingProgress.setVisibility(View.VISIBLE);
						holder.statusIcon.setVisibility(View.GONE);
						// Uploads a scaled copy saved by PhotoUtil rather than the original file;
						// if that copy does not exist, the request is sent without an imgfile
						// part.
						File realFile = new File(PhotoUtil.saveBitmap(PhotoUtil.loadScaledBitmap(imageUrl)));
						RequestParams param = new RequestParams();
						if(FileUtil.existsFile(realFile))
							param.put("imgfile", (realFile));
						// Set before posting so that a redraw during the upload takes case 3,
						// showing progress, instead of starting a second upload.
						info.mStatus = 3;
						HttpRequest.postJson("https://api.chat.example//api/uploadfileapi/UploadFile2"
								, param,34, new SimpRequestListener<JSONObject>(){
									@Override
									public void onSuccess2(JSONObject o, int requestCode) {
										super.onSuccess2(o, requestCode);
										try
										{
											// A non-empty Msg is the uploaded file's server name:
											// it replaces ContentUrl and is passed to the activity
											// to send. An empty Msg still marks the message as
											// sent.
											if(!DvStrUtil.isEmpty(o.getString("Msg")))
											{
												info.ContentUrl = o.getString("Msg");
												((FreeTalkingActivity)context).sendImageUrl(info.ContentUrl);
											}
											holder.sendingProgress.setVisibility(View.GONE);
											holder.statusIcon.setVisibility(View.VISIBLE);
											// Status 2 makes the next bind load from the server
											// and hide both indicators; notifyDataSetChanged
											// triggers that bind.
											info.mStatus = 2;
											notifyDataSetChanged();
										}
										catch (JSONException e)
										{
											DvLog.e(FreeTalkingAdapter.class, e);
										}
									}

									@Override
									public void onException(
											Exception e, JSONObject json, int requestCode) {
										// Status 4 makes the redraw show the status icon, whose
										// tap offers to resend this position.
										super.onException(e, json, requestCode);
										holder.sendingProgress.setVisibility(View.GONE);
										holder.statusIcon.setVisibility(View.GONE);
										info.mStatus = 4;
										notifyDataSetChanged();
									}
								});
					}
					break;
			}
		}
	}

	/**
	 * Renders emoji codes through SmileUtils and offers copy and share on long press.
	 */
	private void showLeftText(TalkingInfo info, LeftViewHolder holder, final String text){
		Spannable span = SmileUtils.getSmiledText(context, text);
		// 隐藏图片view
		if (holder.imageContent.getVisibility() != View.GONE) {
			holder.imageContent.setVisibility(View.GONE);
		}
		if (holder.contentText.getVisibility() != View.VISIBLE) {
			holder.contentText.setVisibility(View.VISIBLE);
		}
		// 隐藏位置view
		if (holder.locationText.getVisibility() != View.GONE) {
			holder.locationText.setVisibility(View.GONE);
		}
		// 隐藏语音相关view
		if (holder.voiceIcon.getVisibility() != View.GONE) {
			holder.voiceIcon.setVisibility(View.GONE);
		}
		if (holder.timeText.getVisibility() != View.GONE) {
			holder.timeText.setVisibility(View.GONE);
		}

		// setTextSize(float) uses scaled pixels, so this is 15sp.
		holder.contentText.setTextSize(15);
		holder.contentText.setText(span, TextView.BufferType.SPANNABLE);

		// 长按弹出复制，分享框
		holder.contentText.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(final View v) {
				// The sheet cannot be dismissed by the back key but closes on an outside touch.
				new DvActionSheet(context)
						.builder()
						.setCancelable(false)
						.setCanceledOnTouchOutside(true)
						.addSheetItem("复制到粘贴板", DvActionSheet.SheetItemColor.Blue,
								new DvActionSheet.OnSheetItemClickListener() {
									@Override
									public void onClick(int which) {
										ClipboardManager clipboardManager = (ClipboardManager) context
												.getSystemService(Context.CLIPBOARD_SERVICE);
										// Copies whatever the text view shows when the item is
										// tapped, read through the holder.
										clipboardManager.setText(holder.contentText.getText());
									}
								})
						.addSheetItem("分享", DvActionSheet.SheetItemColor.Blue,
								new DvActionSheet.OnSheetItemClickListener() {
									@Override
									public void onClick(int which) {
										// The share item currently just shows a toast reading
										// "分享".
										Utils.showToast("分享");
									}
								}).show();
				// Returning true consumes the long press, so no click also fires.
				return true;
			}
		});
	}

	/**
	 * Does the same as showLeftText, plus the sent-state indicators.
	 */
	private void showRightText(final TalkingInfo info, RightViewHolder holder, final String text){
		Spannable span = SmileUtils.getSmiledText(context, text);
		// 隐藏图片view
		if (holder.imageContent.getVisibility() != View.GONE) {
			holder.imageContent.setVisibility(View.GONE);
		}
		if (holder.contentText.getVisibility() != View.VISIBLE) {
			holder.contentText.setVisibility(View.VISIBLE);
		}
		// 隐藏位置view
		if (holder.locationText.getVisibility() != View.GONE) {
			holder.locationText.setVisibility(View.GONE);
		}
		// 隐藏语音相关view
		if (holder.voiceIcon.getVisibility() != View.GONE) {
			holder.voiceIcon.setVisibility(View.GONE);
		}
		if (holder.timeText.getVisibility() != View.GONE) {
			holder.timeText.setVisibility(View.GONE);
		}

		holder.contentText.setTextSize(15);
		holder.contentText.setText(span, TextView.BufferType.SPANNABLE);

		// 长按弹出复制，分享框
		holder.contentText.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(final View v) {
				new DvActionSheet(context)
						.builder()
						.setCancelable(false)
						.setCanceledOnTouchOutside(true)
						.addSheetItem("复制到粘贴板", DvActionSheet.SheetItemColor.Blue,
								new DvActionSheet.OnSheetItemClickListener() {
									@Override
									public void onClick(int which) {
										ClipboardManager clipboardManager = (ClipboardManager) context
												.getSystemService(Context.CLIPBOARD_SERVICE);
										clipboardManager.setText(holder.contentText.getText());
									}
								})
						.addSheetItem("分享", DvActionSheet.SheetItemColor.Blue,
								new DvActionSheet.OnSheetItemClickListener() {
									@Override
									public void onClick(int which) {
										Utils.showToast("分享");
									}
								}).show();
				return true;
			}
		});

		// 控制自己发送的消息的状态
		if (info.ObjectType == 2) {
			// Same mapping as for images, except that any other status hides both indicators
			// instead of uploading.
			switch (info.mStatus) {
				case 2:
					holder.sendingProgress.setVisibility(View.GONE);
					holder.statusIcon.setVisibility(View.GONE);
					break;
				case 3:
					holder.sendingProgress.setVisibility(View.VISIBLE);
					holder.statusIcon.setVisibility(View.GONE);
					break;
				case 4:
					holder.sendingProgress.setVisibility(View.GONE);
					holder.statusIcon.setVisibility(View.VISIBLE);
					break;
				default:
					holder.statusIcon.setVisibility(View.GONE);
					holder.sendingProgress.setVisibility(View.GONE);
					break;
			}
		}
	}

	/**
	 * Shows a shared topic as plain text wrapped in a fixed invitation prefix and a "[点击参与]"
	 * suffix.
	 */
	private void showLeftShare(TalkingInfo info, LeftViewHolder holder, final String content){
		// 隐藏图片view
		if (holder.imageContent.getVisibility() != View.GONE) {
			holder.imageContent.setVisibility(View.GONE);
		}
		if (holder.contentText.getVisibility() != View.VISIBLE) {
			holder.contentText.setVisibility(View.VISIBLE);
		}
		// 隐藏位置view
		if (holder.locationText.getVisibility() != View.GONE) {
			holder.locationText.setVisibility(View.GONE);
		}
		// 隐藏语音相关view
		if (holder.voiceIcon.getVisibility() != View.GONE) {
			holder.voiceIcon.setVisibility(View.GONE);
		}
		if (holder.timeText.getVisibility() != View.GONE) {
			holder.timeText.setVisibility(View.GONE);
		}

		String text = "我发现一个好的话题：" + content + " [点击参与]";
		holder.contentText.setText(text);
		// Setting a listener here replaces any click listener left on the recycled text view.
		holder.contentText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}

	private void showRightShare(TalkingInfo info, RightViewHolder holder, final String content){
		// 隐藏图片view
		if (holder.imageContent.getVisibility() != View.GONE) {
			holder.imageContent.setVisibility(View.GONE);
		}
		if (holder.contentText.getVisibility() != View.VISIBLE) {
			holder.contentText.setVisibility(View.VISIBLE);
		}
		// 隐藏位置view
		if (holder.locationText.getVisibility() != View.GONE) {
			holder.locationText.setVisibility(View.GONE);
		}
		// 隐藏语音相关view
		if (holder.voiceIcon.getVisibility() != View.GONE) {
			holder.voiceIcon.setVisibility(View.GONE);
		}
		if (holder.timeText.getVisibility() != View.GONE) {
			holder.timeText.setVisibility(View.GONE);
		}

		// Same fixed wrapper as on received rows.
		String text = "我发现一个好的话题：" + content + " [点击参与]";
		holder.contentText.setText(text);
		holder.contentText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		// Shared-topic messages never show send progress or resend controls.
		if (info.ObjectType == 2 && info.mStatus != 0) {
			// 隐藏发送状态
			holder.sendingProgress.setVisibility(View.GONE);
			holder.statusIcon.setVisibility(View.GONE);
		}
	}

	/**
	 * Shows the location string as text; a click opens the map screen and a long press starts an
	 * activity for result.
	 */
	private void showLeftLocation(TalkingInfo info, LeftViewHolder holder, final int position, final String location){
		// 隐藏图片view
		if (holder.imageContent.getVisibility() != View.GONE) {
			holder.imageContent.setVisibility(View.GONE);
		}
		// 隐藏文字内容view
		if (holder.contentText.getVisibility() != View.GONE) {
			holder.contentText.setVisibility(View.GONE);
		}
		//显示位置view
		if (holder.locationText.getVisibility() != View.VISIBLE) {
			holder.locationText.setVisibility(View.VISIBLE);
		}
		// 隐藏语音相关view
		if (holder.voiceIcon.getVisibility() != View.GONE) {
			holder.voiceIcon.setVisibility(View.GONE);
		}
		if (holder.timeText.getVisibility() != View.GONE) {
			holder.timeText.setVisibility(View.GONE);
		}
		holder.locationText.setText(location);
		holder.locationText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes the raw location string with type 41 to BaiduMapActivity.
				Intent intent = new Intent(context, BaiduMapActivity.class);
				intent.putExtra("location", location);
				intent.putExtra("type", 41);
				activity.startActivity(intent);

			}
		});
		holder.locationText.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// Request code 3 carries the row position and the ordinal of
				// EMMessage.Type.LOCATION.
				activity.startActivityForResult(new Intent(activity,
						ContextMenu.class).putExtra("position", position).putExtra("type", EMMessage.Type.LOCATION.ordinal()),
						3);
				// Returning false leaves the long press unconsumed.
				return false;
			}
		});
	}

	/**
	 * Same behaviour as showLeftLocation, for sent rows, without touching the send indicators.
	 */
	private void showRightLocation(TalkingInfo info, RightViewHolder holder, final int position, final String location){
		// 隐藏图片view
		if (holder.imageContent.getVisibility() != View.GONE) {
			holder.imageContent.setVisibility(View.GONE);
		}
		// 隐藏文字内容view
		if (holder.contentText.getVisibility() != View.GONE) {
			holder.contentText.setVisibility(View.GONE);
		}
		//显示位置view
		if (holder.locationText.getVisibility() != View.VISIBLE) {
			holder.locationText.setVisibility(View.VISIBLE);
		}
		// 隐藏语音相关view
		if (holder.voiceIcon.getVisibility() != View.GONE) {
			holder.voiceIcon.setVisibility(View.GONE);
		}
		if (holder.timeText.getVisibility() != View.GONE) {
			holder.timeText.setVisibility(View.GONE);
		}

		holder.locationText.setText(location);
		holder.locationText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, BaiduMapActivity.class);
				intent.putExtra("location", location);
				intent.putExtra("type", 41);
				activity.startActivity(intent);
			}
		});
		holder.locationText.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				activity.startActivityForResult(new Intent(activity,
						ContextMenu.class).putExtra("position", position).putExtra("type", EMMessage.Type.LOCATION.ordinal()),
						3);
				return false;
			}
		});
	}

	/**
	 * Shows the voice icon and a duration read from the cached audio file, and attaches a new
	 * VoicePlayListener for playback.
	 */
	private void showLeftVoice(TalkingInfo info, LeftViewHolder holder, final String uri){
		// 隐藏图片view
		if (holder.imageContent.getVisibility() != View.GONE) {
			holder.imageContent.setVisibility(View.GONE);
		}
		// 隐藏文字内容view
		if (holder.contentText.getVisibility() != View.GONE) {
			holder.contentText.setVisibility(View.GONE);
		}
		// 隐藏位置view
		if (holder.locationText.getVisibility() != View.GONE) {
			holder.locationText.setVisibility(View.GONE);
		}
		// 显示语音相关view
		if (holder.voiceIcon.getVisibility() != View.VISIBLE) {
			holder.voiceIcon.setVisibility(View.VISIBLE);
		}
		if (holder.timeText.getVisibility() != View.VISIBLE) {
			holder.timeText.setVisibility(View.VISIBLE);
		}

		// Keeps only the last path segment and looks it up directly under the cache dir: with
		// voiceCacheDir "/cache/voice" and ContentUrl "/v/123.amr", localUri is
		// "/cache/voice/v/123.amr", fileName is "123.amr" and filePath is "/cache/voice/123.amr".
		String localUri = GlobalContext.voiceCacheDir+info.ContentUrl;
		String fileName = localUri.substring(localUri.lastIndexOf("/")+1);
		String filePath = GlobalContext.voiceCacheDir + "/"+ fileName;
		// Duration is shown only once the file is cached; otherwise the text is cleared so a
		// recycled row does not show a stale value.
		if (FileUtil.existsFile(filePath)) {
			holder.timeText.setText(DvUtil.getAmrDuration(new File(filePath)) + "\"");
		} else {
			holder.timeText.setText("");
		}
		// A new listener on each bind, so it holds this row's info rather than one from a recycled
		// row.
		holder.voiceIcon.setOnClickListener(new VoicePlayListener(info, holder.voiceIcon, holder.newMsgIcon, this, activity));

		// ObjectType 1 hides the new-message dot with INVISIBLE, which keeps its layout space.
		if (info.ObjectType == 1) {
			holder.newMsgIcon.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Same as showLeftVoice; on sent rows, with ObjectType other than 1, the send indicators are
	 * also hidden.
	 */
	private void showRightVoice(TalkingInfo info, RightViewHolder holder, final String url){
		// 隐藏图片view
		if (holder.imageContent.getVisibility() != View.GONE) {
			holder.imageContent.setVisibility(View.GONE);
		}
		// 隐藏文字内容view
		if (holder.contentText.getVisibility() != View.GONE) {
			holder.contentText.setVisibility(View.GONE);
		}
		// 隐藏位置view
		if (holder.locationText.getVisibility() != View.GONE) {
			holder.locationText.setVisibility(View.GONE);
		}
		// 显示语音相关view
		if (holder.voiceIcon.getVisibility() != View.VISIBLE) {
			holder.voiceIcon.setVisibility(View.VISIBLE);
		}
		if (holder.timeText.getVisibility() != View.VISIBLE) {
			holder.timeText.setVisibility(View.VISIBLE);
		}

		String localUri = GlobalContext.voiceCacheDir+info.ContentUrl;
		String fileName = localUri.substring(localUri.lastIndexOf("/")+1);
		String filePath = GlobalContext.voiceCacheDir + "/"+ fileName;
		if (FileUtil.existsFile(filePath)) {
			holder.timeText.setText(DvUtil.getAmrDuration(new File(filePath)) + "\"");
		} else {
			holder.timeText.setText("");
		}

		holder.voiceIcon.setOnClickListener(new VoicePlayListener(info, holder.voiceIcon, holder.newMsgIcon, this, activity));
		if (info.ObjectType == 1) {
			holder.newMsgIcon.setVisibility(View.INVISIBLE);
		} else {
			holder.sendingProgress.setVisibility(View.GONE);
			holder.statusIcon.setVisibility(View.GONE);
		}
	}
	/**
	 * 目标用户id
	 *
	 * @param userId
	 */
	public void setTargetUserId(String userId) {
		// Takes effect on the next avatar tap; no redraw is needed because the listener reads the
		// field then.
		targetUserId = userId;
	}

	/**
	 * View references for the received-message layout, filled once in getView and kept as the
	 * row's tag; userIdText is looked up but never bound.
	 */
	public static class LeftViewHolder{
		ImageView avatar;
		TextView contentText;
		ImageView imageContent;
		TextView locationText;
		TextView timeText;
		ImageView voiceIcon;
		ImageView newMsgIcon;
		TextView userIdText;
	}

	/**
	 * View references for the sent-message layout, which also carries the send progress bar and
	 * the resend status icon.
	 */
	public static class RightViewHolder{
		ImageView avatar;
		TextView contentText;
		ImageView imageContent;
		TextView locationText;
		TextView timeText;
		ImageView statusIcon;
		ProgressBar sendingProgress;
		ImageView voiceIcon;
		ImageView newMsgIcon;
	}
}
