/*
 * Builds a list of PersonVO from whichever map key the caller names, one person per entry.
 */
package wa.android.nc631.message.data;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import wa.android.libs.commonform.data.ValueObject;

public class PersonListVO extends ValueObject {

    private List<PersonVO> personlist;

    public void setPersonlist(List<PersonVO> personlist) {
        this.personlist = personlist;
    }

    public List<PersonVO> getPersonlist() {
        return personlist;
    }

    /**
     * The key lets one parser read different response fields. mapvalue must not be null, and a
     * missing key leaves the previous list untouched.
     */
    public void setAttributes(Map mapvalue, String key) {
        List<Map<String, String>> maplist = (List<Map<String, String>>) mapvalue
                .get(key);
        if (maplist != null) {
            personlist = new ArrayList<PersonVO>();
            PersonVO person;
            for (Map<String, String> map : maplist) {
                person = new PersonVO();
                person.setAttributes(map);
                personlist.add(person);
            }
        }
    }
}
