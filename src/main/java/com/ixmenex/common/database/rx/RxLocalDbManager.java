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

/**
 * Single access point for the local database. Every query method wraps a DefStaticQueryService
 * executer in a deferred Observable and applies the shared schedulers, and the shop DAO writes
 * follow the same pattern. Nothing runs until something subscribes, and each new subscription runs
 * the statement again.
 */
public class RxLocalDbManager {

    /**
     * Created once by getInstance and then reused for the life of the process.
     */
    private static RxLocalDbManager mRxLocalDbManager = null;
    /**
     * Static, and set only by the first getInstance call. Every select executer receives this
     * context, whichever caller later asks for the instance.
     */
    private static Context mContext = null;

    /**
     * Private, so getInstance is the only way in and mContext is assigned exactly once.
     */
    private RxLocalDbManager(Context context) {
        mContext = context;
    }

    /**
     * Double-checked creation. The unlocked check skips the monitor on later calls, and the locked
     * check keeps two racing first callers from building two instances. The context argument is
     * used only on the very first call; later calls ignore it and get the existing instance.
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
        // defer postpones executer.execute until subscription, so the select runs on whatever
        // thread the scheduler from preProcessNoWrap subscribes on, not on the caller's thread. A
        // null JsonArray is not replaced here. RxJava 2 rejects null items, so it reaches
        // subscribers as a NullPointerException error rather than as an empty array.
        return Observable.defer(() -> Observable.just(executer.execute(mContext)));
    }

    /**
     * Single-row variant of the select wrapper. Like the array version, it runs only on
     * subscription.
     */
    private <T> Observable<JsonObject> createSelectObjectObservable(final SelectExecuter.RetObject executer) {
        return Observable.defer(() -> {
            JsonObject result = executer.execute(mContext);
            // RxJava 2 cannot emit null, so a null result becomes an empty JsonObject. Subscribers
            // then get an object with no members instead of an error and must check for the fields
            // they need.
            if (result == null) return Observable.just(new JsonObject());
            return Observable.just(result);
        });
    }

    // 전처리함수중 스케쥴러만 적용되는 함수
    private <T> Observable<T> preProcessNoWrap(Observable<T> observable) {
        // Only applies the threading from RxUtil.applyScheduler. Items, errors and completion pass
        // through unchanged.
        return observable.compose(RxUtil.applyScheduler());
    }

    /**
     * The query executer is built from the arguments when this method is called, but the select
     * itself runs at subscription. The getters below follow the same pattern and differ only in
     * which DefStaticQueryService query they wrap.
     */
    public Observable<JsonArray> getWorkTypes(String kind) {
        return preProcessNoWrap(createSelectArrayObservable(DefStaticQueryService.CMN.getWorkTypeList(kind)));
    }

    public Observable<JsonArray> getCodeMstByType(String type) {
        return preProcessNoWrap(createSelectArrayObservable(DefStaticQueryService.CMN.getCodeMstByType(type)));
    }

    public Observable<JsonArray> getCodeMstsByType(List<String> defCodes) {
        return preProcessNoWrap(createSelectArrayObservable(DefStaticQueryService.CMN.getCodeMstsByType(defCodes)));
    }

    public Observable<JsonArray> getProductBySeasonItem(String brand, List<String> seasons, List<String> items) {
        return preProcessNoWrap(createSelectArrayObservable(DefStaticQueryService.CMN.searchProductBySeasonItem(brand, seasons, items)));
    }

