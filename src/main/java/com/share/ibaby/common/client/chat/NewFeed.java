/*
 * Data holder for one feed item. It has publisher details, text and counters, and keeps image
 * links packed into one comma-separated string that the two methods split on demand.
 */
package com.share.ibaby.common.client.chat;

/**
 * 新鲜事实体
 */
public class NewFeed
{
    public String Id;
    // 对象id
    public String ObjectId;
    // 对象头像
    public String PublisherHead;
    // 对象姓名
    public String PublisherName;
    // 头衔
    public String JobTitle;
    // 所在医院科室
    public String DepartmentName;
    // 标题
    public String Title;
    // 内容
    public String Content;
    // 图片，每个图片中间以“,”分割
    public String AttachmentList;
    // 是否收藏
    public boolean IsCollect;
    // 是否赞
    public boolean IsSuport;
    // 发表时间
    public String AddTime;
    // 赞数量
    public int SuportNum;
    // 收藏数量
    public int CollectNum;
    // 评论数量
    public int CommentNum;
    // 新鲜事对象类型
    public int ObjectType;
    // 发布者id
    public String PublisherId;
    // 新鲜事内容类型
    public int AttachmentType;
    // 新鲜事范围 1：发布的新鲜事 2：订阅的新鲜事
    public int IssueRange;

    /**
     * Values of IssueRange: 1 for feeds the user published, 2 for subscribed ones.
     */
    public final static int TYPE_RELEASE = 1;
    public final static int TYPE_SUBSCIBE = 2;

    public String[] getAttachmentList()
    {
        if (AttachmentList != null)
        {
            // Example: "a.jpg,b.jpg" gives ["a.jpg", "b.jpg"]. A null AttachmentList gives null
            // instead of an empty array.
            return AttachmentList.split(",");
        }
        return null;
    }

    /**
     * 获取第一张图片
     */
    public String getAttachmentFirst()
    {
        String[] attrs = getAttachmentList();
        if (attrs != null)
        {
            // Returns the part before the first comma; for "a.jpg,b.jpg" that is "a.jpg".
            return attrs[0];
        }
        return null;
    }
}
