package com.ixmenex.common.database.room.daos;

import android.database.Cursor;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.ixmenex.common.database.room.tuples.common.WorkInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Room DAO over the WMS tables. Each write reuses a cached statement and runs it in its own
 * transaction. The one query pools its argument holder and builds its result from fixed column
 * positions.
 */
public final class WmsDao_Impl implements WmsDao {
  private final RoomDatabase __db;

  /**
   * Each shared statement is handed out by acquire() and must be given back by release() so later
   * calls can reuse it.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateWmsInventoryMaster;

  private final SharedSQLiteStatement __preparedStmtOfUpdateWmsInventoryMasterNonCustomer;

  private final SharedSQLiteStatement __preparedStmtOfOnOldDataDeleteWmsLocationMasters;

  private final SharedSQLiteStatement __preparedStmtOfOnOldDataDeleteWmsLocationDetails;

  private final SharedSQLiteStatement __preparedStmtOfUpdateWmsLocationMaster;

  private final SharedSQLiteStatement __preparedStmtOfOnOldDataDeleteWmsReturnMasters;

  private final SharedSQLiteStatement __preparedStmtOfOnOldDataDeleteWmsReturnDetails;

  private final SharedSQLiteStatement __preparedStmtOfUpdateWmsReturnMaster;

  @Override
  public int updateWmsInventoryMaster(String cd_company, String cd_depart, String cd_customer,
      String cd_plant, String dt_enter, String dt_in, String item, String QT_IN_LOT_out,
      String QT_IN_NUM_out, String QT_IN_AMT_out, String QT_IN_EXT_out) {
    // Blocks use from inside a suspending transaction, where this blocking call could run on the
    // wrong thread.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateWmsInventoryMaster.acquire();
    // Slots 1-4 carry the four quantity values and 5-11 the key values. This order must match the
    // placeholder order of the statement this field holds.
    int _argIndex = 1;
    if (QT_IN_LOT_out == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, QT_IN_LOT_out);
    }
    _argIndex = 2;
    if (QT_IN_NUM_out == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, QT_IN_NUM_out);
    }
    _argIndex = 3;
    if (QT_IN_AMT_out == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, QT_IN_AMT_out);
    }
    _argIndex = 4;
    if (QT_IN_EXT_out == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, QT_IN_EXT_out);
    }
    _argIndex = 5;
    if (cd_company == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, cd_company);
    }
    _argIndex = 6;
    if (cd_depart == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, cd_depart);
    }
    _argIndex = 7;
    if (cd_customer == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, cd_customer);
    }
    _argIndex = 8;
    if (cd_plant == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, cd_plant);
    }
    _argIndex = 9;
    if (dt_enter == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, dt_enter);
    }
    _argIndex = 10;
    if (dt_in == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, dt_in);
    }
    _argIndex = 11;
    if (item == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, item);
    }
    // The write and its commit share one transaction. If execution throws,
    // setTransactionSuccessful is skipped and endTransaction rolls it back.
    __db.beginTransaction();
    try {
      // Returns the number of rows changed; 0 means no row matched the keys.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      // Released in finally so the cached statement is freed even when the update throws.
      __preparedStmtOfUpdateWmsInventoryMaster.release(_stmt);
    }
  }

  @Override
  public int updateWmsInventoryMasterNonCustomer(String cd_company, String cd_depart,
      String cd_user, String dt_enter, String dt_in, String item, String QT_IN_LOT_out,
      String QT_IN_NUM_out, String QT_IN_AMT_out, String QT_IN_EXT_out) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateWmsInventoryMasterNonCustomer.acquire();
    // Same layout as the customer variant, but slot 7 carries cd_user and there is no plant slot,
    // giving 10 parameters instead of 11.
    int _argIndex = 1;
    if (QT_IN_LOT_out == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, QT_IN_LOT_out);
    }
    _argIndex = 2;
    if (QT_IN_NUM_out == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, QT_IN_NUM_out);
    }
    _argIndex = 3;
    if (QT_IN_AMT_out == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, QT_IN_AMT_out);
    }
    _argIndex = 4;
    if (QT_IN_EXT_out == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, QT_IN_EXT_out);
    }
    _argIndex = 5;
    if (cd_company == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, cd_company);
    }
    _argIndex = 6;
    if (cd_depart == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, cd_depart);
    }
    _argIndex = 7;
    if (cd_user == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, cd_user);
    }
    _argIndex = 8;
    if (dt_enter == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, dt_enter);
    }
    _argIndex = 9;
    if (dt_in == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, dt_in);
    }
    _argIndex = 10;
    if (item == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, item);
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateWmsInventoryMasterNonCustomer.release(_stmt);
    }
  }

  @Override
  public void onOldDataDeleteWmsLocationMasters(String cd_company, String ds_machine) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfOnOldDataDeleteWmsLocationMasters.acquire();
    int _argIndex = 1;
    if (cd_company == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, cd_company);
    }
    _argIndex = 2;
    if (ds_machine == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, ds_machine);
    }
    __db.beginTransaction();
    try {
      // The deleted-row count is discarded, so callers cannot tell whether anything was removed.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfOnOldDataDeleteWmsLocationMasters.release(_stmt);
    }
  }

  @Override
  public void onOldDataDeleteWmsLocationDetails(String cd_company, String ds_machine) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfOnOldDataDeleteWmsLocationDetails.acquire();
    int _argIndex = 1;
    if (cd_company == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, cd_company);
    }
    _argIndex = 2;
    if (ds_machine == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, ds_machine);
    }
    // cd_company is bound a second time because this statement has three placeholders and the
    // third also takes the company.
    _argIndex = 3;
    if (cd_company == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, cd_company);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfOnOldDataDeleteWmsLocationDetails.release(_stmt);
    }
  }

  @Override
  public int updateWmsLocationMaster(String cd_company, String cd_depart, String cd_customer,
      String cd_plant, String dt_enter, String dt_bill, String item, String QT_BIL_LOT_out,
      String QT_BIL_NUM_out, String QT_BIL_AMT_out, String QT_BIL_EXT_out) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateWmsLocationMaster.acquire();
    // Slots 1-4 are the billed quantities and 5-11 the keys, with dt_bill in slot 10 where the
    // inventory update uses dt_in.
    int _argIndex = 1;
    if (QT_BIL_LOT_out == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, QT_BIL_LOT_out);
    }
    _argIndex = 2;
    if (QT_BIL_NUM_out == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, QT_BIL_NUM_out);
    }
    _argIndex = 3;
    if (QT_BIL_AMT_out == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, QT_BIL_AMT_out);
    }
    _argIndex = 4;
    if (QT_BIL_EXT_out == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, QT_BIL_EXT_out);
    }
    _argIndex = 5;
    if (cd_company == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, cd_company);
    }
    _argIndex = 6;
    if (cd_depart == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, cd_depart);
    }
    _argIndex = 7;
    if (cd_customer == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, cd_customer);
    }
    _argIndex = 8;
    if (cd_plant == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, cd_plant);
    }
    _argIndex = 9;
    if (dt_enter == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, dt_enter);
    }
    _argIndex = 10;
    if (dt_bill == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, dt_bill);
    }
    _argIndex = 11;
    if (item == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, item);
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateWmsLocationMaster.release(_stmt);
    }
  }

  @Override
  public void onOldDataDeleteWmsReturnMasters(String cd_company, String ds_machine) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfOnOldDataDeleteWmsReturnMasters.acquire();
    int _argIndex = 1;
    if (cd_company == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, cd_company);
    }
    _argIndex = 2;
    if (ds_machine == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, ds_machine);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfOnOldDataDeleteWmsReturnMasters.release(_stmt);
    }
  }

  @Override
  public void onOldDataDeleteWmsReturnDetails(String cd_company, String ds_machine) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfOnOldDataDeleteWmsReturnDetails.acquire();
    int _argIndex = 1;
    if (cd_company == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, cd_company);
    }
    _argIndex = 2;
    if (ds_machine == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, ds_machine);
    }
    // As with the location details delete, the third placeholder repeats the company code.
    _argIndex = 3;
    if (cd_company == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, cd_company);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfOnOldDataDeleteWmsReturnDetails.release(_stmt);
    }
  }

  @Override
  public int updateWmsReturnMaster(String cd_company, String cd_depart, String cd_customer,
      String cd_plant, String dt_enter, String dt_bill, String item, String QT_BIL_LOT_out,
      String QT_BIL_NUM_out, String QT_BIL_AMT_out, String QT_BIL_EXT_out) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateWmsReturnMaster.acquire();
    // Same binding layout as updateWmsLocationMaster; only the prepared statement differs.
    int _argIndex = 1;
    if (QT_BIL_LOT_out == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, QT_BIL_LOT_out);
    }
    _argIndex = 2;
    if (QT_BIL_NUM_out == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, QT_BIL_NUM_out);
    }
    _argIndex = 3;
    if (QT_BIL_AMT_out == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, QT_BIL_AMT_out);
    }
    _argIndex = 4;
    if (QT_BIL_EXT_out == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, QT_BIL_EXT_out);
    }
    _argIndex = 5;
    if (cd_company == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, cd_company);
    }
    _argIndex = 6;
    if (cd_depart == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, cd_depart);
    }
    _argIndex = 7;
    if (cd_customer == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, cd_customer);
    }
    _argIndex = 8;
    if (cd_plant == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, cd_plant);
    }
    _argIndex = 9;
    if (dt_enter == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, dt_enter);
    }
    _argIndex = 10;
    if (dt_bill == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, dt_bill);
    }
    _argIndex = 11;
    if (item == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, item);
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateWmsReturnMaster.release(_stmt);
    }
  }

  @Override
  public List<WorkInfo> getEnterWorkSequences(String cdCompany, String cdDepart, String cdCustomer,
      String cdUser, String dsMachine, String billPrefix, String tpWork, String tpDate) {
    // The first branch aggregates without GROUP BY, so it yields exactly one row even when nothing
    // matches; the result therefore always holds one '(NEW)' row plus one row per stored bill for
    // the same key.
    final String _sql = " SELECT DT_ENTER AS DT_BILL      , '(NEW)' AS DS_BILL      , CASE          WHEN LENGTH(CD_ENTERBILL) = 3 THEN SUBSTR(STRFTIME('%Y%m%d', 'NOW'), 3, 6) || '-'  || STRFTIME('%H%M%S', datetime('NOW', 'LOCALTIME')) || '-' || ? || '-' || ? || '-' || CD_ENTERBILL          ELSE CD_ENTERBILL        END AS CD_BILL  FROM (       SELECT IFNULL(MAX(EM.DT_ENTER), ?) AS DT_ENTER            , IFNULL(MAX(EM.DS_MACHINE), ?) AS DS_MACHINE            , SUBSTR('000' || IFNULL(MAX(CAST(SUBSTR(EM.CD_ENTERBILL, -3) AS NUMBER)) + 1, '001'), -3, 3) AS CD_ENTERBILL         FROM WMS_ENTER_MST EM        WHERE EM.CD_COMPANY  = ?          AND EM.CD_DEPART   = ?          AND EM.CD_CUSTOMER = ?          AND EM.CD_USER     = ?          AND EM.DS_MACHINE  = ?          AND EM.TP_WORK     = ?          AND EM.DT_ENTER    = ?       )  UNION ALL  SELECT EM.DT_ENTER AS DT_BILL       , EM.CD_ENTERBILL AS DS_BILL       , EM.CD_ENTERBILL AS CD_BILL    FROM WMS_ENTER_MST EM   WHERE EM.CD_COMPANY  = ?     AND EM.CD_DEPART   = ?     AND EM.CD_CUSTOMER = ?     AND EM.CD_USER     = ?     AND EM.DS_MACHINE  = ?     AND EM.TP_WORK     = ?     AND EM.DT_ENTER    = ? ";
    // The count must equal the number of '?' in the SQL, 18 here. Adding a placeholder without
    // raising it breaks the binding.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 18);
    // Positions 1-2 feed the new bill code, 3-4 are the IFNULL fallbacks, 5-11 filter the
    // aggregate and 12-18 filter the listing. Reordering the SQL means reordering these binds.
    int _argIndex = 1;
    // A null prefix or machine makes the whole '||' chain NULL, so the new row's CD_BILL comes
    // back null.
    if (billPrefix == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, billPrefix);
    }
    _argIndex = 2;
    if (dsMachine == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, dsMachine);
    }
    _argIndex = 3;
    // This is the date used when no row matches. Because the inner WHERE also requires DT_ENTER to
    // equal tpDate, the new row's DT_BILL always comes out as tpDate.
    if (tpDate == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, tpDate);
    }
    _argIndex = 4;
    if (dsMachine == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, dsMachine);
    }
    // A null filter value binds SQL NULL, and '= NULL' is never true. A null key therefore lists
    // no stored bills and falls back to sequence '001'.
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
    if (tpWork == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, tpWork);
    }
    _argIndex = 11;
    if (tpDate == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, tpDate);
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
    if (tpWork == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, tpWork);
    }
    _argIndex = 18;
    if (tpDate == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, tpDate);
    }
    // The query runs outside an explicit transaction; this only guards against calling it from a
    // suspending transaction.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // These positions follow the SELECT column order DT_BILL, DS_BILL, CD_BILL, not a name
      // lookup.
      final int _cursorIndexOfDTBILL = 0;
      final int _cursorIndexOfDSBILL = 1;
      final int _cursorIndexOfCDBILL = 2;
      // Sized from the row count, which is always at least one because of the '(NEW)' row.
      final List<WorkInfo> _result = new ArrayList<WorkInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final WorkInfo _item;
        _item = new WorkInfo();
        // Each NULL column maps to a null field rather than an empty string.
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
      // The cursor is closed and the query returned to the pool on every path, including when
      // reading a row throws.
      _cursor.close();
      _statement.release();
    }
  }
}
