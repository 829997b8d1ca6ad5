// Stand-in for the ERP platform (nc.bs.pub.logconfig.vo), the host program that loads these plug-ins: only the members that the nc code calls.
package nc.bs.pub.logconfig.vo;

import nc.vo.pub.SuperVO;

public class LogModeVO extends SuperVO {
	private static final long serialVersionUID = 1L;

	private String pk_logconfig;
	private int recordmodel;
	private String type;
	private String pk_group;

	public String getPk_logconfig() {
		return pk_logconfig;
	}

	public void setPk_logconfig(String pk_logconfig) {
		this.pk_logconfig = pk_logconfig;
	}

	public int getRecordmodel() {
		return recordmodel;
	}

	public void setRecordmodel(int recordmodel) {
		this.recordmodel = recordmodel;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getPk_group() {
		return pk_group;
	}

	public void setPk_group(String pk_group) {
		this.pk_group = pk_group;
	}

	@Override
	public String getPKFieldName() {
		return "pk_logconfig";
	}

	@Override
	public String getTableName() {
		return "sm_log_mode";
	}
}
