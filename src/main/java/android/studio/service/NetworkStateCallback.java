package android.studio.service;

/**
 * Told by NetworkManager when the device's connectivity changes.
 */
public interface NetworkStateCallback {
    void onNetworkStateChanged(boolean connected);
}
