/*
 * Ends a field definition for ZEBRA output.
 */
package com.ixmenex.printer.template;

import com.ixmenex.printer.PrinterType;

/**
 * 字段分隔符（^FS），结束字段定义并换行。
 */
public class PC_FieldSeparator extends PrinterCommand {

	@Override
	protected String parse(PrinterType type) {
		switch (type) {
		case ZEBRA: {
			// The trailing newline puts each field on its own output line.
			return "^FS\n";

		}
		}
		return null;
	}
}
