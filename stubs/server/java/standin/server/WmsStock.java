package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import static standin.server.Shop.str;

/**
 * What the stand-in server (see {@link StandInServer}) keeps for the WMS screens of bobsangRFID/form
 * (box delivery and return inspection, stock inquiry, location move, other in/out, one-config box):
 * each warehouse's stock by location, style, colour and size (table wms_stock, seeded from
 * wms_stock.tsv), moved by what those screens send, and the product of a scanned code (an RFID tag of
 * stylies RFID_UID, or a barcode of the master BARCODE table, with or without the "-" the screens put
 * before barcode lines).
 */
final class WmsStock {
    private static final AtomicInteger SEQ = new AtomicInteger();

    private WmsStock() {
    }

    /** A new server bill number: prefix, today (yyyyMMdd) and a running number of {@code digits}. */
    static String number(String prefix, int digits) {
        return prefix + Data.today() + String.format("%0" + digits + "d", SEQ.incrementAndGet());
    }

    /** The product {CD_STYLE, CD_COLOR, CD_SIZE} of a scanned code, or null for a code the company does not know. */
    static Map<String, String> product(Data data, String company, String code) {
        String c = code.startsWith("-") ? code.substring(1) : code;
        Map<String, String> row = data.first("BARCODE", "CD_COMPANY", company, "DS_BARCODE", c);
        if (row == null) row = data.first("RFID_UID", "CD_COMPANY", company, "CD_UID", c);
        if (row == null) row = decode(data, company, c);
        // a tag the app writes (usLibrary RfidUtils, see Rfid) names the product's style, colour and size
        if (row == null && Rfid.decode(c) != null) c = Rfid.decode(c)[1];
        for (Map<String, String> s : row == null ? data.rows("STYLE", "CD_COMPANY", company) : List.<Map<String, String>>of()) {
            if ((s.get("CD_STYLE") + s.get("CD_COLOR") + s.get("CD_SIZE")).equalsIgnoreCase(c)) return s;
        }
        return row;
    }

    /** A tag's product by the company's code options (CODE_OPTION: HEXA parts are ASCII in hex), if the STYLE master knows it. */
    private static Map<String, String> decode(Data data, String company, String tag) {
        Map<String, String> parts = new LinkedHashMap<>();
        for (Map<String, String> o : data.rows("CODE_OPTION", "CD_COMPANY", company)) {
            int from = Integer.parseInt(o.get("NO_S_POSITION")), to = Integer.parseInt(o.get("NO_E_POSITION"));
            if (!o.get("DS_COLUMN").matches("CD_STYLE|CD_COLOR|CD_SIZE") || to > tag.length()) continue;
            String part = tag.substring(from, to);
            if ("HEXA".equals(o.get("TP_FORMAT"))) {
                if (!part.matches("([0-9A-Fa-f]{2})+")) return null;
                StringBuilder s = new StringBuilder();
                for (int i = 0; i < part.length(); i += 2) s.append((char) Integer.parseInt(part.substring(i, i + 2), 16));
                part = s.toString();
            }
            parts.put(o.get("DS_COLUMN"), part);
        }
        return parts.size() < 3 ? null : data.first("STYLE", "CD_COMPANY", company, "CD_STYLE", parts.get("CD_STYLE"),
                "CD_COLOR", parts.get("CD_COLOR"), "CD_SIZE", parts.get("CD_SIZE"));
    }

    static String key(Map<String, String> p) {
        return p.get("CD_STYLE") + "\t" + p.get("CD_COLOR") + "\t" + p.get("CD_SIZE");
    }

