// Stand-in for the app's backend: the feed (doctors' moods and organisation news), comments, likes, collections, subscriptions, peers and system messages.
package com.share.stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static com.share.stubserver.Api.fail;
import static com.share.stubserver.Api.newestOf;
import static com.share.stubserver.Api.ok;
import static com.share.stubserver.State.num;
import static com.share.stubserver.State.rec;
import static com.share.stubserver.State.str;

final class SocialApi {
    private SocialApi() {
    }

    /** A mood by its feed Id or its mood Id (ObjectId); the app sends either. */
    static Map<String, Object> mood(State s, String id) {
        Map<String, Object> f = s.find("moods", "Id", id);
        return f != null ? f : s.find("moods", "ObjectId", id);
    }

    static Map<String, Object> comp(State s, Object compId) {
        return s.find("comps", "CompId", compId);
    }

    static boolean subscribed(State s, Object me, Object compId) {
        return s.find("subscriptions", "DoctorId", me, "CompId", compId) != null;
    }

    /** A feed entry for a mood (type 1) or an organisation's news item (type 2), as the viewer sees it. */
    static Map<String, Object> feed(State s, Map<String, Object> item, boolean news, Object me) {
        Object feedId = news ? item.get("FeedId") : item.get("Id");
        Object objectId = news ? item.get("id") : item.get("ObjectId");
        Map<String, Object> f;
        if (news) {
            Map<String, Object> c = comp(s, item.get("CompId"));
            f = rec("Id", feedId, "ObjectType", 2, "ObjectId", objectId, "IssueRange", 1, "PublisherId", c.get("CompId"), "PublisherHead", c.get("HeadPic"),
                    "PublisherName", c.get("CompName"), "DepartmentName", "", "JobTitle", "", "Title", item.get("NewsTittle"), "Content", item.get("Intro"),
                    "AttachmentType", 1, "AttachmentList", item.get("NewPic"), "AddTime", item.get("AddTime"));
        } else {
            Map<String, Object> d = s.doctor(item.get("PublisherId"));
            f = rec("Id", feedId, "ObjectType", 1, "ObjectId", objectId, "IssueRange", item.get("IssueRange"), "PublisherId", d.get("Id"),
                    "PublisherHead", d.get("HeadPic"), "PublisherName", d.get("RealName"), "DepartmentName", d.get("DepartmentsName"),
                    "JobTitle", d.get("JobTitleName"), "Title", item.get("Title"), "Content", item.get("Content"), "AttachmentType", item.get("AttachmentType"),
                    "AttachmentList", item.get("AttachmentList"), "AddTime", item.get("AddTime"));
        }
        f.put("CommentNum", news ? 0 : s.where("comments", "MoodId", objectId).size());
        f.put("SuportNum", s.where("supports", "FeedId", feedId).size());
        f.put("CollectNum", s.where("collects", "FeedId", feedId).size());
        f.put("IsSuport", s.find("supports", "FeedId", feedId, "DoctorId", me) != null);
        f.put("IsCollect", s.find("collects", "FeedId", feedId, "DoctorId", me) != null);
        return f;
    }

    static Map<String, Object> comment(State s, Map<String, Object> c) {
        int type = num(c.get("UserType"));
        return rec("Id", c.get("Id"), "MoodId", c.get("MoodId"), "UserId", c.get("UserId"), "UserName", s.name(type, c.get("UserId")),
                "NickName", s.name(type, c.get("UserId")), "UserHead", s.head(type, c.get("UserId")), "HeadPic", s.head(type, c.get("UserId")),
                "UserType", type, "AddTime", c.get("AddTime"), "CommentInfo", c.get("CommentInfo"), "ParentId", c.get("ParentId"),
                "ToParentComentUserId", c.get("ToParentComentUserId"), "ParentComentUserName", c.get("ParentComentUserName"));
    }

