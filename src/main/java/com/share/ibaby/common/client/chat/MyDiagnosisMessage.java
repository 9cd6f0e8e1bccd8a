/*
 * Data holder for a user's consultation summary: the latest chats, the consultations still waiting
 * for an answer, and how many need an evaluation. Both nested classes only reuse their parents'
 * fields.
 */
package com.share.ibaby.common.client.chat;

import com.share.MomLove.Entity.IM.FreeOrderList;
import com.share.MomLove.Entity.IM.LatestChatList;

import java.util.List;

/**
 * 用户咨询信息实体
 */
public class MyDiagnosisMessage
{
    // 最新聊天列表
    public List<LatestChatListEntity> LatestChatList;
    // 等待回答
    public List<NotAnswerDiagnosisListEntity> NotAnswerDiagnosisList;
    // 需要评价的
    public int EvaluationCount;

    public static class LatestChatListEntity extends LatestChatList
    {
    }

    public static class NotAnswerDiagnosisListEntity extends FreeOrderList
    {
    }
}
