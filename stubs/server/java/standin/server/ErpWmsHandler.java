package standin.server;

/**
 * erpWms/inventory/… of the stand-in server (see {@link StandInServer}): the ERP inventory counts of the
 * manager's menu (erp/Form_ErpWms_Inventory_Register, Data transmission), kept as {@link Wms#barcodeTrans}
 * keeps the barcode works, apart from the warehouse's own counts.
 */
public class ErpWmsHandler extends Area {
    static final String BARCODE = "ERPWMS_INVENTORY";

    public ErpWmsHandler(Data data) {
        super(data);
        // ---- wms (common/form/erp): ERP WMS inventory ----
        post("erpWms/inventory/PostBarcodeTrans", c -> Wms.barcodeTrans(data, c, BARCODE, "EI", null));
        post("erpWms/inventory/deleteBarcodeList", c -> Wms.barcodeCancel(data, c, BARCODE, null));
        get("erpWms/inventory/GetBarcodeTransList/{DT_FROM}/{DT_TO}", c -> Wms.barcodeList(data, c, BARCODE));
        // ---- end wms (common/form/erp) ----
    }
}
