/*
 * Id and reason name pair filled from a map's "id" and "reasonname" entries; values are cast to
 * String, and a null map leaves both fields unchanged.
 */
package wa.android.crm.opportunity.data;

import java.util.Map;

public class DropReasonVO{
        private String reasonname;
        private String id;
        public void setReasonname(String reasonname){
            this.reasonname=reasonname;
        }
        public String getReasonname(){
            return reasonname;
        }
        public void setId(String id){
            this.id=id;
        }
        public String getId(){
            return id;
        }

        public void setAttributes(Map mapvalue){
            if(null!=mapvalue){
                this.setReasonname((String)mapvalue.get("reasonname"));
                this.setId((String)mapvalue.get("id"));
            }
        }
    }
