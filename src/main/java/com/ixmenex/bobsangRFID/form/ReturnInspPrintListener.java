/*
 * Carries one page's arguments for the return inspection form and passes them, with the executer
 * supplied by the printer helper, to the form's static printPage when onExecute fires.
 */
package com.ixmenex.bobsangRFID.form;

import com.ixmenex.common.domain.UsList;
import com.ixmenex.common.model.Bill;
import com.ixmenex.printer.PrinterHelper;
import com.ixmenex.printer.executer.PrinterExecuter;

public final class ReturnInspPrintListener implements PrinterHelper.OnExecuteListener {
    public final Bill bill;
    public final String dtBill;
    /**
     * Only the array reference is kept, so any values written to it between construction and
     * execution are what printPage receives.
     */
    public final int[] index;
    public final int finalIndex;
    public final UsList list;
    public final int finalPage;
    public final int mPage;

    public ReturnInspPrintListener(Bill bill, String dtBill, int[] index, int finalIndex, UsList list, int finalPage, int mPage) {
        this.bill = bill;
        this.dtBill = dtBill;
        this.index = index;
        this.finalIndex = finalIndex;
        this.list = list;
        this.finalPage = finalPage;
        this.mPage = mPage;
    }

    @Override
    public final void onExecute(PrinterExecuter printerExecuter) {
        Form_Wms_Return_Insp.printPage(this.bill, this.dtBill, this.index, this.finalIndex, this.list, this.finalPage, this.mPage, printerExecuter);
    }
}
