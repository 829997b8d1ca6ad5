/*
 * Lets the user find a customer and schedule a temporary visit for a chosen date. Customer pages
 * come from a CustomerDataProvider, filtered by a typed or remembered search term or, after a
 * shake or the hidden nearby button, by the current GPS position. Results arrive in handleMessage
 * on the main thread, which fills the customer list shared with MTempVisitAdapter. Picking a date
 * in a row opens a confirmation dialog that submits through TempVisitProvider, and a successful
 * save returns the date to the caller and closes the screen. Up to five search terms are kept in
 * preferences under a key built from the server URL, and the search box swaps the customer list
 * for a history list when it gains focus.
 */
package wa.android.yonyoucrm.tempvisit;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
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

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import wa.android.common.network.login.SavedLoginConfig;
import wa.android.common.utils.PreferencesUtil;
import wa.android.libs.commonform.data.ExceptionEncapsulationVO;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.libs.listview.WALoadListView;
import wa.android.libs.util.V631BaseActivity;
import wa.android.yonyoucrm.R;
import wa.android.yonyoucrm.data.CustomerDataProvider;
import wa.android.yonyoucrm.fragment.VisitFragment;
import wa.android.yonyoucrm.tempvisit.adapter.MTempVisitAdapter;
import wa.android.yonyoucrm.utils.ToastUtil;
import wa.android.yonyoucrm.vo.CustomerVO;
import wa.android.yonyoucrm.vo.GpsInfoVO;

/**
 * Acts as the Handler.Callback for every provider, so all network results and errors come back
 * through handleMessage, told apart by msg.what.
 */
public class TempVisitActivity extends V631BaseActivity implements Handler.Callback {

    @Bind(R.id.titlepanel_leftBtn)
    Button titleBackBtn;

    @Bind(R.id.titlepanel_title)
    TextView tilteText;

    @Bind(R.id.titlepanel_rightText)
    Button titleEditBtn;

    @Bind(R.id.staffsearch_delete)
    ImageView staffsearchDelete;

    @Bind(R.id.staffsearch_editText)
    EditText staffsearchEditText;

    @Bind(R.id.text_searhtitle)
    TextView searhtitle;

    @Bind(R.id.search_listview)
    ListView searchListview;

    /**
     * Pull-to-refresh list that shows customerlist through adapter; its refresh callbacks drive
     * paging.
     */
    @Bind(R.id.Staff_list)
    WALoadListView StaffList;

    @Bind(R.id.imageview_nodata)
    ImageView imageviewNodata;

    /**
     * Panel shown while waiting for a shake (see showSourondview); it is hidden whenever the
     * history list opens.
     */
    @Bind(R.id.stafflist_nodataPanel)
    LinearLayout stafflistNodataPanel;
    @Bind(R.id.stafflist_dataPanel)
    RelativeLayout stafflistDataPanel;

    @Bind(R.id.nodataPanel)
    LinearLayout nodataPanel;

    @Bind(R.id.cancel)
    Button cancel;
    /**
     * Search term sent with each page request; an empty string means no filter, which is what the
     * 'all' history row, shaking and the nearby button all set.
     */
    protected String condition = "";
    /**
     * Set after a keyboard search so that the next ctrSearchEdit call skips reopening the history
     * list; ctrSearchEdit clears it again.
     */
    protected boolean isKeyUp = false;

