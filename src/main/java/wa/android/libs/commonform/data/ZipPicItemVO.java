/*
 * Holds the item key, type and attachment id of one zipped picture, and turns a list of them into
 * a named request parameter group through getListParams.
 */
package wa.android.libs.commonform.data;

import java.util.List;

import wa.android.common.network.WAParValueList;
import wa.android.common.network.WAParValueVO;
import wa.android.common.network.WAParameterExt;

public class ZipPicItemVO {
	private String itemkey;
	private String type;
	private String attachid;
	
	public ZipPicItemVO(){
		
	}

	public String getItemkey() {
		return itemkey;
	}

	public void setItemkey(String itemkey) {
		this.itemkey = itemkey;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getAttachid() {
		return attachid;
	}

	public void setAttachid(String attachid) {
		this.attachid = attachid;
	}

	/**
	 * Each item becomes one record with the fields itemkey, attachid and type, in list order. A
	 * null or empty list still yields a group named paramsKey with no records, so the group is
	 * present either way.
	 */
	public static WAParameterExt getListParams(String paramsKey,
			List<ZipPicItemVO> itemVOs) {
		WAParValueVO pandv;
		WAParValueList assistantList = new WAParValueList();
		WAParameterExt ext;
		if (itemVOs == null || itemVOs.isEmpty()) {
			ext = WAParameterExt.newWAParameterGroup(paramsKey, assistantList);
			return ext;
		}
		for (ZipPicItemVO itemVO : itemVOs) {
			pandv = new WAParValueVO();
			pandv.addField("itemkey", itemVO.getItemkey());
			pandv.addField("attachid", itemVO.getAttachid());
			pandv.addField("type", itemVO.getType());
			assistantList.addItem(pandv);
		}
		ext = WAParameterExt.newWAParameterGroup(paramsKey, assistantList);
		return ext;
	}

}
