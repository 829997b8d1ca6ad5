/*
 * Shows a paged list of records related to one main object and lets the user open, delete or add
 * to them. Each load goes through a SubROListProvider, which reports back by posting to the
 * handler. The handler passes a loaded page to updateList, which merges it into referList; the
 * chosen adapter draws that list. A row tap opens MORDetailActivity. A confirmed long press on a
 * contact sends a delete and reloads the list. The add button either resumes a cached draft
 * through sendData or opens a blank form through normalJumpPage. All of these share pageCount,
 * referList, mlbv and reObjDetailList, and init must run before any load starts.
 */
package wa.android.crm.object.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import wa.android.common.dialog.LoadingDialog;
import wa.android.crm.commonform.data.ExceptionEncapsulationVO;
import wa.android.crm.commonform.data.NoMajorList;
import wa.android.crm.commonform.data.NoMajorVO;
import wa.android.crm.commonform.data.ViewRelatedObjectDetailVO;
import wa.android.crm.customer.activity.CustomerDetailActivity;
import wa.android.crm.customer.adapter.CustomerSubROAdapter;
import wa.android.crm.customer.adapter.CustomerSubROEquipmentAdapter;
import wa.android.crm.customer.adapter.CustomerSubROOppurAdapter;
import wa.android.crm.object.data.RelateShowItem;
import wa.android.crm.object.dataprovider.SubROListProvider;
import wa.android.crm.object.dataprovider.SubmitSelectObjProvider;
import wa.android.crm.relatedobject.activity.RelatedNewMajorObjectActivity;
import wa.android.libs.cache.DataItem;
import wa.android.libs.cache.DataParser;
import wa.android.libs.cache.LocalStorageUtil;
import wa.android.libs.commonform.activity.TaskCardCommonFormActivity;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.libs.commonform.data.ParamItem;
import wa.android.libs.commonform.data.TemplateActionVO;
import wa.android.libs.commonform.data.TemplateComponentVO;
import wa.android.libs.commonform.util.Constants;
import wa.android.libs.listview.WALoadListView;
import wa.android.libs.util.V631BaseActivity;
import wa.android.yonyoucrm.R;
import wa.android.yonyoucrm.vo.NewCustomerVisitVO;
import wa.android.yonyoucrm.vo.TaskCardVO;

public class SubROActivity extends V631BaseActivity {

    /**
     * Relation descriptor read from the "roitem" extra. Its relatetype chooses the adapter and the
     * detail routing, and it is passed to every list request, so it must be non-null before
     * initViewByObjectType runs.
     */
    private RelateShowItem item;
    /**
     * Type code of the main object, taken from the intent. "10" reveals the add button, and "4"
     * together with a Contact relation allows deletion; it is dereferenced without a null check.
     */
    private String objectType;
    /**
     * Id of the main object; sent as "objectid" to detail screens and as the owner of a delete
     * submission.
     */
    private String mainid;
    /**
     * One of three adapters, all built over referList. Any change to referList needs
     * notifyDataSetChanged before the view reflects it.
     */
    private BaseAdapter adapter;
    private WALoadListView subList;
    private LoadingDialog progressDlg;
    private boolean iscandelete;
    private String titleStr;
    /**
     * Function info from the "mainFunc" extra. normalJumpPage copies fields from it without a null
     * check.
     */
    private FunInfoVO funinfo;
    private Button addBtn;

    protected LinearLayout noDataPanel;

    /**
     * Assigned in onCreate before init, so every provider created later receives a non-null
     * handler.
     */
    private Handler handler;

