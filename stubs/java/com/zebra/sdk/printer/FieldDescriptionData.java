package com.zebra.sdk.printer;

/**
 * Printer SDK stand-in (not the maker's code): a variable field of a format, ^FN number and name.
 */
public class FieldDescriptionData {
    public final int fieldNumber;
    public final String fieldName;

    public FieldDescriptionData(int fieldNumber, String fieldName) {
        this.fieldNumber = fieldNumber;
        this.fieldName = fieldName;
    }
}
