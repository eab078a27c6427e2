/*
 * Shared base for registration screens. It inflates a layout chosen by a subclass, binds the
 * terms, privacy, country and currency widgets, and preselects the country from the SIM. Country
 * labels carry an ISO code in square brackets and a dialing code inside '(+...)', and the lookups
 * here parse both. On success, registerExistingAccount or registerActivatedAccount shows a toast
 * and writes the account settings through editAccount. It then starts Main and finishes the host
 * activity. The listener classes in this package read and write its fields and call its methods.
 */
package com.lanlato.taza.registration;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.lanlato.taza.BaseFragment;
import com.lanlato.taza.Main;
import com.lanlato.taza.R;
import com.lanlato.taza.VippieApplication;
import com.lanlato.taza.dialer.SimpleWebView;
import com.lanlato.taza.features.tellfriend.ShareHelper;
import com.lanlato.taza.registration.account.AccountCredentials;
import com.lanlato.taza.registration.account.AccountInfo;
import com.lanlato.taza.registration.form.ChooseCountryAdapter;
import com.lanlato.taza.registration.form.ClosedLabelSpinnerAdapter;
import com.lanlato.taza.settings.SettingsEditor;
import com.lanlato.taza.util.StringUtils;
import com.lanlato.taza.util.ViewHelper;
import com.voipswitch.util.Logger;

import java.util.Locale;

public abstract class RegistrationBaseFragment extends BaseFragment {
	
	public LinearLayout termsLayout;
	protected Button termsButton;
	protected Button privacyButton;
	protected String deviceId;
	protected CountrySpinnerAdapter countryAdapter;
	
	/**
	 * Index into countryAdapter of the current country; 0 is the first entry and the fallback
	 * whenever no match is found.
	 */
	protected int selectedCountryIndex = 0;
	public Spinner countrySpinner;
	protected Spinner currencySpinner;
	public LinearLayout currencyRow;

	protected TextView currencyError;
	public Activity activity;
	public ViewHelper fragmentHelper = new ViewHelper(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = createContentView(inflater, container);
		// activity must be set before the calls below, because the device id lookup, the spinner
		// setup and later intents all use it.
		activity = getActivity();
		// Takes the telephony-first id chain from DeviceIdentifier, not the hashed UUID.
		deviceId = DeviceIdentifier.getDeviceId2(activity);
		
		bindViews(view);
		setTermsListener();
		setPrivacyListener();
		// Must follow bindViews, which assigns the countrySpinner this setup uses.
		setupCountrySpinner();

		return view;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		// The SIM country is selected before the selection listener is attached. After that,
		// CountrySelectedListener keeps selectedCountryIndex in step with user choices.
		selectSimCountry();
		setCountrySelectionListener();
	}
	
	protected View createContentView(LayoutInflater inflater, ViewGroup container)
	{
		return inflater.inflate(getLayoutResource(), container, false);
	}
	
	protected abstract int getLayoutResource();

	/**
	 * Prepare views for use by the class (assign values etc.)
	 */
	protected void bindViews(View view)
	{
		termsButton = (Button) view.findViewById(R.id.registration_terms);
		privacyButton = (Button) view.findViewById(R.id.registration_privacy);
		termsLayout = (LinearLayout) view.findViewById(R.id.terms);
		countrySpinner = (Spinner) view.findViewById(R.id.registration_country_spiner);
		currencySpinner = (Spinner) view.findViewById(R.id.registration_currency_spiner);
		currencyRow = (LinearLayout) view.findViewById(R.id.registration_currency_row);
		currencyError = (TextView) view.findViewById(R.id.registration_currency_error);
	}

	/**
	 * Opens webViewer used to open terms
	 */
	protected void openTerms()
	{
		String termsUrl = getString(R.string.dialer_eula);

		Intent termsViewerIntent = new Intent(activity, SimpleWebView.class);
		SimpleWebView.setUrl(termsViewerIntent, termsUrl);
		SimpleWebView.setShowTitle(termsViewerIntent, true);

		startActivity(termsViewerIntent);
	}

	/**
	 * Opens webViewer used to open privacy
	 */
	protected void openPrivacy()
	{
		String privacyUrl = getString(R.string.dialer_privacy);

		Intent privacyViewerIntent = new Intent(activity, SimpleWebView.class);
		SimpleWebView.setUrl(privacyViewerIntent, privacyUrl);
		SimpleWebView.setShowTitle(privacyViewerIntent, true);

		startActivity(privacyViewerIntent);
	}

	/**
	 * set Listener to open terms on click
	 */
	protected void setTermsListener()
	{
		termsButton.setOnClickListener(new RegistrationTermsClickListener(this));
	}
	
	public void setCurrencyError(boolean error)
	{

		if (error == true)
		{
			// setError on the TextView shows the error marker with the no-currency message;
			// passing null removes it.
			currencyError.setError(getString(R.string.registration_no_selection_currency));
		}
		else
		{
			currencyError.setError(null);
		}
	}

