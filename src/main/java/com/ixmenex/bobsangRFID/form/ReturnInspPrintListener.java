package com.ixmenex.bobsangRFID.form;

import com.ixmenex.common.domain.UsList;
import com.ixmenex.common.model.Bill;
import com.ixmenex.printer.PrinterHelper;
import com.ixmenex.printer.executer.PrinterExecuter;

/**
 * Printer callback that holds the print arguments and hands them, with the executer, to
 * Form_Wms_Return_Insp when PrinterHelper runs it.
 */
public final class ReturnInspPrintListener implements PrinterHelper.OnExecuteListener {
    public final Bill bill;
    public final String text;
    public final int[] numbers;
    public final int firstValue;
    public final UsList list;
    public final int secondValue;
    public final int thirdValue;

    /**
     * The array and list are stored by reference, so caller changes made before execution reach
     * the print step.
     */
    public ReturnInspPrintListener(Bill bill, String str, int[] iArr, int i, UsList usList, int i2, int i3) {
        this.bill = bill;
        this.text = str;
        this.numbers = iArr;
        this.firstValue = i;
        this.list = usList;
        this.secondValue = i2;
        this.thirdValue = i3;
    }

    @Override
    public final void onExecute(PrinterExecuter printerExecuter) {
        Form_Wms_Return_Insp.printPage(this.bill, this.text, this.numbers, this.firstValue, this.list, this.secondValue, this.thirdValue, printerExecuter);
    }
}
