/*
 * Shows a month-by-month visit plan: a horizontal ViewPager of month header cards above a list of
 * customers, with each month's data requested through VisitTaskProvider and delivered back to the
 * Handler. onCreate and onNewIntent set a base year and month from the "date" extra or today, then
 * loadData asks for that month. Handler case 0 stores the returned date list and VisitTaskVO,
 * builds the month pages only while no adapter exists, fills the current card's counts and
 * rebuilds the customer list. Swiping to another page requests that month. Picking a date in the
 * list opens a confirm dialog and submits the schedule; on success notifyListChange updates the
 * local counts instead of refetching.
 */
package wa.android.visittask.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import wa.android.common.activity.BaseActivity;
import wa.android.common.utils.PreferencesUtil;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.visittask.adapter.WAVisitTaskListAdapter;
import wa.android.visittask.data.VisitCustomerVO;
import wa.android.visittask.data.VisitTaskVO;
import wa.android.visittask.dataprovider.VisitTaskProvider;
import wa.android.yonyoucrm.R;
import wa.android.yonyoucrm.fragment.NewVisitFragment;
import wa.android.yonyoucrm.fragment.VisitFragment;
import wa.android.yonyoucrm.utils.ToastUtil;
import wa.android.yonyoucrm.view.WALoadListView;

@SuppressLint("SimpleDateFormat")
public class VisitTaskActivity extends BaseActivity{
	private VisitTaskProvider visitTaskProvider;
	private FunInfoVO funinfoVo;
	private WALoadListView mList;
	private LinearLayout viewPagerContainer;
	private WAVisitTaskListAdapter listAdapter;
	/**
	 * Replaced on every list response, and set to an empty VisitTaskVO when the response has none,
	 * so later reads after the first response do not see null.
	 */
	private VisitTaskVO visitTaskVO;
	/**
	 * currentYear and currentMonth form the base month; every value in pagelist is a month offset
	 * from it.
	 */
	private int currentMonth;
	private int currentDay;
	private int currentYear;
	/**
	 * Month string in yyyy-MM form sent with each list request; it changes whenever another page
	 * is selected.
	 */
	private String visitplandate;
	private GalleryPagerAdapter pagerAdapter;
	private ViewPager viewPager;
	/**
	 * Comes from the response key "list" and is appended to by notifyListChange after a successful
	 * submission.
	 */
	private List<String> spots = new ArrayList<String>();
	private Button backvisit_button;
	
	/**
	 * Becomes non-empty only after a schedule is confirmed, which makes leaving the screen set the
	 * two fragments' refresh flags.
	 */
	private String selectTime = ""; //计划日期
	/**
	 * One entry per pager page, in ascending order, so page i shows the month at offset
	 * pagelist.get(i).
	 */
	private List<Integer> pagelist = new ArrayList<Integer>();
	/**客户数组*/
	private List<VisitCustomerVO> visitcustlist = null;
	private ArrayList<Integer> showmap = new ArrayList<Integer>();
	private String querydaterange;
	private String pushDate;//通知推送时间
	
	private String userid; //用户名ID
	private VisitCustomerVO selecteVo;
	private String clientId;
	/**
	 * Used for both the ViewPager and each page view so that every card is the same width.
	 */
	private int pagerWidth = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pushDate = getIntent().getStringExtra("date");
		userid = PreferencesUtil.readPreference(this, "USER_ID");
		// The provider reports results by posting messages to handler, which dispatches on
		// msg.what.
		visitTaskProvider = new VisitTaskProvider(this, handler, 100);
		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
		visitplandate = sdf.format(date);
		setContentView(R.layout.activity_visittask);

		viewPager = (ViewPager) findViewById(R.id.gallery_viewpager);
		backvisit_button = (Button) findViewById(com.galnovex.utils.R.id.titlepanel_leftBtn);
		((TextView) findViewById(com.galnovex.utils.R.id.titlepanel_title)).setText(R.string.visit_task);
		
