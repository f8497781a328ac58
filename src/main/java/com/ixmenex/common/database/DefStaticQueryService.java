/*
 * Declares the program's fixed database queries as annotated interface methods, grouped into
 * nested interfaces, each group exposed through a constant built by StaticQuery.create. Methods
 * with @QString return SelectExecuter result types, while the methods with @QueryDelete or
 * @QueryUpdate name their tables in the annotation and return DeleteExecuter or UpdateExecuter.
 * Each parameter is tagged @Where or @Set with a column-style name, and that name is what ties the
 * value to the statement. Callers reach a query through its group constant, as in
 * DefStaticQueryService.CMN.searchShop(text). Nothing here runs a query itself: what a call does
 * is decided by the object StaticQuery.create returns.
 */
package com.ixmenex.common.database;

import com.ixmenex.common.database.anno.QString;
import com.ixmenex.common.database.anno.QueryDelete;
import com.ixmenex.common.database.anno.QueryUpdate;
import com.ixmenex.common.database.anno.Set;
import com.ixmenex.common.database.anno.Where;

import java.util.List;

/**
 * Acts only as a namespace and declares no methods of its own. Every member is a constant paired
 * with the nested interface that constant implements, so adding a query group means adding both
 * the interface and its constant.
 */
public interface DefStaticQueryService {

    /**
     * Interface fields are implicitly public static final, so this and every other constant here
     * is built once, when DefStaticQueryService is initialized. The one instance serves all
     * callers and cannot be replaced at run time.
     */
    Cmn CMN = StaticQuery.create(Cmn.class);
    interface Cmn {

        @QString(2131755774)
        SelectExecuter.RetArray searchWarehouse(@Where("DS_SEARCH") String sDsSearch);

        @QString(2131755744)
        SelectExecuter.RetArray searchSupplier(@Where("DS_SEARCH") String sDsSearch);

        @QString(2131755771)
        SelectExecuter.RetArray searchShop(@Where("DS_SEARCH") String sDsSearch);

        @QString(2131755772)
        SelectExecuter.RetArray searchStyle(@Where("DS_SEARCH") String sDsSearch);

        @QString(2131755773)
        SelectExecuter.RetArray searchStyleColor(@Where("DS_SEARCH") String sDsSearch);

        @QString(2131755770)
        SelectExecuter.RetArray searchProductCode(@Where("DS_SEARCH") String sDsSearch);

        @QString(2131755763)
        SelectExecuter.RetArray getWorkTypeList(@Where("CD_BUSINESS") String sCdBusiness);

        @QString(2131755741)
        SelectExecuter.RetArray getAllStyleBrand();

        @QString(2131755742)
        SelectExecuter.RetArray getAllStyleColorSize(@Where("DS_BARCODE") String sDsBarcode);

        @QString(2131755743)
        SelectExecuter.RetArray getAllStyleColorSizeByStyle(@Where("CD_STYLE") String sCdStyle);

        @QString(2131755749)
        SelectExecuter.RetArray getMappingCodes();

        @QString(2131755745)
        SelectExecuter.RetArray getCodeMst();

        /**
         * Single-value form: CD_CODETYPE gets one String. getCodeMstsByType below binds the same
         * name to a List with Where.Type.IN instead, so several code types go in one call.
         */
        @QString(2131755746)
        SelectExecuter.RetArray getCodeMstByType(@Where("CD_CODETYPE") String cdCodetype);

        /**
         * Every List parameter in this file is tagged Where.Type.IN, and no scalar parameter is,
         * so the pairing of List and IN holds throughout.
         */
        @QString(2131755747)
        SelectExecuter.RetArray getCodeMstsByType(@Where(value = "CD_CODETYPE", type = Where.Type.IN) List<String> cdCodeTypes);

        @QString(2131755748)
        SelectExecuter.RetArray getCodeOptions();

        @QString
        SelectExecuter.RetObject getShop(@Where("CD_SHOP") String sCdShop);

