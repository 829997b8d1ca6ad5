/*
 * Serializable wrapper around one list of campaign items, with only a getter, which returns null
 * until the field is filled.
 */
package wa.android.marketingcam.vo;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the campaign list, as the server sends it ("list").
 */
public class MarketingCam implements Serializable {
	private static final long serialVersionUID = 1L;
	private List<MarketingCamItem> list;

	public List<MarketingCamItem> getList() {
		return list;
	}
}
