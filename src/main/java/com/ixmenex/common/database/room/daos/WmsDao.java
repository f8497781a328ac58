/*
 * Declares the Room queries for five SQLite master/detail table pairs and for the shared
 * WORK_TEMP_MST/WORK_TEMP_DET tables, which are filtered by the literal work types 'A3', 'A4' and
 * 'F1'. Every master row is keyed by company, department, customer, user, machine, a date column
 * and a bill code, and each join ties a detail to its master on those seven columns, plus
 * CD_WORKTYPE for the WORK_TEMP pair. The work-sequence queries compute the next three-digit bill
 * number for a key and date, the update methods write send results onto one master, and each
 * detail purge must run before its master purge because it reads bill codes from the master table.
 */
package com.ixmenex.common.database.room.daos;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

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
import com.ixmenex.common.database.room.tuples.common.ScsDetailQty;
import com.ixmenex.common.database.room.tuples.common.TransStatus;
import com.ixmenex.common.database.room.tuples.common.WorkInfo;
import com.ixmenex.common.database.room.tuples.common.WorkTempTuple;
import com.ixmenex.common.database.room.tuples.wms.WmsDeliveryWorkBill;
import com.ixmenex.common.database.room.tuples.wms.WmsEnterWorkBill;
import com.ixmenex.common.database.room.tuples.wms.WmsInventoryOrderWorkDetail;
import com.ixmenex.common.database.room.tuples.wms.WmsInventoryWorkBill;
import com.ixmenex.common.database.room.tuples.wms.WmsLocationWorkBill;
import com.ixmenex.common.database.room.tuples.wms.WmsLocationWorkInfo;
import com.ixmenex.common.database.room.tuples.wms.WmsReturnTransList;
import com.ixmenex.common.database.room.tuples.wms.WmsReturnWorkBill;

import java.util.List;

/**
 * 창고 입고 / 출고 / 재고조사 / 로케이션이동 / 반품 테이블에 대한 Data Access Object
 */
@Dao
public interface WmsDao {

    /**
     * Room inserts the master and returns its SQLite row id. Under Room's default ABORT conflict
     * strategy, a row whose primary key already exists makes the call throw rather than replace
     * the stored master.
     */
    @Insert
    long insertWmsEnterMaster(WmsEnterMaster master);

    /**
     * Inserts every detail inside one Room transaction and returns the row ids in list order.
     * Under the default ABORT strategy one duplicate key rolls back the whole batch, so no partial
     * set of lines is left behind. An empty list inserts nothing and yields an empty id list.
     */
    @Insert
    List<Long> insertWmsEnterDetails(List<WmsEnterDetail> details);

    /**
     * Returns the new row id of the shipping master; a duplicate primary key throws under Room's
     * default ABORT strategy instead of overwriting.
     */
    @Insert
    long insertWmsDeliveryMaster(WmsDeliveryMaster master);

    /**
     * Stores all shipping detail lines in one transaction and returns their row ids in the same
     * order as the list; one conflicting key aborts the whole batch.
     */
    @Insert
    List<Long> insertWmsDeliveryDetails(List<WmsDeliveryDetail> details);

    /**
     * Returns the row id of the inserted stock-count master; an existing primary key makes the
     * insert throw under the default ABORT strategy.
     */
    @Insert
    long insertWmsInventoryMaster(WmsInventoryMaster master);

    /**
     * Inserts the stock-count lines in one transaction and returns their ids in list order; a
     * single key conflict rolls back every line of the call.
     */
    @Insert
    List<Long> insertWmsInventoryDetails(List<WmsInventoryDetail> details);

    /**
     * Returns the row id of the new location-move master; duplicate keys throw rather than
     * replace.
     */
    @Insert
    long insertWmsLocationMaster(WmsLocationMaster master);

    /**
     * Adds all location-move lines in one transaction, returning their row ids in list order; one
     * conflicting line aborts the batch.
     */
    @Insert
    List<Long> insertWmsLocationDetails(List<WmsLocationDetail> details);

    /**
     * Returns the row id of the inserted return master; a primary key that already exists throws
     * under the default ABORT strategy.
     */
    @Insert
    long insertWmsReturnMaster(WmsReturnMaster master);

    /**
     * Inserts the return lines in one transaction and returns their ids in list order; an empty
     * list stores nothing.
     */
    @Insert
    List<Long> insertWmsReturnDetails(List<WmsReturnDetail> details);

    /**
     * Room deletes the row whose primary key equals the entity's key and returns how many rows
     * went. A result of 0 means no stored master had that key, and the argument's other fields are
     * not compared.
     */
    @Delete
    int deleteWmsEnterMaster(WmsEnterMaster master);

    /**
     * Deletes each listed master by primary key in one transaction. The count can be smaller than
     * the list size when some keys are not stored, and an empty list deletes nothing and returns
     * 0.
     */
    @Delete
    int deleteWmsEnterMasters(List<WmsEnterMaster> masters);

    /**
     * Removes the shipping master matching the entity's primary key and returns the number of rows
     * deleted, 0 when the key is absent.
     */
    @Delete
    int deleteWmsDeliveryMaster(WmsDeliveryMaster master);

    /**
     * Deletes the listed shipping masters by key in one transaction; the returned count only
     * covers keys that were present.
     */
    @Delete
    int deleteWmsDeliveryMasters(List<WmsDeliveryMaster> masters);

    /**
     * Removes the stock-count master with the entity's primary key; returns 1 when it existed and
     * 0 otherwise.
     */
    @Delete
    int deleteWmsInventoryMaster(WmsInventoryMaster master);

    /**
     * Deletes the listed stock-count masters by primary key in one transaction and returns how
     * many were actually found and removed.
     */
    @Delete
    int deleteWmsInventoryMasters(List<WmsInventoryMaster> masters);

    /**
     * Removes one location-move master by primary key and returns the count of deleted rows.
     */
    @Delete
    int deleteWmsLocationMaster(WmsLocationMaster master);

    /**
     * Deletes the listed location-move masters in one transaction; absent keys are skipped and
     * lower the returned count.
     */
    @Delete
    int deleteWmsLocationMasters(List<WmsLocationMaster> masters);

    /**
     * Removes one return master by primary key and returns 1 or 0 depending on whether it was
     * stored.
     */
    @Delete
    int deleteWmsReturnMaster(WmsReturnMaster master);

    /**
     * Deletes the listed return masters by key in one transaction, returning the number actually
     * removed.
     */
    @Delete
    int deleteWmsReturnMasters(List<WmsReturnMaster> masters);

    /**
     * Writes a send result onto one receiving master. CD_SENDBILL receives mobileNum, YN_TRANS
     * mobileSeq, DT_TRANS mobileUsr and DS_TRANS lastMdfyDt. The key is matched as
     * CD_COMPANY=wrhCode, CD_DEPART=deptCode, CD_CUSTOMER=empCode, CD_USER=handleCode,
     * DS_MACHINE=custCode, DT_ENTER=qualityCode and CD_ENTERBILL=remark, so callers must fill
     * arguments by this mapping. The value written to YN_TRANS is what the status and list queries
     * later compare with 'Y', 'N' and LIKE patterns. Returns rows changed; a null key argument
     * never equals anything in SQL, so it yields 0.
     */
    @Query("UPDATE WMS_ENTER_MST"
            + "  SET CD_SENDBILL = :mobileNum, YN_TRANS = :mobileSeq, DT_TRANS = :mobileUsr, DS_TRANS = "
            + ":lastMdfyDt WHERE CD_COMPANY   = :wrhCode"
            + "   AND CD_DEPART    = :deptCode"
            + "   AND CD_CUSTOMER  = :empCode"
            + "  AND CD_USER      = :handleCode"
            + "   AND DS_MACHINE   = :custCode"
            + "   AND DT_ENTER     = :qualityCode"
            + "   AND CD_ENTERBILL = :remark ")
    int updateWmsEnterMaster(String wrhCode, String deptCode, String empCode, String handleCode,
            String custCode, String qualityCode, String remark, String mobileNum, String mobileSeq,
            String mobileUsr, String lastMdfyDt);

    /**
     * Purges receiving masters whose DT_ENTER is at or before the first argument and whose
     * YN_TRANS matches the LIKE pattern in the second. A pattern of '%' matches every non-null
     * flag, while masters with a null YN_TRANS never match. Call onOldDataDeleteWmsEnterDetails
     * first, because that query locates its bill codes through the masters this call removes.
     */
    @Query("DELETE FROM WMS_ENTER_MST WHERE DT_ENTER <= :mobileUsr AND YN_TRANS LIKE :date")
    void onOldDataDeleteWmsEnterMasters(String mobileUsr, String date);

    /**
     * Deletes receiving details dated at or before the cutoff whose CD_ENTERBILL appears among
     * masters that are also at or before the cutoff and match the YN_TRANS pattern. The link to
     * the master is the bill code alone, so a detail under another company, user or machine
     * sharing that bill code is removed too. It must run before the master purge; afterwards the
     * subquery finds no masters and nothing is deleted.
     */
    @Query("DELETE FROM WMS_ENTER_DET WHERE DT_ENTER <= :mobUsr"
            + "  AND CD_ENTERBILL IN (SELECT CD_ENTERBILL FROM WMS_ENTER_MST WHERE YN_TRANS LIKE :date AND "
            + "DT_ENTER <= :mobUsr)")
    void onOldDataDeleteWmsEnterDetails(String mobUsr, String date);

    /**
     * Purges shipping masters with DT_DELIVERY at or before the first argument and YN_TRANS
     * matching the LIKE pattern in the second; run the shipping detail purge first, since it reads
     * these masters.
     */
    @Query("DELETE FROM WMS_DELIVERY_MST WHERE DT_DELIVERY <= :mobUsr AND YN_TRANS LIKE :date")
    void onOldDataDeleteWmsDeliveryMasters(String mobUsr, String date);

    /**
     * Removes shipping details dated at or before the cutoff whose CD_DELIVERYBILL occurs among
     * qualifying masters. Matching uses the bill code only, and the query depends on the masters
     * still existing, so it comes before onOldDataDeleteWmsDeliveryMasters.
     */
    @Query("DELETE FROM WMS_DELIVERY_DET WHERE DT_DELIVERY <= :mobUsr"
            + "  AND CD_DELIVERYBILL IN (SELECT CD_DELIVERYBILL FROM WMS_DELIVERY_MST WHERE YN_TRANS LIKE :date "
            + "AND DT_DELIVERY <= :mobUsr)")
    void onOldDataDeleteWmsDeliveryDetails(String mobUsr, String date);

    /**
     * Sets CD_SENDBILL, YN_TRANS, DT_TRANS and DS_TRANS from mobileNum, mobileSeq, mobileUsr and
     * lastMdfyDt on the shipping master keyed by CD_COMPANY=wrhCode, CD_DEPART=deptCode,
     * CD_CUSTOMER=empCode, CD_USER=handleCode, DS_MACHINE=custCode, DT_DELIVERY=qualityCode and
     * CD_DELIVERYBILL=remark. The full key is matched, so at most the one master with that key
     * changes; the return value is 0 when it is missing or a key argument is null.
     */
    @Query("UPDATE WMS_DELIVERY_MST"
            + "  SET CD_SENDBILL = :mobileNum, YN_TRANS = :mobileSeq, DT_TRANS = :mobileUsr, DS_TRANS = "
            + ":lastMdfyDt WHERE CD_COMPANY      = :wrhCode"
            + "   AND CD_DEPART       = :deptCode"
            + "   AND CD_CUSTOMER     = :empCode"
            + "  AND CD_USER         = :handleCode"
            + "   AND DS_MACHINE      = :custCode"
            + "   AND DT_DELIVERY     = :qualityCode"
            + "   AND CD_DELIVERYBILL = :remark ")
    int updateWmsDeliveryMaster(String wrhCode, String deptCode, String empCode, String handleCode,
            String custCode, String qualityCode, String remark, String mobileNum, String mobileSeq,
            String mobileUsr, String lastMdfyDt);

    /**
     * Deletes stock-count masters matched as CD_COMPANY=wrhCode, CD_DEPART=deptCode,
     * CD_USER=empCode, DS_MACHINE=custCode, DT_INVENTORY=mobileNum and CD_INVENTORYBILL=mobileUsr.
     * CD_CUSTOMER is not in the filter, so the same bill is removed under every customer code.
     * This statement leaves WMS_INVENTORY_DET untouched and returns no count.
     */
    @Query("DELETE FROM WMS_INVENTORY_MST WHERE CD_COMPANY       = :wrhCode"
            + "   AND CD_DEPART        = :deptCode"
            + "   AND CD_USER          = :empCode"
            + "   AND DS_MACHINE       = :custCode"
            + "   AND DT_INVENTORY     = :mobileNum"
            + "   AND CD_INVENTORYBILL = :mobileUsr")
    void deleteWmsInventoryMasterNonCustomer(String wrhCode, String deptCode, String empCode,
            String custCode, String mobileNum, String mobileUsr);

    /**
     * Purges stock-count masters with DT_INVENTORY at or before the first argument and YN_TRANS
     * matching the second as a LIKE pattern; the detail purge must run before this one.
     */
    @Query("DELETE FROM WMS_INVENTORY_MST WHERE DT_INVENTORY <= :mobUsr AND YN_TRANS LIKE :date")
    void onOldDataDeleteWmsInventoryMasters(String mobUsr, String date);

    /**
     * Removes stock-count details dated at or before the cutoff whose CD_INVENTORYBILL is found
     * among qualifying masters, matching by bill code alone; it reads WMS_INVENTORY_MST and so
     * precedes the master purge.
     */
    @Query("DELETE FROM WMS_INVENTORY_DET WHERE DT_INVENTORY <= :mobUsr"
            + "  AND CD_INVENTORYBILL IN (SELECT CD_INVENTORYBILL FROM WMS_INVENTORY_MST WHERE YN_TRANS LIKE :date "
            + "AND DT_INVENTORY <= :mobUsr)")
    void onOldDataDeleteWmsInventoryDetails(String mobUsr, String date);

    /**
     * Updates one stock-count master: CD_SENDBILL=QT_IN_LOT_out, YN_TRANS=QT_IN_NUM_out,
     * DT_TRANS=QT_IN_AMT_out and DS_TRANS=QT_IN_EXT_out. It matches the key as
     * CD_COMPANY=cd_company, CD_DEPART=cd_depart, CD_CUSTOMER=cd_customer, CD_USER=cd_plant,
     * DS_MACHINE=dt_enter, DT_INVENTORY=dt_in and CD_INVENTORYBILL=item. Arguments go by this
     * mapping, not by their names; the row count returned is 0 when no master matches.
     */
    @Query("UPDATE WMS_INVENTORY_MST"
            + "  SET CD_SENDBILL = :QT_IN_LOT_out, YN_TRANS = :QT_IN_NUM_out, DT_TRANS = :QT_IN_AMT_out, DS_TRANS "
            + "= :QT_IN_EXT_out WHERE CD_COMPANY      = :cd_company"
            + "   AND CD_DEPART       = :cd_depart"
            + "   AND CD_CUSTOMER     = :cd_customer"
            + "  AND CD_USER         = :cd_plant"
            + "   AND DS_MACHINE      = :dt_enter"
            + "   AND DT_INVENTORY     = :dt_in"
            + "   AND CD_INVENTORYBILL = :item ")
    int updateWmsInventoryMaster(String cd_company, String cd_depart, String cd_customer, String cd_plant,
            String dt_enter, String dt_in, String item, String QT_IN_LOT_out, String QT_IN_NUM_out,
            String QT_IN_AMT_out, String QT_IN_EXT_out);

    /**
     * Same column mapping as updateWmsInventoryMaster, with CD_USER=cd_user, but without a
     * CD_CUSTOMER condition. Every customer's master sharing the remaining six key values is
     * updated, so the returned count can exceed 1.
     */
    @Query("UPDATE WMS_INVENTORY_MST"
            + "  SET CD_SENDBILL = :QT_IN_LOT_out, YN_TRANS = :QT_IN_NUM_out, DT_TRANS = :QT_IN_AMT_out, DS_TRANS "
            + "= :QT_IN_EXT_out WHERE CD_COMPANY      = :cd_company"
            + "   AND CD_DEPART       = :cd_depart"
            + "   AND CD_USER         = :cd_user"
            + "   AND DS_MACHINE      = :dt_enter"
            + "   AND DT_INVENTORY     = :dt_in"
            + "   AND CD_INVENTORYBILL = :item ")
    int updateWmsInventoryMasterNonCustomer(String cd_company, String cd_depart, String cd_user,
            String dt_enter, String dt_in, String item, String QT_IN_LOT_out, String QT_IN_NUM_out,
            String QT_IN_AMT_out, String QT_IN_EXT_out);

    /**
     * Purges location-move masters whose DT_WORK is at or before the first argument, named
     * cd_company, and whose YN_TRANS matches the LIKE pattern in the second, named ds_machine.
     * Call the location detail purge first.
     */
    @Query("DELETE FROM WMS_LOCATION_MST WHERE DT_WORK <= :cd_company AND YN_TRANS LIKE :ds_machine")
    void onOldDataDeleteWmsLocationMasters(String cd_company, String ds_machine);

    /**
     * Deletes location-move details with DT_WORK at or before the first argument whose CD_WORKBILL
     * appears among masters meeting the same cutoff and the YN_TRANS pattern. The match is by bill
     * code only, and the masters must still exist when this runs.
     */
    @Query("DELETE FROM WMS_LOCATION_DET WHERE DT_WORK <= :cd_company"
            + "  AND CD_WORKBILL IN (SELECT CD_WORKBILL FROM WMS_LOCATION_MST WHERE YN_TRANS LIKE :ds_machine AND "
            + "DT_WORK <= :cd_company)")
    void onOldDataDeleteWmsLocationDetails(String cd_company, String ds_machine);

    /**
     * Writes send results onto one location-move master: CD_SENDBILL, YN_TRANS, DT_TRANS and
     * DS_TRANS take the four QT_BIL_*_out values in that order. The key is CD_COMPANY=cd_company,
     * CD_DEPART=cd_depart, CD_CUSTOMER=cd_customer, CD_USER=cd_plant, DS_MACHINE=dt_enter,
     * DT_WORK=dt_bill and CD_WORKBILL=item. Returns the count of updated rows.
     */
    @Query("UPDATE WMS_LOCATION_MST"
            + "  SET CD_SENDBILL = :QT_BIL_LOT_out, YN_TRANS = :QT_BIL_NUM_out, DT_TRANS = :QT_BIL_AMT_out, "
            + "DS_TRANS = :QT_BIL_EXT_out WHERE CD_COMPANY      = :cd_company"
            + "   AND CD_DEPART       = :cd_depart"
            + "   AND CD_CUSTOMER     = :cd_customer"
            + "  AND CD_USER         = :cd_plant"
            + "   AND DS_MACHINE      = :dt_enter"
            + "   AND DT_WORK     = :dt_bill"
            + "   AND CD_WORKBILL = :item ")
    int updateWmsLocationMaster(String cd_company, String cd_depart, String cd_customer, String cd_plant,
            String dt_enter, String dt_bill, String item, String QT_BIL_LOT_out, String QT_BIL_NUM_out,
            String QT_BIL_AMT_out, String QT_BIL_EXT_out);

    /**
     * Purges return masters with DT_RETURN at or before the first argument and YN_TRANS matching
     * the second as a LIKE pattern; the return detail purge has to come first.
     */
    @Query("DELETE FROM WMS_RETURN_MST WHERE DT_RETURN <= :cd_company AND YN_TRANS LIKE :ds_machine")
    void onOldDataDeleteWmsReturnMasters(String cd_company, String ds_machine);

