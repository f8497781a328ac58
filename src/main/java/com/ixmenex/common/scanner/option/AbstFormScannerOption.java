/*
 * Declares what a scanner form option must supply and, through Optionable, the volume and power
 * ranges a scanner supports and the setting it starts with. Volume and Power call back into
 * Optionable, so each implementation decides its own bounds and raw values.
 */
package com.ixmenex.common.scanner.option;

import com.ixmenex.common.project.ProjectManager;
import com.ixmenex.common.scanner.connection.AbstScanner;

public interface AbstFormScannerOption {
    int titleRes();

    public interface Optionable {
        default Volume getVolumeMin() {
            return Volume.VIBE;
        }

        default Volume getVolumeMax() {
            return Volume.HIGH;
        }

        /**
         * Only HIGH, MID and LOW have their own case; VIBE and MUTE both fall to the default
         * branch and give 0f, so the two cannot be told apart by value.
         */
        default float getVolumeValue(Volume volume) {
            switch (volume) {
                case HIGH: return 1.0f;
                case MID: return 0.5f;
                case LOW: return 0.1f;
                default: return 0f;
            }
        }

        int getPowerValue(Power power);

        default Power getPowerMin() {
            return Power.VALUE_01;
        }

        default Power getPowerMax() {
            return Power.VALUE_30;
        }

        default ScannerSetting getDefaultSetting() {
            ScannerSetting setting = new ScannerSetting();

            setting.setVolume(Volume.HIGH);
            // The listener may change the setting in place before it is returned; without an
            // AbstScanner or a listener, the caller gets volume HIGH and an empty power map.
            if (this instanceof AbstScanner && ProjectManager.onScannerSettingListener() != null)
                ProjectManager.onScannerSettingListener().onDefaultSetting((AbstScanner) this, setting);

            return setting;
        }
    }
}
