/*
 * Adapts a printer callback to the delivery inspection form: the constructor captures the bill,
 * date text, page counters, size, product list and counts, and when the printer helper calls
 * onExecute it passes all of them unchanged, with the executer, to the form's static printPage.
 */
package com.ixmenex.bobsangRFID.form;

import com.ixmenex.common.domain.UsList;
import com.ixmenex.common.model.Bill;
import com.ixmenex.printer.PrinterHelper;
import com.ixmenex.printer.executer.PrinterExecuter;

public final class DeliveryInspectionPrintListener implements PrinterHelper.OnExecuteListener {
    public final Bill bill;
    public final String dt;
    /**
     * Only the array reference is stored, not a copy, so values written to it by the caller or
     * through printPage are shared with every holder of the same array.
     */
    public final int[] pageIndex;
    public final int size;
    public final UsList products;
    public final int i_pageCount;
    public final int lastCount;

    public DeliveryInspectionPrintListener(Bill bill, String dt, int[] pageIndex, int size, UsList products, int i_pageCount, int lastCount) {
        this.bill = bill;
        this.dt = dt;
        this.pageIndex = pageIndex;
        this.size = size;
        this.products = products;
        this.i_pageCount = i_pageCount;
        this.lastCount = lastCount;
    }

    @Override
    public final void onExecute(PrinterExecuter printerExecuter) {
        Form_Wms_Delivery_Inspection.printPage(this.bill, this.dt, this.pageIndex, this.size, this.products, this.i_pageCount, this.lastCount, printerExecuter);
    }
}
