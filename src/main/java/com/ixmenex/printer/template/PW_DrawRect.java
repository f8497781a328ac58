/*
 * Groups an origin and a box command into one command set.
 */
package com.ixmenex.printer.template;

/**
 * 绘制矩形
 * 
 */
public class PW_DrawRect extends PrinterWord {
	public PW_DrawRect(PC_FieldOrigin origin, PC_GraphicBox box) {
		super(origin, box);
	}
}
