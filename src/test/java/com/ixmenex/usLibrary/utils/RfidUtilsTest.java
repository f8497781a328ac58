package com.ixmenex.usLibrary.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.ixmenex.usLibrary.exception.RfidConvertException;

import org.junit.Test;

/**
 * Tags are written as "4000" + CD_UID (Form_Cmn_RfidTag_Encode), the UID issued for a product
 * barcode and serial; Product.convert and UsApp.onCustomCodeParse read them back with decodeRfid.
 */
public class RfidUtilsTest {
    private static final String KEY = "UBOBDEMO_RFID1";
    private final RfidUtils.Default rfid = RfidUtils.Default.getInstance();

    @Test
    public void encodedTagDecodesToItsBarcodeAndSerial() throws Exception {
        String uid = rfid.encodeRfid(KEY, "V", "ABCDE12345678BK095", "000123");

        assertEquals(32, uid.length());
        // the department is the first byte, as the app's default filter reads it
        assertEquals("56", uid.substring(0, 2));
        assertEquals("ABCDE12345678BK095-000123", rfid.decodeRfid(KEY, "V", uid));
        assertEquals("ABCDE12345678BK095-000123", rfid.decodeRfid(KEY, "V", uid.toLowerCase()));
    }

    @Test
    public void malformedOrForeignCodesAreRefused() throws Exception {
        String uid = rfid.encodeRfid(KEY, "V", "A100BK95", "000001");

        assertThrows(RfidConvertException.class, () -> rfid.decodeRfid(KEY, "V", uid.substring(4)));
        assertThrows(RfidConvertException.class, () -> rfid.decodeRfid(KEY, "V", uid.replace('0', 'G')));
        assertThrows(RfidConvertException.class, () -> rfid.decodeRfid(KEY, "M", uid));
        assertThrows(RfidConvertException.class, () -> rfid.decodeRfid(KEY, "V", "56" + "0".repeat(30)));
        assertThrows(RfidConvertException.class, () -> rfid.decodeRfid("OTHER", "V", uid));
        assertThrows(RfidConvertException.class, () -> rfid.encodeRfid(KEY, "V", "A".repeat(20), "000001"));
    }
}
