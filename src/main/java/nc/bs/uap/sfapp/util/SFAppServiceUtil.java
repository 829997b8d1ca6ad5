/*
 * Static accessors that obtain service implementations from NCLocator, so callers never construct
 * services themselves. Most methods ask the local locator for the interface's class name and cast
 * the result. Four methods, for the database, transfer task, transfer execution task and DB
 * transfer extension services, take a url: null selects the local locator, and any other value
 * builds a Properties holding lookup and dispatch servlet addresses under that url and asks
 * NCLocator.getInstance(prop) for the service. Nothing is cached here, so every call goes back to
 * NCLocator.
 */
package nc.bs.uap.sfapp.util;

import java.util.Properties;

import nc.bs.framework.common.NCLocator;
import nc.itf.uap.rbac.IUserManage;
import nc.itf.uap.rbac.IUserManageQuery;
import nc.itf.uap.sf.IConfigFileService;
import nc.itf.uap.sf.ICreateCorpService;
import nc.itf.uap.sf.IHotKeyRegisterQueryService;
import nc.itf.uap.sf.IHotKeyRegisterService;
import nc.itf.uap.sf.IOperateLogQueryService;
import nc.itf.uap.sf.IProductVersionQueryService;
import nc.itf.uap.sf.IServiceProviderSerivce;
import nc.itf.uap.sf.IUserAndClerkQueryService;
import nc.itf.uap.sf.IUserAndClerkService;
import nc.itf.uap.sfapp.IAdjustFuncService;
import nc.itf.uap.sfapp.IDBTransExtService;
import nc.itf.uap.sfapp.IDataBaseService;
import nc.itf.uap.sfapp.ISysAppQueryService;
import nc.itf.uap.sfapp.ITranExecTaskService;
import nc.itf.uap.sfapp.ITransTaskService;
import nc.itf.uap.sfapp.IXMLTableStruDataService;
import nc.pub.billcode.itf.IBillcodeManage;
import nc.pub.billcode.itf.IBillcodeRuleQryService;
import nc.pub.billcode.itf.IBillcodeRuleService;
import nc.vo.pub.BusinessException;

/**
 * <p>
 * SFApp的服务工具类
 * </p>
 * 
 * 
 */

public class SFAppServiceUtil {

  /**
   * 返回XML表结构数据服务
   * 
   * @return IXMLTableStruDataService
   */
  public static IXMLTableStruDataService geXMLTableStruDataService() {
    // The cast relies on the name being registered to an implementation of this interface; a
    // mismatch surfaces as a ClassCastException at this call, and the same holds for every
    // accessor below.
    return (IXMLTableStruDataService) NCLocator.getInstance().lookup(IXMLTableStruDataService.class.getName());
  }

  /**
   * 返回配置文件服务
   * 
   * @return IConfigFileService
   */
  public static IConfigFileService getConfigFileService() {
    // Plain local lookup by the interface's class name.
    return (IConfigFileService) NCLocator.getInstance().lookup(IConfigFileService.class.getName());
  }

  /**
   * 返回单据规则管理服务
   * 
   * @return IBillcodeRuleService
   */
  public static IBillcodeRuleService getBillcodeRuleService() {
    // Local lookup by name; only getBillcodeManage below uses the Class-object form.
    return (IBillcodeRuleService) NCLocator.getInstance().lookup(
        IBillcodeRuleService.class.getName());
  }

  /**
   * 返回单据号管理服务
   * 
   * @return IBillcodeManage
   */
  public static IBillcodeManage getBillcodeManage() {

    // Unlike the other accessors, this lookup passes the Class object instead of its name string.
    return (IBillcodeManage) NCLocator.getInstance().lookup(IBillcodeManage.class);

  }

  /**
   * 返回单据规则查询服务
   * 
   * @return IBillcodeRuleQryService
   */
  public static IBillcodeRuleQryService getBillcodeRuleQryService() {
    return (IBillcodeRuleQryService) NCLocator.getInstance().lookup(
        IBillcodeRuleQryService.class.getName());
  }

  /**
   * 返回快捷键查询服务
   * 
   * @return IHotKeyRegisterQueryService
   */
  public static IHotKeyRegisterQueryService getHotKeyRegisterQueryService() {
    return (IHotKeyRegisterQueryService) NCLocator.getInstance().lookup(
        IHotKeyRegisterQueryService.class.getName());
  }

  /**
   * 返回快捷键注册服务
   * 
   * @return IHotKeyRegisterService
   */
  public static IHotKeyRegisterService getHotKeyRegisterService() {
    return (IHotKeyRegisterService) NCLocator.getInstance().lookup(
        IHotKeyRegisterService.class.getName());
  }

  /**
   * 返回公司创建服务
   * 
   * @return ICreateCorpService
   */
  public static ICreateCorpService getCreateCorpService() {
    return (ICreateCorpService) NCLocator.getInstance()
        .lookup(ICreateCorpService.class.getName());
  }

  /**
   * 返回版本查询服务
   * 
   * @return IProductVersionQueryService
   */
  public static IProductVersionQueryService getProductVersionQueryService() {
    return (IProductVersionQueryService) NCLocator.getInstance().lookup(
        IProductVersionQueryService.class.getName());
  }

  /**
   * 返回操作日志查询服务
   * 
   * @return IOperateLogQueryService
   */
  public static IOperateLogQueryService getOperateLogQueryService() {
    return (IOperateLogQueryService) NCLocator.getInstance().lookup(
        IOperateLogQueryService.class.getName());
  }

  /**
   * 返回服务商服务
   * 
   * @return IServiceProviderSerivce
   */
  public static IServiceProviderSerivce getServiceProviderService() {
    return (IServiceProviderSerivce) NCLocator.getInstance().lookup(
        IServiceProviderSerivce.class.getName());
  }

