/*
 * Shows a paged, searchable list of customers and, when one is tapped, opens a visit-entry screen
 * for that customer. Every query goes through CustomerDataProvider using the shared condition,
 * startline and count fields. Replies come back to mhandler as GET_CUSTOMER_LIST_OK or
 * REQUEST_FAILED messages, which either replace or extend customerlist and refresh its adapter.
 * Search history is loaded at startup under a key built from the Base64 server address plus the
 * saved user name, shown through templist, and written back in finish(). If the visit screen
 * returns result code 1, this screen returns 24 and closes.
 */
package wa.android.yonyoucrm.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import wa.android.common.activity.BaseActivity;
import wa.android.constants.CommonServers;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.libs.commonform.data.TemplateActionVO;
import wa.android.libs.commonform.data.TemplateComponentVO;
import wa.android.task.adapter.TaskSimpleAdpater;
import wa.android.task.vo.SearchListData;
import wa.android.yonyoucrm.R;
import wa.android.yonyoucrm.data.CustomerDataProvider;
import wa.android.yonyoucrm.utils.ToastUtil;
import wa.android.yonyoucrm.view.WALoadListView;
import wa.android.yonyoucrm.vo.CustomerVO;
import wa.android.yonyoucrm.vo.GpsInfoVO;

public class NewCustomerListActivity extends BaseActivity {

	public static final int GET_CUSTOMER_LIST_OK = 1; // 查询客户列表成功

	public static final int REQUEST_FAILED = -1; // 查询客户列表失败

	private String condition = ""; // 查询条件
	private String startline = "1"; // 开始数
	private String count = "25";// 查询个数
	private WALoadListView mListView;
	/**
	 * Set only by onUpRefresh; it tells the handler to drop the current rows before adding the
	 * reply, and the handler resets it so later pages append instead.
	 */
	private boolean isUpRefresh;
	/**
	 * Handed to CustomerListAdapter by reference, so clearing or adding here changes what the list
	 * shows once notifyDataSetChanged runs.
	 */
	private ArrayList<CustomerVO> customerlist = new ArrayList<CustomerVO>();
	private FunInfoVO funinfo;
	private CustomerDataProvider cdp;
	private String listtype; // 列表类型
	/**
	 * Passed unchanged, together with gpsInfo, in every customer query.
	 */
	private String roundSize = "10";
	private CustomerListAdapter adapter;
	private String date;
	private TextView nodata;
	private ListView searchhistory;
	private EditText searchLayout;
	private TextView searchcancle;
	private ImageView searchclear;
	private LinearLayout searchhint;
	/**
	 * Rows of the history panel: index 0 is the "all" entry and, when any history exists, the last
	 * row is the clear-all entry; the click handler in showSearchPanel depends on these positions.
	 */
	private List<String> templist;
	private SearchListData taskSearchListData;
	private SharedPreferences sp;
	private TaskSimpleAdpater taskSimpleAdpater;
	/**
	 * Suffix of the storage key for the history, used identically by read, write and clear.
	 */
	private static final String CUSTOMER_LIST_HISTORY = "customer_searchhistory";

	private HashMap<Integer, Boolean> checkArray;

	private List<GpsInfoVO> gpsInfo;

	/**
	 * Receives the replies posted by CustomerDataProvider; both branches hide the progress
	 * indicator and end the list's refresh state so it can be pulled again.
	 */
	private Handler mhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REQUEST_FAILED: // 查询客户列表失败
				hideProgress();
				// Resetting here keeps the old rows, so the next successful reply appends instead
				// of replacing.
				isUpRefresh = false;
				mListView.onRefreshComplete();
				if (msg.obj != null)
					ToastUtil.toast(NewCustomerListActivity.this,
							msg.obj.toString());
				break;

