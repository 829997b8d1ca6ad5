/*
 * Static helpers behind the mobile app backend. They write login and function-operation entries to
 * the operate log. They also wrap the confirmation service, so that a BusinessException turns into
 * a ConfirmationVO marked failed with a code, its display name and a pointer to the log instead of
 * reaching the caller. Service references are looked up through NCLocator on first use and cached
 * in static fields shared by all callers. Failed log writes are logged and dropped. confirmLicence
 * can also insert a new app record.
 */
package nc.mobile.app.util;

import nc.bs.framework.common.NCLocator;
import nc.bs.logging.Logger;
import nc.bs.pub.operatelog.itf.IOperatelogService;
import nc.itf.uap.bbd.func.IFuncRegisterQueryService;
import nc.mobile.app.itf.IConfirmationService;
import nc.mobile.app.itf.IMobileAppManageService;
import nc.mobile.app.itf.IMobileAppQueryService;
import nc.mobile.app.vo.ConfirmationVO;
import nc.mobile.app.vo.MobileAppCodeConstants;
import nc.mobile.app.vo.MobileAppDevVO;
import nc.mobile.app.vo.MobileAppVO;
import nc.vo.org.GroupVO;
import nc.vo.pub.BusinessException;
import nc.vo.pub.operatelog.OperateLogVO;
import nc.vo.sm.UserVO;

/**
 * 提供给手机应用后台处理的一些类
 * 
 * */
