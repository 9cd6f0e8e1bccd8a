/*
 * Deprecated adapter that sends a request through HttpRequest.postJson and reports back through an
 * HttpCallback, passing code 200 in each call. The caller's request name and tag are captured and
 * echoed in each HttpCallback call. The numeric tag that postJson needs is picked at random.
 */
package com.share.MomLove.model.http;

import com.dv.Http.RequestParams;
import com.dv.Utils.DvLog;
import com.share.MomLove.tools.Utils;

import org.json.JSONObject;

@Deprecated
public class HttpUtil {

	/**
	 * @param params 参数
	 * @param requestName 请求名称
	 * @param url
	 * @param requestTag 抛到接口的一个小标记
	 * @param callback 回调
	 */
	private static void requestWithCallback(RequestParams params,
			final String requestName, String url, final String requestTag,
			final HttpCallback callback) {

		// Math.random() is in [0,1), so the tag is 0 to 99; for example, 0.537 gives 53. Only the
		// listener below receives it, and it ignores the value.
		int tag = (int) (Math.random() * 100);
		HttpRequest.postJson(url, params,tag,
                new HttpRequestListener<JSONObject>() {


                    @Override
                    public void onSuccess2(JSONObject response,int tag) {

                        // An exception from the caller's callback is printed and swallowed here;
                        // otherwise it would reach postJson's catch and trigger onException as
                        // well.
                        try {

                            DvLog.i(response.toString());
                            callback.onJsonResponse(200, response,
                                    requestName, requestTag);

                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                    }

                    @Override
                    public void onMessage(String msg, JSONObject response, int tag) {
                        try {
                            callback.onResponseWithMsg(200, msg,
                                    requestName, requestTag);
                            // Server messages that contain either of these two phrases still reach
                            // the callback but are not shown as a toast.
                            if (!msg.contains("当前版本为最新版本！") && !msg.contains("数据不存在")) {
                                Utils.showToast(msg);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onException(Exception msg, JSONObject response, int tag) {

                        // postJson follows onMessage with onException when Success is false, so
                        // the callback then receives onResponseWithMsg and then onResponse. The
                        // exception itself is not passed on.
                        callback.onResponse(200, requestName,
                                requestTag);
                    }

                    @Override
                    public void onProgress(long bytesWritten, long totalSize, int tag) {

                    }
                });


	}

	/**
	 * @param params 参数
	 * @param requestName 请求名称
	 * @param url
	 * @param callback 回调
	 * @param requestTag 抛到接口的一个小标记
	 */
	@Deprecated
	public static void request(final RequestParams params,
			final String requestName, String url, final HttpCallback callback,
			String requestTag) {
		requestWithCallback(params, requestName, url, requestTag, callback);
	}


}