  /**
   * 返回用户人员插入服务
   * 
   * @return IUserAndClerkService
   */
  public static IUserAndClerkService getUserAndClerkService() {
    return (IUserAndClerkService) NCLocator.getInstance().lookup(
        IUserAndClerkService.class.getName());
  }

  /**
   * 返回用户人员查询服务
   * 
   * @return IUserAndClerkQueryService
   */
  public static IUserAndClerkQueryService getUserAndClerkQueryService() {
    return (IUserAndClerkQueryService) NCLocator.getInstance().lookup(
        IUserAndClerkQueryService.class.getName());
  }

  /**
   * 返回数据库服务；url为空时取本地服务，否则取指定地址的远程服务
   * 
   * @param url
   * @return IDataBaseService
   */
  public static IDataBaseService getDataBaseService(String url) {
    IDataBaseService service;
    // Only null selects the local locator; an empty string is not treated as null and takes the
    // remote branch.
    if (url == null) {
      service = (IDataBaseService) NCLocator.getInstance().lookup(IDataBaseService.class.getName());
    }
    else {
      Properties prop = new Properties();
      // The url is concatenated as given: with url X the properties become
      // X/ServiceLookuperServlet and X/ServiceDispatcherServlet, so a trailing slash in X yields a
      // doubled slash.
      prop.setProperty("SERVICELOOKUP_URL", url + "/ServiceLookuperServlet");
      prop.setProperty("SERVICEDISPATCH_URL", url + "/ServiceDispatcherServlet");
      // A locator created from these properties resolves the service at the given url rather than
      // locally.
      service = (IDataBaseService) NCLocator.getInstance(prop).lookup(IDataBaseService.class.getName());
    }

    return service;
  }

  /**
   * 返回传输任务服务
   * 
   * @param url
   * @return ITransTaskService
   */
  public static ITransTaskService getTransTaskService(String url) {
    ITransTaskService service;
    // Same url rule as getDataBaseService: null means local, and anything else means remote
    // through the two servlet properties.
    if (url == null) {
      service = (ITransTaskService) NCLocator.getInstance().lookup(ITransTaskService.class.getName());
    }
    else {

      Properties prop = new Properties();
      // All four url-taking methods repeat these keys and servlet suffixes verbatim, so any change
      // to the remote addressing must be made in each of them.
      prop.setProperty("SERVICELOOKUP_URL", url + "/ServiceLookuperServlet");
      prop.setProperty("SERVICEDISPATCH_URL", url + "/ServiceDispatcherServlet");
      service = (ITransTaskService) NCLocator.getInstance(prop).lookup(ITransTaskService.class.getName());
    }

    return service;
  }

  /**
   * 返回传输执行任务服务
   * 
   * @param url
   * @return ITranExecTaskService
   */
  public static ITranExecTaskService getTranExecTaskService(String url) {
    ITranExecTaskService service;
    if (url == null) {
      // Local lookup, taken only when url is null.
      service = (ITranExecTaskService) NCLocator.getInstance().lookup(ITranExecTaskService.class.getName());
    }
    else {

      Properties prop = new Properties();
      prop.setProperty("SERVICELOOKUP_URL", url + "/ServiceLookuperServlet");
      // Builds the remote addresses exactly as getDataBaseService does.
      prop.setProperty("SERVICEDISPATCH_URL", url + "/ServiceDispatcherServlet");
      service = (ITranExecTaskService) NCLocator.getInstance(prop).lookup(ITranExecTaskService.class.getName());
    }

    return service;
  }

  /**
   * 处理数据库中数据的导入导出，包括装载 和卸载。
   * 
   * @param url
   * @return IDBTransExtService
   * @throws BusinessException
   */
  public static IDBTransExtService getDBTransExtService(String url) throws BusinessException {
    IDBTransExtService service;
    if (url == null) {
      // A null url keeps the lookup in the local server.
      service = (IDBTransExtService) NCLocator.getInstance().lookup(IDBTransExtService.class.getName());
    }
    else {
      Properties prop = new Properties();
      prop.setProperty("SERVICELOOKUP_URL", url + "/ServiceLookuperServlet");
      prop.setProperty("SERVICEDISPATCH_URL", url + "/ServiceDispatcherServlet");
      // Remote variant, with the same property names and servlet suffixes as the other url-taking
      // methods.
      service = (IDBTransExtService) NCLocator.getInstance(prop).lookup(IDBTransExtService.class.getName());
    }
    return service;

  }

  /**
   * 返回用户管理服务
   * 
   * @return IUserManage
   */
  public static IUserManage getIUserManage() {
    // Local-only lookup; user management has no url-taking variant here.
    return (IUserManage) NCLocator.getInstance().lookup(IUserManage.class.getName());
  }

  /**
   * 返回用户管理查询服务
   * 
   * @return IUserManageQuery
   */
  public static IUserManageQuery getIUserManageQuery() {
    // Query counterpart of getIUserManage, also resolved locally by class name.
    return (IUserManageQuery) NCLocator.getInstance()
        .lookup(IUserManageQuery.class.getName());
  }

  public static IAdjustFuncService getAdjustFuncService() {
    // Local lookup by class name; there is no url variant.
    return (IAdjustFuncService) NCLocator.getInstance().lookup(IAdjustFuncService.class.getName());
  }

  public static ISysAppQueryService getSysAppQueryService() {
    // Local lookup by class name, like the accessors above.
    return (ISysAppQueryService) NCLocator.getInstance().lookup(ISysAppQueryService.class.getName());
  }

}
