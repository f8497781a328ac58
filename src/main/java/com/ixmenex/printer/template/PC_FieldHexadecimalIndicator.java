/*
 * Writes the field hexadecimal indicator command, using the given character or an underscore when
 * none was given.
 */
package com.ixmenex.printer.template;

import com.ixmenex.printer.PrinterType;

/**
 * 字段十六进制指示符（^FH），未指定时使用“_”。
 */
public class PC_FieldHexadecimalIndicator extends PrinterCommand {
	Character hexadecimalIndicator;

	public PC_FieldHexadecimalIndicator() {
	}

	public PC_FieldHexadecimalIndicator(Character hexadecimalIndicator) {
		this.hexadecimalIndicator = hexadecimalIndicator;
	}

	@Override
	protected String parse(PrinterType type) {
		switch (type) {
		case ZEBRA: {
			// A char and a Character are mixed here, so the result is a char. For example, the
			// no-argument constructor gives "^FH_".
			return "^FH" + (hexadecimalIndicator == null ? '_' : hexadecimalIndicator);
		}
		}
		return null;
	}
}
