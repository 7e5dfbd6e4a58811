/*
 * Declares the app's backend calls as one Retrofit interface: each method maps to one request
 * whose HTTP method, path, headers and body come from its annotations and arguments. Retrofit
 * builds the implementation at runtime, so nothing here runs until a caller gets that proxy and
 * subscribes to, or executes, the returned object. Arguments reach the server in one of three
 * ways: a body object handed to the registered converter, string or number values placed into path
 * segments, or headers. Every reply except fetchUrl's is parsed into ScBaseResponse with the
 * declared generic type. No state is kept between calls in this interface.
 */
package app.network;

import com.google.gson.JsonElement;
import com.galnonex.galnonex33.network.ScBaseResponse;
import com.galnonex.galnonex33.network.bean.CarsInfoBean;
import com.galnonex.galnonex33.network.bean.CreateWechatOrderBean;
import com.galnonex.galnonex33.network.bean.InsuranceH5UrlBean;
import com.galnonex.galnonex33.network.bean.ScAreaBean;
import com.galnonex.galnonex33.network.bean.ScCarinfoBean;
import com.galnonex.galnonex33.network.bean.ScCityBean;
import com.galnonex.galnonex33.network.bean.ScCoinInfoBean;
import com.galnonex.galnonex33.network.bean.ScCouponBean;
import com.galnonex.galnonex33.network.bean.ScDeviceInfoBean;
import com.galnonex.galnonex33.network.bean.ScForumPrivacyStatusBean;
import com.galnonex.galnonex33.network.bean.ScGreetingBean;
import com.galnonex.galnonex33.network.bean.ScHomeBannerBean;
import com.galnonex.galnonex33.network.bean.ScLockUnlockBean;
import com.galnonex.galnonex33.network.bean.ScMaxSpeedBean;
import com.galnonex.galnonex33.network.bean.ScMemberLevelBean;
import com.galnonex.galnonex33.network.bean.ScNotificationBean;
import com.galnonex.galnonex33.network.bean.ScPageBean;
import com.galnonex.galnonex33.network.bean.ScPolicyBean;
import com.galnonex.galnonex33.network.bean.ScProvinceBean;
import com.galnonex.galnonex33.network.bean.ScRankBean;
import com.galnonex.galnonex33.network.bean.ScRidingStatisticsBean;
import com.galnonex.galnonex33.network.bean.ScShareStatusBean;
import com.galnonex.galnonex33.network.bean.ScSharedDeviceBean;
import com.galnonex.galnonex33.network.bean.ScShopAdBean;
import com.galnonex.galnonex33.network.bean.ScUnreadBean;
import com.galnonex.galnonex33.network.bean.ScUpdateBean;
import com.galnonex.galnonex33.network.bean.ScUseInfoBean;
import com.galnonex.galnonex33.network.bean.ScWechatLoginBean;
import com.galnonex.galnonex33.network.bean.SeAgreementUpdateBean;
import com.galnonex.galnonex33.network.bean.SeBindListBean;
import com.galnonex.galnonex33.network.bean.SeCountryCodeBean;
import com.galnonex.galnonex33.network.bean.SeDeviceWarnBean;
import com.galnonex.galnonex33.network.bean.SeGetBean;
import com.galnonex.galnonex33.network.bean.SeHistoryTrailBean;
import com.galnonex.galnonex33.network.bean.SeReplaceListBean;
import com.galnonex.galnonex33.network.bean.SeServicePointBean;
import com.galnonex.galnonex33.network.bean.SeTrailDetailBean;
import com.galnonex.galnonex33.network.bean.SocoInsuranceActivecodeResult;
import com.galnonex.galnonex33.network.bean.SocoInsuranceAlipayBean;
import com.galnonex.galnonex33.network.bean.SocoInsuranceContinueInsuranceBean;
import com.galnonex.galnonex33.network.bean.SocoInsuranceDetailBean;
import com.galnonex.galnonex33.network.bean.SocoInsurancePolicyBean;
import com.galnonex.galnonex33.network.bean.SocoSimSetListBean;
import com.galnonex.galnonex33.network.bean.SocoSimcardChargeListBean;
import com.galnonex.galnonex33.network.bean.TeachingBean;
import com.galnonex.galnonex33.network.body.ScCarTypeCodeBody;
import com.galnonex.galnonex33.network.body.ScDeleteNotificationBody;
import com.galnonex.galnonex33.network.body.ScDeletePolicyBody;
import com.galnonex.galnonex33.network.body.ScLoginBody;
import com.galnonex.galnonex33.network.body.ScPageBody;
import com.galnonex.galnonex33.network.body.ScPayBody;
import com.galnonex.galnonex33.network.body.ScPolicyBody;
import com.galnonex.galnonex33.network.body.ScRidingStatisticsBody;
import com.galnonex.galnonex33.network.body.ScSendLoginCodeBody;
import com.galnonex.galnonex33.network.body.ScUpdateUnreadBody;
import com.galnonex.galnonex33.network.body.SeActiveBody;
import com.galnonex.galnonex33.network.body.SeLoginBody;
import com.galnonex.galnonex33.network.body.SeModifyProfileBody;
import com.galnonex.galnonex33.network.body.SeRegisterBody;
import com.galnonex.galnonex33.network.body.SeRepairStationBody;
import com.galnonex.galnonex33.network.body.SeReplaceECUBody;
import com.galnonex.galnonex33.network.body.SeTrailDetailBody;
import com.galnonex.galnonex33.network.body.SeVerifyCodeBody;
import com.galnonex.galnonex33.network.body.SimcardChargePayBody;
import com.galnonex.galnonex33.network.body.SocoInsuranceBody;
import com.galnonex.galnonex33.social.bean.ScBlackListBean;
import com.galnonex.galnonex33.social.bean.ScCommentBean;
import com.galnonex.galnonex33.social.bean.ScDynamicMsgBean;
import com.galnonex.galnonex33.social.bean.ScFansListBean;
import com.galnonex.galnonex33.social.bean.ScLastDynamicMessageBean;
import com.galnonex.galnonex33.social.bean.ScPostBean;
import com.galnonex.galnonex33.social.bean.ScSocialUserInfoBean;
import com.galnonex.galnonex33.social.bean.ScTopicBean;
import com.galnonex.galnonex33.social.body.ScCommentBody;
import com.galnonex.galnonex33.social.body.ScDeleteDynamicMsgBody;
import com.galnonex.galnonex33.social.body.ScDynamicMsgBody;
import com.galnonex.galnonex33.social.body.ScFollowBody;
import com.galnonex.galnonex33.social.body.ScPostBody;
import com.galnonex.galnonex33.social.body.ScSearchPostBody;
import com.galnonex.galnonex33.social.body.ScSearchUserBody;
import com.galnonex.galnonex33.social.body.ScSocialReportBody;
import com.galnonex.galnonex33.social.body.ScTopicBody;
import com.galnonex.galnonex33.social.body.ScTopicPostBody;
import com.galnonex.galnonex33.social.body.ScUpdateUserInfoBody;
import com.galnonex.galnonex33.social.body.ScVideoBody;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import org.jetbrains.annotations.NotNull;

