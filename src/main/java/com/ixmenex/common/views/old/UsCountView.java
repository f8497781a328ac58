/*
 * Counter panel that shows running quantities: a total, desired and inspected detail counts,
 * validation success and error counts, and inventory and read counts. The XML attributes choose
 * the normal or the inventory layout and show or hide the detail and validation rows. The add
 * methods add to the last value kept in a field and then redisplay it. As a
 * ProductList.OnValidateResultListener, the panel receives validation start and end events, which
 * may arrive off the main thread, and applies them on the main looper.
 */
package com.ixmenex.common.views.old;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.ixmenex.R;
import com.ixmenex.common.domain.ProductList;
import com.ixmenex.common.scanner.ScannerHelper;
import com.ixmenex.common.utils.DefCommon;

public class UsCountView extends LinearLayout implements ProductList.OnValidateResultListener {

	ToggleButton mBtnReading;

	LinearLayout mLayoutDetailTitle;
	TextView mTvInspTitle;
	TextView mTvDesiredTitle;
	LinearLayout mLayoutDetailCnt;
	TextView mTvDesiredQty;
	TextView mTvInspQty;
	LinearLayout mLayoutValidateTitle;
	LinearLayout mLayoutValidateCnt;
	TextView mTvValidateError;
	TextView mTvValidateSuccess;

	TextView mTvTotal;
	View mDetailSep;

	/**
	 * These fields hold the last values set. The add methods build on them, not on the displayed
	 * text.
	 */
	int qtyTotal = 0;
	int qtyInsp = 0;
	int qtyDesired = 0;

	LinearLayout mLayoutNormal;
	LinearLayout mLayoutInventory;
	TextView mTvQtInventory;
	TextView mTvQtRead;
	int inventoryCnt = 0;
	int readCnt = 0;

	public UsCountView(Context context) {
		super(context);
		init(null);
	}