        /**
         * Pairs each of five IN lists (brand, year, season, gender, item) with a YN_ALL_ String
         * flag for the same subject, eleven parameters in all. Many share the types String or
         * List<String>, so swapped arguments still compile; the order must follow this declaration
         * exactly.
         */
        @QString(2131755764)
        SelectExecuter.RetArray searchBarcodeAndBrandByStyle(@Where("DS_SEARCH") String sDsSearch,
                                                             @Where(value = "CD_BRAND", type = Where.Type.IN) List<String> sCdBrand,
                                                             @Where("YN_ALL_BRAND") String sYnAllBrand,
                                                             @Where(value = "CD_YEAR", type = Where.Type.IN) List<String> sCdYear,
                                                             @Where("YN_ALL_YEAR") String sYnAllYear,
                                                             @Where(value = "CD_SEASON", type = Where.Type.IN) List<String> sCdSeason,
                                                             @Where("YN_ALL_SEASON") String sYnAllSeason,
                                                             @Where(value = "CD_GENDER", type = Where.Type.IN) List<String> sCdGender,
                                                             @Where("YN_ALL_GENDER") String sYnAllGender,
                                                             @Where(value = "CD_ITEM", type = Where.Type.IN) List<String> sCdItem,
                                                             @Where("YN_ALL_ITEM") String sYnAllItem);

        @QString(2131755765)
        SelectExecuter.RetArray searchBarcodeByStyle(@Where("DS_SEARCH") String sDsSearch);

        @QString(2131755766)
        SelectExecuter.RetArray searchBarcodeByStyleOrBarcode(@Where("DS_SEARCH") String sDsSearch);

        @QString(2131755767)
        SelectExecuter.RetArray searchOnlineShop(@Where("DS_SEARCH") String sDsSearch);

        /**
         * Uses the same list filters as searchBarcodeAndBrandByStyle except gender, and has no
         * YN_ALL_ flags: DS_SEARCH plus four IN lists.
         */
        @QString(2131755768)
        SelectExecuter.RetArray searchProductByBrandYearSeasonsItem(@Where("DS_SEARCH") String sDsSearch,
                                                                    @Where(value = "CD_BRAND", type = Where.Type.IN) List<String> sCdBrand,
                                                                    @Where(value = "CD_YEAR", type = Where.Type.IN) List<String> sCdYear,
                                                                    @Where(value = "CD_SEASON", type = Where.Type.IN) List<String> sCdSeason,
                                                                    @Where(value = "CD_ITEM", type = Where.Type.IN) List<String> sCdItem);

        /**
         * Narrower form of the method above: only the season and item lists go with DS_SEARCH.
         */
        @QString(2131755769)
        SelectExecuter.RetArray searchProductBySeasonItem(@Where("DS_SEARCH") String sDsSearch,
                                                          @Where(value = "CD_SEASON", type = Where.Type.IN) List<String> sCdSeason,
                                                          @Where(value = "CD_ITEM", type = Where.Type.IN) List<String> sCdItem);

        @QString(2131755758)
        SelectExecuter.RetArray getScsByProductCode(@Where("CD_STYLE") String sCdStyle,
                                                    @Where("CD_COLOR") String sCdColor,
                                                    @Where("CD_SIZE") String sCdSize);

        @QString(2131755761)
        SelectExecuter.RetArray getScsByStyleColorSize(@Where("CD_STYLE") String cdStyle);

        @QString(2131755760)
        SelectExecuter.RetArray getScsByStyleColor(@Where("CD_STYLE") String cdStyle);

        @QString(2131755759)
        SelectExecuter.RetArray getScsByStyle(@Where("CD_STYLE") String cdStyle);

        /**
         * Four barcode lookups start here: this one, ConvertedBarcodeWithRFID, ForBLS and
         * ConvertedBarcodeWithRFID_ForBLS. Each binds one DS_BARCODE String and returns RetObject,
         * so the caller picks the variant by picking the method.
         */
        @QString(2131755750)
        SelectExecuter.RetObject getProductByBarcode(@Where("DS_BARCODE") String dsBarcode);

