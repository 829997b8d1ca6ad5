/*
 * Serializable holder for a list of Group objects; the setter stores the given list reference
 * without copying it.
 */
package wa.android.libs.commonform.data;

import java.io.Serializable;
import java.util.List;

public class HeaderVO implements Serializable {
    private static final long serialVersionUID = 1L;
    private List<Group> listgroup;

    public List<Group> getListgroup() {
        return listgroup;
    }

    public void setListgroup(List<Group> listgroup) {
        this.listgroup = listgroup;
    }
}
