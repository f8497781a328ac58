/*
 * Builds the work-type dialog as a chain of dropdowns inside a scroll view. Choosing the work kind
 * (A1 or A2) creates or resets a type dropdown. With A1, the type choice then shows either a
 * dropdown of the form's work-division codes or a pair of process-degree and delivery-type
 * dropdowns. Later dropdowns are created once, added to the same layout, and then reused, shown or
 * hidden. onShowingDialog replays the form's saved choices through the click handlers, and the
 * confirm handler checks them with the form and stores only the visible ones.
 */
package com.ixmenex.bobsangRFID.form;

import android.app.Dialog;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.appcompat.app.AlertDialog;

import com.ixmenex.common.dialog.newV2.UsMaterialDlgListView;
import com.ixmenex.common.domain.CDS;
import com.ixmenex.common.domain.UsList;
import com.ixmenex.common.views.newV2.UsDropDownField;
import com.ixmenex.common.views.old.listview.UsListView;

import org.apache.commons.lang3.StringUtils;

class DeliveryInspectionWorkDlgListener implements UsMaterialDlgListView.OnMaterialLayoutInflateListener {

    final Form_Wms_DeliveryInspection_DaeHyun form;
    /**
     * True only while onShowingDialog replays saved choices. It makes the click handlers rebuild
     * even when the clicked item matches the current selection.
     */
    boolean initialize;
    UsMaterialDlgListView materialDlgListView;
    Button btnConfirm;
    UsDropDownField dropDownWork;
    /**
     * The type dropdowns stay null until a click handler first creates them, so toggleVisibility
     * and onPositiveButtonClicked test for null.
     */
    UsDropDownField dropDownType1;
    UsDropDownField dropDownType2;
    UsDropDownField dropDownType3;
    UsDropDownField dropDownType4;

    DeliveryInspectionWorkDlgListener(Form_Wms_DeliveryInspection_DaeHyun form) {
        this.form = form;
        initialize = false;
    }

    @Override
    public void onLayoutInflated(UsMaterialDlgListView materialDlgListView, UsListView usListView) {

        this.materialDlgListView = materialDlgListView;

        ScrollView sv = materialDlgListView.addView(ScrollView.class);
        sv.setFillViewport(true);
        LinearLayout root = new LinearLayout(form.root);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        sv.addView(root);

        dropDownWork = new UsDropDownField(form.root);
        dropDownWork.setHint("작업구분");
        dropDownWork.setAdapterItems(new UsList<>(codes -> {
            codes.add(new CDS("A1", "출고"));
            codes.add(new CDS("A2", "출고반품"));
        }));
        prepareDropDownField(dropDownWork);
        root.addView(dropDownWork);
        dropDownWork.setItemClickListener(cds -> {
            CDS selectedCDS = dropDownWork.getSelectedCDS();

            // Rebuilds only when replaying or when the clicked item is not the same object as the
            // current selection, so clicking the same work kind again keeps the lower fields as
            // they are.
            if (initialize || cds != selectedCDS) {
                boolean isA1 = StringUtils.equals(cds.getCode(), "A1");

                // Type1 is created on the first work selection. Its hint, list and selection are
                // reset below on every pass, so the list captured here is replaced at once.
                if (dropDownType1 == null) {
                    dropDownType1 = new UsDropDownField(form.root);
                    dropDownType1.setAdapterItems(new UsList<>(codes -> {
                        codes.addAll(isA1 ? form.mWorkTypeDL2Codes : form.mWorkTypeDL3Codes);
                    }));
                    root.addView(dropDownType1);

                    prepareDropDownField(dropDownType1);
                    dropDownType1.setItemClickListener(typeCds -> {
                        CDS selectedTypeCds = dropDownType1.getSelectedCDS();

                        // Unless replaying, ignores type1 clicks when the work kind is not A1 or
                        // the same type object is clicked again. With A2 the lower fields
                        // therefore stay hidden.
                        if ((!StringUtils.equals(dropDownWork.getSelectedCDS().getCode(), "A1") || selectedTypeCds == typeCds) && !initialize) {
                            return;
                        }

                        // delivery with type "2" asks for the defect type instead of degree/delivery type
                        if (StringUtils.equals(dropDownWork.getSelectedCDS().getCode(), "A1") && StringUtils.equals(typeCds.getCode(), "2")) {
                            if (dropDownType2 == null) {
                                dropDownType2 = new UsDropDownField(form.root);
                                dropDownType2.setHint("불량건유형");
                                dropDownType2.setAdapterItems(new UsList<>((UsList<CDS> codes) -> codes.addAll(form.mWorkDivisionCodes)));
                                root.addView(dropDownType2);

                                prepareDropDownField(dropDownType2);
                                dropDownType2.setItemClickListener(item -> {

                                });
                            } else {
                                // A reused defect field gets its selection reset so an earlier
                                // choice does not carry over.
                                dropDownType2.setCdsByCode("");
                            }

                            if (dropDownType2.getVisibility() == View.GONE) {
                                toggleVisibility(dropDownType2, true);
                            }

                            // Type3 and type4 are hidden rather than removed, so their old
                            // selections remain but are dropped at confirm because the fields are
                            // not visible.
                            if (dropDownType3 != null) {
                                toggleVisibility(dropDownType3, false);
                            }
                            if (dropDownType4 != null) {
                                toggleVisibility(dropDownType4, false);
                            }
                        } else {
                            if (dropDownType2 != null) {
                                toggleVisibility(dropDownType2, false);
                            }

                            if (dropDownType3 == null) {
                                dropDownType3 = new UsDropDownField(form.root);
                                dropDownType3.setHint("처리차수");
                                dropDownType3.setAdapterItems(form.mProcessDegreeCodes);
                                root.addView(dropDownType3);

                                prepareDropDownField(dropDownType3);
                                dropDownType3.setItemClickListener(item -> {

                                });
                            }

                            // When replaying an A2 work kind this is false, and both fields stay
                            // hidden.
                            boolean isWork = StringUtils.equals(dropDownWork.getSelectedCDS().getCode(), "A1");
                            toggleVisibility(dropDownType3, isWork);

                            if (dropDownType4 == null) {
                                dropDownType4 = new UsDropDownField(form.root);
                                dropDownType4.setHint("출고구분");
                                dropDownType4.setAdapterItems(form.mDeliveryTypeCodes);
                                root.addView(dropDownType4);

                                prepareDropDownField(dropDownType4);
                                dropDownType4.setItemClickListener(item -> {

                                });
                            }

                            toggleVisibility(dropDownType4, isWork);
                        }
                    });
                }

                // Every rebuild resets type1: A1 uses mWorkTypeDL2Codes and any other kind uses
                // mWorkTypeDL3Codes. It also resets type1's selection and hides every lower field
                // until a type is picked again.
                dropDownType1.setHint(isA1 ? "출고유형" : "출고반품유형");
                dropDownType1.setAdapterItems(new UsList<>(codes -> {
                    codes.addAll(isA1 ? form.mWorkTypeDL2Codes : form.mWorkTypeDL3Codes);
                }));
                dropDownType1.setCdsByCode("");
                toggleVisibility(dropDownType2, false);
                toggleVisibility(dropDownType3, false);
                toggleVisibility(dropDownType4, false);
            }
        });
    }

