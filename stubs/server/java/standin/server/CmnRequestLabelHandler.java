package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static standin.server.Shop.array;
import static standin.server.Rfid.num;
import static standin.server.Shop.str;
import static standin.server.Wms.apply;

/**
 * cmn/requestLabel/… of the stand-in server (see {@link StandInServer}): label re-issue requests
 * (Form_Cmn_Request_Label) and their fulfilment by the label maker (Form_Cmn_Response_Label). A request
 * (TP_REQUEST A = lost labels: a product, degree and quantity; B = bad labels: the QR code, i.e. the UID,
 * of each unit) is kept in table label_request, one row per label to print: a lost label gets a new UID
 * with the next serial ({@link Rfid#issue}), a bad one keeps its UID; a degree with a fixed label type (label_types)
 * takes no other. The label maker reads the printed
 * tags; a tag of the request is confirmed (YN_CONFIRM, CD_BILL), and a request with confirmed labels
 * can no longer be cancelled.
 */
public class CmnRequestLabelHandler extends Area {
    static final String TABLE = "label_request";

    public CmnRequestLabelHandler(Data data) {
        super(data);
        get("cmn/requestLabel/product/{code}/{searchType}/{reqLabelType}", this::products);
        post("cmn/requestLabel/postTrans", this::request);
        get("cmn/requestLabel/getTransList/{dtFrom}/{dtTo}", this::list);
        get("cmn/requestLabel/getTransDetailList/{dtBill}/{cdBill}", this::detail);
        post("cmn/requestLabel/postCancel", this::cancel);
        get("cmn/requestLabel/searchRequest/{dtFrom}/{dtTo}", this::searchRequest);
        post("cmn/requestLabel/responseLabel/postTrans", this::respond);
    }

    /**
     * Info_Apply&lt;JsonArray&gt;: the degrees of a product (PRODUCT: style+colour+size) or of one tag (QR: its
     * UID, with its serial) and each degree's label type (label_types, blank when not fixed).
     */
    private Object products(Call c) {
        String code = c.param("code");
        JsonArray rows = new JsonArray();
        List<Map<String, String>> products = new ArrayList<>();
        String serial = "";
        if ("QR".equals(c.param("searchType"))) {
            Map<String, String> tag = Rfid.find(data, c.CD_COMPANY, code);
            if (tag == null) return apply(false, "등록되지 않은 QR 코드입니다.", rows);
            if (!data.rows(TABLE, "CD_COMPANY", c.CD_COMPANY, "CD_RFIDUID", code, "YN_CONFIRM", "N").isEmpty())
                return apply(false, "이미 신청된 라벨입니다.", rows);
            products.add(tag);
            serial = Rfid.serial(code);
        } else {
            for (Map<String, String> s : data.rows("STYLE", "CD_COMPANY", c.CD_COMPANY)) {
                if (code.equalsIgnoreCase(s.get("CD_STYLE") + s.get("CD_COLOR") + s.get("CD_SIZE"))) products.add(s);
            }
            if (products.isEmpty()) return apply(false, "등록되지 않은 상품입니다.", rows);
        }
        for (Map<String, String> p : products) {
            JsonObject o = new JsonObject();
            for (String col : new String[]{"CD_STYLE", "DS_DEGREE", "CD_COLOR", "CD_SIZE"}) o.addProperty(col, p.get(col));
            Map<String, String> type = data.first("label_types", "CD_COMPANY", c.CD_COMPANY, "CD_STYLE", p.get("CD_STYLE"), "DS_DEGREE", p.get("DS_DEGREE"));
            o.addProperty("CD_LABELTYPE", type == null ? "" : type.get("CD_LABELTYPE"));
            o.addProperty("DS_SERIAL", serial);
            rows.add(o);
        }
        return apply(true, "", rows);
    }

