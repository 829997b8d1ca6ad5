/*
 * Holds the attachment size from the login reply; setAttributes copies its attsize entry and
 * leaves the field unchanged when the map is null.
 */
package wa.android.wamodulecrm;

import java.util.Map;

public class LoginVO {
    private String attsize;

    public String getAttsize() {
        return attsize;
    }

    public void setAttsize(String attsize) {
        this.attsize = attsize;
    }

    public void setAttributes(Map mapvalue) {
        if (mapvalue!= null) {
            attsize = (String)mapvalue.get("attsize");
        }
    }
}
