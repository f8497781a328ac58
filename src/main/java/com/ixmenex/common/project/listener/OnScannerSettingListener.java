/*
 * Default hooks for barcode and RFID scanning, which a project can override. Most defaults do
 * nothing, return null or false, or return the input unchanged. The non-trivial ones build
 * Bluebird search criteria from style, color and size, load RFID code options from the server when
 * a menu option enables them, and choose the product lookup query by company code.
 */
package com.ixmenex.common.project.listener;

import android.content.Context;
import android.util.Log;

import co.kr.veldazo.sled.SelectionCriterias;

import com.google.common.collect.Iterables;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixmenex.common.database.DefStaticQueryService;
import com.ixmenex.common.domain.Product;
import com.ixmenex.common.scanner.EQUIPMENT;
import com.ixmenex.common.scanner.ScannerHelper;
import com.ixmenex.common.scanner.connection.AbstScanner;
import com.ixmenex.common.scanner.connection.Bluebird;
import com.ixmenex.common.scanner.option.AbstFormScannerOption;
import com.ixmenex.common.scanner.option.ScannerSetting;
import com.ixmenex.common.utils.DefConst;
import com.ixmenex.common.utils.DefSetting;
import com.ixmenex.common.utils.code.CodeOption;
import com.ixmenex.common.utils.code.DefBarcodeSpec;
import com.ixmenex.common.utils.code.RfidCodeUtils;
import com.ixmenex.common.utils.preference.DefPref;
import com.ixmenex.common.webservice.DefRest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public interface OnScannerSettingListener {

    /**
     * By default no spec matches any contents.
     */
    default boolean discernDefBarcodeSpec(DefBarcodeSpec defBarcodeSpec, String contents) {
        return false;
    }

    default int orderDiscernDefBarcodeSpec(DefBarcodeSpec defBarcodeSpec) {
        return 0;
    }

    default String getDefBarcodeSpecErrorString(Context context, DefBarcodeSpec defBarcodeSpec, String contents) {
        return null;
    }

    /**
     * By default every EQUIPMENT value is allowed.
     */
    default EQUIPMENT[] useScanner(){return EQUIPMENT.values();}

    /**
     * By default this reconnects through ScannerHelper with the given equipment and address.
     */
    default void onRequestConnectLastScanner(Context context, EQUIPMENT equipment, String address){
        ScannerHelper.connect(equipment, address);
    }

    @SuppressWarnings("DataFlowIssue")
    default Object onScanerSearch(AbstScanner abstScanner, String style, String color, String size) throws DefConst.MappingListNotFoundException {
        if(abstScanner instanceof Bluebird){
            SelectionCriterias selectionCriterias = new SelectionCriterias();

            Map<CodeOption, String> columnMap = new HashMap<>();

            // Each non-null field is reversed into code options and their values; putAll lets a
            // later field overwrite an option that an earlier field already set.
            if(style != null){
                Map<CodeOption, String> reverse = RfidCodeUtils.reverse(Product.Field.STYLE, style);
                columnMap.putAll(reverse);
            }

            if(color != null){
                Map<CodeOption, String> reverse = RfidCodeUtils.reverse(Product.Field.COLOR, color);
                columnMap.putAll(reverse);
            }

            if(size != null){
                Map<CodeOption, String> reverse = RfidCodeUtils.reverse(Product.Field.SIZE, size);
                columnMap.putAll(reverse);
            }

            List<CodeOption> sortList = new ArrayList<>(columnMap.keySet());

            // Sorting by begin puts contiguous options next to each other, which the grouping loop
            // below depends on.
            Collections.sort(sortList, (t1, t2) -> Integer.compare(t1.begin, t2.begin));

            List<List<CodeOption>> valueList = new ArrayList<>();

            // 연속된 위치의 옵션끼리 묶음
            for(CodeOption codeOption : sortList){
                // Starts a new group when none exists yet or when this option's begin differs from
                // the previous option's end. For example, options spanning 0–4, 4–6 and 10–12 form
                // the groups [0–4, 4–6] and [10–12].
                if(valueList.size() == 0 || Iterables.getLast(Iterables.getLast(valueList)).end != codeOption.begin){
                    List<CodeOption> lst = new ArrayList<>();
                    valueList.add(lst);
                    lst.add(codeOption);
                }else{
                    Iterables.getLast(valueList).add(codeOption);
                }
            }

            Map<String, Integer> map = new LinkedHashMap<>();

            for(List<CodeOption> codeOptions : valueList){
                StringBuilder pre = new StringBuilder();

                for(CodeOption codeOption : codeOptions){
                    pre.append(columnMap.get(codeOption));
                }

                // Each group's values are joined into one key and paired with the first option's
                // begin plus 4, so the example's groups get offsets 4 and 14. Two groups with
                // identical joined text collapse into one entry.
                map.put(pre.toString(), codeOptions.get(0).begin + 1 + 3);
            }

            // LinkedHashMap keeps insertion order, so the key found last belongs to the final
            // group, the only one passed true below.
            String lastKey = null;

            for(Map.Entry<String, Integer> entry : map.entrySet()){
                lastKey = entry.getKey();
            }

            for(Map.Entry<String, Integer> entry : map.entrySet()){

                int ret = 0;

                if(entry.getKey().equals(lastKey))
                    ret = Bluebird.makeCriteria(selectionCriterias, entry.getKey(),entry.getValue(), true);
                else
                    ret = Bluebird.makeCriteria(selectionCriterias, entry.getKey(), entry.getValue(), false);

                // Any non-zero result from makeCriteria abandons the whole search with null.
                if(ret != 0){
                    return null;
                }

            }
            return selectionCriterias;
        }
        return null;
    }

    /**
     * Uses the whole barcode at offset 4, the value the other overload computes for a group
     * starting at 0; the result of makeCriteria is not checked.
     */
    default Object onScanerSearch(AbstScanner abstScanner, String barcode) {
        if(abstScanner instanceof Bluebird){
            SelectionCriterias criterias = new SelectionCriterias();
            Bluebird.makeCriteria(criterias, barcode, 4, true);
            return criterias;
        }
        return null;
    }

    default String displayProduct(Product.Field field, Product product) {
        return null;
    }

    default String onCustomCodeParse(Product.Field field, String barcode) {
        return null;
    }

    /**
     * Returns an empty list unless menu option OPT_C0005 has DS_VALUE2 equal to Y.
     */
    default List<CodeOption> getCodeOptionList(Context context){
        List<CodeOption> list = new ArrayList<>();

        boolean useRfidOption = false;

        // A NullPointerException anywhere in this chain is logged and leaves the flag false.
        try{
            useRfidOption = StringUtils.equals(DefPref.APP_MENU_OPTIONS.get()
                    .find(menuOption -> StringUtils.equals(menuOption.CD_OPTION, "OPT_C0005"))
                    .DS_VALUE2, "Y");
        }catch(NullPointerException e){
            Log.i(this.getClass().getSimpleName(), e.getMessage());
        }

        if(useRfidOption){
            for(JsonElement element : DefStaticQueryService.CMN.getCodeOptions().execute(context)){

                CodeOption codeOption;

                // An unrecognised format falls to the default case and becomes Normal; only
                // MAPPING also reads TP_CODETYPE.
                switch (DefRest.getString(element, "TP_FORMAT")){
                    case "NORMAL":
                    default:
                        codeOption = new CodeOption.Normal(DefRest.getInt(element,"NO_S_POSITION")
                                ,DefRest.getInt(element,"NO_E_POSITION")
                                ,DefRest.getInt(element, "NO_LENGTH"));
                        break;
                    case "HEXA":
                        codeOption = new CodeOption.Hexa(DefRest.getInt(element,"NO_S_POSITION")
                                ,DefRest.getInt(element,"NO_E_POSITION")
                                ,DefRest.getInt(element, "NO_LENGTH"));
                        break;
                    case "MAPPING":
                        codeOption = new CodeOption.Mapping(DefRest.getInt(element,"NO_S_POSITION")
                                ,DefRest.getInt(element,"NO_E_POSITION")
                                ,DefRest.getInt(element, "NO_LENGTH")
                                ,DefRest.getString(element, "TP_CODETYPE"));
                        break;
                }

                codeOption.setName(DefRest.getString(element, "DS_OPTION")
                        , DefRest.getString(element, "DS_COLUMN"));

                try{
                    String TP_GROUP = DefRest.getString(element, "TP_GROUP");
                    int NO_SEQ = DefRest.getInt(element, "NO_SEQ");

                    // The group is set only for a non-blank TP_GROUP and a NO_SEQ other than -1.
                    // Any exception, including a TP_GROUP that is not a Product.Field name, is
                    // swallowed, and the option is still added without a group.
                    if(!StringUtils.isBlank(TP_GROUP) && NO_SEQ != -1){
                        codeOption.setGroup(Product.Field.valueOf(TP_GROUP), NO_SEQ);
                    }
                }catch (Exception e){}

                list.add(codeOption);
            }
        }

        return list;
    }
    default void onDefaultSetting(AbstScanner abstScanner, ScannerSetting scannerSetting){

    }

    default AbstScanner.Filter getDefaultFilter(){
        return null;
    }

    /**
     * One company code selects a separate product query; every other company uses
     * getProductByBarcode.
     */
    default JsonObject onConvertBarcodeToProduct(String barcode){
        if(StringUtils.equals(DefSetting.CD_COMPANY, "BLSKOREA")){
            return DefStaticQueryService.CMN.getProductByBarcodeForBLS(barcode).execute();
        }
        return DefStaticQueryService.CMN.getProductByBarcode(barcode).execute();
    }

    /**
     * By default the value is returned unchanged, as onRfidCodeParse also does.
     */
    default String onRfidCodeReverse(CodeOption codeOption, String value){
        return value;
    }

    default String onRfidCodeParse(CodeOption codeOption, String value){
        return value;
    }

    default Class<? extends AbstFormScannerOption> getAbstFormScannerOptionImpl(){
        return null;
    }


}
