/*
 * Carries one chat message, which is stored as a row of the talkingInfo table and parsed from JSON
 * either as a single object or as a list. The mStatus and isReaded fields start at 0 and false
 * unless the JSON or the full constructor sets them.
 */
package com.share.MomLove.Entity;

import android.studio.plugins.GsonUtils;

import com.dv.orm.db.annotation.Ignore;
import com.dv.orm.db.annotation.PrimaryKey;
import com.dv.orm.db.annotation.Table;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

@Table("talkingInfo")
public class TalkingInfo {
	@PrimaryKey(PrimaryKey.AssignType.BY_MYSELF)
	public String Id;
	public String freeDiagnosisId;
	public int ObjectType;
	public String ObjectId;
	public String Contents;
	public int ContentType;
	public String ContentUrl;
	public String Created;
	public int mStatus = 0;// 0是初始状态,1是成功,2..是失败
	public boolean isReaded = false;// 是否为已读过状态,已读为true反之

	/**
	 * Ignore keeps these constants out of the table's columns. Their text matches the
	 * freeDiagnosisId and Created field names exactly.
	 */
	@Ignore
	public static final String FREEDIAGNOSISID = "freeDiagnosisId";
	@Ignore
	public static final String CREATED = "Created";

	public TalkingInfo() {
		super();
	}

	/**
	 * Copies every argument as given, with no checks; the status argument goes into mStatus.
	 */
	public TalkingInfo(String id, String freeDiagnosisId, int objectType,
			String objectId, String contents, int contentType,
			String contentUrl, String created, int status, boolean isReaded) {
		super();
		Id = id;
		this.freeDiagnosisId = freeDiagnosisId;
		ObjectType = objectType;
		ObjectId = objectId;
		Contents = contents;
		ContentType = contentType;
		ContentUrl = contentUrl;
		Created = created;
		this.mStatus = status;
		this.isReaded = isReaded;
	}

	@Override
	public String toString() {
		return "TalkingInfo{" +
				"Id='" + Id + '\'' +
				", freeDiagnosisId='" + freeDiagnosisId + '\'' +
				", ObjectType=" + ObjectType +
				", ObjectId='" + ObjectId + '\'' +
				", Contents='" + Contents + '\'' +
				", ContentType=" + ContentType +
				", ContentUrl='" + ContentUrl + '\'' +
				", Created='" + Created + '\'' +
				", mStatus=" + mStatus +
				", isReaded=" + isReaded +
				'}';
	}

	public static TalkingInfo getTalkingInfo(String json) {
		return GsonUtils.jsonDeserializer(json, TalkingInfo.class);
	}

	/**
	 * The TypeToken subclass lets each list element be built as a TalkingInfo.
	 */
	public static ArrayList<TalkingInfo> getTalkInfoList(String json) {
		return GsonUtils.jsonDeserializer(json, new TypeToken<ArrayList<TalkingInfo>>() {
		});
	}
}
