/*
 * Shows a paged, searchable list of customers from which the user ticks several and returns them
 * to the caller. Each request goes through CustomerDataProvider, which reports back to mhandler;
 * the handler appends each page to customerlist, and the adapter renders that same list object.
 * Ticked rows are kept in checkArray as indices into customerlist, and the confirm button turns
 * those indices into the result. Search terms go into a history list, stored under a key made from
 * the server address and the saved user name, and the history is written back each time the
 * activity finishes.
 */
package wa.android.yonyoucrm.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import wa.android.common.activity.BaseActivity;
import wa.android.constants.CommonServers;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.task.adapter.TaskSimpleAdpater;
import wa.android.task.vo.SearchListData;
import wa.android.yonyoucrm.R;
import wa.android.yonyoucrm.data.CustomerDataProvider;
import wa.android.yonyoucrm.utils.ToastUtil;
import wa.android.yonyoucrm.view.WALoadListView;
import wa.android.yonyoucrm.vo.CustomerVO;
import wa.android.yonyoucrm.vo.GpsInfoVO;

/**
 * 客户选择列表
 */
public class CustomerListActivity extends BaseActivity {
    public static final int GET_CUSTOMER_LIST_OK = 1;
    public static final int REQUEST_FAILED = -1;
    private String listtype;

    /**
     * Search text sent with every request; empty means no filter.
     */
    private String condition = "";
    /**
     * Index of the first row to fetch, starting at 1 and held as a string. It is reset to "1"
     * whenever the list is reloaded from the top.
     */
    private String startline = "1";
    /**
     * Page size for each request. onDownRefresh also assumes 25 when it decides whether another
     * page may exist.
     */
    private String count = "25";
    private String roundSize = "10";

