// Stand-in for the EaseMob IM SDK: chat manager keeping login, listeners and conversations in memory; login and send succeed locally.
package com.easemob.chat;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class EMChatManager {
	private static final EMChatManager instance = new EMChatManager();

	private final Hashtable<String, EMConversation> conversations = new Hashtable<String, EMConversation>();
	private final List<EMConnectionListener> listeners = new ArrayList<EMConnectionListener>();
	private final EMChatOptions options = new EMChatOptions();
	String currentUser;

	public static EMChatManager getInstance() {
		return instance;
	}

	/**
	 * The password is never checked here, whereas the SDK's login authenticates it with the IM
	 * server.
	 */
	public void login(String userName, String password, EMCallBack callBack) {
		currentUser = userName;
		callBack.onSuccess();
		for (EMConnectionListener listener : new ArrayList<EMConnectionListener>(listeners)) {
			listener.onConnected();
		}
	}

	public void logout() {
		currentUser = null;
		conversations.clear();
	}

	public void addConnectionListener(EMConnectionListener listener) {
		listeners.add(listener);
	}

	public void removeConnectionListener(EMConnectionListener listener) {
		listeners.remove(listener);
	}

	public void activityResumed() {
	}

	public EMChatOptions getChatOptions() {
		return options;
	}

	public void loadAllConversations() {
	}

	public boolean updateCurrentUserNick(String nick) {
		return true;
	}

	public Hashtable<String, EMConversation> getAllConversations() {
		return conversations;
	}

	public synchronized EMConversation getConversation(String userName) {
		EMConversation conversation = conversations.get(userName);
		if (conversation == null) {
			conversation = new EMConversation(userName);
			conversations.put(userName, conversation);
		}
		return conversation;
	}

	public void deleteConversation(String userName, boolean isGroup) {
		conversations.remove(userName);
	}

	public EMMessage getMessage(String msgId) {
		for (EMConversation conversation : conversations.values()) {
			EMMessage message = conversation.getMessage(msgId);
			if (message != null) {
				return message;
			}
		}
		return null;
	}

	public void sendMessage(EMMessage message, EMCallBack callBack) {
		getConversation(message.getTo()).addMessage(message);
		message.status = EMMessage.Status.SUCCESS;
		callBack.onSuccess();
	}

	/**
	 * This only marks the local copy as acked; the SDK also sends a read receipt back to the
	 * sender.
	 */
	public void ackMessageRead(String from, String msgId) {
		EMConversation conversation = conversations.get(from);
		EMMessage message = conversation == null ? null : conversation.getMessage(msgId);
		if (message != null) {
			message.isAcked = true;
		}
	}

	public void setMessageListened(EMMessage message) {
		message.listened = true;
	}

	public String getNewMessageBroadcastAction() {
		return "easemob.newmsg";
	}

	public String getAckMessageBroadcastAction() {
		return "easemob.ackmsg";
	}

	public String getDeliveryAckMessageBroadcastAction() {
		return "easemob.deliverymsg";
	}

	public String getIncomingVoiceCallBroadcastAction() {
		return "easemob.incomingvoicecall";
	}

	/** Voice calls go through the IM cloud, which isn't there: no call is ever active. */
	public void answerCall() throws Exception {
		throw new IllegalStateException("no active call");
	}

	public void rejectCall() throws Exception {
		throw new IllegalStateException("no active call");
	}

	public void endCall() {
	}
}
