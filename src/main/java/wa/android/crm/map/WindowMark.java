/*
 * A mark whose title and description become its marker's title and snippet in AMapFragment, with
 * types for clickable labels in its info window.
 */
package wa.android.crm.map;

import android.view.View;

import java.util.List;

public class WindowMark extends BaseMark {
	public String title;
	public String des;
	public View.OnClickListener windowListener;
	
	
	public interface lablesClickAble {
		List<ClickAbleString> getClickAbleLable();
	}
	public static class ClickAbleString{
		public String text;
		public int textColor=0x0ff00000;
		public boolean isUnderline=true;
		/**
		 * AMapFragment shows text in the label view and attaches listener to it.
		 */
		public View.OnClickListener listener;
	}

}
