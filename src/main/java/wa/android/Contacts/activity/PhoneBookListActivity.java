/*
 * Builds the phone book pager. onCreate shows a dialog and asks for the group list; when that
 * arrives, storeGroups saves each category's persons, sorted by letter, in local storage under a
 * key made by keyOf, and only then are the categories fetched, so each page finds its persons
 * already stored. showPages then builds the pages as the two local ones followed by the server's
 * categories, and is also used with null after a failure, leaving just the local pages. A single
 * handler takes the replies of both requests and is passed on to the page adapter.
 */
package wa.android.Contacts.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import wa.android.Contacts.adapter.NavClassifyAdapter;
import wa.android.Contacts.data.ClassifyInfoListVO;
import wa.android.Contacts.data.ClassifyInfoVO;
import wa.android.Contacts.data.ClassifyVO;
import wa.android.Contacts.data.GroupListVO;
import wa.android.Contacts.data.GroupVO;
import wa.android.Contacts.data.PersonVO;
import wa.android.Contacts.dataprovider.GetClassifyInfoProvider;
import wa.android.Contacts.dataprovider.GetGroupListProvider;
import wa.android.Contacts.utils.CharacterUtil;
import wa.android.Contacts.utils.ReadAndWritePerson;
import wa.android.common.activity.BaseActivity;
import wa.android.common.utils.PreferencesUtil;
import wa.android.libs.commonform.data.ExceptionEncapsulationVO;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.libs.commonform.data.ParamItem;
import wa.android.libs.contacts.R;
import wa.android.libs.viewpagerIndicator.WATabPageIndicator;

/**
 * The phone book (function M16): one page per category. The first two pages are the locally kept
 * favourites (我的收藏) and recently viewed (最近查看); the categories of the server follow. Each
 * category's persons come with the group list (WA00048 getGroupList) and are kept under the
 * category's parameter values plus the user id, which is where its page reads them; the
 * categories themselves come from getClassifyInfo. Extras: funInfo (FunInfoVO), title.
 */
public class PhoneBookListActivity extends BaseActivity {
	/**
	 * Names of the two local pages; server categories with the same names are dropped in
	 * showPages.
	 */
	public static final String FAVOURITES = "\u6211\u7684\u6536\u85cf";
	public static final String RECENT = "\u6700\u8fd1\u67e5\u770b";

	/**
	 * Read from the intent extra funInfo and sent with both requests.
	 */
	public FunInfoVO funinfo;
	private ViewPager viewPager;
	private WATabPageIndicator indicator;
	private ProgressDialog progressDlg;
	/**
	 * Set in onCreate and shared by both requests and the page adapter.
	 */
	private Handler handler;
	/**
	 * The pages in order, rebuilt by each showPages call.
	 */
	private final List<ClassifyInfoVO> classifyInfo = new ArrayList<ClassifyInfoVO>();

