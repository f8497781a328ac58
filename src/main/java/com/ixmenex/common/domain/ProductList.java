/*
 * Keeps a list of scanned products, each holding one or more RFID or barcode codes and a quantity,
 * with lookup, counting, sorting and validation over it. Codes enter through the add overloads.
 * Each add first looks for an existing entry by exact code or by one of four grouping fields.
 * Otherwise it converts the code into a new product, runs the registered validators and appends
 * it. The listeners and validators stored on the list are shared by every add call. The validate
 * methods run a per-product check, parse codes against code options, or send codes to a query
 * listener in batches of 1000; each reports counts to an optional OnValidateResultListener and, on
 * failure, shows a dialog of the offending items and returns false. The list converts to and from
 * a Gson JSON array.
 */
package com.ixmenex.common.domain;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.ixmenex.R;
import com.ixmenex.common.database.room.tuples.common.AlreadyUsedUidTuple;
import com.ixmenex.common.dialog.Action;
import com.ixmenex.common.dialog.Function;
import com.ixmenex.common.dialog.old.UsDlgListView;
import com.ixmenex.common.form.DefHeader;
import com.ixmenex.common.model.Info;
import com.ixmenex.common.project.ProjectManager;
import com.ixmenex.common.utils.DefCommon;
import com.ixmenex.common.utils.Order;
import com.ixmenex.common.utils.code.CodeOption;
import com.ixmenex.common.views.old.listview.OnRfidSerialReplaceListener;
import com.ixmenex.common.views.old.listview.OnRfidUidReplaceListener;
import com.ixmenex.common.views.old.listview.Properties;
import com.ixmenex.common.views.old.listview.Row;
import com.ixmenex.common.views.old.listview.TextProperties;
import com.ixmenex.common.views.old.listview.UsListAdapter;
import com.ixmenex.common.webservice.DefRest;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Besides the products, the list stores the listeners and validators that add uses, so two lists
 * with different settings can group the same codes differently.
 */
public class ProductList<T> extends UsList<Product<T>>{
    /**
     * Handed to Product.convert on every add and convert call; the JSON barcode path calls it
     * directly only when the new product's INFO is still null.
     */
    private Action.P1<Product<T>> mOnProductInfoCreateListener;
    /**
     * When set, a repeated barcode only increments a product that both holds the scanned code and
     * passes this function; when unset, any product holding the code is reused.
     */
    private Function.P1<Product<T>, Boolean> mOnExistBarcodeAddedListener;
    /**
     * Created lazily by addValidater and reset to null by clearValidaterList; null and empty both
     * mean every new product is accepted.
     */
    private List<Validater<T>> mValidaterList;
    /**
     * Passed to Product.convert; the JSON add paths also call it after RFID conversion and for
     * each new barcode product.
     */
    private OnConvertListener<T> mOnConvertListener;

    /**
     * The only group-by fields the add overloads accept; any other field makes them throw
     * IllegalArgumentException before the list is touched.
     */
    private final static Product.Field[] SUPPORT_FIELDS = new Product.Field[]{Product.Field.PRODUCT_CODE, Product.Field.PRODUCT_DEGREE_CODE, Product.Field.SEQ_PRODUCT_CODE, Product.Field.SEQ_PRODUCT_DEGREE_CODE};

    public ProductList(){
        super();
    }

    /**
     * The listener is later handed to Product.convert by every add.
     */
    public ProductList(Action.P1<Product<T>> onCreateProductInfo){
        super();
        mOnProductInfoCreateListener = onCreateProductInfo;
    }

    /**
     * Starts with the given products but with no listeners or validators.
     */
    public ProductList(Collection<? extends Product<T>> c){
        super(c);
    }

    public ProductList(OnConvertListener<T> listener){
        super();
        mOnConvertListener = listener;
    }
    /**
     * Raw varargs, so validators of any type argument are accepted without a compile-time check.
     */
    public ProductList(Validater... validaters){
        super();
        for(Validater validater : validaters)
            addValidater(validater);
    }
    public ProductList(OnConvertListener<T> listener, Validater... validaters){
        super();
        mOnConvertListener = listener;
        for(Validater validater : validaters)
            addValidater(validater);
    }

    public void setOnProductInfoCreateListener(Action.P1<Product<T>> onCreateProductInfo){
        mOnProductInfoCreateListener = onCreateProductInfo;
    }

    public void setOnExistBarcodeAddedListener(Function.P1<Product<T>, Boolean> onExistBarcodeAddedListener){
        mOnExistBarcodeAddedListener = onExistBarcodeAddedListener;
    }

    /**
     * A validator already present by equals is ignored, so registering the same instance twice
     * does not make it run twice.
     */
    public final void addValidater(Validater<T> validater){
        if(mValidaterList == null)
            mValidaterList = new ArrayList<>();

        if(!mValidaterList.contains(validater))
            mValidaterList.add(validater);
    }

