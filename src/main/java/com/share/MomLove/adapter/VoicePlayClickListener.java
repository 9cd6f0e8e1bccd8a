/*
 * Handles taps on a voice bubble in the chat list. A tap either stops the clip already playing for
 * that row, or stops any other clip and plays this one, first downloading a received clip into the
 * voice cache when it is not there. The static isPlaying and currentListener fields are shared by
 * every instance, so at most one listener is recorded as playing at a time, and the activity's
 * playMsgId marks which message that is. playVoice sets up the audio route, the player and the
 * animation. stopPlayback runs on a click or when the player completes, and it undoes all of that
 * and redraws the adapter.
 */
package com.share.MomLove.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.dv.Utils.DvFileUtil;
import com.dv.Utils.DvLog;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.share.MomLove.Entity.Message;
import com.share.MomLove.R;
import com.share.MomLove.model.GlobalContext;
import com.share.MomLove.ui.chat.im.ChatActivity;

import java.io.File;

public class VoicePlayClickListener implements View.OnClickListener {

	EMMessage emMessage;
    ImageView voiceIcon;
    ImageView unreadIcon;
    /**
     * Parsed from the message's text body. For a sent clip getExt holds the local file path, and
     * for a received one getMessage holds the remote path.
     */
    private Message chatEntity;
    private BaseAdapter adapter;
    Activity activity;

    /**
     * Shared across all instances and reset by stopPlayback; onClick reads it to decide whether
     * another clip must be stopped first.
     */
    public static boolean isPlaying = false;
    public static VoicePlayClickListener currentListener = null;
    /**
     * Set only by startAnimation, so it stays null until a playback has started on this instance.
     */
    private AnimationDrawable animation = null;
    MediaPlayer mediaPlayer = null;
    
    private EMMessage.ChatType chatType;

    public VoicePlayClickListener(EMMessage message, ImageView v,
                                  ImageView iv_read_status, BaseAdapter adapter, Activity activity) {
    	this.emMessage = message;
        this.adapter = adapter;
        this.voiceIcon = v;
        this.activity = activity;
        this.chatType = message.getChatType();
        // The message body must be a TextMessageBody or the cast throws; its text is parsed into
        // the entity that carries the clip paths.
        chatEntity = Message.getMessage(((TextMessageBody)message.getBody()).getMessage());
        this.unreadIcon = iv_read_status;
    }

    /**
     * Called on the listener that started playback, either from a click or from the completion
     * callback. It restores the static icon, releases the player, sets the audio mode back to
     * normal, clears the activity's playing id and redraws the list.
     */
    public void stopPlayback() {
        // Requires startAnimation to have run on this instance, since animation is null before
        // that.
        animation.stop();
        // 恢复图片
        if (emMessage.direct == EMMessage.Direct.RECEIVE) {
            voiceIcon.setImageResource(R.drawable.chatfrom_voice_playing);
        } else {
            voiceIcon.setImageResource(R.drawable.chatto_voice_playing);
        }
        // The completion callback releases and nulls the player before calling here, so this stop
        // and release only run when a click cuts playback short.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }
        ((AudioManager) activity.getSystemService(Context.AUDIO_SERVICE)).setMode(AudioManager.MODE_NORMAL);
        isPlaying = false;

        ((ChatActivity) activity).playMsgId = null;

        // Redraws the list so rows rebind once playback has ended.
        adapter.notifyDataSetChanged();
    }
    
