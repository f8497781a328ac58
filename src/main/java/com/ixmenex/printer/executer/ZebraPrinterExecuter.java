/*
 * Drives one printer over an SDK connection. onExecutedStart opens the connection and gets
 * mPrinter; print writes label text and can fill it once per parameter row; onExecutedEnd closes
 * the connection and drops mPrinter. initializeResource and print therefore need a start call
 * first. Network failures become PrinterConnectionException with host:port text; other failures
 * become PrinterException, or PrinterInitializeException while sending setup files.
 */
package com.ixmenex.printer.executer;

import android.content.Context;

import com.ixmenex.printer.LabelParameter;
import com.ixmenex.printer.PrinterConnectionException;
import com.ixmenex.printer.PrinterException;
import com.ixmenex.printer.PrinterHelper;
import com.ixmenex.printer.PrinterInitializeException;
import com.zebra.sdk.comm.Connection;
import com.zebra.sdk.comm.ConnectionException;
import com.zebra.sdk.comm.TcpConnection;
import com.zebra.sdk.printer.FieldDescriptionData;
import com.zebra.sdk.printer.ZebraPrinter;
import com.zebra.sdk.printer.ZebraPrinterFactory;
import com.zebra.sdk.printer.discovery.DiscoveredPrinter;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.FileUtils;

public class ZebraPrinterExecuter extends PrinterExecuter {
    static final int DEFAULT_ZEBRA_PORT = 9100;

    Connection mConnection;
    ZebraPrinter mPrinter;

    public ZebraPrinterExecuter(String ipAddress, int port) {
        super(ipAddress, port);
        // Only builds the TCP connection object; nothing is opened until onExecutedStart.
        mConnection = new TcpConnection(mTcpAddress, mTcpPort);
    }

    public ZebraPrinterExecuter(DiscoveredPrinter discoveredPrinter) {
        super(discoveredPrinter.address, DEFAULT_ZEBRA_PORT);
        // The connection comes from the discovery result, and mTcpPort holds the default port,
        // which this class uses only in error text.
        mConnection = discoveredPrinter.getConnection();
    }

    @Override
    public void onExecutedStart() {
        try {
            mConnection.open();
            mPrinter = ZebraPrinterFactory.getInstance(mConnection);
        } catch (Exception e) {
            // Any failure closes the connection quietly, so a failed start leaves nothing open
            // before the error is classified.
            if (mConnection != null) {
                try {
                    mConnection.close();
                } catch (Exception innerException) {
                    //Do nothing
                }
            }
            if(e instanceof ConnectionException) //네트워크 에러는 별도의 에러 전달
                throw new PrinterConnectionException(mTcpAddress + ":" + mTcpPort, e);
            else //나머지는 설정 에러
                throw new PrinterException(e);
        }
    }

    @Override
    public void onExecutedEnd() {
        try {
            // Close errors are swallowed so this can run in a finally block without replacing the
            // caller's exception.
            if(mConnection != null) mConnection.close();
            if(mPrinter != null) mPrinter = null;
        }catch (Exception e){
            //do nothing
        }
    }

    @Override
    public void initializeResource(Context context) {
        try{
            // Each file in this asset folder is copied to the cache directory under its own name
            // and then sent to the printer, in the order the asset list returns.
            String initPath = "printer/zebra/init";
                for(String initResource : context.getAssets().list(initPath)){
                    File initFile = new File(context.getCacheDir(), initResource);
                    InputStream initStream = context.getAssets().open(initPath + File.separator + initResource);
                    try {
                        // sendFileContents takes a path, so the asset stream is first written to a
                        // real file.
                        FileUtils.copyToFile(initStream, initFile);
                    } finally {
                        initStream.close();
                    }
                    mPrinter.sendFileContents(initFile.getAbsolutePath());
                }
        } catch (Exception e) {
            throw new PrinterInitializeException(e);
        }
    }

    /**
     * Returns the stored format name that follows ^DF, then B, E or R and a colon, up to ^FS; for
     * "^DFR:SHIP.ZPL^FS" it returns "SHIP.ZPL". The greedy group runs to the last ^FS on that
     * line, and a template without such a line throws.
     */
    public static String extractTemplateTitle(String template){
        Pattern pattern = Pattern.compile("\\^DF[BER]:(.*)\\^FS");
        Matcher matcher = pattern.matcher(template);

        if(!matcher.find()) throw new PrinterException("Template title wan't found");

        return matcher.group(1);
    }

    @Override
    public void print(String template, PrinterHelper.OnParameterBind parameterBind) {
        System.out.println(template);
        try{
            // isConnected is checked first, so mPrinter is queried only on an open connection.
            if(mConnection.isConnected() && mPrinter.getCurrentStatus().isReadyToPrint){

                if(parameterBind == null) { //Raw text
                    mConnection.write(template.getBytes());
                }else { //Format
                    LabelParameter labelParameter = new LabelParameter();
                    // Rows are bound before anything is written, so a bind that throws sends
                    // nothing to the printer.
                    parameterBind.onBind(labelParameter);

                    String templateTitle = extractTemplateTitle(template);
                    //토큰 추출
                    FieldDescriptionData[] fieldDescriptionDatas = mPrinter.getVariableFields(template);
                    //템플릿 출력
                    mConnection.write(template.getBytes());
                    //필드 출력
                    for(Map<String, Object> parameterMap : labelParameter.getParameterMapList()) {
                        // Each row prints one label from the stored format, mapping each variable
                        // field's number to the row's value under that field's name; extra keys in
                        // the row are ignored.
                        Map<Integer, String> variables = new HashMap<>();
                        for(FieldDescriptionData fieldDescriptionData : fieldDescriptionDatas){
                            if(parameterMap.containsKey(fieldDescriptionData.fieldName)) {
                                variables.put(fieldDescriptionData.fieldNumber, parameterMap.get(fieldDescriptionData.fieldName).toString());
                            }else{
                                // A row missing a field stops the print with this error, and
                                // labels from earlier rows have already printed.
                                throw new RuntimeException("field '"+fieldDescriptionData.fieldName+"' doesn't contains.");
                            }
                        }
                        // This check can fail only when two fields share a number, since otherwise
                        // each field adds one entry.
                        if(variables.size() != fieldDescriptionDatas.length){
                            throw new RuntimeException("Field size is "+fieldDescriptionDatas.length+", but variables size is "+variables.size());
                        }

                        mPrinter.printStoredFormat(templateTitle, variables, "utf8");
                    }
                }
            }else {
                throw new PrinterException("Printer isn't ready to print");
            }
        } catch (Exception e) {
            if(e instanceof ConnectionException) //네트워크 에러는 별도의 에러 전달
                throw new PrinterConnectionException(mTcpAddress + ":" + mTcpPort, e);
            else //나머지는 설정 에러
                throw new PrinterException(e);
        }
    }
}
