/*
 * Stores one news item from a subscribed company, both as a JSON model and as a row of the ORM
 * table subscribeList. The id column is the primary key and is assigned by the caller rather than
 * generated, so each object needs its own id. ADD_TIME and COPM_ID keep two column names in one
 * place for the annotations and for other code.
 */
package com.share.MomLove.Entity;

import android.studio.plugins.GsonUtils;

import com.dv.orm.db.annotation.Column;
import com.dv.orm.db.annotation.PrimaryKey;
import com.dv.orm.db.annotation.Table;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * 订阅列表
 */
@Table("subscribeList")
public class SubscribeList {
    public static final String ADD_TIME ="add_time";
    public static final String COPM_ID ="compId";
    /**
     * BY_MYSELF means the key is the value already in this field when the object is handled, not
     * one the database creates.
     */
    @PrimaryKey(PrimaryKey.AssignType.BY_MYSELF)
    @Column("id")
    public String id;

    @Column(COPM_ID)
    public String CompId;
    @Column("comp_name")
    public String CompName;
    @Column("icon_pic")
    public String IconPic;
    /**
     * The column string and field keep the spelling Tittle. Changing the string changes which
     * table column is read and written.
     */
    @Column("news_tittle")
    public String NewsTittle;
    @Column("new_pic")
    public String NewPic;
    @Column(ADD_TIME)
    public String AddTime;
    @Column("intro")
    public String Intro;
    @Column("push_id")
    public String PushId;

    /**
     * Parses one JSON object. getList expects an array.
     */
    public static SubscribeList getSubscribe(String json) {
        return GsonUtils.jsonDeserializer(json, SubscribeList.class);
    }

    public static ArrayList<SubscribeList> getList(String json){
        return GsonUtils.jsonDeserializer(json,new TypeToken<ArrayList<SubscribeList>>(){});
    }

    public SubscribeList() {
    }

    /**
     * Parameters follow the field order, id first. All are Strings, so the compiler does not catch
     * swapped arguments.
     */
    public SubscribeList(String id, String compId, String compName, String iconPic, String newsTittle, String newPic, String addTime, String intro, String pushId) {
        this.id = id;
        CompId = compId;
        CompName = compName;
        IconPic = iconPic;
        NewsTittle = newsTittle;
        NewPic = newPic;
        AddTime = addTime;
        Intro = intro;
        PushId = pushId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCompId() {
        return CompId;
    }

    public void setCompId(String compId) {
        CompId = compId;
    }

    public String getCompName() {
        return CompName;
    }

    public void setCompName(String compName) {
        CompName = compName;
    }

    public String getIconPic() {
        return IconPic;
    }

    public void setIconPic(String iconPic) {
        IconPic = iconPic;
    }

    public String getNewsTittle() {
        return NewsTittle;
    }

    public void setNewsTittle(String newsTittle) {
        NewsTittle = newsTittle;
    }

    public String getNewPic() {
        return NewPic;
    }

    public void setNewPic(String newPic) {
        NewPic = newPic;
    }

    public String getAddTime() {
        return AddTime;
    }

    public void setAddTime(String addTime) {
        AddTime = addTime;
    }

    public String getIntro() {
        return Intro;
    }

    public void setIntro(String intro) {
        Intro = intro;
    }

    public String getPushId() {
        return PushId;
    }

    public void setPushId(String pushId) {
        PushId = pushId;
    }
}
