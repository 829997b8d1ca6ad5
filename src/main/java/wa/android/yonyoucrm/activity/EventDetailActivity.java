/*
 * Shows the detail of one event record and lets the user act on it. onCreate reads the record id,
 * the types and the function info from the launching intent, then asks EventDetailProvider to load
 * the detail. Results arrive through the activity's own Handler callback, which updates a shared
 * pending-request counter and reports errors; on success it rebuilds the form, the exception-close
 * bar and the date-change permission. A visit-date row opens a date picker, and the chosen date is
 * sent through ChangeVisitDateProvider and written back into the row when message 11 arrives.
 * Editing, exception closing and attachments open other screens, and the codes those screens
 * return decide whether this screen reloads or finishes with a result.
 */
package wa.android.yonyoucrm.activity;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import wa.android.crm.activity.V631BaseActivity;
import wa.android.crm.agentorder.data.ActionVO;
import wa.android.crm.commonform.activity.ViewCFUtil;
import wa.android.crm.commonform.data.ExceptionEncapsulationVO;
import wa.android.crm.customer.activity.CustomerNewFormActivity;
import wa.android.crm.lead.dataprovider.TransObjectActionProvider;
import wa.android.crm.object.data.EmployeeVO;
import wa.android.crm.object.data.RelateShowItem;
import wa.android.crm.relatedobject.dataprovider.GetEmployeeProvider;
import wa.android.libs.attachment.activity.AttachmentListActivity;
import wa.android.libs.attachment.provider.CFAttachProvider;
import wa.android.libs.attachment.util.AttchmentUtils;
import wa.android.libs.commonform.data.AttachmentVO;
import wa.android.libs.commonform.data.ChildRowVO;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.libs.commonform.data.ItemVO;
import wa.android.libs.commonform.data.RowVO;
import wa.android.libs.commonform.data.ShowFormDataVO;
import wa.android.libs.commonform.data.TemplateActionVO;
import wa.android.libs.commonform.data.TemplateComponentVO;
import wa.android.libs.commonform.util.Constants;
import wa.android.libs.commonform.view.NameValueView;
import wa.android.libs.groupview.OnAttachmentOpenedActions;
import wa.android.libs.groupview.WAPanelView;
import wa.android.libs.viewcf.activity.CFDetailChildDetailActivity;
import wa.android.yonyoucrm.R;
import wa.android.yonyoucrm.comment.CommentListFragment;
import wa.android.yonyoucrm.dataprovider.ChangeVisitDateProvider;
import wa.android.yonyoucrm.dataprovider.EventDetailProvider;
import wa.android.yonyoucrm.vo.EventDetailActionVO;

/**
 * Implementing Handler.Callback lets every provider post to mhandler, and all of their replies end
 * up in handleMessage below.
 */
public class EventDetailActivity extends V631BaseActivity implements Handler.Callback
{
    /**
     * Static, so every instance shares it and code outside the activity can read it; updateUI
     * resets it to false on each load and sets it only when the loaded actions include
     * "changedate".
     */
    public static Boolean hasChangeDateAction = false;

    @Bind(R.id.titlepanel_leftBtn)
    Button titleBackBtn;

    @Bind(R.id.titlepanel_title)
    TextView objdetailTitle;

    @Bind(R.id.titlepanel_rightText)
    Button titleRightBtn;

    @Bind(R.id.relativeLayout_title)
    RelativeLayout relativeLayoutTitle;

    @Bind(R.id.content)
    WAPanelView content;

    @Bind(R.id.exceptionclose)
    LinearLayout exceptionclose;

    @Bind(R.id.exceptiontext)
    TextView exceptiontext;

    @Bind(R.id.detail)
    LinearLayout detail;

    @Bind(R.id.ScrollView)
    ScrollView scrollView;

    /**
     * Created in onCreate on the main thread, so handleMessage also runs there and may touch views
     * directly.
     */
    private Handler mhandler;

    private String id;

    private String actionType;

    private String dateTime;

    private String objectType;

    private String objName;

