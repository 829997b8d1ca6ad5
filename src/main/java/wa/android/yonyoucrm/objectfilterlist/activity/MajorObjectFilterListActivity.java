/*
 * Shows a list of customer or business-opportunity records, filtered by parameters passed in the
 * launching intent, and fetches them page by page through ObjectListProvider. onCreate reads the
 * extras, builds the views and the type-specific adapter, installs the reply handler, and then
 * initMajorObjListView sends the first request. Every provider call posts back to that handler,
 * whose what-0 branch merges the returned MajorObjectList into mReferList through updateList.
 * mPageCount is shared by the refresh listeners, the handler and updateList: it starts at 1, grows
 * by 25 on each load-more, and returns to 1 on pull-to-refresh or on a reload after a detail
 * screen. Tapping a row opens the matching detail activity, and the result code it returns decides
 * whether the list reloads or a further detail screen opens.
 */
package wa.android.yonyoucrm.objectfilterlist.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import wa.android.constants.CommonServers;
import wa.android.crm.commonform.data.MajorObjectList;
import wa.android.crm.commonform.data.MajorObjectVO;
import wa.android.crm.customer.activity.CustomerDetailActivity;
import wa.android.crm.customer.adapter.CustomerListAdapter;
import wa.android.crm.object.activity.ObjectListActivity;
import wa.android.crm.object.dataprovider.ObjectListProvider;
import wa.android.crm.opportunity.activity.BODetailActivity;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.libs.commonform.data.ObjectListItem;
import wa.android.libs.commonform.data.ParamItem;
import wa.android.libs.listview.WALoadListView;
import wa.android.v63task.data.Constants;
import wa.android.nc631.message.dataprovider.ReceiveMessageDetailVOProvider;
import wa.android.yonyoucrm.R;
import wa.android.yonyoucrm.objectfilterlist.adapter.BOFilterListAdapter;

public class MajorObjectFilterListActivity extends ObjectListActivity {
	
	protected  String mObjectName;  
	
	/**
	 * Set in initViewByObjectType and built over mReferList; it stays null for object types other
	 * than 1 and 4.
	 */
	private BaseAdapter mAdapter;   
	
	/**
	 * Rows on screen: cleared when a response for page value 1 arrives, and extended by each later
	 * page.
	 */
	protected List<MajorObjectVO> mReferList = new ArrayList<MajorObjectVO>();

	/**
	 * Sent as the result on back press and back button, and also the result code that makes
	 * onActivityResult reload the first page.
	 */
	public static final int GET_CUSTOMER_LIST_OK = 1;
	public static final int REQUEST_FAILED = -1;
	
	private Handler mListViewEventHandler;  
	private boolean mIsMessage;
	private boolean mIsFunl;
	private Handler mMessageHandler;
	/**
	 * Page argument sent to the provider: 1, then 26, 51 and so on as more rows are loaded; a
	 * failed later request steps it back by 25.
	 */
	private int mPageCount = 1;
	private String mStageid;
	private String mType;
	private String mInitActionType;
	/**
	 * Empty until a request without mIsFunl sets it to "default"; refreshes and reloads reuse it.
	 */
	private String mQueryID = "";
	
	private ImageView mTitleLace;
	
	/**
	 * Filter parameters copied from the "paramItemList" extra and sent with every list request.
	 */
	protected ArrayList<ParamItem> mParamItemList = new ArrayList<ParamItem>();
	private String mTitleStr;
	