        @QString(2131755753)
        SelectExecuter.RetObject getProductByConvertedBarcodeWithRFID(@Where("DS_BARCODE") String dsBarcode);

        @QString(2131755751)
        SelectExecuter.RetObject getProductByBarcodeForBLS(@Where("DS_BARCODE") String dsBarcode);

        @QString(2131755754)
        SelectExecuter.RetObject getProductByConvertedBarcodeWithRFID_ForBLS(@Where("DS_BARCODE") String dsBarcode);

        /**
         * Same single DS_BARCODE binding as getProductByBarcode, but declared to return RetArray
         * rather than RetObject.
         */
        @QString(2131755762)
        SelectExecuter.RetArray getSearchProductByBarcode(@Where("DS_BARCODE") String dsBarcode);

        @QString
        SelectExecuter.RetBoolean isRfidProduct(@Where("CD_STYLE") String cdStyle,
                                                @Where("CD_COLOR") String cdColor,
                                                @Where("CD_SIZE") String cdSize);

        @QString(2131755740)
        SelectExecuter.RetArray checkIsRfidProduct(@Where(value = "CD_PROD", type = Where.Type.IN) List<String> cdProd);

        @QString(2131755757)
        SelectExecuter.RetArray getScsByConvertedBarcode(@Where("DS_BARCODE") String dsBarcode);

        @QString(2131755755)
        SelectExecuter.RetArray getProductPriceByScs(@Where(value = "LIST", type = Where.Type.IN) List<String> list);

        @QString(2131755756)
        SelectExecuter.RetObject getProductSupplier(@Where("CD_STYLE") String cdStyle, @Where("CD_COLOR") String cdColor, @Where("CD_SIZE") String cdSize);

        @QString(2131755781)
        SelectExecuter.RetObject getStyleCodeName(@Where("CD_STYLE") String cdStyle);
    }

    /**
     * Its three reads take String keys only. getTargetDetails takes four keys; getTargetMasters
     * and getTransList each take a DT_FROM and DT_TO pair plus one more filter.
     */
    FactLabelTakeoverConfirm FACT_LABEL_TAKEOVER_CONFIRM = StaticQuery.create(FactLabelTakeoverConfirm.class);
    interface FactLabelTakeoverConfirm {

        @QString(2131755793)
        SelectExecuter.RetArray getTargetDetails(@Where("DS_DEGREE") String sDsDegree,
                                                 @Where("CD_STYLE") String sCdStyle,
                                                 @Where("DT_DELIVERY") String sDtDeliverty,
                                                 @Where("NO_ORDER") String sNoOrder);

        /**
         * DT_FROM and DT_TO arrive as plain Strings, so no Java type checks the date format here;
         * getTransList below takes the same pair with YN_TRANS as a String.
         */
        @QString(2131755794)
        SelectExecuter.RetArray getTargetMasters(@Where("DT_FROM") String sDtFrom,
                                                 @Where("DT_TO") String sDtTo,
                                                 @Where("DS_SEARCH") String sDsSearch);

        @QString(2131755795)
        SelectExecuter.RetArray getTransList(@Where("DT_FROM") String sDtFrom,
                                             @Where("DT_TO") String sDtTo,
                                             @Where("YN_TRANS") String sYnTrans);
    }

    /**
     * Its methods mix scalar lookups by style, color and size or by UID with two IN-list checks on
     * CD_UID and CD_PROD.
     */
    FactPackingRegist FACT_PACKING_REGIST = StaticQuery.create(FactPackingRegist.class);
    interface FactPackingRegist {

        @QString(2131755788)
        SelectExecuter.RetArray getAssortInfo(@Where("CD_ASSORT") String sCdAssort);

