package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

import static standin.server.Shop.array;
import static standin.server.Shop.str;

/**
 * wms/oneConfigBox/… of the stand-in server (see {@link StandInServer}): the one-config box delivery
 * of bobsangRFID Form_Wms_OneConfigBox_Delivery. A box (wms_oneconfig_box.tsv: an enter box, an open
 * shop's waybill or a return box of the calling warehouse, with its customer and quantity) is sent on
 * to a real shop under a real waybill; a box already sent on, or one whose number is another box's
 * real waybill, is refused.
 */
public class WmsOneConfigBoxHandler extends Area {
    static final String WORK = "WMS_ONECONFIGBOX_DELIVERY";

    public WmsOneConfigBoxHandler(Data data) {
        super(data);
        get("wms/oneConfigBox/{searchType}/{boxNumber}", this::box);
        post("wms/oneConfigBox/Trans", this::trans);
    }

    private Map<String, String> box(Call c, String type, String no) {
        return data.first("wms_oneconfig_box", "CD_COMPANY", c.CD_COMPANY, "CD_WAREHOUSE", c.CD_CUSTOMER, "TP_TYPE", type, "DS_BOXNUMBER", no);
    }

    private JsonObject sent(Call c, String no) {
        for (JsonObject b : data.bills(WORK)) {
            if (str(b, "CD_COMPANY").equals(c.CD_COMPANY) && (str(b, "DS_BOXNUMBER").equalsIgnoreCase(no) || str(b, "NO_REAL_WAYBILL").equalsIgnoreCase(no))) return b;
        }
        return null;
    }

    /** {DS_BOXNUMBER, CD_CUSTOMER, DS_CUSTOMER, QTY}, or ERR_MESSAGE. */
    private Object box(Call c) {
        JsonObject out = new JsonObject();
        Map<String, String> b = box(c, c.param("searchType"), c.param("boxNumber"));
        JsonObject s = sent(c, c.param("boxNumber"));
        if (b == null) {
            out.addProperty("ERR_MESSAGE", "조회된 박스가 없습니다. [" + c.param("boxNumber") + "]");
        } else if (s != null) {
            out.addProperty("ERR_MESSAGE", "이미 출고된 박스입니다. [" + str(s, "NO_REAL_WAYBILL") + "]");
        } else {
            out.addProperty("DS_BOXNUMBER", b.get("DS_BOXNUMBER"));
            out.addProperty("CD_CUSTOMER", b.get("CD_CUSTOMER"));
            out.addProperty("DS_CUSTOMER", Shop.shopName(data, c.CD_COMPANY, b.get("CD_CUSTOMER")));
            out.addProperty("QTY", Integer.parseInt(b.get("QTY")));
        }
        return out;
    }

    /** WmsOneConfigTransBill{TP_TYPE, BOX_LIST} → ApplyBill: all boxes are kept, or none. */
    private Object trans(Call c) throws Exception {
        JsonObject in = c.json().getAsJsonObject();
        String msg = null;
        for (JsonElement e : array(in, "BOX_LIST")) {
            JsonObject b = e.getAsJsonObject();
            String no = str(b, "DS_BOXNUMBER"), waybill = str(b, "NO_REAL_WAYBILL");
            if (box(c, str(in, "TP_TYPE"), no) == null) msg = "조회된 박스가 없습니다. [" + no + "]";
            else if (sent(c, no) != null) msg = "이미 출고된 박스입니다. [" + no + "]";
            else if (waybill.isEmpty() || sent(c, waybill) != null) msg = "사용할 수 없는 출고 운송장입니다. [" + waybill + "]";
            else if (data.first("CUSTOMER", "CD_COMPANY", c.CD_COMPANY, "TP_CUSTOMER", "5", "CD_CUSTOMER", str(b, "CD_REALSHOP")) == null) msg = "실출고매장이 올바르지 않습니다.";
            if (msg != null) break;
        }
        if (msg == null) {
            for (JsonElement e : array(in, "BOX_LIST")) {
                JsonObject b = e.getAsJsonObject().deepCopy();
                b.addProperty("TP_TYPE", str(in, "TP_TYPE"));
                b.addProperty("CD_COMPANY", c.CD_COMPANY);
                b.addProperty("CD_CUSTOMER", c.CD_CUSTOMER);
                b.addProperty("DT_BILL", Data.today());
                b.addProperty("CD_BILL", str(b, "NO_REAL_WAYBILL"));
                data.bills(WORK).add(b);
            }
        }
        return Wms.apply(msg == null, msg == null ? "전송이 완료 됐습니다." : msg, in);
    }
}
