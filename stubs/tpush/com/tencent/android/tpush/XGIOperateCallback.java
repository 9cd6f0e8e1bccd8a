// Stand-in for the Tencent XG push SDK: outcome of a push operation (the stand-in only ever reports onFail).
package com.tencent.android.tpush;

public interface XGIOperateCallback {
	void onSuccess(Object data, int flag);

	void onFail(Object data, int errCode, String msg);
}
