/*
 * Plain holder of three strings, a success type, a success date and a note, with getters and
 * setters; the date is kept as text and is never parsed here.
 */
package wa.android.crm.opportunity.data;

public class SuccessObject {
    private String successtype;
    private String successdate;
    private String note;

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getSuccesstype() {
        return successtype;
    }

    public void setSuccesstype(String successtype) {
        this.successtype = successtype;
    }

    public String getSuccessdate() {
        return successdate;
    }

    public void setSuccessdate(String successdate) {
        this.successdate = successdate;
    }

}
