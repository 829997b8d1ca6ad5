/*
 * Turns a parsed response map into named groups of rows. setAttributes walks the "resgroup" list,
 * and for each group processBody builds a ResultGroup whose rows come from processRowVO.
 * processRowVO in turn fills each row's items and flattened child rows through processListItem.
 * Each successful call replaces listgroup with a new list. Missing lists along the way are skipped
 * rather than causing a failure, though some leave null fields behind.
 */
package wa.android.crm.object.data;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import wa.android.nc631.message.data.ChildRowVO;
import wa.android.nc631.message.data.ItemVO;
import wa.android.nc631.message.data.RowVO;

/**
 * 关联找对象VO
 *
 */
public class HSPRelateObjectVO {
   
	private List<ResultGroup> listgroup;

	public List<ResultGroup> getListgroup() {
		return listgroup;
	}

	public void setListgroup(List<ResultGroup> listgroup) {
		this.listgroup = listgroup;
	}
	
	@SuppressWarnings("unchecked")
	public void setAttributes(Map mapvalue){
		if(mapvalue!=null){
			// Unchecked casts: a value of another shape under "resgroup" or "row" throws
			// ClassCastException.
			List<Map> listBody=(List<Map>)mapvalue.get("resgroup");
			if(listBody!=null){
				this.listgroup=new ArrayList<ResultGroup>();
				for(Map mapTemp:listBody){
					String name=(String)mapTemp.get("groupname");
				   	List<Map> litemp=(List<Map>)mapTemp.get("row");
				   	// processBody never returns null, so setGroupname can follow directly. A group
				   	// without a "row" list keeps a null row list.
				   	ResultGroup bodyvo=processBody(litemp);
				   	bodyvo.setGroupname(name);
				   	listgroup.add(bodyvo);
				}
			}
		}
   }
	
	@SuppressWarnings("unchecked")
   private ResultGroup processBody(List<Map> listmap){
	   ResultGroup body=new ResultGroup();
	   if(listmap!=null){
		 List<RowVO> listrow=new ArrayList<RowVO>();
		 for(Map map:listmap){
	       // A null entry in the list adds a null element, because processRowVO returns null for a
	       // null map.
	       listrow.add(processRowVO(map));
		 }
	     body.setListgroup(listrow);
	   }
	   return body;
  }
	
	@SuppressWarnings("unchecked")
	private RowVO processRowVO(Map mapTemp2){
	   RowVO row=null;
	   if(mapTemp2!=null){ 	 
		   row=new  RowVO();
		   List<Map> listItem=(List<Map>)mapTemp2.get("item");
		   if(listItem!=null){
			   row.setItem(processListItem(listItem));
		   }
		   // Child rows are flattened: each child map's "row" list adds one ChildRowVO per row,
		   // and all of them go into one list on this row. For example, two children with 2 and 3
		   // rows give 5 ChildRowVOs.
		   List<Map> listChild=(List<Map>)mapTemp2.get("child");
		   /*********子对象***********/
		   if(listChild!=null){
			   List<ChildRowVO> childRowList=new ArrayList<ChildRowVO>();
			   for(Map map:listChild){
				   List<Map> listItem3=(List<Map>)map.get("row");
				   if(listItem3!=null){
					   for(Map mapItem:listItem3){
						   ChildRowVO childRow=new ChildRowVO();
						   List<Map> listItem4=(List<Map>)mapItem.get("item");
						   // A child row without an "item" list is dropped rather than added
						   // empty.
						   if(listItem4!=null){
							   childRow.setItem(processListItem(listItem4));
							   childRowList.add(childRow);
						   }
					   }
  				   }
			   }
			   
			   row.setChild(childRowList);
		   }
		   
		   /************子对象****************/
		   row.setStyle((String)mapTemp2.get("style"));
		   row.setId((String)mapTemp2.get("id"));
     }
	   return row;
   }
	
	@SuppressWarnings("unchecked")
	private List<ItemVO> processListItem(List<Map> listItem){
		// Returns null for a null list and an empty list for an empty one.
		List<ItemVO> itemlist=null;
		if(listItem!=null){
			itemlist=new ArrayList<ItemVO>();
			for(Map mapTemp3:listItem){
				// The constructor takes the "@name" and "value" entries. "@id" and "name" are then
				// written straight to public fields, and the remaining keys go through setters.
				ItemVO item=new ItemVO((String)mapTemp3.get("@name"),(String)mapTemp3.get("value"));
				item.id=(String)mapTemp3.get("@id");
				item.name=(String)mapTemp3.get("name");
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
