/*
 * Models a parameter as an id/value pair and turns lists of such pairs into parameter groups for
 * the network layer. There are two field pairs: paramid/paramvalue come from the constructor and
 * setters, while id/value are filled by setAttributes and decode. getListParams prefers
 * paramid/paramvalue, falls back to id/value, and can send nested list or map values through the
 * recursive transformParamValueToJson. getListListParams and getParams read only id/value, and
 * getListPic builds a group from attachment records.
 */
package wa.android.libs.commonform.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import wa.android.common.network.WAParValueList;
import wa.android.common.network.WAParValueVO;
import wa.android.common.network.WAParameterExt;

public class ParamItem implements Serializable {
	private static final long serialVersionUID = 1L;
	private String paramvalue;
	private String paramid;
	private String value;
	private String id;
	/**
	 * In getListParams, listvalue and mapvalue take precedence over the string values, and
	 * listvalue is checked first.
	 */
	private List<Map<String, Object>> listvalue;
	private Map<String, Object> mapvalue;

	public ParamItem() {

	}

	public ParamItem(String pid, String pv) {
		this.paramid = pid;
		this.paramvalue = pv;
	}

	public String getParamid() {
		return paramid;
	}

	public void setParamid(String paramid) {
		this.paramid = paramid;
	}

	public String getParamvalue() {
		return paramvalue;
	}

