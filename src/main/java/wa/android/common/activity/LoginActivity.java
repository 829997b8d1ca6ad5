/*
 * Runs the login in two chained network steps. login() checks the input and server URL, shows the
 * progress and starts the prelogin; onPreLoginOK then sends the login through LoginManager, whose
 * answer or error arrives in onLoginAnswered or onLoginFailed. The user name and password are kept
 * in fields between the steps, so the callbacks send and save the same values that were checked.
 * Both end points hide the progress and report the new login state. Only a good answer saves the
 * session and the auto-login choice and hands over to the modules.
 */
package wa.android.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import wa.android.common.App;
import wa.android.common.AppConfig;
import wa.android.common.Module;
import wa.android.common.R;
import wa.android.common.network.RequestListener;
import wa.android.common.network.WARequestVO;
import wa.android.common.network.WAResActionVO;
import wa.android.common.network.login.LoginManager;
import wa.android.common.network.login.OnLoginStateChanged;
import wa.android.common.network.login.SavedLoginConfig;
import wa.android.common.network.prelogin.PreLoginManager;
import wa.android.common.utils.PreferencesUtil;

/**
 * The login screen: user name, password and auto-login; the prelogin, then the login request
 * through {@link LoginManager}. A good login hands the answer to every module (the main module
 * opens the main board); a refused one shows the server's message. Also leads to the connection
 * settings and, when the server offers it, to the forgotten-password screens.
 */
public class LoginActivity extends BaseActivity implements PreLoginManager.PreLoginResultListener {

	/** Log in at once with the saved user (auto-login, or a login handed over by another app). */
	public static final String EXTRA_AUTO_LOGIN = "autologin";

	private EditText userNameText;
	private EditText passwordText;
	private CheckBox autoLoginBox;
	private TextView forgetPasswordText;

	/**
	 * Copied from the inputs when login() runs and read back by the callbacks, so edits made while
	 * a request runs do not change what is sent or saved.
	 */
	private String userName;
	private String password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		int icon = App.config.getIconResId();
		if (icon != 0) {
			((ImageView) findViewById(R.id.login_logo)).setImageResource(icon);
		}
		userNameText = (EditText) findViewById(R.id.login_username);
		passwordText = (EditText) findViewById(R.id.login_password);
		autoLoginBox = (CheckBox) findViewById(R.id.login_autologin);
		forgetPasswordText = (TextView) findViewById(R.id.login_forgetpassword);

		// The password is prefilled only when auto-login is on or the start asked for an immediate
		// login; otherwise the user types it again.
		SavedLoginConfig config = SavedLoginConfig.getInstance(this);
		userNameText.setText(config.getUserName());
		autoLoginBox.setChecked(config.isAutoLogin());
		if (config.isAutoLogin() || getIntent().getBooleanExtra(EXTRA_AUTO_LOGIN, false)) {
			passwordText.setText(config.getPassword());
		}

		((Button) findViewById(R.id.login_button)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				login();
			}
		});
		findViewById(R.id.login_setconnection).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(LoginActivity.this, SetConnectionActivity.class));
			}
		});
		forgetPasswordText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LoginActivity.this, CheckAccountActivity.class);
				// The trimmed user name is passed on so the account check screen can start from
				// it.
				intent.putExtra("username", userNameText.getText().toString().trim());
				startActivity(intent);
			}
		});

		// Logs in at once only when asked and both fields are filled; with no saved password the
		// screen waits for the user instead.
		if (getIntent().getBooleanExtra(EXTRA_AUTO_LOGIN, false)
				&& userNameText.getText().length() > 0 && passwordText.getText().length() > 0) {
			login();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Read on every resume rather than once in onCreate, so the forgotten-password link
		// follows a preference changed while this screen was in the background; any value other
		// than "Y" (case ignored), including none, hides it.
		forgetPasswordText.setVisibility("Y".equalsIgnoreCase(PreferencesUtil.readPreference(this,
				"forgetpassword")) ? View.VISIBLE : View.GONE);
	}

	/** Checks the input, then runs the prelogin; the login follows in {@link #onPreLoginOK}. */
	void login() {
		userName = userNameText.getText().toString().trim();
		// The user name is trimmed but the password is taken exactly as typed, spaces included.
		password = passwordText.getText().toString();
		if (userName.length() == 0) {
			toastMsg(R.string.login_username_empty);
			return;
		}
		String url = LoginManager.getInstance(this).getServerUrl();
		// Without a server address there is nothing to log in to, so the connection settings
		// screen is opened instead.
		if (url == null || url.length() == 0) {
			toastMsg(R.string.login_server_empty);
			startActivity(new Intent(this, SetConnectionActivity.class));
			return;
		}
		// The progress stays up until onLoginAnswered or onLoginFailed hides it.
		showProgress(R.string.logining);
		PreLoginManager preLogin = new PreLoginManager(this, "1.0", AppConfig.getAppId(), "0.7", "");
		preLogin.setResultListener(this);
		preLogin.preLogin(url);
	}

	@Override
	public void onPreLoginOK(String newVersion) {
		// Sends the user name and password saved by login(), not the current text of the fields.
		LoginManager.getInstance(this).login(userName, password, new RequestListener() {
			@Override
			public void onRequested(WARequestVO vo) {
				onLoginAnswered(vo);
			}

			@Override
			public void onRequestFailed(int errorCode) {
				onLoginFailed(errorCode);
			}
		});
	}

	@Override
	public void onPreLoginFailed(int errorCode) {
		onLoginFailed(errorCode);
	}

	void onLoginAnswered(WARequestVO vo) {
		hideProgress();
		LoginManager manager = LoginManager.getInstance(this);
		WAResActionVO res = LoginManager.getLoginResult(vo);
		// A missing result or any flag other than 0 counts as refused; the server's desc text is
		// shown when it has some, else the generic login_failed text.
		if (res == null || res.flag != 0) {
			manager.performLoginStateChanged(OnLoginStateChanged.LOGIN_FAILED);
			String desc = res == null ? null : res.desc;
			toastMsg(desc == null || desc.length() == 0 ? getString(R.string.login_failed) : desc);
			return;
		}
		// The session is saved before the modules run, and the auto-login choice is written inside
		// the prepair2Modify/commitModify pair.
		manager.saveLoginResult(vo, userName, password);
		SavedLoginConfig config = SavedLoginConfig.getInstance(this);
		config.prepair2Modify(this);
		config.setAutoLogin(autoLoginBox.isChecked());
		config.commitModify();
		manager.performLoginStateChanged(OnLoginStateChanged.LOGIN_OK);
		// Every module gets the answer in the order loadModules added them; the screen then
		// closes, so going back does not return to it.
		for (Module module : ((App) getApplication()).getModules()) {
			module.onLoginSuccessfully(vo, this);
		}
		finish();
	}

	void onLoginFailed(int errorCode) {
		hideProgress();
		LoginManager.getInstance(this).performLoginStateChanged(OnLoginStateChanged.LOGIN_FAILED);
		// Maps the network layer's error codes to messages: 10000 to connectionTimeout, 9999 to
		// mobilenetworkerror, 8888 to networkUnavailable, and any other code to the generic
		// networkerror.
		if (errorCode == 10000) {
			toastMsg(R.string.connectionTimeout);
		} else if (errorCode == 9999) {
			toastMsg(R.string.mobilenetworkerror);
		} else if (errorCode == 8888) {
			toastMsg(R.string.networkUnavailable);
		} else {
			toastMsg(R.string.networkerror);
		}
	}
}
