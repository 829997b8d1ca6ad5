/*
 * Tests transactions, reached through the 我的事务 tab of the approval tasks. It covers composing one
 * with a recipient and a device photo, a sent one's detail with its photo and attachments, the
 * unread received ones with a reply, an attachment size shown as the server gives it, and a
 * refused reply. Requests are checked through sent(), and files handed to other apps through the
 * intents that StartHost records in elsewhere(). putAnswer replaces the server's answer for one
 * action before launch, so the app meets that answer the first time it asks.
 */
package wa.android.transaction.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import wa.android.app.transaction.R;
import wa.android.libs.photoselector.PhotoItem;
import wa.android.start.StartHost;
import wa.android.start.StartHost.Pictures;
import wa.stub.server.WAStubServer;

/** Transactions, from the approval tasks' transaction tab. */
@RunWith(StartHost.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TransactionsTest {

	static String sent(StartHost host, String action) {
		StringBuilder bodies = new StringBuilder();
		for (WAStubServer.Recorded r : host.server().getRequests()) {
			// Only actions under WA00047 count; the match is a plain substring of the actions'
			// text.
			if (r.actions().contains("WA00047/" + action)) {
				bodies.append(r.body).append('\n');
			}
		}
		return bodies.toString();
	}

	/** The last file handed to a viewer is the named picture, as downloaded. */
	private static void opens(StartHost host, String name) {
		// Takes the last intent in elsewhere(), so it must run right after the tap that opened the
		// file. It checks for a view action with an image type and the expected file name, and
		// that the file on disk decodes as a bitmap.
		Intent view = host.elsewhere().get(host.elsewhere().size() - 1);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertTrue(view.getType(), view.getType().startsWith("image/"));
		assertEquals(name, new File(view.getData().getPath()).getName());
		assertNotNull(BitmapFactory.decodeFile(view.getData().getPath()));
	}

	private static List<String> shown(Activity a) {
		return StartHost.texts(a.getWindow().getDecorView(), new ArrayList<String>());
	}

	@Test
	public void sentListNewWithRecipientAndPhotoDetailAndAReplyToAReceivedOne() throws Exception {
		StartHost host = new StartHost(new File("target/transactions"));
		try {
			host.launch(null).run();
			host.tap("M10");
			// the transaction tab, as the function list holds M19
			Activity list = host.tapText("我的事务");
			assertTrue(shown(list).contains("请确认华联超市端架陈列照片"));

			// a new one: a recipient from a group page, a photo of the device, a text
			Activity compose = host.tap(list.findViewById(R.id.notify_msglist_rightBtn));
			Activity picker = host.tap(compose.findViewById(R.id.addrecvers));
			host.tapText("市场部");
			host.tapText("王强");
			host.tap(picker.findViewById(R.id.titlepanel_rightBtn));
			assertTrue(shown(compose).contains("王强"));

			// An 8-by-8 JPEG is written to the cache dir so the picker has a real file to offer;
			// the stream is closed before use so the file is complete.
			File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shelf.jpg");
			FileOutputStream out = new FileOutputStream(photo);
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
			out.close();
			// the device's pictures: that one
			Pictures.paths.clear();
			Pictures.paths.add(photo.getPath());
			Robolectric.setupContentProvider(Pictures.class, MediaStore.AUTHORITY);
			// + opens the photo picker, which lists the file by its path; the platform's ok string
			// confirms the choice.
			host.tapText("+");
			host.tapText(photo.getPath());
			host.tapText(RuntimeEnvironment.getApplication().getString(android.R.string.ok));

			host.type(compose.findViewById(R.id.mailcontents), "请今天下班前回复陈列照片");
			// Requests are cleared just before sending, so the body checked belongs to the submit.
			// The file name in it shows the photo went out with the text.
			host.server().clearRequests();
			host.tap(compose.findViewById(R.id.titlepanel_rightBtn));
			String submitted = sent(host, "submitSourceTransaction");
			assertTrue(submitted, submitted.contains("请今天下班前回复陈列照片") && submitted.contains("P003")
					&& submitted.contains("shelf.jpg"));
			// After a successful submit the compose screen is gone and the list is on top again.
			assertEquals(list, host.top());

			// a sent one's detail: its text, recipients and reply history
			Activity detail = host.tapText("请确认华联超市端架陈列照片");
			List<String> texts = shown(detail);
			assertTrue(texts.toString(), texts.contains("端架已按方案陈列，请确认照片并回复意见。")
					&& texts.contains("已收到，下午去门店核对。"));
			// its own photo's cell shows (no address given: a plain tile), drawn on the white screen
			PhotoItem cell = StartHost.find(detail.getWindow().getDecorView(), PhotoItem.class);
			Bitmap drawn = Bitmap.createBitmap(cell.getWidth(), cell.getHeight(), Bitmap.Config.ARGB_8888);
			drawn.eraseColor(Color.WHITE);
			cell.draw(new Canvas(drawn));
			assertNotEquals(Color.WHITE, drawn.getPixel(cell.getWidth() / 2, cell.getHeight() / 2));
			// its own photo and the reply step's attachment each download and open as a picture
			host.server().clearRequests();
			host.tap(cell);
			// getAttachment carries the file id as a single value, not as a list like the items of
			// the list requests.
			assertTrue(sent(host, "getAttachment").contains("{\"id\":\"id\",\"value\":\"F001\"}"));
			opens(host, "端架陈列.jpg");
			// writeflag on the detail opens the attachment list of the reply step.
			Activity files = host.tap(detail.findViewById(R.id.writeflag));
			assertTrue(shown(files).toString(), shown(files).contains("门店核对.jpg"));
			host.server().clearRequests();
			host.tapText("门店核对.jpg");
			assertTrue(sent(host, "getAttachment").contains("{\"id\":\"id\",\"value\":\"F101\"}"));
			opens(host, "门店核对.jpg");
			host.tap(files.findViewById(R.id.miniemaildetail_backBtn));
			host.tap(detail.findViewById(R.id.miniemaildetail_backBtn));

			// the unread ones received (one title bar: the list's), one's detail and a reply
			Activity unread = host.tapText("当前未读：1");
			// task_assign is the title bar's text, so a count of exactly 1 rules out a second bar.
			assertEquals(1, java.util.Collections.frequency(shown(unread), unread.getString(R.string.task_assign)));
			Activity received = host.tapText("周五前更新永辉超市库存表");
			assertTrue(shown(received).contains("请在周五前更新永辉超市（浦东店）的库存表并上传。"));
			// sendBtn opens the reply screen. The reply body must hold the text and the id of the
			// received transaction, TR101.
			Activity reply = host.tap(received.findViewById(R.id.sendBtn));
			host.type(reply.findViewById(R.id.mailcontents), "已更新，见附件");
			host.server().clearRequests();
			host.tap(reply.findViewById(R.id.titlepanel_rightBtn));
			String replied = sent(host, "submitAcceptTransaction");
			assertTrue(replied, replied.contains("已更新，见附件") && replied.contains("TR101"));
		} finally {
			host.stop();
		}
	}

	@Test
	public void anAttachmentSizeInMegabytesIsShownAsGiven() throws Exception {
		StartHost host = new StartHost(new File("target/transactions-size"));
		try {
			// Set before launch, the answer gives filesize as 1.5MB, and the file screen must show
			// that string unchanged next to the name.
			host.server().putAnswer("WA00047", "getAttachmentList", new JSONObject("{\"struct\":[{\"attachmentlist\":{\"count\":\"1\","
					+ "\"attachment\":[{\"fileid\":\"F101\",\"filename\":\"门店核对.jpg\",\"name\":\"门店核对.jpg\",\"filesize\":\"1.5MB\"}]}}]}"));
			host.launch(null).run();
			host.tap("M10");
			host.tapText("我的事务");
			Activity detail = host.tapText("请确认华联超市端架陈列照片");
			Activity files = host.tap(detail.findViewById(R.id.writeflag));
			assertTrue(shown(files).toString(), shown(files).contains("门店核对.jpg") && shown(files).contains("1.5MB"));
		} finally {
			host.stop();
		}
	}

	@Test
	public void aRefusedReplyIsToldAndTheReplyStays() throws Exception {
		StartHost host = new StartHost(new File("target/transactions-refused"));
		try {
			// flag 1 with a desc makes the server refuse the reply; the desc must come back as the
			// toast text.
			host.server().putAnswer("WA00047", "submitAcceptTransaction", new JSONObject("{\"flag\":1,\"desc\":\"事务已关闭\"}"));
			host.launch(null).run();
			host.tap("M10");
			host.tapText("我的事务");
			host.tapText("当前未读：1");
			Activity received = host.tapText("周五前更新永辉超市库存表");
			Activity reply = host.tap(received.findViewById(R.id.sendBtn));
			host.type(reply.findViewById(R.id.mailcontents), "已更新，见附件");
			host.tap(reply.findViewById(R.id.titlepanel_rightBtn));
			assertEquals("事务已关闭", ShadowToast.getTextOfLatestToast());
			// After the refusal the reply screen stays on top with its send button enabled, so the
			// reply can be sent again.
			assertEquals(reply, host.top());
			assertTrue(reply.findViewById(R.id.titlepanel_rightBtn).isEnabled());
		} finally {
			host.stop();
		}
	}
}
