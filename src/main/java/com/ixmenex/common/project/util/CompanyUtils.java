/*
 * Remembers the brand last chosen for each warehouse code and converts product codes to and from
 * 32-character hex RFID strings in several customer-specific layouts, with a brand check for
 * scanned products. TheNature packs the first 18 characters of a code as table numbers and slots,
 * Barrel packs style, color, size and serial into a 128-bit field with six bits per character, and
 * JamBangEe reads fields from fixed positions chosen by the code's prefix. DokLipMun compares a
 * product's brand with the one implied by the configured customer code. Each nested class is
 * reached through getInstance, which returns one instance built lazily by a private holder class.
 * Invalid input often ends in ProductConvertException, and several catch blocks first report the
 * underlying exception to ACRA when it is initialised.
 */
package com.ixmenex.common.project.util;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixmenex.common.domain.CDS;
import com.ixmenex.common.domain.Product;
import com.ixmenex.common.domain.ProductConvertException;
import com.ixmenex.common.domain.UsList;
import com.ixmenex.common.model.CustomerDepart;
import com.ixmenex.common.utils.DefCommon;
import com.ixmenex.common.utils.DefSetting;
import com.ixmenex.common.utils.preference.DefPref;
import com.ixmenex.common.webservice.DefRest;

import java.util.HashMap;

import org.acra.ACRA;
import org.apache.commons.lang3.StringUtils;

/**
 * 고객사 혹은 거래처에 따라 사용하는 Util이 변경되어야 할때 사용
 */
public class CompanyUtils {

    /**
     * 이전에 선택한 브랜드 하나를 가져온다.
     *
     * @param warehouseCode 선택한 센터코드
     * @return 이전에 선택한 브랜드 정보
     */
    public static CDS getLastSelectedBrand(String warehouseCode) {
        // DefPref.LAST_SELECTED_CUSTOMER holds a map from warehouse code to the customer last
        // chosen there; a null map and an absent key both yield null.
        HashMap<String, CustomerDepart> lastSelected = DefPref.LAST_SELECTED_CUSTOMER.get();
        CustomerDepart selectedBrand = (lastSelected == null) ? null : lastSelected.get(warehouseCode);
        // The stored CustomerDepart's code and name become the CDS code and display value.
        return (selectedBrand == null) ? null : new CDS(selectedBrand.CD_CUSTOMER, selectedBrand.DS_CUSTOMER);
    }

    /**
     * 선택한 브랜드를 이전 선택 브랜드로 등록한다.
     *
     * @param warehouseCode 선택한 센터코드
     * @param newSelected   선택된 브랜드 정보
     */
    public static void setLastSelectedBrand(String warehouseCode, CDS newSelected) {
        HashMap<String, CustomerDepart> lastSelected = DefPref.LAST_SELECTED_CUSTOMER.get();
        // With no stored map the selection is dropped rather than a map being created; otherwise
        // the entry goes into the map instance returned by get(), replacing any earlier choice for
        // the same warehouse code.
        if (lastSelected != null) {
            // The empty constructor values are overwritten at once; newSelected must be non-null
            // here or getCode throws.
            CustomerDepart selectedBrand = new CustomerDepart("", "");
            selectedBrand.CD_CUSTOMER = newSelected.getCode();
            selectedBrand.DS_CUSTOMER = newSelected.getDisplay();
            lastSelected.put(warehouseCode, selectedBrand);
        }
    }

    public static UsList<CDS> getWorkBrandList(HashMap<CDS, UsList<String>> allBrandMap) {
        return null;
    }

    public static HashMap<CDS, UsList<String>> getWorkBrandMaps(JsonArray brandArray) {
        return null;
    }

    /**
     * Rfid Product 를 생성하기 위한 환경
     */
    public static class TheNature {
        /**
         * Three tables of 13 slots each: digits 0-9 in slots 0-9 of the first (slots 10-12 are
         * empty strings), A-M in the second and N-Z in the third, so each character is identified
         * by a table number 1-3 and a slot 0-12.
         */
        UsList<String> idxTable1;
        UsList<String> idxTable2;
        UsList<String> idxTable3;

