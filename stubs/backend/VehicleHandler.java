// Part of the backend stand-in (see BackendServer): vehicles. Binding by IMEI (the seed's
// vehicles), the bind list and history, the current vehicle, warranty activation (reviewed here at
// once against the vehicle's record) and its regions, ECU replacement and its history, sharing,
// remote lock and unlock (no vehicle server is rebuilt: the command changes the stand-in's own power
// state, which the check then reads), live state and location, warnings, trips and the statistics
// and rankings computed from them, the SIM card and its plans, tutorials and service points.
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubs.backend.BackendServer.ApiError;
import stubs.backend.BackendServer.Call;
import stubs.backend.Store.BindRecord;
import stubs.backend.Store.Policy;
import stubs.backend.Store.Share;
import stubs.backend.Store.Trip;
import stubs.backend.Store.User;
import stubs.backend.Store.Vehicle;
import stubs.backend.Store.Warning;

import static stubs.backend.Store.obj;
import static stubs.backend.Store.round1;

final class VehicleHandler {

    static final int MAX_SHARES = 5;

    private final Store store;

    VehicleHandler(BackendServer server, Store store) {
        this.store = store;
        server.post("rest/v1/Userbinddevice/bindDevice/{deviceNo}", this::bind);
        server.post("rest/v1/Userbinddevice/unbindDevice/{deviceNo}", c -> {
            User u = store.user(c);
            release(store, u, store.ownedVehicle(u, c.param("deviceNo")));
            c.say("Vehicle unbound");
            return null;
        });
        server.post("rest/v1/Userbinddevice/useDevice/{deviceNo}", c -> {
            User u = store.user(c);
            u.currentDevice = store.ownedVehicle(u, c.param("deviceNo")).deviceNo;
            c.say("Current vehicle set");
            return null;
        });
        server.post("rest/v1/Userbinddevice/bindList", this::bindList);
        server.post("rest/v1/Userbinddevice/bindHistoryList", this::bindHistory);
        server.post("rest/v1/Userbinddevice/remove/{bindIds}", this::removeHistory);
        server.post("rest/v1/Userbinddevice/getCourseUrl/{model}", this::tutorials);
        server.post("rest/v1/device/info/{deviceNo}", c -> deviceInfo(store.usableVehicle(store.user(c), c.param("deviceNo"))));
        server.post("rest/v1/device/findCarInfoByDeviceNo/{deviceNo}", c -> {
            store.user(c);
            Vehicle v = store.vehicle(c.param("deviceNo"));
            return obj("ecuNumber", v.deviceNo, "frameNumber", v.frame, "engineNum", v.engine, "carType", v.model,
                    "carColor", v.color);
        });
        server.post("rest/v1/config/getaftersale2", this::afterSale);
        server.post("rest/v1/policy/getOne", this::getPolicy);
        server.post("rest/v1/policy/save", c -> savePolicy(c, false));
        server.post("rest/v1/policy/update", c -> savePolicy(c, true));
        server.post("rest/v1/policy/delete", this::deletePolicy);
        server.post("rest/v1/policy/updateEcuStatus/{ecuNumber}", this::resetEcu);
        server.post("rest/v1/carProvinces/findByProvincesAll", c -> regions(store.seedArray("provinces"), "provinceid", "province"));
        server.on("GET", "rest/v1/carProvinces/findByCitys/{id}", c -> regions(children("provinces", "provinceid", c.param("id"), "cities"), "cityid", "city"));
        server.on("GET", "rest/v1/carProvinces/findByAreas/{id}", c -> regions(cityAreas(c.param("id")), "areaid", "area"));
        server.post("rest/v1/device/replace", this::replaceEcu);
        server.post("rest/v1/device/replaceList", this::replaceList);
        server.post("rest/v1/carLock/click", c -> lock(c, false));
        server.post("rest/v1/carLock/shareClick", c -> lock(c, true));
        server.post("rest/v1/carLock/checkPowerStatus", this::checkPower);
        server.post("rest/v1/userShare/userShareCar/{deviceNo}/{userId}", this::share);
        server.post("rest/v1/userShare/getSharUserByDeviceNo/{deviceNo}", this::shareHistory);
        server.post("rest/v1/userShare/getShareCarInfoByUserId", this::sharedWithMe);
        server.post("rest/v1/userShare/getDeviceCachePOJO/{deviceNo}", c -> sharedDevice(store.usableVehicle(store.user(c), c.param("deviceNo"))));
        server.post("rest/v1/userShare/cancelShareCar/{deviceNo}/{userId}", this::stopSharing);
        server.post("rest/v1/userRunPoint/list", this::trips);
        server.post("rest/v1/userRunPoint/info", this::tripPoints);
        server.post("rest/v1/userRunPoint/removeIds/{ids}", this::removeTrips);
        server.post("rest/v1/device/useInfo", this::useInfo);
        server.post("rest/v1/device/getUserRunPointMaxSpeed", this::maxSpeed);
        server.post("rest/v1/device/runInfoList2", this::dailyTotals);
        server.post("rest/v1/ridingStatistics/getUserRidingRankingPojoByUserId/{catType}/{period}/{deviceNo}", this::rankOfDevice);
        server.post("rest/v1/ridingStatistics/getUserRidingRankingPojoTop10/{catType}/{period}", this::topTen);
        server.post("rest/v1/deviceWarn/list", this::warnings);
        server.post("rest/v1/deviceWarn/removeIds/{ids}", this::removeWarnings);
        server.post("rest/v1/simCard/activate", this::activateSim);
        server.post("rest/v1/simSet/list", c -> {
            User u = store.user(c);
            String deviceId = c.str("deviceId");
            if (deviceId != null && !deviceId.isEmpty() && byDeviceId(u, deviceId) == null) {
                throw new ApiError("403", "This vehicle is not bound to your account");
            }
            return Store.page(store.seedArray("simPlans").asList(), c);
        });
        server.post("rest/v1/repairstation/nearby", this::servicePoints);
    }

