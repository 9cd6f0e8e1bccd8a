// Stand-in for the EaseMob IM SDK: listener of the IM connection (the stand-in reports onConnected at login).
package com.easemob;

public interface EMConnectionListener {
	void onConnected();

	void onDisconnected(int error);
}