        private TheNature() {
            idxTable1 = new UsList<>();
            idxTable1.add("0");
            idxTable1.add("1");
            idxTable1.add("2");
            idxTable1.add("3");
            idxTable1.add("4");
            idxTable1.add("5");
            idxTable1.add("6");
            idxTable1.add("7");
            idxTable1.add("8");
            idxTable1.add("9");
            idxTable1.add("");
            idxTable1.add("");
            idxTable1.add("");

            idxTable2 = new UsList<>();
            idxTable2.add("A");
            idxTable2.add("B");
            idxTable2.add("C");
            idxTable2.add("D");
            idxTable2.add("E");
            idxTable2.add("F");
            idxTable2.add("G");
            idxTable2.add("H");
            idxTable2.add("I");
            idxTable2.add("J");
            idxTable2.add("K");
            idxTable2.add("L");
            idxTable2.add("M");

            idxTable3 = new UsList<>();
            idxTable3.add("N");
            idxTable3.add("O");
            idxTable3.add("P");
            idxTable3.add("Q");
            idxTable3.add("R");
            idxTable3.add("S");
            idxTable3.add("T");
            idxTable3.add("U");
            idxTable3.add("V");
            idxTable3.add("W");
            idxTable3.add("X");
            idxTable3.add("Y");
            idxTable3.add("Z");


        }

        /**
         * INSTANCE is created once by the JVM when TheNatureHolder is first touched, which happens
         * on the first getInstance call.
         */
        public static TheNature getInstance() {
            return TheNature.TheNatureHolder.INSTANCE;
        }

        private static class TheNatureHolder {
            private static final TheNature INSTANCE = new TheNature();
        }

        public String encodeNature(String productCode) {
            // Codes without the NG prefix get it added before the length check, so a 21-character
            // code without it becomes 23 and passes.
            if (!StringUtils.startsWith(productCode, "NG")) productCode = "NG" + productCode;
            int len = productCode.length();
            if (len < 23 || len > 27) { // 23 ~ 27 Validatation Length
                throw new ProductConvertException("상품코드의 오류입니다.");
            }

            // Only the first 18 characters are packed by table; the remaining 5 to 9 are copied as
            // they are, right-padded with 0 to at least 6.
            String targetCode = productCode.substring(0, 18);
            String remainCode = productCode.substring(18);

            String hexaCode = "";
            String tempHex  = "";
            String bitRange = "";
            // Walks the 18 characters two at a time, nine pairs; the two slot numbers of a pair
            // are converted to binary, joined and turned into hex together.
            for (int chk = 0; chk < targetCode.length(); chk += 2) {
                String tempBin = "";
                for (int inc = 0; inc < 2; inc++) {

                    int k = 0;
                    int s;
                    boolean isCatch;
                    // The outer loop tries table k = 1, 2, 3 and the inner loop scans slots s = 0
                    // to 12. For C, table 1 fails at s = 12, then table 2 matches at s = 2,
                    // leaving k = 2 and s = 2. A character in no table leaves both loops with k =
                    // 4 and s = 12.
                    do {
                        k++;
                        isCatch = false;
                        s = 0;
                        do {
                            int idx = chk + inc;
                            String character = StringUtils.substring(targetCode, idx, idx + 1);
                            if ((k == 1 && StringUtils.equals(idxTable1.get(s), character) ||
                                    k == 2 && StringUtils.equals(idxTable2.get(s), character) ||
                                    k == 3 && StringUtils.equals(idxTable3.get(s), character))) {
                                isCatch = true;
                            }

                            //isCatch = true : catch break
                            if (s >= 12 || isCatch) break;
                            s++;
                        } while (true);

                        //isCatch=true(stop), isCatch=false(impossible) stop
                        if (k >= 4 || isCatch) break;
                    } while (true);

                    // The table number goes into bitRange without the first two characters of its
                    // binary form; the slot number goes into the pair's binary string.
                    bitRange += DefCommon.decToBinaryCode(String.valueOf(k)).substring(2);
                    tempBin += DefCommon.decToBinaryCode(String.valueOf(s));

                }

                tempHex += DefCommon.binToHexaCode(tempBin);
            }

            // For the even 18-character target, bitRange is right-padded with 0 to (18 + 0) * 2 =
            // 36 characters.
            bitRange = StringUtils.rightPad(bitRange, (targetCode.length() + (targetCode.length() % 2 == 0 ? 0 : 1)) * 2, "0");

            String endHex = StringUtils.EMPTY;

            // Reads bitRange eight binary digits at a time; for 36 digits the chunks start at 0,
            // 8, 16, 24 and 32, the last holding four digits, and the loop stops once inc + 8
            // reaches the length. Each chunk's hex is padded on the right with 0 to two
            // characters.
            for (int inc = 0; ; inc += 8) {
                endHex += StringUtils.rightPad(DefCommon.decToHex(DefCommon.binToDecimalCode(StringUtils.substring(bitRange, inc, inc + 8))), 2, "0");
                if (inc + 8 >= bitRange.length()) break;
            }

            // Layout: packed slot hex, then the remaining characters, then the first 8 hex
            // characters of the table-number bits.
            hexaCode = tempHex + StringUtils.rightPad(remainCode, 6, "0") + endHex.substring(0, 8);
            return hexaCode;
        }

