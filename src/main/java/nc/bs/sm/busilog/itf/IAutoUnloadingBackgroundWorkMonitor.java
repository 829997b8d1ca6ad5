package nc.bs.sm.busilog.itf;

import nc.vo.pub.BusinessException;

/**
 * 自动卸载后台任务执行接口
 */
public interface IAutoUnloadingBackgroundWorkMonitor {
	
	/**
	 * 根据业务对象添加后台日志卸载任务
	 * @param objType:业务对象
	 * @return
	 * @throws BusinessException
	 */
	public String addTaskByObjType(int objType) throws BusinessException;

}
