/*
 * Manual variant of the box packing work form. The work name is kept in a plain field, the bill
 * field has no hint, and each box lookup first resets the form and then searches using the bill
 * date.
 */
package com.ixmenex.common.form;

import android.view.View;

public class Form_Fact_PackingRegist_ManualWork extends Form_Fact_PackingRegist_BoxWork implements IFactPackingSQLiteHelper {

    @Override
    public void setWorkNameText(String workName) {
        mWorkTitleText = workName;
    }

    @Override
    public String getWorkNameText() {
        return mWorkTitleText;
    }

    @Override
    public void onCustomerDepartChanged() {
        super.onCustomerDepartChanged();
    }

    @Override
    protected void onAfterViews(View contentView) {
        super.onAfterViews(contentView);

        mTfBill.setOriginHint("");
    }

    @Override
    protected void searchBox(String boxNo) {
        // Resets the form through the parent's handler before each lookup, then searches the box
        // with the bill date, the product list and the bill field.
        super.onCustomerDepartChanged();
        onSearchBoxInfo(root, mDataBindingHelper,
                boxNo,
                mDpBill.getDateText(),
                true,
                mProductList,
                mTfBill
        );
    }
}
