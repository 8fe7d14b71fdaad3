package com.beltatix.dealer.activities;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.beltatix.dealer.R;
import com.beltatix.dealer.base.BaseCompatActivity;
import com.beltatix.dealer.constants.Extras;
import com.beltatix.dealer.utils.Utilities;

/**
 * OTP entry after login. OTP is the code the server sent with the login reply, OTP_SMS the code the
 * SMS retriever read (may be empty) and prefills the field, USERNAME and isNumber say where the
 * code went. What is typed is compared with OTP: a match returns RESULT_OK to LoginActivity, a
 * mismatch is shown on the field and the screen stays. Back returns RESULT_CANCELED.
 */
public class OTPActivity extends BaseCompatActivity {

	Utilities utils;

	TextView txtTitle;
	EditText edtOTP;
	Button btnVerify;

	String otp = "";

	@Override
	protected void initUI() {
		setContentView(R.layout.activity_otp);
	}

	@Override
	protected void initVariable() {
		utils = Utilities.getInstance(this);
		initViews();
	}

	private void initViews() {
		txtTitle = (TextView) findViewById(R.id.txtTitle);
		edtOTP = (EditText) findViewById(R.id.edtOTP);
		btnVerify = (Button) findViewById(R.id.btnVerify);

		otp = getIntent().getStringExtra(Extras.OTP.name());
		String username = getIntent().getStringExtra(Extras.USERNAME.name());
		boolean isNumber = getIntent().getBooleanExtra(Extras.isNumber.name(), false);
		txtTitle.setText("Enter the OTP sent to " + (isNumber ? "mobile number " : "") + (username == null ? "" : username));

		String smsOTP = getIntent().getStringExtra(Extras.OTP_SMS.name());
		if (!TextUtils.isEmpty(smsOTP))
			edtOTP.setText(smsOTP);

		btnVerify.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
			case R.id.btnVerify:
				utils.showHideKeyboard(this, false);
				if (edtOTP.getText().toString().trim().equals(otp)) {
					setResult(RESULT_OK);
					finish();
				} else {
					edtOTP.setError("OTP does not match");
				}
				break;
		}
	}
}