    /**
     * Removes return details dated at or before the cutoff whose CD_RETURNBILL is among qualifying
     * masters. Only the bill code links detail to master, and the query reads WMS_RETURN_MST, so
     * it runs before the master purge.
     */
    @Query("DELETE FROM WMS_RETURN_DET WHERE DT_RETURN <= :cd_company"
            + "  AND CD_RETURNBILL IN (SELECT CD_RETURNBILL FROM WMS_RETURN_MST WHERE YN_TRANS LIKE :ds_machine "
            + "AND DT_RETURN <= :cd_company)")
    void onOldDataDeleteWmsReturnDetails(String cd_company, String ds_machine);

    /**
     * Stores the send result on one return master, setting CD_SENDBILL, YN_TRANS, DT_TRANS and
     * DS_TRANS from the four QT_BIL_*_out values. The key is matched as CD_COMPANY=cd_company,
     * CD_DEPART=cd_depart, CD_CUSTOMER=cd_customer, CD_USER=cd_plant, DS_MACHINE=dt_enter,
     * DT_RETURN=dt_bill and CD_RETURNBILL=item. Returns the number of rows changed.
     */
    @Query("UPDATE WMS_RETURN_MST"
            + "   SET CD_SENDBILL = :QT_BIL_LOT_out, YN_TRANS = :QT_BIL_NUM_out, DT_TRANS = :QT_BIL_AMT_out, "
            + "DS_TRANS = :QT_BIL_EXT_out WHERE CD_COMPANY    = :cd_company"
            + "   AND CD_DEPART     = :cd_depart"
            + "   AND CD_CUSTOMER   = :cd_customer"
            + "  AND CD_USER       = :cd_plant"
            + "   AND DS_MACHINE    = :dt_enter"
            + "   AND DT_RETURN     = :dt_bill"
            + "   AND CD_RETURNBILL = :item ")
    int updateWmsReturnMaster(String cd_company, String cd_depart, String cd_customer, String cd_plant,
            String dt_enter, String dt_bill, String item, String QT_BIL_LOT_out, String QT_BIL_NUM_out,
            String QT_BIL_AMT_out, String QT_BIL_EXT_out);

    /**
     * The aggregate subquery has no GROUP BY, so it yields exactly one row even when no master
     * exists. That row's CD_ENTERBILL is the largest numeric three-character suffix plus one,
     * left-padded: a highest suffix of '007' gives '0008', whose last three characters are '008'.
     * With no masters, MAX is NULL, NULL+1 stays NULL, and IFNULL supplies '001'. The outer CASE
     * then builds yymmdd (SUBSTR of the UTC date, characters 3 to 8), '-', local HHMMSS, '-',
     * billPrefix, '-', dsMachine, '-', and the suffix. After 999 the padding keeps only '000'.
     * UNION ALL appends one row per existing master for that key, TP_WORK and date.
     */
    @Query(" SELECT DT_ENTER AS DT_BILL      , '(NEW)' AS DS_BILL      , CASE"
            + "          WHEN LENGTH(CD_ENTERBILL) = 3 THEN SUBSTR(STRFTIME('%Y%m%d', 'NOW'), 3, 6) || '-'  || "
            + "STRFTIME('%H%M%S', datetime('NOW', 'LOCALTIME')) || '-' || :billPrefix || '-' || :dsMachine || '-' "
            + "|| CD_ENTERBILL"
            + "          ELSE CD_ENTERBILL"
            + "        END AS CD_BILL"
            + "  FROM ("
            + "       SELECT IFNULL(MAX(EM.DT_ENTER), :tpDate) AS DT_ENTER            , IFNULL(MAX(EM.DS_MACHINE), "
            + ":dsMachine) AS DS_MACHINE            , SUBSTR('000' || IFNULL(MAX(CAST(SUBSTR(EM.CD_ENTERBILL, -3) "
            + "AS NUMBER)) + 1, '001'), -3, 3) AS CD_ENTERBILL"
            + "         FROM WMS_ENTER_MST EM"
            + "        WHERE EM.CD_COMPANY  = :cdCompany"
            + "          AND EM.CD_DEPART   = :cdDepart"
            + "          AND EM.CD_CUSTOMER = :cdCustomer"
            + "          AND EM.CD_USER     = :cdUser"
            + "          AND EM.DS_MACHINE  = :dsMachine"
            + "          AND EM.TP_WORK     = :tpWork"
            + "          AND EM.DT_ENTER    = :tpDate       )"
            + "  UNION ALL"
            + "  SELECT EM.DT_ENTER AS DT_BILL       , EM.CD_ENTERBILL AS DS_BILL       , EM.CD_ENTERBILL AS "
            + "CD_BILL"
            + "    FROM WMS_ENTER_MST EM"
            + "   WHERE EM.CD_COMPANY  = :cdCompany"
            + "     AND EM.CD_DEPART   = :cdDepart"
            + "     AND EM.CD_CUSTOMER = :cdCustomer"
            + "     AND EM.CD_USER     = :cdUser"
            + "     AND EM.DS_MACHINE  = :dsMachine"
            + "     AND EM.TP_WORK     = :tpWork"
            + "     AND EM.DT_ENTER    = :tpDate ")
    List<WorkInfo> getEnterWorkSequences(String cdCompany, String cdDepart, String cdCustomer, String cdUser,
            String dsMachine, String billPrefix, String tpWork, String tpDate);

    /**
     * Returns one bill's lines by joining master and detail on the seven key columns, after
     * filtering the master to a single full key. GROUP BY lists every selected column and no
     * aggregates, so it only removes duplicates: two detail rows equal in all listed columns come
     * back as one row. A master with no details yields an empty list.
     */
    @Query("SELECT EM.DT_ENTER, EM.CD_ENTERBILL, EM.CD_SUPPLIER, EM.DS_SUPPLIER, EM.CD_WAREHOUSE, "
            + "EM.NO_WAYBILL, EM.TP_WORK, EM.TP_ORDER, EM.DT_ORDER, EM.CD_ORDER, EM.DS_LOCATION, EM.DS_REMARK     "
            + ", ED.CD_STYLE, ED.DS_DEGREE, ED.CD_COLOR, ED.CD_SIZE, ED.DS_BARCODE, ED.QT_ORDER, ED.QT_ENTER, "
            + "ED.NO_WEIGHT, EM.YN_TRANS, EM.DT_TRANS, EM.DS_TRANS"
            + "  FROM WMS_ENTER_MST EM     , WMS_ENTER_DET ED"
            + "  WHERE EM.CD_COMPANY   = ED.CD_COMPANY"
            + "    AND EM.CD_DEPART    = ED.CD_DEPART"
            + "    AND EM.CD_CUSTOMER  = ED.CD_CUSTOMER"
            + "    AND EM.CD_USER      = ED.CD_USER"
            + "    AND EM.DS_MACHINE   = ED.DS_MACHINE"
            + "    AND EM.DT_ENTER     = ED.DT_ENTER"
            + "    AND EM.CD_ENTERBILL = ED.CD_ENTERBILL"
            + "    AND EM.CD_COMPANY   = :CD_COMPANY"
            + "    AND EM.CD_DEPART    = :CD_DEPART"
            + "    AND EM.CD_CUSTOMER  = :CD_CUSTOMER"
            + "    AND EM.CD_USER      = :CD_USER"
            + "    AND EM.DS_MACHINE   = :DS_MACHINE"
            + "    AND EM.DT_ENTER     = :DT_ENTER"
            + "    AND EM.CD_ENTERBILL = :CD_ENTERBILL"
            + "  GROUP BY EM.DT_ENTER, EM.CD_ENTERBILL, EM.CD_SUPPLIER, EM.DS_SUPPLIER, EM.CD_WAREHOUSE, "
            + "EM.NO_WAYBILL, EM.TP_WORK, EM.TP_ORDER, EM.DT_ORDER, EM.CD_ORDER, EM.DS_LOCATION, EM.DS_REMARK      "
            + "   , ED.CD_STYLE, ED.DS_DEGREE, ED.CD_COLOR, ED.CD_SIZE, ED.DS_BARCODE, ED.QT_ORDER, ED.QT_ENTER, "
            + "ED.NO_WEIGHT, EM.YN_TRANS, EM.DT_TRANS, EM.DS_TRANS ")
    List<WmsEnterWorkBill> getEnterWorkByWorkNumber(String CD_COMPANY, String CD_DEPART, String CD_CUSTOMER,
            String CD_USER, String DS_MACHINE, String DT_ENTER, String CD_ENTERBILL);

    /**
     * Room returns the single detail matching all eleven columns, or null when none does; if
     * several rows matched, the first one read would be returned. A null argument never satisfies
     * '=' in SQL, so it also yields null.
     */
    @Query("SELECT * FROM WMS_ENTER_DET WHERE CD_COMPANY = :CD_COMPANY AND CD_DEPART = :CD_DEPART AND "
            + "CD_CUSTOMER = :CD_CUSTOMER AND CD_USER = :CD_USER AND DS_MACHINE = :DS_MACHINE AND DT_ENTER = "
            + ":DT_ENTER AND CD_ENTERBILL = :CD_ENTERBILL AND CD_STYLE = :CD_STYLE AND DS_DEGREE = :DS_DEGREE AND "
            + "CD_COLOR = :CD_COLOR AND CD_SIZE = :CD_SIZE")
    WmsEnterDetail getEnterDetail(String CD_COMPANY, String CD_DEPART, String CD_CUSTOMER, String CD_USER,
            String DS_MACHINE, String DT_ENTER, String CD_ENTERBILL, String CD_STYLE, String DS_DEGREE,
            String CD_COLOR, String CD_SIZE);

    /**
     * The inner query groups the joined lines by YN_TRANS; the other grouping columns are fixed by
     * the filters, so there is one row per flag. A 'Y' row carries SUM(QT_ENTER) in the first
     * column and 0 in the second, an 'N' row the reverse, and other flags give 0 in both. The
     * outer MAX picks each figure: rows (12,0) and (0,5) become (12,5). IFNULL turns an empty
     * range into (0,0). BETWEEN includes both ends. Note that the argument order puts DS_MACHINE
     * before CD_USER.
     */
    @Query("SELECT IFNULL(MAX(QT_TRANS_YES), 0) AS QT_TRANS_YES, IFNULL(MAX(QT_TRANS_NO), 0) AS QT_TRANS_NO"
            + "   FROM ("
            + "         SELECT CASE"
            + "                   WHEN A.YN_TRANS = 'Y' THEN SUM(B.QT_ENTER)"
            + "                   ELSE 0"
            + "                END AS QT_TRANS_YES,"
            + "                CASE"
            + "                   WHEN A.YN_TRANS = 'N' THEN SUM(B.QT_ENTER)"
            + "                   ELSE 0"
            + "                END AS QT_TRANS_NO"
            + "           FROM WMS_ENTER_MST A,                WMS_ENTER_DET B"
            + "          WHERE A.CD_COMPANY     = B.CD_COMPANY"
            + "            AND A.CD_DEPART      = B.CD_DEPART"
            + "            AND A.CD_CUSTOMER    = B.CD_CUSTOMER"
            + "            AND A.CD_USER        = B.CD_USER"
            + "            AND A.DS_MACHINE     = B.DS_MACHINE"
            + "            AND A.DT_ENTER       = B.DT_ENTER"
            + "            AND A.CD_ENTERBILL   = B.CD_ENTERBILL"
            + "            AND A.CD_COMPANY     = :CD_COMPANY"
            + "            AND A.CD_DEPART      = :CD_DEPART"
            + "            AND A.CD_CUSTOMER    = :CD_CUSTOMER"
            + "            AND A.CD_USER        = :CD_USER"
            + "            AND A.DS_MACHINE     = :DS_MACHINE"
            + "            AND A.DT_ENTER BETWEEN :DT_ENTER_FROM AND :DT_ENTER_TO"
            + "          GROUP BY A.CD_COMPANY, A.CD_DEPART, A.CD_CUSTOMER, A.DS_MACHINE, A.YN_TRANS         )")
    TransStatus getEnterTransStatus(String CD_COMPANY, String CD_DEPART, String CD_CUSTOMER,
            String DS_MACHINE, String CD_USER, String DT_ENTER_FROM, String DT_ENTER_TO);

    /**
     * Lists receiving masters in a DT_ENTER range, one row per master, with QT_ENTER summed over
     * its lines and QT_ORDER and NO_WEIGHT fixed at 0. YN_TRANS is matched as a LIKE pattern. The
     * bill filter is a substring match, so '003' finds any code containing '003'. Suppliers are
     * matched the same way, but masters with a NULL supplier are kept regardless. The inner join
     * drops masters that have no detail lines, and a null bill filter makes the concatenated
     * pattern NULL, which matches nothing.
     */
    @Query("SELECT EM.DT_ENTER, EM.CD_ENTERBILL, EM.CD_SENDBILL, EM.CD_SUPPLIER, EM.DS_SUPPLIER, "
            + "EM.CD_WAREHOUSE, SUM(ED.QT_ENTER) AS QT_ENTER, 0 AS QT_ORDER, 0 AS NO_WEIGHT     , EM.YN_TRANS, "
            + "EM.DT_TRANS, EM.DS_TRANS, EM.NO_WAYBILL, EM.DT_ORDER, EM.CD_ORDER, EM.TP_ORDER, EM.DS_REMARK, "
            + "EM.TP_WORK"
            + "   FROM WMS_ENTER_MST EM      , WMS_ENTER_DET ED"
            + "  WHERE EM.CD_COMPANY    = ED.CD_COMPANY"
            + "    AND EM.CD_DEPART     = ED.CD_DEPART"
            + "    AND EM.CD_CUSTOMER   = ED.CD_CUSTOMER"
            + "    AND EM.CD_USER       = ED.CD_USER"
            + "    AND EM.DS_MACHINE    = ED.DS_MACHINE"
            + "    AND EM.DT_ENTER      = ED.DT_ENTER"
            + "    AND EM.CD_ENTERBILL  = ED.CD_ENTERBILL"
            + "    AND EM.CD_COMPANY    = :CD_COMPANY"
            + "    AND EM.CD_DEPART     = :CD_DEPART"
            + "    AND EM.CD_CUSTOMER   = :CD_CUSTOMER"
            + "    AND EM.CD_USER       = :CD_USER"
            + "    AND EM.DS_MACHINE    = :DS_MACHINE"
            + "    AND EM.DT_ENTER BETWEEN :DT_ENTER_FROM AND :DT_ENTER_TO"
            + "    AND EM.YN_TRANS LIKE :YN_TRANS"
            + "    AND EM.CD_ENTERBILL LIKE '%' || :CD_ENTERBILL || '%'"
            + "   AND (EM.CD_SUPPLIER LIKE '%' || :CD_SUPPLIER || '%' OR EM.CD_SUPPLIER IS NULL)"
            + "  GROUP BY EM.DT_ENTER, EM.CD_ENTERBILL, EM.CD_SENDBILL, EM.CD_SUPPLIER, EM.DS_SUPPLIER, "
            + "EM.CD_WAREHOUSE, EM.YN_TRANS, EM.DT_TRANS, EM.DS_TRANS, EM.NO_WAYBILL, EM.DT_ORDER, EM.CD_ORDER, "
            + "EM.TP_ORDER, EM.DS_REMARK, EM.TP_WORK ")
    List<WmsEnterWorkBill> getEnterTransList(String CD_COMPANY, String CD_DEPART, String CD_CUSTOMER,
            String CD_USER, String DS_MACHINE, String CD_ENTERBILL, String CD_SUPPLIER, String DT_ENTER_FROM,
            String DT_ENTER_TO, String YN_TRANS);

    /**
     * Same per-master receiving list as getEnterTransList, but the extra filter is a substring
     * match on TP_ORDER instead of the supplier. A master whose TP_ORDER is NULL never passes,
     * because LIKE against NULL is not true. Arguments are bound by name, so their order in the
     * signature does not change the SQL.
     */
    @Query("SELECT EM.DT_ENTER, EM.CD_ENTERBILL, EM.CD_SENDBILL, EM.CD_SUPPLIER, EM.DS_SUPPLIER, "
            + "EM.CD_WAREHOUSE, SUM(ED.QT_ENTER) AS QT_ENTER, 0 AS QT_ORDER, 0 AS NO_WEIGHT     , EM.YN_TRANS, "
            + "EM.DT_TRANS, EM.DS_TRANS, EM.NO_WAYBILL, EM.DT_ORDER, EM.CD_ORDER, EM.TP_ORDER, EM.DS_REMARK, "
            + "EM.TP_WORK"
            + "   FROM WMS_ENTER_MST EM      , WMS_ENTER_DET ED"
            + "  WHERE EM.CD_COMPANY    = ED.CD_COMPANY"
            + "    AND EM.CD_DEPART     = ED.CD_DEPART"
            + "    AND EM.CD_CUSTOMER   = ED.CD_CUSTOMER"
            + "    AND EM.CD_USER       = ED.CD_USER"
            + "    AND EM.DS_MACHINE    = ED.DS_MACHINE"
            + "    AND EM.DT_ENTER      = ED.DT_ENTER"
            + "    AND EM.CD_ENTERBILL  = ED.CD_ENTERBILL"
            + "    AND EM.CD_COMPANY    = :cdCompany"
            + "    AND EM.CD_DEPART     = :cdDepart"
            + "    AND EM.CD_CUSTOMER   = :cdCustomer"
            + "    AND EM.CD_USER       = :cdUser"
            + "    AND EM.DS_MACHINE    = :dsMachine"
            + "    AND EM.DT_ENTER BETWEEN :dtEnterFrom AND :dtEnterTo"
            + "    AND EM.YN_TRANS LIKE :ynTrans"
            + "    AND EM.CD_ENTERBILL LIKE '%' || :cdEnterBill || '%'"
            + "   AND EM.TP_ORDER LIKE '%' || :tpOrder || '%' GROUP BY EM.DT_ENTER, EM.CD_ENTERBILL, "
            + "EM.CD_SENDBILL, EM.CD_SUPPLIER, EM.DS_SUPPLIER, EM.CD_WAREHOUSE, EM.YN_TRANS, EM.DT_TRANS, "
            + "EM.DS_TRANS, EM.NO_WAYBILL, EM.DT_ORDER, EM.CD_ORDER, EM.TP_ORDER, EM.DS_REMARK, EM.TP_WORK ")
    List<WmsEnterWorkBill> getEnterTransListDaeHyun(String cdCompany, String cdDepart, String cdCustomer,
            String cdUser, String dsMachine, String cdEnterBill, String tpOrder, String dtEnterFrom,
            String dtEnterTo, String ynTrans);

