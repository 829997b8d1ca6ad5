/*
 * Carries the identifying fields of a form function (org, function code, business type, window and
 * object ids) and packs them into request parameters. getFunInfoVO(FuncVO, Context) and
 * setAttributes fill the fields. getParams and getParamsCF put them into one WAParValueVO inside a
 * WAParameterExt group under the caller's key. getParamsCF also nests the FunInfoVO held in
 * funInfoVO as a "funinfo" sublist built by getList.
 */
package wa.android.libs.commonform.data;

import android.content.Context;

import java.io.Serializable;
import java.util.Map;

import wa.android.common.activity.BaseActivity;
import wa.android.common.network.WAParValueList;
import wa.android.common.network.WAParValueVO;
import wa.android.common.network.WAParameterExt;
import wa.android.common.utils.PreferencesUtil;
import wa.android.libs.commonform.util.Constants;

public class FunInfoVO implements Serializable {
	private String templateType="";
	private String name;
	/**
	 * Defaults to "". getParams sends it as the "id" field, while getParamsCF and getList send the
	 * id field instead.
	 */
	private String objId = "";
	private String orgid;
	private String funcode;
	private String bnstype;
	private String subbnstype;
	private String winid;
	private String type;
	private String id;
	private FunInfoVO funInfoVO;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public FunInfoVO getFunInfoVO() {
		return funInfoVO;
	}

	public void setFunInfoVO(FunInfoVO funInfoVO) {
		this.funInfoVO = funInfoVO;
	}

	/**
	 * Does not read the orgid field. Returns BaseActivity.ORG_ID when it is neither null nor
	 * empty, and otherwise the stored preference "ORGID"; for example, with ORG_ID set to "" the
	 * preference value is returned. Every parameter builder here takes its org id from this
	 * method.
	 */
	public String getOrgid() {
		return BaseActivity.ORG_ID==null||"".equals(BaseActivity.ORG_ID)?
				PreferencesUtil.readPreference("ORGID"):BaseActivity.ORG_ID;
	}

	public void setOrgid(String orgid) {
		this.orgid = orgid;
	}

	public String getFuncode() {
		return funcode;
	}

	public void setFuncode(String funcode) {
		this.funcode = funcode;
	}

	public String getBnstype() {
		return bnstype;
	}

	public void setBnstype(String bnstype) {
		this.bnstype = bnstype;
	}

	public String getSubbnstype() {
		return subbnstype;
	}

	public void setSubbnstype(String subbnstype) {
		this.subbnstype = subbnstype;
	}

	public String getWinid() {
		return winid;
	}

	public void setWinid(String winid) {
		this.winid = winid;
	}

	public String getId() {
		return id;
	}

