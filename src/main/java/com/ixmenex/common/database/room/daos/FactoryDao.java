/*
 * Declares the Room queries for factory packing bills (FACT_PACKING_MST with its detail and target
 * tables) and for takeover confirmations in FACT_LABEL_TAKEOVER. A packing bill is one master row
 * plus UID detail rows joined on company, department, customer, user, machine, bill date and bill
 * number; takeover rows are one row per RFID UID keyed by order, style and degree. Rows are
 * inserted locally, listed as unsent bills or orders, checked for reused UIDs and summed into sent
 * and unsent counts. After a send, the YN_TRANS, DT_TRANS and DS_TRANS fields are updated. Old
 * rows are purged by date and send state, and the detail and target purges read the master table,
 * so they must run before onOldDataDeleteMasters.
 */
package com.ixmenex.common.database.room.daos;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.ixmenex.common.database.room.entities.factory.FactTakeover;
import com.ixmenex.common.database.room.entities.factory.PackingDetail;
import com.ixmenex.common.database.room.entities.factory.PackingMaster;
import com.ixmenex.common.database.room.tuples.common.AlreadyUsedUidTuple;
import com.ixmenex.common.database.room.tuples.common.TransStatus;
import com.ixmenex.common.database.room.tuples.factory.PackingTrans;
import com.ixmenex.common.database.room.tuples.factory.TakeoverConfirmDetail;
import com.ixmenex.common.database.room.tuples.factory.TakeoverConfirmTrans;

import java.util.List;

/**
 * 공장 포장(FACT_PACKING) / 인수(FACT_LABEL_TAKEOVER) 테이블에 대한 Data Access Object
 */
@Dao
public interface FactoryDao {

    /**
     * Uses Room's default abort strategy, so one conflicting row fails the whole list and no row
     * ids are returned.
     */
    @Insert
    List<Long> insertTakeoverConfirm(List<FactTakeover> takeoverList);

    @Insert
    long packingInsertMaster(PackingMaster packingMaster);

    @Insert
    List<Long> packingInsertDetail(List<PackingDetail> packingDetailList);

    @Delete
    void packingDeleteMaster(PackingMaster packingMaster);

    /**
     * Rows are matched by primary key, and the number actually removed is returned, so a caller
     * can compare it with the list size.
     */
    @Delete
    int packingDeleteMasters(List<PackingMaster> packingMasterList);

    /**
     * Rewrites each master matched by its primary key with all of the entity's current field
     * values; the return value counts the rows changed.
     */
    @Update
    int packingUpdateMasters(List<PackingMaster> packingMasterList);

    /**
     * Removes every UID row of one order key (style, degree, order date and order number for this
     * user and machine) whatever its send state, and returns the number removed.
     */
    @Query(" DELETE FROM FACT_LABEL_TAKEOVER"
            + "   WHERE CD_COMPANY  = :cdCompany"
            + "     AND CD_DEPART   = :cdDepart"
            + "     AND CD_CUSTOMER = :cdCustomer"
            + "    AND CD_USER     = :cdUser"
            + "     AND DS_MACHINE  = :dsMachine"
            + "     AND DS_DEGREE   = :dsDegree"
            + "     AND CD_STYLE    = :cdStyle"
            + "     AND DT_ORDER    = :dtOrder"
            + "     AND NO_ORDER    = :noOrder ")
    int deleteTakeoverConfirm(String cdCompany, String cdDepart, String cdCustomer, String cdUser,
            String dsMachine, String dsDegree, String cdStyle, String dtOrder, String noOrder);

    /**
     * Marks a single UID of an order with the send result; CD_RFIDUID is the only difference from
     * updateTakeoverCancel, which updates every UID of the order at once.
     */
    @Query(" UPDATE FACT_LABEL_TAKEOVER"
            + "     SET YN_TRANS = :ynTrans,         DT_TRANS = :dtTrans,         DS_TRANS = :dsTrans"
            + "   WHERE CD_COMPANY  = :cdCompany"
            + "     AND CD_DEPART   = :cdDepart"
            + "     AND CD_CUSTOMER = :cdCustomer"
            + "    AND CD_USER     = :cdUser"
            + "     AND DS_MACHINE  = :dsMachine"
            + "     AND DS_DEGREE   = :dsDegree"
            + "     AND CD_STYLE    = :cdStyle"
            + "     AND DT_ORDER    = :dtOrder"
            + "     AND NO_ORDER    = :noOrder"
            + "     AND CD_RFIDUID  = :cdRfidUid ")
    int updateTakeover(String cdCompany, String cdDepart, String cdCustomer, String cdUser, String dsMachine,
            String dsDegree, String cdStyle, String dtOrder, String noOrder, String ynTrans, String dtTrans,
            String dsTrans, String cdRfidUid);

