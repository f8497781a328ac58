/*
 * Static helpers that convert between numbers, hex strings and byte arrays, parse integers with
 * fallback values, pack hex password strings into 32-bit ints, map RSSI readings to a percentage
 * and translate command codes through a fixed table. Every method is static and the class holds no
 * mutable state. Failures mostly come back as sentinel values (0, -1 or null), often after a
 * Logger.log call with the class-name tag, rather than as exceptions. The two password builders
 * rely on packHexChars to fill their word buffer, and hexStringToBytes relies on
 * parseIntWithRadix.
 */
package co.kr.veldazo.sled;

class SledUtil {
    /**
     * Tag passed to every Logger.log call here; getSimpleName yields "SledUtil".
     */
    private static final String TAG = SledUtil.class.getSimpleName();

    protected static void noOp() {
    }

    protected static void noOpSecond() {
    }

    protected static void noOpThird() {
    }

    SledUtil() {
    }

    /**
     * Returns v as one byte by printing it in hex and parsing the one or two digits back, so the
     * byte keeps v's bit pattern; e.g. 200 gives "c8", then (12 << 4) + 8 = 200, stored as the
     * signed byte -56.
     */
    protected static final byte toBcdByte(int v) {
        // Values outside 0–255 are logged and give 0, the same result as a valid input of 0.
        if (v < 0 || 255 < v) {
            Logger.log(0, true, TAG, "Out of range error (v range : 0 ~ 255");
            return (byte) 0;
        }
        String bcdToString = Integer.toHexString(v);
        try {
            // A one-character string means v < 16 and is parsed as a single digit; any other
            // length takes the two-digit path.
            return (bcdToString == null || bcdToString.length() != 1) ? (byte) ((Character.digit(bcdToString.charAt(0), 16) << 4) + Character.digit(bcdToString.charAt(1), 16)) : (byte) Character.digit(bcdToString.charAt(0), 16);
        } catch (Exception e) {
            return (byte) 0;
        }
    }

    /**
     * Turns a hex string into bytes two characters at a time; null returns null and an empty
     * string returns an empty array.
     */
    protected static final byte[] hexStringToBytes(String hex) {
        if (hex != null) {
            try {
                int len = hex.length() / 2;
                // Odd-length input is left-padded with "0", so "abc" becomes "0abc" and yields
                // {0x0A, 0xBC}.
                if (hex.length() % 2 > 0) {
                    len++;
                    hex = "0" + hex;
                }
                byte[] bcd = new byte[len];
                for (int i = 0; i < len; i++) {
                    // A pair that is not valid hex makes parseIntWithRadix return -1, which is
                    // stored as the byte 0xFF instead of failing.
                    bcd[i] = (byte) parseIntWithRadix(hex.substring(i * 2, (i * 2) + 2), 16);
                }
                return bcd;
            } catch (StringIndexOutOfBoundsException e) {
                return null;
            }
        }
        return null;
    }

    /**
     * Null gives -1 silently; unparsable text is logged and gives -1, the same result as parsing
     * the text "-1".
     */
    protected static final int parseIntWithRadix(String v, int radix) {
        if (v != null) {
            try {
                return Integer.parseInt(v, radix);
            } catch (NumberFormatException e) {
                Logger.log(0, true, TAG, e.toString());
                return -1;
            }
        }
        return -1;
    }

    /**
     * Decimal parse that falls back to 0, silently for null and after logging for unparsable text.
     */
    protected static final int parseIntOrZero(String v) {
        if (v != null) {
            try {
                return Integer.parseInt(v, 10);
            } catch (NumberFormatException e) {
                Logger.log(0, true, TAG, e.toString());
                return 0;
            }
        }
        return 0;
    }

    protected static final int parseIntOrMinusOne(String v) {
        if (v != null) {
            try {
                return Integer.parseInt(v);
            } catch (NumberFormatException e) {
                Logger.log(0, true, TAG, e.toString());
                return -1;
            }
        }
        return -1;
    }

    /**
     * Unsigned decimal padded to at least two digits: 5 gives "05", 123 gives "123", (byte) -1
     * gives "255".
     */
    protected static final String byteToDecimalString(byte b) {
        StringBuilder strbSmall = new StringBuilder();
        strbSmall.setLength(0);
        int convertInt = b & 255;
        if (convertInt < 10) {
            strbSmall.append('0');
        }
        strbSmall.append(Integer.toString(convertInt, 10));
        return strbSmall.toString();
    }

    /**
     * Formats exactly the first four bytes as eight lowercase hex digits, e.g. {0x01, 0xAB, 0x00,
     * 0xFF} gives "01ab00ff"; later bytes are ignored and a shorter array throws
     * ArrayIndexOutOfBoundsException.
     */
    protected static final String bytesToHexString(byte[] value) {
        StringBuilder strbSmall = new StringBuilder();
        strbSmall.setLength(0);
        for (int n = 0; n < 4; n++) {
            int convertInt = value[n] & 255;
            if (convertInt < 16) {
                strbSmall.append('0');
            }
            strbSmall.append(Integer.toString(value[n] & 255, 16));
        }
        return strbSmall.toString();
    }

