package standin.server;

/**
 * wms/returnBar/… of the stand-in server (see {@link StandInServer}): returns counted by barcode on the
 * device (Form_AbstWms_Return_Barcode's screens, Data transmission), kept as {@link Wms#barcodeTrans}
 * keeps the barcode works; a taken return puts its items into the warehouse's stock, a cancelled one
 * takes them out.
 */
public class WmsReturnBarHandler extends Area {
    static final String BARCODE = "WMS_RETURN";

    public WmsReturnBarHandler(Data data) {
        super(data);
        // ---- wms (common/form): return by barcode ----
        post("wms/returnBar/PostBarcodeTrans", c -> Wms.barcodeTrans(data, c, BARCODE, "RT", Wms.IN));
        post("wms/returnBar/deleteBarcodeList", c -> Wms.barcodeCancel(data, c, BARCODE, Wms.IN));
        get("wms/returnBar/GetBarcodeTransList/{DT_FROM}/{DT_TO}", c -> Wms.barcodeList(data, c, BARCODE));
        // ---- end wms (common/form) ----
    }
}
