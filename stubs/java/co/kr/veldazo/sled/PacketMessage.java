package co.kr.veldazo.sled;

/**
 * Stand-in for the sled SDK's received packet holder (not the vendor code): packet type and bytes.
 */
class PacketMessage {
    int type;
    byte[] data;
}
