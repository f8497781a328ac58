package com.ixmenex.printer.template;

import com.ixmenex.printer.PrinterType;

/**
 * 条码打印命令基类，主要参数：<br>
 * ① width，模块宽度；默认 2。<br>
 * ② orientation，方向；默认 N = 正常。<br>
 * ③ height，条形码高度；默认 10。<br>
 * ④ printInterpretationLine，是否打印注释行（Y/N）；默认 N。<br>
 * ⑤ printInterpretationLineAboveCode，注释行是否打印在条形码上方（Y/N）；默认 N。<br>
 * ⑥ ratio，宽窄比例；默认 3。<br>
 */
public abstract class PC_BarcodeDefault<T extends PC_BarcodeDefault>
		extends PrinterCommand {

	/**
	 * These public defaults match the class doc, and parse writes them when no setter is called.
	 */
	public int width = 2;
	public int height = 10;
	public float ratio = 3;
	public Orientation orientation = Orientation.NORMAL;
	public boolean printInterpretationLine = false;
	public boolean printInterpretationLineAboveCode = false;

	/**
	 * The unchecked cast holds because each subclass passes itself as T, so chained setters keep
	 * the subclass type.
	 */
	@SuppressWarnings("unchecked")
	public T width(int width) {
		this.width = width;
		return (T) this;
	}

	@SuppressWarnings("unchecked")
	public T height(int height) {
		this.height = height;
		return (T) this;
	}

	@SuppressWarnings("unchecked")
	public T orientation(Orientation orientation) {
		this.orientation = orientation;
		return (T) this;
	}

	@SuppressWarnings("unchecked")
	public T ratio(float ratio) {
		this.ratio = ratio;
		return (T) this;
	}

	@SuppressWarnings("unchecked")
	public T printInterpretationLine(boolean printInterpretationLine) {
		this.printInterpretationLine = printInterpretationLine;
		return (T) this;
	}

	@SuppressWarnings("unchecked")
	public T printInterpretationLineAboveCode(
			boolean printInterpretationLineAboveCode) {
		this.printInterpretationLineAboveCode = printInterpretationLineAboveCode;
		return (T) this;
	}

	/**
	 * Only ZEBRA produces output; other types return null. The fields are written as "^BY" width,
	 * ratio, command, orientation, optional prefix, height, line flag, above flag (not for LOGMARS), then
	 * the suffix.
	 */
	@Override
	protected final String parse(PrinterType type) {
		switch (type) {
		case ZEBRA: {
			final String prefix = _prefix(type);
			final String suffix = _suffix(type);
			// LOGMARS 条码没有“注释行在上方”参数
			return "^BY" + width + "," + ratio + _command(type) + orientation.toString(type)
					+ "," + (prefix == null ? "" : prefix + ",") + height + ","
					+ toString(printInterpretationLine)
					+ ","
					+ (this instanceof PC_BarcodeLOGMARS ? "" : toString(
							printInterpretationLineAboveCode) + ",")
					+ (suffix == null ? "" : suffix);
		}
		}
		return null;
	}

	protected abstract String _command(PrinterType type);

	protected abstract String _prefix(PrinterType type);

	protected abstract String _suffix(PrinterType type);

}
