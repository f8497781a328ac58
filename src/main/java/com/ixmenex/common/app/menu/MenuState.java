/*
 * The two states a sub-menu can be in: released or debug.
 */
package com.ixmenex.common.app.menu;

public enum MenuState {
    RELEASEED, DEBUG;
}
