/*
 * Holds one system notice, both as a row of the systemInfo table through the dv ORM annotations
 * and as an element parsed from a JSON array by getSystemList. Public and private fields alike are
 * filled by reflection, so their names serve as the JSON keys as written. Display code can call
 * getNoteName to prefer the locally stored remark for LinkId over the server Title.
 */
package com.share.MomLove.Entity;

import android.studio.plugins.GsonUtils;
import android.text.TextUtils;

import com.dv.orm.db.annotation.PrimaryKey;
import com.dv.orm.db.annotation.Table;
import com.google.gson.reflect.TypeToken;
import com.share.MomLove.model.MyApplication;

import java.util.ArrayList;

@Table("systemInfo")
public class SystemInfo{
    /**
     * The key is assigned by the object rather than generated, so Id must already hold its value,
     * such as the one read from JSON, before the row is saved.
     */
    @PrimaryKey(PrimaryKey.AssignType.BY_MYSELF)
    public String Id;
    public String Content;
    public int LinkType;

    public String LinkId;
    public String Created;

    /**
     * 记录是否收听到新的粉丝
     */
    public boolean hasNewFans = false;
    public boolean isRead = false;

    private String ReceiveId;
    private String Title;
    private String Icon;

    public static final int MOM = 1;
    public static final int DOC = 2;
    public static final int DYN = 3;
    public static final int IBABY = 4;
    public static final int FRIEND = 5;


    /**
     * 有备注名时返回备注名，否则返回标题
     */
    public String getNoteName() {
        // The remark is looked up by LinkId in the application singleton. TextUtils.isEmpty treats
        // both null and an empty string as absent, so either case falls back to Title, which may
        // itself be null.
        String noteName = MyApplication.getInstance().getNoteName(LinkId);
        return TextUtils.isEmpty(noteName) ? Title : noteName;
    }

    public static ArrayList<SystemInfo> getSystemList(String systemJson) {
        // The anonymous TypeToken subclass keeps ArrayList<SystemInfo> as a runtime type, so the
        // list elements come back as SystemInfo objects.
        return GsonUtils.jsonDeserializer(systemJson, new TypeToken<ArrayList<SystemInfo>>() {
        });
    }

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String Content) {
        this.Content = Content;
    }

    public int getLinkType() {
        return LinkType;
    }

    public void setLinkType(int LinkType) {
        this.LinkType = LinkType;
    }

    public String getLinkId() {
        return LinkId;
    }

    public void setLinkId(String LinkId) {
        this.LinkId = LinkId;
    }


    public String getCreated() {
        return Created;
    }

    public void setCreated(String Created) {
        this.Created = Created;
    }

    public boolean isHasNewFans() {
        return hasNewFans;
    }

    public void setHasNewFans(boolean hasNewFans) {
        this.hasNewFans = hasNewFans;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setIsRead(boolean isRead) {
        this.isRead = isRead;
    }

    public String getReceiveId() {
        return ReceiveId;
    }

    public void setReceiveId(String ReceiveId) {
        this.ReceiveId = ReceiveId;
    }


    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public String getIcon() {
        return Icon;
    }

    public void setIcon(String Icon) {
        this.Icon = Icon;
    }

}
