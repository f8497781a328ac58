package com.ixmenex.common.utils.rx;

/**
 * Class for RxBus which indicates Customer department is changed.
 */

public class RxCustomerDepartChangedEvent {
    private RxCustomerDepartChangedEvent() {
    }

    public static RxCustomerDepartChangedEvent getInstance() {
        return CustomerDepartChangeHolder.INSTANCE;
    }

    /**
     * The holder class loads on first getInstance(), so the instance is created lazily and only
     * once.
     */
    private static class CustomerDepartChangeHolder {
        public static final RxCustomerDepartChangedEvent INSTANCE = new RxCustomerDepartChangedEvent();
    }
}
