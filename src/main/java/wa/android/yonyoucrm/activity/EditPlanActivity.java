/*
 * Lets the user edit a seven-day work plan, with one row per day showing the day number, the
 * weekday label, the customers to visit and a free-text description. The week's dates and the
 * existing plans arrive as intent extras, and every plan is held in customerMap keyed by its date
 * string. Each kind of edit works on that map and then sets hasEdit: a description losing focus,
 * customers returned from CustomerListActivity, or a customer deleted through a dialog. After
 * customers are picked, initPlanView rebuilds all rows from the map. Submit gathers the non-empty
 * plans and sends them through WorkPlanDataProvider, whose replies come back to the handler field.
 */
package wa.android.yonyoucrm.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import wa.android.common.activity.BaseActivity;
import wa.android.common.utils.PreferencesObjectUtil;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.libs.commonform.data.ParamItem;
import wa.android.yonyoucrm.R;
import wa.android.yonyoucrm.data.WorkPlanDataProvider;
import wa.android.yonyoucrm.utils.ToastUtil;
import wa.android.yonyoucrm.view.DrawableTextview;
import wa.android.yonyoucrm.vo.Customer;
import wa.android.yonyoucrm.vo.CustomerVO;
import wa.android.yonyoucrm.vo.WorkPlanVO;

public class EditPlanActivity extends BaseActivity implements OnClickListener{

