/*
 * Fonts stored on the printer; toString renders each one as its printer-side file name.
 */
package com.ixmenex.printer.template;

public enum FontFile{
    KFONT3
    ;

    @Override
    public String toString() {
        switch (this){
            case KFONT3:
                return "E:KFONT3.TTF";
            default:
                return null;
        }
    }
}