    /**
     * Applies the same send fields to all UID rows of the order key, and returns how many rows
     * were updated.
     */
    @Query(" UPDATE FACT_LABEL_TAKEOVER"
            + "     SET YN_TRANS = :ynTrans,         DT_TRANS = :dtTrans,         DS_TRANS = :dsTrans"
            + "   WHERE CD_COMPANY  = :cdCompany"
            + "     AND CD_DEPART   = :cdDepart"
            + "     AND CD_CUSTOMER = :cdCustomer"
            + "    AND CD_USER     = :cdUser"
            + "     AND DS_MACHINE  = :dsMachine"
            + "     AND DS_DEGREE   = :dsDegree"
            + "     AND CD_STYLE    = :cdStyle"
            + "     AND DT_ORDER    = :dtOrder"
            + "     AND NO_ORDER    = :noOrder ")
    int updateTakeoverCancel(String cdCompany, String cdDepart, String cdCustomer, String cdUser,
            String dsMachine, String dsDegree, String cdStyle, String dtOrder, String noOrder,
            String ynTrans, String dtTrans, String dsTrans);

    /**
     * Purges takeover rows confirmed on or before the given date whose YN_TRANS matches the LIKE
     * pattern, so '%' removes rows in any send state. Dates compare as strings, so the argument
     * must use the stored format.
     */
    @Query("DELETE FROM FACT_LABEL_TAKEOVER WHERE DT_CONFIRM <= :dtconfirm"
            + "   AND YN_TRANS LIKE :ynTrans ")
    void onOldDataDeleteTakeover(String dtconfirm, String ynTrans);

    /**
     * Only the master carries the send state, so marking a bill as sent changes one master row and
     * leaves its details as they are.
     */
    @Query("UPDATE FACT_PACKING_MST"
            + "   SET YN_TRANS   = :ynTrans,       DS_TRANS   = :dsTrans,       DT_TRANS   = :dtTrans"
            + "  WHERE CD_COMPANY  = :cdCompany"
            + "   AND CD_DEPART   = :cdDepart"
            + "   AND CD_CUSTOMER = :cdCustomer"
            + "   AND CD_USER     = :cdUser"
            + "   AND DS_MACHINE  = :dsMachine"
            + "   AND DT_BILL     = :dtBill"
            + "   AND CD_BILL     = :cdBill ")
    int updateFactPackingMst(String cdCompany, String cdDepart, String cdCustomer, String cdUser,
            String dsMachine, String dtBill, String cdBill, String ynTrans, String dtTrans, String dsTrans);

    /**
     * Run onOldDataDeleteDetails and onOldDataDeleteTargets first: both find their bills through
     * this table, and once these masters are gone, their rows no longer match and stay behind.
     */
    @Query("DELETE FROM FACT_PACKING_MST WHERE DT_BILL <= :dtBill AND YN_TRANS LIKE :ynTrans")
    void onOldDataDeleteMasters(String dtBill, String ynTrans);

    /**
     * Details are tied to qualifying masters by CD_BILL alone, so a detail row goes whenever any
     * master with that bill number is old enough and matches the send-state pattern.
     */
    @Query("DELETE FROM FACT_PACKING_DET WHERE DT_BILL <= :dtBill"
            + "   AND CD_BILL IN ("
            + "                    SELECT CD_BILL"
            + "                      FROM FACT_PACKING_MST"
            + "                    WHERE YN_TRANS LIKE :ynTrans"
            + "                      AND DT_BILL <= :dtBill                  )")
    void onOldDataDeleteDetails(String dtBill, String ynTrans);

    /**
     * Uses the same bill-number subquery as onOldDataDeleteDetails for the target table, so it
     * also has to run while the masters still exist.
     */
    @Query("DELETE FROM FACT_PACKING_TARGET WHERE DT_BILL <= :dtBill"
            + "   AND CD_BILL IN ("
            + "                    SELECT CD_BILL"
            + "                      FROM FACT_PACKING_MST"
            + "                    WHERE YN_TRANS LIKE :ynTrans"
            + "                      AND DT_BILL <= :dtBill                  )")
    void onOldDataDeleteTargets(String dtBill, String ynTrans);

