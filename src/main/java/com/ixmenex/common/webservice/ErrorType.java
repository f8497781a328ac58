/*
 * Maps a one-letter code case-insensitively to ERROR for "E", WARNING for "W", and EMPTY
 * otherwise.
 */
package com.ixmenex.common.webservice;

public enum ErrorType {
    ERROR,
    WARNING,
    EMPTY;

    public static ErrorType parse(String tp) {
        switch (tp.toUpperCase()) {
            case "E":
                return ERROR;
            case "W":
                return WARNING;
            default:
                return EMPTY;
        }
    }
}