        public String decodeNature(Product.Field step, String rfidCode) {
            // Anything but a 32-character code returns an empty string instead of throwing.
            if (rfidCode.length() != 32) return "";
            String bitRange;  //bit Info
            String syndCode; //branded, product Code
            String serialNo; //Serial Info
            String result;

            // After appending four characters the code is 36 long: bitRange is the last 12 (input
            // positions 24-31 plus the appended 5000), syndCode the first 36 - 18 = 18, and
            // serialNo starts at 36 - 18 = 18 with length (36 - (18 + 12)) - 1 = 5, covering input
            // positions 18-22.
            rfidCode += "5000";
            bitRange = rfidCode.substring(rfidCode.length() - 12);
            syndCode = rfidCode.substring(0, rfidCode.length() - 18);
            serialNo = rfidCode.substring(rfidCode.length() - syndCode.length(), rfidCode.length() - syndCode.length() + ((rfidCode.length() - (syndCode.length() + bitRange.length())) - 1));

            String convertBinary = "";
            // Each byte of bitRange is split into four 2-bit values written as digits 0-3, so six
            // bytes give 24 digits; the digit at position n selects the table for the n-th decoded
            // character.
            for (int i = 0; i < bitRange.length(); i += 2) {
                int decNum = Integer.parseInt(StringUtils.substring(bitRange, i, i + 2), 16);
                convertBinary += ((decNum & 0xC0) >> 6);
                convertBinary += ((decNum & 0x30) >> 4);
                convertBinary += ((decNum & 0x0C) >> 2);
                convertBinary += (decNum & 0x03);
            }

            String convertHex    = "";
            // Each byte of syndCode carries two slots, one per nibble; i steps by two hex
            // characters, and the same i indexes convertBinary for the left slot and i + 1 for the
            // right.
            for (int i = 0; i < syndCode.length(); i += 2) {
                int decNum = Integer.parseInt(StringUtils.substring(syndCode, i, i + 2), 16);
                int decLeft = ((decNum >> 4) & 0x0F);
                int decRight = decNum & 0x0F;

                // Every table has 13 slots, so a nibble above 12 skips the whole byte; both its
                // characters are then missing and convertHex comes out shorter than 18.
                if (decLeft > (idxTable1.size() - 1) || decLeft > (idxTable2.size() - 1) || decLeft > (idxTable3.size() - 1) ||
                    decRight > (idxTable1.size() - 1) || decRight > (idxTable2.size() - 1) || decRight > (idxTable3.size() - 1)) {
                    continue;
                }

                //left Covert
                if (StringUtils.equals(StringUtils.substring(convertBinary, i, i + 1), "1")) {
                    convertHex += idxTable1.get(decLeft);
                } else if (StringUtils.equals(StringUtils.substring(convertBinary, i, i + 1), "2")) {
                    convertHex += idxTable2.get(decLeft);
                } else {
                    convertHex += idxTable3.get(decLeft);
                }
                //right Convert
                if (StringUtils.equals(StringUtils.substring(convertBinary, i + 1, i + 2), "1")) {
                    convertHex += idxTable1.get(decRight);
                } else if (StringUtils.equals(StringUtils.substring(convertBinary, i + 1, i + 2), "2")) {
                    convertHex += idxTable2.get(decRight);
                } else {
                    convertHex += idxTable3.get(decRight);
                }
            }

            // With a full 18-character convertHex, BRAND is characters 0-1, STYLE 2-11, COLOR
            // 12-14 and SIZE 15-17; DEGREE is always empty, and fields without a case, such as
            // PRODUCT_CODE, get the whole decoded string.
            switch (step) {
                case STYLE: {
                    result = convertHex.substring(2, convertHex.length() - 6);
                    break;
                }
                case COLOR: {
                    result = convertHex.substring(convertHex.length() - 6, convertHex.length() - 3);
                    break;
                }
                case SIZE: {
                    result = convertHex.substring(convertHex.length() - 3);
                    break;
                }
                case DEGREE: {
                    result = "";
                    break;
                }
                case SERIAL: {
                    result = serialNo;
                    break;
                }
                case BRAND: {
                    result = convertHex.substring(0, 2);
                    break;
                }
                default: {
                    result = convertHex;
                }
            }

            return result;
        }

