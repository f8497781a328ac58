/*
 * Groups an origin, a barcode command and either literal data or a field number into one command
 * set, in that order.
 */
package com.ixmenex.printer.template;

/**
 * 条形码打印
 */
public class PW_Barcode extends PrinterWord {
	
	public PW_Barcode(PC_FieldOrigin origin, PC_BarcodeDefault pcbd,
			PC_FieldData data) {
		super(origin, pcbd, data);
	}
	
	public PW_Barcode(PC_FieldOrigin origin, PC_BarcodeDefault pcbd,
			PC_FieldNumber number) {
		super(origin, pcbd, number);
	}
}
