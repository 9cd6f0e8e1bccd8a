/*
 * Background service that reacts to push notifications. Each start reads a type id, an entity id
 * and a message text from the Intent and dispatches by type. Types 3 and 7 fetch system messages,
 * and type 2 fetches new consultation chat lines; both store the results in the user database.
 * Types 5 and 6 only update counters in shared preferences. Each handled case ends by broadcasting
 * the refresh action with the type and the entity id; other types do nothing. The service does not
 * support binding.
 */
package com.share.MomLove.model.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.dv.Http.RequestParams;
import com.dv.Utils.DvLog;
import com.dv.Utils.DvSharedPreferences;
import com.dv.Utils.DvStrUtil;
import com.share.MomLove.Entity.FreeDiagnosis;
import com.share.MomLove.Entity.SystemInfo;
import com.share.MomLove.Entity.TalkingInfo;
import com.share.MomLove.model.GlobalContext;
import com.share.MomLove.model.MyApplication;
import com.share.MomLove.model.db.MyDB;
import com.share.MomLove.model.http.HttpCallback;
import com.share.MomLove.model.http.HttpUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 根据消息类型拉取数据并发送刷新广播
 */
public class DyanmicServer extends Service {

	/**
	 * Push text from the last start command. Only type 6 reads it, storing it as the latest
	 * comment content.
	 */
	private String message;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// A null Intent or missing extras only print a trace. The nested finally blocks make the
		// method still return the superclass's start mode. A missing id extra gives 0, which
		// matches no type.
		try {
			message = intent.getStringExtra("message");
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				int jump_type = intent.getIntExtra("id", 0);
				String CompId = intent.getStringExtra("CompId");
				dispatchMessage(jump_type, CompId);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				return super.onStartCommand(intent, flags, startId);
			}
		}
	}

	/**
	 * 通知分发
	 * 
	 * @param jump_type
	 *            消息类型
	 * @param compId
	 *            实体的id
	 */
	private void dispatchMessage(final int jump_type, final String compId) {
		// 系统消息
		if (jump_type == 3 || jump_type == 7) {
			RequestParams params = new RequestParams();
			params.put("doctorId", MyApplication.getInstance().getCurrentUser()
					.getId());

			// Requests system messages for the current user's id. The response arrives in
			// onJsonResponse, the only callback here that does any work.
			HttpUtil.request(params, "",
					"http://api.service.example//Message/GetSysMessageForDoctor",
					new HttpCallback() {

						@Override
						public void onResponseWithMsg(int code, String msg,
								String detail, String extra) {
						}

						@Override
						public void onResponse(int code, String msg,
								String detail) {
						}

						@Override
						public void onJsonResponse(int code,
								org.json.JSONObject json, String msg,
								String detail) {
							DvLog.i(json.toString());
							try {
								if (json.has("Data")) {
									JSONArray array = json
											.getJSONArray("Data");

									// An empty Data array saves nothing and sends no broadcast.
									if (array.length() > 0) {
										ArrayList<SystemInfo> mList = SystemInfo.getSystemList(json.getString("Data"));
										int count = mList.size();
										// Every fetched message gets the same isRead value: true
										// in debug mode, false otherwise.
										if (GlobalContext.isDebugMode) {
											for (int i = 0; i < count; i++) {
												mList.get(i).isRead = true;
											}
										} else {
											for (int i = 0; i < count; i++) {
												mList.get(i).isRead = false;
											}
										}

										// 累加系统消息数
										if (mList.size() > 0
												&& jump_type == 3) {
											// Only type 3 adds to the unread system count; type 7
											// saves its messages without counting them. Example: a
											// stored count of 2 and 3 new messages gives 5.
											int systemCount = (Integer) DvSharedPreferences
													.getParam(
															DyanmicServer.this,
															"system_count", 0);
											DvSharedPreferences
													.setParam(
															DyanmicServer.this,
															"system_count",
															systemCount
																	+ mList.size());
										}
										MyDB.getUserDb(DyanmicServer.this)
												.save(mList);
										Intent intent = new Intent("com.share.ibaby.modle.service.DyanmicServer.refresh");
										intent.putExtra("jump_type", jump_type);
										intent.putExtra("CompId", compId);
										MyApplication.getInstance().sendBroadcast(intent);
									}
								}

							} catch (org.json.JSONException e) {
								e.printStackTrace();
							}
						}
					}, null);
			// 问诊聊天
		} else if (jump_type == 2) {
			RequestParams params = new RequestParams();
			params.put("FreeDiagnosisId", compId);

			HttpUtil.request(params, null,
					"http://api.service.example//ApiDoctor/GetNewTalk",
					new HttpCallback() {

						@Override
						public void onResponseWithMsg(int code, String msg,
								String detail, String extra) {
						}

						@Override
						public void onResponse(int code, String msg,
								String detail) {
						}

						@Override
						public void onJsonResponse(int code,
								org.json.JSONObject json, String msg,
								String detail) {
							DvLog.i(json.toString());
							try {
								if (!DvStrUtil.isEmpty(json.getString("Data"))) {
									if (json.getJSONObject("Data").has(
											"ItemList")) {
										ArrayList<TalkingInfo> mList = TalkingInfo
												.getTalkInfoList(json.getJSONObject(
																"Data").getString(
																"ItemList"));
										// Each new line is bound to this consultation and given
										// status 2 before it is saved.
										int count = mList.size();
										for (int i = 0; i < count; i++) {
											mList.get(i).freeDiagnosisId = compId;
											mList.get(i).mStatus = 2;
										}

										if (count > 0) {
											// The consultation summary is created if it is absent,
											// then overwritten with the last line's content, type
											// and time.
											FreeDiagnosis mEntity = MyDB
													.getUserDb(
															DyanmicServer.this)
													.queryById(compId,
															FreeDiagnosis.class);
											if (mEntity == null) {
												mEntity = new FreeDiagnosis();
											}
											mEntity.Id = compId;
											mEntity.Content = mList.get(
													mList.size() - 1).Contents;
											mEntity.ContentType = mList.get(
													mList.size() - 1).ContentType;
											mEntity.Created = mList.get(
													mList.size() - 1).Created;
											// Marked read only when GlobalContext.hasUpdate is set
											// and compId equals GlobalContext.lastError; otherwise
											// it is unread.
											mEntity.isReaded = GlobalContext.hasUpdate
													&& compId
															.equals(GlobalContext.lastError);

											MyDB.getUserDb(DyanmicServer.this)
													.save(mList);
											MyDB.getUserDb(DyanmicServer.this)
													.save(mEntity);

										}
										// Sent whenever ItemList is present, even when it is empty
										// and nothing was saved.
										Intent intent = new Intent("com.share.ibaby.modle.service.DyanmicServer.refresh");
										intent.putExtra("jump_type", jump_type);
										intent.putExtra("CompId", compId);
										MyApplication.getInstance().sendBroadcast(intent);
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

					}, "");

		} else if (jump_type == 5) {
			// Sets the subscription counter to 1 rather than adding to it, so repeated pushes keep
			// it at 1.
			DvSharedPreferences.setParam(DyanmicServer.this,
					"subscribe_count", 1);
			Intent intent = new Intent("com.share.ibaby.modle.service.DyanmicServer.refresh");
			intent.putExtra("jump_type", jump_type);
			intent.putExtra("CompId", compId);
			MyApplication.getInstance().sendBroadcast(intent);

			// 评论内容
		} else if (jump_type == 6) {
			// 保存评论内容，累加新评论数并记录评论id
			DvSharedPreferences.setParam(DyanmicServer.this,
					"share_comments_content", message);

			// Example: a stored count of 4 becomes 5. Only the id of the most recent comment is
			// kept.
			int newCommentCount = (Integer) DvSharedPreferences.getParam(
					DyanmicServer.this, "new_comment_count", 0);

			DvSharedPreferences.setParam(DyanmicServer.this, "new_comment_count",
					newCommentCount + 1);

			DvSharedPreferences.setParam(DyanmicServer.this, "new_comment_id",
					compId);
			Intent intent = new Intent("com.share.ibaby.modle.service.DyanmicServer.refresh");
			intent.putExtra("jump_type", jump_type);
			intent.putExtra("CompId", compId);
			MyApplication.getInstance().sendBroadcast(intent);
		}
	}
}
