// Stand-in for the EaseMob IM SDK: file body of a message; messages live in memory only, so there is nothing to download.
package com.easemob.chat;

import com.easemob.EMCallBack;

public abstract class FileMessageBody extends MessageBody {
	public void setDownloadCallback(EMCallBack callback) {
	}
}