    /** Bill&lt;UsList&lt;Sdcs&lt;Info_UidTid&gt;&gt;&gt;: one request; failures come back per QR code (Uid: code, remark). */
    private Object request(Call c) throws Exception {
        JsonObject bill = c.json().getAsJsonObject();
        String tp = str(bill, "TP_BILL"), dt = str(bill, "DT_BILL");
        String cd = "RL" + dt + String.format("%03d", data.rows(TABLE, "CD_COMPANY", c.CD_COMPANY, "DT_REQUEST", dt).stream()
                .map(r -> r.get("CD_REQUESTBILL")).distinct().count() + 1);
        JsonArray failed = new JsonArray();
        List<Map<String, String>> rows = new ArrayList<>();
        for (JsonElement e : array(bill, "INFO")) {
            JsonObject line = e.getAsJsonObject(), info = line.getAsJsonObject("INFO");
            Map<String, String> product = data.first("STYLE", "CD_COMPANY", c.CD_COMPANY, "CD_STYLE", str(line, "CD_STYLE"),
                    "DS_DEGREE", str(line, "DS_DEGREE"), "CD_COLOR", str(line, "CD_COLOR"), "CD_SIZE", str(line, "CD_SIZE"));
            String prod = str(line, "CD_STYLE") + "-" + str(line, "CD_COLOR") + "-" + str(line, "CD_SIZE") + "(" + str(line, "DS_DEGREE") + ")";
            if (product == null) {
                failed.add(uid(prod, "등록되지 않은 상품입니다."));
                continue;
            }
            Map<String, String> type = data.first("label_types", "CD_COMPANY", c.CD_COMPANY, "CD_STYLE", product.get("CD_STYLE"), "DS_DEGREE", product.get("DS_DEGREE"));
            if (type != null && !type.get("CD_LABELTYPE").equals(str(info, "TEMP1"))) {
                failed.add(uid(prod, "차수의 라벨타입(" + type.get("CD_LABELTYPE") + ")과 다른 라벨타입입니다."));
                continue;
            }
            int qty = num(info, "QTY");
            if ("A".equals(tp)) {
                for (int i = 0; i < qty; i++) rows.add(row(c, dt, cd, tp, str(info, "TEMP1"), qty, Rfid.issue(data, c.CD_COMPANY, c.CD_DEPART, product).get("CD_UID"), ""));
            } else {
                for (JsonElement u : array(info, "uidTids")) {
                    String code = str(u.getAsJsonObject(), "CD_UID");
                    Map<String, String> tag = Rfid.find(data, c.CD_COMPANY, code);
                    if (tag == null || !tag.get("CD_STYLE").equals(product.get("CD_STYLE")) || !tag.get("CD_COLOR").equals(product.get("CD_COLOR"))
                            || !tag.get("CD_SIZE").equals(product.get("CD_SIZE"))) failed.add(uid(code, "상품의 QR 코드가 아닙니다."));
                    else if (!data.rows(TABLE, "CD_COMPANY", c.CD_COMPANY, "CD_RFIDUID", code, "YN_CONFIRM", "N").isEmpty())
                        failed.add(uid(code, "이미 신청된 라벨입니다."));
                    else rows.add(row(c, dt, cd, tp, str(info, "TEMP1"), qty, code, tag.get("DS_TID")));
                }
            }
            for (Map<String, String> r : rows) if (r.get("CD_STYLE").isEmpty()) r.putAll(product);
        }
        JsonObject result = new JsonObject();
        result.addProperty("DT_BILL", dt);
        result.add("INFO", failed);
        if (failed.size() > 0 || rows.isEmpty()) {
            for (Map<String, String> r : rows) if ("A".equals(tp)) data.table("RFID_UID").removeIf(u -> u.get("CD_UID").equals(r.get("CD_RFIDUID")));
            return apply(false, rows.isEmpty() && failed.size() == 0 ? "신청할 라벨이 없습니다." : "신청하지 못한 항목이 있습니다.", result);
        }
        for (Map<String, String> r : rows) {
            r.keySet().retainAll(List.of(COLUMNS));
            data.table(TABLE).add(r);
            Rfid.history(data, c, r.get("CD_RFIDUID"), "A".equals(tp) ? "분실 라벨 신청" : "불량 라벨 신청", dt, cd);
        }
        result.addProperty("CD_BILL", cd);
        return apply(true, "라벨 신청이 완료되었습니다.[" + cd + "]", result);
    }

    private static final String[] COLUMNS = {"CD_COMPANY", "CD_CUSTOMER", "DT_REQUEST", "CD_REQUESTBILL", "TP_REQUEST", "CD_LABELTYPE",
            "CD_STYLE", "DS_DEGREE", "CD_COLOR", "CD_SIZE", "QT_REQUEST", "CD_RFIDUID", "DS_RFIDTID", "YN_CONFIRM", "CD_BILL"};

