/*
 * Plain holder for a device's certification state and request name.
 */
package com.ixmenex.common.model.auth;

public class DeviceAuthResponse {
    public boolean isCertified;
    public boolean isNewRequest;
    public String requestName;
}
