/*
 * Holds a description and a list of people, each with a name and a time, filled from a response
 * map.
 */
package wa.android.crm.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

public class CFUReaders implements Serializable {

    private String desc;
    private ArrayList<CFUPersonVO> persons;


    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public ArrayList<CFUPersonVO> getPersons() {
        return persons;
    }

    public void setPersons(ArrayList<CFUPersonVO> persons) {
        this.persons = persons;
    }

    /**
     * Starts each call with a fresh person list, so calling it again replaces earlier entries. The
     * map must hold a "persons" list of maps; each entry's name and time are copied, in order,
     * into a new CFUPersonVO.
     */
    public void setAttributes(Map map) {

        setDesc((String) map.get("desc"));
        setPersons(new ArrayList<CFUPersonVO>());
        ArrayList<Map> persons = (ArrayList<Map>) map.get("persons");
        for (Map personMap : persons) {
            CFUPersonVO cfuPersonVO = new CFUPersonVO();
            cfuPersonVO.setName((String) personMap.get("name"));
            cfuPersonVO.setTime((String) personMap.get("time"));
            getPersons().add(cfuPersonVO);
        }
    }
}
