/*
 * Static helpers for recording business logs. Insert calls converge on insertBusiLog(List,
 * boolean), which, unless a thread-local flag says to skip, converts each log into a context and
 * queues the batch through the business-log utility's after-transaction insert. getNeedRecordLogs
 * decides which logs the per-group record mode and per-metadata rules require, loading both
 * through the DAO in the server or through a cached SQL query elsewhere.
 * insertWhenTransactionSucceed instead gathers logs into one per-thread post-process component.
 */
package nc.bs.sm.busilog.util;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import nc.bs.busilog.util.BusinessLogServiceUtil;
import nc.bs.busilog.vo.BusinessLogContext;
import nc.bs.dao.BaseDAO;
import nc.bs.framework.common.InvocationInfoProxy;
import nc.bs.framework.common.NCLocator;
import nc.bs.framework.common.RuntimeEnv;
import nc.bs.framework.component.RemoteProcessComponent;
import nc.bs.framework.component.RemoteProcessComponetFactory;
import nc.bs.logging.Logger;
import nc.bs.pub.logconfig.vo.LogModeVO;
import nc.bs.sm.busilog.itf.IBusiLogService;
import nc.bs.sm.logconfig.vo.BusilogRuleVO;
import nc.bs.sm.logoperation.itf.ILogOperationQueryService;
import nc.bs.sm.logoperation.vo.LogOperationVO;
import nc.jdbc.framework.processor.ResultSetProcessor;
import nc.md.MDBizQueryFacade;
import nc.md.model.IOperation;
import nc.ui.dbcache.DBCacheFacade;
import nc.vo.pub.BusinessException;
import nc.vo.sm.busilog.BusiLogSmartVO;
import nc.vo.sm.busilog.BusiLogVO;
import nc.vo.sm.busilog.BusiobjURL;

public class BusiLogServiceUtil {
	// 线程内是否忽略插入业务日志
  private static ThreadLocal<Boolean> ignoreLog = new ThreadLocal();

  /**
   * Sets the flag for the current thread only; it stays in force for later inserts on this thread
   * until set again, and an unset thread counts as false.
   */
  public static void setIgnoreInsertLog(boolean bool)
  {
    ignoreLog.set(bool);
  }

  private static boolean isIgnoreInsertLog() {
    Boolean bool = ignoreLog.get();
    return bool == null ? false : bool.booleanValue();
  }

  private static IBusiLogService getBusiLogService()
  {
    return (IBusiLogService)NCLocator.getInstance().lookup(IBusiLogService.class);
  }

  public static String insertBusiLog(BusiLogVO log)
    throws BusinessException
  {
    // Defaults to the first branch of the list insert, the same as passing true.
    return insertBusiLog(log, true);
  }

  public static String insertBusiLog(BusiLogVO log, boolean insertOnlyWhenTranscationSucceed)
    throws BusinessException
  {
    List logs = new ArrayList();
    logs.add(log);
    String[] pks = insertBusiLog(logs, insertOnlyWhenTranscationSucceed);
    // The list insert returns null on every path, so this yields null too; the check would pick
    // the first key only from a non-empty array.
    return (pks != null) && (pks.length > 0) ? pks[0] : null;
  }

  public static String insertSmartBusiLog(BusiLogSmartVO smartlog) throws BusinessException
  {
    // The smart log supplies its prepared BusiLogVO, which then follows the single-log path with
    // the default flag.
    return insertBusiLog(smartlog.getBusiLogVO());
  }

  static String[] insertBusiLog(List<BusiLogVO> logs, boolean insertOnlyWhenTranscationSucceed)
    throws BusinessException
  {
    // The skip flag is tested before the null or empty check, so a skipped call returns null
    // without touching the logs.
    if (isIgnoreInsertLog()) {
      Logger.debug("业务日志被设置为忽略插入，将不插入日志");
      return null;
    }
    else if ((logs == null) || (logs.size() == 0)) return null;

    // The first branch needs both the flag and a server runtime; any other combination takes the
    // second branch, which differs only by the rule check that fills in each log's group and type.
    if ((insertOnlyWhenTranscationSucceed) && (RuntimeEnv.getInstance().isRunningInServer()))
    {
      List list = new ArrayList();
      for (BusiLogVO bvo : logs) {
        list.add(convertBusiLogVO2BusinessLogContext(bvo));
      }

      BusinessLogServiceUtil.insertBatchBusiLogAfterTransaction(list);
    }
    else
    {
      // 结果未使用，调用会补全日志的集团及类型信息
      getNeedRecordLogs(logs.toArray(new BusiLogVO[0]));
      List list = new ArrayList();
      for (BusiLogVO bvo : logs) {
        list.add(convertBusiLogVO2BusinessLogContext(bvo));
      }

      BusinessLogServiceUtil.insertBatchBusiLogAfterTransaction(list);
    }
    return null;
  }

