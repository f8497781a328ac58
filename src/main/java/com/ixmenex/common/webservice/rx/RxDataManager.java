/*
 * Gives the rest of the app one shared entry point for its remote calls. Nearly every method
 * forwards its arguments to one call on an IRxUsungService or IRxCloudService proxy and returns an
 * RxJava Observable by one of three routes. preProcess applies the RxUtil scheduler transformer
 * and unwraps the BaseResponse envelope to its payload. preProcessNoWrap applies only the
 * transformer, for raw bodies such as downloads. The remaining methods return the service
 * observable untouched. Both proxies are built once, by getInstance and the private constructor,
 * and are shared by every caller.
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
import com.ixmenex.common.model.auth.DeviceAuthResponse;
import com.ixmenex.common.model.auth.LoginRequest;
import com.ixmenex.common.model.auth.LoginResponse;
import com.ixmenex.common.model.auth.MenuList;
import com.ixmenex.common.utils.rx.RxUtil;
import com.ixmenex.common.views.newV2.recycler.itemModel.CompanyOptionItem;
import com.ixmenex.common.views.newV2.recycler.itemModel.WaybillItem;
import com.ixmenex.common.views.newV2.recycler.itemModel.WmsGiftDeliveryItem;
import com.ixmenex.common.views.old.recycler.model.NoticeItem;
import com.ixmenex.common.webservice.AbstServiceSpec;
import com.ixmenex.common.webservice.DefRest;
import com.ixmenex.common.webservice.UsRetrofit;
import com.ixmenex.common.webservice.model.BaseResponse;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;
import okhttp3.ResponseBody;

import org.apache.commons.lang3.StringUtils;

import retrofit2.Response;

/**
 * The constructor is private, so getInstance is the only way to obtain an instance. Apart from the
 * singleton reference, the class holds no state other than its two final proxies.
 */
public class RxDataManager {

    /**
     * Proxy for the main service, built in getInstance and passed in. It receives every call in
     * this class except the two cloud_auth methods at the end.
     */
    private final IRxUsungService mRxService;
    /**
     * Built inside the constructor rather than injected. Only cloud_auth_checkDeviceCertified and
     * cloud_auth_deviceAuthRequest use this proxy.
     */
    private final IRxCloudService mRxCloudService;

    /**
     * Stays null until the first getInstance call finishes construction; after that it is never
     * reassigned.
     */
    private static RxDataManager mRxDataManager = null;

    /**
     * Uses double-checked lazy creation. The unlocked null test skips the lock once the instance
     * exists. The repeat test inside the synchronized block stops a second thread that also saw
     * null from building a second pair of proxies.
     */
    public static RxDataManager getInstance() {
        if (mRxDataManager == null) {
            synchronized (RxDataManager.class) {
                if (mRxDataManager == null) {
                    // The cast to IRxUsungService holds only because getServiceClass below returns
                    // that same interface. If the two drift apart, the cast fails with a
                    // ClassCastException on the first getInstance call.
                    mRxDataManager = new RxDataManager(
                            (IRxUsungService) UsRetrofit.build(new AbstServiceSpec() {
                                @Override
                                public Class getServiceClass() {
                                    return IRxUsungService.class;
                                }

                                @Override
                                public void requestBuild(Request.Builder builder) {
                                    // Both service specs send request building through
                                    // DefRest.onRequestBuid. Whatever that hook sets on the
                                    // builder therefore applies to every call from either proxy.
                                    DefRest.onRequestBuid(builder);
                                }

                                @Override
                                public String getServiceName() {
                                    // The two specs differ only in this service name and in their
                                    // service class.
                                    return "Rx_USUNG_SERVICE";
                                }

                                @Override
                                public String getUrl() {
                                    // Both specs return the same base URL, so the main and cloud
                                    // proxies reach the same host and path prefix.
                                    return "https://cloud.rfid-vendor.example/mws/";
                                }
                            })
                    );
                }
            }
        }
        return mRxDataManager;
    }

    /**
     * Runs once, inside the lock in getInstance, so the cloud proxy built here is also a single
     * shared instance.
     */
    private RxDataManager(IRxUsungService rxUsungService) {
        mRxService = rxUsungService;
        // The same pairing rule as in getInstance applies here: the cast must match the class that
        // getServiceClass returns, or construction throws.
        mRxCloudService = (IRxCloudService) UsRetrofit.build(new AbstServiceSpec() {
            @Override
            public Class getServiceClass() {
                return IRxCloudService.class;
            }

            @Override
            public void requestBuild(Request.Builder builder) {
                DefRest.onRequestBuid(builder);
            }

            @Override
            public String getServiceName() {
                return "Rx_CLOUD_SERVICE";
            }

            @Override
            public String getUrl() {
                return "https://cloud.rfid-vendor.example/mws/";
            }
        });
    }

    /*********************************
     ** 基础业务
     *********************************/

    private <T> Observable<T> preProcessNoWrap(Observable<T> observable) {
        // Applies only the RxUtil scheduler transformer and leaves the item type unchanged. It is
        // for endpoints whose body is not a BaseResponse envelope, such as the
        // Response<ResponseBody> downloads and the plain ResponseBody of commonVersion.
        return observable.compose(RxUtil.applyScheduler());
    }

    /**
     * Public wrapping entry that passes a null class. RxUtil.unwrapResponse therefore gets no
     * explicit type, and T is fixed only by the generic signature of the service method.
     */
    public <T> Observable<T> preProcess(Observable<BaseResponse<T>> observable) {
        return preProcess(observable, null);
    }

    /**
     * Applies the scheduler transformer first, then map, so each BaseResponse<T> the source emits
     * passes through RxUtil.unwrapResponse(clazz) and the subscriber sees only T. Overloads here
     * pass JsonArray, JsonObject, Boolean, String and model classes explicitly. How unwrapResponse
     * uses the class, and what it does with a failed response, is decided there.
     */
    private <T> Observable<T> preProcess(Observable<BaseResponse<T>> observable, Class<T> clazz) {
        return observable
                .compose(RxUtil.applyScheduler())
                .map(RxUtil.unwrapResponse(clazz));
    }

    /*********************************
     ** 服务
     *********************************/
    public Observable<UsList<CheckOnlineWork>> checkOnlineWorks(String startTime, String endTime, UsList<CheckOnlineWork> checkOnlineWorks) {
        // Sends the caller's list in the request together with the time range. The reply is
        // unwrapped to a list of the same element type, not the list that was passed in.
        return preProcess(mRxService.checkOnlineWorks(startTime, endTime, checkOnlineWorks));
    }

    public Observable<UsList<NoticeItem>> getNotice() {
        // Takes no arguments. The NoticeItem list is unwrapped from the envelope and typed only by
        // the service signature.
        return preProcess(mRxService.getNotice());
    }

    public Observable<UsList<String>> getRfidCodes() {
        // Unwraps to a list of plain strings. No class is passed, so typing rests on the service
        // method.
        return preProcess(mRxService.getRfidCodes());
    }

    public Observable<Response<ResponseBody>> apkDownload(String url) {
        // The url is forwarded exactly as given. preProcessNoWrap keeps the whole Retrofit
        // Response, so the caller can read the status and headers and must stream and close the
        // ResponseBody itself.
        return preProcessNoWrap(mRxService.apkDownload(url));
    }

    // 权限获取
    public Observable<LoginResponse<Info_Null>> authLogin(LoginRequest loginRequest) {
        // The login reply is unwrapped to LoginResponse<Info_Null>. T is inferred from the service
        // method, because this overload passes no class.
        return preProcess(mRxService.authLogin(loginRequest));
    }

    /**
     * 搜索客户列表
     */
    public Observable<JsonArray> searchCustomers(String customerType, String search) {
        // JsonArray.class is passed, so unwrapResponse is told the expected payload type. Reading
        // fields out of each array element is left to the caller.
        return preProcess(mRxService.searchCustomers(customerType, search), JsonArray.class);
    }

    /*
     * 商品属性查询
     * */
    public Observable<JsonArray> getProductProperty(String propertyName, String search) {
        // Like searchCustomers, this passes JsonArray.class. propertyName and search are forwarded
        // unchanged.
        return preProcess(mRxService.getProductProperty(propertyName, search), JsonArray.class);
    }

    /**
     * 获取菜单列表
     */
    public Observable<MenuList> getMenuList() {
        // MenuList.class is passed explicitly, so the payload is unwrapped as a single MenuList
        // object rather than a list.
        return preProcess(mRxService.getMenuList(), MenuList.class);
    }

    public Observable<UsList<AppMenuOptions>> getAppMenuOptions() {
        // Uses the null-class overload. The AppMenuOptions element type of the list comes from the
        // service signature.
        return preProcess(mRxService.getAppMenuOptions());
    }

    /**
     * 更新通用版本
     */
    public Observable<ResponseBody> commonVersion() {
        // Takes the no-wrap route and returns the raw ResponseBody, not a Response, so status and
        // headers are not available. The subscriber reads and closes the body.
        return preProcessNoWrap(mRxService.commonVersion());
    }

    public Observable<UsList<Business<Info_Qty>>> getTransBusinessCount(String startTime, String endTime, String businessNames) {
        // The time range and businessNames are each forwarded as single strings, unchanged. The
        // reply is unwrapped to a list of Business<Info_Qty>.
        return preProcess(mRxService.getTransBusinessCount(startTime, endTime, businessNames));
    }

