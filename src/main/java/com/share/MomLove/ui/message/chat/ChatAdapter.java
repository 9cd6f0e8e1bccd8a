/*
 * Feeds a chat list view by turning each Message into one of six row layouts chosen by its content
 * type. Each row's ViewHolder holds both a received half and a sent half, and the code shows one
 * of them by comparing the sender id with the current user. Outgoing rows reflect their send
 * status, and binding a row whose status is not SUCCESS, FAIL or INPROGRESS starts a send from the
 * bind method itself. Text, map and feed messages go straight to sendMessage; image and voice
 * messages without a server URL first pass through uploadAndResend, which posts the file and
 * forwards a rebuilt message to sendMessage. Every failure path ends in markSendFailed, which
 * saves the message and refreshes the list. One VoicePlayer and one animated icon are shared by
 * all rows, so starting a clip resets whichever icon was animating before.
 */
package com.share.MomLove.ui.message.chat;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.studio.plugins.GsonUtils;
import android.studio.view.widget.SimpleAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dv.Http.RequestParams;
import com.dv.Utils.DvDialog;
import com.dv.Utils.DvLog;
import com.dv.Utils.DvStrUtil;
import com.dv.Widgets.DvActionSheet;
import com.dv.Widgets.DvActionSheet.OnSheetItemClickListener;
import com.dv.Widgets.DvActionSheet.SheetItemColor;
import com.dv.Widgets.DvRoundedImageView;
import com.google.gson.reflect.TypeToken;
import com.share.MomLove.Entity.IM.Message;
import com.share.MomLove.Entity.IM.MessageExpand;
import com.share.MomLove.R;
import com.share.MomLove.model.GlobalContext;
import com.share.MomLove.model.MyApplication;
import com.share.MomLove.model.db.MyDB;
import com.share.MomLove.model.http.HttpRequest;
import com.share.MomLove.model.http.SimpRequestListener;
import com.share.MomLove.model.listener.VoicePlayer;
import com.share.MomLove.model.listener.VoicePlayer.OnVoiceCompletionListener;
import com.share.MomLove.model.service.pollservice.ObservableFactory;
import com.share.MomLove.model.service.pollservice.QueryService;
import com.share.MomLove.tools.Image;
import com.share.MomLove.tools.Utils;
import com.share.MomLove.tools.im.DateUtils;
import com.share.MomLove.tools.im.FileUtil;
import com.share.MomLove.tools.im.SmileUtils;
import com.share.MomLove.ui.dynamic.DynamicDetailsActivity;
import com.share.MomLove.ui.find.FansInfoActivity;
import com.share.MomLove.ui.find.FriendInfoActivity;
import com.share.MomLove.ui.message.BaiduMapActivity;
import com.share.MomLove.ui.message.InquiryActivity;
import com.share.MomLove.ui.message.ShowBigImage;
import com.share.ibaby.common.client.chat.MapMessageExpand;
import com.share.ibaby.common.client.chat.NewFeedMessageExpand;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

import org.json.JSONObject;

import rx.functions.Action1;

/**
 * List adapter for a single conversation, built for InquiryActivity because it reads and writes
 * that activity's chat main id and starts activities from it.
 */
public class ChatAdapter extends SimpleAdapter<Message> {

    /**
     * Recipient id and type, fixed at construction and posted as ToId and ToType with every
     * message that sendMessage sends.
     */
    private String toId;
    private int toType;

    /**
     * Single player shared by every voice row; the toggle logic compares its current URL with the
     * tapped message's URL to decide between stop and play.
     */
    VoicePlayer voicePlayer;
    private LayoutInflater inflater;

    /**
     * Icon of the voice row that is animating now; stopAnimation puts savedDrawable back into it.
     */
    ImageView playingImage;
    /**
     * Running animation of that icon, or null when nothing is playing.
     */
    AnimationDrawable animation;
    /**
     * Drawable the icon showed before playAnimation replaced it, kept so the static icon can be
     * restored.
     */
    Drawable savedDrawable;

    /**
     * Both fields refer to the same activity passed to the constructor.
     */
    private Context context2;
    private InquiryActivity activity;

    public ChatAdapter(InquiryActivity context, String toId, int toType) {
        super(context);
        this.context2 = context;
        this.activity = context;
        this.toId = toId;
        this.toType = toType;
        this.inflater = LayoutInflater.from(this.context2);

        // Created once per adapter, so only one clip can play across the whole list.
        voicePlayer = new VoicePlayer(context);
    }

