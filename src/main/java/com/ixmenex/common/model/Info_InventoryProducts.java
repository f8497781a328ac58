/*
 * Inventory payload with a list of Model_Product types that starts empty, inventory-type and
 * transmission flags, and an RFID flag.
 */
package com.ixmenex.common.model;

import java.util.ArrayList;
import java.util.List;

public class Info_InventoryProducts<T extends Model_Product> implements Info {
    public List<T> INFO = new ArrayList<>();
    public boolean TP_INVENTORY;
    public boolean YN_TRANS;
    // 전표에 RFID가 있는지 여부
    public boolean YN_RFID;
}
