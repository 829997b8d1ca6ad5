/*
 * Shows the detail of one action record. It reads the record id, object type and function info
 * from the launching Intent, asks providers for the form data, and builds the screen when results
 * arrive on the Handler. Every request raises request_num and every message in handleMessage
 * lowers it; the progress indicator hides once the count drops below one. handleMessage branches
 * on msg.what to rebuild the form (updateUI), the staff chips (updateEmployeeVO) or the follow-up
 * reader list (updateCusFollowView), or to toast an error. The title's right button is filled from
 * the reply's action list and leads to editing or submitting an action, and results from the edit
 * and person-picker screens reload data through onActivityResult.
 */
package wa.android.crm.action.activity;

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

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import wa.android.bitmap.utls.BitmapUtil;
import wa.android.crm.action.ActionDetailProvider;
import wa.android.crm.action.ImageDisplayActivity;
import wa.android.crm.activity.V631BaseActivity;
import wa.android.crm.agentorder.data.ActionListVO;
import wa.android.crm.agentorder.data.ActionVO;
import wa.android.crm.commonform.activity.ViewCFUtil;
import wa.android.crm.commonform.data.ExceptionEncapsulationVO;
import wa.android.crm.commonform.data.NoMajorVO;
import wa.android.crm.customer.activity.CustomerNewFormActivity;
import wa.android.crm.data.CFUPersonVO;
import wa.android.crm.data.CFUReaders;
import wa.android.crm.lead.dataprovider.TransObjectActionProvider;
import wa.android.crm.object.data.EmployeeVO;
import wa.android.crm.object.data.ROListDataVO;
import wa.android.crm.object.data.RelateShowItem;
import wa.android.crm.object.dataprovider.CommentListProvider;
import wa.android.crm.object.dataprovider.MORDetailProvider;
import wa.android.crm.relatedobject.activity.ChoosePersonActivity;
import wa.android.crm.relatedobject.dataprovider.GetEmployeeProvider;
import wa.android.crm.relatedobject.dataprovider.RemoveEmployeeORUnitProvider;
import wa.android.libs.attachment.activity.AttachmentListActivity;
import wa.android.libs.attachment.provider.CFAttachProvider;
import wa.android.libs.attachment.util.AttchmentUtils;
import wa.android.libs.commonform.data.AttachmentVO;
import wa.android.libs.commonform.data.ChildRowVO;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.libs.commonform.data.ParamItem;
import wa.android.libs.commonform.data.RowVO;
import wa.android.libs.commonform.data.ShowFormDataVO;
import wa.android.libs.commonform.data.TemplateActionVO;
import wa.android.libs.commonform.data.TemplateComponentVO;
import wa.android.libs.commonform.view.NameValueView;
import wa.android.libs.groupview.OnAttachmentOpenedActions;
import wa.android.libs.groupview.WAPanelView;
import wa.android.libs.viewcf.activity.CFDetailChildDetailActivity;
import wa.android.yonyoucrm.comment.CommentListFragment;
import wa.android.yonyoucrm.comment.CommentSendFragment;
import wa.android.yonyoucrm.visitschedule.activity.VisitScheduleNewFormActivity;

/**
 * Implements Handler.Callback so that every provider built with mhandler delivers its result to
 * handleMessage on the main thread, where mhandler was created.
 */
public class NewActionDetailActivity extends V631BaseActivity implements Handler.Callback {
    private Handler mhandler;
    private String id;
    private String objName;
    private String objecttype;
    private FunInfoVO funInfoVO;
    @Bind(com.galnovex.utils.R.id.titlepanel_leftBtn)
    Button titleBackBtn;
    @Bind(com.galnovex.utils.R.id.titlepanel_title)
    TextView objdetailTitle;
    @Bind(com.galnovex.utils.R.id.titlepanel_rightText)
    Button titleRightBtn;
    @Bind(com.galnovex.utils.R.id.relativeLayout_title)
    RelativeLayout relativeLayoutTitle;
    @Bind(wa.android.yonyoucrm.R.id.content)
    WAPanelView content;
    @Bind(wa.android.yonyoucrm.R.id.flag_1)
    TextView flag1;
    @Bind(R.id.add)
    TextView add;
    @Bind(wa.android.yonyoucrm.R.id.staff)
    LinearLayout staff;
    @Bind(wa.android.yonyoucrm.R.id.staffs)
    RelativeLayout staffs;
    @Bind(wa.android.yonyoucrm.R.id.detail)
    LinearLayout detail;

    @Bind(wa.android.yonyoucrm.R.id.cfu_container)
    LinearLayout cfuContainer;
    @Bind(wa.android.yonyoucrm.R.id.cfu_title)
    TextView cfuTitle;
    @Bind(wa.android.yonyoucrm.R.id.cus_follow_up_list)
    LinearLayout cusFollowUpList;