        /**
         * Takes booleans for YN_MANUALWORK and YN_BOX, while several other YN_ names in this file
         * are passed as Strings, so each call must match the declared type of that method.
         */
        @QString(2131755789)
        SelectExecuter.RetArray getPackingBoxInfo(@Where("DS_BOXID") String sDsBoxId,
                                                  @Where("DT_BILL") String sDtBill,
                                                  @Where("YN_MANUALWORK") boolean isManualWork,
                                                  @Where("YN_BOX") boolean isBox);

        @QString(2131755792)
        SelectExecuter.RetArray searchWorkableProducts(@Where("DS_SEARCH") String sDsSearch);

        @QString(2131755791)
        SelectExecuter.RetObject getProductInfoByUid(@Where("CD_UID") String sCdUid);

        @QString(2131755785)
        SelectExecuter.RetObject boxSolidQtyValidate(@Where("CD_STYLE") String sCdStyle,
                                                     @Where("CD_COLOR") String sCdColor,
                                                     @Where("CD_SIZE") String sCdSize);

        @QString(2131755790)
        SelectExecuter.RetObject getProductInfoBySdcs(@Where("CD_STYLE") String sCdStyle,
                                                      @Where("CD_COLOR") String sCdColor,
                                                      @Where("CD_SIZE") String sCdSize);

        /**
         * CD_UID is an IN list, so many UIDs are checked in one call rather than one call per UID.
         */
        @QString(2131755786)
        SelectExecuter.RetArray checkIsExistAtTarget(@Where(value = "CD_UID", type = Where.Type.IN) List<String> cdUid);

        @QString(2131755787)
        SelectExecuter.RetArray checkIsRfidProduct(@Where(value = "CD_PROD", type = Where.Type.IN) List<String> cdProd);
    }

    /**
     * Declares no methods, like FactPackingRegistManualWork below, so this constant offers only
     * the methods of Object.
     */
    FactPackingRegistBoxWork FACT_PACKING_REGIST_BOX_WORK = StaticQuery.create(FactPackingRegistBoxWork.class);
    interface FactPackingRegistBoxWork {

    }

    FactPackingRegistManualWork FACT_PACKING_REGIST_MANUAL_WORK = StaticQuery.create(FactPackingRegistManualWork.class);
    interface FactPackingRegistManualWork {

    }

    WmsEnterBarcodeRegist WMS_ENTER_BARCODE_REGIST = StaticQuery.create(WmsEnterBarcodeRegist.class);
    interface WmsEnterBarcodeRegist {

        @QString(2131755814)
        SelectExecuter.RetArray getOrderList(@Where("CD_SUPPLIER") String sCdSupplier,
                                             @Where("DS_SEARCH") String sDsSearch,
                                             @Where("TP_ORDER") String sTpOrder,
                                             @Where("DT_ORDER") String sDtOrder);

        @QString(2131755815)
        SelectExecuter.RetArray getOrderListByPat(@Where("CD_SUPPLIER") String sCdSupplier,
                                             @Where("DS_SEARCH") String sDsSearch,
                                             @Where("TP_ORDER") String sTpOrder,
                                             @Where("DT_ORDER") String sDtOrder);

        @QueryDelete(table = {"WMS_ENTER_ORDER_MST", "WMS_ENTER_ORDER_DET"}, whereEqual = {"CD_COMPANY", "CD_DEPART"})
        DeleteExecuter deleteOrder(@Where("CD_WAREHOUSE") String sCdWarehouse,
                @Where("CD_SUPPLIER") String sCdSupplier,
                                             @Where("DT_ORDER") String sDtOrder,
                                             @Where("NO_ORDER") String sNoOrder);

        @QString(2131755812)
        SelectExecuter.RetArray getOrderInfo(@Where("CD_SUPPLIER") String sCdSupplier,
                                             @Where("DT_ORDER") String sDtOrder,
                                             @Where("NO_ORDER") String sNoOrder);

        @QString(2131755813)
        SelectExecuter.RetArray getOrderInfoPat(@Where("CD_SUPPLIER") String sCdSupplier,
                                             @Where("DT_ORDER") String sDtOrder,
                                             @Where("NO_ORDER") String sNoOrder);

