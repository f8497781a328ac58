package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * auth/… of the stand-in server (see {@link StandInServer}): sign-in against users.tsv, the user's
 * menus (menus.tsv), app options and theme, and the device-certification licence check, which
 * records every request and never certifies a device.
 */
public class AuthHandler extends Area {
    public AuthHandler(Data data) {
        super(data);
        post("auth/login", this::login);
        get("auth/getMenuList", c -> menus(c.CD_COMPANY, c.CD_USER, c.TP_CUSTOMER));
        get("auth/appOptions", c -> options(data, c.CD_COMPANY));
        get("auth/appTheme", c -> {
            Map<String, String> theme = data.first("theme", "CD_COMPANY", c.CD_COMPANY);
            return theme == null ? Reply.noData("테마 정보가 없습니다.") : Data.json(theme);
        });
        post("auth/deviceAuthRequest", this::deviceAuthRequest);
        get("auth/checkDeviceCertified", c -> {
            Map<String, String> named = record(c, "checkDeviceCertified", "", "");
            return named == null ? "인증되지 않은 기기입니다. 로그인하면 기기 인증을 요청할 수 있습니다."
                    : "기기 인증 승인 대기 중입니다. (요청자: " + named.get("requestName") + ")";
        });
    }

    private Object login(Call c) throws Exception {
        JsonObject req = c.json().getAsJsonObject();
        String company = req.get("CD_COMPANY").getAsString(), user = req.get("CD_USER").getAsString();
        if (data.first("company", "CD_COMPANY", company) == null) return Reply.noData("등록되지 않은 회사코드입니다.");
        Map<String, String> u = data.first("users", "CD_COMPANY", company, "CD_USER", user);
        if (u == null) return Reply.noData("등록되지 않은 사용자입니다.");
        if (!u.get("DS_PASSWORD").equals(req.get("DS_PASSWORD").getAsString())) return Reply.noData("비밀번호가 일치하지 않습니다.");
        Map<String, String> comp = data.first("company", "CD_COMPANY", company);

        JsonObject res = new JsonObject();
        res.addProperty("CD_COMPANY", comp.get("CD_COMPANY"));
        res.addProperty("DS_COMPANY", comp.get("DS_COMPANY"));
        for (String col : new String[]{"LOGO_URL", "TP_ACCESS", "TP_KILL"}) res.addProperty(col, comp.get(col));
        for (String col : new String[]{"CD_DEPART", "DS_USER", "TP_CUSTOMER"}) res.addProperty(col, u.get(col));
        res.addProperty("DS_MACHINE", c.CD_SERIALNUM.isEmpty() ? c.ANDROID_ID : c.CD_SERIALNUM);
        res.addProperty("DM_SERVERTIME", Data.today());
        res.addProperty("YN_MASTER", "Y".equals(u.get("YN_MASTER")));
        res.addProperty("YN_OTHER_STOCK_VIEW", "Y".equals(u.get("YN_OTHER_STOCK_VIEW")));
        JsonArray assigned = new JsonArray();
        for (Map<String, String> a : data.rows("user_departs", "CD_COMPANY", company, "CD_USER", user)) {
            JsonObject o = new JsonObject();
            Map<String, String> depart = data.first("DEPART", "CD_COMPANY", company, "CD_DEPART", a.get("CD_DEPART"));
            Map<String, String> customer = data.first("CUSTOMER", "CD_COMPANY", company, "CD_CUSTOMER", a.get("CD_CUSTOMER"));
            o.addProperty("CD_DEPART", a.get("CD_DEPART"));
            o.addProperty("DS_DEPART", depart == null ? "" : depart.get("DS_DEPART"));
            o.addProperty("CD_CUSTOMER", a.get("CD_CUSTOMER"));
            o.addProperty("DS_CUSTOMER", customer == null ? "" : customer.get("DS_CUSTOMER"));
            assigned.add(o);
        }
        res.add("ASSIGNED_CUSTOMER_DEPARTS", assigned);
        res.add("MENU_LIST", menus(company, user, u.get("TP_CUSTOMER")));
        return res;
    }

    /** MenuList{QUICK_MENUS, GROUP_MENUS} of menus.tsv for the user and customer type (TP_MENU Q or G). */
    private JsonObject menus(String company, String user, String tpCustomer) {
        JsonObject list = new JsonObject();
        JsonArray quick = new JsonArray(), group = new JsonArray();
        for (Map<String, String> m : data.rows("menus", "CD_COMPANY", company, "CD_USER", user, "TP_CUSTOMER", tpCustomer)) {
            JsonObject o = new JsonObject();
            for (String col : new String[]{"CD_MENU", "DS_MENU", "CD_CHILDMENU", "DS_CHILDMENU", "DS_REMARK"}) o.addProperty(col, m.get(col));
            o.addProperty("YN_VISIBLE", !"N".equals(m.get("YN_VISIBLE")));
            o.addProperty("YN_ACCESSIBLE", !"N".equals(m.get("YN_ACCESSIBLE")));
            ("Q".equals(m.get("TP_MENU")) ? quick : group).add(o);
        }
        list.add("QUICK_MENUS", quick);
        list.add("GROUP_MENUS", group);
        return list;
    }

    /** AppMenuOptions of options.tsv for the company; common/companyOptions answers the same list. */
    static JsonArray options(Data data, String company) {
        JsonArray a = new JsonArray();
        for (Map<String, String> o : data.rows("options", "CD_COMPANY", company)) {
            JsonObject j = Data.json(o);
            j.remove("CD_COMPANY");
            a.add(j);
        }
        return a;
    }

    /**
     * Licence check: the request is recorded and refused; the answer names the request made
     * earlier from the same device, if any. Nothing ever sets isCertified.
     */
    private Object deviceAuthRequest(Call c) throws Exception {
        JsonObject req = c.json().getAsJsonObject();
        String name = c.param("requestName").trim();
        Map<String, String> earlier = record(c, "deviceAuthRequest", name, req.has("CD_USER") ? req.get("CD_USER").getAsString() : "");
        JsonObject res = new JsonObject();
        res.addProperty("isCertified", false);
        res.addProperty("isNewRequest", earlier == null);
        res.addProperty("requestName", earlier == null ? name : earlier.get("requestName"));
        return res;
    }

    /** Records a request with the device headers; returns the device's earlier named request, if any. */
    private Map<String, String> record(Call c, String service, String name, String user) {
        Map<String, String> earlier = null;
        for (Map<String, String> r : data.deviceRequests) {
            if (!r.get("requestName").isEmpty() && r.get("CD_SERIALNUM").equals(c.CD_SERIALNUM) && r.get("ANDROID_ID").equals(c.ANDROID_ID)) {
                earlier = r;
                break;
            }
        }
        Map<String, String> r = new LinkedHashMap<>();
        r.put("service", service);
        r.put("requestName", name);
        r.put("CD_USER", user);
        for (String h : List.of("LAST_LOGIN_COMPANY", "CD_SERIALNUM", "ANDROID_ID", "DS_MODEL", "DS_DEVICE")) r.put(h, c.header(h));
        data.deviceRequests.add(r);
        return earlier;
    }
}
