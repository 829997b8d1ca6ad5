/*
 * Maps a response holding a picurllist key into a list of ParamItem objects. Among the IMapToVO
 * methods, only setAttributes does work. The others return fixed values: a null key, no key
 * needed, not null, no attribute map and no new VO.
 */
package wa.android.Contacts.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import nc.vo.pub.ValidationException;
import nc.vo.wa.component.IMapToVO;

import wa.android.libs.commonform.data.ParamItem;
import wa.android.libs.commonform.data.ValueObject;

public class PictureFromUrlVO extends ValueObject implements IMapToVO,Serializable{
	
	private List<ParamItem> picurllist;

	
	
	public List<ParamItem> getPicurllist() {
		return picurllist;
	}



	public void setPicurllist(List<ParamItem> picurllist) {
		this.picurllist = picurllist;
	}



	@Override
	public String getVOKey() {
		return null;
	}



	@Override
	public boolean isNeedKey() {
		return false;
	}



	/**
	 * The list is rebuilt rather than appended, so each call with the key present replaces earlier
	 * entries. With a null map or a missing key, the old list is kept, and it may be null. Every
	 * element must be a Map or the cast throws ClassCastException.
	 */
	@Override
	public void setAttributes(Map mapvalue) {
		if(mapvalue != null)
		{
			List listparamitem = (List)mapvalue.get("picurllist");
			if(listparamitem != null)
			{
				picurllist = new ArrayList<ParamItem>();
				Iterator iter = listparamitem.iterator();  
				while (iter.hasNext()) {  
					Map map = (Map) iter.next(); 
					ParamItem paramitemvo = new ParamItem();
					paramitemvo.setAttributes(map);
					picurllist.add(paramitemvo);
				}
			}
		}
		
	}



	@Override
	public Map getAttributesMap() {
		return null;
	}



	@Override
	public IMapToVO getNewVO() {
		return null;
	}



	@Override
	public boolean isNull() {
		return false;
	}



	public void validate() throws ValidationException {
		
	}

}
