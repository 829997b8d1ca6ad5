/*
 * Serializable holder of submit parameters: a client id, a submit type, the selected main id, a
 * list of FunInfoVO and an action type. All of them start null and have plain getters and setters
 * with no checks.
 */
package wa.android.libs.commonform.data;

import java.io.Serializable;
import java.util.List;

//用于提交时保存的参数对象
public class SaveParaData implements Serializable
{
	private String clientid = null;
	private String submittype = null;//提交类型
	private String mainid = null;//列表时选中的主表id	
	private List<FunInfoVO> mainfuninfo = null;//主表功能节点信息列表	
	private String actiontype = null;//执行动作类型
	
	public String getClientid() {
		return clientid;
	}
	public void setClientid(String clientid) {
		this.clientid = clientid;
	}
	public String getSubmittype() {
		return submittype;
	}
	public void setSubmittype(String submittype) {
		this.submittype = submittype;
	}
	public String getMainid() {
		return mainid;
	}
	public void setMainid(String mainid) {
		this.mainid = mainid;
	}
	public List<FunInfoVO> getMainfuninfo() {
		return mainfuninfo;
	}
	/**
	 * Stores the given list reference itself, so later changes the caller makes to it show through
	 * getMainfuninfo.
	 */
	public void setMainfuninfo(List<FunInfoVO> mainfuninfo) {
		this.mainfuninfo = mainfuninfo;
	}
	public String getActiontype() {
		return actiontype;
	}
	public void setActiontype(String actiontype) {
		this.actiontype = actiontype;
	}
}
