/*
 * Reads the "buttonlist" entries of a response map into MsgBtnVO objects, copying the code, name
 * and count strings from each entry.
 */
package wa.android.nc631.message.data;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MsgBtnListVO {
	private List<MsgBtnVO> msgBtnVOs;

	public List<MsgBtnVO> getMsgBtnVOs() {
		return msgBtnVOs;
	}

	public void setMsgBtnVOs(List<MsgBtnVO> msgBtnVOs) {
		this.msgBtnVOs = msgBtnVOs;
	}

	@SuppressWarnings({"rawtypes", "unchecked"})
	public void setAttributes(Map mapvalue) {
		if (mapvalue != null) {
			// The elements are really maps even though the list is typed as MsgBtnVO; each one is
			// cast to Map below, which only works through raw types.
			List<MsgBtnVO> list=(List)mapvalue.get("buttonlist");
			if (list!=null) {
				msgBtnVOs = new ArrayList<MsgBtnVO>();
				Iterator iter = list.iterator();
				while(iter.hasNext()){
					Map<?,?> map = (Map) iter.next();
					MsgBtnVO msgBtnVO = new MsgBtnVO();
					msgBtnVO.setCode((String) map.get("code"));
					msgBtnVO.setName((String) map.get("name"));
					msgBtnVO.setCount((String) map.get("count"));
					msgBtnVOs.add(msgBtnVO);
				}
			}
		}
	}

}
