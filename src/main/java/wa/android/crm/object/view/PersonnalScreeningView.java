/*
 * Builds a sort-and-filter panel for a list screen: a tab bar opens either a sort list or a stack
 * of filter rows, and each row is built by an inner class for one filter show type (owner, refer,
 * enum, address, date or boolean). Every choice is written into mParamItemList, a list of
 * ParamItems with the ids filter, userlist, sort and newCondition, which goes to
 * onPersonnalScreeningListener when a sort is picked or the filters are confirmed.
 * setParamItemList has to run before initData so that saved choices and the address record come
 * back into the rows. Pickers started from rows return through onActivityResult, which the host
 * must forward to this view. Chosen addresses are also kept as a short history in preferences.
 */
package wa.android.crm.object.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import wa.android.common.activity.BaseActivity;
import wa.android.common.network.login.SavedLoginConfig;
import wa.android.common.utils.PreferencesUtil;
import wa.android.crm.commonform.activity.AddressReferActivity;
import wa.android.crm.commonform.activity.CFComboActivity;
import wa.android.crm.commonform.data.AddressListVO;
import wa.android.crm.commonform.data.AddressVO;
import wa.android.crm.commonform.data.FilterDataVO;
import wa.android.crm.commonform.data.FilterVO;
import wa.android.crm.commonform.data.SchemeList;
import wa.android.crm.commonform.data.SortVO;
import wa.android.crm.commonform.dataprovider.AddressProvider;
import wa.android.crm.object.activity.CustomCalendarScreeningActivity;
import wa.android.crm.object.activity.ObjectListActivity;
import wa.android.crm.object.activity.PersonnalListActivity;
import wa.android.crm.object.activity.ScreeningActivity;
import wa.android.libs.commonform.data.EnumValueVO;
import wa.android.libs.commonform.data.ParamItem;
import wa.android.yonyoucrm.R;
import wa.android.yonyoucrm.activity.MainBoardActivity;

/**
 * 自定义筛选View
 */
public class PersonnalScreeningView extends LinearLayout implements View.OnClickListener {
	/**
	 * Id of the boolean filter whose row is shown only while a customer-level enum option
	 * (SCUSTOMERLEVELID_ONE or SCUSTOMERLEVELID_TWO) is selected.
	 */
	private static final String SHOTSPANCOID = "vdef47";
	/**
	 * Enum option ids that isEnableHotSpanco accepts as making the SHOTSPANCOID boolean row
	 * available.
	 */
	private static final String SCUSTOMERLEVELID_ONE = "khdj01";
	private static final String SCUSTOMERLEVELID_TWO = "khdj02";
	/**
	 * These keys serve as paramids in the filter ParamItem and as map keys in mAddressRecord and
	 * in the saved address history.
	 */
	private static final String PROVINCE = "PK_PROVINCE";
	private static final String CITY = "PK_CITY";
	private static final String REGION = "PK_REGION";
	/**
	 * Column count of each enum grid; it is also the step used to count grid rows when sizing the
	 * grid.
	 */
	private static final int SENUM_SHOW_COUNT = 4;
	/**
	 * Column count of the address and history grids; the address grid holds four cells: province,
	 * city, region and a blank filler.
	 */
	private static final int SADDRESS_SHOW_COUNT = 4;
	/**
	 * Limit on saved address history entries: savedAddress keeps the new entry plus at most this
	 * many minus one older ones.
	 */
	private static final int SADDRESS_HISTORY_SHOW_COUNT = 4;

	/**
	 * Request codes for the pickers. onActivityResult switches on the result code, so these same
	 * values are also matched there as result codes.
	 */
	private static final int REQUEST_CODE_USERLIST = 101;
	private static final int REQUEST_CODE_REFER = 102;
	private static final int REQUEST_CODE_DATE = 103;
	/**
	 * Request code for the address picker; its answer is recognised by RESULT_CODE_ADDRESS
	 * together with the entrance extra, not by this code.
	 */
	private static final int REQUEST_CODE_ADDRESS = 100;
	private static final int RESULT_CODE_ADDRESS = 1;

	/**
	 * Passed to the person picker as the funcode extra.
	 */
	private String mFunCode;
	/**
	 * When true, picking a sort item, confirming filters or tapping the sort panel background
	 * collapses the panel through resetScreeningMenu.
	 */
	private boolean mEnableHiddenView;
	/**
	 * State of the only-myself switch on the owner row. While it is true, tapping the owner row
	 * opens no picker and mUserList holds just the login user.
	 */
	private boolean mHasOnlyShow;
	/**
	 * Set in initData when a stored enum choice includes a customer-level id; it decides whether
	 * the SHOTSPANCOID row starts visible, and it only has an effect if that enum filter comes
	 * before the boolean filter in the scheme.
	 */
	private boolean mIsShowForHotSpanco;
	/**
	 * Outgoing parameters. The listvalue of the filter item holds maps with paramid and paramvalue
	 * keys; paramvalue is a plain value for single-select filters and a list of such maps for
	 * multi-select and date filters.
	 */
	private List<ParamItem> mParamItemList;
	private BaseActivity mContext;
	private SchemeList mSchemeListMap;
	/**
	 * Receives the finished parameter list; setOnScreeningListener never sets it back to null.
	 */
	private onPersonnalScreeningListener mListener;
	/**
	 * One shared callback object, created in initData and handed to every filter row; it turns row
	 * actions into changes of mParamItemList.
	 */
	private onFilterClickListener mFilterListener;
	/**
	 * The boolean row for SHOTSPANCOID, kept so that enum clicks can show, hide and reset it; it
	 * is null when the scheme has no such filter.
	 */
	private BooleanForFilterAdapter mHotSpancoView;
	/**
	 * Row objects of mixed classes in display order. Lookups match them by exact class, then by
	 * filter id and show type.
	 */
	private List<Object> mFilterViewList;
	private List<SortVO> mSmartSortList;
	private LayoutInflater mInflater;
	private Fragment mFragment;
	/**
	 * Ids of the persons selected for the owner filter. They are read from the incoming userlist
	 * item and written back when the filters are confirmed.
	 */
	private ArrayList<String> mUserList;
	/**
	 * Currently chosen province, city and region, keyed by PROVINCE, CITY and REGION. The map is
	 * saved to history on confirm and used to prefill the address row.
	 */
	private Map<String, AddressVO> mAddressRecord;
	private View mScreeningView;
	private RelativeLayout mSmartSortPanel;
	private RelativeLayout mSmartFilterPanel;
	private LinearLayout mSmartMenu;
	private LinearLayout mSmartSortBtn;
	private ImageView mSmartSortOrder;
	private LinearLayout mFilterBtn;
	private FrameLayout mScreeningPanel;
	private ListView mSmartSortListView;
	private LinearLayout mFilterContainer;
	private LinearLayout mFilterMenu;
	private Button mFilterReset;
	private Button mFilterConfirm;

	public PersonnalScreeningView(Context context) {
		this(context, null);
	}

	public PersonnalScreeningView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * The context is cast to BaseActivity, so this view only works inside one. mContext must be
	 * set before initViews, which uses it to get the inflater.
	 */
	public PersonnalScreeningView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = (BaseActivity) context;

		mFilterViewList = new ArrayList<>();
		mUserList = new ArrayList<>();
		mAddressRecord = new HashMap<>();

