/*
 * Holds the attachments under one item key, filled by setAttributes from a parsed map whose
 * "FileZiplist" entries each become an AttachmentVO marked as already existing.
 */
package wa.android.libs.commonform.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ZipAttachmentListVO {

	private String itemkey;
	private ArrayList<AttachmentVO> zipattachlist;

	public String getItemkey() {
		return itemkey;
	}

	public void setItemkey(String itemkey) {
		this.itemkey = itemkey;
	}

	public ArrayList<AttachmentVO> getZipattachlist() {
		return zipattachlist;
	}

	public void setZipattachlist(ArrayList<AttachmentVO> zipattachlist) {
		this.zipattachlist = zipattachlist;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void setAttributes(Map map) {
		if (map == null)
			return;
		itemkey = (String) map.get("itemkey");
		// The list is replaced on every call with a non-null map, so entries from an earlier call
		// are dropped.
		zipattachlist = new ArrayList<AttachmentVO>();
		ArrayList<HashMap> FileZiplist = (ArrayList<HashMap>) map
				.get("FileZiplist");
		// A missing "FileZiplist" key leaves the list empty.
		if (FileZiplist != null)
		for (final Iterator iterator = FileZiplist.iterator(); iterator
				.hasNext();) {
			HashMap hashMap = (HashMap) iterator.next();
			AttachmentVO vo = new AttachmentVO();
			// loadstatus is written after setAttributes, so it is 2 whatever the map holds.
			// existflag is written before, so setAttributes may replace it.
			vo.setExistflag("existed");
			vo.setAttributes(hashMap);
			vo.setLoadstatus(2);
			zipattachlist.add(vo);
		}
	}

}