	@SuppressLint("HandlerLeak")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contacts_activity_phonebooklist);
		funinfo = (FunInfoVO) getIntent().getSerializableExtra("funInfo");
		String title = getIntent().getStringExtra("title");
		TextView titleView = (TextView) findViewById(R.id.titlepanel_title);
		titleView.setText(title == null ? "" : title);
		Button back = (Button) findViewById(R.id.titlepanel_leftBtn);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		viewPager = (ViewPager) findViewById(R.id.phonebook_viewpager);
		indicator = (WATabPageIndicator) findViewById(R.id.phonebook_indicator);

		progressDlg = new ProgressDialog(this);
		progressDlg.setMessage(getString(R.string.loading));
		// Made on the main thread in onCreate, so replies run there and may touch views.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Case labels must be distinct constants, so the two providers' codes never clash
				// here.
				switch (msg.what) {
				case GetGroupListProvider.OK:
					// Groups are stored before the second request is sent, so pages opened later
					// read the new lists.
					storeGroups((GroupListVO) ((Map) msg.obj).get("grouplist"));
					// The dialog stays up here because a second request follows.
					new GetClassifyInfoProvider(PhoneBookListActivity.this, handler).getClassifyInfo("", funinfo);
					break;
				case GetClassifyInfoProvider.OK:
					progressDlg.dismiss();
					ClassifyInfoListVO list = (ClassifyInfoListVO) ((Map) msg.obj).get("classifyinfolist");
					// Without a category list only the two local pages are shown.
					showPages(list == null ? null : list.getClassifyInfo());
					break;
				case GetClassifyInfoProvider.PART_ACTION_FAILED:
				case GetClassifyInfoProvider.FLAG_PART_ACTION_FAILED:
					progressDlg.dismiss();
					toastError((Map) msg.obj);
					showPages(null);
					break;
				// Every other reply, including a failed group list, hides the dialog and shows
				// only the local pages.
				default:
					progressDlg.dismiss();
					showPages(null);
					break;
				}
			}
		};
		// Shown before the first request; each reply that ends the chain hides it.
		progressDlg.show();
		new GetGroupListProvider(this, handler).getGroupList(funinfo);
	}

	/**
	 * Shows the first flag message if there is one, else the first plain exception message, else
	 * nothing.
	 */
	private void toastError(Map map) {
		if (map == null) {
			return;
		}
		ExceptionEncapsulationVO e = (ExceptionEncapsulationVO) map.get("flagexception");
		if (e != null && e.getFlagmessageList() != null && !e.getFlagmessageList().isEmpty()) {
			toastMsg(e.getFlagmessageList().get(0));
			return;
		}
		e = (ExceptionEncapsulationVO) map.get("exception");
		if (e != null && e.getMessageList() != null && !e.getMessageList().isEmpty()) {
			toastMsg(e.getMessageList().get(0));
		}
	}

	/** The storage key of a category: its parameter values in order, then the user id. */
	static String keyOf(List<ParamItem> params, String userid) {
		// Values are joined without a separator, e.g. values "01" and "A" with user "u1" give
		// "01Au1"; null params give just the user id.
		StringBuilder sb = new StringBuilder();
		if (params != null) {
			for (ParamItem item : params) {
				sb.append(item.getValue());
			}
		}
		return sb.toString() + userid;
	}

	private void storeGroups(GroupListVO groups) {
		if (groups == null || groups.getClassifylist() == null) {
			return;
		}
		// The user id ends every key, so each user's stored lists are kept apart.
		String userid = PreferencesUtil.readPreference(this, "USER_ID");
		for (ClassifyVO classify : groups.getClassifylist()) {
			// The persons of all groups in a category are merged into one list; the group each
			// came from is not kept.
			List<PersonVO> persons = new ArrayList<PersonVO>();
			if (classify.getGrouplist() != null) {
				for (GroupVO group : classify.getGrouplist()) {
					if (group.getPersonlist() != null) {
						persons.addAll(group.getPersonlist());
					}
				}
			}
			// Sorted before storing, so the stored lists are already in letter order.
			lettered(persons);
			// Replaces whatever was stored under this key before.
			ReadAndWritePerson.setPerson(this, persons, keyOf(classify.getClassifyparamlist(), userid));
		}
	}

	/**
	 * The list's sections and letter bar go by each person's sort letter: the first letter of the
	 * pinyin of the name (the first value shown), or "#"; persons are kept in letter order, "#" last.
	 */
	static void lettered(List<PersonVO> persons) {
		for (PersonVO person : persons) {
			// A person with no items, or whose first item has no text, gets "#".
			String name = person.getItemlist().isEmpty() ? null : person.getItemlist().get(0).getDisplayvalue();
			String pinyin = name == null ? "" : CharacterUtil.getPinyin(name);
			// E.g. a name whose pinyin is "zhangsan" gives "Z", while a name starting with a digit
			// gives "1", which fails the check and becomes "#".
			String first = pinyin == null || pinyin.isEmpty() ? "" : pinyin.substring(0, 1).toUpperCase();
			person.setSortLetters(first.matches("[A-Z]") ? first : "#");
		}
		Collections.sort(persons, new Comparator<PersonVO>() {
			@Override
			public int compare(PersonVO a, PersonVO b) {
				// '[' comes right after 'Z' in character order, so "#" sorts after every letter;
				// the sort is stable, so persons with the same letter keep the order the groups
				// gave them.
				return a.getSortLetters().replace('#', '[').compareTo(b.getSortLetters().replace('#', '['));
			}
		});
	}

	private void showPages(List<ClassifyInfoVO> fromServer) {
		// Cleared first so repeated calls do not pile up pages.
		classifyInfo.clear();
		ClassifyInfoVO fav = new ClassifyInfoVO();
		fav.setClassifyname(FAVOURITES);
		ClassifyInfoVO recent = new ClassifyInfoVO();
		recent.setClassifyname(RECENT);
		classifyInfo.add(fav);
		classifyInfo.add(recent);
		if (fromServer != null) {
			for (ClassifyInfoVO c : fromServer) {
				// A server category named like a local page is skipped so it does not appear
				// twice.
				if (!FAVOURITES.equals(c.getClassifyname()) && !RECENT.equals(c.getClassifyname())) {
					classifyInfo.add(c);
				}
			}
		}
		// One entry per page, all 0, so the list is as long as the page list.
		List<Integer> drawables = new ArrayList<Integer>();
		for (int i = 0; i < classifyInfo.size(); i++) {
			drawables.add(0);
		}
		NavClassifyAdapter adapter = new NavClassifyAdapter(getSupportFragmentManager(), classifyInfo, handler, drawables);
		viewPager.setAdapter(adapter);
		// Attached only after the pager has its adapter, so the tabs are built from these pages.
		indicator.setViewPager(viewPager);
	}
}
