/*
 * Base listener that logs each outcome with its tag and ignores progress; subclasses can override
 * only the callbacks they need.
 */
package com.share.MomLove.model.http;

import com.dv.Utils.DvLog;

public class SimpRequestListener<T> implements HttpRequestListener<T> {
    @Override
    public void onSuccess2(T response, int tag) {
        // Calls toString on the response, so the response must not be null.
        DvLog.i("onSuccess", "tag:\u3000"+tag+" response: "+response.toString());
    }

    @Override
    public void onMessage(String msg, T response, int tag) {
        DvLog.d("onMsg", "tag:\u3000"+tag+" msg: "+msg);
    }

    @Override
    public void onException(Exception msg, T response, int tag) {
        DvLog.e("onFail", "tag:\u3000"+tag+" Exception: "+msg.toString());
    }

    @Override
    public void onProgress(long bytesWritten, long totalSize, int tag) {

    }
}
