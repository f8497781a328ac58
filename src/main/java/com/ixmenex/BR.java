/*
 * Integer ids for binding variable names, mapped back to strings by DataBinderMapperImpl.
 */
package com.ixmenex;

public class BR {
  public static final int _all = 0;

  public static final int anotherComponent = 1;

  public static final int item = 2;

  public static final int model = 3;
}
