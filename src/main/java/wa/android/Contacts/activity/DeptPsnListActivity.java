/*
 * Shows the persons of one department in a list. onCreate reads the function info and department
 * id from the intent, builds the list over the shared persons list, shows a progress dialog and
 * sends one request; the reply comes back as a Message to handler, which fills persons and
 * refreshes the list or shows the first error text, and in every case hides the dialog. Tapping a
 * row opens that person's detail screen with the person and the same function info.
 */
package wa.android.Contacts.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import wa.android.Contacts.adapter.DeptPsnListAdapter;
import wa.android.Contacts.data.PersonListVO;
import wa.android.Contacts.data.PersonVO;
import wa.android.Contacts.dataprovider.DeptPsnListDataProvider;
import wa.android.common.activity.BaseActivity;
import wa.android.libs.commonform.data.ExceptionEncapsulationVO;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.libs.contacts.R;

/**
 * The persons of one department (WA00048 getDeptPsnList), opened from a person's department row.
 * A tap opens that person's detail. Extras: funinfo (FunInfoVO), deptid.
 */
public class DeptPsnListActivity extends BaseActivity {
	/**
	 * The adapter reads this same list, so it is always changed in place with clear and addAll,
	 * never replaced; rows map one to one onto its indexes.
	 */
	private final List<PersonVO> persons = new ArrayList<PersonVO>();
	private DeptPsnListAdapter adapter;
	private FunInfoVO funinfo;
	/**
	 * Panel shown in place of the list when there are no persons or the request failed.
	 */
	private View noDataView;
	private ProgressDialog progressDlg;

	@SuppressLint("HandlerLeak")
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Every reply ends the request, so the dialog is hidden before the reply is looked at.
			progressDlg.dismiss();
			// Each reply carries a Map in obj, read by key.
			Map map = (Map) msg.obj;
			switch (msg.what) {
			case DeptPsnListDataProvider.OK:
				PersonListVO list = (PersonListVO) map.get("personlist");
				persons.clear();
				// A missing person list leaves persons empty, which shows the no-data panel below.
				if (list != null && list.getPersonList() != null) {
					persons.addAll(list.getPersonList());
				}
				// Needed because persons was changed behind the adapter's back.
				adapter.notifyDataSetChanged();
				noDataView.setVisibility(persons.isEmpty() ? View.VISIBLE : View.GONE);
				break;
			case DeptPsnListDataProvider.FLAG_PART_ACTION_FAILED:
				ExceptionEncapsulationVO flag = (ExceptionEncapsulationVO) map.get("flagexception");
				// Only the first message is shown, and only when there is one; the panel is shown
				// either way.
				if (flag != null && !flag.getFlagmessageList().isEmpty()) {
					toastMsg(flag.getFlagmessageList().get(0));
				}
				noDataView.setVisibility(View.VISIBLE);
				break;
			case DeptPsnListDataProvider.PART_ACTION_FAILED:
				ExceptionEncapsulationVO part = (ExceptionEncapsulationVO) map.get("exception");
				if (part != null && !part.getMessageList().isEmpty()) {
					toastMsg(part.getMessageList().get(0));
				}
				noDataView.setVisibility(View.VISIBLE);
				break;
			// Any other reply code only shows the no-data panel.
			default:
				noDataView.setVisibility(View.VISIBLE);
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contacts_activity_deptpsnlist);
		// Both extras may be absent; deptid is then null and is sent that way.
		funinfo = (FunInfoVO) getIntent().getSerializableExtra("funinfo");
		String deptid = getIntent().getStringExtra("deptid");
		((TextView) findViewById(R.id.titlepanel_title)).setText(R.string.persondetail_dept);
		Button back = (Button) findViewById(R.id.titlepanel_leftBtn);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		noDataView = findViewById(R.id.deptpsnlist_nodataPanel);
		ListView listView = (ListView) findViewById(R.id.deptpsnlist_listView);
		adapter = new DeptPsnListAdapter(this, persons);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The tapped position is used directly as an index into persons.
				PersonVO person = persons.get(position);
				Intent intent = new Intent(DeptPsnListActivity.this, PersonDetailActivity.class);
				intent.putExtra("psnid", person.getPsnid());
				// Both the id and the whole person are passed, and funinfo goes along so the
				// detail screen runs under the same function.
				intent.putExtra("person", person);
				intent.putExtra("funinfo", funinfo);
				startActivity(intent);
			}
		});
		progressDlg = new ProgressDialog(this);
		progressDlg.setMessage(getString(R.string.loading));
		// Shown before the request so the handler always has a dialog to hide.
		progressDlg.show();
		new DeptPsnListDataProvider(this, handler, 100).getDeptPsnList(deptid, funinfo);
	}
}
