// Part of the backend stand-in (see BackendServer): the forum. Posts (articles, photos, videos)
// with their files on the file host, the feeds (recommended, followed with its red-dot count,
// videos, topics, a user's posts and likes, search), comments and replies, likes, forwards and share
// pages, follows, fans and the blacklist with the lists' privacy switches, the seed's topics,
// reports, and the interaction messages the stand-in writes for likes, comments, mentions, new
// fans and forwards.
package stubs.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import stubs.backend.BackendServer.ApiError;
import stubs.backend.BackendServer.Call;
import stubs.backend.Store.Comment;
import stubs.backend.Store.DynamicMsg;
import stubs.backend.Store.Post;
import stubs.backend.Store.User;

import static stubs.backend.Store.obj;

final class ForumHandler {

    private final Store store;

    ForumHandler(BackendServer server, Store store) {
        this.store = store;
        server.post("rest/v1/follow/addFollow", this::follow);
        server.post("rest/v1/follow/cancelFollow", this::unfollow);
        server.post("rest/v1/follow/getFollowByPage", c -> relations(c, true));
        server.post("rest/v1/follow/getFansByPage", c -> relations(c, false));
        server.post("rest/v1/follow/addUserBlacklist", this::block);
        server.post("rest/v1/follow/getUserBlacklistByPage", this::blacklist);
        server.post("rest/v1/follow/cancelUserBlacklist", c -> {
            User u = store.user(c);
            if (!u.blacklist.remove(target(c).id)) {
                throw new ApiError("400", "This user is not on your blacklist");
            }
            c.say("Removed from the blacklist");
            return null;
        });
        server.post("rest/v1/dynamicMsg/getDPageInfo", this::messages);
        server.post("rest/v1/dynamicMsg/delDynamicMsg", this::deleteMessage);
        server.post("rest/v1/dynamicMsg/delAllDynamicMsg", c -> {
            User u = store.user(c);
            store.dynamicMsgs.removeIf(m -> m.receiver == u.id);
            c.say("Cleared");
            return null;
        });
        server.post("rest/v1/userInfo/updateUserInfo", c -> {
            User u = store.user(c);
            String bgPic = c.required("bgPic", "Cover");
            // The app's built-in covers are named "0" to "4"; any other cover is an uploaded file.
            if (!bgPic.matches("[0-4]") && !FileHandler.isPath(store, bgPic)) {
                throw new ApiError("400", "Upload the cover first");
            }
            u.bgPic = bgPic;
            c.say("Cover changed");
            return null;
        });
        server.post("rest/v1/userInfo/getUserInfo/{userId}", c -> {
            User target = store.userById(c.param("userId"));
            if (target == null) {
                throw new ApiError("404", "No such user");
            }
            return userInfo(target, store.userOrNull(c));
        });
        server.post("rest/v1/userInfo/getUserDynamicPage", this::postsOfUser);
        server.post("rest/v1/userInfo/getUserLovePage", this::likedByUser);
        server.post("rest/v1/userInfo/getUserInfoByPage", this::searchUsers);
        server.post("rest/v1/content/saveContent", c -> savePost(c, false));
        server.post("rest/v1/content/updateContent", c -> savePost(c, true));
        server.post("rest/v1/content/getContentByPage", this::feed);
        server.post("rest/v1/content/getContentFollowByPage", this::followFeed);
        // 1 when someone the caller follows posted since the caller last opened the followed feed.
        server.post("rest/v1/content/getFollowListRed", c -> {
            User u = store.userOrNull(c);
            for (Post p : store.posts) {
                if (u != null && !p.deleted && u.following.contains(p.userId) && p.createdAt > u.followFeedSeen) {
                    return 1;
                }
            }
            return 0;
        });
        server.post("rest/v1/content/getContentVideoByPage", this::videos);
        server.post("rest/v1/content/delContent/{id}", c -> {
            User u = store.user(c);
            Post p = post(c.param("id"));
            if (p.userId != u.id) {
                throw new ApiError("403", "You can only delete your own posts");
            }
            p.deleted = true;
            c.say("Deleted");
            return null;
        });
        server.post("rest/v1/content/contentForward/{id}", c -> {
            User u = store.user(c);
            Post p = post(c.param("id"));
            p.forward++;
            store.dynamicMsg(u, p.userId, 5, p, "shared your post");
            return null;
        });
        server.post("rest/v1/content/getShareUrl", c -> {
            Post p = post(c.required("contentId", "Post"));
            return store.baseUrl + "m-portal/share/" + p.id + ".html";
        });
        server.post("rest/v1/content/contentPraise/{id}", this::likePost);
        server.post("rest/v1/content/getContentEntityById/{id}", this::postById);
        server.post("rest/v1/comment/saveComment", this::comment);
        server.post("rest/v1/comment/delComment/{id}", this::deleteComment);
        server.post("rest/v1/comment/getContentByPage", this::comments);
        server.post("rest/v1/comment/commentPraise/{id}", this::likeComment);
        server.post("rest/v1/topic/getContentByPage", this::topics);
        server.post("rest/v1/topic/getTopicEntityById/{id}", c -> {
            JsonObject t = topic(c.param("id"));
            if (t == null) {
                throw new ApiError("404", "No such topic");
            }
            return topicBean(t);
        });
        server.post("rest/v1/topic/getContentEntityByTopic", this::topicPosts);
        server.post("rest/v1/report/saveReport", this::report);
        server.post("rest/v1/report/getReportTitleList", c -> store.seedArray("reportTitles"));
    }