    public void setOnConvertListener(OnConvertListener<T> convertListener){
        mOnConvertListener = convertListener;
    }

    public final void clearValidaterList(){
        if(mValidaterList != null)
            mValidaterList.clear();
        mValidaterList = null;
    }

    /**
     * Runs validators in registration order and stops at the first that returns false. It is only
     * called for products about to be appended, never when a code is merged into an existing
     * entry.
     */
    private boolean isValidate(Product.Type type, Product<T> product, boolean addIgnoreProduct){
        if(mValidaterList == null || mValidaterList.size() == 0)
            return true;

        for(Validater<T> validater : mValidaterList){
            if(!validater.isValidate(this, type, product, addIgnoreProduct))
                return false;
        }
        return true;
    }

    /**
     * Collects each product's value of the field once, in first-seen order; a null value is kept
     * once like any other. List.contains makes this quadratic in the number of distinct values.
     */
    public List<String> distinct(Product.Field distinctField){
        List<String> result = new ArrayList<>();
        String distinctValue;
        for(Product<T> product : this){
            distinctValue = product.get(distinctField);
            if(!result.contains(distinctValue))
                result.add(distinctValue);
        }
        return result;
    }

    /**
     * Returns the first match in list order, or null for a null value or no match. CODE checks
     * each product's own code set through containsCode instead of comparing a single field value.
     */
    public Product<T> find(Product.Field field, String value){
        if(value == null)
            return null;

        switch(field){
            case CODE:
                for(Product<T> product : this){
                    if(product.containsCode(value))
                        return product;
                }
                break;

            default:
                for(Product<T> product : this){
                    if(product.get(field).equals(value))
                        return product;
                }
                break;
        }

        return null;
    }

    /**
     * Matches the same way as find but keeps every match in a new ProductList without this list's
     * listeners or validators; a null value gives null rather than an empty list.
     */
    public ProductList<T> findAll(Product.Field field, String value){
        if(value == null)
            return null;

        ProductList<T> findProducts = new ProductList<>();
        switch(field){
            case CODE:
                for(Product<T> product : this){
                    if(product.containsCode(value))
                        findProducts.add(product);
                }
                break;

            default:
                for(Product<T> product : this){
                    if(product.get(field).equals(value))
                        findProducts.add(product);
                }
                break;
        }

        return findProducts;
    }

    /**
     * Removes every product findAll matches, so all products sharing the value go, not just the
     * first.
     */
    public void removeAll(Product.Field field, String value){
        removeAll(this.findAll(field, value));
    }

    public boolean contains(Product.Field field, String value){
        return find(field, value) != null;
    }

    /**
     * The predicate sees the result built so far together with each candidate, so it can reject a
     * product based on what was already kept, for example to keep one product per style.
     */
    @Override
    public ProductList<T> subList(Function.P2<UsList<Product<T>>, Product<T>, Boolean> predicate){
        ProductList<T> result = new ProductList<>();
        for(Product<T> product : this){
            if(predicate.apply(result, product))
                result.add(product);
        }
        return result;
    }

    /**
     * The parameter is passed on as the code; this overload never ignores products and never
     * inserts at an index.
     */
    public Product<T> add(Product.Type productType, Product.Field groupByField, String rfidUid){
        return add(productType, groupByField, rfidUid, false);
    }
    public Product<T> add(Product.Type productType, Product.Field groupByField, String code, boolean addIgnoreProduct){
        return add(productType, groupByField, code, addIgnoreProduct, null);
    }
    public Product<T> add(Product.Type productType, Product.Field groupByField, String code, Integer index){
        return add(productType, groupByField, code, false, index);
    }
    /**
     * Scans one code into the list and returns the entry it landed on, or null when the code is
     * skipped. For RFID, a code already held by any product returns null, so each tag is counted
     * once. Otherwise the converted product is merged into an existing entry with the same
     * groupByField value or, if the validators pass, appended; in both cases the code is added and
     * qty rises by one. The index is used only for new barcode products.
     */
    public Product<T> add(Product.Type productType, Product.Field groupByField, String code, boolean addIgnoreProduct, Integer index) {
        if(!ArrayUtils.contains(SUPPORT_FIELDS, groupByField))
            throw new IllegalArgumentException();

        Product<T> product, existProduct;
        switch (productType){
            case RFID:
                // A tag read twice returns null here without changing any qty.
                if (contains(Product.Field.CODE, code))
                    return null;

                product = Product.convert(productType, code, mOnProductInfoCreateListener, mOnConvertListener);
                if (product == null)
                    return null;

                // Example: grouping by PRODUCT_CODE, two tags that convert to the same product
                // code find the first entry here, so the list keeps one entry whose codes hold
                // both tags and whose qty rises on each.
                existProduct = find(groupByField, product.get(groupByField));
                if (existProduct != null) {
                    product = existProduct;
                } else {
                    if (!isValidate(productType, product, addIgnoreProduct))
                        return null;

                    add(product);
                }
                // When a group match exists the freshly converted product is dropped; only its
                // code moves to the existing entry.
                product.addCode(code);
                product.qty++;
                return product;

            case BARCODE:
                // Unlike RFID, a barcode may be scanned again: an entry already holding this exact
                // code just gets qty incremented, and no conversion happens.
                if(mOnExistBarcodeAddedListener != null){
                    product = find(x -> mOnExistBarcodeAddedListener.apply(x) && x.mCodes.contains(code));
                }else{
                    product = find(x -> x.mCodes.contains(code));
                }
                if(product != null){
                    product.qty++;
                    return product;
                }

                product = Product.convert(productType, code, mOnProductInfoCreateListener, mOnConvertListener);
                if(product == null)
                    return null;

                //같은 그룹별이 존재하는 검사한다. 이때 qty 실제 수량 대신에 1을 넣는다.
                if((existProduct = find(groupByField, product.get(groupByField))) != null) {
                    // A different barcode in the same group also lands here; its code is recorded
                    // once while qty grows on every scan.
                    existProduct.qty++;
                    if(!existProduct.containsCode(code)){
                        existProduct.addCode(code);
                    }
                    return existProduct;
                }else{
                    if (!isValidate(productType, product, addIgnoreProduct))
                        return null;

                    // qty is forced to 1 because this branch creates the entry, whatever
                    // Product.convert set.
                    product.qty = 1;
                    product.addCode(code);

                    // A non-null index inserts at that position, for example 0 to put the newest
                    // scan first; it must lie within 0..size().
                    if (index != null) {
                        add(index, product);
                    }else{
                        add(product);
                    }
                    return product;
                }
        }
        return null;
    }

