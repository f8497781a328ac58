/*
 * Produces the display form of a serial: for a 32-character value, characters 25 to 30 go to
 * DefCommon.hexToString, and a blank result falls back to the input.
 */
package com.ixmenex.common.views.old.listview;

import com.ixmenex.common.utils.DefCommon;

import org.apache.commons.lang3.StringUtils;

public class OnRfidSerialReplaceListener {
  @Deprecated
  public static String replaceSerial(final String serial) {
    String result;
    if (serial.length() == 32) result = DefCommon.hexToString(serial.substring(25, 31));
    else result = serial;
    return (!StringUtils.isBlank(result)) ? result : serial;
  }
}
