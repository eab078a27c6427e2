/*
 * Runs the sign-up form: it binds the fields and buttons, moves between two modes through the step
 * tracker, and validates input. Valid data goes to a RegistrationRequester, whose replies come
 * back through RegistrationCallbackImpl. Next checks the currency and email and switches to mode
 * 2; Back clears the passwords and returns to mode 1. The register button, or a done action on the
 * confirm field, validates username, password, match and email in that order and starts the
 * request on its own thread. A code 201 reply opens the activation dialog, and confirming or
 * cancelling it opens RegistrationActivity.
 */
package com.lanlato.taza.registration.form;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.lanlato.taza.R;
import com.lanlato.taza.registration.HelpLauncher;
import com.lanlato.taza.registration.RegistrationBaseFragment;
import com.lanlato.taza.registration.fragment.RegistrationActivity;
import com.lanlato.taza.registration.fragment.RegistrationListener;
import com.lanlato.taza.ui.dialog.RegistrationDialog;
import com.lanlato.taza.util.EmailValidator;
import com.lanlato.taza.util.PasswordValidator;
import com.lanlato.taza.widget.DefocusableEditText;

/**
 * Fragment collecting the user id, password and email for registration.
 * Activation is done via email after the server response.
 */
public class RegistrationFormFragment extends RegistrationBaseFragment implements View.OnClickListener {

    /**
     * These views are package-visible because the listener classes in this package read and change
     * them directly.
     */
    DefocusableEditText emailInput;
    Button useNumberButton;
    LinearLayout vippieButton;
    LinearLayout nextButton;
    LinearLayout backButton;
    /**
     * Created in onCreateView with this fragment's callback; VippieButtonClickListener sends
     * registration requests through it.
     */
    RegistrationRequester requester;
    TextView emailLabel;
    TextView orLabel;
    TableRow emailRow;
    TableRow passwordConfRow;
    TableRow passwordRow;
    TableRow countryRow;
    TableRow userLoginRow;

    DefocusableEditText loginInput;
    DefocusableEditText passwordInput;
    DefocusableEditText passwordConfInput;
    private ImageView loginHelpIcon;
    private ImageView passwordHelpIcon;
    private ImageView passwordConfHelpIcon;
    private ImageView emailHelpIcon;

    /**
     * Set in onAttach; the host activity must implement RegistrationListener.
     */
    RegistrationListener listener;

    private TextView modeLabel;

    /**
     * Enabled and set to mode 1 when the view is created, disabled in onPause and enabled again in
     * onResume.
     */
    FormModeSwitcher stepTracker = new FormModeSwitcher(this);

    @Override
    protected int getLayoutResource() {
        return R.layout.registration_activity_id_register;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        bindFormViews(view);
        initRequester(view);
        setCurrencyTouchListener();
        stepTracker.enable();
        // The form always opens in mode 1, whatever mode it was left in before.
        stepTracker.setMode(1);
        return view;
    }

    @Override
    public void onResume() {
    	stepTracker.enable();
    	super.onResume();
    }

