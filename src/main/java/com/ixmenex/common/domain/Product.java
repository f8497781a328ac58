/*
 * Models a product by seq, style, degree, color and size, plus read time, quantity, gathered tag
 * codes and a generic INFO payload. Products come from JSON rows, model objects, plain strings or
 * convert, which decodes an RFID or barcode value, hands the result to an optional callback and
 * then to an optional OnConvertListener whose return value replaces it. Field names single or
 * combined keys: the enum reads them from JSON and the instance get concatenates fields in the
 * same key order. The data binding methods forward to a helper set by setDataBindingHelper and
 * fall back to defaults without one.
 */
package com.ixmenex.common.domain;

import android.graphics.Color;
import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixmenex.R;
import com.ixmenex.bobsangRFID.utils.ProductUtil;
import com.ixmenex.common.dialog.Action;
import com.ixmenex.common.model.Scs;
import com.ixmenex.common.model.Sdcs;
import com.ixmenex.common.model.Sscs;
import com.ixmenex.common.model.Ssdcs;
import com.ixmenex.common.project.ProjectManager;
import com.ixmenex.common.utils.DefSetting;
import com.ixmenex.common.utils.code.RfidCodeUtils;
import com.ixmenex.common.views.newV2.recycler.itemModel.IDataBindingHelper;
import com.ixmenex.common.webservice.DefRest;
import com.ixmenex.usLibrary.exception.RfidConvertException;
import com.ixmenex.usLibrary.utils.RfidUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class Product<T> {
    /**
     * Generic payload assigned by callers; within this class only toString reads it.
     */
    public T INFO;
    public enum Field {
        BRAND, SERIAL, SEQ, STYLE, DEGREE, COLOR, SIZE, CODE,
        STYLE_COLOR, STYLE_DEGREE, STYLE_DEGREE_COLOR, PRODUCT_CODE, PRODUCT_DEGREE_CODE,
        SEQ_PRODUCT_CODE, SEQ_PRODUCT_DEGREE_CODE, COLOR_DEGREE, SIZE_DEGREE;

        /**
         * Maps a radio button id to a Field; only nine fields have a button and any other id
         * returns null.
         */
        public static Product.Field getById(int id) {
            switch (id) {
                case R.id.rb_product_style:
                    return Product.Field.STYLE;
                case R.id.rb_product_color:
                    return Product.Field.COLOR;
                case R.id.rb_product_degree:
                    return Product.Field.DEGREE;
                case R.id.rb_product_size:
                    return Product.Field.SIZE;
                case R.id.rb_product_styleColor:
                    return Product.Field.STYLE_COLOR;
                case R.id.rb_product_styleDegree:
                    return Product.Field.STYLE_DEGREE;
                case R.id.rb_product_styleDegreeColor:
                    return Product.Field.STYLE_DEGREE_COLOR;
                case R.id.rb_product_productCode:
                    return Product.Field.PRODUCT_CODE;
                case R.id.rb_product_productDegreeCode:
                    return Product.Field.PRODUCT_DEGREE_CODE;
            }
            return null;
        }

        /**
         * Reads the field from a JSON row; combined fields pass several keys to DefRest.getString
         * in the same order the instance get concatenates fields, and SEQ turns an empty NO_LINE
         * into null. BRAND, SERIAL, COLOR_DEGREE and SIZE_DEGREE return null.
         */
        public String get(JsonElement jsonObject) {
            switch (this) {
                case SEQ:
                    return !DefRest.getString(jsonObject, "NO_LINE").isEmpty() ?
                            DefRest.getString(jsonObject, "NO_LINE") : null;
                case STYLE:
                    return DefRest.getString(jsonObject, "CD_STYLE");
                case DEGREE:
                    return DefRest.getString(jsonObject, "DS_DEGREE");
                case COLOR:
                    return DefRest.getString(jsonObject, "CD_COLOR");
                case SIZE:
                    return DefRest.getString(jsonObject, "CD_SIZE");
                case STYLE_COLOR:
                    return DefRest.getString(jsonObject, "CD_STYLE", "CD_COLOR");
                case STYLE_DEGREE:
                    return DefRest.getString(jsonObject, "CD_STYLE", "DS_DEGREE");
                case STYLE_DEGREE_COLOR:
                    return DefRest.getString(jsonObject, "CD_STYLE", "DS_DEGREE", "CD_COLOR");
                case PRODUCT_CODE:
                    return DefRest.getString(jsonObject, "CD_STYLE", "CD_COLOR", "CD_SIZE");
                case PRODUCT_DEGREE_CODE:
                    return DefRest.getString(jsonObject, "CD_STYLE", "DS_DEGREE", "CD_COLOR", "CD_SIZE");
                case SEQ_PRODUCT_CODE:
                    return SEQ.get(jsonObject) + DefRest.getString(jsonObject, "CD_STYLE", "CD_COLOR", "CD_SIZE");
                case SEQ_PRODUCT_DEGREE_CODE:
                    return SEQ.get(jsonObject) + DefRest.getString(jsonObject, "CD_STYLE", "DS_DEGREE", "CD_COLOR", "CD_SIZE");
                case CODE:
                    // CODE reads the tag uid key, which the instance get has no case for.
                    return DefRest.getString(jsonObject, "CD_UID");
            }
            return null;
        }
    }

    /**
     * transient keeps the helper out of Gson and Java serialization of the product.
     */
    private transient IDataBindingHelper<Product<T>> mDataBindingHelper;

    public static String get(Field field, JsonElement jsonObject) {
        return field.get(jsonObject);
    }

    /**
     * Builds combined keys by plain concatenation, so a null part appears as the text "null";
     * style "ST01", color "BK" and size "95" give PRODUCT_CODE "ST01BK95". BRAND, SERIAL, CODE,
     * COLOR_DEGREE and SIZE_DEGREE return null.
     */
    public String get(Product.Field field) {
        switch (field) {
            case SEQ:
                return seq;
            case STYLE:
                return style;
            case DEGREE:
                return degree;
            case COLOR:
                return color;
            case SIZE:
                return size;
            case STYLE_COLOR:
                return style + color;
            case STYLE_DEGREE:
                return style + degree;
            case STYLE_DEGREE_COLOR:
                return style + degree + color;
            case PRODUCT_CODE:
                return style + color + size;
            case PRODUCT_DEGREE_CODE:
                return style + degree + color + size;
            case SEQ_PRODUCT_CODE:
                return seq + style + color + size;
            case SEQ_PRODUCT_DEGREE_CODE:
                return seq + style + degree + color + size;
        }
        return null;
    }

    /**
     * Only the five single fields are written; combined and other fields are ignored without
     * error.
     */
    public void set(Product.Field field, String value) {
        switch (field) {
            case SEQ:
                seq = value;
                break;
            case STYLE:
                style = value;
                break;
            case DEGREE:
                degree = value;
                break;
            case COLOR:
                color = value;
                break;
            case SIZE:
                size = value;
                break;
        }
    }

    public String seq;
    public String style;
    public String degree;
    public String color;
    public String size;

    /**
     * Read time in epoch milliseconds: taken from DM_READ, stamped with the current time by the
     * string constructors and barcode conversion, and 0 otherwise.
     */
    public long dm_read;
    /**
     * No constructor sets qty, so it stays 0 until a caller assigns it.
     */
    public int qty;
    public enum Type {RFID, NEW_RFID, BARCODE}

    /**
     * Tag codes gathered for this product; addCode and addCodes allow duplicates,
     * addCodesIfNotExists does not, and getCodes hands out this same list so callers can change
     * it.
     */
    List<String> mCodes = new ArrayList<>();

    public Product(JsonElement jsonObject) {
        // A null row is replaced by an empty object so the reads below run on a non-null element.
        if (jsonObject == null) jsonObject = new JsonObject();
        // seq and degree become null when their keys read as empty, while style, color and size
        // keep what getString returned.
        seq = !DefRest.getString(jsonObject, "NO_LINE").isEmpty() ? DefRest.getString(jsonObject, "NO_LINE") : null;
        style = DefRest.getString(jsonObject, "CD_STYLE");
        color = DefRest.getString(jsonObject, "CD_COLOR");
        size  = DefRest.getString(jsonObject, "CD_SIZE");
        degree = !DefRest.getString(jsonObject, "DS_DEGREE").isEmpty() ? DefRest.getString(jsonObject, "DS_DEGREE") : null;
        // dm_read falls back to 0 when DefRest.isNotNull reports DM_READ absent or null.
        dm_read = DefRest.isNotNull(jsonObject, "DM_READ") ? DefRest.getLong(jsonObject, "DM_READ") : 0;
    }

    /**
     * Builds from a model object; fields the source type lacks are set to null, and dm_read stays
     * 0 in all four model constructors.
     */
    public Product(Scs scs) {
        this.seq = null;
        this.style = scs.CD_STYLE;
        this.degree = null;
        this.color = scs.CD_COLOR;
        this.size = scs.CD_SIZE;
    }

    public Product(Sdcs sdcs) {
        this.seq = null;
        this.style = sdcs.CD_STYLE;
        this.degree = sdcs.DS_DEGREE;
        this.color = sdcs.CD_COLOR;
        this.size = sdcs.CD_SIZE;
    }

    public Product(Sscs sscs) {
        this.seq = sscs.SEQ;
        this.style = sscs.CD_STYLE;
        this.degree = null;
        this.color = sscs.CD_COLOR;
        this.size = sscs.CD_SIZE;
    }

    public Product(Ssdcs ssdcs) {
        this.seq = ssdcs.SEQ;
        this.style = ssdcs.CD_STYLE;
        this.degree = ssdcs.DS_DEGREE;
        this.color = ssdcs.CD_COLOR;
        this.size = ssdcs.CD_SIZE;
    }

    public Product(String style, String color, String size) {
        this.seq = null;
        this.style = style;
        this.color = color;
        this.size = size;
        this.degree = null;
        // The string constructors stamp the read time with the current clock.
        dm_read = System.currentTimeMillis();
    }

    public Product(String style, String color, String size, String degree) {
        this.seq = null;
        this.style = style;
        this.color = color;
        this.size = size;
        this.degree = degree;
        dm_read = System.currentTimeMillis();
    }

    public Product(String seq, String style, String color, String size, String degree) {
        this.seq = seq;
        this.style = style;
        this.color = color;
        this.size = size;
        this.degree = degree;
        dm_read = System.currentTimeMillis();
    }

    public List<String> getCodes() {
        return mCodes;
    }

    public int sizeCodes() {
        return mCodes.size();
    }

    public boolean containsCode(String uid) {
        return mCodes.contains(uid);
    }

    public void addCode(String uid) {
        mCodes.add(uid);
    }

    public void addCodes(List<String> codes) {
        mCodes.addAll(codes);
    }

    /**
     * Returns how many codes were added, also checking codes added earlier in the same call;
     * existing [A] with input [A, B, B] adds B once and returns 1.
     */
    public int addCodesIfNotExists(List<String> codes) {
        int result = 0;
        for (String code : codes) {
            if (!mCodes.contains(code)) {
                mCodes.add(code);
                result++;
            }
        }
        return result;
    }

    public static <T> Product<T> convert(Type type, String value) {
        // For these company codes an RFID value is decoded with the newer scheme instead.
        if (StringUtils.equalsAny(DefSetting.CD_COMPANY, "CCRTWORKS", "UBOBDEMO", "LAYER") && type == Type.RFID) {
            type = Type.NEW_RFID;
        }
        return convert(type, value, null, null);
    }

    public static <T> Product<T> convert(Type type, String value, Action.P1<Product<T>> resultCallback, OnConvertListener listener) {
        // The same promotion is repeated so callers of this overload get it too.
        if (StringUtils.equalsAny(DefSetting.CD_COMPANY, "CCRTWORKS", "UBOBDEMO", "LAYER") && type == Type.RFID) {
            type = Type.NEW_RFID;
        }
        Product<T> product = null;
        switch (type) {
            case NEW_RFID:
                try {
                    // Decodes with a fixed key name and the current department; the text before
                    // the first dash is then looked up as a barcode.
                    String rfid = RfidUtils.Default.getInstance().decodeRfid("UBOBDEMO_RFID1", DefSetting.CD_DEPART, value);
                    String[] split = rfid.split("-");
                    JsonObject jsonObject = ProductUtil.convertBarcode(split[0]);
                    product = new Product<>(DefRest.getString(jsonObject, "CD_STYLE"), DefRest.getString(jsonObject, "CD_COLOR"), DefRest.getString(jsonObject, "CD_SIZE"));
                    // A product missing style, color or size counts as a failed conversion and
                    // returns null before the callback or listener runs.
                    if (StringUtils.isAnyBlank(product.style, product.color, product.size)) {
                        return null;
                    }
                } catch (RfidConvertException | IndexOutOfBoundsException e) {
                    return null;
                }
                // The callback sees the built product before the listener may replace it; for
                // NEW_RFID the listener's return value is returned directly.
                if (resultCallback != null) resultCallback.apply(product);
                if (listener != null) {
                    return listener.onConvertRfid(value, product);
                }
                return product;
            case RFID:
                // Parses four fields straight from the raw value; unlike NEW_RFID no blank check
                // is made, and the listener's result replaces the product.
                product = new Product<>(RfidCodeUtils.parse(Product.Field.STYLE, value), RfidCodeUtils.parse(Product.Field.COLOR, value), RfidCodeUtils.parse(Product.Field.SIZE, value), RfidCodeUtils.parse(Product.Field.DEGREE, value));
                if (resultCallback != null) resultCallback.apply(product);
                if (listener != null) {
                    product = listener.onConvertRfid(value, product);
                }
                return product;
            case BARCODE:
                // Barcodes need the scanner setting listener from ProjectManager; when it is
                // absent or returns no row, the result is null and neither callback nor listener
                // runs.
                if (ProjectManager.onScannerSettingListener() != null) {
                    JsonObject jsonObject = ProjectManager.onScannerSettingListener().onConvertBarcodeToProduct(value);
                    if (jsonObject != null) {
                        product = new Product<>(jsonObject);
                        // The JSON constructor only takes DM_READ from the row, so the read time
                        // is stamped here.
                        product.dm_read = System.currentTimeMillis();
                        if (resultCallback != null) resultCallback.apply(product);
                        if (listener != null) {
                            product = listener.onConvertBarcode(value, jsonObject, product);
                        }
                    }
                }
                return product;
            // Not reached by the three Type values; returns null.
            default:
                return product;
        }
    }

    @Override
    public String toString() {
        return "{" + "SEQ=" + seq + ", STYLE='" + style + '\'' +
                ", COLOR='" + color + '\'' + ", SIZE='" + size + '\'' +
                ", DEGREE='" + degree + '\'' + ", QTY=" + qty +
                ", INFO=" + INFO + '}';
    }

    /**
     * Leaves every field at its default: strings null, numbers 0 and an empty code list.
     */
    public Product() {
    }

    public void setDataBindingHelper(IDataBindingHelper<Product<T>> dataBindingHelper) {
        this.mDataBindingHelper = dataBindingHelper;
    }

    public IDataBindingHelper<Product<T>> getDataBindingHelper() {
        return this.mDataBindingHelper;
    }

    /**
     * Each data binding accessor forwards to the helper when one is set; without it the text is
     * "no implement", visibility is VISIBLE, the background is transparent and clicks do nothing.
     */
    public String getDataBindingBill(Product<T> product) {
        return mDataBindingHelper != null ? mDataBindingHelper.getBill(product) : "no implement";
    }

    public String getDataBindingTargetQty(Product<T> product) {
        return mDataBindingHelper != null ? mDataBindingHelper.getTargetQty(product) : "no implement";
    }

    public String getDataBindingReadQty(Product<T> product) {
        return mDataBindingHelper != null ? mDataBindingHelper.getReadQty(product) : "no implement";
    }

    public int getDataBindingTargetQtyVisible() {
        return mDataBindingHelper != null ? mDataBindingHelper.getTargetQtyTextVisibility() : View.VISIBLE;
    }

    public int getDataBindingReadQtyVisible() {
        return mDataBindingHelper != null ? mDataBindingHelper.getReadQtyTextVisibility() : View.VISIBLE;
    }

    public int getDataBindingBackgroundColor(Product<T> product) {
        return mDataBindingHelper != null ? mDataBindingHelper.getRowBackgroundColor(product) : Color.TRANSPARENT;
    }

    /**
     * The helper receives the product argument, which need not be this instance.
     */
    public void onClickEvent(Product<T> product, Object callback) {
        if (mDataBindingHelper != null) {
            mDataBindingHelper.onClickEvent(product, callback);
        }
    }
}
