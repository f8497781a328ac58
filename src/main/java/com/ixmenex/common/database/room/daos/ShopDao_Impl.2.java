package com.ixmenex.common.database.room.daos;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixmenex.common.database.room.entities.shop.ShopEnterInspectionDetail;
import com.ixmenex.common.database.room.entities.shop.ShopEnterInspectionMaster;
import com.ixmenex.common.database.room.entities.shop.ShopInventoryDetail;
import com.ixmenex.common.database.room.entities.shop.ShopInventoryMaster;
import com.ixmenex.common.database.room.entities.shop.ShopReturnDetail;
import com.ixmenex.common.database.room.entities.shop.ShopReturnMaster;
import com.ixmenex.common.database.room.entities.shop.ShopSaleDetail;
import com.ixmenex.common.database.room.entities.shop.ShopSaleMaster;
import java.util.List;

/**
 * Every write method opens its own transaction. When one is called inside an outer transaction,
 * that outer transaction decides whether the work commits.
 */
@SuppressWarnings("unchecked")
public final class ShopDao_Impl implements ShopDao {
  private final RoomDatabase __db;
  private final EntityInsertionAdapter<ShopInventoryMaster> __insertionAdapterOfShopInventoryMaster;
  private final EntityInsertionAdapter<ShopInventoryDetail> __insertionAdapterOfShopInventoryDetail;
  private final EntityInsertionAdapter<ShopReturnMaster> __insertionAdapterOfShopReturnMaster;
  private final EntityInsertionAdapter<ShopReturnDetail> __insertionAdapterOfShopReturnDetail;
  private final EntityInsertionAdapter<ShopEnterInspectionMaster> __insertionAdapterOfShopEnterInspectionMaster;
  private final EntityInsertionAdapter<ShopEnterInspectionDetail> __insertionAdapterOfShopEnterInspectionDetail;
  private final EntityInsertionAdapter<ShopSaleMaster> __insertionAdapterOfShopSaleMaster;
  private final EntityInsertionAdapter<ShopSaleDetail> __insertionAdapterOfShopSaleDetail;
  private final EntityDeletionOrUpdateAdapter<ShopInventoryMaster> __deletionAdapterOfShopInventoryMaster;
  private final EntityDeletionOrUpdateAdapter<ShopReturnMaster> __deletionAdapterOfShopReturnMaster;
  private final EntityDeletionOrUpdateAdapter<ShopEnterInspectionMaster> __deletionAdapterOfShopEnterInspectionMaster;
  private final EntityDeletionOrUpdateAdapter<ShopSaleMaster> __deletionAdapterOfShopSaleMaster;
  private final EntityDeletionOrUpdateAdapter<ShopEnterInspectionMaster> __updateAdapterOfShopEnterInspectionMaster;
  private final EntityDeletionOrUpdateAdapter<ShopSaleMaster> __updateAdapterOfShopSaleMaster;
  /**
   * Each shared statement is compiled once and reused. Every acquire needs a matching release, or
   * later calls cannot reuse it.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateShopInventoryMst;
  private final SharedSQLiteStatement __preparedStmtOfOnOldDataDeleteShopInventoryMasters;
  private final SharedSQLiteStatement __preparedStmtOfOnOldDataDeleteShopInventoryDetails;
  private final SharedSQLiteStatement __preparedStmtOfUpdateShopReturnMst;
  private final SharedSQLiteStatement __preparedStmtOfOnOldDataDeleteShopReturnMasters;
  private final SharedSQLiteStatement __preparedStmtOfOnOldDataDeleteShopReturnDetails;
  private final SharedSQLiteStatement __preparedStmtOfOnOldDataDeleteShopEnterMasters;
  private final SharedSQLiteStatement __preparedStmtOfOnOldDataDeleteShopEnterDetails;
  private final SharedSQLiteStatement __preparedStmtOfUpdateShopEnterInspectionFromOnlineCheck;

  @Override
  public long insertShopInventoryMaster(final ShopInventoryMaster model) {
    // This is a blocking call. It is refused inside a suspending transaction, where a blocking
    // transaction could wait on a thread that is itself waiting.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row id of the inserted row.
      final long _result = __insertionAdapterOfShopInventoryMaster.insertAndReturnId(model);
      // This is reached only when the insert did not throw. If it is skipped, endTransaction rolls
      // the insert back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insertShopInventoryDetails(final List<ShopInventoryDetail> model) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns one id per element, in list order; an empty list gives an empty list. The whole
      // batch shares one transaction, so a failure on any element rolls back the rows inserted
      // before it.
      final List<Long> _result = __insertionAdapterOfShopInventoryDetail.insertAndReturnIdsList(model);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insertShopReturnMaster(final ShopReturnMaster model) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfShopReturnMaster.insertAndReturnId(model);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insertShopReturnDetails(final List<ShopReturnDetail> model) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final List<Long> _result = __insertionAdapterOfShopReturnDetail.insertAndReturnIdsList(model);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insertShopEnterMaster(final ShopEnterInspectionMaster details) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfShopEnterInspectionMaster.insertAndReturnId(details);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insertShopEnterDetail(final List<ShopEnterInspectionDetail> details) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final List<Long> _result = __insertionAdapterOfShopEnterInspectionDetail.insertAndReturnIdsList(details);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insertShopSaleMaster(final ShopSaleMaster details) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfShopSaleMaster.insertAndReturnId(details);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insertShopSaleDetail(final List<ShopSaleDetail> details) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final List<Long> _result = __insertionAdapterOfShopSaleDetail.insertAndReturnIdsList(details);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteShopInventoryMaster(final ShopInventoryMaster model) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // The count is the number of rows deleted, 0 when no row matches the entity's primary key.
      _total +=__deletionAdapterOfShopInventoryMaster.handle(model);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteShopInventoryMasters(final List<ShopInventoryMaster> model) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // The counts are summed over the list, so an empty list returns 0. All deletes commit or
      // roll back together.
      _total +=__deletionAdapterOfShopInventoryMaster.handleMultiple(model);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteShopReturnMaster(final ShopReturnMaster model) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      _total +=__deletionAdapterOfShopReturnMaster.handle(model);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteShopReturnMasters(final List<ShopReturnMaster> model) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      _total +=__deletionAdapterOfShopReturnMaster.handleMultiple(model);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteShopEnterMaster(final ShopEnterInspectionMaster inspection) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The affected-row count is dropped, so a caller cannot tell whether a row was actually
      // deleted.
      __deletionAdapterOfShopEnterInspectionMaster.handle(inspection);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteShopMasters(final List<ShopEnterInspectionMaster> models) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // Rows are matched by primary key. Entities with no matching row add 0 to the total rather
      // than failing.
      _total +=__deletionAdapterOfShopEnterInspectionMaster.handleMultiple(models);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteShopSaleMaster(final ShopSaleMaster inspection) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // As with deleteShopEnterMaster, the row count is dropped and a missing row passes silently.
      __deletionAdapterOfShopSaleMaster.handle(inspection);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteShopSaleMasters(final List<ShopSaleMaster> models) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      _total +=__deletionAdapterOfShopSaleMaster.handleMultiple(models);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int updateShopMaster(final List<ShopEnterInspectionMaster> models) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // Entities with no matching primary key add 0. A total below the list size means some rows
      // were not found.
      _total +=__updateAdapterOfShopEnterInspectionMaster.handleMultiple(models);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int updateShopSaleMaster(final List<ShopSaleMaster> models) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // All updates in the list commit together or not at all.
      _total +=__updateAdapterOfShopSaleMaster.handleMultiple(models);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int updateShopInventoryMst(final String memo, final String ivtNum,
      final String ctrtDeptcd, final String ctrtDt, final String keycode, final String invenCd,
      final String keycode1, final String invenName1, final String invMngdeptcd,
      final String keycode2, final String invMngdeptnm1) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateShopInventoryMst.acquire();
    // Bind positions follow the placeholder order of the prepared statement, not this parameter
    // list. invenName1, invMngdeptcd, keycode2 and invMngdeptnm1 take positions 1 to 4, and memo
    // through keycode1 take 5 to 11. Any change to the parameters or to the statement must keep
    // the two in step.
    int _argIndex = 1;
    // A null argument binds SQL NULL, not an empty string.
    if (invenName1 == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, invenName1);
    }
    _argIndex = 2;
    if (invMngdeptcd == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, invMngdeptcd);
    }
    _argIndex = 3;
    if (keycode2 == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, keycode2);
    }
    _argIndex = 4;
    if (invMngdeptnm1 == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, invMngdeptnm1);
    }
    _argIndex = 5;
    if (memo == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, memo);
    }
    _argIndex = 6;
    if (ivtNum == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, ivtNum);
    }
    _argIndex = 7;
    if (ctrtDeptcd == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, ctrtDeptcd);
    }
    _argIndex = 8;
    if (ctrtDt == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, ctrtDt);
    }
    _argIndex = 9;
    if (keycode == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, keycode);
    }
    _argIndex = 10;
    if (invenCd == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, invenCd);
    }
    _argIndex = 11;
    if (keycode1 == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, keycode1);
    }
    // Binding happens before the transaction opens; only the execution runs inside it.
    __db.beginTransaction();
    try {
      // Returns the number of rows changed, 0 when no row matched.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      // This runs after endTransaction and also when the update throws. The shared statement is
      // then free for the next acquire.
      __preparedStmtOfUpdateShopInventoryMst.release(_stmt);
    }
  }

  @Override
  public void onOldDataDeleteShopInventoryMasters(final String accessKey, final String storgeCd) {
    __db.assertNotSuspendingTransaction();
    // The statement holds the bindings from its last use until they are rebound. Both positions
    // are set below on every call, null included, so no value carries over.
    final SupportSQLiteStatement _stmt = __preparedStmtOfOnOldDataDeleteShopInventoryMasters.acquire();
    int _argIndex = 1;
    if (accessKey == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, accessKey);
    }
    _argIndex = 2;
    if (storgeCd == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, storgeCd);
    }
    __db.beginTransaction();
    try {
      // The deleted-row count is dropped; deleting nothing is not reported.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfOnOldDataDeleteShopInventoryMasters.release(_stmt);
    }
  }

  @Override
  public void onOldDataDeleteShopInventoryDetails(final String accessKey, final String storgeCd) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfOnOldDataDeleteShopInventoryDetails.acquire();
    int _argIndex = 1;
    if (accessKey == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, accessKey);
    }
    _argIndex = 2;
    if (storgeCd == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, storgeCd);
    }
    // accessKey is bound a second time because the statement reads that value at two placeholders.
    // Positions 1 and 3 must always carry the same argument.
    _argIndex = 3;
    if (accessKey == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, accessKey);
    }
    __db.beginTransaction();
    try {
      // The count is dropped here too; an empty match is not an error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfOnOldDataDeleteShopInventoryDetails.release(_stmt);
    }
  }

  @Override
  public int updateShopReturnMst(final String ctrtNum, final String returnprces,
      final String rteNum, final String delireqnum, final String dstbDd, final String rteDds,
      final String keycode, final String invenCd, final String keycode2,
      final String returnWhsdlvrdt) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateShopReturnMst.acquire();
    // invenCd, keycode2 and returnWhsdlvrdt take positions 1 to 3, ahead of ctrtNum. The order
    // follows the statement's placeholders, not the parameter list.
    int _argIndex = 1;
    if (invenCd == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, invenCd);
    }
    _argIndex = 2;
    if (keycode2 == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, keycode2);
    }
    _argIndex = 3;
    if (returnWhsdlvrdt == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, returnWhsdlvrdt);
    }
    _argIndex = 4;
    if (ctrtNum == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, ctrtNum);
    }
    _argIndex = 5;
    if (returnprces == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, returnprces);
    }
    _argIndex = 6;
    if (rteNum == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, rteNum);
    }
    _argIndex = 7;
    if (delireqnum == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, delireqnum);
    }
    _argIndex = 8;
    if (dstbDd == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, dstbDd);
    }
    _argIndex = 9;
    if (rteDds == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, rteDds);
    }
    _argIndex = 10;
    if (keycode == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, keycode);
    }
    __db.beginTransaction();
    try {
      // Returns the rows changed; 0 means no row matched the values bound here.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateShopReturnMst.release(_stmt);
    }
  }

  @Override
  public void onOldDataDeleteShopReturnMasters(final String accessKey, final String storgeCd) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfOnOldDataDeleteShopReturnMasters.acquire();
    int _argIndex = 1;
    if (accessKey == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, accessKey);
    }
    _argIndex = 2;
    if (storgeCd == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, storgeCd);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfOnOldDataDeleteShopReturnMasters.release(_stmt);
    }
  }

  @Override
  public void onOldDataDeleteShopReturnDetails(final String accessKey, final String storgeCd) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfOnOldDataDeleteShopReturnDetails.acquire();
    int _argIndex = 1;
    if (accessKey == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, accessKey);
    }
    _argIndex = 2;
    if (storgeCd == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, storgeCd);
    }
    // accessKey fills both position 1 and position 3 of the statement, so one argument feeds two
    // placeholders.
    _argIndex = 3;
    if (accessKey == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, accessKey);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfOnOldDataDeleteShopReturnDetails.release(_stmt);
    }
  }

  @Override
  public void onOldDataDeleteShopEnterMasters(final String accessKey, final String storgeCd) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfOnOldDataDeleteShopEnterMasters.acquire();
    int _argIndex = 1;
    if (accessKey == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, accessKey);
    }
    _argIndex = 2;
    if (storgeCd == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, storgeCd);
    }
    __db.beginTransaction();
    try {
      // Nothing is returned, so a caller cannot tell whether any row was deleted.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfOnOldDataDeleteShopEnterMasters.release(_stmt);
    }
  }

  /**
   * The parameters arrive as storgeCd then accessKey, the reverse of the other onOldDataDelete
   * methods, yet accessKey still binds to position 1 and storgeCd to position 2. A caller passing
   * arguments by position must follow this signature, not the siblings'.
   */
  @Override
  public void onOldDataDeleteShopEnterDetails(final String storgeCd, final String accessKey) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfOnOldDataDeleteShopEnterDetails.acquire();
    int _argIndex = 1;
    if (accessKey == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, accessKey);
    }
    _argIndex = 2;
    if (storgeCd == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, storgeCd);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfOnOldDataDeleteShopEnterDetails.release(_stmt);
    }
  }

  @Override
  public int updateShopEnterInspectionFromOnlineCheck(final String ctrtNum,
      final String returnprces, final String rteNum, final String delireqnum, final String dstbDd,
      final String rteDds, final String keycode, final String invenCd, final String keycode2,
      final String returnWhsdlvrdt) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateShopEnterInspectionFromOnlineCheck.acquire();
    // Same layout as updateShopReturnMst: invenCd, keycode2 and returnWhsdlvrdt take 1 to 3,
    // ctrtNum through rteDds take 4 to 9, and keycode takes 10. Both methods take the same
    // parameter list, so a mix-up between them would not show at compile time.
    int _argIndex = 1;
    if (invenCd == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, invenCd);
    }
    _argIndex = 2;
    if (keycode2 == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, keycode2);
    }
    _argIndex = 3;
    if (returnWhsdlvrdt == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, returnWhsdlvrdt);
    }
    _argIndex = 4;
    if (ctrtNum == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, ctrtNum);
    }
    _argIndex = 5;
    if (returnprces == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, returnprces);
    }
    _argIndex = 6;
    if (rteNum == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, rteNum);
    }
    _argIndex = 7;
    if (delireqnum == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, delireqnum);
    }
    _argIndex = 8;
    if (dstbDd == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, dstbDd);
    }
    _argIndex = 9;
    if (rteDds == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, rteDds);
    }
    _argIndex = 10;
    if (keycode == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, keycode);
    }
    __db.beginTransaction();
    try {
      // Returns the rows changed, 0 when nothing matched.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateShopEnterInspectionFromOnlineCheck.release(_stmt);
    }
  }
}
