/*
 * Writes the font selection command. The font name comes first, then the orientation text, then
 * the height and the width in dots. The name and orientation have defaults, and the constructors
 * fill in more of them.
 */
package com.ixmenex.printer.template;

import com.ixmenex.printer.PrinterType;

/**
 * 字体选择（^A），包括字体名称、方向、高度和宽度。
 */
public class PC_Font extends PrinterCommand {
	/**
	 * 字体的高度，以点为单位。
	 */
	int height;
	/**
	 * 字体的宽度，以点为单位。
	 */
	int width;
	/**
	 * 字体名称，默认“0”。
	 */
	String fontName = "0";
	/**
	 * 字体方向，默认 NORMAL。
	 */
	Orientation orientation = Orientation.NORMAL;

	public PC_Font(int height, int width) {
		super();
		this.height = height;
		this.width = width;
	}

	public PC_Font(int height, int width, String fontName) {
		super();
		this.height = height;
		this.width = width;
		this.fontName = fontName;
	}

	public PC_Font(int height, int width, String fontName,
			Orientation orientation) {
		super();
		this.height = height;
		this.width = width;
		this.fontName = fontName;
		this.orientation = orientation;
	}

	@Override
	protected String parse(PrinterType type) {
		switch (type) {
		case ZEBRA: {
			// The name directly follows ^A with no separator, and height comes before width. For
			// example, new PC_Font(30, 20) gives "^A0", then the orientation text, then ",30,20".
			return "^A" + fontName + (orientation.toString(type)) + ","
					+ height + ","
					+ width;
		}
		}
		return null;
	}
}
