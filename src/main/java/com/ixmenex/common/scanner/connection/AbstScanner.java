/*
 * Base class for scanner drivers. It holds the context, listener, Bluetooth address, reading
 * flags, tag set, filter and playback volume, and leaves start, stop, connection handling and
 * option application to subclasses. Settings are stored as one Gson JSON string in a preference
 * keyed by class; loadSetting() reads them on top of defaults and saveSetting() writes them.
 * showScannerOption() builds a dialog from those settings, the custom preferences and every
 * scanner option found in the menus. On confirm it stores the chosen values, applies the custom
 * preferences and passes the selected menu's option to setScannerSetting().
 */
package com.ixmenex.common.scanner.connection;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixmenex.R;
import com.ixmenex.common.app.menu.AbstMain;
import com.ixmenex.common.app.menu.AbstSubGroup;
import com.ixmenex.common.app.menu.BaseSub;
import com.ixmenex.common.app.menu.FormSub;
import com.ixmenex.common.app.menu.MenuType;
import com.ixmenex.common.dialog.old.AbstListenDialog;
import com.ixmenex.common.dialog.old.UsDlgSimple;
import com.ixmenex.common.scanner.MODE;
import com.ixmenex.common.scanner.OnScannerListener;
import com.ixmenex.common.scanner.SoundHelper;
import com.ixmenex.common.scanner.option.AbstFormScannerOption;
import com.ixmenex.common.scanner.option.Power;
import com.ixmenex.common.scanner.option.ScannerCustomPref;
import com.ixmenex.common.scanner.option.ScannerSetting;
import com.ixmenex.common.scanner.option.Volume;
import com.ixmenex.common.utils.DefCommon;
import com.ixmenex.common.utils.preference.TypeSafePrefObj;
import com.ixmenex.common.views.old.UsSpinner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

public abstract class AbstScanner implements AbstFormScannerOption.Optionable {
	/**
	 * Stored by setFilter(); this class never calls it.
	 */
	public interface Filter {
		boolean doFilter(String rfid);
	}

	protected OnScannerListener	mListener;
	protected Context			mContext;
    protected String            mBluetoothAddress = "";

	protected static final int	INTERVAL_DISCOVERY_AFTER_LOST = 3 * 1000;

	protected boolean			waitUntilReading = true;
	protected boolean			continousReading = true;
	protected boolean			onlyNewTag = false;
	protected boolean			tagEncode = false;
	/**
	 * Only clear() empties this set within this class.
	 */
	protected Set<String>		readTagSet = new HashSet<>();
	protected Filter			mFilter;

	/**
	 * Starts at HIGH; the dialog's confirm handler replaces it and playSound() reads it.
	 */
	private Volume				mVolume = Volume.HIGH;

	private final TypeSafePrefObj.StringValue mSettingPref;

	public AbstScanner(Context context, OnScannerListener listener, String bluetoothAddress) {
		mContext = context;
		mListener = listener;
		mBluetoothAddress = bluetoothAddress;

		// All Bluebird subclasses share the Bluebird key, so any of them stores under
		// "SETTING_BLUEBIRD"; any other scanner gets "SETTING_" plus its own simple class name in
		// upper case.
		Class<?> cls = this instanceof Bluebird ? Bluebird.class : getClass();

		mSettingPref = new TypeSafePrefObj.StringValue("SETTING_" + cls.getSimpleName().toUpperCase());
	}

	public OnScannerListener scannerListener() { return mListener; }

	public void setScannerListener(OnScannerListener listener) {
		mListener = listener;
	}

	public String address() { return mBluetoothAddress; }

	protected void setVolume(Volume volume) { mVolume = volume; }
	protected Volume getVolume() { return mVolume; }

	public MODE onGetMode() { return MODE.BOTH; }

	public void onModeChange() {}

	public void onCreateSdkInstanceAfter() { }

