package com.ixmenex.common.database.room.daos;

import android.database.Cursor;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import com.ixmenex.common.database.room.entities.wms.WmsReturnDetail;
import com.ixmenex.common.database.room.tuples.common.TransStatus;
import com.ixmenex.common.database.room.tuples.common.WorkInfo;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class WmsDao_Impl implements WmsDao {
  private final RoomDatabase __db;

  @Override
  public TransStatus getReturnTransStatus(String p_companyCode, String p_departCode,
      String p_machineCode, String p_customerCode, String p_userCode, String p_fromDate,
      String p_toDate) {
    // The inner query makes one row per YN_TRANS value. Each row carries its sum in one column and
    // 0 in the other. Because every other GROUP BY key is fixed by the filters, MAX folds these
    // rows into a single pair. For example, rows (12, 0) and (0, 5) become (12, 5). Values of
    // YN_TRANS other than 'Y' and 'N' add to neither total.
    final String _sql = "SELECT IFNULL(MAX(QT_TRANS_YES), 0) AS QT_TRANS_YES, IFNULL(MAX(QT_TRANS_NO), 0) AS QT_TRANS_NO   FROM (         SELECT CASE                   WHEN A.YN_TRANS = 'Y' THEN SUM(B.QT_RETURN)                   ELSE 0                END AS QT_TRANS_YES,                CASE                   WHEN A.YN_TRANS = 'N' THEN SUM(B.QT_RETURN)                   ELSE 0                END AS QT_TRANS_NO           FROM WMS_RETURN_MST A,                WMS_RETURN_DET B          WHERE A.CD_COMPANY    = B.CD_COMPANY            AND A.CD_DEPART     = B.CD_DEPART            AND A.CD_CUSTOMER   = B.CD_CUSTOMER            AND A.CD_USER       = B.CD_USER            AND A.DS_MACHINE    = B.DS_MACHINE            AND A.DT_RETURN     = B.DT_RETURN            AND A.CD_RETURNBILL = B.CD_RETURNBILL            AND A.CD_COMPANY    = ?            AND A.CD_DEPART     = ?            AND A.CD_CUSTOMER   = ?            AND A.CD_USER       = ?            AND A.DS_MACHINE    = ?            AND A.DT_RETURN BETWEEN ? AND ?          GROUP BY A.CD_COMPANY, A.CD_DEPART, A.CD_CUSTOMER, A.DS_MACHINE, A.YN_TRANS         )";
    // The count passed to acquire must equal the number of placeholders, and the statement comes
    // from a shared pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 7);
    // The binding order follows the placeholders in the SQL, not the parameter list. The user code
    // goes to 4 and the machine code to 5, although the method takes the machine code third.
    int _argIndex = 1;
    // A null code is bound as SQL NULL, and "= NULL" never matches, so any null key yields zero
    // totals.
    if (p_companyCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, p_companyCode);
    }
    _argIndex = 2;
    if (p_departCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, p_departCode);
    }
    _argIndex = 3;
    if (p_customerCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, p_customerCode);
    }
    _argIndex = 4;
    if (p_userCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, p_userCode);
    }
    _argIndex = 5;
    if (p_machineCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, p_machineCode);
    }
    // The dates are compared as text and both ends are included. A null bound matches nothing, so
    // the totals come back as 0 and 0.
    _argIndex = 6;
    if (p_fromDate == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, p_fromDate);
    }
    _argIndex = 7;
    if (p_toDate == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, p_toDate);
    }
    // This refuses a blocking query on a thread that is inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final TransStatus _result;
      // The outer aggregate has no GROUP BY, so it returns one row even when nothing matches, and
      // IFNULL turns that row into 0 and 0. The null branch is therefore not reached by this
      // query.
      if(_cursor.moveToFirst()) {
        _result = new TransStatus();
        _result.QT_TRANS_YES = _cursor.getInt(0);
        _result.QT_TRANS_NO = _cursor.getInt(1);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the statement goes back to the pool. The statement must not be
      // used after release.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<WmsReturnDetail> getReturnDetails(String p_companyCode, String p_departCode,
      String p_customerCode, String p_userCode, String p_machineCode, String p_returnDate,
      String p_returnBillCode) {
    // The master table is joined on the full seven-column key, so only details whose master exists
    // are returned, and only the detail columns are selected.
    final String _sql = "SELECT RD.*   FROM WMS_RETURN_MST RM      , WMS_RETURN_DET RD  WHERE RM.CD_COMPANY    = RD.CD_COMPANY    AND RM.CD_DEPART     = RD.CD_DEPART    AND RM.CD_CUSTOMER   = RD.CD_CUSTOMER    AND RM.CD_USER       = RD.CD_USER    AND RM.DS_MACHINE    = RD.DS_MACHINE    AND RM.DT_RETURN     = RD.DT_RETURN    AND RM.CD_RETURNBILL = RD.CD_RETURNBILL    AND RM.CD_COMPANY    = ?    AND RM.CD_DEPART     = ?    AND RM.CD_CUSTOMER   = ?    AND RM.CD_USER       = ?    AND RM.DS_MACHINE    = ?    AND RM.DT_RETURN     = ?    AND RM.CD_RETURNBILL = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 7);
    int _argIndex = 1;
    if (p_companyCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, p_companyCode);
    }
    _argIndex = 2;
    if (p_departCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, p_departCode);
    }
    _argIndex = 3;
    if (p_customerCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, p_customerCode);
    }
    _argIndex = 4;
    if (p_userCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, p_userCode);
    }
    _argIndex = 5;
    if (p_machineCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, p_machineCode);
    }
    _argIndex = 6;
    if (p_returnDate == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, p_returnDate);
    }
    _argIndex = 7;
    if (p_returnBillCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, p_returnBillCode);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // This throws if the detail table no longer has one of these columns, so the entity and the
      // table have to change together.
      final int _cursorIndexOfCDCOMPANY = CursorUtil.getColumnIndexOrThrow(_cursor, "CD_COMPANY");
      final int _cursorIndexOfCDDEPART = CursorUtil.getColumnIndexOrThrow(_cursor, "CD_DEPART");
      final int _cursorIndexOfCDCUSTOMER = CursorUtil.getColumnIndexOrThrow(_cursor, "CD_CUSTOMER");
      final int _cursorIndexOfCDUSER = CursorUtil.getColumnIndexOrThrow(_cursor, "CD_USER");
      final int _cursorIndexOfDSMACHINE = CursorUtil.getColumnIndexOrThrow(_cursor, "DS_MACHINE");
      final int _cursorIndexOfDTRETURN = CursorUtil.getColumnIndexOrThrow(_cursor, "DT_RETURN");
      final int _cursorIndexOfCDRETURNBILL = CursorUtil.getColumnIndexOrThrow(_cursor, "CD_RETURNBILL");
      final int _cursorIndexOfNOLINE = CursorUtil.getColumnIndexOrThrow(_cursor, "NO_LINE");
      final int _cursorIndexOfCDSTYLE = CursorUtil.getColumnIndexOrThrow(_cursor, "CD_STYLE");
      final int _cursorIndexOfDSDEGREE = CursorUtil.getColumnIndexOrThrow(_cursor, "DS_DEGREE");
      final int _cursorIndexOfCDCOLOR = CursorUtil.getColumnIndexOrThrow(_cursor, "CD_COLOR");
      final int _cursorIndexOfCDSIZE = CursorUtil.getColumnIndexOrThrow(_cursor, "CD_SIZE");
      final int _cursorIndexOfDSBARCODE = CursorUtil.getColumnIndexOrThrow(_cursor, "DS_BARCODE");
      final int _cursorIndexOfQTORDER = CursorUtil.getColumnIndexOrThrow(_cursor, "QT_ORDER");
      final int _cursorIndexOfQTRETURN = CursorUtil.getColumnIndexOrThrow(_cursor, "QT_RETURN");
      // The capacity is only a size hint. When no row matches, the result is an empty list, never
      // null.
      final List<WmsReturnDetail> _result = new ArrayList<WmsReturnDetail>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final WmsReturnDetail _item;
        _item = new WmsReturnDetail();
        if (_cursor.isNull(_cursorIndexOfCDCOMPANY)) {
          _item.CD_COMPANY = null;
        } else {
          _item.CD_COMPANY = _cursor.getString(_cursorIndexOfCDCOMPANY);
        }
        if (_cursor.isNull(_cursorIndexOfCDDEPART)) {
          _item.CD_DEPART = null;
        } else {
          _item.CD_DEPART = _cursor.getString(_cursorIndexOfCDDEPART);
        }
        if (_cursor.isNull(_cursorIndexOfCDCUSTOMER)) {
          _item.CD_CUSTOMER = null;
        } else {
          _item.CD_CUSTOMER = _cursor.getString(_cursorIndexOfCDCUSTOMER);
        }
        if (_cursor.isNull(_cursorIndexOfCDUSER)) {
          _item.CD_USER = null;
        } else {
          _item.CD_USER = _cursor.getString(_cursorIndexOfCDUSER);
        }
        if (_cursor.isNull(_cursorIndexOfDSMACHINE)) {
          _item.DS_MACHINE = null;
        } else {
          _item.DS_MACHINE = _cursor.getString(_cursorIndexOfDSMACHINE);
        }
        if (_cursor.isNull(_cursorIndexOfDTRETURN)) {
          _item.DT_RETURN = null;
        } else {
          _item.DT_RETURN = _cursor.getString(_cursorIndexOfDTRETURN);
        }
        if (_cursor.isNull(_cursorIndexOfCDRETURNBILL)) {
          _item.CD_RETURNBILL = null;
        } else {
          _item.CD_RETURNBILL = _cursor.getString(_cursorIndexOfCDRETURNBILL);
        }
        // NO_LINE, QT_ORDER and QT_RETURN are read as primitives without a null check, unlike the
        // text columns.
        _item.NO_LINE = _cursor.getInt(_cursorIndexOfNOLINE);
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
        _item.QT_ORDER = _cursor.getInt(_cursorIndexOfQTORDER);
        _item.QT_RETURN = _cursor.getInt(_cursorIndexOfQTRETURN);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<WorkInfo> getPreDistributeDeliveryWorkSequences(String p_companyCode,
      String p_departCode, String p_customerCode, String p_userCode, String p_machineCode,
      String p_workDate) {
    // The first branch aggregates without GROUP BY, so it always yields exactly one '(NEW)' row,
    // even when the day has no 'A3' bill; UNION ALL then adds one row per existing 'A3' bill of
    // that day, with no ORDER BY. The next number comes from the last three characters of the
    // existing bill codes: suffixes 007 and 012 give 12 + 1 = 13, then '000' || 13 = '00013',
    // trimmed to '013'. With no bill it falls back to '001'. After 999 it gives '0001000', trimmed
    // to '000'. The new bill code is then built as yymmdd-hhmmss-A3-<machine>-<number>. A null
    // machine makes that concatenation NULL.
    final String _sql = "SELECT DT_DELIVERY AS DT_BILL      , '(NEW)'    AS DS_BILL      , CASE          WHEN LENGTH(CD_WORKBILL) = 3 THEN SUBSTR(STRFTIME('%Y%m%d', 'NOW'), 3, 6) || '-'  || STRFTIME('%H%M%S', datetime('NOW', 'LOCALTIME')) || '-' || 'A3' || '-' || ? || '-' || CD_WORKBILL          ELSE CD_WORKBILL        END AS CD_BILL   FROM (        SELECT IFNULL(MAX(WM.DT_WORK), ?) AS DT_DELIVERY             , IFNULL(MAX(WM.DS_MACHINE), ?) AS DS_MACHINE             , SUBSTR('000' || IFNULL(MAX(CAST(SUBSTR(WM.CD_WORKBILL, -3) AS NUMBER)) + 1, '001'), -3, 3) AS CD_WORKBILL          FROM WORK_TEMP_MST WM         WHERE WM.CD_COMPANY   = ?           AND WM.CD_DEPART    = ?           AND WM.CD_CUSTOMER  = ?           AND WM.CD_USER      = ?           AND WM.DS_MACHINE   = ?           AND WM.DT_WORK      = ?           AND WM.CD_WORKTYPE  = 'A3'        )  UNION ALL SELECT WM.DT_WORK AS DT_BILL, WM.CD_WORKBILL AS DS_BILL, WM.CD_WORKBILL AS CD_BILL   FROM WORK_TEMP_MST WM  WHERE WM.CD_COMPANY   = ?    AND WM.CD_DEPART    = ?    AND WM.CD_CUSTOMER  = ?    AND WM.CD_USER      = ?    AND WM.DS_MACHINE   = ?    AND WM.DT_WORK      = ?   AND WM.CD_WORKTYPE  = 'A3' ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 15);
    // There are fifteen placeholders: 1 is the machine code inside the new bill code, 2 and 3 are
    // the fallbacks for an empty day, 4 to 9 filter the aggregate branch and 10 to 15 filter the
    // listing branch. Any change to the SQL must keep this order.
    int _argIndex = 1;
    if (p_machineCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, p_machineCode);
    }
    _argIndex = 2;
    if (p_workDate == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, p_workDate);
    }
    _argIndex = 3;
    if (p_machineCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, p_machineCode);
    }
    _argIndex = 4;
    if (p_companyCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, p_companyCode);
    }
    _argIndex = 5;
    if (p_departCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, p_departCode);
    }
    _argIndex = 6;
    if (p_customerCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, p_customerCode);
    }
    _argIndex = 7;
    if (p_userCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, p_userCode);
    }
    _argIndex = 8;
    if (p_machineCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, p_machineCode);
    }
    _argIndex = 9;
    if (p_workDate == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, p_workDate);
    }
    _argIndex = 10;
    if (p_companyCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, p_companyCode);
    }
    _argIndex = 11;
    if (p_departCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, p_departCode);
    }
    _argIndex = 12;
    if (p_customerCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, p_customerCode);
    }
    _argIndex = 13;
    if (p_userCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, p_userCode);
    }
    _argIndex = 14;
    if (p_machineCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, p_machineCode);
    }
    _argIndex = 15;
    if (p_workDate == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, p_workDate);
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
  public WorkInfo getPreDistributeDeliveryCheckBarcode(String p_companyCode, String p_departCode,
      String p_customerCode, String p_userCode, String p_machineCode, String p_temp1Code,
      String p_temp2Code) {
    // GROUP BY reduces the rows to one per bill. If the pair of temp codes appears in several
    // bills, only the first row is read, and without ORDER BY the query does not fix which one
    // that is. When nothing matches, the method returns null.
    final String _sql = "SELECT DT_WORK AS DT_BILL, CD_WORKBILL AS DS_BILL, CD_WORKBILL AS CD_BILL  FROM WORK_TEMP_DET WHERE CD_COMPANY  = ?   AND CD_DEPART   = ?   AND CD_CUSTOMER = ?   AND CD_USER     = ?   AND DS_MACHINE  = ?   AND CD_WORKTYPE = 'A3'   AND CD_TEMP1    = ?   AND CD_TEMP2    = ? GROUP BY DT_WORK, CD_WORKBILL";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 7);
    int _argIndex = 1;
    if (p_companyCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, p_companyCode);
    }
    _argIndex = 2;
    if (p_departCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, p_departCode);
    }
    _argIndex = 3;
    if (p_customerCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, p_customerCode);
    }
    _argIndex = 4;
    if (p_userCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, p_userCode);
    }
    _argIndex = 5;
    if (p_machineCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, p_machineCode);
    }
    _argIndex = 6;
    if (p_temp1Code == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, p_temp1Code);
    }
    _argIndex = 7;
    if (p_temp2Code == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, p_temp2Code);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final WorkInfo _result;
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
  public TransStatus getPreDistributeTransStatus(String p_companyCode, String p_departCode,
      String p_customerCode, String p_machineCode, String p_userCode, String p_fromDate,
      String p_toDate, String p_workTypeCode) {
    // This mirrors the return totals, but it joins on the work type as well and counts only detail
    // lines whose CD_TEMP2 is set.
    final String _sql = "SELECT IFNULL(MAX(QT_TRANS_YES), 0) AS QT_TRANS_YES, IFNULL(MAX(QT_TRANS_NO), 0) AS QT_TRANS_NO   FROM (         SELECT CASE                   WHEN A.YN_TRANS = 'Y' THEN SUM(B.QTY)                   ELSE 0                END AS QT_TRANS_YES,                CASE                   WHEN A.YN_TRANS = 'N' THEN SUM(B.QTY)                   ELSE 0                END AS QT_TRANS_NO           FROM WORK_TEMP_MST A,                WORK_TEMP_DET B          WHERE A.CD_COMPANY      = B.CD_COMPANY            AND A.CD_DEPART       = B.CD_DEPART            AND A.CD_CUSTOMER     = B.CD_CUSTOMER            AND A.CD_USER         = B.CD_USER            AND A.DS_MACHINE      = B.DS_MACHINE            AND A.DT_WORK         = B.DT_WORK            AND A.CD_WORKBILL     = B.CD_WORKBILL            AND A.CD_WORKTYPE     = B.CD_WORKTYPE            AND A.CD_COMPANY      = ?            AND A.CD_DEPART       = ?            AND A.CD_CUSTOMER     = ?            AND A.CD_USER         = ?            AND A.DS_MACHINE      = ?            AND A.CD_WORKTYPE     = ?            AND A.DT_WORK BETWEEN ? AND ?            AND B.CD_TEMP2 IS NOT NULL          GROUP BY A.CD_COMPANY, A.CD_DEPART, A.CD_CUSTOMER, A.DS_MACHINE, A.YN_TRANS         )";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 8);
    // Here too the indexes follow the SQL: the user goes before the machine, and the work type
    // goes before the two dates.
    int _argIndex = 1;
    if (p_companyCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, p_companyCode);
    }
    _argIndex = 2;
    if (p_departCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, p_departCode);
    }
    _argIndex = 3;
    if (p_customerCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, p_customerCode);
    }
    _argIndex = 4;
    if (p_userCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, p_userCode);
    }
    _argIndex = 5;
    if (p_machineCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, p_machineCode);
    }
    _argIndex = 6;
    if (p_workTypeCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, p_workTypeCode);
    }
    // BETWEEN compares the dates as text and includes both ends, so both bounds must use the
    // stored DT_WORK format. A null bound matches nothing and gives 0 and 0.
    _argIndex = 7;
    if (p_fromDate == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, p_fromDate);
    }
    _argIndex = 8;
    if (p_toDate == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, p_toDate);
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

}
