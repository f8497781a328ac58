/*
 * Printer families the library can drive, each holding the drawable resource id of its logo.
 */
package com.ixmenex.printer;

import com.ixmenex.R;

public enum  PrinterType{
    ZEBRA(R.drawable.logo_zebra)
    ;

    int logoRes;

    PrinterType(int logoRes) {
        this.logoRes = logoRes;
    }

    public int getLogoRes() {
        return logoRes;
    }
}
