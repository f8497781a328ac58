/*
 * Static helpers that build integer values for host register fields. Each one either shifts a
 * given or fixed value to the field's bit position or builds a single-bit mask, and logs its call.
 * None of the methods keep state.
 */
package co.kr.veldazo.sled;

class HostBitFields
{
  private static final String TAG = HostBitFields.class.getSimpleName();

  /**
   * The result is value shifted left by shift, and width never limits it: queryCfgSession(3) gives
   * 3 << 5 = 96.
   */
  private static int createBitField(int value, int width, int shift) {
    Logger.log(3, false, TAG, "BIT_FIELD_CREATE");
    // -1 >> n stays -1, so every bit of value is kept before shifting.
    return (value & -1 >> 32 - width) << shift;
  }

  /**
   * Reserved fields are built from 0, so these methods always return 0.
   */
  protected static final int queryCfgRfu1() {
    Logger.log(3, false, TAG, "HST_QUERY_CFG_RFU1");
    return createBitField(0, 4, 0);
  }

  protected static final int queryCfgRfu2() {
    Logger.log(3, false, TAG, "HST_QUERY_CFG_RFU2");
    return createBitField(0, 23, 9);
  }

  protected static final int queryCfgTarget(int value) {
    Logger.log(3, false, TAG, "HST_QUERY_CFG_TARG");
    return createBitField(value, 1, 4);
  }

  protected static final int queryCfgSession(int value) {
    Logger.log(3, false, TAG, "HST_QUERY_CFG_SESS");
    return createBitField(value, 2, 5);
  }

  protected static final int queryCfgSel(int value) {
    Logger.log(3, false, TAG, "HST_QUERY_CFG_SEL");
    return createBitField(value, 2, 7);
  }

  protected static final int tagMaskBankBank(int value) {
    Logger.log(3, false, TAG, "HST_TAGMSK_BANK_BANK");
    return createBitField(value, 2, 0);
  }

  protected static final int tagMaskBankRfu1() {
    Logger.log(3, false, TAG, "HST_TAGMSK_BANK_RFU1");
    return createBitField(0, 2, 0);
  }

  protected static final int tagMaskLenLen(int value) {
    Logger.log(3, false, TAG, "HST_TAGMSK_LEN_LEN");
    return createBitField(value, 8, 0);
  }

  protected static final int tagMaskLenRfu1() {
    Logger.log(3, false, TAG, "HST_TAGMSK_LEN_RFU1");
    return createBitField(0, 24, 8);
  }

  private static int createOneBitMask(int bit) {
    Logger.log(3, false, TAG, "CREATE_1BIT_MASK");
    return 1 << bit;
  }

  protected static final int tagMaskDescCfgEnabled() {
    Logger.log(3, false, TAG, "HST_TAGMSK_DESC_CFG_ENABLED");
    return createOneBitMask(0);
  }

  /**
   * Fixed value 4 at bit 1: 4 << 1 = 8.
   */
  protected static final int tagMaskDescCfgTarget() {
    Logger.log(3, false, TAG, "HST_TAGMSK_DESC_CFG_TARGET");
    return createBitField(4, 3, 1);
  }

  protected static final int tagMaskDescCfgAction(int value) {
    Logger.log(3, false, TAG, "HST_TAGMSK_DESC_CFG_ACTION");
    return createBitField(value, 3, 4);
  }

  protected static final int tagMaskDescCfgRfu1() {
    Logger.log(3, false, TAG, "HST_TAGMSK_DESC_CFG_RFU1");
    return createBitField(0, 24, 8);
  }

  /**
   * ~(1 << 14) has every bit set except bit 14. OR-ing 1 changes nothing, since bit 0 is already
   * set, so the result is 0xFFFFBFFF, which is -16385 as an int.
   */
  private static int registerClearBit() {
    Logger.log(3, false, TAG, "REGISTER_CLR_BIT");
    return ~createOneBitMask(14) | 1;
  }

  /**
   * 1 << 14 is 0x4000, which is already part of 0x4001, so the result is 0x4001 = 16385: bits 14
   * and 0.
   */
  protected static final int invCfgSetAutoselEnabled() {
    Logger.log(3, false, TAG, "HST_INV_CFG_SET_AUTOSEL_ENABLED");
    Logger.log(3, false, TAG, "REGISTER_SET_BIT");
    return createOneBitMask(14) | 0x4001;
  }

  /**
   * Returns the same value as invCfgAlgo, with every bit set except bit 14.
   */
  protected static final int invCfgSetAutoselDisabled() {
    Logger.log(3, false, TAG, "HST_INV_CFG_SET_AUTOSEL_DISABLED");
    return registerClearBit();
  }

  protected static final int invCfgAlgo() {
    Logger.log(3, false, TAG, "HST_INV_CFG_ALGO");
    return registerClearBit();
  }

  protected static final int invCfgRep() {
    Logger.log(3, false, TAG, "HST_INV_CFG_REP");
    return createBitField(0, 8, 6);
  }

  protected static final int invCfgRfu1() {
    Logger.log(3, false, TAG, "HST_INV_CFG_RFU1");
    return createBitField(0, 17, 15);
  }

  /**
   * StartQ, MaxQ and MinQ are 4 bits wide at bits 0, 4 and 8; value 5 for MaxQ gives 5 << 4 = 80.
   */
  protected static final int invAlgParm0StartQ(int value) {
    Logger.log(3, false, TAG, "HST_INV_ALG_PARM_0_ALGO1_STARTQ");
    return createBitField(value, 4, 0);
  }

  protected static final int invAlgParm0MaxQ(int value) {
    Logger.log(3, false, TAG, "HST_INV_ALG_PARM_0_ALGO1_MAXQ");
    return createBitField(value, 4, 4);
  }

  protected static final int invAlgParm0MinQ(int value) {
    Logger.log(3, false, TAG, "HST_INV_ALG_PARM_0_ALGO1_MINQ");
    return createBitField(value, 4, 8);
  }

  /**
   * Fixed value 4 at bit 12 gives 16384, which is 0x4000.
   */
  protected static final int invAlgParm0Tmult() {
    Logger.log(3, false, TAG, "HST_INV_ALG_PARM_0_ALGO1_TMULT");
    return createBitField(4, 8, 12);
  }

  protected static final int invAlgParm0Rfu1() {
    Logger.log(3, false, TAG, "HST_INV_ALG_PARM_0_ALGO1_RFU1");
    return createBitField(0, 12, 20);
  }

  protected static final int invAlgParm1Retry() {
    Logger.log(3, false, TAG, "HST_INV_ALG_PARM_1_ALGO1_RETRY");
    return createBitField(0, 8, 0);
  }

  protected static final int invAlgParm1Rfu1() {
    Logger.log(3, false, TAG, "HST_INV_ALG_PARM_1_ALGO1_RFU1");
    return createBitField(0, 24, 8);
  }

  protected static final int invAlgParm2Rfu1() {
    Logger.log(3, false, TAG, "HST_INV_ALG_PARM_2_ALGO1_RFU1");
    return createBitField(0, 31, 1);
  }

  /**
   * Bit 0 alone, value 1.
   */
  protected static final int invAlgParm2ToggleEnabled() {
    Logger.log(3, false, TAG, "HST_INV_ALG_PARM_2_ALGO1_TOGGLE_ENABLED");
    return createOneBitMask(0);
  }
}
