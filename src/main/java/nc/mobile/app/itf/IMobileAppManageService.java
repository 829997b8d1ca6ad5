/*
 * Write operations on mobile app data, each sent to a named data source: insert one MobileAppVO,
 * or run a caller-built SQL update.
 */
package nc.mobile.app.itf;

import nc.mobile.app.vo.MobileAppVO;
import nc.vo.pub.BusinessException;

public interface IMobileAppManageService {
	public void insertMobileAppVO(MobileAppVO mbVO,String dsName) throws BusinessException;
	
	public void updateBySql(String sql,String dsName)throws BusinessException;
}
