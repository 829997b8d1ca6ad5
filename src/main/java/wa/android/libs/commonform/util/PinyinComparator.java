package wa.android.libs.commonform.util;

import java.util.Comparator;

import wa.android.libs.commonform.data.AddressVO;

/**
 * Orders entries by sort letter with "#" always placed last.
 */
public class PinyinComparator implements Comparator<AddressVO> {

	public int compare(AddressVO o1, AddressVO o2) {
		// "#" is checked on o2 first, so two "#" entries compare as -1 both ways.
		if (o2.getSortLetters().equals("#")) {
			return -1;
		} else if (o1.getSortLetters().equals("#")) {
			return 1;
		} else {
			return o1.getSortLetters().compareTo(o2.getSortLetters());
		}
	}
}
