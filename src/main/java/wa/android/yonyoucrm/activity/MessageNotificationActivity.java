/*
 * Shows one message-notification group as a pull-down list and opens the records its items point
 * to. initData reads the title, grouptype and objecttype from the launching Intent and uses
 * initType to turn objecttype into names the edit form needs. It then asks MessageListProvider for
 * the first page. Results come back through handleMessage on a Handler bound to this activity,
 * which fills the adapter built in initView. Item taps go to onBodyClick and onActionClick, which
 * pick target screens and request names from the objecttype codes 1 to 5.
 */
package wa.android.yonyoucrm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;

import wa.android.common.activity.BaseActivity;
import wa.android.crm.action.activity.NewActionDetailActivity;
import wa.android.crm.contact.activity.ContactDetailActivity;
import wa.android.crm.customer.activity.CustomerDetailActivity;
import wa.android.crm.customer.activity.CustomerNewFormActivity;
import wa.android.crm.lead.activity.LeadDetailActivity;
import wa.android.crm.opportunity.activity.BODetailActivity;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.libs.commonform.data.FuncVO;
import wa.android.libs.commonform.data.TemplateActionVO;
import wa.android.libs.commonform.data.TemplateComponentVO;
import wa.android.libs.commonform.util.Constants;
import wa.android.libs.listview.WALoadRecyclerView;
import wa.android.yonyoucrm.R;
import wa.android.yonyoucrm.adapter.MsgNotifyListAdapter;
import wa.android.yonyoucrm.dataprovider.MessageListProvider;
import wa.android.yonyoucrm.utils.ToastUtil;
import wa.android.yonyoucrm.vo.MessageDataVO;

/**
 * 消息通知列表
 */

public class MessageNotificationActivity extends BaseActivity implements WALoadRecyclerView.ListRefreshAndLoadListener, MsgNotifyListAdapter.onActionClickListener, Handler.Callback {

    @Bind(R.id.titlepanel_title)
    TextView titlepanelTitle;
    @Bind(R.id.recyclerview)
    WALoadRecyclerView recyclerview;

    /**
     * Holds the rows shown. Starts empty; handleMessage replaces or prepends its data.
     */
    private MsgNotifyListAdapter msgNotifyListAdapter;
    /**
     * Passed unchanged to every provider request, so every page comes from the same group.
     */
    private String grouptype;
    /**
     * Must be a decimal string: every switch parses it with Integer.valueOf, which throws
     * NumberFormatException on null or non-numeric text. Values outside 1 to 5 match no case and
     * leave the chosen value null or empty.
     */
    private String objecttype;
    /**
     * 1-based first row of the most recently requested page. handleMessage treats 1 as the initial
     * load and any larger value as an added page.
     */
    private int startline = 1;
    /**
     * Page size. It is also the step for startline and the threshold that marks the last page.
     */
    private int count = 25;

