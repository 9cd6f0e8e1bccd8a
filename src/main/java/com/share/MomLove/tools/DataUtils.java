/*
 * Merges one server sync response into the per-user database and shared preferences; each of its
 * three sections is optional and is handled only when its key is present. Private letters become
 * unread SystemInfo rows, each free-diagnosis entry tags its messages with the entry's Id and
 * refreshes that diagnosis row from the newest message, and comment info updates a share text and
 * an unread counter. The two count methods read back the unread flags that saveMessagesFromJson
 * sets.
 */
package com.share.MomLove.tools;

import android.content.Context;

import com.dv.Utils.DvSharedPreferences;
import com.dv.Utils.DvStrUtil;
import com.dv.orm.db.assit.QueryBuilder;
import com.share.MomLove.Entity.CommentMessage;
import com.share.MomLove.Entity.FreeDiagnosis;
import com.share.MomLove.Entity.NewsFreeDiagnosis;
import com.share.MomLove.Entity.SystemInfo;
import com.share.MomLove.Entity.TalkingInfo;
import com.share.MomLove.model.db.MyDB;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataUtils {

  public static ArrayList<NewsFreeDiagnosis> newsFreeDiagnosisList = new ArrayList<>();

  public static void saveMessagesFromJson(JSONObject json, Context context) throws JSONException {
    if (json.has("PrivateLetterList")) {
      ArrayList<SystemInfo> systems =
          SystemInfo.getSystemList(json.getString("PrivateLetterList"));
      int size = systems.size();
      for (int ix = 0; ix < size; ix++) {
        // Every incoming letter starts unread, so getUnreadSystemInfoCount includes it.
        systems.get(ix).isRead = false;
      }
      if (systems.size() > 0) {
        MyDB.getUserDb(context).save(systems);
      }
    }
    if (json.has("FreeDiagnosisItemList")) {
      ArrayList<TalkingInfo> allTalkingInfoLists=new ArrayList<TalkingInfo>();

      JSONArray freeJSONArray = json.getJSONArray("FreeDiagnosisItemList");
      int length = freeJSONArray.length();
      for (int i = 0; i < length; i++) {
        // Each array element must carry Id and ItemList; a missing key throws JSONException and
        // ends the method, while saves already made stay in place.
        String id = freeJSONArray.getJSONObject(i).getString("Id");
        ArrayList<TalkingInfo> talkingLists =
            TalkingInfo.getTalkInfoList(freeJSONArray.getJSONObject(i).getString("ItemList"));
        int count = talkingLists.size();
        for (int j = 0; j < count; j++) {
          talkingLists.get(j).freeDiagnosisId = id;
          // Status 2 and the unread flag are stamped on every message before saving, overriding
          // whatever the JSON held.
          talkingLists.get(j).mStatus = 2;
          talkingLists.get(j).isReaded = false;
          allTalkingInfoLists.add(talkingLists.get(j));
        }
        // The summary row is touched only when the entry has messages; an existing row is reused
        // by Id so its other fields survive, otherwise a new one is created.
        if (count > 0) {
          FreeDiagnosis freeDiagnosis =
              MyDB.getUserDb(context).queryById(id, FreeDiagnosis.class);
          if (freeDiagnosis == null) {
            freeDiagnosis = new FreeDiagnosis();
          }
          freeDiagnosis.Id = id;
          // The last element of ItemList is taken as the newest: for three messages, index 2
          // supplies Content, ContentType and Created.
          freeDiagnosis.Content = talkingLists.get(count - 1).Contents;
          freeDiagnosis.ContentType = talkingLists.get(count - 1).ContentType;
          freeDiagnosis.Created = talkingLists.get(count - 1).Created;
          freeDiagnosis.isReaded=false;
          MyDB.getUserDb(context).save(freeDiagnosis);
          MyDB.getUserDb(context).save(talkingLists);
        }
      }
      // After the loop, the combined messages from all entries are saved once more when the array
      // was non-empty.
      if(length>0){
        MyDB.getUserDb(context).save(allTalkingInfoLists);
      }
    }
    if (json.has("MyCommentMessageInfo")) {
      JSONObject myCommentMsgJsonObj = json.getJSONObject("MyCommentMessageInfo");
      if (myCommentMsgJsonObj.has("MyCommentMessageList")) {
        ArrayList<CommentMessage> myCommentMsgList = CommentMessage.getCommentMessage
            (myCommentMsgJsonObj.getString("MyCommentMessageList"));
        if(myCommentMsgList!=null&&myCommentMsgList.size()>0){
          // The share text uses the last comment's user name, and parseEmpty guards a null name.
          DvSharedPreferences.setParam(context, "share_comments_content",
              DvStrUtil.parseEmpty(myCommentMsgList.get(myCommentMsgList.size()-1).UserName)+
                  "回复了您");
        }
      }
      if (myCommentMsgJsonObj.has("NotReadCount")) {
        // NotReadCount is added to the stored counter rather than replacing it: a stored 3 plus an
        // incoming 2 leaves 5.
        int count = (int) DvSharedPreferences.getParam(context,
            "new_comment_count", 0);
        count = count + myCommentMsgJsonObj.getInt("NotReadCount");
        DvSharedPreferences.setParam(context, "new_comment_count", count);
      }
    }
  }

  public static long getUnreadFreeDiagnosisCount(Context context) {
    // Counts FreeDiagnosis rows whose isReaded column matches the string form of false, the flag
    // saveMessagesFromJson sets.
    return MyDB.getUserDb(context).queryCount(new QueryBuilder(FreeDiagnosis.class).where("isReaded = ?", new String[]{false + ""}));
  }

  public static long getUnreadSystemInfoCount(Context context) {
    return MyDB.getUserDb(context).queryCount(new QueryBuilder(SystemInfo.class).where("isRead = ?", new String[]{false + ""}));
  }
}
