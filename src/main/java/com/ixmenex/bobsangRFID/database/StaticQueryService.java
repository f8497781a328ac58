/*
 * An empty marker interface that declares no methods for implementers.
 */
package com.ixmenex.bobsangRFID.database;

public interface StaticQueryService {
}
