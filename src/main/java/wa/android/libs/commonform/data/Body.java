/*
 * Serializable wrapper around a list of RowVO rows; the setter stores the given list reference and
 * the getter returns it as is.
 */
package wa.android.libs.commonform.data;

import java.io.Serializable;
import java.util.List;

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
