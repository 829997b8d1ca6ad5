/*
 * Lists the forms bound to one visit and work item, 25 rows per page, and opens CFDetailActivity
 * for a chosen bill. Requests go through CFListProvider, which answers through the Handler built
 * in onCreate. The Handler routes results to updateList and always ends the refresh and the
 * progress dialog. updateList rebuilds the views and adapter on each result, and it replaces or
 * appends referList depending on whether a refresh or a page load started the request. When a
 * first load returns exactly one bill, the list is skipped and that bill's detail opens directly.
 */
package wa.android.crm.commonform.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import wa.android.crm.commonform.adapter.CFListAdapter;
import wa.android.crm.commonform.data.ExceptionEncapsulationVO;
import wa.android.crm.commonform.data.FormListDataVO;
import wa.android.crm.commonform.data.WorkSubmitVO;
import wa.android.crm.commonform.dataprovider.CFListProvider;
import wa.android.libs.listview.WALoadListView;
import wa.android.libs.util.V631BaseActivity;
import wa.android.yonyoucrm.R;

public class CFListActivity extends V631BaseActivity
{
	private WALoadListView staffListView;
	/**
	 * The single list the adapter shows. It is cleared on refresh and extended on page loads.
	 */
	private List<WorkSubmitVO> referList = new ArrayList<WorkSubmitVO>();
	private CFListAdapter adapter;
	/**
	 * Counts how many pages of 25 have been requested. It sets the start row of the next page
	 * load.
	 */
	private int pageCount = 1;
	/**
	 * True while the pending request is a load-more, so updateList appends instead of replacing.
	 */
	private boolean up = false;
	/**
	 * Set once the user has come back from a detail screen. From then on a one-row result is shown
	 * as a list instead of reopening the detail.
	 */
	private boolean isdelback = false;

	private LinearLayout noDataPanel;
	private ProgressDialog progressDlg;
	private Handler handler;

	private TextView title;
	private Button backButton;
    private String workitemid = "", visitid = "", functioncode = "", pkdoc ="",
    		           winid = "";
    private TextView workname , nodename;



