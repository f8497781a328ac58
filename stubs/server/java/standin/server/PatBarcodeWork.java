package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import static standin.server.Shop.str;

/**
 * The send / list / cancel trio the PAT screens (bobsangRFID/form/pat) share on the stand-in server
 * (see {@link StandInServer}): each BarcodeSend the app posts is checked by the screen's handler,
 * kept in {@link Data#bills} under the screen's business name with a server bill number
 * (CD_SENDBILL), and answered as BarcodeSend&lt;Info_Apply&lt;String&gt;&gt; (INFO.INFO = the time
 * of transmission, which the app writes into DT_TRANS).
 */
final class PatBarcodeWork {
    /** Checks one BarcodeSend and does the screen's work on the server's tables; a message refuses it. */
    interface Apply {
        String apply(Call c, JsonObject send, JsonObject bill);
    }

    private static final AtomicInteger SEQ = new AtomicInteger();

    private PatBarcodeWork() {
    }

    /** Copies fields of a send to its bill, named in pairs: the bill's name, then the send's. */
    static void copy(JsonObject send, JsonObject bill, String... names) {
        for (int i = 0; i < names.length; i += 2) bill.addProperty(names[i], str(send, names[i + 1]));
    }

    /** POST …/trans: the bills are refused one by one (already sent, or the screen's check) or kept. */
    static JsonArray trans(Call c, String business, String prefix, Apply apply) throws Exception {
        JsonArray out = new JsonArray();
        List<JsonObject> sent = c.data.bills(business);
        for (JsonElement e : c.json().getAsJsonArray()) {
            JsonObject send = e.getAsJsonObject();
            JsonObject bill = new JsonObject();
            bill.addProperty("DT_BILL", str(send, "DT_YYMMDD"));
            bill.addProperty("CD_BILL", str(send, "CD_BILLNO"));
            bill.addProperty("CD_WORKBILL", str(send, "CD_BILLNO"));
            bill.addProperty("CD_COMPANY", c.CD_COMPANY);
            bill.addProperty("CD_CUSTOMER", c.CD_CUSTOMER);
            bill.addProperty("CD_WAREHOUSE", str(send, "CD_WAREHOUSE"));
            bill.addProperty("CD_USER", c.CD_USER);
            bill.addProperty("DS_MACHINE", c.DS_MACHINE);
            bill.addProperty("DS_REMARK", str(send, "DS_REMARK"));
            bill.addProperty("YN_CONFIRM", "N");
            boolean again = !str(send, "CD_BILLNO").isEmpty() && sent.stream().anyMatch(b -> str(b, "DT_BILL").equals(str(bill, "DT_BILL"))
                    && str(b, "CD_BILL").equals(str(bill, "CD_BILL")) && str(b, "CD_USER").equals(c.CD_USER) && str(b, "DS_MACHINE").equals(c.DS_MACHINE)
                    && str(b, "CD_CUSTOMER").equals(c.CD_CUSTOMER));
            String msg = again ? "이미 전송된 전표입니다." : apply.apply(c, send, bill);
            JsonObject info = new JsonObject();
            info.addProperty("YN_APPLY", msg == null);
            if (msg == null) {
                String dtTrans = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                String sendBill = prefix + Data.today() + String.format("%04d", SEQ.incrementAndGet());
                bill.addProperty("CD_SENDBILL", sendBill);
                bill.addProperty("DT_TRANS", dtTrans);
                bill.addProperty("DS_TRANS", "전송이 완료 됐습니다.");
                bill.add("SEND", send.deepCopy());
                sent.add(bill);
                send.addProperty("CD_SENDBILL", sendBill);
                info.addProperty("INFO", dtTrans);
                info.addProperty("DS_MSG", "전송이 완료 됐습니다.");
            } else {
                info.addProperty("DS_MSG", msg);
            }
            send.add("INFO", info);
            out.add(send);
        }
        return out;
    }

    /** GET …/GetTransList/{DT_FROM}/{DT_TO}?cdWorkNumber: the caller's sent bills (blank or "%" = all). */
    static Object transList(Call c, String business) {
        String work = c.param("cdWorkNumber").replace("%", "");
        JsonArray out = new JsonArray();
        for (JsonObject b : c.data.bills(business)) {
            String dt = str(b, "DT_BILL");
            if (dt.compareTo(c.param("DT_FROM")) < 0 || dt.compareTo(c.param("DT_TO")) > 0 || !str(b, "CD_COMPANY").equals(c.CD_COMPANY)
                    || !str(b, "CD_CUSTOMER").equals(c.CD_CUSTOMER) || !str(b, "CD_BILL").toUpperCase().contains(work.toUpperCase())) continue;
            JsonObject row = b.deepCopy();
            row.remove("SEND");
            out.add(row);
        }
        return out.size() == 0 ? Reply.noData("조회된 전송 자료가 없습니다.") : out;
    }

    /** POST …/deleteList: cancels sent bills by CD_SENDBILL; {@code undo} reverses the screen's work. */
    static JsonArray cancel(Call c, String business, Apply undo) throws Exception {
        JsonArray out = new JsonArray();
        List<JsonObject> sent = c.data.bills(business);
        for (JsonElement e : c.json().getAsJsonArray()) {
            JsonObject send = e.getAsJsonObject();
            JsonObject bill = sent.stream().filter(b -> str(b, "CD_SENDBILL").equals(str(send, "CD_SENDBILL"))
                    && str(b, "CD_COMPANY").equals(c.CD_COMPANY)).findFirst().orElse(null);
            String msg = bill == null ? "전송된 전표를 찾을 수 없습니다." : undo.apply(c, bill.getAsJsonObject("SEND"), bill);
            if (msg == null) sent.remove(bill);
            send.add("INFO", Rfid.apply(msg == null, msg == null ? "취소가 완료 됐습니다." : msg));
            out.add(send);
        }
        return out;
    }
}
