package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static standin.server.Shop.str;

/**
 * label/… of the stand-in server (see {@link StandInServer}): the label maker hands printed labels over
 * to the factory (Form_Label_Takeover_Regist). label_orders holds each order's labels (one UID per row,
 * the factory CD_FACTORY, YN_SEND); the labels sent become the factory's takeover targets
 * (info FACT_TAKEOVER_TARGET), which Form_Fact_TakeOver_Confirm confirms.
 */
public class LabelHandler extends Area {
    static final String TABLE = "label_orders";

    public LabelHandler(Data data) {
        super(data);
        get("label/uidDbByStylesOverview", this::overview);
        post("label/uidDbByStyles", this::order);
        post("label/send", this::send);
    }

    private List<Map<String, String>> labels(Call c, JsonObject order) {
        return data.rows(TABLE, "CD_COMPANY", c.CD_COMPANY, "CD_CUSTOMER", c.CD_CUSTOMER, "DT_ORDER", str(order, "DT_ORDER"),
                "NO_ORDER", str(order, "NO_ORDER"), "CD_STYLE", str(order, "CD_STYLE"), "DS_DEGREE", str(order, "DS_DEGREE"));
    }

    /** UsList&lt;Info_Takeover&gt;: the caller's orders of DT_ORDER whose number or style contains DS_SEARCH, per style and degree. */
    private Object overview(Call c) {
        Map<String, JsonObject> orders = new LinkedHashMap<>();
        for (Map<String, String> r : data.rows(TABLE, "CD_COMPANY", c.CD_COMPANY, "CD_CUSTOMER", c.CD_CUSTOMER, "DT_ORDER", c.param("DT_ORDER"))) {
            String search = c.param("DS_SEARCH").toUpperCase();
            if (!r.get("NO_ORDER").contains(search) && !r.get("CD_STYLE").contains(search)) continue;
            JsonObject o = orders.computeIfAbsent(r.get("NO_ORDER") + r.get("CD_STYLE") + r.get("DS_DEGREE"), k -> {
                JsonObject n = new JsonObject();
                for (String col : new String[]{"CD_STYLE", "DS_DEGREE", "NO_ORDER", "DT_ORDER", "NO_ORDERSEQ"}) n.addProperty(col, r.get(col));
                n.addProperty("QTY", 0);
                n.addProperty("TARGET_QTY", 0);
                return n;
            });
            o.addProperty("TARGET_QTY", o.get("TARGET_QTY").getAsInt() + 1);
            if ("Y".equals(r.get("YN_SEND"))) o.addProperty("QTY", o.get("QTY").getAsInt() + 1);
        }
        if (orders.isEmpty()) return Reply.noData("조회된 발주가 없습니다.");
        JsonArray a = new JsonArray();
        orders.values().forEach(a::add);
        return a;
    }

    /** Info_Apply&lt;Info_Takeover&lt;UsList&lt;Sdcs&lt;HashMap&lt;UID, Info_UidTid&gt;&gt;&gt;&gt;&gt;: the order's labels not yet sent. */
    private Object order(Call c) throws Exception {
        JsonObject in = c.json().getAsJsonObject(), takeover = new JsonObject();
        for (String col : new String[]{"CD_STYLE", "DS_DEGREE", "NO_ORDER", "DT_ORDER", "NO_ORDERSEQ"}) takeover.addProperty(col, str(in, col));
        Map<String, JsonObject> groups = new LinkedHashMap<>();
        int target = 0;
        for (Map<String, String> r : labels(c, in)) {
            target++;
            if ("Y".equals(r.get("YN_SEND"))) continue;
            JsonObject g = groups.computeIfAbsent(r.get("CD_COLOR") + r.get("CD_SIZE"), k -> {
                JsonObject n = new JsonObject();
                for (String col : new String[]{"CD_STYLE", "DS_DEGREE", "CD_COLOR", "CD_SIZE"}) n.addProperty(col, r.get(col));
                n.add("INFO", new JsonObject());
                return n;
            });
            JsonObject uid = new JsonObject();
            uid.add("uidTids", new JsonArray());
            uid.addProperty("QTY", 0);
            g.getAsJsonObject("INFO").add(r.get("CD_RFIDUID"), uid);
        }
        JsonArray list = new JsonArray();
        groups.values().forEach(list::add);
        takeover.addProperty("TARGET_QTY", target);
        takeover.add("INFO", list);
        JsonObject result = Rfid.apply(!groups.isEmpty(), groups.isEmpty() ? "인계할 라벨이 없습니다." : "");
        result.add("INFO", takeover);
        return result;
    }

    /** The labels read (QTY 1) go to the factory; a label not of the order or already sent comes back with its reason in TEMP0. */
    private Object send(Call c) throws Exception {
        JsonObject in = c.json().getAsJsonObject(), takeover = in.getAsJsonObject("INFO");
        boolean all = true;
        int sent = 0;
        for (JsonElement ge : Shop.array(takeover, "INFO")) {
            JsonObject g = ge.getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : g.getAsJsonObject("INFO").entrySet()) {
                JsonObject uid = e.getValue().getAsJsonObject();
                if (Rfid.num(uid, "QTY") != 1) continue;
                Map<String, String> r = null;
                for (Map<String, String> l : labels(c, takeover)) if (l.get("CD_RFIDUID").equals(e.getKey())) r = l;
                String why = r == null ? "발주의 라벨이 아닙니다. 확인해주세요." : "Y".equals(r.get("YN_SEND")) ? "이미 공장으로 인계된 라벨입니다." : null;
                uid.addProperty("TEMP1", str(g, "CD_STYLE") + "-" + str(g, "CD_COLOR") + "-" + str(g, "CD_SIZE") + " " + Rfid.serial(e.getKey()));
                uid.addProperty("TEMP0", why == null ? "" : why);
                if (why != null) {
                    all = false;
                    continue;
                }
                r.put("YN_SEND", "Y");
                Map<String, String> tag = Rfid.find(data, c.CD_COMPANY, e.getKey());
                Map<String, String> t = new LinkedHashMap<>();
                t.put("CD_COMPANY", c.CD_COMPANY);
                t.put("CD_DEPART", c.CD_DEPART);
                t.put("CD_CUSTOMER", r.get("CD_FACTORY"));
                t.put("DT_ORDER", r.get("DT_ORDER"));
                t.put("NO_ORDER", r.get("NO_ORDER"));
                t.put("DT_DELIVERY", Data.today());
                t.put("NO_LINE", String.valueOf(data.rows("FACT_TAKEOVER_TARGET", "NO_ORDER", r.get("NO_ORDER")).size() + 1));
                for (String col : new String[]{"CD_STYLE", "DS_DEGREE", "CD_COLOR", "CD_SIZE"}) t.put(col, r.get(col));
                t.put("CD_RFIDUID", e.getKey());
                JsonArray read = Shop.array(uid, "uidTids");
                t.put("DS_RFIDTID", read.size() > 0 ? str(read.get(0).getAsJsonObject(), "INFO") : tag == null ? "" : tag.get("DS_TID"));
                data.table("FACT_TAKEOVER_TARGET").add(t);
                Rfid.history(data, c, e.getKey(), "공장 인계", r.get("DT_ORDER"), r.get("NO_ORDER"));
                sent++;
            }
        }
        JsonObject result = Rfid.apply(all && sent > 0, !all ? "인계하지 못한 라벨이 있습니다." : sent == 0 ? "인계할 라벨이 없습니다." : sent + "건 인계 완료");
        result.add("INFO", takeover);
        return result;
    }
}
