/*
 * Shows a paged, grouped list of notification messages filtered by status buttons. Each page is
 * fetched through MessageListVOProvider, whose results come back as Message objects to the Handler
 * built in onCreate. The handler decides what to do from the message code and from the shared
 * MessageIndexActivityState. State -2 marks the first load, which also picks the default button;
 * state 0 marks later reloads; the up flag marks an appended page. Pull refreshes, filter buttons,
 * deletion and returning from the detail screen all send requests to the same handler, which
 * replaces or merges messageGroupList, the list behind the adapter.
 */
package wa.android.yonyoucrm.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import wa.android.constants.CommonServers;
import wa.android.libs.btngroupview.ButtonGroupViewForNewUE;
import wa.android.libs.btngroupview.WAButtonDrawablesForNewUE;
import wa.android.libs.extlistview.WAEXLoadListView;
import wa.android.libs.util.V631BaseActivity;
import wa.android.nc631.message.activity.state.MessageIndexActivityState;
import wa.android.nc631.message.adapter.MessageListAdapter;
import wa.android.v63task.data.Constants;
import wa.android.nc631.message.data.MessageGroupVO;
import wa.android.nc631.message.data.MessageListVO;
import wa.android.nc631.message.data.MessageVO;
import wa.android.nc631.message.data.MsgBtnListVO;
import wa.android.nc631.message.data.MsgBtnVO;
import wa.android.libs.commonform.data.ExceptionEncapsulationVO;
import wa.android.nc631.message.dataprovider.MessageListVOProvider;
import wa.android.yonyoucrm.R;

