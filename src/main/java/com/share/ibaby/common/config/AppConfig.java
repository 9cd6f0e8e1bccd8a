/*
 * Reads and writes the sound and vibration notification switches in preferences. Each pair shares
 * one key, and each getter returns true until its setter has stored a value.
 */
package com.share.ibaby.common.config;

import android.studio.os.PreferencesUtils;

public class AppConfig
{
    // 是否铃声
    public static boolean isOpenSound()
    {
        return PreferencesUtils.getBoolean("IsOpenSound_pref", true);
    }
    public static void setOpenSound(boolean isOpen)
    {
        PreferencesUtils.setBoolean("IsOpenSound_pref", isOpen);
    }
    // 是否震动
    public static boolean isOpenVibration()
    {
        return PreferencesUtils.getBoolean("IsOpenVibration_pref", true);
    }
    public static void setOpenVibration(boolean isOpen)
    {
        PreferencesUtils.setBoolean("IsOpenVibration_pref", isOpen);
    }
}
