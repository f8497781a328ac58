package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static standin.server.Shop.array;
import static standin.server.Shop.num;
import static standin.server.Shop.str;

/**
 * wms/returnBar/… of the stand-in server (see {@link StandInServer}): the return inspection by
 * barcode (common/form Form_AbstWms_Return_Barcode's screens: bobsangRFID Form_Wms_Return_Barcode_Nepa,
 * pat Form_Wms_ReturnInspection; sent, listed and
 * cancelled from Data transmission) as {@link Wms}'s barcode works; a kept return puts its items into
 * the warehouse's stock, a cancelled one takes them out again.
 */
public class WmsReturnBarHandler extends Area {
    /** IWmsReturnBarcodeHelper's business name. */
    static final String WORK = "WMS_RETURN";

    public WmsReturnBarHandler(Data data) {
        super(data);
        post("wms/returnBar/PostBarcodeTrans", c -> Wms.barcodeTrans(data, c, WORK, "RB", WmsReturnBarHandler::stock));
        post("wms/returnBar/deleteBarcodeList", c -> Wms.barcodeCancel(data, c, WORK, WmsReturnBarHandler::stock));
        get("wms/returnBar/GetBarcodeTransList/{DT_FROM}/{DT_TO}", c -> Wms.barcodeList(data, c, WORK));
    }

    private static void stock(Data data, Call c, JsonObject bill, int sign) {
        String warehouse = str(bill, "CD_WAREHOUSE").isEmpty() ? c.CD_CUSTOMER : str(bill, "CD_WAREHOUSE");
        for (JsonElement e : array(bill, "DETAILS")) {
            JsonObject d = e.getAsJsonObject();
            WmsStock.ship(data, c.CD_COMPANY, warehouse, str(d, "CD_STYLE"), str(d, "CD_COLOR"), str(d, "CD_SIZE"), -sign * num(d, "QTY"));
        }
    }
}
