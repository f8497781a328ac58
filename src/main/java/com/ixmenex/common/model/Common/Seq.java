/*
 * Groups UID strings under a sequence string, plus a generic payload.
 */
package com.ixmenex.common.model.Common;

import com.ixmenex.common.domain.UsList;

public class Seq<T> {
    public String seq;
    public UsList<String> uids = new UsList<>();
    public T INFO;
}