    /**
     * Converts without the convert listener and without touching the list, so it neither merges,
     * validates nor counts.
     */
    public Product<T> convert(Product.Type productType, String code){
        return Product.convert(productType, code, mOnProductInfoCreateListener, null);
    }

    public Product<T> add(Product.Type productType, Product.Field groupByField, JsonElement rfidItem) {
        return add(productType, groupByField, rfidItem, false);
    }

    /**
     * Works like the String add, but the code and extra fields come from a JSON item. For RFID the
     * code is first normalised by DefCommon.transValidateCode, and a null result or a code already
     * in the list returns null. For BARCODE the item may carry QTY, which is used as the quantity
     * instead of 1.
     */
    public Product<T> add(Product.Type productType, Product.Field groupByField, JsonElement rfidItem, boolean addIgnoreProduct) {
        if(!ArrayUtils.contains(SUPPORT_FIELDS, groupByField))
            throw new IllegalArgumentException();

        Product<T> product;
        String code = Product.get(Product.Field.CODE, rfidItem);
        switch (productType){
            case RFID:
                code = DefCommon.transValidateCode(code);
                if(code == null || contains(Product.Field.CODE, code))
                    return null;

                product = Product.convert(productType, code, mOnProductInfoCreateListener, mOnConvertListener);
                // The after-convert callback runs before the null check below, so implementations
                // can receive a null product.
                if(mOnConvertListener != null) mOnConvertListener.onAfterConvertRfidByJsonObject(code, rfidItem.getAsJsonObject(), product);
                if(product == null)
                    return null;

                //같은 그룹별이 존재하는 검사한다. 이때 qty 실제 수량 대신에 1을 넣는다.
                if(Product.Field.SEQ_PRODUCT_CODE == groupByField || Product.Field.SEQ_PRODUCT_DEGREE_CODE == groupByField){
                    setFieldIfNull(product, Product.Field.SEQ, rfidItem, "NO_LINE");
                }
                setFieldIfNull(product, Product.Field.STYLE, rfidItem, "CD_STYLE");
                setFieldIfNull(product, Product.Field.DEGREE, rfidItem, "DS_DEGREE");
                setFieldIfNull(product, Product.Field.COLOR, rfidItem, "CD_COLOR");
                setFieldIfNull(product, Product.Field.SIZE, rfidItem, "CD_SIZE");

                Product<T> existProduct = find(groupByField, product.get(groupByField));
                if(existProduct != null) {
                    product = existProduct;
                } else {
                    if (!isValidate(productType, product, addIgnoreProduct))
                        return null;

                    add(product);
                }
                product.addCode(code);
                product.qty++;
                return product;
            case BARCODE:
                // Looks up by the item's own code first, then by the group value read straight
                // from the JSON rather than from a converted product. A null code skips the first
                // lookup, because find returns null for a null value.
                product = find(Product.Field.CODE, code);
                if(product == null) product = find(groupByField, Product.get(groupByField, rfidItem));

                if (product != null) {
                    // Example: an item with QTY 5 matching an entry of qty 2 leaves qty 7; without
                    // QTY the entry goes to 3.
                    product.qty += DefRest.contains(rfidItem, "QTY") ? DefRest.getInt(rfidItem, "QTY") : 1;
                    if(!StringUtils.isEmpty(code) && !product.containsCode(code)) product.addCode(code);
                    return product;
                }

                // The product is built from the JSON item itself rather than by Product.convert,
                // and the info listener runs only when that left INFO null.
                product = new Product<>(rfidItem);
                if(mOnProductInfoCreateListener != null && product.INFO == null) mOnProductInfoCreateListener.apply(product);
                if(mOnConvertListener != null) mOnConvertListener.onConvertBarcode(null, rfidItem.getAsJsonObject(), product);

                if (!isValidate(productType, product, addIgnoreProduct)) {
                    return null;
                } else {
                    // qty and the code are set only after validation passes, so validators see the
                    // product before this method gives it its quantity and code.
                    product.qty = DefRest.contains(rfidItem, "QTY") ? DefRest.getInt(rfidItem, "QTY") : 1;
                    if(!StringUtils.isEmpty(code)) product.addCode(code);
                    add(product);
                    return product;
                }
        }
        return null;
    }

