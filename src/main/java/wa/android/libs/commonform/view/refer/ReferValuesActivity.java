/*
 * Pages the values of a reference from ReferValuesRequester into referList and shows them through
 * ReferAdapter. Each request records in up whether its answer is appended. The Handler built in
 * onCreate takes the answer, passes it to updateList, and always ends the progress dialog and the
 * list's refresh. The list, title, back button and progress come from SerarchListActivity and are
 * used here only after initView.
 */
package wa.android.libs.commonform.view.refer;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import wa.android.libs.commonform.R;
import wa.android.libs.commonform.activity.SerarchListActivity;
import wa.android.libs.commonform.data.ArchiveListVO;
import wa.android.libs.commonform.data.ArchiveVO;
import wa.android.libs.commonform.data.ExceptionEncapsulationVO;
import wa.android.libs.commonform.data.RelateFomula;
import wa.android.libs.commonform.dataprovider.ReferValuesRequester;
import wa.android.libs.listview.WALoadListView;

/**
 * Lists the values of a reference field (extras "referto", "orgid", "itemname", "componentid";
 * with "hasRelateFilter" the form's filter values "relatefilter"), 25 a page, searchable by the
 * search box with its history. Tapping a value returns it as "refervalue" with result code 3;
 * back returns nothing chosen.
 */
public class ReferValuesActivity extends SerarchListActivity {
	public static final int RESULT_CHOSEN = 3;
	private static final int PAGE = 25;

	private final List<ArchiveVO> referList = new ArrayList<ArchiveVO>();
	private ReferAdapter adapter;
	private String referto;
	private String orgid;
	private boolean filtered;
	private List<RelateFomula> filters;

	@SuppressLint("HandlerLeak")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cf_activity_referlist);
		// what 0 is an answer; 4 and 5 are answers carrying a server message, toasted before the
		// rows are taken; any other value leaves the list and shows the empty view when it was a
		// first-page load.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				Map<?, ?> map = msg.obj instanceof Map ? (Map<?, ?>) msg.obj : null;
				switch (msg.what) {
				case 0:
					updateList(map);
					break;
				case 4: {
					ExceptionEncapsulationVO ex = (ExceptionEncapsulationVO) map.get("exception");
					toastMsg(ex.getMessageList().get(0));
					updateList(map);
					break;
				}
				case 5: {
					ExceptionEncapsulationVO ex = (ExceptionEncapsulationVO) map.get("flagexception");
					toastMsg(ex.getFlagmessageList().get(0));
					updateList(map);
					break;
				}
				default:
					if (!up) {
						showNoDataView();
					}
					break;
				}
				// Runs for every message, so the dialog and the pull state end whether or not the
				// request gave rows.
				progress.dismiss();
				staffListView.onRefreshComplete();
			}
		};
		Intent intent = getIntent();
		componentid = intent.getStringExtra(EXTRE_COMPONENTID);
		referto = intent.getStringExtra("referto");
		orgid = intent.getStringExtra("orgid");
		filtered = intent.getBooleanExtra("hasRelateFilter", false);
		filters = (List<RelateFomula>) intent.getSerializableExtra("relatefilter");
		storyKey = referto == null ? "" : referto;
		initView();
		View add = findViewById(R.id.titlepanel_rightBtn);
		if (add != null) {
			add.setVisibility(View.GONE);
		}
		titleview.setText(intent.getStringExtra("itemname"));
		adapter = new ReferAdapter();
		staffListView.setAdapter(adapter);
		staffListView.setOnRefreshListener(new WALoadListView.OnRefreshListener() {
			@Override
			public void onUpRefresh() {
				load(false);
			}

			@Override
			public void onDownRefresh() {
				load(true);
			}
		});
		staffListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// id is the row's index in referList, because ReferAdapter's getItemId returns the
				// position; clicks whose id falls outside the list are ignored.
				if (id >= 0 && id < referList.size()) {
					back(referList.get((int) id));
				}
			}
		});
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				back(null);
			}
		});
		progress.show();
		// The first page loads at once, with the progress dialog shown until the handler answers.
		load(false);
	}

	/** Asks for the first page again, or for the next page when more is true. */
	private void load(boolean more) {
		// up is read by the handler and updateList when the answer comes, to tell an appended page
		// from a reload.
		up = more;
		// Start is 1-based: with 25 rows already shown the next page asks from 26; a reload asks
		// from 1.
		int start = more ? referList.size() + 1 : 1;
		ReferValuesRequester requester = new ReferValuesRequester(this, componentid, handler, filtered);
		requester.getReferValues(orgid, referto, condition, String.valueOf(start), filters);
	}

	private void updateList(Map<?, ?> map) {
		ArchiveListVO list = map == null ? null : (ArchiveListVO) map.get("inventory");
		List<ArchiveVO> page = list == null ? null : list.getArchivelist();
		// An empty page while loading more means the end, so loading more is switched off; an
		// empty first page clears the rows.
		if (page == null || page.isEmpty()) {
			if (up) {
				toastMsg(getString(R.string.no_more_data));
				staffListView.setCanLoad(false);
			} else {
				referList.clear();
				adapter.notifyDataSetChanged();
				showNoDataView();
			}
			return;
		}
		if (!up) {
			referList.clear();
		}
		referList.addAll(page);
		adapter.notifyDataSetChanged();
		// A full page of 25 may have more behind it, while a shorter page is the last; for
		// example, 18 rows end the loading.
		staffListView.setCanLoad(page.size() >= PAGE);
		showStaffListview();
	}

	private void back(ArchiveVO chosen) {
		Intent intent = new Intent();
		// chosen is null when back was pressed, so callers must check the extra even with result
		// code 3.
		intent.putExtra("refervalue", chosen);
		setResult(RESULT_CHOSEN, intent);
		finish();
	}

	@Override
	public void onBackPressed() {
		back(null);
	}

	@Override
	protected void searchOnKeyListener() {
		progress.show();
		load(false);
	}

	private class ReferAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return referList.size();
		}

		@Override
		public Object getItem(int position) {
			return referList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled TextView is reused, so padding, size and color are set again on every
			// call.
			TextView text = convertView instanceof TextView ? (TextView) convertView : new TextView(ReferValuesActivity.this);
			int pad = (int) (14 * getResources().getDisplayMetrics().density);
			text.setPadding(pad, pad, pad, pad);
			text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
			text.setTextColor(Color.parseColor("#333333"));
			text.setText(referList.get(position).getName());
			return text;
		}
	}
}
