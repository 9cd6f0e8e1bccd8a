/*
 * Holds a marked user's ids, name, avatar, accept flag and note name. getMarkUsers deserializes
 * them from a JSON array through Gson. UserId is the ORM primary key, assigned by the app, so each
 * stored row is identified by the user rather than by Id.
 */
package com.share.MomLove.Entity;

import android.studio.plugins.GsonUtils;

import com.dv.orm.db.annotation.Ignore;
import com.dv.orm.db.annotation.PrimaryKey;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class MarkUser {

    @PrimaryKey(PrimaryKey.AssignType.BY_MYSELF)
    public String UserId;
    public String Id;
    public String UserName;
    public String UserHead;
    public String IsAccept;
    public String NoteName;

    @Override
    public String toString() {
        return "MarkUser{" +
                "UserId='" + UserId + '\'' +
                ", Id='" + Id + '\'' +
                ", UserName='" + UserName + '\'' +
                ", UserHead='" + UserHead + '\'' +
                ", IsAccept='" + IsAccept + '\'' +
                ", NoteName='" + NoteName + '\'' +
                '}';
    }

    @Ignore
    public static final String MarkUser_NoteName = "NoteName";

    public static ArrayList<MarkUser> getMarkUsers(String string) {
        return GsonUtils.jsonDeserializer(string, new TypeToken<ArrayList<MarkUser>>() {
        });
    }
}