    /**
     * Value sent as the page argument: 1 for a fresh load, then raised by 25 after each page, so
     * the requests go 1, 26, 51 and so on.
     */
    private int pageCount = 1;
    /**
     * Blocks further shake triggers from the first one until a page of results arrives in
     * handleMessage.
     */
    private boolean isRefresh = false;
    private Animation anim;
    private SensorManager sensorManager;
    private SensorEventListener shakeListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the layout must be set before ButterKnife binds the fields, and initView
        // uses those bound fields.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tempvisit);
        ButterKnife.bind(this);
        initView();
    }

    CustomerDataProvider provider;

    private MTempVisitAdapter adapter;

    /**
     * Stored when the save is confirmed so the success branch of handleMessage can put it in the
     * result intent.
     */
    private String sDate;//安排的日期

    /**
     * Asks for confirmation only when a date was picked; an empty or null date shows nothing. The
     * button labelled confirm is registered as the negative button, and only it sends the save,
     * through a new TempVisitProvider that answers on the shared handler.
     */
    protected void dialog(final CustomerVO customer, final String date) {
        if (!TextUtils.isEmpty(date)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("确认安排到" + date + "吗?");
            builder.setTitle("提示");
            builder.setNegativeButton("确认", new android.content.DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    showProgress(false);
                    sDate = date;
                    TempVisitProvider prov = new TempVisitProvider(wa.android.yonyoucrm.tempvisit.TempVisitActivity.this, handler, "WA00049");
                    prov.saveTempVisiti("submitNewScheduleData", clientId, funInfo, customer.getCustomerid(), date);
                }
            });
            builder.setPositiveButton("取消", new android.content.DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();

                }
            });
            builder.create().show();
        }
    }

    /**
     * Wires up the adapters, listeners and providers. initSearchHistory must run before any
     * history list is built, because it sets historyStrKey and history.
     */
    protected void initView() {
        anim = AnimationUtils.loadAnimation(this, R.anim.yaoyiyao);
        adapter = new MTempVisitAdapter(customerlist, this, new MTempVisitAdapter.DateOnClickInterface() {
            @Override
            public void DateOnClick(CustomerVO customer, String date) {
                dialog(customer, date);
            }
        });
        StaffList.setAdapter(adapter);
        tilteText.setText("临时拜访");
        funInfo = (FunInfoVO) getIntent().getSerializableExtra("funinfo");
        // onUpRefresh restarts from page 1, which makes handleMessage clear the list first;
        // onDownRefresh requests with the current pageCount, so its results are appended.
        StaffList.setOnRefreshListener(new WALoadListView.OnRefreshListener() {

            @Override
            public void onUpRefresh() {
                pageCount = 1;
                initListData();

            }

            @Override
            public void onDownRefresh() {
                initListData();
            }
        });

        // Created before the providers below, which receive it, so every request they make reports
        // back to handleMessage.
        handler = new Handler(this);
        // When there is more than one row, the last row is the clear-all entry added by
        // ctrSearchEdit and is drawn in blue; a single row is only the 'all' entry and stays dark
        // grey.
        listadapter = new ArrayAdapter<String>(
                getBaseContext(), R.layout.layout_searchhistorylist, historyData) {
            @NonNull
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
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
        };
        searchListview.setAdapter(listadapter);
        staffsearchEditText.setHint(getString(R.string.hint_search_Text));
        staffsearchEditText.setTextColor(this.getResources().getColor(R.color.black));
        initSearchHistory();
        initEventForViews();
        initHistoryListView();
        // The shake listener is registered in onResume; handleMessage sets sensorManager to null
        // after the first loaded page, which turns shaking off for the rest of this activity's
        // life.
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        shakeListener = new ShakeSensorListener();
        provider = new CustomerDataProvider(this, handler);
        titleBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TempVisitActivity.this.finish();
            }
        });

    }

    @Override
    protected void onResume() {
        if (sensorManager != null) {
            sensorManager.registerListener(shakeListener,
                    sensorManager
                            .getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                    SensorManager.SENSOR_DELAY_NORMAL);
        }
        super.onResume();
    }


    @Override
    protected void onPause() {
        if (sensorManager != null) {
            // A null manager means handleMessage has already unregistered the listener, so there
            // is nothing to stop.
            sensorManager.unregisterListener(shakeListener);
        }
        super.onPause();
    }


    protected String historyStrKey;
    protected List<String> history = null;                            //搜索历史集合对象
    protected FunInfoVO funInfo;
    protected ArrayAdapter<String> listadapter;            //数据适配器
    protected Handler handler;
    protected String id;
    protected List<String> historyData = new ArrayList<String>();
    /**
     * The same list object is handed to MTempVisitAdapter, so it is always changed in place and
     * the adapter notified, never replaced.
     */
    private ArrayList<CustomerVO> customerlist = new ArrayList<>();//服务器返回的数据
    /**
     * Holds at most one entry: each location-based request clears it and then adds the current
     * position.
     */
    private List<GpsInfoVO> gpsInfo = new ArrayList<>();
    private String listtype;

    private void initHistoryListView() {
        // The row id serves as the index, since ArrayAdapter ids equal positions. Row 0 is the
        // 'all' entry and reloads without a filter, the last row clears the history, and any other
        // row searches its own text. With rows ['all', a, b, clear], id 3 clears; with only the
        // 'all' row, id 0 matches first, so clearing can't happen.
        searchListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                isShakeMode = false;
                if ((int) arg3 == 0) {
                    condition = "";
                    showProgress();
                    pageCount = 1;
                    initListData();
                } else if ((int) arg3 == listadapter.getCount() - 1) {
                    condition = "";
                    clearSearchHistory();
                } else {
                    condition = listadapter.getItem((int) arg3);
                    showProgress();
                    pageCount = 1;
                    initListData();
                }
                // Puts the chosen term in the box; setting the text fires textWatcher, which shows
                // or hides the delete icon.
                staffsearchEditText.setText(condition);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });
    }

    /**
     * Decides whether initListData sends the GPS entry; shaking and the nearby button set it,
     * while typed and history searches clear it.
     */
    private boolean isShakeMode = false;

    /**
     * Refreshes the GPS entry on every call, even when text mode does not send it. Pull-to-refresh
     * paging goes through here too, so a location search keeps its location on later pages.
     */
    private void initListData() {
        gpsInfo.clear();
        GpsInfoVO infoVO = new GpsInfoVO(getGpsInfo().getJlongitude(), getGpsInfo().getWlatitude(), getGpsInfo().getHelevation(), getGpsInfo().getAddress());
        gpsInfo.add(infoVO);
        if (isShakeMode) {
            provider.getCustomerData(funInfo, condition, String.valueOf(pageCount), "25", "newSchedule", gpsInfo, "10");
        } else {
            provider.getCustomerData(funInfo, condition, String.valueOf(pageCount), "25", "newSchedule", null, "");
        }
    }

    private void initEventForViews() {
        // The nearby button is hidden, but its click handler stays wired: it resets to page 1 and
        // runs a location search with no term.
        titleEditBtn.setVisibility(View.GONE);
        titleEditBtn.setText("周边客户");
        titleEditBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgress();
                gpsInfo.clear();
                GpsInfoVO infoVO = new GpsInfoVO(getGpsInfo().getJlongitude(), getGpsInfo().getWlatitude(), getGpsInfo().getHelevation(), getGpsInfo().getAddress());
                gpsInfo.add(infoVO);
                isShakeMode = true;
                condition = "";
                pageCount = 1;
                provider.getCustomerData(funInfo, "", String.valueOf(pageCount), "25", "newSchedule", gpsInfo, "10");
                staffsearchEditText.setText(condition);

            }
        });


        // 搜索框的焦点响应
        staffsearchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    ctrSearchEdit();
                }
            }
        });
        staffsearchEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ctrSearchEdit();
            }
        });

        // Searches on key down of enter, d-pad down or key code 99, and only when the box has
        // text; returning false lets the key event carry on to the edit text.
        staffsearchEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                switch (event.getAction()) {
                    case KeyEvent.ACTION_DOWN:
                        if ((keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == 99) && (!staffsearchEditText.getText().toString().equals(""))) {
                            //搜索
                            searchBtnClick();
                        }
                        break;
                    default:
                        break;
                }
                return false;
            }
        });

        // 搜索框删除按钮
        staffsearchDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Switches to the pressed icon, then restores the normal icon only when there was
                // text to clear, so with an empty box the pressed icon stays.
                staffsearchDelete.setImageResource(R.drawable.search_delete_touch);
                String str = staffsearchEditText.getText().toString();
                int end = str.length();
                if (end > 0) {
                    staffsearchEditText.setText("");
                    staffsearchDelete.setImageResource(R.drawable.search_delete);
                }
            }
        });

        staffsearchEditText.addTextChangedListener(textWatcher);
    }
    // 搜索框长度变化监听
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
            // Only this callback does any work: it shows the delete icon while the box holds text
            // and hides it when the box is empty.
            Log.d("TAG", "onTextChanged--------------->");
            // 删除符显示
            String str = staffsearchEditText.getText().toString();
            if (str != null && str.length() > 0) {
                staffsearchDelete.setVisibility(View.VISIBLE);
            } else {
                staffsearchDelete.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Builds the preferences key from the saved server URL, with dots, colons and double slashes
     * removed and a suffix added, so each server keeps its own history. It reads five slots, key+1
     * to key+5, and turns an empty stored value into null, which later marks the end of the stored
     * terms.
     */
    private void initSearchHistory() {

        historyStrKey = SavedLoginConfig.getInstance(this).getUrl().replace(".", "").replace(":", "").replace("//", "") + "tempvisit";
        history = new ArrayList<String>();
        history.add(PreferencesUtil.readPreference(this, historyStrKey + "1").equals("") ? null : PreferencesUtil.readPreference(this, historyStrKey + "1"));
        history.add(PreferencesUtil.readPreference(this, historyStrKey + "2").equals("") ? null : PreferencesUtil.readPreference(this, historyStrKey + "2"));
        history.add(PreferencesUtil.readPreference(this, historyStrKey + "3").equals("") ? null : PreferencesUtil.readPreference(this, historyStrKey + "3"));
        history.add(PreferencesUtil.readPreference(this, historyStrKey + "4").equals("") ? null : PreferencesUtil.readPreference(this, historyStrKey + "4"));
        history.add(PreferencesUtil.readPreference(this, historyStrKey + "5").equals("") ? null : PreferencesUtil.readPreference(this, historyStrKey + "5"));

    }

    /**
     * Blanks the five in-memory slots instead of removing them, so history keeps the size needed
     * for later index access; it then empties the shown list and deletes the stored entries.
     */
    protected void clearSearchHistory() {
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

    /**
     * Puts the term in front unless it is empty, equals the newest entry, or is the 'all' label
     * while the first slot is null. The list grows without trimming; only the first five entries
     * are written back, and writing stops at the first null.
     */
    private void searchBtnClick() {
        isShakeMode = false;
        condition = staffsearchEditText.getText().toString();

        if (!condition.equals("") && ((history.get(0) == null) || (!condition.equals(history.get(0))))
                && (!((history.get(0) == null) && (condition.equals(getResources().getString(R.string.all)))))) {
            history.add(0, condition);
        }
        // Also stores the 'all' label under the bare key; the term slots use key+1 to key+5.
        PreferencesUtil.writePreference(this, historyStrKey, getResources().getString(R.string.all));
        for (int i = 1; i <= 5; i++) {
            if (history.get(i - 1) != null) {
                PreferencesUtil.writePreference(this, historyStrKey + Integer.valueOf(i).toString(), history.get(i - 1));
            } else
                break;
        }
        StaffList.setVisibility(View.VISIBLE);
        searchListview.setVisibility(View.GONE);
        searhtitle.setVisibility(View.GONE);


        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        // Set before the search so that the next focus or click reaching ctrSearchEdit does not
        // open the history over the results.
        isKeyUp = true;
        searchOnKeyListener();
    }

    private void searchOnKeyListener() {
        pageCount = 1;
        showProgress();
        initListData();
    }

    /**
     * Rebuilds the history rows from preferences on every call, not from history: the 'all' label
     * first, then the stored non-empty terms, then a clear-all row when at least one term exists.
     * For example, two stored terms give four rows, and the last one is clear-all.
     */
    protected void ctrSearchEdit() {
        if (!isKeyUp) { // 按键搜索后跳过一次历史列表的显示
            if (stafflistNodataPanel.getVisibility() == View.VISIBLE) {
                stafflistNodataPanel.setVisibility(View.GONE);
            }
            cancel.setVisibility(View.VISIBLE);
            // Cancel hides the keyboard, then goes back to the customer list once results have
            // loaded (sensorManager is null) or to the shake panel before that.
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(StaffList.getWindowToken(), 0);
                    if (sensorManager == null) {
                        showStaffListview();
                    } else {
                        showSourondview();
                    }
                }
            });
            StaffList.setVisibility(View.GONE);
            searchListview.setVisibility(View.VISIBLE);
            searhtitle.setVisibility(View.VISIBLE);
            historyData.clear();
            for (int i = 1; i <= 5; i++) {
                String str = PreferencesUtil.readPreference(this, (historyStrKey + Integer.valueOf(i).toString()));
                if (str != null && !str.equals(""))
                    historyData.add(str);
            }
            historyData.add(0, (String) this.getResources().getText(R.string.all));
            if (historyData.size() > 1) {
                historyData.add("清除所有历史记录");
            }
            listadapter.notifyDataSetChanged();
        }
        // Cleared on every call, so only one history display is skipped per keyboard search.
        isKeyUp = false;
    }

    protected void showStaffListview() {
        cancel.setVisibility(View.GONE);
        // An empty customer list falls back to the no-data view instead of showing an empty list.
        if (customerlist.size() == 0) {
            showNoDataView();
        } else {
            cancel.setVisibility(View.GONE);
            nodataPanel.setVisibility(View.GONE);
            stafflistDataPanel.setVisibility(View.VISIBLE);
            StaffList.setVisibility(View.VISIBLE);
            stafflistNodataPanel.setVisibility(View.GONE);
            searchListview.setVisibility(View.GONE);
            searhtitle.setVisibility(View.GONE);
        }
    }

    protected void showSourondview() {
        cancel.setVisibility(View.GONE);
        nodataPanel.setVisibility(View.GONE);
        stafflistNodataPanel.setVisibility(View.VISIBLE);
        searchListview.setVisibility(View.GONE);
        searhtitle.setVisibility(View.GONE);
    }

    protected void showNoDataView() {
        stafflistNodataPanel.setVisibility(View.GONE);
        searchListview.setVisibility(View.GONE);
        searhtitle.setVisibility(View.GONE);
        StaffList.setVisibility(View.GONE);
        nodataPanel.setVisibility(View.VISIBLE);

    }

    /**
     * A reading counts as a shake when the magnitude on any axis reaches 19, in the
     * accelerometer's m/s². A shake vibrates for 300 ms, animates the image and records the
     * position. 2000 ms later, on the handler's thread, it stops the animation and requests page 1
     * near that position. isRefresh stays true until handleMessage receives a page, so shakes
     * during the wait are ignored.
     */
    private class ShakeSensorListener implements SensorEventListener {
        // 速度阈值，当摇晃速度达到这值后产生作用
        private static final int ACCELERATE_VALUE = 19;

        @Override
        public void onSensorChanged(SensorEvent event) {
            if (!isRefresh) {
                float[] values = event.values;

                float x = Math.abs(values[0]);
                float y = Math.abs(values[1]);
                float z = Math.abs(values[2]);

                if (x >= ACCELERATE_VALUE || y >= ACCELERATE_VALUE || z >= ACCELERATE_VALUE) {
                    Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                    vibrator.vibrate(300);
                    isRefresh = true;
                    isShakeMode = true;
                    imageviewNodata.startAnimation(anim);
                    pageCount = 1;
                    gpsInfo.clear();
                    GpsInfoVO infoVO = new GpsInfoVO(getGpsInfo().getJlongitude(), getGpsInfo().getWlatitude(), getGpsInfo().getHelevation(), getGpsInfo().getAddress());
                    gpsInfo.add(infoVO);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            imageviewNodata.clearAnimation();
                            showProgress();
                            provider.getCustomerData(funInfo, "", String.valueOf(pageCount), "25", "newSchedule", gpsInfo, "10");
                        }
                    }, 2000);
                }
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int i) {

        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Clearing focus does not reopen the history, because the focus listener only acts when
        // focus is gained.
        staffsearchEditText.clearFocus();
        switch (msg.what) {
            // Request failed: hides the progress indicator and shows the message text when one was
            // sent.
            case -1:
                hideProgress();
                if (msg.obj != null)
                    ToastUtil.toast(this, msg.obj.toString());

                break;
            // A customer page: page 1 replaces the list and later pages append to it.
            // listViewComplete runs before pageCount grows. For example, the first load uses 1,
            // clears the list and sets pageCount to 26; the next pull-down requests 26, appends
            // its rows and scrolls to row 26.
            case 1: {
                hideProgress();
                listViewComplete();
                List<CustomerVO> list = (ArrayList<CustomerVO>) msg.obj;
                if (pageCount == 1) {
                    customerlist.clear();
                }
                isRefresh = false;
                pageCount += 25;
                customerlist.addAll(list);
                if (customerlist.size() != 0) {
                    showStaffListview();
                    adapter.setIndex(-1);
                    adapter.notifyDataSetChanged();
                } else {
                    showNoDataView();
                }
                // The first successful page ends shake detection for good, because onResume
                // registers the listener only while sensorManager is non-null.
                if (sensorManager != null) {
                    sensorManager.unregisterListener(shakeListener);
                    sensorManager = null;
                }
            }
            break;

            // Save succeeded: marks the visit fragment for refresh, returns the scheduled date
            // under 'date' with RESULT_OK, and closes the screen.
            case 2: {

                Map<String, Object> map = (Map<String, Object>) msg.obj;
                String code = "提交成功";
                toastMsg(code);
                hideProgress();
                Intent intent = new Intent();
                intent.putExtra("date", sDate);
                VisitFragment.needRefresh = true;
                setResult(RESULT_OK, intent);
                finish();
            }
            break;
            // Save rejected: shows only the first message of the exception carried under
            // 'flagexception'.
            case TempVisitProvider.FLAG_PART_ACTION_FAILED: {
                Map<String, Object> map = (Map<String, Object>) msg.obj;
                ExceptionEncapsulationVO exflge = (ExceptionEncapsulationVO) map.get("flagexception");
                String msgString = exflge.getFlagmessageList().get(0);
                toastMsg(msgString);
                hideProgress();
            }
            break;
            default:
                break;
        }
        // Returning false lets the Handler's own handleMessage run after this one.
        return false;
    }

    /**
     * Ends the refresh indicator and, for any page after the first, scrolls to the row at the
     * current pageCount.
     */
    public void listViewComplete() {
        StaffList.onRefreshComplete();
        if (pageCount != 1) {
            StaffList.setSelection(pageCount);
        }
    }
}
