/*
 * A classified group of Person entries parsed from a map, with a tag label that parsing never
 * sets.
 */
package wa.android.transaction.data;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ClassifyVO {
	private String		Tag	= "";
	private List<Person>	personlist;

	/**
	 * Builds a new person list from "personlist" on each call, replacing the old one; a null map
	 * leaves everything unchanged.
	 */
	public void setAttributes(Map map) {
		if (map != null) {
			List<Map> grouplist = (List<Map>) map.get("personlist");
			personlist = new ArrayList<Person>();
			for (Map groupMap : grouplist) {
				Person person = new Person();
				person.setAttributes(groupMap);
				personlist.add(person);
			}
		}
	}

	public List<Person> getPersonlist() {
		return personlist;
	}

	public void setPersonlist(List<Person> personlist) {
		this.personlist = personlist;
	}

	public String getTag() {
		return Tag;
	}

	public void setTag(String tag) {
		Tag = tag;
	}
}
