/*
 * Declares the single callback that sends a component request with HTTP headers to a server
 * address and returns the wrapped HTTP response.
 */
package wa.android.common.vo.adapter;

import java.io.IOException;
import java.util.List;

import nc.vo.wa.component.struct.WAComponentInstancesVO;

import org.apache.http.Header;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;

import wa.android.common.network.VOHttpResponse;

public interface ProcessCallback {
	/**
	 * Connection refusals and timeouts are declared apart from other IOExceptions, so callers can
	 * catch each case separately.
	 */
	public VOHttpResponse process(String eServerAddress,WAComponentInstancesVO componentvo,List<Header> headers) throws HttpHostConnectException,ConnectTimeoutException,IOException;
}
