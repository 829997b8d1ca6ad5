/*
 * Shows a tickable contact list inside the phone-book container activity, loaded either from the
 * server through UnitListProvider or from person lists saved with ReadAndWritePerson, and returns
 * the chosen people to the caller. onAttach borrows the activity's shared search box, buttons,
 * history list, tab indicator and pager, so it must run before any method that touches them;
 * onCreate builds the Handler that receives provider results, and onViewCreated wires the list and
 * side bar and then calls initData to pick a data source. Ticks are stored under the key
 * "selectingPerson", so each click writes them back and setSelect reapplies them to whatever
 * personlist currently holds. A search sends the typed text as a condition and records it among up
 * to five recent terms in SharedPreferences, while a load without a condition is cached as
 * "localperson".
 */
package wa.android.transaction.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import wa.android.app.transaction.R;
import wa.android.common.activity.BaseActivity;
import wa.android.common.network.login.SavedLoginConfig;
import wa.android.common.utils.PreferencesObjectUtil;
import wa.android.libs.listview.WALoadListView;
import wa.android.libs.listview.WALoadListView.OnRefreshListener;
import wa.android.libs.sidebar.SideBarView;
import wa.android.libs.viewpagerIndicator.WATabPageIndicator;
import wa.android.transaction.adapter.PhoneBookListAdapter;
import wa.android.transaction.data.ClassifyVO;
import wa.android.libs.commonform.data.ExceptionEncapsulationVO;
import wa.android.transaction.data.GroupList;
import wa.android.transaction.data.Person;
import wa.android.transaction.dataprovider.UnitListProvider;
import wa.android.transaction.util.PersonPinyinComparator;
import wa.android.transaction.util.ReadAndWritePerson;
import wa.android.transaction.util.pinyin4jUtils;

@SuppressLint("DefaultLocale")
public class PhoneBookListFragment extends Fragment {

    private static final String TAG = "PhoneBookListFragment";

    /**
     * Rows currently shown. Some paths refill this list in place and others replace it, so each
     * replacement is followed by setPersonlist on the adapter.
     */
    private List<Person> personlist = new ArrayList<Person>();
    /**
     * Created for each server request. The listeners installed by updatePhoneBookList reuse the
     * one that delivered that result.
     */
    private UnitListProvider getGroupListProvider;
    private ProgressDialog progressDlg;
    private PhoneBookListAdapter phoneBookListAdapter;
    private String url;
    private String loginUserName;
    /**
     * Read from the "groupparamlist" argument in initData. When it is null, the saved list of
     * previously chosen people is shown instead of a server or cache load.
     */
    private String groupkey;
    private Handler handler;
    private LinearLayout noDataPanel;
    public WATabPageIndicator indicator;
    public ViewPager mViewPager;

    private EditText inputEditText;
    private Button rightBtn;
    private Button cancelBtn;
    private Button backBtn;
    private ListView historyListView;
    private List<String> historyData = new ArrayList<String>();
    private ArrayAdapter<String> historyAdapter;
    /**
     * True while the shown list is a filtered search result. updatePhoneBookList then skips
     * saveLocalPerson, so the "localperson" cache only ever holds an unfiltered load.
     */
    private boolean isHasCondition;
    private ImageView deleteImageView;

    private PersonPinyinComparator pinyinComparator;

    private SideBarView sideBar;
    private TextView dialog;
    private WALoadListView resultListView;

