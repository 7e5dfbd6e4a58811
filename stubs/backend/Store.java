// Part of the backend stand-in (see BackendServer): its in-memory state, loaded from the seed data
// file backend-seed.json (vehicles with their IMEIs, trips and warnings, spare ECUs, service points,
// repair stations, topics, country codes, agreements, tutorials, insurance products, SIM plans and
// the other fixed texts), and the helpers the handlers share: accounts and tokens, time, paging,
// notices, coins and forum messages.
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import stubs.backend.BackendServer.ApiError;
import stubs.backend.BackendServer.Call;

final class Store {

    static final String SEED = "backend-seed.json";
    static final SecureRandom RANDOM = new SecureRandom();

    final String baseUrl;
    final JsonObject seed;
    long nextId = 1000;

    final Map<Long, User> users = new LinkedHashMap<>();
    final Map<String, Long> tokens = new HashMap<>();
    final Map<String, SmsCode> codes = new HashMap<>();
    /** Vehicles by their current device (ECU) number. */
    final Map<String, Vehicle> vehicles = new LinkedHashMap<>();
    /** ECUs that can replace a vehicle's ECU; a used one leaves the set. */
    final Set<String> spareEcus = new LinkedHashSet<>();
    final Map<String, Policy> policies = new LinkedHashMap<>();
    final List<Notice> notices = new ArrayList<>();
    final List<Order> orders = new ArrayList<>();
    final List<Post> posts = new ArrayList<>();
    final List<Comment> comments = new ArrayList<>();
    final List<DynamicMsg> dynamicMsgs = new ArrayList<>();
    final List<JsonObject> reports = new ArrayList<>();
    final List<JsonObject> feedbacks = new ArrayList<>();
    final List<RepairOrder> repairs = new ArrayList<>();
    final Map<String, StoredFile> files = new HashMap<>();
    final Set<String> usedActivationCodes = new LinkedHashSet<>();
    /** Pictures the seed names that the file host does not serve (BackendServer.setServed). */
    final Set<String> lost = new LinkedHashSet<>();
    /** How many times the file and web hosts were asked for each path (BackendServer.fileRequests). */
    final Map<String, Integer> fileRequests = new HashMap<>();

    Store(String baseUrl) {
        this.baseUrl = baseUrl;
        this.seed = loadSeed(baseUrl);
        long now = System.currentTimeMillis();
        int deviceId = 1;
        for (JsonElement e : seed.getAsJsonArray("vehicles")) {
            Vehicle v = new Vehicle(e.getAsJsonObject(), deviceId++, now, this);
            vehicles.put(v.deviceNo, v);
            if (e.getAsJsonObject().has("warranty")) {
                policies.put(v.deviceNo, seededPolicy(v, e.getAsJsonObject().getAsJsonObject("warranty")));
            }
        }
        for (JsonElement e : seed.getAsJsonArray("spareEcus")) {
            spareEcus.add(e.getAsString());
        }
        for (JsonElement e : seed.getAsJsonArray("notices")) {
            JsonObject o = e.getAsJsonObject();
            Notice n = new Notice(id(), null, o.get("type").getAsInt(), o.get("title").getAsString(),
                    o.get("content").getAsString(), format(now - o.get("daysAgo").getAsLong() * DAY));
            notices.add(n);
        }
    }

    /**
     * A warranty activation the seed holds for the vehicle, as reviewed (status, refusal reason). Its
     * account, named by phone, gets it when that account is created (see claimSeededPolicies).
     */
    private Policy seededPolicy(Vehicle v, JsonObject w) {
        Policy p = new Policy();
        p.id = id();
        p.ecuNumber = v.deviceNo;
        p.seedAccount = s(w.getAsJsonObject("account"), "phoneCode") + " " + s(w.getAsJsonObject("account"), "phone");
        p.userName = s(w, "userName");
        p.userMobile = s(w, "userMobile");
        p.cardType = s(w, "cardType");
        p.userCard = s(w, "userCard");
        p.frameNumber = s(w, "frameNumber");
        p.engineNum = s(w, "engineNum");
        p.carType = w.has("carType") ? s(w, "carType") : v.model;
        p.carColor = s(w, "carColor");
        p.address = s(w, "address");
        p.picUrl = s(w, "picUrl");
        p.status = s(w, "status");
        p.refuseReason = s(w, "refuseReason");
        p.endTime = s(w, "endTime");
        return p;
    }

