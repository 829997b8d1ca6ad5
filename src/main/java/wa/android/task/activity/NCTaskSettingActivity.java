/*
 * Builds the settings screen as a list of rows that is rebuilt on demand. Options from the app
 * configuration come first, then this screen's own about, feedback and logout options, with logout
 * pulled out as a separate button below the group. On creation it may send the server one empty
 * "modifyPwd" request and record in the "isPWD" preference whether password change is available.
 * Rows that launch ChangePwdActivity are hidden while that preference is "false". onCreate runs
 * the probe, fills optionList and inflates the layout in that order, and refresh redraws
 * everything on each resume and when the probe answers.
 */
package wa.android.task.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galnovex.ma.platform.modul.feedback.MaFeedbackAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import wa.android.common.App;
import wa.android.common.activity.AboutActivity;
import wa.android.common.activity.LogoutActivity;
import wa.android.common.activity.SetConnectionActivity;
import wa.android.common.activity.SettingOption;
import wa.android.common.activity.SettingOptionNormal;
import wa.android.common.activity.SettingOptionRunnable;
import wa.android.common.activity.SettingOptionView;
import wa.android.common.network.VOHttpResponse;
import wa.android.common.utils.PreferencesUtil;
import wa.android.common.vo.ResponseActionVO;
import wa.android.common.vo.VOProcessUtil;
import wa.android.common.vo.WAActionVO;
import wa.android.constants.CommonServers;
import wa.android.libs.groupview.WAGroupView;
import wa.android.libs.groupview.WAPanelView;
import wa.android.libs.groupview.WARow4ValueIcon;
import wa.android.module.task.R;

/**
 * 设置界面
 * 
 */
public class NCTaskSettingActivity extends BaseTaskActivity {
	public final static String BUNDLE_KEY_ABOUT_RES_ID = "BUNDLE_KEY_ABOUT_RES_ID";
	public final static String BUNDLE_KEY_OPTIONS = "BUNDLE_OPTIONS";

	private ScrollView setView;
	/**
	 * Local options, filled once by initialData; refresh reads this list on every redraw without
	 * changing it.
	 */
	private List<SettingOption> optionList = new ArrayList<SettingOption>();
	private View backBtn;
	protected ProgressDialog progress = null;

