/*
 * Runs a duplicate-check search for Customer, Contact or Lead records on top of the shared
 * list-and-search screen of ObjectListActivity. Each keyboard search, history pick or pull refresh
 * builds a DuplicateCheckProvider with the handler. Results come back as messages, and the handler
 * routes each one by its what code to updateList or to the no-data view. pageCount is shared
 * state: it is the offset sent with each request, and it tells updateList whether to replace
 * referList or append to it.
 */
package wa.android.crm.object.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import wa.android.crm.commonform.data.ExceptionEncapsulationVO;
import wa.android.crm.commonform.data.MajorObjectList;
import wa.android.crm.commonform.data.MajorObjectVO;
import wa.android.crm.customer.adapter.DuplicateCheckListAdapter;
import wa.android.crm.object.dataprovider.DuplicateCheckProvider;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.libs.listview.WALoadListView;
import wa.android.yonyoucrm.R;

public class DuplicateCheckActivity extends ObjectListActivity {
    /**
     * Left empty: initViews makes the add button invisible, and the other empty hooks in this
     * class are not used by this screen either.
     */
    @Override
    protected void clickAddBtn() {

    }

    @Override
    protected void pickScheme() {

    }

    @Override
    protected void switchSearchMode(String type) {

    }

    @Override
    protected void ctrSearchEdit() {
        // The parent rebuilds super.historyData as the all label, the saved searches and a
        // trailing clear-history entry; once the all label is taken out below, the last row is the
        // clear-history entry whenever any history exists, which onItemClick relies on.
        super.ctrSearchEdit();
        text_kuaijie.setVisibility(View.GONE);//隐藏快捷搜索
        shutcutLl.setVisibility(View.GONE);
        text_searhtitle.setVisibility(View.GONE);

        //隐藏全部
        super.historyData.remove((String) getResources().getText(com.galnovex.utils.R.string.all));//移除第一条数据
        listadapter.notifyDataSetChanged();
    }

    private List<String> historyData = new ArrayList<>();
    private FunInfoVO funInfo;
    private String objectName;
    private BaseAdapter adapter;
    private DuplicateCheckProvider provider;
    /**
     * Offset sent to the provider: 1 for the first page, then raised by 25 for each load-more,
     * giving 1, 26, 51 and so on; updateList treats 1 as a fresh result set.
     */
    private int pageCount = 1;
    /**
     * Rows behind the result adapter; each new search empties it and later pages append to it.
     */
    private List<MajorObjectVO> referList = new ArrayList<MajorObjectVO>();
    Handler handler;

