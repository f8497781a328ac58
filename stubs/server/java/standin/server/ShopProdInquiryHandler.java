package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import static standin.server.Shop.array;
import static standin.server.Shop.num;
import static standin.server.Shop.str;

/**
 * shop/prodInquiry/… of the stand-in server (see {@link StandInServer}): the shops' stock (see
 * {@link Shop}) as the inquiry screens read it.
 */
public class ShopProdInquiryHandler extends Area {
    public ShopProdInquiryHandler(Data data) {
        super(data);
        // common/form: Form_Shop_Stock_Inquiry, Form_Shop_OverLack_Inquiry, Form_Shop_Product_Search, Form_Shop_Product_Stock_Search
        post("shop/prodInquiry/getStock", this::stock);
        post("shop/prodInquiry/getOverLackList", this::overLack);
        get("shop/prodInquiry/{YN_OWN}/{CD_STYLE}/{CD_COLOR}/{CD_SIZE}", this::product);
        // bobsangRFID: Form_Shop_Inventory_Register_Rfid, Form_Shop_Rt_Delivery (UsCommon.searchStocks; MOB_S0027 picks the target-system path)
        post("shop/prodInquiry/stocks", this::stocks);
        post("shop/prodInquiry/stocksTargetSystem", this::stocks);
    }

    /** UsList&lt;Scs&gt;: each product with the calling shop's stock as INFO. */
    private Object stocks(Call c) throws Exception {
        JsonArray a = new JsonArray();
        for (JsonElement e : c.json().getAsJsonArray()) {
            JsonObject s = e.getAsJsonObject().deepCopy();
            s.addProperty("INFO", Shop.stock(data, c.CD_COMPANY, c.CD_CUSTOMER, str(s, "CD_STYLE"), str(s, "CD_COLOR"), str(s, "CD_SIZE")));
            a.add(s);
        }
        return a;
    }

    /** STYLE master rows matching a ShopStock filter (blank fields match all). */
    private boolean matches(Map<String, String> style, JsonObject f) {
        for (String key : new String[]{"CD_STYLE", "CD_COLOR", "CD_SIZE", "CD_BRAND", "CD_YEAR", "CD_SEASON", "CD_GENDER", "CD_ITEM"}) {
            String want = str(f, key);
            if (!want.isEmpty() && !want.equalsIgnoreCase(style.get(key))) return false;
        }
        return true;
    }

    /** ShopStock: YN_OWN "1" the shop CD_SHOP, "2" the other shops; one row per shop and product in stock. */
    private Object stock(Call c) throws Exception {
        JsonObject f = c.json().getAsJsonObject();
        boolean own = "1".equals(str(f, "YN_OWN"));
        String shop = str(f, "CD_SHOP").isEmpty() ? c.CD_CUSTOMER : str(f, "CD_SHOP");
        JsonArray a = new JsonArray();
        for (Map<String, String> s : data.rows("shop_stock", "CD_COMPANY", c.CD_COMPANY)) {
            if (own != s.get("CD_SHOP").equals(shop)) continue;
            Map<String, String> style = Shop.style(data, c.CD_COMPANY, s.get("CD_STYLE"), s.get("CD_COLOR"), s.get("CD_SIZE"));
            if (style == null || !matches(style, f)) continue;
            JsonObject o = new JsonObject();
            for (String key : new String[]{"CD_SHOP", "CD_STYLE", "CD_COLOR", "CD_SIZE"}) o.addProperty(key, s.get(key));
            o.addProperty("DS_SHOP", Shop.shopName(data, c.CD_COMPANY, s.get("CD_SHOP")));
            o.addProperty("CD_SUBSHOP", "");
            o.addProperty("DS_SUBSHOP", "");
            o.addProperty("QT_STOCK", Integer.parseInt(s.get("QTY")));
            o.addProperty("DS_STYLE", style.get("DS_STYLE"));
            o.addProperty("UN_TAG", Integer.parseInt(style.get("UN_TAG")));
            o.addProperty("QT_UNTOT", 0);
            o.addProperty("QT_BECOME", Integer.parseInt(style.get("QT_SOLID")));
            o.addProperty("DS_TELEPHONE", "");
            o.addProperty("DS_HJCODE", style.get("DS_HJCODE"));
            a.add(o);
        }
        return a.size() == 0 ? Reply.noData("조회된 재고가 없습니다.") : a;
    }

