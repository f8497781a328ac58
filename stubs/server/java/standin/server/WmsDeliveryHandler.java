package standin.server;

/**
 * wms/delivery/… of the stand-in server (see {@link StandInServer}).
 */
public class WmsDeliveryHandler extends Area {
    public WmsDeliveryHandler(Data data) {
        super(data);
        // --- delivery inspection by barcode (bobsangRFID Form_Wms_DeliveryInspection_Nepa, _DaeHyun, pat
        // Form_Wms_DeliveryInspection; sent, listed and cancelled from Data transmission) ---
        post("wms/delivery/PostBarcodeTrans", c -> PatBarcodeWork.trans(c, BarcodeBills.DELIVERY, "DB", (call, send, bill) -> BarcodeBills.keep(call, send, bill, -1)));
        post("wms/delivery/deleteBarcodeList", c -> PatBarcodeWork.cancel(c, BarcodeBills.DELIVERY, (call, send, bill) -> BarcodeBills.undo(call, bill, -1)));
        get("wms/delivery/GetBarcodeTransList/{DT_FROM}/{DT_TO}", c -> BarcodeBills.list(c, BarcodeBills.DELIVERY));
        // --- end of the delivery inspection by barcode ---
    }
}
