// Part of the backend stand-in (see BackendServer): the message centre. Notices (the seed's notices
// to every account and those the stand-in writes on events: binding, sharing, orders, repairs...),
// marked read or deleted per account, and the latest message of each kind for the centre's rows.
package stubs.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import stubs.backend.BackendServer.Call;
import stubs.backend.Store.DynamicMsg;
import stubs.backend.Store.Notice;
import stubs.backend.Store.User;
import stubs.backend.Store.Vehicle;
import stubs.backend.Store.Warning;

import static stubs.backend.Store.obj;

final class MessageHandler {

    private final Store store;

    MessageHandler(BackendServer server, Store store) {
        this.store = store;
        server.post("rest/v1/message/noticeList", this::notices);
        server.post("rest/v1/message/updateUnRead", this::markRead);
        server.post("rest/v1/message/remove", this::remove);
        server.post("rest/v1/dynamicMsg/getLastDynamicMsg", this::latest);
    }

    /** The account's notices, newest first: its own and those to every account. */
    private List<Notice> visible(User u) {
        List<Notice> out = new ArrayList<>();
        for (Notice n : store.notices) {
            boolean mine = n.userId == null || n.userId == u.id;
            if (mine && !u.deletedNotices.contains(n.id)) {
                out.add(n);
            }
        }
        out.sort((a, b) -> b.time.compareTo(a.time) != 0 ? b.time.compareTo(a.time) : Long.compare(b.id, a.id));
        return out;
    }

    private Object notices(Call c) {
        User u = store.user(c);
        List<JsonObject> out = new ArrayList<>();
        for (Notice n : visible(u)) {
            out.add(obj("id", n.id, "type", n.type, "title", n.title, "content", n.content, "createTime", n.time,
                    "read", u.readNotices.contains(n.id) ? 1 : 0));
        }
        return Store.page(out, c);
    }

    /** Marks the notices of the given types read; with no types, all of them. */
    private Object markRead(Call c) {
        User u = store.user(c);
        Set<String> types = new HashSet<>();
        JsonElement t = c.json().get("types");
        if (t != null && t.isJsonArray()) {
            for (JsonElement e : t.getAsJsonArray()) {
                types.add(e.getAsString());
            }
        }
        for (Notice n : visible(u)) {
            if (types.isEmpty() || types.contains(String.valueOf(n.type))) {
                u.readNotices.add(n.id);
            }
        }
        return null;
    }

    private Object remove(Call c) {
        User u = store.user(c);
        JsonElement ids = c.json().get("msgIds");
        if (ids == null || !ids.isJsonArray() || ids.getAsJsonArray().isEmpty()) {
            throw new BackendServer.ApiError("400", "No messages chosen");
        }
        Set<Long> mine = new HashSet<>();
        for (Notice n : visible(u)) {
            mine.add(n.id);
        }
        for (JsonElement e : ids.getAsJsonArray()) {
            long id = Long.parseLong(e.getAsString().trim());
            if (!mine.contains(id)) {
                throw new BackendServer.ApiError("404", "No such message " + id);
            }
            u.deletedNotices.add(id);
        }
        c.say("Deleted");
        return null;
    }

    private Object latest(Call c) {
        User u = store.user(c);
        Warning warning = null;
        for (Vehicle v : store.owned(u)) {
            for (Warning w : v.warnings) {
                if (!u.deletedWarnings.contains(w.id) && (warning == null || w.time.compareTo(warning.time) > 0)) {
                    warning = w;
                }
            }
        }
        String fans = null;
        String interaction = null;
        for (DynamicMsg m : store.dynamicMsgs) {
            User actor = store.users.get(m.userId);
            if (m.receiver != u.id || actor == null) {
                continue;
            }
            if (m.type == 4) {
                fans = actor.name + " " + m.text;
            } else {
                interaction = actor.name + " " + m.text;
            }
        }
        List<Notice> notices = visible(u);
        return obj("lastCarWarn", warning == null ? "" : warning.title, "lastDynamicMsg", interaction == null ? "" : interaction,
                "lastFans", fans == null ? "" : fans, "lastUserNotice", notices.isEmpty() ? "" : notices.get(0).title);
    }
}
