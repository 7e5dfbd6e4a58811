// Part of the backend stand-in (see BackendServer): accounts. SMS codes (signed requests checked
// like the real server: codeToken = MD5(phoneCode + phone + time + "ACME") in upper case; the
// code is random, logged and readable through BackendServer.lastSmsCode), registration, login by
// code, password or WeChat (the WeChat code is turned into an open id here, as no WeChat server is
// reachable), tokens, password change and reset, cancelling the account, the profile and its
// switches, and the account's app texts (country codes, agreements, version, greeting, banners),
// coins, coupons and membership.
package stubs.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import stubs.backend.BackendServer.ApiError;
import stubs.backend.BackendServer.Call;
import stubs.backend.Store.SmsCode;
import stubs.backend.Store.User;
import stubs.backend.Store.Vehicle;

import static stubs.backend.Store.obj;

/**
 * Registers every route on the given server in the constructor and keeps only the shared Store;
 * each handler reads its Call, rejects bad input by throwing ApiError with code "400", and returns
 * a JSON object, list, string or null. sendCode keeps one SmsCode per "phoneCode:phone" key,
 * replacing any earlier one, and checkCode accepts it only within CODE_TTL and for the matching
 * purpose. register, setPassword, loginByCode and bindWechatPhone consume the code, while
 * verifyCode leaves it in place for a later call. New accounts go through createUser, which grants
 * coins, coupons and a welcome notice, and successful logins go through login, which adds the
 * first daily-login coins of the day and issues a token. cancelAccount clears the user's vehicles,
 * pending shares, policies, posts, follows, blacklist entries and tokens before removing the user.
 */
final class AccountHandler {

    static final long CODE_TTL = 10 * 60 * 1000L;
    static final long SIGNATURE_WINDOW = 10 * 60 * 1000L;

    private final Store store;

    AccountHandler(BackendServer server, Store store) {
        this.store = store;
        server.post("rest/v1/sendRegisterCode/{phoneCode}/{phone}",
                c -> sendCode(c, c.param("phoneCode"), c.param("phone"), "register"));
        server.post("rest/v1/sendModifyPasswordCode/{phoneCode}/{phone}",
                c -> sendCode(c, c.param("phoneCode"), c.param("phone"), "modify"));
        server.post("rest/v1/newIndex/sendLoginCode",
                c -> sendCode(c, c.required("phoneCode", "Country code"), c.required("phone", "Phone number"), "login"));
        server.post("rest/v1/verifyCode", this::verifyCode);
        server.post("rest/v1/register", this::register);
        server.post("rest/v1/setPassword", this::setPassword);
        server.post("rest/v1/login", this::loginByPassword);
        server.post("rest/v1/newIndex/loginByCode", this::loginByCode);
        server.post("rest/v1/newIndex/loginByWx", this::wechatLogin);
        server.post("rest/v1/newIndex/loginByWxNoBind", this::bindWechatPhone);
        server.post("rest/v1/user/refresh", c -> store.issueToken(store.user(c)));
        server.post("rest/v1/logoff", this::cancelAccount);
        server.post("rest/v1/user/get", this::get);
        server.post("rest/v1/user/modify", this::modifyProfile);
        server.post("rest/v1/countryList", c -> store.seedArray("countries"));
        server.post("rest/v1/agreementForAndroid", this::agreements);
        server.post("rest/v1/config/isUpgradeVersion/{versionNo}/{systemName}", this::checkUpgrade);
        server.post("rest/v1/greet/query", this::greeting);
        server.post("rest/v1/appBanner/getAppBannerList", c -> store.seedArray("banners"));
        server.post("rest/v1/socoShop/getSocoShop", c -> store.seed.get("shopAd"));
        server.post("rest/v1/deviceWarn/sw/{state}", c -> {
            store.user(c).warnPush = flag(c.param("state"));
            return null;
        });
        server.post("rest/v1/userRunPoint/sw/{state}", c -> {
            store.user(c).locusSwitch = flag(c.param("state"));
            return null;
        });
        server.post("rest/v1/userInfo/userForumPrivateSet/{type}/{state}", this::setForumPrivacy);
        server.post("rest/v1/userInfo/getUserForumPrivateState", c -> {
            User u = store.user(c);
            return obj("selectFollow", u.privFollow, "selectFans", u.privFans, "selectlove", u.privLove);
        });
        server.post("rest/v1/coin/queryCoinInfo", this::coinInfo);
        server.post("rest/v1/coin/queryCouponByPhone", this::coupons);
        server.post("rest/v1/coin/queryMemberLevel", c -> {
            store.user(c);
            return store.seed.get("membership");
        });
        server.post("rest/v1/coin/queryMemberList", this::memberList);
        server.post("rest/v1/coin/queryPrice", c -> {
            store.user(c);
            return store.seed.get("vipPrice").getAsString();
        });
    }