  public static List<BusiLogVO> getNeedRecordLogs(BusiLogVO[] all_logs) throws BusinessException
  {
    // Null input gives an empty list, not null; modes and rules are loaded once per call and
    // shared by every log in the array.
    List logsNeedLogs = new ArrayList();
    if (all_logs == null) return logsNeedLogs;

    LogModeVO[] modes = queryRules();
    BusilogRuleVO[] details = queryDetailsRules();
    for (BusiLogVO log : all_logs) {
      // isNeedLog may write the group into the log and judgeByRule the type key and type name, so
      // the passed logs change even when they are filtered out.
      if (isNeedLog(modes, details, log)) {
        logsNeedLogs.add(log);
      }
    }
    return logsNeedLogs;
  }

  private static LogModeVO[] queryRules() throws BusinessException
  {
    LogModeVO[] vos;
    // In the server the mode rows are read with a type '1' clause through the DAO; elsewhere the
    // matching query runs through the cached-query facade and four columns are mapped by hand.
    if (RuntimeEnv.getInstance().isRunningInServer()) {
      BaseDAO dao = new BaseDAO();
      Collection<LogModeVO> logModes = dao.retrieveByClause(LogModeVO.class, "type='1'");
      vos = logModes.toArray(new LogModeVO[0]);
    } else {
      String sql = "select pk_logconfig, recordmodel, type, pk_group  from sm_log_mode where type =1";
      vos = (LogModeVO[])DBCacheFacade.runQuery(sql, new ResultSetProcessor()
      {
        public Object handleResultSet(ResultSet rs) throws SQLException {
          List modeVOs = new ArrayList();
          while (rs.next()) {
            LogModeVO mode = new LogModeVO();
            String pk_logconfig = rs.getString("pk_logconfig");
            int recordmodel = rs.getInt("recordmodel");
            String type = rs.getString("type");
            String pk_group = rs.getString("pk_group");
            mode.setPk_group(pk_group);
            mode.setPk_logconfig(pk_logconfig);
            mode.setType(type);
            mode.setRecordmodel(recordmodel);
            modeVOs.add(mode);
          }
          // No rows gives an empty array, so getLogMode then finds no mode and every log is
          // dropped.
          return (LogModeVO[])modeVOs.toArray(new LogModeVO[0]);
        }
      });
    }
    return vos;
  }

  private static BusilogRuleVO[] queryDetailsRules()
    throws BusinessException
  {
    BusilogRuleVO[] vos;
    if (RuntimeEnv.getInstance().isRunningInServer()) {
      BaseDAO dao = new BaseDAO();
      // Rule rows are loaded for all groups at once; judgeByRule then matches group and metadata
      // key in memory.
      Collection<BusilogRuleVO> details = dao.retrieveAll(BusilogRuleVO.class);
      vos = details.toArray(new BusilogRuleVO[0]);
    } else {
      String sql = "select pk_busiconfig, pk_metadata, pk_group  from sm_log_busilogrule";
      vos = (BusilogRuleVO[])DBCacheFacade.runQuery(sql, new ResultSetProcessor()
      {
        public Object handleResultSet(ResultSet rs) throws SQLException {
          List detailVOs = new ArrayList();
          while (rs.next()) {
            BusilogRuleVO ruleVO = new BusilogRuleVO();
            String pk_busiconfig = rs.getString("pk_busiconfig");
            String pk_metadata = rs.getString("pk_metadata");
            String pk_group = rs.getString("pk_group");
            ruleVO.setPk_group(pk_group);
            ruleVO.setPk_busiconfig(pk_busiconfig);
            ruleVO.setPk_metadata(pk_metadata);
            detailVOs.add(ruleVO);
          }
          return (BusilogRuleVO[])detailVOs.toArray(new BusilogRuleVO[0]);
        }
      });
    }
    return vos;
  }

