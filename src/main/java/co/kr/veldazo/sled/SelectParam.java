/*
 * Mutable holder for select settings: a memory bank, a bit pointer, a bit count, a mask string and
 * an end bit, each with a logged getter and setter. The constructor and setDefault reset all five
 * to zero and set the mask to null. getMask therefore returns null until setMask is called.
 */
package co.kr.veldazo.sled;

class SelectParam
{
  private static final String TAG = SelectParam.class.getSimpleName();
  protected static String defaultMask = "0000000000000000000000000000000000000000000000000000000000000000";
  private short bitcnt;
  private String mask;

  SelectParam() {
    Logger.log(3, false, TAG, "SelectParam");
    this.bank = 0;
    this.bitptr = 0;
    this.bitcnt = 0;
    this.mask = null;
    this.selEndbit = 0;
  }

  public final void setDefault() {
    Logger.log(3, false, TAG, "setDefault");
    this.bank = 0;
    this.bitptr = 0;
    this.bitcnt = 0;
    this.mask = null;
    this.selEndbit = 0;
  }

  public final int getBank() {
    Logger.log(3, false, TAG, "getBank");
    return this.bank;
  }

  public final void setBank(int bank) {
    Logger.log(3, false, TAG, "setBank");
    this.bank = bank;
  }

  public final short getBitptr() {
    Logger.log(3, false, TAG, "getBitptr");
    return this.bitptr;
  }

  public final void setBitptr(short bitptr) {
    Logger.log(3, false, TAG, "setBitptr");
    this.bitptr = bitptr;
  }

  public final short getBitcnt() {
    Logger.log(3, false, TAG, "getBitcnt");
    return this.bitcnt;
  }

  public final void setBitcnt(short bitcnt) {
    Logger.log(3, false, TAG, "setBitcnt");
    this.bitcnt = bitcnt;
  }

  public final String getMask() {
    Logger.log(3, false, TAG, "getMask");
    return this.mask;
  }

  public final void setMask(String mask) {
    Logger.log(3, false, TAG, "setMask");
    this.mask = mask;
  }

  public final int getSelEndbit() {
    Logger.log(3, false, TAG, "getSelEndbit");
    return this.selEndbit;
  }

  public final void setSelEndbit(int selEndbit) {
    Logger.log(3, false, TAG, "setSelEndbit");
    this.selEndbit = selEndbit;
  }

  /**
   * Field initializers run before the constructor body, which then assigns the same zeros again.
   */
  private int bank = 0;
  private short bitptr = 0;
  private int selEndbit = 0;
}
