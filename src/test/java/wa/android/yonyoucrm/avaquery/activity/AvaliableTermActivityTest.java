/*
 * Robolectric tests of the available-quantity entry AVA001: the terms screen, a query by its terms
 * into the results list, and the detail opened from a result. StartHost drives the screens and its
 * stub server records each request; bodySince reads the bodies of one action sent from a given
 * count on, which ties every check to the step just done. The second test swaps one stub answer
 * for a refusal before launch to see how the detail handles it.
 */
package wa.android.yonyoucrm.avaquery.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import wa.android.start.StartHost;
import wa.android.yonyoucrm.R;

/**
 * Available quantity (AVA*): the query terms with their default, the results of a query
 * by those terms, a result's detail; the terms are kept, so the next query of the terms sends
 * their version.
 */
@RunWith(StartHost.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AvaliableTermActivityTest {

	@Test
	public void termsQueryResultsAndDetail() throws Exception {
		StartHost host = new StartHost(new File("target/ava-test"));
		try {
			host.launch(null).run();
			Activity terms = host.tap("AVA001");
			assertEquals("AvaliableTermActivity", terms.getClass().getSimpleName());
			// Read from request 0, since this is the first time the terms are asked for.
			String first = host.bodySince(0, "getAvaQueryTerms");
			// The first query carries ts with an empty value, because nothing is kept yet.
			assertTrue(first, first.contains("{\"id\":\"ts\",\"value\":\"\"}"));
			List<String> shown = StartHost.texts(terms.findViewById(R.id.items_container), new ArrayList<String>());
			assertTrue(shown.toString(), shown.contains("库存组织") && shown.contains("北京分公司") && shown.contains("物料名称"));

			// The first text edit of the terms, which the test types the material name into; it
			// must be visible before typing.
			EditText name = (EditText) terms.findViewById(R.id.cfViewTextEdit);
			assertTrue(StartHost.shown(name));
			host.type(name, "办公椅");
			int sent = host.server().getRequests().size();
			host.tap(terms.findViewById(R.id.ava_sure));
			String query = host.bodySince(sent, "getAvaDataList");
			// The query carries ORG01 as well as the typed name.
			assertTrue(query, query.contains("ORG01") && query.contains("办公椅"));
			RecyclerView results = (RecyclerView) terms.findViewById(R.id.ava_listview);
			shown = StartHost.texts(results, new ArrayList<String>());
			assertTrue(shown.toString(), shown.contains("办公椅 A100") && shown.contains("120"));

			sent = host.server().getRequests().size();
			StartHost.touch(results, "办公椅 A100");
			Activity detail = host.run();
			assertEquals("AvaDetailActivity", detail.getClass().getSimpleName());
			// The detail is asked for by the touched result's id, AV001.
			assertTrue(host.bodySince(sent, "getAvaDataDetail").contains("AV001"));
			shown = StartHost.texts(detail.findViewById(R.id.items_container), new ArrayList<String>());
			assertTrue(shown.toString(), shown.contains("可用量") && shown.contains("120"));

			// closed and opened again: the kept terms' version goes with the request
			host.back();
			host.back();
			sent = host.server().getRequests().size();
			host.tap("AVA001");
			// This time ts carries the kept terms' version instead of an empty value.
			assertTrue(host.bodySince(sent, "getAvaQueryTerms").contains("{\"id\":\"ts\",\"value\":\"20261201080000\"}"));
		} finally {
			host.stop();
		}
	}

	@Test
	public void aFailedDetailLeavesNoSpinner() throws Exception {
		StartHost host = new StartHost(new File("target/ava-failed-test"));
		try {
			// no shipped answer refuses a detail
			host.server().putAnswer("WA00049", "getAvaDataDetail", new JSONObject().put("flag", 1).put("desc", "无权查看"));
			host.launch(null).run();
			Activity terms = host.tap("AVA001");
			host.tap(terms.findViewById(R.id.ava_sure));
			StartHost.touch((RecyclerView) terms.findViewById(R.id.ava_listview), "办公椅 A100");
			Activity detail = host.run();
			assertEquals("AvaDetailActivity", detail.getClass().getSimpleName());
			assertEquals("无权查看", ShadowToast.getTextOfLatestToast());
			// The latest dialog is the one shown while the detail loaded; it must be closed once
			// the refusal arrives.
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
		} finally {
			host.stop();
		}
	}
}