    /**
     * Copies a JSON string into the product only when the product field is still null and the JSON
     * key holds a non-null value, so converted data always wins.
     */
    private void setFieldIfNull(Product<T> product, Product.Field field, JsonElement rfidItem, String uidField){
        if(product.get(field) == null && DefRest.isNotNull(rfidItem, uidField)){
            product.set(field, DefRest.getString(rfidItem, uidField));
        }
    }

    /**
     * Counts distinct values of the field across products; for example, entries with styles A, A
     * and B give 2. A null value counts as one value.
     */
    public int count(Product.Field groupByField){
        List<String> codeList = new ArrayList<>();
        String code;
        for(Product<T> product : this){
            code = product.get(groupByField);
            if(!codeList.contains(code))
                codeList.add(code);
        }
        return codeList.size();
    }

    /**
     * Sums countFn over all products, so a caller can weigh each entry; for example, returning qty
     * reproduces sizeOfQty.
     */
    public int size(Function.P1<Product<T>, Integer> countFn){
        int count = 0;
        for(Product<T> product : this){
            count += countFn.apply(product);
        }

        return count;
    }
    /**
     * Totals all qty fields, which differs from size() once scans merge into existing entries.
     */
    public int sizeOfQty(){
        int count = 0;
        for(Product<T> product : this){
            count += product.qty;
        }

        return count;
    }
    /**
     * Totals the codes held; for an RFID list built through add this equals the number of distinct
     * tags, since duplicates are refused there.
     */
    public int sizeOfCode(){
        int count = 0;
        for(Product<T> product : this){
            count += product.getCodes().size();
        }
        return count;
    }

    /**
     * Concatenates codes in list order; the same code string appears twice if two products both
     * hold it.
     */
    public List<String> codes(){
        List<String> codes = new ArrayList<>();
        for(Product<T> product : this){
            codes.addAll(product.getCodes());
        }
        return codes;
    }

    public void sort(Product.Field field){
        sort(Order.ASC, field);
    }
    /**
     * SEQ is compared as an integer through DefCommon.tryParseInt, so 10 sorts after 9. Other
     * fields compare as strings with StringUtils.compare, which orders null first. DESC simply
     * negates the comparison.
     */
    public void sort(Order order, Product.Field field){
        Collections.sort(this, (o1, o2) -> {
            int result;
            if(field == Product.Field.SEQ){
                result = Integer.compare(DefCommon.tryParseInt(o1.get(field)), DefCommon.tryParseInt(o2.get(field)));
            }else {
                result = StringUtils.compare(o1.get(field), o2.get(field));
            }
            if (order == Order.ASC) {
                return result;
            }else{
                return result * -1;
            }
        });
    }

    public void sort(){
        sort(Order.ASC);
    }
    /**
     * Puts products holding codes before those without, then orders by style, color and size
     * strings. Example: o1 with 2 codes and o2 with none gives compare(2,0) = 1, negated to -1, so
     * o1 comes first. The code-count rule applies only when exactly one side is empty; entries
     * with 1 and 5 codes go on to the style comparison. DESC negates the whole result, which also
     * puts code-less products first.
     */
    public void sort(Order order){
        Collections.sort(this, (o1, o2) -> {
            int result;

            if((o1.sizeCodes() == 0 && o2.sizeCodes() != 0) || (o1.sizeCodes() != 0 && o2.sizeCodes() == 0)){
                result = Integer.compare(o1.sizeCodes(), o2.sizeCodes()) * -1;
            }else if(!o1.style.equals(o2.style)){
                result = o1.style.compareTo(o2.style);
            }else if(!o1.color.equals(o2.color)){
                result = o1.color.compareTo(o2.color);
            }else if(!o1.size.equals(o2.size)){
                result = o1.size.compareTo(o2.size);
            }else{
                result = 0;
            }

            if(order == Order.ASC){
                return result;
            }else{
                return result * -1;
            }
        });
    }

