/*
 * Holds one day's row of a week plan: date and week strings, a workplanid and its WorkPlanCustomer
 * list. Unlike the other value objects here it has no setAttributes, so callers fill it through
 * the setters. The list is kept by reference, not copied.
 */
package wa.android.yonyoucrm.vo;

import java.io.Serializable;
import java.util.List;

/**
 * 周计划中一天的显示行
 */
public class ShowWorkPlansVO implements Serializable {

    private String date;
    private String week;
    private String workplanid;
    private List<WorkPlanCustomer> workPlanCustomerList;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public String getWorkplanid() {
        return workplanid;
    }

    public void setWorkplanid(String workplanid) {
        this.workplanid = workplanid;
    }

    public List<WorkPlanCustomer> getWorkPlanCustomerList() {
        return workPlanCustomerList;
    }

    public void setWorkPlanCustomerList(List<WorkPlanCustomer> workPlanCustomerList) {
        this.workPlanCustomerList = workPlanCustomerList;
    }
}
