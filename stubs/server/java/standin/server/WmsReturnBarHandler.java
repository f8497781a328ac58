package standin.server;

/**
 * wms/returnBar/… of the stand-in server (see {@link StandInServer}): the return inspection by
 * barcode (bobsangRFID Form_Wms_Return_Barcode_Nepa, pat Form_Wms_ReturnInspection; sent, listed and
 * cancelled from Data transmission). A kept return puts its items into the warehouse's stock.
 */
public class WmsReturnBarHandler extends Area {
    public WmsReturnBarHandler(Data data) {
        super(data);
        post("wms/returnBar/PostBarcodeTrans", c -> PatBarcodeWork.trans(c, BarcodeBills.RETURN, "RB", (call, send, bill) -> BarcodeBills.keep(call, send, bill, 1)));
        post("wms/returnBar/deleteBarcodeList", c -> PatBarcodeWork.cancel(c, BarcodeBills.RETURN, (call, send, bill) -> BarcodeBills.undo(call, bill, 1)));
        get("wms/returnBar/GetBarcodeTransList/{DT_FROM}/{DT_TO}", c -> BarcodeBills.list(c, BarcodeBills.RETURN));
    }
}
