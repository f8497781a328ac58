/*
 * Four selections, each written by its constant name, as the MSI check-digit prefix does.
 */
package com.ixmenex.printer.template;

public enum SelectionAbcd {
	A,
	B,
	C,
	D;
}
