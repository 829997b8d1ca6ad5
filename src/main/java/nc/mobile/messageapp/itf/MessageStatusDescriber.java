/*
 * Pairs a message field name with an array of DefaultConstEnum entries that describe that field's
 * possible status values.
 */
package nc.mobile.messageapp.itf;

import java.io.Serializable;

import nc.ui.pub.beans.constenum.DefaultConstEnum;

/**
 * 消息单的状态描述信息
 */
public class MessageStatusDescriber implements Serializable{

	private static final long serialVersionUID = 7629348572123954221L;
	
	private String filedName;//字段名
	/**
	 * Package-private, unlike filedName. The getter returns this same array, so callers share it
	 * with this object.
	 */
	DefaultConstEnum[] statusEnum;//状态的多语元素
	
	
	
	public String getFiledName() {
		return filedName;
	}
	public void setFiledName(String filedName) {
		this.filedName = filedName;
	}
	public DefaultConstEnum[] getStatusEnum() {
		return statusEnum;
	}
	public void setStatusEnum(DefaultConstEnum[] statusEnum) {
		this.statusEnum = statusEnum;
	}
	
	
	
}