    public Observable<ThemedColorPalette> getAppTheme() {
        // Calls getAppThemePalette on the service and passes ThemedColorPalette.class, so one
        // palette object is unwrapped.
        return preProcess(mRxService.getAppThemePalette(), ThemedColorPalette.class);
    }

    public Observable<JsonArray> getLanguages() {
        // Unwraps to a JsonArray with the class passed explicitly; the array is handed to the
        // caller unparsed.
        return preProcess(mRxService.getLanguages(), JsonArray.class);
    }

    public Observable<Apply<String>> getKillTagCertifyNumber() {
        // Takes no input. The payload is unwrapped as Apply<String>.
        return preProcess(mRxService.getKillTagCertifyNumber());
    }

    public Observable<Response<ResponseBody>> masterDb() {
        // Returns the raw Response<ResponseBody> like apkDownload, so the caller streams and
        // stores the body.
        return preProcessNoWrap(mRxService.masterDb());
    }

    public Observable<Response<ResponseBody>> infoDb(int version) {
        // Picks the endpoint by version. Any value of zero or below, for example 0 or -1, calls
        // the parameterless infoDb(). A positive value such as 3 calls infoDb(3). Both results
        // take the no-wrap route.
        return preProcessNoWrap(version <= 0 ? mRxService.infoDb() : mRxService.infoDb(version));
    }

    public Observable<RfidUidHistory> getSingleUidHistory(String rfidUid) {
        // Forwards the tag id unchanged and unwraps to one RfidUidHistory.
        return preProcess(mRxService.getSingleUidHistory(rfidUid));
    }

    public Observable<UsList<AppMenuOptions>> getCompanyOptions() {
        // Reuses the AppMenuOptions element type for the company option list, via the null-class
        // overload.
        return preProcess(mRxService.getCompanyOptions());
    }

    public Observable<Info_Apply<CompanyOptionItem>> companyOptions_postTrans(UsList<CompanyOptionItem> options) {
        // Posts the caller's option list. The unwrapped reply is an Info_Apply typed with
        // CompanyOptionItem.
        return preProcess(mRxService.companyOptions_postTrans(options));
    }

    public Observable<Sdcs<Uid<String>>> getRfidCodeFromBarcodeSerial(String barcode, String serial) {
        // Both the barcode and the serial are forwarded. The reply is unwrapped as
        // Sdcs<Uid<String>>.
        return preProcess(mRxService.getRfidCodeFromBarcodeSerial(barcode, serial));
    }

    public Observable<Sdcs<String>> getSCSFromBarcode (String barcode) {
        // Forwards only the barcode and unwraps to Sdcs<String>.
        return preProcess(mRxService.getSCSFromBarcode(barcode));
    }

    public Observable<Info_Apply> postRfidReEncode(JsonObject body) {
        // Sends the JsonObject body as is. Info_Apply is used raw here, so its payload type is
        // unchecked at compile time.
        return preProcess(mRxService.postRfidReEncode(body));
    }

    /*********************************
     ** 吊牌申请
     *********************************/

    public Observable<JsonArray> label_getSearchStyle(String year, String season, String keyword, String brand) {
        // Forwards year, season, keyword and brand in that order, with JsonArray.class passed
        // explicitly.
        return preProcess(mRxService.label_searchStyle(year, season, keyword, brand), JsonArray.class);
    }

    public Observable<YearAndSeason> label_getYearAndSeason() {
        // Unwraps to one YearAndSeason object.
        return preProcess(mRxService.label_getYearAndSeason());
    }

    public Observable<Info_Apply<Info_Takeover<UsList<Sdcs<HashMap<String, Info_UidTid>>>>>> labelSendToFactory(Info_Apply<Info_Takeover<UsList<Sdcs<HashMap<String, Info_UidTid>>>>> apply) {
        // Request and reply share the same nested type: an Info_Apply around an Info_Takeover
        // whose lists hold Sdcs entries keyed by string to Info_UidTid.
        return preProcess(mRxService.labelSendToFactory(apply));
    }

    public Observable<Info_Apply<Info_Takeover<UsList<Sdcs<HashMap<String, Info_UidTid>>>>>> getUidDbByStyles(Info_Takeover takeover) {
        // Takes a raw Info_Takeover as the request. The reply uses the fully typed nesting that
        // labelSendToFactory sends back.
        return preProcess(mRxService.getUidDbByStyles(takeover));
    }

    public Observable<UsList<Info_Takeover>> getUidDbByStylesOverview(String search, String orderDate) {
        // Forwards search and orderDate unchanged. The list holds raw Info_Takeover items.
        return preProcess(mRxService.getUidDbByStylesOverview(search, orderDate));
    }

    /*********************************
     ** 厂家接收
     *********************************/

    public Observable<JsonArray> fact_getSearchStyle(String year, String season, String keyword, String brand) {
        // Has the same shape as label_getSearchStyle but calls fact_searchStyle on the service.
        return preProcess(mRxService.fact_searchStyle(year, season, keyword, brand), JsonArray.class);
    }

    public Observable<YearAndSeason> fact_getYearAndSeason() {
        // The factory counterpart of label_getYearAndSeason; it is unwrapped the same way.
        return preProcess(mRxService.fact_getYearAndSeason());
    }

    public Observable<Response<ResponseBody>> fact_getUidDbByStyles(List<String> body) {
        // The style list goes as the request body. The reply takes the no-wrap route as a raw
        // Response<ResponseBody>, not an unwrapped model.
        return preProcessNoWrap(mRxService.fact_getUidDbByStyles(body));
    }

    public Observable<BaseResponse<UsList<Bill>>> fact_getTakeoverConfirmTransList(String startDate, String endDate) {
        // Returned without preProcess: no scheduler transformer and no unwrapping. The subscriber
        // receives the BaseResponse envelope, picks its own threads and must inspect the response
        // itself, since RxUtil.unwrapResponse never runs.
        return mRxService.fact_takeoverConfirm_getTransList(startDate, endDate);
    }

    public Observable<BaseResponse<ApplyBill<UsList<Bill<HashMap<String, Info_TransProducts<Ds_Product<Info_Remark>>>>>>>> fact_takeoverConfirm_postTrans(UsList<Bill<UsList<Sdcs<UsList<Uid<String>>>>>> body) {
        // Takes the same unprocessed route as the list call above. The caller gets an envelope
        // wrapping an ApplyBill of bills keyed by string.
        return mRxService.fact_takeoverConfirm_postTrans(body);
    }

    public Observable<BaseResponse<UsList<Bill<Info_Apply>>>> fact_takeoverConfirm_delete(UsList<Bill> body) {
        // Unprocessed. Each deleted Bill comes back inside the envelope with an Info_Apply
        // payload.
        return mRxService.fact_takeoverConfirm_delete(body);
    }

    public Observable<BaseResponse<UsList<PackingBill>>> fact_packing_getFactPackingTransList(String fromDate, String toDate) {
        // Unprocessed list call. Compare fact_packing_getTransListWithStyleBox, which goes through
        // preProcess.
        return mRxService.fact_packing_getFactPackingTransList(fromDate, toDate);
    }

    public Observable<UsList<PackingBill>> fact_packing_getTransListWithStyleBox(String fromDate, String toDate, String style, String box) {
        // Unlike the plain packing list above, this call is unwrapped and scheduled by preProcess.
        // It adds style and box filters.
        return preProcess(mRxService.fact_packing_getTransListWithStyleBox(fromDate, toDate, style, box));
    }

    public Observable<BaseResponse<ApplyBill<UsList<PackingBill<Info_TransProducts<Ds_Product<Info_Remark>>>>>>> fact_packingTrans(UsList<PackingBill<UsList<Sdcs<UsList<Uid<String>>>>>> body) {
        // Unprocessed submission. The caller reads the ApplyBill inside the envelope itself.
        return mRxService.fact_packingTrans(body);
    }

    public Observable<BaseResponse<UsList<PackingBill<Info_Apply>>>> fact_packingDelete(UsList<PackingBill> body) {
        // Unprocessed delete, returning one PackingBill<Info_Apply> per input bill inside the
        // envelope.
        return mRxService.fact_packingDelete(body);
    }

    public Observable<JsonArray> fact_packing_searchBoxList(String fromDate, String toDate, String box) {
        // No class is passed here, even though the result is a JsonArray; the type comes from the
        // service signature alone.
        return preProcess(mRxService.fact_packing_searchBoxList(fromDate, toDate, box));
    }

    public Observable<JsonArray> fact_packing_getBoxDetailList(String box, String billDate) {
        // Forwards box and billDate. The JsonArray is inferred rather than passed as a class.
        return preProcess(mRxService.fact_packing_getBoxDetailList(box, billDate));
    }

    public Observable<PackingBill<Info_Apply<String>>> fact_packing_postTrans(PackingBill<UsList<Scs<UsList<Uid<String>>>>> body) {
        // Posts a single PackingBill, not a list. The unwrapped reply is typed
        // PackingBill<Info_Apply<String>>.
        return preProcess(mRxService.fact_packing_postTrans(body));
    }

    public Observable<Info_Apply<String>> fact_packing_deleteBox(String billDate, String billCode) {
        // Deletes by billDate and billCode and unwraps to Info_Apply<String>.
        return preProcess(mRxService.fact_packing_deleteBox(billDate, billCode));
    }

    /*********************************
     ** WMS
     *********************************/

