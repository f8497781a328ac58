/*
 * Builds the download-format command that names a stored format as device, colon, name, dot,
 * extension. The device defaults to R and the extension to ZPL unless a constructor supplies them.
 */
package com.ixmenex.printer.template;

import com.ixmenex.printer.PrinterType;

/**
 * 下载格式（^DF），格式名为“设备:名称.扩展名”。
 */
public class PC_DownloadFormat extends PrinterCommand {

	/**
	 * 目标存储设备
	 */
	enum Device {
		/**
		 * Each constant is written by its name as the part before the colon.
		 */
		B,
		E,
		R
	}

	Device device = Device.R;
	String extension = "ZPL";
	String imageName;

	public PC_DownloadFormat(Device device, String imageName, String extension) {
		this.device = device;
		this.imageName = imageName;
		this.extension = extension;
	}

	public PC_DownloadFormat(String imageName) {
		this.imageName = imageName;
	}

	public PC_DownloadFormat(String imageName, String extension) {
		this.imageName = imageName;
		this.extension = extension;
	}

	@Override
	protected String parse(PrinterType type) {
		switch (type) {
		case ZEBRA:
			// For example, new PC_DownloadFormat("LABEL") gives "^DFR:LABEL.ZPL". A null name or
			// extension is written as the text null.
			return "^DF" + device + ":" + imageName + "." + extension;
		}
		return null;
	}
}