		viewPagerContainer = (LinearLayout) findViewById(R.id.gallery_viewpager_layout);
		mList = (WALoadListView) findViewById(R.id.visittask_list);
		//按屏幕宽度的4/5设置ViewPager的LayoutParams宽度
		pagerWidth = (int) (getResources().getDisplayMetrics().widthPixels *4/5f);
		viewPager.measure(0,0);
		ViewGroup.LayoutParams lp = viewPager.getLayoutParams();
		if (lp == null) { 
 		    lp = new ViewGroup.LayoutParams(pagerWidth, ViewGroup.LayoutParams.MATCH_PARENT); 
 	    } else { 
 		    lp.width = pagerWidth; 
 	    } 
		viewPager.setLayoutParams(lp);
		viewPager.setPageMargin(60);
		
		getDate();
		loadData();
		
		mList.setCanPullUp(false);
		mList.setOnRefreshListener(new WALoadListView.OnRefreshListener() {
			@Override
			public void onUpRefresh() {
				//  加载更多
				visitTaskProvider.getVisitTaskList(funinfoVo,visitplandate,"", "1", "25");
			}
	
			@Override
			public void onDownRefresh() {
				// Pulling down only ends the refresh indicator; no data is requested.
				mList.onRefreshComplete();
			}
		});
		
