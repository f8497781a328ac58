package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

import static standin.server.Shop.array;
import static standin.server.Shop.str;

/**
 * fact/takeoverConfirm/… of the stand-in server (see {@link StandInServer}): the factory confirms the
 * labels taken over from the label maker (Form_Fact_TakeOver_Confirm, sent from Data transmission,
 * business FACT_LABEL_TAKEOVER). Each label must be a takeover target of the factory's order (info
 * FACT_TAKEOVER_TARGET) and confirmed once; a confirmed order (one style and degree of an order) is kept
 * in {@link Data#bills} with its labels (TAGS) until it is cancelled.
 */
public class FactTakeoverConfirmHandler extends Area {
    static final String WORK = "FACT_LABEL_TAKEOVER";

    public FactTakeoverConfirmHandler(Data data) {
        super(data);
        post("fact/takeoverConfirm/PostTrans", this::trans);
        get("fact/takeoverConfirm/GetTransList/{DT_FROM}/{DT_TO}", this::list);
        delete("fact/takeoverConfirm/PostTakeoverDeleteBillList", this::cancel);
    }

    private boolean confirmed(Call c, String uid) {
        for (JsonObject b : data.bills(WORK)) {
            if (str(b, "CD_COMPANY").equals(c.CD_COMPANY) && b.getAsJsonArray("TAGS").toString().contains("\"" + uid + "\"")) return true;
        }
        return false;
    }

    /** UsList&lt;Bill&lt;UsList&lt;Sdcs&lt;UsList&lt;Uid&gt;&gt;&gt;&gt;&gt;: TEMP0 degree, TEMP1 style, TEMP2 order date, TEMP3 order number. */
    private Object trans(Call c) throws Exception {
        JsonArray out = new JsonArray();
        boolean all = true;
        for (JsonElement e : c.json().getAsJsonArray()) {
            JsonObject in = e.getAsJsonObject(), result = new JsonObject(), uids = new JsonObject();
            for (String key : new String[]{"DT_BILL", "TEMP0", "TEMP1", "TEMP2", "TEMP3"}) result.addProperty(key, str(in, key));
            JsonArray tags = new JsonArray();
            int failed = 0;
            for (JsonElement se : array(in, "INFO")) {
                for (JsonElement ue : array(se.getAsJsonObject(), "INFO")) {
                    String uid = str(ue.getAsJsonObject(), "CD_UID");
                    Map<String, String> target = data.first("FACT_TAKEOVER_TARGET", "CD_COMPANY", c.CD_COMPANY, "CD_CUSTOMER", c.CD_CUSTOMER,
                            "DT_ORDER", str(in, "TEMP2"), "NO_ORDER", str(in, "TEMP3"), "CD_RFIDUID", uid);
                    String why = target == null ? "인수 대상 라벨이 아닙니다." : confirmed(c, uid) ? "이미 인수 확정된 라벨입니다." : null;
                    JsonObject p = new JsonObject();
                    p.addProperty("YN_APPLY", why == null);
                    p.addProperty("DS_REMARK", why == null ? "인수 확정" : why);
                    JsonArray products = new JsonArray();
                    if (why != null) {
                        JsonObject prod = new JsonObject(), remark = new JsonObject();
                        prod.addProperty("DS_PRODUCT", uid);
                        remark.addProperty("DS_REMARK", why);
                        prod.add("INFO", remark);
                        products.add(prod);
                        failed++;
                    } else tags.add(uid);
                    p.add("PRODUCTS", products);
                    uids.add(uid, p);
                }
            }
            boolean ok = failed == 0 && tags.size() > 0;
            if (ok) {
                JsonObject bill = result.deepCopy();
                bill.addProperty("CD_COMPANY", c.CD_COMPANY);
                bill.addProperty("CD_CUSTOMER", c.CD_CUSTOMER);
                bill.addProperty("CD_BILL", "TC" + str(in, "TEMP3") + str(in, "TEMP1") + str(in, "TEMP0"));
                bill.addProperty("QTY", tags.size());
                bill.addProperty("QT_TARGET", data.rows("FACT_TAKEOVER_TARGET", "CD_COMPANY", c.CD_COMPANY, "CD_CUSTOMER", c.CD_CUSTOMER,
                        "NO_ORDER", str(in, "TEMP3"), "CD_STYLE", str(in, "TEMP1"), "DS_DEGREE", str(in, "TEMP0")).size());
                bill.addProperty("YN_CONFIRM", "N");
                bill.addProperty("DT_TRANS", Data.today());
                bill.add("TAGS", tags);
                data.bills(WORK).add(bill);
                for (JsonElement t : tags) Rfid.history(data, c, t.getAsString(), "공장 인수 확정", str(in, "DT_BILL"), str(in, "TEMP3"));
            }
            result.addProperty("YN_RFID", true);
            result.addProperty("DT_TRANS", ok ? Data.today() : "");
            result.addProperty("DS_BILL", ok ? "" : tags.size() == 0 && failed == 0 ? "인수할 라벨이 없습니다." : "인수 확정하지 못한 라벨이 있습니다.");
            result.add("INFO", uids);
            out.add(result);
            all &= ok;
        }
        return Wms.apply(all, all ? "전송이 완료되었습니다." : "전송하지 못한 발주가 있습니다.", out);
    }

