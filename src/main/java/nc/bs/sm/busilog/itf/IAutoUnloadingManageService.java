package nc.bs.sm.busilog.itf;

import nc.bs.sm.unloadinglog.vo.AutoUnloadingVO;
import nc.vo.pub.BusinessException;

/**
 * 自动卸载设置管理接口
 *
 */
public interface IAutoUnloadingManageService {
 
	/**
	 * 插入自动卸载设置记录
	 * @param vos
	 * @throws BusinessException 
	 */
	void insertVO(AutoUnloadingVO[] vos) throws BusinessException;
	
	/**
	 * Save entry that the facade uses for all writes of auto-unloading settings.
	 */
	void saveVO(AutoUnloadingVO[] vos) throws BusinessException;
	
	/**
	 * 更新自动卸载设置信息
	 * @param vos 自动卸载设置信息内容
	 * @throws BusinessException
	 */
	public void updateVO(AutoUnloadingVO[] vos) throws BusinessException;


}