  public static String[] insertBusiLog(List<BusiLogVO> logs)
    throws BusinessException
  {
    return insertBusiLog(logs, true);
  }

  public static BusinessLogContext convertBusiLogVO2BusinessLogContext(BusiLogVO vo)
  {
    BusinessLogContext context = new BusinessLogContext();
    // Only the object code, name, key, message, org key and type key are copied from the log, plus
    // the operation key and judged flag below.
    context.setBusiobjcode(vo.getBusiobjcode());
    context.setBusiobjname(vo.getBusiobjname());
    context.setPk_busiobj(vo.getPk_busiobj());
    context.setLogmsg(vo.getLogmsg());
    context.setOrgpk_busiobj(vo.getOrgpk_busiobj());
    context.setTypepk_busiobj(vo.getTypepk_busiobj());
    // A null, empty or whitespace-only operation key is replaced by the fixed string below, so the
    // context's key is never blank.
    if ((vo.getPk_operation() != null) && (vo.getPk_operation().trim().length() > 0)) {
      context.setPk_operation(vo.getPk_operation());
    } else {
      context.setPk_operation("temPkOperation");
    }
    context.setHasjudged(true);
    return context;
  }

  public static String[] insertSmartBusiLog(List<BusiLogSmartVO> logs) throws BusinessException {
    // A null or empty list returns null before any conversion.
    if ((logs == null) || (logs.size() == 0))
      return null;
    List busilogs = new ArrayList();
    for (BusiLogSmartVO smartlog : logs) {
      busilogs.add(smartlog.getBusiLogVO());
    }
    return insertBusiLog(busilogs);
  }

  public static String insertBusiLog(String md_namespace, String md_name, String busiObjPK, String busiObjCode, String busiObjName, String pkOrg_busiObj, BusiobjURL busiobjurl, String operationCode, String result, String detail)
    throws BusinessException
  {
    BusiLogSmartVO log = new BusiLogSmartVO();
    log.setBusiobjcode(busiObjCode);
    log.setBusiobjname(busiObjName);
    log.setBusiobjurl(busiobjurl);
    log.setPk_busiobj(busiObjPK);
    log.setMd_namespace(md_namespace);
    log.setMd_name(md_name);
    log.setLogmsg(detail);
    log.setOperateresult(result);
    log.setOperationcode(operationCode);
    log.setOrgpk_busiobj(pkOrg_busiObj);
    // The assembled log goes on through its BusiLogVO form to the single-log insert with the
    // default flag.
    return insertSmartBusiLog(log);
  }

  private static boolean isNeedLog(LogModeVO[] logModes, BusilogRuleVO[] ruleDetails, BusiLogVO log)
  {
    // Starts true, so a record mode other than 1 or 2 keeps the log.
    boolean needLog = true;
    String pk_group = log.getPk_group();
    try {
      LogModeVO mode = null;
      // A log with no group takes the group of the current invocation, which is also written back
      // into the log.
      if (pk_group == null) {
        pk_group = InvocationInfoProxy.getInstance().getGroupId();
        log.setPk_group(pk_group);
      }
      if (pk_group != null) {
        mode = getLogMode(pk_group, logModes);
      }
      // No group even after the fallback, or no mode row for it, drops the log. Example: group G1
      // with mode 2 and a rule (G1, M1) keeps a log typed M1; mode 1 drops it.
      if (mode == null)
      {
        needLog = false;
      }
      else
      {
        switch (mode.getRecordmodel()) {
        case 1:
          needLog = false;
          break;
        case 2:
          needLog = judgeByRule(log, ruleDetails);
          break;
        default:
          break;
        }
      }
    } catch (BusinessException e) {
      Logger.error(e.getMessage(), e);
    }
    return needLog;
  }

