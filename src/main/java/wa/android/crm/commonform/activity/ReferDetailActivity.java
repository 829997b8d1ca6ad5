/*
 * Shows a read-only detail page for one referenced record. The launching intent supplies a row and
 * function infos, a provider fetches the detail, and the reply is drawn as grouped name/value rows
 * inside a scroll view. Every network reply comes back through one Handler, keyed by message code,
 * which passes it to the renderer, the map launcher, the attachment opener or the business-subtype
 * picker. Click listeners built while rendering open mail, phone, link, attachment, picture,
 * child-row and map screens. Some fields are shared between rendering and later clicks, so the
 * order in which they are assigned matters: attachmentTemp for picture downloads, and funInfo,
 * subobjecttype and initActionType for the add flow.
 */
package wa.android.crm.commonform.activity;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import wa.android.common.dialog.LoadingDialog;
import wa.android.crm.attachment.AttchmentUtils;
import wa.android.crm.attachment.view.OnAttachmentOpenedActions;
import wa.android.crm.commonform.data.Body;
import wa.android.crm.commonform.data.ChildRowVO;
import wa.android.crm.commonform.data.ExceptionEncapsulationVO;
import wa.android.crm.commonform.data.Group;
import wa.android.crm.commonform.data.HeaderVO;
import wa.android.crm.commonform.data.ItemVO;
import wa.android.crm.commonform.data.Location;
import wa.android.crm.commonform.data.RowVO;
import wa.android.crm.commonform.data.ShowFormDataVO;
import wa.android.crm.commonform.dataprovider.CFAttachProvider;
import wa.android.crm.commonform.dataprovider.CFDetailProvider;
import wa.android.crm.commonform.dataprovider.GetGpsInfolProvider;
import wa.android.crm.commonform.dataprovider.ReferDetailProvider;
import wa.android.crm.commonform.view.WARow4ItemWithArrow;
import wa.android.crm.object.activity.SubROActivity;
import wa.android.crm.object.data.ItemActionVO;
import wa.android.crm.object.data.RelateShowItem;
import wa.android.crm.object.data.SubBnsTypeListVO;
import wa.android.crm.object.data.SubBnsTypeVO;
import wa.android.crm.object.dataprovider.SubBnsTypeProvider;
import wa.android.crm.object.view.GpsButton;
import wa.android.crm.relatedobject.activity.AddRelateUnitActivity;
import wa.android.crm.relatedobject.activity.ChoosePersonActivity;
import wa.android.crm.relatedobject.activity.CommentListActivity;
import wa.android.crm.relatedobject.activity.EmployeeListActivity;
import wa.android.crm.relatedobject.activity.HSPRelateObjectActivity;
import wa.android.crm.relatedobject.activity.RelateUnitActivity;
import wa.android.crm.relatedobject.activity.RelatedNewMajorObjectActivity;
import wa.android.crm.relatedobject.activity.RelatedPicActivity;
import wa.android.libs.actionsendview.WAActionSendActivity;
import wa.android.libs.commonform.data.Attachment;
import wa.android.libs.commonform.data.AttachmentVO;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.libs.commonform.data.GpsInfoVO;
import wa.android.libs.commonform.data.ParamItem;
import wa.android.libs.commonform.data.TemplateActionVO;
import wa.android.libs.commonform.data.TemplateComponentVO;
import wa.android.libs.commonform.view.NameValueView;
import wa.android.libs.groupview.WAGroupView;
import wa.android.libs.groupview.WAPanelView;
import wa.android.libs.row4itemview.WARow4Item;
import wa.android.libs.util.V631BaseActivity;
import wa.android.libs.wx.WxShareUtil;
import wa.android.yonyoucrm.R;

/**
 * Detail screen whose protected members (initialViews, initialData, updateUI, handleEdit, the
 * handler, dialog and panel fields) are open to subclasses. Provider replies reach the UI only
 * through handler, which is created in onCreate and so handles its messages on the main thread.
 */
public class ReferDetailActivity extends V631BaseActivity {

    protected String[] actionType;
    /**
     * objectType is a numeric string that getActionType maps to a request name and that is passed
     * on to child screens. nextobjectType picks the add flow in clickAddBtn and decides whether
     * updateUI adds the map button. objectid holds the row's "mainid" parameter and stays null
     * when the row has none.
     */
    protected String objectType, nextobjectType, objectid;
    private String objectName;
    protected WAPanelView detailView;
    protected ScrollView scrollview;
    protected Button editBtn;
    /**
     * Function infos taken from the intent; every reader uses only element 0. It is null when the
     * extra is missing, and checkGPSLocation then fills it with one entry built from the row's
     * parameters.
     */
    protected ArrayList<FunInfoVO> listf;
    protected Handler handler;
    protected LoadingDialog progressDlg;
    private TextView titleText;
    private Button backBtn;
    /**
     * Picture attachment most recently parsed by processItemType or processItemTypeB, or restored
     * by a picture click. getAttachmentActivity takes the file name and type of a downloaded
     * picture from it, so it must describe the picture whose download is in flight.
     */
    private AttachmentVO attachmentTemp;
    /**
     * Row from the intent. The first value of its item 0 becomes the title, and the parameter list
     * of its item 1 supplies mainid, bnstype, orgid, winid, funcode and subbnstype.
     */
    private RowVO row;
    /**
     * Function info for the add flow. clickAddBtn sets it to listf's first entry, and the subtype
     * dialog writes the chosen subtype into it before addObject reads it. It stays null until
     * clickAddBtn runs, and handleBtnClick passes it on as "mainFunc" whatever its state.
     */
    private FunInfoVO funInfo;
    /**
     * Key after the '+' of the most recently parsed file value; each AttachListOnClickListener
     * copies it at construction, so later rows don't change earlier listeners.
     */
    private String attachitemkey;
    private View noDataView;
    private String clicksubtype;
    private String objectTypeStr;
    private String subbnstype;
    /**
     * initActionType and subobjecttype are set together by clickAddBtn from nextobjectType and
     * become the two template actions in addObject.
     */
    private String initActionType;
    private String subobjecttype;
    /**
     * Request codes for the child screens; onActivityResult switches on the result code, not on
     * these.
     */
    public static int REQUEST_CODE_ADD_EMPLOYEE = 10;
    public static int REQUEST_CODE_ADD_BUSINESSUNIT = 11;
    public static int REQUEST_CODE_ADD_ATTACHMENT = 12;

