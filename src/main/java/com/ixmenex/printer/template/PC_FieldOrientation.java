/*
 * Writes the default field orientation and justification command. Both values are needed from the
 * single constructor.
 */
package com.ixmenex.printer.template;

import com.ixmenex.printer.PrinterType;

/**
 * 字段默认方向和对齐方式（^FW）。
 */
public class PC_FieldOrientation extends PrinterCommand {

	Orientation orientation = Orientation.NORMAL;
	Justification justification = Justification.LEFT;

	public PC_FieldOrientation(Orientation orientation,
			Justification justification) {
		this.orientation = orientation;
		this.justification = justification;
	}

	@Override
	protected String parse(PrinterType type) {
		switch (type) {
		case ZEBRA: {
			// Each enum writes its own text for the printer type, and the two parts are joined by
			// a comma. A null in either field throws here.
			return "^FW" + orientation.toString(type) + ","
					+ justification.toString(type);
		}
		}
		return null;
	}
}