	@Override
	@SuppressLint("HandlerLeak")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_objectlist);
		Intent intent = getIntent();
		
		mIsMessage = intent.getBooleanExtra("isMessage", false);
		mIsFunl = intent.getBooleanExtra("isFunl", false);
		// Must run before initView, which hides the search field and the right title button when
		// mIsFunl is set.
		if(mIsFunl){
			this.initFunl();
		}
		// A missing extra leaves the parameter list empty rather than failing.
		ArrayList<ParamItem> aParams = (ArrayList<ParamItem>) intent.getSerializableExtra("paramItemList");
		if(aParams != null){
			mParamItemList.addAll(aParams);
		}
		objectType = intent.getStringExtra("objectType");
		funInfo = (FunInfoVO) intent.getSerializableExtra("funInfo");
		mTitleStr = intent.getStringExtra("title");
		initView();
		
		initViewByObjectType();
		
		// Assigned after the views are built but before initMajorObjListView, which passes this
		// handler to the provider for the first request.
		handler = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				// Runs for every reply, success or failure, so the progress indicator never stays
				// up.
				hideProgress();
				switch (msg.what)
				{
					case 0: 
						// The reply map carries the rows under "formlistdata", read in updateList.
						Map map =(Map) msg.obj;
						updateList(map);
					    listViewComplete();
						break;
					default:
						// Any other what counts as a failure; undoing the 25 step means the next
						// load-more asks for the same page again, e.g. 26 goes back to 1.
						if(mPageCount > 1){
							mPageCount = mPageCount - 25;
						}
						staffListView.onRefreshComplete();
						break;		
				}	
			}	
		    
			private void listViewComplete() {	
		  		staffListView.onRefreshComplete();	
		  		mAdapter.notifyDataSetChanged();
		  		// Scrolls to the row index equal to mPageCount, e.g. row 26 after the second page,
		  		// which is the first row that page added.
		  		staffListView.setSelection(mPageCount);
		  		if(progressDlg.isShowing()){
					try{
		  				progressDlg.dismiss();
	  	        	}catch(IllegalArgumentException e){
	  	        		Log.i("dialog", "the dialogdismiss failed.");
	  	        		progressDlg.show();
	  	        		ObjectListProvider objectListProvider = new ObjectListProvider(MajorObjectFilterListActivity.this, handler, objectType, funInfo);
	  	        		objectListProvider.getObjectandSchemeList(condition,mQueryID, false);
	  	        	}
		  				
	  	        }
			}
		};
		
		mMessageHandler = new Handler(){
			@Override
			public void handleMessage(Message message) {
			}
			
		};
		initMajorObjListView();
	
	}
	
	private void initFunl(){
		Intent intent = getIntent();
		// Stage id and type are only read when mIsFunl is set and are sent with every
		// getSFunlBnsOpList call.
		mStageid = intent.getStringExtra("stageid");
		mType = intent.getStringExtra("type");
		
		
	}
	
	@Override
	protected void initView() {
		super.initView();
		mTitleLace =  (ImageView)findViewById(R.id.title_lace);
		mTitleLace.setVisibility(View.GONE);
		
		// The search panel is always hidden; with mIsFunl, the search edit field and right title
		// button are hidden too.
		searchpanel.setVisibility(View.GONE);
		if(mIsFunl){
			findViewById(R.id.staffsearch_editLayout).setVisibility(View.GONE);
			findViewById(R.id.titlepanel_rightBtn).setVisibility(View.INVISIBLE);
		}
	}
	
	protected void initViewByObjectType(){
		titleText.setText(mTitleStr);
		// objectType must be a numeric string here; 1 selects the customer adapter and 4 the
		// filter adapter, whose item id 1 opens the date picker.
		switch (Integer.valueOf(objectType)) {
		case 1:
			mAdapter = new CustomerListAdapter(this, mReferList);
			break;
		case 4:
			mAdapter = new BOFilterListAdapter(this, mReferList);
			((BOFilterListAdapter)mAdapter).setmClickListener(new BOFilterListAdapter.onBOFilterClickListener() {
				
				@Override
				public void onItemClick(View view, int id) {
					switch (id) {
					case 1:
						showDatePickerView(view);
						
						break;

					default:
						break;
					}
				}
			});
			break;
		default:
			break;
		}
	}
	
	View mPopupWinConvertView;
	PopupWindow mPopupWindow;
	DatePicker mDatePicker;
	/**
	 * The popup and picker are built on the first call only, starting at today's date; later calls
	 * just show the same popup at the bottom again, so the picker keeps the date it last held.
	 */
	private void showDatePickerView(View view) {
		if(mPopupWindow == null){
			if(mPopupWinConvertView == null){
				mPopupWinConvertView = LayoutInflater.from(this).inflate(R.layout.layout_datepicker_dialog, null);
			}
			
			// 得到当前年月日日期
			Calendar calendar = Calendar.getInstance();
			int year = calendar.get(Calendar.YEAR);
			int month = calendar.get(Calendar.MONTH); //月份是从0开始
			int dayMonth = calendar.get(Calendar.DAY_OF_MONTH);
			if(mDatePicker == null){
				mDatePicker = (DatePicker) mPopupWinConvertView.findViewById(R.id.dialog_datePicker);  
				// Blocking descendant focus keeps the picker's text fields from taking focus and
				// raising the keyboard.
				mDatePicker.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);  
				mDatePicker.init(year, month, dayMonth, new DatePicker.OnDateChangedListener() {
					
					@Override
					public void onDateChanged(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						
					}
				});
			}else{
				mDatePicker.updateDate(year, month, dayMonth);
			}
			
			mPopupWindow = new PopupWindow(this);
			mPopupWindow.setWidth(LayoutParams.FILL_PARENT);    
			mPopupWindow.setHeight(LayoutParams.WRAP_CONTENT);
			
			mPopupWindow.setContentView(mPopupWinConvertView);
			ColorDrawable bgDrawable = new ColorDrawable(getResources().getColor(R.color.white));
			mPopupWindow.setBackgroundDrawable(bgDrawable);// 设置背景
			// Focus together with the background drawable set above lets the popup receive key
			// events and close on a touch outside it.
			mPopupWindow.setFocusable(true);
			mPopupWindow.setAnimationStyle(R.style.datepickerAnim);
		}
		
		mPopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);

		
	}
	
	/**
	 * Returns the detail action and the related-list action, in that order, for types 4 and 1;
	 * both stay null for any other type.
	 */
	private String[] getObjDetailActionTypeByObjectType() {
		String[] objListActionType = new String[] { null, null };
		switch (Integer.valueOf(objectType)) {
		case 4:
			objListActionType[0] = "getBOObjectDetail";
			objListActionType[1] = "getBORelateObjectList";
			break;
		case 1:
			objListActionType[0] = "getCustomerObjectDetail";
			objListActionType[1] = "getCustomerRelateObjectList";
			break;
		default:
			break;
		}

		return objListActionType;
	}
	
	/**
	 * The adapter is attached and the dialog shown before the first request, so the reply has a
	 * list to fill and a dialog to dismiss.
	 */
	protected void initMajorObjListView(){
		staffListView.setDivider(getResources().getDrawable(R.color.light_gray_f2f2f2));
		staffListView.setDividerHeight(16);
		staffListView.setAdapter(mAdapter);
		progressDlg.show();
		ObjectListProvider objectListProvider = new ObjectListProvider(this, handler, objectType, funInfo);
		backButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				setResult(GET_CUSTOMER_LIST_OK);
				finish();				
			}   			
		});
		if(mIsFunl){
			// Requests with mIsFunl always ask for page "1" here; the others send mPageCount,
			// which is still 1.
			objectListProvider.getSFunlBnsOpList(mParamItemList, mStageid, mType, "1");
		}else{
			mQueryID = "default";
			objectListProvider.getObjectList(condition, mQueryID, ""+ mPageCount, mParamItemList);
		}
		
		staffListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long id)
			{
				// The row id is used directly as an index into mReferList, so the adapter's item
				// ids must equal positions.
				final int position = (int) id;
				ArrayList<FunInfoVO> funinfoList = new ArrayList<FunInfoVO>();
				funinfoList.add(funInfo);
				Intent intent = new Intent();
				intent.putExtra("isFunl", mIsFunl);
				intent.putExtra("funinfo", funinfoList);
				intent.putExtra("id", mReferList.get(position).getId());
				intent.putExtra("actiontype", getObjDetailActionTypeByObjectType());
				intent.putExtra("objectType", objectType);
				intent.putExtra("titleStr", mTitleStr);
				// Each row must have at least one ObjectListItem; the first one's value is sent as
				// the corp name.
				intent.putExtra("corpName", mReferList.get(position).getObjectListItemList().get(0).getValue());
				//获取对象名称
		        try{
		        
		        	// If reading the name throws, the detail screen is opened without a "name"
		        	// extra.
		        	intent.putExtra("name", mReferList.get(position).getName());  
		      
		        }
		        catch (Exception e)
		        {
		        	
		        }
				switch (Integer.valueOf(objectType)) {
				case 4:
					intent.setClass(MajorObjectFilterListActivity.this, BODetailActivity.class);
					break;						
				case 1:
					intent.setClass(MajorObjectFilterListActivity.this, CustomerDetailActivity.class);
					break;
				default:
					break;
				}
				// onActivityResult switches on the result code, not on this request code.
				startActivityForResult(intent, 1);
				
			}
			
		});
	}
	
	
	/**
	 * Example: an empty reply for page 1 clears the rows and shows the no-data view; an empty
	 * reply for page 26 disables load-more, or shows no-data if nothing was loaded; 10 rows for
	 * page 26 are appended and load-more is disabled.
	 */
	private void updateList(Map map) {	
		searchState.setVisibility(View.GONE);
		MajorObjectList mlbv = (MajorObjectList)map.get("formlistdata");
		if(mlbv == null || mlbv.getMajorObjectVOList() == null || mlbv.getMajorObjectVOList().size()==0){ 
			if(mPageCount == 1){
				mReferList.clear();
				showNoDataView();
			}else{
				if(mReferList.size() == 0){
					showNoDataView();
				}else{
					staffListView.setCanLoad(false);
				}
			}
		}else{
			initData();
			List<MajorObjectVO> wlist = mlbv.getMajorObjectVOList();
			if(mPageCount == 1){
				mReferList.clear();
			}
			mReferList.addAll(wlist);
			// A page shorter than 25 rows is taken as the last one.
			if(wlist.size()< 25){
				staffListView.setCanLoad(false);
			}else{
				staffListView.setCanLoad(true);
			}
			
			// Restores the list after a previous no-data view hid it.
			if(staffListView.getVisibility() != View.VISIBLE){
				staffListView.setVisibility(View.VISIBLE);
				noDataPanel.setVisibility(View.GONE);
			}			
		}

	}
	
	/**
	 * Called on each non-empty reply, so the adapter and refresh listener are reinstalled every
	 * time, and the message request is sent each time mIsMessage is set.
	 */
	private void initData(){
		staffListView.setAdapter(mAdapter);
		staffListView.setOnRefreshListener(new  WALoadListView.OnRefreshListener(){    	
	  		   // Pull-down reloads from page value 1; updateList then clears the old rows.
	  		   public void onUpRefresh(){	
	  			    ObjectListProvider objectListProvider = new ObjectListProvider(MajorObjectFilterListActivity.this, handler, objectType, funInfo);
	  			    mPageCount = 1;
	  			    if(mIsFunl){
	  			    	objectListProvider.getSFunlBnsOpList(mParamItemList, mStageid, mType, "1");
	  			    }else{
	  			    	objectListProvider.getObjectList(condition, mQueryID, ""+mPageCount, mParamItemList);	    
	  			    }
	  	       }
	
	  	 public void onDownRefresh(){	
	  		     // Load-more steps the page value by 25 before the request; the handler undoes it
	  		     // on failure.
	  		     mPageCount=mPageCount + 25;
	  			 ObjectListProvider objectListProvider = new ObjectListProvider(MajorObjectFilterListActivity.this, handler, objectType, funInfo);
	  			 if(mIsFunl){
	  				objectListProvider.getSFunlBnsOpList(mParamItemList, mStageid, mType , ""+mPageCount);
	  			 }else{
	  				 objectListProvider.getObjectList(condition,mQueryID, ""+mPageCount, mParamItemList);	
	  			 }
	  			 
	  	    }
	     });
	  	if(mIsMessage){
	  		updateMessageState();
	  	}
	  }
	
	
	/**
	 * Sends the message detail request for the "msgid" and "typeid" extras; the reply goes to
	 * mMessageHandler.
	 */
	private void updateMessageState(){
		Intent intent = getIntent();
		String msgId = intent.getStringExtra("msgid");
		String typeid = intent.getStringExtra("typeid");
		String	url = Constants.getServerAddress(this) + CommonServers.SERVER_SERVLET_WA;
		ReceiveMessageDetailVOProvider msgDetailP = new ReceiveMessageDetailVOProvider(this,mMessageHandler);
		msgDetailP.getReceiveMessageDetail(url, msgId, typeid);
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		// A detail screen that returns this code makes the list reload from page 1.
		case GET_CUSTOMER_LIST_OK:    			
			mPageCount = 1;
			progressDlg.show();
			ObjectListProvider objectListProvider = new ObjectListProvider(this, handler, objectType, funInfo);
			if(mIsFunl){
				objectListProvider.getSFunlBnsOpList(mParamItemList, mStageid, mType, "1");
				break;
			}
			objectListProvider.getObjectandSchemeList(condition,mQueryID, false);    			
			break;
		// Result 2 must come with data; it opens another detail screen for the returned id and
		// action types with request code 8, and reloads the list at the same time.
		case 2:
			// Overwrites mIsFunl with the value from the result, which affects every later refresh
			// and load-more.
			mIsFunl = data.getBooleanExtra("isFunl", false);
			String objectid = data.getStringExtra("id");
			String[] actionType = data.getStringArrayExtra("actiontype");
			ArrayList<FunInfoVO> funinfoList = new ArrayList<FunInfoVO>();
			funinfoList.add(funInfo);
			Intent intent = new Intent();
			intent.putExtra("titleStr", mTitleStr);
			intent.putExtra("funinfo", funinfoList);
			intent.putExtra("id", objectid);
			intent.putExtra("actiontype", actionType);
			intent.putExtra("objectType", objectType);
			intent.setClass(this, this.getDetailClass(objectType));
			this.startActivityForResult(intent, 8);
			mPageCount = 1;
			progressDlg.show();
			ObjectListProvider objectListProvider1 = new ObjectListProvider(this, handler, objectType, funInfo);
			objectListProvider1.getObjectandSchemeList(condition,mQueryID, false); 
			break;
		default:
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		// Pressing back sets the normal result and finishes before the superclass handles the key.
		if(KeyEvent.KEYCODE_BACK == keyCode){
			setResult(GET_CUSTOMER_LIST_OK);
			finish();
		}
	    return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Returns the detail activity for type 4 or 1, and null for any other type.
	 */
	private Class getDetailClass(String objectType) {
		Class objListActionType = null;
		switch (Integer.valueOf(objectType)) {
		case 4:
			objListActionType = BODetailActivity.class;
			break;
		case 1:
			objListActionType = CustomerDetailActivity.class;
			break;

		default:
			break;
		}

		return objListActionType;
	}

	@Override
	protected void clickAddBtn() {

	}

	@Override
	protected void clickDuplicateCheckButton() {
		
	}

	@Override
	protected void pickScheme() {
		
	}

	@Override
	protected void switchSearchMode(String type) {
		
	}
	@Override
	protected void searchOnKeyListener(){
		
	}
}
