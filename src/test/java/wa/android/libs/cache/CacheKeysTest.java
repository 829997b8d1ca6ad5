/*
 * Checks the keys that local drafts and cached templates depend on. The first test calls
 * CacheUtils directly, without starting the app, and reads the drafts back from LocalStorageUtil
 * grouped by the form activity's class name. The second opens the task card twice through
 * LibsForms, and the second time the stub server answers that the template is unchanged.
 */
package wa.android.libs.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import wa.android.libs.LibsForms;
import wa.android.libs.commonform.activity.TaskCardCommonFormActivity;
import wa.android.start.StartHost;

/**
 * The cache keys that the forms rest on: a draft saved again under the same key replaces the
 * earlier one while another key keeps its own; a template is cached under its pk and ts, which the
 * next request sends, so the server's "unchanged" answer (flag 0) builds the form from the cache.
 */
@RunWith(StartHost.Runner.class)
public class CacheKeysTest {

	@Test
	public void draftWithTheSameKeyReplacesTheEarlierOne() {
		Context ctx = RuntimeEnvironment.getApplication();
		List<String> desc = Arrays.asList("2026-12-14 08:00", "任务卡", "客户甲");
		CacheUtils.storeDataWithoutCertain(ctx, "first", desc, TaskCardCommonFormActivity.class, "E1_Customer_F01");
		// Same key as the first save, so this one replaces it and the key keeps a single draft.
		CacheUtils.storeDataWithoutCertain(ctx, "second", desc, TaskCardCommonFormActivity.class, "E1_Customer_F01");
		// A different key keeps its own entry, giving 2 drafts in all, not 3.
		CacheUtils.storeDataWithoutCertain(ctx, "other", desc, TaskCardCommonFormActivity.class, "E2_Customer_F01");
		// All three saves name the same form class, so they land in the one list stored under its
		// name.
		List<DataItem> drafts = LocalStorageUtil.getDataFromCache(ctx).get(TaskCardCommonFormActivity.class.getName());
		assertEquals(2, drafts.size());
	}

	@Test
	public void cachedTemplateIsAskedForByPkAndTsAndUsedWhenUnchanged() throws Exception {
		StartHost host = new StartHost(new File("target/libs-cachekeys"));
		try {
			TaskCardCommonFormActivity form = LibsForms.openTaskCard(host);
			String first = host.server().getRequests().toString();
			// On the first open nothing is cached yet, so templatepk goes out empty.
			assertTrue(first, first.contains("{\"id\":\"templatepk\",\"value\":\"\"}"));
			// The header's field count from the server's template is kept to compare with the
			// build from the cache.
			int fields = LibsForms.header(form).getFormViews().size();
			// back returns the board, which taskCardAgain reuses for the second open.
			Activity board = host.back();

			// flag 0 with an empty struct carries no template, so the second form can only be
			// built from the cache.
			host.server().putAnswer("WA00049", "getWorkItemTemplate", new JSONObject().put("flag", 0)
					.put("struct", new JSONArray().put(new JSONObject())));
			host.server().clearRequests();
			Activity again = LibsForms.taskCardAgain(host, board);
			String second = host.server().getRequests().toString();
			assertTrue(second, second.contains("{\"id\":\"templatepk\",\"value\":\"TPL-WORKITEM\"}"));
			assertTrue(second, second.contains("{\"id\":\"ts\",\"value\":\"1\"}"));
			// The same field count shows the cached template was used.
			assertEquals(fields, LibsForms.header(again).getFormViews().size());
		} finally {
			host.stop();
		}
	}
}