import io.reactivex.Observable;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Url;

/**
 * Retrofit endpoint declarations for the app's backend. Most methods return Observable, which
 * Retrofit can only build through a call adapter factory registered for that type; without one,
 * calling such a method fails. Responses are parsed into ScBaseResponse with the declared generic
 * type. Paths are mixed: those starting with "/" resolve from the host root and drop any path in
 * the base URL, while those without it are appended to the base URL's path. Both forms reach the
 * same endpoint only while the base URL has no path beyond the host.
 */
public interface ApiService {
    /**
     * The body object goes to the registered converter. Retrofit throws IllegalArgumentException
     * before sending if body is null, so a request is never sent without a body.
     */
    @POST("rest/v1/register")
    Observable<ScBaseResponse<String>> register(@Body SeRegisterBody body);

    /**
     * Takes the same SeRegisterBody type as register. Only the path tells the two requests apart,
     * so which fields matter for each is decided by the server.
     */
    @POST("rest/v1/setPassword")
    Observable<ScBaseResponse<String>> setPassword(@Body SeRegisterBody body);

    /**
     * Each path value is percent-encoded into its own segment, so a '/' inside phone becomes %2F
     * and cannot add a segment. A null codeToken or time makes Retrofit leave that header out
     * instead of sending an empty one. A time of 42 goes out as the header "time: 42".
     */
    @POST("rest/v1/sendModifyPasswordCode/{phoneCode}/{phone}")
    Observable<ScBaseResponse<String>> sendModifyPasswordCode(@Path("phoneCode") String phoneCode, @Path("phone") String phone, @Header("codeToken") String codeToken, @Header("time") Long time);


    /**
     * Uses the same header handling as sendModifyPasswordCode. A null countryCode or phone makes
     * Retrofit throw before sending, because path values must not be null.
     */
    @POST("rest/v1/sendRegisterCode/{countryCode}/{phone}")
    Observable<ScBaseResponse<String>> sendRegisterCode(@Path("countryCode") String countryCode, @Path("phone") String phone, @Header("codeToken") String codeToken, @Header("time") Long time);

    @POST("/rest/v1/coin/queryCoinInfo")
    Observable<ScBaseResponse<ScCoinInfoBean>> getCoinInfo();

    /**
     * Retrofit keeps the full generic return type, so the converter builds a List of ScCouponBean
     * rather than untyped maps.
     */
    @POST("/rest/v1/coin/queryCouponByPhone")
    Observable<ScBaseResponse<List<ScCouponBean>>> getCoupons();

    /**
     * The String result is only the data part of ScBaseResponse; status fields sit on the wrapper.
     */
    @POST("rest/v1/login")
    Observable<ScBaseResponse<String>> loginWithPassword(@Body SeLoginBody body);

    /**
     * This is a POST with no arguments, so it carries an empty body like the other argument-free
     * calls.
     */
    @POST("rest/v1/logoff")
    Observable<ScBaseResponse<String>> logoff();
    @POST("rest/v1/verifyCode")
    Observable<ScBaseResponse<String>> verifyCode(@Body SeVerifyCodeBody body);

