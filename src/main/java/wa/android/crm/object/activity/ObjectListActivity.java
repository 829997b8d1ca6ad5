/*
 * Serves as the abstract base for object list screens. It binds the title bar, search box,
 * search-history list, result list and no-data panel, and keeps up to five saved search strings in
 * preferences. A subclass sets its layout and objectType and then calls initView, which loads the
 * saved history and wires the listeners. Focusing or tapping the search box calls ctrSearchEdit to
 * show the history panel. Pressing Enter runs searchBtnClick, which saves condition and hands
 * control to the subclass through searchOnKeyListener.
 */
package wa.android.crm.object.activity;

import android.graphics.Color;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.R;

import java.util.ArrayList;
import java.util.List;

import wa.android.common.dialog.LoadingDialog;
import wa.android.common.network.login.SavedLoginConfig;
import wa.android.common.utils.PreferencesUtil;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.libs.itemview.FlowLayout;
import wa.android.libs.listview.WALoadListView;
import wa.android.libs.util.V631BaseActivity;

public abstract class ObjectListActivity extends V631BaseActivity {
    /**
     * 标题文本
     */
    protected TextView titleText;
    protected TextView text_kuaijie;
    protected TextView text_searhtitle;
    /**
     * 左按钮(返回)
     */
    protected Button backButton;
    /**
     * 右按钮  (添加)
     */
    protected Button addButton;
    /**
     * 右按钮   (察重)
     */
    protected Button duplicateCheckButton;
    /**
     * 数据显示为空时的面板
     */
    protected LinearLayout noDataPanel;
    /**
     * Rows of the history list: the all label, the saved searches and, when any search is saved, a
     * clear-history entry; listadapter is bound to this list and is refreshed after each rebuild.
     */
    protected List<String> historyData = new ArrayList<>();
    protected RelativeLayout dataPanel;
    protected ListView histryListView;
    protected View searchpanel;
    protected EditText searchEditText;
    protected TextView searchText;

    //查重
    protected WALoadListView staffListView;//查重列表

    protected ImageView staffsearch_delete;
    protected ArrayAdapter<String> listadapter;
    //公共控件
    /**
     * 对象的类型
     */
    protected String objectType;
    /**
     * 进度显示
     */
    public LoadingDialog progressDlg;
    protected LinearLayout searchState;
    /**
     * 是否已执行过搜索
     */
    protected boolean isKeyUp = false;
    /**
     * 关键字
     */
    protected String condition = "";
    /**
     * 保存搜索历史的key值(服务器地址+objectType)
     */
    protected String historyStrKey = "";
    /**
     * In-memory history, newest first, with null for an empty slot; the first five entries map to
     * preference slots 1 to 5. searchBtnClick inserts at the front without removing anything, so
     * the list can grow past five while only five are saved.
     */
    protected List<String> history;
    private Button cancel;
    protected TextView schemeShowText;
    protected TextView schemeText;
    protected RelativeLayout mShowContainer;
    protected FlowLayout shutcutLl;
    protected FunInfoVO funInfo;
    protected Handler handler;

    /**
     * 初始化视图
     */
    protected void initView() {
        // Must run after setContentView and after objectType is set. The loading dialog is
        // indeterminate and cannot be cancelled, so code that shows it must also dismiss it.
        progressDlg = new LoadingDialog(this);
        progressDlg.setMessage(getResources().getString(R.string.loading));
        progressDlg.setIndeterminate(true);
        progressDlg.setCancelable(false);
        titleText = (TextView) findViewById(com.galnovex.utils.R.id.titlepanel_title);
        text_kuaijie = (TextView) findViewById(wa.android.yonyoucrm.R.id.text_kuaijie);
        text_searhtitle = (TextView) findViewById(wa.android.yonyoucrm.R.id.text_searhtitle);
        titleText.setMaxLines(2);
        backButton = (Button) findViewById(com.galnovex.utils.R.id.titlepanel_leftBtn);//公共
        histryListView = (ListView) findViewById(wa.android.yonyoucrm.R.id.search_listview);
        staffListView = (WALoadListView) findViewById(wa.android.yonyoucrm.R.id.Staff_list);
        // The last history row is tinted blue only when the list holds more than one entry, which
        // is when ctrSearchEdit has appended the clear-history entry; every other row is grey.
        listadapter = new ArrayAdapter<String>(this.getBaseContext(), com.galnovex.utils.R.layout.layout_searchhistorylist, historyData) {
            @NonNull
            @Override
            public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                if (historyData != null && historyData.size() > 1) {
                    if (position == historyData.size() - 1) {
                        ((TextView) view).setTextColor(Color.parseColor("#33aaff"));
                    } else {
                        ((TextView) view).setTextColor(Color.parseColor("#333333"));
                    }
                } else {
                    ((TextView) view).setTextColor(Color.parseColor("#333333"));
                }

                return view;
            }
        };// 初始化adapter
        histryListView.setAdapter(listadapter);

        cancel = (Button) findViewById(com.galnovex.utils.R.id.cancel);//公共
        searchState = (LinearLayout) findViewById(wa.android.yonyoucrm.R.id.search_state);