    public Observable<WmsEnter<UsList<Scs<TargetAndInspUids>>>> wms_enter_searchBox(String barcode) {
        // Single-barcode lookup. A separate overload below takes a code list.
        return preProcess(mRxService.wms_enter_searchBox(barcode));
    }

    public Observable<WmsEnter<UsList<Scs<TargetAndInspUids>>>> wms_enter_searchNonOrderBox(String barcode) {
        // Has the same reply type as wms_enter_searchBox but calls the non-order service method.
        return preProcess(mRxService.wms_enter_searchNonOrderBox(barcode));
    }

    /**
     * Overload chosen by argument type: a UsList<String> lands here and a String lands on the
     * barcode version. Both unwrap to the same WmsEnter type.
     */
    public Observable<WmsEnter<UsList<Scs<TargetAndInspUids>>>> wms_enter_searchBox(UsList<String> codeList) {
        return preProcess(mRxService.wms_enter_searchBox(codeList));
    }

    //获取箱装入波次信息
    public Observable<UsList<WmsEnter<Info_DsStyleQty>>> wms_enter_searchBoxList(String fromDate, String toDate, String boxId, String gubunType) {
        // A boxId of null, "" or "   " goes out as an empty string, so the service never receives
        // null for it; "BX01" passes unchanged. fromDate, toDate and gubunType are forwarded
        // without this treatment.
        return preProcess(mRxService.wms_enter_searchBoxList(fromDate, toDate, StringUtils.isBlank(boxId) ? "" : boxId, gubunType));
    }

    public Observable<JsonArray> wms_enter_getScheduleList(String orderDate, String orderNo) {
        // Passes JsonArray.class. orderDate and orderNo are forwarded unchanged.
        return preProcess(mRxService.wms_enter_getScheduleList(orderDate, orderNo), JsonArray.class);
    }

    public Observable<JsonArray> wms_enter_getSchedule(String orderDate, String orderNo) {
        // Same arguments and class as the schedule list call, but calls wms_enter_getSchedule.
        return preProcess(mRxService.wms_enter_getSchedule(orderDate, orderNo), JsonArray.class);
    }

    public Observable<WmsReturn<UsList<Scs<Info_WmsReturnQty>>>> wms_return_searchBox(String barcode) {
        // Unwraps the return box lookup to WmsReturn with Info_WmsReturnQty per Scs entry.
        return preProcess(mRxService.wms_return_searchBox(barcode));
    }

    public Observable<WmsReturn<UsList<Scs<Info_WmsReturnQty>>>> wms_return_searchBox_cloud(String barcode, String orderYn) {
        // Cloud-named variant that adds orderYn and keeps the reply type of wms_return_searchBox.
        return preProcess(mRxService.wms_return_searchBox_cloud(barcode, orderYn));
    }

    public Observable<UsList<Bill<Info_QtyTarget>>> wms_return_searchBoxList(String fromDate, String toDate) {
        // Returns bills with Info_QtyTarget payloads; only the date range is sent.
        return preProcess(mRxService.wms_return_searchBoxList(fromDate, toDate));
    }

    public Observable<UsList<Bill<Info_QtyTarget>>> wms_return_searchBoxList_cloud(String fromDate, String toDate, String orderYn) {
        // Adds orderYn to the plain list call; the reply type is the same.
        return preProcess(mRxService.wms_return_searchBoxList_cloud(fromDate, toDate, orderYn));
    }

    public Observable<Bill<Info_Apply>> wms_return_postTrans(Bill<UsList<Map<String, Integer>>> body) {
        // The body is a Bill whose payload is a list of string-to-integer maps. The reply is
        // unwrapped as Bill<Info_Apply>.
        return preProcess(mRxService.wms_return_postTrans(body));
    }

    public Observable<Info_Apply<WmsReturn<Object>>> wms_return_postTrans_cloud(Bill<UsList<Map<String, Integer>>> body) {
        // Takes the same body type as wms_return_postTrans but unwraps to
        // Info_Apply<WmsReturn<Object>>.
        return preProcess(mRxService.wms_return_postTrans_cloud(body));
    }

    public Observable<Bill<Info_Apply>> wms_return_delete(Bill body) {
        // Sends a raw Bill and unwraps to Bill<Info_Apply>.
        return preProcess(mRxService.wms_return_delete(body));
    }

    public Observable<Info_Apply<String>> wms_return_delete_cloud(WmsReturn<Object> wmsReturn) {
        // The cloud delete takes a WmsReturn instead of a Bill and unwraps to Info_Apply<String>.
        return preProcess(mRxService.wms_return_delete_cloud(wmsReturn));
    }

    /*
     * 确认退货送达 trans
     */
    public Observable<Bill<Apply>> wmsReturnArrive(Bill body) {
        // Calls wmsReturnArriveTrans on the service. The reply is unwrapped to Bill<Apply>.
        return preProcess(mRxService.wmsReturnArriveTrans(body));
    }

    /*
     * 确认退货送达 list
     */
    public Observable<UsList<Bill<Apply>>> wmsReturnArriveList(String startDate, String endDate, String billCode) {
        // A blank billCode is normalised to "" the same way as boxId in wms_enter_searchBoxList.
        // Dates are passed through as given.
        return preProcess(mRxService.wmsReturnArriveList(startDate, endDate, StringUtils.isBlank(billCode) ? "" : billCode));
    }

    /**
     * Forwards workType and boxId unchanged, with no blank handling, unlike the enter box list
     * call.
     */
    public Observable<JsonArray> wms_entReturn_searchBox(String workType, String boxId) {
        return preProcess(mRxService.wms_entReturn_searchBox(workType, boxId));
    }

    public Observable<UsList<WmsEntReturn<Info_DsStyleQty>>> wms_entReturn_searchBoxList(String fromDate, String toDate, String workType, String boxId) {
        // boxId is passed as given here, including null, and is not normalised to an empty string.
        return preProcess(mRxService.wms_entReturn_searchBoxList(fromDate, toDate, workType, boxId));
    }

    public Observable<JsonArray> wms_entReturn_searchOrderList(String startDate, String endDate, String boxId) {
        // Date range plus boxId. The JsonArray type is inferred from the service method.
        return preProcess(mRxService.wms_entReturn_searchOrderList(startDate, endDate, boxId));
    }

    public Observable<JsonArray> wms_entReturn_searchOrderDetailList(String orderDate, String orderNo) {
        // Looks up one order by date and number and unwraps to a JsonArray.
        return preProcess(mRxService.wms_entReturn_searchOrderDetailList(orderDate, orderNo));
    }

    public Observable<Info_Apply<WmsEntReturn<UsList<Map<String, Integer>>>>> wms_entReturn_postTrans(WmsEntReturn<UsList<Map<String, Integer>>> body) {
        // Request and reply share the WmsEntReturn<UsList<Map<String, Integer>>> payload, which is
        // wrapped in Info_Apply on return.
        return preProcess(mRxService.wms_entReturn_postTrans(body));
    }

    public Observable<Info_Apply<Object>> wms_entReturn_postCancel(WmsEntReturn<Object> body) {
        // Cancels using a WmsEntReturn<Object> and unwraps to Info_Apply<Object>.
        return preProcess(mRxService.wms_entReturn_postCancel(body));
    }

    //出库
    public Observable<WmsDelivery<UsList<Scs<Info_ListQty>>>> wms_delivery_searchBox(String barcode) {
        // Scans one barcode. Each Scs entry in the reply carries an Info_ListQty.
        return preProcess(mRxService.wms_delivery_searchBox(barcode));
    }

    //出库订单列表
    public Observable<UsList<WmsDelivery<Info_DsStyleQty>>> wms_delivery_searchBoxList(String date) {
        // Sends only one date, not a range. The reply is a list of WmsDelivery<Info_DsStyleQty>.
        return preProcess(mRxService.wms_delivery_searchBoxList(date));
    }

    //出库挂零单列表
    public Observable<UsList<WmsDelivery<Info_DsStyleQty>>> wms_delivery_searchOtherList(String date) {
        // Same date-only shape as the order list, via a separate service method.
        return preProcess(mRxService.wms_delivery_searchOtherList(date));
    }

    //出库挂零单提交
    public Observable<Info_Apply<WmsDelivery<Object>>> wms_delivery_postTrans(WmsDelivery<UsList<Map<String, Integer>>> delivery) {
        // Posts the quantity maps and unwraps to Info_Apply<WmsDelivery<Object>>.
        return preProcess(mRxService.wms_delivery_postTrans(delivery));
    }

    //出库订单确认删除
    public Observable<Info_Apply<Object>> wms_delivery_delete(WmsDelivery<Object> delivery) {
        // Deletes with a WmsDelivery<Object> and unwraps to Info_Apply<Object>.
        return preProcess(mRxService.wms_delivery_delete(delivery));
    }

    //在线退货出库
    public Observable<WmsOnlineDelivery<UsList<Scs<Info_ListQty>>>> wms_onlineDelivery_searchBox(String barcode) {
        // Same reply shape as wms_delivery_searchBox, but with the WmsOnlineDelivery type.
        return preProcess(mRxService.wms_onlineDelivery_searchBox(barcode));
    }

    //在线退货出库订单列表
    public Observable<UsList<WmsOnlineDelivery<Info_DsStyleQty>>> wms_onlineDelivery_searchBoxList(String date) {
        // Takes one date and returns a list of WmsOnlineDelivery<Info_DsStyleQty>.
        return preProcess(mRxService.wms_onlineDelivery_searchBoxList(date));
    }