        /**
         * 인코딩, 디코딩이 가능한 RFID 라벨인지 확인한다.
         *
         * @param rfidCode   RFID 라벨 데이터
         * @param productCode 디코딩된 라벨 상품정보
         * @return true: 디코딩 가능, false: 불가능
         */
        public boolean isParseValid(String rfidCode, String productCode) {
            // Wrong lengths return false instead of throwing, using the same 23-27 product code
            // range as encodeNature.
            if(rfidCode.length() != 32) return false;
            if(productCode.length() < 23 || productCode.length() > 27) return false; // 23 ~ 27 Validatation Length

            // The whole decoded string from the default branch followed by the 5-character serial
            // must equal productCode exactly.
            return StringUtils.equals(decodeNature(Product.Field.PRODUCT_CODE, rfidCode) + decodeNature(Product.Field.SERIAL, rfidCode), productCode);
        }
    }

    /**
     * Rfid Product 를 생성하기 위한 환경
     */
    public static class Barrel {
        /**
         * idxTable1 lists 0-9 then A-Z, 36 characters; idxTable2 holds the decimal strings 0 to 35
         * at the same positions, so a character's position is also its numeric value.
         */
        UsList<String> idxTable1;
        UsList<String> idxTable2;

        private Barrel() {
            idxTable1 = new UsList<>();
            idxTable1.add("0");
            idxTable1.add("1");
            idxTable1.add("2");
            idxTable1.add("3");
            idxTable1.add("4");
            idxTable1.add("5");
            idxTable1.add("6");
            idxTable1.add("7");
            idxTable1.add("8");
            idxTable1.add("9");
            idxTable1.add("A");
            idxTable1.add("B");
            idxTable1.add("C");
            idxTable1.add("D");
            idxTable1.add("E");
            idxTable1.add("F");
            idxTable1.add("G");
            idxTable1.add("H");
            idxTable1.add("I");
            idxTable1.add("J");
            idxTable1.add("K");
            idxTable1.add("L");
            idxTable1.add("M");
            idxTable1.add("N");
            idxTable1.add("O");
            idxTable1.add("P");
            idxTable1.add("Q");
            idxTable1.add("R");
            idxTable1.add("S");
            idxTable1.add("T");
            idxTable1.add("U");
            idxTable1.add("V");
            idxTable1.add("W");
            idxTable1.add("X");
            idxTable1.add("Y");
            idxTable1.add("Z");

            idxTable2 = new UsList<>();
            idxTable2.add("0");
            idxTable2.add("1");
            idxTable2.add("2");
            idxTable2.add("3");
            idxTable2.add("4");
            idxTable2.add("5");
            idxTable2.add("6");
            idxTable2.add("7");
            idxTable2.add("8");
            idxTable2.add("9");
            for (int i = 10; i <= 35; i++) {
                idxTable2.add(String.valueOf(i));
            }
        }

        /**
         * Returns the single Barrel created when BarrelHolder is first loaded.
         */
        public static Barrel getInstance() {
            return BarrelHolder.INSTANCE;
        }

        /**
         * Reads len + 1 six-bit groups because i runs up to len inclusive, so decodeBuildLoop(7,
         * ...) reads 8 groups for an 8-character style. Each group is compared with the 6-bit form
         * of every value 0-35, and a group matching none, such as a value of 36 or more, appends
         * nothing.
         */
        private void decodeBuildLoop(int len, String code, StringBuilder buffer) {
            for (int i = 0; i <= len; i++) {
                for (int j = 0; j < idxTable1.size(); j++) {
                    String sixBits = StringUtils.leftPad(DefCommon.decToBinaryCode(idxTable2.get(j)), 6, "0");
                    String convertString = DefCommon.cutStrCodeFromTo(code, (i * 6), (i + 1) * 6);
                    if (StringUtils.equals(convertString, sixBits.substring(sixBits.length() - 6))) { //Binary Compare
                        buffer.append(idxTable1.get(j));
                        break;
                    }
                }
            }
        }

