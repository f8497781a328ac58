/*
 * Writes the field-number command: the field's index, then its parameter name in double quotes
 * when one is set.
 */
package com.ixmenex.printer.template;

import com.ixmenex.printer.PrinterType;

/**
 * 字段编号（^FN），标记格式中可被替换的字段。
 */
public class PC_FieldNumber extends PrinterCommand {
	/**
	 * 字段编号
	 */
	int assignedIndex;
	/**
	 * 参数名称，输出时用双引号括起；为 null 时不输出。
	 */
	String parameterName;

	public PC_FieldNumber(String parameterName) {
		super();
		this.parameterName = parameterName;
	}

	@Override
	protected String parse(PrinterType type) {
		switch (type) {
		case ZEBRA:
			// assignedIndex is only settable within the package and starts at 0. For example, a
			// name of qty gives ^FN0"qty".
			return "^FN" + assignedIndex + (parameterName != null ? "\"" + parameterName + "\"" : "");
		}
		return null;
	}
}
