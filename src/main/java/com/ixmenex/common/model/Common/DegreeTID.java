/*
 * Pairs a TID string with an optional degree string.
 */
package com.ixmenex.common.model.Common;

public class DegreeTID {
    public String DS_TID;
    public String DS_DEGREE;

    public DegreeTID() {
    }

    public DegreeTID(String tid) {
        this.DS_TID = tid;
    }

    public DegreeTID(String tid, String degree) {
        // Chains to the TID constructor first, then sets the degree.
        this(tid);
        this.DS_DEGREE = degree;
    }
}