    /**
     * Runs validateFn on every product; a non-null return is that product's error message. The
     * listener counts are in codes, not products, so a failing product with 3 codes adds 3 to the
     * fail count. On any failure a dialog lists each product with its message, and false is
     * returned once the dialog is shown.
     */
    public boolean validate(Context context
                            , OnValidateResultListener listener
                            , Product.Field displayProductField
                            , Function.P2<Context, Product<T>, String> validateFn) {
        if(listener != null) listener.onValidateStart();

        final ProductList<T> errorProducts = new ProductList<>();
        Map<Product<T>, String> errorMsgMap = new HashMap<>();
        String errorMsg;
        for(Product<T> product : this){
            if((errorMsg = validateFn.apply(context, product)) != null){
                errorProducts.add(product);
                errorMsgMap.put(product, errorMsg);
            }
        }
        if(listener != null) listener.onValidateEnd(sizeOfCode() - errorProducts.sizeOfCode(), errorProducts.sizeOfCode());
        if(errorProducts.size() != 0){
            UsDlgListView.build(context, (dialog, usListView) -> {
                usListView.setAdapter(adapter-> adapter.addHeader(DefHeader.CD_PROD).addHeader(DefHeader.DS_ERROR));
                for(Product<T> product : errorProducts){
                    // Skips a product when the list view already has a row for its display value,
                    // so products sharing that value appear once.
                    if(usListView.row(product.get(displayProductField)) != null)
                        continue;

                    Row row = usListView.newRow();
                    row.cell(DefHeader.CD_PROD).setText(ProjectManager.onScannerSettingListener().displayProduct(displayProductField, product));
                    row.cell(DefHeader.DS_ERROR).setText(errorMsgMap.get(product));
                    row.setErrorBackgroundColor();
                }
                usListView.notifyDataSetChanged();
            }).setTitle(R.string.dlg_title_validate_fail).removeNegativeButton().show();
            return false;
        }
        return true;
    }

    public boolean validateParsing(Context context){
        return validateParsing(context, null);
    }
    /**
     * Checks every code of every product against every code option from the scanner settings and
     * records, per code, each option it fails. The fail count given to the listener is the number
     * of distinct failing code strings, so a code held twice counts once.
     */
    public boolean validateParsing(Context context, OnValidateResultListener listener){
        if(listener != null) listener.onValidateStart();

        Map<String, List<CodeOption>> errorMap = new HashMap<>();
        List<CodeOption> allCodeOptionList = ProjectManager.onScannerSettingListener().getCodeOptionList(context);
        for(Product<T> product : this){
            for(String code : product.getCodes()){
                for(CodeOption codeOption : allCodeOptionList){
                    if(!codeOption.validate(code)){
                        List<CodeOption> errorRanges = errorMap.get(code);
                        if(errorRanges == null){
                            errorRanges = new ArrayList<>();
                            errorMap.put(code, errorRanges);
                        }
                        errorRanges.add(codeOption);
                    }
                }
            }
        }
        if(listener != null) listener.onValidateEnd(sizeOfCode() - errorMap.size(), errorMap.size());

        if(errorMap.size() != 0){
            UsDlgListView.build(context, (dialog, usListView)->{
                usListView.setAdapter(adapter->{
                    adapter.addHeader(DefHeader.CD_RFIDUID, TextProperties.build().setReplace(new OnRfidUidReplaceListener()))
                            .addHeader(DefHeader.DS_ERROR, Properties.build().setVisible(false));
                });
                Row row;
                int codeOptionIndex;
                StringBuilder errorRageText;
                for(Map.Entry<String, List<CodeOption>> codeAndErrorRanges : errorMap.entrySet()){
                    row = usListView.newRow();
                    row.cell(DefHeader.CD_RFIDUID).setText(codeAndErrorRanges.getKey());

                    // Builds text such as [A, B] from the failing options: the last index closes
                    // the bracket and every earlier one adds a comma. Each list holds at least one
                    // option, since entries are created only when an option fails.
                    codeOptionIndex = codeAndErrorRanges.getValue().size() - 1;
                    errorRageText = new StringBuilder();
                    errorRageText.append('[');
                    for(int i = 0; i < codeAndErrorRanges.getValue().size(); i++){
                        errorRageText.append(String.valueOf(codeAndErrorRanges.getValue().get(i)));
                        if(i == codeOptionIndex){
                            errorRageText.append(']');
                        }else{
                            errorRageText.append(", ");
                        }
                    }
                    row.cell(DefHeader.DS_ERROR).setText(errorRageText.toString());
                    row.setErrorBackgroundColor();
                }
                usListView.notifyDataSetChanged();
            }).setTitle(R.string.msg_fail_to_trans_rfid_code).removeNegativeButton().show();
            return false;
        }
        return true;
    }