    @Bind(wa.android.yonyoucrm.R.id.ScrollView)
    ScrollView scrollView;
    /**
     * Number of provider requests still awaiting a reply. It is raised in getData, getEmployee,
     * handleAction, the staff removal dialog and the picture download, and lowered once per
     * message in handleMessage.
     */
    private int request_num = 0;
    /**
     * Header rows that updateUI pulls out of the form (owner, start time, location, url) so that
     * updateCusUI can draw them in a custom block instead of the generic form.
     */
    List<RowVO> listrow = new ArrayList<RowVO>();
    /**
     * First values of the detailurl rows, in form order. The whole list goes to
     * ImageDisplayActivity together with the tapped thumbnail's position, 0 to 2.
     */
    List<String> urls = new ArrayList<>();
    /**
     * Object type sent to the attachment list; it is 'Action' when the Intent has no type extra.
     */
    private String miantype;
    /**
     * True only when the first body entry of the form reply has a non-empty body list; it is
     * passed to the customer edit form.
     */
    private boolean ishavesub = false;
    private List<ActionVO> actionlist;
    private ArrayList<EmployeeVO> employeeList;
    /**
     * Set by addROListToDetail when the Employee relation lists 'del'. It decides whether the
     * staff chips get a click handler for removal.
     */
    private boolean delete = false;
    private GetEmployeeProvider getEmployeeProvider;
    private boolean bIsEdit;//菜单栏是否是编辑
    private RelateShowItem relateShowItem;
    private boolean isdel;
    private CommentListFragment commentListFragment;
    ArrayList<FunInfoVO> funinfoList;
    private String attachitemkey;
    private AttachmentVO attachmentTemp;

