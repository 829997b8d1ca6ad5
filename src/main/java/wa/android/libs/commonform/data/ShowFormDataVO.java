/*
 * Turns a parsed form response map into a form view model holding top-level strings, GPS info, sub
 * ids, action descriptions, a header of groups of rows and a body of row lists. setAttributes
 * drives the parse. Each "header" entry's "group" list goes through processDataVO, and each "body"
 * entry's "row" list goes through processBody. Both paths reach processRowVO, which reads items
 * via processListItem and flattens nested "child" rows. Lists are created only when their keys are
 * present.
 */
package wa.android.libs.commonform.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ShowFormDataVO implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String id;
	
	/**
	 * A null map returns at once with nothing changed. The casts expect strings, and lists of
	 * maps, under these keys; any other type throws ClassCastException.
	 */
	@SuppressWarnings("unchecked")
	public void setAttributes(Map mapvalue) {
		if (mapvalue == null) {
			return;
		}
		
		this.style=(String)mapvalue.get("style");
		this.misoffical=(String)mapvalue.get("misoffical");
		this.subbnstype=(String)mapvalue.get("subbnstype");//流程节点提交/动作提交区别
		
		//read the gps information, if present
		Object object=mapvalue.get("gpslocation");
		
		// gpslist is replaced only when "gpslocation" is present; otherwise any earlier value
		// stays.
		if(object!=null)
		this.gpslist=GpsInfoVO.decodeList((List<Map>)object);
			
		// subids is assigned without a presence check, so a missing key sets it to null.
		// actionlist below changes only when "actiondesclist" exists.
		this.subids = (List<List<ParamItem>>)mapvalue.get("subids");
		this.id =  (String)mapvalue.get("id") ;
		if(mapvalue.containsKey("actiondesclist"))
			this.actionlist = (ArrayList<String>)mapvalue.get("actiondesclist") ;
		
		String type = (String)mapvalue.get("detailtype");
		// Any detailtype is kept as given, e.g. "2" stays "2" and "" stays "".
		if(type != null && !type.equals(""))
		{
			this.detailtype = type;
		}
		else
			this.detailtype = type;
		
		List<Map> listHeader = (List<Map>) mapvalue.get("header");
		if (listHeader != null) {
			// Each header entry becomes one HeaderVO, whose group list is null when the entry has
			// no "group".
			this.header = new ArrayList<HeaderVO>();

		
			Map mapTemp;
			for(Object obj : listHeader)
			{
				mapTemp = (Map)obj;
				HeaderVO headervo = new HeaderVO();
				headervo.setListgroup(processDataVO( (List<Map>) mapTemp.get("group")));
				this.header.add(headervo);
			}
		}

		List<Map> listBody = (List<Map>) mapvalue.get("body");
		if (listBody != null) {
			this.bodylist = new ArrayList<Body>();

			
			for(Map map : listBody)
			{
				// An entry with no "row" list adds a null Body to bodylist, so readers of bodylist
				// must allow null elements.
				Body bodyvo = processBody((List<Map>) map.get("row"));
				this.bodylist.add(bodyvo);
			}
		}
	}

	
	private List<GpsInfoVO> gpslist;
	private String style;
	private String misoffical;
	private String subbnstype;
	
	private List<List<ParamItem>> subids;
	private ArrayList<String> actionlist;
	private String detailtype;
	
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
	
	
	public ArrayList<String> getActionlist() {
		return actionlist;
	}

	public void setActionlist(ArrayList<String> actionlist) {
		this.actionlist = actionlist;
	}

	public List<List<ParamItem>> getSubids() {
		return subids;
	}

	public void setSubids(List<List<ParamItem>> subids) {
		this.subids = subids;
	}
	
	private List<Body> bodylist;
	//表头数据列表
	private List<HeaderVO> header;

	public List<Body> getBodylist() {
		return bodylist;
	}

	public void setBodylist(List<Body> bodylist) {
		this.bodylist = bodylist;
	}
	
	public List<HeaderVO> getHeader() {
		return header;
	}

	public void setHeader(List<HeaderVO> header) {
		this.header = header;
	}
	
	public String getStyle() {
		return style;
	}

	public void setStyle(String style) {
		this.style = style;
	}
	
	public String getSubbnstype() {
		return subbnstype;
	}

	public void setSubbnstype(String subbnstype) {
		this.subbnstype = subbnstype;
	}

	public String getMisoffical() {
		return misoffical;
	}

	public void setMisoffical(String misoffical) {
		this.misoffical = misoffical;
	}
	/**
	 * 代办详情的类型，1表示需要回写详情，其他表示不回写
	 */
	public String getDetailtype() {
		return detailtype;
	}

	public void setDetailtype(String detailtype) {
		this.detailtype = detailtype;
	}

	//合并单据分组和子组列表
	private List<Group> processDataVO(List<Map> datablist) {
		// 数据列表
		List<Group> listdata = null;

		// 数据处理
		if (datablist != null) {
			// 数据列表初始化
			listdata = new ArrayList<Group>();

			// One Group is built per input map. Rows are set only when "row" is present, while
			// groupid and groupname are always copied and may be null.
			for (Map dataMap : datablist) {
				// 数据组初始化
				Group group = new Group();

				// 处理数据中的row行数据
				List<Map> listMap2 = (List<Map>) dataMap.get("row");
				if (listMap2 != null) {
					// 行数组数据列表初始化
					List<RowVO> listRow = new ArrayList<RowVO>();

					for (Map mapTemp2 : listMap2) {
						listRow.add(processRowVO(mapTemp2));
					}

					group.setRow(listRow);
				}

				group.setGroupid((String) dataMap.get("groupid"));
				group.setGroupname((String) dataMap.get("groupname"));

				listdata.add(group);
			}
		}
		// Returns null, not an empty list, when the input list is null.
		return listdata;
	}

	/**
	 * Converts every map in listmap into a RowVO inside one Body; a null listmap yields null
	 * rather than an empty Body.
	 */
	private Body processBody(List<Map> listmap) {
		Body body = null;
		if (listmap != null) {
			body = new Body();
			List<RowVO> listrow = new ArrayList<RowVO>();
			for (Map map : listmap) {
				listrow.add(processRowVO(map));
			}
			body.setBody(listrow);
		}

		return body;
	}

	/**
	 * Builds one RowVO from its "item" list, "child" section, style and id; a null map gives null.
	 */
	@SuppressWarnings("unchecked")
	private RowVO processRowVO(Map mapTemp2) {
		RowVO row = null;
		 
		if (mapTemp2 != null) {
			 row = new RowVO();
			 List<Map> listItem = (List<Map>)mapTemp2.get("item");
			 if(listItem != null)
			 {
				 row.setItem(processListItem(listItem));
			 }
			 List<Map> listChild = (List<Map>)mapTemp2.get("child");
			 if(listChild != null)
			 {
				 //一个item项一组
				 List<ChildRowVO> childRowList = new ArrayList<ChildRowVO>();
				 // Child rows are flattened, so two children holding three and two rows give five
				 // ChildRowVO. Rows lacking "item" are dropped.
				 for(Map map : listChild)
				 {
					List<Map> listItem3 = (List<Map>)map.get("row");
					if(listItem3 != null)
					{
						for(Map mapItem : listItem3)
						{
							ChildRowVO childRow = new ChildRowVO();
							List<Map> listItem4 = (List<Map>)mapItem.get("item");
							if(listItem4 != null)
							{
								childRow.setItem(processListItem(listItem4));
								childRowList.add(childRow);
							}
						}
						
					}
				 }
				 // A present but empty "child" list still sets an empty, non-null child list.
				 row.setChild(childRowList);
			 }
			 row.setStyle((String)mapTemp2.get("style"));
			 row.setId((String)mapTemp2.get("id"));
		}
		
		return row;
	}

	/**
	 * Converts each item map into an ItemVO; a null list gives null.
	 */
	private List<ItemVO> processListItem(List<Map> listItem) {
		List<ItemVO> itemlist = null;

			if (listItem != null) {

				itemlist = new ArrayList<ItemVO>();
				Map<?, ?> mapTemp3;
				for (Object object3 : listItem) {
					mapTemp3 = (Map<?, ?>) object3;
					ItemVO item;
					// A non-null "@name" wins over "name", and the same rule picks "@id" over "id"
					// below.
					if (mapTemp3.get("@name") != null) {
						item = new ItemVO((String) mapTemp3.get("@name"),(String) mapTemp3.get("value"));
					} else {
						item = new ItemVO((String) mapTemp3.get("name"),(String) mapTemp3.get("value"));
					}

					if (mapTemp3.get("@id") != null) {
						item.id = (String) mapTemp3.get("@id");
					} else {
						item.id = (String) mapTemp3.get("id");
					}
					item.setCheckstatus((String) mapTemp3.get("checkstatus"));
					item.setMode((String) mapTemp3.get("mode"));
					item.setReadonly((String) mapTemp3.get("readonly"));
					item.setReferid((String) mapTemp3.get("referid"));
					item.setRefertype((String) mapTemp3.get("refertype"));
					item.setValuedesc((String) mapTemp3.get("valuedesc"));
					// 参数项缺失或格式不符时忽略
					try{
						// A missing "paramitem" makes the loop throw NullPointerException, which
						// is swallowed. The item's parameter list then stays unset rather than
						// empty, and the item is still added.
						ArrayList<ParamItem> paramitemlist = new ArrayList<ParamItem>();
						List<Map<String, String> > paramitemmaplist = (List<Map<String, String>>) mapTemp3.get("paramitem");
						for(Map<String, String> parammap : paramitemmaplist){
							ParamItem paramItem = new ParamItem();
							paramItem.setAttributes(parammap);
							paramitemlist.add(paramItem);
						}
						item.setParamitemlist(paramitemlist);
					}catch(Exception e){
						
						
					}

					itemlist.add(item);
				}
			}
		return itemlist;
	}

	public List<GpsInfoVO> getGpslist() {
		return gpslist;
	}

	public void setGpslist(List<GpsInfoVO> gpslist) {
		this.gpslist = gpslist;
	}
	
	
}