    /**
     * Builds an instance for one group. The key goes under "groupparamlist", which initData reads
     * back. "isKeyUp" is stored but nothing in this class reads it.
     */
    public static PhoneBookListFragment newInstance(String groupkey, boolean isKeyUp){

        PhoneBookListFragment fragment = new PhoneBookListFragment();
        Bundle args = new Bundle();
        args.putString("groupparamlist", groupkey);
        args.putBoolean("isKeyUp", isKeyUp);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Builds an instance without a group key, so initData takes the branch that lists the people
     * already chosen for the logged-in user.
     */
    public static PhoneBookListFragment newInstance(boolean isKeyUp){

        PhoneBookListFragment fragment = new PhoneBookListFragment();
        Bundle args = new Bundle();
        args.putBoolean("isKeyUp", isKeyUp);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * The comparator is created here rather than with the views because updatePhoneBookList may
     * sort before or after the view is rebuilt.
     */
    public PhoneBookListFragment() {

        pinyinComparator = new PersonPinyinComparator();
    }

    @Override
    public void onAttach(Activity activity) {
        Log.i("AAA", "onAttach");
        super.onAttach(activity);
        if (activity instanceof PhoneBookContinarActivity) {
            this.inputEditText = ((PhoneBookContinarActivity) activity)
                    .inputEditText;
            this.rightBtn = ((PhoneBookContinarActivity) activity)
                    .rightBtn;
            this.cancelBtn = ((PhoneBookContinarActivity) activity)
                    .cancelBtn;
            this.backBtn = ((PhoneBookContinarActivity) activity)
                    .backBtn;
            this.historyListView = ((PhoneBookContinarActivity) activity)
                    .historyListView;
            this.indicator = ((PhoneBookContinarActivity) activity)
                    .indicator;
            this.mViewPager = ((PhoneBookContinarActivity) activity)
                    .mViewPager;
            this.deleteImageView = ((PhoneBookContinarActivity) activity)
                    .deleteImageView;
        } else {
            throw new RuntimeException("PhoneBookListFragmentmust attach on "
                    + BaseActivity.class.getSimpleName());
        }
    }

    @SuppressLint("HandlerLeak")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.i("AAA", "onCreate");
        super.onCreate(savedInstanceState);

        // Results from UnitListProvider and the adapter arrive here on the main thread. The
        // progress dialog and the list refresh are closed first, whatever the message code, so no
        // path leaves the spinner up.
        handler = new Handler() {
            public void handleMessage(Message msg) {
                progressDlg.dismiss();
                resultListView.onRefreshComplete();
                System.out.println("msg.what" + msg.what);
                switch (msg.what) {
                    case UnitListProvider.MSG_CHANNEL_OK:
                        // Parses the map and refreshes the list, then records NewPerson=false and
                        // the current user name. initData compares these two values on the next
                        // start to choose between a server fetch and the "localperson" cache.
                        // Exceptions are swallowed, so a failed parse leaves the flags unchanged.
                        Map map = (Map) msg.obj;
                        try {
                            updatePhoneBookList(map);
                            PreferencesObjectUtil preferencesObjectUtil = new PreferencesObjectUtil(
                                    getActivity());
                            preferencesObjectUtil.saveObject(false, "NewPerson");
                            preferencesObjectUtil.saveObject(loginUserName,
                                    "LoginUserName");
                        } catch (Exception e) {
                        }
                        if (progressDlg.isShowing()) {
                            progressDlg.dismiss();
                        }
                        break;

                    case UnitListProvider.PART_ACTION_FAILED:
                        // A server-side failure under "exception" shows only its first message,
                        // and only when the message list is non-empty.
                        ExceptionEncapsulationVO partExceptionvo = (ExceptionEncapsulationVO) ((Map) msg.obj)
                                .get("exception");
                        if (partExceptionvo != null
                                && partExceptionvo.getMessageList() != null
                                && partExceptionvo.getMessageList().size() > 0) {
                            ((BaseActivity) getActivity()).toastMsg(partExceptionvo
                                    .getMessageList().get(0));
                        }
                        break;

                    case UnitListProvider.FLAG_PART_ACTION_FAILED:
                        // The flagged variant reads "flagexception" and toasts the first entry of
                        // its flag message list.
                        ExceptionEncapsulationVO flagpartExceptionvo = (ExceptionEncapsulationVO) ((Map) msg.obj)
                                .get("flagexception");
                        ((BaseActivity) getActivity()).toastMsg(
                                flagpartExceptionvo
                                        .getFlagmessageList().get(0));
                        break;

                    // Any other code is treated as "no data": the empty panel is shown and loading
                    // more is disabled.
                    default:
                        noDataPanel.setVisibility(View.VISIBLE);
                        resultListView.setVisibility(View.GONE);
                        resultListView.setCanLoad(false);
                        historyListView.setVisibility(View.GONE);
                        progressDlg.dismiss();
                        break;
                }
            }
        };

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.i("AAA", "onCreateView");
        return inflater.inflate(R.layout.fragment_phonebook_list,
                container, false);
    }

    private void backWithData() {
        // Hides the keyboard, then merges every ticked row into the list saved under the user
        // name, clearing each row's flag as it goes. Duplicates are skipped with contains, so the
        // result depends on Person equality.
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(
                ((PhoneBookContinarActivity) getActivity()).getRightBtn()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        List<Person> selectedPersonList = new ArrayList<Person>();
        selectedPersonList = ReadAndWritePerson
                .getPerson(getActivity(), loginUserName) == null ? new ArrayList<Person>()
                : ReadAndWritePerson.getPerson(getActivity(), loginUserName);
        List<Person> selectingPerson = new ArrayList<Person>();
        selectingPerson = ReadAndWritePerson.getPerson(getActivity(),
                "selectingPerson") == null ? new ArrayList<Person>() : ReadAndWritePerson
                .getPerson(getActivity(), "selectingPerson");
        for (Person person : personlist) {
            if (person.isSelected()) {
                person.setSelected(false);
                if (!selectedPersonList.contains(person)) {
                    selectedPersonList.add(person);
                }
            }
        }

        // The activity finishes with result code 1 and the "selectingPerson" list as the
        // "personlist" extra only when both the merged list and the current selection are
        // non-empty. Otherwise a no-selection dialog is shown and nothing is saved.
        if (selectedPersonList.size() > 0 && selectingPerson.size() > 0) {
            Intent intent = new Intent();
            ReadAndWritePerson.setPerson(getActivity(),
                    (ArrayList<Person>) selectingPerson, "selectingPerson");
            ReadAndWritePerson.setPerson(getActivity(),
                    (ArrayList<Person>) selectedPersonList, loginUserName);
            intent.putExtra("personlist",
                    (ArrayList<Person>) selectingPerson);
            ((PhoneBookContinarActivity) getActivity()).setResult(1, intent);
            ((PhoneBookContinarActivity) getActivity()).finish();
        } else {
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
                    getActivity());
            builder.setMessage(R.string.no_selector);
            builder.setPositiveButton(getResources().getString(R.string.ok),
                    null);
            builder.create().show();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Log.i("AAA", "onViewCreated");
        super.onViewCreated(view, savedInstanceState);

        // The servlet address is the saved server URL plus "/servlet/waservlet". The user name
        // keys both the saved chosen-people list and the cache check in initData.
        url = SavedLoginConfig.getInstance(getActivity()).getUrl()
                + "/servlet/waservlet";
        loginUserName = SavedLoginConfig.getInstance(getActivity())
                .getUserName();

        // Built before initData runs, because initData and the handler both show and dismiss it.
        progressDlg = new ProgressDialog(getActivity());
        progressDlg.setMessage(getResources().getString(R.string.loading));
        progressDlg.setIndeterminate(true);

        ((PhoneBookContinarActivity) getActivity()).getRightBtn()
                .setOnClickListener(new OnClickListener() {
                    // Every fragment instance replaces the listener on the shared right button, so
                    // the last one to run onViewCreated receives the click.
                    @Override
                    public void onClick(View v) {
                        backWithData();
                    }
                });

        resultListView = (WALoadListView) view.findViewById(R.id.phonebooklist_listView);
        resultListView.setDivider(null);
        resultListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            // When scrolling settles, takes the first letter of the first visible row's sort
            // letters and highlights the last side-bar entry equal to it. For example, a top row
            // sorted under "M" at index 12 of SideBarView.data gives setChoose(12). A letter that
            // is not found leaves position at 0.
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // highlight the side bar letter of the first visible item
                String s = phoneBookListAdapter.getItem(
                        view.getFirstVisiblePosition()).getSortLetters();
                char firstChar = s.toUpperCase().charAt(0);
                String fString = String.valueOf(firstChar);
                int position = 0;
                for (int i = 0; i < SideBarView.data.size(); i++) {

                    if (fString.equals(SideBarView.data.get(i))) {
                        position = i;
                    }
                }
                sideBar.setChoose(position);
                sideBar.invalidate();
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }

        });
        // Both pull directions only end the refresh animation. Nothing is reloaded.
        resultListView.setOnRefreshListener(new OnRefreshListener() {

            public void onUpRefresh() {
                resultListView.onRefreshComplete();
            }

            public void onDownRefresh() {
                resultListView.onRefreshComplete();
            }
        });
        resultListView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The tapped row index is shifted down by one before indexing personlist, so row 1
                // maps to personlist[0].
                Person personVO = personlist.get(position - 1);
                personVO.setSelected(!personVO.isSelected());
                List<Person> selectingPerson = new ArrayList<Person>();
                selectingPerson = ReadAndWritePerson
                        .getPerson(getActivity(), "selectingPerson") == null ? new ArrayList<Person>()
                        : ReadAndWritePerson
                        .getPerson(getActivity(), "selectingPerson");
                // The stored selection is copied, and removals go to the copy while the original
                // is iterated, which avoids a ConcurrentModificationException. A tick appends the
                // person. An untick removes every stored entry whose id matches.
                List<Person> selectingPerson2 = new ArrayList<Person>();
                for (Person person : selectingPerson) {
                    selectingPerson2.add(person);
                }
                if (personVO.isSelected()) {
                    selectingPerson.add(personVO);
                    selectingPerson2.add(personVO);
                } else {
                    for (Person persontmp : selectingPerson) {
                        if (persontmp != null
                                && persontmp.getId().equals(personVO.getId())) {
                            selectingPerson2.remove(persontmp);
                        }
                    }
                }