    @Override
    public void onPause() {
    	stepTracker.disable();
    	super.onPause();
    }
    private void bindFormViews(View view) {
    	modeLabel = (TextView) view.findViewById(R.id.registration_mode);
        emailLabel = (TextView) view.findViewById(R.id.registration_email);
        loginInput = (DefocusableEditText) view.findViewById(R.id.registration_user_login);
        passwordInput = (DefocusableEditText) view.findViewById(R.id.registration_vippie_pass_value);
        passwordConfInput = (DefocusableEditText) view.findViewById(R.id.registration_vippie_pass_value_conf);
        emailInput = (DefocusableEditText) view.findViewById(R.id.registration_vippie_email_value);
        vippieButton = (LinearLayout) view.findViewById(R.id.registration_vippie_button);
        // Register button: validates the whole form and sends the request.
        vippieButton.setOnClickListener(new VippieButtonClickListener(this));
        nextButton = (LinearLayout) view.findViewById(R.id.registration_vippie_next);
        // Next and Back switch the tracker between modes 2 and 1.
        nextButton.setOnClickListener(new NextClickListener(this));

        backButton = (LinearLayout) view.findViewById(R.id.registration_back_button);
        backButton.setOnClickListener(new BackClickListener(this));

        // Both texts fill a placeholder in their resource with the app name through String.format.
        loginInput.setHint(String.format(activity.getString(R.string.registration_vippie_id_set), activity.getString(R.string.app_name)));
        emailLabel.setText(String.format(activity.getString(R.string.registration_activation_by_email), activity.getString(R.string.app_name)));

        setEmailEditorAction();
        setConfirmEditorAction();

        useNumberButton = (Button) view.findViewById(R.id.registration_use_number);
        // Passes the use-number choice to the activity through listener.
        useNumberButton.setOnClickListener(new UseNumberClickListener(this));
        countryRow = (TableRow) view.findViewById(R.id.registration_country_spiner_row);
        userLoginRow = (TableRow) view.findViewById(R.id.registration_user_login_row);
        passwordRow = (TableRow) view.findViewById(R.id.registration_vippie_pass_value_row);
        passwordConfRow = (TableRow) view.findViewById(R.id.registration_vippie_pass_value_conf_row);
        emailRow = (TableRow) view.findViewById(R.id.registration_vippie_email_value_row);
        orLabel = (TextView) view.findViewById(R.id.registration_or);
        
        loginHelpIcon =  (ImageView) view.findViewById(R.id.registration_help_id);
        passwordHelpIcon =  (ImageView) view.findViewById(R.id.registration_help_password);
        passwordConfHelpIcon =  (ImageView) view.findViewById(R.id.registration_help_pass_conf);
        emailHelpIcon =  (ImageView) view.findViewById(R.id.registration_help_email);
        // All four help icons share this fragment as click listener; onClick picks the dialog by
        // view id.
        loginHelpIcon.setOnClickListener(this);
        passwordHelpIcon.setOnClickListener(this);
        passwordConfHelpIcon.setOnClickListener(this);
        emailHelpIcon.setOnClickListener(this);
        setFocusListeners();
        
        // The currency row is shown from the start; mode 2 hides it.
        currencyRow.setVisibility(View.VISIBLE);
    }

    private void setFocusListeners() {
    	loginInput.setOnFocusChangeListener(new UsernameFocusListener(this));
    	passwordInput.setOnFocusChangeListener(new PasswordFocusListener(this));
    	passwordConfInput.setOnFocusChangeListener(new ConfirmPasswordFocusListener(this));
        emailInput.setOnFocusChangeListener(new EmailFocusListener(this));
    }

    /**
     * Values are taken as typed, without trimming. With validate false the data comes back
     * unchecked; with true, its valid flag is set by validate, which toasts the first failure.
     */
    RegistrationFormData readInput(boolean validate) {
        String username = loginInput.getText().toString();
        String password = passwordInput.getText().toString();
        String passwordConfirm = passwordConfInput.getText().toString();
        String email = emailInput.getText().toString();
        RegistrationFormData data = new RegistrationFormData(this, username, password, passwordConfirm, email);
        if (validate) {
        	data.setValid(validate(data, true));
        }
        return data;
    }

    private void setEmailEditorAction() {
    	emailInput.setOnEditorActionListener(new SubmitOnEditorActionListener(this));
    }

