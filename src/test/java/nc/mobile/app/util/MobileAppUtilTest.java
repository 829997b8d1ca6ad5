/*
 * Tests MobileAppUtil against services registered once in NCLocator: a confirmation service
 * answering for data source "design" and one user, a recorder for the app-manage service, a log
 * service that collects every OperateLogVO, and a function lookup that knows only WA0101. The
 * tests share these static lists, so each test checks only what it writes itself.
 */
package nc.mobile.app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import nc.NCTestSupport;
import nc.bs.framework.common.NCLocator;
import nc.bs.pub.operatelog.itf.IOperatelogService;
import nc.itf.uap.bbd.func.IFuncRegisterQueryService;
import nc.mobile.app.itf.IConfirmationService;
import nc.mobile.app.itf.IMobileAppManageService;
import nc.mobile.app.standin.ConfirmationServiceStandIn;
import nc.mobile.app.vo.ConfirmationVO;
import nc.mobile.app.vo.MobileAppCodeConstants;
import nc.mobile.app.vo.MobileAppDevVO;
import nc.vo.org.GroupVO;
import nc.vo.pub.BusinessException;
import nc.vo.pub.operatelog.OperateLogVO;
import nc.vo.sm.UserVO;
import nc.vo.sm.funcreg.FunRegisterVO;

import org.junit.BeforeClass;
import org.junit.Test;

public class MobileAppUtilTest {

	/**
	 * Collects every OperateLogVO written through IOperatelogService, in call order. The list is
	 * static and never cleared, so the size check in loginAndFunctionLogsAreWritten holds only
	 * because no other test writes logs.
	 */
	private static final List<OperateLogVO> operateLogs = new ArrayList<OperateLogVO>();

	/**
	 * Records calls on IMobileAppManageService; the licence test expects it to stay empty.
	 */
	private static final List<String> appRows = new ArrayList<String>();

	/**
	 * This same instance is added to the confirmation service, so confirmUser is expected to hand
	 * this very object back as extra info.
	 */
	private static final UserVO user = new UserVO();

	@BeforeClass
	public static void platform() {
		user.setCuserid("U001");
		user.setUser_code("zhang");
		user.setUser_name("张三");
		user.setUser_type(Integer.valueOf(1));
		ConfirmationServiceStandIn confirm = new ConfirmationServiceStandIn("design");
		confirm.addUser(user, "pwd", "WA0101");
		NCLocator.register(IConfirmationService.class, confirm);
		NCLocator.register(IMobileAppManageService.class, NCTestSupport.recorder(IMobileAppManageService.class, appRows));
		NCLocator.register(IOperatelogService.class, new IOperatelogService() {
			public void insertVO(OperateLogVO vo, String dsName) {
				operateLogs.add(vo);
			}
		});
		NCLocator.register(IFuncRegisterQueryService.class, new IFuncRegisterQueryService() {
			// Throws for every code except WA0101, so a function log for any other code gets no
			// function name.
			public FunRegisterVO queryFunctionByCode(String funcode) throws BusinessException {
				if (!"WA0101".equals(funcode)) {
					throw new BusinessException("no function " + funcode);
				}
				FunRegisterVO vo = new FunRegisterVO();
				vo.setFun_name("移动审批");
				return vo;
			}
		});
	}

	@Test
	public void loginIsConfirmedStepByStepAndTheLicenceIsRefused() {
		assertTrue(MobileAppUtil.confirmDsName("design").isConfirmedSucess());
		ConfirmationVO badDs = MobileAppUtil.confirmDsName("other");
		assertFalse(badDs.isConfirmedSucess());
		assertEquals("9900数据源不合法或不存在", badDs.getConfirmedMsg());

		ConfirmationVO login = MobileAppUtil.confirmUser("zhang", "pwd", "design");
		assertTrue(login.isConfirmedSucess());
		assertSame(user, login.getExtraInfo());
		assertEquals("1100密码错误", MobileAppUtil.confirmUser("zhang", "bad", "design").getConfirmedMsg());

		assertTrue(MobileAppUtil.confirmAuthority(user, "WA0101", "design").isConfirmedSucess());
		assertEquals("2001用户没有权限", MobileAppUtil.confirmAuthority(user, "WA0999", "design").getConfirmedMsg());

		MobileAppDevVO dev = new MobileAppDevVO();
		assertEquals("9300设备信息错误", MobileAppUtil.confirmDevInfo(dev).getConfirmedMsg());
		dev.setDevid("IMEI-1");
		dev.setDevtype("Phone");
		assertTrue(MobileAppUtil.confirmDevInfo(dev).isConfirmedSucess());

		// The licence is refused with code 3001, and the refusal makes no call to the app-manage
		// service.
		ConfirmationVO licence = MobileAppUtil.confirmLicence("U001", "taskcenter", "KEY-1", "design", dev);
		assertFalse(licence.isConfirmedSucess());
		assertEquals("3001授权数已用完", licence.getConfirmedMsg());
		assertTrue(appRows.isEmpty());
	}

	/**
	 * Log type 0 marks a login and type 1 a function operation; a null user still produces an
	 * entry, which has no user pk.
	 */
	@Test
	public void loginAndFunctionLogsAreWritten() {
		GroupVO group = new GroupVO();
		group.setPk_group("0001");
		MobileAppUtil.insertLoginLog(user, group, 1, "mobile login", "127.0.0.1", "design");
		MobileAppUtil.insertLoginLog(null, null, 0, "unknown user", "127.0.0.1", "design");
		MobileAppUtil.insertFunOperLog(user, group, "WA0101", "127.0.0.1", "design");
		MobileAppUtil.insertFunOperLog(user, group, "WA0999", "127.0.0.1", "design");

		assertEquals(4, operateLogs.size());
		OperateLogVO login = operateLogs.get(0);
		assertEquals(Integer.valueOf(0), login.getType());
		assertEquals("U001", login.getPk_user());
		assertEquals("0001", login.getPk_group());
		assertEquals(1, login.getEntersystemresult());
		assertNull(operateLogs.get(1).getPk_user());
		assertEquals(Integer.valueOf(1), operateLogs.get(2).getType());
		assertEquals("移动审批", operateLogs.get(2).getFuncname());
		assertNull(operateLogs.get(3).getFuncname());
	}

	@Test
	public void statusCodesHaveTexts() {
		assertEquals("登陆成功", MobileAppCodeConstants.getDispName(MobileAppCodeConstants.LOGIN_SUCCESS));
		assertEquals("授权表数据被篡改", MobileAppCodeConstants.getDispName("3002"));
		// An unknown code maps to null rather than to a default text.
		assertNull(MobileAppCodeConstants.getDispName("4242"));
	}
}
