/*
 * Exposes local database lookups and a few shop DAO writes as RxJava Observables behind one
 * process-wide instance. Each public query gets a SelectExecuter from a DefStaticQueryService
 * group, wraps it in a deferred Observable through createSelectArrayObservable or
 * createSelectObjectObservable, and then sends it through preProcessNoWrap, so every public method
 * shares the transformer from RxUtil.applyScheduler. The shared state is the singleton and the
 * static Context captured when it is first built, which is handed to every executer. Calling a
 * method runs no query or DAO work; that happens on each subscription, so callers set timing and
 * order by how they subscribe to and chain the returned streams.
 */
package com.ixmenex.common.database.rx;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixmenex.common.database.DefStaticQueryService;
import com.ixmenex.common.database.SelectExecuter;
import com.ixmenex.common.database.room.daos.ShopDao;
import com.ixmenex.common.database.room.entities.shop.ShopEnterInspectionDetail;
import com.ixmenex.common.database.room.entities.shop.ShopEnterInspectionMaster;
import com.ixmenex.common.database.room.entities.shop.ShopSaleDetail;
import com.ixmenex.common.database.room.entities.shop.ShopSaleMaster;
import com.ixmenex.common.utils.rx.RxUtil;

import io.reactivex.Observable;

import java.util.List;

public class RxLocalDbManager {

    /**
     * Created lazily by getInstance and never reset by this class, so once set it is returned to
     * every later caller.
     */
    private static RxLocalDbManager mRxLocalDbManager = null;
    /**
     * Static and written only by the constructor, so it keeps the context from the first
     * getInstance call that built the instance; each executer receives it when its stream is
     * subscribed.
     */
    private static Context mContext = null;

    /**
     * Private so that instances come only from getInstance; it writes the static context field
     * rather than an instance field.
     */
    private RxLocalDbManager(Context context) {
        mContext = context;
    }

    /**
     * The outer null test skips the lock once the instance exists, and the inner test rechecks
     * under the lock so a thread that waited does not build a second instance. The context
     * argument counts only on the call that builds the instance; for example, getInstance(app)
     * followed by getInstance(activity) keeps using app.
     */
    public static RxLocalDbManager getInstance(Context context) {
        if (mRxLocalDbManager == null) {
            synchronized (RxLocalDbManager.class) {
                if (mRxLocalDbManager == null) {
                    mRxLocalDbManager = new RxLocalDbManager(context);
                }
            }
        }
        return mRxLocalDbManager;
    }

    // 데이타 조회 함수
    private <T> Observable<JsonArray> createSelectArrayObservable(final SelectExecuter.RetArray executer) {
        // defer runs the executer at subscription and again on every new subscription, not when
        // the public method is called. The stream emits one item and completes. RxJava 2's just
        // rejects null, so if the executer returns a null array the subscriber gets onError with a
        // NullPointerException instead of an item.
        return Observable.defer(() -> Observable.just(executer.execute(mContext)));
    }

    /**
     * Uses the same deferred, run-per-subscription pattern as the array variant, but produces a
     * single JsonObject.
     */
    private <T> Observable<JsonObject> createSelectObjectObservable(final SelectExecuter.RetObject executer) {
        return Observable.defer(() -> {
            JsonObject result = executer.execute(mContext);
            // Unlike the array path, a null row is replaced by an empty JsonObject, so a missing
            // record arrives as a normal onNext of {}. Callers must check for absent keys rather
            // than rely on an error.
            if (result == null) return Observable.just(new JsonObject());
            return Observable.just(result);
        });
    }

    // 전처리함수중 스케쥴러만 적용되는 함수
    private <T> Observable<T> preProcessNoWrap(Observable<T> observable) {
        // Composes only the transformer returned by RxUtil.applyScheduler, so reads and DAO writes
        // alike follow one threading policy. A change there reaches every public method here.
        return observable.compose(RxUtil.applyScheduler());
    }

