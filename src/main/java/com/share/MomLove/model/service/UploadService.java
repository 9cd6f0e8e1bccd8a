/*
 * Uploads a list of modified images one at a time, then submits a form carrying the picture paths,
 * and shows progress in notification 34. onStartCommand takes an Upload from the Intent and calls
 * startUpload. startUpload copies the Upload's params, target path and image count on the first
 * call, then uploads the image at index uploadedCount. The success callback calls startUpload
 * again. Once all images are done, it joins the kept and new paths into one field and posts the
 * form. Success or failure then calls reset, and success also posts a ReplySuccessEvent on the
 * bus.
 */
package com.share.MomLove.model.service;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Binder;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.dv.Http.RequestParams;
import com.dv.Utils.DvLog;
import com.dv.Utils.DvUtil;
import com.dv.Utils.DvVibrateUtil;
import com.share.MomLove.Entity.Upload;
import com.share.MomLove.R;
import com.share.MomLove.model.eventbus.ReplySuccessEvent;
import com.share.MomLove.model.http.HttpRequest;
import com.share.MomLove.model.http.SimpRequestListener;
import com.share.MomLove.tools.BusProvider;
import com.share.MomLove.tools.im.PhotoUtil;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 逐张上传图片并在通知栏显示进度，全部上传后提交数据
 */
public class UploadService extends Service {
	/**
	 * Static, so other code can check whether an upload is running. It is set at the start and
	 * cleared by reset.
	 */
	public static boolean uploading = false;
	private final String tagPrefix = "upload_service_";
	private Upload upload;
	/**
	 * Server paths returned for the uploaded images, in upload order. They are appended after the
	 * original pictures when the form is submitted.
	 */
	private ArrayList<String> uploadedUrls = new ArrayList<>();
	private final IBinder binder = new UploadBinder();
	private String requestPath;
	/**
	 * Index of the next image to upload and count of the images done. It is compared with
	 * totalCount to choose between another image and the final submit.
	 */
	private int uploadedCount = 0;
	private int totalCount = 0;
	private RequestParams params = null;
	private NotificationCompat.Builder notificationBuilder;
	private NotificationManager notificationManager = null;

	private boolean retryPending = false;


	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	public void setParams(RequestParams params) {
		this.params = params;
	}

	public void setRequestPath(String path) {
		this.requestPath = path;
	}

	public void setTotalCount(int count) {
		this.totalCount = count;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		DvLog.d("Service life=", "onCreate");
		notificationBuilder = new NotificationCompat.Builder(this);
		notificationBuilder.setContentTitle(getResources().getString(R.string.progress)+uploadedCount+"/"+totalCount);
		notificationBuilder.setSmallIcon(R.drawable.ibaby);
		notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		try {
			upload = intent.getParcelableExtra("message");
			startUpload();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			return super.onStartCommand(intent, flags, startId);
		}
	}

