/*
 * A WindowMark whose info window shows clickable labels taken from list.
 */
package wa.android.crm.map;

import java.util.ArrayList;
import java.util.List;

public class LableClickMark extends WindowMark implements WindowMark.lablesClickAble{
	public ArrayList<ClickAbleString> list;
	public String markText="1";
	@Override
	public List<ClickAbleString> getClickAbleLable() {
		// AMapFragment reads the first two entries, so list must hold at least two.
		return list;
	}
}
