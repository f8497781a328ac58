/*
 * A service spec that ties a Retrofit interface class to a fixed base URL plus an optional route
 * prefix, and hands per-request header setup to DefRest.
 */
package com.ixmenex.common.webservice;

import okhttp3.Request;

public class UsungServiceSpec implements AbstServiceSpec {
    Class mServiceCls;
    String mRoutePrefix;

    public UsungServiceSpec(Class serviceCls) {
        mServiceCls = serviceCls;
    }

    public UsungServiceSpec(Class serviceCls, String strRoutePrefix) {
        mServiceCls = serviceCls;
        mRoutePrefix = strRoutePrefix;
    }

    @Override
    public String getServiceName() {
        return mServiceCls.getSimpleName();
    }

    @Override
    public String getUrl() {
        // A null prefix gives the bare base. Retrofit rejects a base URL whose path lacks a
        // trailing slash, so a prefix must end in one, for example auth/.
        return "http://cloud.api.example/mws/" + (mRoutePrefix == null ? "" : mRoutePrefix);
    }

    @Override
    public Class getServiceClass() {
        return mServiceCls;
    }

    @Override
    public void requestBuild(Request.Builder builder) {
        DefRest.onRequestBuid(builder);
    }
}
