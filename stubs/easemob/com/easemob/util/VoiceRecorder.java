// Stand-in for the EaseMob IM SDK util: records a voice message with MediaRecorder (AMR) into a file, reporting the level 0..13 to the handler.
package com.easemob.util;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.SystemClock;
import android.text.format.DateFormat;

import java.io.File;
import java.io.IOException;

public class VoiceRecorder {
	// What stopRecoding answers when no sound reached the file (e.g. no record permission).
	private static final int FILE_INVALID = -1011;

	private final Handler handler;
	private MediaRecorder recorder;
	private File file;
	private long startTime;
	private volatile boolean recording;

	public VoiceRecorder(Handler handler) {
		this.handler = handler;
	}

	public String startRecording(String dir, String toChatUsername, Context context) throws IOException {
		discardRecording();
		file = new File(dir != null ? new File(dir) : PathUtil.getInstance().getVoicePath(), getVoiceFileName(toChatUsername));
		recorder = new MediaRecorder();
		recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
		recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		recorder.setOutputFile(file.getAbsolutePath());
		recorder.prepare();
		recorder.start();
		recording = true;
		startTime = SystemClock.elapsedRealtime();
		final MediaRecorder current = recorder;
		new Thread(new Runnable() {
			public void run() {
				try {
					while (recording) {
						handler.sendEmptyMessage(current.getMaxAmplitude() * 13 / 0x7FFF);
						SystemClock.sleep(100);
					}
				} catch (IllegalStateException e) {
					// the recorder was released while polling
				}
			}
		}).start();
		return file.getAbsolutePath();
	}

	public boolean isRecording() {
		return recording;
	}

	public void discardRecording() {
		if (recorder != null) {
			release();
			file.delete();
		}
	}

	// Returns the length in seconds, or FILE_INVALID when the file holds nothing.
	public int stopRecoding() {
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

	public String getVoiceFileName(String toChatUsername) {
		return toChatUsername + DateFormat.format("yyyyMMddHHmmss", System.currentTimeMillis()) + ".amr";
	}

	private void release() {
		recording = false;
		try {
			recorder.stop();
		} catch (RuntimeException e) {
			// stop() throws when nothing was recorded yet
		}
		recorder.release();
		recorder = null;
	}
}
