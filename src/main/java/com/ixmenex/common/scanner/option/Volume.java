/*
 * Lists volume levels from VIBE to HIGH, each with a title string resource, and asks an Optionable
 * for the range and numeric level, as Power does. The default bounds are VIBE and HIGH, the first
 * and last constants.
 */
package com.ixmenex.common.scanner.option;

import com.ixmenex.R;

public enum Volume {
    VIBE(R.string.option_volume_vibe),
    MUTE(R.string.option_volume_mute),
    LOW(R.string.option_volume_low),
    MID(R.string.option_volume_mid),
    HIGH(R.string.option_volume_high),
    ;

    private int titleRes;

    Volume(int titleRes) {
        this.titleRes = titleRes;
    }

    public int getTitleRes() {
        return this.titleRes;
    }

    public static Volume min(AbstFormScannerOption.Optionable optionable) {
        return optionable.getVolumeMin();
    }

    public static float minValue(AbstFormScannerOption.Optionable optionable) {
        return optionable.getVolumeValue(optionable.getVolumeMin());
    }

    public static Volume max(AbstFormScannerOption.Optionable optionable) {
        return optionable.getVolumeMax();
    }

    public static float maxValue(AbstFormScannerOption.Optionable optionable) {
        return optionable.getVolumeValue(optionable.getVolumeMax());
    }

    /**
     * Delegates so that overrides of getVolumeValue apply; under the default mapping, LOW.value(x)
     * is 0.1f and MID.value(x) is 0.5f.
     */
    public float value(AbstFormScannerOption.Optionable optionable) {
        return optionable.getVolumeValue(this);
    }
}
