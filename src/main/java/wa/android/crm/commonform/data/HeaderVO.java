/*
 * Holds the list of Group objects that make up a form header.
 */
package wa.android.crm.commonform.data;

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
