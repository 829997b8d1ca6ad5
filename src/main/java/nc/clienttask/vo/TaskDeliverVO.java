/*
 * Holds one delivery of a task to a user, stored in table pub_clienttask_deliver with
 * pk_taskdeliver as the key field and no parent key. It links to a task through pk_task and to a
 * user through cuserid. For that delivery it carries a parameter string, an execution mode and a
 * lock tag.
 */
package nc.clienttask.vo;

import nc.vo.pub.SuperVO;

public class TaskDeliverVO extends SuperVO {
	/**
	 * 序列ID
	 */
	private static final long serialVersionUID = -5107894074607790605L;

	/**
	 * REPEATED and THROWAWAY are the two execution-mode values meant for exemode;
	 * IClientTaskQry.qryDeliverTask takes such a string to filter deliveries.
	 */
	public final static String REPEATED = "repeated";

	public final static String THROWAWAY = "throwaway";

	private String pk_taskdeliver = null;// 任务主键

	private String pk_task = null;// 任务ID

	private String cuserid = null;// 用户ID

	private String exemode = null;// 执行模式（THROWAWAY，REPEATED）

	private String paramstr = null;// 参数值

	private String locktag = null;

	public String getPk_taskdeliver() {
		return pk_taskdeliver;
	}

	public void setPk_taskdeliver(String pk_taskdeliver) {
		this.pk_taskdeliver = pk_taskdeliver;
	}

	public String getPk_task() {
		return pk_task;
	}

	public void setPk_task(String pk_task) {
		this.pk_task = pk_task;
	}

	public String getCuserid() {
		return cuserid;
	}

	public void setCuserid(String cuserid) {
		this.cuserid = cuserid;
	}

	public String getExemode() {
		return exemode;
	}

	public void setExemode(String exemode) {
		this.exemode = exemode;
	}

	public String getLocktag() {
		return locktag;
	}

	public void setLocktag(String locktag) {
		this.locktag = locktag;
	}

	public String getParamstr() {
		return paramstr;
	}

	public void setParamstr(String paramstr) {
		this.paramstr = paramstr;
	}

	@Override
	public String getPKFieldName() {
		return "pk_taskdeliver";
	}

	@Override
	public String getParentPKFieldName() {
		return null;
	}

	@Override
	public String getTableName() {
		return "pub_clienttask_deliver";
	}

}
