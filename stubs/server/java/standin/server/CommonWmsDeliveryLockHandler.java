package standin.server;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

import static standin.server.Shop.str;

/**
 * common/wmsDeliveryLock of the stand-in server (see {@link StandInServer}), the order lock of PAT
 * delivery inspection by barcode (pat/Form_Wms_DeliveryInspection): CD_TYPE1 "1" locks a delivery
 * order (info/WMS_DELIVERY_ORDER_MST, by order date, shop and work degree) for the calling user
 * and device (CD_WORK_USER, DS_WORK_MACHINE), "2" unlocks it; an order another user or device
 * holds is refused, so it can be worked on one handheld only.
 */
public class CommonWmsDeliveryLockHandler extends Area {
    public CommonWmsDeliveryLockHandler(Data data) {
        super(data);
        post("common/wmsDeliveryLock", c -> {
            JsonObject send = c.json().getAsJsonObject();
            List<Map<String, String>> orders = data.rows("WMS_DELIVERY_ORDER_MST", "CD_COMPANY", c.CD_COMPANY, "CD_WAREHOUSE", c.CD_CUSTOMER,
                    "CD_SHOP", str(send, "CD_ACCOUNT"), "DT_ORDER", str(send, "DT_YYMMDD"),
                    "CD_WORKDEGREE", str(send, "CD_BILLNO"));
            if (orders.isEmpty()) return Reply.noData("출고예정을 찾을 수 없습니다.");
            boolean lock = "1".equals(str(send, "CD_TYPE1"));
            for (Map<String, String> o : orders) {
                String user = o.getOrDefault("CD_WORK_USER", ""), machine = o.getOrDefault("DS_WORK_MACHINE", "");
                if (!(user + machine).isEmpty() && !(user.equals(c.CD_USER) && machine.equals(c.CD_SERIALNUM))) {
                    return Reply.noData(String.format("다른 작업자-장비에서 선택한 예정입니다.\n[%s / %s]", user, machine));
                }
                if (!lock && (user + machine).isEmpty()) return Reply.noData("잠겨 있지 않은 예정입니다.");
            }
            for (Map<String, String> o : orders) {
                o.put("CD_WORK_USER", lock ? c.CD_USER : "");
                o.put("DS_WORK_MACHINE", lock ? c.CD_SERIALNUM : "");
            }
            return true;
        });
    }
}