    /**
     * The call only reads data, but the endpoint is declared as POST, so it gets the same empty
     * body.
     */
    @POST("rest/v1/countryList")
    Observable<ScBaseResponse<List<SeCountryCodeBean>>> getCountryCodes();
    @POST("/rest/v1/user/modify")
    Observable<ScBaseResponse<String>> modifyProfile(@Body SeModifyProfileBody body);

    @POST("rest/v1/user/get")
    Observable<ScBaseResponse<SeGetBean>> get();
    /**
     * A paged listing: ScPageBody carries the page request and the reply comes back as one
     * ScPageBean of warnings.
     */
    @POST("rest/v1/deviceWarn/list")
    Observable<ScBaseResponse<ScPageBean<SeDeviceWarnBean>>> getDeviceWarnPage(@Body ScPageBody body);

    /**
     * The switch is a String path segment, so the caller chooses its exact text. Retrofit does no
     * boolean conversion here.
     */
    @POST("rest/v1/deviceWarn/sw/{isWarnPush}")
    Observable<ScBaseResponse<String>> setWarnPush(
            @Path("isWarnPush") String isWarnPush
    );

    @POST("rest/v1/Userbinddevice/unbindDevice/{deviceNo}")
    Observable<ScBaseResponse<String>> unbindDevice(@Path("deviceNo") String deviceNo);
    /**
     * All ids travel in a single path segment, so several warnings must be joined into one string
     * by the caller. A '/' in that string is encoded and does not split the path.
     */
    @POST("/rest/v1/deviceWarn/removeIds/{warnIds}")
    Observable<ScBaseResponse<String>> removeDeviceWarns(@Path("warnIds") String warnIds);
    @POST("rest/v1/device/info/{deviceNo}")
    Observable<ScBaseResponse<ScDeviceInfoBean>> getDeviceInfo(@Path("deviceNo") String deviceNo);
    /**
     * protype is a path segment, and the reply is a list, not a page.
     */
    @POST("/rest/v1/Userbinddevice/getCourseUrl/{protype}")
    Observable<ScBaseResponse<List<TeachingBean>>> getCourseUrl(
            @Path("protype") String protype
    );
    @POST("rest/v1/Userbinddevice/bindHistoryList")
    Observable<ScBaseResponse<ScPageBean<SeBindListBean>>> getBindHistoryPage(@Body ScPageBody body);

    /**
     * The body carries the car type code, and the reply data is a bare String.
     */
    @POST("/rest/v1/config/getaftersale2")
    Observable<ScBaseResponse<String>> getAfterSaleConfig(@Body ScCarTypeCodeBody body);

    @POST("/rest/v1/device/findCarInfoByDeviceNo/{deviceNo}")
    Observable<ScBaseResponse<ScCarinfoBean>> getCarInfoByDeviceNo(
            @Path("deviceNo") String deviceNo
    );
    /**
     * Returns a whole list in one reply; no ScPageBean paging applies here.
     */
    @POST("rest/v1/userRunPoint/info")
    Observable<ScBaseResponse<List<SeTrailDetailBean>>> getTrailDetail(@Body SeTrailDetailBody body);

    /**
     * This is the relative form of the bindList path; getSimcardBindPage posts to the root-based
     * form with the same body type.
     */
    @POST("rest/v1/Userbinddevice/bindList")
    Observable<ScBaseResponse<ScPageBean<SeBindListBean>>> getBindPage(@Body ScPageBody body);

    /**
     * bindDevice, useDevice and unbindDevice each take only the device number as a path segment.
     * Nothing in the request says which user is involved.
     */
    @POST("rest/v1/Userbinddevice/bindDevice/{deviceNo}")
    Observable<ScBaseResponse<String>> bindDevice(
            @Path("deviceNo") String deviceNo
    );

    @POST("rest/v1/Userbinddevice/useDevice/{deviceNo}")
    Observable<ScBaseResponse<String>> useDevice(
            @Path("deviceNo") String deviceNo
    );

    /**
     * The same single-segment rule as removeDeviceWarns applies: several bind ids must be joined
     * into one string.
     */
    @POST("/rest/v1/Userbinddevice/remove/{bindIds}")
    Observable<ScBaseResponse<String>> removeBoundDevices(
            @Path("bindIds") String bindIds
    );
    /**
     * Shares SocoInsuranceBody with the other insuranceOrder calls, so which fields each endpoint
     * reads is up to the server.
     */
    @POST("/rest/v1/insuranceOrder/queryCarsInfo")
    Observable<ScBaseResponse<List<CarsInfoBean>>> listInsuredCars(
            @Body SocoInsuranceBody body
    );

    /**
     * versionNo is a primitive int written in decimal, so 12 gives ".../isUpgradeVersion/12/"
     * followed by systemName. Unlike the String systemName, it can never be null.
     */
    @POST("/rest/v1/config/isUpgradeVersion/{versionNo}/{systemName}")
    Observable<ScBaseResponse<ScUpdateBean>> checkUpgrade(
            @Path("versionNo") int versionNo, @Path("systemName") String systemName
    );

