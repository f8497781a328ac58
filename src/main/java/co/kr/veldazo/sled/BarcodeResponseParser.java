/*
 * Turns one framed barcode-module response into readable fields. parseBarcodeData strips the frame
 * and classifies the packet by its first payload byte into a type code. It pulls out the fields
 * that packet kind carries, using the private static decoders or getParam, and stores them in
 * instance fields that the getters return. Each parse first resets every field, so only the latest
 * response is visible. result becomes 0 once a known packet kind is handled and stays -1 on null,
 * empty, too short, unknown or malformed input.
 */
package co.kr.veldazo.sled;

class BarcodeResponseParser {
  private static final String TAG = BarcodeResponseParser.class.getSimpleName();
  /**
   * 0 after a recognised packet, -1 otherwise; set back to -1 at the start of every parse.
   */
  private int result;
  /**
   * Bytes between the frame header and trailer of the last response; every field below is read
   * from offsets into this array.
   */
  private byte[] payload;
  /**
   * Packet kind code set by parseBarcodeData, such as 3 for the -48 header, 5 for decode data, 12
   * for a timeout or an empty decode, and 0 for unknown or malformed; -1 before any parse.
   */
  private int type;
  /**
   * Kept as a signed byte, so header values of 0x80 and above are compared against negative
   * constants.
   */
  private byte headerByte;
  /**
   * Low two bits of payload[2], read for every packet kind before the header is checked.
   */
  private int status;
  private int reasonOfNak;
  private String revision;
  private String barcodeData;
  private int supportedBaudrate;
  private int supportedParity;
  private int supportedOption;
  private String supportedCmds;
  /**
   * Parameter number and value from a parameter-send packet; with several entries only the last
   * values written remain.
   */
  private int requestParam;
  private int requestParamData;

  public BarcodeResponseParser() {
    Logger.log(3, false, TAG, "SBParser");
    clearProperties();
  }

  /**
   * Restores the nothing-parsed state: -1 for numbers, empty strings for text and 0 for the header
   * byte. payload is left alone; parseBarcodeData nulls it separately.
   */
  private void clearProperties() {
    Logger.log(3, false, TAG, "clearProperties");
    this.result = -1;
    this.type = -1;
    this.headerByte = 0;
    this.status = -1;
    this.reasonOfNak = -1;
    this.revision = "";
    this.barcodeData = "";
    this.supportedBaudrate = -1;
    this.supportedParity = -1;
    this.supportedOption = -1;
    this.supportedCmds = "";
    this.requestParam = -1;
    this.requestParamData = -1;
  }

  protected final int getResult() {
    Logger.log(3, false, TAG, "getResult");
    return this.result;
  }

  protected final int getType() {
    Logger.log(3, false, TAG, "getType");
    return this.type;
  }

  protected final int getStatus() {
    Logger.log(3, false, TAG, "getStatus");
    return this.status;
  }

  protected final int getReasonOfNak() {
    Logger.log(3, false, TAG, "getReasonOfNak");
    return this.reasonOfNak;
  }

  protected final String getRevision() {
    Logger.log(3, false, TAG, "getRevision");
    return this.revision;
  }

  protected final String getBarcodeData() {
    Logger.log(3, false, TAG, "getBarcodeData");
    return this.barcodeData;
  }

  protected final int getSupportedBaudrate() {
    Logger.log(3, false, TAG, "getSupportedBaudrate");
    return this.supportedBaudrate;
  }

  protected final int getSupportedParity() {
    Logger.log(3, false, TAG, "getSupportedParity");
    return this.supportedParity;
  }

  protected final int getSupportedOption() {
    Logger.log(3, false, TAG, "getSupportedOption");
    return this.supportedOption;
  }

  protected final String getSupportedCmds() {
    Logger.log(3, false, TAG, "getSupportedCmds");
    return this.supportedCmds;
  }

  protected final int getRequestParam() {
    Logger.log(3, false, TAG, "getRequestParam");
    return this.requestParam;
  }

  protected final int getRequestParamData() {
    Logger.log(3, false, TAG, "getRequestParamData");
    return this.requestParamData;
  }

