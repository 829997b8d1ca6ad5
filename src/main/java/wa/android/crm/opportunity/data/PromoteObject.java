/*
 * Plain holder of a single stage id with a getter and a setter.
 */
package wa.android.crm.opportunity.data;

public class PromoteObject {
    private String stageid;

    public String getStageid() {
        return stageid;
    }

    public void setStageid(String stageid) {
        this.stageid = stageid;
    }

}
