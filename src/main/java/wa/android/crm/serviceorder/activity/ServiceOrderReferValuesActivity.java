/*
 * Lets the user pick one reference value from a paged, searchable list and return it to the
 * calling screen. initData first fills the list from a serialized history kept in
 * SharedPreferences under the referto extra. A search or pull refresh then asks
 * ServiceOrderReferValuesRequester for pages of 25 rows. The reply returns to the Handler built in
 * onCreate, which passes the result map to updateList. The fields referList, pageCount, up and
 * selectedrefer are shared across these callbacks, and backWithData returns the single selected
 * row with result code 3.
 */
package wa.android.crm.serviceorder.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import wa.android.common.utils.Base64;
import wa.android.crm.commonform.activity.SerarchListActivity;
import wa.android.crm.commonform.adapter.ComReferListAdapter;
import wa.android.crm.commonform.data.ArchiveListVO;
import wa.android.crm.commonform.data.ExceptionEncapsulationVO;
import wa.android.crm.serviceorder.dataprovider.ServiceOrderReferValuesRequester;
import wa.android.libs.commonform.data.ArchiveVO;
import wa.android.libs.listview.WALoadListView;
import wa.android.yonyoucrm.R;

public class ServiceOrderReferValuesActivity extends SerarchListActivity {
	private List<ArchiveVO> referList = new ArrayList<ArchiveVO>();
	private ComReferListAdapter adapter;
	/**
	 * Number of pages already requested. onDownRefresh derives the next start row from it, and
	 * every fresh search or pull-down resets it to 1.
	 */
	private int pageCount = 1;
	private String referto = "";
	private String orgid;
	private String itemname;
	private ArchiveVO selectedrefer;
	private boolean isOrder;
	private String customerID;
	private String type;

