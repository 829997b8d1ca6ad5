/*
 * Contract for a client task: one execute call that takes string key/value parameters.
 */
package nc.clienttask.itf;

import java.util.Map;

/**
 * 功能描述：
 *       公共模块，客户端任务模块接口
 */
public interface IClientTask {
	public void execute(Map<String, String> param);
}