    /**
     * Replaces the contents with the given products; listeners and validators stay as they were.
     */
    public void initialize(ProductList<T> productList){
        clear();
        addAll(productList);
    }

    /**
     * 1000개 단위로 나눠서 쿼리를 실행한다.
     */
    public List<AlreadyUsedUidTuple> queryToCodes(OnUidQueryExecuteListener queryResultListener){
        // A null predicate selects every product, so every code is queried.
        return queryToSearched(queryResultListener, null);
    }

    /**
     * Differs from the overload without Context in that a product with no codes contributes the
     * listener's onGetCodes list instead.
     */
    public List<AlreadyUsedUidTuple> queryToCodes(Context context, OnUidQueryExecuteListener queryResultListener){
        return queryToSearched(context, queryResultListener, null);
    }

    public List<AlreadyUsedUidTuple> queryToSearched(OnUidQueryExecuteListener queryResultListener, Function.P1<Product<T>, Boolean> predicate){
        List<String> codes = new ArrayList<>();
        for(Product<T> product : this){
            if(predicate == null || predicate.apply(product)){
                codes.addAll(product.getCodes());
            }
        }
        return queryToCodes(queryResultListener, codes);
    }

    /**
     * For each selected product with no codes, queryResultListener.onGetCodes supplies the codes,
     * an empty list by default; the context is only passed on.
     */
    public List<AlreadyUsedUidTuple> queryToSearched(Context context, OnUidQueryExecuteListener queryResultListener, Function.P1<Product<T>, Boolean> predicate){
        List<String> codes = new ArrayList<>();
        for(Product<T> product : this){
            if(predicate == null || predicate.apply(product)){
                codes.addAll(product.getCodes().size() != 0 ? product.getCodes() : queryResultListener.onGetCodes());
            }
        }
        return queryToCodes(context, queryResultListener, codes);
    }

    /**
     * 1000개 단위로 나눠서 쿼리를 실행한다.
     */
    public List<AlreadyUsedUidTuple> queryToCodes(OnUidQueryExecuteListener queryResultListener, List<String> allCodes){
        List<AlreadyUsedUidTuple> result = new ArrayList<>();
        if(allCodes.size() > 0){
            // Sends the codes in consecutive batches of at most 1000 and concatenates the returned
            // tuples. The start index is computed before ++j advances the counter; for example,
            // 2500 codes give batches 0..1000, 1000..2000 and 2000..2500. Each batch is a subList
            // view that shares storage with allCodes.
            for(int j = 0; j < (allCodes.size() / 1000) + 1; ){
                result.addAll(queryResultListener.onExecute(allCodes.subList(j * 1000, Math.min(++j * 1000, allCodes.size()))));
            }
        }
        return result;
    }

    public List<AlreadyUsedUidTuple> queryToCodes(Context context, OnUidQueryExecuteListener queryResultListener, List<String> allCodes){
        List<AlreadyUsedUidTuple> result = new ArrayList<>();
        if(allCodes.size() > 0){
            // Batches the same way as the overload without Context; the context is not used here.
            for(int j = 0; j < (allCodes.size() / 1000) + 1; ){
                result.addAll(queryResultListener.onExecute(allCodes.subList(j * 1000, Math.min(++j * 1000, allCodes.size()))));
            }
        }
        return result;
    }

    /**
     * 1000개 단위로 나눠서 쿼리를 실행한다.
     */
    public void queryToCodes(OnUidQueryExecuteListener queryResultListener, Action.P1<AlreadyUsedUidTuple> eachExecuteListener){
        // Gathers all codes and hands each returned tuple to eachExecuteListener as batches
        // complete, instead of building one result list.
        List<String> allCodes = new ArrayList<>();
        for(Product<T> product : this){
            allCodes.addAll(product.getCodes());
        }
        queryToCodes(queryResultListener, allCodes, eachExecuteListener);
    }

    /**
     * 1000개 단위로 나눠서 쿼리를 실행한다.
     */
    public void queryToCodes(OnUidQueryExecuteListener queryResultListener, List<String> allCodes, Action.P1<AlreadyUsedUidTuple> eachExecuteListener){
        if(allCodes.size() > 0){
            for(int j = 0; j < (allCodes.size() / 1000) + 1; ){
                // Batches of 1000 as in the list-returning overload; tuples arrive batch by batch,
                // in order.
                for(AlreadyUsedUidTuple alreadyUsedUidTuple : queryResultListener.onExecute(allCodes.subList(j * 1000, Math.min(++j * 1000, allCodes.size())))){
                    eachExecuteListener.apply(alreadyUsedUidTuple);
                }
            }
        }
    }

