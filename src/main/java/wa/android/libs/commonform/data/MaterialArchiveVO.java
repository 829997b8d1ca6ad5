/*
 * Pairs the string held in str_num with an ArchiveVO; it has no map decoding and is filled through
 * its two-argument constructor or its setters.
 */
package wa.android.libs.commonform.data;

import java.io.Serializable;

public class MaterialArchiveVO implements Serializable {

	private String str_num;
	
	private ArchiveVO archive;
	
	public MaterialArchiveVO() {
		
	}
	
	public MaterialArchiveVO(String str_num, ArchiveVO archive) {
		super();
		this.str_num = str_num;
		this.archive = archive;
	}

	public String getStr_num() {
		return str_num;
	}

	public void setStr_num(String str_num) {
		this.str_num = str_num;
	}

	public ArchiveVO getArchive() {
		return archive;
	}

	public void setArchive(ArchiveVO archive) {
		this.archive = archive;
	}
	
	
}
