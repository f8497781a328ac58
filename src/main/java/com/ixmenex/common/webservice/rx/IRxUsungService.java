/*
 * Declares the Retrofit contract the app uses to reach its backend, with each method binding one
 * HTTP verb and path to an RxJava 2 Observable. URL segments come from @Path arguments, optional
 * filters from @Query arguments, and request objects go into the body through whatever converter
 * the Retrofit instance was built with. Most replies decode into BaseResponse wrappers holding
 * either typed models or raw Gson JsonArray/JsonObject trees, while the file downloads hand back
 * the raw ResponseBody. No request is sent until an Observable is subscribed, and each new
 * subscription sends the request again.
 */
package com.ixmenex.common.webservice.rx;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixmenex.bobsangRFID.webservice.models.cs.AsComplete;
import com.ixmenex.bobsangRFID.webservice.models.shop.ShopRT;
import com.ixmenex.bobsangRFID.webservice.models.wms.WmsInOut;
import com.ixmenex.bobsangRFID.webservice.models.wms.WmsOneConfigTransBill;
import com.ixmenex.common.domain.Product;
import com.ixmenex.common.domain.UsList;
import com.ixmenex.common.model.Apply;
import com.ixmenex.common.model.Bill;
import com.ixmenex.common.model.Business;
import com.ixmenex.common.model.CheckOnlineWork;
import com.ixmenex.common.model.Common.ApplyBill;
import com.ixmenex.common.model.Common.LabelReqBill;
import com.ixmenex.common.model.Common.RfidUidHistory;
import com.ixmenex.common.model.Common.SdcsQty;
import com.ixmenex.common.model.Common.TargetAndInspUids;
import com.ixmenex.common.model.Common.ThemedColorPalette;
import com.ixmenex.common.model.Ds_Product;
import com.ixmenex.common.model.Factory.PackingBill;
import com.ixmenex.common.model.Info_Apply;
import com.ixmenex.common.model.Info_DsStyleQty;
import com.ixmenex.common.model.Info_ListQty;
import com.ixmenex.common.model.Info_Null;
import com.ixmenex.common.model.Info_Qty;
import com.ixmenex.common.model.Info_QtyTarget;
import com.ixmenex.common.model.Info_Remark;
import com.ixmenex.common.model.Info_SaleProduct;
import com.ixmenex.common.model.Info_Takeover;
import com.ixmenex.common.model.Info_TransProducts;
import com.ixmenex.common.model.Info_UidTid;
import com.ixmenex.common.model.Scs;
import com.ixmenex.common.model.Sdcs;
import com.ixmenex.common.model.ShopBarcodeSend;
import com.ixmenex.common.model.ShopFittingRoomInfo;
import com.ixmenex.common.model.ShopProdInquiry;
import com.ixmenex.common.model.ShopReturn;
import com.ixmenex.common.model.ShopStock;
import com.ixmenex.common.model.Uid;
import com.ixmenex.common.model.Wms.BarcodeSend;
import com.ixmenex.common.model.Wms.Info_Location;
import com.ixmenex.common.model.Wms.Info_WmsReturnQty;
import com.ixmenex.common.model.Wms.WmsDelivery;
import com.ixmenex.common.model.Wms.WmsEntReturn;
import com.ixmenex.common.model.Wms.WmsEnter;
import com.ixmenex.common.model.Wms.WmsEnterInquiry;
import com.ixmenex.common.model.Wms.WmsOnlineDelivery;
import com.ixmenex.common.model.Wms.WmsPreDistribute;
import com.ixmenex.common.model.Wms.WmsReturn;
import com.ixmenex.common.model.Wms.WmsStockRequest;
import com.ixmenex.common.model.YearAndSeason;
import com.ixmenex.common.model.auth.AppMenuOptions;
import com.ixmenex.common.model.auth.LoginRequest;
import com.ixmenex.common.model.auth.LoginResponse;
import com.ixmenex.common.model.auth.MenuList;
import com.ixmenex.common.views.newV2.recycler.itemModel.CompanyOptionItem;
import com.ixmenex.common.views.newV2.recycler.itemModel.WaybillItem;
import com.ixmenex.common.views.newV2.recycler.itemModel.WmsGiftDeliveryItem;
import com.ixmenex.common.views.old.recycler.model.NoticeItem;
import com.ixmenex.common.webservice.model.BaseResponse;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Retrofit builds the implementation at runtime with Retrofit.create. Relative paths resolve
 * against the builder's base URL, and methods are grouped by business area under the banner
 * comments. Arguments bind by annotation name, not by Java parameter name or position.
 */
public interface IRxUsungService {
	/****************************************************************
	 * 											코드 규칙										*
	 *	Service 구간에 들어갈 명칭 규칙 --> authLogin 을 예를 들어 보자
	 *	auth 는  '폴더명' 으로 * 통일 한다.
	 *	Login 은 '기능명' 으로 * 통일 한다.
	 *
	 * interface Name --> IRxUsungService
	 *******************************************************************/

    /***************************
     *       인증 및 로그인
     ***************************/
	@POST("auth/login")
	Observable<BaseResponse<LoginResponse<Info_Null>>> authLogin(@Body LoginRequest requestBody);

	/**
	 * Returns the same element type as getCompanyOptions, but reads it from the auth area. Both
	 * unwrap to a UsList.
	 */
	@GET("auth/appOptions")
	Observable<BaseResponse<UsList<AppMenuOptions>>> getAppMenuOptions();

	/**
	 * Takes no arguments and yields a single palette object rather than a list.
	 */
	@GET("auth/appTheme")
	Observable<BaseResponse<ThemedColorPalette>> getAppThemePalette();

	/**
	 * The menu structure comes back as one MenuList object inside BaseResponse.
	 */
	@GET("auth/getMenuList")
	Observable<BaseResponse<MenuList>> getMenuList();


	//앱 버전 조회
	@GET("common/version")
	Observable<ResponseBody> commonVersion();

	@GET
	@Streaming
	Observable<Response<ResponseBody>> apkDownload(@Url String downloadUrl);

	/**
	 * Codes arrive as plain strings in a UsList, with no model class around them.
	 */
	@GET("common/getRfidCode")
	Observable<BaseResponse<UsList<String>>> getRfidCodes();

    /***************************
     *       기본 정보 조회
     ***************************/
    @GET ("common/productProperty/{propertyName}")
    Observable<BaseResponse<JsonArray>> getProductProperty(@Path ("propertyName")String propertyName, @Query ("dsSearch")String dsSearch);


    /**
     * The date range travels in the URL and the CheckOnlineWork list travels as the JSON body. The
     * reply is a list of the same type. The first argument fills {DT_FROM} even though its Java
     * name is DS_FROM, because binding follows the annotation.
     */
    @POST("common/checkOnlineWorks/{DT_FROM}/{DT_TO}")
    Observable<BaseResponse<UsList<CheckOnlineWork>>> checkOnlineWorks(@Path("DT_FROM")String DS_FROM, @Path("DT_TO")String DT_TO, @Body UsList<CheckOnlineWork> checkOnlineWorks);

    /**
     * Downloads the full info database as an unbuffered stream. Error statuses still arrive inside
     * the Response wrapper rather than as an Rx error.
     */
    @GET("common/infoDb")
    @Streaming
    Observable<Response<ResponseBody>> infoDb();

    /**
     * This overload of infoDb appends an integer segment, and Java picks it by argument list. For
     * example, infoDb(3) requests common/infoDb/3, while infoDb() requests common/infoDb.
     */
    @GET("common/infoDb/{gap}")
    @Streaming
    Observable<Response<ResponseBody>> infoDb(@Path("gap") int gapVersion);

    /**
     * Streams the master database the same way infoDb does, so the caller owns reading and closing
     * the body.
     */
    @GET("common/masterDb")
    @Streaming
    Observable<Response<ResponseBody>> masterDb();

    /**
     * customerType is a required path segment, and Retrofit rejects a null value there. searchWord
     * is a query parameter that is left out of the URL when null.
     */
    @GET ("common/searchCustomer/{customerType}")
    Observable<BaseResponse<JsonArray>> searchCustomers (@Path("customerType") String customerType, @Query ("search") String searchWord);

    /**
     * Both dates are path segments. businessNames is a single string, so callers decide how
     * several names are packed into it, and a null value drops the parameter.
     */
    @GET ("common/transedBusinessesCount/{DT_FROM}/{DT_TO}")
    Observable<BaseResponse<UsList<Business<Info_Qty>>>> getTransBusinessCount(@Path ("DT_FROM") String fromDate, @Path ("DT_TO") String toDate, @Query("businessNames") String businessNames);

    /**
     * Notices decode straight into NoticeItem rows, which are recycler view item models.
     */
    @GET ("common/notice")
    Observable<BaseResponse<UsList<NoticeItem>>> getNotice();

    /**
     * This read is paired with companyOptions_postTrans, which writes CompanyOptionItem rows back.
     */
    @GET ("common/companyOptions")
    Observable<BaseResponse<UsList<AppMenuOptions>>> getCompanyOptions();

    /**
     * Sends a UsList of CompanyOptionItem, and the reply is one Info_Apply typed on that item
     * rather than a list.
     */
    @POST ("common/companyOptions/PostTrans")
    Observable<BaseResponse<Info_Apply<CompanyOptionItem>>> companyOptions_postTrans(@Body UsList<CompanyOptionItem> optionList);

    /**
     * Language entries come back as an untyped JsonArray, so callers read fields by name.
     */
    @GET ("common/languages")
    Observable<BaseResponse<JsonArray>> getLanguages();

    /***************************
     *   매출, 매입 및 입/출고
     ***************************/
    @POST("erpWms/inventory/PostBarcodeTrans")
    Observable<BaseResponse<UsList<BarcodeSend<Info_Apply<String>>>>> erpWms_inventory_barcodePostTrans(@Body UsList<BarcodeSend> barcodeSends);

