package com.share.MomLove.tools.im;

import android.media.MediaRecorder;
import android.os.Handler;
import android.os.SystemClock;

import java.io.File;
import java.io.IOException;

/**
 * Records a voice message (AMR) into the voice folder and sends the level 0..13 to the handler
 * every 100 ms while recording.
 */
public class VoiceRecorder {
	// stopRecording's answer when nothing reached the file (e.g. no record permission)
	private static final int FILE_INVALID = -1011;

	private final Handler handler;
	private MediaRecorder recorder;
	private File file;
	private long startTime;

	private final Runnable levelUpdater = new Runnable() {
		@Override
		public void run() {
			if (recorder != null) {
				handler.sendEmptyMessage(recorder.getMaxAmplitude() * 13 / 0x7FFF);
				handler.postDelayed(this, 100);
			}
		}
	};

	public VoiceRecorder(Handler handler) {
		this.handler = handler;
	}

	public void startRecording(String name) {
		discardRecording();
		file = new File(PathUtil.getInstance().getVoiceDir(), name + System.currentTimeMillis() + ".amr");
		recorder = new MediaRecorder();
		try {
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.setOutputFile(file.getAbsolutePath());
			recorder.prepare();
			recorder.start();
		} catch (IOException | RuntimeException e) {
			// no microphone or no permission: stopRecording reports FILE_INVALID
		}
		startTime = SystemClock.elapsedRealtime();
		handler.post(levelUpdater);
	}

	public void discardRecording() {
		if (recorder != null) {
			release();
			file.delete();
		}
	}

	/**
	 * The length in seconds, or FILE_INVALID when the file holds nothing.
	 */
	public int stopRecording() {
		if (recorder == null) {
			return 0;
		}
		release();
		if (file.length() == 0) {
			file.delete();
			return FILE_INVALID;
		}
		return (int) ((SystemClock.elapsedRealtime() - startTime) / 1000);
	}

	public String getVoiceFilePath() {
		return file == null ? null : file.getAbsolutePath();
	}

	private void release() {
		handler.removeCallbacks(levelUpdater);
		try {
			recorder.stop();
		} catch (RuntimeException e) {
			// stop() throws when nothing was recorded
		}
		recorder.release();
		recorder = null;
	}
}