    private MessageListProvider provider;
    /**
     * Request name for loading an existing record into the edit form. Set by initType, so it stays
     * null for an unknown objecttype.
     */
    private String initEditActionType;
    private String objectTypeStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_notification);
        // Binding must come before initData, which writes the group name into the bound title
        // view.
        ButterKnife.bind(this);
        initData();
        initView();
    }

    private void initData() {

        Intent intent = getIntent();
        String groupname = intent.getStringExtra("groupname");
        titlepanelTitle.setText(groupname);
        grouptype = intent.getStringExtra("grouptype");
        objecttype =  intent.getStringExtra("objecttype");

        initType();

        Handler hander = new Handler(this);
        provider = new MessageListProvider(this, hander);
        showProgress();
        // The two empty strings are sent as the provider's first two arguments for every page;
        // only the row window changes between calls.
        provider.getMessageList("", "", grouptype, String.valueOf(startline), String.valueOf(count));
    }

    private void initView() {
        recyclerview.setCanRefresh(true);
        // Load-more at the bottom stays off. Further pages arrive only through pull-down refresh,
        // which onRefreshing handles.
        recyclerview.setCanLoadMore(false);
        recyclerview.setListRefreshAndLoadListener(this);
        msgNotifyListAdapter = new MsgNotifyListAdapter(R.layout.message_nitofy_list_item, new ArrayList<MessageDataVO>(), this);
        recyclerview.setAdapter(msgNotifyListAdapter);
    }

    @OnClick(R.id.titlepanel_leftBtn)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.titlepanel_leftBtn:
                finish();
                break;
        }
    }

    /**
     * Left empty because load-more is disabled in initView.
     */
    @Override
    public void onLoadMore() {
    }

    @Override
    public void onRefreshing() {
        showProgress();
        // Each pull-down advances the window by one page, for example 1, then 26, then 51 with
        // count 25. startline steps back only when that page fails, so once past 1 every later
        // result is prepended instead of replacing the list.
        startline = startline + count;
        provider.getMessageList("", "", grouptype, String.valueOf(startline), String.valueOf(count));
    }

    /**
     * "view" opens the record's own detail screen and "edit" opens the shared edit form. Every
     * other listed action type falls into an empty branch and does nothing.
     */
    @Override
    public void onActionClick(String actiontype, MessageDataVO item) {
        if ("view".equals(actiontype)) {
            ArrayList<FunInfoVO> funinfoList = new ArrayList<FunInfoVO>();
            // For an objecttype outside 1 to 5, getFunCode returns "" and getFunInfo can return a
            // blank FunInfoVO.
            funinfoList.add(getFunInfo(getFunCode()));

            Intent intent = new Intent();
            intent.putExtra("funinfo", funinfoList);
            intent.putExtra("id", item.getActionOBpk());
            // Sends a two-element array: the detail request name and the related-list request
            // name.
            intent.putExtra("actiontype", getObjDetailActionTypeByObjectType());
            intent.putExtra("objectType", objecttype);
            // The group title is sent under both "titleStr" and "name" as the CharSequence from
            // the title view.
            intent.putExtra("titleStr", titlepanelTitle.getText());
            intent.putExtra("name", titlepanelTitle.getText());
            intent.setClass(this, getObjectClass());
            // Request code 1 marks the return from a detail screen; edits use 10.
            startActivityForResult(intent, 1);
        } else if ("edit".equals(actiontype)) {
            handleEdit(item.getActionOBpk());
        } else if ("delete".equals(actiontype)) {

        } else if ("open".equals(actiontype)) {

        } else if ("return".equals(actiontype)) {

        } else if ("doActive".equals(actiontype)) {

        } else if ("doPromote".equals(actiontype)) {

        } else if ("shutSuccess".equals(actiontype)) {

        } else if ("shutFailed".equals(actiontype)) {

        } else if ("transferofficial".equals(actiontype)) {
        } else if ("transfer".equals(actiontype)) {
        } else if ("transferBO".equals(actiontype)) {

        }
    }

    @Override
    public void onBodyClick(MessageDataVO item) {

        Intent intent = new Intent();
        // Body taps always open the alert detail screen, whatever the objecttype, labelled with
        // the NOTIFY string.
        intent.putExtra("msgid", item.getMsgid());
        intent.putExtra("title", item.getMsgtheme());
        intent.putExtra("typename", getString(R.string.NOTIFY));
        intent.setClass(this,AlertNotifyMsgDetailActivity.class);
        startActivity(intent);
    }

    /**
     * Builds a TemplateComponentVO holding two actions for CustomerNewFormActivity, which is used
     * for all object types. The init-data action that loads the record by objectid goes in first,
     * and the getTemplate action for objectTypeStr goes in second.
     */
    protected void handleEdit(String objectid)  {
        Intent intent = new Intent();
        /***********************拼装预设数据************************/
        TemplateComponentVO templatevo = new TemplateComponentVO();
        /***********************拼装模板获取action************************/
        TemplateActionVO ta = new TemplateActionVO();
        ta.setActionType("getTemplate");
        ta.setObjecttype(objectTypeStr);
        FunInfoVO funInfo = getFunInfo(getFunCode());
        // ta and ia share this same FunInfoVO object, so template type "2" is also carried by the
        // init-data action.
        funInfo.setTemplateType("2");
        ta.setFunInfo(funInfo);
        /***********************拼装初始化数据action************************/
        TemplateActionVO ia = new TemplateActionVO();
        ia.setActionType(initEditActionType);
        ia.setFunInfo(funInfo);
        ia.setId(objectid);

        templatevo.addAction(ia);
        templatevo.addAction(ta);
        intent.putExtra("templatevo", templatevo);
        intent.putExtra("isedit", true);
        intent.putExtra("objectType", objecttype);
        intent.putExtra("objectid", objectid);
        intent.putExtra("titleStr", titlepanelTitle.getText().toString());
        intent.putExtra("ishavesub", false);
        intent.setClass(this, CustomerNewFormActivity.class);
        startActivityForResult(intent, 10);
    }

    /**
     * Maps objecttype to the detail and related-list request names. For example, 3 gives
     * getContactorDetail and getContactorROList. An unmatched code returns an array of two nulls.
     */
    private String[] getObjDetailActionTypeByObjectType() {
        String[] objListActionType = new String[2];
        switch (Integer.valueOf(objecttype)) {
            case 1:
                objListActionType[0] = "getCustomerObjectDetail";
                objListActionType[1] = "getCustomerRelateObjectList";
                break;
            case 2:
                objListActionType[0] = "getLeadObjectDetail";
                objListActionType[1] = "getLeadRelateObjectList";
                break;
            case 3:
                objListActionType[0] = "getContactorDetail";
                objListActionType[1] = "getContactorROList";
                break;
            case 4:
                objListActionType[0] = "getBOObjectDetail";
                objListActionType[1] = "getBORelateObjectList";
                break;
            case 5:
                objListActionType[0] = "getActionObjectDetail";
                objListActionType[1] = "getActionRelateObjectList";
                break;

        }
        return objListActionType;
    }

    /**
     * Searches the "main_list" function list for an entry whose code matches. On a match it copies
     * that entry's name, business type, code and window id, plus the current org id, into a new
     * FunInfoVO. With no match it returns an empty FunInfoVO rather than null.
     */
    private FunInfoVO getFunInfo(String code) {
        ArrayList<FuncVO> funcList = FuncVO.getFuncList("main_list", this);
        FunInfoVO vo;
        for (FuncVO func : funcList) {
            if (code.equals(func.getCode())) {

                String orgid = Constants.getOrgId(this);
                vo = new FunInfoVO();
                vo.setName(func.getName());
                vo.setBnstype(func.getBnstype());
                vo.setFuncode(func.getCode());
                vo.setOrgid(orgid);
                vo.setWinid(func.getwInid());
                return vo;
            }
        }
        vo = new FunInfoVO();
        return vo;
    }

    /**
     * Types 3 and 5 share the same function code. Any other value returns "".
     */
    private String getFunCode() {
        String funcode = "";
        switch (Integer.valueOf(objecttype)) {
            case 1:
                funcode = "CA330002";
                break;
            case 2:
                funcode = "CA210002";
                break;
            case 3:
                funcode = "CA010008";
                break;
            case 4:
                funcode = "CA211010";
                break;
            case 5:
                funcode = "CA010008";
                break;
        }
        return funcode;
    }

    /**
     * Returns null for an objecttype outside 1 to 5, and onActionClick passes that result straight
     * to setClass.
     */
    private Class getObjectClass() {
        Class c = null;

        switch (Integer.valueOf(objecttype)) {
            case 1:
                c = CustomerDetailActivity.class;
                break;
            case 2:
                c = LeadDetailActivity.class;
                break;
            case 3:
                c = ContactDetailActivity.class;
                break;
            case 4:
                c = BODetailActivity.class;
                break;
            case 5:
                c = NewActionDetailActivity.class;
                break;
        }
        return c;
    }
    /**
     * Must run before handleEdit, which reads objectTypeStr and initEditActionType. initData calls
     * it once, right after reading objecttype.
     */
    protected void initType() {
        switch (Integer.valueOf(objecttype)) {
            case 1:
                objectTypeStr = "Customer";
                initEditActionType = "getCustomerObjectInitData";
                break;
            case 2:
                objectTypeStr = "Lead";
                initEditActionType = "getLeadObjectInitData";
                break;
            case 3:
                objectTypeStr = "Contact";
                initEditActionType = "getContactorOInit";
                break;
            case 4:
                objectTypeStr = "Bnsopportunity";
                initEditActionType = "getBOObjectInitData";
                break;
            case 5:
                objectTypeStr = "Action";
                initEditActionType = "getActionObjectInitData";
                break;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // Failure: msg.obj is shown as the toast text. A failed added page moves startline
            // back by count so the next pull retries it. For example, a failure at 26 returns
            // startline to 1. A failure on the first page does not call refreshComplete.
            case -111:
                ToastUtil.toast(this, (String) msg.obj);
                if (startline > 1) {
                    startline = startline - count;
                    recyclerview.refreshComplete();
                }
                break;
            case 222:
                ArrayList<MessageDataVO> msgdatas = (ArrayList<MessageDataVO>) msg.obj;
                // First page: it replaces all rows and scrolls to the last one, position 24 for a
                // full page of 25.
                if (startline == 1) {
                    msgNotifyListAdapter.setNewData(msgdatas);
                    recyclerview.getRecyclerView().scrollToPosition(msgdatas.size() - 1);
                } else {
                    // Added pages are inserted at the top, above the rows already shown. A page
                    // shorter than count means no more rows, so pull-down is switched off.
                    msgNotifyListAdapter.addData(0, msgdatas);
                    recyclerview.refreshComplete();
                    if (msgdatas.size() < count) {
                        recyclerview.setCanRefresh(false);//设置为不可以下拉加载更多
                    }
                }
                break;
        }
        // Runs for every message code, including unrecognised ones, so the progress shown by
        // initData or onRefreshing is always cleared.
        hideProgress();
        // Returning false lets the Handler's own handleMessage run too. The plain Handler created
        // in initData leaves that method empty.
        return false;
    }
}
