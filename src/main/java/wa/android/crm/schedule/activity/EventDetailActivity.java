/*
 * Loads one calendar event, named by the "eventid" intent extra, and lets the user edit its start
 * and end times, theme, priority, reminder types and reminder rule, pick people to share it with,
 * and save it. Network work is done by provider objects that are handed the shared handler; the
 * message codes they post decide whether the screen fills its rows, shows an error, or closes. The
 * share candidates live in shareList, whose first two entries are the fixed department and
 * department-lead rows. Chosen recipients are tracked together in the picker view,
 * selectedShareList and shareSelectedCount, and the click handlers update all three. Search
 * keywords are kept in five preference keys and shown as a history list above the candidates.
 */
package wa.android.crm.schedule.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import wa.android.crm.commonform.data.ExceptionEncapsulationVO;
import wa.android.crm.schedule.adapter.ShareListWithoutExpandableAdapter;
import wa.android.crm.schedule.data.EventDetailVO;
import wa.android.crm.schedule.data.GroupShareToVO;
import wa.android.crm.schedule.data.SaveShareToVO;
import wa.android.crm.schedule.data.ShareToCandidateVO;
import wa.android.crm.schedule.data.ShareToShowVO;
import wa.android.crm.schedule.data.ShareToVO;
import wa.android.crm.schedule.provider.EventDetailDataProvider;
import wa.android.crm.schedule.provider.EventSubmitDataProvider;
import wa.android.crm.schedule.util.ShareHistoryUtil;
import wa.android.crm.schedule.view.BOActionDateRow;
import wa.android.crm.schedule.view.BOActionNoteRow;
import wa.android.crm.schedule.view.EditableRow;
import wa.android.crm.schedule.view.ScreenSortPickerView;
import wa.android.libs.groupview.WAGroupView;
import wa.android.libs.groupview.WAPanelView;
import wa.android.libs.util.V631BaseActivity;
import wa.android.yonyoucrm.R;

/**
 *
 * 日程 修改详情页面
 */
@SuppressLint("HandlerLeak")
public class EventDetailActivity extends V631BaseActivity
{
	
	/**内容滚动面板*/
	protected ScrollView scrollview;
	
	/**返回按钮*/
	private Button backBtn;
	
	/**编辑按钮*/
	protected Button editBtn;
	
	/**无数据界面面板*/
	private View noDataView;
	
	/**存放所有内容的面板*/
	private WAPanelView detailView;
	
	/**搜索面板*/
	private RelativeLayout searchPanel;
	
	/**删除搜索编辑框内容按钮*/
	private ImageView staffsearch_delete;
	
	/**搜索编辑框*/
	private EditText searchEditText;
	
	/**标题栏标题*/
	private TextView titleText;
	
	/**主题 内容*/
	private BOActionNoteRow titleRow;
	
	/**优先级 内容*/
	private EditableRow priorityRow;
	
	/**提醒方式 内容*/
	private EditableRow remindTypeRow;
	
	/**提醒规则 内容*/
	private EditableRow remindRuleRow;
	
	/**开始时间 内容*/
	private BOActionDateRow timeBeginRow;
	
	/**结束时间 内容*/
	private BOActionDateRow endBeginRow;
	
	/**分享人选择器*/
	private ScreenSortPickerView screenSortPickerView;
	/**最大分享人个数*/
	final private int MAX_SELECTED_NUM = 25;
	/**分享人数量*/
	private int shareSelectedCount;
	
	/**提醒方式 checkBox选中状态*/
	private boolean[] checkedItems = new boolean[] { false, false, false, false ,false};

	/**查到的日程元素*/
	private EventDetailVO eventDetailVO;
	
	/**点击日程时事件ID*/
	private String EventID;
	
	/**
	 * Receives the providers' results on the main thread. It is created in onCreate before
	 * initData passes it to the first provider, so no provider is built with a null handler.
	 */
	private Handler handler;
	
	/**提醒方式 列表*/
	private List<String> remindTypeList = new ArrayList<String>();
	
	/**可选人列表*/
	private List<ShareToShowVO> shareList;
	
	/**已选人列表*/
	private List<ShareToShowVO> selectedShareList = new ArrayList<ShareToShowVO>();
	
	/**可选人 列表的适配器*/
	private ShareListWithoutExpandableAdapter shareListAdapter;
	
	/**搜索框最下的提示字符*/
	private TextView tipText;
	
	/**
	 * Candidate groups taken from the most recent "sharetoList" response; updateShareList replaces
	 * the list on every call after the first.
	 */
	private List<GroupShareToVO> grouplist = new ArrayList<GroupShareToVO>();
	
	/**可选人列表*/
	private ListView shareListView;
	
	/**历史记录列表*/
	protected ListView histryListView;
	
	/**history整理后列表*/
	protected List<String> history;
	
	
	/**
	 * The last candidate response that grouplist was read from.
	 */
	private ShareToCandidateVO shareToCandidateVO;
	
	/**
	 * Holds the history list and the candidate list one above the other; updateShareList hides it
	 * when shareList is empty.
	 */
	private WAGroupView listGroupView;
	
	/**历史记录列表的适配器*/
	protected ArrayAdapter<String> listadapter;
	
	/**搜索条件*/
	protected String condition = "";
	
	/**是否由键盘事件触发*/
	protected boolean isKeyUp = false;
	/**历史记录数据*/
	protected List<String> historyData = new ArrayList<String>();
	
	/**
	 * Stores the recipients saved by handleEdit and supplies the list that the first
	 * updateShareList call shows as candidates.
	 */
	protected ShareHistoryUtil shareHistory;
	
	private final String timeZone = "08:00";
	private final String maclientid = "1";
	private final String repeateventopenby = "1";
	
