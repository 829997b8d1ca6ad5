/*
 * Orders AddressVO entries by their sort-letter string in natural String order. Entries whose sort
 * letter is "#" sort after all others, and each entry's sort letter must be non-null.
 */
package wa.android.libs.commonform.util;

import java.util.Comparator;

import wa.android.libs.commonform.data.AddressVO;

public class PinyinComparator implements Comparator<AddressVO> {

	public int compare(AddressVO o1, AddressVO o2) {
		// Two "#" entries compare as equal; otherwise "#" is placed last.
		if (o1.getSortLetters().equals("#") && o2.getSortLetters().equals("#")) {
			return 0;
		} else if (o2.getSortLetters().equals("#")) {
			return -1;
		} else if (o1.getSortLetters().equals("#")) {
			return 1;
		} else {
			return o1.getSortLetters().compareTo(o2.getSortLetters());
		}
	}
}