    // Packs hex digit characters into the word buffer, four nybbles per word.
    protected static final int packHexChars(int[] bufWord, char[] bufNybble) {
        // bufWord must start zeroed, because each digit is ORed in, and must hold at least
        // ceil(bufNybble.length / 4) entries.
        int iWord = 0;
        int sLength = bufNybble.length;
        for (int n = 0; n < sLength; n++) {
            // The low four bits give the digit: '7' (0x37) gives 7, while 'A' (0x41) and 'a'
            // (0x61) both give 1, which the +9 turns into 10; other characters still produce some
            // value without error.
            int iNybble = bufNybble[n] & 15;
            if (bufNybble[n] > '9') {
                iNybble += 9;
            }
            bufWord[iWord] = iNybble | bufWord[iWord];
            // After every fourth digit the index advances; otherwise the word shifts left for the
            // next digit, so an unfinished last group is shifted once more, e.g. "ABC" leaves
            // 0xABC0 in bufWord[0].
            if (n % 4 == 3) {
                iWord++;
            } else {
                bufWord[iWord] = bufWord[iWord] << 4;
            }
        }
        // Counts only completed four-digit words; a trailing partial word is written but not
        // counted, so "ABC" returns 0.
        return iWord;
    }

    // Reads the two bytes ending at startIndex; the byte at startIndex is the most significant.
    protected static int readUnsignedShortBigEndian(byte[] buf, int startIndex) {
        // Returns -1 for a null buffer or a startIndex past the end; startIndex must also be at
        // least 1, since index 0 makes buf[startIndex - 1] throw ArrayIndexOutOfBoundsException,
        // which the NumberFormatException handler does not catch.
        if (buf == null || buf.length <= startIndex) {
            return -1;
        }
        try {
            int result = (buf[startIndex] & 255) << 8;
            // Example: {0x34, 0x12} with startIndex 1 gives 0x1234 = 4660; results range 0–65535,
            // so -1 only comes from the early return.
            return ((buf[startIndex - 1] & 255) << 0) + result;
        } catch (NumberFormatException e) {
            Logger.log(0, true, TAG, e.toString());
            return -1;
        }
    }

    // Reads the two bytes starting at startIndex; the byte at startIndex is the most significant.
    protected static short bytesToShortBigEndian(byte[] buf, int startIndex) {
        // No null or bounds checks, and the result is signed: {0xFF, 0xFE} at index 0 gives -2.
        return (short) (((buf[startIndex] & 255) << 8) | (buf[startIndex + 1] & 255));
    }

    // Reads the four bytes ending at startIndex; the byte at startIndex is the most significant.
    protected static int readInt32BigEndian(byte[] buf, int startIndex) {
        // Same checks as readUnsignedShortBigEndian, but startIndex must be at least 3 because the
        // three preceding bytes are read.
        if (buf == null || buf.length <= startIndex) {
            return -1;
        }
        try {
            int result = (buf[startIndex] & 255) << 24;
            // Example: {0x78, 0x56, 0x34, 0x12} with startIndex 3 gives 0x12345678; a top byte of
            // 0x80 or more makes the result negative, and four 0xFF bytes give -1, the same as the
            // error value.
            return ((buf[startIndex - 3] & 255) << 0) + result + ((buf[startIndex - 2] & 255) << 8) + ((buf[startIndex - 1] & 255) << 16);
        } catch (NumberFormatException e) {
            Logger.log(0, true, TAG, e.toString());
            return -1;
        }
    }

    /**
     * Packs up to eight hex digits into 32 bits: "12345678" fills words 0x1234 and 0x5678,
     * combined as 0x12345678; null or longer input returns 0.
     */
    protected static final int toAccessPassword(String accessPwd) {
        Logger.log(3, false, TAG, "makeAccessPwd");
        if (accessPwd == null || accessPwd.length() > 8) {
            return 0;
        }
        char[] cArray = accessPwd.toCharArray();
        int[] numArray = new int[10];
        packHexChars(numArray, cArray);
        // This compares references, not contents; packing "0" yields 0 anyway, so both paths
        // return 0 for that input.
        if (accessPwd != "0") {
            // Shorter input is left-aligned: "1234" gives 0x12340000, and "12345" gives 0x12340050
            // because the partial second word is shifted once.
            return numArray[1] | (numArray[0] << 16);
        }
        return 0;
    }

