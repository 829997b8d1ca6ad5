/*
 * Confirmation checks for mobile access, each run against a named data source and each returning a
 * ConfirmationVO. They cover user code and password, whether the data source exists, a licence key
 * against a device id, and a user's right to a function code.
 */
package nc.mobile.app.itf;

import nc.mobile.app.vo.ConfirmationVO;
import nc.vo.pub.BusinessException;
import nc.vo.sm.UserVO;

/**
 * 给相应的服务类实现确认方法
 * 
 * */
public interface IConfirmationService {
	public ConfirmationVO userConfirm(String usercode,String userpwd,String dsName) throws BusinessException;
	public ConfirmationVO dsNameConfirm(String dsName) throws BusinessException;
	public ConfirmationVO licenceConfirm(String licencekey,String deviceId,String dsName) throws BusinessException;
	public ConfirmationVO authorityConfirm(UserVO user,String fcode,String dsName) throws BusinessException;
}
