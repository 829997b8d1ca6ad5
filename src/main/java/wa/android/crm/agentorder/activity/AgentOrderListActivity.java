/*
 * Shows a grouped, paged list of agent orders for one organisation, with keyword search, search
 * history, saved query schemes and a path to create or open an order. Requests go out through
 * GetOrderListProvider and OrderTypeProvider, and their results come back as Messages to the
 * Handler built in onCreate. That Handler routes success to updateUI and storeSchemeList, errors
 * to toasts plus undoLoadMore, and order-type lists to GenDialog. The paging state (pageCount,
 * queryID, condition, type) is shared by every request path, and each new query resets pageCount
 * to 1 so that updateUI replaces the list instead of appending. Returning from the edit or detail
 * screen with RESULT_OK reloads the first page.
 */
package wa.android.crm.agentorder.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import wa.android.constants.CommonServers;
import wa.android.crm.agentorder.adapter.AgentOrderListAdapter;
import wa.android.crm.agentorder.data.OrderBnsTypeVO;
import wa.android.crm.agentorder.data.OrderItem;
import wa.android.crm.agentorder.data.OrderListVO;
import wa.android.crm.agentorder.data.OrderObjectVO;
import wa.android.crm.agentorder.data.PrerequisiteVO;
import wa.android.crm.agentorder.data.SchemeList;
import wa.android.crm.agentorder.data.SchemeVO;
import wa.android.crm.agentorder.dataprovider.GetOrderListProvider;
import wa.android.crm.agentorder.dataprovider.OrderTypeProvider;
import wa.android.libs.commonform.activity.CommitBaseActivity;
import wa.android.libs.commonform.data.ExceptionEncapsulationVO;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.libs.extlistview.WAEXLoadListView;
import wa.android.libs.historylist.HistoryListView;
import wa.android.libs.historylist.OnHistoryItemClickListener;
import wa.android.libs.itemview.FlowLayout;
import wa.android.salesorder.R;

/**
 * Implements OnHistoryItemClickListener so that taps in the search-history list run a keyword
 * query through onHistoryItemClick.
 */
