/*
 * Stage id and name read from a map's "promoteid" and "promotename" entries; a null map leaves
 * both fields unchanged, and a missing key stores null.
 */
package wa.android.crm.opportunity.data;

import java.util.Map;

public class NextStageVO{
    private String promotename;
    private String promoteid;
    public void setPromotename(String promotename){
        this.promotename=promotename;
    }
    public String getPromotename(){
        return promotename;
    }
    public void setPromoteid(String promoteid){
        this.promoteid=promoteid;
    }
    public String getPromoteid(){
        return promoteid;
    }
    public void setAttributes(Map mapvalue){
        if(null!=mapvalue){
            this.setPromotename((String)mapvalue.get("promotename"));
            this.setPromoteid((String)mapvalue.get("promoteid"));
        }
    }
}
