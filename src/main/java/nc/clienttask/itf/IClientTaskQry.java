/*
 * Read-side contract for client tasks: all definitions, one definition by pk_task, deliveries
 * filtered by an exemode string, task-and-parameter rows for one user, and an existence check that
 * takes a pk_task string.
 */
package nc.clienttask.itf;

import nc.clienttask.vo.TaskAndParamVO;
import nc.clienttask.vo.TaskDefVO;
import nc.clienttask.vo.TaskDeliverVO;
import nc.vo.pub.BusinessException;

/**
 * 功能描述：
 *       公共模块，客户端任务模块任务查询接口
 */
public interface IClientTaskQry {
	public TaskDefVO[] qryAllTasks() throws BusinessException;
	public TaskDefVO qryAllTask(String pk_task) throws BusinessException;
	public TaskDeliverVO[] qryDeliverTask(String exemode) throws BusinessException;
	public TaskAndParamVO[] qryAllTaskByUser(String user_pk) throws BusinessException;
	public boolean isTaskCodeExist(String pk_task) throws BusinessException;
}
