/*
 * Turns the "msgcount" entries of a response map into a list of MsgCountVO, one per entry.
 */
package wa.android.nc631.message.data;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import wa.android.libs.commonform.data.ValueObject;

public class MessageNumberVO extends ValueObject{
	private List<MsgCountVO> list;

	public List<MsgCountVO> getList() {
		return list;
	}

	public void setList(List<MsgCountVO> list) {
		this.list = list;
	}
	
	public void setAttributes(Map mapvalue){
		// The map must not be null, since it is read here without a check; a missing "msgcount"
		// key keeps the previous list.
		List<Map<String,String>> listmap = (List<Map<String,String>>) mapvalue.get("msgcount");
		if (listmap != null) {
			this.list = new ArrayList<MsgCountVO>();
			MsgCountVO msg;
			for (Map<String, String> map : listmap) {
				msg = new MsgCountVO();
				msg.setAttributes(map);
				this.list.add(msg);
			}
		}
	}
}
