/*
 * Serializable value object for an attachment stored on the device. It pairs the attachment id and
 * its local File with the id, type and name of the object it belongs to, a download time and two
 * pinyin strings, and is filled and read only through its constructors and accessors.
 */
package wa.android.crm.attachment;

import java.io.File;
import java.io.Serializable;

public class LocalAttchmentVO implements Serializable
{
	private String attId;
	private File file;
	private String objId;
	private String objType;
	private String objName;
	private long downTime;
	
	private String toPinyin ;
	private String searchPinyin;
	
	public String getToPinyin() {
		return toPinyin;
	}
	public void setToPinyin(String toPinyin) {
		this.toPinyin = toPinyin;
	}
	public String getSearchPinyin() {
		return searchPinyin;
	}
	public void setSearchPinyin(String searchPinyin) {
		this.searchPinyin = searchPinyin;
	}
	public LocalAttchmentVO() {
	}
	/**
	 * The arguments take searchPinyin before toPinyin, which is the reverse of the field order, so
	 * positional callers must follow this order.
	 */
	public LocalAttchmentVO(String attId, File file, String objId, String objType, String objName, 
			String searchPinyin,String toPinyin,long downTime) {
		this.attId = attId;
		this.file = file;
		this.objId = objId;
		this.objType = objType;
		this.objName = objName;
		this.searchPinyin= searchPinyin;
		this.toPinyin=toPinyin;
		this.downTime = downTime;
	}
	public String getAttId() {
		return attId;
	}
	public void setAttId(String attId) {
		this.attId = attId;
	}
	public File getFile() {
		return file;
	}
	public void setFile(File file) {
		this.file = file;
	}
	public String getObjId() {
		return objId;
	}
	public void setObjId(String objId) {
		this.objId = objId;
	}
	public String getObjType() {
		return objType;
	}
	public void setObjType(String objType) {
		this.objType = objType;
	}
	public String getObjName() {
		return objName;
	}
	public void setObjName(String objName) {
		this.objName = objName;
	}
	public long getDownTime() {
		return downTime;
	}
	public void setDownTime(long downTime) {
		this.downTime = downTime;
	}

	/**
	 * An explicit serialization version, so Java serialization does not derive one from the class
	 * shape.
	 */
	private static final long serialVersionUID = 1L;
}
