/*
 * Collects a username on a forgot-password screen and checks that it is non-empty and passes the
 * phone-number check, showing a snackbar on failure and closing the screen on success. The layout
 * set in initUI must be in place before initVariable runs, or the view lookups in initViews find
 * nothing.
 */
package com.beltatix.dealer.activities;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.beltatix.dealer.R;
import com.beltatix.dealer.base.BaseCompatActivity;
import com.beltatix.dealer.utils.Utilities;

public class ForgotPasswordActivity extends BaseCompatActivity
{
	Context ctx;
	Utilities utils;

	Button btnSubmit;
	EditText edtUsername;

	@Override
	protected void initUI() {
		setContentView(R.layout.activity_forgot_password);
	}

	@Override
	protected void initVariable() {
		ctx = this;
		utils = Utilities.getInstance(this);
		initViews();
	}

	private void initViews() {
		btnSubmit = (Button) findViewById(R.id.btnSubmit);
		edtUsername = (EditText) findViewById(R.id.edtUsername);

		// The activity itself is the listener, and onClick tells its buttons apart by view id.
		btnSubmit.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch(view.getId()) {
			case R.id.btnSubmit:
				if(validateDetails())
					goToLogin();
				break;
		}
	}

	private boolean validateDetails() {
		// Trimming makes whitespace-only input, such as "  ", fail here before the phone check
		// runs.
		if( TextUtils.isEmpty(edtUsername.getText().toString().trim()) ) {
			utils.showSnackBar(this, getResources().getString(R.string.VALIDATION_EMPTY_USERNAME), true);
			return false;
		}
		if( !utils.validatePhoneNumber(this, edtUsername.getText().toString().trim())) {
			utils.showSnackBar(this, getResources().getString(R.string.VALIDATION_PHONE), true);
			return false;
		}

		return true;
	}


	/**
	 * Submitting only finishes this screen, returning to whatever started it.
	 */
	private void goToLogin() {
		finish();
	}

}
