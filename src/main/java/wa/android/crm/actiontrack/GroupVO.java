/*
 * Holds one owner's tracked actions and builds such groups from decoded response data. decodeList
 * expects each element to be a Map with the keys ownerid, actionowner and actiontrack, and turns
 * the last into ActionTrackVOs through ActionTrackVO.decode. It keeps the input order, and an
 * empty input gives an empty list.
 */
package wa.android.crm.actiontrack;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GroupVO {
	private String ownerId;
	private String ownerName;
	private ArrayList<ActionTrackVO> actiontrack;
	public String getOwnerId() {
		return ownerId;
	}
	public void setOwnerId(String ownerId) {
		this.ownerId = ownerId;
	}
	public String getOwnerName() {
		return ownerName;
	}
	public void setOwnerName(String ownerName) {
		this.ownerName = ownerName;
	}
	public ArrayList<ActionTrackVO> getActiontrack() {
		return actiontrack;
	}
	public void setActiontrack(ArrayList<ActionTrackVO> actiontrack) {
		this.actiontrack = actiontrack;
	}
	
	public static ArrayList<GroupVO> decodeList(List<?> data) {
		ArrayList<GroupVO> list = new ArrayList<GroupVO>();
		for(Object obj : data){
			// An element that is not a Map throws ClassCastException here and ends decoding.
			Map<?,?> map = (Map<?, ?>) obj;
			String ownerid = (String) map.get("ownerid");
			String ownername = (String) map.get("actionowner");
			ArrayList<ActionTrackVO> decode = ActionTrackVO.decode((List)map.get("actiontrack"));
			GroupVO g = new GroupVO();
			g.setActiontrack(decode);
			g.setOwnerId(ownerid);
			g.setOwnerName(ownername);
			
			list.add(g);
		}
		return list;
	}	
}