    /**
     * Message codes the provider sends to the handler; the no-data case uses the literal -10 in
     * handleMessage.
     */
    public static final int HANDLEROBJECTLIST_STRING = 0;
    public static final int EXCEPTION = 2;
    public static final int FLAGEXCEPTION = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_objectlist);

        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                // Every branch ends in listViewComplete, so the refresh animation stops and the
                // progress dialog closes whatever the outcome.
                switch (msg.what) {
                    case HANDLEROBJECTLIST_STRING:
                        updateList((MajorObjectList) msg.obj);
                        listViewComplete();
                        break;
                    case -10:
                        showNoDataView();
                        listViewComplete();
                        break;
                    case EXCEPTION:
                        Map<String, Object> mapStr = (Map<String, Object>) msg.obj;
                        ExceptionEncapsulationVO ex = (ExceptionEncapsulationVO) mapStr.get("exception");
                        // Only the first server message is shown; updateList(null) then shows the
                        // no-data view on a first page, or just stops further loading on a later
                        // one.
                        toastMsg(ex.getMessageList().get(0));

                        updateList(null);
                        listViewComplete();
                        break;
                    case FLAGEXCEPTION:
                        mapStr = (Map<String, Object>) msg.obj;
                        ExceptionEncapsulationVO exflge = (ExceptionEncapsulationVO) mapStr.get("flagexception");
                        toastMsg(exflge.getFlagmessageList().get(0));

                        updateList(null);
                        listViewComplete();
                        break;
                }
            }

            // Stops the refresh animation and scrolls to the item at index pageCount, for example
            // item 26 after the second page, then refreshes the adapter and closes the dialog.
            private void listViewComplete() {
                if (staffListView != null) {
                    staffListView.onRefreshComplete();
                    staffListView.setSelection(pageCount);
                }

                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }

                if (progressDlg.isShowing()) {
                    try {
                        progressDlg.dismiss();
                    } catch (IllegalArgumentException e) {
                        Log.i("dialog", "the dialogdismiss failed.");
                        progressDlg.show();
                        // A new provider is built here, since a keyboard search or a refresh
                        // does not set the provider field.
                        new DuplicateCheckProvider(DuplicateCheckActivity.this, handler, objectName, funInfo).getDuplicateCheckList(condition, pageCount);
                    }
                }
            }

        };

        initViews();
        initData();
    }

    private void initViews() {
        funInfo = (FunInfoVO) getIntent().getSerializableExtra("funInfo");
        objectName = getIntent().getStringExtra("objectName");
        // objectType must be set before super.initView, because initSearchHistory builds the
        // preference key from it.
        objectType = objectName;
        super.initView();

        addButton.setVisibility(View.INVISIBLE);
        duplicateCheckButton.setVisibility(View.INVISIBLE);

        searchpanel.setVisibility(View.VISIBLE);
        searchEditText.setVisibility(View.VISIBLE);

        // The no-data panel starts out visible, with its image hidden and a grey page-no-data
        // message, until a search fills the list.
        noDataPanel.setVisibility(View.VISIBLE);
        ImageView noDataImg = (ImageView) this.findViewById(R.id.noDataImg);
        TextView noTextView = (TextView) findViewById(R.id.noDataLabel);
        noDataImg.setVisibility(View.GONE);
        noTextView.setTextColor(Color.parseColor("#999999"));
        noTextView.setText(R.string.pageNoData);
    }

    private void initData() {
        String name = "";
        // objectName must be present in the intent, since equals is called on it; any other value
        // leaves name empty, so the title is just a space followed by the check-repeat text.
        if (objectName.equals("Customer")) {
            name = this.getResources().getString(R.string.crm_custumer);
        } else if (objectName.equals("Contact")) {
            name = this.getResources().getString(R.string.crm_contact);
        } else if (objectName.equals("Lead")) {
            name = this.getResources().getString(R.string.crm_lead);
        }
        titleText.setText(name + " " + this.getResources().getString(R.string.check_repeat));

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();//结束关闭Activity
            }
        });

        staffListView.setOnRefreshListener(new WALoadListView.OnRefreshListener() {
            @Override
            public void onUpRefresh() {
                DuplicateCheckProvider providers = new DuplicateCheckProvider(DuplicateCheckActivity.this, handler, objectName, funInfo);

                // Pulling to refresh restarts from offset 1, so updateList replaces the rows
                // instead of appending.
                pageCount = 1;
                providers.getDuplicateCheckList(condition, pageCount);
            }

            @Override
            public void onDownRefresh() {
                // Moves the offset one 25-row page ahead, for example from 1 to 26, matching the
                // page size that updateList uses to decide whether more can be loaded.
                pageCount += 25;

                DuplicateCheckProvider providers = new DuplicateCheckProvider(DuplicateCheckActivity.this, handler, objectName, funInfo);
                providers.getDuplicateCheckList(condition, pageCount);
            }
        });
        histryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                referList.clear();

                showStaffListview();

                provider = new DuplicateCheckProvider(DuplicateCheckActivity.this, handler, objectName, funInfo);

                // ArrayAdapter's item id equals its position: every row except the last is a saved
                // search, and the last is the clear-history entry, which empties both the history
                // and the condition.
                if (((int) id) < (listadapter.getCount() - 1)) {
                    condition = listadapter.getItem((int) id);
                    progressDlg.show();
                    // A history-item search always starts at offset 1, so pageCount is reset
                    // here and updateList replaces the old results.
                    pageCount = 1;
                    provider.getDuplicateCheckList(condition, pageCount);
                } else {
                    condition = "";
                    clearSearchHistory();
                }

                searchEditText.setText(condition);
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });
    }

    @Override
    protected void searchOnKeyListener() {
        // Reached from the parent's searchBtnClick after it has stored the condition; an empty
        // condition only shows a toast and sends no request.
        if (condition.length() == 0) {
            toastMsg(R.string.condition_not_null);
        } else {
            progressDlg.show();
            // A keyboard search starts a new result set, with offset 1 and an emptied referList.
            pageCount = 1;

            referList.clear();

            DuplicateCheckProvider prov = new DuplicateCheckProvider(this, handler, objectName, funInfo);
            prov.getDuplicateCheckList(condition, pageCount);
        }
    }

    @Override
    protected void clickDuplicateCheckButton() {
    }

    /**
     * Merges a provider result into referList: a non-empty page replaces the rows when pageCount
     * is 1 and is appended otherwise, and fewer than 25 rows turns off load-more. For example, 25
     * rows at offset 1 followed by 10 rows at offset 26 leave 35 rows and no further loading.
     */
    private void updateList(MajorObjectList listdata) {
        searchState.setVisibility(View.GONE);
        if (listdata != null && listdata.getMajorObjectVOList() != null && listdata.getMajorObjectVOList().size() != 0) {
            List<MajorObjectVO> majorObjectList = listdata.getMajorObjectVOList();
            if (pageCount == 1) {
                referList.clear();
            }
            referList.addAll(majorObjectList);

            if (majorObjectList.size() < 25) {
                staffListView.setCanLoad(false);
            } else {
                staffListView.setCanLoad(true);
            }

            if (staffListView.getVisibility() != View.VISIBLE) {
                staffListView.setVisibility(View.VISIBLE);
                noDataPanel.setVisibility(View.GONE);
            }

            // A new adapter over the whole of referList is set after every page.
            adapter = new DuplicateCheckListAdapter(this, referList);
            staffListView.setAdapter(adapter);
        } else {
            // An empty or failed first page clears the rows and shows the no-data view; on a later
            // page the existing rows stay and only load-more is switched off, unless there are no
            // rows at all.
            if (pageCount == 1) {
                referList.clear();
                showNoDataView();
            } else {
                if (referList.size() == 0) {
                    showNoDataView();
                } else {
                    staffListView.setCanLoad(false);
                }
            }
        }
    }
}
