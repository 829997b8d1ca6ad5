/*
 * A serializable holder for a list of file names and a separate single filesName string.
 */
package wa.android.localstorage;

import java.io.Serializable;
import java.util.List;

public class LocalDataModel implements Serializable{

	/**
	 * A fixed id keeps instances written earlier readable as long as the value stays unchanged.
	 */
	private static final long serialVersionUID = -8960624206380811906L;

	
	private List<String> fileNames;
	
	private String filesName;

	public List<String> getFileNames() {
		return fileNames;
	}

	public String getFilesName() {
		return filesName;
	}

	public void setFileNames(List<String> fileNames) {
		this.fileNames = fileNames;
	}

	public void setFilesName(String filesName) {
		this.filesName = filesName;
	}

	
	
}
