/*
 * Holds the outcome of a login confirmation: a success flag, an optional message and an untyped
 * extra payload, carried on a SuperVO.
 */
package nc.mobile.app.vo;

import nc.vo.pub.SuperVO;

/**
 * 记录确认登陆的时候的所有信息值得对象
 */
public class ConfirmationVO extends SuperVO {
	private static final long serialVersionUID = -7560483994718047173L;
	/**
	 * Starts true, so a confirmation counts as successful until a caller sets it false.
	 */
	private boolean isConfirmedSucess = true;
	private String confirmedMsg = null;
	private Object extraInfo = null;

	public boolean isConfirmedSucess() {
		return isConfirmedSucess;
	}

	public void setConfirmedSucess(boolean isConfirmedSucess) {
		this.isConfirmedSucess = isConfirmedSucess;
	}

	public String getConfirmedMsg() {
		return confirmedMsg;
	}

	public void setConfirmedMsg(String confirmedMsg) {
		this.confirmedMsg = confirmedMsg;
	}

	public Object getExtraInfo() {
		return extraInfo;
	}

	public void setExtraInfo(Object extraInfo) {
		this.extraInfo = extraInfo;
	}
	
}