    private static Map<String, String> row(Call c, String dt, String cd, String tp, String labelType, int qty, String uid, String tid) {
        Map<String, String> r = new LinkedHashMap<>();
        r.put("CD_COMPANY", c.CD_COMPANY);
        r.put("CD_CUSTOMER", c.CD_CUSTOMER);
        r.put("DT_REQUEST", dt);
        r.put("CD_REQUESTBILL", cd);
        r.put("TP_REQUEST", tp);
        r.put("CD_LABELTYPE", labelType);
        r.put("CD_STYLE", "");
        r.put("QT_REQUEST", String.valueOf(qty));
        r.put("CD_RFIDUID", uid);
        r.put("DS_RFIDTID", tid);
        r.put("YN_CONFIRM", "N");
        r.put("CD_BILL", "");
        return r;
    }

    private static JsonObject uid(String code, String remark) {
        JsonObject o = new JsonObject();
        o.addProperty("CD_UID", code);
        o.addProperty("INFO", remark);
        return o;
    }

    /** The caller's requests dated in the range, one row per request. */
    private Object list(Call c) {
        Map<String, JsonObject> bills = new LinkedHashMap<>();
        for (Map<String, String> r : data.rows(TABLE, "CD_COMPANY", c.CD_COMPANY, "CD_CUSTOMER", c.CD_CUSTOMER)) {
            if (!Rfid.between(r.get("DT_REQUEST"), c.param("dtFrom"), c.param("dtTo"))) continue;
            JsonObject b = bills.computeIfAbsent(r.get("DT_REQUEST") + r.get("CD_REQUESTBILL"), k -> {
                JsonObject o = new JsonObject();
                o.addProperty("DT_REQUEST", r.get("DT_REQUEST"));
                o.addProperty("CD_REQUESTBILL", r.get("CD_REQUESTBILL"));
                o.addProperty("TP_REQUEST", "A".equals(r.get("TP_REQUEST")) ? "분실" : "불량");
                o.addProperty("QTY", 0);
                o.addProperty("DS_PRODUCT", Rfid.prod(r));
                return o;
            });
            b.addProperty("QTY", b.get("QTY").getAsInt() + 1);
        }
        if (bills.isEmpty()) return Reply.noData("조회된 데이터가 없습니다.");
        JsonArray a = new JsonArray();
        bills.values().forEach(a::add);
        return a;
    }

    /** The lines of one request: a lost line once with its quantity, a bad one per QR code. */
    private Object detail(Call c) {
        JsonArray a = new JsonArray();
        List<String> lost = new ArrayList<>();
        for (Map<String, String> r : data.rows(TABLE, "CD_COMPANY", c.CD_COMPANY, "DT_REQUEST", c.param("dtBill"), "CD_REQUESTBILL", c.param("cdBill"))) {
            boolean isLost = "A".equals(r.get("TP_REQUEST"));
            if (isLost && lost.contains(r.get("CD_STYLE") + r.get("DS_DEGREE") + r.get("CD_COLOR") + r.get("CD_SIZE"))) continue;
            lost.add(r.get("CD_STYLE") + r.get("DS_DEGREE") + r.get("CD_COLOR") + r.get("CD_SIZE"));
            JsonObject o = new JsonObject();
            for (String col : new String[]{"CD_STYLE", "DS_DEGREE", "CD_COLOR", "CD_SIZE"}) o.addProperty(col, r.get(col));
            o.addProperty("QTY", Integer.parseInt(r.get("QT_REQUEST")));
            o.addProperty("CD_RFIDUID", isLost ? "" : r.get("CD_RFIDUID"));
            o.addProperty("DS_RFIDTID", isLost ? "" : r.get("DS_RFIDTID"));
            a.add(o);
        }
        return a.size() == 0 ? Reply.noData("조회된 데이터가 없습니다.") : a;
    }

