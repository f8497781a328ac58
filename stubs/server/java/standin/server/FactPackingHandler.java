package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static standin.server.Shop.array;
import static standin.server.Shop.str;

/**
 * fact/packing/… of the stand-in server (see {@link StandInServer}): the boxes a factory packs.
 * Box and manual work (Form_Fact_PackingRegist_BoxWork/_ManualWork) send their saved boxes from Data
 * transmission (PostTrans, GetTransList, PostDeleteBillList; business FACT_DELIVERY); the TheNature
 * screen (Form_Fact_Packing_Regist_TheNature) reads a box's targets (info FACT_BOX_TARGET) and sends
 * it at once (getBoxDetailList, postTrans, deleteBox, searchBoxList). A sent box is kept in
 * {@link Data#bills} with its tags (TAGS: UID, product); a tag may be packed in one box only, and an
 * RFID tag (32 characters) must be one the server issued.
 */
public class FactPackingHandler extends Area {
    static final String WORK = "FACT_DELIVERY";

    public FactPackingHandler(Data data) {
        super(data);
        post("fact/packing/PostTrans", this::trans);
        get("fact/packing/GetTransList/{DT_FROM}/{DT_TO}", c -> list(c, "", ""));
        get("fact/packing/GetTransListWithStyleBox/{DT_FROM}/{DT_TO}", c -> list(c, c.param("CD_STYLE"), c.param("DS_BOX")));
        delete("fact/packing/PostDeleteBillList", this::deleteList);
        get("fact/packing/getBoxDetailList/{DS_BOX}", this::boxDetail);
        post("fact/packing/postTrans", this::transBox);
        get("fact/packing/deleteBox/{DT_BILL}/{CD_BILL}", this::deleteBox);
        get("fact/packing/searchBoxList/{DT_FROM}/{DT_TO}", this::searchBoxList);
    }

    private JsonObject sent(Call c, String dt, String cd) {
        for (JsonObject b : data.bills(WORK)) {
            if (str(b, "CD_COMPANY").equals(c.CD_COMPANY) && str(b, "CD_CUSTOMER").equals(c.CD_CUSTOMER)
                    && (dt == null || str(b, "DT_BILL").equals(dt)) && str(b, "CD_BILL").equals(cd)) return b;
        }
        return null;
    }

    /**
     * Why a tag cannot go into box cd, or null. Barcode reads come as running numbers, RFID tags as their 32-character
     * code; issued: an RFID tag must be one the server issued (TheNature's are made on the device).
     */
    private String refuse(Call c, String uid, String cd, List<String> inThisBox, boolean issued) {
        if (inThisBox.contains(uid)) return "중복된 태그입니다.";
        if (issued && uid.length() == 32 && Rfid.find(data, c.CD_COMPANY, uid) == null) return "발행되지 않은 RFID 태그입니다.";
        for (JsonObject b : uid.length() == 32 ? data.bills(WORK) : List.<JsonObject>of()) {
            if (!str(b, "CD_BILL").equals(cd) && b.getAsJsonArray("TAGS").contains(new JsonPrimitive(uid)))
                return "다른 박스에 포장된 태그입니다.[" + str(b, "CD_BILL") + "]";
        }
        return null;
    }

    private JsonObject keep(Call c, JsonObject in, List<String> uids, int qty, String prod) {
        JsonObject b = new JsonObject();
        for (String key : new String[]{"DT_BILL", "CD_BILL", "DT_ENTER", "NO_ORDER", "TP_BOX", "TP_ASSORT", "CD_ASSORT"}) b.addProperty(key, str(in, key));
        b.addProperty("CD_COMPANY", c.CD_COMPANY);
        b.addProperty("CD_CUSTOMER", c.CD_CUSTOMER);
        b.addProperty("CD_USER", c.CD_USER);
        b.addProperty("QTY", qty);
        b.addProperty("CD_PROD", prod);
        b.addProperty("YN_CONFIRM", "N");
        b.addProperty("DT_TRANS", Data.today());
        b.addProperty("DS_TRANS", "포장 전송 완료");
        JsonArray tags = new JsonArray();
        uids.forEach(tags::add);
        b.add("TAGS", tags);
        data.bills(WORK).add(b);
        for (String uid : uids) if (uid.length() == 32) Rfid.history(data, c, uid, "공장 포장", str(in, "DT_BILL"), str(in, "CD_BILL"));
        return b;
    }