    /**
     * Lists the confirmed UIDs of one order for this user and machine; YN_CONFIRM is matched
     * exactly, so the caller chooses which confirmation state to read.
     */
    @Query("SELECT DT_CONFIRM    AS DT_CONFIRM    , CD_STYLE       AS CD_STYLE    , DS_DEGREE      AS DS_DEGREE "
            + "   , CD_COLOR       AS CD_COLOR    , CD_SIZE        AS CD_SIZE    , CD_RFIDUID     AS CD_RFIDUID    "
            + ", DS_RFIDTID     AS DS_RFIDTID    , NO_ORDER       AS NO_ORDER    , DT_ORDER       AS DT_ORDER"
            + "   FROM FACT_LABEL_TAKEOVER"
            + "  WHERE CD_COMPANY     = :cdCompany"
            + "    AND CD_DEPART      = :cdDepart"
            + "    AND CD_CUSTOMER    = :cdCustomer"
            + "    AND DS_MACHINE     = :dsMachine"
            + "    AND CD_STYLE       = :cdStyle"
            + "    AND NO_ORDER       = :noOrder"
            + "    AND DT_ORDER       = :dtOrder"
            + "    AND DS_DEGREE      = :dsDegree"
            + "    AND YN_CONFIRM     = :ynConfirm"
            + "    AND CD_USER        = :cdUser ")
    List<TakeoverConfirmDetail> getTakeoverConfirmDetails(String cdCompany, String cdDepart,
            String cdCustomer, String cdUser, String dsMachine, String cdStyle, String noOrder,
            String dtOrder, String dsDegree, String ynConfirm);

    /**
     * Counts distinct UIDs per send state, so a UID stored twice counts once. The inner query
     * gives one row per YN_TRANS value, and the outer MAX merges them. Example: UIDs a, b, a sent
     * and c unsent give (2,0) and (0,1), so the result is (2,1). With no rows, IFNULL returns
     * (0,0).
     */
    @Query("SELECT IFNULL(MAX(QT_TRANS_YES), 0) AS QT_TRANS_YES, IFNULL(MAX(QT_TRANS_NO), 0) AS QT_TRANS_NO"
            + "  FROM ("
            + "       SELECT CASE WHEN YN_TRANS = 'Y' THEN COUNT(DISTINCT CD_RFIDUID) ELSE 0 END AS QT_TRANS_YES   "
            + "         , CASE WHEN YN_TRANS = 'N' THEN COUNT(DISTINCT CD_RFIDUID) ELSE 0 END AS QT_TRANS_NO"
            + "         FROM FACT_LABEL_TAKEOVER"
            + "        WHERE CD_COMPANY  = :cdCompany"
            + "          AND CD_DEPART   = :cdDepart"
            + "          AND CD_CUSTOMER = :cdCustomer"
            + "          AND DS_MACHINE  = :dsMachine"
            + "          AND CD_USER     = :cdUser"
            + "          AND DT_CONFIRM BETWEEN :dtConfirmStart AND :dtConfirmEnd"
            + "        GROUP BY CD_COMPANY, CD_DEPART, CD_CUSTOMER, DS_MACHINE, YN_TRANS        )")
    TransStatus getTakeoverConfirmTransStatus(String cdCompany, String cdDepart, String cdCustomer,
            String dsMachine, String cdUser, String dtConfirmStart, String dtConfirmEnd);