    /**
     * Totals QT_ENTER per style, colour and size across every receiving bill of the key that
     * shares the given warehouse, supplier, order date and order code, not just one bill.
     * DS_DEGREE is not grouped, so lines that differ only in degree are added together. Returns an
     * empty list when no bill matches.
     */
    @Query("SELECT WD.CD_STYLE, WD.CD_COLOR, WD.CD_SIZE, SUM(WD.QT_ENTER) AS QTY"
            + "  FROM WMS_ENTER_MST WM      , WMS_ENTER_DET WD"
            + "  WHERE WM.CD_COMPANY      = WD.CD_COMPANY"
            + "    AND WM.CD_DEPART       = WD.CD_DEPART"
            + "    AND WM.CD_CUSTOMER     = WD.CD_CUSTOMER"
            + "    AND WM.CD_USER         = WD.CD_USER"
            + "    AND WM.DS_MACHINE      = WD.DS_MACHINE"
            + "    AND WM.DT_ENTER        = WD.DT_ENTER"
            + "    AND WM.CD_ENTERBILL    = WD.CD_ENTERBILL"
            + "    AND WM.CD_COMPANY      = :cdCompany"
            + "    AND WM.CD_DEPART       = :cdDepart"
            + "    AND WM.CD_CUSTOMER     = :cdCustomer"
            + "    AND WM.CD_USER         = :cdUser"
            + "    AND WM.DS_MACHINE      = :dsMachine"
            + "    AND WM.CD_WAREHOUSE    = :cdWarehouse"
            + "    AND WM.CD_SUPPLIER     = :cdSupplier"
            + "    AND WM.DT_ORDER        = :dtOrder"
            + "    AND WM.CD_ORDER        = :cdOrder"
            + "  GROUP BY WD.CD_STYLE, WD.CD_COLOR, WD.CD_SIZE")
    List<ScsDetailQty> getEnterOrderTotalScsDetails(String cdCompany, String cdDepart, String cdCustomer,
            String cdUser, String dsMachine, String cdWarehouse, String cdSupplier, String dtOrder,
            String cdOrder);

    /**
     * Builds the next shipping bill like getEnterWorkSequences: the one-row aggregate subquery
     * takes the largest three-digit suffix for the key, date and TP_WORK plus one, or '001' when
     * there are none. tpWork is both a filter and the code segment after the local time. The
     * second SELECT aliases its first column DT_DELIVERY, but a compound select takes its column
     * names from the first SELECT, so every row arrives as DT_BILL, DS_BILL and CD_BILL.
     */
    @Query("SELECT DT_DELIVERY AS DT_BILL      , '(NEW)'    AS DS_BILL      , CASE"
            + "          WHEN LENGTH(CD_DELIVERYBILL) = 3 THEN SUBSTR(STRFTIME('%Y%m%d', 'NOW'), 3, 6) || '-'  || "
            + "STRFTIME('%H%M%S', datetime('NOW', 'LOCALTIME')) || '-' || :tpWork || '-' || :dsMachine || '-' || "
            + "CD_DELIVERYBILL"
            + "          ELSE CD_DELIVERYBILL"
            + "        END AS CD_BILL"
            + "   FROM ("
            + "        SELECT IFNULL(MAX(DM.DT_DELIVERY), :dtDelivery) AS DT_DELIVERY             , "
            + "IFNULL(MAX(DM.DS_MACHINE), :dsMachine) AS DS_MACHINE             , SUBSTR('000' || "
            + "IFNULL(MAX(CAST(SUBSTR(DM.CD_DELIVERYBILL, -3) AS NUMBER)) + 1, '001'), -3, 3) AS CD_DELIVERYBILL"
            + "          FROM WMS_DELIVERY_MST DM"
            + "         WHERE DM.CD_COMPANY   = :cdCompany"
            + "           AND DM.CD_DEPART    = :cdDepart"
            + "           AND DM.CD_CUSTOMER  = :cdCustomer"
            + "           AND DM.CD_USER      = :cdUser"
            + "           AND DM.DS_MACHINE   = :dsMachine"
            + "           AND DM.DT_DELIVERY  = :dtDelivery"
            + "           AND DM.TP_WORK      = :tpWork        )"
            + "  UNION ALL SELECT DM.DT_DELIVERY AS DT_DELIVERY, DM.CD_DELIVERYBILL AS DS_BILL, DM.CD_DELIVERYBILL "
            + "AS CD_BILL"
            + "   FROM WMS_DELIVERY_MST DM"
            + "  WHERE DM.CD_COMPANY   = :cdCompany"
            + "    AND DM.CD_DEPART    = :cdDepart"
            + "    AND DM.CD_CUSTOMER  = :cdCustomer"
            + "    AND DM.CD_USER      = :cdUser"
            + "    AND DM.DS_MACHINE   = :dsMachine"
            + "    AND DM.DT_DELIVERY  = :dtDelivery"
            + "   AND DM.TP_WORK      = :tpWork ")
    List<WorkInfo> getDeliveryWorkSequences(String cdCompany, String cdDepart, String cdCustomer,
            String cdUser, String dsMachine, String dtDelivery, String tpWork);

    /**
     * The sequence here is counted per shop, order date, order code and waybill instead of per
     * date and TP_WORK. The new code is yymmdd-cdShop-noWaybill-suffix, with no time segment.
     * DT_DELIVERY is not a filter, so the '(NEW)' row's DT_BILL is the latest existing DT_DELIVERY
     * for that order, or dtDelivery when no master exists. Existing masters for the same order
     * follow, one row each.
     */
    @Query("SELECT DT_DELIVERY AS DT_BILL      , '(NEW)'    AS DS_BILL      , CASE"
            + "          WHEN LENGTH(CD_DELIVERYBILL) = 3 THEN SUBSTR(STRFTIME('%Y%m%d', 'NOW'), 3, 6) || '-' || "
            + ":cdShop || '-' || :noWaybill || '-' || CD_DELIVERYBILL"
            + "          ELSE CD_DELIVERYBILL"
            + "        END AS CD_BILL"
            + "   FROM ("
            + "        SELECT IFNULL(MAX(DM.DT_DELIVERY), :dtDelivery) AS DT_DELIVERY             , "
            + "IFNULL(MAX(DM.DS_MACHINE), :dsMachine) AS DS_MACHINE             , SUBSTR('000' || "
            + "IFNULL(MAX(CAST(SUBSTR(DM.CD_DELIVERYBILL, -3) AS NUMBER)) + 1, '001'), -3, 3) AS CD_DELIVERYBILL"
            + "          FROM WMS_DELIVERY_MST DM"
            + "         WHERE DM.CD_COMPANY   = :cdCompany"
            + "           AND DM.CD_DEPART    = :cdDepart"
            + "           AND DM.CD_CUSTOMER  = :cdCustomer"
            + "           AND DM.CD_USER      = :cdUser"
            + "           AND DM.DS_MACHINE   = :dsMachine"
            + "           AND DM.CD_SHOP      = :cdShop"
            + "           AND DM.DT_ORDER     = :dtOrder"
            + "           AND DM.CD_ORDER     = :cdOrder"
            + "           AND DM.NO_WAYBILL   = :noWaybill        )"
            + "  UNION ALL SELECT DM.DT_DELIVERY AS DT_DELIVERY, DM.CD_DELIVERYBILL AS DS_BILL, DM.CD_DELIVERYBILL "
            + "AS CD_BILL"
            + "   FROM WMS_DELIVERY_MST DM"
            + "  WHERE DM.CD_COMPANY   = :cdCompany"
            + "    AND DM.CD_DEPART    = :cdDepart"
            + "    AND DM.CD_CUSTOMER  = :cdCustomer"
            + "    AND DM.CD_USER      = :cdUser"
            + "    AND DM.DS_MACHINE   = :dsMachine"
            + "    AND DM.CD_SHOP      = :cdShop"
            + "    AND DM.DT_ORDER     = :dtOrder"
            + "    AND DM.CD_ORDER     = :cdOrder"
            + "    AND DM.NO_WAYBILL   = :noWaybill")
    List<WorkInfo> getDeliveryWorkSequencesNepa(String cdCompany, String cdDepart, String cdCustomer,
            String cdUser, String dsMachine, String dtDelivery, String cdShop, String dtOrder,
            String cdOrder, String noWaybill);

    /**
     * Returns every line of one shipping bill, identified by the full seven-column key, joined
     * with its master fields and sorted by style, colour and size. GROUP BY over all selected
     * columns without aggregates only merges lines that are identical in every listed column.
     */
    @Query("SELECT DM.DT_DELIVERY, DM.CD_DELIVERYBILL, DM.CD_SHOP, DM.DS_SHOP, DM.CD_WAREHOUSE, DM.TP_WORK, "
            + "DM.CD_TYPE1, DM.CD_TYPE2, DM.CD_TYPE3, DM.CD_TYPE4     , DM.CD_BRAND, DM.NO_WAYBILL, DM.TP_ORDER, "
            + "DM.DT_ORDER, DM.CD_ORDER, DM.DS_LOCATION, DM.DS_REMARK, DM.YN_TRANS, DM.DT_TRANS, DM.DS_TRANS     , "
            + "DD.CD_STYLE, DD.DS_DEGREE, DD.CD_COLOR, DD.CD_SIZE, DD.DS_BARCODE, DD.QT_ORDER, DD.QT_ENTER"
            + "   FROM WMS_DELIVERY_MST DM      , WMS_DELIVERY_DET DD"
            + "  WHERE DM.CD_COMPANY      = DD.CD_COMPANY"
            + "    AND DM.CD_DEPART       = DD.CD_DEPART"
            + "    AND DM.CD_CUSTOMER     = DD.CD_CUSTOMER"
            + "    AND DM.CD_USER         = DD.CD_USER"
            + "    AND DM.DS_MACHINE      = DD.DS_MACHINE"
            + "    AND DM.DT_DELIVERY     = DD.DT_DELIVERY"
            + "    AND DM.CD_DELIVERYBILL = DD.CD_DELIVERYBILL"
            + "    AND DM.CD_COMPANY      = :COMP"
            + "    AND DM.CD_DEPART       = :DEPT"
            + "    AND DM.CD_CUSTOMER     = :CUST"
            + "    AND DM.CD_USER         = :USER_NM"
            + "    AND DM.DS_MACHINE      = :DS_MACHINE"
            + "    AND DM.DT_DELIVERY     = :DEL_DATE"
            + "    AND DM.CD_DELIVERYBILL = :DEL_BILL"
            + "  GROUP BY DM.DT_DELIVERY, DM.CD_DELIVERYBILL, DM.CD_SHOP, DM.DS_SHOP, DM.CD_WAREHOUSE, DM.TP_WORK, "
            + "DM.CD_TYPE1, DM.CD_TYPE2, DM.CD_TYPE3, DM.CD_TYPE4         , DM.CD_BRAND, DM.NO_WAYBILL, "
            + "DM.TP_ORDER, DM.DT_ORDER, DM.CD_ORDER, DM.DS_LOCATION, DM.DS_REMARK, DM.YN_TRANS, DM.DT_TRANS, "
            + "DM.DS_TRANS         , DD.CD_STYLE, DD.DS_DEGREE, DD.CD_COLOR, DD.CD_SIZE, DD.DS_BARCODE, "
            + "DD.QT_ORDER, DD.QT_ENTER"
            + "  ORDER BY DD.CD_STYLE, DD.CD_COLOR, DD.CD_SIZE")
    List<WmsDeliveryWorkBill> getDeliveryWorkByWorkNumber(String COMP, String DEPT, String CUST,
            String USER_NM, String DS_MACHINE, String DEL_DATE, String DEL_BILL);

    /**
     * Sums QT_ENTER of shipping lines per YN_TRANS flag over a DT_DELIVERY range and folds the
     * per-flag rows with MAX, so 'Y' rows feed the first figure and 'N' rows the second, with
     * (0,0) when nothing falls in the range. The fourth argument is DS_MACHINE and the fifth
     * CD_USER.
     */
    @Query("SELECT IFNULL(MAX(QT_TRANS_YES), 0) AS QT_TRANS_YES, IFNULL(MAX(QT_TRANS_NO), 0) AS QT_TRANS_NO"
            + "   FROM ("
            + "         SELECT CASE"
            + "                   WHEN A.YN_TRANS = 'Y' THEN SUM(B.QT_ENTER)"
            + "                   ELSE 0"
            + "                END AS QT_TRANS_YES,"
            + "                CASE"
            + "                   WHEN A.YN_TRANS = 'N' THEN SUM(B.QT_ENTER)"
            + "                   ELSE 0"
            + "                END AS QT_TRANS_NO"
            + "           FROM WMS_DELIVERY_MST A,                WMS_DELIVERY_DET B"
            + "          WHERE A.CD_COMPANY      = B.CD_COMPANY"
            + "            AND A.CD_DEPART       = B.CD_DEPART"
            + "            AND A.CD_CUSTOMER     = B.CD_CUSTOMER"
            + "            AND A.CD_USER         = B.CD_USER"
            + "            AND A.DS_MACHINE      = B.DS_MACHINE"
            + "            AND A.DT_DELIVERY     = B.DT_DELIVERY"
            + "            AND A.CD_DELIVERYBILL = B.CD_DELIVERYBILL"
            + "            AND A.CD_COMPANY      = :COMP"
            + "            AND A.CD_DEPART       = :DEPT"
            + "            AND A.CD_CUSTOMER     = :CUST"
            + "            AND A.CD_USER         = :USER_NM"
            + "            AND A.DS_MACHINE      = :DS_MACHINE"
            + "            AND A.DT_DELIVERY BETWEEN :DT_FR AND :DT_TO"
            + "          GROUP BY A.CD_COMPANY, A.CD_DEPART, A.CD_CUSTOMER, A.DS_MACHINE, A.YN_TRANS         )")
    TransStatus getDeliveryTransStatus(String COMP, String DEPT, String CUST, String DS_MACHINE,
            String USER_NM, String DT_FR, String DT_TO);

    /**
     * Identical to getDeliveryTransStatus except that the inclusive range is applied to DT_ORDER,
     * so bills are counted by order date rather than shipping date.
     */
    @Query("SELECT IFNULL(MAX(QT_TRANS_YES), 0) AS QT_TRANS_YES, IFNULL(MAX(QT_TRANS_NO), 0) AS QT_TRANS_NO"
            + "   FROM ("
            + "         SELECT CASE"
            + "                   WHEN A.YN_TRANS = 'Y' THEN SUM(B.QT_ENTER)"
            + "                   ELSE 0"
            + "                END AS QT_TRANS_YES,"
            + "                CASE"
            + "                   WHEN A.YN_TRANS = 'N' THEN SUM(B.QT_ENTER)"
            + "                   ELSE 0"
            + "                END AS QT_TRANS_NO"
            + "           FROM WMS_DELIVERY_MST A,                WMS_DELIVERY_DET B"
            + "          WHERE A.CD_COMPANY      = B.CD_COMPANY"
            + "            AND A.CD_DEPART       = B.CD_DEPART"
            + "            AND A.CD_CUSTOMER     = B.CD_CUSTOMER"
            + "            AND A.CD_USER         = B.CD_USER"
            + "            AND A.DS_MACHINE      = B.DS_MACHINE"
            + "            AND A.DT_DELIVERY     = B.DT_DELIVERY"
            + "            AND A.CD_DELIVERYBILL = B.CD_DELIVERYBILL"
            + "            AND A.CD_COMPANY      = :COMP"
            + "            AND A.CD_DEPART       = :DEPT"
            + "            AND A.CD_CUSTOMER     = :CUST"
            + "            AND A.CD_USER         = :USER_NM"
            + "            AND A.DS_MACHINE      = :DS_MACHINE"
            + "            AND A.DT_ORDER BETWEEN :DT_FR AND :DT_TO"
            + "          GROUP BY A.CD_COMPANY, A.CD_DEPART, A.CD_CUSTOMER, A.DS_MACHINE, A.YN_TRANS         )")
    TransStatus getDeliveryTransStatusPat(String COMP, String DEPT, String CUST, String DS_MACHINE,
            String USER_NM, String DT_FR, String DT_TO);

    /**
     * One row per shipping master in a DT_DELIVERY range, with QT_ENTER summed over its lines and
     * QT_ORDER fixed at 0. Bill code and shop are substring filters, so masters with a NULL
     * CD_SHOP are excluded, while the brand filter also keeps masters whose CD_BRAND is NULL.
     * YN_TRANS is compared as a LIKE pattern, and masters without lines do not appear.
     */
    @Query("SELECT EM.DT_DELIVERY, EM.CD_DELIVERYBILL, EM.CD_SENDBILL, EM.CD_WAREHOUSE, SUM(ED.QT_ENTER) AS "
            + "QT_ENTER, 0 AS QT_ORDER     , EM.YN_TRANS, EM.DT_TRANS, EM.DS_TRANS, EM.NO_WAYBILL, EM.DT_ORDER, "
            + "EM.CD_ORDER, EM.TP_ORDER, EM.DS_REMARK, EM.TP_WORK, EM.CD_BRAND, EM.CD_SHOP, EM.DS_SHOP     , "
            + "EM.CD_TYPE1, EM.CD_TYPE2, EM.CD_TYPE3, EM.CD_TYPE4"
            + "  FROM WMS_DELIVERY_MST EM      , WMS_DELIVERY_DET ED"
            + "  WHERE EM.CD_COMPANY      = ED.CD_COMPANY"
            + "    AND EM.CD_DEPART       = ED.CD_DEPART"
            + "    AND EM.CD_CUSTOMER     = ED.CD_CUSTOMER"
            + "    AND EM.CD_USER         = ED.CD_USER"
            + "    AND EM.DS_MACHINE      = ED.DS_MACHINE"
            + "    AND EM.DT_DELIVERY     = ED.DT_DELIVERY"
            + "    AND EM.CD_DELIVERYBILL = ED.CD_DELIVERYBILL"
            + "    AND EM.CD_COMPANY      = :COMP"
            + "    AND EM.CD_DEPART       = :DEPT"
            + "    AND EM.CD_CUSTOMER     = :CUST"
            + "    AND EM.CD_USER         = :USER_NM"
            + "    AND EM.DS_MACHINE      = :DS_MACHINE"
            + "    AND EM.DT_DELIVERY BETWEEN :DT_FR AND :DT_TO"
            + "    AND EM.YN_TRANS LIKE :YN_TRANS"
            + "    AND EM.CD_DELIVERYBILL LIKE '%' || :DEL_BILL || '%'"
            + "   AND EM.CD_SHOP LIKE '%' || :SHOP || '%'"
            + "   AND (EM.CD_BRAND LIKE '%' || :BRAND || '%' OR EM.CD_BRAND IS NULL) GROUP BY EM.DT_DELIVERY, "
            + "EM.CD_DELIVERYBILL, EM.CD_SENDBILL, EM.CD_WAREHOUSE, EM.DT_TRANS, EM.YN_TRANS, EM.DS_TRANS, "
            + "EM.NO_WAYBILL, EM.DT_ORDER, EM.CD_ORDER, EM.TP_ORDER, EM.DS_REMARK, EM.TP_WORK, EM.CD_BRAND, "
            + "EM.CD_SHOP, EM.DS_SHOP         , EM.CD_TYPE1, EM.CD_TYPE2, EM.CD_TYPE3, EM.CD_TYPE4 ")
    List<WmsDeliveryWorkBill> getDeliveryTransList(String COMP, String DEPT, String CUST, String USER_NM,
            String DS_MACHINE, String DEL_BILL, String SHOP, String BRAND, String DT_FR, String DT_TO,
            String YN_TRANS);

