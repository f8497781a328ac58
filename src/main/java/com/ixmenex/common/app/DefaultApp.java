/*
 * Concrete application class whose init hook does nothing.
 */
package com.ixmenex.common.app;

public class DefaultApp extends AbstApp {
    @Override
    protected void init() {
    }
}
