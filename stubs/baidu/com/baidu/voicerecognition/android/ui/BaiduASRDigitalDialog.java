// Stand-in for the Baidu voice recognition SDK: a dialog without the speech service; shown, it reports no speech (results without candidates) and closes.
package com.baidu.voicerecognition.android.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

public class BaiduASRDigitalDialog extends Dialog {
	private DialogRecognitionListener listener;

	public BaiduASRDigitalDialog(Context context, Bundle params) {
		super(context);
	}

	public void setDialogRecognitionListener(DialogRecognitionListener listener) {
		this.listener = listener;
	}

	@Override
	public void show() {
		super.show();
		listener.onResults(new Bundle());
		dismiss();
	}
}
