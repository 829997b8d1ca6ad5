/*
 * Builds the screen for creating a new schedule event. It fills an EventDetailVO with defaults,
 * shows rows for the times, theme, priority, remind types and remind rule, and adds a picker of
 * share targets above a searchable list of share candidates. List and save requests go through
 * EventDetailDataProvider and EventSubmitDataProvider, which report back through a Handler whose
 * message codes drive toasts, list refreshes and closing the screen. Four pieces of share state
 * must stay in step: the candidate rows in shareList, the buttons in screenSortPickerView,
 * selectedShareList and shareSelectedCount, which is capped at MAX_SELECTED_NUM. onCreate creates
 * the handler before initView, because initView ends by sending the first list request.
 */
package wa.android.crm.schedule.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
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
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
import java.util.Collection;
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
 * HandlerLeak is suppressed because the handler is an anonymous inner class that holds a reference
 * to this activity.
 */
@SuppressLint("HandlerLeak") public class NewEventDetailActivity extends V631BaseActivity
{

	protected ScrollView scrollview;
	private Button backBtn;
	private EventDetailVO eventDetailVO;
	private WAPanelView detailView;
	private WAGroupView listGroupView;

	private ScreenSortPickerView screenSortPickerView;

	protected ShareHistoryUtil shareHistory;

	private TextView titleText;
	protected Button editBtn;
	private RelativeLayout searchPanel;
	protected ProgressDialog progressDlg;
	private LayoutInflater layoutInflater;
	private Handler handler;
	private EditText searchEditText;

	protected ArrayAdapter<String> listadapter;

	/**
	 * Caps shareSelectedCount: once 25 rows are selected, the candidate click handler refuses
	 * further selections, and the toast it shows ends with this number.
	 */
	private final int MAX_SELECTED_NUM = 25;

	private String dateStr;
	private BOActionDateRow timeBeginRow;
	private BOActionDateRow endBeginRow;
	private BOActionNoteRow titleRow;
	private EditableRow priorityRow;
	private EditableRow remindTypeRow;
	private EditableRow remindRuleRow;

	private List<ShareToShowVO> shareList;

	private ShareToCandidateVO shareToCandidateVO;

	private ListView shareListView;
	protected ListView histryListView;
	private ShareListWithoutExpandableAdapter shareListAdapter;
	/**
	 * Reset to zero on each updateShareList, which recounts it from the two department flags and
	 * from matches against the picker. Row clicks and picker-button deletions then move it up or
	 * down by one.
	 */
	private int shareSelectedCount;

	private View noDataView;
	private TextView tipText;

	/**
	 * Holds one tick flag per index of remindTypeList. The multi-choice dialog writes the user's
	 * ticks back into this same array, and setRemindTypeValue reads exactly indices 0 to 4 from
	 * it.
	 */
	private boolean[] checkedItems = { false, false, false, false, false };
	/**
	 * Replaced by the server's candidate groups each time a non-first list response arrives.
	 */
	private List<GroupShareToVO> grouplist = new ArrayList<GroupShareToVO>();
	/**
	 * Share targets currently shown as picker buttons. Rows here are matched by target id, and by
	 * group id as well when a prefilled button is deleted. handleEdit strips the department
	 * pseudo-rows and stores the rest in share history.
	 */
	private List<ShareToShowVO> selectedShareList = new ArrayList<ShareToShowVO>();

	private ImageView staffsearch_delete;

	/**
	 * Search text sent with getShareList. Choosing the trailing "all" history row sends an empty
	 * string.
	 */
	protected String condition = "";
	/**
	 * Set after an Enter-style search so that the focus or click event that follows keeps the
	 * result list showing instead of reopening the history. ctrSearchEdit clears it on every call.
	 */
	protected boolean isKeyUp = false;

	/**
	 * Backing list of listadapter. ctrSearchEdit refills it with the saved terms followed by the
	 * "all" label.
	 */
	protected List<String> historyData = new ArrayList<String>();
	/**
	 * Scratch list, rebuilt from the five preference keys on each search submit.
	 */
	protected List<String> history;

