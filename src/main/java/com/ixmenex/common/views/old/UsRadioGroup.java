/*
 * Builds a RadioGroup whose buttons come from a preset in the PreDefine enum, supplied by an XML
 * attribute or by calling setPreDefine. setPreDefine creates one UsRadioButton per id in the
 * preset, checks the preset's default id, then installs the preset's listener if it has one. When
 * DefSetting.YN_RFID_BRAND is false, the RFID work button is kept disabled by setPreDefine and
 * both setEnabled overloads, and the WORK preset falls back to the barcode button. A copy of the
 * change listener lets callers fire it by hand through performCheckedChange without changing the
 * checked button.
 */
package com.ixmenex.common.views.old;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioGroup;

import com.ixmenex.R;
import com.ixmenex.common.scanner.ScannerHelper;
import com.ixmenex.common.utils.DefSetting;

/**
 * 由单选按钮和按钮容器组成的类，拓展原功能<br/>
 * 目前已自定义添加了单选按钮和按钮容器默认辖值和它们的点击事件<br/>
 *
 * 设置监听事件通过 {@link #setOnCheckedChangeListener}<br/>初始化时可通过属性配置一个辖值<br/>
 * 可使用 {@link PreDefine} 作为 {@link #setPreDefine(PreDefine)} 参数<br/>
 *
 */
public class UsRadioGroup extends RadioGroup {

    public UsRadioGroup(Context context) {
        super(context);
        init(null);
    }

