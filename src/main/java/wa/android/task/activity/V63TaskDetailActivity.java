/*
 * Shows one approval task and carries out its buttons. onCreate reads the task keys, then
 * requestDetail sends the bill action and the button action together. showDetail parses each
 * answer by its action type, wraps the bill in a TaskDetailVO that buildBill draws, and fills
 * actions for buildActions. A button click goes through onActionClicked to another screen, to a
 * note dialog or straight to submitAction; the copy-to screen comes back through onActivityResult
 * into submitAction as well. taskParams and action build every request from the same fields, so
 * all calls share the task's id, status and servicecode.
 */
package wa.android.task.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nc.vo.wa.component.struct.ItemVO;
import nc.vo.wa.component.struct.ResDataVO;
import nc.vo.wa.component.struct.RowVO;
import nc.vo.wa.component.struct.ServiceCodeRes;
import nc.vo.wa.component.taskcenter.TaskActionListVO;
import nc.vo.wa.component.taskcenter.TaskActionVO;
import nc.vo.wa.component.taskcenter.TaskBillVO;
import wa.android.common.App;
import wa.android.common.network.VOHttpResponse;
import wa.android.common.vo.ResponseActionVO;
import wa.android.common.vo.VOProcessUtil;
import wa.android.common.vo.WAActionVO;
import wa.android.constants.CommonServers;
import wa.android.libs.groupview.WAGroupView;
import wa.android.libs.groupview.WAPanelView;
import wa.android.libs.groupview.WARow4NameValue;
import wa.android.module.task.R;
import wa.android.task.activityutil.TaskDetailUtil;
import wa.android.tasklist.fragment.ActionResultFragmentDialog;
import wa.android.task.vo.TaskDetailVO;

/**
 * Detail of one approval task: the bill (WA00051 getTaskBill) with its header, bodies, content
 * and flow chart, and the task's buttons (getTaskAction) at the bottom. A button with an address
 * opens it; the copy-to button ("ccto") picks the persons first; any other button asks for a note
 * when it needs one (addinputflag "Y") and is sent with its own code as the action. After a done
 * action the task lists reload on return.
 * Extras: taskId, servicecode, statuskey, statuscode (the home data zone also sends fromdatazone,
 * which changes nothing here).
 */
public class V63TaskDetailActivity extends BaseTaskActivity {
	/**
	 * Component code for every request here, also reused by the copy-to screen; actions inside it
	 * are told apart by their actiontype.
	 */
	public static final String COMPONENT = "WA00051";
	public static final String ACTION_BILL = "getTaskBill";
	public static final String ACTION_BUTTONS = "getTaskAction";
	public static final String CODE_COPYTO = "ccto";
	/**
	 * Request code that ties a result in onActivityResult to the copy-to screen.
	 */
	private static final int REQUEST_COPYTO = 1;

	private String taskId;
	private String servicecode;
	private String statuskey;
	private String statuscode;