                // The copy is written back at once, so other pages and setSelect see the new
                // selection without waiting for the return.
                ReadAndWritePerson.setPerson(getActivity(),
                        (ArrayList<Person>) selectingPerson2,
                        "selectingPerson");
                phoneBookListAdapter.notifyDataSetChanged();

            }
        });
        noDataPanel = (LinearLayout) view
                .findViewById(R.id.phonebooklist_nodataPanel);

        sideBar = (SideBarView) view.findViewById(R.id.sidebar);
        dialog = (TextView) view.findViewById(R.id.dialog);
        sideBar.setTextView(dialog);
        sideBar.setOnTouchingLetterChangedListener(new SideBarView.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // 该字母首次出现的位置
                int position = phoneBookListAdapter
                        .getPositionForSection(s.charAt(0));
                // The adapter reports -1 when no row starts with the touched letter. In that case
                // the list is not moved.
                if (position != -1) {
                    resultListView.setSelection(position);
                }
            }
        });

        initData();

    }

    /**
     * Resets the list and adapter, then chooses a source. With a group key, a server fetch runs
     * when NewPerson is true or the saved user name differs from the current one, and otherwise
     * the "localperson" cache is used. Without a key, the people saved under the user name are
     * shown with the side bar hidden.
     */
    private void initData() {
        groupkey = (String) getArguments().get("groupparamlist");
        // The adapter is built on this same list object, so clearing it here also empties what the
        // adapter shows.
        personlist.clear();
        phoneBookListAdapter = new PhoneBookListAdapter(getActivity(),
                personlist, handler);
        resultListView.setAdapter(phoneBookListAdapter);
        resultListView.setCanDrag(false);
        if (groupkey != null) {// 指定群组
            PreferencesObjectUtil preferencesObjectUtil = new PreferencesObjectUtil(
                    getActivity());
            if ((Boolean) preferencesObjectUtil.readObject("NewPerson")
                    || !((String) preferencesObjectUtil
                    .readObject("LoginUserName")).equals(loginUserName)) {
                progressDlg.show();
                getGroupListProvider = new UnitListProvider(
                        (BaseActivity) getActivity(), handler);
                // Page "1" with empty condition arguments requests the unfiltered list. The reply
                // reaches the handler as MSG_CHANNEL_OK.
                getGroupListProvider.getPersonList(url, "1", "", "");
            } else {
                updateViewWithLocalData();
            }
        } else {
            // 全部群组
            PreferencesObjectUtil preferencesObjectUtil = new PreferencesObjectUtil(
                    getActivity());
            if ((Boolean) preferencesObjectUtil.readObject("NewPerson")
                    || !((String) preferencesObjectUtil
                    .readObject("LoginUserName")).equals(loginUserName)) {
            }
            // A missing saved list becomes an empty one, which then shows the no-data panel.
            personlist = ReadAndWritePerson.getPerson(getActivity(),
                    loginUserName) == null ? new ArrayList<Person>() : ReadAndWritePerson
                    .getPerson(getActivity(), loginUserName);
            phoneBookListAdapter.setPersonlist(personlist);
            phoneBookListAdapter.notifyDataSetChanged();
            setSelect();
            sideBar.setVisibility(View.GONE);
            if (personlist.isEmpty()) {
                showNodataListView();
            }
        }

        // Cancel leaves search mode by restoring the result list, tab indicator and pager.
        cancelBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                showResultListView();

            }
        });

        // Clearing the search text also reloads the unfiltered cache, but only while the result
        // list is the visible view.
        deleteImageView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                inputEditText.setText("");
                if (resultListView.getVisibility() == View.VISIBLE) {
                    updateViewWithLocalData();
                }
            }
        });
    }

    /**
     * Replaces personlist with the "localperson" cache, chooses the empty or result view, and
     * installs the search-box and history listeners. The same listeners are installed after a
     * server load, so whichever path ran last owns them.
     */
    private void updateViewWithLocalData() {
        personlist = ReadAndWritePerson
                .getPerson(getActivity(), "localperson") == null ? new ArrayList<Person>()
                : ReadAndWritePerson.getPerson(getActivity(), "localperson");
        phoneBookListAdapter.setPersonlist(personlist);
        phoneBookListAdapter.notifyDataSetChanged();
        if (personlist.isEmpty()) {
            showNodataListView();
        } else {
            showResultListView();
        }

        inputEditText.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                showSearchHistory();
            }
        });

        // Gaining focus opens the search history. When focus moves to the back button the activity
        // finishes, when it moves to the right button the selection is returned, and otherwise the
        // results come back and the keyboard is hidden.
        inputEditText.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    showSearchHistory();
                } else {
                    if (backBtn.hasFocus()) {
                        getActivity().finish();
                    } else if (rightBtn.hasFocus()) {
                        backWithData();

                    } else {
                        showResultListView();
                        InputMethodManager inputMethodManager = (InputMethodManager) getActivity()
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputMethodManager
                                .hideSoftInputFromWindow(
                                        getActivity().getCurrentFocus()
                                                .getWindowToken(),
                                        InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }

            }
        });

        // On key-down of Enter, D-pad down or button X with non-empty text, the term is saved to
        // history, the keyboard is toggled, the list is cleared and a filtered request is sent
        // with the text as the condition.
        inputEditText.setOnKeyListener(new OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                switch (event.getAction()) {
                    case KeyEvent.ACTION_DOWN:
                        if ((keyCode == KeyEvent.KEYCODE_ENTER)
                                || (keyCode == KeyEvent.KEYCODE_DPAD_DOWN)
                                || (keyCode == KeyEvent.KEYCODE_BUTTON_X)) {
                            if (inputEditText.getText().toString().equals("")) {
                                break;
                            }
                            addSearchHistory();
                            ((InputMethodManager) getActivity()
                                    .getSystemService(
                                            Context.INPUT_METHOD_SERVICE))
                                    .toggleSoftInput(0,
                                            InputMethodManager.HIDE_NOT_ALWAYS);
                            progressDlg.show();
                            personlist.clear();
                            getGroupListProvider = new UnitListProvider(
                                    (BaseActivity) getActivity(), handler);
                            getGroupListProvider.getPersonList(url, "1",
                                    inputEditText.getText().toString(), "");
                            // Marks the coming result as filtered, so it is not written over the
                            // "localperson" cache.
                            isHasCondition = true;
                        }
                    default:
                        break;
                }
                // Returning false lets the EditText still handle the key normally.
                return false;
            }
        });

        historyListView.setDivider(null);
        historyAdapter = new ArrayAdapter<String>(getActivity(),
                R.layout.item_phonebook_searchhistorylist,
                R.id.textview_item_searchhistory, historyData);
        historyListView.setAdapter(historyAdapter);
        // Picking a history entry repeats its search. The trailing "all" entry maps to an empty
        // condition, which reloads the full list and clears isHasCondition, so that result is
        // cached again.
        historyListView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                String conditionFromHis = historyData.get(position).equals(
                        getString(R.string.all)) ? "" : historyData
                        .get(position);
                inputEditText.setText(conditionFromHis);
                ((InputMethodManager) getActivity().getSystemService(
                        Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0,
                        InputMethodManager.HIDE_NOT_ALWAYS);
                progressDlg.show();
                personlist.clear();
                getGroupListProvider = new UnitListProvider(
                        (BaseActivity) getActivity(), handler);
                getGroupListProvider.getPersonList(url, "1",
                        conditionFromHis, "");
                isHasCondition = conditionFromHis.equals("") ? false : true;
            }
        });
        setSelect();
    }

    /**
     * Refills personlist in place from whatever is stored under the given key and shows the
     * results. A missing entry leaves the list empty, yet the result view is still shown.
     */
    private void getGroupList(String groupkey) {
        List<Person> newPerson = new ArrayList<Person>();
        newPerson = ReadAndWritePerson.getPerson(getActivity(), groupkey);
        progressDlg.dismiss();
        resultListView.onRefreshComplete();
        personlist.clear();
        if (newPerson != null) {
            for (Person person : newPerson) {
                personlist.add(person);
            }
        }
        phoneBookListAdapter.notifyDataSetChanged();
        showResultListView();

    }

    /**
     * Flattens the persons of every classification in the "groupList" result into one list, gives
     * each a sort letter and orders them, then refills personlist in place. It also re-installs
     * the search listeners and caches the list unless a search condition is active.
     */
    private void updatePhoneBookList(Map map) {
        List<Person> list = new ArrayList<Person>();
        list.clear();
        GroupList list1 = new GroupList();
        list1 = (GroupList) map.get("groupList");
        List<ClassifyVO> classifylist = list1.getClassifylist();
        for (ClassifyVO classifyVO : classifylist) {
            // This local variable shadows the field and holds only one classification's persons.
            List<Person> personlist = classifyVO.getPersonlist();
            list.addAll(personlist);
        }
        List<String> OrderList = new ArrayList<String>();

        if (list == null || list.size() == 0) {
        } else {

            List<Person> newPerson = null;

            // filledletter edits and returns the same list, so sorting newPerson with the pinyin
            // comparator reorders list itself, and that order is what reaches personlist below.
            newPerson = filledletter(list);
            for (Person p : newPerson) {
                if (!OrderList.contains(p.getSortLetters())) {
                    OrderList.add(p.getSortLetters());
                }
            }
            Collections.sort(OrderList);
            Collections.sort(newPerson, pinyinComparator);

        }
        // Cleared and refilled rather than reassigned, so the list object the adapter was built
        // with keeps receiving the data.
        personlist.clear();
        personlist.addAll(list);
        phoneBookListAdapter.notifyDataSetChanged();
        if (personlist.isEmpty()) {
            showNodataListView();
        } else {
            showResultListView();
        }

        inputEditText.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                showSearchHistory();
            }
        });

        inputEditText.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    showSearchHistory();
                } else {
                    if (backBtn.hasFocus()) {
                        getActivity().finish();
                    } else if (rightBtn.hasFocus()) {
                        backWithData();

                    } else {
                        showResultListView();
                        InputMethodManager inputMethodManager = (InputMethodManager) getActivity()
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputMethodManager
                                .hideSoftInputFromWindow(
                                        getActivity().getCurrentFocus()
                                                .getWindowToken(),
                                        InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }

            }
        });

        inputEditText.setOnKeyListener(new OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                switch (event.getAction()) {
                    case KeyEvent.ACTION_DOWN:
                        if ((keyCode == KeyEvent.KEYCODE_ENTER)
                                || (keyCode == KeyEvent.KEYCODE_DPAD_DOWN)
                                || (keyCode == KeyEvent.KEYCODE_BUTTON_X)) {
                            if (inputEditText.getText().toString().equals("")) {
                                break;
                            }
                            addSearchHistory();
                            ((InputMethodManager) getActivity()
                                    .getSystemService(
                                            Context.INPUT_METHOD_SERVICE))
                                    .toggleSoftInput(0,
                                            InputMethodManager.HIDE_NOT_ALWAYS);
                            progressDlg.show();
                            personlist.clear();
                            // Reuses the provider whose reply led here, rather than creating a new
                            // one as the local-data path does.
                            getGroupListProvider.getPersonList(url, "1",
                                    inputEditText.getText().toString(), "");
                            isHasCondition = true;
                        }
                    default:
                        break;
                }
                return false;
            }
        });

        historyListView.setDivider(null);
        historyAdapter = new ArrayAdapter<String>(getActivity(),
                R.layout.item_phonebook_searchhistorylist,
                R.id.textview_item_searchhistory, historyData);
        historyListView.setAdapter(historyAdapter);
        historyListView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                String conditionFromHis = historyData.get(position).equals(
                        getString(R.string.all)) ? "" : historyData
                        .get(position);
                inputEditText.setText(conditionFromHis);
                ((InputMethodManager) getActivity().getSystemService(
                        Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0,
                        InputMethodManager.HIDE_NOT_ALWAYS);
                progressDlg.show();
                personlist.clear();
                getGroupListProvider.getPersonList(url, "1", conditionFromHis,
                        "");
                isHasCondition = conditionFromHis.equals("") ? false : true;
            }
        });

        // Only unfiltered results are cached, so the "localperson" cache read by initData and the
        // clear button never holds a search subset.
        if (!isHasCondition) {
            saveLocalPerson();
        }
        setSelect();
    }

    /**
     * Writes the current rows under "localperson". The cast relies on personlist being an
     * ArrayList, which every assignment in this class ensures.
     */
    private void saveLocalPerson() {
        ReadAndWritePerson.setPerson(
                getActivity(), (ArrayList<Person>) personlist, "localperson");
    }

    /**
     * Resets every row's flag, then ticks each row whose id equals the id of a stored
     * "selectingPerson" entry. The cost is rows times selections. With no stored selection, all
     * rows end unticked.
     */
    public void setSelect() {
        List<Person> selectingPerson = new ArrayList<Person>();
        selectingPerson = ReadAndWritePerson.getPerson(getActivity(),
                "selectingPerson");
        if (selectingPerson != null) {
            for (Person person : personlist) {
                person.setSelected(false);
            }
            for (Person selectingP : selectingPerson) {
                for (Person person : personlist) {
                    if (selectingP != null
                            && selectingP.getId().equals(person.getId())) {
                        person.setSelected(true);
                    }
                }
            }
        } else {
            for (Person person : personlist) {
                person.setSelected(false);
            }
        }
        phoneBookListAdapter.notifyDataSetChanged();
    }

    /**
     * 获取ListView的数据设置字母索引到改变的集合中
     */
    private List<Person> filledletter(List<Person> date) {
        // Fills each person's sort letter from the first character of the pinyin of the name,
        // upper-cased. A pinyin starting "zhang" gives "Z". An empty or null pinyin, or one
        // starting with a non-letter, gives "#".
        for (int i = 0; i < date.size(); i++) {
            String pinyin = pinyin4jUtils.hanziToPinyin(
                    date.get(i).getName(), "");
            // 获取firstChar
            String firstChar = "";
            if (pinyin != null && (!pinyin.equals(""))) {
                firstChar = pinyin.substring(0, 1).toUpperCase();
            }

            if (firstChar.matches("[A-Z]")) { // 数据源的字母匹配

                date.get(i).setSortLetters(firstChar.toUpperCase());
            } else {

                date.get(i).setSortLetters("#"); // 设置#
            }

        }

        return date;

    }

    /**
     * Keeps the five most recent search terms under keys "1" to "5" in the "searchpersonlist"
     * preferences. For example, stored [a, b] and a new term c become 1=c, 2=a, 3=b. With five
     * stored terms the oldest is dropped.
     */
    private void addSearchHistory() {
        SharedPreferences sharedPreferences = getActivity()
                .getSharedPreferences("searchpersonlist",
                        Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        List<String> history = new ArrayList<String>();
        history.add(sharedPreferences.getString("1", null));
        history.add(sharedPreferences.getString("2", null));
        history.add(sharedPreferences.getString("3", null));
        history.add(sharedPreferences.getString("4", null));
        history.add(sharedPreferences.getString("5", null));
        String str = inputEditText.getText().toString();
        // A term equal to the newest stored one is not added again. The "all" label is not added
        // when the history is empty. Other repeats further down are still added.
        if (!str.equals("")) {
            if (history.get(0) != null && str.equals(history.get(0))) {
            } else if (history.get(0) == null
                    && str.equals(getString(R.string.all)))
                ;
            else {
                history.add(0, str);
            }
        }
        // The whole file is rewritten. The "all" label goes under the empty key, and numbered keys
        // are written only until the first missing entry, so the numbers stay contiguous.
        editor.clear();
        editor.putString("", getString(R.string.all));
        for (int i = 1; i <= 5 && history.get(i - 1) != null; i++) {
            editor.putString(Integer.valueOf(i).toString(), history.get(i - 1));
        }
        editor.commit();
    }

    /**
     * Result mode: the list, right button, tab indicator and pager are shown, and the history
     * list, cancel button and no-data panel are hidden.
     */
    public void showResultListView() {
        noDataPanel.setVisibility(View.GONE);
        resultListView.setVisibility(View.VISIBLE);
        historyListView.setVisibility(View.GONE);
        rightBtn.setVisibility(View.VISIBLE);
        cancelBtn.setVisibility(View.GONE);
        indicator.setVisibility(View.VISIBLE);
        mViewPager.setVisibility(View.VISIBLE);
    }

    /**
     * Same layout as result mode, except that the no-data panel replaces the result list.
     */
    public void showNodataListView() {
        noDataPanel.setVisibility(View.VISIBLE);
        historyListView.setVisibility(View.GONE);
        resultListView.setVisibility(View.GONE);
        rightBtn.setVisibility(View.VISIBLE);
        cancelBtn.setVisibility(View.GONE);
        indicator.setVisibility(View.VISIBLE);
        mViewPager.setVisibility(View.VISIBLE);
    }

    /**
     * Search mode: results, tab indicator and pager are hidden, cancel replaces the right button,
     * focus goes to the search box, and the history list is rebuilt from the stored keys 1 to 5
     * with the "all" entry always last.
     */
    public void showSearchHistory() {
        resultListView.setVisibility(View.GONE);
        rightBtn.setVisibility(View.INVISIBLE);
        cancelBtn.setVisibility(View.VISIBLE);
        indicator.setVisibility(View.INVISIBLE);
        mViewPager.setVisibility(View.INVISIBLE);
        inputEditText.requestFocus();
        historyListView.setVisibility(View.VISIBLE);
        if (noDataPanel.getVisibility() == View.VISIBLE) {
            noDataPanel.setVisibility(View.GONE);
        }

        historyData.clear();
        SharedPreferences sharedPreferences = getActivity()
                .getSharedPreferences("searchpersonlist",
                        Context.MODE_PRIVATE);

        for (int i = 1; i <= 5; i++) {
            String str = sharedPreferences.getString(
                    Integer.valueOf(i).toString(), null);
            if (str != null) {
                historyData.add(str);
            }
        }
        historyData.add(getString(R.string.all));
        historyAdapter.notifyDataSetChanged();
    }

    /**
     * Reapplies the stored selection on every return, since another page or screen may have
     * changed "selectingPerson" in the meantime.
     */
    @Override
    public void onResume() {
        setSelect();
        Log.i("AAA", "onResume");
        super.onResume();
    }

    /**
     * Hides the floating side-bar letter when this page leaves view, so it does not stay over the
     * next page. The null check covers calls that arrive before onViewCreated.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (!isVisibleToUser) {
            if (dialog != null) {
                dialog.setVisibility(View.GONE);
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onPause() {
        Log.i("AAA", "onPause");
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

}
