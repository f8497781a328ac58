package co.kr.veldazo.sled;

import android.os.Message;

/**
 * Stand-in for the sled SDK's firmware transfer interface (not the vendor code), as
 * FirmwareUpgrader calls it; each send returns 0 on success.
 */
interface Protocol {
    int sendFirmwareHeader(byte[] header);

    int sendFirmwareBlock(byte[] block);

    int sendFirmwareEnd(byte[] data);

    void sendMessage(Message message);
}