	public boolean isCurrencySelected()
	{

		String currency = currencySpinner.getSelectedItem().toString();
		// The placeholder is the first entry of registration_currency_empty. Any other selected
		// text counts as a chosen currency.
		String defaultCurrency = getResources().getStringArray(R.array.registration_currency_empty)[0];

		return !(currency.equals(defaultCurrency));
	}

	/**
	 * set Listener to open privacy on click
	 */
	protected void setPrivacyListener()
	{
		privacyButton.setOnClickListener(new RegistrationPrivacyClickListener(this));
	}
	
	/**
	 * Finishes registration of an existing account
	 */
	public void registerExistingAccount(AccountCredentials userData, AccountInfo offnetUserData, String countryCode, String callerID, String userName) 
	{
		// The existing and activated paths differ only in the toast text; both then follow
		// showRegistrationResult, notifyRegistrationResult and continueRegistration.
		showRegistrationResult(userData, offnetUserData, countryCode,callerID, userName, getExistingAccountMessage());
	}
	
	
	protected String getExistingAccountMessage()
	{
		return getText(R.string.registration_existing_account).toString();
	}
	
	public void registerActivatedAccount(AccountCredentials userData, AccountInfo offnetUserData, String countryCode, String callerID, String userName) 
	{
		showRegistrationResult(userData, offnetUserData, countryCode, callerID, userName, getActivatedAccountMessage());
	}
	
	private void showRegistrationResult(AccountCredentials userData, AccountInfo offnetUserData, String countryCode, String callerID, String userName, String message)
	{
		notifyRegistrationResult(userData, offnetUserData, countryCode, callerID, userName, message);
	}
	
	private void notifyRegistrationResult(AccountCredentials userData, AccountInfo offnetUserData, String countryCode, String callerID, String userName, String message)
	{

		Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
		// The toast is shown before the settings are saved and Main is started.
		continueRegistration(userData, offnetUserData, countryCode, callerID, userName);
	}
	
	protected String getActivatedAccountMessage()
	{
		return getText(R.string.registration_activated_account).toString();
	}
	
	protected void continueRegistration(AccountCredentials userData, AccountInfo offnetUserData, String countryCode, String callerID, String userName)
	{
		// Subclasses can override this to change what follows the toast; the base only saves and
		// opens Main.
		saveUserDataToPrefs(userData, offnetUserData,countryCode, callerID, userName);
	}
	
	/**
	 * The settings of a registered account, to be saved by the caller.
	 */
	public static SettingsEditor editAccount(AccountCredentials userData, AccountInfo offnetUserData, String countryCode, String callerID, String userName)
	{
		Logger.debug("BaseRegistrationActivity: saving userData to prefs");
		// Only fills the editor; nothing is stored until save is called, as saveUserDataToPrefs
		// does.
		SettingsEditor settingsEditor = VippieApplication.getSettings().edit();
		settingsEditor.get("settings_key_user_name").set(userData.userName);
		settingsEditor.get("settings_key_password").set(userData.password);
		settingsEditor.get("settings_key_user_name_offnet").set(offnetUserData.userName);
		settingsEditor.get("settings_key_password_offnet").set(offnetUserData.password);
		settingsEditor.get("settings_key_first_run").set(false);
		settingsEditor.get("settings_key_registered").set(true);
		settingsEditor.get("settings_key_country_code").set(countryCode);
		settingsEditor.get("settings_key_registration_username").set(userName);
		// The display name is the caller ID when it is non-empty, otherwise the user name; for
		// example, an empty callerID with userName 'alice' stores 'alice'.
		settingsEditor.get("settings_key_display_name").set(!StringUtils.isEmpty(callerID) ? callerID : userName);
		return settingsEditor;
	}

	protected void saveUserDataToPrefs(AccountCredentials userData, AccountInfo offnetUserData, String countryCode, String callerID, String userName)
	{
		SettingsEditor settingsEditor = editAccount(userData, offnetUserData, countryCode, callerID, userName);
		// Currency is stored only when the layout has a currency spinner; if it does not,
		// bindViews leaves this field null.
		if (currencySpinner != null)
		{
			settingsEditor.get("settings_key_currency").set(getSelectedCurrency());

		}
		settingsEditor.save();
		// open main screen
		Intent dialerIntent = new Intent(activity, Main.class);
		// CLEAR_TOP removes activities above an existing Main, and activity.finish then closes the
		// registration host itself.
		dialerIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		startActivity(dialerIntent);
		activity.finish();
	}
	
	/**
	 * Prepare countrySpiner for use and set adapater
	 */
	protected void setupCountrySpinner()
	{
		
		// Any CountrySpinnerAdapter subtype fits here, because the lookups below use only getCount
		// and getItem.
		countryAdapter = new ClosedLabelSpinnerAdapter(activity);
		countrySpinner.setAdapter(countryAdapter);
	}
	
	/**
	 * gets current iso country code and finds proper spinner entry
	 */
	protected void selectSimCountry()
	{
		TelephonyManager mgr = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);

