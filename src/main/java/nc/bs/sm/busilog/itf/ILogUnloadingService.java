package nc.bs.sm.busilog.itf;

import java.util.Map;

import nc.bs.sm.unloadinglog.vo.UnloadingContext;
import nc.vo.pub.BusinessException;

/**
 * 定义日志卸载服务接口
 *
 */
public interface ILogUnloadingService {
	
	/**
	 * <li> 将一组日志进行卸载。
	 * <li> 根据卸载上下文和前一次卸载的结果，执行某组对象的卸载任务，将结果记录到新的卸载上下文中。
	 * 
	 * @param context 上下文对象。在卸载完成后，将包含上次卸载的结果信息，本接口将会把卸载结果追加到这上面。
	 * @param pk_group 集团主键
	 * @param whereSql 查询条件。
	 * @param sortFieldMap 排序字段表
	 * @throws BusinessException
	 */
	public void unloadingBusiLog(UnloadingContext context, String pk_group, String whereSql, Map<String, String> sortFieldMap) throws BusinessException;
	
	/**
	 * <li> 将一个表中的日志进行卸载。
	 * @param context 上下文对象。在卸载完成后，将包含上次卸载的结果信息，本接口将会把卸载结果追加到这上面。
	 * @param tableName 表名称。
	 * @param pk_group 集团主键
	 * @param whereSql 查询条件。
	 * @exception BusinessException 
	 */
	public void unloadingInsideOneTable_RequiresNew(UnloadingContext context, String tableName, String pk_group, String whereSql) throws BusinessException;

	
	/**
	 * 将对其他组件的依赖日志进行卸载。
	 *  
	 * @param context 卸载结果上下文
	 * @param groupID 集团
	 * @param wheresql 卸载条件
	 * @throws BusinessException
	 */
	public void unloadingCompLog(UnloadingContext context, String groupID, String wheresql) throws BusinessException;
	
	/**
	 * 将1组日志进行卸载。根据卸载上下文，执行某组对象的卸载任务，将结果记录到新的卸载上下文中。
	 * @param context 卸载上下文
	 * @param pk_group 集团主键
	 * @param whereSql 卸载条件
	 * @throws BusinessException
	 */
	public abstract void unloading_RequiresNew(UnloadingContext context, String pk_group, String whereSql) throws BusinessException;
}