    /**
     * Counts distinct shipping bills that have at least one line for the given warehouse, shop,
     * order date, order code and waybill. COUNT always produces one row, so the Integer is 0
     * rather than null when nothing matches; three bills with ten lines between them give 3.
     */
    @Query("SELECT COUNT(DISTINCT WM.CD_DELIVERYBILL) AS QT_TOT_BOX"
            + "  FROM WMS_DELIVERY_MST WM      , WMS_DELIVERY_DET WD"
            + "  WHERE WM.CD_COMPANY      = WD.CD_COMPANY"
            + "    AND WM.CD_DEPART       = WD.CD_DEPART"
            + "    AND WM.CD_CUSTOMER     = WD.CD_CUSTOMER"
            + "    AND WM.CD_USER         = WD.CD_USER"
            + "    AND WM.DS_MACHINE      = WD.DS_MACHINE"
            + "    AND WM.DT_DELIVERY     = WD.DT_DELIVERY"
            + "    AND WM.CD_DELIVERYBILL = WD.CD_DELIVERYBILL"
            + "    AND WM.CD_COMPANY      = :CD_COMPANY"
            + "    AND WM.CD_DEPART       = :CD_DEPART"
            + "    AND WM.CD_CUSTOMER     = :CD_CUSTOMER"
            + "    AND WM.CD_USER         = :CD_USER"
            + "    AND WM.DS_MACHINE      = :DS_MACHINE"
            + "    AND WM.CD_WAREHOUSE    = :CD_WAREHOUSE"
            + "    AND WM.CD_SHOP         = :CD_SHOP"
            + "    AND WM.DT_ORDER        = :DT_ORDER"
            + "    AND WM.CD_ORDER        = :CD_ORDER"
            + "   AND WM.NO_WAYBILL      = :NO_WAYBILL")
    Integer getDeliveryOrderTotalBox(String CD_COMPANY, String CD_DEPART, String CD_CUSTOMER, String CD_USER,
            String DS_MACHINE, String CD_WAREHOUSE, String CD_SHOP, String DT_ORDER, String CD_ORDER,
            String NO_WAYBILL);

    /**
     * Sums shipped QT_ENTER per style, colour and size over all bills of the key for one
     * warehouse, shop, order and waybill, which is the per-SKU counterpart of
     * getDeliveryOrderTotalBox. Lines of different degrees for the same SKU are merged.
     */
    @Query("SELECT WD.CD_STYLE, WD.CD_COLOR, WD.CD_SIZE, SUM(WD.QT_ENTER) AS QTY"
            + "  FROM WMS_DELIVERY_MST WM      , WMS_DELIVERY_DET WD"
            + "  WHERE WM.CD_COMPANY      = WD.CD_COMPANY"
            + "    AND WM.CD_DEPART       = WD.CD_DEPART"
            + "    AND WM.CD_CUSTOMER     = WD.CD_CUSTOMER"
            + "    AND WM.CD_USER         = WD.CD_USER"
            + "    AND WM.DS_MACHINE      = WD.DS_MACHINE"
            + "    AND WM.DT_DELIVERY     = WD.DT_DELIVERY"
            + "    AND WM.CD_DELIVERYBILL = WD.CD_DELIVERYBILL"
            + "    AND WM.CD_COMPANY      = :CD_COMPANY"
            + "    AND WM.CD_DEPART       = :CD_DEPART"
            + "    AND WM.CD_CUSTOMER     = :CD_CUSTOMER"
            + "    AND WM.CD_USER         = :CD_USER"
            + "    AND WM.DS_MACHINE      = :DS_MACHINE"
            + "    AND WM.CD_WAREHOUSE    = :CD_WAREHOUSE"
            + "    AND WM.CD_SHOP         = :CD_SHOP"
            + "    AND WM.DT_ORDER        = :DT_ORDER"
            + "    AND WM.CD_ORDER        = :CD_ORDER"
            + "   AND WM.NO_WAYBILL      = :NO_WAYBILL"
            + "  GROUP BY WD.CD_STYLE, WD.CD_COLOR, WD.CD_SIZE")
    List<ScsDetailQty> getDeliveryOrderTotalScsDetails(String CD_COMPANY, String CD_DEPART,
            String CD_CUSTOMER, String CD_USER, String DS_MACHINE, String CD_WAREHOUSE, String CD_SHOP,
            String DT_ORDER, String CD_ORDER, String NO_WAYBILL);

    /**
     * Returns all lines of every shipping bill for one order date, order code and waybill,
     * regardless of DT_DELIVERY, sorted by delivery date, bill, then style, colour and size, so
     * each bill's lines stay together. Rows identical in every column are merged by the all-column
     * GROUP BY.
     */
    @Query("SELECT DM.DT_DELIVERY, DM.CD_DELIVERYBILL, DM.CD_SHOP, DM.DS_SHOP, DM.CD_WAREHOUSE, DM.TP_WORK, "
            + "DM.CD_TYPE1, DM.CD_TYPE2, DM.CD_TYPE3, DM.CD_TYPE4     , DM.CD_BRAND, DM.NO_WAYBILL, DM.TP_ORDER, "
            + "DM.DT_ORDER, DM.CD_ORDER, DM.DS_LOCATION, DM.DS_REMARK, DM.YN_TRANS, DM.DT_TRANS, DM.DS_TRANS     , "
            + "DD.CD_STYLE, DD.DS_DEGREE, DD.CD_COLOR, DD.CD_SIZE, DD.DS_BARCODE, DD.QT_ORDER, DD.QT_ENTER"
            + "   FROM WMS_DELIVERY_MST DM      , WMS_DELIVERY_DET DD"
            + "  WHERE DM.CD_COMPANY      = DD.CD_COMPANY"
            + "    AND DM.CD_DEPART       = DD.CD_DEPART"
            + "    AND DM.CD_CUSTOMER     = DD.CD_CUSTOMER"
            + "    AND DM.CD_USER         = DD.CD_USER"
            + "    AND DM.DS_MACHINE      = DD.DS_MACHINE"
            + "    AND DM.DT_DELIVERY     = DD.DT_DELIVERY"
            + "    AND DM.CD_DELIVERYBILL = DD.CD_DELIVERYBILL"
            + "    AND DM.CD_COMPANY      = :CD_COMPANY"
            + "    AND DM.CD_DEPART       = :CD_DEPART"
            + "    AND DM.CD_CUSTOMER     = :CD_CUSTOMER"
            + "    AND DM.CD_USER         = :CD_USER"
            + "    AND DM.DS_MACHINE      = :DS_MACHINE"
            + "    AND DM.DT_ORDER        = :DT_ORDER"
            + "    AND DM.NO_WAYBILL      = :NO_WAYBILL"
            + "    AND DM.CD_ORDER        = :CD_ORDER"
            + "  GROUP BY DM.DT_DELIVERY, DM.CD_DELIVERYBILL, DM.CD_SHOP, DM.DS_SHOP, DM.CD_WAREHOUSE, DM.TP_WORK, "
            + "DM.CD_TYPE1, DM.CD_TYPE2, DM.CD_TYPE3, DM.CD_TYPE4         , DM.CD_BRAND, DM.NO_WAYBILL, "
            + "DM.TP_ORDER, DM.DT_ORDER, DM.CD_ORDER, DM.DS_LOCATION, DM.DS_REMARK, DM.YN_TRANS, DM.DT_TRANS, "
            + "DM.DS_TRANS         , DD.CD_STYLE, DD.DS_DEGREE, DD.CD_COLOR, DD.CD_SIZE, DD.DS_BARCODE, "
            + "DD.QT_ORDER, DD.QT_ENTER"
            + "  ORDER BY DM.DT_DELIVERY, DM.CD_DELIVERYBILL, DD.CD_STYLE, DD.CD_COLOR, DD.CD_SIZE")
    List<WmsDeliveryWorkBill> getDeliveryTransDataPat(String CD_COMPANY, String CD_DEPART,
            String CD_CUSTOMER, String CD_USER, String DS_MACHINE, String DT_ORDER, String CD_ORDER,
            String NO_WAYBILL);

    /**
     * Same next-number scheme as the other sequence queries, scoped to key and DT_INVENTORY, with
     * the literal segment '-D1-' before the machine. The trailing ORDER BY sorts the whole
     * compound by CD_BILL descending, so the '(NEW)' row is not fixed at the top; it takes its
     * place among existing codes by its generated text. With no masters the result holds only the
     * '(NEW)' row with suffix '001'.
     */
    @Query("SELECT DT_INVENTORY AS DT_BILL      , '(NEW)'    AS DS_BILL      , CASE"
            + "          WHEN LENGTH(CD_INVENTORYBILL) = 3 THEN SUBSTR(STRFTIME('%Y%m%d', 'NOW'), 3, 6) || '-'  || "
            + "STRFTIME('%H%M%S', datetime('NOW', 'LOCALTIME')) || '-D1-' || :DS_MACHINE || '-' || CD_INVENTORYBILL"
            + "          ELSE CD_INVENTORYBILL"
            + "        END AS CD_BILL"
            + "   FROM ("
            + "        SELECT IFNULL(MAX(IM.DT_INVENTORY), :DT_BASEDAY) AS DT_INVENTORY             , "
            + "IFNULL(MAX(IM.DS_MACHINE), :DS_MACHINE) AS DS_MACHINE             , SUBSTR('000' || "
            + "IFNULL(MAX(CAST(SUBSTR(IM.CD_INVENTORYBILL, -3) AS NUMBER)) + 1, '001'), -3, 3) AS CD_INVENTORYBILL"
            + "          FROM WMS_INVENTORY_MST IM"
            + "         WHERE IM.CD_COMPANY   = :CD_COMPANY"
            + "           AND IM.CD_DEPART    = :CD_DEPART"
            + "           AND IM.CD_CUSTOMER  = :CD_CUSTOMER"
            + "           AND IM.CD_USER      = :CD_USER"
            + "           AND IM.DS_MACHINE   = :DS_MACHINE"
            + "           AND IM.DT_INVENTORY  = :DT_BASEDAY        )"
            + "  UNION ALL SELECT IM.DT_INVENTORY AS DT_BILL, IM.CD_INVENTORYBILL AS DS_BILL, IM.CD_INVENTORYBILL "
            + "AS CD_BILL"
            + "   FROM WMS_INVENTORY_MST IM"
            + "  WHERE IM.CD_COMPANY   = :CD_COMPANY"
            + "    AND IM.CD_DEPART    = :CD_DEPART"
            + "    AND IM.CD_CUSTOMER  = :CD_CUSTOMER"
            + "    AND IM.CD_USER      = :CD_USER"
            + "    AND IM.DS_MACHINE   = :DS_MACHINE"
            + "    AND IM.DT_INVENTORY  = :DT_BASEDAY"
            + "  ORDER BY CD_BILL DESC ")
    List<WorkInfo> getInventoryWorkSequences(String CD_COMPANY, String CD_DEPART, String CD_CUSTOMER,
            String CD_USER, String DS_MACHINE, String DT_BASEDAY);

    /**
     * Computes the same next suffix per key and DT_INVENTORY, but builds the new code as
     * DS_MACHINE, '-', local-time month-day-hour-minute-second, '-', suffix, with no year.
     * Example: suffix '004' produces the machine value, a ten-digit local timestamp and '-004'. No
     * ORDER BY is applied.
     */
    @Query("SELECT DT_INVENTORY AS DT_BILL      , '(NEW)'    AS DS_BILL      , CASE"
            + "          WHEN LENGTH(CD_INVENTORYBILL) = 3 THEN :DS_MACHINE || '-' || STRFTIME('%m%d%H%M%S', "
            + "datetime('NOW', 'LOCALTIME')) || '-' || CD_INVENTORYBILL"
            + "          ELSE CD_INVENTORYBILL"
            + "        END AS CD_BILL"
            + "   FROM ("
            + "        SELECT IFNULL(MAX(IM.DT_INVENTORY), :DT_INVENTORY) AS DT_INVENTORY             , "
            + "IFNULL(MAX(IM.DS_MACHINE), :DS_MACHINE) AS DS_MACHINE             , SUBSTR('000' || "
            + "IFNULL(MAX(CAST(SUBSTR(IM.CD_INVENTORYBILL, -3) AS NUMBER)) + 1, '001'), -3, 3) AS CD_INVENTORYBILL"
            + "          FROM WMS_INVENTORY_MST IM"
            + "         WHERE IM.CD_COMPANY   = :CD_COMPANY"
            + "           AND IM.CD_DEPART    = :CD_DEPART"
            + "           AND IM.CD_CUSTOMER  = :CD_CUSTOMER"
            + "           AND IM.CD_USER      = :CD_USER"
            + "           AND IM.DS_MACHINE   = :DS_MACHINE"
            + "           AND IM.DT_INVENTORY  = :DT_INVENTORY        )"
            + "  UNION ALL SELECT IM.DT_INVENTORY AS DT_BILL, IM.CD_INVENTORYBILL AS DS_BILL, IM.CD_INVENTORYBILL "
            + "AS CD_BILL"
            + "   FROM WMS_INVENTORY_MST IM"
            + "  WHERE IM.CD_COMPANY   = :CD_COMPANY"
            + "    AND IM.CD_DEPART    = :CD_DEPART"
            + "    AND IM.CD_CUSTOMER  = :CD_CUSTOMER"
            + "    AND IM.CD_USER      = :CD_USER"
            + "    AND IM.DS_MACHINE   = :DS_MACHINE"
            + "    AND IM.DT_INVENTORY  = :DT_INVENTORY ")
    List<WorkInfo> getWmsInventoryWorkSequences(String CD_COMPANY, String CD_DEPART,
            String CD_CUSTOMER, String CD_USER, String DS_MACHINE,
            String DT_INVENTORY);

    /**
     * Selects stock-count lines by warehouse description and CD_ORDERBILL rather than by date and
     * bill number, so lines from several inventory bills can come back together. Sorting is by
     * style, colour and size only, so those bills' lines interleave. The all-column GROUP BY
     * merges fully identical rows.
     */
    @Query("SELECT IM.DT_INVENTORY, IM.CD_INVENTORYBILL, IM.CD_ORDERBILL, IM.CD_WAREHOUSE, IM.DS_WAREHOUSE, "
            + "IM.CD_TYPE1, IM.CD_TYPE2     , IM.CD_BRAND, IM.DS_REMARK, IM.YN_TRANS, IM.DT_TRANS, IM.DS_TRANS     "
            + ", ID.CD_STYLE, ID.DS_DEGREE, ID.CD_COLOR, ID.CD_SIZE, ID.DS_BARCODE, ID.QT_TARGET, ID.QTY"
            + "   FROM WMS_INVENTORY_MST IM      , WMS_INVENTORY_DET ID"
            + "  WHERE IM.CD_COMPANY      = ID.CD_COMPANY"
            + "    AND IM.CD_DEPART       = ID.CD_DEPART"
            + "    AND IM.CD_CUSTOMER     = ID.CD_CUSTOMER"
            + "    AND IM.CD_USER         = ID.CD_USER"
            + "    AND IM.DS_MACHINE      = ID.DS_MACHINE"
            + "    AND IM.DT_INVENTORY     = ID.DT_INVENTORY"
            + "    AND IM.CD_INVENTORYBILL = ID.CD_INVENTORYBILL"
            + "    AND IM.CD_COMPANY      = :CD_COMPANY"
            + "    AND IM.CD_DEPART       = :CD_DEPART"
            + "    AND IM.CD_CUSTOMER     = :CD_CUSTOMER"
            + "    AND IM.CD_USER         = :CD_USER"
            + "    AND IM.DS_MACHINE      = :DS_MACHINE"
            + "    AND IM.DS_WAREHOUSE    = :DS_WAREHOUSE"
            + "    AND IM.CD_ORDERBILL    = :CD_ORDERBILL"
            + "  GROUP BY IM.DT_INVENTORY, IM.CD_INVENTORYBILL, IM.CD_ORDERBILL, IM.CD_WAREHOUSE, IM.DS_WAREHOUSE, "
            + "IM.CD_TYPE1, IM.CD_TYPE2, IM.CD_BRAND, IM.DS_REMARK, IM.YN_TRANS, IM.DT_TRANS, IM.DS_TRANS         "
            + ", ID.CD_STYLE, ID.DS_DEGREE, ID.CD_COLOR, ID.CD_SIZE, ID.DS_BARCODE, ID.QT_TARGET, ID.QTY"
            + "  ORDER BY ID.CD_STYLE, ID.CD_COLOR, ID.CD_SIZE")
    List<WmsInventoryWorkBill> getInventoryWorkByOrderNumber(String CD_COMPANY, String CD_DEPART,
            String CD_CUSTOMER, String CD_USER, String DS_MACHINE,
            String DS_WAREHOUSE, String CD_ORDERBILL);

    /**
     * Returns the lines of one stock-count bill, identified by the full seven-column key, with
     * master fields repeated on each row, ordered by style, colour and size; an unknown bill
     * yields an empty list.
     */
    @Query("SELECT IM.DT_INVENTORY, IM.CD_INVENTORYBILL, IM.CD_ORDERBILL, IM.CD_WAREHOUSE, IM.DS_WAREHOUSE, "
            + "IM.CD_TYPE1, IM.CD_TYPE2     , IM.CD_BRAND, IM.DS_REMARK, IM.YN_TRANS, IM.DT_TRANS, IM.DS_TRANS     "
            + ", ID.CD_STYLE, ID.DS_DEGREE, ID.CD_COLOR, ID.CD_SIZE, ID.DS_BARCODE, ID.QT_TARGET, ID.QTY"
            + "   FROM WMS_INVENTORY_MST IM      , WMS_INVENTORY_DET ID"
            + "  WHERE IM.CD_COMPANY      = ID.CD_COMPANY"
            + "    AND IM.CD_DEPART       = ID.CD_DEPART"
            + "    AND IM.CD_CUSTOMER     = ID.CD_CUSTOMER"
            + "    AND IM.CD_USER         = ID.CD_USER"
            + "    AND IM.DS_MACHINE      = ID.DS_MACHINE"
            + "    AND IM.DT_INVENTORY     = ID.DT_INVENTORY"
            + "    AND IM.CD_INVENTORYBILL = ID.CD_INVENTORYBILL"
            + "    AND IM.CD_COMPANY      = :CD_COMPANY"
            + "    AND IM.CD_DEPART       = :CD_DEPART"
            + "    AND IM.CD_CUSTOMER     = :CD_CUSTOMER"
            + "    AND IM.CD_USER         = :CD_USER"
            + "    AND IM.DS_MACHINE      = :DS_MACHINE"
            + "    AND IM.DT_INVENTORY     = :DT_INVENTORY"
            + "    AND IM.CD_INVENTORYBILL = :CD_INVENTORYBILL"
            + "  GROUP BY IM.DT_INVENTORY, IM.CD_INVENTORYBILL, IM.CD_ORDERBILL, IM.CD_WAREHOUSE, IM.DS_WAREHOUSE, "
            + "IM.CD_TYPE1, IM.CD_TYPE2, IM.CD_BRAND, IM.DS_REMARK, IM.YN_TRANS, IM.DT_TRANS, IM.DS_TRANS         "
            + ", ID.CD_STYLE, ID.DS_DEGREE, ID.CD_COLOR, ID.CD_SIZE, ID.DS_BARCODE, ID.QT_TARGET, ID.QTY"
            + "  ORDER BY ID.CD_STYLE, ID.CD_COLOR, ID.CD_SIZE")
    List<WmsInventoryWorkBill> getInventoryWorkByWorkNumber(String CD_COMPANY, String CD_DEPART,
            String CD_CUSTOMER, String CD_USER, String DS_MACHINE,
            String DT_INVENTORY, String CD_INVENTORYBILL);

