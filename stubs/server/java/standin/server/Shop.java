package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * What the stand-in server (see {@link StandInServer}) keeps for the shop screens of common/form
 * (ShopEnterHandler, ShopSaleHandler, ShopReturnHandler, ShopInventoryHandler, ShopProdInquiryHandler):
 * each shop's stock by style, colour and size (table shop_stock, seeded from shop_stock.tsv), moved by
 * what those screens send (enter in, sale out, sale return in, return to the warehouse out), and the
 * product master (STYLE, BARCODE) they read names and prices from.
 */
final class Shop {
    private Shop() {
    }

    static String now() {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
    }

    static String str(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    static int num(JsonObject o, String key) {
        String v = str(o, key).replace(",", "");
        return v.matches("-?\\d+") ? Integer.parseInt(v) : 0;
    }

    static JsonArray array(JsonObject o, String key) {
        return o != null && o.has(key) && o.get(key).isJsonArray() ? o.getAsJsonArray(key) : new JsonArray();
    }

    /** The app's LIKE patterns: "" and "%" match all, '%' anywhere is a wildcard, otherwise the text must be contained. */
    static boolean like(String value, String pattern) {
        if (pattern == null || pattern.isEmpty() || pattern.equals("%")) return true;
        String p = pattern.toUpperCase(), v = value == null ? "" : value.toUpperCase();
        if (!p.contains("%")) return v.contains(p);
        return v.matches(("\\Q" + p.replace("%", "\\E.*\\Q") + "\\E"));
    }

    static boolean between(String date, String from, String to) {
        String d = date == null ? "" : date.length() > 8 ? date.substring(0, 8) : date;
        return d.compareTo(from) >= 0 && d.compareTo(to) <= 0;
    }

    /** The STYLE master row of one product of the company, or null for a product it does not know. */
    static Map<String, String> style(Data data, String company, String style, String color, String size) {
        return data.first("STYLE", "CD_COMPANY", company, "CD_STYLE", style, "CD_COLOR", color, "CD_SIZE", size);
    }

    static String name(Data data, String company, String style) {
        Map<String, String> s = data.first("STYLE", "CD_COMPANY", company, "CD_STYLE", style);
        return s == null ? "" : s.get("DS_STYLE");
    }

    static String shopName(Data data, String company, String shop) {
        Map<String, String> c = data.first("CUSTOMER", "CD_COMPANY", company, "CD_CUSTOMER", shop);
        return c == null ? "" : c.get("DS_CUSTOMER");
    }

    static Map<String, String> stockRow(Data data, String company, String shop, String style, String color, String size) {
        return data.first("shop_stock", "CD_COMPANY", company, "CD_SHOP", shop, "CD_STYLE", style, "CD_COLOR", color, "CD_SIZE", size);
    }

    static int stock(Data data, String company, String shop, String style, String color, String size) {
        Map<String, String> row = stockRow(data, company, shop, style, color, size);
        return row == null ? 0 : Integer.parseInt(row.get("QTY"));
    }

    /** Moves a shop's stock of one product by {@code delta} items (negative: out). */
    static synchronized void move(Data data, String company, String shop, String style, String color, String size, int delta) {
        Map<String, String> row = stockRow(data, company, shop, style, color, size);
        if (row == null) {
            row = new LinkedHashMap<>();
            row.put("CD_COMPANY", company);
            row.put("CD_SHOP", shop);
            row.put("CD_STYLE", style);
            row.put("CD_COLOR", color);
            row.put("CD_SIZE", size);
            row.put("QTY", "0");
            data.table("shop_stock").add(row);
        }
        row.put("QTY", String.valueOf(Integer.parseInt(row.get("QTY")) + delta));
    }

    /** Moves the stock of every detail {CD_STYLE, CD_COLOR, CD_SIZE, QTY} of a stored bill, times {@code sign}. */
    static void move(Data data, JsonObject bill, int sign) {
        for (JsonElement e : array(bill, "DETAILS")) {
            JsonObject d = e.getAsJsonObject();
            move(data, str(bill, "CD_COMPANY"), str(bill, "CD_CUSTOMER"), str(d, "CD_STYLE"), str(d, "CD_COLOR"), str(d, "CD_SIZE"), sign * num(d, "QTY"));
        }
    }

    static JsonObject detail(String style, String color, String size, int qty) {
        JsonObject d = new JsonObject();
        d.addProperty("CD_STYLE", style);
        d.addProperty("CD_COLOR", color);
        d.addProperty("CD_SIZE", size);
        d.addProperty("QTY", qty);
        return d;
    }

    /** A stored bill of the calling device's company and shop. */
    static JsonObject bill(Call c, String dtBill, String cdBill) {
        JsonObject b = new JsonObject();
        b.addProperty("DT_BILL", dtBill);
        b.addProperty("CD_BILL", cdBill);
        b.addProperty("CD_COMPANY", c.CD_COMPANY);
        b.addProperty("CD_CUSTOMER", c.CD_CUSTOMER);
        b.addProperty("CD_USER", c.CD_USER);
        b.addProperty("DS_MACHINE", c.DS_MACHINE);
        b.addProperty("DT_TRANS", now());
        b.addProperty("YN_CONFIRM", "N");
        b.add("DETAILS", new JsonArray());
        return b;
    }

    /** The bills of one work stored for the caller's company and shop, matching DT_BILL and CD_BILL. */
    static JsonObject find(Data data, Call c, String work, String dtBill, String cdBill) {
        for (JsonObject b : data.bills(work)) {
            if (str(b, "CD_COMPANY").equals(c.CD_COMPANY) && str(b, "CD_CUSTOMER").equals(c.CD_CUSTOMER)
                    && str(b, "CD_BILL").equals(cdBill) && (dtBill == null || str(b, "DT_BILL").equals(dtBill))) return b;
        }
        return null;
    }

    static List<JsonObject> mine(Data data, Call c, String work) {
        return data.bills(work).stream().filter(b -> str(b, "CD_COMPANY").equals(c.CD_COMPANY)
                && str(b, "CD_CUSTOMER").equals(c.CD_CUSTOMER)).collect(java.util.stream.Collectors.toList());
    }

    /** The app's per-bill result (Bill&lt;Info_Apply&gt;): the bill's keys with INFO {YN_APPLY, DS_MSG}. */
    static JsonObject applied(JsonObject keys, boolean ok, String msg) {
        JsonObject r = keys.deepCopy();
        r.add("INFO", Rfid.apply(ok, msg));
        return r;
    }
}
