/*
 * Supplies the MSI pieces for the shared barcode output. The ZEBRA command code goes first, then
 * the check-digit selection as the prefix, then the insert-check flag as the Y/N suffix. Defaults
 * are B and false, and the constructors and chained setters override them.
 */
package com.ixmenex.printer.template;

import com.ixmenex.printer.PrinterType;

public class PC_BarcodeMSI extends PC_BarcodeDefault<PC_BarcodeMSI> {

	/**
	 * Written by its constant name. A null value makes _prefix throw a NullPointerException for
	 * ZEBRA.
	 */
	SelectionAbcd checkDigit = SelectionAbcd.B;
	boolean insertCheck = false;

	public PC_BarcodeMSI() {
		
	}

	public PC_BarcodeMSI(boolean insertCheck) {
		this.insertCheck = insertCheck;
	}

	public PC_BarcodeMSI(SelectionAbcd checkDigit) {
		this.checkDigit = checkDigit;
	}

	public PC_BarcodeMSI(SelectionAbcd checkDigit, boolean insertCheck) {
		this.checkDigit = checkDigit;
		this.insertCheck = insertCheck;
	}

	public PC_BarcodeMSI insertCheck(boolean insertCheck) {
		this.insertCheck = insertCheck;
		return this;
	}

	public PC_BarcodeMSI checkDigit(SelectionAbcd checkDigit) {
		this.checkDigit = checkDigit;
		return this;
	}

	@Override
	protected String _command(PrinterType type) {
		switch (type) {
		case ZEBRA: {
			// MSI 条形码
			return "^BM";
		}
		}
		return null;
	}

	@Override
	protected String _prefix(PrinterType type) {
		switch (type) {
		case ZEBRA: {
			// The prefix sits between the orientation and the height. With the defaults the ZEBRA
			// tail reads ",B,10,N,N,N".
			return checkDigit.toString();
		}
		}
		return null;
	}

	@Override
	protected String _suffix(PrinterType type) {
		switch (type) {
		case ZEBRA: {
			// Comes last, after the above-code flag, with no trailing comma.
			return toString(insertCheck);
		}
		}
		return null;
	}
}
