/*
 * Writes the field-data command, followed by the given text.
 */
package com.ixmenex.printer.template;

import com.ixmenex.printer.PrinterType;

/**
 * 字段数据（^FD）。
 */
public class PC_FieldData extends PrinterCommand {

	String data;

	public PC_FieldData(String data) {
		this.data = data;
	}

	@Override
	protected String parse(PrinterType type) {
		switch (type) {
		case ZEBRA: {
			// The data is appended unchanged, with no escaping. A null value becomes the text
			// null.
			return "^FD" + data;
		}
		}
		return null;
	}
}
