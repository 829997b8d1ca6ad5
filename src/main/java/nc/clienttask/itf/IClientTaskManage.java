/*
 * Write-side contract for client tasks and their deliveries to users. Task definitions and
 * delivery records each get their own insert, update and delete calls. Insert calls return a
 * String, or a String array for the batch form, and update calls return an int. A separate call
 * keyed by user_pk unlocks repeated tasks.
 */
package nc.clienttask.itf;

import nc.clienttask.vo.TaskDefVO;
import nc.clienttask.vo.TaskDeliverVO;
import nc.vo.pub.BusinessException;

/**
 * 功能描述：
 *       公共模块，客户端任务模块任务管理接口
 */
public interface IClientTaskManage {
	public String insertClientTask(TaskDefVO task) throws BusinessException;
	public void deleteClientTask(TaskDefVO task) throws BusinessException;
	public int updateClientTask(TaskDefVO task) throws BusinessException;
	
	public String insertTaskDeliver(TaskDeliverVO taskDeliver) throws BusinessException;
	public String[] insertTaskDeliverVOS(TaskDeliverVO[] taskDeliverVos) throws BusinessException;
	public int updateTaskDeliver(TaskDeliverVO taskDeliver) throws BusinessException;
	public void deleteTaskDeliver(TaskDeliverVO taskDeliver) throws BusinessException;
	public void unlockRepeatTask(String user_pk) throws BusinessException;
}
