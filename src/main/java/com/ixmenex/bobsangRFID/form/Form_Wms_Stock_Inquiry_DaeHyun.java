/*
 * A stock inquiry screen that only searches by style and always queries the customer account from
 * settings. The search request is filled in `onMakeSearchInstance`. In `onApplySearchSuccess` each
 * returned JSON element becomes a `Product` whose `qty` is the `QT_STOCK1` stock count, and every
 * item gets the same binding helper. `setCountText` then sums those quantities into the summary
 * bar, whose button is disabled. Results are shown in the recycler view.
 */
package com.ixmenex.bobsangRFID.form;

import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.ixmenex.R;
import com.ixmenex.common.app.annotation.LayoutById;
import com.ixmenex.common.domain.Product;
import com.ixmenex.common.form.Form_AbstWms_Stock_Inquiry;
import com.ixmenex.common.model.Wms.WmsStockRequest;
import com.ixmenex.common.utils.DefCommon;
import com.ixmenex.common.utils.DefSetting;
import com.ixmenex.common.views.newV2.recycler.itemModel.IDataBindingHelper;
import com.ixmenex.common.webservice.DefRest;

import org.apache.commons.lang3.StringUtils;

@LayoutById(R.layout.form_wms_stock_inquiry_daehyun)
public class Form_Wms_Stock_Inquiry_DaeHyun extends Form_AbstWms_Stock_Inquiry<Product<Object>> {

    /**
     * One helper is shared by every result item: it hides the target-quantity text and shows the
     * stock count as the read quantity.
     */
    private IDataBindingHelper<Product<Object>> mDataBindingHelper = new IDataBindingHelper<Product<Object>>() {
        @Override
        public int getTargetQtyTextVisibility() {
            return View.GONE;
        }

        @Override
        public String getReadQty(Product<Object> data) {
            return "재고수량: " + DefCommon.formatDecimal(data.qty);
        }
    };

    @Override
    protected void onAfterViews(View view) {
        super.onAfterViews(view);
        mCountTextView.disableButton();
        mCountTextView.setDefaultText(convertSummaryFormat(0));
        mCountTextView.setTextSize(getResources().getDimensionPixelSize(R.dimen.font_kor_size_l));
    }

    @Override
    public void onCustomerDepartChanged() {
        super.onCustomerDepartChanged();
    }

    private String convertSummaryFormat(int sumQty) {
        return String.format("재고: %s", DefCommon.formatDecimal(sumQty));
    }
    @Override
    protected void setCountText() {
        // Totals `qty` over all loaded items. For example, items with 3 and 12 give a summary of
        // 15, and an empty list gives 0.
        mCountTextView.setText(convertSummaryFormat(mItems.sum(item -> item.qty)));
    }

    @Override
    protected String onGetSearchValidateMessage() {
        return StringUtils.isBlank(mTfStyle.getText()) ? "스타일을 선택해주세요." : "";
    }

    @Override
    protected void onMakeSearchInstance(WmsStockRequest request) {
        // The account is always the customer code from settings, never a user-selected warehouse.
        request.cdAccount = DefSetting.CD_CUSTOMER;
    }

    @Override
    protected boolean isVisibleStylePopupDescription() {
        return false;
    }

    @Override
    protected void onApplySearchSuccess(JsonArray array) {
        for (JsonElement je : array) {
            Product<Object> item = new Product<>(je);
            // Stock comes from the `QT_STOCK1` field and is stored in `qty`, which both the helper
            // text and the summary total read.
            item.qty = DefRest.getInt(je, "QT_STOCK1");
            item.setDataBindingHelper(mDataBindingHelper);
            mItems.add(item);
        }
    }

    @Override
    protected boolean useRecyclerView() {
        return true;
    }

    @Override
    protected void onTouchSubscribe() {

    }
}