		// Returns an ISO country code, or an empty string when none is available; findCountryIndex
		// maps the empty string to index 0.
		String countryIso = mgr.getSimCountryIso();
		Logger.debug("Recieved countryIso: " + countryIso);
		
		selectedCountryIndex = findCountryIndex(countryIso);
		countrySpinner.setSelection(selectedCountryIndex);
	}
	
	protected void setCurrencyTouchListener()
	{

		currencySpinner.setOnTouchListener(new CurrencyTouchListener(this));
	}
	
	/**
	 * gets current selected iso currency code
	 */
	public String getSelectedCurrency()
	{
		return (String) currencySpinner.getSelectedItem();
	}
	
	protected void setCountrySelectionListener()
	{
		countrySpinner.setOnItemSelectedListener(new CountrySelectedListener(this));
	}
	
	/**
	 * Checks which country the given number belongs to
	 */
	protected CountryInfo checkNumberCountry(String number)
	{
		CountryInfo countryInfo = null;
		
		String countrySelection = (String) countrySpinner.getSelectedItem();

		NumberCountryChecker checker = new NumberCountryChecker(activity);
		// The result depends on both the typed number and the label of the currently selected
		// country.
		countryInfo = checker.check(number, countrySelection);

		Logger.debug(String.format("BaseRegistrationActivity: checkNumberCountry for number: %s result: %s", number, countryInfo));
		return countryInfo;
	}
	
	protected abstract void onCountrySelected(int position, String countryCode);
	
	/**
	 * gets phone country code
	 */
	public String getSelectedCountryCode()
	{
		// tz is returned when the placeholder label is selected.
		String countryCode = "tz";
		String countryName = countryAdapter.getItem(selectedCountryIndex).toString();
		if (!countryName.equals(ChooseCountryAdapter.defaultCountryLabel)) 
		{
			// Takes the text between '(+' and the next ')'; 'Poland (+48) [PL]' gives start 9 and
			// end 11, so the result is 48. Labels other than the placeholder must contain '(+' and
			// a later ')'.
			int countryCodeStart = countryName.indexOf("(+") + 2;
			int countryCodeEnd = countryName.indexOf(")", countryCodeStart);
			countryCode = countryName.substring(countryCodeStart, countryCodeEnd);
		}
		
		return countryCode;
	}
	
	
	protected boolean isDefaultCountrySelected()
	{
		return countryAdapter.getItem(selectedCountryIndex).toString().equals(ChooseCountryAdapter.defaultCountryLabel);
	}

	protected int findCountryIndex(String countryIso)
	{
		
		// Matches the upper-cased code in square brackets, so 'pl' finds a label containing
		// '[PL]'. The first match wins, and an empty code or no match gives 0.
		if (!countryIso.equals(""))
		{
			for (int i = 0; i < countryAdapter.getCount(); ++i)
			{
				if (countryAdapter.getItem(i).toString().contains("[" + countryIso.toUpperCase(Locale.ROOT) + "]"))
				{
					return i;
				}
			}
		}
		return 0;
	}
	
	protected String findCountryCode(String countryIso)
	{
		// Same search as findCountryIndex, but returns the dialing code of the match, or an empty
		// string when nothing matches.
		if (!countryIso.equals(""))
		{
			for (int i = 0; i < countryAdapter.getCount(); ++i)
			{
				if (countryAdapter.getItem(i).toString().contains("[" + countryIso.toUpperCase(Locale.ROOT) + "]"))
				{
					return parseCountryCode(countryAdapter.getItem(i).toString());
				}
			}
		}
		return "";
	}
	
	protected String parseCountryCode(String countryLabel)
	{
		String code = "";
		try
		{
			int countryCodeStart = countryLabel.indexOf("(+") + 2;
			// Here the end is the first ')' in the label rather than the first one after '(+'. Any
			// exception is logged and leaves the empty result.
			int countryCodeEnd = countryLabel.indexOf(")");
			if (countryCodeStart > -1 && countryCodeEnd > countryCodeStart)
			{
				code = countryLabel.substring(countryCodeStart, countryCodeEnd);
			}
		}
		catch (Exception e)
		{
			Logger.error("Error getting country code from iso", e);
		}
		return code;
	}
	
	/**
	 * return string as concatenated string of country prefix and account
	 */
	public String concatenate(String countryPrefix, String account)
	{
		return countryPrefix + account;
	}
	
	public void openSupportEmail()
	{
		sendSupportEmail(activity);
	}
	
	public static void sendSupportEmail(Context context)
	{
		String supportEmail = context.getString(R.string.support_email);
		// Builds a mailto URI addressed to the support_email string, with an empty subject and
		// body.
		ShareHelper.sendEmail(context, "mailto:" + supportEmail +
				"?subject=" + Uri.encode("") + "&body=" + Uri.encode(""));
	}
	
	@Override
	public void onDetach() {
		Logger.info("BaseRegistrationActivity, detaching fragment " + getActivity().getClass().getName());
		super.onDetach();
	}
}
