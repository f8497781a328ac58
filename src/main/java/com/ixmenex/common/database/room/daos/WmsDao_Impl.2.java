package com.ixmenex.common.database.room.daos;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixmenex.common.database.room.entities.wms.WmsDeliveryDetail;
import com.ixmenex.common.database.room.entities.wms.WmsDeliveryMaster;
import com.ixmenex.common.database.room.entities.wms.WmsEnterDetail;
import com.ixmenex.common.database.room.entities.wms.WmsEnterMaster;
import com.ixmenex.common.database.room.entities.wms.WmsInventoryDetail;
import com.ixmenex.common.database.room.entities.wms.WmsInventoryMaster;
import com.ixmenex.common.database.room.entities.wms.WmsLocationDetail;
import com.ixmenex.common.database.room.entities.wms.WmsLocationMaster;
import com.ixmenex.common.database.room.entities.wms.WmsReturnDetail;
import com.ixmenex.common.database.room.entities.wms.WmsReturnMaster;
import java.util.List;

/**
 * 창고모듈 테이블에 대한 데이터 베이스 Access Object Class
 * 마스터 / 디테일 테이블에 대한 삽입, 삭제, 수정을 트랜젝션 처리하였다.
 * 오래된 데이터 정리용 메소드도 포함되어 있다.
 */
@SuppressWarnings("unchecked")
public final class WmsDao_Impl implements WmsDao {
  /**
   * Every method here runs on the calling thread against this database and blocks until its
   * transaction ends.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<WmsEnterMaster> __insertionAdapterOfWmsEnterMaster;

  private final EntityInsertionAdapter<WmsEnterDetail> __insertionAdapterOfWmsEnterDetail;

  private final EntityInsertionAdapter<WmsDeliveryMaster> __insertionAdapterOfWmsDeliveryMaster;

  private final EntityInsertionAdapter<WmsDeliveryDetail> __insertionAdapterOfWmsDeliveryDetail;

  private final EntityInsertionAdapter<WmsInventoryMaster> __insertionAdapterOfWmsInventoryMaster;

  private final EntityInsertionAdapter<WmsInventoryDetail> __insertionAdapterOfWmsInventoryDetail;

  private final EntityInsertionAdapter<WmsLocationMaster> __insertionAdapterOfWmsLocationMaster;

  private final EntityInsertionAdapter<WmsLocationDetail> __insertionAdapterOfWmsLocationDetail;

  private final EntityInsertionAdapter<WmsReturnMaster> __insertionAdapterOfWmsReturnMaster;

  private final EntityInsertionAdapter<WmsReturnDetail> __insertionAdapterOfWmsReturnDetail;

  /**
   * Deletion adapters exist only for the master types. They match rows by the entity's primary
   * key, so the other fields of the passed object do not change which row goes.
   */
  private final EntityDeletionOrUpdateAdapter<WmsEnterMaster> __deletionAdapterOfWmsEnterMaster;

  private final EntityDeletionOrUpdateAdapter<WmsDeliveryMaster> __deletionAdapterOfWmsDeliveryMaster;

  private final EntityDeletionOrUpdateAdapter<WmsInventoryMaster> __deletionAdapterOfWmsInventoryMaster;

  private final EntityDeletionOrUpdateAdapter<WmsLocationMaster> __deletionAdapterOfWmsLocationMaster;

  private final EntityDeletionOrUpdateAdapter<WmsReturnMaster> __deletionAdapterOfWmsReturnMaster;

