package com.ixmenex.bobsangRFID.form.pat;

import com.ixmenex.R;
import com.ixmenex.common.dialog.newV2.UsMaterialDlgListView;
import com.ixmenex.common.domain.Product;
import com.ixmenex.common.domain.ProductList;
import com.ixmenex.common.form.DefHeader;
import com.ixmenex.common.model.Info_DsStyleQty;
import com.ixmenex.common.project.ProjectManager;
import com.ixmenex.common.views.old.listview.Properties;
import com.ixmenex.common.views.old.listview.Row;
import com.ixmenex.common.views.old.listview.UsListAdapter;
import com.ixmenex.common.views.old.listview.UsListView;

import org.apache.commons.lang3.StringUtils;

/**
 * Sets up the product list with columns for code, target, accumulated, current quantity and a
 * weight-entered flag. A long press opens the edit dialog.
 */
class Form_Wms_EnterInspection$3 extends UsListView.OnProductAdapterInitialize<Info_DsStyleQty> {
    final Form_Wms_EnterInspection form;

    Form_Wms_EnterInspection$3(Form_Wms_EnterInspection form, ProductList display) {
        super(display);
        this.form = form;
    }

    @Override
    public void onInitialize(final UsListAdapter adapter) {
        adapter.addHeader(DefHeader.CD_PROD, Properties.build().setWidth(150))
                .addHeader(DefHeader.QT_TARGET, Properties.build().setTitleRes(R.string.common_schedule))
                .addHeader(DefHeader.QT_INSP, Properties.build().setTitleRes(R.string.common_accumulate))
                .addHeader(DefHeader.QTY, Properties.build().setTitleRes(R.string.common_performance))
                .addHeader(DefHeader.TEMP0, Properties.build().setWidth(70).setTitleRes(R.string.common_weight_input)) //중량 입력 했음
                .setOnRowLongClickListener(row -> {
                    // The pressed row is selected first, so the highlight matches the product
                    // being edited.
                    form.mListView.setSelectedRow(row);

                    // The tag is the Product attached in displayProduct when the row was created.
                    final Product findPd = (Product) row.getTag();

                    UsMaterialDlgListView.build(form.root, UsMaterialDlgListView.ListViewHeight.WRAP_CONTENT, new Form_Wms_EnterInspection$3$1(this, findPd)).show();

                    return true;
                })
                .isSelectRow(true)
                .isHaveFooter(true)
        ;
    }

    @Override
    public void displayProduct(UsListAdapter adapter, Product<Info_DsStyleQty> pd) {
        // An existing row for the product is reused. Code, target and tag are set only when the
        // row is first created. The quantity and weight columns refresh on every call.
        Row row = adapter.row(pd);

        if (row == null) {
            row = adapter.newRow();
            row.cell(DefHeader.CD_PROD).setText(ProjectManager.onScannerSettingListener().displayProduct(Product.Field.PRODUCT_CODE, pd));
            row.cell(DefHeader.QT_TARGET).setIntText(pd.INFO.QT_TARGET);
            row.setTag(pd);
        }

        row.cell(DefHeader.QT_INSP).setIntText(pd.INFO.QTY);
        row.cell(DefHeader.QTY).setIntText(pd.qty);
        // The flag shows "N" when TEMP0 is blank or exactly "0", and "Y" for any other value.
        row.cell(DefHeader.TEMP0).setText(StringUtils.isBlank(pd.INFO.TEMP0) || StringUtils.equals(pd.INFO.TEMP0, "0") ? "N" : "Y");
    }
}
