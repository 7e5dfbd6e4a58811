// Part of the backend stand-in (see BackendServer): the repair host. Repair stations of the seed
// (nearest first, or by name), roadside repair work orders (one open order an account; dispatched
// at once when a station was picked; cancelled or closed by the rider) and feedback. Like the real
// host it wants the companyName header the repair client adds, and the rider's token.
package stubs.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import stubs.backend.BackendServer.ApiError;
import stubs.backend.BackendServer.Call;
import stubs.backend.Store.RepairOrder;
import stubs.backend.Store.User;

import static stubs.backend.Store.obj;

final class RepairHandler {

    private final Store store;

    RepairHandler(BackendServer server, Store store) {
        this.store = store;
        server.post("rest/v1/repair/queryNearRepair", c -> stations(c, null));
        server.post("rest/v1/repair/queryRepairByShopName", c -> stations(c, c.str("shopName")));
        server.post("rest/v1/repair/queryFeedBackTypes", c -> {
            company(c);
            return store.seed.get("feedbackTypes");
        });
        server.post("rest/v1/repair/addRepair", this::addRepair);
        server.post("rest/v1/repair/queryRepairInfo", this::latest);
        server.post("rest/v1/repair/cancelRepair", c -> close(c, "2"));
        server.post("rest/v1/repair/finishRepair", c -> close(c, "4"));
        server.post("rest/v1/repair/addFeedBack", this::feedback);
    }

    private void company(Call c) {
        if (!store.seed.get("companyHeader").getAsString().equals(c.header("companyName"))) {
            throw new ApiError("400", "Unknown company");
        }
    }

    private User rider(Call c) {
        company(c);
        return store.user(c);
    }

    private JsonObject station(String id) {
        for (JsonElement e : store.seedArray("repairStations")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Stations nearest the body's lat/lng first; with a name, only those whose name has it. */
    private Object stations(Call c, String name) {
        company(c);
        double lat = c.number("lat", Double.NaN);
        double lng = c.number("lng", Double.NaN);
        if (Double.isNaN(lat) || Double.isNaN(lng)) {
            throw new ApiError("400", "The position is required");
        }
        List<Object[]> found = new ArrayList<>();
        for (JsonElement e : store.seedArray("repairStations")) {
            JsonObject s = e.getAsJsonObject();
            if (name == null || s.get("shopName").getAsString().toLowerCase().contains(name.trim().toLowerCase())) {
                found.add(new Object[]{Store.distanceKm(lat, lng, s.get("lat").getAsDouble(), s.get("lng").getAsDouble()), s});
            }
        }
        found.sort(Comparator.comparingDouble(o -> (double) o[0]));
        List<JsonObject> out = new ArrayList<>();
        for (Object[] f : found) {
            JsonObject s = (JsonObject) f[1];
            out.add(obj("id", s.get("id").getAsLong(), "shopName", s.get("shopName").getAsString(),
                    "address", s.get("address").getAsString(), "mobile", s.get("mobile").getAsString(),
                    "distance", Store.km((double) f[0])));
        }
        return out;
    }

    private String image(Call c, String key) {
        String path = c.str(key);
        if (path == null || path.isEmpty()) {
            return null;
        }
        if (!FileHandler.isPath(store, path)) {
            throw new ApiError("400", "The photo " + path + " was not uploaded");
        }
        return path;
    }

    private Object addRepair(Call c) {
        User u = rider(c);
        String userId = c.str("userId");
        if (userId != null && !userId.isEmpty() && !userId.equals(String.valueOf(u.id))) {
            throw new ApiError("403", "The work order must be your own");
        }
        for (RepairOrder r : store.repairs) {
            if (r.userId == u.id && ("0".equals(r.status) || "1".equals(r.status))) {
                throw new ApiError("400", "You already have a repair request in progress");
            }
        }
        RepairOrder r = new RepairOrder();
        r.userName = c.required("userName", "Name");
        r.userPhone = c.required("userPhone", "Phone number");
        r.problem = c.required("problemState", "Problem description");
        r.id = store.id();
        r.userId = u.id;
        r.carNumber = c.str("carNumber");
        r.address = c.str("localtionAddress");
        r.isBlind = c.str("isBlind");
        r.img1 = image(c, "repairImg1");
        r.img2 = image(c, "repairImg2");
        r.img3 = image(c, "repairImg3");
        r.created = Store.now();
        String shopId = c.str("shopId");
        JsonObject shop = shopId == null || shopId.isEmpty() ? null : station(shopId);
        if (shopId != null && !shopId.isEmpty() && shop == null) {
            throw new ApiError("404", "No such repair station");
        }
        r.shopId = shopId;
        r.status = shop == null ? "0" : "1";
        r.message = shop == null ? "Submitted; a repair station will be assigned."
                : "Dispatched to " + shop.get("shopName").getAsString() + ", phone " + shop.get("mobile").getAsString() + ".";
        store.repairs.add(r);
        store.notify(u, 5, "Repair request received", r.message);
        c.say("Repair request submitted");
        return String.valueOf(r.id);
    }

    private JsonObject detail(RepairOrder r) {
        return obj("id", r.id, "userName", r.userName, "userPhone", r.userPhone, "carNumber", r.carNumber,
                "problemState", r.problem, "repairImg1", r.img1, "repairImg2", r.img2, "repairImg3", r.img3,
                "message", r.message, "repairStatus", r.status, "createTime", r.created);
    }

    /** The rider's latest work order; null data when there is none. */
    private Object latest(Call c) {
        User u = rider(c);
        String appUserId = c.str("appUserId");
        if (appUserId != null && !appUserId.isEmpty() && !appUserId.equals(String.valueOf(u.id))) {
            throw new ApiError("403", "You can only see your own work orders");
        }
        for (int i = store.repairs.size() - 1; i >= 0; i--) {
            if (store.repairs.get(i).userId == u.id) {
                return detail(store.repairs.get(i));
            }
        }
        return null;
    }

    /** "2" cancels a waiting or dispatched order; "4" closes a dispatched or handled one. */
    private Object close(Call c, String status) {
        User u = rider(c);
        String id = c.required("repairId", "Work order");
        for (RepairOrder r : store.repairs) {
            if (String.valueOf(r.id).equals(id) && r.userId == u.id) {
                boolean cancel = "2".equals(status);
                boolean allowed = cancel ? "0".equals(r.status) || "1".equals(r.status) : "1".equals(r.status) || "3".equals(r.status);
                if (!allowed) {
                    throw new ApiError("400", cancel ? "This work order can no longer be cancelled"
                            : "This work order can't be closed now");
                }
                r.status = status;
                r.message = cancel ? "Cancelled by the rider." : "Closed by the rider.";
                c.say(cancel ? "Work order cancelled" : "Work order closed");
                return status;
            }
        }
        throw new ApiError("404", "No such work order");
    }

    private Object feedback(Call c) {
        User u = rider(c);
        // One or more types, each followed by a comma ("3,7,").
        String type = c.required("backType", "Feedback type");
        for (String one : type.split(",")) {
            if (!one.trim().isEmpty() && !store.seed.getAsJsonObject("feedbackTypes").has(one.trim())) {
                throw new ApiError("400", "Unknown feedback type " + one);
            }
        }
        store.feedbacks.add(obj("userId", u.id, "type", type, "text", c.required("problemState", "Description"),
                "img1", image(c, "feedbackImg1"), "img2", image(c, "feedbackImg2"), "img3", image(c, "feedbackImg3"),
                "time", Store.now()));
        c.say("Thank you for your feedback");
        return null;
    }
}
