package com.ixmenex.common.database.room.daos;

import android.database.Cursor;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import com.ixmenex.common.database.room.tuples.common.TransStatus;
import com.ixmenex.common.database.room.tuples.wms.WmsDeliveryWorkBill;

import java.util.ArrayList;
import java.util.List;

/**
 * This is the Room DAO implementation for the WMS delivery tables. Each method binds its
 * arguments, runs one query, and maps the columns to fields by their fixed position. Any change to
 * a SELECT list must therefore be matched in the index constants.
 */
public final class WmsDao_Impl implements WmsDao {
  private final RoomDatabase __db;

  /**
   * This returns the detail lines of one delivery bill, identified by all seven master key values.
   * Each row also carries its master's fields, and rows come sorted by style, color, then size.
   */
  @Override
  public List<WmsDeliveryWorkBill> getDeliveryWorkByWorkNumber(String COMP,
      String DEPT, String CUST, String USER_NM, String DS_MACHINE,
      String DEL_DATE, String DEL_BILL) {
    // The GROUP BY lists every selected column, so it acts as DISTINCT. Two detail lines with the
    // same values in all 27 columns come back as a single item, not two, and their quantities are
    // not added together.
    final String _sql = "SELECT DM.DT_DELIVERY, DM.CD_DELIVERYBILL, DM.CD_SHOP, DM.DS_SHOP, DM.CD_WAREHOUSE, DM.TP_WORK, DM.CD_TYPE1, DM.CD_TYPE2, DM.CD_TYPE3, DM.CD_TYPE4     , DM.CD_BRAND, DM.NO_WAYBILL, DM.TP_ORDER, DM.DT_ORDER, DM.CD_ORDER, DM.DS_LOCATION, DM.DS_REMARK, DM.YN_TRANS, DM.DT_TRANS, DM.DS_TRANS     , DD.CD_STYLE, DD.DS_DEGREE, DD.CD_COLOR, DD.CD_SIZE, DD.DS_BARCODE, DD.QT_ORDER, DD.QT_ENTER   FROM WMS_DELIVERY_MST DM      , WMS_DELIVERY_DET DD  WHERE DM.CD_COMPANY      = DD.CD_COMPANY    AND DM.CD_DEPART       = DD.CD_DEPART    AND DM.CD_CUSTOMER     = DD.CD_CUSTOMER    AND DM.CD_USER         = DD.CD_USER    AND DM.DS_MACHINE      = DD.DS_MACHINE    AND DM.DT_DELIVERY     = DD.DT_DELIVERY    AND DM.CD_DELIVERYBILL = DD.CD_DELIVERYBILL    AND DM.CD_COMPANY      = ?    AND DM.CD_DEPART       = ?    AND DM.CD_CUSTOMER     = ?    AND DM.CD_USER         = ?    AND DM.DS_MACHINE      = ?    AND DM.DT_DELIVERY     = ?    AND DM.CD_DELIVERYBILL = ?  GROUP BY DM.DT_DELIVERY, DM.CD_DELIVERYBILL, DM.CD_SHOP, DM.DS_SHOP, DM.CD_WAREHOUSE, DM.TP_WORK, DM.CD_TYPE1, DM.CD_TYPE2, DM.CD_TYPE3, DM.CD_TYPE4         , DM.CD_BRAND, DM.NO_WAYBILL, DM.TP_ORDER, DM.DT_ORDER, DM.CD_ORDER, DM.DS_LOCATION, DM.DS_REMARK, DM.YN_TRANS, DM.DT_TRANS, DM.DS_TRANS         , DD.CD_STYLE, DD.DS_DEGREE, DD.CD_COLOR, DD.CD_SIZE, DD.DS_BARCODE, DD.QT_ORDER, DD.QT_ENTER  ORDER BY DD.CD_STYLE, DD.CD_COLOR, DD.CD_SIZE";
    // The argument count must equal the number of "?" placeholders in the SQL, which is seven
    // here.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 7);
    // A null argument binds SQL NULL, and "= NULL" is never true. So any null key here returns an
    // empty list, not a wider search.
    int _argIndex = 1;
  if (COMP == null) {
      _statement.bindNull(_argIndex);
  } else {
      _statement.bindString(_argIndex, COMP);
  }
  _argIndex = 2;
  if (DEPT == null) {
      _statement.bindNull(_argIndex);
  } else {
      _statement.bindString(_argIndex, DEPT);
  }
  _argIndex = 3;
  if (CUST == null) {
      _statement.bindNull(_argIndex);
  } else {
      _statement.bindString(_argIndex, CUST);
  }
  _argIndex = 4;
  if (USER_NM == null) {
      _statement.bindNull(_argIndex);
  } else {
      _statement.bindString(_argIndex, USER_NM);
  }
  _argIndex = 5;
  if (DS_MACHINE == null) {
      _statement.bindNull(_argIndex);
  } else {
      _statement.bindString(_argIndex, DS_MACHINE);
  }
  _argIndex = 6;
  if (DEL_DATE == null) {
      _statement.bindNull(_argIndex);
  } else {
      _statement.bindString(_argIndex, DEL_DATE);
  }
  _argIndex = 7;
  if (DEL_BILL == null) {
      _statement.bindNull(_argIndex);
  } else {
      _statement.bindString(_argIndex, DEL_BILL);
  }
    // This is Room's guard for blocking queries, run before the query starts; Room throws rather
    // than run this query inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are read by their position in the SELECT list.
      final int _cursorIndexOfDTDELIVERY = 0;
      final int _cursorIndexOfCDDELIVERYBILL = 1;
      final int _cursorIndexOfCDSHOP = 2;
      final int _cursorIndexOfDSSHOP = 3;
      final int _cursorIndexOfCDWAREHOUSE = 4;
      final int _cursorIndexOfTPWORK = 5;
      final int _cursorIndexOfCDTYPE1 = 6;
      final int _cursorIndexOfCDTYPE2 = 7;
      final int _cursorIndexOfCDTYPE3 = 8;
      final int _cursorIndexOfCDTYPE4 = 9;
      final int _cursorIndexOfCDBRAND = 10;
      final int _cursorIndexOfNOWAYBILL = 11;
      final int _cursorIndexOfTPORDER = 12;
      final int _cursorIndexOfDTORDER = 13;
      final int _cursorIndexOfCDORDER = 14;
      final int _cursorIndexOfDSLOCATION = 15;
      final int _cursorIndexOfDSREMARK = 16;
      final int _cursorIndexOfYNTRANS = 17;
      final int _cursorIndexOfDTTRANS = 18;
      final int _cursorIndexOfDSTRANS = 19;
      final int _cursorIndexOfCDSTYLE = 20;
      final int _cursorIndexOfDSDEGREE = 21;
      final int _cursorIndexOfCDCOLOR = 22;
      final int _cursorIndexOfCDSIZE = 23;
      final int _cursorIndexOfDSBARCODE = 24;
      final int _cursorIndexOfQTORDER = 25;
      final int _cursorIndexOfQTENTER = 26;
      final List<WmsDeliveryWorkBill> _result = new ArrayList<WmsDeliveryWorkBill>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final WmsDeliveryWorkBill _item;
        _item = new WmsDeliveryWorkBill();
        if (_cursor.isNull(_cursorIndexOfDTDELIVERY)) {
          _item.DT_DELIVERY = null;
        } else {
          _item.DT_DELIVERY = _cursor.getString(_cursorIndexOfDTDELIVERY);
        }
        if (_cursor.isNull(_cursorIndexOfCDDELIVERYBILL)) {
          _item.CD_DELIVERYBILL = null;
        } else {
          _item.CD_DELIVERYBILL = _cursor.getString(_cursorIndexOfCDDELIVERYBILL);
        }
        if (_cursor.isNull(_cursorIndexOfCDSHOP)) {
          _item.CD_SHOP = null;
        } else {
          _item.CD_SHOP = _cursor.getString(_cursorIndexOfCDSHOP);
        }
        if (_cursor.isNull(_cursorIndexOfDSSHOP)) {
          _item.DS_SHOP = null;
        } else {
          _item.DS_SHOP = _cursor.getString(_cursorIndexOfDSSHOP);
        }
        if (_cursor.isNull(_cursorIndexOfCDWAREHOUSE)) {
          _item.CD_WAREHOUSE = null;
        } else {
          _item.CD_WAREHOUSE = _cursor.getString(_cursorIndexOfCDWAREHOUSE);
        }
        if (_cursor.isNull(_cursorIndexOfTPWORK)) {
          _item.TP_WORK = null;
        } else {
          _item.TP_WORK = _cursor.getString(_cursorIndexOfTPWORK);
        }
        if (_cursor.isNull(_cursorIndexOfCDTYPE1)) {
          _item.CD_TYPE1 = null;
        } else {
          _item.CD_TYPE1 = _cursor.getString(_cursorIndexOfCDTYPE1);
        }
        if (_cursor.isNull(_cursorIndexOfCDTYPE2)) {
          _item.CD_TYPE2 = null;
        } else {
          _item.CD_TYPE2 = _cursor.getString(_cursorIndexOfCDTYPE2);
        }
        if (_cursor.isNull(_cursorIndexOfCDTYPE3)) {
          _item.CD_TYPE3 = null;
        } else {
          _item.CD_TYPE3 = _cursor.getString(_cursorIndexOfCDTYPE3);
        }
        if (_cursor.isNull(_cursorIndexOfCDTYPE4)) {
          _item.CD_TYPE4 = null;
        } else {
          _item.CD_TYPE4 = _cursor.getString(_cursorIndexOfCDTYPE4);
        }
        if (_cursor.isNull(_cursorIndexOfCDBRAND)) {
          _item.CD_BRAND = null;
        } else {
          _item.CD_BRAND = _cursor.getString(_cursorIndexOfCDBRAND);
        }
        if (_cursor.isNull(_cursorIndexOfNOWAYBILL)) {
          _item.NO_WAYBILL = null;
        } else {
          _item.NO_WAYBILL = _cursor.getString(_cursorIndexOfNOWAYBILL);
        }
        if (_cursor.isNull(_cursorIndexOfTPORDER)) {
          _item.TP_ORDER = null;
        } else {
          _item.TP_ORDER = _cursor.getString(_cursorIndexOfTPORDER);
        }
        if (_cursor.isNull(_cursorIndexOfDTORDER)) {
          _item.DT_ORDER = null;
        } else {
          _item.DT_ORDER = _cursor.getString(_cursorIndexOfDTORDER);
        }
        if (_cursor.isNull(_cursorIndexOfCDORDER)) {
          _item.CD_ORDER = null;
        } else {
          _item.CD_ORDER = _cursor.getString(_cursorIndexOfCDORDER);
        }
        if (_cursor.isNull(_cursorIndexOfDSLOCATION)) {
          _item.DS_LOCATION = null;
        } else {
          _item.DS_LOCATION = _cursor.getString(_cursorIndexOfDSLOCATION);
        }
        if (_cursor.isNull(_cursorIndexOfDSREMARK)) {
          _item.DS_REMARK = null;
        } else {
          _item.DS_REMARK = _cursor.getString(_cursorIndexOfDSREMARK);
        }
        if (_cursor.isNull(_cursorIndexOfYNTRANS)) {
          _item.YN_TRANS = null;
        } else {
          _item.YN_TRANS = _cursor.getString(_cursorIndexOfYNTRANS);
        }
        if (_cursor.isNull(_cursorIndexOfDTTRANS)) {
          _item.DT_TRANS = null;
        } else {
          _item.DT_TRANS = _cursor.getString(_cursorIndexOfDTTRANS);
        }
        if (_cursor.isNull(_cursorIndexOfDSTRANS)) {
          _item.DS_TRANS = null;
        } else {
          _item.DS_TRANS = _cursor.getString(_cursorIndexOfDSTRANS);
        }
        if (_cursor.isNull(_cursorIndexOfCDSTYLE)) {
          _item.CD_STYLE = null;
        } else {
          _item.CD_STYLE = _cursor.getString(_cursorIndexOfCDSTYLE);
        }
        if (_cursor.isNull(_cursorIndexOfDSDEGREE)) {
          _item.DS_DEGREE = null;
        } else {
          _item.DS_DEGREE = _cursor.getString(_cursorIndexOfDSDEGREE);
        }
        if (_cursor.isNull(_cursorIndexOfCDCOLOR)) {
          _item.CD_COLOR = null;
        } else {
          _item.CD_COLOR = _cursor.getString(_cursorIndexOfCDCOLOR);
        }
        if (_cursor.isNull(_cursorIndexOfCDSIZE)) {
          _item.CD_SIZE = null;
        } else {
          _item.CD_SIZE = _cursor.getString(_cursorIndexOfCDSIZE);
        }
        if (_cursor.isNull(_cursorIndexOfDSBARCODE)) {
          _item.DS_BARCODE = null;
        } else {
          _item.DS_BARCODE = _cursor.getString(_cursorIndexOfDSBARCODE);
        }
        // The quantities are read without a null check, because the int fields cannot hold null.
        _item.QT_ORDER = _cursor.getInt(_cursorIndexOfQTORDER);
        _item.QT_ENTER = _cursor.getInt(_cursorIndexOfQTENTER);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Both are released in finally, so an exception during mapping still frees them. The
      // statement goes back to Room's pool and must not be used after release.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * This returns the summed QT_ENTER of transferred ('Y') and untransferred ('N') delivery lines
   * whose DT_DELIVERY falls between DT_FR and DT_TO.
   */
  @Override
  public TransStatus getDeliveryTransStatus(String COMP, String DEPT, String CUST,
      String DS_MACHINE, String USER_NM, String DT_FR, String DT_TO) {
    // The inner query makes one row per YN_TRANS value. That row holds its QT_ENTER sum in the
    // matching column and 0 in the other, and the outer MAX picks each sum out. For example, 'Y'
    // lines of 30 and 'N' lines of 12 give inner rows (30, 0) and (0, 12), so the result is (30,
    // 12). Values other than 'Y' or 'N', or null, only add (0, 0).
    final String _sql = "SELECT IFNULL(MAX(QT_TRANS_YES), 0) AS QT_TRANS_YES, IFNULL(MAX(QT_TRANS_NO), 0) AS QT_TRANS_NO   FROM (         SELECT CASE                   WHEN A.YN_TRANS = 'Y' THEN SUM(B.QT_ENTER)                   ELSE 0                END AS QT_TRANS_YES,                CASE                   WHEN A.YN_TRANS = 'N' THEN SUM(B.QT_ENTER)                   ELSE 0                END AS QT_TRANS_NO           FROM WMS_DELIVERY_MST A,                WMS_DELIVERY_DET B          WHERE A.CD_COMPANY      = B.CD_COMPANY            AND A.CD_DEPART       = B.CD_DEPART            AND A.CD_CUSTOMER     = B.CD_CUSTOMER            AND A.CD_USER         = B.CD_USER            AND A.DS_MACHINE      = B.DS_MACHINE            AND A.DT_DELIVERY     = B.DT_DELIVERY            AND A.CD_DELIVERYBILL = B.CD_DELIVERYBILL            AND A.CD_COMPANY      = ?            AND A.CD_DEPART       = ?            AND A.CD_CUSTOMER     = ?            AND A.CD_USER         = ?            AND A.DS_MACHINE      = ?            AND A.DT_DELIVERY BETWEEN ? AND ?          GROUP BY A.CD_COMPANY, A.CD_DEPART, A.CD_CUSTOMER, A.DS_MACHINE, A.YN_TRANS         )";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 7);
    // Arguments are bound in the order the placeholders appear in the SQL, not in the order of the
    // parameters. USER_NM goes to 4 (CD_USER) and DS_MACHINE to 5, even though the signature lists
    // DS_MACHINE first.
    int _argIndex = 1;
  if (COMP == null) {
      _statement.bindNull(_argIndex);
  } else {
      _statement.bindString(_argIndex, COMP);
  }
  _argIndex = 2;
  if (DEPT == null) {
      _statement.bindNull(_argIndex);
  } else {
      _statement.bindString(_argIndex, DEPT);
  }
  _argIndex = 3;
  if (CUST == null) {
      _statement.bindNull(_argIndex);
  } else {
      _statement.bindString(_argIndex, CUST);
  }
  _argIndex = 4;
  if (USER_NM == null) {
      _statement.bindNull(_argIndex);
  } else {
      _statement.bindString(_argIndex, USER_NM);
  }
  _argIndex = 5;
  if (DS_MACHINE == null) {
      _statement.bindNull(_argIndex);
  } else {
      _statement.bindString(_argIndex, DS_MACHINE);
  }
  _argIndex = 6;
  // BETWEEN includes both ends. A null for either bound matches no row, which leaves the counts at
  // 0 and 0.
  if (DT_FR == null) {
      _statement.bindNull(_argIndex);
  } else {
      _statement.bindString(_argIndex, DT_FR);
  }
  _argIndex = 7;
  if (DT_TO == null) {
      _statement.bindNull(_argIndex);
  } else {
      _statement.bindString(_argIndex, DT_TO);
  }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // These positions follow the two aliases in the outer SELECT.
      final int _cursorIndexOfQTTRANSYES = 0;
      final int _cursorIndexOfQTTRANSNO = 1;
      final TransStatus _result;
      // The outer aggregate has no GROUP BY, so it always yields exactly one row. When nothing
      // matches, IFNULL turns the empty MAX into 0 and 0.
      if(_cursor.moveToFirst()) {
        _result = new TransStatus();
        _result.QT_TRANS_YES = _cursor.getInt(_cursorIndexOfQTTRANSYES);
        _result.QT_TRANS_NO = _cursor.getInt(_cursorIndexOfQTTRANSNO);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * This is the same as getDeliveryTransStatus except that the date range applies to the master's
   * DT_ORDER instead of DT_DELIVERY. Masters with a null DT_ORDER never fall in the range.
   */
  @Override
  public TransStatus getDeliveryTransStatusPat(String COMP, String DEPT,
      String CUST, String DS_MACHINE, String USER_NM, String DT_FR, String DT_TO) {
    final String _sql = "SELECT IFNULL(MAX(QT_TRANS_YES), 0) AS QT_TRANS_YES, IFNULL(MAX(QT_TRANS_NO), 0) AS QT_TRANS_NO   FROM (         SELECT CASE                   WHEN A.YN_TRANS = 'Y' THEN SUM(B.QT_ENTER)                   ELSE 0                END AS QT_TRANS_YES,                CASE                   WHEN A.YN_TRANS = 'N' THEN SUM(B.QT_ENTER)                   ELSE 0                END AS QT_TRANS_NO           FROM WMS_DELIVERY_MST A,                WMS_DELIVERY_DET B          WHERE A.CD_COMPANY      = B.CD_COMPANY            AND A.CD_DEPART       = B.CD_DEPART            AND A.CD_CUSTOMER     = B.CD_CUSTOMER            AND A.CD_USER         = B.CD_USER            AND A.DS_MACHINE      = B.DS_MACHINE            AND A.DT_DELIVERY     = B.DT_DELIVERY            AND A.CD_DELIVERYBILL = B.CD_DELIVERYBILL            AND A.CD_COMPANY      = ?            AND A.CD_DEPART       = ?            AND A.CD_CUSTOMER     = ?            AND A.CD_USER         = ?            AND A.DS_MACHINE      = ?            AND A.DT_ORDER BETWEEN ? AND ?          GROUP BY A.CD_COMPANY, A.CD_DEPART, A.CD_CUSTOMER, A.DS_MACHINE, A.YN_TRANS         )";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 7);
    int _argIndex = 1;
  if (COMP == null) {
      _statement.bindNull(_argIndex);
  } else {
      _statement.bindString(_argIndex, COMP);
  }
  _argIndex = 2;
  if (DEPT == null) {
      _statement.bindNull(_argIndex);
  } else {
      _statement.bindString(_argIndex, DEPT);
  }
  _argIndex = 3;
  if (CUST == null) {
      _statement.bindNull(_argIndex);
  } else {
      _statement.bindString(_argIndex, CUST);
  }
  _argIndex = 4;
  if (USER_NM == null) {
      _statement.bindNull(_argIndex);
  } else {
      _statement.bindString(_argIndex, USER_NM);
  }
  _argIndex = 5;
  if (DS_MACHINE == null) {
      _statement.bindNull(_argIndex);
  } else {
      _statement.bindString(_argIndex, DS_MACHINE);
  }
  _argIndex = 6;
  if (DT_FR == null) {
      _statement.bindNull(_argIndex);
  } else {
      _statement.bindString(_argIndex, DT_FR);
  }
  _argIndex = 7;
  if (DT_TO == null) {
      _statement.bindNull(_argIndex);
  } else {
      _statement.bindString(_argIndex, DT_TO);
  }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfQTTRANSYES = 0;
      final int _cursorIndexOfQTTRANSNO = 1;
      final TransStatus _result;
      if(_cursor.moveToFirst()) {
        _result = new TransStatus();
        _result.QT_TRANS_YES = _cursor.getInt(_cursorIndexOfQTTRANSYES);
        _result.QT_TRANS_NO = _cursor.getInt(_cursorIndexOfQTTRANSNO);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * This lists one summary item per delivery bill in a date range, filtered by transfer flag,
   * bill, shop and brand.
   */
  @Override
  public List<WmsDeliveryWorkBill> getDeliveryTransList(String COMP, String DEPT,
      String CUST, String USER_NM, String DS_MACHINE, String DEL_BILL,
      String SHOP, String BRAND, String DT_FR, String DT_TO, String YN_TRANS) {
    // The company, department, customer, user and machine are fixed by the filters, so grouping on
    // the master columns gives one item per delivery bill. Its detail lines are summed: lines of 3
    // and 5 give QT_ENTER 8. A master with no detail rows is dropped by the join. There is no
    // ORDER BY, so row order is not defined.
    final String _sql = "SELECT EM.DT_DELIVERY, EM.CD_DELIVERYBILL, EM.CD_SENDBILL, EM.CD_WAREHOUSE, SUM(ED.QT_ENTER) AS QT_ENTER, 0 AS QT_ORDER     , EM.YN_TRANS, EM.DT_TRANS, EM.DS_TRANS, EM.NO_WAYBILL, EM.DT_ORDER, EM.CD_ORDER, EM.TP_ORDER, EM.DS_REMARK, EM.TP_WORK, EM.CD_BRAND, EM.CD_SHOP, EM.DS_SHOP     , EM.CD_TYPE1, EM.CD_TYPE2, EM.CD_TYPE3, EM.CD_TYPE4  FROM WMS_DELIVERY_MST EM      , WMS_DELIVERY_DET ED  WHERE EM.CD_COMPANY      = ED.CD_COMPANY    AND EM.CD_DEPART       = ED.CD_DEPART    AND EM.CD_CUSTOMER     = ED.CD_CUSTOMER    AND EM.CD_USER         = ED.CD_USER    AND EM.DS_MACHINE      = ED.DS_MACHINE    AND EM.DT_DELIVERY     = ED.DT_DELIVERY    AND EM.CD_DELIVERYBILL = ED.CD_DELIVERYBILL    AND EM.CD_COMPANY      = ?    AND EM.CD_DEPART       = ?    AND EM.CD_CUSTOMER     = ?    AND EM.CD_USER         = ?    AND EM.DS_MACHINE      = ?    AND EM.DT_DELIVERY BETWEEN ? AND ?    AND EM.YN_TRANS LIKE ?    AND EM.CD_DELIVERYBILL LIKE '%' || ? || '%'   AND EM.CD_SHOP LIKE '%' || ? || '%'   AND (EM.CD_BRAND LIKE '%' || ? || '%' OR EM.CD_BRAND IS NULL) GROUP BY EM.DT_DELIVERY, EM.CD_DELIVERYBILL, EM.CD_SENDBILL, EM.CD_WAREHOUSE, EM.DT_TRANS, EM.YN_TRANS, EM.DS_TRANS, EM.NO_WAYBILL, EM.DT_ORDER, EM.CD_ORDER, EM.TP_ORDER, EM.DS_REMARK, EM.TP_WORK, EM.CD_BRAND, EM.CD_SHOP, EM.DS_SHOP         , EM.CD_TYPE1, EM.CD_TYPE2, EM.CD_TYPE3, EM.CD_TYPE4 ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 11);
    // Binding follows placeholder order, so YN_TRANS goes 8th, ahead of DEL_BILL, SHOP and BRAND,
    // although it is the last parameter.
    int _argIndex = 1;
  if (COMP == null) {
      _statement.bindNull(_argIndex);
  } else {
      _statement.bindString(_argIndex, COMP);
  }
  _argIndex = 2;
  if (DEPT == null) {
      _statement.bindNull(_argIndex);
  } else {
      _statement.bindString(_argIndex, DEPT);
  }
  _argIndex = 3;
  if (CUST == null) {
      _statement.bindNull(_argIndex);
  } else {
      _statement.bindString(_argIndex, CUST);
  }
  _argIndex = 4;
  if (USER_NM == null) {
      _statement.bindNull(_argIndex);
  } else {
      _statement.bindString(_argIndex, USER_NM);
  }
  _argIndex = 5;
  if (DS_MACHINE == null) {
      _statement.bindNull(_argIndex);
  } else {
      _statement.bindString(_argIndex, DS_MACHINE);
  }
  _argIndex = 6;
  if (DT_FR == null) {
      _statement.bindNull(_argIndex);
  } else {
      _statement.bindString(_argIndex, DT_FR);
  }
  _argIndex = 7;
  if (DT_TO == null) {
      _statement.bindNull(_argIndex);
  } else {
      _statement.bindString(_argIndex, DT_TO);
  }
  // YN_TRANS is the whole LIKE pattern, with no wildcards added. "%" matches any non-null value,
  // and "Y" matches only "Y" or "y", because SQLite's LIKE ignores ASCII case. A null argument
  // matches no row.
  _argIndex = 8;
  if (YN_TRANS == null) {
      _statement.bindNull(_argIndex);
  } else {
      _statement.bindString(_argIndex, YN_TRANS);
  }
  // DEL_BILL and SHOP are wrapped in "%" on both sides, so they match as substrings. An empty
  // string matches every non-null value, and null matches nothing. Any "%" or "_" typed by the
  // caller also acts as a wildcard.
  _argIndex = 9;
  if (DEL_BILL == null) {
      _statement.bindNull(_argIndex);
  } else {
      _statement.bindString(_argIndex, DEL_BILL);
  }
  _argIndex = 10;
  if (SHOP == null) {
      _statement.bindNull(_argIndex);
  } else {
      _statement.bindString(_argIndex, SHOP);
  }
  // Masters whose CD_BRAND is null pass the brand filter whatever BRAND is, even when BRAND itself
  // is null.
  _argIndex = 11;
  if (BRAND == null) {
      _statement.bindNull(_argIndex);
  } else {
      _statement.bindString(_argIndex, BRAND);
  }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are read by their position in the SELECT list.
      final int _cursorIndexOfDTDELIVERY = 0;
      final int _cursorIndexOfCDDELIVERYBILL = 1;
      final int _cursorIndexOfCDSENDBILL = 2;
      final int _cursorIndexOfCDWAREHOUSE = 3;
      final int _cursorIndexOfQTENTER = 4;
      final int _cursorIndexOfQTORDER = 5;
      final int _cursorIndexOfYNTRANS = 6;
      final int _cursorIndexOfDTTRANS = 7;
      final int _cursorIndexOfDSTRANS = 8;
      final int _cursorIndexOfNOWAYBILL = 9;
      final int _cursorIndexOfDTORDER = 10;
      final int _cursorIndexOfCDORDER = 11;
      final int _cursorIndexOfTPORDER = 12;
      final int _cursorIndexOfDSREMARK = 13;
      final int _cursorIndexOfTPWORK = 14;
      final int _cursorIndexOfCDBRAND = 15;
      final int _cursorIndexOfCDSHOP = 16;
      final int _cursorIndexOfDSSHOP = 17;
      final int _cursorIndexOfCDTYPE1 = 18;
      final int _cursorIndexOfCDTYPE2 = 19;
      final int _cursorIndexOfCDTYPE3 = 20;
      final int _cursorIndexOfCDTYPE4 = 21;
      final List<WmsDeliveryWorkBill> _result = new ArrayList<WmsDeliveryWorkBill>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final WmsDeliveryWorkBill _item;
        _item = new WmsDeliveryWorkBill();
        if (_cursor.isNull(_cursorIndexOfDTDELIVERY)) {
          _item.DT_DELIVERY = null;
        } else {
          _item.DT_DELIVERY = _cursor.getString(_cursorIndexOfDTDELIVERY);
        }
        if (_cursor.isNull(_cursorIndexOfCDDELIVERYBILL)) {
          _item.CD_DELIVERYBILL = null;
        } else {
          _item.CD_DELIVERYBILL = _cursor.getString(_cursorIndexOfCDDELIVERYBILL);
        }
        if (_cursor.isNull(_cursorIndexOfCDSENDBILL)) {
          _item.CD_SENDBILL = null;
        } else {
          _item.CD_SENDBILL = _cursor.getString(_cursorIndexOfCDSENDBILL);
        }
        if (_cursor.isNull(_cursorIndexOfCDWAREHOUSE)) {
          _item.CD_WAREHOUSE = null;
        } else {
          _item.CD_WAREHOUSE = _cursor.getString(_cursorIndexOfCDWAREHOUSE);
        }
        // QT_ENTER is the SUM over the bill's detail lines. QT_ORDER is the constant 0 from the
        // SELECT list and never reflects stored quantities in this query.
        _item.QT_ENTER = _cursor.getInt(_cursorIndexOfQTENTER);
        _item.QT_ORDER = _cursor.getInt(_cursorIndexOfQTORDER);
        if (_cursor.isNull(_cursorIndexOfYNTRANS)) {
          _item.YN_TRANS = null;
        } else {
          _item.YN_TRANS = _cursor.getString(_cursorIndexOfYNTRANS);
        }
        if (_cursor.isNull(_cursorIndexOfDTTRANS)) {
          _item.DT_TRANS = null;
        } else {
          _item.DT_TRANS = _cursor.getString(_cursorIndexOfDTTRANS);
        }
        if (_cursor.isNull(_cursorIndexOfDSTRANS)) {
          _item.DS_TRANS = null;
        } else {
          _item.DS_TRANS = _cursor.getString(_cursorIndexOfDSTRANS);
        }
        if (_cursor.isNull(_cursorIndexOfNOWAYBILL)) {
          _item.NO_WAYBILL = null;
        } else {
          _item.NO_WAYBILL = _cursor.getString(_cursorIndexOfNOWAYBILL);
        }
        if (_cursor.isNull(_cursorIndexOfDTORDER)) {
          _item.DT_ORDER = null;
        } else {
          _item.DT_ORDER = _cursor.getString(_cursorIndexOfDTORDER);
        }
        if (_cursor.isNull(_cursorIndexOfCDORDER)) {
          _item.CD_ORDER = null;
        } else {
          _item.CD_ORDER = _cursor.getString(_cursorIndexOfCDORDER);
        }
        if (_cursor.isNull(_cursorIndexOfTPORDER)) {
          _item.TP_ORDER = null;
        } else {
          _item.TP_ORDER = _cursor.getString(_cursorIndexOfTPORDER);
        }
        if (_cursor.isNull(_cursorIndexOfDSREMARK)) {
          _item.DS_REMARK = null;
        } else {
          _item.DS_REMARK = _cursor.getString(_cursorIndexOfDSREMARK);
        }
        if (_cursor.isNull(_cursorIndexOfTPWORK)) {
          _item.TP_WORK = null;
        } else {
          _item.TP_WORK = _cursor.getString(_cursorIndexOfTPWORK);
        }
        if (_cursor.isNull(_cursorIndexOfCDBRAND)) {
          _item.CD_BRAND = null;
        } else {
          _item.CD_BRAND = _cursor.getString(_cursorIndexOfCDBRAND);
        }
        if (_cursor.isNull(_cursorIndexOfCDSHOP)) {
          _item.CD_SHOP = null;
        } else {
          _item.CD_SHOP = _cursor.getString(_cursorIndexOfCDSHOP);
        }
        if (_cursor.isNull(_cursorIndexOfDSSHOP)) {
          _item.DS_SHOP = null;
        } else {
          _item.DS_SHOP = _cursor.getString(_cursorIndexOfDSSHOP);
        }
        if (_cursor.isNull(_cursorIndexOfCDTYPE1)) {
          _item.CD_TYPE1 = null;
        } else {
          _item.CD_TYPE1 = _cursor.getString(_cursorIndexOfCDTYPE1);
        }
        if (_cursor.isNull(_cursorIndexOfCDTYPE2)) {
          _item.CD_TYPE2 = null;
        } else {
          _item.CD_TYPE2 = _cursor.getString(_cursorIndexOfCDTYPE2);
        }
        if (_cursor.isNull(_cursorIndexOfCDTYPE3)) {
          _item.CD_TYPE3 = null;
        } else {
          _item.CD_TYPE3 = _cursor.getString(_cursorIndexOfCDTYPE3);
        }
        if (_cursor.isNull(_cursorIndexOfCDTYPE4)) {
          _item.CD_TYPE4 = null;
        } else {
          _item.CD_TYPE4 = _cursor.getString(_cursorIndexOfCDTYPE4);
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