        @QString(2131755816)
        SelectExecuter.RetArray getOrderSupplierList(@Where("DT_ORDER") String sDtOrder,
                                             @Where("TP_ORDER") String sTpOrder);

        /**
         * The only int parameter in this file: QT_INSPECT is bound as a number, and the five other
         * keys are Strings.
         */
        @QString(2131755817)
        SelectExecuter.RetObject validateTotalOrderQty(@Where("CD_SUPPLIER") String sCdSupplier,
                                                       @Where("DT_ORDER") String sDtOrder,
                                                       @Where("NO_ORDER") String sNoOrder,
                                                       @Where("DT_ENTER") String sDtEnter,
                                                       @Where("CD_ENTERBILL") String sCdEnterbill,
                                                       @Where("QT_INSPECT") int qtInspect);


    }

    WmsDeliveryBarcodeRegist WMS_DELIVERY_BARCODE_REGIST = StaticQuery.create(WmsDeliveryBarcodeRegist.class);
    interface WmsDeliveryBarcodeRegist {
        @QueryUpdate(table = "WMS_DELIVERY_ORDER_MST", whereEqual = {"CD_COMPANY", "CD_DEPART"})
        UpdateExecuter updateOrderMasterLock(@Set("CD_WORK_USER") String sCdWorkUser,
                                              @Set("DS_WORK_MACHINE") String sDsWorkMachine,
                                              @Where("CD_WAREHOUSE") String sCdWarehouse,
                                              @Where("CD_SHOP") String sCdShop,
                                              @Where("DT_ORDER") String sDtOrder,
                                              @Where("CD_ORDERBILL") String sCdOrderbill,
                                              @Where("NO_WAYBILL") String sNoWaybill);

        @QString(2131755811)
        SelectExecuter.RetArray getBrandCodeGroups();

        @QString(2131755818)
        SelectExecuter.RetArray getBrandGroupdShops(@Where("CD_BRAND") String sCdBrand,
                                                    @Where("CD_SHOP") String sCdShop);

        @QString(2131755805)
        SelectExecuter.RetArray getOrderDetailsForDaehyun(@Where("CD_WAREHOUSE") String sCdWarehouse,
                                                           @Where("CD_SHOP") String sCdShop,
                                                           @Where("DT_ORDER") String sDtOrder,
                                                           @Where("CD_ORDERBILL") String sCdOrderbill);

        @QString(2131755806)
        SelectExecuter.RetArray getOrderDetailsForPat(@Where("CD_WAREHOUSE") String sCdWarehouse,
                                                           @Where("CD_SHOP") String sCdShop,
                                                           @Where("DT_ORDER") String sDtOrder,
                                                           @Where("CD_ORDERBILL") String sCdOrderbill);

        /**
         * Of the three getOrderList methods, this one takes DT_ORDER and CD_BRAND. The other two
         * take DT_ORDER, CD_ORDERBILL, CD_WORKDEGREE and CD_SHOP with the same bindings.
         */
        @QString(2131755807)
        SelectExecuter.RetArray getOrderListForDaehyun(@Where("DT_ORDER") String sDtOrder,
                                             @Where("CD_BRAND") String sCdBrand);

        @QString(2131755808)
        SelectExecuter.RetArray getOrderListForNepa(@Where("DT_ORDER") String sDtOrder,
                                               @Where("CD_ORDERBILL") String sCdOrderbill,
                                               @Where("CD_WORKDEGREE") String sCdWorkdegree,
                                               @Where("CD_SHOP") String sCdShop);

        @QString(2131755809)
        SelectExecuter.RetArray getOrderListForPat(@Where("DT_ORDER") String sDtOrder,
                                                    @Where("CD_ORDERBILL") String sCdOrderbill,
                                                    @Where("CD_WORKDEGREE") String sCdWorkdegree,
                                                    @Where("CD_SHOP") String sCdShop);