    // ---- users and relations ----

    private User target(Call c) {
        String id = c.str("followUserId");
        User t = store.userById(id);
        if (t == null) {
            throw new ApiError("404", "No such user");
        }
        return t;
    }

    private static boolean blocked(User a, User b) {
        return a != null && b != null && (a.blacklist.contains(b.id) || b.blacklist.contains(a.id));
    }

    /** 0 followed, 1 not followed, 2 following each other, 3 blocked. */
    private static int relation(User viewer, User other) {
        if (viewer == null || other == null || viewer.id == other.id) {
            return 1;
        }
        if (blocked(viewer, other)) {
            return 3;
        }
        if (viewer.following.contains(other.id)) {
            return other.following.contains(viewer.id) ? 2 : 0;
        }
        return 1;
    }

    private int fans(User u) {
        int n = 0;
        for (User other : store.users.values()) {
            n += other.following.contains(u.id) ? 1 : 0;
        }
        return n;
    }

    private JsonObject userInfo(User u, User viewer) {
        int praise = 0;
        for (Post p : store.posts) {
            praise += p.userId == u.id && !p.deleted ? p.praisedBy.size() : 0;
        }
        return obj("bgPic", u.bgPic, "blackNum", viewer != null && viewer.id == u.id ? u.blacklist.size() : 0,
                "dynamic", u.desc, "fansNum", fans(u), "followNum", u.following.size(), "isFollow", relation(viewer, u),
                "plusV", 0, "praise", praise, "userDesc", u.desc, "userId", u.id, "userName", u.name, "userPic", u.avatar);
    }

    private Object follow(Call c) {
        User u = store.user(c);
        User t = target(c);
        if (t.id == u.id) {
            throw new ApiError("400", "You can't follow yourself");
        }
        if (blocked(u, t)) {
            throw new ApiError("400", "You can't follow this user");
        }
        if (u.following.add(t.id)) {
            store.dynamicMsg(u, t.id, 4, null, "started following you");
        }
        c.say("Followed");
        return null;
    }

    private Object unfollow(Call c) {
        User u = store.user(c);
        u.following.remove(target(c).id);
        c.say("Unfollowed");
        return null;
    }

    /** Whose list: the body's userId, else the caller's; another's list obeys their privacy switch. */
    private User listOwner(Call c, User viewer, String privacy) {
        User owner = c.str("userId") == null || c.str("userId").isEmpty() ? viewer : store.userById(c.str("userId"));
        if (owner == null) {
            throw new ApiError("404", "No such user");
        }
        String allowed = switch (privacy) {
            case "follow" -> owner.privFollow;
            case "fans" -> owner.privFans;
            default -> owner.privLove;
        };
        if (owner.id != viewer.id && "0".equals(allowed)) {
            throw new ApiError("400", "This user keeps the list private");
        }
        return owner;
    }

