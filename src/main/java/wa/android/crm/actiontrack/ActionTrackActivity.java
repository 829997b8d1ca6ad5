/*
 * Loads tracked actions grouped by owner for a date range and shows them both as a list and as map
 * markers. onCreate sets up the views, the shared date picker and the provider, then requests last
 * week's data at once. The provider replies through the Handler to handleMessage, which passes the
 * groups to showGroups. A range comes either from a preset chooser (scheme mode) or from picked
 * dates and people (search mode), and stateBtn switches between the two. The list and the map
 * fragment share one area; tapping a marker opens a detail panel, and tapping that panel draws the
 * group's numbered track.
 */
package wa.android.crm.actiontrack;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import wa.android.common.activity.BaseActivity;
import wa.android.crm.map.AMapFragment;
import wa.android.crm.map.AbsMapFragment;
import wa.android.crm.map.BaseMark;
import wa.android.crm.map.LineAbleMark;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.nc631.message.activity.PersonListActivity;
import wa.android.nc631.message.data.PersonVO;
import wa.android.yonyoucrm.R;

public class ActionTrackActivity extends BaseActivity implements OnClickListener, Callback, OnItemClickListener{
	private FunInfoVO funinfo;
	private Handler handler;
	
	private ListView lVi_list;
	private TextView txt_titleText;
	private Button btn_backButton,btn_addButton;
	private TextView txt_user, txt_startTime, txt_stopTime,txt_schemeShowText;
	private TextView txt_detailName,txt_detailOwner,txt_detailTime,txt_detailAddress;
	private LinearLayout stateBtn, nodata;
	private TextView txt_schemeText, txt_searchText;
	private View searchpanel, schemepanel, refer, button;
	
	private ViewGroup downDetail;
	
	private FragmentManager fm;
	private AbsMapFragment aMapFragment;
	
	private AlertDialog choiceDialog;
	private DatePickerDialog datePickerDialog;
	private boolean bln_start;
	private SimpleDateFormat showFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
	private SimpleDateFormat passFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
	
