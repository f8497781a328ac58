/*
 * Groups an origin, a font and literal field data into one command set.
 */
package com.ixmenex.printer.template;

/**
 * 打印文字内容
 * 
 */
public class PW_Text extends PrinterWord {
	public PW_Text(PC_FieldOrigin origin, PC_Font font, PC_FieldData data) {
		super(origin, font, data);
	}
}
