/*
 * Describes one remote service: its name, base URL and interface class. It adds optional hooks to
 * adjust query parameters and the request builder, and a logging switch that defaults to true.
 */
package com.ixmenex.common.webservice;

import java.util.Set;

import okhttp3.HttpUrl;
import okhttp3.Request;

public interface AbstServiceSpec {
    String getServiceName();
    String getUrl();
    <T> Class<T> getServiceClass();

    default void onQueryModif(HttpUrl url, HttpUrl.Builder urlBuilder, Set<String> nameSet) {
    }

    /**
     * Adds the value already encoded, and only if the name is absent. It never adds to nameSet, so
     * the caller must update the set itself.
     */
    default void addQueryIfNew(HttpUrl.Builder builder, Set<String> nameSet, String name, String value) {
        if (!nameSet.contains(name))
            builder.addEncodedQueryParameter(name, value);
    }

    default void requestBuild(Request.Builder builder) {
    }

    default boolean logging() {
        return true;
    }
}