    //在线退货出库订单提交
    public Observable<Info_Apply<WmsOnlineDelivery<Object>>> wms_onlineDelivery_postTrans(WmsOnlineDelivery<UsList<Map<String, Integer>>> delivery) {
        // Posts quantity maps; the reply wraps WmsOnlineDelivery<Object> in Info_Apply.
        return preProcess(mRxService.wms_onlineDelivery_postTrans(delivery));
    }

    //在线退货出库订单删除
    public Observable<Info_Apply<Object>> wms_onlineDelivery_delete(WmsOnlineDelivery<Object> delivery) {
        // Unwraps to Info_Apply<Object>, matching wms_delivery_delete.
        return preProcess(mRxService.wms_onlineDelivery_delete(delivery));
    }

    //入库单提交
    public Observable<BaseResponse<UsList<BarcodeSend<Info_Apply<String>>>>> wms_enter_barcodePostTrans(UsList<BarcodeSend> sends) {
        // Unprocessed submission, so the envelope and threading stay with the caller. Each
        // BarcodeSend in the reply carries an Info_Apply<String>.
        return mRxService.wms_enter_barcodePostTrans(sends);
    }

    public Observable<Info_Apply<WmsEnter<UsList<Scs<UsList<String>>>>>> wms_enter_postTrans(WmsEnter<UsList<Scs<UsList<String>>>> enter) {
        // Posts a WmsEnter whose Scs entries hold string lists; the same type comes back wrapped
        // in Info_Apply.
        return preProcess(mRxService.wms_enter_postTrans(enter));
    }

    public Observable<Info_Apply<Object>> wms_enter_postCancel(WmsEnter<Object> dataTrans) {
        // Cancels with a WmsEnter<Object> and unwraps to Info_Apply<Object>.
        return preProcess(mRxService.wms_enter_postCancel(dataTrans));
    }

    public Observable<WmsEnter<UsList<Scs<TargetAndInspUids>>>> wms_enter_getScheduleEnterWork(String enterDate, String enterBill, String orderNo) {
        // Takes three keys: enterDate, enterBill and orderNo. Unwraps to the same WmsEnter type as
        // the box search.
        return preProcess(mRxService.wms_enter_getScheduleEnterWork(enterDate, enterBill, orderNo));
    }

    /*********************************
     ** WMS 入库
     *********************************/
    public Observable<BaseResponse<UsList<Bill>>> wms_enter_getBarcodeTransList(String startDate, String endDate, String supplier, String workNumber) {
        // Unprocessed list call, returning raw Bill entries inside the envelope.
        return mRxService.wms_enter_getBarcodeTransList(startDate, endDate, supplier, workNumber);
    }

    public Observable<BaseResponse<UsList<BarcodeSend<Info_Apply>>>> wms_enter_deleteBarcodeList(UsList<BarcodeSend> sends) {
        // Unprocessed delete, so the caller checks each Info_Apply inside the envelope.
        return mRxService.wms_enter_deleteBarcodeList(sends);
    }

    public Observable<JsonArray> wms_enter_getInquiryList(WmsEnterInquiry data) {
        // The WmsEnterInquiry object carries the filters; the reply is an inferred JsonArray.
        return preProcess(mRxService.wms_enter_getInquiryList(data));
    }

    public Observable<JsonArray> wms_location_getEnterInquiryList(WmsEnterInquiry data) {
        // Same request object as wms_enter_getInquiryList, sent to the location inquiry method.
        return preProcess(mRxService.wms_location_getEnterInquiryList(data));
    }

    public Observable<JsonArray> wms_location_getEnterInquiryDetailList(String workType, String warehouse, String type1, String type2, String bill) {
        // Five positional strings. Swapping type1 and type2 still compiles but sends the wrong
        // filters.
        return preProcess(mRxService.wms_location_getEnterInquiryDetailList(workType, warehouse, type1, type2, bill));
    }

    public Observable<JsonArray> wms_location_getDeliveryInquiryList(WmsEnterInquiry data) {
        // Delivery counterpart of the location enter inquiry, with the same request type.
        return preProcess(mRxService.wms_location_getDeliveryInquiryList(data));
    }

    public Observable<JsonArray> wms_location_getDeliveryInquiryDetailList(String workType, String warehouse, String type1, String type2, String bill) {
        // Same five-string order as the enter detail call: workType, warehouse, type1, type2,
        // bill.
        return preProcess(mRxService.wms_location_getDeliveryInquiryDetailList(workType, warehouse, type1, type2, bill));
    }

    public Observable<JsonArray> wms_location_getBoxProducts(String box) {
        // Unlike most location calls, this one passes JsonArray.class explicitly.
        return preProcess(mRxService.wms_location_getBoxProducts(box), JsonArray.class);
    }

    /*********************************
     ** end 入库 End
     *********************************/

    /*********************************
     ** WMS 出库
     *********************************/

    public Observable<BaseResponse<JsonArray>> wms_location_getTransList(String startDate, String endDate, String workNumber) {
        // Unprocessed; the JsonArray stays inside BaseResponse for the caller to unwrap.
        return mRxService.wms_location_getTransList(startDate, endDate, workNumber);
    }

    public Observable<JsonArray> wms_delivery_getInquiryList(String brand, String shop, String warehouse, String workType, String type1, String type2, String type3, String type4, String fromDate, String toDate) {
        // Ten strings are forwarded in a fixed order, with the date range last. A reordered call
        // compiles but filters on the wrong fields.
        return preProcess(mRxService.wms_delivery_getInquiryList(brand, shop, warehouse, workType, type1, type2, type3, type4, fromDate, toDate));
    }

    public Observable<JsonArray> wms_enter_getInquiryDetailList(String brand, String workType, String type1, String bill) {
        // Forwards brand, workType, type1 and bill. The JsonArray is inferred.
        return preProcess(mRxService.wms_enter_getInquiryDetailList(brand, workType, type1, bill));
    }

    public Observable<JsonArray> wms_delivery_getInquiryDetailList(String brand, String workType, String bill) {
        // Takes one type argument fewer than the enter detail inquiry: brand, workType, bill.
        return preProcess(mRxService.wms_delivery_getInquiryDetailList(brand, workType, bill));
    }

    public Observable<Boolean> wms_delivery_lock_order(BarcodeSend send) {
        // Boolean.class is passed, so the subscriber receives the unwrapped Boolean rather than an
        // envelope.
        return preProcess(mRxService.wms_delivery_lock_order(send), Boolean.class);
    }

    /*
    *  订单提交
    * */
    public Observable<BaseResponse<UsList<BarcodeSend<Info_Apply<String>>>>> wms_delivery_barcodePostTrans(UsList<BarcodeSend> sends) {
        // Unprocessed submission with the same reply type as wms_enter_barcodePostTrans.
        return mRxService.wms_delivery_barcodePostTrans(sends);
    }

    /*
    *  订单列表
    * */
    public Observable<BaseResponse<JsonArray>> wms_delivery_getBarcodeTransList(String startDate, String endDate, String workNumber, String shop, String brand) {
        // Unprocessed list call with workNumber, shop and brand filters after the dates.
        return mRxService.wms_delivery_getBarcodeTransList(startDate, endDate, workNumber, shop, brand);
    }

    /*
    *  订单删除
    * */
    public Observable<BaseResponse<UsList<BarcodeSend<Info_Apply>>>> wms_delivery_deleteBarcodeList(UsList<BarcodeSend> sends) {
        // Unprocessed delete; each reply entry is a BarcodeSend<Info_Apply>.
        return mRxService.wms_delivery_deleteBarcodeList(sends);
    }

    /*********************************
     ** end 出库 End
     *********************************/

    /*
     *  盘点提交
     * */
    public Observable<BaseResponse<UsList<BarcodeSend<Info_Apply<String>>>>> wms_inventory_barcodePostTrans(UsList<BarcodeSend> sends) {
        // Unprocessed. The caller handles threading and checks each Info_Apply<String>.
        return mRxService.wms_inventory_barcodePostTrans(sends);
    }

    public Observable<BaseResponse<UsList<BarcodeSend<Info_Apply<String>>>>> erpWms_inventory_barcodePostTrans(UsList<BarcodeSend> sends) {
        // Separate erpWms service method with the same body and reply types as the inventory
        // submission above.
        return mRxService.erpWms_inventory_barcodePostTrans(sends);
    }

    /*
     *  rfid盘点提交
     * */
    public Observable<BaseResponse<UsList<BarcodeSend<Info_Apply<String>>>>> wms_inventory_rfid_PostTrans(UsList<BarcodeSend> sends) {
        // Unprocessed RFID inventory submission; the body type matches the barcode variant.
        return mRxService.wms_inventory_rfid_PostTrans(sends);
    }

    /*
    *  盘点确认
    * */
    public Observable<BaseResponse<UsList<BarcodeSend<Info_Apply<String>>>>> wms_inventory_rfid_PostConfirm(UsList<Bill<String>> postConfirm) {
        // Sends Bill<String> entries, not BarcodeSend, but the reply is the same BarcodeSend list
        // inside an envelope.
        return mRxService.wms_inventory_rfid_PostConfirm(postConfirm);
    }

    /*
     *  盘点列表
     * */
    public Observable<BaseResponse<JsonArray>> wms_inventory_getBarcodeTransList(String startDate, String endDate, String workNumber, String brand) {
        // Unprocessed list call filtered by workNumber and brand.
        return mRxService.wms_inventory_getBarcodeTransList(startDate, endDate, workNumber, brand);
    }