    /**
     * Returns the UID rows of one order confirmed on exactly the given date, unlike
     * loadTakeoverNotTransList, which takes a date range.
     */
    @Query("SELECT CD_STYLE      AS CD_STYLE     , DS_DEGREE     AS DS_DEGREE     , CD_COLOR      AS CD_COLOR   "
            + "  , CD_SIZE       AS CD_SIZE     , CD_RFIDUID    AS CD_RFIDUID     , NO_ORDER      AS NO_ORDER     "
            + ", DT_ORDER      AS DT_ORDER     , DT_CONFIRM    AS DT_CONFIRM"
            + "   FROM FACT_LABEL_TAKEOVER"
            + "   WHERE CD_COMPANY   = :cdCompany"
            + "    AND CD_DEPART    = :cdDepart"
            + "    AND CD_CUSTOMER  = :cdCustomer"
            + "    AND CD_USER      = :cdUser"
            + "    AND DS_MACHINE   = :dsMachine"
            + "    AND CD_STYLE     = :cdStyle"
            + "    AND DT_CONFIRM   = :dtConfirm"
            + "    AND DT_ORDER     = :dtOrder"
            + "    AND DS_DEGREE    = :dsDegree"
            + "    AND NO_ORDER     = :noOrder ")
    List<TakeoverConfirmTrans> loadTakeoverSendingDetail(String cdCompany, String cdDepart,
            String cdCustomer, String cdUser, String dsMachine, String dtConfirm, String dsDegree,
            String cdStyle, String dtOrder, String noOrder);

    /**
     * Lists UID rows confirmed within the inclusive date range; YN_TRANS is a LIKE pattern, so 'N'
     * returns unsent rows and '%' returns all of them.
     */
    @Query("SELECT CD_STYLE, NO_ORDER, DS_DEGREE, DT_ORDER, CD_RFIDUID, DT_CONFIRM, YN_TRANS"
            + "  FROM FACT_LABEL_TAKEOVER"
            + "  WHERE CD_COMPANY   = :cdCompany"
            + "    AND CD_DEPART    = :cdDepart"
            + "    AND CD_CUSTOMER  = :cdCustomer"
            + "    AND CD_USER      = :cdUser"
            + "    AND DS_MACHINE   = :dsMachine"
            + "    AND DT_CONFIRM   BETWEEN  :dtConfirmStart AND :dtConfirmEnd"
            + "    AND YN_TRANS  LIKE :ynTrans ")
    List<TakeoverConfirmTrans> loadTakeoverNotTransList(String cdCompany, String cdDepart, String cdCustomer,
            String cdUser, String dsMachine, String dtConfirmStart, String dtConfirmEnd, String ynTrans);

    /**
     * Returns detail rows from other bills of this user and machine that already hold any of the
     * given UIDs; CD_BILL != :cdBill skips the bill being edited, so its own UIDs are not
     * reported. Room expands the list into one bind argument per element.
     */
    @Query("SELECT DT_BILL, CD_BILL, CD_STYLE, CD_COLOR, CD_SIZE, DS_DEGREE, CD_UID"
            + "  FROM FACT_PACKING_DET WHERE CD_COMPANY       = :cdCompany"
            + "   AND CD_DEPART        = :cdDepart"
            + "   AND CD_CUSTOMER      = :cdCustomer"
            + "   AND CD_USER          = :cdUser"
            + "   AND DS_MACHINE       = :dsMachine"
            + "   AND CD_BILL         != :cdBill"
            + "   AND CD_UID          IN (:uidList)")
    List<AlreadyUsedUidTuple> packingCheckIsUsedUidList(String cdCompany, String cdDepart, String cdCustomer,
            String cdUser, String dsMachine, String cdBill, List<String> uidList);

    /**
     * Returns the joined rows of a single bill, selected by the full master key, mapped onto
     * PackingDetail by column name.
     */
    @Query("SELECT *"
            + "  FROM FACT_PACKING_MST PM    , FACT_PACKING_DET PD WHERE PM.CD_COMPANY  = PD.CD_COMPANY"
            + "    AND PM.CD_DEPART   = PD.CD_DEPART"
            + "    AND PM.CD_CUSTOMER = PD.CD_CUSTOMER"
            + "    AND PM.CD_USER     = PD.CD_USER"
            + "    AND PM.DS_MACHINE  = PD.DS_MACHINE"
            + "    AND PM.DT_BILL     = PD.DT_BILL"
            + "    AND PM.CD_BILL     = PD.CD_BILL"
            + "    AND PM.CD_COMPANY  = :cdCompany"
            + "    AND PM.CD_DEPART   = :cdDepart"
            + "    AND PM.CD_CUSTOMER = :cdCustomer"
            + "    AND PM.CD_USER     = :cdUser"
            + "    AND PM.DS_MACHINE  = :dsMachine"
            + "    AND PM.DT_BILL     = :dtBill"
            + "    AND PM.CD_BILL     = :cdBill ")
    List<PackingDetail> packingDetails(String cdCompany, String cdDepart, String cdCustomer, String cdUser,
            String dsMachine, String dtBill, String cdBill);

