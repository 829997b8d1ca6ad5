package wa.android.crm.miniemail.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import wa.android.constants.CommonServers;
import wa.android.crm.miniemail.adapter.MiniEmailListAdapter;
import wa.android.crm.miniemail.dataprovider.MiniEmailListVOProvider;
import wa.android.libs.btngroupview.ButtonGroupViewForNewUE;
import wa.android.libs.btngroupview.WAButtonDrawablesForNewUE;
import wa.android.libs.extlistview.WAEXLoadListView;
import wa.android.libs.util.V631BaseActivity;
import wa.android.nc631.message.activity.state.MessageIndexActivityState;
import wa.android.v63task.data.Constants;
import wa.android.nc631.message.data.MessageGroupVO;
import wa.android.nc631.message.data.MessageListVO;
import wa.android.nc631.message.data.MessageVO;
import wa.android.nc631.message.data.MsgBtnListVO;
import wa.android.nc631.message.data.MsgBtnVO;
import wa.android.libs.commonform.data.ExceptionEncapsulationVO;
import wa.android.yonyoucrm.R;

public class MiniEmailListActivity extends V631BaseActivity implements ButtonGroupViewForNewUE.OnActionListener{
	private WAEXLoadListView messageListView;
	private View noDataView;
	private MessageIndexActivityState state;
	private String url;
	private ProgressDialog progressDlg;
	private Button backBtn;
	/**
	 * Holds the last non-empty button list from the server; a response without buttons leaves it
	 * unchanged, so the button group keeps its old entries.
	 */
	private List<MsgBtnVO> msgBtnVOs = new ArrayList<MsgBtnVO>();
	private MiniEmailListAdapter adapter;
	/**
	 * This is the same list instance handed to the adapter in initViews; it is only changed in
	 * place (clear, addAll, merge) so the adapter keeps seeing it.
	 */
	List<MessageGroupVO> messageGroupList = new ArrayList<MessageGroupVO>();
	private Button addButton;
	private ButtonGroupViewForNewUE buttonGroupViewForNewUE;
	/**
	 * Status code sent with every list request; it stays empty until a button is chosen or the
	 * activity is opened with the "frommesgdetail" action.
	 */
	private String strStatus = "";
	public static String titleString;
	/**
	 * Selected button position passed to setDataWithIndex each time the buttons are rebuilt.
	 */
	private int btn_index = 0;
	private TextView titleTextView;
	private Handler handler;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_msglist_notify);
		handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0: {
					Map map = (Map)msg.obj;
					// isUp is true only for a load-more response, which is appended instead of
					// replacing the list; it is reset so the next response counts as a full list.
					if (state.isUp()) {
						updateHeadUIAdd((Map)msg.obj);
						state.setUp(false);
					}else {
						
						// -2 is the initial state
						if(state.getState() == -2){
							initUI(map);
						}else{
							updateUI((Map) msg.obj);
						}
					}
					
					// Called for every what 0 response, including load-more, and reads the map's
					// "buttonlist" entry to refresh button labels and counts.
					initButtons(map);
					
					progressDlg.dismiss();
					messageListView.onRefreshComplete();
					}
					break;
				// what -10 means no data: only the empty panel is shown, and the buttons are not
				// rebuilt.
				case -10:{
					progressDlg.dismiss();
					showNoDataView();
				}
				break;
				// what 4 carries an ExceptionEncapsulationVO under "exception"; its first message
				// is toasted, then the list is still drawn from the same map.
				case 4: {
					Map mapforerror = (Map)msg.obj;
					
					ExceptionEncapsulationVO ex = (ExceptionEncapsulationVO) mapforerror.get("exception");
				                   			toastMsg(ex.getMessageList().get(0));
					                   			
					if(state.getState() == -2){
						initUI(mapforerror);
					}else{
						updateUI((Map) msg.obj);
					}
					progressDlg.dismiss();
					messageListView.onRefreshComplete();
				}
				break;
				// what 5 works like what 4, but reads "flagexception" and its flag message list.
				case 5: {
					Map mapforflag = (Map)msg.obj;
					
					ExceptionEncapsulationVO exflge = (ExceptionEncapsulationVO) mapforflag.get("flagexception");
					toastMsg(exflge.getFlagmessageList().get(0));
					if(state.getState() == -2){
						initUI(mapforflag);
					}else{
						updateUI((Map) msg.obj);
					}
					progressDlg.dismiss();
					messageListView.onRefreshComplete();
				}
				break;
				// what 6 is a delete result; a "delete" key means success, and confirming the
				// dialog reloads page 1 through getData; otherwise the "failed" text is toasted.
				case 6: {
					progressDlg.dismiss();
					Map flag = (Map)msg.obj;
					if(flag.containsKey("delete")){
						new AlertDialog.Builder(MiniEmailListActivity.this)
		                .setTitle(getResources().getString(R.string.deleteSuccess))
		                .setPositiveButton(getResources().getString(R.string.ok),
		                        new DialogInterface.OnClickListener() {
		                            public void onClick(DialogInterface dialog,
		                                    int whichButton) {
		                            	progressDlg.show();
		                            	getData();
		                            }
		                        }).show();
					}else{
						toastMsg((String) flag.get("failed"));
					}
				}
				break;
				default:
					break;
				}
			}
		};
		initViews();
		initData();
	}
	/**
	 * Builds one label per button, appending a non-empty count in parentheses, e.g. name "Inbox"
	 * with count "3" gives "Inbox(3)". The group is made visible only when at least one label
	 * exists.
	 */
	protected void initButtons(Map map) {
		
		List<String> btnsName = new ArrayList<String>();
		MsgBtnListVO msgBtnListVO = (MsgBtnListVO) map.get("buttonlist");
		List<MsgBtnVO> msgBtnVOstem = msgBtnListVO.getMsgBtnVOs();
		if (msgBtnVOstem == null || msgBtnVOstem.size() == 0) {

		} else {
			msgBtnVOs.clear();
			msgBtnVOs.addAll(msgBtnVOstem);
		}

		for (int i = 0; i < this.msgBtnVOs.size(); i++) {
			String string = this.msgBtnVOs.get(i).getName();
			if (!TextUtils.isEmpty(this.msgBtnVOs.get(i).getCount())) {
				string = string + "(" + this.msgBtnVOs.get(i).getCount() + ")";
			}
			btnsName.add(string);
		}

		if (btnsName != null && btnsName.size() != 0) {
			buttonGroupViewForNewUE.setVisibility(View.VISIBLE);
			buttonGroupViewForNewUE.setDataWithIndex(btnsName,btn_index,WAButtonDrawablesForNewUE
					.getBtnDrawablesPressed(btnsName.size()),
					WAButtonDrawablesForNewUE.getBtnDrawablesUnPress(btnsName
							.size()), this);
		}
		
	}
	private void initViews() {
		// Built once here; every provider request in this class uses it.
		url = Constants.getServerAddress(MiniEmailListActivity.this)
				+ CommonServers.SERVER_SERVLET_WA;
		state = new MessageIndexActivityState(this);
		progressDlg = new ProgressDialog(this);
		progressDlg
				.setMessage(getResources().getString(R.string.dataLoading));
		progressDlg.setIndeterminate(true);
		progressDlg.setCancelable(false);
		noDataView = this
				.findViewById(R.id.messagemain_nodataPanel);
		messageListView = (WAEXLoadListView) this.findViewById(R.id.notify_msglist_ContentView);
		backBtn = (Button) this.findViewById(R.id.notify_msglist_backBtn);
		buttonGroupViewForNewUE = (ButtonGroupViewForNewUE) findViewById(R.id.msgMain_buttonGroupView);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		titleTextView = ((TextView) findViewById(com.galnovex.utils.R.id.title));
		
		addButton = (Button) this.findViewById(R.id.notify_msglist_rightBtn);
		addButton.setVisibility(View.VISIBLE);
		addButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(MiniEmailListActivity.this, NewMailActivity.class);
				// Request code 10; onActivityResult reloads the list whatever code or result comes
				// back.
				startActivityForResult(intent, 10);
			}
		});
		messageListView.setOnRefreshListener(new WAEXLoadListView.OnRefreshListener() {
					@Override
					public void onUpRefresh() {

						final MiniEmailListVOProvider mp = new MiniEmailListVOProvider(
								MiniEmailListActivity.this, handler);
						progressDlg.show();
						state.setPageCount(1);
						state.setUp(false);
						int pagecnt = 1;
						// A refresh in the initial state -2 moves it to 1; states 0, 1 and 3 keep
						// their mode and send the same page-1 request.
						switch (state.getState()) {
						case -2:{
							// The first refresh moves the initial state (-2) to 1. Later refreshes
							// in state 1 send the same request as state 0.
							state.setState(1);
							mp.requestNotify(url,String.valueOf(pagecnt), strStatus);
						}
							break;
						case 1:
						case 0:
							
							mp.requestNotify(url,String.valueOf(pagecnt), strStatus);
							break;
						case 3:{
							state.setState(3);
							mp.requestNotify(url,String.valueOf(pagecnt), strStatus);
						}
							break;
						default:
							break;
						}
					}

					@Override
					public void onDownRefresh() {
						final MiniEmailListVOProvider mp = new MiniEmailListVOProvider(
								MiniEmailListActivity.this, handler);
						progressDlg.show();
						// Marks the pending response as a load-more so the handler calls
						// updateHeadUIAdd.
						state.setUp(true);
						switch (state.getState()) {
						case -2: {
							// pages hold 25 messages each
							int startLine = 1;
							startLine += state.getPageCount() * 25;
							state.setState(1);

							mp.requestNotify(url,String.valueOf(startLine),strStatus);
							// Incremented after the request is sent, so the following load-more
							// starts 25 lines later.
							state.setPageCount(state.getPageCount() + 1);
						}
							break;
						case 1:
						case 0: {
							// States 0 and 1 both continue in state 1, the received-mail mode that
							// doAction sets for "Receive".
							state.setState(1);
							int startLine = 1;
							startLine += state.getPageCount() * 25;
							mp.requestNotify(url,String.valueOf(startLine),strStatus);
							state.setPageCount(state.getPageCount() + 1);
						}
							break;
						case 3: {
							state.setState(3);
							int startLine = 1;
							startLine += state.getPageCount() * 25;
							mp.requestNotify(url,String.valueOf(startLine),strStatus);
							state.setPageCount(state.getPageCount() + 1);
						}
							break;
						default:
							break;
						}
					}
				});
		messageListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View view,
					int groupPosition, int childPosition, long id) {
				// Group and child positions index messageGroupList directly, since the adapter
				// draws from that same list.
				String msgid = messageGroupList.get(groupPosition).getMessage()
						.get(childPosition).getId();
				String typename = messageGroupList.get(groupPosition)
						.getMessage().get(childPosition).getTypename();
				Intent intent = new Intent();
				intent.putExtra("msgid", msgid);
				// State 3 (sent mails) opens the sent-mail detail view without a typename. States
				// -2, 0 and 1 open the received-mail detail view. Any other state sets no
				// target class for the intent.
				switch (state.getState()) {
				case -2:{
					intent.putExtra("typename", typename);
					intent.setClass(MiniEmailListActivity.this, MiniEmailDetailActivity.class);
					break;
				}
				case 1:
				case 0:{
					intent.putExtra("typename", typename);
					intent.setClass(MiniEmailListActivity.this, MiniEmailDetailActivity.class);
					break;
				}
				case 3:{
					intent.setClass(MiniEmailListActivity.this, SendMiniEmailDetailActivity.class);
					break;
				}
				}
				intent.putExtra("msgid", msgid);
				startActivityForResult(intent, 10);
				return false;
			}
		});
		adapter = new MiniEmailListAdapter(this, messageGroupList);
		messageListView.setAdapter(adapter);
		
	}
	/**
	 * Asks for confirmation first; only OK sends the delete request, whose outcome comes back to
	 * the handler as what 6.
	 */
	protected void deleMsg(final MessageVO messageVO) {
		new AlertDialog.Builder(MiniEmailListActivity.this)
			 		.setTitle(getResources().getString(R.string.isdelete))
			 		.setPositiveButton(getResources().getString(R.string.ok),
			 				new DialogInterface.OnClickListener() {
			 					public void onClick(DialogInterface dialog,
			 							int whichButton) {
			 						final MiniEmailListVOProvider mp = new MiniEmailListVOProvider(
											MiniEmailListActivity.this, handler);
									progressDlg.show();
									mp.deleMsg(url, messageVO);
			 					}
			 				})
			 		.setNegativeButton(getResources().getString(com.galnovex.utils.R.string.cancel),
			 				new DialogInterface.OnClickListener() {
			 					public void onClick(DialogInterface dialog,
			 							int whichButton) {
			 						//取消删除
			 					}
			 				}).show();
	}
	private void initData() {
		
		final MiniEmailListVOProvider mp = new MiniEmailListVOProvider(MiniEmailListActivity.this, handler);
		progressDlg.show();
		// Stored in a static field, so the last opened title is shared across instances of this
		// activity.
		titleString = getIntent().getStringExtra("title");
		titleTextView.setText(titleString);
		String action = this.getIntent().getAction();
		// Entered from a message detail with this action, the list opens in sent mode (state 3,
		// status "Send") with the second button (index 1) selected.
		if ("frommesgdetail".equals(action)) {
			// 3: sent mails
			state.setState(3);
			strStatus = "Send";
			btn_index = 1;
		} else {
			// Otherwise it starts in the initial state -2 with an empty status code.
			state.setState(-2);
		}
		int pagecnt = 1;
		state.setPageCount(1);
		mp.requestNotify(url,String.valueOf(pagecnt),strStatus);
	}
	/**
	 * Reloads page 1 for the current status; the dialog is shown only if it is not already up,
	 * because callers may have shown it already.
	 */
	private void getData(){
		final MiniEmailListVOProvider mp = new MiniEmailListVOProvider(MiniEmailListActivity.this, handler);
		
		if(!progressDlg.isShowing()){
			progressDlg.show();
		}
		state.setPageCount(1);
		int pagecnt = 1;
		mp.requestNotify(url,String.valueOf(pagecnt),strStatus);
	}
	/**
	 * A missing list, missing groups or zero groups shows the empty panel; otherwise the list is
	 * replaced.
	 */
	private void initUI(Map map) {
		MessageListVO mlbv = (MessageListVO) map.get("messageList");
		if(mlbv == null || mlbv.getGroup() == null || mlbv.getGroup().size() == 0){
			showNoDataView();
		}else{
			updateListUI(mlbv.getGroup());
		}
	}
	/**
	 * Unlike initUI, a map with no "messageList" leaves the current view as it is; an empty group
	 * list still shows the empty panel.
	 */
	private void updateUI(Map map) {
		MessageListVO mlbv = (MessageListVO) map.get("messageList");
		if (mlbv != null) {
			if (mlbv == null || mlbv.getGroup() == null || mlbv.getGroup().size() == 0) {
				showNoDataView();
			} else {
				updateListUI(mlbv.getGroup());
			}
		}
	}
	/**
	 * An empty load-more page toasts "no more data" and turns off further loading, leaving the
	 * current list untouched.
	 */
	private void updateHeadUIAdd(Map map) {
	MessageListVO mlbv = (MessageListVO) map.get("messageList");
	if(mlbv == null || mlbv.getGroup() == null || mlbv.getGroup().size() == 0){
		toastMsg(R.string.no_more_data);
		messageListView.setCanLoad(false);
	}else{
		updateListUIAdd(mlbv.getGroup());
	}
}
	/**
	 * Replaces the list contents and then counts the children through the adapter; fewer than 25
	 * messages (for example 18) means a short last page, so load-more is turned off.
	 */
	private void updateListUI(List<MessageGroupVO> messageGroupList) {
		List<MessageGroupVO> list = processDate(messageGroupList);
		this.messageGroupList.clear();
		this.messageGroupList.addAll(list);
		noDataView.setVisibility(View.GONE);
		messageListView.setVisibility(View.VISIBLE);
		adapter.notifyDataSetInvalidated();
		int msgCount = 0;
		for (int i = 0; i < list.size(); i++) {
			msgCount += adapter.getChildrenCount(i);
		}
		if (msgCount < 25) {
			messageListView.setCanLoad(false);
		} else {
			messageListView.setCanLoad(true);
		}
		messageListView.onRefreshComplete();
		// Every group is expanded, so all messages are visible without tapping the headers.
		for (int i = 0; i < list.size(); i++) {
			messageListView.expandGroup(i);
		}
		progressDlg.dismiss();
	}
	/**
	 * Shortens each message date in place and returns the same list. Groups named like the
	 * localized "today" string keep characters 11–16 (HH:mm in a "yyyy-MM-dd HH:mm:ss" string);
	 * other groups keep characters 5–10 (MM-dd).
	 */
	private List<MessageGroupVO> processDate(List<MessageGroupVO> messageGroupList) {
		if(messageGroupList != null){
			for(MessageGroupVO mg : messageGroupList){
				if(mg.getName() != null && mg.getMessage() != null){
										
					if(getResources().getString(R.string.today).equals(mg.getName())){
						for(MessageVO mv : mg.getMessage()){
							String date =mv.getDate();
							// A null date or one shorter than 16 characters throws; the exception
							// is caught and printed, and that date is left unchanged.
							try {
								mv.setDate((String)date.subSequence(11, 16));
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}else{
						for(MessageVO mv : mg.getMessage()){
							String date =mv.getDate();
							try {
								mv.setDate((String)date.subSequence(5, 10));
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}
			}
		}
		return messageGroupList;
	}
	
	/**
	 * Appends a load-more page. Only the new page's messages are counted, and a group with a null
	 * message list stops here with loading turned off, after the merge has already been done.
	 */
	private void updateListUIAdd(List<MessageGroupVO> messageList) {
		List<MessageGroupVO> list = processDate(messageList);
		getNewList(list);
		int msgCount = 0;
		for (int i = 0; i < list.size(); i++) {
			if(list.get(i).getMessage()==null){
				messageListView.setCanLoad(false);
				messageListView.onRefreshComplete();
				progressDlg.dismiss();
				return ;
			}
			msgCount+=list.get(i).getMessage().size();
		}
		noDataView.setVisibility(View.GONE);
		messageListView.setVisibility(View.VISIBLE);
		adapter.notifyDataSetChanged();
		// Fewer than 25 new messages means this was the last page.
		if (list == null || msgCount < 25) {
			messageListView.setCanLoad(false);
		} else {
			messageListView.setCanLoad(true);
		}
		messageListView.onRefreshComplete();
		// Expands every group of the merged list, not only the new ones.
		for (int i = 0; i < messageGroupList.size(); i++) {
			messageListView.expandGroup(i);
		}
		progressDlg.dismiss();
	
	}
	/**
	 * Assumes both lists are non-empty, since it reads the last existing group and the first new
	 * group. For example, existing groups [A, B] plus new [B, C] extend B's messages and add C,
	 * giving [A, B, C].
	 */
	private void getNewList(List<MessageGroupVO> list) {
		if(null != list){
			int oSize = this.messageGroupList.size();
			int nSize = list.size();
			// merge the first new group into the last existing one when they share a name
			if(messageGroupList.get(oSize - 1).getName().equals(list.get(0).getName())){
				List<MessageVO> items = list.get(0).getMessage();
				messageGroupList.get(oSize - 1).getMessage().addAll(items);
				if(nSize > 1){
					for(int i = 1;i < nSize;i++){
						messageGroupList.add(list.get(i));
					}
				}
			}else{
				messageGroupList.addAll(list);
			}
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any return from a child activity reloads page 1 for the current status and clears isUp,
		// so the list is replaced, for example after sending or reading a mail.
		final MiniEmailListVOProvider mp = new MiniEmailListVOProvider(MiniEmailListActivity.this, handler ,2);
		int pagecnt = 1;
		state.setPageCount(1);
		state.setUp(false);
		progressDlg.show();
		mp.requestNotify(url,String.valueOf(pagecnt),strStatus);
	}
	
	/**
	 * Finishes any pending refresh animation before swapping the list for the empty panel.
	 */
	private void showNoDataView() {
		messageListView.onRefreshComplete();
		noDataView.setVisibility(View.VISIBLE);
		messageListView.setVisibility(View.GONE);
	}
	@Override
	public boolean doAction(String btnName, int index) {
		btn_index = index;
		 if(msgBtnVOs != null && msgBtnVOs.size() != 0) {
             strStatus = msgBtnVOs.get(index).getCode();
             getData();
             if(strStatus.equals("Receive")){
            	 state.setState(1);
             } else if (strStatus.equals("Send")){
            	 state.setState(3);
             }
         }
		return true;
	}
}
