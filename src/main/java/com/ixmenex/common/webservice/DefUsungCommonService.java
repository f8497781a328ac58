/*
 * Retrofit interface for the common endpoints. DefRest builds it as DEF_USUNG_COMMON, so these
 * relative paths resolve against that spec's base URL. Return types vary: plain strings, typed
 * model lists and pages, and raw ResponseBody for bulk database downloads that callers read and
 * close themselves.
 */
package com.ixmenex.common.webservice;

import com.ixmenex.common.domain.UsList;
import com.ixmenex.common.model.Business;
import com.ixmenex.common.model.Customer;
import com.ixmenex.common.model.Depart;
import com.ixmenex.common.model.Info_Qty;
import com.ixmenex.common.model.Info_Reader;
import com.ixmenex.common.model.Info_RfidStatus;
import com.ixmenex.common.model.PageInfo;
import com.ixmenex.common.model.Scs;
import com.ixmenex.common.model.Uid;
import com.ixmenex.common.webservice.model.BaseResponse;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Streaming;

public interface DefUsungCommonService {

    @GET("fact/deliveryInsp/getBoxData/{CD_PREENTBILL}")
    Call<String> getBoxData(@Path("CD_PREENTBILL") String CD_PREENTBILL);

    @GET("common/Customers/{customerType}")
    Call<List<Customer>> getCustomers(@Path("customerType") String customerType);

    @GET("common/Departs")
    Call<List<Depart>> getDeparts();

    @Streaming
    @GET("common/infodb")
    Call<ResponseBody> getInfoDb();

    /**
     * Same download as the no-argument form, with gap added as a path segment.
     */
    @Streaming
    @GET("common/infodb/{gap}")
    Call<ResponseBody> getInfoDb(@Path("gap") int gap);

    @Streaming
    @GET("common/masterdb")
    Call<ResponseBody> getMasterDb();

    @GET("common/getRfidcodeByBarcode/{DS_BARCODE}")
    Call<String> getRfidcodeByBarcode(@Path("DS_BARCODE") String DS_BARCODE);

    /**
     * DT_FROM and DT_TO are path segments, and businessNames is sent as a query value.
     */
    @Streaming
    @GET("common/transedBusinessesCount/{DT_FROM}/{DT_TO}")
    Call<BaseResponse<UsList<Business<Info_Qty>>>> getTransedBusinessesCount(@Path("DT_FROM") String DT_FROM,
                                                                             @Path("DT_TO") String DT_TO,
                                                                             @Query("businessNames") String businessNames);

    @GET("common/GetUids/{CD_WORK}")
    Call<UsList<String>> getUids(@Path("CD_WORK") String CD_WORK);

    @GET("common/uidsHistory/{page}")
    Call<PageInfo<List<Uid<Info_RfidStatus>>>> getUidsHistory(@Path("page") int page,
                                                              @Query("CD_SUPPLIER") String CD_SUPPLIER,
                                                              @Query("CD_UID") String CD_UID,
                                                              @Query("CD_STYLE") String CD_STYLE,
                                                              @Query("CD_COLOR") String CD_COLOR,
                                                              @Query("CD_SIZE") String CD_SIZE,
                                                              @Query("TP_HISTORY") String TP_HISTORY,
                                                              @Query("TP_STATUS") String TP_STATUS);

    /**
     * Returns the raw body so the caller can choose how to parse it, for example with
     * DefRest.parseToJson.
     */
    @GET("common/version")
    Call<ResponseBody> common_version();

    @POST("common/PostReaderConnectionFailInfo")
    Call<String> postReaderConnectionFailInfo(@Body Info_Reader reader);

    /**
     * Sends the code list as the JSON body and gets back the codes with integer quantities.
     */
    @POST("common/stockQty")
    Call<List<Scs<Integer>>> postStockQty(@Body List<Scs> CODE_LIST);

    /**
     * Same request and response shape as postStockQty, but posted to a different endpoint.
     */
    @POST("common/stockQtyByProductSearch")
    Call<List<Scs<Integer>>> stockQtyByProductSearch(@Body List<Scs> CODE_LIST);
}
