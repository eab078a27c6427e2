package com.lanlato.taza.registration.form;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;

import com.lanlato.taza.DialerTabsActivity;
import com.lanlato.taza.R;
import com.lanlato.taza.VippieApplication;
import com.lanlato.taza.registration.CountryInfo;
import com.lanlato.taza.registration.CountrySpinnerAdapter;
import com.lanlato.taza.registration.HelpLauncher;
import com.lanlato.taza.registration.RegistrationBaseFragment;
import com.lanlato.taza.registration.account.AccountCredentials;
import com.lanlato.taza.registration.account.AccountInfo;
import com.lanlato.taza.registration.flow.AccountControllerListener;
import com.lanlato.taza.registration.flow.PhoneNumbers;
import com.lanlato.taza.registration.flow.RegistrationHandler;
import com.lanlato.taza.util.StringUtils;
import com.lanlato.taza.widget.DefocusableEditText;
import com.voipswitch.util.Logger;

import java.util.Locale;

/**
 * Form that can be used to log in as existing user.<br/>
 * <br/>
 * Its rows are shown or hidden as the login field is filled (RowVisibilityHelper).
 */
public class LoginFragment extends RegistrationBaseFragment implements View.OnClickListener {
    /** It enables to request registration and login operations. */
    private RegistrationRequester presenter;

    private RegistrationHandler accountPresenter;

    private TextView modeLabel;

    DefocusableEditText loginUserField;

    TableRow passwordRow;

    TableRow footerRow;

    DefocusableEditText passwordField;

    LinearLayout passwordButton;

    LinearLayout passwordLostContainer;

    private TextView passwordLostLink;

    private ImageView idHelpIcon;
    private ImageView passwordHelpIcon;
    protected Spinner extraCountrySpinner;

    TextView countryCodeText;


    protected CountrySpinnerAdapter extraCountryAdapter;

    protected LinearLayout extraCountryContainer;


    /**
     * Steps 1 and 2 follow the username input; step 3 is phone mode, which updateFormMode leaves
     * alone unless the username becomes empty.
     */
    RowVisibilityHelper modeSwitcher = new RowVisibilityHelper(this);

    /**
     * Becomes true on the first touch of the country spinner, so the reset to entry 0 happens only
     * once.
     */
    boolean spinnerTouched = false;

    @Override
    protected int getLayoutResource() {
        return R.layout.registration_activity_id_login;
    }


