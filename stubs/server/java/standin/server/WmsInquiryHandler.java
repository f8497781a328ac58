package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import static standin.server.Shop.array;
import static standin.server.Shop.str;

/**
 * wms/inquiry/… of the stand-in server (see {@link StandInServer}); the enter inquiry lists the enters by
 * barcode and by box the server keeps.
 */
public class WmsInquiryHandler extends Area {
    public WmsInquiryHandler(Data data) {
        super(data);
        // --- inquiries of the bobsangRFID WMS screens: delivery and return inquiry (common Form_Wms_Delivery_Inquiry, Form_Wms_Delivery_Inquiry_DaeHyun,
        // Form_Wms_Return_Inquiry_Nepa), warehouse stock (Form_Wms_Stock_Inquiry_DaeHyun, _Nepa, pat Form_Wms_Stock_Inquiry),
        // inventory inquiry (Form_Wms_Inventory_Inquiry_Nepa) ---
        get("wms/inquiry/delivery/list/{CD_BRAND}/{CD_SHOP}/{CD_WAREHOUSE}/{TP_WORK}/{CD_TYPE1}/{CD_TYPE2}/{CD_TYPE3}/{CD_TYPE4}/{DT_FROM}/{DT_TO}", this::deliveries);
        get("wms/inquiry/delivery/list/detail/{CD_BRAND}/{TP_WORK}/{CD_BILL}", this::deliveryDetails);
        post("wms/inquiry/wareStock", this::wareStock);
        post("wms/inquiry/inventory", this::inventory);
        // --- end of the bobsangRFID WMS inquiries ---
        // ---- wms (common/form): enter inquiry (Form_Wms_Enter_Inquiry) ----
        post("wms/inquiry/enter/list", this::enters);
        get("wms/inquiry/enter/list/detail/{CD_BRAND}/{TP_WORK}/{CD_TYPE1}/{CD_BILL}", this::enterDetails);
        // ---- end wms (common/form) ----
    }

    /** The warehouse's enters: by barcode and by box (WmsEnterHandler). */
    private List<JsonObject> enterBills(Call c) {
        List<JsonObject> out = new ArrayList<>();
        for (String business : new String[]{WmsEnterHandler.BARCODE, WmsEnterHandler.BOX}) {
            for (JsonObject b : data.bills(business)) if (str(b, "CD_COMPANY").equals(c.CD_COMPANY)) out.add(b);
        }
        return out;
    }

    /** WmsEnterInquiry → one row per bill and style: DT_YYMMDD, CD_BILL, CD_BRAND, CD_SUPPLIER, DS_SUPPLIER, DS_WORK, CD_TYPE1, TP_STATUS, CD_STYLE, QTY. */
    private Object enters(Call c) throws Exception {
        JsonObject q = c.json().getAsJsonObject();
        String from = str(q, "DT_FROM").replace("-", ""), to = str(q, "DT_TO").replace("-", "");
        JsonArray out = new JsonArray();
        for (JsonObject b : enterBills(c)) {
            String warehouse = str(b, "CD_WAREHOUSE").isEmpty() ? str(b, "CD_CUSTOMER") : str(b, "CD_WAREHOUSE");
            if (!any(str(q, "CD_WAREHOUSE"), warehouse) || !any(str(q, "CD_SUPPLIER"), str(b, "CD_SUPPLIER"))
                    || !any(str(q, "CD_TYPE1"), str(b, "CD_TYPE1")) || !Shop.between(str(b, "DT_BILL"), from, to)) continue;
            for (JsonObject r : styles(c, b, "SUPPLIER")) {
                r.addProperty("DS_WORK", str(b, "TP_WORK"));
                r.addProperty("CD_TYPE1", str(b, "CD_TYPE1"));
                out.add(r);
            }
        }
        return out.size() == 0 ? Reply.noData("조회된 자료가 없습니다.") : out;
    }

    /** The products of one enter bill: CD_BRAND, CD_STYLE, CD_COLOR, CD_SIZE, QTY, TP_STATUS. */
    private Object enterDetails(Call c) {
        JsonArray out = new JsonArray();
        for (JsonObject b : enterBills(c)) {
            if (!str(b, "CD_BILL").equals(c.param("CD_BILL"))) continue;
            for (JsonElement e : array(b, "DETAILS")) {
                JsonObject d = e.getAsJsonObject(), r = WmsStock.item(str(d, "CD_STYLE"), str(d, "CD_COLOR"), str(d, "CD_SIZE"));
                r.addProperty("CD_BRAND", str(b, "CD_BRAND"));
                r.addProperty("QTY", Shop.num(d, "QTY"));
                r.addProperty("TP_STATUS", "Y".equals(str(b, "YN_CONFIRM")) ? "반영" : "미반영");
                out.add(r);
            }
        }
        return out.size() == 0 ? Reply.noData("조회된 자료가 없습니다.") : out;
    }

    /** "ALL", "X", "0", "%" and "" match any value. */
    private static boolean any(String filter, String value) {
        return filter.isEmpty() || Arrays.asList("ALL", "X", "0", "%").contains(filter) || filter.equalsIgnoreCase(value);
    }