	/**
	 * Request code for the customer picker; onActivityResult checks only resultCode, not this
	 * value.
	 */
	public final static int GET_CUSTOMER=200;
	/**
	 * Seven "yyyy-MM-dd" strings. initPlanView labels index 0 as Monday and index 6 as Sunday, and
	 * submit sends indexes 0 and 6 as the range bounds.
	 */
	private String[] dayDate;
	/**
	 * Day-of-month parts with any leading zero dropped, so a day part of 05 becomes 5. After a
	 * successful submit they are also the keys removed from pUtil.
	 */
	private String[] dayNums;
	private LayoutInflater inflater;
	private LinearLayout planContainer;
	private Button bakbtn;
	private FunInfoVO funinfo;
	private PreferencesObjectUtil pUtil;
	private TextView submitbtn;
	private ArrayList<ParamItem> paramlist;
	private int flag;
	private SimpleDateFormat formatDate = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Today's date in the same format as dayDate, so that past days can be locked.
	 */
	private String curdate;
	/**
	 * Gates submission and decides whether leaving the screen asks for confirmation.
	 */
	private boolean hasEdit = false;
	/**
	 * Date string to WorkPlanVO. A day with no customers and a blank description is removed, so it
	 * is not submitted.
	 */
	private Map<String, Object> customerMap;
	private List<WorkPlanVO> workplanlist;
	private String curDateString;
	/**
	 * requestWindowFeature must run before setContentView, because Android rejects window features
	 * once content has been set.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showProgress();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_edit_plan);
		inflater=LayoutInflater.from(this);
		curdate = formatDate.format(Calendar.getInstance(Locale.CHINA).getTime()) ;
		initView();
	}

	private void initView() {
		Intent intent=getIntent();
		submitbtn = (TextView) findViewById(R.id.submitplan);
		this.flag=intent.getIntExtra("flag", -1);
		this.funinfo=(FunInfoVO) intent.getSerializableExtra("funinfo");
		this.dayDate=intent.getStringArrayExtra("daydate");
		// Keeps the first seven characters of the "curdate" extra for the header; a missing or
		// shorter extra throws here.
		curDateString = intent.getStringExtra("curdate").substring(0, 7);
		TextView curDate = (TextView) findViewById(R.id.curdate);
		curDate.setText(curDateString);
		this.dayNums = new String[7];
		for(int i=0;i<7;i++){
			// Characters 8 and 9 hold the day in the "yyyy-MM-dd" layout.
			this.dayNums[i] = this.dayDate[i].substring(8,10);
			if(this.dayNums[i].startsWith("0")){
			  this.dayNums[i] = this.dayNums[i].substring(1, 2);
			}
		}
		this.customerMap = new HashMap<String, Object>();
	    this.pUtil=new PreferencesObjectUtil(this);
		@SuppressWarnings("unchecked")
		HashMap<String, Object> planmap=(HashMap<String, Object>) intent.getSerializableExtra("planmap");
		workplanlist=(List<WorkPlanVO>) planmap.get("workplanlist");
		this.paramlist=(ArrayList<ParamItem>) planmap.get("paramlist");
		for(WorkPlanVO workPlanVO : workplanlist){
		  String plandate = workPlanVO.getPlandate();
		  List<Customer> customerlist = workPlanVO.getCustomerlist();
		  // Keys use the plan's own date string, so lookups by dayDate only match when both sides
		  // use the same format.
		  this.customerMap.put(plandate, workPlanVO);
		}
		initPlanView();
		submitbtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Clearing focus fires the description's focus listener, which saves any text
				// still being typed into customerMap before it is read.
				if(planContainer.getFocusedChild() != null){
					planContainer.getFocusedChild().clearFocus();
				}
				if(hasEdit){
					showProgress();
					// Refills the list from the map, keeping only days that have customers or a
					// non-empty description. A null description is sent as "".
					workplanlist.clear();
					Set<Entry<String, Object>> entry = customerMap.entrySet();
					for(Iterator<Entry<String, Object>> it = entry.iterator();it.hasNext();){
						Entry<String, Object> e = it.next();
						WorkPlanVO planVO = (WorkPlanVO) e.getValue();
						if((planVO.getCustomerlist() != null && planVO.getCustomerlist().size()>0) || (planVO.getWorkplandesc() != null && !"".equals(planVO.getWorkplandesc()))){
							if(planVO.getWorkplandesc() == null)planVO.setWorkplandesc("");
							workplanlist.add(planVO);
						}
					}

					WorkPlanDataProvider wpd=new WorkPlanDataProvider(EditPlanActivity.this, handler);
					// The first argument is the current time in milliseconds as text. The result
					// is delivered to handler.
					wpd.submitWorkPlan(System.currentTimeMillis()+"", funinfo, dayDate[0], dayDate[6], workplanlist, paramlist);
				}else{
					ToastUtil.toast(EditPlanActivity.this, R.string.submit_fail_tip);
				}
				int size = customerMap.size();
			}
		});
	}

	/**
	 * Rebuilds every row from customerMap, so the map is the only state that survives a rebuild.
	 * It runs at start and after each customer pick.
	 */
	private void initPlanView() {
		this.planContainer=(LinearLayout) findViewById(R.id.plan_container);
		this.planContainer.removeAllViews();
		bakbtn = (Button) findViewById(R.id.back);
		bakbtn.setOnClickListener(this);
		// Never reset inside the loop. It turns true at index 5, so rows 5 and 6 both get the
		// weekend background.
		boolean isWeekend = false;
		String[] weeks = new String[7];
		weeks[0] = getString(R.string.monday);
		weeks[1] = getString(R.string.tuesday);
		weeks[2] = getString(R.string.wednesday);
		weeks[3] = getString(R.string.thursday);
		weeks[4] = getString(R.string.friday);
		weeks[5] = getString(R.string.saturday);
		weeks[6] = getString(R.string.sunday);
		for (int i=0;i<dayNums.length;i++) {
			View item = this.inflater.inflate(R.layout.editplan_item, null);
			LinearLayout weekdate = (LinearLayout) item.findViewById(R.id.edit_week_date);
			TextView date = (TextView) item.findViewById(R.id.date);
			TextView week = (TextView) item.findViewById(R.id.weekday);
			ImageView add = (ImageView) item.findViewById(R.id.add_customer);
			View seaprator = item.findViewById(R.id.week_seapretor);
			final LinearLayout customers = (LinearLayout) item.findViewById(R.id.edit_customers);
			
			final TextView noplan = (TextView) item.findViewById(R.id.edit_noplan);
			// Lets the listeners created in this pass know which day they belong to.
			final int finalI = i;
			add.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent();
					// The picker gets this row's date and must hand it back as the "date" extra
					// for onActivityResult.
					intent.putExtra("date", dayDate[finalI]);
					intent.putExtra("listtype", "workPlan");
					intent.putExtra("funinfo", funinfo);
					intent.setClass(EditPlanActivity.this, CustomerListActivity.class); 
					startActivityForResult(intent, GET_CUSTOMER);
				}
			});
			final EditText desc = (EditText) item.findViewById(R.id.edit_desc);
			desc.clearFocus();
			desc.setOnTouchListener(new OnTouchListener() {
				
				@Override
				public boolean onTouch(View arg0, MotionEvent arg1) {
					desc.requestFocus();
					// Returning false lets the EditText still handle the touch itself, for example
					// to place the cursor.
					return false;
				}
			});
			desc.setOnFocusChangeListener(new OnFocusChangeListener() {
				
				@Override
				public void onFocusChange(View arg0, boolean arg1) {
					// Runs only when focus is lost. All whitespace is stripped, so "a b" is stored
					// as "ab".
					if(!arg1){
						hasEdit = true;
						WorkPlanVO workPlanVO = (WorkPlanVO) customerMap.get(dayDate[finalI]);
						String text = desc.getText().toString().replaceAll("\\s", "");
						// When no plan exists, one is created only for non-empty text. Its
						// plandate is the dayDate entry equal to this row's date.
						if(workPlanVO == null){
							 workPlanVO = new WorkPlanVO();
							 if(!"".equals(text)){
									int p = 0;
									for(int i = 0;i < 7;i++){
										if (dayDate[i].equals(dayDate[finalI])) {
											p = i;
											break;
										}
								 }
								 workPlanVO.setPlandate(dayDate[p]);
							   workPlanVO.setWorkplandesc(text);
							   workPlanVO.setCustomerlist(new ArrayList<Customer>());
							   customerMap.put(dayDate[finalI], workPlanVO);
								}
						}else{
							// For an existing plan, empty text with no customers removes the day;
							// otherwise the description is overwritten, even with "".
							if("".equals(text) && (workPlanVO.getCustomerlist()==null || workPlanVO.getCustomerlist().size()==0)){
								customerMap.remove(dayDate[finalI]);
							}else{
								workPlanVO.setWorkplandesc(text);
							}
						}
					}
				}
			});

			date.setText(dayNums[i]);
			week.setText(weeks[i]);
			if (i==dayNums.length-1 || i==dayNums.length-2) {
				isWeekend = true;
			}
			final WorkPlanVO workPlanVO = (WorkPlanVO) customerMap.get(dayDate[i]);
			
			// formatTime turns "yyyy-MM-dd" into the fixed-width number yyyyMMdd, so comparing the
			// numbers orders days correctly. For past days the add button is hidden, and the
			// description is hidden when there is no text, otherwise shown read-only.
			if (Integer.parseInt(formatTime(dayDate[i])) < Integer.parseInt(formatTime(curdate))) {
				add.setVisibility(View.GONE);
				noplan.setText(R.string.temp_no_work_plan);
				
				if (workPlanVO==null || "".equals(workPlanVO.getWorkplandesc())) {
					desc.setVisibility(View.GONE);
				}else{
					desc.setEnabled(false);//判断哪些天过期了
					desc.setVisibility(View.VISIBLE);
				}
			}
			
			weekdate.setBackgroundResource(isWeekend?R.drawable.date_bg2:R.drawable.date_bg);
			// Index 5 is the Saturday row, so the separator sits between Saturday and Sunday.
			if (i==dayNums.length-2) {
				seaprator.setVisibility(View.VISIBLE);
			}
			
			if (workPlanVO != null) {
				//customer plan , add customer
				final List<Customer> list = workPlanVO.getCustomerlist();
				if(list!=null&&list.size()>0){
					for(final Customer vo:list){
						// Clicking a customer's image asks for confirmation before deleting. Note
						// the buttons: the positive one, labelled cancel, only dismisses, and the
						// negative one, labelled sure, deletes.
						DrawableTextview tv = new DrawableTextview(this) {
							public void onImageClick(final View v) {
								handler.post(new Runnable() {
									public void run() {
										AlertDialog dialog = new AlertDialog.Builder(
												EditPlanActivity.this).create();
										dialog.setCanceledOnTouchOutside(false);
										dialog.setCancelable(false);
										dialog.setMessage(getResources().getString(
												R.string.sureDelete));
										dialog.setButton(
												DialogInterface.BUTTON_POSITIVE,
												getResources().getText(R.string.cancel),
												new DialogInterface.OnClickListener() {
													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {
														dialog.dismiss();
													}
												});
										dialog.setButton(
												DialogInterface.BUTTON_NEGATIVE,
												getResources().getText(R.string.sure),
												new DialogInterface.OnClickListener() {
													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {
														hasEdit = true;
														// Removes the customer from the plan's own list,
														// which the map entry shares. When the last customer
														// goes and the description is blank, the whole day
														// is dropped from the map.
														list.remove(vo);
														customers.removeView(v);
														if(customers.getChildCount()==0){
															noplan.setVisibility(View.VISIBLE);
															if("".equals(desc.getText().toString().trim())){
																customerMap.remove(dayDate[finalI]);
															}
													    }else{
													    	noplan.setVisibility(View.GONE);
													    }
														customers.invalidate();
													}
												});
										dialog.show();
									}
								});
							}
						};
				
						tv.getTextView().setText(vo.getCustomername());
						tv.getTextView().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
						tv.getTextView().setTextColor(Color.rgb(102, 102, 102));
						tv.getTextView().setMaxEms(14);
						tv.getTextView().setSingleLine(false);
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.WRAP_CONTENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						int t = ((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics()));
						params.setMargins(0, 0, 0, t);
						tv.setLayoutParams(params);
						customers.addView(tv);
						
						// On past days the delete image is hidden with INVISIBLE, which still
						// keeps its space in the layout.
						if (Integer.parseInt(formatTime(dayDate[i])) < Integer.parseInt(formatTime(curdate))) {
							tv.setImageVisibility(View.INVISIBLE);
						}
					}
				}

				// The no-plan text shows when the plan has no customers, even if it has a
				// description.
				if (workPlanVO.getCustomerlist() != null && workPlanVO.getCustomerlist().size()>0) {
					noplan.setVisibility(View.GONE);
				}else{
					noplan.setVisibility(View.VISIBLE);
				}
				desc.setText(workPlanVO.getWorkplandesc());
				
			}else {
				noplan.setVisibility(View.VISIBLE);
			}
		    this.planContainer.addView(item);
		}
		hideProgress();		
	}
	
	 
	
	/**
	 * Joins the parts split on "-", so "yyyy-MM-dd" becomes "yyyyMMdd".
	 */
	private String formatTime(String time){
		String[] split = time.split("-");
		StringBuffer sb = new StringBuffer();
		for(int i=0;i<split.length;i++){
			sb.append(split[i]);
		}
		return sb.toString();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			// Clears focus first so pending description text is saved and hasEdit is updated
			// before it is checked.
			if(planContainer.getFocusedChild() != null){
				planContainer.getFocusedChild().clearFocus();
			}
			if(hasEdit){
				handler.post(new Runnable() {
					public void run() {
						AlertDialog dialog = new AlertDialog.Builder(
								EditPlanActivity.this).create();
						dialog.setCanceledOnTouchOutside(false);
						dialog.setCancelable(false);
						dialog.setMessage(getResources().getString(
								R.string.isGiveUpEdit));
						// The negative button, labelled sure, discards the edits by finishing; the
						// positive one, labelled cancel, stays on the screen.
						dialog.setButton(
								DialogInterface.BUTTON_NEGATIVE,
								getResources().getText(R.string.sure),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog,
											int which) {
										EditPlanActivity.this.finish();
									}
								});
						dialog.setButton(
								DialogInterface.BUTTON_POSITIVE,
								getResources().getText(R.string.cancel),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								});
						dialog.show();
					}
			  });
			}else{
				finish();
			}
			break;
		default:
			break;
		}
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only resultCode 1 is handled; any other result leaves the plans unchanged.
		if(resultCode==1){
			showProgress();
			hasEdit = true;
			Bundle extras=data.getExtras();
			String date=extras.getString("date");//时间
			@SuppressWarnings("unchecked")
			HashMap<String, List> customeradd=(HashMap<String, List>) extras.getSerializable("customeradd");//新增的客户
			ArrayList<Customer> cusadd = new ArrayList<Customer>();
			if (customeradd != null) {
				// The returned map is keyed by date. Each CustomerVO is copied into a new Customer
				// with only its id and name.
				List<CustomerVO> list = customeradd.get(date);
				for (CustomerVO vo:list) {
					Customer c = new Customer();
					c.setCustomerid(vo.getCustomerid());
					c.setCustomername(vo.getCustomername());
					cusadd.add(c);
				}
			}
			WorkPlanVO workPlanVO = (WorkPlanVO) customerMap.get(date);
			// A day with no plan yet gets a new one holding the picked customers and an empty
			// description.
			if (workPlanVO == null) {
				 workPlanVO = new WorkPlanVO();
				   int p = 0;
				   for(int i = 0;i < 7;i++){
						if (dayDate[i].equals(date)) {
							p = i;
							break;
						}
				 }
				 workPlanVO.setPlandate(this.dayDate[p]);
				 workPlanVO.setCustomerlist(cusadd);
				 workPlanVO.setWorkplandesc("");
				 customerMap.put(date,workPlanVO);
				 
			}else {
				// Skips customers already planned, matched by id. For example, existing ids [A, B]
				// and returned [B, C] give multiList [B], leaving cusadd [C] and a final list of
				// [A, B, C]. removeAll matches because multiList holds the very objects taken from
				// cusadd.
				List<Customer> customerlist = workPlanVO.getCustomerlist();
				List<Customer> multiList=new ArrayList<Customer>();
				for(Customer c:customerlist){
					for(Customer d:cusadd){
						if(c.getCustomerid().equals(d.getCustomerid())){
							multiList.add(d);
						}
					}
				}
				cusadd.removeAll(multiList);
				customerlist.addAll(cusadd);
			}

			// Redraws every row so the new customers show.
			initPlanView();
		}
	}
	
	/**
	 * Receives submit results from WorkPlanDataProvider, and is also used to post the confirmation
	 * dialogs.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			hideProgress();
			// On success (what 1), shows the server message. Confirming it returns to
			// MainBoardActivity with FLAG_ACTIVITY_CLEAR_TOP, and the pUtil entries keyed by this
			// week's day numbers are removed.
			if (msg.what == 1) {
				alert(-1, (String) msg.obj, R.string.sure, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent();
						intent.setClass(EditPlanActivity.this, MainBoardActivity.class);
						intent.setFlags(intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					}
				});
				for(int i=0;i<dayNums.length;i++){
				  pUtil.removeObject(dayNums[i]);
				}
			} else if (msg.what == -1) {
				if(msg.obj != null){
					ToastUtil.toast(EditPlanActivity.this, msg.obj.toString());
				}
			}
			super.handleMessage(msg);
		}
	};
}
