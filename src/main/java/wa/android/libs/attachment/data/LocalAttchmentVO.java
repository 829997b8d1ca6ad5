/*
 * Holds one locally stored attachment as a plain serializable record: the attachment id, the file
 * on disk, the id, type and name of the object it belongs to, two pinyin strings and a download
 * time. Every field can be set through the full constructors or through the setters, and nothing
 * is checked or derived, so any field may be null, or 0 for the time.
 */
package wa.android.libs.attachment.data;

import java.io.File;
import java.io.Serializable;

import wa.android.libs.viewcf.data.NoMajorVO;

/**
 * 附件vo
 */

public class LocalAttchmentVO implements Serializable{

	/**
	 * A fixed version id keeps serialized copies readable after compatible changes to the class.
	 */
	private static final long serialVersionUID = 1L;
	private String attId;
	private File file;
	private String objId;
	private String objType;
	private String objName;
	private String searchPinyin;
	private String toPinyin;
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
	/**
	 * Stored as a raw long; the code sets no unit or range for it.
	 */
	private long downTime; //下载时间
	
	public LocalAttchmentVO() {
		super();
	}

	/**
	 * Copies every argument straight into its field, and null values are accepted as they are.
	 */
	public LocalAttchmentVO(String attId, File file, String objId, String objType, String objName, 
			String searchPinyin, String toPinyin,long downTime) {
		super();
		this.attId = attId;
		this.file = file;
		this.objId = objId;
		this.objType = objType;
		this.objName = objName;
		this.searchPinyin = searchPinyin;
		this.toPinyin = toPinyin;
		this.downTime = downTime;
	}

	/**
	 * Fills the same eight fields as the constructor above; the trailing NoMajorVO argument is not
	 * kept in any field.
	 */
	public LocalAttchmentVO(String attId, File file, String objId, String objType, String objName, 
			String searchPinyin, String toPinyin,long downTime, NoMajorVO nomajorVO) {
		super();
		this.attId = attId;
		this.file = file;
		this.objId = objId;
		this.objType = objType;
		this.objName = objName;
		this.searchPinyin = searchPinyin;
		this.toPinyin = toPinyin;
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


	
}
