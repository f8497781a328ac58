/*
 * Writes the field-origin command: x and y dots, plus the justification only when one was given.
 */
package com.ixmenex.printer.template;

import com.ixmenex.printer.PrinterType;

/**
 * 字段起点（^FO）。
 */
public class PC_FieldOrigin extends PrinterCommand {
	/**
	 * X轴上的点数，以在规定的方向上开始打印字段。
	 */
	int x;
	/**
	 * Y轴上的点数，以在规定的方向上开始打印字段。
	 */
	int y;
	/**
	 * 字段起点的对齐方式；为 null 时不输出。
	 */
	Justification justification;

	public PC_FieldOrigin(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public PC_FieldOrigin(int x, int y, Justification justification) {
		this.x = x;
		this.y = y;
		this.justification = justification;
	}

	@Override
	protected String parse(PrinterType type) {
		switch (type) {
		case ZEBRA: {
			// For example, new PC_FieldOrigin(50, 100) gives "^FO50,100". Adding a justification
			// appends a comma and its text.
			return "^FO" + x + "," + y
					+ (justification != null ? "," + justification.toString(type) : "");
		}
		}
		return null;
	}
}
