/*
 * Carries a service reply: a return code and message, with an optional byte payload and component
 * instances. It has only plain accessors, reports a null entity name, and its validate accepts any
 * state.
 */
package nc.vo.wa.util;

import nc.vo.pub.ValidationException;
import nc.vo.pub.ValueObject;
import nc.vo.wa.component.struct.WAComponentInstancesVO;

@SuppressWarnings("serial")
public class ResponseVO extends ValueObject{

	private String retNo = null;
	private String retMsg = null;
	/**
	 * The array reference is stored and returned as is, so callers share it.
	 */
	private byte[] streams = null;
	private WAComponentInstancesVO wcis = null;

	public ResponseVO() {
	}

	public ResponseVO(String retNo, String retMsg) {
		this.retNo = retNo;
		this.retMsg = retMsg;
	}
			
	@Override
	public String getEntityName() {
		return null;
	}

	public String getRetMsg() {
		return retMsg;
	}

	public String getRetNo() {
		return retNo;
	}
 
	public byte[] getStreams() {
		return streams;
	}
	
	public WAComponentInstancesVO getWcis() {
		return wcis;
	}
	
	public void setRetMsg(String retMsg) {
		this.retMsg = retMsg;
	}
	
	public void setRetNo(String retNo) {
		this.retNo = retNo;
	}
	
	public void setStreams(byte[] streams) {
		this.streams = streams;
	}
	
	public void setWcis(WAComponentInstancesVO wcis) {
		this.wcis = wcis;
	}

	@Override
	public void validate() throws ValidationException {

	}

}
