// Stand-in for the EaseMob IM SDK: callback of an IM action (the in-memory stand-in reports on the caller's thread).
package com.easemob;

public interface EMCallBack {
	void onSuccess();

	void onError(int code, String message);

	void onProgress(int progress, String status);
}
