package com.ixmenex.common.database.room.daos;

import android.database.Cursor;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import com.ixmenex.common.database.room.tuples.common.AlreadyUsedUidTuple;
import com.ixmenex.common.database.room.tuples.common.TransStatus;
import com.ixmenex.common.database.room.tuples.shop.ShopEnterTrans;
import com.ixmenex.common.database.room.tuples.shop.ShopSaleTrans;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room DAO implementation. Each query acquires a pooled statement, binds every argument, maps rows
 * by column position, and closes the cursor and releases the statement in finally.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ShopDao_Impl implements ShopDao {
  private final RoomDatabase __db;

  @Override
  public List<ShopEnterTrans> loadShopEnterWorkList(String CD_COMPANY, String CD_DEPART,
      String CD_CUSTOMER, String CD_USER, String DS_MACHINE, String DT_FROM, String DT_TO,
      String CD_BILL, String YN_TRANS) {
    // Aggregation happens in two levels. The inner query makes one row per bill and
    // style/color/size, taking MAX(QT_TARGET) so each item's target counts once however many
    // detail rows it has. The outer query sums those rows per bill. Example: an item with target 5
    // and two detail rows of QTY 1, plus an item with target 3 and one row of QTY 1, gives
    // QT_TARGET 8 and QTY 3.
    final String _sql = "SELECT DT_BILL     "
        + ", DT_WORK     "
        + ", CD_BILL     "
        + ", DT_TRANS     "
        + ", DS_TRANS     "
        + ", YN_TRANS     "
        + ", SUM(QT_TARGET) AS QT_TARGET     "
        + ", SUM(QTY) AS QTY  "
        + "FROM (SELECT A.CD_COMPANY, A.CD_DEPART, A.CD_CUSTOMER, A.CD_USER, A.DS_MACHINE, A.DT_BILL, A.DT_WORK             "
        + ", A.CD_BILL   , A.DT_TRANS , A.YN_TRANS   , A.DS_TRANS, MAX(QT_TARGET) AS QT_TARGET, SUM(QTY) AS QTY          FROM SHOP_ENTER_INSPECTION_MST A             , SHOP_ENTER_INSPECTION_DET B         "
        + "WHERE A.CD_COMPANY      = ?           AND A.CD_DEPART       = ?           AND A.CD_CUSTOMER     = ?           AND A.CD_USER         = ?           AND A.DS_MACHINE      = ?           AND A.DT_WORK   BETWEEN ? AND ?           AND A.CD_BILL      LIKE ?           AND A.YN_TRANS     LIKE ?           AND A.CD_COMPANY      = B.CD_COMPANY           AND A.CD_DEPART       = B.CD_DEPART           AND A.CD_CUSTOMER     = B.CD_CUSTOMER           AND A.CD_USER         = B.CD_USER           AND A.DS_MACHINE      = B.DS_MACHINE           AND A.CD_BILL         = B.CD_BILL           AND A.DT_BILL         = B.DT_BILL         "
        + "GROUP BY A.CD_COMPANY, A.CD_DEPART, A.CD_CUSTOMER, A.CD_USER , A.DS_MACHINE, A.DT_BILL, A.DT_WORK, A.CD_BILL, A.DT_TRANS                , A.YN_TRANS  , A.DS_TRANS , B.CD_STYLE   , B.CD_COLOR, B.CD_SIZE)  GROUP BY DT_BILL, DT_WORK, CD_BILL, DT_TRANS, DS_TRANS, YN_TRANS ";
    // This count must equal the number of "?" in _sql. Positions are 1-based in the order the
    // placeholders appear.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 9);
    int _argIndex = 1;
    // A null key binds NULL, and "= NULL" is never true, so the query returns no rows.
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
    if (DT_FROM == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, DT_FROM);
    }
    // BETWEEN is inclusive and compares text here, so both bounds and DT_WORK must share one
    // fixed-width date format.
    _argIndex = 7;
    if (DT_TO == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, DT_TO);
    }
    // CD_BILL and YN_TRANS are LIKE patterns. "%" matches any non-null value, and a null pattern
    // matches nothing.
    _argIndex = 8;
    if (CD_BILL == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, CD_BILL);
    }
    _argIndex = 9;
    if (YN_TRANS == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, YN_TRANS);
    }
    // Room throws here if this blocking query runs inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    // false keeps the cursor unbuffered, so rows are read as the loop advances. null passes no
    // cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The cursor's row count pre-sizes the list.
      final List<ShopEnterTrans> _result = new ArrayList<ShopEnterTrans>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ShopEnterTrans _item;
        _item = new ShopEnterTrans();
        if (_cursor.isNull(0)) {
          _item.DT_BILL = null;
        } else {
          _item.DT_BILL = _cursor.getString(0);
        }
        if (_cursor.isNull(1)) {
          _item.DT_WORK = null;
        } else {
          _item.DT_WORK = _cursor.getString(1);
        }
        if (_cursor.isNull(2)) {
          _item.CD_BILL = null;
        } else {
          _item.CD_BILL = _cursor.getString(2);
        }
        if (_cursor.isNull(3)) {
          _item.DT_TRANS = null;
        } else {
          _item.DT_TRANS = _cursor.getString(3);
        }
        if (_cursor.isNull(4)) {
          _item.DS_TRANS = null;
        } else {
          _item.DS_TRANS = _cursor.getString(4);
        }
        if (_cursor.isNull(5)) {
          _item.YN_TRANS = null;
        } else {
          _item.YN_TRANS = _cursor.getString(5);
        }
        if (_cursor.isNull(6)) {
          _item.QT_TARGET = null;
        } else {
          // The sums are read as text, and SQLite converts numeric values to their string form.
          _item.QT_TARGET = _cursor.getString(6);
        }
        if (_cursor.isNull(7)) {
          _item.QTY = null;
        } else {
          _item.QTY = _cursor.getString(7);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the statement returns to Room's pool, and the statement must
      // not be used after release.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns detail rows on bills outside listBillCode whose CD_UID is in listUid, for one company,
  // depart, customer, user and machine.
  @Override
  public List<AlreadyUsedUidTuple> shopEnterCheckIsUsedUidList(String CD_COMPANY, String CD_DEPART,
      String CD_CUSTOMER, String CD_USER, String DS_MACHINE, List<String> listBillCode,
      List<String> listUid) {
    StringBuilder stringBuilder = StringUtil.newStringBuilder();
    stringBuilder.append("SELECT DT_BILL, CD_BILL, CD_STYLE, CD_COLOR, CD_SIZE, CD_UID  FROM SHOP_ENTER_INSPECTION_DET WHERE CD_COMPANY       = ");
    stringBuilder.append("?");
    stringBuilder.append("   AND CD_DEPART        = ");
    stringBuilder.append("?");
    stringBuilder.append("   AND CD_CUSTOMER      = ");
    stringBuilder.append("?");
    stringBuilder.append("   AND CD_USER          = ");
    stringBuilder.append("?");
    stringBuilder.append("   AND DS_MACHINE       = ");
    stringBuilder.append("?");
    // With zero bill codes, appendPlaceholders leaves "NOT IN ()", which SQLite treats as an empty
    // set, so every bill passes. An empty UID list gives "IN ()" and no rows. A null among the
    // bill codes makes NOT IN yield NULL for unlisted bills, so no rows come back.
    stringBuilder.append("   AND CD_BILL          NOT IN (");
    final int _inputSize = listBillCode.size();
    StringUtil.appendPlaceholders(stringBuilder, _inputSize);
    stringBuilder.append(")");
    stringBuilder.append("   AND CD_UID           IN (");
    final int _inputSize_1 = listUid.size();
    StringUtil.appendPlaceholders(stringBuilder, _inputSize_1);
    stringBuilder.append(")");
    // Only UIDs of exactly 32 characters are matched.
    stringBuilder.append("  AND LENGTH(CD_UID)   = 32");
    final String _sql = stringBuilder.toString();
    // Five fixed keys plus one slot per list element. Example: 2 bill codes and 3 UIDs give 10
    // arguments, with bill codes at 6-7 and UIDs at 8-10. Very long lists can exceed SQLite's cap
    // on bound parameters.
    final int _argCount = 5 + _inputSize + _inputSize_1;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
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
    for (String _item : listBillCode) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // UIDs start right after the bill-code block. The index is set explicitly so this position
    // does not depend on the loop above.
    _argIndex = 6 + _inputSize;
    for (String _item_1 : listUid) {
      if (_item_1 == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item_1);
      }
      _argIndex ++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<AlreadyUsedUidTuple> _result = new ArrayList<AlreadyUsedUidTuple>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final AlreadyUsedUidTuple _item_2;
        _item_2 = new AlreadyUsedUidTuple();
        if (_cursor.isNull(0)) {
          _item_2.DT_BILL = null;
        } else {
          _item_2.DT_BILL = _cursor.getString(0);
        }
        if (_cursor.isNull(1)) {
          _item_2.CD_BILL = null;
        } else {
          _item_2.CD_BILL = _cursor.getString(1);
        }
        if (_cursor.isNull(2)) {
          _item_2.CD_STYLE = null;
        } else {
          _item_2.CD_STYLE = _cursor.getString(2);
        }
        if (_cursor.isNull(3)) {
          _item_2.CD_COLOR = null;
        } else {
          _item_2.CD_COLOR = _cursor.getString(3);
        }
        if (_cursor.isNull(4)) {
          _item_2.CD_SIZE = null;
        } else {
          _item_2.CD_SIZE = _cursor.getString(4);
        }
        if (_cursor.isNull(5)) {
          _item_2.CD_UID = null;
        } else {
          _item_2.CD_UID = _cursor.getString(5);
        }
        _result.add(_item_2);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns QTY totals for bills with YN_TRANS 'Y' and 'N' whose DT_BILL lies between FR_DATE and
  // TO_DATE.
  @Override
  public TransStatus getShopSaleTransStatus(String CD_COMPANY, String CD_DEPART, String CD_CUSTOMER,
      String DS_MACHINE, String CD_USER, String FR_DATE, String TO_DATE) {
    // The inner query gives one row per YN_TRANS value, with its QTY sum in the matching column
    // and 0 in the other, and the outer MAX folds these into one row. Example: Y details totalling
    // 7 and N details totalling 3 give (7, 0) and (0, 3), returned as 7 and 3. With no matching
    // rows the outer aggregate still returns one row, and IFNULL turns its NULLs into 0.
    final String _sql = "SELECT IFNULL(MAX(QT_TRANS_YES), 0) AS QT_TRANS_YES, IFNULL(MAX(QT_TRANS_NO), 0) AS QT_TRANS_NO   "
        + "FROM (         SELECT CASE                     WHEN A.YN_TRANS = 'Y' THEN SUM(B.QTY)                     ELSE 0                 END AS QT_TRANS_YES,                 CASE                     WHEN A.YN_TRANS = 'N' THEN SUM(B.QTY)                     ELSE 0                 END AS QT_TRANS_NO           FROM SHOP_SALE_REGIST_MST A,                 SHOP_SALE_REGIST_DET B          WHERE A.CD_COMPANY     = B.CD_COMPANY            AND A.CD_DEPART      = B.CD_DEPART            AND A.CD_CUSTOMER    = B.CD_CUSTOMER            AND A.CD_USER        = B.CD_USER            AND A.DS_MACHINE     = B.DS_MACHINE            AND A.DT_BILL        = B.DT_BILL            AND A.CD_BILL        = B.CD_BILL            AND A.CD_COMPANY     = ?            AND A.CD_DEPART      = ?            AND A.CD_CUSTOMER    = ?            AND A.CD_USER        = ?            AND A.DS_MACHINE     = ?            AND A.DT_BILL BETWEEN ? AND ?          GROUP BY A.CD_COMPANY, A.CD_DEPART, A.CD_CUSTOMER, A.DS_MACHINE, A.YN_TRANS         )";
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
    // Binding follows the placeholder order in the SQL, which puts CD_USER before DS_MACHINE, not
    // the parameter order of this method.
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
    if (FR_DATE == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, FR_DATE);
    }
    _argIndex = 7;
    if (TO_DATE == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, TO_DATE);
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

  // Detail rows of one bill, ordered by DM_READ.
  @Override
  public List<ShopSaleTrans> getShopSaleNotTrans(String CD_COMPANY, String CD_DEPART,
      String CD_CUSTOMER, String CD_USER, String DS_MACHINE, String CD_BILL) {
    // GROUP BY collapses detail rows identical in line, item, UID and QTY. CD_MARGIN, DS_MARGIN
    // and DM_READ are not grouped, so SQLite takes them from one row of each group.
    final String _sql = "SELECT NO_LINE, CD_STYLE, CD_COLOR, CD_SIZE, CD_MARGIN, DS_MARGIN, CD_UID, QTY   FROM SHOP_SALE_REGIST_DET WHERE CD_COMPANY      = ?   AND CD_DEPART       = ?   AND CD_CUSTOMER     = ?   AND CD_USER         = ?   AND DS_MACHINE      = ?   AND CD_BILL         = ? GROUP BY NO_LINE, CD_STYLE, CD_COLOR, CD_SIZE, CD_UID, QTY ORDER BY DM_READ";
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
    if (CD_BILL == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, CD_BILL);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<ShopSaleTrans> _result = new ArrayList<ShopSaleTrans>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ShopSaleTrans _item;
        _item = new ShopSaleTrans();
        if (_cursor.isNull(0)) {
          _item.NO_LINE = null;
        } else {
          _item.NO_LINE = _cursor.getString(0);
        }
        if (_cursor.isNull(1)) {
          _item.CD_STYLE = null;
        } else {
          _item.CD_STYLE = _cursor.getString(1);
        }
        if (_cursor.isNull(2)) {
          _item.CD_COLOR = null;
        } else {
          _item.CD_COLOR = _cursor.getString(2);
        }
        if (_cursor.isNull(3)) {
          _item.CD_SIZE = null;
        } else {
          _item.CD_SIZE = _cursor.getString(3);
        }
        if (_cursor.isNull(4)) {
          _item.CD_MARGIN = null;
        } else {
          _item.CD_MARGIN = _cursor.getString(4);
        }
        if (_cursor.isNull(5)) {
          _item.DS_MARGIN = null;
        } else {
          _item.DS_MARGIN = _cursor.getString(5);
        }
        if (_cursor.isNull(6)) {
          _item.CD_UID = null;
        } else {
          _item.CD_UID = _cursor.getString(6);
        }
        if (_cursor.isNull(7)) {
          _item.QTY = null;
        } else {
          _item.QTY = _cursor.getString(7);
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
  public List<ShopSaleTrans> loadShopSaleWorkList(String CD_COMPANY, String CD_DEPART,
      String CD_CUSTOMER, String CD_USER, String DS_MACHINE, String DT_FROM, String DT_TO,
      String CD_BILL, String TP_SALE, String YN_ONLINE) {
    // COUNT(DISTINCT CD_STYLE) - 1 counts the styles besides the one shown in DS_STYLE, which is
    // the largest style code. Example: styles A, B and C give DS_STYLE C and QT_STYLE 2, and a
    // single-style bill gives 0.
    final String _sql = "SELECT DT_BILL       "
        + ", DM_SAVE      "
        + ", CD_BILL      "
        + ", CD_SERVERBILL      "
        + ", TP_SALE      "
        + ", DT_TRANS      "
        + ", DS_TRANS      "
        + ", YN_TRANS      "
        + ", DS_PHONE      "
        + ", DS_BUYER      "
        + ", YN_ONLINE      "
        + ", DS_REMARK      "
        + ", MAX(CD_STYLE) AS DS_STYLE      "
        + ", COUNT(DISTINCT CD_STYLE) - 1 AS QT_STYLE      "
        + ", SUM(QTY) AS QTY  "
        + "FROM (SELECT A.CD_COMPANY, A.CD_DEPART, A.CD_CUSTOMER, A.CD_USER, A.DS_MACHINE, A.DT_BILL, A.DM_SAVE, A.CD_BILL, A.CD_SERVERBILL             "
        + ", B.CD_STYLE, B.CD_COLOR, B.CD_SIZE, A.DT_TRANS , A.YN_TRANS, A.DS_TRANS, SUM(QTY) AS QTY, A.TP_SALE, A.DS_PHONE, A.DS_BUYER, A.YN_ONLINE, A.DS_REMARK          FROM SHOP_SALE_REGIST_MST A             , SHOP_SALE_REGIST_DET B         "
        + "WHERE A.CD_COMPANY      = ?           AND A.CD_DEPART       = ?           AND A.CD_CUSTOMER     = ?           AND A.CD_USER         = ?           AND A.DS_MACHINE      = ?           AND A.DT_BILL   BETWEEN ? AND ?           AND A.CD_BILL      LIKE ?           AND A.TP_SALE      LIKE ?           AND A.YN_ONLINE    LIKE ?           AND A.CD_COMPANY      = B.CD_COMPANY           AND A.CD_DEPART       = B.CD_DEPART           AND A.CD_CUSTOMER     = B.CD_CUSTOMER           AND A.CD_USER         = B.CD_USER           AND A.DS_MACHINE      = B.DS_MACHINE           AND A.CD_BILL         = B.CD_BILL           AND A.DT_BILL         = B.DT_BILL         "
        + "GROUP BY A.CD_COMPANY, A.CD_DEPART, A.CD_CUSTOMER, A.CD_USER , A.DS_MACHINE, A.DT_BILL , A.DM_SAVE, A.CD_BILL , A.CD_SERVERBILL                , B.CD_STYLE  , B.CD_COLOR , B.CD_SIZE    , A.DT_TRANS, A.YN_TRANS  , A.DS_TRANS, A.TP_SALE, A.DS_PHONE, A.DS_BUYER, A.YN_ONLINE, A.DS_REMARK)  GROUP BY DT_BILL, DM_SAVE, CD_BILL, CD_SERVERBILL, TP_SALE, DT_TRANS, DS_TRANS, YN_TRANS, DS_PHONE, DS_BUYER, YN_ONLINE, DS_REMARK ";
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
    if (DT_FROM == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, DT_FROM);
    }
    _argIndex = 7;
    if (DT_TO == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, DT_TO);
    }
    _argIndex = 8;
    if (CD_BILL == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, CD_BILL);
    }
    // TP_SALE and YN_ONLINE, like CD_BILL, are LIKE patterns: "%" matches any non-null value and
    // null matches nothing.
    _argIndex = 9;
    if (TP_SALE == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, TP_SALE);
    }
    _argIndex = 10;
    if (YN_ONLINE == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, YN_ONLINE);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<ShopSaleTrans> _result = new ArrayList<ShopSaleTrans>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ShopSaleTrans _item;
        _item = new ShopSaleTrans();
        if (_cursor.isNull(0)) {
          _item.DT_BILL = null;
        } else {
          _item.DT_BILL = _cursor.getString(0);
        }
        if (_cursor.isNull(1)) {
          _item.DM_SAVE = null;
        } else {
          _item.DM_SAVE = _cursor.getString(1);
        }
        if (_cursor.isNull(2)) {
          _item.CD_BILL = null;
        } else {
          _item.CD_BILL = _cursor.getString(2);
        }
        // Index 5 is DT_TRANS by its place in the SELECT list. All indices here follow that list,
        // so reordering the columns means updating every index.
        if (_cursor.isNull(5)) {
          _item.DT_TRANS = null;
        } else {
          _item.DT_TRANS = _cursor.getString(5);
        }
        if (_cursor.isNull(6)) {
          _item.DS_TRANS = null;
        } else {
          _item.DS_TRANS = _cursor.getString(6);
        }
        if (_cursor.isNull(7)) {
          _item.YN_TRANS = null;
        } else {
          _item.YN_TRANS = _cursor.getString(7);
        }
        if (_cursor.isNull(8)) {
          _item.DS_PHONE = null;
        } else {
          _item.DS_PHONE = _cursor.getString(8);
        }
        if (_cursor.isNull(9)) {
          _item.DS_BUYER = null;
        } else {
          _item.DS_BUYER = _cursor.getString(9);
        }
        if (_cursor.isNull(10)) {
          _item.YN_ONLINE = null;
        } else {
          _item.YN_ONLINE = _cursor.getString(10);
        }
        if (_cursor.isNull(11)) {
          _item.DS_REMARK = null;
        } else {
          _item.DS_REMARK = _cursor.getString(11);
        }
        if (_cursor.isNull(12)) {
          _item.DS_STYLE = null;
        } else {
          _item.DS_STYLE = _cursor.getString(12);
        }
        if (_cursor.isNull(13)) {
          _item.QT_STYLE = null;
        } else {
          _item.QT_STYLE = _cursor.getString(13);
        }
        if (_cursor.isNull(14)) {
          _item.QTY = null;
        } else {
          _item.QTY = _cursor.getString(14);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // No type converters are needed, since every column is bound and read as a string or int.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