    /*
     *  盘点列表
     * */
    public Observable<BaseResponse<JsonArray>> wms_inventory_rfid_getTransList(String startDate, String endDate, String workNumber, String inventoryType) {
        // RFID list call; inventoryType replaces brand as the last filter.
        return mRxService.wms_inventory_rfid_getTransList(startDate, endDate, workNumber, inventoryType);
    }

    public Observable<BaseResponse<JsonArray>> erpWms_inventory_getBarcodeTransList(String startDate, String endDate, String workNumber, String brand, String warehouse) {
        // Adds warehouse after brand; otherwise it matches wms_inventory_getBarcodeTransList and
        // is also unprocessed.
        return mRxService.erpWms_inventory_getBarcodeTransList(startDate, endDate, workNumber, brand, warehouse);
    }

    /*
    *  rfid盘点确认列表
    * */
    public Observable<BaseResponse<JsonArray>> wms_inventory_rfid_getConfirmList(String startDate, String endDate, String confirmYn, String workNumber, String inventoryType) {
        // confirmYn comes between the dates and workNumber. The result is unprocessed.
        return mRxService.wms_inventory_rfid_getConfirmList(startDate, endDate, confirmYn, workNumber, inventoryType);
    }

    /*
     *  盘点删除
     * */
    public Observable<BaseResponse<UsList<BarcodeSend<Info_Apply>>>> wms_inventory_deleteBarcodeList(UsList<BarcodeSend> sends) {
        // Unprocessed delete for barcode inventory.
        return mRxService.wms_inventory_deleteBarcodeList(sends);
    }

    public Observable<BaseResponse<UsList<BarcodeSend<Info_Apply>>>> erpWms_inventory_deleteBarcodeList(UsList<BarcodeSend> sends) {
        // erpWms counterpart of the delete above, through its own service method.
        return mRxService.erpWms_inventory_deleteBarcodeList(sends);
    }

    /*
    * rfid盘点删除
    * */
    public Observable<BaseResponse<UsList<BarcodeSend<Info_Apply>>>> wms_inventory_rfid_deleteList(UsList<BarcodeSend> deleteList) {
        // Unprocessed RFID delete; the reply type matches the barcode delete.
        return mRxService.wms_inventory_rfid_deleteList(deleteList);
    }

    /*
    * rfid取消盘点确认
    * */
    public Observable<BaseResponse<UsList<BarcodeSend<Info_Apply>>>> wms_inventory_rfid_cancelConfirmList(UsList<BarcodeSend> cancelList) {
        // Unprocessed; the cancel list uses the same BarcodeSend shape as the delete list.
        return mRxService.wms_inventory_rfid_cancelConfirmList(cancelList);
    }

    public Observable<JsonArray> wms_inventory_getOrderList(String billCode, String billDate) {
        // Takes billCode first, then billDate. Both are forwarded unchanged and unwrapped to a
        // JsonArray.
        return preProcess(mRxService.wms_inventory_getOrderList(billCode, billDate));
    }

    public Observable<JsonArray> wms_inventory_getInquiryList(BarcodeSend find) {
        // A BarcodeSend is used here as the filter object rather than as a submission.
        return preProcess(mRxService.wms_inventory_getInquiryList(find));
    }

    public Observable<JsonArray> wms_inquiry_wareStock(WmsStockRequest symbol) {
        // The WmsStockRequest carries the filters, and JsonArray.class is passed explicitly.
        return preProcess(mRxService.wms_inquiry_wareStock(symbol), JsonArray.class);
    }

    public Observable<JsonArray> wms_location_getLocationStock(String location, String style) {
        // Forwards location and style; the JsonArray is inferred.
        return preProcess(mRxService.wms_location_getLocationStock(location, style));
    }

    /**
     * 新盘点
     */
    public Observable<JsonArray> wms_location_getDeliveryList(String workBill, String workDate) {
        // Takes workBill first, then workDate, and unwraps to a JsonArray.
        return preProcess(mRxService.wms_location_getDeliveryList(workBill, workDate));
    }

    public Observable<JsonArray> wms_location_getDeliveryListWithProduct(String style, String color, String size) {
        // Looks up by style, colour and size strings instead of a bill.
        return preProcess(mRxService.wms_location_getDeliveryListWithProduct(style, color, size));
    }

    /**
     * 新盘点提交
     */
    public Observable<UsList<BarcodeSend<Info_Apply<String>>>> wms_location_barcodePostTrans(UsList<BarcodeSend<UsList<Product<Info_Location>>>> sends) {
        // Goes through preProcess, so the subscriber receives the unwrapped list.
        // wms_location_offLineBarcodePostTrans calls the same service method but returns the raw
        // envelope.
        return preProcess(mRxService.wms_location_barcodePostTrans(sends));
    }

    /**
     * 盘点提交
     */
    public Observable<BaseResponse<UsList<BarcodeSend<Info_Apply<String>>>>> wms_location_offLineBarcodePostTrans(UsList<BarcodeSend<UsList<Product<Info_Location>>>> sends) {
        // Sends exactly the same request as wms_location_barcodePostTrans but skips preProcess.
        // The caller gets BaseResponse with no scheduler transformer applied.
        return mRxService.wms_location_barcodePostTrans(sends);
    }

    /*********************************
     ** 码上配
     *********************************/
    /**
     * 码上配订单提交
     */
    public Observable<BaseResponse<UsList<BarcodeSend<Info_Apply<String>>>>> wms_preDistributeDelivery_postTrans(UsList<BarcodeSend<WmsPreDistribute>> sends) {
        // Unprocessed. Each BarcodeSend carries one WmsPreDistribute payload.
        return mRxService.wms_preDistributeDelivery_postTrans(sends);
    }

    public Observable<BaseResponse<UsList<BarcodeSend<Info_Apply<String>>>>> wms_giftDelivery_postTrans(UsList<BarcodeSend<UsList<WmsGiftDeliveryItem>>> sends) {
        // Unprocessed. Each BarcodeSend carries a list of WmsGiftDeliveryItem.
        return mRxService.wms_giftDelivery_postTrans(sends);
    }

    /**
     * 码上配单列表
     */
    public Observable<BaseResponse<JsonArray>> wms_preDistributeDelivery_getTransList(String startDate, String endDate, String workNumber) {
        // Unprocessed list call taking a date range and workNumber.
        return mRxService.wms_preDistributeDelivery_getTransList(startDate, endDate, workNumber);
    }

    public Observable<BaseResponse<JsonArray>> wms_giftDelivery_getTransList(String startDate, String endDate, String workNumber) {
        // Forwards to wms_gifttDelivery_getTransList on the service. The result is unprocessed.
        return mRxService.wms_gifttDelivery_getTransList(startDate, endDate, workNumber);
    }

    /**
     * 码上配单删除
     */
    public Observable<BaseResponse<UsList<BarcodeSend<Info_Apply>>>> wms_preDistributeDelivery_deleteBarcodeList(UsList<BarcodeSend> sends) {
        // Unprocessed delete with the usual BarcodeSend<Info_Apply> reply entries.
        return mRxService.wms_preDistributeDelivery_deleteBarcodeList(sends);
    }

    public Observable<JsonArray> wms_waybill_getWaybillWorkSequences(String workDate, String workType) {
        // workDate and workType are forwarded unchanged; the JsonArray is inferred.
        return preProcess(mRxService.wms_waybill_getWaybillWorkSequences(workDate, workType));
    }

    public Observable<JsonArray> wms_waybill_getWaybillList(String workDate, String bill, String workType) {
        // Adds bill between workDate and workType, in that order.
        return preProcess(mRxService.wms_waybill_getWaybillList(workDate, bill, workType));
    }

    public Observable<WaybillItem> wms_waybill_getScheduledWaybill(String workType, String waybillNo) {
        // Unwraps to a typed WaybillItem, with no class passed.
        return preProcess(mRxService.wms_waybill_getScheduledWaybill(workType, waybillNo));
    }

    public Observable<JsonObject> wms_waybill_getScheduledWaybill_pat(String workType, String waybillNo) {
        // Same arguments as wms_waybill_getScheduledWaybill, but JsonObject.class is passed and an
        // untyped object is returned.
        return preProcess(mRxService.wms_waybill_getScheduledWaybill_pat(workType, waybillNo), JsonObject.class);
    }

    public Observable<UsList<BarcodeSend<Info_Apply>>> wms_waybill_postTrans(UsList<BarcodeSend<Object>> sends) {
        // Goes through preProcess, unlike most BarcodeSend submissions, so the list arrives
        // unwrapped.
        return preProcess(mRxService.wms_waybill_postTrans(sends));
    }

    public Observable<BaseResponse<UsList<BarcodeSend<Info_Apply<String>>>>> wms_return_barcodePostTrans(UsList<BarcodeSend> sends) {
        // Unprocessed return submission.
        return mRxService.wms_return_barcodePostTrans(sends);
    }

    public Observable<BaseResponse<UsList<BarcodeSend<Info_Apply>>>> wms_return_deleteBarcodeList(UsList<BarcodeSend> sends) {
        // Unprocessed return delete.
        return mRxService.wms_return_deleteBarcodeList(sends);
    }

    public Observable<BaseResponse<JsonArray>> wms_return_getBarcodeTransList(String startDate, String endDate, String workNumber) {
        // Unprocessed list call with a date range and workNumber.
        return mRxService.wms_return_getBarcodeTransList(startDate, endDate, workNumber);
    }

