/*
 * Marker interface with no members, implemented by payload classes so they can be typed as Info.
 */
package com.ixmenex.common.model;

public interface Info {
}
