package standin.server;

import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The RFID UID DB of the stand-in server (see {@link StandInServer}) for the tag screens (tag encoding,
 * label requests, packing, takeover, product history): table RFID_UID (stylies/RFID_UID.tsv, one row per
 * issued tag: CD_UID, DS_TID, product), which grows as the server issues UIDs, and rfid_history, what
 * happened to each tag. A CD_UID is the 32-hex code the app writes after "4000" and decodes with
 * usLibrary.utils.RfidUtils.Default: first byte the depart letter, then the barcode (style+colour+size,
 * characters of 0-9A-Z counted 1 to 36) read in base 37, times 1,000,000, plus the 6-digit serial.
 */
final class Rfid {
    private static final String CHARS = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private static final BigInteger RADIX = BigInteger.valueOf(37), SERIALS = BigInteger.valueOf(1_000_000);

    private Rfid() {
    }

    static String uid(String depart, String barcode, int serial) {
        BigInteger v = BigInteger.ZERO;
        for (char ch : barcode.toUpperCase().toCharArray()) v = v.multiply(RADIX).add(BigInteger.valueOf(CHARS.indexOf(ch) + 1));
        return String.format("%02X%030X", (int) depart.charAt(0), v.multiply(SERIALS).add(BigInteger.valueOf(serial)));
    }

    /** {depart, barcode, serial as 6 digits}, or null for a code that is not a UID. */
    static String[] decode(String uid) {
        if (uid == null || !uid.matches("[0-9A-Fa-f]{32}")) return null;
        BigInteger[] v = new BigInteger(uid.substring(2), 16).divideAndRemainder(SERIALS);
        StringBuilder barcode = new StringBuilder();
        for (BigInteger rest = v[0]; rest.signum() > 0; rest = rest.divide(RADIX)) {
            int digit = rest.mod(RADIX).intValue();
            if (digit == 0) return null;
            barcode.insert(0, CHARS.charAt(digit - 1));
        }
        return new String[]{String.valueOf((char) Integer.parseInt(uid.substring(0, 2), 16)), barcode.toString(), String.format("%06d", v[1].intValue())};
    }

    /**
     * The product barcode (NG, style, colour, size) in a TheNature tag code (CompanyUtils.TheNature): its first 18 hex
     * digits are each a character's place in a table, and its last 8 give each character's table in two bits (1 digits,
     * 2 A-M, others N-Z); the last two characters, whose bits are cut off, are digits.
     */
    static String nature(String uid) {
        long tables = Long.parseLong(uid.substring(24) + "5000", 16);
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 18; i++) code.append("NOPQRSTUVWXYZ0123456789   ABCDEFGHIJKLM".charAt((int) (tables >> (46 - 2 * i) & 3) % 3 * 13 + Character.digit(uid.charAt(i), 16)));
        return code.toString();
    }

    static String serial(String uid) {
        String[] d = decode(uid);
        return d == null ? "" : d[2];
    }

    static Map<String, String> find(Data data, String company, String uid) {
        return data.first("RFID_UID", "CD_COMPANY", company, "CD_UID", uid);
    }

    /** A new tag of the product with the next free serial, kept in RFID_UID. */
    static Map<String, String> issue(Data data, String company, String depart, Map<String, String> product) {
        int serial = 0;
        for (Map<String, String> row : data.rows("RFID_UID", "CD_COMPANY", company, "CD_STYLE", product.get("CD_STYLE"),
                "CD_COLOR", product.get("CD_COLOR"), "CD_SIZE", product.get("CD_SIZE"))) {
            String s = serial(row.get("CD_UID"));
            if (!s.isEmpty()) serial = Math.max(serial, Integer.parseInt(s));
        }
        Map<String, String> row = new LinkedHashMap<>();
        row.put("CD_COMPANY", company);
        row.put("CD_DEPART", depart);
        row.put("CD_UID", uid(depart, product.get("CD_STYLE") + product.get("CD_COLOR") + product.get("CD_SIZE"), serial + 1));
        row.put("DS_TID", "");
        for (String col : new String[]{"CD_STYLE", "DS_DEGREE", "CD_COLOR", "CD_SIZE"}) row.put(col, product.getOrDefault(col, ""));
        data.table("RFID_UID").add(row);
        return row;
    }

    static void history(Data data, Call c, String uid, String what, String dtBill, String cdBill) {
        Map<String, String> h = new LinkedHashMap<>();
        h.put("CD_COMPANY", c.CD_COMPANY);
        h.put("CD_UID", uid);
        h.put("DM_REGISTER", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        h.put("DS_HISTORY", what);
        h.put("DT_BILL", dtBill);
        h.put("CD_BILL", cdBill);
        Map<String, String> customer = data.first("CUSTOMER", "CD_COMPANY", c.CD_COMPANY, "CD_CUSTOMER", c.CD_CUSTOMER);
        h.put("DS_CUSTOMER", customer == null ? c.CD_CUSTOMER : customer.get("DS_CUSTOMER"));
        data.table("rfid_history").add(h);
    }

    /** The product of a barcode: an EAN of BARCODE or style+colour+size; null when unknown. */
    static Map<String, String> product(Data data, String company, String barcode) {
        Map<String, String> b = data.first("BARCODE", "CD_COMPANY", company, "DS_BARCODE", barcode);
        for (Map<String, String> s : data.rows("STYLE", "CD_COMPANY", company)) {
            if (b != null ? s.get("CD_STYLE").equals(b.get("CD_STYLE")) && s.get("CD_COLOR").equals(b.get("CD_COLOR")) && s.get("CD_SIZE").equals(b.get("CD_SIZE"))
                    : barcode.equalsIgnoreCase(s.get("CD_STYLE") + s.get("CD_COLOR") + s.get("CD_SIZE"))) return s;
        }
        return null;
    }

    static String prod(Map<String, String> row) {
        return row.get("CD_STYLE") + "-" + row.get("CD_COLOR") + "-" + row.get("CD_SIZE");
    }

    static int num(JsonObject o, String key) {
        String v = Shop.str(o, key);
        return v.matches("-?\\d+") ? Integer.parseInt(v) : 0;
    }

    static JsonObject apply(boolean yn, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("YN_APPLY", yn);
        o.addProperty("DS_MSG", msg);
        return o;
    }

    static boolean between(String date, String from, String to) {
        return date.compareTo(from) >= 0 && date.compareTo(to) <= 0;
    }
}
