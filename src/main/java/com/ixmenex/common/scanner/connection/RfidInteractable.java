/*
 * Contract for an RFID reader that writes tags and filters searches by EPC or by style, color and
 * size. Implementations must supply only password-based writeTag, both setSearch variants and
 * removeSearch. The password, kill and lock operations default to doing nothing or returning
 * false.
 */
package com.ixmenex.common.scanner.connection;

import com.ixmenex.common.utils.DefConst;

public interface RfidInteractable {
    // Writes with the all-zero access password
    default void writeTag(String data) {
        writeTag("00000000", data);
    }

    void writeTag(String accessPassword, String data);

    default boolean writeAccessPassword(String oldAccessPassword, String accessPassword) {
        return false;
    }

    default boolean writeKillPassword(String accessPassword, String killPassword) {
        return false;
    }

    default void killTag(String accessPassword, String killPassword) {}

    default boolean tagLock(String mask, String action, String accessPassword) {
        return false;
    }

    boolean setSearch(String epc);

    /**
     * The exception type indicates that a mapping list for this lookup could not be found.
     */
    boolean setSearch(String style, String color, String size) throws DefConst.MappingListNotFoundException;

    void removeSearch();

    default boolean readAccessPassword(String accessPassword) {
        return false;
    }

    default boolean readKillPassword(String accessPassword) {
        return false;
    }


}