		initViews();
	}

	public void setFunCode(String funCode) {
		this.mFunCode = funCode;
	}

	public void setEnableHiddenView(boolean enable) {
		this.mEnableHiddenView = enable;
	}

	/**
	 * Copies only the filter, userlist and sort items of a previous parameter list into
	 * mParamItemList, appending to what is already there, and collects the userlist ids into
	 * mUserList. It then checks that the stored address filter still matches some saved history
	 * entry; if no entry matches, the three address filters are dropped.
	 */
	public void setParamItemList(List<ParamItem> paramItemList) {
		if (mParamItemList == null) {
			mParamItemList = new ArrayList<>();
		}
		if (paramItemList != null) {
			// Any exception while copying or checking is only printed, which can leave the state
			// partly updated.
			try {
				for (ParamItem paramItemTemp : paramItemList) {
					if ("filter".equals(paramItemTemp.getId())) {
						mParamItemList.add(paramItemTemp);
					}
					if ("userlist".equals(paramItemTemp.getId())) {
						mParamItemList.add(paramItemTemp);
						// The paramid of each userlist entry is a person id;
						// setUserListForParamItemList writes them back in the same shape.
						for (Map<String, Object> valueMap : paramItemTemp.getListvalue()) {
							mUserList.add((String) valueMap.get("paramid"));
						}
					}
					if ("sort".equals(paramItemTemp.getId())) {
						mParamItemList.add(paramItemTemp);
					}
				}

				// 判断收藏地址是否有效
				mAddressRecord.clear();
				// flag ends true only when some history entry matches the stored province and,
				// where both the filter and the entry have them, the city and the region.
				boolean flag = false;
				Object provincePKId = getFilterForParamItemList(PROVINCE);
				List<Map<String, AddressVO>> addrTempList = readAddress();
				if (addrTempList.size() > 0) {
					// mAddressRecord is cleared for each entry so that it holds only the levels of
					// the entry under test. On a match the loop breaks and that entry's levels
					// stay in the record.
					for (Map<String, AddressVO> temp : addrTempList) {
					mAddressRecord.clear();
					flag = false;
					// If there is no province filter, flag stays false, every entry fails, and the
					// address filters get dropped.
					if (provincePKId != null && temp.containsKey(PROVINCE)) {
						AddressVO addressVO = temp.get(PROVINCE);
						if (provincePKId.equals(addressVO.getId())) {
							mAddressRecord.put(PROVINCE, addressVO);
							flag = true;
						}
					}
					Object cityPKId = getFilterForParamItemList(CITY);
					// A level is compared only when both the filter and the entry have it.
					// Example: a filter with province P and city C against an entry with province
					// P and city D turns flag false, and the next entry is tried. An entry with
					// only province P would match.
					if (flag && cityPKId != null && temp.containsKey(CITY)) {
						AddressVO addressVO = temp.get(CITY);
						if (cityPKId.equals(addressVO.getId())) {
							mAddressRecord.put(CITY, addressVO);
							flag = true;
						} else {
							flag = false;
						}
					}
					Object regionPKId = getFilterForParamItemList(REGION);
					if (flag && regionPKId != null && temp.containsKey(REGION)) {
						AddressVO addressVO = temp.get(REGION);
						if (regionPKId.equals(addressVO.getId())) {
							mAddressRecord.put(REGION, addressVO);
							flag = true;
						} else {
							flag = false;
						}
					}
					if (flag) {
						break;
					}
					}
					// This runs only when some history exists. With an empty history the stored
					// address filters are kept even though mAddressRecord stays empty.
					if (!flag) {
						deleteFilterForParamItemList(PROVINCE);
						deleteFilterForParamItemList(CITY);
						deleteFilterForParamItemList(REGION);
						mAddressRecord.clear();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Rebuilds every filter row from the given scheme. mParamItemList and mUserList are kept, so
	 * choices set earlier through setParamItemList show up in the new rows. If a fragment is
	 * given, it receives the picker results instead of the activity.
	 */
	public void initData(SchemeList schemeList, Fragment fragment) {
		this.mSchemeListMap = schemeList;
		mFragment = fragment;

		// Both flags are worked out again while the rows are built, so they start false here.
		this.mHasOnlyShow = false;
		this.mIsShowForHotSpanco = false;
		mFilterContainer.removeAllViews();
		mFilterViewList.clear();

		initData();
	}

	/**
	 * Same as the two-argument form without a fragment, so pickers are started by the activity.
	 */
	public void initData(SchemeList schemeList) {
		this.initData(schemeList, null);
	}

	/**
	 * 初始化界面控件
	 */
	private void initViews() {
		// The tab buttons in the inflated layout must have an ImageView as child 0 and a TextView
		// as child 1, because the tab styling code casts them by position.
		mInflater = (LayoutInflater) this.mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		mScreeningView = mInflater.inflate(R.layout.layout_personnal_screening, null);

		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		mScreeningView.setLayoutParams(params);
		this.addView(mScreeningView);

		mSmartMenu = (LinearLayout) mScreeningView.findViewById(R.id.smartMenu);
		mSmartSortBtn = (LinearLayout) mScreeningView.findViewById(R.id.screeningSmartSortBtn);
		mSmartSortOrder = (ImageView) mScreeningView.findViewById(R.id.smartsort_order);
		mFilterBtn = (LinearLayout) mScreeningView.findViewById(R.id.screeningFilterBtn);
		mScreeningPanel = (FrameLayout) mScreeningView.findViewById(R.id.screeningPanel);
		this.mSmartSortPanel = (RelativeLayout) mScreeningView.findViewById(R.id.smartSortPanel);
		this.mSmartFilterPanel = (RelativeLayout) mScreeningView.findViewById(R.id.smartScreeningPanel);
		this.mFilterContainer = (LinearLayout) mScreeningView.findViewById(R.id.screeningContainer);
		this.mFilterMenu = (LinearLayout) mScreeningView.findViewById(R.id.screeningMenu);
		this.mSmartSortListView = (ListView) mScreeningView.findViewById(R.id.smartSortListView1);
		this.mFilterReset = (Button) this.mScreeningView.findViewById(R.id.screeningReset);
		this.mFilterConfirm = (Button) this.mScreeningView.findViewById(R.id.screeningConfirm);

		mSmartSortBtn.setOnClickListener(this);
		mFilterBtn.setOnClickListener(this);
		this.mSmartSortPanel.setOnClickListener(this);
		this.mFilterReset.setOnClickListener(this);
		this.mFilterConfirm.setOnClickListener(this);
	}

	/**
	 * Passing false shows the panel with the filter tab highlighted; passing true hides the panel.
	 */
	public void setEnableScreeningPanel(boolean hidden) {
		if (!hidden) {
			ImageView fImageView = (ImageView) mFilterBtn.getChildAt(0);
			TextView fTextView = (TextView) mFilterBtn.getChildAt(1);
			fImageView.setBackgroundResource(R.drawable.nav_ic_filter_sel);
			fTextView.setTextColor(Color.parseColor("#f7b517"));

			mScreeningPanel.setVisibility(View.VISIBLE);
		} else {
			mScreeningPanel.setVisibility(View.GONE);
		}
	}

	/**
	 * 初始化视图数据
	 */
	private void initData() {
		// Shared callback for every filter row. Each method either turns a row action into changes
		// of mParamItemList, mUserList or mAddressRecord, or starts a picker.
		mFilterListener = new onFilterClickListener() {
			@Override
			public void onReferClickListener(final ReferForFilterAdapter adapter, FilterVO filterVO) {
				if ("owner".equals(filterVO.getShowtype())) { // 参照显示类型：owner（人员参照）
					// While the only-myself switch is on, tapping the owner row does nothing.
					if (!mHasOnlyShow) {
						Intent intent = new Intent();
						intent.setClass(mContext, PersonnalListActivity.class);
						intent.putExtra("title", "部门人员");
						// The picker is multi-select unless the filter is marked single-select
						// with Y; the refer picker below follows the same rule.
						if ("Y".equals(filterVO.getIssingleselected())) {
							intent.putExtra("ismultiselected", false);
						} else {
							intent.putExtra("ismultiselected", true);
						}
						intent.putExtra("funcode", mFunCode);
						intent.putExtra("filterid", filterVO.getId());
						intent.putStringArrayListExtra("userlist", mUserList);

						// When the host is MainBoardActivity and a fragment was given, the
						// fragment starts the picker so that its onActivityResult gets the answer;
						// otherwise the activity starts it. In both cases the result must reach
						// this view's onActivityResult.
						if (MainBoardActivity.class.equals(mContext.getClass())
								&& mFragment != null) {
							mFragment.startActivityForResult(intent, REQUEST_CODE_USERLIST);
						} else {
							mContext.startActivityForResult(intent, REQUEST_CODE_USERLIST);
						}
					}
				} else if ("refer".equals(filterVO.getShowtype())) { // 参照显示类型：refer（通用参照）
					// 需要先准备参照数据
					List<EnumValueVO> enumvaluelist = new ArrayList<>();
					// Each option of the filter becomes an EnumValueVO. It is marked selected when
					// its id is in the row's current choice, so the picker opens with that choice
					// ticked.
					for (FilterDataVO filter : filterVO.getFilterdata()) {
						EnumValueVO enumValue = new EnumValueVO();
						enumValue.setValue(filter.getId());
						enumValue.setText(filter.getName());

						if (adapter.getReferSelectedList() != null) {
							for (EnumValueVO tempEnum : adapter.getReferSelectedList()) {
								if (tempEnum.getValue() != null
										&& tempEnum.getValue().equals(filter.getId())) {
									enumValue.setIsselect(true);
								}
							}
						}
						enumvaluelist.add(enumValue);
					}

					// 页面跳转
					Intent intent = new Intent();
					intent.setClass(mContext, CFComboActivity.class);
					intent.putExtra("title", filterVO.getName());
					intent.putExtra("filterid", filterVO.getId());
					intent.putExtra("enumlist", (Serializable) enumvaluelist);
					intent.putExtra("entrance", "screen_refer");
					if ("Y".equals(filterVO.getIssingleselected())) {
						intent.putExtra("ismultiselected", false);
					} else {
						intent.putExtra("ismultiselected", true);
					}

					if (MainBoardActivity.class.equals(mContext.getClass())
							&& mFragment != null) {
						mFragment.startActivityForResult(intent, REQUEST_CODE_REFER);
					} else {
						mContext.startActivityForResult(intent, REQUEST_CODE_REFER);
					}
				}
			}

			@Override
			public void onEnumClickListener(FilterVO filterVO, List<Map<String, Object>> paramItemList) {
				// paramItemList is the enum row's full current choice as paramid/paramvalue maps.
				if (paramItemList.size() > 0) {
					// For single-select, only the first map's paramvalue is stored, as a plain
					// value rather than a list. For multi-select, the list itself is stored.
					if ("Y".equals(filterVO.getIssingleselected())) {
						for (Map<String, Object> subItem : paramItemList) {
							// 仅选择其中一个保存
							setFilterForParamItemList(filterVO.getId(), subItem.get("paramvalue"));
							break;
						}
					} else {
						// 存在多个值
						setFilterForParamItemList(filterVO.getId(), paramItemList);
					}
				} else { // 删除此条数据的对应项
					// An empty choice removes the filter entry instead of storing an empty list.
					deleteFilterForParamItemList(filterVO.getId());
				}
			}

			// state is begindate or enddate, and dateString is the time in milliseconds as text.
			// The stored value of a date filter is a list with one map per state: a map already
			// there for the state is updated in place, otherwise a new one is appended. If the
			// stored value is not a list, the cast throws and the exception is only printed.
			@Override
			public void onDateClickListtener(FilterVO filterVO, String state, String dateString) {
				try {
					Object paramItemList = getFilterForParamItemList(filterVO.getId());
					if (paramItemList != null) {
						boolean flag = false;
						for (Map<String, Object> tempItem : (List<Map<String, Object>>) paramItemList) {
							if (state != null && state.equals(tempItem.get("paramid"))) {
								tempItem.put("paramvalue", dateString);
								flag = true;
								break;
							}
						}
						if (!flag) {
							Map<String, Object> subItem = new HashMap<>();
							subItem.put("paramid", state);
							subItem.put("paramvalue", dateString);
							((List<Map<String, Object>>) paramItemList).add(subItem);
						}
					} else {
						List<Map<String, Object>> paramItemList1 = new ArrayList<>();
						Map<String, Object> subItem = new HashMap<>();
						subItem.put("paramid", state);
						subItem.put("paramvalue", dateString);
						paramItemList1.add(subItem);
						setFilterForParamItemList(filterVO.getId(), paramItemList1);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onSwitchClickListener(View sender) {
				// Toggles the only-myself switch. Turning it on replaces mUserList with the login
				// user's id and puts the owner row's text in the open style; turning it off
				// empties mUserList. mHasOnlyShow is flipped last, so this branch tests the state
				// from before the tap.
				if (!mHasOnlyShow) {
					sender.setBackgroundResource(com.galnovex.utils.R.drawable.cell_ic_switchon);
					mUserList.clear();
					mUserList.add(SavedLoginConfig.getInstance(mContext).getUserId());
					for (Object object : mFilterViewList) {
						if (ReferForFilterAdapter.class.equals(object.getClass())) {
							if ("owner".equals(((ReferForFilterAdapter) object).getFilterVO().getShowtype())) {
								((ReferForFilterAdapter) object).setOpenReferDesc("已选择", "");
							}
						}
					}
				} else {
					mUserList.clear();
					for (Object object : mFilterViewList) {
						if (ReferForFilterAdapter.class.equals(object.getClass())) {
							if ("owner".equals(((ReferForFilterAdapter) object).getFilterVO().getShowtype())) {
								((ReferForFilterAdapter) object).setOpenReferDesc("请选择", "");
							}
						}
					}
					sender.setBackgroundResource(com.galnovex.utils.R.drawable.cell_ic_switchoff);
				}
				mHasOnlyShow = !mHasOnlyShow;
			}

			@Override
			public void onAddressClickListtener(String regionType, AddressVO addressVO) {
				// Picking a higher level makes the levels below it invalid: a new province removes
				// city and region from both the filter and mAddressRecord, and a new city removes
				// the region. The history click of the address row relies on this by reporting
				// province, city and region in that order.
				try {
					switch (regionType) {
						case PROVINCE:
							setFilterForParamItemList(regionType, addressVO.getId());
							deleteFilterForParamItemList(CITY);
							deleteFilterForParamItemList(REGION);

							// 保存地址到临时的地址变量中
							mAddressRecord.put(PROVINCE, addressVO);
							mAddressRecord.remove(CITY);
							mAddressRecord.remove(REGION);
							break;
						case CITY:
							setFilterForParamItemList(regionType, addressVO.getId());
							deleteFilterForParamItemList(REGION);

							// 保存地址到临时的地址变量中
							mAddressRecord.put(CITY, addressVO);
							mAddressRecord.remove(REGION);
							break;
						case REGION:
							setFilterForParamItemList(regionType, addressVO.getId());

							// 保存地址到临时的地址变量中
							mAddressRecord.put(REGION, addressVO);
							break;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};

		// Nothing is built without a scheme. mParamItemList is created here if setParamItemList
		// was never called, because the helpers below iterate it.
		if (mSchemeListMap != null) {
			if (mParamItemList == null) {
				mParamItemList = new ArrayList<>();
			}

			// 设置智能排序数据
			mSmartSortList = mSchemeListMap.getSortlist();
			// The selected sort id is read from the last map in the listvalue of the stored sort
			// item. It is then matched against the scheme's sort ids to mark the item and set the
			// tab title.
			if (mSmartSortList != null && mSmartSortList.size() > 0) {
				String sortSelectedId = null;
				for (ParamItem paramItem : mParamItemList) {
					if ("sort".equals(paramItem.getId())) {
						for (Map<String, Object> map : paramItem.getListvalue()) {
							sortSelectedId = (String) map.get("paramid");
						}
						break;
					}
				}
				for (SortVO sortVO : mSmartSortList) {
					if (sortSelectedId != null && sortSelectedId.equals(sortVO.getId())) {
						sortVO.setSelected(true);
						setSmartSortTitle(sortVO.getName());
						break;
					}
				}
				createConditionSortView(mSmartSortList);
			} else {
				// With no sort options, both the sort tab area and the sort panel are hidden.
				mSmartMenu.setVisibility(View.GONE);
				mSmartSortPanel.setVisibility(View.GONE);
			}
			// 设置快速筛选数据
			List<FilterVO> filterList = mSchemeListMap.getFilterlist();
			if (filterList != null && filterList.size() > 0) {
				for (FilterVO filterVO : mSchemeListMap.getFilterlist()) {
					switch (filterVO.getShowtype()) {
						case "owner":
							// 人员参照
							ReferForFilterAdapter referAdapter2 = new ReferForFilterAdapter(mContext, filterVO, mFilterListener);
							mFilterContainer.addView(referAdapter2.getView());
							mFilterViewList.add(referAdapter2);
							// Restores the owner row's text and switch from the user ids collected
							// by setParamItemList.
							if (mUserList.size() > 0) {
								setUserList(filterVO.getId(), mUserList);
							}
							break;
						case "refer":
							// 通用参照
							ReferForFilterAdapter referAdapter1 = new ReferForFilterAdapter(mContext, filterVO, mFilterListener);
							mFilterContainer.addView(referAdapter1.getView());
							mFilterViewList.add(referAdapter1);
							try {
								// A stored list of paramid maps is turned back into EnumValueVOs
								// by matching its ids against the filter's options. Ids that are
								// no longer among the options are dropped.
								Object referItem = getFilterForParamItemList(filterVO.getId());
								if (referItem != null && ArrayList.class.equals(referItem.getClass())) {
									List<EnumValueVO> referList = new ArrayList<>();
									for (Map<String, Object> tempItem : (List<Map<String, Object>>) referItem) {
										for (FilterDataVO eFilterData : filterVO.getFilterdata()) {
											if (eFilterData.getId().equals(tempItem.get("paramid"))) {
												EnumValueVO enumValue = new EnumValueVO();
												enumValue.setValue(eFilterData.getId());
												enumValue.setText(eFilterData.getName());
												referList.add(enumValue);
											}
										}
									}
									setReferList(filterVO.getId(), referList);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							break;
						case "enum":
							/** 数据处理部分 */
							try {
								// For single-select, the stored value is a plain id compared
								// directly with each option; for multi-select, it is a list of
								// maps. Any selected customer-level id sets mIsShowForHotSpanco.
								Object enumItem = getFilterForParamItemList(filterVO.getId());
								if ("Y".equals(filterVO.getIssingleselected())) {
									for (FilterDataVO eFilterData : filterVO.getFilterdata()) {
										if (eFilterData.getId().equals(enumItem)) {
											eFilterData.setSelected(true);
											if (isEnableHotSpanco((String) enumItem)) {
												mIsShowForHotSpanco = true;
											}
										} else {
											eFilterData.setSelected(false);
										}
									}
								} else {
									// All options are cleared first, so a multi-select row with no
									// stored value starts with nothing selected.
									for (FilterDataVO eFilterData : filterVO.getFilterdata()) {
										eFilterData.setSelected(false);
									}
									if (enumItem != null && ArrayList.class.equals(enumItem.getClass())) {
										if (((List<Map<String, Object>>) enumItem).size() > 0) {
											for (Map<String, Object> tempEnum : (List<Map<String, Object>>) enumItem) {
												for (FilterDataVO eFilterData : filterVO.getFilterdata()) {
													if (eFilterData.getId().equals(tempEnum.get("paramid"))) {
														eFilterData.setSelected(true);
														if (isEnableHotSpanco((String) tempEnum.get("paramid"))) {
															mIsShowForHotSpanco = true;
														}
													}
												}
											}
										}
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}

							/** View绘制和相应处理 */
							EnumForFilterView enumForFilterView = new EnumForFilterView(
									mContext, filterVO, mFilterListener);
							mFilterContainer.addView(enumForFilterView.getView());
							mFilterViewList.add(enumForFilterView);
							break;
						case "address":
							// 地址参照
							AddressForFilterView addressForFilterView = new AddressForFilterView(
									mContext, filterVO, mFilterListener);
							mFilterContainer.addView(addressForFilterView.getView());
							mFilterViewList.add(addressForFilterView);
							break;
						case "date":
							// 日期选择
							try {
								// When a stored date list exists, each matching option's name is
								// overwritten with the stored millisecond text and the option is
								// marked selected; DateForFilterAdapter.getView parses that text
								// back into a date. Otherwise the options get placeholder labels
								// and are unselected.
								for (FilterDataVO filterDataVO : filterVO.getFilterdata()) {
									Object dateItem = getFilterForParamItemList(filterVO.getId());
									if (dateItem != null && ArrayList.class.equals(dateItem.getClass())) {
										for (Map<String, Object> tempItem : (List<Map<String, Object>>) dateItem) {
											if (filterDataVO.getId().equals(tempItem.get("paramid"))) {
												filterDataVO.setName((String) tempItem.get("paramvalue"));
												filterDataVO.setSelected(true);
											}
										}
									} else {
										if ("begindate".equals(filterDataVO.getId())) {
											filterDataVO.setName("开始时间");
										}
										if ("enddate".equals(filterDataVO.getId())) {
											filterDataVO.setName("结束时间");
										}
										filterDataVO.setSelected(false);
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}

							DateForFilterAdapter dateForFilterView = new DateForFilterAdapter(mContext, filterVO, mFilterListener);
							mFilterContainer.addView(dateForFilterView.getView());
							mFilterViewList.add(dateForFilterView);
							break;
						case "boolean":
							// 布尔选择
							try {
								Object boolItem = getFilterForParamItemList(filterVO.getId());
								// A boolean filter is stored as the value Y while on and is
								// removed while off.
								if (boolItem != null && "Y".equals(boolItem)) {
									filterVO.setSelected(true);
								} else {
									filterVO.setSelected(false);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							// The boolean row writes to mParamItemList itself, so it gets no
							// callback.
							BooleanForFilterAdapter booleanForFilterView = new BooleanForFilterAdapter(mContext, filterVO, null);
							mFilterContainer.addView(booleanForFilterView.getView());
							mFilterViewList.add(booleanForFilterView);
							// The SHOTSPANCOID row starts visible only if an earlier enum row
							// restored a customer-level choice; later enum clicks show or hide it.
							if (SHOTSPANCOID.equals(filterVO.getId())) {
								mHotSpancoView = booleanForFilterView;
								if (mIsShowForHotSpanco) {
									mHotSpancoView.getConvertView().setVisibility(View.VISIBLE);
								} else {
									mHotSpancoView.getConvertView().setVisibility(View.GONE);
								}
							}
							break;
					}
				}
			} else {
				// With no filters, the filter area is hidden and the sort panel is shown instead.
				mSmartMenu.setVisibility(View.GONE);
				mSmartFilterPanel.setVisibility(View.GONE);
				mSmartSortPanel.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * The host must call this with picker results. It dispatches on resultCode: 1 with the
	 * entrance majorObjectList_filterAddress delivers an AddressVO, while 101, 102 and 103 deliver
	 * person ids, refer choices and dates. Results with null data are ignored.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data != null) {
			switch (resultCode) {
				case RESULT_CODE_ADDRESS:
					String entrance = data.getStringExtra("entrance");
					if (entrance != null && entrance.equals("majorObjectList_filterAddress")) {
						AddressVO addressVO = (AddressVO) data.getSerializableExtra("address");
						setAddress(addressVO);
					}
					break;
				case REQUEST_CODE_USERLIST:
					String filterId = data.getStringExtra("filterid");
					ArrayList<String> userList = data.getStringArrayListExtra("userlist");
					setUserList(filterId, userList);
					break;
				case REQUEST_CODE_REFER:
					String filterId2 = data.getStringExtra("filterid");
					List<EnumValueVO> referList = (List<EnumValueVO>) data.getSerializableExtra("backeddata");
					setReferList(filterId2, referList);
					break;
				case REQUEST_CODE_DATE:
					String filterId3 = data.getStringExtra("filterid");
					String beginDate = data.getStringExtra("begindate");
					String endDate = data.getStringExtra("enddate");
					setDate(filterId3, beginDate, endDate);
					break;
			}
		}
	}

	/**
	 * Updates the owner row that has the given filter id, then replaces mUserList. Example: a list
	 * holding only the login user's id turns the switch on and shows the open text; a list of
	 * three ids shows the closed text with a count of 3.
	 */
	private void setUserList(String filterId, ArrayList<String> userList) {
		for (Object object : mFilterViewList) {
			if (ReferForFilterAdapter.class.equals(object.getClass())) {
				if (((ReferForFilterAdapter) object).getFilterVO().getId().equals(filterId)) {
					if ("owner".equals(((ReferForFilterAdapter) object).getFilterVO().getShowtype())) {
						String userId = SavedLoginConfig.getInstance(mContext).getUserId();
						if (1 == userList.size() && userList.get(0).equals(userId)) {
							((ReferForFilterAdapter) object).setOpenReferDesc("已选择", "");
							((ReferForFilterAdapter) object).getSwitchForFilterView().setSwitchEnableOpen(true);
						} else {
							((ReferForFilterAdapter) object).setCloseReferDesc("已选择", userList.size() + "人");
						}
						break;
					}
				}
			}
		}
		// The list passed in is kept as is, so later changes to mUserList act on that same list
		// object.
		mUserList = userList;
	}

	/**
	 * Stores a refer row's choice and updates the row's text. No choice shows the placeholder in
	 * the open style, one choice shows its text, and more show a count. Single-select stores only
	 * the first value; multi-select stores each value as both paramid and paramvalue.
	 */
	private void setReferList(String filterId, List<EnumValueVO> referList) {
		if (filterId != null && referList != null) {
			for (Object object : mFilterViewList) {
				if (ReferForFilterAdapter.class.equals(object.getClass())) {
					if (((ReferForFilterAdapter) object).getFilterVO().getId().equals(filterId)) {
						if ("refer".equals(((ReferForFilterAdapter) object).getFilterVO().getShowtype())) {
							((ReferForFilterAdapter) object).setReferSelectedList(referList);
							String isSingleSelected = ((ReferForFilterAdapter) object).getFilterVO().getIssingleselected();
							if (referList.size() > 0) {
								if ("Y".equals(isSingleSelected)) {
									setFilterForParamItemList(filterId, referList.get(0).getValue());
								} else {
									List<Map<String, Object>> paramItemList = new ArrayList<>();
									for (EnumValueVO referVO : referList) {
										Map<String, Object> subItem = new HashMap<>();
										subItem.put("paramid", referVO.getValue());
										subItem.put("paramvalue", referVO.getValue());
										paramItemList.add(subItem);
									}
									setFilterForParamItemList(filterId, paramItemList);
								}
							} else { // 删除此条数据的对应项
								deleteFilterForParamItemList(filterId);
							}

							if (referList.size() == 0) {
								((ReferForFilterAdapter) object).setOpenReferDesc("请选择", "");
							} else if (1 == referList.size()) {
								((ReferForFilterAdapter) object).setCloseReferDesc(referList.get(0).getText(), "");
							} else {
								((ReferForFilterAdapter) object).setCloseReferDesc("已选择", referList.size() + "项");
							}

							break;
						}
					}
				}
			}
		}
	}

	/**
	 * Forwards picked dates to the matching date row. Null or empty strings are skipped, so one
	 * end can change without the other. The row's setters then report milliseconds back through
	 * onDateClickListtener.
	 */
	private void setDate(String filterId, String beginDate, String endDate) {
		if (filterId != null) {
			for (Object object : mFilterViewList) {
				if (DateForFilterAdapter.class.equals(object.getClass())) {
					if (((DateForFilterAdapter) object).getFilterVO().getId().equals(filterId)) {
						if ("date".equals(((DateForFilterAdapter) object).getFilterVO().getShowtype())) {
							if (beginDate != null && !"".equals(beginDate)) {
								((DateForFilterAdapter) object).setBeginDate(beginDate);
							}
							if (endDate != null && !"".equals(endDate)) {
								((DateForFilterAdapter) object).setEndDate(endDate);
							}
							break;
						}
					}
				}
			}
		}
	}

	/**
	 * Hands a picked address to the first address row. Which level it fills depends on that row's
	 * mRegionType, which was set when a grid cell was tapped.
	 */
	private void setAddress(AddressVO addressVO) {
		if (addressVO != null) {
			for (Object object : mFilterViewList) {
				if (AddressForFilterView.class.equals(object.getClass())) {
					if ("address".equals(((AddressForFilterView) object).getFilterVO().getShowtype())) {
						((AddressForFilterView) object).setAddress(addressVO);
						break;
					}
				}
			}
		}
	}

	/**
	 * Looks up the value stored for one paramid in the first filter item. It returns null when
	 * there is no filter item or no such entry. Otherwise the value is a String for single values,
	 * or a list of maps for multi-select and date filters.
	 */
	private Object getFilterForParamItemList(String paramId) {
		ParamItem paramItem = null;
		for (ParamItem item : mParamItemList) {
			if (item.getId().equals("filter")) {
				paramItem = item;
				break;
			}
		}
		if (paramItem != null) {
			for (Map<String, Object> item : paramItem.getListvalue()) {
				if (item.get("paramid").equals(paramId)) {
					return item.get("paramvalue");
				}
			}
		}

		return null;
	}

	/**
	 * Stores a value for a paramid in the filter item and creates that item on first use. Every
	 * entry that already has the paramid is overwritten; only if none exists is a new map
	 * appended, which keeps each paramid to a single entry.
	 */
	private void setFilterForParamItemList(String paramId, Object paramValue) {
		ParamItem paramItem = null;
		for (ParamItem item : mParamItemList) {
			if (item.getId().equals("filter")) {
				paramItem = item;
				break;
			}
		}
		if (paramItem == null) {
			paramItem = new ParamItem();
			paramItem.setListvalue(new ArrayList<Map<String, Object>>());
			paramItem.setId("filter");
			mParamItemList.add(paramItem);
		}

		boolean hasParamId = false;
		for (Map<String, Object> item : paramItem.getListvalue()) {
			if (item.get("paramid").equals(paramId)) {
				hasParamId = true;
				item.put("paramvalue", paramValue);
			}
		}
		if (!hasParamId) {
			Map<String, Object> subItem = new HashMap<>();
			subItem.put("paramid", paramId);
			subItem.put("paramvalue", paramValue);
			paramItem.getListvalue().add(subItem);
		}
	}

	/**
	 * Sets the value of a top-level ParamItem, not an entry of the filter item, and creates it
	 * when absent. It is used to set newCondition to Y before each notification.
	 */
	private void setCondStringForParamItemList(String paramId, String paramValue) {
		ParamItem paramItem = null;
		for (ParamItem item : mParamItemList) {
			if (item.getId().equals(paramId)) {
				paramItem = item;
				break;
			}
		}
		if (paramItem == null) {
			paramItem = new ParamItem();
			paramItem.setId(paramId);
			paramItem.setValue(paramValue);
			mParamItemList.add(paramItem);
		}
		paramItem.setValue(paramValue);
	}

	/**
	 * Removes the first entry with the paramid from the filter item; a missing item or entry does
	 * nothing. The loop stops right after removing through the list, so the iterator is never
	 * advanced after the change.
	 */
	private void deleteFilterForParamItemList(String paramId) {
		ParamItem paramItem = null;
		for (ParamItem item : mParamItemList) {
			if (item.getId().equals("filter")) {
				paramItem = item;
				break;
			}
		}

		if (paramItem != null) {
			try {
				Iterator<Map<String, Object>> iter = paramItem.getListvalue().iterator();
				while (iter.hasNext()) {
					Map<String, Object> item = iter.next();
					if (item.get("paramid").equals(paramId)) {
						paramItem.getListvalue().remove(item);
						break;
					}
				}
			} catch (Exception e) {
				e.getStackTrace();
			}
		}
	}

	/**
	 * Rebuilds the userlist item from scratch, with each person id as both paramid and paramvalue;
	 * the item is created when absent.
	 */
	private void setUserListForParamItemList(ArrayList<String> userList) {
		ParamItem paramItem = null;
		for (ParamItem item : mParamItemList) {
			if (item.getId().equals("userlist")) {
				paramItem = item;
				break;
			}
		}
		if (paramItem == null) {
			paramItem = new ParamItem();
			paramItem.setListvalue(new ArrayList<Map<String, Object>>());
			paramItem.setId("userlist");
			mParamItemList.add(paramItem);
		}

		paramItem.getListvalue().clear();
		for (String userPK : userList) {
			Map<String, Object> subItem = new HashMap<>();
			subItem.put("paramid", userPK);
			subItem.put("paramvalue", userPK);
			paramItem.getListvalue().add(subItem);
		}
	}

	/**
	 * Drops the whole userlist item, so an empty choice sends no userlist at all.
	 */
	private void delUserListForParamItemList() {
		ParamItem paramItem = null;
		for (ParamItem item : mParamItemList) {
			if (item.getId().equals("userlist")) {
				paramItem = item;
				break;
			}
		}
		if (paramItem != null) {
			mParamItemList.remove(paramItem);
		}
	}

	/**
	 * A null listener is ignored and the current one stays.
	 */
	public void setOnScreeningListener(onPersonnalScreeningListener listener) {
		if (mListener != listener) {
			if (listener != null) {
				this.mListener = listener;
			}
		}
	}

	/**
	 * dp转换为px
	 */
	private int dip2px(float dpValue) {
		// Rounds dp to pixels: 36 dp at density 2.0 gives 36 * 2.0 + 0.5 = 72.5, which truncates
		// to 72.
		DisplayMetrics displaysMetrics = new DisplayMetrics();
		mContext.getWindowManager().getDefaultDisplay().getMetrics(displaysMetrics);
		final float scale = displaysMetrics.density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 智能排序
	 */
	private void createConditionSortView(final List<SortVO> sortList) {
		// The adapter shares mSmartSortList, so adding or removing the leading default item in the
		// click handler shows up after notifyDataSetChanged.
		SortAdapter sortAdapter = new SortAdapter(mContext, sortList);
		mSmartSortListView.setAdapter(sortAdapter);
		mSmartSortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes mSmartSortList directly, which lines up with the adapter
				// because both use the same list.
				SortVO sortVO1 = mSmartSortList.get(position);
				setSmartSortTitle(sortVO1.getName());
				// For two-way items, a second tap on the same item flips between asc and desc,
				// while a first tap starts from the item's default order. Example: with default
				// asc, taps give asc, then desc, then asc.
				if ("Y".equals(sortVO1.getTwoWay())) { // 支持正序和逆序
					if (!"".equals(sortVO1.getCurrentOrder()) && sortVO1.getCurrentOrder() != null) { // 处理点击同一个项目
						if ("asc".equals(sortVO1.getCurrentOrder())) {
							sortVO1.setCurrentOrder("desc");
						} else if ("desc".equals(sortVO1.getCurrentOrder())) {
							sortVO1.setCurrentOrder("asc");
						}
					} else { // 处理点击不同的项目
						sortVO1.setCurrentOrder(sortVO1.getOrder());
					}
					if ("asc".equals(sortVO1.getCurrentOrder())) {
						mSmartSortOrder.setBackgroundResource(R.drawable.nav_ic_rank_up);
					} else if ("desc".equals(sortVO1.getCurrentOrder())) {
						mSmartSortOrder.setBackgroundResource(R.drawable.nav_ic_rank_down);
					}
					mSmartSortOrder.setVisibility(View.VISIBLE);
				} else {
					mSmartSortOrder.setVisibility(View.GONE);
				}

				// Other items that were selected lose their current order, so going back to one of
				// them later starts again from its default order.
				for (SortVO sortVO : mSmartSortList) {
					if (!sortVO.getId().equals(sortVO1.getId())) {
						if (sortVO.isSelected()) {
							sortVO.setCurrentOrder("");
						}
					}
					if (sortVO.getId().equals(sortVO1.getId())) {
						sortVO.setSelected(true);
					} else {
						sortVO.setSelected(false);
					}
				}

				// Recolours the visible rows directly, so the tapped row is highlighted without
				// waiting for a rebind.
				for (int idx = 0; idx < parent.getChildCount(); idx++) {
					LinearLayout item = (LinearLayout) parent.getChildAt(idx);
					if (item.getChildCount() > 0) {
						if (TextView.class.equals(item.getChildAt(0).getClass())) {
							TextView descText = (TextView) item.getChildAt(0);
							if (item == view) {
								descText.setTextColor(Color.parseColor("#f7b517"));
							} else {
								descText.setTextColor(Color.parseColor("#333333"));
							}
						}
					}
				}

				// 选中具体排序项时在首位补上“智能排序”，选回“智能排序”时移除
				try {
					// A blank-id item at the front stands for the default sort. It is added when a
					// real item is chosen and removed when the user picks it, so the list offers a
					// way back only while a real sort is active.
					if (!"".equals(sortVO1.getId()) && !"".equals(mSmartSortList.get(0).getId())) {
						SortVO sortVO = new SortVO();
						sortVO.setId("");
						sortVO.setName("智能排序");
						mSmartSortList.add(0, sortVO);
						SortAdapter sortAdapter = (SortAdapter) parent.getAdapter();
						sortAdapter.notifyDataSetChanged();
					} else if ("".equals(sortVO1.getId()) && "".equals(mSmartSortList.get(0).getId())) {
						mSmartSortList.remove(0);
						SortAdapter sortAdapter = (SortAdapter) parent.getAdapter();
						sortAdapter.notifyDataSetChanged();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				ParamItem paramItem = null;
				for (ParamItem item : mParamItemList) {
					if ("sort".equals(item.getId())) {
						paramItem = item;
						break;
					}
				}
				if (paramItem == null) {
					paramItem = new ParamItem();
					paramItem.setId("sort");
					mParamItemList.add(paramItem);
				}
				// The sort item always gets a fresh listvalue. It is empty for the default sort;
				// otherwise it holds one entry whose paramid is the sort id, a space and the
				// order, so an id amount with order desc is sent as amount desc.
				List<Map<String, Object>> list = new ArrayList<>();
				if (!"".equals(sortVO1.getId())) {
					Map<String, Object> subItem = new HashMap<>();
					String order;
					if (sortVO1.getCurrentOrder() != null && !"".equals(sortVO1.getCurrentOrder())) { // 带上正序或逆序参数
						order = " " + sortVO1.getCurrentOrder();
					} else {
						order = "";
					}
					subItem.put("paramid", sortVO1.getId() + order);
					subItem.put("paramvalue", "");
					list.add(subItem);
				}
				paramItem.setListvalue(list);
				// With no listener, the sort choice stays in mParamItemList and nothing is sent.
				if (mListener != null) {
					if (mEnableHiddenView) {
						resetScreeningMenu();
					}
					// newCondition is set to Y on every notification, for sort and filter alike.
					setCondStringForParamItemList("newCondition", "Y");
					mListener.onSortAndFilterListener("sort", mParamItemList);
				}
			}
		});
	}

	/**
	 * Collapses the panel and returns both tabs to their normal style. The filter panel is left
	 * visible, so setEnableScreeningPanel(false) later opens onto the filters.
	 */
	public void resetScreeningMenu() {
		this.mScreeningPanel.setVisibility(View.GONE);
		ImageView sImageView = (ImageView) mSmartSortBtn.getChildAt(0);
		TextView sTextView = (TextView) mSmartSortBtn.getChildAt(1);
		ImageView fImageView = (ImageView) mFilterBtn.getChildAt(0);
		TextView fTextView = (TextView) mFilterBtn.getChildAt(1);
		this.mSmartFilterPanel.setVisibility(View.VISIBLE);
		fImageView.setBackgroundResource(R.drawable.nav_ic_filter_norm);
		fTextView.setTextColor(Color.parseColor("#666666"));

		this.mSmartSortPanel.setVisibility(View.GONE);
		sImageView.setBackgroundResource(R.drawable.nav_ic_rank_norm);
		sTextView.setTextColor(Color.parseColor("#666666"));
	}

	/**
	 * Full reset for callers. It removes the blank default sort item, deselects every sort and
	 * resets the title, then clears all filter state and parameters, rebuilds the rows from the
	 * current scheme and tells the listener.
	 */
	public void resetScreeningCondition() {
		if (mSmartSortList != null) {
			Iterator<SortVO> iter = mSmartSortList.iterator();
			// Removal goes through the iterator because the list is changed while it is walked.
			while (iter.hasNext()) {
				SortVO sortVO = iter.next();
				if ("".equals(sortVO.getId())) {
					iter.remove();
				} else {
					sortVO.setSelected(false);
				}
			}
			setSmartSortTitle("智能排序");
			mSmartSortOrder.setVisibility(View.GONE);
		}
		this.mHasOnlyShow = false;
		this.mIsShowForHotSpanco = false;
		mUserList.clear();
		mFilterContainer.removeAllViews();
		mFilterViewList.clear();
		mAddressRecord.clear();
		if (this.mParamItemList != null) {
			this.mParamItemList.clear();
		}

		initData();

		if (mListener != null) {
			mListener.onResetFilterListener();
		}
	}

	/**
	 * 获取屏幕的宽度
	 */
	private int getScreenWidth() {
		// Width in pixels of the default display.
		WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		return wm.getDefaultDisplay().getWidth();
	}

	/**
	 * 设置智能排序的标签描述
	 */
	private void setSmartSortTitle(String title) {
		// The tab's label is child 1 of the sort button; a null title keeps the current text.
		TextView sTextView = (TextView) mSmartSortBtn.getChildAt(1);
		if (title != null) {
			sTextView.setText(title);
		}
	}

	@Override
	public void onClick(View v) {
		// Dispatches by view id: the two tabs, the reset and confirm buttons, and the sort panel
		// background.
		switch (v.getId()) {
			case R.id.screeningSmartSortBtn:
				// Opens the panel on the sort list, styles the sort tab as active and styles the
				// filter tab as normal.
				mScreeningPanel.setVisibility(View.VISIBLE);
				ImageView sImageView = (ImageView) mSmartSortBtn.getChildAt(0);
				TextView sTextView = (TextView) mSmartSortBtn.getChildAt(1);
				ImageView fImageView2 = (ImageView) mFilterBtn.getChildAt(0);
				TextView fTextView2 = (TextView) mFilterBtn.getChildAt(1);
				this.mSmartFilterPanel.setVisibility(View.GONE);
				fImageView2.setBackgroundResource(R.drawable.nav_ic_filter_norm);
				fTextView2.setTextColor(Color.parseColor("#666666"));

				this.mSmartSortPanel.setVisibility(View.VISIBLE);
				sImageView.setBackgroundResource(R.drawable.nav_ic_rank_sel);
				sTextView.setTextColor(Color.parseColor("#f7b517"));
				break;
			// Opens the panel on the filters, with the tab styles the other way round.
			case R.id.screeningFilterBtn:
				mScreeningPanel.setVisibility(View.VISIBLE);
				ImageView sImageView1 = (ImageView) mSmartSortBtn.getChildAt(0);
				TextView sTextView1 = (TextView) mSmartSortBtn.getChildAt(1);
				ImageView fImageView = (ImageView) mFilterBtn.getChildAt(0);
				TextView fTextView = (TextView) mFilterBtn.getChildAt(1);
				this.mSmartFilterPanel.setVisibility(View.VISIBLE);
				fImageView.setBackgroundResource(R.drawable.nav_ic_filter_sel);
				fTextView.setTextColor(Color.parseColor("#f7b517"));

				this.mSmartSortPanel.setVisibility(View.GONE);
				sImageView1.setBackgroundResource(R.drawable.nav_ic_rank_norm);
				sTextView1.setTextColor(Color.parseColor("#666666"));
				break;
			// Reset clears the filters, user list, address record and all parameters, sort
			// included, then rebuilds the rows. Unlike resetScreeningCondition, it leaves the sort
			// list and the tab title as they are.
			case R.id.screeningReset:
				this.mHasOnlyShow = false;
				this.mIsShowForHotSpanco = false;
				mUserList.clear();
				mFilterContainer.removeAllViews();
				mFilterViewList.clear();
				mAddressRecord.clear();
				mParamItemList.clear();

				initData();

				if (mListener != null) {
					mListener.onResetFilterListener();
				}
				break;
			// Confirm acts only when a listener is set. The user list is written first and
			// newCondition set; the address is saved to history before the history grid is
			// refreshed from it; last, the listener receives the parameters.
			case R.id.screeningConfirm:
				if (mListener != null) {
					if (mUserList.size() > 0) {
						setUserListForParamItemList(mUserList);
					} else {
						delUserListForParamItemList();
					}
					if (mEnableHiddenView) {
						resetScreeningMenu();
					}
					setCondStringForParamItemList("newCondition", "Y");
					savedAddress();
					refreshData();
					mListener.onSortAndFilterListener("filter", mParamItemList);
				}
				break;
			// Tapping the sort panel outside its list collapses the panel when mEnableHiddenView
			// is on.
			case R.id.smartSortPanel:
				if (mEnableHiddenView) {
					resetScreeningMenu();
				}
				break;
		}
	}

	/**
	 * Reloads the history grid of each address row, so the entry saved just before shows up.
	 */
	private void refreshData() {
		try {
			for (Object fObject : mFilterViewList) {
				if (AddressForFilterView.class.equals(fObject.getClass())) {
					if ("address".equals(((AddressForFilterView) fObject).getFilterVO().getShowtype())) {
						((AddressForFilterView) fObject).updateHistoryRecordForAddress();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Compares one level of a history entry with mAddressRecord. The result is true when neither
	 * has the level, or both have it with equal ids, and false when only one has it. Example: a
	 * history entry with only a province, against a record with province and city, gives true for
	 * PROVINCE and false for CITY.
	 */
	private boolean isAddressPKIdEqual(Map<String, AddressVO> temp, String key) {
		boolean flag = true;
		if (temp.containsKey(key) || mAddressRecord.containsKey(key)) {
			if (temp.containsKey(key) && mAddressRecord.containsKey(key)) {
				AddressVO regionVO1 = temp.get(key);
				AddressVO regionVO2 = mAddressRecord.get(key);
				if (regionVO1.getId().equals(regionVO2.getId())) {
					flag = true;
				} else {
					flag = false;
				}
			} else {
				flag = false;
			}
		}
		return flag;
	}

	/**
	 * Saves mAddressRecord as the newest entry of the address history unless an equal entry
	 * already exists. Two entries are equal when they have the same number of levels and every
	 * level matches by isAddressPKIdEqual.
	 */
	private void savedAddress() {
		if (mAddressRecord != null && mAddressRecord.size() != 0) {
			boolean isAddFlag = true;
			List<Map<String, AddressVO>> addrTempList = readAddress();
			if (addrTempList.size() > 0) {
				for (int idx = 0; idx < addrTempList.size(); idx++) {
					Map<String, AddressVO> temp = addrTempList.get(idx);
					if (temp.size() == mAddressRecord.size()
							&& isAddressPKIdEqual(temp, PROVINCE)
							&& isAddressPKIdEqual(temp, CITY)
							&& isAddressPKIdEqual(temp, REGION)) {
						isAddFlag = false;
						break;
					}
				}
			}
			if (isAddFlag) {
				// The history key joins the server address (with dots, colons and double slashes
				// removed), the user name and a fixed suffix, so each server and user has its own
				// history.
				String url = SavedLoginConfig.getInstance(mContext).getUrl().replace(".", "").replace(":", "").replace("//", "");
				String username = SavedLoginConfig.getInstance(mContext).getUserName();
				String path = url + "_" + username + "_" + "screening_filter_address";
				String readData = PreferencesUtil.readPreference(mContext, path);
				JSONArray addrArray = null;
				try {
					if (readData != null && !"".equals(readData)) {
						addrArray = new JSONArray(readData);
					} else {
						addrArray = new JSONArray("[]");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				JSONObject addrObject = new JSONObject();
				try {
					if (mAddressRecord != null && mAddressRecord.containsKey(PROVINCE)) {
						JSONObject proJson = new JSONObject();
						proJson.put("id", mAddressRecord.get(PROVINCE).getId());
						proJson.put("name", mAddressRecord.get(PROVINCE).getName());
						proJson.put("code", mAddressRecord.get(PROVINCE).getCode());
						addrObject.put(PROVINCE, proJson);
					}
					if (mAddressRecord != null && mAddressRecord.containsKey(CITY)) {
						JSONObject cityJson = new JSONObject();
						cityJson.put("id", mAddressRecord.get(CITY).getId());
						cityJson.put("name", mAddressRecord.get(CITY).getName());
						cityJson.put("code", mAddressRecord.get(CITY).getCode());
						addrObject.put(CITY, cityJson);
					}
					if (mAddressRecord != null && mAddressRecord.containsKey(REGION)) {
						JSONObject regionJson = new JSONObject();
						regionJson.put("id", mAddressRecord.get(REGION).getId());
						regionJson.put("name", mAddressRecord.get(REGION).getName());
						regionJson.put("code", mAddressRecord.get(REGION).getCode());
						addrObject.put(REGION, regionJson);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				boolean flag = false;
				JSONArray tempList = null;
				if (addrArray != null) {
					try {
						tempList = new JSONArray("[]");
						tempList.put(addrObject);
						int length;
						// The new entry goes first and older ones follow, up to
						// SADDRESS_HISTORY_SHOW_COUNT in all. Example: with 4 saved entries,
						// length is 3, so the result is the new one plus 3; with 2 saved entries,
						// all are kept, giving 3.
						if (addrArray.length() < SADDRESS_HISTORY_SHOW_COUNT) {
							length = addrArray.length();
						} else {
							length = addrArray.length() - 1;
						}
						for (int idx = 0; idx < length; idx++) {
							tempList.put(addrArray.get(idx));
						}
						flag = true;
					} catch (Exception e) {
						e.printStackTrace();
						flag = false;
					}
				}

				try {
					// If the stored text could not be parsed, nothing is written and the old
					// history is left as it was.
					if (flag && tempList.length() > 0) {
						PreferencesUtil.writePreference(mContext, path, tempList.toString());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Reads the address history under the same key that savedAddress uses, newest first, turning
	 * each JSON entry into a map of the levels it has. An entry that fails to parse is skipped,
	 * and an empty or missing preference gives an empty list.
	 */
	private List<Map<String, AddressVO>> readAddress() {
		List<Map<String, AddressVO>> addressList = new ArrayList<>();
		String url = SavedLoginConfig.getInstance(mContext).getUrl().replace(".", "").replace(":", "").replace("//", "");
		String username = SavedLoginConfig.getInstance(mContext).getUserName();
		String path = url + "_" + username + "_" + "screening_filter_address";
		String readData = PreferencesUtil.readPreference(mContext, path);
		JSONArray addrArray = null;
		try {
			if (readData != null && !"".equals(readData)) {
				addrArray = new JSONArray(readData);
			} else {
				addrArray = new JSONArray("[]");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		for (int idx = 0; idx < addrArray.length(); idx++) {
			try {
				Map<String, AddressVO> addressMap = new HashMap<>();
				JSONObject addr = (JSONObject) addrArray.get(idx);
				if (addr != null && addr.has(PROVINCE)) {
					JSONObject tempJson = addr.getJSONObject(PROVINCE);
					AddressVO addressVO = new AddressVO();
					addressVO.setId((String) tempJson.get("id"));
					addressVO.setName((String) tempJson.get("name"));
					addressVO.setCode((String) tempJson.get("code"));
					addressMap.put(PROVINCE, addressVO);
				}
				if (addr != null && addr.has(CITY)) {
					JSONObject tempJson = addr.getJSONObject(CITY);
					AddressVO addressVO = new AddressVO();
					addressVO.setId((String) tempJson.get("id"));
					addressVO.setName((String) tempJson.get("name"));
					addressVO.setCode((String) tempJson.get("code"));
					addressMap.put(CITY, addressVO);
				}
				if (addr != null && addr.has(REGION)) {
					JSONObject tempJson = addr.getJSONObject(REGION);
					AddressVO addressVO = new AddressVO();
					addressVO.setId((String) tempJson.get("id"));
					addressVO.setName((String) tempJson.get("name"));
					addressVO.setCode((String) tempJson.get("code"));
					addressMap.put(REGION, addressVO);
				}
				addressList.add(addressMap);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return addressList;
	}

	/**
	 * True only for the two customer-level ids; choosing one makes the SHOTSPANCOID row available.
	 */
	public boolean isEnableHotSpanco(String filterId) {
		boolean flag = false;
		if (SCUSTOMERLEVELID_ONE.equals(filterId) || SCUSTOMERLEVELID_TWO.equals(filterId)) {
			flag = true;
		}
		return flag;
	}

	/**
	 * Implemented by the host. onSortAndFilterListener gets sort or filter as listType together
	 * with the whole parameter list, and onResetFilterListener follows every reset.
	 */
	public interface onPersonnalScreeningListener {
		void onResetFilterListener();

		void onSortAndFilterListener(String listType, List<ParamItem> paramItemList);
	}

	/**
	 * Callbacks from the filter rows to the outer view; the outer view supplies the single
	 * implementation, created in initData.
	 */
	public interface onFilterClickListener {
		void onReferClickListener(ReferForFilterAdapter adapter, FilterVO filterVO);

		void onEnumClickListener(FilterVO filterVO, List<Map<String, Object>> paramItemList);

		void onDateClickListtener(FilterVO filterVO, String state, String dateString);

		void onSwitchClickListener(View sender);

		void onAddressClickListtener(String state, AddressVO addressVO);
	}

	/**
	 * 排序适配器
	 */
	private class SortAdapter extends BaseAdapter {
		private BaseActivity mContext;
		private List<SortVO> mSortList;

		SortAdapter(BaseActivity context, List<SortVO> sortList) {
			this.mContext = context;
			this.mSortList = sortList;
		}

		@Override
		public int getCount() {
			return mSortList.size();
		}

		@Override
		public Object getItem(int position) {
			return mSortList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, final View convertView, final ViewGroup parent) {
			// Each row is a horizontal LinearLayout holding one TextView, kept as the tag for
			// reuse; selected items are drawn in the highlight colour.
			View v = null;
			if (null == convertView) {
				LinearLayout ll = new LinearLayout(mContext);
				ll.setOrientation(LinearLayout.HORIZONTAL);

				TextView frt = new TextView(mContext);
				ViewGroup.LayoutParams tlp = new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, dip2px(36));
				frt.setLayoutParams(tlp);
				frt.setGravity(Gravity.CENTER);
				frt.setTextSize(14);
				frt.setBackgroundColor(Color.WHITE);
				ll.addView(frt);
				ll.setTag(frt);
				v = ll;
			} else {
				v = convertView;
			}
			TextView frt = (TextView) v.getTag();
			SortVO sortVO = mSortList.get(position);
			if (sortVO.isSelected()) {
				frt.setTextColor(Color.parseColor("#f7b517"));
			} else {
				frt.setTextColor(Color.parseColor("#333333"));
			}
			frt.setText(mSortList.get(position).getName());
			return v;
		}
	}

	/**
	 * 快速筛选:参照适配器
	 */
	private class ReferForFilterAdapter {
		/**
		 * These text views exist only after getView, so setCloseReferDesc and setOpenReferDesc
		 * must not be called before the row is built.
		 */
		private TextView mDescView, mFirstView, mSecondView;
		private BaseActivity mContext;
		private RelativeLayout mSwitchView;
		private FilterVO mFilterVO;
		private onFilterClickListener mListener;
		/**
		 * Current choice of a refer row, set by setReferList; the refer picker uses it to pre-tick
		 * options. It stays null until the first choice.
		 */
		private List<EnumValueVO> mReferSelectedList;
		/**
		 * Only owner rows get a switch; for any other row this stays null.
		 */
		private SwitchForFilterAdapter mSwitchForFilterView;

		FilterVO getFilterVO() {
			return mFilterVO;
		}

		List<EnumValueVO> getReferSelectedList() {
			return mReferSelectedList;
		}

		void setReferSelectedList(List<EnumValueVO> referSelectedList) {
			this.mReferSelectedList = referSelectedList;
		}

		ReferForFilterAdapter(BaseActivity context, FilterVO filterVO, onFilterClickListener listener) {
			this.mContext = context;
			this.mFilterVO = filterVO;
			mListener = listener;
		}

		SwitchForFilterAdapter getSwitchForFilterView() {
			return mSwitchForFilterView;
		}

		/**
		 * Builds the row. Owner filters first get an only-myself switch; then come the filter
		 * title and a white line with the choice text on the left, an arrow button on the right
		 * and a second text just left of the arrow. Tapping the line or the arrow reports to the
		 * listener.
		 */
		public View getView() {
			LinearLayout convertView = new LinearLayout(mContext);
			LayoutParams containterParams =
					new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			convertView.setOrientation(LinearLayout.VERTICAL);
			convertView.setLayoutParams(containterParams);

			if ("owner".equals(mFilterVO.getShowtype())) {
				// The switch gets the outer shared callback, not this row's own listener field.
				mSwitchForFilterView = new SwitchForFilterAdapter(mContext, mFilterListener);
				mSwitchView = (RelativeLayout) mSwitchForFilterView.getView();
				convertView.addView(mSwitchView);
			}

			mDescView = new TextView(mContext);
			ViewGroup.LayoutParams nameParams =
					new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, dip2px(22));
			mDescView.setGravity(Gravity.CENTER_VERTICAL);
			mDescView.setLayoutParams(nameParams);
			mDescView.setPadding(dip2px(16), 0, dip2px(16), 0);
			mDescView.setTextSize(12);
			mDescView.setTextColor(Color.parseColor("#f7b517"));
			mDescView.setText(mFilterVO.getName());
			convertView.addView(mDescView);

			RelativeLayout containter1 = new RelativeLayout(mContext);
			RelativeLayout.LayoutParams containter1Params =
					new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, dip2px(40));
			containter1.setLayoutParams(containter1Params);
			containter1.setPadding(dip2px(16), 0, dip2px(16), 0);
			containter1.setBackgroundColor(Color.WHITE);
			convertView.addView(containter1);

			mFirstView = new TextView(mContext);
			RelativeLayout.LayoutParams firstParams =
					new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			firstParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
			firstParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
			mFirstView.setLayoutParams(firstParams);
			mFirstView.setGravity(Gravity.CENTER);
			mFirstView.setTextSize(14);
			mFirstView.setTextColor(Color.parseColor("#cccccc"));
			mFirstView.setText("请选择");
			containter1.addView(mFirstView);

			Button selBtn = new Button(mContext);
			selBtn.setId(R.id.screening_personnal_arrow);
			RelativeLayout.LayoutParams selParams =
					new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			selParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
			selParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
			selBtn.setLayoutParams(selParams);
			selBtn.setBackgroundResource(R.drawable.detail_arrow);
			containter1.addView(selBtn);

			mSecondView = new TextView(mContext);
			RelativeLayout.LayoutParams secondParams =
					new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			secondParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
			secondParams.addRule(RelativeLayout.LEFT_OF, selBtn.getId());
			secondParams.setMargins(0, 0, dip2px(8), 0);
			mSecondView.setLayoutParams(secondParams);
			mSecondView.setGravity(Gravity.CENTER);
			mSecondView.setTextSize(14);
			mSecondView.setTextColor(Color.parseColor("#cccccc"));
			containter1.addView(mSecondView);

			containter1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mListener != null) {
						mListener.onReferClickListener(ReferForFilterAdapter.this, mFilterVO);
					}
				}
			});
			selBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mListener != null) {
						mListener.onReferClickListener(ReferForFilterAdapter.this, mFilterVO);
					}
				}
			});

			return convertView;
		}

		/**
		 * Closed style: dark text showing a chosen value.
		 */
		void setCloseReferDesc(String firstValue, String secondValue) {
			mDescView.setTextColor(Color.parseColor("#f7b517"));
			mFirstView.setText(firstValue);
			mFirstView.setTextColor(Color.parseColor("#333333"));
			mSecondView.setText(secondValue);
			mSecondView.setTextColor(Color.parseColor("#333333"));
		}

		/**
		 * Open style: light grey text, used for the placeholder and for the only-myself state.
		 */
		void setOpenReferDesc(String firstValue, String secondValue) {
			mDescView.setTextColor(Color.parseColor("#f7b517"));
			mFirstView.setText(firstValue);
			mFirstView.setTextColor(Color.parseColor("#cccccc"));
			mSecondView.setText(secondValue);
			mSecondView.setTextColor(Color.parseColor("#cccccc"));
		}
	}

	/**
	 * 快速筛选:时间选择适配器
	 */
	private class DateForFilterAdapter {
		/**
		 * The dates on show. Both start null and are set either from stored choices in getView or
		 * from the picker through setBeginDate and setEndDate.
		 */
		private TextView mFirstView, mSecondView;
		private BaseActivity mContext;
		private FilterVO mFilterVO;
		private Date mBeginDate, mEndDate;
		private onFilterClickListener mListener;

		FilterVO getFilterVO() {
			return mFilterVO;
		}

		DateForFilterAdapter(BaseActivity context, FilterVO filterVO, onFilterClickListener listener) {
			this.mContext = context;
			this.mFilterVO = filterVO;
			mListener = listener;
		}

		/**
		 * The string is the Date.toString form sent by the picker row below and is parsed with the
		 * picker's parseDateText; the value stored in the filter is milliseconds.
		 */
		void setBeginDate(String beginDate) {
			mBeginDate = CustomCalendarScreeningActivity.parseDateText(beginDate);
			this.setFirstViewDesc(getDateFormat(mBeginDate, "yyyy-MM-dd"));
			if (mListener != null) {
				mListener.onDateClickListtener(mFilterVO, "begindate", "" + mBeginDate.getTime());
			}
		}

		/**
		 * Same as setBeginDate, for the end of the range.
		 */
		void setEndDate(String endDate) {
			mEndDate = CustomCalendarScreeningActivity.parseDateText(endDate);
			this.setSecondViewDesc(getDateFormat(mEndDate, "yyyy-MM-dd"));
			if (mListener != null) {
				mListener.onDateClickListtener(mFilterVO, "enddate", "" + mEndDate.getTime());
			}
		}

		/**
		 * Builds a title and a line with the begin date, a connector image and the end date. A
		 * selected option holds a millisecond value in its name, which is parsed and shown as
		 * yyyy-MM-dd; an unselected option shows its name as the placeholder. A name that does not
		 * parse keeps the placeholder colour, and the exception is only printed.
		 */
		public View getView() {
			FilterDataVO beginVO = null, endVO = null;
			for (FilterDataVO filterDataVO : mFilterVO.getFilterdata()) {
				if ("begindate".equals(filterDataVO.getId())) {
					beginVO = filterDataVO;
				} else if ("enddate".equals(filterDataVO.getId())) {
					endVO = filterDataVO;
				}
			}
			LinearLayout convertView = new LinearLayout(mContext);
			LayoutParams containterParams =
					new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			convertView.setOrientation(LinearLayout.VERTICAL);
			convertView.setLayoutParams(containterParams);

			TextView descView = new TextView(mContext);
			ViewGroup.LayoutParams nameParams =
					new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, dip2px(22));
			descView.setGravity(Gravity.CENTER_VERTICAL);
			descView.setLayoutParams(nameParams);
			descView.setPadding(dip2px(16), 0, dip2px(16), 0);
			descView.setTextSize(12);
			descView.setTextColor(Color.parseColor("#f7b517"));
			descView.setText(mFilterVO.getName());
			convertView.addView(descView);

			RelativeLayout containter1 = new RelativeLayout(mContext);
			RelativeLayout.LayoutParams containter1Params =
					new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, dip2px(40));
			containter1.setLayoutParams(containter1Params);
			containter1.setPadding(dip2px(16), 0, dip2px(16), 0);
			containter1.setBackgroundColor(Color.WHITE);
			convertView.addView(containter1);

			mFirstView = new TextView(mContext);
			RelativeLayout.LayoutParams firstParams =
					new RelativeLayout.LayoutParams(dip2px(80), RelativeLayout.LayoutParams.MATCH_PARENT);
			firstParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
			firstParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
			mFirstView.setLayoutParams(firstParams);
			mFirstView.setId(R.id.screening_date_begin);
			mFirstView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
			mFirstView.setSingleLine(true);
			mFirstView.setEllipsize(TextUtils.TruncateAt.END);
			mFirstView.setTextSize(14);
			mFirstView.setTextColor(Color.parseColor("#cccccc"));
			if (beginVO != null) {
				if (beginVO.isSelected()) {
					try {
						mBeginDate = new Date(Long.parseLong(beginVO.getName()));
						mFirstView.setText(getDateFormat(mBeginDate, "yyyy-MM-dd"));
						mFirstView.setTextColor(Color.parseColor("#333333"));
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					mFirstView.setText(beginVO.getName());
				}
			}
			containter1.addView(mFirstView);

			ImageView synbolImg = new ImageView(mContext);
			RelativeLayout.LayoutParams synbolParams =
					new RelativeLayout.LayoutParams(dip2px(24), RelativeLayout.LayoutParams.WRAP_CONTENT);
			synbolParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
			synbolParams.addRule(RelativeLayout.RIGHT_OF, mFirstView.getId());
			synbolImg.setLayoutParams(synbolParams);
			synbolImg.setId(R.id.screening_date_synbol);
			synbolImg.setBackgroundResource(R.drawable.list_ic_connect);
			containter1.addView(synbolImg);

			mSecondView = new TextView(mContext);
			RelativeLayout.LayoutParams secondParams =
					new RelativeLayout.LayoutParams(dip2px(80), RelativeLayout.LayoutParams.MATCH_PARENT);
			secondParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
			secondParams.addRule(RelativeLayout.RIGHT_OF, synbolImg.getId());
			mSecondView.setLayoutParams(secondParams);
			mSecondView.setId(R.id.screening_date_end);
			mSecondView.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
			mSecondView.setSingleLine(true);
			mSecondView.setEllipsize(TextUtils.TruncateAt.END);
			mSecondView.setTextSize(14);
			mSecondView.setTextColor(Color.parseColor("#cccccc"));
			if (endVO != null) {
				if (endVO.isSelected()) {
					try {
						mEndDate = new Date(Long.parseLong(endVO.getName()));
						mSecondView.setText(getDateFormat(mEndDate, "yyyy-MM-dd"));
						mSecondView.setTextColor(Color.parseColor("#333333"));
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					mSecondView.setText(endVO.getName());
				}
			}
			containter1.addView(mSecondView);

			// Either end opens the same calendar screen. The state extra tells which end is being
			// edited, and both current dates go as Date.toString text, which setBeginDate and
			// setEndDate parse back.
			mFirstView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(mContext, CustomCalendarScreeningActivity.class);
					intent.putExtra("title", "选择日期");
					intent.putExtra("filterid", mFilterVO.getId());
					intent.putExtra("state", "begindate");
					if (mBeginDate != null) {
						intent.putExtra("begindate", mBeginDate.toString());
					}
					if (mEndDate != null) {
						intent.putExtra("enddate", mEndDate.toString());
					}

					if (MainBoardActivity.class.equals(mContext.getClass())
							&& mFragment != null) {
						mFragment.startActivityForResult(intent, REQUEST_CODE_DATE);
					} else {
						mContext.startActivityForResult(intent, REQUEST_CODE_DATE);
					}
				}
			});
			mSecondView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(mContext, CustomCalendarScreeningActivity.class);
					intent.putExtra("title", "选择日期");
					intent.putExtra("filterid", mFilterVO.getId());
					intent.putExtra("state", "enddate");
					if (mBeginDate != null) {
						intent.putExtra("begindate", mBeginDate.toString());
					}
					if (mEndDate != null) {
						intent.putExtra("enddate", mEndDate.toString());
					}

					if (MainBoardActivity.class.equals(mContext.getClass())
							&& mFragment != null) {
						mFragment.startActivityForResult(intent, REQUEST_CODE_DATE);
					} else {
						mContext.startActivityForResult(intent, REQUEST_CODE_DATE);
					}
				}
			});

			return convertView;
		}

		/**
		 * 将一个Date转化为指定格式的String
		 *
		 * @param date    为null时返回空串
		 * @param formate 日期格式
		 */
		private String getDateFormat(Date date, String formate) {
			if (date == null) {
				return "";
			} else {
				SimpleDateFormat formatter = new SimpleDateFormat(formate);
				return formatter.format(date);
			}
		}

		/**
		 * Shows a chosen value in the dark colour.
		 */
		void setFirstViewDesc(String value) {
			mFirstView.setText(value);
			mFirstView.setTextColor(Color.parseColor("#333333"));
		}

		void setSecondViewDesc(String value) {
			mSecondView.setText(value);
			mSecondView.setTextColor(Color.parseColor("#333333"));
		}
	}

	/**
	 * 快速筛选:人员过滤显示子视图
	 */
	private class SwitchForFilterAdapter {
		private TextView mFirstView;
		private Button mSelectedBtn;
		private BaseActivity mContext;
		private onFilterClickListener mListener;

		SwitchForFilterAdapter(BaseActivity context, onFilterClickListener listener) {
			this.mContext = context;
			this.mListener = listener;
		}

		/**
		 * Builds a white line with the only-myself label and a switch button that starts with the
		 * off image. Taps go to onSwitchClickListener, which flips the image and the outer state.
		 */
		public View getView() {
			RelativeLayout convertView = new RelativeLayout(mContext);
			RelativeLayout.LayoutParams containter1Params =
					new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, dip2px(40));
			convertView.setLayoutParams(containter1Params);
			convertView.setPadding(dip2px(16), 0, dip2px(16), 0);
			convertView.setBackgroundColor(Color.WHITE);

			mFirstView = new TextView(mContext);
			RelativeLayout.LayoutParams firstParams =
					new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			firstParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
			firstParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
			mFirstView.setLayoutParams(firstParams);
			mFirstView.setGravity(Gravity.CENTER);
			mFirstView.setTextSize(14);
			mFirstView.setTextColor(Color.parseColor("#333333"));
			mFirstView.setText("仅看自己");
			convertView.addView(mFirstView);

			mSelectedBtn = new Button(mContext);
			mSelectedBtn.setId(R.id.screening_personnal_arrow);
			RelativeLayout.LayoutParams selParams =
					new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, dip2px(32));
			selParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
			selParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
			mSelectedBtn.setLayoutParams(selParams);
			mSelectedBtn.setBackgroundResource(com.galnovex.utils.R.drawable.cell_ic_switchoff);
			convertView.addView(mSelectedBtn);

			mSelectedBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mListener != null) {
						mListener.onSwitchClickListener(v);
					}
				}
			});

			return convertView;
		}

		/**
		 * Sets the outer mHasOnlyShow directly and picks the matching image, without touching
		 * mUserList. setUserList calls it when the user list holds only the login user.
		 */
		void setSwitchEnableOpen(boolean isOpen) {
			PersonnalScreeningView.this.mHasOnlyShow = isOpen;
			if (!isOpen) {
				mSelectedBtn.setBackgroundResource(com.galnovex.utils.R.drawable.cell_ic_switchoff);
			} else {
				mSelectedBtn.setBackgroundResource(com.galnovex.utils.R.drawable.cell_ic_switchon);
			}
		}
	}

	/**
	 * 快速筛选:枚举适配器
	 */
	private class EnumForFilterAdapter extends BaseAdapter {
		private FilterVO mFilterVO;
		private BaseActivity mContext;

		FilterVO getFilterVO() {
			return mFilterVO;
		}

		EnumForFilterAdapter(BaseActivity context, FilterVO filterVO) {
			this.mContext = context;
			this.mFilterVO = filterVO;
		}

		@Override
		public int getCount() {
			return mFilterVO.getFilterdata().size();
		}

		@Override
		public Object getItem(int position) {
			return mFilterVO.getFilterdata().get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Each item is a single-line, ellipsized text in a bordered 36 dp cell, with the
			// holder kept as the tag. Selected options get the blue border and white text.
			Holder holder;
			if (convertView == null) {
				holder = new Holder();

				LinearLayout itemView = new LinearLayout(mContext);
				itemView.setBackgroundResource(R.drawable.border_f2f2f2);

				ListView.LayoutParams containterParams =
						new ListView.LayoutParams(ListView.LayoutParams.MATCH_PARENT,
								dip2px(36));
				itemView.setOrientation(LinearLayout.VERTICAL);
				itemView.setLayoutParams(containterParams);

				holder.mTextView = new TextView(mContext);
				ViewGroup.LayoutParams nameParams =
						new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,
								LayoutParams.MATCH_PARENT);
				holder.mTextView.setLayoutParams(nameParams);
				holder.mTextView.setGravity(Gravity.CENTER);
				holder.mTextView.setSingleLine(true);
				holder.mTextView.setEllipsize(TextUtils.TruncateAt.END);
				holder.mTextView.setTextSize(14);
				holder.mTextView.setTextColor(Color.parseColor("#333333"));
				itemView.addView(holder.mTextView);
				itemView.setTag(holder);
				convertView = itemView;
			} else {
				holder = (Holder) convertView.getTag();
			}
			if (mFilterVO.getFilterdata().get(position).isSelected()) {
				convertView.setBackgroundResource(R.drawable.border_blue);
				holder.mTextView.setTextColor(Color.WHITE);
			}
			holder.mTextView.setText(mFilterVO.getFilterdata().get(position).getName());

			return convertView;
		}

		private class Holder {
			TextView mTextView;
		}
	}

	/**
	 * 快速筛选:地址
	 */
	private class AddressForFilterView {
		private FilterVO mFilterVO;
		/**
		 * The level that the next picked address fills. The grid click sets it before the lookup
		 * starts, and setAddress and updateFilterAddressList read it.
		 */
		private String mRegionType;
		private OneChildItemAdapter mAddressAdapter;
		private OneChildItemAdapter mHistoryAdapter;
		private BaseActivity mContext;
		private LinearLayout mHistoryView;
		private GridView mAddressGridView, mHistoryGridView;
		/**
		 * mAddressList backs the four-cell address grid; mHistoryList backs the history grid with
		 * one cell per saved entry.
		 */
		private List<AddressVO> mAddressList, mHistoryList;
		/**
		 * Saved entries in the same order as mHistoryList, so a history cell's position finds its
		 * full map.
		 */
		private List<Map<String, AddressVO>> mHistoryMapList;
		private onFilterClickListener mListener;
		/**
		 * Receives address lists from AddressProvider; message 0 carries a map with an addresslist
		 * entry.
		 */
		private Handler mHandler;

		FilterVO getFilterVO() {
			return mFilterVO;
		}

		/**
		 * Prefills the four cells from mAddressRecord and uses placeholder labels for missing
		 * levels. The fourth cell is blank in both branches, so the grid fills a full row.
		 */
		AddressForFilterView(BaseActivity context, FilterVO filterVO, onFilterClickListener listener) {
			this.mContext = context;
			this.mFilterVO = filterVO;
			this.mAddressList = new ArrayList<>();
			if (mAddressRecord.size() == 0) {
				AddressVO tempAddr = new AddressVO();
				tempAddr.setName("省份");
				mAddressList.add(tempAddr);
				AddressVO tempAddr1 = new AddressVO();
				tempAddr1.setName("城市");
				mAddressList.add(tempAddr1);
				AddressVO tempAddr2 = new AddressVO();
				tempAddr2.setName("区县");
				mAddressList.add(tempAddr2);
				AddressVO tempAddr3 = new AddressVO();
				tempAddr3.setName("");
				mAddressList.add(tempAddr3);
			} else {
				if (mAddressRecord.containsKey(PROVINCE)) {
					mAddressList.add(0, mAddressRecord.get(PROVINCE));
				} else {
					AddressVO tempAddr = new AddressVO();
					tempAddr.setName("省份");
					mAddressList.add(0, tempAddr);
				}
				if (mAddressRecord.containsKey(CITY)) {
					mAddressList.add(1, mAddressRecord.get(CITY));
				} else {
					AddressVO tempAddr = new AddressVO();
					tempAddr.setName("城市");
					mAddressList.add(1, tempAddr);
				}
				if (mAddressRecord.containsKey(REGION)) {
					mAddressList.add(2, mAddressRecord.get(REGION));
				} else {
					AddressVO tempAddr = new AddressVO();
					tempAddr.setName("区县");
					mAddressList.add(2, tempAddr);
				}
				AddressVO tempAddr = new AddressVO();
				tempAddr.setName("");
				mAddressList.add(3, tempAddr);
			}

			this.mHistoryList = new ArrayList<>();
			this.mListener = listener;
			this.mHandler = new Handler(new Handler.Callback() {
				@Override
				public boolean handleMessage(Message msg) {
					switch (msg.what) {
						case 0:
							Map map = (Map) msg.obj;
							// The progress dialog is hidden for every message 0, even when the map
							// holds no list.
							hiddenProgressDialog();
							if (map != null && map.get("addresslist") != null) {
								updateFilterAddressList(map);
							}
							break;
					}
					return false;
				}
			});
		}

		/**
		 * Fills the level named by mRegionType with the picked address if its id differs from the
		 * cell's, resets the cells below it to placeholders, reports the level through
		 * onAddressClickListtener and redraws the grid. A picked address with the same id changes
		 * nothing.
		 */
		public void setAddress(AddressVO addressVO) {
			boolean flag = false;
			if (PROVINCE.equals(mRegionType)) {
				if (!addressVO.getId().equals(mAddressList.get(0).getId())) {
					mAddressList.remove(0);
					mAddressList.add(0, addressVO);

					AddressVO tempAddr2 = new AddressVO();
					tempAddr2.setName("城市");
					mAddressList.remove(1);
					mAddressList.add(1, tempAddr2);

					mAddressList.remove(2);
					AddressVO tempAddr = new AddressVO();
					tempAddr.setName("区县");
					mAddressList.add(2, tempAddr);

					flag = true;
				}
			} else if (CITY.equals(mRegionType)) {
				if (!addressVO.getId().equals(mAddressList.get(1).getId())) {
					// City and region names are shown with the chosen parent names removed, using
					// mAddressRecord. Example: with a province record named North, a city named
					// NorthHarbor is shown as Harbor. An empty result keeps the original name.
					String temp = replaceSpecifiedString(PROVINCE, addressVO.getName());
					if (!"".equals(temp)) {
						addressVO.setName(temp);
					}
					mAddressList.remove(1);
					mAddressList.add(1, addressVO);

					mAddressList.remove(2);
					AddressVO tempAddr = new AddressVO();
					tempAddr.setName("区县");
					mAddressList.add(2, tempAddr);

					flag = true;
				}
			} else if (REGION.equals(mRegionType)) {
				if (!addressVO.getId().equals(mAddressList.get(2).getId())) {
					String temp1 = replaceSpecifiedString(PROVINCE, addressVO.getName());
					if (!"".equals(temp1)) {
						addressVO.setName(temp1);
					}
					String temp2 = replaceSpecifiedString(CITY, addressVO.getName());
					if (!"".equals(temp2)) {
						addressVO.setName(temp2);
					}

					mAddressList.remove(2);
					mAddressList.add(2, addressVO);

					flag = true;
				}
			}

			if (flag) {
				if (mListener != null) {
					switch (mRegionType) {
						case PROVINCE:
							mListener.onAddressClickListtener(PROVINCE, addressVO);
							break;
						case CITY:
							mListener.onAddressClickListtener(CITY, addressVO);
							break;
						case REGION:
							mListener.onAddressClickListtener(REGION, addressVO);
							break;
					}
				}
				mAddressAdapter.notifyDataSetChanged();
			}
		}

		/*
		* 从地址名称中去掉已选上级地址的名称，无法处理时返回空串
		* */
		private String replaceSpecifiedString(String regionType, String src) {
			// Returns src with every occurrence of the recorded name for regionType removed. If
			// either input is empty or the level is not recorded, the result is empty, and callers
			// then keep the name unchanged.
			String s = "";
			if (regionType != null && !"".equals(regionType) && src != null && !"".equals(src)) {
				if (mAddressRecord.containsKey(regionType) && mAddressRecord.get(regionType) != null) {
					String name = mAddressRecord.get(regionType).getName();
					s = src.replace(name, "");
				}
			}
			return s;
		}

		/**
		 * Only ObjectListActivity and ScreeningActivity hosts have their progress dialog shown;
		 * other hosts show no dialog.
		 */
		private void showProgressDialog() {
			if (ObjectListActivity.class.equals(mContext.getClass())) {
				((ObjectListActivity) mContext).progressDlg.show();
			} else if (ScreeningActivity.class.equals(mContext.getClass())) {
				((ScreeningActivity) mContext).progressDlg.show();
			}
		}

		private void hiddenProgressDialog() {
			if (ObjectListActivity.class.equals(mContext.getClass())) {
				((ObjectListActivity) mContext).progressDlg.dismiss();
			} else if (ScreeningActivity.class.equals(mContext.getClass())) {
				((ScreeningActivity) mContext).progressDlg.dismiss();
			}
		}

		/**
		 * Builds the title, the address grid and a hidden history section, then fills the history.
		 * Tapping province loads with an empty parent id. Tapping city or region loads the
		 * children of the cell to its left, and does nothing until that cell holds a picked
		 * address with an id. The fourth cell has no action.
		 */
		public LinearLayout getView() {
			//初始化公共部分
			final AddressProvider addressProvider = new AddressProvider(mContext, mHandler);

			LinearLayout convertView = new LinearLayout(mContext);
			LayoutParams containterParams =
					new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			convertView.setOrientation(LinearLayout.VERTICAL);
			convertView.setLayoutParams(containterParams);

			TextView descView1 = new TextView(mContext);
			ViewGroup.LayoutParams nameParams =
					new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, dip2px(22));
			descView1.setLayoutParams(nameParams);
			descView1.setPadding(dip2px(16), 0, dip2px(16), 0);
			descView1.setGravity(Gravity.CENTER_VERTICAL);
			descView1.setTextSize(12);
			descView1.setTextColor(Color.parseColor("#f7b517"));
			descView1.setText(mFilterVO.getName());
			convertView.addView(descView1);

			mAddressGridView = new GridView(mContext);
			convertView.addView(mAddressGridView);
			LayoutParams grid1Params =
					new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			mAddressGridView.setLayoutParams(grid1Params);
			mAddressGridView.setNumColumns(SADDRESS_SHOW_COUNT);
			mAddressGridView.setColumnWidth(dip2px(getScreenWidth() / SADDRESS_SHOW_COUNT));
			mAddressGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
			mAddressAdapter = new OneChildItemAdapter(mContext, mAddressList);
			mAddressGridView.setAdapter(mAddressAdapter);
			mAddressGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					switch (position) {
						case 0: // 省份
							showProgressDialog();
							AddressForFilterView.this.mRegionType = PROVINCE;
							// Every lookup passes the same fixed second argument; the province
							// lookup uses an empty parent id.
							addressProvider.getLowerLevelAddressReferTo("", "0001Z010000000079UJJ");
							break;
						case 1: // 城市
							String pId = mAddressList.get(position - 1).getId();
							if (pId != null) {
								showProgressDialog();
								AddressForFilterView.this.mRegionType = CITY;
								addressProvider.getLowerLevelAddressReferTo(pId, "0001Z010000000079UJJ");
							}
							break;
						case 2: // 区县
							String cId = mAddressList.get(position - 1).getId();
							if (cId != null) {
								showProgressDialog();
								AddressForFilterView.this.mRegionType = REGION;
								addressProvider.getLowerLevelAddressReferTo(cId, "0001Z010000000079UJJ");
							}
							break;
					}
				}
			});

			mHistoryView = new LinearLayout(mContext);
			convertView.addView(mHistoryView);
			LayoutParams historyViewParams =
					new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			mHistoryView.setOrientation(LinearLayout.VERTICAL);
			mHistoryView.setLayoutParams(historyViewParams);
			mHistoryView.setVisibility(View.GONE);

			TextView historyDescView = new TextView(mContext);
			ViewGroup.LayoutParams historyParams =
					new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, dip2px(22));
			historyDescView.setLayoutParams(historyParams);
			historyDescView.setPadding(dip2px(16), 0, dip2px(16), 0);
			historyDescView.setGravity(Gravity.CENTER_VERTICAL);
			historyDescView.setTextSize(12);
			historyDescView.setTextColor(Color.parseColor("#f7b517"));
			historyDescView.setText("历史访问");
			mHistoryView.addView(historyDescView);

			mHistoryGridView = new GridView(mContext);
			mHistoryView.addView(mHistoryGridView);
			LayoutParams historyGridParams =
					new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			mHistoryGridView.setLayoutParams(historyGridParams);
			mHistoryGridView.setNumColumns(SADDRESS_SHOW_COUNT);
			mHistoryGridView.setColumnWidth(dip2px(getScreenWidth() / SADDRESS_SHOW_COUNT));
			mHistoryGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
			mHistoryAdapter = new OneChildItemAdapter(mContext, mHistoryList);
			mHistoryGridView.setAdapter(mHistoryAdapter);
			mHistoryGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Restores a whole saved entry. The cells are rebuilt, and each present level
					// is reported in province, city, region order, because reporting a province
					// clears city and region in the shared filter.
					Map<String, AddressVO> addressMap = mHistoryMapList.get(position);
					if (addressMap != null) {
						mAddressList.clear();
						if (addressMap.containsKey(PROVINCE)) {
							mAddressList.add(0, addressMap.get(PROVINCE));
							mListener.onAddressClickListtener(PROVINCE, addressMap.get(PROVINCE));
						} else {
							AddressVO tempAddr = new AddressVO();
							tempAddr.setName("省份");
							mAddressList.add(0, tempAddr);
						}
						if (addressMap.containsKey(CITY)) {
							mAddressList.add(1, addressMap.get(CITY));
							mListener.onAddressClickListtener(CITY, addressMap.get(CITY));
						} else {
							AddressVO tempAddr = new AddressVO();
							tempAddr.setName("城市");
							mAddressList.add(1, tempAddr);
						}
						if (addressMap.containsKey(REGION)) {
							mAddressList.add(2, addressMap.get(REGION));
							mListener.onAddressClickListtener(REGION, addressMap.get(REGION));
						} else {
							AddressVO tempAddr = new AddressVO();
							tempAddr.setName("区县");
							mAddressList.add(2, tempAddr);
						}
						AddressVO tempAddr = new AddressVO();
						tempAddr.setName("");
						mAddressList.add(3, tempAddr);
					}
					if (mAddressList.size() > 0) {
						mAddressAdapter.notifyDataSetChanged();
					}
				}
			});

			updateHistoryRecordForAddress();

			return convertView;
		}

		/**
		 * Passes the loaded list to the picker through the activity's global variable addresslist
		 * rather than the intent. It also tags the request with the entrance that onActivityResult
		 * checks before calling setAddress.
		 */
		private void updateFilterAddressList(Map map) {
			AddressListVO addresslist = (AddressListVO) map.get("addresslist");
			Intent intent = new Intent();
			intent.setClass(mContext, AddressReferActivity.class);
			mContext.putGlobalVariable("addresslist", addresslist);

			String titlename = "";
			switch (mRegionType) {
				case PROVINCE:
					titlename = "省份";
					break;
				case CITY:
					titlename = "城市";
					break;
				case REGION:
					titlename = "区县";
					break;
			}
			intent.putExtra("titlename", titlename);
			intent.putExtra("entrance", "majorObjectList_" + "filterAddress");

			if (MainBoardActivity.class.equals(mContext.getClass())
					&& mFragment != null) {
				mFragment.startActivityForResult(intent, REQUEST_CODE_ADDRESS);
			} else {
				mContext.startActivityForResult(intent, REQUEST_CODE_ADDRESS);
			}
		}

		/**
		 * Reloads the history from preferences and shows each entry by its deepest level, region
		 * before city before province. The history section becomes visible once an entry exists
		 * and is not hidden again here.
		 */
		void updateHistoryRecordForAddress() {
			mHistoryList.clear();
			mHistoryMapList = readAddress();
			for (int idx = 0; idx < mHistoryMapList.size(); idx++) {
				Map<String, AddressVO> historyMap = mHistoryMapList.get(idx);
				if (historyMap.containsKey(REGION)) {
					mHistoryList.add(historyMap.get(REGION));
				} else if (historyMap.containsKey(CITY)) {
					mHistoryList.add(historyMap.get(CITY));
				} else if (historyMap.containsKey(PROVINCE)) {
					mHistoryList.add(historyMap.get(PROVINCE));
				}
			}

			if (mHistoryList.size() > 0) {
				mHistoryView.setVisibility(View.VISIBLE);
				mHistoryAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * 布尔选择
	 */
	private class BooleanForFilterAdapter {
		private LinearLayout mConvertView;
		private Button mSelectedBtn;
		private BaseActivity mContext;
		private FilterVO mFilterVO;
		/**
		 * Toggle state used by the button. It starts from the FilterVO, but setSelectedState does
		 * not update it; only setSelected and the button's own click do.
		 */
		private boolean mIsSelected;

		public boolean isSelected() {
			return mIsSelected;
		}

		public void setSelected(boolean mIsSelected) {
			this.mIsSelected = mIsSelected;
		}

		public LinearLayout getConvertView() {
			return mConvertView;
		}

		public void setConvertView(LinearLayout mConvertView) {
			this.mConvertView = mConvertView;
		}

		public FilterVO getFilterVO() {
			return mFilterVO;
		}

		/**
		 * Writes the given state to the FilterVO, to the filter parameter (Y or removed) and to
		 * the button image; the enum row calls it to reapply or clear this row.
		 */
		void setSelectedState(boolean isSelected) {
			mFilterVO.setSelected(isSelected);
			if (isSelected) {
				PersonnalScreeningView.this.setFilterForParamItemList(
						mFilterVO.getId(), "Y");
				mSelectedBtn.setBackgroundResource(com.galnovex.utils.R.drawable.list_btn_auto_sel);
			} else {
				PersonnalScreeningView.this.deleteFilterForParamItemList(mFilterVO.getId());
				mSelectedBtn.setBackgroundResource(com.galnovex.utils.R.drawable.list_btn_auto_norm);
			}
		}

		BooleanForFilterAdapter(BaseActivity context, FilterVO filterVO, onFilterClickListener listener) {
			this.mContext = context;
			this.mFilterVO = filterVO;
			this.mIsSelected = mFilterVO.isSelected();
		}

		/**
		 * Builds a 40 dp line with a square toggle button and the filter name. Each tap flips
		 * mIsSelected and either stores Y or removes the entry.
		 */
		public View getView() {
			mConvertView = new LinearLayout(mContext);
			LayoutParams containterParams =
					new LayoutParams(LayoutParams.MATCH_PARENT, dip2px(40));
			mConvertView.setLayoutParams(containterParams);
			mConvertView.setOrientation(LinearLayout.HORIZONTAL);

			mSelectedBtn = new Button(mContext);
			mSelectedBtn.setId(R.id.screening_personnal_arrow);
			LayoutParams selParams =
					new LayoutParams(dip2px(40), dip2px(40));
			selParams.setMargins(dip2px(5), 0, 0, 0);
			mSelectedBtn.setLayoutParams(selParams);
			if (mFilterVO.isSelected()) {
				mSelectedBtn.setBackgroundResource(com.galnovex.utils.R.drawable.list_btn_auto_sel);
			} else {
				mSelectedBtn.setBackgroundResource(com.galnovex.utils.R.drawable.list_btn_auto_norm);
			}
			mConvertView.addView(mSelectedBtn);

			TextView firstView = new TextView(mContext);
			LayoutParams firstParams =
					new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			firstParams.gravity = Gravity.CENTER_VERTICAL;
			firstView.setLayoutParams(firstParams);
			firstView.setGravity(Gravity.CENTER);
			firstView.setTextSize(14);
			firstView.setTextColor(Color.parseColor("#cccccc"));
			firstView.setText(mFilterVO.getName());
			mConvertView.addView(firstView);

			mSelectedBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!mIsSelected) {
						PersonnalScreeningView.this.setFilterForParamItemList(
								mFilterVO.getId(), "Y");
						v.setBackgroundResource(com.galnovex.utils.R.drawable.list_btn_auto_sel);
					} else {
						PersonnalScreeningView.this.deleteFilterForParamItemList(mFilterVO.getId());
						v.setBackgroundResource(com.galnovex.utils.R.drawable.list_btn_auto_norm);
					}
					mIsSelected = !mIsSelected;
				}
			});

			return mConvertView;
		}
	}

	/**
	 * 快速筛选:枚举视图
	 */
	private class EnumForFilterView {
		private FilterVO mFilterVO;
		private GridView mGridView;
		private BaseActivity mContext;
		private onFilterClickListener mListener;
		private boolean mIsSingleSelected, mIsNeedHotspanco;

		/**
		 * mIsNeedHotspanco marks enum filters that contain a customer-level option; only such rows
		 * manage the SHOTSPANCOID row.
		 */
		EnumForFilterView(BaseActivity context, FilterVO filterVO, onFilterClickListener listener) {
			this.mContext = context;
			this.mFilterVO = filterVO;
			this.mListener = listener;

			if ("Y".equals(filterVO.getIssingleselected())) {
				this.mIsSingleSelected = true;
			}

			for (FilterDataVO filterDataVO : filterVO.getFilterdata()) {
				if (isEnableHotSpanco(filterDataVO.getId())) {
					this.mIsNeedHotspanco = true;
					break;
				}
			}
		}

		public LinearLayout getView() {
			LinearLayout convertView = new LinearLayout(mContext);
			LayoutParams containterParams =
					new LayoutParams(LayoutParams.MATCH_PARENT,
							LayoutParams.WRAP_CONTENT);
			convertView.setOrientation(LinearLayout.VERTICAL);
			convertView.setLayoutParams(containterParams);

			TextView descView = new TextView(mContext);
			ViewGroup.LayoutParams nameParams =
					new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, dip2px(22));
			descView.setLayoutParams(nameParams);
			descView.setPadding(dip2px(16), 0, dip2px(16), 0);
			descView.setGravity(Gravity.CENTER_VERTICAL);
			descView.setTextSize(12);
			descView.setTextColor(Color.parseColor("#f7b517"));
			descView.setText(mFilterVO.getName());
			convertView.addView(descView);

			mGridView = new GridView(mContext);
			convertView.addView(mGridView);
			mGridView.setNumColumns(SENUM_SHOW_COUNT);
			mGridView.setColumnWidth(dip2px(getScreenWidth() / SENUM_SHOW_COUNT));
			mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
			// The grid height is summed row by row before the adapter is set, measuring one item
			// per SENUM_SHOW_COUNT options. Example: 9 options give indexes 0, 4 and 8, so three
			// rows of 36 dp. With every row laid out, the click handler can walk parent's children
			// by data position.
			int totalHeight = 0;
			EnumForFilterAdapter adapter =
					new EnumForFilterAdapter(mContext, mFilterVO);
			for (int idx = 0; idx < adapter.getCount(); idx += SENUM_SHOW_COUNT) {
				View item = adapter.getView(idx, null, mGridView);
				totalHeight += item.getLayoutParams().height;
			}

			LayoutParams gridParams =
					new LayoutParams(LayoutParams.MATCH_PARENT, totalHeight);
			mGridView.setLayoutParams(gridParams);
			mGridView.setAdapter(adapter);
			mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Updates the selection flags, the cell colours and the outgoing choice list
					// in one pass over the grid's children.
					EnumForFilterAdapter adapter =
							(EnumForFilterAdapter) ((GridView) parent).getAdapter();
					view.setBackgroundResource(R.drawable.border_blue);
					((TextView) ((LinearLayout) view).getChildAt(0)).setTextColor(Color.WHITE);

					List<FilterDataVO> filterVOList = adapter.getFilterVO().getFilterdata();
					FilterDataVO filterDataVO = filterVOList.get(position);
					List<Map<String, Object>> paramItemList = new ArrayList<>();
					// Single-select clears and recolours every other option, and only the tapped
					// one is sent. Multi-select flips the tapped option, and every selected option
					// is sent.
					if (mIsSingleSelected) {
						for (int idx = 0; idx < parent.getChildCount(); idx++) {
							if (position != idx) {
								filterVOList.get(idx).setSelected(false);
								View childView = parent.getChildAt(idx);
								childView.setBackgroundResource(R.drawable.border_f2f2f2);
								((TextView) ((LinearLayout) childView).getChildAt(0)).setTextColor(
										Color.parseColor("#333333"));
							} else {
								filterDataVO.setSelected(true);
								FilterDataVO filterItem = adapter.getFilterVO()
										.getFilterdata().get(idx);
								Map<String, Object> subItem = new HashMap<>();
								subItem.put("paramid", filterItem.getId());
								subItem.put("paramvalue", filterItem.getId());
								paramItemList.add(subItem);
							}
						}
					} else {
						filterDataVO.setSelected(!filterDataVO.isSelected());
						for (int idx = 0; idx < parent.getChildCount(); idx++) {
							FilterDataVO filterItem = adapter.getFilterVO().getFilterdata().get(idx);
							if (!filterItem.isSelected()) {
								View childView = parent.getChildAt(idx);
								childView.setBackgroundResource(R.drawable.border_f2f2f2);
								((TextView) ((LinearLayout) childView).getChildAt(0)).setTextColor(
										Color.parseColor("#333333"));
							} else {
								Map<String, Object> subItem = new HashMap<>();
								subItem.put("paramid", filterItem.getId());
								subItem.put("paramvalue", filterItem.getId());
								paramItemList.add(subItem);
							}
						}
					}

					// 处理需要特殊对待的项目
					if (mHotSpancoView != null && mIsNeedHotspanco) {
						if (PersonnalScreeningView.this.isEnableHotSpanco(
								adapter.getFilterVO().getFilterdata().get(position).getId())) {
							boolean isSelectedFlag = false;
							for (FilterDataVO filterDataVO1 : adapter.getFilterVO().getFilterdata()) {
								if (PersonnalScreeningView.this.isEnableHotSpanco(filterDataVO1.getId())) {
									if (filterDataVO1.isSelected()) {
										isSelectedFlag = true;
										break;
									}
								}
							}
							if (isSelectedFlag) {
								mHotSpancoView.setSelectedState(mHotSpancoView.isSelected());
								mHotSpancoView.getConvertView().setVisibility(View.VISIBLE);
							} else {
								mHotSpancoView.getConvertView().setVisibility(View.GONE);
								mHotSpancoView.setSelected(false);
								mHotSpancoView.setSelectedState(false);
							}

						} else {
							if (mIsSingleSelected) {
								mHotSpancoView.getConvertView().setVisibility(View.GONE);
								mHotSpancoView.setSelected(false);
								mHotSpancoView.setSelectedState(false);
							}
						}
					}

					// The listener receives the full current choice, which onEnumClickListener
					// stores or removes.
					if (mListener != null) {
						mListener.onEnumClickListener(adapter.getFilterVO(), paramItemList);
					}
				}
			});
			return convertView;
		}
	}

	/**
	 * Shows AddressVO names in bordered cells of up to two lines. Entries with a non-empty id are
	 * real picks shown in dark text; the others are placeholders shown in grey.
	 */
	private class OneChildItemAdapter extends BaseAdapter {
		private BaseActivity mContext;
		private List<AddressVO> mAddressList;

		/**
		 * Returns the backing list itself, so changes made through it show in the grid after
		 * notifyDataSetChanged.
		 */
		public List<AddressVO> mAddressList() {
			return mAddressList;
		}

		OneChildItemAdapter(BaseActivity context, List<AddressVO> addressList) {
			this.mContext = context;
			this.mAddressList = addressList;
		}

		@Override
		public int getCount() {
			return mAddressList.size();
		}

		@Override
		public Object getItem(int position) {
			return mAddressList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			if (convertView == null) {
				holder = new Holder();

				LinearLayout itemView = new LinearLayout(mContext);
				itemView.setBackgroundResource(R.drawable.border_f2f2f2);
				AbsListView.LayoutParams containterParams =
						new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, dip2px(36));
				itemView.setOrientation(LinearLayout.VERTICAL);
				itemView.setLayoutParams(containterParams);

				holder.mTextView = new TextView(mContext);
				ViewGroup.LayoutParams nameParams =
						new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,
								LayoutParams.MATCH_PARENT);
				holder.mTextView.setLayoutParams(nameParams);
				holder.mTextView.setGravity(Gravity.CENTER);
				holder.mTextView.setMaxLines(2);
				holder.mTextView.setMinLines(1);
				holder.mTextView.setEllipsize(TextUtils.TruncateAt.END);
				holder.mTextView.setTextSize(14);
				holder.mTextView.setTextColor(Color.parseColor("#cccccc"));
				itemView.addView(holder.mTextView);
				itemView.setTag(holder);
				convertView = itemView;
			} else {
				holder = (Holder) convertView.getTag();
			}
			if (mAddressList.get(position).getId() != null && !"".equals(mAddressList.get(position).getId())) {
				holder.mTextView.setTextColor(Color.parseColor("#333333"));
			} else {
				holder.mTextView.setTextColor(Color.parseColor("#cccccc"));
			}
			holder.mTextView.setText(mAddressList.get(position).getName());

			return convertView;
		}

		private class Holder {
			TextView mTextView;
		}
	}
}
