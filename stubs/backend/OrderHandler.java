// Part of the backend stand-in (see BackendServer): orders. Insurance (the seed's products for a
// vehicle with an activated warranty, orders, renewal, activation by the seed's activation codes),
// SIM data plans and the SVIP upgrade. Orders are created unpaid and stay so: the stand-in answers
// a payment request with the signed order a WeChat Pay or Alipay client would take, but nothing
// here receives a payment.
package stubs.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import stubs.backend.BackendServer.ApiError;
import stubs.backend.BackendServer.Call;
import stubs.backend.Store.Order;
import stubs.backend.Store.Policy;
import stubs.backend.Store.User;
import stubs.backend.Store.Vehicle;

import static stubs.backend.Store.obj;

final class OrderHandler {

    private static final long RENEW_WINDOW = 30 * Store.DAY;

    private final Store store;

    OrderHandler(BackendServer server, Store store) {
        this.store = store;
        server.post("rest/v1/appH5/selectList", c -> store.seedArray("insurancePages"));
        server.post("rest/v1/insuranceOrder/queryCarsInfo", this::insurableCars);
        server.post("rest/v1/insuranceOrder/queryPolicy", this::holder);
        server.post("rest/v1/insuranceOrder/createOrder", this::createInsurance);
        server.post("rest/v1/insuranceOrder/createRenewInsurancOrder", this::renew);
        server.post("rest/v1/insuranceOrder/queryInsuranceOrderList", this::insuranceList);
        server.post("rest/v1/insuranceOrder/queryInsuranceOrderDetail", c -> detail(insurance(store.user(c), c)));
        server.post("rest/v1/insuranceOrder/queryRenewInsuranceInfo", this::renewInfo);
        server.post("rest/v1/insuranceOrder/activationByCode", this::activateByCode);
        server.post("rest/v1/pay/createOrder/{payType}/{orderNo}", this::payInsurance);
        server.post("rest/v1/simOrder/pay", this::paySim);
        server.post("rest/v1/coin/pay", this::payVip);
    }