    /**
     * This is the only method that returns a Call of a raw ResponseBody. The argument supplies the
     * URL: an absolute URL replaces the base, and a relative one resolves against it. No converter
     * runs, and nothing is sent until execute or enqueue. The caller must close the ResponseBody,
     * and a Call runs only once, so it must be cloned to retry.
     */
    @GET
    Call<ResponseBody> fetchUrl(
            @Url String url
    );

    /**
     * The ArrayList in the type only fixes the collection class the converter must build; the
     * wrapper is the same as for List replies.
     */
    @POST("/rest/v1/carProvinces/findByProvincesAll")
    Observable<ScBaseResponse<ArrayList<ScProvinceBean>>> listProvinces();

    /**
     * This is a GET, unlike most calls here, so no body is sent. The province id goes into the
     * path.
     */
    @GET("/rest/v1/carProvinces/findByCitys/{provinceId}")
    Observable<ScBaseResponse<ArrayList<ScCityBean>>> listCities(
            @Path("provinceId") String provinceId
    );

    /**
     * Follows the same pattern as listCities, one level down, keyed by cityId.
     */
    @GET("/rest/v1/carProvinces/findByAreas/{cityId}")
    Observable<ScBaseResponse<ArrayList<ScAreaBean>>> listAreas(
            @Path("cityId") String cityId
    );

    @POST("rest/v1/userRunPoint/list")
    Observable<ScBaseResponse<ScPageBean<SeHistoryTrailBean>>> getTrailHistoryPage(@Body ScPageBody body);

    /**
     * Uses the same single-segment rule for several ids as removeDeviceWarns.
     */
    @POST("rest/v1/userRunPoint/removeIds/{pointIds}")
    Observable<ScBaseResponse<String>> removeTrailPoints(
            @Path("pointIds") String pointIds
    );

    /**
     * Sends a String switch value as a path segment, like setWarnPush.
     */
    @POST("rest/v1/userRunPoint/sw/{historyLocusSwitch}")
    Observable<ScBaseResponse<String>> setHistoryLocusSwitch(
            @Path("historyLocusSwitch") String historyLocusSwitch
    );
    /**
     * getPolicy, savePolicy and updatePolicy all send ScPolicyBody, so only the path selects read,
     * create or update.
     */
    @POST("/rest/v1/policy/getOne")
    Observable<ScBaseResponse<ScPolicyBean>> getPolicy(
            @Body ScPolicyBody body
    );

    @POST("/rest/v1/policy/save")
    Observable<ScBaseResponse<String>> savePolicy(
            @Body ScPolicyBody body
    );

    @POST("/rest/v1/policy/update")
    Observable<ScBaseResponse<String>> updatePolicy(
            @Body ScPolicyBody body
    );

    /**
     * Delete takes its own body type, ScDeletePolicyBody, rather than ScPolicyBody.
     */
    @POST("/rest/v1/policy/delete")
    Observable<ScBaseResponse<String>> deletePolicy(
            @Body ScDeletePolicyBody body
    );

    /**
     * Sets the device's ECU back after its warranty activation was withdrawn.
     */
    @POST("/rest/v1/policy/updateEcuStatus/{ecuNumber}")
    Observable<ScBaseResponse<String>> updateEcuStatus(
            @Path("ecuNumber") String ecuNumber
    );

    /**
     * Three String path values are placed in this fixed order. Since all are Strings, swapping
     * arguments compiles but requests a different resource, and a null in any of them makes
     * Retrofit throw.
     */
    @POST("/rest/v1/ridingStatistics/getUserRidingRankingPojoByUserId/{catType}/{timeType}/{deviceNo}")
    Observable<ScBaseResponse<ScRankBean>> getRidingRankingByDevice(
            @Path("catType") String catType, @Path("timeType") String timeType, @Path("deviceNo") String deviceNo
    );

    /**
     * Uses the same catType and timeType as getRidingRankingByDevice, but without a device, and
     * returns a list of ScRankBean.
     */
    @POST("/rest/v1/ridingStatistics/getUserRidingRankingPojoTop10/{catType}/{timeType}")
    Observable<ScBaseResponse<List<ScRankBean>>> getTopRidingRanking(
            @Path("catType") String catType, @Path("timeType") String timeType
    );

    @POST("/rest/v1/appBanner/getAppBannerList")
    Observable<ScBaseResponse<List<ScHomeBannerBean>>> getHomeBanners();

    /**
     * getDeviceUseInfo, getMaxSpeed and getRunInfoPage all send ScRidingStatisticsBody but parse
     * different reply shapes.
     */
    @POST("/rest/v1/device/useInfo")
    Observable<ScBaseResponse<ScUseInfoBean>> getDeviceUseInfo(@Body ScRidingStatisticsBody body);

    @POST("/rest/v1/device/getUserRunPointMaxSpeed")
    Observable<ScBaseResponse<ScMaxSpeedBean>> getMaxSpeed(@Body ScRidingStatisticsBody body);