    /**
     * The pattern for all the queries below: the DefStaticQueryService call runs as soon as this
     * method is called and returns the executer, while execute(mContext) runs only when the
     * returned stream is subscribed.
     */
    public Observable<JsonArray> getWorkTypes(String kind) {
        return preProcessNoWrap(createSelectArrayObservable(DefStaticQueryService.CMN.getWorkTypeList(kind)));
    }

    public Observable<JsonArray> getCodeMstByType(String type) {
        return preProcessNoWrap(createSelectArrayObservable(DefStaticQueryService.CMN.getCodeMstByType(type)));
    }

    /**
     * The list is passed to the query builder as given; this class checks it for neither null nor
     * empty.
     */
    public Observable<JsonArray> getCodeMstsByType(List<String> defCodes) {
        return preProcessNoWrap(createSelectArrayObservable(DefStaticQueryService.CMN.getCodeMstsByType(defCodes)));
    }

    public Observable<JsonArray> getProductBySeasonItem(String search, List<String> seasons, List<String> items) {
        return preProcessNoWrap(createSelectArrayObservable(DefStaticQueryService.CMN.searchProductBySeasonItem(search, seasons, items)));
    }

    public Observable<JsonArray> getProductByBrandYearSeasonItem(String search, List<String> brands, List<String> years, List<String> seasons, List<String> items) {
        return preProcessNoWrap(createSelectArrayObservable(DefStaticQueryService.CMN.searchProductByBrandYearSeasonsItem(search, brands, years, seasons, items)));
    }

    public Observable<JsonArray> getProductCode(String search) {
        return preProcessNoWrap(createSelectArrayObservable(DefStaticQueryService.CMN.searchProductCode(search)));
    }

    public Observable<JsonArray> getCodeOptions() {
        return preProcessNoWrap(createSelectArrayObservable(DefStaticQueryService.CMN.getCodeOptions()));
    }

    public Observable<JsonArray> searchStyle(String style) {
        return preProcessNoWrap(createSelectArrayObservable(DefStaticQueryService.CMN.searchStyle(style)));
    }

    public Observable<JsonArray> searchBarcodeByStyle(String style) {
        return preProcessNoWrap(createSelectArrayObservable(DefStaticQueryService.CMN.searchBarcodeByStyle(style)));
    }

    /**
     * The eleven filter arguments go to the query in exactly this order, with each list followed
     * by its own flag (brands then allBrandYn, years then allYearYn, and so on up to items then
     * allItemYn). Many neighbours share the type String or List, so reordering one side alone
     * still compiles but silently mismatches the filters.
     */
    public Observable<JsonArray> searchBarcodeAndBrandByStyle(String search, List<String> brands, String allBrandYn, List<String> years,
                                                              String allYearYn, List<String> seasons, String allSeasonYn, List<String> genders, String allGenderYn, List<String> items, String allItemYn) {
        return preProcessNoWrap(createSelectArrayObservable(DefStaticQueryService.CMN.searchBarcodeAndBrandByStyle(search, brands, allBrandYn, years,
                                                                                            allYearYn, seasons, allSeasonYn, genders, allGenderYn, items, allItemYn)));
    }

    public Observable<JsonArray> searchBarcodeByStyleOrBarcode(String barcodeStyle) {
        return preProcessNoWrap(createSelectArrayObservable(DefStaticQueryService.CMN.searchBarcodeByStyleOrBarcode(barcodeStyle)));
    }

    public Observable<JsonArray> getSearchProductByBarcode(String barcode) {
        return preProcessNoWrap(createSelectArrayObservable(DefStaticQueryService.CMN.getSearchProductByBarcode(barcode)));
    }

    /**
     * A single-row lookup: a barcode with no row gives {} rather than an error, through
     * createSelectObjectObservable.
     */
    public Observable<JsonObject> getProductByBarcode(String barcode) {
        return preProcessNoWrap(createSelectObjectObservable(DefStaticQueryService.CMN.getProductByBarcode(barcode)));
    }

    /**
     * Has the same shape as getProductByBarcode but is backed by the query service's
     * getProductByBarcodeForBLS executer.
     */
    public Observable<JsonObject> getProductByBarcodeForBls(String barcode) {
        return preProcessNoWrap(createSelectObjectObservable(DefStaticQueryService.CMN.getProductByBarcodeForBLS(barcode)));
    }

