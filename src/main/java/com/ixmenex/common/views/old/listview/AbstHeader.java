/*
 * Defines a list column: its name, title resource, type and width, plus gravity and int-value
 * handling that default to -1 and null unless overridden.
 */
package com.ixmenex.common.views.old.listview;

public interface AbstHeader {
  String name();

  int getTitleRes();

  Type getType();

  int getWidth();

  default int getGravity() {
    return -1;
  }

  default Properties.IntValueHandleType getIntValueHandleType() {
    return null;
  }

  default String print() {
    return "Header{" +
      "Name =" + name() +
      ", mWidth=" + getWidth() +
      ", mType=" + getType() +
      '}';
  }

  enum Type {
    NONE, SUM, CHECKBOX,
    INDEX,
    CONTROL,
    TEMP
  }
}
