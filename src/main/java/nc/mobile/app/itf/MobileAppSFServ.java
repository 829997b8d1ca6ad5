/*
 * Mobile-facing session service. Login takes user, account, licence and device details and returns
 * one string map per rights entry. Logout takes the same credentials. Licence release works on a
 * data source, a device id and a licence key. Device records are looked up by id.
 */
package nc.mobile.app.itf;

import java.util.List;
import java.util.Map;

import nc.mobile.app.vo.MobileAppDevVO;
import nc.vo.pub.BusinessException;

public interface MobileAppSFServ {
	/**
	 * 登录NC系统
	 * 
	 * @return 登录成功后的所有人的所有权限（用户，组织，集团，岗位）
	 */
	public List<Map<String,String>> loginNCSystem(String userCode, String userPwd, String dsname, String deviceid, String accountCode, String licencekey,MobileAppDevVO devVO) throws BusinessException;
	
	/**
	 * Takes the same credentials as login, but no device VO.
	 */
	public void logoutNCSystem(String userCode, String userPwd, String dsname, String deviceid, String accountCode, String licencekey) throws BusinessException;
	/**
	 * 执行注销动作
	 * 
	 * @param groupcode  选择的组织  非必传参数，但建议传入 
	 */
	public boolean releaseLicence(String groupcode,String dsname,String deviceid, String licencekey) throws BusinessException;
	
	/**
	 * 根据手机的唯一标示去获取手机的相关内容
	 * 
	 * @param devids
	 */
	public MobileAppDevVO[] getDevVO(String[] devids,String dsname) throws BusinessException;
}