    private JsonObject product(Vehicle v) {
        String code = Store.s(v.type, "insuranceProduct");
        for (JsonElement e : store.seedArray("insuranceProducts")) {
            if (e.getAsJsonObject().get("code").getAsString().equals(code)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private Policy warranty(Vehicle v) {
        Policy p = store.policies.get(v.deviceNo);
        return p != null && "1".equals(p.status) ? p : null;
    }

    private JsonObject carsInfo(Vehicle v) {
        JsonObject product = product(v);
        boolean hasPolicy = warranty(v) != null;
        return obj("deviceNo", v.deviceNo, "carTypeCode", v.model, "carFrameNumber", v.frame,
                "insuranceProductCode", product == null ? null : product.get("code").getAsString(),
                "insuranceTypeName", product == null ? null : product.get("name").getAsString(),
                "insuranceProductPrice", product == null ? null : product.get("price").getAsString(),
                "hasPolicy", hasPolicy, "policyMessage", hasPolicy ? "" : "Activate the vehicle's warranty before insuring it");
    }

    private Object insurableCars(Call c) {
        User u = store.user(c);
        List<JsonObject> out = new ArrayList<>();
        for (Vehicle v : store.owned(u)) {
            out.add(carsInfo(v));
        }
        return out;
    }

    /** The warranty holder of the vehicle, who is the policy holder; null data without a warranty. */
    private Object holder(Call c) {
        User u = store.user(c);
        Policy p = warranty(store.ownedVehicle(u, c.required("snCode", "Vehicle")));
        return p == null ? null : obj("userName", p.userName, "userPhoneNum", p.userMobile, "idCard", p.userCard);
    }

    private String orderNo(String prefix) {
        return prefix + new java.text.SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT).format(new java.util.Date()) + store.id();
    }

    private Object createInsurance(Call c) {
        User u = store.user(c);
        Vehicle v = store.ownedVehicle(u, c.required("snCode", "Vehicle"));
        JsonObject product = product(v);
        if (product == null) {
            throw new ApiError("400", "No insurance is offered for this model");
        }
        String code = c.str("productCode");
        if (code != null && !code.isEmpty() && !code.equals(product.get("code").getAsString())) {
            throw new ApiError("400", "This insurance is not offered for this model");
        }
        Policy warranty = warranty(v);
        if (warranty == null) {
            throw new ApiError("400", "Activate the vehicle's warranty before insuring it");
        }
        String barcode = c.str("vehicleBarcode");
        if (barcode != null && !barcode.isEmpty() && !barcode.equalsIgnoreCase(v.frame)) {
            throw new ApiError("400", "The frame number does not match the vehicle");
        }
        for (Order o : store.orders) {
            if ("insurance".equals(o.kind) && v.deviceNo.equals(o.deviceNo) && status(o) == 5) {
                throw new ApiError("400", "The vehicle is insured until " + o.endDate);
            }
        }
        Order o = newInsurance(u, v, product, c.required("userName", "Policy holder's name"), warranty.userMobile,
                c.required("idCard", "Policy holder's ID number"));
        c.say("Order created");
        return o.orderNo;
    }

    private Order newInsurance(User u, Vehicle v, JsonObject product, String name, String phone, String idCard) {
        Order o = new Order();
        o.orderNo = orderNo("INS");
        o.kind = "insurance";
        o.userId = u.id;
        o.created = Store.now();
        o.deviceNo = v.deviceNo;
        o.productCode = product.get("code").getAsString();
        o.productName = product.get("name").getAsString();
        o.price = product.get("price").getAsDouble();
        o.carTypeCode = v.model;
        o.frameNumber = v.frame;
        o.color = v.color;
        o.holderName = name;
        o.holderPhone = phone;
        o.holderIdCard = idCard;
        store.orders.add(o);
        store.notify(u, 4, "Insurance order created", "Order " + o.orderNo + " (" + o.productName + ") waits for payment.");
        return o;
    }

    /** An order in force past its end date has expired. */
    private static int status(Order o) {
        if (o.status == 5 && Store.parse(o.endDate) < System.currentTimeMillis()) {
            return 6;
        }
        return o.status;
    }

    private static boolean renewable(Order o) {
        int s = status(o);
        return s == 6 || s == 5 && Store.parse(o.endDate) - System.currentTimeMillis() < RENEW_WINDOW;
    }

    private JsonObject detail(Order o) {
        return obj("orderno", o.orderNo, "cartypecode", o.carTypeCode, "payprice", o.price, "startdate", o.startDate,
                "enddate", o.endDate, "username", o.holderName, "userphone", o.holderPhone, "useridcard", o.holderIdCard,
                "carframenumber", o.frameNumber, "colordescext", o.color, "policyno", o.policyNo, "status", status(o),
                "continueAble", renewable(o));
    }

    private Order insurance(User u, Call c) {
        String no = c.required("orderNo", "Order number");
        for (Order o : store.orders) {
            if ("insurance".equals(o.kind) && o.orderNo.equals(no) && o.userId == u.id) {
                return o;
            }
        }
        throw new ApiError("404", "No such order " + no);
    }

    /** The account's insurance orders, newest first; orderStatus, when given, picks one status. */
    private Object insuranceList(Call c) {
        User u = store.user(c);
        String wanted = c.str("orderStatus");
        List<JsonObject> out = new ArrayList<>();
        for (int i = store.orders.size() - 1; i >= 0; i--) {
            Order o = store.orders.get(i);
            if ("insurance".equals(o.kind) && o.userId == u.id
                    && (wanted == null || wanted.isEmpty() || wanted.equals(String.valueOf(status(o))))) {
                out.add(detail(o));
            }
        }
        return out;
    }

    private Object renewInfo(Call c) {
        User u = store.user(c);
        Order o = insurance(u, c);
        Vehicle v = store.vehicles.get(o.deviceNo);
        if (v == null || v.owner == null || v.owner != u.id) {
            throw new ApiError("400", "The insured vehicle is no longer bound to your account");
        }
        return obj("userName", o.holderName, "userPhoneNum", o.holderPhone, "idCard", o.holderIdCard, "carsInfo", carsInfo(v));
    }

    private Object renew(Call c) {
        User u = store.user(c);
        Order old = insurance(u, c);
        if (!renewable(old)) {
            throw new ApiError("400", "This order can't be renewed yet");
        }
        Vehicle v = store.vehicles.get(old.deviceNo);
        if (v == null || v.owner == null || v.owner != u.id || product(v) == null) {
            throw new ApiError("400", "The insured vehicle is no longer bound to your account");
        }
        Order o = newInsurance(u, v, product(v), old.holderName, old.holderPhone, old.holderIdCard);
        c.say("Renewal order created");
        return o.orderNo;
    }

    /** A seed activation code of the order's product puts the order in force from tomorrow. */
    private Object activateByCode(Call c) {
        User u = store.user(c);
        Order o = insurance(u, c);
        String code = c.required("activationCode", "Activation code");
        if (o.status != 0) {
            throw new ApiError("400", "This order can't be activated");
        }
        JsonObject found = null;
        for (JsonElement e : store.seedArray("insuranceActivationCodes")) {
            if (e.getAsJsonObject().get("code").getAsString().equalsIgnoreCase(code)) {
                found = e.getAsJsonObject();
            }
        }
        if (found == null || store.usedActivationCodes.contains(code.toUpperCase(Locale.ROOT))) {
            throw new ApiError("400", "The activation code is not valid");
        }
        if (!found.get("productCode").getAsString().equals(o.productCode)) {
            throw new ApiError("400", "The activation code is for another insurance");
        }
        store.usedActivationCodes.add(code.toUpperCase(Locale.ROOT));
        long start = Store.startOfDay(System.currentTimeMillis()) + Store.DAY;
        int years = 1;
        for (JsonElement e : store.seedArray("insuranceProducts")) {
            if (e.getAsJsonObject().get("code").getAsString().equals(o.productCode)) {
                years = e.getAsJsonObject().get("years").getAsInt();
            }
        }
        o.status = 5;
        o.startDate = Store.format(start);
        o.endDate = Store.format(Store.addYears(start, years) - 1000);
        o.policyNo = "P" + o.orderNo.substring(3);
        store.notify(u, 4, "Insurance in force", "Order " + o.orderNo + " is in force from " + o.startDate + " to " + o.endDate + ".");
        c.say("Insurance activated");
        return obj("orderNo", o.orderNo, "orderStartTime", o.startDate);
    }

    // ---- payment requests ----

    /** What the payment client takes: WeChat Pay's PayReq fields ("1") or Alipay's order string ("2"). */
    private JsonObject payRequest(Order o, String payType, String startTime) {
        JsonObject pay = store.seed.getAsJsonObject("payment");
        String nonce = Long.toHexString(Store.RANDOM.nextLong());
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        o.payType = payType;
        if ("1".equals(payType)) {
            String prepay = "wx" + o.orderNo;
            String sign = Store.md5Upper("appid=" + pay.get("wechatAppId").getAsString() + "&noncestr=" + nonce
                    + "&package=Sign=WXPay&partnerid=" + pay.get("wechatPartnerId").getAsString() + "&prepayid=" + prepay
                    + "&timestamp=" + timestamp + "&key=" + pay.get("key").getAsString());
            return obj("appid", pay.get("wechatAppId").getAsString(), "partnerid", pay.get("wechatPartnerId").getAsString(),
                    "prepayid", prepay, "package", "Sign=WXPay", "noncestr", nonce, "timestamp", timestamp, "sign", sign,
                    "orderStartTime", startTime);
        }
        if ("2".equals(payType)) {
            String content = "app_id=" + pay.get("alipayAppId").getAsString() + "&method=alipay.trade.app.pay&charset=utf-8"
                    + "&out_trade_no=" + o.orderNo + "&total_amount=" + String.format(Locale.ROOT, "%.2f", o.price)
                    + "&subject=" + o.kind + "&timestamp=" + Store.now().replace(' ', '+');
            String sign = Store.md5Upper(content + "&key=" + pay.get("key").getAsString());
            return obj("sign", content + "&sign_type=MD5&sign=" + sign, "orderStartTime", startTime);
        }
        throw new ApiError("400", "The payment type must be 1 (WeChat Pay) or 2 (Alipay)");
    }

    private Object payInsurance(Call c) {
        User u = store.user(c);
        String no = c.param("orderNo");
        for (Order o : store.orders) {
            if ("insurance".equals(o.kind) && o.orderNo.equals(no) && o.userId == u.id) {
                if (o.status != 0) {
                    throw new ApiError("400", "This order is not waiting for payment");
                }
                return payRequest(o, c.param("payType"),
                        Store.format(Store.startOfDay(System.currentTimeMillis()) + Store.DAY));
            }
        }
        throw new ApiError("404", "No such order " + no);
    }

    private Object paySim(Call c) {
        User u = store.user(c);
        String deviceId = c.required("deviceId", "Vehicle");
        Vehicle v = null;
        for (Vehicle owned : store.owned(u)) {
            if (String.valueOf(owned.deviceId).equals(deviceId)) {
                v = owned;
            }
        }
        if (v == null) {
            throw new ApiError("403", "This vehicle is not bound to your account");
        }
        String setId = c.required("setId", "Data plan");
        JsonObject plan = null;
        for (JsonElement e : store.seedArray("simPlans")) {
            if (e.getAsJsonObject().get("setId").getAsString().equals(setId)) {
                plan = e.getAsJsonObject();
            }
        }
        if (plan == null) {
            throw new ApiError("404", "No such data plan");
        }
        Order o = new Order();
        o.orderNo = orderNo("SIM");
        o.kind = "sim";
        o.userId = u.id;
        o.created = Store.now();
        o.deviceNo = v.deviceNo;
        o.setId = plan.get("setId").getAsLong();
        o.price = plan.get("price").getAsDouble();
        JsonObject request = payRequest(o, c.str("payType"), v.simEnd);
        store.orders.add(o);
        store.notify(u, 6, "Data plan order created", "Order " + o.orderNo + " for " + v.deviceNo + " waits for payment.");
        c.say("Order created");
        return request;
    }

    private Object payVip(Call c) {
        User u = store.user(c);
        Order o = new Order();
        o.orderNo = orderNo("VIP");
        o.kind = "vip";
        o.userId = u.id;
        o.created = Store.now();
        o.price = Double.parseDouble(store.seed.get("vipPrice").getAsString());
        JsonObject request = payRequest(o, c.str("payType"), Store.now());
        store.orders.add(o);
        store.notify(u, 8, "SVIP order created", "Order " + o.orderNo + " waits for payment.");
        c.say("Order created");
        return request;
    }
}
