/*
 * Renders one chat conversation from the chat SDK as list rows. getView inflates a received or
 * sent row, caches its child views in a ViewHolder, marks incoming one-to-one text and location
 * messages as read, and hands text-type messages to bindTextMessage. That method parses the body
 * into an app Message and picks a smiley-text, image, location or voice binder by its type number.
 * Sent messages with no settled status are sent during binding, and images are first uploaded over
 * HTTP. Send and download callbacks post back through the activity before touching views, and
 * notifyDataSetChanged then rebinds the rows with the new status.
 */
package com.share.MomLove.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dv.Http.RequestParams;
import com.dv.Utils.DvDialog;
import com.dv.Utils.DvLog;
import com.dv.Utils.DvUtil;
import com.dv.Widgets.DvActionSheet;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.FileMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.exceptions.EaseMobException;
import com.easemob.util.DateUtils;
import com.share.MomLove.Entity.Message;
import com.share.MomLove.R;
import com.share.MomLove.model.GlobalContext;
import com.share.MomLove.model.eventbus.ChatEvent;
import com.share.MomLove.model.http.HttpRequest;
import com.share.MomLove.model.http.SimpRequestListener;
import com.share.MomLove.tools.BusProvider;
import com.share.MomLove.tools.Image;
import com.share.MomLove.tools.Utils;
import com.share.MomLove.tools.im.FileUtil;
import com.share.MomLove.tools.im.PhotoUtil;
import com.share.MomLove.tools.im.SmileUtils;
import com.share.MomLove.ui.message.BaiduMapActivity;
import com.share.MomLove.ui.chat.im.ChatActivity;
import com.share.MomLove.ui.message.ShowBigImage;
import com.share.MomLove.ui.find.FansInfoActivity;
import com.share.MomLove.ui.find.FriendInfoActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Date;
import java.util.Hashtable;
import java.util.Map;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * List adapter over a single conversation. Count and items are read from the conversation on every
 * call rather than copied, so new messages show after refresh().
 */
public class MessageAdapter extends BaseAdapter {

    /**
     * Used for inflating rows, building smiley spans, reaching the clipboard and starting the map
     * screen.
     */
    private Context context;

    private LayoutInflater inflater;

    /**
     * The same object as context, cast in the constructor, so the adapter must be created with an
     * Activity or the cast throws.
     */
    private Activity activity;

    private String conversationId;

    private EMConversation conversation;

    private Map<String, Timer> timers = new Hashtable<String, Timer>();

    /**
     * Last app-level message parsed by bindTextMessage. It is overwritten on every text bind, so
     * its value only means something during that call.
     */
    private Message currentMessage = null;

    @Override
    public Object getItem(int paramInt) {
        // Returns the SDK message object, the same one getMessage returns, not the parsed app
        // Message.
        return getMessage(paramInt);
    }

    /**
     * Looks the conversation up once by id. All later reads go through that object, so messages
     * added to it appear after a refresh.
     */
    public MessageAdapter(Context context, String conversationId, int chatType) {
        this.conversationId = conversationId;
        this.context = context;
        inflater = LayoutInflater.from(context);
        activity = (Activity) context;
        conversation = EMChatManager.getInstance().getConversation(
                this.conversationId);

    }

    @Override
    public int getCount() {
        // Reading the size live keeps getCount and getMessage in step without the adapter holding
        // its own list.
        return conversation.getMsgCount();
    }

    /**
     * Only notifies the list; the data is already live in the conversation.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    public EMMessage getMessage(int position) {
        return conversation.getMessage(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Text messages map to 0 when received and 1 when sent. Text messages carrying the
     * is_voice_call flag map to 13 when received and 12 when sent, so the list reuses rows only
     * between messages of the same kind and direction.
     */
    @Override
    public int getItemViewType(int position) {
        EMMessage message = conversation.getMessage(position);
        if (message.getType() == EMMessage.Type.TXT) {
            if (message.getBooleanAttribute("is_voice_call", false)) {
                return message.direct == EMMessage.Direct.RECEIVE ? 13
                        : 12;
            }

            return message.direct == EMMessage.Direct.RECEIVE ? 0
                    : 1;
        }

        return -1;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover the largest type id returned above, 13, so the count is 14.
        return 14;
    }

