/*
 * Serializable pair of a CodeEntityVO and a reflect string, both null until set; BatchCodeResult
 * keeps one of these for each key.
 */
package nc.pub.billcode.cooper.vo;

import java.io.Serializable;

import nc.pub.billcode.vo.CodeEntityVO;

/**
 * 批量编码实体对象
 *
 */
public class BatchCodeEntity implements Serializable {

	private static final long serialVersionUID = -6600523213490603076L;
	
	private CodeEntityVO cevo = null;
	private String reflect = null;
	public CodeEntityVO getCevo() {
		return cevo;
	}
	public void setCevo(CodeEntityVO cevo) {
		this.cevo = cevo;
	}
	public String getReflect() {
		return reflect;
	}
	public void setReflect(String reflect) {
		this.reflect = reflect;
	}
	
}
