/*
 * Department and customer code and name pair, with a Type enum naming the two kinds.
 */
package com.ixmenex.common.model;

public class CustomerDepart {
    public String CD_DEPART;
    public String DS_DEPART;
    public String CD_CUSTOMER;
    public String DS_CUSTOMER;

    public enum Type { CUSTOMER, DEPART }

    /**
     * Sets only the department fields; CD_CUSTOMER and DS_CUSTOMER stay null until assigned.
     */
    public CustomerDepart(String CD_DEPART, String DS_DEPART) {
        this.CD_DEPART = CD_DEPART;
        this.DS_DEPART = DS_DEPART;
    }

    @Override
    public String toString() {
        // String.format prints null fields as the text null.
        return String.format("CustomerDepart{CD_DEPART='%s', DS_DEPART='%s', CD_CUSTOMER='%s', DS_CUSTOMER='%s'}", CD_DEPART, DS_DEPART, CD_CUSTOMER, DS_CUSTOMER);
    }
}