	public static final String MODIFY_PWD = "modifyPwd";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		progress = new ProgressDialog(this);
		validatePWDOption();
		initialData();
		initialView();
	}

	private void validatePWDOption() {
		// The probe runs only while "loginrefresh" is "0". Writing "1" first means later creations
		// skip it until that preference is set back to "0" elsewhere.
		if (PreferencesUtil.readPreference(this, "loginrefresh").equals("0")) {
			PreferencesUtil.writePreference(this, "loginrefresh", "1");
			List<WAActionVO> actions = new ArrayList<WAActionVO>();
			WAActionVO action = new WAActionVO();
			Map<String, String> params = new HashMap<String, String>();
			// Both passwords are sent empty; only the returned flag is used here.
			params.put("oldpwd", "");
			params.put("newpwd", "");
			action.setActiontype(MODIFY_PWD);
			action.setParams(params);
			actions.add(action);

			showProgress(R.string.Loading);
			requestVO(CommonServers.getServerAddress(this) + CommonServers.SERVER_SERVLET_WA,
					VOProcessUtil.createRequestVO("WA00051", actions), new OnVORequestedListener() {

						@Override
						public void onVORequested(VOHttpResponse vo) {
							hideProgress();
							ResponseActionVO responseVO = VOProcessUtil.parseVO("WA00051", MODIFY_PWD,
									vo.getmWAComponentInstancesVO());
							// Flag -1 marks password change as unavailable and every other flag
							// marks it available. refresh then redraws, so loadSettingItems
							// applies the new value.
							switch (responseVO.getFlag()) {
							case -1:
								PreferencesUtil.writePreference(NCTaskSettingActivity.this, "isPWD", "false");
								refresh();
								break;
							default:
								PreferencesUtil.writePreference(NCTaskSettingActivity.this, "isPWD", "true");
								refresh();
								break;
							}
						}

						@Override
						public void onVORequestFailed(VOHttpResponse vo) {
							hideProgress();
							// A failed request marks password change unavailable without
							// redrawing, so the current rows stay until the next refresh, such as
							// on resume.
							PreferencesUtil.writePreference(NCTaskSettingActivity.this, "isPWD", "false");
						}
					});

		}
	}

	private void initialView() {
		setContentView(R.layout.activity_tasksetting);
		TextView title = (TextView) findViewById(R.id.common_title_crm_title);
		title.setText(R.string.set);
		backBtn = this.findViewById(R.id.common_title_crm_bkbtn);
		backBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		setView = (ScrollView) this.findViewById(R.id.setting_panel);
	}

	@Override
	protected void onResume() {
		// Rebuilding on each resume picks up "isPWD" changes made while another screen was in
		// front.
		refresh();
		super.onResume();
	}

	private void refresh() {
		// Clearing first keeps repeated refreshes from stacking copies of the panel.
		setView.removeAllViews();

		WAPanelView panel = new WAPanelView(this);
		WAGroupView group = new WAGroupView(this);
		LinearLayout.LayoutParams glp;

		// 注销
		View logout = null;

		// 设置中独有的配置项
		loadSettingItems(panel, group);

		// 所有设置项
		for (final SettingOption option : optionList) {

			// The logout option is kept aside rather than added to the group, so it appears after
			// all other rows as its own button.
			if (option instanceof SettingOptionLogout) {
				logout = ((SettingOptionView) option).getView(this);
				continue;
			}

			if (option instanceof SettingOptionView) {
				View view = ((SettingOptionView) option).getView(this);
				// 8 dp on every side, which is 16 px at density 2.0.
				view.setPadding(getPxByDp(8), getPxByDp(8), getPxByDp(8), getPxByDp(8));
				group.addRow(view);
			} else {

				WARow4ValueIcon row = new WARow4ValueIcon(this);
				row.setValue(option.getDes());
				row.setIcon(option.getImageResID());

				row.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// When an option has no trigger class, this listener does nothing.
						final Class<?> clazz = option.getTriggerClazz();
						if (clazz != null) {
							final Intent i = new Intent(getBaseContext(), clazz);
							if (clazz == SetConnectionActivity.class) {
								// Changing the connection asks for confirmation first. The button
								// labelled submit starts the activity; the one labelled cancel
								// only closes the dialog.
								new AlertDialog.Builder(NCTaskSettingActivity.this).setTitle(R.string.tip)
										.setMessage(R.string.isModifyConnection)
										.setNegativeButton(R.string.submit, new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int which) {
												startActivity(i);
											}
										}).setPositiveButton(R.string.cancel, null).show();
							} else {
								NCTaskSettingActivity.this.startActivity(i);
							}

						}
					}
				});
				group.addRow(row);
			}
		}
		// The cast requires the group to already carry LinearLayout params; the margins are set on
		// that same object.
		glp = (LinearLayout.LayoutParams) group.getLayoutParams();
		glp.setMargins(getPxByDp(8), 0, getPxByDp(8), 0);
		panel.addGroup(group);

		// 退出按钮
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(getPxByDp(8), getPxByDp(8), getPxByDp(8), 0);
		// Fixed 44 dp height for the logout button, for example 66 px at density 1.5.
		lp.height = getPxByDp(44);
		panel.addView(logout, lp);

		panel.setPadding(0, getPxByDp(6), 0, 0);
		setView.addView(panel);
	}

	/**
	 * Adds the app-wide configured options to the group. SettingOptionView items go in as
	 * ready-made views and the others as icon rows. Rows that launch ChangePwdActivity are skipped
	 * while "isPWD" is "false", and the panel is returned as passed.
	 */
	private WAPanelView loadSettingItems(WAPanelView panel, WAGroupView group) {
		if (((App) getApplicationContext()).getConfig().getSetOptions().size() > 0)
			for (SettingOption option : ((App) getApplicationContext()).getConfig().getSetOptions()) {
				if (option instanceof SettingOptionView) {
					final View view = ((SettingOptionView) option).getView(this);
					view.setPadding(getPxByDp(8), getPxByDp(8), getPxByDp(8), getPxByDp(8));
					final Class<?> clazz = option.getTriggerClazz();
					// Empty branch: the change-password view is left out rather than added.
					if (clazz == ChangePwdActivity.class
							&& PreferencesUtil.readPreference(this, "isPWD").equals("false")) {
					} else {
						group.addRow(view);
					}
				} else {
					final WARow4ValueIcon row = new WARow4ValueIcon(this);
					row.setValue(option.getDes());
					row.setIcon(option.getImageResID());
					final Class<?> clazz = option.getTriggerClazz();
					row.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							if (clazz != null) {
								final Intent i = new Intent(getBaseContext(), clazz);
								if (clazz == SetConnectionActivity.class) {
									new AlertDialog.Builder(NCTaskSettingActivity.this).setTitle(R.string.tip)
											.setMessage(R.string.isModifyConnection)
											.setNegativeButton(R.string.submit, new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog, int which) {
													startActivity(i);
												}
											}).setPositiveButton(R.string.cancel, null).show();
								} else {
									NCTaskSettingActivity.this.startActivity(i);
								}
							}
						}
					});
					if (clazz == ChangePwdActivity.class
							&& PreferencesUtil.readPreference(this, "isPWD").equals("false")) {
					} else {
						group.addRow(row);
					}
				}
			}
		return panel;
	}

	/**
	 * 初始化常量数据
	 */
	private void initialData() {

		// A failure in the feedback setup is printed and does not stop the options from being
		// built.
		try {
			// 反馈
			MaFeedbackAgent.setAppKey("YOUR_APP_KEY");
		} catch (Exception e) {
			e.printStackTrace();
		}

		// 关于
		SettingOption aboutOption = new SettingOptionNormal();
		aboutOption.setDes(getString(R.string.about));
		aboutOption.setTriggerClazz(AboutActivity.class);
		aboutOption.setImageResID(R.drawable.set_ic_abt);
		optionList.add(aboutOption);

		// 我要反馈
		SettingOption backOption = new SettingOptionRunnable(new Runnable() {
			public void run() {
				try {
					MaFeedbackAgent.openFeedbackListActivity(NCTaskSettingActivity.this, true);
				} catch (Exception t) {
					t.printStackTrace();
				}
			}
		});
		backOption.setDes(getString(R.string.back_up));
		backOption.setImageResID(R.drawable.set_ic_setremaindertime);
		optionList.add(backOption);

		// 注销
		SettingOption logoutOption = new SettingOptionLogout();
		logoutOption.setDes(getString(R.string.logoutCurrentLogin));
		logoutOption.setTriggerClazz(LogoutActivity.class);
		logoutOption.setImageResID(R.drawable.logout_icon);
		optionList.add(logoutOption);

	}

	@Override
	public boolean isSystemActivity() {
		return true;
	}

	/**
	 * Converts dp to pixels by multiplying by the display density and truncating; for example, 8
	 * dp at density 2.75 gives 22 px.
	 */
	private final int getPxByDp(int dp) {
		DisplayMetrics metrics = this.getResources().getDisplayMetrics();
		return (int) (metrics.density * dp);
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
