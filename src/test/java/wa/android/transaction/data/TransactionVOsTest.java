package wa.android.transaction.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Transactions and their history as the lists and the detail read them from the server. */
public class TransactionVOsTest {

	private static Map<String, Object> map(Object... kv) {
		Map<String, Object> m = new HashMap<String, Object>();
		for (int i = 0; i < kv.length; i += 2) {
			m.put((String) kv[i], kv[i + 1]);
		}
		return m;
	}

	@Test
	public void aListedTransactionWithoutFlagsReadsAsNotRepliedAndWithoutAttachments() {
		TransactionList list = new TransactionList();
		List<Map> items = new ArrayList<Map>();
		items.add(map("id", "1", "historyid", "h1", "title", "送货", "date", "12-14", "isread", "Y",
				"unitlist", new ArrayList<Object>(Arrays.asList(map("id", "u1", "name", "张三")))));
		items.add(map("id", "2", "title", "回款"));
		list.setAttribute(items);

		TransactionItem first = list.getTransactionlist().get(0);
		assertEquals("h1", first.getHistoryid());
		assertEquals("12-14", first.getShowDate());
		assertTrue(first.isIsread());
		assertEquals("张三", first.getItemlist().get(0).getName());
		TransactionItem second = list.getTransactionlist().get(1);
		// the list compares these flags with equals, so they are never null
		assertEquals("", second.getReply());
		assertEquals("", second.getIshasatt());
		assertFalse(second.isIsread());
	}

	@Test
	public void eachHistoryStepKeepsItsPeople() {
		HistoryListVO history = new HistoryListVO();
		Map<String, Object> step = map("id", "s1", "text", "已处理", "date", "12-15", "ishasatt", "N", "unitlist",
				new ArrayList<Object>(Arrays.asList(map("id", "u1", "name", "李四", "code", "001"))));
		List<Map<String, Object>> steps = new ArrayList<Map<String, Object>>();
		steps.add(step);
		history.setAttributes(map("history", steps));

		HistoryVO vo = history.getHistorylist().get(0);
		assertEquals("已处理", vo.getText());
		assertEquals("12-15", vo.getShowDate());
		assertEquals("李四", vo.getUnitList().get(0).getName());
	}
}