    /**
     * Like getInventoryWorkByWorkNumber but with no CD_CUSTOMER filter, so bills with the same
     * remaining key under different customer codes are returned together. Identical rows from
     * those bills collapse into one because GROUP BY spans every selected column.
     */
    @Query("SELECT IM.DT_INVENTORY, IM.CD_INVENTORYBILL, IM.CD_ORDERBILL, IM.CD_WAREHOUSE, IM.DS_WAREHOUSE, "
            + "IM.CD_TYPE1, IM.CD_TYPE2     , IM.CD_BRAND, IM.DS_REMARK, IM.YN_TRANS, IM.DT_TRANS, IM.DS_TRANS     "
            + ", ID.CD_STYLE, ID.DS_DEGREE, ID.CD_COLOR, ID.CD_SIZE, ID.DS_BARCODE, ID.QT_TARGET, ID.QTY"
            + "   FROM WMS_INVENTORY_MST IM      , WMS_INVENTORY_DET ID"
            + "  WHERE IM.CD_COMPANY      = ID.CD_COMPANY"
            + "    AND IM.CD_DEPART       = ID.CD_DEPART"
            + "    AND IM.CD_CUSTOMER     = ID.CD_CUSTOMER"
            + "    AND IM.CD_USER         = ID.CD_USER"
            + "    AND IM.DS_MACHINE      = ID.DS_MACHINE"
            + "    AND IM.DT_INVENTORY     = ID.DT_INVENTORY"
            + "    AND IM.CD_INVENTORYBILL = ID.CD_INVENTORYBILL"
            + "    AND IM.CD_COMPANY      = :CD_COMPANY"
            + "    AND IM.CD_DEPART       = :CD_DEPART_MY"
            + "    AND IM.CD_USER         = :CD_USER"
            + "    AND IM.DS_MACHINE      = :DS_MACHINE"
            + "    AND IM.DT_INVENTORY     = :DT_INVENTORY"
            + "    AND IM.CD_INVENTORYBILL = :CD_INVENTORYBILL"
            + "  GROUP BY IM.DT_INVENTORY, IM.CD_INVENTORYBILL, IM.CD_ORDERBILL, IM.CD_WAREHOUSE, IM.DS_WAREHOUSE, "
            + "IM.CD_TYPE1, IM.CD_TYPE2, IM.CD_BRAND, IM.DS_REMARK, IM.YN_TRANS, IM.DT_TRANS, IM.DS_TRANS         "
            + ", ID.CD_STYLE, ID.DS_DEGREE, ID.CD_COLOR, ID.CD_SIZE, ID.DS_BARCODE, ID.QT_TARGET, ID.QTY"
            + "  ORDER BY ID.CD_STYLE, ID.CD_COLOR, ID.CD_SIZE")
    List<WmsInventoryWorkBill> getInventoryWorkByWorkNumberNonCustomer(String CD_COMPANY,
            String CD_DEPART_MY, String CD_USER, String DS_MACHINE,
            String DT_INVENTORY, String CD_INVENTORYBILL);

    /**
     * Reads one stock-count bill by its full key, but without the GROUP BY and without
     * DS_WAREHOUSE. Every detail row is returned as stored, including exact duplicates, sorted by
     * style, colour and size.
     */
    @Query("SELECT IM.DT_INVENTORY, IM.CD_INVENTORYBILL, IM.CD_ORDERBILL, IM.CD_WAREHOUSE, IM.CD_TYPE1, "
            + "IM.CD_TYPE2     , IM.CD_BRAND, IM.DS_REMARK, IM.YN_TRANS, IM.DT_TRANS, IM.DS_TRANS     , "
            + "ID.CD_STYLE, ID.DS_DEGREE, ID.CD_COLOR, ID.CD_SIZE, ID.DS_BARCODE, ID.QT_TARGET, ID.QTY"
            + "   FROM WMS_INVENTORY_MST IM      , WMS_INVENTORY_DET ID"
            + "  WHERE IM.CD_COMPANY      = ID.CD_COMPANY"
            + "    AND IM.CD_DEPART       = ID.CD_DEPART"
            + "    AND IM.CD_CUSTOMER     = ID.CD_CUSTOMER"
            + "    AND IM.CD_USER         = ID.CD_USER"
            + "    AND IM.DS_MACHINE      = ID.DS_MACHINE"
            + "    AND IM.DT_INVENTORY     = ID.DT_INVENTORY"
            + "    AND IM.CD_INVENTORYBILL = ID.CD_INVENTORYBILL"
            + "    AND IM.CD_COMPANY      = :CD_COMPANY"
            + "    AND IM.CD_DEPART       = :CD_DEPART_MY"
            + "    AND IM.CD_CUSTOMER     = :CD_CUSTOMER"
            + "    AND IM.CD_USER         = :CD_USER"
            + "    AND IM.DS_MACHINE      = :DS_MACHINE"
            + "    AND IM.DT_INVENTORY     = :DT_INVENTORY"
            + "    AND IM.CD_INVENTORYBILL = :CD_INVENTORYBILL"
            + "  ORDER BY ID.CD_STYLE, ID.CD_COLOR, ID.CD_SIZE")
    List<WmsInventoryWorkBill> getInventoryWorkByWorkNumberInManagerApp(String CD_COMPANY,
            String CD_DEPART_MY, String CD_CUSTOMER, String CD_USER,
            String DS_MACHINE, String DT_INVENTORY, String CD_INVENTORYBILL);

    /**
     * Sums stock-count QTY per YN_TRANS flag over an inclusive DT_INVENTORY range. Because
     * company, department, customer and machine are fixed by the filters, each flag forms one
     * inner row, and the outer MAX lifts the 'Y' and 'N' sums out; an empty range gives (0,0).
     * Note that DS_MACHINE is the fourth argument and CD_USER the fifth.
     */
    @Query("SELECT IFNULL(MAX(QT_TRANS_YES), 0) AS QT_TRANS_YES, IFNULL(MAX(QT_TRANS_NO), 0) AS QT_TRANS_NO"
            + "   FROM ("
            + "         SELECT CASE"
            + "                   WHEN A.YN_TRANS = 'Y' THEN SUM(B.QTY)"
            + "                   ELSE 0"
            + "                END AS QT_TRANS_YES,"
            + "                CASE"
            + "                   WHEN A.YN_TRANS = 'N' THEN SUM(B.QTY)"
            + "                   ELSE 0"
            + "                END AS QT_TRANS_NO"
            + "           FROM WMS_INVENTORY_MST A,                WMS_INVENTORY_DET B"
            + "          WHERE A.CD_COMPANY      = B.CD_COMPANY"
            + "            AND A.CD_DEPART       = B.CD_DEPART"
            + "            AND A.CD_CUSTOMER     = B.CD_CUSTOMER"
            + "            AND A.CD_USER         = B.CD_USER"
            + "            AND A.DS_MACHINE      = B.DS_MACHINE"
            + "            AND A.DT_INVENTORY     = B.DT_INVENTORY"
            + "            AND A.CD_INVENTORYBILL = B.CD_INVENTORYBILL"
            + "            AND A.CD_COMPANY      = :CD_COMPANY"
            + "            AND A.CD_DEPART       = :CD_DEPART_MY"
            + "            AND A.CD_CUSTOMER     = :CD_CUSTOMER"
            + "            AND A.CD_USER         = :CD_USER"
            + "            AND A.DS_MACHINE      = :DS_MACHINE"
            + "            AND A.DT_INVENTORY BETWEEN :START_DATE AND :END_DATE"
            + "          GROUP BY A.CD_COMPANY, A.CD_DEPART, A.CD_CUSTOMER, A.DS_MACHINE, A.YN_TRANS         )")
    TransStatus getInventoryTransStatus(String CD_COMPANY, String CD_DEPART_MY,
            String CD_CUSTOMER, String DS_MACHINE, String CD_USER, String START_DATE,
            String END_DATE);

    /**
     * Without a CD_CUSTOMER filter, the inner GROUP BY still splits by customer, giving one row
     * per customer and flag, so the outer query adds them with SUM instead of MAX. For example,
     * customer rows (4,0) and (6,0) give a 'Y' total of 10, where MAX would report 6. IFNULL
     * returns 0 for an empty range.
     */
    @Query("SELECT IFNULL(SUM(QT_TRANS_YES), 0) AS QT_TRANS_YES, IFNULL(SUM(QT_TRANS_NO), 0) AS QT_TRANS_NO"
            + "   FROM ("
            + "         SELECT CASE"
            + "                   WHEN A.YN_TRANS = 'Y' THEN SUM(B.QTY)"
            + "                   ELSE 0"
            + "                END AS QT_TRANS_YES,"
            + "                CASE"
            + "                   WHEN A.YN_TRANS = 'N' THEN SUM(B.QTY)"
            + "                   ELSE 0"
            + "                END AS QT_TRANS_NO"
            + "           FROM WMS_INVENTORY_MST A,                WMS_INVENTORY_DET B"
            + "          WHERE A.CD_COMPANY      = B.CD_COMPANY"
            + "            AND A.CD_DEPART       = B.CD_DEPART"
            + "            AND A.CD_CUSTOMER     = B.CD_CUSTOMER"
            + "            AND A.CD_USER         = B.CD_USER"
            + "            AND A.DS_MACHINE      = B.DS_MACHINE"
            + "            AND A.DT_INVENTORY     = B.DT_INVENTORY"
            + "            AND A.CD_INVENTORYBILL = B.CD_INVENTORYBILL"
            + "            AND A.CD_COMPANY      = :CD_COMPANY"
            + "            AND A.CD_DEPART       = :CD_DEPART_MY"
            + "            AND A.CD_USER         = :CD_USER"
            + "            AND A.DS_MACHINE      = :DS_MACHINE"
            + "            AND A.DT_INVENTORY BETWEEN :START_DATE AND :END_DATE"
            + "          GROUP BY A.CD_COMPANY, A.CD_DEPART, A.CD_CUSTOMER, A.DS_MACHINE, A.YN_TRANS         )")
    TransStatus getInventoryTransStatusNonCustomer(String CD_COMPANY, String CD_DEPART_MY,
            String DS_MACHINE, String CD_USER, String START_DATE, String END_DATE);

    /**
     * One row per stock-count master in an inclusive date range, with QT_TARGET and QTY summed
     * over its lines, and a fixed placeholder label in place of a NULL DS_WAREHOUSE. The bill,
     * brand and warehouse code filters are substring LIKEs, so masters whose CD_BRAND or
     * CD_WAREHOUSE is NULL never appear, and YN_TRANS is matched as a pattern.
     */
    @Query("SELECT IM.DT_INVENTORY, IM.CD_INVENTORYBILL, IM.CD_ORDERBILL, IM.CD_SENDBILL, IM.CD_WAREHOUSE, "
            + "IFNULL(IM.DS_WAREHOUSE, '알수없음') AS DS_WAREHOUSE, SUM(ID.QT_TARGET) AS QT_TARGET, SUM(ID.QTY) AS QTY "
            + "    , IM.YN_TRANS, IM.DT_TRANS, IM.DS_TRANS, IM.DS_REMARK, IM.CD_BRAND, IM.CD_TYPE1, IM.CD_TYPE2"
            + "   FROM WMS_INVENTORY_MST IM     , WMS_INVENTORY_DET ID WHERE IM.CD_COMPANY       = ID.CD_COMPANY"
            + "   AND IM.CD_DEPART        = ID.CD_DEPART"
            + "   AND IM.CD_CUSTOMER      = ID.CD_CUSTOMER"
            + "   AND IM.CD_USER          = ID.CD_USER"
            + "   AND IM.DS_MACHINE       = ID.DS_MACHINE"
            + "   AND IM.DT_INVENTORY     = ID.DT_INVENTORY"
            + "   AND IM.CD_INVENTORYBILL = ID.CD_INVENTORYBILL"
            + "   AND IM.CD_COMPANY       = :paramCdCompany"
            + "   AND IM.CD_DEPART        = :paramCdDepart"
            + "   AND IM.CD_CUSTOMER      = :paramCdCustomer"
            + "   AND IM.CD_USER          = :paramCdUser"
            + "   AND IM.DS_MACHINE       = :paramDsMachine"
            + "   AND IM.DT_INVENTORY BETWEEN :paramFromDate AND :paramToDate"
            + "   AND IM.YN_TRANS LIKE :paramPending"
            + "   AND IM.CD_INVENTORYBILL LIKE '%' || :paramTypeBill || '%'"
            + "  AND IM.CD_BRAND LIKE '%' || :paramCdBrand || '%'"
            + "  AND IM.CD_WAREHOUSE LIKE '%' || :paramCdWarehouse || '%' GROUP BY IM.DT_INVENTORY, "
            + "IM.CD_INVENTORYBILL, IM.CD_ORDERBILL, IM.CD_SENDBILL, IM.CD_WAREHOUSE, IM.DS_WAREHOUSE, "
            + "IM.DT_TRANS, IM.YN_TRANS, IM.DS_TRANS, IM.DS_REMARK, IM.CD_BRAND, IM.CD_TYPE1, IM.CD_TYPE2")
    List<WmsInventoryWorkBill> getInventoryTransList(String paramCdCompany, String paramCdDepart,
            String paramCdCustomer, String paramCdUser, String paramDsMachine, String paramTypeBill,
            String paramCdBrand, String paramCdWarehouse, String paramFromDate, String paramToDate,
            String paramPending);

    /**
     * Same per-master stock-count list as getInventoryTransList without the CD_CUSTOMER condition.
     * Masters for different customers stay separate rows only if some grouped column differs;
     * otherwise they merge and their sums add up.
     */
    @Query("SELECT IM.DT_INVENTORY, IM.CD_INVENTORYBILL, IM.CD_ORDERBILL, IM.CD_SENDBILL, IM.CD_WAREHOUSE, "
            + "IFNULL(IM.DS_WAREHOUSE, '알수없음') AS DS_WAREHOUSE, SUM(ID.QT_TARGET) AS QT_TARGET, SUM(ID.QTY) AS QTY "
            + "    , IM.YN_TRANS, IM.DT_TRANS, IM.DS_TRANS, IM.DS_REMARK, IM.CD_BRAND, IM.CD_TYPE1, IM.CD_TYPE2"
            + "   FROM WMS_INVENTORY_MST IM     , WMS_INVENTORY_DET ID WHERE IM.CD_COMPANY       = ID.CD_COMPANY"
            + "   AND IM.CD_DEPART        = ID.CD_DEPART"
            + "   AND IM.CD_CUSTOMER      = ID.CD_CUSTOMER"
            + "   AND IM.CD_USER          = ID.CD_USER"
            + "   AND IM.DS_MACHINE       = ID.DS_MACHINE"
            + "   AND IM.DT_INVENTORY     = ID.DT_INVENTORY"
            + "   AND IM.CD_INVENTORYBILL = ID.CD_INVENTORYBILL"
            + "   AND IM.CD_COMPANY       = :paramCdCompany"
            + "   AND IM.CD_DEPART        = :paramCdDepart"
            + "   AND IM.CD_USER          = :paramCdUser"
            + "   AND IM.DS_MACHINE       = :paramDsMachine"
            + "   AND IM.DT_INVENTORY BETWEEN :paramFromDate AND :paramToDate"
            + "   AND IM.YN_TRANS LIKE :paramPending"
            + "   AND IM.CD_INVENTORYBILL LIKE '%' || :paramTypeBill || '%'"
            + "  AND IM.CD_BRAND LIKE '%' || :paramCdBrand || '%'"
            + "  AND IM.CD_WAREHOUSE LIKE '%' || :paramCdWarehouse || '%' GROUP BY IM.DT_INVENTORY, "
            + "IM.CD_INVENTORYBILL, IM.CD_ORDERBILL, IM.CD_SENDBILL, IM.CD_WAREHOUSE, IM.DS_WAREHOUSE, "
            + "IM.DT_TRANS, IM.YN_TRANS, IM.DS_TRANS, IM.DS_REMARK, IM.CD_BRAND, IM.CD_TYPE1, IM.CD_TYPE2")
    List<WmsInventoryWorkBill> getInventoryTransListNonCustomer(String paramCdCompany, String paramCdDepart,
            String paramCdUser, String paramDsMachine, String paramTypeBill, String paramCdBrand,
            String paramCdWarehouse, String paramFromDate, String paramToDate, String paramPending);

    /**
     * Each element of orderBills must equal CD_TYPE2 concatenated directly with CD_ORDERBILL; for
     * example, 'A' and '17' match the element 'A17'. Room expands the list into one placeholder
     * per element, and an empty list matches nothing. Lines with QTY of 0 or less are dropped
     * before grouping, and the rest are summed per bill, barcode and SKU. CD_TYPE2 is returned as
     * DT_ORDER and DS_BARCODE as CD_LOC, ordered by those two order columns.
     */
    @Query("SELECT WM.DT_INVENTORY, WM.CD_INVENTORYBILL, WM.CD_TYPE2 AS DT_ORDER, WM.CD_ORDERBILL, "
            + "WD.DS_BARCODE AS CD_LOC, WD.CD_STYLE, WD.CD_COLOR, WD.CD_SIZE, SUM(WD.QTY) AS QT_INSPECT"
            + "   FROM WMS_INVENTORY_MST WM     , WMS_INVENTORY_DET WD WHERE WM.CD_COMPANY       = WD.CD_COMPANY"
            + "   AND WM.CD_DEPART        = WD.CD_DEPART"
            + "   AND WM.CD_CUSTOMER      = WD.CD_CUSTOMER"
            + "   AND WM.CD_USER          = WD.CD_USER"
            + "   AND WM.DS_MACHINE       = WD.DS_MACHINE"
            + "   AND WM.DT_INVENTORY     = WD.DT_INVENTORY"
            + "   AND WM.CD_INVENTORYBILL = WD.CD_INVENTORYBILL"
            + "   AND WM.CD_COMPANY       = :paramCdCompany"
            + "   AND WM.CD_DEPART        = :paramCdDepart"
            + "   AND WM.CD_USER          = :paramCdUser"
            + "   AND WM.DS_MACHINE       = :paramDsMachine"
            + "   AND WM.CD_TYPE2 || WM.CD_ORDERBILL IN (:orderBills)"
            + "   AND WD.QTY > 0 GROUP BY WM.DT_INVENTORY, WM.CD_INVENTORYBILL, WM.CD_TYPE2, WM.CD_ORDERBILL, "
            + "WD.DS_BARCODE, WD.CD_STYLE, WD.CD_COLOR, WD.CD_SIZE ORDER BY WM.CD_TYPE2, WM.CD_ORDERBILL")
    List<WmsInventoryOrderWorkDetail> getInventoryOrderWorkDetails(String paramCdCompany,
            String paramCdDepart, String paramCdUser, String paramDsMachine, List<String> orderBills);

    /**
     * Sums QTY per inventory bill, barcode and SKU for one CD_TYPE2/CD_ORDERBILL pair. Unlike
     * getInventoryOrderWorkDetails, the positive filter is applied after grouping through HAVING,
     * so +3 and -3 net to 0 and the group is dropped. Here DT_INVENTORY is returned as DT_ORDER
     * and CD_INVENTORYBILL as CD_ORDERBILL, a different mapping from the list query.
     */
    @Query("SELECT WM.DT_INVENTORY AS DT_ORDER     , WM.CD_INVENTORYBILL AS CD_ORDERBILL     , WD.DS_BARCODE AS "
            + "CD_LOC     , WD.CD_STYLE     , WD.CD_COLOR     , WD.CD_SIZE     , SUM(WD.QTY) AS QT_INSPECT"
            + "   FROM WMS_INVENTORY_MST WM     , WMS_INVENTORY_DET WD WHERE WM.CD_COMPANY       = WD.CD_COMPANY"
            + "   AND WM.CD_DEPART        = WD.CD_DEPART"
            + "   AND WM.CD_CUSTOMER      = WD.CD_CUSTOMER"
            + "   AND WM.CD_USER          = WD.CD_USER"
            + "   AND WM.DS_MACHINE       = WD.DS_MACHINE"
            + "   AND WM.DT_INVENTORY     = WD.DT_INVENTORY"
            + "   AND WM.CD_INVENTORYBILL = WD.CD_INVENTORYBILL"
            + "   AND WM.CD_COMPANY       = :paramCdCompany"
            + "   AND WM.CD_DEPART        = :paramCdDepart"
            + "   AND WM.CD_USER          = :paramCdUser"
            + "   AND WM.DS_MACHINE       = :paramDsMachine"
            + "   AND WM.CD_TYPE2         = :paramDtOrder"
            + "   AND WM.CD_ORDERBILL     = :paramCdOrderBill GROUP BY WM.DT_INVENTORY, WM.CD_INVENTORYBILL, "
            + "WD.DS_BARCODE, WD.CD_STYLE, WD.CD_COLOR, WD.CD_SIZE HAVING SUM(WD.QTY) > 0")
    List<WmsInventoryOrderWorkDetail> checkInventoryBillLocationSku(String paramCdCompany,
            String paramCdDepart, String paramCdUser, String paramDsMachine, String paramDtOrder,
            String paramCdOrderBill);

