package com.ixmenex.bobsangRFID.form.pat;

import android.text.Editable;

import com.ixmenex.common.views.old.UsEditText;

/**
 * Removes commas from the inspection quantity after each edit and keeps the cursor at the end.
 */
class Form_Wms_EnterInspection$3$1$2 extends UsEditText.OnTextChangedListener {
    final Form_Wms_EnterInspection$3$1 parent;

    Form_Wms_EnterInspection$3$1$2(Form_Wms_EnterInspection$3$1 parent) {
        this.parent = parent;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        //천단위 표시 - 입력이 될 때마다 달라지기 때문에 리스너를 일시 중단 후 세팅해줌
        parent.etInspQty.getEditText().removeTextChangedListener(this);
        parent.etInspQty.setText(editable.toString().replace(",", ""));
        parent.etInspQty.setSelectLast();
        parent.etInspQty.addTextChangedListener(this);
    }
}