	/**
	 * initView runs before initData so that the views updateUI fills already exist when the first
	 * result arrives.
	 */
	protected void onCreate(Bundle savedInstanceState)
	{	
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_event_detail);
		shareHistory = new ShareHistoryUtil(this);
		// Message codes: 0 means the detail and candidates arrived; -11 and -10 are network
		// failures, and -10 also swaps in the no-data panel; 4 and 5 carry server messages; 6
		// means the save succeeded; 7 carries a refreshed candidate list.
		handler = new Handler()
		{
			public void handleMessage(Message msg)
			{
				switch (msg.what)
				{
					case 0: //成功请求到数据
						Map maps = (Map)msg.obj;
						updateUI(maps);
						// The message entries are optional. When "flagexception" is missing or its
						// list is empty, the cast, the getter or get(0) throws and the catch skips
						// the toast.
						try
						{
							//提示"open by"
							ExceptionEncapsulationVO exception = (ExceptionEncapsulationVO)maps.get("flagexception");
							toastMsg(exception.getFlagmessageList().get(0));
							
						}
						catch (Exception e)
						{
							//无提示信息
						}
						
						
						// The plain "exception" entry is checked separately, so a flag message and
						// an error message can both be shown for one response.
						try
						{
							ExceptionEncapsulationVO exception = (ExceptionEncapsulationVO)maps.get("exception");
							toastMsg(exception.getMessageList().get(0));
						}
						catch (Exception e)
						{
							//无提示信息
						}
						hideProgress();
						break;
					// Only the toast appears; whatever content is already on screen stays visible.
					case -11:  //请求失败
						toastMsg(R.string.network_error);
						hideProgress();
						
						break;
					case -10:  //请求失败，显示无数据界面
						toastMsg(R.string.network_error);
						hideProgress();
						showNoDataView();
						break;
					// Unlike code 0, nothing guards here: the map must hold an "exception" entry
					// with at least one message.
					case 4:  //返回异常信息
						@SuppressWarnings("unchecked")
						Map map = (Map)msg.obj;
						ExceptionEncapsulationVO exception = (ExceptionEncapsulationVO)map.get("exception");
						toastMsg(exception.getMessageList().get(0));
						hideProgress();
						break;
					case 5:  //返回标志异常信息
						@SuppressWarnings("unchecked")
						Map mapflag = (Map)msg.obj;
						ExceptionEncapsulationVO flagexception = (ExceptionEncapsulationVO)mapflag.get("flagexception");
						toastMsg(flagexception.getFlagmessageList().get(0));
						hideProgress();
						break;
					case 6:  //保存成功
						toastMsg(R.string.requestSuccess);
						hideProgress();
						//返回
						finish();
						break;
					// Rebuilds the candidate rows from the map through updateShareList.
					case 7:
						//刷新shareList
						@SuppressWarnings("unchecked")
						Map listmap = (Map)msg.obj;
						System.out.println("updateShareList");
							updateShareList(listmap);
						hideProgress();
						//返回
						finish();
						break;
					default:
						break;
				}
			}
		};
		initView();
		initData();
	
	}
	
	/**
	 * 数据加载
	 */
	private void initData()
	{
		//从intent中获得事件ID
		EventID = getIntent().getStringExtra("eventid");
		// The progress indicator stays up until a handler branch calls hideProgress.
		showProgress(getString(R.string.dataLoading));
		EventDetailDataProvider dp = new EventDetailDataProvider(this,handler);
		// One request returns both the event detail and the share candidates; the result is posted
		// to the handler.
		dp.getShareListAndEventDetail(EventID,"");
	
	}
	
	/**
	 * View加载
	 */
	private void initView()
	{
		//用于加载搜索面板
		LayoutInflater layoutInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A centred note placed below the candidate list. updateShareList makes it visible only
		// when the adapter has 50 or more rows.
		tipText = new TextView(this);
		tipText.setText(R.string.noMoreThan50);
		tipText.setGravity(Gravity.CENTER);
		tipText.setVisibility(View.INVISIBLE);
		
		//搜索框
		searchPanel = (RelativeLayout)layoutInflater.inflate(R.layout.layout_search_eventdetail, null);
		titleText = (TextView)findViewById(com.galnovex.utils.R.id.titlepanel_title);
		titleText.setText(R.string.editschedule);
		
		searchEditText = (EditText)searchPanel.findViewById(com.galnovex.utils.R.id.staffsearch_editText);
		searchEditText.setHint(getString(R.string.hint_search_Text));
		scrollview = (ScrollView)findViewById(R.id.messagedetail_detailContentScrollView);
		backBtn = (Button)findViewById(com.galnovex.utils.R.id.titlepanel_leftBtn);
		editBtn = (Button)findViewById(com.galnovex.utils.R.id.title_rightBtn);
		
		//保存按钮
		editBtn.setText(com.galnovex.utils.R.string.save);
		
		//无数据时显示界面
		noDataView = findViewById(R.id.messagemain_nodataPanel);
		
		detailView = new WAPanelView(this);
		staffsearch_delete = (ImageView)searchPanel.findViewById(com.galnovex.utils.R.id.staffsearch_delete);
		// Clears the search text. The icon changes to the pressed drawable and is changed back
		// only when there was text to clear.
		staffsearch_delete.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				//修改删除文字按钮颜色
				staffsearch_delete.setImageResource(R.drawable.search_delete_touch);
				
				String str = searchEditText.getText().toString();
				int end = str.length();
				if (end > 0)
				{
					searchEditText.setText("");
					staffsearch_delete.setImageResource(com.galnovex.utils.R.drawable.search_delete);
				}
				
			}
		});
		
		//当用户在输入框中输入字符时监听
		searchEditText.addTextChangedListener(textWatcher);
		// Gaining or losing focus and clicking both open the history list through ctrSearchEdit.
		// isKeyUp lets one of these calls be skipped after an Enter search.
		searchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener()
		{

			@Override
			public void onFocusChange(View v, boolean hasFocus)
			{
				ctrSearchEdit();
				
			}
		});
		
		searchEditText.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				ctrSearchEdit();
				
			}
		});
		
		//返回按钮监听
		backBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		
		//编辑按钮监听
		editBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				handleEdit();
			}
		});
		
		// Tapping the picker scrolls the content by the picker's screen position minus 80dp, which
		// brings it near the top of the screen. Example: at density 2 with the picker at y=500px,
		// the view scrolls down 500-160=340px.
		screenSortPickerView = new ScreenSortPickerView(this);
		screenSortPickerView.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				int[] location = new int[2];
				screenSortPickerView.getLocationOnScreen(location);
				scrollview.scrollBy(location[0],location[1]-(int)(80 * getResources().getDisplayMetrics().density));
			}
		});
		
		listGroupView = new WAGroupView(this);
		
		//"全部"
		final String allText = getResources().getString(com.galnovex.utils.R.string.all);
		
		//回车监听
		searchEditText.setOnKeyListener(new View.OnKeyListener()
		{
			
			// Acts only on ACTION_DOWN of Enter, D-pad down or button X while the box is not
			// empty; any other event falls through to default. It returns false every time, so the
			// EditText still handles the key itself.
			public boolean onKey(View v, int keyCode, KeyEvent event)
			{
				switch (event.getAction())
				{
					case KeyEvent.ACTION_DOWN:
						if ((keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_BUTTON_X)
								&& !searchEditText.getText().toString().equals(""))
						{
							SharedPreferences sharedPreferences = getSharedPreferences("", Context.MODE_PRIVATE);
							SharedPreferences.Editor editor = sharedPreferences.edit();
							// All five stored keywords are read, nulls included, so index 0 to 4
							// lines up with keys event1 to event5.
							history = new ArrayList<String>();
							
							//获得关键字列表
							history.add(sharedPreferences.getString("event1", null));
							history.add(sharedPreferences.getString("event2", null));
							history.add(sharedPreferences.getString("event3", null));
							history.add(sharedPreferences.getString("event4", null));
							history.add(sharedPreferences.getString("event5", null));
							//获取搜索框中的字符串
							condition = searchEditText.getText().toString();
							//不是""
							if (!condition.equals(""))
							{
								// The new keyword is put in front unless it equals the latest
								// stored one. When nothing is stored yet, it is also left out if
								// it equals the "all" label. Example: stored a,b,c,d,e and a
								// search for f gives f,a,b,c,d,e, and only the first five are
								// written back, so e is lost.
								if ((history.get(0) == null || !condition.equals(history.get(0)))
										&& (history.get(0) != null || !condition.equals(allText)))
								{
									history.add(0, condition);
								}
							}
							// All five keys are removed first so that a shorter list leaves no old
							// entries behind.
							for (int i = 1; i <= 5; i++)
							{
								editor.remove("event" + Integer.valueOf(i).toString());
							}
							editor.putString("", allText);
							// Writes entries up to the first null, so the saved keywords always
							// run without gaps from event1.
							for (int i = 1; i <= 5; i++)
							{
								if (history.get(i - 1) != null)
								{
									editor.putString("event" + Integer.valueOf(i).toString(), history.get(i - 1));
								}
								else
								{
									break;
								}
							}
							editor.commit();
							// Switches from the history list to the candidate list before the
							// query starts.
							shareListView.setVisibility(View.VISIBLE);
							histryListView.setVisibility(View.GONE);

							//关键字输入完毕，回车后，隐藏虚拟键盘
							((InputMethodManager)getSystemService(android.content.Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0,
									InputMethodManager.HIDE_NOT_ALWAYS);
							// Makes the next focus or click callback skip reopening the history
							// list; ctrSearchEdit clears the flag again.
							isKeyUp = true;
							searchOnKeyListener();
						}
					default:
						break;
				}
				return false;
			}
		});

		
		initListView();
	}
		
		/**
		 * 初始化listView
		 */
		private void initListView()
		{
			// Both lists are created here but are added to the layout only in updateUI.
			shareListView = new ListView(this);
			shareList = new ArrayList<ShareToShowVO>();
			shareListAdapter = new ShareListWithoutExpandableAdapter(this, shareList);
			shareListView.setAdapter(shareListAdapter);
			
			histryListView = new ListView(this);
			// The adapter wraps historyData directly, so ctrSearchEdit only refills that list and
			// calls notifyDataSetChanged.
			listadapter = new ArrayAdapter<String>(getBaseContext(), com.galnovex.utils.R.layout.layout_searchhistorylist, historyData);
			histryListView.setAdapter(listadapter);
			histryListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
				public void onItemClick(AdapterView<?> parent, View itemView, int position, long id)
				{
					histryListView.setVisibility(View.GONE);
					shareListView.setVisibility(View.VISIBLE);
					
					// ctrSearchEdit always adds the "all" entry as the last row, so any earlier
					// row is a stored keyword. Example: three keywords plus "all" gives a count of
					// 4; ids 0 to 2 search their keyword and id 3 searches with an empty
					// condition.
					if ((int)id < listadapter.getCount() - 1)
					{
						//选择关键字后，查询关键字对应内容
						condition = listadapter.getItem((int)id);
						showProgress(getString(R.string.dataLoading));
						EventDetailDataProvider dp = new EventDetailDataProvider(EventDetailActivity.this,handler);
						dp.getShareList(condition);
					}
					else
					{
						//选择“全部”，以空条件查询
						condition = "";
						showProgress(getString(R.string.dataLoading));
						EventDetailDataProvider dp = new EventDetailDataProvider(EventDetailActivity.this,handler);
						dp.getShareList(condition);
					}
					// Puts the chosen keyword in the box, or empties it for "all". The text
					// watcher then shows or hides the delete icon to match.
					searchEditText.setText(condition);
				}
			});
		}
	
	/**
	 * 按输入的关键字查询可选人
	 */
	private void searchOnKeyListener()
	{
		// Uses the condition that the key listener has just set from the search box.
		showProgress(getString(R.string.dataLoading));
		EventDetailDataProvider dp = new EventDetailDataProvider(this,handler);
		dp.getShareList(condition);
	}
	
	/**
	 * 点击保存按钮，保存修改后的日程
	 */
	private void handleEdit() 
	{
		// The date rows are built only when detail data arrives in updateUI, so a tap on save
		// before then does nothing.
		if (timeBeginRow == null || endBeginRow == null)
		{
			return;
		}
		String beginStr = timeBeginRow.getRealValue();
		String endStr = endBeginRow.getRealValue();
		// Both times must be filled in; otherwise the wrong-time warning is shown and nothing is
		// sent.
		if (!endStr.equals("") && !beginStr.equals(""))
		{
			// dateCompare returns 0 both for equal times and when either string fails to parse, so
			// those cases are rejected together with an end time earlier than the start.
			if (dateCompare(beginStr, endStr) >= 0)
			{
				//提示起始时间小于终止时间
				toastMsg(getString(R.string.calendarValidateWarning));
			}
			else
			{
				EventSubmitDataProvider dp = new EventSubmitDataProvider(this,handler);
				showProgress(getString(R.string.dataLoading));
				// The two department rows are not sent as recipients. Their choice travels in the
				// deptvisible and deptheadvisible flags on eventDetailVO instead.
				List<SaveShareToVO> shareList = new ArrayList<SaveShareToVO>();
				for(SaveShareToVO share:screenSortPickerView.getShareList())
				{
					if(!"dept".equals(share.getSharetoid())&&!"deptlead".equals(share.getSharetoid()))
					{
						shareList.add(share);
					}
				}
				// The priority, reminder type and reminder rule were already written into the VO
				// by their dialogs; the theme and the times are read from their rows here, just
				// before the save.
				eventDetailVO.setSharelist(shareList);
				eventDetailVO.setTheme(titleRow.getValue());
				eventDetailVO.setBegintime(timeBeginRow.getRealValue());
				eventDetailVO.setEndtime(endBeginRow.getRealValue());
				dp.saveOldEventSFA(EventID, gpsInfo, eventDetailVO);
				
				
				// The same department ids are removed from selectedShareList. i steps back after
				// each removal so the element that moves into its place is not skipped. The rest
				// are stored as share history.
				for (int i = 0; i < this.selectedShareList.size(); i++)
				{
					if (this.selectedShareList.get(i).getSharetoid().equals("dept")
							|| this.selectedShareList.get(i).getSharetoid().equals("deptlead") )
					{
						this.selectedShareList.remove(i);
						i--;
					}
				}
				
				shareHistory.addList(this.selectedShareList);
			}
			
		}
		else
		{
			//提示请选择起始、终止时间
			toastMsg(getString(R.string.calendarWrongTime));
		}
		
	}
	
	/**
	 * 判断起始时间和终止时间的大小
	 * 
	 * @param date
	 * @param date1
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public static int dateCompare(String date, String date1)
	{
		// Both strings must match "yyyy-MM-dd HH:mm:ss". The result follows Date.compareTo: for
		// example, a start one hour before the end gives a negative number.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		int compareTo = 0;
		try
		{
			Date dateStart = sdf.parse(date);
			Date dateEnd = sdf.parse(date1);
			compareTo = dateStart.compareTo(dateEnd);
		}
		catch (ParseException e)
		{
			e.printStackTrace();
		}
		return compareTo;
	}
	
	/**
	 * 显示无数据界面
	 */
	protected void showNoDataView()
	{
		// Shows the no-data panel in place of the scrolling content.
		noDataView.setVisibility(View.VISIBLE);
		scrollview.setVisibility(View.GONE);
	}
	
	/**
	 * 根据返回的数据填写界面内容
	 * @param map
	 */
	private void updateUI(Map map)
	{
		// The rows are built only when the response has "dayEventList". In either case
		// updateShareList runs afterwards to fill the candidate list.
		if(map.get("dayEventList")!=null)
		{
			eventDetailVO = (EventDetailVO)map.get("dayEventList");
			remindTypeList = (List<String>)map.get("remindTypeList");
			
			
			//标题栏内容
			WAGroupView titleGroup = new WAGroupView(this);

			// Both date rows get the event's all-day flag, so start and end use the same kind of
			// input.
			timeBeginRow = new BOActionDateRow(this,null, getString(R.string.starttime),eventDetailVO.getBegintime());
			timeBeginRow.setIsAllDay(eventDetailVO.getIsallday());
			titleGroup.addRow(timeBeginRow);
			endBeginRow = new BOActionDateRow(this, null,getString(R.string.endtime),eventDetailVO.getEndtime());
			endBeginRow.setIsAllDay(eventDetailVO.getIsallday());
			titleGroup.addRow(endBeginRow);
			String themeStr = eventDetailVO.getTheme();
			if (themeStr.length() >= 50)
			{
				themeStr = themeStr.substring(0, 50) + "...";
			}
			// The row is given the theme text in full.
			titleRow = new BOActionNoteRow(this, null,getString(R.string.theme),eventDetailVO.getTheme());
			titleGroup.addRow(titleRow);
			
			detailView.addGroup(titleGroup);
			
			//优先级、提醒方式 和 提醒规则
			WAGroupView remindGroup = new WAGroupView(this);

			//优先级
			priorityRow = new EditableRow(this);
			// The stored priority code is shown as a label through getPriorityString.
			priorityRow.setValue(getString(R.string.priority), getPriorityString(eventDetailVO.getPriority()));
			priorityRow.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					handlePriority();
				}
			});
			remindGroup.addRow(priorityRow);
			
			
			//提醒方式
			remindTypeRow = new EditableRow(this);
			remindTypeRow.setValue(getString(R.string.remindFunc), getRemindTypeString(eventDetailVO.getRemindtype()),true);
			remindTypeRow.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					handleRemindType();
				}
			});
			remindGroup.addRow(remindTypeRow);
			
			//提醒规则
			remindRuleRow = new EditableRow(this);
			remindRuleRow.setValue(getString(R.string.remindRule), getRemindRuleString(eventDetailVO.getRemindrule()),true);
			remindGroup.addRow(remindRuleRow);
			remindRuleRow.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					handleRemindRule();
				}
			});
			detailView.addGroup(remindGroup);
			
			//默认分享人选择 部门和部门负责人 
			this.handleShareRule();
			// Each department row that is already visible gets a picker button. Tapping the button
			// asks for confirmation, and then handlePickerBtn removes it.
			for (int i = 0; i <= 1; i++)
			{
				if(shareList.get(i).isIsselected())
				{
					 TextView btn = new TextView(this);
					 btn.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp2px(32)));  
					 btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);  
					 btn.setGravity(Gravity.CENTER);  
					 btn.setPadding(0, 0, dp2px(8), 0);  
					 btn.setBackgroundDrawable(null);
					 btn.setTextColor(getResources().getColor(com.galnovex.utils.R.color.list_text_blue));
					 btn.setText(shareList.get(i).getSharetoname());
					 btn.setTag(shareList.get(i).getSharetoid());
					 btn.setOnClickListener(new View.OnClickListener()
					{

					@Override
					public void onClick(final View v)
					{
						new AlertDialog.Builder(EventDetailActivity.this).setMessage(getString(R.string.deleteChoose))
						.setNegativeButton(com.galnovex.utils.R.string.certain, new DialogInterface.OnClickListener()
						{	
							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								handlePickerBtn(v);
								dialog.dismiss();
							}
						})
						.setPositiveButton(com.galnovex.utils.R.string.cancel, new android.content.DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								dialog.dismiss();
							}
						})
						.show();
						
					}
				});
					 screenSortPickerView.addBtn(btn,shareList.get(i));
				}
			}
			
			WAGroupView pickgroup = new WAGroupView(this);
			
			// Recipients already saved on the event, by group. Each gets a picker button and an
			// unselected ShareToShowVO copy in selectedShareList, keyed by group id and share id
			// so handlePickerBtn can find it later.
			for(GroupShareToVO shareGroupItem :eventDetailVO.getGrouplist() )
			{
				for(ShareToVO shareVO:shareGroupItem.getSharelist() )
				{
					 TextView btn = new TextView(this);
					 btn.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp2px(32)));  
					 btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);  
					 btn.setGravity(Gravity.CENTER);  
					 btn.setPadding(0, 0, dp2px(8), 0);  
					 btn.setBackgroundDrawable(null);
					 btn.setTextColor(getResources().getColor(com.galnovex.utils.R.color.list_text_blue));
					 btn.setText(shareVO.getSharetoname());
					 btn.setTag(shareVO.getSharetoid());
					 btn.setOnClickListener(new View.OnClickListener()
						{
		
						@Override
						public void onClick(final View v)
						{
							new AlertDialog.Builder(EventDetailActivity.this).setMessage(getString(R.string.deleteChoose))
							.setNegativeButton(com.galnovex.utils.R.string.certain, new DialogInterface.OnClickListener()
							{	
								@Override
								public void onClick(DialogInterface dialog, int which)
								{
									handlePickerBtn(v);
									dialog.dismiss();
								}
							})
							.setPositiveButton(com.galnovex.utils.R.string.cancel, new android.content.DialogInterface.OnClickListener()
							{
								@Override
								public void onClick(DialogInterface dialog, int which)
								{
									dialog.dismiss();
								}
							})
							.show();
							
						}
					});
					 screenSortPickerView.addBtn(btn,shareVO,shareGroupItem.getSharegroupid());
					 ShareToShowVO shareToShow = new ShareToShowVO();
					 shareToShow.setIsselected(false);
					 shareToShow.setSharegroupid(shareGroupItem.getSharegroupid());
					 shareToShow.setSharetoid(shareVO.getSharetoid());
					 shareToShow.setSharetoname(shareVO.getSharetoname());
					 selectedShareList.add(shareToShow);
				}
 				
				
			}
			
			// detailView is filled in this order: time and theme group, reminder group, picker,
			// search panel, history and candidate lists, then the tip text.
			pickgroup.setPadding(dp2px(16), dp2px(8), dp2px(16), dp2px(8));
			pickgroup.addView(screenSortPickerView);
			detailView.addView(pickgroup);
			
			
			LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			p.setMargins(dp2px(8), dp2px(4), dp2px(8), dp2px(4));
			detailView.addView(searchPanel, p);
			listGroupView.addView(histryListView);
			listGroupView.addView(shareListView);
			detailView.addView(listGroupView);
			detailView.addView(tipText);
			detailView.setPadding(0, dp2px(6), 0, dp2px(16));
			scrollview.addView(detailView);
		}

		
		
		System.out.println("updateShareList");
		// Runs for every response, so the candidate list is refreshed even when no detail came
		// back.
		updateShareList(map);
		
	}
	
	/**
	 * 
	 * dp转换为px
	 * @param dp
	 * @return 
	 */
	private int dp2px(int dp)
	{
		// Multiplies by the screen density and truncates. Example: 32dp at density 2.75 gives
		// 88px.
		return (int)(dp * getResources().getDisplayMetrics().density);
	}
	
	/**
	 * 点击已选人按钮进行的操作
	 * @param v
	 */
	private void handlePickerBtn(View v)
	{
		// The picker's buttons and its share entries are matched by index, so the entry for button
		// i is getShareList().get(i). The matching selectedShareList element is found by group id
		// and share id; if none matches, a new empty object is removed, which leaves the list
		// unchanged.
		for(int i=0;i<screenSortPickerView.getBtnlist().size();i++)
		{
		
			if (v.getTag().equals(screenSortPickerView.getBtnlist().get(i).getTag()))
			{
				SaveShareToVO saveShare = screenSortPickerView.getShareList().get(i);
				
				ShareToShowVO share = new ShareToShowVO();
				for (ShareToShowVO sharetoShow : selectedShareList)
				{
					if (sharetoShow.getSharegroupid().equals(saveShare.getSharetogroupid()) && 
							sharetoShow.getSharetoid().equals(saveShare.getSharetoid()))
					{
						share = sharetoShow;
					}
				}
				
				selectedShareList.remove(share);
				
				// Removing a department button also turns off that department's visibility flag,
				// so the save no longer shares the event with it.
				if ("dept".equals(v.getTag()))
				{
					eventDetailVO.setDeptvisible("N");
				}
				if ("deptlead".equals(v.getTag()))
				{
					eventDetailVO.setDeptheadvisible("N");
				}
				// Keeps the count in line with the picker after one button is removed.
				shareSelectedCount--;
				
				screenSortPickerView.removeBtn(i);
				
				shareListAdapter.clearTag(v.getTag());
			}
			
		}
		
	}
	
	/**
	 *  分享规则
	 */
	private void handleShareRule()
	{
		// The count starts again at 0 and counts only the department rows marked visible.
		// updateShareList later sets it to the picker size.
		shareSelectedCount = 0;
		shareList.clear();
		ShareToShowVO dept = new ShareToShowVO();
		dept.setIsselected(false);
		dept.setSharegroupid("dept");
		dept.setSharetoid("dept");
		dept.setSharetoname(getString(R.string.isThisPartVisible));
		shareList.add(dept);
		
		ShareToShowVO dept1 = new ShareToShowVO();
		dept1.setIsselected(false);
		dept1.setSharegroupid("deptlead");
		dept1.setSharetoid("deptlead");
		dept1.setSharetoname(getString(R.string.isThisPartLeadVisible));
		shareList.add(dept1);
		
		// Only the value "Y" selects a row; any other value leaves it unselected.
		if(eventDetailVO.getDeptvisible().equals("Y"))
		{
			shareList.get(0).setIsselected(true);
			shareSelectedCount ++;
		}
		
		if(eventDetailVO.getDeptheadvisible().equals("Y"))
		{
			shareList.get(1).setIsselected(true);
			shareSelectedCount ++;
		}
	}
	
	/**
	 * On the first call, updateShareList shows the saved share history instead of server
	 * candidates. After that it uses the "sharetoList" from each search response.
	 */
	private Boolean isfirst = true;
	/**
	 * 更新分享人
	 * @param map
	 */
	@SuppressWarnings("unchecked")
	private void updateShareList(Map map)
	{
		System.out.print("isfirst  " + isfirst);
		// Removes every candidate after the two fixed rows. Removing at i and then stepping back
		// keeps removing index 2 until only two rows are left.
		for (int i = 2; i < shareList.size(); i++)
		{
			shareList.remove(i);
			i--;
		}
		if (isfirst)
		{
			// On the first call, any "sharetoList" in the map is not read.
			shareList.addAll(shareHistory.getSaveList());
			isfirst = false;
		}
		else
		{
			if (map.get("sharetoList") != null)
			{
				shareToCandidateVO = (ShareToCandidateVO)map.get("sharetoList");
				grouplist = new ArrayList<GroupShareToVO>();
				grouplist = shareToCandidateVO.getGrouplist();
				// If an exception occurs while reading the groups, the rows added so far are kept,
				// the message is logged when there is one, and a data-error toast is shown.
				try
				{

					for (GroupShareToVO groupshare : grouplist)
					{
						for (ShareToVO shareVO : groupshare.getSharelist())
						{
							ShareToShowVO shareShowVO = new ShareToShowVO();
							shareShowVO.setSharegroupid(groupshare.getSharegroupid());
							shareShowVO.setSharetoid(shareVO.getSharetoid());
							shareShowVO.setSharetoname(shareVO.getSharetoname());
							shareList.add(shareShowVO);
						}
	
					}
				}
				catch (Exception e)
				{
	
					if (e.getMessage() != null && !e.getMessage().equals(""))
					{
						Log.e("serverdataerror", e.getMessage());
					}
					toastMsg(R.string.dataError);
				}
			}
		}
		
		if (shareList.size() > 0)
		{
			listGroupView.setVisibility(View.VISIBLE);
		}
		else
			listGroupView.setVisibility(View.INVISIBLE);
		// Marks as selected every candidate past the two fixed rows whose id is already in the
		// picker, and sets shareSelectedCount to the number of entries in the picker.
		for (int i = 2; i < shareList.size(); i++)
		{
			ShareToShowVO shareShowVO = shareList.get(i);
			for (SaveShareToVO saveShareVO : screenSortPickerView.getShareList())
			{
				if (shareShowVO.getSharetoid().equals(saveShareVO.getSharetoid()))
				{
					shareList.get(i).setIsselected(true);
				}
			}
		}
		// Set to the picker size, which includes the department buttons, so the 25 limit counts
		// them too.
		shareSelectedCount = screenSortPickerView.getShareList().size();
		
		shareListAdapter.setList(shareList);
		
		// Example: 49 rows keep the tip hidden, and 50 rows show it.
		if (shareListAdapter.getCount() < 50)
			tipText.setVisibility(View.INVISIBLE);
		else
			tipText.setVisibility(View.VISIBLE);
		
		shareListAdapter.notifyDataSetChanged();
		// The listener is set again on every refresh, so it works on the current shareList.
		shareListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// Tapping a selected row deselects it, removes its picker button by id and removes
				// it from selectedShareList. Rows 0 and 1 also turn off their department flags.
				if (shareList.get((int)id).isIsselected())
				{
					if(id==0L)
					{
						eventDetailVO.setDeptvisible("N");
					}
					if(id==1L)
					{
						eventDetailVO.setDeptheadvisible("N");
					}
					shareList.get((int)id).setIsselected(false);
					shareSelectedCount--;
					shareListAdapter.notifyDataSetChanged();
					screenSortPickerView.removeBtnByID(shareList.get((int)id).getSharetoid());
					selectedShareList.remove(shareList.get((int)id));
				}
				else if (shareSelectedCount < MAX_SELECTED_NUM)
				{
					// Reached only while fewer than 25 are chosen. Once the count is 25, tapping
					// an unselected row does nothing.
					if(id==0L)
					{
						eventDetailVO.setDeptvisible("Y");
					}
					if(id==1L)
					{
						eventDetailVO.setDeptheadvisible("Y");
					}
					shareSelectedCount++;
					shareList.get((int)id).setIsselected(true);
					shareListAdapter.notifyDataSetChanged();
					
					/// 动态添加按钮
					 TextView btn = new TextView(EventDetailActivity.this);
					 // Same look as the buttons built in updateUI: 32dp high, 14sp blue text, no
					 // background. The tag is the share id, which is what the removal code matches
					 // on.
					 btn.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp2px(32)));  
					 btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);  
					 btn.setGravity(Gravity.CENTER);  
					 btn.setPadding(0, 0, dp2px(8), 0);  
					 btn.setBackgroundDrawable(null);
					 btn.setTextColor(getResources().getColor(com.galnovex.utils.R.color.list_text_blue));
					 btn.setText(shareList.get((int)id).getSharetoname());
					 btn.setTag(shareList.get((int)id).getSharetoid());
					 //添加删除选项
					 btn.setOnClickListener(new View.OnClickListener()
					{
	
						@Override
						public void onClick(final View v)
						{
							new AlertDialog.Builder(EventDetailActivity.this).setMessage(getString(R.string.deleteChoose))
							.setNegativeButton(com.galnovex.utils.R.string.certain, new DialogInterface.OnClickListener()
							{
								
								@Override
								public void onClick(DialogInterface dialog, int which)
								{
									// Removes every picker button whose tag matches this one and
									// lowers the count once per match; it also drops the entry from
									// selectedShareList and clears the matching department flag.
									for (int i = 0; i < screenSortPickerView.getBtnlist().size(); i++)
									{
										if (v.getTag().equals(screenSortPickerView.getBtnlist().get(i).getTag()))
										{
											shareSelectedCount--;
											screenSortPickerView.removeBtn(i);
											shareListAdapter.clearTag(v.getTag());
											for (int j = 0; j < selectedShareList.size(); j++)
											{
												if (v.getTag().equals(selectedShareList.get(j).getSharetoid()))
												{
													selectedShareList.remove(j);
													j--;
												}
											}
											if ("dept".equals(v.getTag()))
											{
												eventDetailVO.setDeptvisible("N");
											}
											if ("deptlead".equals(v.getTag()))
											{
												eventDetailVO.setDeptheadvisible("N");
											}
										}
									}
									dialog.dismiss();
								}
							})
							.setPositiveButton(com.galnovex.utils.R.string.cancel, new android.content.DialogInterface.OnClickListener()
							{
								@Override
								public void onClick(DialogInterface dialog, int which)
								{
									dialog.dismiss();
								}
							})
							.show();
							
						}
					});
					 
					 // The row goes to the picker under its group id, and the same object is added
					 // to selectedShareList.
					 screenSortPickerView.addBtn(btn, shareList.get((int)id),shareList.get((int)id).getSharegroupid());
					 selectedShareList.add(shareList.get((int)id));
				}
			
			}
		});
		shareListAdapter.notifyDataSetChanged();

		// The list sits inside a ScrollView, so its height is set to the full height of its rows,
		// measured one by one (type 0).
		Utility.setListViewHeightBasedOnChildren(shareListView, this, 0);
	}
	
	/**
	 * A static helper that sets a ListView's height from its rows, so the list can show all of
	 * them inside the outer ScrollView.
	 */
	public static class Utility
	{
		/**
		 * 重置listview的高度
		 * 
		 * @param listView
		 *            传递的listView
		 */
		public static void setListViewHeightBasedOnChildren(ListView listView, Context context, int type)
		{
			// 获取ListView对应的Adapter
			BaseAdapter listAdapter = (BaseAdapter)listView.getAdapter();
			// With no adapter, the list's height is left unchanged. The adapter must be a
			// BaseAdapter for the cast to work.
			if (listAdapter != null)
			{
				int totalHeight = 0;
				for (int i = 0; i < listAdapter.getCount(); i++)
				{ // listAdapter.getCount()返回数据项的数目
					// Passing a null convertView builds a new view for each row. measure(0,0) uses
					// UNSPECIFIED in both directions, so each row reports its natural height.
					View listItem = listAdapter.getView(i, null, listView);
					listItem.measure(0, 0); // 计算子项View 的宽高
					totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
					listItem.getMeasuredHeight();
				}
				ViewGroup.LayoutParams params = listView.getLayoutParams();
				// A list that has not been laid out yet may have no layout params, so new ones are
				// created.
				if (params == null)
					params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

				if (type == 0)
					params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
				else
					params.height = (int)(48 * listAdapter.getCount()
							* context.getResources().getDisplayMetrics().density + (listView.getDividerHeight() * (listAdapter.getCount() - 1)));

				listView.setLayoutParams(params);
			}
		}
	}

	/**
	 * 点击提醒方式时做相应监听操作
	 */
	private void handleRemindType()
	{
		
			// Builds the dialog labels from remindTypeList: known codes become localized names and
			// any other code is shown as it is. checkedItems is one shared array; this method only
			// sets entries to true, and the dialog writes the user's toggles into the same array.
			try
			{
				// The array has the same size as remindTypeList. There is one label per code, so
				// toArray fills it exactly.
				String[] items = new String[remindTypeList.size()];
				List<String> remindNameList = new ArrayList<String>();
				for (String str : remindTypeList)
				{
						if (str.equals("msg"))
						{
							remindNameList.add(getString(R.string.NOTIFY));
						}
						else if (str.equals("email"))
						{
							remindNameList.add(getString(com.galnovex.utils.R.string.email));
						}
						else if (str.equals("cssms"))
						{
							remindNameList.add(getString(R.string.sms));
						}
						else if (str.equals("im"))
						{
							remindNameList.add(getString(R.string.imMessage));
						}
						else if (str.equals("push"))
						{
							remindNameList.add(getString(R.string.pushNotify));
						}						
					
					else
					{
						remindNameList.add(str);
					}
				}
				remindNameList.toArray(items);
				
				// Marks the positions of the event's current types. Only the first five positions
				// can be marked; a matching type further down stays unchecked.
				for(String type :eventDetailVO.getRemindtype())
				{
					if(this.remindTypeList.size() >= 1 && this.remindTypeList.get(0) != null && type.equals(remindTypeList.get(0)))
					{
						checkedItems[0] = true;
						continue;
					}
					if(this.remindTypeList.size() >= 2 && this.remindTypeList.get(1) != null && type.equals(remindTypeList.get(1)))
					{
						checkedItems[1] = true;
						continue;
					}
					if(this.remindTypeList.size() >= 3 && this.remindTypeList.get(2) != null && type.equals(remindTypeList.get(2)))
					{
						checkedItems[2] = true;
						continue;
					}
					if(this.remindTypeList.size() >= 4 && this.remindTypeList.get(3) != null && type.equals(remindTypeList.get(3)))
					{
						checkedItems[3] = true;
						continue;
					}
					if(this.remindTypeList.size() >= 5 && this.remindTypeList.get(4) != null && type.equals(remindTypeList.get(4)))
					{
						checkedItems[4] = true;
						continue;
					}
				}
				
				// The item listener is empty because the dialog itself updates checkedItems. Only
				// OK copies the choice into the VO; closing the dialog any other way leaves the
				// toggles in the array without applying them.
				new AlertDialog.Builder(this).setMultiChoiceItems(items, checkedItems, new DialogInterface.OnMultiChoiceClickListener()
				{
	
					public void onClick(DialogInterface dialog, int which, boolean isChecked)
					{
					}
				}).setPositiveButton(com.galnovex.utils.R.string.certain, new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
	
						setRemindTypeValue();
	
						dialog.dismiss();
					}
				}).show();
			}
			catch (Exception e)
			{
				if (e.getMessage() != null && !e.getMessage().equals(""))
				{
					Log.e("serverdataerror", e.getMessage());
				}
				toastMsg(R.string.dataReadError);
			}
	}
	
	/**
	 * 设置提醒方式内容
	 */
	private void setRemindTypeValue()
	{
		// Collects the checked codes in remindTypeList order, saves them on the VO and refreshes
		// the row's label.
		List<String> remindType = new ArrayList<String>();
		if (checkedItems[0]) remindType.add(remindTypeList.get(0));
		if (checkedItems[1]) remindType.add(remindTypeList.get(1));
		if (checkedItems[2]) remindType.add(remindTypeList.get(2));
		if (checkedItems[3]) remindType.add(remindTypeList.get(3));
		if (checkedItems[4]) remindType.add(remindTypeList.get(4));
		eventDetailVO.setRemindtype(remindType);
		remindTypeRow.setValue(getString(R.string.remindFunc), getRemindTypeString(eventDetailVO.getRemindtype()));
	}
	
	/**
	 * 优先级监听
	 */
	private void handlePriority()
	{
		// Turns the chosen label back into a code by comparing it with the resource strings: high
		// is 1, middle is 2, low is 3. A label that matches none of them leaves the priority
		// unchanged, but the row is still refreshed.
		final String[] items = getResources().getStringArray(R.array.priorityList);
		new AlertDialog.Builder(this).setItems(items, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				if (items[which].equals(getString(R.string.high)))
				{
					eventDetailVO.setPriority("1");
				}
				else if (items[which].equals(getString(R.string.middle)))
				{
					eventDetailVO.setPriority("2");
				}
				else if (items[which].equals(getString(R.string.low)))
				{
					eventDetailVO.setPriority("3");
				}
				priorityRow.setValue(getString(R.string.priority), getPriorityString(eventDetailVO.getPriority()));
				dialog.dismiss();
			}
		}).show();
	}
	
	/**
	 * 返回优先级名称
	 * @param priority
	 * @return
	 */
	private String getPriorityString(String priority)
	{
		String priorityStr = "";
		try
		{
			// 1 or less gives high, 2 gives middle, 3 or more gives low. Example: "0" is high and
			// "5" is low. A value that is not a number returns the empty string.
			if (Integer.valueOf(priority) > 1)
			{
				if (Integer.valueOf(priority) < 3)
				{
					priorityStr = getString(R.string.middle);
				}
				else
				{
					priorityStr = getString(R.string.low);
				}
			}
			else
			{
				priorityStr = getString(R.string.high);
			}
		}
		catch (NumberFormatException e)
		{
		}
		
		return priorityStr;
	}
	
	/**
	 * 返回提醒方式名称
	 * @param remindtype
	 * @return
	 */
	private String getRemindTypeString(List<String> remindtype)
	{
		// Joins the labels of the known codes with commas and drops the last comma; unknown codes
		// are skipped. Example: ["msg","email"] gives the notify label, a comma, then the email
		// label.
		StringBuffer returnRemindType = new StringBuffer();
		
		for (String type : remindtype)
		{
					if (type.equals("msg"))
					{
						returnRemindType.append(getString(R.string.NOTIFY) + ",");
					}
					else if (type.equals("email"))
					{
						returnRemindType.append(getString(com.galnovex.utils.R.string.email) + ",");
					}
					else if (type.equals("cssms"))
					{
						returnRemindType.append(getString(R.string.sms) + ",");
					}
					else if (type.equals("im"))
					{
						returnRemindType.append(getString(R.string.imMessage) + ",");
					}
					else if (type.equals("push"))
					{
						returnRemindType.append(getString(R.string.pushNotify) + ",");
					}
		}
		
		if (returnRemindType.length() > 1)
		{
			returnRemindType = returnRemindType.replace(returnRemindType.length() - 1, returnRemindType.length(), "");
		}
		
		return returnRemindType.toString();
	}
	
	/**
	 * 提醒规则
	 */
	private void handleRemindRule()
	{
		// Reminder rules are stored as minutes before the event. Example: one day is 24*60 = 1440
		// and one week is 7*1440 = 10080.
		final String[] items = getResources().getStringArray(R.array.remindRuleList);
		new AlertDialog.Builder(this).setItems(items, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				if (items[which].equals(getString(R.string.eventHappen)))
				{
					eventDetailVO.setRemindrule("0");
				}
				else if (items[which].equals(getString(R.string.min5)))
				{
					eventDetailVO.setRemindrule("5");
				}
				else if (items[which].equals(getString(R.string.min10)))
				{
					eventDetailVO.setRemindrule("10");
				}
				else if (items[which].equals(getString(R.string.min15)))
				{
					eventDetailVO.setRemindrule("15");
				}
				else if (items[which].equals(getString(R.string.min30)))
				{
					eventDetailVO.setRemindrule("30");
				}
				else if (items[which].equals(getString(R.string.hour1)))
				{
					eventDetailVO.setRemindrule("60");
				}
				else if (items[which].equals(getString(R.string.hour2)))
				{
					eventDetailVO.setRemindrule("120");
				}
				else if (items[which].equals(getString(R.string.hour4)))
				{
					eventDetailVO.setRemindrule("240");
				}
				else if (items[which].equals(getString(R.string.day1)))
				{
					eventDetailVO.setRemindrule("1440");
				}
				else if (items[which].equals(getString(R.string.day2)))
				{
					eventDetailVO.setRemindrule("2880");
				}
				else if (items[which].equals(getString(R.string.week1)))
				{
					eventDetailVO.setRemindrule("10080");
				}
				else if (items[which].equals(getString(R.string.week2)))
				{
					eventDetailVO.setRemindrule("20160");
				}
				
				remindRuleRow.setValue(getString(R.string.remindRule), getRemindRuleString(eventDetailVO.getRemindrule()));
				dialog.dismiss();
			}
		}).show();
	}
	
	/**
	 * 返回提醒规则名称
	 * @param remindRule
	 * @return
	 */
	private String getRemindRuleString(String remindRule)
	{
		// The reverse of handleRemindRule. Minute values outside the listed cases, and values that
		// are not numbers, give the empty string.
		String returnRemindRule = "";
		try{
		switch (Integer.valueOf(remindRule))
		{
			case 0:
				returnRemindRule = getString(R.string.eventHappen);
				break;
			case 5:
				returnRemindRule = getString(R.string.min5);
				break;
			case 10:
				returnRemindRule = getString(R.string.min10);
				break;
			case 15:
				returnRemindRule = getString(R.string.min15);
				break;
			case 30:
				returnRemindRule = getString(R.string.min30);
				break;
			case 60:
				returnRemindRule = getString(R.string.hour1);
				break;
			case 120:
				returnRemindRule = getString(R.string.hour2);
				break;
			case 240:
				returnRemindRule = getString(R.string.hour4);
				break;
			case 1440:
				returnRemindRule = getString(R.string.day1);
				break;
			case 2880:
				returnRemindRule = getString(R.string.day2);
				break;
			case 10080:
				returnRemindRule = getString(R.string.week1);
				break;
			case 20160:
				returnRemindRule = getString(R.string.week2);
				break;
		
			default:
				break; }
		}catch(Exception ex){}
		return returnRemindRule;
	}
	
	/**
	 * 获取星期
	 * 参数：Calendar对象
	 * 
	 * @param calendar
	 * @return
	 */
	public String getWeekDay(Calendar calendar)
	{
		// Maps Calendar.DAY_OF_WEEK to the localized day name; a value outside the seven cases
		// gives the empty string.
		String weekDay = "";
		switch (calendar.get(Calendar.DAY_OF_WEEK))
		{
			case Calendar.SUNDAY:
				weekDay = getString(com.galnovex.summersdk.R.string.sunday);
				
				break;
			case Calendar.MONDAY:
				weekDay = getString(com.galnovex.summersdk.R.string.monday);
				break;
			case Calendar.TUESDAY:
				weekDay = getString(com.galnovex.summersdk.R.string.tuesday);
				break;
			case Calendar.WEDNESDAY:
				weekDay = getString(com.galnovex.summersdk.R.string.wednesday);
				break;
			case Calendar.THURSDAY:
				weekDay = getString(com.galnovex.summersdk.R.string.thursday);
				break;
			case Calendar.FRIDAY:
				weekDay = getString(com.galnovex.summersdk.R.string.friday);
				break;
			case Calendar.SATURDAY:
				weekDay = getString(com.galnovex.summersdk.R.string.saturday);
				break;
		}
		return weekDay;
	}
	
	/**
	 * 搜索框点击事件
	 */
	private void ctrSearchEdit()
	{
		// When the last key event was not an Enter search, shows the history: the stored keywords
		// event1 to event5 in order, skipping missing ones, then "all" as the last row. The list
		// is sized at 48dp per row (type 1).
		if (!isKeyUp)
		{
			shareListView.setVisibility(View.GONE);
			histryListView.setVisibility(View.VISIBLE);
			listGroupView.setVisibility(View.VISIBLE);
			historyData.clear();
			SharedPreferences sharedPreferences = getSharedPreferences("", Context.MODE_PRIVATE);
			for (int i = 1; i <= 5; i++)
			{
				String str = sharedPreferences.getString("event" + Integer.valueOf(i).toString(), null);
				if (str != null)
					historyData.add(str);
			}
			historyData.add((String)getResources().getText(com.galnovex.utils.R.string.all));
			listadapter.notifyDataSetChanged();
			Utility.setListViewHeightBasedOnChildren(histryListView, this, 1);
		
		}

		// Cleared on every call, so the Enter search suppresses only one opening of the history
		// list.
		isKeyUp = false;
	}
	
	/**
	 * 根据输入内容显示或隐藏删除按钮
	 */
	private TextWatcher textWatcher = new TextWatcher()
	{
		
		// The delete icon is shown only while the search box has text.
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count)
		{
			Log.d("TAG", "onTextChanged--------------->");
			String str = searchEditText.getText().toString();
			if (str != null && str.length() > 0)
			{
				staffsearch_delete.setVisibility(View.VISIBLE);
			}
			else
				staffsearch_delete.setVisibility(View.GONE);
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after)
		{
			Log.d("TAG", "beforeTextChanged--------------->");
		}
		
		@Override
		public void afterTextChanged(Editable s)
		{
			Log.d("TAG", "afterTextChanged--------------->");
		}
	};
	
	/**
	 * 放弃编辑退出 监听
	 * @param keyCode
	 * @param event
	 * @return
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Only the first Back press, not auto-repeats, opens the dialog asking whether to give up
		// the edits, and confirming closes the screen. The method does not call the superclass and
		// returns false for every key.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
		{
			new android.app.AlertDialog.Builder(this).setMessage(getString(R.string.isGiveUpEdit))
			.setNegativeButton(com.galnovex.utils.R.string.certain, new android.content.DialogInterface.OnClickListener()
			{	
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					finish();
				}
			})
			.setPositiveButton(com.galnovex.utils.R.string.cancel, new android.content.DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					dialog.dismiss();
				}
			})
			.show();
			
		}
		return false;
	}
	
}