    /**
     * The one-row aggregate gives the next three-digit suffix of CD_WORKBILL for the key, DT_WORK
     * and TP_WORK, or '001' when there are none. The new code is yymmdd (UTC date), local HHMMSS,
     * the literal 'C1', machineCode and the suffix, joined by '-'. Existing location-move masters
     * for the same scope follow as extra rows whose DS_BILL and CD_BILL both hold the stored code.
     */
    @Query("\n"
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
            + "                                || :machineCode\n"
            + "                                || '-'\n"
            + "                                || CD_WORKBILL\n"
            + "                  ELSE CD_WORKBILL\n"
            + "                END AS CD_BILL\n"
            + "          FROM (\n"
            + "                SELECT IFNULL(MAX(WM.DT_WORK), :date) AS DT_WORK\n"
            + "                     , IFNULL(MAX(WM.DS_MACHINE), :machineCode) AS DS_MACHINE\n"
            + "                     , SUBSTR('000' || IFNULL(MAX(CAST(SUBSTR(WM.CD_WORKBILL, -3) AS NUMBER)) + 1, "
            + "'001'), -3, 3) AS CD_WORKBILL\n"
            + "                  FROM WMS_LOCATION_MST WM\n"
            + "                 WHERE WM.CD_COMPANY   = :companyCode\n"
            + "                   AND WM.CD_DEPART    = :departCode\n"
            + "                   AND WM.CD_CUSTOMER  = :customerCode\n"
            + "                   AND WM.CD_USER      = :userName\n"
            + "                   AND WM.DS_MACHINE   = :machineCode\n"
            + "                   AND WM.DT_WORK      = :date\n"
            + "                   AND WM.TP_WORK      = :workTypeCode\n"
            + "                )\n"
            + "\n"
            + "        UNION ALL\n"
            + "\n"
            + "        SELECT WM.DT_WORK AS DT_BILL, WM.CD_WORKBILL AS DS_BILL, WM.CD_WORKBILL AS CD_BILL\n"
            + "          FROM WMS_LOCATION_MST WM\n"
            + "         WHERE WM.CD_COMPANY   = :companyCode\n"
            + "           AND WM.CD_DEPART    = :departCode\n"
            + "           AND WM.CD_CUSTOMER  = :customerCode\n"
            + "           AND WM.CD_USER      = :userName\n"
            + "           AND WM.DS_MACHINE   = :machineCode\n"
            + "           AND WM.DT_WORK      = :date\n"
            + "       AND WM.TP_WORK      = :workTypeCode\n"
            + "\n"
            + "    ")
    List<WorkInfo> getLocationWorkSequences(String companyCode, String departCode, String customerCode,
            String userName, String machineCode, String date, String workTypeCode);

    /**
     * Returns only the '(NEW)' row of getLocationWorkSequences, computed the same way. Because the
     * subquery aggregates without GROUP BY, a row always comes back, never null, even when no
     * master exists. The first column keeps the name DT_WORK here, whereas the list version
     * aliases it DT_BILL.
     */
    @Query("\n"
            + "        SELECT DT_WORK, '(NEW)' AS DS_BILL\n"
            + "     , CASE\n"
            + "          WHEN LENGTH(CD_WORKBILL) = 3\n"
            + "            THEN SUBSTR(STRFTIME('%Y%m%d', 'NOW'), 3, 6)\n"
            + "                        || '-'\n"
            + "                        || STRFTIME('%H%M%S', datetime('NOW', 'LOCALTIME'))\n"
            + "                        || '-'\n"
            + "                        || 'C1'\n"
            + "                        || '-'\n"
            + "                        || :machineCode\n"
            + "                        || '-'\n"
            + "                        || CD_WORKBILL\n"
            + "          ELSE CD_WORKBILL\n"
            + "       END AS CD_BILL\n"
            + "   FROM (\n"
            + "         SELECT IFNULL(MAX(WM.DT_WORK), :date) AS DT_WORK\n"
            + "              , IFNULL(MAX(WM.DS_MACHINE), :machineCode) AS DS_MACHINE\n"
            + "              , SUBSTR('000' || IFNULL(MAX(CAST(SUBSTR(WM.CD_WORKBILL, -3) AS NUMBER)) + 1, '001'), "
            + "-3, 3) AS CD_WORKBILL\n"
            + "           FROM WMS_LOCATION_MST WM\n"
            + "          WHERE WM.CD_COMPANY   = :companyCode\n"
            + "            AND WM.CD_DEPART    = :departCode\n"
            + "            AND WM.CD_CUSTOMER  = :customerCode\n"
            + "            AND WM.CD_USER      = :userName\n"
            + "            AND WM.DS_MACHINE   = :machineCode\n"
            + "            AND WM.DT_WORK      = :date\n"
            + "            AND WM.TP_WORK      = :workTypeCode\n"
            + "        )\n"
            + "    ")
    WorkInfo getLocationWorkMaxSequence(String companyCode, String departCode, String customerCode,
            String userName, String machineCode, String date, String workTypeCode);

    /**
     * Returns every line of one location-move bill with source and target locations (DELI_LOC,
     * ENTER_LOC) and both delivery and entry quantities, ordered by style, colour and size. The
     * GROUP BY over all selected columns only merges identical lines.
     */
    @Query("\n"
            + "        SELECT LM.DT_WORK, LM.CD_WORKBILL, LM.CD_WAREHOUSE, LM.CD_TYPE1, LM.DELI_LOC, LM.ENTER_LOC\n"
            + "     , LM.DS_REMARK, LM.YN_TRANS, LM.DT_TRANS, LM.DS_TRANS\n"
            + "     , LD.CD_STYLE, LD.DS_DEGREE, LD.CD_COLOR, LD.CD_SIZE, LD.DS_BARCODE, LD.QT_DELIVERY, "
            + "LD.QT_ENTER\n"
            + "   FROM WMS_LOCATION_MST LM\n"
            + "      , WMS_LOCATION_DET LD\n"
            + "  WHERE LM.CD_COMPANY      = LD.CD_COMPANY\n"
            + "    AND LM.CD_DEPART       = LD.CD_DEPART\n"
            + "    AND LM.CD_CUSTOMER     = LD.CD_CUSTOMER\n"
            + "    AND LM.CD_USER         = LD.CD_USER\n"
            + "    AND LM.DS_MACHINE      = LD.DS_MACHINE\n"
            + "    AND LM.DT_WORK         = LD.DT_WORK\n"
            + "    AND LM.CD_WORKBILL     = LD.CD_WORKBILL\n"
            + "    AND LM.CD_COMPANY      = :companyCode\n"
            + "    AND LM.CD_DEPART       = :departCode\n"
            + "    AND LM.CD_CUSTOMER     = :customerCode\n"
            + "    AND LM.CD_USER         = :userName\n"
            + "    AND LM.DS_MACHINE      = :machineCode\n"
            + "    AND LM.DT_WORK         = :date\n"
            + "    AND LM.CD_WORKBILL     = :workBill\n"
            + "  GROUP BY LM.DT_WORK, LM.CD_WORKBILL, LM.CD_WAREHOUSE, LM.CD_TYPE1, LM.DELI_LOC, LM.ENTER_LOC, "
            + "LM.DS_REMARK, LM.YN_TRANS, LM.DT_TRANS, LM.DS_TRANS\n"
            + "         , LD.CD_STYLE, LD.DS_DEGREE, LD.CD_COLOR, LD.CD_SIZE, LD.DS_BARCODE, LD.QT_DELIVERY, "
            + "LD.QT_ENTER\n"
            + "  ORDER BY LD.CD_STYLE, LD.CD_COLOR, LD.CD_SIZE\n"
            + "    ")
    List<WmsLocationWorkBill> getLocationWorkByWorkNumber(String companyCode, String departCode,
            String customerCode, String userName, String machineCode, String date, String workBill);

    /**
     * Totals QT_DELIVERY, not QT_ENTER, per YN_TRANS flag for location-move masters whose TP_WORK
     * is the literal '2' within the DT_WORK range, folding the one-row-per-flag results with MAX.
     * Masters of other work types are ignored. Arguments run company, department, customer,
     * machine, user, then the range.
     */
    @Query("\n"
            + "        SELECT IFNULL(MAX(QT_TRANS_YES), 0) AS QT_TRANS_YES, IFNULL(MAX(QT_TRANS_NO), 0) AS "
            + "QT_TRANS_NO\n"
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
            + "            AND A.CD_COMPANY      = :companyCode\n"
            + "            AND A.CD_DEPART       = :departCode\n"
            + "            AND A.CD_CUSTOMER     = :customerCode\n"
            + "            AND A.CD_USER         = :userName\n"
            + "            AND A.DS_MACHINE      = :machineCode\n"
            + "            AND A.TP_WORK         = '2'\n"
            + "            AND A.DT_WORK BETWEEN :dateFrom AND :dateTo\n"
            + "          GROUP BY A.CD_COMPANY, A.CD_DEPART, A.CD_CUSTOMER, A.DS_MACHINE, A.YN_TRANS\n"
            + "        )\n"
            + "    ")
    TransStatus getLocationTransStatus(String companyCode, String departCode, String customerCode,
            String machineCode, String userName, String dateFrom, String dateTo);

    /**
     * Lists TP_WORK '2' location-move masters in a date range, one row per master, with
     * QT_DELIVERY and QT_ENTER summed separately. YN_TRANS is filtered by pattern but not
     * returned, and the bill filter is a substring match. Masters without lines are left out by
     * the inner join.
     */
    @Query("\n"
            + "        SELECT LM.DT_WORK, LM.CD_WORKBILL, LM.CD_SENDBILL, LM.DELI_LOC, LM.ENTER_LOC, "
            + "LM.CD_WAREHOUSE, SUM(LD.QT_DELIVERY) AS QT_DELIVERY, SUM(LD.QT_ENTER) AS QT_ENTER\n"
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
            + "   AND LM.CD_COMPANY       = :companyCode\n"
            + "   AND LM.CD_DEPART        = :departCode\n"
            + "   AND LM.CD_CUSTOMER      = :customerCode\n"
            + "   AND LM.CD_USER          = :userName\n"
            + "   AND LM.DS_MACHINE       = :machineCode\n"
            + "   AND LM.DT_WORK BETWEEN :dateFrom AND :dateTo\n"
            + "   AND LM.YN_TRANS LIKE :ynTrans\n"
            + "   AND LM.CD_WORKBILL LIKE '%' || :workBill || '%'\n"
            + "  AND LM.TP_WORK          = '2'\n"
            + " GROUP BY LM.DT_WORK, LM.CD_WORKBILL, LM.CD_SENDBILL, LM.DELI_LOC, LM.ENTER_LOC, LM.CD_WAREHOUSE, "
            + "LM.DT_TRANS, LM.DS_TRANS, LM.DS_REMARK, LM.CD_TYPE1\n"
            + "    ")
    List<WmsLocationWorkBill> getLocationTransList(String companyCode, String departCode,
            String customerCode, String userName, String machineCode, String workBill, String dateFrom,
            String dateTo, String ynTrans);

    /**
     * One row per location-move bill for a single DT_WORK and TP_WORK, with DS_WORKBILL set to the
     * last three characters of the code. DS_PRODUCT is the lone style when one style is present;
     * otherwise it is the greatest style code, then a fixed Korean word, the count of the other
     * styles, and a closing Korean word, so three distinct styles show the greatest one and 2.
     * MAX(YN_TRANS) returns the flag of the one master in each group.
     */
    @Query("SELECT LM.DT_WORK\n"
            + "     , LM.CD_WORKBILL\n"
            + "     , SUBSTR(LM.CD_WORKBILL, -3) AS DS_WORKBILL\n"
            + "     , LM.DELI_LOC\n"
            + "     , LM.ENTER_LOC\n"
            + "     , CASE\n"
            + "         WHEN COUNT(DISTINCT LD.CD_STYLE) > 1 THEN MAX(LD.CD_STYLE) || ' 외 ' || (COUNT(DISTINCT "
            + "LD.CD_STYLE) - 1) || '건'\n"
            + "         ELSE MAX(LD.CD_STYLE)\n"
            + "       END AS DS_PRODUCT \n"
            + "     , SUM(LD.QT_DELIVERY) AS QT_DELIVERY \n"
            + "     , MAX(LM.YN_TRANS)    AS YN_TRANS \n"
            + "  FROM WMS_LOCATION_MST LM\n"
            + "     , WMS_LOCATION_DET LD \n"
            + " WHERE LM.CD_COMPANY  = LD.CD_COMPANY\n"
            + "   AND LM.CD_DEPART   = LD.CD_DEPART\n"
            + "   AND LM.CD_CUSTOMER = LD.CD_CUSTOMER\n"
            + "   AND LM.CD_USER     = LD.CD_USER\n"
            + "   AND LM.DS_MACHINE  = LD.DS_MACHINE\n"
            + "   AND LM.DT_WORK     = LD.DT_WORK\n"
            + "   AND LM.CD_WORKBILL = LD.CD_WORKBILL\n"
            + "   AND LM.CD_COMPANY  = :CD_COMPANY\n"
            + "   AND LM.CD_DEPART   = :CD_DEPART\n"
            + "   AND LM.CD_CUSTOMER = :CD_CUSTOMER\n"
            + "   AND LM.CD_USER     = :CD_USER\n"
            + "   AND LM.DS_MACHINE  = :DS_MACHINE\n"
            + "   AND LM.DT_WORK     = :DT_WORK\n"
            + "   AND LM.TP_WORK     = :TP_WORK \n"
            + " GROUP BY LM.DT_WORK, LM.CD_WORKBILL, LM.DELI_LOC, LM.ENTER_LOC\n"
            + " ORDER BY LM.DT_WORK, LM.CD_WORKBILL")
    List<WmsLocationWorkInfo> getLocationWorkList(String CD_COMPANY, String CD_DEPART, String CD_CUSTOMER,
            String CD_USER, String DS_MACHINE, String DT_WORK, String TP_WORK);

    /**
     * Reads one return bill's lines by CD_RETURNBILL. The CD_WAREHOUSE argument is compared with
     * both CD_WAREHOUSE and CD_CUSTOMER, so only masters holding the same code in both columns
     * match. DT_RETURN is not filtered, so the same bill code on two dates returns both sets of
     * lines. The all-column GROUP BY merges identical rows.
     */
    @Query("SELECT WM.DT_RETURN, WM.CD_WAREHOUSE, WM.CD_SHOP, WM.DS_SHOP, WM.TP_ORDER, WM.DS_ORDER, "
            + "WM.DT_ORDER, WM.CD_ORDER, WM.CD_RETURNBILL, WD.CD_STYLE, WD.CD_COLOR, WD.CD_SIZE, WD.QT_ORDER, "
            + "WD.QT_RETURN, WM.DS_REMARK, WM.YN_TRANS \n"
            + " FROM WMS_RETURN_MST WM\n"
            + "    , WMS_RETURN_DET WD \n"
            + " WHERE WM.CD_COMPANY    = WD.CD_COMPANY\n"
            + "   AND WM.CD_DEPART     = WD.CD_DEPART\n"
            + "   AND WM.CD_CUSTOMER   = WD.CD_CUSTOMER\n"
            + "   AND WM.CD_USER       = WD.CD_USER\n"
            + "   AND WM.DS_MACHINE    = WD.DS_MACHINE\n"
            + "   AND WM.DT_RETURN     = WD.DT_RETURN\n"
            + "   AND WM.CD_RETURNBILL = WD.CD_RETURNBILL\n"
            + "   AND WM.CD_COMPANY    = :CD_COMPANY\n"
            + "   AND WM.CD_DEPART     = :CD_DEPART\n"
            + "   AND WM.CD_WAREHOUSE  = :CD_WAREHOUSE\n"
            + "   AND WM.CD_CUSTOMER   = :CD_WAREHOUSE\n"
            + "   AND WM.CD_USER       = :CD_USER\n"
            + "   AND WM.DS_MACHINE    = :DS_MACHINE\n"
            + "   AND WM.CD_RETURNBILL = :CD_RETURNBILL\n"
            + " GROUP BY WM.DT_RETURN, WM.CD_WAREHOUSE, WM.CD_SHOP, WM.DS_SHOP, WM.TP_ORDER, WM.DS_ORDER, "
            + "WM.DT_ORDER, WM.CD_ORDER, WM.CD_RETURNBILL, WD.CD_STYLE, WD.CD_COLOR, WD.QT_ORDER, WD.CD_SIZE, "
            + "WD.QT_RETURN, WM.DS_REMARK, WM.YN_TRANS")
    List<WmsReturnWorkBill> getReturnWorkBill(String CD_COMPANY, String CD_DEPART, String CD_WAREHOUSE,
            String CD_USER, String DS_MACHINE, String CD_RETURNBILL);

    /**
     * Lists existing return bills for one date and TP_WORK, one row per bill, ordered by bill
     * code, with DS_BILL equal to the code. As in getReturnWorkBill, CD_WAREHOUSE is matched
     * against both CD_CUSTOMER and CD_WAREHOUSE. Bills with no lines are excluded, and no '(NEW)'
     * row is added.
     */
    @Query("SELECT RM.DT_RETURN AS DT_BILL, RM.CD_RETURNBILL AS CD_BILL, RM.CD_RETURNBILL AS DS_BILL \n"
            + " FROM WMS_RETURN_MST RM\n"
            + "    , WMS_RETURN_DET RD \n"
            + " WHERE RM.CD_COMPANY     = RD.CD_COMPANY\n"
            + "   AND RM.CD_DEPART      = RD.CD_DEPART\n"
            + "   AND RM.CD_CUSTOMER    = RD.CD_CUSTOMER\n"
            + "   AND RM.CD_USER        = RD.CD_USER\n"
            + "   AND RM.DS_MACHINE     = RD.DS_MACHINE\n"
            + "   AND RM.DT_RETURN      = RD.DT_RETURN\n"
            + "   AND RM.CD_RETURNBILL  = RD.CD_RETURNBILL\n"
            + "   AND RM.CD_COMPANY     = :CD_COMPANY\n"
            + "   AND RM.CD_DEPART      = :CD_DEPART\n"
            + "   AND RM.CD_CUSTOMER    = :CD_WAREHOUSE\n"
            + "   AND RM.CD_USER        = :CD_USER\n"
            + "   AND RM.DS_MACHINE     = :DS_MACHINE\n"
            + "   AND RM.DT_RETURN      = :DT_RETURN\n"
            + "   AND RM.TP_WORK        = :TP_WORK\n"
            + "   AND RM.CD_WAREHOUSE   = :CD_WAREHOUSE\n"
            + " GROUP BY RM.DT_RETURN, RM.CD_RETURNBILL\n"
            + " ORDER BY RM.CD_RETURNBILL")
    List<WorkInfo> getReturnWorkBillList(String CD_COMPANY, String CD_DEPART, String CD_USER,
            String DS_MACHINE, String DT_RETURN, String TP_WORK, String CD_WAREHOUSE);