		backvisit_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!TextUtils.isEmpty(selectTime)){
					NewVisitFragment.needRefresh = true;
					VisitFragment.needRefresh = true;
				}
				finish();
			}
		});
		
	}

	@Override
	public void onNewIntent(Intent intent){
		setIntent(intent);
		super.onNewIntent(intent);
		pushDate = getIntent().getStringExtra("date");
		// Clearing the adapter makes handler case 0 rebuild the page list around the new base
		// month.
		pagerAdapter = null;
		viewPager.setAdapter(null);
		getDate();

		loadData();
	}
	
	private void loadData() {
		// Read again on each call so that the intent passed to onNewIntent is the one used.
		funinfoVo = (FunInfoVO) getIntent().getSerializableExtra("funinfo");
		showProgress();
		visitTaskProvider.getVisitTaskList(funinfoVo, visitplandate, "", "1", "25");
	}

	/** 获取当前日期 */
	private void getDate() {
		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");
		String currentDate = sdf.format(date); // 当期日期
		// A pushed date must begin with numeric year and month parts separated by "-", otherwise
		// parseInt throws; it is also sent unchanged as visitplandate.
		if(pushDate == null){
			currentMonth = Integer.parseInt(currentDate.split("-")[1]);
			currentYear = Integer.parseInt(currentDate.split("-")[0]);
			visitplandate = new SimpleDateFormat("yyyy-MM").format(date);
		}else{
			currentMonth = Integer.parseInt(pushDate.split("-")[1]);
			currentYear = Integer.parseInt(pushDate.split("-")[0]);
			visitplandate = pushDate;
		}
		// The day always comes from today, even when a pushed date sets the month.
		currentDay = Integer.parseInt(currentDate.split("-")[2]);
	}

	private void initPageView(){
		// The code expects a yyyy-MM value, one separator character, then another yyyy-MM value;
		// null yields a single page at offset 0.
		querydaterange = visitTaskVO.getQuerydaterange();
		pagelist.clear();
		if(querydaterange==null){
			pagelist.add(0);
		}else{
			try {
				String firstVisitTaskTime = querydaterange.substring(0,7);
				String lastVisitTaskTime = querydaterange.substring(8);
				int firstTaskDate_year = Integer.valueOf(firstVisitTaskTime.substring(0, 4));
				int firstTaskDate_month = Integer.valueOf(firstVisitTaskTime.substring(5));
				int lastTaskDate_year = Integer.valueOf(lastVisitTaskTime.substring(0, 4));
				int lastTaskDate_month = Integer.valueOf(lastVisitTaskTime.substring(5));
				int year_first = currentYear - firstTaskDate_year;
				int year_last = lastTaskDate_year - currentYear;
				int month_first = currentMonth - firstTaskDate_month;
				int month_last = lastTaskDate_month - currentMonth;
				// Example: base month 3, range starting at month 10 of the previous year and
				// ending at month 6 of the base year. firsttnum = 1*12 + (3-10) = 5 and lastnum =
				// 0 + 3, giving pages -5 to 3.
				int firsttnum = year_first*12+month_first;
				// Only a one-year gap adds 12 months; any other year difference adds nothing.
				int lastnum = (year_last==1 ? 12 : 0)+month_last;
				// The pager reaches at most 11 months back, and never before offset 0 forward.
				if(firsttnum>11){firsttnum = 11;}
				if(lastnum<0){lastnum = 0;}
				for(int i=firsttnum;i>0;i--){
					pagelist.add(0-i);
				}
				// This loop always adds 0, so indexOf(0) below finds the base month's page.
				for(int j=0;j<=lastnum;j++){
					pagelist.add(j);
				}
			} catch (Exception e) {
				// Any parse failure falls back to a single page for the base month.
				pagelist.add(0);
			}
		}
		pagerAdapter = new GalleryPagerAdapter();
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(pagelist.indexOf(0));
		viewPager.setOffscreenPageLimit(3);
		
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				super.onPageSelected(position);
				if(pagelist.size()!=0){
					showProgress();
					// Turns the page's month offset into yyyy-MM before requesting that month's
					// list.
					visitplandate = getVisitPlan(pagelist.get(position));
					visitTaskProvider.getVisitTaskList(funinfoVo,visitplandate,"", "1", "25");
				}
			}
			@Override
			public void onPageScrollStateChanged(int state) {
			}
			@Override
			public void onPageScrolled(int position, float positionOffset,int positionOffsetPixels) {
				super.onPageScrolled(position, positionOffset,
						positionOffsetPixels);
			}
		});
	}
	
	private void initPageItemView(){
    	// Page views are tagged with their adapter position in createImageView. If the current
    	// page has not been created yet, its counts stay at "0".
    	View view = viewPager.findViewWithTag(viewPager.getCurrentItem());
	    if(view != null){
	      	TextView customnum_num = (TextView) view.findViewById(R.id.head_customnum_num);
	      	TextView visitenum_num = (TextView) view.findViewById(R.id.head_visitednum_num);
	      	TextView tovisitnum_num = (TextView) view.findViewById(R.id.head_tovisitnum_num);
	      	customnum_num.setText(visitTaskVO.getVisitcustnum());
	      	visitenum_num.setText(visitTaskVO.getVisitcount());
	      	tovisitnum_num.setText(visitTaskVO.getUnassignedcount());
	     }
	}
	
	/**安排计划成功后局部刷新列表数据*/
	public void notifyListChange(){
		// selecteVo is set in the dialog before submission, and its row is found with equals.
		int position_select = visitcustlist.indexOf(selecteVo);
		//更改列表List
		List<String> select_list = selecteVo.getAssignedtimelist();
		// The customer's own date list and the shared spots list both receive the new date, so the
		// rebuilt list shows it.
		select_list.add(selectTime);
		spots.add(selectTime);
		listAdapter.setSpots(spots);
		selecteVo.setAssignedtimelist(select_list);
		//更改项目已经安排次数
		String selectAssignNum = selecteVo.getAssignedvisitnum();
		// Throws NumberFormatException if the stored count is not numeric.
		int assignNum = Integer.parseInt(selectAssignNum)+1;
		selecteVo.setAssignedvisitnum(String.valueOf(assignNum));
		visitcustlist.set(position_select, selecteVo);
		//更改未安排数字
		int unassignnum = Integer.valueOf(visitTaskVO.getUnassignedcount())-1;
		visitTaskVO.setUnassignedcount(String.valueOf(unassignnum));
		//刷新页面
		initPageItemView();
		// Reset before the rebuild, so the new adapter is given an empty showmap.
		clickPosition = -1 ;
		initCustlistView();
	}
	
	protected void dialog(final VisitCustomerVO customer,final String date) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.confirm_arrangement)+date+getString(R.string.ma));
        builder.setTitle(getString(com.galnovex.utils.R.string.tip));
        // The negative button, labelled with the confirm text, performs the submission; the
        // positive button, labelled cancel, only closes the dialog.
        builder.setNegativeButton(getString(com.galnovex.utils.R.string.sure), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            	// The client id is the current time in milliseconds followed by the user id.
            	clientId = new String(System.currentTimeMillis()+userid);
                dialog.dismiss();
                showProgress(false);
                selecteVo = customer;
                selectTime = date;
                visitTaskProvider.submitTaskSchedule(clientId,funinfoVo,customer.getCustomerid(),date,visitTaskVO.getId(),customer.getVisititemid());
                // Remembers the customer's row; notifyListChange clears it again after success.
                clickPosition = visitcustlist.indexOf(selecteVo);
            }
        });
        builder.setPositiveButton(getString(com.galnovex.utils.R.string.cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
    	// The dialog is shown only when the date is neither null nor the literal text "null".
    	if(date == null||"null".equals(date)){
    		
    		
    	}else{
    		builder.create().show();
    	}
        
    }
	
	private int clickPosition = -1;
	private void initCustlistView(){
		visitcustlist = visitTaskVO.getVisitcustlist();
		Calendar rightNow = Calendar.getInstance();
		rightNow.setTime(new Date());
		// Moves the calendar from today to the base month plus the current page's month offset, so
		// the adapter gets a date in the month shown.
		int baseOffset = (currentYear - rightNow.get(Calendar.YEAR)) * 12 + (currentMonth - 1 - rightNow.get(Calendar.MONTH));
		// Example: today in month index 2 and a base of month 5 of the same year give baseOffset =
		// 0 + (5-1-2) = 2. On the page with offset -1 the calendar moves 1 month forward. It keeps
		// today's day, which Calendar clamps to the length of the target month.
		rightNow.add(Calendar.MONTH, baseOffset + pagelist.get(viewPager.getCurrentItem()));// 按当前页偏移月份
		Date dt1 = rightNow.getTime();
		listAdapter = new WAVisitTaskListAdapter(visitcustlist, spots, this,new WAVisitTaskListAdapter.DateOnClickInterface() {
			@Override
			public void DateOnClick(VisitCustomerVO customerVO, String date) {
				dialog(customerVO,date);
			}
		},dt1);
		// A local list that holds the clicked row index when one is set; the field of the same
		// name is not touched.
		ArrayList<Integer> showmap = new ArrayList<Integer>();
		if(clickPosition!=-1){
			showmap.add(clickPosition);
		}
		listAdapter.update(showmap);
		mList.setAdapter(listAdapter);
	}
	
	public void onLastItemClick(){
		mList.setSelection(visitcustlist.size()-1);
	}
	
	public String getVisitTime(int position) {
		// Example: base month 11 with offset 3 gives 14, so the label shows the next year and
		// month 2 with the localized year and month words. Only one year of wrap is applied in
		// either direction.
		int month_temp = currentMonth + position;
		int year_temp = currentYear;
		if(month_temp > 12){
			year_temp = currentYear+1;
			month_temp = month_temp-12;
		}else if(month_temp < 1){
			year_temp = currentYear-1;
			month_temp = month_temp+12;
		}
		return String.valueOf(year_temp)
				+ getString(com.galnovex.summersdk.R.string.year)
				+ String.valueOf(month_temp)
				+ getString(com.galnovex.summersdk.R.string.month);
	}
	
	/**
	 * Uses the same month arithmetic as getVisitTime but returns yyyy-MM with a zero-padded month,
	 * the form the list request uses.
	 */
	public String getVisitPlan(int position) {
		int month_temp = currentMonth + position;
		int year_temp = currentYear;
		if(month_temp > 12){
			year_temp = currentYear+1;
			month_temp = month_temp-12;
		}else if(month_temp < 1){
			year_temp = currentYear-1;
			month_temp = month_temp+12;
		}
		String visitTime = null;
		if(month_temp < 10){
			visitTime = String.valueOf(year_temp)
					+ "-0"
					+ String.valueOf(month_temp);
		}else{
			visitTime = String.valueOf(year_temp)
					+ "-"
					+ String.valueOf(month_temp);
		}
		return visitTime;
	}
	
	/**
	 * Builds one month header card per pagelist entry and tracks the primary page view.
	 */
	private class GalleryPagerAdapter extends PagerAdapter {
		
		private View mCurrentView;
		
		@Override
		public int getCount() {
			// pagelist changes only in initPageView, just before a new adapter is set, so the
			// count matches the adapter in use.
			return pagelist.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object obj) {
			return view == obj;
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}
		
		@Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            mCurrentView = (View) object;
        }
		
		public View getPrimaryItem() {
            return mCurrentView;
        }
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = createImageView(position);
			((ViewPager) container).addView(view, 0);
			return view;
		}

		public View createImageView(int position) {
			View view = LayoutInflater.from(VisitTaskActivity.this).inflate( R.layout.visittask_head_item, null);
			TextView date = (TextView) view.findViewById(R.id.head_date);
			TextView customnum = (TextView) view.findViewById(R.id.head_customnum);
			TextView visitenum = (TextView) view.findViewById(R.id.head_visitednum);
			TextView tovisitnum = (TextView) view.findViewById(R.id.head_tovisitnum);
			TextView customnum_num = (TextView) view.findViewById(R.id.head_customnum_num);
			TextView visitenum_num = (TextView) view.findViewById(R.id.head_visitednum_num);
			TextView tovisitnum_num = (TextView) view.findViewById(R.id.head_tovisitnum_num);
			// The label comes from this page's month offset, not from the position.
			date.setText(getVisitTime(pagelist.get(position)));
			customnum.setText(R.string.visit_customer);
			visitenum.setText(R.string.visit_count);
			tovisitnum.setText(R.string.for_allotment);
			// These are placeholders; initPageItemView writes the real counts for the current page
			// after data arrives.
			customnum_num.setText("0");
			visitenum_num.setText("0");
			tovisitnum_num.setText("0");
			ViewGroup.LayoutParams lp = view.getLayoutParams();
			if (lp == null) {
				lp = new ViewGroup.LayoutParams(pagerWidth, ViewGroup.LayoutParams.MATCH_PARENT);
            } else {
                    lp.width = pagerWidth;
                    lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            view.setLayoutParams(lp);
            // initPageItemView finds the card through this tag.
            view.setTag(position);
			return view;
		}
		
	}
	
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 0 carries list data, 1 and 3 carry a message to show, and 2 reports a successful
			// submission.
			switch (msg.what) {
			case 0:// 获取列表数据
				@SuppressWarnings("unchecked")
				Map<String, Object> re = (Map<String, Object>) msg.obj;
				listViewComplete();
				spots = (ArrayList<String>) re.get("list");
				if(spots==null){
					spots = new ArrayList<String>();
				}
				visitTaskVO = (VisitTaskVO) re.get("visittask");
				if (visitTaskVO == null) {
					visitTaskVO = new VisitTaskVO();
				}
				// Pages are built only from the first response after the adapter was cleared;
				// later month responses reuse the existing pages.
				if(pagerAdapter==null){
					initPageView();
				}
				// The header counts and then the list are refreshed from the VisitTaskVO just
				// stored.
				initPageItemView();
				initCustlistView();
				break;
			case 1:
				ToastUtil.toast(VisitTaskActivity.this, (String) msg.obj);
				break;
			case 2: // 提交安排成功
				notifyListChange();
				ToastUtil.toast(VisitTaskActivity.this, R.string.submit_sucess);
				break;
			case 3:
				ToastUtil.toast(VisitTaskActivity.this, (String) msg.obj);
				break;
			default:
				break;
			}
			// The progress indicator is hidden after every message, whatever its code.
			hideProgress();
		}
	};
	
	public void listViewComplete(){
		mList.onRefreshComplete();
	}
	
	@Override
	public void onBackPressed(){
		super.onBackPressed();
		// Same refresh rule as the title back button, applied after the activity begins finishing.
		if(!TextUtils.isEmpty(selectTime)){
			NewVisitFragment.needRefresh = true;
			VisitFragment.needRefresh = true;
		}
	}
}