public class MobileAppUtil {
	/**
	 * Cached service handles, null until the matching protected getter first runs; read them
	 * through those getters, not directly.
	 */
	static IOperatelogService logService=null;
	static IFuncRegisterQueryService funcService=null;
	static IConfirmationService confirmService = null; 
	static IMobileAppManageService mobileManageService = null;
	static IMobileAppQueryService appQry = null;
	/**
	 * 插入登录日志
	 * 
	 **/
	public static void insertLoginLog(UserVO user,GroupVO group,int enterResult,String detail,String ip,String dsname){
		// A null user or group does not stop the build, because constructLoginLogVO skips the
		// fields of whichever is null.
		OperateLogVO log = constructLoginLogVO(user,group,enterResult,detail,ip);
		try {
			// A BusinessException here is logged and dropped, so the caller gets no signal that
			// the entry was not written.
			getIOperatelogService().insertVO(log,dsname);
		} catch (BusinessException e) {
			Logger.error("插入登录日志出错");
			Logger.error(e);
		}
	}
	/**
	 * 插入功能操作日志
	 * 
	 **/
	public static void insertFunOperLog(UserVO user,GroupVO group,String funcode,String ip,String dsname){
		// The function name is looked up inside constructFunOperLogVO, so one call here makes two
		// service calls: a function query and a log insert.
		OperateLogVO log = constructFunOperLogVO(user,group,funcode,ip);
		try {
			getIOperatelogService().insertVO(log,dsname);
		} catch (BusinessException e) {
			Logger.error("插入功能操作日志出错");
			Logger.error(e);
		}
	}
	/**
	 * 根据数据源名称确认是否有数据源(合并确认，同一个类不报错)
	 * */
	public static ConfirmationVO confirmDsName(String dsname){
		// A default VO exists before the call so the catch block has an object to mark failed; on
		// success the service's own result replaces it.
		ConfirmationVO confirm = new ConfirmationVO();
		try {
			confirm = getConfirmService().dsNameConfirm(dsname);
		} catch (BusinessException e) {
			Logger.error(e);
			confirm.setConfirmedSucess(false);
			// The message is the code followed by its display name and a note pointing to the log.
			confirm.setConfirmedMsg(MobileAppCodeConstants.DATASOURCE_UNLEGAL+MobileAppCodeConstants.getDispName(MobileAppCodeConstants.DATASOURCE_UNLEGAL)+"详情请查看日志");
		}
		return confirm;
	}
	/**
	 * 根据数据源名称，用户编码和密码确认用户(合并确认，同一个类不报错)
	 * */
	public static ConfirmationVO confirmUser(String usercode,String userpwd,String dsname){
		ConfirmationVO confirm = new ConfirmationVO();
		try {
			confirm = getConfirmService().userConfirm(usercode, userpwd, dsname);
		} catch (BusinessException e) {
			Logger.error(e);
			confirm.setConfirmedSucess(false);
			confirm.setConfirmedMsg(MobileAppCodeConstants.USERVERIFY_UNCATCH_EXCEPTION+MobileAppCodeConstants.getDispName(MobileAppCodeConstants.USERVERIFY_UNCATCH_EXCEPTION)+"详情请查看日志");
		}
		return confirm;
	}
	/**
	 * 根据数据源名称，用户和功能编码确认是否有权限操作功能(合并确认，同一个类不报错)
	 * */
	public static ConfirmationVO confirmAuthority(UserVO user,String funcode,String dsname){
		ConfirmationVO confirm = new ConfirmationVO();
		try {
			confirm = getConfirmService().authorityConfirm(user, funcode, dsname);
		} catch (BusinessException e) {
			Logger.error(e);
			confirm.setConfirmedSucess(false);
			// Authority failures use the literal code 9100 with its display name appended.
			confirm.setConfirmedMsg("9100"+MobileAppCodeConstants.getDispName("9100")+"详情请查看日志");
		}
		return confirm;
	}
	/**
	 * 根据数据源名称，用户，licence卡编码和手机的特征值确认licence(合并确认，同一个类不报错)
	 * */
	public static ConfirmationVO confirmLicence(String user_pk,String appid,String licenceKey,String dsname,MobileAppDevVO devVO){
		ConfirmationVO confirm = new ConfirmationVO();
		try {
			// devVO must not be null. Only BusinessException is caught, so a null devVO throws a
			// NullPointerException out of this method; confirmDevInfo checks for this case.
			confirm = getConfirmService().licenceConfirm(licenceKey, devVO.getDevid(), dsname);
			// The insert runs only when the check succeeds and its message equals
			// NeedInsertANewVO, and that message is returned unchanged. If the insert throws, the
			// failure flag and code 9200 are set on the VO the service returned, because confirm
			// already points to it.
			if(confirm.isConfirmedSucess()&&confirm.getConfirmedMsg()!=null&&confirm.getConfirmedMsg().equals("NeedInsertANewVO")){//需要插入一个新的VO
				MobileAppVO appVO = constructMobileVO(user_pk,appid,licenceKey, devVO);
				getMobileManageService().insertMobileAppVO(appVO, dsname);
			}
		} catch (BusinessException e) {
			Logger.error(e);
			confirm.setConfirmedSucess(false);
			confirm.setConfirmedMsg("9200"+MobileAppCodeConstants.getDispName("9200")+"详情请查看日志");
		}
		return confirm;
	}
	/**
	 * 确认手机参数信息(合并确认，同一个类不报错)
	 * */
	public static ConfirmationVO confirmDevInfo(MobileAppDevVO devVO){
		ConfirmationVO confirm = new ConfirmationVO();
		// The check fails if devVO, its devid or its devtype is null. Otherwise the fresh VO is
		// returned untouched, so its state is whatever the ConfirmationVO constructor sets.
		if(devVO==null||devVO.getDevid()==null||devVO.getDevtype()==null){
			confirm.setConfirmedSucess(false);
			confirm.setConfirmedMsg(MobileAppCodeConstants.DEVICE_INFO_EXCEPTION+MobileAppCodeConstants.getDispName(MobileAppCodeConstants.DEVICE_INFO_EXCEPTION));
		}
		return confirm;
	}
	
	/**
	 * 根据手机的唯一标示去获取手机的相关内容
	 * 
	 * @param devid
	 */
	public static MobileAppDevVO[] getDevVO(String[] devid,String dsname) throws BusinessException{
		// Unlike the confirm methods, this passes a BusinessException straight to the caller.
		return getIMobileAppQueryService().getDevVO(devid, dsname);
	}
	