    /**
     * 手写单 scan
     */
    public Observable<BaseResponse<JsonArray>> wms_handWrittenScan_getTransList(String startDate, String endDate, String workNumber) {
        // Unprocessed list call; the JsonArray stays in the envelope.
        return mRxService.wms_handWrittenScan_getTransList(startDate, endDate, workNumber);
    }

    /**
     * 手写单 post
     * */
    public Observable<BaseResponse<UsList<BarcodeSend<Info_Apply<String>>>>> wms_handWrittenScan_postTrans(UsList<BarcodeSend<UsList<Scs<Info_QtyTarget>>>> postData) {
        // Unprocessed. Each BarcodeSend carries a list of Scs<Info_QtyTarget>.
        return mRxService.wms_handWrittenScan_postTrans(postData);
    }

    /**
     * 商品库存查询
     * */
    public Observable<ShopProdInquiry> shop_prodInquiry_getStockQty(String ownYn, String style, String color, String size) {
        // The four filters are forwarded in order: ownYn, style, color, size. The reply is one
        // ShopProdInquiry.
        return preProcess(mRxService.shop_prodInquiry_getStockQty(ownYn, style, color, size));
    }

    /**
     * 多货号多尺码查询
     */
    public Observable<UsList<Scs<Integer>>> shop_prodInquiry_stocks(UsList<Scs<Integer>> scss) {
        // The caller's Scs<Integer> list is the query, and the reply is unwrapped to the same
        // element type.
        return preProcess(mRxService.shop_prodInquiry_stocks(scss));
    }

    /**
     * 多货号多尺码查询 (执行系统核对)
     */
    public Observable<UsList<Scs<Integer>>> shop_prodInquiry_stocksTargetSystem(UsList<Scs<Integer>> scss) {
        // Same request and reply types as shop_prodInquiry_stocks, via a separate service method.
        return preProcess(mRxService.shop_prodInquiry_stocksTargetSystem(scss));
    }

    public Observable<BaseResponse<UsList<ShopBarcodeSend<Info_Apply<String>>>>> shop_inventory_barcodePostTrans(UsList<ShopBarcodeSend<Object>> sends) {
        // Unprocessed shop submission that uses ShopBarcodeSend rather than BarcodeSend.
        return mRxService.shop_inventory_barcodePostTrans(sends);
    }

    public Observable<BaseResponse<JsonArray>> shop_inventory_getBarcodeTransList(String startDate, String endDate, String shop, String bill) {
        // Unprocessed list call filtered by shop and bill.
        return mRxService.shop_inventory_getBarcodeTransList(startDate, endDate, shop, bill);
    }

    public Observable<BaseResponse<UsList<ShopBarcodeSend<Info_Apply>>>> shop_inventory_deleteBarcodeList(UsList<ShopBarcodeSend> sends) {
        // Unprocessed delete; reply entries are ShopBarcodeSend<Info_Apply>.
        return mRxService.shop_inventory_deleteBarcodeList(sends);
    }

    public Observable<JsonArray> shop_inventory_getShopInventoryInquiry(String fromDate, String toDate, String status, String shop, String bill, String product) {
        // Six filters in fixed order, with JsonArray.class passed explicitly.
        return preProcess(mRxService.shop_inventory_getShopInventoryInquiry(fromDate, toDate, status, shop, bill, product), JsonArray.class);
    }

    public Observable<JsonArray> shop_inventory_getInventoryDetailList(String billDate, String billCode) {
        // Forwards billDate then billCode and unwraps to an inferred JsonArray.
        return preProcess(mRxService.shop_inventory_getInventoryDetailList(billDate, billCode));
    }

    public Observable<JsonArray> shop_inventory_getReferences(String deliveryDate, String shop) {
        // deliveryDate and shop are forwarded unchanged.
        return preProcess(mRxService.shop_inventory_getReferences(deliveryDate, shop));
    }

    public Observable<JsonArray> shop_inventory_getStock(String zone) {
        // The zone is the only filter.
        return preProcess(mRxService.shop_inventory_getStock(zone));
    }

    public Observable<BaseResponse<JsonArray>> shop_inventory_getTransList(String startDate, String endDate, String workNumber, String inventoryType) {
        // Unprocessed, with the same argument order as wms_inventory_rfid_getTransList.
        return mRxService.shop_inventory_getTransList(startDate, endDate, workNumber, inventoryType);
    }

    public Observable<BaseResponse<JsonArray>> shop_inventory_getConfirmList(String startDate, String endDate, String confirmYn, String workNumber, String inventoryType) {
        // Unprocessed; confirmYn comes between the dates and workNumber.
        return mRxService.shop_inventory_getConfirmList(startDate, endDate, confirmYn, workNumber, inventoryType);
    }

    public Observable<BaseResponse<UsList<BarcodeSend<Info_Apply<String>>>>> shop_inventory_PostTrans(UsList<BarcodeSend> sends) {
        // Unprocessed submission taking raw BarcodeSend entries.
        return mRxService.shop_inventory_PostTrans(sends);
    }

    public Observable<BaseResponse<UsList<BarcodeSend<Info_Apply<String>>>>> shop_inventory_PostConfirm(UsList<Bill<String>> body) {
        // Unprocessed confirm that sends Bill<String> entries.
        return mRxService.shop_inventory_PostConfirm(body);
    }

    public Observable<BaseResponse<UsList<BarcodeSend<Info_Apply>>>> shop_inventory_deleteList(UsList<BarcodeSend> deleteList) {
        // Unprocessed delete.
        return mRxService.shop_inventory_deleteList(deleteList);
    }

    public Observable<BaseResponse<UsList<BarcodeSend<Info_Apply>>>> shop_inventory_cancelConfirmList(UsList<BarcodeSend> cancelList) {
        // Unprocessed cancel of a confirmation.
        return mRxService.shop_inventory_cancelConfirmList(cancelList);
    }

    /*
    *  库存查询
    * */
    public Observable<JsonArray> shop_stock_getList(ShopStock find) {
        // The ShopStock object carries the filters; the JsonArray is inferred.
        return preProcess(mRxService.shop_stock_getList(find));
    }

    /*
     *  超欠查询
     * */
    public Observable<JsonArray> shop_overLack_getList(ShopStock find) {
        // Same request type as shop_stock_getList, via a different service method.
        return preProcess(mRxService.shop_overLack_getList(find));
    }

    public Observable<BaseResponse<ApplyBill<UsList<Bill<Info_TransProducts<Ds_Product<Info_Remark>>>>>>> shopEnterPostTrans(UsList<Bill<UsList<Product<Info_ListQty<Uid<Info_QtyTarget>>>>>> bills) {
        // Unprocessed. Each bill holds products whose Info_ListQty carries Uid<Info_QtyTarget>
        // entries.
        return mRxService.shopEnterPostTrans(bills);
    }

    public Observable<BaseResponse<JsonArray>> getShopEnterTransList(String startDate, String endDate) {
        // Unprocessed; calls shop_enter_getTransList on the service.
        return mRxService.shop_enter_getTransList(startDate, endDate);
    }

    public Observable<JsonArray> getShopEnterTransListWithBox(String startDate, String endDate, String waybillNo) {
        // Goes through preProcess, unlike the plain list call above, and adds a waybillNo filter.
        return preProcess(mRxService.shop_enter_getTransListWithBox(startDate, endDate, waybillNo));
    }

    public Observable<BaseResponse<UsList<Bill<Info_Apply>>>> shopEnterTransDelete(UsList<Bill> bills) {
        // Unprocessed delete of shop enter bills.
        return mRxService.shop_enter_trans_delete(bills);
    }

    public Observable<BaseResponse<ApplyBill<UsList<Bill<Info_TransProducts<Ds_Product<Info_Remark>>>>>>> shopSalePostTrans(UsList<Bill<UsList<Product<Info_SaleProduct>>>> bills) {
        // Unprocessed. Each product in the bills carries Info_SaleProduct data.
        return mRxService.shopSalePostTrans(bills);
    }

    public Observable<JsonArray> getShopSaleTransListWithData(String fromDate, String toDate, String saleType, String saleBill) {
        // Unwrapped, with four filters ending in saleType and saleBill.
        return preProcess(mRxService.shop_sale_getTransListWithData(fromDate, toDate, saleType, saleBill));
    }

    public Observable<BaseResponse<JsonArray>> getShopSaleTransList(String startDate, String endDate) {
        // Unprocessed list call filtered only by date range.
        return mRxService.shop_sale_getTransList(startDate, endDate);
    }

    public Observable<BaseResponse<UsList<Bill<Info_Apply>>>> shopSaleTransDelete(UsList<Bill> bills) {
        // Unprocessed delete of sale bills.
        return mRxService.shop_sale_trans_delete(bills);
    }

    /**
     * 批量获取零售单价
     */
    public Observable<UsList<Scs<String>>> shopSalePrice(UsList<Scs<String>> scss) {
        // The caller's Scs<String> list is the query; the unwrapped reply keeps the same element
        // type.
        return preProcess(mRxService.shop_sale_price(scss));
    }

    /*
     *  RT出库单 获取单据列表
     * */
    public Observable<JsonArray> shop_rtDelivery_bills(String rtDate) {
        // Forwards only the date, with JsonArray.class explicit.
        return preProcess(mRxService.shop_rtDelivery_bills(rtDate), JsonArray.class);
    }

