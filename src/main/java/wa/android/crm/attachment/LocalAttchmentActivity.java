/*
 * Lists locally stored attachments grouped by the object code they belong to, with a search box, a
 * short search history and actions on each attachment. initData loads the map from AttchmentUtils,
 * then createDataList and putToData flatten it into header and attachment rows in arrayList.
 * AttListAdapter renders that same list object, so every rebuild must be followed by
 * notifyDataSetChanged. onResume reloads everything and attaches the text watcher; onPause saves
 * the history and detaches the watcher. Typing filters the rows; long-pressing an attachment opens
 * a context menu to mail, share, open the owning object or delete.
 */
package wa.android.crm.attachment;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galnovex.utils.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import wa.android.common.activity.BaseActivity;
import wa.android.crm.action.activity.ActionDetailActivity;
import wa.android.crm.attachment.view.OnAttachmentOpenedActions;
import wa.android.crm.comstants.ActionTypes;
import wa.android.crm.contact.activity.ContactDetailActivity;
import wa.android.crm.customer.activity.CustomerDetailActivity;
import wa.android.crm.customerform.activity.CustomerFormDetailActivity;
import wa.android.crm.lead.activity.LeadDetailActivity;
import wa.android.crm.opportunity.activity.BODetailActivity;
import wa.android.crm.receipt.activity.ReceiptDetailActivity;
import wa.android.crm.serviceorder.activity.ServiceOrderDetailActivity;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.libs.commonform.util.Constants;
import wa.android.libs.wx.WxShareUtil;