    /**
     * Takes the same BarcodeSend list as erpWms_inventory_barcodePostTrans. Each reply element
     * carries a raw Info_Apply instead of Info_Apply<String>.
     */
    @POST("erpWms/inventory/deleteBarcodeList")
    Observable<BaseResponse<UsList<BarcodeSend<Info_Apply>>>> erpWms_inventory_deleteBarcodeList(@Body UsList<BarcodeSend> barcodeSends);

    /**
     * The date range is in the path. cdWorkNumber, cdBrand and cdWarehouse are optional filters,
     * and each one is omitted from the query string when null.
     */
    @GET("erpWms/inventory/GetBarcodeTransList/{DT_FROM}/{DT_TO}")
    Observable<BaseResponse<JsonArray>> erpWms_inventory_getBarcodeTransList(@Path("DT_FROM") String DS_FROM, @Path("DT_TO") String DT_TO, @Query("cdWorkNumber") String cdWorkNumber, @Query("cdBrand")String cdBrand, @Query("cdWarehouse")String cdWarehouse);

	/***************************
	 *			라벨 요청
	 ***************************/
	@GET("cmn/requestLabel/product/{code}/{searchType}/{reqLabelType}")
	Observable<BaseResponse<Info_Apply<JsonArray>>> cmn_requestLabel_getProductsByCode(@Path("code") String code, @Path("searchType") String searchType, @Path("reqLabelType") String reqLabelType);

	/**
	 * One bill is identified by its date and code together. Both are required path segments.
	 */
	@GET("cmn/requestLabel/getTransDetailList/{dtBill}/{cdBill}")
	Observable<BaseResponse<JsonArray>> cmn_requestLabel_getTransDetailList(@Path("dtBill") String dtBill, @Path("cdBill") String cdBill);

	/**
	 * Lists label request transactions between two dates given as path segments.
	 */
	@GET("cmn/requestLabel/getTransList/{dtFrom}/{dtTo}")
	Observable<BaseResponse<JsonArray>> cmn_requestLabel_getTransList(@Path("dtFrom") String dtFrom, @Path("dtTo") String dtTo);

	/**
	 * Posts a Bill<String> to cancel, and the reply returns the bill wrapped in Info_Apply.
	 */
	@POST("cmn/requestLabel/postCancel")
	Observable<BaseResponse<Info_Apply<Bill<String>>>> cmn_requestLabel_postCancel(@Body Bill<String> cancelBill);

	/**
	 * The request bill holds Sdcs groups of Info_UidTid pairs, but the reply holds Uid<String>
	 * entries. The two directions therefore need different generic shapes.
	 */
	@POST("cmn/requestLabel/postTrans")
	Observable<BaseResponse<Info_Apply<Bill<UsList<Uid<String>>>>>> cmn_requestLabel_postTrans(@Body Bill<UsList<Sdcs<Info_UidTid>>> requestBill);

	/**
	 * Sends many LabelReqBill entries in one call, each holding SdcsQty with TargetAndInspUids.
	 * The ApplyBill reply lists the resulting bills with per-product remarks.
	 */
	@POST("cmn/requestLabel/responseLabel/postTrans")
	Observable<BaseResponse<ApplyBill<UsList<Bill<Info_TransProducts<Ds_Product<Info_Remark<String>>>>>>>> cmn_responseLabel_postTrans(@Body UsList<LabelReqBill<SdcsQty<TargetAndInspUids>>> responseBills);

	/**
	 * The dates are required path segments, and dsSearch is an optional free-text filter.
	 */
	@GET("cmn/requestLabel/searchRequest/{dtFrom}/{dtTo}")
	Observable<BaseResponse<JsonArray>> cmn_responseLabel_searchRequest(@Path("dtFrom") String dtFrom, @Path("dtTo") String dtTo, @Query("dsSearch") String dsSearch);

	/**
	 * Request and reply share one nested type: a takeover holding Sdcs groups with string-keyed
	 * maps of Info_UidTid. One model therefore serves both directions.
	 */
	@POST("label/send")
	Observable<BaseResponse<Info_Apply<Info_Takeover<UsList<Sdcs<HashMap<String, Info_UidTid>>>>>>> labelSendToFactory(@Body Info_Apply<Info_Takeover<UsList<Sdcs<HashMap<String, Info_UidTid>>>>> req);

    /***************************
    *       rfid 아카이브
    ***************************/
    @GET("rfiduid/history/{CD_RFIDUID}")
    Observable<BaseResponse<RfidUidHistory>> getSingleUidHistory(@Path ("CD_RFIDUID") String rfidUid);

	/**
	 * The barcode goes in the path and the serial goes as the DS_SERIAL query. A null serial
	 * simply drops the query.
	 */
	@GET("rfiduid/{DS_BARCODE}")
	Observable<BaseResponse<Sdcs<Uid<String>>>> getRfidCodeFromBarcodeSerial(@Path("DS_BARCODE") String dsBarcode, @Query("DS_SERIAL") String dsSerial);

    /**
     * Returns the Sdcs grouping for a barcode, with String as the inner type.
     */
    @GET("rfiduid/searchScs/{DS_BARCODE}")
    Observable<BaseResponse<Sdcs<String>>> getSCSFromBarcode(@Path ("DS_BARCODE") String barcode);

    /**
     * The body is a free-form Gson JsonObject, so the field names are set by each caller rather
     * than by a model class.
     */
    @POST("rfiduid/reEncode")
    Observable<BaseResponse<Info_Apply>> postRfidReEncode(@Body JsonObject param);

    /**
     * Takes no input, and the number comes back inside Apply<String>.
     */
    @GET("cert/killTagNumber")
    Observable<BaseResponse<Apply<String>>> getKillTagCertifyNumber();

    /***************************
     *   매장관리 - 재고, 반품
     ***************************/
    @POST ("shop/prodInquiry/getStock")
    Observable<BaseResponse<JsonArray>> shop_stock_getList(@Body ShopStock shopStock);

    /**
     * Sends the same ShopStock filter body as shop_stock_getList, but hits the over/lack endpoint.
     * POST is used because the filter object rides in the body.
     */
    @POST ("shop/prodInquiry/getOverLackList")
    Observable<BaseResponse<JsonArray>> shop_overLack_getList(@Body ShopStock shopStock);

    /**
     * All four segments are required. For example, ("Y", "ST1", "BK", "95") builds
     * shop/prodInquiry/Y/ST1/BK/95.
     */
    @GET ("shop/prodInquiry/{YN_OWN}/{CD_STYLE}/{CD_COLOR}/{CD_SIZE}")
    Observable<BaseResponse<ShopProdInquiry>> shop_prodInquiry_getStockQty(@Path ("YN_OWN") String ynOwn, @Path("CD_STYLE") String style, @Path("CD_COLOR") String color, @Path("CD_SIZE") String size);

    /**
     * Sends Scs entries with Integer payloads and gets a list of the same shape back.
     */
    @POST("shop/prodInquiry/stocks")
    Observable<BaseResponse<UsList<Scs<Integer>>>> shop_prodInquiry_stocks(@Body UsList<Scs<Integer>> uidQty);

    /**
     * Has the same request and reply types as shop_prodInquiry_stocks, and differs only in the
     * endpoint path.
     */
    @POST("shop/prodInquiry/stocksTargetSystem")
    Observable<BaseResponse<UsList<Scs<Integer>>>> shop_prodInquiry_stocksTargetSystem(@Body UsList<Scs<Integer>> uidQty);

    /**
     * The third Java parameter, named tpReturn, fills {tpOrder}, because binding follows the
     * annotation.
     */
    @GET ("shop/rtDelivery/orders/{dtFrom}/{dtTo}/{tpOrder}")
    Observable<BaseResponse<JsonArray>> shop_rtDelivery_orders(@Path ("dtFrom") String fromDate, @Path("dtTo") String toDate, @Path("tpOrder") String tpReturn);

    /**
     * Four required segments identify one order. The Java names differ from the placeholders, for
     * example billCd fills {cdOrder}.
     */
    @GET ("shop/rtDelivery/order/{tpOrder}/{dtOrder}/{cdOrder}/{cdTshop}")
    Observable<BaseResponse<UsList<Product<Info_ListQty<String>>>>> shop_rtDelivery_order(@Path ("tpOrder") String tpDelivery, @Path ("dtOrder") String dtDelivery, @Path ("cdOrder") String billCd, @Path ("cdTshop") String shopCd);

    /**
     * Posts a whole ShopRT object. The reply groups Scs entries, each with a list of strings.
     */
    @POST ("shop/rtDelivery/trans")
    Observable<BaseResponse<ApplyBill<UsList<Scs<UsList<String>>>>>> shop_rtDelivery_trans(@Body ShopRT shopRT);

    /**
     * Looks up a single ShopRT by waybill number.
     */
    @GET ("shop/rtDelivery/searchBill/{noWaybill}")
    Observable<BaseResponse<ShopRT>> shop_rtDelivery_searchBill(@Path("noWaybill") String noWaybill);

    /**
     * Lists bills for one date given as a single path segment.
     */
    @GET ("shop/rtDelivery/bills/{dtRt}")
    Observable<BaseResponse<JsonArray>> shop_rtDelivery_bills(@Path("dtRt") String dtRt);

    /**
     * Has the same body and reply types as shop_rtDelivery_partialCancel, with only the endpoint
     * path differing. The reply carries a Boolean inside ApplyBill.
     */
    @POST ("shop/rtDelivery/cancel")
    Observable<BaseResponse<ApplyBill<Boolean>>> shop_rtDelivery_cancel(@Body ShopRT shopRT);

    /**
     * Shares its types with shop_rtDelivery_cancel, so the content of the ShopRT body decides what
     * is cancelled.
     */
    @POST ("shop/rtDelivery/partialCancel")
    Observable<BaseResponse<ApplyBill<Boolean>>> shop_rtDelivery_partialCancel(@Body ShopRT shopRT);

