/*
 * Holds process-wide static caches that convert RFID tag data to field values and back. initialize
 * must run first. It clears every cache and loads the code options from the scanner-setting
 * listener. It then groups those options by field, sorted by group index, and fills the mapping
 * table and the code master from two queries. parse and reverse walk a field's option group in
 * that order, letting the listener transform each piece, while getCodeMst, containsCodeMst and
 * getRfidMapping look up code/display pairs by type. isInitialize decides readiness by checking
 * two app menu option flags against the loaded caches.
 */
package com.ixmenex.common.utils.code;

import android.content.Context;

import com.google.gson.JsonElement;
import com.ixmenex.common.database.DefStaticQueryService;
import com.ixmenex.common.domain.CDS;
import com.ixmenex.common.domain.CDSList;
import com.ixmenex.common.domain.Product;
import com.ixmenex.common.model.auth.AppMenuOptions;
import com.ixmenex.common.project.ProjectManager;
import com.ixmenex.common.utils.preference.DefPref;
import com.ixmenex.common.webservice.DefRest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

public class RfidCodeUtils {
    /**
     * Code master entries keyed by code type, filled from every row of the code master query.
     */
    private static Map<String, CDSList> CODE_MST          = new HashMap<String, CDSList>();
    /**
     * Mapping entries keyed by code type, holding only rows whose type matches the code type of a
     * Mapping option.
     */
    private static Map<String, CDSList> MAPPING_MAP       = new HashMap<String, CDSList>();

    private static List<CodeOption> CODE_OPTION_LIST = new ArrayList<>();
    /**
     * Options that have a group, keyed by that group and sorted by group index; parse and reverse
     * depend on this order.
     */
    private static Map<Product.Field, List<CodeOption>> FIELD_OPTION_MAP = new HashMap<>();

    /**
     * Returns the parse of the first option whose column matches; Objects.equals lets a null
     * column match an option with a null column. Null when no option matches.
     */
    public static String getRfidUidOption(String column, String tagId){
        for(CodeOption option:CODE_OPTION_LIST){
            if(Objects.equals(option.mColumn, column)) return option.parse(tagId);
        }
        return null;
    }

    /**
     * Looking up by CODE yields the display text and any other type yields the code, so the method
     * translates in both directions; an unknown code type or a missing entry gives null.
     */
    public static String getCodeMst(String codeType, CDS.Type type, String searchCode){
        if(CODE_MST.containsKey(codeType)){
            CDS cds = CODE_MST.get(codeType).get(type, searchCode);
            if(cds != null){
                return type == CDS.Type.CODE ? cds.getDisplay():cds.getCode();
            }
        }

        return null;
    }

    public static boolean containsCodeMst(String codeType,CDS.Type type, String searchCode){
        return CODE_MST.containsKey(codeType) && CODE_MST.get(codeType).get(type, searchCode) != null;
    }

    /**
     * Builds one reversed piece per option of the field. The map is a HashMap, so its iteration
     * order does not follow the group order. An unknown field gives an empty map.
     */
    public static Map<CodeOption, String> reverse(Product.Field field, String base){
        Map<CodeOption, String> reverseCodeMap = new HashMap<>();
        if(FIELD_OPTION_MAP.containsKey(field)){
            List<CodeOption> optionList = FIELD_OPTION_MAP.get(field);
            if (optionList.size() == 1) {
                CodeOption codeOption = optionList.get(0);
                String reverseCode = ProjectManager.onScannerSettingListener().onRfidCodeReverse(codeOption, base);
                reverseCodeMap.put(codeOption, codeOption.reverse(reverseCode));
            } else {
                // Several options split base into consecutive slices, each as long as that
                // option's noLength: with lengths 2 and 3, base ABCDE gives AB then CDE.
                // StringUtils.left and substring accept null and short input, so a short base
                // yields shorter or empty slices instead of an exception.
                String reserveBase = base;
                for (CodeOption codeOption : optionList) {
                    int index = codeOption.noLength;
                    String reverseCode = ProjectManager.onScannerSettingListener().onRfidCodeReverse(codeOption, StringUtils.left(reserveBase, index));
                    reverseCodeMap.put(codeOption, codeOption.reverse(reverseCode));
                    reserveBase = StringUtils.substring(reserveBase, index);
                }
            }
        }
        return reverseCodeMap;
    }