	/**
	 * Combines the caller's user key, app id and licence key with the device fields; every record
	 * built here starts with enable status Y.
	 */
	private static MobileAppVO constructMobileVO(String userpk,String appid,String licenceKey,MobileAppDevVO devVO){
		MobileAppVO appVO = new MobileAppVO();
		appVO.setAppid(appid);
		appVO.setDevid(devVO.getDevid());
		appVO.setLicencekey(licenceKey);
		appVO.setDevtype(devVO.getDevtype());
		appVO.setUser_pk(userpk);
		appVO.setEnableStatus("Y");
		appVO.setBtaddress(devVO.getBtaddress());
		appVO.setDev_os(devVO.getDev_os());
		appVO.setDev_serial(devVO.getDev_serial());
		appVO.setDev_type(devVO.getDev_type());
		appVO.setImei(devVO.getImei());
		appVO.setOsversion(devVO.getOsversion());
		appVO.setResolution(devVO.getResolution());
		appVO.setScreensi(devVO.getScreensi());
		appVO.setWfaddress(devVO.getWfaddress());
		return appVO;
	}
	/**
	 * Type 0 marks a login entry and type 1 a function-operation entry; a null user or group
	 * leaves its fields unset.
	 */
	private static OperateLogVO constructLoginLogVO(UserVO user,GroupVO group,int enterResult,String detail,String ip){
		OperateLogVO logVO = new OperateLogVO();
		logVO.setEntersystemresult(enterResult);
		logVO.setIp(ip);
		logVO.setDetail(detail);
		if(group!=null){
			logVO.setPk_group(group.getPk_group());
		}
		if(user!=null){
			logVO.setPk_user(user.getCuserid());
			logVO.setUser_name(user.getUser_name());
			logVO.setUsertype(user.getUser_type());
			logVO.setPk_psndoc(user.getPk_base_doc());
		}
		logVO.setType(Integer.valueOf(0));
		return logVO;
	}
	private static OperateLogVO constructFunOperLogVO(UserVO user,GroupVO group,String funcode,String ip){
		OperateLogVO logVO = new OperateLogVO();
		logVO.setFunccode(funcode);
		logVO.setFuncname(getFuncNameByCode(funcode));
		if(group!=null){
			logVO.setPk_group(group.getPk_group());
		}
		if(user!=null){
			logVO.setPk_user(user.getCuserid());
			logVO.setUser_name(user.getUser_name());
			logVO.setUsertype(user.getUser_type());
			logVO.setPk_psndoc(user.getPk_base_doc());
		}
		logVO.setType(Integer.valueOf(1));
		return logVO;
	}
	/**
	 * Returns null when the lookup throws a BusinessException, so the log entry is still written,
	 * without a function name.
	 */
	private static String getFuncNameByCode(String funcode){
		String funcName = null;
		try {
			funcName = getIFuncRegisterQueryService().queryFunctionByCode(funcode).getFun_name();
		} catch (BusinessException e) {
			Logger.error("查询功能节点名称出错");
			Logger.error(e);
		}
		return funcName;
	}

	/**
	 * Each getter looks its service up once and reuses the cached reference afterwards.
	 */
	protected static IOperatelogService getIOperatelogService() {
		if( logService == null )
			logService = NCLocator.getInstance().lookup(IOperatelogService.class);
		return logService;
	}
	
	protected static IFuncRegisterQueryService getIFuncRegisterQueryService() {
		if( funcService == null ){
			funcService = NCLocator.getInstance().lookup(IFuncRegisterQueryService.class);
		}
		return funcService;
	}
	
	protected static IConfirmationService getConfirmService() {
		if( confirmService == null )
			confirmService = NCLocator.getInstance().lookup(IConfirmationService.class);
		return confirmService;
	}
	
	protected static IMobileAppManageService getMobileManageService() {
		if( mobileManageService == null )
			mobileManageService = NCLocator.getInstance().lookup(IMobileAppManageService.class);
		return mobileManageService;
	}
	
	protected static IMobileAppQueryService getIMobileAppQueryService() {
		if( appQry == null )
			appQry = NCLocator.getInstance().lookup(IMobileAppQueryService.class);
		return appQry;
	}
}