    // ---- binding ----

    private Object bind(Call c) {
        User u = store.user(c);
        String imei = c.param("deviceNo").trim();
        Vehicle v = store.vehicles.get(imei);
        if (v == null) {
            throw new ApiError("404", "No vehicle has the IMEI " + imei);
        }
        if (v.owner != null) {
            throw new ApiError("400", v.owner == u.id ? "This vehicle is already bound to your account"
                    : "This vehicle is bound to another account");
        }
        Policy p = store.policies.get(v.deviceNo);
        if (p != null && p.userId != u.id && "1".equals(p.status)) {
            throw new ApiError("400", "This vehicle's warranty is registered to another account; please contact customer service");
        }
        attach(u, v);
        c.say("Vehicle bound");
        return null;
    }

    void attach(User u, Vehicle v) {
        boolean before = false;
        for (BindRecord r : u.bindHistory) {
            before |= r.deviceNo.equals(v.deviceNo);
        }
        v.owner = u.id;
        v.bindId = store.id();
        v.bindTime = Store.now();
        Vehicle current = u.currentDevice == null ? null : store.vehicles.get(u.currentDevice);
        if (current == null || current.owner == null || current.owner != u.id) {
            u.currentDevice = v.deviceNo;
        }
        if (!before) {
            store.earnCoins(u, "bindVehicle", "Bound a vehicle");
        }
        store.notify(u, 2, "Vehicle bound", "Your " + v.type.get("name").getAsString() + " (" + v.deviceNo + ") is bound to your account.");
        Store.log("vehicle " + v.deviceNo + " bound to account " + u.id);
    }

    /** Unbinds the vehicle from its owner: its shares end and it enters the bind history. */
    static void release(Store store, User u, Vehicle v) {
        BindRecord r = new BindRecord();
        r.bindId = v.bindId;
        r.deviceNo = v.deviceNo;
        r.model = v.model;
        r.frame = v.frame;
        r.imgUrl = v.type.get("imgUrl").getAsString();
        r.bindTime = v.bindTime;
        r.unbindTime = Store.now();
        u.bindHistory.add(0, r);
        for (Share s : v.shares) {
            if (s.status == 0) {
                s.status = 1;
                s.updated = r.unbindTime;
            }
        }
        v.owner = null;
        v.bindTime = null;
        if (v.deviceNo.equals(u.currentDevice)) {
            List<Vehicle> rest = store.owned(u);
            u.currentDevice = rest.isEmpty() ? null : rest.get(0).deviceNo;
        }
        Store.log("vehicle " + v.deviceNo + " unbound from account " + u.id);
    }

    /** Serves both bean forms of this list: SeBindListBean and SocoSimcardChargeListBean. */
    private Object bindList(Call c) {
        User u = store.user(c);
        List<JsonObject> out = new ArrayList<>();
        for (Vehicle v : store.owned(u)) {
            out.add(obj("bindId", v.bindId, "deviceNo", v.deviceNo, "carModelName", v.model, "carFrameNumber", v.frame,
                    "bindTime", v.bindTime, "imgUrl", v.type.get("imgUrl").getAsString(), "shareNum", v.shareNum(),
                    "state", v.deviceNo.equals(u.currentDevice) ? 1 : 0, "deviceId", String.valueOf(v.deviceId),
                    "agreemenStartTime", v.simStart, "agreementEndTime", v.simEnd));
        }
        return Store.page(out, c);
    }

    private Object bindHistory(Call c) {
        User u = store.user(c);
        List<JsonObject> out = new ArrayList<>();
        for (BindRecord r : u.bindHistory) {
            out.add(obj("bindId", r.bindId, "deviceNo", r.deviceNo, "carModelName", r.model, "carFrameNumber", r.frame,
                    "bindTime", r.bindTime, "imgUrl", r.imgUrl, "shareNum", 0, "state", 0));
        }
        return Store.page(out, c);
    }