    /*
     *  根据单号获取单据信息
     * */
    public Observable<ShopRT> shop_rtDelivery_searchBill(String billNo) {
        // ShopRT.class is passed, so one ShopRT is unwrapped for the given bill number.
        return preProcess(mRxService.shop_rtDelivery_searchBill(billNo), ShopRT.class);
    }

    /*
     *  获取需要退货单列表
     * */
    public Observable<JsonArray> shop_rtDelivery_orders(String fromDate, String toDate, String orderType) {
        // Date range plus orderType, with JsonArray.class passed.
        return preProcess(mRxService.shop_rtDelivery_orders(fromDate, toDate, orderType), JsonArray.class);
    }

    /*
     *  获取订单单据详情
     * */
    public Observable<UsList<Product<Info_ListQty<String>>>> shop_rtDelivery_order(String orderType, String orderDate, String orderCode, String targetShop) {
        // Four keys in order: orderType, orderDate, orderCode, targetShop. The reply is a product
        // list.
        return preProcess(mRxService.shop_rtDelivery_order(orderType, orderDate, orderCode, targetShop));
    }

    /*
     *  RT出库单 提交单据
     * */
    public Observable<ApplyBill<UsList<Scs<UsList<String>>>>> shop_rtDelivery_trans(ShopRT shopRT) {
        // Posts the whole ShopRT and unwraps to an ApplyBill of Scs entries holding string lists.
        return preProcess(mRxService.shop_rtDelivery_trans(shopRT));
    }

    /*
     *  RT出库单 作废单据
     * */
    public Observable<ApplyBill<Boolean>> shop_rtDelivery_cancel(ShopRT shopRT) {
        // Takes the same ShopRT input as the submission; the unwrapped ApplyBill carries a
        // Boolean.
        return preProcess(mRxService.shop_rtDelivery_cancel(shopRT));
    }

    /*
     *  RT出库单 部分作废
     * */
    public Observable<ApplyBill<Boolean>> shop_rtDelivery_partialCancel(ShopRT shopRT) {
        // Same input and reply types as shop_rtDelivery_cancel, via a separate service method.
        return preProcess(mRxService.shop_rtDelivery_partialCancel(shopRT));
    }

    /**
     * RT单入库 查询RT单头信息和商品信息
     */
    public Observable<ShopRT> shop_rtEnter_searchBill(String billNo) {
        // Returns the same ShopRT type as shop_rtDelivery_searchBill, but without an explicit
        // class.
        return preProcess(mRxService.shop_rtEnter_searchBill(billNo));
    }

    /**
     * Looks up several bill numbers in one call and unwraps to a list of ShopRT.
     */
    public Observable<UsList<ShopRT>> shop_rtEnter_searchBill_multi(UsList<String> bills) {
        return preProcess(mRxService.shop_rtEnter_searchBill_multi(bills));
    }

    /*
     *  RT入库单 获取单据列表
     * */
    public Observable<JsonArray> shop_rtEnter_billList(String fromDate, String toDate, String transType) {
        // Date range plus transType; the JsonArray is inferred.
        return preProcess(mRxService.shop_rtEnter_billList(fromDate, toDate, transType));
    }

    /**
     * RT单入库 提交
     */
    public Observable<ApplyBill<UsList<Scs<UsList<String>>>>> shop_rtEnter_trans(ShopRT postData) {
        // Posts one ShopRT and unwraps to the same ApplyBill shape as the delivery submission.
        return preProcess(mRxService.shop_rtEnter_trans(postData));
    }

    public Observable<ApplyBill<UsList<Bill<Info_TransProducts<Ds_Product<Info_Remark<String>>>>>>> shop_rtEnter_multi_trans(UsList<ShopRT> rts) {
        // The multi-bill variant, with a different reply nesting: bills of Info_TransProducts
        // inside the ApplyBill.
        return preProcess(mRxService.shop_rtEnter_multi_trans(rts));
    }

    /*
     *  零售退货
     * */
    public Observable<BaseResponse<ApplyBill<UsList<ShopReturn<Ds_Product<String>>>>>> shop_return_postTrans(UsList<ShopReturn<Info_ListQty<String>>> returnList) {
        // Unprocessed. The request items carry Info_ListQty<String> and the reply items
        // Ds_Product<String>.
        return mRxService.shop_return_postTrans(returnList);
    }

    /* 零售退货作废 */
    public Observable<BaseResponse<UsList<ApplyBill<ShopReturn<String>>>>> shop_return_postCancel(UsList<ShopReturn<Object>> returnList) {
        // Unprocessed. The reply is a list of ApplyBill, one per returned ShopReturn<String>.
        return mRxService.shop_return_postCancel(returnList);
    }

    public Observable<BaseResponse<JsonArray>> shop_return_getTransList(String startDate, String endDate, String workNumber, String returnType) {
        // Unprocessed list call; returnType is the last filter.
        return mRxService.shop_return_getTransList(startDate, endDate, workNumber, returnType);
    }

    public Observable<JsonArray> shop_fitting_getSpace() {
        // Takes no input; the JsonArray is inferred.
        return preProcess(mRxService.shop_fitting_getSpace());
    }

    public Observable<JsonArray> shop_fitting_getRoomStatusWithRoom(String floor, String roomName) {
        // Forwards floor and roomName unchanged.
        return preProcess(mRxService.shop_fitting_getRoomStatusWithRoom(floor, roomName));
    }

    public Observable<JsonArray> shop_fitting_getRoomStatusWithTag(String rfidUid) {
        // Looks up room status by one RFID tag id.
        return preProcess(mRxService.shop_fitting_getRoomStatusWithTag(rfidUid));
    }

    public Observable<JsonArray> shop_fitting_getRoomStatusWithTagList(UsList<String> barcodeList) {
        // List variant of the tag lookup; the argument is named barcodeList and is forwarded as
        // is.
        return preProcess(mRxService.shop_fitting_getRoomStatusWithTagList(barcodeList));
    }

    public Observable<ApplyBill<UsList<Scs<UsList<String>>>>> shop_fitting_trans(ShopFittingRoomInfo postData) {
        // Posts the ShopFittingRoomInfo and unwraps to an ApplyBill of Scs string lists.
        return preProcess(mRxService.shop_fitting_trans(postData));
    }

    /**
    * 客服中心 售后 提交
    */
    public Observable<ApplyBill<UsList<Scs<UsList<String>>>>> cs_asComplete_trans(UsList<Product<AsComplete>> products, String workDate) {
        // Sends the product list and workDate together; the unwrapped ApplyBill holds Scs string
        // lists.
        return preProcess(mRxService.cs_asComplete_trans(products, workDate));
    }

    /**
     * 客服中心 售后 列表
     */
    public Observable<JsonArray> cs_asComplete_list(String workDate, String step) {
        // workDate and step are forwarded, with JsonArray.class passed.
        return preProcess(mRxService.cs_asComplete_list(workDate, step), JsonArray.class);
    }

    /**
    * 客服中心 售后 已完成 列表
    */
    public Observable<JsonArray> cs_asComplete_bill(String workDate, String asBarcode) {
        // Looks up by workDate and asBarcode, with JsonArray.class passed.
        return preProcess(mRxService.cs_asComplete_bill(workDate, asBarcode), JsonArray.class);
    }

    /**
     * 客服中心 售后 删除
     */
    public Observable<ApplyBill<Boolean>> cs_asComplete_delete(UsList<Product<AsComplete>> products, String workDate, String asBarcode) {
        // Takes the same products and workDate as the submission plus asBarcode; the ApplyBill
        // carries a Boolean.
        return preProcess(mRxService.cs_asComplete_delete(products, workDate, asBarcode));
    }

    /**
    * BLS出库
    */
    public Observable<WmsDelivery<UsList<Scs<Info_ListQty>>>> wmsBLS_delivery_searchBox(String barcode) {
        // Mirrors wms_delivery_searchBox through the BLS service method, with the same reply type.
        return preProcess(mRxService.wmsBLS_delivery_searchBox(barcode));
    }

    //BLS出库订单列表
    public Observable<UsList<WmsDelivery<Info_DsStyleQty>>> wmsBLS_delivery_searchBoxList(String date) {
        // Date-only list, as in wms_delivery_searchBoxList.
        return preProcess(mRxService.wmsBLS_delivery_searchBoxList(date));
    }

    //BLS出库订单提交
    public Observable<Info_Apply<WmsDelivery<Object>>> wmsBLS_delivery_postTrans(WmsDelivery<UsList<Map<String, Integer>>> delivery) {
        // Same body and reply types as wms_delivery_postTrans.
        return preProcess(mRxService.wmsBLS_delivery_postTrans(delivery));
    }

    public Observable<Info_Apply<Object>> wmsBLS_delivery_delete(WmsDelivery<Object> delivery) {
        // Same input and Info_Apply<Object> reply as wms_delivery_delete.
        return preProcess(mRxService.wmsBLS_delivery_delete(delivery));
    }

    /**
     * JsonObject.class is passed, so a single object is expected. searchType and boxNumber are
     * passed through unchanged.
     */
    public Observable<JsonObject> wms_oneConfigBoxGetTargetData(String searchType, String boxNumber) {
        return preProcess(mRxService.wms_oneConfigBoxGetTargetData(searchType, boxNumber), JsonObject.class);
    }

    public Observable<ApplyBill<WmsOneConfigTransBill>> wms_oneConfigBoxTrans(WmsOneConfigTransBill body) {
        // Posts the WmsOneConfigTransBill and gets the same type back inside ApplyBill.
        return preProcess(mRxService.wms_oneConfigBoxTrans(body));
    }