    /**
     * The third segment {tpTrans} is filled by the argument named billType.
     */
    @GET ("shop/rtEnter/billList/{dtFrom}/{dtTo}/{tpTrans}")
    Observable<BaseResponse<JsonArray>> shop_rtEnter_billList(@Path ("dtFrom") String dtFrom, @Path("dtTo") String dtTo, @Path("tpTrans") String billType);

    // 물류 입고 바코드 검색용.
    @GET ("shop/rtEnter/searchBill/{noWaybill}")
    Observable<BaseResponse<ShopRT>> shop_rtEnter_searchBill(@Path("noWaybill") String noWaybill);

    /**
     * Sends many waybill numbers in one POST body and receives a UsList of ShopRT, instead of
     * calling shop_rtEnter_searchBill once per waybill.
     */
    @POST ("shop/rtEnter/searchBill/multi")
    Observable<BaseResponse<UsList<ShopRT>>> shop_rtEnter_searchBill_multi(@Body UsList<String> noWaybillList);

    /**
     * Handles a single ShopRT. shop_rtEnter_multi_trans takes a list and returns a bill-level
     * reply.
     */
    @POST("shop/rtEnter/trans")
    Observable<BaseResponse<ApplyBill<UsList<Scs<UsList<String>>>>>> shop_rtEnter_trans(@Body ShopRT requests);

    /**
     * The batch form takes a UsList of ShopRT. The reply lists bills with per-product remarks, not
     * Scs groups.
     */
    @POST ("shop/rtEnter/multi/trans")
    Observable<BaseResponse<ApplyBill<UsList<Bill<Info_TransProducts<Ds_Product<Info_Remark<String>>>>>>>> shop_rtEnter_multi_trans(@Body UsList<ShopRT> requests);

    /**
     * Each sale bill holds a list of products carrying Info_SaleProduct. The ApplyBill reply lists
     * bills with product remarks.
     */
    @POST ("shop/sale/PostTrans")
    Observable<BaseResponse<ApplyBill<UsList<Bill<Info_TransProducts<Ds_Product<Info_Remark>>>>>>> shopSalePostTrans(@Body UsList<Bill<UsList<Product<Info_SaleProduct>>>> saleBills);

    /**
     * Plain date-range listing, bound by the annotation names DT_FROM and DT_TO.
     */
    @GET ("shop/sale/{DT_FROM}/{DT_TO}")
    Observable<BaseResponse<JsonArray>> shop_sale_getTransList(@Path ("DT_FROM") String DS_FROM, @Path("DT_TO") String DT_TO);

    /**
     * TP_SALE and CD_SALEBILL are optional query filters. The last Java parameter, named
     * DS_BILLCD, fills CD_SALEBILL.
     */
    @GET ("shop/sale/getTransListWithData/{DT_FROM}/{DT_TO}")
    Observable<BaseResponse<JsonArray>> shop_sale_getTransListWithData(@Path ("DT_FROM") String DS_FROM, @Path("DT_TO") String DT_TO, @Query ("TP_SALE") String TP_SALE, @Query ("CD_SALEBILL") String DS_BILLCD);

	/**
	 * Sends Scs entries with string payloads and receives the same shape back.
	 */
	@POST ("shop/sale/price")
	Observable<BaseResponse<UsList<Scs<String>>>> shop_sale_price(@Body UsList<Scs<String>> list);

    @HTTP (method = "DELETE", path = "http://cloud.service.example/mws/shop/sale/PostDeleteBillList", hasBody = true)
    Observable<BaseResponse<UsList<Bill<Info_Apply>>>> shop_sale_trans_delete(@Body UsList<Bill> delete_list);

    /**
     * The enter bill nests products with quantity lists of Uid entries typed on Info_QtyTarget.
     * This is deeper than the sale bill sent by shopSalePostTrans.
     */
    @POST ("shop/enter/PostTrans")
    Observable<BaseResponse<ApplyBill<UsList<Bill<Info_TransProducts<Ds_Product<Info_Remark>>>>>>> shopEnterPostTrans(@Body UsList<Bill<UsList<Product<Info_ListQty<Uid<Info_QtyTarget>>>>>> enterBills);

    /**
     * Lists enter transactions between two dates.
     */
    @GET ("shop/enter/{DT_FROM}/{DT_TO}")
    Observable<BaseResponse<JsonArray>> shop_enter_getTransList(@Path ("DT_FROM") String DS_FROM, @Path("DT_TO") String DT_TO);

	/**
	 * Same as shop_enter_getTransList, plus an optional no_waybill query that is dropped when
	 * null.
	 */
	@GET ("shop/enter/getTransListWithBox/{DT_FROM}/{DT_TO}")
	Observable<BaseResponse<JsonArray>> shop_enter_getTransListWithBox(@Path ("DT_FROM") String DS_FROM, @Path("DT_TO") String DT_TO, @Query("no_waybill")String no_waybill);

    @HTTP (method = "DELETE", path = "http://cloud.service.example/mws/shop/enter/PostDeleteBillList", hasBody = true)
    Observable<BaseResponse<UsList<Bill<Info_Apply>>>> shop_enter_trans_delete(@Body UsList<Bill> delete_list);

    /**
     * Both the delivery date and the shop code are required path segments.
     */
    @GET("shop/inventory/getReferences/{DT_DELIVERY}/{CD_SHOP}")
    Observable<BaseResponse<JsonArray>> shop_inventory_getReferences(@Path("DT_DELIVERY")String DT_DELIVERY, @Path("CD_SHOP")String CD_SHOP);

    /**
     * The request elements are typed ShopBarcodeSend<Object>, while the reply elements carry
     * Info_Apply<String>.
     */
    @POST("shop/inventory/PostInventoryTrans")
    Observable<BaseResponse<UsList<ShopBarcodeSend<Info_Apply<String>>>>> shop_inventory_barcodePostTrans(@Body UsList<ShopBarcodeSend<Object>> barcodeSends);

    /**
     * Deletes with a raw ShopBarcodeSend list. The reply carries a raw Info_Apply per element.
     */
    @POST("shop/inventory/deleteBarcodeList")
    Observable<BaseResponse<UsList<ShopBarcodeSend<Info_Apply>>>> shop_inventory_deleteBarcodeList(@Body UsList<ShopBarcodeSend> barcodeSends);

    /**
     * Gets the detail rows of one inventory bill, keyed by its date and code.
     */
    @GET("shop/inventory/getInventoryDetailList/{DT_BILL}/{CD_BILL}")
    Observable<BaseResponse<JsonArray>> shop_inventory_getInventoryDetailList(@Path("DT_BILL")String DT_BILL, @Path("CD_BILL")String CD_BILL);

    /**
     * Three path segments are required, while cdShop, cdBill and cdProd are optional queries left
     * out when null.
     */
    @GET("shop/inventory/getShopInventoryInquiry/{DT_FROM}/{DT_TO}/{TP_STATUS}")
    Observable<BaseResponse<JsonArray>> shop_inventory_getShopInventoryInquiry(@Path("DT_FROM")String DT_FROM, @Path("DT_TO")String DT_TO, @Path("TP_STATUS")String TP_STATUS, @Query("cdShop")String cdShop, @Query("cdBill")String cdBill, @Query("cdProd")String cdProd);

    /**
     * Optional cdShop and cdBill filters narrow the date-range listing.
     */
    @GET("shop/inventory/getBarcodeTransList/{DT_FROM}/{DT_TO}")
    Observable<BaseResponse<JsonArray>> shop_inventory_getBarcodeTransList(@Path("DT_FROM") String DS_FROM, @Path("DT_TO") String DT_TO, @Query("cdShop")String cdShop, @Query("cdBill")String cdBill);
    
    /**
     * Takes a UsList of Bill<String>, but the reply comes back as BarcodeSend elements.
     */
    @POST("shop/rfid/inventory/PostConfirm")
    Observable<BaseResponse<UsList<BarcodeSend<Info_Apply<String>>>>> shop_inventory_PostConfirm(@Body UsList<Bill<String>> barcodeSends);

    /**
     * Posts RFID inventory scans as a raw BarcodeSend list.
     */
    @POST("shop/rfid/inventory/PostTrans")
    Observable<BaseResponse<UsList<BarcodeSend<Info_Apply<String>>>>> shop_inventory_PostTrans(@Body UsList<BarcodeSend> barcodeSends);

    /**
     * Uses the same raw list shape as shop_inventory_PostTrans to delete entries.
     */
    @POST("shop/rfid/inventory/deleteList")
    Observable<BaseResponse<UsList<BarcodeSend<Info_Apply>>>> shop_inventory_deleteList(@Body UsList<BarcodeSend> barcodeSends);

    /**
     * cdWorkNumber and tpInventory are optional query filters.
     */
    @GET("shop/rfid/inventory/GetTransList/{DT_FROM}/{DT_TO}")
    Observable<BaseResponse<JsonArray>> shop_inventory_getTransList(@Path("DT_FROM") String DS_FROM, @Path("DT_TO") String DT_TO, @Query("cdWorkNumber") String cdWorkNumber, @Query("tpInventory")String tpInventory);

    /**
     * YN_CONFIRM is a required path segment between the dates, while the work number and inventory
     * type stay optional.
     */
    @GET("shop/rfid/inventory/GetConfirmList/{DT_FROM}/{DT_TO}/{YN_CONFIRM}")
    Observable<BaseResponse<JsonArray>> shop_inventory_getConfirmList(@Path("DT_FROM") String DS_FROM, @Path("DT_TO") String DT_TO, @Path("YN_CONFIRM") String YN_CONFIRM, @Query("cdWorkNumber") String cdWorkNumber, @Query("tpInventory")String tpInventory);

    /**
     * A single optional CD_ZONE query. A null zone sends the request without it.
     */
    @GET("shop/rfid/inventory/GetInventoryStock")
    Observable<BaseResponse<JsonArray>> shop_inventory_getStock(@Query("CD_ZONE")String zone);