    /**
     * W_BILL takes the textually greatest existing CD_RETURNBILL for the scope with TP_WORK '2',
     * or builds CD_WAREHOUSE-DT_RETURN-CD_SHOP-DS_MACHINE-000 when none exists; the aggregate
     * always yields one row. SUBSTR(CD_BILL, 0, LENGTH-2) returns all but the last three
     * characters, since a start of 0 in SQLite shortens the count by one. The last three digits
     * plus one are then padded back on, so a code ending '-041' becomes '-042' and the default
     * ends '-001'. 999 wraps to '000'.
     */
    @Query("WITH W_BILL AS (\n"
            + "    SELECT IFNULL(MAX(CD_RETURNBILL), :CD_WAREHOUSE || '-' || :DT_RETURN || '-' || :CD_SHOP || '-' "
            + "|| :DS_MACHINE || '-' || '000') AS CD_BILL \n"
            + "  FROM WMS_RETURN_MST\n"
            + " WHERE CD_COMPANY   = :CD_COMPANY\n"
            + "   AND CD_DEPART    = :CD_DEPART\n"
            + "   AND CD_CUSTOMER  = :CD_WAREHOUSE\n"
            + "   AND CD_USER      = :CD_USER\n"
            + "   AND DS_MACHINE   = :DS_MACHINE\n"
            + "   AND CD_WAREHOUSE = :CD_WAREHOUSE\n"
            + "   AND CD_SHOP      = :CD_SHOP\n"
            + "   AND DT_RETURN    = :DT_RETURN\n"
            + "   AND TP_WORK      = '2'\n"
            + ")\n"
            + "SELECT :DT_RETURN AS DT_BILL, '(NEW)' AS DS_BILL \n"
            + "     , SUBSTR(CD_BILL, 0, LENGTH(CD_BILL) - 2) || SUBSTR('000' || CAST(CAST(SUBSTR(CD_BILL, -3) AS "
            + "NUMBER) + 1 AS TEXT), -3, 3) AS CD_BILL\n"
            + "  FROM W_BILL")
    WorkInfo createReturnNewWorkBillSequence(String CD_COMPANY, String CD_DEPART, String CD_USER,
            String DS_MACHINE, String CD_WAREHOUSE, String CD_SHOP, String DT_RETURN);

    /**
     * One row per return master in an inclusive DT_RETURN range, with QTY summed from QT_RETURN
     * over its lines. YN_TRANS is a LIKE pattern and the bill filter a substring match. Unlike the
     * other return lookups, CD_CUSTOMER is bound to its own argument here, and masters without
     * lines are omitted.
     */
    @Query("SELECT RM.YN_TRANS, RM.TP_WORK, RM.DT_RETURN, RM.CD_RETURNBILL, RM.CD_SHOP, RM.DS_SHOP, "
            + "RM.CD_WAREHOUSE\n"
            + "     , RM.DT_TRANS, RM.DS_TRANS, RM.NO_WAYBILL, RM.CD_SENDBILL, RM.TP_ORDER, RM.DS_REMARK, "
            + "RM.DT_ORDER, RM.CD_ORDER,RM.DS_ORDER, SUM(RD.QT_RETURN) AS QTY \n"
            + " FROM WMS_RETURN_MST RM\n"
            + "    , WMS_RETURN_DET RD \n"
            + " WHERE RM.CD_COMPANY     = RD.CD_COMPANY\n"
            + "   AND RM.CD_DEPART      = RD.CD_DEPART\n"
            + "   AND RM.CD_CUSTOMER    = RD.CD_CUSTOMER\n"
            + "   AND RM.CD_USER        = RD.CD_USER\n"
            + "   AND RM.DS_MACHINE     = RD.DS_MACHINE\n"
            + "   AND RM.DT_RETURN      = RD.DT_RETURN\n"
            + "   AND RM.CD_RETURNBILL  = RD.CD_RETURNBILL\n"
            + "   AND RM.CD_COMPANY     = :CD_COMPANY\n"
            + "   AND RM.CD_DEPART      = :CD_DEPART\n"
            + "   AND RM.CD_CUSTOMER    = :CD_CUSTOMER\n"
            + "   AND RM.CD_USER        = :CD_USER\n"
            + "   AND RM.DS_MACHINE     = :DS_MACHINE\n"
            + "   AND RM.DT_RETURN BETWEEN :DT_RETURN_S AND :DT_RETURN_E\n"
            + "   AND RM.YN_TRANS LIKE :YN_TRANS\n"
            + "   AND RM.CD_RETURNBILL LIKE '%' || :CD_RETURNBILL || '%'\n"
            + " GROUP BY RM.YN_TRANS, RM.TP_WORK, RM.DT_RETURN, RM.CD_RETURNBILL, RM.CD_SHOP, RM.DS_SHOP, "
            + "RM.CD_WAREHOUSE \n"
            + "        , RM.DT_TRANS, RM.DS_TRANS, RM.NO_WAYBILL, RM.CD_SENDBILL, RM.TP_ORDER, RM.DS_REMARK, "
            + "RM.DT_ORDER, RM.CD_ORDER,RM.DS_ORDER")
    List<WmsReturnTransList> getReturnTransList(String CD_COMPANY, String CD_DEPART, String CD_CUSTOMER,
            String CD_USER, String DS_MACHINE, String CD_RETURNBILL, String DT_RETURN_S, String DT_RETURN_E,
            String YN_TRANS);

    /**
     * Sums QT_RETURN per YN_TRANS flag in the date range and folds the per-flag rows with MAX,
     * giving (0,0) when nothing matches. The signature order is company, department, machine,
     * customer, user, so the third argument binds DS_MACHINE, not CD_CUSTOMER.
     */
    @Query("SELECT IFNULL(MAX(QT_TRANS_YES), 0) AS QT_TRANS_YES, IFNULL(MAX(QT_TRANS_NO), 0) AS QT_TRANS_NO"
            + "   FROM ("
            + "         SELECT CASE"
            + "                   WHEN A.YN_TRANS = 'Y' THEN SUM(B.QT_RETURN)"
            + "                   ELSE 0"
            + "                END AS QT_TRANS_YES,"
            + "                CASE"
            + "                   WHEN A.YN_TRANS = 'N' THEN SUM(B.QT_RETURN)"
            + "                   ELSE 0"
            + "                END AS QT_TRANS_NO"
            + "           FROM WMS_RETURN_MST A,                WMS_RETURN_DET B"
            + "          WHERE A.CD_COMPANY    = B.CD_COMPANY"
            + "            AND A.CD_DEPART     = B.CD_DEPART"
            + "            AND A.CD_CUSTOMER   = B.CD_CUSTOMER"
            + "            AND A.CD_USER       = B.CD_USER"
            + "            AND A.DS_MACHINE    = B.DS_MACHINE"
            + "            AND A.DT_RETURN     = B.DT_RETURN"
            + "            AND A.CD_RETURNBILL = B.CD_RETURNBILL"
            + "            AND A.CD_COMPANY    = :p_companyCode"
            + "            AND A.CD_DEPART     = :p_departCode"
            + "            AND A.CD_CUSTOMER   = :p_customerCode"
            + "            AND A.CD_USER       = :p_userCode"
            + "            AND A.DS_MACHINE    = :p_machineCode"
            + "            AND A.DT_RETURN BETWEEN :p_fromDate AND :p_toDate"
            + "          GROUP BY A.CD_COMPANY, A.CD_DEPART, A.CD_CUSTOMER, A.DS_MACHINE, A.YN_TRANS         )")
    TransStatus getReturnTransStatus(String p_companyCode, String p_departCode, String p_machineCode,
            String p_customerCode, String p_userCode, String p_fromDate, String p_toDate);

    /**
     * Returns the stored detail entities of one return bill, matched through its master's full
     * seven-column key; the join only confirms that the master exists, since all columns come from
     * WMS_RETURN_DET.
     */
    @Query("SELECT RD.*"
            + "   FROM WMS_RETURN_MST RM      , WMS_RETURN_DET RD"
            + "  WHERE RM.CD_COMPANY    = RD.CD_COMPANY"
            + "    AND RM.CD_DEPART     = RD.CD_DEPART"
            + "    AND RM.CD_CUSTOMER   = RD.CD_CUSTOMER"
            + "    AND RM.CD_USER       = RD.CD_USER"
            + "    AND RM.DS_MACHINE    = RD.DS_MACHINE"
            + "    AND RM.DT_RETURN     = RD.DT_RETURN"
            + "    AND RM.CD_RETURNBILL = RD.CD_RETURNBILL"
            + "    AND RM.CD_COMPANY    = :p_companyCode"
            + "    AND RM.CD_DEPART     = :p_departCode"
            + "    AND RM.CD_CUSTOMER   = :p_customerCode"
            + "    AND RM.CD_USER       = :p_userCode"
            + "    AND RM.DS_MACHINE    = :p_machineCode"
            + "    AND RM.DT_RETURN     = :p_returnDate"
            + "    AND RM.CD_RETURNBILL = :p_returnBillCode")
    List<WmsReturnDetail> getReturnDetails(String p_companyCode, String p_departCode, String p_customerCode,
            String p_userCode, String p_machineCode, String p_returnDate, String p_returnBillCode);

    /**
     * Works on WORK_TEMP_MST rows of work type 'A3'. The one-row subquery yields the next
     * three-digit suffix for the key and DT_WORK, or '001', and the new code is yymmdd, local
     * HHMMSS, 'A3', p_machineCode and the suffix joined by '-'. The subquery labels DT_WORK as
     * DT_DELIVERY, and the outer query returns it as DT_BILL. Existing 'A3' bills for that date
     * follow.
     */
    @Query("SELECT DT_DELIVERY AS DT_BILL      , '(NEW)'    AS DS_BILL      , CASE"
            + "          WHEN LENGTH(CD_WORKBILL) = 3 THEN SUBSTR(STRFTIME('%Y%m%d', 'NOW'), 3, 6) || '-'  || "
            + "STRFTIME('%H%M%S', datetime('NOW', 'LOCALTIME')) || '-' || 'A3' || '-' || :p_machineCode || '-' || "
            + "CD_WORKBILL"
            + "          ELSE CD_WORKBILL"
            + "        END AS CD_BILL"
            + "   FROM ("
            + "        SELECT IFNULL(MAX(WM.DT_WORK), :p_workDate) AS DT_DELIVERY             , "
            + "IFNULL(MAX(WM.DS_MACHINE), :p_machineCode) AS DS_MACHINE             , SUBSTR('000' || "
            + "IFNULL(MAX(CAST(SUBSTR(WM.CD_WORKBILL, -3) AS NUMBER)) + 1, '001'), -3, 3) AS CD_WORKBILL"
            + "          FROM WORK_TEMP_MST WM"
            + "         WHERE WM.CD_COMPANY   = :p_companyCode"
            + "           AND WM.CD_DEPART    = :p_departCode"
            + "           AND WM.CD_CUSTOMER  = :p_customerCode"
            + "           AND WM.CD_USER      = :p_userCode"
            + "           AND WM.DS_MACHINE   = :p_machineCode"
            + "           AND WM.DT_WORK      = :p_workDate"
            + "           AND WM.CD_WORKTYPE  = 'A3'        )"
            + "  UNION ALL SELECT WM.DT_WORK AS DT_BILL, WM.CD_WORKBILL AS DS_BILL, WM.CD_WORKBILL AS CD_BILL"
            + "   FROM WORK_TEMP_MST WM"
            + "  WHERE WM.CD_COMPANY   = :p_companyCode"
            + "    AND WM.CD_DEPART    = :p_departCode"
            + "    AND WM.CD_CUSTOMER  = :p_customerCode"
            + "    AND WM.CD_USER      = :p_userCode"
            + "    AND WM.DS_MACHINE   = :p_machineCode"
            + "    AND WM.DT_WORK      = :p_workDate"
            + "   AND WM.CD_WORKTYPE  = 'A3' ")
    List<WorkInfo> getPreDistributeDeliveryWorkSequences(String p_companyCode, String p_departCode,
            String p_customerCode, String p_userCode, String p_machineCode, String p_workDate);

    /**
     * Finds which 'A3' bill already holds a detail with the given CD_TEMP1 and CD_TEMP2, across
     * all dates. Rows are grouped per DT_WORK and bill, and Room returns the first group as a
     * WorkInfo, or null when no detail matches.
     */
    @Query("SELECT DT_WORK AS DT_BILL, CD_WORKBILL AS DS_BILL, CD_WORKBILL AS CD_BILL"
            + "  FROM WORK_TEMP_DET WHERE CD_COMPANY  = :p_companyCode"
            + "   AND CD_DEPART   = :p_departCode"
            + "   AND CD_CUSTOMER = :p_customerCode"
            + "   AND CD_USER     = :p_userCode"
            + "   AND DS_MACHINE  = :p_machineCode"
            + "   AND CD_WORKTYPE = 'A3'"
            + "   AND CD_TEMP1    = :p_temp1Code"
            + "   AND CD_TEMP2    = :p_temp2Code GROUP BY DT_WORK, CD_WORKBILL")
    WorkInfo getPreDistributeDeliveryCheckBarcode(String p_companyCode, String p_departCode,
            String p_customerCode, String p_userCode, String p_machineCode, String p_temp1Code,
            String p_temp2Code);

    /**
     * Sums QTY per YN_TRANS flag over WORK_TEMP rows of the given work type within the date range,
     * joining on CD_WORKTYPE as well as the seven key columns. Detail rows whose CD_TEMP2 is NULL
     * are left out of both totals. MAX folds the per-flag rows, and IFNULL gives 0 on no match.
     * Argument order is company, department, customer, machine, user.
     */
    @Query("SELECT IFNULL(MAX(QT_TRANS_YES), 0) AS QT_TRANS_YES, IFNULL(MAX(QT_TRANS_NO), 0) AS QT_TRANS_NO"
            + "   FROM ("
            + "         SELECT CASE"
            + "                   WHEN A.YN_TRANS = 'Y' THEN SUM(B.QTY)"
            + "                   ELSE 0"
            + "                END AS QT_TRANS_YES,"
            + "                CASE"
            + "                   WHEN A.YN_TRANS = 'N' THEN SUM(B.QTY)"
            + "                   ELSE 0"
            + "                END AS QT_TRANS_NO"
            + "           FROM WORK_TEMP_MST A,                WORK_TEMP_DET B"
            + "          WHERE A.CD_COMPANY      = B.CD_COMPANY"
            + "            AND A.CD_DEPART       = B.CD_DEPART"
            + "            AND A.CD_CUSTOMER     = B.CD_CUSTOMER"
            + "            AND A.CD_USER         = B.CD_USER"
            + "            AND A.DS_MACHINE      = B.DS_MACHINE"
            + "            AND A.DT_WORK         = B.DT_WORK"
            + "            AND A.CD_WORKBILL     = B.CD_WORKBILL"
            + "            AND A.CD_WORKTYPE     = B.CD_WORKTYPE"
            + "            AND A.CD_COMPANY      = :p_companyCode"
            + "            AND A.CD_DEPART       = :p_departCode"
            + "            AND A.CD_CUSTOMER     = :p_customerCode"
            + "            AND A.CD_USER         = :p_userCode"
            + "            AND A.DS_MACHINE      = :p_machineCode"
            + "            AND A.CD_WORKTYPE     = :p_workTypeCode"
            + "            AND A.DT_WORK BETWEEN :p_fromDate AND :p_toDate"
            + "            AND B.CD_TEMP2 IS NOT NULL"
            + "          GROUP BY A.CD_COMPANY, A.CD_DEPART, A.CD_CUSTOMER, A.DS_MACHINE, A.YN_TRANS         )")
    TransStatus getPreDistributeTransStatus(String p_companyCode, String p_departCode, String p_customerCode,
            String p_machineCode, String p_userCode, String p_fromDate, String p_toDate,
            String p_workTypeCode);

    /**
     * One row per WORK_TEMP master of the given type in the date range, with the highest NO_LINE,
     * summed QT_TARGET and summed QTY. Only lines with a non-null CD_TEMP2 count, so a master
     * whose lines all lack it does not appear. YN_TRANS is a pattern and the bill filter a
     * substring match.
     */
    @Query("SELECT A.DT_WORK, A.CD_WORKBILL, A.CD_WORKTYPE, A.CD_WAREHOUSE, A.CD_SHOP, A.CD_SENDBILL, "
            + "A.DS_REMARK, A.YN_TRANS, A.DT_TRANS, A.DS_TRANS, MAX(B.NO_LINE) AS NO_LINE, SUM(B.QT_TARGET) AS "
            + "QT_TARGET, SUM(B.QTY) AS QTY"
            + "  FROM WORK_TEMP_MST A     , WORK_TEMP_DET B WHERE A.CD_COMPANY      = B.CD_COMPANY"
            + "   AND A.CD_DEPART       = B.CD_DEPART"
            + "    AND A.CD_CUSTOMER     = B.CD_CUSTOMER"
            + "   AND A.CD_USER         = B.CD_USER"
            + "   AND A.DS_MACHINE      = B.DS_MACHINE"
            + "   AND A.DT_WORK         = B.DT_WORK"
            + "   AND A.CD_WORKBILL     = B.CD_WORKBILL"
            + "   AND A.CD_WORKTYPE     = B.CD_WORKTYPE"
            + "   AND A.CD_COMPANY      = :CD_COMPANY"
            + "   AND A.CD_DEPART       = :CD_DEPART"
            + "   AND A.CD_CUSTOMER     = :CD_CUSTOMER"
            + "   AND A.CD_USER         = :CD_USER"
            + "   AND A.DS_MACHINE      = :DS_MACHINE"
            + "   AND A.CD_WORKTYPE     = :CD_WORKTYPE"
            + "   AND A.DT_WORK BETWEEN :DT_WORK_F AND :DT_WORK_T"
            + "   AND A.YN_TRANS LIKE :YN_TRANS"
            + "   AND A.CD_WORKBILL LIKE '%' || :CD_WORKBILL || '%'"
            + "   AND B.CD_TEMP2 IS NOT NULL GROUP BY A.DT_WORK, A.CD_WORKBILL, A.CD_WORKTYPE, A.CD_WAREHOUSE, "
            + "A.CD_SHOP, A.CD_SENDBILL, A.DS_REMARK, A.YN_TRANS, A.DT_TRANS, A.DS_TRANS")
    List<WorkTempTuple> getPreDistributeTransList(String CD_COMPANY, String CD_DEPART, String CD_CUSTOMER,
            String CD_USER, String DS_MACHINE, String CD_WORKBILL, String DT_WORK_F, String DT_WORK_T,
            String YN_TRANS, String CD_WORKTYPE);

    /**
     * Returns a ready-made message when another 'A3' bill, identified by CD_WORKBILL <> the
     * current one, already holds a line with the same CD_TEMP1 and CD_TEMP2. The text is DT_WORK,
     * '-', the bill's last three characters, then fixed Korean wording split by a newline,
     * CHAR(10); for a bill ending '007' it begins with the date and '-007'. Room returns null when
     * no other bill matches, and the first group's text when several do.
     */
    @Query(" SELECT WD.DT_WORK || '-' || SUBSTR(WD.CD_WORKBILL, -3) || ' 작업내역에' || CHAR(10) || '이미 사용한 운송장입니다.'"
            + "   FROM WORK_TEMP_DET WD\n"
            + " WHERE WD.CD_COMPANY  = :CD_COMPANY"
            + "    AND WD.CD_DEPART   = :CD_DEPART"
            + "    AND WD.CD_CUSTOMER = :CD_CUSTOMER"
            + "    AND WD.CD_USER     = :CD_USER"
            + "    AND WD.DS_MACHINE  = :DS_MACHINE"
            + "    AND WD.CD_WORKTYPE = 'A3'"
            + "    AND WD.CD_TEMP1    = :CD_TEMP1"
            + "    AND WD.CD_TEMP2    = :CD_TEMP2"
            + "    AND WD.CD_WORKBILL <> :CD_WORKBILL"
            + "  GROUP BY WD.DT_WORK, WD.CD_WORKBILL")
    String checkPreDistributeWaybill(String CD_COMPANY, String CD_DEPART, String CD_CUSTOMER, String CD_USER,
            String DS_MACHINE, String CD_TEMP1, String CD_TEMP2, String CD_WORKBILL);

