/*
 * Builds the message groups of a response map: count is copied, and each map under "group" becomes
 * one MessageGroupVO through that type's own setAttributes.
 */
package wa.android.nc631.message.data;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import wa.android.libs.commonform.data.ValueObject;

public class MessageListVO extends ValueObject {
	private String count;
	private List<MessageGroupVO> group;
	public void setCount(String count) {
		this.count = count;
	}
	public List<MessageGroupVO> getGroup() {
		return group;
	}
	public void setGroup(List<MessageGroupVO> group) {
		this.group = group;
	}
	public String getCount() {
		return count;
	}
	public MessageListVO setAttributes(Map mapvalue) {
		if (mapvalue != null) {
			this.setCount((String)mapvalue.get("count")); 
			List list=(List)mapvalue.get("group");
			if (list!=null) {
				this.group = new ArrayList<MessageGroupVO>();
				Iterator iter = list.iterator();
				while(iter.hasNext()){
					Map map = (Map)iter.next();
					MessageGroupVO att = new MessageGroupVO();
					att.setAttributes(map);
					this.group.add(att);
				}
				
			}
			
		}
		// Returns itself so parsing can be chained right after construction; a null map returns
		// the object unchanged.
		return this;
	}
	
	
	
	

}
