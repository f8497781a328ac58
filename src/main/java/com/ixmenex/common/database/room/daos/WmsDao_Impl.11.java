package com.ixmenex.common.database.room.daos;

import android.database.Cursor;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import com.ixmenex.common.database.room.tuples.common.TransStatus;
import com.ixmenex.common.database.room.tuples.common.WorkInfo;
import com.ixmenex.common.database.room.tuples.wms.WmsLocationWorkBill;

import java.util.ArrayList;
import java.util.List;

/**
 * This class reads WMS location work bills through Room. Each method acquires a pooled statement,
 * binds by position, runs on the caller's thread and always closes the cursor and releases the
 * statement.
 */
@SuppressWarnings("unchecked")
public final class WmsDao_Impl implements WmsDao {

  private final RoomDatabase __db;

  /**
   * Returns a "(NEW)" entry carrying the next bill code, followed by the bills already recorded
   * for this company, department, customer, user, machine, date and work type.
   */
  @Override
  public List<WorkInfo> getLocationWorkSequences(String companyCode, String departCode,
      String customerCode, String userName, String machineCode, String date,
      String workTypeCode) {
    // The inner aggregate has no GROUP BY, so the first branch always yields exactly one "(NEW)"
    // row, even when no bill matches. The next sequence is the highest numeric value of the last
    // three characters plus one, left-padded to three digits. A max of 7 gives '000' || 8 =
    // '0008', which becomes '008'. No match gives '000001', which becomes '001'. Suffixes that are
    // not digits cast to 0. The new code reads yyMMdd-HHmmss-C1-<machineCode>-NNN, where yyMMdd
    // comes from characters 3-8 of %Y%m%d. The UNION ALL branch adds one row per existing bill,
    // using its own code as both label and value.
    final String _sql = "\n"
        + "        SELECT DT_WORK AS DT_BILL\n"
        + "              , '(NEW)'    AS DS_BILL\n"
        + "              , CASE\n"
        + "                  WHEN LENGTH(CD_WORKBILL) = 3\n"
        + "                    THEN SUBSTR(STRFTIME('%Y%m%d', 'NOW'), 3, 6)\n"
        + "                                || '-'\n"
        + "                                || STRFTIME('%H%M%S', datetime('NOW', 'LOCALTIME'))\n"
        + "                                || '-'\n"
        + "                                || 'C1'\n"
        + "                                || '-'\n"
        + "                                || ?\n"
        + "                                || '-'\n"
        + "                                || CD_WORKBILL\n"
        + "                  ELSE CD_WORKBILL\n"
        + "                END AS CD_BILL\n"
        + "          FROM (\n"
        + "                SELECT IFNULL(MAX(WM.DT_WORK), ?) AS DT_WORK\n"
        + "                     , IFNULL(MAX(WM.DS_MACHINE), ?) AS DS_MACHINE\n"
        + "                     , SUBSTR('000' || IFNULL(MAX(CAST(SUBSTR(WM.CD_WORKBILL, -3) AS NUMBER)) + 1, '001'), -3, 3) AS CD_WORKBILL\n"
        + "                  FROM WMS_LOCATION_MST WM\n"
        + "                 WHERE WM.CD_COMPANY   = ?\n"
        + "                   AND WM.CD_DEPART    = ?\n"
        + "                   AND WM.CD_CUSTOMER  = ?\n"
        + "                   AND WM.CD_USER      = ?\n"
        + "                   AND WM.DS_MACHINE   = ?\n"
        + "                   AND WM.DT_WORK      = ?\n"
        + "                   AND WM.TP_WORK      = ?\n"
        + "                )\n"
        + "\n"
        + "        UNION ALL\n"
        + "\n"
        + "        SELECT WM.DT_WORK AS DT_BILL, WM.CD_WORKBILL AS DS_BILL, WM.CD_WORKBILL AS CD_BILL\n"
        + "          FROM WMS_LOCATION_MST WM\n"
        + "         WHERE WM.CD_COMPANY   = ?\n"
        + "           AND WM.CD_DEPART    = ?\n"
        + "           AND WM.CD_CUSTOMER  = ?\n"
        + "           AND WM.CD_USER      = ?\n"
        + "           AND WM.DS_MACHINE   = ?\n"
        + "           AND WM.DT_WORK      = ?\n"
        + "       AND WM.TP_WORK      = ?\n"
        + "\n"
        + "    ";
    // This must equal the number of '?' in _sql. Placeholders bind by position, not by name. Slot
    // 1 is machineCode inside the new code, slot 2 is the fallback date, slot 3 is the fallback
    // machine, slots 4-10 filter the first branch and slots 11-17 repeat the same filters for the
    // second branch. Editing the SQL means renumbering every index below.
    final int _argCount = 17;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // A null argument binds SQL NULL. In an '=' filter, NULL never compares true, so a null key
    // matches no stored rows. The "(NEW)" row is still produced, built from the fallbacks.
    if (machineCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, machineCode);
    }
    _argIndex = 2;
    if (date == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, date);
    }
    _argIndex = 3;
    if (machineCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, machineCode);
    }
    _argIndex = 4;
    if (companyCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, companyCode);
    }
    _argIndex = 5;
    if (departCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, departCode);
    }
    _argIndex = 6;
    if (customerCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, customerCode);
    }
    _argIndex = 7;
    if (userName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userName);
    }
    _argIndex = 8;
    if (machineCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, machineCode);
    }
    _argIndex = 9;
    if (date == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, date);
    }
    _argIndex = 10;
    if (workTypeCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, workTypeCode);
    }
    _argIndex = 11;
    if (companyCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, companyCode);
    }
    _argIndex = 12;
    if (departCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, departCode);
    }
    _argIndex = 13;
    if (customerCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, customerCode);
    }
    _argIndex = 14;
    if (userName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userName);
    }
    _argIndex = 15;
    if (machineCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, machineCode);
    }
    _argIndex = 16;
    if (date == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, date);
    }
    _argIndex = 17;
    if (workTypeCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, workTypeCode);
    }
    // Room checks here that the call is not made inside a suspending transaction from the wrong
    // thread.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // getCount runs the query to its end so the list can be sized before the rows are copied.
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

  /**
   * Returns only the "(NEW)" entry with the next bill code for the given keys.
   */
  @Override
  public WorkInfo getLocationWorkMaxSequence(String companyCode, String departCode,
      String customerCode, String userName, String machineCode, String date,
      String workTypeCode) {
    // This is the same "(NEW)" row as the first branch of getLocationWorkSequences, with the same
    // sequence and code rules, but without the list of existing bills. The 10 slots are: 1
    // machineCode in the code, 2 fallback date, 3 fallback machine, 4-10 filters.
    final String _sql = "\n"
        + "        SELECT DT_WORK, '(NEW)' AS DS_BILL\n"
        + "     , CASE\n"
        + "          WHEN LENGTH(CD_WORKBILL) = 3\n"
        + "            THEN SUBSTR(STRFTIME('%Y%m%d', 'NOW'), 3, 6)\n"
        + "                        || '-'\n"
        + "                        || STRFTIME('%H%M%S', datetime('NOW', 'LOCALTIME'))\n"
        + "                        || '-'\n"
        + "                        || 'C1'\n"
        + "                        || '-'\n"
        + "                        || ?\n"
        + "                        || '-'\n"
        + "                        || CD_WORKBILL\n"
        + "          ELSE CD_WORKBILL\n"
        + "       END AS CD_BILL\n"
        + "   FROM (\n"
        + "         SELECT IFNULL(MAX(WM.DT_WORK), ?) AS DT_WORK\n"
        + "              , IFNULL(MAX(WM.DS_MACHINE), ?) AS DS_MACHINE\n"
        + "              , SUBSTR('000' || IFNULL(MAX(CAST(SUBSTR(WM.CD_WORKBILL, -3) AS NUMBER)) + 1, '001'), -3, 3) AS CD_WORKBILL\n"
        + "           FROM WMS_LOCATION_MST WM\n"
        + "          WHERE WM.CD_COMPANY   = ?\n"
        + "            AND WM.CD_DEPART    = ?\n"
        + "            AND WM.CD_CUSTOMER  = ?\n"
        + "            AND WM.CD_USER      = ?\n"
        + "            AND WM.DS_MACHINE   = ?\n"
        + "            AND WM.DT_WORK      = ?\n"
        + "            AND WM.TP_WORK      = ?\n"
        + "        )\n"
        + "    ";
    final int _argCount = 10;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    if (machineCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, machineCode);
    }
    _argIndex = 2;
    if (date == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, date);
    }
    _argIndex = 3;
    if (machineCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, machineCode);
    }
    _argIndex = 4;
    if (companyCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, companyCode);
    }
    _argIndex = 5;
    if (departCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, departCode);
    }
    _argIndex = 6;
    if (customerCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, customerCode);
    }
    _argIndex = 7;
    if (userName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userName);
    }
    _argIndex = 8;
    if (machineCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, machineCode);
    }
    _argIndex = 9;
    if (date == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, date);
    }
    _argIndex = 10;
    if (workTypeCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, workTypeCode);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final WorkInfo _result;
      // The query is an aggregate without GROUP BY and always returns one row, so the null branch
      // is not reached. Column 0 is not read, so DT_BILL is not set by this method.
      if(_cursor.moveToFirst()) {
        _result = new WorkInfo();
        if (_cursor.isNull(1)) {
          _result.DS_BILL = null;
        } else {
          _result.DS_BILL = _cursor.getString(1);
        }
        if (_cursor.isNull(2)) {
          _result.CD_BILL = null;
        } else {
          _result.CD_BILL = _cursor.getString(2);
        }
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
   * Returns the detail lines of one bill, ordered by style, colour and size. The list is empty
   * when the bill or any key does not match.
   */
  @Override
  public List<WmsLocationWorkBill> getLocationWorkByWorkNumber(String companyCode,
      String departCode, String customerCode, String userName, String machineCode, String date,
      String workBill) {
    // Header and detail rows are joined on all seven key columns. The GROUP BY lists every
    // selected column and sums nothing, so it only collapses identical detail lines into one row.
    final String _sql = "\n"
        + "        SELECT LM.DT_WORK, LM.CD_WORKBILL, LM.CD_WAREHOUSE, LM.CD_TYPE1, LM.DELI_LOC, LM.ENTER_LOC\n"
        + "     , LM.DS_REMARK, LM.YN_TRANS, LM.DT_TRANS, LM.DS_TRANS\n"
        + "     , LD.CD_STYLE, LD.DS_DEGREE, LD.CD_COLOR, LD.CD_SIZE, LD.DS_BARCODE, LD.QT_DELIVERY, LD.QT_ENTER\n"
        + "   FROM WMS_LOCATION_MST LM\n"
        + "      , WMS_LOCATION_DET LD\n"
        + "  WHERE LM.CD_COMPANY      = LD.CD_COMPANY\n"
        + "    AND LM.CD_DEPART       = LD.CD_DEPART\n"
        + "    AND LM.CD_CUSTOMER     = LD.CD_CUSTOMER\n"
        + "    AND LM.CD_USER         = LD.CD_USER\n"
        + "    AND LM.DS_MACHINE      = LD.DS_MACHINE\n"
        + "    AND LM.DT_WORK         = LD.DT_WORK\n"
        + "    AND LM.CD_WORKBILL     = LD.CD_WORKBILL\n"
        + "    AND LM.CD_COMPANY      = ?\n"
        + "    AND LM.CD_DEPART       = ?\n"
        + "    AND LM.CD_CUSTOMER     = ?\n"
        + "    AND LM.CD_USER         = ?\n"
        + "    AND LM.DS_MACHINE      = ?\n"
        + "    AND LM.DT_WORK         = ?\n"
        + "    AND LM.CD_WORKBILL     = ?\n"
        + "  GROUP BY LM.DT_WORK, LM.CD_WORKBILL, LM.CD_WAREHOUSE, LM.CD_TYPE1, LM.DELI_LOC, LM.ENTER_LOC, LM.DS_REMARK, LM.YN_TRANS, LM.DT_TRANS, LM.DS_TRANS\n"
        + "         , LD.CD_STYLE, LD.DS_DEGREE, LD.CD_COLOR, LD.CD_SIZE, LD.DS_BARCODE, LD.QT_DELIVERY, LD.QT_ENTER\n"
        + "  ORDER BY LD.CD_STYLE, LD.CD_COLOR, LD.CD_SIZE\n"
        + "    ";
    final int _argCount = 7;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    if (companyCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, companyCode);
    }
    _argIndex = 2;
    if (departCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, departCode);
    }
    _argIndex = 3;
    if (customerCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, customerCode);
    }
    _argIndex = 4;
    if (userName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userName);
    }
    _argIndex = 5;
    if (machineCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, machineCode);
    }
    _argIndex = 6;
    if (date == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, date);
    }
    _argIndex = 7;
    if (workBill == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, workBill);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<WmsLocationWorkBill> _result = new ArrayList<WmsLocationWorkBill>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final WmsLocationWorkBill _item;
        _item = new WmsLocationWorkBill();
        if (_cursor.isNull(0)) {
          _item.DT_WORK = null;
        } else {
          _item.DT_WORK = _cursor.getString(0);
        }
        if (_cursor.isNull(1)) {
          _item.CD_WORKBILL = null;
        } else {
          _item.CD_WORKBILL = _cursor.getString(1);
        }
        if (_cursor.isNull(2)) {
          _item.CD_WAREHOUSE = null;
        } else {
          _item.CD_WAREHOUSE = _cursor.getString(2);
        }
        if (_cursor.isNull(3)) {
          _item.CD_TYPE1 = null;
        } else {
          _item.CD_TYPE1 = _cursor.getString(3);
        }
        if (_cursor.isNull(4)) {
          _item.DELI_LOC = null;
        } else {
          _item.DELI_LOC = _cursor.getString(4);
        }
        if (_cursor.isNull(5)) {
          _item.ENTER_LOC = null;
        } else {
          _item.ENTER_LOC = _cursor.getString(5);
        }
        if (_cursor.isNull(6)) {
          _item.DS_REMARK = null;
        } else {
          _item.DS_REMARK = _cursor.getString(6);
        }
        if (_cursor.isNull(7)) {
          _item.YN_TRANS = null;
        } else {
          _item.YN_TRANS = _cursor.getString(7);
        }
        if (_cursor.isNull(8)) {
          _item.DT_TRANS = null;
        } else {
          _item.DT_TRANS = _cursor.getString(8);
        }
        if (_cursor.isNull(9)) {
          _item.DS_TRANS = null;
        } else {
          _item.DS_TRANS = _cursor.getString(9);
        }
        if (_cursor.isNull(10)) {
          _item.CD_STYLE = null;
        } else {
          _item.CD_STYLE = _cursor.getString(10);
        }
        if (_cursor.isNull(11)) {
          _item.DS_DEGREE = null;
        } else {
          _item.DS_DEGREE = _cursor.getString(11);
        }
        if (_cursor.isNull(12)) {
          _item.CD_COLOR = null;
        } else {
          _item.CD_COLOR = _cursor.getString(12);
        }
        if (_cursor.isNull(13)) {
          _item.CD_SIZE = null;
        } else {
          _item.CD_SIZE = _cursor.getString(13);
        }
        if (_cursor.isNull(14)) {
          _item.DS_BARCODE = null;
        } else {
          _item.DS_BARCODE = _cursor.getString(14);
        }
        // getInt reads SQL NULL as 0, so a missing quantity becomes 0 rather than an error.
        _item.QT_DELIVERY = _cursor.getInt(15);
        _item.QT_ENTER = _cursor.getInt(16);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Sums delivered quantities of transferred ('Y') and pending ('N') bills over a date range.
   */
  @Override
  public TransStatus getLocationTransStatus(String companyCode, String departCode,
      String customerCode, String machineCode, String userName, String dateFrom, String dateTo) {
    // The inner query returns at most one row per YN_TRANS value, because every other grouped
    // column is fixed by a filter. Each row puts its delivery total in one column and 0 in the
    // other. The outer MAX folds them into one row: (30,0) and (0,12) give (30,12). With no
    // matching rows, IFNULL yields (0,0). YN_TRANS values other than 'Y' and 'N' count in neither
    // column. Only TP_WORK '2' and DT_WORK within the inclusive BETWEEN range are counted.
    final String _sql = "\n"
        + "        SELECT IFNULL(MAX(QT_TRANS_YES), 0) AS QT_TRANS_YES, IFNULL(MAX(QT_TRANS_NO), 0) AS QT_TRANS_NO\n"
        + "          FROM (\n"
        + "         SELECT CASE\n"
        + "                   WHEN A.YN_TRANS = 'Y' THEN SUM(B.QT_DELIVERY)\n"
        + "                   ELSE 0\n"
        + "                END AS QT_TRANS_YES,\n"
        + "                CASE\n"
        + "                   WHEN A.YN_TRANS = 'N' THEN SUM(B.QT_DELIVERY)\n"
        + "                   ELSE 0\n"
        + "                END AS QT_TRANS_NO\n"
        + "           FROM WMS_LOCATION_MST A,\n"
        + "                WMS_LOCATION_DET B\n"
        + "          WHERE A.CD_COMPANY      = B.CD_COMPANY\n"
        + "            AND A.CD_DEPART       = B.CD_DEPART\n"
        + "            AND A.CD_CUSTOMER     = B.CD_CUSTOMER\n"
        + "            AND A.CD_USER         = B.CD_USER\n"
        + "            AND A.DS_MACHINE      = B.DS_MACHINE\n"
        + "            AND A.DT_WORK     = B.DT_WORK\n"
        + "            AND A.CD_WORKBILL = B.CD_WORKBILL\n"
        + "            AND A.CD_COMPANY      = ?\n"
        + "            AND A.CD_DEPART       = ?\n"
        + "            AND A.CD_CUSTOMER     = ?\n"
        + "            AND A.CD_USER         = ?\n"
        + "            AND A.DS_MACHINE      = ?\n"
        + "            AND A.TP_WORK         = '2'\n"
        + "            AND A.DT_WORK BETWEEN ? AND ?\n"
        + "          GROUP BY A.CD_COMPANY, A.CD_DEPART, A.CD_CUSTOMER, A.DS_MACHINE, A.YN_TRANS\n"
        + "        )\n"
        + "    ";
    final int _argCount = 7;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    if (companyCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, companyCode);
    }
    _argIndex = 2;
    if (departCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, departCode);
    }
    _argIndex = 3;
    if (customerCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, customerCode);
    }
    // userName is bound before machineCode here, to follow CD_USER and DS_MACHINE in the SQL, even
    // though the method takes machineCode first. Callers must pass arguments in the signature's
    // order.
    _argIndex = 4;
    if (userName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userName);
    }
    _argIndex = 5;
    if (machineCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, machineCode);
    }
    _argIndex = 6;
    if (dateFrom == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, dateFrom);
    }
    _argIndex = 7;
    if (dateTo == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, dateTo);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final TransStatus _result;
      // The outer aggregate always returns one row, so a TransStatus is returned even when nothing
      // matches, with both counts 0.
      if(_cursor.moveToFirst()) {
        _result = new TransStatus();
        _result.QT_TRANS_YES = _cursor.getInt(0);
        _result.QT_TRANS_NO = _cursor.getInt(1);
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
   * Lists bill headers with summed quantities, filtered by transfer status and a substring of the
   * bill code.
   */
  @Override
  public List<WmsLocationWorkBill> getLocationTransList(String companyCode, String departCode,
      String customerCode, String userName, String machineCode, String workBill, String dateFrom,
      String dateTo, String ynTrans) {
    // ynTrans is used as a LIKE pattern, so '%' matches every status. workBill is wrapped in '%',
    // so an empty string matches any non-null code. A null workBill or ynTrans makes the LIKE NULL
    // and returns no rows. GROUP BY over the header columns gives one row per bill, with detail
    // quantities summed.
    final String _sql = "\n"
        + "        SELECT LM.DT_WORK, LM.CD_WORKBILL, LM.CD_SENDBILL, LM.DELI_LOC, LM.ENTER_LOC, LM.CD_WAREHOUSE, SUM(LD.QT_DELIVERY) AS QT_DELIVERY, SUM(LD.QT_ENTER) AS QT_ENTER\n"
        + "    , LM.DT_TRANS, LM.DS_TRANS, LM.DS_REMARK, LM.CD_TYPE1\n"
        + "   FROM WMS_LOCATION_MST LM\n"
        + "      , WMS_LOCATION_DET LD\n"
        + " WHERE LM.CD_COMPANY       = LD.CD_COMPANY\n"
        + "   AND LM.CD_DEPART        = LD.CD_DEPART\n"
        + "   AND LM.CD_CUSTOMER      = LD.CD_CUSTOMER\n"
        + "   AND LM.CD_USER          = LD.CD_USER\n"
        + "   AND LM.DS_MACHINE       = LD.DS_MACHINE\n"
        + "   AND LM.DT_WORK     = LD.DT_WORK\n"
        + "   AND LM.CD_WORKBILL = LD.CD_WORKBILL\n"
        + "   AND LM.CD_COMPANY       = ?\n"
        + "   AND LM.CD_DEPART        = ?\n"
        + "   AND LM.CD_CUSTOMER      = ?\n"
        + "   AND LM.CD_USER          = ?\n"
        + "   AND LM.DS_MACHINE       = ?\n"
        + "   AND LM.DT_WORK BETWEEN ? AND ?\n"
        + "   AND LM.YN_TRANS LIKE ?\n"
        + "   AND LM.CD_WORKBILL LIKE '%' || ? || '%'\n"
        + "  AND LM.TP_WORK          = '2'\n"
        + " GROUP BY LM.DT_WORK, LM.CD_WORKBILL, LM.CD_SENDBILL, LM.DELI_LOC, LM.ENTER_LOC, LM.CD_WAREHOUSE, LM.DT_TRANS, LM.DS_TRANS, LM.DS_REMARK, LM.CD_TYPE1\n"
        + "    ";
    final int _argCount = 9;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    if (companyCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, companyCode);
    }
    _argIndex = 2;
    if (departCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, departCode);
    }
    _argIndex = 3;
    if (customerCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, customerCode);
    }
    _argIndex = 4;
    if (userName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userName);
    }
    _argIndex = 5;
    if (machineCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, machineCode);
    }
    // Binding order follows the SQL (dateFrom, dateTo, ynTrans, workBill), not the parameter list,
    // where workBill comes before the dates.
    _argIndex = 6;
    if (dateFrom == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, dateFrom);
    }
    _argIndex = 7;
    if (dateTo == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, dateTo);
    }
    _argIndex = 8;
    if (ynTrans == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, ynTrans);
    }
    _argIndex = 9;
    if (workBill == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, workBill);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<WmsLocationWorkBill> _result = new ArrayList<WmsLocationWorkBill>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final WmsLocationWorkBill _item;
        _item = new WmsLocationWorkBill();
        if (_cursor.isNull(0)) {
          _item.DT_WORK = null;
        } else {
          _item.DT_WORK = _cursor.getString(0);
        }
        if (_cursor.isNull(1)) {
          _item.CD_WORKBILL = null;
        } else {
          _item.CD_WORKBILL = _cursor.getString(1);
        }
        if (_cursor.isNull(2)) {
          _item.CD_SENDBILL = null;
        } else {
          _item.CD_SENDBILL = _cursor.getString(2);
        }
        if (_cursor.isNull(3)) {
          _item.DELI_LOC = null;
        } else {
          _item.DELI_LOC = _cursor.getString(3);
        }
        if (_cursor.isNull(4)) {
          _item.ENTER_LOC = null;
        } else {
          _item.ENTER_LOC = _cursor.getString(4);
        }
        if (_cursor.isNull(5)) {
          _item.CD_WAREHOUSE = null;
        } else {
          _item.CD_WAREHOUSE = _cursor.getString(5);
        }
        // The SUMs are null only when every detail quantity in the bill is null, and getInt turns
        // that into 0.
        _item.QT_DELIVERY = _cursor.getInt(6);
        _item.QT_ENTER = _cursor.getInt(7);
        if (_cursor.isNull(8)) {
          _item.DT_TRANS = null;
        } else {
          _item.DT_TRANS = _cursor.getString(8);
        }
        if (_cursor.isNull(9)) {
          _item.DS_TRANS = null;
        } else {
          _item.DS_TRANS = _cursor.getString(9);
        }
        if (_cursor.isNull(10)) {
          _item.DS_REMARK = null;
        } else {
          _item.DS_REMARK = _cursor.getString(10);
        }
        if (_cursor.isNull(11)) {
          _item.CD_TYPE1 = null;
        } else {
          _item.CD_TYPE1 = _cursor.getString(11);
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