    /** Stock rows of a warehouse; blank location, style, colour or size match all. */
    static List<Map<String, String>> rows(Data data, String company, String warehouse, String loc, String style, String color, String size) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> r : data.rows("wms_stock", "CD_COMPANY", company)) {
            if ((warehouse.isEmpty() || r.get("CD_WAREHOUSE").equalsIgnoreCase(warehouse)) && (loc.isEmpty() || r.get("CD_LOC").equalsIgnoreCase(loc.replace("-", "")))
                    && (style.isEmpty() || r.get("CD_STYLE").equalsIgnoreCase(style)) && (color.isEmpty() || r.get("CD_COLOR").equalsIgnoreCase(color))
                    && (size.isEmpty() || r.get("CD_SIZE").equalsIgnoreCase(size))) out.add(r);
        }
        return out;
    }

    static int qty(Data data, String company, String warehouse, String loc, String style, String color, String size) {
        return rows(data, company, warehouse, loc, style, color, size).stream().mapToInt(r -> Integer.parseInt(r.get("QTY"))).sum();
    }

    /** Moves the stock of one product at one location by {@code delta} items (negative: out). */
    static synchronized void move(Data data, String company, String warehouse, String loc, String style, String color, String size, int delta) {
        List<Map<String, String>> rows = rows(data, company, warehouse, loc, style, color, size);
        Map<String, String> row = rows.isEmpty() ? null : rows.get(0);
        if (row == null) {
            row = new LinkedHashMap<>();
            row.put("CD_COMPANY", company);
            row.put("CD_WAREHOUSE", warehouse);
            row.put("CD_LOC", loc.replace("-", ""));
            row.put("CD_STYLE", style);
            row.put("CD_COLOR", color);
            row.put("CD_SIZE", size);
            row.put("QTY", "0");
            data.table("wms_stock").add(row);
        }
        row.put("QTY", String.valueOf(Integer.parseInt(row.get("QTY")) + delta));
    }

    /**
     * Takes {@code qty} items of a product out of a warehouse (or puts them back, negative), from the
     * locations that hold it in their order; what no location holds goes out of the first one.
     */
    static synchronized void ship(Data data, String company, String warehouse, String style, String color, String size, int qty) {
        List<Map<String, String>> rows = rows(data, company, warehouse, "", style, color, size);
        if (qty < 0 || rows.isEmpty()) {
            move(data, company, warehouse, rows.isEmpty() ? "" : rows.get(0).get("CD_LOC"), style, color, size, -qty);
            return;
        }
        for (Map<String, String> r : rows) {
            int take = Math.min(qty, Math.max(0, Integer.parseInt(r.get("QTY"))));
            r.put("QTY", String.valueOf(Integer.parseInt(r.get("QTY")) - take));
            qty -= take;
        }
        if (qty > 0) move(data, company, warehouse, rows.get(0).get("CD_LOC"), style, color, size, -qty);
    }

    /** Ships each item's QTY times {@code sign} (see {@link #ship(Data, String, String, String, String, String, int)}). */
    static void ship(Data data, String company, String warehouse, JsonArray items, int sign) {
        for (JsonElement e : items) {
            JsonObject d = e.getAsJsonObject();
            ship(data, company, warehouse, str(d, "CD_STYLE"), str(d, "CD_COLOR"), str(d, "CD_SIZE"), sign * Shop.num(d, "QTY"));
        }
    }

    static JsonObject item(String style, String color, String size) {
        JsonObject o = new JsonObject();
        o.addProperty("CD_STYLE", style);
        o.addProperty("CD_COLOR", color);
        o.addProperty("CD_SIZE", size);
        return o;
    }

    /**
     * The codes a handheld posts as INFO ([{code: qty}, ...]) gathered per product into items: QTY and the LIST of the
     * codes (tags only: just the 32-character tags). Answers the first code no product has, or null.
     */
    static String gather(Data data, String company, JsonArray info, Map<String, JsonObject> items, boolean tagsOnly) {
        for (JsonElement e : info) {
            for (Map.Entry<String, JsonElement> code : e.getAsJsonObject().entrySet()) {
                Map<String, String> p = product(data, company, code.getKey());
                if (p == null) return code.getKey();
                JsonObject d = items.computeIfAbsent(key(p), k -> {
                    JsonObject o = item(p.get("CD_STYLE"), p.get("CD_COLOR"), p.get("CD_SIZE"));
                    o.add("LIST", new JsonArray());
                    return o;
                });
                d.addProperty("QTY", Shop.num(d, "QTY") + code.getValue().getAsInt());
                if (!tagsOnly || code.getKey().length() == 32) d.getAsJsonArray("LIST").add(code.getKey());
            }
        }
        return null;
    }
}