  /**
   * Fills the fields from one complete response frame, replacing whatever the previous call
   * stored; a null or empty frame returns right after the reset.
   */
  protected final void parseBarcodeData(byte[] response) {
    Logger.log(3, false, TAG, "parseBarcodeData");
    clearProperties();
    if (this.payload != null) {
      this.payload = null;
    }
    this.result = -1;
    if (response == null)
      return;
    if (response.length <= 0)
      return;
    try {
      // Drop the frame header and trailer around the payload.
      this.payload = new byte[response.length - 7 - 3];
      // The payload starts at offset 6 and is length - 10 bytes long, so the last 4 bytes are not
      // copied; a 20-byte frame gives payload indexes 6 to 15. A frame shorter than 10 bytes gives
      // a negative size, the exception is caught, and the method returns with result -1.
      System.arraycopy(response, 6, this.payload, 0, this.payload.length);
    } catch (Exception e) {
      return;
    }
    // Any out-of-range index in the branches below, including the empty payload of a 10-byte
    // frame, ends in the catch at the bottom: type becomes 0 and result stays -1, while fields
    // assigned before the failing read keep their values.
    try {
      this.headerByte = this.payload[0];
      // Masking with 0x3 keeps bits 0 and 1, so status is 0 to 3; a byte of 0x07 gives 3.
      this.status = ((this.payload[2] & 0xFF) & 0x3);
      String prefix;
      if (this.headerByte == -48) {
        Logger.log(3, false, TAG, "BARCODE ACK");
        this.type = 3;
        this.result = 0;
      } else if (this.headerByte == -47) {
        Logger.log(3, false, TAG, "BARCODE NAK");
        this.type = 4;
        // The NAK reason code is the unsigned value of payload[3].
        this.reasonOfNak = (this.payload[3] & 0xFF);
        this.result = 0;
      } else if (this.headerByte == -92) {
        Logger.log(3, false, TAG, "BARCODE REV");
        this.type = 9;
        this.revision = decodeVersion(this.payload);
        this.result = 0;
      } else if (this.headerByte == 10) {
        Logger.log(3, false, TAG, "BARCODE TIMEOUT");
        this.type = 12;
        this.result = 0;
      } else if (this.headerByte == -44) {
        Logger.log(3, false, TAG, "BARCODE CAPA");
        this.type = 2;
        // Big-endian 16-bit value from payload[3] and payload[4]; the bytes 0x25 and 0x80 give 37
        // * 256 + 128 = 9600.
        this.supportedBaudrate = ((this.payload[3] & 0xFF) * 256 + (this.payload[4] & 0xFF));
        this.supportedParity = (this.payload[5] & 0xFF);
        this.supportedOption = (this.payload[6] & 0xFF);
        this.supportedCmds = getSupportedCommands(this.payload);
        this.result = 0;
      } else if (this.headerByte == -13) {
        Logger.log(3, false, TAG, "BARCODE DECODE_DATA");
        this.type = 5;
        this.barcodeData = getBarcodePayload(this.payload);
        if (this.barcodeData != null) {
          // A decode whose text begins with "NR;" is reported as type 12 with no data. So is text
          // shorter than three characters, because substring throws.
          try {
            prefix = this.barcodeData.substring(0, 3);
            if (prefix.equals("NR;")) {
              this.type = 12;
              this.barcodeData = "";
            }
          } catch (StringIndexOutOfBoundsException e) {
            this.type = 12;
            this.barcodeData = "";
          }
        }
        this.result = 0;
      } else if (this.headerByte == -10) {
        Logger.log(3, false, TAG, "BARCODE EVENT");
        this.type = 6;
        this.result = 0;
      } else if (this.headerByte == -58) {
        Logger.log(3, false, TAG, "BARCODE PSEND");
        this.type = 8;
        // payload.length - 4 is the count of bytes after the fixed four-byte prefix. Exactly one
        // byte is taken as the value of parameter 0, and no bytes give parameter 0 with value 0.
        if (this.payload.length - 4 == 1) {
          this.requestParam = 0;
          this.requestParamData = (this.payload[4] & 0xFF);
        } else if (this.payload.length - 4 <= 0) {
          this.requestParam = 0;
          this.requestParamData = 0;
        } else {
          byte[] paramData = this.payload;
          Logger.log(3, false, TAG, "parseParamData");
          if (paramData != null && paramData.length > 0) {
            int dataLength = paramData.length - 4;
            System.arraycopy(paramData, 4, new byte[dataLength], 0, dataLength);
            // Walk the parameter entries; 0xFx bytes mark extended parameter forms.
            int next;
            // Each pass reads one entry starting at index and leaves next on its last consumed
            // position, so the loop resumes at next + 1. For the bytes 0x12 0x34 after the prefix,
            // the plain branch gives requestParam 18 and requestParamData 52, and index 6 then
            // ends the loop.
            for (int index = 4; index < paramData.length; index = next + 1) {
              // Because the byte is sign-extended, this test equals -16 exactly when the byte lies
              // in 0xF0 to 0xFF.
              if ((paramData[index] & 0xFFFFFFF0) == -16) {
                int paramEnd;
                if ((paramData[index] & 0xF) == 3) {
                  Logger.log(3, false, TAG, "parseParamData F3");
                  index++;
                  // F3: the parameter number follows the marker. next is set one past getParam's
                  // return, so the byte after the number is skipped without being read.
                  paramEnd = getParam(paramData, index);
                } else {
                  if ((paramData[index] & 0xF) == 4) {
                    Logger.log(3, false, TAG, "parseParamData F4");
                    index++;
                    getParam(paramData, index);
                    next = index + 1;
                    // F4: the value is built big-endian from the byte at index and the one after
                    // it, and the loop continues two positions later.
                    this.requestParamData = (paramData[index] & 0xFF) * 256 + (paramData[next] & 0xFF);
                    continue;
                  }
                  if ((paramData[index] & 0xF) == 6) {
                    Logger.log(3, false, TAG, "parseParamData F6");
                    index++;
                    getParam(paramData, index);
                    // F6: getParam sets requestParam, the value is left unchanged, and the loop
                    // moves on two positions.
                    next = index + 1;
                    continue;
                  }
                  if ((paramData[index] & 0xF) != 7) {
                    Logger.log(3, false, TAG, "parseParamData FX");
                    // Other 0xFx markers except F7 are passed to getParam as the start of the
                    // number, so F0 05 gives the two-byte number 61445. The byte at the returned
                    // position becomes the value.
                    next = getParam(paramData, index);
                    this.requestParamData = paramData[next] & 0xFF;
                    continue;
                  }
                  Logger.log(3, false, TAG, "parseParamData F7");
                  index++;
                  getParam(paramData, index);
                  // F7: getParam reads the number starting after the marker, and the loop resumes
                  // five positions after the marker.
                  paramEnd = index + 1 + 1;
                }
                next = paramEnd + 1;
              } else {
                Logger.log(3, false, TAG, "parseParamData XX");
                // Plain entry: a one-byte number followed by a single value byte.
                next = getParam(paramData, index);
                this.requestParamData = paramData[next] & 0xFF;
              }
            }
          }
        }
        this.result = 0;
      } else if (this.headerByte == -79) {
        Logger.log(3, false, TAG, "BARCODE IMDATA");
        this.type = 7;
        this.result = 0;
      } else if (this.headerByte == -128) {
        Logger.log(3, false, TAG, "BARCODE MGMT");
        this.type = 10;
        this.result = 0;
      } else if (this.headerByte == -76) {
        Logger.log(3, false, TAG, "BARCODE VDATA");
        this.type = 11;
        this.result = 0;
      } else if (this.headerByte == -42) {
        Logger.log(3, false, TAG, "BARCODE BATCH");
        this.type = 1;
        this.result = 0;
      } else {
        Logger.log(3, false, TAG, "BARCODE UNKNOWN");
        // Unknown header: type 0, and result stays -1 from the reset.
        this.type = 0;
      }
    } catch (ArrayIndexOutOfBoundsException e) {
      Logger.log(3, false, TAG, "INDEX ERROR. BARCODE UNKNOWN");
      this.type = 0;
    }
  }

