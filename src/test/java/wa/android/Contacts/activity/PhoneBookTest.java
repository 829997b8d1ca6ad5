/*
 * Drives the contacts module end to end through StartHost. Each test launches to the main board,
 * opens the phone book, browses a category and a person's detail, uses the actions on that detail,
 * and checks the requests the stub server records. The last test follows the answer to a position
 * request, which arrives as a polled message, through its notification to the person map. Each
 * test builds its own StartHost on its own target folder and stops it in finally, so nothing
 * carries over between tests.
 */
package wa.android.Contacts.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.ContactsContract;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import wa.android.libs.contacts.R;
import wa.android.libs.poll.WAPollService;
import wa.android.nc631.message.activity.NewMailActivity;
import wa.android.start.StartHost;
import wa.stub.server.WAStubServer;

/** The phone book (M16) from the main board, and a found person on the map (from the push that answers a position request). */
@RunWith(StartHost.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhoneBookTest {

	/**
	 * Gathers every text under the activity's decor view into a fresh list, through
	 * StartHost.texts.
	 */
	private static List<String> shown(Activity a) {
		return StartHost.texts(a.getWindow().getDecorView(), new ArrayList<String>());
	}

	/** The texts of the page in view. */
	private static List<String> page(Activity book) {
		ViewPager pages = (ViewPager) book.findViewById(R.id.phonebook_viewpager);
		for (int i = 0; i < pages.getChildCount(); i++) {
			View page = pages.getChildAt(i);
			// The ViewPager also keeps neighbouring pages as children. Only the child whose left
			// edge equals the current scroll offset is on screen. For example, with 480-pixel
			// pages and scrollX 480, the second child (left 480) is chosen.
			if (page.getLeft() - pages.getScrollX() == 0) {
				return StartHost.texts(page, new ArrayList<String>());
			}
		}
		// Reached when the pager has no children or its scroll rests between pages.
		throw new AssertionError("no page in view");
	}

	/** The last thing the screen asked of another app (a call, the contacts app). */
	private static Intent started(StartHost host) {
		// The intents aimed outside the app are listed in order, so the last one belongs to the
		// most recent tap. An empty list throws IndexOutOfBoundsException.
		return host.elsewhere().get(host.elsewhere().size() - 1);
	}

	@Test
	public void aCategorysPersonsTheirDetailAndTheFavouritesAndRecentPages() throws Exception {
		StartHost host = new StartHost(new File("target/phone-book"));
		try {
			// launch followed by run goes through start and login to the main board before any
			// tap.
			host.launch(null).run();
			Activity book = host.tap("M16");
			// each category's page holds its own persons
			host.tapText("销售部");
			// Only the visible page is read, because other categories' pages may also be attached
			// to the pager and hold other persons.
			List<String> texts = page(book);
			assertTrue(texts.toString(), texts.contains("张伟") && texts.contains("李娜") && !texts.contains("王强"));

			Activity detail = host.tapText("张伟");
			texts = shown(detail);
			assertTrue(texts.toString(), texts.contains("移动电话") && texts.contains("13800138001") && texts.contains("zhangwei@example.com"));
			// Row 0 of the detail list is the mobile phone row, which the next two taps use.
			ListView rows = (ListView) detail.findViewById(R.id.personDetail_content);

			// call the mobile phone, once confirmed
			host.tap(rows.getChildAt(0).findViewById(R.id.personDetail_image_right));
			// The call intent goes out only after the positive button of the confirmation dialog
			// is tapped.
			host.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
			Intent call = started(host);
			assertEquals(Intent.ACTION_CALL, call.getAction());
			assertEquals("tel:13800138001", call.getDataString());
			// write a mini mail to the person, given up unsent
			Activity mail = host.tap(rows.getChildAt(0).findViewById(R.id.personDetail_image_weimail));
			assertEquals(NewMailActivity.class, mail.getClass());
			host.tap(mail.findViewById(R.id.titlepanel_leftBtn));
			// Leaving the unsent mail raises a dialog, and its negative answer ends back on the
			// detail screen.
			host.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE));
			assertEquals(detail, host.top());
			// add to the phone's contacts
			host.tap(detail.findViewById(R.id.title_crm_dlbtn));
			Intent insert = started(host);
			assertEquals(Intent.ACTION_INSERT, insert.getAction());
			assertEquals("张伟", insert.getStringExtra(ContactsContract.Intents.Insert.NAME));
			assertEquals("13800138001", insert.getStringExtra(ContactsContract.Intents.Insert.PHONE));
			assertEquals("zhangwei@example.com", insert.getStringExtra(ContactsContract.Intents.Insert.EMAIL));

			// ask for the person's position
			host.server().clearRequests();
			host.tap(detail.findViewById(R.id.persondetail_find));
			WAStubServer.Recorded find = host.server().getRequests().get(0);
			// The find button sends exactly one action, and its body names the person's psnid
			// P001.
			assertEquals("[WA00048/submitSearchPsnData]", find.actions().toString());
			assertTrue(find.body, find.body.contains("\"psnid\":\"P001\""));
			assertEquals("已向对方发送位置请求", ShadowToast.getTextOfLatestToast());

			// the department row lists the department's persons
			host.server().clearRequests();
			Activity dept = host.tapText("部门");
			assertEquals(DeptPsnListActivity.class, dept.getClass());
			assertTrue(host.server().getRequests().get(0).body.contains("{\"id\":\"psndeptid\",\"value\":\"D01\"}"));
			assertTrue(shown(dept).contains("李娜"));
			// Going back closes the department list, so the following taps reach the detail screen
			// again.
			host.tap(dept.findViewById(R.id.titlepanel_leftBtn));

			// a favourite; back on the book, both local pages hold the person, and only them
			host.tap(detail.findViewById(R.id.star));
			// The star marks the person as a favourite. Visiting the detail has already put them
			// on the recent page, so both pages should show this person after going back.
			host.tap(detail.findViewById(R.id.title_crm_bkbtn));
			host.tapText(PhoneBookListActivity.FAVOURITES);
			texts = page(book);
			assertTrue(texts.toString(), texts.contains("张伟") && !texts.contains("李娜"));
			host.tapText(PhoneBookListActivity.RECENT);
			texts = page(book);
			assertTrue(texts.toString(), texts.contains("张伟") && !texts.contains("李娜"));
		} finally {
			host.stop();
		}
	}

	@Test
	public void eachDepartmentRowOfAPersonInTwoDepartmentsListsItsOwnDepartment() throws Exception {
		StartHost host = new StartHost(new File("target/phone-book-depts"));
		try {
			host.launch(null).run();
			// The person detail answer is replaced before the book is opened. The detail then
			// lists two departments, D01 and D02, each as its own row.
			host.server().putAnswer("WA00048", "getPersonDetail", new JSONObject().put("struct", new JSONArray().put(
					new JSONObject().put("persondetail", new JSONObject().put("psnid", "P001").put("psnname", "张伟")
							.put("psnposition", "销售经理").put("psnmobilephone", new JSONArray().put("13800138001"))
							.put("psnofficephone", new JSONArray()).put("psnemail", new JSONArray())
							.put("psndept", new JSONArray().put(new JSONObject().put("psndeptid", "D01").put("psndeptname", "销售部"))
									.put(new JSONObject().put("psndeptid", "D02").put("psndeptname", "市场部")))
							.put("psngroup", new JSONArray())))));
			host.tap("M16");
			host.tapText("销售部");
			host.tapText("张伟");
			host.server().clearRequests();
			// Tapping the first department row must open that department's list. The check on the
			// body then ensures that D01, not D02, is asked for.
			assertEquals(DeptPsnListActivity.class, host.tapText("销售部").getClass());
			String body = host.server().getRequests().get(0).body;
			assertTrue(body, body.contains("{\"id\":\"psndeptid\",\"value\":\"D01\"}"));
		} finally {
			host.stop();
		}
	}

	@Test
	public void aFoundPersonsPositionFromAPushShowsOnTheMap() throws Exception {
		// Supplies the places answer used to name a position. The finally block clears the system
		// property behind it so that later tests see none.
		StartHost.places("华联超市|39.9825|116.3107|北京市海淀区中关村大街1号|北京市|110108|购物服务\n");
		StartHost host = new StartHost(new File("target/person-map"));
		try {
			Activity board = host.launch(null).run();
			// the answer to a position request comes as a push message of kind 6
			AlarmManager alarms = (AlarmManager) board.getSystemService(Context.ALARM_SERVICE);
			// The poll service's intent is taken from the alarm that the login scheduled, so the
			// service starts exactly as that alarm would start it.
			Intent poll = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
			// The mnc field is itself a JSON string. Its y value of 6 marks the kind that answers
			// a position request, and it also carries the person's id P001 and mobile number.
			host.server().putAnswer("WA00005", "readpushmsg", new JSONObject().put("struct", new JSONArray().put(new JSONObject()
					.put("pushreturn", new JSONArray().put(new JSONObject().put("content", "张伟的位置").put("msgid", "M9")
							.put("servicecode", "CRM").put("badge", "1").put("mnc", new JSONObject().put("y", "6").put("ei", "EV9")
									.put("i", "P001").put("n", "张伟").put("m", "13800138001").put("j", "116.3105")
									.put("w", "39.9823").put("f", "0").toString()))))));
			// Runs one poll by hand, create then startCommand, which fetches the answer set above.
			Robolectric.buildService(WAPollService.class, poll).create().startCommand(0, 1);
			// Lets the poll's request and the resulting notification finish on the main looper.
			host.settle();
			NotificationManager nm = (NotificationManager) board.getSystemService(Context.NOTIFICATION_SERVICE);
			// The notification's content intent is started from the board, as a tap on the
			// notification would start it.
			board.startActivity(shadowOf(shadowOf(nm).getAllNotifications().get(0).contentIntent).getSavedIntent());
			Activity map = host.run();
			assertEquals(MPersonMapActivity.class, map.getClass());
			// the person's card, the place named from the position
			List<String> texts = shown(map);
			// The address text only comes from the places answer, so finding it shows that the
			// pushed position was turned into a named place.
			assertTrue(texts.toString(), texts.contains("张伟") && texts.contains("13800138001")
					&& texts.contains("北京市海淀区中关村大街1号"));
		} finally {
			System.clearProperty("amap.places");
			host.stop();
		}
	}
}
