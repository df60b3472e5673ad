package com.my.passport;

import android.content.Context;
import android.preference.EditTextPreference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import ca.telranex.myibd.R;

/**
 * The value is saved only when the dialog is confirmed, both entries match and each passes
 * validPassword. The summary shows it masked.
 */
public class AuthenticationPreference extends EditTextPreference {

	private View authView;
	private String firstPass = null;
	private String secondPass = null;

	public AuthenticationPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * Only the length is checked, and it must be exactly 4 characters.
	 */
	private boolean validPassword(String password) {
		return password.length()==4; //TODO this can be handled better
	}

	/**
	 * The password as its summary shows it: one * a character.
	 */
	static String masked(String password) {
		return password.replaceAll(".", "*");
	}

	@Override
	protected View onCreateDialogView() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
		// Kept in a field because onDialogClosed reads both password fields from this view.
		authView = inflater.inflate(R.layout.authentication_preference, null);
		return (authView);
	}
	
	// EditTextPreference.showDialog asks its own EditText's window for the keyboard (API 30+), so
	// that EditText must sit in the dialog, else it throws; it stays hidden.
	@Override
	protected void onAddEditTextToDialogView(View dialogView, EditText editText) {
		editText.setVisibility(View.GONE);
		((ViewGroup) dialogView).addView(editText);
	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		EditText firstPassEditText = (EditText) authView.findViewById(R.id.initial_password);
		EditText secondPassEditText = (EditText) authView.findViewById(R.id.confirm_password);
		firstPass = firstPassEditText.getText().toString();
		secondPass = secondPassEditText.getText().toString();
		
		if(positiveResult && validPassword(firstPass) && validPassword(secondPass) && firstPass.equals(secondPass)) {
			this.setSummary(masked(firstPass));
			this.setText(firstPass);
		} else {
			// A failed check shows the message only when the dialog was confirmed; a cancel stores
			// nothing and leaves the summary as it was.
			if(positiveResult) {
			this.setSummary("Invalid Password, re-enter");
			}
		}
	}
}
