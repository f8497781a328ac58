package com.ixmenex.common.database.room.daos;

import android.database.Cursor;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import com.ixmenex.common.database.room.tuples.common.TransStatus;
import com.ixmenex.common.database.room.tuples.common.WorkInfo;
import com.ixmenex.common.database.room.tuples.common.WorkTempTuple;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class WmsDao_Impl implements WmsDao {
  private final RoomDatabase __db;

  @Override
  public TransStatus getGiftDeliveryTransStatus(String CD_COMPANY, String CD_DEPART,
      String CD_CUSTOMER, String DS_MACHINE, String CD_USER, String DT_FROM, String DT_TO,
      String CD_WORKTYPE) {
    // The inner query makes one row per YN_TRANS value. Each row carries its count in one column
    // and 0 in the other, and the outer MAX folds them into a single row. For example, 3 'Y' rows
    // and 2 'N' rows give (3,0) and (0,2), which fold to 3 and 2. COUNT runs over the
    // master-detail join, so each detail line counts once. YN_TRANS values other than 'Y' or 'N'
    // add nothing, and no matching rows gives 0 and 0.
    final String _sql = "SELECT IFNULL(MAX(QT_TRANS_YES), 0) AS QT_TRANS_YES, IFNULL(MAX(QT_TRANS_NO), 0) AS QT_TRANS_NO   FROM (         SELECT CASE                   WHEN A.YN_TRANS = 'Y' THEN COUNT(A.CD_WORKBILL)                   ELSE 0                END AS QT_TRANS_YES,                CASE                   WHEN A.YN_TRANS = 'N' THEN COUNT(A.CD_WORKBILL)                   ELSE 0                END AS QT_TRANS_NO           FROM WORK_TEMP_MST A,                WORK_TEMP_DET B          WHERE A.CD_COMPANY      = B.CD_COMPANY            AND A.CD_DEPART       = B.CD_DEPART            AND A.CD_CUSTOMER     = B.CD_CUSTOMER            AND A.CD_USER         = B.CD_USER            AND A.DS_MACHINE      = B.DS_MACHINE            AND A.DT_WORK         = B.DT_WORK            AND A.CD_WORKBILL     = B.CD_WORKBILL            AND A.CD_WORKTYPE     = B.CD_WORKTYPE            AND A.CD_COMPANY      = ?            AND A.CD_DEPART       = ?            AND A.CD_CUSTOMER     = ?            AND A.CD_USER         = ?            AND A.DS_MACHINE      = ?            AND A.CD_WORKTYPE     = ?            AND A.DT_WORK BETWEEN ? AND ?          GROUP BY A.CD_COMPANY, A.CD_DEPART, A.CD_CUSTOMER, A.DS_MACHINE, A.YN_TRANS         )";
    // The placeholder order in the SQL differs from the parameter order. CD_USER is bound 4th
    // before DS_MACHINE, and CD_WORKTYPE 6th before the date range.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 8);
    int _argIndex = 1;
    // A null argument makes "= ?" never true, so the counts come back 0 and 0 rather than matching
    // every row.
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
    if (CD_WORKTYPE == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, CD_WORKTYPE);
    }
    // DT_FROM and DT_TO are bound as text, and BETWEEN includes both ends.
    _argIndex = 7;
    if (DT_FROM == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, DT_FROM);
    }
    _argIndex = 8;
    if (DT_TO == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, DT_TO);
    }
    // Room's check runs before every query here and must pass before the cursor is opened.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final TransStatus _result;
      // The outer query aggregates without GROUP BY, so it always yields one row. The null branch
      // is not reached for this SQL.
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

  @Override
  public List<WorkInfo> getHandWrittenScanWorkSequences(String CD_COMPANY, String CD_DEPART,
      String CD_CUSTOMER, String CD_USER, String DS_MACHINE, String DT_WORK) {
    // Returns a '(NEW)' row followed by one row per existing F1 bill for the day. The inner
    // aggregate always yields exactly one row. Its CD_WORKBILL is the highest three-digit suffix
    // plus one, zero-padded to three digits: a maximum suffix of 7 gives 8, then '0008', then
    // '008'. When there are no bills, MAX is NULL and the number becomes '001'. After 999 the
    // padded value '0001000' yields '000'. The new bill code is yyMMdd-HHMMSS-F1-machine-NNN. The
    // date part comes from 'NOW' without LOCALTIME, while the time part uses local time.
    final String _sql = "SELECT DT_DELIVERY AS DT_BILL      , '(NEW)'    AS DS_BILL      , CASE          WHEN LENGTH(CD_WORKBILL) = 3 THEN SUBSTR(STRFTIME('%Y%m%d', 'NOW'), 3, 6) || '-'  || STRFTIME('%H%M%S', datetime('NOW', 'LOCALTIME')) || '-' || 'F1' || '-' || ? || '-' || CD_WORKBILL          ELSE CD_WORKBILL        END AS CD_BILL   FROM (        SELECT IFNULL(MAX(WM.DT_WORK), ?) AS DT_DELIVERY             , IFNULL(MAX(WM.DS_MACHINE), ?) AS DS_MACHINE             , SUBSTR('000' || IFNULL(MAX(CAST(SUBSTR(WM.CD_WORKBILL, -3) AS NUMBER)) + 1, '001'), -3, 3) AS CD_WORKBILL          FROM WORK_TEMP_MST WM         WHERE WM.CD_COMPANY   = ?           AND WM.CD_DEPART    = ?           AND WM.CD_CUSTOMER  = ?           AND WM.CD_USER      = ?           AND WM.DS_MACHINE   = ?           AND WM.DT_WORK      = ?           AND WM.CD_WORKTYPE  = 'F1'        )  UNION ALL SELECT WM.DT_WORK AS DT_BILL, ? || '-' || SUBSTR(WM.CD_WORKBILL, -3) AS DS_BILL, WM.CD_WORKBILL AS CD_BILL   FROM WORK_TEMP_MST WM  WHERE WM.CD_COMPANY   = ?    AND WM.CD_DEPART    = ?    AND WM.CD_CUSTOMER  = ?    AND WM.CD_USER      = ?    AND WM.DS_MACHINE   = ?    AND WM.DT_WORK      = ?   AND WM.CD_WORKTYPE  = 'F1' ";
    // There are 16 placeholders and DS_MACHINE fills five of them (1, 3, 8, 10, 15). Slot 1 is the
    // machine in the new code and slot 10 is the DS_BILL prefix. DT_WORK fills 2, 9 and 16. Slots
    // 4-9 filter the new-number subquery and 11-16 filter the listed bills, so binding order must
    // follow the placeholders in the SQL text.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 16);
    int _argIndex = 1;
    // A null machine matches no rows. It also turns the concatenated new CD_BILL into NULL,
    // because concatenating with NULL gives NULL.
    if (DS_MACHINE == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, DS_MACHINE);
    }
    _argIndex = 2;
    if (DT_WORK == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, DT_WORK);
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
    if (DT_WORK == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, DT_WORK);
    }
    _argIndex = 10;
    if (DS_MACHINE == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, DS_MACHINE);
    }
    _argIndex = 11;
    if (CD_COMPANY == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, CD_COMPANY);
    }
    _argIndex = 12;
    if (CD_DEPART == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, CD_DEPART);
    }
    _argIndex = 13;
    if (CD_CUSTOMER == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, CD_CUSTOMER);
    }
    _argIndex = 14;
    if (CD_USER == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, CD_USER);
    }
    _argIndex = 15;
    if (DS_MACHINE == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, DS_MACHINE);
    }
    _argIndex = 16;
    if (DT_WORK == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, DT_WORK);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The cursor count is only a capacity hint, and rows are added in cursor order. The '(NEW)'
      // query has no ORDER BY, so SQLite decides the row order.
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
  public WorkInfo getHandWrittenScanCheckBarcode(String CD_COMPANY, String CD_DEPART,
      String CD_CUSTOMER, String CD_USER, String DS_MACHINE, String CD_TEMP1, String CD_TEMP2) {
    // Finds which F1 bill already holds the scanned CD_TEMP1/CD_TEMP2 pair. GROUP BY collapses the
    // bill's detail lines into one row. DS_BILL and CD_BILL both carry CD_WORKBILL.
    final String _sql = "SELECT DT_WORK AS DT_BILL, CD_WORKBILL AS DS_BILL, CD_WORKBILL AS CD_BILL  FROM WORK_TEMP_DET WHERE CD_COMPANY  = ?   AND CD_DEPART   = ?   AND CD_CUSTOMER = ?   AND CD_USER     = ?   AND DS_MACHINE  = ?   AND CD_WORKTYPE = 'F1'   AND CD_TEMP1    = ?   AND CD_TEMP2    = ? GROUP BY DT_WORK, CD_WORKBILL";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 7);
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
    if (CD_TEMP1 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, CD_TEMP1);
    }
    _argIndex = 7;
    if (CD_TEMP2 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, CD_TEMP2);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final WorkInfo _result;
      // If the pair occurs in several bills, only the first grouped row is returned. No match
      // gives null.
      if(_cursor.moveToFirst()) {
        _result = new WorkInfo();
        if (_cursor.isNull(0)) {
          _result.DT_BILL = null;
        } else {
          _result.DT_BILL = _cursor.getString(0);
        }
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

  @Override
  public TransStatus getHandwrittenScanTransStatus(String CD_COMPANY, String CD_DEPART,
      String CD_CUSTOMER, String DS_MACHINE, String CD_USER, String DT_FROM, String DT_TO,
      String CD_WORKTYPE) {
    // This has the same folding as the gift delivery status but sums detail QTY instead of
    // counting lines. The result is read with getInt.
    final String _sql = "SELECT IFNULL(MAX(QT_TRANS_YES), 0) AS QT_TRANS_YES, IFNULL(MAX(QT_TRANS_NO), 0) AS QT_TRANS_NO   FROM (         SELECT CASE                   WHEN A.YN_TRANS = 'Y' THEN SUM(B.QTY)                   ELSE 0                END AS QT_TRANS_YES,                CASE                   WHEN A.YN_TRANS = 'N' THEN SUM(B.QTY)                   ELSE 0                END AS QT_TRANS_NO           FROM WORK_TEMP_MST A,                WORK_TEMP_DET B          WHERE A.CD_COMPANY      = B.CD_COMPANY            AND A.CD_DEPART       = B.CD_DEPART            AND A.CD_CUSTOMER     = B.CD_CUSTOMER            AND A.CD_USER         = B.CD_USER            AND A.DS_MACHINE      = B.DS_MACHINE            AND A.DT_WORK         = B.DT_WORK            AND A.CD_WORKBILL     = B.CD_WORKBILL            AND A.CD_WORKTYPE     = B.CD_WORKTYPE            AND A.CD_COMPANY      = ?            AND A.CD_DEPART       = ?            AND A.CD_CUSTOMER     = ?            AND A.CD_USER         = ?            AND A.DS_MACHINE      = ?            AND A.CD_WORKTYPE     = ?            AND A.DT_WORK BETWEEN ? AND ?          GROUP BY A.CD_COMPANY, A.CD_DEPART, A.CD_CUSTOMER, A.DS_MACHINE, A.YN_TRANS         )";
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
    if (CD_WORKTYPE == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, CD_WORKTYPE);
    }
    _argIndex = 7;
    if (DT_FROM == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, DT_FROM);
    }
    _argIndex = 8;
    if (DT_TO == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, DT_TO);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final TransStatus _result;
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

  @Override
  public List<WorkTempTuple> getHandWrittenTransList(String CD_COMPANY, String CD_DEPART,
      String CD_CUSTOMER, String CD_USER, String DS_MACHINE, String CD_WORKBILL, String DT_FROM,
      String DT_TO, String YN_TRANS, String CD_WORKTYPE) {
    // One row per master bill, with the highest detail line number and the summed target and
    // scanned quantities. YN_TRANS goes through LIKE, so '%' matches every state. CD_WORKBILL is a
    // substring match, so an empty string matches every bill. '%' or '_' inside either argument
    // act as wildcards, and a null argument matches nothing.
    final String _sql = "SELECT A.DT_WORK, A.CD_WORKBILL, A.CD_WORKTYPE, A.CD_WAREHOUSE, A.CD_SHOP, A.CD_SENDBILL, A.DS_REMARK, A.YN_TRANS, A.DT_TRANS, A.DS_TRANS, MAX(B.NO_LINE) AS NO_LINE, SUM(B.QT_TARGET) AS QT_TARGET, SUM(B.QTY) AS QTY  FROM WORK_TEMP_MST A     , WORK_TEMP_DET B WHERE A.CD_COMPANY      = B.CD_COMPANY   AND A.CD_DEPART       = B.CD_DEPART    AND A.CD_CUSTOMER     = B.CD_CUSTOMER   AND A.CD_USER         = B.CD_USER   AND A.DS_MACHINE      = B.DS_MACHINE   AND A.DT_WORK         = B.DT_WORK   AND A.CD_WORKBILL     = B.CD_WORKBILL   AND A.CD_WORKTYPE     = B.CD_WORKTYPE   AND A.CD_COMPANY      = ?   AND A.CD_DEPART       = ?   AND A.CD_CUSTOMER     = ?   AND A.CD_USER         = ?   AND A.DS_MACHINE      = ?   AND A.CD_WORKTYPE     = ?   AND A.DT_WORK BETWEEN ? AND ?   AND A.YN_TRANS LIKE ?   AND A.CD_WORKBILL LIKE '%' || ? || '%' GROUP BY A.DT_WORK, A.CD_WORKBILL, A.CD_WORKTYPE, A.CD_WAREHOUSE, A.CD_SHOP, A.CD_SENDBILL, A.DS_REMARK, A.YN_TRANS, A.DT_TRANS, A.DS_TRANS";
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
    if (CD_WORKTYPE == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, CD_WORKTYPE);
    }
    _argIndex = 7;
    if (DT_FROM == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, DT_FROM);
    }
    _argIndex = 8;
    if (DT_TO == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, DT_TO);
    }
    _argIndex = 9;
    if (YN_TRANS == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, YN_TRANS);
    }
    _argIndex = 10;
    if (CD_WORKBILL == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, CD_WORKBILL);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<WorkTempTuple> _result = new ArrayList<WorkTempTuple>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final WorkTempTuple _item;
        _item = new WorkTempTuple();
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
          _item.CD_WORKTYPE = null;
        } else {
          _item.CD_WORKTYPE = _cursor.getString(2);
        }
        if (_cursor.isNull(3)) {
          _item.CD_WAREHOUSE = null;
        } else {
          _item.CD_WAREHOUSE = _cursor.getString(3);
        }
        if (_cursor.isNull(4)) {
          _item.CD_SHOP = null;
        } else {
          _item.CD_SHOP = _cursor.getString(4);
        }
        if (_cursor.isNull(5)) {
          _item.CD_SENDBILL = null;
        } else {
          _item.CD_SENDBILL = _cursor.getString(5);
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
        _item.NO_LINE = _cursor.getInt(10);
        _item.QT_TARGET = _cursor.getInt(11);
        _item.QTY = _cursor.getInt(12);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // None of these queries needs a type converter. Every column maps to String or int directly.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
