/*
 * Empty public class: it declares no fields, methods or constructors.
 */
package com.ixmenex;

public class DataBindingInfo {}
