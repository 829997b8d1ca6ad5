/*
 * Lets the user pick one customer type from a paged server list and then submit it, together with
 * the object id passed in the starting intent, to change that customer to official. Every request
 * goes through a new CustomerActionProvider that is given the activity's Handler. Results come
 * back as messages whose what code decides between refreshing the list, showing an error toast, or
 * returning a result and closing. A search box keeps recent terms in shared preferences under the
 * keys "1" to "5" and shows them in a history list. The fields pageCount, condition and
 * baseclassid are shared by the listeners and the handler.
 */
package wa.android.crm.customer.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import wa.android.common.dialog.LoadingDialog;
import wa.android.constants.CommonServers;
import wa.android.crm.commonform.data.ExceptionEncapsulationVO;
import wa.android.crm.customer.adapter.CustomTypeAdapter;
import wa.android.crm.customer.data.BaseCustomTypeListVO;
import wa.android.crm.customer.data.BaseCustomTypeVO;
import wa.android.crm.customer.dataprovider.CustomerActionProvider;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.libs.commonform.util.Constants;
import wa.android.libs.listview.WALoadListView;
import wa.android.libs.util.V631BaseActivity;
import wa.android.yonyoucrm.R;

public class CustomerTypeListActivity extends V631BaseActivity{
    protected String url;
    protected WALoadListView staffListView;
    protected ListView histryListView;
    /**
     * Backs listadapter and is rebuilt by ctrSearchEdit. Index 0 always holds the "all" label, and
     * the last index holds the clear-history entry whenever there is more than one item.
     */
    protected List<String> historyData=new ArrayList<>();
    protected EditText searchEditText;
    private View searchtitle;
    protected ArrayAdapter<String> listadapter;

    protected Handler handler;
    protected Button addButton;
    protected Button backButton;
    protected TextView titleText;

    private Button cancel;
    /**
     * Set true after a search is submitted so that the next ctrSearchEdit call skips rebuilding
     * the history panel; ctrSearchEdit resets it to false every time.
     */
    protected boolean isKeyUp = false;
    /**
     * Search text sent with each getCustomerType request; the empty string is used when the "all"
     * entry or clear entry is chosen.
     */
    protected String condition = "" ;
    protected View searchpanel;
    protected LinearLayout noDataPanel;
    protected RelativeLayout dataPanel;
    protected  ImageView staffsearch_delete;
    protected boolean issearchstate=false;
    protected LoadingDialog progressDlg;
    /**
     * Sent as a string with every list request. It is reset to 1 for new searches and pull-down
     * refresh, and raised by 25 on load-more; updateUI replaces the list only when it is 1.
     */
    protected int pageCount=1;
    protected boolean up = false;
    private CustomTypeAdapter adapter ;
    /**
     * Shared with CustomTypeAdapter; updateUI clears or appends to this same instance, so the
     * adapter sees changes after notifyDataSetChanged.
     */
    private List<BaseCustomTypeVO> baseCustTypeList=new ArrayList<>();
    protected  ArrayList<FunInfoVO> listf ;
    /**
     * Id of the selected type, or "" when nothing is selected; the confirm button refuses to
     * submit while it is "".
     */
    private String baseclassid;
    /**
     * Read from the intent extra "id", sent with every request and handed back to the caller in
     * goDetail.
     */
    private String objID ;

