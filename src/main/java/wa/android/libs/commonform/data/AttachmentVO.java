/*
 * Represents one attachment on a form, tracking file metadata, content strings and a state flag,
 * and also turns local files into upload parameters. Instances come either from a server map
 * through setAttributes or from the four-argument constructor for files added locally. The two
 * static getUploadParams methods read each file fully, Base64-encode it in 30000-byte chunks, and
 * wrap name/content pairs in a WAParameterExt group under the caller's key.
 */
package wa.android.libs.commonform.data;

import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

import wa.android.common.network.WAParValueList;
import wa.android.common.network.WAParValueVO;
import wa.android.common.network.WAParameterExt;

public class AttachmentVO implements Serializable{
	
	/**
	 * These three strings are the values used for existflag to mark an attachment as newly added,
	 * deleted or already present.
	 */
	public static final String NEW_FLAG = "newadd";
    public static final String DEL_FLAG = "deleted";
    public static final String EXIST_FLAG = "existed";
    
	private String path;
	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	private String filecontent;
	public String getFilecontent() {
		return filecontent;
	}

	public void setFilecontent(String filecontent) {
		this.filecontent = filecontent;
	}

	public String getFileid() {
		return fileid;
	}

	public void setFileid(String fileid) {
		this.fileid = fileid;
	}

	private String fileid;
	
	public String getFilesize() {
		return filesize;
	}

	public void setFilesize(String filesize) {
		this.filesize = filesize;
	}

	private String filesize;
	private String filename;

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public String getFiletype() {
		return filetype;
	}

	public void setFiletype(String filetype) {
		this.filetype = filetype;
	}

	private String filetype;
	private String downflag;
	public String getDownflag() {
		return downflag;
	}

	public void setDownflag(String downflag) {
		this.downflag = downflag;
	}

	public int getLoadstatus() {
		return loadstatus;
	}

	public void setLoadstatus(int loadstatus) {
		this.loadstatus = loadstatus;
	}

	
	private int loadstatus=2;
	/**
	 * Defaults to EXIST_FLAG, so attachments built with the no-argument constructor and filled
	 * from a server map count as existing unless changed.
	 */
	private String existflag = AttachmentVO.EXIST_FLAG;

	public String getZipcontent() {
		return zipcontent;
	}

	public void setZipcontent(String zipcontentl) {
		this.zipcontent = zipcontentl;
	}

	private String zipcontent;
	
	public String getExistflag() {
		return existflag;
	}

	public void setExistflag(String existflag) {
		this.existflag = existflag;
	}

	public void setAttributes(Map mapvalue) {
		if (mapvalue != null) {
			this.setFileid((String) mapvalue.get("fileid"));
			this.setFilesize((String) mapvalue.get("filesize"));
			// The name is taken from "fillename" when that key holds a value and from "filename"
			// otherwise; the type comes only from "filletype", and path, filecontent and
			// loadstatus are not touched here.
			this.setFilename(mapvalue.get("fillename")!=null?(String)mapvalue.get("fillename"):(String)mapvalue.get("filename"));
			this.setFiletype((String)mapvalue.get("filletype"));
			this.setDownflag((String)mapvalue.get("downflag"));
			this.setZipcontent((String)mapvalue.get("zipcontent"));
		}
	}

	/**
	 * Sets only name, id, content and flag; the other fields stay null and loadstatus stays 2.
	 */
	public AttachmentVO(String filename,String fileid,String filecontent,String existflag) {
		super();
		this.filename = filename;
		this.fileid=fileid;
		this.filecontent = filecontent;
		this.existflag = existflag;
	}

	public AttachmentVO() {
		super();
	}
	/**
	 * The whole file is held in memory as one Base64 string; when every read fills the buffer,
	 * 30000 being a multiple of 3 means only the final chunk can carry '=' padding, so a
	 * 70000-byte file read as 30000, 30000 and 10000 bytes yields three encoded pieces joined into
	 * one stream, each ending with the newline that Base64.DEFAULT appends.
	 */
	public static WAParameterExt getUploadParams(String mainKey, File file) throws IOException{
		FileInputStream fis=new FileInputStream(file);
		StringBuilder sbuilder=new StringBuilder();
		byte[] buffer=new byte[30000];
		int read;
		while((read=fis.read(buffer)) != -1){
			String encode=Base64.encodeToString(buffer, 0, read, Base64.DEFAULT);
			sbuilder.append(encode);
		}
		fis.close();
		
		WAParValueList assistantList = new WAParValueList();
		WAParValueVO pandv=new WAParValueVO();
		pandv.addField("name", file.getName());
		pandv.addField("content", sbuilder.toString());
		// The resulting group always holds exactly one name/content item for the single file.
		assistantList.addItem(pandv);
		return WAParameterExt.newWAParameterGroup(mainKey, assistantList);
	}
	
	/**
	 * Each file is encoded the same way as the single-file variant and added as one name/content
	 * item in list order; all encoded contents stay in memory together, and an empty list passes
	 * an empty WAParValueList to the group.
	 */
	public static WAParameterExt getUploadParams(String mainKey, ArrayList<File> filelist) throws IOException{
		WAParValueList assistantList = new WAParValueList();
		for (File file : filelist) {
			FileInputStream fis=new FileInputStream(file);
			StringBuilder sbuilder=new StringBuilder();
			byte[] buffer=new byte[30000];
			int read;
			while((read=fis.read(buffer)) != -1){
				String encode=Base64.encodeToString(buffer, 0, read, Base64.DEFAULT);
				sbuilder.append(encode);
			}
			WAParValueVO pandv=new WAParValueVO();
			pandv.addField("name", file.getName());
			pandv.addField("content", sbuilder.toString());
			assistantList.addItem(pandv);
			fis.close();
		}
		return WAParameterExt.newWAParameterGroup(mainKey, assistantList);
	}
	

}