    /** Gives a new account the seeded activations made under its phone number. */
    void claimSeededPolicies(User u) {
        for (Policy p : policies.values()) {
            if (p.seedAccount != null && p.seedAccount.equals(u.phoneCode + " " + u.phone)) {
                p.userId = u.id;
                p.seedAccount = null;
            }
        }
    }

    /** The seed, with "{base}" in its texts replaced by this server's base URL. */
    private static JsonObject loadSeed(String baseUrl) {
        String text = null;
        try (InputStream in = Store.class.getResourceAsStream("/" + SEED)) {
            if (in != null) {
                text = new String(BackendServer.readAll(in), StandardCharsets.UTF_8);
            }
            for (Path p : new Path[]{Paths.get("stubs/backend", SEED), Paths.get(SEED)}) {
                if (text == null && Files.exists(p)) {
                    text = Files.readString(p);
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + SEED, e);
        }
        if (text == null) {
            throw new IllegalStateException(SEED + " not found on the class path or in stubs/backend");
        }
        return JsonParser.parseString(text.replace("{base}", baseUrl)).getAsJsonObject();
    }

    static void log(String line) {
        System.out.println("[backend] " + line);
    }

    long id() {
        return ++nextId;
    }

    // ---- time ----

    static final long DAY = 24L * 3600 * 1000;

    static String format(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date(millis));
    }

