/*
 * Builds the copy-to person picker for a task. onCreate reads the task keys from the intent and
 * wires the title buttons, the search field and two views over shared state: the users list backs
 * the ListView, and the selected list backs the chosen-person field. requestUsers fetches a page
 * of persons, and showUsers rebuilds users while keeping the marks of persons already in selected.
 * toggle and DelTaskUserVO keep the isSelected flags and selected in step before refresh redraws
 * both views, and submit turns selected into the result handed back to the caller.
 */
package wa.android.task.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nc.vo.wa.component.struct.ResDataVO;
import nc.vo.wa.component.struct.ServiceCodeRes;
import nc.vo.wa.component.taskcenter.UserListVO;
import nc.vo.wa.component.taskcenter.UserVO;
import wa.android.common.network.VOHttpResponse;
import wa.android.common.vo.ResponseActionVO;
import wa.android.common.vo.VOProcessUtil;
import wa.android.common.vo.WAActionVO;
import wa.android.constants.CommonServers;
import wa.android.module.task.R;
import wa.android.task.adapter.TaskUserListAdapter;
import wa.android.task.message.view.TaskBtnFieldView;
import wa.android.task.message.view.TaskBtnFieldViewAdapter;
import wa.android.task.vo.TaskUserVO;

/**
 * Chooses the persons a task is copied to: the persons come from WA00051 getUserlist (searchable),
 * a tap marks or unmarks one, the chosen ones show at the top (a tap there removes one), and a note
 * can be written. Submit hands actioncode, note and psnids (ids, comma separated) back to the task
 * detail with RESULT_OK; nothing chosen keeps the screen open.
 */
public class V63TaskCopyToPersonActivity extends BaseTaskActivity {
	/**
	 * Action type sent for the person list and used again to pick its answer out of the response;
	 * V63TaskDetailActivity.COMPONENT names the component both ways.
	 */
	public static final String ACTION_USERS = "getUserlist";

	private String taskId;
	private String servicecode;
	private String statuskey;
	private String statuscode;
	private String actioncode;