    /** Comments on the doctor's moods, newest first. */
    static List<Map<String, Object>> commentsOnMine(State s, String me) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : s.table("comments")) {
            Map<String, Object> md = mood(s, str(c.get("MoodId")));
            if (md != null && str(md.get("PublisherId")).equals(me)) out.add(c);
        }
        Collections.reverse(out);
        return out;
    }

    static Map<String, Object> subscribe(State s, Map<String, Object> c, Object me) {
        Map<String, Object> sub = s.find("subscriptions", "DoctorId", me, "CompId", c.get("CompId"));
        return rec("Id", c.get("CompId"), "CompId", c.get("CompId"), "CompName", c.get("CompName"), "HeadPic", c.get("HeadPic"), "CompInfo", c.get("CompInfo"),
                "IsAttention", String.valueOf(sub != null), "IsPush", sub == null ? 0 : sub.get("IsPush"), "IsSubscribe", sub != null);
    }

    static Map<String, Object> friend(Map<String, Object> d, Object inviteId) {
        return rec("Id", d.get("Id"), "RealName", d.get("RealName"), "HeadPic", d.get("HeadPic"), "HospitalName", d.get("HospitalName"),
                "inviteid", inviteId, "phone", d.get("Phone"));
    }

    static List<Map<String, Object>> friends(State s, String me) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> f : s.where("friends", "State", 1)) {
            if (str(f.get("FromId")).equals(me)) out.add(friend(s.doctor(f.get("ToId")), f.get("Id")));
            else if (str(f.get("ToId")).equals(me)) out.add(friend(s.doctor(f.get("FromId")), f.get("Id")));
        }
        return out;
    }

    static List<Map<String, Object>> undelivered(State s, String me) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> n : s.where("sysMessages", "ReceiveId", me, "Delivered", false)) {
            n.put("Delivered", true);
            out.add(n);
        }
        return out;
    }

    static void register(Map<String, Api> m, State s) {
        m.put("ApiDoctor/SearchNewFeeds", r -> {
            String me = r.me(), type = r.p("ObjectType"), key = r.p("KeyWord");
            List<Map<String, Object>> all = new ArrayList<>();
            if (!"2".equals(type))
                for (Map<String, Object> md : s.table("moods")) {
                    boolean own = str(md.get("PublisherId")).equals(me);
                    if (own || (!"1".equals(type) && num(md.get("IssueRange")) != 2)) all.add(feed(s, md, false, me));
                }
            if (!"1".equals(type))
                for (Map<String, Object> n : s.table("news")) if (subscribed(s, me, n.get("CompId"))) all.add(feed(s, n, true, me));
            all.removeIf(f -> !key.isEmpty() && !(str(f.get("Title")) + f.get("Content")).contains(key));
            return Api.page(Api.newest(all, "AddTime"), r.i("PageIndex", 1), r.i("PageSize", 10));
        });
        m.put("ApiDoctor/DoctorAddMood", r -> {
            Map<String, Object> d = s.doctor(r.me());
            if (d == null) return fail("请先登录");
            if (r.p("Title").trim().isEmpty() && r.p("Content").trim().isEmpty() && r.p("PicList").isEmpty()) return fail("说点什么吧");
            s.add("moods", "Id", s.newId(), "ObjectId", s.newId(), "IssueRange", r.i("issueRange", 1), "PublisherId", d.get("Id"), "Title", r.p("Title"),
                    "Content", r.p("Content"), "AttachmentType", r.i("AttachmentType", 1), "AttachmentList", r.p("PicList"), "AddTime", State.now());
            return ok(null);
        });
        m.put("ApiDoctor/GetDoctorMood", r -> {
            Map<String, Object> md = mood(s, r.p("Id"));
            return md == null ? fail("该动态已删除") : ok(feed(s, md, false, r.p("objectId")));
        });
        m.put("ApiDoctor/DoctorMoodComentListById", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> c : newestOf(s, "comments", "MoodId", r.p("moodId"))) out.add(comment(s, c));
            return Api.page(out, r.i("pageIndex", 1), r.i("pageSize", 10));
        });
        m.put("ApiDoctor/DoctorAddMoodComment", r -> {
            Map<String, Object> md = mood(s, r.p("MoodId"));
            if (md == null) return fail("该主题暂时不能回复");
            if (r.p("CommentInfo").trim().isEmpty()) return fail("请输入评论内容");
            s.add("comments", "Id", s.newId(), "MoodId", md.get("ObjectId"), "UserId", r.p("UserId"), "UserType", r.i("UserType", 2),
                    "CommentInfo", r.p("CommentInfo"), "ParentId", r.p("ParentId").isEmpty() ? "0" : r.p("ParentId"),
                    "ToParentComentUserId", r.p("ToParentComentUserId"), "ParentComentUserName", r.p("ParentComentUserName"),
                    "AddTime", State.now(), "Notified", str(md.get("PublisherId")).equals(r.p("UserId")));
            return ok(null);
        });
        m.put("ApiDoctor/DoctorDelMood", r -> {
            Map<String, Object> md = mood(s, r.p("moodId"));
            if (md == null || !str(md.get("PublisherId")).equals(r.me())) return fail("只能删除自己的动态");
            s.table("moods").remove(md);
            return ok(null);
        });
        m.put("ApiDoctor/SupportMood", r -> {
            Map<String, Object> md = mood(s, r.p("newsId"));
            if (md == null) return fail("该动态已删除");
            if (s.find("supports", "FeedId", md.get("Id"), "DoctorId", r.me()) != null) return fail("亲，赞一次就可以了。");
            s.add("supports", "FeedId", md.get("Id"), "DoctorId", r.me());
            return ok(null);
        });
        m.put("ApiDoctor/CollectNews", r -> {
            String me = r.me();
            boolean news = r.i("collectType", 1) == 2;
            Map<String, Object> item = news ? s.find("news", "id", r.p("newsId")) : mood(s, r.p("newsId"));
            if (item == null) return fail("内容不存在");
            Object feedId = news ? item.get("FeedId") : item.get("Id");
            if (s.find("collects", "FeedId", feedId, "DoctorId", me) != null) return fail("已经收藏过了。");
            s.add("collects", "Id", s.newId(), "DoctorId", me, "Type", news ? 2 : 1, "FeedId", feedId, "NewId", news ? item.get("id") : item.get("ObjectId"), "AddTime", State.now());
            return ok(null, "Msg", "收藏成功");
        });
        m.put("ApiDoctor/InsertDoctorReport", r -> {
            if (r.p("reportId").isEmpty()) return fail("举报内容不存在");
            s.add("reports", "Id", s.newId(), "DoctorId", r.me(), "ReportType", r.i("reportType", 1), "ReportId", r.p("reportId"),
                    "ReContent", r.p("reContent"), "Created", State.now());
            return ok(null);
        });
        m.put("ApiDoctor/GetAllMoodCommentList", r -> {
            String me = r.me();
            List<Map<String, Object>> out = new ArrayList<>();
            Map<String, Object> d = s.doctor(me);
            for (Map<String, Object> md : newestOf(s, "moods", "PublisherId", me)) {
                List<Map<String, Object>> cs = new ArrayList<>();
                for (Map<String, Object> c : newestOf(s, "comments", "MoodId", md.get("ObjectId"))) cs.add(comment(s, c));
                if (cs.isEmpty()) continue;
                out.add(rec("MoodInfo", rec("MoodId", md.get("ObjectId"), "FeedId", md.get("Id"), "DoctorId", me, "RealName", d.get("RealName"),
                        "Title", md.get("Title"), "Content", md.get("Content"), "PicList", md.get("AttachmentList")), "CommentList", cs));
            }
            return Api.page(out, r.i("pageIndex", 1), r.i("pageSize", 10));
        });
        m.put("ApiDoctor/DoctorMoodComentList", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> c : commentsOnMine(s, r.me())) {
                Map<String, Object> row = comment(s, c);
                row.put("Content", mood(s, str(c.get("MoodId"))).get("Content"));
                out.add(row);
            }
            return Api.page(out, r.i("pageIndex", 1), r.i("pageSize", 10));
        });

        m.put("ApiDoctor/DoctorSubscribeAll", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> sub : s.where("subscriptions", "DoctorId", r.me())) out.add(subscribe(s, comp(s, sub.get("CompId")), r.me()));
            return ok(out);
        });
        m.put("ApiDoctor/SearchComp", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> c : s.table("comps")) if (str(c.get("CompName")).contains(r.p("keyWord").trim())) out.add(subscribe(s, c, r.me()));
            return ok(out);
        });
        m.put("ApiDoctor/DoctorSubscribeSearch", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> sub : s.where("subscriptions", "DoctorId", r.me())) {
                Map<String, Object> c = comp(s, sub.get("CompId"));
                if (str(c.get("CompName")).contains(r.p("keyWord").trim())) out.add(subscribe(s, c, r.me()));
            }
            return ok(out);
        });
        m.put("ApiDoctor/GetCompInfo", r -> {
            Map<String, Object> c = comp(s, r.p("CompId"));
            return c == null ? fail("订阅号不存在") : ok(subscribe(s, c, r.me()));
        });
        m.put("ApiDoctor/DoctorSubscribeAdd", r -> {
            if (comp(s, r.p("CompId")) == null) return fail("订阅号不存在");
            if (subscribed(s, r.me(), r.p("CompId"))) return fail("已关注");
            s.add("subscriptions", "Id", s.newId(), "DoctorId", r.me(), "CompId", r.p("CompId"), "IsPush", 1);
            return ok(null);
        });
        m.put("ApiDoctor/DoctorSubscribeDel", r -> {
            Map<String, Object> sub = s.find("subscriptions", "DoctorId", r.p("UserId"), "CompId", r.p("CompId"));
            if (sub == null) return fail("未关注该订阅号");
            s.table("subscriptions").remove(sub);
            return ok(null);
        });
        m.put("ApiDoctor/UpDoctorSubscribeStatus", r -> {
            Map<String, Object> sub = s.find("subscriptions", "DoctorId", r.me(), "CompId", r.p("CompId"));
            if (sub == null) return fail("未关注该订阅号");
            sub.put("IsPush", r.i("isPush", 0) == 1 ? 1 : 0);
            return ok(null);
        });
        m.put("ApiDoctor/GetCompHistoryNews", r -> {
            Map<String, Object> c = comp(s, r.p("CompId"));
            if (c == null) return fail("订阅号不存在");
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> n : s.where("news", "CompId", c.get("CompId")))
                out.add(rec("id", n.get("id"), "CompId", c.get("CompId"), "CompName", c.get("CompName"), "IconPic", c.get("HeadPic"), "NewsTittle", n.get("NewsTittle"),
                        "NewPic", n.get("NewPic"), "AddTime", n.get("AddTime"), "Intro", n.get("Intro"), "PushId", n.get("id")));
            return Api.page(Api.newest(out, "AddTime"), r.i("pageIndex", 1), r.i("pageSize", 10));
        });
        m.put("ApiDoctor/DoctorCollectNewsPage", r -> {
            String me = r.me();
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> c : newestOf(s, "collects", "DoctorId", me, "Type", r.i("type", 1))) {
                boolean news = num(c.get("Type")) == 2;
                Map<String, Object> item = news ? s.find("news", "id", c.get("NewId")) : s.find("moods", "Id", c.get("FeedId"));
                if (item == null) continue;
                Map<String, Object> f = feed(s, item, news, me);
                out.add(rec("Id", c.get("Id"), "NewId", c.get("NewId"), "FeedId", c.get("FeedId"), "Title", f.get("Title"), "Content", f.get("Content"),
                        "NewPic", f.get("AttachmentList"), "Publisher", f.get("PublisherName"), "PublisherId", f.get("PublisherId"),
                        "PublishDate", f.get("AddTime"), "CommentNum", str(f.get("CommentNum")), "AddTime", c.get("AddTime")));
            }
            return Api.page(out, r.i("pageIndex", 1), r.i("pageSize", 10));
        });
        m.put("ApiDoctor/DeleteCollectInfo", r -> {
            Map<String, Object> c = s.find("collects", "Id", r.p("collectId"));
            if (c == null) return fail("收藏不存在");
            s.table("collects").remove(c);
            return ok(null);
        });

        m.put("ApiDoctor/GetDoctorFriend", r -> ok(friends(s, r.me()), "fansCount", s.where("attentions", "DoctorId", r.me()).size()));
        m.put("ApiDoctor/GetDoctorFriendCount", r -> ok(s.where("friends", "ToId", r.me(), "State", 0).size()));
        m.put("ApiDoctor/GetDoctorFriendSearch", r -> {
            List<Map<String, Object>> out = friends(s, r.me());
            out.removeIf(f -> !str(f.get("RealName")).contains(r.p("DoctorName").trim()));
            return ok(out);
        });
        m.put("ApiDoctor/GetDoctorFriendInfoByPhone", r -> {
            Map<String, Object> d = s.find("doctors", "Phone", r.p("Phone").trim());
            if (d == null || num(d.get("LoginState")) != 1) return ok("");
            Map<String, Object> info = rec();
            for (String k : new String[]{"Id", "Phone", "RealName", "NickName", "HeadPic", "Sex", "HospitalId", "HospitalName", "DepartmentsId",
                    "DepartmentsName", "JobTitleId", "JobTitleName", "Info", "Addtime", "IsAuth"}) info.put(k, d.get(k));
            info.put("IsFriend", s.isFriend(r.me(), d.get("Id")));
            return ok(info);
        });
        m.put("ApiDoctor/AddFriend", r -> {
            String me = r.me(), to = r.p("TodoctorId");
            Map<String, Object> d = s.doctor(me);
            if (d == null || s.doctor(to) == null || me.equals(to)) return fail("医生不存在");
            if (s.isFriend(me, to)) return fail("你们已经是好友了");
            if (s.find("friends", "FromId", me, "ToId", to, "State", 0) != null) return fail("好友请求已发送，请耐心等待朋友验证");
            Map<String, Object> f = s.add("friends", "Id", s.newId(), "FromId", me, "ToId", to, "State", 0, "Created", State.now());
            s.notify(to, 5, f.get("Id"), "好友请求", d.get("RealName") + "请求添加您为好友");
            return ok(null);
        });
        m.put("ApiDoctor/AcceptFriend", r -> {
            Map<String, Object> f = s.find("friends", "Id", r.p("Inviteid"));
            if (f == null || num(f.get("State")) != 0) return fail("该请求已处理");
            String me = r.tokenDoctor();
            if (me != null && !str(f.get("ToId")).equals(me)) return fail("该请求已处理");
            f.put("State", r.b("isOk") ? 1 : 2);
            return ok(null);
        });
        m.put("ApiDoctor/GetDoctorFriendRequestList", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> f : s.where("friends", "ToId", r.me(), "State", 0)) out.add(friend(s.doctor(f.get("FromId")), f.get("Id")));
            return Api.page(out, r.i("pageIndex", 1), r.i("pageSize", 10));
        });
        m.put("ApiDoctor/DoctorFriendDel", r -> {
            String me = r.me(), to = r.p("toDoctorId");
            List<Map<String, Object>> f = s.where("friends", "FromId", me, "ToId", to, "State", 1);
            f.addAll(s.where("friends", "FromId", to, "ToId", me, "State", 1));
            if (f.isEmpty()) return fail("你们还不是好友");
            s.table("friends").removeAll(f);
            return ok(null);
        });

        m.put("Message/GetAllNewMessageForDoctor", r -> {
            String me = r.me();
            List<Map<String, Object>> free = new ArrayList<>();
            for (Map<String, Object> c : s.where("chats", "ChatType", 1, "DoctorId", me)) {
                List<Map<String, Object>> items = new ArrayList<>();
                // handed over once; the chat stays unread until the doctor reads it
                for (Map<String, Object> msg : ChatApi.messages(s, c))
                    if (num(msg.get("ToType")) == 2 && str(msg.get("ToId")).equals(me) && !Boolean.TRUE.equals(msg.get("Read")) && msg.put("Handed", true) == null) items.add(ChatApi.talk(msg));
                if (!items.isEmpty()) free.add(rec("Id", c.get("ChatMainId"), "ItemList", items));
            }
            List<Map<String, Object>> comments = new ArrayList<>();
            for (Map<String, Object> c : commentsOnMine(s, me))
                if (!Boolean.TRUE.equals(c.get("Notified"))) {
                    c.put("Notified", true);
                    comments.add(rec("UserName", s.name(num(c.get("UserType")), c.get("UserId")), "Content", c.get("CommentInfo"), "AddTime", c.get("AddTime")));
                }
            return ok(rec("PrivateLetterList", undelivered(s, me), "FreeDiagnosisItemList", free,
                    "MyCommentMessageInfo", rec("MyCommentMessageList", comments, "NotReadCount", comments.size())));
        });
        m.put("Message/GetAllSysMessage", r -> {
            return Api.page(newestOf(s, "sysMessages", "ReceiveId", r.me()), r.i("pageIndex", 1), r.i("pageSize ", r.i("pageSize", 10)));
        });
        m.put("Message/GetSysMessageForDoctor", r -> ok(undelivered(s, r.me())));
    }
}
