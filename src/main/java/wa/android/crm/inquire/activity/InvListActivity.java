/*
 * Shows a searchable, paged list of InvItemVO records with a search box that keeps up to five
 * recent terms in SharedPreferences. Each request goes through an InvListProvider, and its reply
 * comes back as a Message on the handler built in onCreate; updateUI then merges each page into
 * invList, which InvListAdapter displays. The handler, the refresh listener and the search paths
 * all share condition, pageCount and isLoadingMore. Items the user opens are collected in
 * historyClicked, written to a private file in onPause and read back in initData, so the list
 * opens showing them before any search.
 */
package wa.android.crm.inquire.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import wa.android.common.activity.BaseActivity;
import wa.android.crm.inquire.adapter.InvListAdapter;
import wa.android.crm.inquire.data.InvItemVO;
import wa.android.crm.inquire.data.InvListVO;
import wa.android.crm.inquire.dataprovider.InvListProvider;
import wa.android.libs.commonform.data.ExceptionEncapsulationVO;
import wa.android.libs.listview.WALoadListView;
import wa.android.salesorder.R;

@SuppressLint("HandlerLeak")
public class InvListActivity extends BaseActivity {
	
	private Button backButton;
	
	/*搜索模块*/
	protected List<String> historyData = new ArrayList<String>();
	protected boolean isKeyUp = false; // 判断onkey是否被按下
	protected TextView titleText;
	protected EditText searchEditText;
	protected ListView historyListView;
	protected ArrayAdapter<String> listadapter;
	protected ProgressDialog progressDlg;
	private Button cancel;
	protected RelativeLayout dataPanel;

	protected WALoadListView invListView;
	protected ImageView searchDelBtn;
	protected LinearLayout noDataPanel;//没数据时显示
	protected View searchPanel;
	protected String condition = "";//搜索条件
	/**
	 * Page size sent with every request, and also the step that pageCount moves by on each
	 * load-more.
	 */
	protected final int count = 25;
	/**
	 * Sent as the page argument. It starts at 1 and rises by count on each load-more, giving 1,
	 * 26, 51 and so on; updateUI treats the value 1 as a fresh first page.
	 */
	protected int pageCount = 1;//第几页的计数
	/**
	 * True only while a load-more request is waiting for its reply, so that a failed reply can
	 * roll pageCount back.
	 */
	private boolean isLoadingMore = false;
	protected boolean up = false;
	protected boolean issearchstate = false;
	
	private InvListAdapter adapter;
	private InvListProvider invListProvider;
	private Handler handler = null;
	private List<InvItemVO> invList = new ArrayList<InvItemVO>();//存储数据的集合
	/**
	 * Items the user has opened, most recent first, capped at 50; this is what onPause writes to
	 * disk.
	 */
	private List<InvItemVO> historyClicked = new ArrayList<InvItemVO>();//搜索历史里面存储的数据
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		APPLogFunName = getString(R.string.average_search);//可售量查询
		APPLogFunTitle = getString(R.string.average);//可售量
		setContentView(R.layout.activity_invlist);

