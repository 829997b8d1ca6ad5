/*
 * Shows a paged, grouped list of sales orders that can be filtered by typed text, a past search or
 * a saved query scheme, and opens screens to view or add orders. onCreateView builds one Handler
 * that receives every provider result, then wires the views and starts the first load. Later
 * requests go through GetOrderListProvider or OrderTypeProvider and come back to that Handler as a
 * message code with a Map. The fields condition, queryID and pageCount hold the shared query
 * state, which each request resets or advances before calling the provider.
 */
package wa.android.yonyoucrm.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import wa.android.common.activity.BaseActivity;
import wa.android.common.dialog.LoadingDialog;
import wa.android.constants.CommonServers;
import wa.android.crm.agentorder.activity.AgentOrderEditActivity;
import wa.android.crm.agentorder.activity.OrderDetailActivity;
import wa.android.crm.agentorder.adapter.AgentOrderListAdapter;
import wa.android.crm.agentorder.data.BOAction;
import wa.android.crm.agentorder.data.BOActionList;
import wa.android.crm.agentorder.data.OrderBnsTypeVO;
import wa.android.crm.agentorder.data.OrderItem;
import wa.android.crm.agentorder.data.OrderListVO;
import wa.android.crm.agentorder.data.OrderObjectVO;
import wa.android.crm.agentorder.data.PrerequisiteVO;
import wa.android.crm.agentorder.data.SchemeList;
import wa.android.crm.agentorder.data.SchemeVO;
import wa.android.crm.agentorder.dataprovider.GetOrderListProvider;
import wa.android.crm.agentorder.dataprovider.OrderTypeProvider;
import wa.android.libs.commonform.data.ExceptionEncapsulationVO;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.libs.commonform.data.FuncVO;
import wa.android.libs.extlistview.WAEXLoadListView;
import wa.android.libs.historylist.HistoryListView;
import wa.android.libs.historylist.OnHistoryItemClickListener;
import wa.android.libs.itemview.FlowLayout;
import wa.android.yonyoucrm.R;
import wa.android.yonyoucrm.utils.ToastUtil;

/**
 * Implements the history list's click callback, so tapping a past search runs it again through
 * onHistoryItemClick.
 */
