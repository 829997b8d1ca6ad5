package wa.android.task.vo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.app.Application;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import nc.vo.wa.component.struct.DataVO;
import nc.vo.wa.component.struct.ItemVO;
import nc.vo.wa.component.struct.RowVO;
import nc.vo.wa.component.taskcenter.TaskBillVO;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TaskDetailVOTest {

	private static RowVO row(String... values) {
		List<ItemVO> items = new ArrayList<ItemVO>();
		for (String v : values) {
			items.add(new ItemVO("n", v));
		}
		RowVO row = new RowVO();
		row.setItem(items);
		return row;
	}

	private static DataVO data(String style, String name, RowVO... rows) {
		DataVO data = new DataVO();
		data.setStyle(style);
		data.setName(name);
		data.setRowcnt("(" + rows.length + ")");
		data.setRow(new ArrayList<RowVO>(Arrays.asList(rows)));
		return data;
	}

	@Test
	public void theBillsMainBodyAndFurtherBodiesAreReadForTheDetailScreen() {
		TaskBillVO bill = new TaskBillVO();
		bill.setTitle("报销单");
		bill.setIshaveflowchart("Y");
		bill.setListrow(new ArrayList<RowVO>(Arrays.asList(row("金额", "100"))));
		bill.setData(data("1", "明细", row("a", "b"), row("c", "d", "e", "f", "g")));
		bill.setDatas(new ArrayList<DataVO>(Arrays.asList(data("0", "备注"), data("x", "坏"))));

		TaskDetailVO detail = new TaskDetailVO();
		detail.setBill(bill);

		assertEquals("报销单", detail.getTitle());
		assertEquals("Y", detail.getIshaveflowchart());
		assertEquals(1, detail.getHeaderRows().size());
		assertEquals(1, detail.getStyle());
		assertEquals("(2)", detail.getRowCount());
		assertArrayEquals(new String[] { "a", "b", "", "" }, detail.getBodyHeaderList().get(0));
		// a row shows at most four values
		assertArrayEquals(new String[] { "c", "d", "e", "f" }, detail.getBodyHeaderList().get(1));
		// a further body that cannot be read is left out
		assertEquals(1, detail.getBodyContentList().size());
		assertEquals("备注", detail.getBodyContentList().get(0).getName());
	}

	@Test
	public void aBillWithoutMainBodyShowsNoBody() {
		TaskDetailVO detail = new TaskDetailVO();
		detail.setBill(new TaskBillVO());
		assertTrue(detail.isIsnull());
		assertTrue(detail.getBodyContentList().isEmpty());
	}
}
