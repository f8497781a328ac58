package com.ixmenex.common.utils.rx;

/**
 * Class for RxBus which indicates Activity is touched.
 */

public class RxTouchDispatchEvent {
    private RxTouchDispatchEvent() {
    }

    public static RxTouchDispatchEvent getInstance() {
        return TouchEventHolder.INSTANCE;
    }

    private static class TouchEventHolder {
        public static final RxTouchDispatchEvent INSTANCE = new RxTouchDispatchEvent();
    }
}
