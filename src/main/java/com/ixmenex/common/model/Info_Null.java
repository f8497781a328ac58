/*
 * Info implementation with no fields.
 */
package com.ixmenex.common.model;

public class Info_Null implements Info {
}
