/*
 * Shows the detail page of one marketing campaign record, or of its summary, chosen by the "name"
 * extra. The page has a header, a horizontal tab strip and a pager of child sections. Every
 * provider reply arrives on one Handler and is dispatched by msg.what. The main reply fills the
 * header and triggers the child-list request. The child list builds one ScrollView page per tab
 * and loads the first tab, and every other tab loads on its first selection, tracked in
 * mChildTableLoadState. A separate action-list reply sets up the title bar's right button, whose
 * choices open the edit screen or submit actions.
 */
package wa.android.marketingcam.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import wa.android.common.dialog.LoadingDialog;
import wa.android.crm.agentorder.data.ActionVO;
import wa.android.crm.commonform.activity.CFDetailActivity;
import wa.android.crm.commonform.data.Body;
import wa.android.crm.commonform.data.ChildRowVO;
import wa.android.crm.commonform.data.ExceptionEncapsulationVO;
import wa.android.crm.commonform.data.Group;
import wa.android.crm.commonform.data.HeaderVO;
import wa.android.crm.commonform.data.ItemVO;
import wa.android.crm.commonform.data.RowVO;
import wa.android.crm.commonform.data.ShowFormDataVO;
import wa.android.crm.object.data.ChildVO;
import wa.android.crm.object.data.ROListDataVO;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.libs.commonform.data.TemplateActionVO;
import wa.android.libs.commonform.data.TemplateComponentVO;
import wa.android.libs.commonform.view.NameValueView;
import wa.android.libs.commonform.view.PhotoMetricsView;
import wa.android.libs.groupview.WAGroupView;
import wa.android.libs.groupview.WAPanelView;
import wa.android.marketingcam.adapter.MarketingCamChildViewAdapter;
import wa.android.marketingcam.adapter.MarketingCamDetailTabAdapter;
import wa.android.marketingcam.provider.MarketingCamCardActionsProvider;
import wa.android.marketingcam.provider.MarketingCamDetailProvider;
import wa.android.yonyoucrm.R;

public class MarketingCamDetailActivity extends CFDetailActivity implements View.OnClickListener {
	/**
	 * Passed to every provider call and changed in place: updateMajorInfo and handleEdit set its
	 * subbnstype, and handleEdit sets its template type, so later requests see those values.
	 */
	private FunInfoVO mFunInfo;
	private String msubbnstype;
	private String mainid;
	private String summaryid;
	private String mTitleStr;
	private String mObjectId;

	private String mObjName;//1：营销活动，2：营销活动概要
	protected LoadingDialog mProgressDlg;
	private Handler handler;

	/**
	 * Set to true once a "delete" action is found in the action list, and passed on to the edit
	 * screen.
	 */
	private boolean mIsHavaDel = false;
	
	@Bind(com.galnovex.utils.R.id.titlepanel_leftBtn) Button mBackBtn;
	@Bind(com.galnovex.utils.R.id.titlepanel_title) TextView mTitleView;
	@Bind(com.galnovex.utils.R.id.titlepanel_rightText) Button mTitleRightBtn;
	@Bind(com.galnovex.utils.R.id.name) TextView mNameText;
	@Bind(R.id.address) TextView mAddressText;
	@Bind(R.id.begindate) TextView mBeginDateText;
	@Bind(R.id.enddate) TextView mEndDateText;

	@Bind(R.id.indicator) RecyclerView mIndicator;
	@Bind(R.id.viewpager) ViewPager mChildViewPager;
	private MarketingCamDetailTabAdapter mTabAdapter;
	private List<ChildVO> mTabChilds;
	private List<View> mChildViewList;
	/**
	 * Kept index-aligned with mTabChilds and mChildViewList. "0" means the page still needs a
	 * request, "1" means its content is in place.
	 */
	private List<String> mChildTableLoadState;//列表加载状态

