/*
 * Holder for a list of SubmitDataVO entries, with no parsing of its own.
 */
package wa.android.transaction.data;

import java.util.List;

public class SubmitDataListVO {
	private List<SubmitDataVO>		submitlist;

	public List<SubmitDataVO> getSubmitlist() {
		return submitlist;
	}

	public void setSubmitlist(List<SubmitDataVO> submitlist) {
		this.submitlist = submitlist;
	}
	
}
