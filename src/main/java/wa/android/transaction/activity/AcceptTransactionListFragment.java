/*
 * Shows the transactions waiting to be accepted as an expandable list, loaded page by page from
 * the saved server address through AcceptTransactionListProvider. Every request is answered on the
 * handler built in onCreateView, and the message code there chooses between replacing the list,
 * appending a page, showing the empty panel and reporting an error. The shared
 * TransactionIndexActivityState holds the page count and an up flag that marks a pending load-more
 * request, so the handler knows whether to append. Opening a row starts the detail screen, and
 * coming back from it reloads the first page.
 */
package wa.android.transaction.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import wa.android.app.transaction.R;
import wa.android.common.activity.BaseActivity;
import wa.android.common.network.login.SavedLoginConfig;
import wa.android.libs.extlistview.WAEXLoadListView;
import wa.android.transaction.adapter.TransactionIndexActivityState;
import wa.android.transaction.adapter.TransactionListAdapter;
import wa.android.libs.commonform.data.ExceptionEncapsulationVO;
import wa.android.transaction.data.TransactionList;
import wa.android.transaction.dataprovider.AcceptTransactionListProvider;

public class AcceptTransactionListFragment extends  Fragment {

	private WAEXLoadListView messageListView;
	private ProgressDialog progressDlg;
	private Button backBtn;
	private TextView titleTextView;
	private View noDataView;