    /**
     * Inserts a batch at the given position and redraws; the position follows List.addAll rules,
     * so 0 places the batch before every current row. A null collection skips the insert but still
     * triggers the refresh.
     */
    public void addMessages(int index, Collection<Message> messages) {
        if (messages != null) {
            items.addAll(index, messages);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns true whenever the id differs from the current user's id, a null objectId included,
     * unless the user id is also null; for example, a message sent by the user returns false and
     * is drawn on the send side.
     */
    public boolean isFromOther(String objectId) {
        return !TextUtils.equals(objectId, MyApplication.getInstance().getCurrentUser().Id);
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct values getItemViewType returns (0 to 5), so the list
        // keeps a separate recycling pool for each layout.
        return 6;
    }

    @Override
    public int getItemViewType(int position) {
        int returnType = 0;
        // getItem must return a non-null message here, because getContentType is called on it
        // directly.
        Message msg = getItem(position);
        int contentType = msg.getContentType();
        // Maps content types 10, 11, 12, 13 and 15 to view types 0 to 4; any other type, such as
        // the 99 that bindView treats as an end mark, falls to type 5.
        switch (contentType) {
            case 10:
                returnType = 0;
                break;
            case 11:
                returnType = 1;
                break;
            case 12:
                returnType = 2;
                break;
            case 13:
                returnType = 3;
                break;
            case 15:
                returnType = 4;
                break;
            default:
                returnType = 5;
                break;
        }
        return returnType;
    }

    @Override
    public View newView(Context context, ViewGroup group, int position) {

        // Uses the same view-type switch as getItemViewType, so a recycled view handed to bindView
        // always has the layout that matches its message type.
        View view = null;
        switch (getItemViewType(position)) {
            case 0:
                // Inflated without a parent; the list attaches the view itself.
                view = inflater.inflate(R.layout.chat_item_text, null);
                break;
            case 1:
                view = inflater.inflate(R.layout.chat_item_picture, null);
                break;
            case 2:
                view = inflater.inflate(R.layout.chat_item_map, null);
                break;
            case 3:
                view = inflater.inflate(R.layout.chat_item_voice, null);
                break;
            case 4:
                view = inflater.inflate(R.layout.chat_item_imagetext, null);
                break;
            default:
                view = inflater.inflate(R.layout.chat_item_endmark, null);
                break;
        }

        // The holder is built once per inflated view and stored in its tag, so bindView can
        // recover the child views without looking them up again.
        ViewHolder holder = new ViewHolder(view);
        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(Context context, View view, int position) {
        final ViewHolder holder = (ViewHolder) view.getTag();
        Message msg = getItem(position);
        // A missing status counts as SUCCESS, so the status switches below do not get a null enum,
        // and old messages loaded without a status are not sent again.
        if (msg.getStatus() == null) {
            msg.setStatus(Message.Status.SUCCESS);
        }
        // The end mark (99) only sets its text. Types 10 to 15 first set the timestamp and choose
        // the side, then fill in the content. Other types bind nothing, and the recycled view
        // keeps whatever it showed before.
        switch (msg.getContentType()) {
            case 99:
                holder.recvContent.setText(msg.getEndMark());
                break;
            case 10:
                bindTimestamp(position, view, msg, holder);
                bindTextItem(msg, holder, position);
                break;
            case 11:
                bindTimestamp(position, view, msg, holder);
                bindImageItem(msg, holder, position, view);
                break;
            case 13:
                bindTimestamp(position, view, msg, holder);
                bindVoiceItem(msg, holder, position, view);
                break;
            case 12:
                bindTimestamp(position, view, msg, holder);
                bindMapItem(msg, holder, position, view);
                break;
            case 15:
                bindTimestamp(position, view, msg, holder);
                bindNewFeedItem(msg, holder, position, view);
                break;
        }
    }

    private void bindTimestamp(int position, View roots, final Message msg, final ViewHolder holder) {
        // Layouts without a timestamp view leave this field null, so the header logic is skipped
        // for them.
        if (holder.timestamp != null) {
            {
                // The first row always shows its time. Each later row hides its header when
                // DateUtils.isWithinHalfMinute judges its creation time close to the previous
                // row's, so a quick burst of messages shares one header above its first row.
                if (position == 0) {
                    holder.timestamp.setText(DateUtils.formatChatTime(parseDate(Utils.getCreateTime(msg))));
                    holder.timestamp.setVisibility(View.VISIBLE);
                } else {
                    if (DateUtils.isWithinHalfMinute(Utils.getCreateTime(msg), Utils.getCreateTime(getItem(position - 1)))) {
                        holder.timestamp.setVisibility(View.GONE);
                    } else {
                        holder.timestamp.setText(DateUtils.formatChatTime(parseDate(Utils.getCreateTime(msg))));
                        holder.timestamp.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
        // Received rows load the sender's avatar from mobsmlServer plus the head path, and a tap
        // on the avatar opens the sender's profile.
        if (isFromOther(msg.getObjectId())) {
            //显示接收
            holder.showReceive();
            //点击头像进详情
            Image.displayPicture(GlobalContext.mobsmlServer + msg.getObjectHead(), holder.recvIcon);

            holder.recvIcon.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    // Object type 1 opens FansInfoActivity with jump_type "0"; any other type
                    // opens FriendInfoActivity. Both screens get the sender id under "id".
                    if (msg.getObjectType() == 1) {
                        intent.setClass(activity, FansInfoActivity.class);
                        intent.putExtra("jump_type", "0");
                    } else {
                        intent.setClass(activity, FriendInfoActivity.class);
                    }
                    intent.putExtra("id", msg.getObjectId());

                    activity.startActivity(intent);

                }
            });
        } else {
            //显示自己的
            holder.showSend();
            // Sent rows show the user's own avatar from the same server prefix.
            Image.displayPicture(GlobalContext.mobsmlServer + msg.getObjectHead(), holder.sendIcon);
            // Tapping the error icon asks for confirmation, and confirming sends this message
            // again through resend with the holder captured when the row was bound.
            holder.sendStateError.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    DvDialog.UIAlter(activity, "温馨提示", "是否重发？",
                            "重发", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    resend(msg, holder);
                                }
                            }, "取消", null)
                            .show();

                }
            });
        }
    }

    private void bindNewFeedItem(final Message msg, final ViewHolder holder, int position, View view) {
        // Title and content come from the expand JSON, and the picture comes from contentUrl; an
        // empty URL hides the image view.
        final NewFeedMessageExpand expand = GsonUtils.jsonDeserializer(msg.getExpandJson(), NewFeedMessageExpand.class);
        if (isFromOther(msg.getObjectId())) {
            holder.showReceive();
            holder.recvTitle.setText(expand.Title);
            holder.recvContent.setText(expand.Content);

            String url = msg.getContentUrl();
            if (TextUtils.isEmpty(url)) {
                holder.recvImage.setVisibility(View.GONE);
            } else {
                holder.recvImage.setVisibility(View.VISIBLE);
                Image.displayPicture(GlobalContext.mobsmlServer + url, holder.recvImage);
            }

            // The whole content area opens the feed detail screen, on both the received and the
            // sent side.
            bindNewFeedClick(holder.recvContentLayout, expand);
        } else {
            holder.showSend();
            holder.sendTitle.setText(expand.Title);
            holder.sendContent.setText(expand.Content);

            String url = msg.getContentUrl();
            if (TextUtils.isEmpty(url)) {
                holder.sendImage.setVisibility(View.GONE);
            } else {
                holder.sendImage.setVisibility(View.VISIBLE);
                Image.displayPicture(GlobalContext.mobsmlServer + url, holder.sendImage);
            }

            bindNewFeedClick(holder.sendContentLayout, expand);

            // Same status handling as the other outgoing rows: the default branch sends the
            // message straight away, with no local path and no length.
            switch (msg.getStatus()) {
                case SUCCESS:
                    holder.hideState();
                    break;
                case FAIL:
                    holder.showError();
                    break;
                case INPROGRESS:
                    holder.showProgress();
                    break;
                default:
                    sendMessage(msg, holder, "", "");
                    break;
            }
        }
    }

    /**
     * The click passes the feed's Id and ObjectId from the expand to DynamicDetailsActivity.start.
     */
    private void bindNewFeedClick(View view, final NewFeedMessageExpand expand) {
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                DynamicDetailsActivity.start(context2, expand.Id, expand.ObjectId, true);
            }
        });
    }

    /**
     * Text (10), map (12) and feed (15) messages are simply posted again. Images (11) and voice
     * (13) that never got a server URL are uploaded again from localPath first. With no local copy
     * either, a toast is shown and nothing is sent. Types not listed here are ignored.
     */
    private void resend(Message msg, ViewHolder holder) {
        switch (msg.getContentType()) {
            case 10:
            case 12:
            case 15:
                sendMessage(msg, holder, "", "");
                break;
            case 11:
                if (DvStrUtil.isEmpty(msg.getContentUrl())) {
                    if (DvStrUtil.isEmpty(msg.getLocalPath())) {
                        Utils.showToast("原图片不存在，无法重发");
                    } else {
                        uploadAndResend(msg, holder, msg.getLocalPath(), "");
                    }
                } else {
                    // A server URL already exists, so only the chat post is repeated; the local
                    // path goes along so it survives on the message after success.
                    sendMessage(msg, holder, msg.getLocalPath(), "");
                }
                break;
            case 13:
                // The voice length comes from the expand JSON and travels with the message, on
                // both the upload path and the direct path.
                MessageExpand expand = MessageExpand.getExpand(msg.getExpandJson());
                if (DvStrUtil.isEmpty(msg.getContentUrl())) {
                    if (DvStrUtil.isEmpty(msg.getLocalPath())) {
                        Utils.showToast("原文件不存在，无法重发");
                    } else {
                        uploadAndResend(msg, holder, msg.getLocalPath(), expand.getVoicLength());
                    }
                } else {
                    sendMessage(msg, holder, msg.getLocalPath(), expand.getVoicLength());
                }
                break;

            default:
                break;
        }
    }

    /**
     * Parses creation times written in the fixed year-month-day hour:minute:second pattern used
     * for chat headers.
     */
    private Date parseDate(String time) {
        return DateUtils.parseDate(time, "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * Received text has no status UI. Sent text shows spinner, error or nothing according to its
     * status, and any other status starts a send.
     */
    private void bindTextItem(Message msg, ViewHolder holder, int position) {
        if (isFromOther(msg.getObjectId())) {
            holder.showReceive();
            bindText(msg, holder.recvContent);
        } else {
            holder.showSend();
            bindText(msg, holder.sendContent);
            switch (msg.getStatus()) {
                case SUCCESS:
                    holder.hideState();
                    break;
                case FAIL:
                    holder.showError();
                    break;
                case INPROGRESS:
                    holder.showProgress();
                    break;
                default:
                    sendMessage(msg, holder, "", "");
                    break;
            }
        }
    }

    private void bindText(Message msg, final TextView textView) {
        // parseEmpty guards against null content. SmileUtils turns emoticon codes into spans, so
        // the text is set as SPANNABLE.
        textView.setText(SmileUtils.getSmiledText(context2, DvStrUtil.parseEmpty(msg.getContent())), TextView.BufferType.SPANNABLE);
        // A long press opens an action sheet whose only item copies the displayed text, spans
        // included, to the clipboard through the legacy ClipboardManager.setText.
        textView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                DvActionSheet d = new DvActionSheet(context2).builder();
                // The sheet is not cancelable, but it can be dismissed by touching outside it.
                d.setCancelable(false).setCanceledOnTouchOutside(true);
                d.addSheetItem("复制到粘贴板", SheetItemColor.Blue, new OnSheetItemClickListener() {

                    @Override
                    public void onClick(int which) {
                        ClipboardManager clipboard = (ClipboardManager) context2.getSystemService(Context.CLIPBOARD_SERVICE);
                        clipboard.setText(textView.getText());
                    }
                }).show();
                return true;
            }
        });
    }

    private void bindImageItem(Message msg, ViewHolder holder, int position, View contentView) {

        if (isFromOther(msg.getObjectId())) {
            //显示接收
            holder.showReceive();
            // Clearing the bitmap before the asynchronous load keeps a recycled view from briefly
            // showing the previous row's picture.
            holder.recvImage.setImageBitmap(null);
            Image.displayPicture(GlobalContext.mobsmlServer + DvStrUtil.parseEmpty(msg.getContentUrl()), holder.recvImage);

            // localPath is passed to the click handler even for received images, where it is not
            // used.
            String localPath = DvStrUtil.parseEmpty(msg.getLocalPath());
            setImageClick(holder.recvContentLayout, msg, localPath);

        } else {
            //显示自己的
            holder.showSend();
            // parseEmpty keeps the File constructor away from a null path. A local file that
            // exists and is a regular file is shown directly; otherwise the server copy is loaded.
            String localPath = DvStrUtil.parseEmpty(msg.getLocalPath());
            File file = new File(localPath);
            if (!file.exists() || !file.isFile()) {
                holder.sendImage.setImageBitmap(null);
                Image.displayPicture(GlobalContext.mobsmlServer + DvStrUtil.parseEmpty(msg.getContentUrl()), holder.sendImage);
            } else {
                holder.sendImage.setImageBitmap(null);
                Image.displayLocalFile(localPath, holder.sendImage);
            }
            // The click handler decides again, at tap time, whether the local file still exists.
            setImageClick(holder.sendContentLayout, msg, localPath);

            switch (msg.getStatus()) {
                case SUCCESS:
                    holder.hideState();
                    break;
                case FAIL:
                    holder.showError();
                    break;
                case INPROGRESS:
                    holder.showProgress();
                    break;
                default:
                    // Any status other than the three known ones uploads the picture first; the
                    // local path is also passed in the length slot, which the image branch of
                    // uploadAndResend does not use.
                    uploadAndResend(msg, holder, msg.getLocalPath(), msg.getLocalPath());
                    break;
            }
        }
    }

    /**
     * For the user's own image whose local file still exists, the viewer gets that path plus
     * "message" set to "location"; in every other case it gets the server URL from contentUrl.
     */
    private void setImageClick(View contentView, final Message msg, final String localPath) {
        contentView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = null;

                intent = new Intent(activity, ShowBigImage.class);
                if (!isFromOther(msg.getObjectId())) {
                    if (FileUtil.fileExists(localPath)) {
                        intent.putExtra("jump_image", localPath);
                        intent.putExtra("message", "location");
                    } else {
                        intent.putExtra("jump_image", msg.getContentUrl());
                    }
                } else {
                    intent.putExtra("jump_image", msg.getContentUrl());
                }

                activity.startActivity(intent);
            }
        });
    }

    /**
     * A voice row needs its expand for the clip length; without one the method returns and the
     * recycled view keeps its previous content.
     */
    private void bindVoiceItem(final Message msg, final ViewHolder holder, int position, View contentView) {
        MessageExpand expand = MessageExpand.getExpand(msg.getExpandJson());
        if (expand == null)
            return;

        if (isFromOther(msg.getObjectId())) {
            //显示接收
            holder.showReceive();
            // Length is shown followed by a double-quote mark, so a length of 5 reads 5".
            holder.recvVoiceLength.setText(expand.getVoicLength() + "\"");
            holder.recvVoice.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null read state counts as unread. The first tap hides the unread dot,
                    // marks the message read and saves it in the background, ignoring the result.
                    boolean isUnread = msg.getRead() == null || msg.getRead() == Message.Read.UnRead;
                    if (isUnread) {
                        holder.recvVoiceReadState.setVisibility(View.GONE);
                        msg.setRead(Message.Read.IsRead);
                        ObservableFactory.saveAsync(msg).subscribe(new Action1<Long>() {
                            @Override
                            public void call(final Long value) {
                            }
                        });
                    }
                    // Tapping the clip that is playing stops it. Any other tap animates this icon
                    // and downloads and plays the clip; on completion the icon is restored and the
                    // player stopped.
                    if (msg.getContentUrl().equals(voicePlayer.getCurrentUrl()) && voicePlayer.isPlaying()) {
                        stopAnimation();
                        voicePlayer.stop();
                    } else {
                        playAnimation(holder.recvVoice, R.anim.voice_from_icon);
                        voicePlayer.downloadAndPlay(msg.getContentUrl(), new OnVoiceCompletionListener() {
                            @Override
                            public void onCompletion2() {
                                stopAnimation();
                                voicePlayer.stop();
                            }
                        });
                    }
                }
            });
            // The dot is shown for every state except IsRead, null included, which matches the
            // unread test in the click handler.
            if (msg.getRead() == Message.Read.IsRead) {
                holder.recvVoiceReadState.setVisibility(View.GONE);
            } else {
                holder.recvVoiceReadState.setVisibility(View.VISIBLE);
            }
        } else {
            //显示自己的
            holder.showSend();
            holder.sendVoiceLength.setText(expand.getVoicLength() + "\"");
            holder.sendVoice.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Not uploaded yet, so there is no clip to play.
                    if (TextUtils.isEmpty(msg.getContentUrl())) {
                        return;
                    }
                    // Same toggle as the receive side, but with the outgoing animation.
                    if (msg.getContentUrl().equals(voicePlayer.getCurrentUrl()) && voicePlayer.isPlaying()) {
                        stopAnimation();
                        voicePlayer.stop();
                    } else {
                        playAnimation(holder.sendVoice, R.anim.voice_to_icon);
                        voicePlayer.downloadAndPlay(msg.getContentUrl(), new OnVoiceCompletionListener() {
                            @Override
                            public void onCompletion2() {
                                stopAnimation();
                                voicePlayer.stop();
                            }
                        });
                    }

                }
            });

            switch (msg.getStatus()) {
                case SUCCESS:
                    holder.hideState();
                    break;
                case FAIL:
                    holder.showError();
                    break;
                case INPROGRESS:
                    holder.showProgress();
                    break;
                default:
                    // The voice length is read again from the expand JSON so uploadAndResend can
                    // forward it to sendMessage.
                    uploadAndResend(msg, holder, msg.getLocalPath(), MessageExpand.getExpand(msg.getExpandJson()).getVoicLength());
                    break;
            }
        }
    }

    /**
     * 播放动画
     *
     * @param v
     * @param resId
     */
    public void playAnimation(ImageView v, int resId) {
        // Stopping first returns the previously animated icon to its saved drawable before the
        // fields are replaced; otherwise that row would keep animating after another clip starts.
        stopAnimation();

        playingImage = v;
        savedDrawable = v.getDrawable();

        // resId must be an animation-list drawable, or the cast to AnimationDrawable fails.
        v.setImageResource(resId);
        animation = (AnimationDrawable) v.getDrawable();
        animation.start();
    }

    /**
     * 停止播放动画
     */
    private void stopAnimation() {
        // Safe to call when nothing is playing. playingImage is not cleared here, so a later call
        // simply sets the same saved drawable again.
        if (animation != null) {
            animation.stop();
            animation = null;
        }
        if (playingImage != null) {
            playingImage.setImageDrawable(savedDrawable);
        }
    }

    private void bindMapItem(Message msg, final ViewHolder holder, int position, View contentView) {
        // A map message without a readable expand binds nothing.
        final MapMessageExpand expand = MapMessageExpand.getExpand(msg.getExpandJson());
        if (expand == null)
            return;

        if (isFromOther(msg.getObjectId())) {
            holder.showReceive();
            bindMapAddress(holder.recvMap, expand);
        } else {
            holder.showSend();
            bindMapAddress(holder.sendMap, expand);
            // Same status handling as text; an unknown status posts the map message directly.
            switch (msg.getStatus()) {
                case SUCCESS:
                    holder.hideState();
                    break;
                case FAIL:
                    holder.showError();
                    break;
                case INPROGRESS:
                    holder.showProgress();
                    break;
                default:
                    sendMessage(msg, holder, "", "");
                    break;
            }
        }
    }

    /**
     * Shows the stored address text; a tap opens BaiduMapActivity centred on the expand's latitude
     * and longitude.
     */
    private void bindMapAddress(TextView textView, final MapMessageExpand expand) {
        textView.setText(expand.address);
        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                BaiduMapActivity.startWithLocation(context2, expand.location.latitude,
                        expand.location.longitude);
            }
        });
    }

    /**
     * Marks the message in progress and posts the file as "imgfile" with action id 18. The file is
     * read from message.getLocalPath(), while the localPath argument is only forwarded to
     * sendMessage and markSendFailed. A missing file makes RequestParams.put throw
     * FileNotFoundException, which marks the send failed.
     */
    public void uploadAndResend(final Message message, final ViewHolder holder, final String localPath, final String length) {
        holder.showProgress();
        message.setStatus(Message.Status.INPROGRESS);
        try {
            File file = new File(message.getLocalPath());
            RequestParams params = new RequestParams();
            params.put("imgfile", file);
            HttpRequest.postJson("https://api.chat.example//api/uploadfileapi/UploadFile2", params, 18, new SimpRequestListener<JSONObject>() {

                @Override
                public void onSuccess2(JSONObject response, int actionId) {
                    try {
                        // The response's "Msg" field holds the server path of the uploaded file,
                        // which becomes the contentUrl of the rebuilt message.
                        String path = response.getString("Msg");
                        //替换url,然后继续发送消息
                        switch (actionId) {
                            // Checks for the same action id passed to postJson above.
                            case 18:
                                // Images are rebuilt as type 11 carrying only the new path.
                                // Anything else is treated as voice (13) and also carries the
                                // length and local path.
                                if (message.getContentType() == 11) {
                                    Message newMsg = Message.buildMessage(message, 11, "", path, "", "", "", "");
                                    sendMessage(newMsg, holder, localPath, length);
                                } else {
                                    Message newMsg = Message.buildMessage(message, 13, "", path, length, localPath, "", "");
                                    sendMessage(newMsg, holder, localPath, length);
                                }
                                break;
                        }
                    } catch (Exception e) {
                        // Errors reading the response are only logged, and the status is not
                        // changed here.
                        DvLog.e(QueryService.class, e);
                    }
                }

                @Override
                public void onMessage(String errorMessage, JSONObject response, int actionId) {
                    super.onMessage(errorMessage, response, actionId);
                    markSendFailed(message, localPath);
                }

                @Override
                public void onException(Exception exception, JSONObject response, int actionId) {
                    markSendFailed(message, localPath);
                }

            });
        } catch (FileNotFoundException e) {
            markSendFailed(message, localPath);
        }
    }

    /**
     * Shows the spinner and sets INPROGRESS before posting, so a redraw during the request shows
     * the pending state. FromType is always 2; ToType and ToId come from the adapter. The request
     * uses action id 17.
     */
    public void sendMessage(final Message msg, final ViewHolder holder, final String localPath, final String length) {
        //先显示加载，从发送结果中判断失败成功
        holder.showProgress();
        msg.setStatus(Message.Status.INPROGRESS);
        RequestParams params = new RequestParams();
        params.put("ChatType", msg.getChatType());
        params.put("ChatMainId", msg.getChatMainId());
        params.put("ClientMsgId", msg.getClientMsgId());
        params.put("FromType", 2);
        params.put("FromId", msg.getObjectId());
        params.put("ToType", toType);
        params.put("ToId", toId);
        params.put("ContentType", msg.getContentType());
        params.put("Content", msg.getContent());
        params.put("ContentUrl", msg.getContentUrl());
        params.put("ExpandJson", msg.getExpandJson());
        HttpRequest.postJson("http://api.chat.example//ApiCommon/ChatForUser", params, 17, new SimpRequestListener<JSONObject>() {
            @Override
            public void onSuccess2(JSONObject response, int requestCode) {
                try {
                    JSONObject data = response.getJSONObject("Data");
                    // The server echoes ClientMsgId. Only when it matches this message is the
                    // message given the server's creation time and chat main id, the local path,
                    // and SUCCESS.
                    if (data.getString("ClientMsgId").equals(msg.getClientMsgId())) {
                        // The activity's chat main id is filled in only while it is still empty,
                        // so the first successful send of a new chat sets it.
                        if (DvStrUtil.isEmpty(activity.getChatMainId())) {
                            String chatMainId = data.getString("ChatMainId");
                            activity.setChatMainId(chatMainId);
                        }

                        msg.setCreated(data.getString("Created"));
                        msg.setChatMainId(data.getString("ChatMainId"));
                        msg.setLocalPath(localPath);
                        msg.setStatus(Message.Status.SUCCESS);
                    }
                    // A non-empty NotReadList holds messages that arrived meanwhile; they are
                    // appended to the list and saved in the background.
                    if (data.has("NotReadList")) {
                        if (!DvStrUtil.isEmpty(data.getString("NotReadList"))) {
                            ArrayList<Message> msgs = GsonUtils.jsonDeserializer(data.getString("NotReadList"), new TypeToken<ArrayList<Message>>(){});
                            addAll(msgs);
                            notifyDataSetChanged();

                            ObservableFactory.saveAsync(msgs).subscribe(new Action1<Long>() {
                                @Override
                                public void call(final Long value) {
                                }
                            });
                        }
                    }
                    // Redraws so the status change shows, then saves the sent message
                    // asynchronously.
                    notifyDataSetChanged();

                    ObservableFactory.saveAsync(msg).subscribe(new Action1<Long>() {
                        @Override
                        public void call(final Long value) {
                            if (value == 0L) {

                            }
                        }
                    });
                    DvLog.i(response.toString());
                } catch (Exception e) {
                    DvLog.e(QueryService.class, e);
                }
            }

            @Override
            public void onMessage(String message, JSONObject response, int requestCode) {
                // Shows the server's message as a toast; this path does not change the message's
                // status.
                super.onMessage(message, response, requestCode);
                Utils.showToast(message);
            }

            @Override
            public void onException(Exception exception, JSONObject response, int requestCode) {
                // A network failure marks the message failed. An exception text containing
                // TimeoutException also shows a poor-network toast.
                markSendFailed(msg, localPath);
                if (exception != null && exception.getMessage() != null
                        && exception.getMessage().contains("TimeoutException"))
                    Utils.showToast("当前网络环境较差");
            }
        });

    }

    /**
     * Synchronous save into the current user's database.
     */
    private void saveMessage(Message message) {
        MyDB.getUserDb(MyApplication.getInstance()).save(message);
    }

    /**
     * Replaces the creation time with the current formatted time, sets FAIL, keeps the local path
     * so resend can upload it again, saves the message, and redraws so the error icon appears.
     */
    public void markSendFailed(Message message, String localPath) {
        message.setCreated(Utils.getFormattedTime());
        message.setStatus(Message.Status.FAIL);
        message.setLocalPath(localPath);
        saveMessage(message);
        notifyDataSetChanged();
    }

    /**
     * Union of child ids across all six layouts; any id missing from the inflated layout leaves
     * its field null, which the show methods check.
     */
    public static class ViewHolder {

        TextView timestamp;
        RelativeLayout recvLayout;
        DvRoundedImageView recvIcon;
        LinearLayout recvContentLayout;
        TextView recvMap;
        ImageView recvImage;
        TextView recvTitle;
        TextView recvContent;
        ImageView recvVoice;
        TextView recvVoiceLength;
        ImageView recvVoiceReadState;
        RelativeLayout sendLayout;
        DvRoundedImageView sendIcon;
        LinearLayout sendContentLayout;
        TextView sendMap;
        ImageView sendImage;
        TextView sendTitle;
        TextView sendContent;
        ImageView sendVoice;
        TextView sendVoiceLength;
        ProgressBar sendProgressBar;
        ImageView sendStateError;
        FrameLayout sendStateLayout;

        public ViewHolder(View convertView) {
            timestamp = (TextView) convertView.findViewById(R.id.timestamp);
            recvLayout = (RelativeLayout) convertView.findViewById(R.id.recvLayout);
            recvIcon = (DvRoundedImageView) convertView.findViewById(R.id.recvIcon);
            recvContentLayout = (LinearLayout) convertView.findViewById(R.id.recvContentLayout);
            recvMap = (TextView) convertView.findViewById(R.id.recvMap);
            recvImage = (ImageView) convertView.findViewById(R.id.recvImage);
            recvTitle = (TextView) convertView.findViewById(R.id.recvTitle);
            recvContent = (TextView) convertView.findViewById(R.id.recvContent);
            recvVoice = (ImageView) convertView.findViewById(R.id.recvVoice);
            recvVoiceLength = (TextView) convertView.findViewById(R.id.recvVoiceLength);
            recvVoiceReadState = (ImageView) convertView.findViewById(R.id.recvVoiceReadState);
            sendLayout = (RelativeLayout) convertView.findViewById(R.id.sendLayout);
            sendIcon = (DvRoundedImageView) convertView.findViewById(R.id.sendIcon);
            sendContentLayout = (LinearLayout) convertView.findViewById(R.id.sendContentLayout);
            sendMap = (TextView) convertView.findViewById(R.id.sendMap);
            sendImage = (ImageView) convertView.findViewById(R.id.sendImage);
            sendTitle = (TextView) convertView.findViewById(R.id.sendTitle);
            sendContent = (TextView) convertView.findViewById(R.id.sendContent);
            sendVoice = (ImageView) convertView.findViewById(R.id.sendVoice);
            sendVoiceLength = (TextView) convertView.findViewById(R.id.sendVoiceLength);
            sendProgressBar = (ProgressBar) convertView.findViewById(R.id.sendProgressBar);
            sendStateError = (ImageView) convertView.findViewById(R.id.sendStateError);
            sendStateLayout = (FrameLayout) convertView.findViewById(R.id.sendStateLayout);
        }

        /**
         * Shows the receive half and hides the send half; either half may be absent from a layout.
         */
        public void showReceive() {
            if (recvLayout != null) {
                recvLayout.setVisibility(View.VISIBLE);
            }
            if (sendLayout != null) {
                sendLayout.setVisibility(View.GONE);
            }
        }

        /**
         * Showing the send side also hides the status area, so each bind method then sets it from
         * the message's status.
         */
        public void showSend() {
            if (sendLayout != null) {
                sendLayout.setVisibility(View.VISIBLE);
                hideState();
            }
            if (recvLayout != null) {
                recvLayout.setVisibility(View.GONE);
            }
        }

        /**
         * Only sendStateLayout is null-checked; the progress bar and error icon are assumed to
         * exist whenever it does.
         */
        public void showProgress() {
            if (sendStateLayout != null) {
                sendStateLayout.setVisibility(View.VISIBLE);
                sendProgressBar.setVisibility(View.VISIBLE);
                sendStateError.setVisibility(View.GONE);
            }
        }

        public void showError() {
            if (sendStateLayout != null) {
                sendStateLayout.setVisibility(View.VISIBLE);
                sendStateError.setVisibility(View.VISIBLE);
                sendProgressBar.setVisibility(View.GONE);
            }
        }

        public void hideState() {
            if (sendStateLayout != null) {
                sendStateLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Stops playback only; the animated icon is reset only through stopAnimation.
     */
    public void stopVoice() {
        voicePlayer.stop();
    }

    /**
     * Loads the message with the given id from the user database and appends it to the list if
     * found; lookup errors are only printed. Once the row is bound, a status other than SUCCESS,
     * FAIL or INPROGRESS makes the bind method send it.
     */
    public void resendById(String messageId) {
        try {
            Message msg = MyDB.getUserDb(MyApplication.getInstance()).queryById(messageId, Message.class);
            if (msg != null)
                add(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