    /**
     * The delivery and return bills by barcode of the warehouse with the work (DS_WORK) asked; the waybills
     * shipped by box and by hand (WmsDeliveryHandler) are deliveries ("A1").
     */
    private List<JsonObject> bills(Call c, String work) {
        List<JsonObject> out = new ArrayList<>();
        for (String business : new String[]{BarcodeBills.DELIVERY, BarcodeBills.RETURN, WmsDeliveryHandler.WAYBILL}) {
            for (JsonObject b : data.bills(business)) {
                String w = business.equals(WmsDeliveryHandler.WAYBILL) ? "A1" : str(b, "DS_WORK");
                if (str(b, "CD_COMPANY").equals(c.CD_COMPANY) && w.equals(work)) out.add(b);
            }
        }
        return out;
    }

    /** One row per bill and style: DT_YYMMDD, CD_BILL, CD_BRAND, CD_SHOP, DS_SHOP, TP_STATUS, CD_STYLE, QTY. */
    private Object deliveries(Call c) {
        JsonArray out = new JsonArray();
        for (JsonObject b : bills(c, c.param("TP_WORK"))) {
            String warehouse = str(b, "CD_WAREHOUSE").isEmpty() ? str(b, "CD_CUSTOMER") : str(b, "CD_WAREHOUSE");
            if (!any(c.param("CD_WAREHOUSE"), warehouse) || !any(c.param("CD_SHOP"), str(b, "CD_SHOP")) || !any(c.param("CD_BRAND"), str(b, "CD_BRAND"))
                    || !Shop.between(str(b, "DT_BILL"), c.param("DT_FROM"), c.param("DT_TO"))) continue;
            boolean types = true;
            for (String t : new String[]{"CD_TYPE1", "CD_TYPE2", "CD_TYPE3", "CD_TYPE4"}) types &= any(c.param(t), str(b, t));
            if (!types) continue;
            styles(c, b, "SHOP").forEach(out::add);
        }
        return out.size() == 0 ? Reply.noData("조회된 자료가 없습니다.") : out;
    }

    /**
     * One row per style of a bill, its quantities summed: DT_YYMMDD, CD_BILL, CD_BRAND, the bill's party (CD_ and DS_
     * of "SUPPLIER" or "SHOP"), TP_STATUS, CD_STYLE, QTY.
     */
    private Collection<JsonObject> styles(Call c, JsonObject b, String party) {
        Map<String, JsonObject> styles = new java.util.LinkedHashMap<>();
        for (JsonElement e : array(b, "DETAILS")) {
            JsonObject d = e.getAsJsonObject();
            JsonObject row = styles.computeIfAbsent(str(d, "CD_STYLE"), k -> {
                JsonObject r = new JsonObject();
                r.addProperty("DT_YYMMDD", str(b, "DT_BILL"));
                r.addProperty("CD_BILL", str(b, "CD_BILL"));
                r.addProperty("CD_BRAND", str(b, "CD_BRAND"));
                r.addProperty("CD_" + party, str(b, "CD_" + party));
                r.addProperty("DS_" + party, Shop.shopName(data, c.CD_COMPANY, str(b, "CD_" + party)));
                r.addProperty("TP_STATUS", "Y".equals(str(b, "YN_CONFIRM")) ? "반영" : "미반영");
                r.addProperty("CD_STYLE", k);
                r.addProperty("QTY", 0);
                return r;
            });
            row.addProperty("QTY", Shop.num(row, "QTY") + Shop.num(d, "QTY"));
        }
        return styles.values();
    }

    private Object deliveryDetails(Call c) {
        JsonArray out = new JsonArray();
        for (JsonObject b : bills(c, c.param("TP_WORK"))) {
            if (!str(b, "CD_BILL").equals(c.param("CD_BILL")) || !any(c.param("CD_BRAND"), str(b, "CD_BRAND"))) continue;
            for (JsonElement e : array(b, "DETAILS")) {
                JsonObject r = e.getAsJsonObject().deepCopy();
                r.addProperty("CD_BRAND", str(b, "CD_BRAND"));
                out.add(r);
            }
        }
        return out.size() == 0 ? Reply.noData("조회된 자료가 없습니다.") : out;
    }

    /** What the open orders of the warehouse still plan for a product at a location (table, its location column). */
    private int planned(Call c, String table, String locColumn, Map<String, String> stock) {
        int qty = 0;
        for (Map<String, String> o : data.rows(table, "CD_COMPANY", c.CD_COMPANY, "CD_WAREHOUSE", stock.get("CD_WAREHOUSE"),
                "CD_STYLE", stock.get("CD_STYLE"), "CD_COLOR", stock.get("CD_COLOR"), "CD_SIZE", stock.get("CD_SIZE"))) {
            if (!o.get(locColumn).replace("-", "").equalsIgnoreCase(stock.get("CD_LOC"))) continue;
            qty += Integer.parseInt(o.getOrDefault("QT_ORDER", o.getOrDefault("QT_STOCK", "0")));
            if (table.equals("WMS_DELIVERY_ORDER_DET")) {
                // less what was delivered against the order
                for (JsonObject b : data.bills(BarcodeBills.DELIVERY)) {
                    if (!str(b, "CD_ORDER").equals(o.get("CD_ORDERBILL")) || !str(b, "CD_COMPANY").equals(c.CD_COMPANY)) continue;
                    for (JsonElement e : array(b, "DETAILS")) {
                        JsonObject d = e.getAsJsonObject();
                        if (WmsStock.key(stock).equals(str(d, "CD_STYLE") + "\t" + str(d, "CD_COLOR") + "\t" + str(d, "CD_SIZE"))) qty -= Shop.num(d, "QTY");
                    }
                }
            }
        }
        return Math.max(qty, 0);
    }

