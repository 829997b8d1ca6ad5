/*
 * Tests how TaskBillVO and the WA utilities turn the nested maps a task bill arrives as into rows,
 * data blocks and a display style, and how DateUtil groups rows by day. Small builders assemble
 * the maps: row makes one bill item, bodyTab wraps items into a body tab with its row count, and
 * card builds a whole bill with a head and two body tabs.
 */
package nc.vo.wa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import nc.vo.wa.component.struct.DataVO;
import nc.vo.wa.component.struct.RowVO;
import nc.vo.wa.component.taskcenter.TaskBillVO;
import nc.vo.wa.util.DataRowUtil;
import nc.vo.wa.util.DateUtil;

import org.junit.Test;

public class WAValueObjectsTest {

	/**
	 * Keys come in pairs after the digest flag, so kv needs an even length or kv[i + 1] runs past
	 * the end; the linked map keeps the digest flag first and the fields in the order given.
	 */
	private static Map<String, Object> row(boolean digest, String... kv) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("digest", digest);
		for (int i = 0; i < kv.length; i += 2) {
			m.put(kv[i], kv[i + 1]);
		}
		return m;
	}

	/**
	 * rowcnt is kept as text and is expected back unchanged from getRowcnt.
	 */
	private static Map<String, Object> bodyTab(String rowcnt, Map<String, Object>... billItems) {
		Map<String, Object> tab = new HashMap<String, Object>();
		tab.put("billItemData", new ArrayList<Object>(Arrays.asList(billItems)));
		Map<String, Object> body = new HashMap<String, Object>();
		body.put("tabContent", new ArrayList<Object>(Arrays.asList(tab)));
		body.put("rowcnt", rowcnt);
		return body;
	}

	/** A task bill card: head fields, two body tabs (the first with a child row), as the server sends it. */
	private static Map<String, List<Map<String, Object>>> card() {
		LinkedHashMap<String, Object> headItem = new LinkedHashMap<String, Object>();
		headItem.put("单据号", "SO-001");
		headItem.put("客户", "ACME");
		headItem.put("备注", "dropped");
		LinkedHashMap<String, Object> headTab = new LinkedHashMap<String, Object>();
		headTab.put("billItemData", new ArrayList<Object>(Arrays.asList(headItem)));
		Map<String, Object> head = new HashMap<String, Object>();
		// Unlike the body, the head's tabContent is a single map, not a list.
		head.put("tabContent", headTab);
		Map<String, List<Map<String, Object>>> card = new HashMap<String, List<Map<String, Object>>>();
		card.put("head", new ArrayList<Map<String, Object>>(Arrays.asList(head)));
		@SuppressWarnings("unchecked")
		Map<String, Object> first = bodyTab("2", row(true, "物料", "Widget"), row(false, "数量", "3"));
		@SuppressWarnings("unchecked")
		Map<String, Object> second = bodyTab("1", row(true, "费用", "Freight"));
		card.put("body", new ArrayList<Map<String, Object>>(Arrays.asList(first, second)));
		return card;
	}

	@Test
	public void taskBillBuildsRowsDataAndStyleFromTheCard() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("billtypename", "销售订单");
		map.put("taskbill", card());
		TaskBillVO bill = new TaskBillVO();
		bill.setAttributes(map);

		assertFalse(bill.isNull());
		assertEquals("销售订单", bill.getTitle());
		RowVO headRow = bill.getListrow().get(0);
		// Of the three head fields, only the first two are expected in the head row.
		assertEquals(2, headRow.getItem().size());
		assertEquals("单据号", headRow.getItem().get(0).getName());
		assertEquals(Arrays.asList("SO-001"), headRow.getItem().get(0).getValue());

		DataVO data = bill.getData();
		assertEquals("2", data.getRowcnt());
		assertEquals("2", bill.getRowcnt());
		// Style 2 comes from the child row in the first tab; the second tab, which has no
		// children, gets style 1.
		assertEquals("2", bill.getStyle());
		RowVO bodyRow = data.getRow().get(0);
		assertEquals(Arrays.asList("Widget"), bodyRow.getItem().get(0).getValue());
		assertEquals(1, bodyRow.getChild().size());

		assertEquals(2, bill.getDatas().size());
		assertEquals("1", bill.getDatas().get(1).getRowcnt());
		assertEquals("1", bill.getDatas().get(1).getStyle());
		assertEquals("Freight", bill.getDatas().get(1).getRow().get(0).getItem().get(0).getValue().get(0));
	}

	@Test
	public void htmlContentTurnsTheTaskBillIntoStyleThree() {
		Map<String, Object> html = new HashMap<String, Object>();
		html.put("htmlname", "bill.html");
		html.put("htmlfile", "<p>ok</p>".getBytes());
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("taskbill", card());
		map.put("htmlcontent", new ArrayList<Object>(Arrays.asList(html)));
		TaskBillVO bill = new TaskBillVO();
		bill.setAttributes(map);

		// Any html content makes the style 3, even though this card's rows alone would give 2.
		assertEquals("3", bill.getStyle());
		assertEquals("bill.html", bill.getHtmlcontent().get(0).getHtmlname());
		// The file bytes come back as their Base64 text.
		assertEquals("PHA+b2s8L3A+", bill.getHtmlcontent().get(0).getHtmlfile());
		assertFalse(bill.getHtmlcontent().get(0).isNull());
	}

	@Test
	public void styleFollowsRowsAndChildRows() {
		// Style is 0 for no data or empty data; a single tab with one plain row gives 1.
		assertEquals("0", DataRowUtil.getStyle(null));
		assertEquals("0", DataRowUtil.getStyle(new DataVO()));
		@SuppressWarnings("unchecked")
		Map<String, Object> tab = bodyTab("1", row(true, "物料", "Widget"));
		Map<String, List<Map<String, Object>>> card = new HashMap<String, List<Map<String, Object>>>();
		card.put("body", new ArrayList<Map<String, Object>>(Arrays.asList(tab)));
		assertEquals("1", DataRowUtil.getSingleDataVO(card).getStyle());
		assertTrue(DataRowUtil.getMultiDataVO(new HashMap<String, List<Map<String, Object>>>()).isEmpty());
		// A card without a body gives an empty list from getMultiDataVO but null from
		// getSingleDataVO.
		assertNull(DataRowUtil.getSingleDataVO(new HashMap<String, List<Map<String, Object>>>()));
	}

	private static Map<String, String> dated(String date) {
		Map<String, String> m = new HashMap<String, String>();
		m.put("date", date);
		return m;
	}

	@Test
	public void dateUtilGroupsRowsByDay() {
		// Builds dates relative to now (today, yesterday, and 7 and 67 days back) and lists them
		// out of order.
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
		Calendar c = Calendar.getInstance();
		String today = f.format(c.getTime());
		c.add(Calendar.DAY_OF_MONTH, -1);
		String yesterday = f.format(c.getTime());
		c.add(Calendar.DAY_OF_MONTH, -6);
		String weekAgo = f.format(c.getTime());
		c.add(Calendar.DAY_OF_MONTH, -60);
		String old = f.format(c.getTime());
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>(Arrays.asList(dated(old + " 08:00:00"),
				dated(today + " 12:45:16"), dated(weekAgo), dated(yesterday + " 01:04:22")));

		Map<String, List<Map<String, String>>> groups = DateUtil.getGroups(rows, "date");

		// The groups come in the order today, yesterday, last week, earlier, whatever the input
		// order; today's entry keeps only its time, the others keep only the date part, and null
		// rows give null.
		assertEquals(Arrays.asList("今天", "昨天", "上周", "更早"), new ArrayList<String>(groups.keySet()));
		assertEquals("12:45:16", groups.get("今天").get(0).get("date"));
		assertEquals(yesterday, groups.get("昨天").get(0).get("date"));
		assertEquals(old, groups.get("更早").get(0).get("date"));
		assertNull(DateUtil.getGroups(null, "date"));
	}
}
