package com.ixmenex.common.database.room.daos;

import android.database.Cursor;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import com.ixmenex.common.database.room.tuples.common.ScsDetailQty;
import com.ixmenex.common.database.room.tuples.common.WorkInfo;
import com.ixmenex.common.database.room.tuples.wms.WmsEnterWorkBill;

import java.util.ArrayList;
import java.util.List;

/**
 * Each query binds its arguments by placeholder position, maps columns by index in SELECT order,
 * and closes the cursor and releases the statement on every exit path.
 */
public final class WmsDao_Impl implements WmsDao {
  private final RoomDatabase __db;

  @Override
  public List<WmsEnterWorkBill> getEnterTransListDaeHyun(String cdCompany, String cdDepart,
      String cdCustomer, String cdUser, String dsMachine, String cdEnterBill, String tpOrder,
      String dtEnterFrom, String dtEnterTo, String ynTrans) {
    // Every filter is "=", LIKE or BETWEEN, so a null argument matches no row. For the two '%' ||
    // ? || '%' filters, an empty string matches any non-null value. ynTrans is used as a raw LIKE
    // pattern, so "%" selects every non-null state. The BETWEEN on DT_ENTER compares text and
    // includes both ends, so both bounds need the same format and width as the stored dates.
    final String _sql = "SELECT EM.DT_ENTER, EM.CD_ENTERBILL, EM.CD_SENDBILL, EM.CD_SUPPLIER, EM.DS_SUPPLIER, EM.CD_WAREHOUSE, SUM(ED.QT_ENTER) AS QT_ENTER, 0 AS QT_ORDER, 0 AS NO_WEIGHT     , EM.YN_TRANS, EM.DT_TRANS, EM.DS_TRANS, EM.NO_WAYBILL, EM.DT_ORDER, EM.CD_ORDER, EM.TP_ORDER, EM.DS_REMARK, EM.TP_WORK   FROM WMS_ENTER_MST EM      , WMS_ENTER_DET ED  WHERE EM.CD_COMPANY    = ED.CD_COMPANY    AND EM.CD_DEPART     = ED.CD_DEPART    AND EM.CD_CUSTOMER   = ED.CD_CUSTOMER    AND EM.CD_USER       = ED.CD_USER    AND EM.DS_MACHINE    = ED.DS_MACHINE    AND EM.DT_ENTER      = ED.DT_ENTER    AND EM.CD_ENTERBILL  = ED.CD_ENTERBILL    AND EM.CD_COMPANY    = ?    AND EM.CD_DEPART     = ?    AND EM.CD_CUSTOMER   = ?    AND EM.CD_USER       = ?    AND EM.DS_MACHINE    = ?    AND EM.DT_ENTER BETWEEN ? AND ?    AND EM.YN_TRANS LIKE ?    AND EM.CD_ENTERBILL LIKE '%' || ? || '%'   AND EM.TP_ORDER LIKE '%' || ? || '%' GROUP BY EM.DT_ENTER, EM.CD_ENTERBILL, EM.CD_SENDBILL, EM.CD_SUPPLIER, EM.DS_SUPPLIER, EM.CD_WAREHOUSE, EM.YN_TRANS, EM.DT_TRANS, EM.DS_TRANS, EM.NO_WAYBILL, EM.DT_ORDER, EM.CD_ORDER, EM.TP_ORDER, EM.DS_REMARK, EM.TP_WORK ";
    // The count must equal the number of ? in _sql. Bindings follow placeholder order, so dates
    // come 6-7 and ynTrans 8, ahead of cdEnterBill and tpOrder, whatever the parameter order.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 10);
    int _argIndex = 1;
    if (cdCompany == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, cdCompany);
    }
    _argIndex = 2;
    if (cdDepart == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, cdDepart);
    }
    _argIndex = 3;
    if (cdCustomer == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, cdCustomer);
    }
    _argIndex = 4;
    if (cdUser == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, cdUser);
    }
    _argIndex = 5;
    if (dsMachine == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, dsMachine);
    }
    _argIndex = 6;
    if (dtEnterFrom == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, dtEnterFrom);
    }
    _argIndex = 7;
    if (dtEnterTo == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, dtEnterTo);
    }
    _argIndex = 8;
    if (ynTrans == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, ynTrans);
    }
    _argIndex = 9;
    if (cdEnterBill == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, cdEnterBill);
    }
    _argIndex = 10;
    if (tpOrder == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, tpOrder);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<WmsEnterWorkBill> _result = new ArrayList<WmsEnterWorkBill>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final WmsEnterWorkBill _item;
        _item = new WmsEnterWorkBill();
        if (_cursor.isNull(0)) {
          _item.DT_ENTER = null;
        } else {
          _item.DT_ENTER = _cursor.getString(0);
        }
        if (_cursor.isNull(1)) {
          _item.CD_ENTERBILL = null;
        } else {
          _item.CD_ENTERBILL = _cursor.getString(1);
        }
        if (_cursor.isNull(2)) {
          _item.CD_SENDBILL = null;
        } else {
          _item.CD_SENDBILL = _cursor.getString(2);
        }
        if (_cursor.isNull(3)) {
          _item.CD_SUPPLIER = null;
        } else {
          _item.CD_SUPPLIER = _cursor.getString(3);
        }
        if (_cursor.isNull(4)) {
          _item.DS_SUPPLIER = null;
        } else {
          _item.DS_SUPPLIER = _cursor.getString(4);
        }
        if (_cursor.isNull(5)) {
          _item.CD_WAREHOUSE = null;
        } else {
          _item.CD_WAREHOUSE = _cursor.getString(5);
        }
        // Columns 6-8 are read by position, so they must stay the sixth to eighth items of the
        // SELECT list.
        _item.QT_ENTER = _cursor.getInt(6);
        _item.QT_ORDER = _cursor.getInt(7);
        _item.NO_WEIGHT = _cursor.getInt(8);
        if (_cursor.isNull(9)) {
          _item.YN_TRANS = null;
        } else {
          _item.YN_TRANS = _cursor.getString(9);
        }
        if (_cursor.isNull(10)) {
          _item.DT_TRANS = null;
        } else {
          _item.DT_TRANS = _cursor.getString(10);
        }
        if (_cursor.isNull(11)) {
          _item.DS_TRANS = null;
        } else {
          _item.DS_TRANS = _cursor.getString(11);
        }
        if (_cursor.isNull(12)) {
          _item.NO_WAYBILL = null;
        } else {
          _item.NO_WAYBILL = _cursor.getString(12);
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
          _item.TP_ORDER = null;
        } else {
          _item.TP_ORDER = _cursor.getString(15);
        }
        if (_cursor.isNull(16)) {
          _item.DS_REMARK = null;
        } else {
          _item.DS_REMARK = _cursor.getString(16);
        }
        if (_cursor.isNull(17)) {
          _item.TP_WORK = null;
        } else {
          _item.TP_WORK = _cursor.getString(17);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor before release returns the statement to Room's shared pool; it must not
      // be used after this.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ScsDetailQty> getEnterOrderTotalScsDetails(String cdCompany, String cdDepart,
      String cdCustomer, String cdUser, String dsMachine, String cdWarehouse, String cdSupplier,
      String dtOrder, String cdOrder) {
    // Sums detail quantities over every enter bill that matches the order key, warehouse and
    // supplier, giving one row per style, colour and size combination. Each argument is compared
    // with "=", so a null one returns an empty list.
    final String _sql = "SELECT WD.CD_STYLE, WD.CD_COLOR, WD.CD_SIZE, SUM(WD.QT_ENTER) AS QTY  FROM WMS_ENTER_MST WM      , WMS_ENTER_DET WD  WHERE WM.CD_COMPANY      = WD.CD_COMPANY    AND WM.CD_DEPART       = WD.CD_DEPART    AND WM.CD_CUSTOMER     = WD.CD_CUSTOMER    AND WM.CD_USER         = WD.CD_USER    AND WM.DS_MACHINE      = WD.DS_MACHINE    AND WM.DT_ENTER        = WD.DT_ENTER    AND WM.CD_ENTERBILL    = WD.CD_ENTERBILL    AND WM.CD_COMPANY      = ?    AND WM.CD_DEPART       = ?    AND WM.CD_CUSTOMER     = ?    AND WM.CD_USER         = ?    AND WM.DS_MACHINE      = ?    AND WM.CD_WAREHOUSE    = ?    AND WM.CD_SUPPLIER     = ?    AND WM.DT_ORDER        = ?    AND WM.CD_ORDER        = ?  GROUP BY WD.CD_STYLE, WD.CD_COLOR, WD.CD_SIZE";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 9);
    int _argIndex = 1;
    if (cdCompany == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, cdCompany);
    }
    _argIndex = 2;
    if (cdDepart == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, cdDepart);
    }
    _argIndex = 3;
    if (cdCustomer == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, cdCustomer);
    }
    _argIndex = 4;
    if (cdUser == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, cdUser);
    }
    _argIndex = 5;
    if (dsMachine == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, dsMachine);
    }
    _argIndex = 6;
    if (cdWarehouse == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, cdWarehouse);
    }
    _argIndex = 7;
    if (cdSupplier == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, cdSupplier);
    }
    _argIndex = 8;
    if (dtOrder == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, dtOrder);
    }
    _argIndex = 9;
    if (cdOrder == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, cdOrder);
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
  public List<WorkInfo> getDeliveryWorkSequences(String cdCompany, String cdDepart,
      String cdCustomer, String cdUser, String dsMachine, String dtDelivery, String tpWork) {
    // The new-bill row's code is built from today's date, the current local time, tpWork,
    // dsMachine and a three-digit suffix; the date part is characters 3 to 8 of YYYYMMDD, that is,
    // YYMMDD. The suffix is one more than the largest numeric value of the last three characters
    // of the matching bills, left-padded with zeros: a highest suffix of "007" gives 7 + 1 = 8,
    // "0008", then "008". With no matching bill, MAX is NULL, NULL + 1 is NULL, and IFNULL gives
    // "001". A highest suffix of "999" gives "0001000", whose last three characters are "000".
    final String _sql = "SELECT DT_DELIVERY AS DT_BILL      , '(NEW)'    AS DS_BILL      , CASE          WHEN LENGTH(CD_DELIVERYBILL) = 3 THEN SUBSTR(STRFTIME('%Y%m%d', 'NOW'), 3, 6) || '-'  || STRFTIME('%H%M%S', datetime('NOW', 'LOCALTIME')) || '-' || ? || '-' || ? || '-' || CD_DELIVERYBILL          ELSE CD_DELIVERYBILL        END AS CD_BILL   FROM (        SELECT IFNULL(MAX(DM.DT_DELIVERY), ?) AS DT_DELIVERY             , IFNULL(MAX(DM.DS_MACHINE), ?) AS DS_MACHINE             , SUBSTR('000' || IFNULL(MAX(CAST(SUBSTR(DM.CD_DELIVERYBILL, -3) AS NUMBER)) + 1, '001'), -3, 3) AS CD_DELIVERYBILL          FROM WMS_DELIVERY_MST DM         WHERE DM.CD_COMPANY   = ?           AND DM.CD_DEPART    = ?           AND DM.CD_CUSTOMER  = ?           AND DM.CD_USER      = ?           AND DM.DS_MACHINE   = ?           AND DM.DT_DELIVERY  = ?           AND DM.TP_WORK      = ?        )  UNION ALL SELECT DM.DT_DELIVERY AS DT_DELIVERY, DM.CD_DELIVERYBILL AS DS_BILL, DM.CD_DELIVERYBILL AS CD_BILL   FROM WMS_DELIVERY_MST DM  WHERE DM.CD_COMPANY   = ?    AND DM.CD_DEPART    = ?    AND DM.CD_CUSTOMER  = ?    AND DM.CD_USER      = ?    AND DM.DS_MACHINE   = ?    AND DM.DT_DELIVERY  = ?   AND DM.TP_WORK      = ? ";
    // The 18 placeholders are bound in their textual order in the SQL, not in parameter order: 1-2
    // go into the CASE expression, 3-4 are IFNULL fallbacks, 5-11 are the subquery filter and
    // 12-18 are the UNION ALL filter. Moving any ? in the SQL means renumbering these bindings.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 18);
    int _argIndex = 1;
    if (tpWork == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, tpWork);
    }
    _argIndex = 2;
    if (dsMachine == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, dsMachine);
    }
    _argIndex = 3;
    if (dtDelivery == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, dtDelivery);
    }
    _argIndex = 4;
    if (dsMachine == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, dsMachine);
    }
    _argIndex = 5;
    if (cdCompany == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, cdCompany);
    }
    _argIndex = 6;
    if (cdDepart == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, cdDepart);
    }
    _argIndex = 7;
    if (cdCustomer == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, cdCustomer);
    }
    _argIndex = 8;
    if (cdUser == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, cdUser);
    }
    _argIndex = 9;
    if (dsMachine == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, dsMachine);
    }
    _argIndex = 10;
    if (dtDelivery == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, dtDelivery);
    }
    _argIndex = 11;
    if (tpWork == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, tpWork);
    }
    _argIndex = 12;
    if (cdCompany == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, cdCompany);
    }
    _argIndex = 13;
    if (cdDepart == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, cdDepart);
    }
    _argIndex = 14;
    if (cdCustomer == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, cdCustomer);
    }
    _argIndex = 15;
    if (cdUser == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, cdUser);
    }
    _argIndex = 16;
    if (dsMachine == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, dsMachine);
    }
    _argIndex = 17;
    if (dtDelivery == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, dtDelivery);
    }
    _argIndex = 18;
    if (tpWork == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, tpWork);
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

  @Override
  public List<WorkInfo> getDeliveryWorkSequencesNepa(String cdCompany, String cdDepart,
      String cdCustomer, String cdUser, String dsMachine, String dtDelivery, String cdShop,
      String dtOrder, String cdOrder, String noWaybill) {
    // Unlike getDeliveryWorkSequences, the code carries no time part, the shop and waybill take
    // the place of tpWork and dsMachine, and the sequence counts bills per shop, order date, order
    // and waybill rather than per delivery date. dtDelivery serves only as the fallback date for
    // the "(NEW)" row.
    final String _sql = "SELECT DT_DELIVERY AS DT_BILL      , '(NEW)'    AS DS_BILL      , CASE          WHEN LENGTH(CD_DELIVERYBILL) = 3 THEN SUBSTR(STRFTIME('%Y%m%d', 'NOW'), 3, 6) || '-' || ? || '-' || ? || '-' || CD_DELIVERYBILL          ELSE CD_DELIVERYBILL        END AS CD_BILL   FROM (        SELECT IFNULL(MAX(DM.DT_DELIVERY), ?) AS DT_DELIVERY             , IFNULL(MAX(DM.DS_MACHINE), ?) AS DS_MACHINE             , SUBSTR('000' || IFNULL(MAX(CAST(SUBSTR(DM.CD_DELIVERYBILL, -3) AS NUMBER)) + 1, '001'), -3, 3) AS CD_DELIVERYBILL          FROM WMS_DELIVERY_MST DM         WHERE DM.CD_COMPANY   = ?           AND DM.CD_DEPART    = ?           AND DM.CD_CUSTOMER  = ?           AND DM.CD_USER      = ?           AND DM.DS_MACHINE   = ?           AND DM.CD_SHOP      = ?           AND DM.DT_ORDER     = ?           AND DM.CD_ORDER     = ?           AND DM.NO_WAYBILL   = ?        )  UNION ALL SELECT DM.DT_DELIVERY AS DT_DELIVERY, DM.CD_DELIVERYBILL AS DS_BILL, DM.CD_DELIVERYBILL AS CD_BILL   FROM WMS_DELIVERY_MST DM  WHERE DM.CD_COMPANY   = ?    AND DM.CD_DEPART    = ?    AND DM.CD_CUSTOMER  = ?    AND DM.CD_USER      = ?    AND DM.DS_MACHINE   = ?    AND DM.CD_SHOP      = ?    AND DM.DT_ORDER     = ?    AND DM.CD_ORDER     = ?    AND DM.NO_WAYBILL   = ?";
    // 22 placeholders in textual order: 1-2 go into the CASE expression, 3-4 are IFNULL fallbacks,
    // 5-13 are the subquery filter and 14-22 are the UNION ALL filter.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 22);
    int _argIndex = 1;
    if (cdShop == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, cdShop);
    }
    _argIndex = 2;
    if (noWaybill == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, noWaybill);
    }
    _argIndex = 3;
    if (dtDelivery == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, dtDelivery);
    }
    _argIndex = 4;
    if (dsMachine == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, dsMachine);
    }
    _argIndex = 5;
    if (cdCompany == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, cdCompany);
    }
    _argIndex = 6;
    if (cdDepart == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, cdDepart);
    }
    _argIndex = 7;
    if (cdCustomer == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, cdCustomer);
    }
    _argIndex = 8;
    if (cdUser == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, cdUser);
    }
    _argIndex = 9;
    if (dsMachine == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, dsMachine);
    }
    _argIndex = 10;
    if (cdShop == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, cdShop);
    }
    _argIndex = 11;
    if (dtOrder == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, dtOrder);
    }
    _argIndex = 12;
    if (cdOrder == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, cdOrder);
    }
    _argIndex = 13;
    if (noWaybill == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, noWaybill);
    }
    _argIndex = 14;
    if (cdCompany == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, cdCompany);
    }
    _argIndex = 15;
    if (cdDepart == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, cdDepart);
    }
    _argIndex = 16;
    if (cdCustomer == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, cdCustomer);
    }
    _argIndex = 17;
    if (cdUser == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, cdUser);
    }
    _argIndex = 18;
    if (dsMachine == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, dsMachine);
    }
    _argIndex = 19;
    if (cdShop == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, cdShop);
    }
    _argIndex = 20;
    if (dtOrder == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, dtOrder);
    }
    _argIndex = 21;
    if (cdOrder == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, cdOrder);
    }
    _argIndex = 22;
    if (noWaybill == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, noWaybill);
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
