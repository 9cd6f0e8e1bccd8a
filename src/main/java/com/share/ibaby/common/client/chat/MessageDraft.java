/*
 * Keeps unsent chat text for each user and chat. Every draft lives in one JSON map stored under
 * the single preference key ChatDraft. Each write reads the whole map, replaces one entry and
 * writes the whole map back, while each read deserializes the map and picks one entry. Keys join
 * the current user's id and the chat id, so the same chat id under another account gets its own
 * draft. The class also carries ORM table annotations, with ChatMainId as the primary key.
 */
package com.share.ibaby.common.client.chat;

import android.studio.os.PreferencesUtils;
import android.studio.plugins.GsonUtils;
import android.text.TextUtils;

import com.dv.orm.db.annotation.Column;
import com.dv.orm.db.annotation.PrimaryKey;
import com.dv.orm.db.annotation.Table;
import com.google.gson.reflect.TypeToken;
import com.share.MomLove.model.MyApplication;

import java.util.HashMap;
import java.util.Map;

@Table("MessageDraft")
public class MessageDraft
{
    static final String ChatDraftPref = "ChatDraft";
    @PrimaryKey(PrimaryKey.AssignType.BY_MYSELF)
    @Column("ChatMainId")
    public String ChatMainId;
    public String Content;

    // 草稿的键：当前用户Id#聊天Id
    private static String getChatDraftKey(String chatMainId)
    {
        // Needs a current user from MyApplication. Example: user id u1 and chat id c9 give the key
        // u1#c9.
        return MyApplication.getInstance().getCurrentUser().getId() + "#" + chatMainId;
    }

    // 保存草稿
    public static void setChatDraft(String chatMainId, String content)
    {
        Map<String, String> chatDraftMaps = null;
        String key = getChatDraftKey(chatMainId);
        String chatDraftStr = PreferencesUtils.getString(ChatDraftPref, null);
        if (chatDraftStr != null)
        {
            // When the preference is missing, the map stays null and an empty map is made below,
            // so the first draft can still be saved.
            chatDraftMaps = GsonUtils.jsonDeserializer(chatDraftStr,
                    new TypeToken<Map<String, String>>()
                    {
                    }
            );
        }
        if (chatDraftMaps == null)
        {
            chatDraftMaps = new HashMap<String, String>();
        }
        chatDraftMaps.put(key, content);
        PreferencesUtils.setString(ChatDraftPref, GsonUtils.jsonSerializer(chatDraftMaps));
    }

    // 清除草稿
    public static void clearChatDraft(String chatMainId)
    {
        // Stores null for the key, so afterwards getChatDraft returns null and isChatDraft reports
        // false.
        setChatDraft(chatMainId, null);
    }

    // 获取草稿内容
    public static String getChatDraft(String chatMainId)
    {
        String chatDraftStr = PreferencesUtils.getString(ChatDraftPref, null);
        if (chatDraftStr != null)
        {
            Map<String, String> chatDraftMaps = GsonUtils.jsonDeserializer(chatDraftStr,
                    new TypeToken<Map<String, String>>()
                    {
                    }
            );
            if (chatDraftMaps != null)
            {
                return chatDraftMaps.get(getChatDraftKey(chatMainId));
            }
        }
        return null;
    }

    // 是否有草稿
    public static boolean isChatDraft(String chatMainId)
    {
        // Null and an empty string both count as no draft.
        return !TextUtils.isEmpty(getChatDraft(chatMainId));
    }
}
