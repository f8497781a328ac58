package com.ixmenex.printer.template;

import com.ixmenex.printer.PrinterType;

/**
 * 打印机命令参数集
 * 
 */
public abstract class PrinterCommand {

	/**
	 * 布尔转“Y/N”
	 * 
	 * @param flag 布尔值
	 * @return String
	 */
	protected static String toString(boolean flag) {
		return flag ? "Y" : "N";
	}

	/**
	 * Returns null for printer types the command does not handle.
	 */
	protected abstract String parse(PrinterType type);

}
