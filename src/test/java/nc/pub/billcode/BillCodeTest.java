/*
 * Tests the bill-code plug-in against services registered once: a recorder for IBillcodeManage, a
 * request attribute manager over a plain map, a rule query that returns two groups and records its
 * arguments, and five organization types. Each test starts with cleared calls and request, but the
 * recorded group queries keep growing, so the checks read only the last one.
 */
package nc.pub.billcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import nc.NCTestSupport;
import nc.bs.framework.common.IAttributeManager;
import nc.bs.framework.common.InvocationInfoProxy;
import nc.bs.framework.common.NCLocator;
import nc.pub.billcode.itf.IBillcodeManage;
import nc.pub.billcode.itf.IBillcodeRuleQryService;
import nc.pub.billcode.predataproc.itf.BillCodeRuleLightVO;
import nc.pub.billcode.predataproc.itf.BillCodeVOConvert;
import nc.pub.billcode.predataproc.itf.BillCodeXStream;
import nc.pub.billcode.vo.BillCodeBaseVO;
import nc.pub.billcode.vo.BillCodeElemVO;
import nc.pub.billcode.vo.BillCodeRuleVO;
import nc.vo.org.GroupVO;
import nc.vo.org.orgmodel.OrgTypeVO;
import nc.vo.org.util.OrgTypeManager;
import nc.vo.pub.lang.UFBoolean;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class BillCodeTest {

	/**
	 * Holds one string per IBillcodeManage call: the method name followed by its arguments,
	 * separated by spaces, as the expected list in the first test shows.
	 */
	private static final List<String> billcodeCalls = new ArrayList<String>();

	/**
	 * Holds the arguments of every rule query call as Arrays.toString, for example
	 * [GROUPORGTYPE00000000, 0002]; it is never cleared.
	 */
	private static final List<String> groupQueries = new ArrayList<String>();

	private static final Map<String, Object> request = new HashMap<String, Object>();

	@BeforeClass
	public static void platform() {
		NCLocator.register(IBillcodeManage.class, NCTestSupport.recorder(IBillcodeManage.class, billcodeCalls));
		NCLocator.register("nc.bs.framework.core.service.RequestAttributeManager", new IAttributeManager() {
			public Object getAttribute(String key) {
				return request.get(key);
			}

			public void setAttribute(String key, Object value) {
				request.put(key, value);
			}
		});
		NCLocator.register(IBillcodeRuleQryService.class, (IBillcodeRuleQryService) Proxy.newProxyInstance(
				IBillcodeRuleQryService.class.getClassLoader(), new Class[] { IBillcodeRuleQryService.class }, new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) {
						groupQueries.add(Arrays.toString(args));
						// G02 has G01's pk as its father, so the reference data carries a parent
						// column.
						return new GroupVO[] { group("G01", "总部", "0001", null), group("G02", "华东", "0002", "0001") };
					}
				}));
		// Only the finance type is a business-unit type; the tab orders run from 1 to 5.
		OrgTypeManager.getInstance().setOrgTypes(new OrgTypeVO[] { type("GROUPORGTYPE00000000", "集团", 1, false),
				type("BUSINESSUNIT00000000", "业务单元", 2, false), type("DEPTORGTYPE000000000", "部门", 3, false),
				type("BUSINESSUNITDEPT0000", "业务单元+部门", 4, false), type("FINANCEORGTYPE000000", "财务组织", 5, true) });
	}

	private static GroupVO group(String code, String name, String pk, String father) {
		GroupVO vo = new GroupVO();
		vo.setCode(code);
		vo.setName(name);
		vo.setPk_group(pk);
		vo.setPk_fathergroup(father);
		return vo;
	}

	private static OrgTypeVO type(String pk, String name, int order, boolean businessUnit) {
		OrgTypeVO vo = new OrgTypeVO();
		vo.setPk_orgtype(pk);
		// The code is the first four characters of the pk, so GROUPORGTYPE00000000 gives GROU.
		vo.setCode(pk.substring(0, 4));
		vo.setName(name);
		vo.setTaborder(order);
		vo.setIsbusinessunittype(businessUnit ? UFBoolean.TRUE : UFBoolean.FALSE);
		return vo;
	}

	/**
	 * Clearing the request means every test starts without the region key and must put it in
	 * itself wherever postProcess is to reach IBillcodeManage.
	 */
	@Before
	public void clear() {
		billcodeCalls.clear();
		request.clear();
	}

	/**
	 * Builds one serial-number element of length 4 starting at 0001, with autofill on;
	 * rulesTravelAsXmlAndBack expects these values back after the XML round trip.
	 */
	private static BillCodeRuleVO rule() {
		BillCodeBaseVO base = new BillCodeBaseVO();
		base.setRulename("销售订单号");
		base.setRulecode("SO");
		base.setIsAutofill(UFBoolean.TRUE);
		BillCodeElemVO elem = new BillCodeElemVO();
		elem.setElemtype(BillCodeElemVO.TYPE_SN);
		elem.setElemlenth(4);
		elem.setElemvalue("0001");
		BillCodeRuleVO rule = new BillCodeRuleVO();
		rule.setBaseVO(base);
		rule.setElems(new BillCodeElemVO[] { elem });
		return rule;
	}

	@Test
	public void issuedCodesAreCommittedOrAbandonedAtTransactionEnd() {
		BillCodeReturnExecutor executor = new BillCodeReturnExecutor();
		executor.setRulevo(rule());
		executor.setPkgroup("0001");
		executor.setPkorg("ORG1");
		executor.setBillcode("SO0001");

		executor.postProcess();
		// Without the region key in the request, postProcess makes no manage call at all.
		assertTrue(billcodeCalls.isEmpty());
		request.put(BillCodeReturnExecutor.REQ_REGION_RULEVO, new HashMap<String, ArrayList<String>>());
		executor.postProcess();
		executor.postErrorProcess(new IllegalStateException("failed"));
		// A plain error gives commitWhileFailed only; a DuplicateException as the cause adds
		// AbandonLeveledBillCode_RequiresNew with the rule name, group, org and code.
		executor.postErrorProcess(new RuntimeException(new DuplicateException("SO0001")));

		assertEquals(Arrays.asList("commitWhileSuccess", "commitWhileFailed", "commitWhileFailed",
				"AbandonLeveledBillCode_RequiresNew 销售订单号 0001 ORG1 SO0001"), billcodeCalls);
		// Removes the region key from the request again.
		executor.clearBillCodeRelatedRegion();
		assertNull(request.get(BillCodeReturnExecutor.REQ_REGION_RULEVO));
	}

	@Test
	public void rulesTravelAsXmlAndBack() {
		BillCodeXStream xs = BillCodeXStream.getXStreamInstance();
		String xml = xs.toXML(BillCodeVOConvert.WeightBillRuleVO2Light(rule()));
		assertTrue(xml, xml.startsWith("<billcoderulevo>") && xml.contains("<elem>"));

		BillCodeRuleVO back = BillCodeVOConvert.LightBillRuleVO2Weight((BillCodeRuleLightVO) xs.fromXML(xml));
		assertEquals("销售订单号", back.getBaseVO().getRulename());
		assertEquals(UFBoolean.TRUE, back.getBaseVO().getIsAutofill());
		// IsDefault and Isused were never set on the rule, so FALSE and TRUE are what the
		// conversion supplies.
		assertEquals(UFBoolean.FALSE, back.getBaseVO().getIsDefault());
		assertEquals(UFBoolean.TRUE, back.getBaseVO().getIsused());
		assertEquals("0001", back.getElems()[0].getElemvalue());
		assertEquals(4, back.getElems()[0].getElemlenth());
	}

	/**
	 * Reference data comes as a Vector of row Vectors; this picks one column from each row, so
	 * column 2 of the class data holds the org type pk.
	 */
	private static List<Object> column(Vector<?> rows, int col) {
		List<Object> result = new ArrayList<Object>();
		for (Object row : rows) {
			result.add(((Vector<?>) row).get(col));
		}
		return result;
	}

	@Test
	public void groupReferencesBuildTheirTrees() {
		GroupDefaultForGlbRefModel global = new GroupDefaultForGlbRefModel();
		// Of the five types, the global model offers only the group type and the
		// business-unit-plus-department type.
		assertEquals(Arrays.asList("GROUPORGTYPE00000000", "BUSINESSUNITDEPT0000"), column(global.getClassData(), 2));
		global.setClassJoinValue("GROUPORGTYPE00000000");
		assertEquals(Arrays.asList("G01", "G02"), column(global.getData(), 0));
		assertEquals(Arrays.asList(null, "0001"), column(global.getData(), 3));

		GroupDefaultForGrpRefModel grp = new GroupDefaultForGrpRefModel();
		// The ids are given in reverse tab order, yet the class data comes back group first,
		// following the types' tab order.
		grp.setOrgtypeIDs(new String[] { "BUSINESSUNIT00000000", "GROUPORGTYPE00000000" });
		assertEquals(Arrays.asList("GROUPORGTYPE00000000", "BUSINESSUNIT00000000"), column(grp.getClassData(), 2));
		// The group reference queries with the current group id, so the last recorded query
		// carries 0002.
		InvocationInfoProxy.getInstance().setGroupId("0002");
		grp.setClassJoinValue("GROUPORGTYPE00000000");
		grp.getData();
		assertEquals("[GROUPORGTYPE00000000, 0002]", groupQueries.get(groupQueries.size() - 1));
	}
}
