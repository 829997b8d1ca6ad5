/*
 * Serializable holder for one cached form: the form's identifiers and those of its object, display
 * flags, the template, the submit data, and the head, child-document and body rows as lists of
 * nested maps. All fields are plain get/set pairs except the parameter list, which addParamItem
 * grows and getParamItemById searches.
 */
package wa.android.libs.cache.view;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import wa.android.libs.commonform.data.CFSaveDataVO;
import wa.android.libs.commonform.data.ParamItem;
import wa.android.libs.commonform.data.TemplateComponentVO;
import wa.android.libs.commonform.data.TemplateVO;

public class CFormCacheVO implements Serializable {
	/**
	 * Fixed at 1, so Java serialization accepts stored copies by this id; a stored copy whose
	 * fields differ is matched field by field instead of being rejected.
	 */
	private static final long serialVersionUID = 1L;
	private String formid;
	private String objecttype;
	private String objectid;
	private String corpName;
	private String formsubtype;
	/**
	 * Each row maps a key to an inner map of values. These lists are public and the getters return
	 * the same instances, so callers share and can change them.
	 */
	public ArrayList<HashMap<String, HashMap<String, Object>>> headData;
	public ArrayList<HashMap<String, HashMap<String, Object>>> childdocData;
	public ArrayList<HashMap<String, HashMap<String, Object>>> bodyData;

	private String	titlestr;
	private String	formtype; 
	private boolean isRelated;
	private boolean isEdited;

	private TemplateVO template;
	private CFSaveDataVO submitData;
	private TemplateComponentVO templateComponentVO;
	/**
	 * Starts empty, so searching or adding works on a new instance without a setter call.
	 */
	private ArrayList<ParamItem> paramItems = new ArrayList<ParamItem>();
	
	public ArrayList<ParamItem> getParamItems(){
		return paramItems;
	}
	
	/**
	 * Linear search that returns the first item whose id equals the argument, or null when none
	 * matches; a later duplicate id is never returned, and a null id throws because equals is
	 * called on it.
	 */
	public ParamItem getParamItemById(String id){
		for (ParamItem item : paramItems) {
			if(id.equals(item.getId())){
				return item;
			}
		}
		return null;
	}
	
	public void addParamItem(ParamItem paramItem){
		// Recreates the list if it is null before appending; items keep their insertion order.
		if(paramItems == null){
			paramItems = new ArrayList<ParamItem>();
		}
		paramItems.add(paramItem);
	}

	public String getFormsubtype() {
		return formsubtype;
	}

	public void setFormsubtype(String formsubtype) {
		this.formsubtype = formsubtype;
	}

	public String getCorpName() {
		return corpName;
	}

	public void setCorpName(String corpName) {
		this.corpName = corpName;
	}

	public String getTitlestr() {
		return titlestr;
	}

	public void setTitlestr(String titlestr) {
		this.titlestr = titlestr;
	}

	public String getFormtype() {
		return formtype;
	}

	public void setFormtype(String formtype) {
		this.formtype = formtype;
	}

	public boolean isRelated() {
		return isRelated;
	}

	public void setRelated(boolean isRelated) {
		this.isRelated = isRelated;
	}

	public boolean isEdited() {
		return isEdited;
	}

	public void setEdited(boolean isEdited) {
		this.isEdited = isEdited;
	}

	public String getFormid() {
		return formid;
	}

	public void setFormid(String formid) {
		this.formid = formid;
	}

	public String getObjecttype() {
		return objecttype;
	}

	public void setObjecttype(String objecttype) {
		this.objecttype = objecttype;
	}

	public String getObjectid() {
		return objectid;
	}

	public void setObjectid(String objectid) {
		this.objectid = objectid;
	}

	public ArrayList<HashMap<String, HashMap<String, Object>>> getHeadData() {
		return headData;
	}

	public void setHeadData(
			ArrayList<HashMap<String, HashMap<String, Object>>> headData) {
		this.headData = headData;
	}

	public ArrayList<HashMap<String, HashMap<String, Object>>> getChilddocData() {
		return childdocData;
	}

	public void setChilddocData(
			ArrayList<HashMap<String, HashMap<String, Object>>> childdocData) {
		this.childdocData = childdocData;
	}

	public ArrayList<HashMap<String, HashMap<String, Object>>> getBodyData() {
		return bodyData;
	}

	public void setBodyData(
			ArrayList<HashMap<String, HashMap<String, Object>>> bodyData) {
		this.bodyData = bodyData;
	}

	public TemplateVO getTemplate() {
		return template;
	}

	public void setTemplate(TemplateVO template) {
		this.template = template;
	}

	public CFSaveDataVO getSubmitData() {
		return submitData;
	}

	public void setSubmitData(CFSaveDataVO submitData) {
		this.submitData = submitData;
	}

	public TemplateComponentVO getTemplateComponentVO() {
		return templateComponentVO;
	}

	public void setTemplateComponentVO(TemplateComponentVO templateComponentVO) {
		this.templateComponentVO = templateComponentVO;
	}
}