    private Object relations(Call c, boolean following) {
        User viewer = store.user(c);
        User owner = listOwner(c, viewer, following ? "follow" : "fans");
        List<User> people = new ArrayList<>();
        if (following) {
            for (long id : owner.following) {
                people.add(store.users.get(id));
            }
        } else {
            for (User other : store.users.values()) {
                if (other.following.contains(owner.id)) {
                    people.add(other);
                }
            }
        }
        List<JsonObject> out = new ArrayList<>();
        for (User p : people) {
            if (p != null) {
                out.add(obj("followUserId", p.id, "followUserName", p.name, "followUserPic", p.avatar,
                        "status", relation(viewer, p), "userId", owner.id));
            }
        }
        return Store.page(out, c);
    }

    private Object block(Call c) {
        User u = store.user(c);
        User t = target(c);
        if (t.id == u.id) {
            throw new ApiError("400", "You can't block yourself");
        }
        u.blacklist.add(t.id);
        u.following.remove(t.id);
        t.following.remove(u.id);
        c.say("Blocked");
        return null;
    }

    private Object blacklist(Call c) {
        User u = store.user(c);
        List<JsonObject> out = new ArrayList<>();
        for (long id : u.blacklist) {
            User t = store.users.get(id);
            if (t != null) {
                out.add(obj("dynamic", t.desc, "followUserId", t.id, "followUserName", t.name, "followUserPic", t.avatar,
                        "status", 3, "userId", u.id));
            }
        }
        return Store.page(out, c);
    }

    private Object searchUsers(Call c) {
        User viewer = store.userOrNull(c);
        String key = c.required("likeName", "Search text").toLowerCase(Locale.ROOT);
        List<JsonObject> out = new ArrayList<>();
        for (User u : store.users.values()) {
            boolean hit = u.name.toLowerCase(Locale.ROOT).contains(key) || u.phone.equals(key) || String.valueOf(u.id).equals(key);
            if (hit && (viewer == null || u.id != viewer.id) && !blocked(viewer, u)) {
                out.add(userInfo(u, viewer));
            }
        }
        return Store.page(out, c);
    }

    // ---- interaction messages ----

    private Object messages(Call c) {
        User u = store.user(c);
        int type = c.integer("type", 0);
        List<JsonObject> out = new ArrayList<>();
        for (int i = store.dynamicMsgs.size() - 1; i >= 0; i--) {
            DynamicMsg m = store.dynamicMsgs.get(i);
            User actor = store.users.get(m.userId);
            if (m.receiver != u.id || actor == null || (type >= 1 && type <= 3 && m.type != type)) {
                continue;
            }
            Post p = m.postId == 0 ? null : find(m.postId);
            String pic = p == null || p.fileUrl == null ? "" : p.fileUrl.split(",")[0];
            out.add(obj("contentId", m.postId, "contentPic", pic, "createTime", m.time, "dynamicContent", m.text,
                    "id", String.valueOf(m.id), "myUserId", u.id, "status", m.status, "type", m.type, "userId", actor.id,
                    "userName", actor.name, "userPic", actor.avatar, "contentType", p == null ? 0 : p.type,
                    "isDel", m.postId != 0 && (p == null || p.deleted) ? 1 : 0));
        }
        JsonObject page = Store.page(out, c);
        for (DynamicMsg m : store.dynamicMsgs) {
            if (m.receiver == u.id) {
                m.status = 1;
            }
        }
        return page;
    }

    private Object deleteMessage(Call c) {
        User u = store.user(c);
        String id = c.required("id", "Message");
        if (!store.dynamicMsgs.removeIf(m -> m.receiver == u.id && String.valueOf(m.id).equals(id))) {
            throw new ApiError("404", "No such message");
        }
        c.say("Deleted");
        return null;
    }

    // ---- posts ----

    private Post find(long id) {
        for (Post p : store.posts) {
            if (p.id == id) {
                return p;
            }
        }
        return null;
    }

    private Post post(String id) {
        Post p;
        try {
            p = find(Long.parseLong(id.trim()));
        } catch (NumberFormatException e) {
            p = null;
        }
        if (p == null || p.deleted) {
            throw new ApiError("404", "The post no longer exists");
        }
        return p;
    }

