package com.ixmenex.bobsangRFID.form.pat;

import android.text.Editable;

import com.ixmenex.common.utils.DefCommon;
import com.ixmenex.common.views.old.UsEditText;

import org.apache.commons.lang3.StringUtils;

/**
 * Limits the weight field to 7 characters and reformats it with thousands separators after each
 * edit.
 */
class Form_Wms_EnterInspection$3$1$1 extends UsEditText.OnTextChangedListener {
    final Form_Wms_EnterInspection$3$1 parent;

    Form_Wms_EnterInspection$3$1$1(Form_Wms_EnterInspection$3$1 parent) {
        this.parent = parent;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Longer input is cut back to its first 7 characters and the keyboard is hidden.
        // Formatting is skipped on this pass.
        if(editable.length() > 7) {
            parent.owner.form.toastOrDlgShowWithSound(false, false, "6자 이상 입력할 수 없습니다.");
            parent.tfWeight.setText(parent.tfWeight.getText().substring(0,7));
            parent.tfWeight.setSelectLast();
            parent.tfWeight.hideSoftInputAndClearFocus();
            return;
        }
        //천단위 표시 - 입력이 될 때마다 달라지기 때문에 리스너를 일시 중단 후 세팅해줌
        parent.tfWeight.removeTextChangedListener(this);
        // Blank input shows "0". Otherwise commas are removed before formatDecimal, so an already
        // formatted value is parsed from plain digits.
        parent.tfWeight.setText(StringUtils.isBlank(editable.toString().replace(", ", "")) ? "0" : DefCommon.formatDecimal(editable.toString().replace(",", "")));
        parent.tfWeight.setSelectLast();
        parent.tfWeight.addOnTextChangedListener(this);
    }
}
