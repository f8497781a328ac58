/*
 * Abstract horizontal row that places an optional title TextView beside an inner LinearLayout
 * holding a subclass-supplied content view and an optional ImageButton. Every constructor goes
 * through initAbstractView. It applies default padding, builds the children in a fixed order,
 * calls the subclass hook init, and only then applies the AbstView XML attributes, so those
 * attributes override what init set. The side button's enabled state follows the row's setEnabled
 * unless the fix flag is set. A Validater can be stored on the row and read back by callers.
 */
package com.ixmenex.common.views.old;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixmenex.R;
import com.ixmenex.common.dialog.old.UsToast;
import com.ixmenex.common.utils.DefConst;

/**
 * 버튼과 타이틀이 포함된 뷰
 * 각 View 행의 상속 기본 View
 */
public abstract class AbstView extends LinearLayout {

	private static final String TAG = AbstView.class.getSimpleName();

	private View mContentView;
	private LinearLayout mContentLayout;
	protected TextView mTitleView;
	protected ImageButton mButton;
	/**
	 * When true, setEnabled no longer changes the side button, so it keeps whatever
	 * setButtonEnabled gave it.
	 */
	private boolean fixButtonEnabled = false;

	public AbstView(Context context) {
		super(context);
		initAbstractView(null, 0, 0);
	}