    private Object removeHistory(Call c) {
        User u = store.user(c);
        List<String> ids = List.of(c.param("bindIds").split(","));
        if (!u.bindHistory.removeIf(r -> ids.contains(String.valueOf(r.bindId)))) {
            throw new ApiError("404", "No such bind record");
        }
        c.say("Deleted");
        return null;
    }

    private Object tutorials(Call c) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : store.seedArray("tutorials")) {
            JsonObject t = e.getAsJsonObject();
            if (t.get("model").getAsString().equalsIgnoreCase(c.param("model"))) {
                out.add(obj("deviceTitle", t.get("deviceTitle").getAsString(), "deviceDesc", t.get("deviceDesc").getAsString(),
                        "imagePath", t.get("imagePath").getAsString(), "deviceUrl", t.get("deviceUrl").getAsString()));
            }
        }
        return out;
    }

    // ---- live state ----

    private int status(Vehicle v) {
        return v.faultTitle != null ? 1 : v.iccidState == 2 ? 2 : 0;
    }

    private JsonObject deviceInfo(Vehicle v) {
        int status = status(v);
        return obj("latitude", v.lat, "longitude", v.lng, "lastGpsTime", v.lastGpsTime, "gps", v.gps, "gsm", v.gsm,
                "nowElec", v.nowElec, "bmsNum", v.bmsNum, "endurance", v.endurance, "powerStatus", v.powerStatus,
                "status", status, "title", status == 1 ? v.faultTitle : status == 2 ? "SIM card not activated" : null,
                "statusDesc", status == 1 ? v.faultDesc : status == 2 ? "Activate the vehicle's SIM card to reach it remotely." : null);
    }

    private JsonObject sharedDevice(Vehicle v) {
        User owner = store.users.get(v.owner);
        JsonObject info = deviceInfo(v);
        return obj("account", owner == null ? "" : owner.phone, "accumulativeRim", (int) v.mileage, "bindStatus", 1,
                "bmsNum", v.bmsNum, "companyName", store.seed.get("companyName").getAsString(),
                "countryCode", owner == null ? "" : owner.countryCode, "createTime", v.bindTime, "deviceId", v.deviceId,
                "deviceNo", v.deviceNo, "endurance", v.endurance, "gps", v.gps, "gsm", v.gsm,
                "historyLocusSwitch", owner == null ? 1 : owner.locusSwitch, "isWarnPush", owner == null ? 1 : owner.warnPush,
                "lastGpsTime", v.lastGpsTime, "latitude", v.lat, "loginTime", owner == null ? null : owner.lastLogin,
                "longitude", v.lng, "mileages", v.mileage, "nowElec", v.nowElec, "powerStatus", v.powerStatus, "sleep", 0,
                "status", info.get("status"), "title", info.get("title"), "statusDesc", info.get("statusDesc"),
                "userId", v.owner, "voltage", v.voltage);
    }

    /** The four groups of checks of a self-check (1 passed, 0 failed), computed from the vehicle's state. */
    static JsonObject selfCheck(Store store, Vehicle v) {
        v.lastCheck = Store.now();
        boolean healthy = v.faultTitle == null;
        return obj("batteryList", obj("Battery level", v.nowElec >= 20 ? 1 : 0, "Battery voltage", v.voltage >= 36 ? 1 : 0,
                        "Battery packs", v.bmsNum > 0 ? 1 : 0),
                "controlList", obj("Controller", healthy ? 1 : 0, "ECU", v.iccidState == 2 ? 0 : 1),
                "dynamicalList", obj("Motor", healthy ? 1 : 0, "Power system", v.endurance > 0 ? 1 : 0),
                "viewList", obj("Instrument panel", 1, "GPS signal", v.gps >= 2 ? 1 : 0, "Mobile signal", v.gsm > 5 ? 1 : 0));
    }

    // ---- warranty activation ----

    private Object afterSale(Call c) {
        String model = c.required("carTypeCode", "Model");
        if (store.carType(model) == null) {
            throw new ApiError("404", "No after-sale information for the model " + model);
        }
        return store.baseUrl + "m-portal/aftersale/" + store.carType(model).get("model").getAsString() + ".html";
    }

    private JsonObject policyBean(Policy p) {
        return p == null ? null : obj("id", String.valueOf(p.id), "userId", String.valueOf(p.userId), "userName", p.userName,
                "userMobile", p.userMobile, "cardType", p.cardType, "userCard", p.userCard, "ecuNumber", p.ecuNumber,
                "frameNumber", p.frameNumber, "engineNum", p.engineNum, "carType", p.carType, "carColor", p.carColor,
                "mark", p.mark, "status", p.status, "endTime", p.endTime, "refuseReason", p.refuseReason,
                "province", p.province, "city", p.city, "area", p.area, "address", p.address, "picUrl", p.picUrl);
    }

    /** The policy of the ECU; null data when there is none. */
    private Object getPolicy(Call c) {
        store.user(c);
        return policyBean(store.policies.get(c.required("ecuNumber", "ECU number")));
    }

    /**
     * Checks the form, then reviews it against the vehicle's record: frame and engine numbers must
     * match and the ID photo be there. Passed: status "1" (in force for the model's warranty years)
     * and the vehicle is bound to the account; else "2" with the reason.
     */
    private Object savePolicy(Call c, boolean update) {
        User u = store.user(c);
        String ecu = c.required("ecuNumber", "ECU number");
        Vehicle v = store.vehicle(ecu);
        Policy p = store.policies.get(v.deviceNo);
        if (update) {
            if (p == null || !String.valueOf(p.id).equals(c.str("id"))) {
                throw new ApiError("404", "No such activation record");
            }
            if (p.userId != u.id) {
                throw new ApiError("403", "You may not edit this activation record");
            }
            if ("1".equals(p.status)) {
                throw new ApiError("400", "This warranty is already activated");
            }
        } else if (p != null) {
            throw new ApiError("400", p.userId == u.id ? "This vehicle's activation was already submitted"
                    : "This vehicle's warranty is registered to another account");
        }
        if (v.owner != null && v.owner != u.id) {
            throw new ApiError("400", "This vehicle is bound to another account");
        }
        String cardType = c.str("cardType");
        String userCard = c.required("userCard", "ID number");
        String mobile = c.required("userMobile", "Mobile number");
        if (!mobile.matches("\\+?\\d{5,15}")) {
            throw new ApiError("400", "Please enter a valid mobile number");
        }
        if ("1".equals(cardType) && !userCard.matches("\\d{17}[\\dXx]")) {
            throw new ApiError("400", "Please enter a valid ID card number");
        }
        if (p == null) {
            p = new Policy();
            p.id = store.id();
            p.userId = u.id;
            p.ecuNumber = v.deviceNo;
        }
        p.userName = c.required("userName", "Owner's name");
        p.userMobile = mobile;
        p.cardType = cardType;
        p.userCard = userCard;
        p.frameNumber = c.required("frameNumber", "Frame number");
        p.engineNum = c.str("engineNum");
        p.carType = c.str("carType") == null ? v.model : c.str("carType");
        p.carColor = c.str("carColor");
        p.mark = c.str("remark");
        p.address = c.str("address");
        p.provinceCode = c.str("provinceCode");
        p.cityCode = c.str("cityCode");
        p.areaCode = c.str("areaCode");
        p.province = regionName(store.seedArray("provinces"), "provinceid", "province", p.provinceCode);
        p.city = regionName(children("provinces", "provinceid", p.provinceCode, "cities"), "cityid", "city", p.cityCode);
        p.area = regionName(cityAreas(p.cityCode), "areaid", "area", p.areaCode);
        String pic = c.str("picUrl");
        if (pic != null && !pic.isEmpty()) {
            p.picUrl = FileHandler.isPath(store, pic) ? pic : storePhoto(pic);
        }
        if (!p.frameNumber.equalsIgnoreCase(v.frame)) {
            p.refuseReason = "The frame number does not match the vehicle's record";
        } else if (p.engineNum == null || !p.engineNum.equalsIgnoreCase(v.engine)) {
            p.refuseReason = "The engine number does not match the vehicle's record";
        } else if (p.picUrl == null) {
            p.refuseReason = "The photo of the ID document is missing";
        } else {
            p.refuseReason = null;
        }
        p.status = p.refuseReason == null ? "1" : "2";
        p.endTime = p.refuseReason == null
                ? Store.format(Store.addYears(System.currentTimeMillis(), v.type.get("warrantyYears").getAsInt())) : null;
        store.policies.put(v.deviceNo, p);
        if (p.refuseReason == null) {
            if (v.owner == null) {
                attach(u, v);
            }
            store.notify(u, 2, "Warranty activated", "The warranty of " + v.deviceNo + " is in force until " + p.endTime + ".");
            c.say("Warranty activated");
        } else {
            store.notify(u, 2, "Warranty activation refused", p.refuseReason + ".");
            c.say("Activation refused: " + p.refuseReason);
        }
        return null;
    }

    private String storePhoto(String base64) {
        try {
            return FileHandler.save(store, "id-photo.jpg", "image/jpeg", Base64.getDecoder().decode(base64.trim()));
        } catch (IllegalArgumentException e) {
            throw new ApiError("400", "The photo of the ID document is not readable");
        }
    }

    private Object deletePolicy(Call c) {
        User u = store.user(c);
        Policy p = store.policies.get(c.required("snNum", "ECU number"));
        if (p == null) {
            throw new ApiError("404", "No such activation record");
        }
        if (p.userId != u.id) {
            throw new ApiError("403", "You may not cancel this activation");
        }
        store.policies.remove(p.ecuNumber);
        c.say("Activation cancelled");
        return null;
    }

    /** After its activation was withdrawn, the vehicle leaves the account (back to unbound). */
    private Object resetEcu(Call c) {
        User u = store.user(c);
        Vehicle v = store.vehicle(c.param("ecuNumber"));
        if (store.policies.containsKey(v.deviceNo)) {
            throw new ApiError("400", "Cancel the warranty activation first");
        }
        if (v.owner != null && v.owner == u.id) {
            release(store, u, v);
        } else if (v.owner != null) {
            throw new ApiError("403", "This vehicle is bound to another account");
        }
        c.say("Vehicle unbound");
        return null;
    }

    // ---- regions ----

    private List<JsonObject> regions(JsonArray items, String idKey, String nameKey) {
        List<JsonObject> out = new ArrayList<>();
        if (items != null) {
            for (JsonElement e : items) {
                out.add(obj(idKey, e.getAsJsonObject().get(idKey).getAsString(), nameKey, e.getAsJsonObject().get(nameKey).getAsString()));
            }
        }
        return out;
    }

    private JsonArray children(String key, String idKey, String id, String childKey) {
        for (JsonElement e : store.seedArray(key)) {
            if (e.getAsJsonObject().get(idKey).getAsString().equals(id)) {
                return e.getAsJsonObject().getAsJsonArray(childKey);
            }
        }
        return null;
    }

    private JsonArray cityAreas(String cityId) {
        for (JsonElement p : store.seedArray("provinces")) {
            for (JsonElement city : p.getAsJsonObject().getAsJsonArray("cities")) {
                if (city.getAsJsonObject().get("cityid").getAsString().equals(cityId)) {
                    return city.getAsJsonObject().getAsJsonArray("areas");
                }
            }
        }
        return null;
    }

    private static String regionName(JsonArray items, String idKey, String nameKey, String id) {
        if (items != null && id != null) {
            for (JsonElement e : items) {
                if (e.getAsJsonObject().get(idKey).getAsString().equals(id)) {
                    return e.getAsJsonObject().get(nameKey).getAsString();
                }
            }
        }
        return null;
    }

    // ---- ECU replacement ----

    private Object replaceEcu(Call c) {
        User u = store.user(c);
        Vehicle v = store.ownedVehicle(u, c.required("oldDeviceNo", "Old device number"));
        String newNo = c.required("newDeviceNo", "New device number");
        if (newNo.equals(v.deviceNo)) {
            throw new ApiError("400", "The new device number is the current one");
        }
        if (store.vehicles.containsKey(newNo)) {
            throw new ApiError("400", "This ECU is in another vehicle");
        }
        if (!store.spareEcus.remove(newNo)) {
            throw new ApiError("404", "No spare ECU has the number " + newNo);
        }
        String old = v.deviceNo;
        store.vehicles.remove(old);
        v.deviceNo = newNo;
        store.vehicles.put(newNo, v);
        Policy p = store.policies.remove(old);
        if (p != null) {
            p.ecuNumber = newNo;
            store.policies.put(newNo, p);
        }
        if (old.equals(u.currentDevice)) {
            u.currentDevice = newNo;
        }
        u.replaces.add(0, new String[]{old, newNo, Store.now()});
        store.notify(u, 2, "ECU replaced", "The ECU " + old + " was replaced by " + newNo + ".");
        Store.log("vehicle ECU " + old + " replaced by " + newNo);
        c.say("ECU replaced");
        return null;
    }

    private Object replaceList(Call c) {
        User u = store.user(c);
        String deviceNo = c.str("deviceNo");
        List<JsonObject> out = new ArrayList<>();
        for (String[] r : u.replaces) {
            if (deviceNo == null || deviceNo.isEmpty() || deviceNo.equals(r[0]) || deviceNo.equals(r[1])) {
                out.add(obj("oldDeviceNo", r[0], "newDeviceNo", r[1], "updateTime", r[2]));
            }
        }
        return Store.page(out, c);
    }

    // ---- lock ----

    private static int powerOf(Call c) {
        String type = c.required("type", "Lock type");
        if (!type.equals("on") && !type.equals("off")) {
            throw new ApiError("400", "The lock type must be on or off");
        }
        return type.equals("on") ? 1 : 0;
    }

    private Object lock(Call c, boolean shared) {
        User u = store.user(c);
        Vehicle v = shared ? store.usableVehicle(u, c.required("deviceNo", "Device number"))
                : store.ownedVehicle(u, c.required("deviceNo", "Device number"));
        int power = powerOf(c);
        if (!"1".equals(v.type.get("isCanLock").getAsString())) {
            throw new ApiError("400", "This model can't be locked remotely");
        }
        if (v.iccidState == 2) {
            throw new ApiError("400", "The vehicle can't be reached: its SIM card is not activated");
        }
        v.powerStatus = power;
        Store.log("vehicle " + v.deviceNo + (power == 1 ? " unlocked" : " locked") + " by account " + u.id);
        c.say(power == 1 ? "Unlocked" : "Locked");
        return null;
    }

    /** Succeeds once the vehicle is in the asked state. */
    private Object checkPower(Call c) {
        User u = store.user(c);
        Vehicle v = store.usableVehicle(u, c.required("deviceNo", "Device number"));
        int power = powerOf(c);
        if (v.powerStatus != power) {
            throw new ApiError("400", power == 1 ? "The vehicle is still locked" : "The vehicle is still unlocked");
        }
        c.say(power == 1 ? "Unlocked" : "Locked");
        return null;
    }

    // ---- sharing ----

    private JsonObject shareBean(Vehicle v, Share s) {
        User owner = store.users.get(s.owner);
        User sharee = store.users.get(s.sharee);
        return obj("userName", owner == null ? "" : owner.name, "shareUserName", sharee == null ? "" : sharee.name,
                "carFrameNumber", v.frame, "carName", v.type.get("name").getAsString(), "createTime", s.created,
                "deviceNo", v.deviceNo, "id", s.id, "shareUserId", s.sharee, "status", s.status, "userId", s.owner,
                "updateTime", s.updated, "carImg", v.type.get("imgUrl").getAsString());
    }

    private Object share(Call c) {
        User u = store.user(c);
        Vehicle v = store.ownedVehicle(u, c.param("deviceNo"));
        User target = store.userById(c.param("userId"));
        if (target == null) {
            throw new ApiError("404", "No such account");
        }
        if (target.id == u.id) {
            throw new ApiError("400", "You can't share a vehicle with yourself");
        }
        if (v.activeShare(target.id) != null) {
            throw new ApiError("400", "The vehicle is already shared with this account");
        }
        if (v.shareNum() >= MAX_SHARES) {
            throw new ApiError("400", "A vehicle can be shared with at most " + MAX_SHARES + " accounts");
        }
        Share s = new Share();
        s.id = store.id();
        s.owner = u.id;
        s.sharee = target.id;
        s.created = Store.now();
        v.shares.add(0, s);
        store.notify(target, 2, "Vehicle shared with you", u.name + " shared the " + v.type.get("name").getAsString() + " " + v.deviceNo + " with you.");
        c.say("Shared");
        return null;
    }

    private Object shareHistory(Call c) {
        User u = store.user(c);
        Vehicle v = store.ownedVehicle(u, c.param("deviceNo"));
        List<JsonObject> out = new ArrayList<>();
        for (Share s : v.shares) {
            out.add(shareBean(v, s));
        }
        return out;
    }

    private Object sharedWithMe(Call c) {
        User u = store.user(c);
        List<JsonObject> out = new ArrayList<>();
        for (Vehicle v : store.vehicles.values()) {
            Share s = v.activeShare(u.id);
            if (s != null) {
                out.add(shareBean(v, s));
            }
        }
        return out;
    }

    /** The owner, or the account it is shared with, stops the sharing. */
    private Object stopSharing(Call c) {
        User u = store.user(c);
        Vehicle v = store.vehicle(c.param("deviceNo"));
        User sharee = store.userById(c.param("userId"));
        Share s = sharee == null ? null : v.activeShare(sharee.id);
        boolean owner = v.owner != null && v.owner == u.id;
        if (s == null || (!owner && sharee.id != u.id)) {
            throw new ApiError("404", "The vehicle is not shared with this account");
        }
        s.status = 1;
        s.updated = Store.now();
        User other = owner ? sharee : store.users.get(v.owner);
        if (other != null) {
            store.notify(other, 2, "Sharing stopped", u.name + " stopped sharing the vehicle " + v.deviceNo + ".");
        }
        c.say("Sharing stopped");
        // The app shows the answer's data as the toast of the stop.
        return "Sharing stopped";
    }

    // ---- trips and statistics ----

    private Trip trip(User u, long id) {
        for (Vehicle v : store.owned(u)) {
            for (Trip t : v.trips) {
                if (t.id == id) {
                    return t;
                }
            }
        }
        throw new ApiError("404", "No such trip");
    }

    /** The trips, newest first; none while the account's track switch is off. */
    private Object trips(Call c) {
        User u = store.user(c);
        Vehicle v = store.currentVehicle(u, c);
        List<JsonObject> out = new ArrayList<>();
        if (u.locusSwitch == 1) {
            List<Trip> trips = new ArrayList<>(v.trips);
            trips.sort(Comparator.comparingLong((Trip t) -> t.begin).reversed());
            for (Trip t : trips) {
                double[] first = t.points.get(0);
                double[] last = t.points.get(t.points.size() - 1);
                out.add(obj("deviceId", String.valueOf(v.deviceId), "pointId", t.id, "pointTime", Store.format(t.begin),
                        "beginTime", Store.format(t.begin), "endTime", Store.format(t.end), "beginLatitude", first[0],
                        "beginLongitude", first[1], "endLatitude", last[0], "endLongitude", last[1],
                        "mileage", round1(t.km), "minutes", String.valueOf(Math.round(t.minutes())), "avgSpeed", round1(t.avgSpeed())));
            }
        }
        return Store.page(out, c);
    }

    private Object tripPoints(Call c) {
        User u = store.user(c);
        Trip t = trip(u, (long) c.number("pointId", -1));
        List<JsonObject> out = new ArrayList<>();
        for (double[] p : t.points) {
            out.add(obj("latitude", p[0], "longitude", p[1]));
        }
        return out;
    }

    private Object removeTrips(Call c) {
        User u = store.user(c);
        int removed = 0;
        for (String id : c.param("ids").split(",")) {
            try {
                Trip t = trip(u, Long.parseLong(id.trim()));
                for (Vehicle v : store.owned(u)) {
                    removed += v.trips.remove(t) ? 1 : 0;
                }
            } catch (NumberFormatException e) {
                throw new ApiError("400", "Bad trip id " + id);
            }
        }
        c.say(removed + " trip(s) deleted");
        return null;
    }

    /** Trips of the body's span, taken as whole days from startTime's day to endTime's. */
    private List<Trip> tripsInSpan(Call c) {
        User u = store.user(c);
        Vehicle v = store.currentVehicle(u, c);
        long start = Store.parse(c.str("startTime"));
        long end = Store.parse(c.str("endTime"));
        if (start < 0 || end < 0) {
            throw new ApiError("400", "The time span must be given as yyyy-MM-dd HH:mm:ss");
        }
        long from = Store.startOfDay(start);
        long to = Store.startOfDay(end) + Store.DAY;
        List<Trip> out = new ArrayList<>();
        for (Trip t : v.trips) {
            if (t.begin >= from && t.begin < to) {
                out.add(t);
            }
        }
        out.sort(Comparator.comparingLong(t -> t.begin));
        return out;
    }

    private Object useInfo(Call c) {
        double km = 0;
        double hours = 0;
        java.util.Set<String> days = new java.util.HashSet<>();
        for (Trip t : tripsInSpan(c)) {
            km += t.km;
            hours += t.minutes() / 60;
            days.add(Store.day(t.begin));
        }
        return obj("rideDistance", round1(km), "hours", round1(hours), "useDate", String.valueOf(days.size()));
    }

    private Object maxSpeed(Call c) {
        double max = 0;
        for (Trip t : tripsInSpan(c)) {
            max = Math.max(max, t.maxSpeed);
        }
        return obj("maxSpeed", round1(max));
    }

    /** One record a riding day, oldest first, all in one page. */
    private Object dailyTotals(Call c) {
        Map<String, double[]> days = new LinkedHashMap<>();
        for (Trip t : tripsInSpan(c)) {
            double[] d = days.computeIfAbsent(Store.day(t.begin), k -> new double[3]);
            d[0] += t.km;
            d[1] += t.minutes() / 60;
            d[2] = Math.max(d[2], t.maxSpeed);
        }
        List<JsonObject> out = new ArrayList<>();
        for (Map.Entry<String, double[]> e : days.entrySet()) {
            double[] d = e.getValue();
            out.add(obj("createTime", e.getKey() + " 00:00:00", "mileage", round1(d[0]), "rideTime", round1(d[1]),
                    "avgSpeed", round1(d[1] <= 0 ? 0 : d[0] / d[1]), "maxSpeed", round1(d[2])));
        }
        return Store.page(out, 1, Math.max(1, out.size()));
    }

    private static long periodStart(String period) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(Store.startOfDay(System.currentTimeMillis()));
        switch (period) {
            case "day" -> { }
            case "week" -> {
                c.setFirstDayOfWeek(Calendar.MONDAY);
                c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
            }
            case "month" -> c.set(Calendar.DAY_OF_MONTH, 1);
            default -> throw new ApiError("400", "The period must be day, week or month");
        }
        return c.getTimeInMillis();
    }

    /** Bound vehicles of the type ranked by distance in the period; only those that rode. */
    private List<JsonObject> ranking(User viewer, String catType, String period) {
        long from = periodStart(period);
        List<Object[]> rows = new ArrayList<>();
        for (Vehicle v : store.vehicles.values()) {
            if (v.owner == null || !v.catType.equals(catType)) {
                continue;
            }
            double km = 0;
            double minutes = 0;
            for (Trip t : v.trips) {
                if (t.begin >= from) {
                    km += t.km;
                    minutes += t.minutes();
                }
            }
            if (km > 0) {
                rows.add(new Object[]{v, km, minutes});
            }
        }
        rows.sort((a, b) -> Double.compare((double) b[1], (double) a[1]));
        List<JsonObject> out = new ArrayList<>();
        for (int i = 0; i < rows.size(); i++) {
            Vehicle v = (Vehicle) rows.get(i)[0];
            User owner = store.users.get(v.owner);
            out.add(obj("carType", Integer.parseInt(v.catType), "catName", v.type.get("name").getAsString(),
                    "companyName", store.seed.get("companyName").getAsString(), "date", Store.day(from),
                    "deviceNo", v.deviceNo, "follow", viewer != null && viewer.following.contains(owner.id) ? 1 : 0,
                    "id", v.deviceNo + "-" + period, "minutes", Math.round((double) rows.get(i)[2]), "orderBy", i + 1,
                    "tripDist", Math.round((double) rows.get(i)[1] * 100) / 100.0, "userId", owner.id,
                    "userName", owner.name, "userPic", owner.avatar));
        }
        return out;
    }

    private Object topTen(Call c) {
        List<JsonObject> all = ranking(store.userOrNull(c), c.param("catType"), c.param("period"));
        return all.subList(0, Math.min(10, all.size()));
    }

    /** The vehicle's place; orderBy -1 when it did not ride in the period. */
    private Object rankOfDevice(Call c) {
        User u = store.user(c);
        Vehicle v = store.ownedVehicle(u, c.param("deviceNo"));
        for (JsonObject row : ranking(u, c.param("catType"), c.param("period"))) {
            if (row.get("deviceNo").getAsString().equals(v.deviceNo)) {
                return row;
            }
        }
        return obj("carType", Integer.parseInt(v.catType), "catName", v.type.get("name").getAsString(),
                "companyName", store.seed.get("companyName").getAsString(), "date", Store.day(periodStart(c.param("period"))),
                "deviceNo", v.deviceNo, "follow", 0, "id", v.deviceNo + "-" + c.param("period"), "minutes", 0, "orderBy", -1,
                "tripDist", 0, "userId", u.id, "userName", u.name, "userPic", u.avatar);
    }

    // ---- warnings ----

    private Object warnings(Call c) {
        User u = store.user(c);
        List<Warning> all = new ArrayList<>();
        for (Vehicle v : store.owned(u)) {
            for (Warning w : v.warnings) {
                if (!u.deletedWarnings.contains(w.id)) {
                    all.add(w);
                }
            }
        }
        all.sort((a, b) -> b.time.compareTo(a.time));
        List<JsonObject> out = new ArrayList<>();
        for (Warning w : all) {
            out.add(obj("warnId", w.id, "title", w.title, "content", w.content, "createTime", w.time));
        }
        return Store.page(out, c);
    }

    private Object removeWarnings(Call c) {
        User u = store.user(c);
        for (String id : c.param("ids").split(",")) {
            boolean found = false;
            for (Vehicle v : store.owned(u)) {
                for (Warning w : v.warnings) {
                    found |= String.valueOf(w.id).equals(id.trim());
                }
            }
            if (!found) {
                throw new ApiError("404", "No such warning " + id);
            }
            u.deletedWarnings.add(Long.parseLong(id.trim()));
        }
        c.say("Deleted");
        return null;
    }

    // ---- SIM card ----

    Vehicle byDeviceId(User u, String deviceId) {
        for (Vehicle v : store.owned(u)) {
            if (String.valueOf(v.deviceId).equals(deviceId)) {
                return v;
            }
        }
        return null;
    }

    private Object activateSim(Call c) {
        User u = store.user(c);
        String iccid = c.required("iccid", "ICCID");
        for (Vehicle v : store.owned(u)) {
            if (v.iccid.equals(iccid)) {
                if (v.iccidState != 2) {
                    throw new ApiError("400", "The SIM card is already active");
                }
                v.iccidState = 0;
                v.deviceIccidState = 0;
                store.notify(u, 6, "SIM card activated", "The SIM card of " + v.deviceNo + " is active until " + v.simEnd + ".");
                c.say("SIM card activated");
                // The app takes a String here (non-null): the day the card is active until.
                return v.simEnd;
            }
        }
        throw new ApiError("404", "No vehicle of yours has this SIM card");
    }

    // ---- service points ----

    private Object servicePoints(Call c) {
        double lat = c.number("currLat", 0);
        double lng = c.number("currLng", 0);
        int radius = c.integer("distance", 0);
        List<Object[]> found = new ArrayList<>();
        for (JsonElement e : store.seedArray("servicePoints")) {
            JsonObject p = e.getAsJsonObject();
            double d = Store.distanceKm(lat, lng, p.get("lat").getAsDouble(), p.get("lng").getAsDouble());
            if (radius <= 0 || d <= radius) {
                found.add(new Object[]{d, p});
            }
        }
        found.sort(Comparator.comparingDouble(o -> (double) o[0]));
        List<JsonObject> out = new ArrayList<>();
        for (Object[] f : found) {
            JsonObject p = (JsonObject) f[1];
            out.add(obj("stationname", p.get("stationname").getAsString(), "address", p.get("address").getAsString(),
                    "city", p.get("city").getAsString(), "phoneno", p.get("phoneno").getAsString(),
                    "distance", Store.km((double) f[0]), "pointlat", p.get("lat").getAsDouble(), "pointlng", p.get("lng").getAsDouble()));
        }
        return Store.page(out, c);
    }
}
