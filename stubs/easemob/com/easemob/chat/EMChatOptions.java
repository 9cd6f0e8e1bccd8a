// Stand-in for the EaseMob IM SDK: chat options; the in-memory stand-in notifies nobody, so the setters change nothing.
package com.easemob.chat;

public class EMChatOptions {
	public boolean getUseSpeaker() {
		return true;
	}

	public void setAcceptInvitationAlways(boolean value) {
	}

	public void setUseRoster(boolean value) {
	}

	public void setNotifyBySoundAndVibrate(boolean value) {
	}

	public void setNoticeBySound(boolean value) {
	}

	public void setNoticedByVibrate(boolean value) {
	}

	public void setShowNotificationInBackgroud(boolean value) {
	}

	public void setNotificationEnable(boolean value) {
	}
}