	public String getBluebirdRFR900Serialnum(){
		return "N/A";
	}

	/**
	 * Starts from getDefaultSetting() and overlays the stored JSON. Volume is taken as stored, but
	 * a stored power is copied only for an option already in the default map, so options missing
	 * from the defaults are dropped and new ones keep their default power. A blank string leaves
	 * the defaults; on any exception the trace is printed and whatever was merged so far is
	 * returned.
	 */
	protected ScannerSetting loadSetting() {
		ScannerSetting setting = getDefaultSetting();

		try {
			String json = mSettingPref.get();

			if (!DefCommon.isNullOrBlank(json)) {
				ScannerSetting temp = ScannerSetting.fromJson(json);

				setting.setVolume(temp.getVolume());

				Map<AbstFormScannerOption, Power> midPowers = setting.getPowers(); //default Map(Power)
				Map<AbstFormScannerOption, Power> newPowers = temp.getPowers();    //selected Map(Power)

				//default Power Map 중, select Power를 그대로 대입
				for (Map.Entry<AbstFormScannerOption, Power> entry : newPowers.entrySet()) {
					if (midPowers.containsKey(entry.getKey()))
						midPowers.put(entry.getKey(), entry.getValue());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return setting;
	}

	/**
	 * Serialises the whole setting with Gson into the class-keyed preference; failures are
	 * printed, not thrown.
	 */
	protected void saveSetting(ScannerSetting setting) {
		try {
			Gson gson = new Gson();
			String json = gson.toJson(setting);

			mSettingPref.set(json);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected abstract List<ScannerCustomPref> getCustomSettings();
	protected abstract void applyCustomSetting(ScannerCustomPref pref);

	/**
	 * Calls applyCustomSetting() once per preference in list order; a null list does nothing.
	 */
	public final void applyCustomSettings() {
		List<ScannerCustomPref> settings = getCustomSettings();

		if (settings != null) {
			for(ScannerCustomPref pref : settings) {
				applyCustomSetting(pref);
			}
		}
	}

	/**
	 * Builds and shows the options dialog; settings, volume and custom preferences are written
	 * only inside the dialog listener.
	 */
	public void showScannerOption(AbstMain main, MenuType selMenuType) {
		final List<View> powerViews = new ArrayList<>();

		final View optView = View.inflate(mContext, R.layout.dlg_scanner_option, null);

		final List<ScannerCustomPref> customSettings = getCustomSettings();
		final Map<ScannerCustomPref, View> custViewMap = new HashMap<>();

		// The custom section header is shown only when the list is non-empty.
		if (customSettings != null && customSettings.size() != 0) {
			optView.findViewById(R.id.dlg_scanner_option_header_custom).setVisibility(View.VISIBLE);

			final LinearLayout optCustomLinearLayout = (LinearLayout) optView.findViewById(R.id.dlg_scanner_option_body_custom);

			for(ScannerCustomPref pref : customSettings) {
				View prefView = View.inflate(mContext, pref.getLayoutId(), null);
				ImageView iconView = (ImageView) prefView.findViewById(R.id.iv_icon);
				iconView.setImageDrawable(mContext.getResources().getDrawable(pref.getIconRes()));

				TextView nameView = (TextView) prefView.findViewById(R.id.tv_name);
				nameView.setText(pref.getNameRes());

				View custView = null;

				// Only BoolValue prefs (check box) and IntValue prefs (spinner) get a row; any
				// other kind leaves custView null and is skipped.
				if (pref instanceof ScannerCustomPref.BoolValue) {
					custView = prefView.findViewById(R.id.cb_value);
					pref.onOptionViewCreated(custView);
				} else if (pref instanceof ScannerCustomPref.IntValue) {
					custView = prefView.findViewById(R.id.spn_value);
					pref.onOptionViewCreated(custView);
				}

				if (custView != null) {
					prefView.setTag(custView);

					optCustomLinearLayout.addView(prefView);

					custViewMap.put(pref, custView);

					// A pref whose useCustomSetting() is false is hidden but stays in custViewMap,
					// so its view value is still saved and applied on confirm.
					prefView.setVisibility(pref.useCustomSetting() ? View.VISIBLE : View.GONE);
				}
			}
		}
		final ViewGroup optLinearLayout = (ViewGroup) optView.findViewById(R.id.dlg_scanner_option_body);

		ScannerSetting setting = loadSetting();

		final Volume selVolume = setting.getVolume();

		final DiscreteSeekBar volumeSeekBar = (DiscreteSeekBar) optView.findViewById(R.id.seekBarVolume);
		// The seek bar works in Volume ordinals, bounded by this scanner's minimum and maximum,
		// and its label shows the matching Volume title.
		volumeSeekBar.setMin(Volume.min(this).ordinal());
		volumeSeekBar.setMax(Volume.max(this).ordinal());
		volumeSeekBar.setProgress(selVolume.ordinal());
		volumeSeekBar.setNumericTransformer(new DiscreteSeekBar.NumericTransformer() {
			@Override
			public String transformToString(int value) {
				return mContext.getResources().getString(Volume.values()[value].getTitleRes());
			}

			@Override
			public boolean useStringTransform() {
				return true;
			}

			@Override
			public int transform(int value) {
				return value;
			}
		});

		List<AbstFormScannerOption> options = new ArrayList<>();

		// Options are gathered from the quick menus first, then from every group, keeping only the
		// first of equal options; only FormSub entries with a non-null option count.
		for(BaseSub menu : main.getQuickMenus()) {
			if (!(menu instanceof FormSub)) continue;
			FormSub sub = (FormSub) menu;

			if (sub.getOption() != null && !options.contains(sub.getOption())) options.add(sub.getOption());
		}

		List<AbstSubGroup> deptList = main.getGroups();

		for(AbstSubGroup s : deptList) {
			List<BaseSub> menuList = s.getSubs();

			for(BaseSub menu : menuList) {
				if (!(menu instanceof FormSub)) continue;

				FormSub sub = (FormSub) menu;

				if (sub.getOption() != null && !options.contains(sub.getOption())) options.add(sub.getOption());
			}
		}

		View powerTitleView = optView.findViewById(R.id.dlg_scanner_option_header_power);
		powerTitleView.setVisibility(options.size() == 0 ? View.GONE : View.VISIBLE);

		for(AbstFormScannerOption opt : options) {
			Power power = setting.getPower(opt);
			// An option with no power in the loaded setting gets no row and keeps its stored
			// power.
			if (power == null) continue;

			View optionItemLayout = View.inflate(mContext, R.layout.dlg_scanner_option_item, null);
			final TextView optionItemTv = (TextView) optionItemLayout.findViewById(R.id.dlg_scanner_option_item_title);
			optionItemTv.setText(mContext.getString(opt.titleRes()));
			// The option is stored as the title's tag so the confirm handler can map each row back
			// to it.
			optionItemTv.setTag(opt);

			DiscreteSeekBar seekBar = (DiscreteSeekBar) optionItemLayout.findViewById(R.id.dlg_scanner_option_item_seekBar);
			seekBar.setMin(Power.min(this).ordinal());
			seekBar.setMax(Power.max(this).ordinal());
			seekBar.setProgress(power.ordinal());
			seekBar.setNumericTransformer(new DiscreteSeekBar.NumericTransformer() {
				@Override
				public int transform(int value) {
					// The label is one-based (ordinal 0 shows as 1, ordinal 3 as 4), while the
					// progress stays the ordinal that is saved.
					return value+1;
				}
			});

			powerViews.add(optionItemLayout);
			optLinearLayout.addView(optionItemLayout);
		}

		UsDlgSimple.build(mContext,
				(AbstListenDialog.OnListenDialogListener) () -> {
					// Confirm handler: writes each custom view value back into its pref and
					// applies it, then sets the volume and the powers, saves once, and finally
					// applies the selected form's option. An IntValue takes the selected spinner
					// code, which must parse as a decimal int or parseInt throws.
					if (custViewMap.size() != 0) {
						for(Map.Entry<ScannerCustomPref, View> custViewEntry : custViewMap.entrySet()) {
							if (custViewEntry.getKey() instanceof ScannerCustomPref.BoolValue) {
								((ScannerCustomPref.BoolValue)custViewEntry.getKey()).set(((CheckBox)custViewEntry.getValue()).isChecked());
							} else if (custViewEntry.getKey() instanceof ScannerCustomPref.IntValue) {
								((ScannerCustomPref.IntValue)custViewEntry.getKey()).set(Integer.parseInt(((UsSpinner)custViewEntry.getValue()).getSelectedCDS().getCode()));
							}

							applyCustomSetting(custViewEntry.getKey());
						}
					}

					// Progress is a Volume ordinal, so values()[progress] recovers the chosen
					// level.
					Volume volume = Volume.values()[volumeSeekBar.getProgress()];

					setVolume(volume);
					setting.setVolume(volume);

					for(View powerView : powerViews) {
						TextView optionItemTv = (TextView) powerView.findViewById(R.id.dlg_scanner_option_item_title);
						DiscreteSeekBar seekBar = (DiscreteSeekBar) powerView.findViewById(R.id.dlg_scanner_option_item_seekBar);

						setting.setPower((AbstFormScannerOption) optionItemTv.getTag(), Power.values()[seekBar.getProgress()]);
					}

					// Persisted once, after volume and all powers are set, and before the selected
					// option is applied.
					saveSetting(setting);

					// Only a FormSub with a non-null option is applied right away; any other menu
					// type or null stops here.
					if (selMenuType != null) {
						if (selMenuType instanceof FormSub) {
							FormSub selFormSub = (FormSub) selMenuType;

							AbstFormScannerOption selScannerOpt = selFormSub.getOption();

							if (selScannerOpt != null) {
								setScannerSetting(selScannerOpt);
							}
						}
					}
				})
				.setView(optView)
				.setNegativeButton()
				.setTitle(R.string.scanner_option)
				.setUnRegistAutoCloseDialog(true)
				.show();
	}

	/**
	 * Empties only the tag set; the flags and the filter are kept.
	 */
	public void clear() {
		readTagSet.clear();	
	}
	
	public void waitUntilReading(boolean waitUntilReading) {
		this.waitUntilReading = waitUntilReading;
	}

	public void continousReading(boolean continousReading) {
		this.continousReading = continousReading;
	}
	
	public void onlyNewTag(boolean onlyNewTag) {
		this.onlyNewTag = onlyNewTag;
	}

	public void tagEncode(boolean tagEncode) {
		this.tagEncode = tagEncode;
	}

	public void setFilter(Filter filter) {
		mFilter = filter;
	}

	public abstract void start();
	public abstract void stop();
	public abstract void release(boolean disconnect);
	public abstract void disconnect();
	public abstract boolean isConnected();
	public abstract boolean setScannerSetting(AbstFormScannerOption option);

	public boolean useRemoveSearch() {
		return false;
	}

	/**
	 * MUTE plays nothing; any other level plays at the scanner-specific value returned by
	 * value(this).
	 */
	public void playSound(SoundHelper.Type type) {
		if (mVolume != Volume.MUTE) {
			playSound(type, mVolume.value(this));
		}
	}

	public void requestBatteryState(){

	}

	/**
	 * Static form for callers that pass an explicit volume; it skips the mute check.
	 */
	public static void playSound(SoundHelper.Type type, float volume) {
		SoundHelper.Play(type, volume);
	}

	public void Dispose() { }

	public void setNonRfidMappingCode(boolean use){

	}
}
