package com.zebra.sdk.printer;

import com.zebra.sdk.comm.Connection;
import com.zebra.sdk.comm.ConnectionException;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Printer SDK stand-in (not the maker's code): ZPL to a label printer. A format stored with ^DF is
 * printed by recalling it (^XF) with a value for each of its ^FN fields.
 */
public class ZebraPrinter {
    private static final Pattern FIELD = Pattern.compile("\\^FN(\\d+)(?:\"([^\"]*)\")?");

    private final Connection connection;

    ZebraPrinter(Connection connection) {
        this.connection = connection;
    }

    /** Asks the printer for its state ("~HS", one line back). */
    public PrinterStatus getCurrentStatus() throws ConnectionException {
        return new PrinterStatus(connection.query("~HS\n").trim());
    }

    public void sendFileContents(String filePath) throws ConnectionException {
        try {
            connection.write(Files.readAllBytes(Paths.get(filePath)));
        } catch (IOException e) {
            throw new ConnectionException("Could not read " + filePath, e);
        }
    }

    /** The ^FN fields of a format, in order. */
    public FieldDescriptionData[] getVariableFields(String formatContents) {
        List<FieldDescriptionData> fields = new ArrayList<>();
        Matcher matcher = FIELD.matcher(formatContents);
        while (matcher.find()) {
            fields.add(new FieldDescriptionData(Integer.parseInt(matcher.group(1)), matcher.group(2)));
        }
        return fields.toArray(new FieldDescriptionData[0]);
    }

    /** Prints one label from a stored format (drive R: unless named), each field number given its value. */
    public void printStoredFormat(String formatPathOnPrinter, Map<Integer, String> vars, String encoding) throws ConnectionException {
        StringBuilder zpl = new StringBuilder("^XA\n^XF").append(formatPathOnPrinter.contains(":") ? "" : "R:").append(formatPathOnPrinter).append("^FS\n");
        for (Map.Entry<Integer, String> entry : new TreeMap<>(vars).entrySet()) {
            zpl.append("^FN").append(entry.getKey()).append("^FD").append(entry.getValue()).append("^FS\n");
        }
        zpl.append("^XZ\n");
        connection.write(zpl.toString().getBytes(Charset.forName("utf8".equals(encoding) ? "UTF-8" : encoding)));
    }
}