    //功能权限
    private String[] actionType;
    /**
     * Taken from the form reply only when detailtype is '1', so otherwise it keeps its earlier
     * value or null. handleEdit copies it into funInfoVO.
     */
    private String subbnstype;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(wa.android.yonyoucrm.R.layout.newactiondetailactivity);
        // Binding has to follow setContentView and come before intData, because intData writes
        // into objdetailTitle.
        ButterKnife.bind(this);
        // The handler has to exist before intData, which may start requests that reply to it.
        mhandler = new Handler(this);
        intData();
        // initView runs after intData because it reads actionType, and intData sets actionType
        // only on the non-related path.
        initView();
    }

    private void initView() {
        // The add control opens the person picker for this record. Its result comes back with
        // request code 6, which onActivityResult answers by reloading the staff list.
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NewActionDetailActivity.this, ChoosePersonActivity.class);
                intent.putExtra("objectid", id);
                intent.putExtra("funinfo", funInfoVO);
                intent.putExtra("type", "2");
                startActivityForResult(intent, 6);
            }
        });
        titleBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // isedit only matters for the schedule path below. For other action types, updateUI sets
        // up the right button later from the action list.
        bIsEdit = getIntent().getBooleanExtra("isedit", false);
        addRowSeparator(staffs);
        // Only when the first permission string is exactly getPOPSAScheduleDetail does the isedit
        // extra decide here whether the right button shows and opens the edit form.
        if (actionType != null && actionType[0].equals("getPOPSAScheduleDetail"))
        {
            if (bIsEdit) {
                titleRightBtn.setText(com.galnovex.utils.R.string.edit);
                titleRightBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleEdit();
                    }
                });
                titleRightBtn.setVisibility(View.VISIBLE);
            } else {
                titleRightBtn.setVisibility(View.GONE);
            }
        }
        // The comment input fragment starts hidden and is shown only once addROListToDetail finds
        // a Comment relation.
        CommentSendFragment commentSendFragment = (CommentSendFragment) getFragmentManager().findFragmentById(wa.android.yonyoucrm.R.id.fragment_comment_send);
        if (commentSendFragment != null) {
            getFragmentManager().beginTransaction().hide(commentSendFragment).commit();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Lets the comment list close the soft keyboard on touches outside its input, before
        // normal touch dispatch continues.
        if (commentListFragment != null) {
            commentListFragment.hideKeyBoardForBlank(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    private void intData() {
        objName = getIntent().getStringExtra("name");// 新建模板保存对象名
        String titleStr = getIntent().getStringExtra("titleStr");
        if (!TextUtils.isEmpty(titleStr)) {
            objdetailTitle.setText(titleStr + getResources().getString(wa.android.yonyoucrm.R.string.detail));
        }
        miantype = getIntent().getStringExtra("type") == null ? "Action" : getIntent().getStringExtra("type");
        //对象类型, 10012----客户跟进
        objecttype = getIntent().getStringExtra("objectType");
        // Only the first FunInfoVO is kept as funInfoVO, but the whole list is passed to the
        // detail provider. With a null or empty list nothing is requested and the screen stays
        // empty.
        funinfoList = (ArrayList<FunInfoVO>) getIntent().getSerializableExtra("funinfo");


        if (funinfoList != null && funinfoList.size() >= 1) {
            funInfoVO = funinfoList.get(0);
            boolean isRelatedItem = getIntent().getBooleanExtra("isRelatedItem", false);

            // For a related item, the detail request goes through MORDetailProvider with the
            // related-object parameters. The record id is taken from the first paramitem whose id
            // is 'id', and the method returns there. actionType stays null on this path, so
            // initView and handleEdit take their non-schedule branches.
            if (isRelatedItem) {
                showProgress();
                NoMajorVO noMajorItem = (NoMajorVO) getIntent().getSerializableExtra("noMarObject");
                RelateShowItem rsiAction = (RelateShowItem) getIntent().getSerializableExtra("item");
                String action = getIntent().getStringExtra("actiontype");
                MORDetailProvider cfDetailP = new MORDetailProvider(this, mhandler);
                cfDetailP.getCFDetail(noMajorItem, rsiAction, action);
                for (ParamItem paramitem : noMajorItem.getParamitemlist()) {
                    if (paramitem.getId().equals("id")) {
                        id = paramitem.getValue();
                        return;
                    }
                }

            } else {
                // On the ordinary path, the id and the permission array come straight from the
                // Intent, and then getData issues the requests.
                id = getIntent().getStringExtra("id");
                //区分权限
                actionType = getIntent().getStringArrayExtra("actiontype");
                getData();
            }
        }

    }

    private void getData() {
        // Raised before the request so that handleMessage knows a reply is pending and keeps the
        // progress indicator up.
        request_num++;
        showProgress();// 等待效果
        ActionDetailProvider cfDetailP = new ActionDetailProvider(this, mhandler, actionType, objecttype);
        cfDetailP.getCFDetail(this.id, funinfoList, false);

        // objecttype must hold a decimal integer here. For 10012, the customer follow-up type, the
        // follow-up readers are requested as well.
        if (Integer.valueOf(objecttype).intValue() == 10012)//查询客户跟进回执
        {
            cfDetailP.getCusFollowUpReader(this.id, funinfoList);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Every message, error replies included, counts as one finished request. For example, with
        // two requests in flight, the indicator hides only after the second message.
        request_num--;// 请求次数减一
        if (request_num < 1) {// 当没有要指向的请求时 关闭进度条
            hideProgress();// 进度条
        }
        @SuppressWarnings("unused")
        CommentListProvider commentListProvider = new CommentListProvider(this, mhandler);
        switch (msg.what) {
            // Starts a fresh staff request through getEmployee, which raises request_num again.
            case 258:
                getEmployee();
                break;
            // Replaces the staff list with the delivered EmployeeVO list and redraws the chips.
            // employeeList was created by the getEmployee call that issued the request.
            case 6:
                staffs.setVisibility(View.VISIBLE);
                employeeList.clear();
                @SuppressWarnings("unchecked")
                List<EmployeeVO> datas = (List<EmployeeVO>) msg.obj;
                employeeList.addAll(datas);
                updateEmployeeVO();
                break;
            // A null payload is ignored. Otherwise the reader list replaces the staff section on
            // screen.
            case 66:
                if (msg.obj != null) {
                    staffs.setVisibility(View.VISIBLE);
                    CFUReaders readers = (CFUReaders) msg.obj;
                    updateCusFollowView(readers);
                }
                break;
            // Main detail reply. The UI is rebuilt first, then any flag message and any error
            // message in the same map are toasted. A missing key or an empty list throws inside
            // its try and is swallowed, so nothing is toasted for it.
            case 0:
                @SuppressWarnings("unchecked")
                Map<String, Object> map = (Map<String, Object>) msg.obj;
                updateUI(map);
                try {
                    ExceptionEncapsulationVO exflge = (ExceptionEncapsulationVO) map.get("flagexception");
                    toastMsg(exflge.getFlagmessageList().get(0));
                } catch (Exception ee) {
                }
                try {
                    ExceptionEncapsulationVO ex = (ExceptionEncapsulationVO) map.get("exception");
                    toastMsg(ex.getMessageList().get(0));
                } catch (Exception e) {

                }
                break;
            // Error reply. The first message is toasted, and the screen closes when content holds
            // no detail yet, since there would be nothing to show.
            case 4:
                // 报错
            @SuppressWarnings("unchecked")
                    ExceptionEncapsulationVO ex = (ExceptionEncapsulationVO) ((Map<String, Object>) msg.obj).get("exception");
                toastMsg(ex.getMessageList().get(0));
                if (content == null || content.getChildCount() == 0) {
                    finish();
                }
                break;
            // Same handling as the error reply, but it reads the flag exception's message list.
            case 5:
                @SuppressWarnings("unchecked")
                ExceptionEncapsulationVO exflge = (ExceptionEncapsulationVO) ((Map<String, Object>) msg.obj).get("flagexception");
                toastMsg(exflge.getFlagmessageList().get(0));
                if (content == null || content.getChildCount() == 0) {
                    finish();
                }
                break;
            default:
                break;
        }

        // Returning false reports the message as not consumed, so the Handler's own handleMessage
        // also runs.
        return false;
    }

    /**
     * The result is truncated toward zero; for example, 5 dp at density 1.5 gives 7.5, which
     * becomes 7 px.
     */
    public int dpToPx(int dp) {
        float scale = getResources().getDisplayMetrics().density;
        return (int) (dp * scale);
    }

    /**
     * Shows the follow-up readers in place of the staff section. It clears the old rows, uses the
     * description as the heading, and adds one white 36 dp row per person, with the name on the
     * left and the time right-aligned in small grey text.
     */
    private void updateCusFollowView(CFUReaders readers) {
        cusFollowUpList.removeAllViews();
        cfuContainer.setVisibility(View.VISIBLE);
        staffs.setVisibility(View.GONE);
        cfuTitle.setText(readers.getDesc());
        for (CFUPersonVO personVO : readers.getPersons()) {
            NameValueView view = new NameValueView(this);
            view.setBackgroundColor(0xffffffff);
            view.setValue(personVO.getName(), personVO.getTime());
            view.getTitleTextView().setTextColor(Color.parseColor("#333333"));
            view.getSizeTextView().setTextColor(Color.parseColor("#999999"));
            view.getSizeTextView().setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            view.getSizeTextView().setGravity(Gravity.END);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(36));
            layoutParams.setMargins(0, 1, 0, 0);
            view.setLayoutParams(layoutParams);
            cusFollowUpList.addView(view);
        }

    }

    /**
     * Draws one chip button per employee into staff and hides the reader section. Chips get a
     * click handler only when delete is true.
     */
    private void updateEmployeeVO() {
        staff.removeAllViews();
        staffs.setVisibility(View.VISIBLE);
        cfuContainer.setVisibility(View.GONE);
        for (final EmployeeVO e : employeeList) {
            Button view = new Button(this);
            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // A 4 dp right margin, converted with the screen density and truncated the same way as
            // dpToPx.
            p.rightMargin = (int) (4 * getResources().getDisplayMetrics().density);
            p.gravity = Gravity.CENTER;
            view.setLayoutParams(p);
            view.setSingleLine();
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            view.setTextColor(Color.parseColor("#999999"));
            view.setBackgroundResource(wa.android.yonyoucrm.R.drawable.action_employee_btn_selector);
            view.setText(e.getName());
            staff.addView(view);
            // 员工
            if (delete) {
                // The first tap on a chip selects it and clears the selection on all other chips.
                // A tap on a chip that is already selected asks for confirmation before removing
                // that employee.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.isSelected()) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(NewActionDetailActivity.this);
                            builder.setMessage(getResources().getString(wa.android.yonyoucrm.R.string.sure_delete_employee) + e.getName() + "”？");
                            // The positive button is labelled cancel and only closes the dialog.
                            // The negative button, labelled submit, sends the removal request for
                            // this employee.
                            builder.setPositiveButton(com.galnovex.utils.R.string.cancel, null);
                            builder.setNegativeButton(com.galnovex.utils.R.string.submit, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    showProgress(false);
                                    // Counted so that the removal reply hides the progress
                                    // indicator.
                                    request_num++;
                                    RemoveEmployeeORUnitProvider provider = new RemoveEmployeeORUnitProvider(NewActionDetailActivity.this, mhandler);
                                    provider.deleteRneyuanOrUnit(id, funInfoVO, getGpsInfo(), "1", e.getId(), clientId);
                                }
                            });
                            builder.show();
                        } else {
                            for (int i = 0; i < staff.getChildCount(); i++) {
                                staff.getChildAt(i).setSelected(false);
                            }
                            v.setSelected(true);
                        }
                    }
                });
            }
        }
    }

    // 给View添加事件监听 依据数据中actionlist 添加
    private void updateUI(Map<String, Object> map) {
        // Builds the detail screen from one reply map: 'showformdata' holds the form, 'rod' the
        // related objects and 'actionlist' the title actions. A null form leaves the screen
        // unchanged. detailView is a fresh panel that receives the custom header block and a
        // closing separator.
        WAPanelView detailView = new WAPanelView(this);
        ShowFormDataVO data = (ShowFormDataVO) map.get("showformdata");

        if (data != null) {
            // Any other shape, such as a null or empty body list or a null first entry, leaves
            // ishavesub false.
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
            if (detailtype != null && detailtype.equals("1")) //小类型值为1时取子类型
            {
                subbnstype = data.getSubbnstype();
            }
            // Old views and previously extracted rows are cleared first, so a reload after editing
            // does not duplicate them.
            if (content.getChildCount() != 0) {
                content.removeAllViews();
            }
            listrow.clear();
            urls.clear();
            try {
                // Only the rows of the first group of the first header are scanned. If any level
                // is missing, the exception is logged and listrow and urls stay empty or partly
                // filled.
                List<RowVO> list = data.getHeader().get(0).getListgroup().get(0).getRow();


                // An explicit Iterator is used so that matching rows can be removed while looping,
                // which keeps them out of the generic form that ViewCFUtil builds below. Each
                // row's id and value are read from its second item.
                for (Iterator<RowVO> iterator = list.iterator(); iterator.hasNext(); ) {
                    RowVO rowVO = iterator.next();

                    if ("owner_user_name".equals(rowVO.getItem().get(1).getId())) {
                        listrow.add(rowVO);
                        iterator.remove();
                    } else if ("starttime".equals(rowVO.getItem().get(1).getId()) || "tstarttime".equals(rowVO.getItem().get(1).getId())) {
                        listrow.add(rowVO);
                        iterator.remove();
                    } else if ("detailurl".equals(rowVO.getItem().get(1).getId())) //url
                    {
                        // detailurl rows only feed the image viewer list. Their first value is
                        // kept, and the row itself is not drawn.
                        urls.add(rowVO.getItem().get(1).getValue().get(0));
                        iterator.remove();
                    } else if ("location".equals(rowVO.getItem().get(1).getId())) {
                        listrow.add(rowVO);
                        iterator.remove();
                    } else if ("url".equals(rowVO.getItem().get(1).getId())) {
                        listrow.add(rowVO);
                        iterator.remove();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            detailView.setTag(objdetailTitle.getText());

            // Builds the remaining rows into content. Attachment taps go to
            // myAttachOnClickListener, and child-row taps open a child detail screen titled with
            // the current title plus a row suffix.
            ViewCFUtil.createAllBy(this, data, content, myAttachOnClickListener, new ViewCFUtil.ChildOnClickListener() {
                @Override
                public void onChildClick(List<ChildRowVO> childList) {
                    Intent i = new Intent();
                    i.putExtra("childlist", (ArrayList<ChildRowVO>) childList);
                    i.putExtra("titleStr", objdetailTitle.getText() + getString(wa.android.yonyoucrm.R.string.row));
                    i.setClass(NewActionDetailActivity.this, CFDetailChildDetailActivity.class);
                    startActivity(i);
                }
            }, detailView, objecttype, objName);

            // updateCusUI places its block according to detailView's child count, so it runs after
            // createAllBy, which is given detailView.
            updateCusUI(detailView);


            ROListDataVO data2 = (ROListDataVO) map.get("rod");
            if (data2 != null && data2.getRolist() != null) {
                addROListToDetail(data2);
            }

            // A single action makes the right button a text button that runs that action directly.
            // Two or more actions turn it into a menu icon whose tap lists every action name. With
            // no actions, the button is left as it was.
            ActionListVO actionlistVO = (ActionListVO) map.get("actionlist");
            if (actionlistVO != null) {
                actionlist = actionlistVO.getActionVOs();
                if (actionlist != null && actionlist.size() > 0) {
                    if (actionlist.size() == 1) {// 当Action List集合中只剩一项的时候
                        titleRightBtn.setText(actionlist.get(0).getActionname());
                        handleSingleBtnClick(actionlist.get(0));
                    } else {
                        titleRightBtn.setText("");
                        titleRightBtn.setBackgroundResource(wa.android.yonyoucrm.R.drawable.nav_ic_more_norm);
                        initEdit();
                    }
                    titleRightBtn.setVisibility(View.VISIBLE);
                }
            }
            addRowSeparator(detailView);
        }

    }

    /**
     * The size is checked again at click time because each later reply replaces actionlist.
     */
    private void initEdit() {
        titleRightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionlist != null && actionlist.size() > 1) {
                    String[] strArray = new String[actionlist.size()];
                    for (int i = 0; i < actionlist.size(); i++) {
                        strArray[i] = actionlist.get(i).getActionname();
                    }
                    new android.app.AlertDialog.Builder(NewActionDetailActivity.this).setItems(strArray, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            final ActionVO boa = actionlist.get(which);
                            rightBtnClick(boa);
                        }

                    }).setNegativeButton(getString(com.galnovex.utils.R.string.cancel), null).show();
                }
            }
        });
    }

    /**
     * Binds the right button to this one action. A later reply with several actions replaces the
     * listener through initEdit.
     */
    private void handleSingleBtnClick(final ActionVO boa) {
        titleRightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rightBtnClick(boa);
            }
        });
    }


    /**
     * Branches on the action's type string: edit opens the edit form, delete asks for confirmation
     * first, and open and return are submitted directly. Any other type does nothing.
     */
    private void rightBtnClick(final ActionVO boa) {
        if (boa.getType().equals("edit")) {// 编辑
            handleEdit();
        } else if (boa.getType().equals("delete")) {
            // Confirmation is the negative button; pressing it submits the delete action and sets
            // isdel.
            new AlertDialog.Builder(NewActionDetailActivity.this).setMessage(getString(wa.android.yonyoucrm.R.string.row)).setNegativeButton(com.galnovex.utils.R.string.certain, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    handleAction(boa.getType());
                    isdel=true;
                }
            }).setPositiveButton(com.galnovex.utils.R.string.cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).show();
        } else if (boa.getType().equals("open")) {
            handleAction(boa.getType());
        } else if (boa.getType().equals("return")) {
            handleAction(boa.getType());
        }
    }

    /**
     * Walks the related-object list. An Employee relation turns on removal when its action
     * descriptions contain 'del' and triggers the staff request. A Comment relation creates the
     * comment list fragment once and shows the comment input. delete is reset first, so a reload
     * without 'del' turns removal off.
     */
    private void addROListToDetail(ROListDataVO data2) {
        delete = false;
        for (RelateShowItem item : data2.getRolist()) {

            if ("Employee".equals(item.getRelatetype())) {
                relateShowItem = item;

                List<String> actiondesclist = item.getActiondesclist();
                if (actiondesclist != null && actiondesclist.contains("del")) {
                    delete = true;
                }
                // relateShowItem has to be set before getEmployee, which reads its paramitemlist.
                getEmployee();
            } else if ("Comment".equals(item.getRelatetype())) {
                if (commentListFragment == null) {
                    // An embedded comment list with no refresh or paging that scrolls with the
                    // outer ScrollView and includes a send box.
                    CommentListFragment.CommentSettingConfig config = new CommentListFragment.CommentSettingConfig().setRefresh(false).setMore(false).setOutSideScrollView(true).setHasSend(true);
                    commentListFragment = CommentListFragment.build(this, wa.android.yonyoucrm.R.id.framelayout_comment_container, config);
                    commentListFragment.setBusinessContext(id, funInfoVO);
                    commentListFragment.setName(getIntent().getStringExtra("titleStr"));


                    //name     配置名称
                    List<ParamItem> paramItems = new ArrayList<>();
                    // The screen title is sent to the comment list as its 'name' parameter.
                    ParamItem paramItem = new ParamItem();
                    paramItem.setId("name");
                    paramItem.setValue(getIntent().getStringExtra("titleStr"));
                    paramItems.add(paramItem);
                    commentListFragment.setParamitemlist(paramItems);
                    CommentSendFragment commentSendFragment = (CommentSendFragment) getFragmentManager().findFragmentById(wa.android.yonyoucrm.R.id.fragment_comment_send);
                    if (commentSendFragment != null) {
                        getFragmentManager().beginTransaction().show(commentSendFragment).commit();
                    }
                }
            }
        }
    }

    /**
     * Each call starts a fresh employeeList, which handleMessage fills when the reply arrives. It
     * relies on relateShowItem having been set by addROListToDetail.
     */
    private void getEmployee() {// 获取员工列表
        showProgress();
        request_num++;
        employeeList = new ArrayList<EmployeeVO>();
        getEmployeeProvider = new GetEmployeeProvider(this, mhandler);
        getEmployeeProvider.getRneyuan(id, relateShowItem.getParamitemlist());
    }

    /**
     * Handles taps on the attachment rows that ViewCFUtil creates. For file types, the first key
     * is the attachment count and the second, when present, the item key; a count of '0' does
     * nothing, and any other count opens AttachmentListActivity. For pictures, the first key is
     * the file id and the second the file name.
     */
    protected ViewCFUtil.ItemWithAttachOnClickListener myAttachOnClickListener = new ViewCFUtil.ItemWithAttachOnClickListener() {
        @Override
        protected void onAttachClick(String type, String[] attachitemkeys) {
            if (type.equals("file") || type.equals("filefield")) {//附件列表
                String num = attachitemkeys[0];

                if (attachitemkeys.length > 0) {
                    if (attachitemkeys.length > 1) {//[0] 附件个数
                        attachitemkey = attachitemkeys[1];//[1] 附件的itemkey
                    } else {
                        attachitemkey = "";
                    }
                    if (num != null && num.equals("0")) {
                        return;//为了不进入下面详情页操作 直接返回
                    } else {
                        Intent i = new Intent();
                        i.putExtra("billid", id);// 单据id
                        i.putExtra("attachitemkey", attachitemkey);// 附件itemkey
                        i.putExtra("type", miantype);// 对象类型
                        // A new FunInfoVO is filled field by field, taking its id from getObjId
                        // and its type from getTemplateType instead of passing funInfoVO itself.
                        FunInfoVO infoVO = new FunInfoVO();
                        infoVO.setBnstype(funInfoVO.getBnstype());
                        infoVO.setFuncode(funInfoVO.getFuncode());
                        infoVO.setId(funInfoVO.getObjId());
                        infoVO.setName(funInfoVO.getName());
                        infoVO.setOrgid(funInfoVO.getOrgid());
                        infoVO.setSubbnstype(funInfoVO.getSubbnstype());
                        infoVO.setType(funInfoVO.getTemplateType());
                        infoVO.setWinid(funInfoVO.getWinid());
                        i.putExtra("funinfo", infoVO);// 单据的bnstyoe等信息
                        i.putExtra("itemtype", type);// attach类型
                        i.putExtra("objectName", objdetailTitle.getText());
                        i.putExtra("comid", "WA00049");
                        i.putExtra("listaction", "getAttachList");
                        i.putExtra("detailaction", "getAttachment");
                        i.setClass(NewActionDetailActivity.this, AttachmentListActivity.class);
                        startActivity(i);
                    }
                }
            } else if (type.equals("pic")) {//查看图片
                String fileid = attachitemkeys[0];
                attachmentTemp = new AttachmentVO();
                attachmentTemp.setFilename(attachitemkeys[1]);
                String pictype = null;
                if (attachitemkeys[1] != null) {
                    // The file type is the text after the last dot; for example, 'photo.jpg' gives
                    // 'jpg'. A name without a dot yields the whole name, because lastIndexOf
                    // returns -1.
                    pictype = attachitemkeys[1].substring(attachitemkeys[1].lastIndexOf(".") + 1);
                }
                attachmentTemp.setFiletype(pictype);
                // A file already stored locally opens at once. Otherwise a download is requested
                // and counted in request_num.
                File attchmentFile = AttchmentUtils.getAttchment(NewActionDetailActivity.this, fileid);
                if (attchmentFile == null) {
                    showProgress();
                    Map<String, String> map = new HashMap<>();
                    request_num++;
                    map.put("getATT", "getAttachment");
                    CFAttachProvider cfAttachP = new CFAttachProvider(NewActionDetailActivity.this, mhandler, "WA00049", map);
                    cfAttachP.getCFAttachment(fileid, "1", "pic");
                } else {
                    startActivity(OnAttachmentOpenedActions.getAttachmentIntent(attchmentFile, attachmentTemp.getFiletype()));
                }
            }
        }
    };

    /**
     * Fills the custom header block from listrow with the owner, start time, up to three
     * thumbnails and the location, each made visible only when its row exists. The block is then
     * added to detailView at index 2 when detailView has more than one child, and at the end
     * otherwise.
     */
    private void updateCusUI(WAPanelView detailView) {
        RelativeLayout view = (RelativeLayout) View.inflate(this, wa.android.yonyoucrm.R.layout.actionheardetail_item, null);
        RelativeLayout specialView = (RelativeLayout) view.findViewById(wa.android.yonyoucrm.R.id.special);
        TextView owner = (TextView) specialView.findViewById(wa.android.yonyoucrm.R.id.owner);
        TextView time = (TextView) specialView.findViewById(com.galnovex.utils.R.id.time);
        LinearLayout images = (LinearLayout) specialView.findViewById(wa.android.yonyoucrm.R.id.iamges);
        ImageView image1 = (ImageView) specialView.findViewById(wa.android.yonyoucrm.R.id.image1);
        ImageView image2 = (ImageView) specialView.findViewById(wa.android.yonyoucrm.R.id.image2);
        ImageView image3 = (ImageView) specialView.findViewById(wa.android.yonyoucrm.R.id.image3);
        ImageView adress = (ImageView) specialView.findViewById(wa.android.yonyoucrm.R.id.adress);
        TextView location = (TextView) specialView.findViewById(wa.android.yonyoucrm.R.id.location);
        View divider = specialView.findViewById(wa.android.yonyoucrm.R.id.divider_grey);
        for (RowVO rowVO : listrow) {
            String value = rowVO.getItem().get(1).getValue().get(0);
            if ("owner_user_name".equals(rowVO.getItem().get(1).getId())) {
                owner.setVisibility(View.VISIBLE);
                owner.setText(value);
            } else if ("starttime".equals(rowVO.getItem().get(1).getId()) || "tstarttime".equals(rowVO.getItem().get(1).getId())) {
                time.setVisibility(View.VISIBLE);
                try {
                    // Drops the last three characters of the time; for example, '09:30:00' becomes
                    // '09:30'. A value shorter than three characters throws, and the catch shows
                    // the value unchanged.
                    time.setText(value == null ? "" : value.substring(0, value.length() - 3));
                } catch (Exception e) {
                    e.printStackTrace();
                    time.setText(value);
                }
            } else if ("url".equals(rowVO.getItem().get(1).getId())) {
                divider.setVisibility(View.VISIBLE);
                images.setVisibility(View.VISIBLE);
                // Each url row takes the first thumbnail that is still hidden, so rows fill
                // image1, image2 and image3 in order and a fourth row is not shown. Each thumbnail
                // opens the viewer on urls at position 0, 1 or 2.
                if (image1.getVisibility() == View.GONE) {
                    image1.setVisibility(View.VISIBLE);
                    BitmapUtil.getInstance(this).loadImage(null, value, image1, 0);
                    image1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(NewActionDetailActivity.this, ImageDisplayActivity.class);
                            intent.putStringArrayListExtra("items", (ArrayList<String>) urls);
                            intent.putExtra("position", 0);
                            startActivity(intent);
                        }
                    });
                } else if (image2.getVisibility() == View.GONE) {
                    image2.setVisibility(View.VISIBLE);
                    BitmapUtil.getInstance(this).loadImage(null, value, image2, 0);
                    image2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(NewActionDetailActivity.this, ImageDisplayActivity.class);
                            intent.putStringArrayListExtra("items", (ArrayList<String>) urls);
                            intent.putExtra("position", 1);
                            startActivity(intent);
                        }
                    });
                } else if (image3.getVisibility() == View.GONE) {
                    image3.setVisibility(View.VISIBLE);
                    BitmapUtil.getInstance(this).loadImage(null, value, image3, 0);
                    image3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(NewActionDetailActivity.this, ImageDisplayActivity.class);
                            intent.putStringArrayListExtra("items", (ArrayList<String>) urls);
                            intent.putExtra("position", 2);
                            startActivity(intent);
                        }
                    });
                }
            } else if ("location".equals(rowVO.getItem().get(1).getId())) {
                location.setVisibility(View.VISIBLE);

                location.setText(value);
                adress.setVisibility(View.VISIBLE);
            }
        }
        // Detaches specialView from its inflated parent; addView fails for a view that already has
        // a parent.
        view.removeView(specialView);
        if (detailView.getChildCount() > 1) {
            detailView.addView(specialView, 2);
        } else {
            detailView.addView(specialView);
        }
    }

    /**
     * Appends a 1 px full-width separator line to the given container. It is used on staffs in
     * initView and at the end of each updateUI on the new detail panel.
     */
    private void addRowSeparator(ViewGroup viewGroup) {// 添加线
        View child = new View(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
        child.setLayoutParams(params);
        child.setBackgroundResource(com.galnovex.utils.R.drawable.wadetail_row_separator);
        viewGroup.addView(child);
    }

    /**
     * 提交对象动作
     *
     * @param type 动作类型
     */
    private void handleAction(String type) {
        // Counted before the request so that its reply hides the progress indicator. The action is
        // sent for this record as object type 'Action', with the base activity's client id and GPS
        // info.
        request_num++;
        TransObjectActionProvider submitActionProvider = new TransObjectActionProvider(this, mhandler);
        showProgress();// 进度条
        submitActionProvider.submitiActions(this.id, clientId, type, "Action", funInfoVO, V631BaseActivity.getGpsInfo());

    }

    // 创建编辑界面模板
    protected void handleEdit() {
        // Builds a template request holding two actions in order: ia, which carries the record id,
        // then the template action ta. It opens the edit form for request code 10. funInfoVO
        // itself is changed here (template type '2' and subbnstype overwritten), and later uses of
        // funInfoVO on this screen see those values.
        Intent intent = new Intent();
        TemplateComponentVO templatevo = new TemplateComponentVO();
        TemplateActionVO ta = new TemplateActionVO();
        // 客户跟进单(10012)编辑时使用CFUForm的模板请求
        ta.setObjecttype(Integer.valueOf(objecttype).intValue() == 10012 ? "CFUForm" : "Action");
        funInfoVO.setTemplateType("2");
        funInfoVO.setSubbnstype(subbnstype);
        ta.setFunInfo(funInfoVO);
        TemplateActionVO ia = new TemplateActionVO();
        ia.setFunInfo(funInfoVO);
        ia.setId(this.id);
        templatevo.addAction(ia);
        templatevo.addAction(ta);
        intent.putExtra("templatevo", templatevo);
        intent.putExtra("isedit", true);
        intent.putExtra("objectid", id);
        intent.putExtra("titleStr", objdetailTitle.getText());
        // A first permission string containing POPSA sends the edit to the visit schedule form,
        // with object type '10' and the isdelete extra from this screen's Intent. Everything else
        // goes to the customer form, where 10012 selects the follow-up init action.
        if (actionType != null && actionType[0].contains("POPSA"))
        {
            boolean bIsDelete = getIntent().getBooleanExtra("isdelete", false);  //是否有删除权限,true表示有

            ta.setActionType("getPOPSAScheduleDataTemplate");
            ia.setActionType("getPOPSAScheduleInitData");

            intent.putExtra("objectType","10");
            intent.putExtra("isdelete", bIsDelete);
            intent.setClass(NewActionDetailActivity.this, VisitScheduleNewFormActivity.class);
        } else {
            ta.setActionType("getTemplate");
            ia.setActionType(Integer.valueOf(objecttype).intValue() == 10012 ? "getCFUObjectInitData" : "getActionObjectInitData");

            intent.putExtra("objectType", objecttype);
            intent.putExtra("ishavesub", ishavesub);
            intent.putExtra("isdelete", false);
            intent.setClass(this, CustomerNewFormActivity.class);
        }
        startActivityForResult(intent, 10);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than cancel reloads the detail. Request code 10, from the edit form,
        // calls getData a second time, and code 6, from the person picker, also reloads the staff
        // list.
        if (resultCode != RESULT_CANCELED) {
            getData();

            if (requestCode == 10) {//编辑表单
                getData();
            } else if (requestCode == 6) {
                getEmployee();
            }
        }
    }
}
