package co.kr.veldazo.sled;

/**
 * Device stand-in (not the vendor SDK): the constants of the RFID/barcode sled that the app reads by
 * reflection. Values follow the Message numbers {@link Reader} posts and the codes its calls return.
 */
public class SDConsts {

    /** arg1 of an RF message (what 0). */
    public static class RFCmdMsg {
        public static final int READ = 7;
        public static final int WRITE_ACCESS_PASSWORD = 9;
        public static final int WRITE_KILL_PASSWORD = 10;
        public static final int WRITE_TAG_ID = 11;
        public static final int LOCK = 15;
        public static final int KILL = 16;
        public static final int INVENTORY = 18;
    }

    /** Codes the RF calls return and arg2 of their result messages. */
    public static class RFResult {
        public static final int SUCCESS = 0;
        public static final int ALREADY_ENCODED = 4;
        public static final int RETRY_EXCEEDED = 9;
        public static final int COMMAND_FAILURE = -1;
        public static final int ACCESS_PASSWORD_ERROR = -3;
        public static final int COMMAND_BUSY = -4;
        public static final int NOT_CONNECTED = -5;
        public static final int MODE_ERROR = -6;
        public static final int NOT_AVAILABLE = -7;
        public static final int LOW_BATTERY = -12;
        public static final int NEED_TO_CHARGE = -14;
        public static final int COMMUNICATION_ERROR = -16;
        public static final int STOPPED = -17;
        public static final int TAG_ACCESS_TIMEOUT = -32;
        public static final int NOT_SUPPORTED = -36;
    }

    /** arg1 of a sled message (what 1). */
    public static class SDCmdMsg {
        public static final int TRIGGER_PRESSED = 41;
        public static final int TRIGGER_RELEASED = 42;
        public static final int BATTERY_STATE_CHANGED = 43;
        public static final int TRIGGER_MODE_CHANGED = 45;
        public static final int SLED_WAKEUP = 47;
        public static final int SLED_UNKNOWN_DISCONNECTED = 51;
    }

    public static class SDResult {
        public static final int SUCCESS = 0;
        public static final int ALREADY_CONNECTED = -10;
    }

    /** arg1 of a barcode message (what 2). */
    public static class BCCmdMsg {
        public static final int BARCODE_READ = 80;
        public static final int TRIGGER_PRESSED = 81;
        public static final int TRIGGER_RELEASED = 82;
    }

    public static class BCResult {
        public static final int SUCCESS = 0;
    }

    // The option lists below are shown to the user; every declared field is one choice.
    public static class RFRegion {
        public static final int KOREA = 0;
        public static final int EUROPE = 1;
        public static final int USA = 2;
        public static final int JAPAN = 3;
        public static final int CHINA = 4;
    }

    public static class RFMode {
        public static final int DSB_ASK_1 = 0;
        public static final int PR_ASK_1 = 1;
        public static final int PR_ASK_2 = 2;
        public static final int DSB_ASK_2 = 3;
    }

    public static class RFToggle {
        public static final int OFF = 0;
        public static final int ON = 1;
    }

    public static class RFInvSessionTarget {
        public static final int TARGET_A = 0;
        public static final int TARGET_B = 1;
    }

    public static class RFSession {
        public static final int SESSION_S0 = 0;
        public static final int SESSION_S1 = 1;
        public static final int SESSION_S2 = 2;
        public static final int SESSION_S3 = 3;
    }
}