    private List<Comment> liveComments(Post p) {
        List<Comment> out = new ArrayList<>();
        for (Comment cm : store.comments) {
            if (cm.postId == p.id && !cm.deleted && !root(cm).deleted) {
                out.add(cm);
            }
        }
        return out;
    }

    private JsonObject postBean(Post p, User viewer) {
        User author = store.users.get(p.userId);
        List<JsonObject> latest = new ArrayList<>();
        List<Comment> live = liveComments(p);
        for (int i = live.size() - 1; i >= 0 && latest.size() < 3; i--) {
            if (live.get(i).replyCommentId == null) {
                latest.add(commentBean(live.get(i), viewer, false));
            }
        }
        return obj("address", p.address, "browse", p.browse, "collect", 0, "comment", live.size(),
                "commentEntities", latest, "content", p.content, "contentId", p.id, "createTime", p.created,
                "download", 0, "fileUrl", p.fileUrl, "forward", p.forward, "plusV", 0, "praise", p.praisedBy.size(),
                "recommend", 0, "recommendNum", 0, "status", 0, "isFollow", relation(viewer, author), "title", p.title,
                "type", p.type, "userId", p.userId, "userName", author == null ? "" : author.name,
                "userPic", author == null ? "" : author.avatar, "userPraise", viewer != null && p.praisedBy.contains(viewer.id),
                "topic", p.topic, "topicId", p.topicId, "picSize", p.picSize);
    }

    /** Live posts the viewer may see (no blocked authors), newest first. */
    private List<Post> visible(User viewer) {
        List<Post> out = new ArrayList<>();
        for (int i = store.posts.size() - 1; i >= 0; i--) {
            Post p = store.posts.get(i);
            if (!p.deleted && !blocked(viewer, store.users.get(p.userId))) {
                out.add(p);
            }
        }
        return out;
    }

    private JsonObject postPage(List<Post> posts, User viewer, Call c) {
        List<JsonObject> beans = new ArrayList<>();
        for (Post p : posts) {
            beans.add(postBean(p, viewer));
        }
        return Store.page(beans, c);
    }

    private Object savePost(Call c, boolean update) {
        User u = store.user(c);
        Post p;
        if (update) {
            p = post(c.required("contentId", "Post"));
            if (p.userId != u.id) {
                throw new ApiError("403", "You can only edit your own posts");
            }
        } else {
            p = new Post();
            p.id = store.id();
            p.userId = u.id;
            p.createdAt = System.currentTimeMillis();
            p.created = Store.format(p.createdAt);
        }
        int type = c.integer("type", 0);
        if (type < 1 || type > 3) {
            throw new ApiError("400", "The post type must be 1 (article), 2 (photos) or 3 (video)");
        }
        String fileUrl = c.str("fileUrl");
        List<String> files = new ArrayList<>();
        if (fileUrl != null) {
            for (String f : fileUrl.split(",")) {
                if (!f.isBlank()) {
                    if (!FileHandler.isPath(store, f.trim())) {
                        throw new ApiError("400", "The file " + f + " was not uploaded");
                    }
                    files.add(f.trim());
                }
            }
        }
        String title = c.str("title");
        String content = c.str("content");
        if (type == 1 && (title == null || title.isBlank())) {
            throw new ApiError("400", "An article needs a title");
        }
        if (type != 1 && files.isEmpty()) {
            throw new ApiError("400", type == 2 ? "Add at least one photo" : "Add the video");
        }
        if (type == 1 && (content == null || content.isBlank())) {
            throw new ApiError("400", "An article needs a text");
        }
        long topicId = (long) c.number("topicId", 0);
        JsonObject topic = topicId > 0 ? topic(String.valueOf(topicId)) : null;
        if (topicId > 0 && topic == null) {
            throw new ApiError("404", "No such topic");
        }
        p.type = type;
        p.title = title;
        p.content = content;
        p.fileUrl = files.isEmpty() ? null : String.join(",", files);
        p.address = c.str("address");
        p.lat = c.str("lat") == null ? null : c.number("lat", 0);
        p.lon = c.str("lon") == null ? null : c.number("lon", 0);
        p.picSize = c.str("picSize") == null ? null : c.number("picSize", 0);
        p.topicId = topic == null ? null : topicId;
        p.topic = topic == null ? null : topic.get("topicName").getAsString();
        if (!update) {
            store.posts.add(p);
            store.earnCoins(u, "post", "Published a post");
        }
        c.say(update ? "Post updated" : "Posted");
        return String.valueOf(p.id);
    }