        /**
         * Six String keys, the most in this group: the order keys for warehouse, shop, date and
         * order bill, plus NO_WAYBILL and CD_DELIVERYBILL.
         */
        @QString(2131755819)
        SelectExecuter.RetArray getOrderSkuTotalQtyCheck(@Where("CD_WAREHOUSE") String sCdWarehouse,
                                                              @Where("CD_SHOP") String sCdShop,
                                                              @Where("DT_ORDER") String sDtOrder,
                                                              @Where("CD_ORDERBILL") String sCdOrderbill,
                                                              @Where("NO_WAYBILL") String sNoWaybill,
                                                              @Where("CD_DELIVERYBILL") String sCdDeliverybill);

        /**
         * YN_TRANS is a boolean here and in ShopInventoryRegister.getTransList. In the
         * getTransList methods of FactLabelTakeoverConfirm, Shop_Enter_Inspection and
         * Shop_Sale_Register it is a String.
         */
        @QString(2131755810)
        SelectExecuter.RetArray getTransListPat(@Where("DT_FROM") String sDtFrom,
                                             @Where("DT_TO") String sDtTo,
                                             @Where("NO_WAYBILL") String sNoWaybill,
                                             @Where("YN_TRANS") boolean ynTrans);
    }

    WmsInventoryRegist WMS_INVENTORY_REGIST = StaticQuery.create(WmsInventoryRegist.class);
    interface WmsInventoryRegist {

        @QString(2131755824)
        SelectExecuter.RetArray getInventoryOrder(@Where("DT_ORDER") String sDtOrder,
                                                  @Where("CD_ORDER") String sCdOrder);

        @QString(2131755825)
        SelectExecuter.RetArray getInventoryOrderProduct(@Where("DT_ORDER") String sDtOrder,
                                                         @Where("CD_ORDER") String sCdOrder);

    }

    WmsInquiryType WMS_INQUIRY_TYPE = StaticQuery.create(WmsInquiryType.class);
    interface WmsInquiryType {

        @QString(2131755823)
        SelectExecuter.RetArray getInquiryType(@Where("CD_CODETYPE") String cdCodetype);

    }

    WmsReturnBarcodeRegist WMS_RETURN_BARCODE_REGIST = StaticQuery.create(WmsReturnBarcodeRegist.class);
    interface WmsReturnBarcodeRegist  {

        /**
         * Range form of getOrderList below: DT_FROM and DT_TO replace the single DT_ORDER, with
         * the same CD_ORDERBILL and CD_SHOP filters.
         */
        @QString(2131755833)
        SelectExecuter.RetArray getOrderListFromTo(@Where("DT_FROM") String sDtFrom,
                                                     @Where("DT_TO") String sDtTo,
                                                     @Where("CD_ORDERBILL") String sCdOrderbill,
                                                     @Where("CD_SHOP") String sCdShop);

        @QString(2131755832)
        SelectExecuter.RetArray getOrderList(@Where("DT_ORDER") String sDtOrder,
                                                   @Where("CD_ORDERBILL") String sCdOrderbill,
                                                   @Where("CD_SHOP") String sCdShop);

        /**
         * Takes CD_SHOP before CD_ORDERBILL, the reverse of getOrderList. Both are Strings, so
         * reusing an argument order between the two compiles but binds the values to the other
         * name.
         */
        @QString(2131755831)
        SelectExecuter.RetArray getOrderDetails(@Where("DT_ORDER") String sDtOrder,
                                              @Where("CD_SHOP") String sCdShop,
                                              @Where("CD_ORDERBILL") String sCdOrderbill,
                                              @Where("NO_WAYBILL") String sNoWaybill);

        @QString(2131755834)
        SelectExecuter.RetObject getReturnOrderMaster(@Where("NO_WAYBILL") String sNoWaybill);

        /**
         * Puts NO_WAYBILL first, while getOrderDetails puts it last. Arguments must follow each
         * method's own order.
         */
        @QString(2131755830)
        SelectExecuter.RetArray anotherContainOrderCheck(@Where("NO_WAYBILL") String sNoWaybill,
                                                         @Where("CD_SHOP") String sCdShop,
                                                         @Where("DT_ORDER") String sDtOrder,
                                                         @Where("CD_ORDERBILL") String sCdOrderbill);

    }