	public void setParamvalue(String paramvalue) {
		this.paramvalue = paramvalue;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
	
	public List<Map<String, Object>> getListvalue() {
		return listvalue;
	}

	public void setListvalue(List<Map<String, Object>> listvalue) {
		this.listvalue = listvalue;
	}

	public Map<String, Object> getMapvalue() {
		return mapvalue;
	}

	public void setMapvalue(Map<String, Object> mapvalue) {
		this.mapvalue = mapvalue;
	}

	/**
	 * 设定基础的xml参数
	 * @param parammap
	 */
	public void setAttributes(Map<String, ? extends Object> parammap) {
		// The map key "paramid" goes into id and "paramvalue" into value, not into the fields with
		// those names; a null map leaves the item unchanged.
		if (parammap != null) {
			this.id = (String) parammap.get("paramid");
			this.value = (String) parammap.get("paramvalue");
		}
	}

	/**
	 * paramlist字段解码
	 * 
	 * @param data
	 * @return
	 */
	public static ArrayList<ParamItem> decode(List<?> data) {
		// Each element of data must be a map, or the cast throws; a missing key leaves its field
		// null. For example, [{paramid:"a", paramvalue:"1"}] yields one item with id "a" and value
		// "1".
		ArrayList<ParamItem> list = new ArrayList<ParamItem>();
		for (Object obj : data) {
			@SuppressWarnings({ "unchecked" })
			Map<?, ?> map = (Map<?, ?>) obj;
			ParamItem item = new ParamItem();
			// paramid
			item.id = (String) map.get("paramid");
			// paramvalue
			item.value = (String) map.get("paramvalue");
			list.add(item);
		}
		return list;
	}

	/**
	 * 构建network 用的paramvalue参数结构
	 * 
	 * @param paramList
	 * @return
	 */
	public static WAParameterExt getListParams(String paramsKey, List<ParamItem> paramList) {
		// paramlist
		WAParValueList assistantList = new WAParValueList();

		// A null or empty list still yields a group under paramsKey, holding an empty value list.
		if (paramList != null && !paramList.isEmpty()) {
			WAParValueVO pandv;
			for (ParamItem param : paramList) {
				pandv = new WAParValueVO();
				// For example, new ParamItem("p1","v1") sends paramid "p1", while an item decoded
				// from a map has a null paramid, so its id is sent instead.
				pandv.addField("paramid", param.getParamid() == null?param.getId():param.getParamid());
				if(param.getListvalue() != null){
					// The cast holds because transformParamValueToJson returns a WAParValueList
					// for a List input and a WAParValueVO for a Map input.
					pandv.addField("paramvalue", (WAParValueList)transformParamValueToJson(param.getListvalue()));
				}else if (param.getMapvalue() != null) {
					pandv.addField("paramvalue", (WAParValueVO)transformParamValueToJson(param.getMapvalue()));
				}else{
					pandv.addField("paramvalue", param.getParamvalue() == null?param.getValue():param.getParamvalue());
				}
				assistantList.addItem(pandv);
			}
			return WAParameterExt.newWAParameterGroup(paramsKey, assistantList);
		}else {
			return WAParameterExt.newWAParameterGroup(paramsKey, assistantList);
		}
	}
	
	/**
	 * 构建network 用的paramvalue参数结构
	 * 
	 * @param paramList
	 * @return
	 */
	public static WAParameterExt getListListParams(String paramsKey, ArrayList<List> paramList) {
		// paramlist
		WAParValueList assistantList = new WAParValueList();
		// Each inner list becomes its own WAParValueList, nested as one item of the outer list, so
		// two inner lists of three pairs give an outer list of two lists of three.
		if (paramList != null && !paramList.isEmpty()) {
			for (List params : paramList) {
				WAParValueList assistantList_tmp = new WAParValueList();
				if (paramList != null && !paramList.isEmpty()) {
					WAParValueVO pandv;
					for (int i = 0;i < params.size() ;i++) {
						pandv = new WAParValueVO();
						// Elements may be ParamItem objects, read through id and value, or maps,
						// read by their "paramid" and "paramvalue" keys; anything else fails the
						// map cast.
						if(params.get(i) instanceof ParamItem){
							pandv.addField("paramid", ((ParamItem)params.get(i)).getId());
							pandv.addField("paramvalue", ((ParamItem)params.get(i)).getValue());
						}else{
							pandv.addField("paramid", (String)((Map<String, Object>)params.get(i)).get("paramid"));
							pandv.addField("paramvalue", (String)((Map<String, Object>)params.get(i)).get("paramvalue"));
						}
						assistantList_tmp.addItem(pandv);
					}
					assistantList.addItem(assistantList_tmp);
				}else {
					return WAParameterExt.newWAParameterGroup(paramsKey, assistantList_tmp);
				}
			}
			return WAParameterExt.newWAParameterGroup(paramsKey, assistantList);
		}else {
			return WAParameterExt.newWAParameterGroup(paramsKey, assistantList);
		}
	}
	
	public WAParameterExt getParams(String paramKey){
    	WAParValueList assistantList = new WAParValueList();
		// taskdetail
		WAParValueVO taskdetail = new WAParValueVO();
		// Reads id and value, the fields filled by setAttributes, decode, setId or setValue;
		// paramid and paramvalue play no part here.
		taskdetail.addField("paramid", this.getId());
		taskdetail.addField("paramvalue", this.getValue());
		assistantList.addItem(taskdetail);
		return WAParameterExt.newWAParameterGroup(paramKey, assistantList);
	}
	
	/**
	 * 递归的将List或Map类型转为WAParValueList或WAParValueVO类型
	 * @param transform
	 * @return
	 */
	private static Object transformParamValueToJson(Object transform){
		// Strings pass through unchanged. A list must hold maps, each converted to a WAParValueVO.
		// A map becomes a WAParValueVO whose string, list and map values are converted
		// recursively, and values of any other type are dropped. Any other input returns an empty
		// String.
		if(transform instanceof String){
			return transform;
		}
		else if(transform instanceof List<?>){
			WAParValueList parValueList = new WAParValueList();
			for(Map<String, Object> map :(List<Map<String, Object>>)transform){
				parValueList.addItem((WAParValueVO)transformParamValueToJson(map));
			}
			return parValueList;
		}else if(transform instanceof Map<?, ?>){
			WAParValueVO waParValue = new WAParValueVO();
			Map<String, Object> map = (Map<String, Object>)transform;
			for(String key : map.keySet()){
				Object value = map.get(key);
				if(value instanceof String){
					waParValue.addField(key, (String)value);
				}else if(value instanceof List<?>){
					waParValue.addField(key, (WAParValueList)transformParamValueToJson(value));
				}else if(value instanceof Map<?, ?>){
					waParValue.addField(key, (WAParValueVO)transformParamValueToJson(value));
				}
			}
			return waParValue;
		}
		return "";
	}
	
	/**
	 * 构建network 用的paramvalue参数结构(图片为list结构) 
	 * @param photoList
	 * @return
	 */
	public static WAParameterExt getListPic(String paramsKey, List<AttachmentVO> photoList) {
		// paramlist
		WAParValueList assistantList = new WAParValueList();

		if (photoList != null && !photoList.isEmpty()) {
			WAParValueVO pandv;
			for (AttachmentVO param:photoList) {
				pandv = new WAParValueVO();
				pandv.addField("picname",param.getFilename());
				pandv.addField("id",param.getFileid());
				// For "delete" and "unchanged" the content is sent empty, and only "add" carries
				// the file content; any other flag omits the content field, while actiontype
				// always repeats the flag.
				if("delete".equals(param.getExistflag()) || "unchanged".equals(param.getExistflag()) ){
					pandv.addField("content","");
				}else if("add".equals(param.getExistflag())){
					pandv.addField("content",param.getFilecontent());
				}
				pandv.addField("actiontype", param.getExistflag());
				assistantList.addItem(pandv);
			}
			return WAParameterExt.newWAParameterGroup(paramsKey, assistantList);
		}else {
			return WAParameterExt.newWAParameterGroup(paramsKey, assistantList);
		}
	}
}