    /** Recommended feed and post search: likeContent and type (3 videos, 1 the others) filter it. */
    private Object feed(Call c) {
        User viewer = store.userOrNull(c);
        String key = c.str("likeContent");
        int type = c.integer("type", 0);
        List<Post> out = new ArrayList<>();
        for (Post p : visible(viewer)) {
            if (key != null && !key.isBlank() && !(contains(p.title, key) || contains(p.content, key) || contains(p.topic, key))) {
                continue;
            }
            if (type == 3 && p.type != 3 || type == 1 && p.type == 3) {
                continue;
            }
            out.add(p);
        }
        return postPage(out, viewer, c);
    }

    private static boolean contains(String text, String key) {
        return text != null && text.toLowerCase(Locale.ROOT).contains(key.trim().toLowerCase(Locale.ROOT));
    }

    private Object followFeed(Call c) {
        User u = store.user(c);
        List<Post> out = new ArrayList<>();
        for (Post p : visible(u)) {
            if (u.following.contains(p.userId)) {
                out.add(p);
            }
        }
        if (c.integer("pageNum", 1) <= 1) {
            u.followFeedSeen = System.currentTimeMillis();
        }
        return postPage(out, u, c);
    }

    private Object videos(Call c) {
        User viewer = store.userOrNull(c);
        long except = (long) c.number("contentId", 0);
        List<Post> out = new ArrayList<>();
        for (Post p : visible(viewer)) {
            if (p.type == 3 && p.id != except) {
                out.add(p);
            }
        }
        return postPage(out, viewer, c);
    }

    private Object postsOfUser(Call c) {
        User viewer = store.userOrNull(c);
        User owner = store.userById(c.str("userId"));
        if (owner == null) {
            throw new ApiError("404", "No such user");
        }
        List<Post> out = new ArrayList<>();
        for (Post p : visible(viewer)) {
            if (p.userId == owner.id) {
                out.add(p);
            }
        }
        return postPage(out, viewer, c);
    }

    private Object likedByUser(Call c) {
        User viewer = store.user(c);
        User owner = listOwner(c, viewer, "love");
        List<Post> out = new ArrayList<>();
        for (Post p : visible(viewer)) {
            if (p.praisedBy.contains(owner.id)) {
                out.add(p);
            }
        }
        return postPage(out, viewer, c);
    }

    /** Null data for a post that is gone (the app then says it is offline). */
    private Object postById(Call c) {
        User viewer = store.userOrNull(c);
        Post p;
        try {
            p = find(Long.parseLong(c.param("id")));
        } catch (NumberFormatException e) {
            p = null;
        }
        if (p == null || p.deleted || blocked(viewer, store.users.get(p.userId))) {
            c.say("The post is offline");
            return null;
        }
        p.browse++;
        return postBean(p, viewer);
    }

    /** Toggles the like: 1 now liked, 0 no longer. */
    private Object likePost(Call c) {
        User u = store.user(c);
        Post p = post(c.param("id"));
        if (p.praisedBy.remove(u.id)) {
            return 0;
        }
        p.praisedBy.add(u.id);
        store.dynamicMsg(u, p.userId, 1, p, "liked your post");
        return 1;
    }

    // ---- comments ----

    private Comment findComment(long id) {
        for (Comment cm : store.comments) {
            if (cm.id == id) {
                return cm;
            }
        }
        return null;
    }

    private Comment root(Comment cm) {
        Comment r = cm;
        while (r.replyCommentId != null) {
            Comment up = findComment(r.replyCommentId);
            if (up == null) {
                break;
            }
            r = up;
        }
        return r;
    }

