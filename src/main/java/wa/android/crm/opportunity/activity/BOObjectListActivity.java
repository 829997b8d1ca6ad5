/*
 * Shows a searchable, paged list of business objects of one type, opens a tapped object's detail
 * screen and starts new-object forms. Providers post their replies as Messages to this activity,
 * and handleMessage dispatches on msg.what to refill referList, show errors, build scheme buttons,
 * pick a subtype or show the add button. The fields condition, queryid and pageCount form the
 * current query, shared by the search, scheme, history, refresh and return paths. Up to five
 * recent keywords are kept in preferences, and the search box switches the screen between results
 * and history.
 */
package wa.android.crm.opportunity.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import wa.android.common.dialog.LoadingDialog;
import wa.android.common.network.login.SavedLoginConfig;
import wa.android.common.utils.PreferencesUtil;
import wa.android.crm.activity.V631BaseActivity;
import wa.android.crm.commonform.data.ExceptionEncapsulationVO;
import wa.android.crm.commonform.data.MajorObjectList;
import wa.android.crm.commonform.data.MajorObjectVO;
import wa.android.crm.commonform.data.SchemeList;
import wa.android.crm.commonform.data.SchemeVO;
import wa.android.crm.customer.activity.CustomerNewFormActivity;
import wa.android.crm.object.data.SubBnsTypeListVO;
import wa.android.crm.object.data.SubBnsTypeVO;
import wa.android.crm.object.dataprovider.DuplicateCheckProvider;
import wa.android.crm.object.dataprovider.ObjectListProvider;
import wa.android.crm.object.dataprovider.SubBnsTypeProvider;
import wa.android.crm.opportunity.adapter.OpportunityListAdapter;
import wa.android.crm.opportunity.data.BOAction;
import wa.android.crm.opportunity.data.BOActionList;
import wa.android.libs.cache.DataItem;
import wa.android.libs.cache.LocalStorageUtil;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.libs.commonform.data.ParamItem;
import wa.android.libs.commonform.data.TemplateActionVO;
import wa.android.libs.commonform.data.TemplateComponentVO;
import wa.android.libs.itemview.FlowLayout;
import wa.android.libs.listview.WALoadListView;
import wa.android.yonyoucrm.R;

/**
 * Implements Handler.Callback so that mhandler, created with this activity in onCreate, routes
 * every provider reply into handleMessage on the main thread.
 */
@SuppressWarnings("deprecation")
public class BOObjectListActivity extends V631BaseActivity implements Handler.Callback {

    /**
     * Five slots for saved keywords, slot 0 newest, with null marking an empty slot.
     * searchBtnClick inserts at the front, so the list can grow past five, but only the first five
     * are written back.
     */
    protected List<String> history;
    /**
     * Rows of the history list: the 'all' label first, then saved keywords, then a clear-history
     * entry when any keyword exists. listadapter reads this list directly, so it is cleared and
     * refilled in place rather than replaced.
     */
    protected List<String> historyData = new ArrayList<String>();
    protected String historyStrKey;
    protected ArrayAdapter<String> listadapter;
    /**
     * Keyword sent with every list request. It is empty when no keyword was typed, or when a
     * scheme or the 'all' row was chosen.
     */
    private String condition = "";
    /**
     * Scheme id sent with each request. It starts as "default", becomes a scheme button's tag on a
     * scheme tap, and becomes "" after a keyword or history search.
     */
    private String queryid = "default";
    private BaseAdapter adapter;

    /**
     * Rows behind the OpportunityListAdapter. A first-page reply clears it before adding, later
     * pages append to it, and item clicks index into it.
     */
    protected List<MajorObjectVO> referList = new ArrayList<MajorObjectVO>();
    @Bind(R.id.Staff_list)
    WALoadListView StaffList;
    private String type;

    /**
     * Holds the start offset of the last request rather than a page number. It is 1 for the first
     * page and grows by 25 per load-more, so the second request sends "26". The 25 matches the
     * short-page check in updateList.
     */
    private int pageCount = 1;
    private FunInfoVO funInfo;

    private Handler mhandler;

    @Bind(R.id.stafflist_nodataPanel)
    LinearLayout stafflistNodataPanel;
    @Bind(R.id.stafflist_dataPanel)
    RelativeLayout stafflistDataPanel;
    @Bind(R.id.shutcut_ll)
    FlowLayout shutcutLl;
    private List<SchemeVO> schemelist;
    private ObjectListProvider objectListProvider;