    /**
     * Returns one row per master, with QTY as the number of detail UIDs. DS_STYLE names one
     * style-color-size, and when there are more distinct combinations, it appends the literal
     * suffix with that count minus one: three combinations give "style-color-size 외 2건". Each MAX
     * is taken on its own column, so the three parts can come from different rows. CD_BILL is used
     * as a raw LIKE pattern, so the caller supplies any wildcards.
     */
    @Query("SELECT A.DT_BILL       , A.DT_ENTER      , A.CD_BILL       , A.TP_ASSORT     , A.CD_ASSORT     , "
            + "A.NO_ORDER     , A.TP_BOX     , COUNT(B.CD_UID) AS QTY     , CASE WHEN COUNT(DISTINCT "
            + "B.CD_STYLE||B.CD_COLOR||B.CD_SIZE) > 1 THEN MAX(B.CD_STYLE) || '-' || MAX(B.CD_COLOR) || '-' || "
            + "MAX(B.CD_SIZE) || ' 외 ' || (COUNT(DISTINCT B.CD_STYLE||B.CD_COLOR||B.CD_SIZE) - 1) || '건' ELSE "
            + "MAX(B.CD_STYLE) || '-' || MAX(B.CD_COLOR) || '-' || MAX(B.CD_SIZE) END AS DS_STYLE     , A.YN_TRANS "
            + "    , A.DT_TRANS     , A.DS_TRANS"
            + "   FROM FACT_PACKING_MST A      , FACT_PACKING_DET B"
            + "  WHERE A.CD_COMPANY    = B.CD_COMPANY"
            + "    AND A.CD_DEPART     = B.CD_DEPART"
            + "    AND A.CD_CUSTOMER   = B.CD_CUSTOMER"
            + "    AND A.CD_USER       = B.CD_USER"
            + "    AND A.DS_MACHINE    = B.DS_MACHINE"
            + "    AND A.DT_BILL       = B.DT_BILL"
            + "    AND A.CD_BILL       = B.CD_BILL"
            + "    AND A.CD_COMPANY    = :cdCompany"
            + "    AND A.CD_DEPART     = :cdDepart"
            + "    AND A.CD_CUSTOMER   = :cdCustomer"
            + "    AND A.CD_USER       = :cdUser"
            + "    AND A.DS_MACHINE    = :dsMachine"
            + "    AND A.DT_BILL BETWEEN :dtBillStart AND :dtBillEnd"
            + "    AND A.YN_TRANS   LIKE :ynTrans"
            + "    AND A.CD_BILL    LIKE :cdBill"
            + "  GROUP BY A.DT_BILL , A.DT_ENTER, A.CD_BILL, A.TP_ASSORT, A.CD_ASSORT, A.NO_ORDER, A.TP_BOX        "
            + " , A.YN_TRANS, A.DT_TRANS, A.DS_TRANS"
            + "  ORDER BY A.DT_BILL , A.DT_ENTER, A.CD_BILL")
    List<PackingTrans> packingTransList(String cdCompany, String cdDepart, String cdCustomer, String cdUser,
            String dsMachine, String cdBill, String dtBillStart, String dtBillEnd, String ynTrans);

