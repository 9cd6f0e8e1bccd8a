/*
 * Maps one free-consultation message both to JSON, through the Gson helpers, and to the local
 * table freeDiagnosis, through the ORM annotations. Id is the primary key, stored in column id and
 * assigned by the app. isReaded records locally whether the message has been read.
 */
package com.share.MomLove.Entity;

import android.studio.plugins.GsonUtils;

import com.dv.orm.db.annotation.Column;
import com.dv.orm.db.annotation.Ignore;
import com.dv.orm.db.annotation.PrimaryKey;
import com.dv.orm.db.annotation.Table;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

@Table("freeDiagnosis")
public class FreeDiagnosis {

    @PrimaryKey(PrimaryKey.AssignType.BY_MYSELF)
    @Column("id")
    public String Id;
    public String Content;
    public int ContentType;
    public String NickName;
    public String HeadPic;
    public String UserId;
    public String Created;
    public int State;
    /**
     * Starts false for objects made with the no-argument constructor. The full constructor sets it
     * explicitly.
     */
    public boolean isReaded=false;

    @Ignore
    public static final String CREATED = "Created";

    public FreeDiagnosis() {
    }

    /**
     * Sets every persisted field in declaration order, so a copy built here matches a parsed one
     * field for field.
     */
    public FreeDiagnosis(String id, String content, int contentType, String nickName, String headPic, String userId, String created, int state, boolean isReaded) {
        Id = id;
        Content = content;
        ContentType = contentType;
        NickName = nickName;
        HeadPic = headPic;
        UserId = userId;
        Created = created;
        State = state;
        this.isReaded = isReaded;
    }

    @Override
    public String toString() {
        return "FreeDiagnosis{" +
                "Id='" + Id + '\'' +
                ", Content='" + Content + '\'' +
                ", ContentType=" + ContentType +
                ", NickName='" + NickName + '\'' +
                ", HeadPic='" + HeadPic + '\'' +
                ", UserId='" + UserId + '\'' +
                ", Created='" + Created + '\'' +
                ", State=" + State +
                ", isReaded=" + isReaded +
                '}';
    }


    public static ArrayList<FreeDiagnosis> getFreeDiagnosisList(String string) {
        return GsonUtils.jsonDeserializer(string, new TypeToken<ArrayList<FreeDiagnosis>>() {
        });
    }


    public static FreeDiagnosis getFreeDiagnosis(String s) {
        return GsonUtils.jsonDeserializer(s,FreeDiagnosis.class);
    }
}
