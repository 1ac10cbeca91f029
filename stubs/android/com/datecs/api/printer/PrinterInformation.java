// Stand-in for the Datecs printer SDK (a device driver, not served): the called members of
// com.datecs.api.printer.PrinterInformation, the name and page-mode support a printer reports.
// Printer.getInformation builds it; nothing here talks to a device.
package com.datecs.api.printer;

public class PrinterInformation {
	private final String name;
	private final boolean pageModeSupported;

	public PrinterInformation(String name, boolean pageModeSupported) {
		this.name = name;
		this.pageModeSupported = pageModeSupported;
	}

	public String getName() {
		return name;
	}

	public boolean isPageModeSupported() {
		return pageModeSupported;
	}
}
