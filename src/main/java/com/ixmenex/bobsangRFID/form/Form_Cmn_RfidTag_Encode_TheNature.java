/*
 * Registers product barcodes for RFID tag encoding on the base encode screen, turning each
 * accepted barcode into an EPC through the TheNature encoder. onCreateView wires the barcode field
 * and a list whose hidden columns hold the EPC and the full barcode, and every read goes through
 * onReadBarcode. onReadBarcode normalises the barcode, checks its length and rejects duplicates,
 * then splits it into product, variant, size and serial parts. Scanner mode is put back to barcode
 * when the root fragment initialises and on clear. On the listed device models below Android 11 a
 * notice dialog is shown that sends the user back to the initial fragment.
 */
package com.ixmenex.bobsangRFID.form;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixmenex.R;
import com.ixmenex.common.dialog.newV2.UsMaterialDlgSimple;
import com.ixmenex.common.dialog.old.UsToast;
import com.ixmenex.common.form.DefHeader;
import com.ixmenex.common.project.util.CompanyUtils;
import com.ixmenex.common.scanner.MODE;
import com.ixmenex.common.scanner.ScannerHelper;
import com.ixmenex.common.scanner.SoundHelper;
import com.ixmenex.common.utils.rx.RxBus;
import com.ixmenex.common.utils.rx.RxTouchDispatchEvent;
import com.ixmenex.common.views.old.listview.Properties;
import com.ixmenex.common.views.old.listview.Row;

import io.reactivex.disposables.Disposable;

import org.apache.commons.lang3.StringUtils;

public class Form_Cmn_RfidTag_Encode_TheNature extends Form_Cmn_RfidTag_Encode{

    /**
     * 청소할때 바코드 소거와 함께 rfid 모드 다시 바코드로 초기화.
     */
    @Override
    protected void clear() {
        // The scanner reading is cleared and the mode is set back to barcode, so the next read
        // after a clear is a product barcode.
        ScannerHelper.Clear();
        if (ScannerHelper.getMode() == MODE.RFID) {
            ScannerHelper.SetMode(MODE.BARCODE);
        }
        mEtProductBarcode.setText("");
        mListView.clear();
    }

    /**
     * 루트 프래그먼트 초기화 후 rfid 모드이면 바코드 모드로 초기화.
     */
    @Override
    public void onInitRootFragment() {
        // The dialog's close action replaces this screen with the initial fragment. The base
        // initialisation below still runs first.
        if (StringUtils.equalsAny(Build.MODEL, "C72",
                "CK-C72") && Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            UsMaterialDlgSimple.build(root, () -> root.replaceInitFragment())
                    .setTitle(R.string.text_notice)
                    .setMsg(R.string.msg_unsupported_android_version)
                    .show();
        }
        super.onInitRootFragment();

        // Runs after the base initialisation, so barcode mode holds even if the base class
        // switched to RFID mode.
        if (ScannerHelper.getMode() == MODE.RFID) {
            ScannerHelper.SetMode(MODE.BARCODE);
        }
    }

    /**
     * 뷰 init.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.form_cmn_rfidtag_encode, null, false);
        mEtProductBarcode = view.findViewById(R.id.et_product_barcode);
        mEtSerial = view.findViewById(R.id.et_serial);
        mListView = view.findViewById(R.id.listView);

        // This screen takes no serial input, because the serial is cut from the barcode itself.
        mEtSerial.setVisibility(View.GONE);

        mEtProductBarcode.useSideButton(true);
        mEtProductBarcode.setOnKeyEnterDownListener(this::onReadBarcode);
        mEtProductBarcode.setOnButtonClickListener(v -> onReadBarcode(mEtProductBarcode.getText()));
        //라이프싸이클에 연동.
        Disposable disposable = RxBus.getInstance().filteredObservable(RxTouchDispatchEvent.class)
                .compose(root.bindToLifecycle())
                .subscribe(event -> {
                    // Any touch event on the bus takes focus away from the barcode field. The
                    // subscription is tied to the root lifecycle and also registered with the root
                    // for disposal.
                    if (mEtProductBarcode.isFocused()) {
                        mEtProductBarcode.clearFocus();
                    }
                });
        root.addObserverDisposable(disposable);

        // The RFID UID and barcode columns are hidden, but they store the EPC and the full barcode
        // that the duplicate check reads.
        mListView.setAdapter(adapter -> adapter
                .addHeader(DefHeader.DS_PROD_INFO, Properties.build().setWidth(190))
                .addHeader(DefHeader.DS_SERIAL, Properties.build().setWidth(90))
                .addHeader(DefHeader.CD_RFIDUID, Properties.build().setVisible(false))
                .addHeader(DefHeader.DS_BARCODE, Properties.build().setVisible(false))
                .isSelectRow(true));

        return view;
    }

    @Override
    public void onReadBarcode(String barcode) {
        // The prefix is added before the length check, so a raw 21-character code becomes 23
        // characters and is accepted.
        if (!StringUtils.startsWith(barcode, "NG")) {
            barcode = "NG" + barcode;
        }
        // Only 23 to 27 characters, inclusive, are accepted after prefixing. Anything outside that
        // range plays a fail sound and shows a message.
        if (barcode.length() < 23
                || barcode.length() > 27) {
            ScannerHelper.playSound(SoundHelper.Type.FAIL);
            UsToast.show(root, R.string.msg_please_scan_product_barcode);
            return;
        }
        String epc = CompanyUtils.TheNature.getInstance().encodeNature(barcode);

        mEtProductBarcode.setText(barcode);

        //파라미터로 적용한 var는 final로 처리 필요함.
        final String barcodeFinal = barcode;
        // A barcode already in the list is dropped silently, with no sound and no new row. The
        // field is cleared so the next scan starts empty.
        if (mListView.rows().find(row -> StringUtils.equals(row.cell(DefHeader.DS_BARCODE).getText(), barcodeFinal)) != null) {
            mEtProductBarcode.setText("");
            return;
        } else ScannerHelper.playSound(SoundHelper.Type.BEEP_BARCODE);

        // Parts are cut from the end: 10 product characters, 3 variant, 3 size and a 5-character
        // serial, 21 in all. For a 23-character barcode the product part starts at index 2, right
        // after the prefix, while for 27 characters it starts at index 6.
        String productCode = StringUtils.substring(barcode, barcode.length() - 21, barcode.length() - 11);
        String varitCode = StringUtils.substring(barcode, barcode.length() - 11, barcode.length() - 8);
        String codeSize = StringUtils.substring(barcode, barcode.length() - 8, barcode.length() - 5);
        String serial = StringUtils.substring(barcode, barcode.length() - 5);

        Row row = mListView.newRow();
        row.cell(DefHeader.DS_PROD_INFO).setText(productCode + "-" + varitCode + "-" + codeSize);
        row.cell(DefHeader.DS_SERIAL).setText(serial);
        row.cell(DefHeader.CD_RFIDUID).setText(epc);
        row.cell(DefHeader.DS_BARCODE).setText(barcode);
        // The row tag is the EPC that the encoder produced for this barcode.
        row.setTag(epc);

        mListView.notifyDataSetChanged();
        mEtProductBarcode.setText("");
    }
}