public class LocalAttchmentActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener, TextWatcher,
		TextView.OnEditorActionListener, View.OnFocusChangeListener {

	private ListView list;
	/**
	 * Object code mapped to its attachments; rows are rebuilt from this map, and deletions edit it
	 * in place.
	 */
	private HashMap<String, ArrayList<LocalAttchmentVO>> dataList;
	/**
	 * Flattened rows: one header row per group followed by its attachment rows; the adapter holds
	 * this exact instance.
	 */
	private ArrayList<ListData> arrayList;
	private AttListAdapter adapter;
	/**
	 * The MENU_ constants are the item ids added in onCreateContextMenu and switched on in
	 * onContextItemSelected.
	 */
	public static final int MENU_SHANR_MM = 1;
	public static final int MENU_SEND_MAIL = 2;
	public static final int MENU_INSPECT_OBJ = 3;
	public static final int MENU_DELETE = 4;
	private EditText search;
	private ListView historyList;
	/**
	 * Index 0 always holds the "all" label; user searches are inserted from index 1, newest first.
	 */
	private LinkedList<String> history;
	private ArrayAdapter<String> arrayAdapter;
	private View searchDelete;

	/**
	 * Runs on every resume, so attachments deleted or added on other screens show up when
	 * returning. A new adapter and history list replace the old ones each time.
	 */
	private void initData() {
		dataList = AttchmentUtils.getLocalAttchmentList(this);
		arrayList = new ArrayList<ListData>();
		String string = search.getText().toString();
		// An empty box means no filter; putToData treats null as the grouped, capped view.
		if (string.equals("")) {
			string = null;
		}
		createDataList(string);
		adapter = new AttListAdapter(this, arrayList, dataList);
		list.setAdapter(adapter);
		history = new LinkedList<String>();
		history.add(getString(R.string.all));
		historyList.setOnItemClickListener(this);
		// Keys history0 to history4 mirror the list written in onPause. history0 is normally the
		// "all" label, which is skipped here because it was already added first.
		SharedPreferences preferences = getPreferences(MODE_PRIVATE);
		for (int k = 0; k < 5; k++) {
			String his = preferences.getString("history" + k, null);
			if (his != null && !"".equals(his) && !getString(R.string.all).equals(his))
				history.add(his);
		}
		arrayAdapter = new ArrayAdapter<String>(this,
				R.layout.layout_searchhistorylist, history);
		historyList.setAdapter(arrayAdapter);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		initData();
		// Added after initData so that filling the rows does not fire afterTextChanged; removed
		// again in onPause.
		search.addTextChangedListener(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		SharedPreferences preferences = getPreferences(MODE_PRIVATE);
		SharedPreferences.Editor edit = preferences.edit();
		// Writes one key per entry; the list never exceeds five items, so keys stay within
		// history0..history4.
		for (int k = 0; k < history.size(); k++) {
			edit.putString("history" + k, history.get(k));
		}
		edit.commit();
		search.removeTextChangedListener(this);
	}

	private void createDataList(String search) {
		arrayList.clear();
		for (Map.Entry<String, ArrayList<LocalAttchmentVO>> entry : dataList
				.entrySet()) {
			putToData(arrayList,
					Constants.getFunCodeName(this, entry.getKey()),
					entry.getKey(), dataList, search);
		}
	}

	/**
	 * Appends one group to result. With null or empty searchText it adds the header plus at most
	 * five attachments; with the "all" label it adds every attachment; otherwise only matching
	 * ones, with highlight offsets. A header is added only just before its first attachment row,
	 * so a header is always followed by an attachment.
	 */
	private void putToData(ArrayList<ListData> result, String objType,
			String objCode, HashMap<String, ArrayList<LocalAttchmentVO>> data,
			String searchText) {
		ArrayList<LocalAttchmentVO> arrayList = data.get(objCode);
		if (arrayList != null) {
			ListData objData = new ListData();
			objData.isObj = true;
			objData.objType = objType;
			ArrayList<LocalAttchmentVO> dataList = data.get(objCode);
			// The "more" button only appears in the unfiltered view, when the group has six or
			// more attachments.
			if (dataList.size() > 5 && searchText == null) {
				objData.hasMore = true;
			} else {
				// An empty group adds no rows at all, not even a header.
				if (dataList.size() == 0)
					return;
				objData.hasMore = false;
			}
			if (searchText == null||"".equals(searchText)) {
				// j counts rows added; breaking at j == 4 caps the group at five. For eight
				// attachments, rows are header plus items 0..4 and hasMore is true.
				for (int i = 0, j = 0;; i++, j++) {
					ListData attData = new ListData();
					attData.isObj = false;
					attData.att = dataList.get(i);
					if (j == 0)
						result.add(objData);
					result.add(attData);
					if (i == dataList.size() - 1)
						break;
					if (j == 4)
						break;
				}
			} else if (searchText.equals(getString(R.string.all))) {
				for (int i = 0, j = 0;; i++, j++) {
					ListData attData = new ListData();
					attData.isObj = false;
					attData.att = dataList.get(i);
					if (j == 0)
						result.add(objData);
					result.add(attData);
					if (i == dataList.size() - 1)
						break;
				}
			} else {
				// Here j counts matches only, so the header is added just before the first
				// matching attachment.
				for (int i = 0, j = 0;; i++) {
					ListData attData = new ListData();
					attData.isObj = false;
					attData.att = dataList.get(i);
					boolean add = false;
					int start = -1, end = -1, where = -1;
					String objName = attData.att.getObjName();
					// Matching order: plain substring in the object name, then in the file name,
					// then the pinyin-style comparison below. start and end become the highlight
					// range, where says which text gets it.
					start = objName.indexOf(searchText);
					if (start != -1) {
						end = start + searchText.length();
						add = true;
						where = AttListAdapter.OBJNAME;
					} else {
						start = attData.att.getFile().getName()
								.indexOf(searchText);
						if (start != -1) {
							end = start + searchText.length();
							add = true;
							where = AttListAdapter.FILENAME;
						} else {
							String searchPinyin = attData.att.getSearchPinyin();
							String toPinyin = attData.att.getToPinyin();
							String s = searchText.toLowerCase(Locale.US);
							// searchPinyin is split on "&"; each typed prefix must consume
							// segments in order. A segment matches whole, as the rest of the input
							// by prefix, or by its first letter alone. Example: segments zhang and
							// san with input "zs": "z" consumes zhang by first letter, then "san"
							// starts with "s", so it matches.
							String[] split = searchPinyin.split("&");
							int k;
							for (k = 0; k < split.length; k++) {
								if (s.length() == 0) {
									// s was emptied by the previous segment, so k steps back to
									// that segment's index.
									k--;
									break;
								}
								if (split[k].startsWith(s)) {
									add = true;
									s = "";
									break;
								}
								if (s.startsWith(split[k])) {
									add = true;
									s = s.subSequence(split[k].length(),
											s.length()).toString();
									continue;
								}
								if (s.charAt(0) == split[k].charAt(0)) {
									add = true;
									s = s.subSequence(1, s.length()).toString();
									continue;
								}
								add = false;
								break;
							}
							// Only fully consumed input counts as a match. The highlight runs from
							// the object name position of toPinyin's first character through that
							// of its k-th character.
							if (s.length() == 0) {
								start = objName.indexOf(toPinyin.charAt(0));
								end = objName.indexOf(toPinyin.charAt(k)) + 1;
								where = AttListAdapter.OBJNAME;
							} else {
								add = false;
							}
						}
					}

					if (add) {
						if (j == 0)
							result.add(objData);
						result.add(attData);
						// While adapter is still null, on the first pass after onCreate, the
						// offsets stay at their defaults; where 0 matches no highlight case in
						// getView.
						if (adapter != null) {
							attData.start = start;
							attData.end = end;
							attData.where = where;
						}
						j++;
					}
					if (i == dataList.size() - 1)
						break;
				}
			}
		}
	}

	private void initViews() {
		setContentView(wa.android.yonyoucrm.R.layout.activity_attlist_crm);
		final View activityRootView = findViewById(android.R.id.content);
		activityRootView
				.getViewTreeObserver()
				.addOnGlobalLayoutListener(
						new ViewTreeObserver.OnGlobalLayoutListener() {

							@Override
							public void onGlobalLayout() {
								int heightDiff = activityRootView.getRootView()
										.getHeight()
										- activityRootView.getHeight();
								// The difference is between the window root height and the content
								// view height.
								if (heightDiff > 100 + 50) { // 高度差超过150，说明可能弹出了软键盘

								}
							}
						});
		list = (ListView) findViewById(wa.android.yonyoucrm.R.id.listView);
		historyList = (ListView) findViewById(R.id.history);
		list.setDivider(null);
		((TextView) findViewById(R.id.common_title_crm_title))
				.setText(wa.android.yonyoucrm.R.string.attchment_management);

		View backBtn = findViewById(R.id.common_title_crm_bkbtn);
		backBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		findViewById(R.id.title_serchBar).setVisibility(View.VISIBLE);

		// Long-press rows on the main list open the menu built in onCreateContextMenu.
		registerForContextMenu(list);
		list.setOnItemClickListener(this);

		searchDelete = findViewById(R.id.staffsearch_delete);
		searchDelete.setOnClickListener(this);
		search = (EditText) findViewById(R.id.staffsearch_editText);
		// The same EditText has three listeners: editor action saves history, click and focus swap
		// in the history list.
		search.setOnEditorActionListener(this);
		search.setOnClickListener(this);
		search.setOnFocusChangeListener(this);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		ListData item = adapter.getItem(info.position);
		// Header rows get no menu, so onContextItemSelected only ever sees attachment rows.
		if (!item.isObj) {
			final LocalAttchmentVO att = item.att;
			menu.setHeaderTitle(att.getFile().getName());
			menu.add(1, MENU_SEND_MAIL, 1, wa.android.yonyoucrm.R.string.att_send_mail);
			menu.add(2, MENU_SHANR_MM, 2, wa.android.yonyoucrm.R.string.share_mm);
			menu.add(3, MENU_INSPECT_OBJ, 3, wa.android.yonyoucrm.R.string.inspect_obj);
			menu.add(4, MENU_DELETE, 4, R.string.delete);
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		super.onContextItemSelected(item);
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();
		ListData item1 = adapter.getItem(info.position);
		final LocalAttchmentVO att = item1.att;
		switch (item.getItemId()) {
		case MENU_SHANR_MM:
			File attFile = att.getFile();
			WxShareUtil instance = WxShareUtil.getInstance(getApplication());
			instance.shareFile(attFile.getAbsolutePath(),
					getString(wa.android.yonyoucrm.R.string.shareFile),
					getString(wa.android.yonyoucrm.R.string.fileTip) + att.getObjName());
			break;
		case MENU_SEND_MAIL:
			Intent intent = new Intent(Intent.ACTION_SEND);
			// First lists every activity that accepts a send of any type, then keeps those whose
			// package name contains "gm" or whose activity name contains "mail".
			intent.setType("*/*");
			List<ResolveInfo> resInfo = getPackageManager()
					.queryIntentActivities(intent, 0);
			if (!resInfo.isEmpty()) {
				List<Intent> targetedShareIntents = new ArrayList<Intent>();
				for (ResolveInfo infor : resInfo) {
					Intent targeted = new Intent(Intent.ACTION_SEND);
					ActivityInfo activityInfo = infor.activityInfo;
					String packageName2 = activityInfo.packageName;
					if (!packageName2.contains("gm")
							&& !activityInfo.name.contains("mail")) {
						continue;
					}
					targeted.setType("*/*");
					targeted.putExtra(Intent.EXTRA_SUBJECT,
							getString(wa.android.yonyoucrm.R.string.fileTip)
									+ att.getFile().getName());
					targeted.putExtra(Intent.EXTRA_STREAM,
							Uri.fromFile(att.getFile()));
					targeted.putExtra(Intent.EXTRA_TEXT,
							getString(wa.android.yonyoucrm.R.string.fromNCCRM));
					targeted.setPackage(activityInfo.packageName);
					targetedShareIntents.add(targeted);
				}
				if (targetedShareIntents.isEmpty()) {
					toastMsg(R.string.no_mail);
					break;
				}
				// The first kept intent becomes the chooser base and the rest go in as extra
				// initial intents, so the chooser offers only these apps.
				Intent chooserIntent = Intent.createChooser(
						targetedShareIntents.remove(0), "Select app to share");
				if (chooserIntent == null) {
					toastMsg(R.string.no_mail);
					break;
				}
				chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
						targetedShareIntents.toArray(new Parcelable[] {}));
				try {
					startActivity(chooserIntent);
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
				}
			}
			break;
		case MENU_INSPECT_OBJ:
			Intent intent2 = new Intent();
			ListData item2 = adapter.getItem(info.position);
			LocalAttchmentVO attIn = item2.att;
			String type = attIn.getObjType();
			// Each known object code selects a detail activity and the numeric object type passed
			// to ActionTypes; any other code falls back to the generic form detail screen with
			// type 6.
			if (type.equals("CA330002")) {
				intent2.setClass(this, CustomerDetailActivity.class);
				intent2.putExtra("titleStr", Constants.getCustomerInfo(this)
						.getName());
				intent2.putExtra("actiontype",
						ActionTypes.getObjDetailActionTypeByObjectType(1));
				intent2.putExtra("objectType", "1");
			} else if (type.equals("CA210002")) {
				intent2.setClass(this, LeadDetailActivity.class);
				intent2.putExtra("titleStr", Constants.getLeadInfo(this)
						.getName());
				intent2.putExtra("actiontype",
						ActionTypes.getObjDetailActionTypeByObjectType(2));
				intent2.putExtra("objectType", "2");
			} else if (type.equals("CA330200")) {
				intent2.setClass(this, ContactDetailActivity.class);
				intent2.putExtra("titleStr", Constants.getContactInfo(this)
						.getName());
				intent2.putExtra("actiontype",
						ActionTypes.getObjDetailActionTypeByObjectType(3));
				intent2.putExtra("objectType", "3");
			} else if (type.equals("CA211010")) {
				intent2.setClass(this, BODetailActivity.class);
				intent2.putExtra("titleStr", Constants
						.getOpportunityInfo(this).getName());
				intent2.putExtra("actiontype",
						ActionTypes.getObjDetailActionTypeByObjectType(4));
				intent2.putExtra("objectType", "4");
			} else if (type.equals("CA010008")) {
				intent2.setClass(this, ActionDetailActivity.class);
				intent2.putExtra("titleStr", Constants.getActionInfo(this)
						.getName());
				intent2.putExtra("actiontype",
						ActionTypes.getObjDetailActionTypeByObjectType(5));
				intent2.putExtra("objectType", "5");
			} else if (type.equals("CA402000")) {
				intent2.setClass(this, ServiceOrderDetailActivity.class);
				intent2.putExtra("titleStr", Constants
						.getServiceOrderInfo(this).getName());
				intent2.putExtra("actiontype",
						ActionTypes.getObjDetailActionTypeByObjectType(7));
				intent2.putExtra("objectType", "7");
			} else if (type.equals("CA213000")) {
				intent2.setClass(this, ReceiptDetailActivity.class);
				intent2.putExtra("titleStr", Constants.getReceiptInfo(this)
						.getName());
				intent2.putExtra("actiontype",
						ActionTypes.getObjDetailActionTypeByObjectType(8));
				intent2.putExtra("objectType", "8");
			} else {
				intent2.setClass(this, CustomerFormDetailActivity.class);
				intent2.putExtra("titleStr", getString(wa.android.yonyoucrm.R.string.relateObject));
				intent2.putExtra("actiontype",
						ActionTypes.getObjDetailActionTypeByObjectType(6));
				intent2.putExtra("objectType", "6");
			}
			intent2.putExtra("isFunl", true);
			intent2.putExtra("id", attIn.getObjId());
			ArrayList<FunInfoVO> flist = new ArrayList<FunInfoVO>();
			// The detail screen gets a one-element list with the FunInfoVO for this attachment's
			// object code.
			flist.add(Constants.getInfoInstance(this, attIn.getObjType()));
			intent2.putExtra("funinfo", flist);
			intent2.putExtra("name", attIn.getObjName());
			intent2.putExtra("from_att", true);
			startActivity(intent2);
			break;
		case MENU_DELETE:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			// The positive button is labelled cancel and does nothing; the negative button,
			// labelled confirm, performs the delete.
			builder.setMessage(getString(wa.android.yonyoucrm.R.string.sureDelete))
					.setPositiveButton(R.string.cancel, null)
					.setNegativeButton(R.string.certain,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									AttchmentUtils.deleteAttchment(
											LocalAttchmentActivity.this,
											att.getFile());
									// Removing the group key once empty keeps putToData from
									// seeing it again; the rows are then rebuilt with the current
									// search text.
									ArrayList<LocalAttchmentVO> typeList = dataList
											.get(att.getObjType());
									typeList.remove(att);
									if (typeList.isEmpty()) {
										dataList.remove(att.getObjType());
									}
									String text = search.getText().toString();
									createDataList("".equals(text) ? null : text);
									adapter.notifyDataSetChanged();
								}
							});
			builder.show();
			break;
		default:
			break;
		}
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// This activity listens to both lists, so the parent's id tells a main-list tap from a
		// history tap.
		switch (parent.getId()) {
		case wa.android.yonyoucrm.R.id.listView:
			ListData item = adapter.getItem(position);
			if (!item.isObj) {
				File file = item.att.getFile();
				// The extension is the text after the last dot; a name without a dot yields the
				// whole name.
				String[] split = file.getName().split("\\.");
				startActivity(OnAttachmentOpenedActions.getAttachmentIntent(
						file, split[split.length - 1]));
			}
			break;
		case R.id.history:
			((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
					.toggleSoftInput(0, 2);
			// Setting the text triggers afterTextChanged, which filters the rows and swaps the
			// main list back in.
			search.setText((CharSequence) parent.getItemAtPosition(position));
			break;
		default:
			break;
		}

	}

	/**
	 * One row: a header when isObj is true, using objType and hasMore; otherwise an attachment in
	 * att with a highlight range start to end in the text chosen by where.
	 */
	static final class ListData {

		String objType;
		LocalAttchmentVO att;
		boolean hasMore;
		boolean isObj;
		int end;
		int start;
		int where;
	}

	/**
	 * Renders header rows with the object name and an optional "more" button, and attachment rows
	 * with object name, file name, size and divider.
	 */
	static final class AttListAdapter extends BaseAdapter {
		public static final int OBJNAME = 1;
		public static final int FILENAME = 2;

		private Context context;
		private ArrayList<ListData> data;
		private HashMap<String, ArrayList<LocalAttchmentVO>> map;
		private ForegroundColorSpan span;

		public AttListAdapter(Context context, ArrayList<ListData> data,
				HashMap<String, ArrayList<LocalAttchmentVO>> map) {
			this.context = context;
			this.data = data;
			this.map = map;
			this.span = new ForegroundColorSpan(Color.RED);
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public ListData getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Recycled views come from the same view type, so the Tag from a reused view always
			// has the fields that type needs.
			if (convertView == null) {
				int viewType = getItemViewType(position);
				switch (viewType) {
				case 0:
					convertView = LayoutInflater.from(context).inflate(
							wa.android.yonyoucrm.R.layout.layout_attchment_item_crm, null);
					Tag tag = new Tag();
					tag.main = (TextView) convertView
							.findViewById(wa.android.yonyoucrm.R.id.mainText);
					tag.sec = (TextView) convertView.findViewById(wa.android.yonyoucrm.R.id.secText);
					tag.third = (TextView) convertView
							.findViewById(wa.android.yonyoucrm.R.id.thirdText);
					tag.line = convertView.findViewById(wa.android.yonyoucrm.R.id.diliver);
					convertView.setTag(tag);
					convertView.setBackgroundResource(R.drawable.common_row_mid_bg);
					break;
				case 1:
					convertView = LayoutInflater.from(context).inflate(
							wa.android.yonyoucrm.R.layout.layout_attchment_obj_crm, null);
					Tag tag1 = new Tag();
					tag1.main = (TextView) convertView
							.findViewById(wa.android.yonyoucrm.R.id.mainText);
					tag1.more = (Button) convertView.findViewById(wa.android.yonyoucrm.R.id.moreBtn);
					convertView.setTag(tag1);
					break;
				default:
					break;
				}
			}
			Tag tag = (Tag) convertView.getTag();
			final ListData listData = data.get(position);
			if (listData.isObj) {
				tag.main.setText(listData.objType);
				if (listData.hasMore) {
					tag.more.setVisibility(View.VISIBLE);
					tag.more.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent i = new Intent(context,
									LocalAttMoreActivity.class);
							i.putExtra("objType", listData.objType);
							// The next row is this group's first attachment; its object code looks
							// up the whole list in map, not just the five shown.
							i.putExtra("attList", map.get(data.get(position + 1).att.getObjType()));
							context.startActivity(i);
						}
					});

				} else
					tag.more.setVisibility(View.INVISIBLE);

			} else {
				LocalAttchmentVO att = listData.att;

				String objName = att.getObjName();
				String fileName = att.getFile().getName();
				SpannableString name = new SpannableString(objName);
				SpannableString file = new SpannableString(fileName);
				// Only one of the two texts is highlighted; where 0 means no match offsets were
				// set. The FILENAME case falls into default, which does nothing.
				switch (listData.where) {
				case OBJNAME:
					name.setSpan(span, listData.start, listData.end,
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					break;
				case FILENAME:
					file.setSpan(span, listData.start, listData.end,
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				default:
					break;
				}

				tag.main.setText(name);
				tag.sec.setText(file);
				long size = att.getFile().length();
				// Shifting by 10 divides by 1024 and rounds down, with a floor of 1: 3000 bytes
				// shows 2KB, 500 bytes shows 1KB.
				size = size >> 10;
				size = size == 0 ? 1 : size;
				tag.third.setText(size + "KB");
				// The divider shows only between two attachments of the same group, not before the
				// next header or after the last row.
				if (position != getCount() - 1
						&& !data.get(position + 1).isObj) {
					tag.line.setVisibility(View.VISIBLE);
				} else
					tag.line.setVisibility(View.GONE);
			}
			return convertView;
		}

		@Override
		public int getViewTypeCount() {
			return 4;
		}

		@Override
		public final int getItemViewType(int position) {
			// Headers use type 1 and attachments type 0, matching the two layouts inflated in
			// getView.
			return data.get(position).isObj ? 1 : 0;
		}

		static final class Tag {
			TextView main;
			TextView sec;
			TextView third;
			View line;
			Button more;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.staffsearch_delete:
			search.setText("");
			break;
		// Tapping the box shows the history list in place of the results; choosing an entry or
		// typing swaps them back.
		case R.id.staffsearch_editText:
			list.setVisibility(View.INVISIBLE);
			historyList.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		list.setVisibility(View.VISIBLE);
		historyList.setVisibility(View.INVISIBLE);
		// An empty box returns to the grouped, capped view and hides the clear button.
		if (s.length() == 0) {
			searchDelete.setVisibility(View.INVISIBLE);
			createDataList(null);
			adapter.notifyDataSetChanged();
		} else {
			searchDelete.setVisibility(View.VISIBLE);
			createDataList(s.toString());
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
				.toggleSoftInput(0, 2);
		// Each editor action stores a non-empty query at index 1 and trims the list to five, "all"
		// label included. Repeated queries are stored again.
		String his = v.getText().toString();
		if (!"".equals(his)) {
		history.add(1, his);

			if (history.size() > 5) {
				history.removeLast();
			}
		}
		arrayAdapter.notifyDataSetChanged();
		return true;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			list.setVisibility(View.INVISIBLE);
			historyList.setVisibility(View.VISIBLE);
		}
	}
}
