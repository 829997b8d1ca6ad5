/*
 * Shows one customer in a header of type, phone and address above three swipeable tabs, and runs
 * the network loads that fill them. onCreate shows a loading dialog and asks CFDetailProvider for
 * the record. Providers are given the activity's handler, and the what code of each reply picks
 * the step in handleMessage. The main reply runs updateView, which sorts the related-object list
 * into the action tab, the counted groups of the middle tab and the employee list, then starts one
 * follow-up load per group whose replies reach the matching TabFragment through setData. Screens
 * opened from here report back through onActivityResult, which reloads the parts picked by the
 * request and result codes.
 */
package wa.android.crm.customer.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import wa.android.common.dialog.LoadingDialog;
import wa.android.common.utils.PicCompressUtil;
import wa.android.crm.action.activity.NewActionDetailActivity;
import wa.android.crm.agentorder.activity.AgentOrderEditActivity;
import wa.android.crm.agentorder.activity.AgentOrderListActivity;
import wa.android.crm.agentorder.data.OrderBnsTypeVO;
import wa.android.crm.agentorder.data.PrerequisiteVO;
import wa.android.crm.commonform.activity.CFDetailActivity;
import wa.android.crm.commonform.data.ExceptionEncapsulationVO;
import wa.android.crm.commonform.data.Group;
import wa.android.crm.commonform.data.HeaderVO;
import wa.android.crm.commonform.data.NoMajorVO;
import wa.android.crm.commonform.data.RowVO;
import wa.android.crm.commonform.data.ShowFormDataVO;
import wa.android.crm.commonform.dataprovider.CFDetailProvider;
import wa.android.crm.customer.adapter.ItemDetailGroup;
import wa.android.crm.object.activity.MORDetailActivity;
import wa.android.crm.object.activity.RelateSelectObjList;
import wa.android.crm.object.activity.SubROActivity;
import wa.android.crm.object.data.EmployeeVO;
import wa.android.crm.object.data.ROListDataVO;
import wa.android.crm.object.data.RelateShowItem;
import wa.android.crm.object.dataprovider.SubROListProvider;
import wa.android.crm.relatedobject.activity.ChoosePersonActivity;
import wa.android.crm.relatedobject.dataprovider.AddFileFromCameraProvider;
import wa.android.crm.relatedobject.dataprovider.GetEmployeeProvider;
import wa.android.crm.relatedobject.dataprovider.RemoveEmployeeORUnitProvider;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.libs.commonform.data.FuncVO;
import wa.android.libs.commonform.data.ParamItem;
import wa.android.libs.commonform.util.Constants;
import wa.android.libs.commonform.view.SimpleViewPagerIndicator;
import wa.android.transaction.util.ImageLoaderIniter;
import wa.android.yonyoucrm.R;
import wa.android.yonyoucrm.comment.CommentListFragment;
import wa.android.yonyoucrm.utils.ToastUtil;
import wa.android.yonyoucrm.view.TabFragment;

