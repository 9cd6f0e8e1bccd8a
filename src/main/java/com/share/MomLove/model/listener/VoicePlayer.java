/*
 * Plays voice clips from local files and fetches missing ones from the image server before playing
 * them. downloadAndPlay looks for a cached copy in the voice directory. It either plays that copy
 * at once or starts a background download that plays the clip when done. restart always stops the
 * current clip and any pending download first. The completion listener fires after the player has
 * been released.
 */
package com.share.MomLove.model.listener;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.studio.io.FileSystemUtils;

import com.dv.Utils.DvFileUtil;
import com.dv.Utils.DvLog;
import com.dv.Utils.DvStrUtil;
import com.share.MomLove.model.GlobalContext;
import com.share.MomLove.tools.im.PathUtil;

import java.io.File;

/**
 * 语音播放器
 */
public class VoicePlayer {
	private MediaPlayer mediaPlayer;
	private Activity activity;
	private String currentUrl;

	public boolean isPlaying() {
		return playing;
	}

	public String getCurrentUrl() {
		return currentUrl;
	}

	private boolean playing = false;
	/**
	 * At most one download is tracked. Starting a new one or calling stop cancels it, and a
	 * cancelled AsyncTask skips onPostExecute, so its clip never starts later.
	 */
	private AsyncTask<?, ?, ?> downloadTask;

	public VoicePlayer(Activity activity) {
		this.activity = activity;
	}

	public void stop() {
		cancelDownload();
		
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}

		playing = false;
	}

	private void cancelDownload() {
		if (downloadTask != null) {
			downloadTask.cancel(true);
			downloadTask = null;
		}
	}
	
	public void play(String filePath, final OnVoiceCompletionListener listener) {
		// A missing or empty path is ignored: nothing plays and the listener is never called.
		// Setup or prepare failures are only printed, and playing keeps its previous value.
		if (!DvStrUtil.isEmpty(filePath) && new File(filePath).exists()) {
			AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
			audioManager.setMode(AudioManager.MODE_NORMAL);
			audioManager.setSpeakerphoneOn(true);
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
			try {
				mediaPlayer.setDataSource(filePath);
				mediaPlayer.prepare();
	
				mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					public void onCompletion(MediaPlayer mediaplayer) {
						// Releases the player and clears playing before notifying, so the listener
						// can start another clip.
						stop();
						if (listener != null) {
							listener.onCompletion2();
						}
					}
				});
				playing = true;
				mediaPlayer.start();
				
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public void restart(String filePath, OnVoiceCompletionListener listener) {
		// Stopping first releases the old player before play creates a new one, so only one player
		// exists at a time.
		stop();
		play(filePath, listener);
	}

	public interface OnVoiceCompletionListener {
		/**
		 * 完成
		 */
		void onCompletion2();
	}

	public void downloadAndPlay(final String url,  final OnVoiceCompletionListener listener) {
		this.currentUrl = url;
		final String fileNameNoExt = FileSystemUtils.getFileNameWithoutExtension(url);
		
		// The cache file is named after the URL's file name without its extension, so the same URL
		// maps to the same file and is not fetched again once it exists.
		final File file = new File(PathUtil.getInstance().getVoiceDir(), fileNameNoExt);
		
		if (file.exists()) {
			restart(file.getPath(), listener);
		}else {
			cancelDownload();
			AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {

				protected void onPostExecute(String result) {
					onDownloaded(result);
				};

				protected void onProgressUpdate(Void... values) {
					onProgress(values);
				};

				@Override
				protected String doInBackground(Void... params) {
					return download(params);
				}
				
				protected String download(Void... params) {
					DvLog.e(VoicePlayer.class, GlobalContext.imageServer+"/MobAmr/" + url);
					// The file is written into the voice directory, and the returned path is then
					// played on the UI thread through onPostExecute.
					DvFileUtil.downloadFile(GlobalContext.imageServer+"/MobAmr/" + url, file.getParent(), fileNameNoExt);
					return file.getPath();
				}
				
				protected void onDownloaded(String result) {
					super.onPostExecute(result);
					restart(result, listener);
				};

				protected void onProgress(Void... values) {
					super.onProgressUpdate(values);
				};
			};
			task.execute();
			downloadTask = task;
		}
	}
}
