/*
 * Builds a bar with a sort menu and a filter panel from a ConditionVO, and reports the chosen sort
 * and filter conditions to a listener. initData(ConditionVO) stores the conditions, fills a
 * ListView with the sort items, and creates one helper view per filter condition according to its
 * show type, registering each helper in mFilterViewList. Filter helpers report choices through
 * mFilterListener, which keeps resultFilterCondition at one entry per item key. Refer choices open
 * ReferValuesMultiActivity and return through onActivityResult, which the host activity has to
 * forward. Confirming, or picking a sort item, sends resultSortConditon and resultFilterCondition
 * to the onSortAndFilterViewListener, and resetScreeningMenu closes the panel.
 */
package wa.android.crm.object.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import wa.android.common.activity.BaseActivity;
import wa.android.crm.commonform.data.AddressVO;
import wa.android.crm.commonform.view.refer.ReferValuesMultiActivity;
import wa.android.crm.comstants.Constants;
import wa.android.crm.object.adapter.SortAdapter;
import wa.android.crm.object.data.ConditionVO;
import wa.android.crm.object.data.FilterConditionVO;
import wa.android.crm.object.data.FilterDataVO;
import wa.android.crm.object.data.SortConditionVO;
import wa.android.libs.commonform.data.ArchiveVO;
import wa.android.yonyoucrm.R;

/**
 * Handles its own header, reset and confirm clicks in onClick, so every registered child shares
 * one switch on the view id.
 */