    @SuppressLint("HandlerLeak")
	@Override
    protected void  onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custype_list);
        // The provider posts results here. The codes are 0 for list data, -10 for a network error,
        // 9 for an exception with messages, 3 for a successful change and 10 for a flag exception.
        // Each branch dismisses progressDlg.
        handler=new Handler(){
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        Map map = (Map) msg.obj;
                        updateUI(map);
                        progressDlg.dismiss();
                        listViewComplete();
                        break;
                    case -10:
                        toastMsg(getResources().getString(R.string.net_error));
                        progressDlg.dismiss();
                        break;
                    case 9:
                        // Only the first entry of the message list under "exception" is shown; an
                        // empty list would throw here.
                        ExceptionEncapsulationVO ex = (ExceptionEncapsulationVO) ((Map) msg.obj).get("exception");
                        toastMsg(ex.getMessageList().get(0));
                        progressDlg.dismiss();
                        break;
                    case 3:
                        toastMsg(R.string.custmer_sueess);
                        progressDlg.dismiss();
                        // Code 3 follows the changeCustomToOfficial call made by the confirm
                        // button, so success closes the screen with a result.
                        goDetail();
                        break;
                    case 10:
                        ExceptionEncapsulationVO exflge = (ExceptionEncapsulationVO) ((Map) msg.obj).get("flagexception");
                        toastMsg(exflge.getFlagmessageList().get(0));
                        progressDlg.dismiss();
                        break;
                    default:
                        break;
                }
            }

            // Ends the WALoadListView refresh state after data arrives; the dismiss is guarded
            // because case 0 has already dismissed the dialog.
            private void listViewComplete() {
                staffListView.onRefreshComplete();
                if (progressDlg.isShowing()) {
                    progressDlg.dismiss();
                }
            }
        };
        initView();
        initData();
    }

    private void initData(){
        Intent i = getIntent();
        // Kept for changeCustomToOfficial, which receives this list unchanged.
        listf = (ArrayList<FunInfoVO>) i.getSerializableExtra("funinfo");

        objID = i.getStringExtra("id");
        baseclassid ="";
        // progressDlg exists only after initView, so onCreate must call initView before initData.
        progressDlg.show();
        CustomerActionProvider dp=new CustomerActionProvider(this,handler);
        // First load uses an empty condition and pageCount 1; the same argument pattern is
        // repeated by every later list request in this class.
        dp.getCustomerType("", "" + pageCount, "25", true, 0,objID);
    }

    /**
     * Does nothing if the map has no "basecustyplist" entry. If the VO's list is null it switches
     * to the no-data view. Otherwise page 1 replaces the items and later pages append to them.
     */
    private void updateUI(Map map){
        if(map.get("basecustyplist")!=null) {
            BaseCustomTypeListVO baseCustomTypeListVO=  (BaseCustomTypeListVO) map.get("basecustyplist");
            if (baseCustomTypeListVO.getBasecustyplist()!=null){
                if(pageCount == 1){
                    baseCustTypeList.clear();
                    // A fresh first page drops the old items, so any earlier selection id is
                    // cleared with them.
                    baseclassid = "";
                }
                baseCustTypeList.addAll(baseCustomTypeListVO.getBasecustyplist());
                adapter.notifyDataSetChanged();
            }else{
                // The old items stay in baseCustTypeList; only the panel visibility changes.
                showNoDataView();
            }
        }
    }

    protected void initView() {
        url = Constants.getServerAddress(this) + CommonServers.SERVER_SERVLET_WA;
        progressDlg = new LoadingDialog(this);
        progressDlg.setMessage(getResources().getString(com.chad.library.R.string.loading));
        progressDlg.setIndeterminate(true);
        // Not cancelable, so the user cannot act on the screen while a request is pending.
        progressDlg.setCancelable(false);
        titleText=(TextView) findViewById(com.galnovex.utils.R.id.titlepanel_title);
        titleText.setText(getResources().getString(R.string.customerNormalType));
        backButton=(Button)findViewById(com.galnovex.utils.R.id.titlepanel_leftBtn);
        cancel = (Button) findViewById(com.galnovex.utils.R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(
                        INPUT_METHOD_SERVICE);
                // Hides the keyboard using the list's window token, then restores the list layout.
                inputMethodManager.hideSoftInputFromWindow(staffListView.getWindowToken(), 0);
                showStaffListview();
            }
        });
        histryListView=(ListView)findViewById(R.id.custype_search_listview);
        searchtitle = findViewById(R.id.text_searhtitle);
        staffListView=(WALoadListView)findViewById(R.id.custype_listview);
        listadapter =new ArrayAdapter<String>(getBaseContext(), com.galnovex.utils.R.layout.layout_searchhistorylist,historyData){
            @NonNull
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // ArrayAdapter built with only a layout id needs that layout to be a TextView,
                // which is what makes the casts below hold; the size > 1 test matches
                // ctrSearchEdit, which adds the clear entry only in that case.
                View view = super.getView(position,convertView,parent);
                // The trailing "clear history" entry is highlighted
                if (historyData != null && historyData.size() > 1
                        && position == historyData.size() - 1) {
                    ((TextView) view).setTextColor(Color.parseColor("#33aaff"));
                } else {
                    ((TextView) view).setTextColor(Color.parseColor("#333333"));
                }
                return view;
            }
        };
        histryListView.setAdapter(listadapter);

        noDataPanel = (LinearLayout) findViewById(R.id.custype_list_nodataPanel);
        dataPanel = (RelativeLayout) findViewById(R.id.custype_list);
        searchEditText = (EditText) findViewById(com.galnovex.utils.R.id.staffsearch_editText);
        searchEditText.setHint(getResources().getString(R.string.hint_search_Text));
        searchpanel = findViewById(R.id.layoutSearch_panel);
        addButton = (Button) findViewById(com.galnovex.utils.R.id.titlepanel_rightText);
        // The right title button is turned into a text-only confirm button.
        addButton.setBackgroundResource(0);
        addButton.setText(com.galnovex.utils.R.string.certain);
        addButton.setVisibility(View.VISIBLE);

        backButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // clientId and getGpsInfo are inherited from V631BaseActivity; the request's
                // success reply arrives as message code 3.
                if(!baseclassid.equals("")){
                    progressDlg.show(false);
                    CustomerActionProvider dp = new CustomerActionProvider(
                            CustomerTypeListActivity.this, handler);
                    dp.changeCustomToOfficial(objID, baseclassid, clientId, listf, getGpsInfo());
                }else{
                    toastMsg(getResources().getString(R.string.selectCustomerType));
                }
            }
        });


        // Both gaining or losing focus and a click route to ctrSearchEdit, which opens the history
        // panel unless a search was just submitted.
        searchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                ctrSearchEdit();
            }
        });

        searchEditText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ctrSearchEdit();
            }
        });

        final String allLabel = getResources().getString(com.galnovex.utils.R.string.all);
        searchEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                switch (event.getAction()) {
                    case KeyEvent.ACTION_DOWN:
                        // Enter, D-pad down or button X submits, but only for non-empty text.
                        if (((keyCode == KeyEvent.KEYCODE_ENTER)
                                || (keyCode == KeyEvent.KEYCODE_DPAD_DOWN)
                                || (keyCode == KeyEvent.KEYCODE_BUTTON_X))
                                && !searchEditText.getText().toString().equals("")) {

                            // Keep the last five search terms, newest first
                            SharedPreferences sharedPreferences = getSharedPreferences("", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            List<String> history=new ArrayList<>();
                            // Missing slots read as null, so the list always has five entries
                            // before the new term is inserted.
                            history.add(sharedPreferences.getString("1",null));
                            history.add(sharedPreferences.getString("2",null));
                            history.add(sharedPreferences.getString("3",null));
                            history.add(sharedPreferences.getString("4",null));
                            history.add(sharedPreferences.getString("5",null));
                            condition = searchEditText.getText().toString();
                            if (!condition.equals("")) {
                                // The term is prepended unless it equals the newest entry. For
                                // example, with stored "a","b" and typed "c", the list becomes
                                // c,a,b,null,null,null. Older duplicates are not removed, so
                                // typing "b" gives b,a,b.
                                if (history.get(0) == null || !condition.equals(history.get(0))) {
                                    // With no history yet, a term equal to the "all" label is not
                                    // stored.
                                    if (history.get(0) == null && condition.equals(allLabel)) {

                                    } else
                                        history.add(0, condition);
                                }
                            }
                            // The history keys are rewritten each time. Only the first five entries
                            // survive, so a sixth term drops off the end. The key "" is set to the
                            // "all" label.
                            for (int i = 1; i <= 5; i++)
                                editor.remove(Integer.valueOf(i).toString());
                            editor.putString("", allLabel);
                            // The loop stops at the first null, so the stored keys stay contiguous
                            // from "1". Any entry past the fifth is dropped, which is why a sixth
                            // term falls off.
                            for (int i = 1; i <= 5 && history.get(i - 1) != null; i++)
                                editor.putString(Integer.valueOf(i).toString(),
                                        history.get(i - 1));
                            // commit writes synchronously, so the history is saved before the
                            // search request starts.
                            editor.commit();

                            staffListView.setVisibility(View.VISIBLE);
                            histryListView.setVisibility(View.GONE);
                            searchtitle.setVisibility(View.GONE);
                            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(
                                    0, InputMethodManager.HIDE_NOT_ALWAYS);
                            // Keeps the next focus or click callback from reopening the history
                            // panel over the results.
                            isKeyUp = true;
                            searchOnKeyListener();
                        }
                        break;
                }
                // Returning false lets the EditText also handle the key normally.
                return false;
            }
        });

        staffsearch_delete = (ImageView) findViewById(com.galnovex.utils.R.id.staffsearch_delete);

        staffsearch_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shows the pressed icon, then restores the normal icon only when there was text
                // to clear.
                staffsearch_delete.setImageResource(R.drawable.search_delete_touch);
                int end = searchEditText.getText().toString().length();
                if (end > 0) {
                    searchEditText.setText("");
                    staffsearch_delete.setImageResource(com.galnovex.utils.R.drawable.search_delete);
                }
            }
        });

        histryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                showStaffListview();
                // For ArrayAdapter the id equals the position. Middle entries search by their
                // text. Position 0, the "all" entry, reloads with an empty condition, which also
                // covers the case where "all" is the only item.
                if ((int) arg3 < listadapter.getCount() - 1 && (int) arg3 != 0) {
                    condition = listadapter.getItem((int) arg3);
                    progressDlg.show();
                    pageCount = 1;
                    CustomerActionProvider dp=new CustomerActionProvider(CustomerTypeListActivity.this,handler);
                    dp.getCustomerType(condition, "" + pageCount, "25", true, 0,objID);

                } else if ((int) arg3 == 0) {
                    progressDlg.show();
                    pageCount = 1;
                    condition = "";
                    CustomerActionProvider dp=new CustomerActionProvider(CustomerTypeListActivity.this,handler);
                    dp.getCustomerType(condition, "" + pageCount, "25", true, 0,objID);
                } else {
                    // The last entry clears history: keys "1" to "5" are removed and no reload is
                    // made.
                    condition = "";
                    SharedPreferences sharedPreferences = getSharedPreferences("", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.remove("1");
                    editor.remove("2");
                    editor.remove("3");
                    editor.remove("4");
                    editor.remove("5");
                    editor.apply();
                }
                // The box ends up showing the chosen term, or empty for "all" and clear.
                searchEditText.setText(condition);

            }
        });
        // The watcher only toggles the delete icon's visibility.
        searchEditText.addTextChangedListener(textWatcher);

        adapter = new CustomTypeAdapter(this,baseCustTypeList);
        adapter.notifyDataSetChanged();


        staffListView.setAdapter(adapter);
        staffListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter id is used directly as an index into baseCustTypeList.
                int position1 = (int)id;
                // Single selection: all click flags are cleared before the tapped item is flagged
                // and its id is stored.
                adapter.clearClickStatus();
                baseCustTypeList.get(position1).setIsclick(true);
                baseclassid= baseCustTypeList.get(position1).getId();
                adapter.notifyDataSetChanged();
            }
        });

        staffListView.setOnRefreshListener(new WALoadListView.OnRefreshListener() {

            @Override
            public void onUpRefresh() {
                // Pull-down reloads from page 1 with the current condition, so updateUI replaces
                // the list.
                progressDlg.show();
                pageCount = 1;
                CustomerActionProvider dp=new CustomerActionProvider(CustomerTypeListActivity.this,handler);
                dp.getCustomerType(condition, "" + pageCount, "25", true, 0,objID);
            }

            @Override
            public void onDownRefresh() {
                progressDlg.show();
                // Load-more adds 25 each time, so pageCount goes 1, 26, 51; because it is no
                // longer 1, updateUI appends.
                pageCount += 25;
                CustomerActionProvider dp=new CustomerActionProvider(CustomerTypeListActivity.this,handler);
                dp.getCustomerType(condition, "" + pageCount, "25", true, 0,objID);
            }
        });
    }

    private void searchOnKeyListener(){
        progressDlg.show();
        pageCount=1;
        CustomerActionProvider dp=new CustomerActionProvider(this,handler);
        dp.getCustomerType(condition, "" + pageCount, "25", true, 0,objID);
    }

    /**
     * Rebuilds the history panel from preferences each time it opens, so edits made by a search or
     * a clear are reflected.
     */
    private void ctrSearchEdit(){
        if(!isKeyUp) {
            if (noDataPanel.getVisibility() == View.VISIBLE) {
                noDataPanel.setVisibility(View.GONE);
            }
            staffListView.setVisibility(View.GONE);
            histryListView.setVisibility(View.VISIBLE);
            searchtitle.setVisibility(View.VISIBLE);
            cancel.setVisibility(View.VISIBLE);

            historyData.clear();

            SharedPreferences sharedPreferences = getSharedPreferences("", Context.MODE_PRIVATE);
            // Slots are read in order "1" to "5" and null slots are skipped, so the newest term
            // comes first.
            for (int i = 1; i <= 5; i++) {
                String temp = sharedPreferences.getString(Integer.valueOf(i).toString(), null);
                if (temp != null)
                    historyData.add(temp);
            }
            // "all" is inserted at index 0, which the history click handler relies on.
            historyData.add(0, (String) getResources().getText(com.galnovex.utils.R.string.all));

            if (historyData.size() > 1) {
                // The clear entry is added only when at least one stored term exists, keeping it
                // last.
                historyData.add(getString(R.string.clear_all_history));
            }
            listadapter.notifyDataSetChanged();
        }
        // Reset on every call, so only one callback is skipped after a search.
        isKeyUp = false;
    }
    /**
     * Restores the list layout: the data panel and list are shown, and the cancel button, history
     * and no-data views are hidden.
     */
    protected void showStaffListview() {
        cancel.setVisibility(View.GONE);
        dataPanel.setVisibility(View.VISIBLE);
        staffListView.setVisibility(View.VISIBLE);
        noDataPanel.setVisibility(View.GONE);
        histryListView.setVisibility(View.GONE);
        searchtitle.setVisibility(View.GONE);
    }

    private TextWatcher textWatcher = new TextWatcher(){

        @Override
        public void afterTextChanged(Editable arg0) {
            Log.d("TAG", "afterTextChanged--------------->");
        }
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            Log.d("TAG", "beforeTextChanged--------------->");
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            Log.d("TAG", "onTextChanged--------------->");
            String content = searchEditText.getText().toString();
            // The delete icon is visible only while the box holds text.
            if (content != null && content.length() > 0) {
                staffsearch_delete.setVisibility(View.VISIBLE);
            } else {
                staffsearch_delete.setVisibility(View.GONE);
            }
        }};
    /**
     * Hides the list and history views and shows the empty-state panel; the data panel itself is
     * left as it is.
     */
    protected void showNoDataView() {
        histryListView.setVisibility(View.GONE);
        searchtitle.setVisibility(View.GONE);
        staffListView.setVisibility(View.GONE);
        noDataPanel.setVisibility(View.VISIBLE);

    }

    private void goDetail() {
        String[] ss = new String[2];
        ss[0] = "getCustomerObjectDetail";
        ss[1] = "getCustomerRelateObjectList";

        Intent i = new Intent();
        // The caller receives result code 1 with the object id and the "isofficial" extra; finish
        // then closes the screen.
        i.putExtra("objectid", objID);
        i.putExtra("isofficial","isofficial");
        setResult(1, i);
        finish();
        finish();

    }

}
