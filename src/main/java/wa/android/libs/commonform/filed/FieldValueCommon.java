/*
 * Holds one string value of a form field and writes it, with its item key, as a request parameter;
 * setValue can replace the value after construction.
 */
package wa.android.libs.commonform.filed;

import wa.android.common.network.WAParValueVO;

/**
 * The value of a plain form field: its item key and the real value, sent as "itemkey" and
 * "realvalue".
 */
public class FieldValueCommon extends AbsFieldValue {
	private static final long serialVersionUID = 1L;

	private String value;

	public FieldValueCommon(String key, String value) {
		super(key);
		this.value = value;
	}

	@Override
	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	/** Empty when there is no value or only blanks. */
	@Override
	public boolean getRealValueEmpty() {
		return value == null || value.trim().length() == 0;
	}

	@Override
	public WAParValueVO toWAParameter() {
		WAParValueVO vo = new WAParValueVO();
		vo.addField("itemkey", key);
		// A null value is sent as an empty string, so the realvalue field is always present.
		vo.addField("realvalue", value == null ? "" : value);
		return vo;
	}
}
