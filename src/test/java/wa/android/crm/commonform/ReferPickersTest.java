package wa.android.crm.commonform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import wa.android.common.App;
import wa.android.crm.commonform.activity.AddressReferActivity;
import wa.android.crm.commonform.activity.CFComboActivity;
import wa.android.crm.commonform.activity.NewAddressReferActivity;
import wa.android.crm.commonform.data.AddressListVO;
import wa.android.crm.commonform.data.AddressVO;
import wa.android.libs.commonform.data.EnumValueVO;
import wa.android.yonyoucrm.R;
import wa.android.start.StartHost;

/**
 * The pickers the list filter and the forms open: address levels (jobs 1 and 3) and enumerated
 * filter values (job 1).
 */
@RunWith(StartHost.Runner.class)
public class ReferPickersTest {

	private static AddressListVO provinces() {
		List<Map> list = new ArrayList<Map>();
		for (String[] p : new String[][] { { "11", "北京" }, { "31", "上海" } }) {
			Map<String, String> m = new HashMap<String, String>();
			m.put("id", p[0]);
			m.put("name", p[1]);
			list.add(m);
		}
		Map<String, Object> reply = new HashMap<String, Object>();
		reply.put("address", list);
		AddressListVO vo = new AddressListVO();
		vo.setAttributes(reply);
		return vo;
	}

	@Test
	public void filterAddressPickerReturnsTheTappedAddressWithItsEntrance() {
		((App) RuntimeEnvironment.getApplication()).addGlobalVariable("addresslist", provinces());
		Intent in = new Intent(RuntimeEnvironment.getApplication(), AddressReferActivity.class);
		in.putExtra("titlename", "省份");
		in.putExtra("entrance", "majorObjectList_filterAddress");
		AddressReferActivity picker = Robolectric.buildActivity(AddressReferActivity.class, in).setup().get();

		ListView list = (ListView) picker.findViewById(R.id.address_list);
		assertEquals(2, list.getAdapter().getCount());
		list.performItemClick(null, 1, 1);

		ShadowActivity shadow = shadowOf(picker);
		assertTrue(picker.isFinishing());
		assertEquals(AddressReferActivity.RESULT_CODE_ADDRESS, shadow.getResultCode());
		AddressVO picked = (AddressVO) shadow.getResultIntent().getSerializableExtra("address");
		assertEquals("31", picked.getId());
		assertEquals("majorObjectList_filterAddress", shadow.getResultIntent().getStringExtra("entrance"));
		// the list is handed over once
		assertEquals(null, ((App) RuntimeEnvironment.getApplication()).getGlobalVariables("addresslist"));
	}

	@Test
	public void formAddressPickerTakesTheListFromItsIntentAndAnswersWithCode7() {
		Intent in = new Intent(RuntimeEnvironment.getApplication(), NewAddressReferActivity.class);
		in.putExtra("addresslist", provinces());
		NewAddressReferActivity picker = Robolectric.buildActivity(NewAddressReferActivity.class, in).setup().get();

		((ListView) picker.findViewById(R.id.address_list)).performItemClick(null, 0, 0);

		assertEquals(7, shadowOf(picker).getResultCode());
		assertEquals("北京", ((AddressVO) shadowOf(picker).getResultIntent().getSerializableExtra("address")).getName());
	}

	private static ArrayList<EnumValueVO> stages() {
		ArrayList<EnumValueVO> list = new ArrayList<EnumValueVO>();
		for (String[] s : new String[][] { { "1", "初步接触" }, { "2", "需求确认" }, { "3", "商务谈判" } }) {
			EnumValueVO vo = new EnumValueVO();
			vo.setValue(s[0]);
			vo.setText(s[1]);
			list.add(vo);
		}
		list.get(0).setIsselect(true);
		return list;
	}

	@SuppressWarnings("unchecked")
	@Test
	public void multiChoiceFilterReturnsEveryTickedValueOnConfirm() {
		Intent in = new Intent(RuntimeEnvironment.getApplication(), CFComboActivity.class);
		in.putExtra("title", "阶段");
		in.putExtra("filterid", "stage");
		in.putExtra("enumlist", stages());
		in.putExtra("ismultiselected", true);
		CFComboActivity combo = Robolectric.buildActivity(CFComboActivity.class, in).setup().get();

		ListView list = (ListView) combo.findViewById(R.id.combo_list);
		assertTrue("the values chosen before stay ticked", list.isItemChecked(0));
		list.performItemClick(list, 2, 2);
		assertFalse("a multi choice is only returned on confirm", combo.isFinishing());
		combo.findViewById(R.id.combo_ok).performClick();

		assertEquals(CFComboActivity.RESULT_CODE_REFER, shadowOf(combo).getResultCode());
		Intent result = shadowOf(combo).getResultIntent();
		assertEquals("stage", result.getStringExtra("filterid"));
		List<EnumValueVO> picked = (List<EnumValueVO>) result.getSerializableExtra("backeddata");
		assertEquals(2, picked.size());
		assertEquals("1", picked.get(0).getValue());
		assertEquals("3", picked.get(1).getValue());
	}

	@SuppressWarnings("unchecked")
	@Test
	public void singleChoiceFilterReturnsAtTheFirstTap() {
		Intent in = new Intent(RuntimeEnvironment.getApplication(), CFComboActivity.class);
		in.putExtra("filterid", "stage");
		in.putExtra("enumlist", stages());
		in.putExtra("ismultiselected", false);
		CFComboActivity combo = Robolectric.buildActivity(CFComboActivity.class, in).setup().get();

		ListView list = (ListView) combo.findViewById(R.id.combo_list);
		list.performItemClick(list, 1, 1);

		assertTrue(combo.isFinishing());
		List<EnumValueVO> picked = (List<EnumValueVO>) shadowOf(combo).getResultIntent().getSerializableExtra("backeddata");
		assertEquals(1, picked.size());
		assertEquals("2", picked.get(0).getValue());
	}
}