	@SuppressLint("HandlerLeak")
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cflist);

		// -10 means no data, 0 means a result map, 4 means an exception with messages, and 5 means
		// a flag exception. For 4 and 5 the first message is toasted, and the map still goes to
		// updateList, which falls into its empty-result branch when it has no "formlistdata".
		handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case -10:
					showNoDataView();
					listViewComplete();
					break;
				case 0://查询列表成功
					@SuppressWarnings("unchecked")
					Map<String, Object> map = (Map<String, Object>) msg.obj;
					updateList(map);
					listViewComplete();
					break;
				case 4://查询列表失败
					Map<String, Object> mapforerror = (Map) msg.obj;
					ExceptionEncapsulationVO ex = (ExceptionEncapsulationVO) mapforerror.get("exception");
					toastMsg(ex.getMessageList().get(0));
					updateList(mapforerror);
					listViewComplete();
					break;
				case 5://查询列表失败(返回的是flgmessage)
					Map<String, Object> mapforflag = (Map) msg.obj;
					ExceptionEncapsulationVO exflge = (ExceptionEncapsulationVO) mapforflag.get("flagexception");
					toastMsg(exflge.getFlagmessageList().get(0));
					updateList(mapforflag);
					listViewComplete();
					break;
				default:
					break;
				}
			}

			private void listViewComplete() {
				staffListView.onRefreshComplete();
				progressDlg.dismiss();
			}
		};
		getData();
	}
	

	/**
	 * Also creates staffListView, noDataPanel and progressDlg, which the Handler and updateList
	 * use, so it must run before any response arrives. The first request starts at row "1".
	 */
	private void getData() {
		Intent intent = getIntent();
		workitemid = intent.getStringExtra("workitemid");
		visitid = intent.getStringExtra("visitid");
		functioncode = intent.getStringExtra("functioncode");
		pkdoc = intent.getStringExtra("pkdoc");
		winid = intent.getStringExtra("winid");
		staffListView = (WALoadListView) findViewById(R.id.cflist);
		noDataPanel = (LinearLayout) findViewById(R.id.stafflist_nodataPanel);
		progressDlg = new ProgressDialog(CFListActivity.this);
		progressDlg.setMessage(getResources().getString(com.chad.library.R.string.loading));
		progressDlg.setIndeterminate(true);
		// Not cancelable, so the user waits until the Handler dismisses it.
		progressDlg.setCancelable(false);

		CFListProvider rvr = new CFListProvider(CFListActivity.this, handler);
		progressDlg.show();
		rvr.getCFList(visitid, workitemid, "1");
	}

	private void updateList(Map<String, Object> map) {
		FormListDataVO mlbv = (FormListDataVO) map.get("formlistdata");
		if (mlbv != null && mlbv.getBilllist() != null && mlbv.getBilllist().size() != 0) {
			// Jumps straight to the single bill's detail and finishes this screen, so Back from
			// the detail does not land on a one-row list.
			if (1 == mlbv.getBilllist().size()&& !isdelback) {//若是从详情页面返回的，则不需要直接跳到详情页面
				isdelback = false;
				String billid = mlbv.getBilllist().get(0).getBillid();
				Intent intent = new Intent();
				intent.putExtra("functioncode", functioncode);
				intent.putExtra("pkdoc", pkdoc);
				intent.putExtra("winid", winid);
				intent.putExtra("billid", billid);
				intent.setClass(CFListActivity.this, CFDetailActivity.class);
				startActivity(intent);
				CFListActivity.this.finish();
			}else{
				// Runs again on every non-empty result, which creates a new adapter and new
				// listeners over the same referList.
				initView();
				initData();
				List<WorkSubmitVO> wlist = mlbv.getBilllist();
				if (!up) {
					referList.clear();
				}
				referList.addAll(wlist);
				adapter.notifyDataSetChanged();
				// A short page means the server has no more rows. For example, 12 rows turns off
				// loading more, while a full 25 keeps it on.
				if (wlist.size() < 25) {
					staffListView.setCanLoad(false);
				}
				else {
					staffListView.setCanLoad(true);
				}

				staffListView.onRefreshComplete();
				staffListView.setVisibility(View.VISIBLE);
				noDataPanel.setVisibility(View.GONE);
			}
		}else {
			// An empty page load keeps the current rows and only stops further loading. An empty
			// first load shows the no-data panel.
			if (up) {
				toastMsg(getString(R.string.no_more_data));
				staffListView.setCanLoad(false);
			} else {
				initView();
				initData();
				showNoDataView();
			}
		}
	}

	private void showNoDataView() {
		staffListView.onRefreshComplete();
		staffListView.setVisibility(View.GONE);
		noDataPanel.setVisibility(View.VISIBLE);
	}

	private void initData() {
		adapter = new CFListAdapter(CFListActivity.this, referList);
		staffListView.setAdapter(adapter);
		Intent intent = getIntent();
		String address = intent.getStringExtra("nodename");
		String work = intent.getStringExtra("workname");
		this.workname.setText(work == null ? "" : work);
		this.nodename.setText(address == null ? "" : address);
	}

	private void initView() {
		title = (TextView) findViewById(R.id.chantitle);
		title.setText(getString(R.string.reportlist));
		backButton = (Button) findViewById(R.id.backBtn);
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		staffListView.setOnRefreshListener(new WALoadListView.OnRefreshListener() {
			public void onUpRefresh() {
				up = false;
				pageCount = 1;
				CFListProvider rvr = new CFListProvider(CFListActivity.this,
						handler);
				progressDlg.show();
				rvr.getCFList(visitid, workitemid, "1");
			}

			public void onDownRefresh() {
				up = true;
				// With pageCount 1 the request starts at row 26 (1*25+1). pageCount then becomes
				// 2, so the next load starts at 51.
				int startLine = pageCount * 25 + 1;
				CFListProvider rvr = new CFListProvider(CFListActivity.this,
						handler);
				progressDlg.show();
				rvr.getCFList(visitid, workitemid, "" + startLine);
				pageCount++;
			}

		});

		staffListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						// The row id is used as the index into referList.
						int position = (int) arg3;
						final String billid = referList.get(position)
								.getBillid();
						Intent intent = new Intent();
						intent.putExtra("functioncode", functioncode);
						intent.putExtra("pkdoc", pkdoc);
						intent.putExtra("winid", winid);
						intent.putExtra("billid", billid);
						intent.setClass(CFListActivity.this, CFDetailActivity.class);
					    // Request code 10 brings control back to onActivityResult when the detail
					    // closes.
					    startActivityForResult(intent, 10);
					}

				});
		workname= (TextView)findViewById(R.id.channelname);
		nodename = (TextView)findViewById(R.id.channeladdress);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		isdelback = true;
		up = false;
		pageCount = 1;
		CFListProvider rvr = new CFListProvider(CFListActivity.this,handler);
		progressDlg.show();
		rvr.getCFList(visitid, workitemid, "1");
	}
}
