/*
 * Query for device records: takes an array of device ids and returns the matching MobileAppDevVO
 * array from the named data source.
 */
package nc.mobile.app.itf;

import nc.mobile.app.vo.MobileAppDevVO;
import nc.vo.pub.BusinessException;

public interface IMobileAppQueryService {
	/**
	 * 根据手机的唯一标示去获取手机的相关内容
	 * 
	 * @param devids
	 */
	public MobileAppDevVO[] getDevVO(String[] devids,String dsname) throws BusinessException;
}
