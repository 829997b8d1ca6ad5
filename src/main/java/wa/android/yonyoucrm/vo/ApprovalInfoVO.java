/*
 * Holds one approval result as three strings, filled either field by field through the setters or
 * in one step from a parsed map by setAttributes.
 */
package wa.android.yonyoucrm.vo;

import java.io.Serializable;
import java.util.Map;

/**
 * 审批结果
 */
public class ApprovalInfoVO implements Serializable{

     private String approvalstatuskey;          // 审批结果编码
     private String approvalstatusname;         // 审批结果名称
     private String approvalnote;               // 审批备注信息


     /**
      * A null map is ignored and leaves every field unchanged. A non-null map overwrites all three
      * fields, so a key missing from it sets that field to null. Each value must be a String, or
      * the cast throws ClassCastException.
      */
     public void setAttributes(Map mapvalue){
          if (mapvalue!=null){
               approvalstatuskey = (String)mapvalue.get("approvalstatuskey");
               approvalstatusname = (String)mapvalue.get("approvalstatusname");
               approvalnote = (String)mapvalue.get("approvalnote");
          }

     }

     public String getApprovalstatuskey() {
          return approvalstatuskey;
     }

     public void setApprovalstatuskey(String approvalstatuskey) {
          this.approvalstatuskey = approvalstatuskey;
     }

     public String getApprovalstatusname() {
          return approvalstatusname;
     }

     public void setApprovalstatusname(String approvalstatusname) {
          this.approvalstatusname = approvalstatusname;
     }

     public String getApprovalnote() {
          return approvalnote;
     }

     public void setApprovalnote(String approvalnote) {
          this.approvalnote = approvalnote;
     }

}
