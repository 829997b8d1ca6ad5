/*
 * Plays the platform for a run of the plug-ins: main copies a fresh NC home into target, points
 * the nc.server.location property at it, marks the runtime as server-side with group 0001, and
 * registers through NCLocator an in-memory H2 database and a set of services, most of them proxies
 * that only print their calls. Each later step drives one plug-in area in a fixed order and prints
 * what came back through say. The steps share the registered services, the copied home and the
 * in-memory request map, so registerServices has to run before any of them.
 */
package nc.example;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.sql.Connection;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import javax.sql.DataSource;

import org.h2.jdbcx.JdbcDataSource;

import nc.bs.busilog.util.BusinessLogServiceUtil;
import nc.bs.busilog.vo.BusinessLogContext;
import nc.bs.framework.common.IAttributeManager;
import nc.bs.framework.common.InvocationInfoProxy;
import nc.bs.framework.common.NCLocator;
import nc.bs.framework.common.RuntimeEnv;
import nc.bs.framework.component.RemoteProcessComponetFactory;
import nc.bs.pub.filesystem.IFileSystemService;
import nc.bs.sm.accountmanage.ClassAdjustSupport;
import nc.bs.sm.accountmanage.DBMLParse;
import nc.bs.sm.accountmanage.IUpdateAccount;
import nc.bs.sm.busilog.itf.IBusiLogService;
import nc.bs.sm.busilog.util.BusiLogServiceUtil;
import nc.bs.pub.operatelog.itf.IOperatelogService;
import nc.itf.uap.bbd.func.IFuncRegisterQueryService;
import nc.mobile.app.itf.IConfirmationService;
import nc.mobile.app.itf.IMobileAppManageService;
import nc.mobile.app.standin.ConfirmationServiceStandIn;
import nc.mobile.app.util.MobileAppUtil;
import nc.mobile.app.vo.ConfirmationVO;
import nc.mobile.app.vo.MobileAppDevVO;
import nc.pub.billcode.BillCodeReturnExecutor;
import nc.pub.billcode.DuplicateException;
import nc.pub.billcode.GroupDefaultForGlbRefModel;
import nc.pub.billcode.itf.IBillcodeManage;
import nc.pub.billcode.itf.IBillcodeRuleQryService;
import nc.pub.billcode.predataproc.itf.BillCodeVOConvert;
import nc.pub.billcode.predataproc.itf.BillCodeXStream;
import nc.pub.billcode.vo.BillCodeBaseVO;
import nc.pub.billcode.vo.BillCodeRuleVO;
import nc.vo.org.GroupVO;
import nc.vo.org.orgmodel.OrgTypeVO;
import nc.vo.org.util.OrgTypeManager;
import nc.vo.pub.appendproduct.AppendProductConfig;
import nc.vo.pub.format.DateFormat;
import nc.vo.pub.format.TimeFormat;
import nc.vo.pub.format.meta.DateFormatMeta;
import nc.vo.pub.format.meta.TimeFormatMeta;
import nc.vo.pub.lang.UFBoolean;
import nc.vo.pub.lang.UFDateTime;
import nc.vo.pub.operatelog.OperateLogVO;
import nc.vo.sm.UserVO;
import nc.vo.sm.busilog.BusiLogVO;
import nc.vo.sm.funcreg.FunRegisterVO;
import nc.vo.wa.app.AppVO;
import nc.vo.wa.component.taskcenter.TaskBillVO;
import nc.vo.wa.service.ReadConfigVOTool;
import nc.vo.wa.service.WAServerConfigVO;
import nc.vo.wa.util.DateUtil;
import wa.utils.SerializeUtil;

/**
 * The platform's part, played by this example: it sets up an NC home and a database, registers the services the
 * platform hands in, then runs the plug-ins one after the other and prints what each did.
 * Run: mvn -q test-compile exec:java -Dexec.mainClass=nc.example.NCPlatformExample -Dexec.classpathScope=test
 */
public class NCPlatformExample {

	/**
	 * Every line of output goes through here, tagged with the area in brackets; for example
	 * say("mobile", true) prints "[mobile] true".
	 */
	private static void say(String part, Object what) {
		System.out.println("[" + part + "] " + what);
	}

