/*
 * Holds app-wide static settings and state: cache directory paths under MyApplication.appDir,
 * server addresses and polling intervals read once from the system config, and mutable flags that
 * screens set. The static initializers call MyApplication.getInstance() and its getSystemConfig().
 * This class must therefore first be loaded after the application has stored its instance and set
 * appDir, or the paths and config values are built from null.
 */
package com.share.MomLove.model;

import com.dv.Utils.DvAppUtil;

public class GlobalContext {
    public static String cachedHost;


    public static final String imageCacheDir = MyApplication.appDir+"/cache/image/";
    public static final String imageUpdateDir = MyApplication.appDir+"/cache/image/update";
    public static final String voiceCacheDir = MyApplication.appDir + "/cache/voice/";
    //首次运行 key
    public static final String firstRunKey = "is_first" + DvAppUtil.getPackageInfo(MyApplication.getInstance()).versionName;
    public static String aboutUsUrl = "/News/AboutUs?v=" + DvAppUtil.getPackageInfo(MyApplication.getInstance()).versionName + getApiSuffix();
    /**
     * Read once when the class loads, so a later change to the stored system config does not
     * affect this or mobsmlServer.
     */
    public static final String imageServer = MyApplication.getInstance().getSystemConfig().ImageServer;

    public static final String mobsmlServer = imageServer + "/Mobsml/";
    /**
     * The config values are multiplied by 1000 to give milliseconds; for example, a stored 30
     * becomes 30000.
     */
    public static final int doctorIntervalMs = MyApplication.getInstance().getSystemConfig().IntervalForDoctor * 1000;
    public static final int chatIntervalMs = MyApplication.getInstance().getSystemConfig().ChatInterval * 1000;
    public static boolean hasUpdate = false;
    public static boolean isDebugMode = false;

    public static String lastError = "";

    public static String pendingUrl = null;

    public static boolean isUpdating = false;

    // screen state the chat screens set; password is the login password checked before a card edit
    public static boolean isSystemInfoVisible, isInFreeTalk;
    public static String currentFreeDiagnosisId, pendingFreeDiagnosisId, password;

    /**
     * 拼接API请求URL
     */
    public static String buildApiUrl(String url){
        // The path is appended exactly as given, with no handling of slashes between host and
        // path.
        return "http://api.service.example/" + url;
    }

    /**
     * 获取API接口请求后缀
     */
    private static String getApiSuffix(){
        // The host is a fixed string, and every case as well as the fall-through returns an empty
        // string, so the suffix added to aboutUsUrl is always empty.
        String host = "http://api.service.example/";
        // 目前各环境均无后缀
        switch (host.hashCode()) {
            case 1300340615:
                return "";
            case 1181578712:
                return "";
            case 1985265836:
                return "";
        }
        return "";
    }


}