public class NotifyMsgListActivity extends V631BaseActivity implements ButtonGroupViewForNewUE.OnActionListener {
    private ProgressDialog progressDlg;
    private View noDataView;
    private WAEXLoadListView messageListView;
    private Button backBtn;
    private Handler handler;
    private MessageIndexActivityState state;
    private String url;
    private MessageListAdapter adapter;
    /**
     * Filter buttons from the latest response; when a response carries an empty button list the
     * previous buttons are kept, so the index passed to doAction still resolves.
     */
    private List<MsgBtnVO> msgBtnVOs = new ArrayList<MsgBtnVO>();
    private ButtonGroupViewForNewUE buttonGroupViewForNewUE;
    /**
     * Backing list handed to MessageListAdapter in initViews; it is only changed in place (clear,
     * addAll, add), so the adapter always sees this same list object.
     */
    List<MessageGroupVO> messageGroupList = new ArrayList<MessageGroupVO>();
    /**
     * Status code sent with every list request; it stays empty until a filter button is pressed,
     * and then it holds that button's code.
     */
    private String strStatus = "";
    /**
     * Index of the highlighted filter button; changeButtons sets it on the first load and doAction
     * sets it when the user picks a button.
     */
    private int btn_index = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msglist_notify);
        // Every provider call in this class reports back here, so all UI updates after a request
        // run on the main thread in this switch.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:// 数据请求成功
                        Map map = (Map) msg.obj;
                        // The up flag is set only by onDownRefresh, so a successful load-more
                        // response appends to the list instead of replacing it, and the flag is
                        // then cleared.
                        if (state.isUp()) {
                            // 加载更多时，追加该页数据
                            updateHeadUIAdd((Map) msg.obj);
                            state.setUp(false);
                        } else {
                            // State -2 exists only for the response to initData, so the default
                            // button is chosen once; later reloads run with state 0 and keep the
                            // user's button choice.
                            if (state.getState() == -2) {
                                initUI(map);
                                changeButtons(map);
                            } else {
                                updateUI(map);
                            }
                        }
                        // Runs after every successful response, including appended pages, so
                        // button labels pick up fresh counts from each reply.
                        initButtons(map);
                        progressDlg.dismiss();
                        messageListView.onRefreshComplete();

                        break;
                    case -10:// 数据请求失败 无数据
                        progressDlg.dismiss();
                        // 筛选无记录时显示
                        showNoDataView();
                        break;
                    case 4:// 数据请求返回错误信息
                        Map mapforerror = (Map) msg.obj;
                        // The error reply stores its details under "exception", and only the first
                        // message of its list is shown.
                        ExceptionEncapsulationVO ex = (ExceptionEncapsulationVO) mapforerror.get("exception");
                        toastMsg(ex.getMessageList().get(0));
                        if (state.getState() == -2) {
                            initUI(mapforerror);
                        } else {
                            updateUI(mapforerror);
                        }
                        progressDlg.dismiss();
                        messageListView.onRefreshComplete();
                        break;
                    case 5:// 刷新已读请求 返回错误消息
                        Map mapforflag = (Map) msg.obj;
                        // Reply to a read-flag request: the error is stored under "flagexception"
                        // and is read from the flag message list instead.
                        ExceptionEncapsulationVO exflge = (ExceptionEncapsulationVO) mapforflag.get("flagexception");
                        toastMsg(exflge.getFlagmessageList().get(0));
                        if (state.getState() == -2) {
                            initUI(mapforflag);
                        } else {
                            updateUI(mapforflag);
                        }
                        progressDlg.dismiss();
                        messageListView.onRefreshComplete();
                        break;
                    case 6:// 删除消息
                        progressDlg.dismiss();
                        final Map flag = (Map) msg.obj;
                        // The provider marks a successful delete with a "delete" key; after the
                        // dialog is confirmed, getData reloads page one with the current status
                        // filter.
                        if (flag.containsKey("delete")) {
                            new AlertDialog.Builder(NotifyMsgListActivity.this)
                                    .setTitle(getResources().getString(R.string.deleteSuccess))
                                    .setPositiveButton(getResources().getString(R.string.ok),
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int whichButton) {
                                                    MessageListVOProvider mp = new MessageListVOProvider(
                                                            NotifyMsgListActivity.this, handler);
                                                    progressDlg.show();
                                                    getData();
                                                }
                                            }).show();
                        } else {
                            // On failure the reply carries the text under "failed", which is shown
                            // as a toast.
                            toastMsg((String) flag.get("failed"));
                        }
                    default:
                        break;
                }
            }
        };
        initViews();
        // initViews must run first, because initData uses url, state and progressDlg, which
        // initViews creates.
        initData();

    }

    /**
     * Called only for the first load; it chooses the button whose code is "N" as the default
     * selection, and if several match, the last one wins.
     */
    protected void changeButtons(Map map) {
        MsgBtnListVO msgBtnListVO = (MsgBtnListVO) map.get("buttonlist");
        List<MsgBtnVO> msgBtnVOstem = msgBtnListVO.getMsgBtnVOs();
        if (msgBtnVOstem != null && msgBtnVOstem.size() != 0) {
            msgBtnVOs.clear();
            msgBtnVOs.addAll(msgBtnVOstem);
        }
        for (int i = 0; i < msgBtnVOs.size(); i++) {
            if ("N".equals(msgBtnVOs.get(i).getCode())) {
                btn_index = i;
            }
        }
    }

    /**
     * Rebuilds the button group from msgBtnVOs on every successful response and highlights
     * btn_index.
     */
    protected void initButtons(Map map) {
        List<String> btnsName = new ArrayList<String>();
        MsgBtnListVO msgBtnListVO = (MsgBtnListVO) map.get("buttonlist");
        List<MsgBtnVO> msgBtnVOstem = msgBtnListVO.getMsgBtnVOs();
        if (msgBtnVOstem != null && msgBtnVOstem.size() != 0) {
            msgBtnVOs.clear();
            msgBtnVOs.addAll(msgBtnVOstem);
        }
        for (int i = 0; i < msgBtnVOs.size(); i++) {
            String string = msgBtnVOs.get(i).getName();
            // A count is appended in parentheses, so a button named Unread with count 3 reads
            // "Unread(3)"; an empty count leaves the name alone.
            if (!TextUtils.isEmpty((msgBtnVOs.get(i).getCount()))) {
                string = string + "(" + msgBtnVOs.get(i).getCount() + ")";
            }
            btnsName.add(string);
        }
        // When no buttons exist the group view is not touched, so whatever visibility it had
        // stays.
        if (btnsName != null && btnsName.size() != 0) {
            buttonGroupViewForNewUE.setVisibility(View.VISIBLE);
            buttonGroupViewForNewUE.setDataWithIndex(btnsName, btn_index,
                    WAButtonDrawablesForNewUE.getBtnDrawablesPressed(btnsName.size()),
                    WAButtonDrawablesForNewUE.getBtnDrawablesUnPress(btnsName.size()), this);
        }
    }

    private void initViews() {
        // Every request in this class goes to this same servlet address.
        url = Constants.getServerAddress(this) + CommonServers.SERVER_SERVLET_WA;
        state = new MessageIndexActivityState(this); // 获取当前状态
        progressDlg = new ProgressDialog(this);
        progressDlg.setMessage(getResources().getString(R.string.dataLoading));
        progressDlg.setIndeterminate(true);
        // Not cancelable, so the user cannot dismiss the dialog while a request is still pending;
        // each handler path dismisses it.
        progressDlg.setCancelable(false);
        noDataView = findViewById(R.id.messagemain_nodataPanel);
        messageListView = (WAEXLoadListView) findViewById(R.id.notify_msglist_ContentView);
        backBtn = (Button) findViewById(R.id.notify_msglist_backBtn);
        buttonGroupViewForNewUE = (ButtonGroupViewForNewUE) findViewById(R.id.msgMain_buttonGroupView);
        backBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        messageListView.setOnRefreshListener(new WAEXLoadListView.OnRefreshListener() {
            // 刷新第一页，不包含上次的内容
            @Override
            public void onUpRefresh() {
                MessageListVOProvider mp = new MessageListVOProvider(NotifyMsgListActivity.this, handler);
                progressDlg.show();
                // A pull-down refresh always restarts at page one and turns off append mode, so
                // the reply replaces the list.
                state.setPageCount(1);
                state.setUp(false);

                // Only states -2, 0 and 1 trigger a request; in any other state the progress dialog
                // is shown but nothing is requested.
                switch (state.getState()) {
                    case -2:
                        state.setState(0);
                        mp.requestNotify(url, "1", strStatus);
                        break;
                    case 0:
                    case 1:
                        mp.requestNotify(url, "1", strStatus);
                        break;
                    default:
                        break;
                }

            }

            // 上拉时，结果包含前面页内数据
            @Override
            public void onDownRefresh() {
                MessageListVOProvider mp = new MessageListVOProvider(NotifyMsgListActivity.this, handler);
                progressDlg.show();
                state.setUp(true);
                int startline;

                switch (state.getState()) {
                    case -2:
                        // Requests are sent as a 1-based start row with 25 rows per page: with
                        // pageCount 1 the next request starts at row 26 and pageCount becomes 2,
                        // and the one after starts at 51.
                        startline = state.getPageCount() * 25 + 1;
                        state.setState(0);
                        mp.requestNotify(url, String.valueOf(startline), strStatus);
                        // The page count goes up as soon as the request is sent, before the reply
                        // arrives, so pageCount is the number of pages requested so far.
                        state.setPageCount(state.getPageCount() + 1);
                        break;
                    case 0:
                    case 1:
                        startline = state.getPageCount() * 25 + 1;
                        mp.requestNotify(url, String.valueOf(startline), strStatus);
                        state.setPageCount(state.getPageCount() + 1);
                        break;
                    default:
                        break;
                }

            }

        });

        // 长按删除消息
        messageListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View childView, final int flatPos, long id) {
                boolean result = false;
                // Only child rows (single messages) open the delete prompt; for a group header the
                // method returns false and the long click is not consumed.
                if (ExpandableListView.getPackedPositionType(id) == ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
                    long packedPos = ((ExpandableListView) parent).getExpandableListPosition(flatPos);
                    int groupPosition = ExpandableListView.getPackedPositionGroup(packedPos);
                    int childPosition = ExpandableListView.getPackedPositionChild(packedPos);
                    // The flat list position is turned into a group and child index so the
                    // matching MessageVO can be taken from messageGroupList.
                    deleMsg(messageGroupList.get(groupPosition).getMessage().get(childPosition));
                    result = true;
                }
                return result;
            }

        });

        messageListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition,
                    long id) {
                String msgid = messageGroupList.get(groupPosition).getMessage().get(childPosition).getId();
                String typename = messageGroupList.get(groupPosition).getMessage().get(childPosition).getTypename();

                String typeid = messageGroupList.get(groupPosition).getMessage().get(childPosition).getTypeid();
                Intent intent = new Intent();
                intent.putExtra("msgid", msgid);
                // States -2, 0 and 1 all open AlertNotifyMsgDetailActivity with the message type;
                // in any other state the intent gets no target class.
                switch (state.getState()) {

                    case -2:
                        intent.setClass(NotifyMsgListActivity.this, AlertNotifyMsgDetailActivity.class);
                        // 消息类型id，名称
                        intent.putExtra("typeid", typeid);
                        intent.putExtra("typename", typename);
                        break;

                    case 0:
                    case 1:
                        intent.putExtra("typeid", typeid);
                        intent.putExtra("typename", typename);
                        intent.setClass(NotifyMsgListActivity.this, AlertNotifyMsgDetailActivity.class);
                        break;
                    default:
                        break;
                }

                intent.putExtra("msgid", msgid);
                // Request code 10; onActivityResult reloads the list whatever code or result comes
                // back.
                startActivityForResult(intent, 10);

                // Returning false leaves the child click unconsumed, so the list view still does
                // its own default handling.
                return false;
            }
        });

        adapter = new MessageListAdapter(this, messageGroupList);
        messageListView.setAdapter(adapter);

    }

    protected void deleMsg(final MessageVO messageVO) {
        new AlertDialog.Builder(NotifyMsgListActivity.this)
                .setTitle(getResources().getString(R.string.isdelete))
                .setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        MessageListVOProvider mp = new MessageListVOProvider(NotifyMsgListActivity.this, handler);
                        progressDlg.show();
                        // The delete request reports back as code 6, where success triggers a
                        // confirmation dialog and a reload.
                        mp.deleMsg(url, messageVO);
                    }
                }).setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                    }
                }).show();

    }

    private void initData() {
        MessageListVOProvider mp = new MessageListVOProvider(this, handler);
        progressDlg.show();
        // State -2 tells the handler this is the first load, so changeButtons runs and picks the
        // default button.
        state.setState(-2);
        state.setPageCount(1);// 初始化页号
        mp.requestNotify(url, "1", strStatus);
    }

    private void getData() {
        MessageListVOProvider mp = new MessageListVOProvider(this, handler);
        if (!progressDlg.isShowing()) {
            progressDlg.show();
        }
        // Unlike initData, state 0 keeps the current btn_index and shows the reply through
        // updateUI.
        state.setState(0);
        state.setPageCount(1);// 初始化页号
        mp.requestNotify(url, "1", strStatus);
    }

    private void initUI(Map map) {

        MessageListVO mlbv = (MessageListVO) map.get("messageList");

        // An absent or empty group list shows the empty panel and hides the list view.
        if (mlbv == null || mlbv.getGroup() == null || mlbv.getGroup().size() == 0) {
            showNoDataView();
        } else {
            updateListUI(mlbv.getGroup());
        }
    }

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

    private void updateHeadUIAdd(Map map) {
        MessageListVO mlbv = (MessageListVO) map.get("messageList");

        // An empty page during load-more is taken as the end of the data: a toast appears and
        // load-more is turned off, but the existing rows stay.
        if (mlbv == null || mlbv.getGroup() == null || mlbv.getGroup().size() == 0) {
            // 可能是已经到底
            toastMsg(R.string.no_more_data);
            messageListView.setCanLoad(false);
        } else {
            updateListUIAdd(mlbv.getGroup());
        }
    }

    private void updateListUI(List<MessageGroupVO> messageGroupList) {
        // Dates are shortened before the rows are copied into the adapter's list.
        messageGroupList = processDate(messageGroupList);

        this.messageGroupList.clear();
        this.messageGroupList.addAll(messageGroupList);
        noDataView.setVisibility(View.GONE);
        messageListView.setVisibility(View.VISIBLE);
        // notifyDataSetInvalidated makes the adapter rebuild fully, since the whole list has just
        // been replaced.
        adapter.notifyDataSetInvalidated();

        int msgCount = 0;
        for (int i = 0; i < messageGroupList.size(); i++) {
            msgCount += adapter.getChildrenCount(i);
        }
        // Counts child rows across all groups; fewer than 25, which is one full page, means no
        // more data can exist, so load-more is turned off.
        if (msgCount < 25) {
            messageListView.setCanLoad(false);
        } else {
            messageListView.setCanLoad(true);
        }
        messageListView.onRefreshComplete();
        // Every group is expanded so all messages are visible without the user tapping a header.
        for (int i = 0; i < messageGroupList.size(); i++) {
            messageListView.expandGroup(i);
        }
        progressDlg.dismiss();
    }

    // 日期处理当天显示时间,其他显示月日
    private List<MessageGroupVO> processDate(List<MessageGroupVO> messageGroupList) {
        if (messageGroupList != null) {
            for (MessageGroupVO mg : messageGroupList) {
                if (mg.getName() != null && mg.getMessage() != null) {
                    // Messages in the group whose name equals the localized today string keep only
                    // the time; all other groups keep only month and day.
                    if (getResources().getString(R.string.today).equals(mg.getName())) {

                        for (MessageVO mv : mg.getMessage()) {
                            String date = mv.getDate();
                            try {
                                // For a date shaped like yyyy-MM-dd HH:mm:ss, characters 11 to 15
                                // are HH:mm; a null or too-short date throws, which is caught, and
                                // the value stays unchanged.
                                mv.setDate((String) date.subSequence(11, 16));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        for (MessageVO mv : mg.getMessage()) {
                            String date = mv.getDate();
                            try {
                                // For the same shape, characters 5 to 9 are MM-dd.
                                mv.setDate((String) date.subSequence(5, 10));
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

    private void updateListUIAdd(List<MessageGroupVO> messageList) {
        messageList = processDate(messageList);
        // 合并数据
        getNewList(messageList);

        int msgCount = 0;
        for (int i = 0; i < messageList.size(); i++) {
            // A group with no message list is taken as the end of the data, so load-more is turned
            // off and the method returns without notifying the adapter.
            if (messageList.get(i).getMessage() == null) {// 已到底
                messageListView.setCanLoad(false);
                messageListView.onRefreshComplete();
                progressDlg.dismiss();
                return;
            }
            msgCount += messageList.get(i).getMessage().size();
        }
        noDataView.setVisibility(View.GONE);
        messageListView.setVisibility(View.VISIBLE);
        adapter.notifyDataSetChanged();
        // Only the rows in this new page are counted: a page of fewer than 25 rows ends load-more.
        if (messageList == null || msgCount < 25) {
            messageListView.setCanLoad(false);
        } else {
            messageListView.setCanLoad(true);
        }
        messageListView.onRefreshComplete();
        for (int i = 0; i < messageGroupList.size(); i++) {
            messageListView.expandGroup(i);
        }
        progressDlg.dismiss();
    }

    // 合并数据
    private void getNewList(List<MessageGroupVO> newList) {
        int oSize = messageGroupList.size();
        int nSize = newList.size();
        // When a page starts inside a group that is already shown (same name), its messages join
        // that group, so no duplicate header appears and only the other new groups are appended.
        if (messageGroupList.get(oSize - 1).getName().equals(newList.get(0).getName())) {
            List<MessageVO> items = newList.get(0).getMessage();
            messageGroupList.get(oSize - 1).getMessage().addAll(items);
            if (nSize > 1) {
                for (int i = 1; i < nSize; i++) {
                    messageGroupList.add(newList.get(i));
                }
            }
        } else {
            messageGroupList.addAll(newList);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Coming back from the detail screen always reloads page one with the current filter, so
        // read states and counts are refreshed.
        MessageListVOProvider mp = new MessageListVOProvider(this, handler, 2);
        state.setPageCount(1);// 初始化页号
        state.setUp(false);
        progressDlg.show();
        // State 0 sends the reply through updateUI, so the button chosen by the user stays
        // selected.
        state.setState(0);
        mp.requestNotify(url, "1", strStatus);

    }

    private void showNoDataView() {
        // Ends any pull animation that is still running so the list does not stay in its
        // refreshing state while hidden.
        messageListView.onRefreshComplete();
        noDataView.setVisibility(View.VISIBLE);
        messageListView.setVisibility(View.GONE);
    }

    @Override
    public boolean doAction(String btnName, int index) {
        // The chosen index is stored before the reload, because initButtons highlights btn_index
        // when the reply arrives.
        btn_index = index;
        if (msgBtnVOs != null && msgBtnVOs.size() != 0) {
            // The button's code becomes the status filter for this and every later request,
            // including page loads and refreshes.
            strStatus = msgBtnVOs.get(index).getCode();
            getData();
        }
        return true;
    }
}
