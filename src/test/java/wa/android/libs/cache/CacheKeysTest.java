package wa.android.libs.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import wa.android.common.CoreTestApp;
import wa.android.libs.LibsForms;
import wa.android.libs.LibsTests;
import wa.android.libs.commonform.activity.TaskCardCommonFormActivity;
import wa.stub.server.WAStubServer;

/**
 * The cache keys that the forms rest on: a draft saved again under the same key replaces the
 * earlier one while another key keeps its own; a template is cached under its pk and ts, which the
 * next request sends, so the server's "unchanged" answer (flag 0) builds the form from the cache.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CoreTestApp.class)
public class CacheKeysTest {
	private WAStubServer server;

	@Before
	public void setUp() throws Exception {
		server = LibsTests.startAndLogin();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void draftWithTheSameKeyReplacesTheEarlierOne() {
		Context ctx = RuntimeEnvironment.getApplication();
		List<String> desc = Arrays.asList("2026-12-14 08:00", "任务卡", "客户甲");
		CacheUtils.storeDataWithoutCertain(ctx, "first", desc, TaskCardCommonFormActivity.class, "E1_Customer_F01");
		CacheUtils.storeDataWithoutCertain(ctx, "second", desc, TaskCardCommonFormActivity.class, "E1_Customer_F01");
		CacheUtils.storeDataWithoutCertain(ctx, "other", desc, TaskCardCommonFormActivity.class, "E2_Customer_F01");
		List<DataItem> drafts = LocalStorageUtil.getDataFromCache(ctx).get(TaskCardCommonFormActivity.class.getName());
		assertEquals(2, drafts.size());
	}

	@Test
	public void cachedTemplateIsAskedForByPkAndTsAndUsedWhenUnchanged() throws Exception {
		LibsForms.answerTemplate(server);
		LibsForms.open(LibsForms.taskCardIntent());
		String first = server.getRequests().get(0).json().toString();
		assertTrue(first, first.contains("{\"id\":\"templatepk\",\"value\":\"\"}"));

		server.putAnswer("WA00049", "getWorkItemTemplate", new JSONObject().put("flag", 0)
				.put("struct", new JSONArray().put(new JSONObject())));
		server.clearRequests();
		TaskCardCommonFormActivity again = LibsForms.open(LibsForms.taskCardIntent());
		String second = server.getRequests().get(0).json().toString();
		assertTrue(second, second.contains("{\"id\":\"templatepk\",\"value\":\"TPL1\"}"));
		assertTrue(second, second.contains("{\"id\":\"ts\",\"value\":\"1\"}"));
		assertEquals(2, LibsForms.layout(again).getHeaderGroupList().get(0).getFormViews().size());
	}
}