    public static String parse(Product.Field field, String reverse){
        // With no grouped options at all, parsing goes entirely to the listener's custom parser;
        // with groups but none for this field, null is returned.
        if(FIELD_OPTION_MAP.size()> 0) {
            if (FIELD_OPTION_MAP.containsKey(field)) {
                List<CodeOption> optionList = FIELD_OPTION_MAP.get(field);
                StringBuilder builder = new StringBuilder();
                // Each option extracts its piece from the same whole input, and the listener's
                // results are joined in group index order.
                for (CodeOption codeOption : optionList) {
                    String code = codeOption.parse(reverse);
                    String parseCode = ProjectManager.onScannerSettingListener().onRfidCodeParse(codeOption, code);
                    builder.append(parseCode);
                }
                return builder.toString();
            } else return null;
        }else {
            return ProjectManager.onScannerSettingListener().onCustomCodeParse(field, reverse);
        }
    }

    public static boolean isInitialize(){
        // Readiness fails only when a flag is Y and the cache it needs is empty: OPT_C0001 with
        // DS_VALUE2 needs grouped options, and OPT_C0002 with DS_VALUE1 needs mapping codes. If
        // neither option is present, the result is ready.
        for(AppMenuOptions menuOptions: DefPref.APP_MENU_OPTIONS.get().findAll(mm-> StringUtils.equalsAny(mm.CD_OPTION, "OPT_C0001","OPT_C0002"))){
            if(StringUtils.equals(menuOptions.CD_OPTION, "OPT_C0001")){
                if(StringUtils.equals(menuOptions.DS_VALUE2, "Y") && FIELD_OPTION_MAP.size() == 0) return false;
            }
            else{
                if(StringUtils.equals(menuOptions.DS_VALUE1, "Y") && MAPPING_MAP.size() == 0) return false;
            }
        }
        return true;
    }

    public static boolean initialize(Context context){
        // Clearing first means a failed or partial load never mixes with entries from an earlier
        // call.
        CODE_MST.clear();
        MAPPING_MAP.clear();
        CODE_OPTION_LIST.clear();
        FIELD_OPTION_MAP.clear();
        try{
            CODE_OPTION_LIST = ProjectManager.onScannerSettingListener().getCodeOptionList(context);
            // With no options the queries are skipped, so the code master and mapping table stay
            // empty.
            if(CODE_OPTION_LIST.size() == 0) return isInitialize();
            for(CodeOption option: CODE_OPTION_LIST){
                if(option.mGroup != null){
                    List<CodeOption> optionList;
                    if(FIELD_OPTION_MAP.containsKey(option.mGroup)){
                        optionList = FIELD_OPTION_MAP.get(option.mGroup);
                    }else
                        FIELD_OPTION_MAP.put(option.mGroup, optionList = new ArrayList<>());
                    optionList.add(option);
                }
            }
            for(List<CodeOption> optionList:FIELD_OPTION_MAP.values()){
                Collections.sort(optionList, (option1, option2) ->Integer.compare(option1.mGroupIndex, option2.mGroupIndex));
            }

            // A row is stored only when some Mapping option has the row's TP_CODE as its code
            // type.
            for(JsonElement rec: DefStaticQueryService.CMN.getMappingCodes().execute(context)){
                String code = DefRest.getString(rec, "TP_CODE");
                for(CodeOption option:CODE_OPTION_LIST){
                    if(option instanceof CodeOption.Mapping){
                        if(((CodeOption.Mapping) option).getCodeType().equals(code)){
                            CDSList cdsList = MAPPING_MAP.get(code);
                            if(cdsList == null) MAPPING_MAP.put(code, cdsList = new CDSList());
                            cdsList.add(new CDS(DefRest.getString(rec, "CD_CODE"), DefRest.getString(rec, "DS_CODE")));
                        }
                    }
                }
            }

            for(JsonElement rec:DefStaticQueryService.CMN.getCodeMst().execute(context)){
                String codeType = DefRest.getString(rec, "CD_CODETYPE");
                CDSList cdsList;
                if(CODE_MST.containsKey(codeType)){
                    cdsList = CODE_MST.get(codeType);
                }else
                    CODE_MST.put(codeType, cdsList = new CDSList());
                cdsList.add(new CDS(DefRest.getString(rec, "CD_CODE"), DefRest.getString(rec, "DS_CODE")));
            }

            return isInitialize();
        }catch (Exception ex){
            return false;
        }
    }

    /**
     * Same two-way lookup as getCodeMst, but against the mapping table.
     */
    static String getRfidMapping(String column, CDS.Type type, String code){
        if(MAPPING_MAP.containsKey(column)){
            CDS cds = MAPPING_MAP.get(column).get(type, code);
            if(cds != null)
                return type == CDS.Type.CODE ? cds.getDisplay():cds.getCode();
        }
        return null;
    }

    /**
     * Never null: an unknown column gets a new empty list that is not stored, so adding to it does
     * not change the cache.
     */
    public static CDSList getRfidMappingCdsList(String column) {
        if (MAPPING_MAP.containsKey(column)) {
            return MAPPING_MAP.get(column);
        } else return new CDSList();
    }
}
