package wa.android.crm.commonform.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import wa.android.crm.commonform.filed.FieldValueCommon;
import wa.android.libs.commonform.filed.AbsFieldValue;

/** The body lines of a saved form (job 3): what each line's action sends. */
public class CFSaveBodyDataVOTest {

	private static List<AbsFieldValue> line(String product, String num) {
		List<AbsFieldValue> row = new ArrayList<AbsFieldValue>();
		row.add(new FieldValueCommon("pk_product", product));
		row.add(new FieldValueCommon("nnum", num));
		return row;
	}

	@Test
	public void aDeletedLineSendsItsActionOnlyAndTheOthersTheirValues() throws Exception {
		CFSaveBodyDataVO body = new CFSaveBodyDataVO();
		body.addBodyRow(line("P1", "2"), "so_b", "add");
		body.addBodyRow(line("P2", "5"), "so_b", "del");
		body.addBodyRow(line("P3", null), "so_b", "edit");

		JSONArray lines = body.toWAParameter().toJSONObject().getJSONArray("so_b");
		assertEquals(3, lines.length());
		JSONObject added = lines.getJSONObject(0);
		assertEquals("add", added.getString("actiondesc"));
		assertEquals("2", added.getJSONObject("bitemvaluelist").getJSONObject("nnum").getString("realvalue"));
		assertEquals("del", lines.getJSONObject(1).getString("actiondesc"));
		assertFalse(lines.getJSONObject(1).has("bitemvaluelist"));
		// an empty field goes out as an empty value
		assertEquals("", lines.getJSONObject(2).getJSONObject("bitemvaluelist").getJSONObject("nnum").getString("realvalue"));
	}

	@Test
	public void severalBodiesGoOutEachUnderItsOwnChildDocument() throws Exception {
		CFSaveBodyDataVO rules = new CFSaveBodyDataVO();
		rules.addBodyRow(line("R1", "1"), "RULE_A", "add");
		CFSaveBodyDataVO others = new CFSaveBodyDataVO();
		others.addBodyRow(line("R2", "1"), "RULE_B", "add");
		others.addBodyRow(line("R3", "1"), "RULE_B", "add");

		JSONObject sent = new CFSaveBodyDataVO().toWAParameter(0, Arrays.asList(rules, others)).toJSONObject();
		assertEquals(1, sent.getJSONArray("RULE_A").length());
		assertEquals(2, sent.getJSONArray("RULE_B").length());
		assertEquals("R3", sent.getJSONArray("RULE_B").getJSONObject(1).getJSONObject("bitemvaluelist")
				.getJSONObject("pk_product").getString("realvalue"));
	}
}
