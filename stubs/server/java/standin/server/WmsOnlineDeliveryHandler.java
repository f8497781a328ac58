package standin.server;

/**
 * wms/onlineDelivery/… of the stand-in server (see {@link StandInServer}): the online orders' waybills
 * (Form_Wms_Online_DeliveryInspection), seeded in wms_delivery_box.tsv with YN_ONLINE "Y", worked as the
 * shop waybills of {@link WmsDeliveryHandler} are; a waybill with no plan is taken as read (online
 * deliveries without orders), with a gate bill number of its own.
 */
public class WmsOnlineDeliveryHandler extends Area {
    public WmsOnlineDeliveryHandler(Data data) {
        super(data);
        // ---- wms (common/form): online delivery inspection ----
        get("wms/onlineDelivery", c -> WmsDeliveryHandler.waybill(data, c, true, c.param("waybill")));
        get("wms/onlineDelivery/list/{DT_DATE}", c -> WmsDeliveryHandler.list(data, c, true));
        post("wms/onlineDelivery/trans", c -> WmsDeliveryHandler.trans(data, c, true));
        post("wms/onlineDelivery/delete", c -> WmsDeliveryHandler.delete(data, c, true));
        // ---- end wms (common/form) ----
    }
}
