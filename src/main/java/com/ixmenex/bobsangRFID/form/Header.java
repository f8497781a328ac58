/*
 * Defines the columns used by the form list views. Each constant wraps a Properties holding a
 * title string resource, a width and a header type, and the three getters simply read from it.
 * Quantity columns are tagged SUM, while the rest fall back to NONE.
 */
package com.ixmenex.bobsangRFID.form;

import android.view.Gravity;

import com.ixmenex.R;
import com.ixmenex.common.views.old.listview.AbstHeader;
import com.ixmenex.common.views.old.listview.Properties;

public enum Header implements AbstHeader {
  ENTERED_BOXID(Properties.build(R.string.entered_box_id, 170).setGravity(Gravity.START)),
  QTY_PER_BOX(Properties.build(R.string.qty_entered_per_box, 30, Type.SUM)),
  QTY_RETURN(Properties.build(R.string.common_return, 30, Type.SUM)),
  QTY_SORT(Properties.build(R.string.common_sorted, 30, Type.SUM)),
  QTY_ORDER(Properties.build(R.string.qty_order, 30, Type.SUM)),
  ORDER_NUM(Properties.build(R.string.order_number, 30)),
  YN_DIRECT(Properties.build(R.string.common_direct, 40)),
  COMMON_ORDER(Properties.build(R.string.common_order, 30)),
  QT_SENT(Properties.build(R.string.qt_sent, 30, Type.SUM)),
  QTY_ORDER_ABBR(Properties.build(R.string.qty_order1, 30, Type.SUM)),
  QTY_TAKEOVER_ABBR(Properties.build(R.string.qty_takeover1, 30, Type.SUM)),
  FAILURE_REASON(Properties.build(R.string.common_failure_reason, 300)),
  DS_SERIAL(Properties.build(R.string.common_serial, 300)),
  DT_DELI(Properties.build(R.string.header_delivery_dt, 85)),
  CD_SHOP(Properties.build(R.string.header_cd_shop, 30).setGravity(Gravity.START)),
  YN_RFID(Properties.build(R.string.common_rfid, 300)),
  DETAIL(Properties.build(R.string.common_detail, 300)),

  /**
   * These generic columns get no title or width here, so they take whatever Properties.build()
   * gives by default.
   */
  COL01(Properties.build()),
  COL02(Properties.build()),
  COL03(Properties.build()),
  COL04(Properties.build()),
  COL05(Properties.build()),
  COL06(Properties.build()),
  COL07(Properties.build()),
  COL08(Properties.build()),
  COL09(Properties.build());

  Properties mProperties;

  Header(Properties properties) {
    // A column built without a type is given NONE, so getType reports NONE for it rather than
    // null.
    if (properties.getHeaderType() == null) {
      properties.setHeaderType(Type.NONE);
    }

    mProperties = properties;
  }

  @Override
  public Type getType() {
    return mProperties.getHeaderType();
  }

  @Override
  public int getTitleRes() {
    return mProperties.getTitleRes();
  }

  @Override
  public int getWidth() {
    return mProperties.getWidth();
  }
}
