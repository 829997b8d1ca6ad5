/*
 * Shows the message screen as a fragment: a row of category buttons over an expandable, pageable
 * list of grouped messages, filled by a MessageListVOProvider whose replies arrive through this
 * fragment's Handler. Requests start from initData, a pull on the list, a category button or a
 * returning activity; each shows the loading dialog, and all but the first reset or advance the
 * paging kept in a MessageIndexActivityState. The handler routes each reply by its code and by
 * that shared state. A first reply builds the buttons with setData and later replies use
 * updateData, while a load-more reply is appended to messageGroupList instead of replacing it.
 * Taps on list items and on the compose button open other activities with request code 10, and
 * their result code picks the category to reload.
 */
package wa.android.yonyoucrm.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import wa.android.common.activity.BaseActivity;
import wa.android.common.dialog.LoadingDialog;
import wa.android.constants.CommonServers;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.libs.commonform.data.FuncVO;
import wa.android.libs.commonform.data.ParamItem;
import wa.android.libs.extlistview.WAEXLoadListView;
import wa.android.nc631.message.activity.MsgDetailActivity;
import wa.android.nc631.message.activity.NewMailActivity;
import wa.android.nc631.message.activity.SendMsgDetailActivity;
import wa.android.nc631.message.activity.state.MessageIndexActivityState;
import wa.android.nc631.message.adapter.MiniEmailListAdapter;
import wa.android.v63task.data.Constants;
import wa.android.nc631.message.data.MessageGroupVO;
import wa.android.nc631.message.data.MessageListVO;
import wa.android.nc631.message.data.MessageNumberVO;
import wa.android.nc631.message.data.MessageVO;
import wa.android.nc631.message.data.MsgCountVO;
import wa.android.libs.commonform.data.ExceptionEncapsulationVO;
import wa.android.nc631.message.dataprovider.MessageListVOProvider;
import wa.android.nc631.message.view.ButtonDrawablesNew;
import wa.android.nc631.message.view.MsgButtonGroupViewForNewUE;
import wa.android.yonyoucrm.R;
import wa.android.yonyoucrm.activity.AlertNotifyMsgDetailActivity;
import wa.android.yonyoucrm.activity.MainBoardActivity;
import wa.android.yonyoucrm.objectfilterlist.activity.MajorObjectFilterListActivity;
import wa.android.yonyoucrm.utils.ToastUtil;

/**
 * The value of state.getState() works as the current category: -2 until the first reply has been
 * shown, 0 for notifications, 1 for the mail list and 3 for sent messages. State 2 is handled in
 * the click paths with typeid "3" but is not set by this class; -2 is what makes the handler call
 * initUI instead of updateUI.
 */
public class NotificationFragment extends Fragment {

    private WAEXLoadListView messageListView;
    private View noDataView;
    private View backButton;
    private MessageIndexActivityState state;
    private MsgButtonGroupViewForNewUE msgBtnGroupView;
    private LoadingDialog progressDlg;
    private Handler handler;
    private Button writemail;
    /**
     * Passed to the adapter when it is created. The update methods change this same list object in
     * place with clear, addAll or appends and then call notifyDataSetChanged, rather than handing
     * the adapter a new list. Child clicks also index into it by group and child position, so it
     * has to stay in step with what the list shows.
     */
    List<MessageGroupVO> messageGroupList = new ArrayList<MessageGroupVO>();
    private MiniEmailListAdapter adapter;
    private MessageListVOProvider mp;
    /**
     * Server endpoint built once in initViews from the stored server address; every provider
     * request in this class is sent to it.
     */
    private String url;
    private boolean shouldUpdateButton = true;//为true时，告警数为0则不显示告警按钮