    /**
     * The results come from the getProductPriceByScs executer, for the whole list of product codes
     * in one query.
     */
    public Observable<JsonArray> getProductByScsList(List<String> proCodes) {
        return preProcessNoWrap(createSelectArrayObservable(DefStaticQueryService.CMN.getProductPriceByScs(proCodes)));
    }

    public Observable<JsonArray> getAllStyleColorSize(String barcode) {
        return preProcessNoWrap(createSelectArrayObservable(DefStaticQueryService.CMN.getAllStyleColorSize(barcode)));
    }

    public Observable< JsonArray> getAllStyleColorSizeByStyle(String style) {
        return preProcessNoWrap(createSelectArrayObservable(DefStaticQueryService.CMN.getAllStyleColorSizeByStyle(style)));
    }

    public Observable<JsonArray> getSearchSupplier(String supplier) {
        return preProcessNoWrap(createSelectArrayObservable(DefStaticQueryService.CMN.searchSupplier(supplier)));
    }

    public Observable<JsonArray> getSearchShop(String shop) {
        return preProcessNoWrap(createSelectArrayObservable(DefStaticQueryService.CMN.searchShop(shop)));
    }

    public Observable<JsonArray> getAllStyleBrand() {
        return preProcessNoWrap(createSelectArrayObservable(DefStaticQueryService.CMN.getAllStyleBrand()));
    }

    /**
     * Backed by CMN.checkIsRfidProduct, while checkIsRfidProduct further down uses the
     * FACT_PACKING_REGIST query of the same name, so the two methods are not interchangeable.
     */
    public Observable<JsonArray> checkProduct(List<String> prodCodes){
        return preProcessNoWrap(createSelectArrayObservable(DefStaticQueryService.CMN.checkIsRfidProduct(prodCodes)));
    }

    /**
     * Style, color and size are forwarded in that order. With no matching row the subscriber gets
     * {}.
     */
    public Observable<JsonObject> getProductSupplier(String style, String color, String size) {
        return preProcessNoWrap(createSelectObjectObservable(DefStaticQueryService.CMN.getProductSupplier(style, color, size)));
    }


    // 인수확인
    public Observable<JsonArray> getTakeoverConfirmTargetMaster(String fromDate, String toDate, String search){
        return preProcessNoWrap(createSelectArrayObservable(DefStaticQueryService.FACT_LABEL_TAKEOVER_CONFIRM.getTargetMasters(fromDate, toDate, search)));
    }

    /**
     * Four String keys with no type difference between them; keep the order degree, style,
     * deliveryDate, orderNo aligned with the query builder.
     */
    public Observable<JsonArray> getTakeoverConfirmTargetDetail(String degree, String style, String deliveryDate, String orderNo){
        return preProcessNoWrap(createSelectArrayObservable(DefStaticQueryService.FACT_LABEL_TAKEOVER_CONFIRM.getTargetDetails(degree, style, deliveryDate, orderNo)));
    }

    public Observable<JsonArray> getTakeoverConfirmTransList(String fromDate, String toDate, String transYn){
        return preProcessNoWrap(createSelectArrayObservable(DefStaticQueryService.FACT_LABEL_TAKEOVER_CONFIRM.getTransList(fromDate, toDate, transYn)));
    }


    // 포장등록
    public Observable<JsonArray> checkIsExistAtTarget(List<String> uids){
        return preProcessNoWrap(createSelectArrayObservable(DefStaticQueryService.FACT_PACKING_REGIST.checkIsExistAtTarget(uids)));
    }

    /**
     * A UID with no row emits {} rather than failing, so packing code must test the result before
     * reading fields.
     */
    public Observable<JsonObject> getProductInfoByUid(String uid){
        return preProcessNoWrap(createSelectObjectObservable(DefStaticQueryService.FACT_PACKING_REGIST.getProductInfoByUid(uid)));
    }