    private void setConfirmEditorAction() {
    	passwordConfInput.setOnEditorActionListener(new VippieEditorActionListener(this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host activity that is not a RegistrationListener fails here with a
            // ClassCastException that names it.
            listener = (RegistrationListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement IOnRegistrationBtnListener");
        }
    }

    /**
     * The && chain stops at the first failing check, so only that check's toast shows; for
     * example, a bad username and a bad email give only the username message.
     */
    protected boolean validate(RegistrationFormData data, boolean showToasts) {
    	return 
    		validateUsername(data.username, showToasts) &&
    		validatePassword(data.password, showToasts) &&
    		validatePasswordMatch(data.password, data.passwordConfirm, showToasts) &&
    		validateEmail(data.email, showToasts);
    }
    
    private void showToast(String msg) {
    	Toast toast = Toast.makeText(activity, msg, Toast.LENGTH_LONG);
        toast.show();
    }
    /**
     * @return true if valid
     */
    boolean validateEmail(String email, boolean showToasts) {
    	if (isValidEmail(email)) {
    		return true;
    	} else {
    		if (showToasts) {
    			showToast(getString(R.string.registration_invalid_email));
    		}
    		return false;
    	}
    }

	final boolean isValidEmail(String input) {
		return EmailValidator.isValid(input);
	}
	
	/**
     * @return true if valid
     */
    boolean validatePassword(String password, boolean showToasts) {
    	// Second check in validate; a bad password hides any mismatch or email problem, since the
    	// later checks don't run.
    	if (PasswordValidator.isValidPassword(password)) {
    		return true;
    	} else {
    		if (showToasts) {
    			showToast(getString(R.string.registration_password_bad));
    		}
    		return false;
    	}
	}

	private boolean validatePasswordMatch(String password,
			String passwordConfirm, boolean showToasts) {
		// Runs only after the password itself has passed, as the third check in validate.
		if (passwordsMatch(password, passwordConfirm)) {
			return true;
		} else {
			if (showToasts) {
				showToast(getString(R.string.registration_password_not_match));
			}
			return false;
		}
	}

	/**
	 * Exact, case-sensitive comparison; "Abc1" and "abc1" do not match.
	 */
	boolean passwordsMatch(String password, String passwordConfirm) {
		return password.equals(passwordConfirm);
	}

	/**
     * @return true if valid
     */
	private boolean validateUsername(String username, boolean showToasts) {
		// The validator returns a string resource id; only the correct id passes, and any other id
		// becomes the toast text.
		int status = usernameStatus(username);
		if (status == R.string.set_username_msg_username_correct) {
			return true;
		} else {
			if (showToasts) {
				showToast(getMessageWithAppName(status));
			}
			return false;
		}
	}

	/**
	 * Static, so it can be called without a fragment instance.
	 */
	public static int usernameStatus(String input) {
		return PasswordValidator.getUsernameStatus(input);
	}

    /**
     * Starts RegistrationActivity with the id and password; both dialog handlers pass false, so
     * this activity is not finished.
     */
    protected void openNextStep(String username, String password, boolean registered) {
        Intent intent = new Intent(activity, RegistrationActivity.class);
        intent.putExtra("user_id", username);
        intent.putExtra("user_password", password);
        // Sends the spinner position, not the country value; the login form's list has one more
        // entry, its default, at its head.
        intent.putExtra("country_position", countrySpinner.getSelectedItemPosition() + 1);
        startActivity(intent);
        if (registered) {
            activity.finish();
        }
    }

    private void initRequester(View view) {
        // The callback holds this fragment, so requester replies reach its toasts and dialogs.
        RegistrationView callback = createCallback();
        requester = new RegistrationRequester(activity, callback);
    }

    private RegistrationView createCallback() {
        return new RegistrationCallbackImpl(this);
    }

    @Override
    protected String getActivatedAccountMessage() {
        return getString(R.string.registration_logged_in);
    }

    /**
     * Confirm and cancel lead to the same openNextStep call with these credentials; confirm also
     * dismisses the dialog.
     */
    protected void showRegistrationDialog(String username, String password) {
        RegistrationDialog confirmDialog = HelpLauncher.createActivationDialog(
                activity,
                new ConfirmDialogListener(this, username, password)
        );
        confirmDialog.setOnCancelListener(new DialogCancelListener(this, username, password));
        confirmDialog.show();
    }

    /**
     * Choosing a country does nothing here; openNextStep reads the spinner position when it runs.
     */
    @Override
    protected void onCountrySelected(int position, String value) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.registration_help_id:
                // show help for user id
                HelpLauncher.createIdHelpDialog(activity).show();
                break;
            case R.id.registration_help_password:
                // show help for password
                HelpLauncher.createPasswordHelpDialog(activity).show();
                break;
            // The confirm field reuses the password help dialog.
            case R.id.registration_help_pass_conf:
                // show help for password
                HelpLauncher.createPasswordHelpDialog(activity).show();
                break;
            case R.id.registration_help_email:
                // show help for email
                HelpLauncher.createEmailHelpDialog(activity).show();
                break;
        }
    }

    protected String getMessageWithAppName(int resId) {
    	String appName = getString(R.string.app_name);
		// The app name goes in as two format arguments, so a resource may show it twice; the
		// formatter ignores arguments a resource doesn't use.
		return getString(resId, appName, appName);
    }
}
