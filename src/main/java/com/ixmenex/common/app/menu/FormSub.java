/*
 * Declares what a form sub-menu supplies, namely its name, state, fragment class and scanner
 * option, with getSubmenu deprecated and defaulting to null.
 */
package com.ixmenex.common.app.menu;

import com.ixmenex.common.scanner.option.AbstFormScannerOption;

public interface FormSub extends BaseSub {
    String name();

    MenuState state();

    Class getFragmentClass();

    AbstFormScannerOption getOption();


    @Deprecated
    default String getSubmenu() {
        return null;
    }

}
