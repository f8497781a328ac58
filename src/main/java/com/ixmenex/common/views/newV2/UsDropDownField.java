/*
 * A labelled drop-down field that lists UsList<CDS> items by their display text and remembers
 * which CDS is selected. setAdapterItems loads the items, puts their distinct display strings into
 * the ArrayAdapter and selects the first one. A tap in the list is mapped back to a CDS by
 * matching display text. The listener is notified first, and then mCurrentCds is updated. Item
 * lookups such as getCdsByDisplay and the click handler need setAdapterItems to have run, because
 * they call items without a null check.
 */
package com.ixmenex.common.views.newV2;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ArrayAdapter;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputLayout;
import com.ixmenex.R;
import com.ixmenex.common.domain.CDS;
import com.ixmenex.common.domain.UsList;

import java.util.Objects;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.Setter;

import org.apache.commons.lang3.StringUtils;

public class UsDropDownField extends ConstraintLayout {

    /**
     * With no setter, the only ways to assign items are setAdapterItems or Lombok's generated
     * getter reading it.
     */
    @Getter
    @Setter(AccessLevel.NONE)
    private UsList<CDS> items;

    /**
     * This holds the current selection. It may be an item from items, a CDS built by setText, or
     * null.
     */
    private CDS mCurrentCds;

    private TextInputLayout mTextInputLayout;
    private MaterialAutoCompleteTextView mAutoCompleteTextView;
    private ArrayAdapter<String> mArrayAdapter;

    private UsDropDownField.OnDropDownItemClickListener mOnDropDownItemClickListener;

    public UsDropDownField(final Context context) {
        super(context);

        init(context, null);
    }

    public UsDropDownField(final Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs);
    }

    public UsDropDownField(final Context context, @Nullable final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context, attrs);
    }

    private void init(final Context context, final AttributeSet attrs) {
        inflate(context, R.layout.widget_us_drop_down_field, this);

        mTextInputLayout = findViewById(R.id.textInputLayout);
        mAutoCompleteTextView = findViewById(R.id.textItem);

        // The adapter starts empty; setAdapterItems later swaps in a new one holding the items'
        // display strings.
        mArrayAdapter = new ArrayAdapter<>(context, R.layout.widget_drop_down_item_list);
        mAutoCompleteTextView.setAdapter(mArrayAdapter);

        if (attrs != null) {
            final TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.UsDropDownField);

            final int count = typedArray.getIndexCount();
            for (int i = 0; i < count; ++i) {
                final int attr = typedArray.getIndex(i);

                switch (attr) {
                    case R.styleable.UsDropDownField_drop_down_hint:
                        setHint(typedArray.getString(attr));
                        break;
                    case R.styleable.UsDropDownField_drop_down_text_size:
                        // The size is in pixels and goes to setTextSize, which applies it as
                        // COMPLEX_UNIT_PX. The default of 14 only applies if the value can't be
                        // read.
                        setTextSize(typedArray.getDimensionPixelSize(attr, 14));
                        break;
                    case R.styleable.UsDropDownField_drop_down_list_width:
                        // The width is read as a plain integer and used directly as the drop-down
                        // width.
                        mAutoCompleteTextView.setDropDownWidth(typedArray.getInt(attr, 100));
                        break;
                }
            }
            typedArray.recycle();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children are laid out on every pass, whether or not the bounds changed.
        super.onLayout(changed, l, t, r, b);
    }

    /**
     * items must not be null, because distinct and size are called on it right away.
     */
    public void setAdapterItems(final UsList<CDS> items) {
        this.items = items;

        // Items that share a display text appear only once in the list.
        mArrayAdapter = new ArrayAdapter<>(this.getContext(), R.layout.widget_drop_down_item_list, this.items.distinct(CDS::getDisplay));
        mAutoCompleteTextView.setAdapter(mArrayAdapter);

        if (this.items.size() > 0) {
            // The filter flag is false so that setting the text doesn't filter the list or open
            // the popup.
            mAutoCompleteTextView.setText(this.items.get(0).getDisplay(), false);
            setCDS(this.items.get(0));
        } else {
            // For an empty list, the selection goes through setCdsByCode with an empty code, which
            // clears the text when no item matches.
            setCdsByCode("");
        }
    }

    @Override
    public boolean isFocused() {
        return mAutoCompleteTextView.isFocused();
    }

    public void setTextSize(final int size) {
        mAutoCompleteTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) size);
    }

    public void setHint(final String hint) {
        mTextInputLayout.setHint(hint);
    }

    public void setCDS(final CDS cds) {
        mCurrentCds = cds;
    }

    public void setCdsByCode(final String value) {
        // With no items loaded, the selection is null. Otherwise it is the item whose code equals
        // value.
        setCDS(items == null ? null : items.find(item -> StringUtils.equals(item.getCode(), value)));

        mAutoCompleteTextView.setText(mCurrentCds != null && !StringUtils.isBlank(mCurrentCds.getDisplay())
                ? mCurrentCds.getDisplay()
                : "", false);
    }

    public void setText(final String value) {
        mAutoCompleteTextView.setText(value, false);

        // Blank text clears the selection. Any other text becomes a new CDS built from the value
        // passed twice, even if no item in the list has that text.
        setCDS(StringUtils.isBlank(value) ? null : new CDS(value, value));
    }

    public CDS getCdsByDisplay(final String value) {
        return items.find(item -> StringUtils.equals(item.getDisplay(), value));
    }

    public CDS getSelectedCDS() {
        return mCurrentCds;
    }

    public void setItemClickListener(final UsDropDownField.OnDropDownItemClickListener listener) {
        mOnDropDownItemClickListener = listener;

        // The adapter is read when a click happens, so this still works after setAdapterItems
        // replaces it.
        mAutoCompleteTextView.setOnItemClickListener((parent, view, position, id) -> {
            final String value = mArrayAdapter.getItem(position);
            // The tapped row is resolved by its display text. Items sharing a display text can't
            // be told apart here.
            final CDS cds = items.find(item -> StringUtils.equals(item.getDisplay(), value));

            if (mOnDropDownItemClickListener != null) {
                // The listener runs before setCDS, so during the callback getSelectedCDS still
                // returns the previous selection.
                mOnDropDownItemClickListener.onItemClicked(cds);
            }
            setCDS(cds);

            mAutoCompleteTextView.clearFocus();
        });
    }

    public void setSelectEnable(final boolean enable) {
        mTextInputLayout.setEnabled(enable);
        mAutoCompleteTextView.setEnabled(enable);
    }

    /**
     * This re-sends the current selection to the listener, and does nothing when there is no
     * listener or no selection.
     */
    public void performItemClicked() {
        if (mOnDropDownItemClickListener != null && mCurrentCds != null) {
            mOnDropDownItemClickListener.onItemClicked(mCurrentCds);
        }
    }

    /**
     * This returns false when no items are loaded. Objects.equals makes a null value match an item
     * whose field for that type is null.
     */
    public boolean contains(final CDS.Type type, final String value) {
        if (items != null) {
            for (final CDS item : items) {
                if (Objects.equals(item.get(type), value)) {
                    return true;
                }
            }
        }
        return false;
    }

    public interface OnDropDownItemClickListener {
        void onItemClicked(final CDS selectedCds);
    }
}