    /** The live replies under this top-level comment, at any depth, oldest first. */
    private List<Comment> replies(Comment cm) {
        List<Comment> out = new ArrayList<>();
        for (Comment r : store.comments) {
            if (!r.deleted && r != cm && r.replyCommentId != null && root(r) == cm) {
                out.add(r);
            }
        }
        return out;
    }

    /** A comment; withReplies embeds its first two replies (the rest come page by page). */
    private JsonObject commentBean(Comment cm, User viewer, boolean withReplies) {
        User author = store.users.get(cm.userId);
        User replied = cm.replyUserId == null ? null : store.users.get(cm.replyUserId);
        List<Comment> all = replies(cm);
        int replyNum = all.size();
        List<JsonObject> replies = new ArrayList<>();
        for (int i = 0; withReplies && i < all.size() && i < 2; i++) {
            replies.add(commentBean(all.get(i), viewer, false));
        }
        return obj("commentId", cm.id, "content", cm.content, "contentId", cm.postId, "createTime", cm.created,
                "plusV", 0, "praiseNum", cm.praisedBy.size(), "replyNum", replyNum, "status", 0, "userId", cm.userId,
                "userName", author == null ? "" : author.name, "userPic", author == null ? "" : author.avatar,
                "userPraise", viewer != null && cm.praisedBy.contains(viewer.id), "replyUserId", cm.replyUserId,
                "replyUserName", replied == null ? null : replied.name, "replyUserPic", replied == null ? null : replied.avatar,
                "replyCommentId", cm.replyCommentId, "commentEntities", withReplies ? replies : null,
                "atUserId", cm.atUserId, "atUserName", cm.atUserName);
    }

    /**
     * Top-level comments, newest first, each with its first two replies (oldest first); with a
     * commentId, that comment's replies, oldest first.
     */
    private Object comments(Call c) {
        User viewer = store.userOrNull(c);
        Post p = post(c.required("contentId", "Post"));
        List<JsonObject> out = new ArrayList<>();
        long commentId = (long) c.number("commentId", 0);
        if (commentId > 0) {
            Comment cm = findComment(commentId);
            if (cm == null || cm.deleted || cm.postId != p.id) {
                throw new ApiError("404", "The comment no longer exists");
            }
            for (Comment r : replies(root(cm))) {
                out.add(commentBean(r, viewer, false));
            }
            return Store.page(out, c);
        }
        List<Comment> live = liveComments(p);
        for (int i = live.size() - 1; i >= 0; i--) {
            if (live.get(i).replyCommentId == null) {
                out.add(commentBean(live.get(i), viewer, true));
            }
        }
        return Store.page(out, c);
    }

    private Object comment(Call c) {
        User u = store.user(c);
        Post p = post(c.required("contentId", "Post"));
        String text = c.required("content", "Comment");
        if (text.length() > 500) {
            throw new ApiError("400", "A comment may have at most 500 characters");
        }
        if (blocked(u, store.users.get(p.userId))) {
            throw new ApiError("400", "You can't comment on this post");
        }
        Comment cm = new Comment();
        cm.id = store.id();
        cm.postId = p.id;
        cm.userId = u.id;
        cm.content = text;
        cm.created = Store.now();
        long replyTo = (long) c.number("replyCommentId", 0);
        Comment replied = replyTo > 0 ? findComment(replyTo) : null;
        if (replyTo > 0 && (replied == null || replied.deleted || replied.postId != p.id)) {
            throw new ApiError("404", "The comment you reply to no longer exists");
        }
        if (replied != null) {
            cm.replyCommentId = replied.id;
            cm.replyUserId = replied.userId;
        }
        User at = store.userById(c.str("atUserId"));
        if (at != null) {
            cm.atUserId = String.valueOf(at.id);
            cm.atUserName = at.name;
        }
        store.comments.add(cm);
        store.dynamicMsg(u, replied != null ? replied.userId : p.userId, 2,
                p, replied != null ? "replied to your comment: " + text : "commented: " + text);
        if (at != null) {
            store.dynamicMsg(u, at.id, 3, p, "mentioned you: " + text);
        }
        c.say("Commented");
        return commentBean(cm, u, true);
    }

