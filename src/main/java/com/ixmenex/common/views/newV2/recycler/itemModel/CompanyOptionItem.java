/*
 * Holds one option row for a settings-style list: a label, a code, a current value and the value
 * it started with. isChanged compares the current value with the original so a save can pick out
 * edited rows. IS_BUTTON decides which of the two bound widgets is shown, and IS_DIGIT decides the
 * keyboard input type. changeOption writes "Y" or "N" into the value and then calls the listener,
 * so setClickListener has to be called before any toggle reaches it.
 */
package com.ixmenex.common.views.newV2.recycler.itemModel;

import android.text.InputType;
import android.view.View;
import android.widget.CompoundButton;

import com.ixmenex.common.views.old.recycler.OnViewHolderItemClickListener;

import org.apache.commons.lang3.StringUtils;

public class CompanyOptionItem {
    private String DS_OPTION;  // DS_OPTION
    private String CD_OPTION;       // CD_OPTION
    private int TAG;

    private boolean YN_VALUE1;

    private boolean IS_DIGIT;

    private String DS_VALUE1;
    private String DS_ORIGIN;
    private boolean IS_BUTTON;

    // The screen's listener stays out of the JSON the save posts.
    private transient OnViewHolderItemClickListener mClickListener;

    public String getDsOption(){
        return DS_OPTION;
    }

    public void setDsOption(String dsOption){
        DS_OPTION = dsOption;
    }

    public String getCdOption(){
        return CD_OPTION;
    }

    public void setCdOption(String cdOption){
        CD_OPTION = cdOption;
    }

    public int getTag() {return TAG;}
    public void setTag(int tag) {
        TAG = tag;
    }

    public boolean getYnValue1() {
        return YN_VALUE1;
    }

    public void setYnValue1(boolean ynValue1) {
        YN_VALUE1 = ynValue1;
    }

    public boolean isDigit(){
        return IS_DIGIT;
    }
    public void setIsDigit(boolean isDigit) {
        this.IS_DIGIT = isDigit;
    }

    public String getDsValue1(){
        return DS_VALUE1;
    }
    public void setDsValue1(String dsValue1) {
        DS_VALUE1 = dsValue1;
    }

    /**
     * StringUtils.equals treats two nulls as equal, so a row whose origin and value are both null
     * counts as unchanged; origin "N" with value "Y" returns true.
     */
    public boolean isChanged() {
        return !StringUtils.equals(DS_ORIGIN, DS_VALUE1);
    }

    public String getDSOrigin() {
        return DS_ORIGIN;
    }

    public void setDsOrigin(String dsOrigin) {
        DS_ORIGIN = dsOrigin;
    }

    public boolean isButton() {
        return IS_BUTTON;
    }

    public void setIsButton(boolean isButton) {
        IS_BUTTON = isButton;
    }

    public void setClickListener(OnViewHolderItemClickListener clickListener){
        mClickListener = clickListener;
    }

    /**
     * The button argument is not read; only isChecked matters. mClickListener must already be set,
     * because it is called right after the value is written.
     */
    public void changeOption(CompoundButton compoundButton, boolean isChecked){
        setDsValue1(isChecked ? "Y" : "N");
        mClickListener.onViewHolderItemClick();
    }

    /**
     * This getter and the text-field getter below return opposite results, so exactly one of the
     * two widgets is visible for a row.
     */
    public int getDataBindingRadioGroupVisible() {
        return IS_BUTTON ? View.VISIBLE : View.GONE;
    }

    public int getDataBindingTextFieldVisible() {
        return IS_BUTTON ? View.GONE : View.VISIBLE;
    }

    public int getDataBindingInputType() {
        return IS_DIGIT ? InputType.TYPE_CLASS_NUMBER : InputType.TYPE_CLASS_TEXT;
    }

}