    /**
     * The only one of those three replies that is paged.
     */
    @POST("/rest/v1/device/runInfoList2")
    Observable<ScBaseResponse<ScPageBean<ScRidingStatisticsBean>>> getRunInfoPage(@Body ScRidingStatisticsBody body);

    @POST("/rest/v1/insuranceOrder/queryInsuranceOrderList")
    Observable<ScBaseResponse<List<SocoInsuranceDetailBean>>> getInsuranceOrderList(@Body SocoInsuranceBody body);

    @POST("/rest/v1/insuranceOrder/queryInsuranceOrderDetail")
    Observable<ScBaseResponse<SocoInsuranceDetailBean>> getInsuranceOrderDetail(@Body SocoInsuranceBody body);

    @POST("/rest/v1/insuranceOrder/queryPolicy")
    Observable<ScBaseResponse<SocoInsurancePolicyBean>> queryInsurancePolicy(@Body SocoInsuranceBody body);

    @POST("/rest/v1/insuranceOrder/queryRenewInsuranceInfo")
    Observable<ScBaseResponse<SocoInsuranceContinueInsuranceBean>> getRenewInsuranceInfo(@Body SocoInsuranceBody body);

    /**
     * Activation by code reuses SocoInsuranceBody, and the result is parsed into its own bean.
     */
    @POST("/rest/v1/insuranceOrder/activationByCode")
    Observable<ScBaseResponse<SocoInsuranceActivecodeResult>> activateInsuranceByCode(@Body SocoInsuranceBody body);

    /**
     * Takes no arguments, so it is a POST with an empty body that returns a list.
     */
    @POST("/rest/v1/appH5/selectList")
    Observable<ScBaseResponse<List<InsuranceH5UrlBean>>> listInsuranceH5Urls();

    /**
     * These two paths differ only in the fixed number before {sn}, and each reply is parsed into a
     * different bean. Calling the wrong one parses the reply with the other method's type.
     */
    @POST("/rest/v1/pay/createOrder/2/{sn}")
    Observable<ScBaseResponse<SocoInsuranceAlipayBean>> createAlipayOrder(
            @Path("sn") String sn
    );

    @POST("/rest/v1/pay/createOrder/1/{sn}")
    Observable<ScBaseResponse<CreateWechatOrderBean>> createWechatOrder(
            @Path("sn") String sn
    );

    /**
     * The server reads the member from the request context, since the call carries no arguments.
     */
    @POST("/rest/v1/coin/queryMemberLevel")
    Observable<ScBaseResponse<ScMemberLevelBean>> getMemberLevel();

    /**
     * The members of the user's membership; callers show how many there are.
     */
    @POST("/rest/v1/coin/queryMemberList")
    Observable<ScBaseResponse<List<JsonElement>>> getMemberCount();

    /**
     * The price comes back as a String, and any numeric parsing is left to the caller.
     */
    @POST("/rest/v1/coin/queryPrice")
    Observable<ScBaseResponse<String>> queryCoinPrice();

    /**
     * The data is kept as an untyped Gson JsonElement tree, so callers must read its structure
     * themselves.
     */
    @POST("/rest/v1/coin/pay")
    Observable<ScBaseResponse<JsonElement>> payWithCoins(@Body ScPayBody body);

    /**
     * This call and createSimcardWechatPayOrder share the path and body type and differ only in
     * how the reply is parsed. The choice between them has to travel inside the
     * SimcardChargePayBody contents.
     */
    @POST("/rest/v1/simOrder/pay")
    Observable<ScBaseResponse<SocoInsuranceAlipayBean>> createSimcardAlipayOrder(
            @Body SimcardChargePayBody body);

    @POST("/rest/v1/simOrder/pay")
    Observable<ScBaseResponse<CreateWechatOrderBean>> createSimcardWechatPayOrder(
            @Body SimcardChargePayBody body);

    /**
     * A paged SIM set listing that takes the generic page body.
     */
    @POST("/rest/v1/simSet/list")
    Observable<ScBaseResponse<ScPageBean<SocoSimSetListBean>>> getSimSetPage(@Body ScPageBody body);

    /**
     * Paired with getBindPage, but this path starts with "/" and the items are parsed as
     * SocoSimcardChargeListBean.
     */
    @POST("/rest/v1/Userbinddevice/bindList")
    Observable<ScBaseResponse<ScPageBean<SocoSimcardChargeListBean>>> getSimcardBindPage(@Body ScPageBody body);
    /**
     * Sends ScLoginBody and returns the data as a String, the same shape as loginWithPassword.
     */
    @POST("/rest/v1/newIndex/loginByCode")
    Observable<ScBaseResponse<String>> loginByCode(@Body ScLoginBody body);

    @POST("/rest/v1/insuranceOrder/createOrder")
    Observable<ScBaseResponse<String>> createInsuranceOrder(@Body SocoInsuranceBody body);