    public Observable<JsonObject> getProductInfoBySdcs(String style, String color, String size){
        return preProcessNoWrap(createSelectObjectObservable(DefStaticQueryService.FACT_PACKING_REGIST.getProductInfoBySdcs(style, color, size)));
    }

    public Observable<JsonArray> checkIsRfidProduct(List<String> prodCodes){
       return preProcessNoWrap(createSelectArrayObservable(DefStaticQueryService.FACT_PACKING_REGIST.checkIsRfidProduct(prodCodes)));
    }

    public Observable<JsonArray> searchWorkableProducts(String search){
        return preProcessNoWrap(createSelectArrayObservable(DefStaticQueryService.FACT_PACKING_REGIST.searchWorkableProducts(search)));
    }

    /**
     * Both flags are forwarded unchanged; this class gives them no meaning of its own.
     */
    public Observable<JsonArray> getPackingBoxInfo(String boxId, String billDate, boolean isManualWork, boolean isBox){
        return preProcessNoWrap(createSelectArrayObservable(DefStaticQueryService.FACT_PACKING_REGIST.getPackingBoxInfo(boxId, billDate, isManualWork, isBox)));
    }

    public Observable<JsonArray> getPackingAssortInfo(String assort){
        return preProcessNoWrap(createSelectArrayObservable(DefStaticQueryService.FACT_PACKING_REGIST.getAssortInfo(assort)));
    }


    // 바코드 입고
    public Observable<JsonArray> getWmsEnterBarcodeOrderList(String supplier, String search, String orderType, String orderDate){
        return preProcessNoWrap(createSelectArrayObservable(DefStaticQueryService.WMS_ENTER_BARCODE_REGIST.getOrderList(supplier, search, orderType, orderDate)));
    }

    public Observable<JsonArray> getWmsEnterBarcodeOrderInfo(String supplier, String orderDate, String orderNo){
        return preProcessNoWrap(createSelectArrayObservable(DefStaticQueryService.WMS_ENTER_BARCODE_REGIST.getOrderInfo(supplier, orderDate, orderNo)));
    }

    public Observable<JsonArray> getWmsEnterBarcodeOrderInfoPat(String supplier, String orderDate, String orderNo){
        return preProcessNoWrap(createSelectArrayObservable(DefStaticQueryService.WMS_ENTER_BARCODE_REGIST.getOrderInfoPat(supplier, orderDate, orderNo)));
    }

    /**
     * The result comes through the object path. When the query yields no row the subscriber
     * receives {}, so any caller that reads a result field must handle the field being missing.
     * inspectQty is the only numeric argument and goes through as an int.
     */
    public Observable<JsonObject> wmsEnterBarcodeValidateTotalOrderQty(String supplier, String orderDate, String orderNo, String enterDate, String enterBill, int inspectQty){
        return preProcessNoWrap(createSelectObjectObservable(DefStaticQueryService.WMS_ENTER_BARCODE_REGIST.validateTotalOrderQty(supplier, orderDate, orderNo, enterDate, enterBill, inspectQty)));
    }

    public Observable<JsonArray> getWmsEnterBarcodeOrderSupplierList(String orderDate, String orderType){
        return preProcessNoWrap(createSelectArrayObservable(DefStaticQueryService.WMS_ENTER_BARCODE_REGIST.getOrderSupplierList(orderDate, orderType)));
    }

    /**
     * Takes the same arguments in the same order as getWmsEnterBarcodeOrderList; only the executer
     * differs, so the caller picks the variant.
     */
    public Observable<JsonArray> getWmsEnterBarcodeOrderListByPat(String supplier, String search, String orderType, String orderDate){
        return preProcessNoWrap(createSelectArrayObservable(DefStaticQueryService.WMS_ENTER_BARCODE_REGIST.getOrderListByPat(supplier, search, orderType, orderDate)));
    }


    // 바코드 출고 등록
    public Observable<JsonArray> getWmsDeliveryBarcodeOrderListDaehyun(String orderDate, String brand){
        return preProcessNoWrap(createSelectArrayObservable(DefStaticQueryService.WMS_DELIVERY_BARCODE_REGIST.getOrderListForDaehyun(orderDate, brand)));
    }