    private Object deleteComment(Call c) {
        User u = store.user(c);
        Comment cm = findComment(Long.parseLong(c.param("id")));
        if (cm == null || cm.deleted) {
            throw new ApiError("404", "The comment no longer exists");
        }
        Post p = find(cm.postId);
        if (cm.userId != u.id && (p == null || p.userId != u.id)) {
            throw new ApiError("403", "You can only delete your comments or those on your posts");
        }
        cm.deleted = true;
        c.say("Deleted");
        return null;
    }

    private Object likeComment(Call c) {
        User u = store.user(c);
        Comment cm = findComment(Long.parseLong(c.param("id")));
        if (cm == null || cm.deleted) {
            throw new ApiError("404", "The comment no longer exists");
        }
        if (cm.praisedBy.remove(u.id)) {
            return 0;
        }
        cm.praisedBy.add(u.id);
        store.dynamicMsg(u, cm.userId, 1, find(cm.postId), "liked your comment");
        return 1;
    }

    // ---- topics ----

    private JsonObject topic(String id) {
        for (JsonElement e : store.seedArray("topics")) {
            if (e.getAsJsonObject().get("topicId").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject topicBean(JsonObject t) {
        long id = t.get("topicId").getAsLong();
        int posts = 0;
        int praise = 0;
        Set<Long> people = new LinkedHashSet<>();
        for (Post p : store.posts) {
            if (!p.deleted && p.topicId != null && p.topicId == id) {
                posts++;
                praise += p.praisedBy.size();
                people.add(p.userId);
            }
        }
        return obj("status", 1, "topicId", id, "topicName", t.get("topicName").getAsString(), "topicNum", posts,
                "topicLogo", Store.s(t, "topicLogo"), "createTime", Store.s(t, "createTime"), "praise", praise,
                "topicPeopleNum", people.size(), "topicPic", Store.s(t, "topicPic"), "userId", null,
                "topicDesc", Store.s(t, "topicDesc"));
    }

    private Object topics(Call c) {
        String key = c.str("likeTopic");
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : store.seedArray("topics")) {
            JsonObject t = e.getAsJsonObject();
            if (key == null || key.isBlank() || contains(t.get("topicName").getAsString(), key)) {
                out.add(topicBean(t));
            }
        }
        return Store.page(out, c);
    }

    /** The topic's posts: orderBy 1 the most liked and commented first, else the newest. */
    private Object topicPosts(Call c) {
        User viewer = store.userOrNull(c);
        String topicId = c.str("topicId");
        String key = c.str("likeTopic");
        List<Post> out = new ArrayList<>();
        for (Post p : visible(viewer)) {
            boolean byId = topicId != null && !topicId.isEmpty() && String.valueOf(p.topicId).equals(topicId);
            boolean byName = (topicId == null || topicId.isEmpty()) && key != null && contains(p.topic, key);
            if (byId || byName) {
                out.add(p);
            }
        }
        if (c.integer("orderBy", 0) == 1) {
            out.sort(Comparator.comparingInt((Post p) -> p.praisedBy.size() + liveComments(p).size()).reversed());
        }
        return postPage(out, viewer, c);
    }

    // ---- reports ----

    private Object report(Call c) {
        User u = store.user(c);
        int type = c.integer("type", 3);
        String target = c.required("contentId", "Reported item");
        String title = c.required("reportTitle", "Reason");
        boolean known = false;
        for (JsonElement e : store.seedArray("reportTitles")) {
            known |= e.getAsString().equals(title);
        }
        if (!known) {
            throw new ApiError("400", "Unknown reason " + title);
        }
        switch (type) {
            case 0 -> post(target);
            case 1 -> {
                Comment cm = findComment(Long.parseLong(target));
                if (cm == null || cm.deleted) {
                    throw new ApiError("404", "The comment no longer exists");
                }
            }
            case 2 -> {
                if (store.userById(target) == null) {
                    throw new ApiError("404", "No such user");
                }
            }
            default -> { }
        }
        store.reports.add(obj("reporter", u.id, "type", type, "target", target, "title", title,
                "pictures", c.str("reportPic"), "content", c.str("reportContent"), "time", Store.now()));
        c.say("Thank you, the report was received");
        return null;
    }
}
