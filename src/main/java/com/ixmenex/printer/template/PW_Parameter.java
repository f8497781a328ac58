/*
 * Groups an origin, a font and a field number into one command set.
 */
package com.ixmenex.printer.template;

/**
 * 打印参数内容
 * 
 */
public class PW_Parameter extends PrinterWord {
	public PW_Parameter(PC_FieldOrigin origin, PC_Font font, PC_FieldNumber number) {
		super(origin, font, number);
	}
}
