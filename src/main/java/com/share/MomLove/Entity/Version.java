/*
 * Holds one app version-update record: its name, download URL, description text, a boolean Type
 * flag and an int version number.
 */
package com.share.MomLove.Entity;

/**
 * 版本更新
 */
public class Version {
    public String Name;
    public String DownUrl;
    public String Info;
    public boolean Type;
    public int VersionNum;

    public Version() {
        super();
    }

    public Version(String name, String downUrl, String info, boolean type, int versionNum) {
        super();
        Name = name;
        DownUrl = downUrl;
        Info = info;
        Type = type;
        VersionNum = versionNum;
    }
}
