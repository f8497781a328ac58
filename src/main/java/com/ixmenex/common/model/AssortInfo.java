/*
 * Checks scanned product quantities against an assortment definition and colours a list view to
 * match. check turns each product's quantity into a whole number of assortments using
 * assortDetailInfoMap. applyListView then compares those counts to pick one success or error
 * colour for every row.
 */
package com.ixmenex.common.model;

import com.ixmenex.common.domain.Product;
import com.ixmenex.common.domain.ProductList;
import com.ixmenex.common.views.old.listview.Row;
import com.ixmenex.common.views.old.listview.UsListView;

import java.util.HashMap;
import java.util.Map;

public class AssortInfo {
    public String CD_ASSORT;
    /**
     * Keys are style, color and size concatenated with no separator, the same form check builds
     * from each Product.
     */
    public Map<String, AssortDetailInfo> assortDetailInfoMap = new HashMap<>();
    /**
     * For each product, a qty of 0 maps to 0. Otherwise v = qty / (QT_ASSORT * QT_PACK) is stored
     * when it is whole and replaced by 0 when it is fractional. With QT_ASSORT 2 and QT_PACK 3,
     * qty 12 gives 2 and qty 10 gives 0. Products sharing a key overwrite earlier entries.
     */
    public Map<String,Integer> check(ProductList<Info_Codes> productList){
        Map<String,Integer> map = new HashMap<>();
        Integer assort_num = 0;

        for (int i = 0; i < productList.size(); i++) {
            Product product = productList.get(i);
            String key = product.style+product.color+product.size;
            AssortDetailInfo assortDetailInfo = assortDetailInfoMap.get(key);
            // One product missing from the definition makes the whole check return null.
            if(assortDetailInfo == null){
                return null;
            }
            // Unboxing a null QT_ASSORT or QT_PACK here throws NullPointerException.
            Double qty = Double.valueOf(product.qty);
            Double qt_assort = Double.valueOf(assortDetailInfo.QT_ASSORT);
            Double qt_pack = Double.valueOf(assortDetailInfo.QT_PACK);

            if(product.qty == 0){
                map.put(key,assort_num);
                continue;
            }
            // A zero denominator gives Infinity, and Infinity minus its floor is NaN, which is not
            // 0, so such entries take the fractional branch and map to 0.
            Double v = (qty / (qt_assort* qt_pack));
            if (v - Math.floor(v) == 0) {
                map.put(key,  v.intValue());
            }else{
                map.put(key,  assort_num);
            }
        }
        return map;
    }

    public void applyListView(ProductList<Info_Codes> productList, UsListView usListView) {
        // min and work_qty end as the smallest and largest per-key counts; Integer.compareTo
        // returns 1 when greater and -1 when smaller.
        Map<String,Integer> map = check(productList);
        Integer min = 9999999;
        Integer work_qty = -1;

        if(map != null){
            for (String key : map.keySet()) {
                Integer val  = map.get(key);
                if(min.compareTo(val) == 1){
                    min = val;
                }
                if(work_qty.compareTo(val) == -1){
                    work_qty = val;
                }
            }
        }

        for (int i = 0; i < usListView.getAdapter().rows().size(); i++) {
            Row row = usListView.getAdapter().rows().get(i);
            // Every row gets the same colour. All counts 0 gives error, smallest equal to largest
            // gives success, and anything else gives error. Counts {2, 2} succeed and {2, 0} fail.
            // A null or empty map leaves min at 9999999 and work_qty at -1, so the rows turn
            // error.
            if(min == 0 && work_qty == 0){
                row.setErrorBackgroundColor();
            }
            else if(min.equals(work_qty)){
                row.setSuccessBackgroundColor();
            }else{
                row.setErrorBackgroundColor();
            }
        }
    }
}