    public boolean validateContainsNotUidsAtQuery(Context context, int dialogTitleRes, OnContainsUidsAtQueryListener queryResultListener){
        return validateContainsNotUidsAtQuery(context, dialogTitleRes, null, queryResultListener, null);
    }
    public boolean validateContainsNotUidsAtQuery(Context context, int dialogTitleRes, OnValidateResultListener validateResultListener, OnContainsUidsAtQueryListener queryResultListener){
        return validateContainsNotUidsAtQuery(context, dialogTitleRes, validateResultListener, queryResultListener, null);
    }
    /**
     * {@link #queryToCodes(Context, OnUidQueryExecuteListener)}가 실행되며, 조회된 Uid가 있다면 dialog로 보여준다.
     * 1000개 단위로 나눠서 쿼리를 실행한다.
     * @param notContainsExceptListener 제외 버튼을 눌렀을 때 조회된 결과를 처리하는 Listener이다.
     */
    public boolean validateContainsNotUidsAtQuery(Context context, int dialogTitleRes, OnValidateResultListener validateResultListener, OnContainsUidsAtQueryListener queryResultListener, Action.P1<List<AlreadyUsedUidTuple>> notContainsExceptListener){
        // Fails when the query returns any tuples; the valid count is sizeOfCode minus the number
        // of tuples. On failure the dialog lists product and serial for each tuple and lets the
        // listener add headers and cells. An except button is offered only when
        // notContainsExceptListener is given.
        if(validateResultListener != null) validateResultListener.onValidateStart();

        List<AlreadyUsedUidTuple> result = queryToCodes(context, queryResultListener);
        if(validateResultListener != null) validateResultListener.onValidateEnd(sizeOfCode() - result.size(), result.size());

        if(result.size() != 0){
            UsDlgListView usDlgListView = UsDlgListView.build(context, (dialog, usListView)->{
                usListView.setAdapter(adapter->{
                    adapter.addHeader(DefHeader.CD_PROD)
                            .addHeader(DefHeader.DS_SERIAL, Properties.build().setWidth(80).setTextReplaceListener((row, header)->OnRfidSerialReplaceListener.replaceSerial(row.cell(DefHeader.DS_SERIAL).getText())));
                    queryResultListener.onInitialize(adapter);
                });
                for(AlreadyUsedUidTuple alreadyUsedUidTuple : result){
                    Row row = usListView.newRow();
                    // The product column is derived again from the tuple's UID by RFID conversion,
                    // independent of which entry in this list held it.
                    row.cell(DefHeader.CD_PROD).setText(ProjectManager.onScannerSettingListener().displayProduct(Product.Field.PRODUCT_DEGREE_CODE, Product.convert(Product.Type.RFID, alreadyUsedUidTuple.CD_UID)));
                    row.cell(DefHeader.DS_SERIAL).setText(ProjectManager.onScannerSettingListener().onCustomCodeParse(Product.Field.SERIAL, alreadyUsedUidTuple.CD_UID));
                    queryResultListener.onNewDisplay(row, alreadyUsedUidTuple);
                    row.setErrorBackgroundColor();
                }
                usListView.notifyDataSetChanged();
            }).setTitle(dialogTitleRes).removeNegativeButton();
            // result is captured here, so the except callback receives the same tuples the dialog
            // shows.
            if(notContainsExceptListener != null) usDlgListView.setNeutralButtonListener(R.string.btn_except, (dialog, which) -> notContainsExceptListener.apply(result));
            usDlgListView.show();
            return false;
        }

        return true;
    }

    public boolean validateContainsUidsAtQuery(Context context, int dialogTitleRes, OnUidQueryExecuteListener queryResultListener){
        return validateContainsUidsAtQuery(context, dialogTitleRes, null, queryResultListener);
    }
    /**
     * {@link #queryToCodes(OnUidQueryExecuteListener, List)}가 실행되며, 조회 결과에 없는 Uid가 있다면 dialog로 보여준다.
     * 1000개 단위로 나눠서 쿼리를 실행한다.
     */
    public boolean validateContainsUidsAtQuery(Context context, int dialogTitleRes, OnValidateResultListener validateResultListener, OnUidQueryExecuteListener queryResultListener){
        // Passes when every code of this list comes back from the query. Each returned CD_UID
        // removes one occurrence from allCodes, and whatever remains is reported as missing.
        // Example: codes A, B and C with a query returning A and C leave B, so the listener gets
        // (2, 1) and the dialog lists B.
        if(validateResultListener != null) validateResultListener.onValidateStart();

        List<String> allCodes = new ArrayList<>();
        for(Product<T> product : this){
            allCodes.addAll(product.getCodes());
        }

        // Taken before removal, so the valid count is the number of codes matched.
        int existCodeSize = allCodes.size();
        List<AlreadyUsedUidTuple> alreadyUsedUidTupleList = queryToCodes(queryResultListener, allCodes);

        for(AlreadyUsedUidTuple alreadyUsedUidTuple : alreadyUsedUidTupleList){
            allCodes.remove(alreadyUsedUidTuple.CD_UID);
        }

        if(validateResultListener != null) validateResultListener.onValidateEnd(existCodeSize - allCodes.size(), allCodes.size());

        if(allCodes.size() != 0){
            UsDlgListView.build(context, (dialog, usListView)->{
                usListView.setAdapter(adapter->{
                    adapter.addHeader(DefHeader.CD_PROD)
                            .addHeader(DefHeader.CD_RFIDUID, TextProperties.build().setReplace(new OnRfidUidReplaceListener()));
                });
                for(String existsCode : allCodes){
                    Row row = usListView.newRow();
                    row.cell(DefHeader.CD_PROD).setText(ProjectManager.onScannerSettingListener().displayProduct(Product.Field.PRODUCT_DEGREE_CODE, Product.convert(Product.Type.RFID, existsCode)));
                    row.cell(DefHeader.CD_RFIDUID).setText(existsCode);
                    row.setErrorBackgroundColor();
                }
                usListView.notifyDataSetChanged();
            }).setTitle(dialogTitleRes).removeNegativeButton().show();
            return false;
        }
        return true;
    }

