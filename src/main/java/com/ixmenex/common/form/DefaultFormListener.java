/*
 * Empty interface with no methods, so it serves only as a marker type.
 */
package com.ixmenex.common.form;

public interface DefaultFormListener {
}