	/**
	 * The whole map from the main detail reply. It stays null until that reply arrives, and it is
	 * handed to MarketingCamDetailDetailActivity when the header is tapped.
	 */
	private Map mMajorInfo;
	//动作处理类
	private MarketingCamCardActionsProvider	actionsProvider;
	private List<ActionVO> mActionListVO;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_marketing_cam_detail);
		// Created on the UI thread, so provider replies are handled there and may touch views.
		// Codes 0 to 3 carry main detail, child list, child detail and action list; the failure
		// codes and 101 show a toast.
		handler = new Handler(new Handler.Callback() {
			@SuppressWarnings("unchecked")
			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
					case 0:
						Map map = (Map) msg.obj;
						ShowFormDataVO formDatavo = (ShowFormDataVO) map.get("showformdata");
						mMajorInfo = map;
						updateMajorInfo(formDatavo);
						break;
					case 1:
						// Each child-list reply replaces the previous tab list outright, and
						// updateTabChildUI rebuilds every page from it.
						mTabChilds = (List<ChildVO>) msg.obj;
						updateTabChildUI();
						break;
					case 2:
						Map resultMap = (Map) msg.obj;
						updateChildInfoUI(resultMap);
						break;
					case 3:
						Map mapActionVO = (Map) msg.obj;
						mActionListVO = (List<ActionVO>) mapActionVO.get("actionlist");
						updateActionListUI();
						break;
					case MarketingCamDetailProvider.PART_ACTION_FAILED:// 异常提示信息
						Map mapexception = (Map) msg.obj;
						ExceptionEncapsulationVO exvo = (ExceptionEncapsulationVO) mapexception.get("exception");
						// Only the first message of the exception is shown. An empty message list
						// would throw here before the dialog is dismissed.
						toastMsg(exvo.getMessageList().get(0));
						break;
					case MarketingCamDetailProvider.FLAG_PART_ACTION_FAILED: {
						Map mapflagexception = (Map) msg.obj;
						ExceptionEncapsulationVO exflge = (ExceptionEncapsulationVO) mapflagexception.get("flagexception");
						toastMsg(exflge.getFlagmessageList().get(0));
						break;
					}
					case 101: {
						// Code 101 carries a plain text result. After showing it, the main detail
						// is requested again so the header is rebuilt from fresh data.
						String tip = msg.obj + "";
						toastMsg(tip);
						requestMainInterf();
						break;
					}
				}
				// The dialog is dismissed after every message, unknown codes included. Returning
				// false lets the Handler's own handleMessage run as well.
				mProgressDlg.dismiss();
				return false;
			}
		});
		// Binding must follow setContentView and precede initView, which configures mIndicator and
		// mChildViewPager right away.
		ButterKnife.bind(this);
		// The intent has to be parsed before initData, which uses mTitleStr, mObjectId and
		// mObjName.
		parseIntent(getIntent());
		initView();
		initData();
	}

	private void initView() {
		mProgressDlg = new LoadingDialog(this);
		mProgressDlg.setMessage(getResources().getString(R.string.dataLoading));
		mProgressDlg.setIndeterminate(true);
		mProgressDlg.show();
		LinearLayoutManager manager = new LinearLayoutManager(this);
		manager.setOrientation(LinearLayoutManager.HORIZONTAL);
		mIndicator.setLayoutManager(manager);
		mChildViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int i, float v, int i1) {
			}

			@Override
			public void onPageSelected(int i) {
				// mTabChilds stays null until the child-list reply arrives, so swipes before that
				// do nothing.
				if(mTabChilds != null && mTabChilds.size() > 0) {
					mTabAdapter.setSelectedItem(i);
					// A page whose reply held no data is set back to "0" in updateChildInfoUI, so
					// selecting it again repeats the request.
					if("0".equals(mChildTableLoadState.get(i))) {//未加载的子页才请求
						mProgressDlg.show();
						MarketingCamDetailProvider detailProvider = new MarketingCamDetailProvider(
								MarketingCamDetailActivity.this, handler, 100);
						//判断mObjName是营销活动(1)还是营销活动概要(2)
						detailProvider.getMarketingCamChildDetail(
								mObjectId, getObjectTypeParse(mObjName), mTabChilds.get(i).getChildid(), mFunInfo, null);
					}
				}
			}

			@Override
			public void onPageScrollStateChanged(int i) {
			}
		});
	}

	private void initData() {
		this.mTitleView.setText(mTitleStr + "详情");
		// Shares the activity's handler, so action replies go through the same message switch as
		// detail replies.
		actionsProvider	= new MarketingCamCardActionsProvider(this,this.handler,100);
		requestMainInterf();
	}

	//主详情请求
	private void requestMainInterf() {
		MarketingCamDetailProvider detailProvider = new MarketingCamDetailProvider(
				MarketingCamDetailActivity.this, handler, 100);
		//判断mObjName是营销活动(1)还是营销活动概要(2)
		detailProvider.getMarketingCamDetail(mObjectId, getObjectTypeParse(mObjName),
											 mFunInfo, null);
	}

	/**
	 * Maps "1" to "MarketingCam" and "2" to "Mamksummary"; any other value gives "". parem must
	 * not be null, because a switch on a null String throws NullPointerException.
	 */
	private String getObjectTypeParse(String parem){
		String s = "";
		switch (parem){
			case "1":s="MarketingCam";break;
			case "2":s="Mamksummary";break;
		}			
		return s;
	}

	@Override
	protected void parseIntent(Intent intent) {
		mObjectId = intent.getStringExtra("id");
		mTitleStr = intent.getStringExtra("titleStr");
		//判断mObjName是营销活动(1)还是营销活动概要(2)
		mObjName = intent.getStringExtra("name");
		// objectType is set here with the same mapping that every request below uses, so
		// parseIntent must run before any request.
		objectType = getObjectTypeParse(mObjName);
        mFunInfo = (FunInfoVO) intent
				.getSerializableExtra("funinfo");
		msubbnstype = intent.getStringExtra("subbnstype");
		mainid = intent.getStringExtra("mainid");
		summaryid = intent.getStringExtra("summaryid");
	}
	
	/**
	 * Walks headers, then groups, then rows. For each row it reads the id of item 1 and, on a
	 * match, puts the first entry of that item's values into a header TextView. Which id fills the
	 * name depends on mObjName. Any exception, such as a row with fewer than two items, is printed
	 * and also skips the child-list request at the end.
	 */
	private void updateMajorInfo(ShowFormDataVO formData) {
		if (null != formData) {
			try {				
				// The child-list request below needs the subbnstype from this reply, so it is
				// copied into mFunInfo first.
				mFunInfo.setSubbnstype(formData.getSubbnstype());
				List<HeaderVO> headers = formData.getHeader();
				for (HeaderVO head : headers) {
					List<Group> listgroup = head.getListgroup();
					if(listgroup != null) {
						for (final Group group : listgroup) {
							List<RowVO> row = group.getRow();
							if(row != null) {
								for (final RowVO rowVO : row) {
									// Item 1 of a row holds the field id and value, and only the
									// first value is displayed.
									String s = rowVO.getItem().get(1).getId();
									if("pk_account_name".equals(s)) {
										mAddressText.setText((CharSequence) rowVO.getItem().get(1).getValue().get(0));
									} else if("startdate".equals(s)) {
										mBeginDateText.setText((CharSequence) rowVO.getItem().get(1).getValue().get(0));
									} else if("enddate".equals(s)) {
										mEndDateText.setText((CharSequence) rowVO.getItem().get(1).getValue().get(0));
									}
									//判断mObjName是营销活动
									if("1".equals(mObjName)){
										if("vname".equals(s)) {
											mNameText.setText((CharSequence) rowVO.getItem().get(1).getValue().get(0));
										}
									} else if ("2".equals(mObjName)) {
										if("pk_campaign_vname".equals(s)) {
											mNameText.setText((CharSequence) rowVO.getItem().get(1).getValue().get(0));
										}
									}
								}
							}
						}
					}
				}

				// The child list is requested only after the header has been parsed, which keeps
				// the order main detail, then child list.
				MarketingCamDetailProvider detailProvider = new MarketingCamDetailProvider(
						MarketingCamDetailActivity.this, handler, 100);
				//判断mObjName是营销活动(1)还是营销活动概要(2)
				detailProvider.getMarketingCamChildList(getObjectTypeParse(mObjName), mFunInfo,
														formData.getSubbnstype(), null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Child ids starting with "RULE_" are taken out of the tabs and shown as tappable rows inside
	 * the MKMACAMPAIGNRULE tab. For example, ids [A, MKMACAMPAIGNRULE, RULE_x, RULE_y] give two
	 * tabs, and the second page lists RULE_x and RULE_y, with load state ["0","1"].
	 */
	private void updateTabChildUI() {
		ArrayList<ChildVO> subchildlist = new ArrayList<ChildVO>();
		for (ChildVO childVO : mTabChilds) {
			if(childVO.getChildid().startsWith("RULE_")) {
				subchildlist.add(childVO);
			}
		}
		mTabChilds.removeAll(subchildlist);

		// The tab adapter is created once, with its click listener. Later lists only replace its
		// data.
		if (mTabAdapter == null) {
			mTabAdapter = new MarketingCamDetailTabAdapter(this, mTabChilds);
			mTabAdapter.setItemClickListener(new MarketingCamDetailTabAdapter.OnItemClickListener() {
				@Override
				public void onItemClick(View view, int position) {
					loadChildTabDetail(position, false);
				}
			});
		} else {
			mTabAdapter.setList(mTabChilds);
		}
		mIndicator.setAdapter(mTabAdapter);
		mTabAdapter.notifyDataSetChanged();
		// Both lists are rebuilt on every call so their indices match the filtered mTabChilds.
		mChildTableLoadState = new ArrayList<String>();
		mChildViewList = new ArrayList<View>();
		//0：未加载，1：已加载
		for (int idx = 0; idx < mTabChilds.size(); idx++) {
			ScrollView aScrollView = new ScrollView(this);
			ChildVO childVO = mTabChilds.get(idx);
			if(TextUtils.equals(childVO.getChildid(), "MKMACAMPAIGNRULE")) {
				getSubChildView(subchildlist, aScrollView);
				//直接已加载
				mChildTableLoadState.add("1");
			} else {
				mChildTableLoadState.add("0");
			}
			mChildViewList.add(aScrollView);
		}
		MarketingCamChildViewAdapter childViewAdapter = new MarketingCamChildViewAdapter(mChildViewList);
		mChildViewPager.setAdapter(childViewAdapter);
		// Keeps up to two pages on each side of the current one, so loaded pages are not destroyed
		// on nearby swipes.
		mChildViewPager.setOffscreenPageLimit(2);
		// Page 0 is already current after setAdapter, so no page-selected callback loads it. The
		// first tab is requested directly below, unless it is the rule tab, which is built
		// locally.
		loadChildTabDetail(0, false);
		mTabAdapter.setSelectedItem(0);
		if(mTabChilds.size() > 0 && !TextUtils.equals(mTabChilds.get(0).getChildid(), "MKMACAMPAIGNRULE")) {
			mProgressDlg.show();
			MarketingCamDetailProvider detailProvider = new MarketingCamDetailProvider(
					MarketingCamDetailActivity.this, handler, 100);
			//判断mObjName是营销活动(1)还是营销活动概要(2)
			detailProvider.getMarketingCamChildDetail(mObjectId, getObjectTypeParse(mObjName),
													  mTabChilds.get(0).getChildid(), mFunInfo, null);
		}
	}

	/**
	 * Fills aScrollView with one 44dp white row per rule child, each followed by a separator,
	 * inside a vertical layout with 20dp top padding. At a density of 2, rows are 88px tall and
	 * the padding is 40px. Tapping a row opens MarketingSubChildDetailActivity for that child.
	 */
	private void getSubChildView(ArrayList<ChildVO> subchildlist, ScrollView aScrollView) {
		final float unit = getResources().getDisplayMetrics().density;
		LinearLayout content = new LinearLayout(this);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setPadding(0, (int) (20 * unit), 0, 0);

		for (final ChildVO childDocVO : subchildlist) {
			View child = View.inflate(this, R.layout.layout_cf_view_refer, null);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, (int) (44 * unit));
			child.setLayoutParams(params);
			child.setBackgroundColor(getResources().getColor(com.galnovex.utils.R.color.white));
			TextView text1 = (TextView) child.findViewById(R.id.cfViewName);
			TextView text2 = (TextView) child.findViewById(R.id.cf_view_text_view);
			// The value text view's hint is cleared so only the child's name appears in the row.
			text2.setHint("");
			text1.setText(childDocVO.getChildname());

			child.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getBaseContext(), MarketingSubChildDetailActivity.class);
					intent.putExtra("childvo", childDocVO);
					intent.putExtra("objid", mObjectId);
					// Passes the same object type string that this page's requests use, so the
					// sub-detail screen queries the same kind of record.
					intent.putExtra("objtype", getObjectTypeParse(mObjName));//判断mObjName是营销活动(1)还是营销活动概要(2)=》getObjectTypeParse(mObjName)
					intent.putExtra("funinfo",mFunInfo);
					startActivity(intent);
				}
			});
			content.addView(child);
			addRowSeparator(content);
		}
		aScrollView.addView(content);
	}

	/**
	 * Appends a full-width, 1px line with the row separator drawable to any container.
	 */
	public void addRowSeparator(ViewGroup container) {
		View child = new View(this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 1);
		child.setLayoutParams(params);
		child.setBackgroundResource(com.galnovex.utils.R.drawable.wadetail_row_separator);
		container.addView(child);
	}

	/**
	 * Moves the pager to position, with isBind used as the smooth-scroll flag. A move to a new
	 * page fires onPageSelected, which does the loading. Nothing happens when there are no tabs.
	 */
	protected void loadChildTabDetail(int position, boolean isBind) {
		if (mTabChilds.size() > 0) {
			mChildViewPager.setCurrentItem(position, isBind);
		}
	}

	/**
	 * Converts dp to px, rounding half up. For example, 125dp at a density of 1.5 gives 187.5 +
	 * 0.5, truncated to 188.
	 */
	protected int dp2px(int dp) {
		DisplayMetrics dm = getApplicationContext().getResources().getDisplayMetrics();
		return (int) (dp * dm.density + 0.5);
	}

	/**
	 * Removes the first "delete" action from the list and records it, then sets up the right
	 * button by how many actions remain. One action puts its name on the button, which runs it
	 * directly. Two or more show a "more" icon that opens a chooser. With none left, the button is
	 * left as it was. For example, [edit, delete, fetchdata] becomes [edit, fetchdata] and gets
	 * the chooser.
	 */
	private void updateActionListUI() {
		if (mActionListVO != null && mActionListVO.size() > 0) {
			Iterator iterator = mActionListVO.iterator();
				while (iterator.hasNext()) {
					ActionVO actionVO = (ActionVO) iterator.next();
					String bntType = actionVO.getType();
					if ("delete".equals(bntType)) {
						delHandler(actionVO);
						iterator.remove();
						mIsHavaDel = true;
						// The loop stops at the first match, so at most one delete action is
						// removed.
						break;
					}
				}

			// The count is taken after the delete action has been removed.
			if (mActionListVO.size() == 1) {
				mTitleRightBtn.setText(mActionListVO.get(0).getActionname());
                handleSingleBtnClick(mActionListVO.get(0));
			} else if (mActionListVO.size() > 1) {
				mTitleRightBtn.setText("");
				mTitleRightBtn.setBackgroundResource(R.drawable.nav_ic_more_norm);
				initActionHanlder();
			}
		}
	}

	/**
	 * The chooser lists action names in list order, so the tapped index maps straight back to the
	 * matching ActionVO.
	 */
	private void initActionHanlder() {
		mTitleRightBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The size is checked again at click time against the current list.
				if (mActionListVO.size() > 1) {
					String[] strArray = new String[mActionListVO.size()];
					for (int i = 0; i < mActionListVO.size(); i++) {
						strArray[i] = mActionListVO.get(i).getActionname();
					}
					new AlertDialog.Builder(MarketingCamDetailActivity.this).setItems(strArray,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									ActionVO boa = mActionListVO.get(which);
									rightBtnClick(boa);
								}
							}).setNegativeButton(getString(com.galnovex.utils.R.string.cancel),null).show();
				}
			}
		});
	}

    /**
     * The given ActionVO is captured in the listener, so the button keeps running that action
     * until another listener replaces it.
     */
    private void handleSingleBtnClick(final ActionVO boa) {
        mTitleRightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rightBtnClick(boa);
            }
        });
    }

	//删除方法
	private void delHandler(ActionVO btn) {
	}

	/**
	 * Chooses by the action type. "edit" opens the edit screen. "Return" submits against
	 * summaryid. "fetchdata" submits against the record id when mObjName is "1" and against
	 * summaryid when it is "2". "open", "delete" and other types do nothing. A null type throws in
	 * the String switch.
	 */
	private void rightBtnClick(ActionVO boa){
		String action = boa.getType();
		switch (action) {
			case "edit":
				handleEdit("2");
				break;
			case "Return":
				mProgressDlg.show();
				// gpsInfo is inherited and sent as is. The empty list is the extra argument passed
				// with each submit.
				actionsProvider.submitMarketCamAction(
						summaryid, boa.getType(), mFunInfo,
						gpsInfo, new ArrayList<>());
				break;
			case "fetchdata":
				mProgressDlg.show();
				if("1".equals(mObjName)) {
					actionsProvider.submitMarketCamAction(
							mObjectId, boa.getType(), mFunInfo,
							gpsInfo, new ArrayList<>());
				} else if ("2".equals(mObjName)) {
					actionsProvider.submitMarketCamAction(
							summaryid, boa.getType(), mFunInfo,
							gpsInfo, new ArrayList<>());
				}
				break;
			case "open":
				break;
			case "delete":
				break;
		}
	}

    /**
     * Adds a 16dp-high label in blue 12sp text, with an 8dp left margin. Only the first row (j ==
     * 0) gets text, in the form "title:(count)". For example, five rows under title X give
     * "X:(5)", and the later rows add blank labels of the same height.
     */
    protected void setHeaderView(List<RowVO> listrow, int j, ViewGroup panel) {
	    TextView headerview = new TextView(this);
	    headerview.setGravity(Gravity.CENTER_VERTICAL);
	    headerview.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
	    headerview.setIncludeFontPadding(false);
	    headerview.setTextColor(getResources().getColor(com.galnovex.utils.R.color.list_text_blue));

	    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
			    (int) (16 * getResources().getDisplayMetrics().density));
	    layoutParams.gravity = Gravity.CENTER_VERTICAL;
	    layoutParams.setMargins((int) (8 * getResources().getDisplayMetrics().density), 0, 0, 0);
	    headerview.setLayoutParams(layoutParams);
	    if (j == 0) {
		    headerview.setText(mTitleStr + ":" + "(" + listrow.size() + ")");
	    }
	    panel.addView(headerview);
    }

	/**
	 * Builds a TemplateComponentVO with two actions for the same object id, first the template
	 * fetch and then the initial-data fetch. It then opens MarketEditActivity with request code 8.
	 * For mObjName "1" the values are "11", MarketingCam and getMarketingCamInitData. For "2" they
	 * are "12", Mamksummary and getMarketingCamSumInitData. Any other value leaves all three
	 * strings empty.
	 */
	@Override
	protected void handleEdit(String styleType) {
		// This changes the shared mFunInfo, so requests made after returning from the edit screen
		// carry template type "2".
		mFunInfo.setTemplateType("2");
		String objectKindStr = "";
		String fangfa = "";
		String actionType="";
		//判断mObjName是营销活动(1)还是营销活动概要(2)
		if("1".equals(mObjName)){
			objectKindStr = "11";
			mFunInfo.setSubbnstype(msubbnstype);//带入子业务类型
			fangfa = "MarketingCam";
			actionType="getMarketingCamInitData";
		}else if("2".equals(mObjName)){
			mFunInfo.setSubbnstype(msubbnstype);//带入子业务类型
			objectKindStr = "12";
			fangfa = "Mamksummary";
			actionType="getMarketingCamSumInitData";
		}	
		
		TemplateComponentVO templatevo = new TemplateComponentVO();
		TemplateActionVO ta = new TemplateActionVO();
		ta.setActionType("getMarketingCamTemplate");//get模板调用
		ta.setObjecttype(fangfa);
		ta.setId(mObjectId);
		ta.setFunInfo(mFunInfo);
		// The template action is added before the init-data action, and the edit screen receives
		// them in that order.
		templatevo.addAction(ta);
		TemplateActionVO ia = new TemplateActionVO();
		ia.setFunInfo(mFunInfo);
		ia.setId(mObjectId);
		ia.setActionType(actionType);
		ia.setObjecttype(fangfa);
		templatevo.addAction(ia);
		
		Intent intent = new Intent();
		intent.putExtra("templatevo", templatevo);
		intent.putExtra("title",mTitleStr);
		intent.putExtra("isedit", true);
		intent.putExtra("objectType", objectKindStr);
		intent.putExtra("objectid", mObjectId);// 主详情id
		intent.putExtra("mainid", mainid);// 主详情id
	    intent.putExtra("isHavaDel", mIsHavaDel);
	    intent.putExtra("summaryid",summaryid);
		intent.setClass(this, MarketEditActivity.class);
		// The result is handled in onActivityResult, which acts on result code 2.
		startActivityForResult(intent, 8);
	}

	/**
	 * Finds the tab whose child id matches the reply and builds a WAPanelView for it, according to
	 * detailtype and style. The built view then replaces that tab's ScrollView content. With no
	 * data, the page shows an empty placeholder and its state goes back to "0", so the next
	 * selection requests it again. Any exception is printed and the page is left unchanged.
	 */
	private synchronized void updateChildInfoUI(Map map) {
		try{
			ShowFormDataVO showformdatavo = (ShowFormDataVO) map.get("showformdata");
			ROListDataVO rod = (ROListDataVO) map.get("rod");
			boolean isHasData = false;
			if (null == showformdatavo) {
				return;
			}

			// The loop does not stop at a match, so if child ids repeat, the last matching tab
			// wins. A reply for a tab that no longer exists is dropped.
			int index = -1;
			for (int i = 0; i < mTabChilds.size(); i++) {
				if(mTabChilds.get(i).getChildid()!=null&&mTabChilds.get(i).getChildid().equals(showformdatavo.getChildId())){
					index = i;
				}
			}
			if (-1 == index) {
				return;
			}

			ScrollView aScrollView = (ScrollView) mChildViewList.get(index);
			final WAPanelView aDetailView = new WAPanelView(this);
			final WAGroupView rodGroupView = new WAGroupView(this);
			aDetailView.removeAllViews();

			final String detailtype = showformdatavo.getDetailtype();
			// Only detailtype "1" builds header groups and body rows. Any other detailtype leaves
			// only the record-list check below.
			if(detailtype!=null&&detailtype.equals("1")){
				List<HeaderVO> headers = showformdatavo.getHeader();
				if (headers != null) {
					for (HeaderVO header : headers) {
						List<Group> listgroup = header.getListgroup();
						if (listgroup != null) {
							// A non-empty group list counts as data even when none of its groups
							// has rows.
							if(listgroup.size()>0){
								isHasData = true;
							}
							for (final Group group : listgroup) {
								String groupid = group.getGroupid();
								// Groups without an id are skipped completely, not even drawn as
								// empty titles.
								if (groupid == null) {
									continue;
								}
							
								final WAGroupView groupview = new WAGroupView(this);
								
								groupview.setTitle(group.getGroupname());
								List<RowVO> listrow = group.getRow();
								if (listrow != null && listrow.size() > 0) {
									for (final RowVO row : listrow) {
										final NameValueView rowview = new NameValueView(this);
										processItemType(rowview, row);
										final String type = row.getItem().get(1).getMode();
										// Rows whose value item has mode "pic" are left out of the
										// group. Pictures are shown only through photoMetricsView
										// when hasPic is set.
										if ("pic".equals(type)) {
										} else {
											groupview.addRow(rowview);
										}
									}
									if (hasPic) {
										this.photoMetricsView = new PhotoMetricsView(this, false);
										photoMetricsView.setPhotoMetrics(new ArrayList<>());
										groupview.addRow(photoMetricsView);
									}
									groupview.addRowSeparator();
									aDetailView.addGroup(groupview);
								} else {
									aDetailView.addGroupWithOutRow(groupview);
								}
							}
						}
					}
				}

				final String style = showformdatavo.getStyle();//1单列；2多列3父子
				if (style != null && style.equals("3")) {
					List<Body> bodylist = showformdatavo.getBodylist();
					if (bodylist != null) {
						for (Body body : bodylist) {
							List<RowVO> listrow = body.getBody();
							if (listrow != null) {
								if (listrow.size() > 0) {
									isHasData = true;
								}
								// At most 50 rows are drawn. At 50 or more a toast is shown, so 60
								// rows show rows 0 to 49 plus the toast.
								if (listrow.size() >= 50) {
									toastMsg(getString(R.string.moretoPC));
								}
								for (int i = 0; i < listrow.size(); i++) {
									if (i == 50) {
										break;
									}
									final RowVO rowvo = listrow.get(i);
									List<ChildRowVO> child = rowvo.getChild();
									if (child != null) {
										WAGroupView groupview = new WAGroupView(this);
										// The header label goes onto the panel before this row's
										// group is added, so it appears above the group.
										setHeaderView(listrow, i, aDetailView);

										// With fewer than 3 rows, every child row is added as a
										// visible name-value row. Otherwise the whole row is laid out by
										// processNewRowStyle.
										if (listrow.size() < 3) {
											for (final ChildRowVO childrow : child) {
												NameValueView nameValueView = new NameValueView(this);
												try {
													processItemTypeB(nameValueView, childrow.getItem());
												} catch (Exception e) {
													e.printStackTrace();
												}
												// Item 0 supplies the name and item 1 the value,
												// each as the first entry of its value list.
												nameValueView.setValue(
														childrow.getItem().get(0).getValue().get(0), childrow.getItem()
																.get(1).getValue().get(0));
												nameValueView.setVisibility(View.VISIBLE);
												groupview.addRow(nameValueView);
											}
										} else {
											processNewRowStyle(groupview, rowvo, this, i);
										}
										aDetailView.addView(groupview);
										if (i == listrow.size() - 1) {
											groupview.addRowSeparator();
										}
									}
								}
							}
						}
					}
				} else if (style != null && style.equals("2")) {
					List<Body> bodylist = showformdatavo.getBodylist();
					if (bodylist != null) {
						for (Body body : bodylist) {
							List<RowVO> listrow = body.getBody();
							if (listrow != null) {
								if (listrow.size() > 0) {
									isHasData = true;
								}
								if (listrow.size() >= 50) {
									toastMsg(R.string.topcf);
								}

								for (int i = 0; i < listrow.size(); i++) {
									if (i == 50) {
										break;
									}
									final RowVO rowvo = listrow.get(i);
									// In this style a header label is added for every row index,
									// even when the row has no child rows and no group follows.
									setHeaderView(listrow, i, aDetailView);
									if (rowvo.getChild() != null) {
										WAGroupView groupview = new WAGroupView(this);
										process2RowStyle(groupview, rowvo, this, i);
										aDetailView.addView(groupview);
										if (i == listrow.size() - 1) {
											groupview.addRowSeparator();
										}
									}
								}
							}
						}
					}
				} else if (style != null && style.equals("1")) {
					List<Body> bodylist = showformdatavo.getBodylist();
					if (bodylist != null) {
						for (Body body : bodylist) {
							List<RowVO> listrow = body.getBody();
							if (listrow != null) {
								if (listrow.size() > 0) {
									isHasData = true;
								}
								if (listrow.size() >= 50) {
									toastMsg(R.string.topcf);
								}
								for (int i = 0; i < listrow.size(); i++) {
									if (i == 50) {
										break;
									}
									// In this style every row gets a group, even an empty one, and
									// each child row's items become one name-value row.
									setHeaderView(listrow, i, aDetailView);
									final List<ChildRowVO> childrows = listrow.get(i).getChild();
									final WAGroupView groupView = new WAGroupView(this);
									if (childrows != null) {
										for (ChildRowVO childRow : childrows) {
											List<ItemVO> listItem = childRow.getItem();
											NameValueView itemView = new NameValueView(this);
											try {
												processItemTypeB(itemView, listItem);
											} catch (Exception e) {
												e.printStackTrace();
											}
											groupView.addRow(itemView);
										}
									}
									aDetailView.addView(groupView);
									if (i == listrow.size() - 1) {
										groupView.addRowSeparator();
									}
								}
							}
						}
					}
				}
				// rodGroupView is appended last. It gets a separator only when a record list
				// arrives below.
				aDetailView.addView(rodGroupView);
			}
			// A non-null record list counts as data for any detailtype, and closes the dialog
			// itself.
			if (rod != null) {
				if (rod.getRolist() != null) {
					isHasData = true;
					rodGroupView.removeAllViews();
					addROListToDetail(rod);
					rodGroupView.addRowSeparator();
					mProgressDlg.dismiss();
				}
			}
			// Returns the state to "0" so the tab is requested again, and swaps in a centred image
			// and a message on a 12dp top margin.
			if (!isHasData) {
				mChildTableLoadState.set(index, "0");
				FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
				LinearLayout layout = new LinearLayout(MarketingCamDetailActivity.this);
				frameLayoutParams.setMargins(0, dp2px(12), 0, 0);
				layout.setLayoutParams(frameLayoutParams);
				layout.setGravity(Gravity.CENTER_HORIZONTAL);
				layout.setOrientation(LinearLayout.VERTICAL);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, dp2px(125));
				layoutParams.setMargins(0, 0, 0, dp2px(28));
				ImageView img = new ImageView(MarketingCamDetailActivity.this);
				img.setLayoutParams(layoutParams);
				img.setBackgroundResource(R.drawable.bg_btn_order_empty1);
				layout.addView(img);
				TextView tv = new TextView(MarketingCamDetailActivity.this);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				// This sets gravity on the image's layout params after the image was added; the
				// text uses its own params.
				layoutParams.gravity = Gravity.CENTER;
				tv.setTextColor(Color.parseColor("#33bbff"));
				tv.setTextSize(18);
				tv.setText("当前页面无数据");
				layout.addView(tv, params);
				aScrollView.removeAllViews();
				aScrollView.addView(layout);
			} else {
				// Marks the page as loaded, so selecting it again does not repeat the request.
				mChildTableLoadState.set(index, "1");
				aScrollView.removeAllViews();
				aScrollView.addView(aDetailView);
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}


	/**
	 * The back button finishes the page. A tap on major_content opens the full header detail, but
	 * only once a record id is known.
	 */
	@OnClick({ com.galnovex.utils.R.id.titlepanel_leftBtn, R.id.major_content })
	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
			case com.galnovex.utils.R.id.titlepanel_leftBtn:
				finish();
				break;
			case R.id.major_content:
				if(TextUtils.isEmpty(mObjectId)) {
					return;
				}
				intent = new Intent();
				intent.setClass(this, MarketingCamDetailDetailActivity.class);
				// Until the main reply has arrived, mMajorInfo is still null and is passed as
				// such.
				intent.putExtra("cusdetail", (Serializable) mMajorInfo);
				intent.putExtra("id", mObjectId);
				intent.putExtra("titleStr", mTitleStr + "详情");
				ArrayList<FunInfoVO> funInfoVOs = new ArrayList<>();
				funInfoVOs.add(mFunInfo);
				// The function info is passed as a single-element list under "funinfo", not as a
				// single object as elsewhere in this page.
				intent.putExtra("funinfo",funInfoVOs);
				intent.putExtra("objectType", "MarketingCam"); 
				String [] actiontype = {"getWeekPlanDetail",""};
				intent.putExtra("actiontype", actiontype);
				startActivity(intent);
				break;
		}

	}

	/**
	 * Result code 2 from any request, such as the edit screen's request 8, is passed on to this
	 * page's caller as result 2, and the page closes. requestCode is not checked.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
			// 编辑详情返回
			case 2:
				Intent intent = new Intent();
				setResult(2, intent);
				finish();
				break;
		}
	}
}