	/**
	 * Rows of the last search. showUsers replaces them wholesale, so these objects change on each
	 * search while selected keeps the ones tapped earlier.
	 */
	private final List<TaskUserVO> users = new ArrayList<TaskUserVO>();
	/**
	 * Persons chosen so far, in tap order; this order is also the order of the ids in psnids.
	 */
	private final ArrayList<TaskUserVO> selected = new ArrayList<TaskUserVO>();
	private TaskUserListAdapter listAdapter;
	private TaskBtnFieldViewAdapter selectedAdapter;
	private TaskBtnFieldView selectedView;
	private EditText searchEditText;
	private EditText noteEditText;
	private ProgressDialog progressDlg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_v63task_copytoperson);
		Intent intent = getIntent();
		taskId = intent.getStringExtra("taskId");
		servicecode = intent.getStringExtra("servicecode");
		statuskey = intent.getStringExtra("statuskey");
		statuscode = intent.getStringExtra("statuscode");
		actioncode = intent.getStringExtra("actioncode");

		TextView title = (TextView) findViewById(R.id.titlepanel_title);
		String name = intent.getStringExtra("actionname");
		// With no actionname extra the title falls back to the copy-to string.
		title.setText(name == null ? getString(R.string.ccto) : name);
		Button back = (Button) findViewById(R.id.titlepanel_leftBtn);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Finishing without setResult leaves the result as RESULT_CANCELED, which the
				// detail screen ignores.
				finish();
			}
		});
		Button submit = (Button) findViewById(R.id.titlepanel_rightBtn);
		submit.setText(R.string.submit);
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});

		selectedView = (TaskBtnFieldView) findViewById(R.id.copyto_selectedView);
		selectedAdapter = new TaskBtnFieldViewAdapter(this, selected);
		selectedView.setBtnFieldViewAdapter(selectedAdapter);
		noteEditText = (EditText) findViewById(R.id.copyto_note);
		searchEditText = (EditText) findViewById(R.id.copyto_search);
		findViewById(R.id.copyto_searchBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The search text is trimmed, so blanks alone search the same as an empty
				// condition.
				requestUsers(searchEditText.getText().toString().trim());
			}
		});

		ListView listView = (ListView) findViewById(R.id.copyto_listView);
		listAdapter = new TaskUserListAdapter(this, users);
		listView.setAdapter(listAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				toggle(users.get(position));
			}
		});

		progressDlg = new ProgressDialog(this);
		progressDlg.setMessage(getString(R.string.loading));
		// The first load sends an empty condition, so the list starts with the unfiltered first
		// page.
		requestUsers("");
	}

	private void toggle(TaskUserVO user) {
		// A marked row is unmarked through the same method the field view calls, so both ways of
		// removing a person behave alike.
		if (user.getIsSelected()) {
			DelTaskUserVO(user);
		} else {
			user.setIsSelected(true);
			selected.add(user);
			refresh();
		}
	}

	/** Removes a chosen person; the field view calls this after its delete dialog. */
	public void DelTaskUserVO(TaskUserVO user) {
		// Clears the flag on the passed object and on every listed row with the same psnId, since
		// after a new search the listed row and the chosen object can be different instances; rows
		// with a null psnId are never matched.
		user.setIsSelected(false);
		for (TaskUserVO u : users) {
			if (u.getPsnId() != null && u.getPsnId().equals(user.getPsnId())) {
				u.setIsSelected(false);
			}
		}
		selected.remove(user);
		refresh();
	}

	private void refresh() {
		// Both views read the shared lists, so each change to a flag or to selected must be
		// followed by this call or the screen shows stale marks.
		selectedAdapter.changeDatas(selected);
		listAdapter.notifyDataSetChanged();
	}

	private void requestUsers(String condition) {
		Map<String, String> params = new HashMap<String, String>();
		// groupid and usrid go empty; a null statuskey or statuscode is sent as an empty string
		// rather than left out.
		params.put("groupid", "");
		params.put("usrid", "");
		params.put("taskid", taskId);
		params.put("statuskey", statuskey == null ? "" : statuskey);
		params.put("statuscode", statuscode == null ? "" : statuscode);
		params.put("condition", condition);
		params.put("startline", "1");
		params.put("count", "100");
		WAActionVO action = new WAActionVO();
		action.setActiontype(ACTION_USERS);
		action.setParams(params);
		action.setServicecode(servicecode);
		List<WAActionVO> list = new ArrayList<WAActionVO>();
		list.add(action);
		// The dialog is shown before the call and dismissed in both callbacks.
		progressDlg.show();
		requestVO(CommonServers.getServerAddress(this) + CommonServers.SERVER_SERVLET_WA,
				VOProcessUtil.createRequestVO(V63TaskDetailActivity.COMPONENT, list), new OnVORequestedListener() {
					@Override
					public void onVORequested(VOHttpResponse vo) {
						progressDlg.dismiss();
						ResponseActionVO response = VOProcessUtil.parseVO(V63TaskDetailActivity.COMPONENT, ACTION_USERS,
								vo.getmWAComponentInstancesVO());
						// A missing answer or a non-zero flag keeps the current list. The toast
						// shows the server's desc, or the general server error when nothing was
						// parsed.
						if (response == null || response.getFlag() != 0) {
							toastMsg(response == null ? getString(R.string.error_server) : response.getDesc());
							return;
						}
						showUsers(response);
					}

					@Override
					public void onVORequestFailed(VOHttpResponse vo) {
						progressDlg.dismiss();
						toastMsg(getString(R.string.error_server));
					}
				});
	}

	private void showUsers(ResponseActionVO response) {
		// Cleared before parsing, so an answer with no service codes or no UserListVO entries
		// leaves an empty list.
		users.clear();
		if (response.getServiceCodeList() != null) {
			for (ServiceCodeRes res : response.getServiceCodeList()) {
				ResDataVO data = res.getResdata();
				if (data == null || data.getList() == null) {
					continue;
				}
				for (Object o : data.getList()) {
					// Entries of other types and entries with no user list are skipped.
					if (!(o instanceof UserListVO) || ((UserListVO) o).getUser() == null) {
						continue;
					}
					for (UserVO u : ((UserListVO) o).getUser()) {
						TaskUserVO user = new TaskUserVO();
						user.setPsnId(u.getPsnid());
						user.setPsnCode(u.getPsncode());
						user.setPsnName(u.getPsnname());
						user.setIsSelected(false);
						// A person chosen before the search stays marked.
						for (TaskUserVO s : selected) {
							if (s.getPsnId() != null && s.getPsnId().equals(u.getPsnid())) {
								user.setIsSelected(true);
							}
						}
						users.add(user);
					}
				}
			}
		}
		listAdapter.notifyDataSetChanged();
	}

	private void submit() {
		if (selected.isEmpty()) {
			toastMsg(getString(R.string.selectcctarget));
			return;
		}
		// Joins the ids with commas and no trailing comma: chosen ids p1, p2, p3 give "p1,p2,p3".
		StringBuilder ids = new StringBuilder();
		for (TaskUserVO u : selected) {
			if (ids.length() > 0) {
				ids.append(',');
			}
			ids.append(u.getPsnId());
		}
		Intent data = new Intent();
		data.putExtra("actioncode", actioncode);
		// The note goes back untrimmed, unlike the search text.
		data.putExtra("note", noteEditText.getText().toString());
		data.putExtra("psnids", ids.toString());
		// The detail screen sends the copy-to action only when it sees RESULT_OK with these
		// extras.
		setResult(RESULT_OK, data);
		finish();
	}
}