    /**
     * The renewal order takes the same body type as createInsuranceOrder; only the path differs.
     */
    @POST("/rest/v1/insuranceOrder/createRenewInsurancOrder")
    Observable<ScBaseResponse<String>> createRenewInsuranceOrder(@Body SocoInsuranceBody body);

    /**
     * The only call that combines a body with the codeToken and time headers. As elsewhere, a null
     * header argument is dropped, while a null body throws.
     */
    @POST("/rest/v1/newIndex/sendLoginCode")
    Observable<ScBaseResponse<String>> sendLoginCode(@Body ScSendLoginCodeBody body, @Header("codeToken") String codeToken, @Header("time") Long time);

    /**
     * Activation sends SeActiveBody, and the result comes back as a plain String.
     */
    @POST("/rest/v1/simCard/activate")
    Observable<ScBaseResponse<String>> activateSimCard(@Body SeActiveBody body);

    @POST("/rest/v1/message/unRead")
    Observable<ScBaseResponse<ScUnreadBean>> getUnreadCount();

    /**
     * loginByWechatNoBind, sendWechatLoginCode and wechatLogin all send ScLoginBody. Which fields
     * each path reads is decided by the server.
     */
    @POST("/rest/v1/newIndex/loginByWxNoBind")
    Observable<ScBaseResponse<String>> loginByWechatNoBind(@Body ScLoginBody body);

    @POST("/rest/v1/newIndex/sendCode2CheckUser")
    Observable<ScBaseResponse<ScWechatLoginBean>> sendWechatLoginCode(@Body ScLoginBody body);

    /**
     * Logs in with the code of a WeChat authorisation. A linked account gets a token; an unlinked
     * one gets its open_id for phone binding.
     */
    @POST("/rest/v1/newIndex/loginByWx")
    Observable<ScBaseResponse<ScWechatLoginBean>> wechatLogin(@Body ScLoginBody body);

    /**
     * ECU replacement takes SeReplaceECUBody; past replacements are paged through
     * getReplaceListPage.
     */
    @POST("/rest/v1/device/replace")
    Observable<ScBaseResponse<String>> replaceEcu(@Body SeReplaceECUBody body);

    @POST("/rest/v1/device/replaceList")
    Observable<ScBaseResponse<ScPageBean<SeReplaceListBean>>> getReplaceListPage(@Body ScPageBody body);

    /**
     * A relative path among mostly root-based ones. The body describes the nearby search, and the
     * reply is paged.
     */
    @POST("rest/v1/repairstation/nearby")
    Observable<ScBaseResponse<ScPageBean<SeServicePointBean>>> getNearbyServicePoints(@Body SeRepairStationBody body);

    /**
     * The notice page uses the common ScPageBody.
     */
    @POST("/rest/v1/message/noticeList")
    Observable<ScBaseResponse<ScPageBean<ScNotificationBean>>> getNoticePage(@Body ScPageBody body);

    @POST("/rest/v1/agreementForAndroid")
    Observable<ScBaseResponse<List<SeAgreementUpdateBean>>> getAgreements();

    /**
     * Marking notices read and removing them each take their own body type.
     */
    @POST("/rest/v1/message/updateUnRead")
    Observable<ScBaseResponse<String>> updateUnreadStatus(@Body ScUpdateUnreadBody body);

    @POST("/rest/v1/message/remove")
    Observable<ScBaseResponse<String>> removeNotifications(@Body ScDeleteNotificationBody body);

    @POST("/rest/v1/greet/query")
    Observable<ScBaseResponse<ScGreetingBean>> getGreeting();

    /**
     * checkLockPowerStatus, clickLock and clickLockShare all post the same ScLockUnlockBean as the
     * body, so a bean type also serves as the request shape.
     */
    @POST("/rest/v1/carLock/checkPowerStatus")
    Observable<ScBaseResponse<String>> checkLockPowerStatus(@Body ScLockUnlockBean body);

    @POST("/rest/v1/carLock/click")
    Observable<ScBaseResponse<String>> clickLock(@Body ScLockUnlockBean body);

    @POST("/rest/v1/carLock/shareClick")
    Observable<ScBaseResponse<String>> clickLockShare(@Body ScLockUnlockBean body);

    /**
     * shareCar and cancelCarShare take the same two String path values in the same order. Swapping
     * deviceNo and shareUserId still compiles, but it addresses a different pair.
     */
    @POST("/rest/v1/userShare/userShareCar/{deviceNo}/{shareUserId}")
    Observable<ScBaseResponse<String>> shareCar(
            @Path("deviceNo") String deviceNo, @Path("shareUserId") String shareUserId
    );

    /**
     * The lookup is by device, while getSharedCars below takes no argument. Both parse into
     * ScShareStatusBean lists.
     */
    @POST("/rest/v1/userShare/getSharUserByDeviceNo/{deviceNo}")
    Observable<ScBaseResponse<List<ScShareStatusBean>>> getSharedUsersByDevice(
            @Path("deviceNo") String deviceNo
    );

    @POST("/rest/v1/userShare/getShareCarInfoByUserId")
    Observable<ScBaseResponse<List<ScShareStatusBean>>> getSharedCars();

