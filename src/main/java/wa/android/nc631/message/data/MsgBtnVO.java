/*
 * A serializable bean holding a message button's code, name and count, all as strings; the count
 * stays text as received, not a number.
 */
package wa.android.nc631.message.data;

import java.io.Serializable;

public class MsgBtnVO implements Serializable {
	private static final long serialVersionUID = 1L;
	private String code;
	private String name;
	private String count;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}
}