    /**
     * WmsStockRequest: the stock by warehouse (cdAccount, one or more joined by ","; blank = all) and
     * location (cdLoc) of a style (cdStyle, cdColor, cdSize): QT_STOCK1 the stock ("2" = available:
     * less what is planned), QT_STOCK2 planned deliveries, QT_STOCK3 planned location moves.
     */
    private Object wareStock(Call c) throws Exception {
        JsonObject in = c.json().getAsJsonObject();
        List<String> accounts = new ArrayList<>();
        for (String a : str(in, "cdAccount").split(",")) if (!a.trim().isEmpty()) accounts.add(a.trim());
        JsonArray out = new JsonArray();
        for (Map<String, String> s : WmsStock.rows(data, c.CD_COMPANY, "", str(in, "cdLoc"), str(in, "cdStyle"), str(in, "cdColor"), str(in, "cdSize"))) {
            if (!accounts.isEmpty() && !accounts.contains(s.get("CD_WAREHOUSE"))) continue;
            int stock = Integer.parseInt(s.get("QTY")), deli = planned(c, "WMS_DELIVERY_ORDER_DET", "CD_LOCATION", s), move = planned(c, "WMS_LOCATION_ORDER", "CD_OUTLOC", s);
            if (stock == 0 && deli == 0 && move == 0) continue;
            Map<String, String> style = Shop.style(data, c.CD_COMPANY, s.get("CD_STYLE"), s.get("CD_COLOR"), s.get("CD_SIZE"));
            JsonObject r = WmsStock.item(s.get("CD_STYLE"), s.get("CD_COLOR"), s.get("CD_SIZE"));
            r.addProperty("DS_STYLE", style == null ? "" : style.get("DS_STYLE"));
            r.addProperty("DS_DEGREE", style == null ? "" : style.get("DS_DEGREE"));
            r.addProperty("CD_ACCOUNT", s.get("CD_WAREHOUSE"));
            r.addProperty("DS_ACCOUNT", Shop.shopName(data, c.CD_COMPANY, s.get("CD_WAREHOUSE")));
            r.addProperty("CD_LOC", s.get("CD_LOC"));
            r.addProperty("QT_STOCK1", "2".equals(str(in, "tpGubun")) ? stock - deli - move : stock);
            r.addProperty("QT_STOCK2", deli);
            r.addProperty("QT_STOCK3", move);
            out.add(r);
        }
        return out.size() == 0 ? Reply.noData("조회된 재고가 없습니다.") : out;
    }

    /** BarcodeSend of the search (CD_BILLNO work number, DT_YYMMDD..REF_DT_YYMMDD, CD_TYPE1 count types): the counted lines. */
    private Object inventory(Call c) throws Exception {
        JsonObject in = c.json().getAsJsonObject();
        List<String> types = new ArrayList<>();
        for (String t : str(in, "CD_TYPE1").split(",")) types.add(t.trim());
        JsonArray out = new JsonArray();
        for (JsonObject b : data.bills(WmsInventoryHandler.WORK)) {
            if (!str(b, "CD_COMPANY").equals(c.CD_COMPANY) || !str(b, "CD_CUSTOMER").equals(c.CD_CUSTOMER)
                    || !Shop.between(str(b, "DT_BILL"), str(in, "DT_YYMMDD"), str(in, "REF_DT_YYMMDD")) || !Shop.like(str(b, "CD_BILL"), str(in, "CD_BILLNO"))
                    || !(types.contains("ALL") || types.contains(str(b, "CD_TYPE1")))) continue;
            for (JsonElement e : array(b, "DETAILS")) {
                JsonObject d = e.getAsJsonObject(), r = WmsStock.item(str(d, "CD_STYLE"), str(d, "CD_COLOR"), str(d, "CD_SIZE"));
                r.addProperty("DT_BILL", str(b, "DT_BILL"));
                r.addProperty("CD_BILL", str(b, "CD_BILL"));
                r.addProperty("CD_TYPE1", str(b, "CD_TYPE1"));
                r.addProperty("CD_LOC1", str(d, "CD_LOC"));
                r.addProperty("QT_STOCK", Shop.num(d, "QT_TARGET"));
                r.addProperty("QT_DELIVERY", Shop.num(d, "QTY"));
                out.add(r);
            }
        }
        return out.size() == 0 ? Reply.noData("조회된 재고조사 자료가 없습니다.") : out;
    }
}
