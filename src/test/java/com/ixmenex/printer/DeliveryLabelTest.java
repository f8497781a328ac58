/*
 * Renders the delivery label for PrinterType.ZEBRA and checks its ZPL form. The format is stored,
 * each field is numbered by ^FN and TOTAL is the last field. Rendering twice gives the same text.
 */
package com.ixmenex.printer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixmenex.common.utils.DefConst;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DeliveryLabelTest {

    @Test
    public void deliveryLabelIsAStoredZebraFormatWithNumberedFields() {
        String zpl = DefConst.Label.DELIVERY_BILL.toString(PrinterType.ZEBRA);
        String[] lines = zpl.split("\n");
        // The label opens with ^XA, stores itself as a format named R:Delivery.ZPL, and closes
        // with ^XZ.
        assertEquals("^XA", lines[0]);
        assertEquals("^DFR:Delivery.ZPL^FS", lines[1]);
        assertEquals("^XZ", lines[lines.length - 1]);
        assertTrue(zpl.contains("^FO725,620^A1N,25,25^FN"));
        // fields are numbered from 1 in the order they were added, the total last
        int total = zpl.indexOf("\"TOTAL\"");
        // Reads the number between the last ^FN before the TOTAL name and that name. For example,
        // ^FN45 followed by the quoted TOTAL gives 45.
        int number = Integer.parseInt(zpl.substring(zpl.lastIndexOf("^FN", total) + 3, total));
        // Splitting on ^FN gives one more piece than there are fields, so TOTAL's number must
        // equal the field count.
        assertEquals(zpl.split("\\^FN").length - 1, number);
        // a second render numbers the same way
        assertEquals(zpl, DefConst.Label.DELIVERY_BILL.toString(PrinterType.ZEBRA));
    }
}
