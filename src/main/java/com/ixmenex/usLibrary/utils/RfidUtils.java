package com.ixmenex.usLibrary.utils;

import com.ixmenex.usLibrary.exception.RfidConvertException;

import java.math.BigInteger;

/**
 * RFID 태그 코드(EPC)와 상품 바코드+시리얼 사이의 변환.
 */
public class RfidUtils {

    /**
     * "UBOBDEMO_RFID1" 형식: 32자리 hex(128 bit).
     * <ul>
     * <li>첫 바이트: 사업부 코드 한 글자(ASCII). 기본 필터가 hexToString(epc[0..2)) 로 비교하는 값.</li>
     * <li>나머지 120 bit: 바코드(style+color+size, 0-9 A-Z 최대 19자)를 37진수(문자마다 1~36)로 읽은 값에
     * 1,000,000 을 곱하고 시리얼(숫자 6자리)을 더한 수.</li>
     * </ul>
     * 예) 사업부 "V", 바코드 "A100BK95", 시리얼 "000123" 를 encode 한 코드는 decode 로 "A100BK95-000123" 이 된다.
     */
    public static class Default {
        private static final String KEY_RFID1 = "UBOBDEMO_RFID1";
        private static final String CHARS = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ";
        private static final BigInteger RADIX = BigInteger.valueOf(CHARS.length() + 1);
        private static final BigInteger SERIAL_RADIX = BigInteger.valueOf(1_000_000);

        private static final Default INSTANCE = new Default();

        private Default() {
        }

        public static Default getInstance() {
            return INSTANCE;
        }

        /**
         * @return "바코드-시리얼"
         * @throws RfidConvertException 형식, 길이, 사업부가 맞지 않는 코드
         */
        public String decodeRfid(String key, String cdDepart, String epc) throws RfidConvertException {
            checkKey(key);
            if (epc == null || !epc.matches("[0-9A-Fa-f]{32}")) {
                throw new RfidConvertException("RFID 코드 형식 오류입니다.[" + epc + "]");
            }
            String depart = String.valueOf((char) Integer.parseInt(epc.substring(0, 2), 16));
            if (!depart.equals(cdDepart)) {
                throw new RfidConvertException("다른 사업부의 RFID 코드입니다.[" + depart + "]");
            }
            BigInteger[] value = new BigInteger(epc.substring(2), 16).divideAndRemainder(SERIAL_RADIX);
            StringBuilder barcode = new StringBuilder();
            for (BigInteger rest = value[0]; rest.signum() > 0; rest = rest.divide(RADIX)) {
                int digit = rest.mod(RADIX).intValue();
                if (digit == 0) {
                    throw new RfidConvertException("RFID 코드 형식 오류입니다.[" + epc + "]");
                }
                barcode.insert(0, CHARS.charAt(digit - 1));
            }
            if (barcode.length() == 0) {
                throw new RfidConvertException("RFID 코드에 상품 정보가 없습니다.[" + epc + "]");
            }
            return barcode + "-" + String.format("%06d", value[1].intValue());
        }

        /**
         * decodeRfid 의 반대: 서버가 발급하는 CD_UID(태그에 "4000" 다음으로 쓰이는 값).
         */
        public String encodeRfid(String key, String cdDepart, String barcode, String serial) throws RfidConvertException {
            checkKey(key);
            if (cdDepart == null || cdDepart.length() != 1 || cdDepart.charAt(0) > 0x7F) {
                throw new RfidConvertException("사업부 코드 오류입니다.[" + cdDepart + "]");
            }
            if (barcode == null || !barcode.matches("[0-9A-Z]+") || serial == null || !serial.matches("[0-9]{6}")) {
                throw new RfidConvertException("바코드 또는 시리얼 오류입니다.[" + barcode + "-" + serial + "]");
            }
            BigInteger value = BigInteger.ZERO;
            for (char c : barcode.toCharArray()) {
                value = value.multiply(RADIX).add(BigInteger.valueOf(CHARS.indexOf(c) + 1));
            }
            value = value.multiply(SERIAL_RADIX).add(new BigInteger(serial));
            if (value.bitLength() > 120) {
                throw new RfidConvertException("바코드가 너무 깁니다.[" + barcode + "]");
            }
            return String.format("%02X%030X", (int) cdDepart.charAt(0), value);
        }

        private static void checkKey(String key) throws RfidConvertException {
            if (!KEY_RFID1.equals(key)) {
                throw new RfidConvertException("지원하지 않는 RFID 형식입니다.[" + key + "]");
            }
        }
    }
}