    /**
     * Returns silently when the file is missing, so no state changes. The activity must be a
     * ChatActivity. playMsgId is set to this message id so that a second click on the same row
     * stops playback instead of restarting it.
     */
    public void playVoice(String filePath) {
        if (!(new File(filePath).exists())) {
            return;
        }
        ((ChatActivity)activity).playMsgId = emMessage.getMsgId();
        AudioManager audioManager = (AudioManager) activity
                .getSystemService(Context.AUDIO_SERVICE);
        // Kept so the catch block can put the audio mode back if the player fails to start.
        int previousMode = audioManager.getMode();
        mediaPlayer = new MediaPlayer();
        // With the speaker option on, sound goes to the loudspeaker on the ring stream; otherwise
        // the phone switches to in-call mode and plays through the earpiece on the voice-call
        // stream.
        if (EMChatManager.getInstance().getChatOptions().getUseSpeaker()) {
            audioManager.setMode(AudioManager.MODE_NORMAL);
            audioManager.setSpeakerphoneOn(true);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
        } else {
            audioManager.setSpeakerphoneOn(false);
            audioManager.setMode(AudioManager.MODE_IN_CALL);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
        }

        try {
            mediaPlayer.setDataSource(filePath);
            // prepare is synchronous and blocks the calling thread until the file is ready;
            // callers here are onClick and onPostExecute, both on the UI thread.
            mediaPlayer.prepare();
            mediaPlayer
                    .setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            // The player is released and nulled before stopPlayback so that
                            // stopPlayback does not call stop on a released player.
                            mediaPlayer.release();
                            mediaPlayer = null;
                            stopPlayback();
                        }

                    });
            // The shared state is set before start so that a later click on any row finds this
            // listener and stops it.
            isPlaying = true;
            currentListener = this;
            mediaPlayer.start();
            // 开始播放动画
            startAnimation();

            if (emMessage.direct == EMMessage.Direct.RECEIVE) {
                if (!emMessage.isAcked) {
                    // Marked acked before the call so the ack is sent at most once; the catch
                    // resets the flag so a later play tries again.
                    emMessage.isAcked = true;
                    try {
                        // 如果是单聊，如果是群聊则忽略这一步
                        if (chatType != EMMessage.ChatType.GroupChat) {
                            EMChatManager.getInstance().ackMessageRead(emMessage.getFrom(),
                                    emMessage.getMsgId());
                        }
                    } catch (Exception e) {
                        emMessage.isAcked = false;
                    }
                }
                // The unread mark is cleared only while it is still visible and the message is not
                // yet marked listened, and the listened state is then stored through the chat
                // manager.
                if (!emMessage.isListened() && unreadIcon != null
                        && unreadIcon.getVisibility() == View.VISIBLE) {
                    // 隐藏自定义未读标志
                    unreadIcon.setVisibility(View.INVISIBLE);
                    EMChatManager.getInstance().setMessageListened(emMessage);
                }

            }

        } catch (Exception e) {
            DvLog.e(VoicePlayClickListener.class, String.valueOf(e));
            // Cleanup runs unless this listener is already both current and playing. A failure
            // before the shared state is set therefore releases the player, restores the saved
            // mode and clears playMsgId, while a later failure leaves the running player for
            // stopPlayback.
            if (currentListener != this || !isPlaying) {
                mediaPlayer.release();
                mediaPlayer = null;
                audioManager.setMode(previousMode);
                ((ChatActivity) activity).playMsgId = null;
            }
        }
    }

    // show the voice playing animation
    private void startAnimation() {
        if (emMessage.direct == EMMessage.Direct.RECEIVE) {
            voiceIcon.setImageResource(R.anim.voice_from_icon);
        } else {
            voiceIcon.setImageResource(R.anim.voice_to_icon);
        }
        // The drawable is cast to AnimationDrawable, so both resources must be animation lists.
        animation = (AnimationDrawable) voiceIcon.getDrawable();
        animation.start();
    }

    @Override
    public void onClick(View v) {
        if (isPlaying) {
        	// A click on the row that is already playing only stops it, which makes the bubble a
        	// toggle.
        	if(((ChatActivity) activity).playMsgId != null && ((ChatActivity) activity).playMsgId.equals(emMessage.getMsgId())) {
        		currentListener.stopPlayback();
        		return;
        	}
        	// Another row is playing: stop it, then fall through to start this one.
        	currentListener.stopPlayback();
        }

        if (emMessage.direct == EMMessage.Direct.SEND) {
            // for sent msg, we will try to play the voice file directly
        	File file = new File(chatEntity.getExt());
        	// A missing local file is only logged, and nothing plays.
        	if(file.exists() && file.isFile()) {
        		playVoice(chatEntity.getExt());
        	}else {
        		System.err.println("file not exist");
        	}
        } else {
            String s = chatEntity.getMessage();
            // Keeps the text after the last slash, e.g. "voice/a.amr" gives "a.amr"; with no slash
            // lastIndexOf returns -1, so the start index is 0 and the whole string is kept.
            String fileName = s.substring(s.lastIndexOf("/") + 1);
            // Only a received message in SUCCESS status is played; INPROGRESS and FAIL show a
            // toast, and other statuses do nothing.
            if (emMessage.status == EMMessage.Status.SUCCESS) {
                String localPath = GlobalContext.voiceCacheDir + "/" + fileName;
                File file = new File(localPath);
                if (file.exists() && file.isFile()) {
                    playVoice(localPath);
                } else {
                    // The download runs on a background thread, and onPostExecute then plays the
                    // file on the UI thread.
                    new AsyncTask<Void, Void, Void>() {
                        @Override
                        protected Void doInBackground(Void... params) {
                            download(params);
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Void aVoid) {
                            afterDownload(aVoid);
                        }

                        protected Void download(Void... values) {
                            String s = chatEntity.getMessage();
                            String fileName = s.substring(s.lastIndexOf("/") + 1);
                            String u = "http://api.service.example//UploadFile/MobAmr/" + chatEntity.getMessage();
                            DvLog.e(VoicePlayClickListener.class, u);
                            // The remote address appends the full message text to the base path,
                            // but the file is saved in the cache under only its last segment, the
                            // same name the cached-file check above looks for.
                            DvFileUtil.downloadFile("http://api.service.example//UploadFile/MobAmr/" + chatEntity.getMessage(), GlobalContext.voiceCacheDir, fileName);
                            return null;
                        }

                        protected void afterDownload(Void res) {
                            super.onPostExecute(res);
                            adapter.notifyDataSetChanged();
                            // Another clip may have been started while the download ran, so it is
                            // stopped before this one plays.
                            if (isPlaying && currentListener != null) {
                                currentListener.stopPlayback();
                            }
                            // If the download produced no file, playVoice returns without changing
                            // any state.
                            playVoice(localPath);
                        }
                    }.execute();
                }
            } else if (emMessage.status == EMMessage.Status.INPROGRESS) {
                Toast.makeText(activity, "正在下载语音，稍后点击", Toast.LENGTH_SHORT).show();
            } else if (emMessage.status == EMMessage.Status.FAIL) {
                Toast.makeText(activity, "正在下载语音，稍后点击", Toast.LENGTH_SHORT).show();
            }

        }
    }

}