    private static int flag(String value) {
        if (!"0".equals(value) && !"1".equals(value)) {
            throw new ApiError("400", "The switch must be 0 or 1");
        }
        return Integer.parseInt(value);
    }

    // ---- SMS codes ----

    private Object sendCode(Call c, String phoneCode, String phone, String purpose) {
        String time = c.header("time");
        String token = c.header("codeToken");
        if (time == null || token == null) {
            throw new ApiError("400", "The request is not signed");
        }
        if (!Store.md5Upper(phoneCode + phone + time + "ACME").equals(token)) {
            throw new ApiError("400", "The request signature is wrong");
        }
        try {
            if (Math.abs(System.currentTimeMillis() - Long.parseLong(time)) > SIGNATURE_WINDOW) {
                throw new ApiError("400", "The request has expired; check the phone's clock");
            }
        } catch (NumberFormatException e) {
            throw new ApiError("400", "The request time is not a number");
        }
        checkPhone(phoneCode, phone);
        User user = store.userByPhone(phoneCode, phone);
        if ("register".equals(purpose) && user != null) {
            throw new ApiError("400", "This phone number is already registered");
        }
        if ("modify".equals(purpose) && user == null) {
            throw new ApiError("400", "No account has this phone number");
        }
        SmsCode code = new SmsCode();
        code.code = String.format("%06d", Store.RANDOM.nextInt(1_000_000));
        code.purpose = purpose;
        code.issuedAt = System.currentTimeMillis();
        store.codes.put(phoneCode + ":" + phone, code);
        Store.log("SMS code for +" + phoneCode + " " + phone + " (" + purpose + "): " + code.code);
        c.say("Verification code sent");
        return null;
    }

    private void checkPhone(String phoneCode, String phone) {
        if (phone == null || !phone.matches("\\d{5,15}")) {
            throw new ApiError("400", "Please enter a valid phone number");
        }
        if ("86".equals(phoneCode) && !phone.matches("1\\d{10}")) {
            throw new ApiError("400", "Please enter a valid phone number");
        }
        if (country(phoneCode) == null) {
            throw new ApiError("400", "Unknown country code +" + phoneCode);
        }
    }