    /**
     * Same sequence scheme as getPreDistributeDeliveryWorkSequences, for WORK_TEMP_MST rows of
     * type 'A4': the next suffix per key and DT_WORK, or '001', with 'A4' and DS_MACHINE placed
     * before it in the new code, followed by the existing 'A4' bills for that date.
     */
    @Query("SELECT DT_DELIVERY AS DT_BILL      , '(NEW)'    AS DS_BILL      , CASE"
            + "          WHEN LENGTH(CD_WORKBILL) = 3 THEN SUBSTR(STRFTIME('%Y%m%d', 'NOW'), 3, 6) || '-'  || "
            + "STRFTIME('%H%M%S', datetime('NOW', 'LOCALTIME')) || '-' || 'A4' || '-' || :DS_MACHINE || '-' || "
            + "CD_WORKBILL"
            + "          ELSE CD_WORKBILL"
            + "        END AS CD_BILL"
            + "   FROM ("
            + "        SELECT IFNULL(MAX(WM.DT_WORK), :DT_WORK) AS DT_DELIVERY             , "
            + "IFNULL(MAX(WM.DS_MACHINE), :DS_MACHINE) AS DS_MACHINE             , SUBSTR('000' || "
            + "IFNULL(MAX(CAST(SUBSTR(WM.CD_WORKBILL, -3) AS NUMBER)) + 1, '001'), -3, 3) AS CD_WORKBILL"
            + "          FROM WORK_TEMP_MST WM"
            + "         WHERE WM.CD_COMPANY   = :CD_COMPANY"
            + "           AND WM.CD_DEPART    = :CD_DEPART"
            + "           AND WM.CD_CUSTOMER  = :CD_CUSTOMER"
            + "           AND WM.CD_USER      = :CD_USER"
            + "           AND WM.DS_MACHINE   = :DS_MACHINE"
            + "           AND WM.DT_WORK      = :DT_WORK"
            + "           AND WM.CD_WORKTYPE  = 'A4'        )"
            + "  UNION ALL SELECT WM.DT_WORK AS DT_BILL, WM.CD_WORKBILL AS DS_BILL, WM.CD_WORKBILL AS CD_BILL"
            + "   FROM WORK_TEMP_MST WM"
            + "  WHERE WM.CD_COMPANY   = :CD_COMPANY"
            + "    AND WM.CD_DEPART    = :CD_DEPART"
            + "    AND WM.CD_CUSTOMER  = :CD_CUSTOMER"
            + "    AND WM.CD_USER      = :CD_USER"
            + "    AND WM.DS_MACHINE   = :DS_MACHINE"
            + "    AND WM.DT_WORK      = :DT_WORK"
            + "   AND WM.CD_WORKTYPE  = 'A4' ")
    List<WorkInfo> getGiftDeliveryWorkSequences(String CD_COMPANY, String CD_DEPART, String CD_CUSTOMER,
            String CD_USER, String DS_MACHINE, String DT_WORK);

    /**
     * Looks for an 'A4' detail whose CD_TEMP1 equals the argument, across all dates, and returns
     * its DT_WORK and bill as a WorkInfo, or null when none exists. Only CD_TEMP1 is compared
     * here, unlike the 'A3' and 'F1' checks, which also compare CD_TEMP2.
     */
    @Query("SELECT DT_WORK AS DT_BILL, CD_WORKBILL AS DS_BILL, CD_WORKBILL AS CD_BILL"
            + "  FROM WORK_TEMP_DET WHERE CD_COMPANY  = :CD_COMPANY"
            + "   AND CD_DEPART   = :CD_DEPART"
            + "   AND CD_CUSTOMER = :CD_CUSTOMER"
            + "   AND CD_USER     = :CD_USER"
            + "   AND DS_MACHINE  = :DS_MACHINE"
            + "   AND CD_WORKTYPE = 'A4'"
            + "   AND CD_TEMP1    = :CD_TEMP1 GROUP BY DT_WORK, CD_WORKBILL")
    WorkInfo checkGiftDeliveryNoWaybill(String CD_COMPANY, String CD_DEPART, String CD_CUSTOMER,
            String CD_USER, String DS_MACHINE, String CD_TEMP1);

    /**
     * Lists WORK_TEMP masters of the given type in a date range, one row per master. QTY is
     * COUNT(A.CD_WORKBILL) over the joined lines, so it counts detail lines rather than adding
     * quantities: a master with three lines reports 3, whatever each line's QTY holds. QT_TARGET
     * is still summed, and NO_LINE is the highest line number.
     */
    @Query("SELECT A.DT_WORK, A.CD_WORKBILL, A.CD_WORKTYPE, A.CD_WAREHOUSE, A.CD_SHOP, A.CD_SENDBILL, "
            + "A.DS_REMARK, A.YN_TRANS, A.DT_TRANS, A.DS_TRANS, MAX(B.NO_LINE) AS NO_LINE, SUM(B.QT_TARGET) AS "
            + "QT_TARGET, COUNT(A.CD_WORKBILL) AS QTY"
            + "  FROM WORK_TEMP_MST A     , WORK_TEMP_DET B WHERE A.CD_COMPANY      = B.CD_COMPANY"
            + "   AND A.CD_DEPART       = B.CD_DEPART"
            + "    AND A.CD_CUSTOMER     = B.CD_CUSTOMER"
            + "   AND A.CD_USER         = B.CD_USER"
            + "   AND A.DS_MACHINE      = B.DS_MACHINE"
            + "   AND A.DT_WORK         = B.DT_WORK"
            + "   AND A.CD_WORKBILL     = B.CD_WORKBILL"
            + "   AND A.CD_WORKTYPE     = B.CD_WORKTYPE"
            + "   AND A.CD_COMPANY      = :CD_COMPANY"
            + "   AND A.CD_DEPART       = :CD_DEPART"
            + "   AND A.CD_CUSTOMER     = :CD_CUSTOMER"
            + "   AND A.CD_USER         = :CD_USER"
            + "   AND A.DS_MACHINE      = :DS_MACHINE"
            + "   AND A.CD_WORKTYPE     = :CD_WORKTYPE"
            + "   AND A.DT_WORK BETWEEN :DT_WORK_F AND :DT_WORK_T"
            + "   AND A.YN_TRANS LIKE :YN_TRANS"
            + "   AND A.CD_WORKBILL LIKE '%' || :CD_WORKBILL || '%' GROUP BY A.DT_WORK, A.CD_WORKBILL, "
            + "A.CD_WORKTYPE, A.CD_WAREHOUSE, A.CD_SHOP, A.CD_SENDBILL, A.DS_REMARK, A.YN_TRANS, A.DT_TRANS, "
            + "A.DS_TRANS")
    List<WorkTempTuple> getGiftDeliveryTransList(String CD_COMPANY, String CD_DEPART, String CD_CUSTOMER,
            String CD_USER, String DS_MACHINE, String CD_WORKBILL, String DT_WORK_F, String DT_WORK_T,
            String YN_TRANS, String CD_WORKTYPE);

    /**
     * Counts joined detail lines, not quantities, per YN_TRANS flag for the given work type and
     * date range. The counts are folded with MAX into the 'Y' and 'N' figures, so two sent masters
     * with two lines each give 4 for 'Y'. An empty range gives (0,0). The fourth argument is
     * DS_MACHINE and the fifth CD_USER.
     */
    @Query("SELECT IFNULL(MAX(QT_TRANS_YES), 0) AS QT_TRANS_YES, IFNULL(MAX(QT_TRANS_NO), 0) AS QT_TRANS_NO"
            + "   FROM ("
            + "         SELECT CASE"
            + "                   WHEN A.YN_TRANS = 'Y' THEN COUNT(A.CD_WORKBILL)"
            + "                   ELSE 0"
            + "                END AS QT_TRANS_YES,"
            + "                CASE"
            + "                   WHEN A.YN_TRANS = 'N' THEN COUNT(A.CD_WORKBILL)"
            + "                   ELSE 0"
            + "                END AS QT_TRANS_NO"
            + "           FROM WORK_TEMP_MST A,                WORK_TEMP_DET B"
            + "          WHERE A.CD_COMPANY      = B.CD_COMPANY"
            + "            AND A.CD_DEPART       = B.CD_DEPART"
            + "            AND A.CD_CUSTOMER     = B.CD_CUSTOMER"
            + "            AND A.CD_USER         = B.CD_USER"
            + "            AND A.DS_MACHINE      = B.DS_MACHINE"
            + "            AND A.DT_WORK         = B.DT_WORK"
            + "            AND A.CD_WORKBILL     = B.CD_WORKBILL"
            + "            AND A.CD_WORKTYPE     = B.CD_WORKTYPE"
            + "            AND A.CD_COMPANY      = :CD_COMPANY"
            + "            AND A.CD_DEPART       = :CD_DEPART"
            + "            AND A.CD_CUSTOMER     = :CD_CUSTOMER"
            + "            AND A.CD_USER         = :CD_USER"
            + "            AND A.DS_MACHINE      = :DS_MACHINE"
            + "            AND A.CD_WORKTYPE     = :CD_WORKTYPE"
            + "            AND A.DT_WORK BETWEEN :DT_FROM AND :DT_TO"
            + "          GROUP BY A.CD_COMPANY, A.CD_DEPART, A.CD_CUSTOMER, A.DS_MACHINE, A.YN_TRANS         )")
    TransStatus getGiftDeliveryTransStatus(String CD_COMPANY, String CD_DEPART, String CD_CUSTOMER,
            String DS_MACHINE, String CD_USER, String DT_FROM, String DT_TO, String CD_WORKTYPE);

    /**
     * Computes the next 'F1' bill in WORK_TEMP_MST for the key and DT_WORK like the other
     * WORK_TEMP sequence queries, building the code with the 'F1' segment. Existing rows get a
     * short DS_BILL of DS_MACHINE, '-' and the code's last three characters, so a bill ending
     * '004' shows the machine value followed by '-004'.
     */
    @Query("SELECT DT_DELIVERY AS DT_BILL      , '(NEW)'    AS DS_BILL      , CASE"
            + "          WHEN LENGTH(CD_WORKBILL) = 3 THEN SUBSTR(STRFTIME('%Y%m%d', 'NOW'), 3, 6) || '-'  || "
            + "STRFTIME('%H%M%S', datetime('NOW', 'LOCALTIME')) || '-' || 'F1' || '-' || :DS_MACHINE || '-' || "
            + "CD_WORKBILL"
            + "          ELSE CD_WORKBILL"
            + "        END AS CD_BILL"
            + "   FROM ("
            + "        SELECT IFNULL(MAX(WM.DT_WORK), :DT_WORK) AS DT_DELIVERY             , "
            + "IFNULL(MAX(WM.DS_MACHINE), :DS_MACHINE) AS DS_MACHINE             , SUBSTR('000' || "
            + "IFNULL(MAX(CAST(SUBSTR(WM.CD_WORKBILL, -3) AS NUMBER)) + 1, '001'), -3, 3) AS CD_WORKBILL"
            + "          FROM WORK_TEMP_MST WM"
            + "         WHERE WM.CD_COMPANY   = :CD_COMPANY"
            + "           AND WM.CD_DEPART    = :CD_DEPART"
            + "           AND WM.CD_CUSTOMER  = :CD_CUSTOMER"
            + "           AND WM.CD_USER      = :CD_USER"
            + "           AND WM.DS_MACHINE   = :DS_MACHINE"
            + "           AND WM.DT_WORK      = :DT_WORK"
            + "           AND WM.CD_WORKTYPE  = 'F1'        )"
            + "  UNION ALL SELECT WM.DT_WORK AS DT_BILL, :DS_MACHINE || '-' || SUBSTR(WM.CD_WORKBILL, -3) AS "
            + "DS_BILL, WM.CD_WORKBILL AS CD_BILL"
            + "   FROM WORK_TEMP_MST WM"
            + "  WHERE WM.CD_COMPANY   = :CD_COMPANY"
            + "    AND WM.CD_DEPART    = :CD_DEPART"
            + "    AND WM.CD_CUSTOMER  = :CD_CUSTOMER"
            + "    AND WM.CD_USER      = :CD_USER"
            + "    AND WM.DS_MACHINE   = :DS_MACHINE"
            + "    AND WM.DT_WORK      = :DT_WORK"
            + "   AND WM.CD_WORKTYPE  = 'F1' ")
    List<WorkInfo> getHandWrittenScanWorkSequences(String CD_COMPANY, String CD_DEPART, String CD_CUSTOMER,
            String CD_USER, String DS_MACHINE, String DT_WORK);

    /**
     * Returns the DT_WORK and bill of the 'F1' detail that already holds the given CD_TEMP1 and
     * CD_TEMP2 pair, searching all dates, or null when none does; if several bills match, the
     * first group is returned.
     */
    @Query("SELECT DT_WORK AS DT_BILL, CD_WORKBILL AS DS_BILL, CD_WORKBILL AS CD_BILL"
            + "  FROM WORK_TEMP_DET WHERE CD_COMPANY  = :CD_COMPANY"
            + "   AND CD_DEPART   = :CD_DEPART"
            + "   AND CD_CUSTOMER = :CD_CUSTOMER"
            + "   AND CD_USER     = :CD_USER"
            + "   AND DS_MACHINE  = :DS_MACHINE"
            + "   AND CD_WORKTYPE = 'F1'"
            + "   AND CD_TEMP1    = :CD_TEMP1"
            + "   AND CD_TEMP2    = :CD_TEMP2 GROUP BY DT_WORK, CD_WORKBILL")
    WorkInfo getHandWrittenScanCheckBarcode(String CD_COMPANY, String CD_DEPART, String CD_CUSTOMER,
            String CD_USER, String DS_MACHINE, String CD_TEMP1, String CD_TEMP2);

    /**
     * Sums QTY per YN_TRANS flag for WORK_TEMP rows of the given work type and date range, joined
     * on CD_WORKTYPE too, and takes each flag's figure with MAX. Unlike
     * getPreDistributeTransStatus, lines with a NULL CD_TEMP2 are included. Argument order is
     * company, department, customer, machine, user, range, type.
     */
    @Query("SELECT IFNULL(MAX(QT_TRANS_YES), 0) AS QT_TRANS_YES, IFNULL(MAX(QT_TRANS_NO), 0) AS QT_TRANS_NO"
            + "   FROM ("
            + "         SELECT CASE"
            + "                   WHEN A.YN_TRANS = 'Y' THEN SUM(B.QTY)"
            + "                   ELSE 0"
            + "                END AS QT_TRANS_YES,"
            + "                CASE"
            + "                   WHEN A.YN_TRANS = 'N' THEN SUM(B.QTY)"
            + "                   ELSE 0"
            + "                END AS QT_TRANS_NO"
            + "           FROM WORK_TEMP_MST A,                WORK_TEMP_DET B"
            + "          WHERE A.CD_COMPANY      = B.CD_COMPANY"
            + "            AND A.CD_DEPART       = B.CD_DEPART"
            + "            AND A.CD_CUSTOMER     = B.CD_CUSTOMER"
            + "            AND A.CD_USER         = B.CD_USER"
            + "            AND A.DS_MACHINE      = B.DS_MACHINE"
            + "            AND A.DT_WORK         = B.DT_WORK"
            + "            AND A.CD_WORKBILL     = B.CD_WORKBILL"
            + "            AND A.CD_WORKTYPE     = B.CD_WORKTYPE"
            + "            AND A.CD_COMPANY      = :CD_COMPANY"
            + "            AND A.CD_DEPART       = :CD_DEPART"
            + "            AND A.CD_CUSTOMER     = :CD_CUSTOMER"
            + "            AND A.CD_USER         = :CD_USER"
            + "            AND A.DS_MACHINE      = :DS_MACHINE"
            + "            AND A.CD_WORKTYPE     = :CD_WORKTYPE"
            + "            AND A.DT_WORK BETWEEN :DT_FROM AND :DT_TO"
            + "          GROUP BY A.CD_COMPANY, A.CD_DEPART, A.CD_CUSTOMER, A.DS_MACHINE, A.YN_TRANS         )")
    TransStatus getHandwrittenScanTransStatus(String CD_COMPANY, String CD_DEPART, String CD_CUSTOMER,
            String DS_MACHINE, String CD_USER, String DT_FROM, String DT_TO, String CD_WORKTYPE);

    /**
     * One row per WORK_TEMP master of the given work type in the date range, with the highest
     * NO_LINE and summed QT_TARGET and QTY. There is no CD_TEMP2 condition, so every joined line
     * counts. YN_TRANS is matched as a pattern, and the bill filter is a substring match that a
     * null argument turns into no match at all.
     */
    @Query("SELECT A.DT_WORK, A.CD_WORKBILL, A.CD_WORKTYPE, A.CD_WAREHOUSE, A.CD_SHOP, A.CD_SENDBILL, "
            + "A.DS_REMARK, A.YN_TRANS, A.DT_TRANS, A.DS_TRANS, MAX(B.NO_LINE) AS NO_LINE, SUM(B.QT_TARGET) AS "
            + "QT_TARGET, SUM(B.QTY) AS QTY"
            + "  FROM WORK_TEMP_MST A     , WORK_TEMP_DET B WHERE A.CD_COMPANY      = B.CD_COMPANY"
            + "   AND A.CD_DEPART       = B.CD_DEPART"
            + "    AND A.CD_CUSTOMER     = B.CD_CUSTOMER"
            + "   AND A.CD_USER         = B.CD_USER"
            + "   AND A.DS_MACHINE      = B.DS_MACHINE"
            + "   AND A.DT_WORK         = B.DT_WORK"
            + "   AND A.CD_WORKBILL     = B.CD_WORKBILL"
            + "   AND A.CD_WORKTYPE     = B.CD_WORKTYPE"
            + "   AND A.CD_COMPANY      = :CD_COMPANY"
            + "   AND A.CD_DEPART       = :CD_DEPART"
            + "   AND A.CD_CUSTOMER     = :CD_CUSTOMER"
            + "   AND A.CD_USER         = :CD_USER"
            + "   AND A.DS_MACHINE      = :DS_MACHINE"
            + "   AND A.CD_WORKTYPE     = :CD_WORKTYPE"
            + "   AND A.DT_WORK BETWEEN :DT_FROM AND :DT_TO"
            + "   AND A.YN_TRANS LIKE :YN_TRANS"
            + "   AND A.CD_WORKBILL LIKE '%' || :CD_WORKBILL || '%' GROUP BY A.DT_WORK, A.CD_WORKBILL, "
            + "A.CD_WORKTYPE, A.CD_WAREHOUSE, A.CD_SHOP, A.CD_SENDBILL, A.DS_REMARK, A.YN_TRANS, A.DT_TRANS, "
            + "A.DS_TRANS")
    List<WorkTempTuple> getHandWrittenTransList(String CD_COMPANY, String CD_DEPART, String CD_CUSTOMER,
            String CD_USER, String DS_MACHINE, String CD_WORKBILL, String DT_FROM, String DT_TO,
            String YN_TRANS, String CD_WORKTYPE);
}
