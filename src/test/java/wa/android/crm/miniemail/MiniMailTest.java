package wa.android.crm.miniemail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Environment;
import android.widget.EditText;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import wa.android.crm.miniemail.activity.MiniEmailDetailActivity;
import wa.android.crm.miniemail.activity.MiniEmailListActivity;
import wa.android.crm.miniemail.activity.NewMailActivity;
import wa.android.crm.miniemail.activity.PersonListActivity;
import wa.android.crm.CrmJobs;
import wa.android.start.StartHost;
import wa.android.yonyoucrm.R;

/**
 * Mini mail (job 11): the inbox of the main board's mail entry, a mail with its attachment
 * fetched, and a new mail to a recipient picked from the server's list.
 */
@RunWith(StartHost.Runner.class)
public class MiniMailTest {

	@Test
	public void aMailIsReadWithItsAttachmentAndANewOneSent() throws Exception {
		// a device with a memory card
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
		StartHost host = new StartHost(new File("target/crm-minimail"));
		try {
			host.launch(null).run();
			Activity inbox = host.tap("M08");
			assertEquals(MiniEmailListActivity.class, inbox.getClass());
			assertTrue(CrmJobs.shown(inbox).toString(), CrmJobs.shown(inbox).contains("收件箱(1)") && CrmJobs.shown(inbox).contains("王经理"));

			Activity mail = host.tapText("12月服务排期");
			assertEquals(MiniEmailDetailActivity.class, mail.getClass());
			assertTrue(CrmJobs.shown(mail).toString(), CrmJobs.shown(mail).contains("请查收附件中的12月服务排期表，有冲突请回复。"));
			host.tapText("排期表.txt");
			File saved = new File(Environment.getExternalStorageDirectory(), "com/galnovex/排期表.txt");
			assertTrue(new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8).contains("南方机械厂"));

			mail.findViewById(R.id.miniemaildetail_backBtn).performClick();
			assertEquals(inbox, host.run());

			inbox.findViewById(R.id.notify_msglist_rightBtn).performClick();
			Activity reply = host.run();
			assertEquals(NewMailActivity.class, reply.getClass());
			reply.findViewById(R.id.addrecvers).performClick();
			Activity people = host.run();
			assertEquals(PersonListActivity.class, people.getClass());
			people.findViewById(R.id.staffsearch_editText).performClick();
			host.settle();
			host.tapText(people.getString(com.galnovex.utils.R.string.all));
			host.tapText("赵敏");
			people.findViewById(com.galnovex.utils.R.id.titlepanel_rightText).performClick();
			assertEquals(reply, host.run());
			assertTrue(CrmJobs.shown(reply).toString(), CrmJobs.shown(reply).contains("赵敏"));

			((EditText) reply.findViewById(R.id.mailcontents)).setText("16日的巡检可以。");
			host.server().clearRequests();
			reply.findViewById(com.galnovex.utils.R.id.titlepanel_rightBtn).performClick();
			host.run();
			String sent = host.server().getRequests().get(0).body;
			assertTrue(sent, sent.contains("sendYYMiniMail") && sent.contains("16日的巡检可以。")
					&& sent.contains("U003"));
			assertTrue(reply.isFinishing());
		} finally {
			host.stop();
		}
	}
}