	@SuppressLint("HandlerLeak")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_referlist);

		// Message codes 0, 4 and 5 match the requester's OK, PART_ACTION_FAILED and
		// FLAG_PART_ACTION_FAILED values. Code -10 is what the requester's onRequestFailed sends,
		// and it takes the same path as success.
		handler = new Handler() {

			@SuppressWarnings("rawtypes")
			@Override
			public void handleMessage(Message msg) {
				String message = null;
				Map mlbv = null;
				switch (msg.what) {
				case 0: // 成功
					 mlbv = (Map) msg.obj;
					updateList(mlbv);
					progress.dismiss();
					staffListView.onRefreshComplete();
					break;
				case -10:
					 mlbv = (Map) msg.obj;
					updateList(mlbv);
					progress.dismiss();
					staffListView.onRefreshComplete();
					break;
				case 4:
					// Error maps carry no inventory key, so the updateList call below goes to its
					// empty branch. While paging down, that branch reports no more data and stops
					// loading; otherwise it shows the no-data view.
					Map mapforerror = (Map) msg.obj;
					ExceptionEncapsulationVO ex = (ExceptionEncapsulationVO) mapforerror
							.get("exception");
					message = ex.getMessageList().get(0);
					toastMsg(message);
					updateList(mapforerror);
					progress.dismiss();
					staffListView.onRefreshComplete();
					break;
				case 5:
					Map mapforflag = (Map) msg.obj;
					ExceptionEncapsulationVO exflge = (ExceptionEncapsulationVO) mapforflag
							.get("flagexception");
					message = exflge.getFlagmessageList().get(0);
					toastMsg(message);
					updateList(mapforflag);
					progress.dismiss();
					staffListView.onRefreshComplete();
					break;
				default:
					break;
				}
			}
		};

		this.initView();
		this.initListener();
		this.initData();
	}

	@SuppressWarnings("unused")
	private void updateList(Map map) {
		ArchiveListVO mlbv = (ArchiveListVO) map.get("inventory");
		if (mlbv != null && mlbv.getArchivelist() != null
				&& mlbv.getArchivelist().size() != 0) {
			type = mlbv.getType();
			List<ArchiveVO> templist = mlbv.getArchivelist();
			// A new search or pull-down (up false) replaces the rows, while a page loaded by
			// scrolling down is appended to them.
			if (!up) {
				referList.clear();
			}
			referList.addAll(templist);
			adapter.notifyDataSetChanged();
			// a full page holds 25 items; a shorter page means no more data
			if (templist.size() < 25) {
				staffListView.setCanLoad(false);
			} else {
				staffListView.setCanLoad(true);
			}
			staffListView.onRefreshComplete();
			staffListView.setVisibility(View.VISIBLE);
			noDataPanel.setVisibility(View.GONE);
		} else {
			if (up) {
				toastMsg(getString(R.string.no_more_data));
				staffListView.setCanLoad(false);
			} else {
				this.showNoDataView();
			}
		}
	}

	private void initListener() {
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				backWithData();
			}
		});

		staffListView
				.setOnRefreshListener(new WALoadListView.OnRefreshListener() {

					@Override
					public void onUpRefresh() {
						up = false;
						pageCount = 1;
						ServiceOrderReferValuesRequester rvr = new ServiceOrderReferValuesRequester(
								ServiceOrderReferValuesActivity.this, handler);
						rvr.getReferValues(orgid, referto, condition,
								String.valueOf(1), customerID);
					}

					@Override
					public void onDownRefresh() {
						up = true;
						// Start rows are 1-based with 25 rows per page. With pageCount 1 the
						// request starts at row 26, and pageCount becomes 2, so the next request
						// starts at 51. The count is raised when the request is sent, not when it
						// succeeds.
						int startline = pageCount * 25 + 1;
						ServiceOrderReferValuesRequester rvr = new ServiceOrderReferValuesRequester(
								ServiceOrderReferValuesActivity.this, handler);
						rvr.getReferValues(orgid, referto, condition,
								String.valueOf(startline), customerID);
						pageCount++;
					}
				});

		staffListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row id is used as the index into referList. Tapping the selected row clears
				// the choice; tapping another row clears every flag first, so at most one row is
				// selected.
				ArchiveVO refer = referList.get((int) id);
				if (refer.getIsSelected()) {
					refer.setIsSelected(false);
					selectedrefer = null;
				} else {
					for (ArchiveVO re : referList) {
						re.setIsSelected(false);
					}
					refer.setIsSelected(true);
					selectedrefer = refer;
				}
				adapter.notifyDataSetInvalidated();
			}
		});
	}

	private void initData() {
		adapter = new ComReferListAdapter(this, referList);
		staffListView.setAdapter(adapter);
		Intent intent = getIntent();
		referto = intent.getStringExtra("referto");
		isOrder = intent.getBooleanExtra("isOrder", false);
		orgid = intent.getStringExtra("orgid");
		itemname = intent.getStringExtra("itemname");
		searchEditText.setHint(itemname);
		condition = intent.getStringExtra("condition");
		// The type extra is kept as customerID and sent to the server as the type parameter, while
		// the type field is later set from the server's reply.
		customerID = intent.getStringExtra("type");
		titleview.setText(itemname);

		Map map = new HashMap();
		ArchiveListVO archivelist = new ArchiveListVO();
		// Rows saved earlier for this referto are shown before any search; with no history,
		// updateList takes its empty branch.
		List<ArchiveVO> list = getSavedReciversHistry(referto);
		if (list != null && list.size() > 0) {
			archivelist.setType(list.get(0).getType());
		}
		archivelist.setArchivelist(list);
		map.put("inventory", archivelist);
		this.updateList(map);
	}

	@SuppressWarnings("unchecked")
	private List<ArchiveVO> getSavedReciversHistry(String category) {
		List<ArchiveVO> personForSave = null;
		// History is read from preferences named by getKey("histrymaterial"), with the category as
		// the key. The value is Base64 text of a Java-serialized List<ArchiveVO>, and any read or
		// decode error is printed and yields null.
		try {
			SharedPreferences mySharedPreferences = getSharedPreferences(
					getKey("histrymaterial"), Activity.MODE_PRIVATE);
			String personBase64 = mySharedPreferences.getString(category, "");

			if (personBase64 != null && !"".equals(personBase64)) {
				byte[] base64Bytes = Base64
						.decodeBase64(personBase64.getBytes());
				ByteArrayInputStream bais = new ByteArrayInputStream(base64Bytes);
				ObjectInputStream ois = new ObjectInputStream(bais);
				personForSave = (List<ArchiveVO>) ois.readObject();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Stored rows may carry an old selection flag, so every one is cleared before display.
		if (personForSave != null) {
			for (ArchiveVO p : personForSave) {
				p.setIsSelected(false);
			}
		}
		return personForSave;
	}

	@Override
	public void onBackPressed() {
		backWithData();
	}

	private void backWithData() {
		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(backButton.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
		Intent intent = getIntent();
		// The type from the last loaded page is stamped on the chosen row so the caller receives
		// it with the value. With no selection, the refervalue extra is null, and the result goes
		// back on the launching intent with code 3.
		if (selectedrefer != null) {
			selectedrefer.setType(type);
		}
		intent.putExtra("refervalue", selectedrefer);
		setResult(3, intent);
		finish();
	}

	@Override
	protected void searchOnKeyListener() {
		// Search restarts paging from row 1 and, unlike the pull refresh, shows the progress
		// dialog and passes isOrder to the requester.
		up = false;
		pageCount = 1;
		progress.show();
		ServiceOrderReferValuesRequester rvr = new ServiceOrderReferValuesRequester(
				ServiceOrderReferValuesActivity.this, handler, isOrder);
		rvr.getReferValues(orgid, referto, condition, String.valueOf(1),
				customerID);
	}
}
