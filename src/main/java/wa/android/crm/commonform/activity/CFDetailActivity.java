/*
 * Shows one CRM record read-only and lets the user act on it. The record is picked by the numeric
 * type code and id that parseIntent reads from the launching intent. initialData sends the detail
 * request through CFDetailProvider and handler. updateUI turns the returned form data into grouped
 * name/value rows, adds buttons by type, and pairs the related-object counts into rows at the
 * bottom. Taps on those rows, picture rows and add buttons start other activities or further
 * provider requests. The shared fields objectType, objectid, listf/funInfo, nextobjectType,
 * subobjecttype, initActionType and attachmentTemp must be set before the steps that read them,
 * which is why the order of calls matters throughout.
 */
package wa.android.crm.commonform.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.services.poisearch.PoiResult;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import wa.android.common.dialog.LoadingDialog;
import wa.android.common.utils.PicCompressUtil;
import wa.android.common.utils.PreferencesUtil;
import wa.android.crm.agentorder.dataprovider.OrderTypeProvider;
import wa.android.crm.attachment.AttchmentUtils;
import wa.android.crm.attachment.view.OnAttachmentOpenedActions;
import wa.android.crm.commonform.data.Body;
import wa.android.crm.commonform.data.ChildRowVO;
import wa.android.crm.commonform.data.Group;
import wa.android.crm.commonform.data.HeaderVO;
import wa.android.crm.commonform.data.ItemVO;
import wa.android.crm.commonform.data.Location;
import wa.android.crm.commonform.data.NoMajorList;
import wa.android.crm.commonform.data.NoMajorVO;
import wa.android.crm.commonform.data.RowVO;
import wa.android.crm.commonform.data.ShowFormDataVO;
import wa.android.crm.commonform.dataprovider.CFAttachProvider;
import wa.android.crm.commonform.dataprovider.CFDetailProvider;
import wa.android.crm.commonform.dataprovider.GetGpsInfolProvider;
import wa.android.crm.commonform.view.WARow4ItemWithArrowAndLineNumber;
import wa.android.crm.customer.activity.CustomerNewFormActivity;
import wa.android.crm.object.activity.MORDetailActivity;
import wa.android.crm.object.activity.MajorObjectListActivity;
import wa.android.crm.object.activity.RelateSelectObjList;
import wa.android.crm.object.activity.SubROActivity;
import wa.android.crm.object.data.ContactorInfo;
import wa.android.crm.object.data.ItemActionVO;
import wa.android.crm.object.data.ROListDataVO;
import wa.android.crm.object.data.RelateShowItem;
import wa.android.crm.object.data.SubBnsTypeListVO;
import wa.android.crm.object.data.SubBnsTypeVO;
import wa.android.crm.object.dataprovider.QuickSubROListProvider;
import wa.android.crm.object.dataprovider.SubBnsTypeProvider;
import wa.android.crm.object.view.GpsButton;
import wa.android.crm.object.view.OLRowViewForNewUE;
import wa.android.crm.relatedobject.activity.AddRelateUnitActivity;
import wa.android.crm.relatedobject.activity.ChoosePersonActivity;
import wa.android.crm.relatedobject.activity.CommentListActivity;
import wa.android.crm.relatedobject.activity.EmployeeListActivity;
import wa.android.crm.relatedobject.activity.HSPRelateObjectActivity;
import wa.android.crm.relatedobject.activity.RelateUnitActivity;
import wa.android.crm.relatedobject.activity.RelatedNewMajorObjectActivity;
import wa.android.crm.relatedobject.activity.RelatedPicActivity;
import wa.android.crm.relatedobject.activity.WAFileSelectActivity;
import wa.android.crm.relatedobject.dataprovider.AddFileFromCameraProvider;
import wa.android.libs.actionsendview.WAActionSendActivity;
import wa.android.libs.cache.DataItem;
import wa.android.libs.cache.LocalStorageUtil;
import wa.android.libs.commonform.data.Attachment;
import wa.android.libs.commonform.data.AttachmentVO;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.libs.commonform.data.GpsInfoVO;
import wa.android.libs.commonform.data.ParamItem;
import wa.android.libs.commonform.data.TemplateActionVO;
import wa.android.libs.commonform.data.TemplateComponentVO;
import wa.android.libs.commonform.data.ZipAttachmentListVO;
import wa.android.libs.commonform.data.ZipPicItemVO;
import wa.android.libs.commonform.util.Constants;
import wa.android.libs.commonform.view.NameValueView;
import wa.android.libs.commonform.view.PhotoMetricsView;
import wa.android.libs.groupview.WAGroupView;
import wa.android.libs.groupview.WAPanelView;
import wa.android.libs.location.MapUtil;
import wa.android.libs.util.TempStaticDataContainerForTransmit;
import wa.android.libs.util.V631BaseActivity;
import wa.android.libs.webview.WAWebViewActivity;
import wa.android.libs.wx.WxShareUtil;
import wa.android.photoselector.activity.PhotoPickerActivity;
import wa.android.photoselector.adapter.PhotoPickerAdapter;
import wa.android.yonyoucrm.R;
import wa.android.yonyoucrm.h5.activity.Html5Activity;
import wa.android.yonyoucrm.h5.manager.JSPagesManager;

/**
 * Most state lives in protected fields so that subclasses can reuse the parsing, rendering and
 * dispatch steps. Many fields are written by one step and read by a later callback, for example
 * addClickedItem, item and attachmentTemp, so a method that overwrites them changes what the next
 * reply or tap does.
 */
public class CFDetailActivity extends V631BaseActivity {
    /**
     * Pair of action names handed unchanged to each CFDetailProvider built here. getActionType
     * builds the same two-entry layout: element 0 is the detail action and element 1 is the
     * related-list action.
     */
    protected String[] actionType;

    /**
     * objectType is the numeric type code kept as text, for example "1" or "10010". Several
     * switches parse it with Integer.valueOf, so a null or non-numeric value throws
     * NumberFormatException there.
     */
    protected String objectType, objName;

    protected Button backBtn, editBtn;

    protected TextView titleText;

    protected LinearLayout noDataPanel;

    protected ScrollView scrollview;

    protected PhotoMetricsView photoMetricsView;

    protected FunInfoVO funInfo;

    /**
     * Built in code rather than from the layout. updateUI fills it with groups and buttons and
     * then makes it the single child of scrollview.
     */
    protected WAPanelView detailView;// 栏目

    /**
     * Passed to every provider created in this class. The replies handled by updateUI,
     * updateSubType, updateSubList, updatePicMetrics and the other map-based methods arrive
     * through it.
     */
    protected Handler handler;

    protected LoadingDialog progressDlg;

    /**
     * The request codes are plain static ints. onActivityResult compares them against both these
     * fields and literal codes (3, 101, 106, 666), and other launches use 10, 108 and 1.
     * REQUEST_CODE_SHOW_COMMENT has the same value as the literal 106 branch, so returning from
     * the comment list reloads the related items.
     */
    public static int REQUEST_CODE_MODETAIL = 200;
    public static int REQUEST_CODE_ADD_EMPLOYEE = 100;
    public static int REQUEST_CODE_ADD_BUSINESSUNIT = 101;
    public static int REQUEST_CODE_ADD_ATTACHMENT = 102;
    public static int REQUEST_CODE_SHOW_EMPLOYEE = 103;
    public static int REQUEST_CODE_SHOW_BUSINESSUNIT = 104;
    public static int REQUEST_CODE_SHOW_ATTACHMENT = 105;
    public static int REQUEST_CODE_SHOW_COMMENT = 106;
    public static int REQUEST_CODE_TRANS_LEAD = 1001;
    public static int REQUEST_CODE_BO_CONTACT = 199;

    /**
     * Id of the record shown. It is sent with every request and extra, and it becomes "2" only in
     * the comment paths, when it is null.
     */
    protected String objectid;

    /**
     * Template object type name that initTitleText derives from objectType; handleEdit sends it as
     * the template's object type.
     */
    protected String objectTypeStr;

    protected String initActionType;

    /**
     * Init-data action for the edit form; initTitleText sets it and handleEdit reads it, so
     * initTitleText must have run first.
     */
    protected String initEditActionType;

    /**
     * Function info list from the intent extra "funinfo". Element 0 is the same object as funInfo,
     * so changes made through either name are seen by both.
     */
    protected ArrayList<FunInfoVO> listf;

    /**
     * Filled by the first location fix and sent with every photo upload; it stays "" until that
     * fix arrives.
     */
    public String formatAddress = "";

    /**
     * Group holding the related-object rows. It is created once and then reused, so a
     * related-items reply can refill a group that is already inside detailView.
     */
    private WAGroupView rodGroupView;

    /**
     * Template object type of the related record being created; clickAddBtn or the CForm branches
     * set it and newRelatedObjectAdd reads it.
     */
    private String subobjecttype;

    protected String actionCompany;

    protected String titleStr = "", actionName = "";

    protected String acitonOwner = "", actionCreattime = "";

    /**
     * Set to true after a successful child-activity result triggers a full reload. With it set,
     * leaving the screen relaunches the major list instead of just finishing.
     */
    protected boolean isneedrefresh = false;

    /**
     * Comes from the intent extra "isFromMajor" and defaults to true. When false, the title-bar
     * back button only finishes this screen.
     */
    protected boolean isFromMajorList = true;

    /**
     * filePath and fileName describe where the camera writes its picture. handleCamera sets both
     * before launching the camera, and the request-code-3 result reads them back.
     */
    protected String filePath = "";

    protected String fileName = "";

    protected String from = "";

    /**
     * Relate type label of the add button pressed last; it is forwarded to the new-object screen
     * as "clicksubtype".
     */
    protected String clicksubtype;

    protected boolean hasTransBtn = false;

    /**
     * Reset to false for each group in updateUI and set to true by processItemType when a picture
     * row has a file id. A group that ends with it true gets a photo strip.
     */
    protected boolean hasPic = false;

    private View noDataView;

    /**
     * File id of the single-picture request in flight. updatePicMetrics copies it into the
     * AttachmentVO it builds and then clears it.
     */
    protected String tempFileId = "";

    /**
     * True only when the first body of the form data has at least one row; handleEdit passes it to
     * the edit form.
     */
    protected boolean ishavesub = false;

    protected String corpName;

    /**
     * Sub business type of the record, taken from master/detail form data; it is written into
     * funInfo before editing or adding.
     */
    protected String subbnstype;

    /**
     * Comes from the intent extra "isFunl". When true it hides the edit button, skips the contact
     * buttons and the refer-detail jumps, and is passed to the detail request.
     */
    protected boolean isFunl;

    /**
     * Type code of the related object being added, for example "5" for an action or "0" for a
     * custom form. updateSubType, addObject and newRelatedObjectAdd read it after an add button
     * sets it.
     */
    protected String nextobjectType;

    protected boolean isBNS = false;

    /**
     * refreshRod and refreshAll start false. When one is true, updateUI clears the related rows or
     * the whole panel before rendering.
     */
    protected boolean refreshRod = false;

    protected boolean refreshAll = false;

    /**
     * Attachment item key parsed from the last file row processed; each listener keeps its own
     * copy, so later rows do not change earlier taps.
     */
    private String attachitemkey;

    /**
     * Item whose add button started the sub-type request; updateSubType hands it to addObject once
     * a sub type is known.
     */
    private RelateShowItem addClickedItem;

    /**
     * Employee related item remembered so that an add-employee result of 1 can reopen its employee
     * list.
     */
    private RelateShowItem employeeTempItem;

    /**
     * Related row tapped last in handleBtnClick. handleClickDetail reads its name, type, count and
     * function info when the one-record reply comes back.
     */
    private RelateShowItem item;

    /**
     * Copy of the last non-empty list received in updateSubList; only its first entry is used.
     */
    private List<NoMajorVO> referList = new ArrayList<NoMajorVO>();

    private NoMajorList mlbv = new NoMajorList();