	protected boolean bln_issearchstate;	
	private String str_startTimeV,str_stopTimeV;	
	/**
	 * People chosen for the search button; onActivityResult replaces this with the returned list
	 * or clears it.
	 */
	private List<PersonVO> persons = new ArrayList<PersonVO>();
	/**
	 * Result last passed to showGroups; it stays null until the first data reply and is reused
	 * when switching back to the list.
	 */
	private ArrayList<GroupVO> groups;
	/**
	 * Track whose detail panel is open, so a second tap on the same marker closes the panel
	 * instead of refilling it.
	 */
	private ActionTrackVO nowAt;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_actiontrack);
		
		// The Handler is built with this activity as its Callback, so provider replies arrive in
		// handleMessage on the thread that ran onCreate.
		handler = new Handler(this);
		funinfo = (FunInfoVO) getIntent().getSerializableExtra("funInfo");
		// initView must run before initData, which writes to txt_titleText and txt_schemeShowText
		// and shows progress, all set up there.
		initView();
		initDatePicker();
		
		initData();
	}

	/**
	 * Created in initData with the handler; both the preset requests and the search button go
	 * through it, and it answers with Messages.
	 */
	private getActionTrackProvider provider;
	
	private void initData(){
		txt_titleText.setText(funinfo.getName());
		provider = new getActionTrackProvider(this, handler);		
		
		//默认显示上周一到上周日的数据
		Calendar instance = Calendar.getInstance();
		// DAY_OF_WEEK runs 1 (Sunday) to 7 (Saturday), so (DAY_OF_WEEK + 5) % 7 is the number of
		// days since Monday; moving back that many plus 7 lands on last week's Monday; e.g. on a
		// Wednesday (4) this moves back 9 days to the Monday before last.
		// On a Sunday (1) it moves back 13 days, to the Monday of the week before the one that Sunday closes.
		instance.add(Calendar.DATE, -((instance.get(Calendar.DAY_OF_WEEK) + 5) % 7) - 7);
		// getParamStart and getParamStop change the Calendar they are given, so adding 6 days
		// after the start call keeps Monday's date and only the stop call puts Sunday at 23:59:59.
		String startT = getParamStart(instance);
		instance.add(Calendar.DATE, 6);
		String stopT = getParamStop(instance);
		// The loading dialog shown before each request is dismissed in handleMessage when any
		// reply arrives.
		progress.show();
		provider.getActionTrackDep(startT, stopT,"08:00");
		
		AlertDialog.Builder buInfo = new AlertDialog.Builder(this);
		// Index 3 is preselected to match the last-week range loaded above and the lastWeekTrack
		// label set below.
		buInfo.setSingleChoiceItems(getResources().getStringArray(R.array.trackList),3, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Calendar instance = Calendar.getInstance();
				String stopT = null;
				String startT = null;
				switch (which) {
				case 0://今天
					stopT = ActionTrackActivity.this.getParamStop(instance);
					startT = ActionTrackActivity.this.getParamStart(instance);
					break;
				case 1://昨天
					instance.add(Calendar.DATE, -1);
					stopT = ActionTrackActivity.this.getParamStop(instance);
					startT = ActionTrackActivity.this.getParamStart(instance);
					break;
				case 2://本周
					// Moving back (DAY_OF_WEEK + 5) % 7 days gives this week's Monday, e.g. Thursday
					// (5) moves back 3 days. On a Sunday (1) it moves back 6 days, to the Monday of
					// the week that Sunday closes.
					instance.add(Calendar.DATE, -((instance.get(Calendar.DAY_OF_WEEK) + 5) % 7));
					startT = ActionTrackActivity.this.getParamStart(instance);
					instance.add(Calendar.DATE, 6);
					stopT = ActionTrackActivity.this.getParamStop(instance);						
					break;
				case 3://上周
					instance.add(Calendar.DATE, -((instance.get(Calendar.DAY_OF_WEEK) + 5) % 7) - 7);
					startT = ActionTrackActivity.this.getParamStart(instance);
					instance.add(Calendar.DATE, 6);
					stopT = ActionTrackActivity.this.getParamStop(instance);	
					break;
				case 4://本月
					// Subtracting DAY_OF_MONTH and adding 1 moves to the 1st; after the start is
					// taken, adding a month and going back one day gives the month's last day,
					// e.g. from 10 February: 1 February, then 1 March, then 28 or 29 February.
					instance.add(Calendar.DATE, -instance.get(Calendar.DAY_OF_MONTH) + 1);
					startT = ActionTrackActivity.this.getParamStart(instance);
					instance.add(Calendar.MONTH, 1);
					instance.add(Calendar.DATE, -1);
					stopT = ActionTrackActivity.this.getParamStop(instance);				
					break;
				}
				ActionTrackActivity.this.progress.show();
				provider.getActionTrackDep(startT, stopT,"08:00");
				choiceDialog.dismiss();
				// The label is read from the dialog's own list, so it shows the text of the chosen
				// preset.
				txt_schemeShowText.setText((CharSequence)choiceDialog.getListView().getItemAtPosition(which));
			}
		});
		choiceDialog = buInfo.create();
		txt_schemeShowText.setText(R.string.lastWeekTrack);
		txt_schemeShowText.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				choiceDialog.show();
			}
		});
	}

	/**
	 * Sets the given Calendar to 23:59:59 of its current day in place and formats it with
	 * passFormat (yyyy-MM-dd HH:mm:ss); callers depend on this change to the Calendar.
	 */
	private String getParamStop(Calendar instace) {
		instace.set(Calendar.HOUR_OF_DAY,23);
		instace.set(Calendar.MINUTE,59);
		instace.set(Calendar.SECOND, 59);
		return passFormat.format(instace.getTime());
	}

	/**
	 * Like getParamStop but sets 00:00:01, so a preset day runs from 00:00:01 to 23:59:59.
	 */
	private String getParamStart(Calendar instace) {
		instace.set(Calendar.HOUR_OF_DAY,0);
		instace.set(Calendar.MINUTE,0);
		instace.set(Calendar.SECOND, 1);
		return passFormat.format(instace.getTime());
	}

	/**
	 * One dialog and one captured Calendar serve both the start and end fields; bln_start, set in
	 * onClick just before show, decides which field the applying button writes. The dialog's own
	 * date-set listener is null, so only these buttons act.
	 */
	private void initDatePicker() {
		final Calendar instance = Calendar.getInstance();
		datePickerDialog = new DatePickerDialog(this, null, 
				instance.get(Calendar.YEAR),
				instance.get(Calendar.MONTH),
				instance.get(Calendar.DATE));
		// The negative button, labelled R.string.setting, applies the picked date; the positive
		// one, labelled R.string.cancel, does nothing.
		datePickerDialog.setButton(DatePickerDialog.BUTTON_NEGATIVE, getString(R.string.setting), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				DatePicker datePicker = datePickerDialog.getDatePicker();
				// Start dates get 00:00:00 and end dates 23:59:59, whereas preset ranges start at
				// 00:00:01.
				if(bln_start)
					instance.set(datePicker.getYear(),
							datePicker.getMonth(),
							datePicker.getDayOfMonth(),0,0,0);
				else
					instance.set(datePicker.getYear(),
							datePicker.getMonth(),
							datePicker.getDayOfMonth(),23,59,59);
					
				String format = showFormat.format(instance.getTime());
				String format2 = passFormat.format(instance.getTime());
				// The text field shows yyyy-MM-dd, while str_startTimeV and str_stopTimeV keep the
				// full timestamp that the search button sends; each stays null until its date is
				// set.
				if(bln_start){
					txt_startTime.setText(format);
					str_startTimeV = format2;
				}else{
					txt_stopTime.setText(format);
					str_stopTimeV = format2;
				}
			}
		});
		
		datePickerDialog.setButton(DatePickerDialog.BUTTON_POSITIVE, getString(R.string.cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
			}
		});
	}

	private void initView() {
		// progress is inherited from BaseActivity.
		progress.setMessage(getString(R.string.Loading));
		progress.setCancelable(false);
		lVi_list = (ListView) findViewById(R.id.list);
		
		fm = getFragmentManager();
		aMapFragment = new AMapFragment();
		FragmentTransaction bt = fm.beginTransaction();
		bt.add(R.id.stage, aMapFragment);
		bt.commit();
		// Applying the add at once attaches the fragment before the next transaction hides it, so
		// the screen starts on the list with the map hidden.
		fm.executePendingTransactions();
		
		bt = fm.beginTransaction();
		bt.hide(aMapFragment);
		bt.commit();
		
		downDetail = (ViewGroup) findViewById(R.id.markDetail);
		
		txt_detailName=(TextView) downDetail.findViewById(R.id.actionname);
		txt_detailOwner=(TextView) downDetail.findViewById(R.id.actionowner);
		txt_detailTime=(TextView) downDetail.findViewById(R.id.actiontime);
		txt_detailAddress=(TextView) downDetail.findViewById(R.id.address);
		
		txt_titleText = (TextView) findViewById(R.id.titlepanel_title);
		btn_backButton = (Button) findViewById(R.id.titlepanel_leftBtn);
		
		stateBtn = (LinearLayout) findViewById(R.id.statechangeBtn);
		nodata= (LinearLayout) findViewById(R.id.taskMain_nodataPanel);
		txt_schemeShowText= (TextView) findViewById(R.id.staffscheme_Text);
		
		searchpanel = findViewById(R.id.layoutSearch_panel);
		refer = findViewById(R.id.layout_refer);
		button = findViewById(R.id.button);
		button.setBackgroundResource(R.drawable.button_green_selector);
		txt_startTime = (TextView) findViewById(R.id.startTime);
		txt_stopTime = (TextView) findViewById(R.id.endTime);
		txt_user = (TextView) findViewById(R.id.userRefer);
		txt_startTime.setOnClickListener(this);
		txt_stopTime.setOnClickListener(this);
		txt_user.setOnClickListener(this);
		
		schemepanel = findViewById(R.id.layoutScheme_panel);
		txt_schemeText = (TextView) findViewById(R.id.schemeText);
		txt_searchText = (TextView) findViewById(R.id.searchText);
		txt_schemeText.setTextColor(Color.rgb(31, 31, 31));
		txt_searchText.setTextColor(Color.rgb(240,240,240));
		
		btn_addButton = (Button) findViewById(R.id.titlepanel_rightBtn);
		btn_addButton.setText("");
		// The right button starts with the map icon because the list is visible; onClick swaps the
		// icon each time it swaps the view.
		btn_addButton.setBackgroundResource(R.drawable.nav_btn_ic_map_norm);
		btn_addButton.setOnClickListener(this);
		btn_addButton.setVisibility(View.VISIBLE);
		
		findViewById(R.id.button).setOnClickListener(this);
		
		btn_backButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ActionTrackActivity.this.finish();
			}
		});
		
		schemepanel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		
		// bln_issearchstate starts false, which is scheme mode with only the preset panel shown;
		// each tap swaps the text colours, the switch background and which panels are visible.
		stateBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (bln_issearchstate) {
					bln_issearchstate = false;
					txt_schemeText.setTextColor(Color.rgb(31, 31, 31));
					txt_searchText.setTextColor(Color.rgb(240,240,240));
					stateBtn.setBackgroundResource(R.drawable.switch_state_b);
					searchpanel.setVisibility(View.GONE);
					refer.setVisibility(View.GONE);
					button.setVisibility(View.GONE);
					schemepanel.setVisibility(View.VISIBLE);
				} else {
					bln_issearchstate = true;
					txt_schemeText.setTextColor(Color.rgb(240,240,240));
					txt_searchText.setTextColor(Color.rgb(31, 31, 31));
					stateBtn.setBackgroundResource(R.drawable.switch_state_a);
					searchpanel.setVisibility(View.VISIBLE);
					refer.setVisibility(View.VISIBLE);
					button.setVisibility(View.VISIBLE);
					schemepanel.setVisibility(View.GONE);
				}
			}
		});	
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// bln_start must be set before the shared dialog is shown, because its button reads it
		// when pressed.
		case R.id.startTime:
			bln_start = true;
			datePickerDialog.show();
			break;
		case R.id.endTime:
			bln_start = false;
			datePickerDialog.show();
			break;
		case R.id.userRefer:
			Intent intent = new Intent(this, PersonListActivity.class);
			intent.putExtra("action", true);
			// MOREPERSON is also the result code that onActivityResult checks.
			startActivityForResult(intent, MOREPERSON);
			break;
		case R.id.button:
			progress.show();
			// Sends the stored search timestamps and people; a date that was never picked is
			// passed as null.
			provider.getDataCondition(str_startTimeV, str_stopTimeV, "08:00",persons);
			break;
		case R.id.titlepanel_rightBtn:
			// The icon always shows the view that the next tap switches to: the map icon while the
			// list is visible, the list icon while the map is visible.
			if(lVi_list.getVisibility() == View.VISIBLE){
				lVi_list.setVisibility(View.GONE);
				btn_addButton.setBackgroundResource(R.drawable.nav_btn_ic_list_norm);
				FragmentTransaction brt = fm.beginTransaction();
				brt.show(aMapFragment);
				brt.commit();
				fm.executePendingTransactions();
			}else{
				// Going back to the list sends the one-marker-per-group set built by mapShowGroups
				// to the map again and hides the detail panel.
				lVi_list.setVisibility(View.VISIBLE);
				btn_addButton.setBackgroundResource(R.drawable.nav_btn_ic_map_norm);
				FragmentTransaction brt = fm.beginTransaction();
				brt.hide(aMapFragment);
				brt.commit();
				// nothing loaded yet (e.g. after a failed request)
				if(groups != null){
					mapShowGroups(groups);
				}
				downDetail.setVisibility(View.GONE);
				fm.executePendingTransactions();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Used both as the request code for PersonListActivity and as the result code compared in
	 * onActivityResult.
	 */
	private static final int MOREPERSON = 1;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a result code equal to MOREPERSON (1) applies the picked people; any other result,
		// including a cancelled pick, clears the selection and the label.
		if(resultCode == MOREPERSON){
			persons = (List<PersonVO>) data.getSerializableExtra("personlist");
			String  personname = "";
			// Builds ",a,b" and substring(1) removes the leading comma. An empty returned list
			// leaves the name empty.
			for(PersonVO person : persons){
				personname = personname + "," + person.getName();
			}
			personname = personname.length() > 0 ? personname.substring(1) : personname;
			txt_user.setText(personname);
		}else{
			persons.clear();
			txt_user.setText("");
		}
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		progress.dismiss();
		switch(msg.what){
		// what -1 carries an error text in obj, and 11 carries the decoded ArrayList<GroupVO>; any
		// other code only dismisses the loading dialog.
		case -1:
			toastMsg((String)msg.obj);
			break;
		case 11:
			ArrayList<GroupVO> groups = (ArrayList<GroupVO>) msg.obj;
			showGroups(groups);
			break;
		}
		// Returning false lets the Handler's own handleMessage run as well, as Handler.Callback
		// defines.
		return false;
	}

	/**
	 * Replaces the list adapter and the map markers with the new result and stores it in groups
	 * for the map toggle; an empty result shows the nodata panel instead of the list.
	 */
	private void showGroups(ArrayList<GroupVO> groups) {
		if(groups.size() == 0){
			nodata.setVisibility(View.VISIBLE);
			lVi_list.setVisibility(View.GONE);
		}else{
			nodata.setVisibility(View.GONE);
			lVi_list.setVisibility(View.VISIBLE);
		}
		this.groups = groups;
		//listView
		ActionTrackListAdapter adapter = new ActionTrackListAdapter(this, groups);
		lVi_list.setAdapter(adapter);
		lVi_list.setOnItemClickListener(this);
		//map
		mapShowGroups(groups);
		// The detail panel is hidden because it may still show a track from the previous result.
		downDetail.setVisibility(View.GONE);
	}

	
	/**
	 * Builds one marker per group at its first track, using wlatitude as the latitude and
	 * jlongitude as the longitude. A group whose coordinates fail to parse is logged and left off
	 * the map; get(0) sits outside the try, so each group needs at least one track.
	 */
	private void mapShowGroups(ArrayList<GroupVO> groups) {
		ArrayList<BaseMark> listmark = new ArrayList<BaseMark>();
		for(GroupVO g : groups){
			ActionTrackVO at = g.getActiontrack().get(0);
			BaseMark b = new BaseMark();
			try{
				b.latitude = Double.parseDouble(at.getGpsInfo().getWlatitude());
				b.longitude = Double.parseDouble(at.getGpsInfo().getJlongitude());
				b.listener  = getBaseClick(g);
				listmark.add(b);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		aMapFragment.addMarks(listmark);
	}

	/**
	 * Tapping a group's marker while that group's detail is open closes the panel; otherwise the
	 * panel is filled from the first track and its own click is set to draw the whole track. nowAt
	 * is compared by reference.
	 */
	private OnClickListener getBaseClick( final GroupVO g) {
		return new OnClickListener() {
			@Override
			public void onClick(View v) {
				ActionTrackVO at = g.getActiontrack().get(0);
				if(downDetail.getVisibility() == View.VISIBLE && nowAt == at){
					downDetail.setVisibility(View.GONE);
				}else{
					downDetail.setVisibility(View.VISIBLE);
					txt_detailOwner.setText(g.getOwnerName());
					txt_detailName.setText(at.getActionname());
					txt_detailAddress.setText(getString(R.string.addressTip) + (at.getAddress() == null ? "" : at.getAddress()));
					txt_detailTime.setText(at.getActiontime());
					downDetail.setOnClickListener(getTrackClick(g));

					nowAt = at;
				}
			}
		};
	}
	
	/**
	 * Draws a group's track as numbered LineAbleMarks using only the first 15 points, and shows
	 * the viewinpc toast when there are more.
	 */
	protected OnClickListener getTrackClick(final GroupVO g) {
		return new OnClickListener() {
			@Override
			public void onClick(View v) {
				final ArrayList<ActionTrackVO> ats = g.getActiontrack();
				ArrayList<BaseMark> marks = new ArrayList<BaseMark>();
				
				if(ats.size() > 15){
					toastMsg(R.string.viewinpc);
				}
				
				for(int i = 0;i< (ats.size() > 15 ?
						15 : ats.size());i++){
					ActionTrackVO at = ats.get(i);
					LineAbleMark mark = new LineAbleMark();
					try{
						mark.latitude = Double.parseDouble(at.getGpsInfo().getWlatitude());
						mark.longitude = Double.parseDouble(at.getGpsInfo().getJlongitude());
						// i is passed so that this mark's click opens the detail of the same track
						// entry.
						mark.listener = getTrackedClick(g,i);
						// Every mark is given the same marks list, which ends up holding all the
						// marks added in this pass.
						mark.setList(marks);
						// Labels follow the track index, not the number of marks added: if track
						// 3's coordinates fail to parse, the labels run 1, 2, 4.
						mark.setMarkText("" + ( i + 1 ));
						marks.add(mark);
					}catch(Exception e){
						e.printStackTrace();
					}
				}
				aMapFragment.addMarks(marks);
			}

		};
	}

	/**
	 * Same toggle as getBaseClick but for track point i; it clears the panel's click listener, so
	 * tapping a single point's detail does not redraw the track.
	 */
	protected OnClickListener getTrackedClick(final GroupVO g, final int i) {
		return new OnClickListener() {
			@Override
			public void onClick(View v) {
					ActionTrackVO at = g.getActiontrack().get(i);
					if(downDetail.getVisibility() == View.VISIBLE && nowAt == at){
						downDetail.setVisibility(View.GONE);
					}else{
						downDetail.setVisibility(View.VISIBLE);
						txt_detailOwner.setText(g.getOwnerName());
						txt_detailName.setText(at.getActionname());
						txt_detailAddress.setText(getString(R.string.addressTip) + (at.getAddress() == null ? "" : at.getAddress()));
						txt_detailTime.setText(at.getActiontime());
						downDetail.setOnClickListener(null);
						nowAt = at;
					}
				}
		};
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// A list tap switches to the map and calls the tapped group's track listener directly;
		// that listener does not read its view argument.
		lVi_list.setVisibility(View.GONE);
		FragmentTransaction brt = fm.beginTransaction();
		brt.show(aMapFragment);
		brt.commit();
		fm.executePendingTransactions();
		GroupVO itemAtPosition = (GroupVO) parent.getItemAtPosition(position);
		OnClickListener trackClick = getTrackClick(itemAtPosition);
		trackClick.onClick(lVi_list);		
	}
}