        shutcutLl = (FlowLayout) findViewById(wa.android.yonyoucrm.R.id.shutcut_ll);

        noDataPanel = (LinearLayout) findViewById(wa.android.yonyoucrm.R.id.stafflist_nodataPanel);//公共
        dataPanel = (RelativeLayout) findViewById(wa.android.yonyoucrm.R.id.stafflist_dataPanel);

        searchEditText = (EditText) findViewById(com.galnovex.utils.R.id.staffsearch_editText);//公共
        searchEditText.setHint(getString(wa.android.yonyoucrm.R.string.hint_search_Text));
        schemeShowText = (TextView) findViewById(wa.android.yonyoucrm.R.id.staffscheme_Text);

        searchpanel = findViewById(wa.android.yonyoucrm.R.id.staffsearch_editLayout);

        addButton = (Button) findViewById(com.galnovex.utils.R.id.titlepanel_rightBtn);
        duplicateCheckButton = (Button) findViewById(com.galnovex.utils.R.id.titlepanel_xbtn);

        mShowContainer = (RelativeLayout) findViewById(wa.android.yonyoucrm.R.id.showcontainer);
        // History is loaded before the listeners are wired, so historyStrKey and history are ready
        // before any focus, key or click event can reach them.
        initSearchHistory();
        initEventForViews();
    }

    /**
     * 初始化搜索历史
     */
    protected void initSearchHistory() {
        // The key strips dots, colons and double slashes from the server URL and appends objList
        // and objectType; for example, x.y:1 with Customer gives xy1objListCustomer, and the slots
        // are that key plus 1 to 5.
        historyStrKey = SavedLoginConfig.getInstance(this).getUrl().replace(".", "").replace(":", "").replace("//", "") + "objList" + objectType;
        history = new ArrayList<>();
        // An empty stored value becomes null; readPreference must not return null here, since
        // equals is called on its result.
        history.add(PreferencesUtil.readPreference(this, historyStrKey + "1").equals("") ? null : PreferencesUtil.readPreference(this, historyStrKey + "1"));
        history.add(PreferencesUtil.readPreference(this, historyStrKey + "2").equals("") ? null : PreferencesUtil.readPreference(this, historyStrKey + "2"));
        history.add(PreferencesUtil.readPreference(this, historyStrKey + "3").equals("") ? null : PreferencesUtil.readPreference(this, historyStrKey + "3"));
        history.add(PreferencesUtil.readPreference(this, historyStrKey + "4").equals("") ? null : PreferencesUtil.readPreference(this, historyStrKey + "4"));
        history.add(PreferencesUtil.readPreference(this, historyStrKey + "5").equals("") ? null : PreferencesUtil.readPreference(this, historyStrKey + "5"));
    }

    /**
     * 清空搜索历史
     */
    protected void clearSearchHistory() {
        // Sets the five in-memory entries to empty strings, empties the history rows and deletes
        // the five preference slots; the bare key holding the all label is left in place.
        historyStrKey = SavedLoginConfig.getInstance(this).getUrl().replace(".", "").replace(":", "").replace("//", "") + "objList" + objectType;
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

    /*初始化控件事件*/
    private void initEventForViews() {
        if (duplicateCheckButton != null) {
            duplicateCheckButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickDuplicateCheckButton();
                }
            });
        }

        if (addButton != null) {
            addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickAddBtn();
                }
            });
        }

        // ctrSearchEdit runs on both gaining and losing focus as well as on a tap, and rebuilds
        // historyData from scratch each time, so repeated calls do not add duplicate rows.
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
        searchEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                switch (event.getAction()) {
                    case KeyEvent.ACTION_DOWN:
                        // Enter, D-pad down and button X each start a search on key-down when the
                        // box has text; returning false lets the event continue to the EditText's
                        // normal handling.
                        if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_BUTTON_X) {
                            if (!(searchEditText.getText().toString().equals(""))) {
                                searchBtnClick();
                            }
                        }
                        break;
                    default:
                        break;
                }

                return false;
            }
        });

        staffsearch_delete = (ImageView) findViewById(com.galnovex.utils.R.id.staffsearch_delete);
        staffsearch_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pressed image is shown first. If the box has text, the text is cleared and
                // the normal image restored; with empty text, the pressed image stays.
                staffsearch_delete.setImageResource(wa.android.yonyoucrm.R.drawable.search_delete_touch);
                String str = searchEditText.getText().toString();
                int end = str.length();
                if (end > 0) {
                    searchEditText.setText("");
                    staffsearch_delete.setImageResource(com.galnovex.utils.R.drawable.search_delete);
                }
            }
        });
        searchEditText.addTextChangedListener(textWatcher);
    }

    /**
     * 搜索按钮点击
     */
    protected void searchBtnClick() {
        // condition is read from the box first, so the subclass's searchOnKeyListener sees the
        // same value that is saved here.
        condition = searchEditText.getText().toString();

        // A new condition goes to the front of history unless it equals the newest entry, or, when
        // the newest slot is null, unless it equals the all label. For example, with history a, b
        // and three nulls, searching c gives c, a, b and three nulls, while searching a again
        // changes nothing.
        if (!condition.equals("") && ((history.get(0) == null || !condition.equals(history.get(0))) && (history.get(0) != null || !condition.equals(getResources().getString(com.galnovex.utils.R.string.all))))) {
            history.add(0, condition);
        }

        // The all label is written under the bare key. Slots 1 to 5 then get the first five
        // entries, stopping at the first null; in the example above, slots 1 to 3 become c, a and
        // b.
        PreferencesUtil.writePreference(this, historyStrKey, getResources().getString(com.galnovex.utils.R.string.all));
        for (int i = 1; i <= 5; i++) {
            if (history.get(i - 1) != null) {
                PreferencesUtil.writePreference(this, historyStrKey + Integer.valueOf(i).toString(), history.get(i - 1));
            } else {
                break;
            }
        }

        // The result list is shown and the history panel hidden before the subclass is called.
        staffListView.setVisibility(View.VISIBLE);

        if (searchState != null) {
            searchState.setVisibility(View.GONE);
        }

        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        isKeyUp = true;

        searchOnKeyListener();
    }


    /**
     * 控制搜索框的动作
     */
    protected void ctrSearchEdit() {
        // findViewById may return null for cancel, hence the check. Its listener hides the
        // keyboard and the history panel and then restores the result view.
        if (cancel != null) {
            cancel.setVisibility(View.VISIBLE);

            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    InputMethodManager appService = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

                    appService.hideSoftInputFromWindow(staffListView.getWindowToken(), 0);
                    hiddenHistoryRecord();
                    showStaffListview();
                }
            });
        }


        if (noDataPanel.getVisibility() == View.VISIBLE) {
            noDataPanel.setVisibility(View.GONE);
        }

        staffListView.setVisibility(View.GONE);
        if (searchState != null) {
            searchState.setVisibility(View.VISIBLE);
        }

        // Rows are rebuilt from the preference slots rather than from history, skipping empty
        // slots. The all label goes first and, only when a saved search exists, a clear-history
        // entry goes last; two saved searches give four rows.
        historyData.clear();
        for (int i = 1; i <= 5; i++) {
            String str = PreferencesUtil.readPreference(this, historyStrKey + Integer.valueOf(i).toString());

            if (str != null && !str.equals("")) {
                historyData.add(str);
            }
        }

        historyData.add(0, (String) this.getResources().getText(com.galnovex.utils.R.string.all));
        if (historyData.size() > 1) {
            historyData.add(getString(wa.android.yonyoucrm.R.string.clear_all_history));
        }

        listadapter.notifyDataSetChanged();
    }

    /*根据输入内容显示或隐藏清除按钮*/
    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void afterTextChanged(Editable s) {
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
            // Reads the box's current text rather than s; the delete icon shows only while the box
            // holds text.
            String str = searchEditText.getText().toString();
            if (str != null && str.length() > 0) {
                staffsearch_delete.setVisibility(View.VISIBLE);
            } else {
                staffsearch_delete.setVisibility(View.GONE);
            }
        }

    };

    protected void showStaffListview() {
        if (cancel != null) {
            cancel.setVisibility(View.GONE);
        }

        dataPanel.setVisibility(View.VISIBLE);

        staffListView.setVisibility(View.VISIBLE);
        // The result list stays shown only when its adapter reports more than two items; with no
        // adapter, or two or fewer items, the no-data panel is shown instead.
        if (staffListView.getAdapter() == null || ((staffListView.getAdapter().getCount() - 2) <= 0)) {
            staffListView.setVisibility(View.GONE);
            noDataPanel.setVisibility(View.VISIBLE);
        } else {
            staffListView.setVisibility(View.VISIBLE);
            noDataPanel.setVisibility(View.GONE);
        }

        if (searchState != null) {
            searchState.setVisibility(View.GONE);
        }
    }

    protected void showNoDataView() {
        // Also hides the history panel, so searchState must already have been bound by initView.
        staffListView.setVisibility(View.GONE);
        noDataPanel.setVisibility(View.VISIBLE);
        searchState.setVisibility(View.GONE);
    }

    protected void hiddenHistoryRecord() {
        // Unlike ctrSearchEdit, this does not check cancel for null; it is reached from cancel's
        // own click listener.
        cancel.setVisibility(View.GONE);
        searchState.setVisibility(View.GONE);
    }

    /**
     * 点击添加按钮
     */
    protected abstract void clickAddBtn();

    /**
     * 点击查重按钮
     */
    protected abstract void clickDuplicateCheckButton();

    /**
     * 选择方案
     */
    protected abstract void pickScheme();

    /**
     * 点击键盘的确认按钮，实现搜索
     */
    protected abstract void searchOnKeyListener();

    /**
     * 搜索模式改变时处理（用于需要带有搜索模式的过滤条件的对象）
     */
    protected abstract void switchSearchMode(String mode);
}