	public void startUpload() {
		try {
			uploading = true;
			// params is null only before the first image or after reset. So the Upload's settings
			// are copied once per run and are not overwritten by the recursive calls.
			if (params == null && upload != null) {
				setParams(upload.params);
				setRequestPath(upload.lastUrl);
				setTotalCount(upload.modifyPic == null ? 0 : upload.modifyPic.size());
			}
		} catch (Exception e) {
			e.printStackTrace();
			uploading = false;
		}

		if (DvUtil.NotNull((upload.modifyPic)) && uploadedCount != totalCount) {
			Bitmap bitmap = PhotoUtil.loadScaledBitmap(upload.modifyPic.get(uploadedCount));
			String path = PhotoUtil.saveBitmap(bitmap);
			File file = new File(path);
			// A separate RequestParams for the image request, which leaves the form params kept in
			// the field untouched for the final submit.
			RequestParams params = new RequestParams();
			try {
				params.put("imgfile", file);
				HttpRequest.postJson("http://api.service.example//api/uploadfileapi/UploadFile2", params, 36, new SimpRequestListener<JSONObject>() {
					@Override
					public void onSuccess2(JSONObject response, int requestCode) {
						super.onSuccess2(response, requestCode);
						try {
							retryPending = false;
							// The response's Msg is taken as the uploaded image's path. When the
							// count reaches totalCount, the recursive call takes the submit
							// branch.
							uploadedUrls.add(response.getString("Msg"));
							uploadedCount++;
							notificationBuilder.setContentTitle(getResources().getString(R.string.progress_size)+uploadedCount+"/"+totalCount);
							notificationManager.notify(34, notificationBuilder.build());
							if (uploadedCount == totalCount) {
								notificationManager.cancel(34);
								// 震动+铃声
								DvVibrateUtil.getInstace(UploadService.this).doVibrateARing();
							}
							startUpload();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onException(Exception e, JSONObject response, int requestCode) {
						// A failed image aborts the whole run. reset clears the collected paths
						// and the count, so the next start begins again at the first image.
						notificationManager.cancel(34);
						reset();
					}

					@Override
					public void onProgress(long currentSize, long totalSize, int requestCode) {
						super.onProgress(currentSize, totalSize, requestCode);
						// Percent of the current file, or -1 when the total size is not positive.
						// Example: 512 of 2048 bytes gives 25.
						int currentProgress = -1;
						if (totalSize > 0) {
							double ratio = currentSize * 100.0 / totalSize;
							currentProgress = (int) ratio;
						}
						notificationBuilder.setContentText(getResources().getString(R.string.progress_size) + currentProgress + "%");
						notificationBuilder.setProgress(100, currentProgress, false);
						notificationManager.notify(34, notificationBuilder.build());
					}

				});
				notificationBuilder.setContentTitle(getResources().getString(R.string.progress) + uploadedCount + "/" + totalCount);
				notificationManager.notify(34, notificationBuilder.build());
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			String key = buildPicField();
			if (!TextUtils.isEmpty(key)) {
				// Skipped when there are no original or uploaded pictures, so the form is then
				// sent without the picture field.
				params.put(upload.picField, key);
			}
			HttpRequest.postJson("http://api.service.example/" + requestPath, params, 37, new SimpRequestListener<JSONObject>() {
				@Override
				public void onSuccess2(JSONObject response, int requestCode) {
					super.onSuccess2(response, requestCode);
					reset();
					BusProvider.getBus().post(new ReplySuccessEvent());
				}

				@Override
				public void onException(Exception e, JSONObject response, int requestCode) {
					reset();
				}
			});
		}
	}

	/**
	 * Joins originalPic, then uploadedUrls, with commas and drops the trailing comma. Example:
	 * originals a and b plus upload c give a,b,c; both empty gives an empty string.
	 */
	private String buildPicField() {
		StringBuffer strBuffer = new StringBuffer();
		int size = 0;
		if (upload.originalPic == null) {
			size = 0;
		} else {
			size = upload.originalPic.size();
		}

		int uploadSize = 0;
		if (uploadedUrls == null) {
			uploadSize = 0;
		} else {
			uploadSize = uploadedUrls.size();
		}

		String picField = "";
		if (size > 0 || uploadSize > 0) {
			for (int i = 0; i < size; i++) {
				strBuffer.append(upload.originalPic.get(i)).append(",");
			}
			for (int j = 0; j < uploadSize; j++) {
				strBuffer.append(uploadedUrls.get(j)).append(",");
			}

			strBuffer.replace(strBuffer.length() - 1, strBuffer.length(), "");
			picField = strBuffer.toString();
		}
		return picField;
	}

	/**
	 * Clears the per-run state, so the next startUpload copies its settings from the Upload again.
	 */
	private void reset() {
		uploading = false;
		uploadedUrls.clear();
		uploadedCount = 0;
		totalCount = 0;
		params = null;
		requestPath = "";
	}

	public class UploadBinder extends Binder {
	}

}