        private static class BarrelHolder {
            private static final Barrel INSTANCE = new Barrel();
        }

        /**
         * Each character becomes the 6-bit binary of its index, so 'A' at index 10 becomes 001010.
         * j covers every table entry, and a character with no match appends nothing, which shortens
         * the bit string.
         */
        private void encodeBuildLoop(int len, String code, StringBuilder buffer) {
            for (int i = 0; i < len; i++) {
                for (int j = 0; j < idxTable1.size(); j++) {
                    if (StringUtils.equals(code.substring(i, i + 1), idxTable1.get(j))) {
                        //Binary translate
                        String sixBits = StringUtils.leftPad(DefCommon.decToBinaryCode(idxTable2.get(j)), 6, "0");
                        // The left pad and the last-six cut give exactly six binary digits for
                        // every table value.
                        sixBits = sixBits.substring(sixBits.length() - 6);
                        buffer.append(sixBits);
                        break;
                    }
                }
            }
        }

        public String decodeBarrel(Product.Field step, String rfidCode) {
            if (rfidCode.length() != 32) return "";

            String convertBinary = "";
            // The bit offsets below assume each of the 32 hex characters turns into four binary
            // digits, 128 in all.
            for (int i = 1; i <= 32; i++) {
                convertBinary += DefCommon.decToBinaryCode(DefCommon.hexToDecimal(rfidCode, i - 1, i));
            }

            String styleInfo;
            String colorInfo;
            String sizeInfo;
            String styleCode;
            String colorCode;
            String sizeCode;
            String serialInfo;
            String serialCode;
            StringBuilder styleBuild  = new StringBuilder();
            StringBuilder colorBuild  = new StringBuilder();
            StringBuilder sizeBuild   = new StringBuilder();
            StringBuilder serialBuild = new StringBuilder();
            String        result;
            // Layout: 2 bits style length, 1 bit color length, 1 bit size length, then 60 bits
            // style, 18 color, 18 size, 7 bits serial prefix and 20 bits serial rest; bit 127 is
            // not read.
            styleInfo = DefCommon.cutStrCodeFromTo(convertBinary, 0, 2);
            colorInfo = DefCommon.cutStrCodeFromTo(convertBinary, 2, 3);
            sizeInfo = DefCommon.cutStrCodeFromTo(convertBinary, 3, 4);
            styleCode = DefCommon.cutStrCodeFromTo(convertBinary, 4, 64);
            colorCode = DefCommon.cutStrCodeFromTo(convertBinary, 64, 82);
            sizeCode = DefCommon.cutStrCodeFromTo(convertBinary, 82, 100);
            serialInfo = DefCommon.cutStrCodeFromTo(convertBinary, 100, 107);
            serialCode = DefCommon.cutStrCodeFromTo(convertBinary, 107, 127);
            try {
                // 00, 01 and 10 mean 8, 9 and 10 style characters; 11 matches no branch and leaves
                // the style empty. Zero padding groups after the real characters are not read.
                if (StringUtils.equals(styleInfo, "00")) {
                    decodeBuildLoop(7, styleCode, styleBuild);
                } else if (StringUtils.equals(styleInfo, "01")) {
                    decodeBuildLoop(8, styleCode, styleBuild);
                } else if (StringUtils.equals(styleInfo, "10")) {
                    decodeBuildLoop(9, styleCode, styleBuild);
                }

                // 0 means two characters and 1 means three, out of an 18-bit field that fits three
                // six-bit groups; size uses the same rule.
                if (StringUtils.equals(colorInfo, "0")) {
                    decodeBuildLoop(1, colorCode, colorBuild);
                } else if (StringUtils.equals(colorInfo, "1")) {
                    decodeBuildLoop(2, colorCode, colorBuild);
                }

                if (StringUtils.equals(sizeInfo, "0")) {
                    decodeBuildLoop(1, sizeCode, sizeBuild);
                } else if (StringUtils.equals(sizeInfo, "1")) {
                    decodeBuildLoop(2, sizeCode, sizeBuild);
                }

                // The 7-bit prefix becomes two decimal digits and the 20-bit rest six, so the
                // serial is 8 digits; for example 0001100 and the binary of 345678 give 12345678.
                // Longer decimal values keep only their last digits.
                String serialInfoDigits = StringUtils.leftPad(DefCommon.binToDecimalCode(serialInfo), 2, "0");
                String serialCodeDigits = StringUtils.leftPad(DefCommon.binToDecimalCode(serialCode), 6, "0");
                serialBuild.append(serialInfoDigits.substring(serialInfoDigits.length() - 2));
                serialBuild.append(serialCodeDigits.substring(serialCodeDigits.length() - 6));
                // The default case, which covers PRODUCT_CODE and BRAND, joins style, color, size
                // and serial with hyphens.
                switch (step) {
                    case STYLE: {
                        result = styleBuild.toString();
                        break;
                    }
                    case COLOR: {
                        result = colorBuild.toString();
                        break;
                    }
                    case SIZE: {
                        result = sizeBuild.toString();
                        break;
                    }
                    case DEGREE: {
                        result = "";
                        break;
                    }
                    case SERIAL: {
                        result = serialBuild.toString();
                        break;
                    }
                    default: {
                        result = String.format("%s-%s-%s-%s", styleBuild, colorBuild, sizeBuild, serialBuild);
                    }
                }

            } catch (Exception e) {
                // Any exception in the decoding is sent silently to ACRA when it is initialised
                // and replaced by ProductConvertException, so callers see only that type.
                if (ACRA.isInitialised())
                    ACRA.getErrorReporter().handleSilentException(e);
                throw new ProductConvertException("상품 변환중 오류가 발생했습니다.");
            }

            return result;
        }

