package co.kr.veldazo.sled;

/**
 * Stand-in for the sled SDK's reader id holder (not the vendor code): the id SD_Open was given.
 */
class SDId {
    private static String id;

    static void setId(String readerId) {
        id = readerId;
    }

    static String getId() {
        return id;
    }
}
