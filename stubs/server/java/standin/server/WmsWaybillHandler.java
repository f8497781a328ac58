package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static standin.server.Shop.str;

/**
 * wms/waybill/… of the stand-in server (see {@link StandInServer}).
 */
public class WmsWaybillHandler extends Area {
    public WmsWaybillHandler(Data data) {
        super(data);
        // --- PAT waybill inspection (pat/Form_Wms_Waybill_Inspection): B2C returns (TP_WORK 2) and order
        // cancels (3) scheduled in b2c_waybills.tsv; a sent work number keeps its waybills in the
        // server's table wms_waybill_works, and a waybill is taken once.
        get("wms/waybill/getScheduledWaybill/{TP_WORK}/{NO_WAYBILL}", c -> {
            Map<String, String> w = data.first("b2c_waybills", "CD_COMPANY", c.CD_COMPANY, "CD_WAREHOUSE", c.CD_CUSTOMER,
                    "TP_WORK", c.param("TP_WORK"), "NO_WAYBILL", c.param("NO_WAYBILL"));
            if (w == null) return Reply.noData("조회된 자료가 없습니다.\n[" + c.param("NO_WAYBILL") + "]");
            Map<String, String> done = data.first("wms_waybill_works", "CD_COMPANY", c.CD_COMPANY, "NO_WAYBILL", w.get("NO_WAYBILL"));
            if (done != null) return Reply.noData("이미 처리된 운송장입니다.\n[" + done.get("DT_WORK") + "::" + done.get("CD_BILL") + "]");
            return waybill(w);
        });
        post("wms/waybill/postTrans", c -> {
            JsonArray in = c.json().getAsJsonArray();
            String dt = in.size() == 0 ? Data.today() : str(in.get(0).getAsJsonObject(), "DT_YYMMDD");
            String tp = in.size() == 0 ? "" : str(in.get(0).getAsJsonObject(), "TP_WORK");
            String bill = String.format("%03d", sequences(c, dt, tp).size() + 1);
            JsonArray out = new JsonArray();
            for (JsonElement e : in) {
                JsonObject send = e.getAsJsonObject();
                String no = str(send, "NO_WAYBILL");
                Map<String, String> w = data.first("b2c_waybills", "CD_COMPANY", c.CD_COMPANY, "CD_WAREHOUSE", c.CD_CUSTOMER, "TP_WORK", tp, "NO_WAYBILL", no);
                String msg = w == null ? "예정에 없는 운송장입니다."
                        : data.first("wms_waybill_works", "CD_COMPANY", c.CD_COMPANY, "NO_WAYBILL", no) != null ? "이미 처리된 운송장입니다."
                        : "3".equals(tp) && !"0".equals(w.get("TP_STAT")) ? "주문취소를 할 수 없는 주문입니다." : null;
                if (msg == null) {
                    Map<String, String> row = new LinkedHashMap<>(w);
                    row.put("DT_WORK", dt);
                    row.put("CD_BILL", bill);
                    row.put("CD_USER", c.CD_USER);
                    data.table("wms_waybill_works").add(row);
                }
                send.addProperty("CD_BILLNO", bill);
                send.addProperty("CD_SENDBILL", bill);
                send.add("INFO", Rfid.apply(msg == null, msg == null ? "전송이 완료 됐습니다." : msg));
                out.add(send);
            }
            return out;
        });
        get("wms/waybill/getWorkSequences/{DT_WORK}/{TP_WORK}", c -> {
            JsonArray out = new JsonArray();
            for (String bill : sequences(c, c.param("DT_WORK"), c.param("TP_WORK")).keySet()) {
                JsonObject o = new JsonObject();
                o.addProperty("DT_BILL", c.param("DT_WORK"));
                o.addProperty("CD_BILL", bill);
                o.addProperty("DS_BILL", bill);
                out.add(o);
            }
            return out;
        });
        get("wms/waybill/getWaybillList/{DT_WORK}/{CD_BILL}/{TP_WORK}", c -> {
            JsonArray out = new JsonArray();
            for (Map<String, String> w : data.rows("wms_waybill_works", "CD_COMPANY", c.CD_COMPANY, "CD_WAREHOUSE", c.CD_CUSTOMER,
                    "DT_WORK", c.param("DT_WORK"), "CD_BILL", c.param("CD_BILL"), "TP_WORK", c.param("TP_WORK"))) out.add(waybill(w));
            return out.size() == 0 ? Reply.noData("조회된 자료가 없습니다.") : out;
        });
        // --- end PAT waybill inspection
    }

    private static JsonObject waybill(Map<String, String> w) {
        JsonObject o = new JsonObject();
        for (String col : new String[]{"TP_WORK", "NO_WAYBILL", "NO_ORDER", "TP_STAT", "DS_REMARK"}) o.addProperty(col, w.get(col));
        return o;
    }

    /** The work numbers sent on a date for a type, each with its waybills. */
    private Map<String, List<Map<String, String>>> sequences(Call c, String dt, String tp) {
        Map<String, List<Map<String, String>>> out = new LinkedHashMap<>();
        for (Map<String, String> w : data.rows("wms_waybill_works", "CD_COMPANY", c.CD_COMPANY, "CD_WAREHOUSE", c.CD_CUSTOMER, "DT_WORK", dt, "TP_WORK", tp)) {
            out.computeIfAbsent(w.get("CD_BILL"), k -> new java.util.ArrayList<>()).add(w);
        }
        return out;
    }
}