public class CustomerDetailActivity extends CFDetailActivity implements
		TabFragment.onListItemClickEvent, ItemDetailGroup.onViewClick {
	/**
	 * Shared by every instance. While true, the next updateView starts the per-group and employee
	 * loads; it is cleared once they start, by handler case 31 and by some onActivityResult
	 * branches, and set back to true in onDestroy so a new screen loads again.
	 */
	public static boolean needRefreshRodMajor = true;
	/**
	 * Becomes true when the Employee related item's action list contains "del"; this class only
	 * ever sets it to true.
	 */
	public static boolean delete = false;
	/**
	 * Title-bar button that opens the add popup; initPopupWindow and addToPopup make it visible
	 * and clickable once there is something to add.
	 */
	@Bind(com.galnovex.utils.R.id.titlepanel_rightText)
	Button moreMenu;
	@Bind(R.id.cus_type)
	TextView cusType;
	@Bind(R.id.cus_tel)
	TextView cusTel;
	@Bind(R.id.cus_address)
	TextView cusAddress;
	@Bind(com.galnovex.utils.R.id.titlepanel_title)
	TextView titleText;
	@Bind(R.id.indicator)
	SimpleViewPagerIndicator mIndicator;
	@Bind(R.id.viewpager)
	ViewPager mViewPager;
	private BaseAdapter adapter;
	private FragmentPagerAdapter mAdapter;
	/**
	 * Related-object list from the last main reply; updateView removes from it the comment item
	 * and every item it sorted into rsiList.
	 */
	private List<RelateShowItem> rolist;
	private Map map;
	private Map majorInfo;
	private PopupWindow tipWindow;
	private LinearLayout tipcontainer;
	/**
	 * Counted groups (Contact, BNSOportunity, AccountAsset, CompeteOrder) in server order, each
	 * loaded into the middle tab.
	 */
	private List<RelateShowItem> numList;
	private RelateShowItem rsiAction = null;
	private RelateShowItem rsiVisitAction = null;
	/**
	 * Decides whether the popup offers the convert-to-official entry; set from misoffical, where a
	 * null value counts as official.
	 */
	private boolean isOfficialCustomer = false;
	/**
	 * Page number sent with each sub-list request: reset to 1 for a fresh load, set to the
	 * fragment's size when loading more.
	 */
	private int pagenum = 1;
	/**
	 * One-slot holder for the order type chosen in GenDialog, which startAddActivity then reads.
	 */
	final OrderBnsTypeVO[] ordertype = new OrderBnsTypeVO[1];
	/**
	 * Items shown by the tabs: Action, VisitAction and Employee items in server order, followed by
	 * all of numList; tap handlers look items up here by relate type.
	 */
	private List<RelateShowItem> rsiList = new ArrayList<RelateShowItem>();
	private TabFragment mainFrag;
	private TabFragment actionFrag;
	private TabFragment relatedFrag;
	private Map actionReList;
	/**
	 * Tab titles. Their count sets the page count and the size of the fragment array, and they
	 * stay empty until updateView fills them from the action item.
	 */
	private String[] mTitles = new String[] {"","",""};
	private TabFragment[] mFragments ;
	private boolean isHasComment = false;
	private boolean isAddComment = false;
	private boolean isAddMore = false;
	/**
	 * Holds two kinds of popup entry: the String "transuc" for converting to an official customer,
	 * and a RelateShowItem for each addable type; the adapter and the item listener tell them
	 * apart with instanceof.
	 */
	private ArrayList addlist = new ArrayList();
	/**
	 * Maps a relate type to its index in numList, e.g. Contact then BNSOportunity gives Contact 0
	 * and BNSOportunity 1; attached to each sub-list reply as "nummap".
	 */
	private Map<String,Integer> numMap = new HashMap<String,Integer>();
	private	ShowFormDataVO major = null;
	private List<Map> resList = new ArrayList<Map>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_customer_detail);
        // Sized from mTitles before initView fills it, since the pager adapter reads it by
        // position.
        mFragments = new TabFragment[mTitles.length];
		// Binding must come before any use of the annotated views, starting with mIndicator below.
		ButterKnife.bind(this);
		ImageLoaderIniter.ImageLoaderInit(this);
		progressDlg = new LoadingDialog(this);
		progressDlg.setMessage(getResources().getString(R.string.dataLoading));
		progressDlg.setIndeterminate(true);
		// Stays up until a handler case dismisses it after a reply.
		progressDlg.show();
        mIndicator.setTitles(mTitles, mViewPager);
		parseIntent(getIntent());
		// The handler has to exist before the provider is built, because the provider is handed
		// handler to post its reply to.
		initHandler();
		initView();
		CFDetailProvider cfDetailP = new CFDetailProvider(this, handler,actionType,objectType);
		cfDetailP.getCFDetail(objectid,listf,isFunl);
	}

	@Override
	protected void onDestroy() {
		// Dropping queued messages keeps late replies from reaching the views of a destroyed
		// activity.
		handler.removeCallbacksAndMessages(null);
		// Re-arms the one-time follow-up loads for the next instance.
		needRefreshRodMajor = true;
		super.onDestroy();
	}

	/**
	 * Builds the three tab fragments and the pager; the fragments are created once and kept for
	 * the activity's life.
	 */
	private void initView() {
		actionFrag = new TabFragment();
        mainFrag = new TabFragment();
        relatedFrag = new TabFragment();
		// setData callers rely on this page order: 0 holds the action records, 1 the counted
		// groups, 2 the related items and employees.
		mFragments[0] = actionFrag;
		mFragments[1] = mainFrag;
        mFragments[2] = relatedFrag;
		// getItem returns the fragments built above rather than new ones.
		mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public int getCount() {
				return mTitles.length;
			}

			@Override
			public Fragment getItem(int position) {
				return mFragments[position];
			}

		};
		mViewPager.setAdapter(mAdapter);
		mViewPager.setCurrentItem(0);
		// A limit of 2 keeps all three pages attached at once, so a reply for a tab that is off
		// screen still finds its fragment added.
		mViewPager.setOffscreenPageLimit(2);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				mIndicator.scroll(position, positionOffset);
			}

			@Override
			public void onPageSelected(int position) {
				mIndicator.generateTitleView(position);
			}
		});
		// A push launch opens the third page. Clearing "from" in both the intent and the field
		// keeps a later re-creation with this intent from jumping there again.
		if ("push".equals(from)) {
			mViewPager.setCurrentItem(2);
//			清除推送来源标记
			getIntent().putExtra("from", "");
			from = "";
		}
        String title = titleStr + getString(R.string.detail);
		titleText.setText(title);
	}

	/**
	 * Adds one addable type to the popup and shows the menu. tipWindow must already exist, which
	 * holds because updateView calls initPopupWindow before sorting the items.
	 */
	private void addToPopup(RelateShowItem item) {
		moreMenu.setClickable(true);
		moreMenu.setVisibility(View.VISIBLE);
		addlist.add(item);
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		tipWindow.update();
	}

	/**
	 * Rebuilds the popup and its adapter from addlist on each call: from updateView and after a
	 * conversion to official.
	 */
	private void initPopupWindow() {
		tipcontainer = (LinearLayout) View.inflate(this,R.layout.tiplayout,null);
		ListView listView = (ListView) tipcontainer.findViewById(R.id.tip_lsit);
		tipWindow = new PopupWindow(tipcontainer,ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		tipWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_drop_top_norm2));
		// The background drawable together with outside touch lets a tap outside the popup close
		// it; focusable lets it take key events such as Back.
		tipWindow.setOutsideTouchable(true);
		tipWindow.setTouchable(true);
		tipWindow.setFocusable(true);
		moreMenu.setBackgroundResource(com.galnovex.utils.R.drawable.nav_btn_more);
		// contains compares with equals, so "transuc" is added at most once, and it always goes in
		// first place.
		if (!isOfficialCustomer && !addlist.contains("transuc")) {
			addlist.add(0,"transuc");
		}
		// With an empty list the menu's visibility is left as it was.
		if (addlist.size() != 0) {
			moreMenu.setClickable(true);
			moreMenu.setVisibility(View.VISIBLE);
		}
		adapter = new BaseAdapter() {

			@Override
			public int getCount() {
				return addlist.size();
			}

			@Override
			public Object getItem(int position) {
				return addlist.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
                // Each row is inflated anew; the icon follows the relate type, and a type with no
                // matching branch keeps the layout's default image.
                View view = View.inflate(CustomerDetailActivity.this, R.layout.new_rod_item, null);
                ImageView image = (ImageView) view.findViewById(R.id.rod_image);
                TextView name = (TextView) view.findViewById(R.id.rod_name);
                if (addlist.get(position) instanceof String) {
					image.setImageResource(R.drawable.list_drop_ic_guest);
                    name.setText(R.string.toformalCust);
				} else {
                    RelateShowItem item = (RelateShowItem) addlist.get(position);
					if ("BNSOportunity".equals(item.getRelatetype())) {
						image.setImageResource(R.drawable.list_drop_ic_opportunities);
					} else if("Contact".equals(item.getRelatetype())){
						image.setImageResource(R.drawable.list_drop_ic_contacts);
					}else if("Action".equals(item.getRelatetype())){
						image.setImageResource(R.drawable.list_drop_ic_action);
					}else if ("AccountAsset".equals(item.getRelatetype())) {
						image.setImageResource(R.drawable.list_drop_ic_equip);
					}else if ("CompeteOrder".equals(item.getRelatetype())) {
						image.setImageResource(R.drawable.list_drop_ic_compoduct);
					}
                    name.setText(getString(R.string.edit_order_title_new)
                            + item.getRelatename());
				}
				return view;
			}
		};
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The only String entry is "transuc", so this branch closes the popup and opens
				// the customer type list.
				if (addlist.get(position) instanceof String) {
					tipWindow.dismiss();
					handleTransBtn();
				}else {
					RelateShowItem item = (RelateShowItem) addlist.get(position);
					// Each addable type sets clicksubtype and nextobjectType before clickAddBtn:
					// Action "5", BNSOportunity "4", Contact "3", AccountAsset "14", CompeteOrder
					// "13".
					if (item.getRelatetype().equals("Action")) {
						clicksubtype = "Action";
						nextobjectType = "5";
						clickAddBtn(item);
					} else if (item.getRelatetype().equals("BNSOportunity")) {
						clicksubtype = "BNSOportunity";
						nextobjectType = "4";
						clickAddBtn(item);
					} else if (item.getRelatetype().equals("Contact")) {
						// When this record's objectType is "4", a contact is linked by picking
						// existing ones in RelateSelectObjList instead of being created.
						if (objectType.equals("4")) {
							Intent i = new Intent();
							i.putExtra("id", objectid);
							i.putExtra("action", "add");
							i.putExtra("objectType","3");
							i.setClass(CustomerDetailActivity.this, RelateSelectObjList.class);
							startActivityForResult(i, REQUEST_CODE_BO_CONTACT);
						}else {
							clicksubtype = "Contact";
							nextobjectType = "3";
							clickAddBtn(item);
						}
					} else if (item.getRelatetype().equals("AccountAsset")) {
						clicksubtype = "AccountAsset";
						nextobjectType = "14";
						clickAddBtn(item);
					} else if (item.getRelatetype().equals("CompeteOrder")) {
						clicksubtype = "CompeteOrder";
						nextobjectType = "13";
						clickAddBtn(item);
					}
				}
			}
		});
	}

	/**
	 * Turns the main reply in map into screen state: header fields, popup entries, tab titles and
	 * the lists for each tab. It runs on every case-0 reply, but the follow-up loads start only
	 * while needRefreshRodMajor is true.
	 */
	private void updateView(){
		objectTypeStr = "Customer";
		initEditActionType = "getCustomerObjectInitData";
		// A reply without showformdata leaves major at its earlier value.
		ShowFormDataVO data1 = (ShowFormDataVO)map.get("showformdata");
		if(data1 != null){
			major = data1;
		}
		ROListDataVO data2 = (ROListDataVO)map.get("rod");
		updateMajorInfo(data1);
		// The popup must exist before the loop below, since addToPopup calls tipWindow.update().
		initPopupWindow();
		RelateShowItem comment = null;
		if (data2 != null) {
			progressDlg.dismiss();
			// Entries are rebuilt for each reply, so only "transuc" and the types this reply marks
			// with "add" remain.
			addlist.clear();
			if (!isOfficialCustomer && !addlist.contains("transuc")) {
				addlist.add(0,"transuc");
			}
			rolist = data2.getRolist();
			numList = new ArrayList<RelateShowItem>();
			// Remembers the last Action or VisitAction item seen; if both appear, the later one
			// decides which loader fills the first tab.
			String firstTag = "";
			if (rolist != null && rolist.size() > 0) {
				for (RelateShowItem r : rolist) {
					// Either action type names the first tab and sets the two fixed titles of the
					// others.
					if ("VisitAction".equals(r.getRelatetype())) {
						firstTag = r.getRelatetype();
						rsiVisitAction = r;
						rsiList.add(r);
						mTitles[0] = r.getRelatename();
						mTitles[1] = getString(R.string.relate_content);
						mTitles[2] = getString(R.string.more);
					} else if ("Action".equals(r.getRelatetype())) {
						firstTag = r.getRelatetype();
						rsiAction = r;
						mTitles[0] = r.getRelatename();
						mTitles[1] = getString(R.string.relate_content);
						mTitles[2] = getString(R.string.more);
						rsiList.add(r);
						if (r.getActiondesclist() != null && r.getActiondesclist().contains("add")) {
							addToPopup(r);
						}
					}else if ("Contact".equals(r.getRelatetype())) {
						// The index is read right after adding, so it is the item's position among
						// the counted groups.
						numList.add(r);
						numMap.put("Contact",numList.indexOf(r));
						if (r.getActiondesclist() != null && r.getActiondesclist().contains("add")) {
							addToPopup(r);
						}
					}else if ("BNSOportunity".equals(r.getRelatetype())) {
						numList.add(r);
						numMap.put("BNSOportunity",numList.indexOf(r));
						if (r.getActiondesclist() != null && r.getActiondesclist().contains("add")) {
							addToPopup(r);
						}
					}else if ("Comment".equals(r.getRelatetype())) {
							comment = r;
					}else if ("AccountAsset".equals(r.getRelatetype())) {
						numList.add(r);
						numMap.put("AccountAsset",numList.indexOf(r));
						if (r.getActiondesclist() != null && r.getActiondesclist().contains("add")) {
							addToPopup(r);
						}
					}else if ("CompeteOrder".equals(r.getRelatetype())) {
						numList.add(r);
						numMap.put("CompeteOrder",numList.indexOf(r));
						if (r.getActiondesclist() != null && r.getActiondesclist().contains("add")) {
							addToPopup(r);
						}
					}else if ("Employee".equals(r.getRelatetype())) {
							// Employee items go into rsiList but are loaded through getEmployee,
							// not the sub-list provider.
							List<String> actiondesclist = r.getActiondesclist();
							if (actiondesclist != null && actiondesclist.contains("del")) {
								delete = true;
							}
							rsiList.add(r);
					}
			}
			// Counted groups go after the action and employee items, so rsiList keeps server order
			// within each part.
			rsiList.addAll(numList);
			if (comment != null) {
				isHasComment = true;
				isAddComment = true;
			}
			// After these removals rolist keeps only the related types this method does not handle
			// itself.
			rolist.remove(comment);
			if (rsiList != null) {
				rolist.removeAll(rsiList);
				if (needRefreshRodMajor) {
					if ("Action".equals(firstTag)) {
						// The count arguments go to the provider as they are: "6" for the
						// first-tab records and "4" for each counted group.
						initVisitRecordList(rsiAction,"6");
					} else if("VisitAction".equals(firstTag)){
						initVisitAction(rsiVisitAction,"6");
					}
						// Employee items are loaded through getEmployee and the action items were
						// just requested, so only the counted groups reach initVisitRecordList
						// here.
						for (RelateShowItem item : rsiList) {
						if ("Employee".equals(item.getRelatetype())) {
							getEmployee(item);
							continue;
						}else if("Action".equals(item.getRelatetype())||"VisitAction".equals(item.getRelatetype())){
							continue;
						}
						initVisitRecordList(item, "4");
					}
					// Cleared so later runs of updateView skip these loads until something sets
					// the flag again.
					needRefreshRodMajor = false;
				}
			}
			// The pager is refreshed only when the list was non-empty, and the titles below, like
			// the dialog dismissal above, only when the reply carried rod data.
			mAdapter.notifyDataSetChanged();
		  }
			mIndicator.updateTitles(mTitles);
		}
	}


	/**
	 * Requests one page of the visit-action list at pagenum with the given count, showing the
	 * dialog until a handler case dismisses it.
	 */
	private void initVisitAction(RelateShowItem item, String count) {
		progressDlg.show();
		SubROListProvider srp = new SubROListProvider(this,handler,objectType, item,true);
		srp.getSubROList(pagenum+"", count);
	}

	/**
	 * Asks for the employees linked through the item's parameters within the current org; handler
	 * case 6 is the one that takes a List of EmployeeVO.
	 */
	private void getEmployee(RelateShowItem item) {
		GetEmployeeProvider getEmployeeProvider = new GetEmployeeProvider(this,handler);
		getEmployeeProvider.getRneyuan(Constants.getOrgId(this),item.getParamitemlist());
	}

	/**
	 * Sets isOfficialCustomer and fills the three header fields from the form rows; a null
	 * argument changes nothing.
	 */
	private void updateMajorInfo(ShowFormDataVO data1) {
		if (data1 != null) {
			// A missing misoffical counts as official; "N", for example, makes the customer
			// non-official, so the popup offers conversion.
			if (data1.getMisoffical() == null || data1.getMisoffical().equals("Y")) {
				isOfficialCustomer = true;
			}else {
				isOfficialCustomer = false;
			}
			// Keeps the whole reply map, not just the form data, for the detail screen opened from
			// cus_detail.
			majorInfo = map;
			List<HeaderVO> headers = data1.getHeader();
			for (HeaderVO head : headers) {
				List<Group> listgroup = head.getListgroup();
				if (listgroup != null) {
					for (Group group:listgroup) {
						List<RowVO> row = group.getRow();
						if (row != null) {
							for (RowVO rowVO:row) {
								// Each row is expected to have at least two items. The second
								// item's id picks the header field and its first value becomes the
								// text, e.g. an id of "vmobile" fills cusTel.
								String s = rowVO.getItem().get(1).getId();
								if ("pk_biz_type_vname".equals(s)) {
									cusType.setText((CharSequence) rowVO.getItem().get(1).getValue().get(0));
								}else if ("vmobile".equals(s)) {
									cusTel.setText((CharSequence) rowVO.getItem().get(1).getValue().get(0));
								}else if ("vaddress".equals(s)) {
									cusAddress.setText((CharSequence) rowVO.getItem().get(1).getValue().get(0));
								}else if ("vname".equals(s)) {
									continue;
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Sends the same request as initVisitAction: one page at pagenum with the given count.
	 */
	private void initVisitRecordList(RelateShowItem item, String count) {
		progressDlg.show();
		SubROListProvider srp = new SubROListProvider(this,handler,objectType, item,true);
		srp.getSubROList(pagenum+"", count);
	}

	/**
	 * Opens the customer type list under request code 113; a result of 1 with "isofficial" makes
	 * onActivityResult mark the customer official.
	 */
	private void handleTransBtn() {
		Intent i = new Intent();
		i.putExtra("funinfo", listf);
		i.putExtra("id", objectid);
		i.setClass(this, CustomerTypeListActivity.class);
		startActivityForResult(i, 113);
	}

	/**
	 * Shared by the three bound views; these ids must match the ones the binder attaches listeners
	 * to.
	 */
	@OnClick({com.galnovex.utils.R.id.titlepanel_leftBtn, com.galnovex.utils.R.id.titlepanel_rightText,R.id.cus_detail})
	public void onClick(View view) {
		switch (view.getId()) {
			case com.galnovex.utils.R.id.titlepanel_leftBtn:
				finish();
				break;
			case com.galnovex.utils.R.id.titlepanel_rightText:
				if (tipWindow != null) {
					// The popup exists only after the first main reply, so an earlier tap does
					// nothing.
					tipWindow.showAsDropDown(moreMenu);
				}
				break;
			case R.id.cus_detail:
				//查看客户详情
				Intent intent = new Intent(this,CustomerDetailDetailActivity.class);
				// The detail screen gets the whole main reply; a result code of 332 carrying
				// "backdata" is what onActivityResult uses to refresh the header.
				intent.putExtra("cusdetail", (Serializable)majorInfo);
				intent.putExtra("isFunl", isFunl);
				intent.putExtra("id", objectid);
				intent.putExtra("actionType", actionType);
				intent.putExtra("objectType", objectType);
				intent.putExtra("titleStr",titleStr);
				intent.putExtra("name",objName);
				intent.putExtra("corpName", corpName);
				intent.putExtra("funinfo", listf);
				startActivityForResult(intent, 0);
				break;
			default:
				break;
		}
	}

	/**
	 * Builds a FunInfoVO from the bottom-bar function whose code is "M06" and opens the agent
	 * order list with it; if no function matches, the list opens with an empty FunInfoVO.
	 */
	private void handleSalesOrder() {
		FunInfoVO infoVO = new FunInfoVO();
		ArrayList<FuncVO> funInfoList = FuncVO.getFuncList("bottom_bar",this);
		for (FuncVO func : funInfoList) {
			if (!func.getCode().equals("M06")) continue;
				infoVO.setName(func.getName());
				infoVO.setBnstype(func.getBnstype());
				infoVO.setFuncode(func.getCode());
				infoVO.setOrgid(funInfo.getOrgid());
				infoVO.setWinid(func.getwInid());
				break;
		}
		Intent in = new Intent();
		in.setClass(this,AgentOrderListActivity.class);
		in.putExtra("funInfo",infoVO);
		startActivity(in);
	}

	/**
	 * Opens the action detail for a tapped first-tab row. The row's "id" parameter, empty if
	 * absent, is added to rsiAction's parameters before rsiAction is sent along, so rsiAction must
	 * not be null.
	 */
	private void listItemClick(NoMajorVO noMajorVO) {
        String nexttype = "5";
        String paramvalue = "";
        for (ParamItem item : noMajorVO.getParamitemlist()) {
            if ("id".equals(item.getId())) {
                paramvalue = item.getValue();
                break;
            }
        }

		ArrayList<FunInfoVO> list = new ArrayList<FunInfoVO>();
		list.add(funInfo);
		 ParamItem item = new ParamItem();
	        item.setId("id");
	        item.setValue(paramvalue);
	        rsiAction.getParamitemlist().add(item);
	        Intent intent = new Intent();
	        intent.putExtra("isRelatedItem", true);
	        intent.putExtra("noMarObject", noMajorVO);
	        intent.putExtra("item", rsiAction);
	        intent.putExtra("type", objectType);
	        intent.putExtra("mainid", objectid);
	        intent.putExtra("nexttype",nexttype);
	        intent.putExtra("funinfo",list);
	        intent.putExtra("actiontype",
					"getCustomerRelatedObjectDetail");
	        intent.putExtra("titleStr", rsiAction.getRelatename());
	        intent.setClass(this, NewActionDetailActivity.class);
	        startActivityForResult(intent, 1);

	}

	/**
	 * Picks an order type from the reply's invCntItemList. One type starts the add screen at once,
	 * several open a list dialog, and an empty or missing list shows a toast. With three types,
	 * tapping the second row stores element 1 and then starts the add screen.
	 */
	private void GenDialog(Map map) {
		final List<OrderBnsTypeVO> orderBnsTypeList = (List<OrderBnsTypeVO>) map
				.get("invCntItemList");
		if (orderBnsTypeList != null && orderBnsTypeList.size() > 0) {
			int size = orderBnsTypeList.size();
			if (size == 1) {
				ordertype[0] = orderBnsTypeList.get(0);
				startAddActivity();
			}else {
				String[] arr = new String[size];
				for (int i=0;i<size;i++) {
					arr[i] = orderBnsTypeList.get(i).getName();
				}
				new AlertDialog.Builder(this)
						.setTitle(R.string.agentorder_subbnstype)
						.setItems(arr,new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								ordertype[0] = orderBnsTypeList.get(which);
								startAddActivity();
							}
						})
						.setNegativeButton(
								this.getString(com.galnovex.utils.R.string.cancel),null)
						.show();
			}
		}else {
			ToastUtil.toast(this,
						getResources().getString(R.string.agentorder_no_bnstype));
		}
	}

	/**
	 * Opens the agent order editor with a copy of funInfo, the chosen order type and two
	 * prerequisites, the order type id and this customer's id; ordertype[0] must be set first.
	 */
	private void startAddActivity() {
		FunInfoVO infoVO = new FunInfoVO();
		infoVO.setBnstype(funInfo.getBnstype());
		infoVO.setFuncode(funInfo.getFuncode());
		infoVO.setName(funInfo.getName());
		infoVO.setOrgid(funInfo.getOrgid());
		infoVO.setSubbnstype(funInfo.getSubbnstype());
		infoVO.setWinid(funInfo.getWinid());
		Intent i = new Intent(this,AgentOrderEditActivity.class);
		i.putExtra("funcinfo", infoVO);
		i.putExtra("ordertype", ordertype[0]);

		ArrayList<PrerequisiteVO> prerequisites = new ArrayList<PrerequisiteVO>();
		PrerequisiteVO prerequisiteVO = new PrerequisiteVO();
		prerequisiteVO.setStrItemKey("ordertypeid");
		prerequisiteVO.setStrItemValue(ordertype[0].getId());
		prerequisites.add(prerequisiteVO);

		PrerequisiteVO prerequisiteVO2 = new PrerequisiteVO();
		prerequisiteVO2.setStrItemKey("customerid");
		prerequisiteVO2.setStrItemValue(objectid);
		prerequisites.add(prerequisiteVO2);

		i.putExtra("prerequisite",prerequisites);
		i.putExtra("createtype", "7");
		startActivityForResult(i, 1);
	}

	/**
	 * Installs the handler that the providers here post to. It acts only while the weak reference
	 * still resolves, and each case reads msg.obj as the type that case expects.
	 */
	private void initHandler(){
		handler = new Handler(){
			WeakReference<Activity> mWeakReference;
			{
				mWeakReference = new WeakReference<Activity>(CustomerDetailActivity.this);
			}
			@Override
			public void handleMessage(Message msg) {
				if(mWeakReference.get() != null){
				switch(msg.what){
					case 0:
						//得到客户的主数据
						map = (Map)msg.obj;
						updateView();
						map.put("id", objectid);
						map.put("funinfo", funInfo);
						map.put("ishascomment", isHasComment);
						map.put("isaddcomment",isAddComment);
						map.put("name", titleStr);
						// The map reaches the related tab only if that fragment is attached;
						// otherwise it is not delivered.
						if (relatedFrag.isAdded()) {
							relatedFrag.setData(2, (Serializable)map,"relatedRod",CustomerDetailActivity.this);
						}
						// Either exception entry may be absent; the exception that follows is
						// caught and ignored, so in that case no toast is shown.
						try{
							ExceptionEncapsulationVO exflge = (ExceptionEncapsulationVO)map.get("flagexception");
							toastMsg(exflge.getFlagmessageList().get(0));
						}catch(Exception e){

						}
						try{
							ExceptionEncapsulationVO ex = (ExceptionEncapsulationVO)map.get("exception");
							toastMsg(ex.getMessageList().get(0));
						}catch(Exception e){

						}
						break;
					case 31:
						// Reloads the related items and clears the flag so that updateView skips
						// the per-group loads on its next run.
						CFDetailProvider cfDetailP = new CFDetailProvider(CustomerDetailActivity.this, handler,actionType,objectType);
						cfDetailP.getRelatedItems(objectid,listf);
						needRefreshRodMajor = false;
						break;
					case 48:
						// Tags the reply with numMap and keeps it. The first type key found,
						// checked in the order CompeteOrder, Contact, BNSOportunity, AccountAsset,
						// decides the setData call for the middle tab.
						Map map = (Map) msg.obj;
						map.put("nummap",numMap);
						resList.add(map);
						if (mainFrag.isAdded()) {
							if (map.get("CompeteOrder") != null) {
								mainFrag.setData(1, (Serializable)map,"CompeteOrder",CustomerDetailActivity.this);
							}else if (map.get("Contact") != null){
								mainFrag.setData(1, (Serializable)map,"Contact",CustomerDetailActivity.this);
							}else if (map.get("BNSOportunity") != null) {
								mainFrag.setData(1, (Serializable)map,"BNSOportunity",CustomerDetailActivity.this);
							}else if (map.get("AccountAsset") != null) {
								mainFrag.setData(1, (Serializable)map,"AccountAsset",CustomerDetailActivity.this);
							}
						}
						progressDlg.dismiss();
						break;
					case 20:
						Map sublistmap = (Map) msg.obj;
						updateSubList(sublistmap);
						progressDlg.dismiss();
						break;
					case 1:
						Map map1 = (Map)msg.obj;
						updateSubType(map1);
						progressDlg.dismiss();
						break;
					case 2:
						/**
						 * 附件
						 */
						Map attachmentMap = (Map)msg.obj;
						getAttachmentActivity(attachmentMap);
						progressDlg.dismiss();
						break;
					case 4:
						// Error replies are expected to carry an exception whose first message is
						// shown.
						Map mapforerror = (Map)msg.obj;
						ExceptionEncapsulationVO ex = (ExceptionEncapsulationVO)mapforerror.get("exception");
						toastMsg(ex.getMessageList().get(0));
						progressDlg.dismiss();
						break;
					case 5:
						Map mapforflag = (Map)msg.obj;
						ExceptionEncapsulationVO exflge = (ExceptionEncapsulationVO)mapforflag.get("flagexception");
						toastMsg(exflge.getFlagmessageList().get(0));
						progressDlg.dismiss();
						break;
					case  -1:
						Map mapforflags = (Map)msg.obj;
						ExceptionEncapsulationVO exflges = (ExceptionEncapsulationVO)mapforflags.get("flagexception");
						toastMsg(exflges.getFlagmessageList().get(0));
						progressDlg.dismiss();
						break;
					case 38:
						// Action records for the first tab, tagged with the current isAddMore.
						actionReList = (Map)msg.obj;
						actionReList.put("isAddMore", isAddMore);
						if (actionFrag.isAdded()) {
                            actionFrag.setData(0,(Serializable)actionReList,rsiAction.getRelatetype(),CustomerDetailActivity.this);
                        }
						progressDlg.dismiss();
						break;
					case 58:
						actionReList = (Map)msg.obj;
						actionReList.put("isAddMore", isAddMore);
                        actionFrag.setData(0,(Serializable)actionReList,rsiVisitAction.getRelatetype(),CustomerDetailActivity.this);
						progressDlg.dismiss();
						break;
					case 258:
						for (RelateShowItem item : rsiList) {
							if ("Employee".equals(item.getRelatetype())) {
								getEmployee(item);
							}
						}
						break;
					case 6:
						// Employee list for the related tab, sent with the customer's name under
						// "employee" and "name".
						final List<EmployeeVO> datas = (List<EmployeeVO>) msg.obj;
						HashMap<Object, Object> hashMap = new HashMap<Object, Object>();
						hashMap.put("employee", datas);
						hashMap.put("name", titleStr);
						relatedFrag.setData(2, hashMap,"Employee",CustomerDetailActivity.this);
						progressDlg.dismiss();
						break;
					case 300:
						Map mapforType = (Map)msg.obj;
						GenDialog(mapforType);
						progressDlg.dismiss();
						break;
					case -10:
						// Both network-error cases show a toast; -10 also shows the empty-data
						// view.
						toastMsg(getResources().getString(R.string.network_error));
						showNoDataView();
						progressDlg.dismiss();
						break;
					case -11:
						toastMsg(getResources().getString(R.string.network_error));
						progressDlg.dismiss();
						break;
					default:
						break;
				 }
			  }
			}
		};
	}

	/**
	 * Request 113 with result 1 handles the conversion. Otherwise result 332 refreshes the header
	 * and request 6 with result 1 reloads employees and returns; then one of three branches runs:
	 * a 108 or 17 result of 1 while the flag is set, a camera result, or the fallback.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (113 == requestCode && resultCode == 1) {
			// Once conversion is confirmed, the popup is rebuilt without the "transuc" entry and
			// the stored form data is marked official.
			if ("isofficial".equals(data.getStringExtra("isofficial"))) {
				isOfficialCustomer = true;
				major.setMisoffical("Y");
				addlist.remove("transuc");
				initPopupWindow();
			}
		}else {
			if(resultCode == 332){
				// There is no return here, so the chain below still runs for the same result.
				map = (Map)data.getSerializableExtra("backdata");
				updateMajorInfo((ShowFormDataVO)map.get("showformdata"));
			}else if (requestCode==6&&resultCode==1) {
				progressDlg.show();
				for (RelateShowItem item : rsiList) {
					if ("Employee".equals(item.getRelatetype())) {
						getEmployee(item);
						break;
					}
				}
				return;
			}
			// If the flag is already cleared, a 108 or 17 result of 1 skips this branch and falls
			// to the last else, which reloads the related items.
			if(((requestCode==108)||(requestCode==17))&&resultCode == 1&&needRefreshRodMajor){
				progressDlg.show();
				pagenum = 1;
				isAddMore = false;
				// Type "CForm" reloads the related items, "Action" reloads the first-tab list, and
				// any other type reloads every list from page 1, clearing the middle tab before
				// its groups arrive again.
				if ("CForm".equals(data.getStringExtra("type"))) {
					needRefreshRodMajor = false;
					 CFDetailProvider cfDetailP = new CFDetailProvider(this, handler,actionType,objectType);
					 cfDetailP.getRelatedItems(objectid,listf);
				}else if ("Action".equals(data.getStringExtra("type"))) {
					needRefreshRodMajor = false;
					initVisitRecordList(rsiAction,"6");
				}else {
				if (rsiAction != null) {
					initVisitRecordList(rsiAction,"6");
				}
				if (rsiVisitAction != null) {
					initVisitAction(rsiVisitAction,"6");
				}
				if (numList != null && numList.size()>0) {
					mainFrag.removeMainView();
					for (RelateShowItem item :numList) {
						initVisitRecordList(item,"4");
					}
				}
			 }
		}else if(requestCode==3&&resultCode==RESULT_OK){//相机
				progressDlg.show();
				// The photo is compressed to the screen width, written back to the same path, then
				// uploaded if it stays within 0x200000 bytes, which is 2,097,152.
				int width = this.getWindowManager().getDefaultDisplay().getWidth();
				File file = new File(filePath+fileName);
				if(file.exists()){
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inSampleSize = 2;
					String base64 = PicCompressUtil.getCompressBitmap(filePath+fileName,fileName,width);
					byte [] filecontent = Base64.decode(base64, Base64.DEFAULT);
					// The uncompressed photo is deleted before the compressed bytes are written to
					// the same path, and file still points at that path for the upload.
					file.delete();
					File file1 = new File(filePath+fileName);
					FileOutputStream fos;
					try {
						fos = new FileOutputStream(file1);
						fos.write(filecontent, 0, filecontent.length);
						fos.flush();
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
					if(file1.length() > 0x200000){
						toastMsg(R.string.file_over_size);
						progressDlg.dismiss();
					}else{
						progressDlg.show();
						AddFileFromCameraProvider cp = new AddFileFromCameraProvider(this, handler);
						try {
							cp.postFile(objectid, Constants.getOrgId(this),getGpsInfo(),file,clientId,formatAddress);
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
			}
		}else {
			// Request 101 refreshes the picture list; separately, any result of 1 that reaches
			// here reloads the related items.
			if(101==requestCode){//输入卡片附件返回刷新
				progressDlg.show();
				handleUpdatePicList();
			}
			if(resultCode==1){
				progressDlg.show();
				CFDetailProvider cfDetailP = new CFDetailProvider(this, handler,   actionType,objectType);
		    	cfDetailP.getRelatedItems(objectid,listf);
		    	needRefreshRodMajor = false;
			}
		}
	  }
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Closes the popup when returning from a screen it opened.
		if (tipWindow != null) {
			tipWindow.dismiss();
		}
		}

	/**
	 * Routes a tapped row by its relate type: the action type opens the action detail, and the
	 * visit-action type opens the generic detail with its rsiList item. The two checks are
	 * separate, so both run if the two types are equal.
	 */
	@Override
	public void onListItemClick(NoMajorVO noMajorVO, String relateType) {
			if (rsiAction != null&&relateType.equals(rsiAction.getRelatetype())) {
				listItemClick(noMajorVO);
			}
			if(rsiVisitAction != null&&relateType.equals(rsiVisitAction.getRelatetype())){
				RelateShowItem item = null;
				for (RelateShowItem r : rsiList) {
					if (relateType.equals(r.getRelatetype())) {
						item = r;
						break;
					}
				}
				handleClickDetail(noMajorVO, item);
			}
	}

	@Override
	public void rodButtonCLick(RelateShowItem item) {
		handleBtnClick(item);
	}

	@Override
	public void addEmployee() {
		// Request code 6; a result of 1 makes onActivityResult reload the employee list.
		Intent intent = new Intent(this,ChoosePersonActivity.class);
		intent.putExtra("objectid", objectid);
		intent.putExtra("funinfo", funInfo);
		intent.putExtra("type", "2");
		startActivityForResult(intent, 6);
	}

	@Override
	public void delEmployee(EmployeeVO e) {
		// Removes one employee from this record; the provider is given handler for its reply.
		progressDlg.show();
		RemoveEmployeeORUnitProvider provider = new RemoveEmployeeORUnitProvider(this,handler);
		provider.deleteRneyuanOrUnit(objectid, funInfo,getGpsInfo(), "1", e.getId(),clientId);
	}

	@Override
	public void moreActionClick(int size, boolean finalIsAddMore) {
		// Loading more asks for page size with count "25"; otherwise it starts over at page 1 with
		// "6". With size 2 and true, page "2" is requested.
		isAddMore = finalIsAddMore;
		if (isAddMore) {
			pagenum = size;
			initVisitRecordList(rsiAction,"25");
		} else {
			pagenum = 1;
			initVisitRecordList(rsiAction,"6");
		}
	}

	@Override
	public void moreVisitActionClick(int size, boolean finalIsAddMore) {
		isAddMore = finalIsAddMore;
		if (isAddMore) {
			pagenum = size;
			initVisitAction(rsiVisitAction,"25");
		} else {
			pagenum = 1;
			initVisitAction(rsiVisitAction,"6");
		}
	}

	@Override
	public View.OnClickListener addRelatedItemListener(RelateShowItem item) {
		return onAddbtnClickLsCreator(item);
	}

	/**
	 * 跳转到对应子单据
	 */

	@Override
	public void onMainViewClickEvent(String type,NoMajorVO i) {
		// Finds the rsiList item for the tapped header's type and opens the row's detail; the type
		// is expected to be present in rsiList.
		RelateShowItem item = null;
		for (RelateShowItem r: rsiList) {
			if (type.equals(r.getRelatetype())) {
				item = r;
				break;
			}
		}
		handleClickDetail(i, item);
	}

	@Override
	public void onViewClick(String type) {
		// Opens the full list of a group in SubROActivity under request 108; the type is expected
		// to match an rsiList item, which is sent as "roitem".
		RelateShowItem item = null;
		for (RelateShowItem r : rsiList) {
			if (type.equals(r.getRelatetype())) {
				item = r;
				break;
			}
		}
		Intent intent = new Intent();
		intent.putExtra("roitem", item);
		intent.putExtra("objectType", objectType);
		intent.putExtra("mainid", objectid);
		intent.putExtra("mainFunc", funInfo);
		intent.putExtra("from", "customerdetail");
		item.getFuninfo().get(0).getFuncode();
		intent.setClass(this, SubROActivity.class);
		startActivityForResult(intent, 108);
	}

	/**
	 * Builds a new item that carries the tapped row's parameters, and opens MORDetailActivity only
	 * for the five types below; any other type, such as Action, does nothing here.
	 */
	private void handleClickDetail(NoMajorVO vo,RelateShowItem item) {
		RelateShowItem itemTemp = new RelateShowItem();
		itemTemp.setRelatename(item.getRelatename());
		itemTemp.setRelatetype(item.getRelatetype());
		itemTemp.setRelatenum(item.getRelatenum());
		itemTemp.setParamitemlist(vo.getParamitemlist());
		// If the row has parameters, a fresh FunInfoVO is filled from the keys bnstype, funcode,
		// orgid, id, subbnstype and winid, and any other key is skipped; without them the item's
		// own function info is reused.
		if (vo.getParamitemlist() != null) {
			List<FunInfoVO> list = new ArrayList<FunInfoVO>();
			FunInfoVO nextInfo = new FunInfoVO();
			for (ParamItem paramItem : vo.getParamitemlist()){
				if ("bnstype".equals(paramItem.getId())) {
					nextInfo.setBnstype(paramItem.getValue());
					continue;
				}else if ("funcode".equals(paramItem.getId())) {
					nextInfo.setFuncode(paramItem.getValue());
					continue;
				}else if ("orgid".equals(paramItem.getId())) {
					nextInfo.setOrgid(paramItem.getValue());
					continue;
				}else if ("id".equals(paramItem.getId())) {
					nextInfo.setObjId(paramItem.getValue());
					continue;
				}else if ("subbnstype".equals(paramItem.getId())) {
					nextInfo.setSubbnstype(paramItem.getValue());
					continue;
				}else if ("winid".equals(paramItem.getId())) {
					nextInfo.setWinid(paramItem.getValue());
					continue;
				}
			}
			list.add(nextInfo);
			itemTemp.setFuninfo(list);
		}else {
			itemTemp.setFuninfo(item.getFuninfo());
		}
		itemTemp.setActiondesclist(item.getActiondesclist());
        if (item.getRelatetype().equals("Contact") || item.getRelatetype().equals("CompeteOrder")
                || item.getRelatetype().equals("BNSOportunity")
                || item.getRelatetype().equals("AccountAsset")
                || item.getRelatetype().equals("VisitAction")) {
            String title = "";
            String nexttype = "";
            // Each type pairs a title with a next type: CompeteOrder "13", BNSOportunity "4",
            // Contact "3", AccountAsset "14", VisitAction "15".
            if (item.getRelatetype().equals("CompeteOrder")) {
                title = getString(R.string.compete);
                nexttype = "13";
            } else if (item.getRelatetype().equals("BNSOportunity")) {
                title = getString(R.string.crm_opportunity);
                nexttype = "4";
            } else if (item.getRelatetype().equals("Contact")) {
                title = getString(R.string.crm_contact);
                nexttype = "3";
            } else if (item.getRelatetype().equals("AccountAsset")) {
                title = getString(R.string.customer_assets);
                nexttype = "14";
            } else if (item.getRelatetype().equals("VisitAction")) {
                title = getString(R.string.visit_summary);
                nexttype = "15";
            }
            Intent intent = new Intent();
            intent.putExtra("noMarObject", vo);
            intent.putExtra("item", itemTemp);
            // objectType is sent as "1" whatever this record's own objectType is.
            intent.putExtra("objectType", "1");
            intent.putExtra("nexttype", nexttype);
            intent.putExtra("title", title);
            intent.putExtra("objectid", objectid);
            intent.putExtra("mainFunc", funInfo);
            intent.putExtra("from", "customerdetail");
            intent.setClass(this, MORDetailActivity.class);
            startActivityForResult(intent, 108);
        }
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Before normal dispatch, lets a comment list nested in the related tab hide its keyboard
		// for the touch. Only the first such fragment is told, and getFragments may return null,
		// which is checked.
		List<Fragment> fragments = relatedFrag.getChildFragmentManager().getFragments();
		if (fragments != null) {
			for (Fragment fragment:fragments) {
				if (fragment instanceof CommentListFragment) {
					((CommentListFragment)fragment).hideKeyBoardForBlank(ev);
					break;
				}
			}
		}
		return super.dispatchTouchEvent(ev);
	}
}
