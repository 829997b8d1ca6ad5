/*
 * Shows one visit summary record loaded from the server, and lets the user run the permitted title
 * bar actions, add or remove linked employees, and read comments. Intent extras pick the record,
 * and getData sends the detail request. Replies come back as messages on mhandler, and
 * handleMessage dispatches them on msg.what. A detail reply rebuilds the form, lifts the owner,
 * time, location and image rows into a custom header block, then sets up the employee strip, the
 * comment fragment and the title button. request_num is the shared count of outstanding requests:
 * each sender raises it, each handled message lowers it, and the progress indicator hides below
 * one.
 */
package wa.android.crm.visitsummary.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.galnovex.emm.data.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import wa.android.bitmap.utls.BitmapUtil;
import wa.android.crm.action.ImageDisplayActivity;
import wa.android.crm.activity.V631BaseActivity;
import wa.android.crm.agentorder.data.ActionListVO;
import wa.android.crm.agentorder.data.ActionVO;
import wa.android.crm.commonform.activity.ViewCFUtil;
import wa.android.crm.commonform.data.ExceptionEncapsulationVO;
import wa.android.crm.customer.activity.CustomerNewFormActivity;
import wa.android.crm.lead.dataprovider.TransObjectActionProvider;
import wa.android.crm.object.data.EmployeeVO;
import wa.android.crm.object.data.ROListDataVO;
import wa.android.crm.object.data.RelateShowItem;
import wa.android.crm.relatedobject.activity.ChoosePersonActivity;
import wa.android.crm.relatedobject.dataprovider.GetEmployeeProvider;
import wa.android.crm.relatedobject.dataprovider.RemoveEmployeeORUnitProvider;
import wa.android.crm.visitsummary.provider.VisitSummaryProvider;
import wa.android.libs.commonform.data.ChildRowVO;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.libs.commonform.data.ParamItem;
import wa.android.libs.commonform.data.RowVO;
import wa.android.libs.commonform.data.ShowFormDataVO;
import wa.android.libs.commonform.data.TemplateActionVO;
import wa.android.libs.commonform.data.TemplateComponentVO;
import wa.android.libs.groupview.WAPanelView;
import wa.android.libs.viewcf.activity.CFDetailChildDetailActivity;
import wa.android.yonyoucrm.comment.CommentListFragment;

public class VisitSummaryDetailActivity extends V631BaseActivity implements Handler.Callback{


    @Bind(R.id.add)
    TextView add;

    /**
     * getEmployee replaces this list on every fetch. Case 6 clears and refills it before
     * updateEmployeeVO draws it.
     */
    private ArrayList<wa.android.crm.object.data.EmployeeVO> employeeList;

    /**
     * Record id from the intent. It is set only when the funinfo extra has at least one entry, and
     * every request and the edit, picker and comment screens use it.
     */
    private String id;
    private FunInfoVO funInfoVO;
    ArrayList<FunInfoVO> funinfoList;
    private RelateShowItem relateShowItem;

    @Bind(wa.android.yonyoucrm.R.id.content)
    WAPanelView content;
    @Bind(wa.android.yonyoucrm.R.id.detail)
    LinearLayout detail;
    @Bind(wa.android.yonyoucrm.R.id.flag_1)
    TextView flag1;
    @Bind(com.galnovex.utils.R.id.titlepanel_title)
    TextView objdetailTitle;
    @Bind(com.galnovex.utils.R.id.relativeLayout_title)
    RelativeLayout relativeLayoutTitle;
    @Bind(wa.android.yonyoucrm.R.id.ScrollView)
    ScrollView scrollView;
    @Bind(com.galnovex.utils.R.id.titlepanel_leftBtn)
    Button titleBackBtn;
    @Bind(com.galnovex.utils.R.id.titlepanel_rightText)
    Button titleRightBtn;


