package co.kr.veldazo.sled;

import java.util.ArrayList;
import java.util.List;

/**
 * Device stand-in (not the vendor SDK): the select filter handed to the sled. {@link Reader} keeps
 * to the tags whose memory matches every criterion.
 */
public class SelectionCriterias {

    public static class Criteria {
        private final int memType;
        private final String mask;
        private final int startPosByte;
        private final int maskLengthBit;
        private final int action;

        Criteria(int memType, String mask, int startPosByte, int maskLengthBit, int action) {
            this.memType = memType;
            this.mask = mask;
            this.startPosByte = startPosByte;
            this.maskLengthBit = maskLengthBit;
            this.action = action;
        }

        public int getSelectMemType() { return memType; }
        public String getSelectMask() { return mask; }
        public int getSelectStartPosByte() { return startPosByte; }
        public int getSelectMaskLengthBit() { return maskLengthBit; }
        public int getSelectAction() { return action; }

        /** The bank (hex) holds the mask's first maskLengthBit bits at startPosByte. */
        boolean matches(String bank) {
            int from = startPosByte * 2;
            int digits = maskLengthBit / 4;
            return bank.length() >= from + digits && bank.regionMatches(true, from, mask, 0, digits);
        }
    }

    private final List<Criteria> criteria = new ArrayList<>();

    /**
     * @return 0, or -3 for a bank other than 0..3, a mask that is not whole hex bytes or shorter
     *         than maskLengthBit, or a negative position
     */
    public int makeCriteria(int memType, String mask, Integer startPosByte, int maskLengthBit, int action) {
        if (memType < 0 || memType > 3 || mask == null || mask.length() % 2 != 0 || !mask.matches("[0-9A-Fa-f]*")
                || startPosByte == null || startPosByte < 0 || maskLengthBit <= 0 || maskLengthBit > mask.length() * 4) {
            return -3;
        }
        criteria.add(new Criteria(memType, mask, startPosByte, maskLengthBit, action));
        return 0;
    }

    public List<Criteria> getCriteria() {
        return criteria;
    }
}
