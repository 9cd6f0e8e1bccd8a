/*
 * Adds network-state monitoring to ActivitySupport. A NetworkManager created in onCreate registers
 * this activity as its NetworkStateCallback, and onDestroy unregisters it before the base class
 * tears down.
 */
package android.studio.app;

import android.os.Bundle;
import android.studio.service.NetworkManager;
import android.studio.service.NetworkStateCallback;

public abstract class NetActivitySupport extends ActivitySupport implements NetworkStateCallback {
	private NetworkManager networkManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		networkManager = new NetworkManager(this);
		networkManager.registerConnectivityReceiver2(this);
	}

	@Override
	protected void onDestroy() {
		networkManager.unregisterConnectivityReceiver2();
		super.onDestroy();
	}
}
