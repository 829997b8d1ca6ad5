/*
 * Holds the attachments of a photo field and builds the request row that sends them. toWAParameter
 * puts the itemkey, the realvalue and a filelist of attachment rows into one row.
 * getRealValueEmpty looks at attachment content to decide whether the field counts as filled, and
 * getValue returns null.
 */
package wa.android.libs.commonform.filed;

import android.text.TextUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import wa.android.common.network.WAParValueList;
import wa.android.common.network.WAParValueVO;
import wa.android.libs.commonform.data.AttachmentVO;

public class PhotoFieldValueFile extends FieldValueFile {
	List<AttachmentVO> attachmentList = new ArrayList<AttachmentVO>();
	String value = null;

	public PhotoFieldValueFile(String key, List<AttachmentVO> attachmentList,
			String realvalue) {
		super(key);
		this.attachmentList = attachmentList;
		this.value = realvalue;
	}

	@Override
	public WAParValueVO toWAParameter() {
		WAParValueVO attachListVO = new WAParValueVO();
		WAParValueList attachList = new WAParValueList();

		if (attachmentList != null) {
			// One timestamp is used for the whole list, so names stay unique only through the
			// index, for example the timestamp, then 2, then the file type for the third entry.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmssSSS");
			Date date = new Date();
			String dateString = dateFormat.format(date);
			for (int i = 0; i < attachmentList.size(); i++) {
				AttachmentVO attvo = attachmentList.get(i);
				if (attvo != null) {
					WAParValueVO attachmentVO = new WAParValueVO();
					attachmentVO.addField("filename", dateString + i
							+ attvo.getFiletype());
					// Only entries marked "deleted" (sent with flag Y) and new entries (sent with
					// their file content and an empty flag) are added to filelist; an "existed"
					// entry is built but not added.
					if (TextUtils.equals(attvo.getExistflag(), "existed")) {
						attachmentVO.addField("file", "");
						attachmentVO.addField("fileid", attvo.getFileid());

						attachmentVO.addField("flag", "N");

					} else if (TextUtils.equals(attvo.getExistflag(),
							"deleted")) {
						attachmentVO.addField("file", "");
						attachmentVO.addField("fileid", attvo.getFileid());
						attachmentVO.addField("flag", "Y");
						attachList.addItem(attachmentVO);
					} else {

						attachmentVO.addField("file", attvo.getFilecontent());
						attachmentVO.addField("fileid", attvo.getFileid());
						attachmentVO.addField("flag", "");
						attachList.addItem(attachmentVO);
					}
				}
			}
		}

		// filelist is always present, even when the attachment list is null.
		attachListVO.addField("filelist", attachList);
		attachListVO.addField("itemkey", key);
		attachListVO.addField("realvalue", value);
		return attachListVO;
	}

	// false only when every attachment has no content, zip content or path
	@Override
	public boolean getRealValueEmpty() {
		// Null entries are not counted but still count toward size, so a list holding one null and
		// one empty attachment returns true; an empty or null list also returns true.
		int number = 0;
		if (attachmentList != null) {
			for (AttachmentVO attvo : attachmentList) {
				if (attvo != null) {
					if (TextUtils.isEmpty(attvo.getFilecontent())
							&& TextUtils.isEmpty(attvo.getZipcontent())
							&& TextUtils.isEmpty(attvo.getPath()))
						number += 1;
				}
			}
			if (number > 0) {
				if (number == attachmentList.size())
					return false;
			}
		}
		return true;
	}

	@Override
	public String getValue() {
		return null;
	}

	public List<AttachmentVO> getAttachmentList() {
		return attachmentList;
	}

}
