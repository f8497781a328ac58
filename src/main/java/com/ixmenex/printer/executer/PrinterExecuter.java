/*
 * Base for a link to one printer at a TCP address: subclasses open and close the link in
 * onExecutedStart and onExecutedEnd and send output in the abstract string print. The LabelBuilder
 * overloads render the template as text for printerType, which is set to ZEBRA, and pass that text
 * to the string print.
 */
package com.ixmenex.printer.executer;

import android.content.Context;

import com.ixmenex.printer.PrinterHelper;
import com.ixmenex.printer.PrinterType;
import com.ixmenex.printer.template.LabelBuilder;

public abstract class PrinterExecuter {
    protected final String mTcpAddress;
    protected final int mTcpPort;
    /**
     * Templates are rendered for this type.
     */
    PrinterType printerType = PrinterType.ZEBRA;

    public PrinterExecuter(String tcpAddress, int tcpPort) {
        mTcpAddress = tcpAddress;
        mTcpPort = tcpPort;
    }

    public String getTcpAddress() {
        return mTcpAddress;
    }

    public PrinterType getPrinterType() {
        return printerType;
    }

    public static PrinterExecuter getPrinterExecuter(String ipAddress, int port){
        return new ZebraPrinterExecuter(ipAddress, port); //TODO 일단 지브라 프린터만 지원한다.
    }

    public abstract void onExecutedStart();
    public abstract void onExecutedEnd();
    public abstract void initializeResource(Context context);

    public void print(LabelBuilder template) {
        // Passes no bind, which ZebraPrinterExecuter treats as a raw write of the rendered text.
        print(template, null);
    }

    public void print(LabelBuilder template, PrinterHelper.OnParameterBind parameterBind) {
        print(template.toString(printerType), parameterBind);
    }

    /**
     * 프린터로 출력한다.
     *
     * @param template 출력할 포멧
     * @param parameterBind 변경할 리스트들
     */
    public abstract void print(String template, PrinterHelper.OnParameterBind parameterBind);
}
