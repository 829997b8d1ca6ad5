/*
 * Describes one map point with coordinates, an icon code in markColor and an optional click
 * listener. AMapFragment picks the icon from markColor and checks the nested interfaces: a
 * showInMark mark gets its text drawn on its icon, and a lineToAnother mark gets a line to the
 * mark it returns.
 */
package wa.android.crm.map;

import android.view.View;

public class BaseMark {

	
	public interface showInMark{
		public String getMarkText();
	};
	public interface lineToAnother{
		public abstract BaseMark getNext();
	};
	
	
	public static final int MARK_COLOR_1 = 0;
	public static final int MARK_COLOR_2 = 1;
	public static final int MARK_COLOR_3 = 2;
	public static final int MARK_COLOR_4 = 4;
	/**位置A**/
	public static final int MARK_COLOR_5 = 5;
	/**位置B**/
	public static final int MARK_COLOR_6 = 6;
	/**位置C**/
	public static final int MARK_COLOR_7 = 7;
	/**位置D**/
	public static final int MARK_COLOR_8 = 8;
	public static final int MARK_COLOR_9 = 9;
	public static final int MARK_COLOR_10 = 10;
	public static final int MARK_COLOR_11 = 11;
	public static final int MARK_COLOR_12 = 12;
	public static final int MARK_COLOR_13 = 13;
	public static final int MARK_COLOR_14 = 14;
	public static final int MARK_COLOR_15 = 15;
	public static final int MARK_BITMAP_1 = -1;
	public static final int MARK_BITMAP_2 = -2;
	public double latitude;
	public double longitude;
	public double helevation;
	
	/**
	 * The default value 0 makes AMapFragment use the map_btn_location_nor drawable.
	 */
	public int markColor=MARK_COLOR_1;
	/**
	 * Called with the MapView as its argument when the marker is clicked.
	 */
	public View.OnClickListener listener;
}