    public Observable<JsonArray> getProductByBrandYearSeasonItem(String brand, List<String> years, List<String> seasons, List<String> items, List<String> successmdstatus) {
        return preProcessNoWrap(createSelectArrayObservable(DefStaticQueryService.CMN.searchProductByBrandYearSeasonsItem(brand, years, seasons, items, successmdstatus)));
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

    public Observable<JsonArray> searchBarcodeAndBrandByStyle(String style, List<String> styleColors, String brand, List<String> brandColors,
                                                              String year, List<String> years, String season, List<String> seasons, String item, List<String> items, String extra) {
        // Arguments go to the query in the order declared here. With eleven mostly String
        // parameters, a swapped pair would still compile.
        return preProcessNoWrap(createSelectArrayObservable(DefStaticQueryService.CMN.searchBarcodeAndBrandByStyle(style, styleColors, brand, brandColors,
                                                                                            year, years, season, seasons, item, items, extra)));
    }

    public Observable<JsonArray> searchBarcodeByStyleOrBarcode(String barcodeStyle) {
        return preProcessNoWrap(createSelectArrayObservable(DefStaticQueryService.CMN.searchBarcodeByStyleOrBarcode(barcodeStyle)));
    }

    public Observable<JsonArray> getSearchProductByBarcode(String proCode) {
        return preProcessNoWrap(createSelectArrayObservable(DefStaticQueryService.CMN.getSearchProductByBarcode(proCode)));
    }

    /**
     * Object-returning getters such as this one emit an empty JsonObject when the executer yields
     * null, so callers test for fields rather than for null.
     */
    public Observable<JsonObject> getProductByBarcode(String barcode) {
        return preProcessNoWrap(createSelectObjectObservable(DefStaticQueryService.CMN.getProductByBarcode(barcode)));
    }

    public Observable<JsonObject> getProductByBarcodeForBls(String barcode) {
        return preProcessNoWrap(createSelectObjectObservable(DefStaticQueryService.CMN.getProductByBarcodeForBLS(barcode)));
    }

    /**
     * Backed by the query service's getProductPriceByScs.
     */
    public Observable<JsonArray> getProductByScsList(List<String> proCodes) {
        return preProcessNoWrap(createSelectArrayObservable(DefStaticQueryService.CMN.getProductPriceByScs(proCodes)));
    }

    public Observable<JsonArray> getAllStyleColorSize(String proCodeList) {
        return preProcessNoWrap(createSelectArrayObservable(DefStaticQueryService.CMN.getAllStyleColorSize(proCodeList)));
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
     * Uses the CMN version of checkIsRfidProduct. The checkIsRfidProduct method further down uses
     * the FACT_PACKING_REGIST query of the same name.
     */
    public Observable<JsonArray> checkProduct(List<String> epcCodeList){
        return preProcessNoWrap(createSelectArrayObservable(DefStaticQueryService.CMN.checkIsRfidProduct(epcCodeList)));
    }

    public Observable<JsonObject> getProductSupplier(String product, String color, String size) {
        return preProcessNoWrap(createSelectObjectObservable(DefStaticQueryService.CMN.getProductSupplier(product, color, size)));
    }


    // 인수확인
    public Observable<JsonArray> getTakeoverConfirmTargetMaster(String slipNo, String siteCd, String requestUser){
        return preProcessNoWrap(createSelectArrayObservable(DefStaticQueryService.FACT_LABEL_TAKEOVER_CONFIRM.getTargetMasters(slipNo, siteCd, requestUser)));
    }

    public Observable<JsonArray> getTakeoverConfirmTargetDetail(String slipNo, String prodCd, String siteCd, String requestUser){
        return preProcessNoWrap(createSelectArrayObservable(DefStaticQueryService.FACT_LABEL_TAKEOVER_CONFIRM.getTargetDetails(slipNo, prodCd, siteCd, requestUser)));
    }

    public Observable<JsonArray> getTakeoverConfirmTransList(String hostCd, String inventorySlipNo, String siteCd){
        return preProcessNoWrap(createSelectArrayObservable(DefStaticQueryService.FACT_LABEL_TAKEOVER_CONFIRM.getTransList(hostCd, inventorySlipNo, siteCd)));
    }


    // 포장등록
    public Observable<JsonArray> checkIsExistAtTarget(List<String> parCodeList){
        return preProcessNoWrap(createSelectArrayObservable(DefStaticQueryService.FACT_PACKING_REGIST.checkIsExistAtTarget(parCodeList)));
    }

    public Observable<JsonObject> getProductInfoByUid(String uid){
        return preProcessNoWrap(createSelectObjectObservable(DefStaticQueryService.FACT_PACKING_REGIST.getProductInfoByUid(uid)));
    }

    public Observable<JsonObject> getProductInfoBySdcs(String style, String color, String size){
        return preProcessNoWrap(createSelectObjectObservable(DefStaticQueryService.FACT_PACKING_REGIST.getProductInfoBySdcs(style, color, size)));
    }

    /**
     * Runs FACT_PACKING_REGIST.checkIsRfidProduct, not the CMN query used by checkProduct.
     */
    public Observable<JsonArray> checkIsRfidProduct(List<String> parCodeList){
       return preProcessNoWrap(createSelectArrayObservable(DefStaticQueryService.FACT_PACKING_REGIST.checkIsRfidProduct(parCodeList)));
    }

    public Observable<JsonArray> searchWorkableProducts(String uids){
        return preProcessNoWrap(createSelectArrayObservable(DefStaticQueryService.FACT_PACKING_REGIST.searchWorkableProducts(uids)));
    }

    public Observable<JsonArray> getPackingBoxInfo(String boxSeqNo, String shopCode, boolean isInCopy, boolean isOutCopy){
        return preProcessNoWrap(createSelectArrayObservable(DefStaticQueryService.FACT_PACKING_REGIST.getPackingBoxInfo(boxSeqNo, shopCode, isInCopy, isOutCopy)));
    }

    public Observable<JsonArray> getPackingAssortInfo(String boxSeqNo){
        return preProcessNoWrap(createSelectArrayObservable(DefStaticQueryService.FACT_PACKING_REGIST.getAssortInfo(boxSeqNo)));
    }


    // 바코드 입고
    public Observable<JsonArray> getWmsEnterBarcodeOrderList(String centerCode, String fromDueDate, String toDueDate, String senderName){
        return preProcessNoWrap(createSelectArrayObservable(DefStaticQueryService.WMS_ENTER_BARCODE_REGIST.getOrderList(centerCode, fromDueDate, toDueDate, senderName)));
    }

    public Observable<JsonArray> getWmsEnterBarcodeOrderInfo(String centerCode, String purchaseSeqNo, String filterStyle){
        return preProcessNoWrap(createSelectArrayObservable(DefStaticQueryService.WMS_ENTER_BARCODE_REGIST.getOrderInfo(centerCode, purchaseSeqNo, filterStyle)));
    }

    public Observable<JsonArray> getWmsEnterBarcodeOrderInfoPat(String centerCode, String purchaseSeqNo, String filterStyle){
        return preProcessNoWrap(createSelectArrayObservable(DefStaticQueryService.WMS_ENTER_BARCODE_REGIST.getOrderInfoPat(centerCode, purchaseSeqNo, filterStyle)));
    }

    public Observable<JsonObject> wmsEnterBarcodeValidateTotalOrderQty(String centerCode, String purchaseNo, String style, String color, String targetSize, int regQty){
        return preProcessNoWrap(createSelectObjectObservable(DefStaticQueryService.WMS_ENTER_BARCODE_REGIST.validateTotalOrderQty(centerCode, purchaseNo, style, color, targetSize, regQty)));
    }

    public Observable<JsonArray> getWmsEnterBarcodeOrderSupplierList(String centerCode, String purchaseSeqNo){
        return preProcessNoWrap(createSelectArrayObservable(DefStaticQueryService.WMS_ENTER_BARCODE_REGIST.getOrderSupplierList(centerCode, purchaseSeqNo)));
    }

    public Observable<JsonArray> getWmsEnterBarcodeOrderListByPat(String centerCode, String fromDueDate, String toDueDate, String senderName){
        return preProcessNoWrap(createSelectArrayObservable(DefStaticQueryService.WMS_ENTER_BARCODE_REGIST.getOrderListByPat(centerCode, fromDueDate, toDueDate, senderName)));
    }


    // 바코드 출고 등록
    public Observable<JsonArray> getWmsDeliveryBarcodeOrderListDaehyun(String centerCode, String dueDate){
        return preProcessNoWrap(createSelectArrayObservable(DefStaticQueryService.WMS_DELIVERY_BARCODE_REGIST.getOrderListForDaehyun(centerCode, dueDate)));
    }

    public Observable<JsonArray> getWmsDeliveryBarcodeOrderDetailsDaehyun(String centerCode, String orderSeq, String orderGroupSeq, String preAdvancedSeq){
        return preProcessNoWrap(createSelectArrayObservable(DefStaticQueryService.WMS_DELIVERY_BARCODE_REGIST.getOrderDetailsForDaehyun(centerCode, orderSeq, orderGroupSeq, preAdvancedSeq)));
    }

    public Observable<JsonArray> getWmsDeliveryBarcodeOrderDetailsPat(String centerCode, String orderSeq, String filterStyle, String filterTargetSize){
        return preProcessNoWrap(createSelectArrayObservable(DefStaticQueryService.WMS_DELIVERY_BARCODE_REGIST.getOrderDetailsForPat(centerCode, orderSeq, filterStyle, filterTargetSize)));
    }

    public Observable<JsonArray> getWmsDeliveryBrandCodeGroups(){
        return preProcessNoWrap(createSelectArrayObservable(DefStaticQueryService.WMS_DELIVERY_BARCODE_REGIST.getBrandCodeGroups()));
    }

    public Observable<JsonArray> getWmsBrandGroupShops(String brandManager, String shopNm){
        return preProcessNoWrap(createSelectArrayObservable(DefStaticQueryService.WMS_DELIVERY_BARCODE_REGIST.getBrandGroupdShops(brandManager, shopNm)));
    }

    public Observable<JsonArray> getWmsDeliveryBarcodeOrderListNepa(String centerCode, String fromDueDate, String toDueDate, String recpCoName){
        return preProcessNoWrap(createSelectArrayObservable(DefStaticQueryService.WMS_DELIVERY_BARCODE_REGIST.getOrderListForNepa(centerCode, fromDueDate, toDueDate, recpCoName)));
    }

    public Observable<JsonArray> getWmsDeliveryOrderSkuTotalCheck(String shopCode, String orderSeq, String styleNo, String colorCode, String korSizeNm, String deleteTargetSize){
        return preProcessNoWrap(createSelectArrayObservable(DefStaticQueryService.WMS_DELIVERY_BARCODE_REGIST.getOrderSkuTotalQtyCheck(shopCode, orderSeq, styleNo, colorCode, korSizeNm, deleteTargetSize)));
    }

    public Observable<JsonArray> getWmsDeliveryBarcodeOrderListPat(String centerCode, String fromDueDate, String toDueDate, String senderName){
        return preProcessNoWrap(createSelectArrayObservable(DefStaticQueryService.WMS_DELIVERY_BARCODE_REGIST.getOrderListForPat(centerCode, fromDueDate, toDueDate, senderName)));
    }


    // 이행 입고 확정
    public Observable<JsonArray> getInquiryType(String centerCode){
        return preProcessNoWrap(createSelectArrayObservable(DefStaticQueryService.WMS_INQUIRY_TYPE.getInquiryType(centerCode)));
    }


    // 반품 입고 등록
    public Observable<JsonArray> getWmsReturnBarcodeOrderList(String centerCode, String fromDueDate, String toDueDate){
        return preProcessNoWrap(createSelectArrayObservable(DefStaticQueryService.WMS_RETURN_BARCODE_REGIST.getOrderList(centerCode, fromDueDate, toDueDate)));
    }

    public Observable<JsonArray> getWmsReturnBarcodeOrderListFromTo(String centerCode, String fromDueDate, String toDueDate, String purchaseOrderSeqNo){
        return preProcessNoWrap(createSelectArrayObservable(DefStaticQueryService.WMS_RETURN_BARCODE_REGIST.getOrderListFromTo(centerCode, fromDueDate, toDueDate, purchaseOrderSeqNo)));
    }

    /**
     * The query receives purchaseOrderSeqNo before purchaseOrderNo, the reverse of this method's
     * parameter order. Keep that mapping in mind when changing either signature.
     */
    public Observable<JsonArray> getWmsReturnBarcodeOrderDetails(String centerCode, String purchaseOrderNo, String purchaseOrderSeqNo, String filterStyle){
        return preProcessNoWrap(createSelectArrayObservable(DefStaticQueryService.WMS_RETURN_BARCODE_REGIST.getOrderDetails(centerCode, purchaseOrderSeqNo, purchaseOrderNo, filterStyle)));
    }

    public Observable<JsonObject> getWmsReturnBarcodeOrderMaster(String purchaseOrderSeqNo){
        return preProcessNoWrap(createSelectObjectObservable(DefStaticQueryService.WMS_RETURN_BARCODE_REGIST.getReturnOrderMaster(purchaseOrderSeqNo)));
    }

    public Observable<JsonArray> anotherContainOrderCheck(String centerCode, String storageNo, String storageSeqNo, String style){
        return preProcessNoWrap(createSelectArrayObservable(DefStaticQueryService.WMS_RETURN_BARCODE_REGIST.anotherContainOrderCheck(centerCode, storageNo, storageSeqNo, style)));
    }


    // WMS 소매출고 접수등록 (반품함 바코드 출고)
    @Deprecated
    public Observable<JsonObject> getWmsPreDistributeTempShopWaybill(String shop, String preAdvancedSeq, String dueDate){
        return preProcessNoWrap(createSelectObjectObservable(DefStaticQueryService.WMS_PRE_DISTRIBUTE_DELIVERY.getTempShopWaybill(shop, preAdvancedSeq, dueDate)));
    }

    public Observable<JsonArray> getWmsPreDistributeGetDeliveryList(String centerCode, String dueDate){
        return preProcessNoWrap(createSelectArrayObservable(DefStaticQueryService.WMS_PRE_DISTRIBUTE_DELIVERY.getDeliveryList(centerCode, dueDate)));
    }

    public Observable<JsonArray> getWmsPreDistributeGetDeliveryInformation(String centerCode, String preAdvancedSeq){
        return preProcessNoWrap(createSelectArrayObservable(DefStaticQueryService.WMS_PRE_DISTRIBUTE_DELIVERY.getDeliveryInformation(centerCode, preAdvancedSeq)));
    }


    // 매장 바코드 재고 조회
    public Observable<JsonArray> getConditionList(String dclCode, String rownum){
        return preProcessNoWrap(createSelectArrayObservable(DefStaticQueryService.SHOP_STOCK_INQUIRY.getConditionList(dclCode, rownum)));
    }

    public Observable<JsonArray> searchShop(String shopCode){
        return preProcessNoWrap(createSelectArrayObservable(DefStaticQueryService.SHOP_STOCK_INQUIRY.searchShop(shopCode)));
    }


    // 매장 바코드 재고 등록
    public Observable<JsonArray> getShopInventoryTransList(String shopCode, String closedDate, boolean IsNewTrans, String style, String color){
        return preProcessNoWrap(createSelectArrayObservable(DefStaticQueryService.SHOP_INVENTORY_REGISTER.getTransList(shopCode, closedDate, IsNewTrans, style, color)));
    }

    public Observable<JsonArray> getShopInventoryOrder(String centerCode, String inventoryNo){
        return preProcessNoWrap(createSelectArrayObservable(DefStaticQueryService.SHOP_INVENTORY_REGISTER.getInventoryOrder(centerCode, inventoryNo)));
    }

    /**
     * The shop's inventory orders of that day; the real-time stock count takes DT_ORDER of the first.
     */
    public Observable<JsonArray> getOnlineRealInventoryOrder(String dtOrder){
        return getShopInventoryOrder(dtOrder, "");
    }

    public Observable<JsonArray> getShopInventoryOrderProduct(String centerCode, String storageNo){
        return preProcessNoWrap(createSelectArrayObservable(DefStaticQueryService.SHOP_INVENTORY_REGISTER.getInventoryOrderProduct(centerCode, storageNo)));
    }


    // 기프트 출고(DO바코드)
    public Observable<JsonArray> getWmsGiftDeliveryProductCodes(String centerCode, String keyword){
        return preProcessNoWrap(createSelectArrayObservable(DefStaticQueryService.WMS_GIFT_DELIVERY.getProductCode(centerCode, keyword)));
    }

    public Observable<JsonArray> getWmsGiftDeliveryOrders(String centerCode, String etcCode){
        return preProcessNoWrap(createSelectArrayObservable(DefStaticQueryService.WMS_GIFT_DELIVERY.getOrders(centerCode, etcCode)));
    }

    public Observable<JsonObject> getWmsGiftDeliveryNoWaybillInfo(String sendDate){
        return preProcessNoWrap(createSelectObjectObservable(DefStaticQueryService.WMS_GIFT_DELIVERY.getNoWaybillInformation(sendDate)));
    }


    // 로케이션 이동 바코드
    public Observable<JsonArray> getWmsLocationMoveGetLocationOrder(String centerCode){
        return preProcessNoWrap(createSelectArrayObservable(DefStaticQueryService.WMS_LOCATION_MOVE.getLocationOrder(centerCode)));
    }


    // WMS 재고 등록
    public Observable<JsonArray> getWmsInventoryOrder(String centerCode, String inventoryNo){
        return preProcessNoWrap(createSelectArrayObservable(DefStaticQueryService.WMS_INVENTORY_REGIST.getInventoryOrder(centerCode, inventoryNo)));
    }

    public Observable<JsonArray> getWmsInventoryOrderProduct(String centerCode, String storageNo){
        return preProcessNoWrap(createSelectArrayObservable(DefStaticQueryService.WMS_INVENTORY_REGIST.getInventoryOrderProduct(centerCode, storageNo)));
    }


    // 매장 입고검수 대상 전표 조회
    public Observable<JsonObject> getShopEnterTarget(String shopCode){
        return preProcessNoWrap(createSelectObjectObservable(DefStaticQueryService.SHOP_ENTER_INSPECTION.getMaster(shopCode)));
    }

    public Observable<JsonArray> getShopEnterTargetDetail(String shopCode){
        return preProcessNoWrap(createSelectArrayObservable(DefStaticQueryService.SHOP_ENTER_INSPECTION.getTargetDetail(shopCode)));
    }

    /**
     * Emits no item, only completion, or an error thrown by the DAO, because Observable<Void>
     * cannot carry a value in RxJava 2. React in onComplete. The delete runs only on subscription.
     */
    public Observable<Void> shopEnterDeleteMaster(ShopDao shopDao, ShopEnterInspectionMaster master) {
        return preProcessNoWrap(Observable.defer(() -> {
            shopDao.deleteShopEnterMaster(master);
            return Observable.empty();
        }));
    }

    /**
     * Emits exactly one value, the DAO insert's return, when subscribed. Master and detail inserts
     * are separate streams with no shared transaction here, so their order and any rollback are up
     * to the caller.
     */
    public Observable<Long> shopEnterInsertMaster(ShopDao shopDao, ShopEnterInspectionMaster master) {
        return preProcessNoWrap(Observable.defer(() -> Observable.just(shopDao.insertShopEnterMaster(master))));
    }

    /**
     * One emission holding the list the DAO returns for the whole batch, not one emission per row.
     */
    public Observable<List<Long>> shopEnterInsertDetail(ShopDao shopDao, List<ShopEnterInspectionDetail> data) {
        return preProcessNoWrap(Observable.defer(() -> Observable.just(shopDao.insertShopEnterDetail(data))));
    }

    public Observable<JsonArray> getShopEnterNotTransList(String inventorySlipNo, String masterFromShopRegDt, String slipNo, String prodCd, String newColorCd){
        return preProcessNoWrap(createSelectArrayObservable(DefStaticQueryService.SHOP_ENTER_INSPECTION.getTransList(inventorySlipNo, masterFromShopRegDt, slipNo, prodCd, newColorCd)));
    }


    // 매장 판매등록
    public Observable<Void> shopSaleDeleteMaster(ShopDao shopDao, ShopSaleMaster master) {
        // Same contract as shopEnterDeleteMaster: completion only, no item.
        return preProcessNoWrap(Observable.defer(() -> {
            shopDao.deleteShopSaleMaster(master);
            return Observable.empty();
        }));
    }

    /**
     * Same as shopEnterInsertMaster: one emission, and ordering against the detail insert is left
     * to the caller.
     */
    public Observable<Long> shopSaleInsertMaster(ShopDao shopDao, ShopSaleMaster master) {
        return preProcessNoWrap(Observable.defer(() -> Observable.just(shopDao.insertShopSaleMaster(master))));
    }

    public Observable<List<Long>> shopSaleInsertDetail(ShopDao shopDao, List<ShopSaleDetail> data) {
        return preProcessNoWrap(Observable.defer(() -> Observable.just(shopDao.insertShopSaleDetail(data))));
    }


    public Observable<JsonArray> getShopSaleWorkData(String shopCode, String senderCode){
        return preProcessNoWrap(createSelectArrayObservable(DefStaticQueryService.SHOP_SALE_REGISTER.getWorkData(shopCode, senderCode)));
    }

    public Observable<JsonArray> getShopSaleTransList(String workDate, String seq, String prodCd, String newColorCd, String newSizeNo){
        return preProcessNoWrap(createSelectArrayObservable(DefStaticQueryService.SHOP_SALE_REGISTER.getTransList(workDate, seq, prodCd, newColorCd, newSizeNo)));
    }

    /**
     * Wraps getNewLocalSeq. An empty JsonObject comes back if the executer yields null.
     */
    public Observable<JsonObject> refreshSaleLocalBill(String shopCode){
        return preProcessNoWrap(createSelectObjectObservable(DefStaticQueryService.SHOP_SALE_REGISTER.getNewLocalSeq(shopCode)));
    }


    // 매장 반품 검수
    public Observable<JsonArray> getShopReturnOrderList(String senderCode, String dueDate){
        return preProcessNoWrap(createSelectArrayObservable(DefStaticQueryService.SHOP_RETURN_INSPECTION.getOrderList(senderCode, dueDate)));
    }

    public Observable<JsonArray> getShopReturnOrderDetail(String storageNo, String inquirySeqNo){
        return preProcessNoWrap(createSelectArrayObservable(DefStaticQueryService.SHOP_RETURN_INSPECTION.getOrderDetail(storageNo, inquirySeqNo)));
    }

    public Observable<JsonArray> getReturnBox(String insSeqNo){
        return preProcessNoWrap(createSelectArrayObservable(DefStaticQueryService.SHOP_RETURN_INSPECTION.getReturnBox(insSeqNo)));
    }

    public Observable<JsonArray> getReturnInspList(String insSeqNo, String styleNo, String colorNo, String sizeNo){
        return preProcessNoWrap(createSelectArrayObservable(DefStaticQueryService.SHOP_RETURN_INSPECTION.getReturnInspList(insSeqNo, styleNo, colorNo, sizeNo)));
    }


}