    public Observable<JsonArray> getWmsDeliveryBarcodeOrderDetailsDaehyun(String warehouse, String shop, String orderDate, String orderBill){
        return preProcessNoWrap(createSelectArrayObservable(DefStaticQueryService.WMS_DELIVERY_BARCODE_REGIST.getOrderDetailsForDaehyun(warehouse, shop, orderDate, orderBill)));
    }

    /**
     * Takes the same four arguments in the same order as getWmsDeliveryBarcodeOrderDetailsDaehyun
     * and differs only in its executer. Choosing the wrong variant compiles without complaint.
     */
    public Observable<JsonArray> getWmsDeliveryBarcodeOrderDetailsPat(String warehouse, String shop, String orderDate, String orderBill){
        return preProcessNoWrap(createSelectArrayObservable(DefStaticQueryService.WMS_DELIVERY_BARCODE_REGIST.getOrderDetailsForPat(warehouse, shop, orderDate, orderBill)));
    }

    public Observable<JsonArray> getWmsDeliveryBrandCodeGroups(){
        return preProcessNoWrap(createSelectArrayObservable(DefStaticQueryService.WMS_DELIVERY_BARCODE_REGIST.getBrandCodeGroups()));
    }

    public Observable<JsonArray> getWmsBrandGroupShops(String brand, String shop){
        return preProcessNoWrap(createSelectArrayObservable(DefStaticQueryService.WMS_DELIVERY_BARCODE_REGIST.getBrandGroupdShops(brand, shop)));
    }

    public Observable<JsonArray> getWmsDeliveryBarcodeOrderListNepa(String orderDate, String orderBill, String workDegree, String shop){
        return preProcessNoWrap(createSelectArrayObservable(DefStaticQueryService.WMS_DELIVERY_BARCODE_REGIST.getOrderListForNepa(orderDate, orderBill, workDegree, shop)));
    }

    /**
     * Six String keys are passed positionally; the waybill and delivery bill come last, after the
     * order identifiers.
     */
    public Observable<JsonArray> getWmsDeliveryOrderSkuTotalCheck(String warehouse, String shop, String orderDate, String orderBill, String waybillNo, String deliveryBill){
        return preProcessNoWrap(createSelectArrayObservable(DefStaticQueryService.WMS_DELIVERY_BARCODE_REGIST.getOrderSkuTotalQtyCheck(warehouse, shop, orderDate, orderBill, waybillNo, deliveryBill)));
    }

    /**
     * Mirrors getWmsDeliveryBarcodeOrderListNepa argument for argument, with the ForPat executer.
     */
    public Observable<JsonArray> getWmsDeliveryBarcodeOrderListPat(String orderDate, String orderBill, String workDegree, String shop){
        return preProcessNoWrap(createSelectArrayObservable(DefStaticQueryService.WMS_DELIVERY_BARCODE_REGIST.getOrderListForPat(orderDate, orderBill, workDegree, shop)));
    }


    // 이행 입고 확정
    public Observable<JsonArray> getInquiryType(String codeType){
        return preProcessNoWrap(createSelectArrayObservable(DefStaticQueryService.WMS_INQUIRY_TYPE.getInquiryType(codeType)));
    }


    // 반품 입고 등록
    public Observable<JsonArray> getWmsReturnBarcodeOrderList(String orderDate, String orderBill, String shop){
        return preProcessNoWrap(createSelectArrayObservable(DefStaticQueryService.WMS_RETURN_BARCODE_REGIST.getOrderList(orderDate, orderBill, shop)));
    }

    public Observable<JsonArray> getWmsReturnBarcodeOrderListFromTo(String fromDate, String toDate, String orderBill, String shop){
        return preProcessNoWrap(createSelectArrayObservable(DefStaticQueryService.WMS_RETURN_BARCODE_REGIST.getOrderListFromTo(fromDate, toDate, orderBill, shop)));
    }

