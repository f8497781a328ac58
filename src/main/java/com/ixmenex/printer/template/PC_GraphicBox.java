/*
 * Writes the graphic box command for a rectangle. Width and height are required, and border
 * thickness, corner rounding and line color have defaults that the longer constructors override.
 */
package com.ixmenex.printer.template;

import com.ixmenex.printer.PrinterType;

/**
 * 图形框（^GB），绘制矩形。
 */
public class PC_GraphicBox extends PrinterCommand {

	/**
	 * Each color writes a single letter into the command.
	 */
	public enum Color {
		/**
		 * 黑色
		 */
		BLACK,
		/**
		 * 白色
		 */
		WHILE;

		@Override
		public String toString() {
			switch (this) {
			case BLACK: {
				return "B";
			}
			case WHILE: {
				return "W";
			}
			}
			// Reached only if a constant is added without a case, which would put the text null
			// into the command.
			return null;
		}
	}

	/**
	 * 矩形宽度，以点为单位。
	 */
	int width;
	/**
	 * 矩形高度，以点为单位。
	 */
	int height;
	/**
	 * 边框厚度，默认 1。
	 */
	int borderThickness = 1;
	/**
	 * 圆角程度，默认 0（直角）。
	 */
	int cornerRoundingDegree = 0;
	/**
	 * 线条颜色：BLACK[B] -- 黑线，WHILE[W] -- 白线；默认黑色。
	 */
	Color lineColor = Color.BLACK;

	public PC_GraphicBox(int width, int height) {
		super();
		this.width = width;
		this.height = height;
	}

	public PC_GraphicBox(int width, int height, int borderThickness) {
		super();
		this.width = width;
		this.height = height;
		this.borderThickness = borderThickness;
	}

	public PC_GraphicBox(int width, int height, int borderThickness,
			int cornerRoundingDegree) {
		super();
		this.width = width;
		this.height = height;
		this.borderThickness = borderThickness;
		this.cornerRoundingDegree = cornerRoundingDegree;
	}

	public PC_GraphicBox(int width, int height, int borderThickness,
			int cornerRoundingDegree, Color lineColor) {
		super();
		this.width = width;
		this.height = height;
		this.borderThickness = borderThickness;
		this.cornerRoundingDegree = cornerRoundingDegree;
		this.lineColor = lineColor;
	}

	@Override
	protected String parse(PrinterType type) {
		switch (type) {
		case ZEBRA: {
			// Line color is written before corner rounding, although the constructors take
			// rounding first. For example, new PC_GraphicBox(200, 100) gives "^GB200,100,1,B,0".
			return "^GB"
					+ width
					+ ","
					+ height
					+ ","
					+ borderThickness
					+ ","
					+ lineColor
					+ ","
					+ cornerRoundingDegree;
		}
		}
		return null;
	}
}