    /**
     * Returns a single bean for one device number.
     */
    @POST("/rest/v1/userShare/getDeviceCachePOJO/{deviceNo}")
    Observable<ScBaseResponse<ScSharedDeviceBean>> getSharedDeviceCache(
            @Path("deviceNo") String deviceNo
    );

    @POST("/rest/v1/userShare/cancelShareCar/{deviceNo}/{shareUserId}")
    Observable<ScBaseResponse<String>> cancelCarShare(
            @Path("deviceNo") String deviceNo, @Path("shareUserId") String shareUserId
    );

    @POST("/rest/v1/follow/addFollow")
    Observable<ScBaseResponse<String>> addFollow(@Body @NotNull ScFollowBody body);

    /**
     * Following and fans use the same page body and item type; only the path differs.
     */
    @POST("/rest/v1/follow/getFollowByPage")
    Observable<ScBaseResponse<ScPageBean<ScFansListBean>>> getFollowingPage(@Body @NotNull ScPageBody body);

    @POST("/rest/v1/follow/getFansByPage")
    Observable<ScBaseResponse<ScPageBean<ScFansListBean>>> getFansPage(@Body @NotNull ScPageBody body);

    @POST("/rest/v1/follow/getUserBlacklistByPage")
    Observable<ScBaseResponse<ScPageBean<ScBlackListBean>>> getBlacklistPage(@Body @NotNull ScPageBody body);

    /**
     * Adding to and removing from the blacklist reuse ScFollowBody.
     */
    @POST("/rest/v1/follow/addUserBlacklist")
    Observable<ScBaseResponse<String>> addToBlacklist(@Body @NotNull ScFollowBody body);

    @POST("/rest/v1/follow/cancelUserBlacklist")
    Observable<ScBaseResponse<String>> removeFromBlacklist(@Body @NotNull ScFollowBody body);

    @POST("/rest/v1/dynamicMsg/getLastDynamicMsg")
    Observable<ScBaseResponse<ScLastDynamicMessageBean>> getLastDynamicMessage();

    /**
     * The dynamic message page has its own body type, ScDynamicMsgBody, rather than ScPageBody.
     */
    @POST("/rest/v1/dynamicMsg/getDPageInfo")
    Observable<ScBaseResponse<ScPageBean<ScDynamicMsgBean>>> getDynamicMsgPage(@Body @NotNull ScDynamicMsgBody body);

    @POST("/rest/v1/dynamicMsg/delDynamicMsg")
    Observable<ScBaseResponse<String>> deleteDynamicMsg(@Body @NotNull ScDeleteDynamicMsgBody body);

    /**
     * Deletes all dynamic messages with a bodiless POST, so nothing in the request limits which
     * messages are affected.
     */
    @POST("/rest/v1/dynamicMsg/delAllDynamicMsg")
    Observable<ScBaseResponse<String>> deleteAllDynamicMessages();

    @POST("/rest/v1/userInfo/updateUserInfo")
    Observable<ScBaseResponse<String>> updateUserInfo(@Body @NotNull ScUpdateUserInfoBody body);

    /**
     * userId is a String path segment here, while post and comment ids elsewhere are longs.
     */
    @POST("/rest/v1/userInfo/getUserInfo/{userId}")
    Observable<ScBaseResponse<ScSocialUserInfoBean>> getUserInfo(
            @Path("userId") String userId
    );

    /**
     * A user's own posts and loved posts share the page body and item type.
     */
    @POST("/rest/v1/userInfo/getUserDynamicPage")
    Observable<ScBaseResponse<ScPageBean<ScPostBean>>> getUserDynamicPage(@Body @NotNull ScPageBody body);

    @POST("/rest/v1/userInfo/getUserLovePage")
    Observable<ScBaseResponse<ScPageBean<ScPostBean>>> getLovedPostPage(@Body @NotNull ScPageBody body);

    /**
     * type and state are two String segments in this fixed order.
     */
    @POST("/rest/v1/userInfo/userForumPrivateSet/{type}/{state}")
    Observable<ScBaseResponse<String>> setForumPrivacy(
            @Path("type") String type, @Path("state") String state
    );

    @POST("/rest/v1/userInfo/getUserForumPrivateState")
    Observable<ScBaseResponse<ScForumPrivacyStatusBean>> getForumPrivacyState();

    /**
     * The search has its own body and returns a page of ScSocialUserInfoBean.
     */
    @POST("/rest/v1/userInfo/getUserInfoByPage")
    Observable<ScBaseResponse<ScPageBean<ScSocialUserInfoBean>>> searchUserInfoPage(@Body @NotNull ScSearchUserBody body);

    @POST("/rest/v1/socoShop/getSocoShop")
    Observable<ScBaseResponse<ScShopAdBean>> getShopAd();

    @POST("/rest/v1/file/uploadBatch/668")
    Observable<ScBaseResponse<List<String>>> uploadBatchFiles(@Body MultipartBody body);

    @Multipart
    @POST("rest/v1/file/upload/1")
    Observable<ScBaseResponse<String>> uploadFile(@Part List<MultipartBody.Part> parts);