    /**
     * The layout depends only on direction. Inflating with a null parent gives the row default
     * layout params.
     */
    private View inflateRow(EMMessage message, int position) {
        if (message.direct == EMMessage.Direct.RECEIVE) {
            return inflater.inflate(R.layout.row_received_message, null);
        } else {
            return inflater.inflate(R.layout.row_sent_message, null);
        }
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The view type groups rows by type and direction, so a recycled convertView always has
        // the layout that matches this message's direction.
        final EMMessage message = getMessage(position);
        EMMessage.ChatType chatType = message.getChatType();
        ViewHolder holder;
        // A new row gets a holder. Child lookups are done only for text messages, so for other
        // types every holder field except userHead stays unset.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflateRow(message, position);
            holder.userHead = (ImageView) convertView
                    .findViewById(R.id.iv_userhead);

            if (message.getType() == EMMessage.Type.TXT) {
                // Lookup failures are swallowed so a layout missing one of these ids still
                // produces a row.
                try {
                    holder.sendingProgress = (ProgressBar) convertView
                            .findViewById(R.id.pb_sending);
                    holder.statusIcon = (ImageView) convertView
                            .findViewById(R.id.msg_status);
                    holder.userHead = (ImageView) convertView
                            .findViewById(R.id.iv_userhead);
                    holder.content = (TextView) convertView
                            .findViewById(R.id.tv_chatcontent);
                    holder.userId = (TextView) convertView
                            .findViewById(R.id.tv_userid);

                    holder.imageContent = (ImageView) convertView
                            .findViewById(R.id.im_chatcontent);
                    holder.location = (TextView) convertView
                            .findViewById(R.id.tv_location);
                    holder.voiceIcon = (ImageView) convertView
                            .findViewById(R.id.iv_voice);
                    holder.newMsgIcon = (ImageView) convertView
                            .findViewById(R.id.new_msg);
                    holder.time = (TextView) convertView.findViewById(R.id.time);
                } catch (Exception e) {
                }
            }
            // The holder rides on the view so a recycled row skips the findViewById calls.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // In group chats a received row shows the sender nickname taken from the mynick attribute.
        // If the attribute is missing, the error is logged and the label keeps its previous text.
        if (chatType == EMMessage.ChatType.GroupChat
                && message.direct == EMMessage.Direct.RECEIVE) {
            try {
                holder.userId.setText(message.getStringAttribute("mynick"));
            } catch (EaseMobException e) {

                DvLog.e(MessageAdapter.class, e);
            }

        }

        // Sent one-to-one messages show the delivered label only while delivered but not yet
        // read-acked. For example, isDelivered true and isAcked false makes it VISIBLE, and once
        // isAcked turns true it is hidden. The label is looked up on every bind because the holder
        // setup never fills it.
        if (message.direct == EMMessage.Direct.SEND
                && chatType != EMMessage.ChatType.GroupChat) {
            holder.deliveredText = (TextView) convertView
                    .findViewById(R.id.tv_delivered);
            if (message.isAcked) {
                if (holder.deliveredText != null) {
                    holder.deliveredText.setVisibility(View.INVISIBLE);
                }
            } else {
                if (holder.deliveredText != null) {
                    if (message.isDelivered) {
                        holder.deliveredText.setVisibility(View.VISIBLE);
                    } else {
                        holder.deliveredText.setVisibility(View.INVISIBLE);
                    }
                }
            }
        } else {
            // Covers received messages and sent group messages. Only one-to-one text or location
            // messages that are not acked and not voice-call records send a read receipt.
            if (message.getType() == EMMessage.Type.TXT
                    || message.getType() == EMMessage.Type.LOCATION) {
                if (!message.isAcked && chatType != EMMessage.ChatType.GroupChat
                        && !message.getBooleanAttribute("is_voice_call", false)) {
                    try {

                        EMChatManager.getInstance().ackMessageRead(
                                message.getFrom(), message.getMsgId());

                        // Setting the flag locally stops the receipt being sent again on every
                        // rebind. If the call throws, the flag stays false and the receipt is
                        // retried on the next bind.
                        message.isAcked = true;
                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                }
            }
        }

        // Only text messages get content binding, because image, location and voice are all
        // carried as JSON inside text bodies. Voice-call records are skipped and get no content
        // binding.
        switch (message.getType()) {

            case TXT:

                // Binding errors are logged rather than thrown, so one bad message body does not
                // crash the whole list.
                if (!message.getBooleanAttribute("is_voice_call", false)) {
                    try {
                        bindTextMessage(message, holder, position);
                    } catch (Exception e) {
                        DvLog.e(MessageAdapter.class, e);
                    }
                }
                break;

            default:
                // not supported
                break;
        }

        // On sent rows, tapping the status icon asks to resend. Confirming posts a ChatEvent with
        // this row's position on the app bus; cancelling does nothing.
        if (message.direct == EMMessage.Direct.SEND) {

            View statusView = convertView.findViewById(R.id.msg_status);
            // 重发按钮点击事件
            statusView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 显示重发消息的自定义alertdialog
                    DvDialog.UIAlter(activity, "提示",
                            activity.getString(R.string.confirm_resend), "确定",
                            new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    // The position is captured when the row is bound, so the event
                                    // names the message this row showed at that time.
                                    BusProvider.getBus().post(
                                            new ChatEvent(position));
                                }
                            }, "取消", new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                }
                            }).show();
                }
            });
        } else {
            // 点击用户头像跳转详情
            holder.userHead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    if (ChatActivity.isDoctorChat) {
                        intent.setClass(activity, FriendInfoActivity.class);
                        intent.putExtra("id", message.getFrom());

                    } else {
                        intent.setClass(activity, FansInfoActivity.class);
                        intent.putExtra("id", message.getFrom());
                        intent.putExtra("jump_type", "0");
                    }
                    activity.startActivity(intent);
                }
            });
        }

        // The first row always shows its time. Later rows show it only when
        // DateUtils.isCloseEnough says this message is not close in time to the one before, which
        // groups bursts of messages under one stamp.
        TextView timestamp = (TextView) convertView
                .findViewById(R.id.timestamp);
        if (position == 0) {
            timestamp.setText(DateUtils.getTimestampString(new Date(message
                    .getMsgTime())));
            timestamp.setVisibility(View.VISIBLE);
        } else {

            EMMessage prevMessage = conversation.getMessage(position - 1);
            if (DateUtils.isCloseEnough(message.getMsgTime(),
                    prevMessage.getMsgTime())) {
                timestamp.setVisibility(View.GONE);
            } else {
                timestamp.setText(DateUtils.getTimestampString(new Date(message
                        .getMsgTime())));
                timestamp.setVisibility(View.VISIBLE);
            }
        }
        // The avatar URL is the server upload folder plus the myhead attribute. If the attribute
        // is missing, the exception is printed and the avatar is left as it was.
        try {
            Image.displayHeaderImage("http://api.chat.example//UploadFile/Mobsml/"
                            + message.getStringAttribute("myhead"),
                    holder.userHead);
        } catch (EaseMobException e) {
            e.printStackTrace();
        }

        return convertView;
    }

    /**
     * 文字消息
     *
     * @param message EMMessage
     * @param holder  ViewHolder
     * @param pos     int
     * @throws Exception Exception
     */
    private void bindTextMessage(EMMessage message, ViewHolder holder,
                                 int pos) throws Exception {
        // A message with no text body whose chatType attribute is 11 is drawn as an image. Its
        // local path comes from the message attribute and it has no remote path.
        TextMessageBody txtBody = (TextMessageBody) message.getBody();
        if (txtBody == null
                && message.getIntAttribute("chatType") != 0
                && message.getIntAttribute("chatType") == 11) {
            bindImageMessage(message, holder, pos,
                    null, message.getStringAttribute("message"));
            return;
        }
        // The body text is parsed as a JSON app Message. If parsing yields null, the raw text is
        // wrapped as type 10 so it shows as plain text with smileys.
        currentMessage = Message.getMessage(txtBody.getMessage());
        if (currentMessage == null) {
            currentMessage = new Message();
            currentMessage.setType(10);
            currentMessage.setMessage(txtBody.getMessage());
        }
        // Hides the unread-voice dot left from a recycled row; the voice binder turns it back on
        // when needed.
        if (holder.newMsgIcon.getVisibility() != View.GONE) {
            holder.newMsgIcon.setVisibility(View.GONE);
        }
        // Dispatches on the app type number: 10 is text, 11 is image (message holds the remote
        // path, ext the local path), 12 is location and 13 is voice. Any other number falls back
        // to text.
        switch (currentMessage.getType()) {
            case 10:
                bindSmileText(message, holder, pos, currentMessage.getMessage());
                break;
            case 11:
                bindImageMessage(message, holder, pos,
                        currentMessage.getMessage(),
                        currentMessage.getExt());
                break;
            case 12:
                bindLocationMessage(message, holder, pos, currentMessage);
                break;
            case 13:
                bindVoiceMessage(message, holder, pos, currentMessage);
                break;

            default:
                bindSmileText(message, holder, pos, currentMessage.getMessage());
                break;
        }
    }

    /**
     * 图片消息
     *
     * @param message     EMMessage
     * @param holder      ViewHolder
     * @param pos         int
     * @param remotePath  图片地址
     * @param localPath   图片本地地址
     * @throws FileNotFoundException FileNotFoundException
     */
    private void bindImageMessage(final EMMessage message,
                                  final ViewHolder holder, final int pos,
                                  final String remotePath, final String localPath) throws FileNotFoundException {
        // Each binder sets every content view so a recycled row does not keep views from another
        // message type. Here only the image is left visible.
        if (holder.imageContent.getVisibility() != View.VISIBLE) {
            holder.imageContent.setVisibility(View.VISIBLE);
        }
        if (holder.content.getVisibility() != View.GONE) {
            holder.content.setVisibility(View.GONE);
        }
        if (holder.location.getVisibility() != View.GONE) {
            holder.location.setVisibility(View.GONE);
        }
        if (holder.voiceIcon.getVisibility() != View.GONE) {
            holder.voiceIcon.setVisibility(View.GONE);
        }
        if (holder.time.getVisibility() != View.GONE) {
            holder.time.setVisibility(View.GONE);
        }

        // A sent image is drawn from the local file it was picked from. A received image is loaded
        // from the server upload folder plus the remote path.
        if (message.direct == EMMessage.Direct.SEND) {
            Image.displayLocalFile(localPath, holder.imageContent);
        } else {
            Image.displayPicture("http://api.chat.example//UploadFile/Mobsml/" + remotePath,
                    holder.imageContent);
        }

        // Tapping opens the full-size viewer. For a sent image whose local file still exists, it
        // passes the local path plus a message extra of "location"; otherwise it passes the remote
        // path.
        holder.imageContent.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity,
                        ShowBigImage.class);
                if (message.direct == EMMessage.Direct.SEND) {
                    if (FileUtil.pathExists(localPath)) {
                        intent.putExtra("jump_image", localPath);
                        intent.putExtra("message", "location");
                    } else {
                        intent.putExtra("jump_image", remotePath);
                    }
                } else {
                    intent.putExtra("jump_image", remotePath);
                }

                activity.startActivity(intent);

            }
        });

        // Only sent images show send status. Success and fail hide the spinner, fail also shows
        // the resend icon, and in-progress shows the spinner.
        if (message.direct == EMMessage.Direct.SEND) {
            switch (message.status) {
                case SUCCESS:// 发送成功
                    holder.sendingProgress.setVisibility(View.GONE);
                    holder.statusIcon.setVisibility(View.GONE);

                    break;
                case FAIL:// 发送失败
                    holder.sendingProgress.setVisibility(View.GONE);
                    holder.statusIcon.setVisibility(View.VISIBLE);

                    break;
                case INPROGRESS:// 发送中
                    holder.sendingProgress.setVisibility(View.VISIBLE);
                    holder.statusIcon.setVisibility(View.GONE);

                    break;
                // Any other status means the image has not been handled yet. Binding starts the
                // upload, then sends the message once the server returns the stored path.
                default:
                    // 先上传图片，再发送消息
                    if (message.direct == EMMessage.Direct.SEND) {
                        holder.sendingProgress.setVisibility(View.VISIBLE);
                        holder.statusIcon.setVisibility(View.GONE);
                        // The picked image is scaled and saved to a new file before upload. It is
                        // attached under imgfile only if that file exists.
                        File bitmapFile = new File(
                                PhotoUtil.saveBitmap(PhotoUtil.loadScaledBitmap(localPath)));
                        RequestParams params = new RequestParams();
                        if (FileUtil.fileExists(bitmapFile))
                            params.put("imgfile", bitmapFile);
                        // The status is set before the request so that a rebind during the upload
                        // falls into the INPROGRESS case instead of uploading again.
                        message.status = EMMessage.Status.INPROGRESS;
                        HttpRequest.postJson("https://api.chat.example//api/uploadfileapi/UploadFile2", params,
                                33,
                                new SimpRequestListener<JSONObject>() {
                                    // On success the server's Msg field becomes the remote path.
                                    // It is packed with the local path into a type 11 JSON body,
                                    // which is added to the message before the SDK send. Success
                                    // and error both go through refreshSendStatus to update the
                                    // row.
                                    @Override
                                    public void onSuccess2(JSONObject json,
                                                          int requestType) {
                                        super.onSuccess2(json,
                                                requestType);
                                        try {
                                            Message currentMessage = new Message();
                                            currentMessage.setType(11);
                                            currentMessage.setMessage(json.getString("Msg"));
                                            currentMessage.setExt(localPath);
                                            TextMessageBody txtBody2 = new TextMessageBody(
                                                    Message.getJsonStr(currentMessage));
                                            // 更新图片消息
                                            message.addBody(txtBody2);

                                            EMChatManager
                                                    .getInstance()
                                                    .sendMessage(
                                                            message,
                                                            new EMCallBack() {

                                                                @Override
                                                                public void onSuccess() {
                                                                    refreshSendStatus(message, holder);
                                                                }

                                                                @Override
                                                                public void onError(
                                                                        int code,
                                                                        String error) {
                                                                    refreshSendStatus(message, holder);
                                                                }

                                                                @Override
                                                                public void onProgress(
                                                                        int progress,
                                                                        String status) {

                                                                }
                                                            });

                                        } catch (JSONException e) {
                                            // If Msg is missing, only a log entry is written and
                                            // the status stays INPROGRESS, so the spinner remains.
                                            DvLog.e(MessageAdapter.class, e);
                                        }
                                    }

                                    // A message-type server reply counts as a failed upload. The
                                    // status becomes FAIL and refreshSendStatus shows the failure
                                    // toast and rebinds.
                                    @Override
                                    public void onMessage(
                                            String description,
                                            JSONObject data,
                                            int requestType) {
                                        super.onMessage(
                                                description, data,
                                                requestType);
                                        message.status = EMMessage.Status.FAIL;
                                        refreshSendStatus(message, holder);
                                    }

                                    // An exception also sets FAIL, but it switches the spinner and
                                    // resend icon directly on this holder, with no toast and no
                                    // rebind.
                                    @Override
                                    public void onException(Exception e,
                                                        JSONObject json,
                                                        int requestType) {
                                        super.onException(e, json,
                                                requestType);
                                        message.status = EMMessage.Status.FAIL;
                                        holder.sendingProgress
                                                .setVisibility(View.GONE);
                                        holder.statusIcon
                                                .setVisibility(View.VISIBLE);
                                    }
                                });

                    }

                    break;
            }
        }
    }

    /**
     * 文字加载表情
     *
     * @param message       EMMessage
     * @param holder        ViewHolder
     * @param pos           int
     * @param messageStr String
     */
    private void bindSmileText(EMMessage message, final ViewHolder holder,
                               int pos, String messageStr) {
        // Smiley codes in the text are turned into image spans before display.
        Spannable span = SmileUtils.getSmiledText(context, messageStr);
        // Leaves only the text view visible and clears the image, location, voice and duration
        // views a recycled row may hold.
        if (holder.imageContent.getVisibility() != View.GONE) {
            holder.imageContent.setVisibility(View.GONE);
        }
        if (holder.content.getVisibility() != View.VISIBLE) {
            holder.content.setVisibility(View.VISIBLE);
        }
        if (holder.location.getVisibility() != View.GONE) {
            holder.location.setVisibility(View.GONE);
        }
        if (holder.voiceIcon.getVisibility() != View.GONE) {
            holder.voiceIcon.setVisibility(View.GONE);
        }
        if (holder.time.getVisibility() != View.GONE) {
            holder.time.setVisibility(View.GONE);
        }

        holder.content.setTextSize(15.0F);
        holder.content.setText(span, TextView.BufferType.SPANNABLE);

        // A long press opens an action sheet. Copy puts the text currently shown into the
        // clipboard, and share only shows a toast. Returning true consumes the press so no click
        // follows.
        holder.content.setOnLongClickListener(new View.OnLongClickListener() {

            public boolean onLongClick(View v) {

                new DvActionSheet(context).builder().setCancelable(false)
                        .setCanceledOnTouchOutside(true)
                        .addSheetItem("复制到粘贴板", DvActionSheet.SheetItemColor.Blue,
                                new DvActionSheet.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        ClipboardManager clipboard = (ClipboardManager) context
                                                .getSystemService(Context.CLIPBOARD_SERVICE);
                                        clipboard.setText(holder.content.getText());
                                    }
                                })
                        .addSheetItem("分享", DvActionSheet.SheetItemColor.Blue, new DvActionSheet.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                Utils.showToast("分享");
                            }
                        }).show();
                return true;
            }
        });

        // Sent text uses the same status switch as images. An unsettled status triggers
        // sendMessage, so a new outgoing text is sent when it is first bound.
        if (message.direct == EMMessage.Direct.SEND) {
            switch (message.status) {
                case SUCCESS:// 发送成功
                    holder.sendingProgress.setVisibility(View.GONE);
                    holder.statusIcon.setVisibility(View.GONE);

                    break;
                case FAIL:// 发送失败
                    holder.sendingProgress.setVisibility(View.GONE);
                    holder.statusIcon.setVisibility(View.VISIBLE);

                    break;
                case INPROGRESS:// 发送中
                    holder.sendingProgress.setVisibility(View.VISIBLE);
                    holder.statusIcon.setVisibility(View.GONE);

                    break;
                default:
                    // 发送消息
                    sendMessage(message, holder);
                    break;
            }
        }
    }

    /**
     * 位置消息
     *
     * @param message         EMMessage
     * @param holder          ViewHolder
     * @param pos             int
     * @param locationMessage Message
     */
    private void bindLocationMessage(EMMessage message, ViewHolder holder,
                                     int pos, final Message locationMessage) {
        // Leaves only the location label visible.
        if (holder.imageContent.getVisibility() != View.GONE) {
            holder.imageContent.setVisibility(View.GONE);
        }

        if (holder.content.getVisibility() != View.GONE) {
            holder.content.setVisibility(View.GONE);
        }
        if (holder.location.getVisibility() != View.VISIBLE) {
            holder.location.setVisibility(View.VISIBLE);
        }
        if (holder.voiceIcon.getVisibility() != View.GONE) {
            holder.voiceIcon.setVisibility(View.GONE);
        }
        if (holder.time.getVisibility() != View.GONE) {
            holder.time.setVisibility(View.GONE);
        }

        // The label shows the message text. Tapping opens the map screen with the stored location
        // and type 41.
        holder.location.setText(locationMessage.getMessage());
        holder.location.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, BaiduMapActivity.class);
                intent.putExtra("location", locationMessage.getLocation());
                intent.putExtra("type", 41);
                activity.startActivity(intent);
            }
        });
        // Returning false leaves the long press unconsumed, so any default handling can still run.
        holder.location.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });

        // Received locations have no send status, so the method stops here.
        if (message.direct == EMMessage.Direct.RECEIVE) {
            return;
        }
        // Sent locations show the same spinner and resend icon as other types, and are sent when
        // their status is not yet settled.
        switch (message.status) {
            case SUCCESS:// 发送成功
                holder.sendingProgress.setVisibility(View.GONE);
                holder.statusIcon.setVisibility(View.GONE);

                break;
            case FAIL:// 发送失败
                holder.sendingProgress.setVisibility(View.GONE);
                holder.statusIcon.setVisibility(View.VISIBLE);

                break;
            case INPROGRESS:// 发送中
                holder.sendingProgress.setVisibility(View.VISIBLE);
                holder.statusIcon.setVisibility(View.GONE);
                break;
            default:
                // 发送消息

                sendMessage(message, holder);
                break;
        }
    }

    /**
     * 发送消息
     *
     * @param message EMMessage
     * @param holder  ViewHolder
     */
    public void sendMessage(final EMMessage message, final ViewHolder holder) {
        holder.statusIcon.setVisibility(View.GONE);
        holder.sendingProgress.setVisibility(View.VISIBLE);

        // The callbacks keep the holder captured at call time, so they update whatever row that
        // holder belongs to when they fire.
        EMChatManager.getInstance().sendMessage(message, new EMCallBack() {

            @Override
            public void onSuccess() {

                refreshSendStatus(message, holder);
            }

            @Override
            public void onError(int code, String error) {

                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        holder.sendingProgress.setVisibility(View.GONE);
                        notifyDataSetChanged();
                        holder.statusIcon.setVisibility(View.VISIBLE);

                        Toast.makeText(
                                activity,
                                activity.getString(R.string.send_fail)
                                        + activity
                                        .getString(R.string.connect_failuer_toast),
                                Toast.LENGTH_SHORT).show();
                    }
                });

            }

            @Override
            public void onProgress(final int progress, String status) {

                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        // Progress is written into the content text as a percentage; for example,
                        // 40 becomes "40%".
                        holder.content.setText(progress + "%");
                    }
                });

            }

        });

    }

    /**
     * 发送消息后的状态处理
     *
     * @param message EMMessage
     * @param holder  ViewHolder
     */
    private void refreshSendStatus(final EMMessage message,
                                   final ViewHolder holder) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                if (message.getType() == EMMessage.Type.VIDEO) {
                    holder.content.setVisibility(View.GONE);
                }
                if (message.status == EMMessage.Status.FAIL) {
                    Toast.makeText(
                            activity,
                            activity.getString(R.string.send_fail)
                                    + activity
                                    .getString(R.string.connect_failuer_toast),
                            Toast.LENGTH_LONG).show();
                }

                notifyDataSetChanged();
            }
        });
    }

    // 处理语音消息
    private void bindVoiceMessage(final EMMessage message,
                                  final ViewHolder holder, final int pos, Message voiceMessage) {
        // Leaves the voice icon and duration label visible and hides the text, image and location
        // views.
        if (holder.imageContent.getVisibility() != View.GONE) {
            holder.imageContent.setVisibility(View.GONE);
        }

        if (holder.content.getVisibility() != View.GONE) {
            holder.content.setVisibility(View.GONE);
        }
        if (holder.location.getVisibility() != View.GONE) {
            holder.location.setVisibility(View.GONE);
        }
        if (holder.voiceIcon.getVisibility() != View.VISIBLE) {
            holder.voiceIcon.setVisibility(View.VISIBLE);
        }
        if (holder.time.getVisibility() != View.VISIBLE) {
            holder.time.setVisibility(View.VISIBLE);

        }

        // For a sent clip, the duration is read from the local recording at the ext path and shown
        // with a trailing double-quote mark. Both directions use a VoicePlayClickListener for
        // playback.
        if (message.direct == EMMessage.Direct.SEND) {
            holder.time.setText(DvUtil.getAmrDuration(new File(voiceMessage
                    .getExt())) + "\"");
            holder.voiceIcon
                    .setOnClickListener(new VoicePlayClickListener(message,
                            holder.voiceIcon, holder.newMsgIcon, this, activity));
        } else {
            // 设置点击消息播放事件
            holder.voiceIcon
                    .setOnClickListener(new VoicePlayClickListener(message,
                            holder.voiceIcon, holder.newMsgIcon, this, activity));
            // 获取本地语音文件路径

            String fileName = voiceMessage.getMessage().substring(
                    voiceMessage.getMessage().lastIndexOf("/") + 1);
            String localPath = GlobalContext.voiceCacheDir + "/" + fileName;
            if (FileUtil.pathExists(localPath)) {
                holder.time.setText(DvUtil.getAmrDuration(new File(
                        localPath)) + "\"");
            } else {
                holder.time.setText("");
            }

        }

        // For a received clip, the unread dot shows until the message is marked listened.
        if (message.direct == EMMessage.Direct.RECEIVE) {
            if (message.isListened()) {
                // 隐藏自己未播放这条语音消息的标志
                holder.newMsgIcon.setVisibility(View.INVISIBLE);
            } else {
                holder.newMsgIcon.setVisibility(View.VISIBLE);
            }
            System.err.println("it is receive msg");
            // While a file body is still downloading, the spinner shows. The download callback
            // hides it, and on success also rebinds so the duration can be read from the cached
            // file.
            if (message.status == EMMessage.Status.INPROGRESS
                    && message.getBody() instanceof FileMessageBody) {
                holder.sendingProgress.setVisibility(View.VISIBLE);
                System.err.println("!!!! back receive");
                ((FileMessageBody) message.getBody())
                        .setDownloadCallback(new EMCallBack() {

                            @Override
                            public void onSuccess() {

                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        holder.sendingProgress
                                                .setVisibility(View.INVISIBLE);
                                        notifyDataSetChanged();
                                    }
                                });

                            }

                            @Override
                            public void onError(int error, String msg) {
                                activity.runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {

                                        holder.sendingProgress
                                                .setVisibility(View.INVISIBLE);

                                    }
                                });
                            }

                            @Override
                            public void onProgress(int progress, String status) {

                            }

                        });
            }

        } else {

            // Sent clips share the common status handling, and an unsettled status triggers
            // sendMessage.
            switch (message.status) {
                case SUCCESS:// 发送成功
                    holder.sendingProgress.setVisibility(View.GONE);
                    holder.statusIcon.setVisibility(View.GONE);

                    break;
                case FAIL:// 发送失败
                    holder.sendingProgress.setVisibility(View.GONE);
                    holder.statusIcon.setVisibility(View.VISIBLE);

                    break;
                case INPROGRESS:// 发送中
                    holder.sendingProgress.setVisibility(View.VISIBLE);
                    holder.statusIcon.setVisibility(View.GONE);

                    break;
                default:
                    // 发送消息
                    sendMessage(message, holder);
                    break;
            }
        }
    }

    // 存放控件
    public static class ViewHolder {
        ImageView userHead;
        TextView content;
        TextView userId;

        ImageView imageContent;
        TextView location;
        ImageView voiceIcon;
        TextView time;
        ImageView newMsgIcon;

        TextView deliveredText;
        ProgressBar sendingProgress;
        ImageView statusIcon;
    }
}
