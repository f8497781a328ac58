/*
 * Drives a firmware upgrade over a Protocol in three calls that must come in order. beginUpgrade
 * reads the image, checks its trailing version, sums its bytes and sends a header carrying the
 * checksum. sendFirmware streams the image in 128-byte blocks and posts progress messages, and
 * endUpgrade sends the closing command. beginUpgrade sets isRfr900, which sendFirmware uses to
 * leave the 15-byte version trailer out of the stream. altMode selects a second set of command
 * bytes and a second message code for each step.
 */
package co.kr.veldazo.sled;

import android.os.Message;

import java.io.File;
import java.io.FileInputStream;

class FirmwareUpgrader
{
  private static final String TAG = FirmwareUpgrader.class.getSimpleName();
  private String versionString;
  private String fileVersion;
  private int currentVersion;
  private int newVersion;
  /**
   * Null only when the constructor returned early; every public method then returns false through
   * checkInterface.
   */
  private Protocol protocol;
  private boolean isRfr900;
  private boolean checkVersion;
  private boolean altMode;

  /**
   * version must hold at least 15 characters: it is cut to its first 15, and a shorter string
   * makes substring throw. With a null protocol the constructor returns before any other field is
   * set.
   */
  public FirmwareUpgrader(Protocol protocol, String version, boolean checkVersion, boolean altMode)
  {
    Logger.log(3, false, TAG, "FWUpgradeUtils");
    if (protocol == null) {
      Logger.log(0, true, TAG, "protocol is null");
      return;
    }
    this.protocol = protocol;
    this.versionString = version;
    this.versionString = this.versionString.substring(0, 15);
    this.isRfr900 = false;
    this.checkVersion = checkVersion;
    this.altMode = altMode;
  }

  private boolean checkInterface() {
    Logger.log(3, false, TAG, "checkInterface");
    if (this.protocol == null) {
      return false;
    }
    return true;
  }

  /**
   * Turns the first 15 bytes into a 15-character string, one char per byte, through the hex round
   * trip in SledUtil.parseIntWithRadix; an array shorter than 15 bytes throws.
   */
  private static String bytesToHex(byte[] data) {
    StringBuilder builder = new StringBuilder();
    for (int i = 0; i < 15; i++)
      builder.append((char)SledUtil.parseIntWithRadix(String.format("%02X", data[i]), 16));
    return builder.toString();
  }

  public final boolean beginUpgrade(String path)
  {
    Logger.log(3, false, TAG, "upgradeFWBegin");
    byte[] header;
    if (!checkInterface()) {
      return false;
    }
    File firmwareFile = new File(path);
    if (!firmwareFile.exists()) {
      return false;
    }

    // The whole file is read with a single read call into an array sized from the file length.
    int bytesRead = (int)firmwareFile.length();
    byte[] firmware = new byte[bytesRead];

      try {
        FileInputStream in = new FileInputStream(firmwareFile);
        try {
          in.read(firmware);
        } finally {
          in.close();
        }
      } catch (Exception e) {
        e.printStackTrace();
        return false;
      }

      // The last 15 bytes of the file hold its version string.
      byte[] versionBytes = new byte[15];

      int versionOffset = bytesRead - 15;
      System.arraycopy(firmware, versionOffset, versionBytes, 0, 15);
      this.fileVersion = bytesToHex(versionBytes);

      long chksum = 0L;

      // Only RFR900 images are version-checked, and their checksum leaves out the 15-byte trailer;
      // other images are summed in full.
      if (this.fileVersion.contains("RFR900-")) {
        this.isRfr900 = true;
        if (this.checkVersion) {
          // Both strings are 15 characters long, so the number is the 8 characters after the
          // 7-character prefix. "RFR900-00000105" against "RFR900-00000120" gives 105 < 120, so
          // the upgrade continues. A non-numeric suffix makes parseInt throw out of this method.
          this.currentVersion = Integer.parseInt(this.versionString.substring(7, this.versionString.length()));
          this.newVersion = Integer.parseInt(this.fileVersion.substring(7, this.fileVersion.length()));

          if (this.currentVersion >= this.newVersion) {
            return false;
          }
        }

        for (int idx = 0; idx < versionOffset; idx++) {
          chksum += (long)(firmware[idx] & 0xFF);
        }
      } else {
        this.isRfr900 = false;

        for (int idx = 0; idx < bytesRead; idx++)
        {
          chksum += (long)(firmware[idx] & 0xFF);
        }

      }

      byte[] checksumBytes = SledUtil.hexStringToBytes(Long.toHexString(chksum));
      if(altMode){
        header = new byte[] { -12, 0, 0, 0, 0 };
      }else {
        header = new byte[] { -15, 0, 0, 0, 0 };
      }

      // Checksum bytes fill the header from its end.
      for (int j = 0; j < checksumBytes.length; j++) {
        // With three checksum bytes a, b and c, header[4] = c, header[3] = b, header[2] = a, and
        // header[1] stays 0.
        header[(4 - j)] = checksumBytes[(checksumBytes.length - 1 - j)];
      }

      // Any nonzero status from the protocol stops the upgrade before any block is sent.
      if (protocol.sendFirmwareHeader(header) != 0)
      {
        return false;
      }

    return true;
    }