    WmsPreDistributeDelivery WMS_PRE_DISTRIBUTE_DELIVERY = StaticQuery.create(WmsPreDistributeDelivery.class);
    interface WmsPreDistributeDelivery {

        @QString(2131755828)
        SelectExecuter.RetArray getDeliveryList(
                @Where("DT_DELIVERY") String dtDelivery,
                @Where("CD_SHOP") String cdShop);

        @QString(2131755827)
        SelectExecuter.RetArray getDeliveryInformation(@Where("DT_DELIVERY") String dtDelivery,
                                                       @Where("CD_SHOP") String cdShop);

        @Deprecated
        @QString(2131755829)
        SelectExecuter.RetObject getTempShopWaybill(@Where("CD_WAREHOUSE") String cdWarehouse,
                                                  @Where("CD_SHOP_BARCODE") String cdShopBarcode,
                                                  @Where("NO_WAYBILL") String noWaybillByBarcode);

    }

    WmsGiftDelivery WMS_GIFT_DELIVERY = StaticQuery.create(WmsGiftDelivery.class);
    interface WmsGiftDelivery {

        @QString(2131755821)
        SelectExecuter.RetArray getOrders(@Where("DT_ORDER") String dtOrder,
                                          @Where("CD_STYLE") String cdStyle);

        /**
         * The blank line after this annotation does not detach it; Java still applies it to
         * getProductCode.
         */
        @QString(2131755822)

        SelectExecuter.RetArray getProductCode(@Where("DT_ORDER") String dtOrder,
                                               @Where("CD_STYLE") String cdStyle);

        @QString(2131755820)
        SelectExecuter.RetObject getNoWaybillInformation(@Where("NO_WAYBILL") String noWaybill);

    }

    WmsLocationMove WMS_LOCATION_MOVE = StaticQuery.create(WmsLocationMove.class);
    interface WmsLocationMove {

        @QString(2131755826)
        SelectExecuter.RetArray getLocationOrder(@Where("CD_OUTLOC") String outCode);

    }

    ShopStockInquiry SHOP_STOCK_INQUIRY = StaticQuery.create(ShopStockInquiry.class);
    interface ShopStockInquiry {

        @QString(2131755803)
        SelectExecuter.RetArray searchShop(@Where("DS_SEARCH") String dsSearch);

        @QString(2131755804)
        SelectExecuter.RetArray getConditionList(@Where("DS_SEARCH") String dsSearch,
                                                 @Where("CD_CODETYPE") String cdCodetype);

    }

    ShopInventoryRegister SHOP_INVENTORY_REGISTER = StaticQuery.create(ShopInventoryRegister.class);
    interface ShopInventoryRegister {

        /**
         * Five filters: a date range, a boolean YN_TRANS, CD_INVENTORYBILL and CD_SHOP, in that
         * order.
         */
        @QString(2131755798)
        SelectExecuter.RetArray getTransList(@Where("DT_FROM") String sDtFrom,
                                             @Where("DT_TO") String sDtTo,
                                             @Where("YN_TRANS") boolean sYnTrans,
                                             @Where("CD_INVENTORYBILL") String sCdInventoryBill,
                                             @Where("CD_SHOP") String sCdShop);

        @QString(2131755796)
        SelectExecuter.RetArray getInventoryOrder(@Where("DT_ORDER") String sDtOrder,
                                                  @Where("CD_ORDER") String sCdOrder);

        @QString(2131755797)
        SelectExecuter.RetArray getInventoryOrderProduct(@Where("DT_ORDER") String sDtOrder,
                                                         @Where("CD_ORDER") String sCdOrder);

    }

    Shop_Enter_Inspection SHOP_ENTER_INSPECTION = StaticQuery.create(Shop_Enter_Inspection.class);
    interface Shop_Enter_Inspection {