    /**
     * The visit-date row that changeVisitDate last submitted; message 11 writes the new date into
     * it.
     */
    private View temView;

    List<RowVO> listrow = new ArrayList<RowVO>();

    private FunInfoVO funInfoVO;

    private List<ActionVO> actionlist;

    List<String> urls = new ArrayList<String>();

    private boolean isFromTrack;

    /**
     * Gates the date picker in lis; updateUI sets it to true when a "changedate" action is
     * present, and until then clicks on the visit-date row do nothing.
     */
    Boolean flag = false;

    /**
     * Count of requests still waiting for a reply; request paths increment it and handleMessage
     * decrements it once per message, hiding the progress indicator when it falls below 1.
     */
    private int request_num = 0;

    private GetEmployeeProvider getEmployeeProvider;

    private ArrayList<EmployeeVO> employeeList;

    private String miantype;

    private String subbnstype;

    private boolean isdel;

    private boolean delete = false;

    /**
     * Date last confirmed in the picker, in yyyy-MM-dd form; message 11 copies it into temView.
     */
    private String time = "";

    ArrayList<FunInfoVO> funinfoList;

    /**
     * Receives clicks from the generated form rows; only a row whose second item has the id
     * "dvisitdate" reacts, and only while flag is true.
     */
    ViewCFUtil.OnItemClickListener lis = new ViewCFUtil.OnItemClickListener()
    {

        @Override
        public void onClick(View v, List<ItemVO> items)
        {
            if (items.get(1).getId().equals("dvisitdate"))
            {
                if (flag)
                {

                    // The row text must be in yyyy-MM-dd form; splitting on "-" gives the year,
                    // month and day strings, and a value that is not numeric or has fewer parts
                    // makes the Integer conversions below throw.
                    String dateText = ((NameValueView)(v)).getSizeTextView().getText().toString();
                    final DatePickerDialog datePickerDialog;
                    String[] strings = dateText.split("-");
                    datePickerDialog =
                        new DatePickerDialog(EventDetailActivity.this, new DatePickerDialog.OnDateSetListener()
                        {

                            // Formats today's date from a fresh Calendar into dateTime; the date
                            // sent for the change is read separately in the negative-button
                            // handler.
                            @Override
                            public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth)
                            {
                                Calendar calendar = Calendar.getInstance();
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                                dateTime = sdf.format(calendar.getTime());
                            }
                        }, Integer.valueOf(strings[0]), Integer.valueOf(strings[1]) - 1, Integer.valueOf(strings[2]));
                    // This button only closes the dialog; nothing is sent.
                    datePickerDialog.setButton(DialogInterface.BUTTON_POSITIVE,
                        EventDetailActivity.this.getString(R.string.cancel), new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                            }
                        });
                    // This button does the work: it reads the picker's year, month and day,
                    // formats them as yyyy-MM-dd into time, and passes that string and the clicked
                    // row to changeVisitDate.
                    datePickerDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                        EventDetailActivity.this.getString(R.string.settingmodule), new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                DatePicker datePicker = datePickerDialog.getDatePicker();
                                Calendar calendar = Calendar.getInstance();
                                calendar.set(datePicker.getYear(),
                                		datePicker.getMonth(),
                                		datePicker.getDayOfMonth());
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                                time = sdf.format(calendar.getTime());
                                changeVisitDate(time, v);
                            }
                        });
                    datePickerDialog.show();
                }
            }
        }
    };

    private AttachmentVO attachmentTemp;

    private RelateShowItem relateShowItem;

    // 是否编辑
    private boolean bIsEdit;

    private CommentListFragment commentListFragment;

    /**
     * ButterKnife.bind must run before intData, which writes into the title view, and mhandler
     * must exist before intData, because getData passes it to the provider.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.eventdetail_layout);
        ButterKnife.bind(this);
        mhandler = new Handler(this);
        intData();
        initView();
    }

    private void initView()
    {
        // The title back button goes through back(), so it sets the same result as the hardware
        // back key.
        titleBackBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
               back();
            }
        });

        bIsEdit = getIntent().getBooleanExtra("isedit", false);
    }

    /**
     * Sends the org id, this event's id and the new date through a provider that replies to
     * mhandler, and keeps the row so the reply handler knows which view to update.
     */
    private void changeVisitDate(String dateTime, View v)
    {
        ChangeVisitDateProvider dateProvider = new ChangeVisitDateProvider(EventDetailActivity.this, mhandler, 100);
        dateProvider.changeVisitDate(Constants.getOrgId(this), id, dateTime);
        temView = v;
    }

    // 点击空白处时收起评论输入键盘
    @Override
    public boolean dispatchTouchEvent(MotionEvent event)
    {
        // Each touch goes to the comment fragment first, when there is one, and is then passed on
        // unchanged.
        if (commentListFragment != null)
        {
            commentListFragment.hideKeyBoardForBlank(event);
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * The type defaults to "Action" when the extra is absent. Only a funinfo list with at least
     * one entry keeps its first element, reads the id, action type and track flag, and starts the
     * load; a missing or empty list leaves the screen unloaded.
     */
    private void intData()
    {
        objName = getIntent().getStringExtra("name");
        String titleStr = getIntent().getStringExtra("titleStr");
        if (!TextUtils.isEmpty(titleStr))
        {
            objdetailTitle.setText(titleStr + getResources().getString(R.string.detail));
        }
        miantype = getIntent().getStringExtra("type") == null ? "Action" : getIntent().getStringExtra("type");
        this.objectType = getIntent().getStringExtra("objectType");
        this.funinfoList = (ArrayList<FunInfoVO>)getIntent().getSerializableExtra("funinfo");
        if (funinfoList != null && funinfoList.size() >= 1)
        {
            funInfoVO = funinfoList.get(0);
            this.id = getIntent().getStringExtra("id");
            this.actionType = getIntent().getStringExtra("actiontype");
            this.isFromTrack = getIntent().getBooleanExtra("isfromtrack", false);
            getData();
        }
    }

    private void getData()
    {
        // Incremented before the request starts so that the decrement made when the reply arrives
        // balances it.
        request_num++;
        showProgress();
        EventDetailProvider cfDetailP = new EventDetailProvider(this, mhandler, actionType, objectType);
        cfDetailP.getCFDetail(id, funinfoList, false);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    /**
     * Every message, whatever its code, counts as one finished request. -1 shows obj as text, 0
     * carries the loaded detail map, 4 and 5 carry server messages, -10 is a network error and 11
     * confirms a date change.
     */
    @Override
    public boolean handleMessage(Message msg)
    {
        request_num--;
        if (request_num < 1)
        {
            hideProgress();
        }
        switch (msg.what)
        {
            case -1:
                Toast.makeText(this, String.valueOf(msg.obj), Toast.LENGTH_SHORT).show();
                break;
            // Rebuilds the screen first, then shows at most one message from each optional entry;
            // a missing entry, an empty list or a wrong type lands in the empty catch, so either
            // toast may simply not appear.
            case 0:
                Map map = (Map)msg.obj;
                updateUI(map);
                try
                {
                    ExceptionEncapsulationVO exflge = (ExceptionEncapsulationVO)map.get("flagexception");
                    this.toastMsg(exflge.getFlagmessageList().get(0));
                }
                catch (Exception e)
                {
                    
                }

                try
                {
                    ExceptionEncapsulationVO ex = (ExceptionEncapsulationVO)map.get("exception");
                    this.toastMsg(ex.getMessageList().get(0));
                }
                catch (Exception e)
                {
                    
                }
                break;
            // Shows the first exception message, and leaves the screen only when content has no
            // child views, so an error after a successful load keeps the current detail on screen.
            case 4:
                Map exMap = (Map)msg.obj;
                ExceptionEncapsulationVO ex = (ExceptionEncapsulationVO)exMap.get("exception");
                this.toastMsg(ex.getMessageList().get(0));
                if (content != null && content.getChildCount() != 0)
                {
                }
                else
                {
                    back();
                }
                break;
            // Same handling as case 4, but it reads the flag messages of the "flagexception"
            // entry.
            case 5:
                Map flagExMap = (Map)msg.obj;
                ExceptionEncapsulationVO exflge = (ExceptionEncapsulationVO)flagExMap.get("flagexception");
                this.toastMsg(exflge.getFlagmessageList().get(0));
                if (content != null && content.getChildCount() != 0)
                {
                }
                else
                {
                    back();
                }
                break;
            case -10:
                toastMsg(getResources().getString(R.string.net_error));
                break;
            // Marks the record as changed so that back() reports it, and copies time into the row
            // saved by changeVisitDate.
            case 11:
                ischange = true;
                Toast.makeText(this, this.getString(R.string.change_succ), Toast.LENGTH_SHORT).show();
                ((NameValueView)(temView)).getSizeTextView().setText(time);
                break;
        }
        return false;
    }

    /**
     * Reads the action list only when the screen was not opened from a track, then builds the form
     * from the "showformdata" entry; a map without that entry changes only the action-driven
     * state.
     */
    private void updateUI(Map map)
    {
        WAPanelView detailView = new WAPanelView(this);
        // Reset before the scan so that a reload whose actions lack "changedate" clears the shared
        // flag.
        hasChangeDateAction = false;
        EventDetailActionVO actionlistVO;
        if (!isFromTrack)
        {
            actionlistVO = (EventDetailActionVO)map.get("actionlist");
            if (!isFromTrack && actionlistVO != null)
            {
                actionlist = actionlistVO.getActionlist();

                if (actionlist != null && actionlist.size() > 0)
                {
                    for (ActionVO actionVO : actionlist)
                    {
                        // An "exceptionclose" action shows the exception-close bar, labelled with
                        // the action's name; a "changedate" action enables date editing.
                        if (actionVO.getType().equals("exceptionclose"))
                        {
                            this.exceptionclose.setVisibility(View.VISIBLE);
                            this.exceptiontext.setText(actionVO.getActionname());
                            this.exceptionclose.setOnClickListener(new View.OnClickListener()
                            {
                                @Override
                                public void onClick(View v)
                                {
                                    // Started with request code 22; onActivityResult finishes this
                                    // activity when it comes back with result 22 and isclosed "Y".
                                    Intent intent = new Intent();
                                    intent.putExtra("eventid", id);
                                    intent.putExtra("eventstatus", getIntent().getStringExtra("eventstatus"));
                                    intent.setClass(EventDetailActivity.this, ExceptionCloseActivity.class);
                                    startActivityForResult(intent, 22);
                                }
                            });
                        }
                        if (actionVO.getType().equals("changedate"))
                        {
                            flag = true;
                            EventDetailActivity.hasChangeDateAction = true;
                        }
                    }
                }
            }
        }

        ShowFormDataVO data = (ShowFormDataVO)map.get("showformdata");
        if (data != null)
        {
            // A first body-list entry whose body holds rows sets ishavesub to true; an empty list,
            // a null first entry or an empty body sets it to false. The edit form receives this
            // value.
            if (data.getBodylist() != null && data.getBodylist().size() > 0 && data.getBodylist().get(0) != null)
            {
                if (data.getBodylist().get(0).getBody() != null && data.getBodylist().get(0).getBody().size() > 0)
                {
                    ishavesub = true;
                }
                else
                {
                    ishavesub = false;
                }
            }
            else
            {
                ishavesub = false;
            }

            // For any other detail type subbnstype keeps its previous value; handleEdit copies it
            // into funInfoVO.
            String detailtype = data.getDetailtype();
            if (detailtype != null && detailtype.equals("1"))
            {
                this.subbnstype = data.getSubbnstype();
            }
           

            // Old rows are removed so that a reload, for example after editing, does not append a
            // second copy of the form.
            if (content.getChildCount() != 0)
                content.removeAllViews();

            
            listrow.clear();
            detailView.setTag(objdetailTitle.getText());

            // createAllBy fills content from data and routes row clicks to lis; a child-row click
            // opens CFDetailChildDetailActivity with those rows and a title made of the current
            // title plus the row label.
            ViewCFUtil.createAllBy(this, data, content, lis, new ViewCFUtil.ChildOnClickListener()
            {
                @Override
                public void onChildClick(List<ChildRowVO> childList)
                {
                    Intent i = new Intent();
                    i.putExtra("childlist", (ArrayList)childList);
                    i.putExtra("titleStr", objdetailTitle.getText() + getString(R.string.row));
                    i.setClass(EventDetailActivity.this, CFDetailChildDetailActivity.class);
                    startActivity(i);

                }
            }, detailView, objectType, objName);

            addRowSeparator(detailView);
        }

    }

    @SuppressWarnings("deprecation")
    private void addRowSeparator(ViewGroup viewGroup)
    {
        // Appends a full-width, one-pixel-high view with the separator drawable at the end of the
        // given group.
        View child = new View(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
        child.setLayoutParams(params);
        child.setBackgroundResource(R.drawable.wadetail_row_separator);
        viewGroup.addView(child);
    }

    private void handleAction(String type)
    {
        // Counted as a pending request like getData; the submission carries the record id, the
        // inherited client id, the action type, the fixed object type "Action" and the current GPS
        // info, and the reply goes to mhandler.
        request_num++;
        TransObjectActionProvider submitActionProvider = new TransObjectActionProvider(this, mhandler);
        showProgress();
        submitActionProvider.submitiActions(this.id, this.clientId, type, "Action", funInfoVO, getGpsInfo());
    }

    private boolean ishavesub;
    
    
    
    
    
    /**
     * "file" and "filefield" attachments open the attachment list screen, and "pic" attachments
     * open a cached copy or fetch the picture first; other types are ignored.
     */
    protected ViewCFUtil.ItemWithAttachOnClickListener myAttachOnClickListener =
        new ViewCFUtil.ItemWithAttachOnClickListener()
        {

            @Override
            protected void onAttachClick(String type, String[] attachitemkeys)
            {
                if (type.equals("file") || type.equals("filefield"))
                {
                    // For files the first key is a count: "0" opens nothing. A second key, if
                    // present, becomes attachitemkey, otherwise it is empty; keys {"2","k"} open
                    // the list with key "k".
                    String num = attachitemkeys[0];
                    if (attachitemkeys.length > 0)
                    {

                        if (attachitemkeys.length > 1)
                        {
                            attachitemkey = attachitemkeys[1];
                        }
                        else
                        {
                            attachitemkey = "";
                        }
                        if (num == null || !num.equals("0"))
                        {
                            Intent i = new Intent();
                            i.putExtra("billid", id);
                            i.putExtra("attachitemkey", attachitemkey);
                            i.putExtra("type", miantype);
                            // The new FunInfoVO takes objId as its id and the template type as its
                            // type; since handleEdit sets funInfoVO's template type to "2", a
                            // click after an edit passes "2".
                            FunInfoVO infoVO = new FunInfoVO();
                            infoVO.setBnstype(funInfoVO.getBnstype());
                            infoVO.setFuncode(funInfoVO.getFuncode());
                            infoVO.setId(funInfoVO.getObjId());
                            infoVO.setName(funInfoVO.getName());
                            infoVO.setOrgid(funInfoVO.getOrgid());
                            infoVO.setSubbnstype(funInfoVO.getSubbnstype());
                            infoVO.setType(funInfoVO.getTemplateType());
                            infoVO.setWinid(funInfoVO.getWinid());
                            i.putExtra("funinfo", infoVO);
                            i.putExtra("itemtype", type);
                            i.putExtra("objectName", objdetailTitle.getText());

                            // The list screen gets the component code and the two action names it
                            // uses to fetch the list and each single file.
                            i.putExtra("comid", "WA00049");
                            i.putExtra("listaction", "getAttachList");
                            i.putExtra("detailaction", "getAttachment");
                            i.setClass(EventDetailActivity.this, AttachmentListActivity.class);

                            startActivity(i);
                        }
                    }
                }
                else if (type.equals("pic"))
                {
                    // For pictures the first key is the file id and the second the file name. The
                    // type is the text after the last dot: "photo.jpg" gives "jpg"; with no dot
                    // lastIndexOf returns -1, so substring starts at 0 and the whole name is used.
                    String fileid = attachitemkeys[0];
                    attachmentTemp = new AttachmentVO();
                    attachmentTemp.setFilename(attachitemkeys[1]);
                    String pictype = null;
                    if (attachitemkeys[1] != null)
                        pictype = attachitemkeys[1].substring(attachitemkeys[1].lastIndexOf(".") + 1);
                    attachmentTemp.setFiletype(pictype);
                    // A file already cached locally opens at once by its type; otherwise the fetch
                    // counts as a pending request and its reply goes to mhandler.
                    File attchmentFile = AttchmentUtils.getAttchment(EventDetailActivity.this, fileid);
                    if (attchmentFile == null)
                    {// 未缓存，从服务器获取
                        showProgress();

                        Map<String, String> map = new HashMap<String, String>();
                        request_num++;

                        map.put("getATT", "getAttachment");
                        new CFAttachProvider(EventDetailActivity.this,
                            mhandler,
                            "WA00049",
                            map).getCFAttachment(fileid, "1", "pic");
                    }
                    else
                    {
                        EventDetailActivity.this.startActivity(OnAttachmentOpenedActions.getAttachmentIntent(attchmentFile,
                            attachmentTemp.getFiletype()));
                    }
                }

            }

        };
    
    
    /**
     * Set from the second attachment key just before the attachment list opens.
     */
    private String attachitemkey;
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of 0 is Activity.RESULT_CANCELED, so cancelled screens change nothing
        // here.
        if(resultCode==0){
            return;
        }
        // Request 10 is the edit form from handleEdit; coming back reloads the detail.
        if (requestCode == 10)
        {
            getData();
        }
        // Result 22 comes from the exception-close screen; a closed event passes that screen's
        // data on with result 23 and finishes, so the caller sees the closure.
        if (resultCode == 22)
        {
            if ("Y".equals(data.getStringExtra("isclosed")))
            {
                setResult(23, data);
                finish();
            }

        }
    }

    /**
     * Builds a template for CustomerNewFormActivity with two actions on the same funInfoVO: the
     * first loads the record's initial data by id, the second fetches the template for object type
     * "Action". Setting template type "2" and subbnstype changes the shared funInfoVO, so later
     * attachment clicks see these values. Request code 10 makes onActivityResult reload on return.
     */
    protected void handleEdit()
    {
        Intent intent = new Intent();
        TemplateComponentVO templatevo = new TemplateComponentVO();
        TemplateActionVO ta = new TemplateActionVO();
        ta.setObjecttype("Action");
        this.funInfoVO.setTemplateType("2");
        this.funInfoVO.setSubbnstype(subbnstype);
        ta.setFunInfo(funInfoVO);

        TemplateActionVO ia = new TemplateActionVO();
        ia.setFunInfo(funInfoVO);
        ia.setId(id);

        templatevo.addAction(ia);
        templatevo.addAction(ta);

        intent.putExtra("templatevo", templatevo);
        intent.putExtra("isedit", true);
        intent.putExtra("objectid", id);
        intent.putExtra("titleStr", objdetailTitle.getText());

        ta.setActionType("getTemplate");
        ia.setActionType("getActionObjectInitData");

        intent.putExtra("objectType", objectType);
        intent.putExtra("ishavesub", ishavesub);
        intent.setClass(this, CustomerNewFormActivity.class);
        startActivityForResult(intent, 10);
    }
    @Override
    public void onBackPressed()
    {
    	// The hardware back key uses the same exit as the title button, so the result is always
    	// set.
    	back();
    }
    /**
     * Stays false until message 11 confirms a date change.
     */
    private Boolean ischange = false;
    /**
     * Finishes with result code 25 and an ischange extra that tells the caller whether the visit
     * date was changed.
     */
    private void back(){
    	 Intent intent = new Intent();	
         intent.putExtra("ischange", ischange);
     	setResult(25,intent);
     	finish();
    }
}
