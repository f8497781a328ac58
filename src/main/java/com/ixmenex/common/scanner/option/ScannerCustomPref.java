/*
 * Declares per-scanner custom preferences that are both stored values, through TypeSafePrefObj,
 * and items of an options dialog. Each constant carries a name and an icon resource, a storage
 * key, a default and a useCustomSetting flag. The dialog inflates getLayoutId and passes the view
 * to onOptionViewCreated, which fills it and sets it from the stored value. Integer options use a
 * UsSpinner filled from a per-constant CDSList, which is read by reflection from SDConsts nested
 * classes or written out as literals; boolean options use a CheckBox.
 */
package com.ixmenex.common.scanner.option;

import android.view.View;
import android.widget.CheckBox;

import co.kr.veldazo.sled.SDConsts;

import com.ixmenex.R;
import com.ixmenex.common.domain.CDS;
import com.ixmenex.common.domain.CDSList;
import com.ixmenex.common.utils.preference.TypeSafePrefObj;
import com.ixmenex.common.views.old.UsSpinner;

import java.lang.reflect.Field;

public interface ScannerCustomPref<T, V extends View> {
    T get();

    int getNameRes();

    int getIconRes();

    void onOptionViewCreated(V optionView);

    boolean useCustomSetting();

    int getLayoutId();

    /**
     * Stored under key "MENU_ENABLE" with default false, and flagged as not using the custom
     * setting.
     */
    BoolValue MENU_ENABLE = new BoolValue(R.string.scanner_custom_option_swing_menu_enable, R.drawable.swing_menu
            , "MENU_ENABLE", false, false);

    /**
     * Stored default is 0, and the flag is true; the choice list pairs each declared field of
     * SDConsts.RFRegion with its int value.
     */
    IntValue BLUEBIRD_REGION = new IntValue(R.string.scanner_custom_option_bluebird_region, R.drawable.swing_menu
            , "BLUEBIRD_REGION", 0, true) {
        @Override
        protected CDSList onOptionViewCreated() {
            CDSList list = new CDSList();

            // getInt(null) reads only static int-compatible fields; the first field it cannot read
            // throws, the catch ends the loop, and the list keeps only the entries added before
            // that field.
            try {
                for (Field field : SDConsts.RFRegion.class.getDeclaredFields())
                    list.add(new CDS(field.getInt(null), field.getName()));
            } catch (Exception e) {
                e.printStackTrace();
            }

            return list;
        }
    };

    /**
     * Same reflection pattern over SDConsts.RFMode, with default 1.
     */
    IntValue BLUEBIRD_RFMODE = new IntValue(R.string.scanner_custom_option_bluebird_rfmode
            , R.drawable.swing_menu, "BLUEBIRD_RFMODE", 1, false) {
        @Override
        protected CDSList onOptionViewCreated() {
            CDSList list = new CDSList();

            try {
                for (Field field : SDConsts.RFMode.class.getDeclaredFields())
                    list.add(new CDS(field.getInt(null), field.getName()));
            } catch (Exception e) {
                e.printStackTrace();
            }

            return list;
        }
    };

    /**
     * Same reflection pattern over SDConsts.RFToggle, with default 1.
     */
    IntValue BLUEBIRD_RFTOGGLE = new IntValue(R.string.scanner_custom_option_bluebird_rftoggle
            , R.drawable.swing_menu, "BLUEBIRD_RFTOGGLE", 1, false) {
        @Override
        protected CDSList onOptionViewCreated() {
            CDSList list = new CDSList();

            try {
                for (Field field : SDConsts.RFToggle.class.getDeclaredFields())
                    list.add(new CDS(field.getInt(null), field.getName()));
            } catch (Exception e) {
                e.printStackTrace();
            }

            return list;
        }
    };

    /**
     * Same reflection pattern over SDConsts.RFInvSessionTarget, with default 0.
     */
    IntValue BLUEBIRD_RFINVSESSIONTARGET = new IntValue(R.string.scanner_custom_option_bluebird_rfinvsessiontarget
            , R.drawable.swing_menu, "BLUEBIRD_RFINVSESSIONTARGET", 0, false) {
        @Override
        protected CDSList onOptionViewCreated() {
            CDSList list = new CDSList();

            try {
                for (Field field : SDConsts.RFInvSessionTarget.class.getDeclaredFields())
                    list.add(new CDS(field.getInt(null), field.getName()));
            } catch (Exception e) {
                e.printStackTrace();
            }

            return list;
        }
    };

