/*
 * A serializable bundle of save parameters: client id, submit type, main id, action type, a
 * FunInfoVO list and a ParamItem list. All of them are filled only through setters.
 */
package wa.android.crm.commonform.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.libs.commonform.data.ParamItem;

public class SaveParaData implements Serializable {
	private String clientid;
	private String submittype;
	private String mainid;
	private List<FunInfoVO> mainfuninfo;

	/**
	 * The param list starts empty rather than null, so callers can add to getParamItemVOList
	 * directly. mainfuninfo has no such default and stays null until it is set.
	 */
	private List<ParamItem> paramItemVOList = new ArrayList<ParamItem>();// 参数

	public List<ParamItem> getParamItemVOList() {
		return paramItemVOList;
	}

	public void setParamItemVOList(List<ParamItem> paramItemVOList) {
		this.paramItemVOList = paramItemVOList;
	}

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

	public void setMainfuninfo(List<FunInfoVO> mainfuninfo) {
		this.mainfuninfo = mainfuninfo;
	}

	private String actiontype;

	public String getActiontype() {
		return actiontype;
	}

	public void setActiontype(String actiontype) {
		this.actiontype = actiontype;
	}

}
