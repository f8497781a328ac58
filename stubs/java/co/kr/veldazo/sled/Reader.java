package co.kr.veldazo.sled;

import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Device stand-in (not the vendor SDK): the RFID/barcode sled the app reaches through
 * {@code Reader.getReader(context, handler)}. It answers on that Handler with the Messages the sled
 * posts (what 0 RF results, 1 sled notifications, 2 barcode) for the tags placed in its field and the
 * barcodes presented to it through the static methods at the end, so a trigger pull reads a tag as
 * on the device. Tag commands really change the tag in the field; {@link #written()} keeps what the
 * sled was told to write.
 */
public class Reader {

    /** A tag in the field. Banks are hex: reserved = kill + access password, EPC = CRC + PC + EPC. */
    public static class Tag {
        public String pc;
        public String epc;
        public final String tid;
        public String accessPassword = "00000000";
        public String killPassword = "00000000";
        /** Lock bits as written by RF_LOCK (kill pw 0x200, access pw 0x80, EPC 0x20, TID 0x08, user 0x02). */
        public int lock;
        public double rssi = -52.5;

        Tag(String epc, String tid) {
            this.pc = pcFor(epc);
            this.epc = epc;
            this.tid = tid;
        }

        String bank(int memType) {
            switch (memType) {
                case 0: return killPassword + accessPassword;
                case 1: return crc(pc + epc) + pc + epc;
                case 2: return tid;
                default: return "";
            }
        }
    }

    private static final int RF = 0, SD = 1, BC = 2;

    private static Reader reader;
    private static final List<Tag> field = new ArrayList<>();
    private static final List<String> written = new ArrayList<>();
    private static String barcode;
    private static int battery = 100;

    private Handler handler;
    private boolean open;
    private int connectState;
    private int triggerMode;
    /** Memory read back with each tag during an inventory: {memType, startWord, words}; null when stopped. */
    private int[] inventory;
    private boolean inventorySelected;
    private SelectionCriterias selection;
    /** Data of the last RF_READ, sent with its result. */
    private String readData;
    private int region, rfMode = 1, toggle = 1, session, sessionTarget, power = 30;

    private Reader() {
    }

    /** One sled: later calls hand back the same reader, answering on the newest handler. */
    public static synchronized Reader getReader(Context context, Handler handler) {
        if (reader == null) reader = new Reader();
        reader.handler = handler;
        return reader;
    }

    //region sled
    public boolean SD_Open() {
        open = true;
        return true;
    }

    public boolean SD_Close() {
        open = false;
        connectState = 0;
        inventory = null;
        return true;
    }

    /** 0 when connected now, -10 when it already was, -5 when not opened. */
    public int SD_Connect() {
        if (!open) return -5;
        if (connectState == 1) return -10;
        connectState = 1;
        return 0;
    }

    /** The sled answers a wake-up with notification 47 (arg2 0: ready to connect). */
    public int SD_Wakeup() {
        if (!open) return -5;
        post(SD, SDConsts.SDCmdMsg.SLED_WAKEUP, 0, null);
        return 0;
    }

    public int SD_GetConnectState() {
        return connectState;
    }

    public int SD_GetBatteryStatus() {
        return battery;
    }

    public String SD_GetSerialNumber() {
        return "RFR900-STANDIN";
    }

    public int SD_GetTriggerMode() {
        return connectState == 1 ? triggerMode : -5;
    }

    /** 0 = RFID, 1 = barcode. */
    public int SD_SetTriggerMode(int mode) {
        if (mode != 0 && mode != 1) return -3;
        if (connectState != 1) return -5;
        triggerMode = mode;
        return 0;
    }
    //endregion

    //region RF settings
    public int RF_SetRadioPowerState(int power) {
        return set(power >= 0 && power <= 30, () -> this.power = power);
    }

    public int RF_GetRegion() { return connectState == 1 ? region : -5; }
    public int RF_SetRegion(int v) { return set(v >= 0 && v <= 37, () -> region = v); }
    public int RF_GetRFMode() { return connectState == 1 ? rfMode : -5; }
    public int RF_SetRFMode(int v) { return set(v >= 0 && v <= 3, () -> rfMode = v); }
    public int RF_GetToggle() { return connectState == 1 ? toggle : -5; }
    public int RF_SetToggle(int v) { return set(v == 0 || v == 1, () -> toggle = v); }
    public int RF_GetSession() { return connectState == 1 ? session : -5; }
    public int RF_SetSession(int v) { return set(v >= 0 && v <= 3, () -> session = v); }
    public int RF_GetInventorySessionTarget() { return connectState == 1 ? sessionTarget : -5; }
    public int RF_SetInventorySessionTarget(int v) { return set(v == 0 || v == 1, () -> sessionTarget = v); }

    public int RF_SetSelection(SelectionCriterias criterias) {
        return set(criterias != null, () -> selection = criterias);
    }

    public int RF_RemoveSelection() {
        return set(true, () -> selection = null);
    }

    private int set(boolean valid, Runnable apply) {
        if (!valid) return -3;
        if (connectState != 1) return -5;
        apply.run();
        return 0;
    }
    //endregion

    //region inventory
    public int RF_PerformInventory(boolean showInfo, boolean containSel, boolean showCRC) {
        return startInventory(null, containSel);
    }

    public int RF_PerformInventoryWithLocating(boolean showInfo, boolean containSel, boolean showCRC) {
        return startInventory(null, containSel);
    }

    /** Each tag read also carries len words of memType from startAddr (after '='). */
    public int RF_PerformInventoryCustom(int memType, int startAddr, int len, String accessPassword, boolean containSel) {
        if (memType < 0 || memType > 3 || accessPassword == null || accessPassword.length() != 8) return -3;
        return startInventory(new int[]{memType, startAddr, len}, containSel);
    }

    private int startInventory(int[] memory, boolean containSel) {
        if (connectState != 1) return -5;
        if (triggerMode != 0) return -6;
        if (battery <= 7) return -12;
        inventory = memory == null ? new int[0] : memory;
        inventorySelected = containSel;
        for (Tag tag : field) report(tag);
        return 0;
    }

    public int RF_StopInventory() {
        if (connectState != 1) return -1;
        inventory = null;
        return 0;
    }

    /** One inventory read: "PC+EPC;rssi:value^=data". */
    private void report(Tag tag) {
        if (inventory == null || !selected(tag, inventorySelected)) return;
        String read = tag.pc + tag.epc + ";rssi:" + String.format(Locale.ROOT, "%.1f", tag.rssi) + "^";
        if (inventory.length == 3) read += "=" + words(tag.bank(inventory[0]), inventory[1], inventory[2]);
        post(RF, SDConsts.RFCmdMsg.INVENTORY, 0, read);
    }

    private boolean selected(Tag tag, boolean containSel) {
        if (!containSel || selection == null) return true;
        for (SelectionCriterias.Criteria criteria : selection.getCriteria()) {
            if (!criteria.matches(tag.bank(criteria.getSelectMemType()))) return false;
        }
        return true;
    }
    //endregion

    //region tag access: the call returns 0 once sent, the outcome arrives as a message (arg2 result)
    public int RF_READ(int memType, int startAddr, int len, String accessPassword, boolean containSel) {
        return access(SDConsts.RFCmdMsg.READ, accessPassword, containSel, memType == 0 ? 0x280 : 0, tag -> {
            readData = words(tag.bank(memType), startAddr, len);
            return readData == null ? -1 : 0;
        });
    }

    public int RF_WriteTagID(int startAddr, String data, String accessPassword, boolean containSel) {
        return access(SDConsts.RFCmdMsg.WRITE_TAG_ID, accessPassword, containSel, 0x20, tag -> {
            // The EPC bank from word 1 is PC + EPC, from word 2 the EPC alone.
            if (startAddr == 1 && data.length() > 4) {
                tag.pc = data.substring(0, 4);
                tag.epc = data.substring(4);
            } else if (startAddr == 2) {
                tag.epc = data;
                tag.pc = pcFor(data);
            } else {
                return -1;
            }
            written.add("RF_WriteTagID " + tag.tid + " " + data);
            return 0;
        });
    }

    public int RF_WriteAccessPassword(String newAccessPassword, String accessPassword, boolean containSel) {
        return access(SDConsts.RFCmdMsg.WRITE_ACCESS_PASSWORD, accessPassword, containSel, 0x80, tag -> {
            if (newAccessPassword == null || newAccessPassword.length() != 8) return -3;
            tag.accessPassword = newAccessPassword;
            written.add("RF_WriteAccessPassword " + tag.tid + " " + newAccessPassword);
            return 0;
        });
    }

    public int RF_WriteKillPassword(String newKillPassword, String accessPassword, boolean containSel) {
        return access(SDConsts.RFCmdMsg.WRITE_KILL_PASSWORD, accessPassword, containSel, 0x200, tag -> {
            if (newKillPassword == null || newKillPassword.length() != 8) return -3;
            tag.killPassword = newKillPassword;
            written.add("RF_WriteKillPassword " + tag.tid + " " + newKillPassword);
            return 0;
        });
    }

    /** Locking needs the access password; mask and action are the 10 lock bits (see {@link Tag#lock}). */
    public int RF_LOCK(String mask, String action, String accessPassword, boolean containSel) {
        return access(SDConsts.RFCmdMsg.LOCK, accessPassword, containSel, -1, tag -> {
            int m = Integer.parseInt(mask, 16), a = Integer.parseInt(action, 16);
            tag.lock = (tag.lock & ~m) | (a & m);
            written.add("RF_LOCK " + tag.tid + " " + mask + " " + action);
            return 0;
        });
    }

    /** A killed tag no longer answers. */
    public int RF_KILL(String killPassword, String accessPassword, boolean containSel) {
        return access(SDConsts.RFCmdMsg.KILL, accessPassword, containSel, 0, tag -> {
            if ("00000000".equals(tag.killPassword) || !tag.killPassword.equals(killPassword)) return -1;
            field.remove(tag);
            written.add("RF_KILL " + tag.tid);
            return 0;
        });
    }

    private interface TagCommand {
        int apply(Tag tag);
    }

    /**
     * Runs the command on the first tag answering (the selected ones with containSel). A tag whose
     * needed area is locked (lockBits; -1: always) takes the command only with its access password.
     */
    private int access(int cmd, String accessPassword, boolean containSel, int lockBits, TagCommand command) {
        if (accessPassword == null || accessPassword.length() != 8) return -3;
        if (connectState != 1) return -5;
        int result = -32;
        for (Tag tag : field) {
            if (!selected(tag, containSel)) continue;
            boolean secured = accessPassword.equalsIgnoreCase(tag.accessPassword);
            result = !secured && (lockBits == -1 || (tag.lock & lockBits) != 0) ? -3 : command.apply(tag);
            break;
        }
        post(RF, cmd, result, readData);
        readData = null;
        return 0;
    }
    //endregion

    //region barcode
    /** With the trigger on, a presented barcode is decoded once ("barcode;"). */
    public int BC_SetTriggerState(boolean on) {
        if (connectState != 1) return -5;
        if (triggerMode != 1) return -6;
        if (on && barcode != null) {
            post(BC, SDConsts.BCCmdMsg.BARCODE_READ, 0, barcode + ";");
            barcode = null;
        }
        return 0;
    }
    //endregion

    private void post(int what, int arg1, int arg2, Object obj) {
        if (handler != null) handler.obtainMessage(what, arg1, arg2, obj).sendToTarget();
    }

    private static String words(String bank, int startWord, int words) {
        int from = startWord * 4, to = from + words * 4;
        return bank.length() >= to ? bank.substring(from, to) : null;
    }

    /** PC word: EPC length in words in the top five bits. */
    private static String pcFor(String epc) {
        return String.format("%04X", (epc.length() / 4) << 11);
    }

    /** CRC-16 of the EPC bank's PC and EPC, as the tag keeps it in word 0. */
    private static String crc(String hex) {
        int crc = 0xFFFF;
        for (int i = 0; i + 2 <= hex.length(); i += 2) {
            crc ^= Integer.parseInt(hex.substring(i, i + 2), 16) << 8;
            for (int b = 0; b < 8; b++) crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
        }
        return String.format("%04X", ~crc & 0xFFFF);
    }

    //region the sled's surroundings, for tests and tries
    /** Puts a tag into the field; a running inventory reads it at once. */
    public static synchronized Tag placeTag(String epc, String tid) {
        Tag tag = new Tag(epc, tid);
        field.add(tag);
        if (reader != null) reader.report(tag);
        return tag;
    }

    public static synchronized void removeTags() {
        field.clear();
    }

    public static List<Tag> tags() {
        return Collections.unmodifiableList(field);
    }

    /** What the sled was told to write, in order: "command TID value...". */
    public static List<String> written() {
        return written;
    }

    /** Holds a barcode in front of the scanner for the next decode. */
    public static synchronized void presentBarcode(String code) {
        barcode = code;
    }

    /** The trigger is reported as a sled notification in RFID mode, as a barcode one in barcode mode. */
    public static synchronized void pullTrigger() {
        if (reader != null && reader.connectState == 1) {
            if (reader.triggerMode == 0) reader.post(SD, SDConsts.SDCmdMsg.TRIGGER_PRESSED, 0, null);
            else reader.post(BC, SDConsts.BCCmdMsg.TRIGGER_PRESSED, 0, null);
        }
    }

    public static synchronized void releaseTrigger() {
        if (reader != null && reader.connectState == 1) {
            if (reader.triggerMode == 0) reader.post(SD, SDConsts.SDCmdMsg.TRIGGER_RELEASED, 0, null);
            else reader.post(BC, SDConsts.BCCmdMsg.TRIGGER_RELEASED, 0, null);
        }
    }
    //endregion
}
