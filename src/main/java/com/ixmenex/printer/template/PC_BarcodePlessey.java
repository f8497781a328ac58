/*
 * Supplies the Plessey pieces for the shared barcode output: the ZEBRA command code and a Y/N
 * check-digit prefix, with no suffix. The flag defaults to false and is set through a constructor
 * or a chained setter.
 */
package com.ixmenex.printer.template;

import com.ixmenex.printer.PrinterType;

public class PC_BarcodePlessey extends
		PC_BarcodeDefault<PC_BarcodePlessey> {

	boolean checkDigit = false;

	public PC_BarcodePlessey() {
	}
	
	public PC_BarcodePlessey(boolean checkDigit) {
		this.checkDigit = checkDigit;
	}

	public PC_BarcodePlessey checkDigit(boolean checkDigit) {
		this.checkDigit = checkDigit;
		return this;
	}

	@Override
	protected String _command(PrinterType type) {
		switch (type) {
		case ZEBRA: {
			//普莱西条形码
			return "^BP";
		}
		}
		return null;
	}

	@Override
	protected String _prefix(PrinterType type) {
		switch (type) {
		case ZEBRA: {
			// Written as Y or N just before the height. With the defaults the tail reads
			// ",N,10,N,N,".
			return toString(checkDigit);
		}
		}
		return null;
	}

	@Override
	protected String _suffix(PrinterType type) {
		return null;
	}
}
