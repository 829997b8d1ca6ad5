/*
 * A mark that shows text on its icon and links to the entry after it in a shared list, so
 * consecutive marks are joined by lines.
 */
package wa.android.crm.map;

import java.util.ArrayList;

public class LineAbleMark extends BaseMark implements
		BaseMark.lineToAnother, BaseMark.showInMark {
	String markText;
	ArrayList<BaseMark> list;
	public ArrayList<BaseMark> getList() {
		return list;
	}

	public void setList(ArrayList<BaseMark> list) {
		this.list = list;
	}

	public void setMarkText(String markText) {
		this.markText = markText;
	}

	@Override
	public String getMarkText() {
		return markText;
	}

	@Override
	public BaseMark getNext() {
		// Finds itself with indexOf; the last entry, or a mark not in list, gets null and so no
		// line. At index 2 of 4 it returns index 3. list must be set first.
		int indexOf = list.indexOf(this);
		return indexOf>=0 && indexOf<list.size()-1 ? list.get(indexOf + 1) : null;
	}

}