    /**
    *  ERP出入库 获取列表
    * */
    public Observable<JsonArray> wms_otherInOut_orderList(String inOutType, String fromDate, String toDate, String orderBill) {
        // inOutType comes first, then the dates and orderBill.
        return preProcess(mRxService.wms_otherInOut_orderList(inOutType, fromDate, toDate, orderBill));
    }
    /**
    *  ERP出入库 获取单据
    * */
    public Observable<WmsInOut<UsList<Scs<Info_ListQty<String>>>>> wms_otherInOut_order(String inOutType, String orderDate, String orderCode) {
        // Three keys; Scs entries in the reply carry Info_ListQty<String>.
        return preProcess(mRxService.wms_otherInOut_order(inOutType, orderDate, orderCode));
    }
    /**
    *  ERP出入库 提交
    * */
    public Observable<Info_Apply<WmsInOut<UsList<Scs<Info_ListQty<String>>>>>> wms_otherInOut_postTrans(WmsInOut<UsList<Scs<Info_ListQty<String>>>> wmsInOut) {
        // Request and reply share the WmsInOut payload, which is wrapped in Info_Apply on return.
        return preProcess(mRxService.wms_otherInOut_postTrans(wmsInOut));
    }
    /**
    *  ERP出入库 删除
    * */
    public Observable<Info_Apply<Boolean>> wms_otherInOut_delete(WmsInOut<Boolean> wmsInOut) {
        // Sends WmsInOut<Boolean> and unwraps to Info_Apply<Boolean>.
        return preProcess(mRxService.wms_otherInOut_delete(wmsInOut));
    }
    /**
     *  ERP出入库 获取单据列表
     * */
    public Observable<JsonArray> wms_otherInOut_billList(String inOutType, String fromDate, String toDate, String inOutBill) {
        // Same argument order as the order list, with inOutBill last.
        return preProcess(mRxService.wms_otherInOut_billList(inOutType, fromDate, toDate, inOutBill));
    }
    /**
     *  ERP出入库 获取单据
     * */
    public Observable<WmsInOut<UsList<Scs<Info_ListQty<String>>>>> wms_otherInOut_bill(String inOutType, String inOutDate, String inOutBill) {
        // Has the same reply type as wms_otherInOut_order but is keyed by inOutDate and inOutBill.
        return preProcess(mRxService.wms_otherInOut_bill(inOutType, inOutDate, inOutBill));
    }
    /**
    *  在线退货提交
    * */
    public Observable<Info_Apply<WmsReturn<Object>>> wms_onlineReturn_postTrans(WmsReturn<UsList<Map<String, Integer>>> wmsReturn) {
        // Posts quantity maps as in wms_return_postTrans but unwraps to
        // Info_Apply<WmsReturn<Object>>.
        return preProcess(mRxService.wms_onlineReturn_postTrans(wmsReturn));
    }

    /**
    * 在线退货-初始采集 获取物流单单码或箱码
     * 扫码获取asErp标记
    * */
    public Observable<JsonArray> wms_onlineReturn_searchBox(String barcode) {
        // Forwards the barcode unchanged; the JsonArray is inferred.
        return preProcess(mRxService.wms_onlineReturn_searchBox(barcode));
    }
    /**
    * 在线退货-在途采集 获取物流单单列表
    * */
    public Observable<JsonArray> wms_onlineReturn_searchBoxList(String startDate, String endDate) {
        // Only the date range is sent.
        return preProcess(mRxService.wms_onlineReturn_searchBoxList(startDate, endDate));
    }
    /**
    * 在线退货-在途采集 作废
    * */
    public Observable<Info_Apply<String>> wms_onlineReturn_postCancel(WmsReturn<Object> returnCancel) {
        // Sends a WmsReturn<Object> and unwraps to Info_Apply<String>.
        return preProcess(mRxService.wms_onlineReturn_postCancel(returnCancel));
    }

    /**
     * 库内移位 获取单据列表
     */
    public Observable<JsonArray> wms_locationMove_searchBill(String workType, String box) {
        // Forwards workType and box unchanged.
        return preProcess(mRxService.wms_locationMove_searchBill(workType, box));
    }

    /**
     * 库内移位 移位单据提交
     */
    public Observable<Info_Apply<UsList<Ds_Product<Info_Remark<String>>>>> wms_locationMove_postTrans(UsList<Product<Bill<UsList<Uid<String>>>>> orderList) {
        // Each product wraps a Bill holding Uid<String> entries. The reply is
        // Ds_Product<Info_Remark<String>> inside Info_Apply.
        return preProcess(mRxService.wms_locationMove_postTrans(orderList));
    }

    public Observable<JsonArray> wms_locationMove_searchLocation(String search) {
        // A single search string, forwarded as is.
        return preProcess(mRxService.wms_locationMove_searchLocation(search));
    }

    public Observable<JsonArray> wms_locationMove_searchWarehouse(String search) {
        // Same shape as the location search, via the warehouse service method.
        return preProcess(mRxService.wms_locationMove_searchWarehouse(search));
    }

    public Observable<JsonArray> wms_locationMove_searchOrder(String fromDate, String toDate) {
        // Only a date range is sent.
        return preProcess(mRxService.wms_locationMove_searchOrder(fromDate, toDate));
    }

    public Observable<JsonArray> wms_locationMove_getOrderDetail(String orderDate, String orderCode) {
        // Keyed by orderDate and orderCode.
        return preProcess(mRxService.wms_locationMove_getOrderDetail(orderDate, orderCode));
    }

    public Observable<JsonArray> wms_locationMove_getStock(String location) {
        // The location is the only filter.
        return preProcess(mRxService.wms_locationMove_getStock(location));
    }

    public Observable<UsList<Uid<Scs<Info_Remark<String>>>>> wms_locationMove_rfidLocation(UsList<Uid<Scs<Info_Remark<String>>>> post) {
        // The request and the unwrapped reply share the UsList<Uid<Scs<Info_Remark<String>>>>
        // type.
        return preProcess(mRxService.wms_locationMove_rfidLocation(post));
    }

    /**
    *  厂家-吊牌申请 查询单号下商品信息
    * */
    public Observable<Info_Apply<JsonArray>> cmn_requestLabel_getProductsByCode(String code, String searchType, String labelType) {
        // Three strings are forwarded. The reply is Info_Apply<JsonArray>, so the caller unwraps
        // once more for the array.
        return preProcess(mRxService.cmn_requestLabel_getProductsByCode(code, searchType, labelType));
    }
    /**
    * 吊牌申请提交
    * */
    public Observable<Info_Apply<Bill<UsList<Uid<String>>>>> cmn_requestLabel_postTrans(Bill<UsList<Sdcs<Info_UidTid>>> info) {
        // Sends Sdcs<Info_UidTid> entries and receives Uid<String> entries inside the returned
        // Bill.
        return preProcess(mRxService.cmn_requestLabel_postTrans(info));
    }
    /**
    * 吊牌申请 列表
    * */
    public Observable<JsonArray> cmn_requestLabel_getTransList(String startDate, String endDate) {
        // Only a date range is sent; the JsonArray is inferred.
        return preProcess(mRxService.cmn_requestLabel_getTransList(startDate, endDate));
    }
    /**
    * 吊牌申请 详情
    * */
    public Observable<JsonArray> cmn_requestLabel_getTransDetailList(String billDate, String billCode) {
        // Keyed by billDate and billCode.
        return preProcess(mRxService.cmn_requestLabel_getTransDetailList(billDate, billCode));
    }
    /**
    * 吊牌申请 作废
    * */
    public Observable<Info_Apply<Bill<String>>> cmn_requestLabel_postCancel(Bill<String> bill) {
        // Sends Bill<String> and unwraps to Info_Apply<Bill<String>>.
        return preProcess(mRxService.cmn_requestLabel_postCancel(bill));
    }

    /**
     * 吊牌回复-欲开单/未开单单据列表
     * */
    public Observable<JsonArray> cmn_responseLabel_searchRequest(String startDate, String endDate, String keyword) {
        // The date range plus keyword are forwarded unchanged.
        return preProcess(mRxService.cmn_responseLabel_searchRequest(startDate, endDate, keyword));
    }
    /**
     * 吊牌回复提交
     * */
    public Observable<ApplyBill<UsList<Bill<Info_TransProducts<Ds_Product<Info_Remark<String>>>>>>> cmn_responseLabel_postTrans(UsList<LabelReqBill<SdcsQty<TargetAndInspUids>>> list) {
        // Each LabelReqBill carries SdcsQty<TargetAndInspUids>. The reply nests bills of
        // Info_TransProducts in an ApplyBill.
        return preProcess(mRxService.cmn_responseLabel_postTrans(list));
    }

    /**
     * 检测设备认证状态
     */
    public Observable<String> cloud_auth_checkDeviceCertified() {
        // One of the only two calls routed to the cloud proxy. String.class is passed, so a plain
        // string is unwrapped.
        return preProcess(mRxCloudService.checkDeviceCertified(), String.class);
    }

    public Observable<DeviceAuthResponse> cloud_auth_deviceAuthRequest(LoginRequest loginRequest, String serverHost) {
        // serverHost goes to the cloud service together with the login request.
        // DeviceAuthResponse.class is passed explicitly.
        return preProcess(mRxCloudService.deviceAuthRequest(loginRequest, serverHost), DeviceAuthResponse.class);
    }

}