  /**
   * Each shared statement is compiled once and lent out by acquire(). Every method gives it back
   * with release() so the next call can reuse it.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateWmsEnterMaster;

  private final SharedSQLiteStatement __preparedStmtOfOnOldDataDeleteWmsEnterMasters;

  private final SharedSQLiteStatement __preparedStmtOfOnOldDataDeleteWmsEnterDetails;

  private final SharedSQLiteStatement __preparedStmtOfOnOldDataDeleteWmsDeliveryMasters;

  private final SharedSQLiteStatement __preparedStmtOfOnOldDataDeleteWmsDeliveryDetails;

  private final SharedSQLiteStatement __preparedStmtOfUpdateWmsDeliveryMaster;

  private final SharedSQLiteStatement __preparedStmtOfDeleteWmsInventoryMasterNonCustomer;

  private final SharedSQLiteStatement __preparedStmtOfOnOldDataDeleteWmsInventoryMasters;

  private final SharedSQLiteStatement __preparedStmtOfOnOldDataDeleteWmsInventoryDetails;

  /**
   * Inserts one enter master in its own transaction and returns the new row id.
   */
  @Override
  public long insertWmsEnterMaster(WmsEnterMaster master) {
    // Room throws here when the call is made inside a suspending transaction, so blocking DAO
    // calls must run outside one.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfWmsEnterMaster.insertAndReturnId(master);
      // Must stay after the insert and before return. If the insert throws, this is skipped and
      // endTransaction rolls back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Runs on success and on exception. Without it the transaction would stay open on this
      // connection.
      __db.endTransaction();
    }
  }

  /**
   * All details are inserted in one transaction, so one failing row rolls back the whole list. Ids
   * come back in input order; for example, three details give a list of three ids. An empty list
   * returns an empty list.
   */
  @Override
  public List<Long> insertWmsEnterDetails(List<WmsEnterDetail> details) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      List<Long> _result = __insertionAdapterOfWmsEnterDetail.insertAndReturnIdsList(details);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insertWmsDeliveryMaster(WmsDeliveryMaster master) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfWmsDeliveryMaster.insertAndReturnId(master);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * All delivery details go in one transaction and ids come back in input order.
   */
  @Override
  public List<Long> insertWmsDeliveryDetails(List<WmsDeliveryDetail> details) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      List<Long> _result = __insertionAdapterOfWmsDeliveryDetail.insertAndReturnIdsList(details);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insertWmsInventoryMaster(WmsInventoryMaster master) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfWmsInventoryMaster.insertAndReturnId(master);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * All inventory details go in one transaction and ids come back in input order.
   */
  @Override
  public List<Long> insertWmsInventoryDetails(List<WmsInventoryDetail> details) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      List<Long> _result = __insertionAdapterOfWmsInventoryDetail.insertAndReturnIdsList(details);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insertWmsLocationMaster(WmsLocationMaster master) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfWmsLocationMaster.insertAndReturnId(master);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * All location details go in one transaction and ids come back in input order.
   */
  @Override
  public List<Long> insertWmsLocationDetails(List<WmsLocationDetail> details) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      List<Long> _result = __insertionAdapterOfWmsLocationDetail.insertAndReturnIdsList(details);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insertWmsReturnMaster(WmsReturnMaster master) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfWmsReturnMaster.insertAndReturnId(master);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * All return details go in one transaction and ids come back in input order.
   */
  @Override
  public List<Long> insertWmsReturnDetails(List<WmsReturnDetail> details) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      List<Long> _result = __insertionAdapterOfWmsReturnDetail.insertAndReturnIdsList(details);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns the rows removed: 1 when the master's key exists, 0 when it does not.
   */
  @Override
  public int deleteWmsEnterMaster(WmsEnterMaster master) {
    __db.assertNotSuspendingTransaction();
    // Starting at zero means a row that is already gone yields 0 rather than an error.
    int _total = 0;
    __db.beginTransaction();
    try {
      _total += __deletionAdapterOfWmsEnterMaster.handle(master);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes the whole list in one transaction and returns the total rows removed. For example,
   * three masters of which one is already gone return 2. An empty list returns 0.
   */
  @Override
  public int deleteWmsEnterMasters(List<WmsEnterMaster> masters) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      _total += __deletionAdapterOfWmsEnterMaster.handleMultiple(masters);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteWmsDeliveryMaster(WmsDeliveryMaster master) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      _total += __deletionAdapterOfWmsDeliveryMaster.handle(master);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Same contract as deleteWmsEnterMasters: one transaction, total rows removed, 0 for an empty
   * list.
   */
  @Override
  public int deleteWmsDeliveryMasters(List<WmsDeliveryMaster> masters) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      _total += __deletionAdapterOfWmsDeliveryMaster.handleMultiple(masters);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteWmsInventoryMaster(WmsInventoryMaster master) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      _total += __deletionAdapterOfWmsInventoryMaster.handle(master);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Same contract as deleteWmsEnterMasters: one transaction, total rows removed, 0 for an empty
   * list.
   */
  @Override
  public int deleteWmsInventoryMasters(List<WmsInventoryMaster> masters) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      _total += __deletionAdapterOfWmsInventoryMaster.handleMultiple(masters);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteWmsLocationMaster(WmsLocationMaster master) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      _total += __deletionAdapterOfWmsLocationMaster.handle(master);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Same contract as deleteWmsEnterMasters: one transaction, total rows removed, 0 for an empty
   * list.
   */
  @Override
  public int deleteWmsLocationMasters(List<WmsLocationMaster> masters) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      _total += __deletionAdapterOfWmsLocationMaster.handleMultiple(masters);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteWmsReturnMaster(WmsReturnMaster master) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      _total += __deletionAdapterOfWmsReturnMaster.handle(master);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Same contract as deleteWmsEnterMasters: one transaction, total rows removed, 0 for an empty
   * list.
   */
  @Override
  public int deleteWmsReturnMasters(List<WmsReturnMaster> masters) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      _total += __deletionAdapterOfWmsReturnMaster.handleMultiple(masters);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Binding order does not follow parameter order. mobileNum, mobileSeq, mobileUsr and lastMdfyDt
   * take places 1 to 4, and wrhCode through remark take places 5 to 11. These indexes must match
   * the placeholders of the statement's SQL, and changing either side alone puts values in the
   * wrong places. Returns the number of rows changed, 0 when nothing matched.
   */
  @Override
  public int updateWmsEnterMaster(String wrhCode, String deptCode, String empCode, String handleCode,
      String custCode, String qualityCode, String remark, String mobileNum, String mobileSeq,
      String mobileUsr, String lastMdfyDt) {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction and released only after it ends, whether or not the update
    // throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateWmsEnterMaster.acquire();
    int _argIndex = 1;
    // bindString does not accept null, so a null argument is bound as SQL NULL instead.
    if (mobileNum == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, mobileNum);
    }
    _argIndex = 2;
    if (mobileSeq == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, mobileSeq);
    }
    _argIndex = 3;
    if (mobileUsr == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, mobileUsr);
    }
    _argIndex = 4;
    if (lastMdfyDt == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, lastMdfyDt);
    }
    _argIndex = 5;
    if (wrhCode == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, wrhCode);
    }
    _argIndex = 6;
    if (deptCode == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, deptCode);
    }
    _argIndex = 7;
    if (empCode == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, empCode);
    }
    _argIndex = 8;
    if (handleCode == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, handleCode);
    }
    _argIndex = 9;
    if (custCode == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, custCode);
    }
    _argIndex = 10;
    if (qualityCode == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, qualityCode);
    }
    _argIndex = 11;
    if (remark == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, remark);
    }
    // All eleven values are bound before the transaction starts, and only the execute runs inside
    // it.
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      // Release follows endTransaction inside finally, so the statement goes back to the pool even
      // when the update throws.
      __preparedStmtOfUpdateWmsEnterMaster.release(_stmt);
    }
  }

  /**
   * mobileUsr is bound at place 1 and date at place 2. The deleted row count is discarded.
   */
  @Override
  public void onOldDataDeleteWmsEnterMasters(String mobileUsr, String date) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfOnOldDataDeleteWmsEnterMasters.acquire();
    int _argIndex = 1;
    if (mobileUsr == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, mobileUsr);
    }
    _argIndex = 2;
    if (date == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, date);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfOnOldDataDeleteWmsEnterMasters.release(_stmt);
    }
  }

  /**
   * mobUsr is bound at both place 1 and place 3, so the SQL takes the user twice. Both places must
   * keep coming from this one argument. The deleted row count is discarded.
   */
  @Override
  public void onOldDataDeleteWmsEnterDetails(String mobUsr, String date) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfOnOldDataDeleteWmsEnterDetails.acquire();
    int _argIndex = 1;
    if (mobUsr == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, mobUsr);
    }
    _argIndex = 2;
    if (date == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, date);
    }
    _argIndex = 3;
    if (mobUsr == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, mobUsr);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfOnOldDataDeleteWmsEnterDetails.release(_stmt);
    }
  }

  /**
   * mobUsr is bound at place 1 and date at place 2. The deleted row count is discarded.
   */
  @Override
  public void onOldDataDeleteWmsDeliveryMasters(String mobUsr, String date) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfOnOldDataDeleteWmsDeliveryMasters.acquire();
    int _argIndex = 1;
    if (mobUsr == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, mobUsr);
    }
    _argIndex = 2;
    if (date == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, date);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfOnOldDataDeleteWmsDeliveryMasters.release(_stmt);
    }
  }

  /**
   * mobUsr fills places 1 and 3 and date fills place 2. The deleted row count is discarded.
   */
  @Override
  public void onOldDataDeleteWmsDeliveryDetails(String mobUsr, String date) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfOnOldDataDeleteWmsDeliveryDetails.acquire();
    int _argIndex = 1;
    if (mobUsr == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, mobUsr);
    }
    _argIndex = 2;
    if (date == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, date);
    }
    _argIndex = 3;
    if (mobUsr == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, mobUsr);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfOnOldDataDeleteWmsDeliveryDetails.release(_stmt);
    }
  }

  /**
   * Uses the same index layout as updateWmsEnterMaster: the four mobile and date fields take
   * places 1 to 4 and the other seven take 5 to 11. Returns rows changed, 0 when nothing matched.
   */
  @Override
  public int updateWmsDeliveryMaster(String wrhCode, String deptCode, String empCode,
      String handleCode, String custCode, String qualityCode, String remark, String mobileNum,
      String mobileSeq, String mobileUsr, String lastMdfyDt) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateWmsDeliveryMaster.acquire();
    int _argIndex = 1;
    if (mobileNum == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, mobileNum);
    }
    _argIndex = 2;
    if (mobileSeq == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, mobileSeq);
    }
    _argIndex = 3;
    if (mobileUsr == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, mobileUsr);
    }
    _argIndex = 4;
    if (lastMdfyDt == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, lastMdfyDt);
    }
    _argIndex = 5;
    if (wrhCode == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, wrhCode);
    }
    _argIndex = 6;
    if (deptCode == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, deptCode);
    }
    _argIndex = 7;
    if (empCode == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, empCode);
    }
    _argIndex = 8;
    if (handleCode == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, handleCode);
    }
    _argIndex = 9;
    if (custCode == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, custCode);
    }
    _argIndex = 10;
    if (qualityCode == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, qualityCode);
    }
    _argIndex = 11;
    if (remark == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, remark);
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateWmsDeliveryMaster.release(_stmt);
    }
  }

  /**
   * The six arguments are bound in parameter order, places 1 to 6. The row count is discarded, so
   * a caller cannot tell whether a row was removed.
   */
  @Override
  public void deleteWmsInventoryMasterNonCustomer(String wrhCode, String deptCode, String empCode,
      String custCode, String mobileNum, String mobileUsr) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteWmsInventoryMasterNonCustomer.acquire();
    int _argIndex = 1;
    if (wrhCode == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, wrhCode);
    }
    _argIndex = 2;
    if (deptCode == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, deptCode);
    }
    _argIndex = 3;
    if (empCode == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, empCode);
    }
    _argIndex = 4;
    if (custCode == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, custCode);
    }
    _argIndex = 5;
    if (mobileNum == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, mobileNum);
    }
    _argIndex = 6;
    if (mobileUsr == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, mobileUsr);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteWmsInventoryMasterNonCustomer.release(_stmt);
    }
  }

  /**
   * mobUsr is bound at place 1 and date at place 2. The deleted row count is discarded.
   */
  @Override
  public void onOldDataDeleteWmsInventoryMasters(String mobUsr, String date) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfOnOldDataDeleteWmsInventoryMasters.acquire();
    int _argIndex = 1;
    if (mobUsr == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, mobUsr);
    }
    _argIndex = 2;
    if (date == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, date);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfOnOldDataDeleteWmsInventoryMasters.release(_stmt);
    }
  }

  /**
   * mobUsr fills places 1 and 3 and date fills place 2. The deleted row count is discarded.
   */
  @Override
  public void onOldDataDeleteWmsInventoryDetails(String mobUsr, String date) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfOnOldDataDeleteWmsInventoryDetails.acquire();
    int _argIndex = 1;
    if (mobUsr == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, mobUsr);
    }
    _argIndex = 2;
    if (date == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, date);
    }
    _argIndex = 3;
    if (mobUsr == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, mobUsr);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfOnOldDataDeleteWmsInventoryDetails.release(_stmt);
    }
  }
}
