/*
 * Carries a submit result: an id, an event status and a list of ItemCollectVO. setAttributes fills
 * it from a parsed map, handing each map under "itemcollect" to ItemCollectVO.setAttributes. The
 * getters and setters only read and replace fields.
 */
package wa.android.libs.commonform.data;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

//返回提交后的数据
public class SaveCFVOSuc 
{
	private String eventstatus;
	private String id;
	
	public String getEventstatus() {
		return eventstatus;
	}

	public void setEventstatus(String eventstatus) {
		this.eventstatus = eventstatus;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	//返回的itemlist值的列表
	List<ItemCollectVO> list ;

	public List<ItemCollectVO> getList() {
		return list;
	}

	public void setList(List<ItemCollectVO> list) {
		this.list = list;
	}
	
	/**
	 * A null map leaves every field unchanged, and a missing "itemcollect" keeps whatever list was
	 * there before.
	 */
	public void setAttributes(Map mapvalue)
	{
		if(mapvalue != null)
		{
			this.id = (String)mapvalue.get("id");
			this.eventstatus = (String)mapvalue.get("eventstatus");
			List<Map> listt = (List<Map>) mapvalue.get("itemcollect");

			if(listt != null)
			{
				this.list = new ArrayList<ItemCollectVO>();
				for(Map map : listt )
				{
					ItemCollectVO item = new ItemCollectVO();
					item.setAttributes(map);
					this.list.add(item);
				}
			}
		}
	}
}