    /**
     * Stock against the shop's counts sent for DT_DATE (ShopInventoryHandler): TP_INVENTORY "1" counted products, "2" counted and
     * stocked, "3" stock of the counted styles, "4" of the counted style-colours; TP_STOCK "2" over, "3" lack, "4" either, else all.
     */
    private Object overLack(Call c) throws Exception {
        JsonObject f = c.json().getAsJsonObject();
        String shop = str(f, "CD_SHOP"), tpInventory = str(f, "TP_INVENTORY"), tpStock = str(f, "TP_STOCK");
        Map<String, Integer> counted = new LinkedHashMap<>();
        for (JsonObject b : data.bills(ShopInventoryHandler.WORK)) {
            if (!str(b, "CD_COMPANY").equals(c.CD_COMPANY) || !str(b, "CD_SHOP").equals(shop) || !str(b, "DT_BILL").equals(str(f, "DT_DATE"))) continue;
            for (JsonElement d : array(b, "DETAILS")) {
                JsonObject o = d.getAsJsonObject();
                counted.merge(str(o, "CD_STYLE") + "\t" + str(o, "CD_COLOR") + "\t" + str(o, "CD_SIZE"), num(o, "QTY"), Integer::sum);
            }
        }
        Set<String> keys = new TreeSet<>(counted.keySet());
        if (!"1".equals(tpInventory)) {
            for (Map<String, String> s : data.rows("shop_stock", "CD_COMPANY", c.CD_COMPANY, "CD_SHOP", shop)) {
                String key = s.get("CD_STYLE") + "\t" + s.get("CD_COLOR") + "\t" + s.get("CD_SIZE");
                boolean take = "2".equals(tpInventory)
                        || counted.keySet().stream().anyMatch(k -> k.startsWith(s.get("CD_STYLE") + "\t" + ("4".equals(tpInventory) ? s.get("CD_COLOR") + "\t" : "")));
                if (take) keys.add(key);
            }
        }
        JsonArray a = new JsonArray();
        for (String key : keys) {
            String[] scs = key.split("\t");
            Map<String, String> style = Shop.style(data, c.CD_COMPANY, scs[0], scs[1], scs[2]);
            if (style == null || !matches(style, f)) continue;
            int stock = Shop.stock(data, c.CD_COMPANY, shop, scs[0], scs[1], scs[2]), count = counted.getOrDefault(key, 0), gap = count - stock;
            if ("2".equals(tpStock) && gap <= 0 || "3".equals(tpStock) && gap >= 0 || "4".equals(tpStock) && gap == 0) continue;
            JsonObject o = Shop.detail(scs[0], scs[1], scs[2], count);
            o.addProperty("QT_STOCK", stock);
            o.addProperty("QT_INVENTORY", count);
            o.addProperty("QT_GAP", gap);
            o.addProperty("DS_STYLE", style.get("DS_STYLE"));
            o.addProperty("DS_HJCODE", style.get("DS_HJCODE"));
            a.add(o);
        }
        return a.size() == 0 ? Reply.noData("조회된 데이터가 없습니다.") : a;
    }

    /**
     * ShopProdInquiry of one style: prices, and per colour and size ("ALL": every one) the stock of the calling shop
     * (YN_OWN "Y") or of every shop, with each shop's part.
     */
    private Object product(Call c) {
        List<Map<String, String>> styles = data.rows("STYLE", "CD_COMPANY", c.CD_COMPANY, "CD_STYLE", c.param("CD_STYLE"));
        if (styles.isEmpty()) return Reply.noData("상품 정보가 없습니다.");
        String color = c.param("CD_COLOR"), size = c.param("CD_SIZE");
        styles.removeIf(s -> !"ALL".equals(color) && !s.get("CD_COLOR").equals(color) || !"ALL".equals(size) && !s.get("CD_SIZE").equals(size));
        if (styles.isEmpty()) return Reply.noData("상품 정보가 없습니다.");
        JsonObject price = new JsonObject();
        price.addProperty("un_current", Integer.parseInt(styles.get(0).get("UN_CURRENT")));
        price.addProperty("un_tag", Integer.parseInt(styles.get(0).get("UN_TAG")));
        price.addProperty("un_retail", Integer.parseInt(styles.get(0).get("UN_TAG")));
        JsonArray stocks = new JsonArray();
        int seq = 0;
        for (Map<String, String> s : styles) {
            seq++;
            JsonArray shops = new JsonArray();
            int total = 0;
            for (Map<String, String> st : data.rows("shop_stock", "CD_COMPANY", c.CD_COMPANY, "CD_STYLE", s.get("CD_STYLE"), "CD_COLOR", s.get("CD_COLOR"), "CD_SIZE", s.get("CD_SIZE"))) {
                if ("Y".equals(c.param("YN_OWN")) && !st.get("CD_SHOP").equals(c.CD_CUSTOMER)) continue;
                JsonObject q = new JsonObject();
                q.addProperty("ds_shop", Shop.shopName(data, c.CD_COMPANY, st.get("CD_SHOP")));
                q.addProperty("qt_stock", Integer.parseInt(st.get("QTY")));
                q.addProperty("ds_tell", "");
                shops.add(q);
                total += Integer.parseInt(st.get("QTY"));
            }
            JsonObject stock = new JsonObject();
            stock.addProperty("cd_color", s.get("CD_COLOR"));
            stock.addProperty("cd_size", s.get("CD_SIZE"));
            stock.addProperty("qt_stock", total);
            stock.add("INFO", shops);
            stock.addProperty("no_sizeseq", seq);
            stocks.add(stock);
        }
        JsonObject r = new JsonObject();
        r.add("price", price);
        r.add("stocks", stocks);
        return r;
    }
}
