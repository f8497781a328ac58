/*
 * Sends a delivery label through PrinterHelper to a printer listening on a local port and checks
 * what the printer keeps. One page is built by adding the shop, date, barcode, box and remark,
 * then twenty style and quantity pairs, then the total and page. Labels arrive asynchronously, so
 * the test polls for them. A paused printer makes the send fail with PrinterException, and a
 * closed port with PrinterConnectionException; in both cases nothing is stored or printed.
 */
package com.ixmenex.printer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.ixmenex.common.utils.DefConst;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.List;

import standin.printer.PrinterStandIn;

/**
 * Labels go to the Zebra printer through PrinterHelper, as DefCommon.printWithDirect sends them
 * (address and port of the printer setting), here to the printer stand-in.
 */
public class ZebraPrinterTest {
    private PrinterStandIn printer;

    @Before
    public void startPrinter() throws Exception {
        // Port 0 lets the printer choose its port; tests read it from port().
        printer = PrinterStandIn.start(0);
    }

    @After
    public void stopPrinter() throws Exception {
        printer.close();
    }

    /** The parameters Form_Wms_Delivery_Inspection.printing binds for one page of a bill. */
    private static void printDeliveryPage(String address, int port) {
        // The print callback fills the parameters, and end() closes them so the label can be sent.
        PrinterHelper.execute(address, port, p -> p.print(DefConst.Label.DELIVERY_BILL, o -> {
            LabelParameter.Parameters params = o.newParams().add("CD_SHOP", "S0101")
                    .add("DT_DATE", "2024.05.02")
                    .add("DS_BARCODE", "D240502001")
                    .add("DS_BOX", "3")
                    .add("DS_REMARK", "긴급");
            // Twenty rows, with only the first filled: one style with quantity 12, and blanks for
            // the rest.
            for (int i = 0; i < 20; i++) {
                params.add("DS_STYLE" + i, i == 0 ? "ABCDE-123-456-XY" : "");
                params.add("QTY" + i, i == 0 ? 12 : "");
            }
            params.add("TOTAL", "12").add("PAGE", "1 / 1").end();
        }));
    }

    private List<String> awaitLabels(int count) throws InterruptedException {
        // Polls every 50 ms, up to 100 times (about 5 seconds), and returns whatever has arrived
        // by then.
        for (int i = 0; i < 100 && printer.labels().size() < count; i++) Thread.sleep(50);
        return printer.labels();
    }

    @Test
    public void deliveryLabelIsStoredAsTheBuiltFormatAndPrintedWithItsFields() throws Exception {
        printDeliveryPage("127.0.0.1", printer.port());

        List<String> labels = awaitLabels(1);
        // The printer keeps the stored format under its name, equal to the rendered format without
        // surrounding whitespace.
        assertEquals(DefConst.Label.DELIVERY_BILL.toString(PrinterType.ZEBRA).trim(), printer.formats().get("R:Delivery.ZPL"));
        assertEquals(1, labels.size());
        String label = labels.get(0);
        assertTrue(label, label.contains("^FO560,25^A1N,30,30^FDS0101^FS"));
        assertTrue(label, label.contains("^FO100,90^A1N,30,30^FD긴급^FS"));
        assertTrue(label, label.contains("^FO35,370^A1N,25,25^FDABCDE-123-456-XY^FS"));
        assertTrue(label, label.contains("^FO325,370^A1N,25,25^FD12^FS"));
        assertTrue(label, label.contains("^FO140,920^A1N,30,30^FD1 / 1^FS"));
        // The printed label is the recalled form with values filled in, so no ^FN or ^DF is left.
        assertTrue(label, !label.contains("^FN") && !label.contains("^DF"));
    }

    @Test
    public void printerThatIsNotReadyGetsNothing() throws Exception {
        // A paused printer reports it is not ready, and the send throws before anything is stored.
        printer.setState("PAUSED");
        PrinterException notReady = assertThrows(PrinterException.class, () -> printDeliveryPage("127.0.0.1", printer.port()));
        // The exact class is required, not just an instance of PrinterException.
        assertEquals(PrinterException.class, notReady.getClass());

        // The port is kept before closing, so the second send goes to the same port, which now has
        // no printer.
        int port = printer.port();
        printer.close();
        assertThrows(PrinterConnectionException.class, () -> printDeliveryPage("127.0.0.1", port));
        // Neither failed send stored a format or printed a label.
        assertTrue(printer.formats().isEmpty() && printer.labels().isEmpty());
    }
}
