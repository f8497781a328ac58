package com.ixmenex.common.database.room.daos;

import android.database.Cursor;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import com.ixmenex.common.database.room.tuples.common.WorkInfo;
import com.ixmenex.common.database.room.tuples.common.WorkTempTuple;

import java.util.ArrayList;
import java.util.List;

public final class WmsDao_Impl implements WmsDao {
  private final RoomDatabase __db;

  @Override
  public List<WorkTempTuple> getPreDistributeTransList(String CD_COMPANY, String CD_DEPART,
      String CD_CUSTOMER, String CD_USER, String DS_MACHINE, String CD_WORKBILL, String DT_WORK_F,
      String DT_WORK_T, String YN_TRANS, String CD_WORKTYPE) {
    // Joins each master row to its detail rows on all eight key columns and returns one row per
    // master. Only detail rows with CD_TEMP2 set take part, so a master with no such detail row is
    // left out entirely. A NULL argument in any equality makes that condition unknown, so the list
    // comes back empty. YN_TRANS is matched with LIKE, so a caller can pass a pattern such as '%'
    // to accept every value. CD_WORKBILL is a substring match: an empty string matches every bill,
    // but NULL matches none, because '%' || NULL is NULL.
    final String _sql = "SELECT A.DT_WORK, A.CD_WORKBILL, A.CD_WORKTYPE, A.CD_WAREHOUSE, A.CD_SHOP, A.CD_SENDBILL, A.DS_REMARK, A.YN_TRANS, A.DT_TRANS, A.DS_TRANS, MAX(B.NO_LINE) AS NO_LINE, SUM(B.QT_TARGET) AS QT_TARGET, SUM(B.QTY) AS QTY  FROM WORK_TEMP_MST A     , WORK_TEMP_DET B WHERE A.CD_COMPANY      = B.CD_COMPANY   AND A.CD_DEPART       = B.CD_DEPART    AND A.CD_CUSTOMER     = B.CD_CUSTOMER   AND A.CD_USER         = B.CD_USER   AND A.DS_MACHINE      = B.DS_MACHINE   AND A.DT_WORK         = B.DT_WORK   AND A.CD_WORKBILL     = B.CD_WORKBILL   AND A.CD_WORKTYPE     = B.CD_WORKTYPE   AND A.CD_COMPANY      = ?   AND A.CD_DEPART       = ?   AND A.CD_CUSTOMER     = ?   AND A.CD_USER         = ?   AND A.DS_MACHINE      = ?   AND A.CD_WORKTYPE     = ?   AND A.DT_WORK BETWEEN ? AND ?   AND A.YN_TRANS LIKE ?   AND A.CD_WORKBILL LIKE '%' || ? || '%'   AND B.CD_TEMP2 IS NOT NULL GROUP BY A.DT_WORK, A.CD_WORKBILL, A.CD_WORKTYPE, A.CD_WAREHOUSE, A.CD_SHOP, A.CD_SENDBILL, A.DS_REMARK, A.YN_TRANS, A.DT_TRANS, A.DS_TRANS";
    // The count must equal the number of ? placeholders in _sql. RoomSQLiteQuery is pooled and
    // sized by this value.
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
    // Binding follows the order of the placeholders in the SQL, not the method's parameter order.
    // CD_WORKTYPE is the last parameter but placeholder 6, and CD_WORKBILL is placeholder 10.
    // Reordering either the SQL or these binds without the other silently swaps the filters.
    _argIndex = 6;
    if (CD_WORKTYPE == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, CD_WORKTYPE);
    }
    _argIndex = 7;
    if (DT_WORK_F == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, DT_WORK_F);
    }
    _argIndex = 8;
    if (DT_WORK_T == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, DT_WORK_T);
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
    // This is a blocking query, so Room refuses to run it inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // These are fixed positions in the SELECT list, not lookups by name. Any change to the
      // column order in _sql must be mirrored here.
      final int _cursorIndexOfDTWORK = 0;
      final int _cursorIndexOfCDWORKBILL = 1;
      final int _cursorIndexOfCDWORKTYPE = 2;
      final int _cursorIndexOfCDWAREHOUSE = 3;
      final int _cursorIndexOfCDSHOP = 4;
      final int _cursorIndexOfCDSENDBILL = 5;
      final int _cursorIndexOfDSREMARK = 6;
      final int _cursorIndexOfYNTRANS = 7;
      final int _cursorIndexOfDTTRANS = 8;
      final int _cursorIndexOfDSTRANS = 9;
      final int _cursorIndexOfNOLINE = 10;
      final int _cursorIndexOfQTTARGET = 11;
      final int _cursorIndexOfQTY = 12;
      // An empty result gives an empty list, never null.
      final List<WorkTempTuple> _result = new ArrayList<WorkTempTuple>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final WorkTempTuple _item;
        _item = new WorkTempTuple();
        if (_cursor.isNull(_cursorIndexOfDTWORK)) {
          _item.DT_WORK = null;
        } else {
          _item.DT_WORK = _cursor.getString(_cursorIndexOfDTWORK);
        }
        if (_cursor.isNull(_cursorIndexOfCDWORKBILL)) {
          _item.CD_WORKBILL = null;
        } else {
          _item.CD_WORKBILL = _cursor.getString(_cursorIndexOfCDWORKBILL);
        }
        if (_cursor.isNull(_cursorIndexOfCDWORKTYPE)) {
          _item.CD_WORKTYPE = null;
        } else {
          _item.CD_WORKTYPE = _cursor.getString(_cursorIndexOfCDWORKTYPE);
        }
        if (_cursor.isNull(_cursorIndexOfCDWAREHOUSE)) {
          _item.CD_WAREHOUSE = null;
        } else {
          _item.CD_WAREHOUSE = _cursor.getString(_cursorIndexOfCDWAREHOUSE);
        }
        if (_cursor.isNull(_cursorIndexOfCDSHOP)) {
          _item.CD_SHOP = null;
        } else {
          _item.CD_SHOP = _cursor.getString(_cursorIndexOfCDSHOP);
        }
        if (_cursor.isNull(_cursorIndexOfCDSENDBILL)) {
          _item.CD_SENDBILL = null;
        } else {
          _item.CD_SENDBILL = _cursor.getString(_cursorIndexOfCDSENDBILL);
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
        // The aggregates are read with getInt, so a NULL MAX or SUM is read back as 0, the same as
        // a real zero.
        _item.NO_LINE = _cursor.getInt(_cursorIndexOfNOLINE);
        _item.QT_TARGET = _cursor.getInt(_cursorIndexOfQTTARGET);
        _item.QTY = _cursor.getInt(_cursorIndexOfQTY);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public String checkPreDistributeWaybill(String CD_COMPANY, String CD_DEPART, String CD_CUSTOMER,
      String CD_USER, String DS_MACHINE, String CD_TEMP1, String CD_TEMP2, String CD_WORKBILL) {
    // Looks for CD_TEMP1/CD_TEMP2 already recorded on an 'A3' detail row of a different work bill.
    // The result is a ready-made message: DT_WORK, a dash, the last three characters of that
    // CD_WORKBILL, then fixed text with a newline (CHAR(10)). For example, bill "XY-007"
    // contributes "007". A null result means no conflict. If CD_WORKBILL is NULL, "<> ?" is never
    // true, so the result is always null.
    final String _sql = " SELECT WD.DT_WORK || '-' || SUBSTR(WD.CD_WORKBILL, -3) || ' 작업내역에' || CHAR(10) || '이미 사용한 운송장입니다.'   FROM WORK_TEMP_DET WD\n WHERE WD.CD_COMPANY  = ?    AND WD.CD_DEPART   = ?    AND WD.CD_CUSTOMER = ?    AND WD.CD_USER     = ?    AND WD.DS_MACHINE  = ?    AND WD.CD_WORKTYPE = 'A3'    AND WD.CD_TEMP1    = ?    AND WD.CD_TEMP2    = ?    AND WD.CD_WORKBILL <> ?  GROUP BY WD.DT_WORK, WD.CD_WORKBILL";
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
    _argIndex = 8;
    if (CD_WORKBILL == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, CD_WORKBILL);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      // Grouping can yield several conflicting bills; only the first row is reported.
      if (_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getString(0);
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
  public List<WorkInfo> getGiftDeliveryWorkSequences(String CD_COMPANY, String CD_DEPART,
      String CD_CUSTOMER, String CD_USER, String DS_MACHINE, String DT_WORK) {
    // The first branch is an aggregate with no GROUP BY, so it always yields exactly one "(NEW)"
    // row, even with no 'A4' masters for the day. In that case IFNULL falls back to the bound
    // DT_WORK and DS_MACHINE. The next sequence is the highest numeric last-three-character suffix
    // plus 1, prefixed with '000' and cut back to its last three characters. A highest suffix of 7
    // gives 8, then '0008', then '008'. No masters gives '001'. A suffix of 999 gives 1000, then
    // '0001000', then '000'. The new bill code has the form yymmdd-HHMMSS-A4-<DS_MACHINE>-<seq>.
    // UNION ALL then adds one row per existing 'A4' master, using its bill code as both label and
    // code.
    final String _sql = "SELECT DT_DELIVERY AS DT_BILL      , '(NEW)'    AS DS_BILL      , CASE          WHEN LENGTH(CD_WORKBILL) = 3 THEN SUBSTR(STRFTIME('%Y%m%d', 'NOW'), 3, 6) || '-'  || STRFTIME('%H%M%S', datetime('NOW', 'LOCALTIME')) || '-' || 'A4' || '-' || ? || '-' || CD_WORKBILL          ELSE CD_WORKBILL        END AS CD_BILL   FROM (        SELECT IFNULL(MAX(WM.DT_WORK), ?) AS DT_DELIVERY             , IFNULL(MAX(WM.DS_MACHINE), ?) AS DS_MACHINE             , SUBSTR('000' || IFNULL(MAX(CAST(SUBSTR(WM.CD_WORKBILL, -3) AS NUMBER)) + 1, '001'), -3, 3) AS CD_WORKBILL          FROM WORK_TEMP_MST WM         WHERE WM.CD_COMPANY   = ?           AND WM.CD_DEPART    = ?           AND WM.CD_CUSTOMER  = ?           AND WM.CD_USER      = ?           AND WM.DS_MACHINE   = ?           AND WM.DT_WORK      = ?           AND WM.CD_WORKTYPE  = 'A4'        )  UNION ALL SELECT WM.DT_WORK AS DT_BILL, WM.CD_WORKBILL AS DS_BILL, WM.CD_WORKBILL AS CD_BILL   FROM WORK_TEMP_MST WM  WHERE WM.CD_COMPANY   = ?    AND WM.CD_DEPART    = ?    AND WM.CD_CUSTOMER  = ?    AND WM.CD_USER      = ?    AND WM.DS_MACHINE   = ?    AND WM.DT_WORK      = ?   AND WM.CD_WORKTYPE  = 'A4' ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 15);
    // There are 15 placeholders in SQL order: 1 is DS_MACHINE in the CASE. 2 and 3 are the IFNULL
    // fallbacks DT_WORK and DS_MACHINE. 4–9 are the inner filters. 10–15 are the filters of the
    // UNION branch. DS_MACHINE and DT_WORK are therefore bound several times each.
    int _argIndex = 1;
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
    if (DT_WORK == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, DT_WORK);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfDTBILL = 0;
      final int _cursorIndexOfDSBILL = 1;
      final int _cursorIndexOfCDBILL = 2;
      // The list holds at least the "(NEW)" row whenever the query runs.
      final List<WorkInfo> _result = new ArrayList<WorkInfo>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final WorkInfo _item;
        _item = new WorkInfo();
        if (_cursor.isNull(_cursorIndexOfDTBILL)) {
          _item.DT_BILL = null;
        } else {
          _item.DT_BILL = _cursor.getString(_cursorIndexOfDTBILL);
        }
        if (_cursor.isNull(_cursorIndexOfDSBILL)) {
          _item.DS_BILL = null;
        } else {
          _item.DS_BILL = _cursor.getString(_cursorIndexOfDSBILL);
        }
        if (_cursor.isNull(_cursorIndexOfCDBILL)) {
          _item.CD_BILL = null;
        } else {
          _item.CD_BILL = _cursor.getString(_cursorIndexOfCDBILL);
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
  public WorkInfo checkGiftDeliveryNoWaybill(String CD_COMPANY, String CD_DEPART,
      String CD_CUSTOMER, String CD_USER, String DS_MACHINE, String CD_TEMP1) {
    // Finds which 'A4' work bill already holds this CD_TEMP1, one row per DT_WORK/CD_WORKBILL
    // pair. The bill code fills both DS_BILL and CD_BILL.
    final String _sql = "SELECT DT_WORK AS DT_BILL, CD_WORKBILL AS DS_BILL, CD_WORKBILL AS CD_BILL  FROM WORK_TEMP_DET WHERE CD_COMPANY  = ?   AND CD_DEPART   = ?   AND CD_CUSTOMER = ?   AND CD_USER     = ?   AND DS_MACHINE  = ?   AND CD_WORKTYPE = 'A4'   AND CD_TEMP1    = ? GROUP BY DT_WORK, CD_WORKBILL";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 6);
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
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfDTBILL = 0;
      final int _cursorIndexOfDSBILL = 1;
      final int _cursorIndexOfCDBILL = 2;
      final WorkInfo _result;
      // Only the first matching group is returned, and null means CD_TEMP1 is unused. When several
      // bills match, which one comes first is not fixed by the query.
      if (_cursor.moveToFirst()) {
        _result = new WorkInfo();
        if (_cursor.isNull(_cursorIndexOfDTBILL)) {
          _result.DT_BILL = null;
        } else {
          _result.DT_BILL = _cursor.getString(_cursorIndexOfDTBILL);
        }
        if (_cursor.isNull(_cursorIndexOfDSBILL)) {
          _result.DS_BILL = null;
        } else {
          _result.DS_BILL = _cursor.getString(_cursorIndexOfDSBILL);
        }
        if (_cursor.isNull(_cursorIndexOfCDBILL)) {
          _result.CD_BILL = null;
        } else {
          _result.CD_BILL = _cursor.getString(_cursorIndexOfCDBILL);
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
  public List<WorkTempTuple> getGiftDeliveryTransList(String CD_COMPANY, String CD_DEPART,
      String CD_CUSTOMER, String CD_USER, String DS_MACHINE, String CD_WORKBILL, String DT_WORK_F,
      String DT_WORK_T, String YN_TRANS, String CD_WORKTYPE) {
    // This has the same joins and filters as getPreDistributeTransList, with two differences.
    // There is no CD_TEMP2 condition, so every detail row counts. QTY is COUNT of joined rows
    // rather than SUM(B.QTY). Because the join requires A.CD_WORKBILL = B.CD_WORKBILL, that column
    // is never NULL in a joined row, so QTY equals the number of detail lines for the master.
    final String _sql = "SELECT A.DT_WORK, A.CD_WORKBILL, A.CD_WORKTYPE, A.CD_WAREHOUSE, A.CD_SHOP, A.CD_SENDBILL, A.DS_REMARK, A.YN_TRANS, A.DT_TRANS, A.DS_TRANS, MAX(B.NO_LINE) AS NO_LINE, SUM(B.QT_TARGET) AS QT_TARGET, COUNT(A.CD_WORKBILL) AS QTY  FROM WORK_TEMP_MST A     , WORK_TEMP_DET B WHERE A.CD_COMPANY      = B.CD_COMPANY   AND A.CD_DEPART       = B.CD_DEPART    AND A.CD_CUSTOMER     = B.CD_CUSTOMER   AND A.CD_USER         = B.CD_USER   AND A.DS_MACHINE      = B.DS_MACHINE   AND A.DT_WORK         = B.DT_WORK   AND A.CD_WORKBILL     = B.CD_WORKBILL   AND A.CD_WORKTYPE     = B.CD_WORKTYPE   AND A.CD_COMPANY      = ?   AND A.CD_DEPART       = ?   AND A.CD_CUSTOMER     = ?   AND A.CD_USER         = ?   AND A.DS_MACHINE      = ?   AND A.CD_WORKTYPE     = ?   AND A.DT_WORK BETWEEN ? AND ?   AND A.YN_TRANS LIKE ?   AND A.CD_WORKBILL LIKE '%' || ? || '%' GROUP BY A.DT_WORK, A.CD_WORKBILL, A.CD_WORKTYPE, A.CD_WAREHOUSE, A.CD_SHOP, A.CD_SENDBILL, A.DS_REMARK, A.YN_TRANS, A.DT_TRANS, A.DS_TRANS";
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
    // As above, CD_WORKTYPE fills placeholder 6 and CD_WORKBILL fills placeholder 10, regardless
    // of their position in the parameter list.
    _argIndex = 6;
    if (CD_WORKTYPE == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, CD_WORKTYPE);
    }
    _argIndex = 7;
    if (DT_WORK_F == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, DT_WORK_F);
    }
    _argIndex = 8;
    if (DT_WORK_T == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, DT_WORK_T);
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
      final int _cursorIndexOfDTWORK = 0;
      final int _cursorIndexOfCDWORKBILL = 1;
      final int _cursorIndexOfCDWORKTYPE = 2;
      final int _cursorIndexOfCDWAREHOUSE = 3;
      final int _cursorIndexOfCDSHOP = 4;
      final int _cursorIndexOfCDSENDBILL = 5;
      final int _cursorIndexOfDSREMARK = 6;
      final int _cursorIndexOfYNTRANS = 7;
      final int _cursorIndexOfDTTRANS = 8;
      final int _cursorIndexOfDSTRANS = 9;
      final int _cursorIndexOfNOLINE = 10;
      final int _cursorIndexOfQTTARGET = 11;
      final int _cursorIndexOfQTY = 12;
      final List<WorkTempTuple> _result = new ArrayList<WorkTempTuple>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final WorkTempTuple _item;
        _item = new WorkTempTuple();
        if (_cursor.isNull(_cursorIndexOfDTWORK)) {
          _item.DT_WORK = null;
        } else {
          _item.DT_WORK = _cursor.getString(_cursorIndexOfDTWORK);
        }
        if (_cursor.isNull(_cursorIndexOfCDWORKBILL)) {
          _item.CD_WORKBILL = null;
        } else {
          _item.CD_WORKBILL = _cursor.getString(_cursorIndexOfCDWORKBILL);
        }
        if (_cursor.isNull(_cursorIndexOfCDWORKTYPE)) {
          _item.CD_WORKTYPE = null;
        } else {
          _item.CD_WORKTYPE = _cursor.getString(_cursorIndexOfCDWORKTYPE);
        }
        if (_cursor.isNull(_cursorIndexOfCDWAREHOUSE)) {
          _item.CD_WAREHOUSE = null;
        } else {
          _item.CD_WAREHOUSE = _cursor.getString(_cursorIndexOfCDWAREHOUSE);
        }
        if (_cursor.isNull(_cursorIndexOfCDSHOP)) {
          _item.CD_SHOP = null;
        } else {
          _item.CD_SHOP = _cursor.getString(_cursorIndexOfCDSHOP);
        }
        if (_cursor.isNull(_cursorIndexOfCDSENDBILL)) {
          _item.CD_SENDBILL = null;
        } else {
          _item.CD_SENDBILL = _cursor.getString(_cursorIndexOfCDSENDBILL);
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
        // NULL aggregates read back as 0 here as well.
        _item.NO_LINE = _cursor.getInt(_cursorIndexOfNOLINE);
        _item.QT_TARGET = _cursor.getInt(_cursorIndexOfQTTARGET);
        _item.QTY = _cursor.getInt(_cursorIndexOfQTY);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
