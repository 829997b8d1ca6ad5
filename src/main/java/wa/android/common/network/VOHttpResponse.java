/*
 * Carrier for one response, filled through the constructor only: the parsed component instances,
 * the raw HTTP headers, a message and the status code. There are no setters, and getHeaders
 * returns the array itself.
 */
package wa.android.common.network;

import org.apache.http.Header;

import nc.vo.wa.component.struct.WAComponentInstancesVO;

/**
 * A response of the VO protocol: the component instances, the response headers, a message and
 * the HTTP status.
 */
public class VOHttpResponse {

	private WAComponentInstancesVO mWAComponentInstancesVO;
	private Header[] headers;
	private String message;
	private int status;

	public VOHttpResponse(WAComponentInstancesVO vo, Header[] headers, String message, int status) {
		this.mWAComponentInstancesVO = vo;
		this.headers = headers;
		this.message = message;
		this.status = status;
	}

	public WAComponentInstancesVO getmWAComponentInstancesVO() {
		return mWAComponentInstancesVO;
	}

	public Header[] getHeaders() {
		return headers;
	}

	public String getMessage() {
		return message;
	}

	public int getStatus() {
		return status;
	}
}