		// Built before initData because initData creates the first provider with this handler.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Codes handled here: -10 is a network failure, 0 is a page of data, 1 is the
				// condition description, and 9 and 10 are server errors carrying message lists.
				switch (msg.what) {
					case -10:
						undoLoadMore();
						toastMsg(getResources().getString(R.string.network_error));
						listViewComplete();
						progressDlg.dismiss();
						break;
					case 0:
						Map map = (Map) msg.obj;
						// Cleared before updateUI, so a later failure will not undo this page's
						// pageCount step.
						isLoadingMore = false;
						updateUI(map);
						progressDlg.dismiss();
						listViewComplete();
						break;
					case 1:
						// Reply to getConditionDescription; its text replaces the default hint set
						// in initSearchHistory.
						Map searchmap = (Map) msg.obj;
						String desc = (String) searchmap.get("conditiondesc");
						searchEditText.setHint(desc);
						break;
					case 9:
						// Only the first message in the list is shown.
						ExceptionEncapsulationVO exception = (ExceptionEncapsulationVO) ((Map) msg.obj).get("exception");
						toastMsg(exception.getMessageList().get(0));
						undoLoadMore();
						listViewComplete();
						progressDlg.dismiss();
						break;
					case 10:
						ExceptionEncapsulationVO exflge = (ExceptionEncapsulationVO) ((Map) msg.obj).get("flagexception");
						toastMsg(exflge.getFlagmessageList().get(0));
						undoLoadMore();
						listViewComplete();
						progressDlg.dismiss();
						break;
					default:
						break;
				}
			}

			// Reverts the step made in onDownRefresh. For example, a failed request for page 26
			// sets pageCount back to 1, so the next pull asks for page 26 again.
			private void undoLoadMore() {
				if (isLoadingMore) {
					pageCount -= count;
					isLoadingMore = false;
				}
			}

			private void listViewComplete() {
				invListView.onRefreshComplete();
				if (progressDlg.isShowing()) {
					progressDlg.dismiss();
				}
			}
		};
		// initData must run first, because it can replace invList and initView hands that list to
		// the adapter.
		initData();
		initView();
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		try {
			// A missing file on first run is silently ignored, and the list then starts empty.
			FileInputStream fi=openFileInput("invListHistory");
			ObjectInputStream is = new ObjectInputStream(fi);
			// invList is replaced rather than filled, so the opened-items history becomes the
			// initial list content and also seeds historyClicked.
			invList=(ArrayList<InvItemVO>) is.readObject();
			historyClicked.addAll(invList);
		} catch (FileNotFoundException e) {//抛出文件不存在异常
		} catch (StreamCorruptedException e) {//抛出流被破坏异常
			e.printStackTrace();
		} catch (IOException e) {//抛出流的输入/输出异常
			e.printStackTrace();
		} catch (ClassNotFoundException e) {//抛出类不存在异常
			e.printStackTrace();
		}
		progressDlg = new ProgressDialog(this);
		progressDlg.setMessage(getResources().getString(R.string.loading));
		progressDlg.setIndeterminate(true);
		progressDlg.setCancelable(false);
		invListProvider = new InvListProvider(this, handler);
		// The reply arrives later as message 1.
		invListProvider.getConditionDescription();
	}

	private void initView() {
		titleText = (TextView) findViewById(R.id.titlepanel_title);
		titleText.setText(getResources().getString(R.string.availablenum));
		backButton = (Button) findViewById(R.id.titlepanel_leftBtn);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		initSearchHistory();
		// The adapter holds this same invList, so updateUI only needs to change the list and call
		// notifyDataSetChanged.
		adapter = new InvListAdapter(this, invList);
		adapter.notifyDataSetChanged();
		invListView.setAdapter(adapter);
		// Pull gestures stay off while the list shows saved history; each search path turns them
		// back on with setCanDrag(true).
		if(!invList.isEmpty()){
			invListView.setCanDrag(false);
		}
		invListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				Intent i = new Intent(InvListActivity.this,InvDetailActivity.class);
				// The list view's positions are taken as one higher than invList indices.
				InvItemVO item = invList.get(arg2-1);
				// Removing the item first and re-inserting it at 0 moves a repeated item to the
				// front rather than duplicating it; at 51 entries the oldest, at index 50, is
				// dropped.
				historyClicked.remove(item);
				historyClicked.add(0,item);
				if(historyClicked.size() >50){
					historyClicked.remove(50);
				}
				i.putExtra("invItem",item);
				startActivity(i);
			}
		});

		invListView.setOnRefreshListener(new WALoadListView.OnRefreshListener() {
			@Override
			public void onUpRefresh() {
				// Pulling down restarts from page 1 with the current condition, and updateUI then
				// clears invList.
				progressDlg.show();
				pageCount = 1;
				InvListProvider dp = new InvListProvider(InvListActivity.this, handler);
				dp.getInvList(condition,pageCount+"",count+"");
			}
			@Override
			public void onDownRefresh() {
				progressDlg.show();
				// Moves the page argument on by one page size, for example 1 to 26, and sets the
				// flag that undoLoadMore checks.
				pageCount += count;
				isLoadingMore = true;
				InvListProvider dp = new InvListProvider(InvListActivity.this, handler);
				dp.getInvList(condition,pageCount+"",count+"");
			}
		});
	}
	
	/**
	 * 更新UI与数据
	 * @param map
	 */
	private void updateUI(Map map){
		// An empty first page shows the no-data panel, and an empty later page turns off loading
		// more. Either way invList is left as it was.
		if(map.get("invList") != null){
			InvListVO invListVO = (InvListVO)map.get("invList");
				if(invListVO.getInvList() == null || invListVO.getInvList().size() == 0){
					if(pageCount == 1){
						showNoDataView();
					}else{
						invListView.setCanLoad(false);
					}
				}else{

					if(pageCount == 1){//刷新：若是第一页，清空数据源
						invList.clear();
					}
					// A short page means nothing follows: 25 items keep loading enabled, while 10
					// turn it off.
					if(invListVO.getInvList().size() < count){
						invListView.setCanLoad(false);
					}else{
						invListView.setCanLoad(true);
					}
					// Items are appended, so later pages extend the list; only a page-1 reply
					// cleared it first.
					invList.addAll(invListVO.getInvList());
				adapter.notifyDataSetChanged();
			}
		}
	}
	
	@Override
	protected void onPause() {
		try {
			// Replaces the file each time, so it always holds the current historyClicked list.
			FileOutputStream fi=openFileOutput("invListHistory", Context.MODE_PRIVATE);
			ObjectOutputStream os = new ObjectOutputStream(fi);
			os.writeObject(historyClicked);
			os.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		super.onPause();
	}
	
	private void initSearchHistory() {//初始化搜索历史
		historyListView = (ListView) findViewById(R.id.invList_search_listview);
		invListView = (WALoadListView) findViewById(R.id.invList_listview);
		listadapter = new ArrayAdapter<String>(getBaseContext(),
				R.layout.layout_searchhistorylist, historyData) {
			@Override
			@NonNull
			public View getView(int position, View convertView, ViewGroup parent) {
				// The clear entry is added only when at least one saved term exists (see
				// ctrSearchEdit), which is why a lone "all" row keeps the default colour.
				View view = super.getView(position, convertView, parent);
				// 最后一项（清除历史）用蓝色显示
				if (historyData != null && historyData.size() > 1
						&& position == (historyData.size() - 1)) {
					((TextView) view).setTextColor(Color.parseColor("#33aaff"));
				} else {
					((TextView) view).setTextColor(Color.parseColor("#333333"));
				}
				return view;
			}
		};
		historyListView.setAdapter(listadapter);// 数据源绑定（数据和适配器）
		noDataPanel = (LinearLayout) findViewById(R.id.invList_nodataPanel);
		dataPanel = (RelativeLayout) findViewById(R.id.invList_list);
		searchEditText = (EditText) findViewById(R.id.staffsearch_editText);// 搜索栏
		cancel = (Button) findViewById(R.id.cancel);
		searchEditText.setHint(getResources().getString(R.string.hint_search_Text));
		searchPanel = findViewById(R.id.invList_layoutSearch_panel);
		//添加搜索框的焦点监听器
		searchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Focus changes and clicks both route to ctrSearchEdit, which shows the history
				// panel.
				ctrSearchEdit();
			}
		});
		searchEditText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ctrSearchEdit();
			}
		});
		final String all = getResources().getString(R.string.all);
		searchEditText.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				switch (event.getAction()) {
				case KeyEvent.ACTION_DOWN:
					switch (keyCode) {// 判断点击的是哪个键
					case KeyEvent.KEYCODE_DPAD_DOWN://点击方向键的下
					case KeyEvent.KEYCODE_BUTTON_X://手柄的X键
					case KeyEvent.KEYCODE_ENTER://点击键盘上的回车
						// Empty input starts no search.
						if (!searchEditText.getText().toString().equals("")) {// 不为空
							// 存储最近搜索的历史记录
							SharedPreferences sharePreferences = getSharedPreferences("InvListActivity", MODE_PRIVATE);
							SharedPreferences.Editor editor = sharePreferences.edit();
							List<String> temphistory = new ArrayList<String>();
							// Reads the five slots in order; empty slots come back as null.
							temphistory.add(sharePreferences.getString("1", null));
							temphistory.add(sharePreferences.getString("2", null));
							temphistory.add(sharePreferences.getString("3", null));
							temphistory.add(sharePreferences.getString("4", null));
							temphistory.add(sharePreferences.getString("5", null));
							condition = searchEditText.getText().toString();
							// A new term goes to the front unless it matches the newest saved
							// term, or unless no history exists yet and the term equals the "all"
							// label. It is compared only with the newest entry, so older copies
							// can remain.
							if(!condition.equals("") && ((temphistory.get(0) == null || !condition.equals(temphistory.get(0))) && !(temphistory.get(0) == null && condition.equals(all)))){
								temphistory.add(0, condition);
							}
							// All keys are cleared and then rewritten from temphistory.
							editor.clear();
							editor.putString("", all);
							//一般这里都是现清空历史数据，然后把改变的历史数据再添加进去
							for (int i = 1; i <= 5; i++) {
								// Writes at most five terms and stops at the first null. Example:
								// saved a,b with search c gives c,a,b,null,… so slots 1-3 become
								// c,a,b and the sixth entry is dropped.
								if (temphistory.get(i-1)==null) {
									break;
								}else{
									editor.putString(((Integer) i).toString(), temphistory.get(i-1));
								}
							}
							editor.apply();
							invListView.setVisibility(View.VISIBLE);
							historyListView.setVisibility(View.GONE);
							InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.toggleSoftInput(0,
									InputMethodManager.HIDE_NOT_ALWAYS);
							// Makes the next ctrSearchEdit call skip rebuilding the history panel.
							isKeyUp = true;
							searchOnKeyListener();
						}
						break;
					default:
						break;
					}
				case KeyEvent.ACTION_UP:
					break;
				default:
					break;
				}
				// Returning false lets the EditText still handle the key itself.
				return false;
			}
		});
		searchDelBtn = (ImageView) findViewById(R.id.staffsearch_delete);
		searchDelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 删除搜索框内容
				searchDelBtn.setImageResource(R.drawable.search_delete_touch);
				// The pressed icon is restored only when there was text to delete; otherwise the
				// touch image stays.
				String tempstr = searchEditText.getText().toString();
				int end = tempstr.length();
				if (end > 0) {
					searchEditText.setText("");
					searchDelBtn.setImageResource(R.drawable.search_delete);
				}
			}
		});
		// 历史列表的点击事件
		historyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
				showInvListView();
				invListView.setCanDrag(true);
				// ArrayAdapter ids equal positions, and id 0 is the "all" row, which reloads page
				// 1 with an empty condition.
				if ((int) arg3 == 0) {
					progressDlg.show();
					searchEditText.setText("");
					condition = "";
					pageCount = 1;
					InvListProvider ilp = new InvListProvider(InvListActivity.this,handler);
					ilp.getInvList(condition,pageCount+"",count+"");
				}else if ((int) arg3 == listadapter.getCount() - 1) {
					clearSearchHistory();
				}else{
					// Runs the saved term as a new first-page search and shows it in the box.
					condition = listadapter.getItem((int) arg3);
					searchEditText.setText(condition);
					progressDlg.show();
					pageCount = 1;
					InvListProvider ilp = new InvListProvider(InvListActivity.this,handler);
					ilp.getInvList(condition,pageCount+"",count+"");
				}
			}
		});
		// The watcher shows the delete icon only while the box holds text.
		searchEditText.addTextChangedListener(textWatcher);
	}
	
	/**
	 * 显示数据列表，隐藏搜索历史
	 * 还原搜索框状态
	 */
	protected void showInvListView() {
		dataPanel.setVisibility(View.VISIBLE);
		invListView.setVisibility(View.VISIBLE);
		cancel.setVisibility(View.GONE);
		noDataPanel.setVisibility(View.GONE);
		historyListView.setVisibility(View.GONE);
	}
	
	/**
	 * Hides both lists, so the no-data panel shows on its own.
	 */
	private void showNoDataView() {
		historyListView.setVisibility(View.GONE);
		invListView.setVisibility(View.GONE);
		noDataPanel.setVisibility(View.VISIBLE);
	}
	
	private void searchOnKeyListener() {//键盘点击事件
		progressDlg.show();
		pageCount = 1;
		invListView.setCanDrag(true);
		InvListProvider dp = new InvListProvider(InvListActivity.this, handler);
		dp.getInvList(condition,pageCount+"",count+"");
	}

	protected void clearSearchHistory() {//清楚历史记录的
		SharedPreferences sharePreferences = getSharedPreferences(
				"InvListActivity", MODE_PRIVATE);
		SharedPreferences.Editor editor = sharePreferences.edit();
		editor.remove("1");
		editor.remove("2");
		editor.remove("3");
		editor.remove("4");
		editor.remove("5");
		// Only the five saved terms are removed.
		editor.apply();// 记得一定要提交

		// historyData itself is not changed here, so the rows on screen stay until ctrSearchEdit
		// rebuilds them from the now-empty preferences.
		listadapter.notifyDataSetChanged();
	}

	protected void ctrSearchEdit() {//显示搜索历史面板
		// 控制搜索编辑框
		if (cancel != null) {
			cancel.setVisibility(View.VISIBLE);
			// A new listener is set on every call, replacing the previous one.
			cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(invListView.getWindowToken(), 0);
					showInvListView();
				}
			});
		}
		// When isKeyUp was set by submitting a search, this one call skips rebuilding the history
		// panel; the flag is then reset below.
		if (!isKeyUp) {// FALSE显示历史记录
			if (noDataPanel.getVisibility() == View.VISIBLE) {
				noDataPanel.setVisibility(View.GONE);
			}
			invListView.setVisibility(View.GONE);
			historyListView.setVisibility(View.VISIBLE);


			historyData.clear();// 清空一下原先的数据
			// 记录SharePreferences信息
			SharedPreferences sharePreferences = getSharedPreferences("InvListActivity", MODE_PRIVATE);
			// 添加SharePreferences数据
			for (int i = 1; i <= 5; i++) {
				// Keys "1" to "5" are read in order, newest first, and empty slots are skipped.
				String str=sharePreferences.getString(((Integer) i).toString(), null);
				if (str!=null) {
					historyData.add(str);
				}
			}
			// "all" is always row 0, which matches the id 0 branch in the history click listener.
			historyData.add(0, (String) this.getResources().getText(R.string.all));
			// The clear entry is added only when at least one saved term follows "all", so it is
			// always the last row.
			if (historyData.size() > 1) {
				historyData.add(getString(R.string.clear_search_history));
			}
			listadapter.notifyDataSetChanged();
		}
		isKeyUp = false;
	}

	private TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void afterTextChanged(Editable s) {
			Log.d("TAG", "afterTextChanged--------------->");
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			Log.d("TAG", "beforeTextChanged--------------->");
		}
		@Override
		public void onTextChanged(CharSequence s, int start, int before,int count) {
			Log.d("TAG", "onTextChanged--------------->");
			// Reads the field rather than s, but both reflect the same EditText content.
			String strTemp = searchEditText.getText().toString();
			if (strTemp != null && strTemp.length() > 0) {
				searchDelBtn.setVisibility(View.VISIBLE);
			} else {
				searchDelBtn.setVisibility(View.GONE);
			}

		}
	};
}
