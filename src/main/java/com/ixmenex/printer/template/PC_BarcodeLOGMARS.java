/*
 * Supplies the LOGMARS pieces for the shared barcode output: the ZEBRA command code, with no
 * prefix and no suffix.
 */
package com.ixmenex.printer.template;

import com.ixmenex.printer.PrinterType;

public class PC_BarcodeLOGMARS extends
		PC_BarcodeDefault {

	@Override
	protected String _command(PrinterType type) {
		switch (type) {
		case ZEBRA: {
			// LOGMARS 条形码
			return "^BL";
		}
		}
		// Any printer type other than ZEBRA yields null.
		return null;
	}

	@Override
	protected String _prefix(PrinterType type) {
		return null;
	}

	@Override
	protected String _suffix(PrinterType type) {
		return null;
	}
}
