/*
 * Checks that ReadConfigVOTool turns the module's server configuration XML into a WAServerConfigVO
 * tree, and that it loads every app XML of a folder into AppVO objects. Both tests read the real
 * files under the module's conf folder. The expected values therefore follow those files, and they
 * must change together.
 */
package nc.vo.wa.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.TreeMap;

import nc.vo.wa.app.AppVO;

import org.junit.Test;

public class ReadConfigVOToolTest {

	private static final String CONF = "src/main/nchome/modules/wa/conf/";

	@Test
	public void readsTheServerConfigurationIntoItsVOs() {
		WAServerConfigVO config = new ReadConfigVOTool().ReadVOFromConfigXML(CONF + "WAServerConfig.xml");

		assertEquals("design", config.getdataSourceName());
		assertTrue(config.getIntegrateNC());
		assertFalse(config.isAppTestPush());
		assertEquals("2048", config.getAttachmentFileSize());
		assertEquals(2, config.getclienttypelist().size());
		assertEquals("PAD", config.getclienttypelist().get(1).getClientTypeName());
		assertEquals(Arrays.asList("WA00001", "WA00002"), config.getproducttypelist().get(0).getservicecodelist());
		assertEquals("http", config.getprotocoltypelist().get(0).getProtocolTypeName());

		ProductConfigVO product = config.getProductConfigVO().get(0);
		assertEquals("CRM", product.getProductname());
		WAServiceConfigVO service = product.getServiceConfigVO().get(0);
		assertEquals("WA00001", service.getServiceCode());
		assertEquals(2, service.getCompentIdVO().size());
		// The service declares two components, and the enabled list holds only one of them.
		List<ComponentIDVO> enabled = service.getEnableCompentIdVO();
		assertEquals(1, enabled.size());
		assertEquals("任务中心", enabled.get(0).getComponentname());
		assertEquals(2, enabled.get(0).getAction().size());
	}

	@Test
	public void loadsEveryAppXmlOfTheFolder() {
		List<AppVO> apps = new ReadConfigVOTool().loadAppVOList(CONF + "app");

		// The loader's order is not checked. Keying the apps by appid in a TreeMap makes the
		// comparison independent of the order in which the folder's files come back.
		TreeMap<String, AppVO> byId = new TreeMap<String, AppVO>();
		for (AppVO app : apps) {
			byId.put(app.getAppid(), app);
		}
		assertEquals(Arrays.asList("contacts", "taskcenter"), Arrays.asList(byId.keySet().toArray()));
		assertEquals("移动审批", byId.get("taskcenter").getAppname());
		// A delta of 0 requires the parsed versions to match exactly.
		assertArrayEquals(new double[] { 6.3, 6.31 }, byId.get("taskcenter").getAppverion(), 0);
		// A folder that does not exist yields an empty list rather than an exception.
		assertTrue(new ReadConfigVOTool().loadAppVOList(CONF + "missing").isEmpty());
	}
}