	/** A service of the interface that prints each call. */
	@SuppressWarnings("unchecked")
	private static <T> T printing(final String part, Class<T> type) {
		// The handler ignores the target and returns null for every method, so the proxy only
		// suits interfaces whose called methods return void or an object; a primitive return type
		// would fail when null is unboxed.
		return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class[] { type }, new InvocationHandler() {
			public Object invoke(Object proxy, Method method, Object[] args) {
				// args is null for a method without parameters, hence the check; deepToString also
				// prints nested arrays, such as VO arrays, element by element.
				say(part, "service call " + method.getName() + (args == null ? "" : " " + Arrays.deepToString(args)));
				return null;
			}
		});
	}

	public static void main(String[] args) throws Exception {
		// The home lives under target, so each run starts from a copy of src/main/nchome and the
		// steps below may create, rename and delete files in it without touching the sources.
		File home = new File("target/nchome");
		copy(new File("src/main/nchome").toPath(), home.toPath());
		// The property is set only after the copy is complete, so it always names a full home.
		System.setProperty("nc.server.location", home.getAbsolutePath());
		RuntimeEnv.getInstance().setRunningInServer(true);
		// Group 0001 matches the group that the log-mode and rule rows inserted in
		// registerServices are written for.
		InvocationInfoProxy.getInstance().setGroupId("0001");
		// Must precede the steps, which rely on the services and the database registered here.
		registerServices();

		mobileLogin();
		waValueObjects();
		waServerConfiguration(home);
		installAndUpgrade(home);
		businessLog();
		billCodes();
		formatsAndHelpers();
	}

	/**
	 * Replaces to with a copy of from; any old tree is removed first, so files left by an earlier
	 * run never survive.
	 */
	private static void copy(Path from, final Path to) throws IOException {
		if (Files.exists(to)) {
			try (Stream<Path> old = Files.walk(to)) {
				// Sorting paths in reverse order puts every entry before its parent, so
				// nchome/a/b.xml comes before nchome/a and each directory is already empty when it
				// is deleted; the boolean result of delete is ignored.
				old.sorted((a, b) -> b.compareTo(a)).forEach(p -> p.toFile().delete());
			}
		}
		try (Stream<Path> files = Files.walk(from)) {
			// Files.walk lists a directory before its contents, so createDirectories has already
			// run before any file inside that directory is copied.
			for (Path p : (Iterable<Path>) files::iterator) {
				// The relative part is resolved as a string, so src/main/nchome/modules/wa becomes
				// target/nchome/modules/wa.
				Path target = to.resolve(from.relativize(p).toString());
				if (Files.isDirectory(p)) {
					Files.createDirectories(target);
				} else {
					Files.copy(p, target, StandardCopyOption.REPLACE_EXISTING);
				}
			}
		}
	}

	/**
	 * Registers everything the plug-ins look up: the data source and its tables, the remote-call
	 * factory, printing proxies for services whose effect is only reported, and small answering
	 * implementations where a step needs a value back.
	 */
	private static void registerServices() throws Exception {
		JdbcDataSource ds = new JdbcDataSource();
		// DB_CLOSE_DELAY=-1 keeps the in-memory database alive after the connection below is
		// closed, so the tables filled here still exist when the registered data source is used
		// later.
		ds.setURL("jdbc:h2:mem:nc;DB_CLOSE_DELAY=-1");
		try (Connection con = ds.getConnection(); Statement st = con.createStatement()) {
			st.execute("create table sm_log_mode (pk_logconfig varchar(20), recordmodel int, type varchar(2), pk_group varchar(20))");
			st.execute("create table sm_log_busilogrule (pk_busiconfig varchar(20), pk_metadata varchar(20), pk_group varchar(20))");
			// There are two log-mode rows, for groups 0001 and 0002, with different recordmodel
			// values; only the 0001 row matches the group set in main.
			st.execute("insert into sm_log_mode values ('L1', 2, '1', '0001'), ('L2', 1, '1', '0002')");
			// The single rule row names metadata 'customer' for group 0001; in businessLog only
			// the customer entry has that type, which the message printed there relies on.
			st.execute("insert into sm_log_busilogrule values ('R1', 'customer', '0001')");
		}
		NCLocator.register(DataSource.class, ds);
		// Registered under a name rather than an interface, because businessLog looks it up by
		// this same string and casts it back to call endCall.
		NCLocator.register("RemoteProcessComponetFactory", new RemoteProcessComponetFactory());
		NCLocator.register(IBusiLogService.class, printing("busilog", IBusiLogService.class));
		// Receives the business-log contexts handed over after a transaction and prints one line
		// per context, with its object code, message and operation.
		NCLocator.register(BusinessLogServiceUtil.IBusinessLogWriter.class, new BusinessLogServiceUtil.IBusinessLogWriter() {
			public void writeAfterTransaction(List<BusinessLogContext> contexts) {
				for (BusinessLogContext c : contexts) {
					say("busilog", "log after transaction: " + c.getBusiobjcode() + " " + c.getLogmsg() + " operation " + c.getPk_operation());
				}
			}
		});
		NCLocator.register(IFileSystemService.class, printing("upgrade", IFileSystemService.class));

		UserVO user = new UserVO();
		user.setCuserid("U001");
		user.setUser_code("zhang");
		user.setUser_name("张三");
		// Built for data source "design" with one user, one password and one function code;
		// mobileLogin asks for exactly these, so the data source, user and authority checks all
		// pass.
		ConfirmationServiceStandIn confirm = new ConfirmationServiceStandIn("design");
		confirm.addUser(user, "pwd", "WA0101");
		NCLocator.register(IConfirmationService.class, confirm);
		NCLocator.register(IMobileAppManageService.class, printing("mobile", IMobileAppManageService.class));
		// Prints the function name when a log entry has one and its detail otherwise, so a login
		// log, which carries no function name, shows its detail text.
		NCLocator.register(IOperatelogService.class, new IOperatelogService() {
			public void insertVO(OperateLogVO vo, String dsName) {
				say("mobile", "operate log (type " + vo.getType() + ") " + vo.getUser_name() + " " + (vo.getFuncname() == null ? vo.getDetail() : vo.getFuncname()));
			}
		});
		// Answers every function code with the same name and never checks the code.
		NCLocator.register(IFuncRegisterQueryService.class, new IFuncRegisterQueryService() {
			public FunRegisterVO queryFunctionByCode(String funcode) {
				FunRegisterVO vo = new FunRegisterVO();
				vo.setFun_name("移动审批");
				return vo;
			}
		});

		NCLocator.register(IBillcodeManage.class, printing("billcode", IBillcodeManage.class));
		// Holds the request attributes for the bill-code executor; the IAttributeManager below
		// only reads and writes this map.
		final Map<String, Object> request = new HashMap<String, Object>();
		NCLocator.register("nc.bs.framework.core.service.RequestAttributeManager", new IAttributeManager() {
			public Object getAttribute(String key) {
				return request.get(key);
			}

			public void setAttribute(String key, Object value) {
				request.put(key, value);
			}
		});
		// Putting an empty region map in place is what lets BillCodeReturnExecutor.postProcess
		// reach IBillcodeManage; BillCodeTest shows that no manage call is made while the key is
		// absent.
		request.put(BillCodeReturnExecutor.REQ_REGION_RULEVO, new HashMap<String, ArrayList<String>>());
		// Every method of this proxy, whatever its arguments, answers with one group having code
		// G01 and pk 0001, which billCodes reads through the group reference.
		NCLocator.register(IBillcodeRuleQryService.class, (IBillcodeRuleQryService) Proxy.newProxyInstance(
				IBillcodeRuleQryService.class.getClassLoader(), new Class[] { IBillcodeRuleQryService.class }, new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) {
						GroupVO g = new GroupVO();
						g.setCode("G01");
						g.setName("总部");
						g.setPk_group("0001");
						return new GroupVO[] { g };
					}
				}));
		// Only the group organization type is registered, so the reference built in billCodes has
		// just this one class to offer.
		OrgTypeVO groupType = new OrgTypeVO();
		groupType.setPk_orgtype("GROUPORGTYPE00000000");
		groupType.setCode("GROUP");
		groupType.setName("集团");
		groupType.setIsbusinessunittype(UFBoolean.FALSE);
		OrgTypeManager.getInstance().setOrgTypes(new OrgTypeVO[] { groupType });
	}

	/**
	 * Walks the login checks in order: data source, user, authority, device, licence. The
	 * authority check takes the UserVO that the user check returned as its extra info, so the user
	 * check must come first.
	 */
	private static void mobileLogin() {
		say("mobile", "data source design: " + MobileAppUtil.confirmDsName("design").isConfirmedSucess());
		ConfirmationVO user = MobileAppUtil.confirmUser("zhang", "pwd", "design");
		say("mobile", "user zhang: " + user.isConfirmedSucess());
		say("mobile", "authority WA0101: " + MobileAppUtil.confirmAuthority((UserVO) user.getExtraInfo(), "WA0101", "design").isConfirmedSucess());
		MobileAppDevVO dev = new MobileAppDevVO();
		dev.setDevid("IMEI-0001");
		dev.setDevtype("Phone");
		// The device needs both an id and a type; MobileAppUtilTest expects an empty
		// MobileAppDevVO to be refused.
		say("mobile", "device: " + MobileAppUtil.confirmDevInfo(dev).isConfirmedSucess());
		ConfirmationVO licence = MobileAppUtil.confirmLicence("U001", "taskcenter", "KEY-1", "design", dev);
		say("mobile", "licence: " + licence.isConfirmedSucess() + " " + licence.getConfirmedMsg());
		// The group is null, the result code is 1 and the message carries the licence refusal
		// text; the IOperatelogService registered above prints the entry.
		MobileAppUtil.insertLoginLog((UserVO) user.getExtraInfo(), null, 1, "login refused: " + licence.getConfirmedMsg(), "127.0.0.1", "design");
	}

	/**
	 * Builds the nested map a task bill arrives as: taskbill holds a card whose body list has one
	 * entry, whose tabContent list has one tab, whose billItemData list has one item.
	 */
	private static void waValueObjects() {
		// A linked map keeps the digest flag first and the field after it; that field becomes the
		// first item of the first data row.
		Map<String, Object> item = new LinkedHashMap<String, Object>();
		item.put("digest", Boolean.TRUE);
		item.put("物料", "Widget");
		Map<String, Object> tab = new HashMap<String, Object>();
		tab.put("billItemData", new ArrayList<Object>(Arrays.asList(item)));
		Map<String, Object> body = new HashMap<String, Object>();
		body.put("tabContent", new ArrayList<Object>(Arrays.asList(tab)));
		body.put("rowcnt", "1");
		Map<String, Object> card = new HashMap<String, Object>();
		card.put("body", new ArrayList<Object>(Arrays.asList(body)));
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("billtypename", "销售订单");
		map.put("taskbill", card);
		TaskBillVO bill = new TaskBillVO();
		bill.setAttributes(map);
		// getValue returns the item's values as a list, so the printout shows the field as a
		// one-element list.
		say("wa", "task bill " + bill.getTitle() + ": style " + bill.getStyle() + ", rows " + bill.getRowcnt() + ", first value "
				+ bill.getData().getRow().get(0).getItem().get(0).getValue());

		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		// One row is dated now and one carries a fixed timestamp far in the past, so getGroups
		// yields two groups: today's and the earliest.
		for (String date : new String[] { new UFDateTime(System.currentTimeMillis()).toString(), "2012-07-18 12:45:16" }) {
			Map<String, String> row = new HashMap<String, String>();
			row.put("date", date);
			rows.add(row);
		}
		say("wa", "rows by day: " + DateUtil.getGroups(rows, "date"));
	}

	/**
	 * Reads the WA server configuration and the app list from the copied home; the printout takes
	 * the first product and its first service, so the XML must hold at least one of each or get(0)
	 * fails.
	 */
	private static void waServerConfiguration(File home) {
		ReadConfigVOTool tool = new ReadConfigVOTool();
		WAServerConfigVO config = tool.ReadVOFromConfigXML(new File(home, "modules/wa/conf/WAServerConfig.xml").getPath());
		say("config", "data source " + config.getdataSourceName() + ", products " + config.getProductConfigVO() + ", enabled components "
				+ config.getProductConfigVO().get(0).getServiceConfigVO().get(0).getEnableCompentIdVO());
		for (AppVO app : tool.loadAppVOList(new File(home, "modules/wa/conf/app").getPath())) {
			say("config", "app " + app.getAppid() + " " + app.getAppname() + " versions " + Arrays.toString(app.getAppverion()));
		}
	}

	/**
	 * Checks the attachment upgrade: a file is created under ncupload, au.xml registers an update
	 * class, and every default adjuster runs doAfterUpdateData; afterwards the file is expected
	 * under ncupload_bak.
	 */
	private static void installAndUpgrade(File home) throws Exception {
		File attachments = new File(home, "webapps/nc_web/ncupload/E00");
		attachments.mkdirs();
		new File(attachments, "contract.pdf").createNewFile();
		// au.xml registers class UploadFileSystemUpdate for module uap with index 1; the install
		// directory is created first because the copied home need not contain it.
		File au = new File(home, "ierp/install/au.xml");
		au.getParentFile().mkdirs();
		Files.write(au.toPath(), ("<classUpdateRegs><regs><classUpdateReg><index>1</index><module>uap</module>"
				+ "<className>nc.bs.pub.filesystem.update.UploadFileSystemUpdate</className><conds>pu</conds></classUpdateReg></regs></classUpdateRegs>")
				.getBytes("UTF-8"));
		// Both flags are false; the printout labels the result as the adjusters for an old disk.
		IUpdateAccount[] adjusters = ClassAdjustSupport.getDefaultIUpdateAccounts(false, false);
		say("upgrade", "adjusters for an old disk: " + adjusters.length);
		for (IUpdateAccount adjuster : adjusters) {
			adjuster.doAfterUpdateData("admin", "5.5");
		}
		say("upgrade", "ncupload renamed to ncupload_bak: " + new File(home, "webapps/nc_web/ncupload_bak/E00/contract.pdf").isFile());

		// The loaded text is decoded with the charset given here and holds a table-name line, a
		// column line and one data line, which the printout shows as table name, column list and
		// row count.
		DBMLParse dbml = new DBMLParse("UTF-8");
		dbml.load(new ByteArrayInputStream("bd_currtype\npk_currtype,name\n1001,人民币\n".getBytes("UTF-8")));
		say("upgrade", "multilingual table " + dbml.getTablename() + " " + Arrays.toString(dbml.getMetainfo()) + " rows " + dbml.getDatalist().size());
	}

	/**
	 * Queues two entries to be written when the transaction succeeds; ending the call through the
	 * registered factory hands them to the IBusinessLogWriter, which prints whatever passes the
	 * rules.
	 */
	private static void businessLog() throws Exception {
		BusiLogVO customer = new BusiLogVO();
		customer.setBusiobjcode("C001");
		customer.setTypepk_busiobj("customer");
		customer.setLogmsg("customer saved");
		BusiLogVO order = new BusiLogVO();
		order.setBusiobjcode("SO001");
		order.setTypepk_busiobj("order");
		order.setLogmsg("order saved");
		BusiLogServiceUtil.insertWhenTransactionSucceed(new BusiLogVO[] { customer, order });
		// Printed before endCall, so this line precedes whatever the writer prints for the ended
		// call.
		say("busilog", "call ends; the rules of group 0001 keep the customer log only");
		((RemoteProcessComponetFactory) NCLocator.getInstance().lookup("RemoteProcessComponetFactory")).endCall(null);
		// A direct insert after the call has ended, for comparison with the deferred path above.
		BusiLogServiceUtil.insertBusiLog(customer);
	}

	/**
	 * Runs one bill-code life. After postProcess, postErrorProcess receives a duplicate wrapped as
	 * the cause of a RuntimeException, which BillCodeTest expects to end in commitWhileFailed
	 * followed by abandoning the code. The rule is then printed as XML and the group reference is
	 * listed.
	 */
	private static void billCodes() {
		BillCodeBaseVO base = new BillCodeBaseVO();
		base.setRulename("销售订单号");
		BillCodeRuleVO rule = new BillCodeRuleVO();
		rule.setBaseVO(base);
		BillCodeReturnExecutor executor = new BillCodeReturnExecutor();
		executor.setRulevo(rule);
		executor.setPkgroup("0001");
		executor.setPkorg("ORG1");
		executor.setBillcode("SO0001");
		// The region map put in registerServices makes this call reach IBillcodeManage, whose
		// printing proxy reports it.
		executor.postProcess();
		executor.postErrorProcess(new RuntimeException(new DuplicateException("SO0001")));
		// WeightBillRuleVO2Light turns the full rule into its light form before XStream writes it;
		// all whitespace is stripped so the XML prints on one line.
		say("billcode", "rule as XML: " + BillCodeXStream.getXStreamInstance().toXML(BillCodeVOConvert.WeightBillRuleVO2Light(rule)).replaceAll("\\s+", ""));
		GroupDefaultForGlbRefModel ref = new GroupDefaultForGlbRefModel();
		// The join value is the pk of the only org type registered, so getData lists the single
		// group that the rule query proxy returns.
		ref.setClassJoinValue("GROUPORGTYPE00000000");
		say("billcode", "group reference: classes " + ref.getClassData() + ", groups " + ref.getData());
	}

	private static void formatsAndHelpers() throws Exception {
		UFDateTime now = new UFDateTime("2026-03-05 14:07:09");
		// The default metas drop leading zeros and write the hour on a 12-hour clock;
		// FormatsAndHelpersTest expects 14:07:09 to become 2:7:9.
		say("format", "date " + new DateFormat(new DateFormatMeta()).format(now) + ", time " + new TimeFormat(new TimeFormatMeta()).format(now));
		AppendProductConfig.getInstance().setIUFODsName("iufo");
		// The value is read back through the same singleton that stored it.
		say("format", "IUFO data source " + AppendProductConfig.getInstance().getIUFODsName());
		byte[] bytes = SerializeUtil.encode("任务", true, 1, true, SerializeUtil.DataProcessOrder.COMPRESS_FIRST);
		// decode is called with exactly the arguments encode got (same flags, same level, compress
		// first), so the printed text should match the input.
		say("format", "serialized " + bytes.length + " bytes, back: " + SerializeUtil.decode(bytes, true, 1, true, SerializeUtil.DataProcessOrder.COMPRESS_FIRST));
	}
}