    /**
     * Reverses confirmations with the same raw BarcodeSend list used elsewhere in this area.
     */
    @POST("shop/rfid/inventory/cancelConfirmList")
    Observable<BaseResponse<UsList<BarcodeSend<Info_Apply>>>> shop_inventory_cancelConfirmList(@Body UsList<BarcodeSend> barcodeSends);


	/**
	 * Lists returns by date range, filtered by the optional cdWorkNumber and tpReturn queries.
	 */
	@GET ("shop/return/getTransList/{DT_FROM}/{DT_TO}")
	Observable<BaseResponse<JsonArray>> shop_return_getTransList(@Path ("DT_FROM") String DS_FROM, @Path("DT_TO") String DT_TO, @Query("cdWorkNumber") String cdWorkNumber, @Query("tpReturn") String tpReturn);

	/**
	 * Requests carry Info_ListQty<String> payloads, but replies carry Ds_Product<String>, so the
	 * generic argument differs by direction.
	 */
	@POST ("shop/return/postTrans")
	Observable<BaseResponse<ApplyBill<UsList<ShopReturn<Ds_Product<String>>>>>> shop_return_postTrans(@Body UsList<ShopReturn<Info_ListQty<String>>> productItems);

	/**
	 * The reply is a UsList of ApplyBill, one per return, instead of a single ApplyBill wrapping a
	 * list.
	 */
	@POST ("shop/return/postCancel")
	Observable<BaseResponse<UsList<ApplyBill<ShopReturn<String>>>>> shop_return_postCancel(@Body UsList<ShopReturn<Object>> productItems);

	/**
	 * Takes no arguments and returns the fitting-room spaces as a JsonArray.
	 */
	@GET ("shop/fitting/getSpace")
	Observable<BaseResponse<JsonArray>> shop_fitting_getSpace();

	/**
	 * Both the floor code and the room name are required path segments.
	 */
	@GET ("shop/fitting/getRoomStatusWithRoom/{cdFloor}/{dsRoom}")
	Observable<BaseResponse<JsonArray>> shop_fitting_getRoomStatusWithRoom(@Path("cdFloor") String cdFloor, @Path("dsRoom") String dsRoom);

	/**
	 * Posts one ShopFittingRoomInfo object, and the reply has the same Scs grouping as the
	 * rtDelivery and rtEnter trans calls.
	 */
	@POST("shop/fitting/PostTrans")
	Observable<BaseResponse<ApplyBill<UsList<Scs<UsList<String>>>>>> shop_fitting_trans(@Body ShopFittingRoomInfo roomInfo);

	/**
	 * Looks up room status for a single tag id given as a path segment.
	 */
	@GET ("shop/fitting/getRoomStatusWithTag/{cdRfiduid}")
	Observable<BaseResponse<JsonArray>> shop_fitting_getRoomStatusWithTag(@Path("cdRfiduid") String cdRfiduid);

	/**
	 * This batch form sends many tag ids in a POST body instead of one path segment per call.
	 */
	@POST ("shop/fitting/getRoomStatusWithTagList")
	Observable<BaseResponse<JsonArray>> shop_fitting_getRoomStatusWithTagList(@Body UsList<String> uidList);

    /***************************
     *   세탁관리 - 모바일
     ***************************/
    @POST ("fact/packing/PostTrans")
    Observable<BaseResponse<ApplyBill<UsList<PackingBill<Info_TransProducts<Ds_Product<Info_Remark>>>>>>> fact_packingTrans(@Body UsList<PackingBill<UsList<Sdcs<UsList<Uid<String>>>>>> packingProducts);

    /**
     * Takes a single PackingBill with Scs groups, not the list of Sdcs groups sent by
     * fact_packingTrans, and its path spells postTrans in lower camel case.
     */
    @POST ("fact/packing/postTrans")
    Observable<BaseResponse<PackingBill<Info_Apply<String>>>> fact_packing_postTrans(@Body PackingBill<UsList<Scs<UsList<Uid<String>>>>> packingBill);

    @HTTP (method = "DELETE", path = "http://cloud.service.example/mws/fact/packing/PostDeleteBillList", hasBody = true)
    Observable<BaseResponse<UsList<PackingBill<Info_Apply>>>> fact_packingDelete(@Body UsList<PackingBill> deleteProducts);

    /**
     * Removal is requested with a GET keyed by bill date and code, so no body is sent.
     */
    @GET ("fact/packing/deleteBox/{DT_BILL}/{CD_BILL}")
    Observable<BaseResponse<Info_Apply<String>>> fact_packing_deleteBox(@Path ("DT_BILL") String DT_BILL, @Path("CD_BILL") String CD_BILL);

    /**
     * Returns raw PackingBill elements in a typed list rather than a JsonArray.
     */
    @GET ("fact/packing/GetTransList/{DT_FROM}/{DT_TO}")
    Observable<BaseResponse<UsList<PackingBill>>> fact_packing_getFactPackingTransList(@Path ("DT_FROM") String DS_FROM, @Path("DT_TO") String DT_TO);

    /**
     * DS_BOX is required in the path, while dtBill is an optional query.
     */
    @GET ("fact/packing/getBoxDetailList/{DS_BOX}")
    Observable<BaseResponse<JsonArray>> fact_packing_getBoxDetailList(@Path ("DS_BOX") String DS_BOX, @Query("dtBill") String DT_BILL);

	/**
	 * The date range is in the path, and DS_BOX is an optional query filter here.
	 */
	@GET ("fact/packing/searchBoxList/{DT_FROM}/{DT_TO}")
	Observable<BaseResponse<JsonArray>> fact_packing_searchBoxList(@Path ("DT_FROM") String DS_FROM, @Path("DT_TO") String DT_TO, @Query("DS_BOX") String DS_BOX);

    /**
     * CD_STYLE and DS_BOX are independent optional filters, and either can be null.
     */
    @GET ("fact/packing/GetTransListWithStyleBox/{DT_FROM}/{DT_TO}")
    Observable<BaseResponse<UsList<PackingBill>>> fact_packing_getTransListWithStyleBox(@Path ("DT_FROM")String fromDate, @Path("DT_TO")String toDate, @Query ("CD_STYLE") String cdStyle, @Query ("DS_BOX") String dsBox);


    /**
     * Reply bills are parameterized by a HashMap from string keys to product remark entries.
     */
    @POST ("fact/takeoverConfirm/PostTrans")
    Observable<BaseResponse<ApplyBill<UsList<Bill<HashMap<String, Info_TransProducts<Ds_Product<Info_Remark>>>>>>>>
        fact_takeoverConfirm_postTrans (@Body UsList<Bill<UsList<Sdcs<UsList<Uid<String>>>>>> packingBills);

    /**
     * Returns raw Bill elements for the date range.
     */
    @GET ("fact/takeoverConfirm/GetTransList/{DT_FROM}/{DT_TO}")
    Observable<BaseResponse<UsList<Bill>>>
        fact_takeoverConfirm_getTransList (@Path ("DT_FROM")String fromDate, @Path("DT_TO") String toDate);

    /**
     * Absolute-URL DELETE with a body, which lets a list of takeover bills be sent for deletion.
     */
    @HTTP (method = "DELETE", path = "http://cloud.service.example/mws/fact/takeoverConfirm/PostTakeoverDeleteBillList", hasBody = true)
    Observable<BaseResponse<UsList<Bill<Info_Apply>>>>
        fact_takeoverConfirm_delete (@Body UsList<Bill> deleteTakeOverBills);

    /**
     * Both the work date and the step type are required path segments.
     */
    @GET ("cs/asComplete/list/{dtWork}/{tpStep}")
    Observable<BaseResponse<JsonArray>>
    cs_asComplete_list(@Path("dtWork") String dtWork, @Path("tpStep") String tpStep);

    /**
     * Looks up one after-service bill by work date and barcode.
     */
    @GET ("cs/asComplete/bill/{dtWork}/{dsAsBarcode}")
    Observable<BaseResponse<JsonArray>>
    cs_asComplete_bill(@Path("dtWork") String dtWork, @Path("dsAsBarcode") String dsAsBarcode);

    /**
     * The body comes before the path parameters in the signature, which Retrofit accepts because
     * binding follows the annotations, not argument order.
     */
    @POST ("cs/asComplete/delete/{dtWork}/{dsAsBarcode}")
    Observable<BaseResponse<ApplyBill<Boolean>>>
    cs_asComplete_delete(@Body UsList<Product<AsComplete>> deleteItems, @Path("dtWork") String dtWork, @Path("dsAsBarcode") String dsAsBarcode);

    /**
     * Sends the after-service items as the body with the work date in the path. The reply has the
     * same Scs grouping as the other trans calls.
     */
    @POST ("cs/asComplete/trans/{dtWork}")
    Observable<BaseResponse<ApplyBill<UsList<Scs<UsList<String>>>>>>
    cs_asComplete_trans(@Body UsList<Product<AsComplete>> postItems, @Path("dtWork") String dtWork);

    /***************************
     *  세탁 지식 라이브러리
     ***************************/
    @POST("fact/download/uidDbByStyles")
    @Streaming
    Observable<Response<ResponseBody>> fact_getUidDbByStyles(@Body List<String> dsSearch);

    /**
     * Year and season choices come back as one YearAndSeason object.
     */
    @GET ("fact/download/YearAndSeason")
    Observable<BaseResponse<YearAndSeason>> fact_getYearAndSeason();

    /**
     * All four filters are query parameters, so any null one is left out of the request.
     */
    @GET ("fact/download/searchStyle")
    Observable<BaseResponse<JsonArray>> fact_searchStyle(@Query ("CD_YEAR") String cdYear, @Query("CD_SEASON") String cdSeason, @Query("DS_SEARCH") String dsSearch, @Query("CD_BRAND") String cdBrand);