	@Override protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_event_detail);
		shareHistory = new ShareHistoryUtil(this);
		// Created in onCreate, so it runs on the main thread. Every case except default dismisses
		// progressDlg. Negative codes mean a network error. Codes 0 and 7 carry a result map for
		// the share list. Codes 4 and 5 carry server messages, and code 6 toasts success and
		// closes the screen.
		handler = new Handler()
		{
			@Override public void handleMessage(Message msg)
			{
				switch (msg.what)
				{
					case -10:
						toastMsg(R.string.network_error);
						progressDlg.dismiss();
						
						// A failed load here also replaces the scroll view with the no-data panel;
						// code -11 only toasts.
						showNoDataView();
						break;

					case -11:
						toastMsg(R.string.network_error);
						progressDlg.dismiss();
						break;

					case 7:
						Map listmap = (Map) msg.obj;
						// Refreshes the list from the map and then closes the activity.
						updateShareList(listmap);
						progressDlg.dismiss();
						finish();
						break;

					case 5:
						ExceptionEncapsulationVO flagexceptionvo5 = (ExceptionEncapsulationVO) ((Map) msg.obj).get("flagexception");
						// Shows only the first message, so the message list is expected to be
						// non-empty.
						toastMsg(flagexceptionvo5.getFlagmessageList().get(0));
						progressDlg.dismiss();
						break;

					case 4:
						ExceptionEncapsulationVO exceptionvo4 = (ExceptionEncapsulationVO) ((Map) msg.obj).get("exception");
						toastMsg(exceptionvo4.getMessageList().get(0));
						progressDlg.dismiss();
						break;

					case 0:
						Map map = (Map) msg.obj;
						// Each lookup sits in its own try, so a missing map entry or an empty
						// message list skips that toast silently and the list is still refreshed
						// below.
						try
						{
							ExceptionEncapsulationVO flagexceptionvo = (ExceptionEncapsulationVO) map.get("flagexception");

							toastMsg(flagexceptionvo.getFlagmessageList().get(0));
						}
						catch (Exception e)
						{
						}
						try
						{
							ExceptionEncapsulationVO exceptionvo = (ExceptionEncapsulationVO) map.get("exception");
							toastMsg(exceptionvo.getMessageList().get(0));
						}
						catch (Exception e)
						{
						}
						updateShareList(map);
						progressDlg.dismiss();
						break;

					case 6:
						toastMsg(R.string.requestSuccess);
						progressDlg.dismiss();
						finish();
						break;

					default:
						break;
				}
			}
		};
		initData();
		initView();

	}

	private void initData()
	{
		// InitDetail parses this with the pattern yyyy-MM-dd.
		dateStr = getIntent().getStringExtra("date");

	};

	private void initView()
	{
		progressDlg = new ProgressDialog(this);
		progressDlg.setMessage(getResources().getString(R.string.dataLoading));
		// Not cancelable, so the dialog stays up until a handler case dismisses it.
		progressDlg.setCancelable(false);
		progressDlg.setIndeterminate(true);
		layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent; updateUI adds it to detailView under the picker.
		searchPanel = (RelativeLayout) layoutInflater.inflate(R.layout.layout_search_eventdetail, null);
		titleText = (TextView) findViewById(com.galnovex.utils.R.id.titlepanel_title);
		titleText.setText(R.string.newschedule);
		searchEditText = (EditText) searchPanel.findViewById(com.galnovex.utils.R.id.staffsearch_editText);
		searchEditText.setHint(R.string.hint_search_Text);
		scrollview = (ScrollView) findViewById(R.id.messagedetail_detailContentScrollView);
		backBtn = (Button) findViewById(com.galnovex.utils.R.id.titlepanel_leftBtn);
		editBtn = (Button) findViewById(com.galnovex.utils.R.id.titlepanel_rightText);
		editBtn.setText(com.galnovex.utils.R.string.save);
		noDataView = findViewById(R.id.messagemain_nodataPanel);
		detailView = new WAPanelView(this);
		staffsearch_delete = (ImageView) searchPanel.findViewById(com.galnovex.utils.R.id.staffsearch_delete);
		// Clears the text and restores the normal icon only when there is text; with an empty
		// field the touched icon remains.
		staffsearch_delete.setOnClickListener(new OnClickListener() {
			@Override public void onClick(View arg0)
			{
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

		searchEditText.addTextChangedListener(textWatcher);
		// Focus changes and clicks both route to ctrSearchEdit, which decides whether to show the
		// history list.
		searchEditText.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override public void onFocusChange(View v, boolean hasFocus)
			{
				ctrSearchEdit();
			}
		});
		
		searchEditText.setOnClickListener(new OnClickListener() {
			
			@Override public void onClick(View v)
			{
				ctrSearchEdit();				
			}
		});

		// The confirming action sits in the negative-button slot and the cancel label in the
		// positive slot; swapping them changes which side of the dialog closes the screen.
		backBtn.setOnClickListener(new OnClickListener() {


			@Override public void onClick(View v)
			{
				new AlertDialog.Builder(NewEventDetailActivity.this).setMessage(R.string.isCancelNewSchedule)
																	.setNegativeButton(com.galnovex.utils.R.string.certain, new android.content.DialogInterface.OnClickListener() {

																		@Override public void onClick(DialogInterface dialog, int which)
																		{
																			NewEventDetailActivity.this.finish();
																		}
																	})
																	.setPositiveButton(com.galnovex.utils.R.string.cancel, new android.content.DialogInterface.OnClickListener() {

																		@Override public void onClick(DialogInterface dialog, int which)
																		{
																			dialog.dismiss();
																		}
																	})
																	.show();
			}
		});

		editBtn.setOnClickListener(new OnClickListener() {

			@Override public void onClick(View v)
			{

				handleEdit();
			}
		});

		screenSortPickerView = new ScreenSortPickerView(this);
		screenSortPickerView.setOnClickListener(new OnClickListener() {
			@Override public void onClick(View v)
			{
				// Scrolls so the picker ends up 80dp below the top of the screen. For example, at
				// density 2 with the picker at y=500 on screen, the view scrolls by 500-160=340
				// pixels; the x offset is passed through as well.
				int[] location = new int[2];
				screenSortPickerView.getLocationOnScreen(location);
				scrollview.scrollBy(location[0], location[1] - (int) (80 * getResources().getDisplayMetrics().density));

			}
		});

		listGroupView = new WAGroupView(this);

		// Label of the "all" history row. It is never stored as a first term, and it is also
		// written under the empty key.
		final String allText = getResources().getString(com.galnovex.utils.R.string.all);

		searchEditText.setOnKeyListener(new OnKeyListener() {

			@Override public boolean onKey(View v, int keyCode, KeyEvent event)
			{
				switch (event.getAction())
				{
					case KeyEvent.ACTION_DOWN:
						// A search fires only on key-down, for Enter, D-pad down or keycode 99,
						// and only with non-empty text. The listener returns false, so the key
						// still reaches the EditText.
						if ((keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == 99) && !searchEditText.getText().toString().equals(""))
						{
							// keep the last five search terms, newest first
							final SharedPreferences sharedPreferences = getSharedPreferences("", Context.MODE_PRIVATE);
							final SharedPreferences.Editor editor = sharedPreferences.edit();
							history = new ArrayList<String>();
							history.add(sharedPreferences.getString("event1", null));
							history.add(sharedPreferences.getString("event2", null));
							history.add(sharedPreferences.getString("event3", null));
							history.add(sharedPreferences.getString("event4", null));
							history.add(sharedPreferences.getString("event5", null));
							condition = searchEditText.getText().toString();
							// The term is prepended unless it equals the newest saved term, or
							// equals the "all" label while nothing is saved. For example, with
							// history [a,b,c,null,null], "a" leaves it unchanged, while "d" gives
							// [d,a,b,c,null,null].
							if (!condition.equals("") && !(history.get(0) != null && condition.equals(history.get(0))) && !(history.get(0) == null && condition.equals(allText)))
							{
								history.add(0, condition);
							}
							// Rewriting the cleared history keys drops the sixth entry once a new
							// term has been inserted, so at most five survive.
							for (int i = 1; i <= 5; i++)
							{
								editor.remove("event" + Integer.valueOf(i).toString());
							}
							editor.putString("", allText);
							// Stops at the first null, so the saved terms always fill event1
							// onward without gaps.
							for (int i = 1; i <= 5 && history.get(i - 1) != null; i++)
							{
								editor.putString("event" + Integer.valueOf(i).toString(), history.get(i - 1));
							}
							editor.commit();
							shareListView.setVisibility(View.VISIBLE);
							histryListView.setVisibility(View.GONE);

							((InputMethodManager) NewEventDetailActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
							// Marks the search as submitted so that the next ctrSearchEdit call
							// leaves the result list visible.
							isKeyUp = true;
							searchOnKeyListener();

						}

						break;

					default:
						break;
				}

				return false;
			}

		});

		// The order matters. initListView creates both lists and their adapters, InitDetail fills
		// the defaults that updateUI reads, and updateUI adds the lists to the layout and sends
		// the first request.
		eventDetailVO = new EventDetailVO();
		initListView();
		InitDetail();
		updateUI();
	}

	private void initListView()
	{
		shareListView = new ListView(NewEventDetailActivity.this);
		shareList = new ArrayList<ShareToShowVO>();

		// The adapter gets the same shareList object that updateShareList clears and refills on
		// every response.
		shareListAdapter = new ShareListWithoutExpandableAdapter(NewEventDetailActivity.this, shareList);

		shareListView.setAdapter(shareListAdapter);
		histryListView = new ListView(NewEventDetailActivity.this);
		listadapter = new ArrayAdapter<String>(getBaseContext(), com.galnovex.utils.R.layout.layout_searchhistorylist, historyData);
		histryListView.setAdapter(listadapter);
		histryListView.setOnItemClickListener(new OnItemClickListener() {

			@Override public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
			{
				histryListView.setVisibility(View.GONE);
				shareListView.setVisibility(View.VISIBLE);

				// the last history entry is the "all" item
				if ((int) arg3 < listadapter.getCount() - 1)
				{
					// ArrayAdapter uses the position as the row id, so arg3 indexes historyData
					// directly. For example, with three saved terms plus "all" the count is 4: ids
					// 0 to 2 search for that term and id 3 sends an empty condition.
					condition = listadapter.getItem((int) arg3);
					progressDlg.show();

					EventDetailDataProvider dp = new EventDetailDataProvider(NewEventDetailActivity.this, handler);

					dp.getShareList(condition);
				}
				else
				{
					condition = "";
					progressDlg.show();

					EventDetailDataProvider dp = new EventDetailDataProvider(NewEventDetailActivity.this, handler);
					dp.getShareList(condition);
				}
				// Runs after the request is sent; setting the text also fires textWatcher, which
				// shows or hides the delete icon.
				searchEditText.setText(condition);
			}
		});
	}


	@SuppressLint("SimpleDateFormat") private void InitDetail()
	{
		Calendar calendar = Calendar.getInstance();
		// The hour comes from the current time before the calendar is moved to the chosen day, so
		// only the date part comes from dateStr.
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		try
		{
			calendar.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(dateStr));
		}
		catch (ParseException e)
		{
			// not a day: today
		}
		// The chosen day at the next full hour, and an hour later; for example, at 14:20 the begin is
		// "15:00:00" and the end is "16:00:00". Calendar rolls the hour over, so at 22:xx the end is
		// 00:00 of the next day.
		calendar.set(Calendar.HOUR_OF_DAY, hour + 1);
		SimpleDateFormat formatDate = new SimpleDateFormat("yyyy-MM-dd HH:00:00");
		eventDetailVO.setBegintime(formatDate.format(calendar.getTime()));
		calendar.add(Calendar.HOUR_OF_DAY, 1);
		eventDetailVO.setEndtime(formatDate.format(calendar.getTime()));
		eventDetailVO.setTheme("");
		// "2" is shown as middle by getPriorityString.
		eventDetailVO.setPriority("2");
		List<String> rmTypeList = new ArrayList<String>();
		rmTypeList.add("msg");
		rmTypeList.add("push");
		// Default remind types; setRemindTypeDefaultValue replaces them when the first list
		// response carries a remindTypeList.
		eventDetailVO.setRemindtype(rmTypeList);
		// Minutes before the event; "30" maps to the min30 label in getRemindRuleString.
		eventDetailVO.setRemindrule("30");
	}


	private void searchOnKeyListener()
	{
		// The dialog is shown before the request, and the handler dismisses it when the result
		// arrives.
		progressDlg.show();
		EventDetailDataProvider dp = new EventDetailDataProvider(NewEventDetailActivity.this, handler);

		dp.getShareList(condition);
	}

	private void handleEdit()
	{
		// The real values are used both for validation and as the begin and end times that are
		// saved.
		String beginStr = timeBeginRow.getRealValue();
		String endStr = endBeginRow.getRealValue();

		if (endStr.equals("") || beginStr.equals(""))
		{
			toastMsg(R.string.calendarWrongTime);

		}
		else
		{
			// dateCompare returns 0 when either string fails to parse, so unparsable times count
			// as equal and are rejected by the >= 0 check. For example, 15:00:00 against 16:00:00
			// on the same day gives -1 and passes.
			int compareDate = dateCompare(beginStr, endStr);
			if (compareDate >= 0)

				toastMsg(R.string.calendarValidateWarning);
			else if (titleRow.getValue() == null || titleRow.getValue().equals(""))
			{
				toastMsg(R.string.no_theme_warning);
			}

			else
			{
				EventSubmitDataProvider dp = new EventSubmitDataProvider(NewEventDetailActivity.this, handler);
				progressDlg.show();
				List<SaveShareToVO> shareList = new ArrayList<SaveShareToVO>();
				for (SaveShareToVO share : screenSortPickerView.getShareList())
				{
					if (share.getSharetoid() != "dept" && share.getSharetoid() != "deptlead")
					{
						shareList.add(share);
					}
				}
				// The share list, theme and times are copied into eventDetailVO only now, just
				// before it is sent.
				eventDetailVO.setSharelist(shareList);
				eventDetailVO.setTheme(titleRow.getValue());
				eventDetailVO.setBegintime(timeBeginRow.getRealValue());
				eventDetailVO.setEndtime(endBeginRow.getRealValue());
				dp.saveNewEventSFA(gpsInfo, eventDetailVO);
				// Removing while walking forward needs i-- so that the element shifted into slot i
				// is also checked. For example, [dept, x, deptlead] becomes [x].
				for (int i = 0; i < selectedShareList.size(); i++)
				{
					if (selectedShareList.get(i).getSharetoid().equals("dept") || selectedShareList.get(i).getSharetoid().equals("deptlead"))
					{
						selectedShareList.remove(i);
						i--;
					}
				}
				// The history is written as soon as the save request is issued, not when the
				// success message arrives.
				shareHistory.addList(selectedShareList);
			}
		}
	}

	@SuppressWarnings("deprecation")
	@SuppressLint("SimpleDateFormat") public static int dateCompare(String date, String date1)
	{
		int compareValue = 0;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try
		{
			java.util.Date d1 = sdf.parse(date);
			java.util.Date d2 = sdf.parse(date1);
			compareValue = d1.compareTo(d2);
		}
		catch (ParseException e)
		{
			e.printStackTrace();
		}
		catch (Exception e)
		{

		}
		return compareValue;

	}

	protected void showNoDataView()
	{
		noDataView.setVisibility(View.VISIBLE);
		scrollview.setVisibility(View.GONE);
	}

	/**
	 * Builds the form in display order: times and theme, then priority and reminders, the picker,
	 * the search panel, the two lists and the tip text. It reads the defaults set by InitDetail.
	 */
	private void updateUI()
	{

		WAGroupView titleGroup = new WAGroupView(this);
		timeBeginRow = new BOActionDateRow(this, null, getString(R.string.starttime), eventDetailVO.getBegintime());
		titleGroup.addRow(timeBeginRow);

		endBeginRow = new BOActionDateRow(this, null, getString(R.string.endtime), eventDetailVO.getEndtime());
		titleGroup.addRow(endBeginRow);

		titleRow = new BOActionNoteRow(this, null, getString(R.string.theme), eventDetailVO.getTheme());
		titleGroup.addRow(titleRow);

		detailView.addGroup(titleGroup);

		WAGroupView remindGroup = new WAGroupView(this);

		priorityRow = new EditableRow(this);
		priorityRow.setValue(getString(R.string.priority), getPriorityString(eventDetailVO.getPriority()));

		priorityRow.setOnClickListener(new OnClickListener() {
			@Override public void onClick(View v)
			{
				handlePriority();
			}
		});
		remindGroup.addRow(priorityRow);
		
		remindTypeRow = new EditableRow(this);
		// Starts blank; setRemindTypeValue or setRemindTypeDefaultValue fills it later.
		remindTypeRow.setValue(getString(R.string.remindFunc), "");
		remindTypeRow.setOnClickListener(new OnClickListener() {
			@Override public void onClick(View v)
			{
				handleRemindType();
			}
		});
		remindGroup.addRow(remindTypeRow);

		remindRuleRow = new EditableRow(this);
		remindRuleRow.setValue(getString(R.string.remindRule), getRemindRuleString(eventDetailVO.getRemindrule()));
		remindGroup.addRow(remindRuleRow);

		remindRuleRow.setOnClickListener(new OnClickListener() {
			@Override public void onClick(View v)
			{
				handleRemindRule();
			}
		});

		detailView.addGroup(remindGroup);

		WAGroupView pickgroup = new WAGroupView(this);
		// Adds a tappable blue label to the picker for each share target already on the event. The
		// tag is the target id, and tapping asks before removing it.
		for (GroupShareToVO shareGroupItem : eventDetailVO.getGrouplist())
		{
			for (ShareToVO shareVO : shareGroupItem.getSharelist())
			{
				TextView btn = new TextView(this);
				btn.setLayoutParams(new ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, dp2px(32)));
				btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
				btn.setGravity(Gravity.CENTER);
				btn.setPadding(0, 0, dp2px(8), 0);
				btn.setBackgroundDrawable(null);
				btn.setTextColor(getResources().getColor(com.galnovex.utils.R.color.list_text_blue));
				btn.setText(shareVO.getSharetoname());
				btn.setTag(shareVO.getSharetoid());
				btn.setOnClickListener(new OnClickListener() {

					@Override public void onClick(final View v)
					{
						new AlertDialog.Builder(NewEventDetailActivity.this).setMessage(getString(R.string.deleteChoose))
																			.setNegativeButton(com.galnovex.utils.R.string.certain, new android.content.DialogInterface.OnClickListener() {

																				@Override public void onClick(DialogInterface dialog, int which)
																				{
																					// The button index is also used to index
																					// getShareList(), which assumes the picker keeps
																					// both lists in step. The object is fetched before
																					// removeBtn, so its index refers to the list before
																					// removal.
																					for (int i = 0; i < screenSortPickerView.getBtnlist().size(); i++)
																					{
																						if (v.getTag().equals(screenSortPickerView.getBtnlist().get(i).getTag()))
																						{
																							SaveShareToVO saveShare = screenSortPickerView.getShareList().get(i);
																							screenSortPickerView.removeBtn(i);
																							ShareToShowVO share = new ShareToShowVO();
																							for (ShareToShowVO sharetoShow : selectedShareList)
																							{
																								// Keeps the last row that matches both group and
																								// target id. If none matches, removing the fresh
																								// placeholder leaves selectedShareList unchanged.
																								if (sharetoShow.getSharegroupid().equals(saveShare.getSharetogroupid()) && sharetoShow.getSharetoid().equals(saveShare.getSharetoid()))
																								{
																									share = sharetoShow;
																								}
																							}
																							selectedShareList.remove(share);
																							shareListAdapter.clearTag(v.getTag());
																						}
																					}
																					dialog.dismiss();

																				}
																			})
																			.setPositiveButton(com.galnovex.utils.R.string.cancel, new android.content.DialogInterface.OnClickListener() {

																				@Override public void onClick(DialogInterface dialog, int which)
																				{
																					dialog.dismiss();

																				}
																			})
																			.show();

					}
				});
				screenSortPickerView.addBtn(btn, shareVO, shareGroupItem.getSharegroupid());
				// A parallel row is added to selectedShareList so the delete dialog above can find
				// it by group and target id.
				ShareToShowVO shareToShow = new ShareToShowVO();
				shareToShow.setIsselected(false);
				shareToShow.setSharegroupid(shareGroupItem.getSharegroupid());
				shareToShow.setSharetoid(shareVO.getSharetoid());
				shareToShow.setSharetoname(shareVO.getSharetoname());
				selectedShareList.add(shareToShow);

			}

		}
		pickgroup.setPadding(dp2px(16), dp2px(8), dp2px(16), dp2px(8));
		pickgroup.addView(screenSortPickerView);

		detailView.addView(pickgroup);
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		p.setMargins(dp2px(8), dp2px(4), dp2px(8), dp2px(4));
		detailView.addView(searchPanel, p);

		// Both lists share one group, and ctrSearchEdit, the key listener and the history click
		// toggle which of them is visible.
		listGroupView.addView(histryListView);
		listGroupView.addView(shareListView);

		tipText = new TextView(this);
		tipText.setText(R.string.noMoreThan50);
		tipText.setGravity(Gravity.CENTER);
		// Hidden until the adapter holds 50 or more rows.
		tipText.setVisibility(View.INVISIBLE);

		detailView.addView(listGroupView);
		detailView.addView(tipText);
		detailView.setPadding(0, dp2px(6), 0, dp2px(16));

		scrollview.addView(detailView);

		// Sends the first list request at the end of setup. isfirst is still true, so the response
		// fills the rows from share history rather than from server candidates.
		searchOnKeyListener();

	}

	private int dp2px(int dp)
	{
		// Truncates toward zero: 8dp at density 1.5 is 12px, and 5dp at 1.5 is 7px.
		return (int) (dp * getResources().getDisplayMetrics().density);
	}

	private void updateShareList(Map map)
	{
		shareSelectedCount = 0;
		// Rebuilds shareList with two fixed rows for department and department-lead visibility at
		// indexes 0 and 1, followed by saved history or server candidates. The code below and the
		// row click handler address those two rows by index.
		shareList.clear();
		ShareToShowVO dept = new ShareToShowVO();
		dept.setIsselected(false);
		dept.setSharetoname(getString(R.string.isThisPartVisible));
		dept.setSharegroupid("dept");
		dept.setSharetoid("dept");
		shareList.add(dept);
		ShareToShowVO dept1 = new ShareToShowVO();
		dept1.setIsselected(false);
		dept1.setSharegroupid("deptlead");
		dept1.setSharetoid("deptlead");
		dept1.setSharetoname(getString(R.string.isThisPartLeadVisible));
		shareList.add(dept1);
		// On the first call only, saved history is listed, any remindTypeList from the map is
		// loaded, and sharetoList is ignored.
		if (isfirst)
		{
			shareList.addAll(shareHistory.getSaveList());
			isfirst = false;
			if (map != null && map.get("remindTypeList") != null)
			{
				remindTypeList.clear();
				remindTypeList.addAll((Collection<? extends String>) map.get("remindTypeList"));
				setRemindTypeDefaultValue();
			}
		}
		else if (map != null && map.get("sharetoList") != null)
		{
			shareToCandidateVO = (ShareToCandidateVO) map.get("sharetoList");
			// Clears the previous group list object before the reference is replaced.
			grouplist.clear();
			grouplist = shareToCandidateVO.getGrouplist();

			// Malformed candidate data is caught and reported with a toast; rows added before the
			// failure stay in the list.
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

		if (shareList.size() > 0)
		{
			listGroupView.setVisibility(View.VISIBLE);
		}
		else
		{
			listGroupView.setVisibility(View.INVISIBLE);
		}

		// The two department flags on the event decide whether the fixed rows are selected, and
		// each selected one counts toward the limit.
		if (eventDetailVO.getDeptvisible().equals("Y"))
		{
			shareList.get(0).setIsselected(true);
			shareSelectedCount++;
		}
		else
		{
			shareList.get(0).setIsselected(false);
		}

		if (eventDetailVO.getDeptheadvisible().equals("Y"))
		{
			shareList.get(1).setIsselected(true);
			shareSelectedCount++;
		}
		else
		{
			shareList.get(1).setIsselected(false);
		}

		// Rows from index 2 onward are selected when their target id matches a picker entry.
		// Matching is by id only, and each matching picker entry adds one to the count.
		for (int i = 2; i < shareList.size(); i++)
		{
			ShareToShowVO shareShowVO = shareList.get(i);
			for (SaveShareToVO saveShareVO : screenSortPickerView.getShareList())

			{
				if (shareShowVO.getSharetoid().equals(saveShareVO.getSharetoid()))
				{
					shareList.get(i).setIsselected(true);
					shareSelectedCount++;
				}
			}

		}

		shareListAdapter.setList(shareList);
		// The tip appears once the adapter holds 50 or more rows.
		if (shareListAdapter.getCount() < 50)
		{
			tipText.setVisibility(View.INVISIBLE);
		}
		else
		{
			tipText.setVisibility(View.VISIBLE);
		}
		shareListAdapter.notifyDataSetChanged();
		// The listener is replaced on every refresh, and the row id is used as an index into
		// shareList.
		shareListView.setOnItemClickListener(new OnItemClickListener() {

			@Override public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
			{
				if (shareList.get((int) arg3).isIsselected())
				{
					// Rows 0 and 1 also switch the department visibility flags on the event.
					if (arg3 == 0)
					{
						eventDetailVO.setDeptvisible("N");
					}
					if (arg3 == 1)
					{
						eventDetailVO.setDeptheadvisible("N");
					}
					shareList.get((int) arg3).setIsselected(false);
					shareSelectedCount--;
					shareListAdapter.notifyDataSetChanged();
					// Deselecting removes the picker button by target id and removes the same row
					// object from selectedShareList.
					screenSortPickerView.removeBtnByID(shareList.get((int) arg3).getSharetoid());
					selectedShareList.remove(shareList.get((int) arg3));

				}

				else
				{
					// The limit is checked before anything changes; with 25 already selected, the
					// toast shows the overMaxSharedNum text followed by 25.
					if (shareSelectedCount < MAX_SELECTED_NUM)
					{
						if (arg3 == 0)
						{
							eventDetailVO.setDeptvisible("Y");
						}
						if (arg3 == 1)
						{
							eventDetailVO.setDeptheadvisible("Y");
						}

						shareSelectedCount++;
						shareList.get((int) arg3).setIsselected(true);
						shareListAdapter.notifyDataSetChanged();
						TextView btn = new TextView(NewEventDetailActivity.this);
						btn.setLayoutParams(new ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, dp2px(32)));
						btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
						btn.setGravity(Gravity.CENTER);
						btn.setPadding(0, 0, dp2px(8), 0);
						btn.setBackgroundDrawable(null);
						btn.setTextColor(getResources().getColor(com.galnovex.utils.R.color.list_text_blue));
						btn.setText(shareList.get((int) arg3).getSharetoname());
						btn.setTag(shareList.get((int) arg3).getSharetoid());
						btn.setOnClickListener(new OnClickListener() {

							@Override public void onClick(final View v)
							{
								new AlertDialog.Builder(NewEventDetailActivity.this).setMessage(getString(R.string.deleteChoose))
																					.setNegativeButton(com.galnovex.utils.R.string.certain, new android.content.DialogInterface.OnClickListener() {

																						@Override public void onClick(DialogInterface dialog, int which)
																						{
																							for (int i = 0; i < screenSortPickerView.getBtnlist().size(); i++)
																							{
																								if (v.getTag().equals(screenSortPickerView.getBtnlist().get(i).getTag()))
																								{
																									// This also drops the entry from
																									// selectedShareList and clears the matching
																									// department flag.
																									shareSelectedCount--;
																									screenSortPickerView.removeBtn(i);
																									shareListAdapter.clearTag(v.getTag());
																									// The j-- keeps the index on the element that shifts
																									// into slot j, so duplicate entries with the same id
																									// are all removed.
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
																					.setPositiveButton(com.galnovex.utils.R.string.cancel, new android.content.DialogInterface.OnClickListener() {

																						@Override public void onClick(DialogInterface dialog, int which)
																						{
																							dialog.dismiss();

																						}
																					})
																					.show();

							}
						});
						screenSortPickerView.addBtn(btn, shareList.get((int) arg3), shareList.get((int) arg3).getSharegroupid());
						// The same row object is stored, so a later deselect of this row can
						// remove it with List.remove.
						selectedShareList.add(shareList.get((int) arg3));
					}
					else
					{
						toastMsg(getResources().getString(R.string.overMaxSharedNum) + MAX_SELECTED_NUM);
					}
				}
			}
		});

		

		shareListAdapter.notifyDataSetChanged();
		Utility.setListViewHeightBasedOnChildren(shareListView, NewEventDetailActivity.this, 0);
	}

	public static class Utility
	{
		// type 0 measures each child; any other type assumes 48dp rows
		public static void setListViewHeightBasedOnChildren(ListView listView, Context context, int type)
		{

			BaseAdapter listAdapter = (BaseAdapter) listView.getAdapter();
			if (listAdapter == null)
			{
				return;
			}
			int totalHeight = 0;
			for (int i = 0; i < listAdapter.getCount(); i++)
			{
				// measure(0, 0) passes UNSPECIFIED for both dimensions, so each row reports its
				// natural height.
				View listItem = listAdapter.getView(i, null, listView);
				listItem.measure(0, 0);
				totalHeight += listItem.getMeasuredHeight();
				int layoutheight = listItem.getMeasuredHeight();

			}
			ViewGroup.LayoutParams params = listView.getLayoutParams();
			if (params == null)
			{
				params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			}

			if (type == 0)
			{
				// Sums the rows plus the dividers between them. For example, rows of 60, 60 and
				// 80px with a 2px divider give 200+2*2=204.
				params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
			}
			else
			{

				// For example, 4 rows at density 2 with a 2px divider give 4*48*2=384, plus
				// 3*2=390 in total.
				float viewheight = listAdapter.getCount() * 48 * context.getResources().getDisplayMetrics().density;

				params.height = (int) (viewheight + (listView.getDividerHeight() * (listAdapter.getCount() - 1)));

			}

			listView.setLayoutParams(params);
		}
	}

	/**
	 * Filled from the first list response. Its order fixes which index of checkedItems belongs to
	 * which remind type.
	 */
	private List<String> remindTypeList = new ArrayList<String>();

	private void handleRemindType()
	{
		try
		{
			String[] items;

			// Only the known codes msg, email, cssms, im and push get a localized label.
			items = new String[remindTypeList.size()];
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

			}
			remindNameList.toArray(items);

			// Ticks every type already on the event. Flags are only set here, never cleared, so
			// earlier ticks carry over between openings.
			for (String type : eventDetailVO.getRemindtype())
			{
				for (int i = 0; i < remindTypeList.size(); i++)
				{
					if (type.equals(remindTypeList.get(i)))
					{
						checkedItems[i] = true;
					}
				}

			}

			new AlertDialog.Builder(NewEventDetailActivity.this).setMultiChoiceItems(items, checkedItems, new DialogInterface.OnMultiChoiceClickListener() {

				// Left empty because the dialog records the ticks in checkedItems itself.
				@Override public void onClick(DialogInterface dialog, int which, boolean isChecked)
				{

				}
			}).setPositiveButton(com.galnovex.utils.R.string.certain, new android.content.DialogInterface.OnClickListener() {

				@Override public void onClick(DialogInterface dialog, int which)
				{
					setRemindTypeValue();
					dialog.dismiss();

				}
			}).show();

		}
		catch (Exception e)
		{
			// Any failure while building the dialog, such as more remind types than checkedItems
			// has slots, ends in the dataReadError toast.
			e.printStackTrace();
			toastMsg(R.string.dataReadError);
		}

	}

	private void setRemindTypeValue()
	{
		// Keeps the server's order. A ticked index needs a matching entry in remindTypeList.
		List<String> remindType = new ArrayList<String>();

		if (checkedItems[0])
		{
			remindType.add(remindTypeList.get(0));
		}
		if (checkedItems[1])
		{
			remindType.add(remindTypeList.get(1));
		}

		if (checkedItems[2])
		{
			remindType.add(remindTypeList.get(2));
		}

		if (checkedItems[3])
		{
			remindType.add(remindTypeList.get(3));
		}

		if (checkedItems[4])
		{
			remindType.add(remindTypeList.get(4));
		}
		eventDetailVO.setRemindtype(remindType);
		remindTypeRow.setValue(getString(R.string.remindFunc), getRemindTypeString(eventDetailVO.getRemindtype()));
	}

	private void setRemindTypeDefaultValue()
	{
		// By default, every remind type supplied by the server is selected.
		List<String> remindType = new ArrayList<String>();
		for (String remindUnit : remindTypeList)
		{
			remindType.add(remindUnit);
		}
		eventDetailVO.setRemindtype(remindType);
		remindTypeRow.setValue(getString(R.string.remindFunc), getRemindTypeString(eventDetailVO.getRemindtype()));
	}

	private void handlePriority()
	{
		final String[] items = getResources().getStringArray(R.array.priorityList);
		new AlertDialog.Builder(NewEventDetailActivity.this).setItems(items, new DialogInterface.OnClickListener() {

			@Override public void onClick(DialogInterface dialog, int which)
			{
				// Matches the chosen label against the localized strings: high is "1", middle "2"
				// and low "3". A label that matches none of them leaves the priority unchanged.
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

	private String getPriorityString(String priority)
	{
		String priorityStr;
		// Values of 1 or below read as high, 2 as middle, and 3 or above as low. For example, "2"
		// gives middle and "0" gives high; a non-numeric string throws NumberFormatException.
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
		return priorityStr;
	}

	private String getRemindTypeString(List<String> remindtype)
	{
		// Joins the localized labels with commas and trims the final comma. For example, [msg,
		// push] gives the NOTIFY and pushNotify labels separated by one comma, and unknown codes
		// are skipped.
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

	private void handleRemindRule()
	{
		final String[] items = getResources().getStringArray(R.array.remindRuleList);
		new AlertDialog.Builder(NewEventDetailActivity.this).setItems(items, new DialogInterface.OnClickListener() {

			@Override public void onClick(DialogInterface dialog, int which)
			{
				// The rule is stored as minutes in a string, for example day1 as 1440 (24*60) and
				// week2 as 20160 (14*1440). A label that matches none of them leaves the rule
				// unchanged.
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

	private String getRemindRuleString(String remindRule)
	{
		String returnRemindRule = "";
		// The inverse of handleRemindRule; any other number yields an empty string.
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
				break;
		}
		return returnRemindRule;

	}

	public String getWeekDay(Calendar calendar)
	{
		String weekDay = "";
		// Maps Calendar.DAY_OF_WEEK to a localized name; any other value yields an empty string.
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

			default:
				break;
		}
		return weekDay;
	}

	private void ctrSearchEdit()
	{
		// The history is shown only when the call does not follow a submitted search. It reads the
		// five keys, skipping missing ones, and ends with the "all" row that the history click
		// handler expects last.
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
				{
					historyData.add(str);
				}
			}
			historyData.add((String) getResources().getText(com.galnovex.utils.R.string.all));
			listadapter.notifyDataSetChanged();
			// Type 1 sizes the history list as fixed 48dp rows.
			Utility.setListViewHeightBasedOnChildren(histryListView, NewEventDetailActivity.this, 1);
		}
		// Reset so that the next focus change or click shows the history again.
		isKeyUp = false;
	}
	@Override public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Only a back press with no repeat opens the same confirm dialog as the title-bar back
		// button; the method returns false for every key.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
		{
			new AlertDialog.Builder(NewEventDetailActivity.this).setMessage(getString(R.string.isCancelNewSchedule))
																.setNegativeButton(com.galnovex.utils.R.string.certain, new android.content.DialogInterface.OnClickListener() {

																	@Override public void onClick(DialogInterface dialog, int which)
																	{
																		NewEventDetailActivity.this.finish();
																	}
																})
																.setPositiveButton(com.galnovex.utils.R.string.cancel, new android.content.DialogInterface.OnClickListener() {

																	@Override public void onClick(DialogInterface dialog, int which)
																	{
																		dialog.dismiss();
																	}
																})
																.show();
			return false;

		}
		return false;
	}

	/**
	 * True until the first updateShareList call, which switches it off after listing saved
	 * history.
	 */
	private Boolean isfirst = true;
	private final String maclientid = "1";

	private TextWatcher textWatcher = new TextWatcher() {

		@Override public void afterTextChanged(Editable s)
		{
			Log.d("TAG", "afterTextChanged--------------->");
		}

		@Override public void beforeTextChanged(CharSequence s, int start, int count, int after)
		{
			Log.d("TAG", "beforeTextChanged--------------->");
		}

		// Shows the delete icon while the field has text and hides it when the field is empty.
		@Override public void onTextChanged(CharSequence s, int start, int before, int count)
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
	};
}
