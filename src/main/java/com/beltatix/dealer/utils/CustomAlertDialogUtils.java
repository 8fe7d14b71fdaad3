/*
 * Shows a custom dialog with an optional title, a message and either one or two buttons, and
 * reports the press to a listener before closing itself. The constructors only store texts and
 * IDs. onCreate, run when the dialog is first shown, inflates the layout, binds the views and
 * picks the button layout from whether negative text was given. onClick tells the listener whether
 * the negative button was pressed, with the callback ID, and adds the passed ID only when the
 * eight-argument constructor was used.
 */
package com.beltatix.dealer.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beltatix.dealer.R;
import com.beltatix.dealer.interfaces.InterfaceAlertDismiss;

public class CustomAlertDialogUtils extends Dialog implements android.view.View.OnClickListener {

	InterfaceAlertDismiss mListener;
	Context mCtx;
	Activity mAct;
	String msg, title;
	Button btnNeutral, btnNegative, btnPositive;
	TextView txtMessage, txtTitle;
	LinearLayout llDoubleButtons, llSingleButton, llAlert;
	/**
	 * CALLBACK_ID lets one listener tell several dialogs apart; PASSED_ID is an extra value echoed
	 * back only when hasID is true.
	 */
	int CALLBACK_ID = 0, PASSED_ID = 0;
	boolean hasID = false;
	Utilities utils;
	String positiveBtnText, negativeBtnText;

	public CustomAlertDialogUtils(Context context) {
		super(context);
	}

	public CustomAlertDialogUtils(Context ctx,InterfaceAlertDismiss listener, String msg, String title, String positiveBtnText, String negativeBtnText, int callbackID) {
		super(ctx);
		this.mCtx = ctx;
		mListener = listener;
		this.msg = msg;
		this.title = title;
		this.positiveBtnText = positiveBtnText;
		this.negativeBtnText = negativeBtnText;
		this.CALLBACK_ID = callbackID;
		// With hasID false, onClick calls the two-argument onButtonClick.
		this.hasID = false;
	}

	public CustomAlertDialogUtils(Context ctx,InterfaceAlertDismiss listener, String msg, String title, String positiveBtnText, String negativeBtnText, int callbackID, int passedID) {
		super(ctx);
		this.mCtx = ctx;
		mListener = listener;
		this.msg = msg;
		this.title = title;
		this.positiveBtnText = positiveBtnText;
		this.negativeBtnText = negativeBtnText;
		this.CALLBACK_ID = callbackID;
		this.PASSED_ID = passedID;
		// With hasID true, onClick calls the three-argument onButtonClick so passedID reaches the
		// listener.
		this.hasID = true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or Android throws when the
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE); // no title bar
		setContentView(R.layout.alert_layout);

		// Back and outside taps cannot close the dialog, so the user leaves it through one of the
		// buttons.
		this.setCancelable(false); // back button disabled
		this.setCanceledOnTouchOutside(false); // disabled for touch outside of
												// the dialog View

		// to make the background transparent, xml file has appearance of the
		// alert so this will make background invisible
		getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

		// Fills the screen width while the height follows the content.
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		btnNeutral = (Button) findViewById(R.id.btnNeutral);
		btnNegative = (Button) findViewById(R.id.btnNegative);
		btnPositive = (Button) findViewById(R.id.btnPositive);
		txtMessage = (TextView) findViewById(R.id.txtMessage);
		txtTitle = (TextView) findViewById(R.id.txtTitle);
		llDoubleButtons = (LinearLayout) findViewById(R.id.llDoubleButtons);
		llSingleButton = (LinearLayout) findViewById(R.id.llSingleButton);
		llAlert = (LinearLayout) findViewById(R.id.llAlert);
		
		btnNeutral.setOnClickListener(this);
		btnPositive.setOnClickListener(this);
		btnNegative.setOnClickListener(this);
		utils = Utilities.getInstance(mCtx);
		

		txtTitle.setText(title);
		txtMessage.setText(msg);
		
		

		// TextUtils.isEmpty treats null and "" alike, so a missing title hides the title view
		// entirely.
		if (TextUtils.isEmpty(title)) {
			txtTitle.setVisibility(View.GONE);
		} else {
			txtTitle.setVisibility(View.VISIBLE);
		}

		// Example: negativeBtnText null and positiveBtnText "OK" gives one neutral button labelled
		// "OK"; any non-empty negative text gives the two-button row instead.
		if (TextUtils.isEmpty(negativeBtnText)) {
			llDoubleButtons.setVisibility(View.GONE);
			llSingleButton.setVisibility(View.VISIBLE);
			btnNeutral.setText(positiveBtnText);

		} else {
			llDoubleButtons.setVisibility(View.VISIBLE);
			llSingleButton.setVisibility(View.GONE);
			btnNegative.setText(negativeBtnText);
			btnPositive.setText(positiveBtnText);

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// Only the negative button reports true; the neutral and positive buttons both report
		// false.
		case R.id.btnNegative:
			if (hasID) {
				mListener.onButtonClick(true, CALLBACK_ID, PASSED_ID);
			} else {
				mListener.onButtonClick(true, CALLBACK_ID);
			}
			// The listener runs before the dialog is dismissed.
			this.dismiss();
			break;

		case R.id.btnNeutral:
			if (hasID) {
				mListener.onButtonClick(false, CALLBACK_ID, PASSED_ID);
			} else {
				mListener.onButtonClick(false, CALLBACK_ID);
			}
			this.dismiss();
			break;

		case R.id.btnPositive:
			if (hasID) {
				mListener.onButtonClick(false, CALLBACK_ID, PASSED_ID);
			} else {
				mListener.onButtonClick(false, CALLBACK_ID);
			}
			this.dismiss();
			break;
		}

	}
}