			case GET_CUSTOMER_LIST_OK: // 查询客户列表成功
				hideProgress();
				if (isUpRefresh) {
					customerlist.clear();
					isUpRefresh = false;
				}
				customerlist.addAll((ArrayList<CustomerVO>) msg.obj);
				if (customerlist.size() > 0) {
					nodata.setVisibility(View.GONE);
					// The adapter is created once, on the first non-empty reply; for example, a
					// first reply of 25 rows creates it, and a later page bringing the total to 50
					// only notifies it.
					if (mListView.getAdapter() == null) {
						adapter = new CustomerListAdapter(customerlist,
								NewCustomerListActivity.this);
						mListView.setAdapter(adapter);
					} else {
						adapter.notifyDataSetChanged();
					}

				} else {
					// An empty result shows the no-data panel; any adapter already set stays
					// attached to the now-empty list.
					nodata.setVisibility(View.VISIBLE);
				}
				mListView.onRefreshComplete();
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, since window features cannot be requested after the
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_customer_list);
		initView();
		initData();
	}

	private void initView() {
		mListView = (WALoadListView) findViewById(R.id.customer_list);
		nodata = (TextView) findViewById(R.id.nodata_panel);
		searchhistory = (ListView) findViewById(R.id.search_history);
		searchLayout = (EditText) findViewById(R.id.search_customer);
		searchcancle = (TextView) findViewById(R.id.search_cancel);
		searchhint = (LinearLayout) findViewById(R.id.search_hint);
		searchclear = (ImageView) findViewById(R.id.search_clear);
		View titlelayout = findViewById(R.id.tilte_bar);
		View leftBtn = titlelayout.findViewById(R.id.titlepanel_leftBtn);
		TextView title = (TextView) titlelayout
				.findViewById(R.id.titlepanel_title);
		title.setText(getString(R.string.select_customer));
		Button rightBtn = (Button) titlelayout
				.findViewById(R.id.titlepanel_rightText);
		rightBtn.setVisibility(View.GONE);
		mListView.setCanPullUp(true);
		// Listeners read funinfo and cdp, which initData sets right after initView; they only fire
		// after onCreate returns.
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				
				TemplateComponentVO templatevo = new TemplateComponentVO();
				
				TemplateActionVO ta = new TemplateActionVO();
				ta.setObjecttype("schedule");
				// This changes the shared funinfo object, so later customer queries also carry
				// template type "1".
				funinfo.setTemplateType("1");
				ta.setFunInfo(funinfo);
				
				TemplateActionVO ia = new TemplateActionVO();
				ia.setFunInfo(funinfo);
				
				templatevo.addAction(ia);
				templatevo.addAction(ta);
				
				intent.putExtra("templatevo", templatevo);
				// The position is shifted by one before indexing customerlist, so list position 1
				// maps to the first customer.
				intent.putExtra("customerid", customerlist.get(position-1).getCustomerid());
				intent.putExtra("customername", customerlist.get(position-1).getCustomername());
				intent.putExtra("isedit", true);
				intent.putExtra("objectid", "");
				String titleStr = getString(R.string.temp_visit);
				intent.putExtra("titleStr", titleStr);
				ta.setActionType("getScheduleTemplate");
				ia.setActionType("getTempScheduleInitData");
				intent.putExtra("objectType", "11");
				// The date is forwarded from the intent that launched this screen.
				intent.putExtra("date", NewCustomerListActivity.this.getIntent().getStringExtra("date"));
				intent.putExtra("ishavesub", true);
				intent.setClass(NewCustomerListActivity.this, AddVisitActivity.class);
				// Request code 10 is not checked in onActivityResult; only the result code is.
				startActivityForResult(intent, 10);
			}
		});
		mListView.setOnRefreshListener(new WALoadListView.OnRefreshListener() {
			@Override
			public void onUpRefresh() {
				isUpRefresh = true;
				startline = "1";
				cdp.getCustomerData(funinfo, condition, startline, count,
						listtype, gpsInfo, roundSize);
			}

			@Override
			public void onDownRefresh() {
				isUpRefresh = false;
				// More rows are requested only when at least one full page of 25 is loaded; with
				// 25 rows startline becomes "26", while with 18 rows the refresh is just closed.
				if (customerlist.size() >= 25) {
					startline = String.valueOf(customerlist.size() + 1);
					cdp.getCustomerData(funinfo, condition, startline, count,
							listtype, gpsInfo, roundSize);
				} else {
					mListView.onRefreshComplete();
				}
			}
		});
		searchcancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideSearchPanel();
			}
		});
		leftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		handleSearch();
	}

	private void handleSearch() {
		searchclear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				searchLayout.setText("");
			}
		});
		searchLayout.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The clear icon is shown only while the box holds text.
				String str = searchLayout.getText().toString();
				if (str != null && str.length() > 0) {
					searchclear.setVisibility(View.VISIBLE);
				} else {
					searchclear.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		searchLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				showSearchPanel();
				// Returning false lets the EditText still handle the touch, so it gains focus and
				// the keyboard opens.
				return false;
			}
		});
		searchLayout
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						// 0 is EditorInfo.IME_NULL (for example the Enter key) and 3 is
						// EditorInfo.IME_ACTION_SEARCH.
						if ((actionId == 0 || actionId == 3)) {
							// The keyword is stored in the field, so later refreshes and paging
							// rerun this condition.
							condition = searchLayout.getText()
									.toString().trim();
							// Strips every whitespace character, not just the ends; "ab cd"
							// becomes "abcd".
							condition = condition.replaceAll("\\s*", "");
							// The old results are cleared at once so they are not shown while the
							// new query runs.
							customerlist.clear();
							if (adapter != null)
								adapter.notifyDataSetChanged();
							showProgress();
							// A new search starts from the first row.
							startline = "1";
							cdp.getCustomerData(funinfo, condition, startline,
									count, listtype, gpsInfo, roundSize);// 新的查询
							// Only non-empty keywords enter the history, and a keyword equal to
							// the newest entry is not added again.
							if (!condition.equals("")) {
								String headElement = taskSearchListData
										.getHeadElement();
								// 如果和上一次的相同则不同处理
								if (condition.equals(headElement)) {

								} else {
									taskSearchListData.add(condition);
									templist.clear();
									templist.addAll(taskSearchListData
											.getStringList());
									// The rebuilt list keeps the panel layout: the "all" label
									// first and the clear-all row last whenever any history
									// exists.
									templist.add(0, getResources().getString(
											R.string.all));
									if (templist.size() > 1)
										templist.add("清除所有历史记录");
									taskSimpleAdpater.notifyDataSetChanged();
								}
							}
							hideSearchPanel();
							return true;
						}
						return false;
					}
				});
	}

	/**
	 * Hides the keyboard and swaps the history panel back out for the customer list.
	 */
	private void hideSearchPanel() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(searchLayout.getWindowToken(), 0);
		searchLayout.clearFocus();
		mListView.setVisibility(View.VISIBLE);
		searchhint.setVisibility(View.VISIBLE);
		searchhistory.setVisibility(View.GONE);
		searchcancle.setVisibility(View.GONE);
	}

	private void showSearchPanel() {
		searchhint.setVisibility(View.GONE);
		searchcancle.setVisibility(View.VISIBLE);
		// Ensures exactly one "全部" row at index 0 and one trailing clear row when history exists;
		// ["abc"] becomes ["全部", "abc", "清除所有历史记录"].
		if (templist.contains("全部")) {
			templist.remove("全部");
		}
		templist.add(0, "全部");
		if (!templist.contains("清除所有历史记录")
				&& templist.size() > 1)
			templist.add("清除所有历史记录");
		searchhistory.setVisibility(View.VISIBLE);
		mListView.setVisibility(View.GONE);
		taskSimpleAdpater.notifyDataSetChanged();
		// The listener is set again each time the panel opens, replacing the previous one.
		searchhistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The last-row test runs before the position-0 test, so when only "全部" is listed,
				// tapping it also clears the history.
				if (position == templist.size() - 1) {
					condition = "";
					clearSearchHistory();
				} else if (position == 0) {
					condition = "";
					searchhint.setVisibility(View.VISIBLE);
					searchLayout.clearFocus();
				} else
					condition = templist.get(position);
				// Putting the chosen keyword in the box also triggers the TextWatcher, which
				// toggles the clear icon.
				searchLayout.setText(condition);
				showProgress();
				customerlist.clear();
				if (adapter != null)
					adapter.notifyDataSetChanged();
				startline = "1";
				cdp.getCustomerData(funinfo, condition, startline, count,
						listtype, gpsInfo, roundSize);
				hideSearchPanel();
			}
		});
	}

	/**
	 * Overwrites the stored history under the same key with an empty value and empties the visible
	 * list.
	 */
	protected void clearSearchHistory() {
		taskSearchListData.write(Base64.encodeToString(
				CommonServers.getServerAddress(this).getBytes(), Base64.DEFAULT)
				+ sp.getString("USER_NAME", ""), "", CUSTOMER_LIST_HISTORY);
		templist.clear();
		taskSimpleAdpater.notifyDataSetChanged();
	}

	/**
	 * Loads the stored history, reads the launch extras, and then issues the first query with an
	 * empty condition from row 1.
	 */
	private void initData() {
		showProgress();
		templist = new ArrayList<String>();
		taskSearchListData = new SearchListData(this);
		sp = getSharedPreferences("COMMON", Context.MODE_PRIVATE);
		// The key joins the Base64 server address with the saved user name, so each server and
		// user pair keeps separate history.
		taskSearchListData.parseData(taskSearchListData.read(Base64
				.encodeToString(CommonServers.getServerAddress(this).getBytes(),
						Base64.DEFAULT) + sp.getString("USER_NAME", ""), "",
				CUSTOMER_LIST_HISTORY));
		templist.addAll(taskSearchListData.getStringList());
		taskSimpleAdpater = new TaskSimpleAdpater(NewCustomerListActivity.this,
				templist);
		searchhistory.setAdapter(taskSimpleAdpater);
		checkArray = new HashMap<Integer, Boolean>();
		Intent intent = getIntent();
		date = intent.getStringExtra("date");
		listtype = intent.getStringExtra("listtype");
		funinfo = (FunInfoVO) intent.getSerializableExtra("funinfo");
		gpsInfo = (List<GpsInfoVO>) intent.getSerializableExtra("gpsinfo");
		// The provider is given mhandler, so its results come back as messages handled on the
		// thread that created the handler.
		cdp = new CustomerDataProvider(this, mhandler);
		cdp.getCustomerData(funinfo, condition, startline, count, listtype,
				gpsInfo, roundSize);
	}

	@Override
	public void finish() {
		// History is saved whenever the screen finishes, whether through the title-bar button, the
		// default back handling, or a returned visit result.
		taskSearchListData.write(Base64.encodeToString(
				CommonServers.getServerAddress(this).getBytes(), Base64.DEFAULT)
				+ sp.getString("USER_NAME", ""),
				"",
				CUSTOMER_LIST_HISTORY,
				taskSearchListData.getData());
		super.finish();
	}


	/**
	 * ListView适配器
	 */
	class CustomerListAdapter extends BaseAdapter {
		private List mList;
		private Context mContext;

		/**
		 * Keeps the caller's list itself rather than a copy, which is why changes to customerlist
		 * show up after notifyDataSetChanged.
		 */
		public CustomerListAdapter(List list, Context context) {
			mList = list;
			mContext = context;
		}

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row view is reused, and a new one is inflated only when none is supplied.
			if (convertView == null) {
				convertView = View.inflate(mContext, R.layout.new_customer_item,
						null);
			}
			CustomerVO customerVO = (CustomerVO) mList.get(position);
			Holder holder = Holder.getHolder(convertView);
			holder.name.setText(customerVO.getCustomername());
			holder.date.setText(customerVO.getLastvisitdate());
			holder.customeraddress.setText(customerVO.getCustomeraddr());
			holder.type.setText(customerVO.getCustomertype());
			holder.customerlevel.setText(customerVO.getCustomerlevel());
			return convertView;
		}
	}

	static class Holder {
		private TextView name, date, customeraddress, type, customerlevel;

		private Holder(View convertView) {
			name = (TextView) convertView.findViewById(R.id.customername);
			date = (TextView) convertView.findViewById(R.id.lastvisittime);
			customeraddress = (TextView) convertView
					.findViewById(R.id.customeraddress);
			type = (TextView) convertView.findViewById(R.id.customertype);
			customerlevel = (TextView) convertView
					.findViewById(R.id.customerlevel);
		}

		/**
		 * Caches the Holder in the view's tag, so the findViewById lookups happen once per
		 * inflated row.
		 */
		public static Holder getHolder(View convertView) {
			Holder holder = (Holder) convertView.getTag();
			if (holder == null) {
				holder = new Holder(convertView);
				convertView.setTag(holder);
			}
			return holder;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 1 from the visit screen closes this screen, passing 24 back to the
		// caller; any other code leaves it open.
		if(resultCode == 1){
			setResult(24);
			finish();
		}
	}
}