    /** UsList&lt;PackingBill&lt;UsList&lt;Sdcs&lt;UsList&lt;Uid&gt;&gt;&gt;&gt;&gt;: each saved box, refused per product when a tag cannot be packed. */
    private Object trans(Call c) throws Exception {
        JsonArray out = new JsonArray();
        boolean all = true;
        for (JsonElement e : c.json().getAsJsonArray()) {
            JsonObject in = e.getAsJsonObject();
            String cd = str(in, "CD_BILL");
            JsonArray remarks = new JsonArray();
            List<String> uids = new ArrayList<>();
            String prod = "";
            if (sent(c, null, cd) != null) remarks.add(ShopEnterHandler.remark(cd, "이미 전송된 박스입니다."));
            for (JsonElement se : remarks.size() > 0 ? new JsonArray() : array(in, "INFO")) {
                JsonObject sdcs = se.getAsJsonObject();
                if (prod.isEmpty()) prod = str(sdcs, "CD_STYLE");
                for (JsonElement ue : array(sdcs, "INFO")) {
                    String uid = str(ue.getAsJsonObject(), "CD_UID"), why = refuse(c, uid, cd, uids, true);
                    if (why != null) remarks.add(ShopEnterHandler.remark(str(sdcs, "CD_STYLE") + "-" + str(sdcs, "CD_COLOR") + "-" + str(sdcs, "CD_SIZE") + " " + Rfid.serial(uid), why));
                    uids.add(uid);
                }
            }
            JsonObject bill = new JsonObject(), info = new JsonObject();
            for (String key : new String[]{"DT_BILL", "CD_BILL", "DT_ENTER", "NO_ORDER", "TP_BOX", "TP_ASSORT", "CD_ASSORT"}) bill.addProperty(key, str(in, key));
            boolean ok = remarks.size() == 0 && !uids.isEmpty();
            if (ok) keep(c, in, uids, uids.size(), prod);
            bill.addProperty("DT_TRANS", ok ? Data.today() : "");
            bill.addProperty("DS_TRANS", ok ? "포장 전송 완료" : "전송 실패");
            info.addProperty("YN_APPLY", ok);
            info.addProperty("DS_REMARK", ok ? "포장 전송 완료" : uids.isEmpty() && remarks.size() == 0 ? "포장된 상품이 없습니다." : "포장할 수 없는 태그가 있습니다.");
            info.add("PRODUCTS", remarks);
            bill.add("INFO", info);
            out.add(bill);
            all &= ok;
        }
        JsonObject result = Rfid.apply(all, all ? "전송이 완료되었습니다." : "전송하지 못한 박스가 있습니다.");
        result.add("INFO", out);
        return result;
    }

    /** The caller's sent boxes dated in the range, style and box number containing the given text. */
    private Object list(Call c, String style, String box) {
        JsonArray a = new JsonArray();
        for (JsonObject b : data.bills(WORK)) {
            if (!str(b, "CD_COMPANY").equals(c.CD_COMPANY) || !str(b, "CD_CUSTOMER").equals(c.CD_CUSTOMER)
                    || !Rfid.between(str(b, "DT_BILL"), c.param("DT_FROM"), c.param("DT_TO"))
                    || !str(b, "CD_PROD").contains(style) || !str(b, "CD_BILL").contains(box)) continue;
            JsonObject o = b.deepCopy();
            o.remove("TAGS");
            a.add(o);
        }
        return a;
    }

    /** UsList&lt;PackingBill&gt;: each sent box is taken back. */
    private Object deleteList(Call c) throws Exception {
        JsonArray out = new JsonArray();
        for (JsonElement e : c.json().getAsJsonArray()) {
            JsonObject in = e.getAsJsonObject(), b = sent(c, str(in, "DT_BILL"), str(in, "CD_BILL"));
            if (b != null) data.bills(WORK).remove(b);
            JsonObject o = in.deepCopy();
            o.add("INFO", Rfid.apply(b != null, b != null ? "전송이 취소되었습니다." : "전송된 박스가 아닙니다."));
            out.add(o);
        }
        return out;
    }

    /** A box's targets (QTY 0), or its sent tags (CD_RFIDUID, QTY 1 each). dtBill blank: any date. */
    private Object boxDetail(Call c) {
        String box = c.param("DS_BOX"), dt = c.param("dtBill");
        List<Map<String, String>> targets = new ArrayList<>();
        for (Map<String, String> t : data.rows("FACT_BOX_TARGET", "CD_COMPANY", c.CD_COMPANY, "CD_CUSTOMER", c.CD_CUSTOMER, "CD_BILL", box)) {
            if (dt.isEmpty() || t.get("DT_BILL").equals(dt)) targets.add(t);
        }
        if (targets.isEmpty()) return Reply.noData("포장 대상 박스가 아닙니다.[" + box + "]");
        Map<String, Integer> qtTarget = new LinkedHashMap<>();
        for (Map<String, String> t : targets) qtTarget.merge(Rfid.prod(t), Integer.parseInt(t.get("QT_TARGET")), Integer::sum);
        JsonArray a = new JsonArray();
        JsonObject b = sent(c, targets.get(0).get("DT_BILL"), box);
        if (b == null) {
            for (Map<String, String> t : targets) if (!rowOf(a, Rfid.prod(t))) a.add(line(t, t, qtTarget, 0, ""));
        } else {
            for (JsonElement u : b.getAsJsonArray("TAGS")) {
                Map<String, String> tag = Rfid.find(data, c.CD_COMPANY, u.getAsString());
                Map<String, String> p = tag != null ? tag : targets.get(0);
                a.add(line(targets.get(0), p, qtTarget, 1, u.getAsString()));
            }
        }
        return a;
    }

