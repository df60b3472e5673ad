package com.my.passport;

import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.DialogInterface;
import android.preference.ListPreference;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A ListPreference whose dialog lets several entries be ticked. The ticked values are stored
 * joined by ", ", so that the stored string reads as the list where PassportMain shows it as it is,
 * and are shown ticked again when the dialog reopens.
 */
public class ListPreferenceMultiSelect extends ListPreference {

	private static final String SEPARATOR = ", ";

	private boolean[] checked;

	public ListPreferenceMultiSelect(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * @return the stored values, trimmed
	 */
	private List<String> storedValues() {
		List<String> values = new ArrayList<String>();
		if (getValue() != null) {
			for (String value : getValue().split(SEPARATOR)) {
				if (value.trim().length() > 0) {
					values.add(value.trim());
				}
			}
		}
		return values;
	}

	@Override
	protected void onPrepareDialogBuilder(Builder builder) {
		CharSequence[] values = getEntryValues();
		List<String> stored = storedValues();
		checked = new boolean[values.length];
		for (int i = 0; i < values.length; i++) {
			checked[i] = stored.contains(values[i].toString());
		}
		builder.setMultiChoiceItems(getEntries(), checked,
				new DialogInterface.OnMultiChoiceClickListener() {
					public void onClick(DialogInterface dialog, int which, boolean isChecked) {
						checked[which] = isChecked;
					}
				});
	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		if (positiveResult && checked != null) {
			List<String> ticked = new ArrayList<String>();
			CharSequence[] values = getEntryValues();
			for (int i = 0; i < values.length; i++) {
				if (checked[i]) {
					ticked.add(values[i].toString());
				}
			}
			String value = String.join(SEPARATOR, ticked);
			if (callChangeListener(value)) {
				setValue(value);
			}
		}
	}

	/**
	 * @return the ticked entries' labels, comma separated, or null when none is stored
	 */
	@Override
	public CharSequence getEntry() {
		List<String> stored = storedValues();
		if (stored.isEmpty()) {
			return null;
		}
		List<CharSequence> labels = new ArrayList<CharSequence>();
		List<CharSequence> values = Arrays.asList(getEntryValues());
		for (String value : stored) {
			int index = values.indexOf(value);
			labels.add(index >= 0 ? getEntries()[index] : value);
		}
		return String.join(", ", labels);
	}
}