  private static boolean judgeByRule(BusiLogVO log, BusilogRuleVO[] details)
  {
    boolean matched = false;
    String pk_group = log.getPk_group();
    String pk_metadata = log.getTypepk_busiobj();
    // With no rules loaded nothing can match, so mode 2 drops the log and no type lookup happens.
    if ((details == null) || (details.length == 0)) return matched;
    // Without a type key the operation is resolved from the metadata namespace, name and operation
    // name; all three must be present or an IllegalArgumentException is thrown.
    if (pk_metadata == null) {
      String ns = log.getMd_namespace();
      String intfName = log.getMd_name();
      String operName = log.getOperationname();
      if ((ns == null) || (intfName == null) || (operName == null))
      {
        throw new IllegalArgumentException("操作对象类型不能为空");
      }
      try
      {
        IOperation oper = MDBizQueryFacade.getInstance().getOperationByName(ns, intfName, operName);
        if (oper == null) {
          throw new IllegalArgumentException("无法获得操作对象类型:md_namespace=" + log.getMd_namespace() + ";md_name=" + log.getMd_name());
        }

        // The resolved id and display name are stored on the log, so a later check on the same log
        // skips this lookup.
        log.setTypepk_busiobj(oper.getID());
        log.setBusiobjtypename(oper.getDisplayName());
        pk_metadata = oper.getID();
      } catch (Exception e) {
        Logger.error(e.getMessage(), e);
        throw new IllegalArgumentException("无法获得操作对象类型:md_namespace=" + log.getMd_namespace() + ";md_name=" + log.getMd_name());
      }
    }

    // Stops at the first rule whose group and metadata key both equal the log's.
    for (BusilogRuleVO rule : details) {
      if ((rule.getPk_group().equals(pk_group)) && (rule.getPk_metadata().equals(pk_metadata))) {
        matched = true;
        break;
      }
    }
    return matched;
  }

  private static LogModeVO getLogMode(String pk_group, LogModeVO[] modes) throws BusinessException
  {
    LogModeVO mode = null;
    if ((modes == null) || (modes.length == 0)) return null;

    for (LogModeVO vo : modes) {
      // The first mode whose group equals the given one wins; a null group would match only a mode
      // with a null group, though isNeedLog passes a non-null group.
      if (pk_group != null ? pk_group.equals(vo.getPk_group()) : vo.getPk_group() == null)
      {
        mode = vo;
        break;
      }
    }
    return mode;
  }

  public static LogOperationVO queryLogOperationByCode(String pk_metadata, String code) throws BusinessException
  {
    ILogOperationQueryService operationService = (ILogOperationQueryService)NCLocator.getInstance().lookup(ILogOperationQueryService.class);
    // The service takes the code first and the metadata key second, the reverse of this method's
    // parameter order.
    return operationService.queryLogOperationByCode(code, pk_metadata);
  }

  public static LogOperationVO queryLogOperationByName(String pk_metadata, String name) throws BusinessException
  {
    ILogOperationQueryService operationService = (ILogOperationQueryService)NCLocator.getInstance().lookup(ILogOperationQueryService.class);
    // The name goes first here too, ahead of the metadata key.
    return operationService.queryLogOperationByName(name, pk_metadata);
  }

  public static void insertWhenTransactionSucceed(BusiLogVO[] logs)
  {
    // When skipping, no post-process component is created or extended for this thread.
    if (isIgnoreInsertLog()) {
      Logger.debug("业务日志被设置为忽略插入，将不插入日志");
    } else {
      RemoteProcessComponetFactory factory = getRemoteProcessComponetFactory();
      // All logs queued on one thread under the BUSILOG key share one component: an existing one
      // gets the new logs appended, otherwise a new one is built, and it is registered again under
      // the key either way; the cast expects a BusiLogPostProcess under that key.
      RemoteProcessComponent busilogPostProcess = factory.getThreadScopePostProcess("BUSILOG");
      if (busilogPostProcess == null) {
        busilogPostProcess = new BusiLogPostProcess(logs);
      } else {
        ((BusiLogPostProcess)busilogPostProcess).addLogs(logs);
      }
      factory.addThreadScopePostProcess("BUSILOG", busilogPostProcess);
    }
  }

  private static RemoteProcessComponetFactory getRemoteProcessComponetFactory()
  {
    RemoteProcessComponetFactory factory = null;
    if (factory == null) {
      // The factory is looked up by name on every call; nothing is kept between calls.
      factory = (RemoteProcessComponetFactory)NCLocator.getInstance().lookup("RemoteProcessComponetFactory");
    }
    return factory;
  }
}
