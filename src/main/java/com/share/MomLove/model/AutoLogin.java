/*
 * Logs a doctor in in two stages: an HTTP login that stores the returned doctor profile, then a
 * chat SDK login with the stored id and password that loads groups, conversations and contacts.
 * The caller learns the outcome only through LoginCallBack: onFailure or onError2 for the HTTP
 * stage, and onNeedVerify or a jump to RegisterInfoActivity when the account is not ready.
 * onUserLoaded fires just before the chat login, followed by onLoginStart and then onLoginSuccess
 * or onChatError from the chat stage. The contact map built after chat login is stored both in
 * MyApplication and in the database through UserDao.
 */
package com.share.MomLove.model;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dv.Http.RequestParams;
import com.alibaba.fastjson.JSON;
import com.dv.Utils.DvLog;
import com.dv.Utils.DvSharedPreferences;
import com.dv.Utils.DvStrUtil;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.util.EMLog;
import com.share.MomLove.Entity.IM.User;
import com.share.MomLove.Entity.UserInfo;
import com.share.MomLove.db.UserDao;
import com.share.MomLove.model.http.HttpRequest;
import com.share.MomLove.model.http.SimpRequestListener;
import com.share.MomLove.tools.Utils;
import com.share.MomLove.tools.im.CommonUtils;
import com.share.MomLove.ui.login.LoginActivity;
import com.share.MomLove.ui.login.RegisterInfoActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AutoLogin {

	private LoginCallBack callBack;
	private Context context;
	private boolean loginPending;

	public AutoLogin(Context context, LoginCallBack callBack) {
		this.context = context;
		this.callBack = callBack;
	}

	public void requestLogin(RequestParams params, String url, int requestMethodFlag) {
		// With no network, onFailure is reported at once and no request is sent.
		if (CommonUtils.isNetWorkConnected(this.context)) {
			HttpRequest.postJson(
					"https://api.service.example//ApiDoctor/login",
					params, 1,
					new SimpRequestListener<JSONObject>() {

						@Override
						public void onSuccess2(JSONObject data,
								int requestMethodFlag) {
							try {
								if (data.has("Data")) {
									JSONObject jsonObject = data.getJSONObject("Data");
									if (jsonObject.has("DoctorInfo")
											&& !DvStrUtil.isEmpty(jsonObject.getString("DoctorInfo"))) {
										// currentUser is parsed back from the "UserInfo"
										// preference right after saving, so it relies on
										// saveUserInfo having written that entry.
										MyApplication.getInstance().saveUserInfo(jsonObject.getString("DoctorInfo"));
										MyApplication.currentUser = JSON.parseObject((String) DvSharedPreferences.getParam(context, "UserInfo", ""), UserInfo.class);

										// Only loginState 1 goes on; any other value hands the
										// parsed user to onNeedVerify and stops there.
										if (MyApplication.currentUser.getLoginState() == 1) {
											if (Utils.isUserInfoIncomplete(MyApplication.currentUser)) {
												// When the profile is incomplete, the registration
												// screen opens and no callback is made.
												context.startActivity(new Intent(context, RegisterInfoActivity.class));
											} else {
												callBack.onUserLoaded(MyApplication.getInstance().getCurrentUser());
												// If the id or password is empty, loginChat does
												// nothing, so no further callback follows
												// onUserLoaded.
												loginChat(MyApplication.currentUser.getId(),MyApplication.currentUser.getPwd()  );
											}
										} else {
											callBack.onNeedVerify(MyApplication.currentUser);
		
										}

									} else {
										// 登录失败
										callBack.onFailure();
									}

								} else {
									// 登录失败
									callBack.onFailure();
								}

							} catch (JSONException e) {
								// A malformed response is logged and reported as onFailure.
								DvLog.e(LoginActivity.class, e);
								callBack.onFailure();
							}
						}

						@Override
						public void onException(Exception e, JSONObject failure,
								int requestMethodFlag) {
							super.onException(e, failure, requestMethodFlag);
							callBack.onFailure();
						}

						@Override
						public void onMessage(String msg, JSONObject error,
								int requestMethodFlag) {
							super.onMessage(msg, error, requestMethodFlag);
							// A server message goes to onError2 rather than onFailure.
							callBack.onError2(msg);
						}

					});
		} else {
			callBack.onFailure();
		}
	}

	/**
	 * 登录chat
	 */
	private void loginChat(String user, String pwd) {

		if (!TextUtils.isEmpty(user)
				&& !TextUtils.isEmpty(pwd)) {
			// Both SDK callbacks act only while loginPending is true, and this call is what sets
			// it.
			loginPending = true;
			EMChatManager.getInstance().login(user, pwd,
					new EMCallBack() {

						@Override
						public void onSuccess() {
							if (loginPending) {
								callBack.onLoginStart();
								// 处理好友和群组
								try {
									// Groups and conversations are loaded into the SDK before the
									// contact names are read.
									EMGroupManager.getInstance().loadAllGroups();
									EMChatManager.getInstance().loadAllConversations();
									List<String> usernames = EMContactManager
											.getInstance()
											.getContactUserNames();
									EMLog.d("roster",
											"contacts size: "
													+ usernames.size());
									// Keyed by username, so duplicate names collapse into one
									// entry; the two fixed entries below use the names that
									// UserDao.getUsers gives an empty header.
									Map<String, User> userlist = new HashMap<String, User>();
									for (String username : usernames) {
										User user = new User();
										user.setUsername(username);
										userlist.put(username, user);
									}
									User newFriends = new User();
									newFriends
											.setUsername("item_new_friends");
									String strChat = "申请与通知";
									newFriends.setNick(strChat);
									newFriends.setHeader("");
									userlist.put(
											"item_new_friends",
											newFriends);
									User groupUser = new User();
									String strGroup = "群聊";
									groupUser.setUsername("item_groups");
									groupUser.setNick(strGroup);
									groupUser.setHeader("");
									userlist.put("item_groups",
											groupUser);

								MyApplication application = MyApplication.getInstance();
									application.setContactList(userlist);
									UserDao dao = new UserDao(
											context);
									List<User> users = new ArrayList<User>(
											userlist.values());
									// Replaces the stored contact table with this map, including
									// the two fixed entries.
									dao.saveUsers(users);

									EMGroupManager.getInstance().getGroupsFromServer();
								} catch (Exception e) {
									// Any error while loading contacts is printed, and the flow
									// still updates the nick and reports onLoginSuccess.
									e.printStackTrace();
								}
								// 更新当前用户的nickname
								boolean updatenick = EMChatManager.getInstance().updateCurrentUserNick(
												MyApplication.currentUserNick);
								// A failed nick update is only logged; it does not block
								// onLoginSuccess.
								if (!updatenick) {
									EMLog.e("LoginActivity",
											"update current user nick fail");
								}
								callBack.onLoginSuccess();
							}
						}

						@Override
						public void onProgress(int progress, String status) {
						}

						@Override
						public void onError(int code, String message) {
							if (loginPending) {
								callBack.onChatError(message);
							}
						}
					});
		}
	}

	/**
	 * Receives every outcome of requestLogin, from both the HTTP stage and the chat stage.
	 */
	public interface LoginCallBack {
		void onFailure();

		void onUserLoaded(UserInfo userInfo);

		void onError2(String msg);

		void onChatError(String message);

		void onLoginStart();

		void onLoginSuccess();

		void onNeedVerify(UserInfo userInfo);
	}
}
