/*
 * Plays one local voice file and animates an ImageView while it plays. The constructor stores the
 * path, activity and image and sets the static currentListener. play() builds a new MediaPlayer,
 * sends sound to the speaker or the earpiece according to the chat options, then starts playback
 * and the frame animation. stopPlaying() undoes this, restoring the idle icon and the normal audio
 * mode. isPlaying and currentListener are static, so every instance shares them.
 */
package com.share.MomLove.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.widget.ImageView;

import com.easemob.chat.EMChatManager;
import com.share.MomLove.R;

import java.io.File;

public class CaseVoicePlayClickListener {

	private String voicePath;
	private ImageView voiceImageView;

	private AnimationDrawable animation = null;
	private MediaPlayer mediaPlayer = null;
	// 播放语音
	public static boolean isPlaying = false;
	public static CaseVoicePlayClickListener currentListener = null;
	private Activity activity;

	public CaseVoicePlayClickListener(String path, Activity activity,
			ImageView voice) {
		this.activity = activity;
		this.voicePath = path;
		this.voiceImageView = voice;
		currentListener = this;
	}

	/**
	 * Expects animation to be set, which happens only in startAnimation after play() has started
	 * playback. It runs from the completion listener and can also be called from outside.
	 */
	public void stopPlaying() {
		animation.stop();
		voiceImageView.setImageResource(R.drawable.chatfrom_voice_playing);
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		((AudioManager) activity.getSystemService(Context.AUDIO_SERVICE)).setMode(AudioManager.MODE_NORMAL);
		this.isPlaying = false;
	}

	public void play() {
		final File file = new File(voicePath);
		// If the file is missing, play() does nothing: no player is made and no flag changes.
		if (file.exists()) {
			AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);

			// Releasing the previous player lets the same instance play again without the old
			// player keeping its audio resources.
			if (mediaPlayer != null) {
				mediaPlayer.release();
			}
			mediaPlayer = new MediaPlayer();
			boolean mbSpeakerEnable = EMChatManager.getInstance().getChatOptions().getUseSpeaker();


			if (mbSpeakerEnable) {
				audioManager.setMode(AudioManager.MODE_NORMAL);
				audioManager.setSpeakerphoneOn(true);
				mediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
			} else {
				audioManager.setSpeakerphoneOn(false);// 关闭扬声器
				audioManager.setMode(AudioManager.MODE_IN_CALL);
				mediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
			}

			try {
				mediaPlayer.setDataSource(voicePath);
				mediaPlayer.prepare();
				mediaPlayer
						.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
							@Override
							public void onCompletion(MediaPlayer mp) {
								// Releasing and clearing the player here first makes the null
								// check in stopPlaying skip stop and release on a player that has
								// already finished.
								mediaPlayer.release();
								mediaPlayer = null;
								
								stopPlaying();
							}
						});

				isPlaying = true;
				currentListener = this;
				mediaPlayer.start();
				startAnimation();
			} catch (Exception e) {
				if (mediaPlayer != null) {
					mediaPlayer.release();
					mediaPlayer = null;
				}
				audioManager.setMode(AudioManager.MODE_NORMAL);
			}
		}
	}

	// 设置动画
	private void startAnimation() {
		// The cast below only works if voice_from_icon resolves to an AnimationDrawable.
		voiceImageView.setImageResource(R.anim.voice_from_icon);
		animation = (AnimationDrawable) voiceImageView.getDrawable();
		animation.start();
	}
}