    /**
     * Used when inflating from XML; init(null) in the other constructor skips all attribute
     * parsing.
     */
    public UsRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    private void init(AttributeSet attrs) {

        {//设置内边距
            // Runs after the super constructor, so any padding set in the layout XML is replaced
            // by these dimension values.
            Resources resources = getResources();
            int left = resources.getDimensionPixelSize(R.dimen.padding_us_radio_group_left);
            int top = resources.getDimensionPixelSize(R.dimen.padding_us_radio_group_top);
            int right = resources.getDimensionPixelSize(R.dimen.padding_us_radio_group_right);
            int bottom = resources.getDimensionPixelSize(R.dimen.padding_us_radio_group_bottom);
            setPadding(left, top, right, bottom);
        }

        if (attrs != null) {
            // Only radio_predefine is handled; any other index falls to the default case and is
            // ignored.
            TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.UsRadioGroup);
            int n = ta.getIndexCount();
            for (int i = 0; i < n; i++) {
                int attr = ta.getIndex(i);
                switch (attr)//TODO for扩展此处
                {
                    case R.styleable.UsRadioGroup_radio_predefine://预定义辖值属性
                        // A missing or unknown value reaches parse as -1 or an unmapped code,
                        // which returns null, so setPreDefine adds nothing.
                        setPreDefine(PreDefine.parse(ta.getInt(R.styleable.UsRadioGroup_radio_predefine, -1)));
                        break;
                    default:
                        break;
                }
            }
            // Returns the TypedArray to the system pool; it must not be read after this.
            ta.recycle();
        }

    }

    /**
     * 按钮辖值，每次调用时都会向容器新添加按钮，注意不要多次调用
     *
     * @param type 辖值，若为空则不添加
     */
    public void setPreDefine(PreDefine type) {
        if (type == null) return;

        // Buttons are added in the order of the preset's ids array, which is the display order.
        for (int id : type.ids) {
            UsRadioButton radioButton = new UsRadioButton(getContext());
            // Width 0 with weight 1 gives every button an equal share of the width when the group
            // is horizontal; the height fills the group.
            LayoutParams layoutParams = new LayoutParams(0, RadioGroup.LayoutParams.MATCH_PARENT, 1);
            radioButton.setLayoutParams(layoutParams);
            radioButton.setText(PreDefine.getTextRes(id));
            radioButton.setId(id);
            // Only the WORK preset's RFID button is affected, so the same id used elsewhere stays
            // enabled.
            if (type == PreDefine.WORK && !DefSetting.YN_RFID_BRAND && id == R.id.rb_work_rfid) {//若rfid非可用状态，则置灰不可用
                radioButton.setEnabled(false);
            }
            addView(radioButton);
        }

        // Checking happens before the preset listener is installed, so that listener is not called
        // for this first selection; call performCurrentCheckedChange afterwards to apply it, for
        // example to set READ's scanner mode.
        check(type.getPreCheckedId());
        // Presets without a listener leave any listener set earlier on the group in place.
        if (type.onCheckedChangeListener != null) {
            setOnCheckedChangeListener(type.onCheckedChangeListener);
        }

    }

    /**
     * 单个设置按钮可用，不考虑是否为该按钮是否为默认值
     *
     * @param enabled 是否启用
     * @param id      按钮id
     */
    public void setEnabled(boolean enabled, int id) {
        if (!DefSetting.YN_RFID_BRAND && id == R.id.rb_work_rfid)//若rfid非可用状态，则置灰不可用
            enabled = false;
        // The id must name a view inside this group; otherwise findViewById returns null and this
        // call throws.
        findViewById(id).setEnabled(enabled);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Applies the state to each direct child, but the RFID work button stays disabled whatever
        // is passed while the flag is false.
        for (int i = 0; i < getChildCount(); i++) {
            View rb = getChildAt(i);
            if (!DefSetting.YN_RFID_BRAND && rb.getId() == R.id.rb_work_rfid)//若rfid非可用状态，则置灰不可用
                rb.setEnabled(false);
            else
                rb.setEnabled(enabled);
        }
    }

    /**
     * 获取当前被选中的按钮id
     *
     * @return 当前被选中的按钮id
     */
    public int getCheckedId() {
        return getCheckedRadioButtonId();
    }

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        super.setOnCheckedChangeListener(listener);
        mOnCheckedChangeListener = listener;//另外保存监听器，供performCheckedChange手动调用
    }

    /**
     * Package-private and only set through setOnCheckedChangeListener, so it always matches the
     * listener held by RadioGroup.
     */
    OnCheckedChangeListener mOnCheckedChangeListener;


    /**
     * 便于子类控制touch事件，手动改变错误的checkedid<br/>
     * 将运行预期定义好的selected切换事件
     */
    public boolean performCheckedChange(int checkedId) {
        // Calls the listener directly: the checked button and RadioGroup's own state are left
        // unchanged. Returns false when no listener has been set.
        if (mOnCheckedChangeListener != null) {
            mOnCheckedChangeListener.onCheckedChanged(this, checkedId);
            return true;
        }
        return false;
    }

    /**
     * 根据当前getCheckedId()调用
     */
    public boolean performCurrentCheckedChange() {
        // Example: right after setPreDefine(READ), the checked id is rb_read_multi, so this calls
        // the READ listener, which turns continuous reading on.
        return performCheckedChange(getCheckedId());
    }

    /**
     * 预定义按钮辖值
     */
    public enum PreDefine {

        /**
         * Arguments are the default checked id, then the button ids in display order; in every
         * constant the default is one of the listed ids.
         */
        TRANS(R.id.rb_trans_no, R.id.rb_trans_no, R.id.rb_trans_yes),//已转件，转件状态
        TRANS_ALL(R.id.rb_trans_no, R.id.rb_trans_all, R.id.rb_trans_no, R.id.rb_trans_yes),//已转件，转件状态
        CONFIRM(R.id.rb_confirm_no, R.id.rb_confirm_no, R.id.rb_confirm_yes),//是否确认，确认状态
        INSPECTED(R.id.rb_inspected_n, R.id.rb_inspected_any, R.id.rb_inspected_n, R.id.rb_inspected_y),//是否检查，检查状态
        REGISTED(R.id.rb_registed_y, R.id.rb_registed_n, R.id.rb_registed_y),//是否入库登录，登录状态
        WORK(R.id.rb_work_rfid, R.id.rb_work_barcode, R.id.rb_work_rfid),//作业方式，rfid不可用时预选条码
        DISPLAY(R.id.rb_display_style, R.id.rb_display_style, R.id.rb_display_rfid),
        /**
         * READ is the only preset with its own listener; ids other than single and multi, such as
         * -1 when the selection is cleared, leave the scanner unchanged.
         */
        READ((group, checkedId) -> {//产品读取方式，添加选中事件，切换scanner
            switch (checkedId) {
                case R.id.rb_read_single:
                    ScannerHelper.SetContinousReading(false);
                    break;
                case R.id.rb_read_multi:
                    ScannerHelper.SetContinousReading(true);
                    break;
            }
        }, R.id.rb_read_multi, R.id.rb_read_single, R.id.rb_read_multi),
        AUTO_MANUAL(R.id.rb_auto_auto, R.id.rb_auto_auto, R.id.rb_auto_manual),//自动手动
        ENTIRE(R.id.rb_entire_entire, R.id.rb_entire_entire, R.id.rb_entire_part),//全/部分盘点
        STOCK(R.id.rb_stock_all, R.id.rb_stock_all, R.id.rb_stock_over, R.id.rb_stock_shortage),//短缺过剩所有
        DATE(R.id.rb_date_delivery, R.id.rb_date_delivery, R.id.rb_date_enter),//发货日期入库日期
        ORDER_TYPE(R.id.rb_enter, R.id.rb_enter, R.id.rb_delivery),//入库/发货
        ;
        /**
         * Null for every preset built with the two-argument constructor.
         */
        final RadioGroup.OnCheckedChangeListener onCheckedChangeListener;
        int preCheckedId;//默认预选id
        /**
         * Holds the button ids that setPreDefine turns into buttons, and also their order.
         */
        int[] ids;


        /**
         * Constructor for presets with no change listener.
         */
        PreDefine(int preCheckedId, int... ids) {
            onCheckedChangeListener = null;
            this.preCheckedId = preCheckedId;
            this.ids = ids;
        }

        PreDefine(RadioGroup.OnCheckedChangeListener onCheckedChangeListener, int preCheckedId, int... ids) {
            this.onCheckedChangeListener = onCheckedChangeListener;
            this.preCheckedId = preCheckedId;
            this.ids = ids;
        }

        /**
         * Maps the integer value of the radio_predefine attribute, 0 to 7, to a preset. TRANS,
         * TRANS_ALL, CONFIRM, INSPECTED and REGISTED have no code here, so they can only be passed
         * to setPreDefine from code.
         */
        public static PreDefine parse(int i) {
            switch (i) {
                case 0:
                    return WORK;
                case 1:
                    return DISPLAY;
                case 2:
                    return READ;
                case 3:
                    return AUTO_MANUAL;
                case 4:
                    return ENTIRE;
                case 5:
                    return STOCK;
                case 6:
                    return DATE;
                case 7:
                    return ORDER_TYPE;
            }
            // Any other value, including the -1 default used by init, gives null.
            return null;
        }

        /**
         * Example: WORK stores rb_work_rfid as its default, but when the flag is false this
         * returns rb_work_barcode, so the disabled RFID button is never the one checked.
         */
        public int getPreCheckedId() {
            if (this == WORK && !DefSetting.YN_RFID_BRAND) {
                return R.id.rb_work_barcode;
            }
            return preCheckedId;
        }

        /**
         * Maps a button id to the string resource shown as its label; each id used by the presets
         * has a case, and several ids share the same "all" or RFID string.
         */
        public static int getTextRes(int id) {
            switch (id) {
                case R.id.rb_work_rfid:
                    return R.string.common_rfid;
                case R.id.rb_inspected_any:
                    return R.string.common_all;
                case R.id.rb_inspected_y:
                    return R.string.common_insped;
                case R.id.rb_inspected_n:
                    return R.string.common_not_insped;
                case R.id.rb_auto_auto:
                    return R.string.common_auto;
                case R.id.rb_stock_shortage:
                    return R.string.common_shortage;
                case R.id.rb_stock_over:
                    return R.string.common_over;
                case R.id.rb_stock_all:
                    return R.string.common_all;
                case R.id.rb_registed_y:
                    return R.string.common_registed_y;
                case R.id.rb_trans_yes:
                    return R.string.common_trans;
                case R.id.rb_registed_n:
                    return R.string.common_registed_n;
                case R.id.rb_auto_manual:
                    return R.string.common_manual;
                case R.id.rb_trans_no:
                    return R.string.common_trans_not;
                case R.id.rb_trans_all:
                    return R.string.common_all;
                case R.id.rb_confirm_yes:
                    return R.string.common_confirm;
                case R.id.rb_confirm_no:
                    return R.string.common_confirm_not;
                case R.id.rb_display_rfid:
                    return R.string.common_rfid;
                case R.id.rb_work_barcode:
                    return R.string.common_barcode_loc;
                case R.id.rb_display_style:
                    return R.string.common_style;
                case R.id.rb_read_single:
                    return R.string.common_pcs;
                case R.id.rb_read_multi:
                    return R.string.common_box;
                case R.id.rb_entire_part:
                    return R.string.common_taking_part;
                case R.id.rb_entire_entire:
                    return R.string.common_taking_all;
                case R.id.rb_date_delivery:
                    return R.string.common_base_delivery;
                case R.id.rb_date_enter:
                    return R.string.common_base_enter;
                case R.id.rb_enter:
                    return R.string.common_enter;
                case R.id.rb_delivery:
                    return R.string.common_delivery;
                case R.id.rb_return:
                    return R.string.common_return;
            }
            // Any id without a case gives 0.
            return 0;
        }

    }

}