        public String encodeBarrel(String styleCode, String colorCode, String sizeCode, String serialCode) {
            String validationCheck = "";
            String lengthInfo = "";
            String serialInfo = "";
            String colorInfo = "";
            String sizeInfo = "";

            // Only the first failing field is named in the message; the serial code is not checked
            // here.
            if (styleCode.length() < 8 || styleCode.length() > 10) { // 8 ~ 10 Validatation Length
                validationCheck = "스타일코드";
            } else if (colorCode.length() < 2 || colorCode.length() > 3) { // 2 ~ 3 Validatation Length
                validationCheck = "색상코드";
            } else if (sizeCode.length() < 2 || sizeCode.length() > 3) { // 2 ~ 3 Validatation Length
                validationCheck = "사이즈코드";
            }

            if (!StringUtils.isBlank(validationCheck)) {
                throw new ProductConvertException(String.format("%s 자리수를 확인하세요.", validationCheck));
            }

            StringBuilder styleBuild  = new StringBuilder();
            StringBuilder colorBuild  = new StringBuilder();
            StringBuilder sizeBuild   = new StringBuilder();
            StringBuilder resultBuild = new StringBuilder();
            String        resultCode;

            try {
                // Each field is padded with zeros to a fixed width: an 8-character style gives 48
                // bits plus 12 zeros and a 9-character style 54 plus 6, both reaching the 60 bits
                // of a 10-character style; 2-character color and size codes gain 6 zeros to reach
                // 18.
                if (styleCode.length() == 8) {
                    lengthInfo = "00";
                    encodeBuildLoop(8, styleCode, styleBuild);
                    styleBuild.append(StringUtils.leftPad("0", 12, "0"));
                } else if (styleCode.length() == 9) {
                    lengthInfo = "01";
                    encodeBuildLoop(9, styleCode, styleBuild);
                    styleBuild.append(StringUtils.leftPad("0", 6, "0"));
                } else if (styleCode.length() == 10) {
                    lengthInfo = "10";
                    encodeBuildLoop(10, styleCode, styleBuild);
                }

                if (colorCode.length() == 2) {
                    colorInfo = "0";
                    encodeBuildLoop(2, colorCode, colorBuild);
                    colorBuild.append(StringUtils.leftPad("0", 6, "0"));
                } else if (colorCode.length() == 3) {
                    colorInfo = "1";
                    encodeBuildLoop(3, colorCode, colorBuild);
                }

                if (sizeCode.length() == 2) {
                    sizeInfo = "0";
                    encodeBuildLoop(2, sizeCode, sizeBuild);
                    sizeBuild.append(StringUtils.leftPad("0", 6, "0"));
                } else if (sizeCode.length() == 3) {
                    sizeInfo = "1";
                    encodeBuildLoop(3, sizeCode, sizeBuild);
                }

                //SerialAdd
                serialInfo = StringUtils.leftPad(DefCommon.decToBinaryCode(serialCode.substring(0, 2)), 7, "0");
                serialInfo += StringUtils.leftPad(DefCommon.decToBinaryCode(serialCode.substring(2)), 20, "0");

                // The bits total 4 + 60 + 18 + 18 + 27 + 1 = 128, exactly 32 hex digits; the
                // trailing 0 fills the last bit.
                resultCode = StringUtils.EMPTY +
                        lengthInfo + colorInfo + sizeInfo +
                        styleBuild.toString() +
                        colorBuild.toString() +
                        sizeBuild.toString() +
                        serialInfo +
                        "0" ;

                // 4비트씩 16진수 한 자리로 변환
                for (int i = 0; i < 32; i++) {
                    // A character missing from idxTable1, such as a lowercase letter, adds no
                    // bits, so resultCode is short, the substring throws and the result is
                    // ProductConvertException.
                    resultBuild.append(DefCommon.decToHex(DefCommon.binToDecimalCode(resultCode.substring(i * 4, (i + 1) * 4))));
                }
                resultCode = resultBuild.toString();
            } catch (Exception e) {
                if (ACRA.isInitialised())
                    ACRA.getErrorReporter().handleSilentException(e);
                throw new ProductConvertException("RFID 코드 변환중 오류가 발생했습니다.");
            }
            return resultCode;
        }
    }

