/*
 * Holds one scanner's volume and a power level for each form option, and rebuilds that state from
 * JSON. fromJson reads the field names mVolume and mPowers and resolves option keys through the
 * class that the registered ScannerSettingListener reports. That listener must therefore be set
 * before parsing.
 */
package com.ixmenex.common.scanner.option;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixmenex.common.project.ProjectManager;
import com.ixmenex.common.webservice.DefRest;

import java.util.HashMap;
import java.util.Map;

public class ScannerSetting {
    Volume mVolume;
    /**
     * getPower returns null for an option with no entry, and containsPower tells whether an entry
     * exists at all.
     */
    Map<AbstFormScannerOption, Power> mPowers = new HashMap<>();

    public Volume getVolume() {
        return mVolume;
    }

    public Map<AbstFormScannerOption, Power> getPowers() {
        return mPowers;
    }

    public void setVolume(Volume volume) {
        mVolume = volume;
    }

    public Power getPower(AbstFormScannerOption option) {
        return mPowers.get(option);
    }

    public boolean containsPower(AbstFormScannerOption option) {
        return mPowers.containsKey(option);
    }

    public void setPower(AbstFormScannerOption option, Power power) {
        mPowers.put(option, power);
    }

    public static ScannerSetting fromJson(String json) {
        ScannerSetting setting = new ScannerSetting();
        JsonObject object = new Gson().fromJson(json, JsonObject.class);
        Class<? extends AbstFormScannerOption> option = ProjectManager.onScannerSettingListener()
                .getAbstFormScannerOptionImpl();

        // The text must equal a Volume constant name, such as "HIGH"; valueOf throws on anything
        // else.
        setting.mVolume = Volume.valueOf(DefRest.getString(object, "mVolume"));

        // Powers are read only when the listener's class is an enum, and otherwise the map stays
        // empty. Each key must be one of its constant names and each value a Power name such as
        // "VALUE_15", or valueOf throws.
        if (option.isEnum()) {
            for (Map.Entry<String, JsonElement> entry : object.getAsJsonObject("mPowers").entrySet())
                setting.setPower((AbstFormScannerOption) Enum.valueOf(option.asSubclass(Enum.class), entry.getKey()),
                        Power.valueOf(entry.getValue().getAsString()));
        }

        return setting;
    }
}
