/*
 * Runs caller code against a printer executer over an open connection: execute opens it, hands it
 * to the listener, and closes it in a finally block even when the start or the listener throws.
 */
package com.ixmenex.printer;

import com.ixmenex.printer.executer.PrinterExecuter;

public class PrinterHelper {
    public static void execute(String ipAddress, int port, OnExecuteListener onExecuteListener){
        // getPrinterExecuter returns a ZebraPrinterExecuter for any address.
        execute(PrinterExecuter.getPrinterExecuter(ipAddress, port), onExecuteListener);
    }

    public static void execute(PrinterExecuter printerExecuter, OnExecuteListener onExecuteListener){
        try{
            printerExecuter.onExecutedStart();
            onExecuteListener.onExecute(printerExecuter);
        }finally {
            if(printerExecuter != null) printerExecuter.onExecutedEnd();
        }
    }

    public interface OnExecuteListener{
        void onExecute(PrinterExecuter printerExecuter);
    }

    public interface OnParameterBind {
        void onBind(LabelParameter parameter);
    }
}
