/*
 * Tests how business logs are filtered and written. BusiLogServiceUtil queues logs until the
 * remote call ends, checks each one against the log mode and rule tables, and passes the kept ones
 * to IBusiLogService. @BeforeClass builds those tables in an in-memory H2 database and registers,
 * through NCLocator, services that record into the static lists written, contexts and
 * operationQueries. factory.endCall ends a call, with null meaning success. @After resets the
 * server flag, the group id and the written and contexts lists; operationQueries is never cleared.
 */
package nc.bs.sm.busilog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.sql.DataSource;

import nc.NCTestSupport;
import nc.bs.busilog.util.BusinessLogServiceUtil;
import nc.bs.busilog.vo.BusinessLogContext;
import nc.bs.framework.common.InvocationInfoProxy;
import nc.bs.framework.common.NCLocator;
import nc.bs.framework.common.RuntimeEnv;
import nc.bs.framework.component.RemoteProcessComponetFactory;
import nc.bs.sm.busilog.itf.AutoUnloadingServiceFacade;
import nc.bs.sm.busilog.itf.IAutoUnloadingManageService;
import nc.bs.sm.busilog.itf.IAutoUnloadingQryService;
import nc.bs.sm.busilog.itf.IBusiLogService;
import nc.bs.sm.busilog.util.BusiLogServiceUtil;
import nc.bs.sm.logoperation.itf.ILogOperationQueryService;
import nc.bs.sm.unloadinglog.vo.AutoUnloadingVO;
import nc.md.MDBizQueryFacade;
import nc.md.model.IOperation;
import nc.vo.pub.BusinessException;
import nc.vo.sm.busilog.BusiLogVO;

import org.h2.jdbcx.JdbcDataSource;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

public class BusinessLogTest {

	private static final List<BusiLogVO> written = new ArrayList<BusiLogVO>();

	private static final List<BusinessLogContext> contexts = new ArrayList<BusinessLogContext>();

	private static final List<String> operationQueries = new ArrayList<String>();

	private static final RemoteProcessComponetFactory factory = new RemoteProcessComponetFactory();

	@BeforeClass
	public static void platform() throws Exception {
		JdbcDataSource ds = new JdbcDataSource();
		// DB_CLOSE_DELAY=-1 keeps the in-memory database alive after the setup connection closes,
		// so later lookups still find the tables.
		ds.setURL("jdbc:h2:mem:busilog;DB_CLOSE_DELAY=-1");
		Connection con = ds.getConnection();
		Statement st = con.createStatement();
		st.execute("create table sm_log_mode (pk_logconfig varchar(20), recordmodel int, type varchar(2), pk_group varchar(20))");
		st.execute("create table sm_log_busilogrule (pk_busiconfig varchar(20), pk_metadata varchar(20), pk_group varchar(20))");
		// The groups get different recordmodel and type values, and rules exist only for M1 in G1
		// and M2 in G2. The results below come from these rows.
		st.execute("insert into sm_log_mode values ('L1', 2, '1', 'G1'), ('L2', 1, '1', 'G2'), ('L3', 0, '1', 'G3'), ('L4', 1, '2', 'G4')");
		st.execute("insert into sm_log_busilogrule values ('R1', 'M1', 'G1'), ('R2', 'M2', 'G2')");
		con.close();
		NCLocator.register(DataSource.class, ds);
		NCLocator.register("RemoteProcessComponetFactory", factory);
		NCLocator.register(IBusiLogService.class, (IBusiLogService) Proxy.newProxyInstance(IBusiLogService.class.getClassLoader(),
				new Class[] { IBusiLogService.class }, new InvocationHandler() {
					@SuppressWarnings("unchecked")
					public Object invoke(Object proxy, Method method, Object[] args) {
						// Whatever method is called, the first argument is taken as the log list
						// and recorded.
						written.addAll((List<BusiLogVO>) args[0]);
						return null;
					}
				}));
		NCLocator.register(BusinessLogServiceUtil.IBusinessLogWriter.class, new BusinessLogServiceUtil.IBusinessLogWriter() {
			public void writeAfterTransaction(List<BusinessLogContext> list) {
				contexts.addAll(list);
			}
		});
		NCLocator.register(MDBizQueryFacade.IMetaDataQuery.class, new MDBizQueryFacade.IMetaDataQuery() {
			public IOperation getOperationByName(String namespace, String entityName, final String operationName) {
				// Only uap.customer resolves, to an operation with id M1 whose display name is the
				// operation name followed by " customer".
				return "uap.customer".equals(namespace + "." + entityName) ? new IOperation() {
					public String getID() {
						return "M1";
					}

					public String getDisplayName() {
						return operationName + " customer";
					}
				} : null;
			}
		});
		NCLocator.register(ILogOperationQueryService.class, NCTestSupport.recorder(ILogOperationQueryService.class, operationQueries));
	}

	@After
	public void clear() {
		written.clear();
		contexts.clear();
		// The runtime environment and invocation info are process-wide instances, so each test's
		// server flag and group id must be undone before the next test.
		RuntimeEnv.getInstance().setRunningInServer(false);
		InvocationInfoProxy.getInstance().setGroupId(null);
	}

	private static BusiLogVO log(String group, String type, String msg) {
		BusiLogVO log = new BusiLogVO();
		log.setPk_group(group);
		log.setTypepk_busiobj(type);
		log.setLogmsg(msg);
		return log;
	}

	private static List<String> messages(List<BusiLogVO> logs) {
		List<String> result = new ArrayList<String>();
		for (BusiLogVO log : logs) {
			result.add(log.getLogmsg());
		}
		return result;
	}