    /**
     * Same reflection pattern over SDConsts.RFSession, with default 0.
     */
    IntValue BLUEBIRD_RFSESSION = new IntValue(R.string.scanner_custom_option_bluebird_rfsession
            , R.drawable.swing_menu, "BLUEBIRD_RFSESSION", 0, false) {
        @Override
        protected CDSList onOptionViewCreated() {
            CDSList list = new CDSList();

            try {
                for (Field field : SDConsts.RFSession.class.getDeclaredFields())
                    list.add(new CDS(field.getInt(null), field.getName()));
            } catch (Exception e) {
                e.printStackTrace();
            }

            return list;
        }
    };

    /**
     * Codes are fixed literals here, not read by reflection; the default 22 matches the "Korea"
     * entry. It reuses the title resource of BLUEBIRD_REGION, so both show the same name.
     */
    IntValue C27_REGION = new IntValue(R.string.scanner_custom_option_bluebird_region, R.drawable.swing_menu
            , "C27_REGION", 22, true) {
        @Override
        protected CDSList onOptionViewCreated() {
            CDSList list = new CDSList();

            list.add(new CDS(8, "USA"));
            list.add(new CDS(22, "Korea"));
            list.add(new CDS(1, "China"));
            list.add(new CDS(52, "Taiwan"));
            list.add(new CDS(53, "Vietnam"));

            return list;
        }
    };

    /**
     * Labels S0 to S3 map to codes 0 to 3, so the default 0 is S0; the title resource is shared
     * with BLUEBIRD_RFSESSION.
     */
    IntValue C27_SESSION = new IntValue(R.string.scanner_custom_option_bluebird_rfsession, R.drawable.swing_menu
            , "C27_SESSION", 0, false) {
        @Override
        protected CDSList onOptionViewCreated() {
            CDSList list = new CDSList();

            list.add(new CDS(0, "S0"));
            list.add(new CDS(1, "S1"));
            list.add(new CDS(2, "S2"));
            list.add(new CDS(3, "S3"));

            return list;
        }
    };

    /**
     * Abstract because each constant supplies its own choice list; the key and default go to
     * TypeSafePrefObj.IntValue, and this class keeps only the display data and the flag.
     */
    abstract class IntValue extends TypeSafePrefObj.IntValue implements ScannerCustomPref<Integer, UsSpinner> {
        private int nameRes;
        private int iconRes;
        private boolean useCustomSetting;

        public IntValue(int nameRes, int iconRes, String key, int defaultValue, boolean useCustomSetting) {
            super(key, defaultValue);
            this.nameRes = nameRes;
            this.iconRes = iconRes;
            this.useCustomSetting = useCustomSetting;
        }

        @Override
        public int getNameRes() {
            return nameRes;
        }

        @Override
        public int getIconRes() {
            return iconRes;
        }

        /**
         * Adds every entry from the subclass list, then passes the stored integer to setByCode as
         * its decimal string; for example, a stored 22 becomes "22". Each call adds the list again
         * to the view it is given.
         */
        @Override
        public void onOptionViewCreated(UsSpinner optionView) {
            for (CDS cds : onOptionViewCreated())
                optionView.add(cds);

            optionView.setByCode(String.valueOf(get()));
        }

        @Override
        public boolean useCustomSetting() {
            return useCustomSetting;
        }

        @Override
        public int getLayoutId() {
            return R.layout.dlg_scanner_custom_option_item_spinner;
        }

        /**
         * Overloads the public method by parameter list and is called on each spinner setup, so
         * the reflection-based lists are rebuilt every time.
         */
        protected abstract CDSList onOptionViewCreated();
    }

    /**
     * Concrete because a checkbox needs no choice list; it differs from IntValue only in how the
     * view is set and in its layout.
     */
    class BoolValue extends TypeSafePrefObj.BoolValue implements ScannerCustomPref<Boolean, CheckBox> {
        private int nameRes;
        private int iconRes;
        private boolean useCustomSetting;

        public BoolValue(int nameRes, int iconRes, String key, Boolean defaultValue, boolean useCustomSetting) {
            super(key, defaultValue);
            this.nameRes = nameRes;
            this.iconRes = iconRes;
            this.useCustomSetting = useCustomSetting;
        }

        @Override
        public int getNameRes() {
            return nameRes;
        }

        @Override
        public int getIconRes() {
            return iconRes;
        }

        @Override
        public void onOptionViewCreated(CheckBox optionView) {
            // Only sets the initial check state from the stored value; nothing here listens for
            // later changes.
            optionView.setChecked(get());
        }

        @Override
        public boolean useCustomSetting() {
            return useCustomSetting;
        }

        @Override
        public int getLayoutId() {
            return R.layout.dlg_scanner_custom_option_item_bool;
        }
    }
}