    /**
     * The handler must exist before initialData runs, because the provider started there receives
     * it. initialViews must come before initialData, since initialData uses titleText and
     * progressDlg.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new Handler() {
            public void handleMessage(Message msg) {
                ExceptionEncapsulationVO ex;
                ExceptionEncapsulationVO errorF;
                Map map;
                Map map1;
                switch (msg.what) {
                    // Code -11 only toasts and keeps the current content; code -10 also swaps the
                    // scroll view for the no-data panel.
                    case -11:
                        toastMsg(getString(R.string.network_error));
                        progressDlg.dismiss();
                        break;
                    case -10:
                        toastMsg(getString(R.string.network_error));
                        progressDlg.dismiss();
                        showNoDataView();
                        break;
                    // Code 0 carries the full detail reply. It is rendered first, then the first
                    // flag message and the first exception message are toasted; the empty catches
                    // make a missing entry or empty list simply skip that toast.
                    case 0:
                        map1 = (Map) msg.obj;
                        updateUI(map1);
                        try {
                            ExceptionEncapsulationVO exflge = (ExceptionEncapsulationVO) map1.get("flagexception");
                            toastMsg(exflge.getFlagmessageList().get(0));
                        } catch (Exception e) {
                        }
                        try {
                            ExceptionEncapsulationVO ex1 = (ExceptionEncapsulationVO) map1.get("exception");
                            toastMsg(ex1.getMessageList().get(0));
                        } catch (Exception e) {
                        }
                        progressDlg.dismiss();
                        break;
                    // Code 2 carries a downloaded attachment, which getAttachmentActivity writes
                    // to storage and opens.
                    case 2:
                        map = (Map) msg.obj;
                        getAttachmentActivity(map);
                        progressDlg.dismiss();
                        break;
                    // Codes 4, 5 and 6 expect the map to hold the named exception with at least
                    // one message; case 0 is the only case that tolerates its absence.
                    case 4:
                        map = (Map) msg.obj;
                        ex = (ExceptionEncapsulationVO) map.get("exception");
                        toastMsg(ex.getMessageList().get(0));
                        progressDlg.dismiss();
                        break;
                    case 5:
                        map = (Map) msg.obj;
                        ex = (ExceptionEncapsulationVO) map.get("flagexception");
                        toastMsg(ex.getFlagmessageList().get(0));
                        progressDlg.dismiss();
                        break;
                    case 6:
                        map = (Map) msg.obj;
                        errorF = (ExceptionEncapsulationVO) map.get("flagexception");
                        toastMsg(errorF.getFlagmessageList().get(0));
                        progressDlg.dismiss();
                        break;
                    // Code 15 carries the GPS reply requested by checkGPSLocation.
                    case 15:
                        Map gpsmap = (Map) msg.obj;
                        checkGpsInMap(gpsmap);
                        progressDlg.dismiss();
                        break;
                    // Code 1 carries the business-subtype list that updateSubType turns into a
                    // picker.
                    case 1:
                        map = (Map) msg.obj;
                        updateSubType(map);
                        progressDlg.dismiss();
                        break;
                    default:
                        break;
                }
            }
        };
        initialViews();
        initialData();
    }

    /**
     * Opens the map only for a usable location, and stamps it with objectType, the current
     * record's type, not with nextobjectType.
     */
    protected void checkGpsInMap(Map map) {
        Location location = (Location) map.get("location");
        if (isLocationError(location)) {
            toastMsg(getString(R.string.nolocation));
        } else {
            location.setObjType(objectType);
            Intent intent = new Intent(this, ObjectMapActivity.class);
            intent.putExtra("location", location);
            startActivity(intent);
        }
    }

