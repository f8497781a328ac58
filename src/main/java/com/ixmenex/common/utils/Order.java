/*
 * Sort direction with two values, ascending and descending.
 */
package com.ixmenex.common.utils;

public enum Order {
    ASC, DESC;
}