	private ProgressDialog progressDlg;
	private ScrollView scrollView;
	private LinearLayout contentView;
	private LinearLayout actionsView;
	private View noDataView;
	private TaskDetailVO detail;
	/**
	 * Buttons from the last detail answer, in server order; buildActions makes one button per
	 * entry.
	 */
	private final List<TaskActionVO> actions = new ArrayList<TaskActionVO>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_v63task_detail);
		Intent intent = getIntent();
		taskId = intent.getStringExtra("taskId");
		servicecode = intent.getStringExtra("servicecode");
		statuskey = intent.getStringExtra("statuskey");
		statuscode = intent.getStringExtra("statuscode");

		((TextView) findViewById(R.id.titlepanel_title)).setText(R.string.taskdetail);
		Button back = (Button) findViewById(R.id.titlepanel_leftBtn);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		scrollView = (ScrollView) findViewById(R.id.taskdetail_scrollView);
		contentView = (LinearLayout) findViewById(R.id.taskdetail_content);
		actionsView = (LinearLayout) findViewById(R.id.taskdetail_actions);
		noDataView = findViewById(R.id.taskdetail_nodataPanel);

		progressDlg = new ProgressDialog(this);
		progressDlg.setMessage(getString(R.string.loading));
		// Not cancelable, so the user can't dismiss the dialog while a request runs; only the
		// callbacks close it.
		progressDlg.setCancelable(false);
		requestDetail();
	}

	/**
	 * Returns a fresh map on each call, so callers such as submitAction can add keys without
	 * touching other requests; a null status value becomes an empty string.
	 */
	private Map<String, String> taskParams() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("groupid", "");
		params.put("usrid", "");
		params.put("taskid", taskId);
		params.put("statuskey", statuskey == null ? "" : statuskey);
		params.put("statuscode", statuscode == null ? "" : statuscode);
		return params;
	}

	/**
	 * Every action carries the servicecode taken from the intent extra.
	 */
	private WAActionVO action(String type, Map<String, String> params) {
		WAActionVO action = new WAActionVO();
		action.setActiontype(type);
		action.setParams(params);
		action.setServicecode(servicecode);
		return action;
	}

	/** Asks for the bill and the buttons of the task in one request. */
	private void requestDetail() {
		progressDlg.show();
		List<WAActionVO> list = new ArrayList<WAActionVO>();
		list.add(action(ACTION_BILL, taskParams()));
		// Both actions travel in one request and come back in one response, which showDetail
		// splits by action type.
		list.add(action(ACTION_BUTTONS, taskParams()));
		requestVO(CommonServers.getServerAddress(this) + CommonServers.SERVER_SERVLET_WA,
				VOProcessUtil.createRequestVO(COMPONENT, list), new OnVORequestedListener() {
					@Override
					public void onVORequested(VOHttpResponse vo) {
						progressDlg.dismiss();
						showDetail(vo);
					}

					@Override
					public void onVORequestFailed(VOHttpResponse vo) {
						progressDlg.dismiss();
						showNoData();
						toastMsg(getString(R.string.error_server));
					}
				});
	}

	/**
	 * Gathers every entry from every service code's resdata into one flat list. A null response or
	 * missing lists yield an empty list, not null.
	 */
	private static List<Object> resultList(ResponseActionVO response) {
		List<Object> result = new ArrayList<Object>();
		if (response == null || response.getServiceCodeList() == null) {
			return result;
		}
		for (ServiceCodeRes res : response.getServiceCodeList()) {
			ResDataVO data = res.getResdata();
			if (data != null && data.getList() != null) {
				result.addAll(data.getList());
			}
		}
		return result;
	}

	private void showDetail(VOHttpResponse vo) {
		ResponseActionVO billResponse = VOProcessUtil.parseVO(COMPONENT, ACTION_BILL, vo.getmWAComponentInstancesVO());
		// A bill answer that is missing or flagged non-zero shows the empty panel; the desc toast
		// appears only when an answer was parsed.
		if (billResponse == null || billResponse.getFlag() != 0) {
			showNoData();
			if (billResponse != null) {
				toastMsg(billResponse.getDesc());
			}
			return;
		}
		TaskBillVO bill = null;
		// The first TaskBillVO found is used and any later one is ignored.
		for (Object o : resultList(billResponse)) {
			if (o instanceof TaskBillVO) {
				bill = (TaskBillVO) o;
				break;
			}
		}
		if (bill == null) {
			showNoData();
			return;
		}
		// detail must be set before buildBill, which reads the title, header rows, style and flags
		// from detail rather than from bill.
		detail = new TaskDetailVO();
		detail.setBill(bill);
		buildBill(bill);

		// Buttons are read only once a bill is known. A failed button answer leaves actions empty
		// and hides the bar, while the bill still shows.
		actions.clear();
		ResponseActionVO btnResponse = VOProcessUtil.parseVO(COMPONENT, ACTION_BUTTONS, vo.getmWAComponentInstancesVO());
		if (btnResponse != null && btnResponse.getFlag() == 0) {
			for (Object o : resultList(btnResponse)) {
				if (o instanceof TaskActionListVO && ((TaskActionListVO) o).getAction() != null) {
					actions.addAll(((TaskActionListVO) o).getAction());
				}
			}
		}
		buildActions();
	}

	private void showNoData() {
		noDataView.setVisibility(View.VISIBLE);
		scrollView.setVisibility(View.GONE);
	}

	private static String firstValue(ItemVO item) {
		// Returns an empty string for a null item, a null or empty value list, or a null first
		// value, so callers can append the result without checks.
		if (item == null || item.getValue() == null || item.getValue().isEmpty()) {
			return "";
		}
		Object v = item.getValue().get(0);
		return v == null ? "" : v.toString();
	}

	/** Header rows are "name, value, value…" item lists; the bodies follow the bill's style. */
	private void buildBill(TaskBillVO bill) {
		noDataView.setVisibility(View.GONE);
		scrollView.setVisibility(View.VISIBLE);
		// Earlier views are removed so a rebuild does not stack a second panel.
		contentView.removeAllViews();
		WAPanelView panel = new WAPanelView(this);

		WAGroupView header = new WAGroupView(this);
		header.setTitle(detail.getTitle() == null ? "" : detail.getTitle());
		for (RowVO row : detail.getHeaderRows()) {
			if (row.getItem() == null || row.getItem().isEmpty()) {
				continue;
			}
			StringBuilder value = new StringBuilder();
			// Item 0 is the row's name, and items 1 onward are joined with single spaces: items
			// [Amount], [100], [CNY] give the name Amount and the value "100 CNY". A row with only
			// a name gets an empty value.
			for (int i = 1; i < row.getItem().size(); i++) {
				if (value.length() > 0) {
					value.append(' ');
				}
				value.append(firstValue(row.getItem().get(i)));
			}
			WARow4NameValue nameValue = new WARow4NameValue(this);
			nameValue.setValue(firstValue(row.getItem().get(0)), value.toString());
			header.addRow(nameValue);
		}
		panel.addGroup(header);

		// Bodies are added only when detail reports them present. Style 1 and style 2 pick the
		// layout, and any other style adds no body group here.
		if (!detail.isIsnull()) {
			switch (detail.getStyle()) {
			case 1:
				panel.addGroup(TaskDetailUtil.handleBodyGroupStyle1(detail, this));
				break;
			case 2:
				panel.addGroup(TaskDetailUtil.handleSingleBody(detail, this, panel));
				break;
			default:
				break;
			}
		}
		// Runs for every style, after the header and body groups.
		TaskDetailUtil.muiltiBodyContent(panel, detail, this);

		// Content shows only when it is flagged Y and the bill actually carries task content.
		if ("Y".equals(detail.getHavecontent()) && bill.getTaskcontent() != null) {
			WAGroupView contentGroup = new WAGroupView(this);
			TaskDetailUtil.createTaskContentGroup(bill.getTaskcontent(), contentGroup, this, scrollView);
			panel.addGroup(contentGroup);
		}
		if ("Y".equals(detail.getIshaveflowchart())) {
			TaskDetailUtil.addFlowChartGroup(servicecode, taskId, statuscode, statuskey, panel, null, this);
		}
		contentView.addView(panel);
	}

	private void buildActions() {
		actionsView.removeAllViews();
		actionsView.setVisibility(actions.isEmpty() ? View.GONE : View.VISIBLE);
		for (final TaskActionVO action : actions) {
			Button button = new Button(this);
			button.setText(action.getName());
			// Width 0 with weight 1 gives every button an equal share, so three buttons take a
			// third each.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
			button.setLayoutParams(lp);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onActionClicked(action);
				}
			});
			actionsView.addView(button);
		}
	}

	/** The screen a button leads to, as described in the class comment. */
	void onActionClicked(TaskActionVO action) {
		// The order matters: an address wins over everything, so a copy-to button with an address
		// opens the page instead of the picker.
		if (action.getUrl() != null && action.getUrl().length() > 0) {
			Intent intent = new Intent(this, ActionHtmlActivity.class);
			intent.putExtra("url", action.getUrl());
			intent.putExtra("name", action.getName());
			startActivity(intent);
		} else if (CODE_COPYTO.equals(action.getCode())) {
			Intent intent = new Intent(this, V63TaskCopyToPersonActivity.class);
			intent.putExtra("taskId", taskId);
			intent.putExtra("servicecode", servicecode);
			intent.putExtra("statuskey", statuskey);
			intent.putExtra("statuscode", statuscode);
			intent.putExtra("actioncode", action.getCode());
			intent.putExtra("actionname", action.getName());
			// Started for a result so the chosen persons come back to onActivityResult, which then
			// sends the action.
			startActivityForResult(intent, REQUEST_COPYTO);
		} else if ("Y".equals(action.getAddinputflag())) {
			askNote(action);
		} else {
			// Actions that need no note go straight out with an empty note.
			submitAction(action.getCode(), "", null);
		}
	}

	private void askNote(final TaskActionVO action) {
		final EditText note = new EditText(this);
		note.setHint(R.string.inputnote);
		// Cancel passes no listener, so it only closes the dialog and nothing is sent.
		new AlertDialog.Builder(this).setTitle(action.getName()).setView(note)
				.setPositiveButton(R.string.submit, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						submitAction(action.getCode(), note.getText().toString(), null);
					}
				}).setNegativeButton(R.string.cancel, null).show();
	}

	/**
	 * Sends a button of the task: actiontype is the button's code, with the task, the note and,
	 * for copy-to, the chosen person ids (comma separated, "psnids").
	 */
	void submitAction(final String code, String note, String psnids) {
		Map<String, String> params = taskParams();
		// A null note is sent as an empty string. psnids is added only for copy-to, so other
		// actions never carry that key.
		params.put("note", note == null ? "" : note);
		if (psnids != null) {
			params.put("psnids", psnids);
		}
		List<WAActionVO> list = new ArrayList<WAActionVO>();
		list.add(action(code, params));
		progressDlg.show();
		requestVO(CommonServers.getServerAddress(this) + CommonServers.SERVER_SERVLET_WA,
				VOProcessUtil.createRequestVO(COMPONENT, list), new OnVORequestedListener() {
					@Override
					public void onVORequested(VOHttpResponse vo) {
						progressDlg.dismiss();
						// The answer is looked up under the same code that was sent as the
						// actiontype.
						ResponseActionVO response = VOProcessUtil.parseVO(COMPONENT, code, vo.getmWAComponentInstancesVO());
						if (response != null && response.getFlag() == 0) {
							// The lists behind this screen reload when it closes.
							((App) getApplication()).addGlobalVariable("isrefreshlist", "true");
							showResult(response.getDesc());
						} else {
							toastMsg(response == null ? getString(R.string.error_server) : response.getDesc());
						}
					}

					@Override
					public void onVORequestFailed(VOHttpResponse vo) {
						progressDlg.dismiss();
						toastMsg(getString(R.string.error_server));
					}
				});
	}

	/** A done action closes the task; the server's text, when it sends one, is shown first. */
	private void showResult(String text) {
		// Without text the screen finishes at once; with text, finish is not called here and the
		// dialog is shown instead.
		if (text == null || text.length() == 0) {
			finish();
			return;
		}
		ActionResultFragmentDialog dialog = new ActionResultFragmentDialog();
		Bundle args = new Bundle();
		args.putString("text", text);
		dialog.setArguments(args);
		dialog.show(getFragmentManager(), "actionresult");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result with data sends the action; a cancelled or empty return changes
		// nothing.
		if (requestCode == REQUEST_COPYTO && resultCode == RESULT_OK && data != null) {
			submitAction(data.getStringExtra("actioncode"), data.getStringExtra("note"), data.getStringExtra("psnids"));
		}
	}
}
