/*
 * Keeps an ordered list of code/display pairs and finds items by either side, with comparators for
 * sorting by code or by display. Lookups by value go through indexOf, which returns the first
 * match; get and getHandleNull then turn that position into an item, null or a placeholder.
 */
package com.ixmenex.common.domain;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class CDSList extends UsList<CDS> {

    /**
     * Compares codes when both are non-null, otherwise displays when both are non-null, otherwise
     * treats the pair as equal; codes compare as strings, so "A10" sorts before "A2".
     */
    public static final Comparator<CDS> COMPARATOR_CODE = (o1, o2) -> {
        if (o1.getCode() != null && o2.getCode() != null) {
            return o1.getCode().compareTo(o2.getCode());
        }
        if (o1.getDisplay() != null && o2.getDisplay() != null) {
            return o1.getDisplay().compareTo(o2.getDisplay());
        }
        return 0;
    };
    /**
     * Mirror of COMPARATOR_CODE with display tried first and code as the fallback.
     */
    public static final Comparator<CDS> COMPARATOR_DISPLAY = (o1, o2) -> {
        if (o1.getDisplay() != null && o2.getDisplay() != null) {
            return o1.getDisplay().compareTo(o2.getDisplay());
        }
        if (o1.getCode() != null && o2.getCode() != null) {
            return o1.getCode().compareTo(o2.getCode());
        }
        return 0;
    };

    /**
     * Returns the first matching position or -1; a null type matches nothing, and on a non-empty
     * list a null query throws NullPointerException because equals is called on it.
     */
    public int indexOf(CDS.Type type, String query) {
        if (type == CDS.Type.CODE) {
            for (int i = 0; i < size(); i++) {
                if (query.equals(get(i).getCode())) return i;
            }
        }
        else if (type == CDS.Type.DISPLAY) {
            for (int i = 0; i < size(); i++) {
                if (query.equals(get(i).getDisplay())) return i;
            }
        }
        return -1;
    }

    public CDS get(CDS.Type type, String query) {
        int index = indexOf(type, query);
        return index != -1 ? get(index) : null;
    }

    /**
     * <pre>
     * 검색된 아이템이 없더라도 NULL을 반환하지 않고
     * CDS 아이템을 생성하여 반환합니다.
     * </pre>
     */
    public CDS getHandleNull(CDS.Type type, String query) {
        CDS cds = get(type, query);
        // The placeholder has empty code and display and is not added to the list.
        return cds == null ? new CDS("", "") : cds;
    }


    /**
     * Returns an empty string when the element is null or the type is neither CODE nor DISPLAY.
     */
    public String get(CDS.Type type, int position) {
        CDS cds = get(position);
        if (cds != null) {
            if (type == CDS.Type.CODE) return cds.getCode();
            else if (type == CDS.Type.DISPLAY) return cds.getDisplay();
        }
        return "";
    }

    /**
     * Keeps list order and may contain nulls; a null type gives an empty list.
     */
    public List<String> getStringArray(CDS.Type type) {
        List<String> list = new ArrayList<>();
        if (type == CDS.Type.CODE) {
            for (CDS cds : this) list.add(cds.getCode());
        }
        else if (type == CDS.Type.DISPLAY) {
            for (CDS cds : this) list.add(cds.getDisplay());
        }
        return list;
    }

    public CDS getLast() {
        // Returns null instead of failing when the list is empty.
        if (this.size() == 0) return null;

        return get(this.size() - 1);
    }

}