    /**
     * Also joins on DT_ENTER and counts distinct styles only, so two colors of one style give no
     * suffix. The style filter applies to detail rows before grouping, so QTY and DS_STYLE cover
     * only the matching details. Style and bill number both match as substrings.
     */
    @Query("SELECT A.DT_BILL     , A.DT_ENTER     , A.CD_BILL     , A.TP_ASSORT     , COUNT(B.CD_UID)       AS "
            + "QTY     , CASE WHEN COUNT(DISTINCT B.CD_STYLE) > 1 THEN MAX(B.CD_STYLE) || '-' || MAX(B.CD_COLOR) "
            + "|| '-' || MAX(B.CD_SIZE) || ' 외 ' || (COUNT(DISTINCT B.CD_STYLE) - 1) || '건' ELSE MAX(B.CD_STYLE) || "
            + "'-' || MAX(B.CD_COLOR) || '-' || MAX(B.CD_SIZE) END AS DS_STYLE     , A.DT_TRANS     , A.DS_TRANS   "
            + "  , A.NO_ORDER     , A.CD_ASSORT     , A.TP_BOX     , A.YN_TRANS"
            + "   FROM FACT_PACKING_MST A      , FACT_PACKING_DET B"
            + "  WHERE A.CD_COMPANY    = B.CD_COMPANY"
            + "    AND A.CD_DEPART     = B.CD_DEPART"
            + "    AND A.CD_CUSTOMER   = B.CD_CUSTOMER"
            + "    AND A.CD_USER       = B.CD_USER"
            + "    AND A.DS_MACHINE    = B.DS_MACHINE"
            + "    AND A.DT_BILL       = B.DT_BILL"
            + "    AND A.CD_BILL       = B.CD_BILL"
            + "    AND A.DT_ENTER      = B.DT_ENTER"
            + "    AND A.CD_COMPANY    = :cdCompany"
            + "    AND A.CD_DEPART     = :cdDepart"
            + "    AND A.CD_CUSTOMER   = :cdCustomer"
            + "    AND A.CD_USER       = :cdUser"
            + "    AND A.DS_MACHINE    = :dsMachine"
            + "    AND A.DT_BILL BETWEEN :dtBillStart AND :dtBillEnd"
            + "    AND A.YN_TRANS   LIKE :ynTrans"
            + "    AND B.CD_STYLE   LIKE '%' || :cdStyle || '%'"
            + "    AND A.CD_BILL    LIKE '%' || :cdBill || '%'"
            + "  GROUP BY A.DT_BILL, A.DT_ENTER, A.CD_BILL, A.TP_ASSORT, A.DT_TRANS, A.DS_TRANS, A.NO_ORDER        "
            + " , A.CD_ASSORT, A.TP_BOX, A.YN_TRANS"
            + "  ORDER BY A.DT_BILL , A.DT_ENTER, A.CD_BILL")
    List<PackingTrans> loadPackingNotTransListWithStyleBox(String cdCompany, String cdDepart,
            String cdCustomer, String cdUser, String dsMachine, String dtBillStart, String dtBillEnd,
            String ynTrans, String cdStyle, String cdBill);

    /**
     * COUNT(*) counts joined detail rows, so each bill contributes one per UID line, not one per
     * bill. Example: a sent bill with 4 lines and an unsent bill with 1 line give (4,1), and no
     * rows give (0,0). Room binds by name, so the parameter order does not matter.
     */
    @Query("SELECT IFNULL(MAX(QT_TRANS_YES), 0) AS QT_TRANS_YES, IFNULL(MAX(QT_TRANS_NO), 0) AS QT_TRANS_NO"
            + "   FROM ("
            + "         SELECT CASE"
            + "                   WHEN A.YN_TRANS = 'Y' THEN COUNT(*)"
            + "                   ELSE 0"
            + "                END AS QT_TRANS_YES,"
            + "                CASE"
            + "                   WHEN A.YN_TRANS = 'N' THEN COUNT(*)"
            + "                   ELSE 0"
            + "                END AS QT_TRANS_NO"
            + "           FROM FACT_PACKING_MST A,                FACT_PACKING_DET B"
            + "          WHERE A.CD_COMPANY     = B.CD_COMPANY"
            + "            AND A.CD_DEPART      = B.CD_DEPART"
            + "            AND A.CD_CUSTOMER    = B.CD_CUSTOMER"
            + "            AND A.CD_USER        = B.CD_USER"
            + "            AND A.DS_MACHINE     = B.DS_MACHINE"
            + "            AND A.DT_BILL        = B.DT_BILL"
            + "            AND A.CD_BILL        = B.CD_BILL"
            + "            AND A.CD_COMPANY     = :cdCompany"
            + "            AND A.CD_DEPART      = :cdDepart"
            + "            AND A.CD_CUSTOMER    = :cdCustomer"
            + "            AND A.CD_USER        = :cdUser"
            + "            AND A.DS_MACHINE     = :dsMachine"
            + "            AND A.DT_BILL BETWEEN :dtBillStart AND :dtBillEnd"
            + "          GROUP BY A.CD_COMPANY, A.CD_DEPART, A.CD_CUSTOMER, A.DS_MACHINE, A.YN_TRANS         )")
    TransStatus getPackingTransStatus(String cdCompany, String cdDepart, String cdCustomer, String dsMachine,
            String cdUser, String dtBillStart, String dtBillEnd);
}