    private JsonObject country(String phoneCode) {
        for (JsonElement e : store.seedArray("countries")) {
            if (e.getAsJsonObject().get("phoneCode").getAsString().equals(phoneCode)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Checks the last code issued to the phone; a used code is gone. */
    private void checkCode(String phoneCode, String phone, String code, String purpose, boolean use) {
        String key = phoneCode + ":" + phone;
        SmsCode issued = store.codes.get(key);
        if (code == null || code.isEmpty()) {
            throw new ApiError("400", "Please enter the verification code");
        }
        if (issued == null || System.currentTimeMillis() - issued.issuedAt > CODE_TTL) {
            throw new ApiError("400", "The verification code has expired; please ask for a new one");
        }
        if (!issued.code.equals(code.trim())) {
            throw new ApiError("400", "The verification code is wrong");
        }
        if (purpose != null && !purpose.equals(issued.purpose)) {
            throw new ApiError("400", "This code was sent for another purpose; please ask for a new one");
        }
        if (use) {
            store.codes.remove(key);
        }
    }

    private Object verifyCode(Call c) {
        String phoneCode = c.required("phoneCode", "Country code");
        String phone = c.required("phone", "Phone number");
        checkCode(phoneCode, phone, c.str("verificationCode"), null, false);
        return null;
    }

    // ---- accounts ----

    private static void checkPassword(String password) {
        if (password == null || password.length() < 6 || password.length() > 20) {
            throw new ApiError("400", "The password must have 6 to 20 characters");
        }
    }

    private static void setPassword(User u, String password) {
        byte[] salt = new byte[8];
        Store.RANDOM.nextBytes(salt);
        u.salt = Store.sha256(new String(salt, java.nio.charset.StandardCharsets.ISO_8859_1)).substring(0, 16);
        u.passwordHash = Store.sha256(u.salt + password);
    }

    private User createUser(String phoneCode, String phone) {
        User u = new User();
        u.id = store.id();
        u.phoneCode = phoneCode;
        u.phone = phone;
        JsonObject country = country(phoneCode);
        u.countryCode = country == null ? "" : country.get("countryCode").getAsString();
        u.name = "Rider" + u.phoneMasked();
        u.created = Store.now();
        u.updated = u.created;
        store.users.put(u.id, u);
        store.claimSeededPolicies(u);
        store.earnCoins(u, "register", "New account");
        for (JsonElement e : store.seedArray("coupons")) {
            JsonObject t = e.getAsJsonObject();
            u.coupons.add(obj("title", t.get("title").getAsString(), "voucherValue", t.get("voucherValue").getAsString(),
                    "voucherMessage", t.get("voucherMessage").getAsString(),
                    "voucherTime", Store.day(System.currentTimeMillis() + t.get("days").getAsLong() * Store.DAY)));
        }
        store.notify(u, 3, "Welcome", "Your account was created. Bind your vehicle to become a VIP member.");
        Store.log("account " + u.id + " created for +" + phoneCode + " " + phone);
        return u;
    }

    private String login(User u) {
        u.lastLogin = Store.now();
        String today = Store.day(System.currentTimeMillis());
        if (!today.equals(u.lastLoginDay)) {
            u.lastLoginDay = today;
            store.earnCoins(u, "dailyLogin", "Daily login");
        }
        return store.issueToken(u);
    }

    private Object register(Call c) {
        String phoneCode = c.required("phoneCode", "Country code");
        String phone = c.required("phone", "Phone number");
        checkPhone(phoneCode, phone);
        if (store.userByPhone(phoneCode, phone) != null) {
            throw new ApiError("400", "This phone number is already registered");
        }
        String password = c.str("password");
        checkPassword(password);
        checkCode(phoneCode, phone, c.str("verificationCode"), "register", true);
        User u = createUser(phoneCode, phone);
        setPassword(u, password);
        c.say("Registered");
        return null;
    }

    private Object setPassword(Call c) {
        String phoneCode = c.required("phoneCode", "Country code");
        String phone = c.required("phone", "Phone number");
        User u = store.userByPhone(phoneCode, phone);
        if (u == null) {
            throw new ApiError("400", "No account has this phone number");
        }
        String password = c.str("password");
        checkPassword(password);
        checkCode(phoneCode, phone, c.str("verificationCode"), "modify", true);
        setPassword(u, password);
        u.updated = Store.now();
        c.say("Password changed");
        return null;
    }

    private Object loginByPassword(Call c) {
        String phoneCode = c.required("phoneCode", "Country code");
        String phone = c.required("phone", "Phone number");
        String password = c.required("password", "Password");
        User u = store.userByPhone(phoneCode, phone);
        if (u == null || u.passwordHash == null || !u.passwordHash.equals(Store.sha256(u.salt + password))) {
            throw new ApiError("400", "Wrong phone number or password");
        }
        c.say("Logged in");
        return login(u);
    }

    /** A phone not yet registered gets an account on its first login by code. */
    private Object loginByCode(Call c) {
        String phoneCode = c.required("phoneCode", "Country code");
        String phone = c.required("phone", "Phone number");
        checkPhone(phoneCode, phone);
        checkCode(phoneCode, phone, c.str("verificationCode"), "login", true);
        User u = store.userByPhone(phoneCode, phone);
        if (u == null) {
            u = createUser(phoneCode, phone);
        }
        c.say("Logged in");
        return login(u);
    }

    /** The open id the WeChat authorisation code stands for (no WeChat server is reachable here). */
    private static String openId(String wxCode) {
        return "o" + Store.md5Upper("wechat:" + wxCode).substring(0, 27).toLowerCase();
    }

    private Object wechatLogin(Call c) {
        String openId = openId(c.required("wxCode", "WeChat authorisation"));
        for (User u : store.users.values()) {
            if (openId.equals(u.openId)) {
                c.say("Logged in");
                return obj("token", login(u), "open_id", openId);
            }
        }
        c.say("Bind a phone number to finish logging in");
        return obj("token", null, "open_id", openId);
    }

    private Object bindWechatPhone(Call c) {
        String openId = c.required("openId", "WeChat account");
        String phoneCode = c.required("phoneCode", "Country code");
        String phone = c.required("phone", "Phone number");
        checkPhone(phoneCode, phone);
        for (User other : store.users.values()) {
            if (openId.equals(other.openId) && !(other.phone.equals(phone) && other.phoneCode.equals(phoneCode))) {
                throw new ApiError("400", "This WeChat account is bound to another phone number");
            }
        }
        User u = store.userByPhone(phoneCode, phone);
        if (u != null && u.openId != null && !u.openId.equals(openId)) {
            throw new ApiError("400", "This phone number is bound to another WeChat account");
        }
        checkCode(phoneCode, phone, c.str("verificationCode"), "login", true);
        if (u == null) {
            u = createUser(phoneCode, phone);
        }
        u.openId = openId;
        c.say("Phone number bound");
        return login(u);
    }

    private Object cancelAccount(Call c) {
        User u = store.user(c);
        for (Vehicle v : store.vehicles.values()) {
            if (v.owner != null && v.owner == u.id) {
                VehicleHandler.release(store, u, v);
            }
            for (Store.Share s : v.shares) {
                if (s.sharee == u.id && s.status == 0) {
                    s.status = 1;
                    s.updated = Store.now();
                }
            }
        }
        store.policies.values().removeIf(p -> p.userId == u.id);
        for (Store.Post p : store.posts) {
            if (p.userId == u.id) {
                p.deleted = true;
            }
        }
        for (User other : store.users.values()) {
            other.following.remove(u.id);
            other.blacklist.remove(u.id);
        }
        store.tokens.values().removeIf(id -> id == u.id);
        store.users.remove(u.id);
        Store.log("account " + u.id + " cancelled");
        c.say("Account cancelled");
        return null;
    }

    // ---- profile ----

    static JsonObject userBean(Store store, User u) {
        int fans = 0;
        for (User other : store.users.values()) {
            if (other.following.contains(u.id)) {
                fans++;
            }
        }
        double km = 0;
        double minutes = 0;
        int trips = 0;
        for (Vehicle v : store.owned(u)) {
            for (Store.Trip t : v.trips) {
                km += t.km;
                minutes += t.minutes();
                trips++;
            }
        }
        return obj("account", u.phone, "companyName", store.seed.get("companyName").getAsString(), "email", "",
                "fansNum", fans, "followNum", u.following.size(), "historyLocusSwitch", u.locusSwitch,
                "isOpen", 1, "isWarnPush", u.warnPush, "lastLoginTime", u.lastLogin, "level", store.level(u),
                "openPosition", 1, "phone", u.phone, "phoneCode", u.phoneCode, "point", String.valueOf(u.coins),
                "rgsTime", u.created, "ridingRecord", trips, "score", u.coins, "sex", u.sex, "signLoginMark", "",
                "status", 1, "totalMileage", Math.round(km * 10) / 10.0, "totalMinutes", Math.round(minutes),
                "updateTime", u.updated, "userAvatar", u.avatar, "userDesc", u.desc, "userId", String.valueOf(u.id),
                "userName", u.name, "yzUrl", store.seed.get("shopUrl").getAsString());
    }

    static JsonObject deviceBean(Vehicle v) {
        JsonObject type = v.type;
        return obj("deviceNo", v.deviceNo, "deviceId", v.deviceId, "carModelName", v.model, "catType", v.catType,
                "logoImg", Store.s(type, "logoImg"), "homePageImg", Store.s(type, "homePageImg"), "iccid", v.iccid,
                "isCanLock", Store.s(type, "isCanLock"), "shareNum", v.shareNum(), "iccidState", v.iccidState,
                "deviceIccidState", v.deviceIccidState, "linkOrderStatus", v.linkOrderStatus);
    }

    private Object get(Call c) {
        User u = store.user(c);
        List<Vehicle> owned = store.owned(u);
        if (!owned.isEmpty() && !owned.get(0).deviceNo.equals(u.currentDevice)) {
            u.currentDevice = owned.get(0).deviceNo;
        }
        // forumStatus 1 marks an account frozen by the forum's moderators (the app then locks the fans tab and the
        // lists); the stand-in freezes no account.
        return obj("user", userBean(store, u), "device", owned.isEmpty() ? null : deviceBean(owned.get(0)),
                "forumStatus", 0);
    }

    private Object modifyProfile(Call c) {
        User u = store.user(c);
        String name = c.str("userName");
        if (name != null) {
            name = name.trim();
            if (name.isEmpty() || name.length() > 20) {
                throw new ApiError("400", "The nickname must have 1 to 20 characters");
            }
            u.name = name;
        }
        int sex = c.integer("sex", 0);
        if (sex == 1 || sex == 2) {
            u.sex = sex;
        }
        if (c.str("userAvatar") != null) {
            u.avatar = c.str("userAvatar");
        }
        if (c.str("userDesc") != null) {
            if (c.str("userDesc").length() > 100) {
                throw new ApiError("400", "The signature may have at most 100 characters");
            }
            u.desc = c.str("userDesc");
        }
        u.updated = Store.now();
        c.say("Profile saved");
        return null;
    }

    private Object setForumPrivacy(Call c) {
        User u = store.user(c);
        String state = String.valueOf(flag(c.param("state")));
        switch (c.param("type")) {
            case "0" -> u.privFollow = state;
            case "1" -> u.privFans = state;
            case "2" -> u.privLove = state;
            default -> throw new ApiError("400", "Unknown privacy setting " + c.param("type"));
        }
        return null;
    }

    // ---- app texts ----

    private Object agreements(Call c) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : store.seedArray("agreements")) {
            JsonObject a = e.getAsJsonObject();
            out.add(obj("type", a.get("type").getAsString(), "version", a.get("version").getAsString()));
        }
        return out;
    }

    private Object checkUpgrade(Call c) {
        if (!"android".equalsIgnoreCase(c.param("systemName"))) {
            throw new ApiError("400", "Unknown system " + c.param("systemName"));
        }
        JsonObject latest = store.seed.getAsJsonObject("appVersion");
        try {
            int installed = Integer.parseInt(c.param("versionNo"));
            c.say(installed < latest.get("versionno").getAsInt() ? "A new version is available" : "Up to date");
        } catch (NumberFormatException e) {
            throw new ApiError("400", "The version must be a number");
        }
        return latest;
    }

    private Object greeting(Call c) {
        User u = store.userOrNull(c);
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        String part = hour < 5 ? "Good night" : hour < 12 ? "Good morning" : hour < 18 ? "Good afternoon" : "Good evening";
        List<JsonElement> tips = store.seedArray("greetings").asList();
        String tip = tips.get(Calendar.getInstance().get(Calendar.DAY_OF_YEAR) % tips.size()).getAsString();
        return obj("title", u == null ? part : part + ", " + u.name, "context", tip);
    }

    // ---- coins, coupons, membership ----

    private Object coinInfo(Call c) {
        User u = store.user(c);
        List<JsonObject> records = new ArrayList<>();
        for (String[] r : u.coinRecords) {
            records.add(obj("description", r[0], "createTime", r[1], "amount", r[2]));
        }
        JsonObject coins = store.seed.getAsJsonObject("coins");
        return obj("yzPointDetailList", obj("data", records),
                "coinInfo", obj("coinRule", coins.get("rule").getAsString(), "coinUseRule", coins.get("useRule").getAsString()));
    }

    /** status "1" usable, "2" expired. */
    private Object coupons(Call c) {
        User u = store.user(c);
        String today = Store.day(System.currentTimeMillis());
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject coupon : u.coupons) {
            JsonObject copy = coupon.deepCopy();
            copy.addProperty("status", copy.get("voucherTime").getAsString().compareTo(today) >= 0 ? "1" : "2");
            out.add(copy);
        }
        return out;
    }

    /** One membership per bound vehicle. */
    private Object memberList(Call c) {
        User u = store.user(c);
        List<JsonObject> out = new ArrayList<>();
        for (Vehicle v : store.owned(u)) {
            out.add(obj("deviceNo", v.deviceNo, "carModelName", v.model, "level", "VIP", "since", v.bindTime));
        }
        return out;
    }
}
