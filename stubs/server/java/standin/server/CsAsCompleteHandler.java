package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static standin.server.Shop.str;

/**
 * cs/asComplete/… of the stand-in server (see {@link StandInServer}), for Form_Cs_AsComplete: the A/S
 * items of cs_as.tsv (one row a product, keyed by its tag TID, grouped by A/S barcode) at step 1
 * (received) or 2 (completed). A completion sets step 2 with the work date and the user; a delete puts
 * the items back to step 1, so later lists and bills answer from the changed rows.
 */
public class CsAsCompleteHandler extends Area {
    public CsAsCompleteHandler(Data data) {
        super(data);
        get("cs/asComplete/list/{dtWork}/{tpStep}", this::list);
        get("cs/asComplete/bill/{dtWork}/{dsAsBarcode}", c -> {
            JsonArray items = new JsonArray();
            for (Map<String, String> row : data.rows("cs_as", "CD_COMPANY", c.CD_COMPANY, "DS_AS_BARCODE", c.param("dsAsBarcode"))) {
                items.add(Data.json(row));
            }
            return items.size() == 0 ? Reply.noData("A/S 접수 내역이 없습니다.") : items;
        });
        post("cs/asComplete/trans/{dtWork}", c -> apply(c, "1", "2", c.param("dtWork"), null));
        post("cs/asComplete/delete/{dtWork}/{dsAsBarcode}", c -> apply(c, "2", "1", "", c.param("dsAsBarcode")));
    }

    /** The day's A/S barcodes at a step (received on that day, or completed on that day), with their item counts. */
    private Object list(Call c) {
        String step = c.param("tpStep"), day = c.param("dtWork");
        Map<String, JsonObject> bills = new LinkedHashMap<>();
        for (Map<String, String> row : data.rows("cs_as", "CD_COMPANY", c.CD_COMPANY, "TP_STEP", step)) {
            if (!day.equals(row.get("2".equals(step) ? "DT_COMPLETE" : "DT_WORK"))) continue;
            JsonObject bill = bills.computeIfAbsent(row.get("DS_AS_BARCODE"), k -> {
                JsonObject o = new JsonObject();
                for (String col : new String[]{"DS_AS_BARCODE", "DT_WORK", "CD_CUSTOMER", "DS_CUSTOMER", "TP_STEP", "DT_COMPLETE"}) o.addProperty(col, row.get(col));
                o.addProperty("QTY", 0);
                return o;
            });
            bill.addProperty("QTY", bill.get("QTY").getAsInt() + 1);
        }
        JsonArray list = new JsonArray();
        bills.values().forEach(list::add);
        return list.size() == 0 ? Reply.noData("조회된 A/S 내역이 없습니다.") : list;
    }

    /**
     * Moves the posted items (Product&lt;AsComplete&gt;: style, color, size, INFO.DS_TID) from step {@code from} to
     * {@code to}; all or nothing. {@code barcode}, where given, must be each item's A/S barcode.
     */
    private Object apply(Call c, String from, String to, String dtComplete, String barcode) throws Exception {
        List<Map<String, String>> rows = new ArrayList<>();
        List<String> errors = new ArrayList<>();
        JsonArray result = new JsonArray();
        for (JsonElement item : c.json().getAsJsonArray()) {
            JsonObject p = item.getAsJsonObject();
            String tid = p.has("INFO") && p.get("INFO").isJsonObject() && p.getAsJsonObject("INFO").has("DS_TID")
                    ? p.getAsJsonObject("INFO").get("DS_TID").getAsString() : "";
            Map<String, String> row = data.first("cs_as", "CD_COMPANY", c.CD_COMPANY, "DS_RFIDTID", tid);
            String product = str(p, "style") + "-" + str(p, "color") + "-" + str(p, "size");
            if (row == null || (barcode != null && !barcode.equals(row.get("DS_AS_BARCODE")))) {
                errors.add(product + " [" + tid + "] A/S 접수 내역이 없습니다.");
            } else if (!from.equals(row.get("TP_STEP"))) {
                errors.add(product + " [" + tid + "] " + ("2".equals(from) ? "A/S 완료되지 않은 상품입니다." : "이미 A/S 완료된 상품입니다."));
            } else {
                rows.add(row);
                JsonObject scs = new JsonObject();
                scs.addProperty("CD_STYLE", row.get("CD_STYLE"));
                scs.addProperty("CD_COLOR", row.get("CD_COLOR"));
                scs.addProperty("CD_SIZE", row.get("CD_SIZE"));
                JsonArray tids = new JsonArray();
                tids.add(tid);
                scs.add("INFO", tids);
                result.add(scs);
            }
        }
        JsonObject apply = new JsonObject();
        apply.addProperty("YN_APPLY", errors.isEmpty() && !rows.isEmpty());
        if (errors.isEmpty() && !rows.isEmpty()) {
            for (Map<String, String> row : rows) {
                row.put("TP_STEP", to);
                row.put("DT_COMPLETE", dtComplete);
                row.put("CD_USER", "2".equals(to) ? c.CD_USER : "");
            }
            apply.addProperty("DS_MSG", rows.size() + "건 " + ("2".equals(to) ? "A/S 완료 처리되었습니다." : "A/S 완료가 삭제되었습니다."));
        } else {
            apply.addProperty("DS_MSG", errors.isEmpty() ? "처리할 상품이 없습니다." : String.join("\n", errors));
        }
        if (barcode == null) apply.add("INFO", result);
        else apply.addProperty("INFO", errors.isEmpty() && !rows.isEmpty());
        return apply;
    }
}
