package standin.server;

/**
 * wms/inventory/… of the stand-in server (see {@link StandInServer}): the warehouse's stock counts by
 * barcode (Form_Wms_Inventory_Register and its Nepa and pat variants, Data transmission), kept as
 * {@link Wms#barcodeTrans} keeps the barcode works; a count leaves the stock as it is (the stock
 * inquiries compare the two).
 */
public class WmsInventoryHandler extends Area {
    static final String BARCODE = "WMS_INVENTORY";

    public WmsInventoryHandler(Data data) {
        super(data);
        // ---- wms (common/form): WMS inventory by barcode ----
        post("wms/inventory/PostBarcodeTrans", c -> Wms.barcodeTrans(data, c, BARCODE, "IV", null));
        post("wms/inventory/deleteBarcodeList", c -> Wms.barcodeCancel(data, c, BARCODE, null));
        get("wms/inventory/GetBarcodeTransList/{DT_FROM}/{DT_TO}", c -> Wms.barcodeList(data, c, BARCODE));
        // ---- end wms (common/form) ----
    }
}
