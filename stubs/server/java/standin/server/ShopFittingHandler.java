package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import static standin.server.Shop.array;
import static standin.server.Shop.str;

/**
 * shop/fitting/… of the stand-in server (see {@link StandInServer}): the fitting rooms of a shop
 * (shop_fitting_rooms.tsv) and who is in them (Form_Shop_Fitting_Log). An entrance ("IN") takes a
 * free room with the customer's gender, age and the tags carried in; a leave ("OUT") frees an
 * occupied room and logs which of those tags were read on the way out. Every entrance and leave is
 * kept in {@code bills("SHOP_FITTING_LOG")}.
 */
public class ShopFittingHandler extends Area {
    static final String WORK = "SHOP_FITTING_LOG";
    /** Occupied rooms by company, shop, floor and room: the entrance as received. */
    private final Map<String, JsonObject> rooms = new ConcurrentHashMap<>();

    public ShopFittingHandler(Data data) {
        super(data);
        get("shop/fitting/getSpace", this::space);
        get("shop/fitting/getRoomStatusWithRoom/{cdFloor}/{dsRoom}", c -> {
            JsonObject in = rooms.get(key(c, c.param("cdFloor"), c.param("dsRoom")));
            return in == null ? Reply.noData("이미 퇴장 처리된 피팅룸입니다.") : status(in);
        });
        get("shop/fitting/getRoomStatusWithTag/{cdRfiduid}", c -> status(c, new JsonArray(), c.param("cdRfiduid")));
        post("shop/fitting/getRoomStatusWithTagList", c -> status(c, c.json().getAsJsonArray(), null));
        post("shop/fitting/PostTrans", this::trans);
    }

    private static String key(Call c, String floor, String room) {
        return c.CD_COMPANY + "\t" + c.CD_CUSTOMER + "\t" + floor + "\t" + room;
    }

    private Object space(Call c) {
        JsonArray a = new JsonArray();
        for (Map<String, String> r : data.rows("shop_fitting_rooms", "CD_COMPANY", c.CD_COMPANY, "CD_SHOP", c.CD_CUSTOMER)) {
            JsonObject o = new JsonObject();
            for (String col : new String[]{"CD_FLOOR", "DS_FLOOR", "DS_ROOM"}) o.addProperty(col, r.get(col));
            o.addProperty("TP_INOUT", rooms.containsKey(key(c, r.get("CD_FLOOR"), r.get("DS_ROOM"))) ? "IN" : "OUT");
            a.add(o);
        }
        return a.size() == 0 ? Reply.noData("피팅룸 정보가 없습니다.") : a;
    }

    /** One row per tag carried into the room, each with the room's floor, name, gender and age. */
    private static JsonArray status(JsonObject in) {
        JsonArray a = new JsonArray();
        for (JsonElement pe : array(in, "PRODUCTS")) {
            JsonObject p = pe.getAsJsonObject(), o = new JsonObject();
            o.addProperty("CD_FLOOR", str(in, "CD_FLOOR"));
            o.addProperty("DS_ROOM", str(in, "DS_ROOM"));
            o.addProperty("DS_GENDER", str(in, "TP_GENDER"));
            o.addProperty("DS_AGE", str(in, "TP_AGE"));
            o.addProperty("TP_INOUT", "IN");
            o.addProperty("CD_STYLE", str(p, "style"));
            o.addProperty("CD_COLOR", str(p, "color"));
            o.addProperty("CD_SIZE", str(p, "size"));
            o.addProperty("CD_RFIDUID", str(p.getAsJsonObject("INFO"), "TEMP0"));
            a.add(o);
        }
        return a;
    }

    /** The occupied room holding any of the tags (or {@code tag}); an empty list when none does. */
    private Object status(Call c, JsonArray tags, String tag) {
        if (tag != null) tags.add(tag);
        for (Map.Entry<String, JsonObject> room : rooms.entrySet()) {
            if (!room.getKey().startsWith(c.CD_COMPANY + "\t" + c.CD_CUSTOMER + "\t")) continue;
            for (JsonElement row : status(room.getValue())) {
                if (tags.contains(row.getAsJsonObject().get("CD_RFIDUID"))) return status(room.getValue());
            }
        }
        return new JsonArray();
    }

    private Object trans(Call c) throws Exception {
        JsonObject in = c.json().getAsJsonObject();
        String key = key(c, str(in, "CD_FLOOR"), str(in, "DS_ROOM"));
        boolean entrance = "IN".equals(str(in, "TP_INOUT"));
        JsonObject entered = rooms.get(key);
        String msg = null;
        if (data.first("shop_fitting_rooms", "CD_COMPANY", c.CD_COMPANY, "CD_SHOP", c.CD_CUSTOMER, "CD_FLOOR", str(in, "CD_FLOOR"), "DS_ROOM", str(in, "DS_ROOM")) == null) {
            msg = "등록되지 않은 피팅룸입니다.";
        } else if (array(in, "PRODUCTS").size() == 0) {
            msg = "작업 내역이 없습니다.";
        } else if (entrance && entered != null) {
            msg = "이미 입장한 고객이 있는 피팅룸입니다.";
        } else if (!entrance && entered == null) {
            msg = "입장 기록이 없는 피팅룸입니다.";
        }
        JsonObject apply = new JsonObject();
        apply.addProperty("YN_APPLY", msg == null);
        JsonArray scs = new JsonArray();
        if (msg == null) {
            // Items per product: the tags carried in, or on leaving those read on the way out.
            Map<String, JsonArray> byProduct = new LinkedHashMap<>();
            int missing = 0;
            for (JsonElement pe : array(in, "PRODUCTS")) {
                JsonObject p = pe.getAsJsonObject(), info = p.getAsJsonObject("INFO");
                String read = entrance ? str(info, "TEMP0") : str(info, "TEMP1");
                if (read.isEmpty()) {
                    missing++;
                    continue;
                }
                byProduct.computeIfAbsent(str(p, "style") + "\t" + str(p, "color") + "\t" + str(p, "size"), k -> new JsonArray()).add(read);
            }
            byProduct.forEach((product, tags) -> {
                String[] s = product.split("\t");
                JsonObject o = Shop.detail(s[0], s[1], s[2], tags.size());
                o.remove("QTY");
                o.add("INFO", tags);
                scs.add(o);
            });
            JsonObject log = Shop.bill(c, Data.today(), str(in, "CD_FLOOR") + "-" + str(in, "DS_ROOM"));
            for (String col : new String[]{"CD_FLOOR", "DS_ROOM", "TP_INOUT", "TP_GENDER", "TP_AGE"}) log.addProperty(col, str(in, col));
            log.add("DETAILS", scs.deepCopy());
            log.addProperty("QT_MISSING", missing);
            data.bills(WORK).add(log);
            if (entrance) rooms.put(key, in);
            else rooms.remove(key);
            msg = entrance ? "입장 처리되었습니다." : missing == 0 ? "퇴장 처리되었습니다." : "퇴장 처리되었습니다. (미확인 " + missing + "건)";
        }
        apply.addProperty("DS_MSG", msg);
        apply.add("INFO", scs);
        return apply;
    }
}