	public AbstView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAbstractView(attrs, 0, 0);
	}

	public AbstView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initAbstractView(attrs, defStyleAttr, 0);
	}

	public AbstView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initAbstractView(attrs, defStyleAttr, defStyleRes);
	}

	public void setContentBackground(Drawable drawble) {
		mContentLayout.setBackground(drawble);
	}

	public void setTitleBackground(Drawable drawble) {
		mTitleView.setBackground(drawble);
	}

	private void initAbstractView(AttributeSet attr, int defStyleAttr, int defStyleRes) {
		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.CENTER);
		setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);// 하위 view보다 먼저 포커스 차지

		// Only sides with zero padding are replaced by the dimen resources. For example, an XML
		// padding of left 8 with the other sides 0 keeps left at 8 and takes top, right and bottom
		// from resources.
		int left = getPaddingLeft();
		int top = getPaddingTop();
		int right = getPaddingRight();
		int bottom = getPaddingBottom();
		Resources resources = getResources();
		left = left == 0 ? resources.getDimensionPixelSize(R.dimen.margin_abst_view_left) : left;
		top = top == 0 ? resources.getDimensionPixelSize(R.dimen.margin_abst_view_top) : top;
		right = right == 0 ? resources.getDimensionPixelSize(R.dimen.margin_abst_view_right) : right;
		bottom = bottom == 0 ? resources.getDimensionPixelSize(R.dimen.margin_abst_view_bottom) : bottom;
		setPadding(left, top, right, bottom);

		// Together with FOCUS_BEFORE_DESCENDANTS, this lets the row itself take focus on touch
		// before any child does.
		setFocusableInTouchMode(true);

		mTitleView = new TextView(getContext());
		mTitleView.setGravity(Gravity.CENTER);
		mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.font_kor_size_def));
		// The title stays GONE until setTitle makes it visible, so a row without a title gives all
		// its width to the content layout.
		mTitleView.setVisibility(View.GONE);
		mTitleView.setTextColor(Color.BLACK);
		// The title and the content layout both use width 0 with weights, and the content layout
		// has weight 1. The default title weight of 1 therefore splits the row in half, and a
		// weight of 0.5 gives the title one third.
		setTitleWeight(1f);
		addView(mTitleView);

		mContentLayout = new LinearLayout(getContext());
		mContentLayout.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		mContentLayout.setGravity(Gravity.CENTER);
		mContentLayout.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
		mContentLayout.setFocusableInTouchMode(true);
		addView(mContentLayout);

		// getContentView runs inside the superclass constructor, so field initializers of the
		// subclass have not run yet. The implementation must not depend on them.
		mContentView = getContentView();
		mContentView.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		mContentLayout.addView(mContentView);

		mButton = new ImageButton(getContext());
		mButton.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		mButton.setMinimumWidth(0);
		// Vertical padding is removed so the button can fill the row height it gets from
		// MATCH_PARENT.
		mButton.setPadding(mButton.getPaddingLeft(), 0, mButton.getPaddingRight(), 0);
		mButton.setFocusable(false);
		mButton.setBackgroundResource(R.drawable.abstview_btn);

		// The button is hidden until useSideButton(true) is called or abst_use_side_button is set.
		mButton.setVisibility(View.GONE);

		setButtonImage(R.drawable.vector_btn_search);

		mContentLayout.addView(mButton);

		// The subclass hook runs after the content view and button exist but before the XML
		// attributes are read, so it can use both.
		init(attr, defStyleAttr, defStyleRes);

		if (attr != null) {
			TypedArray array = getContext().obtainStyledAttributes(attr, R.styleable.AbstView);
			int count = array.getIndexCount();

			// The case values are positions in the R.styleable.AbstView array. Attributes are
			// handled in index order, so index 1 (fix flag) is applied before index 5 (enabled).
			for (int i = 0; i < count; i++) {
				int id = array.getIndex(i);
				switch (id) {
					case R.styleable.AbstView_abst_button_image:
						setButtonImage(array.getResourceId(id, R.drawable.vector_btn_search));
						break;
					case R.styleable.AbstView_abst_button_fixed_enabled:
						setFixButtonEnabled(array.getBoolean(id, false));
						break;
					case R.styleable.AbstView_abst_use_side_button:
						useSideButton(array.getBoolean(id, false));
						break;
					case R.styleable.AbstView_abst_content_background:
						setContentBackground(array.getDrawable(id));
						break;
					case R.styleable.AbstView_abst_content_button_weight:
						// The string must hold two numbers separated by a colon. "3:1" gives the
						// content weight 3 and the button weight 1. A value without a colon leaves
						// sp with one element, so sp[1] throws.
						String[] sp = array.getString(id).split(":");
						setContentPerButtonWeight(Float.parseFloat(sp[0]), Float.parseFloat(sp[1]));
						break;
					case R.styleable.AbstView_abst_enabled:
						setEnabled(array.getBoolean(id, true));
						break;
					case R.styleable.AbstView_abst_title_background:
						setTitleBackground(array.getDrawable(id));
						break;
					case R.styleable.AbstView_abst_title_text_color:
						setTitleTextColor(array.getColor(id, Color.BLACK));
						break;
					case R.styleable.AbstView_abst_title_text_size:
						// The value is in pixels, matching setTitleTextSize, and 15 px is used
						// only if the dimension cannot be read.
						setTitleTextSize(array.getDimensionPixelSize(id, 15));
						break;
					case R.styleable.AbstView_abst_title:
						setTitle(array.getString(id));
						break;
					case R.styleable.AbstView_abst_title_weight:
						setTitleWeight(array.getFloat(id, 1f));
						break;
				}
			}
			array.recycle();
		}
	}

	abstract protected void init(AttributeSet attrs, int defStyleAttr, int defStyleRes);

	abstract protected View getContentView();

	/**
	 * Checks text for a view. The Context is used only to show feedback.
	 */
	public interface Validater {
		public boolean validate(Context view, String text);

		/**
		 * Passes when text has at least DefConst.LENGTH_DEFAULT_SEARCH characters. On failure it
		 * shows a toast, but only if a context is given, so passing null checks silently.
		 */
		public static Validater DefaultLength = (ctx, text) -> {
			boolean result = text.length() >= DefConst.LENGTH_DEFAULT_SEARCH;
			if (!result && ctx != null) {
				UsToast.show(ctx, R.string.msg_default_input_upper_length, DefConst.LENGTH_DEFAULT_SEARCH);
			}
			return result;
		};
	}

	Validater mValidater;

	public void setValidater(Validater validater) {
		this.mValidater = validater;
	}

	public Validater getValidater() {
		return mValidater;
	}

	public void setTitleTextSize(int size) {
		mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	}

	public void setTitleTextColor(int color) {
		mTitleView.setTextColor(color);
	}

	public void setTitleBold() {
		mTitleView.setPaintFlags(mTitleView.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
	}

	public void setOnTitleClickListener(OnClickListener listener) {
		mTitleView.setOnClickListener(listener);
	}

	public void setTitleWeight(float weight) {
		mTitleView.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, weight));
	}

	public String getTitle() {
		return mTitleView.getText().toString();
	}

	public void setTitle(String text) {
		mTitleView.setVisibility(View.VISIBLE);
		mTitleView.setText(text);
	}

	public void setTitle(int text) {
		mTitleView.setVisibility(View.VISIBLE);
		mTitleView.setText(text);
	}

	public void useSideButton(boolean use) {
		mButton.setVisibility(use ? View.VISIBLE : View.GONE);
	}

	@Override
	public void setEnabled(boolean enabled) {
		// The row's own state always changes. The button follows only when the fix flag is off.
		super.setEnabled(enabled);
		if (!fixButtonEnabled) {
			mButton.setEnabled(enabled);
		}
	}

	public void setButtonEnabled(boolean enabled) {
		mButton.setEnabled(enabled);
	}

	public boolean isButtonEnabled() {
		return mButton.isEnabled();
	}

	public void setFixButtonEnabled(boolean fix) {
		fixButtonEnabled = fix;
	}

	public void setOnButtonClickListener(OnClickListener listener) {
		// The wrapper passes this row to the listener instead of the ImageButton, so one listener
		// can tell rows apart. The listener is captured as given and called on each click.
		mButton.setOnClickListener(v->listener.onClick(this));
	}

	public void setButtonImage(int resId) {
		mButton.setImageResource(resId);
	}

	/**
	 * Both the content view and the button switch to width 0 with weights inside the content
	 * layout. With 3 and 1, the content gets three quarters of that layout's width and the button
	 * one quarter.
	 */
	public void setContentPerButtonWeight(float content, float button) {
		mContentView.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, content));
		mButton.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, button));
	}

	/**
	 * Returns false when the button has no click listener, as View.performClick does.
	 */
	public boolean performButtonClick() {
		return mButton.performClick();
	}
}