  public final boolean endUpgrade()
  {
    Logger.log(3, false, TAG, "upgradeFWEnd");
    if (checkInterface()) {
        byte[] data;
        if(this.altMode)
            data = new byte[] { -10 };
        else
            data = new byte[] { -13 };

        return protocol.sendFirmwareEnd(data) == 0 ? true : false;
    }

    return false;
  }

  /**
   * Re-reads the file and, when beginUpgrade found an RFR900 image, keeps only its first length -
   * 15 bytes, so beginUpgrade must run first. Returns false on a missing or unreadable file, an
   * empty image or a failed block send.
   */
  public final boolean sendFirmware(String path)
  {
    int i = 0;

    Logger.log(3, false, TAG, "upgradeFW");
    if (checkInterface()) {
      File file;
      byte[] firmware;
      try {
        file = new File(path);
        if (!file.exists()) {
          return false;
        }
        if (this.isRfr900)
          i = (int)file.length() - 15;
        else
          i = (int)file.length();
        firmware = new byte[i];

        FileInputStream in = new FileInputStream(file);
        try {
          in.read(firmware);
        } finally {
          in.close();
        }
      } catch (Exception e) {
        Logger.log(0, true, TAG, "Exception = " + e.toString());
        return false;
      }
      if (i <= 0) {
        return false;
      }
      // Each block is a command byte followed by up to 128 data bytes; the last partial block gets
      // its own shorter array.
      byte[] block = new byte[129];

      // Ceiling of length / 128: a 300-byte image gives 2 full blocks plus 44 bytes, so 3 blocks,
      // the last one 45 bytes long.
      int blockCount = i / 128;
      if (i % 128 > 0) {
        blockCount++;
      }

      Message message = new Message();
      if(this.altMode)
        message.what  = 31;
      else
        message.what = 4;

      int remaining = i;
      // From here on, i counts the blocks sent, which the copy offset and the progress figure both
      // use.
      i = 0;
      int chunkSize = 0;
      while (remaining > 0)
      {
        if (remaining < 128) {
          chunkSize = remaining;
          remaining -= remaining;
          block = new byte[chunkSize + 1];
        } else {
          chunkSize = 128;
          remaining -= 128;
        }

        int offset = i * 128;
        if(this.altMode)
          block[0] = -11;
        else
          block[0] = -14;
        System.arraycopy(firmware, offset, block, 1, chunkSize);

        if (this.protocol.sendFirmwareBlock(block) != 0)
          return false;
        i++;
        // Progress percent, truncated: blocks 1, 2 and 3 of 3 give 33, 66 and 100. A message goes
        // out on every 12th block and on the last one.
        message.arg1 = (int)((double) i / blockCount * 100.0D);
        if ((i % 12 == 0) || (message.arg1 == 100)) {
          this.protocol.sendMessage(message);
        }
      }
      return true;
    }

    return false;
  }
}