    /**
     * The query receives shop before orderBill, the reverse of this method's parameter order. Keep
     * that mapping in mind when changing either signature.
     */
    public Observable<JsonArray> getWmsReturnBarcodeOrderDetails(String orderDate, String orderBill, String shop, String waybillNo){
        return preProcessNoWrap(createSelectArrayObservable(DefStaticQueryService.WMS_RETURN_BARCODE_REGIST.getOrderDetails(orderDate, shop, orderBill, waybillNo)));
    }

    public Observable<JsonObject> getWmsReturnBarcodeOrderMaster(String waybillNo){
        // Looks up by waybill alone; no master row gives {}.
        return preProcessNoWrap(createSelectObjectObservable(DefStaticQueryService.WMS_RETURN_BARCODE_REGIST.getReturnOrderMaster(waybillNo)));
    }

    /**
     * The argument order here is waybillNo, shop, orderDate, orderBill, which differs from the
     * neighbouring return queries that start with orderDate.
     */
    public Observable<JsonArray> anotherContainOrderCheck(String waybillNo, String shop, String orderDate, String orderBill){
        return preProcessNoWrap(createSelectArrayObservable(DefStaticQueryService.WMS_RETURN_BARCODE_REGIST.anotherContainOrderCheck(waybillNo, shop, orderDate, orderBill)));
    }


    // WMS 소매출고 접수등록 (반품함 바코드 출고)
    @Deprecated
    public Observable<JsonObject> getWmsPreDistributeTempShopWaybill(String warehouse, String shopBarcode, String waybillNo){
        // Although deprecated, it still returns the same deferred single-object stream, with {}
        // when there is no row.
        return preProcessNoWrap(createSelectObjectObservable(DefStaticQueryService.WMS_PRE_DISTRIBUTE_DELIVERY.getTempShopWaybill(warehouse, shopBarcode, waybillNo)));
    }

    public Observable<JsonArray> getWmsPreDistributeGetDeliveryList(String deliveryDate, String shop){
        return preProcessNoWrap(createSelectArrayObservable(DefStaticQueryService.WMS_PRE_DISTRIBUTE_DELIVERY.getDeliveryList(deliveryDate, shop)));
    }

    public Observable<JsonArray> getWmsPreDistributeGetDeliveryInformation(String deliveryDate, String shop){
        return preProcessNoWrap(createSelectArrayObservable(DefStaticQueryService.WMS_PRE_DISTRIBUTE_DELIVERY.getDeliveryInformation(deliveryDate, shop)));
    }


    // 매장 바코드 재고 조회
    public Observable<JsonArray> getConditionList(String search, String codeType){
        return preProcessNoWrap(createSelectArrayObservable(DefStaticQueryService.SHOP_STOCK_INQUIRY.getConditionList(search, codeType)));
    }

    /**
     * This differs from getSearchShop: it uses the SHOP_STOCK_INQUIRY executer, while
     * getSearchShop uses CMN.searchShop.
     */
    public Observable<JsonArray> searchShop(String search){
        return preProcessNoWrap(createSelectArrayObservable(DefStaticQueryService.SHOP_STOCK_INQUIRY.searchShop(search)));
    }


    // 매장 바코드 재고 등록
    public Observable<JsonArray> getShopInventoryTransList(String fromDate, String toDate, boolean transYn, String inventoryBill, String shop){
        // transYn is a boolean here, while the other trans-list queries take it as a String.
        return preProcessNoWrap(createSelectArrayObservable(DefStaticQueryService.SHOP_INVENTORY_REGISTER.getTransList(fromDate, toDate, transYn, inventoryBill, shop)));
    }

    public Observable<JsonArray> getShopInventoryOrder(String orderDate, String orderCode){
        return preProcessNoWrap(createSelectArrayObservable(DefStaticQueryService.SHOP_INVENTORY_REGISTER.getInventoryOrder(orderDate, orderCode)));
    }

