/*
 * Declares the repair backend's endpoints for Retrofit. Every one is a POST whose reply is wrapped
 * in ScBaseResponse and delivered as an RxJava Observable. Request bodies are serialized by the
 * Gson converter that RepairApiClient installs; queryFeedBackTypes sends no body and gets back a
 * map from Integer keys to String names.
 */
package app.network;

import com.google.gson.JsonElement;
import com.galnonex.galnonex33.network.ScBaseResponse;
import com.galnonex.galnonex33.network.bean.RepairStationBean;
import com.galnonex.galnonex33.network.bean.SocoFeedbackBody;
import com.galnonex.galnonex33.network.body.RepairBody;
import com.galnonex.galnonex33.network.body.SocoAddFeedbackBody;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Paths without a leading slash are appended to repairBaseUrl. queryFeedBackTypes and addFeedBack
 * begin with "/", so they resolve from the host root, and any path segment in the base URL is not
 * kept.
 */
public interface RepairService {

    //维修-查询维修网点
    @POST("rest/v1/repair/queryRepairByShopName")
    Observable<ScBaseResponse<List<RepairStationBean>>> queryRepairByShopName(@Body RepairBody body);

    //维修-查询最近的维修服务网点
    @POST("rest/v1/repair/queryNearRepair")
    Observable<ScBaseResponse<List<RepairStationBean>>> queryNearRepair(@Body RepairBody body);

    //维修-查询反馈信息-反馈的类型
    @POST("/rest/v1/repair/queryFeedBackTypes")
    Observable<ScBaseResponse<Map<Integer, String>>> queryFeedBackTypes();

    //维修-完成维修
    @POST("rest/v1/repair/finishRepair")
    Observable<ScBaseResponse<String>> finishRepair(@Body RepairBody body);

    //维修-查询维修信息
    @POST("rest/v1/repair/queryRepairInfo")
    Observable<ScBaseResponse<JsonElement>> queryRepairInfo(@Body RepairBody body);

    //维修-提交反馈信息
    @POST("rest/v1/repair/addRepair")
    Observable<ScBaseResponse<String>> addRepair(@Body SocoFeedbackBody body);

    //维修-多条反馈记录
    @POST("/rest/v1/repair/addFeedBack")
    Observable<ScBaseResponse<String>> addFeedBack(@Body SocoAddFeedbackBody body);

    //维修-取消维修
    @POST("rest/v1/repair/cancelRepair")
    Observable<ScBaseResponse<String>> cancelRepair(@Body RepairBody body);

}
