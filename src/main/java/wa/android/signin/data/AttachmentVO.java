/*
 * Holds one attachment's name, id and Base64 content, and converts lists of them for a request or
 * an upload. getParams packs a list into a named parameter group with one item per attachment.
 * transferToMapOSS decodes each file into bytes under a generated key and writes that key back
 * into fileid. resetFileContent blanks the Base64 text. If transferToMapOSS runs first, getParams
 * sends the generated keys as fileid; if resetFileContent also runs first, the file fields are
 * sent empty.
 */
package wa.android.signin.data;

import android.util.Base64;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import wa.android.common.network.WAParValueList;
import wa.android.common.network.WAParValueVO;
import wa.android.common.network.WAParameterExt;

public class AttachmentVO {
    private String fileid;
    private String filename;
    private String file;
    
	/**
	 * A null list returns null rather than a group; an empty list yields a group with no items.
	 */
	public static WAParameterExt getParams(String key,List<AttachmentVO> filelist)
    {
		WAParValueList assistantList = new WAParValueList();
        if(filelist == null)
            return null;
        for(AttachmentVO filecontent : filelist){
        	WAParValueVO filecontent_current = new WAParValueVO();
        	filecontent_current.addField("filename",filecontent.getFilename());
        	filecontent_current.addField("file",filecontent.getFile());
        	filecontent_current.addField("fileid",filecontent.getFileid());
        	assistantList.addItem(filecontent_current);
        }
		return WAParameterExt.newWAParameterGroup(key, assistantList);
    }
    
	/**
	 * Each key is prefix + current millis + the filename's extension, e.g. "img/" +
	 * "1700000000000" + ".jpg". Within one call each attachment gets a later millis value than the
	 * one before it, so keys do not repeat; a filename without a dot adds no extension.
	 */
	public static Map<String, byte[]> transferToMapOSS(String contextPrefix,
			List<AttachmentVO> attachmentList) {
		Map<String, byte[]> map = new HashMap<String, byte[]>();
		long lastStamp = 0;
		for (AttachmentVO attachment : attachmentList) {
			// Base64.decode throws IllegalArgumentException on malformed text, which ends the loop
			// with the earlier attachments already given keys.
			byte[] data = Base64.decode(attachment.getFile(),Base64.DEFAULT);
			long stamp = Math.max(System.currentTimeMillis(), lastStamp + 1);
			lastStamp = stamp;
			int dot = attachment.getFilename().lastIndexOf(".");
			String key = contextPrefix
					+ String.valueOf(stamp)
					+(dot < 0 ? "" : attachment.getFilename().substring(dot));
			map.put(key, data);
			// Writes the key back so the attachment's fileid names its entry in the returned map.
			attachment.setFileid(key);
		}
		return map;
	}
	
	public static void resetFileContent(List<AttachmentVO> attachmentList) {
		// Sets file to the empty string, not null, so a later getParams still adds a file field.
		for (AttachmentVO vo : attachmentList) {
			vo.setFile("");
		}
	}

	public String getFileid() {
		return fileid;
	}

	public void setFileid(String fileid) {
		this.fileid = fileid;
	}

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public String getFile() {
		return file;
	}

	public void setFile(String file) {
		this.file = file;
	}

}
