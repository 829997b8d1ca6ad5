/*
 * Gives callers one shared entry point to the auto-unloading configuration services. Each public
 * method forwards its arguments unchanged to a query, manage or background-monitor service and
 * returns that service's result. The three service references are looked up through the service
 * locator on first use and cached in fields of the single instance, so later calls reuse them.
 * Business exceptions from the services pass straight through to the caller.
 */
package nc.bs.sm.busilog.itf;

import nc.bs.framework.common.NCLocator;
import nc.bs.sm.unloadinglog.vo.AutoUnloadingVO;
import nc.vo.pub.BusinessException;

/**
 * 自动卸载配置接口辅助类
 *
 */
public class AutoUnloadingServiceFacade {
	
	private static AutoUnloadingServiceFacade instance = null;
	
	//设置为私有，保护单例
	private AutoUnloadingServiceFacade(){
		
	}
	
	/**
	 * Created on the first call; every later call returns that same object, so the cached service
	 * fields below are shared by all callers.
	 */
	public static AutoUnloadingServiceFacade getInstance(){
		if(null == instance){
			instance = new AutoUnloadingServiceFacade();
		}
		return instance;
	}
	
	/**
	 * Each stays null until its getter first runs; the public methods reach these services only
	 * through the getters, which fill them in.
	 */
	IAutoUnloadingQryService qryService = null;
	IAutoUnloadingManageService manageService = null;
	IAutoUnloadingBackgroundWorkMonitor monitor = null;
	
	/**
	 * 根据集团查询自动卸载配置信息 
	 * @param pk_group
	 * @return
	 * @throws BusinessException
	 */
	public AutoUnloadingVO[] qryVOByPk_Group(String pk_group) throws BusinessException{
		return getQryService().qryVOByPk_Group(pk_group);
	}

	/**
	 * 根据集团和业务对象查询自动卸载配置信息 
	 * @param pk_group 
	 * @param objtype 
	 * @param isFilter 是否过滤
	 * @return
	 * @throws BusinessException
	 */
	public AutoUnloadingVO[] qryVOByPk_GroupAndObjType(String pk_group,int objtype,boolean isFilter) throws BusinessException {
		return getQryService().qryVOByPk_GroupAndObjType(pk_group,objtype,isFilter);
	}
	
	
	/**
	 * 根据启用状态、业务对象查询自动卸载配置信息 
	 * @param state
	 * @param objtype
	 * @return
	 * @throws BusinessException 
	 */
	public AutoUnloadingVO[] qryVOByEnableState(int state,int objtype) throws BusinessException{
	    // Both the state and the object type are forwarded in the same order to the query
	    // service's state-and-type query.
	    return getQryService().qryVOByEnableStateAndObjType(state,objtype);
	}
	
	/**
	 * 保存自动卸载配置信息
	 * @param vos 自动卸载设置信息值
	 * @throws BusinessException
	 */
	public void intelligentSave(AutoUnloadingVO[] vos) throws BusinessException{
	    // Saving goes through saveVO alone; the manage service's separate insert and update
	    // operations are not called from this class.
	    getManageService().saveVO(vos);
	}
	
	/**
	 * 根据业务对象查询自动卸载配置信息
	 * @param objtype 业务对象
	 * @return
	 * @throws BusinessException
	 */
	public AutoUnloadingVO[] qryVOByObjType(int objtype) throws BusinessException {
	 return getQryService().qryVOByObjType(objtype);
	}

	/**
	 * 根据业务对象添加【卸载】任务
	 * @param objtype
	 * @return
	 * @throws BusinessException
	 */
	public String addTaskByObjType(int objtype) throws BusinessException {
		// The string produced by the monitor for the added task is returned as is; this class does
		// not read it.
		return getMonitor().addTaskByObjType(objtype);
	}
	
	//以下为获取远程服务引用
	//查询服务
	private IAutoUnloadingQryService getQryService(){
		if(null == qryService){
			qryService = NCLocator.getInstance().lookup(IAutoUnloadingQryService.class);
		}
		
		return qryService;
	}
	
	//管理服务
	private IAutoUnloadingManageService getManageService(){
		if(null == manageService){
			manageService = NCLocator.getInstance().lookup(IAutoUnloadingManageService.class);
		}
		
		return manageService;
	}
	
	//后台任务监控
	private IAutoUnloadingBackgroundWorkMonitor getMonitor(){
		if(null == monitor){
			monitor = NCLocator.getInstance().lookup(IAutoUnloadingBackgroundWorkMonitor.class);
		}
		return monitor;
	}
}
