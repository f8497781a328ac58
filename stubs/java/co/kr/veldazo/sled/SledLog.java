package co.kr.veldazo.sled;

/**
 * Stand-in for the sled SDK's Bluetooth-layer logger (not the vendor code); writes through
 * {@link Logger}.
 */
class SledLog {
    static void log(int level, boolean always, String tag, String message) {
        Logger.log(level, always, tag, message);
    }
}
