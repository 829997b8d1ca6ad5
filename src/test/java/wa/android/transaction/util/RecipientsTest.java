package wa.android.transaction.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import android.app.Application;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import wa.android.transaction.data.Person;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RecipientsTest {

	private static Person person(String id, String name, String letter) {
		Person p = new Person();
		p.setId(id);
		p.setName(name);
		p.setSortLetters(letter);
		return p;
	}

	@Test
	public void namesSortByTheirPinyinLetterWithOthersLast() {
		assertEquals("zhang&san", pinyin4jUtils.hanziToPinyin("张三", "&"));
		assertEquals("liA1", pinyin4jUtils.hanziToPinyin("李A1", ""));
		List<Person> people = new ArrayList<Person>(Arrays.asList(person("1", "张三", "Z"), person("2", "8号", "#"),
				person("3", "王五", "W"), person("4", "李四", "L")));
		Collections.sort(people, new PersonPinyinComparator());
		assertEquals("4", people.get(0).getId());
		assertEquals("3", people.get(1).getId());
		assertEquals("1", people.get(2).getId());
		assertEquals("2", people.get(3).getId());
	}

	@Test
	public void thePickedRecipientsAreKeptPerKeyAndComparedById() {
		Application app = RuntimeEnvironment.getApplication();
		assertNull(ReadAndWritePerson.getPerson(app, "selectingPerson"));
		ArrayList<Person> picked = new ArrayList<Person>();
		picked.add(person("p1", "张三", "Z"));
		ReadAndWritePerson.setPerson(app, picked, "selectingPerson");

		List<Person> back = ReadAndWritePerson.getPerson(app, "selectingPerson");
		assertEquals(1, back.size());
		// the same person chosen again in another tab is not added twice
		assertEquals(true, back.contains(person("p1", "other", "Q")));
		assertNull(ReadAndWritePerson.getPerson(app, "someone else"));
	}
}