    private CustomerDataProvider cdp;
    private WALoadListView mListView;
    private CustomerListAdapter adapter;
    private ArrayList<CustomerVO> customerlist = new ArrayList<CustomerVO>();
    /**
     * Runs on the thread that created the activity, so list and view changes made here are done on
     * the UI thread.
     */
    private Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // On failure the progress view is hidden and any message is shown. The list's
                // refresh indicator is also completed on this path.
                case REQUEST_FAILED:
                    hideProgress();
                    if (msg.obj != null)
                        ToastUtil.toast(CustomerListActivity.this, msg.obj.toString());
                    mListView.onRefreshComplete();
                    break;
                // msg.obj must be an ArrayList of CustomerVO, or the cast fails.
                case GET_CUSTOMER_LIST_OK:
                    hideProgress();
                    // A pull-down refresh replaces the list instead of extending it, so old rows
                    // are dropped before the new page is appended.
                    if (isUpRefresh) {
                        customerlist.clear();
                        isUpRefresh = false;
                    }
                    customerlist.addAll((ArrayList<CustomerVO>) msg.obj);
                    if (customerlist.size() > 0) {
                        nodata.setVisibility(View.GONE);
                        // The adapter is created on the first non-empty result. It wraps
                        // customerlist itself, so later pages only need notifyDataSetChanged.
                        if (mListView.getAdapter() == null) {
                            adapter = new CustomerListAdapter(customerlist, CustomerListActivity.this);
                            mListView.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        // With no rows, the empty-state panel is shown, and an existing adapter is
                        // told that its list has been cleared.
                        nodata.setVisibility(View.VISIBLE);
                        if (adapter != null)
                            adapter.notifyDataSetChanged();
                    }
                    mListView.onRefreshComplete();
                    break;
            }
        }
    };
    /**
     * True only from the start of a pull-down refresh until its first successful page arrives.
     */
    private boolean isUpRefresh;
    private String date;
    private FunInfoVO funinfo;
    private TextView nodata;
    /**
     * Selected row indices mapped to true. It is created in initData, so it exists only after
     * onCreate has finished.
     */
    private HashMap<Integer, Boolean> checkArray;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, or requesting the window feature fails.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_customer_list);
        // initView runs first, but its listeners use cdp, checkArray and templist, which initData
        // creates. This works because the listeners cannot fire until onCreate returns.
        initView();
        initData();
    }


    private Button rightbtn;
    private View leftbtn;
    private TextView title;
    private List<GpsInfoVO> gpsInfo;

    private void initView() {
        mListView = (WALoadListView) findViewById(R.id.customer_list);
        nodata = (TextView) findViewById(R.id.nodata_panel);

        searchhistory = (ListView) findViewById(R.id.search_history);   //搜索历史
        searchLayout = (EditText) findViewById(R.id.search_customer);
        searchcancle = (TextView) findViewById(R.id.search_cancel);

        searchhint = (LinearLayout) findViewById(R.id.search_hint);     //搜索提示
        searchclear = (ImageView) findViewById(R.id.search_clear);      //清除搜索输入

        View titlebar = findViewById(R.id.tilte_bar);
        leftbtn = titlebar.findViewById(R.id.titlepanel_leftBtn);    //返回按钮
        title = (TextView) titlebar.findViewById(R.id.titlepanel_title);
        title.setText(R.string.choose_customer);
        rightbtn = (Button) titlebar.findViewById(R.id.titlepanel_rightText);
        rightbtn.setVisibility(View.GONE);

        //配置 可以上拉
        mListView.setCanPullUp(true);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view,
                                    int position, long arg3) {
                //列表项下标比position小1；切换选中状态，刷新该项并更新标题栏按钮
                if (checkArray != null && checkArray.containsKey(position - 1)
                        )
                    checkArray.remove(position - 1);
                else
                    checkArray.put(position - 1, true);
                // Rebinds only the visible row that was tapped, so its checkbox updates without a
                // full list refresh. position minus the first visible position gives that row's
                // child index.
                adapterView.getAdapter().getView(position, mListView.getChildAt(position - mListView.getFirstVisiblePosition()), mListView);
                // The label shows the number of ticked rows, for example "(3)" after three taps on
                // different rows. The button becomes invisible again when the count drops to zero.
                rightbtn.setText(getResources().getString(R.string.sure) + "(" + checkArray.size() + ")");
                rightbtn.setVisibility(checkArray.size() > 0 ? View.VISIBLE : View.INVISIBLE);
            }
        });

        mListView.setOnRefreshListener(new WALoadListView.OnRefreshListener() {
            @Override
            public void onUpRefresh() {
                // Marks the next successful result as a replacement for the list, then reloads
                // from row 1 with the current condition.
                isUpRefresh = true;
                startline = "1";
                cdp.getCustomerData(funinfo, condition, startline, count, listtype, gpsInfo, roundSize);

            }

            @Override
            public void onDownRefresh() {
                isUpRefresh = false;
                // More rows are fetched only when at least one full page is loaded. With 50 rows,
                // startline becomes "51"; with 12 rows, the refresh indicator is simply completed.
                if (customerlist.size() >= 25) {
                    startline = String.valueOf(customerlist.size() + 1);
                    cdp.getCustomerData(funinfo, condition, startline, count, listtype, gpsInfo, roundSize);
                } else {
                    mListView.onRefreshComplete();
                }
            }
        });

        searchcancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideSearchPanel();
            }
        });

        leftbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        rightbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 获取选中项并返回
                HashMap<String, List> map = new HashMap<String, List>();
                ArrayList<CustomerVO> customerVOs = new ArrayList<CustomerVO>();
                // Entries are collected in HashMap key order, which need not match list order.
                // Each key is used directly as an index into customerlist.
                Set<Integer> integers = checkArray.keySet();
                for (Integer integer : integers) {
                    CustomerVO customerVO = customerlist.get(integer);
                    customerVOs.add(customerVO);
                }
                // The caller receives the selected customers keyed by the date it passed in, plus
                // that date as its own extra, with result code 1.
                map.put(date, customerVOs);
                Intent intent = new Intent();
                intent.putExtra("date", date);
                intent.putExtra("customeradd", map);
                setResult(1, intent);
                finish();

            }
        });
        handleSearch();
    }

    private void handleSearch() {
        searchclear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchLayout.setText("");
            }
        });

        searchLayout.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Local variable that shadows the field; it only decides whether the clear icon is
                // shown and never changes the search condition.
                String condition = searchLayout.getText().toString();
                if (condition != null && condition.length() > 0)
                    searchclear.setVisibility(View.VISIBLE);
                else
                    searchclear.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        searchLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets the EditText still handle the touch itself, so it gets
                // focus and a cursor.
                showSearchPanel();
                return false;
            }
        });

        searchLayout.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                //默认为false,回车或搜索时处理并返回true
                boolean action = false;
                // IME_NULL covers the Enter key, and IME_ACTION_SEARCH covers the keyboard's
                // search action; any other action is left to default handling.
                if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_SEARCH) {
                    condition = searchLayout.getText().toString().trim();
                    // Removes every whitespace character, not just the ends, so "ab c" becomes
                    // "abc".
                    condition = condition.replaceAll("\\s*", "");
                    // A new search starts from an empty list, no selection, a hidden confirm
                    // button and row 1.
                    CustomerListActivity.this.customerlist.clear();
                    if (adapter != null)
                        adapter.notifyDataSetChanged();
                    checkArray.clear();
                    rightbtn.setVisibility(View.GONE);
                    startline = "1";
                    showProgress();
                    cdp.getCustomerData(funinfo, condition, startline, count, listtype, gpsInfo, roundSize);
                    // Blank searches are not recorded. A term equal to the newest history entry is
                    // not added again.
                    if (!"".equals(condition)) {
                        String headElement = taskSearchListData.getHeadElement();
                        if (!condition.equals(headElement)) {
                            taskSearchListData.add(condition);
                            templist.clear();
                            // Rebuilds the display list as the "all" entry, then the history, then
                            // a clear-history entry when at least one history item exists. For
                            // example, history [x, y] becomes [all, x, y, clear].
                            templist.addAll(taskSearchListData.getStringList());
                            templist.add(0, getResources().getString(R.string.all));
                            if (templist.size() > 1) {
                                templist.add(getString(R.string.clear_all_history));
                            }
                            taskSimpleAdpater.notifyDataSetChanged();
                        }
                    }
                    hideSearchPanel();
                    action = true;
                }
                return action;
            }
        });
    }

    private void hideSearchPanel() {
        // Closes the soft keyboard opened for the search field, then brings back the customer list
        // and the search hint.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchLayout.getWindowToken(), 0);
        searchLayout.clearFocus();
        mListView.setVisibility(View.VISIBLE);
        searchhint.setVisibility(View.VISIBLE);
        searchhistory.setVisibility(View.GONE);
        searchcancle.setVisibility(View.GONE);
    }

    private EditText searchLayout;
    private LinearLayout searchhint;//搜索提示
    private ListView searchhistory;//搜索历史
    private ImageView searchclear;
    private TextView searchcancle;

    private void showSearchPanel() {
        searchhint.setVisibility(View.GONE);
        searchcancle.setVisibility(View.VISIBLE);
        // Removing the entry before inserting it at index 0 keeps a single copy at the top,
        // however often the panel opens.
        if (templist.contains("全部")) {
            templist.remove("全部");
        }
        templist.add(0, "全部");
        if (!templist.contains(getString(R.string.clear_all_history))) {
            // The clear-history entry is added only when there is history below the top entry and
            // the list does not already hold one.
            if (templist.size() > 1) {
                templist.add(getString(R.string.clear_all_history));
            }
        }
        searchhistory.setVisibility(View.VISIBLE);
        mListView.setVisibility(View.GONE);
        taskSimpleAdpater.notifyDataSetChanged();
        searchhistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapter, View view,
                                    int position, long id) {
                //当清空历史记录的时候，就请键值为空，setText的时候就不会设置该值。
                if (position == templist.size() - 1) {
                    condition = "";
                    clearSearchHistory();
                } else if (position == 0) {
                    condition = "";
                    searchhint.setVisibility(View.VISIBLE);
                    searchLayout.clearFocus();
                } else {
                    condition = templist.get(position);
                }
                // Shows the chosen term in the search field. The list is then reset and reloaded
                // exactly as in an editor-action search.
                searchLayout.setText(condition);

                showProgress();
                customerlist.clear();
                if (CustomerListActivity.this.adapter != null)
                    CustomerListActivity.this.adapter.notifyDataSetChanged();
                checkArray.clear();
                rightbtn.setVisibility(View.GONE);
                startline = "1";
                cdp.getCustomerData(funinfo, condition, startline, count, listtype, gpsInfo, roundSize);

                hideSearchPanel();
            }
        });
    }

    protected void clearSearchHistory() {
        // Overwrites the stored history with an empty array under the same key used by initData
        // and finish. The display list is then emptied.
        taskSearchListData.write(Base64.encodeToString(
                        CommonServers.getServerAddress(this).getBytes(), Base64.DEFAULT)
                        + sp.getString("USER_NAME", ""), "", CUSTOMER_LIST_HISTORY
                , new String[0]);
        templist.clear();
        taskSimpleAdpater.notifyDataSetChanged();
    }

    private TaskSimpleAdpater taskSimpleAdpater;
    private List<String> templist;
    /**
     * File or entry name for the stored history, combined with the server address and user name to
     * form the storage key.
     */
    private static final String CUSTOMER_LIST_HISTORY = "customer_searchhistory";
    SearchListData taskSearchListData;
    SharedPreferences sp;

    private void initData() {
        // The progress view shown here is hidden by mhandler when the first request succeeds or
        // fails.
        showProgress();
        templist = new ArrayList<String>();
        // 客户搜索历史解析
        taskSearchListData = new SearchListData(this);
        sp = getSharedPreferences("COMMON", MODE_PRIVATE);
        // The history key is the Base64 form of the server address followed by the USER_NAME value
        // from the COMMON preferences. This stores history separately for each server and user.
        taskSearchListData.parseData(taskSearchListData.read(
                Base64.encodeToString(CommonServers.getServerAddress(this).getBytes(), Base64.DEFAULT)
                        + sp.getString("USER_NAME", ""), "", CUSTOMER_LIST_HISTORY));
        templist.addAll(taskSearchListData.getStringList());
        taskSimpleAdpater = new TaskSimpleAdpater(this, templist);
        searchhistory.setAdapter(taskSimpleAdpater);
        checkArray = new HashMap<Integer, Boolean>();
        Intent intent = getIntent();
        date = intent.getStringExtra("date");
        listtype = intent.getStringExtra("listtype");   //列表类型
        funinfo = (FunInfoVO) intent.getSerializableExtra("funinfo");
        // Unchecked cast of the serialized extra; it is passed unchanged to every request.
        gpsInfo = (List<GpsInfoVO>) intent.getSerializableExtra("gpsinfo");
        cdp = new CustomerDataProvider(this, mhandler);
        //请求客户数据
        cdp.getCustomerData(funinfo, condition, startline, count, listtype, gpsInfo, roundSize);
    }


    @Override
    public void finish() {
        // Saves the current history on every exit path, including the back button and the confirm
        // button, before the activity closes.
        taskSearchListData.write(Base64.encodeToString(
                        CommonServers.getServerAddress(this).getBytes(), Base64.DEFAULT)
                        + sp.getString("USER_NAME", ""), "", CUSTOMER_LIST_HISTORY,
                taskSearchListData.getData());
        super.finish();

    }

    /**
     * Caches the row's child views in the view's tag, so each inflated row is searched with
     * findViewById only once.
     */
    static class Holder {
        private TextView name;
        private TextView date;
        private TextView industry;
        private TextView type;
        private CheckBox selector;

        private Holder(View convertView) {
            name = (TextView) convertView.findViewById(R.id.customername);
            date = (TextView) convertView.findViewById(R.id.lastvisittime);
            industry = (TextView) convertView.findViewById(R.id.customerindustry);
            type = (TextView) convertView.findViewById(R.id.customertype);
            selector = (CheckBox) convertView.findViewById(R.id.customerselector);
        }

        /**
         * Creates and attaches a holder the first time a row view is seen, and returns the cached
         * one after that.
         */
        public static Holder getHolder(View convertView) {
            Holder holder = (Holder) convertView.getTag();
            if (holder == null) {
                holder = new Holder(convertView);
                convertView.setTag(holder);
            }
            return holder;
        }
    }

    class CustomerListAdapter extends BaseAdapter {

        private List mList;
        private Context mContext;

        public CustomerListAdapter(List list, Context context) {
            mList = list;
            mContext = context;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are the positions themselves; no stable id from CustomerVO is used.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a new row only when there is no recycled view to reuse.
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.customer_item, null);
            }
            CustomerVO customerVO = (CustomerVO) mList.get(position);
            Holder holder = Holder.getHolder(convertView);
            holder.name.setText(customerVO.getCustomername());
            holder.date.setText(customerVO.getLastvisitdate());
            holder.industry.setText(customerVO.getCustomerindustry());
            holder.type.setText(customerVO.getCustomertype());
            // The checkbox is always set to a value, because a recycled row would otherwise keep
            // the checked state of the item it showed before.
            if (checkArray != null && checkArray.containsKey(position))
                holder.selector.setChecked(checkArray.get(position));
            else
                holder.selector.setChecked(false);
            return convertView;
        }
    }
}
