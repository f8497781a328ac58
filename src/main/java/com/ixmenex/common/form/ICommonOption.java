package com.ixmenex.common.form;

import com.ixmenex.common.model.auth.AppMenuOptions;
import com.ixmenex.common.utils.preference.DefPref;

import org.apache.commons.lang3.StringUtils;

/**
 * 모든 폼에서 사용할 수 있는 기본 옵션 관련 인터페이스
 */
public interface ICommonOption {

    /** OPT_C0008 옵션 값이 Y인지 여부 */
    default boolean isRfidCodeDegreeExtractable() {
        // Only options whose code starts with OPT_C are searched. A missing option, or any value
        // other than "Y", gives false.
        AppMenuOptions option = DefPref.APP_MENU_OPTIONS.get().findAll(opt -> StringUtils.startsWith(opt.CD_OPTION, "OPT_C")).find(opt -> StringUtils.equals(opt.CD_OPTION, "OPT_C0008"));
        return null != option && StringUtils.equals(option.DS_VALUE1, "Y");
    }

    /** 기준스타일 선택 시 스캔조회번호 자릿수 확인 (기본값 : 5자리) */
    default int getStyleSearchOptionLength() {
        AppMenuOptions option = DefPref.APP_MENU_OPTIONS.get().findAll(opt -> StringUtils.startsWith(opt.CD_OPTION, "OPT_C")).find(opt -> StringUtils.equals(opt.CD_OPTION, "OPT_C0009"));
        // A missing or blank value falls back to 5. A non-numeric value makes Integer.parseInt
        // throw NumberFormatException.
        return (null == option || StringUtils.isBlank(option.DS_VALUE1)) ? 5 : Integer.parseInt(option.DS_VALUE1);
    }

    /** OPT_C0002 옵션 값이 Y인지 여부 */
    default boolean useRfidCodeUtilMapping() {
        // Same lookup as OPT_C0008. Only the exact value "Y" enables it.
        AppMenuOptions option = DefPref.APP_MENU_OPTIONS.get().findAll(opt -> StringUtils.startsWith(opt.CD_OPTION, "OPT_C")).find(opt -> StringUtils.equals(opt.CD_OPTION, "OPT_C0002"));
        return null != option && StringUtils.equals(option.DS_VALUE1, "Y");
    }
}