    @SuppressLint("HandlerLeak")
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built with the no-argument Handler constructor on the thread running onCreate, so every
        // callback below runs on the UI thread and may touch views directly.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // 0, 38, 48: list loaded; 4, 5: load failed; 7: delete submitted
                switch (msg.what) {
                    case 0:
                    case 38:
                    case 48: {
                        @SuppressWarnings("rawtypes")
						Map map_list = (Map) msg.obj;
                        // updateList reads the page under the "nomajorlist" key of this map.
                        updateList(map_list);
                        progressDlg.dismiss();
                        break;
                    }
                    case 4: {
                        subList.onRefreshComplete();
                        // Rolls back the offset advanced by onDownRefresh so the failed page is
                        // asked for again. Example: 25 rows loaded, pull-up sets pageCount to 26,
                        // the load fails, 25 < 26, so pageCount returns to 1 and the next pull-up
                        // asks for 26 again.
                        if (pageCount > 1 && referList.size() < pageCount) {
                            pageCount = pageCount - 25;
                        }
                        @SuppressWarnings({"rawtypes", "unchecked"})
						Map<String, ExceptionEncapsulationVO> m = (Map) msg.obj;
                        ExceptionEncapsulationVO ex = m.get("exception");
                        // Shows only the first message; this expects the exception to carry at
                        // least one message.
                        toastMsg(ex.getMessageList().get(0));
                        progressDlg.dismiss();
                        break;
                    }
                    case 5: {
                        subList.onRefreshComplete();
                        if (pageCount > 1 && referList.size() < pageCount) {
                            pageCount = pageCount - 25;
                        }
                        @SuppressWarnings({"rawtypes", "unchecked"})
						Map<String, ExceptionEncapsulationVO> flagm = (Map) msg.obj;
                        ExceptionEncapsulationVO exflge = flagm.get("flagexception");
                        // Same rollback as above, but the message comes from the flag message list
                        // under "flagexception".
                        toastMsg(exflge.getFlagmessageList().get(0));
                        progressDlg.dismiss();
                        break;
                    }
                    case 7: {
                        progressDlg.dismiss();
                        // A delete only changes the server side, so the list is reloaded from the
                        // first page to drop the removed row.
                        submitsuccess();
                        break;
                    }
                }
            }

        };
        init();
    }

    /**
     * Resets the offset to 1 before reloading, which makes updateList replace referList rather
     * than append to it.
     */
    private void submitsuccess() {
        progressDlg.show();
        pageCount = 1;
        SubROListProvider ass = new SubROListProvider(SubROActivity.this, handler, objectType, item);
        ass.getSubROList("1");
    }

    /**
     * Inflates the layout and looks up views. It must precede initData, which uses subList,
     * noDataPanel and addBtn.
     */
    private void init() {
        setContentView(R.layout.activity_sub_ro_list);
        noDataPanel = (LinearLayout) this.findViewById(R.id.subro_nodataPanel);
        subList = (WALoadListView) this.findViewById(R.id.subro_list);
        Button btn = (Button) this.findViewById(com.galnovex.utils.R.id.titlepanel_leftBtn);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back from the title bar. When launched from customer detail, result 1 is set
                // only if that screen's static refresh flag is on; otherwise no result is set and
                // the caller gets the default canceled code. From any other caller, result 1 is
                // always set.
                if("customerdetail".equals(getIntent().getStringExtra("from"))){
                    if(CustomerDetailActivity.needRefreshRodMajor){
                        setResult(1, new Intent());
                    }
                }else{
                    setResult(1);
                }
                finish();
            }
        });
        addBtn = (Button) findViewById(com.galnovex.utils.R.id.titlepanel_rightBtn);
        // Hidden by default; initData shows it only when objectType is "10".
        addBtn.setVisibility(Button.GONE);
        initData();
    }

    /**
     * Rows behind the adapter. They are cleared when the first page arrives and appended for later
     * pages, and the item id of a row indexes into this list and into reObjDetailList.
     */
    private List<NoMajorVO> referList = new ArrayList<NoMajorVO>();

    /**
     * Sets the title and picks the adapter by relatetype: opportunities and equipment get their
     * own adapters, and every other type shares the generic one. Must run before
     * subList.setAdapter.
     */
    private void initViewByObjectType() {
        TextView title = (TextView) findViewById(com.galnovex.utils.R.id.titlepanel_title);
        titleStr = item.getRelatename();
        title.setText(item.getRelatename());
        if ("BNSOportunity".equals(item.getRelatetype())) {
            adapter = new CustomerSubROOppurAdapter(this, referList);
        } else if ("CustomerEquipment".equals(item.getRelatetype())) {
            adapter = new CustomerSubROEquipmentAdapter(this, referList);
        } else {
            adapter = new CustomerSubROAdapter(this, referList);
        }
    }

    /**
     * Reads the intent extras, builds the adapter, starts the first load and registers all list
     * and button listeners. onActivityResult calls it again on result 1, which repeats all of
     * this, including a fresh LoadingDialog.
     */
    private void initData() {
        progressDlg = new LoadingDialog(this);
        progressDlg.setMessage(this.getResources().getString(R.string.dataLoading));
        progressDlg.setIndeterminate(true);
        Intent i = getIntent();

        // Reading item before initViewByObjectType matters, because that method dereferences it
        // immediately.
        item = (RelateShowItem) i.getSerializableExtra("roitem");
        iscandelete = i.getBooleanExtra("iscandelete", false);
        objectType = i.getStringExtra("objectType");
        mainid = i.getStringExtra("mainid");
        funinfo = (FunInfoVO) i.getSerializableExtra("mainFunc");

        initViewByObjectType();
        subList.setAdapter(adapter);

        progressDlg.show();
        // The request argument is the start offset of the first row as a string, not a page
        // number.
        pageCount = 1;
        SubROListProvider ass = new SubROListProvider(this, handler, objectType, item);
        ass.getSubROList("1");


        subList.setOnRefreshListener(new WALoadListView.OnRefreshListener() {

            @Override
            public void onUpRefresh() {
                SubROListProvider srp = new SubROListProvider(SubROActivity.this,
                        handler, objectType, item);
                // Pull-down refresh always restarts at offset 1, so the reply replaces the list.
                pageCount = 1;
                srp.getSubROList(pageCount + "");
            }

            @Override
            public void onDownRefresh() {
                // Pull-up moves the offset one page of 25 rows ahead, for example 1, 26, 51. This
                // matches the 25-row page size that updateList tests.
                pageCount = pageCount + 25;
                SubROListProvider srp = new SubROListProvider(SubROActivity.this,
                        handler, objectType, item);
                srp.getSubROList(pageCount + "");
            }
        });

        subList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The row id, not the position, indexes referList and reObjDetailList, so the
                // adapter's item id must equal the data index.
                handleClickDetail((int) id);
            }
        });
        subList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
                                           long id) {
                final int subposition = (int) id;
                // Deletion is offered only when the caller allowed it, the main object type is "4"
                // and the relation is Contact. In every other case the method returns false and
                // the long press is not consumed.
                if (iscandelete && objectType.equals("4") && item.getRelatetype().equals("Contact")) {
                    new AlertDialog.Builder(SubROActivity.this).setMessage(getString(R.string.isdelete))
                            .setNegativeButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            List<String> ids = new ArrayList<String>();
                            // The loop variable shadows the field item, so here item is a
                            // ParamItem. Only the value of the first parameter whose id is "id" is
                            // collected; if none matches, an empty id list is still submitted.
                            for (ParamItem item : referList.get(subposition).getParamitemlist()) {
                                if (item.getId().equals("id")) {
                                    ids.add(item.getValue());
                                    break;
                                }
                            }
                            progressDlg.show();
                            SubmitSelectObjProvider dp = new SubmitSelectObjProvider(SubROActivity.this, handler);
                            // Submits a "del" action for the selected id against mainid. Success
                            // comes back as message 7, which reloads the list.
                            dp.submitSelectObjList(ids, "del", mainid);

                        }
                    }).setPositiveButton(SubROActivity.this.getString(com.galnovex.utils.R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).show();
                    return true;
                }
                return false;
            }
        });

        // Only main object type "10" exposes the add button, so only then can the click handler
        // below run.
        if (objectType.equals("10")) {
            addBtn.setVisibility(Button.VISIBLE);
        }

        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cached drafts are grouped by key. Action items look in Constants.groupRod, and
                // any other item type looks in the group named after TaskCardCommonFormActivity; a
                // missing group becomes an empty list.
                Map<String, List<DataItem>> mapData = LocalStorageUtil.getDataFromCache(SubROActivity.this);
                List<DataItem> list;
                // Needs the "itemtype" extra to be non-null, or this comparison throws.
                if (getIntent().getStringExtra("itemtype").equals("Action"))
                    list = mapData.get(Constants.groupRod);
                else
                    list = mapData.get("wa.android.libs.commonform.activity.TaskCardCommonFormActivity");
                if (null == list) {
                    list = new ArrayList<DataItem>();
                }
                for (DataItem d : list) {

                    String key = d.getItemKey();
                    // A local TaskCardVO that shadows the field item for the rest of the loop
                    // body.
                    TaskCardVO item = (TaskCardVO) getIntent().getSerializableExtra("item");
                    // A draft matches under either key form. One is eventid_itemtype_funcode, for
                    // example "E1", "Action", "F1" giving "E1_Action_F1". The other is
                    // eventid_-1_5_funcode_bnstype_subbnstype, with a null bnstype or subbnstype
                    // written as an empty string.
                    if (key.equals(((NewCustomerVisitVO) getIntent().getSerializableExtra("visitVO")).getEventid() + "_" + getIntent().getStringExtra("itemtype") + "_" + item.getFuninfo().get(0).getFuncode())
                            || key.equals(((NewCustomerVisitVO) getIntent().getSerializableExtra("visitVO")).getEventid() + "_-1_" + "5" + "_" + item.getFuninfo().get(0).getFuncode() + "_" + (item.getFuninfo().get(0).getBnstype() == null ? "" : item.getFuninfo().get(0).getBnstype()) + "_" + (item.getFuninfo().get(0).getSubbnstype() == null ? "" : item.getFuninfo().get(0).getSubbnstype()))) {
                        // On the first matching draft, "sure" resumes it through sendData and
                        // cancel opens a blank form. The return stops the scan and skips the
                        // default jump below.
                        new AlertDialog.Builder(SubROActivity.this).setTitle(getString(com.galnovex.utils.R.string.tip)).setMessage(getString(R.string.have_temp_is_continue)).setNegativeButton(getString(com.galnovex.utils.R.string.sure), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                sendData(SubROActivity.this, d, item.getTaskname(), getIntent().getStringExtra("itemtype"));
                            }
                        }).setPositiveButton(getString(com.galnovex.utils.R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                normalJumpPage(getIntent().getStringExtra("num"), (NewCustomerVisitVO) getIntent().getSerializableExtra("visitVO"), (TaskCardVO) getIntent().getSerializableExtra("item"), getIntent().getStringExtra("itemtype"));
                            }
                        }).show();
                        return;
                    }
                }

                // Reached only when no cached key matched, including when the group was empty.
                normalJumpPage(getIntent().getStringExtra("num"), (NewCustomerVisitVO) getIntent().getSerializableExtra("visitVO"), (TaskCardVO) getIntent().getSerializableExtra("item"), getIntent().getStringExtra("itemtype"));


            }
        });

    }

    /**
     * Restores a cached draft to whatever class the DataItem's metadata names. It returns false if
     * the content file is missing or anything fails while handling the class. It returns true once
     * the draft is handed off, either as an activity launched with request code 17 or as data
     * passed to a DataParser's onReturnData.
     */
    public boolean sendData(Context context, DataItem dataItem, String customername, String itemtype) {
        boolean flag = false;
        String fileName = dataItem.getItemKey();
        String filesName = dataItem.getMateData().getClassname();
        // Both files live in a folder named root/classname/itemKey. The content file is named
        // after the item key and the enrichment file after the class name; for root R, class C and
        // key K these are R/C/K/K and R/C/K/C.
        File file = new File(LocalStorageUtil.getRootFiles(context) + "/" + filesName + "/" + fileName, fileName);
        File fileenri = new File(LocalStorageUtil.getRootFiles(context) + "/" + filesName + "/" + fileName, filesName);
        if (!file.exists())
            return flag;
        // The content is read in both branches, but only the DataParser branch uses it; the
        // activity branch passes the file path instead.
        Serializable content = LocalStorageUtil.ReadTxtFile(file);
        Serializable enridata = null;
        if (fileenri.exists()) {
            enridata = LocalStorageUtil.ReadTxtFile(fileenri);
        }

        try {
            Class reseverClass = Class.forName(dataItem.getMateData().getClassname());
            Log.d("classname", Activity.class.isAssignableFrom(reseverClass) + "");
            if (Activity.class.isAssignableFrom(reseverClass)) {
                Intent intent = new Intent(context, reseverClass);
                intent.putExtra(LocalStorageUtil.INTENT_PARMAS, file.getAbsolutePath());
                intent.putExtra(LocalStorageUtil.INTENT_PARMAS_CALLBACKDATA, dataItem);
                intent.putExtra("cusname", customername);
                intent.putExtra("itemtype", itemtype);
                intent.putExtra("isFromWorkItem", true);
                intent.putExtra("sub_type", itemtype);
                // The third description entry becomes the title only when the list has more than
                // two entries.
                if (dataItem.getDescData().size() > 2) {
                    intent.putExtra("title", dataItem.getDescData().get(2));
                }
                // The enrichment extra is added only when its file exists; otherwise enridata
                // stays null and is not sent.
                if (fileenri.exists())
                    intent.putExtra(LocalStorageUtil.INTENT_PARMAS_ENRI, enridata);
                startActivityForResult(intent, 17);
            } else {
                // newInstance needs a public no-argument constructor. If the class is not a
                // DataParser, the cast throws, the catch logs it and false is returned.
                DataParser dataParser = (DataParser) reseverClass.newInstance();
                dataParser.onReturnData(context, content);
            }
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * Builds a copy of the relation descriptor whose parameter list is replaced by the selected
     * row's. The detail screen thus sees that row's values along with the relation's name, type,
     * function info and actions.
     */
    private void handleClickDetail(int id) {
        RelateShowItem itemTemp = new RelateShowItem();
        itemTemp.setRelatename(item.getRelatename());
        itemTemp.setRelatetype(item.getRelatetype());
        itemTemp.setRelatenum(item.getRelatenum());
        itemTemp.setParamitemlist(referList.get(id).getParamitemlist());
        itemTemp.setFuninfo(item.getFuninfo());
        itemTemp.setActiondesclist(item.getActiondesclist());
        // Relation types outside the nine listed ones open the detail screen without a "nexttype"
        // extra. The nine listed types take the else branch, which adds one; both branches use
        // request code 1.
        if (!item.getRelatetype().equals("Customer") && !item.getRelatetype().equals("Contact") && !item.getRelatetype().equals("Lead") && !item.getRelatetype().equals("BNSOportunity") && !item.getRelatetype().equals("Action") && !item.getRelatetype().equals("CForm")
                && !item.getRelatetype().equals("CustomerEquipment") && !item.getRelatetype().equals("CompeteOrder") && !item.getRelatetype().equals("AccountAsset")) {
            Intent intent = new Intent();
            intent.putExtra("edit", this.getIntent().getStringExtra("edit"));
            intent.putExtra("noMarObject", referList.get(id));
            intent.putExtra("item", itemTemp);
            intent.putExtra("mainFunc", funinfo);
            intent.putExtra("objectid", mainid);
            intent.putExtra("objectType", objectType);
            // The detailtype comes from the most recent non-null page in mlbv. When it is "5",
            // reObjDetailList is filled in step with referList, so the same id selects the
            // matching detail entry.
            if (mlbv.getDetailtype() != null && mlbv.getDetailtype().equals("5")) {
                intent.putExtra("detailtype", "5");
                intent.putExtra("reObjDetail", reObjDetailList.get(id));
            }
            intent.putExtra("title", titleStr);
            intent.putExtra("num", getIntent().getStringExtra("num"));
            intent.putExtra("visitVO", getIntent().getSerializableExtra("visitVO"));
            intent.putExtra("item1", getIntent().getSerializableExtra("item"));
            intent.putExtra("itemtype", getIntent().getStringExtra("itemtype"));
            intent.putExtra("taskid",getIntent().getStringExtra("taskid"));
            intent.putExtra("isgetaction",getIntent().getBooleanExtra("isgetaction", false));
            intent.putExtra("newversion", true);
            intent.setClass(this, MORDetailActivity.class);
            startActivityForResult(intent, 1);
        } else {
            // Maps the relation type to a code for the detail screen, for example "Lead" to "2"
            // and "AccountAsset" to "14"; the empty default is never kept, because this branch
            // only admits the nine mapped types.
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
            } else if (item.getRelatetype().equals("CustomerEquipment")) {
                nexttype = "12";
            } else if (item.getRelatetype().equals("CompeteOrder")) {
                nexttype = "13";
            } else if (item.getRelatetype().equals("AccountAsset")) {
                nexttype = "14";
            }
            Intent intent = new Intent();
            intent.putExtra("noMarObject", referList.get(id));
            intent.putExtra("item", itemTemp);
            intent.putExtra("objectType", objectType);
            intent.putExtra("nexttype", nexttype);
            intent.putExtra("title", titleStr);
            intent.putExtra("objectid", mainid);
            intent.putExtra("mainFunc", funinfo);
            intent.putExtra("edit", this.getIntent().getStringExtra("edit"));
            if (mlbv.getDetailtype() != null && mlbv.getDetailtype().equals("5")) {
                intent.putExtra("detailtype", mlbv.getDetailtype());
                intent.putExtra("reObjDetail", reObjDetailList.get(id));
            }
            intent.putExtra("num", getIntent().getStringExtra("num"));
            intent.putExtra("visitVO", getIntent().getSerializableExtra("visitVO"));
            intent.putExtra("item1", getIntent().getSerializableExtra("item"));
            intent.putExtra("itemtype", getIntent().getStringExtra("itemtype"));
            intent.putExtra("taskid",getIntent().getStringExtra("taskid"));
            intent.putExtra("isgetaction",getIntent().getBooleanExtra("isgetaction", false));
            intent.putExtra("newversion", true);
            intent.setClass(this, MORDetailActivity.class);
            startActivityForResult(intent, 1);
        }
    }

    protected boolean up = false;

    /**
     * Ignores the request code and reacts only to the result code. A result of 1 reruns initData
     * entirely, 22 reloads from offset 1 only, and every other code leaves the list unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == 1) {
            initData();
        } else if (resultCode == 22) {
            progressDlg.show();
            pageCount = 1;
            SubROListProvider ass = new SubROListProvider(SubROActivity.this, handler, objectType, item);
            ass.getSubROList("1");
        }
    }

    /**
     * Last non-null page received. Its detailtype decides whether reObjDetailList is kept in step
     * and whether taps send a "reObjDetail" extra.
     */
    private NoMajorList mlbv = new NoMajorList();
    /**
     * Start offset of the next request, moving in steps of 25; 1 means the first page.
     */
    private int pageCount = 1;
    /**
     * Detail entries kept parallel to referList, filled only when the page detailtype is "5".
     */
    private List<ViewRelatedObjectDetailVO> reObjDetailList = new ArrayList<ViewRelatedObjectDetailVO>();

    @SuppressWarnings({"unchecked", "rawtypes"})
	private void updateList(Map map) {
        NoMajorList page = (NoMajorList) map.get("nomajorlist");
        // A null page keeps the previous mlbv, so the detailtype check on the next tap still uses
        // the last page that arrived.
        if (page != null) {
            mlbv = page;
        }
        if (page == null || page.getNoMajorList() == null || page.getNoMajorList().size() == 0) {
            // An empty reply past the first page means the end of the data: loading is switched
            // off and the rows already shown stay.
            if (pageCount > 1) {
                toastMsg(getString(R.string.no_more_data));
                subList.setCanLoad(false);
                subList.onRefreshComplete();
                adapter.notifyDataSetChanged();
            } else {
                referList.clear();
                subList.onRefreshComplete();
                adapter.notifyDataSetChanged();
                // Always true right after the clear, so an empty first page always switches to the
                // no-data panel.
                if (referList.size() == 0) {
                    showNoDataView();
                }
            }
        } else {
            List<NoMajorVO> wlist = mlbv.getNoMajorList();
            if (pageCount == 1) {
                referList.clear();
                if (mlbv.getDetailtype() != null && mlbv.getDetailtype().equals("5")) {
                    reObjDetailList.clear();
                }
            }
            if (mlbv.getDetailtype() != null && mlbv.getDetailtype().equals("5")) {
                reObjDetailList.addAll(mlbv.getReodetail());
            }
            referList.addAll(wlist);
            // A short page is the last one. With 25 rows loading stays on and the next pull-up
            // asks for offset 26; with 10 rows it is switched off.
            if (wlist.size() < 25) {
                subList.setCanLoad(false);
            } else {
                subList.setCanLoad(true);
            }
            subList.onRefreshComplete();
            // Undoes showNoDataView in case an earlier empty load hid the list.
            subList.setVisibility(View.VISIBLE);
            noDataPanel.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
        }
    }

    protected void showNoDataView() {
        subList.setVisibility(View.GONE);
        noDataPanel.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if("customerdetail".equals(getIntent().getStringExtra("from"))){
                if(CustomerDetailActivity.needRefreshRodMajor){
                    setResult(1, new Intent());
                }
            }else{
                setResult(1);
            }
            finish();
        }
        return false;
    }
    /**
     * Opens a blank form for the task card. An Action item opens RelatedNewMajorObjectActivity
     * with a two-step template: fetch the template, then fetch the work item's initial data. Any
     * other type opens TaskCardCommonFormActivity with two function infos. Both use request code
     * 17, which onActivityResult does not tell apart from other requests.
     */
    private void normalJumpPage(String num, NewCustomerVisitVO visitVO, TaskCardVO item, String itemtype) {
        Intent intent;
        if (itemtype.equals("Action")) {
            TemplateComponentVO templatevo = new TemplateComponentVO();
            TemplateActionVO ta = new TemplateActionVO();
            ta.setActionType("getTemplate");
            ta.setObjecttype("Action");

            FunInfoVO infoVO = new FunInfoVO();
            infoVO.setBnstype(funinfo.getBnstype());
            infoVO.setFuncode(funinfo.getFuncode());
            // The new action is tied to the visit's event id rather than to an object id of its
            // own.
            infoVO.setObjId(visitVO.getEventid());
            infoVO.setName(funinfo.getName());
            infoVO.setOrgid(funinfo.getOrgid());
            infoVO.setSubbnstype(funinfo.getSubbnstype());
            infoVO.setTemplateType("3");
            infoVO.setWinid(funinfo.getWinid());
            // 设置下个动作（新建）属性
            TemplateActionVO ia = new TemplateActionVO();
            ia.setFunInfo(infoVO);
            ia.setId("");
            ia.setActionType("getWorkItemInitData");
            FunInfoVO rl_info = new FunInfoVO();
            // Only the first function info of the task card is used, so its list must hold at
            // least one entry.
            rl_info.setWinid(item.getFuninfo().get(0).getWinid());
            rl_info.setBnstype(item.getFuninfo().get(0).getBnstype());
            rl_info.setSubbnstype(item.getFuninfo().get(0).getSubbnstype());
            rl_info.setFuncode(item.getFuninfo().get(0).getFuncode());
            rl_info.setName(item.getTaskname());
            rl_info.setOrgid(funinfo.getOrgid());
            // If any step of filling in the next info throws, the catch sets rl_info again as it
            // stood, so the intent is still built.
            try {
                ia.setNextInfo(rl_info);
                ia.getNextInfo().setTemplateType("3");
                ia.getNextInfo().setOrgid(Constants.getOrgId(SubROActivity.this));
                ia.getNextInfo().setSubbnstype(item.getFuninfo().get(0).getSubbnstype());// 用工作项主表名赋值
            } catch (Exception e) {
                ia.setNextInfo(rl_info);
                e.printStackTrace();
            }
            // The getTemplate action is given whatever FunInfoVO the init-data action reports as
            // its next info, so both steps describe the same work item function.
            ta.setFunInfo(ia.getNextInfo());
            templatevo.addAction(ta);
            templatevo.addAction(ia);
            intent = new Intent();
            intent.putExtra("templatevo", templatevo);
            intent.putExtra("isedit", false);
            intent.putExtra("objectType", "5");
            intent.putExtra("objectid", "");
            intent.putExtra("mainid", visitVO.getEventid());
            intent.putExtra("clicksubtype", "Action");
            intent.putExtra("mainObjType", "-1");
            intent.putExtra("corpName", visitVO.getCustomername());
            intent.putExtra("title", visitVO.getCustomername());
            intent.putExtra("itemtype",itemtype);
            intent.putExtra("isFromWorkItem", true);
            intent.putExtra("taskid", item.getTaskid());
            intent.setClass(this, RelatedNewMajorObjectActivity.class);
        } else {
            // For a non-Action item, the main function info goes in as "rl_funinfo" and the task
            // card's first function info as "funinfo", both with an empty id.
            intent = new Intent(this, TaskCardCommonFormActivity.class);
            intent.putExtra("itemtype", itemtype);
            intent.putExtra("cusname", visitVO.getCustomername());
            intent.putExtra("title", item.getTaskname());
            intent.putExtra("name", item.getTaskname());
            intent.putExtra("taskid", item.getTaskid());
            FunInfoVO infoVO = new FunInfoVO();
            infoVO.setBnstype(funinfo.getBnstype());
            infoVO.setFuncode(funinfo.getFuncode());
            infoVO.setId("");
            infoVO.setName(funinfo.getName());
            infoVO.setOrgid(funinfo.getOrgid());
            infoVO.setSubbnstype(funinfo.getSubbnstype());
            infoVO.setType(item.getType());
            infoVO.setWinid(funinfo.getWinid());
            intent.putExtra("rl_funinfo", infoVO);
            intent.putExtra("id", visitVO.getEventid());
            intent.putExtra("billid", visitVO.getEventid());
            // The "num" extra of this screen is forwarded as the form's "type".
            intent.putExtra("type", num);
            intent.putExtra("sub_type", itemtype);
            intent.putExtra("objectname", itemtype);
            FunInfoVO rl_info = new FunInfoVO();
            rl_info.setWinid(item.getFuninfo().get(0).getWinid());
            rl_info.setType(item.getType());
            rl_info.setBnstype(item.getFuninfo().get(0).getBnstype());
            rl_info.setSubbnstype(item.getFuninfo().get(0).getSubbnstype());
            rl_info.setFuncode(item.getFuninfo().get(0).getFuncode());
            rl_info.setName(item.getTaskname());
            rl_info.setOrgid(funinfo.getOrgid());
            rl_info.setId("");
            intent.putExtra("funinfo", rl_info);
        }
        // Any result from the opened form reaches onActivityResult, where only result codes 1 and
        // 22 cause a reload.
        startActivityForResult(intent, 17);
    }


}
