/*
 * Gives this package's Setting type DefSetting's members, with nothing added.
 */
package com.ixmenex.bobsangRFID.utils;

import com.ixmenex.common.utils.DefSetting;

public class Setting extends DefSetting {
}
