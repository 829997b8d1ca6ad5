/*
 * Wraps a list of TaskStatusVO entries. It stays null until set and is stored by reference.
 */
package wa.android.v63task.data;

import java.util.List;

public class TaskStatusListVO
{
	private List<TaskStatusVO> taskstatuslist;

	public List<TaskStatusVO> getTaskstatuslist()
	{
		return taskstatuslist;
	}

	public void setTaskstatuslist(List<TaskStatusVO> taskstatuslist)
	{
		this.taskstatuslist = taskstatuslist;
	}
}