    @Override
    protected void setupCountrySpinner() {
        // The primary spinner holds the default label at index 0 followed by the countries; the
        // extra spinner holds the plain list.
        countryAdapter = new ChooseCountryAdapter(activity);
        countrySpinner.setAdapter(countryAdapter);



        extraCountryAdapter = new ClosedLabelSpinnerAdapter(activity);
        extraCountrySpinner.setAdapter(extraCountryAdapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // A user who is already logged in goes straight to the dialer, and the form is not wired
        // up.
        if (VippieApplication.getInstance().isLoggedIn()) {
            Intent intent = new Intent(activity, DialerTabsActivity.class);
            startActivity(intent);
            activity.finish();
            return view;
        } else {
            // Views must be bound before the presenters and intent extras are applied, because
            // these write into the fields and spinners.
            bindLoginViews(view);
            initPresenter();
            initAccountManager();
            applyIntentExtras(activity.getIntent());
            // The helper is started before the first step is set.
            modeSwitcher.start();
            modeSwitcher.setStep(1);
        }
        return view;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Activation from the intent's data URI is only attempted when the user is not logged in.
        if(!VippieApplication.getInstance().isLoggedIn()) {
            Intent intent = activity.getIntent();
            handleIntent(intent);
        }
    }

    @Override
    protected void bindViews(View view) {
        super.bindViews(view);
        extraCountrySpinner = (Spinner) view.findViewById(R.id.registration_country_extra_spiner);
        extraCountryContainer = (LinearLayout) view.findViewById(R.id.registration_country_extra_spiner_container);

    }
    private void handleIntent(Intent intent) {
        Uri uri = intent.getData();
        if(uri != null)
        {
            // The "code" query parameter is passed on as the activation code and may be null if the
            // URI has none.
            String activationCode = uri.getQueryParameter("code");
            startActivation(activationCode);
            // Cleared, so that a later resume does not post the activation again.
            intent.setData(null);
        }
    }

    private void startActivation(String activationCode)
    {
        // The activation post is sent off the UI thread; its response comes back through
        // handleSearchResponse.
        Thread thread = new ActivationRequestThread(this, activationCode);
        thread.start();
    }


    /**
     * Called from the worker thread, so the response is handled on the UI thread.
     */
    final void handleSearchResponse(String response) {
        fragmentHelper.runOnUiThread(new SearchResponseRunnable(this, response), "handleSearchResponse");
    }

    private void bindLoginViews(View view) {
        modeLabel = (TextView) view.findViewById(R.id.registration_mode);
        loginUserField = (DefocusableEditText) view.findViewById(R.id.registration_user_login);
        passwordField = (DefocusableEditText) view
                .findViewById(R.id.registration_vippie_pass_value);

        passwordButton = (LinearLayout) view.findViewById(R.id.registration_vippie_pass_button);
        passwordButton.setOnClickListener(new VippiePassButtonListener(this));

        loginUserField.setOnFocusChangeListener(new LoginFocusListener(this));
        loginUserField.setOnEditorActionListener(new NextEditorActionListener(this));

        passwordField.setOnFocusChangeListener(new PasswordFieldFocusListener(this));
        addUsernameWatcher();

        modeLabel.setText(Html.fromHtml(String.format(activity.getString(R.string.registration_have_id),
                activity.getString(R.string.app_name))));
        loginUserField.setHint(String
                .format(activity.getString(R.string.registration_vippie_id_your),
                        activity.getString(R.string.app_name)));

        passwordLostContainer =
                (LinearLayout) view.findViewById(R.id.registration_password_lost_container);
        passwordLostLink = (TextView) view.findViewById(R.id.registration_login_password_lost);
        passwordLostLink.setOnClickListener(new PasswordLostClickListener(this));

        termsLayout.setVisibility(View.GONE);

        setPasswordEditorListener();

        idHelpIcon = (ImageView) view.findViewById(R.id.login_help_id);
        passwordHelpIcon = (ImageView) view.findViewById(R.id.login_help_pass);
        idHelpIcon.setOnClickListener(this);
        passwordHelpIcon.setOnClickListener(this);

        passwordRow = (TableRow) view.findViewById(R.id.login_password);
        footerRow = (TableRow) view.findViewById(R.id.login_footer);
        countryCodeText = (TextView) view.findViewById(R.id.registration_country_code_value);
    }

    /**
     * @return if form can be submited.
     */
    protected boolean isFormValid() {
        boolean usernameValid = validateUsername();
        // The form is valid only if the username passes; allowSubmit always returns true, so the
        // first part never blocks.
        return (allowSubmit() || isNumericLogin()) && usernameValid ? true : false;
    }

    final boolean allowSubmit() {
        return true;
    }

    /**
     * @return true if username can be send to server, but it not means it is
     *         correct.
     */
    final boolean validateUsername() {
        // Sets the field error on failure and never clears it here.
        boolean usernameValid = isUsernameCorrect();
        if (!usernameValid) {
            loginUserField.setError(getString(R.string.registration_username_incorect));
        }
        return usernameValid;
    }

    /**
     *
     * @return true if the default country is selected, the username is
     *         correct or the login is numeric.
     */
    private boolean isUsernameCorrect() {
        // The default country entry and numeric logins skip the username format check.
        return isDefaultCountrySelected() || RegistrationFormFragment
                .usernameStatus(loginUserField.getText().toString()) == R.string.set_username_msg_username_correct
                || isNumericLogin();
    }

    private void addUsernameWatcher() {
        loginUserField.addTextChangedListener(new UsernameTextWatcher(this));
    }

    /**
     * Updates the form depending on whether the username is supplied.
     */
    final void updateFormMode() {
        String username = getUserInput();

        // Outside phone mode, a numeric or empty username keeps step 1 and any other text moves to
        // step 2. The country code shows only when the numeric input is not empty.
        if (!isInPhoneMode()) {
            if (isNumericLogin() || StringUtils.isEmpty(username)) {
                modeSwitcher.setShowCountryCode(!StringUtils.isEmpty(username));
                modeSwitcher.setStep(1);
            }
            else {
                modeSwitcher.setShowCountryCode(false);
                modeSwitcher.setStep(2);
            }
        } else {
            // In phone mode, only clearing the input goes back to step 1; any other input keeps
            // step 3.
            if (StringUtils.isEmpty(username)) {
                modeSwitcher.setShowCountryCode(false);
                modeSwitcher.setStep(1);
            }
        }
    }

    /**
     * @return true if the mode switcher is in step 3.
     */
    private boolean isInPhoneMode() {
        return modeSwitcher.getStep() == 3;
    }

    /**
     * This method is called when fully filled form is submitted.
     */
    final void submitCredentials(String userEnteredUsername, String password) {
        // With the default country entry, the country code is put in front of the input before
        // anything else. For example, "1234" gives "tz1234".
        if(isDefaultCountrySelected())
            userEnteredUsername = getSelectedCountryCode()+userEnteredUsername;
        String countryCode = getSelectedCountryCode();
        // A numeric login outside phone mode goes through the phone-number flow and the password
        // is not sent.
        if (isNumericLogin() && !isInPhoneMode()) {
            String phoneNumber = PhoneNumbers.normalize(userEnteredUsername, countryCode);
            accountPresenter.startLogin(phoneNumber, countryCode);
        } else {
            final String username;

            // A numeric login in phone mode also has the country code put in front. With the
            // default entry no login is numeric, so its code is put in front only once.
            if(isNumericLogin())
                username = countryCode+userEnteredUsername;
            else
                username = userEnteredUsername;

            presenter.login(username, password, countryCode);
        }
    }

    private void setPasswordEditorListener() {
        passwordField.setOnEditorActionListener(new NextEditorActionListener(this));
    }

    /**
     * @return true if the sanitized input consists only of digits, unless the
     *         selected country code is "tz".
     */
    final boolean isNumericLogin() {

        // With country code "tz" no input is numeric. Otherwise only the characters letters,
        // digits, '.', '*' and '_' are kept before the check, so "+48 600-100" becomes "48600100"
        // and counts as numeric.
        return "tz".equals(getSelectedCountryCode())? false: sanitize(getUserInput()).matches("\\d+");
    }

    /**
     * @param str
     *            is a <code>String</code> that can contain any chars.
     * @return <code>String</code> that does not contain any chars except
     *         alfabet chars and numbers. There are also chars - dots, stars
     *         and lower score chars.
     */
    private String sanitize(String str) {
        // Removes every other character, including spaces, '+' and '-'.
        return str.replaceAll("[^a-zA-Z0-9.*_]", "");
    }

    /**
     * Selects country in {@link #countrySpinner} basing on entered
     * phone number.
     */
    final void selectCountryForUser() {
        CountryInfo info = checkNumberCountry(getUserInput());
        if (info != null) {
            int idx = findCountryIndex(info.getCode());
            // Does nothing when the number maps to no known country.
            countrySpinner.setSelection(idx, true);
        }
    }

    /**
     * Gets input value from {@link #loginUserField}.
     */
    private String getUserInput() {
        return loginUserField.getText().toString();
    }

    /**
     * Applies data set by Intent properties.
     */
    public void applyIntentExtras(Intent intent) {
        final String login = intent.getStringExtra("user_id");
        final String password = intent.getStringExtra("user_password");
        // An explicit position from the intent takes precedence over the SIM country.
        if (intent.hasExtra("country_position")) {
            int pos = intent.getIntExtra("country_position", 0);
            countrySpinner.setSelection(pos);
        } else {
            selectSimCountry();
        }
        if (!StringUtils.isEmpty(login)) {
            loginUserField.setText(login);
        }
        if (!StringUtils.isEmpty(password)) {
            passwordField.setText(password);
        }
    }

    private void initPresenter() {
        RegistrationView callbacks = createPresenterView();
        presenter = new RegistrationRequester(activity, callbacks);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        countrySpinner.setOnTouchListener(createTouchListener());
    }



    /**
     * Sets country in the spinners based on the SIM country.
     */
    @Override
    protected void selectSimCountry() {
        // A country position that came with the intent stays chosen.
        if (activity.getIntent().hasExtra("country_position"))
            return;
        // Selects entry 0 first, so the default label is in place before the SIM lookup.
        countrySpinner.setSelection(0);
        TelephonyManager tm = (TelephonyManager) this.activity.getSystemService(Context.TELEPHONY_SERVICE);
        String countryIso = tm.getSimCountryIso();
        Logger.debug("Recieved countryIso: " + countryIso);
        // An empty ISO code or no match gives index 1, the first real country, because index 0 is
        // the default label.
        selectedCountryIndex = findCountryIndex(countryIso);
        countrySpinner.setSelection(selectedCountryIndex);
        extraCountrySpinner.setSelection(findExtraCountryIndex(countryIso));
    }


    @Override
    protected int findCountryIndex(String code) {
        // Matches entries that contain the upper-cased ISO code in brackets, for example "[PL]".
        if (!code.equals("")) {
            int n = countryAdapter.getCount();
            for (int i = 0; i < n; i++) {
                String label = countryAdapter.getItem(i).toString();
                if (label.contains("[" + code.toUpperCase(Locale.ROOT) + "]")) {
                    return i;
                }
            }
        }
        // Falls back to index 1, not 0, so the default label is never chosen by lookup.
        return 1;
    }

    /**
     * The extra adapter has no default entry, so a failed lookup falls back to index 0.
     */
    protected int findExtraCountryIndex(String code) {
        if (!code.equals("")) {
            int n = extraCountryAdapter.getCount();
            for (int i = 0; i < n; i++) {
                String label = extraCountryAdapter.getItem(i).toString();
                if (label.contains("[" + code.toUpperCase(Locale.ROOT) + "]")) {
                    return i;
                }
            }
        }
        return 0;
    }

    @Override
    protected void continueRegistration(AccountCredentials credentials, AccountInfo info, String countryCode,
            String callerID, String userName) {
        // With the default entry selected, the extra spinner's dial code is saved as the country
        // code.
        saveUserDataToPrefs(credentials, info, isDefaultCountrySelected()? getSelectedExtraCountryCode() : countryCode, callerID,
                userName);
    }

    private RegistrationView createPresenterView() {
        return new LoginViewCallbacks(this);
    }

    private View.OnTouchListener createTouchListener() {
        return new SpinnerTouchListener(this);
    }

    private void initAccountManager() {
        AccountControllerListener callback = createControllerListener();
        accountPresenter = new RegistrationHandler(activity, callback);
        accountPresenter.initialize(deviceId);
    }

    private AccountControllerListener createControllerListener() {
        return new LoginControllerListener(this);
    }

    @Override
    protected String getExistingAccountMessage() {
        return getString(R.string.registration_logged_in);
    }

    @Override
    protected void onCountrySelected(int selectedCountryIndex, String countryCode) {

        // The extra country picker is shown only while the default entry is selected.
        if(isDefaultCountrySelected())
            extraCountryContainer.setVisibility(View.VISIBLE);
        else
            extraCountryContainer.setVisibility(View.GONE);
        updateFormMode();
        countryCodeText.setText("+" + countryCode);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_help_id:
                HelpLauncher.createIdHelpDialog(activity).show();
                break;
            case R.id.login_help_pass:
                HelpLauncher.createPasswordHelpDialog(activity).show();
                break;
            default:
                break;
        }
    }

    protected String getSelectedExtraCountryCode() {
        String countryDesc = extraCountryAdapter.getItem(extraCountrySpinner.getSelectedItemPosition()).toString();
        // Takes the digits between "(+" and ")". For example, "Poland (+48)" gives "48". If "(+"
        // is absent, start becomes 1; if ")" is then absent, substring throws.
        int start = countryDesc.indexOf("(+") + 2;
        int end = countryDesc.indexOf(")", start);
        return countryDesc.substring(start, end);
    }

}