    private void prepareDropDownField(UsDropDownField dropDownField) {
        // Converts 12sp to pixels for the current display, truncated to int, so every dropdown
        // shares one scaled text size. It then resets the selection the same way reused fields are
        // reset.
        float size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12f, form.root.getResources().getDisplayMetrics());
        dropDownField.setTextSize((int) size);
        dropDownField.setCdsByCode("");
    }

    private void toggleVisibility(UsDropDownField dropDownField, boolean isVisible) {
        // Accepts null so callers can hide fields that have not been created yet.
        if (dropDownField != null) {
            dropDownField.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onPositiveButtonClicked() {
        CDS cdWork = dropDownWork.getSelectedCDS();
        // Type1 is read whatever its visibility. Types 2 to 4 reach the form's check unfiltered,
        // and only the stored copies below are filtered by visibility.
        CDS cdType1 = dropDownType1 == null ? null : dropDownType1.getSelectedCDS();
        CDS cdType2 = dropDownType2 == null ? null : dropDownType2.getSelectedCDS();
        CDS cdType3 = dropDownType3 == null ? null : dropDownType3.getSelectedCDS();
        CDS cdType4 = dropDownType4 == null ? null : dropDownType4.getSelectedCDS();

        // If isCorrectDeliveryTypes rejects the combination, nothing is stored and the dialog
        // stays open. Otherwise hidden fields are stored as null, so a defect type from an earlier
        // choice is not kept next to degree and delivery type.
        if (form.isCorrectDeliveryTypes(cdWork, cdType1, cdType2, cdType3, cdType4)) {
            form.mCdWork = cdWork;
            form.mCdType1 = cdType1;
            form.mCdType2 = dropDownType2 == null || dropDownType2.getVisibility() != View.VISIBLE
                    ? null : cdType2;
            form.mCdType3 = dropDownType3 == null || dropDownType3.getVisibility() != View.VISIBLE
                    ? null : cdType3;
            form.mCdType4 = dropDownType4 == null || dropDownType4.getVisibility() != View.VISIBLE
                    ? null : cdType4;
            materialDlgListView.dismiss();
            // Runs after the new values are stored on the form.
            form.refreshDeliveryDivision(true);
        }
    }

    @Override
    public void onShowingDialog(AlertDialog dialog, Button negativeButton, Button positiveButton) {
        // Takes the dialog's BUTTON_NEGATIVE button and routes its click to
        // onPositiveButtonClicked, so that button's click runs the check and store.
        btnConfirm = dialog.getButton(Dialog.BUTTON_NEGATIVE);
        btnConfirm.setOnClickListener(v -> {
            onPositiveButtonClicked();
        });

        // restore the previous selections; initialize forces the click handlers to rebuild the fields
        initialize = true;
        // Order matters: the work click creates type1, and the type1 click creates type2 or type3
        // and type4. Each later field exists only after the earlier replay.
        if (form.mCdWork != null) {
            dropDownWork.setCdsByCode(form.mCdWork.getCode());
            dropDownWork.performItemClicked();
        }

        if (form.mCdType1 != null) {
            dropDownType1.setCdsByCode(form.mCdType1.getCode());
            dropDownType1.performItemClicked();
        }

        if (form.mCdType2 != null) {
            dropDownType2.setCdsByCode(form.mCdType2.getCode());
            dropDownType2.performItemClicked();
        }
        if (form.mCdType3 != null) {
            dropDownType3.setCdsByCode(form.mCdType3.getCode());
            dropDownType3.performItemClicked();
        }
        if (form.mCdType4 != null) {
            dropDownType4.setCdsByCode(form.mCdType4.getCode());
            dropDownType4.performItemClicked();
        }
        // Cleared so user clicks go back to the normal same-item checks.
        initialize = false;
    }

}
