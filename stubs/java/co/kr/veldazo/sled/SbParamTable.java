package co.kr.veldazo.sled;

/**
 * Stand-in for the sled SDK's barcode engine parameter table (not the vendor code): a parameter
 * number up to 0xFFFF is sent as one byte below 256, else as two (high byte first), with a one-byte
 * value.
 */
class SbParamTable {
    boolean isAvailable(int selector) {
        return selector >= 0 && selector <= 0xFFFF;
    }

    boolean isValueValid(int selector, int value) {
        return isAvailable(selector) && value >= 0 && value <= 0xFF;
    }

    static byte[] getParamBytes(int selector) {
        return selector < 0x100 ? new byte[]{(byte) selector} : new byte[]{(byte) (selector >> 8), (byte) selector};
    }
}
