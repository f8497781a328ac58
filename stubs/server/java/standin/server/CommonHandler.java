package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * common/… of the stand-in server (see {@link StandInServer}): version gate, notices, languages,
 * customers and departs, company options, counts and checks of the bills the app has sent, and
 * the master.db / info.db downloads.
 */
public class CommonHandler extends Area {
    /** Customer types as the app names them (UsApp's admin menu) and their TP_CUSTOMER codes. */
    static final Map<String, String> TYPES = Map.of("MANAGER", "1", "WAREHOUSE", "2", "FACTORY", "3", "LABEL", "4",
            "SHOP", "5", "SUPPLIER", "6", "CS", "8");

    public CommonHandler(Data data) {
        super(data);
        get("common/version", c -> {
            Map<String, String> v = data.table("version").get(0);
            int current = Integer.parseInt(v.get("CD_VERSION"));
            JsonObject version = Data.json(v);
            version.addProperty("DS_URL", "http://" + c.header("Host") + "/mws/" + v.get("DS_URL"));
            if (!c.CD_VERSION.matches("\\d+") || Integer.parseInt(c.CD_VERSION) < current) return Reply.text(426, version.get("DS_URL").getAsString());
            return Reply.json(version);
        });
        get("common/notice", c -> data.rows("notices", "CD_COMPANY", c.CD_COMPANY).stream()
                .sorted(Comparator.comparing((Map<String, String> n) -> n.get("DT_NOTICE")).reversed())
                .map(n -> {
                    JsonObject o = Data.json(n);
                    o.remove("CD_COMPANY");
                    o.addProperty("NO_SEQ", Integer.parseInt(n.get("NO_SEQ")));
                    return o;
                }).collect(Collectors.toList()));
        get("common/languages", c -> data.table("languages").stream().map(Data::json).collect(Collectors.toList()));
        get("common/Departs", c -> Reply.json(data.rows("DEPART", "CD_COMPANY", c.CD_COMPANY).stream()
                .map(d -> Map.of("CD_DEPART", d.get("CD_DEPART"), "DS_DEPART", d.get("DS_DEPART"))).collect(Collectors.toList())));
        get("common/Customers/{customerType}", c -> Reply.json(customers(c).stream()
                .map(d -> Map.of("TP_CUSTOMER", d.get("TP_CUSTOMER"), "CD_CUSTOMER", d.get("CD_CUSTOMER"), "DS_CUSTOMER", d.get("DS_CUSTOMER")))
                .collect(Collectors.toList())));
        get("common/searchCustomer/{customerType}", this::searchCustomer);
        get("common/productProperty/{propertyName}", c -> {
            JsonArray a = new JsonArray();
            for (Map<String, String> code : data.rows("CODE_MST", "CD_COMPANY", c.CD_COMPANY, "CD_CODETYPE", c.param("propertyName"))) {
                if (contains(c.param("dsSearch"), code.get("CD_CODE"), code.get("DS_CODE"))) {
                    JsonObject o = new JsonObject();
                    o.addProperty("CD_CODE", code.get("CD_CODE"));
                    o.addProperty("DS_CODE", code.get("DS_CODE"));
                    a.add(o);
                }
            }
            return a.size() == 0 ? Reply.noData("조회된 데이터가 없습니다.") : a;
        });
        get("common/companyOptions", c -> AuthHandler.options(data, c.CD_COMPANY));
        post("common/companyOptions/PostTrans", c -> {
            int n = 0;
            for (JsonElement item : c.json().getAsJsonArray()) {
                JsonObject o = item.getAsJsonObject();
                Map<String, String> row = data.first("options", "CD_COMPANY", c.CD_COMPANY, "CD_OPTION", o.get("CD_OPTION").getAsString());
                if (row != null) {
                    row.put("DS_VALUE1", o.get("DS_VALUE1").getAsString());
                    n++;
                }
            }
            return Rfid.apply(true, n + "건의 옵션이 저장되었습니다.");
        });
        get("common/transedBusinessesCount/{DT_FROM}/{DT_TO}", this::transedCount);
        post("common/checkOnlineWorks/{DT_FROM}/{DT_TO}", this::checkOnlineWorks);
        post("common/PostReaderConnectionFailInfo", c -> {
            Map<String, String> r = new LinkedHashMap<>();
            r.put("service", "PostReaderConnectionFailInfo");
            r.put("CD_USER", c.CD_USER);
            r.put("body", c.json().toString());
            data.received.add(r);
            return Reply.text(200, "OK");
        });
        get("common/masterDb", c -> Reply.file("master.db", DbFiles.build(data, "master", 0)));
        get("common/infoDb", c -> Reply.file("info.db", DbFiles.build(data, "info", 0)));
        get("common/infoDb/{gap}", c -> Reply.file("info.db", DbFiles.build(data, "info", Integer.parseInt(c.param("gap")))));
    }

