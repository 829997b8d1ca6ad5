/*
 * Compares two persons by their sort letters. Both letters must be set first, because a null
 * throws NullPointerException.
 */
package wa.android.transaction.util;

import java.util.Comparator;

import wa.android.transaction.data.Person;

/**
 * Orders persons by sort letter: "@" first, "#" last, letters alphabetically.
 */
public class PersonPinyinComparator implements Comparator<Person> {

	@Override
	public int compare(Person o1, Person o2) {
		String a = o1.getSortLetters();
		String b = o2.getSortLetters();
		if (a.equals(b)) {
			return 0;
		}
		// Example: "@" against "A" gives -1, and "B" against "#" gives -1. "#" against "A" gives
		// 1, and "B" against "A" falls through to String order and gives 1.
		if (a.equals("@") || b.equals("#")) {
			return -1;
		}
		if (a.equals("#") || b.equals("@")) {
			return 1;
		}
		return a.compareTo(b);
	}
}