public class AgentOrderListActivity extends CommitBaseActivity implements
		OnHistoryItemClickListener {

	/**
	 * Created in onCreate before initView and initData, because both providers and the add button
	 * capture it to post their results back.
	 */
	private Handler handler = null;
	private List<OrderObjectVO> orderList = new ArrayList<OrderObjectVO>();
	private AgentOrderListAdapter adapter;
	private GetOrderListProvider mOrderListProvider;
	private View searchpanel;
	protected HistoryListView historyListView;
	private LinearLayout searchState;
	private FlowLayout shutcutLl;
	private TextView text;
	protected EditText searchEditText;
	protected ImageView searchDelBtn;
	private Button cancel;
	protected ProgressDialog progressDlg;
	protected LinearLayout noDataPanel;
	protected RelativeLayout dataPanel;
	private Button backButton;
	private Button addButton;
	protected WAEXLoadListView orderListView;
	/**
	 * Id of the active query scheme; initData sets it to "default", a scheme pick sets it to that
	 * scheme's id, and keyword searches clear it to "".
	 */
	private String queryID;
	/**
	 * Set only by a pull-up load, so that undoLoadMore knows whether a failed request must roll
	 * back pageCount.
	 */
	private boolean isLoadingMore = false;
	private String url;
	private TextView schemeShowText;

	/**
	 * Schemes delivered with the first load; pickScheme reads them to build its dialog.
	 */
	private List<SchemeVO> schemelist;

	private final static int REQUEST_CODE_ADD = 1;
	private final static int REQUEST_CODE_DETAIL = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		APPLogFunName = getString(R.string.salesorder_list);
		APPLogFunTitle = getString(R.string.salesorder);
		setContentView(R.layout.activity_agentorder_list);
		handler = new Handler() {

			@Override
			@SuppressWarnings("unchecked")
			public void handleMessage(Message msg) {
				// What happens next depends on msg.what: 0 is a list result, -10 a network
				// failure, 9 and 10 carry an ExceptionEncapsulationVO, and 300 carries the order
				// types for a new order.
				Map map = null;
				switch (msg.what) {

				case 0:
					map = (Map) msg.obj;
					progressDlg.dismiss();
					isLoadingMore = false;
					// updateUI runs before the scheme check, so the list is filled even when the
					// result carries no "schemelist" entry.
					updateUI(map);
					listViewComplete();
					Object object = map.get("schemelist");
					if (object != null) {
						storeSchemeList(map);
					}
					break;

				case -10:
					// On any failure, a pending load-more offset is undone so that the next pull
					// retries the same page.
					undoLoadMore();
					toastMsg(R.string.network_error);
					progressDlg.dismiss();
					listViewComplete();
					break;

				case 9:
					map = (Map) msg.obj;
					ExceptionEncapsulationVO ex = (ExceptionEncapsulationVO) map
							.get("exception");
					// Only the first message of the exception's list is shown.
					toastMsg(ex.getMessageList().get(0));
					undoLoadMore();
					progressDlg.dismiss();
					listViewComplete();
					break;

				case 10:
					map = (Map) msg.obj;
					ExceptionEncapsulationVO exflge = (ExceptionEncapsulationVO) map
							.get("flagexception");
					toastMsg(exflge.getFlagmessageList().get(0));
					undoLoadMore();
					progressDlg.dismiss();
					listViewComplete();
					break;

				case 300:
					Map mapforType = (Map) msg.obj;
					// The order types come from OrderTypeProvider, started by the add button, and
					// GenDialog picks one and opens the edit screen.
					GenDialog(mapforType);
					progressDlg.dismiss();
					listViewComplete();
					break;
				}
			}
		};
		initView();
		initData();

	}

	private void initView() {
		// Base address for server calls, kept in a field but not read anywhere else in this class.
		url = CommonServers.getServerAddress(this)
				+ CommonServers.SERVER_SERVLET_WA;
		noDataPanel = (LinearLayout) findViewById(R.id.agentorderList_nodataPanel);
		progressDlg = new ProgressDialog(this);
		progressDlg.setMessage(getResources().getString(R.string.dataLoading));
		progressDlg.setIndeterminate(true);
		// Not cancelable, so the dialog stays up until a handler case or listViewComplete
		// dismisses it.
		progressDlg.setCancelable(false);
		
		searchpanel = findViewById(R.id.layoutSearch_panel);
		cancel = (Button) findViewById(R.id.cancel);
		searchState = (LinearLayout) findViewById(R.id.search_state);
		shutcutLl = (FlowLayout) findViewById(R.id.shutcut_ll);
		text = (TextView) findViewById(R.id.text_kuaijie);
		searchEditText = (EditText) findViewById(R.id.staffsearch_editText);
		searchEditText.setHint(getResources().getString(
				R.string.hint_search_Text));
		searchEditText.addTextChangedListener(textWatcher);
		// Focusing or tapping the search box switches to the search panel through ctrSearchEdit.
		searchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				ctrSearchEdit();
			}
		});
		searchEditText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ctrSearchEdit();
			}
		});
		getResources().getString(R.string.all);
		searchEditText.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// A search fires only on ACTION_DOWN of Enter, D-pad down or button X with
				// non-empty text. Returning false lets the key still reach default handling.
				switch (event.getAction()) {
				case KeyEvent.ACTION_DOWN:
					if ((keyCode == KeyEvent.KEYCODE_ENTER
							|| keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_BUTTON_X)
							&& !searchEditText.getText().toString()
									.equals("")) {
						condition = searchEditText.getText().toString();
						// The keyword is stored in history before the query is sent, so it appears
						// in the history list for later taps.
						historyListView.addHistory(condition);
						orderListView.setVisibility(View.VISIBLE);
						searchState.setVisibility(View.GONE);
						InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						// toggleSoftInput flips the keyboard state, unlike the
						// hideSoftInputFromWindow calls used elsewhere.
						inputMethodManager.toggleSoftInput(
								0, InputMethodManager.HIDE_NOT_ALWAYS);
						isKeyUp = true;
						searchOnKeyListener();
					}
				}
				return false;
			}
		});
		searchDelBtn = (ImageView) findViewById(R.id.staffsearch_delete);
		searchDelBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The pressed icon is shown first and restored only when there was text to clear.
				searchDelBtn.setImageResource(R.drawable.search_delete_touch);

				String str = searchEditText.getText().toString();
				int end = str.length();
				if (end > 0) {
					searchEditText.setText("");
					searchDelBtn.setImageResource(R.drawable.search_delete);
				}
			}
		});
		historyListView = (HistoryListView) findViewById(R.id.agentorderList_search_listview);
		historyListView.setOnHistoryItemClick(this);
		backButton = (Button) findViewById(R.id.titlepanel_leftBtn);
		addButton = (Button) findViewById(R.id.titlepanel_rightBtn);
		addButton.setVisibility(View.GONE);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AgentOrderListActivity.this.finish();
			}
		});
		addButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new provider is made per tap, and it answers through the shared handler with
				// msg.what 300.
				OrderTypeProvider mOrderTypeProvider = new OrderTypeProvider(AgentOrderListActivity.this, handler);
				mOrderTypeProvider.getOrderType(orgid);
			}
		});
		orderListView = (WAEXLoadListView) findViewById(R.id.agentorderList_listview);
		adapter = new AgentOrderListAdapter(AgentOrderListActivity.this,
				orderList);
		orderListView.setAdapter(adapter);
		orderListView
		.setOnRefreshListener(new WAEXLoadListView.OnRefreshListener() {

			@Override
			public void onUpRefresh() {
				// Pull-down restarts at offset 1, which makes updateUI replace the list.
				pageCount = 1;
				mOrderListProvider.getOrderList(orgid, queryID,
						condition, type, pageCount + "", count + "");
				progressDlg.show();
			}

			@Override
			public void onDownRefresh() {
				// pageCount advances by the page size, so it acts as a 1-based start offset: 1,
				// then 26, then 51 with count 25.
				pageCount += count;
				isLoadingMore = true;
				mOrderListProvider.getOrderList(orgid, queryID,
						condition, type, pageCount + "", count + "");
				progressDlg.show();
			}

		});
		orderListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
										int groupPosition, int childPosition, long id) {
				// Children are OrderItem rows inside an order group, and only the row's id is sent
				// to the detail screen.
				OrderItem child = (OrderItem) adapter.getChild(groupPosition,
						childPosition);
				String orderId = child.getId();
				Intent intent = new Intent();
				intent.putExtra("id", orderId);
				intent.putExtra("orgid", orgid);
				intent.putExtra("funInfo", funInfo);
				// canCopy is always true from this screen, and the result is caught in
				// onActivityResult for a refresh.
				intent.putExtra("canCopy", true);
				intent.setClass(AgentOrderListActivity.this, OrderDetailActivity.class);
		    	startActivityForResult(intent, REQUEST_CODE_DETAIL);
				return false;
			}
		});

	}

	/**
	 * Lists scheme names in a dialog; picking one sets queryID and reloads from offset 1 with the
	 * current keyword.
	 */
	protected void pickScheme() {
		if (schemelist != null && schemelist.size() > 0) {
			ArrayList<String> strList = new ArrayList<String>();
			for (SchemeVO schemeVO : schemelist) {
				strList.add(schemeVO.getName());
			}

			String[] strArray = new String[strList.size()];
			strList.toArray(strArray);
			new AlertDialog.Builder(AgentOrderListActivity.this)
					.setTitle(getString(R.string.pickScheme))
					.setItems(strArray, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// The dialog index matches schemelist order, because strArray was
							// built by iterating that same list.
							queryID = schemelist.get(which).getId();
							schemeShowText.setText(schemelist.get(which)
									.getName());
							progressDlg.show();
							pageCount = 1;
							mOrderListProvider.getOrderList(orgid, queryID,
									condition, type, pageCount + "", count + "");
						}
					}).setNegativeButton(getString(R.string.cancel), null)
					.show();
		} else {
			toastMsg(getString(R.string.noSearchSuggestion));
		}
	}

	/**
	 * Clears the keyword, scheme and offset without sending a request.
	 */
	protected void switchSearchMode(String type) {
		queryID = "";
		condition = "";
		pageCount = 1;
		searchEditText.setText("");
		if (type.equals("1")) {

		} else {

		}
	}

	private void initData() {
		funInfo = (FunInfoVO) getIntent().getSerializableExtra("funInfo");
		TextView title = (TextView) findViewById(R.id.titlepanel_title);
		title.setText(funInfo.getName());
		String tmp = funInfo.getOrgid();
		// Keeps the earlier orgid (initially "") when funInfo has none.
		orgid = tmp == null ? orgid : tmp;
		mOrderListProvider = new GetOrderListProvider(this, handler);
		pageCount = 1;
		condition = "";
		queryID = "default";
		// The first request asks for both the order list and the scheme list; its reply is handled
		// by case 0, which then also calls storeSchemeList.
		mOrderListProvider.initOrderListAndScheme(orgid, queryID,
				type, count + "");
		progressDlg.show();

	}

	/**
	 * Builds one shortcut button per scheme in the flow layout, spaced 8 dp apart, or hides the
	 * shortcut area when no schemes arrive.
	 */
	private void storeSchemeList(Map map) {
		 SchemeList schemelisttmp = (SchemeList) map.get("schemelist");
	if (schemelisttmp != null) {
			schemelist = schemelisttmp.getSchemeList();
			if (schemelist != null && schemelist.size() > 0 ) {
				try {
					// Density converts 8 dp to pixels, for example 8 × 2.0 = 16 px on a screen
					// with density 2.0.
					shutcutLl.setmVerticalSpacing((int) (getResources()
							.getDisplayMetrics().density * 8));
					shutcutLl.setmHorizontalSpacing((int) (getResources()
							.getDisplayMetrics().density * 8));
					for (SchemeVO scheme : schemelisttmp.getSchemeList()) {
						Button view = (Button)View.inflate(this,R.layout.bolist_search_button, null);
						view.setText(scheme.getName());
						// The scheme id is kept in the tag, and the click handler reads it back as
						// queryID.
						view.setTag( scheme.getId());
						view.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								showOrderListview();
								InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
								inputMethodManager.hideSoftInputFromWindow(
										v.getWindowToken(), 0);// 隐藏软键盘
								progressDlg.show();
								pageCount = 1;
								// A shortcut query clears the keyword, so the scheme alone filters
								// the list.
								queryID = v.getTag().toString();
								condition = "";
								mOrderListProvider.getOrderList(orgid, queryID, condition,
										type, pageCount + "", "" + count);
							}
						});
						shutcutLl.addView(view);
					}
				} catch (Exception e) {
				}
			} else {
				text.setVisibility(View.GONE);
				shutcutLl.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * With one order type the edit screen opens directly; with several a chooser is shown; with
	 * none a toast reports it.
	 */
	private void GenDialog(Map map) {
		final List<OrderBnsTypeVO> orderBnsTypeList = (List<OrderBnsTypeVO>) map.get("invCntItemList");
		if (orderBnsTypeList != null && orderBnsTypeList.size() > 0) {
			int size = orderBnsTypeList.size();
			if (size == 1) {
				ordertype = orderBnsTypeList.get(0);
				startAddActivity();
			} else {
				String[] arr = new String[size];
				for (int i = 0; i < size; i++) {
					arr[i] = orderBnsTypeList.get(i).getName();
				}
				new AlertDialog.Builder(this)
				.setTitle(R.string.agentorder_subbnstype)
				.setItems(arr, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog,
										int which) {
						ordertype = orderBnsTypeList.get(which);
						startAddActivity();
					}
				}).setNegativeButton(getString(R.string.cancel), null)
				.show();

			}
		}else{
			toastMsg(getResources().getString(R.string.agentorder_no_bnstype));
		}
	}

	/**
	 * Type chosen in GenDialog, read by startAddActivity for both the intent extra and the
	 * prerequisite.
	 */
	private OrderBnsTypeVO ordertype;
	private void startAddActivity(){
		Intent i = new Intent(this, AgentOrderEditActivity.class);
		i.putExtra("funcinfo", funInfo);
		i.putExtra("ordertype", ordertype);
		// The chosen type id is also passed as a prerequisite item keyed "ordertypeid", together
		// with createtype "1".
		ArrayList<PrerequisiteVO> prerequisites = new ArrayList<PrerequisiteVO>();
		PrerequisiteVO prerequisiteVO = new PrerequisiteVO();
		prerequisiteVO.setStrItemKey("ordertypeid");
		prerequisiteVO.setStrItemValue(ordertype.getId());
		prerequisites.add(prerequisiteVO);
		i.putExtra("prerequisite",prerequisites);
		i.putExtra("createtype", "1");
		startActivityForResult(i, REQUEST_CODE_ADD);
	}

	/**
	 * Reverses the offset step taken by onDownRefresh, for example from 26 back to 1. It does
	 * nothing for first-page requests.
	 */
	private void undoLoadMore() {
		if (isLoadingMore) {
			pageCount -= count;
			isLoadingMore = false;
		}
	}

	/**
	 * Keyword search ignores schemes by clearing queryID and restarts at offset 1.
	 */
	private void searchOnKeyListener() {
		pageCount = 1;
		queryID = "";
		mOrderListProvider.getOrderList(orgid, queryID, condition, type,
				pageCount + "", count + "");
		progressDlg.show();
	}

	/**
	 * Enters search mode: the cancel button returns to the list, and the list and no-data panels
	 * give way to the search panel. A fresh cancel listener is set each time, replacing the old
	 * one.
	 */
	private void ctrSearchEdit() {
		cancel.setVisibility(View.VISIBLE);
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				inputMethodManager.hideSoftInputFromWindow(
						orderListView.getWindowToken(), 0);// 隐藏软键盘
				cancel.setVisibility(View.GONE);
				showOrderListview();
			}
		});

		if (noDataPanel.getVisibility() == View.VISIBLE) {
			noDataPanel.setVisibility(View.GONE);
		}
		orderListView.setVisibility(View.GONE);
		searchState.setVisibility(View.VISIBLE);
	}

	/**
	 * Fills or extends the grouped list from a result map. With pageCount 1 it replaces orderList;
	 * otherwise it appends, merging a group that was split across pages.
	 */
	private void updateUI(Map map) {
		List<OrderObjectVO> tmp = ((OrderListVO) map.get("orderListVO"))
				.getOrderlist();
		if (tmp != null && tmp.size() > 0) {
			showOrderListview();
			// Items are counted across all groups; a page with fewer than count items, for example
			// 10+8+4 = 22 < 25, disables further loading.
			int size = 0;
			for (OrderObjectVO orderObj : tmp) {
				size += orderObj.getOrderitemlist().size();
			}
			if (size < count) {
				orderListView.setCanLoad(false);
			} else {
				orderListView.setCanLoad(true);
			}
			if (pageCount == 1) {
				orderList.clear();
				orderList.addAll(tmp);
			} else {
				// Groups are compared by the value of their first group item. On later pages this
				// reads the current last group, so it relies on orderList already holding a group.
				String lastGroupValue = orderList
						.get(orderList.size() - 1).getGroupitem().get(0)
						.getValue();
				String firstGroupValue = tmp.get(0).getGroupitem()
						.get(0).getValue();
				// A match means the previous page ended mid-group, so the new items join that
				// group and the duplicate header group is dropped.
				if (lastGroupValue.equals(firstGroupValue)) {
					List<OrderItem> l = orderList
							.get(orderList.size() - 1).getOrderitemlist();
					l.addAll(tmp.get(0).getOrderitemlist());
					orderList.get(orderList.size() - 1).setOrderitemlist(l);
					tmp.remove(0);
					orderList.addAll(tmp);
				} else {
					orderList.addAll(tmp);
				}
			}
			adapter.notifyDataSetChanged();
			// Every group is expanded after each update, since the list shows items only inside
			// expanded groups.
			for (int i = 0; i < orderList.size(); i++) {
				orderListView.expandGroup(i);
			}
		} else {
			// An empty result shows the no-data panel only on the first page; on later pages the
			// existing rows stay and a toast says there is no more.
			if (pageCount == 1) {
				showNoDataView();
			} else {
				toastMsg(getResources().getString(R.string.tostmsg_no_more_data));
			}
		}
	}

	private void showOrderListview() {
		searchState.setVisibility(View.GONE);
		noDataPanel.setVisibility(View.GONE);
		orderListView.setVisibility(View.VISIBLE);
	}

	private void showNoDataView() {
		orderListView.setVisibility(View.GONE);
		searchState.setVisibility(View.GONE);
		noDataPanel.setVisibility(View.VISIBLE);
	}

	/**
	 * Ends the list's refresh animation; the dismiss is guarded because several handler cases have
	 * already dismissed the dialog.
	 */
	private void listViewComplete() {
		orderListView.onRefreshComplete();
		if (progressDlg.isShowing()) {
			progressDlg.dismiss();
		}
	}

	private TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
								  int count) {
			Log.d("TAG", "onTextChanged--------------->");
			String str = searchEditText.getText().toString();
			if (str != null && str.length() > 0) {
				searchDelBtn.setVisibility(View.VISIBLE);
			} else {
				searchDelBtn.setVisibility(View.GONE);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {
			Log.d("TAG", "beforeTextChanged--------------->");
		}

		@Override
		public void afterTextChanged(Editable s) {
			Log.d("TAG", "afterTextChanged--------------->");
		}
	};

	protected boolean isKeyUp = false;
	protected boolean isDatestate = true;
	private FunInfoVO funInfo;

	protected int pageCount = 1;
	/**
	 * Page size sent with every request and used as the offset step and as the threshold for
	 * setCanLoad.
	 */
	protected final int count = 25;
	protected String orgid = "";
	protected String condition = "";
	/**
	 * Passed unchanged as the type argument of every list request.
	 */
	protected String type = "1";

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without adding items, so no menu entries come from this activity.
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any request code with RESULT_OK, from either the add or the detail screen, triggers a
		// first-page reload.
		if (resultCode == RESULT_OK) {
			refresh();
		} 
	}
	
	/**
	 * Keeps the current scheme and keyword and only resets the offset.
	 */
	private void refresh(){
		pageCount = 1;
		mOrderListProvider.getOrderList(orgid, queryID,
				condition, type, pageCount + "", count + "");
		progressDlg.show();
	}

	@Override
	public void onHistoryItemClick(String history) {
		condition = history;
		progressDlg.show();
		searchEditText.setText(condition);
		pageCount = 1;
		queryID = "";
		mOrderListProvider.getOrderList(orgid, queryID, condition,
				type, pageCount + "", count + "");
		searchState.setVisibility(View.INVISIBLE);
		orderListView.setVisibility(View.VISIBLE);
		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(
				searchEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

}