    /** Bill&lt;String&gt; {DT_BILL, CD_BILL}: the request is withdrawn unless labels of it were issued. */
    private Object cancel(Call c) throws Exception {
        JsonObject bill = c.json().getAsJsonObject();
        List<Map<String, String>> rows = data.rows(TABLE, "CD_COMPANY", c.CD_COMPANY, "DT_REQUEST", str(bill, "DT_BILL"), "CD_REQUESTBILL", str(bill, "CD_BILL"));
        JsonObject result = rows.isEmpty() ? Rfid.apply(false, "신청 내역이 없습니다.")
                : rows.stream().anyMatch(r -> "Y".equals(r.get("YN_CONFIRM"))) ? Rfid.apply(false, "라벨이 발행된 신청은 삭제할 수 없습니다.")
                : Rfid.apply(true, "신청이 삭제되었습니다.");
        if (result.get("YN_APPLY").getAsBoolean()) {
            data.table(TABLE).removeAll(rows);
            for (Map<String, String> r : rows) if ("A".equals(r.get("TP_REQUEST"))) data.table("RFID_UID").removeIf(u -> u.get("CD_UID").equals(r.get("CD_RFIDUID")));
        }
        result.add("INFO", bill);
        return result;
    }

    /** Every label to print of the requests in the range whose product matches dsSearch, with its confirmation. */
    private Object searchRequest(Call c) {
        JsonArray a = new JsonArray();
        for (Map<String, String> r : data.rows(TABLE, "CD_COMPANY", c.CD_COMPANY)) {
            if (!Rfid.between(r.get("DT_REQUEST"), c.param("dtFrom"), c.param("dtTo"))
                    || !(r.get("CD_STYLE") + r.get("CD_COLOR") + r.get("CD_SIZE")).contains(c.param("dsSearch").toUpperCase())) continue;
            JsonObject o = new JsonObject();
            for (String col : COLUMNS) o.addProperty(col, r.get(col));
            o.addProperty("YN_CONFIRM", "Y".equals(r.get("YN_CONFIRM")));
            a.add(o);
        }
        return a.size() == 0 ? Reply.noData("조회된 신청 내역이 없습니다.") : a;
    }

    /**
     * UsList&lt;LabelReqBill&lt;SdcsQty&lt;TargetAndInspUids&gt;&gt;&gt;: the tags read per request; a tag of the
     * request is confirmed, any other is refused (listed in the bill's PRODUCTS).
     */
    private Object respond(Call c) throws Exception {
        JsonArray out = new JsonArray();
        boolean all = true;
        for (JsonElement e : c.json().getAsJsonArray()) {
            JsonObject req = e.getAsJsonObject();
            String dt = str(req, "DT_REQUEST"), cd = str(req, "CD_REQUESTBILL");
            JsonArray remarks = new JsonArray();
            int confirmed = 0;
            for (JsonElement le : array(req, "INFO")) {
                JsonObject line = le.getAsJsonObject();
                for (JsonElement u : array(line.getAsJsonObject("INFO"), "INSP_UIDS")) {
                    String code = u.getAsString();
                    Map<String, String> r = data.first(TABLE, "CD_COMPANY", c.CD_COMPANY, "DT_REQUEST", dt, "CD_REQUESTBILL", cd, "CD_RFIDUID", code);
                    if (r == null) {
                        JsonObject p = new JsonObject(), remark = new JsonObject();
                        p.addProperty("DS_PRODUCT", code);
                        remark.addProperty("DS_REMARK", "신청된 라벨이 아닙니다.");
                        p.add("INFO", remark);
                        remarks.add(p);
                    } else if (!"Y".equals(r.get("YN_CONFIRM"))) {
                        r.put("YN_CONFIRM", "Y");
                        r.put("CD_BILL", cd);
                        Rfid.history(data, c, code, "라벨 발행", dt, cd);
                        confirmed++;
                    }
                }
            }
            JsonObject bill = new JsonObject(), info = new JsonObject();
            bill.addProperty("DT_BILL", dt);
            bill.addProperty("CD_BILL", cd);
            info.addProperty("YN_APPLY", remarks.size() == 0);
            info.addProperty("DS_REMARK", remarks.size() == 0 ? confirmed + "건 발행 완료" : "신청되지 않은 라벨이 있습니다.");
            info.add("PRODUCTS", remarks);
            bill.add("INFO", info);
            out.add(bill);
            all &= remarks.size() == 0;
        }
        JsonObject result = Rfid.apply(all, all ? "전송이 완료되었습니다." : "전송하지 못한 신청이 있습니다.");
        result.add("INFO", out);
        return result;
    }
}