    private static boolean contains(String search, String... values) {
        if (search.isEmpty() || search.equals("%")) return true;
        for (String v : values) if (v != null && v.toUpperCase().contains(search.toUpperCase())) return true;
        return false;
    }

    private List<Map<String, String>> customers(Call c) {
        String type = c.param("customerType").toUpperCase();
        return data.rows("CUSTOMER", "CD_COMPANY", c.CD_COMPANY, "TP_CUSTOMER", TYPES.getOrDefault(type, type));
    }

    /** Customers of a type whose code or name contains {@code search}, also under CD_&lt;TYPE&gt;/DS_&lt;TYPE&gt; (CD_SHOP, …). */
    private Object searchCustomer(Call c) {
        String type = c.param("customerType").toUpperCase();
        JsonArray a = new JsonArray();
        for (Map<String, String> cus : customers(c)) {
            if (!contains(c.param("search"), cus.get("CD_CUSTOMER"), cus.get("DS_CUSTOMER"))) continue;
            JsonObject o = Data.json(cus);
            o.addProperty("CD_" + type, cus.get("CD_CUSTOMER"));
            o.addProperty("DS_" + type, cus.get("DS_CUSTOMER"));
            a.add(o);
        }
        return a.size() == 0 ? Reply.noData("조회된 거래처가 없습니다.") : a;
    }

    /** Bills of one business the app has sent for the caller's company and customer, dated from..to. */
    private List<JsonObject> sent(Call c, String business) {
        return data.bills(business).stream().filter(b -> {
            String dt = b.has("DT_BILL") ? b.get("DT_BILL").getAsString() : "";
            return dt.compareTo(c.param("DT_FROM")) >= 0 && dt.compareTo(c.param("DT_TO")) <= 0
                    && (!b.has("CD_COMPANY") || b.get("CD_COMPANY").getAsString().equals(c.CD_COMPANY))
                    && (!b.has("CD_CUSTOMER") || b.get("CD_CUSTOMER").getAsString().equals(c.CD_CUSTOMER));
        }).collect(Collectors.toList());
    }

    private static int qty(JsonObject bill) {
        return bill.has("QTY") ? bill.get("QTY").getAsInt() : 0;
    }

    /** Per business: items sent in the date range (QTY) and those confirmed (QT_CONFIRM), as the local counts are summed. */
    private Object transedCount(Call c) {
        JsonArray out = new JsonArray();
        String names = c.param("businessNames");
        if (names.isEmpty()) return out;
        for (JsonElement name : JsonParser.parseString(names).getAsJsonArray()) {
            List<JsonObject> bills = sent(c, name.getAsString());
            JsonObject info = new JsonObject();
            info.addProperty("QTY", bills.stream().mapToInt(CommonHandler::qty).sum());
            info.addProperty("QT_CONFIRM", bills.stream().filter(b -> b.has("YN_CONFIRM") && "Y".equals(b.get("YN_CONFIRM").getAsString()))
                    .mapToInt(CommonHandler::qty).sum());
            JsonObject business = new JsonObject();
            business.addProperty("CD_BUSINESS", name.getAsString());
            business.add("INFO", info);
            out.add(business);
        }
        return out;
    }

    /** For each business, the local bills the app lists, YN_RFID telling whether the server holds them. */
    private Object checkOnlineWorks(Call c) throws Exception {
        JsonArray out = new JsonArray();
        for (JsonElement e : c.json().getAsJsonArray()) {
            JsonObject work = e.getAsJsonObject();
            String business = work.get("DS_BUSINESS").getAsString();
            List<JsonObject> sent = sent(c, business);
            JsonArray bills = new JsonArray();
            for (JsonElement b : work.getAsJsonArray("LOCAL_BILLS")) {
                JsonObject local = b.getAsJsonObject();
                JsonObject bill = new JsonObject();
                for (String col : new String[]{"DT_BILL", "CD_BILL", "DT_WORK"}) if (local.has(col)) bill.add(col, local.get(col));
                bill.addProperty("YN_RFID", sent.stream().anyMatch(s -> s.get("CD_BILL").equals(local.get("CD_BILL"))
                        && s.get("DT_BILL").equals(local.get("DT_BILL"))));
                bills.add(bill);
            }
            JsonObject check = new JsonObject();
            check.addProperty("DS_BUSINESS", business);
            check.add("LOCAL_BILLS", bills);
            out.add(check);
        }
        return out;
    }
}