	private Handler handler;
	private TransactionListAdapter adapter;
	private TransactionIndexActivityState state;
	private String url;
	List<TransactionList> transactionGroupList = new ArrayList<TransactionList>();
	private String strStatus ="";
	public String titleString;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 资源只能在Fragment附加到Activity后读取
		if (titleString == null) {
			titleString = getString(R.string.task_assign);
		}
	}


	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) {
		
		
		View rootView = inflater.inflate(R.layout.activity_accept_transaction, container, false);
		url=SavedLoginConfig.getInstance((BaseActivity)getActivity()).getUrl()+"/servlet/waservlet"; 
		

		handler = new Handler(){
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:// 成功
				{
					Map map = (Map) msg.obj;
					// Only onDownRefresh sets the up flag, so a successful reply to a load-more
					// request is appended as a new group and the flag is cleared; every other
					// reply replaces the whole list.
					if (state.isUp()) {
						updateHeadUIAdd(map);
						state.setUp(false);

					} else {
						updateUI(map);
					}
					progressDlg.dismiss();
					messageListView.onRefreshComplete();

				}
				break;
				case -10:// 无数据
					progressDlg.dismiss();
					showNoDataView();
					break;
				case 5:
				{
					Map mapforflag =(Map) msg.obj;
					// Case 5 reports a failed request: the first message is shown; a failed further
					// page keeps the rows already shown.
					ExceptionEncapsulationVO exflge = (ExceptionEncapsulationVO) mapforflag.get("flagexception");
					((BaseActivity)getActivity()).toastMsg(exflge.getFlagmessageList().get(0));
					if (state.isUp())
						state.setUp(false);
					else
						updateUI(mapforflag);
					progressDlg.dismiss();
					messageListView.onRefreshComplete();
					break;
				}
				case 6:
				{
					progressDlg.dismiss();
					Map flag =(Map) msg.obj;
					// A reply holding the delete key shows a dialog whose OK button reloads the
					// first page; any other reply carries its message under the failed key.
					if(flag.containsKey("delete"))
					{
						new AlertDialog.Builder((BaseActivity) getActivity()).setTitle(getResources().getString(R.string.deleteSuccess))
						.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
					        public void onClick(DialogInterface dialog, int whichButton) {
					   		 progressDlg.show();
					   		 getData();

					        }
					    }).show();
					}
					else{
					((BaseActivity)getActivity()).toastMsg((String)flag.get("failed"));
					}
					
					break;
				}
				default:
					break;
				}
			};
		};

		initViews(rootView);
		initData();

		return rootView;
	}

	private void initViews(View rootView) {
		state = new TransactionIndexActivityState((BaseActivity)getActivity());
		progressDlg = new ProgressDialog((BaseActivity)getActivity());
		progressDlg.setMessage(getResources().getString(R.string.dataLoading));
		progressDlg.setIndeterminate(true);
		progressDlg.setCancelable(false);
		noDataView = rootView.findViewById(R.id.messagemain_nodataPanel);
		messageListView = (WAEXLoadListView) rootView
				.findViewById(R.id.notify_msglist_ContentView);
		messageListView.setDivider(null);
		backBtn = (Button) rootView
				.findViewById(R.id.notify_msglist_backBtn);
		backBtn.setVisibility(View.GONE);

		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		titleTextView = (TextView) rootView.findViewById(R.id.title);

		messageListView
		.setOnRefreshListener(new WAEXLoadListView.OnRefreshListener() {
			@Override
			public void onUpRefresh() {
				// Pull-to-refresh starts over: the page count goes back to 1 and the up flag is
				// cleared, so the reply replaces the list with the first page.
				AcceptTransactionListProvider mp = new AcceptTransactionListProvider(
						(BaseActivity)getActivity(), handler);
				state.setPageCount(1);
				state.setUp(false);
				mp.requestNotify(url, "1",strStatus);
				progressDlg.show();
			}

			@Override
			public void onDownRefresh() {
				AcceptTransactionListProvider mp = new AcceptTransactionListProvider(
						(BaseActivity)getActivity(), handler);
				progressDlg.show();
				state.setUp(true);
				// Load more asks from the row after the pages already held: with pageCount 1 this
				// is 1*25+1 = 26, sent as the string "026", and pageCount becomes 2, so the next
				// call asks from 51.
				int startLine = state.getPageCount() * 25 + 1;
				mp.requestNotify(url,"0" + startLine,strStatus);
				state.setPageCount(state.getPageCount() + 1);
			}
		});

		messageListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent,
					View view, int groupPosition, int childPosition, long id) {
				Intent intent = new Intent();
				intent.setClass((BaseActivity)getActivity(),
						AcceptTransactionDetailActivity.class);
				intent.putExtra("transaction",  (Serializable) transactionGroupList
						.get(groupPosition).getTransactionlist().get(childPosition));
				startActivityForResult(intent,10);

				return false;
			}
		});
		
		adapter = new TransactionListAdapter((BaseActivity)getActivity(), transactionGroupList, true);
		messageListView.setAdapter(adapter);

	}

	private void initData() {
		AcceptTransactionListProvider mp = new AcceptTransactionListProvider(
				(BaseActivity)getActivity(), handler);
		progressDlg.show();
		titleTextView.setText(titleString);
		
		state.setPageCount(1);
		// The status is set to unhandled before the first request; strStatus is assigned nowhere
		// else, so every later request sends the same value.
		strStatus="unhandled";
		mp.requestNotify(url , "1",strStatus);
		

	}



	/**
	 * 此方法只做Adapter填充数据之用
	 */
	private void getData() {
		AcceptTransactionListProvider mp = new AcceptTransactionListProvider((BaseActivity)getActivity(), handler);

		// The delete dialog's OK button shows the progress dialog just before calling here, so it
		// is shown only when not already up.
		if (!progressDlg.isShowing()) {
			progressDlg.show();
		}
		state.setPageCount(1);
		mp.requestNotify(url , "1",strStatus);

	}

	/**
	 * 第一次加载和下拉刷新数据时调用更新UI， 上拉更新时，调用updateHeadUIAdd
	 * 
	 * @param map
	 */
	private void updateUI(Map map) {
		TransactionList mlbv = (TransactionList) map.get("transactionList");
		if (mlbv != null && (mlbv.getTransactionlist() != null && mlbv.getTransactionlist().size() != 0)) {
			
			// This local list hides the field, and a refresh keeps only this one group, so pages
			// loaded earlier are dropped.
			List<TransactionList> transactionGroupList = new ArrayList<TransactionList>();
			transactionGroupList.add(mlbv);
			
			updateListUI(transactionGroupList);

		} else {

			showNoDataView();

		}
	}

	/**
	 * 用于上拉更新后添加数据，只做数据添加
	 * 
	 * @param map
	 */
	private void updateHeadUIAdd(Map map) {
		TransactionList mlbv = (TransactionList) map.get("transactionList");
		if (mlbv != null && (mlbv.getTransactionlist() != null && mlbv.getTransactionlist().size() != 0)) {
			
			// The field is copied first because updateListUI clears it before copying in the new
			// list; passing the field itself would leave the list empty. Each new page becomes a
			// separate group after those already held.
			List<TransactionList> transactionGroupList = new ArrayList<TransactionList>();
			transactionGroupList.addAll(this.transactionGroupList);
			transactionGroupList.add(mlbv);
			
			updateListUI(transactionGroupList);

		} else {
			((BaseActivity)getActivity()).toastMsg(R.string.no_more_data);
			// An empty further page keeps the rows already shown and stops further load-more
			// requests.
			messageListView.setCanLoad(false);
		}

	}

	/**
	 * UI刷新
	 * 
	 * @param transactionGroupList
	 */
	private void updateListUI(List<TransactionList> transactionGroupList) {
		this.transactionGroupList.clear();
		this.transactionGroupList.addAll(transactionGroupList);
		noDataView.setVisibility(View.GONE);
		messageListView.setVisibility(View.VISIBLE);

		adapter.notifyDataSetInvalidated();

		// 总条数不足一页（25条）时不再加载更多
		int msgCount = 0;

		// The count covers every group held, not just the newest page: one group of 18 rows gives
		// 18 < 25 and turns load-more off, while groups of 25 and 10 rows give 35 and leave it on.
		for(int i=0;i<transactionGroupList.size();i++) 
		{
			msgCount+= adapter.getChildrenCount(i);
		}

		if (msgCount < 25) {
			messageListView.setCanLoad(false);
		} else {
			messageListView.setCanLoad(true);
		}

		messageListView.onRefreshComplete();
		for(int i=0;i<transactionGroupList.size();i++) 
		{
			messageListView.expandGroup(i);
		}
		

		progressDlg.dismiss();

	}

	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		// Whatever the request code or result, the first page is reloaded and paging restarts.
		AcceptTransactionListProvider mp = new AcceptTransactionListProvider(
				(BaseActivity)getActivity(), handler,2);
		state.setPageCount(1);
		state.setUp(false);
		progressDlg.show();
		mp.requestNotify(url, "1",strStatus);

	}

	private void showNoDataView() {
		// The refresh animation is ended here as well, because the empty and error paths never
		// reach updateListUI.
		messageListView.onRefreshComplete();
		noDataView.setVisibility(View.VISIBLE);
		messageListView.setVisibility(View.GONE);
	}
}