    @POST("/rest/v1/follow/cancelFollow")
    Observable<ScBaseResponse<String>> cancelFollow(@Body @NotNull ScFollowBody body);

    /**
     * savePost, updatePost and getPostShareUrl all send ScPostBody.
     */
    @POST("/rest/v1/content/saveContent")
    Observable<ScBaseResponse<String>> savePost(@Body @NotNull ScPostBody body);

    @POST("/rest/v1/content/updateContent")
    Observable<ScBaseResponse<String>> updatePost(@Body @NotNull ScPostBody body);

    /**
     * getPostPage and searchPosts post to the same path with different body types, so the body
     * contents decide between plain listing and search.
     */
    @POST("/rest/v1/content/getContentByPage")
    Observable<ScBaseResponse<ScPageBean<ScPostBean>>> getPostPage(@Body @NotNull ScPageBody body);

    @POST("/rest/v1/content/getContentByPage")
    Observable<ScBaseResponse<ScPageBean<ScPostBean>>> searchPosts(@Body @NotNull ScSearchPostBody body);

    /**
     * Posts for one topic use their own body type, ScTopicPostBody.
     */
    @POST("/rest/v1/topic/getContentEntityByTopic")
    Observable<ScBaseResponse<ScPageBean<ScPostBean>>> getTopicPosts(@Body @NotNull ScTopicPostBody body);

    @POST("/rest/v1/content/getContentFollowByPage")
    Observable<ScBaseResponse<ScPageBean<ScPostBean>>> getFollowPostPage(@Body @NotNull ScPageBody body);

    @POST("/rest/v1/content/getContentVideoByPage")
    Observable<ScBaseResponse<ScPageBean<ScPostBean>>> getVideoPostPage(@Body @NotNull ScVideoBody body);

    /**
     * contentId is a String here, while praisePost and getPostById take a long. The value is
     * inserted as it stands.
     */
    @POST("/rest/v1/content/delContent/{contentId}")
    Observable<ScBaseResponse<String>> deletePost(
            @Path("contentId") String contentId
    );

    @POST("/rest/v1/content/contentForward/{contentId}")
    Observable<ScBaseResponse<String>> forwardPost(
            @Path("contentId") String contentId
    );

    @POST("/rest/v1/content/getShareUrl")
    Observable<ScBaseResponse<String>> getPostShareUrl(@Body @NotNull ScPostBody body);

    /**
     * The long id is written in decimal, so 1005 becomes ".../contentPraise/1005". The reply data
     * is an Integer.
     */
    @POST("/rest/v1/content/contentPraise/{contentId}")
    Observable<ScBaseResponse<Integer>> praisePost(
            @Path("contentId") long contentId
    );

    @POST("/rest/v1/content/getContentEntityById/{contentId}")
    Observable<ScBaseResponse<ScPostBean>> getPostById(
            @Path("contentId") long contentId
    );

    /**
     * The reply is a single Integer count with no argument.
     */
    @POST("/rest/v1/content/getFollowListRed")
    Observable<ScBaseResponse<Integer>> getFollowRedCount();

    /**
     * Returns the saved comment as a bean. The same ScCommentBody type also drives getCommentPage.
     */
    @POST("/rest/v1/comment/saveComment")
    Observable<ScBaseResponse<ScCommentBean>> saveComment(@Body @NotNull ScCommentBody body);

    @POST("/rest/v1/comment/delComment/{commentId}")
    Observable<ScBaseResponse<String>> deleteComment(
            @Path("commentId") long commentId
    );

    /**
     * The same body type as saveComment, used here to page comments.
     */
    @POST("/rest/v1/comment/getContentByPage")
    Observable<ScBaseResponse<ScPageBean<ScCommentBean>>> getCommentPage(@Body @NotNull ScCommentBody body);

    @POST("/rest/v1/comment/commentPraise/{commentId}")
    Observable<ScBaseResponse<Integer>> praiseComment(
            @Path("commentId") long commentId
    );

    /**
     * The page items are ScTopicBean; posts belonging to a topic come from getTopicPosts.
     */
    @POST("/rest/v1/topic/getContentByPage")
    Observable<ScBaseResponse<ScPageBean<ScTopicBean>>> getTopicPostPage(@Body @NotNull ScTopicBody body);

    @POST("/rest/v1/topic/getTopicEntityById/{topicId}")
    Observable<ScBaseResponse<ScTopicBean>> getTopicById(
            @Path("topicId") String topicId
    );

    /**
     * A report posts its own body type, and the titles to choose from come back as a String list
     * from getReportTitles.
     */
    @POST("/rest/v1/report/saveReport")
    Observable<ScBaseResponse<String>> saveReport(@Body @NotNull ScSocialReportBody body);

    @POST("/rest/v1/report/getReportTitleList")
    Observable<ScBaseResponse<List<String>>> getReportTitles();

    /**
     * A relative-path, bodiless POST whose data is a single String.
     */
    @POST("rest/v1/user/refresh")
    Observable<ScBaseResponse<String>> refreshUserToken();
}
