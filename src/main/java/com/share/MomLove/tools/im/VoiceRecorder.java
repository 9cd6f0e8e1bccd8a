package com.share.MomLove.tools.im;

import android.os.Handler;

/**
 * Records a voice message (AMR) into the app's voice folder through the IM SDK's recorder, which
 * sends the level 0..13 to the handler while recording.
 */
public class VoiceRecorder extends com.easemob.util.VoiceRecorder {

	public VoiceRecorder(Handler handler) {
		super(handler);
	}

	public void startRecording(String name) {
		try {
			startRecording(PathUtil.getInstance().getVoiceDir().getAbsolutePath(), name, null);
		} catch (Exception e) {
			// no microphone or no permission: stopRecording reports that the file holds nothing
		}
	}

	/**
	 * The length in seconds, or -1011 when the file holds nothing.
	 */
	public int stopRecording() {
		return stopRecoding();
	}
}