    /**
     * The shop's inventory orders of that day; the real-time stock count takes DT_ORDER of the first.
     */
    public Observable<JsonArray> getOnlineRealInventoryOrder(String dtOrder){
        // Adds no scheduling of its own because getShopInventoryOrder already goes through
        // preProcessNoWrap; wrapping again would compose the transformer a second time.
        return getShopInventoryOrder(dtOrder, "");
    }

    public Observable<JsonArray> getShopInventoryOrderProduct(String orderDate, String orderCode){
        return preProcessNoWrap(createSelectArrayObservable(DefStaticQueryService.SHOP_INVENTORY_REGISTER.getInventoryOrderProduct(orderDate, orderCode)));
    }


    // 기프트 출고(DO바코드)
    public Observable<JsonArray> getWmsGiftDeliveryProductCodes(String orderDate, String style){
        return preProcessNoWrap(createSelectArrayObservable(DefStaticQueryService.WMS_GIFT_DELIVERY.getProductCode(orderDate, style)));
    }

    public Observable<JsonArray> getWmsGiftDeliveryOrders(String orderDate, String style){
        return preProcessNoWrap(createSelectArrayObservable(DefStaticQueryService.WMS_GIFT_DELIVERY.getOrders(orderDate, style)));
    }

    public Observable<JsonObject> getWmsGiftDeliveryNoWaybillInfo(String waybillNo){
        return preProcessNoWrap(createSelectObjectObservable(DefStaticQueryService.WMS_GIFT_DELIVERY.getNoWaybillInformation(waybillNo)));
    }


    // 로케이션 이동 바코드
    public Observable<JsonArray> getWmsLocationMoveGetLocationOrder(String outLocation){
        return preProcessNoWrap(createSelectArrayObservable(DefStaticQueryService.WMS_LOCATION_MOVE.getLocationOrder(outLocation)));
    }


    // WMS 재고 등록
    public Observable<JsonArray> getWmsInventoryOrder(String orderDate, String orderCode){
        // Has the same signature as getShopInventoryOrder but uses the WMS_INVENTORY_REGIST
        // executer.
        return preProcessNoWrap(createSelectArrayObservable(DefStaticQueryService.WMS_INVENTORY_REGIST.getInventoryOrder(orderDate, orderCode)));
    }

    public Observable<JsonArray> getWmsInventoryOrderProduct(String orderDate, String orderCode){
        return preProcessNoWrap(createSelectArrayObservable(DefStaticQueryService.WMS_INVENTORY_REGIST.getInventoryOrderProduct(orderDate, orderCode)));
    }


    // 매장 입고검수 대상 전표 조회
    public Observable<JsonObject> getShopEnterTarget(String bill){
        // Despite the target name, this reads the master through getMaster and returns one object,
        // or {} for an unknown bill.
        return preProcessNoWrap(createSelectObjectObservable(DefStaticQueryService.SHOP_ENTER_INSPECTION.getMaster(bill)));
    }

    public Observable<JsonArray> getShopEnterTargetDetail(String bill){
        return preProcessNoWrap(createSelectArrayObservable(DefStaticQueryService.SHOP_ENTER_INSPECTION.getTargetDetail(bill)));
    }

    /**
     * The DAO is passed on each call rather than held by this class. The delete runs at
     * subscription, and the stream then completes without any onNext. A step chained with flatMap
     * or map would therefore never fire; sequence the next write with an operator that waits for
     * completion, such as concatWith. A DAO exception reaches the subscriber as onError.
     */
    public Observable<Void> shopEnterDeleteMaster(ShopDao shopDao, ShopEnterInspectionMaster master) {
        return preProcessNoWrap(Observable.defer(() -> {
            shopDao.deleteShopEnterMaster(master);
            return Observable.empty();
        }));
    }

    /**
     * Emits the single Long returned by the DAO insert once per subscription, so subscribing twice
     * runs the insert twice.
     */
    public Observable<Long> shopEnterInsertMaster(ShopDao shopDao, ShopEnterInspectionMaster master) {
        return preProcessNoWrap(Observable.defer(() -> Observable.just(shopDao.insertShopEnterMaster(master))));
    }

