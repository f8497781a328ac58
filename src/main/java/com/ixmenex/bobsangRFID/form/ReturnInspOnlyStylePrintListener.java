/*
 * Delays printing one page of the style-only return inspection form until the printer helper runs
 * it. The constructor keeps the bill, date string, counter array, return total, print list and
 * page numbers. onExecute passes them in that order, with the executer, to the form's static
 * printPage.
 */
package com.ixmenex.bobsangRFID.form;

import com.ixmenex.common.domain.UsList;
import com.ixmenex.common.model.Bill;
import com.ixmenex.printer.PrinterHelper;
import com.ixmenex.printer.executer.PrinterExecuter;

public final class ReturnInspOnlyStylePrintListener implements PrinterHelper.OnExecuteListener {
    public final Bill bill;
    public final String strDate;
    /**
     * The counter array is held by reference, so the caller and printPage share the same counters
     * across pages.
     */
    public final int[] printCnt;
    public final int rtnTotalQty;
    public final UsList printList;
    public final int pgnNo;
    public final int totalPage;

    public ReturnInspOnlyStylePrintListener(Bill bill, String strDate, int[] printCnt, int rtnTotalQty, UsList printList, int pgnNo, int totalPage) {
        this.bill = bill;
        this.strDate = strDate;
        this.printCnt = printCnt;
        this.rtnTotalQty = rtnTotalQty;
        this.printList = printList;
        this.pgnNo = pgnNo;
        this.totalPage = totalPage;
    }

    @Override
    public final void onExecute(PrinterExecuter printerExecuter) {
        Form_Wms_Return_Insp_OnlyStyle.printPage(this.bill, this.strDate, this.printCnt, this.rtnTotalQty, this.printList, this.pgnNo, this.totalPage, printerExecuter);
    }
}