    /***************************
     *      라벨 지식 라이브러리
     ***************************/
    @POST("label/uidDbByStyles")
    @Streaming
    Observable<BaseResponse<Info_Apply<Info_Takeover<UsList<Sdcs<HashMap<String, Info_UidTid>>>>>>> getUidDbByStyles(@Body Info_Takeover styleHashMap);

    /**
     * Both filters are optional queries. The reply is a UsList of Info_Takeover summaries, in
     * contrast to the detailed nested form from getUidDbByStyles.
     */
    @GET("label/uidDbByStylesOverview")
    @Streaming
    Observable<BaseResponse<UsList<Info_Takeover>>> getUidDbByStylesOverview(@Query("DS_SEARCH") String searchValue, @Query("DT_ORDER") String dtOrder);

    /**
     * Mirrors fact_getYearAndSeason under the label path.
     */
    @GET("label/download/YearAndSeason")
    Observable<BaseResponse<YearAndSeason>> label_getYearAndSeason();

    /**
     * Same query set as fact_searchStyle, but served from the label path.
     */
    @GET ("label/download/searchStyle")
    Observable<BaseResponse<JsonArray>> label_searchStyle(@Query ("CD_YEAR") String cdYear, @Query("CD_SEASON") String cdSeason, @Query("DS_SEARCH") String dsSearch, @Query("CD_BRAND") String cdBrand);

    /***************************
     *   WMS 대형물류 입/출고
     ***************************/
    @POST ("wms/entReturn/PostTrans")
    Observable<BaseResponse<Info_Apply<WmsEntReturn<UsList<Map<String, Integer>>>>>> wms_entReturn_postTrans(@Body WmsEntReturn<UsList<Map<String, Integer>>> productItems);

    /**
     * The cancel body is typed WmsEntReturn<Object>, so its payload slot is left open.
     */
    @POST ("wms/entReturn/PostCancel")
    Observable<BaseResponse<Info_Apply<Object>>> wms_entReturn_postCancel(@Body WmsEntReturn<Object> productItems);

    /**
     * boxId is an optional query beside the required date range.
     */
    @GET ("wms/entReturn/orderList/{DT_FROM}/{DT_TO}")
    Observable<BaseResponse<JsonArray>> wms_entReturn_searchOrderList(@Path("DT_FROM") String dateFrom, @Path("DT_TO")String dateTo, @Query("boxId") String boxId);
    /**
     * One order is identified by its date and code, both in the path.
     */
    @GET ("wms/entReturn/orderDetails/{DT_ORDER}/{CD_ORDER}")
    Observable<BaseResponse<JsonArray>> wms_entReturn_searchOrderDetailList(@Path("DT_ORDER") String dtOrder, @Path("CD_ORDER")String cdOrder);
    /**
     * TP_WORK is a third required segment, while boxId stays optional.
     */
    @GET ("wms/entReturn/list/{DT_FROM}/{DT_TO}/{TP_WORK}")
    Observable<BaseResponse<UsList<WmsEntReturn<Info_DsStyleQty>>>> wms_entReturn_searchBoxList(@Path("DT_FROM") String dateFrom, @Path("DT_TO")String dateTo, @Path("TP_WORK")String tpWork, @Query("boxId") String boxId);
    /**
     * The work type is the only path segment, and the box comes as an optional query.
     */
    @GET ("wms/entReturn/{TP_WORK}")
    Observable<BaseResponse<JsonArray>> wms_entReturn_searchBox(@Path("TP_WORK")String tpWork, @Query("boxId") String boxId);

    /**
     * Request and reply share the WmsEnter shape of Scs groups with string lists.
     */
    @POST ("wms/enter/PostTrans")
    Observable<BaseResponse<Info_Apply<WmsEnter<UsList<Scs<UsList<String>>>>>>> wms_enter_postTrans(@Body WmsEnter<UsList<Scs<UsList<String>>>> productItems);

    /**
     * Uses an open Object payload, like wms_entReturn_postCancel.
     */
    @POST ("wms/enter/PostCancel")
    Observable<BaseResponse<Info_Apply<Object>>> wms_enter_postCancel(@Body WmsEnter<Object> productItems);

    /**
     * boxId and tpGubun are optional queries after the date range.
     */
    @GET ("wms/enter/list/{DT_FROM}/{DT_TO}")
    Observable<BaseResponse<UsList<WmsEnter<Info_DsStyleQty>>>> wms_enter_searchBoxList(@Path("DT_FROM") String dateFrom, @Path("DT_TO")String dateTo, @Query("boxId") String boxId, @Query("tpGubun")String tpGubun);

    /**
     * Shares its Java name with the GET variant and is chosen by argument type: a UsList of uids
     * goes as a POST body to searchBoxOfUid.
     */
    @POST ("wms/enter/searchBoxOfUid")
    Observable<BaseResponse<WmsEnter<UsList<Scs<TargetAndInspUids>>>>> wms_enter_searchBox(@Body UsList<String> uidList);

    /**
     * This overload takes a single String and sends it as the boxId query to wms/enter.
     */
    @GET ("wms/enter")
    Observable<BaseResponse<WmsEnter<UsList<Scs<TargetAndInspUids>>>>> wms_enter_searchBox(@Query("boxId")String boxId);

    /**
     * Takes the same boxId query and returns the same reply type as wms_enter_searchBox, but for
     * boxes without an order.
     */
    @GET ("wms/enter/nonOrderBox")
    Observable<BaseResponse<WmsEnter<UsList<Scs<TargetAndInspUids>>>>> wms_enter_searchNonOrderBox(@Query("boxId")String boxId);

    /**
     * The order date is required, while noOrder is an optional query.
     */
    @GET ("wms/enter/scheduleList/{DT_ORDER}")
    Observable<BaseResponse<JsonArray>> wms_enter_getScheduleList(@Path("DT_ORDER") String DATE_ORDER, @Query("noOrder")String NO_ORDER);

	/**
	 * Three required segments identify one scheduled enter work.
	 */
	@GET ("wms/enter/scheduleEnterWork/{DT_ENTER}/{CD_ENTERBILL}/{NO_ORDER}")
	Observable<BaseResponse<WmsEnter<UsList<Scs<TargetAndInspUids>>>>> wms_enter_getScheduleEnterWork(@Path("DT_ENTER") String DT_ENTER, @Path("CD_ENTERBILL")String CD_ENTERBILL, @Path("NO_ORDER")String NO_ORDER);

    /**
     * Both the order date and the order number are required path segments here, unlike
     * wms_enter_getScheduleList.
     */
    @GET ("wms/enter/schedule/{DT_ORDER}/{NO_ORDER}")
    Observable<BaseResponse<JsonArray>> wms_enter_getSchedule(@Path("DT_ORDER") String DATE_ORDER, @Path("NO_ORDER")String NO_ORDER);

    /**
     * Lists delivery boxes for one date, with style quantity summaries.
     */
    @GET ("wms/delivery/list/{DT_DATE}")
    Observable<BaseResponse<UsList<WmsDelivery<Info_DsStyleQty>>>> wms_delivery_searchBoxList(@Path("DT_DATE")String dateDelivery);

    /**
     * Has the same signature and reply type as wms_delivery_searchBoxList, but reads the
     * other-list endpoint.
     */
    @GET("wms/delivery/otherList/{DT_DATE}")
    Observable<BaseResponse<UsList<WmsDelivery<Info_DsStyleQty>>>> wms_delivery_searchOtherList(@Path("DT_DATE")String dateDelivery);

    /**
     * The waybill travels as a query, so a null value sends the request without it.
     */
    @GET ("wms/delivery")
    Observable<BaseResponse<WmsDelivery<UsList<Scs<Info_ListQty>>>>> wms_delivery_searchBox(@Query ("waybill")String waybill);

    /**
     * The delete body carries an open Object payload.
     */
    @POST("wms/delivery/delete")
    Observable<BaseResponse<Info_Apply<Object>>> wms_delivery_delete(@Body WmsDelivery<Object> deleteItem);

    /**
     * The request payload is a list of string-to-integer maps, while the reply is typed
     * WmsDelivery<Object>.
     */
    @POST("wms/delivery/trans")
    Observable<BaseResponse<Info_Apply<WmsDelivery<Object>>>> wms_delivery_postTrans(@Body WmsDelivery<UsList<Map<String, Integer>>> postItem);

    /**
     * Sits under the common path, takes one raw BarcodeSend and returns a bare Boolean.
     */
    @POST("common/wmsDeliveryLock")
    Observable<BaseResponse<Boolean>> wms_delivery_lock_order(@Body BarcodeSend lockItem);

    /**
     * Mirrors wms_delivery_searchBoxList with identical types under the wmsBLS prefix.
     */
    @GET ("wmsBLS/delivery/list/{DT_DATE}")
    Observable<BaseResponse<UsList<WmsDelivery<Info_DsStyleQty>>>> wmsBLS_delivery_searchBoxList(@Path("DT_DATE")String dateDelivery);

    /**
     * Mirrors wms_delivery_searchBox under the wmsBLS prefix.
     */
    @GET ("wmsBLS/delivery")
    Observable<BaseResponse<WmsDelivery<UsList<Scs<Info_ListQty>>>>> wmsBLS_delivery_searchBox(@Query ("waybill")String waybill);

    /**
     * Mirrors wms_delivery_delete under the wmsBLS prefix.
     */
    @POST("wmsBLS/delivery/delete")
    Observable<BaseResponse<Info_Apply<Object>>> wmsBLS_delivery_delete(@Body WmsDelivery<Object> deleteItem);

    /**
     * Mirrors wms_delivery_postTrans under the wmsBLS prefix.
     */
    @POST("wmsBLS/delivery/trans")
    Observable<BaseResponse<Info_Apply<WmsDelivery<Object>>>> wmsBLS_delivery_postTrans(@Body WmsDelivery<UsList<Map<String, Integer>>> postItem);