	@Test
	public void queuedLogsAreWrittenByTheRulesWhenTheCallSucceeds() {
		RuntimeEnv.getInstance().setRunningInServer(true);
		InvocationInfoProxy.getInstance().setGroupId("G3");
		// This log has no type pk; it must be resolved from namespace uap, name customer and
		// operation save through the metadata query, which gives M1.
		BusiLogVO byMetadata = log("G1", null, "g");
		byMetadata.setMd_namespace("uap");
		byMetadata.setMd_name("customer");
		byMetadata.setOperationname("save");

		BusiLogServiceUtil.insertWhenTransactionSucceed(new BusiLogVO[] { log("G1", "M1", "a"), log("G1", "M2", "b"), log("G2", "M2", "c") });
		// Logs from both calls build up in one queue, and none reach the service before endCall.
		BusiLogServiceUtil.insertWhenTransactionSucceed(new BusiLogVO[] { log("G3", "M9", "d"), log(null, "M9", "e"), log("G4", "M1", "f"), byMetadata });
		assertTrue(written.isEmpty());
		factory.endCall(null);

		// Kept in order: a (G1 with a rule for M1), d (group G3), e (no group, filled with the
		// invocation group G3) and g (resolved to M1 in G1). b, c and f are dropped.
		assertEquals(Arrays.asList("a", "d", "e", "g"), messages(written));
		assertEquals("G3", written.get(2).getPk_group());
		assertEquals("M1", written.get(3).getTypepk_busiobj());
		assertEquals("save customer", written.get(3).getBusiobjtypename());

		BusiLogServiceUtil.insertWhenTransactionSucceed(new BusiLogVO[] { log("G3", "M9", "h") });
		// A call that ends with an exception discards the queued log h, so the count stays at 4.
		factory.endCall(new IllegalStateException("rolled back"));
		assertEquals(4, written.size());
	}

	@Test
	public void clientReadsTheSameRulesThroughTheCache() throws BusinessException {
		// Without setRunningInServer the client path reads the same rows through its cache and
		// keeps only a.
		List<BusiLogVO> needed = BusiLogServiceUtil.getNeedRecordLogs(new BusiLogVO[] { log("G1", "M1", "a"), log("G1", "M2", "b"), log("G4", "M1", "c") });
		assertEquals(Arrays.asList("a"), messages(needed));
	}

	@Test
	public void insertedLogGoesToTheWriterAsAJudgedContext() throws BusinessException {
		RuntimeEnv.getInstance().setRunningInServer(true);
		BusiLogVO log = log("G2", "M2", "saved");
		log.setBusiobjcode("C001");
		// In server mode insertBusiLog returns null and passes one judged context to the writer.
		// The second insert, made while ignoreInsertLog is set, adds nothing.
		assertEquals(null, BusiLogServiceUtil.insertBusiLog(log));
		BusiLogServiceUtil.setIgnoreInsertLog(true);
		try {
			BusiLogServiceUtil.insertBusiLog(log);
		} finally {
			// Reset in finally so the flag cannot carry over and silence inserts in later tests.
			BusiLogServiceUtil.setIgnoreInsertLog(false);
		}

		assertEquals(1, contexts.size());
		assertEquals("C001", contexts.get(0).getBusiobjcode());
		// The context carries the fixed operation id temPkOperation, and its hasjudged flag is
		// already set.
		assertEquals("temPkOperation", contexts.get(0).getPk_operation());
		assertTrue(contexts.get(0).isHasjudged());
	}

	@Test
	public void logOperationsAreLookedUpByCodeAndByName() throws BusinessException {
		BusiLogServiceUtil.queryLogOperationByCode("M1", "save");
		BusiLogServiceUtil.queryLogOperationByName("M1", "保存");
		// The recorder shows the arguments reach the service reversed: the operation code or name
		// first, then the metadata id.
		assertEquals(Arrays.asList("queryLogOperationByCode save M1", "queryLogOperationByName 保存 M1"), operationQueries);
	}

	@Test
	public void unloadingSettingsAreSavedAndQueried() throws BusinessException {
		final List<AutoUnloadingVO> table = new ArrayList<AutoUnloadingVO>();
		// The table is local to this test; every call on the manage service appends its array,
		// whatever the method.
		NCLocator.register(IAutoUnloadingManageService.class, (IAutoUnloadingManageService) Proxy.newProxyInstance(
				getClass().getClassLoader(), new Class[] { IAutoUnloadingManageService.class }, new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) {
						table.addAll(Arrays.asList((AutoUnloadingVO[]) args[0]));
						return null;
					}
				}));
		NCLocator.register(IAutoUnloadingQryService.class, (IAutoUnloadingQryService) Proxy.newProxyInstance(
				getClass().getClassLoader(), new Class[] { IAutoUnloadingQryService.class }, new InvocationHandler() {
					// The query service filters that same list by the group passed as its first
					// argument.
					public Object invoke(Object proxy, Method method, Object[] args) {
						List<AutoUnloadingVO> result = new ArrayList<AutoUnloadingVO>();
						for (AutoUnloadingVO vo : table) {
							if (vo.getPk_group().equals(args[0])) {
								result.add(vo);
							}
						}
						return result.toArray(new AutoUnloadingVO[0]);
					}
				}));
		AutoUnloadingVO vo = new AutoUnloadingVO();
		vo.setPk_group("G1");
		vo.setObjtype(1);
		// The facade reaches both services through NCLocator, so the saved G1 row is found and G2
		// finds nothing.
		AutoUnloadingServiceFacade.getInstance().intelligentSave(new AutoUnloadingVO[] { vo });

		assertEquals(1, AutoUnloadingServiceFacade.getInstance().qryVOByPk_Group("G1").length);
		assertEquals(0, AutoUnloadingServiceFacade.getInstance().qryVOByPk_Group("G2").length);
	}
}