    private static boolean rowOf(JsonArray a, String prod) {
        for (JsonElement e : a) if ((str(e.getAsJsonObject(), "CD_STYLE") + "-" + str(e.getAsJsonObject(), "CD_COLOR") + "-" + str(e.getAsJsonObject(), "CD_SIZE")).equals(prod)) return true;
        return false;
    }

    private static JsonObject line(Map<String, String> box, Map<String, String> p, Map<String, Integer> qtTarget, int qty, String uid) {
        JsonObject o = new JsonObject();
        o.addProperty("DT_BILL", box.get("DT_BILL"));
        o.addProperty("CD_BILL", box.get("CD_BILL"));
        o.addProperty("TP_ASSORT", box.get("TP_ASSORT"));
        for (String col : new String[]{"CD_STYLE", "CD_COLOR", "CD_SIZE"}) o.addProperty(col, p.get(col));
        o.addProperty("QTY", qty);
        o.addProperty("QT_TARGET", qtTarget.getOrDefault(Rfid.prod(p), 0));
        o.addProperty("CD_RFIDUID", uid);
        return o;
    }

    /** PackingBill&lt;UsList&lt;Scs&lt;UsList&lt;Uid&gt;&gt;&gt;&gt;: one box read against its targets, sent when every product matches. */
    private Object transBox(Call c) throws Exception {
        JsonObject in = c.json().getAsJsonObject();
        String cd = str(in, "CD_BILL");
        Map<String, Integer> target = new LinkedHashMap<>(), read = new LinkedHashMap<>();
        for (Map<String, String> t : data.rows("FACT_BOX_TARGET", "CD_COMPANY", c.CD_COMPANY, "CD_CUSTOMER", c.CD_CUSTOMER, "CD_BILL", cd, "DT_BILL", str(in, "DT_BILL")))
            target.merge(Rfid.prod(t), Integer.parseInt(t.get("QT_TARGET")), Integer::sum);
        List<String> uids = new ArrayList<>();
        String msg = target.isEmpty() ? "포장 대상 박스가 아닙니다.[" + cd + "]" : sent(c, null, cd) != null ? "이미 전송된 박스입니다." : null;
        for (JsonElement se : msg == null ? array(in, "INFO") : new JsonArray()) {
            JsonObject scs = se.getAsJsonObject();
            String prod = str(scs, "CD_STYLE") + "-" + str(scs, "CD_COLOR") + "-" + str(scs, "CD_SIZE");
            for (JsonElement ue : array(scs, "INFO")) {
                String uid = str(ue.getAsJsonObject(), "CD_UID"), why = refuse(c, uid, cd, uids, false);
                if (why != null && msg == null) msg = why + "[" + prod + "]";
                uids.add(uid);
                read.merge(prod, 1, Integer::sum);
            }
        }
        if (msg == null && !read.equals(target)) msg = "대상 수량과 포장 수량이 다릅니다.";
        if (msg == null) keep(c, in, uids, uids.size(), target.keySet().iterator().next());
        JsonObject out = new JsonObject(), info = Rfid.apply(msg == null, msg == null ? "포장 전송 완료" : msg);
        for (String key : new String[]{"DT_BILL", "CD_BILL", "TP_ASSORT"}) out.addProperty(key, str(in, key));
        info.addProperty("INFO", cd);
        out.add("INFO", info);
        return out;
    }

    private Object deleteBox(Call c) {
        JsonObject b = sent(c, c.param("DT_BILL"), c.param("CD_BILL"));
        if (b != null) data.bills(WORK).remove(b);
        JsonObject o = Rfid.apply(b != null, b != null ? "삭제되었습니다." : "전송된 박스가 아닙니다.");
        o.addProperty("INFO", c.param("CD_BILL"));
        return o;
    }

    /** Target boxes dated in the range whose number contains DS_BOX, with their target and sent quantities. */
    private Object searchBoxList(Call c) {
        Map<String, JsonObject> boxes = new LinkedHashMap<>();
        for (Map<String, String> t : data.rows("FACT_BOX_TARGET", "CD_COMPANY", c.CD_COMPANY, "CD_CUSTOMER", c.CD_CUSTOMER)) {
            if (!Rfid.between(t.get("DT_BILL"), c.param("DT_FROM"), c.param("DT_TO")) || !t.get("CD_BILL").contains(c.param("DS_BOX").toUpperCase())) continue;
            JsonObject o = boxes.computeIfAbsent(t.get("DT_BILL") + t.get("CD_BILL"), k -> {
                JsonObject n = new JsonObject();
                n.addProperty("DT_BILL", t.get("DT_BILL"));
                n.addProperty("CD_BILL", t.get("CD_BILL"));
                n.addProperty("QT_TARGET", 0);
                JsonObject b = sent(c, t.get("DT_BILL"), t.get("CD_BILL"));
                n.addProperty("QTY", b == null ? 0 : b.get("QTY").getAsInt());
                return n;
            });
            o.addProperty("QT_TARGET", o.get("QT_TARGET").getAsInt() + Integer.parseInt(t.get("QT_TARGET")));
        }
        if (boxes.isEmpty()) return Reply.noData("조회된 박스가 없습니다.");
        JsonArray a = new JsonArray();
        boxes.values().forEach(a::add);
        return a;
    }
}
