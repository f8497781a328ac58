package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

import static standin.server.Shop.str;

/**
 * rfiduid/… of the stand-in server (see {@link StandInServer}), on the UID DB of {@link Rfid}: a tag's or
 * barcode's product and history (Form_Cmn_ProductInsp_BySingle), a barcode's product
 * (Form_Cmn_ProductSearch), the UID of a product barcode and serial and the re-encoded tag's new TID
 * (Form_Cmn_RfidTag_Encode; TheNature's tags, made on the device, are registered by their first encoding).
 */
public class RfiduidHandler extends Area {
    public RfiduidHandler(Data data) {
        super(data);
        get("rfiduid/history/{CD_RFIDUID}", this::history);
        get("rfiduid/searchScs/{DS_BARCODE}", c -> {
            Map<String, String> p = Rfid.product(data, c.CD_COMPANY, c.param("DS_BARCODE"));
            if (p == null) return Reply.noData("등록되지 않은 상품입니다.");
            JsonObject o = sdcs(p);
            o.addProperty("INFO", Rfid.prod(p));
            return o;
        });
        get("rfiduid/{DS_BARCODE}", this::uidOfSerial);
        post("rfiduid/reEncode", this::reEncode);
    }

    private static JsonObject sdcs(Map<String, String> p) {
        JsonObject o = new JsonObject();
        for (String col : new String[]{"CD_STYLE", "DS_DEGREE", "CD_COLOR", "CD_SIZE"}) o.addProperty(col, p.getOrDefault(col, ""));
        return o;
    }

    /** RfidUidHistory of a UID (product, serial, what happened to it) or of a barcode (product only). */
    private Object history(Call c) {
        String code = c.param("CD_RFIDUID");
        Map<String, String> tag = Rfid.find(data, c.CD_COMPANY, code);
        Map<String, String> product = tag != null ? tag : Rfid.product(data, c.CD_COMPANY, code);
        if (product == null) return Reply.noData("조회된 데이터가 없습니다.");
        JsonObject o = new JsonObject();
        o.addProperty("CD_PROD", Rfid.prod(product) + "(" + product.get("DS_DEGREE") + ")");
        o.addProperty("DS_SERIAL", tag == null ? "" : Rfid.serial(code));
        if (tag == null) {
            o.addProperty("DS_REMARK", "상품 바코드입니다.");
            o.add("rfidUidHistoryRows", new JsonArray());
            return o;
        }
        o.addProperty("DS_REMARK", tag.get("DS_TID").isEmpty() ? "인코딩되지 않은 태그입니다." : "TID " + tag.get("DS_TID"));
        JsonArray rows = new JsonArray();
        for (Map<String, String> h : data.rows("rfid_history", "CD_COMPANY", c.CD_COMPANY, "CD_UID", code)) {
            JsonObject r = new JsonObject();
            for (String col : new String[]{"DM_REGISTER", "DS_HISTORY", "DT_BILL", "CD_BILL", "DS_CUSTOMER"}) r.addProperty(col, h.get(col));
            rows.add(r);
        }
        o.add("rfidUidHistoryRows", rows);
        return o;
    }

    /** Sdcs&lt;Uid&gt; of the tag with this serial of the barcode's product (a QR code may hold the UID itself). */
    private Object uidOfSerial(Call c) {
        String barcode = c.param("DS_BARCODE"), serial = c.param("DS_SERIAL");
        Map<String, String> tag = Rfid.find(data, c.CD_COMPANY, barcode);
        if (tag == null) {
            Map<String, String> p = Rfid.product(data, c.CD_COMPANY, barcode);
            if (p == null) return Reply.noData("등록되지 않은 상품 바코드입니다.");
            if (!serial.matches("\\d{1,6}")) return Reply.noData("시리얼을 입력해주세요.");
            String uid = Rfid.uid(c.CD_DEPART, p.get("CD_STYLE") + p.get("CD_COLOR") + p.get("CD_SIZE"), Integer.parseInt(serial));
            tag = Rfid.find(data, c.CD_COMPANY, uid);
            if (tag == null) return Reply.noData("발행되지 않은 시리얼입니다.[" + Rfid.prod(p) + "-" + serial + "]");
        }
        JsonObject o = sdcs(tag), u = new JsonObject();
        u.addProperty("CD_UID", tag.get("CD_UID"));
        u.addProperty("INFO", Rfid.serial(tag.get("CD_UID")));
        o.add("INFO", u);
        return o;
    }

    /** {CD_RFIDUID, DS_RFIDTID}: the tag now on a new chip; a TID already on another tag is refused. */
    private Object reEncode(Call c) throws Exception {
        JsonObject in = c.json().getAsJsonObject();
        String uid = str(in, "CD_RFIDUID"), tid = str(in, "DS_RFIDTID");
        Map<String, String> tag = Rfid.find(data, c.CD_COMPANY, uid);
        if (tid.isEmpty()) return Rfid.apply(false, "TID가 없습니다.");
        if (tag == null && "THENATURE".equals(c.CD_COMPANY) && uid.matches("[0-9A-F]{32}")) {
            // TheNature's tags are made on the device from the product barcode (CompanyUtils.TheNature): the first encoding registers one
            String barcode = Rfid.nature(uid);
            tag = new LinkedHashMap<>(Map.of("CD_COMPANY", c.CD_COMPANY, "CD_DEPART", c.CD_DEPART, "CD_UID", uid, "DS_TID", "",
                    "CD_STYLE", barcode.substring(2, 12), "DS_DEGREE", "", "CD_COLOR", barcode.substring(12, 15), "CD_SIZE", barcode.substring(15)));
            data.table("RFID_UID").add(tag);
        }
        if (tag == null) return Rfid.apply(false, "등록되지 않은 RFID 코드입니다.");
        Map<String, String> other = data.first("RFID_UID", "CD_COMPANY", c.CD_COMPANY, "DS_TID", tid);
        if (other != null && other != tag) return Rfid.apply(false, "다른 태그에 사용된 TID입니다.[" + Rfid.prod(other) + "-" + Rfid.serial(other.get("CD_UID")) + "]");
        tag.put("DS_TID", tid);
        Rfid.history(data, c, uid, "재인코딩", Data.today(), tid);
        return Rfid.apply(true, "인코딩 정보가 반영되었습니다.");
    }
}