    /**
     * Builds its value exactly as toAccessPassword does, with the same null, length and "0"
     * handling.
     */
    protected static final int toKillPassword(String killPwd) {
        Logger.log(3, false, TAG, "makeKillPwd");
        if (killPwd == null || killPwd.length() > 8) {
            return 0;
        }
        char[] cArray = killPwd.toCharArray();
        int[] numArray = new int[10];
        packHexChars(numArray, cArray);
        if (killPwd != "0") {
            return numArray[1] | (numArray[0] << 16);
        }
        return 0;
    }

    /**
     * Sleeps only for a positive duration; an interrupt is logged and swallowed, so the method
     * returns early and the thread's interrupted status stays cleared.
     */
    protected static void sleepMillis(long millis) {
        if (millis > 0) {
            try {
                Thread.sleep(millis);
            } catch (InterruptedException e) {
                Logger.log(0, true, TAG, e.toString());
            }
        }
    }

    // Maps an RSSI value to a 0..100 signal quality.
    protected static final int rssiToPercent(double rssi) {
        int quality;
        // Above -65 the scale rises 1.7 per dB from 101 at -35, e.g. -50 gives 75; from -80 to -65
        // inclusive it rises 3 per dB from 3 at -80, e.g. -65 gives 48; anything lower, including
        // NaN, gives 2.
        if (rssi > -65.0d) {
            quality = (int) ((1.7d * (35.0d + rssi)) + 101.0d);
        } else if (rssi >= -80.0d) {
            quality = (int) ((3.0d * (80.0d + rssi)) + 3.0d);
        } else {
            quality = 2;
        }
        // Any quality of 97 or more, e.g. 109 for -30, becomes 100, so 97–99 are never returned.
        if (quality >= 97) {
            return 100;
        }
        if (quality < 0) {
            return 0;
        }
        return quality;
    }

    /**
     * Fixed translation table in which several source codes share one result, e.g. 8, 72, 87, 103
     * and 136 all give 1.
     */
    protected static int mapCommandCode(int srcCode) {
        switch (srcCode) {
            case 1:
                return 8;
            case 2:
                return 12;
            case 3:
                return 10;
            case 4:
                return 26;
            case 5:
                return 136;
            case 6:
                return 11;
            case 7:
                return 9;
            case 8:
                return 1;
            case 9:
                return 2;
            case 10:
                return 4;
            case 11:
                return 5;
            case 12:
                return 13;
            case 13:
                return 114;
            case 14:
                return 14;
            case 15:
                return 137;
            case 16:
                return 3;
            case 17:
                return 16;
            case 18:
                return 123;
            case 19:
                return 51;
            case 20:
                return 138;
            case 21:
                return 25;
            case 22:
                return 6;
            case 23:
                return 95;
            case 24:
                return 12;
            case 25:
                return 17;
            case 26:
            case 29:
            case 40:
                return 23;
            case 27:
                return 20;
            case 28:
            case 41:
                return 24;
            case 30:
                return 34;
            case 31:
                return 35;
            case 32:
                return 119;
            case 33:
                return 76;
            case 34:
                return 31;
            case 35:
                return 28;
            case 36:
                return 32;
            case 37:
                return 21;
            case 38:
                return 116;
            case 39:
                return 29;
            case 44:
                return 113;
            case 45:
            case 46:
                return 22;
            case 47:
                return 149;
            case 48:
                return 139;
            case 49:
                return 74;
            case 50:
                return 101;
            case 51:
                return 151;
            case 52:
                return 27;
            case 53:
                return 104;
            case 54:
                return 43;
            case 55:
                return 140;
            case 56:
                return 141;
            case 57:
                return 19;
            case 72:
                return 1;
            case 73:
                return 2;
            case 74:
                return 4;
            case 75:
                return 5;
            case 80:
                return 3;
            case 81:
            case 89:
                return 137;
            case 82:
                return 5;
            case 83:
                return 4;
            case 84:
                return 101;
            case 85:
                return 74;
            case 86:
                return 139;
            case 87:
                return 1;
            case 88:
                return 2;
            case 90:
                return 85;
            case 97:
                return 137;
            case 98:
                return 5;
            case 99:
                return 4;
            case 100:
                return 101;
            case 101:
                return 74;
            case 102:
                return 139;
            case 103:
                return 1;
            case 104:
                return 2;
            case 105:
                return 142;
            case 113:
                return 19;
            case 114:
                return 30;
            case 115:
                return 33;
            case 136:
                return 1;
            case 137:
                return 2;
            case 138:
                return 4;
            case 139:
                return 5;
            case 144:
                return 104;
            case 153:
                return 179;
            case 154:
                return 23;
            case 160:
                return 115;
            case 180:
                return 139;
            case 183:
                return 134;
            case 193:
                return 182;
            case 194:
                return 183;
            case 224:
                return 184;
            case 225:
                return 185;
            default:
                // Any code not listed, including 0 and negatives, gives -1.
                return -1;
        }
    }
}