    /**
     * Returns true unless the location, its GPS info and a non-empty longitude all exist. Latitude
     * is not checked, so a longitude of "116.3" with no latitude counts as usable.
     */
    private boolean isLocationError(Location location) {
        if (location != null) {
            GpsInfoVO gpslocation = location.getGpslocation();
            if (gpslocation != null) {
                String jlongitude = gpslocation.getJlongitude();
                if (jlongitude != null && !"".equals(jlongitude)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * The loading dialog is not cancelable, so the user can't dismiss it while a request runs;
     * each handler case other than default dismisses it.
     */
    protected void initialViews() {
        // 加载布局
        setContentView(R.layout.activity_cfdetail);
        progressDlg = new LoadingDialog(this);
        progressDlg.setMessage(getResources().getString(R.string.dataLoading));
        progressDlg.setCancelable(false);

        // 实例化界面组件
        titleText = (TextView) findViewById(com.galnovex.utils.R.id.titlepanel_title);
        scrollview = (ScrollView) findViewById(R.id.messagedetail_detailContentScrollView);

        // 实例化标题栏上的按钮
        backBtn = (Button) findViewById(com.galnovex.utils.R.id.titlepanel_leftBtn);
        editBtn = (Button) findViewById(com.galnovex.utils.R.id.titlepanel_rightText);
        noDataView = findViewById(R.id.messagemain_nodataPanel);

        // 初始化panel
        detailView = new WAPanelView(this);

        // 返回按钮
        backBtn.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        // 编辑按钮
        editBtn.setVisibility(View.GONE);
        editBtn.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                handleEdit();
            }
        });
    }

    protected void handleEdit() {

    }

    /**
     * Needs a "row" extra with at least two items, and an objectType that parses as an integer,
     * since getActionType runs Integer.valueOf on it. The reply arrives at the handler as code 0,
     * or as -10 or -11 on network failure.
     */
    protected void initialData() {
        Intent intent = getIntent();
        ItemVO obj = (ItemVO) intent.getSerializableExtra("item");
        row = (RowVO) intent.getSerializableExtra("row");
        // The record shown is the one of the row's "mainid" parameter.
        for (ParamItem paramitem : row.getItem().get(1).getParamitemlist()) {
            if (paramitem.getId() != null && paramitem.getId().equals("mainid")) {
                objectid = paramitem.getValue();
            }
        }
        objectType = intent.getStringExtra("objectType");
        nextobjectType = intent.getStringExtra("nextobjectType");
        objectName = intent.getStringExtra("objectName");
        initTitleText(row);
        // Unchecked cast of the serializable extra; the result is null when the extra is absent.
        listf = (ArrayList<FunInfoVO>) intent
                .getSerializableExtra("funinfo");
        // Shown before the request so that the handler's dismiss always has a visible dialog to
        // close.
        progressDlg.show();
        ReferDetailProvider referDetailP = new ReferDetailProvider(this, handler);
        referDetailP.getReferDetail(row, getActionType());

    }

    /**
     * Maps objectType to the detail request name, for example "3" to "getContactorDetailDetail".
     * Types 6 and above 7 get "", and a non-numeric type throws NumberFormatException.
     */
    private String getActionType() {
        String actionType = "";
        switch (Integer.valueOf(objectType)) {//获取点击的子页面具体是哪个业务对象
            case 1:
                actionType = "getCustomerDetailDetail";
                break;
            case 2:
                actionType = "getLeadDetailDetail";
                break;
            case 3:
                actionType = "getContactorDetailDetail";
                break;
            case 4:
                actionType = "getBODetailDetail";
                break;
            case 5:
                actionType = "getActionDetailDetail";
                break;
            case 7:
                actionType = "getSeviceOrderDetailDetail";
                break;
        }
        return actionType;
    }

    /**
     * Title is the first value of the row's item 0, cast to CharSequence.
     */
    private void initTitleText(RowVO row) {
        titleText.setText((CharSequence) row.getItem().get(0).getValue().get(0));
    }

    /**
     * Closes the screen with result code 0 only when "delok" is true; a null or false entry leaves
     * the screen open.
     */
    protected void backList(Map map) {
        Boolean b = (Boolean) map.get("delok");
        if (b != null && b) {
            Intent i = new Intent();
            setResult(0, i);
            finish();
        }
    }

    /**
     * Decodes the Base64 content, writes it to a fixed folder under external storage and opens it
     * with an intent chosen by file type. The name and type come from attachmentTemp, so a picture
     * click must have set it. A map with no "attment" does nothing.
     */
    protected void getAttachmentActivity(Map map) {
        Attachment attachment = (Attachment) map.get("attment");
        if (attachment != null) {
            String attachmentDetail = attachment.getAttachmentcontent();
            byte[] data = Base64.decode(attachmentDetail, Base64.DEFAULT);

            String sdPath = Environment.getExternalStorageDirectory().getPath();
            File dirFile = new File(sdPath + File.separator + "com" + File.separator + "galnovex");
            if (!dirFile.exists()) {
                // The result of mkdirs is not checked; if the folder can't be made,
                // FileOutputStream throws FileNotFoundException, which is only logged.
                dirFile.mkdirs();
            }
            // getName drops any directories in the stored name, for example "docs/a/photo.jpg"
            // becomes "photo.jpg", so the file always lands directly in dirFile.
            File file = new File(dirFile, new File(attachmentTemp.getFilename()).getName());

            FileOutputStream fos;
            try {
                fos = new FileOutputStream(file);
                fos.write(data, 0, data.length);
                fos.flush();
                fos.close();
                // The viewer starts only after a successful write. If no installed app handles the
                // type, ActivityNotFoundException shows the typetopc toast.
                startActivity(OnAttachmentOpenedActions.getAttachmentIntent(file, attachmentTemp.getFiletype()));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                toastMsg(R.string.typetopc);
            }
            progressDlg.dismiss();
        }

    }

    /**
     * Only detailtype "1" renders headers and bodies; any other detailtype clears the panel and
     * adds nothing but the trailing map button. When the map has no "showformdata", the old panel
     * content is kept and the map button is added again.
     */
    protected void updateUI(Map map) {
        ShowFormDataVO data = (ShowFormDataVO) map
                .get("showformdata");
        if (data != null) {
            // Clearing first makes a repeated call, such as after the refresh in onActivityResult,
            // replace the content rather than append to it.
            detailView.removeAllViews();
            String detailtype = data.getDetailtype();
            if (detailtype != null && detailtype.equals("1")) {
                subbnstype = data.getSubbnstype();
                List<HeaderVO> headers = data.getHeader();
                if (headers != null) {
                    for (HeaderVO header : headers) {
                        List<Group> listgroup = header.getListgroup();
                        if (listgroup != null) {
                            // groupid为null的分组不显示
                            for (Group group : listgroup) {
                                if (group.getGroupid() != null) {
                                    WAGroupView groupview = new WAGroupView(this);
                                    groupview.setTitle(group.getGroupname());
                                    // A group with rows gets one NameValueView per row plus a
                                    // separator; a group with no rows is still added, through
                                    // addGroupWithOutRow.
                                    List<RowVO> listrow = group.getRow();
                                    if (listrow != null && listrow.size() > 0) {
                                        for (RowVO row : listrow) {
                                            // 每一列的值分别设置到nameValueView中。
                                            NameValueView rowview = new NameValueView(
                                                    this);
                                            processItemType(rowview, row);
                                            groupview.addRow(rowview);
                                        }
                                        groupview.addRowSeparator();
                                        detailView.addGroup(groupview);
                                    } else {
                                        detailView
                                                .addGroupWithOutRow(groupview);
                                    }
                                }

                            }

                        }
                    }

                }

                // The body style picks one of three layouts: "3" for summaries or children, "2"
                // for row styles and "1" for child rows. Style "4" and a null style draw no body
                // at all.
                String style = data.getStyle();
                if (style != null && style.equals("3")) {
                    List<Body> bodys = data.getBodylist();
                    if (bodys != null) {
                        for (Body body : bodys) {
                            List<RowVO> listrow = body.getBody();
                            if (listrow != null) {
                                // At most 50 rows are drawn. A body of 60 rows toasts and shows
                                // rows 0 to 49; one of exactly 50 also toasts, though all 50 rows
                                // show.
                                if (listrow.size() >= 50) {
                                    toastMsg(R.string.moretoPC);
                                }
                                for (int i = 0; i < listrow.size(); i++) {
                                    if (i == 50) break;
                                    RowVO rowvo = listrow.get(i);
                                    // In styles "3" and "2" a row without a child list is skipped
                                    // entirely, while style "1" still adds an empty group for it.
                                    List<ChildRowVO> childs = rowvo.getChild();
                                    if (childs != null) {
                                        WAGroupView groupview = new WAGroupView(this);
                                        // With fewer than 3 body rows, each child row is added to
                                        // the group and shown. With 3 or more, each row
                                        // becomes one summary line that opens its children on
                                        // click.
                                        if (listrow.size() < 3) {
                                            for (ChildRowVO child : childs) {
                                                NameValueView childview = new NameValueView(this);
                                                try {
                                                    processItemTypeB(childview, child.getItem());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                // This second setValue overwrites the one inside
                                                // processItemTypeB with the raw first value of item
                                                // 1. The '%' suffix or '+' split done there
                                                // therefore doesn't show here, but the listeners set
                                                // there remain.
                                                childview.setValue(child.getItem().get(0).getValue().get(0),
                                                        child.getItem().get(1).getValue().get(0));
                                                childview.setVisibility(View.VISIBLE);
                                                groupview.addRow(childview);
                                            }
                                        } else {
                                            // The summary line's layout follows the row's own
                                            // style; its click opens the child rows in
                                            // CFDetailChildDetailActivity.
                                            process2RowStyle(groupview, rowvo.getStyle(), rowvo);
                                        }
                                        detailView.addView(groupview);
                                    }
                                }
                            }
                        }
                    }
                } else if (style != null && style.equals("2")) {

                    List<Body> bodys = data.getBodylist();
                    if (bodys != null) {
                        for (Body body : bodys) {
                            List<RowVO> listrow = body.getBody();
                            if (listrow != null) {
                                if (listrow.size() >= 50) {
                                    toastMsg(R.string.topcf);
                                }
                                for (int i = 0; i < listrow.size(); i++) {
                                    if (i == 50) break;
                                    RowVO rowvo = listrow.get(i);
                                    if (rowvo.getChild() != null) {
                                        WAGroupView groupview = new WAGroupView(this);
                                        // Each row becomes one group whose one or two lines are
                                        // laid out by the row's style in processBodyStyle.
                                        processBodyStyle(groupview, rowvo.getStyle(), rowvo);
                                        detailView.addView(groupview);
                                    }
                                }
                            }
                        }
                    }
                } else if (style != null && style.equals("1")) {

                    List<Body> bodys = data.getBodylist();
                    if (bodys != null) {
                        for (Body body : bodys) {
                            List<RowVO> listrow = body.getBody();
                            if (listrow != null) {
                                if (listrow.size() >= 50) {
                                    toastMsg(R.string.topcf);
                                }
                                // Each child row becomes one NameValueView through
                                // processItemTypeB, with its first item as label and its second as
                                // value.
                                for (int i = 0; i < listrow.size(); i++) {
                                    RowVO row = listrow.get(i);
                                    // The cap check comes after the get here; it still stops
                                    // before index 50, so the same 50-row limit holds.
                                    if (i == 50) break;
                                    List<ChildRowVO> childs = row.getChild();
                                    WAGroupView groupView = new WAGroupView(this);
                                    if (childs != null) {
                                        for (ChildRowVO vo : childs) {
                                            List<ItemVO> listItem = vo.getItem();
                                            NameValueView itemView = new NameValueView(this);
                                            try {
                                                processItemTypeB(itemView, listItem);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            groupView.addRow(itemView);
                                        }
                                    }
                                    detailView.addView(groupView);
                                }
                            }
                        }
                    }
                } else if (style != null && style.equals("4")) {

                }

            }

        }
        // The map button is added only when the next object type is "1". Its height is 48 dp in
        // pixels, for example 96 px at density 2.0.
        if ("1".equals(nextobjectType)) {
            float dp = getResources().getDisplayMetrics().density;
            GpsButton gpsBtn = new GpsButton(ReferDetailActivity.this, null, "", 0);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT, (int) (48 * dp));
            gpsBtn.setLayoutParams(lp);
            gpsBtn.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    checkGPSLocation();
                }
            });
            // A blank view separates the button from the detail groups.
            addBlankView(detailView);
            detailView.addView(gpsBtn);
        }
        // 删除按钮
        addDelButton(detailView);

