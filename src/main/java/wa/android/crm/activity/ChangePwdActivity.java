/*
 * Password change form with old, new and repeated-new fields. Submit checks that the old and new
 * fields are not empty and that both new entries match, then sends "modifyPwd" under component
 * "WA00049". On a success reply the new password is written into SavedLoginConfig and the screen
 * closes. A failure reply shows the server's desc as a toast.
 */
package wa.android.crm.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import wa.android.common.activity.BaseActivity;
import wa.android.common.network.RequestListener;
import wa.android.common.network.WAReqActionVO;
import wa.android.common.network.WARequestVO;
import wa.android.common.network.WAResActionVO;
import wa.android.common.network.WAResStructVO;
import wa.android.common.network.login.SavedLoginConfig;
import wa.android.libs.commonform.util.Constants;
import wa.android.yonyoucrm.R;

public class ChangePwdActivity extends BaseActivity implements View.OnClickListener,
		RequestListener {

	private EditText pwdOG;
	private EditText pwdNew;
	private EditText pwdAg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_changepwd);
		initView();
	}

	private void initView() {

		((TextView) findViewById(com.galnovex.utils.R.id.common_title_crm_title))
				.setText(com.galnovex.utils.R.string.settings_changePassword);
		View backBtn = findViewById(com.galnovex.utils.R.id.common_title_crm_bkbtn);
		backBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		pwdOG = (EditText) findViewById(R.id.pwdOG);
		pwdNew = (EditText) findViewById(R.id.pwdNew);
		pwdAg = (EditText) findViewById(R.id.pwdAg);

		findViewById(com.galnovex.utils.R.id.submit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case com.galnovex.utils.R.id.submit:
			// An empty repeat field passes this check, but it then fails the match check below
			// because the new password is not empty.
			if (pwdNew.getText().toString().equals("")
					|| pwdOG.getText().toString().equals("")) {
				toastMsg(R.string.settings_pwdNull);
			} else if (!pwdNew.getText().toString()
					.equals(pwdAg.getText().toString())) {
				toastMsg(R.string.settings_pwdError);
			} else {
				WAReqActionVO mPwd = WAReqActionVO.createCommonActionVO("modifyPwd");
				mPwd.addPar("oldpwd", pwdOG.getText().toString());
				mPwd.addPar("newpwd", pwdNew.getText().toString());
				WARequestVO rVO = new WARequestVO(this);
				rVO.addWAActionVO("WA00049", mPwd);
				showProgress(false);
				request(Constants.getServerAddress(this)+"/servlet/waservlet", rVO);
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onRequested(WARequestVO vo) {
		hideProgress();
		List<WAReqActionVO> listAction = vo.getReqComponentVO("WA00049").actionList;
		for (WAReqActionVO action : listAction) {
			try {
				WAResActionVO resVO = action.resActionVO;
				String actionType = action.getActiontype();
				// Only flag 0 counts as success; a null resVO throws and is only logged by the
				// catch.
				if (resVO.flag == 0) {
					WAResStructVO structVO = resVO.responseList.get(0);
					Map map = (Map) structVO.returnValue.get(0);
					if("modifyPwd".equals(actionType)){		
						toastMsg(R.string.settings_pwd_succeed);
						// The new password is read from the field at reply time, and the write is
						// framed by prepair2Modify and commitModify in that order.
						SavedLoginConfig config = SavedLoginConfig.getInstance(this);
						config.prepair2Modify(this);
						config.setPassword(pwdNew.getText().toString());
						config.commitModify();
						finish();
					}
				} else {
					if(resVO.desc !=null){
						toastMsg(resVO.desc);
					}
				}
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onRequestFailed(int responseState) {
		// Only closes the progress display; no message is shown for a connection failure.
		hideProgress();
	}

}