    /**
     * The whole list goes to one DAO call, and the stream emits the returned List<Long> as a
     * single item.
     */
    public Observable<List<Long>> shopEnterInsertDetail(ShopDao shopDao, List<ShopEnterInspectionDetail> data) {
        return preProcessNoWrap(Observable.defer(() -> Observable.just(shopDao.insertShopEnterDetail(data))));
    }

    public Observable<JsonArray> getShopEnterNotTransList(String fromDate, String toDate, String transYn, String inspectedYn, String bill){
        return preProcessNoWrap(createSelectArrayObservable(DefStaticQueryService.SHOP_ENTER_INSPECTION.getTransList(fromDate, toDate, transYn, inspectedYn, bill)));
    }


    // 매장 판매등록
    public Observable<Void> shopSaleDeleteMaster(ShopDao shopDao, ShopSaleMaster master) {
        // Mirrors shopEnterDeleteMaster for sale masters: no item, only completion or an error.
        return preProcessNoWrap(Observable.defer(() -> {
            shopDao.deleteShopSaleMaster(master);
            return Observable.empty();
        }));
    }

    /**
     * Like shopEnterInsertMaster, each subscription repeats the insert and emits the Long the DAO
     * returns.
     */
    public Observable<Long> shopSaleInsertMaster(ShopDao shopDao, ShopSaleMaster master) {
        return preProcessNoWrap(Observable.defer(() -> Observable.just(shopDao.insertShopSaleMaster(master))));
    }

    /**
     * The detail list is handed to the DAO in one call; this method does not chain it after the
     * master insert, so the caller must order the two.
     */
    public Observable<List<Long>> shopSaleInsertDetail(ShopDao shopDao, List<ShopSaleDetail> data) {
        return preProcessNoWrap(Observable.defer(() -> Observable.just(shopDao.insertShopSaleDetail(data))));
    }


    public Observable<JsonArray> getShopSaleWorkData(String billDate, String bill){
        return preProcessNoWrap(createSelectArrayObservable(DefStaticQueryService.SHOP_SALE_REGISTER.getWorkData(billDate, bill)));
    }

    public Observable<JsonArray> getShopSaleTransList(String fromDate, String toDate, String transYn, String saleType, String bill){
        return preProcessNoWrap(createSelectArrayObservable(DefStaticQueryService.SHOP_SALE_REGISTER.getTransList(fromDate, toDate, transYn, saleType, bill)));
    }

    /**
     * Reads the getNewLocalSeq row for billDate through the object path, so a date with no row
     * yields {} rather than an error.
     */
    public Observable<JsonObject> refreshSaleLocalBill(String billDate){
        return preProcessNoWrap(createSelectObjectObservable(DefStaticQueryService.SHOP_SALE_REGISTER.getNewLocalSeq(billDate)));
    }


    // 매장 반품 검수
    public Observable<JsonArray> getShopReturnOrderList(String orderDate, String returnType){
        // The order date and return type are forwarded in that order to the SHOP_RETURN_INSPECTION
        // list query.
        return preProcessNoWrap(createSelectArrayObservable(DefStaticQueryService.SHOP_RETURN_INSPECTION.getOrderList(orderDate, returnType)));
    }

    public Observable<JsonArray> getShopReturnOrderDetail(String orderDate, String orderCode){
        return preProcessNoWrap(createSelectArrayObservable(DefStaticQueryService.SHOP_RETURN_INSPECTION.getOrderDetail(orderDate, orderCode)));
    }

    public Observable<JsonArray> getReturnBox(String bill){
        return preProcessNoWrap(createSelectArrayObservable(DefStaticQueryService.SHOP_RETURN_INSPECTION.getReturnBox(bill)));
    }

    /**
     * The box and returnType filters follow the date range; every argument is a String forwarded
     * unchanged.
     */
    public Observable<JsonArray> getReturnInspList(String fromDate, String toDate, String box, String returnType){
        return preProcessNoWrap(createSelectArrayObservable(DefStaticQueryService.SHOP_RETURN_INSPECTION.getReturnInspList(fromDate, toDate, box, returnType)));
    }


}