	public void setId(String idString) {
		this.id = idString;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * Second linked FunInfoVO; among the methods here, only its getter and toString read it.
	 */
	private FunInfoVO relatedFuninfo;

	public String getTemplateType() {
		return templateType;
	}

	public void setTemplateType(String templateType) {
		this.templateType = templateType;
	}

    public String getObjId() {
        return objId;
    }

    public void setObjId(String objId) {
        this.objId = objId;
    }

    public FunInfoVO getRelatedFuninfo() {
        return relatedFuninfo;
    }

    public void setRelatedFuninfo(FunInfoVO relatedFuninfo) {
        this.relatedFuninfo = relatedFuninfo;
    }

    /**
     * Copies business type, code, window id and name from funcVO and stores
     * Constants.getOrgId(context) as orgid. id, objId, type and subbnstype stay at their defaults.
     * The built parameters still get their org id from getOrgid, not from this stored value.
     */
    public static FunInfoVO getFunInfoVO(FuncVO funcVO, Context context) {
		FunInfoVO funInfoVO = new FunInfoVO();
		funInfoVO.setBnstype(funcVO.getBnstype());
		funInfoVO.setFuncode(funcVO.getCode());
		funInfoVO.setOrgid(Constants.getOrgId(context));
		funInfoVO.setWinid(funcVO.getwInid());
		funInfoVO.setName(funcVO.getName());
		return funInfoVO;
	}

	public WAParameterExt getParams(String paramKey) {
		WAParValueList assistantList = new WAParValueList();
		WAParValueVO taskdetail = new WAParValueVO();
		taskdetail.addField("orgid", getOrgid());
		taskdetail.addField("funcode", getFuncode());
		taskdetail.addField("bnstype", getBnstype());
		taskdetail.addField("winid", getWinid());
		// A null subbnstype or objId is sent as "", while type is passed as it is, null included.
		taskdetail.addField("subbnstype", getSubbnstype() == null ? ""
				: getSubbnstype());
		taskdetail.addField("id", getObjId() == null ? "" : getObjId());

		taskdetail.addField("type", getType());
		assistantList.addItem(taskdetail);
		return WAParameterExt.newWAParameterGroup(
				paramKey, assistantList);
	}

	/**
	 * 构造请求参数
	 * 
	 * @param paramKey
	 */
	public WAParameterExt getParamsCF(String paramKey) {
		WAParValueList assistantList = new WAParValueList();
		WAParValueVO taskdetail = new WAParValueVO();
		taskdetail.addField("orgid", getOrgid());
		taskdetail.addField("funcode", getFuncode());
		taskdetail.addField("bnstype", getBnstype());
		taskdetail.addField("winid", getWinid());
		taskdetail.addField("subbnstype", getSubbnstype());
		// Unlike getParams, null values are passed unchanged here, and the id comes from id rather
		// than objId.
		taskdetail.addField("id", getId());

		taskdetail.addField("type", getType());
		// funInfoVO must be set through setFunInfoVO first; otherwise this line throws
		// NullPointerException.
		taskdetail.addField("funinfo", funInfoVO.getList());
		assistantList.addItem(taskdetail);
		return WAParameterExt.newWAParameterGroup(
				paramKey, assistantList);
	}

	/**
	 * Builds the same fields as getParamsCF, without the nested funinfo entry, and wraps them as a
	 * one-item list. getParamsCF calls it on the nested funInfoVO.
	 */
	private WAParValueList getList() {
		WAParValueList assistantList = new WAParValueList();
		WAParValueVO taskdetail = new WAParValueVO();
		taskdetail.addField("orgid", getOrgid());
		taskdetail.addField("funcode", getFuncode());
		taskdetail.addField("bnstype", getBnstype());
		taskdetail.addField("winid", getWinid());
		taskdetail.addField("subbnstype", getSubbnstype());
		taskdetail.addField("id", getId());
		taskdetail.addField("type", getType());
		assistantList.addItem(taskdetail);
		return assistantList;
	}

	/**
	 * Each of the seven keys read turns a missing or null value into "". name, objId and
	 * templateType are left untouched. A non-string value throws ClassCastException, and a null
	 * map throws NullPointerException.
	 */
	public void setAttributes(Map<String, Object> funinfolistmap) {
		// 获取表单数据
		this.bnstype = (String) (funinfolistmap.get("bnstype") == null ? ""
				: funinfolistmap.get("bnstype"));
		this.funcode = (String) (funinfolistmap.get("funcode") == null ? ""
				: funinfolistmap.get("funcode"));
		this.winid = (String) (funinfolistmap.get("winid") == null ? ""
				: funinfolistmap.get("winid"));
		this.subbnstype = (String) (funinfolistmap.get("subbnstype") == null ? ""
				: funinfolistmap.get("subbnstype"));
		this.orgid = (String) (funinfolistmap.get("orgid") == null ? ""
				: funinfolistmap.get("orgid"));
		this.id = (String) (funinfolistmap.get("id") == null ? "" : funinfolistmap
				.get("id"));
		this.type = (String) (funinfolistmap.get("type") == null ? "" : funinfolistmap
				.get("type"));
	}

	@Override
	public String toString() {
		return "FunInfoVO{" +
				"templateType='" + templateType + '\'' +
				", name='" + name + '\'' +
				", objId='" + objId + '\'' +
				", orgid='" + orgid + '\'' +
				", funcode='" + funcode + '\'' +
				", bnstype='" + bnstype + '\'' +
				", subbnstype='" + subbnstype + '\'' +
				", winid='" + winid + '\'' +
				", type='" + type + '\'' +
				", id='" + id + '\'' +
				", funInfoVO=" + funInfoVO +
				", relatedFuninfo=" + relatedFuninfo +
				'}';
	}
}