    /**
     * Sub business type chosen for the new related object. It forms the last part of the
     * draft-cache key and is forwarded to the new-object screen.
     */
    private String nextsubbnstype = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Location starts as soon as the screen is created, so formatAddress and the coordinates
        // can be filled before a photo upload. Until the first fix they keep their defaults: ""
        // and 0.
        locate();
    }

    /**
     * Sets up the layout, the loading dialog and the title-bar buttons. The dialog cannot be
     * cancelled, so it stays up until a reply handler dismisses it.
     */
    protected void initialViews() {
        setContentView(R.layout.activity_cfdetail);
        progressDlg = new LoadingDialog(this);
        progressDlg.setMessage(getResources().getString(R.string.dataLoading));
        progressDlg.setCancelable(false);
        progressDlg.setIndeterminate(true);
        titleText = (TextView) findViewById(com.galnovex.utils.R.id.titlepanel_title);
        titleText.setMaxLines(1);
        scrollview = (ScrollView) findViewById(R.id.messagedetail_detailContentScrollView);
        backBtn = (Button) findViewById(com.galnovex.utils.R.id.titlepanel_leftBtn);
        editBtn = (Button) findViewById(com.galnovex.utils.R.id.titlepanel_rightText);
        noDataView = findViewById(R.id.messagemain_nodataPanel);
        detailView = new WAPanelView(this);
        backBtn.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                // Screens opened from somewhere other than the major list just close. From the
                // list, a pending refresh first restarts MajorObjectListActivity with this
                // record's function info, id, action pair, type and title. FLAG_ACTIVITY_CLEAR_TOP
                // removes the activities stacked above an existing instance of that list.
                if (!isFromMajorList) {
                    finish();
                } else {
                    if (isneedrefresh) {
                        Intent intent = new Intent();
                        // listf.get(0) requires parseIntent to have run with a non-empty "funinfo"
                        // list; otherwise this throws.
                        intent.putExtra("funInfo", listf.get(0));
                        intent.putExtra("id", objectid);
                        intent.putExtra("actiontype", getActionType(objectType));
                        intent.putExtra("objectType", objectType);
                        intent.putExtra("title", titleStr);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                        intent.setClass(CFDetailActivity.this,
                                MajorObjectListActivity.class);
                        startActivity(intent);
                    }
                    finish();
                }
            }
        });
        editBtn.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                // Template type "2" is used for editing this record; newRelatedObjectAdd uses "3"
                // for creating a related one.
                handleEdit("2");
            }
        });

    }

    private AMapLocationClient mlocationClient;

    private double latitude;

    private double longitude;

    /**
     * Runs a single high-accuracy location request through MapUtil. The success callback copies
     * latitude, longitude and the address text into fields and stops the client, so only the first
     * fix is kept. The point-of-interest callback is left empty because no search is started here.
     */
    private void locate() {
        mlocationClient = new AMapLocationClient(this);
        MapUtil mu = new MapUtil(this) {
            @Override
            public void onLocatedSuccess(AMapLocation aMapLocation) {
                latitude = aMapLocation.getLatitude();
                longitude = aMapLocation.getLongitude();
                formatAddress = aMapLocation.getAddress();
                // Stopping here makes the request one-shot: moving later does not change the
                // coordinates or the address sent with uploads.
                mlocationClient.stopLocation();
            }

            @Override
            public void onPoiSuccess(PoiResult poiResult) {

            }
        };
        mu.initLocationClient(mlocationClient,
                AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mlocationClient.startLocation();
    }

    /**
     * Maps the type code to the detail action and the related-list action. For example, "4" gives
     * {"getBOObjectDetail", "getBORelateObjectList"}. 10010 has no related action, and any other
     * code, including 10011 and 10012, returns {"", ""}. A non-numeric code throws
     * NumberFormatException.
     */
    protected String[] getActionType(String objectType) {

        String[] objListActionType = { "", "" };
        switch (Integer.valueOf(objectType)) {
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
        case 6:
            objListActionType[0] = "getCFormDetail";
            objListActionType[1] = "getCFormRelateObjectList";
            break;
        case 7:
            objListActionType[0] = "getSeviceOrderDetail";
            objListActionType[1] = "getServiceOrderRelateObjectList";
            break;
        case 8:
            objListActionType[0] = "getReceiptObjectDetail";
            objListActionType[1] = "getReceiptRelateObjectList";
            break;
        case 9:
            objListActionType[0] = "getAssistOrderDetail";
            objListActionType[1] = "getAssistOrderRelatedObjectList";
            break;
        case 10010:
            objListActionType[0] = "getFormDetail";
            objListActionType[1] = "";
            break;
        default:
            break;
        }
        return objListActionType;
    }

    /**
     * Opens CustomerNewFormActivity in edit mode with request code 10. The TemplateComponentVO
     * carries two actions: the init-data action (initEditActionType with listf.get(0) and
     * objectid) first, then the template action. Assist orders ("9") use their own template
     * action, form types 10010 and 10011 use getFormTemplate and add isdelete=false, and all
     * others use getTemplate. When the form returns data with result 1 or RESULT_OK,
     * onActivityResult reloads the detail.
     */
    protected void handleEdit(String templatetype) {
        Intent intent = new Intent();
        TemplateComponentVO templatevo = new TemplateComponentVO();

        TemplateActionVO ta = new TemplateActionVO();

        if ("9".equals(objectType)) {
            ta.setActionType("getAssistOrderTemplate");
        } else if (!String.valueOf(10010).equals(objectType)
                && !String.valueOf(10011)
                        .equals(objectType)) {
            ta.setActionType("getTemplate");
        } else {
            ta.setActionType("getFormTemplate");
            intent.putExtra("isdelete", false);
        }

        ta.setObjecttype(objectTypeStr);
        // funInfo is the same object as listf.get(0), so the template type and sub business type
        // set here also travel inside the init action built below.
        funInfo.setTemplateType(templatetype);
        funInfo.setSubbnstype(subbnstype);
        ta.setFunInfo(funInfo);

        TemplateActionVO ia = new TemplateActionVO();
        ia.setActionType(initEditActionType);
        ia.setFunInfo(listf.get(0));
        ia.setId(objectid);

        templatevo.addAction(ia);
        templatevo.addAction(ta);

        intent.putExtra("templatevo", templatevo);
        intent.putExtra("isedit", true);
        intent.putExtra("objectType", objectType);
        intent.putExtra("objectid", objectid);
        intent.putExtra("titleStr", titleStr);
        intent.putExtra("ishavesub", ishavesub);
        intent.putExtra("corpName", corpName);

        // The picture list is not put into the intent. It is parked in
        // TempStaticDataContainerForTransmit under "pics", and only the key name travels as the
        // TEMP_TRANS extra.
        if (photoMetricsView != null && photoMetricsView.getList() != null) {
            intent.putExtra(TempStaticDataContainerForTransmit.TEMP_TRANS,
                    "pics");
            TempStaticDataContainerForTransmit.setTempData("pics",
                    photoMetricsView.getList());
        }

        intent.setClass(CFDetailActivity.this, CustomerNewFormActivity.class);
        startActivityForResult(intent, 10);
    }

    /**
     * parseIntent must come first because the title, the provider and the request all read the
     * fields it fills. The loading dialog shown here is dismissed by the reply path. detailView is
     * emptied before the request so the reply renders into a clean panel.
     */
    protected void initialData() {
        Intent intent = getIntent();
        parseIntent(intent);

        if (isFunl) {
            editBtn.setVisibility(View.INVISIBLE);
        }

        initTitleText(objectType);

        progressDlg.show();
        CFDetailProvider cfDetailP = new CFDetailProvider(CFDetailActivity.this,
                handler, actionType, objectType);
        if (detailView != null) {
            detailView.removeAllViews();
        }
        cfDetailP.getCFDetail(objectid, listf, isFunl);
    }

    /**
     * Copies the launch extras into fields. The "funinfo" extra must be a non-empty list, since
     * funInfo is taken from index 0 with no check. "from" decides whether updateUI opens the
     * comment list on arrival.
     */
    protected void parseIntent(Intent intent) {
        isFunl = intent.getBooleanExtra("isFunl", false);
        isFromMajorList = intent.getBooleanExtra("isFromMajor", true);
        objectid = intent.getStringExtra("id");
        actionType = intent.getStringArrayExtra("actiontype");
        objectType = intent.getStringExtra("objectType");
        titleStr = intent.getStringExtra("titleStr");
        objName = intent.getStringExtra("name");
        corpName=intent.getStringExtra("corpName");
        listf = (ArrayList<FunInfoVO>) intent.getSerializableExtra("funinfo");
        funInfo=listf.get(0);
        from = intent.getStringExtra("from");
    }

    /**
     * Sets objectTypeStr and initEditActionType from the type code, with 10010 and 10011 sharing
     * one form type. An unknown code leaves both as they were, which is null on first use. The
     * title is titleStr followed by the localized "detail" string.
     */
    protected void initTitleText(String objectType) {
        switch (Integer.valueOf(objectType)) {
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
        case 6:
            objectTypeStr = "CForm";
            initEditActionType = "getCFormInitData";
            break;
        case 7:
            objectTypeStr = "ServiceOrder";
            initEditActionType = "getSeviceOrderInitData";
            break;
        case 8:
            objectTypeStr = "ReceiptOrder";
            initEditActionType = "getReceiptObjectInitData";
            break;
        case 9:
            objectTypeStr = "AssistOrder";
            initEditActionType = "getAssistOrderObjectInitData";
            break;
        case 10010:
        case 10011:
            objectTypeStr = "XLXForm";
            initEditActionType = "getFormInitData";
            break;
        case 10012:
            objectTypeStr = "CFUForm";
            initEditActionType = "getCFUObjectInitData";
            break;
        default:
            break;
        }
        titleText.setText(titleStr + getString(R.string.detail));
    }

    /**
     * Closes the screen only when the reply map holds "delok" set to true. The result code 0
     * passed to setResult is the value of Activity.RESULT_CANCELED.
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
     * Opens ObjectMapActivity for the location in the reply map, or shows a toast when
     * isLocationError finds no usable coordinates. Action records ("5") also pass the name, owner
     * and creation time that processItemType recorded while drawing the rows.
     */
    protected void checkGpsInMap(Map map) {
        Location location = (Location) map.get("location");
        if (isLocationError(location)) {
            toastMsg(getString(R.string.nolocation));
        } else {
            location.setObjType(objectType);
            Intent intent = new Intent(CFDetailActivity.this,
                    ObjectMapActivity.class);
            intent.putExtra("location", location);
            if (objectType.equals("5")) {
                intent.putExtra("actionName", actionName);
                intent.putExtra("acitonOwner", acitonOwner);
                intent.putExtra("actionCreattime", actionCreattime);
            }
            startActivity(intent);
        }
    }

    /**
     * Reports an error unless the location, its GPS info and a non-empty longitude text are all
     * present; latitude is not checked. For example, a location whose longitude is "" counts as
     * missing and gives the toast.
     */
    private boolean isLocationError(Location location) {
        boolean b = true;
        if (location != null) {
            GpsInfoVO gpslocation = location.getGpslocation();
            if (gpslocation != null) {
                String jlongitude = gpslocation.getJlongitude();
                if (jlongitude != null && !"".equals(jlongitude)) {
                    b = false;
                }
            }
        }
        return b;
    }

    /**
     * Decodes the Base64 attachment content from the reply, writes it into a folder under external
     * storage, and asks the system to open the file by its type. The dialog is dismissed after the
     * write attempt whatever its outcome, but only when the reply carries an attachment.
     */
    protected void getAttachmentActivity(Map map) {
        Attachment attachment = (Attachment) map.get("attment");
        if (attachment != null) {
            String attachmentDetail = attachment.getAttachmentcontent();
            byte[] data = Base64.decode(attachmentDetail, Base64.DEFAULT);
            String sdPath = Environment.getExternalStorageDirectory().getPath();

            File dirFile = new File(sdPath
                    + "/com/galnovex".replace("/", File.separator));
            // mkdirs creates every missing folder on the path, so the first download works on a
            // fresh device.
            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }
            // The file name and type come from attachmentTemp, which the tapped picture row's
            // PicAttachOnClickListener sets to that row's values before the download, not from
            // the downloaded attachment itself.
            File file = new File(dirFile, attachmentTemp.getFilename());
            try {
                // The canonical-path prefix check rejects a server-supplied file name that would
                // resolve outside the target folder (for example one containing ".."); appending
                // the separator also stops a sibling folder such as "galnovex2" from passing the
                // prefix test.
                if (!file.getCanonicalPath().startsWith(
                        dirFile.getCanonicalPath() + File.separator)) {
                    throw new FileNotFoundException(file.getPath());
                }
                FileOutputStream fos = new FileOutputStream(file);
                fos.write(data, 0, data.length);
                fos.flush();
                fos.close();
                startActivity(OnAttachmentOpenedActions.getAttachmentIntent(
                        file, attachmentTemp.getFiletype()));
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
     * 根据map的返回结果,更新界面
     *
     * @param map
     */
    protected synchronized void updateUI(Map map) {
        // With refreshAll set, the whole panel is rebuilt. With refreshRod set, only the related
        // rows are dropped before the reply is applied.
        if (detailView != null && refreshAll) {
            detailView.removeAllViews();
        }
        if (refreshRod && rodGroupView != null && detailView != null) {
            rodGroupView.removeAllViews();
        }

        // A reply may carry the form data, the related list, or both. Each of the two blocks below
        // runs only when its own entry is present.
        final ShowFormDataVO showFormData = (ShowFormDataVO) map
                .get("showformdata");
        final ROListDataVO rodData = (ROListDataVO) map.get("rod");

        // The related group is created once and kept. A later reply that carries only "rod" then
        // refills the group already placed inside detailView.
        if (rodGroupView == null) {
            rodGroupView = new WAGroupView(CFDetailActivity.this);
        }

        //判断是否有子项信息
        if (showFormData != null) {
            // Only the first body is checked. ishavesub is true when that body exists and has at
            // least one row, and false in every other case.
            if (showFormData.getBodylist() != null
                    && showFormData.getBodylist().size() > 0
                    && showFormData.getBodylist().get(0) != null) {
                if (showFormData.getBodylist().get(0).getBody() != null
                        && showFormData.getBodylist().get(0).getBody().size() > 0) {
                    ishavesub = true;
                } else {
                    ishavesub = false;
                }
            } else {
                ishavesub = false;
            }

            
            String detailtype = showFormData.getDetailtype();// 数据类型
            if (detailtype != null && detailtype.equals("1")) {// 主子表
                subbnstype = showFormData.getSubbnstype();
                List<HeaderVO> headers = showFormData.getHeader();
                if (headers != null) {
                    for (HeaderVO h : headers) {
                        List<Group> listgroup = h.getListgroup();
                        if (listgroup != null) {
                            for (Group g : listgroup) {
                                // Groups without an id are skipped entirely, title included.
                                if (g.getGroupid() != null) {
                                    WAGroupView groupview = new WAGroupView(
                                            CFDetailActivity.this);
                                    groupview.setTitle(g.getGroupname());

                                    List<RowVO> listrow = g.getRow();
                                    if (listrow != null && listrow.size() > 0) {
                                        // Cleared for each group because processItemType sets it
                                        // row by row. After the loop, a group with picture rows
                                        // gets an empty PhotoMetricsView. The pictures arrive
                                        // later through updatePicMetrics, which fills whichever
                                        // photo view was created last.
                                        hasPic = false;
                                        for (RowVO rv : listrow) {
                                            NameValueView rowview = new NameValueView(
                                                    CFDetailActivity.this);
                                            processItemType(rowview, rv);
                                            // 过滤掉图片
                                            String type = rv.getItem().get(1)
                                                    .getMode();
                                            // Picture rows are not added as name/value rows,
                                            // because they are shown in the photo strip instead.
                                            // The mode is read from item 1, which every header row
                                            // must have.
                                            if (!"pic".equals(type)) {
                                                groupview.addRow(rowview);
                                            }
                                        }

                                        if (hasPic) {
                                            photoMetricsView = new PhotoMetricsView(
                                                    this, false);
                                            ArrayList<AttachmentVO> tempList = new ArrayList<AttachmentVO>();
                                            photoMetricsView
                                                    .setPhotoMetrics(tempList);
                                            groupview.addRow(photoMetricsView);
                                        }
                                        groupview.addRowSeparator();
                                        detailView.addGroup(groupview);
                                    } else {
                                        detailView
                                                .addGroupWithOutRow(groupview);
                                    }
                                    addBlankView(detailView, 16);
                                }
                            }
                        }
                    }
                }

                String style = showFormData.getStyle();
                // List style. At most 50 rows per body are drawn: for 73 rows the toast appears
                // and indices 0 to 49 are shown. The separator goes only after the list's true
                // last row, so when rows were cut at 50 none is drawn.
                if (style != null && style.equals("3")) {// 列表样式
                    List<Body> bodys = showFormData.getBodylist();
                    if (bodys != null) {
                        for (Body b : bodys) {
                            List<RowVO> listrow = b.getBody();
                            if (listrow != null) {
                                if (listrow.size() >= 50) {
                                    toastMsg(getString(R.string.moretoPC));
                                }
                                for (int i = 0; i < listrow.size()
                                        && i != 50; i++) {
                                    RowVO rowvo = listrow.get(i);

                                    List<ChildRowVO> childs = rowvo.getChild();
                                    if (childs != null) {
                                        WAGroupView groupview = new WAGroupView(
                                                this);

                                        // Adds the receipt header with the full row count before
                                        // the first row; settitletext itself checks the index and
                                        // the type.
                                        settitletext(listrow, i);

                                        // With fewer than 3 rows, each child item is added as a
                                        // hidden NameValueView. With 3 or more, each row becomes
                                        // one numbered compact row that opens its children on tap.
                                        if (listrow.size() < 3) {
                                            for (ChildRowVO rv : childs) {
                                                NameValueView rowview = new NameValueView(
                                                        this);
                                                try {
                                                    // Exceptions from a malformed child are caught so
                                                    // the other children still render. The setValue that
                                                    // follows then overwrites the value processItemTypeB
                                                    // set with the raw first values, so a percent suffix
                                                    // added there does not show.
                                                    processItemTypeB(rowview, rv.getItem());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                rowview.setValue(rv.getItem()
                                                                .get(0)
                                                                .getValue()
                                                                .get(0),
                                                        rv.getItem()
                                                                .get(1)
                                                                .getValue()
                                                                .get(0));
                                                // 删除此处重复的rowview
                                                rowview.setVisibility(View.GONE);
                                                groupview.addRow(rowview);
                                            }
                                        } else {
                                            processNewRowStyle(groupview, rowvo,
                                                    this, i);
                                        }
                                        detailView.addView(groupview);
                                        if (i == listrow.size() - 1) {
                                            groupview.addRowSeparator();
                                        }
                                        // In this style the 8dp gap follows only rows that have
                                        // children.
                                        addBlankView(detailView, 8);
                                    }
                                }
                            }
                        }
                    }
                } else if (style != null && style.equals("2")) {// 2行样式
                    // Two-line style: each row with children becomes a compact numbered row
                    // without a tap action. Every row, with or without children, is followed by a
                    // gap, and the same 50-row cap applies.
                    List<Body> bodys = showFormData.getBodylist();
                    if (bodys != null) {
                        for (Body b : bodys) {
                            List<RowVO> listrow = b.getBody();
                            if (listrow != null) {
                                if (listrow.size() >= 50) {
                                    toastMsg(R.string.topcf);
                                }
                                for (int i = 0; i < listrow.size()
                                        && i != 50; i++) {
                                    RowVO rowvo = listrow.get(i);

                                    settitletext(listrow, i);

                                    if (rowvo.getChild() != null) {
                                        WAGroupView groupview = new WAGroupView(
                                                this);
                                        process2RowStyle(groupview, rowvo, this,
                                                i);
                                        detailView.addView(groupview);
                                        if (i == listrow.size() - 1) {
                                            groupview.addRowSeparator();
                                        }
                                    }
                                    addBlankView(detailView, 8);
                                }
                            }
                        }
                    }
                } else if (style != null && style.equals("1")) {// 1行样式
                    // One-line style: every child item becomes a full name/value row. A row
                    // without children still adds an empty group and a gap, and the same 50-row
                    // cap applies.
                    List<Body> bodys = showFormData.getBodylist();
                    if (bodys != null) {
                        for (Body b : bodys) {
                            List<RowVO> listrow = b.getBody();
                            if (listrow != null) {
                                if (listrow.size() >= 50) {
                                    toastMsg(R.string.topcf);
                                }
                                for (int i = 0; i < listrow.size()
                                        && i != 50; i++) {
                                    settitletext(listrow, i);
                                    List<ChildRowVO> childs = listrow.get(i)
                                            .getChild();
                                    WAGroupView groupView = new WAGroupView(
                                            this);
                                    if (childs != null) {
                                        for (ChildRowVO rowvo : childs) {
                                            List<ItemVO> listItem = rowvo
                                                    .getItem();
                                            NameValueView itemView = new NameValueView(
                                                    this);
                                            try {
                                                processItemTypeB(itemView,
                                                        listItem);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            groupView.addRow(itemView);
                                        }
                                    }
                                    detailView.addView(groupView);
                                    if (i == listrow.size() - 1) {
                                        groupView.addRowSeparator();
                                    }
                                    addBlankView(detailView, 8);
                                }
                            }
                        }
                    }
                } else if (style != null && style.equals("4")) {// 自定义样式

                }

            }

            // Customers, leads and actions get a full-width map button. Its size is in dp
            // converted with the screen density: at density 3 it is 144px high with 60px margins.
            // The tap sends a GPS request through checkGPSLocation.
            if (objectType.equals("1") || objectType.equals("2")
                    || objectType.equals("5")) {
                float dp = getResources().getDisplayMetrics().density;

                GpsButton gpsbtn = new GpsButton(this, null, "", 0);
                gpsbtn.setBackgroundColor(Color.rgb(101, 165, 255));
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        LayoutParams.FILL_PARENT, (int) (48 * dp));
                lp.setMargins(
                        0,
                        (int) (20 * getResources().getDisplayMetrics().density),
                        0,
                        (int) (20 * getResources().getDisplayMetrics().density));
                gpsbtn.setLayoutParams(lp);
                gpsbtn.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        checkGPSLocation();
                    }
                });
                detailView.addView(gpsbtn);

            } else if (objectType.equals("3") && !isFunl) {
                float dp = getResources().getDisplayMetrics().density;
                LinearLayout powerGroup;
                powerGroup = new LinearLayout(this);
                powerGroup.setOrientation(LinearLayout.HORIZONTAL);
                detailView.addView(powerGroup);

                Button saveLocationBtn = new Button(this);
                saveLocationBtn.setBackgroundColor(Color.WHITE);
                saveLocationBtn.setGravity(Gravity.CENTER);
                saveLocationBtn.setText(getString(R.string.savelocal));
                saveLocationBtn.setTextColor(Color.parseColor("#65a5ff"));
                saveLocationBtn.setTextSize(16);
                LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
                        LayoutParams.FILL_PARENT, (int) (48 * dp));
                lp1.weight = 0.5F;
                saveLocationBtn.setLayoutParams(lp1);
                saveLocationBtn.setOnClickListener(new Button.OnClickListener() {
                    public void onClick(View v) {
                        // The final showFormData captured here means each button uses the data of
                        // the reply that drew it.
                        saveLocal(showFormData);
                    }
                });
                powerGroup.addView(saveLocationBtn);

                lp1.setMargins(0, (int) (8 * dp), 0, (int) (8 * dp));

                Button shareWXBtn = new Button(this);
                shareWXBtn.setBackgroundColor(Color.WHITE);
                shareWXBtn.setGravity(Gravity.CENTER);
                shareWXBtn.setText(getString(R.string.share_mm));
                shareWXBtn.setTextColor(Color.parseColor("#65a5ff"));
                shareWXBtn.setTextSize(16);
                LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
                        LayoutParams.FILL_PARENT, (int) (48 * dp));
                lp2.weight = 0.5F;
                shareWXBtn.setLayoutParams(lp2);
                shareWXBtn.setOnClickListener(new Button.OnClickListener() {
                    public void onClick(View v) {
                        shareWX(showFormData);
                    }
                });
                powerGroup.addView(shareWXBtn);

                lp2.setMargins(0, (int) (8 * dp), 0, (int) (8 * dp));
            }

            // Empty hook here, so subclasses can add a delete button at this point in the panel.
            addDelButton(detailView);

            // Added last, so the related-object rows sit under every button.
            detailView.addView(rodGroupView);
        }

        // The related list is rebuilt from scratch on every reply that carries it. The loading
        // dialog is dismissed only on this path, so a reply with form data alone leaves it
        // showing.
        if (rodData != null && rodData.getRolist() != null) {
            rodGroupView.removeAllViews();
            addROListToDetail(rodData);
            rodGroupView.addRowSeparator();
            progressDlg.dismiss();
        }

        // ScrollView accepts one direct child, so the old one is removed before detailView is
        // attached again.
        scrollview.removeAllViews();
        scrollview.addView(detailView);

        // When launched from a comment notification, the comment list opens as soon as related
        // data is present. Clearing from makes this happen only once per screen.
        if ("commentpush".equals(from) && rodData != null) {
            if (objectid == null) {
                objectid = "2";
            }
            Intent intent = new Intent();
            intent.putExtra("objectid", objectid);
            FunInfoVO funInfoVO = listf.get(0);
            funInfoVO.setOrgid(funInfo.getOrgid());
            intent.putExtra("funinfo", funInfoVO);
            intent.putExtra("name", titleStr);

            intent.setClass(CFDetailActivity.this, CommentListActivity.class);
            startActivityForResult(intent, REQUEST_CODE_SHOW_COMMENT);
            intent.putExtra("from", "");
            from = "";
        }

    }

    /**
     * Adds a full-width spacer in the page background color. size is in dp: 8 at density 2 gives
     * 16px.
     */
    public void addBlankView(ViewGroup container, int size) {
        View blankView = new View(this);
        blankView.setLayoutParams(new LayoutParams(
                LayoutParams.FILL_PARENT, (int) (size * getResources()
                        .getDisplayMetrics().density)));
        blankView.setBackgroundColor(Color.parseColor("#f2f2f2"));
        container.addView(blankView);
    }

    /**
     * Name and file type of the last picture row parsed. getAttachmentActivity names the
     * downloaded file from it, and each PicAttachOnClickListener keeps its own snapshot, which it
     * puts back on tap.
     */
    private AttachmentVO attachmentTemp;


    protected void updatePicMetrics(Object vo) {
        try {
            ArrayList<AttachmentVO> zipattachlist;
            // A ZipAttachmentListVO reply is a zip list of pictures; otherwise it is the single
            // attachment requested for tempFileId, which is reset after it is used. Each reply is
            // added to the pictures already shown.
            if (vo instanceof ZipAttachmentListVO) {

                ZipAttachmentListVO zipVo = (ZipAttachmentListVO) vo;
                zipattachlist = zipVo.getZipattachlist();

            } else {
                Attachment att = (Attachment) vo;
                AttachmentVO attVO = new AttachmentVO();
                attVO.setFileid(tempFileId);
                attVO.setFilecontent(att.getAttachmentcontent());
                attVO.setFilename(att.getName());
                attVO.setLoadstatus(1);

                zipattachlist = new ArrayList<AttachmentVO>();
                zipattachlist.add(attVO);
                tempFileId = "";
            }

            // A zip reply without a list counts as empty. If no photo view exists yet, the
            // exception is caught and the reply is dropped.
            if (zipattachlist == null) {
                zipattachlist = new ArrayList<AttachmentVO>();
            }
            ArrayList<AttachmentVO> shownList = new ArrayList<AttachmentVO>();
            if (photoMetricsView.getList() != null) {
                shownList.addAll(photoMetricsView.getList());
            }
            shownList.addAll(zipattachlist);
            photoMetricsView.setPhotoMetrics(shownList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only receipts ("8") get this label, and only before row 0. The count is the full row count:
     * for 73 rows it reads "(73)" even though 50 are drawn.
     */
    protected void settitletext(List<RowVO> listrow, int i) {
        if (i == 0 && "8".equals(objectType)) {
            TextView titleView = new TextView(this);
            titleView.setGravity(Gravity.CENTER_VERTICAL);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            titleView.setIncludeFontPadding(false);
            titleView.setTextColor(getResources().getColor(
                    com.galnovex.utils.R.color.list_text_blue));
            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                    LayoutParams.FILL_PARENT, (int) (16 * getResources()
                            .getDisplayMetrics().density));
            params1.gravity = Gravity.CENTER_VERTICAL;
            titleView.setLayoutParams(params1);
            titleView.setText(titleStr + getString(R.string.detailall) + "("
                    + listrow.size() + ")");
            detailView.addView(titleView);
        }
    }

    /**
     * Builds one numbered compact row from the first value of each item. An empty row style falls
     * back to "2", while a non-numeric one makes parseInt throw. For i = 0 the row shows "1.".
     * Tapping it opens the child rows in CFDetailChildDetailActivity.
     */
    protected void processNewRowStyle(WAGroupView groupview, RowVO rowvo,
            CFDetailActivity cfDetailActivity, int i) {
        List<String> bodyHeaderData = getListData(rowvo);
        WARow4ItemWithArrowAndLineNumber row = new WARow4ItemWithArrowAndLineNumber(
                cfDetailActivity);
        String style = rowvo.getStyle();
        if (TextUtils.isEmpty(style)) {
            style = "2";
        }
        row.setValuesForStyle(Integer.parseInt(style), bodyHeaderData);
        List<ChildRowVO> childlist = rowvo.getChild();
        row.setOnClickListener(new ChildOnClickListener(childlist));
        row.setNum((i + 1) + ".");
        groupview.addRow(row);
    }

    /**
     * Collects the first value of every item in order. A failure returns what was gathered so far:
     * with values "a", "b" and a third item whose value list is empty, the result is ["a", "b"].
     */
    private static List<String> getListData(RowVO rowVO) {
        List<String> lStrings = new ArrayList<String>();
        try {
            for (int j = 0; j < rowVO.getItem().size(); j++) {
                lStrings.add(rowVO.getItem().get(j).getValue().get(0));
            }
        } catch (Exception e) {
        }
        return lStrings;
    }


    /**
     * Carries one row's children to CFDetailChildDetailActivity. The constructor casts to
     * ArrayList so the list can go into the intent as Serializable, so the list must be an
     * ArrayList or construction throws.
     */
    class ChildOnClickListener implements OnClickListener {
        private ArrayList<ChildRowVO> childlist;

        public ChildOnClickListener(List<ChildRowVO> childlist) {
            this.childlist = (ArrayList<ChildRowVO>) childlist;
        }

        @Override
        public void onClick(View v) {
            Intent i = new Intent();
            i.putExtra("childlist", childlist);

            // The child screen title depends on the type: opportunities and receipts have their
            // own wording, and every other type uses the generic row-detail string.
            if (objectType.equals("4")) {
                i.putExtra("titleStr",
                        getString(R.string.opportunityDetail));
            } else if (objectType.equals("8")) {
                i.putExtra("titleStr", titleStr + getString(R.string.detailall));
            } else {
                i.putExtra("titleStr", getString(R.string.agentorder_detail_row));
            }

            i.setClass(CFDetailActivity.this, CFDetailChildDetailActivity.class);
            startActivity(i);
        }
    }

    /**
     * Lays related items out two per row. Each even index takes item i and item i+1, and the odd
     * indices are skipped because the row before already used them. Five items give rows (0,1),
     * (2,3) and (4). An item shows an add button only when its action list contains "add"; a null
     * list is caught and leaves it false.
     */
    protected void addROListToDetail(ROListDataVO data2) {
        for (int i = 0; i < data2.getRolist().size(); i++) {
            final RelateShowItem item = data2.getRolist().get(i);
            OnClickListener btnclick1 = new OnClickListener() {
                public void onClick(View v) {
                    handleBtnClick(item);
                }
            };
            boolean ishasbtn = false;
            try {
                for (String s : item.getActiondesclist()) {
                    if (s.equals("add")) {
                        ishasbtn = true;
                    }
                }
            } catch (Exception e) {
            }

            if (i % 2 == 0) {
                if (i + 1 < data2.getRolist().size()) {
                    final RelateShowItem item2 = data2.getRolist().get(i + 1);
                    OnClickListener btnclick2 = new OnClickListener() {
                        public void onClick(View v) {
                            handleBtnClick(item2);
                        }
                    };
                    boolean ishasbtn2 = false;
                    try {
                        for (String s : item2.getActiondesclist()) {
                            if (s.equals("add")) {
                                ishasbtn2 = true;
                            }
                        }
                    } catch (Exception e) {
                    }
                    // onAddbtnClickLsCreator returns null for types it does not handle, so such a
                    // row can have ishasbtn true with no add listener.
                    OLRowViewForNewUE olrow = new OLRowViewForNewUE(this, null,
                            item.getRelatename(), item.getRelatenum(),
                            onAddbtnClickLsCreator(item), ishasbtn,
                            item2.getRelatename(), item2.getRelatenum(),
                            onAddbtnClickLsCreator(item2), ishasbtn2,
                            btnclick1, btnclick2);
                    rodGroupView.addRow(olrow);
                } else {
                    OLRowViewForNewUE olrow = new OLRowViewForNewUE(this, null,
                            item.getRelatename(), item.getRelatenum(),
                            onAddbtnClickLsCreator(item), ishasbtn, btnclick1);
                    rodGroupView.addRow(olrow);
                }
            }
        }
    }

    /**
     * 检查Gps定位
     */
    protected void checkGPSLocation() {
        // Starts the GPS info request for this record; the dialog stays until a reply handler
        // dismisses it.
        GetGpsInfolProvider dp = new GetGpsInfolProvider(this, handler,
                objectType);
        progressDlg.show();
        dp.getGpsInfo(objectid, listf);
    }

    /**
     * 保存到本地
     *
     * @param showFormData
     */
    private void saveLocal(ShowFormDataVO showFormData) {
        // Opens the system contact editor through ACTION_INSERT on the contacts provider,
        // prefilled with the mobile, name, account plus department, office phone and position
        // taken from the form.
        ContactorInfo contactorInfo = getContactInfo(showFormData);

        Intent intent = new Intent(Intent.ACTION_INSERT, Uri.withAppendedPath(
                Uri.parse("content://com.android.contacts"), "contacts"));
        intent.putExtra(android.provider.ContactsContract.Intents.Insert.PHONE,
                contactorInfo.getMobile());
        intent.putExtra(android.provider.ContactsContract.Intents.Insert.NAME,
                contactorInfo.getName());
        intent.putExtra(
                android.provider.ContactsContract.Intents.Insert.COMPANY,
                contactorInfo.getAccount() + " " + contactorInfo.getDepartment());
        intent.putExtra(
                android.provider.ContactsContract.Intents.Insert.SECONDARY_PHONE,
                contactorInfo.getOfficephone());
        intent.putExtra(
                android.provider.ContactsContract.Intents.Insert.JOB_TITLE,
                contactorInfo.getPosition());
        startActivity(intent);

    }

    /**
     * 分享联系人到微信
     *
     * @param showFormData
     */
    private void shareWX(ShowFormDataVO showFormData) {
        // Shares the contact as one line of text joining the name, position, mobile, office phone,
        // account and department with spaces.
        ContactorInfo contactorInfo = getContactInfo(showFormData);

        WxShareUtil wxShareUtil = WxShareUtil.getInstance(getApplication());
        wxShareUtil.shareText(
                "CRM",
                "Contact",
                contactorInfo.getName() + " " + contactorInfo.getPosition()
                        + " " + contactorInfo.getMobile() + " "
                        + contactorInfo.getOfficephone() + " "
                        + contactorInfo.getAccount() + " "
                        + contactorInfo.getDepartment());
    }

    /**
     * 从showFormData中得到联系人基本信息
     *
     * @param showFormData
     * @return
     */
    private ContactorInfo getContactInfo(ShowFormDataVO showFormData) {
        // Walks every row of every header group and keys on item 1's id; a repeated id keeps the
        // last value. The header, group and row lists must all be non-null because none is
        // checked.
        ContactorInfo contactorInfo = new ContactorInfo();

        List<HeaderVO> headvoList = showFormData.getHeader();
        for (HeaderVO headvo : headvoList) {
            List<Group> groups = headvo.getListgroup();
            for (Group group : groups) {
                List<RowVO> rowList = group.getRow();
                for (RowVO row : rowList) {
                    String type = "";
                    try {
                        if (row.getItem().get(1).getId() == null) {
                            type = "";
                        } else {
                            type = row.getItem().get(1).getId();
                        }
                    } catch (Exception e) {
                    }

                    // Read outside the try, so a row without a second item or value ends the whole
                    // lookup with an exception.
                    String value = row.getItem().get(1).getValue().get(0);
                    if (type.equals("vname")) {
                        contactorInfo.setName(value);
                    } else if (type.equals("vposition")) {
                        contactorInfo.setPosition(value);
                    } else if (type.equals("pk_account_vname")) {
                        contactorInfo.setAccount(value);
                    } else if (type.equals("vdeptname")) {
                        contactorInfo.setDepartment(value);
                    } else if (type.equals("vmobile")) {
                        contactorInfo.setMobile(value);
                    } else if (type.equals("vofficephone")) {
                        contactorInfo.setOfficephone(value);
                    }
                }
            }
        }
        return contactorInfo;
    }

    /**
     * Decides the sub business type for the pending add. One type is taken directly and a list of
     * several is offered in a dialog; a null id becomes "". With no types, actions ("5") go ahead
     * with whatever nextsubbnstype already holds, and every other type shows a toast.
     */
    public void updateSubType(Map map) {
        SubBnsTypeListVO typeList = (SubBnsTypeListVO) map.get("subbnstypelist");
        if (typeList != null && typeList.getList() != null
                && typeList.getList().size() > 0) {
            final List<SubBnsTypeVO> list = typeList.getList();
            int size = list.size();
            if (size == 1) {
                nextsubbnstype = list.get(0).getId() == null ? "" : list.get(0).getId();
                addObject(addClickedItem);
            } else {
                String[] arr = new String[size];
                for (int i = 0; i < size; i++) {
                    arr[i] = list.get(i).getName();
                }
                new AlertDialog.Builder(this)
                        .setTitle(R.string.pub_obj_subbnstype)
                        .setItems(arr, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                String subType = list.get(which).getId();
                                if (subType == null) {
                                    subType = "";
                                }
                                nextsubbnstype = subType;
                                addObject(addClickedItem);
                            }
                        })
                        .setNegativeButton(getString(com.galnovex.utils.R.string.cancel), null)
                        .show();
            }
        } else if ("5".equals(nextobjectType)) {
            addObject(addClickedItem);
        } else {
            toastMsg(getResources().getString(R.string.getNoBusinessType));
        }
    }

    /**
     * Runs the add action for a related item immediately. onAddbtnClickLsCreator builds the same
     * choices as listeners, with small differences in coverage. Most types record clicksubtype and
     * nextobjectType and then call clickAddBtn, which asks for the sub business types first.
     * Employees, sales orders, related units, opportunity contacts, custom forms and attachments
     * take their own paths.
     */
    protected void handleClickAddBtn(RelateShowItem item) {
        if (item != null && item.getRelatetype() != null) {
            if (item.getRelatetype().equals("Employee")) {
                employeeTempItem = item;
                // Records other than customers and contacts go straight to the person chooser with
                // type "2"; customers and contacts ask first which kind of person to add.
                if (!objectType.equals("1") && !objectType.equals("3")) {
                    chooseRenyuan();
                } else {
                    chooseRenyuanType();
                }
            } else if (item.getRelatetype().equals("SalesOrder")) {
                if ("4".equals(objectType)) {
                    addSalesOrder();
                }
            } else if (item.getRelatetype().equals("RelatedUnit")) {
                chooseBusinessUnit();
            } else if (item.getRelatetype().equals("Customer")) {
                clicksubtype = "Customer";
                nextobjectType = "1";
                clickAddBtn(item);
            } else if (item.getRelatetype().equals("Lead")) {
                clicksubtype = "Lead";
                nextobjectType = "2";
                clickAddBtn(item);
            } else if (item.getRelatetype().equals("Action")) {
                clicksubtype = "Action";
                nextobjectType = "5";
                clickAddBtn(item);
            } else if (item.getRelatetype().equals("BNSOportunity")) {
                clicksubtype = "BNSOportunity";
                nextobjectType = "4";
                clickAddBtn(item);
            } else if (item.getRelatetype().equals("Contact")) {
                if (objectType.equals("4")) {
                    Intent i = new Intent();
                    i.putExtra("id", objectid);
                    i.putExtra("action", "add");
                    i.putExtra("objectType", "3");
                    i.setClass(this, RelateSelectObjList.class);
                    startActivityForResult(i, REQUEST_CODE_BO_CONTACT);
                } else {
                    clicksubtype = "Contact";
                    nextobjectType = "3";
                    clickAddBtn(item);
                }
            } else if (item.getRelatetype().equals("ReceiptOrder")) {
                clicksubtype = "ReceiptOrder";
                nextobjectType = "8";
                clickAddBtn(item);
            } else if (item.getRelatetype().equals("CForm")) {
                clicksubtype = "CForm";
                // Custom forms skip the sub-type request and go straight to addObject. Their code
                // "0" maps to subobjecttype "CForm" below. Here a custom-form parent ("6") uses
                // getCFormInitData, while clickAddBtn uses getCFormRelateObjectInitData for the
                // same parent.
                nextobjectType = "0";
                switch (Integer.valueOf(objectType)) {
                case 1:
                    initActionType = "getCustomerRelateObjectInitData";
                    break;
                case 2:
                    initActionType = "getLeadRelateObjectInitData";
                    break;
                case 3:
                    initActionType = "getContactorROInit";
                    break;
                case 4:
                    initActionType = "getBORelateObjectInitData";
                    break;
                case 5:
                    initActionType = "getActionRelateObjectInitData";
                    break;
                case 6:
                    initActionType = "getCFormInitData";
                    break;
                case 7:
                    initActionType = "getServiceOrderRelateObjectInitData";
                    break;
                case 8:
                    initActionType = "getReceiptRelateObjectInitData";
                    break;
                case 9:
                    initActionType = "getAssistOrderRelateObjectInitData";
                    break;
                case 10010:
                    initActionType = "";
                    break;
                default:
                    break;
                }
                switch (Integer.valueOf(nextobjectType)) {
                case 0:
                    subobjecttype = "CForm";
                    break;
                case 1:
                    subobjecttype = "Customer";
                    break;
                case 2:
                    subobjecttype = "Lead";
                    break;
                case 3:
                    subobjecttype = "Contact";
                    break;
                case 4:
                    subobjecttype = "Bnsopportunity";
                    break;
                case 5:
                    subobjecttype = "Action";
                    break;
                default:
                    break;
                }
                addObject(item);
            } else if (item.getRelatetype().equals("Attachment")) {
                // The dialog indexes map to actions as follows: 0 picks any file, 1 opens the
                // multi-picture picker, 2 takes a photo.
                String[] items = { getString(R.string.file),
                        getString(R.string.picFile),
                        getString(R.string.takePhoto) };
                new AlertDialog.Builder(this)
                        .setTitle(getString(R.string.uploadAttachment))
                        .setItems(items, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                case 0:
                                    handlePickAttachment();
                                    break;
                                case 1:
                                    handleSelectSysPic();
                                    break;
                                case 2:
                                    handleCamera();
                                    break;
                                default:
                                    break;
                                }
                                dialog.dismiss();
                            }
                        })
                        .setPositiveButton(com.galnovex.utils.R.string.cancel,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).show();
            }
        }
    }

    /**
     * Returns the listener for a related row's add button, or null when the type has no add action
     * here, for example "Comment". Unlike handleClickAddBtn, the work happens when the button is
     * tapped, and it also covers competitor orders ("13") and account assets ("14").
     */
    protected OnClickListener onAddbtnClickLsCreator(final RelateShowItem item) {
        OnClickListener listener = null;
        if (item != null && item.getRelatetype() != null) {
            if (item.getRelatetype().equals("Employee")) {
                // Assigned while the rows are built, not on tap, so with several employee rows the
                // last one built is the one remembered.
                employeeTempItem = item;
                if (!objectType.equals("1") && !objectType.equals("3")) {
                    listener = new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            chooseRenyuan();
                        }
                    };
                } else {
                    listener = new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            chooseRenyuanType();
                        }
                    };
                }
            } else if (item.getRelatetype().equals("SalesOrder")) {
                // Sales orders can be added from opportunities and from customers.
                if ("4".equals(objectType) || "1".equals(objectType)) {
                    listener = new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            addSalesOrder();
                        }
                    };
                }
            } else if (item.getRelatetype().equals("RelatedUnit")) {
                listener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        chooseBusinessUnit();
                    }
                };
            } else if (item.getRelatetype().equals("Customer")) {
                listener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clicksubtype = "Customer";
                        nextobjectType = "1";
                        clickAddBtn(item);
                    }
                };
            } else if (item.getRelatetype().equals("Lead")) {
                listener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clicksubtype = "Lead";
                        nextobjectType = "2";
                        clickAddBtn(item);
                    }
                };
            } else if (item.getRelatetype().equals("Action")) {
                listener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clicksubtype = "Action";
                        nextobjectType = "5";
                        clickAddBtn(item);
                    }
                };
            } else if (item.getRelatetype().equals("BNSOportunity")) {
                listener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clicksubtype = "BNSOportunity";
                        nextobjectType = "4";
                        clickAddBtn(item);
                    }
                };
            } else if (item.getRelatetype().equals("Contact")) {
                listener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (objectType.equals("4")) {
                            Intent i = new Intent();
                            i.putExtra("id", objectid);
                            i.putExtra("action", "add");
                            i.putExtra("objectType", "3");
                            List<FunInfoVO> funinfos = item.getFuninfo();
                            if (funinfos != null && funinfos.size() > 0) {
                                // Renames the item's own function info before sending it, so the
                                // change remains on that item afterwards.
                                funinfos.get(0).setName(getString(R.string.crm_contact));
                                i.putExtra("funinfo", funinfos.get(0));
                            }
                            i.setClass(CFDetailActivity.this, RelateSelectObjList.class);
                            startActivityForResult(i, REQUEST_CODE_BO_CONTACT);
                        } else {
                            clicksubtype = "Contact";
                            nextobjectType = "3";
                            clickAddBtn(item);
                        }
                    }
                };
            } else if (item.getRelatetype().equals("ReceiptOrder")) {
                listener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clicksubtype = "ReceiptOrder";
                        nextobjectType = "8";
                        clickAddBtn(item);
                    }
                };
            } else if (item.getRelatetype().equals("CompeteOrder")) {
                listener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clicksubtype = "CompeteOrder";
                        nextobjectType = "13";
                        clickAddBtn(item);
                    }
                };
            } else if (item.getRelatetype().equals("AccountAsset")) {
                listener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clicksubtype = "AccountAsset";
                        nextobjectType = "14";
                        clickAddBtn(item);
                    }
                };
            } else if (item.getRelatetype().equals("CForm")) {
                listener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clicksubtype = "CForm";
                        nextobjectType = "0";
                        switch (Integer.valueOf(objectType)) {
                        case 1:
                            initActionType = "getCustomerRelateObjectInitData";
                            break;
                        case 2:
                            initActionType = "getLeadRelateObjectInitData";
                            break;
                        case 3:
                            initActionType = "getContactorROInit";
                            break;
                        case 4:
                            initActionType = "getBORelateObjectInitData";
                            break;
                        case 5:
                            initActionType = "getActionRelateObjectInitData";
                            break;
                        case 6:
                            initActionType = "getCFormInitData";
                            break;
                        case 7:
                            initActionType = "getServiceOrderRelateObjectInitData";
                            break;
                        case 8:
                            initActionType = "getReceiptRelateObjectInitData";
                            break;
                        case 9:
                            initActionType = "getAssistOrderRelateObjectInitData";
                            break;
                        case 10010:
                            initActionType = "";
                            break;
                        default:
                            break;
                        }
                        switch (Integer.valueOf(nextobjectType)) {
                        case 0:
                            subobjecttype = "CForm";
                            break;
                        case 1:
                            subobjecttype = "Customer";
                            break;
                        case 2:
                            subobjecttype = "Lead";
                            break;
                        case 3:
                            subobjecttype = "Contact";
                            break;
                        case 4:
                            subobjecttype = "Bnsopportunity";
                            break;
                        case 5:
                            subobjecttype = "Action";
                            break;
                        default:
                            break;
                        }
                        addObject(item);
                    }
                };
            } else if (item.getRelatetype().equals("Attachment")) {
                listener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String[] items = { getString(R.string.file),
                                getString(R.string.picFile),
                                getString(R.string.takePhoto) };
                        new AlertDialog.Builder(CFDetailActivity.this)
                                .setTitle(getString(R.string.uploadAttachment))
                                .setItems(items, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        switch (which) {
                                        case 0:
                                            handlePickAttachment();
                                            break;
                                        case 1:
                                            handleSelectSysPic();
                                            break;
                                        case 2:
                                            handleCamera();
                                            break;
                                        default:
                                            break;
                                        }
                                        dialog.dismiss();
                                    }
                                })
                                .setPositiveButton(com.galnovex.utils.R.string.cancel,
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        }).show();
                    }
                };
            }
        }
        return listener;
    }

    /**
     * Requests the order types for the current org; the reply comes back through handler.
     */
    protected void addSalesOrder() {
        OrderTypeProvider mOrderTypeProvider = new OrderTypeProvider(this, handler);
        mOrderTypeProvider.getOrderType(Constants.getOrgId(this));
        progressDlg.show();
    }

    /**
     * Prepares the add flow for a related object. It picks the related init action from this
     * record's type and the template object type from nextobjectType; codes not listed keep the
     * previous values. It then remembers the item and asks for the sub business types;
     * updateSubType continues from the reply using addClickedItem.
     */
    protected void clickAddBtn(RelateShowItem item) {
        switch (Integer.valueOf(objectType)) {
        case 1:
            initActionType = "getCustomerRelateObjectInitData";
            break;
        case 2:
            initActionType = "getLeadRelateObjectInitData";
            break;
        case 3:
            initActionType = "getContactorROInit";
            break;
        case 4:
            initActionType = "getBORelateObjectInitData";
            break;
        case 5:
            initActionType = "getActionRelateObjectInitData";
            break;
        case 6:
            initActionType = "getCFormRelateObjectInitData";
            break;
        case 7:
            initActionType = "getServiceOrderRelateObjectInitData";
            break;
        case 8:
            initActionType = "getReceiptRelateObjectInitData";
            break;
        case 9:
            initActionType = "getAssistOrderRelateObjectInitData";
            break;
        case 12:
            initActionType = "";
            break;
        case 10010:
            initActionType = "";
            break;
        default:
            break;
        }
        switch (Integer.valueOf(nextobjectType)) {
        case 0:
            subobjecttype = "CForm";
            break;
        case 1:
            subobjecttype = "Customer";
            break;
        case 2:
            subobjecttype = "Lead";
            break;
        case 3:
            subobjecttype = "Contact";
            break;
        case 4:
            subobjecttype = "Bnsopportunity";
            break;
        case 5:
            subobjecttype = "Action";
            break;
        case 8:
            subobjecttype = "ReceiptOrder";
            break;
        case 9:
            subobjecttype = "AssistOrder";
            break;
        case 12:
            subobjecttype = "CustomerEquipment";
            break;
        case 13:
            subobjecttype = "CompeteOrder";
            break;
        case 14:
            subobjecttype = "AccountAsset";
            break;
        default:
            break;
        }
        progressDlg.show();
        addClickedItem = item;
        List<ParamItem> paramitemlist = null;
        // Only action items send parameters. The list comes from the last "add" entry whose first
        // parameter has an id. Any exception, such as an entry without parameters, leaves the list
        // null.
        try {
            if (item.getNewactiondesclist() != null
                    && item.getNewactiondesclist().size() > 0
                    && item.getRelatetype().equals("Action")) {
                for (ItemActionVO itemActionVO : item.getNewactiondesclist()) {
                    if (itemActionVO.getActiondesc().equals("add")
                            && itemActionVO.getParamitemlist().get(0).getId() != null) {
                        paramitemlist = itemActionVO.getParamitemlist();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        SubBnsTypeProvider subProvider = new SubBnsTypeProvider(this, handler);
        subProvider.getSubBnsType(funInfo.getOrgid(), funInfo.getFuncode(),
                funInfo.getBnstype(), funInfo.getWinid(), subobjecttype,
                paramitemlist);
    }

    /**
     * Offers to resume a cached draft before starting a new related object. The key joins
     * objectid, objectType, nextobjectType, the related funcode, its bnstype ("" when null) and
     * nextsubbnstype with "_". For example, "1001", "4", "5", "F", null and "S1" give
     * "1001_4_5_F__S1". Only the first matching draft triggers the dialog.
     */
    private void addObject(final RelateShowItem item) {
        List<DataItem> list = LocalStorageUtil.getDataFromCache(this)
                .get("wa.android.crm.relatedobject.activity.RelatedNewMajorObjectActivity");
        if (list == null) {
            list = new ArrayList<DataItem>();
        }
        for (final DataItem d : list) {
            String key = d.getItemKey();
            FunInfoVO relatedFunInfoVO = item.getFuninfo().get(0);
            // 已有相同对象的暂存数据时，询问是否继续编辑
            if (key.equals(new StringBuilder(objectid).append("_").append(objectType)
                    .append("_").append(nextobjectType)
                    .append("_").append(relatedFunInfoVO.getFuncode()).append("_")
                    .append(relatedFunInfoVO.getBnstype() == null ? "" : relatedFunInfoVO.getBnstype())
                    .append("_")
                    .append(nextsubbnstype == null ? "" : nextsubbnstype).toString())) {
                // The dialog's negative button, labelled "sure", resends the cached draft. The
                // positive button, labelled "cancel", discards that choice and opens an empty
                // form.
                new AlertDialog.Builder(this)
                        .setTitle(getString(com.galnovex.utils.R.string.tip))
                        .setMessage(getString(R.string.have_temp_is_continue))
                        .setNegativeButton(getString(com.galnovex.utils.R.string.sure),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        LocalStorageUtil.sendData(CFDetailActivity.this, d);
                                    }
                                })
                        .setPositiveButton(getString(com.galnovex.utils.R.string.cancel),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        newRelatedObjectAdd(item);
                                    }
                                }).show();
                return;
            }
        }
        newRelatedObjectAdd(item);
    }

    /**
     * Builds the create form for the related object and opens RelatedNewMajorObjectActivity with
     * request code 108. Here the template action goes in first and the init action second, the
     * reverse of handleEdit. The main funInfo is changed to template type "3" with this record's
     * id, so any later request using it carries those values.
     */
    private void newRelatedObjectAdd(RelateShowItem item) {
        TemplateComponentVO templatevo = new TemplateComponentVO();
        TemplateActionVO ta = new TemplateActionVO();
        ta.setActionType("getTemplate");
        ta.setObjecttype(subobjecttype);
        funInfo.setTemplateType("3");
        funInfo.setSubbnstype(subbnstype);
        funInfo.setObjId(objectid);

        TemplateActionVO ia = new TemplateActionVO();
        ia.setFunInfo(funInfo);
        ia.setId("");
        ia.setActionType(initActionType);
        // The next-object info is the related item's own function info with template type "3",
        // this org and the chosen sub type. If the item has none, the main funInfo is used instead
        // and the template action takes it too.
        try {
            ia.setNextInfo(item.getFuninfo().get(0));
            ia.getNextInfo().setTemplateType("3");
            ia.getNextInfo().setOrgid(funInfo.getOrgid());
            ia.getNextInfo().setSubbnstype(nextsubbnstype);
        } catch (Exception e) {
            ia.setNextInfo(funInfo);
            e.printStackTrace();
        }
        ta.setFunInfo(ia.getNextInfo());

        templatevo.addAction(ta);
        templatevo.addAction(ia);

        Intent intent = new Intent();
        intent.putExtra("templatevo", templatevo);
        intent.putExtra("isedit", false);
        intent.putExtra("objectType", nextobjectType);
        intent.putExtra("rodsubtype", nextsubbnstype);
        intent.putExtra("objectid", "");
        intent.putExtra("mainid", objectid);
        intent.putExtra("clicksubtype", clicksubtype);
        intent.putExtra("mainObjType", objectType);
        intent.putExtra("corpName", corpName);
        try {
            intent.putExtra("title", item.getRelatename());
        } catch (Exception e) {
        }
        intent.setClass(this, RelatedNewMajorObjectActivity.class);
        startActivityForResult(intent, 108);
    }

    /**
     * A non-empty list replaces referList and opens the detail of its first entry at once. An
     * empty or missing list changes nothing.
     */
    protected void updateSubList(Map map) {
        mlbv = (NoMajorList) map.get("nomajorlist");
        if (mlbv != null && mlbv.getNoMajorList() != null
                && mlbv.getNoMajorList().size() != 0) {
            List<NoMajorVO> wlist = mlbv.getNoMajorList();
            referList.clear();
            referList.addAll(wlist);
            handleClickDetail();
        }
    }

    /**
     * Opens MORDetailActivity for the first record of referList. It is described through a copy of
     * the tapped row (item) that carries that record's parameters. Major object types also get the
     * target type code and the main function info. When the list's detail type is "5", the first
     * related-object detail goes along too.
     */
    protected void handleClickDetail() {
        RelateShowItem itemTemp = new RelateShowItem();
        itemTemp.setRelatename(item.getRelatename());
        itemTemp.setRelatetype(item.getRelatetype());
        itemTemp.setRelatenum(item.getRelatenum());
        itemTemp.setParamitemlist(referList.get(0).getParamitemlist());
        itemTemp.setFuninfo(item.getFuninfo());
        itemTemp.setActiondesclist(item.getActiondesclist());
        if (!item.getRelatetype().equals("Customer")
                && !item.getRelatetype().equals("Contact")
                && !item.getRelatetype().equals("Lead")
                && !item.getRelatetype().equals("BNSOportunity")
                && !item.getRelatetype().equals("Action")
                && !item.getRelatetype().equals("CForm")
                && !item.getRelatetype().equals("CompeteOrder")
                && !item.getRelatetype().equals("AccountAsset")) {
            Intent intent = new Intent();
            intent.putExtra("noMarObject", referList.get(0));
            intent.putExtra("item", itemTemp);
            intent.putExtra("objectType", objectType);
            intent.putExtra("objectid", objectid);
            intent.putExtra("title", item.getRelatename());
            if (mlbv.getDetailtype() != null && mlbv.getDetailtype().equals("5")) {
                intent.putExtra("detailtype", "5");
                intent.putExtra("reObjDetail", (Serializable) mlbv.getReodetail().get(0));
            }
            intent.setClass(this, MORDetailActivity.class);
            startActivityForResult(intent, REQUEST_CODE_MODETAIL);
        } else {
            String nexttype = "";
            if (item.getRelatetype().equals("Customer")) {
                nexttype = "1";
            } else if (item.getRelatetype().equals("Action")) {
                nexttype = "5";
            } else if (item.getRelatetype().equals("Lead")) {
                nexttype = "2";
            } else if (item.getRelatetype().equals("BNSOportunity")) {
                nexttype = "4";
            } else if (item.getRelatetype().equals("Contact")) {
                nexttype = "3";
            } else if (item.getRelatetype().equals("CForm")) {
                nexttype = "0";
            } else if (item.getRelatetype().equals("CompeteOrder")) {
                nexttype = "13";
            } else if (item.getRelatetype().equals("AccountAsset")) {
                nexttype = "14";
            }
            Intent intent = new Intent();
            intent.putExtra("noMarObject", referList.get(0));
            intent.putExtra("item", itemTemp);
            intent.putExtra("objectType", objectType);
            intent.putExtra("objectid", objectid);
            intent.putExtra("nexttype", nexttype);
            intent.putExtra("mainFunc", funInfo);
            intent.putExtra("title", item.getRelatename());
            if (mlbv.getDetailtype() != null && mlbv.getDetailtype().equals("5")) {
                intent.putExtra("detailtype", mlbv.getDetailtype());
                intent.putExtra("reObjDetail", (Serializable) mlbv.getReodetail().get(0));
            }
            intent.setClass(this, MORDetailActivity.class);
            startActivityForResult(intent, REQUEST_CODE_MODETAIL);
        }
    }

    /**
     * Dispatches a tap on a related row by its type and count. The whole body sits in a try with
     * an empty catch, so any exception, such as a non-numeric count, ends the tap without effect.
     * this.item is set first because handleClickDetail reads it when a one-record list comes back.
     */
    protected void handleBtnClick(RelateShowItem item) {
        this.item = item;
        try {
            String relateType = item.getRelatetype();
            if (relateType.equals("redirecturl")) {
                String url = getParamValueById(item.getParamitemlist(), "url");
                // Exactly "h5+" opens the page registered under the item's "code" parameter. A
                // "h5+:http" prefix opens the text after the first four characters "h5+:". Any
                // other "h5+" form starts Html5Activity without a url. Everything else opens in
                // the web view along with its cache, cookie, navbar, title and left-button
                // options.
                if (url.trim().startsWith("h5+")) {
                    Intent intent = new Intent(this, Html5Activity.class);
                    if (url.trim().equals("h5+")) {
                        intent.putExtra("url", JSPagesManager.getInstance(getApplicationContext())
                                .getUrl(getParamValueById(item.getParamitemlist(), "code")));
                    } else if (url.trim().startsWith("h5+:http")) {
                        intent.putExtra("url", url.substring(4));
                    }
                    startActivity(intent);
                } else {
                    Intent webIntent = new Intent(this, WAWebViewActivity.class);
                    webIntent.putExtra("url", url);
                    if (item.getParamitemlist() != null) {
                        for (ParamItem paramItem : item.getParamitemlist()) {
                            if ("url_cache".equals(paramItem.getId())) {
                                webIntent.putExtra("url_cache", paramItem.getValue());
                            } else if ("url_cookie".equals(paramItem.getId())) {
                                webIntent.putExtra("url_cookie", paramItem.getValue());
                            } else if ("url_navbar".equals(paramItem.getId())) {
                                webIntent.putExtra("url_navbar", paramItem.getValue());
                            } else if ("url_title".equals(paramItem.getId())) {
                                webIntent.putExtra("url_title", paramItem.getValue());
                            } else if ("url_leftbtn".equals(paramItem.getId())) {
                                webIntent.putExtra("url_leftbtn", paramItem.getValue());
                            }
                        }
                    }
                    startActivity(webIntent);
                }
            } else if (item.getRelatenum().equals("")
                    || Integer.valueOf(item.getRelatenum()) != 0
                    || relateType.equals("Comment")) {
                // Rows that are not major object types are handled here: comments, employees,
                // related units, attachments, relation pictures, history-like rows and the generic
                // sub lists.
                if (!relateType.equals("Customer") && !relateType.equals("Contact")
                        && !relateType.equals("Lead") && !relateType.equals("BNSOportunity")
                        && !relateType.equals("Action") && !relateType.equals("DownstreamCustomer")
                        && !relateType.equals("SalesOutboundOrder") && !relateType.equals("PreOrder")
                        && !relateType.equals("SalesQuotation") && !relateType.equals("SalesOrder")
                        && !relateType.equals("SalesInvoice") && !relateType.equals("AccountInformation")
                        && !relateType.equals("CollectOrder") && !relateType.equals("BNSOpportunityDetail")
                        && !relateType.equals("PaymentOrder") && !relateType.equals("QuotationOrder")
                        && !relateType.equals("Order") && !relateType.equals("DownstreamContact")
                        && !relateType.equals("AssistOrder") && !relateType.equals("ReceiptOrder")
                        && !relateType.equals("Agreement") && !relateType.equals("CompeteOrder")
                        && !relateType.equals("AccountAsset")) {
                    if (relateType.equals("Comment")) {
                        if (objectid == null) {
                            objectid = "2";
                        }
                        Intent intent = new Intent();
                        intent.putExtra("objectid", objectid);
                        FunInfoVO funInfoVO = item.getFuninfo().get(0);
                        funInfoVO.setOrgid(funInfo.getOrgid());
                        intent.putExtra("funinfo", funInfoVO);
                        intent.putExtra("name", titleStr);
                        intent.putExtra("isadd", setCommentIfAdd(item));
                        intent.setClass(this, CommentListActivity.class);
                        startActivityForResult(intent, REQUEST_CODE_SHOW_COMMENT);
                    } else if (!relateType.equals("ChageHistory")
                            && !relateType.equals("Stage")
                            && !relateType.equals("Progress")) {
                        if (relateType.equals("Employee")) {
                            showEmployee(item);
                        } else if (relateType.equals("RelatedUnit")) {
                            FunInfoVO funinfo = null;
                            if (listf != null) {
                                funinfo = listf.get(0);
                            }
                            Intent intent = new Intent(this, RelateUnitActivity.class);
                            intent.putExtra("roitem", item);
                            intent.putExtra("objectid", objectid);
                            intent.putExtra("funinfo", funinfo);
                            startActivityForResult(intent, REQUEST_CODE_SHOW_BUSINESSUNIT);
                        } else if (relateType.equals("Attachment")) {
                            Intent i = new Intent();
                            i.putExtra("billid", objectid);
                            i.putExtra("attachitemkey", "");
                            i.putExtra("type", "");
                            i.putExtra("roitem", item);
                            i.putExtra("objectCode", listf.get(0).getFuncode());
                            i.putExtra("objectType", objectType);
                            i.putExtra("objectName", objName);
                            i.setClass(this, AttachmentListActivity.class);
                            startActivityForResult(i, REQUEST_CODE_SHOW_ATTACHMENT);
                        } else if (!relateType.equals("CustomerOrgRelation")
                                && !relateType.equals("CustomerEffection")
                                && !relateType.equals("ContactOrgRelation")
                                && !relateType.equals("ContactRelatedCustomer")
                                && !relateType.equals("ContactDecisionEffection")
                                && !relateType.equals("RelatedContact")
                                && !relateType.equals("ContactEffection")) {
                            // A count of exactly 1 fetches that single record for a direct jump;
                            // larger counts open the full sub list.
                            if (!item.getRelatenum().equals("")
                                    && Integer.valueOf(item.getRelatenum()) == 1) {
                                new QuickSubROListProvider(this, handler, objectType, item)
                                        .getSubROList("1");
                            } else {
                                Intent intent = new Intent();
                                intent.putExtra("roitem", item);
                                intent.putExtra("mainFunc", funInfo);
                                intent.putExtra("objectType", objectType);
                                intent.putExtra("mainid", objectid);
                                intent.setClass(this, SubROActivity.class);
                                startActivity(intent);
                            }
                        } else {
                            Intent i = new Intent(this, RelatedPicActivity.class);
                            i.putExtra("objectId", objectid);
                            i.putExtra("item", item);
                            startActivity(i);
                        }
                    } else {
                        FunInfoVO funinfo = null;
                        if (listf != null) {
                            funinfo = listf.get(0);
                        }
                        Intent intent = new Intent();
                        intent.putExtra("roitem", item);
                        intent.putExtra("relateType", relateType);
                        intent.putExtra("orgid", funinfo.getOrgid());
                        intent.setClass(this, HSPRelateObjectActivity.class);
                        startActivity(intent);
                    }
                } else if (!item.getRelatenum().equals("")
                        && Integer.valueOf(item.getRelatenum()) == 1
                        && (!objectType.equals("4") || !relateType.equals("Contact"))) {
                    progressDlg.show();
                    new QuickSubROListProvider(this, handler, objectType, item)
                            .getSubROList("1");
                } else if (objectType.equals("4") && relateType.equals("Contact")) {
                    boolean iscandelete = item.getActiondesclist() != null
                            && item.getActiondesclist().contains("del");
                    Intent intent = new Intent();
                    intent.putExtra("roitem", item);
                    intent.putExtra("mainid", objectid);
                    intent.putExtra("objectType", objectType);
                    intent.putExtra("iscandelete", iscandelete);
                    intent.putExtra("mainFunc", funInfo);
                    intent.setClass(this, SubROActivity.class);
                    startActivityForResult(intent, 1);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("roitem", item);
                    intent.putExtra("objectType", objectType);
                    intent.putExtra("mainid", objectid);
                    intent.putExtra("mainFunc", funInfo);
                    item.getFuninfo().get(0).getFuncode();
                    intent.setClass(this, SubROActivity.class);
                    startActivity(intent);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Every item is reported as allowing new comments.
     */
    private boolean setCommentIfAdd(RelateShowItem item) {
        return true;
    }

    /**
     * Returns the value of the first parameter whose id matches, or "" when none does. A null list
     * throws, which the caller's catch absorbs.
     */
    private String getParamValueById(List<ParamItem> paramitemlist, String paramid) {
        for (ParamItem paramItem : paramitemlist) {
            if (paramid.equals(paramItem.getId())) {
                return paramItem.getValue();
            }
        }
        return "";
    }

    /**
     * Opens the employee list for the item with request code 103; a null listf sends a null
     * funinfo.
     */
    private void showEmployee(RelateShowItem item) {
        FunInfoVO funinfo = null;
        if (listf != null) {
            funinfo = listf.get(0);
        }
        Intent intent = new Intent(this, EmployeeListActivity.class);
        intent.putExtra("roitem", item);
        intent.putExtra("objectid", objectid);
        intent.putExtra("funinfo", funinfo);
        startActivityForResult(intent, REQUEST_CODE_SHOW_EMPLOYEE);
    }

    protected void addDelButton(final WAPanelView detailView) {

    }

    /**
     * Same compact row as processNewRowStyle, with an empty style falling back to "2" and the same
     * numbering. This version calls setGone and attaches no tap listener.
     */
    protected void process2RowStyle(WAGroupView groupview, RowVO rowvo,
            CFDetailActivity cfDetailActivity, int i) {
        List<String> bodyHeaderData = getListData(rowvo);
        WARow4ItemWithArrowAndLineNumber row = new WARow4ItemWithArrowAndLineNumber(
                cfDetailActivity);
        row.setGone();
        String style = rowvo.getStyle();
        if (TextUtils.isEmpty(style)) {
            style = "2";
        }
        row.setValuesForStyle(Integer.parseInt(style), bodyHeaderData);
        row.setNum((i + 1) + ".");
        groupview.addRow(row);
    }

    /**
     * Fills one header row. Item 0 gives the label; item 1 gives the value, the display mode and
     * the field id. The method attaches behaviour by mode, records action fields used later by the
     * map screen, and starts picture downloads for picture rows. A long press shows the full value
     * in a dialog whenever it is non-empty.
     */
    protected void processItemType(NameValueView view, final RowVO row) {
        if (row.getItem() != null) {
            String type = row.getItem().get(1).getMode();
            String value = row.getItem().get(1).getValue().get(0);
            final String message = row.getItem().get(1).getValue().get(0);
            if (message != null && !"".equals(message)) {
                view.setOnLongClickListener(new OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(
                                CFDetailActivity.this);
                        builder.setMessage(message).show();
                        return true;
                    }
                });
            }

            String id = "";
            try {
                if (row.getItem().get(1).getId() == null) {
                    id = "";
                } else {
                    id = row.getItem().get(1).getId();
                }
            } catch (Exception e) {
            }
            // For actions, a 19-character time value in the form yyyy-MM-dd HH:mm:ss is cut to its
            // first 16 characters, dropping the seconds. Name, owner, creation time and company
            // are kept for checkGpsInMap.
            if (objectType.equals("5")) {
                if ((id.equals("planstarttime") || id.equals("planendtime")
                        || id.equals("starttime") || id.equals("tendtime"))
                        && value.length() == 19) {
                    value = value.substring(0, 16);
                }
                if (id.equals("creationtime")) {
                    actionCreattime = value;
                }
                if (id.equals("owner_user_name")) {
                    acitonOwner = value;
                }
                if (id.equals("vname")) {
                    actionName = value;
                }
                if (id.equals("vcompany")) {
                    actionCompany = value;
                }
            } else if (objectType.equals("2")) {
                if (id.equals("vname")) {
                    actionName = value;
                } else if (id.equals("vcompany")) {
                    actionCompany = value;
                }
            } else if (objectType.equals("1")) {
                // Customers with a non-empty subscription number open the sharing app on tap.
                if (id.equals("wechatsubno") && (value != null && !value.equals(""))) {
                    view.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            WxShareUtil wxShareUtil = WxShareUtil.getInstance(getApplication());
                            wxShareUtil.openWXAPP();
                        }
                    });
                }
            }

            if (type.equals("email")) {
                TextView t = view.getSizeTextView();
                t.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                t.setTextColor(Color.parseColor("#550080"));
                view.setOnClickListener(new ItemOnClickListener("MAIL", t));
            } else if (type.equals("phone")) {
                TextView t = view.getSizeTextView();
                t.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                t.setTextColor(Color.parseColor("#550080"));
                view.setOnClickListener(new ItemOnClickListener("CELLPHONE", t));
            } else if (type.equals("link")) {
                TextView t = view.getSizeTextView();
                t.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                t.setTextColor(Color.parseColor("#550080"));
                view.setOnClickListener(new ItemOnClickListener("WEBADDRESS", t));
            } else if (type.equals("file") || type.equals("filefield")) {
                
                // File values are "count+itemkey"; for example "3+att01" gives count "3" and key
                // "att01". A count of "0" leaves the row without a tap action. Any other non-empty
                // count opens the attachment list for that key.
                view.setVisibility(View.VISIBLE);
                String arg0 = value;
                if (arg0 != null) {
                    String[] values = arg0.split("\\+");
                    value = values[0];
                    if (values.length > 0) {
                        if (values.length > 1) {
                            attachitemkey = values[1];
                        } else {
                            attachitemkey = "";
                        }

                        if (value != null && value.equals("0")) {
                            view.setOnClickListener(null);
                        } else if (value != null && value.equals("1")) {
                            view.setOnClickListener(new AttachListOnClickListener(attachitemkey, type));
                        } else if (value != null && !value.equals("")) {
                            view.setOnClickListener(new AttachListOnClickListener(attachitemkey, type));
                        }

                    }
                }
            } else if (type.equals("pic")) {
                // The row itself is hidden, and its picture goes to the photo strip. Three value
                // forms are accepted: "fileid+name", "name,fileid" or a bare file id.
                // "F9+photo.png" gives id F9 and type png, and "photo.jpg,F9" gives id F9 and type
                // jpg. A bare "F9" keeps "F9" as the name and falls back to type jpg.
                view.setVisibility(View.GONE);
                if (value != null) {
                    String fileid = null;
                    String pictype = null;
                    try {
                        if (value.contains("+")) {
                            String[] values = value.split("\\+");
                            fileid = values[0];
                            value = values[1];
                        } else if (value.contains(",")) {
                            String[] values = value.split(",");
                            fileid = values[1];
                            value = values[0];
                        } else {
                            fileid = value;
                        }
                        if (value != null) {
                            if (value.contains(".")) {
                                pictype = value.substring(value.lastIndexOf(".")+ 1);
                            } else {
                                pictype = "jpg";
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    attachmentTemp = new AttachmentVO();
                    attachmentTemp.setFilename(value);
                    attachmentTemp.setFiletype(pictype);

                    if (!TextUtils.isEmpty(fileid)) {
                        hasPic = true;
                        CFAttachProvider msgDetailP = new CFAttachProvider(
                                CFDetailActivity.this, handler);

                        // The single-attachment request is used unless the "newpicstyle"
                        // preference is "Y" or the funcode is one of the two listed. Those cases
                        // ask for a zip list holding this one picture keyed by the row's field id.
                        // Both replies end in updatePicMetrics.
                        if (!"Y".equals(PreferencesUtil.readPreference(this, "newpicstyle"))
                                && !funInfo.getFuncode().equals("XLXCA330320CY")  && !funInfo.getFuncode().equals("XLXCA330390CY")) {
                        tempFileId = fileid;
                        progressDlg.show();
                            msgDetailP.getCFAttachment(fileid, "1", "pic");
                        }else {
                            ArrayList<ZipPicItemVO> list = new ArrayList<>();
                            ZipPicItemVO itemVO = new ZipPicItemVO();
                            itemVO.setItemkey(row.getItem().get(1).getId());
                            itemVO.setType("pic");
                            itemVO.setAttachid(fileid);
                            list.add(itemVO);
                            ArrayList<FunInfoVO> funInfoVOs = new ArrayList<>();
                            funInfoVOs.add(funInfo);
                            progressDlg.show();
                            msgDetailP.getPicZipList(objectid, list, funInfoVOs,new ArrayList<>() );
                        }

                    }
                }
            } else if (type.equals("email")) {
                TextView t = view.getSizeTextView();
                t.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                t.setTextColor(Color.parseColor("#550080"));
                view.setOnClickListener(new ItemOnClickListener("MAIL", t));
            } else if (type.equals("percent")) {
                // Percent values get a "%" suffix before display, which the probability check
                // below relies on.
                value = value + "%";
            } else if (type.equals("redirecturl")) {
                TextView t = view.getSizeTextView();
                view.setOnClickListener(new ItemOnClickListener("REDIRECTURL", t, row.getItem().get(1).getParamitemlist()));
            }
            view.setValue(row.getItem().get(0).getValue().get(0), value);

            try {
                // Probability values are parsed after dropping their last character: "45%" becomes
                // 45. Values of 50 or less are shown in red, and a non-numeric value is caught and
                // left uncolored.
                if (id.equals("nprobability")) {
                    int v = Integer
                            .valueOf(value.substring(0, value.length() - 1));
                    if (v <= 50) {
                        view.setValueColor(Color.RED);
                    }
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            //跳转到指定页面
            try {
                // A non-empty value with parameters but no "code" parameter becomes a link to
                // ReferDetailActivity outside funnel mode. setOnClickListener replaces any mail,
                // phone or link action set above. The account name field also tells the target to
                // open a customer ("1").
                if (value != null && !"".equals(value) && row.getItem().get(1).getParamitemlist() != null && row.getItem().get(1).getParamitemlist().size() > 0) {
                    boolean hasCode = false;
                    for (ParamItem p : row.getItem().get(1).getParamitemlist()) {
                        if ("code".equals(p.getId())) {
                            hasCode = true;
                            break;
                        }
                    }
                    if (!hasCode && !isFunl) {
                        view.setVisibility(View.VISIBLE);
                        final String finalId = id;
                        view.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent i = new Intent();
                                if (finalId.equals("pk_account_vname")) {
                                    i.putExtra("nextobjectType", "1");
                                }
                                i.putExtra("row", row);
                                i.putExtra("objectType", objectType);
                                i.putExtra("objectName", objName);
                                i.setClass(CFDetailActivity.this,
                                        ReferDetailActivity.class);
                                startActivity(i);
                            }
                        });
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * 条目点击监听类
     */
    protected class ItemOnClickListener implements OnClickListener {
        private String type;

        private TextView t;

        /**
         * 跳转具体实体接口的参数
         */
        private List<ParamItem> paramItemList;

        public ItemOnClickListener(final String type, TextView t) {
            this.type = type;
            this.t = t;
        }

        public ItemOnClickListener(final String type, TextView t, List<ParamItem> paramItemList) {
            this.type = type;
            this.t = t;
            this.paramItemList = paramItemList;
        }

        @Override
        public void onClick(View v) {
            start();
        }

        private void start() {
            Intent i = new Intent();
            i.putExtra("type", type);
            String url = (String) t.getText();
            if (url != null && !url.equals("")) {
                if (type.equals("WEBADDRESS")) {
                    i.putExtra("html", url);
                    i.setClass(CFDetailActivity.this, WAActionSendActivity.class);
                    startActivity(i);
                } else if (type.equals("MAIL")) {
                    i.putExtra("mail", url);
                    i.setClass(CFDetailActivity.this, WAActionSendActivity.class);
                    startActivity(i);
                } else if (type.equals("CELLPHONE")) {
                    i.putExtra("phone", url);
                    i.setClass(CFDetailActivity.this, WAActionSendActivity.class);
                    startActivity(i);
                } else if (type.equals("REDIRECTURL")) {
                    if (url.trim().startsWith("h5+")) {
                        Intent intent = new Intent(CFDetailActivity.this, Html5Activity.class);
                        if (url.trim().equals("h5+")) {
                            // A bare "h5+" looks up the page by the value of the first parameter
                            // item, not by a parameter id.
                            intent.putExtra("url", JSPagesManager.getInstance(getApplicationContext()).getUrl(paramItemList.get(0).getValue()));
                        } else if (url.trim().startsWith("h5+:http")) {
                            intent.putExtra("url", url.substring(4));
                        }
                        startActivity(intent);
                    } else {
                        Intent webIntent = new Intent(CFDetailActivity.this, WAWebViewActivity.class);
                        webIntent.putExtra("url", url);
                        if (paramItemList != null) {
                            for (ParamItem paramItem : paramItemList) {
                                if ("url_cache".equals(paramItem.getId())) {
                                    webIntent.putExtra("url_cache", paramItem.getValue());
                                } else if ("url_cookie".equals(paramItem.getId())) {
                                    webIntent.putExtra("url_cookie", paramItem.getValue());
                                } else if ("url_navbar".equals(paramItem.getId())) {
                                    webIntent.putExtra("url_navbar", paramItem.getValue());
                                } else if ("url_title".equals(paramItem.getId())) {
                                    webIntent.putExtra("url_title", paramItem.getValue());
                                } else if ("url_leftbtn".equals(paramItem.getId())) {
                                    webIntent.putExtra("url_leftbtn", paramItem.getValue());
                                }
                            }
                        }
                        startActivity(webIntent);
                    }
                }
            }
        }
    }

    /**
     * Opens one picture from a child row. The constructor snapshots attachmentTemp because later
     * rows overwrite that field. The tap restores the snapshot so that getAttachmentActivity names
     * and opens the downloaded file as this picture. A picture already stored through
     * AttchmentUtils opens without a download.
     */
    class PicAttachOnClickListener implements OnClickListener{
        String fileid = "";
        AttachmentVO attachment;

        public PicAttachOnClickListener(final String fileid) {
            this.fileid = fileid;
            this.attachment = attachmentTemp;
        }

        @Override
        public void onClick(View v) {
            attachmentTemp = attachment;
            File attchmentFile = AttchmentUtils.getAttchment(CFDetailActivity.this,fileid);
            if (attchmentFile == null) {
                CFDetailActivity.this.progressDlg.show();
                CFAttachProvider msgDetailP = new CFAttachProvider(
                        CFDetailActivity.this, CFDetailActivity.this.handler);
                msgDetailP.getCFAttachment(fileid,
                        "1", "pic");
            } else {
                CFDetailActivity.this.startActivity(OnAttachmentOpenedActions.getAttachmentIntent(attchmentFile, attachmentTemp.getFiletype()));
            }


        }
    }

    /**
     * Opens AttachmentListActivity for this record filtered by attachment item key and file type,
     * passing the main function info, type and name.
     */
    class AttachOnClickListener implements View.OnClickListener {
        String attachkey = "";
        String filetype = "";

        public AttachOnClickListener(final String attachitemkey, final String filetype) {
            attachkey = attachitemkey;
            this.filetype = filetype;
        }

        @Override
        public void onClick(View v) {
            Intent i = new Intent();
            i.putExtra("billid", objectid);
            i.putExtra("attachitemkey", attachkey);
            i.putExtra("type", filetype);
            i.putExtra("objectCode", listf.get(0).getFuncode());
            i.putExtra("funinfo", listf.get(0));
            i.putExtra("objectType", objectType);
            i.putExtra("objectName", objName);
            i.setClass(CFDetailActivity.this, AttachmentListActivity.class);
            startActivity(i);
        }
    }

    /**
     * Opens the attachment list for one file row; the key and type are copied at construction, so
     * later rows do not change them.
     */
    class AttachListOnClickListener implements View.OnClickListener {
        String attachkey = "";
        String filetype = "";

        public AttachListOnClickListener(final String attachitemkey, final String filetype) {
            attachkey = attachitemkey;
            this.filetype = filetype;
        }

        @Override
        public void onClick(View v) {
            Intent i = new Intent();
            i.putExtra("billid", objectid);
            i.putExtra("attachitemkey", attachkey);
            i.putExtra("type", filetype);
            i.putExtra("objectCode", listf.get(0).getFuncode());
            i.putExtra("funinfo", listf.get(0));
            i.putExtra("objectType", objectType);
            i.putExtra("objectName", objName);
            i.setClass(CFDetailActivity.this, AttachmentListActivity.class);
            startActivity(i);
        }
    }

    /**
     * Child-row version of processItemType. The mode falls back to item 0's mode when item 1 has
     * none. Mail, phone and link taps are set up without the underline styling, and the attachment
     * links follow it. Picture rows stay visible and open the picture on tap.
     */
    protected void processItemTypeB(NameValueView view, List<ItemVO> listItem) {
        if (listItem != null) {
            String type0 = listItem.get(0).getMode();
            String type = listItem.get(1).getMode();
            if (type == null || type.equals("")) {
                type = type0 == null ? "" : type0;
            }
            String value = listItem.get(1).getValue().get(0);
            final String message = listItem.get(1).getValue().get(0);
            if (message != null && !"".equals(message)) {
                view.setOnLongClickListener(new OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(CFDetailActivity.this);
                        builder.setMessage(message).show();
                        return true;
                    }
                });
            }
            if (type.equals("email")) {
                TextView t = view.getSizeTextView();
                view.setOnClickListener(new ItemOnClickListener("MAIL", t));
            } else if (type.equals("phone")) {
                TextView t = view.getSizeTextView();
                view.setOnClickListener(new ItemOnClickListener("CELLPHONE", t));
            } else if (type.equals("link")) {
                TextView t = view.getSizeTextView();
                view.setOnClickListener(new ItemOnClickListener("WEBADDRESS", t));
            } else if (type.equals("file") || type.equals("filefield")) {
                view.setVisibility(View.VISIBLE);
                if (value != null) {
                    String[] values = value.split("\\+");
                    value = values[0];
                    // The attachment list opens only when the value carries an item key after "+";
                    // a bare count leaves the row without a tap action.
                    if (values.length > 1) {
                        attachitemkey = values[1];
                        if (value != null && value.equals("1")) {
                            view.setOnClickListener(new AttachListOnClickListener(attachitemkey, type));
                        } else {
                            view.setOnClickListener(new AttachListOnClickListener(attachitemkey, type));
                        }

                    }
                }
            } else if (type.equals("pic")) {
                view.setVisibility(View.VISIBLE);
                if (value != null) {//0+png
                    String fileid = null;
                    String pictype = null;
                    // Only "fileid+name" is expected here. A value without "+" keeps the whole
                    // text as the name, with that text also as the file id and no type, because
                    // reading values[1] throws and is caught.
                    try {
                        String[] values = value.split("\\+");
                        fileid = values[0];
                        value = values[1];
                        if (value != null) {
                            pictype = value
                                    .substring(value.lastIndexOf(".") + 1);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    attachmentTemp = new AttachmentVO();
                    attachmentTemp.setFilename(value);
                    attachmentTemp.setFiletype(pictype);

                    if (fileid != null && value != null && !value.equals("")) {
                        view.setOnClickListener(new PicAttachOnClickListener(fileid));
                    }
                }
            } else if (type.equals("email")) {
                TextView t = view.getSizeTextView();
                view.setOnClickListener(new ItemOnClickListener("MAIL", t));
            } else if (type.equals("percent")) {
                value = value + "%";
            } else if (type.equals("redirecturl")) {
                TextView t = view.getSizeTextView();
                view.setOnClickListener(new ItemOnClickListener("REDIRECTURL", t, listItem.get(1).getParamitemlist()));
            }

            view.setValue(listItem.get(0).getValue().get(0), value);
        }
    }

    /**
     * Returns the free space on external storage in MB, rounded down. For example, 262144 free
     * blocks of 4096 bytes give 1073741824 bytes, which is 1024 MB.
     */
    private long getSDFreeSize() {
        // 取得SD卡文件路径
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
     * Shows the empty-state panel and hides the detail scroll view; both are null-checked because
     * initialViews may not have run.
     */
    protected void showNoDataView() {
        if (noDataView != null) {
            noDataView.setVisibility(View.VISIBLE);
        }
        if (scrollview != null) {
            scrollview.setVisibility(View.GONE);
        }
    }

    /**
     * Two independent steps. First, the request code selects the follow-up: reopen the employee
     * list, upload a camera photo, reload the related items, or upload picked pictures. Then the
     * screen refreshes: with no data it reloads the related items. With data and a result of 1 or
     * RESULT_OK, a 666 result replaces the photo list, a copy result closes the screen, and any
     * other request except the camera reloads the whole detail and marks it for refresh.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_ADD_EMPLOYEE) {
            if (resultCode == 1) {
                showEmployee(employeeTempItem);
            }
        } else if (requestCode == 3) {
            // The camera photo is recompressed to the screen width and written back over the
            // original. It is rejected when larger than 2097152 bytes (2 × 1024 × 1024, that is 2
            // MB), and otherwise posted with the location address.
            int width = getWindowManager().getDefaultDisplay().getWidth();       //手机屏幕的宽度

            File file = new File(filePath + fileName);
            if (file.exists()) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 2;
                byte[] filecontent = Base64.decode(PicCompressUtil.getCompressBitmap(filePath + fileName, fileName, width), Base64.DEFAULT); //按照宽进行压缩，返回值是byte数组

                file.delete();
                file = new File(filePath + fileName);
                try {
                    FileOutputStream fos = new FileOutputStream(file);
                    fos.write(filecontent, 0, filecontent.length);
                    fos.flush();
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                if (file.length() > 2097152L) {
                    toastMsg(R.string.file_over_size);
                    return;
                }

                progressDlg.show();
                AddFileFromCameraProvider cp = new AddFileFromCameraProvider(
                        this, handler);
                try {
                    cp.postFile(objectid, Constants.getOrgId(this),
                            getGpsInfo(), file, clientId, formatAddress);
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
		} else if (requestCode == 106) {
            progressDlg.show();
            CFDetailProvider cfDetailP = new CFDetailProvider(CFDetailActivity.this,
                    handler, actionType, objectType);
            cfDetailP.getRelatedItems(objectid, listf);
        } else if (requestCode == 101) {
            progressDlg.show();
            handleUpdatePicList();
        }
        //刷新页面
        if (data == null) {
            if (progressDlg != null) {
                progressDlg.show();
                CFDetailProvider cfDetailP = new CFDetailProvider(CFDetailActivity.this,
                        handler, actionType, objectType);
                cfDetailP.getRelatedItems(objectid, listf);
            }
        } else {
            switch (resultCode) {
                case 1:
                case Activity.RESULT_OK:
                    if (requestCode == 666) {
                        if (photoMetricsView != null) {
                            String stringExtra = data
                                    .getStringExtra(TempStaticDataContainerForTransmit.TEMP_TRANS);
                            @SuppressWarnings("unchecked")
                            ArrayList<AttachmentVO> templist = (ArrayList<AttachmentVO>) TempStaticDataContainerForTransmit
                                    .getTempData(stringExtra);
                            photoMetricsView.setList(templist);
                        }
                        return;
                    } else if (data.getBooleanExtra("iscopy", false)) {// 复制
                        finish();
                    } else if (requestCode != 3) {
                        progressDlg.show();
                        CFDetailProvider cfDetailP = new CFDetailProvider(
                                CFDetailActivity.this, handler, actionType,
                                objectType);
                        if (detailView != null) {
                            detailView.removeAllViews();
                        }
                        cfDetailP.getCFDetail(objectid, listf, isFunl);
                        isneedrefresh = true;
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Uploads the pictures chosen in the picker, read from PhotoPickerAdapter's static selection.
     * Each one is recompressed to screen width and written back in place. Files of 2097152 bytes
     * or more are left out silently. The selection is cleared only when at least one file was
     * posted.
     */
    protected void handleUpdatePicList() {
        int width = getWindowManager().getDefaultDisplay().getWidth();       //手机屏幕的宽度

        ArrayList<File> updatListFile = new ArrayList<File>();
        List<String> selectPhoto = PhotoPickerAdapter.mSelectedImage;
        for (String path : selectPhoto) {
            File file = new File(path);
            String name = file.getName();
            if (file.exists()) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 2;
                byte[] filecontent = Base64.decode(PicCompressUtil.getCompressBitmap(path, name, width), Base64.DEFAULT); //按照宽进行压缩，返回值是byte数组

                file.delete();
                file = new File(path);
                try {
                    FileOutputStream fos = new FileOutputStream(file);
                    fos.write(filecontent, 0, filecontent.length);
                    fos.flush();
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                if (file.length() < 2097152L) {
                    updatListFile.add(file);
                }
            }
        }

        if(updatListFile.size()>0){
            AddFileFromCameraProvider cp = new AddFileFromCameraProvider(
                    this, handler);
            try {
                cp.postFiles(objectid, Constants.getOrgId(this),
                        getGpsInfo(), updatListFile,clientId,formatAddress);
            } catch (IOException e) {
                e.printStackTrace();
            }
            PhotoPickerAdapter.mSelectedImage.clear();
        }
    }

    /**
     * Opens the related-unit picker with request code 101 for this record.
     */
    protected void chooseBusinessUnit() {
        Intent intent = new Intent(this, AddRelateUnitActivity.class);
        intent.putExtra("objectid", objectid);
        intent.putExtra("funinfo", listf.get(0));
        startActivityForResult(intent, REQUEST_CODE_ADD_BUSINESSUNIT);
    }

    /**
     * Opens the person chooser directly with type "2" and request code 100.
     */
    private void chooseRenyuan() {
        Intent intent = new Intent(this, ChoosePersonActivity.class);
        intent.putExtra("objectid", objectid);
        intent.putExtra("funinfo", listf.get(0));
        int requestCode = REQUEST_CODE_ADD_EMPLOYEE;
        intent.putExtra("type", "2");
        startActivityForResult(intent, requestCode);
    }

    /**
     * Lets the user pick the kind of person before choosing, with index 1 preselected. Index 0
     * sends type "1" and index 1 sends type "2", and both use request code 100.
     */
    private void chooseRenyuanType() {
        AlertDialog.Builder builder = new AlertDialog.Builder(CFDetailActivity.this);
        builder.setSingleChoiceItems(R.array.new_yuangong_type, 1,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent intent = new Intent(CFDetailActivity.this,
                                ChoosePersonActivity.class);
                        intent.putExtra("objectid", objectid);
                        intent.putExtra("funinfo", listf.get(0));
                        int requestCode = REQUEST_CODE_ADD_EMPLOYEE;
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

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Hardware back applies the same refresh rule as the title-bar back button, except that it
        // always takes the major-list path. A held key's repeats are ignored because only the
        // first event (repeat count 0) acts.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && event.getRepeatCount() == 0) {
            if (isneedrefresh) {
                Intent intent = new Intent();
                intent.putExtra("funInfo", listf.get(0));
                intent.putExtra("id", objectid);
                intent.putExtra("actiontype", getActionType(objectType));
                intent.putExtra("objectType", objectType);
                intent.putExtra("title", titleStr);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                intent.setClass(CFDetailActivity.this,
                        MajorObjectListActivity.class);
                startActivity(intent);
            }
            finish();
        }
        return false;
    }

    private void handleSelectSysPic() {
        Intent intent = new Intent(this, PhotoPickerActivity.class);
        startActivityForResult(intent, 101);
    }

    /**
     * Asks the camera to write a full-size photo to myImage on external storage under a timestamp
     * name. filePath and fileName keep that location for the request-code-3 result. Without
     * mounted storage the user gets a toast.
     */
    private void handleCamera() {
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            filePath = Environment.getExternalStorageDirectory()
                    .toString() + "/myImage/";
            File dir = new File(filePath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            fileName = createFileName();
            File file = new File(dir, fileName);
            Uri r = Uri.fromFile(file);
            intent.putExtra("orientation", 0);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, r);
            startActivityForResult(intent, 3);
        } else {
            toastMsg(R.string.noSDCard);
        }
    }

    /**
     * The name is the current time as yyyyMMddHHmmss plus ".jpg", 14 digits in all. Two photos
     * taken in the same second get the same name.
     */
    @SuppressLint("SimpleDateFormat")
    public static String createFileName() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        String fileName = dateFormat.format(date);
        return fileName + ".jpg";
    }

    /**
     * Opens the file chooser for this record with request code 102.
     */
    private void handlePickAttachment() {
        Intent i = new Intent(this, WAFileSelectActivity.class);

        i.putExtra("objectId", objectid);
        startActivityForResult(i, REQUEST_CODE_ADD_ATTACHMENT);
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        // Cleared after the base teardown so the comment-push check in updateUI cannot fire again.
        from = null;
    }
}