    /**
     * RFID 처리
     */
    public static class JamBangEe {
        public static JamBangEe getInstance() {
            return JamBangEeHolder.INSTANCE;
        }

        private static class JamBangEeHolder {
            private static final JamBangEe INSTANCE = new JamBangEe();
        }

        public boolean isSupportRfidCode(String rfidCode) {
            // A 36-character code passes this first check, but the final length test below still
            // returns false, so only 32-character codes are accepted.
            if (rfidCode.length() != 32 && rfidCode.length() != 36)
                return false;

            // Accepted when the first four characters are 104A or 114A, or the first two are 4A.
            String mains = rfidCode.substring(0, 4);
            return (StringUtils.equalsAny(mains, "104A", "114A") || StringUtils.equalsAny(mains.substring(0, 2), "4A"))
                   && rfidCode.length() == 32;
        }

        /**
         * RFID 라벨 문자열 디코드
         *
         * @param rfidCode rfid 문자열
         * @return 상품정보
         */
        public Product<?> decodeProduct(String rfidCode) {
            // Each field call runs the support check and the decoding again on the same code.
            return new Product<>(
                    decodeRfid(Product.Field.STYLE, rfidCode),
                    decodeRfid(Product.Field.COLOR, rfidCode),
                    decodeRfid(Product.Field.SIZE, rfidCode)
            );
        }

