package wa.android.crm.commonform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import wa.android.common.CoreTests;
import wa.android.common.activity.AboutActivity;
import wa.android.common.activity.BaseActivity;
import wa.android.crm.commonform.data.AddressListVO;
import wa.android.crm.commonform.data.BatchRelatedValue;
import wa.android.crm.commonform.data.ExceptionEncapsulationVO;
import wa.android.crm.commonform.data.ReferToItemVO;
import wa.android.crm.commonform.dataprovider.AddressProvider;
import wa.android.crm.commonform.dataprovider.BReferRelatedProvider;
import wa.android.start.StartHost;

/**
 * The requests behind the form fields (job 3): the addresses of the next level and the values a
 * picked refer brings into its related fields, against the stand-in server.
 */
@RunWith(StartHost.Runner.class)
public class FormProvidersTest {

	@Rule
	public final CoreTests.StandInServer stand = new CoreTests.StandInServer();

	private BaseActivity screen;
	private final List<Message> got = new ArrayList<Message>();
	private Handler handler;

	@Before
	public void setUp() throws Exception {
		screen = Robolectric.buildActivity(AboutActivity.class).setup().get();
		handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				got.add(Message.obtain(msg));
			}
		};
	}

	private static JSONObject struct(String json) throws Exception {
		return new JSONObject("{\"struct\":[" + json + "]}");
	}

	@Test
	public void theAddressesBelowALevelComeBackAsTheAddressList() throws Exception {
		stand.server().putAnswer("WA00049", "getLowerLevelAddressReferTo", struct(
				"{\"addresslist\":{\"address\":[{\"id\":\"110100\",\"name\":\"北京市\"},{\"id\":\"110200\",\"name\":\"县\"}]}}"));
		new AddressProvider(screen, handler).getLowerLevelAddressReferTo("110000", "CN");
		CoreTests.waitFor(() -> !got.isEmpty());

		assertEquals(Arrays.asList("WA00049/getLowerLevelAddressReferTo"), stand.server().getRequests().get(0).actions());
		String sent = stand.server().getRequests().get(0).body;
		assertTrue(sent, sent.contains("110000") && sent.contains("CN"));
		assertEquals(0, got.get(0).what);
		AddressListVO list = (AddressListVO) ((Map) got.get(0).obj).get("addresslist");
		assertEquals(2, list.getAddresslist().size());
		assertEquals("北京市", list.getAddresslist().get(0).getName());
	}

	@Test
	public void aRefusalIsHandedOnWithTheServersText() throws Exception {
		stand.server().putAnswer("WA00049", "getLowerLevelAddressReferTo",
				new JSONObject("{\"flag\":1,\"desc\":\"没有下级地址\",\"struct\":[]}"));
		new AddressProvider(screen, handler).getLowerLevelAddressReferTo("", "");
		CoreTests.waitFor(() -> !got.isEmpty());

		assertEquals(5, got.get(0).what);
		ExceptionEncapsulationVO ex = (ExceptionEncapsulationVO) ((Map) got.get(0).obj).get("flagexception");
		assertEquals(Arrays.asList("没有下级地址"), ex.getFlagmessageList());
	}

	private static ReferToItemVO customerRefer() {
		ReferToItemVO refer = new ReferToItemVO();
		refer.setItemkey("pk_account_vname");
		refer.setReferto("customer");
		refer.setPkvalue("C001");
		refer.setRelatedpathlist(Arrays.asList("vaddress"));
		return refer;
	}

	@Test
	public void severalLinesFallBackToTheFirstLineWhenTheServerCannotFillThemAtOnce() throws Exception {
		stand.server().putAnswer("WA00049", "getMultiRowsReferRelatedValues",
				new JSONObject("{\"flag\":-1,\"desc\":\"不支持多行\",\"struct\":[]}"));
		stand.server().putAnswer("WA00049", "getBatchReferRelatedValues", struct("{\"batchrelatedvalue\":{\"relatevaluelist\":"
				+ "[{\"itemkey\":\"pk_account_vname\",\"relatedvaluelist\":[{\"relatedpath\":\"vaddress\",\"relatedvalue\":\"北京\"}]}]}}"));
		Map<String, List<ReferToItemVO>> lines = new HashMap<String, List<ReferToItemVO>>();
		lines.put("0", Arrays.asList(customerRefer()));
		lines.put("1", Arrays.asList(customerRefer()));
		new BReferRelatedProvider(screen, handler).getMultiBatchReferRelatedValues(lines);
		CoreTests.waitFor(() -> !got.isEmpty());

		assertEquals(2, stand.server().getRequests().size());
		assertEquals(Arrays.asList("WA00049/getBatchReferRelatedValues"), stand.server().getRequests().get(1).actions());
		assertEquals(1, got.size());
		assertEquals(0, got.get(0).what);
		Map reply = (Map) got.get(0).obj;
		assertFalse((Boolean) reply.get("isMultiBodyRow"));
		BatchRelatedValue value = (BatchRelatedValue) reply.get("batchrelatedvalue");
		assertEquals("北京", value.getList().get(0).getRelatedvaluelist().get(0).getRelatedvalue());
	}
}