    /** UsList&lt;Bill&gt; of the caller's confirmations dated in the range (see the screen's onSuccessOnlineRedraw). */
    private Object list(Call c) {
        JsonArray a = new JsonArray();
        for (JsonObject b : data.bills(WORK)) {
            if (!str(b, "CD_COMPANY").equals(c.CD_COMPANY) || !str(b, "CD_CUSTOMER").equals(c.CD_CUSTOMER)
                    || !Rfid.between(str(b, "DT_BILL"), c.param("DT_FROM"), c.param("DT_TO"))) continue;
            JsonObject o = new JsonObject();
            o.addProperty("CD_BILL", str(b, "CD_BILL"));
            o.addProperty("DT_WORK", str(b, "DT_BILL"));
            o.addProperty("DT_TARGET", str(b, "TEMP2"));
            o.addProperty("DS_TARGET", str(b, "TEMP3"));
            o.addProperty("DS_BILL", str(b, "TEMP2"));
            o.addProperty("DT_TRANS", str(b, "DT_TRANS"));
            o.addProperty("TEMP0", "인수 확정");
            o.addProperty("TEMP1", str(b, "QT_TARGET"));
            o.addProperty("TEMP2", str(b, "QTY"));
            o.addProperty("TEMP3", str(b, "TEMP0"));
            o.addProperty("TEMP4", str(b, "TEMP1"));
            a.add(o);
        }
        return a;
    }

    /** UsList&lt;Bill&gt;: DT_TARGET order date, DS_TARGET order number, TEMP0 degree, TEMP1 style; the confirmation is withdrawn. */
    private Object cancel(Call c) throws Exception {
        JsonArray out = new JsonArray();
        for (JsonElement e : c.json().getAsJsonArray()) {
            JsonObject in = e.getAsJsonObject(), found = null;
            for (JsonObject b : data.bills(WORK)) {
                if (str(b, "CD_COMPANY").equals(c.CD_COMPANY) && str(b, "CD_CUSTOMER").equals(c.CD_CUSTOMER) && str(b, "TEMP2").equals(str(in, "DT_TARGET"))
                        && str(b, "TEMP3").equals(str(in, "DS_TARGET")) && str(b, "TEMP0").equals(str(in, "TEMP0")) && str(b, "TEMP1").equals(str(in, "TEMP1"))) found = b;
            }
            if (found != null) data.bills(WORK).remove(found);
            JsonObject o = in.deepCopy();
            o.addProperty("DT_BILL", str(in, "DT_WORK"));
            o.add("INFO", Rfid.apply(found != null, found != null ? "인수 확정이 취소되었습니다." : "전송된 인수 확정이 아닙니다."));
            out.add(o);
        }
        return out;
    }
}