  /**
   * Builds text from data[3] onward, one char per byte. Each byte's two-digit hex form is parsed
   * with radix 16 by SledUtil.parseIntWithRadix and cast to char. Returns an empty string for null
   * or empty input, or when a NumberFormatException is caught.
   */
  private static String decodeVersion(byte[] data) {
    Logger.log(3, false, TAG, "getVeriosnFromAscii");
    if (data == null)
      return "";
    if (data.length <= 0) {
      return "";
    }
    String version = "";
    try {
      StringBuilder builder = new StringBuilder();
      for (int i = 3; i < data.length; i++)
        builder.append((char)SledUtil.parseIntWithRadix(String.format("%02X", data[i]), 16));
      version = builder.toString();
    } catch (NegativeArraySizeException e) {
    } catch (NumberFormatException e) {
    }
    return version;
  }

  /**
   * Same per-byte conversion from data[4] onward. It then appends ";sym:" and
   * SledUtil.mapCommandCode of the unsigned data[3], so any non-empty result ends with that
   * suffix.
   */
  private static String getBarcodePayload(byte[] data) {
    Logger.log(3, false, TAG, "getBarcodePayload");
    if (data == null)
      return "";
    if (data.length <= 0) {
      return "";
    }
    String barcode = "";
    try {
      StringBuilder builder = new StringBuilder();
      for (int i = 4; i < data.length; i++)
        builder.append((char)SledUtil.parseIntWithRadix(String.format("%02X", data[i]), 16));
      builder.append(";" + "sym" + ":" + SledUtil.mapCommandCode(data[3] & 0xFF));
      barcode = builder.toString();
    } catch (NegativeArraySizeException e) {
    } catch (NumberFormatException e) {
    }
    return barcode;
  }

