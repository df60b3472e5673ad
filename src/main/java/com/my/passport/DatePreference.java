package com.my.passport;

import android.content.Context;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.DatePicker;

import com.my.utils.DateTimeUtils;

/**
 * A preference whose dialog holds a DatePicker. A confirmed date is stored as a string under the
 * preference's key, in the form the app shows dates elsewhere ("May 08, 2013"); a stored date is
 * the summary when the screen opens.
 */
public class DatePreference extends DialogPreference {

	private DatePicker datePicker;

	public DatePreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onSetInitialValue(boolean restorePersistedValue, Object defaultValue) {
		if (restorePersistedValue) {
			setSummary(getPersistedString(null));
		}
	}

	@Override
	protected View onCreateDialogView() {
		datePicker = new DatePicker(getContext());
		return datePicker;
	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		super.onDialogClosed(positiveResult);
		if (positiveResult) {
			// DatePicker months are zero-based, hence the +1.
			String date = DateTimeUtils.getExpressionFromYearMonthDay(datePicker.getYear() + "-"
					+ (datePicker.getMonth() + 1) + "-" + datePicker.getDayOfMonth());
			if (callChangeListener(date)) {
				persistString(date);
			}
		}
	}
}
