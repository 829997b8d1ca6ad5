/*
 * Screen where the user enters a new password twice for the account in the "usercode" extra, with
 * the "pdrule" extra shown as the rule text. A valid entry disables the confirm button and starts
 * ResetPasswordProvider with mhandler, which later gets a result message. Success opens
 * LoginActivity. Either failure code re-enables the button and toasts the message text. Cancel and
 * the back key both set result 100 and finish.
 */
package wa.android.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import wa.android.common.R;
import wa.android.common.provider.ResetPasswordProvider;

/**
 * 重置密码activity
 */
public class ResetPasswdActivity extends BaseActivity{
	private EditText passwordEditText;
	private EditText confirmPassordEditText;
	private Button confirmBtn;
	private TextView cancelBtn;
	private TextView passwordRuleTextView;
	/**
	 * Message codes that mhandler switches on. Success navigates, while RESET_PASSWORD_FAIL and
	 * FAIL are handled the same way.
	 */
	public final static int RESET_PASSWORD_SUCCESS = 1;
	public final static int RESET_PASSWORD_FAIL = 2;
	public final static int FAIL = 3;
	private String usercode = "";
	private String pdrule = "";


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reset_passwd);
		Intent intent = getIntent();
		usercode = intent.getStringExtra("usercode");
		pdrule = intent.getStringExtra("pdrule");
		initView();
	}

	private void initView(){
		passwordEditText = (EditText)findViewById(R.id.passwordEditText);
		confirmPassordEditText = (EditText)findViewById(R.id.passwordConfirmEditText);
		confirmBtn = (Button) findViewById(R.id.confirm);
		cancelBtn = (TextView) findViewById(R.id.cancel_btn);
		passwordRuleTextView = (TextView) findViewById(R.id.password_rule);

		passwordRuleTextView.setText(pdrule);

		confirmBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String password = passwordEditText.getText().toString();
				String confirmPassword = confirmPassordEditText.getText().toString();


				// Three cases: both fields filled and equal submits; both filled but different,
				// e.g. "abc" and "abd", shows the mismatch toast; either field empty shows the
				// "enter password" toast.
				if(!TextUtils.isEmpty(password)
						&&!TextUtils.isEmpty(confirmPassword)
						&& password.equals(confirmPassword)){
					// Blocks repeat submissions while a request is pending. Only the failure
					// messages turn the button back on.
					confirmBtn.setEnabled(false);
					ResetPasswordProvider resetPasswordProvider = new ResetPasswordProvider(ResetPasswdActivity.this, mhandler);
					resetPasswordProvider.resetPassword(usercode, password);
				}else if(!TextUtils.isEmpty(password)
						&&!TextUtils.isEmpty(confirmPassword)){
					if(!password.equals(confirmPassword)){
						toastMsg("两次输入密码不一致");
					}
				}else
					toastMsg("请输入密码");

			}
		});

		cancelBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Uses the same result code as the back key, so the caller sees one code for both
				// ways of leaving.
				setResult(100);
				finish();
			}
		});
	}

	private Handler mhandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what){
				case RESET_PASSWORD_SUCCESS:
					Intent intent = new Intent();
					// With CLEAR_TOP, an existing LoginActivity in the task is brought forward and
					// the activities above it are removed.
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.setClass(ResetPasswdActivity.this, LoginActivity.class);
					startActivity(intent);
					break;
				case RESET_PASSWORD_FAIL:
					confirmBtn.setEnabled(true);
					// The failure message carries its display text in msg.obj, which is cast to
					// String.
					toastMsg((String) msg.obj);
					break;
				case FAIL:
					confirmBtn.setEnabled(true);
					toastMsg((String) msg.obj);
					break;
			}
		}
	};

	//返回键时设置结果并关闭页面
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Sets the result before finishing so the caller receives 100. The event is still passed
		// to super afterwards.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			setResult(100);
			finish();
		}

		return super.onKeyDown(keyCode, event);
	}
}