	/**
	 * Brand, work type and bill code are all required segments.
	 */
	@GET ("wms/inquiry/delivery/list/detail/{CD_BRAND}/{TP_WORK}/{CD_BILL}")
	Observable<BaseResponse<JsonArray>> wms_delivery_getInquiryDetailList(@Path("CD_BRAND") String cdBrand, @Path("TP_WORK") String tpWork, @Path("CD_BILL")String cdBill);

	/**
	 * All ten values are required path segments placed in template order, and a null in any of
	 * them makes Retrofit reject the call.
	 */
	@GET ("wms/inquiry/delivery/list/{CD_BRAND}/{CD_SHOP}/{CD_WAREHOUSE}/{TP_WORK}/{CD_TYPE1}/{CD_TYPE2}/{CD_TYPE3}/{CD_TYPE4}/{DT_FROM}/{DT_TO}")
	Observable<BaseResponse<JsonArray>> wms_delivery_getInquiryList(@Path("CD_BRAND") String cdBrand, @Path("CD_SHOP") String cdShop, @Path("CD_WAREHOUSE") String cdWarehouse, @Path("TP_WORK") String tpWork, @Path("CD_TYPE1")String cdType1, @Path("CD_TYPE2")String cdType2, @Path("CD_TYPE3")String cdType3, @Path("CD_TYPE4")String cdType4, @Path ("DT_FROM")String fromDate, @Path ("DT_TO") String toDate);


	/***************************
	 *    WMS 입출고 바코드 스캔
	 ***************************/
	@POST("wms/delivery/PostBarcodeTrans")
	Observable<BaseResponse<UsList<BarcodeSend<Info_Apply<String>>>>> wms_delivery_barcodePostTrans(@Body UsList<BarcodeSend> barcodeSends);

	/**
	 * Same raw BarcodeSend list as wms_delivery_barcodePostTrans, with raw Info_Apply per reply
	 * element.
	 */
	@POST("wms/delivery/deleteBarcodeList")
	Observable<BaseResponse<UsList<BarcodeSend<Info_Apply>>>> wms_delivery_deleteBarcodeList(@Body UsList<BarcodeSend> barcodeSends);

    /**
     * cdWorkNumber, cdShop and cdBrand are optional filters.
     */
    @GET("wms/delivery/GetBarcodeTransList/{DT_FROM}/{DT_TO}")
    Observable<BaseResponse<JsonArray>> wms_delivery_getBarcodeTransList(@Path("DT_FROM") String DS_FROM, @Path("DT_TO") String DT_TO, @Query("cdWorkNumber") String cdWorkNumber, @Query("cdShop")String cdShop, @Query("cdBrand")String cdBrand);

    /**
     * Unlike the other barcode transaction lists, this one decodes into typed Bill elements
     * instead of a JsonArray.
     */
    @GET("wms/enter/GetBarcodeTransList/{DT_FROM}/{DT_TO}")
    Observable<BaseResponse<UsList<Bill>>> wms_enter_getBarcodeTransList(@Path("DT_FROM") String DS_FROM, @Path("DT_TO") String DT_TO, @Query("cdSupplier") String cdSupplier, @Query("cdWorkNumber")String cdWorkNumber);

    /**
     * Posts enter barcode scans with the same list shape as the delivery variant.
     */
    @POST("wms/enter/PostBarcodeTrans")
    Observable<BaseResponse<UsList<BarcodeSend<Info_Apply<String>>>>> wms_enter_barcodePostTrans(@Body UsList<BarcodeSend> barcodeSends);

    /**
     * Deletes enter barcode entries with a raw BarcodeSend list.
     */
    @POST("wms/enter/deleteBarcodeList")
    Observable<BaseResponse<UsList<BarcodeSend<Info_Apply>>>> wms_enter_deleteBarcodeList(@Body UsList<BarcodeSend> barcodeSends);

	/**
	 * The last Java parameter, named dsBill, fills {CD_BILL}.
	 */
	@GET ("wms/inquiry/enter/list/detail/{CD_BRAND}/{TP_WORK}/{CD_TYPE1}/{CD_BILL}")
	Observable<BaseResponse<JsonArray>> wms_enter_getInquiryDetailList(@Path("CD_BRAND") String cdBrand, @Path("TP_WORK") String tpWork, @Path("CD_TYPE1")String cdType1,@Path("CD_BILL")String dsBill);

	/**
	 * Filters travel as a WmsEnterInquiry body, which is why this listing uses POST.
	 */
	@POST ("wms/inquiry/enter/list")
	Observable<BaseResponse<JsonArray>> wms_enter_getInquiryList(@Body WmsEnterInquiry wmsEnterInquiry);

	/**
	 * The bill payload is a list of string-to-integer maps, each serialized as a JSON object with
	 * integer values.
	 */
	@POST ("wms/return/PostTrans")
	Observable<BaseResponse<Bill<Info_Apply>>> wms_return_postTrans(@Body Bill<UsList<Map<String, Integer>>> bill);

	/**
	 * Sends a raw Bill, and the reply wraps Info_Apply in a Bill.
	 */
	@POST ("wms/return/PostDelete")
	Observable<BaseResponse<Bill<Info_Apply>>> wms_return_delete(@Body Bill bill);

	/**
	 * Takes a Bill but replies with a WmsReturn, so the request and reply models differ.
	 */
	@POST ("wms/returnCloud/PostTrans")
	Observable<BaseResponse<Info_Apply<WmsReturn<Object>>>> wms_return_postTrans_cloud(@Body Bill<UsList<Map<String, Integer>>> returns);

	/**
	 * The cloud delete takes a WmsReturn rather than the raw Bill used by wms_return_delete.
	 */
	@POST ("wms/returnCloud/PostDelete")
	Observable<BaseResponse<Info_Apply<String>>> wms_return_delete_cloud(@Body WmsReturn<Object> returns);

    /**
     * Returns bills typed on Info_QtyTarget for the date range.
     */
    @GET ("wms/return/{DT_FROM}/{DT_TO}")
    Observable<BaseResponse<UsList<Bill<Info_QtyTarget>>>> wms_return_searchBoxList(@Path("DT_FROM") String dateFrom, @Path("DT_TO")String dateTo);

	/**
	 * The argument named returnTo fills the YN_ORDER segment.
	 */
	@GET ("wms/returnCloud/{DT_FROM}/{DT_TO}/{YN_ORDER}")
	Observable<BaseResponse<UsList<Bill<Info_QtyTarget>>>> wms_return_searchBoxList_cloud(@Path("DT_FROM") String dateFrom, @Path("DT_TO")String dateTo, @Path("YN_ORDER") String returnTo);

	/**
	 * Gets one return box by its DS_BOX segment.
	 */
	@GET ("wms/return/{DS_BOX}")
    Observable<BaseResponse<WmsReturn<UsList<Scs<Info_WmsReturnQty>>>>> wms_return_searchBox(@Path("DS_BOX")String DS_BOX);

	/**
	 * The cloud form adds YN_ORDER after the box id, filled from returnTo.
	 */
	@GET ("wms/returnCloud/{DS_BOX}/{YN_ORDER}")
	Observable<BaseResponse<WmsReturn<UsList<Scs<Info_WmsReturnQty>>>>> wms_return_searchBox_cloud(@Path("DS_BOX")String DS_BOX, @Path("YN_ORDER") String returnTo);

	/**
	 * Posts return barcode scans as a raw BarcodeSend list.
	 */
	@POST ("wms/returnBar/PostBarcodeTrans")
	Observable<BaseResponse<UsList<BarcodeSend<Info_Apply<String>>>>> wms_return_barcodePostTrans(@Body UsList<BarcodeSend> barcodeSends);
	/**
	 * Deletes return barcode entries with the same list shape.
	 */
	@POST ("wms/returnBar/deleteBarcodeList")
	Observable<BaseResponse<UsList<BarcodeSend<Info_Apply>>>> wms_return_deleteBarcodeList(@Body UsList<BarcodeSend> barcodeSends);
	/**
	 * Only cdWorkNumber is available as an optional filter here.
	 */
	@GET("wms/returnBar/GetBarcodeTransList/{DT_FROM}/{DT_TO}")
	Observable<BaseResponse<JsonArray>> wms_return_getBarcodeTransList(@Path("DT_FROM") String DS_FROM, @Path("DT_TO") String DT_TO, @Query("cdWorkNumber") String cdWorkNumber);


    /**
     * The query name CD_BILL is filled by dsBill, and it is dropped when null.
     */
    @GET("wms/returnCloud/arriveList/{DT_FROM}/{DT_TO}")
    Observable<BaseResponse<UsList<Bill<Apply>>>> wmsReturnArriveList(@Path("DT_FROM") String dateFrom, @Path("DT_TO") String dateTo, @Query("CD_BILL") String dsBill);

    /**
     * Sends a raw Bill and receives Bill<Apply>.
     */
    @POST("wms/returnCloud/arriveTrans")
    Observable<BaseResponse<Bill<Apply>>> wmsReturnArriveTrans(@Body Bill returns);



    /***************************
	 *  WMS 대형 물류 바코드 스캔
	 ***************************/
	@GET("wms/giftDelivery/GetTransList/{DT_FROM}/{DT_TO}")
	Observable<BaseResponse<JsonArray>> wms_gifttDelivery_getTransList(@Path("DT_FROM") String DS_FROM, @Path("DT_TO") String DT_TO, @Query("cdWorkNumber") String cdWorkNumber);

    /**
     * Each BarcodeSend carries a list of WmsGiftDeliveryItem rows.
     */
    @POST("wms/giftDelivery/trans")
    Observable<BaseResponse<UsList<BarcodeSend<Info_Apply<String>>>>>wms_giftDelivery_postTrans(@Body UsList<BarcodeSend<UsList<WmsGiftDeliveryItem>>> requests);

    /***************************
     *    WMS 실시간 재고
     ***************************/
    @POST ("wms/inquiry/wareStock")
    Observable<BaseResponse<JsonArray>> wms_inquiry_wareStock(@Body WmsStockRequest request);


