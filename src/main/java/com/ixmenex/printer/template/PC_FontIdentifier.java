/*
 * Writes the font identifier command, which assigns a font file to a font code, and always appends
 * ^CI28.
 */
package com.ixmenex.printer.template;

import com.ixmenex.printer.PrinterType;

/**
 * 字体标识（^CW），把字体文件指定给字体代码，并附加 ^CI28。
 */
public class PC_FontIdentifier extends PrinterCommand {

	/**
	 * 被替换的字体代码。
	 */
	String replace;
	/**
	 * 字体文件。
	 */
	FontFile fontFile;

	public PC_FontIdentifier(String replace, FontFile fontFile) {
		super();
		this.replace = replace;
		this.fontFile = fontFile;
	}

	@Override
	protected String parse(PrinterType type) {
		switch (type) {
		case ZEBRA: {
			// fontFile is written through its string form. ^CI28 is added on every call, directly
			// after the file.
			return "^CW" + replace + "," + fontFile + "^CI28";
		}
		}
		return null;
	}
}