    static String day(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date(millis));
    }

    static String now() {
        return format(System.currentTimeMillis());
    }

    /** "yyyy-MM-dd HH:mm:ss" or "yyyy-MM-dd"; -1 when the text is neither. */
    static long parse(String text) {
        if (text == null) {
            return -1;
        }
        for (String pattern : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"}) {
            try {
                return new SimpleDateFormat(pattern, Locale.ROOT).parse(text.trim()).getTime();
            } catch (ParseException ignored) {
                // next pattern
            }
        }
        return -1;
    }

    static long startOfDay(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    static long addYears(long millis, int years) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        c.add(Calendar.YEAR, years);
        return c.getTimeInMillis();
    }

    // ---- accounts ----

    /** The account the Authorization header names; "403" (the app then logs in again) otherwise. */
    User user(Call call) {
        User u = userOrNull(call);
        if (u == null) {
            throw new ApiError("403", "Please log in again");
        }
        return u;
    }

    User userOrNull(Call call) {
        String token = call.token();
        Long id = token == null ? null : tokens.get(token.trim());
        return id == null ? null : users.get(id);
    }

    User userById(String id) {
        try {
            return id == null ? null : users.get(Long.parseLong(id.trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    User userByPhone(String phoneCode, String phone) {
        for (User u : users.values()) {
            if (u.phone.equals(phone) && u.phoneCode.equals(phoneCode)) {
                return u;
            }
        }
        return null;
    }

    String issueToken(User u) {
        byte[] bytes = new byte[24];
        RANDOM.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) {
            token.append(String.format("%02x", b));
        }
        tokens.put(token.toString(), u.id);
        return token.toString();
    }

    static String sha256(String text) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static String md5Upper(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02X", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Vehicles the user owns, the current one first. */
    List<Vehicle> owned(User u) {
        List<Vehicle> out = new ArrayList<>();
        for (Vehicle v : vehicles.values()) {
            if (v.owner != null && v.owner == u.id) {
                if (v.deviceNo.equals(u.currentDevice)) {
                    out.add(0, v);
                } else {
                    out.add(v);
                }
            }
        }
        return out;
    }

    Vehicle vehicle(String deviceNo) {
        Vehicle v = deviceNo == null ? null : vehicles.get(deviceNo.trim());
        if (v == null) {
            throw new ApiError("404", "No vehicle with device number " + deviceNo);
        }
        return v;
    }

    /** The vehicle, which the user must own. */
    Vehicle ownedVehicle(User u, String deviceNo) {
        Vehicle v = vehicle(deviceNo);
        if (v.owner == null || v.owner != u.id) {
            throw new ApiError("403", "This vehicle is not bound to your account");
        }
        return v;
    }

    /** The vehicle, which the user must own or have shared with them. */
    Vehicle usableVehicle(User u, String deviceNo) {
        Vehicle v = vehicle(deviceNo);
        if ((v.owner == null || v.owner != u.id) && v.activeShare(u.id) == null) {
            throw new ApiError("403", "This vehicle is not bound to or shared with your account");
        }
        return v;
    }

    /** The user's current vehicle: the body's device number, else the one set as current. */
    Vehicle currentVehicle(User u, Call call) {
        String deviceNo = call.str("deviceNo");
        if (deviceNo == null || deviceNo.isEmpty()) {
            deviceNo = u.currentDevice;
        }
        if (deviceNo == null || deviceNo.isEmpty()) {
            throw new ApiError("404", "No vehicle is bound to your account");
        }
        return ownedVehicle(u, deviceNo);
    }

    /** VIP once a vehicle is bound (seed "membership"); 0 otherwise. */
    int level(User u) {
        return owned(u).isEmpty() ? 0 : 1;
    }

    // ---- coins, notices, forum messages ----

    /** Credits the coins the seed's coin rules give for the event, with a record. */
    void earnCoins(User u, String event, String description) {
        JsonElement amount = seed.getAsJsonObject("coins").get(event);
        if (amount == null || amount.getAsInt() == 0) {
            return;
        }
        u.coins += amount.getAsInt();
        u.coinRecords.add(0, new String[]{description, now(), (amount.getAsInt() > 0 ? "+" : "") + amount.getAsInt()});
    }

    void notify(User u, int type, String title, String content) {
        notices.add(new Notice(id(), u.id, type, title, content, now()));
    }

    void dynamicMsg(User actor, long receiver, int type, Post post, String text) {
        if (receiver == actor.id) {
            return;
        }
        dynamicMsgs.add(new DynamicMsg(id(), actor.id, receiver, type, post == null ? 0 : post.id, text, now()));
    }

    // ---- paging ----

    /** ScPageBean of the body's page (pageNum from 1, pageSize default 20). */
    static JsonObject page(List<?> all, Call call) {
        int pageSize = call.integer("pageSize", 20);
        return page(all, Math.max(1, call.integer("pageNum", 1)), pageSize <= 0 ? 20 : pageSize);
    }

    static JsonObject page(List<?> all, int pageNum, int pageSize) {
        long from = (long) (pageNum - 1) * pageSize;
        List<Object> list = new ArrayList<>();
        for (long i = from; i < all.size() && i < from + pageSize; i++) {
            list.add(all.get((int) i));
        }
        boolean hasNext = from + pageSize < all.size();
        JsonObject o = new JsonObject();
        o.addProperty("pageNum", pageNum);
        o.addProperty("pageSize", pageSize);
        o.addProperty("total", all.size());
        o.addProperty("isFirstPage", pageNum == 1);
        o.addProperty("isLastPage", !hasNext);
        o.addProperty("hasNextPage", hasNext);
        o.add("list", BackendServer.GSON.toJsonTree(list));
        return o;
    }

    /** A JSON object of alternating keys and values. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.add((String) kv[i], BackendServer.GSON.toJsonTree(kv[i + 1]));
        }
        return o;
    }

    static String s(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    JsonArray seedArray(String key) {
        return seed.getAsJsonArray(key);
    }

    /** The seed car type of the model name (carModelName), or null. */
    JsonObject carType(String model) {
        for (JsonElement e : seedArray("carTypes")) {
            if (e.getAsJsonObject().get("model").getAsString().equalsIgnoreCase(model)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double r = 6371.0;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.asin(Math.sqrt(a));
    }

    static String km(double km) {
        return String.format(Locale.ROOT, "%.1fkm", km);
    }

    static String round1(double value) {
        return String.format(Locale.ROOT, "%.1f", value);
    }

    // ---- the state's records ----

    static final class SmsCode {
        String code;
        String purpose;
        long issuedAt;
    }

    static final class User {
        long id;
        String phoneCode, phone, countryCode = "";
        String passwordHash, salt;
        String name, avatar = "", desc = "", bgPic = "";
        int sex;
        String created, lastLogin, updated, lastLoginDay = "";
        int warnPush = 1, locusSwitch = 1;
        String privFollow = "1", privFans = "1", privLove = "1";
        String currentDevice;
        String openId;
        final Set<Long> following = new LinkedHashSet<>();
        final Set<Long> blacklist = new LinkedHashSet<>();
        long followFeedSeen;
        int coins;
        /** description, time, amount */
        final List<String[]> coinRecords = new ArrayList<>();
        final List<JsonObject> coupons = new ArrayList<>();
        final Set<Long> readNotices = new LinkedHashSet<>();
        final Set<Long> deletedNotices = new LinkedHashSet<>();
        final Set<Long> deletedWarnings = new LinkedHashSet<>();
        final List<BindRecord> bindHistory = new ArrayList<>();
        /** oldDeviceNo, newDeviceNo, time */
        final List<String[]> replaces = new ArrayList<>();

        String phoneMasked() {
            return phone.length() > 4 ? phone.substring(phone.length() - 4) : phone;
        }
    }

    static final class BindRecord {
        long bindId;
        String deviceNo, model, frame, imgUrl, bindTime, unbindTime;
    }

    static final class Share {
        long id;
        long owner, sharee;
        String created, updated;
        /** 0 sharing, 1 ended */
        int status;
    }

    static final class Trip {
        long id;
        long begin, end;
        double km, maxSpeed;
        final List<double[]> points = new ArrayList<>();

        double minutes() {
            return (end - begin) / 60000.0;
        }

        double avgSpeed() {
            double hours = (end - begin) / 3600000.0;
            return hours <= 0 ? 0 : km / hours;
        }
    }

    static final class Warning {
        long id;
        String title, content, time;
    }

    static final class Vehicle {
        final JsonObject seed;
        /** The seed's car type of the model: names, images, lock support, warranty years. */
        final JsonObject type;
        String deviceNo;
        final int deviceId;
        final String model, catType, frame, engine, color, iccid;
        int iccidState, deviceIccidState, linkOrderStatus;
        Long owner;
        long bindId;
        String bindTime;
        /** 0 locked / off, 1 unlocked / on */
        int powerStatus;
        double lat, lng;
        String lastGpsTime;
        int nowElec, bmsNum, endurance, gps, gsm, voltage;
        double mileage;
        String simStart, simEnd;
        String faultTitle, faultDesc;
        String lastCheck;
        final List<Share> shares = new ArrayList<>();
        final List<Trip> trips = new ArrayList<>();
        final List<Warning> warnings = new ArrayList<>();

        Vehicle(JsonObject s, int deviceId, long now, Store store) {
            this.seed = s;
            this.deviceId = deviceId;
            deviceNo = s.get("imei").getAsString();
            model = s.get("model").getAsString();
            type = store.carType(model);
            if (type == null) {
                throw new IllegalStateException("seed vehicle " + deviceNo + " has an unknown model " + model);
            }
            catType = type.get("catType").getAsString();
            frame = s.get("frameNumber").getAsString();
            engine = s.get("engineNum").getAsString();
            color = s.get("carColor").getAsString();
            iccid = s.get("iccid").getAsString();
            iccidState = s.get("iccidState").getAsInt();
            deviceIccidState = s.get("deviceIccidState").getAsInt();
            linkOrderStatus = s.get("linkOrderStatus").getAsInt();
            lat = s.get("lat").getAsDouble();
            lng = s.get("lng").getAsDouble();
            lastGpsTime = format(now - s.get("gpsMinutesAgo").getAsLong() * 60000);
            nowElec = s.get("nowElec").getAsInt();
            bmsNum = s.get("bmsNum").getAsInt();
            endurance = s.get("endurance").getAsInt();
            gps = s.get("gps").getAsInt();
            gsm = s.get("gsm").getAsInt();
            voltage = s.get("voltage").getAsInt();
            mileage = s.get("mileage").getAsDouble();
            simStart = day(now - s.get("simDaysUsed").getAsLong() * DAY);
            simEnd = day(now + s.get("simDaysLeft").getAsLong() * DAY);
            if (s.has("fault")) {
                faultTitle = s.getAsJsonObject("fault").get("title").getAsString();
                faultDesc = s.getAsJsonObject("fault").get("desc").getAsString();
            }
            long today = startOfDay(now);
            for (JsonElement e : s.getAsJsonArray("trips")) {
                JsonObject t = e.getAsJsonObject();
                Trip trip = new Trip();
                trip.id = store.id();
                String[] hm = t.get("start").getAsString().split(":");
                trip.begin = today - t.get("daysAgo").getAsLong() * DAY
                        + (Long.parseLong(hm[0]) * 60 + Long.parseLong(hm[1])) * 60000;
                trip.end = trip.begin + t.get("minutes").getAsLong() * 60000;
                trip.km = t.get("km").getAsDouble();
                trip.maxSpeed = t.get("maxSpeed").getAsDouble();
                for (JsonElement p : t.getAsJsonArray("points")) {
                    trip.points.add(new double[]{p.getAsJsonArray().get(0).getAsDouble(), p.getAsJsonArray().get(1).getAsDouble()});
                }
                // A trip that would not have ended by the start (today's, early in the day) is moved back to
                // end now, starting no earlier than its own day: its day and figures stay whatever the hour.
                if (trip.end > now) {
                    trip.begin = Math.max(trip.begin - (trip.end - now), startOfDay(trip.begin));
                    trip.end = now;
                }
                trips.add(trip);
            }
            for (JsonElement e : s.getAsJsonArray("warnings")) {
                JsonObject w = e.getAsJsonObject();
                Warning warning = new Warning();
                warning.id = store.id();
                warning.title = w.get("title").getAsString();
                warning.content = w.get("content").getAsString();
                warning.time = format(now - (long) (w.get("hoursAgo").getAsDouble() * 3600000));
                warnings.add(warning);
            }
        }

        Share activeShare(long sharee) {
            for (Share s : shares) {
                if (s.sharee == sharee && s.status == 0) {
                    return s;
                }
            }
            return null;
        }

        int shareNum() {
            int n = 0;
            for (Share s : shares) {
                if (s.status == 0) {
                    n++;
                }
            }
            return n;
        }
    }

    static final class Policy {
        long id;
        long userId;
        String userName, userMobile, cardType, userCard, ecuNumber, frameNumber, engineNum, carType,
                carColor, mark, status, endTime, refuseReason, province, city, area, address, picUrl;
        String provinceCode, cityCode, areaCode;
        /** A seeded activation's account ("phoneCode phone") until that account is created. */
        String seedAccount;
    }

    static final class Notice {
        final long id;
        /** null: every account receives it */
        final Long userId;
        final int type;
        final String title, content, time;

        Notice(long id, Long userId, int type, String title, String content, String time) {
            this.id = id;
            this.userId = userId;
            this.type = type;
            this.title = title;
            this.content = content;
            this.time = time;
        }
    }

    static final class Order {
        String orderNo;
        /** insurance, sim, vip */
        String kind;
        long userId;
        String created;
        /** insurance: 0 created, 1 submit failed, 2 review, 3 not activated, 4 refused, 5 in force, 6 expired; others: 0 unpaid */
        int status;
        double price;
        String deviceNo, productCode, productName, carTypeCode, frameNumber, color;
        String holderName, holderPhone, holderIdCard;
        String startDate, endDate, policyNo;
        long setId;
        String payType;
    }

    static final class Post {
        long id;
        long userId;
        int type;
        String title, content, fileUrl, address, topic, created;
        long createdAt;
        Double lat, lon, picSize;
        Long topicId;
        int forward, browse;
        boolean deleted;
        final Set<Long> praisedBy = new LinkedHashSet<>();
    }

    static final class Comment {
        long id;
        long postId, userId;
        Long replyCommentId, replyUserId;
        String content, atUserId, atUserName, created;
        boolean deleted;
        final Set<Long> praisedBy = new LinkedHashSet<>();
    }

    static final class DynamicMsg {
        final long id, userId, receiver;
        /** 1 like, 2 comment, 3 mention, 4 new fan, 5 forward */
        final int type;
        final long postId;
        final String text, time;
        int status;

        DynamicMsg(long id, long userId, long receiver, int type, long postId, String text, String time) {
            this.id = id;
            this.userId = userId;
            this.receiver = receiver;
            this.type = type;
            this.postId = postId;
            this.text = text;
            this.time = time;
        }
    }

    static final class RepairOrder {
        long id;
        long userId;
        String userName, userPhone, carNumber, address, isBlind, shopId, problem, img1, img2, img3;
        String message, created;
        /** 0 submitted, 1 dispatched, 2 cancelled, 3 handled, 4 finished */
        String status;
    }

    static final class StoredFile {
        final String contentType;
        final byte[] bytes;

        StoredFile(String contentType, byte[] bytes) {
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }
}