	/***************************
	 *  WMS 대형 물류 일대일 변경
	 ***************************/
	@GET("wms/handWrittenScan/GetTransList/{DT_FROM}/{DT_TO}")
	Observable<BaseResponse<JsonArray>> wms_handWrittenScan_getTransList(@Path("DT_FROM") String DS_FROM, @Path("DT_TO") String DT_TO, @Query("cdWorkNumber") String cdWorkNumber);

	/**
	 * Each request element holds Scs entries typed on Info_QtyTarget.
	 */
	@POST("wms/handWrittenScan/trans")
	Observable<BaseResponse<UsList<BarcodeSend<Info_Apply<String>>>>>wms_handWrittenScan_postTrans(@Body UsList<BarcodeSend<UsList<Scs<Info_QtyTarget>>>> requests);

	/**
	 * Each BarcodeSend wraps one WmsPreDistribute payload.
	 */
	@POST("wms/preDistDelivery/trans")
	Observable<BaseResponse<UsList<BarcodeSend<Info_Apply<String>>>>>wms_preDistributeDelivery_postTrans(@Body UsList<BarcodeSend<WmsPreDistribute>> requests);

	/**
	 * Lists pre-distribution work for the date range, with optional cdWorkNumber.
	 */
	@GET("wms/preDistDelivery/GetTransList/{DT_FROM}/{DT_TO}")
	Observable<BaseResponse<JsonArray>> wms_preDistributeDelivery_getTransList(@Path("DT_FROM") String DS_FROM, @Path("DT_TO") String DT_TO, @Query("cdWorkNumber") String cdWorkNumber);

	/**
	 * Deletes with a raw BarcodeSend list, like the other barcode delete calls.
	 */
	@POST("wms/preDistDelivery/deleteList")
	Observable<BaseResponse<UsList<BarcodeSend<Info_Apply>>>>wms_preDistributeDelivery_deleteBarcodeList(@Body UsList<BarcodeSend> barcodeSends);

	/***************************
	 *  대형 물류 온라인 배송
	 ***************************/
	@POST("wms/onlineDelivery/trans")
	Observable<BaseResponse<Info_Apply<WmsOnlineDelivery<Object>>>>  wms_onlineDelivery_postTrans(@Body WmsOnlineDelivery<UsList<Map<String, Integer>>> requests);

	/**
	 * The waybill is an optional query, the same as for wms_delivery_searchBox.
	 */
	@GET("wms/onlineDelivery")
	Observable<BaseResponse<WmsOnlineDelivery<UsList<Scs<Info_ListQty>>>>> wms_onlineDelivery_searchBox(@Query("waybill")String waybill);

	/**
	 * Lists online delivery boxes for one date.
	 */
	@GET ("wms/onlineDelivery/list/{DT_DATE}")
	Observable<BaseResponse<UsList<WmsOnlineDelivery<Info_DsStyleQty>>>> wms_onlineDelivery_searchBoxList(@Path("DT_DATE") String dateOnlineDelivery);

	/**
	 * The delete body carries an open Object payload.
	 */
	@POST("wms/onlineDelivery/delete")
	Observable<BaseResponse<Info_Apply<Object>>> wms_onlineDelivery_delete(@Body WmsOnlineDelivery<Object> deleteItem);


    /***************************
     *  대형 물류 - 온라인 반품
     ***************************/
    @POST ("wms/online/return/PostTrans")
    Observable<BaseResponse<Info_Apply<WmsReturn<Object>>>> wms_onlineReturn_postTrans(@Body WmsReturn<UsList<Map<String, Integer>>> returns);

    /**
     * Both this call and wms_onlineReturn_searchBox share the online/return prefix. This one has
     * two segments after it, so the two calls build different URLs.
     */
    @GET ("wms/online/return/{DT_FROM}/{DT_TO}")
    Observable<BaseResponse<JsonArray>> wms_onlineReturn_searchBoxList(@Path("DT_FROM") String dateFrom, @Path("DT_TO")String dateTo);

    /**
     * One segment after the prefix selects a single box, whereas the date-range listing uses two.
     */
    @GET ("wms/online/return/{DS_BOX}")
    Observable<BaseResponse<JsonArray>> wms_onlineReturn_searchBox(@Path("DS_BOX")String DS_BOX);

    /**
     * Cancels with a WmsReturn body and gets Info_Apply<String> back.
     */
    @POST ("wms/online/return/PostCancel")
    Observable<BaseResponse<Info_Apply<String>>> wms_onlineReturn_postCancel(@Body WmsReturn<Object> returns);

    /***************************
     *  대형 물류 - 타 사업부 출/입고
     ***************************/
    @GET ("wms/inOut/bill/{tpInOut}/{dtInOut}/{cdInOutBill}")
    Observable<BaseResponse<WmsInOut<UsList<Scs<Info_ListQty<String>>>>>> wms_otherInOut_bill(@Path("tpInOut")String tpInOut, @Path("dtInOut") String dtInOut, @Path ("cdInOutBill") String cdInOutBill);

    /**
     * Loads an order rather than a bill, using the same three-segment pattern as
     * wms_otherInOut_bill.
     */
    @GET ("wms/inOut/order/{tpInOut}/{dtOrder}/{cdOrder}")
    Observable<BaseResponse<WmsInOut<UsList<Scs<Info_ListQty<String>>>>>> wms_otherInOut_order(@Path("tpInOut")String tpInOut, @Path("dtOrder") String dtOrder, @Path ("cdOrder") String cdOrder);

    /**
     * cdInOutBill is an optional query after the required type and dates.
     */
    @GET ("wms/inOut/billList/{tpInOut}/{dtFrom}/{dtTo}")
    Observable<BaseResponse<JsonArray>> wms_otherInOut_billList(@Path("tpInOut")String tpInOut, @Path("dtFrom") String dtFrom, @Path ("dtTo") String dtTo, @Query("cdInOutBill") String cdInOutBill);

    /**
     * The dates bind through dtOrderFrom and dtOrderTo, and cdOrderbill is optional.
     */
    @GET ("wms/inOut/orderList/{tpInOut}/{dtFrom}/{dtTo}")
    Observable<BaseResponse<JsonArray>> wms_otherInOut_orderList(@Path("tpInOut")String tpInOut, @Path("dtFrom") String dtOrderFrom, @Path ("dtTo") String dtOrderTo, @Query("cdOrderbill") String cdOrderbill);

    /**
     * Request and reply share the WmsInOut shape of Scs groups with list quantities.
     */
    @POST ("wms/inOut/PostTrans")
    Observable<BaseResponse<Info_Apply<WmsInOut<UsList<Scs<Info_ListQty<String>>>>>>> wms_otherInOut_postTrans(@Body WmsInOut<UsList<Scs<Info_ListQty<String>>>> postList);

    /**
     * The delete body is typed WmsInOut<Boolean>, and the reply carries a Boolean inside
     * Info_Apply.
     */
    @POST ("wms/inOut/Delete")
    Observable<BaseResponse<Info_Apply<Boolean>>> wms_otherInOut_delete(@Body WmsInOut<Boolean> deleteList);

	// 1.실사
	@GET ("wms/inventory/GetOrderList")
	Observable<BaseResponse<JsonArray>> wms_inventory_getOrderList( @Query("cdBill") String cdBill, @Query("dtBill") String dtBill);

	/**
	 * The argument named cdInOutBill fills the cdWorkNumber query.
	 */
	@GET ("wms/inventory/GetBarcodeTransList/{DT_FROM}/{DT_TO}")
	Observable<BaseResponse<JsonArray>> wms_inventory_getBarcodeTransList(@Path("DT_FROM") String dtFrom, @Path ("DT_TO") String dtTo, @Query("cdWorkNumber") String cdInOutBill, @Query("cdBrand") String cdBrand);

	/**
	 * Posts inventory barcodes as a raw BarcodeSend list.
	 */
	@POST ("wms/inventory/PostBarcodeTrans")
	Observable<BaseResponse<UsList<BarcodeSend<Info_Apply<String>>>>> wms_inventory_barcodePostTrans(@Body UsList<BarcodeSend> barcodes);

	/**
	 * Deletes inventory barcodes with the same list shape.
	 */
	@POST ("wms/inventory/deleteBarcodeList")
	Observable<BaseResponse<UsList<BarcodeSend<Info_Apply>>>> wms_inventory_deleteBarcodeList(@Body UsList<BarcodeSend> barcodes);

	/**
	 * A single BarcodeSend serves as the search filter body.
	 */
	@POST ("wms/inquiry/inventory")
	Observable<BaseResponse<JsonArray>> wms_inventory_getInquiryList(@Body BarcodeSend search);

	 //Rfid 실사입력
 	@GET ("wms/rfid/inventory/GetTransList/{DT_FROM}/{DT_TO}")
	Observable<BaseResponse<JsonArray>> wms_inventory_rfid_getTransList(@Path("DT_FROM") String dtFrom, @Path ("DT_TO") String dtTo, @Query("cdWorkNumber") String cdWorkNumber, @Query("tpInventory") String tpInventory);

	/**
	 * The argument named cdBill fills the cdWorkNumber query, while YN_CONFIRM is a required
	 * segment.
	 */
	@GET ("wms/rfid/inventory/GetConfirmList/{DT_FROM}/{DT_TO}/{YN_CONFIRM}")
	Observable<BaseResponse<JsonArray>> wms_inventory_rfid_getConfirmList(@Path("DT_FROM") String dtFrom, @Path ("DT_TO") String dtTo, @Path ("YN_CONFIRM") String ynConfirm, @Query("cdWorkNumber") String cdBill, @Query("tpInventory") String tpInventory);