  /**
   * Lists bytes from data[7] onward as two uppercase hex digits, each followed by ';'. The bytes
   * 0x01 0xA0 give "01;A0;", and fewer than eight bytes give an empty string.
   */
  private static String getSupportedCommands(byte[] data) {
    Logger.log(3, false, TAG, "getSupportedCommands");
    if (data == null)
      return "";
    if (data.length <= 0) {
      return "";
    }
    String commands = "";
    try {
      StringBuilder builder = new StringBuilder();
      for (int i = 7; i < data.length; i++)
        builder.append(String.format("%02X", data[i] & 0xFF) + ";");
      commands = builder.toString();
    } catch (NegativeArraySizeException e) {
    } catch (NumberFormatException e) {
    }
    return commands;
  }

  /**
   * Reads one parameter number at offset into requestParam and returns the index just past it.
   * 0xF8 starts a three-byte number that includes the marker, so F8 01 02 gives 248 * 65536 + 258
   * = 16253186 and returns offset + 3. Other 0xFx bytes start a two-byte number. Any other byte is
   * a one-byte number and returns offset + 1. Reading past the array throws
   * ArrayIndexOutOfBoundsException to the caller.
   */
  private int getParam(byte[] data, int offset) {
    Logger.log(3, false, TAG, "getParam");
    int next;
    if ((data[offset] & 0xFFFFFFF0) == -16) {
      if ((data[offset] & 0xF) == 8) {
        Logger.log(3, false, TAG, "getParam F8");
        next = offset + 1;
        int value = (data[offset] & 0xFF) * 256 * 256;
        offset = next + 1;
        value += (data[next] & 0xFF) * 256;
        next = offset + 1;
        this.requestParam = value + (data[offset] & 0xFF);
      } else {
        Logger.log(3, false, TAG, "getParam FX");
        next = offset + 1;
        this.requestParam = (data[offset] & 0xFF) * 256 + (data[next] & 0xFF);
        next = next + 1;
      }
    } else {
      Logger.log(3, false, TAG, "getParam XX");
      next = offset + 1;
      this.requestParam = data[offset] & 0xFF;
    }
    return next;
  }
}
