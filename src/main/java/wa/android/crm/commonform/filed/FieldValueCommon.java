/*
 * Holds one form field's key and plain text value, and turns them into the request parameter a
 * save sends, made of the two fields itemkey and realvalue.
 */
package wa.android.crm.commonform.filed;

import android.text.TextUtils;

import wa.android.common.network.WAParValueVO;
import wa.android.libs.commonform.filed.AbsFieldValue;

/**
 * The value of a plain form field: sent as {itemkey, realvalue}, the shape that the photo field
 * (PhotoFieldValueFile) uses without its file list.
 */
public class FieldValueCommon extends AbsFieldValue {

	private static final long serialVersionUID = 1L;

	private String value;

	public FieldValueCommon(String key, String value) {
		super(key);
		this.value = value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	@Override
	public String getValue() {
		return value;
	}

	@Override
	public boolean getRealValueEmpty() {
		return TextUtils.isEmpty(value);
	}

	@Override
	public WAParValueVO toWAParameter() {
		WAParValueVO vo = new WAParValueVO();
		vo.addField("itemkey", key);
		// A null value is sent as an empty string, so realvalue is always present in the
		// parameter.
		vo.addField("realvalue", value == null ? "" : value);
		return vo;
	}
}
