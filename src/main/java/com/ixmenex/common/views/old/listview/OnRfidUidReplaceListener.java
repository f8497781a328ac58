/*
 * Trims a UID to its first 24 characters; shorter values pass through and null stays null, as
 * StringUtils.left does.
 */
package com.ixmenex.common.views.old.listview;

import org.apache.commons.lang3.StringUtils;

public class OnRfidUidReplaceListener implements TextProperties.OnReplaceListener {
  @Override
  public String replace(final String value) {
    return replaceShortUid(value);
  }

  public static String replaceShortUid(final String value) {
    return StringUtils.left(value, 24);
  }
}
