/*
 * Parses a received-message response map into sender fields, a receiver list and a nested data
 * tree. setAttributes copies the flat strings and turns each "person" entry into a PersonVO. It
 * then hands "data" to processDataVO, which walks rows, their items and child rows, actions and
 * transfer values, building one value object per map. content is taken from the parsed data rather
 * than the top-level map, so it is null when "data" is missing. msgid, type and recviNameForView
 * are filled only through their setters.
 */
package wa.android.nc631.message.data;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import wa.android.crm.agentorder.data.ActionVO;
import wa.android.crm.agentorder.data.TransferValueVO;
import wa.android.libs.commonform.data.ValueObject;

public class ReceiveMessageDetailVO extends ValueObject{
	private String msgid;
	private String senderid;
	private String sendername;
	private List<PersonVO> receivers;
	private String title;
	private String sendtime;
	private String content;
	private String style;
	private String rowcnt;

	private String type;

	public String getRecviNameForView() {
		return recviNameForView;
	}

	public void setRecviNameForView(String recviNameForView) {
		this.recviNameForView = recviNameForView;
	}

	private String recviNameForView;

	public String getMsgid() {
		return msgid;
	}

	public void setMsgid(String msgid) {
		this.msgid = msgid;
	}

	public String getSenderid() {
		return senderid;
	}

	public void setSenderid(String senderid) {
		this.senderid = senderid;
	}

	public String getSendername() {
		return sendername;
	}

	public void setSendername(String sendername) {
		this.sendername = sendername;
	}

	public List<PersonVO> getReceivers() {
		return receivers;
	}

	public void setReceivers(List<PersonVO> receivers) {
		this.receivers = receivers;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSendtime() {
		return sendtime;
	}

	public void setSendtime(String sendtime) {
		this.sendtime = sendtime;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getStyle() {
		return style;
	}

	public void setStyle(String style) {
		this.style = style;
	}

	public String getRowcnt() {
		return rowcnt;
	}

	public void setRowcnt(String rowcnt) {
		this.rowcnt = rowcnt;
	}

	public DataVO getData() {
		return data;
	}

	public void setData(DataVO data) {
		this.data = data;
	}

	private DataVO data;

	public void setAttributes(Map mapvalue) {
		if (mapvalue != null) {
			this.setSenderid((String)mapvalue.get("senderid"));
			this.setStyle((String)mapvalue.get("style"));
			this.setSendername((String)mapvalue.get("sendername"));
			this.setTitle((String)mapvalue.get("title"));
			this.setSendtime((String)mapvalue.get("sendtime"));
			this.setRowcnt((String)mapvalue.get("rowcnt"));
			// Receivers come from the "person" key; if that key is absent the previous receiver
			// list is kept.
			List<Map<String,String>>  receiverslist =(List<Map<String,String>> )mapvalue.get("person");
			if (receiverslist != null) {
				this.receivers = new ArrayList<PersonVO> ();
				PersonVO person;
				for (Map<String,String> receiver:receiverslist) {
					person = new PersonVO();
					person.setAttributes(receiver);
					this.receivers.add(person);
				}
			}
			
			Map data = (Map)mapvalue.get("data");
			this.data = processDataVO(data);
			// Copied out of the parsed data, so a missing "data" key writes null over any earlier
			// content.
			String content = this.data != null ? this.data.getContent() : null;
			this.content = content;
		}
	}
	
	@SuppressWarnings("rawtypes")
	private DataVO processDataVO(Map dataMap){
		DataVO dataVO = null;
		if(dataMap!=null){
			dataVO =new DataVO();
			List<Map> listMap2 = (List<Map>)dataMap.get("row");
			if(listMap2!=null){
				List<RowVO> listRow = new ArrayList<RowVO>();
				for(Map mapTemp2:listMap2){
					listRow.add(processRowVO(mapTemp2));
				}
				dataVO.setRow(listRow);
			}
			dataVO.setContent((String)dataMap.get("content"));
			List<Map> actionmap = (List<Map>)dataMap.get("action");
			if(actionmap!=null){
				List<ActionVO> actions = new ArrayList<ActionVO>();
				for(Map mapTemp2:actionmap){
					ActionVO vo = new ActionVO();
					vo.setAttributes(mapTemp2);
					actions.add(vo);
				}
				dataVO.setAction(actions);
			}
			
			List<Map> transfervalues = (List<Map>)dataMap.get("transfervalues");
			if(transfervalues!=null){
				List<TransferValueVO> transferValueVOs = new ArrayList<TransferValueVO>();
				for(Map mapTemp2:transfervalues){
					TransferValueVO vo = new TransferValueVO();
					vo.setAttributes(mapTemp2);
					transferValueVOs.add(vo);
				}
				dataVO.setTranfervalue(transferValueVOs);
			}
		}
		return dataVO;
	}
	
	@SuppressWarnings("rawtypes")
	private RowVO processRowVO(Map mapTemp2){
		RowVO row=null;
		if(mapTemp2!=null){
			row = new RowVO();
			List<Map> listItem = (List<Map>)mapTemp2.get("item");
			if(listItem!=null){
				row.setItem(processListItem(listItem));
			}
			List<Map> listChild = (List<Map>)mapTemp2.get("child");
			// Child rows from all child groups go into one flat list, and a child row with no
			// "item" list is dropped.
			if(listChild!=null){
				List<ChildRowVO> childRowList = new ArrayList<ChildRowVO>();
				for(Map map:listChild){
					List<Map> listItem3 = (List<Map>)map.get("row");
					if(listItem3!=null){
						for(Map mapItem:listItem3){
							ChildRowVO childRow = new ChildRowVO();
							List<Map> listItem4 = (List<Map>)mapItem.get("item");
							if(listItem4!=null){
								childRow.setItem(processListItem(listItem4));
								childRowList.add(childRow);
							}
							
						}
					}
				}
				row.setChild(childRowList);
			}
			row.setStyle((String)mapTemp2.get("style"));
			row.setId((String)mapTemp2.get("id"));
		}
		return row;
	}
	
	@SuppressWarnings("rawtypes")
	private List<ItemVO> processListItem(List<Map> listItem){
		List<ItemVO> itemlist=null;
		if(listItem!=null){
			itemlist  =new ArrayList<ItemVO>();
			for(Map mapTemp3:listItem){
				ItemVO item = new ItemVO((String)mapTemp3.get("@name"),(String)mapTemp3.get("value"));
				item.id = (String)mapTemp3.get("@id");
				item.setCheckstatus((String)mapTemp3.get("checkstatus"));
				item.setMode((String)mapTemp3.get("mode"));
				item.setReadonly((String)mapTemp3.get("readonly"));
				item.setReferid((String)mapTemp3.get("referid"));
				item.setRefertype((String)mapTemp3.get("refertype"));
				item.setValuedesc((String)mapTemp3.get("valuedesc"));
				itemlist.add(item);
			}
		}
		return itemlist;
	}


}
