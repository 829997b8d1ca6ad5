/*
 * Holds one client task definition: code, name, executing class name and parameter string. Its
 * SuperVO overrides map it to table pub_clienttask_def, with pk_task as the key field and no
 * parent key. It also supplies a clone that copies every field except the key, and a toString that
 * shows the task name.
 */
package nc.clienttask.vo;

import nc.vo.pub.SuperVO;

public class TaskDefVO extends SuperVO implements Cloneable {
	/**
	 * 序列ID
	 */
	private static final long serialVersionUID = 3033869509059563569L;
	private String pk_task = null;// 任务
	private String taskcode = null;// 任务编码
	private String taskname = null;// 任务名称
	private String taskclass = null;//任务所对应的执行类名
	private String taskparam = null;// 任务参数

	public String getPk_task() {
		return pk_task;
	}

	public void setPk_task(String pk_task) {
		this.pk_task = pk_task;
	}

	public String getTaskcode() {
		return taskcode;
	}

	public void setTaskcode(String taskcode) {
		this.taskcode = taskcode;
	}

	public String getTaskname() {
		return taskname;
	}

	public void setTaskname(String taskname) {
		this.taskname = taskname;
	}

	public String getTaskclass() {
		return taskclass;
	}

	public void setTaskclass(String taskclass) {
		this.taskclass = taskclass;
	}

	public String getTaskparam() {
		return taskparam;
	}

	public void setTaskparam(String taskparam) {
		this.taskparam = taskparam;
	}

	@Override
	public String getPKFieldName() {
		return "pk_task";
	}

	@Override
	public String getParentPKFieldName() {
		return null;
	}

	@Override
	public String getTableName() {
		return "pub_clienttask_def";
	}
	
	/**
	 * Builds a new instance field by field instead of calling super.clone. pk_task is never
	 * copied, so the copy has no key of its own until one is set.
	 */
	public Object clone(){
		TaskDefVO tdvo = new TaskDefVO();
		  
		tdvo.setTaskcode(getTaskcode());
		tdvo.setTaskname(getTaskname());
		tdvo.setTaskclass(getTaskclass());
		tdvo.setTaskparam(getTaskparam());
	
		return tdvo;
	}
	
	/**
	 * Returns the task name, which is null until setTaskname is called, so a list that renders
	 * this object can show null.
	 */
	public String toString(){
		return getTaskname();
	}

}