	/**
	 * Posts RFID inventory scans for the warehouse.
	 */
	@POST ("wms/rfid/inventory/PostTrans")
	Observable<BaseResponse<UsList<BarcodeSend<Info_Apply<String>>>>> wms_inventory_rfid_PostTrans(@Body UsList<BarcodeSend> barcodes);

	/**
	 * Takes Bill<String> elements but returns BarcodeSend elements, mirroring
	 * shop_inventory_PostConfirm.
	 */
	@POST ("wms/rfid/inventory/PostConfirm")
	Observable<BaseResponse<UsList<BarcodeSend<Info_Apply<String>>>>> wms_inventory_rfid_PostConfirm(@Body UsList<Bill<String>> postItems);

	/**
	 * Reverses confirmations with a raw BarcodeSend list.
	 */
	@POST ("wms/rfid/inventory/cancelConfirmList")
	Observable<BaseResponse<UsList<BarcodeSend<Info_Apply>>>> wms_inventory_rfid_cancelConfirmList(@Body UsList<BarcodeSend> barcodes);

	/**
	 * Deletes RFID inventory entries with the same list shape.
	 */
	@POST ("wms/rfid/inventory/deleteList")
	Observable<BaseResponse<UsList<BarcodeSend<Info_Apply>>>> wms_inventory_rfid_deleteList(@Body UsList<BarcodeSend> barcodes);

	/***************************
	 *  WMS 로케이션
	 ***************************/
	@GET ("wms/location/getOrderDetail/{dtOrder}/{cdOrder}")
	Observable<BaseResponse<JsonArray>> wms_locationMove_getOrderDetail(@Path("dtOrder") String dtOrder, @Path("cdOrder") String cdOrder);

	/**
	 * The search text is a required path segment, so it cannot be null.
	 */
	@GET ("wms/location/getStock/{dsSearch}")
	Observable<BaseResponse<JsonArray>> wms_locationMove_getStock(@Path("dsSearch") String dsSearch);

	/**
	 * Each product wraps a Bill of Uid lists, and the reply lists Ds_Product entries with remarks.
	 */
	@POST ("wms/location/trans")
	Observable<BaseResponse<Info_Apply<UsList<Ds_Product<Info_Remark<String>>>>>> wms_locationMove_postTrans(@Body UsList<Product<Bill<UsList<Uid<String>>>>> moveItems);

	/**
	 * Request and reply both use Uid<Scs<Info_Remark<String>>>.
	 */
	@POST ("wms/location/rfidLocation")
	Observable<BaseResponse<UsList<Uid<Scs<Info_Remark<String>>>>>> wms_locationMove_rfidLocation(@Body UsList<Uid<Scs<Info_Remark<String>>>> uidList);

	/**
	 * The work type and box are both required segments.
	 */
	@GET ("wms/location/searchBill/{tpWork}/{dsBox}")
	Observable<BaseResponse<JsonArray>> wms_locationMove_searchBill(@Path("tpWork") String tpWork, @Path("dsBox") String dsBox);

	/**
	 * cdLocation is an optional query.
	 */
	@GET ("wms/location/searchLocation")
	Observable<BaseResponse<JsonArray>> wms_locationMove_searchLocation(@Query("cdLocation") String cdLocation);

	/**
	 * Lists location orders between two dates.
	 */
	@GET ("wms/location/searchOrder/{dtFrom}/{dtTo}")
	Observable<BaseResponse<JsonArray>> wms_locationMove_searchOrder(@Path("dtFrom") String dtFrom, @Path("dtTo") String dtTo);

	/**
	 * dsSearch is optional, so a null value lists without a filter.
	 */
	@GET ("wms/location/searchWarehouse")
	Observable<BaseResponse<JsonArray>> wms_locationMove_searchWarehouse(@Query("dsSearch") String dsSearch);

	/**
	 * Each BarcodeSend carries a list of products typed on Info_Location.
	 */
	@POST ("wms/location/PostBarcodeTrans")
	Observable<BaseResponse<UsList<BarcodeSend<Info_Apply<String>>>>> wms_location_barcodePostTrans(@Body UsList<BarcodeSend<UsList<Product<Info_Location>>>> barcodeSends);

	/**
	 * The box barcode is a required path segment.
	 */
	@GET ("wms/location/GetBoxProducts/{boxBarcode}")
	Observable<BaseResponse<JsonArray>> wms_location_getBoxProducts(@Path("boxBarcode") String boxBarcode);

	/**
	 * Five required segments identify the bill and its scope.
	 */
	@GET ("wms/location/delivery/list/detail/{TP_WORK}/{CD_WAREHOUSE}/{CD_TYPE1}/{CD_TYPE2}/{CD_BILL}")
	Observable<BaseResponse<JsonArray>> wms_location_getDeliveryInquiryDetailList(@Path("TP_WORK") String tpWork, @Path("CD_WAREHOUSE") String cdWarehouse, @Path("CD_TYPE1") String cdType1, @Path("CD_TYPE2") String cdType2, @Path("CD_BILL") String cdBill);

	/**
	 * Filters travel as a WmsEnterInquiry body, the same type used by wms_enter_getInquiryList.
	 */
	@POST ("wms/location/delivery/list")
	Observable<BaseResponse<JsonArray>> wms_location_getDeliveryInquiryList(@Body WmsEnterInquiry inquiry);

	/**
	 * Both cdWorkBill and dtWork are optional queries.
	 */
	@GET ("wms/location/GetDeliveryList")
	Observable<BaseResponse<JsonArray>> wms_location_getDeliveryList(@Query("cdWorkBill") String cdWorkBill, @Query("dtWork") String dtWork);

	/**
	 * Style, color and size are separate optional queries.
	 */
	@GET ("wms/location/GetDeliveryListWithProduct")
	Observable<BaseResponse<JsonArray>> wms_location_getDeliveryListWithProduct(@Query("cdStyle") String cdStyle, @Query("cdColor") String cdColor, @Query("cdSize") String cdSize);

	/**
	 * Uses the same five-segment pattern as the delivery detail list, but under the enter path.
	 */
	@GET ("wms/location/enter/list/detail/{TP_WORK}/{CD_WAREHOUSE}/{CD_TYPE1}/{CD_TYPE2}/{CD_BILL}")
	Observable<BaseResponse<JsonArray>> wms_location_getEnterInquiryDetailList(@Path("TP_WORK") String tpWork, @Path("CD_WAREHOUSE") String cdWarehouse, @Path("CD_TYPE1") String cdType1, @Path("CD_TYPE2") String cdType2, @Path("CD_BILL") String cdBill);

	/**
	 * Reuses WmsEnterInquiry as the filter body.
	 */
	@POST ("wms/location/enter/list")
	Observable<BaseResponse<JsonArray>> wms_location_getEnterInquiryList(@Body WmsEnterInquiry inquiry);

	/**
	 * Location and style are optional queries.
	 */
	@GET ("wms/location/GetLocationStock")
	Observable<BaseResponse<JsonArray>> wms_location_getLocationStock(@Query("cdLocation") String cdLocation, @Query("cdStyle") String cdStyle);

	/**
	 * Lists location transactions with optional cdWorkNumber.
	 */
	@GET ("wms/location/GetTransList/{DT_FROM}/{DT_TO}")
	Observable<BaseResponse<JsonArray>> wms_location_getTransList(@Path("DT_FROM") String DS_FROM, @Path("DT_TO") String DT_TO, @Query("cdWorkNumber") String cdWorkNumber);

	/**
	 * The reply is a single JsonObject, not a JsonArray, so callers read it as one record.
	 */
	@GET ("wms/oneConfigBox/{searchType}/{boxNumber}")
	Observable<BaseResponse<JsonObject>> wms_oneConfigBoxGetTargetData(@Path("searchType") String searchType, @Path("boxNumber") String boxNumber);

	/**
	 * The same WmsOneConfigTransBill type is used for the request and inside the ApplyBill reply.
	 */
	@POST ("wms/oneConfigBox/Trans")
	Observable<BaseResponse<ApplyBill<WmsOneConfigTransBill>>> wms_oneConfigBoxTrans(@Body WmsOneConfigTransBill transBill);

	/***************************
	 *  WMS 운송장
	 ***************************/
	@GET("wms/waybill/getScheduledWaybill/{TP_WORK}/{NO_WAYBILL}")
	Observable<BaseResponse<WaybillItem>> wms_waybill_getScheduledWaybill(@Path("TP_WORK") String tpWork, @Path("NO_WAYBILL") String noWaybill);

	/**
	 * Hits the same URL as wms_waybill_getScheduledWaybill but keeps the reply as a raw JsonObject
	 * instead of decoding it into a WaybillItem.
	 */
	@GET("wms/waybill/getScheduledWaybill/{TP_WORK}/{NO_WAYBILL}")
	Observable<BaseResponse<JsonObject>> wms_waybill_getScheduledWaybill_pat(@Path("TP_WORK") String tpWork, @Path("NO_WAYBILL") String noWaybill);

	/**
	 * Date, bill code and work type are all required segments.
	 */
	@GET("wms/waybill/getWaybillList/{DT_WORK}/{CD_BILL}/{TP_WORK}")
	Observable<BaseResponse<JsonArray>> wms_waybill_getWaybillList(@Path("DT_WORK") String dtWork, @Path("CD_BILL") String cdBill, @Path("TP_WORK") String tpWork);

	/**
	 * Returns the work sequences for one date and work type.
	 */
	@GET("wms/waybill/getWorkSequences/{DT_WORK}/{TP_WORK}")
	Observable<BaseResponse<JsonArray>> wms_waybill_getWaybillWorkSequences(@Path("DT_WORK") String dtWork, @Path("TP_WORK") String tpWork);

	/**
	 * Request elements are typed BarcodeSend<Object>, and replies carry a raw Info_Apply.
	 */
	@POST("wms/waybill/postTrans")
	Observable<BaseResponse<UsList<BarcodeSend<Info_Apply>>>> wms_waybill_postTrans(@Body UsList<BarcodeSend<Object>> barcodes);

}
