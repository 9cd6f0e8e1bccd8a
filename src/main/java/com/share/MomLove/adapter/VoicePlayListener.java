/*
 * Plays the voice clip of a TalkingInfo item when its row is tapped, keyed by the item's Id
 * through the activity's playingId. Its own static isPlaying and currentListener fields track
 * playback for this class only, apart from the chat listener's. A tap stops the clip playing for
 * that item, or stops any other clip and plays this one from the voice cache, downloading it first
 * on a background task when it is absent. ObjectType picks the icons: 1 uses the incoming set, and
 * any other value uses the outgoing set.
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

import com.dv.Utils.DvFileUtil;
import com.dv.Utils.DvLog;
import com.easemob.chat.EMChatManager;
import com.share.MomLove.Entity.TalkingInfo;
import com.share.MomLove.R;
import com.share.MomLove.model.GlobalContext;
import com.share.MomLove.ui.talk.FreeTalkingActivity;

import java.io.File;

public class VoicePlayListener implements View.OnClickListener {

	TalkingInfo talkingInfo;
    ImageView voiceIcon;
    ImageView unreadIcon;
    private BaseAdapter adapter;
    Activity activity;
    /**
     * Shared by every instance of this class; stopPlayback clears it, and onClick reads it to
     * decide whether something must be stopped first.
     */
    public static boolean isPlaying = false;
    public static VoicePlayListener currentListener = null;
    private AnimationDrawable animation = null;
    MediaPlayer mediaPlayer = null;
    public VoicePlayListener(TalkingInfo talkingInfo, ImageView v,
                                  ImageView iv_read_status, BaseAdapter adapter, Activity activity) {
    	this.talkingInfo = talkingInfo;
        this.adapter = adapter;
        this.voiceIcon = v;
        this.activity = activity;
        this.unreadIcon = iv_read_status;
    }

    public void stopPlayback() {
        // Needs startAnimation to have run on this instance, since animation starts as null.
        animation.stop();
        // 恢复图片
        if (talkingInfo.ObjectType == 1) {
            voiceIcon.setImageResource(R.drawable.chatfrom_voice_playing);
        } else {
            voiceIcon.setImageResource(R.drawable.chatto_voice_playing);
        }
        // Null after the completion callback, which has already released the player itself.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }
        ((AudioManager) activity.getSystemService(Context.AUDIO_SERVICE)).setMode(AudioManager.MODE_NORMAL);
        isPlaying = false;

        ((FreeTalkingActivity) activity).playingId = null;

        adapter.notifyDataSetChanged();
    }
    
    public void playVoice(String filePath) {
        if (!(new File(filePath).exists())) {
            return;
        }
        ((FreeTalkingActivity)activity).playingId = talkingInfo.Id;
        AudioManager audioManager = (AudioManager) activity
                .getSystemService(Context.AUDIO_SERVICE);
        mediaPlayer = new MediaPlayer();
        // With the speaker option on, sound goes to the loudspeaker on the ring stream; otherwise
        // it goes to the earpiece in in-call mode on the voice-call stream.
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
            // If setDataSource or prepare throws, the catch skips start, the animation and
            // the unread update.
            mediaPlayer.setDataSource(filePath);
            mediaPlayer.prepare();
            mediaPlayer
                    .setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            // Released and nulled first so stopPlayback skips its own stop and
                            // release.
                            mediaPlayer.release();
                            mediaPlayer = null;
                            stopPlayback();
                        }

                    });
            // Recorded before start so any later tap can find and stop this listener.
            isPlaying = true;
            currentListener = this;
            mediaPlayer.start();
            // 开始播放动画
            startAnimation();

            // Only items with ObjectType 2 have their unread mark hidden, and only while it is
            // visible.
            if (talkingInfo.ObjectType == 2 && unreadIcon != null
                    && unreadIcon.getVisibility() == View.VISIBLE) {
                // 隐藏自定义未读标志
                unreadIcon.setVisibility(View.INVISIBLE);
            }

        } catch (Exception e) {
            // A failure undoes the setup: the player is released, the mode is set to normal and
            // playingId is cleared.
            mediaPlayer.release();
            mediaPlayer = null;
            audioManager.setMode(AudioManager.MODE_NORMAL);
            ((FreeTalkingActivity) activity).playingId = null;
            DvLog.e(VoicePlayListener.class, "voice play failed: " + e.getMessage());
        }
    }

    // show the voice playing animation
    private void startAnimation() {
        if (talkingInfo.ObjectType == 1) {
            voiceIcon.setImageResource(R.anim.voice_from_icon);
        } else {
            voiceIcon.setImageResource(R.anim.voice_to_icon);
        }
        animation = (AnimationDrawable) voiceIcon.getDrawable();
        animation.start();
    }

    @Override
    public void onClick(View v) {
        if (isPlaying) {
        	// Tapping the item that is already playing only stops it.
        	if(((FreeTalkingActivity) activity).playingId != null && ((FreeTalkingActivity) activity).playingId.equals(talkingInfo.Id)) {
        		currentListener.stopPlayback();
        		return;
        	}
        	// Another item is playing, so it is stopped and this one is played next.
        	currentListener.stopPlayback();
        }
        // The file name is the text after the last slash. For example, a ContentUrl of
        // "/mob/b.amr" gives "b.amr" and the local path voiceCacheDir + "/b.amr".
        String s = GlobalContext.voiceCacheDir + talkingInfo.ContentUrl;
        String fileName = s.substring(s.lastIndexOf("/") + 1);
        String localPath = GlobalContext.voiceCacheDir + "/" + fileName;
        File file = new File(localPath);
        if (file.exists() && file.isFile()) {
            playVoice(localPath);
        } else {
            // Downloads in the background, then plays on the UI thread once done.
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
                    String s = GlobalContext.voiceCacheDir + talkingInfo.ContentUrl;
                    String fileName = s.substring(s.lastIndexOf("/") + 1);
                    String u = "http://api.service.example//UploadFile/MobAmr/" + fileName;
                    DvLog.e(VoicePlayListener.class, u);
                    // Fetches the full ContentUrl appended to the base path and saves it in the
                    // cache under fileName, the same name the cached-file check uses.
                    DvFileUtil.downloadFile("http://api.service.example//UploadFile/MobAmr/" + talkingInfo.ContentUrl, GlobalContext.voiceCacheDir, fileName);
                    return null;
                }

                protected void afterDownload(Void res) {
                    super.onPostExecute(res);
                    adapter.notifyDataSetChanged();
                    // Stops any clip started while the download ran before playing this one.
                    if (isPlaying && currentListener != null) {
                        currentListener.stopPlayback();
                    }
                    // playVoice returns without changing anything if the download left no file.
                    playVoice(localPath);
                }
            }.execute();
        }
    }

}
