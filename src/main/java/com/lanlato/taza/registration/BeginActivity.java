/*
 * Shows the first registration screen with two clickable rows. Each row opens RegistrationActivity
 * in a different mode, through a listener object that calls back into this activity. The login row
 * opens registration mode and the register row opens activation mode. Back leaves the screen by
 * starting Main and finishing this activity.
 */
package com.lanlato.taza.registration;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.widget.TableRow;
import android.widget.TextView;

import com.lanlato.taza.BaseActivity;
import com.lanlato.taza.Main;
import com.lanlato.taza.R;
import com.lanlato.taza.registration.fragment.RegistrationActivity;

public class BeginActivity extends BaseActivity {

	private TableRow loginRow, registerRow;
	private TextView registerIdText, loginIdText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
        setContentView(R.layout.registration_begin);

        setupViews();
	}
	
	private void setupViews()
	{
		loginRow = (TableRow) findViewById(R.id.login_id);
		// The login row starts registration mode, not activation mode; LoginClickListener calls
		// openRegistration.
		loginRow.setOnClickListener(new LoginClickListener(this));
		
		registerIdText = (TextView) findViewById(R.id.register_id_text);
		// The string resource is a format whose placeholder is filled with the app name, then
		// parsed as HTML so that markup in it renders.
		registerIdText.setText(Html.fromHtml(String.format(getString(
				R.string.registration_sign_id), getString(R.string.app_name))));
		
		registerRow = (TableRow) findViewById(R.id.register_id);
		registerRow.setOnClickListener(new RegisterClickListener(this));
		
		loginIdText = (TextView) findViewById(R.id.login_id_text);
		loginIdText.setText(Html.fromHtml(String.format(getString(
				R.string.registration_have_id), getString(R.string.app_name))));
	}

	/**
	 * Opens registration fragment
	 */
	protected void openRegistration()
	{
		Intent signIdIntent = new Intent(this, RegistrationActivity.class);
		// The mode setter's return value is the intent that gets started, so it replaces the local
		// variable.
		signIdIntent = RegistrationActivity.setRegistrationMode(signIdIntent);
		startActivity(signIdIntent);
	}
	
	/**
	 * Opens activation fragment
	 */
	protected void openActivation()
	{
		Intent signIdIntent = new Intent(this, RegistrationActivity.class);
		signIdIntent = RegistrationActivity.setActivationMode(signIdIntent);
		startActivity(signIdIntent);
	}
	
	@Override
	public void onBackPressed() {
		
		// Back opens Main, which then only closes, so the app is left; CLEAR_TOP drops activities
		// above an existing Main.
		super.onBackPressed();
		openMain();
		// finish runs after Main is started, so this screen does not stay below Main.
		finish();
	}
	
	private void openMain() {
		Intent mainActivityIntent = new Intent(this, Main.class);
		mainActivityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		mainActivityIntent.putExtra("key_extra", 1);
		startActivity(mainActivityIntent);
	}
}