	public UsCountView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs);
	}

	public UsCountView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(attrs);
	}

	public UsCountView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init(attrs);
	}

	/**
	 * Only the selected look changes. The checked state is untouched, so the scanner is not
	 * toggled.
	 */
	public void isReading(boolean isTrue) {
		mBtnReading.setSelected(isTrue);
	}

	private void init(AttributeSet attr) {
		inflate(getContext(), R.layout.us_counter_view, this);
		mBtnReading = (ToggleButton) findViewById(R.id.readingBtn);
		mBtnReading.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					ScannerHelper.Start();
				} else {
					ScannerHelper.Stop();
				}
			}
		});

		mTvTotal = (TextView) findViewById(R.id.totalCnt);

		mLayoutDetailTitle = (LinearLayout) findViewById(R.id.counterView_detail_title);
		// The detail rows start hidden. setInspTitle or count_use_detail makes them visible.
		mLayoutDetailTitle.setVisibility(View.GONE);
		mLayoutDetailCnt = (LinearLayout) findViewById(R.id.counterView_detail_cnt);
		mLayoutDetailCnt.setVisibility(View.GONE);
		mTvDesiredTitle = (TextView) findViewById(R.id.counterView_detail_title_desired);
		mTvInspTitle = (TextView) findViewById(R.id.counterView_detail_title_insp);

		mTvDesiredQty = (TextView) findViewById(R.id.counterView_detail_cnt_desired);
		mTvInspQty = (TextView) findViewById(R.id.counterView_detail_cnt_insp);

		mLayoutValidateTitle = (LinearLayout) findViewById(R.id.counterView_validate_title);
		mLayoutValidateCnt = (LinearLayout) findViewById(R.id.counterView_validate_cnt);
		mTvValidateSuccess = (TextView) findViewById(R.id.counterView_validate_cnt_ok);
		mTvValidateError = (TextView) findViewById(R.id.counterView_validate_cnt_error);

		mDetailSep = findViewById(R.id.counterView_detail_title_sep);

		mLayoutNormal = (LinearLayout) findViewById(R.id.layout_normal);
		mLayoutInventory = (LinearLayout) findViewById(R.id.layout_inventory);
		mTvQtInventory = (TextView) findViewById(R.id.tv_inventoryCnt);
		mTvQtRead = (TextView) findViewById(R.id.tv_readCnt);
		if (attr != null) {
			TypedArray array = getContext().obtainStyledAttributes(attr, R.styleable.UsCountView);
			int count = array.getIndexCount();

			for (int i = 0; i < count; i++) {
				int id = array.getIndex(i);
				switch (id) {
					case R.styleable.UsCountView_count_target_title:
						// Because this case falls through, a target title attribute also passes
						// its resource id to setInspTitle, which shows the detail rows.
						setTargetTitle(array.getResourceId(id, 0));
						// 다음 case로 이어짐
					case R.styleable.UsCountView_count_insp_title:
						setInspTitle(array.getResourceId(id, 0));
						break;
					case R.styleable.UsCountView_count_layout_type:
						// The value 1 selects the inventory layout. Any other value, including the
						// default 0, keeps the normal layout.
						boolean isInventory = array.getInt(id, 0) == 1;
						mLayoutNormal.setVisibility(isInventory ? View.GONE : View.VISIBLE);
						mLayoutInventory.setVisibility(isInventory ? View.VISIBLE : View.GONE);
						break;
					case R.styleable.UsCountView_count_use_detail:
						useDetailCount(array.getBoolean(id, true));
						break;
					case R.styleable.UsCountView_count_use_validate:
						useValidateCount(array.getBoolean(id, true));
						break;
				}

			}
			array.recycle();
		}
	}

	public void useDetailCount(boolean use) {
		mLayoutDetailTitle.setVisibility(use ? View.VISIBLE : View.GONE);
		mLayoutDetailCnt.setVisibility(use ? View.VISIBLE : View.GONE);

		// The separator shows while either the detail title or the validation title is visible.
		// With detail off and validation on it stays visible, and it becomes GONE only when both
		// are off.
		mDetailSep.setVisibility(mLayoutDetailTitle.getVisibility() == View.VISIBLE || mLayoutValidateTitle.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
	}

	public void useValidateCount(boolean use) {
		mLayoutValidateTitle.setVisibility(use ? View.VISIBLE : View.GONE);
		mLayoutValidateCnt.setVisibility(use ? View.VISIBLE : View.GONE);
		mDetailSep.setVisibility(mLayoutDetailTitle.getVisibility() == View.VISIBLE || mLayoutValidateTitle.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
	}

	/**
	 * This forces the detail rows visible even after useDetailCount(false).
	 */
	public void setInspTitle(int inspTitle) {
		mLayoutDetailTitle.setVisibility(View.VISIBLE);
		mLayoutDetailCnt.setVisibility(View.VISIBLE);
		mTvInspTitle.setText(inspTitle);
	}

	public void setTargetTitle(int targetTitle) {
		mTvDesiredTitle.setText(targetTitle);
	}

	public void setTotal(int total) {
		qtyTotal = total;
		setIntText(mTvTotal, total);
	}

	/**
	 * Example: with a total of 5, addTotal(3) shows 8, and a negative qty subtracts.
	 */
	public void addTotal(int qty) {
		setTotal(qtyTotal + qty);
	}

	public void setDesired(int desired) {
		qtyDesired = desired;
		setIntText(mTvDesiredQty, desired);
	}

	public void setDesiredVisibility(boolean visible) {
		if(!visible) {
			// INVISIBLE keeps the space these views take in the layout, unlike GONE.
			mTvDesiredTitle.setVisibility(View.INVISIBLE);
			mTvDesiredQty.setVisibility(View.INVISIBLE);
		} else {
			mTvDesiredTitle.setVisibility(View.VISIBLE);
			mTvDesiredQty.setVisibility(View.VISIBLE);
		}
	}

	public void addDesired(int qty) {
		setDesired(qtyDesired + qty);
	}

	public void setInsp(int insp) {
		qtyInsp = insp;
		setIntText(mTvInspQty, insp);
	}

	public void addInsp(int qty) {
		setInsp(qtyInsp + qty);
	}

	/**
	 * Success and error counts are not kept in fields, so getError reads them back from the text.
	 */
	public void setSuccess(int success) {
		setIntText(mTvValidateSuccess, success);
	}

	public void setError(int error) {
		setIntText(mTvValidateError, error);
	}

	/**
	 * Parses the displayed text and throws NumberFormatException if it is not a plain integer.
	 * Text written by setIntText always parses.
	 */
	private int getIntText(TextView tv) {
		return Integer.parseInt(tv.getText().toString());
	}

	public int getError() {
		return getIntText(mTvValidateError);
	}

	public int getTotal() {
		return getIntText(mTvTotal);
	}

	private void setIntText(TextView tv, int i) {
		tv.setText(String.valueOf(i));
	}

	/**
	 * All counters return to 0. Visibility and layout choice stay as they are.
	 */
	public void clear() {
		setTotal(0);
		clearDetail();
		clearValidate();
		setInventoryCnt(0);
		setReadCnt(0);
	}

	public void clearValidate() {
		setSuccess(0);
		setError(0);
	}

	public void clearDetail() {
		setDesired(0);
		setInsp(0);
	}

	@Override
	public void onValidateStart() {
		// When called on the main thread, the views are updated at once. Otherwise the update is
		// posted to the main looper, because views may only be changed there.
		if (Looper.getMainLooper() == Looper.myLooper()) {
			clearValidate();
		} else {
			Handler handler = new Handler(getContext().getMainLooper());
			handler.post(this::clearValidate);
		}
	}

	@Override
	public void onValidateEnd(int suc, int err) {
		if (Looper.getMainLooper() == Looper.myLooper()) {
			setSuccess(suc);
			setError(err);
		} else {
			Handler handler = new Handler(getContext().getMainLooper());
			handler.post(() -> {
				setSuccess(suc);
				setError(err);
			});
		}
	}

	public void setInventoryCnt(int inventoryCnt) {
		this.inventoryCnt = inventoryCnt;
		// The inventory and read counts are shown through DefCommon.formatDecimal, while the other
		// counters use String.valueOf.
		mTvQtInventory.setText(DefCommon.formatDecimal(inventoryCnt));
	}

	public void setReadCnt(int readCnt) {
		this.readCnt = readCnt;
		mTvQtRead.setText(DefCommon.formatDecimal(readCnt));
	}

	/**
	 * Adds to the stored read count. Use setReadCnt to set an absolute value.
	 */
	public void incrementReadingCnt(int value) {
		readCnt += value;
		mTvQtRead.setText(DefCommon.formatDecimal(readCnt));
	}

	/**
	 * Returns the formatted text, not the int field.
	 */
	public String getReadingCnt() {
		return mTvQtRead.getText().toString();
	}

	/**
	 * Only the toggle is hidden. Its container keeps its visibility.
	 */
	public void setToggleButtonVisible(boolean visible) {
		mBtnReading.setVisibility(visible ? View.VISIBLE : View.GONE);
	}
}