        /**
         * 알에프아이디 문자열 디코딩
         *
         * @param rfidCode 디코딩할 RFID 라벨
         * @param step     디코딩 단계
         * @return 디코딩 결과 문자열
         */
        public String decodeRfid(Product.Field step, String rfidCode) {
            // This rejection is thrown without an ACRA report, unlike the number conversion
            // failure below.
            if(!isSupportRfidCode(rfidCode)) {
                throw new ProductConvertException("변환할 수 없는 RFID 상품입니다.\n타업체 RFID 상품일 수 있습니다.");
            }

            String result = "";
            String scanCode = rfidCode;
            String formatCode = scanCode.substring(0, 4);
            // Codes starting with 10 or 11 use the newer layout; the other accepted codes start
            // with 4A and use the older one, with different field positions.
            boolean isNewFormat = StringUtils.equals(formatCode.substring(0, 2), "10")
                                  || StringUtils.equals(formatCode.substring(0, 2), "11");
            try {
                // Steps without a case, such as DEGREE or BRAND, leave result as an empty string.
                switch (step) {
                    case STYLE: {
                        // Newer layout: the first slice is hex-decoded to text and the next three
                        // characters are appended as they are; older layout: one longer slice is
                        // hex-decoded.
                        result = isNewFormat ? DefCommon.hexToString(DefCommon.cutStrCodeFromTo(scanCode, 4, 16)) + DefCommon.cutStrCodeFromTo(scanCode, 16, 19)
                                             : DefCommon.hexToString(DefCommon.cutStrCodeFromTo(scanCode, 2, 18));
                        break;
                    }
                    case COLOR: {
                        result = DefCommon.hexToString(isNewFormat ? DefCommon.cutStrCodeFromTo(scanCode, 19, 23) : DefCommon.cutStrCodeFromTo(scanCode, 18, 22));
                        break;
                    }
                    case SIZE: {
                        // The newer layout takes the size characters as they are; the older one
                        // decodes six hex characters to text.
                        String sizeCode = isNewFormat ? DefCommon.cutStrCodeFromTo(scanCode, 23, 26) : DefCommon.hexToString(DefCommon.cutStrCodeFromTo(scanCode, 22, 28));
                        // Numeric sizes lose leading zeros through parseInt, so 095 becomes 95.
                        if (StringUtils.isNumeric(sizeCode)) {
                            result = String.valueOf(Integer.parseInt(sizeCode));
                        } else {
                            switch (sizeCode) {
                                case "F00":
                                case "0FR":
                                    result = "F";
                                    break;
                                case "F01":
                                    result = "S";
                                    break;
                                case "F04":
                                    result = "XL";
                                    break;
                                case "F05":
                                    result = "XXL";
                                    break;
                                case "F02":
                                    result = "M";
                                    break;
                                case "F03":
                                    result = "L";
                                    break;
                                case "F08":
                                    result = "XS";
                                    break;
                                default:
                                    // Unmapped codes lose every 0 character, not only leading
                                    // ones, so X0L becomes XL.
                                    result = sizeCode.replace("0", "");
                            }
                        }
                        break;
                    }
                    case SERIAL: {
                        // The serial is everything after the size field, up to the end of the
                        // code.
                        result = isNewFormat ? DefCommon.cutStrCodeFromTo(scanCode, 26, scanCode.length()) : DefCommon.cutStrCodeFromTo(scanCode, 28, scanCode.length());
                        break;
                    }
                }
            } catch (NumberFormatException e) {
                // Only NumberFormatException is converted here; other runtime exceptions propagate
                // unchanged.
                if (ACRA.isInitialised())
                    ACRA.getErrorReporter().handleSilentException(e);
                throw new ProductConvertException("리딩된 코드 숫자 변환 오류입니다.");
            }

            return result;
        }

    }

    public static class DokLipMun {
        public static DokLipMun getInstance() {
            return DokLipMunHolder.INSTANCE;
        }

        private static class DokLipMunHolder {
            private static final DokLipMun INSTANCE = new DokLipMun();
        }

        public void checkWarehouseBrandStyle(JsonObject productJson) {
            String productBrand = DefRest.getString(productJson, "CD_BRAND");
            String currentBrand = "";

            // Each listed customer code maps to one brand; any other code maps to *, which accepts
            // every brand.
            switch (DefSetting.CD_CUSTOMER) {
                case "A00002":
                case "A00001":
                    currentBrand = "PAT";
                    break;
                case "E00001":
                case "E00002":
                    currentBrand = "EGS";
                    break;
                case "R00001":
                case "R00002":
                case "R00003":
                    currentBrand = "OFD";
                    break;
                default:
                    currentBrand = "*";
            }

            String message = "";
            // Checks run in order and only the first failure is reported: a missing product brand,
            // then a missing warehouse brand, then a mismatch when the warehouse brand is not *.
            if(StringUtils.isBlank(productBrand)) {
                message = "스캔한 상품의 브랜드를 확인할 수 없습니다.";
            } else if(StringUtils.isBlank(currentBrand)) {
                message = "선택된 센터에 스캔 가능 브랜드 정보가 없습니다.";
            } else if(!StringUtils.equals(currentBrand, "*") && !StringUtils.equals(productBrand, currentBrand)) {
                message = "선택된 창고의 브랜드와 상품의 브랜드가 일치하지 않습니다.";
            }

            // Returns normally when every check passes; otherwise throws ProductConvertException
            // carrying the message.
            if(!StringUtils.isBlank(message)) {
                throw new ProductConvertException(message);
            }
        }
    }
}
