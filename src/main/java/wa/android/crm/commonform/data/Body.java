/*
 * Wraps a list of RowVO rows so the whole row list can be passed around as one Serializable
 * object.
 */
package wa.android.crm.commonform.data;

import java.io.Serializable;
import java.util.List;

/**
 * 表体列表
 * 
 *
 */
public class Body implements Serializable{

	private static final long serialVersionUID = 1L;
	
	private List<RowVO> body;

	public List<RowVO> getBody() {
		return body;
	}

	public void setBody(List<RowVO> body) {
		this.body = body;
	}
}
