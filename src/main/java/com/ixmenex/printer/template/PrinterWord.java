/*
 * Holds an ordered array of commands that the subclasses pass in; the varargs array is kept as
 * passed.
 */
package com.ixmenex.printer.template;

/**
 * 打印机命令集合
 * 
 */
public abstract class PrinterWord {
	PrinterCommand[] commands;

	public PrinterWord(PrinterCommand... commands) {
		this.commands = commands;
	}
}