    private static final String TAG = "NotificationFragment";

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.activity_messageindex, null);

        // Created before initViews and initData because initData hands it to the provider, and
        // since it is made on the main thread its messages are handled there. Code -10 shows the
        // empty view and code 0 carries a reply with data. Codes 4 and 5 carry an
        // ExceptionEncapsulationVO under "exception" or "flagexception", whose first message is
        // toasted before the same map is rendered as usual. Any other code is ignored.
        handler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case -10:
                        progressDlg.dismiss();
                        showNoDataView();
                        break;
                    case 0:
                        Map map = (Map) msg.obj;

                        // Only onDownRefresh sets isUp, so true here means this reply is the next
                        // page and must be appended; it is cleared at once so the next reply
                        // counts as a full reload.
                        if (state.isUp()) {
                            updateHeadUIAdd((Map) msg.obj);
                            state.setUp(false);
                        } else {
                            // The first reply after initData arrives while the state is still -2
                            // and goes through initUI, which builds the button row; once a later
                            // path sets another state, updateUI refreshes the row instead.
                            if (state.getState() == -2) {
                                initUI(map);
                            } else {
                                updateUI(map);
                            }
                        }
                        progressDlg.dismiss();
                        messageListView.onRefreshComplete();
                        break;
                    case 4:
                        Map mapforerror = (Map) msg.obj;
                        // The error map is still rendered below, so the buttons and list follow
                        // whatever else it carries; get(0) requires the message list to hold at
                        // least one entry.
                        ExceptionEncapsulationVO ex = (ExceptionEncapsulationVO) mapforerror.get("exception");
                        ToastUtil.toast(getActivity(), ex.getMessageList().get(0));
                        if (state.getState() == -2) {
                            initUI(mapforerror);
                        } else {
                            updateUI(mapforerror);
                        }
                        progressDlg.dismiss();
                        messageListView.onRefreshComplete();
                        break;
                    case 5:
                        Map mapforflag = (Map) msg.obj;
                        ExceptionEncapsulationVO exflge = (ExceptionEncapsulationVO) mapforflag.get("flagexception");
                        ToastUtil.toast(getActivity(), exflge.getFlagmessageList().get(0));
                        if (state.getState() == -2) {
                            initUI(mapforflag);
                        } else {
                            updateUI(mapforflag);
                        }
                        progressDlg.dismiss();
                        messageListView.onRefreshComplete();
                        break;
                }
            }
        };
        initViews(inflate);
        initData();
        return inflate;
    }

    private void initViews(View view) {
        // The url, state and dialog are created here, before initData runs, because initData and
        // every listener below rely on them.
        url = Constants.getServerAddress(getActivity()) + CommonServers.SERVER_SERVLET_WA;
        state = new MessageIndexActivityState((BaseActivity) getActivity());
        progressDlg = new LoadingDialog((getActivity()));
        progressDlg.setMessage(getResources().getString(R.string.dataLoading));
        progressDlg.setIndeterminate(true);
        progressDlg.setCancelable(false);
        backButton = view.findViewById(R.id.titlepanel_leftBtn);
        backButton.setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.titlepanel_title)).setText("消息");
        noDataView = view.findViewById(R.id.messagemain_nodataPanel);
        writemail = (Button) view.findViewById(R.id.list_add);
        writemail.requestFocus();
        // Opens NewMailActivity with a typeid chosen from the current category: states -2 and 0
        // give "2", 1 gives "1", 2 gives "3" and 3 gives "4". The result returns through
        // onActivityResult with request code 10.
        writemail.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                Intent intent = new Intent();
                switch (state.getState()) {
                    case -2:
                        intent.putExtra("typeid", "2");
                        break;
                    case 0:
                        intent.putExtra("typeid", "2");
                        break;
                    case 1:
                        intent.setClass(getActivity(), MsgDetailActivity.class);
                        intent.putExtra("typeid", "1");
                        break;
                    case 2:
                        intent.putExtra("typeid", "3");
                        break;
                    case 3:
                        intent.putExtra("typeid", "4");
                        break;
                }
                intent.setClass(getActivity(), NewMailActivity.class);
                startActivityForResult(intent, 10);
            }
        });

        messageListView = (WAEXLoadListView) view.findViewById(R.id.messagemain_messageListView);
        messageListView.setOnRefreshListener(new WAEXLoadListView.OnRefreshListener() {

            // Reloads the current category from row 1: the page count goes back to 1 and isUp is
            // cleared so the reply replaces the list. State -2 is moved to 0 first, so its reply
            // goes through updateUI. A state with no case here, such as 2, sends no request.
            public void onUpRefresh() {
                progressDlg.show();
                ((MainBoardActivity) getActivity()).getBadge();
                state.setPageCount(1);
                state.setUp(false);
                switch (state.getState()) {
                    case -2:
                        state.setState(0);
                        mp.requestNotify(url, "1", "2");
                        break;
                    case 0:
                        mp.requestNotify(url, "1", "2");
                        break;
                    case 1:
                        mp.requestNotify(url, "1", "1");
                        break;
                    case 3:
                        mp.requestSend(url, "1");
                        break;
                }
            }

            // Asks for the next page of 25 rows. The start row is pageCount * 25 + 1, and
            // pageCount then goes up by one: with pageCount 1 the request starts at row 26 and
            // pageCount becomes 2, so the next pull starts at 51. isUp is set so the handler
            // appends the reply through updateHeadUIAdd.
            public void onDownRefresh() {
                progressDlg.show();
                state.setUp(true);
                switch (state.getState()) {
                    case -2:
                        int startline5 = state.getPageCount() * 25 + 1;
                        state.setState(0);
                        mp.requestNotify(url, String.valueOf(startline5), "2");
                        state.setPageCount(state.getPageCount() + 1);
                        break;
                    case 0:
                        int startline3 = state.getPageCount() * 25 + 1;
                        mp.requestNotify(url, String.valueOf(startline3), "2");
                        state.setPageCount(state.getPageCount() + 1);
                        break;
                    case 1:
                        int startline1 = state.getPageCount() * 25 + 1;
                        mp.requestNotify(url, String.valueOf(startline1), "1");
                        state.setPageCount(state.getPageCount() + 1);
                        break;
                    case 3:
                        int startline4 = state.getPageCount() * 25 + 1;
                        mp.requestSend(url, String.valueOf(startline4));
                        state.setPageCount(state.getPageCount() + 1);
                        break;
                }
            }
        });
        messageListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            public boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id) {
                String msgid = messageGroupList.get(groupPosition).getMessage().get(childPosition).getId();
                String typename = messageGroupList.get(groupPosition).getMessage().get(childPosition).getTypename();
                String title = messageGroupList.get(groupPosition).getMessage().get(childPosition).getTitle();
                String typeid = messageGroupList.get(groupPosition).getMessage().get(childPosition).getTypeid();
                String notifiactionType = null;//"4"表示商业机会，"1"表示客户，其他为告警
                ArrayList<ParamItem> params = new ArrayList<ParamItem>();
                try{
                    // A param item whose paramid is "type" sets notifiactionType: "Customer" gives
                    // "1", "BNSOportunity" gives "4", and other values leave it as it was. Every
                    // item with both keys is also copied into params. If the list is null or an
                    // item fails, the exception is logged and whatever was collected so far is
                    // used.
                    ArrayList<Map<String, String>> paramItems = messageGroupList.get(groupPosition).getMessage().get(childPosition).getmParamItemList();
                    for (Map<String, String> item : paramItems) {
                        if (item.containsKey("paramid")&&"type".equals(item.get("paramid"))) {
                            if("Customer".equals(item.get("paramvalue"))){
                                notifiactionType = "1";
                            }else if ("BNSOportunity".equals(item.get("paramvalue"))){
                                notifiactionType = "4";
                            }
                        }
                        if (item.containsKey("paramid")&&item.containsKey("paramvalue")){
                            ParamItem aParamItem = new ParamItem();
                            aParamItem.setId(item.get("paramid"));
                            aParamItem.setValue(item.get("paramvalue"));
                            params.add(aParamItem);
                        }
                    }
                }catch (Exception e){
                    Log.e(TAG,"paramItemList Error: " + e.getMessage());
                }
                Intent intent = new Intent();
                intent.putExtra("msgid", msgid);
                intent.putExtra("title", title);

                // In the notification states, items of type "1" or "4" open the object list with a
                // FunInfoVO looked up for that type, and other items open the alert detail. State
                // 0 falls back to "2" when typeid is missing, while state -2 sends "2" in both
                // branches.
                switch (state.getState()) {
                    case -2:
                        //查看详情
                        if(notifiactionType != null){
                            intent.putExtra("title", getActivity().getResources().getString(R.string.crm_custumer));
                            intent.setClass(getActivity(), MajorObjectFilterListActivity.class);
                            intent.putExtra("paramItemList",params);
                            intent.putExtra("objectType",notifiactionType);//通知列表页跳过来的，类型可能是 1客户，4,商机
                            intent.putExtra("typeid","2");
                            intent.putExtra("isMessage",true);
                            intent.putExtra("funInfo",getFunInfoVOWithOjbType(notifiactionType));
                        }else{
                            intent.setClass(getActivity(), AlertNotifyMsgDetailActivity.class);
                            intent.putExtra("typeid", "2");
                            intent.putExtra("typename", typename);
                        }
                        break;
                    case 0:
                        if(notifiactionType != null){
                            intent.putExtra("title", getActivity().getResources().getString(R.string.crm_custumer));
                            intent.setClass(getActivity(), MajorObjectFilterListActivity.class);
                            intent.putExtra("paramItemList",params);
                            intent.putExtra("objectType",notifiactionType);//通知列表页跳过来的，类型可能是 客户、商机
                            intent.putExtra("typeid","2");
                            intent.putExtra("isMessage",true);
                            intent.putExtra("funInfo",getFunInfoVOWithOjbType(notifiactionType));
                        }else{
                            if (typeid == null) {
                                typeid = "2";
                            }
                            intent.putExtra("typeid", typeid);
                            intent.putExtra("typename", typename);
                            intent.setClass(getActivity(), AlertNotifyMsgDetailActivity.class);
                        }
                        break;
                    case 1:
                        intent.putExtra("typename", typename);
                        intent.setClass(getActivity(), MsgDetailActivity.class);
                        break;
                    case 3:
                        intent.setClass(getActivity(), SendMsgDetailActivity.class);
                        break;
                    case 2:
                        intent.putExtra("typeid", "3");
                        intent.putExtra("typename", typename);
                        intent.setClass(getActivity(), AlertNotifyMsgDetailActivity.class);
                        break;
                }
                intent.putExtra("msgid", msgid);
                // Returning false leaves the click unconsumed; the opened activity reports back
                // through onActivityResult.
                startActivityForResult(intent, 10);
                return false;
            }
        });
        msgBtnGroupView = (MsgButtonGroupViewForNewUE) view.findViewById(R.id.messagemain_buttonGroupView);
        adapter = new MiniEmailListAdapter(getActivity(), messageGroupList);
        messageListView.setAdapter(adapter);
    }

    private void initData() {

        // The provider is created here rather than in initViews because it needs the handler.
        // State -2 marks the coming reply as the first one, and the first request asks for
        // notifications from row 1.
        mp = new MessageListVOProvider((BaseActivity) getActivity(), handler);
        progressDlg.show();
        ((MainBoardActivity) getActivity()).getBadge();
        state.setState(-2);
        mp.requestNotify(url, "1", "2");
    }

    /**
     * 首次请求
     *
     * @param map
     */
    private void initUI(Map map) {
        // If the fragment is no longer attached, the reply is dropped, because the button and list
        // code below uses the activity and its resources.
        if (!isAdded()) {

        } else {
            initButtonGroupUI(map);
            MessageListVO mlbv = (MessageListVO) map.get("messageList");
            if (mlbv == null || mlbv.getGroup() == null || mlbv.getGroup().size() == 0) {
                showNoDataView();
            } else {
                updateListUI(mlbv.getGroup());
            }
        }
    }

    /**
     * 再次请求
     *
     * @param map
     */
    private void updateUI(Map map) {
        updateButtonGroupUI(map);
        shouldUpdateButton = true;//UI更新后复位变量
        MessageListVO mlbv = (MessageListVO) map.get("messageList");
        if (mlbv == null || mlbv.getGroup() == null || mlbv.getGroup().size() == 0) {
            showNoDataView();
        } else {
            updateListUI(mlbv.getGroup());

        }

    }

    /**
     * 上滑再次请求
     *
     * @param map
     */
    private void updateHeadUIAdd(Map map) {
        updateButtonGroupUI(map);
        MessageListVO mlbv = (MessageListVO) map.get("messageList");
        // An empty page toasts that there is no more data and turns loading off, leaving the rows
        // already shown in place; a non-empty page is appended by updateListUIAdd.
        boolean hadMore = true;
        if (mlbv == null || mlbv.getGroup() == null || mlbv.getGroup().size() == 0) {
            hadMore = false;
        } else {
            updateListUIAdd(mlbv.getGroup());
        }
        if (!hadMore) {
            ToastUtil.toast(getActivity(), getResources().getString(R.string.nomoreData));
            messageListView.setCanLoad(false);
        }
    }

    /**
     * 初始化页面加载后第一次获取按钮
     *
     * @param
     */
    private void initButtonGroupUI(Map map) {
        // The pressed and unpressed drawable sets are requested for as many buttons as there are
        // labels, which is three or four depending on whether the alert label is present.
        List<String> btnsName = getButtonNames(map);
        msgBtnGroupView.setVisibility(View.VISIBLE);
        msgBtnGroupView.removeAllViews();
        msgBtnGroupView.setData(btnsName, ButtonDrawablesNew.getBtnDrawablesPressed(btnsName.size()), ButtonDrawablesNew.getBtnDrawablesUnPress(btnsName.size()), new ButtonClickListener());
    }

    /**
     * Builds the labels in a fixed order: notifications, mail, the optional alert label, then
     * sent. A label gets "(count)" when the server count for its typeid is neither null nor "0",
     * so a typeid "2" entry with count "7" gives the notification label followed by "(7)". The
     * alert label appears with a non-zero count, or with a zero or missing count while
     * shouldUpdateButton is false. With no MessageNumberVO the result is the three plain labels.
     */
    private List<String> getButtonNames(Map map) {
        MessageNumberVO listMessageNumber = (MessageNumberVO) map.get("listMessageNumberVO");
        List<String> btnsName = new ArrayList<String>();
        String firbtnName = state.getMinEmail();
        String sedbtnName = state.getNoTify();
        String thrbtnName = "";
        if (listMessageNumber != null && listMessageNumber.getList() != null) {
            for (MsgCountVO msgnum : listMessageNumber.getList()) {
                if ("1".equals(msgnum.getTypeid())) {
                    String count = msgnum.getCount();
                    if (count == null || count.equals("0")) {
                        firbtnName = state.getMinEmail();
                    } else {
                        firbtnName = state.getMinEmail() + "(" + count + ")";
                    }
                } else if ("2".equals(msgnum.getTypeid())) {
                    String count = msgnum.getCount();
                    if (count == null || count.equals("0")) {
                        sedbtnName = state.getNoTify();
                    } else {
                        sedbtnName = state.getNoTify() + "(" + count + ")";
                    }
                } else if ("3".equals(msgnum.getTypeid())) {
                    String count = msgnum.getCount();
                    if (count == null || count.equals("0")) {
                        if(!shouldUpdateButton){
                            thrbtnName = state.getAlert();
                        }
                    } else {
                        thrbtnName = state.getAlert() + "(" + msgnum.getCount() + ")";
                    }
                }
            }
        }
        btnsName.add(sedbtnName);
        btnsName.add(firbtnName);
        if (!"".equals(thrbtnName)) {
            btnsName.add(thrbtnName);
        }
        btnsName.add(state.getSended());
        return btnsName;
    }

    /**
     * Uses the same labels as initButtonGroupUI, but passes them to updateData together with the
     * current state value.
     */
    private void updateButtonGroupUI(Map map) {
        List<String> btnsName = getButtonNames(map);
        msgBtnGroupView.setVisibility(View.VISIBLE);
        msgBtnGroupView.removeAllViews();
        msgBtnGroupView.updateData(btnsName, ButtonDrawablesNew.getBtnDrawablesPressed(btnsName.size()), ButtonDrawablesNew.getBtnDrawablesUnPress(btnsName.size()), new ButtonClickListener(), state.getState());
    }

    /**
     * Replaces the whole list with the reply's groups after trimming their dates. Whether more
     * rows can be loaded is judged from the adapter's child counts summed over all groups: fewer
     * than 25 rows, which is less than one page, turns loading off. Each group is then expanded so
     * all rows are visible.
     */
    private void updateListUI(List<MessageGroupVO> messageGroupList) {
        List<MessageGroupVO> list = processDate(messageGroupList);
        this.messageGroupList.clear();
        this.messageGroupList.addAll(list);
        noDataView.setVisibility(View.GONE);
        messageListView.setVisibility(View.VISIBLE);
        adapter.notifyDataSetChanged();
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
        for (int i = 0; i < list.size(); i++) {
            messageListView.expandGroup(i);
        }
        progressDlg.dismiss();

    }

    /*
     * 按分组截取日期的显示部分
     */
    private List<MessageGroupVO> processDate(List<MessageGroupVO> messageGroupList) {
        if (messageGroupList != null) {
            for (MessageGroupVO mg : messageGroupList) {
                if (mg.getName() != null && mg.getMessage() != null) {
                    if (getActivity().getResources().getString(R.string.msg_today).equals(mg.getName())) {
                        for (MessageVO mv : mg.getMessage()) {
                            String date = mv.getDate();
                            try {
                                if (date.length() == 14) {
                                    mv.setDate((String) date.subSequence(9, 14));
                                } else if (date.length() == 16) {
                                    mv.setDate((String) date.subSequence(11, 16));
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        for (MessageVO mv : mg.getMessage()) {
                            String date = mv.getDate();
                            try {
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

    /**
     * Maps an object type from "1" to "5" to a business type code. It then copies the first entry
     * of the "show_list" function list with that code into a new FunInfoVO and adds the org id. An
     * unknown type or no matching entry returns an empty FunInfoVO, and a non-numeric type makes
     * Integer.valueOf throw NumberFormatException; onChildClick passes only "1" or "4".
     */
    private FunInfoVO getFunInfoVOWithOjbType(String objectType){
        FunInfoVO funInfoVO = new FunInfoVO();
        String comCode = "";
        switch (Integer.valueOf(objectType)){
            case 1://Customer
                comCode = "CA330002";
                break;
            case 2:
                comCode = "CA210002";
                break;
            case 3:
                comCode = "CA330200";
                break;
            case 4://BNSOportunity
                comCode = "CA211010";
                break;
            case 5:
                comCode = "CA010008";
                break;
        }
        if(!comCode.equals("")){
            ArrayList<FuncVO> funcList = FuncVO.getFuncList("show_list",getActivity());
            for(int idx = 0; idx < funcList.size(); idx++){
                FuncVO aFuncVO = funcList.get(idx);
                if(comCode.equals(aFuncVO.getBnstype())){
                    funInfoVO.setBnstype(aFuncVO.getBnstype());
                    funInfoVO.setName(aFuncVO.getName());
                    funInfoVO.setFuncode(aFuncVO.getCode());
                    funInfoVO.setWinid(aFuncVO.getwInid());
                    funInfoVO.setOrgid(wa.android.libs.commonform.util.Constants.getOrgId(getActivity()));
                    break;
                }
            }
        }
        return funInfoVO;
    }

    /**
     * Appends a page and decides whether more may follow from this page's own row count, not the
     * whole list: 25 rows keeps loading on, and fewer turns it off. A group with a null message
     * list ends the method early with loading off, after getNewList has already merged the page.
     */
    private void updateListUIAdd(List<MessageGroupVO> messageList) {
        List<MessageGroupVO> list = processDate(messageList);
        if (list != null) {
            getNewList(list);
        } else {
            return;
        }
        int msgCount = 0;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getMessage() == null) {
                messageListView.setCanLoad(false);
                messageListView.onRefreshComplete();
                progressDlg.dismiss();
                return;
            } else {
                msgCount += list.get(i).getMessage().size();
            }
        }
        noDataView.setVisibility(View.GONE);
        messageListView.setVisibility(View.VISIBLE);
        adapter.notifyDataSetChanged();
        if (list == null || msgCount < 25) {
            messageListView.setCanLoad(false);
        } else {
            messageListView.setCanLoad(true);
        }
        messageListView.onRefreshComplete();
        // Expands every group of the combined list, including groups that came from earlier pages.
        for (int i = 0; i < messageGroupList.size(); i++) {
            messageListView.expandGroup(i);
        }
        progressDlg.dismiss();

    }

    /**
     * 请求list进行添加
     *
     * @param list
     */
    private void getNewList(List<MessageGroupVO> list) {
        int oSize = messageGroupList.size();
        int nSize = list.size();
        if (messageGroupList.get(oSize - 1).getName().equals(list.get(0).getName())) {

            List<MessageVO> items = list.get(0).getMessage();
            messageGroupList.get(oSize - 1).getMessage().addAll(items);
            if (nSize > 1) {
                for (int i = 1; i < nSize; i++) {
                    messageGroupList.add(list.get(i));
                }
            }
        } else {
            messageGroupList.addAll(list);
        }

    }

    /**
     * Reloads the category named by the clicked label from row 1, after resetting paging and the
     * append flag. The mail check runs before the notification and sent checks, so a label
     * containing more than one name is handled by the first check it matches.
     */
    class ButtonClickListener implements MsgButtonGroupViewForNewUE.OnActionListener {

        public boolean doAction(String btnName, int idx) {
            progressDlg.show();
            ((MainBoardActivity) getActivity()).getBadge();
            state.setPageCount(1);
            state.setUp(false);
            // Buttons are matched by substring, because their labels may carry a "(count)" suffix.
            // A click on the alert button changes neither the state nor the data. It resets the
            // paging and closes the progress dialog again.
            if (btnName.contains(state.getMinEmail())) {
                state.setState(1);
                mp.requestNotify(url, "1", "1");
            } else if (btnName.contains(state.getNoTify())) {
                state.setState(0);
                mp.requestNotify(url, "1", "2");
            } else if (btnName.contains(state.getSended())) {
                state.setState(3);
                mp.requestSend(url, "1");
            }else if (btnName.contains(state.getAlert())) {
                progressDlg.dismiss();
            }
            return true;
        }

    }

    /**
     * requestCode is not checked; the result code alone picks the reload: 0 reloads the mail list,
     * 1 the notifications and 2 the sent list, each from row 1. Any other result code sends no
     * request.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        progressDlg.show();
        ((MainBoardActivity) getActivity()).getBadge();
        state.setPageCount(1);
        state.setUp(false);
        switch (resultCode) {
            case 0:
                state.setState(1);
                mp.requestNotify(url, "1", "1");
                break;
            case 1:
                state.setState(0);
                mp.requestNotify(url, "1", "2");
                break;
            case 2:
                state.setState(3);
                mp.requestSend(url, "1");
                break;
        }
    }

    /**
     * Stops the list's refresh indicator and swaps the list for the empty panel; updateListUI and
     * updateListUIAdd swap them back when rows arrive.
     */
    private void showNoDataView() {
        messageListView.onRefreshComplete();
        noDataView.setVisibility(View.VISIBLE);
        messageListView.setVisibility(View.GONE);
    }
}
