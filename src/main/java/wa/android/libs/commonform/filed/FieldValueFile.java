/*
 * Base for field values made of attachments; each subclass decides where getAttachmentList takes
 * them from.
 */
package wa.android.libs.commonform.filed;

import java.util.List;

import wa.android.libs.commonform.data.AttachmentVO;

/**
 * Value of a file field: the attachments the field holds.
 */
public abstract class FieldValueFile extends AbsFieldValue {

	public FieldValueFile(String key) {
		super(key);
	}

	public abstract List<AttachmentVO> getAttachmentList();
}