    @Bind(com.galnovex.utils.R.id.titlepanel_leftBtn)
    Button tasktitlepanelLeftBtn;
    @Bind(com.galnovex.utils.R.id.titlepanel_title)
    TextView tasktitlepanelTitleTextView;
    @Bind(com.galnovex.utils.R.id.titlepanel_rightBtn)
    Button tasktitlepanelRightBtn;

    @Bind(com.galnovex.utils.R.id.staffsearch_mirror)
    ImageView staffsearchMirror;
    @Bind(com.galnovex.utils.R.id.staffsearch_delete)
    ImageView staffsearchDelete;
    @Bind(com.galnovex.utils.R.id.staffsearch_editText)
    EditText staffsearchEditText;
    @Bind(com.galnovex.utils.R.id.cancel)
    Button cancel;
    @Bind(R.id.search_listview)
    ListView searchListview;

    /**
     * Read from the intent; passed with every list request and forwarded to the detail screen.
     */
    private List<ParamItem> paramitemlist;
    @Bind(R.id.search_state)
    LinearLayout searchState;
    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,int count) {
            // The text is read from the box itself. The delete icon shows only while there is
            // text, so clearing the box from the delete button also hides the icon.
            Log.d("TAG", "onTextChanged--------------->");
            String str = staffsearchEditText.getText().toString();
            if(str!=null&&str.length()>0){
                staffsearchDelete.setVisibility(View.VISIBLE);
            }else{
                staffsearchDelete.setVisibility(View.GONE);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,int after) {
            Log.d("TAG", "beforeTextChanged--------------->");
        }

        @Override
        public void afterTextChanged(Editable s) {
            Log.d("TAG", "afterTextChanged--------------->");
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters. Views must be bound before initView uses them. initView reads type and
        // funInfo from the intent, and initData's providers and the history key both need them.
        // getDataAndScheme then uses the provider that initData creates.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_boobject);
        ButterKnife.bind(this);
        mhandler = new Handler(this);
        initView();
        initData();
        getDataAndScheme();
        // Asks for the list's actions. The reply arrives with what 20 and decides whether the add
        // button shows.
        DuplicateCheckProvider duplicateCheck = new DuplicateCheckProvider(BOObjectListActivity.this,mhandler,type,funInfo);
        duplicateCheck.getObjectListActionList();
    }

    private void initView() {
        // The loading dialog cannot be cancelled by the user; it is closed only by hideProgress in
        // handleMessage.
        progress = new LoadingDialog(this);
        progress.setMessage(getResources().getString(R.string.dataLoading));
        progress.setCancelable(false);
        progress.setIndeterminate(true);


        tasktitlepanelLeftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        staffsearchEditText.setHint(R.string.entry_key_word);

        Intent intent = getIntent();
        type = intent.getStringExtra("objectType");
        funInfo = (FunInfoVO) intent.getSerializableExtra("funInfo");
        paramitemlist = (List<ParamItem>) intent.getSerializableExtra("paramItemList");

        // Only an empty title extra falls back to the default label. A missing extra gives null,
        // which is passed to setText as is.
        tasktitlepanelTitleTextView.setText("".equals(intent.getStringExtra("title")) ? getString(R.string.crm_opportunity) : intent.getStringExtra("title"));

        if (listadapter == null) {
            listadapter = new ArrayAdapter<String>(getBaseContext(), com.galnovex.utils.R.layout.layout_searchhistorylist, historyData) {

                @NonNull
                public View getView(final int position, View convertView, ViewGroup parent) {
                    View view = super.getView(position, convertView, parent);

                    // The last row gets the link colour only when there is more than one row,
                    // which is exactly when ctrSearchEdit has appended the clear-history entry. A
                    // lone 'all' row stays grey.
                    if (historyData != null && historyData.size() > 1 && position == historyData.size() - 1) {
                        ((TextView) view).setTextColor(Color.parseColor("#33aaff"));
                    } else {
                        ((TextView) view).setTextColor(Color.parseColor("#333333"));
                    }

                    return view;
                }

            };
            searchListview.setAdapter(listadapter);
            // initSearchHistory must run after type is read above, because the preference key ends
            // with the type.
            initSearchHistory();
            initHistoryListView();

            // edittext获得或失去焦点的时候，切换到搜索历史界面
            staffsearchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    ctrSearchEdit();
                }
            });

            // editText点击的时候，切换到搜索历史界面
            staffsearchEditText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ctrSearchEdit();
                }
            });

            // 搜索框动态回车键事件触发搜索功能
            staffsearchEditText.setOnKeyListener(new View.OnKeyListener() {
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    boolean result = false;
                    switch (event.getAction()) {
                        case KeyEvent.ACTION_DOWN:
                            // On key down only, Enter, D-pad down and gamepad X start a search
                            // when the box is not empty. The event is consumed only in that case,
                            // so with an empty box the key passes on.
                            if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_BUTTON_X) {

                                if (!staffsearchEditText.getText().toString().equals("")) {
                                    searchBtnClick();
                                    result = true;
                                }

                            }
                    }
                    return result;
                }
            });

            // 点击删除图标，清空editText内的内容
            staffsearchDelete = (ImageView) findViewById(com.galnovex.utils.R.id.staffsearch_delete);
            staffsearchDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // The pressed image is shown first. If there was text, the box is cleared and
                    // the normal image restored; with an empty box the pressed image stays.
                    staffsearchDelete.setImageResource(R.drawable.search_delete_touch);
                    String str = staffsearchEditText.getText().toString();
                    int end = str.length();
                    if (end > 0) {
                        staffsearchEditText.setText("");
                        staffsearchDelete.setImageResource(com.galnovex.utils.R.drawable.search_delete);
                    }
                }
            });

        }
        staffsearchEditText.addTextChangedListener(textWatcher);
    }

    private void initData() {
        // The add button first asks for business subtypes. The reply comes back with what 1 and is
        // handled by updateSubType.
        tasktitlepanelRightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgress();
                SubBnsTypeProvider subProvider = new SubBnsTypeProvider(BOObjectListActivity.this, mhandler);
                // funInfo must be non-null here, since its getters are called directly.
                subProvider.getSubBnsType(funInfo.getOrgid(), funInfo.getFuncode(), funInfo.getBnstype(), funInfo.getWinid(), "Bnsopportunity");
            }
        });
        // This provider serves only the first combined load. Every later load builds a fresh
        // ObjectListProvider with the same type and funInfo.
        objectListProvider = new ObjectListProvider(this, mhandler, type, funInfo);
        adapter = new OpportunityListAdapter(this, referList);

        StaffList.setAdapter(adapter);
        StaffList.setOnRefreshListener(new WALoadListView.OnRefreshListener() {
            @Override
            public void onUpRefresh() {
                ObjectListProvider rvr = new ObjectListProvider(BOObjectListActivity.this, mhandler, type, funInfo);
                // Pulling down restarts at offset 1, so updateList clears referList before adding
                // the new rows.
                pageCount = 1;
                rvr.getObjectList(condition, queryid, pageCount + "", paramitemlist);
            }

            @Override
            public void onDownRefresh() {
                // Load-more advances the offset by one page of 25 before requesting, e.g. 1 → 26 →
                // 51. Because pageCount is no longer 1, updateList appends instead of clearing.
                pageCount = pageCount + 25;
                ObjectListProvider rvr = new ObjectListProvider(BOObjectListActivity.this, mhandler, type, funInfo);
                rvr.getObjectList(condition, queryid, pageCount + "", paramitemlist);
            }
        });

        StaffList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long id) {
                // The item id, cast to int, is used directly as the index into referList.
                int position = (int) id;
                ArrayList<FunInfoVO> funinfoList = new ArrayList<FunInfoVO>();
                funinfoList.add(funInfo);

                Intent intent = new Intent();
                intent.putExtra("funinfo", funinfoList);
                intent.putExtra("id", referList.get(position).getId());
                // The detail screen gets the two action types to run plus the type, current title
                // and params. On return, onActivityResult reloads the first page.
                String[] objListActionType = new String[2];
                objListActionType[0] = "getBOObjectDetail";
                objListActionType[1] = "getBORelateObjectList";
                intent.putExtra("actiontype", objListActionType);
                intent.putExtra("objectType", type);
                intent.putExtra("titleStr", tasktitlepanelTitleTextView.getText().toString());
                intent.putExtra("paramItemList", (Serializable) paramitemlist);
                // A failure while reading the name is ignored, so the detail screen may get no
                // "name" extra.
                try {
                    intent.putExtra("name", referList.get(position).getName());
                } catch (Exception e) {
                }
                intent.setClass(BOObjectListActivity.this, BODetailActivity.class);
                startActivityForResult(intent, 1);
            }
        });
    }

    private void getDataAndScheme() {
        // The combined reply comes back with what 0, which fills the list and also builds the
        // scheme buttons.
        showProgress();
        objectListProvider.getObjectandSchemeList(condition, queryid,paramitemlist);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // The progress dialog is hidden for every message, including the action-list reply, which
        // was started without showProgress.
        hideProgress();
        switch (msg.what) {
            // A list reply: merge the rows through updateList, end the refresh spinner, redraw,
            // then select the row at index pageCount, e.g. 26 after the second page.
            case 11:// 上下拉
                Map map11 = (Map) msg.obj;
                updateList(map11);
                StaffList.onRefreshComplete();
                adapter.notifyDataSetChanged();
                StaffList.setSelection(pageCount);
                break;
            // Error replies carry an ExceptionEncapsulationVO under "exception" (4) or
            // "flagexception" (5). Only the first message of its list is shown. The spinner is
            // stopped so the list can be pulled again.
            case 4:
                Map mapOF = (Map) msg.obj;
                ExceptionEncapsulationVO ex = (ExceptionEncapsulationVO) mapOF.get("exception");
                toastMsg(ex.getMessageList().get(0));
                StaffList.onRefreshComplete();
                break;
            case 5:
                Map mapEx = (Map) msg.obj;
                ExceptionEncapsulationVO exflge = (ExceptionEncapsulationVO) mapEx.get("flagexception");
                toastMsg(exflge.getFlagmessageList().get(0));
                StaffList.onRefreshComplete();
                break;
            // Same as 11, but the same map also feeds storeSchemeList to build the scheme buttons.
            case 0:
                Map mp1 = (Map) msg.obj;
                updateList(mp1);
                storeSchemeList(mp1);
                StaffList.onRefreshComplete();
                adapter.notifyDataSetChanged();
                StaffList.setSelection(pageCount);
                break;
            case 1:
                Map subbnstypemap= (Map) msg.obj;
                updateSubType(subbnstypemap);
                break;
            // Shows the empty view without changing referList.
            case -10:
                showNoDataView();
                StaffList.onRefreshComplete();
                break;
            case 20:
                actionsHandler((Map) msg.obj);
                break;
            default:
                break;
        }
        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }

    private void actionsHandler(Map obj) {
        String s = (String) obj.get("objectName");
        List<BOAction> actionList = ((BOActionList) obj.get("actionList")).getActionlist();
        for (BOAction action :
                actionList) {
            // The add button shows as soon as an add action is found; otherwise it stays hidden.
            if (action.getType().equals("add")) {
                tasktitlepanelRightBtn.setVisibility(View.VISIBLE);
                break;
            } else
                tasktitlepanelRightBtn.setVisibility(View.GONE);
        }

    }

    private void storeSchemeList(Map map) {
        final SchemeList schemelisttmp = (SchemeList) map.get("schemelist");
        if (schemelisttmp != null) {
            schemelist = schemelisttmp.getSchemeList();
            if (schemelist != null && schemelist.size() > 0) {
                try {
                    shutcutLl.setVisibility(View.VISIBLE);
                    // 8dp of spacing converted to pixels and truncated, e.g. 16 px at density 2.0.
                    shutcutLl.setmVerticalSpacing((int) (getResources().getDisplayMetrics().density * 8));
                    shutcutLl.setmHorizontalSpacing((int) (getResources().getDisplayMetrics().density * 8));
                    for (SchemeVO scheme : schemelisttmp.getSchemeList()) {
                        // One button is inflated per scheme. Its tag holds the scheme id, so the
                        // shared click handler knows which scheme to load.
                        Button view = (Button) View.inflate(BOObjectListActivity.this, R.layout.bolist_search_button, null);
                        view.setText(scheme.getName());
                        view.setTag(scheme.getId());
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // A scheme tap replaces any keyword: the box and condition are
                                // cleared, queryid becomes the tag, and the first page is
                                // requested.
                                showStaffListview();
                                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                                showProgress();
                                staffsearchEditText.setText("");
                                pageCount = 1;
                                queryid = v.getTag().toString();
                                condition = "";
                                ObjectListProvider rvr = new ObjectListProvider(BOObjectListActivity.this, mhandler, type, funInfo);
                                rvr.getObjectList("", v.getTag().toString(), pageCount + "",paramitemlist);
                            }
                        });
                        shutcutLl.addView(view);
                    }
                } catch (Exception ex) {

                }
            }
        }
    }

    /**
     * 如果用户点击键盘上的‘搜索’按钮
     */
    private void searchBtnClick() {
        showStaffListview();
        condition = staffsearchEditText.getText().toString();
        // A non-empty keyword goes to the front unless it equals the newest entry. When history is
        // empty, the 'all' label itself is not stored. E.g. history [a, b, null, null, null] with
        // keyword c becomes [c, a, b, null, null, null].
        if (!condition.equals("") && (history.get(0) == null || !condition.equals(history.get(0)))) {
            if (!(history.get(0) == null && condition.equals(getResources().getString(com.galnovex.utils.R.string.all)))) {
                history.add(0, condition);
            }
        }
        // The base key always gets the 'all' label. Slots 1 to 5 are written until the first null,
        // e.g. c, a, b go to slots 1 to 3. Slots after a null keep their old values, and entries
        // past the fifth are never stored.
        PreferencesUtil.writePreference(this, historyStrKey, getResources().getString(com.galnovex.utils.R.string.all));
        for (int i = 1; i <= 5; i++) {
            if (history.get(i - 1) == null)
                break;
            PreferencesUtil.writePreference(this, historyStrKey + Integer.valueOf(i).toString(), history.get(i - 1));
        }
        InputMethodManager inputMethodManager;
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(StaffList.getWindowToken(), 0);
        // Runs the request with the condition set above.
        searchOnKeyListener();
    }

    /**
     * 改变搜索框布局，显示取消按钮和搜索历史列表
     */
    protected void ctrSearchEdit() {
        // The cancel listener is set again on every call. It hides the keyboard and returns to the
        // result list.
        cancel.setVisibility(View.VISIBLE);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(StaffList.getWindowToken(), 0);
                showStaffListview();
            }
        });

        if (stafflistNodataPanel.getVisibility() == View.VISIBLE) {
            stafflistNodataPanel.setVisibility(View.GONE);
        }
        // The result list is hidden and the history panel shown. The history rows are read from
        // preferences, not from the in-memory history list.
        StaffList.setVisibility(View.GONE);
        searchState.setVisibility(View.VISIBLE);

        String str;
        historyData.clear();
        // Slots that are null or empty are skipped, so gaps close up. E.g. with slots 1 and 3
        // filled, the rows are all, k1, k3, clear.
        for (int i = 1; i <= 5; i++) {
            str = PreferencesUtil.readPreference(this, historyStrKey + Integer.valueOf(i).toString());
            if (str == null || str.equals("")) {
                continue;
            }
            historyData.add(str);
        }
        historyData.add(0, (String) getResources().getText(com.galnovex.utils.R.string.all));
        if (historyData.size() > 1) {
            historyData.add(getString(R.string.clear_all_history));
        }
        listadapter.notifyDataSetChanged();
    }

    /**
     * 加载搜索历史
     */
    private void initSearchHistory() {
        historyStrKey = SavedLoginConfig.getInstance(this).getUrl().replace(".", "").replace(":", "").replace("//", "") + "objList" + type;
        history = new ArrayList<String>();
        // Each of slots 1 to 5 is read and an empty value becomes null. readPreference must return
        // non-null here, since equals is called on its result.
        history.add(PreferencesUtil.readPreference(this, historyStrKey + "1").equals("") ? null : PreferencesUtil.readPreference(this, historyStrKey + "1"));
        history.add(PreferencesUtil.readPreference(this, historyStrKey + "2").equals("") ? null : PreferencesUtil.readPreference(this, historyStrKey + "2"));
        history.add(PreferencesUtil.readPreference(this, historyStrKey + "3").equals("") ? null : PreferencesUtil.readPreference(this, historyStrKey + "3"));
        history.add(PreferencesUtil.readPreference(this, historyStrKey + "4").equals("") ? null : PreferencesUtil.readPreference(this, historyStrKey + "4"));
        history.add(PreferencesUtil.readPreference(this, historyStrKey + "5").equals("") ? null : PreferencesUtil.readPreference(this, historyStrKey + "5"));
    }

    /**
     * 清空历史记录
     */
    protected void clearSearchHistory() {
        // The slots become empty strings rather than null, and historyData is emptied. The history
        // list stays empty until ctrSearchEdit rebuilds it.
        history.set(0, "");
        history.set(1, "");
        history.set(2, "");
        history.set(3, "");
        history.set(4, "");
        historyData.clear();
        PreferencesUtil.delPreference(this, historyStrKey + "1");
        PreferencesUtil.delPreference(this, historyStrKey + "2");
        PreferencesUtil.delPreference(this, historyStrKey + "3");
        PreferencesUtil.delPreference(this, historyStrKey + "4");
        PreferencesUtil.delPreference(this, historyStrKey + "5");
        listadapter.notifyDataSetChanged();
    }

    private void updateList(Map map) {
        MajorObjectList mlbv = (MajorObjectList) map.get("formlistdata");
        // For a missing or empty page: on the first page, clear the rows and show the empty view;
        // on a later page with no rows yet, show the empty view; otherwise keep the rows and stop
        // further load-more.
        if (mlbv == null || mlbv.getMajorObjectVOList() == null || mlbv.getMajorObjectVOList().size() == 0) {
            if (pageCount == 1) {
                referList.clear();
                showNoDataView();
            } else if (referList.size() == 0) {
                showNoDataView();
            } else {
                StaffList.setCanLoad(false);
            }
        } else {
            // initData runs again here, so a new OpportunityListAdapter wraps the same referList
            // and the listeners are set anew before rows are added.
            initData();
            List<MajorObjectVO> wlist = mlbv.getMajorObjectVOList();
            if (pageCount == 1) {
                referList.clear();
            }
            referList.addAll(wlist);
            // A page shorter than 25 rows is taken as the last one and turns load-more off. A full
            // page of 25 leaves it on.
            if (wlist.size() < 25) {
                StaffList.setCanLoad(false);
            } else {
                StaffList.setCanLoad(true);
            }
            if (StaffList.getVisibility() != View.VISIBLE) {
                StaffList.setVisibility(View.VISIBLE);
                stafflistNodataPanel.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 显示列表界面，隐藏搜索历史
     */
    protected void showStaffListview() {
        // Hides the history panel and cancel button, and shows the result list in place of the
        // empty view.
        cancel.setVisibility(View.GONE);
        stafflistDataPanel.setVisibility(View.VISIBLE);
        StaffList.setVisibility(View.VISIBLE);
        stafflistNodataPanel.setVisibility(View.GONE);
        searchState.setVisibility(View.GONE);
    }

    /**
     * 没有搜索到数据时
     */
    protected void showNoDataView() {
        StaffList.setVisibility(View.GONE);
        stafflistNodataPanel.setVisibility(View.VISIBLE);
    }

    /**
     * 为搜索历史列表的每个item添加点击事件
     */
    private void initHistoryListView() {
        // Row ids equal positions here. Position 0 is 'all', the last row is the clear-history
        // entry, and the rows between are keywords. With only the 'all' row present, position 0
        // still takes the 'all' branch.
        searchListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                showStaffListview();
                // History and 'all' searches drop any scheme by setting queryid to empty.
                queryid = "";
                if ((int) arg3 < listadapter.getCount() - 1 && (int) arg3 > 0) {
                    condition = listadapter.getItem((int) arg3);
                    showProgress();
                    pageCount = 1;
                    ObjectListProvider rvr = new ObjectListProvider(BOObjectListActivity.this, mhandler, type, funInfo);
                    rvr.getObjectList(condition, queryid, pageCount + "", paramitemlist);
                } else if ((int) arg3 == 0) {
                    condition = "";
                    showProgress();
                    pageCount = 1;
                    ObjectListProvider rvr = new ObjectListProvider(BOObjectListActivity.this, mhandler, type, funInfo);
                    rvr.getObjectList(condition, queryid, pageCount + "", paramitemlist);

                } else {
                    condition = "";
                    clearSearchHistory();
                }
                // The box shows the chosen keyword, or is emptied after 'all' or clear.
                staffsearchEditText.setText(condition);
                InputMethodManager m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                m.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });
    }

    /**
     * Starts a keyword search at offset 1 with no scheme, using the condition set by
     * searchBtnClick.
     */
    private void searchOnKeyListener() {

        showProgress();
        pageCount = 1;
        queryid = "";
        ObjectListProvider rvr = new ObjectListProvider(BOObjectListActivity.this, mhandler, type, funInfo);
        rvr.getObjectList(condition, queryid, pageCount + "",paramitemlist);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        showProgress();
        ObjectListProvider rvr = new ObjectListProvider(BOObjectListActivity.this, mhandler, type, funInfo);
        pageCount = 1;
        rvr.getObjectList(condition, queryid, pageCount + "",paramitemlist);
        searchState.setVisibility(View.GONE);
    }

    private void addObject() {
        String objectType = "4";
        List<DataItem> list = LocalStorageUtil.getDataFromCache(this).get("wa.android.crm.customer.activity.CustomerNewFormActivity");
        if (list == null) {
            list = new ArrayList<>();
        }
        for (final DataItem d :
                list) {
            String key = d.getItemKey();
            // Cached drafts for the new-object form are matched on
            // type_funcode_bnstype_subbnstype, with nulls written as empty. E.g. funcode F1, no
            // bnstype and subtype S give 4_F1__S.
            final String curKey = new StringBuilder(objectType)
                    .append("_")
                    .append(funInfo.getFuncode())
                    .append("_")
                    .append(funInfo.getBnstype() == null ? "" : funInfo.getBnstype())
                    .append("_")
                    .append(funInfo.getSubbnstype() == null ? "" : funInfo.getSubbnstype())
                    .toString();
            if (key.equals(curKey)) {

                // The button labelled as confirming restores the cached draft through sendData.
                // The one labelled cancel starts a blank form instead.
                new AlertDialog.Builder(this).setTitle(getString(com.galnovex.utils.R.string.tip)).setMessage(getString(R.string.have_temp_is_continue)).setNegativeButton(getString(com.galnovex.utils.R.string.sure), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        LocalStorageUtil.sendData(BOObjectListActivity.this, d);
                    }
                }).setPositiveButton(getString(com.galnovex.utils.R.string.cancel), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        NewObjectAdd();
                    }
                }).show();
                // Returning stops at the first matching draft, so a blank form is not also opened
                // after the loop.
                return;
            }
        }

        NewObjectAdd();
    }

    /**
     * Builds a template with two actions: fetch the form template, then fetch initial data for an
     * empty id. It also sets templateType on the shared funInfo, which later requests carry too.
     * Request code 8 brings control back to onActivityResult.
     */
    private void NewObjectAdd() {
        TemplateComponentVO templatevo = new TemplateComponentVO();

        TemplateActionVO ta = new TemplateActionVO();
        ta.setActionType("getTemplate");
        ta.setObjecttype("Bnsopportunity");
        ta.setFunInfo(funInfo);
        funInfo.setTemplateType("1");
        templatevo.addAction(ta);

        TemplateActionVO ia = new TemplateActionVO();
        ia.setFunInfo(funInfo);
        ia.setId("");
        ia.setActionType("getBOObjectInitData");
        templatevo.addAction(ia);

        Intent intent = new Intent();
        intent.putExtra("templatevo", templatevo);
        intent.putExtra("titleStr", getString(R.string.crm_opportunity));
        intent.putExtra("isedit", false);
        intent.putExtra("objectType", type);
        intent.putExtra("objectid", "");

        intent.setClass(BOObjectListActivity.this, CustomerNewFormActivity.class);
        startActivityForResult(intent, 8);
    }

    private void updateSubType(Map map) {
        SubBnsTypeListVO mlbv = (SubBnsTypeListVO) map.get("subbnstypelist");
        String subbnstype;
        // A missing or empty subtype list only shows a message. One subtype is applied directly.
        // Several open a chooser whose rows follow list order, so which indexes the list; Cancel
        // does nothing.
        if (mlbv != null && mlbv.getList() != null && mlbv.getList().size() > 0){
            final List<SubBnsTypeVO> list = mlbv.getList();
            int size = list.size();
            if ( size == 1){
                subbnstype = list.get(0).getId();
                funInfo.setSubbnstype(subbnstype);
                addObject();
            }else if(size > 1){
                final String[] arr = new String[size];
                for(int m=0;m<size;m++){
                    arr[m] = list.get(m).getName();
                }
                new AlertDialog.Builder(BOObjectListActivity.this)
                .setTitle(R.string.pub_obj_subbnstype)
                .setItems(arr, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        String subbnstype = list.get(which).getId();
                        funInfo.setSubbnstype(subbnstype);
                        addObject();
                    }
                })
                .setNegativeButton(getString(com.galnovex.utils.R.string.cancel), null).show();
            }
        }else{
            toastMsg(getResources().getString(R.string.getNoBusinessType));
        }
    }

}
