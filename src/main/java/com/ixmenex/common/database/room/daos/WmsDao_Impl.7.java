package com.ixmenex.common.database.room.daos;

import android.database.Cursor;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import com.ixmenex.common.database.room.tuples.common.ScsDetailQty;
import com.ixmenex.common.database.room.tuples.common.WorkInfo;
import com.ixmenex.common.database.room.tuples.wms.WmsDeliveryWorkBill;

import java.util.ArrayList;
import java.util.List;

/**
 * Room query implementations for delivery order totals, delivery transfer data
 * and inventory work sequences of the WMS DAO.
 */
public final class WmsDao_Impl implements WmsDao {
  private final RoomDatabase __db;

  /**
   * Counts the distinct delivery bills for one order and waybill under the given company,
   * department, customer, user, machine, warehouse and shop.
   */
  @Override
  public Integer getDeliveryOrderTotalBox(String CD_COMPANY, String CD_DEPART,
      String CD_CUSTOMER, String CD_USER, String DS_MACHINE, String CD_WAREHOUSE, String CD_SHOP,
      String DT_ORDER, String CD_ORDER, String NO_WAYBILL) {
    // The inner join on the seven key columns means a master with no detail rows is not counted.
    // DISTINCT stops a bill with many detail lines from being counted more than once.
    final String _sql = "SELECT COUNT(DISTINCT WM.CD_DELIVERYBILL) AS QT_TOT_BOX "
        + " FROM WMS_DELIVERY_MST WM "
        + "     , WMS_DELIVERY_DET WD "
        + " WHERE WM.CD_COMPANY      = WD.CD_COMPANY "
        + "   AND WM.CD_DEPART       = WD.CD_DEPART "
        + "   AND WM.CD_CUSTOMER     = WD.CD_CUSTOMER "
        + "   AND WM.CD_USER         = WD.CD_USER "
        + "   AND WM.DS_MACHINE      = WD.DS_MACHINE "
        + "   AND WM.DT_DELIVERY     = WD.DT_DELIVERY "
        + "   AND WM.CD_DELIVERYBILL = WD.CD_DELIVERYBILL "
        + "   AND WM.CD_COMPANY      = ? "
        + "   AND WM.CD_DEPART       = ? "
        + "   AND WM.CD_CUSTOMER     = ? "
        + "   AND WM.CD_USER         = ? "
        + "   AND WM.DS_MACHINE      = ? "
        + "   AND WM.CD_WAREHOUSE    = ? "
        + "   AND WM.CD_SHOP         = ? "
        + "   AND WM.DT_ORDER        = ? "
        + "   AND WM.CD_ORDER        = ? "
        + "  AND WM.NO_WAYBILL      = ?";
    // The argument count must equal the number of ? placeholders. The statement comes from a
    // shared pool and has to be released after use.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 10);
    int _argIndex = 1;
    // In SQL, a comparison with NULL is never true, so any null key makes this query match no
    // rows.
    if (CD_COMPANY == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, CD_COMPANY);
    }
    _argIndex = 2;
    if (CD_DEPART == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, CD_DEPART);
    }
    _argIndex = 3;
    if (CD_CUSTOMER == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, CD_CUSTOMER);
    }
    _argIndex = 4;
    if (CD_USER == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, CD_USER);
    }
    _argIndex = 5;
    if (DS_MACHINE == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, DS_MACHINE);
    }
    _argIndex = 6;
    if (CD_WAREHOUSE == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, CD_WAREHOUSE);
    }
    _argIndex = 7;
    if (CD_SHOP == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, CD_SHOP);
    }
    _argIndex = 8;
    if (DT_ORDER == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, DT_ORDER);
    }
    _argIndex = 9;
    if (CD_ORDER == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, CD_ORDER);
    }
    _argIndex = 10;
    if (NO_WAYBILL == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, NO_WAYBILL);
    }
    // Room throws here if this blocking query runs inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    // Here false means the cursor is not copied into memory, and null means no cancellation
    // signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Integer _result;
      // COUNT without GROUP BY always returns one row, so a key that matches nothing gives 0
      // rather than null.
      if(_cursor.moveToFirst()) {
        final Integer _tmp;
        if (_cursor.isNull(0)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(0);
        }
        _result = _tmp;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closing the cursor before releasing the statement returns the pooled statement only after
      // the results have been fully read. A statement must not be used after it is released.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Totals the entered quantity for each style, colour and size across all delivery bills of one
   * order and waybill.
   */
  @Override
  public List<ScsDetailQty> getDeliveryOrderTotalScsDetails(String CD_COMPANY, String CD_DEPART,
      String CD_CUSTOMER, String CD_USER, String DS_MACHINE, String CD_WAREHOUSE, String CD_SHOP,
      String DT_ORDER, String CD_ORDER, String NO_WAYBILL) {
    // Each distinct style, colour and size combination becomes one row. Its QT_ENTER values are
    // summed over every matching detail line, across all bills.
    final String _sql = "SELECT WD.CD_STYLE, WD.CD_COLOR, WD.CD_SIZE, SUM(WD.QT_ENTER) AS QTY "
        + " FROM WMS_DELIVERY_MST WM "
        + "     , WMS_DELIVERY_DET WD "
        + " WHERE WM.CD_COMPANY      = WD.CD_COMPANY "
        + "   AND WM.CD_DEPART       = WD.CD_DEPART "
        + "   AND WM.CD_CUSTOMER     = WD.CD_CUSTOMER "
        + "   AND WM.CD_USER         = WD.CD_USER "
        + "   AND WM.DS_MACHINE      = WD.DS_MACHINE "
        + "   AND WM.DT_DELIVERY     = WD.DT_DELIVERY "
        + "   AND WM.CD_DELIVERYBILL = WD.CD_DELIVERYBILL "
        + "   AND WM.CD_COMPANY      = ? "
        + "   AND WM.CD_DEPART       = ? "
        + "   AND WM.CD_CUSTOMER     = ? "
        + "   AND WM.CD_USER         = ? "
        + "   AND WM.DS_MACHINE      = ? "
        + "   AND WM.CD_WAREHOUSE    = ? "
        + "   AND WM.CD_SHOP         = ? "
        + "   AND WM.DT_ORDER        = ? "
        + "   AND WM.CD_ORDER        = ? "
        + "  AND WM.NO_WAYBILL      = ? "
        + " GROUP BY WD.CD_STYLE, WD.CD_COLOR, WD.CD_SIZE";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 10);
    int _argIndex = 1;
    if (CD_COMPANY == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, CD_COMPANY);
    }
    _argIndex = 2;
    if (CD_DEPART == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, CD_DEPART);
    }
    _argIndex = 3;
    if (CD_CUSTOMER == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, CD_CUSTOMER);
    }
    _argIndex = 4;
    if (CD_USER == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, CD_USER);
    }
    _argIndex = 5;
    if (DS_MACHINE == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, DS_MACHINE);
    }
    _argIndex = 6;
    if (CD_WAREHOUSE == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, CD_WAREHOUSE);
    }
    _argIndex = 7;
    if (CD_SHOP == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, CD_SHOP);
    }
    _argIndex = 8;
    if (DT_ORDER == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, DT_ORDER);
    }
    _argIndex = 9;
    if (CD_ORDER == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, CD_ORDER);
    }
    _argIndex = 10;
    if (NO_WAYBILL == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, NO_WAYBILL);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<ScsDetailQty> _result = new ArrayList<ScsDetailQty>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ScsDetailQty _item;
        _item = new ScsDetailQty();
        if (_cursor.isNull(0)) {
          _item.CD_STYLE = null;
        } else {
          _item.CD_STYLE = _cursor.getString(0);
        }
        if (_cursor.isNull(1)) {
          _item.CD_COLOR = null;
        } else {
          _item.CD_COLOR = _cursor.getString(1);
        }
        if (_cursor.isNull(2)) {
          _item.CD_SIZE = null;
        } else {
          _item.CD_SIZE = _cursor.getString(2);
        }
        _item.QTY = _cursor.getInt(3);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<WmsDeliveryWorkBill> getDeliveryTransDataPat(String CD_COMPANY, String CD_DEPART,
      String CD_CUSTOMER, String CD_USER, String DS_MACHINE, String DT_ORDER, String CD_ORDER,
      String NO_WAYBILL) {
    // Grouping by every selected column with no aggregate works like DISTINCT. Detail rows that
    // are identical in all of these columns come back as one item. Unlike the totals queries, this
    // one does not filter by warehouse or shop.
    final String _sql = "SELECT DM.DT_DELIVERY, DM.CD_DELIVERYBILL, DM.CD_SHOP, DM.DS_SHOP, DM.CD_WAREHOUSE, "
        + "DM.TP_WORK, DM.CD_TYPE1, DM.CD_TYPE2, DM.CD_TYPE3, DM.CD_TYPE4 "
        + "    , DM.CD_BRAND, DM.NO_WAYBILL, DM.TP_ORDER, DM.DT_ORDER, DM.CD_ORDER, DM.DS_LOCATION, "
        + "DM.DS_REMARK, DM.YN_TRANS, DM.DT_TRANS, DM.DS_TRANS "
        + "    , DD.CD_STYLE, DD.DS_DEGREE, DD.CD_COLOR, DD.CD_SIZE, DD.DS_BARCODE, DD.QT_ORDER, DD.QT_ENTER  "
        + " FROM WMS_DELIVERY_MST DM "
        + "     , WMS_DELIVERY_DET DD "
        + " WHERE DM.CD_COMPANY      = DD.CD_COMPANY "
        + "   AND DM.CD_DEPART       = DD.CD_DEPART "
        + "   AND DM.CD_CUSTOMER     = DD.CD_CUSTOMER "
        + "   AND DM.CD_USER         = DD.CD_USER "
        + "   AND DM.DS_MACHINE      = DD.DS_MACHINE "
        + "   AND DM.DT_DELIVERY     = DD.DT_DELIVERY "
        + "   AND DM.CD_DELIVERYBILL = DD.CD_DELIVERYBILL "
        + "   AND DM.CD_COMPANY      = ? "
        + "   AND DM.CD_DEPART       = ? "
        + "   AND DM.CD_CUSTOMER     = ? "
        + "   AND DM.CD_USER         = ? "
        + "   AND DM.DS_MACHINE      = ? "
        + "   AND DM.DT_ORDER        = ? "
        + "   AND DM.NO_WAYBILL      = ? "
        + "   AND DM.CD_ORDER        = ? "
        + " GROUP BY DM.DT_DELIVERY, DM.CD_DELIVERYBILL, DM.CD_SHOP, DM.DS_SHOP, DM.CD_WAREHOUSE, "
        + "DM.TP_WORK, DM.CD_TYPE1, DM.CD_TYPE2, DM.CD_TYPE3, DM.CD_TYPE4 "
        + "        , DM.CD_BRAND, DM.NO_WAYBILL, DM.TP_ORDER, DM.DT_ORDER, DM.CD_ORDER, "
        + "DM.DS_LOCATION, DM.DS_REMARK, DM.YN_TRANS, DM.DT_TRANS, DM.DS_TRANS "
        + "        , DD.CD_STYLE, DD.DS_DEGREE, DD.CD_COLOR, DD.CD_SIZE, DD.DS_BARCODE, "
        + "DD.QT_ORDER, DD.QT_ENTER "
        + " ORDER BY DM.DT_DELIVERY, DM.CD_DELIVERYBILL, DD.CD_STYLE, DD.CD_COLOR, DD.CD_SIZE";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 8);
    int _argIndex = 1;
    if (CD_COMPANY == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, CD_COMPANY);
    }
    _argIndex = 2;
    if (CD_DEPART == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, CD_DEPART);
    }
    _argIndex = 3;
    if (CD_CUSTOMER == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, CD_CUSTOMER);
    }
    _argIndex = 4;
    if (CD_USER == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, CD_USER);
    }
    _argIndex = 5;
    if (DS_MACHINE == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, DS_MACHINE);
    }
    _argIndex = 6;
    if (DT_ORDER == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, DT_ORDER);
    }
    // In the SQL, NO_WAYBILL comes before CD_ORDER, which is the reverse of the parameter list.
    // Index 7 must stay the waybill and index 8 the order.
    _argIndex = 7;
    if (NO_WAYBILL == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, NO_WAYBILL);
    }
    _argIndex = 8;
    if (CD_ORDER == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, CD_ORDER);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<WmsDeliveryWorkBill> _result = new ArrayList<WmsDeliveryWorkBill>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final WmsDeliveryWorkBill _item;
        _item = new WmsDeliveryWorkBill();
        // Cursor indices follow the SELECT list order. Adding or moving a selected column shifts
        // every index after it.
        if (_cursor.isNull(0)) {
          _item.DT_DELIVERY = null;
        } else {
          _item.DT_DELIVERY = _cursor.getString(0);
        }
        if (_cursor.isNull(1)) {
          _item.CD_DELIVERYBILL = null;
        } else {
          _item.CD_DELIVERYBILL = _cursor.getString(1);
        }
        if (_cursor.isNull(2)) {
          _item.CD_SHOP = null;
        } else {
          _item.CD_SHOP = _cursor.getString(2);
        }
        if (_cursor.isNull(3)) {
          _item.DS_SHOP = null;
        } else {
          _item.DS_SHOP = _cursor.getString(3);
        }
        if (_cursor.isNull(4)) {
          _item.CD_WAREHOUSE = null;
        } else {
          _item.CD_WAREHOUSE = _cursor.getString(4);
        }
        if (_cursor.isNull(5)) {
          _item.TP_WORK = null;
        } else {
          _item.TP_WORK = _cursor.getString(5);
        }
        if (_cursor.isNull(6)) {
          _item.CD_TYPE1 = null;
        } else {
          _item.CD_TYPE1 = _cursor.getString(6);
        }
        if (_cursor.isNull(7)) {
          _item.CD_TYPE2 = null;
        } else {
          _item.CD_TYPE2 = _cursor.getString(7);
        }
        if (_cursor.isNull(8)) {
          _item.CD_TYPE3 = null;
        } else {
          _item.CD_TYPE3 = _cursor.getString(8);
        }
        if (_cursor.isNull(9)) {
          _item.CD_TYPE4 = null;
        } else {
          _item.CD_TYPE4 = _cursor.getString(9);
        }
        if (_cursor.isNull(10)) {
          _item.CD_BRAND = null;
        } else {
          _item.CD_BRAND = _cursor.getString(10);
        }
        if (_cursor.isNull(11)) {
          _item.NO_WAYBILL = null;
        } else {
          _item.NO_WAYBILL = _cursor.getString(11);
        }
        if (_cursor.isNull(12)) {
          _item.TP_ORDER = null;
        } else {
          _item.TP_ORDER = _cursor.getString(12);
        }
        if (_cursor.isNull(13)) {
          _item.DT_ORDER = null;
        } else {
          _item.DT_ORDER = _cursor.getString(13);
        }
        if (_cursor.isNull(14)) {
          _item.CD_ORDER = null;
        } else {
          _item.CD_ORDER = _cursor.getString(14);
        }
        if (_cursor.isNull(15)) {
          _item.DS_LOCATION = null;
        } else {
          _item.DS_LOCATION = _cursor.getString(15);
        }
        if (_cursor.isNull(16)) {
          _item.DS_REMARK = null;
        } else {
          _item.DS_REMARK = _cursor.getString(16);
        }
        if (_cursor.isNull(17)) {
          _item.YN_TRANS = null;
        } else {
          _item.YN_TRANS = _cursor.getString(17);
        }
        if (_cursor.isNull(18)) {
          _item.DT_TRANS = null;
        } else {
          _item.DT_TRANS = _cursor.getString(18);
        }
        if (_cursor.isNull(19)) {
          _item.DS_TRANS = null;
        } else {
          _item.DS_TRANS = _cursor.getString(19);
        }
        if (_cursor.isNull(20)) {
          _item.CD_STYLE = null;
        } else {
          _item.CD_STYLE = _cursor.getString(20);
        }
        if (_cursor.isNull(21)) {
          _item.DS_DEGREE = null;
        } else {
          _item.DS_DEGREE = _cursor.getString(21);
        }
        if (_cursor.isNull(22)) {
          _item.CD_COLOR = null;
        } else {
          _item.CD_COLOR = _cursor.getString(22);
        }
        if (_cursor.isNull(23)) {
          _item.CD_SIZE = null;
        } else {
          _item.CD_SIZE = _cursor.getString(23);
        }
        if (_cursor.isNull(24)) {
          _item.DS_BARCODE = null;
        } else {
          _item.DS_BARCODE = _cursor.getString(24);
        }
        _item.QT_ORDER = _cursor.getInt(25);
        _item.QT_ENTER = _cursor.getInt(26);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the "(NEW)" candidate bill for DT_BASEDAY, followed by the existing bills for that
   * day, all sorted by code in descending string order.
   */
  @Override
  public List<WorkInfo> getInventoryWorkSequences(String CD_COMPANY, String CD_DEPART,
      String CD_CUSTOMER, String CD_USER, String DS_MACHINE, String DT_BASEDAY) {
    // The outer query always yields exactly one "(NEW)" row, because the inner SELECT aggregates
    // with MAX and has no GROUP BY. When no inventory bill matches, MAX gives NULL and the IFNULL
    // defaults apply. The next sequence is the numeric value of the last three characters of the
    // highest existing bill, plus one, or '001' if there is none. It is left-padded with '000' and
    // then cut to its last three characters. For example, a highest bill ending in "007" gives 7 +
    // 1 = 8, then '0008', then '008'. With no bills it gives '000001', then '001'. The new code
    // has the form yyMMdd-HHMMSS-D1-<machine>-<sequence>, where SUBSTR(..., 3, 6) drops the
    // century from the eight-digit date. Each existing bill is then added by UNION ALL, with its
    // own code as both label and code.
    final String _sql = "SELECT DT_INVENTORY AS DT_BILL "
        + "     , '(NEW)'    AS DS_BILL "
        + "     , CASE "
        + "         WHEN LENGTH(CD_INVENTORYBILL) = 3 THEN SUBSTR(STRFTIME('%Y%m%d', 'NOW'), 3, 6) || '-' "
        + " || STRFTIME('%H%M%S', datetime('NOW', 'LOCALTIME')) || '-D1-' || ? || '-' || "
        + "CD_INVENTORYBILL "
        + "         ELSE CD_INVENTORYBILL "
        + "       END AS CD_BILL "
        + "  FROM ( "
        + "       SELECT IFNULL(MAX(IM.DT_INVENTORY), ?) AS DT_INVENTORY "
        + "            , IFNULL(MAX(IM.DS_MACHINE), ?) AS DS_MACHINE "
        + "            , SUBSTR('000' || IFNULL(MAX(CAST(SUBSTR(IM.CD_INVENTORYBILL, -3) AS "
        + "NUMBER)) + 1, '001'), -3, 3) AS CD_INVENTORYBILL "
        + "         FROM WMS_INVENTORY_MST IM "
        + "        WHERE IM.CD_COMPANY   = ? "
        + "          AND IM.CD_DEPART    = ? "
        + "          AND IM.CD_CUSTOMER  = ? "
        + "          AND IM.CD_USER      = ? "
        + "          AND IM.DS_MACHINE   = ? "
        + "          AND IM.DT_INVENTORY  = ? "
        + "       ) "
        + " UNION ALL SELECT IM.DT_INVENTORY AS DT_BILL, IM.CD_INVENTORYBILL AS DS_BILL, "
        + "IM.CD_INVENTORYBILL AS CD_BILL   FROM WMS_INVENTORY_MST IM "
        + " WHERE IM.CD_COMPANY   = ? "
        + "   AND IM.CD_DEPART    = ? "
        + "   AND IM.CD_CUSTOMER  = ? "
        + "   AND IM.CD_USER      = ? "
        + "   AND IM.DS_MACHINE   = ? "
        + "   AND IM.DT_INVENTORY  = ? "
        + " ORDER BY CD_BILL DESC ";
    // There are 15 placeholders, bound by their position in the text. Position 1 is the machine
    // inside the CASE, position 2 is the default date and position 3 is the default machine.
    // Positions 4 to 9 filter the inner query and 10 to 15 filter the union. DS_MACHINE is bound
    // four times and DT_BASEDAY three times. Moving any ? in the SQL means renumbering these
    // bindings.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 15);
    int _argIndex = 1;
    // If DS_MACHINE is null, the || concatenation makes the new CD_BILL null. The inner filter on
    // the machine then also matches nothing, so the "(NEW)" row still appears with the default
    // values.
    if (DS_MACHINE == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, DS_MACHINE);
    }
    _argIndex = 2;
    // This is used as DT_BILL of the "(NEW)" row when no inventory exists for that day.
    if (DT_BASEDAY == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, DT_BASEDAY);
    }
    _argIndex = 3;
    if (DS_MACHINE == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, DS_MACHINE);
    }
    _argIndex = 4;
    if (CD_COMPANY == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, CD_COMPANY);
    }
    _argIndex = 5;
    if (CD_DEPART == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, CD_DEPART);
    }
    _argIndex = 6;
    if (CD_CUSTOMER == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, CD_CUSTOMER);
    }
    _argIndex = 7;
    if (CD_USER == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, CD_USER);
    }
    _argIndex = 8;
    if (DS_MACHINE == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, DS_MACHINE);
    }
    _argIndex = 9;
    if (DT_BASEDAY == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, DT_BASEDAY);
    }
    // These filters repeat the inner ones, so the listed bills are the same set the sequence was
    // derived from.
    _argIndex = 10;
    if (CD_COMPANY == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, CD_COMPANY);
    }
    _argIndex = 11;
    if (CD_DEPART == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, CD_DEPART);
    }
    _argIndex = 12;
    if (CD_CUSTOMER == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, CD_CUSTOMER);
    }
    _argIndex = 13;
    if (CD_USER == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, CD_USER);
    }
    _argIndex = 14;
    if (DS_MACHINE == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, DS_MACHINE);
    }
    _argIndex = 15;
    if (DT_BASEDAY == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, DT_BASEDAY);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<WorkInfo> _result = new ArrayList<WorkInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final WorkInfo _item;
        _item = new WorkInfo();
        if (_cursor.isNull(0)) {
          _item.DT_BILL = null;
        } else {
          _item.DT_BILL = _cursor.getString(0);
        }
        if (_cursor.isNull(1)) {
          _item.DS_BILL = null;
        } else {
          _item.DS_BILL = _cursor.getString(1);
        }
        if (_cursor.isNull(2)) {
          _item.CD_BILL = null;
        } else {
          _item.CD_BILL = _cursor.getString(2);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

}
