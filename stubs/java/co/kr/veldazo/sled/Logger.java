package co.kr.veldazo.sled;

import android.util.Log;

/**
 * Stand-in for the sled SDK's internal logger (not the vendor code): level 0 is an error, the rest
 * debug output.
 */
class Logger {
    static void log(int level, boolean always, String tag, String message) {
        Log.println(level == 0 ? Log.ERROR : Log.DEBUG, tag, message);
    }
}