public class SortAndFilterView extends LinearLayout implements
        View.OnClickListener {

    /**
     * onActivityResult compares this value with the result code, not the request code, before it
     * routes begin and end dates to setDate.
     */
    public static final int REQUEST_CODE_DATE = 103;
    private LayoutInflater mInflater;
    /**
     * Cast from the constructor's context, so this view only works inside a BaseActivity; it is
     * used to start the refer picker for a result.
     */
    private BaseActivity mContext;
    private View mScreeningView;
    private LinearLayout mSmartMenu, mSmartSortBtn, mFilterBtn;
    private FrameLayout mScreeningPanel;
    private RelativeLayout mSmartSortPanel, mSmartFilterPanel;
    private LinearLayout mFilterContainer, mFilterMenu;
    private ListView mSmartSortListView;
    private Button mFilterReset, mFilterConfirm;
    /**
     * Track which panel is open; pressing the header button of an open panel closes the whole menu
     * through resetScreeningMenu.
     */
    private boolean mIsSortShow, mIsFilterShow;
    private List<SortConditionVO> mSortConditionList;
    private List<FilterConditionVO> mFilterConditionList;
    /**
     * Holds the filter helper objects in the order their views were added to mFilterContainer;
     * confirm scans it for InputForFilterView and setDate scans it for DateIntervalForFilterView.
     */
    private List<Object> mFilterViewList;
    /**
     * Stays null until a sort item is picked; whatever it holds is sent on every confirm and every
     * sort pick.
     */
    private SortConditionVO resultSortConditon;
    /**
     * Accumulated filter selections, kept at one entry per item key by removing a match before
     * appending; the reset button clears it, but initData(ConditionVO) does not.
     */
    private List<FilterConditionVO> resultFilterCondition = new ArrayList<FilterConditionVO>();
    private ImageView mSmartSortOrder;

    /**
     * Set on each refer click, so the picker result that arrives in onActivityResult is written
     * back to the view that opened the picker.
     */
    private ReferForFilterView currentReferClickView = null;//记录当前点击的参照筛选项
    private ConditionVO mConditionVO;


    /**
     * Only the superclass is set up here; the layout inflation and field setup happen in the
     * three-argument constructor.
     */
    public SortAndFilterView(Context context) {
        super(context);
    }

    public SortAndFilterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = (BaseActivity) context;
        // The list must exist before initViews and any later initData call, because both rebuild
        // paths clear it.
        mFilterViewList = new ArrayList<Object>();
        initViews();
    }


    /**
     * Passes defStyle 0, so inflation from XML goes through the same setup as the three-argument
     * constructor.
     */
    public SortAndFilterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    private void initViews() {
        mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with a null parent drops the root's XML layout params, which is why
        // full-width, wrap-content params are set by hand before adding the view.
        mScreeningView = mInflater.inflate(
                R.layout.layout_sort_and_filter_view, null);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mScreeningView.setLayoutParams(params);
        addView(mScreeningView);
        mSmartMenu = (LinearLayout) mScreeningView.findViewById(R.id.smartMenu);
        mSmartSortBtn = (LinearLayout) mScreeningView
                .findViewById(R.id.screeningSmartSortBtn);
        mSmartSortOrder = (ImageView) mScreeningView.findViewById(R.id.smartsort_order);
        mFilterBtn = (LinearLayout) mScreeningView
                .findViewById(R.id.screeningFilterBtn);
        mScreeningPanel = (FrameLayout) mScreeningView
                .findViewById(R.id.screeningPanel);
        mSmartSortPanel = (RelativeLayout) mScreeningView
                .findViewById(R.id.smartSortPanel);
        mSmartFilterPanel = (RelativeLayout) mScreeningView
                .findViewById(R.id.smartScreeningPanel);
        mFilterContainer = (LinearLayout) mScreeningView
                .findViewById(R.id.screeningContainer);
        mFilterMenu = (LinearLayout) mScreeningView
                .findViewById(R.id.screeningMenu);
        mSmartSortListView = (ListView) mScreeningView
                .findViewById(R.id.smartSortListView1);
        mFilterReset = (Button) mScreeningView.findViewById(R.id.screeningReset);
        mFilterConfirm = (Button) mScreeningView
                .findViewById(R.id.screeningConfirm);
        // All five click sources route to onClick; tapping the sort panel itself, outside its list
        // rows, closes the menu.
        mSmartSortBtn.setOnClickListener(this);
        mFilterBtn.setOnClickListener(this);
        mSmartSortPanel.setOnClickListener(this);
        mFilterReset.setOnClickListener(this);
        mFilterConfirm.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Reset rebuilds every filter view from the stored mConditionVO, with an empty
            // selection list, then tells the listener so it can reload.
            case R.id.screeningReset:
                // 重置筛选条件
                mFilterContainer.removeAllViews();
                mFilterViewList.clear();
                resultFilterCondition.clear();
                initData();
                if (mListener != null) {
                    mListener.onResetFilterListener();
                }
                break;
            case R.id.screeningConfirm:
                // 确认筛选条件，文本条件取输入框当前值
                List<FilterConditionVO> conditionVOArrayList = new ArrayList<FilterConditionVO>();

                for (FilterConditionVO conditionVO : resultFilterCondition) {
                    if (TextUtils.equals("string", conditionVO.getShowtype())) {
                        conditionVOArrayList.add(conditionVO);
                    }
                }
                resultFilterCondition.removeAll(conditionVOArrayList);

                for (Object object : mFilterViewList) {
                    if (object instanceof InputForFilterView) {
                        //string
                        resultFilterCondition.add(((InputForFilterView) object).getInputValue());
                    }
                }

                // The listener gets the field list itself, so later selection changes are visible
                // through the same list object.
                mListener.onSortAndFilterListener(resultSortConditon, resultFilterCondition);
                resetScreeningMenu();
                break;

            case R.id.screeningSmartSortBtn:
                // 切换智能排序菜单显示状态
                if (!mIsSortShow) {
                    mIsSortShow = true;
                    mScreeningPanel.setVisibility(View.VISIBLE);

                    // Each header button is expected to hold an ImageView at child 0 and a
                    // TextView at child 1; these casts depend on that layout order.
                    ImageView sImageView = (ImageView) mSmartSortBtn.getChildAt(0);
                    TextView sTextView = (TextView) mSmartSortBtn.getChildAt(1);
                    ImageView fImageView = (ImageView) mFilterBtn.getChildAt(0);
                    TextView fTextView = (TextView) mFilterBtn.getChildAt(1);

                    mSmartFilterPanel.setVisibility(View.GONE);
                    fImageView.setBackgroundResource(R.drawable.nav_ic_filter_norm);
                    fTextView.setTextColor(Color.parseColor("#666666"));

                    mSmartSortPanel.setVisibility(View.VISIBLE);
                    sImageView.setBackgroundResource(R.drawable.nav_ic_rank_sel);
                    sTextView.setTextColor(Color.parseColor("#33aaff"));


                } else {
                    resetScreeningMenu();
                }
                break;
            case R.id.screeningFilterBtn:
                // 切换筛选显示状态
                if (!mIsFilterShow) {
                    mIsFilterShow = true;
                    mScreeningPanel.setVisibility(View.VISIBLE);

                    ImageView sImageView = (ImageView) mSmartSortBtn.getChildAt(0);
                    TextView sTextView = (TextView) mSmartSortBtn.getChildAt(1);
                    ImageView fImageView = (ImageView) mFilterBtn.getChildAt(0);
                    TextView fTextView = (TextView) mFilterBtn.getChildAt(1);

                    mSmartFilterPanel.setVisibility(View.VISIBLE);
                    fImageView.setBackgroundResource(R.drawable.nav_ic_filter_sel);
                    fTextView.setTextColor(Color.parseColor("#33aaff"));

                    mSmartSortPanel.setVisibility(View.GONE);
                    sImageView.setBackgroundResource(R.drawable.nav_ic_rank_norm);
                    sTextView.setTextColor(Color.parseColor("#666666"));
                } else {
                    resetScreeningMenu();
                }

                break;
            case R.id.smartSortPanel:
                resetScreeningMenu();
                break;
            default:
                break;
        }
    }

    private onSortAndFilterViewListener mListener;
    /**
     * Receives results from this view: the chosen sort, which may be null, plus the filter list,
     * or a notice that the filters were reset.
     */
    public interface onSortAndFilterViewListener {
        void onSortAndFilterListener(SortConditionVO resultSortConditon,
                                     List<FilterConditionVO> resultFilterCondition);

        void onResetFilterListener();
    }


    /**
     * A null or unchanged listener is ignored, so once a listener is set, passing null leaves it
     * in place.
     */
    public void setOnSortAndFilterListener(onSortAndFilterViewListener listener) {
        if (mListener == listener) {
            return;
        }
        if (listener != null) {
            this.mListener = listener;

        }
    }

    /**
     * True hides the shared panel container and false shows it; the header buttons are left
     * unchanged.
     */
    public void setEnableScreeningPanel(boolean hidden) {
        if (hidden) {
            mScreeningPanel.setVisibility(View.GONE);
        } else {
            mScreeningPanel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Public entry point: stores the conditions, drops the helper views of any earlier build, then
     * rebuilds. Selections already in resultFilterCondition are kept.
     */
    public void initData(ConditionVO conditionVO) {
        mConditionVO = conditionVO;
        mFilterContainer.removeAllViews();
        mFilterViewList.clear();
        initData();
    }

    private void initData() {
        // A fresh callback object is made on every build, before any helper view is created, so
        // each view built below gets this instance.
        mFilterListener = new onFilterClickListener() {

            @Override
            public void onSwitchClickListener(FilterConditionVO filterVO) {
                // Replace by item key: the first match is removed and the loop stops at once,
                // since continuing to iterate after remove would throw
                // ConcurrentModificationException; the new condition is then appended.
                for (FilterConditionVO oldFilterConditionVO : resultFilterCondition) {
                    if (oldFilterConditionVO.getItemkey().equals(filterVO.getItemkey())) {
                        resultFilterCondition.remove(oldFilterConditionVO);
                        break;
                    }
                }
                resultFilterCondition.add(filterVO);
            }

            @Override
            public void onReferClickListtener(ReferForFilterView frefer, FilterConditionVO filterVO) {
                // Prefills the picker with the ids already chosen for this item, joined by commas.
                // Example: ids 11, 12, 13 give "11,12,13"; with no earlier entry, or null data, it
                // stays "".
                currentReferClickView = frefer;
                String pk_value = "";
                for (FilterConditionVO oldFilterConditionVO : resultFilterCondition) {
                    if (oldFilterConditionVO.getItemkey().equals(filterVO.getItemkey())) {
                        List<FilterDataVO> filterdata = oldFilterConditionVO.getFilterdata();
                        if (filterdata != null) {
                            for (int i = 0; i < filterdata.size(); i++) {
                                if (i == filterdata.size() - 1) {
                                    pk_value += filterdata.get(i).getId();
                                } else {
                                    pk_value += (filterdata.get(i).getId() + ",");
                                }
                            }

                        }
                        break;
                    }
                }

                Intent intent = new Intent(getContext(), ReferValuesMultiActivity.class);
                intent.putExtra("itemname", filterVO.getName());
                intent.putExtra("referto", filterVO.getReferto());
                intent.putExtra("orgid", Constants.getOrgId(mContext));
                intent.putExtra("pk_value", pk_value);
                // The picker answers with request code 609, which onActivityResult matches only if
                // the host activity forwards its result.
                mContext.startActivityForResult(intent, 609);

            }

            @Override
            public void onEnumClickListener(FilterConditionVO filterVO) {
                for (FilterConditionVO oldFilterConditionVO : resultFilterCondition) {
                    if (oldFilterConditionVO.getItemkey().equals(filterVO.getItemkey())) {
                        resultFilterCondition.remove(oldFilterConditionVO);
                        break;
                    }
                }
                resultFilterCondition.add(filterVO);

            }

            @Override
            public void onDateClickListener(FilterConditionVO filterVO) {
                for (FilterConditionVO oldFilterConditionVO : resultFilterCondition) {
                    if (oldFilterConditionVO.getItemkey().equals(filterVO.getItemkey())) {
                        resultFilterCondition.remove(oldFilterConditionVO);
                        break;
                    }
                }
                resultFilterCondition.add(filterVO);

            }

            // Address choices are accepted but change no state.
            @Override
            public void onAddressClickListtener(String filterId, AddressVO addressVO) {
            }
        };
        // With no stored conditions, nothing is built and the panels keep their current contents.
        if (mConditionVO != null) {

            mSortConditionList = mConditionVO.getSortcondition();
            if (mSortConditionList != null && mSortConditionList.size() > 0) {
                // Without sort items, the sort header row and the sort panel are hidden.
                createConditionSortView();

            } else {
                mSmartMenu.setVisibility(GONE);
                mSmartSortPanel.setVisibility(View.GONE);
            }
            mFilterConditionList = mConditionVO.getFiltercondition();
            if (mFilterConditionList != null && mFilterConditionList.size() > 0) {
                createConditionFilterView();
            }
        }
    }


    /**
     * Dispatches on each condition's show type; a type that matches no case gets no view and no
     * entry in mFilterViewList.
     */
    private void createConditionFilterView() {
        for (FilterConditionVO filterVO : mFilterConditionList) {
            switch (filterVO.getShowtype()) {
                case "enum":
                    // 创建枚举View
                    List<FilterDataVO> filterDataList = filterVO.getFilterdata();
                    // Enum options are deselected so a rebuilt view starts with nothing chosen,
                    // matching the emptied selection after a reset.
                    for (FilterDataVO filterdata : filterDataList) {
                        filterdata.setSelected(false);
                    }
                    EnumForFilterView enumView = new EnumForFilterView(
                            mContext, filterVO, mFilterListener);
                    mFilterContainer.addView(enumView.getView());
                    mFilterViewList.add(enumView);
                    break;
                case "dateinterval":
                    // 创建时间间隔View
                    DateIntervalForFilterView dateForFilterView = new DateIntervalForFilterView(
                            mContext, filterVO, mFilterListener);
                    mFilterContainer.addView(dateForFilterView.getView());
                    mFilterViewList.add(dateForFilterView);
                    break;
                case "date":
                    // 创建指定时间View
                    DateForFilterView dateForFilterView2 = new DateForFilterView(
                            mContext, filterVO, mFilterListener);
                    mFilterContainer.addView(dateForFilterView2.getView());
                    mFilterViewList.add(dateForFilterView2);
                    break;
                case "refer":
                    // 创建参照View
                    ReferForFilterView referForFilterView = new ReferForFilterView(
                            mContext, filterVO, mFilterListener);
                    mFilterContainer.addView(referForFilterView.getView());
                    mFilterViewList.add(referForFilterView);
                    break;
                case "switch":
                    SwitchForFilterView switchForFilterView = new SwitchForFilterView(
                            mContext, filterVO, mFilterListener);
                    mFilterContainer.addView(switchForFilterView.getView());
                    mFilterViewList.add(switchForFilterView);
                    break;
                case "string":
                    // Text inputs get no click listener; their values are collected only when
                    // confirm is pressed.
                    InputForFilterView inputFilter =
                            new InputForFilterView(
                                    mContext, filterVO);
                    mFilterContainer.addView(inputFilter.getView());
                    mFilterViewList.add(inputFilter);
                    break;
            }
        }

    }

    private void createConditionSortView() {
        SortAdapter sortAdapter = new SortAdapter(mContext, mSortConditionList);
        mSmartSortListView.setAdapter(sortAdapter);
        mSmartSortListView
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // For "bidirection" items the order starts at orderby and then flips on
                        // every pick. Example: with orderby "asc", picks give asc, desc, asc, and
                        // the arrow icon follows. Other items always use orderby and hide the
                        // arrow.
                        SortConditionVO io = mSortConditionList.get(position);
                        setSmartSortTitle(io.getName());
                        if ("bidirection".equals(io.getOrderdirection())) {
                            if ("".equals(io.getCurrentOrder()) || io.getCurrentOrder() == null) {
                                io.setCurrentOrder(io.getOrderby());
                            } else {
                                if ("asc".equals(io.getCurrentOrder())) {
                                    io.setCurrentOrder("desc");
                                } else if ("desc".equals(io.getCurrentOrder())) {
                                    io.setCurrentOrder("asc");
                                }
                            }
                            if ("asc".equals(io.getCurrentOrder())) {
                                mSmartSortOrder.setBackgroundResource(R.drawable.nav_ic_rank_up);
                            } else if ("desc".equals(io.getCurrentOrder())) {
                                mSmartSortOrder.setBackgroundResource(R.drawable.nav_ic_rank_down);
                            }
                            mSmartSortOrder.setVisibility(View.VISIBLE);
                        } else {
                            mSmartSortOrder.setVisibility(View.GONE);
                            io.setCurrentOrder(io.getOrderby());
                        }
                        // A previously selected item that loses selection has its order cleared,
                        // so picking it again starts from orderby; afterwards only items whose key
                        // equals the picked key are selected.
                        for (SortConditionVO s : mSortConditionList) {
                            if (!s.getItemkey().equals(io.getItemkey())) {
                                if (s.isSelected()) {
                                    s.setCurrentOrder("");
                                }
                            }
                            if (s.getItemkey().equals(io.getItemkey())) {
                                s.setSelected(true);
                            } else {
                                s.setSelected(false);
                            }
                        }

                        // Recolors the visible rows only; a row counts when its first child's
                        // class is exactly TextView, so a TextView subclass is skipped.
                        for (int idx = 0; idx < parent.getChildCount(); idx++) {
                            LinearLayout ll = (LinearLayout) parent.getChildAt(idx);
                            if (ll.getChildCount() > 0 && TextView.class.equals(ll.getChildAt(0).getClass())) {
                                TextView tv = (TextView) ll.getChildAt(0);
                                if (ll == view) {
                                    tv.setTextColor(Color.parseColor("#33aaff"));
                                } else {
                                    tv.setTextColor(Color.parseColor("#333333"));
                                }

                            }
                        }
                        // 选中具体排序项时在首位补回“智能排序”，选回“智能排序”时移除
                        try {
                            // An item with an empty item key stands for the default sort. Picking
                            // a real item while the first entry is real inserts that default at
                            // the front, e.g. [A, B] becomes [default, A, B]; picking the default
                            // removes it again, giving [A, B].
                            if (!"".equals(io.getItemkey()) && !"".equals(mSortConditionList.get(0).getItemkey())) {
                                SortConditionVO sortVO = new SortConditionVO();
                                sortVO.setItemkey("");
                                sortVO.setName("智能排序");
                                mSortConditionList.add(0, sortVO);
                                SortAdapter sa = (SortAdapter) parent.getAdapter();
                                sa.notifyDataSetChanged();
                            } else if ("".equals(io.getItemkey()) && "".equals(mSortConditionList.get(0).getItemkey())) {
                                mSortConditionList.remove(0);
                                SortAdapter sa = (SortAdapter) parent.getAdapter();
                                sa.notifyDataSetChanged();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The menu closes and results are sent only when a listener is set; the
                        // picked item is stored either way.
                        resultSortConditon = io;
                        if (mListener != null) {
                            resetScreeningMenu();
                            mListener.onSortAndFilterListener(resultSortConditon,
                                    resultFilterCondition);
                        }
                    }

                });
    }


    /**
     * Callbacks through which the helper filter views report a user's choice back to this view.
     */
    public interface onFilterClickListener {
        void onDateClickListener(FilterConditionVO filterVO);

        void onEnumClickListener(FilterConditionVO filterVO);

        void onReferClickListtener(ReferForFilterView referForFilterView, FilterConditionVO filterVO);

        void onAddressClickListtener(String filterId, AddressVO addressVO);

        void onSwitchClickListener(FilterConditionVO filterVO);
    }

    private onFilterClickListener mFilterListener;


    /**
     * 重置菜单状态
     */
    public void resetScreeningMenu() {
        mIsSortShow = false;
        mIsFilterShow = false;
        mScreeningPanel.setVisibility(View.GONE);

        ImageView sImageView = (ImageView) mSmartSortBtn.getChildAt(0);
        TextView sTextView = (TextView) mSmartSortBtn.getChildAt(1);
        ImageView fImageView = (ImageView) mFilterBtn.getChildAt(0);
        TextView fTextView = (TextView) mFilterBtn.getChildAt(1);

        mSmartFilterPanel.setVisibility(View.VISIBLE);
        fImageView.setBackgroundResource(R.drawable.nav_ic_filter_norm);
        fTextView.setTextColor(Color.parseColor("#666666"));

        mSmartSortPanel.setVisibility(View.GONE);
        sImageView.setBackgroundResource(R.drawable.nav_ic_rank_norm);
        sTextView.setTextColor(Color.parseColor("#666666"));
    }

    /**
     * 设置智能排序头部Title
     */
    private void setSmartSortTitle(String title) {
        TextView sTextView = (TextView) mSmartSortBtn.getChildAt(1);
        if (title != null) {
            sTextView.setText(title);
        }
    }

    /**
     * 重置筛选条件
     */
    public void resetScreeningCondition() {
        // 重置筛选条件
        mFilterContainer.removeAllViews();
        mFilterViewList.clear();
        initData();
        if (mListener != null) {
            mListener.onResetFilterListener();
        }
        setSmartSortTitle("智能排序");
    }

    /**
     * Needs to be called by the host activity. Only a non-null intent is handled: result code 31
     * with request code 609 carries refer choices, and a result code equal to REQUEST_CODE_DATE
     * carries dates for any request code.
     */
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        if (data != null) {
            switch (resultCode) {
                case 31:
                    switch (requestCode) {
                        case 609:
                            //参照选择结果返回
                            ArrayList<ArchiveVO> enumvalues = (ArrayList<ArchiveVO>) data
                                    .getSerializableExtra("refervaluelist");
                            ArrayList<FilterDataVO> filterDataVOS = new ArrayList<FilterDataVO>();
                            if (enumvalues != null && enumvalues.size() > 0) {
                                for (ArchiveVO enumValueVO : enumvalues) {
                                    FilterDataVO dataVO = new FilterDataVO();
                                    dataVO.setId(enumValueVO.getId());
                                    dataVO.setValue(enumValueVO.getName());
                                    filterDataVOS.add(dataVO);
                                }
                                //选中参照之后，更新结果属性
                                if (currentReferClickView != null) {
                                    currentReferClickView.setValue(filterDataVOS);
                                    // An older entry with the same itemkey is removed before the
                                    // new reference condition is appended, so one item keeps one
                                    // entry.
                                    FilterConditionVO referVO = currentReferClickView.getValue();
                                    for (FilterConditionVO oldFilterConditionVO : resultFilterCondition) {
                                        if (oldFilterConditionVO.getItemkey().equals(referVO.getItemkey())) {
                                            resultFilterCondition.remove(oldFilterConditionVO);
                                            break;
                                        }
                                    }
                                    resultFilterCondition.add(referVO);
                                }
                            }
                            break;
                    }
                    break;
                case REQUEST_CODE_DATE:
                    // The filter id selects the date-interval view; blank dates are skipped inside
                    // setDate.
                    String filterId3 = data.getStringExtra("filterid");
                    String beginDate = data.getStringExtra("begindate");
                    String endDate = data.getStringExtra("enddate");
                    setDate(filterId3, beginDate, endDate);
                    break;
            }


        }
    }

    /**
     * Updates the first exact DateIntervalForFilterView whose item key equals filterId and whose
     * show type is "dateinterval". A null or empty date leaves that end unchanged, and a null
     * filterId does nothing.
     */
    private void setDate(String filterId, String beginDate, String endDate) {
        if (filterId != null) {
            for (Object obj : mFilterViewList) {
                if (DateIntervalForFilterView.class.equals(obj.getClass()) &&
                        ((DateIntervalForFilterView) obj).getFilterVO()
                                .getItemkey().equals(filterId) &&
                        "dateinterval"
                                .equals(((DateIntervalForFilterView) obj)
                                        .getFilterVO().getShowtype())) {
                    if (beginDate != null && !"".equals(beginDate)) {
                        ((DateIntervalForFilterView) obj).setBeginDate(beginDate);
                    }
                    if (endDate != null && !"".equals(endDate)) {
                        ((DateIntervalForFilterView) obj).setEndDate(endDate);
                    }
                    break;
                }
            }
        }
    }


}