    /**
     * Performs the same check as the query-based overload, but the found UIDs are read from the
     * CD_UID key of each element of an already fetched response, with no batching.
     */
    public boolean validateContainsUidsAtQuery(Context context, int dialogTitleRes, OnValidateResultListener validateResultListener, JsonArray response){
        if(validateResultListener != null) validateResultListener.onValidateStart();

        List<String> allCodes = new ArrayList<>();
        for(Product<T> product : this){
            allCodes.addAll(product.getCodes());
        }

        int existCodeSize = allCodes.size();
        for(JsonElement jsonElement : response){
            allCodes.remove(DefRest.getString(jsonElement, "CD_UID"));
        }
        if(validateResultListener != null) validateResultListener.onValidateEnd(existCodeSize - allCodes.size(), allCodes.size());

        if(allCodes.size() != 0){
            UsDlgListView.build(context, (dialog, usListView)->{
                usListView.setAdapter(adapter->{
                    adapter.addHeader(DefHeader.CD_PROD)
                            .addHeader(DefHeader.CD_RFIDUID, TextProperties.build().setReplace(new OnRfidUidReplaceListener()));
                });
                for(String existsCode : allCodes){
                    Row row = usListView.newRow();
                    row.cell(DefHeader.CD_PROD).setText(ProjectManager.onScannerSettingListener().displayProduct(Product.Field.PRODUCT_DEGREE_CODE, Product.convert(Product.Type.RFID, existsCode)));
                    row.cell(DefHeader.CD_RFIDUID).setText(existsCode);
                    row.setErrorBackgroundColor();
                }
                usListView.notifyDataSetChanged();
            }).setTitle(dialogTitleRes).removeNegativeButton().show();
            return false;
        }
        return true;
    }

    /**
     * Gson treats the list as a collection, so only the products are written, not the listeners or
     * validators.
     */
    public JsonArray toJsonArray(){
        return new Gson().toJsonTree(this).getAsJsonArray();
    }

    /**
     * Builds a runtime ParameterizedType for ProductList<X> so Gson knows the type argument, which
     * erasure would otherwise lose; the returned list has no listeners or validators.
     */
    public static <X extends Info> ProductList<X> fromJsonArray(JsonArray jsonArray, Class<X> info){
        return new Gson().fromJson(jsonArray, new ParameterizedType() {
            @Override
            public Type[] getActualTypeArguments() {
                return new Type[]{info};
            }

            @Override
            public Type getRawType() {
                return ProductList.class;
            }

            @Override
            public Type getOwnerType() {
                return null;
            }
        });
    }

    /**
     * Display hooks used by validateContainsNotUidsAtQuery: onInitialize runs after the default
     * product and serial headers, and onNewDisplay runs once per found tuple before the row is
     * colored as an error.
     */
    public interface OnContainsUidsAtQueryListener extends OnUidQueryExecuteListener{
        void onInitialize(UsListAdapter listAdapter);
        void onNewDisplay(Row row, AlreadyUsedUidTuple alreadyUsedUidTuple);
    }

    /**
     * onExecute is called once per batch of at most 1000 codes; onGetCodes is consulted only by
     * the Context-taking query path, for products with no codes.
     */
    public interface OnUidQueryExecuteListener{
        default List<String> onGetCodes(){
            return new ArrayList<>();
        }

        List<AlreadyUsedUidTuple> onExecute(List<String> allCodes);
    }

    /**
     * Receives the list being added to, so a validator can accept or reject a new product by
     * comparing it with the current contents; addIgnoreProduct comes unchanged from add.
     */
    public interface Validater<T>{
        boolean isValidate(ProductList<T> list, Product.Type type, Product<T> product, boolean addIgnoreProduct);
    }

    /**
     * The counts given to onValidateEnd are in codes for validate and the query-based checks,
     * while validateParsing counts distinct failing code strings.
     */
    public interface OnValidateResultListener{
        void onValidateStart();
        void onValidateEnd(int validResultCount, int failResultCount);
    }
}
