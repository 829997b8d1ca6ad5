/*
 * Lets the user change their password. It reads the old, new and repeated new password and checks
 * them locally, then sends one "modifyPwd" action under request code "WA00051". When the server
 * returns flag 0, it stores the new password for auto-login and closes. Progress is shown in a
 * dialog owned by this activity, which the overridden showProgress and hideProgress methods drive
 * around the request.
 */
package wa.android.task.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import wa.android.common.network.VOHttpResponse;
import wa.android.common.vo.ResponseActionVO;
import wa.android.common.vo.VOProcessUtil;
import wa.android.common.vo.WAActionVO;
import wa.android.constants.CommonServers;
import wa.android.module.task.R;

public class ChangePwdActivity extends BaseTaskActivity implements OnClickListener {
	/**
	 * Old, new and repeated new password fields, bound in initView.
	 */
	private EditText pwdOG, pwdNew, pwdAg;
	protected ProgressDialog progress = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_changepwd);
		initView();
		progress = new ProgressDialog(this);
	}

	private void initView() {
		TextView title = (TextView) findViewById(R.id.common_title_crm_title);
		title.setText(R.string.settings_changePassword);
		View backBtn = this.findViewById(R.id.common_title_crm_bkbtn);
		backBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		pwdOG = (EditText) this.findViewById(R.id.pwdOG);
		pwdNew = (EditText) this.findViewById(R.id.pwdNew);
		pwdAg = (EditText) this.findViewById(R.id.pwdAg);
		this.findViewById(R.id.submit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.submit) {
			// An empty new or old password stops here. The repeat field needs no check of its own,
			// because the next test forces it to equal a non-empty new password.
			if (pwdNew.getText().toString().equals("") || pwdOG.getText().toString().equals("")) {
				toastMsg(R.string.settings_pwdNull);
				return;
			}
			// Example: new "abc" with repeat "abd" shows the mismatch message and sends nothing.
			if (!pwdNew.getText().toString().equals(pwdAg.getText().toString())) {
				toastMsg(R.string.settings_pwdError);
				return;
			}
			List<WAActionVO> actions = new ArrayList<WAActionVO>();
			WAActionVO action = new WAActionVO();
			Map<String, String> params = new HashMap<String, String>();
			params.put("oldpwd", pwdOG.getText().toString());
			params.put("newpwd", pwdNew.getText().toString());
			action.setActiontype("modifyPwd");
			action.setParams(params);
			actions.add(action);

			showProgress(R.string.Loading);
			requestVO(CommonServers.getServerAddress(this) + CommonServers.SERVER_SERVLET_WA,
					VOProcessUtil.createRequestVO("WA00051", actions), new OnVORequestedListener() {

						@Override
						public void onVORequested(VOHttpResponse vo) {
							hideProgress();
							ResponseActionVO responseVO = VOProcessUtil.parseVO("WA00051", "modifyPwd",
									vo.getmWAComponentInstancesVO());
							// Flag 0 is success. Any other flag shows the server's description and
							// leaves the screen open, so the user can retry.
							switch (responseVO.getFlag()) {
							case 0:
								toastMsg(R.string.settings_pwd_succeed);
								// The new password is written to USER_PASS only when auto-login is
								// enabled, so the saved value matches the one the server just
								// accepted.
								boolean isAutoLogin = readPreference("IS_AUTOLOGIN").equalsIgnoreCase(
										"true");
								if (isAutoLogin) {
									writePreference("USER_PASS", pwdNew.getText().toString());
								}
								finish();
								break;
							default:
								toastMsg(responseVO.getDesc());
								break;
							}
						}

						@Override
						public void onVORequestFailed(VOHttpResponse vo) {
							// On failure only the dialog is hidden; no message is shown and the
							// fields keep their input.
							hideProgress();
						}
					});
		}
	}

	@Override
	public void showProgress() {
		progress.show();
	}

	@Override
	public void showProgress(String text) {
		progress.setMessage(text);
		progress.show();
	}

	/**
	 * Resolves the string resource and delegates, so every showProgress variant reuses the dialog
	 * created in onCreate.
	 */
	@Override
	public void showProgress(int resource) {
		String msg = this.getResources().getText(resource).toString();
		showProgress(msg);
	}

	@Override
	public void hideProgress() {
		progress.dismiss();
	}
}