        @QString(2131755780)
        SelectExecuter.RetObject getTransStatus(@Where("DT_FROM") String sDtFrom, @Where("DT_TO") String sDtTo);

        @QString(2131755779)
        SelectExecuter.RetArray getTransList(@Where("DT_FROM") String sDtFrom,
                                             @Where("DT_TO") String sDtTo,
                                             @Where("YN_TRANS") String sYnTrans,
                                             @Where("YN_INSPECTED") String sYnInspected,
                                             @Where("CD_BILL") String sCdBill);

        @QString(2131755777)
        SelectExecuter.RetObject getMaster(@Where("CD_BILL") String sCdBill);

        @QString(2131755776)
        SelectExecuter.RetArray getDetail(@Where("CD_BILL") String sCdBill,
                                          @Where("YN_CONTAIN_TARGET") String sYnContainTarget);

        @QString(2131755778)
        SelectExecuter.RetArray getTargetDetail(@Where("CD_BILL") String sCdBill);

        /**
         * Two scalar keys, CD_BILL and DT_BILL, plus a CD_UID IN list, so a whole batch of UIDs is
         * checked against one bill in a single call.
         */
        @QString(2131755775)
        SelectExecuter.RetArray checkIsUsedUids(@Where("CD_BILL") String sCdBill,
                                                @Where("DT_BILL") String sDtBill,
                                                @Where(value = "CD_UID", type = Where.Type.IN) List<String> cdUid);

    }

    Shop_Sale_Register SHOP_SALE_REGISTER = StaticQuery.create(Shop_Sale_Register.class);
    interface Shop_Sale_Register {

        @QString(2131755780)
        SelectExecuter.RetObject getTransStatus(@Where("DT_FROM") String sDtFrom, @Where("DT_TO") String sDtTo);

        @QString(2131755782)
        SelectExecuter.RetArray getTransList(@Where("DT_FROM") String sDtFrom,
                                             @Where("DT_TO") String sDtTo,
                                             @Where("YN_TRANS") String sYnTrans,
                                             @Where("TP_SALE") String sTpSale,
                                             @Where("CD_BILL") String sCdBill);

        @QString(2131755776)
        SelectExecuter.RetArray getDetail(@Where("CD_BILL") String sCdBill,
                                          @Where("YN_CONTAIN_TARGET") String sYnContainTarget);

        /**
         * Takes DT_BILL before CD_BILL, both Strings, so swapping them compiles but binds each
         * value to the other name.
         */
        @QString(2131755784)
        SelectExecuter.RetArray getWorkData(@Where("DT_BILL") String sDtBill, @Where("CD_BILL") String sCdBill);

        @QString(2131755783)
        SelectExecuter.RetObject getNewLocalSeq(@Where("DT_BILL") String sDtBill);


    }

    ShopReturnInspection SHOP_RETURN_INSPECTION = StaticQuery.create(ShopReturnInspection.class);
    interface ShopReturnInspection {

        /**
         * All four filters are Strings: a date range, DS_BOX and TP_RETURN.
         */
        @QString(2131755802)
        SelectExecuter.RetArray getReturnInspList(@Where("DT_FROM") String sDtFrom,
                                                  @Where("DT_TO") String sDtTo,
                                                  @Where("DS_BOX") String sDsBox,
                                                  @Where("TP_RETURN") String sTpReturn);

        /**
         * getOrderList filters by DT_ORDER and TP_RETURN, while getOrderDetail below pairs
         * DT_ORDER with CD_ORDER.
         */
        @QString(2131755800)
        SelectExecuter.RetArray getOrderList(@Where("DT_ORDER") String sDtOrder,
                                             @Where("TP_RETURN") String sTpReturn);

        @QString(2131755799)
        SelectExecuter.RetArray getOrderDetail(@Where("DT_ORDER") String sDtOrder,
                                               @Where("CD_ORDER") String sCdOrder);

        @QString(2131755801)
        SelectExecuter.RetArray getReturnBox(@Where("CD_BILL") String sCdBill);
    }
}
