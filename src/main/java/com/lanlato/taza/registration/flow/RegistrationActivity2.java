package com.lanlato.taza.registration.flow;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.lanlato.taza.BaseActivity;
import com.lanlato.taza.Main;
import com.lanlato.taza.R;
import com.lanlato.taza.registration.DeviceIdentifier;
import com.lanlato.taza.registration.RegistrationBaseFragment;
import com.lanlato.taza.registration.account.AccountCredentials;
import com.lanlato.taza.registration.account.AccountInfo;
import com.lanlato.taza.util.StringUtils;

/**
 * Registration with a phone number: the number is sent, the code from the SMS is sent back, and
 * when the SMS does not come an e-mail tells the server so.
 */
public class RegistrationActivity2 extends BaseActivity {

	private EditText countryCodeField;
	private EditText numberField;
	private EditText codeField;
	private EditText emailField;
	private TextView statusText;
	RegistrationHandler registration;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.registration_number);
		countryCodeField = (EditText) findViewById(R.id.number_country_code);
		numberField = (EditText) findViewById(R.id.number_phone);
		codeField = (EditText) findViewById(R.id.number_sms_code);
		emailField = (EditText) findViewById(R.id.number_email);
		statusText = (TextView) findViewById(R.id.number_status);
		findViewById(R.id.number_button).setOnClickListener(new ActivityClickListener(this));

		registration = new RegistrationHandler(this);
		// The handler and its listener know each other, and the listener is in place before
		// initialize is called.
		registration.listener = new StatusListener(this, registration);
		registration.initialize(DeviceIdentifier.getDeviceId2(this));
	}

	/**
	 * With a code typed, sends it (step two); else with an e-mail, tells that the SMS did not come;
	 * else sends the number (step one).
	 */
	void onActivityClick() {
		// Only digits are kept, so "+255" becomes "255", which normalize then strips from the
		// number.
		String countryCode = countryCodeField.getText().toString().replaceAll("\\D", "");
		String number = PhoneNumbers.normalize(numberField.getText().toString(), countryCode);
		String code = codeField.getText().toString().trim();
		String email = emailField.getText().toString().trim();
		// The order matters: a typed code wins over an e-mail, and an e-mail wins over sending the
		// number again.
		if (!StringUtils.isEmpty(code)) {
			registration.startStepTwo(number, countryCode, code, false);
		} else if (!StringUtils.isEmpty(email)) {
			// The feedback carries the full number with the country code first, for example "255"
			// + "712345678".
			registration.sendFeedback(countryCode + number, registration.udid, email);
		} else {
			registration.register(number, countryCode, "-1", null, false);
		}
	}

	/**
	 * Shows the message on the status line; callable from any thread.
	 */
	void showStatus(final int message) {
		// Handler callbacks may arrive on a worker thread, and views may be touched only on the UI
		// thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				statusText.setText(message);
			}
		});
	}

	/**
	 * Saves the account and opens the main screen, as the registration forms do.
	 */
	void saveAccount(final AccountCredentials credentials, final AccountInfo info, final String countryCode, final String phoneNumber) {
		// Saving and starting the next screen also move to the UI thread, because the callback may
		// come from a worker.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				RegistrationBaseFragment.editAccount(credentials, info, countryCode, phoneNumber, "").save();
				Intent main = new Intent(RegistrationActivity2.this, Main.class);
				// CLEAR_TOP removes the activities above an existing Main, so Back does not return
				// into registration.
				main.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(main);
				// Finished so this registration screen leaves the back stack.
				finish();
			}
		});
	}
}