        // A view can have only one parent, and addView throws IllegalStateException for a child
        // that already has one. Clearing the scroll view first lets the same detailView be
        // attached again on every render.
        scrollview.removeAllViews();
        scrollview.addView(detailView);
    }

    /**
     * Asks for the record's GPS info; the reply comes back as code 15 and checkGpsInMap opens the
     * map.
     */
    private void checkGPSLocation() {
        GetGpsInfolProvider dp = new GetGpsInfolProvider(ReferDetailActivity.this, handler, nextobjectType);
        progressDlg.show();
        // Without function infos from the intent, one is built from the row's parameters. Every
        // field starts as "", so a parameter the row lacks is sent as "" rather than null.
        if (listf == null || listf.size() <= 0) {
            FunInfoVO funInfo = new FunInfoVO();
            funInfo.setBnstype("");
            funInfo.setFuncode("");
            funInfo.setName("");
            funInfo.setOrgid("");
            funInfo.setSubbnstype("");
            funInfo.setWinid("");
            for (ParamItem item : row.getItem().get(1).getParamitemlist()) {
                if (item.getId().equals("bnstype")) {
                    funInfo.setBnstype(item.getValue());
                } else if (item.getId().equals("orgid")) {
                    funInfo.setOrgid(item.getValue());
                } else if (item.getId().equals("winid")) {
                    funInfo.setWinid(item.getValue());
                } else if (item.getId().equals("funcode")) {
                    funInfo.setFuncode(item.getValue());
                } else if (item.getId().equals("subbnstype")) {
                    funInfo.setSubbnstype(item.getValue());
                }
            }
            // Stored in listf so later map clicks, and attachment and comment clicks that read
            // listf, reuse the same entry.
            listf = new ArrayList<>();
            listf.add(funInfo);
        }
        // The id is looked up again into a local instead of using objectid; with no "mainid"
        // parameter it is sent as "".
        String id = "";
        for (ParamItem paramitem : row.getItem().get(1).getParamitemlist()) {
            if (paramitem.getId() != null && paramitem.getId().equals("mainid")) {
                id = paramitem.getValue();
            }
        }
        dp.getGpsInfo(id, listf);
    }

    /**
     * Names are shown in list order, so the picked index maps back to the same entry; picking
     * index 2 sets the subtype to the id of list.get(2). funInfo must already be set, which
     * clickAddBtn does before requesting the list. A missing or empty list only toasts, and
     * nothing is added.
     */
    public void updateSubType(Map map) {

        SubBnsTypeListVO mlbv = (SubBnsTypeListVO) map.get("subbnstypelist");
        if (mlbv != null && mlbv.getList() != null && mlbv.getList().size() > 0) {
            final List<SubBnsTypeVO> list = mlbv.getList();
            int size = list.size();
            String[] arr = new String[size];
            for (int i = 0; i < size; i++) {
                arr[i] = list.get(i).getName();
            }
            new AlertDialog.Builder(this)
                    .setTitle(R.string.pub_obj_subbnstype)
                    .setItems(arr,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    String subbnstype = list.get(which).getId();
                                    funInfo.setSubbnstype(subbnstype);
                                    addObject();
                                }
                            })
                    .setNegativeButton(
                            ReferDetailActivity.this
                                    .getString(com.galnovex.utils.R.string.cancel), null)
                    .show();
        } else {
            toastMsg(R.string.getNoBusinessType);
        }

    }

    /**
     * Starts adding a related object of type nextobjectType, which must parse as an integer. Type
     * 5 skips the subtype step and calls addObject at once with listf's first entry. Types 1 to 4
     * fetch the subtypes, the code 1 reply opens the picker, and the pick calls addObject. Other
     * numbers set neither field before the subtype request.
     */
    private void clickAddBtn() {
        switch (Integer.valueOf(nextobjectType)) {//获取点击的子页面具体是哪个业务对象
            case 1:
                subobjecttype = "Customer";
                initActionType = "getCustomerRelateObjectInitData";
                break;
            case 2:
                subobjecttype = "Lead";
                initActionType = "getLeadRelateObjectInitData";
                break;
            case 3:
                subobjecttype = "Contact";
                initActionType = "getContactorROInit";
                break;
            case 4:
                subobjecttype = "Bnsopportunity";
                initActionType = "getBORelateObjectInitData";
                break;
            case 5:
                subobjecttype = "Action";
                initActionType = "getActionRelateObjectInitData";
                funInfo = listf.get(0);
                addObject();
                break;
        }
        // Compares the string form, which matches case 5 above, so type 5 never asks for subtypes.
        if (!"5".equals(nextobjectType)) {
            progressDlg.show();
            SubBnsTypeProvider subProvider = new SubBnsTypeProvider(ReferDetailActivity.this, handler);

            funInfo = listf.get(0);

            subProvider.getSubBnsType(funInfo.getOrgid(), funInfo.getFuncode(), funInfo.getBnstype(),
                    funInfo.getWinid(), subobjecttype);
        }
    }

    /**
     * Builds a template with two actions, "getTemplate" for subobjecttype and then the init action
     * with an empty id. It opens the new-object screen with isedit false, an empty objectid and
     * the current record as mainid. A result code of 1 from that screen refreshes the detail in
     * onActivityResult.
     */
    private void addObject() {
        TemplateComponentVO templatevo = new TemplateComponentVO();

        // 加入动作，相关对象
        TemplateActionVO ta = new TemplateActionVO();
        ta.setActionType("getTemplate");
        ta.setObjecttype(subobjecttype);
        ta.setFunInfo(funInfo);
        templatevo.addAction(ta);

        // 加入动作，主对象
        TemplateActionVO ia = new TemplateActionVO();
        ia.setFunInfo(funInfo);
        ia.setId("");
        ia.setActionType(initActionType);
        templatevo.addAction(ia);

        // 跳转到相关对象添加页面
        Intent intent = new Intent();
        intent.putExtra("templatevo", templatevo);
        intent.putExtra("isedit", false);
        intent.putExtra("objectType", nextobjectType);
        intent.putExtra("objectid", "");
        intent.putExtra("mainid", objectid);
        intent.putExtra("clicksubtype", clicksubtype);
        intent.setClass(this, RelatedNewMajorObjectActivity.class);
        // Request code 1; onActivityResult ignores it and acts on the result code.
        startActivityForResult(intent, 1);
    }

    /**
     * Opens the screen for one related-object entry, chosen by relatetype. Every exception is
     * swallowed, so a failure leaves the screen unchanged; a null relatetype, for example, throws
     * at the first equals.
     */
    private void handleBtnClick(RelateShowItem item) {
        try {
            String relateType = item.getRelatetype();
            // "ContactRelatedCustomer" is in this list too, so it always goes to SubROActivity and
            // never reaches the RelatedPicActivity branch below.
            if (relateType.equals("Customer")
                    || relateType.equals("Contact") || relateType.equals("Lead")
                    || relateType.equals("BNSOportunity")
                    || relateType.equals("Action")
                    || relateType.equals("RelatedContact")
                    || relateType.equals("DownstreamCustomer")
                    || relateType.equals("SalesOutboundOrder") || relateType.equals("PreOrder") || relateType.equals("SalesQuotation")
                    || relateType.equals("SalesOrder") || relateType.equals("SalesInvoice") || relateType.equals("AccountInformation")
                    || relateType.equals("CollectOrder") || relateType.equals("BNSOpportunityDetail") || relateType.equals("PaymentOrder")
                    || relateType.equals("QuotationOrder") || relateType.equals("Order")
                    || relateType.equals("DownstreamContact") || relateType.equals("ContactRelatedCustomer")) {// 客户Customer
                // 线索Lead
                // 联系人Contact
                // 商机BNSOportunity
                // 活动Action
                // 联系人RelatedContact

                // 相关客户 相关线索 相关联系人 相关商机 相关活动
                Intent intent = new Intent();
                intent.putExtra("roitem", item);
                intent.putExtra("mainFunc", funInfo);
                intent.putExtra("objectType", objectType);
                intent.putExtra("mainid", objectid);
                intent.setClass(this, SubROActivity.class);
                startActivity(intent);
            } else if (relateType.equals("Comment")) {// 点评列表
                FunInfoVO funinfo = new FunInfoVO();
                // A null objectid is replaced in the field itself, so later launches also see the
                // replacement.
                if (objectid == null)
                    objectid = "2";
                if (listf != null)
                    funinfo = listf.get(0);
                Intent intent = new Intent();
                intent.putExtra("objectid", objectid);
                intent.putExtra("funinfo", funinfo);
                intent.putExtra("isadd", setCommentIfAdd(item));
                intent.setClass(this, CommentListActivity.class);
                startActivity(intent);
            } else if (relateType.equals("ChageHistory")
                    || relateType.equals("Stage")
                    || relateType.equals("Progress")) {
                FunInfoVO funinfo = null;
                // With listf null, funinfo stays null and getOrgid below throws; the outer catch
                // then leaves the screen unchanged.
                if (listf != null)
                    funinfo = listf.get(0);
                Intent intent = new Intent();
                intent.putExtra("roitem", item);
                intent.putExtra("relateType", relateType);
                intent.putExtra("orgid", funinfo.getOrgid());
                intent.setClass(this, HSPRelateObjectActivity.class);
                startActivity(intent);
            } else if (relateType.equals("Employee")) { // 相关人员
                FunInfoVO funinfo = null;
                if (listf != null)
                    funinfo = listf.get(0);
                Intent intent = new Intent(ReferDetailActivity.this,
                        EmployeeListActivity.class);
                intent.putExtra("roitem", item);
                intent.putExtra("objectid", objectid);
                intent.putExtra("funinfo", funinfo);
                startActivity(intent);
            } else if (relateType.equals("RelatedUnit")) { // 相关组织
                FunInfoVO funinfo = null;
                if (listf != null)
                    funinfo = listf.get(0);
                Intent intent = new Intent(ReferDetailActivity.this,
                        RelateUnitActivity.class);
                intent.putExtra("roitem", item);
                intent.putExtra("objectid", objectid);
                intent.putExtra("funinfo", funinfo);
                startActivity(intent);
            } else if (relateType.equals("Attachment")) {// 附件列表
                // Needs a non-empty listf for the function code. It lists all attachments of the
                // record, with an empty item key and type "file", unlike the per-field
                // AttachListOnClickListener.
                Intent i = new Intent();
                i.putExtra("billid", objectid);
                i.putExtra("attachitemkey", "");
                i.putExtra("type", "file");
                i.putExtra("objectCode", listf.get(0).getFuncode());
                i.putExtra("objectType", objectType);
                i.putExtra("objectName", objectName);
                i.setClass(this, AttachmentListActivity.class);
                startActivity(i);
            } else if (relateType.equals("CustomerOrgRelation")
                    || relateType.equals("CustomerEffection")
                    || relateType.equals("ContactOrgRelation")
                    || relateType.equals("ContactRelatedCustomer")
                    || relateType.equals("ContactDecisionEffection")
                    || relateType.equals("ContactEffection")) {// CustomerOrgRelation
                // 组织结构
                // CustomerEffection
                // 客户影响力
                Intent i = new Intent(this, RelatedPicActivity.class);
                i.putExtra("objectId", objectid);
                i.putExtra("item", item);
                startActivity(i);
            } else {
                // Other relate types also go to SubROActivity, but without mainid.
                Intent intent = new Intent();
                intent.putExtra("roitem", item);
                intent.putExtra("mainFunc", funInfo);
                intent.putExtra("objectType", objectType);
                intent.setClass(this, SubROActivity.class);
                startActivity(intent);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns true if the entry offers an "add" action. newactiondesclist takes precedence: when
     * it is non-null the older actiondesclist is ignored, so a new list ["edit"] with an old list
     * ["add"] gives false.
     */
    private boolean setCommentIfAdd(RelateShowItem item) {
        boolean bIsAdd = false;
        List<ItemActionVO> newactiondesclist = item.getNewactiondesclist();
        if (newactiondesclist != null) {
            for (ItemActionVO actiondesc1 : newactiondesclist)
                if (actiondesc1 != null && actiondesc1.getActiondesc() != null && actiondesc1.getActiondesc().equals("add"))
                    return true;
        } else {
            List<String> actiondesclist = item.getActiondesclist();
            if (actiondesclist != null) {
                for (String actiondesc2 : actiondesclist)
                    if (actiondesc2 != null && actiondesc2.equals("add"))
                        return true;
            }
        }
        return bIsAdd;
    }


    private void addDelButton(WAPanelView detailView) {
    }


    /**
     * Fills the four slots of the row's left view from the first values of the row's items, by row
     * style. For example, "2" puts item 0 and item 1 in slots 1 and 2, and "5" puts items 0, 1 and
     * 2 in slots 1, 3 and 4. An unknown style still adds a clickable row with empty slots; a null
     * style adds nothing.
     */
    private void process2RowStyle(WAGroupView groupview, String rowStyle, RowVO rowvo) {
        if (rowStyle != null) {
            WARow4ItemWithArrow childview = new WARow4ItemWithArrow(this);
            WARow4Item leftView = childview.getLeftView();
            if (rowStyle != null && "1".equals(rowStyle)) {
                leftView.setValue(rowvo.getItem().get(0).getValue().get(0), null, null, null);
            } else if (rowStyle != null && "2".equals(rowStyle)) {
                leftView.setValue(rowvo.getItem().get(0).getValue().get(0),
                        rowvo.getItem().get(1).getValue().get(0), null, null);
            } else if (rowStyle != null && "3".equals(rowStyle)) {
                leftView.setValue(rowvo.getItem().get(0).getValue().get(0),
                        null, rowvo.getItem().get(1).getValue().get(0), null
                );
            } else if (rowStyle != null && "4".equals(rowStyle)) {
                leftView.setValue(rowvo.getItem().get(0).getValue().get(0),
                        rowvo.getItem().get(1).getValue().get(0),
                        rowvo.getItem().get(2).getValue().get(0), null
                );
            } else if (rowStyle != null && "5".equals(rowStyle)) {
                leftView.setValue(rowvo.getItem().get(0).getValue().get(0), null,
                        rowvo.getItem().get(1).getValue().get(0),
                        rowvo.getItem().get(2).getValue().get(0)
                );
            } else if (rowStyle != null && "6".equals(rowStyle)) {
                leftView.setValue(rowvo.getItem().get(0).getValue().get(0),
                        rowvo.getItem().get(1).getValue().get(0),
                        rowvo.getItem().get(2).getValue().get(0),
                        rowvo.getItem().get(3).getValue().get(0)
                );
            }
            // The child list goes to the listener, which passes it on when the row is clicked.
            List<ChildRowVO> childlist = rowvo.getChild();
            childview.setOnClickListener(new ChildOnClickListener(childlist));
            groupview.addRow(childview);
        }
    }

    /**
     * Turns one row into one or two name/value lines by style. "1" and "2" give one line. "3" to
     * "6" give two, with the earlier items on the first line; for example, "4" shows item 0 with
     * item 1's value and then item 2 alone. A null style adds nothing.
     */
    private void processBodyStyle(WAGroupView groupview, String rowStyle, RowVO rowvo) {
        if (rowStyle != null) {
            NameValueView childview = new NameValueView(this);
            if (rowStyle != null && "1".equals(rowStyle)) {
                childview.setValue(rowvo.getItem().get(0).getValue().get(0), "");
            } else if (rowStyle != null && "2".equals(rowStyle)) {
                childview.setValue(rowvo.getItem().get(0).getValue().get(0),
                        rowvo.getItem().get(1).getValue().get(0));
            } else if (rowStyle != null && "3".equals(rowStyle)) {
                NameValueView childview1 = new NameValueView(this);
                childview1.setValue(rowvo.getItem().get(0).getValue().get(0), "");
                groupview.addRow(childview1);
                childview.setValue(rowvo.getItem().get(1).getValue().get(0), "");
            } else if (rowStyle != null && "4".equals(rowStyle)) {
                NameValueView childview1 = new NameValueView(this);
                childview1.setValue(rowvo.getItem().get(0).getValue().get(0),
                        rowvo.getItem().get(1).getValue().get(0));
                groupview.addRow(childview1);
                childview.setValue(rowvo.getItem().get(2).getValue().get(0), "");
            } else if (rowStyle != null && "5".equals(rowStyle)) {
                NameValueView childview1 = new NameValueView(this);
                childview1.setValue(rowvo.getItem().get(0).getValue().get(0), "");
                groupview.addRow(childview1);
                childview.setValue(rowvo.getItem().get(1).getValue().get(0),
                        rowvo.getItem().get(2).getValue().get(0));
            } else if (rowStyle != null && "6".equals(rowStyle)) {
                NameValueView childview1 = new NameValueView(this);
                childview1.setValue(rowvo.getItem().get(0).getValue().get(0),
                        rowvo.getItem().get(1).getValue().get(0));
                groupview.addRow(childview1);
                childview.setValue(rowvo.getItem().get(2).getValue().get(0),
                        rowvo.getItem().get(3).getValue().get(0));
            }
            groupview.addRow(childview);
        }
    }

    /**
     * Item 0 is the label and item 1 the value, whose mode picks the click behaviour. The row
     * needs both items and a non-null mode, since type.equals is called without a null check.
     */
    private void processItemType(NameValueView view, final RowVO row) {
        if (row.getItem() != null) {
            String type = row.getItem().get(1).getMode();
            String value = row.getItem().get(1).getValue().get(0);
            final String message = value;
            if (message != null && !"".equals(message)) {
                // The long-press dialog shows the whole value, which helps when the row view cuts
                // it short.
                view.setOnLongClickListener(new OnLongClickListener() {

                            @Override
                            public boolean onLongClick(View v) {
                                new AlertDialog.Builder(ReferDetailActivity.this).setMessage(message).show();
                                return true;
                            }
                        }
                );
            }
            // The id is read only to spot the "wechatsubno" field in the final else branch.
            String id = "";
            try {
                if (row.getItem().get(1).getId() == null) {
                    id = "";
                } else id = row.getItem().get(1).getId();
            } catch (NullPointerException e) {
                Log.i("MORDetailActivity", "Handle the RowVO nullpointerException!");
            }
            if (type.equals("email")) {// email
                TextView t = view.getSizeTextView();
                view.setOnClickListener(new ItemOnClickListener("MAIL", t));

            } else if (type.equals("phone")) {// 手机
                TextView t = view.getSizeTextView();
                view.setOnClickListener(new ItemOnClickListener("CELLPHONE", t));
            } else if (type.equals("link")) {// 链接
                TextView t = view.getSizeTextView();
                view.setOnClickListener(new ItemOnClickListener("WEBADDRESS", t));
            } else if (type.equals("file") || type.equals("filefield")) { // 附件
                view.setVisibility(View.VISIBLE);
                if (value != null) {
                    String[] values = value.split("\\+");
                    value = values[0];
                    if (values.length > 1) {
                        attachitemkey = values[1];
                        if (value != null && value.equals("1"))
                            view.setOnClickListener(new AttachListOnClickListener(attachitemkey, type));
                        else if (value != null && !value.equals("")) {
                            view.setOnClickListener(new AttachListOnClickListener(attachitemkey, type));
                        }
                    }
                }
            } else if (type.equals("pic")) { // 图片
                view.setVisibility(View.VISIBLE);
                // A picture value has the form fileid+name, for example "f01+photo.jpg", which
                // gives fileid "f01", shows "photo.jpg" and sets the type to "jpg". Without '+',
                // values[1] throws and is caught, so "abc" keeps fileid "abc", shows "abc" and has
                // a null type.
                if (value != null) {
                    String fileid = null;
                    String pictype = null;
                    try {
                        String[] values = value.split("\\+");
                        fileid = values[0];
                        value = values[1];
                        if (value != null) {
                            pictype = value.substring(value.lastIndexOf(".") + 1);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // 生成附件 VO
                    attachmentTemp = new AttachmentVO();
                    attachmentTemp.setFilename(value);
                    attachmentTemp.setFiletype(pictype);

                    if (fileid != null && value != null && !value.equals(""))
                        view.setOnClickListener(new PicAttachOnClickListener(fileid));
                }
            } else if (type.equals("email")) {// email
                TextView t = view.getSizeTextView();
                view.setOnClickListener(new ItemOnClickListener("MAIL", t));
            } else if (type.equals("percent")) {// 百分比
                // A percent value gets a suffix, for example "35" is shown as "35%".
                value = value + "%";
            } else {
                // The field with id "wechatsubno" gets a click that opens the app through
                // WxShareUtil, but only when its value is non-empty.
                if (id.equals("wechatsubno")) {// 微信公众号跳转
                    if (value != null && !value.equals(""))
                        view.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                WxShareUtil wxShareUtil = WxShareUtil.getInstance(ReferDetailActivity.this.getApplication());
                                wxShareUtil.openWXAPP();
                            }
                        });
                }
            }
            view.setValue(row.getItem().get(0).getValue().get(0), value);
            try {
                // When the value item carries parameters, this listener replaces whichever click
                // listener the branches above set.
                if (row.getItem().get(1).getParamitemlist() != null && row.getItem().get(1).getParamitemlist().size() > 0) {
                    row.getItem().get(1).getParamitemlist();
                    view.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent i = new Intent();
                            i.putExtra("row", row);
                        }
                    });
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Same handling as processItemType for a bare item list, but the mode falls back to item 0 and
     * there is no "wechatsubno" or parameter handling.
     */
    private void processItemTypeB(NameValueView view, List<ItemVO> listItem) {
        if (listItem != null) {
            String type0 = listItem.get(0).getMode();
            String type = listItem.get(1).getMode();
            // Item 1's mode wins; when it is null or "", item 0's mode is used, and when both are
            // missing the mode is "". For example, item 1 with "" and item 0 with "phone" gives
            // "phone".
            if (type == null || type.equals("")) type = type0 == null ? "" : type0;
            String value = listItem.get(1).getValue().get(0);
            final String message = value;
            if (message != null && !"".equals(message)) {
                view.setOnLongClickListener(new OnLongClickListener() {

                            @Override
                            public boolean onLongClick(View v) {
                                new AlertDialog.Builder(ReferDetailActivity.this).setMessage(message).show();
                                return true;
                            }
                        }
                );
            }
            if (type.equals("email")) {// email
                TextView t = view.getSizeTextView();
                view.setOnClickListener(new ItemOnClickListener("MAIL", t));

            } else if (type.equals("phone")) {// 手机
                TextView t = view.getSizeTextView();
                view.setOnClickListener(new ItemOnClickListener("CELLPHONE", t));
            } else if (type.equals("link")) {// 链接
                TextView t = view.getSizeTextView();
                view.setOnClickListener(new ItemOnClickListener("WEBADDRESS", t));
            } else if (type.equals("file") || type.equals("filefield")) { // 附件
                view.setVisibility(View.VISIBLE);
                if (value != null) {
                    String[] values = value.split("\\+");
                    value = values[0];
                    // Both branches set the same listener, so any key gets one, even with an empty
                    // flag: "+k9" splits into "" and "k9" and is still clickable.
                    if (values.length > 1) {
                        attachitemkey = values[1];
                        if (value != null && value.equals("1"))
                            view.setOnClickListener(new AttachListOnClickListener(attachitemkey, type));
                        else
                            view.setOnClickListener(new AttachListOnClickListener(attachitemkey, type));
                    }
                }
            } else if (type.equals("pic")) { // 图片
                view.setVisibility(View.VISIBLE);
                if (value != null) {
                    String fileid = null;
                    String pictype = null;
                    try {
                        String[] values = value.split("\\+");
                        fileid = values[0];
                        value = values[1];
                        if (value != null) {
                            pictype = value.substring(value.lastIndexOf(".") + 1);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // 生成附件 VO
                    attachmentTemp = new AttachmentVO();
                    attachmentTemp.setFilename(value);
                    attachmentTemp.setFiletype(pictype);

                    if (fileid != null && value != null && !value.equals(""))
                        view.setOnClickListener(new PicAttachOnClickListener(fileid));
                }
            } else if (type.equals("email")) {// email
                TextView t = view.getSizeTextView();
                view.setOnClickListener(new ItemOnClickListener("MAIL", t));
            } else if (type.equals("percent")) {// 百分比
                value = value + "%";
            }
            // Label from item 0 and the processed value, so the '%' suffix or split file and
            // picture values show here.
            view.setValue(listItem.get(0).getValue().get(0), value);
        }
    }


    /**
     * Free space on external storage in whole megabytes. For example, 262144 free blocks of 4096
     * bytes give 1,073,741,824 bytes, which is 1024 MB. Integer division truncates, so under 1 MB
     * returns 0.
     */
    private long getSDFreeSize() {
        // 取得sdcard文件路径
        File path = Environment.getExternalStorageDirectory();
        StatFs sf = new StatFs(path.getPath());
        // 获取单个数据块的大小(Byte)
        long blockSize = sf.getBlockSize();
        // 空闲的数据块的数量
        long freeBlocks = sf.getAvailableBlocks();
        // 返回SD卡空闲大小
        return (freeBlocks * blockSize) / 1024 / 1024; // 单位MB
    }

    /**
     * Used for code -10: the no-data panel replaces the scroll view, which stays hidden until
     * something makes it visible again.
     */
    protected void showNoDataView() {
        noDataView.setVisibility(View.VISIBLE);
        scrollview.setVisibility(View.GONE);
    }

    /**
     * Any child screen that finishes with result code 1 triggers a refetch of the detail for
     * objectid and listf. The reply returns as code 0, and updateUI replaces the panel content.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case 1:
                // 重新获取详情
                progressDlg.show();
                CFDetailProvider cfDetailP = new CFDetailProvider(this, handler, actionType, objectType);
                cfDetailP.getCFDetail(objectid, listf);
                break;
            default:
                break;
        }
    }

    /**
     * Needs a non-empty listf. The result returns under REQUEST_CODE_ADD_BUSINESSUNIT, but only
     * result code 1 refreshes the detail.
     */
    protected void chooseBusinessUnit() {
        Intent intent = new Intent(ReferDetailActivity.this, AddRelateUnitActivity.class);
        intent.putExtra("objectid", objectid);
        intent.putExtra("funinfo", listf.get(0));
        startActivityForResult(intent, REQUEST_CODE_ADD_BUSINESSUNIT);
    }

    /**
     * A single-choice list from the new_yuangong_type array; a choice closes the dialog at once
     * and opens the person picker for this record.
     */
    private void chooseRenyuanType() {
        AlertDialog.Builder builder = new AlertDialog.Builder(ReferDetailActivity.this);
        builder.setSingleChoiceItems(R.array.new_yuangong_type, -1,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent intent = new Intent(ReferDetailActivity.this, ChoosePersonActivity.class);
                        intent.putExtra("objectid", objectid);
                        intent.putExtra("funinfo", listf.get(0));
                        int requestCode = REQUEST_CODE_ADD_EMPLOYEE;
                        // Choice 0 sends type "1" and choice 1 sends type "2"; any other index
                        // sends no type extra.
                        switch (which) {
                            case 0:
                                intent.putExtra("type", "1");
                                break;
                            case 1:
                                intent.putExtra("type", "2");
                                break;
                            default:
                                break;
                        }
                        startActivityForResult(intent, requestCode);
                    }
                });
        builder.show();
    }

    /**
     * Opens the child-row screen for one summary line drawn by process2RowStyle.
     */
    class ChildOnClickListener implements OnClickListener {
        private ArrayList<ChildRowVO> childlist;

        public ChildOnClickListener(List<ChildRowVO> childlist) {
            // The cast lets the list go into the intent as a Serializable ArrayList; a list of
            // another class would throw ClassCastException here.
            this.childlist = (ArrayList<ChildRowVO>) childlist;
        }

        @Override
        public void onClick(View v) {
            Intent i = new Intent();
            i.putExtra("childlist", this.childlist);
            i.setClass(ReferDetailActivity.this, CFDetailChildDetailActivity.class);
            startActivity(i);
        }
    }

    /**
     * Opens one picture field: from the local attachment store when AttchmentUtils finds the file,
     * otherwise after a download whose code 2 reply getAttachmentActivity handles.
     */
    class PicAttachOnClickListener implements OnClickListener {
        String fileid = "";
        AttachmentVO attachment;

        public PicAttachOnClickListener(String fileid) {
            this.fileid = fileid;
            // Copies the attachmentTemp built just before this listener, which is the picture of
            // this row.
            this.attachment = attachmentTemp;
        }

        @Override
        public void onClick(View v) {
            // Restoring this picture's attachment first makes a download reply, handled by
            // getAttachmentActivity, use this picture's name and type, not those of the last row
            // drawn.
            attachmentTemp = attachment;
            File attchmentFile = AttchmentUtils.getAttchment(ReferDetailActivity.this, fileid);

            if (attchmentFile == null) {
                progressDlg.show();
                // 文件不存在,下载附件
                CFAttachProvider msgDetailP = new CFAttachProvider(ReferDetailActivity.this, handler);
                // A download reply carries no file name of its own; the name comes from
                // attachmentTemp set above.
                msgDetailP.getCFAttachment(fileid, "1", "pic");

            } else {
                // The file type comes from the attachment captured for this picture.
                startActivity(OnAttachmentOpenedActions.getAttachmentIntent(attchmentFile, attachmentTemp.getFiletype()));
            }
        }
    }


    /**
     * Opens the attachment list for one file field of the current record, with the field's own key
     * and mode passed as "attachitemkey" and "type".
     */
    class AttachListOnClickListener implements OnClickListener {
        String attachkey = "";
        String filetype = "";

        public AttachListOnClickListener(String attachitemkey, String filetype) {
            this.attachkey = attachitemkey;
            this.filetype = filetype;
        }

        @Override
        public void onClick(View v) {
            Intent i = new Intent();
            i.putExtra("billid", objectid);
            i.putExtra("attachitemkey", this.attachkey);
            i.putExtra("type", this.filetype);
            // The function code comes from the first function info; without one (the callers hand
            // none, only the map button builds it) no code is passed.
            i.putExtra("objectCode", listf == null ? null : listf.get(0).getFuncode());
            i.putExtra("objectType", objectType);
            i.putExtra("objectName", objectName);
            i.setClass(ReferDetailActivity.this, AttachmentListActivity.class);
            startActivity(i);
        }
    }

    // type:MAIL 、WEBADDRESS、CELLPHONE
    class ItemOnClickListener implements OnClickListener {
        /**
         * One of "MAIL", "WEBADDRESS" or "CELLPHONE"; any other value makes start do nothing.
         */
        private String type;
        /**
         * Text view of the row, read at click time, so the current text is used and not the text
         * at construction.
         */
        private TextView t;

        public ItemOnClickListener(String type, TextView t) {
            this.type = type;
            this.t = t;
        }

        public void onClick(View v) {

            start();

        }

        /**
         * Sends the row's text to WAActionSendActivity under a key chosen by type: "html" for a
         * web address, "mail" for mail, "phone" for a phone number. Empty text opens nothing.
         */
        private void start() {
            Intent i = new Intent();
            i.putExtra("type", this.type);
            // Casts getText to String, which holds only while the view's text is a plain String.
            String url = (String) t.getText();
            if (url != null && !url.equals("")) {
                if (type.equals("WEBADDRESS")) {
                    i.putExtra("html", url);
                    i.setClass(ReferDetailActivity.this, WAActionSendActivity.class);
                    startActivity(i);
                } else if (type.equals("MAIL")) {
                    i.putExtra("mail", url);
                    i.setClass(ReferDetailActivity.this, WAActionSendActivity.class);
                    startActivity(i);
                } else if (type.equals("CELLPHONE")) {
                    i.putExtra("phone", url);
                    i.setClass(ReferDetailActivity.this, WAActionSendActivity.class);
                    startActivity(i);
                }
            }
        }
    }
}