    private String objectType;
    private GetEmployeeProvider getEmployeeProvider;
    private String objName;
    private String miantype;
    private Handler mhandler;
    @Bind(wa.android.yonyoucrm.R.id.staff)
    LinearLayout staff;
    /**
     * Set once the user confirms a delete. Case 18 then closes the screen, and case -1 clears the
     * flag again.
     */
    private boolean isdel;
    @Bind(wa.android.yonyoucrm.R.id.staffs)
    RelativeLayout staffs;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters. ButterKnife must bind before intData writes the title, and mhandler
        // must exist before intData can call getData.
        super.onCreate(savedInstanceState);
        setContentView(wa.android.yonyoucrm.R.layout.activity_visit_summary_detail);
        ButterKnife.bind(this);
        mhandler = new Handler(this);//用来传递数据
        intData();
        initView();
    }

    private void initView() {

        // Opens the person picker with type "2" under request code 6. onActivityResult reloads the
        // employees when it returns.
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(VisitSummaryDetailActivity.this, ChoosePersonActivity.class);
                intent.putExtra("objectid", id);
                intent.putExtra("funinfo", funInfoVO);
                intent.putExtra("type", "2");
                VisitSummaryDetailActivity.this.startActivityForResult(intent, 6);
            }
        });

        titleBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        // One permitted action runs at once; several are offered in a list first.
        titleRightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (actionlist != null && actionlist.size() == 1) {
                    rightBtnClick(actionlist.get(0));
                } else if (actionlist != null && actionlist.size() > 1) {
                    String[] strArray = new String[actionlist.size()];
                    for (int i = 0; i < actionlist.size(); i++) {
                        strArray[i] = actionlist.get(i).getActionname();
                    }
                    new AlertDialog.Builder(VisitSummaryDetailActivity.this).setItems(strArray, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The value of which indexes actionlist directly, because strArray was
                            // filled in the same order.
                            rightBtnClick(actionlist.get(which));
                        }
                    }).setNegativeButton(getString(com.galnovex.utils.R.string.cancel), null).show();
                }
            }
        });

        // The right button stays hidden until updateUI finds at least one permitted action.
        addRowSeparator(staffs);
        titleRightBtn.setVisibility(View.INVISIBLE);
    }

    /**
     * edit opens the editor; delete asks first; every other type goes to the server as it is.
     */
    private void rightBtnClick(final ActionVO boa) {
        // getType() must not be null here, since equals is called on it.
        if (boa.getType().equals("edit")) {
            handleEdit();
        } else if (boa.getType().equals("delete")) {
            // The confirm label sits on the negative button and cancel on the positive one. isdel
            // is set after the request goes out, and the reply reaches handleMessage later.
            new AlertDialog.Builder(VisitSummaryDetailActivity.this).setMessage(getString(wa.android.yonyoucrm.R.string.isdelete)).setNegativeButton(com.galnovex.utils.R.string.certain, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    handleAction(boa.getType());
                    isdel = true;
                }
            }).setPositiveButton(com.galnovex.utils.R.string.cancel, null).show();
        } else {
            handleAction(boa.getType());
        }
    }

    private void handleAction(String type) {
        // The reply arrives as message 18 on success or -1 on refusal, and handleMessage
        // decrements the counter for it.
        request_num++;
        showProgress();
        TransObjectActionProvider submitActionProvider = new TransObjectActionProvider(this, mhandler);
        submitActionProvider.submitiActions(id, clientId, type, "Action", funInfoVO, getGpsInfo());
    }

    // 创建编辑界面模板
    private void handleEdit() {
        // funInfoVO is shared and changed in place here. Template type "2" and subbnstype stay set
        // for every later request that passes it.
        Intent intent = new Intent();
        TemplateComponentVO templatevo = new TemplateComponentVO();
        TemplateActionVO ta = new TemplateActionVO();
        ta.setObjecttype("Action");
        ta.setActionType("getTemplate");
        funInfoVO.setTemplateType("2");
        funInfoVO.setSubbnstype(subbnstype);
        ta.setFunInfo(funInfoVO);
        TemplateActionVO ia = new TemplateActionVO();
        ia.setActionType("getActionObjectInitData");
        ia.setFunInfo(funInfoVO);
        ia.setId(id);
        // The init data action is queued ahead of the template action. The editor receives both in
        // that order.
        templatevo.addAction(ia);
        templatevo.addAction(ta);
        intent.putExtra("templatevo", templatevo);
        intent.putExtra("isedit", true);
        intent.putExtra("objectid", id);
        intent.putExtra("titleStr", objdetailTitle.getText());
        intent.putExtra("objectType", objectType);
        intent.putExtra("ishavesub", ishavesub);
        intent.putExtra("isdelete", false);
        intent.setClass(this, CustomerNewFormActivity.class);
        // Request code 10 makes onActivityResult reload the detail after a saved edit.
        startActivityForResult(intent, 10);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 评论隐藏键盘
        if (commentListFragment != null) {
            // Passes every touch to the comment fragment so it can hide the keyboard when the
            // touch lands on blank space. The touch then dispatches as usual.
            commentListFragment.hideKeyBoardForBlank(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    private void intData() {
        objName = getIntent().getStringExtra("name");
        String titleStr = getIntent().getStringExtra("titleStr");
        // The localized detail suffix is appended, so a titleStr of "Visit" shows as "Visit" plus
        // that text.
        if (!TextUtils.isEmpty(titleStr))
            objdetailTitle.setText(titleStr + getString(wa.android.yonyoucrm.R.string.detail));
        // The type extra falls back to "Action" when it is absent.
        miantype = getIntent().getStringExtra("type") == null ? "Action" : getIntent().getStringExtra("type");
        objectType = getIntent().getStringExtra("objectType");
        funinfoList = (ArrayList<FunInfoVO>) getIntent().getSerializableExtra("funinfo");
        // With no funinfo list, or an empty one, id and actionType stay null and no request is
        // sent, so the screen stays empty.
        if (funinfoList != null&&funinfoList.size()>=1) {
            funInfoVO = funinfoList.get(0);
            id = getIntent().getStringExtra("id");
            actionType = getIntent().getStringArrayExtra("actiontype");
            getData();
        }
    }

    private int request_num = 0;

    private void getData() {
        // Every sender increments request_num before its request. handleMessage pairs each reply
        // with one decrement.
        request_num ++;
        showProgress();
        VisitSummaryProvider cfDetailP = new VisitSummaryProvider(this, mhandler, actionType, objectType);
        cfDetailP.getCFDetail(id, funinfoList, false);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    private CommentListFragment commentListFragment;

    /**
     * Decrements first, so even an unhandled message code lowers the count. Two requests in
     * flight, for example, keep the progress indicator up until the second reply.
     */
    @Override
    public boolean handleMessage(Message msg) {
        request_num -- ;
        if(request_num < 1){
            hideProgress();
        }

        switch (msg.what) {
            case 0:
                // A detail reply map may carry "showformdata", "rod", "actionlist",
                // "flagexception" and "exception". The UI is built before any notice is shown.
                Map map = (Map) msg.obj;
                updateUI(map);
                // Either notice entry may be absent. The resulting exception is swallowed, so at
                // most one toast comes from each entry.
                try {
                    ExceptionEncapsulationVO exflge = (ExceptionEncapsulationVO) map.get("flagexception");
                    toastMsg(exflge.getFlagmessageList().get(0));
                } catch (Exception e) {
                }
                // 异常信息
                try {
                    ExceptionEncapsulationVO ex = (ExceptionEncapsulationVO) map.get("exception");
                    toastMsg(ex.getMessageList().get(0));
                } catch (Exception e) {
                }
                break;
            case 4:
                // 异常信息
                ExceptionEncapsulationVO ex1 = (ExceptionEncapsulationVO) ((Map) msg.obj).get("exception");
                toastMsg(ex1.getMessageList().get(0));
                if (content == null || content.getChildCount() == 0) {
                    finish();
                }
                break;
            case 5:
                // 异常信息
                ExceptionEncapsulationVO flge = (ExceptionEncapsulationVO) ((Map) msg.obj).get("flagexception");
                toastMsg(flge.getFlagmessageList().get(0));
                if (content == null || content.getChildCount() == 0) {
                    finish();
                }
                break;
            case 6:
                // A reply from the employee list provider shows the staff section and redraws it
                // from the new list.
                staffs.setVisibility(View.VISIBLE);
                employeeList.clear();
                List<wa.android.crm.object.data.EmployeeVO> datas = (List<wa.android.crm.object.data.EmployeeVO>) msg.obj;
                employeeList.addAll(datas);
                updateEmployeeVO();
                break;

            case 258:
                // Message 258 fetches the employee list again.
                getEmployee();
                break;
            // Replies to the title button's actions; a delete that went through closes the
            // screen.
            case 18:
                toastMsg((String) msg.obj);
                if (isdel) {
                    finish();
                }
                break;
            // A refusal; the employee remover sends this code too, with a map rather than a text.
            case -1:
                isdel = false;
                if (msg.obj instanceof String) {
                    toastMsg((String) msg.obj);
                }
                break;
            default:
                break;
        }
        // Returning false lets Handler also run its own handleMessage, which does nothing by
        // default.
        return false;
    }

    private void updateEmployeeVO() {
        // Rebuilds the strip from employeeList, with one button for each employee.
        staff.removeAllViews();
        for (final wa.android.crm.object.data.EmployeeVO e : employeeList) {
            Button view = new Button(this);
            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // The right margin is 4 dp in pixels. At density 2.0 that comes to 8 px, and the cast
            // truncates any fraction.
            p.rightMargin = (int) (getResources().getDisplayMetrics().density * 4);
            p.gravity = Gravity.CENTER;
            view.setLayoutParams(p);
            view.setSingleLine();
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            view.setTextColor(Color.parseColor("#999999"));
            view.setBackgroundResource(wa.android.yonyoucrm.R.drawable.action_employee_btn_selector);
            view.setText(e.getName());
            staff.addView(view);
            // Buttons get a listener only when the employee relation allows "del". Otherwise
            // tapping does nothing.
            if (delete)
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The first tap selects this button and clears every other selection. A
                        // tap on the button that is already selected asks to confirm removal.
                        if (!view.isSelected()) {
                            int count = staff.getChildCount();
                            for (int i = 0; i < count; i++) {
                                staff.getChildAt(i).setSelected(false);
                            }
                            view.setSelected(true);
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(VisitSummaryDetailActivity.this);
                            builder.setMessage(getResources().getString(wa.android.yonyoucrm.R.string.sure_delete_employee) + e.getName() + "”？");
                            builder.setPositiveButton(com.galnovex.utils.R.string.cancel, null);
                            builder.setNegativeButton(com.galnovex.utils.R.string.submit, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    showProgress(false);
                                    request_num++;
                                    RemoveEmployeeORUnitProvider provider = new RemoveEmployeeORUnitProvider(VisitSummaryDetailActivity.this, mhandler);
                                    // Sends the employee's id with flag "1". The reply is handled
                                    // through mhandler like any other.
                                    provider.deleteRneyuanOrUnit(id, funInfoVO, getGpsInfo(), "1", e.getId(), clientId);
                                }
                            });
                            builder.show();
                        }
                    }
                });
        }
    }

    private void updateUI(Map map) {
        wa.android.libs.groupview.WAPanelView detailView = new wa.android.libs.groupview.WAPanelView(VisitSummaryDetailActivity.this);

        // 核心数据
        ShowFormDataVO data = (ShowFormDataVO) map.get("showformdata");
        if (data != null) {
            // ishavesub is true only when the first body entry exists and has at least one row.
            // The editor receives it through handleEdit.
            if (data.getBodylist() != null && data.getBodylist().size() > 0 && data.getBodylist().get(0) != null) {
                if (data.getBodylist().get(0).getBody() != null && data.getBodylist().get(0).getBody().size() > 0) {
                    ishavesub = true;
                } else {
                    ishavesub = false;
                }
            } else {
                ishavesub = false;
            }
            String detailtype = data.getDetailtype();
            // subbnstype is updated only for detail type "1". Otherwise the previous value is
            // kept.
            if (detailtype != null && detailtype.equals("1")) {
                subbnstype = data.getSubbnstype();
            }

            // Clears the old form so a reload, after an edit for example, does not stack a second
            // copy.
            if (content.getChildCount() != 0) {
                content.removeAllViews();
            }

            try {
                List<RowVO> list;
            // Both lists are emptied here before each scan, so rows from an earlier reply do not
            // carry over.
            listrow.clear();
            urls.clear();
            // Scans only the first group of the first header. Any exception, for example a row
            // with fewer than two items, stops the scan, and rows already moved stay moved.
            list = data.getHeader().get(0).getListgroup().get(0).getRow();
            Iterator<RowVO> iterator = list.iterator();

            while(iterator.hasNext()){
                RowVO rowVO = iterator.next();
                // Each row is keyed by the id of its second item. Matched rows leave the list, so
                // the common form builder does not draw them again.
                if ("owner_user_name".equals(rowVO.getItem().get(1).getId())) {
                    listrow.add(rowVO);
                    iterator.remove();
                } else if ("starttime".equals(rowVO.getItem().get(1).getId()) || "tstarttime".equals(rowVO.getItem().get(1).getId())) {
                    listrow.add(rowVO);
                    iterator.remove();
                } else if ("detailurl".equals(rowVO.getItem().get(1).getId())) {
                    // image
                    urls.add(rowVO.getItem().get(1).getValue().get(0));
                    iterator.remove();
                } else if ("location".equals(rowVO.getItem().get(1).getId())) {
                    listrow.add(rowVO);
                    iterator.remove();
                }else if("url".equals(rowVO.getItem().get(1).getId())){
                    // image
                    listrow.add(rowVO);
                    iterator.remove();
                }
            }
            } catch (Exception e) {
                e.printStackTrace();
            }
            detailView.setTag(objdetailTitle.getText());
            // Builds the remaining rows into content and detailView. Tapping child rows opens them
            // in CFDetailChildDetailActivity.
            ViewCFUtil.createAllBy(this, data, content, null, new ViewCFUtil.ChildOnClickListener() {
                @Override
                public void onChildClick(List<ChildRowVO> childList) {
                    Intent i = new Intent();
                    i.putExtra("childlist", (ArrayList<ChildRowVO>) childList);
                    i.putExtra("titleStr", objdetailTitle.getText() + getString(wa.android.yonyoucrm.R.string.row));
                    i.setClass(VisitSummaryDetailActivity.this, CFDetailChildDetailActivity.class);
                    startActivity(i);
                }
            },detailView,objectType,objName);
            // updateCusUI must run after the scan above, because it reads listrow and urls.
            updateCusUI(detailView);

            // 相关列表
            wa.android.crm.object.data.ROListDataVO data2 = (wa.android.crm.object.data.ROListDataVO) map.get("rod");
            if (data2 != null && data2.getRolist() != null) {
                addROListToDetail(data2);
            }
            // 按钮权限
            ActionListVO actionlistVO = (ActionListVO) map.get("actionlist");
            if (actionlistVO != null) {
                actionlist = actionlistVO.getActionVOs();
                if (actionlist != null && actionlist.size() > 0) {
                    // A single action shows its name on the button. With several, the text is
                    // cleared and the "more" background is used, and a tap opens a list.
                    if (actionlist.size() == 1) {
                        titleRightBtn.setText(actionlist.get(0).getActionname());
                    } else {
                        titleRightBtn.setText("");
                        titleRightBtn.setBackgroundResource(com.galnovex.utils.R.drawable.nav_btn_more);
                    }
                    titleRightBtn.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private void addROListToDetail(wa.android.crm.object.data.ROListDataVO data2) {
        // Reset on each reply, so removal stays allowed only while the latest related list grants
        // "del" for employees.
        delete = false;
        for (wa.android.crm.object.data.RelateShowItem item : data2.getRolist()) {
            if ("Employee".equals(item.getRelatetype())) {
                // Remembered because getEmployee needs its parameter items.
                relateShowItem = item;
                List<String> actiondesclist = item.getActiondesclist();
                if (actiondesclist != null && actiondesclist.contains("del")) {
                    delete = true;
                }
                getEmployee();

            } else if ("Comment".equals(item.getRelatetype())) {
                // The comment fragment is built only once, on the first reply that lists comments.
                // Later reloads keep the same fragment.
                if (commentListFragment == null) {
                    CommentListFragment.CommentSettingConfig config = new CommentListFragment.CommentSettingConfig()
                            .setRefresh(false).setMore(false).setOutSideScrollView(true).setHasSend(true);
                    commentListFragment = CommentListFragment.build(this, wa.android.yonyoucrm.R.id.framelayout_comment_container, config);
                    commentListFragment.setBusinessContext(id, funInfoVO);
                    commentListFragment.setName(getIntent().getStringExtra("titleStr"));
                    List<ParamItem> paramItems = new ArrayList<ParamItem>();
                    ParamItem paramItem = new ParamItem();
                    paramItem.setId("name");
                    paramItem.setValue(getIntent().getStringExtra("titleStr"));
                    paramItems.add(paramItem);
                    commentListFragment.setParamitemlist(paramItems);
                }

            }
        }
    }
    /**
     * Needs relateShowItem, which only an Employee entry in the related list sets. A call before
     * that, such as from the picker result, has no item to read.
     */
    private void getEmployee(){
        showProgress();
        request_num++;
        employeeList = new ArrayList<wa.android.crm.object.data.EmployeeVO>();
        getEmployeeProvider = new GetEmployeeProvider(this, mhandler);
        getEmployeeProvider.getRneyuan(id, relateShowItem.getParamitemlist());
    }

    private void updateCusUI(wa.android.libs.groupview.WAPanelView detailView){
        // specialView holds the custom header fields. Each one stays hidden until a matching row
        // turns it on.
        RelativeLayout view = (RelativeLayout) View.inflate(this, wa.android.yonyoucrm.R.layout.actionheardetail_item, null);
        RelativeLayout specialView = (RelativeLayout) view.findViewById(wa.android.yonyoucrm.R.id.special);
        TextView owner = (TextView) specialView.findViewById(wa.android.yonyoucrm.R.id.owner);
        TextView time = (TextView) specialView.findViewById(com.galnovex.utils.R.id.time);
        LinearLayout images = (LinearLayout) specialView.findViewById(wa.android.yonyoucrm.R.id.iamges);
        ImageView image1 = (ImageView) specialView.findViewById(wa.android.yonyoucrm.R.id.image1);
        ImageView image2 = (ImageView) specialView.findViewById(wa.android.yonyoucrm.R.id.image2);
        ImageView image3 = (ImageView) specialView.findViewById(wa.android.yonyoucrm.R.id.image3);
        ImageView adress = (ImageView) specialView.findViewById(wa.android.yonyoucrm.R.id.adress);
        final TextView location = (TextView) specialView.findViewById(wa.android.yonyoucrm.R.id.location);
        View line = specialView.findViewById(wa.android.yonyoucrm.R.id.divider_grey);

        for (RowVO rowVO : listrow) {
            String value = rowVO.getItem().get(1).getValue().get(0);
            if ("owner_user_name".equals(rowVO.getItem().get(1).getId())) {
                owner.setVisibility(View.VISIBLE);
                owner.setText(value);
            } else if ("starttime".equals(rowVO.getItem().get(1).getId()) || "tstarttime".equals(rowVO.getItem().get(1).getId())) {
                time.setVisibility(View.VISIBLE);
                try {
                    String s;
                    // Drops the last three characters, so "10:30:00" shows as "10:30". A value
                    // shorter than three characters makes substring throw, and the catch then
                    // shows the raw value.
                    s = value == null ? "" : value.substring(0, value.length() - 3);
                    time.setText(s);
                }catch (Exception e){
                    e.printStackTrace();
                    time.setText(value);
                }
            } else if ("location".equals(rowVO.getItem().get(1).getId())) {
                location.setVisibility(View.VISIBLE);
                location.setText(value);
                adress.setVisibility(View.VISIBLE);
            }else if("url".equals(rowVO.getItem().get(1).getId())){
                // image
                line.setVisibility(View.VISIBLE);
                images.setVisibility(View.VISIBLE);
                // The three thumbnails fill in order as url rows arrive, so a fourth url row finds
                // no free slot and is not shown.
                if(image1.getVisibility()==View.GONE){
                    image1.setVisibility(View.VISIBLE);
                    BitmapUtil.getInstance(this).loadImage(null,value,image1,0);
                    image1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(VisitSummaryDetailActivity.this, ImageDisplayActivity.class);
                            // The viewer gets the detailurl list, and the position is the
                            // thumbnail's slot, 0, 1 or 2.
                            intent.putStringArrayListExtra("items", (ArrayList<String>) urls);
                            intent.putExtra("position", 0);
                            startActivity(intent);
                        }
                    });
                }else if(image2.getVisibility()==View.GONE){
                    image2.setVisibility(View.VISIBLE);
                    BitmapUtil.getInstance(this).loadImage(null,value,image2,0);
                    image2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(VisitSummaryDetailActivity.this, ImageDisplayActivity.class);
                            intent.putStringArrayListExtra("items", (ArrayList<String>) urls);
                            intent.putExtra("position", 1);
                            startActivity(intent);
                        }
                    });
                }else if(image3.getVisibility()==View.GONE){
                    image3.setVisibility(View.VISIBLE);
                    BitmapUtil.getInstance(this).loadImage(null,value,image3,0);
                    image3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(VisitSummaryDetailActivity.this, ImageDisplayActivity.class);
                            intent.putStringArrayListExtra("items", (ArrayList<String>) urls);
                            intent.putExtra("position", 2);
                            startActivity(intent);
                        }
                    });
                }
            }
        }
        // Detaching specialView from its inflated parent first is required, because Android
        // refuses to add a view that already has a parent.
        view.removeView(specialView);
        // With two or more children the block goes in at index 2, after the first two. Otherwise
        // it is appended.
        if(detailView.getChildCount()>1){
            detailView.addView(specialView,2);
        }else {
            detailView.addView(specialView);
        }

    }


    private String subbnstype;

    /**
     * Set by updateUI and read by handleEdit.
     */
    private boolean ishavesub = false;
    private List<ActionVO> actionlist;
    private boolean delete = false;
    /**
     * Rows taken out of the form for the custom header. updateUI clears it before each scan.
     */
    List<RowVO> listrow = new ArrayList<RowVO>();
    private String[] actionType;
    /**
     * Full-size image addresses for the viewer, filled from detailurl rows.
     */
    List<String> urls = new ArrayList<String>();



    private void addRowSeparator(ViewGroup viewGroup) {
        View child = new View(this);
        // A full-width line one pixel tall.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
        child.setLayoutParams(params);
        child.setBackgroundResource(com.galnovex.utils.R.drawable.wadetail_row_separator);
        viewGroup.addView(child);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than 0 (RESULT_CANCELED) reloads the detail. For code 10 getData runs a
        // second time, so request_num counts both requests, and code 6 also refetches the
        // employees.
        if (resultCode != 0) {
            getData();
            if (requestCode == 10) {
                getData();
            } else if (requestCode == 6) {
                getEmployee();
            }
        }
    }
}