public class SalesOrderFragment extends Fragment implements
		OnHistoryItemClickListener {
	private LayoutInflater mInflater;
	private Button backButton;
	private Button addButton;
	private TextView text;
	private TextView schemeShowText;
	private String url;
	/**
	 * Created in onCreateView before initView and initData, because both hand it to the data
	 * providers that post their results to it.
	 */
	private Handler handler = null;

	private View searchpanel;
	protected RelativeLayout dataPanel;
	protected LinearLayout noDataPanel;
	protected LoadingDialog progressDlg;
	private Button cancel;
	private LinearLayout searchState;
	protected boolean issearchstate;
	protected EditText searchEditText;
	protected HistoryListView historyListView;
	protected WAEXLoadListView orderListView;
	protected ImageView searchDelBtn;

	/**
	 * The list the adapter was built on; updateUI changes it in place and then notifies the
	 * adapter.
	 */
	private List<OrderObjectVO> orderList = new ArrayList<OrderObjectVO>();
	private AgentOrderListAdapter adapter;

	private FlowLayout shutcutLl;
	/**
	 * Saved query schemes from a list response; pickScheme uses a dialog index directly as a
	 * position in this list.
	 */
	private List<SchemeVO> schemelist;

	protected boolean isKeyUp = false;
	/**
	 * Sent to the server as a start position, not a page number. It begins at 1 and each load-more
	 * adds count, giving 1, 26, 51. Only the value 1 makes updateUI replace the rows instead of
	 * appending.
	 */
	protected int pageCount = 1;
	/**
	 * Set only by load-more, so undoLoadMore rolls pageCount back for a failed load-more and not
	 * for a failed page-one load.
	 */
	private boolean isLoadingMore = false;
	protected String orgid = "";
	/**
	 * Search text sent with each list request; pull-to-refresh, refresh and pickScheme keep it,
	 * while a scheme shortcut clears it.
	 */
	protected String condition = "";
	protected String type = "1";
	/**
	 * Page size, and also the item count below which updateUI decides there are no further pages.
	 */
	protected final int count = 25;
	/**
	 * Function entry for code M06, filled in initData; each detail or add screen receives a
	 * field-by-field copy of it.
	 */
	private FunInfoVO funInfo;

	/**
	 * onActivityResult reloads on RESULT_OK for both request codes without checking which one
	 * returned.
	 */
	private final static int REQUEST_CODE_ADD = 1;
	private final static int REQUEST_CODE_DETAIL = 2;

	/**
	 * Order business type chosen in GenDialog; startAddActivity reads its id, so it must be set
	 * first.
	 */
	private OrderBnsTypeVO ordertype;
	private GetOrderListProvider mOrderListProvider;
	/**
	 * Scheme id of the current query: "default" for the first load, empty for text searches and
	 * reloads, or a scheme id. Load-more reuses it so the next page keeps the same scheme.
	 */
	private String queryID;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mInflater = inflater;
		View view = inflater.inflate(R.layout.activity_agentorder_list, null);
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {

				// Codes posted by the providers: -10 network failure, 0 list data, 9 and 10 server
				// messages, 11 allowed actions, 12 allow adding, 300 order business types.
				switch (msg.what) {

				// Any pending load-more is rolled back first, so the next pull asks for the same
				// position again.
				case -10:
					undoLoadMore();
					ToastUtil.toast(getActivity(), R.string.network_error);
					progressDlg.dismiss();
					listViewComplete();
					break;

				case 0:
					Map map = (Map) msg.obj;
					progressDlg.dismiss();
					// Cleared before updateUI so that a later failure does not roll back a page
					// that has already arrived.
					isLoadingMore = false;
					updateUI(map);
					listViewComplete();
					// Only responses that carry a schemelist entry rebuild the shortcut buttons.
					Object object = map.get("schemelist");
					if (object != null) {

						storeSchemeList(map);
					}
					break;
				case 9:

					Map exmap = (Map) msg.obj;
					ExceptionEncapsulationVO ex = (ExceptionEncapsulationVO) (exmap
							.get("exception"));
					// Only the first message in the list is shown.
					ToastUtil.toast(getActivity(), ex.getMessageList().get(0));
					undoLoadMore();
					progressDlg.dismiss();
					listViewComplete();
					break;
				case 10:

					Map exmapflge = (Map) msg.obj;
					ExceptionEncapsulationVO exflge = (ExceptionEncapsulationVO) (exmapflge
							.get("flagexception"));
					ToastUtil.toast(getActivity(), exflge.getFlagmessageList()
							.get(0));
					undoLoadMore();
					progressDlg.dismiss();
					listViewComplete();
					break;

				case 11:
					Map actionmap = (Map) msg.obj;
					BOActionList boActionList = (BOActionList) (actionmap
							.get("boactionlist"));
					// The add button is shown if any action has type add. A null or empty list
					// hides it. A non-empty list without add leaves it as it was, which is GONE at
					// the start.
					if (boActionList != null && boActionList.getActionlist() != null
							&& boActionList.getActionlist().size() > 0) {
						for (BOAction action : boActionList.getActionlist()) {
							if ("add".equals(action.getType())) {
								addButton.setVisibility(View.VISIBLE);
							}
						}
					}else{
						addButton.setVisibility(View.INVISIBLE);
					}
					break;
				case 12:
					addButton.setVisibility(View.VISIBLE);
					break;
				// Reply to the add button's request; GenDialog picks a type and opens the edit
				// screen.
				case 300: {
					final Map mapforType = (Map) msg.obj;
					GenDialog(mapforType);
					progressDlg.dismiss();
					listViewComplete();
				}
					break;

				}
			}
		};
		// initView must run first, since initData shows progressDlg and passes the handler to the
		// list provider.
		initView(view);
		initData(view);
		return view;
	}

	private void initView(View view) {
		url = CommonServers.getServerAddress(this.getActivity())
				+ CommonServers.SERVER_SERVLET_WA;

		noDataPanel = (LinearLayout)view.findViewById(R.id.agentorderList_nodataPanel);

		progressDlg = new LoadingDialog(getActivity());
		progressDlg.setMessage(getResources().getString(
				R.string.dataLoading));
		progressDlg.setIndeterminate(true);
		// Cannot be cancelled, so it stays up until a handler message or listViewComplete
		// dismisses it.
		progressDlg.setCancelable(false);

		searchpanel = view.findViewById(R.id.layoutSearch_panel);
		cancel = (Button)view.findViewById(R.id.cancel);
		searchState = (LinearLayout)view.findViewById(R.id.search_state);
		shutcutLl = (FlowLayout)view.findViewById(R.id.shutcut_ll);
		text = (TextView)view.findViewById(R.id.text_kuaijie);
		searchEditText = (EditText)view.findViewById(R.id.staffsearch_editText);

		searchEditText.setHint(getResources().getString(
				R.string.hint_search_Text));

		// textWatcher is set by a field initializer, so it already exists when this runs during
		// onCreateView.
		searchEditText.addTextChangedListener(textWatcher);

		// Focusing or tapping the box swaps the list for the search panel through ctrSearchEdit.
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
				switch (event.getAction()) {

				case KeyEvent.ACTION_DOWN:
					// A search runs only on key down and only when the text is not empty.
					if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == 99) {

						if (!searchEditText.getText().toString().equals("")) {
							// The text becomes the shared condition and goes into history before
							// the list is shown again and reloaded from position 1.
							condition = searchEditText.getText().toString();
							historyListView.addHistory(condition);

							orderListView.setVisibility(View.VISIBLE);

							searchState.setVisibility(View.GONE);
							InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
											Context.INPUT_METHOD_SERVICE);
							imm.toggleSoftInput(
									0,
									InputMethodManager.HIDE_NOT_ALWAYS);
							searchOnKeyListener();
						}
					}
					break;

				}
				// Returning false does not consume the key, so the EditText still gets it.
				return false;
			}
		});

		searchDelBtn = (ImageView)view.findViewById(R.id.staffsearch_delete);
		// Clears any text; the empty text then hides this button through textWatcher.
		searchDelBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {

				searchDelBtn.setImageResource(R.drawable.search_delete_touch);

				String str = searchEditText.getText().toString();
				int end = str.length();
				if (end > 0) {
					searchEditText.setText("");
					searchDelBtn.setImageResource(R.drawable.search_delete);
				}

			}
		});

		historyListView = (HistoryListView)view
				.findViewById(R.id.agentorderList_search_listview);
		historyListView.setOnHistoryItemClick(this);

		backButton = (Button)view.findViewById(R.id.titlepanel_leftBtn);
		backButton.setClickable(false);
		backButton.setFocusable(false);
		backButton.setVisibility(View.INVISIBLE);

		addButton = (Button)view.findViewById(R.id.titlepanel_rightBtn);
		// Stays hidden until message 11 or 12 allows adding.
		addButton.setVisibility(View.GONE);

		// Asks for the order business types of orgid; the reply arrives as message 300.
		addButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OrderTypeProvider mOrderTypeProvider = new OrderTypeProvider(
						(BaseActivity) getActivity(), handler);
				mOrderTypeProvider.getOrderType(orgid);
			}
		});

		orderListView = (WAEXLoadListView)view.findViewById(R.id.agentorderList_listview);

		adapter = new AgentOrderListAdapter(getActivity(), orderList);

		orderListView.setAdapter(adapter);

		orderListView
				.setOnRefreshListener(new WAEXLoadListView.OnRefreshListener() {
					@Override
					public void onUpRefresh() {
						// Pulling from the top restarts at position 1 and drops the scheme, but
						// keeps the search text.
						pageCount = 1;
						queryID = "";
						mOrderListProvider.getOrderList(orgid, "", condition,
								type, "" + pageCount, "" + count);
						progressDlg.show();

					}

					@Override
					public void onDownRefresh() {
						// Moves the start forward by one page, for example from 1 to 26, and keeps
						// queryID so the same scheme continues. undoLoadMore reverses this step if
						// the request fails.
						pageCount += count;
						isLoadingMore = true;
						mOrderListProvider.getOrderList(orgid, queryID, condition,
								type, "" + pageCount, "" + count);
						progressDlg.show();
					}
				});

		// 用于详情展示
		orderListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
					@Override
					public boolean onChildClick(ExpandableListView parent,
							View v, int groupPosition, int childPosition, long id) {
						// Each child row is one order; its id and a copy of funInfo open the
						// detail screen.
						OrderItem child = (OrderItem) adapter.getChild(
								groupPosition, childPosition); // 订单一级id
						String orderId = child.getId();
						FunInfoVO infoVO = new FunInfoVO();
						infoVO.setBnstype(funInfo.getBnstype());
						infoVO.setFuncode(funInfo.getFuncode());
						infoVO.setName(funInfo.getName());
						infoVO.setOrgid(funInfo.getOrgid());
						infoVO.setSubbnstype(funInfo.getSubbnstype());
						infoVO.setWinid(funInfo.getWinid());
						Intent intent = new Intent();
						intent.putExtra("id", orderId);
						intent.putExtra("orgid", orgid);
						intent.putExtra("funInfo", infoVO);
						intent.putExtra("canCopy", true);
						intent.setClass(
								getActivity(),
								OrderDetailActivity.class);
						startActivityForResult(intent, REQUEST_CODE_DETAIL);
						return false;
					}
				});

	}

	protected void pickScheme() {
		// Names are added in list order, so the dialog's which index picks the matching SchemeVO.
		if (schemelist != null && schemelist.size() > 0 ) {
			ArrayList<String> strList = new ArrayList<String>();
			for (SchemeVO schemeVO : schemelist) {
				strList.add(schemeVO.getName());
			}
			String[] strArray = new String[strList.size()];
			strList.toArray(strArray);
			new AlertDialog.Builder(getActivity()).setTitle(getString(R.string.pickScheme))
					.setItems(strArray, new android.content.DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Restarts at position 1 under the picked scheme and keeps the current
							// search text.
							queryID = schemelist.get(which).getId();
							schemeShowText.setText(schemelist.get(which)
									.getName());
							progressDlg.show();
							pageCount = 1;
							mOrderListProvider.getOrderList(orgid, queryID,
									condition, type, "" + pageCount, ""
											+ count);
						}
					}).setNegativeButton(getString(R.string.cancel), null).show();
		}else{
			ToastUtil.toast(getActivity(), getString(R.string.noSearchSuggestion));
		}
	}

	/**
	 * Resets all query state and empties the box, which also hides the delete button through
	 * textWatcher.
	 */
	protected void switchSearchMode(String type) {
		queryID = "";
		condition = "";
		pageCount = 1;
		searchEditText.setText("");
		if (type.equals("1")) {
		}
	}

	private void initData(View view) {
		funInfo = new FunInfoVO();
		// Searches the bottom-bar functions for code M06 and copies only the first match.
		ArrayList<FuncVO> funInfoList = FuncVO.getFuncList("bottom_bar" , getActivity());
		for (FuncVO func : funInfoList) {
			if (func.getCode().equals("M06")) {
				funInfo.setName(func.getName());
				funInfo.setBnstype(func.getBnstype());
				funInfo.setFuncode(func.getCode());
				// orgid still holds its initial empty string at this point.
				funInfo.setOrgid(orgid);
				funInfo.setWinid(func.getwInid());
				break;
			}
		}
		TextView title = (TextView) view.findViewById(R.id.titlepanel_title);
		title.setText(funInfo.getName());

		// A null orgid on funInfo falls back to the field, so orgid does not become null.
		String tmp = funInfo.getOrgid();
		if (tmp == null) {
			tmp = this.orgid;
		}
		orgid = tmp;

		mOrderListProvider = new GetOrderListProvider(
				(BaseActivity) getActivity(), handler);
		pageCount = 1;
		condition = "";
		// The first load asks for the default scheme; a schemelist in its reply is handled under
		// message 0.
		queryID = "default";
		mOrderListProvider.initOrderListAndScheme(orgid, queryID, type, ""
				+ count);

		// The reply lists the allowed actions and controls the add button under message 11.
		mOrderListProvider.getOrderListActionList(null, funInfo);

		progressDlg.show();
	}

	private void storeSchemeList(Map map) {
		SchemeList schemelisttmp = (SchemeList) (map.get("schemelist"));
		if (schemelisttmp != null) {
			schemelist = schemelisttmp.getSchemeList();
			if (schemelist != null && schemelist.size() > 0) {
				try {
					// 8 dp converted to pixels, for example 16 px at density 2.
					shutcutLl.setmVerticalSpacing((int) (8 * this
							.getResources().getDisplayMetrics().density));
					shutcutLl.setmHorizontalSpacing((int) (8 * this
							.getResources().getDisplayMetrics().density));
					for (SchemeVO scheme : schemelisttmp.getSchemeList()) {
						Button view = (Button) View.inflate(getActivity(),
								R.layout.bolist_search_button, null);
						view.setText(scheme.getName());
						// The tag holds the scheme id that the click listener reads back.
						view.setTag(scheme.getId());
						view.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								showOrderListview();
								InputMethodManager inputMethodManager = (InputMethodManager) getActivity()
										.getSystemService(
												Context.INPUT_METHOD_SERVICE);
								inputMethodManager.hideSoftInputFromWindow(
										v.getWindowToken(), 0);
								progressDlg.show();
								// A shortcut tap starts a new query under that scheme and clears
								// the condition, though not the text in the box.
								pageCount = 1;
								queryID = v.getTag().toString();
								condition = "";
								mOrderListProvider.getOrderList(orgid, v
										.getTag().toString(), "", type, ""
										+ pageCount, "" + count);

							}
						});

						shutcutLl.addView(view);
					}
				} catch (Exception e) {
				}
			} else {
				// With no schemes, the shortcut label and panel are hidden.
				text.setVisibility(View.GONE);
				shutcutLl.setVisibility(View.GONE);
			}
		}
	}

	private void GenDialog(Map map) {
		final List<OrderBnsTypeVO> orderBnsTypeList = (List<OrderBnsTypeVO>) (map.get("invCntItemList"));
		if (orderBnsTypeList != null && orderBnsTypeList.size() > 0) {
			int size = orderBnsTypeList.size();
			// With one type there is nothing to choose, so the edit screen opens directly.
			if (size == 1) {
				ordertype = orderBnsTypeList.get(0);
				startAddActivity();
			} else {

				String[] arr = new String[size];
				for (int i = 0; i < size; i++) {
					arr[i] = orderBnsTypeList.get(i).getName();
				}
				new AlertDialog.Builder(getActivity())
						.setTitle(R.string.agentorder_subbnstype)
						.setItems(arr, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								ordertype = orderBnsTypeList.get(which);
								startAddActivity();
							}
						}).setNegativeButton(getString(R.string.cancel), null)
						.show();
			}
		} else {
			ToastUtil.toast(getActivity(),
					getResources().getString(R.string.agentorder_no_bnstype));
		}
	}

	private void startAddActivity() {
		FunInfoVO infoVO = new FunInfoVO();
		infoVO.setBnstype(funInfo.getBnstype());
		infoVO.setFuncode(funInfo.getFuncode());
		infoVO.setName(funInfo.getName());
		infoVO.setOrgid(funInfo.getOrgid());
		infoVO.setSubbnstype(funInfo.getSubbnstype());
		infoVO.setWinid(funInfo.getWinid());
		Intent i = new Intent(getActivity(), AgentOrderEditActivity.class);
		i.putExtra("funcinfo", infoVO);
		i.putExtra("ordertype", ordertype);
		// The chosen type id is also passed as a prerequisite item with key ordertypeid.
		ArrayList<PrerequisiteVO> prerequisites = new ArrayList<PrerequisiteVO>();
		PrerequisiteVO prerequisiteVO = new PrerequisiteVO();
		prerequisiteVO.setStrItemKey("ordertypeid");
		prerequisiteVO.setStrItemValue(ordertype.getId());
		prerequisites.add(prerequisiteVO);
		i.putExtra("prerequisite", prerequisites);
		i.putExtra("createtype", "1");
		startActivityForResult(i, REQUEST_CODE_ADD);
	}

	/**
	 * Runs a text search from position 1 with no scheme, using the condition the key listener just
	 * set.
	 */
	private void searchOnKeyListener() {

		pageCount = 1;
		queryID = "";
		mOrderListProvider.getOrderList(orgid, "", condition, type, ""
				+ pageCount, "" + count);

		progressDlg.show();
	}

	private void ctrSearchEdit() {

		cancel.setVisibility(View.VISIBLE);
		// Set again on every call. It hides the keyboard and goes back to the list without
		// searching.
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				InputMethodManager inputMethodManager = (InputMethodManager) getActivity()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputMethodManager.hideSoftInputFromWindow(
						orderListView.getWindowToken(), 0);
				cancel.setVisibility(View.GONE);
				showOrderListview();
			}
		});
		if (noDataPanel.getVisibility() == View.VISIBLE) {
			noDataPanel.setVisibility(View.GONE);
		}
		// While searching, the list and the no-data panel give way to the search panel with its
		// history.
		orderListView.setVisibility(View.GONE);
		searchState.setVisibility(View.VISIBLE);
	}

	private void updateUI(Map map) {

		List<OrderObjectVO> tmp = ((OrderListVO) (map.get("orderListVO")))
				.getOrderlist();
		if (tmp != null && tmp.size() > 0) {
			showOrderListview();
			int size = 0;
			// Counts items across all groups, because a page is measured in items. For example,
			// groups of 10, 10 and 4 give 24, which is below 25, so loading more is switched off.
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
				// A page can split one group across two responses, so the last shown group is
				// compared with the first new group by their first group value.
				String lastGroupValue = orderList.get(orderList.size() - 1)
						.getGroupitem().get(0).getValue();
				String firstGroupValue = tmp.get(0).getGroupitem().get(0)
						.getValue();

				// When the values match, the new group's items join the last existing group and
				// that group is removed from tmp, so the same heading is not shown twice.
				if (lastGroupValue.equals(firstGroupValue)) {
					List<OrderItem> l = orderList.get(orderList.size() - 1)
							.getOrderitemlist();
					l.addAll(tmp.get(0).getOrderitemlist());
					orderList.get(orderList.size() - 1).setOrderitemlist(l);
					tmp.remove(0);
					orderList.addAll(tmp);
				} else {
					orderList.addAll(tmp);
				}
			}

			adapter.notifyDataSetChanged();
			// Every group is expanded after each update, so all orders stay visible under their
			// headings.
			for (int i = 0; i < orderList.size(); i++) {
				orderListView.expandGroup(i);
			}
		} else {
			// An empty first page shows the no-data panel; an empty later page only shows a toast.
			if (pageCount == 1) {
				showNoDataView();
			} else {
				ToastUtil.toast(getActivity(), getResources().getString(R.string.tostmsg_no_more_data));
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
	 * Steps back one page after a failed load-more, for example from 26 to 1.
	 */
	private void undoLoadMore() {
		if (isLoadingMore) {
			pageCount -= count;
			isLoadingMore = false;
		}
	}

	/**
	 * Ends the list's refresh indicator and dismisses the dialog if it is still showing.
	 */
	private void listViewComplete() {
		orderListView.onRefreshComplete();
		if (progressDlg.isShowing()) {
			progressDlg.dismiss();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			refresh();
		}

	}

	/**
	 * refresh the order list
	 */
	private void refresh() {
		// Keeps the current condition but drops the scheme, and starts again at position 1.
		pageCount = 1;
		queryID = "";
		mOrderListProvider.getOrderList(orgid, "", condition, type, ""
				+ pageCount, "" + count);
		progressDlg.show();
	}

	@Override
	public void onHistoryItemClick(String history) {
		// Works like a typed search and also puts the text back in the box.
		condition = history;
		progressDlg.show();
		searchEditText.setText(condition);
		pageCount = 1;
		queryID = "";
		mOrderListProvider.getOrderList(orgid, "", condition, type, ""
				+ pageCount, "" + count);
		searchState.setVisibility(View.GONE);
		orderListView.setVisibility(View.VISIBLE);
		InputMethodManager inputMethodManager = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Flag 2 is HIDE_NOT_ALWAYS.
		inputMethodManager.hideSoftInputFromWindow(
				searchEditText.getWindowToken(), 2);
	}

	private TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void afterTextChanged(Editable s) {
			Log.d("TAG","afterTextChanged--------------->");
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			Log.d("TAG","beforeTextChanged--------------->");
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			Log.d("TAG","onTextChanged--------------->");
			String str = searchEditText.getText().toString();
			// The delete button is visible only while the box holds text.
			if (str != null && str.length() > 0) {
				searchDelBtn.setVisibility(View.VISIBLE);
			} else {
				searchDelBtn.setVisibility(View.GONE);
			}

		}
	};

}
